/*
 * Holds one automation log line: its line number, time, severity and message text. It also maps
 * Severity to and from the integer codes 0 to 3 used in storage. The two static methods must stay
 * in step, so that fromInt(toInt(s)) returns s for every constant.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.Date;

public class FMEAutomationLogEntry implements IFMEAutomationLogEntry {

    /**
     * A long, so the line count is not limited to the int range.
     */
    private final long lineNumber;
    private final Date time;
    private final Severity severity;
    private final String message;

    public FMEAutomationLogEntry(long lineNumber, Date time, Severity severity, String message) {
        this.lineNumber = lineNumber;
        this.time = time;
        this.severity = severity;
        this.message = message;
    }

    /**
     * The code stored in the severity column: Info 0, Warn 1, Error 2, Debug 3.
     */
    public static int toInt(Severity severity) {
        // A null severity throws NullPointerException before any case is tested. The default case
        // is reached only by a Severity constant that has no case here.
        switch (severity) {
            case Info:
                return 0;
            case Warn:
                return 1;
            case Error:
                return 2;
            case Debug:
                return 3;
            default:
                throw new IllegalArgumentException("Unexpected automation log severity: " + severity);
        }
    }

    /**
     * Inverse of toInt; an unknown code throws IllegalArgumentException.
     */
    public static Severity fromInt(int severity) {
        // Example: fromInt(2) returns Error, and fromInt(4) or fromInt(-1) falls to the default
        // and throws. A new code here needs a matching case in toInt.
        switch (severity) {
            case 0:
                return Severity.Info;
            case 1:
                return Severity.Warn;
            case 2:
                return Severity.Error;
            case 3:
                return Severity.Debug;
            default:
                throw new IllegalArgumentException("Unexpected automation log severity: " + severity);
        }
    }
}
