/*
 * Read-only view of proxy settings: enabled flag, host, bypass hosts, port, scheme and
 * authentication.
 */
package COM.elrolix.fmeserver.api.configuration;

import java.util.List;

public interface IFMEProxyConfig {

    boolean getIsProxyEnabled();

    String getHost();

    List<String> getNonProxyHosts();

    int getPort();

    String getScheme();

    boolean getRequiresAuthentication();

    IFMEProxyCredentials getAuthenticationCredentials();
}
