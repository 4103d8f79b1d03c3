package COM.elrolix.fmeserver.api.management.security;

/**
 * Names of the assertion attributes that carry each account field.
 */
public interface IFMESAMLAttributeMap {
    String getUserId();

    String getFirstName();

    String getLastName();

    String getEmail();

    /**
     * The name of the attribute that carries the role, not the role itself.
     */
    String getRole();
}
