package COM.elrolix.fmeserver.database;

/**
 * The client session properties kept in the client session table, each stored under its integer
 * property type: a number, a string and a set of key-value pairs.
 */
public enum ClientSessionPropType {
    /**
     * Codes start at 1 and are stored, so keep each code unchanged.
     */
    NUM_SESSIONS(1),
    CLIENT_ID(2),
    CLIENT_PROPERTIES(3);

    private final int propType_;

    ClientSessionPropType(int propType) {
        propType_ = propType;
    }

    public int getPropType() {
        return propType_;
    }
}
