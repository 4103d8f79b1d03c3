/*
 * Checks the queries of the shared db for server apps, AR apps, app suites and automation apps
 * against a real database. Two user accounts and category 1 are inserted once for the class, and
 * the app tables are truncated before each test. owned creates an application resource named by a
 * fresh UUID and owned by a user; that UUID then serves as the app ID, and this link is what the
 * per-user listings follow. rows, first and count read result sets by column label, while image
 * and checkImages drive each kind's get, update and delete image methods, passed in as method
 * references through the Get, Put and Del interfaces.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.apps.FMEDynamicParameterDataSource;
import COM.elrolix.fmeserver.api.apps.IFMEServerAppSuiteLink.LinkType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Automation apps, AR apps, app suites, server apps. A user's apps are those whose
 * application resource, named by the app ID, the user owns.
 */
class AppsTest extends DatabaseTestBase {
    /**
     * These IDs are inserted as the alice and bob accounts, and the tests use them as resource
     * owners and as last-save users.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();
    /**
     * A fixed save time keeps every insert and update identical from run to run.
     */
    private static final Date SAVED = new Date(1_700_000_000_000L);

    /**
     * These interfaces match the shapes of the db image methods, so the methods can be passed as
     * method references in lists; they declare SQLException, which the standard functional
     * interfaces cannot throw.
     */
    interface Get {
        ResultSet get(UUID id) throws SQLException;
    }

    interface Put {
        boolean put(UUID id, byte[] image) throws SQLException;
    }

    interface Del {
        boolean delete(UUID id) throws SQLException;
    }

    /**
     * Category 1 and the two accounts are inserted once for the class and are never truncated, so
     * owned can rely on them in every test.
     */
    @BeforeAll
    static void addUsersAndCategory() throws SQLException {
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB
                + "', 'bob')",
            "INSERT INTO fme_appresourcecategory (category_id, name) VALUES (1, 'APP')");
    }

    @BeforeEach
    void emptyAppTables() throws SQLException {
        // CASCADE also empties any tables that reference these, so params, styling and links left
        // by an earlier test cannot block the truncate.
        sql("TRUNCATE fme_server_apps, fme_ar_apps, fme_app_suites, fme_automations_apps, fme_app_resources CASCADE");
    }

    /**
     * The new UUID is both the resource name and, once passed to an insert, the app's ID; an app
     * inserted with an ID that has no such resource is not owned by anyone.
     */
    private static UUID owned(UUID owner) throws SQLException {
        UUID id = UUID.randomUUID();
        sql("INSERT INTO fme_app_resources (name, category_id, owner) VALUES ('" + id + "', 1, '" + owner + "')");
        return id;
    }

    /** The given columns of each row, joined by spaces. */
    private static List<String> rows(ResultSet rs, String... columns) throws SQLException {
        // Values are read as strings, so booleans come back as t or f, as the assertions show, and
        // a NULL column is joined as the text null by String.join.
        List<String> rows = new ArrayList<>();
        // try (rs) closes the result set that was passed in once all rows have been read, even
        // when the read fails.
        try (rs) {
            while (rs.next()) {
                List<String> values = new ArrayList<>();
                for (String column : columns) {
                    values.add(rs.getString(column));
                }
                rows.add(String.join(" ", values));
            }
        }
        return rows;
    }

    /** The given columns of the first row, or null without a row. */
    private static String first(ResultSet rs, String... columns) throws SQLException {
        // All rows are read and closed first, and only the first is kept.
        List<String> rows = rows(rs, columns);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * This assumes a single-row COUNT result and reads its first column as a long.
     */
    private static long count(ResultSet rs) throws SQLException {
        try (rs) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /**
     * This returns null both when there is no row and when the image column is NULL, so one
     * assertNull covers an unknown ID as well as a cleared image.
     */
    private static byte[] image(Get get, UUID id) throws Exception {
        return run(() -> {
            try (ResultSet rs = get.get(id)) {
                return rs.next() ? rs.getBytes(1) : null;
            }
        });
    }

    /**
     * Each image is unset at first, set only for an existing owner, kept apart from the others,
     * and (where it can be deleted) cleared once.
     */
    private static void checkImages(UUID id, List<Get> gets, List<Put> puts, List<Del> deletes) throws Exception {
        // For each kind i, the image starts unset. The first put writes {9}; the second overwrites
        // it with {1, i}, showing that an update replaces the stored bytes. A put for a random ID
        // has no app to update and returns false.
        for (int i = 0; i < gets.size(); i++) {
            Put put = puts.get(i);
            byte[] bytes = {1, (byte) i};
            assertNull(image(gets.get(i), id));
            assertTrue(run(() -> put.put(id, new byte[] {9})));
            assertTrue(run(() -> put.put(id, bytes)));
            assertFalse(run(() -> put.put(UUID.randomUUID(), bytes)));
        }
        // This second pass runs only after every kind has been written, so each image must still
        // hold its own {1, i}; for example the icon keeps {1, 0} after the footer banner got {1,
        // 4}, which shows the kinds are stored apart.
        for (int i = 0; i < gets.size(); i++) {
            assertArrayEquals(new byte[] {1, (byte) i}, image(gets.get(i), id));
        }
        // A null deletes list skips this loop; otherwise each delete succeeds once, fails the
        // second time, and leaves the image unset.
        for (int i = 0; deletes != null && i < deletes.size(); i++) {
            Del delete = deletes.get(i);
            assertTrue(run(() -> delete.delete(id)));
            assertFalse(run(() -> delete.delete(id)));
            assertNull(image(gets.get(i), id));
        }
    }

    /**
     * The three trailing flags are require_auth, run_immediately and log_debug, which read back as
     * t f f.
     */
    private static void insertApp(UUID id, String name) throws Exception {
        run(() -> db.insertApp(id, name, "description", "Samples", "a.fmw", "datadownload", null, "token-" + name,
            SAVED, ALICE, true, false, false));
    }

    /**
     * One app is taken through insertion, lookup, both update overloads, token change, params,
     * dynamic config, styling and deletion, and each step is checked on the row read back.
     */
    @Test
    void serverAppIsInsertedFoundUpdatedAndDeleted() throws Exception {
        UUID id = owned(ALICE);
        insertApp(id, "Download");
        assertEquals(id + " Download Samples a.fmw datadownload token-Download t f f",
            run(() -> first(db.getAppByName("Download"), "id", "name", "repository", "workspace", "service", "token",
                "require_auth", "run_immediately", "log_debug")));
        assertEquals(id.toString(), run(() -> first(db.getAppIDByName("Download"), "id")));
        // The case-insensitive lookups find Download from DOWNLOAD and from download.
        assertEquals(id.toString(), run(() -> first(db.getAppIDByNameCaseInsensitive("DOWNLOAD"), "id")));
        assertEquals("Download", run(() -> first(db.getAppByNameCaseInsensitive("download"), "name")));
        assertEquals("Download", run(() -> first(db.getAppNameByID(id), "name")));
        assertTrue(run(() -> db.appExists(id)));

        UUID token = UUID.randomUUID();
        // This overload takes no token arguments, so the token keeps its inserted value,
        // token-Download, as the following check shows.
        assertTrue(run(() -> db.updateApp(id, "other", "Repo2", "b.fmw", "jobsubmitter", SAVED, BOB, false, true,
            true)));
        assertEquals("other Repo2 b.fmw jobsubmitter token-Download " + BOB + " f t t",
            run(() -> first(db.getAppByName("Download"), "description", "repository", "workspace", "service", "token",
                "last_save_user", "require_auth", "run_immediately", "log_debug")));
        // This overload also takes a token ID and a token, and it replaces both.
        assertTrue(run(() -> db.updateApp(id, "third", "Repo3", "c.fmw", "datastreaming", token, "new-token", SAVED,
            ALICE, true, false, true)));
        assertEquals("third c.fmw " + token + " new-token t f t", run(() -> first(db.getAppByName("Download"),
            "description", "workspace", "token_id", "token", "require_auth", "run_immediately", "log_debug")));
        assertTrue(run(() -> db.updateAppToken(id, "last-token")));
        // Only this one app exists, so the token list holds just its latest token.
        assertEquals(List.of("last-token"), run(() -> rows(db.getAllAppsTokens(), "token")));

        // parameters, dynamic parameters configuration and styling
        assertTrue(run(() -> db.insertAppParam(id, "b", "2", true, false, true, FMEDynamicParameterDataSource.URL,
            "https://example.com/values")));
        assertTrue(run(() -> db.insertAppParam(id, "a", "1", false, true, false, FMEDynamicParameterDataSource.NONE,
            null)));
        // The params come back in name order, a before b, which is not the order they were
        // inserted.
        assertEquals(List.of("a", "b"), run(() -> rows(db.getAppParams(id), "name")));
        // Row 1 is param b; its URL data source reads back as 1, and the NONE source reads back as
        // 0 elsewhere in these tests.
        assertEquals("b 2 t f t 1 https://example.com/values", run(() -> rows(db.getAppParams(id), "name", "value",
            "show_in_app", "default_value_enabled", "dynamic_enabled", "dynamic_data_source", "dynamic_data_origin")
            .get(1)));
        // A second param named a for the same app is rejected with an FMEServerException.
        assertThrows(FMEServerException.class, () -> run(() -> db.insertAppParam(id, "a", "1", false, false, false,
            FMEDynamicParameterDataSource.NONE, null)));
        assertTrue(run(() -> db.deleteAppParams(id)));
        // The first delete removed both params, so the second returns false.
        assertFalse(run(() -> db.deleteAppParams(id)));

        assertTrue(run(() -> db.insertAppDynamicParamsConfig(id, true, false, true, FMEDynamicParameterDataSource.NONE,
            null)));
        assertTrue(run(() -> db.updateAppDynamicParamsConfig(id, false, true, false, FMEDynamicParameterDataSource.URL,
            "origin")));
        assertEquals("f t f 1 origin", run(() -> first(db.getAppDynamicParamsConfig(id), "enabled",
            "load_query_parameters", "load_parameter_defaults", "data_source", "data_source_origin")));
        assertTrue(run(() -> db.insertAppStyling(id, "#fff", "Title", "Footer")));
        assertTrue(run(() -> db.updateAppStyling(id, "#000", "Title 2", "Footer 2")));
        assertEquals("#000 Title 2 Footer 2", run(() -> first(db.getAppStyling(id), "background_color",
            "browser_title", "footer_text")));
        // Updating styling for an app that does not exist matches no row and returns false.
        assertFalse(run(() -> db.updateAppStyling(UUID.randomUUID(), "#000", null, null)));

        // the names are unique; deleting the app takes its parameters, configuration and styling along
        assertThrows(FMEServerException.class, () -> insertApp(UUID.randomUUID(), "Download"));
        // The param is added again so that the app has dependent rows when it is deleted.
        assertTrue(run(() -> db.insertAppParam(id, "a", "1", false, false, false, FMEDynamicParameterDataSource.NONE,
            null)));
        // After the first delete, a second delete, the existence check and the name lookup all
        // find nothing; the styling row is gone too, and updating the dynamic config returns
        // false.
        assertTrue(run(() -> db.deleteAppByID(id)));
        assertFalse(run(() -> db.deleteAppByID(id)));
        assertFalse(run(() -> db.appExists(id)));
        assertNull(run(() -> first(db.getAppByName("Download"), "id")));
        assertNull(run(() -> first(db.getAppStyling(id), "app_id")));
        assertFalse(run(() -> db.updateAppDynamicParamsConfig(id, true, true, true, FMEDynamicParameterDataSource.NONE,
            null)));
    }

    /**
     * All five server-app image kinds are run through checkImages, and the icon is then checked to
     * go away together with its app.
     */
    @Test
    void serverAppImagesAreSetReadAndCleared() throws Exception {
        UUID id = owned(ALICE);
        insertApp(id, "Images");
        checkImages(id,
            List.of(db::getAppIcon, db::getAppHeadingImage, db::getAppBannerImage, db::getAppFooterImage,
                db::getAppFooterBannerImage),
            List.of(db::updateAppIcon, db::updateAppHeadingImage, db::updateAppBannerImage, db::updateAppFooterImage,
                db::updateAppFooterBannerImage),
            List.of(db::deleteAppIcon, db::deleteAppHeadingImage, db::deleteAppBannerImage, db::deleteAppFooterImage,
                db::deleteAppFooterBannerImage));
        // An icon is written again after checkImages cleared it, so the final null shows that
        // deleting the app removes its images.
        run(() -> db.updateAppIcon(id, new byte[] {7}));
        run(() -> db.deleteAppByID(id));
        assertNull(image(db::getAppIcon, id));
    }

    /**
     * Each kind of app is listed and counted only for the user who owns the resource named by its
     * ID, in name order and one page at a time.
     */
    @Test
    void usersListAndCountTheirOwnAppsOfEachKindByPage() throws Exception {
        insertApp(owned(ALICE), "c");
        insertApp(owned(ALICE), "a");
        insertApp(owned(BOB), "b");
        // An app whose ID has no resource row belongs to no user and appears in no per-user list.
        insertApp(UUID.randomUUID(), "no resource");
        // alice owns c and a, and the list is in name order, while bob's b is left out.
        assertEquals(List.of("a", "c"), run(() -> rows(db.getAppsAll("alice"), "name")));
        // For alice's a, c, skipping 1 with a limit of 5 leaves c, and skipping 0 with a limit of
        // 1 gives a, so the second argument is the offset and the third the limit.
        assertEquals(List.of("c"), run(() -> rows(db.getAppsAllWithLimit("alice", 1, 5), "name")));
        assertEquals(List.of("a"), run(() -> rows(db.getAppsAllWithLimit("alice", 0, 1), "name")));
        assertFalse(run(() -> db.getAppsAllWithLimit("alice", 0, 0).next()));
        assertEquals(2, run(() -> count(db.getNumApps("alice"))));
        // An unknown user name counts 0 rather than failing.
        assertEquals(0, run(() -> count(db.getNumApps("carol"))));

        UUID automation = UUID.randomUUID();
        // Each pass adds one automation app, owned by BOB only for x, along with a suite owned by
        // ALICE and an AR app owned by BOB. Only z uses the shared automation ID.
        for (String name : List.of("z", "y", "x")) {
            UUID id = owned(name.equals("x") ? BOB : ALICE);
            run(() -> db.insertAutomationApp(id, name, null, name.equals("z") ? automation : UUID.randomUUID(), null,
                null, false, null, null, null, SAVED, ALICE));
            run(() -> db.insertAppSuite(owned(ALICE), "suite " + name, null, null, null, null, false, SAVED, ALICE));
            run(() -> db.insertARApp(owned(BOB), "ar " + name, null, "Samples", "ar.fmw", "datadownload", null,
                null, SAVED, BOB, false, false, false, null));
        }
        // x is owned by BOB, so alice has y and z.
        assertEquals(List.of("y", "z"), run(() -> rows(db.getAutomationAppsAll("alice"), "name")));
        // Skipping 1 of y, z with a limit of 1 gives z.
        assertEquals(List.of("z"), run(() -> rows(db.getAutomationAppsAllWithLimit("alice", 1, 1), "name")));
        assertFalse(run(() -> db.getAutomationAppsAllWithLimit("alice", 0, 0).next()));
        assertEquals(2, run(() -> count(db.getNumAutomationApps("alice"))));
        assertEquals(1, run(() -> count(db.getNumAutomationAppsWithAutomationId("alice", automation))));
        // bob's only automation app, x, uses a different automation ID.
        assertEquals(0, run(() -> count(db.getNumAutomationAppsWithAutomationId("bob", automation))));

        assertEquals(List.of("suite x", "suite y", "suite z"), run(() -> rows(db.getAppSuitesAll("alice"), "name")));
        // Of suite x, y and z, an offset of 1 with a limit of 1 gives suite y.
        assertEquals(List.of("suite y"), run(() -> rows(db.getAppSuites("alice", 1, 1), "name")));
        assertFalse(run(() -> db.getAppSuites("alice", 0, 0).next()));
        assertEquals(3, run(() -> count(db.getNumAppSuites("alice"))));
        assertEquals(0, run(() -> count(db.getNumAppSuites("bob"))));

        // All three AR apps belong to bob, and alice has none.
        assertEquals(List.of("ar x", "ar y", "ar z"), run(() -> rows(db.getARApps("bob"), "name")));
        assertEquals(List.of(), run(() -> rows(db.getARApps("alice"), "name")));

        // The grouped count covers every app, owned or not, so APP is 4 because it includes the
        // app with no resource.
        assertEquals(List.of("APP 4", "APPSUITE 3", "ARAPP 3", "AUTOMATIONAPP 3"), run(() -> {
            List<String> counts = new ArrayList<>();
            try (ResultSet rs = db.getNumServerAppsGroupedByType()) {
                while (rs.next()) {
                    counts.add(rs.getString(1) + " " + rs.getLong(2));
                }
            }
            return counts;
        }));
    }

    /**
     * One AR app is taken through insertion, exact and case-insensitive lookup, both update
     * overloads, token change, params, dynamic config, styling, images and deletion.
     */
    @Test
    void arAppIsInsertedFoundUpdatedAndDeleted() throws Exception {
        UUID id = owned(ALICE);
        UUID token = UUID.randomUUID();
        run(() -> db.insertARApp(id, "Viewer", "description", "Samples", "ar.fmw", "datadownload", token, "secret",
            SAVED, ALICE, true, false, true, "COORDS"));
        // resource_name equals the app ID, because the resource made by owned is named by that ID.
        assertEquals(id + " Viewer ar.fmw " + token + " secret t t COORDS f " + id, run(() -> first(db.getARApp(
            "Viewer"), "id", "name", "workspace", "token_id", "token", "require_auth", "geo_auto_populate_enabled",
            "geo_parameter", "run_immediately", "resource_name")));
        assertEquals(id.toString(), run(() -> first(db.getARAppID("Viewer"), "id")));
        assertEquals(id.toString(), run(() -> first(db.getARAppIDByNameCaseInsensitive("vIEWER"), "id")));
        // The plain name lookup is case-sensitive, so viewer does not find Viewer.
        assertNull(run(() -> first(db.getARAppID("viewer"), "id")));
        assertEquals("Viewer", run(() -> first(db.getARAppName(id), "name")));
        assertTrue(run(() -> db.arAppExists(id)));
        assertEquals(List.of("secret"), run(() -> rows(db.getAllARAppsTokens(), "token")));

        // This overload takes no token arguments, so the token stays secret.
        assertTrue(run(() -> db.updateARApp(id, "d2", "R2", "ar2.fmw", "svc2", SAVED, BOB, false, true, false, "G2")));
        assertEquals("d2 R2 ar2.fmw svc2 secret " + BOB + " f f G2 t", run(() -> first(db.getARApp("Viewer"),
            "description", "repository", "workspace", "service", "token", "last_save_user", "require_auth",
            "geo_auto_populate_enabled", "geo_parameter", "run_immediately")));
        // Passing a null token ID stores NULL, which rows shows as the text null.
        assertTrue(run(() -> db.updateARApp(id, "d3", "R3", "ar3.fmw", "svc3", null, "t3", SAVED, ALICE, true, false,
            true, "G3")));
        assertEquals("d3 ar3.fmw null t3 t t G3 f", run(() -> first(db.getARApp("Viewer"), "description",
            "workspace", "token_id", "token", "require_auth", "geo_auto_populate_enabled", "geo_parameter",
            "run_immediately")));
        assertTrue(run(() -> db.updateARAppToken(id, "t4")));
        // An unknown ID updates no row and returns false.
        assertFalse(run(() -> db.updateARAppToken(UUID.randomUUID(), "t4")));
        assertEquals(List.of("t4"), run(() -> rows(db.getAllARAppsTokens(), "token")));

        assertTrue(run(() -> db.insertARAppParam(id, "k", "v", true, true, false, FMEDynamicParameterDataSource.URL,
            "o")));
        assertEquals("k v t t f 1 o", run(() -> first(db.getARAppParams(id), "name", "value", "show_in_app",
            "default_value_enabled", "dynamic_enabled", "dynamic_data_source", "dynamic_data_origin")));
        assertTrue(run(() -> db.deleteARAppParams(id)));
        assertFalse(run(() -> db.deleteARAppParams(id)));
        assertTrue(run(() -> db.insertARAppDynamicParamsConfig(id, true, true, false, FMEDynamicParameterDataSource.URL,
            "o1")));
        assertTrue(run(() -> db.updateARAppDynamicParamsConfig(id, false, false, true,
            FMEDynamicParameterDataSource.NONE, null)));
        // The NONE data source reads back as 0, and the null origin as the text null.
        assertEquals("f f t 0 null", run(() -> first(db.getARAppDynamicParamsConfig(id), "enabled",
            "load_query_parameters", "load_parameter_defaults", "data_source", "data_source_origin")));
        assertTrue(run(() -> db.insertARAppStyling(id, "#fff", "T", "F")));
        assertTrue(run(() -> db.updateARAppStyling(id, "#111", "T1", "F1")));
        assertEquals("#111 T1 F1", run(() -> first(db.getARAppStyling(id), "background_color", "browser_title",
            "footer_text")));

        // No delete methods are passed for AR images, so only unset, set and stored-apart are
        // checked.
        checkImages(id,
            List.of(db::getARAppIcon, db::getARAppHeadingImage, db::getARAppBannerImage, db::getARAppFooterImage,
                db::getARAppFooterBannerImage),
            List.of(db::updateARAppIcon, db::updateARAppHeadingImage, db::updateARAppBannerImage,
                db::updateARAppFooterImage, db::updateARAppFooterBannerImage),
            null);

        assertTrue(run(() -> db.deleteARAppByID(id)));
        assertFalse(run(() -> db.deleteARAppByID(id)));
        assertFalse(run(() -> db.arAppExists(id)));
        // Deleting the AR app also removes its icon.
        assertNull(image(db::getARAppIcon, id));
    }

    /**
     * One suite is taken through insertion, lookup, update, links, the link image and the suite
     * images, and a second suite shows that links are reached only through their own suite.
     */
    @Test
    void appSuiteAndItsLinksAreInsertedFoundUpdatedAndDeleted() throws Exception {
        UUID id = owned(ALICE);
        run(() -> db.insertAppSuite(id, "Portal", "description", "footer", "#fff", "Title", true, SAVED, ALICE));
        assertEquals(id + " Portal footer #fff Title t " + ALICE + " " + id, run(() -> first(db.getAppSuiteByName(
            "Portal"), "id", "name", "footer_text", "background_color", "browser_title", "require_additional_auth",
            "last_save_user", "resource_name")));
        assertEquals("Portal", run(() -> first(db.getAppSuiteByNameCaseInsensitive("PORTAL"), "name")));
        assertEquals(id.toString(), run(() -> first(db.getAppSuiteIDByName("Portal"), "id")));
        assertEquals(id.toString(), run(() -> first(db.getAppSuiteIDByNameCaseInsensitive("portal"), "id")));
        // The plain ID lookup is case-sensitive, so portal does not find Portal.
        assertNull(run(() -> first(db.getAppSuiteIDByName("portal"), "id")));
        assertEquals("Portal", run(() -> first(db.getAppSuiteNameByID(id), "name")));
        assertTrue(run(() -> db.updateAppSuite(id, "d2", "f2", "#000", "T2", false, SAVED, BOB)));
        assertEquals("d2 f2 #000 T2 f " + BOB, run(() -> first(db.getAppSuiteByName("Portal"), "description",
            "footer_text", "background_color", "browser_title", "require_additional_auth", "last_save_user")));
        // An unknown suite ID updates no row and returns false.
        assertFalse(run(() -> db.updateAppSuite(UUID.randomUUID(), "d2", "f2", "#000", "T2", false, SAVED, BOB)));

        // links, in index order, reached only through their own suite
        UUID other = owned(ALICE);
        // The second suite exists only to show that links and link images of the first suite are
        // not reached through it.
        run(() -> db.insertAppSuite(other, "Other", null, null, null, null, false, SAVED, ALICE));
        UUID url = UUID.randomUUID();
        UUID app = UUID.randomUUID();
        // The URL link is given index 1 and the app link index 0.
        assertTrue(run(() -> db.insertAppSuiteLink(url, id, "tip", "Home", "https://example.com", LinkType.URL, 1)));
        assertTrue(run(() -> db.insertAppSuiteLink(app, id, null, "App", "apps/a", LinkType.APP, 0)));
        // The links are ordered by link_index, so the app link at index 0 comes before the URL
        // link at index 1.
        assertEquals(List.of(app.toString(), url.toString()), run(() -> rows(db.getAppSuiteLinks(id), "id")));
        // The app link moves to index 2, so it now sorts after the URL link.
        assertTrue(run(() -> db.updateAppSuiteLink(app, id, "t2", "Automation", "apps/b", LinkType.AUTOMATIONAPP, 2)));
        // A link can be updated only through the suite it belongs to.
        assertFalse(run(() -> db.updateAppSuiteLink(app, other, "t2", "x", "y", LinkType.URL, 2)));
        assertEquals(List.of("tip Home https://example.com 0 1", "t2 Automation apps/b 2 2"), run(() -> rows(
            db.getAppSuiteLinks(id), "tooltip", "text", "href", "type", "link_index")));

        // the link image belongs to the link in its suite
        assertNull(image(link -> db.getAppSuiteLinkImage(link, id), url));
        // Setting the image through the wrong suite fails, and two puts through the right suite
        // keep only the later bytes.
        assertFalse(run(() -> db.updateAppSuiteLinkImage(url, other, new byte[] {1})));
        assertTrue(run(() -> db.updateAppSuiteLinkImage(url, id, new byte[] {1})));
        assertTrue(run(() -> db.updateAppSuiteLinkImage(url, id, new byte[] {2})));
        assertArrayEquals(new byte[] {2}, image(link -> db.getAppSuiteLinkImage(link, id), url));
        // The stored image is invisible when asked for through the other suite.
        assertNull(image(link -> db.getAppSuiteLinkImage(link, other), url));
        assertFalse(run(() -> db.deleteAppSuiteLinkImage(url, other)));
        assertTrue(run(() -> db.deleteAppSuiteLinkImage(url, id)));
        assertFalse(run(() -> db.deleteAppSuiteLinkImage(url, id)));
        assertNull(image(link -> db.getAppSuiteLinkImage(link, id), url));

        // Deleting the link through the wrong suite fails, and a second delete through the right
        // suite finds nothing.
        assertFalse(run(() -> db.deleteAppSuiteLink(other, url)));
        assertTrue(run(() -> db.deleteAppSuiteLink(id, url)));
        assertFalse(run(() -> db.deleteAppSuiteLink(id, url)));
        assertEquals(List.of(app.toString()), run(() -> rows(db.getAppSuiteLinks(id), "id")));

        // All five suite image kinds are checked in full, including their deletes.
        checkImages(id,
            List.of(db::getAppSuiteIcon, db::getAppSuiteHeadingImage, db::getAppSuiteBannerImage,
                db::getAppSuiteFooterImage, db::getAppSuiteFooterBannerImage),
            List.of(db::updateAppSuiteIcon, db::updateAppSuiteHeadingImage, db::updateAppSuiteBannerImage,
                db::updateAppSuiteFooterImage, db::updateAppSuiteFooterBannerImage),
            List.of(db::deleteAppSuiteIcon, db::deleteAppSuiteHeadingImage, db::deleteAppSuiteBannerImage,
                db::deleteAppSuiteFooterImage, db::deleteAppSuiteFooterBannerImage));

        // deleting the suite takes its links along
        assertTrue(run(() -> db.deleteAppSuiteByID(id)));
        // After the suite is deleted, its name lookup and its remaining app link are both gone.
        assertFalse(run(() -> db.deleteAppSuiteByID(id)));
        assertNull(run(() -> first(db.getAppSuiteNameByID(id), "name")));
        assertEquals(List.of(), run(() -> rows(db.getAppSuiteLinks(id), "id")));
    }

    /**
     * One automation app is taken through insertion, lookup, both update overloads, token change,
     * params, images and deletion.
     */
    @Test
    void automationAppIsInsertedFoundUpdatedAndDeleted() throws Exception {
        UUID id = owned(ALICE);
        UUID automation = UUID.randomUUID();
        UUID token = UUID.randomUUID();
        assertTrue(run(() -> db.insertAutomationApp(id, "Trigger", "description", automation, token, "secret", true,
            "footer", "#fff", "Title", SAVED, ALICE)));
        // Both the ID and resource_name hold the app ID, which is why it appears twice at the
        // start of the expected row.
        assertEquals(id + " " + id + " Trigger " + automation + " " + token + " secret t footer #fff Title " + ALICE,
            run(() -> first(db.getServerAutomationAppByID(id), "id", "resource_name", "name", "automation_id",
                "token_id", "token", "run_immediately", "footer_text", "background_color", "browser_title",
                "last_save_user")));
        assertEquals(id.toString(), run(() -> first(db.getServerAutomationAppByName("Trigger"), "id")));
        // The lookup by name is case-sensitive, while the case-insensitive ID lookup finds
        // TRIGGER.
        assertNull(run(() -> first(db.getServerAutomationAppByName("trigger"), "id")));
        assertEquals(id.toString(), run(() -> first(db.getAutomationAppIDByNameCaseInsensitive("TRIGGER"), "id")));
        assertEquals(Optional.of("Trigger"), run(() -> db.getAutomationAppNameByID(id)));
        // An unknown ID gives an empty Optional rather than a null.
        assertEquals(Optional.empty(), run(() -> db.getAutomationAppNameByID(UUID.randomUUID())));
        assertTrue(run(() -> db.automationAppExists(id)));
        assertEquals(List.of("secret"), run(() -> rows(db.getAllAutomationAppsTokens(), "token")));

        UUID automation2 = UUID.randomUUID();
        // This overload takes no token arguments, so the token stays secret while the automation
        // ID changes.
        assertTrue(run(() -> db.updateAutomationApp(id, "Trigger 2", "d2", automation2, false, "f2", "#000", "T2",
            SAVED, BOB)));
        assertEquals("Trigger 2 d2 " + automation2 + " secret f f2 #000 T2 " + BOB, run(() -> first(
            db.getServerAutomationAppByID(id), "name", "description", "automation_id", "token", "run_immediately",
            "footer_text", "background_color", "browser_title", "last_save_user")));
        // This overload sets the token ID to null, which reads back as the text null, and replaces
        // the token with t3.
        assertTrue(run(() -> db.updateAutomationApp(id, "Trigger 3", "d3", automation, null, "t3", true, "f3", "#111",
            "T3", SAVED, ALICE)));
        assertEquals("Trigger 3 d3 " + automation + " null t3 t f3 #111 T3 " + ALICE, run(() -> first(
            db.getServerAutomationAppByID(id), "name", "description", "automation_id", "token_id", "token",
            "run_immediately", "footer_text", "background_color", "browser_title", "last_save_user")));
        assertTrue(run(() -> db.updateAutomationAppToken(id, "t4")));
        assertEquals(List.of("t4"), run(() -> rows(db.getAllAutomationAppsTokens(), "token")));
        // An unknown ID updates no row and returns false.
        assertFalse(run(() -> db.updateAutomationAppToken(UUID.randomUUID(), "t4")));

        assertTrue(run(() -> db.insertAutomationAppParam(id, "b", "2", true)));
        assertTrue(run(() -> db.insertAutomationAppParam(id, "a", "1", false)));
        // The params come back in name order, so a is first even though b was inserted first.
        assertEquals(List.of("a", "b"), run(() -> rows(db.getAutomationAppParams(id), "name")));
        assertEquals("a 1 f", run(() -> first(db.getAutomationAppParams(id), "name", "value", "show_in_app")));
        assertTrue(run(() -> db.deleteAutomationAppParams(id)));
        // The first delete removed both params, so the second returns false.
        assertFalse(run(() -> db.deleteAutomationAppParams(id)));

        // All five automation-app image kinds are checked in full, including their deletes.
        checkImages(id,
            List.of(db::getAutomationAppIcon, db::getAutomationAppHeadingImage, db::getAutomationAppBannerImage,
                db::getAutomationAppFooterImage, db::getAutomationAppFooterBannerImage),
            List.of(db::updateAutomationAppIcon, db::updateAutomationAppHeadingImage,
                db::updateAutomationAppBannerImage, db::updateAutomationAppFooterImage,
                db::updateAutomationAppFooterBannerImage),
            List.of(db::deleteAutomationAppIcon, db::deleteAutomationAppHeadingImage,
                db::deleteAutomationAppBannerImage, db::deleteAutomationAppFooterImage,
                db::deleteAutomationAppFooterBannerImage));

        assertTrue(run(() -> db.deleteAutomationAppByID(id)));
        // After the first delete, the app is gone: the second delete fails, the existence check is
        // false and the name lookup is empty.
        assertFalse(run(() -> db.deleteAutomationAppByID(id)));
        assertFalse(run(() -> db.automationAppExists(id)));
        assertEquals(Optional.empty(), run(() -> db.getAutomationAppNameByID(id)));
    }
}
