package COM.elrolix.fmeserver.encryption;

/**
 * Keys could not be read.
 */
public class FMEEncryptionException extends Exception {

    /**
     * Wraps the read or decode error as its cause.
     */
    public FMEEncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
