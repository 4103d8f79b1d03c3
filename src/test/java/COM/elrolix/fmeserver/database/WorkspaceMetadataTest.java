/*
 * Tests storage of workspace metadata keyed by an item number: datasets with their properties and
 * feature types, feature-type properties and attributes, and plain and JSON parameters. The
 * helpers insert a row and then read the last insert id, and that id becomes the parent key for
 * the next insert. Rows are flattened to space-joined strings for comparison. The main test ends
 * by deleting per item. It checks that item 7's datasets take their feature types and attributes
 * along, while item 8's dataset stays.
 */
package COM.elrolix.fmeserver.database;

import static COM.elrolix.fmeserver.database.RepositoriesTest.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.IFMEProperty;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Workspace metadata: datasets, parameters, feature types and attributes.
 */
class WorkspaceMetadataTest extends DatabaseTestBase {

    @BeforeAll
    static void addDeploymentParameter() throws Exception {
        // Created once for the class so that deploymentParameterExists has a row to find; only its
        // name is checked later.
        run(() -> db.createDeploymentParameter("db_host", "localhost", "{}", new Date()));
    }

    /**
     * The id is read right after the insert, inside the same run call, so it refers to this
     * dataset. Callers pass it on as the parent key for properties and feature types.
     */
    private static long dataset(long item, String name, boolean isSource) throws Exception {
        return run(() -> {
            db.insertDataset(item, name, "/data/" + name, "CSV", isSource);
            return db.getDatasetLastInsertID();
        });
    }

    private static long featureType(long dataset, String name) throws Exception {
        return run(() -> {
            db.insertFeatureType(dataset, name, "about " + name);
            return db.getFeatureTypeLastInsertID();
        });
    }

    /**
     * Collects the names of all properties in the "FORMAT" category and sorts them, so the
     * assertions do not depend on the order the store returns them in.
     */
    private static List<String> props(IFMEPropertyAccessor accessor) {
        return accessor.getAllPropertyObjects("FORMAT").stream().map(IFMEProperty::getName).sorted()
            .collect(Collectors.toList());
    }

    private static List<String> rows(ResultSet rs, int... columns) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int column : columns) {
                    // Joins the chosen columns with single spaces and no leading space. A SQL NULL
                    // comes back from getString as null and prints as "null", as in the SRC
                    // parameter row.
                    row.append(row.length() == 0 ? "" : " ").append(rs.getString(column));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    void workspaceMetadataIsWrittenReadAndReplaced() throws Exception {
        long source = dataset(7, "in", true);
        long dest = dataset(7, "out", false);
        dataset(8, "elsewhere", true);
        // Only item 7's datasets are listed, in insert order, and getString renders the source
        // flag as t or f.
        assertEquals(List.of(source + " 7 in /data/in CSV t", dest + " 7 out /data/out CSV f"),
            run(() -> rows(db.getDatasets(7), 1, 2, 3, 4, 5, 6)));

        // && short-circuits, so the DELIMITER property is written only when the ENCODING insert
        // returns true.
        run(() -> db.insertDatasetProp(source, "FORMAT", "ENCODING", "utf-8", null)
            && db.insertDatasetProp(source, "FORMAT", "DELIMITER", ",", "attrs"));
        assertEquals(List.of("DELIMITER", "ENCODING"), run(() -> props(db.getDatasetPropsByID(source))));

        long roads = featureType(source, "roads");
        long rivers = featureType(source, "rivers");
        assertEquals(List.of(roads + " roads about roads", rivers + " rivers about rivers"),
            run(() -> rows(db.getFeatureTypes(source), 1, 3, 4)));
        run(() -> db.insertFeatureTypeProp(roads, "FORMAT", "GEOMETRY", "line", null));
        assertEquals(List.of("GEOMETRY"), run(() -> props(db.getFeatureTypePropsByID(roads))));
        // Columns 3 to 6 come back in the order of the insert arguments that follow the feature
        // type id.
        run(() -> db.insertAttribute(roads, "fme_char", 20, 0, "name") && db.insertAttribute(roads, "fme_real64", 0, 2,
            "length"));
        assertEquals(List.of("fme_char 20 0 name", "fme_real64 0 2 length"),
            run(() -> rows(db.getAttributes(roads), 3, 4, 5, 6)));

        assertTrue(run(() -> db.insertParameter(7, "DEST", "Destination", "out.csv", "FILENAME", "LIST", "a%b", true,
            "GUI FILENAME DEST")));
        run(() -> db.insertParameter(7, "SRC", null, null, "TEXT", null, null, false, null));
        assertEquals(List.of("DEST Destination out.csv FILENAME LIST a%b t GUI FILENAME DEST",
            "SRC null null TEXT null null f null"), run(() -> rows(db.getParameters(7), 3, 4, 5, 6, 7, 8, 9, 10)));
        run(() -> db.insertJsonParameter(7, "DEST", "{\"type\":\"file\"}", true)
            && db.insertJsonParameter(7, "SRC", "{}", false));
        assertEquals(List.of("DEST {\"type\":\"file\"} t", "SRC {} f"), run(() -> rows(db.getAllJsonParameters(7), 1, 2, 3)));
        // The helper's collection holds one entry per JSON parameter row written above, two here.
        assertEquals(2, run(() -> db.getAllJsonParametersHelper(7)).size());

        // deleting the properties; deleting an item's datasets takes their feature types and attributes along
        assertTrue(run(() -> db.deleteDatasetPropsByID(source)));
        assertTrue(run(() -> db.getDatasetPropsByID(source).getAllPropertyObjects("FORMAT").isEmpty()));
        assertTrue(run(() -> db.deleteFeatureTypePropsByID(roads)));
        // Deleting the same feature type's properties again returns false, since nothing is left
        // to remove.
        assertFalse(run(() -> db.deleteFeatureTypePropsByID(roads)));
        assertTrue(run(() -> db.deleteDatasets(7)));
        assertEquals(List.of(), run(() -> names(db.getDatasets(7))));
        // Queries by the old source and roads ids find nothing after deleteDatasets(7), so the
        // delete reaches the children of those datasets.
        assertEquals(List.of(), run(() -> names(db.getFeatureTypes(source))));
        assertEquals(List.of(), run(() -> names(db.getAttributes(roads))));
        assertEquals(List.of("elsewhere"), run(() -> names(db.getDatasets(8))));
        assertFalse(run(() -> db.deleteDatasets(7)));

        // deleteJsonParameters runs only if deleteParameters returned true, because &&
        // short-circuits.
        assertTrue(run(() -> db.deleteParameters(7)) && run(() -> db.deleteJsonParameters(7)));
        assertEquals(List.of(), run(() -> names(db.getParameters(7))));
        assertTrue(run(() -> db.getAllJsonParametersHelper(7)).isEmpty());
        assertFalse(run(() -> db.deleteJsonParameters(7)));
    }

    @Test
    void deploymentParameterExistsByName() throws Exception {
        assertTrue(run(() -> db.deploymentParameterExists("db_host")));
        // The lookup is case sensitive: "DB_HOST" does not match the stored "db_host".
        assertFalse(run(() -> db.deploymentParameterExists("DB_HOST")));
    }
}
