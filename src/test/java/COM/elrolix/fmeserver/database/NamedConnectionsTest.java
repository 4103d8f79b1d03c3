/*
 * Checks database connection types and their ordered parameters, the named connections found by
 * name or by type, and web service parameters deleted per service. Named connection rows go in by
 * plain SQL, and results are compared as ordered lists of space-joined columns.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * Named connections (added by straight SQL), database
 * connection types and web service parameters.
 */
class NamedConnectionsTest extends ResourceTestBase {

    @Test
    void databaseTypesHoldParametersAndConnectionsGoByType() throws Exception {
        // Only POSTGRES is marked installed, so the other two are the non-installed types, listed
        // by name.
        assertTrue(run(() -> db.insertDatabaseConnectionType("POSTGRES", true)
            && db.insertDatabaseConnectionType("ORACLE", false) && db.insertDatabaseConnectionType("MYSQL", false)));
        assertEquals(List.of("POSTGRES t"), select(() -> db.getDatabaseConnectionType("POSTGRES"), 1, 2));
        assertEquals(List.of(), select(() -> db.getDatabaseConnectionType("NONE"), 1));
        assertEquals(List.of("MYSQL", "ORACLE"), run(() -> db.getNonInstalledDatabaseTypes()));

        assertTrue(run(() -> db.insertDatabaseConnectionTypeParameter("POSTGRES", "port", 2, "{\"default\":5432}")
            && db.insertDatabaseConnectionTypeParameter("POSTGRES", "host", 1, "{}")
            && db.insertDatabaseConnectionTypeParameter("ORACLE", "sid", 1, "{}")));
        // Parameters come back ordered by their order id, host (1) before port (2), not in
        // insertion order.
        assertEquals(List.of("POSTGRES host 1 {}", "POSTGRES port 2 {\"default\":5432}"),
            select(() -> db.getDatabaseTypeParametersByDatabaseType("POSTGRES"), 1, 2, 3, 4));
        run(() -> {
            db.deleteDatabaseConnectionTypeParameters("POSTGRES");
            // Deleting ORACLE also removes its sid parameter, so once the POSTGRES parameters are
            // gone the table is empty.
            db.deleteDatabaseType("ORACLE");
            return null;
        });
        assertEquals(List.of(), select(() -> db.getDatabaseTypeParametersByDatabaseType("POSTGRES"), 1));
        // a type's parameters go with it
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM fme_database_connection_type_parameters", 1));
        assertEquals(List.of("MYSQL"), run(() -> db.getNonInstalledDatabaseTypes()));

        sql("INSERT INTO fme_named_connections (name, database_type) VALUES ('sales', 'POSTGRES'), "
            + "('hr', 'POSTGRES'), ('web', NULL)");
        // The ID must equal the id column read by plain SQL.
        assertEquals(query("SELECT id FROM fme_named_connections WHERE name = 'hr'", 1).get(0),
            run(() -> db.getNamedConnectionID("hr")).orElseThrow() + "");
        assertEquals(Optional.empty(), run(() -> db.getNamedConnectionID("none")));
        assertEquals(List.of("hr", "sales"), run(() -> db.getNamedConnectionNamesByDatabaseType("POSTGRES")));
        run(() -> {
            // Removes every connection of that type; the connection with a NULL type is kept.
            db.deleteDatabaseConnectionsByDatabaseType("POSTGRES");
            return null;
        });
        assertEquals(List.of(), run(() -> db.getNamedConnectionNamesByDatabaseType("POSTGRES")));
        assertTrue(run(() -> db.getNamedConnectionID("web")).isPresent());
    }

    @Test
    void webServiceParametersAreAddedAndDeletedByService() throws Exception {
        assertTrue(run(() -> db.insertWebServiceParameter("Maps", "key", 1, "{\"secret\":true}")
            && db.insertWebServiceParameter("Maps", "region", 2, "{}")
            && db.insertWebServiceParameter("Mail", "key", 1, "{}")));
        run(() -> {
            db.deleteWebServiceParameters("Maps");
            // Deleting the parameters of a service that has none is not an error.
            db.deleteWebServiceParameters("None");
            return null;
        });
        assertEquals(List.of("Mail key 1 {}"), query("SELECT web_service_name, name, order_id, json_format FROM "
            + "fme_web_service_parameters", 1, 2, 3, 4));
    }
}
