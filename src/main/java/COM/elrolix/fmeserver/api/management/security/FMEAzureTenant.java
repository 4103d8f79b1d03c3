/*
 * Holds one Azure tenant's ids, name, primary flag, client secret, last sync time and sync
 * settings, all fixed at construction. Each getter returns its field unchanged.
 */
package COM.elrolix.fmeserver.api.management.security;

import java.util.Date;
import java.util.UUID;

public class FMEAzureTenant implements IFMEAzureTenant {
    private final UUID tenantId;
    private final String name;
    /**
     * Set per object; nothing here ensures that only one tenant is primary.
     */
    private final boolean isPrimaryTenant;
    private final UUID clientId;
    /**
     * Kept as the plain string given and returned as is by getClientSecret.
     */
    private final String clientSecret;
    private final Date lastSynchronized;
    private final boolean syncEnabled;
    /**
     * A count of seconds; the constructor accepts any int, including zero.
     */
    private final int syncIntervalSeconds;

    /**
     * No argument is validated, so null ids or dates are stored as given.
     */
    public FMEAzureTenant(UUID tenantId, String name, boolean isPrimaryTenant, UUID clientId, String clientSecret,
            Date lastSynchronized, boolean syncEnabled, int syncIntervalSeconds) {
        this.tenantId = tenantId;
        this.name = name;
        this.isPrimaryTenant = isPrimaryTenant;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.lastSynchronized = lastSynchronized;
        this.syncEnabled = syncEnabled;
        this.syncIntervalSeconds = syncIntervalSeconds;
    }

    @Override
    public UUID getTenantId() {
        return tenantId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean getIsPrimaryTenant() {
        return isPrimaryTenant;
    }

    @Override
    public UUID getClientId() {
        return clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public boolean getSyncEnabled() {
        return syncEnabled;
    }

    @Override
    public int getSyncIntervalSeconds() {
        return syncIntervalSeconds;
    }
}
