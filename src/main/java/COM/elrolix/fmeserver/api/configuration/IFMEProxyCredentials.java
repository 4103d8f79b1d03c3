/*
 * Read-only view of the user name, password and method used to authenticate to a proxy.
 */
package COM.elrolix.fmeserver.api.configuration;

public interface IFMEProxyCredentials {

    /**
     * Stored by constant name.
     */
    enum AuthenticationMethod {
        BASIC
    }

    String getUserName();

    String getPassword();

    AuthenticationMethod getAuthenticationMethod();
}
