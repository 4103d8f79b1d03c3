/*
 * Checks the application-resource queries of the shared db against a real database: categories,
 * resources, permissions, actions, the roles granted on them, schedule categories, and the
 * properties of other entities. Two roles are added once for the class, and each test begins by
 * truncating the resource tables. Small helpers wrap each db call in run and turn result sets into
 * lists of column strings or a single count, so the assertions compare plain values. The helpers
 * category, resource, permission and action create rows and return their IDs, which later calls
 * pass back in.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.api.IFMEIdentity.LoginType.RESTRICTEDTOKEN;
import static COM.elrolix.fmeserver.api.IFMEIdentity.LoginType.USER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.IFMEIdentity.LoginType;
import COM.elrolix.fmeserver.api.IFMEProperty;
import COM.elrolix.fmeserver.api.management.security.FMEUserRoleType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Application resources, categories, permissions and actions.
 */
class AppResourcesTest extends DatabaseTestBase {
    /**
     * All four IDs are random on each run; OWNER and OTHER serve only as resource owners, and no
     * user account rows are inserted for them in this class.
     */
    private static final UUID OWNER = UUID.randomUUID();
    private static final UUID OTHER = UUID.randomUUID();
    private static final UUID EDITORS = UUID.randomUUID();
    private static final UUID VIEWERS = UUID.randomUUID();

    /**
     * The roles are added once, and their table is not in the truncate list, so they survive
     * between tests; their names, editors and viewers, are what the role queries return through
     * names().
     */
    @BeforeAll
    static void addRoles() throws Exception {
        run(() -> {
            db.addUserRole(EDITORS, "editors", FMEUserRoleType.User);
            db.addUserRole(VIEWERS, "viewers", FMEUserRoleType.User);
            return null;
        });
    }

    /**
     * A plain TRUNCATE does not restart sequences, so generated IDs keep growing across tests;
     * this is why the tests compare against the IDs the helpers return and never against fixed
     * numbers.
     */
    @BeforeEach
    void emptyTables() throws SQLException {
        sql("TRUNCATE fme_appresourcecategory, fme_app_resources, fme_permissions, fme_actions, "
            + "fme_permission_assigned_actions, fme_category_permissions, fme_assigned_roles, fme_category_assigned_roles");
    }

    /**
     * The column is a 1-based JDBC index; every row's value is read as a string, in the order the
     * query returns it. An empty result gives an empty list, and try-with-resources closes the
     * result set inside run.
     */
    static List<String> column(int column, ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            List<String> values = new ArrayList<>();
            try (ResultSet rs = query.execute()) {
                while (rs.next()) {
                    values.add(rs.getString(column));
                }
            }
            return values;
        });
    }

    /**
     * Column 2 holds the name in the queries this is used with, as the assertions show; for
     * getCategoryPermissionIDs it holds the permission ID instead.
     */
    static List<String> names(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return column(2, query);
    }

    /**
     * This assumes the query returns at least one row, as a COUNT query does; the value is read
     * from the first column of that row.
     */
    static long count(ManagerBase.Transaction<ResultSet> query) throws Exception {
        return run(() -> {
            try (ResultSet rs = query.execute()) {
                rs.next();
                return rs.getLong(1);
            }
        });
    }

    /**
     * The description is the name plus " things", which the REPO lookup later reads back as column
     * 3; the new ID is read inside the same run call as the insert.
     */
    private static long category(String name) throws Exception {
        return run(() -> {
            db.addCategory(name, name + " things");
            return db.getCategoryLastInsertID();
        });
    }

    /**
     * The client ID is "client-" plus the name, so Samples gets client-Samples, which is the value
     * the client-ID role lookup is later queried with.
     */
    private static long resource(String name, long category, UUID owner) throws Exception {
        return run(() -> {
            db.addApplicationResource(name, "about " + name, "client-" + name, category, owner);
            return db.getAppResourceLastInsertID();
        });
    }

    /**
     * Unlike the other helpers, this one finds the new ID by a second lookup by name, taking
     * column 1 of the first row. The type decides where a permission shows up: type 0 is listed as
     * a resource permission and type 1 as a category permission.
     */
    private static long permission(String name, long type) throws Exception {
        run(() -> {
            db.addPermission(name, "may " + name, type);
            return null;
        });
        return Long.parseLong(column(1, () -> db.getPermissionIDByName(name)).get(0));
    }

    private static long action(String name) throws Exception {
        return run(() -> {
            db.addAction(name);
            return db.getActionLastInsertID();
        });
    }

    /**
     * The record components are named like the IFMEIdentity getters, so the generated accessors
     * implement them. getRestrictedToken returns the user name, which means a RESTRICTEDTOKEN
     * identity carries its token string, such as alice-token, in that field.
     */
    private record Identity(LoginType getLoginType, String getUserName) implements IFMEIdentity {
        public Optional<String> getRestrictedToken() {
            return Optional.of(getUserName);
        }
    }

    /**
     * A single pass through the lifecycle of each kind of row, where every step builds on the rows
     * made before it.
     */
    @Test
    void categoriesResourcesPermissionsAndActionsAreAddedFoundUpdatedAndRemoved() throws Exception {
        long repos = category("REPO");
        long topics = category("TOPIC");
        // Both categories were added above, and the list is in name order.
        assertEquals(2, count(() -> db.getNumCategories()));
        assertEquals(List.of("REPO", "TOPIC"), names(() -> db.getApplicationResourceCategories()));
        // "" + repos turns the long ID into a string to match what column returns.
        assertEquals(List.of("" + repos), column(1, () -> db.getCategoryIDByName("REPO")));
        assertEquals(List.of("REPO things"), column(3, () -> db.getApplicationResourceCategory("REPO")));
        assertTrue(run(() -> db.updateCategoryByID(topics, "TOPICS", "renamed")));
        // No category has ID -1, so the update touches no row and reports false.
        assertFalse(run(() -> db.updateCategoryByID(-1, "NONE", "none")));

        long read = permission("read", 0);
        long manage = permission("manage", 1);
        long download = action("download");
        assertEquals(List.of("" + download), column(1, () -> db.getActionIDByName("download")));
        // The && short-circuits, so the second insert runs only if the first returned true.
        run(() -> db.insertCategoryPermission(repos, read) && db.insertCategoryPermission(repos, manage));
        // read has type 0 and manage has type 1, so each lands in its own list even though both
        // are linked to REPO.
        assertEquals(List.of("read"), names(() -> db.getResourcePermissionsByCategoryName("REPO")));
        assertEquals(List.of("manage"), names(() -> db.getCategoryPermissionsByCategoryName("REPO")));
        assertEquals(List.of("manage"), names(() -> db.getPermissionsByType(1)));
        // Through names() this reads column 2, which here holds the permission IDs in insertion
        // order, read then manage.
        assertEquals(List.of("" + read, "" + manage), names(() -> db.getCategoryPermissionIDs()));
        // Existence is false before the link is inserted and true after it.
        assertFalse(run(() -> db.getPermissionAssignedActionExist(read, download)));
        assertTrue(run(() -> db.insertPermissionAssignedAction(read, download)));
        assertTrue(run(() -> db.getPermissionAssignedActionExist(read, download)));

        long samples = resource("Samples", repos, OWNER);
        assertEquals(List.of("" + samples), column(1, () -> db.getApplicationResourceIDByName("REPO", "Samples")));
        assertEquals(Optional.of(OWNER), run(() -> db.getApplicationResourceOwnerByName("REPO", "Samples")));
        // The resource belongs to REPO, so asking under TOPICS finds no owner and gives an empty
        // Optional.
        assertEquals(Optional.empty(), run(() -> db.getApplicationResourceOwnerByName("TOPICS", "Samples")));
        assertEquals(List.of("Samples"), names(() -> db.getApplicationResourceByName(OWNER, "REPO", "Samples")));
        // Filtering by an owner who does not own the resource gives no rows, not an error.
        assertEquals(List.of(), names(() -> db.getApplicationResourceByName(OTHER, "REPO", "Samples")));
        // The existence query returns a result set; next() is true exactly when a matching row
        // exists.
        assertTrue(run(() -> db.getAppResourceExistByOwner(OWNER, "REPO", "Samples").next()));
        assertFalse(run(() -> db.getAppResourceExistByOwner(OTHER, "REPO", "Samples").next()));
        // This moves Samples to TOPICS, renames it Demos and hands it to OTHER, so the lookup that
        // follows must use the new category and name.
        assertTrue(run(() -> db.updateApplicationResourceByID(samples, "Demos", "demos", "client", topics, OTHER)));
        assertEquals(Optional.of(OTHER), run(() -> db.getApplicationResourceOwnerByName("TOPICS", "Demos")));

        // The resource now sits in TOPICS, so removing it under REPO matches nothing and returns
        // false.
        assertFalse(run(() -> db.removeApplicationResourceByName("REPO", "Demos")));
        assertTrue(run(() -> db.removeApplicationResourceByName("TOPICS", "Demos")));
        assertTrue(run(() -> db.deletePermissionsByCategoryID(repos)));
        // Deleting REPO's permission links leaves the link table empty, since REPO held the only
        // links.
        assertEquals(List.of(), column(1, () -> db.getCategoryPermissionIDs()));
        assertTrue(run(() -> db.removeCategoryByName("TOPICS")));
        // The second removal finds nothing to delete, so it returns false.
        assertFalse(run(() -> db.removeCategoryByName("TOPICS")));
        // Only REPO is left after TOPICS was removed.
        assertEquals(1, count(() -> db.getNumCategories()));
    }

    /**
     * Grants are given per resource and per category. Action links decide which roles an action
     * lookup finds: run reaches roles through read, and create reaches them through manage.
     */
    @Test
    void rolesAreGrantedPermissionsOnResourcesAndCategories() throws Exception {
        long repos = category("REPO");
        long read = permission("read", 0);
        long write = permission("write", 0);
        long manage = permission("manage", 1);
        long runs = action("run");
        long creates = action("create");
        long samples = resource("Samples", repos, OWNER);
        long demos = resource("Demos", repos, OWNER);
        run(() -> db.insertPermissionAssignedAction(read, runs) && db.insertPermissionAssignedAction(manage, creates)
            && db.insertAppResourceAssignedRole(samples, EDITORS, read)
            && db.insertAppResourceAssignedRole(samples, EDITORS, write)
            && db.insertAppResourceAssignedRole(samples, VIEWERS, read)
            && db.insertAppResourceAssignedRole(demos, EDITORS, write)
            && db.insertCategoryAssignedRole(repos, EDITORS, manage));

        // Both roles hold read on Samples, and the lists come back in role-name order.
        List<String> both = List.of("editors", "viewers");
        assertEquals(both, names(() -> db.getAssignedUserRolesByAppResourceName("REPO", "Samples")));
        // Both roles are found because the run action is linked to read, which both roles hold on
        // Samples.
        assertEquals(both, names(() -> db.getAssignedUserRolesByAppResourceAndActionName("REPO", "Samples", "run")));
        // Only EDITORS was granted write on Samples; its write grant on Demos does not count here.
        assertEquals(List.of("editors"), names(() -> db.getAssignedUserRolesByResourcePermissionName("write", "REPO",
            "Samples")));
        // Samples was created with the client ID client-Samples, so this returns the same roles as
        // the lookup by resource name.
        assertEquals(both, names(() -> db.getAssignedUserRolesByClientID("client-Samples")));
        assertEquals(List.of("editors"), names(() -> db.getAssignedUserRolesByCategoryName("REPO")));
        assertEquals(List.of("editors"), names(() -> db.getAssignedUserRolesByCategoryAndActionName("REPO", "create")));
        // The action run is linked only to read, a resource permission, and no role holds a
        // category grant of read, so the list is empty.
        assertEquals(List.of(), names(() -> db.getAssignedUserRolesByCategoryAndActionName("REPO", "run")));
        assertEquals(List.of("editors"), names(() -> db.getAssignedUserRolesByCategoryPermissionName("manage")));
        // Column 1 lists EDITORS' permissions on Samples, in name order.
        assertEquals(List.of("read", "write"), column(1, () -> db.getPermissionNamesByAppResourceAndRoleID(samples, EDITORS)));
        assertEquals(List.of("manage"), column(1, () -> db.getPermissionNamesByCategoryAndRoleID(repos, EDITORS)));
        // Demos write, Samples read, Samples write
        assertEquals(List.of("write", "read", "write"), column(5, () -> db.listPermissionsForRole(EDITORS, repos)));
        // VIEWERS holds only read, and only on Samples.
        assertEquals(List.of("read"), column(5, () -> db.getAllGrantedItemPermissionsByRoleIDAndItemID(VIEWERS, samples)));

        assertTrue(run(() -> db.deletePermissionsByAppResourceIDAndRoleID(samples, VIEWERS)));
        // The first delete removed VIEWERS' only grant, so the second has nothing to remove and
        // returns false.
        assertFalse(run(() -> db.deletePermissionsByAppResourceIDAndRoleID(samples, VIEWERS)));
        // This removes the grants EDITORS still holds on Samples, which leaves the resource with
        // no roles at all.
        assertTrue(run(() -> db.deleteRolesbyAppResourceID(samples)));
        assertEquals(List.of(), names(() -> db.getAssignedUserRolesByAppResourceName("REPO", "Samples")));
        assertTrue(run(() -> db.deletePermissionsByCategoryIDAndRoleID(repos, EDITORS)));
        // The EDITORS category grant was just deleted and it was the only one, so there is nothing
        // left to remove.
        assertFalse(run(() -> db.deleteRolesByCategoryID(repos)));
        // Granting VIEWERS manage gives the category-level delete a row, so it now returns true.
        assertTrue(run(() -> db.insertCategoryAssignedRole(repos, VIEWERS, manage) && db.deleteRolesByCategoryID(repos)));
        assertEquals(List.of(), names(() -> db.getAssignedUserRolesByCategoryName("REPO")));
    }

    /**
     * Four resources over two categories and two owners, inserted out of name order, show that
     * every listing is sorted by name.
     */
    @Test
    void resourcesAreListedByOwnerAndCategoryAndPaged() throws Exception {
        long repos = category("REPO");
        long topics = category("TOPIC");
        resource("b", repos, OWNER);
        resource("a", repos, OTHER);
        resource("c", repos, OWNER);
        resource("t", topics, OWNER);

        // every combination of the owner and category name filters
        assertEquals(List.of("a", "b", "c", "t"), names(() -> db.getApplicationResources(null, null)));
        // With only the owner set, the list spans both categories: b and c in REPO plus t in
        // TOPIC.
        assertEquals(List.of("b", "c", "t"), names(() -> db.getApplicationResources(OWNER, null)));
        assertEquals(List.of("t"), names(() -> db.getApplicationResources(null, "TOPIC")));
        assertEquals(List.of("b", "c"), names(() -> db.getApplicationResources(OWNER, "REPO")));
        // by category ID, with and without the owner, a page at a time (limit before offset)
        assertEquals(List.of("a", "b"), names(() -> db.getApplicationResources(null, repos, 2, 0)));
        // REPO holds a, b and c; skipping 2 with a limit of 2 leaves only c.
        assertEquals(List.of("c"), names(() -> db.getApplicationResources(null, repos, 2, 2)));
        // OWNER has b and c in REPO, so a limit of 1 at offset 1 gives c.
        assertEquals(List.of("c"), names(() -> db.getApplicationResources(OWNER, repos, 1, 1)));
        // A limit of 0 returns no rows at all.
        assertFalse(run(() -> db.getApplicationResources(null, repos, 0, 0).next()));
        // The counts take the same filters: three resources in REPO in all, two of them OWNER's.
        assertEquals(3, count(() -> db.getNumApplicationResources(null, repos)));
        assertEquals(2, count(() -> db.getNumApplicationResources(OWNER, repos)));
    }

    /**
     * alice owns one Weekly task and two Daily tasks, and bob owns one Hourly task. Each task's
     * resource is named by its ID, so a user may access a task through ownership, and through a
     * granted role after grant is called.
     */
    @Test
    void scheduleCategoriesAreThoseOfTasksTheIdentityMayAccess() throws Exception {
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        UUID hourly = UUID.randomUUID();
        UUID weekly = UUID.randomUUID();
        long schedules = category("SCHEDULE");
        // each task's application resource is named by its ID and owned by its owner
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + alice + "', 'alice'), ('" + bob + "', 'bob')",
            "INSERT INTO fme_usertoken (token_id, useraccount_id, token) VALUES ('" + UUID.randomUUID() + "', '" + alice
                + "', 'alice-token'), ('" + UUID.randomUUID() + "', '" + bob + "', 'bob-token')",
            "INSERT INTO fme_scheduled_tasks (task_id, category, owner_id) VALUES ('" + weekly + "', 'Weekly', '"
                + alice + "'), ('" + UUID.randomUUID() + "', 'Daily', '" + alice + "'), ('" + UUID.randomUUID()
                + "', 'Daily', '" + alice + "'), ('" + hourly + "', 'Hourly', '" + bob + "')",
            "UPDATE fme_scheduled_tasks SET resource_name = task_id::text",
            "INSERT INTO fme_app_resources (name, category_id, owner) SELECT resource_name, " + schedules
                + ", owner_id FROM fme_scheduled_tasks");
        // A USER identity is matched by user name, and a RESTRICTEDTOKEN identity by the token
        // text passed in its name field.
        IFMEIdentity user = new Identity(USER, "alice");
        IFMEIdentity token = new Identity(RESTRICTEDTOKEN, "alice-token");

        assertEquals(Optional.of("Hourly"), run(() -> db.getScheduleCategoryByTaskID(hourly)));
        // A task ID that does not exist gives an empty Optional rather than an exception.
        assertEquals(Optional.empty(), run(() -> db.getScheduleCategoryByTaskID(UUID.randomUUID())));
        // Daily is listed once even though alice has two Daily tasks, so the categories are
        // distinct and in name order.
        assertEquals(List.of("Daily", "Weekly"), column(1, () -> db.getScheduleTaskCategories(user, 0, 10)));
        // With the list Daily then Weekly, skipping 1 and taking 1 gives Weekly.
        assertEquals(List.of("Weekly"), column(1, () -> db.getScheduleTaskCategories(user, 1, 1)));
        // Since the arguments 0 and 10 give both categories while 0 and 0 give none, the second
        // argument is the offset and the third the limit.
        assertFalse(run(() -> db.getScheduleTaskCategories(user, 0, 0).next()));
        // alice-token belongs to alice's account, so the token identity sees exactly what alice
        // sees.
        assertEquals(List.of("Daily", "Weekly"), column(1, () -> db.getScheduleTaskCategories(token, 0, 10)));
        // A token with no matching row resolves to no user and therefore to no categories.
        assertEquals(List.of(), column(1, () -> db.getScheduleTaskCategories(
            new Identity(RESTRICTEDTOKEN, "other-token"), 0, 10)));
        assertEquals(2, count(() -> db.getNumScheduleTaskCategories(user)));
        // Before any grant, bob reaches only his own Hourly task.
        assertEquals(1, count(() -> db.getNumScheduleTaskCategories(new Identity(USER, "bob"))));
        // a role granted on alice's weekly task adds its category for bob, by name and by token
        grant(weekly.toString(), bob);
        // Weekly now reaches bob through the grant, next to his own Hourly.
        assertEquals(List.of("Hourly", "Weekly"), column(1, () -> db.getScheduleTaskCategories(new Identity(USER, "bob"),
            0, 10)));
        // The token identity for bob sees the same two categories as bob by name.
        assertEquals(2, count(() -> db.getNumScheduleTaskCategories(new Identity(RESTRICTEDTOKEN, "bob-token"))));
        // The grant gives bob access and does not change what alice sees.
        assertEquals(List.of("Daily", "Weekly"), column(1, () -> db.getScheduleTaskCategories(user, 0, 10)));
    }

    /**
     * Raw inserts fill three property tables, and each query is checked to filter by both the
     * entity ID and the category.
     */
    @Test
    void propertiesOfOtherEntitiesAreReadAndDeletedByCategory() throws Exception {
        String columns = " category, name, value, attributes) VALUES ";
        // Service 7 has two AUTH rows, inserted b before a, plus one OTHER row, and service 8 has
        // one AUTH row of its own.
        sql("INSERT INTO fme_service_props (service_id," + columns + "(7, 'AUTH', 'b', '2', NULL), (7, 'AUTH', 'a', '1', 'x'), "
                + "(7, 'OTHER', 'c', '3', NULL), (8, 'AUTH', 'd', '4', NULL)",
            "INSERT INTO fme_item_props (item_id," + columns + "(9, 'META', 'k', 'v', NULL), (9, 'OTHER', 'o', 'v', NULL)",
            "INSERT INTO fme_system_event_configs (system_event_config_id, name, is_enabled, is_send_email) VALUES "
                + "(3, 'event', true, false)",
            "INSERT INTO fme_system_event_config_props (system_event_config_id, prop_category, prop_name, prop_value) "
                + "VALUES (3, 'EMAIL', 'to', 'x@example.com'), (3, 'TOPIC', 'name', 't')");
        // Only service 7's AUTH rows are returned, and a comes before b, so the result is sorted
        // by name and not by insertion order.
        assertEquals("AUTH a, AUTH b", run(() -> db.getServicePropsByIDCategory(7, "AUTH")).stream()
            .map(p -> p.getCategory() + " " + p.getName()).collect(Collectors.joining(", ")));
        assertEquals(List.of("k"), run(() -> db.getItemPropsByIDCategory(9, "META")).stream().map(IFMEProperty::getName)
            .collect(Collectors.toList()));
        // The delete removes only item 9's META row; its OTHER row stays, and a second delete
        // finds nothing.
        assertTrue(run(() -> db.deleteItemPropsByIDCategory(9, "META")));
        assertFalse(run(() -> db.deleteItemPropsByIDCategory(9, "META")));
        assertTrue(run(() -> db.getItemPropsByIDCategory(9, "META")).isEmpty());
        // Column 3 is the property name; only the EMAIL row of config 3 matches, and its TOPIC row
        // is left out.
        assertEquals(List.of("to"), column(3, () -> db.getSystemEventConfigPropsByIDAndCategory(3, "EMAIL")));
    }
}
