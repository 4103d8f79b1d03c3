/*
 * Tests the engine records: remote engine services with their engine counts, flags, proxy and
 * queues, then per-service upload records for items, named connections, web services and packages,
 * then registered engines. An update or delete of an engine only applies when the caller's
 * last-read time matches. Times are built from a fixed base T0, so ts can work out the text the
 * rows show. The rows and column helpers come from JobRoutingTest, and their results show each row
 * as columns separated by spaces.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.JobRoutingTest.column;
import static COM.elrolix.fmeserver.database.JobRoutingTest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.configuration.FMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.FMEProxyCredentials;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyCredentials.AuthenticationMethod;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineState;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineType;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Engines and remote engines.
 */
class EnginesTest extends DatabaseTestBase {
    /**
     * The base time in milliseconds. at and ts add whole seconds to it, so at(5) and ts(5) are the
     * same instant, one as a Date and one as the text a Timestamp prints.
     */
    private static final long T0 = 1_700_000_000_000L;

    private static Date at(int seconds) {
        // The 1000L makes the product a long, so large second counts cannot overflow an int.
        return new Date(T0 + seconds * 1000L);
    }

    private static String ts(int seconds) {
        // Timestamp.toString prints the escape format in the JVM's time zone, the form the row
        // text is expected in.
        return new Timestamp(T0 + seconds * 1000L).toString();
    }

    /**
     * Adds a service with a fixed url, user and password, status 0, both upload flags false, the
     * given standard engine count and 1 as the last value.
     */
    private static void addRemoteEngine(UUID id, String name, int numStandardEngines) throws Exception {
        run(() -> {
            db.addRemoteEngineService(id, name, "url", "user", "pw", 0, false, false, at(0), numStandardEngines, 1);
            return null;
        });
    }

    /**
     * Updates the engine with fixed values. updatedAt is the new time, lastUpdatedAt the time the
     * caller last saw, and jobId may be null.
     */
    private static boolean updateEngine(String name, int updatedAt, int lastUpdatedAt, Long jobId) throws Exception {
        return run(() -> db.updateEngine(name, "host2", "core2", FMEEngineType.STANDARD, 2, "windows", 7071, 5, 5,
            FMEEngineState.CONNECTED, at(updatedAt), at(lastUpdatedAt), "{}", 2048, 8, jobId));
    }

    @Test
    void remoteEngineServiceIsAddedChangedCountedAndProxied() throws Exception {
        UUID east = UUID.randomUUID();
        UUID west = UUID.randomUUID();
        addRemoteEngine(east, "east", 2);
        addRemoteEngine(west, "west", 3);
        assertEquals(List.of("east", "west"), column(1, rows(() -> db.getRemoteEngineInfos())));
        // 2 + 3 = 5 standard engines across both services.
        assertEquals(List.of("5"), rows(() -> db.getNumStandardEnginesRemoteEngines()));
        // Leaving out east leaves west's 3.
        assertEquals(List.of("3"), rows(() -> db.getNumStandardEnginesOtherRemoteEngines(east)));

        run(() -> {
            db.updateRemoteEngineService(east, "east2", "url2", "admin", "pw2", 1, true, false, at(1), 4, 2);
            // The && chain stops at the first false, so each later update runs only if the earlier
            // ones matched a row.
            return db.updateRemoteEngineStatus(2, east, at(2))
                && db.updateRemoteEngineConnectionPassword("pw3", east, at(3))
                && db.updateRemoteEngineUploadedConfig(false, east, at(4))
                && db.updateRemoteEngineUploadedKey(true, east, at(5));
        });
        // An unknown service id matches no row, so false is returned.
        assertFalse(run(() -> db.updateRemoteEngineStatus(2, UUID.randomUUID(), at(0))));
        // The row shows the password from the later call, status 2, the config flag false and the
        // key flag true, and the time of the last call, ts(5), so every update stamps the row.
        assertEquals(List.of(east + " east2 url2 admin pw3 2 false true " + ts(5) + " 4 2"),
            rows(() -> db.getRemoteEngineInfoByID(east)));
        // every service must upload its configuration, then its keys, again
        run(() -> db.updateRemoteEngineUploadedConfig(true, west, at(0))
            && db.updateRemoteEngineUploadedKey(true, west, at(0)));
        // west had both flags true. After the two resets both read false and its time is ts(7),
        // the key reset's time.
        assertTrue(run(() -> db.resetAllRemoteEngineConfigs(at(6)) && db.resetAllRemoteEngineKeys(at(7))));
        assertEquals(List.of(west + " west url user pw 0 false false " + ts(7) + " 3 1"),
            rows(() -> db.getRemoteEngineInfoByID(west)));

        run(() -> {
            db.addRemoteEngineProxy(east, new FMEProxyConfig(true, "proxy", List.of("a", "b"), 3128, "http", true,
                new FMEProxyCredentials("proxyuser", "proxypass", AuthenticationMethod.BASIC)));
            db.addRemoteEngineQueues(east, 1);
            db.removeRemoteEngineQueuesById(east);
            db.addRemoteEngineQueues(east, 1); // would be a duplicate if still there
            return null;
        });
        // startsWith leaves the tail of the row unchecked; the host list is expected joined by a
        // bar.
        assertTrue(rows(() -> db.getRemoteEngineConnectionProxyByID(east)).get(0)
            .startsWith(east + " true proxy a|b 3128 http true proxyuser proxypass BASIC "));
        run(() -> {
            db.deleteRemoteEngineProxy(east);
            return null;
        });
        assertEquals(List.of(), rows(() -> db.getRemoteEngineConnectionProxyByID(east)));
    }

    @Test
    void uploadsToRemoteEnginesAreTrackedPerKind() throws Exception {
        UUID east = UUID.randomUUID();
        UUID west = UUID.randomUUID();
        // The insert results are chained but not asserted; only the updates below are checked.
        run(() -> db.insertRemoteEngineItem(7, east, false, at(0)) && db.insertRemoteEngineItem(7, west, true, at(0))
            && db.insertRemoteEngineNamedConnection(8, east, false, at(0))
            && db.insertRemoteEngineWebService("ws", east, false, at(0))
            && db.insertRemoteEngineWebService("ws", west, true, at(0))
            && db.insertRemoteEnginePackage(9, east, false, at(0)));
        assertTrue(run(() -> db.updateRemoteEngineItem(7, east, true, at(1))
            && db.updateRemoteEngineNamedConnection(8, east, true, at(1))
            && db.updateRemoteEngineWebService("ws", east, true, at(1))
            && db.updateRemoteEnginePackage(9, east, true, at(1))));
        // west has no package record, so the update matches nothing and returns false.
        assertFalse(run(() -> db.updateRemoteEnginePackage(9, west, true, at(1))));
        // The common tail of each upload row: service id, uploaded flag true and the update time
        // ts(1).
        String uploaded = " " + east + " true " + ts(1);
        assertEquals(List.of("7" + uploaded, "8" + uploaded, "ws" + uploaded, "9" + uploaded), run(() -> List.of(
            rows(db.getRemoteEngineItem(7, east)).get(0), rows(db.getRemoteEngineNamedConnection(8, east)).get(0),
            rows(db.getRemoteEngineWebService("ws", east)).get(0), rows(db.getRemoteEnginePackage(9, east)).get(0))));

        // deleted by item, connection, service or package, from every remote engine
        assertTrue(run(() -> db.deleteRemoteEngineItems(7)));
        // next() on a fresh result set is false, so west's item row is gone as well.
        assertFalse(run(() -> db.getRemoteEngineItem(7, west).next()));
        assertTrue(run(() -> db.deleteRemoteEngineNamedConnection(8)));
        // The only connection record was already deleted, so deleting all finds nothing and
        // returns false.
        assertFalse(run(() -> db.deleteAllRemoteEngineNamedConnection()));
        assertTrue(run(() -> db.deleteRemoteEngineWebService("ws")));
        // A second delete of the same service finds nothing and returns false.
        assertFalse(run(() -> db.deleteRemoteEngineWebService("ws")));
        run(() -> db.insertRemoteEngineWebService("ws2", east, false, at(0)));
        // ws2 is there to delete, so this returns true.
        assertTrue(run(() -> db.deleteAllRemoteEngineWebService()));
        assertTrue(run(() -> db.deleteRemoteEnginePackage(9)));
        assertFalse(run(() -> db.getRemoteEnginePackage(9, east).next()));
    }

    @Test
    void enginesAreRegisteredUpdatedWhileCurrentCountedAndRemoved() throws Exception {
        // Names starting with d become dynamic. standard-2 starts disconnected, and the dynamic
        // engine is stamped at(5) while the others get at(0).
        for (String name : List.of("standard-1", "standard-2", "dynamic-1")) {
            boolean dynamic = name.startsWith("d");
            run(() -> db.insertEngine(name, "host", "core1", dynamic ? FMEEngineType.DYNAMIC : FMEEngineType.STANDARD,
                1, "linux", 7070, 10, 10, name.equals("standard-2") ? FMEEngineState.DISCONNECTED
                : FMEEngineState.CONNECTED, at(dynamic ? 5 : 0), "{}", 1024, 4));
        }
        assertTrue(run(() -> db.engineExists("standard-1")));
        // The count includes the disconnected standard-2, giving 2.
        assertEquals(List.of("2"), rows(() -> db.getNumStandardEngines()));
        assertEquals(1, run(() -> db.getNumDynamicEnginesAlive()));
        // Type 0 counts standard engines here: only standard-1 is connected until standard-2 is
        // updated to connected, after which the count becomes 2.
        assertEquals(List.of("1"), rows(() -> db.getNumConnectedEnginesByType(0)));

        // an update or delete holds only while the engine's updated_at is the one last read
        assertFalse(updateEngine("standard-2", 1, -1, 42L));
        assertTrue(updateEngine("standard-2", 1, 0, 42L));
        // Type and state are stored as 0, updated_at is ts(1), and the job id is 42.
        assertEquals(List.of("standard-2 host2 core2 0 2 windows 7071 5 5 0 " + ts(1) + " {} 2048 8 42"),
            rows(() -> db.getEngineByName("standard-2")));
        // The last-read time 1 matches the stored one, and a null job id reads back as null.
        assertTrue(updateEngine("standard-2", 2, 1, null));
        assertTrue(rows(() -> db.getEngineByName("standard-2")).get(0).endsWith(" 8 null"));
        assertEquals(List.of("2"), rows(() -> db.getNumConnectedEnginesByType(0)));
        // The stored time is now at(2), so a delete with the older at(1) fails, while the next one
        // with at(2) succeeds.
        assertFalse(run(() -> db.deleteEngine("standard-2", at(1))));
        assertTrue(run(() -> db.deleteEngine("standard-2", at(2))));
        // engines not heard from since the given time
        assertTrue(run(() -> db.deleteEnginesByUpdatedAt(at(1))));
        assertFalse(run(() -> db.deleteEnginesByUpdatedAt(at(1))));
        assertEquals(List.of("dynamic-1"), column(0, rows(() -> db.getEngineByName("dynamic-1"))));
        assertEquals(List.of(), rows(() -> db.getEngineByName("standard-1")));
    }
}
