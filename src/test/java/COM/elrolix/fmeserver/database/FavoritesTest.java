/*
 * Tests how favourite items are stored and queried against a live database, using the base class
 * helpers `sql` for raw statements and `run` for calls on `db`. Two users and four items are
 * inserted once for the class. The favourites table is emptied before each test, so every test
 * starts with no favourites while the users and items stay. The `favorite` helper stamps each
 * favourite with `T0` plus the item id, which makes every favourite date distinct and predictable.
 * The tests cover insert, summary read, duplicate rejection and removal, then listing by user and
 * by repository with offsets, page sizes and counts.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.RepositoriesTest.count;
import static COM.elrolix.fmeserver.database.RepositoriesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Favourites.
 */
class FavoritesTest extends DatabaseTestBase {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    /**
     * Fixed epoch-millisecond base, so item 2's favourite date reads T0 + 2 when checked below.
     */
    private static final long T0 = 1_700_000_000_000L;

    @BeforeAll
    static void addUsersRepositoriesAndItems() throws SQLException {
        // Names are out of step with ids (item 1 is c.fmw, item 2 is a.fmw), so tests that expect
        // a, b, c order show that listings sort by name and not by id; item 3 alone lies in
        // repository 2.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_repositories (repository_id, name) VALUES (1, 'Samples'), (2, 'Other')",
            "INSERT INTO fme_items (item_id, repository_id, name, title, file_type) VALUES (1, 1, 'c.fmw', 'C', 1), "
                + "(2, 1, 'a.fmw', 'A', 1), (3, 2, 'b.fmw', 'B', 1), (4, 1, 'd.fmw', 'D', 1)");
    }

    @BeforeEach
    void emptyFavorites() throws SQLException {
        // Only the favourites go; the users and items from the class setup stay for every test.
        sql("TRUNCATE fme_favorite_items");
    }

    private static boolean favorite(UUID user, long item) throws Exception {
        // The insert's boolean result is passed back so callers can assert on it.
        return run(() -> db.insertFavoriteItem(user, item, new Date(T0 + item)));
    }

    @Test
    void itemIsMadeAFavouriteAndRemoved() throws Exception {
        assertTrue(favorite(ALICE, 2));
        // The expected value is name, title, repository id and the favourite date in milliseconds:
        // item 2 is a.fmw titled A in repository 1, favourited at T0 + 2.
        assertEquals("a.fmw A 1 " + (T0 + 2), run(() -> {
            try (ResultSet rs = db.getFavoriteItemSummary(ALICE, 2)) {
                rs.next();
                return rs.getString("name") + " " + rs.getString("title") + " " + rs.getLong("repository_id") + " "
                    + rs.getTimestamp("favorite_date").getTime();
            }
        }));
        // another user's favourite, or an item that is no favourite, is not found
        assertFalse(run(() -> db.getFavoriteItemSummary(BOB, 2).next()));
        // Item 1 exists but is not one of alice's favourites, so there is no summary row.
        assertFalse(run(() -> db.getFavoriteItemSummary(ALICE, 1).next()));
        // an item is a user's favourite once
        assertThrows(FMEServerException.class, () -> favorite(ALICE, 2));

        // Removal reports true only while the row exists; the second call finds nothing and gives
        // false.
        assertTrue(run(() -> db.removeFavoriteItem(ALICE, 2)));
        assertFalse(run(() -> db.removeFavoriteItem(ALICE, 2)));
        assertFalse(run(() -> db.getFavoriteItemSummary(ALICE, 2).next()));
    }

    @Test
    void favouritesAreListedByUserAndRepositoryPagedAndCounted() throws Exception {
        // Alice's favourites span both repositories (items 1 and 2 in repository 1, item 3 in
        // repository 2); bob's single favourite is item 4 in repository 1.
        favorite(ALICE, 1);
        favorite(ALICE, 2);
        favorite(ALICE, 3);
        favorite(BOB, 4);

        // Lists are looked up by username, not by UUID; the third argument is the page size and
        // the second is the offset, so (1, 1) below skips a.fmw and returns only b.fmw.
        assertEquals(List.of("a.fmw", "b.fmw", "c.fmw"), run(() -> names(db.getFavoriteItemSummariesByUser("alice", 0, 5))));
        assertEquals(List.of("b.fmw"), run(() -> names(db.getFavoriteItemSummariesByUser("alice", 1, 1))));
        assertEquals(3, run(() -> count(db.getNumFavoriteItemSummariesByUser("alice"))));
        // An unknown username counts zero and raises no error.
        assertEquals(0, run(() -> count(db.getNumFavoriteItemSummariesByUser("carol"))));

        // Restricting to repository 1 leaves items 2 and 1, returned in name order as a.fmw,
        // c.fmw; offset 1 then leaves only c.fmw.
        assertEquals(List.of("a.fmw", "c.fmw"), run(() -> names(db.getFavoriteItemSummariesByRepUser(1, "alice", 0, 5))));
        assertEquals(List.of("c.fmw"), run(() -> names(db.getFavoriteItemSummariesByRepUser(1, "alice", 1, 5))));
        assertEquals(2, run(() -> count(db.getNumFavoriteItemSummariesByRepUser(1, "alice"))));
        assertEquals(List.of("d.fmw"), run(() -> names(db.getFavoriteItemSummariesByRepUser(1, "bob", 0, 5))));
        // Bob's only favourite is in repository 1, so repository 2 counts zero for him.
        assertEquals(0, run(() -> count(db.getNumFavoriteItemSummariesByRepUser(2, "bob"))));

        // a zero page size gives the empty results
        assertFalse(run(() -> db.getFavoriteItemSummariesByUser("alice", 0, 0).next()));
        assertFalse(run(() -> db.getFavoriteItemSummariesByRepUser(1, "alice", 0, 0).next()));
    }
}
