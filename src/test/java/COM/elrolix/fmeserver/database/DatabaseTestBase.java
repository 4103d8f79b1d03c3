/*
 * Rebuilds the public schema from sql/postgresql/schema.sql before a class's tests run, then
 * creates the pool, the manager and db from the test settings. These static fields are shared by
 * every test in the class and replaced when the next class starts. run and grant depend on
 * createSchema having set them first. sql and connect open their own plain JDBC connections
 * outside the pool.
 */
package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.utility.MessageLogger;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;

/**
 * Gives each test class a fresh schema in the test database, a pool built from the test
 * settings, and transactions run through ManagerBase as the managers run them.
 */
public abstract class DatabaseTestBase {
    protected static Properties settings;
    protected static FMEServerDBConnectionPool pool;
    protected static MessageLogger logger = new MessageLogger("test");

    /**
     * Subclass that exposes the protected execute methods and db_ of ManagerBase to the tests.
     */
    protected static class TestManager extends ManagerBase {
        TestManager() {
            super(pool, logger, null);
        }

        public <T> T run(Transaction<T> transaction) throws FMEServerException {
            return execute(transaction);
        }

        public <T> T runHandled(Consumer<Exception> errorHandler, Transaction<T> transaction) throws FMEServerException {
            return execute(errorHandler, transaction);
        }

        FMEServerDBAccess db() {
            return db_;
        }
    }

    protected static TestManager manager;
    protected static FMEServerDBAccess db;

    @BeforeAll
    static void createSchema() throws Exception {
        // The settings are loaded first because connect reads the URL and credentials from them.
        settings = testSettings();
        try (Connection connection = connect();
             Statement statement = connection.createStatement();
             InputStream schema = DatabaseTestBase.class.getClassLoader().getResourceAsStream("sql/postgresql/schema.sql")) {
            // Dropping public with CASCADE removes every object in it. Both statements go in a
            // single execute call.
            statement.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public");
            statement.execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The pool is built only after the schema exists. The manager and db are taken from it
        // next, in that order.
        pool = new FMEServerDBConnectionPool(new FMEServerDBParms(settings));
        manager = new TestManager();
        db = manager.db();
    }

    protected static Properties testSettings() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = DatabaseTestBase.class.getClassLoader().getResourceAsStream("fmeserver-test.properties")) {
            properties.load(in);
        }
        // Only DB_JDBC_URL can be replaced from the environment. The username and password still
        // come from the properties file.
        if (System.getenv("DB_JDBC_URL") != null) {
            properties.setProperty("DB_JDBC_URL", System.getenv("DB_JDBC_URL"));
        }
        return properties;
    }

    protected static Connection connect() throws SQLException {
        return DriverManager.getConnection(settings.getProperty("DB_JDBC_URL"), settings.getProperty("DB_USERNAME"),
            settings.getProperty("DB_PASSWORD"));
    }

    /**
     * Runs SQL straight on the test database.
     */
    protected static void sql(String... statements) throws SQLException {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    /**
     * Grants the user a new role on the application resources of that name.
     */
    protected static void grant(String resourceName, UUID user) throws SQLException {
        UUID role = UUID.randomUUID();
        // Links the user to a new random role. It then gives that role permission 1 on every
        // application resource with the given name. If no resource has that name, only the
        // user-role row is added.
        sql("INSERT INTO fme_assigned_user_roles (useraccount_id, role_id) VALUES ('" + user + "', '" + role + "')",
            "INSERT INTO fme_assigned_roles (appresource_id, role_id, permission_id) SELECT appresource_id, '" + role
                + "', 1 FROM fme_app_resources WHERE name = '" + resourceName + "'");
    }

    /**
     * Runs the transaction through the shared manager, so tests use the same execute path the
     * managers use.
     */
    protected static <T> T run(ManagerBase.Transaction<T> transaction) throws FMEServerException {
        return manager.run(transaction);
    }
}
