/*
 * Exercises the platform layer: the configuration key and value table, the password and proxy
 * settings built from it, broadcast messages keyed by a safe id, the transaction wrapper and the
 * connection pool. Most calls go through run, which the transaction test shows commits work on
 * success and rolls it back on failure. A few checks read rows over a separate connection or run
 * raw SQL against the server. The proxy test removes its keys at the end, so later reads of the
 * proxy settings see the defaults again.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyCredentials;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * Configuration values, empty results and transactions.
 */
class PlatformTest extends DatabaseTestBase {

    @Test
    void configValuesAreAddedReadUpdatedAndDeleted() throws Exception {
        // addConfig inserts a new key, and updateConfig below changes its value in place.
        run(() -> db.addConfig("SAMPLE_KEY", "first"));
        assertEquals("first", run(() -> db.getConfigValue("SAMPLE_KEY")));
        run(() -> db.updateConfig("SAMPLE_KEY", "second"));
        // While the key exists, getConfigPropHelper returns the same value as getConfigValue; they
        // differ only for a missing key, as checked below.
        assertEquals("second", run(() -> db.getConfigPropHelper("SAMPLE_KEY")));
        assertTrue(run(() -> {
            try (ResultSet rs = db.getConfig("SAMPLE_KEY")) {
                // getConfig returns a result set whose first column is the key itself.
                return rs.next() && rs.getString(1).equals("SAMPLE_KEY");
            }
        }));
        assertTrue(run(() -> db.deleteConfig("SAMPLE_KEY")));
        // Deleting a key that is already gone returns false.
        assertFalse(run(() -> db.deleteConfig("SAMPLE_KEY")));
        // a missing key: the value getter fails, the property helper gives ""
        FMEServerException e = assertThrows(FMEServerException.class, () -> run(() -> db.getConfigValue("SAMPLE_KEY")));
        // The SQLException from the failed read becomes the cause of the FMEServerException thrown
        // by run.
        assertInstanceOf(SQLException.class, e.getCause());
        assertEquals("", run(() -> db.getConfigPropHelper("SAMPLE_KEY")));
    }

    @Test
    void passwordRulesAreReadFromConfiguration() throws Exception {
        run(() -> db.addConfig("PASSWORD_EXPIRATION_ENABLED", "true"));
        // DAYS_UNTIL_PASSWORD_EXPIRATION is missing, so it can't be parsed
        assertThrows(NumberFormatException.class, () -> run(() -> db.getPasswordExpirationConfig()));
        run(() -> db.addConfig("DAYS_UNTIL_PASSWORD_EXPIRATION", "30"));
        run(() -> db.addConfig("PASSWORD_REUSE_CHECK_ENABLED", "false"));
        run(() -> db.addConfig("NUM_PASSWORDS_INELIGIBLE_FOR_REUSE", "4"));
        // Once both expiration keys are present the expiration config builds; the reuse config
        // reads its own two keys, added above.
        assertNotNull(run(() -> db.getPasswordExpirationConfig()));
        assertNotNull(run(() -> db.getPasswordReuseCheckConfig()));
        List<String> rules = run(() -> {
            List<String> keys = new ArrayList<>();
            try (ResultSet rs = db.getConfigPropPasswordRules()) {
                while (rs.next()) {
                    keys.add(rs.getString(1));
                }
            }
            return keys;
        });
        // The rule query returns exactly the four password keys, sorted by key name.
        assertEquals(List.of("DAYS_UNTIL_PASSWORD_EXPIRATION", "NUM_PASSWORDS_INELIGIBLE_FOR_REUSE",
            "PASSWORD_EXPIRATION_ENABLED", "PASSWORD_REUSE_CHECK_ENABLED"), rules);
    }

    @Test
    void proxyConfigTakesDefaultsAndStoredValues() throws Exception {
        // With no proxy keys stored, every field falls back: proxy disabled, port 8080, no bypass
        // hosts and basic authentication.
        IFMEProxyConfig defaults = run(() -> db.getProxyConfigWithEncryptedCredentials());
        assertFalse(defaults.getIsProxyEnabled());
        assertEquals(8080, defaults.getPort());
        assertTrue(defaults.getNonProxyHosts().isEmpty());
        assertEquals(IFMEProxyCredentials.AuthenticationMethod.BASIC, defaults.getAuthenticationCredentials().getAuthenticationMethod());

        run(() -> db.addConfig("PROXY_IS_ENABLED", "true"));
        run(() -> db.addConfig("PROXY_HOST", "proxy.example"));
        // An unparsable port is stored here, and the read below falls back to 8080 instead of
        // failing.
        run(() -> db.addConfig("PROXY_PORT", "not a port"));
        // Bypass hosts are stored as one string and split on the pipe character, giving two hosts.
        run(() -> db.addConfig("PROXY_BYPASS_HOSTS", "a.example|b.example"));
        run(() -> db.addConfig("PROXY_AUTHENTICATION_USERNAME", "proxyuser"));
        run(() -> db.addConfig("PROXY_AUTHENTICATION_PASSWORD", "stored"));
        IFMEProxyConfig proxy = run(() -> db.getProxyConfigWithEncryptedCredentials());
        assertTrue(proxy.getIsProxyEnabled());
        assertEquals("proxy.example", proxy.getHost());
        assertEquals(8080, proxy.getPort());
        assertEquals(List.of("a.example", "b.example"), proxy.getNonProxyHosts());
        assertEquals("proxyuser", proxy.getAuthenticationCredentials().getUserName());
        // The stored password is returned as it was stored.
        assertEquals("stored", proxy.getAuthenticationCredentials().getPassword());
        run(() -> {
            for (String key : List.of("PROXY_IS_ENABLED", "PROXY_HOST", "PROXY_PORT", "PROXY_BYPASS_HOSTS",
                    "PROXY_AUTHENTICATION_USERNAME", "PROXY_AUTHENTICATION_PASSWORD")) {
                db.deleteConfig(key);
            }
            return null;
        });
    }

    @Test
    void safeSystemMessageIsInsertedOnce() throws Exception {
        run(() -> {
            db.updateSafeSystemMessage(true, "safe-1", "Title", 2, "Message", null);
            db.updateSafeSystemMessage(false, "safe-1", "Other", 3, "Other", null);
            return null;
        });
        // The row is read over a separate connection, which sees only committed rows, so this also
        // shows that run committed. A single row with the first title, still enabled, shows that
        // the second call with the same safe id left it alone.
        try (Connection c = connect();
             ResultSet rs = c.createStatement().executeQuery("SELECT title, is_enabled FROM fme_broadcast_message WHERE safe_id = 'safe-1'")) {
            assertTrue(rs.next());
            assertEquals("Title", rs.getString(1));
            assertTrue(rs.getBoolean(2));
            assertFalse(rs.next());
        }
    }

    @Test
    void transactionCommitsOnSuccessAndRollsBackOnFailure() throws Exception {
        run(() -> db.addConfig("COMMITTED_KEY", "yes"));
        // An exception thrown by the work passes through run unwrapped, and the insert made before
        // it is rolled back.
        assertThrows(IllegalStateException.class, () -> run(() -> {
            db.addConfig("ROLLED_BACK_KEY", "no");
            throw new IllegalStateException("work failed");
        }));
        assertEquals("yes", run(() -> db.getConfigValue("COMMITTED_KEY")));
        assertEquals("", run(() -> db.getConfigPropHelper("ROLLED_BACK_KEY")));

        // a failing statement: rolled back, the handler sees it, the caller gets FMEServerException
        AtomicReference<Exception> handled = new AtomicReference<>();
        // The second addConfig repeats an existing key and fails; runHandled passes the failure to
        // the handler, rolls back the earlier insert in the same transaction and throws
        // FMEServerException.
        FMEServerException e = assertThrows(FMEServerException.class, () -> manager.runHandled(handled::set, () -> {
            db.addConfig("PARTIAL_KEY", "no");
            return db.addConfig("COMMITTED_KEY", "duplicate");
        }));
        assertInstanceOf(SQLException.class, e.getCause());
        // The handler receives the very SQLException that becomes the cause.
        assertSame(e.getCause(), handled.get());
        assertEquals("", run(() -> db.getConfigPropHelper("PARTIAL_KEY")));
        assertEquals("yes", run(() -> db.getConfigValue("COMMITTED_KEY")));
    }

    @Test
    void poolReusesConnectionsUntilTheirExpiryAndBoundsTheirStatements() throws Exception {
        Properties limited = testSettings();
        // A short connection expiry and room for one cached statement, so both limits are reached
        // within this test.
        limited.setProperty("DB_CONNECT_EXPIRY", "200");
        limited.setProperty("DB_NUM_STMT_LIMIT", "1");
        FMEServerDBConnectionPool limitedPool = new FMEServerDBConnectionPool(new FMEServerDBParms(limited));
        FMEServerDBConnection first;
        PreparedStatement config;
        try (FMEServerDBConnection connection = limitedPool.checkOut()) {
            first = connection;
            config = connection.getPreparedStatement("getConfig");
            // Named statements are cached per connection: asking again returns the same object.
            assertSame(config, connection.getPreparedStatement("getConfig"));
            connection.getPreparedStatement("getLockVal");
            // With a limit of one, preparing a second named statement closes the first.
            assertTrue(config.isClosed());
            // rollback ends the open transaction before the connection returns to the pool.
            connection.rollback();
        }
        try (FMEServerDBConnection connection = limitedPool.checkOut()) {
            // Checked out again before expiry, the pool hands back the same connection object.
            assertSame(first, connection);
        }
        // Sleeping 300 ms outlasts the expiry of 200, so the next checkout gets a new connection.
        Thread.sleep(300);
        try (FMEServerDBConnection connection = limitedPool.checkOut()) {
            assertNotSame(first, connection);
        }
        limitedPool.close();
    }

    @Test
    void connectionLostInATransactionIsDroppedFromThePool() throws Exception {
        run(() -> db.addConfig("AFTER_LOSS_KEY", "kept"));
        // the server ends the pooled connection while it is idle
        sql("SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname = current_database() "
            + "AND pid <> pg_backend_pid()");
        // The first call on the dead connection fails, and the connection is dropped from the
        // pool.
        assertThrows(FMEServerException.class, () -> run(() -> db.getConfigValue("AFTER_LOSS_KEY")));
        // The retry gets a new connection and still sees the committed value.
        assertEquals("kept", run(() -> db.getConfigValue("AFTER_LOSS_KEY")));
    }

    @Test
    void emptyResultsHaveNoRows() throws Exception {
        assertFalse(new FMEServerDBAccess().emptyResults().next());
    }

    @Test
    void connectionErrorsAreToldApart() {
        // SQLState 08006 is in the SQL-standard class 08 for connection exceptions; 23505, a
        // unique violation, and an exception with no state are not connection errors.
        assertTrue(FMEServerDBConnection.testForConnectionError(new SQLException("gone", "08006")));
        assertFalse(FMEServerDBConnection.testForConnectionError(new SQLException("duplicate", "23505")));
        assertFalse(FMEServerDBConnection.testForConnectionError(new SQLException("no state")));
    }
}
