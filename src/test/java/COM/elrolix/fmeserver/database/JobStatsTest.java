/*
 * Checks job statistics, the pay-as-you-go licence flag, the count of alive dynamic engines,
 * client session properties and expiry-based session deletion against the database behind db. Each
 * database call goes through run, and the failing cases show that errors come back as
 * FMEServerException. Order matters inside each method: a stat or session property needs its row
 * from addJobStat or addClientSessionProp before it can be set or incremented, and reading a stat
 * with no row fails. The stored values are encoded, so the raw column is decoded with FMEStatUtils
 * before it is compared.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineState;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineType;
import COM.elrolix.fmeserver.encryption.FMEStatUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * Job stats and pay-as-you-go licence, client session properties.
 */
class JobStatsTest extends DatabaseTestBase {

    @Test
    void jobStatsAreStoredEncodedAndReadAsTheirTypes() throws Exception {
        // a stat with no row fails until it is added
        FMEServerException missing = assertThrows(FMEServerException.class, () -> run(() -> db.getCreditsRemaining()));
        // The SQLException raised by the read of a row that does not exist is kept as the cause,
        // not replaced.
        assertInstanceOf(SQLException.class, missing.getCause());

        run(() -> {
            db.addJobStat(JobStatType.AVAILABLE_CREDITS, "1000");
            db.addJobStat(JobStatType.DELTA_CREDITSUSED, "250");
            db.addJobStat(JobStatType.TOTAL_CREDITSUSED, "400");
            db.addJobStat(JobStatType.ONLINEMODE, "true");
            db.addJobStat(JobStatType.ALLOWNEGATIVECREDIT, "false");
            db.addJobStat(JobStatType.EXPIRYDATE, "2027-01-31");
            db.addJobStat(JobStatType.MAXNUMENGINES, "4");
            // This text cannot be parsed as a number, so getTimePrecision further down must fail
            // until the value is overwritten with a number.
            db.addJobStat(JobStatType.TIMEPRECISION, "not a number");
            return null;
        });
        // While online mode is true, the remaining credits are the available credits minus the
        // delta: 1000 - 250 = 750.
        assertEquals(750L, run(() -> db.getCreditsRemaining()));
        run(() -> {
            db.setJobStat(JobStatType.ONLINEMODE, false);
            return null;
        });
        assertFalse(run(() -> db.isOnlineMode()));
        // With online mode switched off, the total is subtracted instead: 1000 - 400 = 600.
        assertEquals(600L, run(() -> db.getCreditsRemaining()));
        // incrementJobStat returns the new total, 400 + 50 = 450, and the remaining credits drop
        // by the same 50, to 550.
        assertEquals(450L, run(() -> db.incrementJobStat(JobStatType.TOTAL_CREDITSUSED, 50)));
        assertEquals(550L, run(() -> db.getCreditsRemaining()));
        assertFalse(run(() -> db.allowNegativeCredit()));
        assertEquals("2027-01-31", run(() -> db.getExpiryDate()));
        assertEquals(4, run(() -> db.getMaxNumberDynamicEngines()));
        assertThrows(FMEServerException.class, () -> run(() -> db.getTimePrecision()));
        run(() -> {
            // setJobStat takes typed values (a boolean above, a long here), so the text that could
            // not be parsed is replaced by a number that reads back as 60.
            db.setJobStat(JobStatType.TIMEPRECISION, 60L);
            return null;
        });
        assertEquals(60L, run(() -> db.getTimePrecision()));

        // the stored value reads back only with its own UUID
        run(() -> {
            try (ResultSet rs = db.getJobStatByType(JobStatType.AVAILABLE_CREDITS)) {
                assertTrue(rs.next());
                // Column 3 holds the encoded value and column 4 the UUID it was encoded with, so
                // the raw column must differ from the plain text.
                assertNotEquals("1000", rs.getString(3));
                assertEquals("1000", FMEStatUtils.decodeStat(rs.getString(3), rs.getString(4)));
                // Decoding with any key other than the row's own UUID must throw rather than
                // return some other text.
                assertThrows(FMEServerException.class,
                    () -> FMEStatUtils.decodeStat(rs.getString(3), "0123456789abcdef0123456789abcdef"));
            }
            return null;
        });
    }

    @Test
    void paygLicenceIsSwitchedOnAndOff() throws Exception {
        // Without a license_payg_is_enabled config row the flag cannot be read and the call
        // throws. addConfig supplies the row that enable and disable then change.
        assertThrows(FMEServerException.class, () -> run(() -> db.isPAYGLicenseEnabled()));
        run(() -> db.addConfig("license_payg_is_enabled", "false"));
        assertFalse(run(() -> db.isPAYGLicenseEnabled()));
        run(() -> {
            db.enablePAYGLicense();
            return null;
        });
        assertTrue(run(() -> db.isPAYGLicenseEnabled()));
        run(() -> {
            db.disablePAYGLicense();
            return null;
        });
        assertFalse(run(() -> db.isPAYGLicenseEnabled()));
    }

    @Test
    void dynamicEnginesAliveAreCounted() throws Exception {
        run(() -> {
            // Both engines are connected, and only the DYNAMIC one may be counted, so a count of 1
            // shows the type is filtered.
            db.insertEngine("dynamic-1", "host", "manager", FMEEngineType.DYNAMIC, 1, "linux", 7070, 10, 10,
                FMEEngineState.CONNECTED, new Date(), "", 1024L, 2L);
            return db.insertEngine("standard-1", "host", "manager", FMEEngineType.STANDARD, 1, "linux", 7071, 10, 10,
                FMEEngineState.CONNECTED, new Date(), "", 1024L, 2L);
        });
        assertEquals(1L, run(() -> db.getNumDynamicEnginesAlive()));
    }

    /**
     * Reads the first row for the type and decodes column 3 with the UUID in column 4, or returns
     * null when the type has no row.
     */
    private static String sessionProp(ClientSessionPropType type) throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getClientSessionPropByType(type)) {
                return rs.next() ? FMEStatUtils.decodeStat(rs.getString(3), rs.getString(4)) : null;
            }
        });
    }

    @Test
    void clientSessionPropertiesAreSetAndReadAndSessionsDeletedByExpiry() throws Exception {
        run(() -> {
            db.addClientSessionProp(ClientSessionPropType.NUM_SESSIONS, "1");
            db.addClientSessionProp(ClientSessionPropType.CLIENT_PROPERTIES, "{}");
            // Both a number and a map are accepted, and the map is read back as JSON text that is
            // parsed below.
            db.setClientSessionProp(ClientSessionPropType.NUM_SESSIONS, 3);
            db.setClientSessionProp(ClientSessionPropType.CLIENT_PROPERTIES, Map.of("theme", "dark"));
            return null;
        });
        assertEquals("3", sessionProp(ClientSessionPropType.NUM_SESSIONS));
        assertEquals("dark", new JSONObject(sessionProp(ClientSessionPropType.CLIENT_PROPERTIES)).getString("theme"));

        // client sessions are deleted once their expiry has passed
        sql("INSERT INTO fme_client_sessions (id, client_num, expiry) VALUES (gen_random_uuid(), 1, now() - interval '1 hour'), "
            + "(gen_random_uuid(), 2, now() + interval '1 hour')");
        // A null cutoff deletes nothing and reports false.
        assertFalse(run(() -> db.deleteClientSessionByExpiry(null)));
        // Two hours ago lies before both expiries, so no row matches.
        assertFalse(run(() -> db.deleteClientSessionByExpiry(new Date(System.currentTimeMillis() - 2 * 3600000))));
        // Now is past only the session that expired an hour ago, so only client 1 is deleted and
        // client 2 remains.
        assertTrue(run(() -> db.deleteClientSessionByExpiry(new Date())));
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("SELECT client_num FROM fme_client_sessions")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertFalse(rs.next());
        }
    }
}
