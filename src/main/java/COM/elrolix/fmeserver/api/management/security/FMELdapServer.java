/*
 * Holds one LDAP server's connection, credentials, search and sync settings. Most fields are
 * final. Only the scheduled-sync flag and interval change, through their setters. The search-base
 * list and property map change in place through addSearchBase and addProperty. Because that list
 * and map are the caller's own objects, those additions are also seen by the caller and by anyone
 * holding what getSearchBases or getProperties returned.
 */
package COM.elrolix.fmeserver.api.management.security;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FMELdapServer implements IFMELdapServer {
    private final UUID id;
    private final String name;
    private final String host;
    private final int port;
    private final Encryption encryption;
    private final Authentication authentication;
    private final String searchUser;
    /**
     * The search password is kept as the plain string given and returned as is.
     */
    private final String searchPassword;
    private final List<String> searchBases;
    /**
     * These two fields are not final so their setters can replace them after construction.
     */
    private boolean isScheduledSyncEnabled;
    private int scheduledSyncIntervalInSeconds;
    private final Date lastSynchronized;
    private final Map<Property, String> properties;
    private final FMELdapServerType type;

    /**
     * The search bases and properties are kept as given; addSearchBase and addProperty add to them.
     */
    public FMELdapServer(UUID id, String name, String host, int port, Encryption encryption,
            Authentication authentication, String searchUser, String searchPassword, List<String> searchBases,
            boolean isScheduledSyncEnabled, int scheduledSyncIntervalInSeconds, Date lastSynchronized,
            Map<Property, String> properties, FMELdapServerType type) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.encryption = encryption;
        this.authentication = authentication;
        this.searchUser = searchUser;
        this.searchPassword = searchPassword;
        this.searchBases = searchBases;
        this.isScheduledSyncEnabled = isScheduledSyncEnabled;
        this.scheduledSyncIntervalInSeconds = scheduledSyncIntervalInSeconds;
        this.lastSynchronized = lastSynchronized;
        this.properties = properties;
        this.type = type;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public Encryption getEncryption() {
        return encryption;
    }

    @Override
    public Authentication getAuthentication() {
        return authentication;
    }

    @Override
    public String getSearchUser() {
        return searchUser;
    }

    @Override
    public String getSearchPassword() {
        return searchPassword;
    }

    @Override
    public List<String> getSearchBases() {
        return searchBases;
    }

    @Override
    public void addSearchBase(String base) {
        // Appends to the list passed to the constructor. That list must support add, or this
        // throws UnsupportedOperationException. A base that is already present is appended again
        // rather than skipped.
        searchBases.add(base);
    }

    @Override
    public boolean getIsScheduledSyncEnabled() {
        return isScheduledSyncEnabled;
    }

    @Override
    public void setIsScheduledSyncEnabled(boolean enabled) {
        // Changes only this object; nothing here is written anywhere else.
        this.isScheduledSyncEnabled = enabled;
    }

    @Override
    public int getScheduledSyncIntervalInSeconds() {
        return scheduledSyncIntervalInSeconds;
    }

    @Override
    public void setScheduledSyncIntervalInSeconds(int seconds) {
        // Any int is accepted, including zero or a negative value.
        this.scheduledSyncIntervalInSeconds = seconds;
    }

    @Override
    public Map<Property, String> getProperties() {
        return properties;
    }

    @Override
    public void addProperty(Property property, String value) {
        // Writes into the constructor's map, so a property already present has its value replaced;
        // the map must support put.
        properties.put(property, value);
    }

    @Override
    public FMELdapServerType getType() {
        return type;
    }
}
