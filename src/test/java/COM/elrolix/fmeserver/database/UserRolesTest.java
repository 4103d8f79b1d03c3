/*
 * Covers role rows, their assignments to accounts and tokens, remote engine queues and schedule
 * tags. Each test truncates roles, assignments and accounts, then adds two user roles and one
 * internal role named system. Account, token and link rows are inserted with raw SQL where only
 * their IDs and names matter. Assignments go through the manager, so the lookups can be checked
 * against them. Names come back sorted in the listings checked.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.AppResourcesTest.column;
import static COM.elrolix.fmeserver.database.AppResourcesTest.count;
import static COM.elrolix.fmeserver.database.AppResourcesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.management.security.FMEUserRoleType;

import java.sql.ResultSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * User roles and role assignments.
 */
class UserRolesTest extends DatabaseTestBase {
    private static final UUID ADMINS = UUID.randomUUID();
    private static final UUID AUTHORS = UUID.randomUUID();
    private static final UUID SYSTEM = UUID.randomUUID();

    @BeforeEach
    void addRoles() throws Exception {
        // Clearing all three tables means each test sees only the three roles added here plus its
        // own rows.
        sql("TRUNCATE fme_userrole, fme_assigned_user_roles, fme_useraccount");
        run(() -> {
            db.addUserRole(AUTHORS, "authors", FMEUserRoleType.User);
            db.addUserRole(ADMINS, "admins", FMEUserRoleType.User);
            // The internal role takes no type argument, yet it reads back with type 1 below.
            db.addInternalUserRole(SYSTEM, "system");
            return null;
        });
    }

    @Test
    void userRolesAreAddedFoundRenamedAndRemoved() throws Exception {
        // Lookup by name gives the ID, or empty for an unknown name.
        assertEquals(Optional.of(ADMINS), run(() -> db.getUserRoleIDByName("admins")));
        assertEquals(Optional.empty(), run(() -> db.getUserRoleIDByName("nobody")));
        assertEquals(Optional.of("authors"), run(() -> db.getUserRoleNameByID(AUTHORS)));
        // role_id, name, internal, type
        assertEquals("system true 1", run(() -> {
            try (ResultSet rs = db.getUserRoleByName("system")) {
                rs.next();
                // Columns 2 to 4 are name, internal flag and type integer.
                return rs.getString(2) + " " + rs.getBoolean(3) + " " + rs.getInt(4);
            }
        }));
        assertEquals(List.of("admins"), names(() -> db.getUserRoleByID(ADMINS)));
        // getAllUserRoles includes the internal role, unlike the paged getUserRoles below.
        assertEquals(List.of("admins", "authors", "system"), names(() -> db.getAllUserRoles()));
        assertEquals(List.of("admins", "authors", "system"), column(1, () -> db.getAllUserRoleNames()));

        assertTrue(run(() -> db.updateUserRoleByID(ADMINS, "administrators")));
        // An unknown ID updates nothing and returns false.
        assertFalse(run(() -> db.updateUserRoleByID(UUID.randomUUID(), "nobody")));
        assertEquals(List.of("administrators"), names(() -> db.getUserRoleByID(ADMINS)));
        assertTrue(run(() -> db.removeUserRoleByName("administrators")));
        // The second removal finds no row.
        assertFalse(run(() -> db.removeUserRoleByName("administrators")));
        assertTrue(run(() -> db.removeUserRoleByID(AUTHORS)));
        // After the rename, removal by name and removal by ID, only the internal role is left.
        assertEquals(List.of("system"), column(1, () -> db.getAllUserRoleNames()));
    }

    @Test
    void listedRolesLeaveOutInternalOnesAndFilterByLdapServer() throws Exception {
        UUID corp = UUID.randomUUID();
        UUID editors = UUID.randomUUID();
        run(() -> {
            // editors has the System type but is not internal, so it still shows in the paged
            // listing.
            db.addUserRole(editors, "editors", FMEUserRoleType.System);
            return null;
        });
        // Only editors is linked to LDAP server corp.
        sql("INSERT INTO fme_ldap_server VALUES ('" + corp + "', 'corp')",
            "INSERT INTO fme_ldap_role_link VALUES ('" + editors + "', '" + corp + "')");
        // The internal role is left out; admins, authors and editors appear in name order.
        assertEquals(List.of("admins", "authors", "editors"), names(() -> db.getUserRoles(0, 10, null)));
        // An empty filter acts like none: offset 1 and limit 1 gives authors.
        assertEquals(List.of("authors"), names(() -> db.getUserRoles(1, 1, "")));
        // With a server name, only roles linked to that server appear.
        assertEquals(List.of("editors"), names(() -> db.getUserRoles(0, 10, "corp")));
        // A limit of 0 yields no rows.
        assertFalse(run(() -> db.getUserRoles(0, 0, null).next()));
        // Counts exclude the internal role too: three without a filter, one for corp, none for an
        // unknown server.
        assertEquals(3, count(() -> db.getNumUserRoles(null)));
        assertEquals(1, count(() -> db.getNumUserRoles("corp")));
        assertEquals(0, count(() -> db.getNumUserRoles("other")));
    }

    @Test
    void rolesAreAssignedToAccountsAndTokens() throws Exception {
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        UUID token = UUID.randomUUID();
        // The token belongs to alice, has the value 'secret' and is given AUTHORS directly in its
        // link table.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + alice + "', 'alice'), ('" + bob + "', 'bob')",
            "INSERT INTO fme_usertoken VALUES ('" + token + "', '" + alice + "', 'secret')",
            "INSERT INTO fme_usertoken_assigned_user_roles VALUES ('" + token + "', '" + AUTHORS + "')");
        // alice gets both roles and bob gets only authors.
        run(() -> db.insertUserAccountAssignedRole(alice, AUTHORS) && db.insertUserAccountAssignedRole(alice, ADMINS)
            && db.insertUserAccountAssignedRole(bob, AUTHORS));

        // Looks up by username and returns sorted role names.
        assertEquals(List.of("admins", "authors"), run(() -> db.getAssignedUserRolesHelper("alice")));
        // An unknown user gives an empty list.
        assertEquals(List.of(), run(() -> db.getAssignedUserRolesHelper("carol")));
        assertEquals(List.of("admins", "authors"), names(() -> db.getAssignedUserRolesByUserID(alice)));
        assertEquals(List.of("authors"), names(() -> db.getAssignedUserRolesByUserAccountID(bob)));
        // Accounts holding authors, sorted by username.
        assertEquals(List.of("alice", "bob"), names(() -> db.getAssignedUserAccountsByRoleName("authors")));
        assertEquals(List.of("alice"), names(() -> db.getAssignedUserAccountsByRoleID(ADMINS)));

        // This lookup matches the token value, not its ID; an unknown value gives no rows.
        assertEquals(List.of("authors"), names(() -> db.getAssignedUserRolesByToken("secret")));
        assertEquals(List.of(), names(() -> db.getAssignedUserRolesByToken("other")));
        // The ID-based lookups each give the single role assigned to the token, or empty for an
        // unknown token.
        assertEquals(Optional.of(AUTHORS), run(() -> db.getAssignedUserRolesByTokenID(token)));
        assertEquals(Optional.of(AUTHORS), run(() -> db.getRoleIDByAssignedTokenID(token)));
        assertEquals(Optional.of("authors"), run(() -> db.getRoleNameByAssignedTokenID(token)));
        assertEquals(Optional.empty(), run(() -> db.getRoleIDByAssignedTokenID(UUID.randomUUID())));

        assertTrue(run(() -> db.deleteAssignedRolesByUserAccountID(alice)));
        // The second delete finds nothing left and returns false.
        assertFalse(run(() -> db.deleteAssignedRolesByUserAccountID(alice)));
        assertEquals(List.of(), run(() -> db.getAssignedUserRolesHelper("alice")));
        // Removing by role ID takes away bob's only remaining assignment.
        assertTrue(run(() -> db.deleteAssignedUserAccountsByRoleID(AUTHORS)));
        assertEquals(List.of(), names(() -> db.getAssignedUserRolesByUserAccountID(bob)));
    }

    @Test
    void remoteEngineQueuesAreReadAndScheduleTagsAssignedAndCleared() throws Exception {
        UUID engine = UUID.randomUUID();
        // The engine has queues 3 and 1; queue 2 belongs to another engine.
        sql("INSERT INTO fme_remote_engine_connection_queues VALUES ('" + engine + "', 3), ('" + engine + "', 1), ('"
            + UUID.randomUUID() + "', 2)");
        // Queue numbers come back ascending and are read as text.
        assertEquals(List.of("1", "3"), names(() -> db.getRemoteEngineConnectionAssignedQueuesByID(engine)));

        UUID task = UUID.randomUUID();
        UUID daily = UUID.randomUUID();
        UUID nightly = UUID.randomUUID();
        sql("INSERT INTO fme_scheduled_tasks (task_id, category, name) VALUES ('" + task + "', 'Daily', 'backup')",
            "INSERT INTO fme_schedule_tags (tag_id, name) VALUES ('" + daily + "', 'daily'), ('" + nightly + "', 'nightly')");
        // Clearing a task that has no tags returns false.
        assertFalse(run(() -> db.clearScheduleAssignedTags(task)));
        run(() -> {
            db.insertScheduleAssignedTag(task, daily);
            db.insertScheduleAssignedTag(task, nightly);
            return null;
        });
        // Both tags are removed at once; a second clear returns false.
        assertTrue(run(() -> db.clearScheduleAssignedTags(task)));
        assertFalse(run(() -> db.clearScheduleAssignedTags(task)));
    }
}
