/*
 * Holds proxy settings: an enabled flag, host, port, scheme, bypass hosts and optional
 * authentication. All of them are fixed at construction. The static helper turns the bypass list
 * into the single "|"-joined string form that is stored.
 */
package COM.elrolix.fmeserver.api.configuration;

import java.util.List;

public class FMEProxyConfig implements IFMEProxyConfig {

    private final boolean isProxyEnabled;
    private final String host;
    private final List<String> nonProxyHosts;
    private final int port;
    private final String scheme;
    private final boolean requiresAuthentication;
    /**
     * The constructor does not check this against requiresAuthentication; both are stored exactly
     * as given.
     */
    private final IFMEProxyCredentials authenticationCredentials;

    public FMEProxyConfig(boolean isProxyEnabled, String host, List<String> nonProxyHosts, int port, String scheme,
            boolean requiresAuthentication, IFMEProxyCredentials authenticationCredentials) {
        this.isProxyEnabled = isProxyEnabled;
        this.host = host;
        this.nonProxyHosts = nonProxyHosts;
        this.port = port;
        this.scheme = scheme;
        this.requiresAuthentication = requiresAuthentication;
        this.authenticationCredentials = authenticationCredentials;
    }

    /**
     * Joins the bypass hosts with "|", the form the configuration stores and splits on.
     */
    public static String bypassHostsToString(List<String> nonProxyHosts) {
        // Example: ["localhost", "*.local"] becomes "localhost|*.local", and an empty list becomes
        // "". A null list makes String.join throw NullPointerException.
        return String.join("|", nonProxyHosts);
    }

    @Override
    public boolean getIsProxyEnabled() {
        return isProxyEnabled;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public List<String> getNonProxyHosts() {
        // Returns the list given to the constructor, so changes made through it are shared with
        // the caller.
        return nonProxyHosts;
    }

    @Override
    public int getPort() {
        // The port is any int; no range check is made here.
        return port;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public boolean getRequiresAuthentication() {
        return requiresAuthentication;
    }

    @Override
    public IFMEProxyCredentials getAuthenticationCredentials() {
        return authenticationCredentials;
    }
}
