package COM.elrolix.fmeserver.api.automation;

/**
 * One line of an automation's log.
 */
public interface IFMEAutomationLogEntry {

    /**
     * Stored as an integer, see FMEAutomationLogEntry.toInt and fromInt.
     */
    enum Severity {
        /**
         * The order is not stored: codes come from toInt, not from ordinals.
         */
        Info,
        Warn,
        Error,
        Debug
    }
}
