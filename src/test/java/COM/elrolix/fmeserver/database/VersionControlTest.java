/*
 * Tests the database layer's version-control settings row and its commit log through `db`, with
 * each call wrapped in `run`. The two user accounts are inserted once for the class. Both tables
 * are emptied before every test, so counts and orderings start from nothing. The `commit` helper
 * writes rows whose times are whole seconds apart. The tests use these rows to check newest-first
 * ordering, paging, and counts filtered by user name, repository and item.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.RepositoriesTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Version control and commits.
 */
class VersionControlTest extends DatabaseTestBase {
    /**
     * Commits are stored under these ids, yet getAllCommits("alice") finds them by name, so the
     * name-to-id link comes from the account rows that addUsers inserts.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    /**
     * Each commit time is this base plus its seconds argument times 1000. For example, seconds 3
     * gives T0 + 3000.
     */
    private static final long T0 = 1_700_000_000_000L;

    @BeforeAll
    static void addUsers() throws SQLException {
        // Runs once per class, not per test: emptyTables truncates only the version-control and
        // commit tables, so these accounts survive between tests.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')");
    }

    @BeforeEach
    void emptyTables() throws SQLException {
        sql("TRUNCATE fme_version_control, fme_commits");
    }

    private static void commit(String sha, String repository, String item, UUID user, int seconds) throws Exception {
        // seconds * 1000L widens to long before multiplying, so the int argument cannot overflow.
        // The message is "msg " plus the sha, which the first test reads back.
        assertTrue(run(() -> db.insertCommit(sha, repository, item, user, new Date(T0 + seconds * 1000L), "msg " + sha)));
    }

    private static List<String> shas(ResultSet rs) throws SQLException {
        List<String> shas = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                shas.add(rs.getString("sha"));
            }
        }
        return shas;
    }

    private static String versionControl() throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getVersionControl()) {
                // Flattens the single settings row into "url token flag", or returns null when no
                // row exists. A null token prints as the word "null" through string concatenation.
                return rs.next() ? rs.getString(1) + " " + rs.getString(2) + " " + rs.getBoolean(3) : null;
            }
        });
    }

    @Test
    void versionControlIsSetAndCommitsAreRecorded() throws Exception {
        assertTrue(run(() -> db.insertVersionControl("https://git.example/repo.git", "token", true)));
        assertEquals("https://git.example/repo.git token true", versionControl());
        assertTrue(run(() -> db.updateVersionControl("https://git.example/other.git", null, false)));
        assertEquals("https://git.example/other.git null false", versionControl());
        assertTrue(run(() -> db.removeVersionControl()));
        assertNull(versionControl());
        // with no row, update and remove touch nothing
        assertFalse(run(() -> db.updateVersionControl("u", "t", true)));
        assertFalse(run(() -> db.removeVersionControl()));

        commit("a1", "Samples", "a.fmw", ALICE, 1);
        // Commit columns come back as sha, repository, item, user id, timestamp and message.
        // getUuid reads the user column, and seconds 1 gives T0 + 1000.
        assertEquals("a1 Samples a.fmw " + ALICE + " " + (T0 + 1000) + " msg a1", run(() -> {
            try (ResultSet rs = db.getAllCommitsByItem("Samples", "a.fmw")) {
                rs.next();
                return rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + db.getUuid(rs, 4) + " "
                    + rs.getTimestamp(5).getTime() + " " + rs.getString(6);
            }
        }));
        assertTrue(run(() -> db.deleteAllCommits()));
        // A second delete returns false because no rows remain.
        assertFalse(run(() -> db.deleteAllCommits()));
        assertEquals(List.of(), run(() -> shas(db.getAllCommitsByRepository("Samples"))));
    }

    @Test
    void commitListsAreFilteredNewestFirstPagedAndCounted() throws Exception {
        commit("a1", "Samples", "a.fmw", ALICE, 1);
        commit("b1", "Samples", "b.fmw", BOB, 2);
        commit("a2", "Samples", "a.fmw", BOB, 3);
        commit("o1", "Other", "a.fmw", ALICE, 4);

        // by the committing user's name
        assertEquals(List.of("o1", "a1"), run(() -> shas(db.getAllCommits("alice"))));
        // The arguments act as offset then page size: offset 1 skips alice's newest commit o1 and
        // leaves a1. Likewise, getCommitsByRepository("Samples", 1, 1) returns only the middle
        // commit b1.
        assertEquals(List.of("a1"), run(() -> shas(db.getCommits("alice", 1, 5))));
        assertEquals(2, run(() -> count(db.getNumCommits("alice"))));
        assertEquals(0, run(() -> count(db.getNumCommits("carol"))));

        // by repository
        assertEquals(List.of("a2", "b1", "a1"), run(() -> shas(db.getAllCommitsByRepository("Samples"))));
        assertEquals(List.of("b1"), run(() -> shas(db.getCommitsByRepository("Samples", 1, 1))));
        assertEquals(3, run(() -> count(db.getNumCommitsByRepository("Samples"))));

        // by repository and item
        assertEquals(List.of("a2", "a1"), run(() -> shas(db.getAllCommitsByItem("Samples", "a.fmw"))));
        assertEquals(List.of("a2"), run(() -> shas(db.getCommitsByItem("Samples", "a.fmw", 0, 1))));
        assertEquals(2, run(() -> count(db.getNumCommitsByItem("Samples", "a.fmw"))));
        assertEquals(0, run(() -> count(db.getNumCommitsByItem("Other", "b.fmw"))));

        // a zero page size gives the empty results
        assertFalse(run(() -> db.getCommits("alice", 0, 0).next()));
        assertFalse(run(() -> db.getCommitsByRepository("Samples", 0, 0).next()));
        assertFalse(run(() -> db.getCommitsByItem("Samples", "a.fmw", 0, 0).next()));
    }
}
