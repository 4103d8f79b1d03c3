/*
 * Tests four small settings stores: the password-reset row, per-account password history, OAuth v1
 * request tokens and per-user UI configuration JSON. The helpers turn the first result row into a
 * '|'-joined string, or null when there is none. Tests other than the password-reset one use fresh
 * random IDs or their own token strings.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.AppResourcesTest.column;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Password reset and history, OAuth v1 tokens and user UI configuration.
 */
class UserSettingsTest extends DatabaseTestBase {
    /**
     * Base time in milliseconds; history dates and token expirations are offsets from it.
     */
    private static final long T0 = 1_700_000_000_000L;

    private static String passwordReset() throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getPasswordReset()) {
                // Null when no row exists, which tells a missing row apart from stored values.
                return rs.next() ? rs.getBoolean(1) + "|" + rs.getString(2) + "|" + rs.getString(3) : null;
            }
        });
    }

    @Test
    void passwordResetSettingsAreInsertedAndUpdated() throws Exception {
        assertEquals(null, passwordReset());
        // Before any insert the update finds no row and returns false, so the row has to be
        // inserted first.
        assertFalse(run(() -> db.updatePasswordReset(true, "https://a.example", "Reset")));
        assertTrue(run(() -> db.insertPasswordReset(false, "https://a.example", "Reset")));
        assertEquals("false|https://a.example|Reset", passwordReset());
        assertTrue(run(() -> db.updatePasswordReset(true, "https://b.example", "New password")));
        assertEquals("true|https://b.example|New password", passwordReset());
    }

    @Test
    void passwordHistoryIsCheckedListedNewestFirstAndTrimmedToTheNewestTen() throws Exception {
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        run(() -> {
            // Twelve entries for alice, dated T0 + 1 s to T0 + 12 s, so hash12 is the newest;
            // bob's single entry shows that trimming stays per account.
            for (int i = 1; i <= 12; i++) {
                db.insertPasswordHistory(alice, "hash" + i, "salt" + i, i, new Date(T0 + i * 1000L));
            }
            return db.insertPasswordHistory(bob, "hash1", "salt1", 1, new Date(T0));
        });
        assertTrue(run(() -> db.passwordHistoryExists(alice, "hash3", "salt3")));
        // Hash and salt must both match.
        assertFalse(run(() -> db.passwordHistoryExists(alice, "hash3", "salt4")));
        assertFalse(run(() -> db.passwordHistoryExists(UUID.randomUUID(), "hash3", "salt3")));
        String newest = run(() -> {
            // A limit of 1 returns only the newest row; the trailing rs.next() confirms no second
            // row follows.
            try (ResultSet rs = db.getPasswordHistory(alice, 1)) {
                rs.next();
                return rs.getObject(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|"
                    + rs.getTimestamp(4).getTime() + "|" + rs.getInt(5) + "|" + rs.next();
            }
        });
        // T0 + 12000 is the date given for i = 12; the last column is the version integer.
        assertEquals(alice + "|hash12|salt12|" + (T0 + 12000) + "|12|false", newest);
        // Column 2 is the hash, listed newest first.
        assertEquals(List.of("hash12", "hash11", "hash10"), column(2, () -> db.getPasswordHistory(alice, 3)));

        // Trimming alice keeps her ten newest entries, hash3 to hash12; an unknown ID is accepted
        // and changes nothing.
        run(() -> {
            db.deleteStalePasswordHistory(alice);
            db.deleteStalePasswordHistory(UUID.randomUUID());
            return null;
        });
        assertEquals(10, column(2, () -> db.getPasswordHistory(alice, 100)).size());
        // hash1 and hash2 were the two oldest and are gone.
        assertFalse(run(() -> db.passwordHistoryExists(alice, "hash2", "salt2")));
        assertTrue(run(() -> db.passwordHistoryExists(alice, "hash3", "salt3")));
        // bob's single entry is untouched.
        assertEquals(List.of("hash1"), column(2, () -> db.getPasswordHistory(bob, 100)));
    }

    private static String oauth(String token) throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getOAuthV1ByToken(token)) {
                // Columns are token, secret, connection, callback URL and expiration as a long.
                return rs.next() ? rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|"
                    + rs.getString(4) + "|" + rs.getLong(5) : null;
            }
        });
    }

    @Test
    void oauthRequestTokensAreStoredUpdatedAndExpired() throws Exception {
        // tok1 expires at T0 and tok2 at T0 + 1000.
        run(() -> db.insertOAuthV1("tok1", "secret1", "conn", "https://back.example", T0)
            && db.insertOAuthV1("tok2", "secret2", "conn", "https://back.example", T0 + 1000));
        assertEquals("tok1|secret1|conn|https://back.example|" + T0, oauth("tok1"));
        // The update replaces secret, connection, URL and expiration, moving tok1 to T0 + 5000.
        assertTrue(run(() -> db.updateOAuthV1("tok1", "secret9", "conn2", "https://other.example", T0 + 5000)));
        assertFalse(run(() -> db.updateOAuthV1("missing", "s", "c", "u", T0)));
        assertEquals("tok1|secret9|conn2|https://other.example|" + (T0 + 5000), oauth("tok1"));

        // only tokens that expire before the given time are removed
        assertTrue(run(() -> db.deleteOAuthV1ByExpiration(T0 + 2000)));
        // tok2 expired at T0 + 1000, before T0 + 2000, so it is gone; tok1 now expires at T0 +
        // 5000 and stays.
        assertEquals(null, oauth("tok2"));
        // Nothing left expires before that time, so the second call returns false.
        assertFalse(run(() -> db.deleteOAuthV1ByExpiration(T0 + 2000)));
        assertTrue(run(() -> db.deleteOAuthV1ByToken("tok1")));
        // The second delete by token finds no row.
        assertFalse(run(() -> db.deleteOAuthV1ByToken("tok1")));
        assertEquals(null, oauth("tok1"));
    }

    @Test
    void userInterfaceConfigurationIsKeptPerUser() throws Exception {
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        // No row exists before the insert.
        assertEquals(List.of(), column(2, () -> db.getUserUIConfig(alice)));
        // Updating a user with no row returns false.
        assertFalse(run(() -> db.updateUserUIConfig(alice, "{}")));
        run(() -> db.insertUserUIConfig(alice, "{\"theme\":\"dark\"}") && db.insertUserUIConfig(bob, "{}"));
        assertTrue(run(() -> db.updateUserUIConfig(alice, "{\"theme\":\"light\"}")));
        // Column 1 holds the account ID and column 2 the JSON.
        assertEquals(List.of(alice.toString()), column(1, () -> db.getUserUIConfig(alice)));
        assertEquals(List.of("{\"theme\":\"light\"}"), column(2, () -> db.getUserUIConfig(alice)));
        List<String> all = column(2, () -> db.getAllUserUIConfig());
        assertEquals(2, all.size());
        // The order of rows from getAllUserUIConfig is not checked.
        assertTrue(all.containsAll(List.of("{}", "{\"theme\":\"light\"}")));
    }
}
