/*
 * Checks the user account queries. Before each test the account table is emptied and Alice is
 * re-added as a plain user. Every helper-added account shares the same hash, uid and timestamp.
 * Rows are read back by column position from getUserAccounts and joined with '|', so a whole row
 * is compared in one string. Later tests add system accounts, LDAP links and project membership on
 * top of Alice.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.AppResourcesTest.column;
import static COM.elrolix.fmeserver.database.AppResourcesTest.count;
import static COM.elrolix.fmeserver.database.AppResourcesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.management.security.FMEUserAccountType;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;

import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * User accounts.
 */
class UserAccountsTest extends DatabaseTestBase {
    /**
     * Alice keeps this ID for the whole class, but her row is recreated before each test.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final Date T1 = new Date(1_700_000_000_000L);
    /**
     * T2 is 500 seconds after T1, so the row shows which timestamp an update wrote.
     */
    private static final Date T2 = new Date(1_700_000_500_000L);

    @BeforeEach
    void addAlice() throws Exception {
        // Truncation first, so each test starts with only Alice, whom the first test renames and
        // removes.
        sql("TRUNCATE fme_useraccount");
        add(ALICE, "Alice", FMEUserAccountType.User);
    }

    private static void add(UUID id, String name, FMEUserAccountType type) throws Exception {
        run(() -> {
            db.addUserAccount(id, name, "hash1", "uid1", 1, name + " Smith", name + "@example.com", true, false, T1, false,
                type);
            return null;
        });
    }

    /**
     * The account's columns after the ID and name, as getUserAccounts gives them.
     */
    private static String account(String name) throws Exception {
        return run(() -> {
            // Scans up to 100 rows and matches the name in column 2 exactly, returning null when
            // none matches.
            try (ResultSet rs = db.getUserAccounts(0, 100, null)) {
                while (rs.next()) {
                    if (rs.getString(2).equals(name)) {
                        // Columns 3 to 12 follow the order of addUserAccount's arguments after the
                        // name, ending with the account type as an integer (0 for User, 1 for
                        // System in these tests).
                        return rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getString(5) + "|" + rs.getInt(6) + "|"
                            + rs.getString(7) + "|" + rs.getBoolean(8) + "|" + rs.getBoolean(9) + "|"
                            + rs.getTimestamp(10).getTime() + "|" + rs.getBoolean(11) + "|" + rs.getInt(12);
                    }
                }
                return null;
            }
        });
    }

    @Test
    void accountIsAddedFoundUpdatedAndRemoved() throws Exception {
        // The trailing 0 is the User type given in the setup.
        assertEquals("Alice Smith|hash1|uid1|1|Alice@example.com|true|false|" + T1.getTime() + "|false|0", account("Alice"));
        assertEquals(Optional.of("Alice"), run(() -> db.getUserAccount(ALICE).map(IFMEUserAccount::getUserName)));
        assertEquals(Optional.empty(), run(() -> db.getUserAccount(UUID.randomUUID())));
        assertEquals("Alice", run(() -> db.getUserAccountHelper("Alice")).getUserName());
        // getUserAccountHelper matches the name case-sensitively, so lowercase 'alice' finds
        // nothing.
        assertNull(run(() -> db.getUserAccountHelper("alice")));
        // The case-insensitive lookup matches 'aLICE' to 'Alice'.
        assertEquals("Alice", run(() -> db.getUserAccountByNameCaseInsensitive("aLICE")).getUserName());
        assertNull(run(() -> db.getUserAccountByNameCaseInsensitive("bob")));
        assertEquals(Optional.of(ALICE), run(() -> db.getUserAccountID("Alice")));
        // getUserAccountID is case-sensitive too.
        assertEquals(Optional.empty(), run(() -> db.getUserAccountID("alice")));
        assertEquals(Optional.of("Alice"), run(() -> db.getUserAccountName(ALICE)));
        // The case-insensitive ID query returns the ID in column 1.
        assertEquals(List.of(ALICE.toString()), column(1, () -> db.getUserAccountIDByNameCaseInsensitive("ALICE")));
        assertTrue(run(() -> db.userAccountExistsCaseInsensitiveHelper("alice")));
        assertFalse(run(() -> db.userAccountExistsCaseInsensitiveHelper("bob")));
        assertEquals(List.of("Alice@example.com"), column(1, () -> db.getEmailByUsername("Alice")));

        // enabled lookups skip a disabled account
        assertEquals(Optional.of(ALICE), run(() -> db.getEnabledUserAccountIDByNameCaseInsensitive("alice")));
        assertEquals(List.of("Alice"), column(1, () -> db.getEnabledUserAccountNameByNameCaseInsensitive("ALICE")));
        run(() -> {
            db.setUserAccountIsEnabledByName("Alice", false);
            return null;
        });
        // Gives false both when the flag is false and when no row comes back.
        assertFalse(run(() -> {
            try (ResultSet rs = db.getUserAccountIsEnabledByName("Alice")) {
                return rs.next() && rs.getBoolean(1);
            }
        }));
        // Once disabled, the enabled-only lookup returns empty.
        assertEquals(Optional.empty(), run(() -> db.getEnabledUserAccountIDByNameCaseInsensitive("alice")));

        // The full update sets hash, uid, integer, full name, email, both flags, timestamp T2 and
        // the last flag; name and type are not among its arguments.
        assertTrue(run(() -> db.updateUserAccountByID(ALICE, "hash2", "uid2", 2, "Alice Jones", "a@x", true, true, T2, true)));
        assertEquals("Alice Jones|hash2|uid2|2|a@x|true|true|" + T2.getTime() + "|true|0", account("Alice"));
        // Renames to Alicia and sets full name, email and three flags, including the one after the
        // timestamp; hash, uid, integer and T2 are kept.
        assertTrue(run(() -> db.updateUserAccountNoPasswordByID(ALICE, "Alicia", "Alicia J", "b@x", false, false, false)));
        assertEquals("Alicia J|hash2|uid2|2|b@x|false|false|" + T2.getTime() + "|false|0", account("Alicia"));
        // Only hash, uid and the integer change here, matched by the new name.
        assertTrue(run(() -> db.updateUserAccountPasswordHashByUsername("Alicia", "hash3", "uid3", 3)));
        assertTrue(run(() -> db.updateUserAccountEmailByName("Alicia", "c@x")));
        // No account is named Alice any more, so nothing is updated and false comes back.
        assertFalse(run(() -> db.updateUserAccountEmailByName("Alice", "c@x")));
        assertEquals("Alicia J|hash3|uid3|3|c@x|false|false|" + T2.getTime() + "|false|0", account("Alicia"));
        // Writes hash, uid, integer, the timestamp (back to T1) and the flag after it.
        assertTrue(run(() -> db.updateUserAccountPasswordByUserID(ALICE, "hash4", "uid4", 4, T1, true)));
        assertEquals("Alicia J|hash4|uid4|4|c@x|false|false|" + T1.getTime() + "|true|0", account("Alicia"));

        assertTrue(run(() -> db.removeUserAccountByName("Alicia")));
        // The second removal finds no row.
        assertFalse(run(() -> db.removeUserAccountByName("Alicia")));
        assertEquals(Optional.empty(), run(() -> db.getUserAccountName(ALICE)));
    }

    @Test
    void passwordChangeIsNeededByNameOrForTheOtherSystemAccounts() throws Exception {
        // Two system accounts are added; admin is the one named in the bulk call below.
        add(UUID.randomUUID(), "admin", FMEUserAccountType.System);
        add(UUID.randomUUID(), "service", FMEUserAccountType.System);
        run(() -> {
            db.setUserAccountPasswordChangeNeededByName("Alice", true);
            // The bulk call sets the flag on every system account except the named one, so service
            // gets true and admin keeps false; Alice, a User, is set only by the by-name call.
            db.updateAllSystemUserAccountsPasswordChangeNeeded("admin", true);
            return null;
        });
        // Each suffix is the password-change flag followed by the type integer.
        assertTrue(account("Alice").endsWith("|true|0"));
        assertTrue(account("admin").endsWith("|false|1"));
        assertTrue(account("service").endsWith("|true|1"));
    }

    @Test
    void accountsAreListedPagedAndCountedByLdapServer() throws Exception {
        UUID corp = UUID.randomUUID();
        UUID carol = UUID.randomUUID();
        UUID dave = UUID.randomUUID();
        add(carol, "carol", FMEUserAccountType.User);
        add(dave, "dave", FMEUserAccountType.User);
        // Links carol and dave to LDAP server corp with authentication IDs cz and dz; Alice has no
        // link.
        sql("INSERT INTO fme_ldap_server VALUES ('" + corp + "', 'corp')",
            "INSERT INTO fme_ldap_user_link VALUES ('" + carol + "', '" + corp + "', 'cz'), ('" + dave + "', '" + corp
                + "', 'dz')");
        // unfiltered first: the filtered statements must still get their own WHERE clause
        assertEquals(List.of("Alice", "carol", "dave"), names(() -> db.getUserAccounts(0, 10, null)));
        assertEquals(List.of("carol", "dave"), names(() -> db.getUserAccounts(0, 10, "corp")));
        // Offset 1 and limit 1 over carol and dave gives dave.
        assertEquals(List.of("dave"), names(() -> db.getUserAccounts(1, 1, "corp")));
        // A blank filter acts like none: offset 1 and limit 1 over Alice, carol, dave gives carol.
        assertEquals(List.of("carol"), names(() -> db.getUserAccounts(1, 1, " ")));
        // A limit of 0 yields no rows.
        assertFalse(run(() -> db.getUserAccounts(0, 0, "corp").next()));
        assertEquals(3, count(() -> db.getNumUserAccounts(null)));
        assertEquals(2, count(() -> db.getNumUserAccounts("corp")));
        // An unknown server name counts zero.
        assertEquals(0, count(() -> db.getNumUserAccounts("other")));

        // The authentication ID is matched within the named server, so the same 'cz' under another
        // server finds nothing.
        assertEquals(List.of("carol"), column(1, () -> db.getUserAccountNameByAuthenticationId("corp", "cz")));
        assertEquals(List.of(), column(1, () -> db.getUserAccountNameByAuthenticationId("other", "cz")));
    }

    @Test
    void projectUserAccountsAreAddedReadAndDeleted() throws Exception {
        UUID project = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        // Alice belongs to two projects, so deleting one project's rows can be seen to leave the
        // other.
        run(() -> db.insertProjectUserAccount(project, ALICE) && db.insertProjectUserAccount(other, ALICE));
        assertEquals(List.of(ALICE.toString()), names(() -> db.getProjectUserAccounts(project)));
        assertTrue(run(() -> db.deleteProjectUserAccounts(project)));
        // The second delete finds no rows.
        assertFalse(run(() -> db.deleteProjectUserAccounts(project)));
        assertEquals(List.of(), names(() -> db.getProjectUserAccounts(project)));
        // The other project's membership is untouched.
        assertEquals(1, names(() -> db.getProjectUserAccounts(other)).size());
    }
}
