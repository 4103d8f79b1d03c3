package COM.elrolix.fmeserver.api.automation;

/**
 * How much an automation logs; stored as an integer. Debug also records debug log entries.
 */
public enum FMEAutomationLoggingMode {
    /**
     * Codes are explicit, so reordering constants keeps stored values.
     */
    Normal(0),
    Debug(1);

    private final int value;

    FMEAutomationLoggingMode(int value) {
        this.value = value;
    }

    public int asInteger() {
        return value;
    }

    /**
     * Inverse of asInteger; an unknown code throws IllegalArgumentException.
     */
    public static FMEAutomationLoggingMode convertType(int value) {
        // Linear search; a duplicate code would return the constant declared first.
        for (FMEAutomationLoggingMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unexpected automation logging mode: " + value);
    }
}
