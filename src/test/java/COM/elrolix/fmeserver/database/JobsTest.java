/*
 * Exercises the job tables through db: snapshot job counts per source type, the usage statistics
 * ID, completed jobs in history, and queued, pulled and running jobs, together with the filter and
 * sort builder behind getJobs and getNumJobs. The helpers queue and complete insert jobs whose
 * values are fixed apart from the few each test varies, and ids and count turn the returned result
 * sets into plain values and close them. Each test starts from truncated job tables, while the
 * users and the scheduled task created once per class stay for every test. Dates are whole seconds
 * after the fixed T0, so the orders by start and finish are known in advance.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEJobRouterTagType;
import COM.elrolix.fmeserver.api.IFMETransformationRequest.ResultMode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Snapshot job counts, usage statistics ID, completed jobs, queued and running jobs.
 */
class JobsTest extends DatabaseTestBase {
    /**
     * Fixed for the whole class; user filters and deletes match these users by their usernames,
     * alice and bob.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final UUID TASK = UUID.randomUUID();
    /**
     * A fixed epoch in milliseconds; at adds whole seconds to it, so dates compare predictably.
     */
    private static final long T0 = 1_700_000_000_000L;

    @BeforeAll
    static void addUsersAndSchedule() throws SQLException {
        // User and task rows are inserted once per class and are not truncated, so their keys stay
        // valid in every test.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_scheduled_tasks (task_id) VALUES ('" + TASK + "')");
    }

    @BeforeEach
    void emptyJobTables() throws SQLException {
        // Truncating all four job tables before each test keeps counts, pages and groupings free
        // of rows left by other tests.
        sql("TRUNCATE fme_jobs, fme_job_history, fme_snapshot_job_counts, fme_usage_statistics");
    }

    private static Date at(int seconds) {
        // Multiplying by 1000L keeps the sum in long arithmetic; for example, at(20) is T0 + 20000
        // ms.
        return new Date(T0 + seconds * 1000L);
    }

    private static long queue(int status, String tag, String sourceType, String sourceId) throws Exception {
        return run(() -> {
            // Inserts into the queued table. In the checks below, status 2 reads as QUEUED and 11
            // as pulled, the 17 is read back as item_id once the job runs, and the result client
            // is client.host:7070.
            db.insertJob(at(0), null, null, status, "description", 0, "keyword", "{}", 100, 42, 60, 120, true, tag,
                FMEJobRouterTagType.STANDARD, "notify", null, 7070, "client.host", null, null, ALICE, BOB,
                ResultMode.ASYNCHRONOUS, null, null, "Samples", "queued.fmw", sourceType, sourceId, null, 0, 0, 0,
                17, 0, 0, 0, null, null);
            // Returns the id generated by this insert. Consecutive calls give consecutive ids, as
            // the queued test asserts.
            return db.getJobsLastInsertID();
        });
    }

    /**
     * Writes a history row under a chosen id, created at at(0) and started and finished at the
     * given seconds, in repository Samples with source SCHEDULE and source id task-<id>. The user
     * and the engine may be null.
     */
    private static void complete(long id, int status, String workspace, int started, int finished, UUID user,
            String engine) throws Exception {
        run(() -> db.insertCompletedJob(id, at(0), at(started), at(finished), status, "description", 0, "keyword",
            "{}", 100, 42, 60, 120, false, "default", FMEJobRouterTagType.REMOTE_ENGINE, null, "result", 0, null,
            engine, "engine.host", user, ResultMode.SYNCHRONOUS, "mgr.host", "ctx-" + id, "Samples", workspace,
            "SCHEDULE", "task-" + id, "STANDARD", 5, 4, 3, 10, 1, 0, null, null, null));
    }

    private static List<Long> ids(ResultSet rs) throws SQLException {
        List<Long> ids = new ArrayList<>();
        // try (rs) closes the caller's result set once every job_id has been read, so callers can
        // pass a fresh query inline.
        try (rs) {
            while (rs.next()) {
                ids.add(rs.getLong("job_id"));
            }
        }
        return ids;
    }

    /**
     * Expects a one-row count query and returns its first column; the result set is closed either
     * way.
     */
    private static long count(ResultSet rs) throws SQLException {
        try (rs) {
            rs.next();
            return rs.getLong(1);
        }
    }

    private static List<Long> jobs(String sort, String... filter) throws Exception {
        // Always asks for the first page, of up to 10 jobs.
        return run(() -> ids(db.getJobs(filter(filter), 0, 10, sort)));
    }

    private static Map<String, String> filter(String... keysAndValues) {
        Map<String, String> filter = new HashMap<>();
        // Reads keys and values in pairs, so the argument count must be even; an odd count indexes
        // past the end of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            filter.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return filter;
    }

    @Test
    void snapshotJobCountsAreCountedBySourceTypeAndCleared() throws Exception {
        run(() -> {
            db.incrementSnapshotSuccessJobCount("AUTOMATION");
            db.incrementSnapshotSuccessJobCount("AUTOMATION");
            db.incrementSnapshotFailureJobCount("AUTOMATION");
            // An empty source type is kept as a group of its own rather than dropped.
            db.incrementSnapshotFailureJobCount("");
            return null;
        });
        // Each row is a source type, its successes and its failures. The empty type sorts before
        // AUTOMATION, which has 2 successes and 1 failure.
        assertEquals(List.of("=0/1", "AUTOMATION=2/1"), run(() -> {
            List<String> counts = new ArrayList<>();
            try (ResultSet rs = db.getSnapshotJobCountsGroupedBySourceType()) {
                while (rs.next()) {
                    counts.add(rs.getString(1) + "=" + rs.getLong(2) + "/" + rs.getLong(3));
                }
            }
            return counts;
        }));
        // Clearing reports true only when it removed rows, so the second call, on an already empty
        // table, reports false.
        assertTrue(run(() -> db.clearSnapshotJobCounts()));
        assertFalse(run(() -> db.clearSnapshotJobCounts()));
        assertFalse(run(() -> db.getSnapshotJobCountsGroupedBySourceType().next()));
    }

    @Test
    void usageStatisticsIDIsInsertedReadAndReplaced() throws Exception {
        assertFalse(run(() -> db.usageStatisticsIDExists()));
        assertEquals(Optional.empty(), run(() -> db.getUsageStatisticsID()));
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        run(() -> {
            db.insertUsageStatisticsID(first);
            // The update is keyed by the old ID, so afterwards the stored ID is the second one.
            db.updateUsageStatisticsID(second, first);
            return null;
        });
        assertTrue(run(() -> db.usageStatisticsIDExists()));
        assertEquals(Optional.of(second), run(() -> db.getUsageStatisticsID()));
    }

    @Test
    void completedJobsArePagedCountedAndDeleted() throws Exception {
        // Statuses 8, 9 and 10 all count as COMPLETED; the finish times are 10, 20 and 30 seconds.
        complete(101, 8, "b.fmw", 1, 10, ALICE, "engine1");
        complete(102, 9, "a.fmw", 2, 20, BOB, "engine1");
        complete(103, 8, "c.fmw", 3, 30, ALICE, "engine2");
        assertEquals(3, run(() -> count(db.getNumCompletedJobs())));
        assertEquals("a.fmw " + BOB + " " + at(20).getTime(), run(() -> {
            try (ResultSet rs = db.getArchivedJob(102)) {
                rs.next();
                return rs.getString("workspace_name") + " " + db.getUuid(rs, "user_id") + " "
                    + rs.getTimestamp("date_finished").getTime();
            }
        }));
        // newest finished first, two a page
        assertEquals(List.of(103L, 102L), run(() -> ids(db.getJobs(filter("JOB_STATUS", "COMPLETED"), 0, 2, null))));
        // The offset counts rows, not pages: starting at row 2 leaves only the oldest job, 101.
        assertEquals(List.of(101L), run(() -> ids(db.getJobs(filter("JOB_STATUS", "COMPLETED"), 2, 2, null))));
        assertEquals(3, run(() -> count(db.getNumJobs(filter("JOB_STATUS", "COMPLETED")))));

        assertTrue(run(() -> db.deleteCompletedJobsByID(102)));
        // Deleting the same id twice reports false the second time, because no row matches.
        assertFalse(run(() -> db.deleteCompletedJobsByID(102)));
        // by date: finished strictly before it
        assertFalse(run(() -> db.deleteCompletedJobsByDate(at(10))));
        // Job 101 finished exactly at at(10), which is not strictly before the cutoff, so nothing
        // goes; at(11) then removes 101.
        assertTrue(run(() -> db.deleteCompletedJobsByDate(at(11))));
        // Bob's only job, 102, was already deleted. Deletion by user matches the username, not the
        // UUID.
        assertFalse(run(() -> db.deleteCompletedJobsByUser("bob")));
        assertTrue(run(() -> db.deleteCompletedJobsByUser("alice")));
        assertEquals(0, run(() -> count(db.getNumCompletedJobs())));
        // A history row with no user and no engine is still removed by deleteAllCompletedJobs.
        complete(104, 10, "d.fmw", 4, 40, null, null);
        assertTrue(run(() -> db.deleteAllCompletedJobs()));
        assertFalse(run(() -> db.deleteAllCompletedJobs()));
    }

    @Test
    void queuedJobIsTaggedRunFoundCountedAndDeleted() throws Exception {
        String automation = UUID.randomUUID().toString();
        long job = queue(2, "default", "AUTOMATION", automation);
        long pulled = queue(11, "default", "SCHEDULE", "task");
        // The pulled job was inserted right after the queued one, so its id is exactly one higher.
        assertEquals(job + 1, pulled);
        assertEquals(List.of(job, pulled), run(() -> ids(db.getAllQueuedAndPulledJobs())));
        // Only the job whose source type and source id match the automation's UUID is returned;
        // the SCHEDULE job is not.
        assertEquals(List.of(job), run(() -> ids(db.getAllQueuedAndPulledAutomationJobs(UUID.fromString(automation),
            "AUTOMATION"))));
        assertEquals(List.of(job), run(() -> ids(db.getQueuedOrRunningJob(job))));
        // The result client is the host and port given to insertJob. getResultClientById returns
        // an Optional, which is empty for an unknown id.
        assertEquals("client.host:7070", run(() -> db.getResultClientById(job).map(c -> c.host + ":" + c.port).get()));
        assertTrue(run(() -> db.updateResultClientById(job, "other.host", 8080)));
        assertEquals("other.host:8080", run(() -> db.getResultClientById(job).map(c -> c.host + ":" + c.port).get()));
        assertEquals(Optional.empty(), run(() -> db.getResultClientById(-1).map(c -> c.host)));

        assertTrue(run(() -> db.updateJobTag(job, "fast")));
        // Sets the retry count to 3, which is read back from the running row. Before
        // updateJobRunning the job has no running row.
        assertTrue(run(() -> db.updateQueuedJobNumRetries(job, 3, 2)));
        assertFalse(run(() -> db.getRunningJobExists(job).next()));
        // Marks the job running with its start date, engine, engine host, manager host, context ID
        // and engine type, and each running lookup below finds it by one of these.
        assertTrue(run(() -> db.updateJobRunning(job, at(5), 5, "engine1", "engine.host", "mgr.host", "ctx", "STANDARD")));
        assertFalse(run(() -> db.updateJobTag(-1, "fast")));
        assertEquals("fast 3 engine1 " + at(5).getTime() + " 17", run(() -> {
            try (ResultSet rs = db.getRunningJob(job)) {
                rs.next();
                return rs.getString("tag") + " " + rs.getInt("num_retries") + " " + rs.getString("engine_instance")
                    + " " + rs.getTimestamp("date_started").getTime() + " " + rs.getLong("item_id");
            }
        }));
        assertTrue(run(() -> db.getRunningJobExists(job).next()));
        assertTrue(run(() -> db.getRunningOrCompletedJob(job).next()));
        assertEquals(List.of(job), run(() -> ids(db.getJobRunningByContextID("ctx"))));
        assertEquals(List.of(job), run(() -> ids(db.getJobRunningByTag("fast"))));
        assertEquals(List.of(job), run(() -> ids(db.getRunningJobByEngine("engine1", "engine.host"))));
        assertEquals(List.of(job), run(() -> ids(db.getAllRunningJobsByEngineMgrHost("mgr.host"))));
        assertEquals(List.of(job), run(() -> ids(db.getAllRunningJobs())));
        assertEquals(1, run(() -> count(db.getNumRunningJobs())));
        // Once running, the job leaves the queued-and-pulled list, so only the pulled job remains.
        assertEquals(List.of(pulled), run(() -> ids(db.getAllQueuedAndPulledJobs())));
        FMEServerDBAccess.JobDetails details = run(() -> db.getJobDetailsByJobID(job));
        assertEquals(ALICE + " AUTOMATION " + automation, details.userID + " " + details.sourceType + " " + details.sourceId);

        // finished: out of the queue, into the history
        assertTrue(run(() -> db.deleteJobFromQueuedJobs(job)));
        assertFalse(run(() -> db.deleteJobFromQueuedJobs(job)));
        // Once removed from the queue table the job is neither running nor completed, and
        // getJobDetailsByJobID returns null for it.
        assertFalse(run(() -> db.getRunningOrCompletedJob(job).next()));
        assertNull(run(() -> db.getJobDetailsByJobID(job)));
        complete(job, 8, "queued.fmw", 5, 9, BOB, "engine1");
        assertTrue(run(() -> db.getRunningOrCompletedJob(job).next()));
        // The details now come from the history row, whose user is BOB, not from the queued row's
        // ALICE.
        assertEquals(BOB, run(() -> db.getJobDetailsByJobID(job)).userID);

        run(() -> {
            // Stamps last_triggered on the scheduled task; the only task row is the one added
            // before all tests.
            db.updateTaskLastUpdate(TASK);
            return null;
        });
        try (Connection c = connect();
             ResultSet rs = c.createStatement().executeQuery("SELECT last_triggered FROM fme_scheduled_tasks")) {
            assertTrue(rs.next() && rs.getTimestamp(1) != null);
        }
    }

    @Test
    void pagesOfJobsWithEqualSortValuesHoldEachJobOnce() throws Exception {
        // no queued job has a finish date, so the default sort ties on every row
        sql("INSERT INTO fme_jobs (job_status, num_retries, priority, priority_date_hash, ttl, ttc, rtc, tag_type, "
            + "result_mode) SELECT 2, 0, 100, 0, 0, 0, false, 0, 0 FROM generate_series(1, 2000)");
        // The 2000 queued rows differ only in their generated ids, so a stable page order must
        // depend on something beyond the sort column.
        List<Long> paged = new ArrayList<>();
        for (int page = 0; page < 20; page++) {
            long start = page * 100L;
            paged.addAll(run(() -> ids(db.getJobs(filter("JOB_STATUS", "QUEUED"), start, 100, null))));
        }
        assertEquals(2000, paged.size());
        // 20 pages of 100 give 2000 ids. The set being as large as the list means no id repeats
        // across pages, and therefore none is skipped.
        assertEquals(2000, new HashSet<>(paged).size());
    }

    @Test
    void jobsFilterUtilPiecesSelectAndSort() throws Exception {
        complete(201, 8, "b.fmw", 3, 10, ALICE, "engine1");
        complete(202, 9, "A.fmw", 1, 20, BOB, "engine2");
        complete(203, 10, "c.fmw", 2, 30, ALICE, "engine2");
        complete(204, 7, "d.fmw", 4, 40, null, "engine1");
        long queued = queue(2, "default", "SCHEDULE", "task");
        long pulled = queue(11, "default", "SCHEDULE", "task");

        // statuses: one bound code, the literal FAILED codes, the queue table
        assertEquals(List.of(201L), jobs(null, "JOB_STATUS", "SUCCESS"));
        // Statuses 7, 9 and 10 count as FAILED and 8 as SUCCESS; with no sort given, the newest
        // finished job comes first.
        assertEquals(List.of(204L, 203L, 202L), jobs(null, "JOB_STATUS", "FAILED"));
        assertEquals(List.of(queued), jobs(null, "JOB_STATUS", "QUEUED"));
        // The two queued jobs have no fixed order by start, so only the set is compared.
        assertEquals(Set.of(queued, pulled), new HashSet<>(jobs("-timeStarted", "JOB_STATUS", "QUEUED_OR_PULLED")));
        // the other filters, alone and together, bound in the order of the WHERE clause
        assertEquals(List.of(203L, 201L), jobs(null, "JOB_STATUS", "COMPLETED", "JOB_USER", "alice"));
        // Combining status and user narrows the result to alice's failed job, 203.
        assertEquals(List.of(203L), jobs(null, "JOB_STATUS", "FAILED", "JOB_USER", "alice"));
        assertEquals(List.of(204L, 201L), jobs(null, "JOB_STATUS", "COMPLETED", "JOB_ENGINE", "engine1"));
        // All the filters together still narrow the result to the one matching job.
        assertEquals(List.of(201L), jobs(null, "JOB_STATUS", "SUCCESS", "JOB_USER", "alice", "JOB_ENGINE", "engine1",
            "JOB_REPOSITORY", "Samples", "JOB_WORKSPACE", "b.fmw", "JOB_SOURCE_TYPE", "SCHEDULE",
            "JOB_SOURCE_ID", "task-201"));
        // A filter that matches nothing gives an empty list, not an error.
        assertEquals(List.of(), jobs(null, "JOB_STATUS", "COMPLETED", "JOB_SOURCE_ID", "task-999"));
        assertEquals(2, run(() -> count(db.getNumJobs(filter("JOB_STATUS", "COMPLETED", "JOB_USER", "alice")))));
        // The QUEUED_OR_PULLED count includes the pulled job as well as the queued one.
        assertEquals(2, run(() -> count(db.getNumJobs(filter("JOB_STATUS", "QUEUED_OR_PULLED")))));

        // sorts: workspace and status names ignore case, unknown fields fall back to newest finished
        assertEquals(List.of(202L, 201L, 203L, 204L), jobs("workspace", "JOB_STATUS", "COMPLETED"));
        // Case is ignored, so ascending order puts A.fmw before b.fmw; a leading minus reverses it
        // to d, c, b, A. A field with no sign sorts ascending.
        assertEquals(List.of(204L, 203L, 201L, 202L), jobs("-workspace", "JOB_STATUS", "COMPLETED"));
        // The expected order for statuses 7, 9, 10 and 8 is not the order of the codes, which
        // would put 201 second.
        assertEquals(List.of(204L, 202L, 203L, 201L), jobs("+status", "JOB_STATUS", "COMPLETED"));
        // Ascending by start: 202 at 1 s, 203 at 2 s, 201 at 3 s, 204 at 4 s.
        assertEquals(List.of(202L, 203L, 201L, 204L), jobs("timeStarted", "JOB_STATUS", "COMPLETED"));
        assertEquals(List.of(201L, 202L, 203L, 204L), jobs("+timeFinished", "JOB_STATUS", "COMPLETED"));
        // An unknown field falls back to the default order whatever its sign: newest finished
        // first.
        assertEquals(List.of(204L, 203L, 202L, 201L), jobs("-unknown", "JOB_STATUS", "COMPLETED"));

        // a zero page size gives the empty results; a filter without a status can't be built
        assertFalse(run(() -> db.getJobs(filter("JOB_STATUS", "COMPLETED"), 0, 0, null).next()));
        // A filter without a JOB_STATUS entry cannot be built, and the call fails with a
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> run(() -> db.getJobs(filter("JOB_USER", "alice"), 0, 10, null)));
    }

    @Test
    void preferredValuesSortFirstAndOthersAfter() throws Exception {
        List<String> names = new ArrayList<>();
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
                "SELECT name FROM (VALUES ('a'), ('b'), ('c')) v(name) ORDER BY "
                + DynamicSQLStatement.dynamicOrderByStatement("name", List.of("c", "a")))) {
            while (rs.next()) {
                names.add(rs.getString(1));
            }
        }
        // The listed values come first, in the given order (c, then a), and any other value, here
        // b, follows them.
        assertEquals(List.of("c", "a", "b"), names);
    }
}
