/*
 * Holds a proxy user name, password and authentication method, all fixed at construction.
 */
package COM.elrolix.fmeserver.api.configuration;

public class FMEProxyCredentials implements IFMEProxyCredentials {

    private final String userName;
    /**
     * Kept as the plain string given and returned as is by getPassword.
     */
    private final String password;
    private final AuthenticationMethod authenticationMethod;

    public FMEProxyCredentials(String userName, String password, AuthenticationMethod authenticationMethod) {
        this.userName = userName;
        this.password = password;
        this.authenticationMethod = authenticationMethod;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public AuthenticationMethod getAuthenticationMethod() {
        return authenticationMethod;
    }
}
