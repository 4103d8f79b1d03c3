package COM.elrolix.fmeserver.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One JDBC connection to the server database, with auto-commit off, running the named SQL
 * statements. Statements are prepared once and cached until closeStatements; statements built at
 * run time are kept under their own keywords for the life of the connection.
 */
public class FMEServerDBConnection implements AutoCloseable {
    private final FMEServerDBConnectionPool pool_;
    private final FMEServerDBParms parms_;
    private final Properties statements_;
    private final Map<String, String> addedStatements_ = new HashMap<>();
    // access order, so the least recently used statement is the first to go past the limit
    private final LinkedHashMap<String, PreparedStatement> preparedStatements_ = new LinkedHashMap<>(16, 0.75f, true);
    private final long connectedAt_;
    private Connection connection_;

    /**
     * Package-private: connections are opened by the pool.
     */
    FMEServerDBConnection(FMEServerDBConnectionPool pool, FMEServerDBParms parms, Properties statements) throws SQLException {
        pool_ = pool;
        parms_ = parms;
        statements_ = statements;
        connection_ = DriverManager.getConnection(parms.getConnectUrl(), parms.getUsername(), parms.getPassword());
        // Nothing is written until commit is called.
        connection_.setAutoCommit(false);
        // Taken once the connection is open, so the expiry counts from then.
        connectedAt_ = System.currentTimeMillis();
    }

    /**
     * Whether the connection is still open and younger than the connection expiry (0 for none).
     */
    boolean isUsable() {
        // Expiry is in milliseconds and counts from opening, not from last use.
        return connection_ != null
            && (parms_.getConnectExpiry() <= 0 || System.currentTimeMillis() - connectedAt_ < parms_.getConnectExpiry());
    }

    private String getSQL(String keyword) throws SQLException {
        // A statement added at run time wins over the statements file when both have the keyword.
        String sql = addedStatements_.containsKey(keyword) ? addedStatements_.get(keyword) : statements_.getProperty(keyword);
        if (sql == null) {
            throw new SQLException("Unknown SQL statement: " + keyword);
        }
        return sql;
    }

    private Connection getConnection() throws SQLException {
        if (connection_ == null) {
            // SQL state class 08, so testForConnectionError treats this as a connection failure.
            throw new SQLException("Database connection is closed", "08003");
        }
        return connection_;
    }

    /**
     * Prepares the named statement, paging markers as plain parameters, once per transaction.
     */
    public PreparedStatement getPreparedStatement(String keyword) throws SQLException {
        PreparedStatement statement = preparedStatements_.get(keyword);
        if (statement == null) {
            // ?OFFSET_PLUS_LIMIT is replaced before ?OFFSET, because ?OFFSET is a prefix of its
            // text.
            String sql = new DynamicSQLStatement(getSQL(keyword)).replaceOffsetPlusLimitParam().replaceOffset()
                .replaceLimitParam().getStatement();
            statement = getConnection().prepareStatement(sql);
            preparedStatements_.put(keyword, statement);
            // Runs after the put. The new statement is the most recently used, so it is the last
            // to be evicted.
            closeStatementsOverLimit();
        }
        return statement;
    }

    private void closeStatementsOverLimit() throws SQLException {
        Iterator<PreparedStatement> statements = preparedStatements_.values().iterator();
        // Closes from the least recently used end until the count is back at the limit. A limit of
        // 0 or less means no limit. For example, limit 50 with 51 cached closes one.
        for (long n = preparedStatements_.size(); parms_.getNumStmtLimit() > 0 && n > parms_.getNumStmtLimit(); n--) {
            statements.next().close();
            statements.remove();
        }
    }

    public DynamicSQLStatement getDynamicStatement(String keyword) throws SQLException {
        // The template from the statements file, since SQL built from it may be kept under the same keyword
        String sql = statements_.containsKey(keyword) ? statements_.getProperty(keyword) : getSQL(keyword);
        return new DynamicSQLStatement(sql);
    }

    /**
     * Keeps SQL built at run time under a derived keyword, to be prepared by getPreparedStatement.
     */
    public void addPreparedStatement(String keyword, String sql) {
        addedStatements_.put(keyword, sql);
    }

    public boolean preparedStatementExists(String keyword) {
        // Only statements added at run time count; keywords from the statements file are not
        // reported.
        return addedStatements_.containsKey(keyword);
    }

    /**
     * Describes each parameter marker of the statement in order: ?, ?LIMIT, ?OFFSET or
     * ?OFFSET_PLUS_LIMIT.
     */
    public List<FMEServerDBStmtParmInfo> getPreparedStatementParamTypes(String keyword) throws SQLException {
        String sql = getSQL(keyword);
        List<FMEServerDBStmtParmInfo> parmInfos = new ArrayList<>();
        // A ? inside single quotes is not a marker. A doubled quote '' toggles twice, so the state
        // is unchanged.
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == '?' && !quoted) {
                FMEServerDBStmtParmInfo.ParamType type = FMEServerDBStmtParmInfo.ParamType.VALUE;
                // The longest marker is checked first, since ?OFFSET_PLUS_LIMIT also starts with
                // ?OFFSET and ?LIMIT.
                if (sql.startsWith("?OFFSET_PLUS_LIMIT", i)) {
                    type = FMEServerDBStmtParmInfo.ParamType.OFFSET_PLUS_LIMIT;
                } else if (sql.startsWith("?OFFSET", i)) {
                    type = FMEServerDBStmtParmInfo.ParamType.OFFSET;
                } else if (sql.startsWith("?LIMIT", i)) {
                    type = FMEServerDBStmtParmInfo.ParamType.LIMIT;
                }
                // Positions are 1-based as in JDBC. For example, "a = ? AND ?LIMIT" gives (1,
                // VALUE) and (2, LIMIT).
                parmInfos.add(new FMEServerDBStmtParmInfo(parmInfos.size() + 1, type, -1));
            }
        }
        return parmInfos;
    }

    public void commit() throws SQLException {
        getConnection().commit();
    }

    public void rollback() throws SQLException {
        getConnection().rollback();
    }

    public void closeStatements() throws SQLException {
        try {
            for (PreparedStatement statement : preparedStatements_.values()) {
                statement.close();
            }
        } finally {
            // Cleared even if a close throws, so no statement that was meant to be closed is
            // handed out again.
            preparedStatements_.clear();
        }
    }

    /**
     * Closes the JDBC connection, ignoring errors; the pool drops it when it comes back.
     */
    public void disconnect() {
        if (connection_ != null) {
            try {
                connection_.close();
            } catch (SQLException e) {
                // the connection is dropped either way
            }
            connection_ = null;
            // Cleared without closing each one, since they belong to the closed connection.
            preparedStatements_.clear();
        }
    }

    public String getType() {
        return parms_.getType();
    }

    public boolean hasUuidSupport() {
        return parms_.hasUuidSupport();
    }

    /**
     * Whether the error is a connection failure (SQL state class 08), after which the connection
     * can't be used.
     */
    public static boolean testForConnectionError(SQLException e) {
        // An error with no SQL state does not count as a connection error.
        return e.getSQLState() != null && e.getSQLState().startsWith("08");
    }

    /**
     * Gives the connection back to its pool.
     */
    @Override
    public void close() {
        // The JDBC connection stays open. The pool keeps it if it is still usable.
        pool_.checkIn(this);
    }
}
