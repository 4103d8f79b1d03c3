/*
 * Tests the schedule task store against the test database. One test takes a single task through
 * add, lookup, update, metrics, disabling, tags and removal. The other seeds four tasks and checks
 * the listings by identity, sort key, filter, page and count, and then the statistics. Users,
 * their tokens and the SCHEDULE category are inserted once for the class. The schedule tables are
 * emptied before each test, so every test starts with no tasks or tags. Each task is added
 * together with an application resource named by its ID and owned by the task's owner. Helpers
 * turn result sets into names, counts or one joined row, so assertions compare plain strings.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.schedule.FMETriggerRecurrenceType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Schedules: tasks, their metrics and tags, and the filtered, sorted and paged listings.
 */
class SchedulesTest extends DatabaseTestBase {
    /**
     * The owner IDs are random for each run, so tests only compare against these constants and
     * never against literal UUIDs.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    /**
     * Base time in milliseconds; each task starts a given number of seconds after it, so their
     * start order is fixed by the start argument alone.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * ID of the SCHEDULE category, set once in addUsersTokensAndCategory and used by add for every
     * task's application resource.
     */
    private static long schedules;

    @BeforeAll
    static void addUsersTokensAndCategory() throws Exception {
        // Alice gets two tokens and bob one; the listing test builds restricted-token identities
        // from these token strings.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_usertoken (token_id, useraccount_id, token) VALUES ('" + UUID.randomUUID() + "', '"
                + ALICE + "', 'alice-token-1'), ('" + UUID.randomUUID() + "', '" + ALICE + "', 'alice-token-2'), ('"
                + UUID.randomUUID() + "', '" + BOB + "', 'bob-token')");
        // The category ID is read in the same transaction as the insert, so the last-insert ID
        // belongs to this category.
        schedules = run(() -> {
            db.addCategory("SCHEDULE", null);
            return db.getCategoryLastInsertID();
        });
    }

    @BeforeEach
    void emptyScheduleTables() throws SQLException {
        // CASCADE also empties tables that reference these by foreign key. Users, tokens and the
        // category are kept across tests.
        sql("TRUNCATE fme_scheduled_tasks, fme_schedule_tags CASCADE");
    }

    /**
     * Adds a task and its application resource in one transaction and returns the task's random
     * ID. Start is in seconds after T0; for example, start 3 gives T0 + 3000 ms, so Zeta (3) lists
     * before a-backup (1) when the newest start comes first.
     */
    private static UUID add(UUID owner, String category, String name, String workspace, int start,
            FMETriggerRecurrenceType type) throws Exception {
        UUID id = UUID.randomUUID();
        run(() -> {
            db.addScheduleTask(id, category, name, "about " + name, owner, workspace, new Date(T0 + start * 1000L), null,
                "0 0 * * *", null, 0, true, false, type, null, new Timestamp(T0));
            // the task's application resource, named by its ID, which its owner owns
            db.addApplicationResource(id.toString(), null, null, schedules, owner);
            return null;
        });
        return id;
    }

    /**
     * A plain user login, with no restricted token.
     */
    private static IFMEIdentity user(String name) {
        return identity(IFMEIdentity.LoginType.USER, name, null);
    }

    /**
     * Optional.ofNullable turns a null token into an empty Optional, which the listing test uses
     * for a restricted-token identity with no token.
     */
    private static IFMEIdentity identity(IFMEIdentity.LoginType type, String name, String token) {
        return new IFMEIdentity() {
            public LoginType getLoginType() {
                return type;
            }

            public String getUserName() {
                return name;
            }

            public Optional<String> getRestrictedToken() {
                return Optional.ofNullable(token);
            }
        };
    }

    /**
     * Collects the name column row by row, keeping the query's order for the assertions, and
     * closes the result set afterwards.
     */
    private static List<String> names(ResultSet rs) throws SQLException {
        List<String> names = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                names.add(rs.getString("name"));
            }
        }
        return names;
    }

    /**
     * Reads the first column of the first row, as returned by a count query. It assumes the result
     * has at least one row.
     */
    private static long count(ResultSet rs) throws SQLException {
        try (rs) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /**
     * Flattens one task into a space-separated string, or returns null when no task has that
     * category and name. The owner shows only as whether it equals BOB, so the random UUIDs never
     * appear. The four metrics are joined with slashes, so a fresh task ends in 0/0/0/0.
     */
    private static String row(String category, String name) throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getScheduleTaskByName(category, name)) {
                if (!rs.next()) {
                    return null;
                }
                return rs.getString("description") + " " + db.getUuid(rs, "owner_id").equals(BOB) + " "
                    + rs.getString("workspace") + " " + rs.getTimestamp("endtime") + " " + rs.getString("repeat_interval")
                    + " " + rs.getInt("repeat_interval_value") + " " + rs.getBoolean("is_enabled") + " "
                    + rs.getBoolean("skip_if_job_running") + " " + rs.getInt("recurrence_type") + " "
                    + rs.getObject("definition_id") + " " + rs.getLong("total_run_time") + "/"
                    + rs.getLong("total_cpu_time") + "/" + rs.getLong("total_peak_mem_usage") + "/" + rs.getLong("num_runs");
            }
        });
    }

    /**
     * Pairs alternating keys and values into a map; no arguments give an empty filter, and an odd
     * count throws at keysAndValues[i + 1].
     */
    private static Map<String, String> filter(String... keysAndValues) {
        Map<String, String> filter = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            filter.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return filter;
    }

    /**
     * Start is the row offset and num the page size; names come back in listing order.
     */
    private static List<String> tasks(IFMEIdentity identity, String sort, long start, long num, String... filter)
            throws Exception {
        return run(() -> names(db.getScheduleTasks(filter(filter), sort, identity, start, num)));
    }

    @Test
    void scheduleTaskIsAddedReadUpdatedMeasuredTaggedAndRemoved() throws Exception {
        UUID id = add(ALICE, "Utilities", "nightly", "Samples/austin.fmw", 0, FMETriggerRecurrenceType.CRON);
        assertTrue(run(() -> db.scheduleTaskExists(id)));
        assertEquals(Optional.of(id), run(() -> db.getScheduleTaskID("Utilities", "nightly")));
        assertEquals(Optional.of("nightly"), run(() -> db.getScheduleNameByTaskID(id)));
        assertEquals(Optional.of(ALICE), run(() -> db.getScheduleOwnerIDByTaskID(id)));
        // A fresh task is not bob's, has no end time, a null interval with value 0, is enabled,
        // does not skip, has recurrence type 0 for CRON, no definition and zero metrics.
        assertEquals("about nightly false Samples/austin.fmw null null 0 true false 0 null 0/0/0/0",
            row("Utilities", "nightly"));

        run(() -> {
            // The update also moves the owner to BOB, sets an end time of T0 + 9000, disables the
            // task and switches it to INTERVAL with definition 7.
            db.updateScheduleTask(id, "changed", BOB, "Samples/other.fmw", null, new Date(T0 + 9000), null, "minute",
                15, false, true, FMETriggerRecurrenceType.INTERVAL, 7L, new Timestamp(T0 + 1000));
            return null;
        });
        // INTERVAL is stored as 2, the same ordinal mapping that the statistics check turns back
        // into enum names.
        assertEquals("changed true Samples/other.fmw " + new Timestamp(T0 + 9000) + " minute 15 false true 2 7 0/0/0/0",
            row("Utilities", "nightly"));

        // metrics add up run by run, are replaced whole, and reset
        assertTrue(run(() -> db.updateScheduleMetrics(10, 5, 100, "Utilities", "nightly")));
        // Metrics add up per run: 10+20=30 run time, 5+6=11 CPU time, and 100+50=150 peak memory
        // (summed, not the maximum), with 2 runs counted.
        assertTrue(run(() -> db.updateScheduleMetrics(20, 6, 50, "Utilities", "nightly")));
        assertTrue(row("Utilities", "nightly").endsWith(" 30/11/150/2"));
        // Replacing sets all four values, the run count included, so it becomes 4 rather than
        // growing.
        assertTrue(run(() -> db.replaceScheduleMetrics("Utilities", "nightly", 1, 2, 3, 4)));
        assertTrue(row("Utilities", "nightly").endsWith(" 1/2/3/4"));
        assertTrue(run(() -> db.resetScheduleMetrics("Utilities", "nightly")));
        assertTrue(row("Utilities", "nightly").endsWith(" 0/0/0/0"));
        // Every metric call returns false when the category or the name matches no task.
        assertFalse(run(() -> db.updateScheduleMetrics(1, 1, 1, "Utilities", "missing")));
        assertFalse(run(() -> db.replaceScheduleMetrics("Other", "nightly", 1, 1, 1, 1)));
        assertFalse(run(() -> db.resetScheduleMetrics("Utilities", "missing")));
        // Disabling by name also reports whether a task matched.
        assertTrue(run(() -> db.disableScheduleTaskByName("Utilities", "nightly")));
        assertFalse(run(() -> db.disableScheduleTaskByName("Utilities", "missing")));

        // tags: set up directly
        UUID daily = run(() -> db.createScheduleTag("daily"));
        UUID backup = run(() -> db.createScheduleTag("backup"));
        // Tag IDs are keyed by tag name.
        assertEquals(Map.of("daily", daily, "backup", backup), run(() -> db.getAllScheduleTagIds()));
        // Each row links the task's ID to a tag's ID.
        sql("INSERT INTO fme_schedule_assigned_tags (task_id, tag_id) VALUES ('" + id + "', '" + daily + "'), ('" + id
            + "', '" + backup + "')");
        // Tags come back sorted by name: backup before daily, although daily was assigned first.
        assertEquals(List.of("backup", "daily"), run(() -> db.getTagsByScheduleID(id)));
        run(() -> {
            // Deleting the tag by name also drops its assignment to the task, as the next check
            // shows.
            db.deleteScheduleTag("daily");
            return null;
        });
        assertEquals(List.of("backup"), run(() -> db.getTagsByScheduleID(id)));
        assertEquals(Map.of("backup", backup), run(() -> db.getAllScheduleTagIds()));

        // Removal reports true once; a second removal of the same ID finds nothing and reports
        // false.
        assertTrue(run(() -> db.removeScheduleTaskByID(id)));
        assertFalse(run(() -> db.removeScheduleTaskByID(id)));
        assertFalse(run(() -> db.scheduleTaskExists(id)));
        // The removed task keeps no tag assignments.
        assertEquals(List.of(), run(() -> db.getTagsByScheduleID(id)));
        assertEquals(Optional.empty(), run(() -> db.getScheduleTaskID("Utilities", "nightly")));
        assertEquals(Optional.empty(), run(() -> db.getScheduleNameByTaskID(id)));
        assertEquals(Optional.empty(), run(() -> db.getScheduleOwnerIDByTaskID(id)));
        // row returns null because no task matches any more.
        assertNull(row("Utilities", "nightly"));
    }

    @Test
    void scheduleListsAreFilteredSortedPagedAndCounted() throws Exception {
        // Start seconds 1 to 4 fix the default order; the trigger task has no workspace, which
        // marks it as an automation task.
        add(ALICE, "Utilities", "a-backup", "Samples/a.fmw", 1, FMETriggerRecurrenceType.CRON);
        add(ALICE, "Automations", "trigger", null, 2, FMETriggerRecurrenceType.INTERVAL);
        UUID zeta = add(ALICE, "Reports", "Zeta", "Samples/z.fmw", 3, FMETriggerRecurrenceType.CRON);
        add(BOB, "Utilities", "bobs", "Samples/b.fmw", 4, FMETriggerRecurrenceType.BASIC_CRON);
        IFMEIdentity alice = user("alice");

        // schedule tasks leave out automation tasks (no workspace); newest start first by default
        assertEquals(List.of("Zeta", "a-backup"), tasks(alice, null, 0, 10));
        // a-backup sorts before Zeta, so name sorting does not follow plain character codes, in
        // which uppercase Z comes before lowercase a.
        assertEquals(List.of("a-backup", "Zeta"), tasks(alice, "name", 0, 10));
        // A leading minus reverses the order.
        assertEquals(List.of("Zeta", "a-backup"), tasks(alice, "-name", 0, 10));
        // A key prefixed with + that names no known field still gives a fixed order, here a-backup
        // then Zeta.
        assertEquals(List.of("a-backup", "Zeta"), tasks(alice, "+other", 0, 10));
        // Offset 1 with page size 1 skips a-backup and returns the second name.
        assertEquals(List.of("Zeta"), tasks(alice, "name", 1, 1));
        assertEquals(List.of("a-backup"), tasks(alice, null, 0, 10, "SCHEDULE_CATEGORY", "Utilities"));
        assertEquals(List.of("a-backup"), tasks(alice, null, 0, 10, "SCHEDULE_CATEGORY", "Utilities",
            "SCHEDULE_OWNER", "alice"));
        // Alice cannot see bob's task, so filtering her listing by owner bob gives nothing.
        assertEquals(List.of(), tasks(alice, null, 0, 10, "SCHEDULE_OWNER", "bob"));
        assertEquals(List.of("bobs"), tasks(user("bob"), null, 0, 10, "SCHEDULE_OWNER", "bob"));
        // A page size of 0 returns no rows; it does not mean no limit.
        assertEquals(List.of(), tasks(alice, null, 0, 0));
        // a restricted token sees what its owner sees; an unknown token sees nothing
        IFMEIdentity token = identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, null, "alice-token-2");
        // Alice's second token sees exactly what alice sees.
        assertEquals(List.of("Zeta", "a-backup"), tasks(token, null, 0, 10));
        // A restricted-token identity with no token sees no tasks.
        assertEquals(List.of(), tasks(identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, null, null), null, 0, 10));
        // The count leaves out the automation task too: 2, not 3.
        assertEquals(2, run(() -> count(db.getNumScheduleTasks(filter(), token))));
        assertEquals(1, run(() -> count(db.getNumScheduleTasks(filter("SCHEDULE_CATEGORY", "Reports"), alice))));

        // with the automation tasks
        assertEquals(List.of("Zeta", "trigger", "a-backup"),
            run(() -> names(db.getScheduleAndAutomationTasks(null, alice, 0, 10))));
        // Descending by name gives Zeta, trigger, a-backup; offset 1 with size 1 picks trigger.
        assertEquals(List.of("trigger"), run(() -> names(db.getScheduleAndAutomationTasks("-name", alice, 1, 1))));
        assertEquals(List.of(), run(() -> names(db.getScheduleAndAutomationTasks(null, alice, 0, 0))));
        // This count includes the automation task, giving 3.
        assertEquals(3, run(() -> count(db.getNumScheduleAndAutomationTasks(alice))));
        // carol has no account, so she sees none.
        assertEquals(0, run(() -> count(db.getNumScheduleAndAutomationTasks(user("carol")))));

        // a role granted on alice's task shows it to bob, by name and by token, but not as his own
        grant(zeta.toString(), BOB);
        // Bob's own task starts at 4, later than Zeta's 3, so it lists first by newest start.
        assertEquals(List.of("bobs", "Zeta"), tasks(user("bob"), null, 0, 10));
        IFMEIdentity bobsToken = identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, null, "bob-token");
        // Bob's token counts the granted task as well as his own.
        assertEquals(2, run(() -> count(db.getNumScheduleAndAutomationTasks(bobsToken))));
        // The owner filter keeps only tasks he owns, not the granted one.
        assertEquals(List.of("bobs"), tasks(bobsToken, null, 0, 10, "SCHEDULE_OWNER", "bob"));

        // by owner: every task of the owner, by category and name
        assertEquals(List.of("trigger", "Zeta", "a-backup"), run(() -> names(db.getScheduleTasksByOwner("alice", 0, 10))));
        // By owner, tasks are ordered by category and then name (Automations, Reports, Utilities),
        // including the automation task; offset 1 gives Zeta.
        assertEquals(List.of("Zeta"), run(() -> names(db.getScheduleTasksByOwner("alice", 1, 1))));
        assertEquals(List.of(), run(() -> names(db.getScheduleTasksByOwner("alice", 0, 0))));
        // The owner count includes the automation task.
        assertEquals(3, run(() -> count(db.getNumScheduleTasksByOwner("alice"))));
        // carol, who has no account, gets an empty listing.
        assertEquals(List.of("bobs"), run(() -> names(db.getAllScheduleTasks("bob"))));
        assertEquals(List.of(), run(() -> names(db.getAllScheduleTasks("carol"))));

        // statistics over all tasks
        run(() -> db.updateScheduleMetrics(10, 4, 7, "Reports", "Zeta"));
        // Disabling bobs leaves 3 of the 4 tasks enabled.
        run(() -> db.disableScheduleTaskByName("Utilities", "bobs"));
        // Expected: 4 tasks, 3 enabled, 1 run, and the totals 10, 4 and 7 from the single metrics
        // update on Zeta.
        assertEquals("4 3 1 10 4 7", run(() -> {
            try (ResultSet rs = db.getScheduledTaskStatistics()) {
                rs.next();
                return rs.getLong("num_tasks") + " " + rs.getLong("num_enabled") + " " + rs.getLong("num_runs") + " "
                    + rs.getLong("total_run_time") + " " + rs.getLong("total_cpu_time") + " "
                    + rs.getLong("total_peak_mem_usage");
            }
        }));
        // The first column is the stored ordinal, turned back into an enum name through values();
        // an ordinal out of range would throw. CRON, with two tasks, comes first.
        assertEquals(List.of("CRON=2", "BASIC_CRON=1", "INTERVAL=1"), run(() -> {
            List<String> counts = new ArrayList<>();
            try (ResultSet rs = db.getScheduleTaskCountsByRecurrenceType()) {
                while (rs.next()) {
                    counts.add(FMETriggerRecurrenceType.values()[rs.getInt(1)] + "=" + rs.getLong(2));
                }
            }
            return counts;
        }));
    }
}
