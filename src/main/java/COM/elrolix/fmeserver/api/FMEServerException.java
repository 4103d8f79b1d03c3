package COM.elrolix.fmeserver.api;

/**
 * Checked exception raised by server operations.
 */
public class FMEServerException extends Exception {

    public FMEServerException(String message) {
        super(message);
    }

    /**
     * Wraps another failure; the message becomes the cause's toString text.
     */
    public FMEServerException(Throwable cause) {
        super(cause);
    }
}
