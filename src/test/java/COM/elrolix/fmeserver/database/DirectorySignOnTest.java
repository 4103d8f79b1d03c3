/*
 * Tests the storage of sign-on sources: LDAP servers with their properties and their account and
 * role links, directory tenants with their links, and SAML configurations. A one-time setup adds
 * two accounts, two roles and a file-based key accessor. The LDAP add and update calls take that
 * accessor to encrypt passwords, and decrypt uses it to read them back. Each LDAP test starts from
 * an empty server table. Calls go through run or exec, and result sets are flattened into strings
 * with columns joined by a bar, so whole results compare as lists.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.management.security.FMEAzureTenant;
import COM.elrolix.fmeserver.api.management.security.FMELdapServer;
import COM.elrolix.fmeserver.api.management.security.FMELdapServerType;
import COM.elrolix.fmeserver.api.management.security.IFMEAzureTenant;
import COM.elrolix.fmeserver.api.management.security.IFMELdapServer;
import COM.elrolix.fmeserver.api.management.security.IFMELdapServer.Authentication;
import COM.elrolix.fmeserver.api.management.security.IFMELdapServer.Encryption;
import COM.elrolix.fmeserver.api.management.security.IFMELdapServer.Property;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLAttributeMap;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLCertificates;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLConfig;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLIdentityProvider;
import COM.elrolix.fmeserver.encryption.FMEEncryptionKeyAccessorFileDB;
import COM.elrolix.fmeserver.encryption.IFMEEncryptionKeyAccessorDB;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * LDAP servers and links, directory tenants and links, SAML configurations.
 */
class DirectorySignOnTest extends DatabaseTestBase {
    /**
     * Random ids written straight into the account and role tables at setup, so link rows can be
     * checked against known values.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final UUID EDITORS = UUID.randomUUID();
    private static final UUID VIEWERS = UUID.randomUUID();
    /**
     * Set once in the setup and passed to every LDAP add and update, and to decrypt.
     */
    private static IFMEEncryptionKeyAccessorDB keys;

    @BeforeAll
    static void addAccountsRolesAndKeys() throws Exception {
        // The roles are inserted by position, so the statement depends on the role table's column
        // order: id, name, then a boolean and a number.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_userrole VALUES ('" + EDITORS + "', 'editors', false, 0), ('" + VIEWERS + "', 'viewers', false, 0)");
        Path keyFile = Files.createTempFile("keys", ".txt");
        // The temporary key file is removed when the JVM exits.
        keyFile.toFile().deleteOnExit();
        // The file holds one Base64-encoded 32-byte key followed by a newline.
        Files.writeString(keyFile, Base64.getEncoder().encodeToString(new byte[32]) + "\n");
        Properties keySettings = testSettings();
        // Points the accessor at the temporary file through the ENCRYPTION_KEY_FILE setting.
        keySettings.setProperty("ENCRYPTION_KEY_FILE", keyFile.toString());
        keys = new FMEEncryptionKeyAccessorFileDB(keySettings, logger);
    }

    /**
     * Wraps a call that returns nothing so it can go through run, which expects a result; null is
     * returned.
     */
    private static void exec(ManagerBase.TransactionWithoutReturn call) throws Exception {
        run(() -> {
            call.execute();
            return null;
        });
    }

    /** Every row of the result, its columns joined by "|". */
    private static List<String> rows(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            List<String> rows = new ArrayList<>();
            // The result set is closed before run returns, so the query has to be executed inside
            // this same run.
            try (ResultSet rs = query.execute()) {
                while (rs.next()) {
                    List<String> row = new ArrayList<>();
                    // A SQL NULL column is read as null, and String.join writes it as the text
                    // null.
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.add(rs.getString(i));
                    }
                    rows.add(String.join("|", row));
                }
            }
            return rows;
        });
    }

    /**
     * Runs raw SQL on a connection opened here. The connection stays open until rows has read and
     * closed the result, then the try closes it.
     */
    private static List<String> select(String query) throws Exception {
        try (Connection c = connect()) {
            return rows(() -> c.createStatement().executeQuery(query));
        }
    }

    /**
     * Every server gets port 389, StartTLS, simple authentication, a search user and password, and
     * sync every 60 seconds. The bases are copied into a mutable list in the order given.
     */
    private static IFMELdapServer server(UUID id, String name, String host, FMELdapServerType type,
            Map<Property, String> properties, String... bases) {
        return new FMELdapServer(id, name, host, 389, Encryption.StartTLS, Authentication.Simple, "cn=search",
            "secret", new ArrayList<>(List.of(bases)), true, 60, null, properties, type);
    }

    /**
     * Adds a server whose host is the name plus ".host", with an empty property map and no search
     * bases, stamped with the given modified time, and returns its random id.
     */
    private static UUID addServer(String name, FMELdapServerType type, long updated) throws Exception {
        UUID id = UUID.randomUUID();
        exec(() -> db.addLdapServer(server(id, name, name + ".host", type, new HashMap<>()), updated, keys));
        return id;
    }

    /**
     * Keeps the order the query returns, so the expected lists also check the sort.
     */
    private static List<String> serverNames(ManagerBase.Transaction<List<IFMELdapServer>> query) throws Exception {
        return run(query).stream().map(IFMELdapServer::getName).collect(Collectors.toList());
    }

    /**
     * Fetches the stored keys through the accessor and decrypts with them, so a stored value can
     * be compared with the plain text given to the add.
     */
    private static String decrypt(String value) throws Exception {
        return run(() -> db.getEncryptionKeys(keys).aesDecrypt(value));
    }

    @BeforeEach
    void removeLdapServers() throws SQLException {
        // CASCADE also empties the tables that reference the server table, so each test starts
        // with no servers and no rows tied to them.
        sql("TRUNCATE fme_ldap_server CASCADE");
    }

    @Test
    void ldapServersAreAddedReadUpdatedAndRemoved() throws Exception {
        UUID corp = UUID.randomUUID();
        // The bases go in as ou=b then ou=a and are expected back in that order, so the stored
        // order is kept rather than sorted.
        exec(() -> db.addLdapServer(server(corp, "corp", "ldap.corp", FMELdapServerType.Ldap,
            new HashMap<>(Map.of(Property.SsoPassword, "sso")), "ou=b", "ou=a"), 100, keys));
        IFMELdapServer read = run(() -> db.getLdapServerByName("corp"));
        assertEquals("corp ldap.corp 389 StartTLS Simple cn=search Ldap [ou=b, ou=a] true 60", read.getName() + " "
            + read.getHost() + " " + read.getPort() + " " + read.getEncryption() + " " + read.getAuthentication() + " "
            + read.getSearchUser() + " " + read.getType() + " " + read.getSearchBases() + " "
            + read.getIsScheduledSyncEnabled() + " " + read.getScheduledSyncIntervalInSeconds());
        // the search and SSO passwords are stored encrypted
        assertEquals("secret", decrypt(read.getSearchPassword()));
        // The SsoPassword property is encrypted the same way as the search password.
        assertEquals("sso", decrypt(read.getProperties().get(Property.SsoPassword)));
        assertEquals(List.of("corp"), rows(() -> db.getLdapServerNameById(corp)));
        assertEquals(List.of(corp.toString()), rows(() -> db.getLdapServerIdByName("corp")));
        assertEquals(corp, run(() -> db.getLdapServerById(corp)).getId());
        // The first element of the returned array is the server name; corp is found because it has
        // an SsoPassword property.
        assertEquals("corp", run(() -> db.getSsoLdapServer())[0]);

        // the update keeps the name and replaces the properties
        exec(() -> db.updateLdapServer("corp", server(corp, "renamed", "ldap2.corp", FMELdapServerType.Ldap,
            new HashMap<>(), "ou=c"), 300, keys));
        // The update removed the SsoPassword property.
        read = run(() -> db.getLdapServerById(corp));
        assertEquals("corp ldap2.corp [ou=c] {}", read.getName() + " " + read.getHost() + " " + read.getSearchBases()
            + " " + read.getProperties());
        // With that property gone, no SSO server is found and null comes back.
        assertNull(run(() -> db.getSsoLdapServer()));
        // Unlike the add, this call stores the password as given, so it reads back as plain text
        // without decrypting.
        exec(() -> db.updateLdapServerSearchPassword(corp, "plain"));
        // A property stored under syncSeconds is read back as the sync interval, 90.
        exec(() -> db.updateLdapServerProperty(corp, "syncSeconds", "90"));
        exec(() -> db.updateLdapServerLastSynchronized("corp"));
        read = run(() -> db.getLdapServerByName("corp"));
        assertEquals("plain 90", read.getSearchPassword() + " " + read.getScheduledSyncIntervalInSeconds());
        // modified holds 300 from the update and last_synchronized is now set; getString gives
        // booleans as t or f.
        assertEquals(List.of("corp|300|t"), select(
            "SELECT name, modified, last_synchronized IS NOT NULL FROM fme_ldap_server"));

        exec(() -> db.removeLdapServer("corp"));
        assertNull(run(() -> db.getLdapServerByName("corp")));
        assertNull(run(() -> db.getLdapServerById(corp)));
        assertEquals(List.of(), rows(() -> db.getLdapServerIdByName("corp")));
        // Removing the server leaves no property rows behind.
        assertEquals(List.of("0"), select("SELECT COUNT(*) FROM fme_ldap_server_props"));
    }

    @Test
    void ldapServersAreListedByTypeAndSsoServerIsTheLatestModified() throws Exception {
        // Added with modified times 100, 200 and 300, and listed below by name, not by that time.
        addServer("zeta", FMELdapServerType.Ldap, 100);
        addServer("ad", FMELdapServerType.ActiveDirectory, 200);
        UUID alpha = addServer("alpha", FMELdapServerType.Ldap, 300);
        assertEquals(List.of("ad", "alpha", "zeta"), serverNames(() -> db.getAllLdapServers()));
        // no type, then each type, under their own keywords on the same connection
        assertEquals(List.of("ad", "alpha", "zeta"), serverNames(() -> db.getLdapServers(null)));
        assertEquals(List.of("alpha", "zeta"), serverNames(() -> db.getLdapServers(FMELdapServerType.Ldap)));
        assertEquals(List.of("ad"), serverNames(() -> db.getLdapServers(FMELdapServerType.ActiveDirectory)));
        // Repeating the null query after the typed ones shows that a typed call leaves no filter
        // on later calls.
        assertEquals(List.of("ad", "alpha", "zeta"), serverNames(() -> db.getLdapServers(null)));

        // No server has an SsoPassword property yet.
        assertNull(run(() -> db.getSsoLdapServer()));
        // Gives the property to zeta and ad directly in SQL.
        sql("INSERT INTO fme_ldap_server_props (server_id, name, value) SELECT server_id, 'SsoPassword', 'x' FROM "
            + "fme_ldap_server WHERE name <> 'alpha'");
        // Of zeta (100) and ad (200), ad has the later modified time, so its name and 200 come
        // back. alpha at 300 is the newest but has no property.
        assertArrayEquals(new Object[] {"ad", 200L}, run(() -> db.getSsoLdapServer()));
        // a property the server doesn't have is not added by its update
        exec(() -> db.updateLdapServerProperty(alpha, "SsoPassword", "y"));
        // The update found no SsoPassword row for alpha to change, so the result is unchanged.
        assertArrayEquals(new Object[] {"ad", 200L}, run(() -> db.getSsoLdapServer()));
    }

    @Test
    void ldapLinksTieAccountsAndRolesToServerEntries() throws Exception {
        // Both servers share modified time 1; the times do not matter for links.
        UUID corp = addServer("corp", FMELdapServerType.Ldap, 1);
        UUID ad = addServer("ad", FMELdapServerType.ActiveDirectory, 1);
        exec(() -> {
            // Servers can be named or given by id. The byServerId variants are used for the second
            // account and the second role.
            db.addLdapUserLink("alice", "corp", "cn=alice", "alice.l", "g1");
            db.addLdapUserLinkByServerId("bob", corp, "cn=bob", "bob.l", "g2");
            // an unknown account or server links nothing
            db.addLdapUserLink("nobody", "corp", "cn=x", "x", "g0");
            db.addLdapUserLink("alice", "other", "cn=x", "x", "g0");
            db.addLdapRoleLink("editors", "corp", "cn=editors");
            db.addLdapRoleLinkByServerId("viewers", ad, "cn=viewers");
        });
        // The row holds account id, server id, the fourth argument, the third argument and the
        // fifth argument, so the middle two come back in swapped order: alice.l before cn=alice.
        assertEquals(List.of(ALICE + "|" + corp + "|alice.l|cn=alice|g1"), rows(() -> db.getLdapUserLink("alice")));
        assertEquals(List.of(BOB + "|" + corp + "|bob.l|cn=bob|g2"),
            rows(() -> db.getLdapUserLinkByDistinguishedName("corp", "cn=bob")));
        // The same name under ad finds nothing, since the link belongs to corp.
        assertEquals(List.of(), rows(() -> db.getLdapUserLinkByDistinguishedName("ad", "cn=bob")));
        // Only the two real links are listed; the adds for an unknown account or server left no
        // rows.
        assertEquals(List.of("alice", "bob"), rows(() -> db.getUserAccountNamesByLdapServer("corp")));
        // Finds the account by the authentication id alice.l stored with the link.
        assertEquals(List.of("alice"), rows(() -> db.getUserAccountNameByAuthenticationId("corp", "alice.l")));
        assertEquals(List.of(EDITORS + "|" + corp + "|cn=editors"), rows(() -> db.getLdapRoleLink("editors")));
        assertEquals(List.of(VIEWERS + "|" + ad + "|cn=viewers"),
            rows(() -> db.getLdapRoleLinkByDistinguishedName("ad", "cn=viewers")));
        assertEquals(List.of("editors"), rows(() -> db.getUserRoleNamesByLdapServer("corp")));

        exec(() -> {
            // Moves BOB's link to ad with new values; the arguments are in the same order as in
            // the add.
            db.updateLdapUserLinkByUserAccountID(BOB, ad, "cn=b", "b", "g3");
            db.updateLdapRoleLinkByRoleID(EDITORS, ad, "cn=e");
            db.removeLdapUserLinkByUserAccountID(ALICE);
        });
        // corp has no accounts left: ALICE's link was removed and BOB's moved to ad.
        assertEquals(List.of(), rows(() -> db.getUserAccountNamesByLdapServer("corp")));
        assertEquals(List.of(BOB + "|" + ad + "|b|cn=b|g3"), rows(() -> db.getLdapUserLink("bob")));
        // EDITORS moved to ad, where VIEWERS already was, and the names come back sorted.
        assertEquals(List.of("editors", "viewers"), rows(() -> db.getUserRoleNamesByLdapServer("ad")));
        exec(() -> db.removeLdapRoleLinkByRoleID(VIEWERS));
        assertEquals(List.of(), rows(() -> db.getLdapRoleLink("viewers")));
        // the links of a removed server go with it
        exec(() -> db.removeLdapServer("ad"));
        // BOB and EDITORS both pointed at ad, so removing ad takes both links.
        assertEquals(List.of(), rows(() -> db.getLdapUserLink("bob")));
        assertEquals(List.of(), rows(() -> db.getLdapRoleLink("editors")));
    }

    /**
     * The client id is a name-based UUID from the name's bytes and the secret is the name plus
     * "-secret", so two builds with the same name compare equal through describe. A positive
     * interval turns sync on.
     */
    private static FMEAzureTenant tenant(UUID id, String name, boolean primary, int seconds) {
        return new FMEAzureTenant(id, name, primary, UUID.nameUUIDFromBytes(name.getBytes()), name + "-secret", null,
            seconds > 0, seconds);
    }

    /**
     * Leaves out the id and the last-sync time, so a tenant built in the test can be compared with
     * one read back.
     */
    private static String describe(IFMEAzureTenant tenant) {
        return tenant.getName() + " " + tenant.getIsPrimaryTenant() + " " + tenant.getClientId() + " "
            + tenant.getClientSecret() + " " + tenant.getSyncEnabled() + " " + tenant.getSyncIntervalSeconds();
    }

    @Test
    void directoryTenantsAndLinksAreAddedReadUpdatedAndRemoved() throws Exception {
        UUID home = UUID.randomUUID();
        UUID branch = UUID.randomUUID();
        // Before any add there is no primary tenant (an empty Optional) and no tenant by id
        // (null).
        assertEquals(Optional.empty(), run(() -> db.getAzurePrimaryTenant()));
        assertNull(run(() -> db.getAzureTenantById(home)));
        exec(() -> {
            db.addAzureTenant(tenant(home, "home", true, 3600));
            db.addAzureTenant(tenant(branch, "branch", false, 0));
        });
        assertEquals(describe(tenant(home, "home", true, 3600)),
            describe(run(() -> db.getAzurePrimaryTenant()).get()));
        // Listed by name, branch before home.
        assertEquals(List.of("branch", "home"), run(() -> db.getAllAzureTenants()).stream()
            .map(IFMEAzureTenant::getName).collect(Collectors.toList()));
        exec(() -> {
            // home is renamed head and stops being primary, while branch becomes primary.
            db.updateAzureTenant(tenant(home, "head", false, 0));
            db.updateAzureTenant(tenant(branch, "branch", true, 60));
            // Only branch gets a last-sync time, as the t and f below show.
            db.updateAzureTenantLastSynchronized(branch);
        });
        assertEquals(describe(tenant(home, "head", false, 0)), describe(run(() -> db.getAzureTenantById(home))));
        assertEquals(branch, run(() -> db.getAzurePrimaryTenant()).get().getTenantId());
        assertEquals(List.of("branch|t", "head|f"), select(
            "SELECT name, last_synchronized IS NOT NULL FROM fme_azure_ad_tenant ORDER BY name"));

        UUID directoryUser = UUID.randomUUID();
        UUID directoryGroup = UUID.randomUUID();
        exec(() -> {
            db.addUserLinkForAzureADUser(ALICE, home, directoryUser);
            db.addRoleLinkForAzureADRole(EDITORS, home, directoryGroup);
            // The same group id is linked under two tenants to two different roles.
            db.addRoleLinkForAzureADRole(VIEWERS, branch, directoryGroup);
        });
        assertEquals(List.of(ALICE + "|" + home + "|" + directoryUser), rows(() -> db.getAzureADUserLinkById(directoryUser)));
        // Looking up by directory user id and by account id gives the same row.
        assertEquals(rows(() -> db.getAzureADUserLinkById(directoryUser)), rows(() -> db.getAzureADAccountLinkByAccountId(ALICE)));
        assertEquals(List.of(EDITORS + "|" + home + "|" + directoryGroup), rows(() -> db.getAzureADRoleLinkByTenantId(home)));
        assertEquals(List.of(VIEWERS + "|" + branch + "|" + directoryGroup), rows(() -> db.getAzureADRoleLinkByRoleId(VIEWERS)));
        exec(() -> {
            // The user link now carries the group id as its directory id, so the lookup by the old
            // directory user id finds nothing.
            db.updateAzureUserLinkByUserAccountID(ALICE, branch, directoryGroup);
            db.updateAzureRoleLinkByRoleID(EDITORS, branch, directoryUser);
        });
        assertEquals(List.of(), rows(() -> db.getAzureADUserLinkById(directoryUser)));
        assertEquals(List.of(ALICE + "|" + branch + "|" + directoryGroup), rows(() -> db.getAzureADAccountLinkByAccountId(ALICE)));
        // EDITORS moved to branch, where VIEWERS already was, so branch now has two role links.
        assertEquals(2, rows(() -> db.getAzureADRoleLinkByTenantId(branch)).size());
        exec(() -> {
            db.removeAzureUserLinkByUserAccountID(ALICE);
            db.removeAzureRoleLinkByRoleID(EDITORS);
        });
        assertEquals(List.of(), rows(() -> db.getAzureADAccountLinkByAccountId(ALICE)));
        assertEquals(List.of(), rows(() -> db.getAzureADRoleLinkByRoleId(EDITORS)));
    }

    /** A SAML configuration as a caller hands it in, its parts all in one. */
    private record Saml(UUID getId, String getName, boolean getSignRequests, boolean getUseMetadataFile,
            byte[] getMetadataFile, boolean getAutoAddNewUsers, boolean getEnabled, UUID getDefaultRole,
            byte[] getServiceProviderKey, byte[] getServiceProviderCertificate, byte[] getIdentityProviderCertificate,
            String getSsoUrl, String getEntityId, String getUserId, String getFirstName, String getLastName,
            String getEmail, String getRole)
            implements IFMESAMLConfig, IFMESAMLCertificates, IFMESAMLIdentityProvider, IFMESAMLAttributeMap {
        /**
         * Each part accessor returns the record itself, since it implements all four part
         * interfaces, so one constructor call fills every part the add and update read.
         */
        public IFMESAMLCertificates getCertificates() {
            return this;
        }

        public IFMESAMLIdentityProvider getIdentityProvider() {
            return this;
        }

        public IFMESAMLAttributeMap getAttributeMap() {
            return this;
        }
    }

    /** The named columns of the configuration, bytes as text, joined by "|"; null when it is not there. */
    private static String saml(UUID id, String... columns) throws Exception {
        // A lookup with no matching row returns null before any column is read.
        return run(() -> {
            try (ResultSet rs = db.getSAMLConfigById(id)) {
                if (!rs.next()) {
                    return null;
                }
                List<String> values = new ArrayList<>();
                for (String column : columns) {
                    // getObject picks the branch: byte arrays become a String built from their
                    // bytes, and everything else is read with getString, so booleans appear as t
                    // or f.
                    values.add(rs.getObject(column) instanceof byte[] b ? new String(b) : rs.getString(column));
                }
                return String.join("|", values);
            }
        });
    }

    @Test
    void samlConfigsAreAddedReadUpdatedAndDeleted() throws Exception {
        // The fixed id under which the default configuration is read back.
        UUID defaultId = UUID.fromString("a6d860a3-5e3e-4f3d-84a7-5d317f5969fb");
        UUID id = UUID.randomUUID();
        exec(() -> db.addDefaultSAMLConfig());
        // A second default add fails with FMEServerException, since the default already exists.
        assertThrows(FMEServerException.class, () -> exec(() -> db.addDefaultSAMLConfig()));
        exec(() -> db.addSAMLConfig(new Saml(id, "corp", true, false, "meta".getBytes(), true, true, EDITORS,
            "key".getBytes(), "spcert".getBytes(), "idpcert".getBytes(), "https://idp/sso", "idp", "uid", "first",
            "last", "mail", "role")));
        // The second column of each row is the name; the new configuration's name sorts before the
        // default's.
        assertEquals(List.of("corp", "fmeserver"), rows(() -> db.getAllSAMLConfigs()).stream()
            .map(row -> row.split("\\|")[1]).collect(Collectors.toList()));
        String[] all = {"id", "name", "sign_requests", "sp_key", "sp_certificate", "use_metadata_file", "metadata_file",
            "idp_sso_url", "idp_entity_id", "idp_certificate", "auto_add_new_users", "attr_user_id", "attr_first_name",
            "attr_last_name", "attr_email", "attr_role", "is_enabled", "default_role"};
        assertEquals(id + "|corp|t|key|spcert|f|meta|https://idp/sso|idp|idpcert|t|uid|first|last|mail|role|t|" + EDITORS,
            saml(id, all));
        // substring(37) drops the 36-character id and the bar after it. What remains are the
        // default's other columns: several are empty, and the last is its default role id.
        assertEquals("fmeserver|f|||t|||||t||||||f|8ee47b5c-ee0c-4bd3-8f78-cd26e319d038",
            saml(defaultId, all).substring(37));

        // the update leaves the name, key and certificates alone; they change one by one
        exec(() -> db.updateSAMLConfig(new Saml(id, "ignored", false, true, null, false, false, VIEWERS, null, null,
            null, "https://idp2/sso", "idp2", "u", "f", "l", "e", "r")));
        // The booleans, URL, entity id, attributes and default role follow the update. The name
        // stays corp, and the key, certificates and metadata keep their earlier bytes even though
        // null was passed.
        assertEquals(id + "|corp|f|key|spcert|t|meta|https://idp2/sso|idp2|idpcert|f|u|f|l|e|r|f|" + VIEWERS, saml(id, all));
        exec(() -> {
            db.updateSAMLSpKey(id, "key2".getBytes());
            db.updateSAMLSpCertificate(id, "spcert2".getBytes());
            db.updateSAMLIdpCertificate(id, "idpcert2".getBytes());
            db.updateSAMLIdpMetadata(id, "meta2".getBytes());
        });
        assertEquals("key2|spcert2|idpcert2|meta2", saml(id, "sp_key", "sp_certificate", "idp_certificate", "metadata_file"));

        // The first delete returns true and the second false, since the row is gone.
        assertTrue(run(() -> db.deleteSAMLConfig(id)));
        assertFalse(run(() -> db.deleteSAMLConfig(id)));
        assertNull(saml(id, "name"));
        // Deleting one configuration leaves the default in place.
        assertEquals("fmeserver", saml(defaultId, "name"));
    }
}
