/*
 * A minimal account view; callers can read only the user name.
 */
package COM.elrolix.fmeserver.api.management.security;

public interface IFMEUserAccount {
    String getUserName();
}
