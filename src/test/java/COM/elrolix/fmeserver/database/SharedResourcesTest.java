/*
 * Tests shared resources of a type and their properties, using the owners and tokens set up in
 * ResourceTestBase. Two resource types are inserted once for the class. A resource is created by
 * first giving its owner an application resource in the SHARED_RESOURCE category under the same
 * name, and then inserting the resource itself. The first test takes one resource through update,
 * properties, macro definitions and deletion. The second lists resources by identity, by owner and
 * by page, and counts them.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Shared resources of a type, with their properties, owned through their application resource.
 */
class SharedResourcesTest extends ResourceTestBase {

    @BeforeAll
    static void addTypes() throws SQLException {
        sql("INSERT INTO fme_shared_resource_types (name) VALUES ('ENGINE'), ('DATA')");
    }

    /**
     * Takes the first column of the first row; a type name with no row makes get(0) throw.
     */
    private static long type(String name) throws Exception {
        return Long.parseLong(select(() -> db.getSharedResourceTypeIDByName(name), 1).get(0));
    }

    /**
     * With a null owner no application resource is created, so such a resource appears only in the
     * full listing. Returns -1 when the insert reports false.
     */
    private static long resource(String type, String name, UUID owner) throws Exception {
        if (owner != null) {
            own("SHARED_RESOURCE", name, owner);
        }
        long typeId = type(type);
        return run(() -> db.insertSharedResource(typeId, name, "Display", null, true, false)
            ? db.getSharedResourceLastInsertID() : -1);
    }

    @Test
    void resourceIsInsertedUpdatedGivenPropertiesAndDeleted() throws Exception {
        // Types are sorted by name, which is column 2.
        assertEquals(List.of("DATA", "ENGINE"), select(() -> db.getAllSharedResourceTypes(), 2));
        assertEquals(List.of(), select(() -> db.getSharedResourceTypeIDByName("TEMP"), 1));
        long id = resource("DATA", "RES", ALICE);
        long engine = type("ENGINE");
        assertEquals(List.of(id + ""), select(() -> db.getSharedResourceIDByName("RES"), 1));
        // The update moves RES to the ENGINE type; a name with no resource returns false.
        assertTrue(run(() -> db.updateSharedResource(engine, "RES", "Data", "about", false, true)));
        assertFalse(run(() -> db.updateSharedResource(engine, "NONE", "Data", null, false, true)));
        // The two booleans, read as text, come back as f and t.
        assertEquals(List.of(id + " " + engine + " RES Data about f t"), select(() -> db.getSharedResourceByName("RES"), 1,
            2, 3, 4, 5, 6, 7));
        assertEquals(List.of("ENGINE"), select(() -> db.getSharedResourceTypeByResourceName("RES"), 2));

        run(() -> {
            db.insertSharedResourceProp(id, "MACRO", "RES_DIR", "/res", null);
            db.insertSharedResourceProp(id, "CONNECTION", "path", "/res", "{}");
            return null;
        });
        // Properties list by category, so CONNECTION comes before MACRO.
        assertEquals(List.of(id + " CONNECTION path /res {}", id + " MACRO RES_DIR /res null"),
            select(() -> db.getSharedResourcePropsByID(id), 2, 3, 4, 5, 6));
        // By that order, the first row is the path property, so its ID is the one updated next.
        long path = Long.parseLong(select(() -> db.getSharedResourcePropsByID(id), 1).get(0));
        run(() -> {
            db.updateSharedResourcePropValueByID("/shared", path);
            return null;
        });
        assertEquals(List.of("path /shared", "RES_DIR /res"), select(() -> db.getAllSharedResourceProps(), 4, 5));
        // macro definitions: the MACRO properties of the resources of a type
        assertEquals(List.of("RES RES_DIR /res"), select(() -> db.getSharedResourceMacroDefsByType("ENGINE"), 1, 2, 3));
        // RES is now of type ENGINE, so the DATA type has no macro definitions.
        assertEquals(List.of(), select(() -> db.getSharedResourceMacroDefsByType("DATA"), 1));
        assertTrue(run(() -> db.deleteSharedResourcePropsByID(id)));
        // A second delete finds no properties and returns false.
        assertFalse(run(() -> db.deleteSharedResourcePropsByID(id)));

        // the properties go with their resource
        run(() -> {
            // A property is added again so that deleting the resource can be seen to remove it.
            db.insertSharedResourceProp(id, "CONNECTION", "path", "/res", null);
            return null;
        });
        assertTrue(run(() -> db.deleteSharedResource("RES")));
        assertFalse(run(() -> db.deleteSharedResource("RES")));
        assertEquals(List.of(), select(() -> db.getSharedResourceByName("RES"), 1));
        // No properties remain once their resource is gone.
        assertEquals(List.of(), select(() -> db.getAllSharedResourceProps(), 1));
    }

    @Test
    void resourcesAreListedByIdentityAndOwnerPagedAndCounted() throws Exception {
        // Resources are added out of name order, and the listings come back sorted by name.
        resource("DATA", "C", ALICE);
        resource("DATA", "A", ALICE);
        resource("ENGINE", "B", BOB);
        // D has no owner.
        resource("ENGINE", "D", null);
        assertEquals(List.of("A", "B", "C", "D"), select(() -> db.getAllSharedResources(), 3));
        assertEquals(List.of("A", "C"), select(() -> db.getSharedResources(user("alice"), 0, 10), 3));
        // Alice's token sees what she sees; offset 1 with page size 1 gives C.
        assertEquals(List.of("C"), select(() -> db.getSharedResources(token("tok-a1"), 1, 1), 3));
        // A page size of 0 returns no rows.
        assertEquals(List.of(), select(() -> db.getSharedResources(user("alice"), 0, 0), 3));
        assertEquals(List.of("2"), select(() -> db.getNumSharedResources(token("tok-a2")), 1));

        // Offset 1 skips A, and a page size of 5 returns the one resource left.
        assertEquals(List.of("C"), select(() -> db.getSharedResourcesByOwner("alice", 1, 5), 3));
        assertEquals(List.of(), select(() -> db.getSharedResourcesByOwner("alice", 0, 0), 3));
        assertEquals(List.of("2"), select(() -> db.getNumSharedResourcesByOwner("alice"), 1));

        // a role granted on bob's resource shows it to alice, by name and by token, but not as hers; bob sees
        // none of hers
        grant("B", ALICE);
        // The granted resource B now appears in alice's listing, between her own A and C.
        assertEquals(List.of("A", "B", "C"), select(() -> db.getSharedResources(user("alice"), 0, 10), 3));
        assertEquals(List.of("3"), select(() -> db.getNumSharedResources(token("tok-a2")), 1));
        // The owner count stays at 2, because the grant does not make B hers.
        assertEquals(List.of("2"), select(() -> db.getNumSharedResourcesByOwner("alice"), 1));
        // Bob sees only his own B, since no role was granted to him on alice's resources.
        assertEquals(List.of("B"), select(() -> db.getSharedResources(user("bob"), 0, 10), 3));
    }
}
