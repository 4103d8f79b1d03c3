/*
 * Describes one directory server connection: its address, encryption, bind mechanism, search
 * account and bases, scheduled sync, extra properties and server type. Search bases and properties
 * are added one at a time, and the scheduled sync settings can be changed after creation.
 */
package COM.elrolix.fmeserver.api.management.security;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface IFMELdapServer {

    /**
     * Connection encryption, stored by name.
     */
    enum Encryption {
        None,
        SSL,
        StartTLS
    }

    /**
     * Bind mechanism, stored by name.
     */
    enum Authentication {
        Simple,
        Digest,
        Kerberos
    }

    /**
     * Extra server settings, stored as key/value rows keyed by constant name.
     */
    enum Property {
        SsoPassword
    }

    UUID getId();

    String getName();

    String getHost();

    int getPort();

    Encryption getEncryption();

    Authentication getAuthentication();

    String getSearchUser();

    String getSearchPassword();

    List<String> getSearchBases();

    void addSearchBase(String base);

    boolean getIsScheduledSyncEnabled();

    void setIsScheduledSyncEnabled(boolean enabled);

    int getScheduledSyncIntervalInSeconds();

    void setScheduledSyncIntervalInSeconds(int seconds);

    /**
     * Keys come only from the Property enum, so a setting outside its constants can't be stored.
     */
    Map<Property, String> getProperties();

    void addProperty(Property property, String value);

    FMELdapServerType getType();
}
