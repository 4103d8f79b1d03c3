package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.FMEJobRouterTagType;
import COM.elrolix.fmeserver.api.FMETransformationRequest;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.IFMETransformationRequest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.sql.rowset.RowSetFactory;
import javax.sql.rowset.RowSetProvider;

public class FMEServerDBAccess implements IFMEServerDBConstants {
    private FMEServerDBConnection fmeDBConnection_;
    private final RowSetFactory rowSetFactory_;

    /**
     * The connection starts null and must be set through setConnection before any query method is
     * called.
     */
    public FMEServerDBAccess() {
        fmeDBConnection_ = null;
        try {
            rowSetFactory_ = RowSetProvider.newFactory();
        } catch (SQLException e) {
            // A row set factory is needed for emptyResults, so failing to create one makes the
            // object unusable and is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an empty result set, similar to the one from {@link #getJobs}, whose {@link ResultSet#next()} method
     * always returns false.
     */
    public ResultSet emptyResults() throws SQLException {
        return rowSetFactory_.createCachedRowSet();
    }

    /**
     * Closing the cached statements after commit releases them until the next transaction prepares
     * them again.
     */
    public void commitTransaction() throws SQLException {

        fmeDBConnection_.commit();
        fmeDBConnection_.closeStatements();
    }

    /**
     * After a connection-level error a rollback can't reach the database, so the connection is
     * dropped instead.
     */
    void rollbackTransaction(SQLException cx) {
        if (FMEServerDBConnection.testForConnectionError(cx)) {
            fmeDBConnection_.disconnect();
        } else {
            rollbackTransaction();
        }
    }

    /**
     * Any rollback failure also drops the connection, so later calls must reconnect before use.
     */
    void rollbackTransaction() {
        try {
            fmeDBConnection_.rollback();
            fmeDBConnection_.closeStatements();
        } catch (SQLException ex) {
            // The rollback failed, so just disconnect
            fmeDBConnection_.disconnect();
        }
    }

    /**
     * Update counts are reduced to whether any row was touched; counts above one also give true.
     */
    private boolean intToBoolean(int val) {
        if (val != 0)
            return true;
        else
            return false;
    }

    public void setConnection(FMEServerDBConnection connection) {
        fmeDBConnection_ = connection;
    }

    void resetConnection() {
        fmeDBConnection_ = null;
    }

    public boolean updateJobTag(long jobID, String tag) throws SQLException {
        PreparedStatement s = getClearStatement("updateJobTag");
        s.setString(1, tag);
        s.setLong(2, jobID);
        // True when at least one row changed, false when no row matched the job ID.
        return intToBoolean(s.executeUpdate());
    }

    public boolean updateJobRunning(long jobID, Date dateStarted, int jobStatus, String engineInstance,
            String engineHost, String engineMgr, String contextID, String engine_type) throws SQLException {
        PreparedStatement s = getClearStatement("updateJobRunning");
        setTimestamp(s, 1, dateStarted);
        s.setInt(2, jobStatus);
        s.setString(3, engineInstance);
        s.setString(4, engineHost);
        s.setString(5, engineMgr);
        s.setString(6, contextID);
        s.setString(7, engine_type);
        s.setLong(8, jobID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Only valid on the same connection directly after the insert whose ID is wanted.
     */
    private long getLastInsertID(String stmtGetLastInsertID) throws SQLException {
        PreparedStatement s = getClearStatement(stmtGetLastInsertID);
        try (ResultSet rs = s.executeQuery()) {
            if (rs.next()) {
                return rs.getLong(1);
            }
            // We should always have the last id
            throw new SQLException("Failed to get last insert ID");
        }
    }

    public boolean updateQueuedJobNumRetries(long jobID, int numRetries, int jobStatus) throws SQLException {
        PreparedStatement s = getClearStatement("updateJobQueue_numRetries");
        s.setInt(1, numRetries);
        s.setInt(2, jobStatus);
        s.setLong(3, jobID);
        return intToBoolean(s.executeUpdate());
    }

    public ResultSet getQueuedOrRunningJob(long jobID) throws SQLException {
        PreparedStatement s = getClearStatement("getQueuedOrRunningJobByJobID");
        s.setLong(1, jobID);
        return s.executeQuery();
    }

    public ResultSet getJobRunningByContextID(String contextID) throws SQLException {
        PreparedStatement s = getClearStatement("getJobRunningByContextID");
        s.setString(1, contextID);
        return s.executeQuery();
    }

    public ResultSet getJobRunningByTag(String tag) throws SQLException {
        PreparedStatement s = getClearStatement("getJobRunningByTag");
        s.setString(1, tag);
        return s.executeQuery();
    }

    public ResultSet getRunningJobByEngine(String engineInstance, String engineHost) throws SQLException {
        PreparedStatement s = getClearStatement("getRunningJobByEngine");
        s.setString(1, engineInstance);
        s.setString(2, engineHost);
        return s.executeQuery();
    }

    public ResultSet getRunningOrCompletedJob(long jobID) throws SQLException {
        // The job ID fills two placeholders, one for each table the statement checks.
        PreparedStatement s = getClearStatement("getRunningOrCompletedJobByJobIDExists");
        s.setLong(1, jobID);
        s.setLong(2, jobID);
        return s.executeQuery();
    }

    public ResultSet getRunningJobExists(long jobID) throws SQLException {
        PreparedStatement s = getClearStatement("getRunningJobByJobIDExists");
        s.setLong(1, jobID);
        return s.executeQuery();
    }

    public ResultSet getRunningJob(long jobID) throws SQLException {
        PreparedStatement s = getClearStatement("getRunningJobByJobID");
        s.setLong(1, jobID);
        return s.executeQuery();
    }

    public ResultSet getArchivedJob(long jobID) throws SQLException {
        PreparedStatement s = getClearStatement("getArchivedJobByJobID");
        s.setLong(1, jobID);
        return s.executeQuery();
    }

    /**
     * The varargs form wraps the strings in a list so both forms share one binding routine.
     */
    private PreparedStatement getLimitPreparedStatement(String sqlQueryKeyword, long offset, long limit,
            String... parameters) throws SQLException {

        return getLimitPreparedStatement(sqlQueryKeyword, offset, limit, Arrays.asList(parameters));
    }

    @SuppressWarnings("boxing")
    private PreparedStatement getLimitPreparedStatement(String sqlQueryKeyword, long offset, long limit,
            List<?> parameters) throws SQLException {
        // Parameters are bound from the statement's own parameter metadata rather than by position
        // in the caller's list, so one value list works for every dialect's paging SQL whatever
        // order it places OFFSET and LIMIT in.
        List<FMEServerDBStmtParmInfo> stmtParmInfos = fmeDBConnection_.getPreparedStatementParamTypes(sqlQueryKeyword);
        PreparedStatement s = fmeDBConnection_.getPreparedStatement(sqlQueryKeyword);
        // Prepared statements are cached and reused per keyword, so values from an earlier call
        // must be cleared first.
        s.clearParameters();
        int paramsValueIndex = 0;
        for (FMEServerDBStmtParmInfo stmtParmInfo : stmtParmInfos) {
            if (stmtParmInfo.getParamType() == FMEServerDBStmtParmInfo.ParamType.OFFSET_PLUS_LIMIT) {
                // Some dialects page with an upper row bound instead of a row count; with offset
                // 20 and limit 10 this binds 30.
                s.setLong(stmtParmInfo.getParamIndex(), offset + limit);
            } else if (stmtParmInfo.getParamType() == FMEServerDBStmtParmInfo.ParamType.OFFSET) {
                s.setLong(stmtParmInfo.getParamIndex(), offset);
            } else if (stmtParmInfo.getParamType() == FMEServerDBStmtParmInfo.ParamType.LIMIT) {
                s.setLong(stmtParmInfo.getParamIndex(), limit);
            } else if (stmtParmInfo.getParamType() == FMEServerDBStmtParmInfo.ParamType.VALUE) {
                int index = stmtParmInfo.getParamIndex();
                Object value;
                // A fixed value index lets one caller value fill several placeholders; otherwise
                // values are taken in order from the list.
                if (stmtParmInfo.getValueIndex() != -1) {
                    value = parameters.get(stmtParmInfo.getValueIndex());
                } else if (paramsValueIndex < parameters.size()) {
                    value = parameters.get(paramsValueIndex++);
                } else {
                    // A VALUE placeholder with no caller value left is left unbound, so the
                    // statement must not require it or execution fails.
                    continue;
                }
                // UUIDs and dates go through the same conversions as the other setters so every
                // column type is bound the same way on each database.
                if (value instanceof UUID) {
                    setUuid(s, index, (UUID) value);
                } else if (value instanceof Date) {
                    setTimestamp(s, index, (Date) value);
                } else {
                    s.setObject(index, value);
                }
            }
        }
        return s;
    }

    private PreparedStatement getWhereStatement(String keyword, IFMEIdentity identity) throws SQLException {
        switch (identity.getLoginType()) {
        case USER:
            return getWhereStatement(keyword, "ByUserName", -1, -1, "a.user_name = ?", "", identity.getUserName());
        case RESTRICTEDTOKEN:
            return getWhereStatement(keyword, "ByUserToken", -1, -1, "a.user_token = ?", "",
                    identity.getRestrictedToken().orElse(""));
        default:
            // Only user and restricted-token logins have a filter column; any other login type is
            // rejected rather than left unfiltered.
            throw new IllegalArgumentException("Unexpected login type " + identity.getLoginType());
        }
    }

    private PreparedStatement getWhereStatement(String keyword, long offset, long limit, IFMEIdentity identity)
            throws SQLException {
        switch (identity.getLoginType()) {
        case USER:
            return getWhereStatement(keyword, "ByUserName", offset, limit, "a.user_name = ?", "",
                    identity.getUserName());
        case RESTRICTEDTOKEN:
            return getWhereStatement(keyword, "ByUserToken", offset, limit, "a.user_token = ?", "",
                    identity.getRestrictedToken().orElse(""));
        default:
            throw new IllegalArgumentException("Unexpected login type " + identity.getLoginType());
        }
    }

    private PreparedStatement getWhereStatement(String keyword, String keywordModifer, long offset, long limit,
            String whereClause, String joinClause, Object... parameters) throws SQLException {
        // Each where variant is cached under its own keyword, so the base keyword plus modifier
        // must be unique per where clause.
        String dynamicKeyword = keyword + keywordModifer;
        // The SQL is built and registered only once per keyword; later calls reuse the cached
        // statement and only rebind values.
        if (!fmeDBConnection_.preparedStatementExists(dynamicKeyword)) {
            String sql = fmeDBConnection_.getDynamicStatement(keyword).replaceWhereClause(whereClause)
                    .replaceJoin(joinClause).getStatement();
            fmeDBConnection_.addPreparedStatement(dynamicKeyword, sql);
        }
        return getLimitPreparedStatement(dynamicKeyword, offset, limit, Arrays.asList(parameters));
    }

    public ResultSet getAllQueuedAndPulledJobs() throws SQLException {
        PreparedStatement s = getClearStatement("getAllQueuedAndPulledJobs");
        return s.executeQuery();
    }

    /**
     * The statement takes the source type first and the source ID, as text, second.
     */
    public ResultSet getAllQueuedAndPulledAutomationJobs(UUID sourceId, String sourceType) throws SQLException {
        PreparedStatement s = getClearStatement("getAllQueuedAndPulledAutomationJobs");
        s.setString(1, sourceType);
        s.setString(2, sourceId.toString());
        return s.executeQuery();
    }

    public ResultSet getAllRunningJobsByEngineMgrHost(String engineMgrHost) throws SQLException {
        PreparedStatement s = getClearStatement("getAllRunningJobsByEngineMgrHost");
        s.setString(1, engineMgrHost);
        return s.executeQuery();
    }

    public ResultSet getAllRunningJobs() throws SQLException {
        PreparedStatement s = getClearStatement("getAllRunningJobs");
        return s.executeQuery();
    }

    public ResultSet getJobs(Map<String, String> jobFilter, long startIdx, long numResults, String sortField)
            throws SQLException {

        // Zero results returns early so no paging SQL runs with a limit of zero, which some
        // databases reject or treat as unlimited.
        if (numResults == 0) {
            return emptyResults();
        }
        List<Object> sqlQueryParameters = new ArrayList<>();
        // The keyword encodes which filters and sort are present, so each filter and sort
        // combination gets its own cached statement; the call also fills the parameter list in
        // binding order.
        String keyword = "getJobs" + JobsFilterUtil.generateKeywordAndParameters(jobFilter, sqlQueryParameters,
                sortField);
        if (!fmeDBConnection_.preparedStatementExists(keyword)) {
            FMEServerDBUtils.SortField sorting = FMEServerDBUtils.getSortOrder(sortField);
            String sortDirection = FMEServerDBUtils.getSortDirection(sorting.sortOrder);
            String whereClause = JobsFilterUtil.buildWhereClause(jobFilter);
            String orderByClause = JobsFilterUtil.buildOrderByClause(sorting, sortDirection,
                    fmeDBConnection_.getType());
            String table = JobsFilterUtil.buildFromClause(jobFilter);
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getJobs")
                    .replaceWhereClause(whereClause).replaceOrderByClause(orderByClause).replaceTable(table);
            fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
        }
        // startIdx and numResults become the OFFSET and LIMIT placeholders of the cached
        // statement.
        PreparedStatement s = getLimitPreparedStatement(keyword, startIdx, numResults, sqlQueryParameters);
        return s.executeQuery();
    }

    public ResultSet getNumJobs(Map<String, String> jobFilter) throws SQLException {
        List<Object> sqlQueryParameters = new ArrayList<>();
        // A null sort field keeps count queries from splitting into separate cache entries by sort
        // order.
        String keyword = "getNumJobs" + JobsFilterUtil.generateKeywordAndParameters(jobFilter, sqlQueryParameters, null);
        if (!fmeDBConnection_.preparedStatementExists(keyword)) {
            String whereClause = JobsFilterUtil.buildWhereClause(jobFilter);
            String table = JobsFilterUtil.buildFromClause(jobFilter);
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumJobs")
                    .replaceWhereClause(whereClause).replaceTable(table);
            fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
        }
        // -1 marks paging as unused; a count statement is expected to hold no OFFSET or LIMIT
        // placeholders.
        PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
        return s.executeQuery();
    }

    public boolean deleteCompletedJobsByID(long jobID) throws SQLException {
        return deleteJobs(jobID, null, null);
    }

    public boolean deleteCompletedJobsByUser(String userName) throws SQLException {
        return deleteJobs(null, null, userName);
    }

    public boolean deleteAllCompletedJobs() throws SQLException {
        return deleteJobs(null, null, null);
    }

    public boolean deleteCompletedJobsByDate(Date dateFinished) throws SQLException {
        // Throws NullPointerException when dateFinished is null.
        Timestamp dbDateFinished = new Timestamp(dateFinished.getTime());
        return deleteJobs(null, dbDateFinished, null);
    }

    private boolean deleteJobs(Long jobid, Timestamp dateFinished, String userName) throws SQLException {
        // A null argument means no filter on that field, so passing all nulls removes every
        // completed job.
        StatementComponents components = DeleteJobsUtil.getKeywordAndParam(jobid, dateFinished, userName);
        // No paging applies to deletes; -1 for offset and limit only fills the shared binding
        // routine.
        PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteJobFromQueuedJobs(long jobID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteJobFromQueuedJobs");
        s.setLong(1, jobID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * A null date is written as SQL NULL typed as TIMESTAMP rather than failing.
     */
    private void setTimestamp(PreparedStatement s, int parameterIndex, Date dt) throws SQLException {
        if (dt != null) {
            s.setTimestamp(parameterIndex, new Timestamp(dt.getTime()));
        } else {
            s.setNull(parameterIndex, Types.TIMESTAMP);
        }
    }

    // Insert the job with its results
    public boolean insertJob(Date date_queued, Date date_started, Date date_finished, int job_status,
            String description, int num_retries, String keyword, String request, int priority, long prioritydatehash,
            long ttl, long ttc, boolean rtc, String tag, FMEJobRouterTagType tagType, String notifmsg, String result,
            int client_result_port, String client_result_host, String engine_instance, String engine_host, UUID userID,
            UUID runtimeUserID, IFMETransformationRequest.ResultMode mode, String enginemgr_host, String context_id,
            String repository_name, String workspace_name, String source_type, String source_id, String engine_type,
            long elapsedTime, long cpuTime, long peakMemUsage, long itemID, long num_lines, long num_warnings,
            long num_errors, String remoteEngineName, String remoteEngineLogUrl) throws SQLException {
        PreparedStatement s = getClearStatement("insertJob");
        setTimestamp(s, 1, date_queued);
        setTimestamp(s, 2, date_started);
        setTimestamp(s, 3, date_finished);
        s.setInt(4, job_status);
        s.setString(5, description);
        s.setInt(6, num_retries);
        s.setString(7, keyword);
        s.setString(8, request);
        s.setInt(9, priority);
        s.setLong(10, prioritydatehash);
        s.setLong(11, ttl);
        s.setLong(12, ttc);
        s.setBoolean(13, rtc);
        s.setString(14, tag);
        // tagType must not be null; it is stored as its integer code.
        s.setInt(15, tagType.asInteger());
        s.setString(16, notifmsg);
        s.setString(17, result);
        s.setInt(18, client_result_port);
        s.setString(19, client_result_host);
        s.setString(20, engine_instance);
        s.setString(21, engine_host);
        setUuid(s, 22, userID);
        s.setInt(23, FMETransformationRequest.resultModeToInt(mode));
        s.setString(24, enginemgr_host);
        s.setString(25, context_id);
        s.setString(26, repository_name);
        s.setString(27, workspace_name);
        s.setString(28, source_type);
        s.setString(29, source_id);
        s.setString(30, engine_type);
        s.setLong(31, elapsedTime);
        s.setLong(32, cpuTime);
        s.setLong(33, peakMemUsage);
        s.setLong(34, itemID);
        s.setLong(35, num_lines);
        s.setLong(36, num_warnings);
        s.setLong(37, num_errors);
        // runtimeUserID sits at index 38 though it appears earlier in the argument list, matching
        // the column order of the SQL.
        setUuid(s, 38, runtimeUserID);
        s.setString(39, remoteEngineName);
        s.setString(40, remoteEngineLogUrl);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Same layout as insertJob shifted by one for the explicit job_id, but without itemID, so
     * indices from 35 on match insertJob again.
     */
    public boolean insertCompletedJob(long job_id, Date date_queued, Date date_started, Date date_finished,
            int job_status, String description, int num_retries, String keyword, String request, int priority,
            long prioritydatehash, long ttl, long ttc, boolean rtc, String tag, FMEJobRouterTagType tagType,
            String notifmsg, String result, int client_result_port, String client_result_host, String engine_instance,
            String engine_host, UUID userID, IFMETransformationRequest.ResultMode mode, String enginemgr_host,
            String context_id, String repository_name, String workspace_name, String source_type, String source_id,
            String engine_type, long elapsedTime, long cpuTime, long peakMemUsage, long num_lines, long num_warnings,
            long num_errors, UUID runtimeUserID, String remoteEngineName, String remoteEngineLogUrl)
            throws SQLException {
        PreparedStatement s = getClearStatement("insertCompletedJob");
        s.setLong(1, job_id);
        setTimestamp(s, 2, date_queued);
        setTimestamp(s, 3, date_started);
        setTimestamp(s, 4, date_finished);
        s.setInt(5, job_status);
        s.setString(6, description);
        s.setInt(7, num_retries);
        s.setString(8, keyword);
        s.setString(9, request);
        s.setInt(10, priority);
        s.setLong(11, prioritydatehash);
        s.setLong(12, ttl);
        s.setLong(13, ttc);
        s.setBoolean(14, rtc);
        s.setString(15, tag);
        s.setInt(16, tagType.asInteger());
        s.setString(17, notifmsg);
        s.setString(18, result);
        s.setInt(19, client_result_port);
        s.setString(20, client_result_host);
        s.setString(21, engine_instance);
        s.setString(22, engine_host);
        setUuid(s, 23, userID);
        s.setInt(24, FMETransformationRequest.resultModeToInt(mode));
        s.setString(25, enginemgr_host);
        s.setString(26, context_id);
        s.setString(27, repository_name);
        s.setString(28, workspace_name);
        s.setString(29, source_type);
        s.setString(30, source_id);
        s.setString(31, engine_type);
        s.setLong(32, elapsedTime);
        s.setLong(33, cpuTime);
        s.setLong(34, peakMemUsage);
        s.setLong(35, num_lines);
        s.setLong(36, num_warnings);
        s.setLong(37, num_errors);
        setUuid(s, 38, runtimeUserID);
        s.setString(39, remoteEngineName);
        s.setString(40, remoteEngineLogUrl);
        return intToBoolean(s.executeUpdate());
    }

    public void updateTaskLastUpdate(UUID taskID) throws SQLException {
        PreparedStatement s = getClearStatement("updateScheduleLastTriggered");
        // The last-triggered time is the current time on this server, not the database clock.
        setTimestamp(s, 1, new Date());
        setUuid(s, 2, taskID);
        s.executeUpdate();
    }

    public List<String> getNamedConnectionNamesByDatabaseType(String databaseType) throws SQLException {
        List<String> connectionNames = new ArrayList<>();
        PreparedStatement s = getClearStatement("getNCNamesByDatabaseTypes");
        s.setString(1, databaseType);
        try (ResultSet rs = s.executeQuery()) {
            while (rs.next()) {
                connectionNames.add(rs.getString(1));
            }
            return connectionNames;
        }
    }

    public List<String> getNonInstalledDatabaseTypes() throws SQLException {
        // Get the list of database types that are not installed
        List<String> databaseTypes = new ArrayList<>();
        PreparedStatement s = getClearStatement("getNonInstalledDatabaseConnectionTypes");
        // false selects the database types whose installed flag is false.
        s.setBoolean(1, false);
        try (ResultSet rs = s.executeQuery()) {
            while (rs.next()) {
                databaseTypes.add(rs.getString(1));
            }
            return databaseTypes;
        }
    }

    public void deleteDatabaseType(String databaseType) throws SQLException {
        PreparedStatement s = getClearStatement("deleteDatabaseConnectionType");
        s.setString(1, databaseType);
        s.executeUpdate();
    }

    public void deleteDatabaseConnectionsByDatabaseType(String databaseType) throws SQLException {
        PreparedStatement s = getClearStatement("deleteDatabaseConnectionsByDatabaseType");
        s.setString(1, databaseType);
        s.executeUpdate();
    }

    public ResultSet getDatabaseTypeParametersByDatabaseType(String databaseType) throws SQLException {
        PreparedStatement s = getClearStatement("getDatabaseConnectionTypeParameters");
        s.setString(1, databaseType);
        return s.executeQuery();
    }

    public Optional<UUID> getUsageStatisticsID() throws SQLException {
        PreparedStatement s = getClearStatement("getUsageStatisticsID");
        try (ResultSet rs = s.executeQuery()) {
            // Only the first row is read; any further rows are ignored.
            return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
        }
    }

    public boolean usageStatisticsIDExists() throws SQLException {
        PreparedStatement s = getClearStatement("usageStatisticsIDExists");
        try (ResultSet rs = s.executeQuery()) {
            // True when at least one row exists; the ID itself is not read.
            return rs.next();
        }
    }

    public void insertUsageStatisticsID(UUID usageStatsID) throws SQLException {
        PreparedStatement s = getClearStatement("insertUsageStatisticsID");
        setUuid(s, 1, usageStatsID);
        s.executeUpdate();
    }

    public void updateUsageStatisticsID(UUID newID, UUID oldID) throws SQLException {
        PreparedStatement s = getClearStatement("updateUsageStatisticsID");
        setUuid(s, 1, newID);
        // The new ID replaces the row holding oldID; if no row holds oldID nothing changes.
        setUuid(s, 2, oldID);
        s.executeUpdate();
    }

    /**
     * Immutable host and port pair for a job's result client, built only by this class.
     */
    public static final class ResultClient {
        public final String host;
        public final int port;

        ResultClient(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    public Optional<ResultClient> getResultClientById(long jobId) throws SQLException {
        PreparedStatement s = getClearStatement("getResultClientByID");
        s.setLong(1, jobId);
        try (ResultSet results = s.executeQuery()) {
            // An empty Optional means no row for the job ID; a NULL port column reads as 0.
            return results.next() ? Optional.of(new ResultClient(results.getString(1), results.getInt(2)))
                    : Optional.empty();
        }
    }

    public boolean updateResultClientById(long jobId, String resultHost, int resultPort) throws SQLException {
        PreparedStatement s = getClearStatement("updateResultClientByID");
        s.setString(1, resultHost);
        s.setInt(2, resultPort);
        s.setLong(3, jobId);
        return intToBoolean(s.executeUpdate());
    }

}
