/*
 * Checks how cleanup tasks and the single cleanup config row are stored and read back through db.
 * Each step goes through run, so it commits before the next step reads. That is why the order of
 * calls inside a test matters. The helper tasks turns each task row into one string, and
 * storedConfig does the same for each config row, so a whole table state can be checked with one
 * assertEquals. The @BeforeAll of the base class gives this class a fresh schema, which is why the
 * config starts with no rows.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Cleanup tasks and the cleanup configuration.
 */
class CleanupTest extends DatabaseTestBase {

    /**
     * Builds one string per row in the form "category/name description enabled source dest filter
     * maxage compress type". A SQL NULL text column shows as "null" through string concatenation.
     * A NULL number or boolean column would show as 0 or false.
     */
    private static List<String> tasks(ResultSet rs) throws SQLException {
        List<String> tasks = new ArrayList<>();
        // Putting the caller's existing result set in the try header closes it even when a getter
        // throws SQLException.
        try (rs) {
            while (rs.next()) {
                tasks.add(rs.getString("category") + "/" + rs.getString("name") + " " + rs.getString("description")
                    + " " + rs.getBoolean("is_enabled") + " " + rs.getString("sourcelocator") + " "
                    + rs.getString("destlocator") + " " + rs.getString("filefilter") + " " + rs.getLong("maxage") + " "
                    + rs.getBoolean("compressfiles") + " " + rs.getLong("type"));
            }
        }
        return tasks;
    }

    /**
     * Returns a config whose numbers are base plus a fixed offset, so base 10 gives watch 10, task
     * 11, warning 12 and 13, critical 14 and 15. The critical topic is always null and the
     * critical op is always "AND". warningOp is left as an Object so a test can pass a String, a
     * StringBuilder or null.
     */
    private static IFMECleanupConfig config(long base, Object warningOp) {
        return new IFMECleanupConfig() {
            public long getWatchInterval() {
                return base;
            }

            public long getTaskInterval() {
                return base + 1;
            }

            public String getWarningNotificationTopic() {
                return "DISK_WARNING";
            }

            public long getWarningMinDiskSizeGigabyte() {
                return base + 2;
            }

            public long getWarningMinDiskSizePercent() {
                return base + 3;
            }

            public Object getWarningOp() {
                return warningOp;
            }

            public String getCriticalNotificationTopic() {
                return null;
            }

            public long getCriticalMinDiskSizeGigabyte() {
                return base + 4;
            }

            public long getCriticalMinDiskSizePercent() {
                return base + 5;
            }

            public Object getCriticalOp() {
                return "AND";
            }
        };
    }

    /**
     * Reads every config row and joins its first ten columns with single spaces. It returns an
     * empty list when no config has been written.
     */
    private static List<String> storedConfig() throws Exception {
        return run(() -> {
            List<String> rows = new ArrayList<>();
            try (ResultSet rs = db.getCleanupConfig()) {
                while (rs.next()) {
                    StringBuilder row = new StringBuilder();
                    // JDBC column indexes start at 1, so the loop covers columns 1 through 10.
                    for (int i = 1; i <= 10; i++) {
                        row.append(i > 1 ? " " : "").append(rs.getString(i));
                    }
                    rows.add(row.toString());
                }
            }
            return rows;
        });
    }

    @Test
    void cleanupTaskIsInsertedReadUpdatedAndDeleted() throws Exception {
        run(() -> {
            // The third task reuses the name "logs" under a different category. This shows that a
            // name only has to be unique within its category.
            db.insertCleanupTask("System", "logs", "old logs", true, "resources/logs", "archive", "*.log", 86400, true, 1);
            db.insertCleanupTask("System", "jobs", "old jobs", false, "resources/jobs", null, null, 3600, false, 2);
            db.insertCleanupTask("Other", "logs", "same name", true, "resources/other", null, "*", 60, false, 1);
            return null;
        });
        // The row ID is kept so the test can later show that the update changed this row and did
        // not replace it.
        long id = run(() -> {
            try (ResultSet rs = db.getCleanupTaskIDByName("System", "logs")) {
                // next() is not checked because the insert above guarantees the row exists.
                rs.next();
                return rs.getLong(1);
            }
        });
        assertEquals(List.of("System/logs old logs true resources/logs archive *.log 86400 true 1"),
            run(() -> tasks(db.getCleanupTask("System", "logs"))));
        // Only the "category/name" part of each row is compared. The test expects the rows sorted
        // by category, then by name.
        assertEquals(List.of("Other/logs", "System/jobs", "System/logs"),
            run(() -> tasks(db.getAllCleanupTasks())).stream().map(t -> t.split(" ")[0]).toList());

        run(() -> {
            // The task is found by category and name. Passing null for the destination clears the
            // earlier "archive" value.
            db.updateCleanupTask("System", "logs", "logs", false, "resources/logs2", null, "*.txt", 10, false, 3);
            // Updating a task that does not exist throws nothing here.
            db.updateCleanupTask("System", "missing", "nothing", true, null, null, null, 1, true, 1);
            return null;
        });
        assertEquals(List.of("System/logs logs false resources/logs2 null *.txt 10 false 3"),
            run(() -> tasks(db.getCleanupTask("System", "logs"))));
        // The ID is the same as before the update, so the row was changed in place.
        assertEquals(id, run(() -> {
            try (ResultSet rs = db.getCleanupTaskIDByName("System", "logs")) {
                rs.next();
                return rs.getLong(1);
            }
        }));

        // category and name are the key: a second task under the same pair is refused
        FMEServerException e = assertThrows(FMEServerException.class, () -> run(() -> {
            db.insertCleanupTask("System", "logs", "again", true, null, null, null, 1, true, 1);
            return null;
        }));
        // run wraps the driver error in FMEServerException and keeps the SQLException as its
        // cause.
        assertInstanceOf(SQLException.class, e.getCause());

        // The delete returns true when a row was removed and false when nothing matched.
        assertTrue(run(() -> db.deleteCleanupTask("System", "logs")));
        assertFalse(run(() -> db.deleteCleanupTask("System", "logs")));
        assertEquals(List.of(), run(() -> tasks(db.getCleanupTask("System", "logs"))));
        assertFalse(run(() -> db.getCleanupTaskIDByName("System", "logs").next()));
        // The task with the same name under "Other" is still there after the "System" task is
        // deleted.
        assertEquals(List.of("Other/logs same name true resources/other null * 60 false 1"),
            run(() -> tasks(db.getCleanupTask("Other", "logs"))));
    }

    @Test
    void cleanupConfigIsWrittenWholeAndKeptAsOneRow() throws Exception {
        assertEquals(List.of(), storedConfig());
        // The first write creates the row. The null critical topic is read back as "null".
        assertTrue(run(() -> db.updateCleanupConfig(config(10, "OR"))));
        assertEquals(List.of("10 11 DISK_WARNING 12 13 OR null 14 15 AND"), storedConfig());
        // A second write replaces the values and still leaves one row. A StringBuilder op is
        // stored as its text, "AND".
        assertTrue(run(() -> db.updateCleanupConfig(config(20, new StringBuilder("AND")))));
        assertEquals(List.of("20 21 DISK_WARNING 22 23 AND null 24 25 AND"), storedConfig());
        // an operator that is missing fails before anything is written
        assertThrows(NullPointerException.class, () -> run(() -> db.updateCleanupConfig(config(30, null))));
        // The row still holds the base-20 values, so the NullPointerException left the table
        // unchanged.
        assertEquals(List.of("20 21 DISK_WARNING 22 23 AND null 24 25 AND"), storedConfig());
    }
}
