/*
 * Checks that dependency rows are stored and removed per owner. A shared helper takes the insert,
 * delete and get methods of one owner kind and runs them for two random owners: it inserts rows,
 * reads them back and deletes one owner's rows. The first test runs that helper for seven owner
 * kinds. Other tests cover the existence checks for apps and AR apps, and the workspace table,
 * which is keyed by a number and carries a fourth numeric value. Database calls go through run,
 * and rows flattens each result set into strings so a whole result compares as one list.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Dependencies of automations, schedules, apps, app suites, automation apps, AR apps, streams
 * and workspaces.
 */
class DependenciesTest extends DatabaseTestBase {

    /**
     * Shaped like every insertDependencyFor... method, so a method reference for any owner kind
     * can be handed to the shared helper.
     */
    interface Insert {
        void insert(UUID owner, String type, String dependency) throws SQLException;
    }

    /**
     * Shaped like the deleteDependenciesFor... methods, which remove every row of one owner.
     */
    interface Delete {
        void delete(UUID owner) throws SQLException;
    }

    /**
     * Shaped like the getAllDependenciesFor... methods; the returned set is closed by rows, so
     * each call must yield a fresh one.
     */
    interface Get {
        ResultSet get(UUID owner) throws SQLException;
    }

    /**
     * Joins each row's columns with single spaces, in the order the query returns them. The
     * try-with-resources closes the set even when reading throws, so a set passed in cannot be
     * read again. An empty result gives an empty list.
     */
    private static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (rs) {
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // The first column seeds the builder and every later column gets a leading space,
                // so owner, type and name read as "owner type name".
                StringBuilder row = new StringBuilder(rs.getString(1));
                for (int column = 2; column <= columns; column++) {
                    row.append(' ').append(rs.getString(column));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * The second owner's row shows that a delete reaches only the given owner. The expected order,
     * connection before workspace, differs from the order of insertion, so the assertion relies on
     * the getter returning rows in that order.
     */
    private static void ownerKeepsItsDependenciesUntilDeleted(Insert insert, Delete delete, Get get) throws Exception {
        UUID owner = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        // All three inserts run in one call, before any read.
        run(() -> {
            insert.insert(owner, "workspace", "Samples/b.fmw");
            insert.insert(owner, "connection", "roads_db");
            insert.insert(other, "workspace", "Samples/a.fmw");
            return null;
        });
        assertEquals(List.of(owner + " connection roads_db", owner + " workspace Samples/b.fmw"),
            run(() -> rows(get.get(owner))));

        run(() -> {
            delete.delete(owner);
            return null;
        });
        // After the delete the owner has no rows, while the other owner keeps its single row.
        assertEquals(List.of(), run(() -> rows(get.get(owner))));
        assertEquals(List.of(other + " workspace Samples/a.fmw"), run(() -> rows(get.get(other))));
    }

    @Test
    void eachKindOfOwnerKeepsItsDependenciesUntilDeleted() throws Exception {
        // Each kind is checked in turn with new random owners, so rows left by one round cannot
        // match the owners of the next.
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForAutomation, db::deleteDependenciesForAutomation,
            db::getAllDependenciesForAutomation);
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForSchedule, db::deleteDependenciesForSchedule,
            db::getAllDependenciesForSchedule);
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForApp, db::deleteDependenciesForApp,
            db::getAllDependenciesForApp);
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForAppSuite, db::deleteDependenciesForAppSuite,
            db::getAllDependenciesForAppSuite);
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForAutomationApp,
            db::deleteDependenciesForAutomationApp, db::getAllDependenciesForAutomationApp);
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForARApp, db::deleteDependenciesForARApp,
            db::getAllDependenciesForARApp);
        ownerKeepsItsDependenciesUntilDeleted(db::insertDependencyForStream, db::deleteDependenciesForStream,
            db::getAllDependenciesForStream);
    }

    @Test
    void appAndArAppDependenciesAreFoundByTypeAndId() throws Exception {
        UUID app = UUID.randomUUID();
        UUID arApp = UUID.randomUUID();
        run(() -> {
            db.insertDependencyForApp(app, "workspace", "Samples/a.fmw");
            db.insertDependencyForARApp(arApp, "workspace", "Samples/ar.fmw");
            return null;
        });
        // A match needs owner, type and name to agree, as the three negative checks below vary one
        // of each.
        assertTrue(run(() -> db.appDependencyExists(app, "workspace", "Samples/a.fmw")));
        // another type, another id or another app is not found
        assertFalse(run(() -> db.appDependencyExists(app, "connection", "Samples/a.fmw")));
        assertFalse(run(() -> db.appDependencyExists(app, "workspace", "Samples/b.fmw")));
        // An AR app's row is not seen by the app check even with matching type and name, so the
        // two kinds are kept apart.
        assertFalse(run(() -> db.appDependencyExists(arApp, "workspace", "Samples/ar.fmw")));

        assertTrue(run(() -> db.arAppDependencyExists(arApp, "workspace", "Samples/ar.fmw")));
        assertFalse(run(() -> db.arAppDependencyExists(arApp, "connection", "Samples/ar.fmw")));
        // The mirror case: the app's row is not seen by the AR app check.
        assertFalse(run(() -> db.arAppDependencyExists(app, "workspace", "Samples/a.fmw")));
    }

    @Test
    void workspaceDependenciesKeepTheirUsageAndAreListedByType() throws Exception {
        run(() -> {
            // The same workspace, type and name go in twice with fourth values 2 and 1, and both
            // rows come back, so the fourth value distinguishes rows.
            db.insertDependencyForWorkspace(7, "connection", "roads_db", 2);
            db.insertDependencyForWorkspace(7, "connection", "roads_db", 1);
            db.insertDependencyForWorkspace(7, "web_service", "maps", 1);
            db.insertDependencyForWorkspace(8, "connection", "rivers_db", 1);
            return null;
        });
        // Rows are expected by type, then by the fourth value (1 before 2), not in the order they
        // were inserted.
        assertEquals(List.of("7 connection roads_db 1", "7 connection roads_db 2", "7 web_service maps 1"),
            run(() -> rows(db.getAllDependenciesForWorkspace(7))));
        assertEquals(List.of("7 web_service maps 1"),
            run(() -> rows(db.getDependenciesForWorkspaceByType(7, "web_service"))));
        // A type with no rows for the workspace yields an empty result rather than an error.
        assertEquals(List.of(), run(() -> rows(db.getDependenciesForWorkspaceByType(7, "package"))));

        run(() -> {
            // Deletes by workspace number only, so workspace 8's row must remain.
            db.deleteDependenciesForWorkspaceID(7);
            return null;
        });
        assertEquals(List.of(), run(() -> rows(db.getAllDependenciesForWorkspace(7))));
        assertEquals(List.of("8 connection rivers_db 1"), run(() -> rows(db.getAllDependenciesForWorkspace(8))));
    }
}
