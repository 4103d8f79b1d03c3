package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.IFMEIdentity.LoginType;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;

/**
 * Owners for the resource tests, alice (with two tokens) and bob, and the application resource
 * categories of their resources.
 */
abstract class ResourceTestBase extends DatabaseTestBase {
    /**
     * Fresh ids on each run; the subclasses compare owners against these, not against fixed
     * values.
     */
    static final UUID ALICE = UUID.randomUUID();
    static final UUID BOB = UUID.randomUUID();

    @BeforeAll
    static void addOwners() throws Exception {
        // alice gets two tokens so a test can check that either one sees what alice sees; bob gets
        // none.
        sql("INSERT INTO fme_useraccount (useraccount_id, username) VALUES ('" + ALICE + "', 'alice'), ('" + BOB + "', 'bob')",
            "INSERT INTO fme_usertoken (useraccount_id, token) VALUES ('" + ALICE + "', 'tok-a1'), ('" + ALICE + "', 'tok-a2')");
        run(() -> {
            // own() looks a category up by name, so any category it is given must be one of these
            // four.
            for (String category : List.of("DATA_VIRTUALIZATION", "DEPLOYMENT_PARAMETER", "SHARED_RESOURCE", "STREAM")) {
                db.addCategory(category, null);
            }
            return null;
        });
    }

    /** Gives the application resource of the category, named name, to the owner. */
    static void own(String category, String name, UUID owner) throws Exception {
        // The id comes back as the text of column 1. An unknown category gives an empty list, and
        // get(0) throws.
        long id = Long.parseLong(select(() -> db.getCategoryIDByName(category), 1).get(0));
        run(() -> {
            db.addApplicationResource(name, null, null, id, owner);
            return null;
        });
    }

    /** Makes the workspace depend on the given ids of the dependency type. */
    static void depend(long workspace, String type, String... ids) throws Exception {
        // Each id is inserted in its own transaction, so a failing id leaves the ids before it in
        // place.
        for (String id : ids) {
            run(() -> {
                db.insertDependencyForWorkspace(workspace, type, id, 0);
                return null;
            });
        }
    }

    /**
     * The component names match the interface's getters, so the generated accessors implement
     * IFMEIdentity.
     */
    record Identity(LoginType getLoginType, String getUserName, Optional<String> getRestrictedToken)
            implements IFMEIdentity {
    }

    static IFMEIdentity user(String name) {
        return new Identity(LoginType.USER, name, Optional.empty());
    }

    static IFMEIdentity token(String token) {
        // A token identity has no user name; only the token says who it is.
        return new Identity(LoginType.RESTRICTEDTOKEN, null, Optional.of(token));
    }

    /** The given columns of the rows of a query run as one transaction, joined by spaces, a row each. */
    static List<String> select(ManagerBase.Transaction<ResultSet> query, int... columns) throws Exception {
        return run(() -> rows(query.execute(), columns));
    }

    /** The same, for SQL run straight on the test database. */
    static List<String> query(String sql, int... columns) throws SQLException {
        try (Connection c = connect()) {
            return rows(c.createStatement().executeQuery(sql), columns);
        }
    }

    /**
     * Columns are 1-based. A null value joins as "null", so columns 1 and 2 of a row (5, NULL)
     * give "5 null". The result set is closed even if a read fails.
     */
    private static List<String> rows(ResultSet rs, int... columns) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                List<String> values = new ArrayList<>();
                for (int column : columns) {
                    values.add(rs.getString(column));
                }
                rows.add(String.join(" ", values));
            }
        }
        return rows;
    }

    /** A private field of an API object, which has no getters. */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's own class; a field inherited
        // from a superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The named fields of each object, joined by spaces, an object each. */
    static List<String> fields(List<?> objects, String... names) throws ReflectiveOperationException {
        List<String> out = new ArrayList<>();
        for (Object o : objects) {
            List<String> values = new ArrayList<>();
            for (String name : names) {
                values.add(String.valueOf(field(o, name)));
            }
            out.add(String.join(" ", values));
        }
        return out;
    }
}
