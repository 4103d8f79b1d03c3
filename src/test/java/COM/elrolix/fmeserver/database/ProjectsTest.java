/*
 * Tests project rows and the link tables that tie a project to other objects. addUsersAndRoles
 * seeds three users, tokens for alice and bob, a PROJECT resource category, a role held only by
 * carol and a permission. project inserts a project through the database layer and then registers
 * it as an app resource with an owner, which the listings by identity, owner and user filter on.
 * names, rows, value and count each run a query inside run and turn its result set into plain
 * values, closing the set. links runs one insert, read and delete check that every project link
 * type shares.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEIdentity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Projects, and the project links of user tokens, schedules, cleanup tasks,
 * publications, subscriptions and topics.
 */
class ProjectsTest extends DatabaseTestBase {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    private static final UUID CAROL = UUID.randomUUID();
    /**
     * FIRST and SECOND are fixed so that FIRST sorts before SECOND, which the ordered results in
     * links and the subproject test rely on.
     */
    private static final UUID FIRST = new UUID(0, 1);
    private static final UUID SECOND = new UUID(0, 2);

    /**
     * Matches an insert method taking a project id and a linked id, either a UUID or a Long.
     */
    interface Link<T> {
        boolean insert(UUID project, T id) throws SQLException;
    }

    /**
     * Matches a read or delete method keyed by project id.
     */
    interface ByProject<R> {
        R apply(UUID project) throws SQLException;
    }

    @BeforeAll
    static void addUsersAndRoles() throws SQLException {
        // Carol holds the FIRST role but owns nothing; bob has the token tok-b and alice tok-a.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB
                + "', 'bob'), ('" + CAROL + "', 'carol')",
            "INSERT INTO fme_usertoken (token, useraccount_id) VALUES ('tok-a', '" + ALICE + "'), ('tok-b', '" + BOB
                + "')",
            "INSERT INTO fme_appresourcecategory (category_id, name) VALUES (1, 'PROJECT')",
            "INSERT INTO fme_userrole (role_id, name, internal, type) VALUES ('" + FIRST + "', 'viewers', FALSE, 0)",
            "INSERT INTO fme_assigned_user_roles VALUES ('" + CAROL + "', '" + FIRST + "')",
            "INSERT INTO fme_permissions (permission_id, name, type) VALUES (1, 'read', 0)");
    }

    private static UUID project(String name, UUID owner, UUID savedBy, int savedAt) throws Exception {
        UUID id = UUID.randomUUID();
        assertTrue(run(() -> db.insertProject(id, name, "uid-" + name, "hub", "about " + name, "readme", "1.0",
            new Date(savedAt * 1000L), savedBy)));
        // The app resource is named by the project id, and its owner is what the owner and
        // identity listings match.
        sql("INSERT INTO fme_app_resources (name, category_id, owner) VALUES ('" + id + "', 1, '" + owner + "')");
        return id;
    }

    private static List<String> names(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            List<String> names = new ArrayList<>();
            try (ResultSet rs = query.execute()) {
                while (rs.next()) {
                    names.add(rs.getString("name"));
                }
            }
            return names;
        });
    }

    private static List<String> rows(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            List<String> rows = new ArrayList<>();
            try (ResultSet rs = query.execute()) {
                while (rs.next()) {
                    // Each row becomes its first two columns, the project id and the linked id,
                    // joined by a space.
                    rows.add(rs.getString(1) + " " + rs.getString(2));
                }
            }
            return rows;
        });
    }

    private static Object value(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            try (ResultSet rs = query.execute()) {
                // Gives null when the query returns no row.
                return rs.next() ? rs.getObject(1) : null;
            }
        });
    }

    private static long count(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            try (ResultSet rs = query.execute()) {
                // Reads the first row without checking it, so the query must return a row.
                rs.next();
                return rs.getLong(1);
            }
        });
    }

    /**
     * Builds a minimal identity with the given login type, user name and, when token is not null,
     * a restricted token.
     */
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

    /**
     * Links first and second to one project and first to another, then reads and deletes the
     * links of the first project; first sorts before second.
     */
    private static <T> void links(Link<T> insert, ByProject<ResultSet> get, ByProject<Boolean> delete, T first,
            T second) throws Exception {
        UUID p = UUID.randomUUID();
        UUID q = UUID.randomUUID();
        // second is linked before first, so the ordered read shows sorting rather than insert
        // order; q's link shows that the delete touches only p.
        assertTrue(run(() -> insert.insert(p, second) && insert.insert(p, first) && insert.insert(q, first)));
        assertEquals(List.of(p + " " + first, p + " " + second), rows(() -> get.apply(p)));
        assertTrue(run(() -> delete.apply(p)));
        // Deleting again returns false because p has no links left.
        assertFalse(run(() -> delete.apply(p)));
        assertEquals(List.of(), rows(() -> get.apply(p)));
        assertEquals(List.of(q + " " + first), rows(() -> get.apply(q)));
    }

    @Test
    void projectIsInsertedReadUpdatedAndDeleted() throws Exception {
        UUID id = project("Roads", ALICE, BOB, 5);
        // Column 9 is the save time in milliseconds, 5 seconds traced to 5000, and column 10 is
        // the user who saved it.
        List<Object> row = List.of(id, id.toString(), "Roads", "uid-Roads", "hub", "about Roads", "readme", "1.0",
            5000L, BOB);
        assertEquals(row, run(() -> {
            try (ResultSet rs = db.getProjectByName("Roads")) {
                rs.next();
                return List.of(db.getUuid(rs, 1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),
                    rs.getString(6), rs.getString(7), rs.getString(8), rs.getTimestamp(9).getTime(),
                    db.getUuid(rs, 10));
            }
        }));
        assertEquals(id, value(() -> db.getProjectIDByName("Roads")));
        // Renames the project to Streets, so the old name no longer finds it, as checked below.
        assertTrue(run(() -> db.updateProject(id, "Streets", "u2", null, "new", "", "2.0", new Date(9000), ALICE)));
        // Updating an unknown id changes no row and returns false.
        assertFalse(run(() -> db.updateProject(UUID.randomUUID(), "Other", "u", null, "", "", "", null, null)));
        assertEquals(List.of("Streets"), names(() -> db.getProjectByID(id)));
        assertEquals("Streets", value(() -> db.getProjectNameByID(id)));
        assertNull(value(() -> db.getProjectNameByID(UUID.randomUUID())));
        assertEquals(List.of(), names(() -> db.getProjectByName("Roads")));

        // The new project has no icon yet, so deleting one reports false.
        assertFalse(run(() -> db.deleteProjectIcon("Streets")));
        assertTrue(run(() -> db.updateProjectIcon("Streets", new byte[] {1, 2})));
        // An icon update by a name no longer in use returns false.
        assertFalse(run(() -> db.updateProjectIcon("Roads", new byte[] {3})));
        run(() -> {
            // The overload keyed by id replaces the icon set by name.
            db.updateProjectIcon(id, new byte[] {4, 5, 6});
            return null;
        });
        assertArrayEquals(new byte[] {4, 5, 6}, (byte[]) value(() -> db.getProjectIcon("Streets")));
        assertTrue(run(() -> db.deleteProjectIcon("Streets")));
        // After the delete, the icon column reads as null.
        assertNull(value(() -> db.getProjectIcon("Streets")));

        assertTrue(run(() -> db.deleteProjectByName("Streets")));
        assertFalse(run(() -> db.deleteProjectByName("Streets")));
        assertEquals(List.of(), names(() -> db.getProjectByID(id)));
    }

    @Test
    void projectsAreListedByIdentityOwnerAndUser() throws Exception {
        // Earlier tests leave projects behind, so these tables are emptied to make the listings
        // exact.
        sql("TRUNCATE fme_projects, fme_app_resources, fme_assigned_roles");
        project("Alpha", ALICE, BOB, 3);
        UUID beta = project("Beta", ALICE, ALICE, 1);
        project("Gamma", BOB, BOB, 2);
        // Gives the FIRST role, held by carol, on Beta's app resource; that is how carol sees
        // Beta.
        sql("INSERT INTO fme_assigned_roles SELECT appresource_id, '" + FIRST + "', 1 FROM fme_app_resources "
            + "WHERE name = '" + beta + "'");
        IFMEIdentity tokenB = identity(IFMEIdentity.LoginType.RESTRICTEDTOKEN, "bob", "tok-b");

        // the owner, a holder of a role on the project, and the owner's token
        assertEquals(List.of("Alpha", "Beta"), names(() -> db.getProjectsAll(user("alice"))));
        assertEquals(List.of("Beta"), names(() -> db.getProjectsAll(user("carol"))));
        // A restricted token lists the projects its owner owns, so bob's token shows Gamma but not
        // Alpha, which bob only saved.
        assertEquals(List.of("Gamma"), names(() -> db.getProjectsAll(tokenB)));
        assertEquals(List.of(), names(() -> db.getProjectsAll(user("nobody"))));
        // Offset 1 with count 5 skips Alpha; a count of 0 gives nothing.
        assertEquals(List.of("Beta"), names(() -> db.getProjectsAllWithLimit(user("alice"), 1, 5)));
        assertEquals(List.of(), names(() -> db.getProjectsAllWithLimit(user("alice"), 0, 0)));
        assertEquals(2, count(() -> db.getNumProjects(user("alice"))));
        assertEquals(1, count(() -> db.getNumProjects(tokenB)));

        assertEquals(List.of("Alpha", "Beta"), names(() -> db.getProjectsByOwner("alice")));
        // Offset 0 with count 1 gives only the first of alice's two projects.
        assertEquals(List.of("Alpha"), names(() -> db.getProjectsByOwnerWithLimit("alice", 0, 1)));
        assertEquals(List.of(), names(() -> db.getProjectsByOwnerWithLimit("alice", 0, 0)));
        assertEquals(1, count(() -> db.getNumProjectsByOwner("bob")));
        assertEquals(0, count(() -> db.getNumProjectsByOwner("carol")));

        // those the user owns or saved last, the most recently saved first
        assertEquals(List.of("Alpha", "Gamma"), names(() -> db.getRecentProjectsByUser("bob")));
        // Alice owns Alpha, saved at 3, and Beta, saved at 1, so Alpha comes first.
        assertEquals(List.of("Alpha", "Beta"), names(() -> db.getRecentProjectsByUser("alice")));
        // Bob's recent projects are Alpha, saved at 3, and Gamma, saved at 2; offset 1 with count
        // 1 gives Gamma.
        assertEquals(List.of("Gamma"), names(() -> db.getRecentProjectsByUserWithLimit("bob", 1, 1)));
        assertEquals(List.of(), names(() -> db.getRecentProjectsByUserWithLimit("bob", 0, 0)));
        // Bob owns Gamma and saved Alpha last, giving 2; carol owns and saved nothing.
        assertEquals(2, count(() -> db.getNumProjectsByUser("bob")));
        assertEquals(0, count(() -> db.getNumProjectsByUser("carol")));
    }

    @Test
    void subProjectsAreUnlinkedByParentOrBySubProject() throws Exception {
        UUID parent = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        // SECOND is linked before FIRST under the parent, so the read below shows sorting.
        run(() -> db.insertProjectSubProject(parent, SECOND) && db.insertProjectSubProject(parent, FIRST)
            && db.insertProjectSubProject(other, FIRST));
        assertEquals(List.of(parent + " " + FIRST, parent + " " + SECOND),
            rows(() -> db.getProjectSubProjectIDs(parent)));
        // Deleting by sub-project id removes FIRST under every parent, so other loses its only
        // link.
        assertTrue(run(() -> db.deleteSubProjectsByID(FIRST)));
        assertEquals(List.of(parent + " " + SECOND), rows(() -> db.getProjectSubProjectIDs(parent)));
        assertEquals(List.of(), rows(() -> db.getProjectSubProjectIDs(other)));
        assertTrue(run(() -> db.deleteProjectSubProjects(parent)));
        assertFalse(run(() -> db.deleteProjectSubProjects(parent)));
        // SECOND went with the parent's links, so there is nothing left to delete.
        assertFalse(run(() -> db.deleteSubProjectsByID(SECOND)));
    }

    @Test
    void projectContentIsLinkedReadAndUnlinked() throws Exception {
        // Links of roles, automations, apps, app suites, automation apps, AR apps and streams take
        // UUID ids; the links with long ids follow.
        links(db::insertProjectRole, db::getProjectRoles, db::deleteProjectRoles, FIRST, SECOND);
        links(db::insertProjectAutomation, db::getProjectAutomations, db::deleteProjectAutomations, FIRST, SECOND);
        links(db::insertProjectApp, db::getProjectApps, db::deleteProjectApps, FIRST, SECOND);
        links(db::insertProjectAppSuite, db::getProjectAppSuites, db::deleteProjectAppSuites, FIRST, SECOND);
        links(db::insertProjectAutomationApp, db::getProjectAutomationApps, db::deleteProjectAutomationApps, FIRST,
            SECOND);
        links(db::insertProjectARApp, db::getProjectARApps, db::deleteProjectARApps, FIRST, SECOND);
        links(db::insertProjectStream, db::getProjectStreams, db::deleteProjectStreams, FIRST, SECOND);
        links(db::insertProjectPackage, db::getProjectPackages, db::deleteProjectPackages, 1L, 2L);
        links(db::insertProjectDeploymentParameter, db::getProjectDeploymentParameters,
            db::deleteProjectDeploymentParameters, 1L, 2L);
        links(db::insertProjectRepo, db::getProjectRepos, db::deleteProjectRepos, 1L, 2L);
        links(db::insertProjectRepoItem, db::getProjectRepoItems, db::deleteProjectRepoItems, 1L, 2L);
        links(db::insertProjectSharedResource, db::getProjectSharedResources, db::deleteProjectSharedResources, 1L, 2L);
        links(db::insertProjectNamedConnection, db::getProjectNamedConnections, db::deleteProjectNamedConnections, 1L,
            2L);

        // a resource may carry several paths in one project
        UUID p = UUID.randomUUID();
        // Resource 7 gets two paths, inserted out of order; column 2 of the read holds the
        // resource id and column 3 the path, and they come back sorted by path.
        run(() -> db.insertProjectSharedResourcePath(p, 7, "b/x") && db.insertProjectSharedResourcePath(p, 7, "a"));
        assertEquals(List.of("7 a", "7 b/x"), run(() -> {
            List<String> paths = new ArrayList<>();
            try (ResultSet rs = db.getProjectSharedResourcePaths(p)) {
                while (rs.next()) {
                    paths.add(rs.getLong(2) + " " + rs.getString(3));
                }
            }
            return paths;
        }));
        assertTrue(run(() -> db.deleteProjectSharedResourcePaths(p)));
        // With the paths gone, a second delete returns false.
        assertFalse(run(() -> db.deleteProjectSharedResourcePaths(p)));
    }

    @Test
    void projectUserTokensAreLinked() throws Exception {
        links(db::insertProjectUserToken, db::getProjectUserTokens, db::deleteProjectUserTokens, FIRST, SECOND);
    }

    @Test
    void projectSchedulesAreLinked() throws Exception {
        links(db::insertProjectSchedule, db::getProjectSchedules, db::deleteProjectSchedules, FIRST, SECOND);
    }

    @Test
    void projectCleanupTasksAreLinked() throws Exception {
        links(db::insertProjectCleanupTask, db::getProjectCleanupTasks, db::deleteProjectCleanupTasks, 1L, 2L);
    }

    @Test
    void projectPublicationsAreLinked() throws Exception {
        links(db::insertProjectPublication, db::getProjectPublications, db::deleteProjectPublications, 1L, 2L);
    }

    @Test
    void projectSubscriptionsAreLinked() throws Exception {
        links(db::insertProjectSubscription, db::getProjectSubscriptions, db::deleteProjectSubscriptions, 1L, 2L);
    }

    @Test
    void projectTopicsAreLinked() throws Exception {
        links(db::insertProjectTopic, db::getProjectTopics, db::deleteProjectTopics, 1L, 2L);
    }
}
