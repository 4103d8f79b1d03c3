/*
 * Exercises deployment parameters kept by name: create, look up, update and delete, then listings
 * by user name, by access token and by workspace. Ownership comes from a resource record, which
 * param registers before creating the parameter. A null owner leaves the parameter without one.
 * The parameter table is emptied before each test, and rows are compared as strings built from
 * named fields by helpers of the base class.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Deployment parameters, by name, owned through their application resource.
 */
class DeploymentParametersTest extends ResourceTestBase {

    @BeforeEach
    void emptyTables() throws SQLException {
        // Each test starts with no parameters, so names reused across tests such as region start
        // fresh.
        sql("TRUNCATE fme_deployment_parameters");
    }

    /**
     * A null owner skips the resource record, which gives a parameter with no owner. The JSON is
     * built from the name, so each parameter's json differs, and the creation time is fixed at
     * 1000 ms past the epoch.
     */
    private static void param(String name, String value, UUID owner) throws Exception {
        if (owner != null) {
            own("DEPLOYMENT_PARAMETER", name, owner);
        }
        assertTrue(run(() -> db.createDeploymentParameter(name, value, "{\"n\":\"" + name + "\"}", new Date(1000))));
    }

    /**
     * Runs the listing query and reduces each row to its name, value and owner, joined the way the
     * base class's fields helper joins them.
     */
    private static List<String> params(ManagerBase.Transaction<List<?>> query) throws Exception {
        return fields(run(query), "name", "value", "owner");
    }

    @Test
    void parameterIsCreatedReadUpdatedAndDeleted() throws Exception {
        param("region", "west", ALICE);
        // orElseThrow fails the test if no id is found; the id reappears in the listing after the
        // update.
        long id = run(() -> db.getDeploymentParameterId("region")).orElseThrow();
        assertEquals(Optional.empty(), run(() -> db.getDeploymentParameterId("zone")));
        assertEquals(List.of("west {\"n\":\"region\"} alice " + ALICE), fields(run(() -> db.getDeploymentParameter(
            "region")).stream().toList(), "value", "json", "owner", "ownerId"));

        assertTrue(run(() -> db.updateDeploymentParameter("region", "east", "{\"v\":2}", new Date(5000))));
        // Updating an unknown name returns false instead of creating the parameter.
        assertFalse(run(() -> db.updateDeploymentParameter("zone", "east", "{}", new Date())));
        // The updated time is the Date passed to the update, 5000 ms, not the current time.
        assertEquals(5000, ((Date) field(run(() -> db.getDeploymentParameter("region")).orElseThrow(), "updated")).getTime());
        assertEquals(List.of(id + " region east {\"v\":2}"), select(() -> db.getAllDeploymentParameters(), 1, 2, 3, 4));

        assertTrue(run(() -> db.deleteDeploymentParameter("region")));
        // A second delete of the same name returns false, since no row is left.
        assertFalse(run(() -> db.deleteDeploymentParameter("region")));
        assertEquals(Optional.empty(), run(() -> db.getDeploymentParameter("region")));
    }

    @Test
    void parametersAreListedByUserIdentityAndWorkspace() throws Exception {
        param("c", "3", ALICE);
        param("a", null, ALICE);
        param("b", "2", BOB);
        param("d", "4", null);
        // a null value reads as empty, a parameter without a resource has no owner
        assertEquals(List.of(" alice"), fields(run(() -> db.getDeploymentParameter("a")).stream().toList(), "value",
            "owner"));
        assertEquals(List.of("null"), fields(run(() -> db.getDeploymentParameter("d")).stream().toList(), "owner"));
        // Keys come back prefixed with "deployment."; copying into a TreeMap sorts them, so the
        // string compare does not depend on the map's own order. Here a null value stays null,
        // unlike the empty value in the listings.
        assertEquals("{deployment.a=null, deployment.c=3}",
            new TreeMap<>(run(() -> db.getDeploymentParametersByUser("alice"))).toString());
        assertTrue(run(() -> db.getDeploymentParametersByUser("carol")).isEmpty());

        // The last two numbers act as offset and count: offset 0 and count 10 give both of this
        // owner's parameters in name order, with a's null value shown empty.
        assertEquals(List.of("a  alice", "c 3 alice"), params(() -> db.getDeploymentParameters(user("alice"), 0, 10)));
        // Through the token, offset 1 skips a and leaves c.
        assertEquals(List.of("c 3 alice"), params(() -> db.getDeploymentParameters(token("tok-a1"), 1, 10)));
        // A count of 0 returns nothing.
        assertEquals(List.of(), params(() -> db.getDeploymentParameters(user("alice"), 0, 0)));
        // a role granted on bob's parameter shows it to alice, by name and by token; bob sees none of hers
        grant("b", ALICE);
        assertEquals(List.of("a  alice", "b 2 bob", "c 3 alice"), params(() -> db.getDeploymentParameters(user("alice"),
            0, 10)));
        // With b now visible there are three parameters; offset 1 and count 1 pick the second in
        // name order, b.
        assertEquals(List.of("b 2 bob"), params(() -> db.getDeploymentParameters(token("tok-a1"), 1, 1)));
        assertEquals(List.of("b 2 bob"), params(() -> db.getDeploymentParameters(user("bob"), 0, 10)));

        depend(7, "DEPLOYMENT_PARAMETER", "c", "b");
        depend(7, "PACKAGE", "a");
        // Of the two parameter dependencies of workspace 7, only c, which this user owns, is
        // expected. b is left out even though the grant makes it visible, and a is left out
        // because its dependency type is PACKAGE.
        assertEquals(List.of("c 3 alice"), params(() -> db.getDeploymentParametersForWorkspace(7, "alice")));
        assertEquals(List.of(), params(() -> db.getDeploymentParametersForWorkspace(8, "alice")));
    }
}
