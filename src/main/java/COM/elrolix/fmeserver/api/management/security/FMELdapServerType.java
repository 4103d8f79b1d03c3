package COM.elrolix.fmeserver.api.management.security;

/**
 * Kind of a directory server, stored as its integer code.
 */
public enum FMELdapServerType {
    /**
     * Codes are stored, so keep each constant's code unchanged. Reordering the constants does no
     * harm, since lookup goes by code.
     */
    Ldap(0),
    ActiveDirectory(1);

    private final int code;

    FMELdapServerType(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }

    /**
     * Returns the type with the given code, or null for an unknown code.
     */
    public static FMELdapServerType convertType(int code) {
        for (FMELdapServerType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
