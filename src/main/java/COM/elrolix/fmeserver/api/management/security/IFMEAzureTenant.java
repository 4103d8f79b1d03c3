/*
 * A read-only view of an Azure tenant's identity, client credentials and periodic sync settings.
 */
package COM.elrolix.fmeserver.api.management.security;

import java.util.UUID;

public interface IFMEAzureTenant {
    UUID getTenantId();

    String getName();

    boolean getIsPrimaryTenant();

    UUID getClientId();

    String getClientSecret();

    boolean getSyncEnabled();

    int getSyncIntervalSeconds();
}
