/*
 * Runs three checks against one connection pool built from the properties file named by the first
 * argument. main acquires the lock and then releases it, printing the lock state after each step.
 * It then starts the health client on a daemon thread and waits three seconds. Last, it reads a
 * configuration value and the node's health row through ExampleManager, whose two methods each
 * hand one lambda to the inherited execute. The pool and logger are created once and passed to
 * every component.
 */
import COM.elrolix.fmeserver.Configuration;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.DatabaseLock;
import COM.elrolix.fmeserver.database.FMEServerDBConnectionPool;
import COM.elrolix.fmeserver.database.FMEServerDBParms;
import COM.elrolix.fmeserver.database.ManagerBase;
import COM.elrolix.fmeserver.database.healthNode.HealthNodeClient;
import COM.elrolix.utility.MessageLogger;

import java.io.FileInputStream;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Takes a database lock, keeps a health row alive for a few seconds, and prints a configuration
 * value and the health row.
 */
public class Example {

    /**
     * Exposes two queries on db_, the field it inherits from ManagerBase.
     */
    static class ExampleManager extends ManagerBase {
        ExampleManager(FMEServerDBConnectionPool pool, MessageLogger logger) {
            // The third base-class argument is passed as null.
            super(pool, logger, null);
        }

        /**
         * Returns the stored value for key. When the lookup gives an empty string, it writes
         * defaultValue under key and returns that default instead. Example: an empty result for
         * PASSWORD_EXPIRATION_ENABLED with default "false" adds that entry and returns "false".
         */
        String configValue(String key, String defaultValue) throws FMEServerException {
            return execute(() -> {
                String value = db_.getConfigPropHelper(key);
                if (value.isEmpty()) {
                    db_.addConfig(key, defaultValue);
                    value = defaultValue;
                }
                return value;
            });
        }

        /**
         * Formats the first row of the query as its first two columns as text and its third and
         * fourth as timestamps. With no row it returns "no health row". The try-with-resources
         * closes the ResultSet before the lambda returns to execute.
         */
        String healthRow(String nodeName) throws FMEServerException {
            return execute(() -> {
                try (ResultSet rs = db_.getNodeHealthByName(nodeName)) {
                    return rs.next() ? rs.getString(1) + " " + rs.getString(2) + " modified " + rs.getTimestamp(3)
                        + " expires " + rs.getTimestamp(4) : "no health row";
                }
            });
        }
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // args[0] must name a readable properties file; with no argument this throws
        // ArrayIndexOutOfBoundsException. The stream is closed whether load succeeds or fails.
        try (FileInputStream in = new FileInputStream(args[0])) {
            settings.load(in);
        }
        MessageLogger logger = new MessageLogger("example");
        // This single pool is shared by the lock, the health client and the manager below.
        FMEServerDBConnectionPool pool = new FMEServerDBConnectionPool(new FMEServerDBParms(settings));

        DatabaseLock lock = new DatabaseLock(pool, null, logger, "example-lock");
        System.out.println("lock acquired: " + lock.acquire());
        System.out.println("lock held: " + lock.isLocked());
        lock.release();
        System.out.println("lock held after release: " + lock.isLocked());

        Thread health = new Thread(new HealthNodeClient(pool, logger, null, settings, Configuration.SessionType.CORE, "example-node"));
        // Daemon, so the JVM can exit when main returns without stopping the client thread.
        health.setDaemon(true);
        health.start();
        // Gives the health client three seconds to run before its row is read at the end.
        Thread.sleep(3000);

        ExampleManager manager = new ExampleManager(pool, logger);
        System.out.println("PASSWORD_EXPIRATION_ENABLED = " + manager.configValue("PASSWORD_EXPIRATION_ENABLED", "false"));
        System.out.println("health row: " + manager.healthRow("example-node"));
    }
}
