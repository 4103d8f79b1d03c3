/*
 * Tests item storage: insert, lookup, update and removal, list queries with type, user and paging
 * filters, run metrics, resource file statistics, item properties and item resources. Users are
 * inserted with raw SQL and two repositories are added through `db` once for the class. The item,
 * property and resource tables are emptied before each test. `insert` fills the long positional
 * `insertItem` call with fixed values, varying only repository, name, type and owner, and reads
 * the new id back in the same `run` call. `metrics` reads the four metric columns for an item of
 * the Samples repository by name, or null when no row matches.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.RepositoriesTest.count;
import static COM.elrolix.fmeserver.database.RepositoriesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEProperty;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Items, their properties, resources and metrics.
 */
class ItemsTest extends DatabaseTestBase {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Id of the Samples repository, set once in the static class setup and shared by all tests.
     */
    private static long repo;

    @BeforeAll
    static void addUsersAndRepository() throws Exception {
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')");
        run(() -> db.addRepository("Samples", null));
        run(() -> db.addRepository("Other", null));
        repo = run(() -> db.getRepositoryId("Samples"));
    }

    @BeforeEach
    void emptyItems() throws SQLException {
        // The three item tables are truncated together; users and repositories stay.
        sql("TRUNCATE fme_items, fme_item_props, fme_item_res");
    }

    private static long insert(long repository, String name, long type, UUID user) throws Exception {
        return run(() -> {
            // Only repository, name, type and owner vary; the title is "title " plus the name, the
            // guid is "guid-" plus the name, and the publish date is T0, which the read-back in
            // the first test checks.
            db.insertItem(repository, name, 1, "title " + name, "description", 100, "category", "requirements", "keyword",
                "usage", "history", "2024-01-01", "24000", 24000, "legal", "guid-" + name, false, null, type, user,
                new Date(T0), false);
            // The last insert id is read in the same call, right after the insert.
            return db.getItemLastInsertID();
        });
    }

    private static String metrics(String item) throws Exception {
        return run(() -> {
            try (ResultSet rs = db.getItemMetricsByName("Samples", item)) {
                // Columns are read by position and joined as four numbers; a missing item gives
                // null, which the metrics test relies on.
                return rs.next() ? rs.getLong(1) + " " + rs.getLong(2) + " " + rs.getLong(3) + " " + rs.getLong(4) : null;
            }
        });
    }

    @Test
    void itemIsInsertedReadUpdatedAndRemoved() throws Exception {
        long id = insert(repo, "a.fmw", 1, ALICE);
        assertEquals(id, run(() -> db.getItemId(repo, "a.fmw")));
        assertTrue(run(() -> db.getItemExists(repo, "a.fmw")));
        // The same name under another repository id is not found, so existence is keyed by
        // repository and name together.
        assertFalse(run(() -> db.getItemExists(repo + 1, "a.fmw")));
        // Expected: the title, the owner read through getUuid, a last publish date equal to the
        // insert date T0, and a total_runs count that starts at 0.
        assertEquals("title a.fmw " + ALICE + " " + T0 + " 0", run(() -> {
            try (ResultSet rs = db.getItemByName(repo, "a.fmw")) {
                rs.next();
                return rs.getString("title") + " " + db.getUuid(rs, "user_id") + " "
                    + rs.getTimestamp("last_publish_date").getTime() + " " + rs.getLong("total_runs");
            }
        }));
        // The update sets a new title, file type 3, a true flag that reads back as writes_ar_data,
        // and bob as owner, all checked on the summary row below.
        assertTrue(run(() -> db.updateItem(id, repo, "a.fmw", 2, "new title", "description", 200, "category",
            "requirements", "keyword", "usage", "history", "2024-02-01", "24100", 24100, "legal", "guid", true, "guid-a.fmw",
            3, BOB, null, true)));
        assertEquals("new title 3 true " + BOB, run(() -> {
            try (ResultSet rs = db.getItemSummaryByName(repo, "a.fmw")) {
                rs.next();
                return rs.getString("title") + " " + rs.getLong("file_type") + " " + rs.getBoolean("writes_ar_data") + " "
                    + db.getUuid(rs, "user_id");
            }
        }));
        // Id -1 matches no row, so the update returns false.
        assertFalse(run(() -> db.updateItem(-1, repo, "x", 1, null, null, 0, null, null, null, null, null, null, null, 0,
            null, null, false, null, 1, null, null, false)));
        // A case-insensitive lookup returns the stored spelling a.fmw.
        assertEquals(List.of("a.fmw"), run(() -> names(db.getItemNameCaseInsensitive(repo, "A.FMW"))));

        // the thumbnail reads "" when unset and when the item is missing
        assertEquals("", run(() -> db.getItemThumbnail(repo, "a.fmw")));
        run(() -> {
            db.updateItemThumbnail(repo, "a.fmw", "png-data");
            return null;
        });
        assertEquals("png-data", run(() -> db.getItemThumbnail(repo, "a.fmw")));
        assertEquals("", run(() -> db.getItemThumbnail(repo, "missing.fmw")));

        // Removal gives true once and false after; getItemId then reports -1 for an absent item.
        assertTrue(run(() -> db.removeItemByName(repo, "a.fmw")));
        assertFalse(run(() -> db.removeItemByName(repo, "a.fmw")));
        assertEquals(-1L, run(() -> db.getItemId(repo, "a.fmw")));
    }

    @Test
    void itemListsAreFilteredByTypeAndUserAndPaged() throws Exception {
        long other = run(() -> db.getRepositoryId("Other"));
        // Samples gets c.fmw (type 1, alice), a.fmw (type 1, bob) and b.fmx (type 2, alice); Other
        // gets d.fmw (type 1, alice).
        insert(repo, "c.fmw", 1, ALICE);
        insert(repo, "a.fmw", 1, BOB);
        insert(repo, "b.fmx", 2, ALICE);
        insert(other, "d.fmw", 1, ALICE);

        // The type filter keeps both owners' type-1 items in Samples, sorted by name; d.fmw is
        // excluded as it is in Other.
        assertEquals(List.of("a.fmw", "c.fmw"), run(() -> names(db.getItemsAllByType(repo, 1))));
        assertEquals(List.of("b.fmx"), run(() -> names(db.getItemSummariesAllByType(repo, 2))));
        // The paged summary ignores type: sorted a, b, c with offset 1 gives b.fmx and c.fmw,
        // while offset 0 with page size 1 gives a.fmw.
        assertEquals(List.of("b.fmx", "c.fmw"), run(() -> names(db.getItemSummaries(repo, 1, 5))));
        assertEquals(List.of("a.fmw"), run(() -> names(db.getItemSummaries(repo, 0, 1))));
        // All three Samples items are counted, of both types.
        assertEquals(3, run(() -> count(db.getNumItemSummaries(repo))));
        // Listing by user spans repositories: alice's type-1 items are c.fmw in Samples and d.fmw
        // in Other, so offset 1 leaves d.fmw.
        assertEquals(List.of("c.fmw", "d.fmw"), run(() -> names(db.getItemSummariesByUserAndType("alice", 1, 0, 5))));
        assertEquals(List.of("d.fmw"), run(() -> names(db.getItemSummariesByUserAndType("alice", 1, 1, 5))));
        assertEquals(2, run(() -> count(db.getNumItemSummariesByUserAndType("alice", 1))));
        assertEquals(0, run(() -> count(db.getNumItemSummariesByUserAndType("carol", 1))));

        // a zero page size gives the empty results
        assertFalse(run(() -> db.getItemSummaries(repo, 0, 0).next()));
        assertFalse(run(() -> db.getItemSummariesByUserAndType("alice", 1, 0, 0).next()));
    }

    @Test
    void metricsAddRunsAndResourceFileStatsCount() throws Exception {
        long id = insert(repo, "a.fmw", 1, ALICE);
        // A new item starts with all four metrics at zero.
        assertEquals("0 0 0 0", metrics("a.fmw"));
        // updateItemMetrics adds to the stored values: 10 + 5 = 15, 4 + 2 = 6, 100 + 50 = 150, and
        // the fourth column reads 2 after the two calls.
        assertTrue(run(() -> db.updateItemMetrics(10, 4, 100, repo, "a.fmw")));
        assertTrue(run(() -> db.updateItemMetrics(5, 2, 50, repo, "a.fmw")));
        assertEquals("15 6 150 2", metrics("a.fmw"));
        // replaceItemMetrics sets all four values outright, including the fourth, to 9.
        assertTrue(run(() -> db.replaceItemMetrics(repo, "a.fmw", 7, 3, 70, 9)));
        assertEquals("7 3 70 9", metrics("a.fmw"));
        assertTrue(run(() -> db.resetItemMetrics(repo, "a.fmw")));
        assertEquals("0 0 0 0", metrics("a.fmw"));
        // A missing item leaves the update at false and the metrics helper at null.
        assertFalse(run(() -> db.updateItemMetrics(1, 1, 1, repo, "missing.fmw")));
        assertEquals(null, metrics("missing.fmw"));

        run(() -> {
            // Count: three increments, one decrement and minus 1 leave 3 - 1 - 1 = 1; size: 300 -
            // 50 = 250.
            db.incrementItemResFileCount(id);
            db.incrementItemResFileCount(id);
            db.incrementItemResFileCount(id);
            db.decrementItemResFileCount(id);
            db.minusItemResFileCount(id, 1);
            db.addItemResFileSize(id, 300);
            db.minusItemResFileSize(id, 50);
            return null;
        });
        assertEquals("1 250", run(() -> {
            try (ResultSet rs = db.getItemResFileStats(id)) {
                rs.next();
                return rs.getLong(1) + " " + rs.getLong(2);
            }
        }));
    }

    @Test
    void itemPropertiesAndResourcesAreKept() throws Exception {
        long id = insert(repo, "a.fmw", 1, ALICE);
        // Two properties go into group PARAMS and one into INFO; a null attribute value is
        // accepted.
        assertTrue(run(() -> db.insertItemProp(id, "PARAMS", "DEST", "/tmp", "attrs")));
        assertTrue(run(() -> db.insertItemProp(id, "PARAMS", "SRC", "in.csv", null)));
        assertTrue(run(() -> db.insertItemProp(id, "INFO", "AUTHOR", "alice", null)));
        long prop = run(() -> {
            try (ResultSet rs = db.getItemPropID(id, "PARAMS", "SRC")) {
                rs.next();
                return rs.getLong(1);
            }
        });
        // Updating by property id changes the name from SRC to SOURCE as well as the value.
        assertTrue(run(() -> db.updateItemProp(prop, id, "PARAMS", "SOURCE", "in2.csv", null)));
        assertEquals("SOURCE in2.csv", run(() -> {
            try (ResultSet rs = db.getItemProp(id, "PARAMS", "SOURCE")) {
                rs.next();
                return rs.getString("name") + " " + rs.getString("value");
            }
        }));
        // The properties object groups by name, so PARAMS yields DEST and SOURCE but not INFO's
        // AUTHOR.
        assertEquals(List.of("DEST", "SOURCE"), run(() -> db.getItemPropsByID(id).getAllPropertyObjects("PARAMS")
            .stream().map(IFMEProperty::getName).collect(Collectors.toList())));
        // Deletion reports true while rows exist and false once none are left, after which PARAMS
        // is empty.
        assertTrue(run(() -> db.deleteItemPropsByID(id)));
        assertFalse(run(() -> db.deleteItemPropsByID(id)));
        assertTrue(run(() -> db.getItemPropsByID(id).getAllPropertyObjects("PARAMS").isEmpty()));

        assertTrue(run(() -> db.insertItemRes(id, "lookup.csv", "table", 40)));
        // A null description is accepted; the file sizes are 40 and 900.
        assertTrue(run(() -> db.insertItemRes(id, "fonts.zip", null, 900)));
        long res = run(() -> {
            // Resources are found by repository name and item name, not by ids.
            try (ResultSet rs = db.getItemResIDByName("Samples", "a.fmw", "lookup.csv")) {
                rs.next();
                return rs.getLong(1);
            }
        });
        // The first update sets the size to 45; updateItemResFileSize then sets it to 50,
        // replacing the value rather than adding, so the read-back shows 50.
        assertTrue(run(() -> db.updateItemResByID(res, id, "Lookup.csv", "codes", 45)));
        assertTrue(run(() -> db.updateItemResFileSize(res, 50)));
        assertEquals("Lookup.csv codes 50", run(() -> {
            try (ResultSet rs = db.getItemResByName("Samples", "a.fmw", "Lookup.csv")) {
                rs.next();
                return rs.getString("name") + " " + rs.getString("description") + " " + rs.getLong("file_size");
            }
        }));
        // A case-insensitive lookup returns the stored spelling Lookup.csv.
        assertEquals(List.of("Lookup.csv"), run(() -> names(db.getItemResNameCaseInsensitive("Samples", "a.fmw",
            "LOOKUP.CSV"))));
        // Both resources of the item are listed, with Lookup.csv before fonts.zip.
        assertEquals(List.of("Lookup.csv", "fonts.zip"), run(() -> names(db.getItemResAll(id))));
        assertTrue(run(() -> db.removeItemResByID(res)));
        assertFalse(run(() -> db.removeItemResByID(res)));
        assertFalse(run(() -> db.getItemResIDByName("Samples", "a.fmw", "Lookup.csv").next()));
        // fonts.zip belongs to a.fmw in Samples, so the same names under Other find nothing.
        assertFalse(run(() -> db.getItemResByName("Other", "a.fmw", "fonts.zip").next()));
    }
}
