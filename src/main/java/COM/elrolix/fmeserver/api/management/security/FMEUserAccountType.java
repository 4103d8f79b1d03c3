package COM.elrolix.fmeserver.api.management.security;

/**
 * Kind of a user account, stored as its integer code.
 */
public enum FMEUserAccountType {
    /**
     * Codes are stored, so keep each constant's code unchanged. Reordering the constants does no
     * harm, since lookup goes by code.
     */
    User(0),
    System(1);

    private final int code;

    FMEUserAccountType(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }

    /**
     * Returns the type with the given code, or null for an unknown code.
     */
    public static FMEUserAccountType convertType(int code) {
        for (FMEUserAccountType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
