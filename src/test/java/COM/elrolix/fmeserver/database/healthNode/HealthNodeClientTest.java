/*
 * Runs a real HealthNodeClient on a daemon thread against the test database and checks its effect
 * through the health-node queries. Two expired rows are seeded under one node name for different
 * processes. With a 2000 ms expiry and a 100 ms scan interval, the client must within 300 ms
 * remove only the expired CORE row and add its own "alive" row, whose expiry then advances. The
 * test ends by interrupting and joining the thread.
 */
package COM.elrolix.fmeserver.database.healthNode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.Configuration;
import COM.elrolix.fmeserver.database.DatabaseTestBase;
import COM.elrolix.utility.MessageLogger;

import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Health nodes: HealthNodeClient through HealthNodeOps.
 */
class HealthNodeClientTest extends DatabaseTestBase {
    private static final String kClientLogger = "healthNodeClientTest";

    /**
     * A failed check leaves the client's thread running; once this class is done it only logs
     * that later classes have laid the schema anew.
     */
    @AfterAll
    static void silenceClient() {
        Logger.getLogger(kClientLogger).setLevel(Level.OFF);
    }

    private static long expiryOf(String name, String process) throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getNodeHealthByNameAndProcess(name, process)) {
                // Column 6 holds the expiry in milliseconds. -1 marks a missing row, which lets
                // the test show a deletion.
                return rs.next() ? rs.getLong(6) : -1L;
            }
        });
    }

    @Test
    void clientRemovesExpiredRowsAndKeepsItsOwnAlive() throws Exception {
        // One second in the past, so both seeded rows are already expired at the client's first
        // scan.
        long past = System.currentTimeMillis() - 1000;
        run(() -> db.insertNodeHealth("gone", "CORE", new Date(past), new Date(past), 10, past));
        run(() -> db.insertNodeHealth("gone", "QUEUE", new Date(past), new Date(past), 10, past));

        Properties healthSettings = new Properties();
        healthSettings.setProperty("HEALTH_NODE_EXPIRY", "2000");
        healthSettings.setProperty("HEALTH_NODE_SCAN_INTERVAL", "100");
        Thread client = new Thread(new HealthNodeClient(pool, new MessageLogger(kClientLogger), null, healthSettings, Configuration.SessionType.CORE, "alive"));
        // A daemon thread, so a client left running after a failed assertion does not hold the JVM
        // open.
        client.setDaemon(true);
        client.start();
        Thread.sleep(300);
        long firstExpiry = expiryOf("alive", "CORE");
        Thread.sleep(300);
        long laterExpiry = expiryOf("alive", "CORE");

        assertTrue(firstExpiry > System.currentTimeMillis());
        // The two reads are 300 ms apart with a 100 ms scan interval, so a larger expiry shows the
        // client renewed its row in between.
        assertTrue(laterExpiry > firstExpiry);
        // only the expired row of the client's own process is removed
        assertEquals(-1L, expiryOf("gone", "CORE"));
        assertEquals(past, expiryOf("gone", "QUEUE"));
        assertTrue(run(() -> {
            try (ResultSet rs = db.getNodeHealthByName("alive")) {
                return rs.next() && rs.getString(2).equals("CORE") && !rs.next();
            }
        }));
        assertFalse(run(() -> {
            try (ResultSet rs = db.getExpiredHealthNodes(System.currentTimeMillis(), "CORE")) {
                return rs.next();
            }
        }));
        assertTrue(run(() -> db.deleteHealthNode("gone", "QUEUE")));
        // an interrupt, as from its executor's shutdown, ends the client
        client.interrupt();
        client.join(2000);
        assertFalse(client.isAlive());
    }
}
