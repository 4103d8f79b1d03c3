/*
 * Checks the package store against the database. One test walks a single package through insert,
 * lookup, update and delete, keyed by the pair of package uid and publisher uid. Another checks
 * paging ordered by name and the lookup of the packages a workspace depends on. Each database call
 * goes through run, and names reduces a returned list to its name fields so that results compare
 * as plain string lists.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * Packages, by package and publisher uid.
 */
class PackagesTest extends ResourceTestBase {

    @Test
    void packageIsInsertedFoundUpdatedAndDeleted() throws Exception {
        assertTrue(run(() -> db.insertPackage("roads", "acme", "Roads", "1.0", "/pkg/roads-1.pkg", 100)));
        assertTrue(run(() -> db.packageExists("roads", "acme")));
        // The same package uid under another publisher is a different key, so it is not found.
        assertFalse(run(() -> db.packageExists("roads", "other")));
        // orElseThrow fails the test at once if the insert left no id; the id is kept to show that
        // an update does not change it.
        long id = run(() -> db.getPackageID("roads", "acme")).orElseThrow();
        assertEquals(Optional.empty(), run(() -> db.getPackageID("rivers", "acme")));

        assertTrue(run(() -> db.updatePackage("roads", "acme", "Roads", "2.0", "/pkg/roads-2.pkg", 200)));
        // Updating a key with no row returns false rather than inserting one.
        assertFalse(run(() -> db.updatePackage("rivers", "acme", "Rivers", "2.0", "/pkg/rivers.pkg", 1)));
        // fields joins the listed properties of each row with spaces; the expected row has the
        // original id and every other column from the update.
        assertEquals(List.of(id + " roads acme Roads 2.0 /pkg/roads-2.pkg 200"), fields(run(() -> db.getPackage("roads",
            "acme")).stream().toList(), "id", "packageUid", "publisherUid", "name", "version", "filePath", "sizeBytes"));

        assertTrue(run(() -> db.deletePackage("roads", "acme")));
        // A second delete of the same key finds no row and returns false.
        assertFalse(run(() -> db.deletePackage("roads", "acme")));
        assertEquals(Optional.empty(), run(() -> db.getPackage("roads", "acme")));
    }

    @Test
    void packagesArePagedByNameAndFoundByWorkspaceDependency() throws Exception {
        // The packages are inserted out of name order, so the paged reads show sorting rather than
        // insert order.
        run(() -> db.insertPackage("c", "acme", "Cities", "1", "/c", 1) && db.insertPackage("a", "acme", "Airports",
            "1", "/a", 1) && db.insertPackage("b", "other", "Bridges", "1", "/b", 1));
        // The first argument is an offset and the second a count: offset 0 and count 2 give the
        // first two names, offset 2 gives the rest, and count 0 gives none.
        assertEquals(List.of("Airports", "Bridges"), names(() -> db.getPackages(0, 2)));
        assertEquals(List.of("Cities"), names(() -> db.getPackages(2, 2)));
        assertEquals(List.of(), names(() -> db.getPackages(0, 0)));

        // Workspace 7 depends on two packages, written as publisher uid and package uid joined by
        // a dot, and on a deployment parameter with the same text as package acme.a. Only PACKAGE
        // dependencies count, so Airports is left out; workspace 8's dependency does not leak into
        // workspace 7.
        depend(7, "PACKAGE", "acme.c", "other.b");
        depend(7, "DEPLOYMENT_PARAMETER", "acme.a");
        depend(8, "PACKAGE", "acme.a");
        assertEquals(List.of("Bridges", "Cities"), names(() -> db.getPackagesForWorkspace(7)));
        // A workspace with no dependencies gives an empty list.
        assertEquals(List.of(), names(() -> db.getPackagesForWorkspace(9)));
    }

    private static List<String> names(ManagerBase.Transaction<List<?>> query) throws Exception {
        return fields(run(query), "name");
    }
}
