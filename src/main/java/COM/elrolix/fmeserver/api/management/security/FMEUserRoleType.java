package COM.elrolix.fmeserver.api.management.security;

/**
 * Kind of a user role, stored as its integer code. Internal roles are always System.
 */
public enum FMEUserRoleType {
    /**
     * Codes are stored, so keep each constant's code unchanged.
     */
    User(0),
    System(1);

    private final int code;

    FMEUserRoleType(int code) {
        this.code = code;
    }

    public int asInteger() {
        return code;
    }
}
