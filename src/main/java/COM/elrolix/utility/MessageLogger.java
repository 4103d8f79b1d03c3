package COM.elrolix.utility;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs messages to a java.util.logging logger. A numbered message is logged as its number and
 * its arguments; the message texts are not part of this code.
 */
public class MessageLogger {
    private final Logger logger_;

    public MessageLogger(String name) {
        // Logger.getLogger gives one logger per name, so instances made with the same name share
        // its level and handlers.
        logger_ = Logger.getLogger(name);
    }

    public void inform(int messageNumber, Object... args) {
        logger_.info(numbered(messageNumber, args));
    }

    public void warn(int messageNumber, Object... args) {
        logger_.warning(numbered(messageNumber, args));
    }

    public void warn(String message) {
        logger_.warning(message);
    }

    public void error(String message) {
        logger_.severe(message);
    }

    public void logStackTrace(Throwable e) {
        // The message is the throwable's toString, logged at SEVERE with its stack trace.
        logger_.log(Level.SEVERE, e.toString(), e);
    }

    private static String numbered(int messageNumber, Object[] args) {
        // For example, number 12 with arguments "a" and 3 gives "12 [a, 3]", and with no arguments
        // "12 []".
        return messageNumber + " " + Arrays.toString(args);
    }
}
