package COM.elrolix.fmeserver.api.apps;

/**
 * Source of the values of a dynamic app parameter, stored by its integer code.
 */
public enum FMEDynamicParameterDataSource {
    /**
     * Codes are explicit. The constant order may change, but the codes must not.
     */
    NONE(0),
    URL(1);

    private final int code;

    FMEDynamicParameterDataSource(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }
}
