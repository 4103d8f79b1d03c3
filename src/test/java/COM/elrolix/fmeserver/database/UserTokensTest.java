/*
 * Tests user tokens. Two accounts and two roles are inserted once for the class, and the token
 * tables are emptied before each test. The token helper stores a row whose value is the name plus
 * '-value', with a fixed client, lifetime and T0 timestamps, and returns its random ID. tokenRow
 * reads a token back by account name and token name as a '|'-joined string. Tests cover updates,
 * disabling session tokens, deleting expired tokens, role assignment and the filtered, sorted and
 * paged listings.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.AppResourcesTest.column;
import static COM.elrolix.fmeserver.database.AppResourcesTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.management.security.FMETokenType;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * User tokens and the roles assigned to them.
 */
class UserTokensTest extends DatabaseTestBase {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final UUID AUTHORS = UUID.randomUUID();
    private static final UUID ADMINS = UUID.randomUUID();
    private static final Date T0 = new Date(1_700_000_000_000L);
    /**
     * One day after the class loads, so tokens given FUTURE count as not expired while those given
     * the fixed T0 do.
     */
    private static final Date FUTURE = new Date(System.currentTimeMillis() + 86_400_000L);

    @BeforeAll
    static void addAccountsAndRoles() throws Exception {
        // Later lookups go by the usernames 'alice' and 'bob'.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_userrole (role_id, name, internal, type) VALUES ('" + AUTHORS + "', 'authors', false, 0), ('"
                + ADMINS + "', 'admins', false, 0)");
    }

    @BeforeEach
    void emptyTokens() throws Exception {
        // Accounts and roles persist across tests; only tokens and their role links are cleared.
        sql("TRUNCATE fme_usertoken, fme_usertoken_assigned_user_roles");
    }

    private static UUID token(UUID account, String name, FMETokenType type, Date expires) throws Exception {
        UUID id = UUID.randomUUID();
        // Lifetime 3600 and both timestamps T0; the two flags are false then true, and the
        // description is the name plus ' token'.
        run(() -> db.insertUserToken(id, account, name + "-value", "client", 3600, expires, T0, T0, false, true, name,
            name + " token", type));
        return id;
    }

    /**
     * The token's columns after the ID and account, as getUserTokenByName gives them.
     */
    private static String tokenRow(String user, String name) throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getUserTokenByName(user, name)) {
                // Column 7 is skipped; the rest are value, client, lifetime, expiration, a
                // timestamp, two flags, name, description and type integer.
                return rs.next() ? rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getLong(5) + "|"
                    + rs.getTimestamp(6).getTime() + "|" + rs.getTimestamp(8).getTime() + "|" + rs.getBoolean(9) + "|"
                    + rs.getBoolean(10) + "|" + rs.getString(11) + "|" + rs.getString(12) + "|" + rs.getInt(13) : null;
            }
        });
    }

    @Test
    void tokenIsAddedFoundUpdatedAndRemoved() throws Exception {
        UUID id = token(ALICE, "api", FMETokenType.USER, FUTURE);
        assertEquals("api-value|client|3600|" + FUTURE.getTime() + "|" + T0.getTime() + "|false|true|api|api token|0",
            tokenRow("alice", "api"));
        // Token names are per account, so bob has no 'api'.
        assertEquals(null, tokenRow("bob", "api"));
        assertEquals(Optional.of(id), run(() -> db.getUserTokenIDByName("alice", "api")));
        assertEquals(Optional.empty(), run(() -> db.getUserTokenIDByName("alice", "other")));
        assertEquals(List.of("api"), column(1, () -> db.getUserTokenNameByID(id)));
        // Lookup by value is scoped to the account; column 11 is the token name.
        assertEquals(List.of("api"), column(11, () -> db.getUserTokenByValue("alice", "api-value")));
        assertEquals(List.of(), column(11, () -> db.getUserTokenByValue("bob", "api-value")));
        assertEquals(List.of(ALICE + "|alice"), run(() -> {
            // The token value resolves to the account ID and username.
            try (ResultSet rs = db.getTokenAccountByToken("api-value")) {
                return rs.next() ? List.of(rs.getString(1) + "|" + rs.getString(2)) : List.of();
            }
        }));

        // a full update replaces the ID and value of the token named for the account
        UUID newId = UUID.randomUUID();
        // Matched by account and token name, the update also gives the token a new ID and value.
        assertTrue(run(() -> db.updateUserToken(newId, ALICE, "new-value", "c2", 60, T0, T0, FUTURE, true, false, "api",
            "changed", FMETokenType.SYSTEM)));
        // bob has no token named 'api' yet, so nothing matches.
        assertFalse(run(() -> db.updateUserToken(newId, BOB, "x", "c", 1, T0, T0, T0, true, true, "api", "", FMETokenType.USER)));
        // The SYSTEM type reads back as 1.
        assertEquals("new-value|c2|60|" + T0.getTime() + "|" + FUTURE.getTime() + "|true|false|api|changed|1",
            tokenRow("alice", "api"));
        // Updates the fields other than ID and value, again matched by account and name.
        assertTrue(run(() -> db.updateUserTokenNoTokenChange(ALICE, "c3", 120, new Timestamp(FUTURE.getTime()),
            new Timestamp(T0.getTime()), false, true, "api", "again", FMETokenType.USER)));
        // Matching by the new ID succeeds, which shows the earlier update did replace the ID.
        assertTrue(run(() -> db.updateUserTokenValue(newId, "third-value")));
        assertEquals("third-value|c3|120|" + FUTURE.getTime() + "|" + T0.getTime() + "|false|true|api|again|0",
            tokenRow("alice", "api"));
        run(() -> {
            db.updateUserTokenIsEnabled(ALICE, "api", false);
            return null;
        });
        // The second flag, true until now, is the one the enabled setter clears.
        assertTrue(tokenRow("alice", "api").contains("|false|false|"));

        UUID other = token(ALICE, "other", FMETokenType.USER, FUTURE);
        token(ALICE, "third", FMETokenType.USER, FUTURE);
        token(BOB, "api", FMETokenType.USER, FUTURE);
        // Removals go by account and name, then by ID, each returning false once nothing matches.
        assertTrue(run(() -> db.removeUserToken(ALICE, "api")));
        assertFalse(run(() -> db.removeUserToken(ALICE, "api")));
        assertTrue(run(() -> db.removeUserTokenByID(other)));
        assertFalse(run(() -> db.removeUserTokenByID(other)));
        // Removing by account alone takes alice's remaining 'third'.
        assertTrue(run(() -> db.removeUserToken(ALICE)));
        assertEquals(null, tokenRow("alice", "third"));
        // Only bob's token is left for the remove-all call; a second call on the empty table
        // returns false.
        assertTrue(run(() -> db.removeAllUserTokens()));
        assertFalse(run(() -> db.removeAllUserTokens()));
    }

    @Test
    void sessionTokensAreDisabledAndExpiredSystemTokensDeleted() throws Exception {
        // One second after T0, so it falls after the tokens expiring at T0 and before those
        // expiring at FUTURE.
        Date past = new Date(T0.getTime() + 1000);
        token(ALICE, "s1", FMETokenType.SYSTEM, FUTURE);
        token(ALICE, "s2", FMETokenType.SYSTEM, FUTURE);
        token(ALICE, "old", FMETokenType.SYSTEM, T0);
        token(ALICE, "api", FMETokenType.USER, T0);
        token(BOB, "s1", FMETokenType.SYSTEM, FUTURE);
        // Only alice's SYSTEM tokens are listed, including the expired 'old'; the USER token 'api'
        // is not.
        assertEquals(List.of("old", "s1", "s2"), column(1, () -> db.getEnabledSessionTokensByUser("alice")));

        // the current session and user tokens stay enabled
        assertTrue(run(() -> db.disableAllOtherSessionTokensByUser(ALICE, "s2-value")));
        assertEquals(List.of("s2"), column(1, () -> db.getEnabledSessionTokensByUser("alice")));
        // alice's USER token keeps its enabled flag.
        assertTrue(tokenRow("alice", "api").contains("|true|api|"));
        // Disabling by user also clears s2; bob's s1 is unaffected.
        assertTrue(run(() -> db.disableUserTokenByUser(ALICE)));
        assertEquals(List.of(), column(1, () -> db.getEnabledSessionTokensByUser("alice")));
        assertEquals(List.of("s1"), column(1, () -> db.getEnabledSessionTokensByUser("bob")));

        // only system tokens that expired before the date go; a null date deletes nothing
        assertFalse(run(() -> db.deleteUserTokenBySystemTypeAndExpirationDate(null)));
        // Only 'old' is both SYSTEM and expired before that date; the USER token 'api' with the
        // same expiration stays.
        assertTrue(run(() -> db.deleteUserTokenBySystemTypeAndExpirationDate(past)));
        assertEquals(null, tokenRow("alice", "old"));
        assertTrue(tokenRow("alice", "api") != null && tokenRow("alice", "s1") != null);
        // With 'old' gone, nothing else qualifies.
        assertFalse(run(() -> db.deleteUserTokenBySystemTypeAndExpirationDate(past)));
    }

    @Test
    void rolesAreAssignedToTokens() throws Exception {
        UUID api = token(ALICE, "api", FMETokenType.USER, FUTURE);
        UUID other = token(ALICE, "other", FMETokenType.USER, FUTURE);
        UUID bobs = token(BOB, "api", FMETokenType.USER, FUTURE);
        // alice's api gets authors and her other token gets authors and admins; bob's token gets
        // authors.
        run(() -> db.insertUserTokenAssignedRole(api, AUTHORS) && db.insertUserTokenAssignedRole(other, AUTHORS)
            && db.insertUserTokenAssignedRole(other, ADMINS) && db.insertUserTokenAssignedRole(bobs, AUTHORS));
        // authors appears once although two of alice's tokens hold it, and bob's roles are not
        // included.
        assertEquals(List.of("admins", "authors"), column(1, () -> db.getTokenRoleNamesByAccountName("alice")));
        assertTrue(run(() -> db.deleteAssignedRolesByUserTokenID(other)));
        assertFalse(run(() -> db.deleteAssignedRolesByUserTokenID(other)));
        // After the other token's roles are deleted, alice is left with only authors.
        assertEquals(List.of("authors"), column(1, () -> db.getTokenRoleNamesByAccountName("alice")));
        assertEquals(List.of(), column(1, () -> db.getTokenRoleNamesByAccountName("carol")));
    }

    @Test
    void tokenListsAreFilteredSortedAndPaged() throws Exception {
        // Expirations: beta at FUTURE + 1 s, Alpha at FUTURE, gamma at the earlier T0 (expired),
        // delta at FUTURE.
        token(ALICE, "beta", FMETokenType.USER, new Date(FUTURE.getTime() + 1000));
        token(ALICE, "Alpha", FMETokenType.SYSTEM, FUTURE);
        token(ALICE, "gamma", FMETokenType.USER, T0);
        token(BOB, "delta", FMETokenType.USER, FUTURE);

        // With no filters or sort, all four come back in name order.
        assertEquals(List.of("Alpha", "beta", "delta", "gamma"), column(11, () -> db.getAllUserTokens(null, null, null, null)));
        // A leading '-' reverses the name order.
        assertEquals(List.of("gamma", "beta", "Alpha"), column(11, () -> db.getAllUserTokens("alice", null, null, "-name")));
        // Ascending by expiration: gamma (T0), Alpha (FUTURE), beta (FUTURE + 1 s).
        assertEquals(List.of("gamma", "Alpha", "beta"),
            column(11, () -> db.getAllUserTokens("alice", null, null, "expirationDate")));
        // 'expirationDate' and 'expiration' both sort by expiration; '-expiration' gives the
        // reverse.
        assertEquals(List.of("beta", "Alpha", "gamma"), column(11, () -> db.getAllUserTokens("alice", null, null, "-expiration")));
        // An empty sort string gives name order, here over alice's USER tokens.
        assertEquals(List.of("beta", "gamma"), column(11, () -> db.getAllUserTokens("alice", FMETokenType.USER, null, "")));
        // true selects expired tokens, so only gamma; false selects the other three.
        assertEquals(List.of("gamma"), column(11, () -> db.getAllUserTokens(null, null, true, null)));
        assertEquals(List.of("Alpha", "beta", "delta"), column(11, () -> db.getAllUserTokens(null, null, false, null)));
        assertEquals(List.of("beta"), column(11, () -> db.getAllUserTokens("alice", FMETokenType.USER, false, null)));

        // Offset 1 and limit 2 over the name order Alpha, beta, delta, gamma gives beta and delta.
        assertEquals(List.of("beta", "delta"), column(11, () -> db.getUserTokens(null, null, null, null, 1, 2)));
        assertEquals(List.of("gamma"), column(11, () -> db.getUserTokens("alice", null, null, "-name", 0, 1)));
        // Alpha is the only unexpired SYSTEM token.
        assertEquals(List.of("Alpha"), column(11, () -> db.getUserTokens(null, FMETokenType.SYSTEM, false, null, 0, 10)));
        // A limit of 0 yields no rows.
        assertFalse(run(() -> db.getUserTokens(null, null, null, null, 0, 0).next()));

        // Counts apply the same filters as the listings: all four, alice's three, her two USER
        // tokens, the one expired token, none for an unknown user.
        assertEquals(4, count(() -> db.getNumUserTokens(null, null, null)));
        assertEquals(3, count(() -> db.getNumUserTokens("alice", null, null)));
        assertEquals(2, count(() -> db.getNumUserTokens("alice", FMETokenType.USER, null)));
        assertEquals(1, count(() -> db.getNumUserTokens(null, null, true)));
        assertEquals(0, count(() -> db.getNumUserTokens("carol", null, false)));
    }
}
