/*
 * Tests services and item registrations with services against the test database. The first test
 * takes one service through add, JSON properties, lookup, update, properties and removal, and
 * checks that web services are found by name only in their own table. The second registers
 * repository items with services, checks that a duplicate registration is rejected, and then
 * checks each lookup of the registrations. One web service is inserted once for the class, and
 * each test creates its own services, repository and items. Results are read as names or as
 * item:service ID pairs.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.RepositoriesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Item registrations with services and services.
 */
class ServicesTest extends DatabaseTestBase {

    @BeforeAll
    static void addWebServices() throws SQLException {
        sql("INSERT INTO fme_web_services (name) VALUES ('Mail')");
    }

    private static long addService(String name, boolean enabled) throws Exception {
        return run(() -> {
            db.addService(name, name + " service", "description", "/" + name + "/*", enabled, true, false, false, true);
            return db.getServiceLastInsertID();
        });
    }

    /**
     * Each row becomes an item_id:service_id pair, kept in the query's order.
     */
    private static List<String> ids(ResultSet rs) throws SQLException {
        List<String> ids = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                ids.add(rs.getLong("item_id") + ":" + rs.getLong("service_id"));
            }
        }
        return ids;
    }

    @Test
    void serviceIsAddedReadUpdatedAndRemoved() throws Exception {
        long download = addService("download", true);
        long stream = addService("stream", false);
        // The second service gets the next ID, because nothing else is inserted between the two
        // calls.
        assertEquals(download + 1, stream);
        run(() -> {
            db.addServiceJsonProperties(download, "{\"timeout\":30}");
            return null;
        });
        // The JSON properties are checked with SQL run directly on the test database.
        try (Connection c = connect();
             ResultSet rs = c.createStatement().executeQuery("SELECT properties FROM fme_service_json_props")) {
            assertTrue(rs.next() && rs.getString(1).equals("{\"timeout\":30}"));
        }
        assertEquals(stream, run(() -> db.getServiceId("stream")));
        assertTrue(run(() -> db.getServiceExists("download")));
        assertEquals(List.of("download", "stream"), run(() -> names(db.getServicesAll())));
        assertEquals(List.of("stream"), run(() -> names(db.getServicesByIsEnabled(false))));

        assertTrue(run(() -> db.updateServiceByName("stream", "Streaming", "changed", "/s/*", true, false, true, true,
            false)));
        // Updating a name that matches no service returns false.
        assertFalse(run(() -> db.updateServiceByName("missing", "x", null, null, true, true, true, true, true)));
        // Column 5 and the five booleans in columns 6 to 10 are read by position. They must read
        // back in the same order as the last five arguments of the update, so a change in column
        // order would break this check.
        assertEquals("Streaming /s/* true false true true false", run(() -> {
            try (ResultSet rs = db.getServiceByName("stream")) {
                rs.next();
                StringBuilder row = new StringBuilder(rs.getString("display_name") + " " + rs.getString(5));
                for (int c = 6; c <= 10; c++) {
                    row.append(" ").append(rs.getBoolean(c));
                }
                return row.toString();
            }
        }));
        // The update enabled stream, so both services now list as enabled.
        assertEquals(List.of("download", "stream"), run(() -> names(db.getServicesByIsEnabled(true))));

        assertTrue(run(() -> db.insertServiceProp(download, "SETTINGS", "ZIP", "true", null)));
        assertTrue(run(() -> db.insertServiceProp(download, "SETTINGS", "DIR", "/out", "attrs")));
        // Properties list by category and then name, so DIR comes before ZIP.
        assertEquals(List.of("SETTINGS/DIR", "SETTINGS/ZIP"), run(() -> db.getServicePropsByID(download).stream()
            .map(p -> p.getCategory() + "/" + p.getName()).collect(Collectors.toList())));
        assertTrue(run(() -> db.getServicePropsByID(stream).isEmpty()));
        // Deletion returns true only while some properties were removed; the repeat finds none.
        assertTrue(run(() -> db.deleteServicePropsByID(download)));
        assertFalse(run(() -> db.deleteServicePropsByID(download)));

        assertTrue(run(() -> db.removeServiceByName("stream")));
        assertFalse(run(() -> db.removeServiceByName("stream")));
        // A missing service gives an ID of -1 rather than an exception.
        assertEquals(-1L, run(() -> db.getServiceId("stream")));
        assertFalse(run(() -> db.getServiceExists("stream")));

        // web services are looked up by name
        assertTrue(run(() -> db.webServiceExists("Mail")));
        // download is a service, not a web service, so it is not found.
        assertFalse(run(() -> db.webServiceExists("download")));
    }

    @Test
    void itemsAreRegisteredWithServices() throws Exception {
        long job = addService("job", true);
        long data = addService("data", true);
        run(() -> db.addRepository("Samples", null));
        long repo = run(() -> db.getRepositoryId("Samples"));
        // Two workspaces of file type 1 and one item of type 2 are inserted in a single statement.
        sql("INSERT INTO fme_items (repository_id, name, file_type) VALUES (" + repo + ", 'a.fmw', 1), (" + repo
            + ", 'b.fmw', 1), (" + repo + ", 'c.fmx', 2)");
        long a = run(() -> db.getItemId(repo, "a.fmw"));
        // b and c are taken as the next two IDs after a, following the order of the insert.
        long b = a + 1;
        long c = a + 2;
        // && stops at the first registration that returns false.
        run(() -> db.insertItemService(a, job) && db.insertItemService(a, data) && db.insertItemService(b, job)
            && db.insertItemService(c, job));
        // one registration per item and service
        FMEServerException e = assertThrows(FMEServerException.class, () -> run(() -> db.insertItemService(a, job)));
        // The database rejects a second registration of the same item and service; the failure
        // reaches the test as an FMEServerException whose cause is the SQLException.
        assertInstanceOf(SQLException.class, e.getCause());

        assertEquals(List.of(a + ":" + data), run(() -> ids(db.getItemServiceByName(repo, "a.fmw", "data"))));
        assertEquals(List.of(), run(() -> ids(db.getItemServiceByName(repo, "b.fmw", "data"))));
        assertEquals(List.of(b + ":" + job), run(() -> ids(db.getItemServiceByID(b, job))));
        // Only type 1 items (a and b) are listed; rows are ordered by item and then by service ID,
        // and job was created before data.
        assertEquals(List.of(a + ":" + job, a + ":" + data, b + ":" + job),
            run(() -> ids(db.getItemServicesAllByType(repo, 1))));
        assertEquals(List.of(a + ":" + job, a + ":" + data), run(() -> ids(db.getItemServicesAllByItemName(repo, "a.fmw"))));
        // Lookup by repository name, type and item name; a.fmw has type 1, so asking for type 2
        // finds nothing.
        assertEquals(List.of(a + ":" + job, a + ":" + data), run(() -> ids(db.getItemRegistrations("Samples", 1, "a.fmw"))));
        assertEquals(List.of(), run(() -> ids(db.getItemRegistrations("Samples", 2, "a.fmw"))));
        assertEquals(List.of("a.fmw", "b.fmw"), run(() -> names(db.getRegisteredItemsByType(job, 1))));
        // This lookup ignores the file type, so the type 2 item c.fmx appears too.
        assertEquals(List.of("a.fmw", "b.fmw", "c.fmx"), run(() -> names(db.getAllRegisteredItems(job))));
        // Service summaries are sorted by name: data before job.
        assertEquals(List.of("data", "job"), run(() -> names(db.getServiceSummariesByItemID(a))));

        assertTrue(run(() -> db.deleteItemService(a, data)));
        assertFalse(run(() -> db.deleteItemService(a, data)));
        // Once unregistered, only job remains for a.fmw.
        assertEquals(List.of("job"), run(() -> names(db.getServiceSummariesByItemID(a))));
        assertEquals(List.of(), run(() -> names(db.getAllRegisteredItems(data))));
    }
}
