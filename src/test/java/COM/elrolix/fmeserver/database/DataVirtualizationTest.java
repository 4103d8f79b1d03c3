/*
 * Checks the data virtualization tables: APIs, who may use them, tags, schemas, endpoints and what
 * each endpoint holds. Each test starts with the API table truncated, and the helper api adds an
 * owned API. select results are compared against the listed column positions joined by spaces.
 * Chains of && on the add calls stop at the first call that returns false, so one assertTrue
 * covers every insert in a chain. The deletes near the end of each test show which rows are
 * removed together with the API's children and which stay.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Data virtualization APIs, with their security, tags, schemas and endpoints.
 */
class DataVirtualizationTest extends ResourceTestBase {

    @BeforeEach
    void emptyTables() throws SQLException {
        // CASCADE also empties every table with a foreign key to fme_dv_apis, so rows left from
        // one test never reach the next.
        sql("TRUNCATE fme_dv_apis CASCADE");
    }

    /**
     * Records ownership of a DATA_VIRTUALIZATION resource under a new random ID, then adds the API
     * with that ID and requires addDVApi to return true. The random ID lets repeated calls never
     * collide.
     */
    private static UUID api(String title, String namespace, UUID owner) throws Exception {
        UUID id = UUID.randomUUID();
        own("DATA_VIRTUALIZATION", id.toString(), owner);
        assertTrue(run(() -> db.addDVApi(id, title, namespace, "1", "3.0", "s", "d", "Samples", null, true, new Date(),
            "contact", "http://contact", "c@example.com", UUID.randomUUID())));
        return id;
    }

    @Test
    void apiIsAddedUpdatedSecuredTaggedAndGivenSchemas() throws Exception {
        UUID id = api("Roads", "roads", ALICE);
        api("Addresses", "addresses", ALICE);
        api("Parcels", "parcels", BOB);
        // Only ALICE's two APIs come back, sorted by title in column 3. BOB's "Parcels" is left
        // out.
        assertEquals(List.of("Addresses", "Roads"), select(() -> db.getAllDVApis("alice"), 3));
        // The namespace lookup ignores case, so "ROADS" finds the API stored as "roads".
        assertEquals(List.of(id + ""), select(() -> db.getDVApiIdByNamespaceCaseInsensitive("ROADS"), 1));
        assertEquals(List.of(), select(() -> db.getDVApiIdByNamespaceCaseInsensitive("rivers"), 1));

        UUID routingVersion = UUID.randomUUID();
        // Because of &&, the routing version is written only if updateDVApi returned true.
        assertTrue(run(() -> db.updateDVApi(id, "Streets", "streets", "2", "s", "d", 7L, false, new Date(), "n", "u", "e")
            && db.updateDVApiRoutingVersion(id, routingVersion)));
        // Setting a routing version on an unknown API changes nothing and returns false.
        assertFalse(run(() -> db.updateDVApiRoutingVersion(UUID.randomUUID(), routingVersion)));
        // The expected false appears as "f", which is how this database renders a boolean read
        // with getString.
        assertEquals(List.of(id + " Streets streets 2 7 f " + routingVersion), select(() -> db.getDVApi(id), 1, 3, 4, 5, 10, 11, 16));

        UUID role = UUID.randomUUID();
        assertTrue(run(() -> db.addDVApiAllowedUser(id, BOB) && db.addDVApiAllowedRole(id, role)));
        assertEquals(List.of(id + " " + BOB), select(() -> db.getDVApiAllowedUsers(id), 1, 2));
        assertEquals(List.of(role + ""), select(() -> db.getDVApiAllowedRoles(id), 2));
        assertTrue(run(() -> db.deleteDVApiAllowedUsers(id) && db.deleteDVApiAllowedRoles(id)));
        // Both tables were emptied just above, so both deletes must return false for the || to be
        // false.
        assertFalse(run(() -> db.deleteDVApiAllowedUsers(id) || db.deleteDVApiAllowedRoles(id)));

        UUID schema = UUID.randomUUID();
        // Tags are added "b" then "a", and properties are added width (order 2) then name (order
        // 1). This lets the reads below show their sorting.
        assertTrue(run(() -> db.addDVTag(id, UUID.randomUUID(), "b", "2nd") && db.addDVTag(id, UUID.randomUUID(), "a", "1st")
            && db.addDVSchema(id, schema, "Road", "a road")
            && db.addDVSchemaProperty(schema, UUID.randomUUID(), "width", 2, false, 2)
            && db.addDVSchemaProperty(schema, UUID.randomUUID(), "name", 1, true, 1)));
        // The tags come back sorted, "a" before "b", whatever order they were added in.
        assertEquals(List.of("a 1st", "b 2nd"), select(() -> db.getAllDVTags(id), 3, 4));
        assertEquals(List.of(schema + " Road"), select(() -> db.getAllDVSchemas(id), 1, 3));
        // The properties come back by the order value in column 6, so name (1) comes before width
        // (2).
        assertEquals(List.of("name 1 t 1", "width 2 f 2"), select(() -> db.getDVSchemaProperties(schema), 3, 4, 5, 6));
        // a schema's properties go with it
        assertTrue(run(() -> db.deleteDVTags(id) && db.deleteDVSchemas(id)));
        // An empty result shows that deleting the schemas also removed their properties.
        assertEquals(List.of(), select(() -> db.getDVSchemaProperties(schema), 3));
    }

    @Test
    void endpointHoldsItsPartsUntilTheApiDropsItsEndpoints() throws Exception {
        UUID id = api("Roads", "roads", ALICE);
        UUID tag = UUID.randomUUID();
        UUID ep = UUID.randomUUID();
        UUID body = UUID.randomUUID();
        UUID code = UUID.randomUUID();
        // Fills one endpoint, ep, with everything it can hold. A second endpoint on the same path
        // is added so that ordering can be checked. The API-level workspace details are keyed by
        // 42.
        assertTrue(run(() -> db.addDVTag(id, tag, "roads", null)
            && db.addDVEndpoint(id, ep, "/roads", 1, "list", "all", true, false, true, 2)
            && db.addDVEndpoint(id, UUID.randomUUID(), "/roads", 0, "get", null, false, true, false, 1)
            && db.addDVEndpointParameter(ep, "limit", 1, 3, "page size", false, 2)
            && db.addDVEndpointParameter(ep, "bbox", 1, 1, null, true, 1)
            && db.addDVEndpointAssignedTag(ep, tag)
            && db.addDVEndpointAllowedUser(ep, BOB)
            && db.addDVEndpointAllowedRole(ep, ALICE)
            && db.addDVEndpointRequestBody(ep, body, true, "road", 1, false, null)
            && db.addDVEndpointRequestBodyProperty(body, UUID.randomUUID(), "name", 1, true, 1)
            && db.addDVEndpointResponseStatusCode(ep, code, 1, 200, "ok", 1, false, null, "done")
            && db.addDVEndpointResponseStatusCodeProperty(code, UUID.randomUUID(), "count", 3, false, 1)
            && db.addDVEndpointWorkspaceDetails(ep, "roads.fmw", 2, true, false, 9L)
            && db.addDVWorkspaceDetails(id, 42, "reader", null)));

        // The endpoint that was added second is read back first, so ep ends up at index 1.
        assertEquals(List.of("/roads 0 get", "/roads 1 list"), select(() -> db.getAllDVEndpoints(id), 3, 4, 5));
        // get(1) picks ep, by the ordering shown on the line above.
        assertEquals(ep + " all t f t 2", select(() -> db.getAllDVEndpoints(id), 1, 6, 7, 8, 9, 10).get(1));
        // The parameters are sorted by their last value, so bbox (1) comes before limit (2). The
        // null description is read back as "null".
        assertEquals(List.of("bbox 1 1 null t 1", "limit 1 3 page size f 2"),
            select(() -> db.getParametersByEndpointID(ep), 2, 3, 4, 5, 6, 7));
        assertEquals(List.of(tag + " roads"), select(() -> db.getAllTagsByEndpointID(ep), 1, 3));
        assertEquals(List.of(BOB + ""), select(() -> db.getAllowedUsersByEndpointID(ep), 2));
        assertEquals(List.of(ALICE + ""), select(() -> db.getAllowedRolesByEndpointID(ep), 2));
        assertEquals(List.of(body + " t road 1 f null"), select(() -> db.getRequestBodyByEndpointID(ep), 1, 3, 4, 5, 6, 7));
        assertEquals(List.of("name 1 t 1"), select(() -> db.getRequestBodyProperties(body), 3, 4, 5, 6));
        assertEquals(List.of(code + " 1 200 ok 1 f null done"), select(() -> db.getStatusCodesByEndpointID(ep), 1, 3, 4, 5,
            6, 7, 8, 9));
        assertEquals(List.of("count 3 f 1"), select(() -> db.getStatusCodeProperties(code), 3, 4, 5, 6));
        assertEquals(List.of("roads.fmw 2 t f 9"), select(() -> db.getWorkspaceDetailsByEndpointID(ep), 2, 3, 4, 5, 6));

        // a deleted tag leaves its endpoints; the endpoints take everything of theirs with them
        assertTrue(run(() -> db.deleteDVTags(id)));
        // Deleting the tags also drops the link from ep to its tag, but ep itself stays, as the
        // reads after it show.
        assertEquals(List.of(), select(() -> db.getAllTagsByEndpointID(ep), 1));
        assertTrue(run(() -> db.deleteDVEndpoints(id)));
        // A second delete finds no endpoints and returns false.
        assertFalse(run(() -> db.deleteDVEndpoints(id)));
        // The request body properties are gone, so deleting the endpoints also removed their
        // request bodies and the rows under them.
        assertEquals(List.of(), select(() -> db.getRequestBodyProperties(body), 3));
        // The API-level workspace details are deleted by the number 42, not by the API ID. They
        // are gone after the first delete, so the second returns false.
        assertTrue(run(() -> db.deleteDVWorkspaceDetails(42)));
        assertFalse(run(() -> db.deleteDVWorkspaceDetails(42)));
    }
}
