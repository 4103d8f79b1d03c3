package COM.elrolix.fmeserver.api;

/**
 * Type of a job router tag, stored by its integer code.
 */
public enum FMEJobRouterTagType {
    /**
     * Codes are explicit, so reordering constants leaves stored values intact.
     */
    STANDARD(0),
    REMOTE_ENGINE(1);

    private final int code;

    FMEJobRouterTagType(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }
}
