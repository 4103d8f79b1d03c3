package COM.elrolix.fmeserver.api.management.distributed;

/**
 * State of a registered engine, stored by its integer code.
 */
public enum FMEEngineState {
    /**
     * Codes are explicit. Keep them unchanged when adding or reordering constants.
     */
    CONNECTED(0),
    DISCONNECTED(1);

    private final int code;

    FMEEngineState(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }
}
