package COM.elrolix.fmeserver.api.management.distributed;

/**
 * Type of a registered engine, stored by its integer code.
 */
public enum FMEEngineType {
    /**
     * Codes are explicit, so reordering constants keeps stored values.
     */
    STANDARD(0),
    DYNAMIC(1);

    private final int code;

    FMEEngineType(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }
}
