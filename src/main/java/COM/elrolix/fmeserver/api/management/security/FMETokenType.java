package COM.elrolix.fmeserver.api.management.security;

/**
 * Kind of a user token. Stored by ordinal (0 = USER, 1 = SYSTEM), so the order must not change.
 */
public enum FMETokenType {
    /**
     * Add new constants only after SYSTEM, or stored ordinals change meaning.
     */
    USER,
    SYSTEM
}
