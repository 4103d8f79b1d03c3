/*
 * Covers migration jobs and the import attached to a job, with the import's items, through db.
 * Each test starts with fme_migration_jobs truncated with CASCADE, which in PostgreSQL also
 * empties the tables whose foreign keys reference it. Jobs are created by the job helper, which
 * returns the new id as text, and rows are compared as space-joined values at the listed column
 * positions.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Migration jobs, their import and its items.
 */
class MigrationTest extends ResourceTestBase {

    @BeforeEach
    void emptyTables() throws SQLException {
        sql("TRUNCATE fme_migration_jobs CASCADE");
    }

    private static String job(int contentType, int status, UUID user, String host) throws Exception {
        // Returns the id as text only when the insert reports success, otherwise null; every job
        // shares the same first argument and creation date.
        return run(() -> db.insertMigrationJob(1, contentType, new Date(1000), status, "{}", user, host)
            ? db.getMigrationJobsLastInsertID() + "" : null);
    }

    @Test
    void migrationJobsAreListedRunningUpdatedAndDeleted() throws Exception {
        String a = job(1, 0, ALICE, "host1");
        String b = job(2, 1, BOB, "host2");
        String c = job(1, 2, ALICE, "host1");
        assertEquals(List.of(a, b, c), select(() -> db.getMigrationJobs(), 1));
        assertEquals(List.of(a, c), select(() -> db.getMigrationJobsByUser("alice"), 1));
        assertEquals(List.of(b), select(() -> db.getMigrationJobsByContentType(2), 1));
        assertEquals(List.of(a, c), select(() -> db.getMigrationJobsByUserAndContentType("alice", 1), 1));
        // running: submitted or in process
        assertEquals(List.of(a, b), select(() -> db.getRunningMigrationJobs(), 1));
        // Statuses 0 and 1 count as running, so c with status 2 is left out, and a is the only
        // running job on host1.
        assertEquals(List.of(a), select(() -> db.getRunningMigrationJobsByHost("host1"), 1));

        long id = Long.parseLong(c);
        assertTrue(run(() -> db.updateMigrationJobStatusById(Long.parseLong(a), 2)));
        assertTrue(run(() -> db.updateMigrationJobDoneById(id, new Date(5000), 3, "done")));
        // updateMigrationJobDoneById sets the status to 3 and the result text to done, while the
        // stored JSON stays {}.
        assertEquals(List.of(c + " 1 1 3 {} done " + ALICE + " host1"), select(() -> db.getMigrationJobById(id), 1, 2, 3,
            6, 7, 8, 9, 10));
        assertTrue(run(() -> db.updateMigrationJobDetailsById(id, new Date(6000), 4, "{\"x\":1}", "failed")));
        assertEquals(List.of("4 {\"x\":1} failed"), select(() -> db.getMigrationJobById(id), 6, 7, 8));

        assertTrue(run(() -> db.deleteMigrationJobById(id)));
        assertFalse(run(() -> db.deleteMigrationJobById(id)));
    }

    @Test
    void importHoldsItsItemsAndGoesWithItsJob() throws Exception {
        long job = Long.parseLong(job(1, 0, ALICE, "host1"));
        long other = Long.parseLong(job(1, 0, BOB, "host1"));
        // The second import has no finish date and a null request, and getImport must read the
        // request back as null.
        assertTrue(run(() -> db.insertImport(job, 0, new Date(1000), new Date(2000), "BACKUP", "/backup/x.zip",
            new JSONObject().put("paused", true)) && db.insertImport(other, 0, new Date(), null, "R", "/p", null)));
        Object imported = run(() -> db.getImport(job)).orElseThrow();
        assertEquals(List.of(job + " BACKUP {\"paused\":true}"), fields(List.of(imported), "jobId", "resourceName",
            "request"));
        // The package path is an object of its own, and its path field holds the stored path.
        assertEquals("/backup/x.zip", field(field(imported, "packagePath"), "path"));
        assertNull(field(run(() -> db.getImport(other)).orElseThrow(), "request"));
        assertEquals(Optional.empty(), run(() -> db.getImport(-1)));

        // the status change is stamped only when the status changes
        String statusQuery = "SELECT status, status_changed IS NULL FROM fme_import WHERE job_id = " + job;
        // Setting the same status again leaves status_changed null; only the change to 1 stamps
        // it.
        assertTrue(run(() -> db.updateImportStatusById(job, 0)));
        assertEquals(List.of("0 t"), query(statusQuery, 1, 2));
        assertTrue(run(() -> db.updateImportStatusById(job, 1)));
        assertEquals(List.of("1 f"), query(statusQuery, 1, 2));
        assertTrue(run(() -> db.setImportPrimaryProject(job, "project-1")));

        assertTrue(run(() -> db.insertImportItem("r1", job, "Samples", 1, ALICE, "alice", 0, "alice", true, true, 0, 0, 0)
            && db.insertImportItem("r2", job, "Other", 1, null, null, 1, "carol", false, false, 0, 0, 0)
            && db.insertImportItem("r3", job, "Skipped", 1, null, null, 1, null, false, true, 9, 9, 0)
            && db.insertImportItem("r1", other, "Samples", 1, BOB, "bob", 0, "bob", true, true, 0, 0, 0)));
        // existing items get the first preview action, new ones the second, skipped ones keep theirs
        assertTrue(run(() -> db.updateImportPreviewActions(job, 3, 4, 9)));
        assertTrue(run(() -> db.updateImportItem(job, 1, "r2", 5, true)));
        // An item is matched by job, the second argument and id together, so the same id with 2
        // matches nothing.
        assertFalse(run(() -> db.updateImportItem(job, 2, "r2", 5, true)));
        // Traced: job's r1 becomes 3, r2 becomes 4 and is selected with action 5, r3 keeps 9, and
        // the other job's r1 stays at 0.
        assertEquals(List.of("r1 3 0 t", "r2 4 5 t", "r3 9 9 f", "r1 0 0 t"), query("SELECT id, preview_action, action, "
            + "selected FROM fme_import_items ORDER BY job_id, id", 1, 2, 3, 4));

        // The other job's items are removed directly, while deleting the job takes its import and
        // items with it, so the item count ends at 0.
        assertTrue(run(() -> db.deleteImportItems(other)));
        assertTrue(run(() -> db.deleteMigrationJobById(job)));
        assertEquals(Optional.empty(), run(() -> db.getImport(job)));
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM fme_import_items", 1));
    }
}
