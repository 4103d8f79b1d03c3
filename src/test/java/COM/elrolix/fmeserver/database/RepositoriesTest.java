/*
 * Tests repository rows, their counters and items, and listings filtered by owner, by identity and
 * by page. addOwners seeds the REPOSITORY and TOPIC categories and two users with tokens, alice
 * having two. Before each test the repository, item and app resource tables are emptied. owned
 * adds a repository plus an app resource with the same name, a category and an owner, which the
 * owner and identity filters match on; names and count drain a result set and close it.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEIdentity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Repositories: their rows, counters, and the owner and identity filters.
 */
class RepositoriesTest extends DatabaseTestBase {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    @BeforeAll
    static void addOwners() throws SQLException {
        sql("INSERT INTO fme_appresourcecategory (category_id, name) VALUES (1, 'REPOSITORY'), (2, 'TOPIC')",
            "INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_usertoken (token, useraccount_id) VALUES ('tok-a1', '" + ALICE + "'), ('tok-a2', '" + ALICE
                + "'), ('tok-b', '" + BOB + "')");
    }

    @BeforeEach
    void emptyRepositories() throws SQLException {
        // Emptied before each test, so counts and listings see only that test's rows.
        sql("TRUNCATE fme_repositories, fme_items, fme_app_resources");
    }

    private static void owned(String name, UUID owner, long category) throws Exception {
        run(() -> db.addRepository(name, "about " + name));
        // The resource is tied to the repository only through its name and category.
        sql("INSERT INTO fme_app_resources (name, category_id, owner) VALUES ('" + name + "', " + category + ", '" + owner
            + "')");
    }

    private static IFMEIdentity identity(IFMEIdentity.LoginType type, String user, String token) {
        return new IFMEIdentity() {
            public LoginType getLoginType() {
                return type;
            }

            public String getUserName() {
                return user;
            }

            public Optional<String> getRestrictedToken() {
                return Optional.ofNullable(token);
            }
        };
    }

    private static IFMEIdentity user(String name) {
        return identity(IFMEIdentity.LoginType.USER, name, null);
    }

    static List<String> names(ResultSet rs) throws SQLException {
        List<String> names = new ArrayList<>();
        // try on an existing variable closes the set when the loop ends or throws.
        try (rs) {
            while (rs.next()) {
                names.add(rs.getString("name"));
            }
        }
        return names;
    }

    static long count(ResultSet rs) throws SQLException {
        try (rs) {
            rs.next();
            return rs.getLong(1);
        }
    }

    @Test
    void repositoryIsAddedCountedUpdatedAndRemoved() throws Exception {
        assertTrue(run(() -> db.addRepository("Samples", "first")));
        // A missing name gives -1 here, as the end of this test checks.
        long id = run(() -> db.getRepositoryId("Samples"));
        assertTrue(run(() -> db.getRepositoryExists("Samples")));
        assertTrue(run(() -> db.updateRepository("Samples", "second")));
        assertEquals("Samples", run(() -> {
            // The lookup ignores case and returns the name as stored.
            try (ResultSet rs = db.getRepositoryNameCaseInsensitive("sAMPLES")) {
                return rs.next() ? rs.getString(1) : null;
            }
        }));
        // Four counters each go up twice and down once, ending at 1; the resource file count goes
        // 5, 4, 2; the resource file size goes 500, then 380.
        run(() -> {
            db.incrementRepositoryWorkspaceCount(id);
            db.incrementRepositoryWorkspaceCount(id);
            db.decrementRepositoryWorkspaceCount(id);
            db.incrementRepositoryFormatCount(id);
            db.incrementRepositoryFormatCount(id);
            db.decrementRepositoryFormatCount(id);
            db.incrementRepositoryTransformerCount(id);
            db.incrementRepositoryTransformerCount(id);
            db.decrementRepositoryTransformerCount(id);
            db.incrementRepositoryTemplateCount(id);
            db.incrementRepositoryTemplateCount(id);
            db.decrementRepositoryTemplateCount(id);
            for (int i = 0; i < 5; i++) {
                db.incrementRepositoryResFileCount(id);
            }
            db.decrementRepositoryResFileCount(id);
            db.minusRepositoryResFileCount(id, 2);
            db.addRepositoryResFileSize(id, 500);
            db.minusRepositoryResFileSize(id, 120);
            // an unknown repository changes nothing and raises nothing
            db.incrementRepositoryWorkspaceCount(-1);
            return null;
        });
        // Columns in order: id, name, description, the four counters, resource file count and
        // resource file size.
        assertEquals(id + " Samples second 1 1 1 1 2 380", run(() -> {
            try (ResultSet rs = db.getRepositoryByName("Samples")) {
                rs.next();
                StringBuilder row = new StringBuilder();
                for (int c = 1; c <= 9; c++) {
                    row.append(c > 1 ? " " : "").append(rs.getString(c));
                }
                return row.toString();
            }
        }));
        // A null description is accepted.
        assertTrue(run(() -> db.addRepository("Other", null)));
        run(() -> {
            db.incrementRepositoryWorkspaceCount(db.getRepositoryId("Other"));
            return null;
        });
        // Samples and Other each have a workspace count of 1, and the result here is 2.
        assertEquals(2, run(() -> count(db.getNumWorkspaces())));
        sql("INSERT INTO fme_items (repository_id, name, file_type) VALUES (" + id + ", 'a.fmw', 1)");
        assertEquals("a.fmw Samples", run(() -> {
            // getItemId finds the item by repository id and item name; the row gives the item name
            // and its repository's name.
            try (ResultSet rs = db.getItemNameAndRepositoryByID(db.getItemId(id, "a.fmw"))) {
                rs.next();
                return rs.getString(1) + " " + rs.getString(2);
            }
        }));

        assertTrue(run(() -> db.removeRepositoryByName("Samples")));
        assertFalse(run(() -> db.removeRepositoryByName("Samples")));
        // After removal, the update finds no row and returns false.
        assertFalse(run(() -> db.updateRepository("Samples", "gone")));
        assertEquals(-1L, run(() -> db.getRepositoryId("Samples")));
        assertFalse(run(() -> db.getRepositoryExists("Samples")));
        assertFalse(run(() -> db.getRepositoryNameCaseInsensitive("samples").next()));
    }

    @Test
    void repositoriesAreFilteredByOwnerAndIdentityAndPaged() throws Exception {
        owned("C", ALICE, 1);
        owned("A", ALICE, 1);
        owned("B", ALICE, 1);
        owned("Bobs", BOB, 1);
        // a resource of another category with a repository's name gives no access to it
        sql("INSERT INTO fme_app_resources (name, category_id, owner) VALUES ('A', 2, '" + BOB + "')");
        // A repository with no app resource appears in no owner or identity listing.
        run(() -> db.addRepository("Unowned", null));

        assertEquals(List.of("A", "B", "C"), run(() -> names(db.getRepositoriesAllByOwner("alice"))));
        // The arguments after the owner are an offset and a count: offset 1 with count 5 skips A.
        assertEquals(List.of("B", "C"), run(() -> names(db.getRepositoriesByOwner("alice", 1, 5))));
        assertEquals(List.of("A"), run(() -> names(db.getRepositoriesByOwner("alice", 0, 1))));
        // Only alice's three repositories are counted; the TOPIC resource named A belongs to bob
        // and is ignored.
        assertEquals(3, run(() -> count(db.getNumRepositoriesByOwner("alice"))));
        assertEquals(List.of(), run(() -> names(db.getRepositoriesAllByOwner("carol"))));

        // by user name, or by a token of the owner; each repository once
        assertEquals(List.of("A", "B", "C"), run(() -> names(db.getRepositoriesAll(user("alice")))));
        // Alice's second token sees the same repositories as her user name.
        IFMEIdentity token = identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, "alice", "tok-a2");
        assertEquals(List.of("A", "B", "C"), run(() -> names(db.getRepositoriesAll(token))));
        assertEquals(List.of("Bobs"), run(() -> names(db.getRepositoriesAll(
            identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, "bob", "tok-b")))));
        // A restricted-token identity with no token sees nothing.
        assertEquals(List.of(), run(() -> names(db.getRepositoriesAll(
            identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, "bob", null)))));
        assertEquals(List.of("B", "C"), run(() -> names(db.getRepositories(user("alice"), 1, 10))));
        assertEquals(List.of("A", "B"), run(() -> names(db.getRepositories(token, 0, 2))));
        assertEquals(3, run(() -> count(db.getNumRepositories(user("alice")))));
        // Bob owns only Bobs, so his count is 1 before any role is granted.
        assertEquals(1, run(() -> count(db.getNumRepositories(user("bob")))));
        // a role granted on alice's repository shows it to bob, by name and by token, but makes him no owner
        grant("B", BOB);
        assertEquals(List.of("B", "Bobs"), run(() -> names(db.getRepositoriesAll(user("bob")))));
        assertEquals(2, run(() -> count(db.getNumRepositories(identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, "bob",
            "tok-b")))));
        // Ownership ignores granted roles, so bob still owns only Bobs.
        assertEquals(List.of("Bobs"), run(() -> names(db.getRepositoriesAllByOwner("bob"))));

        // a zero page size gives the empty results
        assertFalse(run(() -> db.getRepositories(user("alice"), 0, 0).next()));
        assertFalse(run(() -> db.getRepositoriesByOwner("alice", 0, 0).next()));
    }
}
