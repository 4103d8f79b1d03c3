package COM.elrolix.fmeserver.database;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

/**
 * Hands out connections to the server database. A connection closed by its user comes back to
 * the pool; one that is disconnected or older than the connection expiry is dropped instead.
 */
public class FMEServerDBConnectionPool {
    private final FMEServerDBParms parms_;
    private final Properties statements_ = new Properties();
    private final Deque<FMEServerDBConnection> idle_ = new ArrayDeque<>();

    public FMEServerDBConnectionPool(FMEServerDBParms parms) throws SQLException {
        parms_ = parms;
        try {
            // With no driver name, nothing is loaded and DriverManager has to find the driver
            // itself.
            if (parms.getDriverName() != null) {
                Class.forName(parms.getDriverName());
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException("Database driver not found: " + parms.getDriverName(), e);
        }
        // Each database type has its own statements under its resource path. Every connection of
        // this pool shares the loaded set.
        String resource = parms.getSQLStatementsResourcePath() + "/statements.properties";
        try (InputStream in = FMEServerDBConnectionPool.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new SQLException("SQL statements not found: " + resource);
            }
            statements_.load(in);
        } catch (IOException e) {
            throw new SQLException("SQL statements not readable: " + resource, e);
        }
    }

    /**
     * Takes an idle connection that is still alive, or opens a new one.
     */
    public synchronized FMEServerDBConnection checkOut() throws SQLException {
        // Push and pop work on the same end, so the most recently returned connection is tried
        // first. Stale ones are disconnected and dropped.
        while (!idle_.isEmpty()) {
            FMEServerDBConnection connection = idle_.pop();
            if (connection.isUsable()) {
                return connection;
            }
            connection.disconnect();
        }
        // There is no size cap: a new connection opens whenever none is idle.
        return new FMEServerDBConnection(this, parms_, statements_);
    }

    synchronized void checkIn(FMEServerDBConnection connection) {
        if (connection.isUsable()) {
            idle_.push(connection);
        } else {
            connection.disconnect();
        }
    }

    /**
     * Disconnects every idle connection.
     */
    public synchronized void close() {
        // Only idle connections are affected.
        idle_.forEach(FMEServerDBConnection::disconnect);
        idle_.clear();
    }
}
