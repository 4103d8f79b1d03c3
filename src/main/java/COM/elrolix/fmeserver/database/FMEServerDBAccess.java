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
import COM.elrolix.fmeserver.api.FMEJsonParameter;
import COM.elrolix.fmeserver.api.FMEProperty;
import COM.elrolix.fmeserver.api.FMEPropertyAccessor;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEJsonParameter;
import COM.elrolix.fmeserver.api.IFMEProperty;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.apps.FMEDynamicParameterDataSource;
import COM.elrolix.fmeserver.api.apps.IFMEServerAppSuiteLink;
import COM.elrolix.fmeserver.api.automation.FMEAutomation;
import COM.elrolix.fmeserver.api.automation.FMEAutomationEventId;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLink;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLoggingMode;
import COM.elrolix.fmeserver.api.automation.FMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.FMEAutomationNodeTypeCount;
import COM.elrolix.fmeserver.api.automation.FMEAutomationPort;
import COM.elrolix.fmeserver.api.automation.FMERetryPolicy;
import COM.elrolix.fmeserver.api.automation.IFMEAutomation;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationEventId;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLink;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationManager;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNodeTypeCount;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationPort;
import COM.elrolix.fmeserver.api.automation.IFMERetryPolicy;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupConfig;
import COM.elrolix.fmeserver.api.configuration.FMEPasswordExpirationConfig;
import COM.elrolix.fmeserver.api.configuration.FMEPasswordReuseCheckConfig;
import COM.elrolix.fmeserver.api.configuration.FMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.FMEProxyCredentials;
import COM.elrolix.fmeserver.api.configuration.IFMEPasswordExpirationConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEPasswordReuseCheckConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyCredentials;
import COM.elrolix.fmeserver.api.configuration.migration.FMEImport;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationConstants;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEImport;
import COM.elrolix.fmeserver.api.deploymentparameter.FMEDeploymentParameter;
import COM.elrolix.fmeserver.api.deploymentparameter.IFMEDeploymentParameter;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineState;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineType;
import COM.elrolix.fmeserver.api.management.security.FMEAzureTenant;
import COM.elrolix.fmeserver.api.management.security.FMELdapServer;
import COM.elrolix.fmeserver.api.management.security.FMELdapServerType;
import COM.elrolix.fmeserver.api.management.security.FMETokenType;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccountType;
import COM.elrolix.fmeserver.api.management.security.FMEUserRoleType;
import COM.elrolix.fmeserver.api.management.security.IFMEAzureTenant;
import COM.elrolix.fmeserver.api.management.security.IFMELdapServer;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLAttributeMap;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLCertificates;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLConfig;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLIdentityProvider;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import COM.elrolix.fmeserver.api.packages.FMEPackage;
import COM.elrolix.fmeserver.api.packages.IFMEPackage;
import COM.elrolix.fmeserver.api.schedule.FMETriggerRecurrenceType;
import COM.elrolix.fmeserver.api.sharedresource.FMEPath;
import COM.elrolix.fmeserver.api.streams.FMEStream;
import COM.elrolix.fmeserver.api.streams.FMEStreamRebalanceInfo;
import COM.elrolix.fmeserver.api.streams.IFMEStream;
import COM.elrolix.fmeserver.encryption.FMEEncryptionKeys;
import COM.elrolix.fmeserver.encryption.FMEStatUtils;
import COM.elrolix.fmeserver.encryption.IFMEEncryptionKeyAccessorDB;
import COM.elrolix.fmeserver.encryption.transmission.FMETransmissionEncryptionKeys;
import COM.elrolix.fmeserver.encryption.transmission.IFMETransmissionEncryptionKeyAccessorDB;
import COM.elrolix.fmeserver.security.FMEEncryption;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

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
    void rollbackTransaction(SQLException e) {
        if (FMEServerDBConnection.testForConnectionError(e)) {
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

	private ResultSet getServiceIDByName(String name) throws SQLException {
		PreparedStatement s = getClearStatement("getServiceIDByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	
	public long getServiceId(String name) throws SQLException {
		try (ResultSet results = getServiceIDByName(name)) {
			// Only the first row is read, and -1 means no service has that name. The exists check
			// below depends on a real ID never being -1.
			return results.next() ? results.getLong(1) : -1;
		}
	}
	
	
	public boolean getServiceExists(String name) throws SQLException {
		return (getServiceId(name) != -1);
	}
	
		
	public ResultSet getServicesAll() throws SQLException {
		PreparedStatement s = getClearStatement("getServicesAll");
		return s.executeQuery();
	}
	
	
	public ResultSet getServicesByIsEnabled(boolean isEnabled) throws SQLException {
		PreparedStatement s = getClearStatement("getServicesByIsEnabled");
		s.setBoolean(1, isEnabled);
		return s.executeQuery();
	}
	
	
	public ResultSet getServiceByName(String serviceName) throws SQLException {
		PreparedStatement s = getClearStatement("getServiceByName");
		s.setString(1, serviceName);
		return s.executeQuery();
	}
	
	
	public void addService(String name, String displayName, String description, String urlPattern,
		boolean isEnabled, boolean isWorkspaceRegAllowed, boolean isCustomFormatRegAllowed,
		boolean isCustomTransformRegAllowed, boolean isTemplateRegAllowed) throws SQLException {
		
		PreparedStatement s = getClearStatement("addService");
		int idx = 0;
		s.setString(++idx, name);
		s.setString(++idx, displayName);
		s.setString(++idx, description);
		s.setString(++idx, urlPattern);
		s.setBoolean(++idx, isEnabled);
		s.setBoolean(++idx, isWorkspaceRegAllowed);
		s.setBoolean(++idx, isCustomFormatRegAllowed);
		s.setBoolean(++idx, isCustomTransformRegAllowed);
		s.setBoolean(++idx, isTemplateRegAllowed);
		// The update count is ignored here. The caller gets no sign of whether a row was inserted.
		s.executeUpdate();
	}
	
	
	public void addServiceJsonProperties(long serviceID, String serviceProperties)
		throws SQLException {
		PreparedStatement s = getClearStatement("addServiceProperties");
		int idx = 0;
		s.setLong(++idx, serviceID);
		s.setString(++idx, serviceProperties);
		s.executeUpdate();
	}
	
	
	public boolean updateServiceByName(String name, String displayName, String description,
		String urlPattern, boolean isEnabled, boolean isWorkspaceRegAllowed,
		boolean isCustomFormatRegAllowed, boolean isCustomTransformRegAllowed,
		boolean isTemplateRegAllowed) throws SQLException {
		
		PreparedStatement s = getClearStatement("updateServiceByName");
		int idx = 0;
		s.setString(++idx, name);
		s.setString(++idx, displayName);
		s.setString(++idx, description);
		s.setString(++idx, urlPattern);
		s.setBoolean(++idx, isEnabled);
		s.setBoolean(++idx, isWorkspaceRegAllowed);
		s.setBoolean(++idx, isCustomFormatRegAllowed);
		s.setBoolean(++idx, isCustomTransformRegAllowed);
		s.setBoolean(++idx, isTemplateRegAllowed);
		// The name is bound twice. The first binding supplies the new name value and the last one
		// fills the WHERE clause that selects the row. With only one binding the statement has an
		// unbound parameter.
		s.setString(++idx, name);
		// The boolean comes from the update count, so a name that matches no row does not throw an
		// exception.
		return intToBoolean(s.executeUpdate());
	}
	
	
	public boolean removeServiceByName(String name) throws SQLException {
		PreparedStatement s = getClearStatement("removeServiceByName");
		s.setString(1, name);
		return intToBoolean(s.executeUpdate());
	}
	
		
	public List<IFMEProperty> getServicePropsByID(long serviceID) throws SQLException {
		List<IFMEProperty> properties = new ArrayList<>();
		PreparedStatement s = getClearStatement("getServicePropsByID");
		s.setLong(1, serviceID);
		// The result set is closed when the method returns. If the service has no properties, the
		// returned list is empty, not null.
		try (ResultSet results = s.executeQuery()) {
			while (results.next()) {
				properties.add(getPropertyHelper(results));
			}
			return properties;
		}
	}
		
	
	public List<IFMEProperty> getServicePropsByIDCategory(long serviceID, String category)
		throws SQLException {
		
		List<IFMEProperty> properties = new ArrayList<>();
		PreparedStatement s = getClearStatement("getServicePropsByIDCategory");
		s.setLong(1, serviceID);
		s.setString(2, category);
		// This is the same as getServicePropsByID but limited to one category. No match gives an
		// empty list.
		try (ResultSet results = s.executeQuery()) {
			while (results.next())
			{
				properties.add(getPropertyHelper(results));
			}
			return properties;
		}
	}
		
	
	public boolean insertServiceProp(long serviceID, String propCategory, String propName,
		String propValue, String propAttribs) throws SQLException {
		
		PreparedStatement s = getClearStatement("insertServiceProp");
		int idx = 0;
		s.setLong(++idx, serviceID);
		s.setString(++idx, propCategory);
		s.setString(++idx, propName);
		s.setString(++idx, propValue);
		s.setString(++idx, propAttribs);
		return intToBoolean(s.executeUpdate());
	}


	public boolean deleteServicePropsByID(long serviceID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteServicePropsByID");
		s.setLong(1, serviceID);
		// The result comes from the count of deleted rows, so a service with no properties gives
		// the same answer as a failed match.
		return intToBoolean(s.executeUpdate());
	}


	/**
	 * Retrieve only the ID for a repository with the given name.
	 * 
	 * IMPORTANT: The caller must close the ResultSet when finished with it.
	 * 
	 * @param name Name of repository
	 * @return A ResultSet containing the ID
	 * @throws SQLException
	 */
	public ResultSet getRepositoryIDByName(String name) throws SQLException {
		PreparedStatement s = getClearStatement("getRepositoryIDByName");
		s.setString(1, name);
		return s.executeQuery();
	}
	
	
	public long getRepositoryId(String name) throws SQLException {
		try (ResultSet results = getRepositoryIDByName(name)) {
			// -1 means no repository has that name. Only the first row is read.
			return results.next() ? results.getLong(1) : -1;
		}
	}
	
	
	public boolean getRepositoryExists(String name) throws SQLException {
		return (getRepositoryId(name) != -1);
	}
	
	
	public ResultSet getRepositoriesAll(IFMEIdentity identity) throws SQLException {
		PreparedStatement s = getWhereStatement("getRepositoriesAll", identity);
		return s.executeQuery();
	}
	
	
	public ResultSet getRepositories(IFMEIdentity identity, long startIdx, long numResults) throws SQLException {
		// Handle special case of wanting 0 results.
		if (numResults == 0) {
			return emptyResults(); 
		}
		
		// The identity is passed after the paging values and filters the repositories returned.
		// The count query getNumRepositories uses the same identity filter.
		PreparedStatement s = getWhereStatement("getRepositories", startIdx, numResults, identity);
		return s.executeQuery();
	}
	
	
	public ResultSet getRepositoryByName(String name) throws SQLException {
		PreparedStatement s = getClearStatement("getRepositoryByName");
		s.setString(1, name);
		return s.executeQuery();
	}
	
	
	public ResultSet getNumRepositories(IFMEIdentity identity) throws SQLException {
		PreparedStatement s = getWhereStatement("getNumFilteredRepositories", identity);
		return s.executeQuery();
	}
		


	public ResultSet getRepositoriesAllByOwner(String userName) throws SQLException {
		PreparedStatement s = getClearStatement("getRepositoriesAllByOwner");
		s.setString(1, userName);
		return s.executeQuery();
	}
	
	
	public ResultSet getRepositoriesByOwner(String userName, long startIdx, long numResults) throws SQLException {
		// Handle special case of wanting 0 results.
		if (numResults == 0) {
			return emptyResults(); 
		}
				
		// The limit arguments are given when the statement is fetched, and userName is bound as
		// parameter 1 afterwards. Changing which placeholder holds the user name means changing
		// both steps.
		PreparedStatement s = getLimitPreparedStatement("getRepositoriesByOwner", startIdx, numResults);
		s.setString(1, userName);
		return s.executeQuery();
	}
	
	
	public ResultSet getNumRepositoriesByOwner(String userName) throws SQLException {
		PreparedStatement s = getClearStatement("getNumRepositoriesByOwner");
		s.setString(1, userName);
		return s.executeQuery();
	}


	public ResultSet getAppResourceExistByOwner(UUID owner,
			String category,
			String appResourceName) throws SQLException {
		
		PreparedStatement s = getClearStatement("getAppResourceExistByOwner");
		int idx = 0;
		s.setString(++idx, category);
		s.setString(++idx, appResourceName);
		// The owner UUID is bound last, after category and name, although it is the first
		// argument.
		setUuid(s, ++idx, owner);
		return s.executeQuery();
	}


	public boolean addRepository(String name, String description) throws SQLException {
		PreparedStatement s = getClearStatement("addRepository");
		s.setString(1, name);
		s.setString(2, description);
		return intToBoolean(s.executeUpdate());
	}
	
	
	public boolean updateRepository(String name, String description) throws SQLException {
		PreparedStatement s = getClearStatement("updateRepository");
		// The description is bound before the name here, the reverse of the argument order,
		// because the name fills the WHERE placeholder.
		s.setString(1, description);
		s.setString(2, name);
		return intToBoolean(s.executeUpdate());
	}
	
	
	public boolean removeRepositoryByName(String name) throws SQLException {
		PreparedStatement s = getClearStatement("removeRepositoryByName");
		s.setString(1, name);
		return intToBoolean(s.executeUpdate());
	}
	

	public ResultSet getRepositoryNameCaseInsensitive(String name) throws SQLException {
		PreparedStatement s = getClearStatement("getRepositoryNameCaseInsensitive");
		s.setString(1, name);
		return s.executeQuery();
	}


	public ResultSet getItemIDByName(long repositoryID, String name) throws SQLException {
		PreparedStatement s = getClearStatement("getItemIDByName");
		s.setLong(1, repositoryID);
		s.setString(2, name);
		return s.executeQuery();
	}
	
	
	public long getItemId(long repositoryId, String name) throws SQLException {
		try (ResultSet results = getItemIDByName(repositoryId, name)) {
			// -1 means no item with this name exists in the given repository.
			return results.next() ? results.getLong(1) : -1;
		}
	}
	

	public boolean getItemExists(long repositoryId, String name) throws SQLException {
		return (getItemId(repositoryId, name) != -1);
	}
	

	public ResultSet getItemByName(long repositoryID, String name) throws SQLException {
		PreparedStatement s = getClearStatement("getItemByName");
		s.setLong(1, repositoryID);
		s.setString(2, name);
		return s.executeQuery();
	}
	
	
	public ResultSet getItemsAllByType(long repositoryID, long filetype) throws SQLException {
		PreparedStatement s = getClearStatement("getItemsAllByType");
		s.setLong(1, repositoryID);
		s.setLong(2, filetype);
		return s.executeQuery();
	}
	
	
	public ResultSet getItemSummariesAllByType(long repositoryID, long filetype) throws SQLException {
		PreparedStatement s = getClearStatement("getItemSummariesAllByType");
		s.setLong(1, repositoryID);
		s.setLong(2, filetype);
		return s.executeQuery();
	}
	
		
	public ResultSet getItemSummaryByName(long repositoryID, String name) throws SQLException {
		PreparedStatement s = getClearStatement("getItemSummaryByName");
		s.setLong(1, repositoryID);
		s.setString(2, name);
		return s.executeQuery();
	}
	
	
	public ResultSet getItemSummaries(long repositoryID, long startIdx, long numResults) throws SQLException {
		// Handle special case of wanting 0 results.
		if (numResults == 0) {
			return emptyResults(); 
		}

		// The repository ID is passed in a list so it is bound together with the start index and
		// result count.
		PreparedStatement s = getLimitPreparedStatement("getItemSummaries", startIdx, numResults,
			Collections.singletonList(repositoryID));
		return s.executeQuery();
	}
	
	
	public ResultSet getNumItemSummaries(long repositoryID) throws SQLException {
		PreparedStatement s = getClearStatement("getNumItemSummaries");
		s.setLong(1, repositoryID);
		return s.executeQuery();
	}
	
	
	public ResultSet getItemSummariesByUserAndType(String userName, long filetype, long startIdx, long numResults) throws SQLException {
		// Handle special case of wanting 0 results.
		if (numResults == 0) {
			return emptyResults(); 
		}
		
		// The list order, user name then file type, must match the placeholder order in the named
		// SQL.
		PreparedStatement s = getLimitPreparedStatement("getItemSummariesByUserAndType",
			startIdx, numResults, Arrays.asList(userName, filetype));
		return s.executeQuery();
	}


	public ResultSet getNumItemSummariesByUserAndType(String userName, long filetype) throws SQLException {
		PreparedStatement s = getClearStatement("getNumItemSummariesByUserAndType");
		s.setString(1, userName);
		s.setLong(2, filetype);

		return s.executeQuery();
	}


	public boolean insertItem(long repositoryID, String name, long version,
			String title, String description, long fileSize,
			String category, String requirements, String requirementskeyword,
			String useage, String history, String lastSaveDate,
			String lastSaveBuild, long buildNum, String legaltermsconditions,
			String guid, boolean isdeprecated, String priorguids, long filetype,
			UUID userID, Date lastPublishDate, boolean writesARData) throws SQLException
	{
		PreparedStatement s = getClearStatement("insertItem");
		int idx = 0;
		s.setLong(++idx, repositoryID);
		s.setString(++idx, name);
		s.setLong(++idx, version);
		s.setString(++idx, title);
		s.setString(++idx, description);
		s.setLong(++idx, fileSize);
		s.setString(++idx, category);
		s.setString(++idx, requirements);
		s.setString(++idx, requirementskeyword);
		s.setString(++idx, useage);
		s.setString(++idx, history);
		s.setString(++idx, lastSaveDate);
		s.setString(++idx, lastSaveBuild);
		s.setLong(++idx, buildNum);
		s.setString(++idx, legaltermsconditions);
		s.setString(++idx, guid);
		s.setBoolean(++idx, isdeprecated);
		s.setString(++idx, priorguids);
		s.setLong(++idx, filetype);
		// setUuid and setTimestamp are used for these two values, while the other parameters use
		// the standard JDBC setters.
		setUuid(s, ++idx, userID);
		setTimestamp(s, ++idx, lastPublishDate);
		s.setBoolean(++idx, writesARData);
		// Four more placeholders follow writesARData, and each is set to 0 on insert. updateItem
		// has no matching bindings, so these columns are only written here. Removing these lines
		// would leave parameters unbound and make executeUpdate fail.
		s.setLong(++idx, 0);
        s.setLong(++idx, 0);
        s.setLong(++idx, 0);
        s.setLong(++idx, 0);

		return intToBoolean(s.executeUpdate());
	}


	public boolean updateItem(long itemID, long repositoryID, String name,
			long version, String title, String description, long fileSize,
			String category, String requirements, String requirementskeyword,
			String useage, String history, String lastSaveDate,
			String lastSaveBuild, long buildNum, String legaltermsconditions,
			String guid, boolean isdeprecated, String priorguids, long filetype,
			UUID userID, Date lastPublishDate, boolean writesARData
	) throws SQLException
	{
		PreparedStatement s = getClearStatement("updateItem");
		int idx = 0;
		s.setLong(++idx, repositoryID);
		s.setString(++idx, name);
		s.setLong(++idx, version);
		s.setString(++idx, title);
		s.setString(++idx, description);
		s.setLong(++idx, fileSize);
		s.setString(++idx, category);
		s.setString(++idx, requirements);
		s.setString(++idx, requirementskeyword);
		s.setString(++idx, useage);
		s.setString(++idx, history);
		s.setString(++idx, lastSaveDate);
		s.setString(++idx, lastSaveBuild);
		s.setLong(++idx, buildNum);
		s.setString(++idx, legaltermsconditions);
		s.setString(++idx, guid);
		s.setBoolean(++idx, isdeprecated);
		s.setString(++idx, priorguids);
		s.setLong(++idx, filetype);
		setUuid(s, ++idx, userID);
		setTimestamp(s, ++idx, lastPublishDate);
		s.setBoolean(++idx, writesARData);
		// The item ID is bound last, after every column value, because it fills the WHERE
		// placeholder. Moving it earlier would shift every value into the wrong column.
		s.setLong(++idx, itemID);
		return intToBoolean(s.executeUpdate());
	}


	public boolean removeItemByName(long repositoryID, String name) throws SQLException
	{
		PreparedStatement s = getClearStatement("removeItemByName");
		s.setLong(1, repositoryID);
		s.setString(2, name);
		return intToBoolean(s.executeUpdate());
	}

	
	public boolean updateItemMetrics(long totalElapsedTime, long totalCPUTime, long totalPeakMemUsage, long repositoryID, String itemName) throws SQLException
	{
		// The metric values are bound first and the repository ID and item name last, matching the
		// argument order of this method.
		PreparedStatement s = getClearStatement("updateItemMetrics");
		int idx = 0;
		s.setLong(++idx, totalElapsedTime);
		s.setLong(++idx, totalCPUTime);
		s.setLong(++idx, totalPeakMemUsage);
		s.setLong(++idx, repositoryID);
		s.setString(++idx, itemName);
		return intToBoolean(s.executeUpdate());
	}
		
	
	public boolean resetItemMetrics(long repositoryID, String itemName) throws SQLException
	{
		PreparedStatement s = getClearStatement("resetItemMetrics");
		int idx = 0;
		s.setLong(++idx, repositoryID);
		s.setString(++idx, itemName);
		return intToBoolean(s.executeUpdate());
	}
		
	
	public boolean replaceItemMetrics(long repositoryID, String itemName, 
			long totalElapsedTime, long totalCPUTime, long totalPeakMemUsage, long totalRuns) throws SQLException
	{
		PreparedStatement s = getClearStatement("replaceItemMetrics");
		int idx = 0;
		// The metric values are bound before repositoryID and itemName, although the signature
		// lists them last, because the two keys fill the WHERE placeholders.
		s.setLong(++idx, totalElapsedTime);
		s.setLong(++idx, totalCPUTime);
		s.setLong(++idx, totalPeakMemUsage);
		s.setLong(++idx, totalRuns);
		s.setLong(++idx, repositoryID);
		s.setString(++idx, itemName);

		return intToBoolean(s.executeUpdate());
	}


	public void incrementRepositoryWorkspaceCount(long repositoryID) throws SQLException
	{
		// The count is changed entirely in SQL, and the update count is discarded. An unknown
		// repository ID changes nothing and raises no error.
		PreparedStatement s = getClearStatement("incrementRepositoryWorkspaceCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void decrementRepositoryWorkspaceCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("decrementRepositoryWorkspaceCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void incrementRepositoryFormatCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("incrementRepositoryFormatCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void decrementRepositoryFormatCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("decrementRepositoryFormatCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void incrementRepositoryTransformerCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("incrementRepositoryTransformerCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void decrementRepositoryTransformerCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("decrementRepositoryTransformerCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void incrementRepositoryTemplateCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("incrementRepositoryTemplateCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void decrementRepositoryTemplateCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("decrementRepositoryTemplateCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}


	public void incrementRepositoryResFileCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("incrementRepositoryResFileCount");
		s.setLong(1, repositoryID);
		s.executeUpdate();
	}
	
	
	public void decrementRepositoryResFileCount(long repositoryID) throws SQLException
	{
		PreparedStatement s = getClearStatement("decrementRepositoryResFileCount");
		s.setLong(1,  repositoryID);
		s.executeUpdate();
	}

	
	public void minusRepositoryResFileCount(long repositoryID, long fileCount) throws SQLException
	{
		PreparedStatement s = getClearStatement("minusRepositoryResFileCount");
		// The amount is bound before the repository ID, the reverse of the argument order, because
		// the ID is the WHERE placeholder. The same order applies to the two file-size methods
		// below.
		s.setLong(1, fileCount);
		s.setLong(2,  repositoryID);
		s.executeUpdate();
	}

	
	public void addRepositoryResFileSize(long repositoryID, long fileSize) throws SQLException
	{
		PreparedStatement s = getClearStatement("addRepositoryResFileSize");
		s.setLong(1, fileSize);
		s.setLong(2,  repositoryID);
		s.executeUpdate();
	}
		
	
	public void minusRepositoryResFileSize(long repositoryID, long fileSize) throws SQLException
	{
		PreparedStatement s = getClearStatement("minusRepositoryResFileSize");
		s.setLong(1, fileSize);
		s.setLong(2,  repositoryID);
		s.executeUpdate();
	}

	
	public ResultSet getItemResFileStats(long itemID) throws SQLException {
		PreparedStatement s = getClearStatement("getItemResFileStats");
		s.setLong(1, itemID);
		return s.executeQuery();
	}


	public boolean insertFavoriteItem(UUID userID, long itemID, Date favoriteDate) throws SQLException
	{
		PreparedStatement s = getClearStatement("insertFavoriteItem");
		int idx = 0;
		setUuid(s, ++idx, userID);
		s.setLong(++idx, itemID);
		// favoriteDate must not be null, because getTime() is called on it directly. The other
		// date parameters go through setTimestamp instead.
		s.setTimestamp(++idx, new Timestamp(favoriteDate.getTime()));
		return intToBoolean(s.executeUpdate());
	}


	public boolean removeFavoriteItem(UUID userID, long itemID) throws SQLException
	{
		PreparedStatement s = getClearStatement("removeFavoriteItem");
		int idx = 0;
		setUuid(s, ++idx, userID);
		s.setLong(++idx, itemID);
		return intToBoolean(s.executeUpdate());
	}
	
	
	public ResultSet getFavoriteItemSummary(UUID userID, long itemID) throws SQLException 
	{
		PreparedStatement s = getClearStatement("getFavoriteItemSummary");
		int idx = 0;
		// The item ID is bound before the user ID here, the reverse of insertFavoriteItem and
		// removeFavoriteItem. This order follows the getFavoriteItemSummary SQL, not the method
		// signature.
		s.setLong(++idx, itemID);
		setUuid(s, ++idx, userID);
		return s.executeQuery();
	}


	public ResultSet getFavoriteItemSummariesByRepUser(long repositoryID,
			String userName, long startIdx, long numResults) throws SQLException
	{
		// Handle special case of wanting 0 results.
		if (numResults == 0) {
			return emptyResults(); 
		}

		PreparedStatement s = getLimitPreparedStatement(
			"getFavoriteItemSummariesByRepAndUser",
			startIdx, numResults, Arrays.asList(repositoryID, userName));
		return s.executeQuery();
	}


	public ResultSet getNumFavoriteItemSummariesByRepUser(long repositoryID,
			String userName) throws SQLException
	{
		PreparedStatement s = getClearStatement("getNumFavoriteItemSummariesByRepAndUser");
		int idx = 0;
		s.setLong(++idx, repositoryID);
		s.setString(++idx, userName);
		return s.executeQuery();
	}


	public ResultSet getFavoriteItemSummariesByUser(
			String userName, long startIdx, long numResults) throws SQLException
	{
		// Handle special case of wanting 0 results.
		if (numResults == 0) {
			return emptyResults(); 
		}

		PreparedStatement s = getLimitPreparedStatement(
			"getFavoriteItemSummariesByUser", startIdx, numResults, userName);
		return s.executeQuery();
	}


	public ResultSet getNumFavoriteItemSummariesByUser(String userName)
			throws SQLException
	{
		PreparedStatement s = getClearStatement("getNumFavoriteItemSummariesByUser");
		s.setString(1, userName);
		return s.executeQuery();
	}


	public ResultSet getItemNameCaseInsensitive(long repositoryID, String name) throws SQLException {
		PreparedStatement s = getClearStatement("getItemNameCaseInsensitive");
		s.setLong(1, repositoryID);
		s.setString(2, name);
		return s.executeQuery();
	} 
	
	
	public ResultSet getItemNameAndRepositoryByID(long itemID) throws SQLException {
		PreparedStatement s = getClearStatement("getItemNameAndRepositoryByID");
		s.setLong(1, itemID);
		return s.executeQuery();
	}
 

	/**
	 * Returns an empty string, never null.
	 */
	public String getItemThumbnail(long repositoryID, String itemName) throws SQLException
	{
		PreparedStatement s = getClearStatement("getItemThumbnail");
		s.setLong(1, repositoryID);
		s.setString(2, itemName);
		try (ResultSet result = s.executeQuery()) {
			// An empty string is returned both when no row matches and when the stored thumbnail
			// is null. Callers cannot tell those two cases apart.
			return result.next() ? StringUtils.defaultString(result.getString(1)) : "";
		}
	}


	public void updateItemThumbnail(long repositoryID, String itemName, String thumbnail) throws SQLException
	{
		PreparedStatement s = getClearStatement("updateItemThumbnail");
		s.setString(1, thumbnail);
		s.setLong(2, repositoryID);
		s.setString(3, itemName);
		s.executeUpdate();
	}

    public void incrementItemResFileCount (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("incrementItemResFileCount");
        s.setLong (1, itemID);
        s.executeUpdate ();
    }

    public void decrementItemResFileCount (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("decrementItemResFileCount");
        s.setLong (1, itemID);
        s.executeUpdate ();
    }

    /**
     * The count to subtract is bound first and the item ID second. Swapping them would change a
     * different item's count.
     */
    public void minusItemResFileCount (long itemID, long fileCount) throws SQLException
    {
        PreparedStatement s = getClearStatement ("minusItemResFileCount");
        s.setLong (1, fileCount);
        s.setLong (2, itemID);
        s.executeUpdate ();
    }

    /**
     * The size delta is bound first and the item ID second, the same order used by
     * minusItemResFileSize.
     */
    public void addItemResFileSize (long itemID, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("addItemResFileSize");
        s.setLong (1, fileSize);
        s.setLong (2, itemID);
        s.executeUpdate ();
    }

    public void minusItemResFileSize (long itemID, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("minusItemResFileSize");
        s.setLong (1, fileSize);
        s.setLong (2, itemID);
        s.executeUpdate ();
    }

    /**
     * Hands back an open ResultSet. The caller must close it, and this applies to every method
     * here that returns a ResultSet.
     */
    public ResultSet getNumWorkspaces () throws SQLException
    {
        PreparedStatement s = getClearStatement ("getNumAllWorkspaces");
        return s.executeQuery ();
    }


    /**
     * The caller owns and must close the returned ResultSet.
     */
    public ResultSet getItemPropID (long itemID, String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemPropIDByIDCategoryName");
        s.setLong (1, itemID);
        s.setString (2, category);
        s.setString (3, name);
        return s.executeQuery ();
    }

    /**
     * The category is passed both to the query and to getAllPropertyObjects. The collection is
     * built in full before try-with-resources closes the result set.
     */
    public Collection<IFMEProperty> getItemPropsByIDCategory (long itemID, String category) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemPropsByIDCategory");
        s.setLong (1, itemID);
        s.setString (2, category);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results).getAllPropertyObjects (category);
        }
    }

    public ResultSet getItemProp (long itemId, String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemProp");
        s.setLong (1, itemId);
        s.setString (2, category);
        s.setString (3, name);
        return s.executeQuery ();
    }

    /**
     * The accessor is filled completely before the result set closes, so it does not depend on the
     * open cursor.
     */
    public IFMEPropertyAccessor getItemPropsByID (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemPropsByID");
        s.setLong (1, itemID);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results);
        }
    }

    /**
     * Builds one accessor from every remaining row of the given result set. It advances the cursor
     * but does not close it, so the caller keeps ownership of the result set.
     */
    private IFMEPropertyAccessor getPropertyAccessorHelper (ResultSet rsProperties) throws SQLException
    {
        FMEPropertyAccessor propertyAccessor = new FMEPropertyAccessor ();
        while (rsProperties.next ()) {
            propertyAccessor.setProperty (getPropertyHelper (rsProperties));
        }
        return propertyAccessor;
    }

    /**
     * Maps the current row to a property using columns 2 to 5 in that order. Column 1 is skipped,
     * so every property query fed here must keep that column layout.
     */
    private IFMEProperty getPropertyHelper (ResultSet rsProperty) throws SQLException
    {
        return new FMEProperty (
                rsProperty.getString (2),
                rsProperty.getString (3),
                rsProperty.getString (4),
                rsProperty.getString (5)
        );
    }

    public boolean insertItemProp (long itemID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertItemProp");
        s.setLong (1, itemID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        // The affected-row count from executeUpdate is converted by intToBoolean rather than
        // returned as an int.
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * The property ID is bound last, at index 6, after the five new column values. These indexes
     * must follow the placeholder order of the "updateItemProp" statement.
     */
    public boolean updateItemProp (long propID,
            long itemID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        // Each bound index must line up with the placeholder order of the named statement, not
        // with the order of the method's arguments.
        PreparedStatement s = getClearStatement ("updateItemProp");
        s.setLong (1, itemID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        s.setLong (6, propID);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteItemPropsByID (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteItemPropsByID");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteItemPropsByIDCategory (long itemID, String category) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteItemPropsByIDCategory");
        s.setLong (1, itemID);
        s.setString (2, category);
        return intToBoolean (s.executeUpdate ());
    }

    public ResultSet getItemResIDByName (String repositoryName, String itemName, String itemResourceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResIDByName");
        s.setString (1, repositoryName);
        s.setString (2, itemName);
        s.setString (3, itemResourceName);
        return s.executeQuery ();
    }

    public ResultSet getItemResByName (String repositoryName, String itemName, String itemResourceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResByName");
        s.setString (1, repositoryName);
        s.setString (2, itemName);
        s.setString (3, itemResourceName);
        return s.executeQuery ();
    }

    public ResultSet getItemResAll (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResAll");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    public boolean insertItemRes (long itemID, String name, String description, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertItemRes");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, description);
        s.setLong (4, fileSize);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * The resource ID goes at index 5, after the four updated values, matching the statement's
     * placeholder order.
     */
    public boolean updateItemResByID (long itemResourceID, long itemID, String name, String description, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("updateItemResByID");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, description);
        s.setLong (4, fileSize);
        s.setLong (5, itemResourceID);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * The new size is bound first and the resource ID second.
     */
    public boolean updateItemResFileSize (long itemResourceId, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("updateItemResFileSize");
        s.setLong (1, fileSize);
        s.setLong (2, itemResourceId);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean removeItemResByID (long itemResourceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("removeItemResByID");
        s.setLong (1, itemResourceID);
        return intToBoolean (s.executeUpdate ());
    }

    public ResultSet getItemResNameCaseInsensitive (String repositoryName, String itemName, String itemResourceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResNameCaseInsensitive");
        s.setString (1, repositoryName);
        s.setString (2, itemName);
        s.setString (3, itemResourceName);
        return s.executeQuery ();
    }

    public ResultSet getItemServiceByName (long repositoryID, String itemName, String serviceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServiceByName");
        s.setLong (1, repositoryID);
        s.setString (2, itemName);
        s.setString (3, serviceName);
        return s.executeQuery ();
    }

    /**
     * The workspace ID is bound first and the service ID second.
     */
    public ResultSet getItemServiceByID (long workspaceID, long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServiceByID");
        s.setLong (1, workspaceID);
        s.setLong (2, serviceID);
        return s.executeQuery ();
    }

    public ResultSet getItemServicesAllByType (long repositoryID, long filetype) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServicesAllByType");
        s.setLong (1, repositoryID);
        s.setLong (2, filetype);
        return s.executeQuery ();
    }

    public ResultSet getItemServicesAllByItemName (long repositoryID, String itemName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServicesAllByItemName");
        s.setLong (1, repositoryID);
        s.setString (2, itemName);
        return s.executeQuery ();
    }

    public ResultSet getRegisteredItemsByType (long serviceID, long filetype) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getRegisteredItemsByType");
        s.setLong (1, serviceID);
        s.setLong (2, filetype);
        return s.executeQuery ();
    }

    public ResultSet getAllRegisteredItems (long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAllRegisteredItems");
        s.setLong (1, serviceID);
        return s.executeQuery ();
    }

    /**
     * Parameters are bound in the order repository name, file type, item name, which is not the
     * order of the other item lookups.
     */
    public ResultSet getItemRegistrations (String repositoryName, long fileType, String itemName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemRegistrations");
        s.setString (1, repositoryName);
        s.setLong (2, fileType);
        s.setString (3, itemName);
        return s.executeQuery ();
    }

    public ResultSet getServiceSummariesByItemID (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getServiceSummariesByItemID");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    /**
     * Links an item to a service by their two IDs. deleteItemService binds them in the same order.
     */
    public boolean insertItemService (long itemID, long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertItemService");
        s.setLong (1, itemID);
        s.setLong (2, serviceID);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteItemService (long itemID, long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteItemService");
        s.setLong (1, itemID);
        s.setLong (2, serviceID);
        return intToBoolean (s.executeUpdate ());
    }

    // ----------------------------------------------------- Datasets --------------------------------------------------

    public ResultSet getDatasets (long workspaceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getDatasets");
        s.setLong (1, workspaceID);
        return s.executeQuery ();
    }

    /**
     * The source flag is bound as a boolean at index 5, after the name, location and format
     * strings.
     */
    public boolean insertDataset (long itemID, String name, String location, String format, boolean isSource) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertDataset");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, location);
        s.setString (4, format);
        s.setBoolean (5, isSource);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteDatasets (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteDatasets");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * Same pattern as getItemPropsByID, run on the dataset property statement.
     */
    public IFMEPropertyAccessor getDatasetPropsByID (long datasetID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getDatasetPropsByID");
        s.setLong (1, datasetID);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results);
        }
    }

    public boolean insertDatasetProp (long datasetID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertDatasetProp");
        s.setLong (1, datasetID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteDatasetPropsByID (long datasetID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteDatasetPropsByID");
        s.setLong (1, datasetID);
        return intToBoolean (s.executeUpdate ());
    }

    // ------------------------------------------------ Parameters ------------------------------------------------

    public ResultSet getParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getParameters");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    /**
     * The nine values are bound in the placeholder order of "insertParameter". Optionality is a
     * boolean at index 8, just before the GUI line string.
     */
    public boolean insertParameter (long itemID,
            String name,
            String description,
            String defaultVal,
            String paramType,
            String optionsType,
            String options,
            boolean isOptional,
            String guiline) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertParameter");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, description);
        s.setString (4, defaultVal);
        s.setString (5, paramType);
        s.setString (6, optionsType);
        s.setString (7, options);
        s.setBoolean (8, isOptional);
        s.setString (9, guiline);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteParameters");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    public ResultSet getAllJsonParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAllJsonParameters");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    /**
     * Builds each parameter from columns 1 and 2 as strings and column 3 as a boolean. No rows
     * gives an empty list. The underlying result set is closed here.
     */
    public List<IFMEJsonParameter> getAllJsonParametersHelper (long itemID) throws SQLException
    {
        try (ResultSet rs = getAllJsonParameters (itemID)) {
            List<IFMEJsonParameter> parameters = new ArrayList<> ();
            while (rs.next ()) {
                parameters.add (new FMEJsonParameter (
                                    rs.getString (1),
                                    rs.getString (2),
                                    rs.getBoolean (3)
                                ));
            }
            return parameters;
        }
    }

    /**
     * The top-level flag is bound as a boolean at index 4. getAllJsonParametersHelper reads a
     * boolean back from column 3.
     */
    public boolean insertJsonParameter (long itemID,
            String name,
            String jsonFormat,
            boolean isTopLevelParameter) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertJsonParameter");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, jsonFormat);
        s.setBoolean (4, isTopLevelParameter);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteJsonParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteJsonParameters");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    // ------------------------------------------------ FeatureTypes ---------------------------------------------

    public ResultSet getFeatureTypes (long datasetID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getFeatureTypes");
        s.setLong (1, datasetID);
        return s.executeQuery ();
    }

    public boolean insertFeatureType (long datasetID, String name, String description) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertFeatureType");
        s.setLong (1, datasetID);
        s.setString (2, name);
        s.setString (3, description);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * Same pattern as getItemPropsByID, run on the feature-type property statement.
     */
    public IFMEPropertyAccessor getFeatureTypePropsByID (long featureTypeID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getFeatureTypePropsByID");
        s.setLong (1, featureTypeID);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results);
        }
    }

    public boolean insertFeatureTypeProp (long featureTypeID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertFeatureTypeProp");
        s.setLong (1, featureTypeID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteFeatureTypePropsByID (long featureTypeID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteFeatureTypePropsByID");
        s.setLong (1, featureTypeID);
        return intToBoolean (s.executeUpdate ());
    }

    // --------------------------------------------- Attributes ---------------------------------------------------

    public ResultSet getAttributes (long featureTypeID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAttributes");
        s.setLong (1, featureTypeID);
        return s.executeQuery ();
    }

    /**
     * Width and decimals are bound as ints at indexes 3 and 4, between the type string and the
     * attribute name.
     */
    public boolean insertAttribute (long featureTypeID, String fmeType, int width, int decimals, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertAttribute");
        s.setLong (1, featureTypeID);
        s.setString (2, fmeType);
        s.setInt (3, width);
        s.setInt (4, decimals);
        s.setString (5, name);
        return intToBoolean (s.executeUpdate ());
    }

	/**
	 * Uses only the first matching row. No match gives Optional.empty().
	 */
	public Optional<UUID> getUserAccountID(String name) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserAccountIDByName");
		s.setString(1, name);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
		}
	}

	/**
	 * Binds the UUID through setUuid instead of setString, so the ID is written the same way as in
	 * the other UUID lookups.
	 */
	public Optional<String> getUserAccountName(UUID userID) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserAccountNameByID");
		setUuid(s, 1, userID);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
		}
	}
	
    public ResultSet getEnabledUserAccountNameByNameCaseInsensitive(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEnabledUserAccountNameByNameCaseInsensitive"); 
        s.setString(1, name);
        return s.executeQuery();
    }

    /**
     * Only the first row is used. No match gives Optional.empty().
     */
    public Optional<UUID> getEnabledUserAccountIDByNameCaseInsensitive(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEnabledUserAccountIDByNameCaseInsensitive"); 
        s.setString(1, name);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
		}
    }

    public ResultSet getUserAccountIDByNameCaseInsensitive(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getUserAccountIDByNameCaseInsensitive");
        s.setString(1, name);
        return s.executeQuery();
    }
	
	/**
	 * Returns true when the lookup returns at least one row. The result set is closed before
	 * returning.
	 */
	public boolean userAccountExistsCaseInsensitiveHelper(String userName) throws SQLException
    {
        try (ResultSet results = getUserAccountIDByNameCaseInsensitive (userName)) {
            return results.next();
        }
    }

	/**
	 * Uses the first matching row only. No match gives Optional.empty().
	 */
	public Optional<UUID> getUserRoleIDByName(String name) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserRoleIDByName");
		s.setString(1, name);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
		}
	}

	public Optional<String> getUserRoleNameByID(UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserRoleNameByID");
		setUuid(s, 1, id);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
		}
	}

    public ResultSet getPermissionIDByName (String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getPermissionIDByName"); 
        s.setString (1, name);
        return s.executeQuery ();
    }

    public ResultSet getActionIDByName (String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getActionIDByName");
        s.setString (1, name);
        return s.executeQuery ();
    }

    /**
     * Takes the category first and the name second, in that order.
     */
    public ResultSet getApplicationResourceIDByName (String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAppResourceIDByName");
        s.setString (1, category);
        s.setString (2, name);
        return s.executeQuery ();
    }
    
    /**
     * Returns null instead of an Optional when no account matches, so callers must check for null.
     */
    public IFMEUserAccount getUserAccountByNameCaseInsensitive(String userName) throws SQLException {
        PreparedStatement s = getClearStatement("getUserAccountByNameCaseInsensitive");
        s.setString(1, userName);
        
        try (ResultSet rs = s.executeQuery()) {
            return getUserAccountHelper(rs).orElse(null);
        }
    } 

    /**
     * Runs the "getUserAccountByName" statement rather than the case-insensitive one. Like the
     * method above, it returns null when nothing matches.
     */
    @Deprecated
    public IFMEUserAccount getUserAccountHelper(String userName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getUserAccountByName");
        s.setString(1, userName);
        
        try(ResultSet rs = s.executeQuery()) {
            return getUserAccountHelper(rs).orElse(null);
        }
    }

	/**
	 * Unlike the name-based lookups, this returns an Optional, which is empty when no account has
	 * this ID.
	 */
	public Optional<IFMEUserAccount> getUserAccount(UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserAccountByID");
		setUuid(s, 1, id);

		try(ResultSet results = s.executeQuery())
		{ return getUserAccountHelper(results); }
	}

    /**
     * Reads only the first row. Any further matches are ignored, and an empty result gives
     * Optional.empty() rather than null.
     */
    private Optional<IFMEUserAccount> getUserAccountHelper(ResultSet rs) throws SQLException {
        if(!rs.next())
        { return Optional.empty(); }

        // The account type comes from column 12, and columns 1 to 11 are read below. Every query
        // passed to this helper must return the same twelve-column layout.
        FMEUserAccountType type = FMEUserAccountType.convertType(rs.getInt(12));
        // The account is built with an empty string in that argument position. The stored hash
        // from column 4 is then set separately with setPasswordHash.
        FMEUserAccount userAccount = new FMEUserAccount(getUuid(rs, 1), rs.getString(2), "", type);
        userAccount.setFullName(rs.getString(3));
        // Roles are loaded by a second query keyed on the user name while this result set is still
        // open. The name must therefore be read from column 2 before this call.
        userAccount.setAssignedUserRoles(getAssignedUserRolesHelper(userAccount.getUserName()));
        userAccount.setPasswordHash(rs.getString(4));
        userAccount.setUid(rs.getString(5));
        userAccount.setVersion(rs.getInt(6));
        userAccount.setEmail(rs.getString(7));
        userAccount.setIsEnabled(rs.getBoolean(8));
        userAccount.setIsSharingEnabled(rs.getBoolean(9));
        userAccount.setPasswordModifiedDate(rs.getTimestamp(10));
        userAccount.setIsPasswordChangeNeeded(rs.getBoolean(11));
        return Optional.of(userAccount);
    }

    /**
     * Collects role names from column 1 in the order the query returns them. A user with no roles
     * gets an empty list, not null.
     */
    public List<String> getAssignedUserRolesHelper(String userName) throws SQLException {
        try (ResultSet rs = getAssignedUserRolesByUserName(userName)) {
            List<String> assignedRoleNames = new ArrayList<>();
            while (rs.next()) {
                assignedRoleNames.add(rs.getString(1));
            }
            return assignedRoleNames;
        }
    }

    public ResultSet getUserRoleByName (String roleName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getUserRoleByName");
        s.setString (1, roleName);
        return s.executeQuery ();
    }

    /**
     * The role ID is bound with setUuid, like the other UUID-keyed lookups.
     */
    public ResultSet getUserRoleByID (UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getUserRoleByID");
        setUuid(s, 1, id);
        return s.executeQuery ();
    }

    /**
     * The arguments follow the same category-then-name order as getApplicationResourceIDByName.
     */
    public ResultSet getApplicationResourceByName (String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAppResourceByName");
        s.setString (1, category);
        s.setString (2, name);
        return s.executeQuery ();
    }

    /**
     * Only the first matching row is read. The result set is closed before returning, so the
     * returned UUID must not depend on the cursor.
     */
    public Optional<UUID> getApplicationResourceOwnerByName( String categoryName, String resourceName ) throws SQLException {
        try(ResultSet results = getApplicationResourceByName( categoryName, resourceName ); ) {
            // No matching resource yields an empty Optional rather than an exception.
            if (!results.next() ) return Optional.empty();
            // column 6 holds the owner
            return Optional.of( getUuid(results, 6) );
        }
    }

    public ResultSet getAzureADUserLinkById (UUID azureUserId) throws SQLException{
        PreparedStatement s = getClearStatement( "getUserLinkByAzureADUserId");
        setUuid(s, 1, azureUserId);
        return s.executeQuery();
    }



    /**
     * The category and resource names bind before the owner, so the statement text must list its
     * placeholders in that order.
     */
    public ResultSet getApplicationResourceByName(UUID owner, String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAppResourceByNameAndOwner");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        setUuid(s, 3, owner);
        return s.executeQuery();
    }


    public ResultSet getEmailByUsername (String username) throws SQLException{
        PreparedStatement s = getClearStatement( "getEmailByUsername");
        s.setString(1, username);
        return s.executeQuery();

    }

    /**
     * passwordModifiedDate must not be null because getTime() is called on it to build the
     * timestamp. The type is stored as its integer code from asInteger(), so changing those codes
     * changes the meaning of stored rows.
     */
    public void addUserAccount(UUID userID, String userName, String passwordHash, String uid, int pwdVersion, String fullName, String emailAddress, boolean enabled, boolean isSharingEnabled, Date passwordModifiedDate, boolean isPasswordChangeNeeded, FMEUserAccountType type) throws SQLException {
        PreparedStatement s = getClearStatement( "addUserAccount");
        setUuid(s, 1, userID);
        s.setString( 2, userName );
        s.setString( 3, passwordHash );
        s.setString( 4, uid );
        s.setInt( 5, pwdVersion );
        s.setString( 6, fullName );
        s.setString( 7, emailAddress );
        s.setBoolean( 8, enabled );
        s.setBoolean( 9, isSharingEnabled );
        s.setTimestamp(10, new Timestamp(passwordModifiedDate.getTime()));
        s.setBoolean(11, isPasswordChangeNeeded);
        s.setInt(12, type.asInteger());
        s.executeUpdate();
    }


    /**
     * Parameter 3 is bound false here and true in addInternalUserRole. That flag is the only
     * stored difference between a caller-defined role and an internal one that is always of type
     * System.
     */
    public void addUserRole(UUID userRoleID, String userRoleName, FMEUserRoleType type) throws SQLException {
        PreparedStatement s = getClearStatement( "addUserRole");
        setUuid(s, 1, userRoleID);
        s.setString( 2, userRoleName );
        s.setBoolean( 3, false);
        s.setInt( 4, type.asInteger());
        s.executeUpdate();
    }

    /**
     * Reuses the "addUserRole" statement with the flag set to true and the type fixed to System,
     * so both methods must keep the same four-parameter layout.
     */
    public void addInternalUserRole(UUID userRoleID, String userRoleName) throws SQLException {
        PreparedStatement s = getClearStatement( "addUserRole");
        setUuid(s, 1, userRoleID);
        s.setString( 2, userRoleName );
        s.setBoolean( 3, true);
        s.setInt( 4, FMEUserRoleType.System.asInteger());
        s.executeUpdate();
    }

    public void addApplicationResource(String resourceName, String resourceDescription,  String clientID, long categoryID, UUID ownerID) throws SQLException {
        PreparedStatement s = getClearStatement( "addAppResource");
        s.setString( 1, resourceName );
        s.setString( 2, resourceDescription );
        s.setString( 3, clientID );
        s.setLong( 4, categoryID );
        setUuid(s, 5, ownerID);
        s.executeUpdate();
    }
    public void addCategory(String categoryName, String categoryDescription) throws SQLException {
        PreparedStatement s = getClearStatement( "addCategory");
        s.setString( 1, categoryName );
        s.setString( 2, categoryDescription );
        s.executeUpdate();
    }

    public void addPermission(String name, String description, long type) throws SQLException {
        PreparedStatement s = getClearStatement( "addPermission");
        s.setString( 1, name );
        s.setString( 2, description );
        s.setLong( 3, type );
        s.executeUpdate();
    }

    public void addAction(String name) throws SQLException {
        PreparedStatement s = getClearStatement( "addAction");
        s.setString( 1, name );
        s.executeUpdate();
    }


    /**
     * The user ID binds last, at index 10, after all SET values. It must stay the final
     * placeholder, matching the WHERE clause. passwordModifiedDate must not be null. The result is
     * the update count passed through intToBoolean.
     */
    public boolean updateUserAccountByID(UUID userID, String passwordHash, String uid, int pwdVersion, String fullName, String emailAddress, boolean enabled, boolean isSharingEnabled, Date passwordModifiedDate , boolean isPasswordChangeNeeded ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountByID");
        s.setString( 1, passwordHash );
        s.setString( 2, uid );
        s.setInt( 3, pwdVersion );
        s.setString( 4, fullName );
        s.setString( 5, emailAddress );
        s.setBoolean( 6, enabled );
        s.setBoolean( 7, isSharingEnabled );
        s.setTimestamp(8, new Timestamp(passwordModifiedDate.getTime()));
        s.setBoolean(9, isPasswordChangeNeeded);
        setUuid(s, 10, userID);
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * Unlike updateUserAccountByID, this leaves the password, uid, pwdVersion and modified date
     * untouched but does set the user name. The ID is still the last placeholder, at index 7.
     */
    public boolean updateUserAccountNoPasswordByID(UUID userID, String userName, String fullName, String emailAddress, boolean enabled, boolean isSharingEnabled, boolean isPasswordChangeNeeded) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountNoPasswordByID");
        s.setString( 1, userName );
        s.setString( 2, fullName );
        s.setString( 3, emailAddress );
        s.setBoolean( 4, enabled );
        s.setBoolean( 5, isSharingEnabled );
        s.setBoolean(6, isPasswordChangeNeeded);
        setUuid(s, 7, userID);
        return intToBoolean( s.executeUpdate() );
    }


    public boolean updateUserRoleByID(UUID userRoleID, String userRoleName ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserRoleByID");
        s.setString( 1, userRoleName );
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * The resource ID binds at index 6, after the owner, because it belongs to the WHERE clause
     * and comes after the SET columns.
     */
    public boolean updateApplicationResourceByID(long resourceID, String resourceName, String resourceDescription, String clientID, long categoryID, UUID owner ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateAppResourceByID");
        s.setString( 1, resourceName );
        s.setString( 2, resourceDescription );
        s.setString( 3, clientID );
        s.setLong( 4, categoryID );
        setUuid(s, 5, owner);
        s.setLong( 6, resourceID );
        return intToBoolean( s.executeUpdate() );
    }


    public boolean updateCategoryByID(long categoryID, String categoryName, String categoryDescription ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateCategoryByID");
        s.setString( 1, categoryName );
        s.setString( 2, categoryDescription );
        s.setLong( 3, categoryID );
        return intToBoolean( s.executeUpdate() );
    }


    public boolean removeUserAccountByName(String userName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeUserAccountByName");
        s.setString( 1, userName );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean removeUserRoleByName(String userRoleName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeUserRoleByName");
        s.setString( 1, userRoleName );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean removeUserRoleByID(UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement( "removeUserRoleByID") ;
        setUuid(s, 1, userRoleID);
        return intToBoolean( s.executeUpdate() );

    }
    public boolean removeApplicationResourceByName(String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeAppResourceByName");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean removeCategoryByName(String categoryName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeCategoryByName");
        s.setString( 1, categoryName );
        return intToBoolean( s.executeUpdate() );
    }


    public ResultSet getTokenRoleNamesByAccountName(String userName) throws SQLException {
        PreparedStatement s = getClearStatement( "getTokenRoleNamesByAccountName");
        s.setString( 1, userName );
        return s.executeQuery();
    }

    /**
     * A limit of 0 returns emptyResults() without touching the database.
     */
    public ResultSet getUserAccounts(long offset, long limit, String serverName) throws SQLException {
        if(limit == 0) return emptyResults();

        // The keyword from buildFilteredStatement names the statement built for this filter shape.
        // Only the parameter values change from call to call, so two server names with the same
        // keyword share one prepared statement.
        StatementComponents components = UserAccountFilterUtil.buildFilteredStatement("getUserAccounts", serverName);
        // The dynamic statement is built and registered only the first time its keyword is seen.
        // Later calls reuse the registered statement, so the keyword must change whenever the
        // generated SQL would differ.
        if(! fmeDBConnection_.preparedStatementExists(components.keyword)) {
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getUserAccounts");
            dynamicStatement.buildSQLStatement(components);
            fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
        }

        // Offset and limit go to getLimitPreparedStatement together with the filter parameters, in
        // that order.
        PreparedStatement s = getLimitPreparedStatement(components.keyword, offset, limit, components.parameters);
        return s.executeQuery();

    }

    /**
     * Follows the same pattern as getUserAccounts. A limit of 0 short-circuits, and the statement
     * is cached under the filter keyword. The two boolean flags passed to buildFilteredStatement
     * become part of the built statement.
     */
    public ResultSet getUserRoles(long offset, long limit, String serverName) throws SQLException {
        if(limit == 0) return emptyResults();

        StatementComponents components = UserRoleFilterUtil.buildFilteredStatement("getUserRoles", serverName, false, true);
        if(! fmeDBConnection_.preparedStatementExists(components.keyword)) {
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getUserRoles");
            dynamicStatement.buildSQLStatement(components);
            fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
        }

        PreparedStatement s = getLimitPreparedStatement(components.keyword, offset, limit, components.parameters);
        return s.executeQuery();

    }

    public ResultSet getAllUserRoles() throws SQLException {
        PreparedStatement s = getClearStatement( "getAllUserRoles");
        return s.executeQuery();
    }

    public ResultSet getAllUserRoleNames() throws SQLException {
        PreparedStatement s = getClearStatement( "getAllUserRoleNames");
        return s.executeQuery();
    }


    /**
     * The keyword depends on owner and category. Each combination of present or absent filters
     * therefore gets its own cached statement with its own WHERE clause. Parameter values come
     * from buildParameters for the same pair, so the clause and the parameters must list filters
     * in the same order.
     */
    public ResultSet getApplicationResources(UUID owner, String category) throws SQLException {
        String keyword = SecurityResourcesDbUtils.buildStatementKeyword("getAllAppResources", owner, category);
        if(! fmeDBConnection_.preparedStatementExists(keyword)){
            String clause = SecurityResourcesDbUtils.buildWhereClause(owner, category);
            DynamicSQLStatement builder = fmeDBConnection_.getDynamicStatement("getAllAppResources").replaceWhereClause(clause);
            fmeDBConnection_.addPreparedStatement(keyword, builder.getStatement());
        }

        List<Object> params = SecurityResourcesDbUtils.buildParameters(owner, category);
        // -1 is passed for both offset and limit here, unlike the paged variant below.
        PreparedStatement s = getLimitPreparedStatement(keyword, -1,-1, params);

        return s.executeQuery();
    }

    /**
     * The keyword is built with a null category, while the WHERE clause and parameters use
     * categoryID.
     */
    public ResultSet getNumApplicationResources(UUID owner, long categoryID) throws SQLException {
        String keyword = SecurityResourcesDbUtils.buildStatementKeyword("getNumAppResourcesByCategory", owner, null);
        if(! fmeDBConnection_.preparedStatementExists(keyword)){
            String clause = SecurityResourcesDbUtils.buildWhereClause(owner, categoryID);
            DynamicSQLStatement builder = fmeDBConnection_.getDynamicStatement("getNumAppResourcesByCategory").replaceWhereClause(clause);
            fmeDBConnection_.addPreparedStatement(keyword, builder.getStatement());
        }

        List<Object> params = SecurityResourcesDbUtils.buildParameters(owner, categoryID);
        PreparedStatement s = getLimitPreparedStatement(keyword, -1,-1, params);

        return s.executeQuery();
    }


    /**
     * The signature takes limit before offset, but getLimitPreparedStatement receives offset
     * first. Callers must pass arguments in the order of this method's signature.
     */
    public ResultSet getApplicationResources(UUID owner, long categoryID, long limit, long offset) throws SQLException {
        // A limit of 0 returns emptyResults() before any statement is built or cached.
        if (limit == 0 ) return emptyResults();

        String keyword = SecurityResourcesDbUtils.buildStatementKeyword("getAppResourcesByCategory", owner, null);
        if(! fmeDBConnection_.preparedStatementExists(keyword)){
            String clause = SecurityResourcesDbUtils.buildWhereClause(owner, categoryID);
            DynamicSQLStatement builder = fmeDBConnection_.getDynamicStatement("getAppResourcesByCategory").replaceWhereClause(clause);
            fmeDBConnection_.addPreparedStatement(keyword, builder.getStatement());
        }

        List<Object> params = SecurityResourcesDbUtils.buildParameters(owner, categoryID);
        PreparedStatement s = getLimitPreparedStatement(keyword, offset, limit, params);

        return s.executeQuery();
    }

    public boolean deleteAssignedRolesByUserAccountID(UUID userAccountID) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteAssignedRolesByUserAccountID");
        setUuid(s, 1, userAccountID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAssignedUserAccountsByRoleID(UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteAssignedUserAccountsByRoleID");
        setUuid(s, 1, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAssignedRolesByUserTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteAssignedRolesByUserTokenID");
        setUuid(s, 1, tokenID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deletePermissionsByAppResourceIDAndRoleID(long appResourceID, UUID userRoleID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deletePermissionsByAppResourceIDAndRoleID");
        s.setLong( 1, appResourceID );
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deleteRolesbyAppResourceID(long appResourceID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteRolesByAppResourceID");
        s.setLong( 1, appResourceID );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deletePermissionsByCategoryIDAndRoleID(long categoryID, UUID userRoleID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deletePermissionsByCategoryIDAndRoleID");
        s.setLong( 1, categoryID );
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deleteRolesByCategoryID(long categoryID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteRolesByCategoryID");
        s.setLong( 1, categoryID );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deletePermissionsByCategoryID(long categoryID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deletePermissionsByCategoryID");
        s.setLong( 1, categoryID );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean insertUserAccountAssignedRole(UUID userAccountID, UUID userRoleID ) throws SQLException {
        PreparedStatement s = getClearStatement("insertUserAccountAssignedRole");
        setUuid(s, 1, userAccountID);
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertUserTokenAssignedRole(UUID userTokenID, UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement("insertUserTokenAssignedRole");
        setUuid(s, 1, userTokenID);
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertAppResourceAssignedRole(long appResourceID, UUID userRoleID, long permissionID ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAppResourceAssignedRole");
        s.setLong( 1, appResourceID );
        setUuid(s, 2, userRoleID);
        s.setLong( 3, permissionID );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertCategoryAssignedRole(long categoryID, UUID userRoleID, long permissionID ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertCategoryAssignedRole");
        s.setLong( 1, categoryID );
        setUuid(s, 2, userRoleID);
        s.setLong( 3, permissionID );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertCategoryPermission(long categoryID, long permissionID) throws SQLException {
        PreparedStatement s = getClearStatement( "insertCategoryPermission");
        s.setLong( 1, categoryID );
        s.setLong( 2, permissionID );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertPermissionAssignedAction(long permissionID, long resourceActionID ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertPermissionAssignedAction");
        s.setLong( 1, permissionID );
        s.setLong( 2, resourceActionID);
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * True when at least one row exists for the permission and action pair. The result set is
     * closed here, so nothing leaks to the caller.
     */
    public boolean getPermissionAssignedActionExist(long permissionID, long resourceActionID) throws SQLException {
        PreparedStatement s = getClearStatement( "getPermissionAssignedActionExist");
        s.setLong( 1, permissionID );
        s.setLong( 2, resourceActionID);
        try (ResultSet results = s.executeQuery()) {
            return results.next();
        }
    }

    private ResultSet getAssignedUserRolesByUserName(String userName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByUserName");
        s.setString( 1, userName );
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByUserID(UUID userID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByAccountID");
        setUuid(s, 1, userID);
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByToken(String authToken) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByToken");
        s.setString( 1, authToken);
        return s.executeQuery();
    }
    /**
     * Only the first row's first column is read, and extra rows are ignored. An empty Optional
     * means no row matched.
     */
    public Optional<UUID> getAssignedUserRolesByTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByTokenID");
        setUuid(s, 1, tokenID);
        try(ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(getUuid(rs,1))
                : Optional.empty();
        }
    }
    /**
     * Reads only the first row's first column as a UUID. An empty Optional means the token has no
     * matching row.
     */
    public Optional<UUID> getRoleIDByAssignedTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "getRoleIDByAssignedTokenID");
        setUuid(s, 1, tokenID);
        try(ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(getUuid(rs,1))
                : Optional.empty();
        }
    }
    /**
     * Same single-row rule as the token lookups above, but the first column is read as a string.
     */
    public Optional<String> getRoleNameByAssignedTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "getRoleNameByAssignedTokenID");
        setUuid(s, 1, tokenID);
        try(ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(rs.getString(1))
                : Optional.empty();
        }
    }

    public ResultSet getAssignedUserRolesByCategoryName(String categoryName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByCategoryName");
        s.setString( 1, categoryName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserAccountsByRoleName(String userRoleName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserAccountsByRoleName");
        s.setString( 1, userRoleName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserAccountsByRoleID(UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserAccountsByRoleID");
        setUuid(s, 1, userRoleID);
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByAppResourceName(String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByAppResourceName");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserRolesByAppResourceAndActionName(String categoryName, String resourceName, String actionName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByAppResourceAndActionName");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        s.setString( 3, actionName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserRolesByCategoryAndActionName(String categoryName, String actionName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByCategoryAndActionName");
        s.setString( 1, categoryName );
        s.setString( 2, actionName );
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByCategoryPermissionName(String categoryPermissionName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByCategoryPermissionName");
        s.setString( 1, categoryPermissionName );
        return s.executeQuery();
    }

    /**
     * The permission name binds first, then the category and the resource. This differs from the
     * other lookups, which put the category first.
     */
    public ResultSet getAssignedUserRolesByResourcePermissionName( String permissionName, String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByResourcePermissionName");
        s.setString( 1, permissionName );
        s.setString( 2, categoryName  );
        s.setString( 3, resourceName );
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByUserAccountID(UUID accountID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByUserAccountID");
        setUuid(s, 1, accountID);
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByClientID(String clientID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByClientID");
        s.setString( 1, clientID );
        return s.executeQuery();
    }


     /**
      * The user name is the last placeholder, at index 4, after the hash, uid and version. Unlike
      * updateUserAccountPasswordByUserID, this does not set the modified date or the change-needed
      * flag.
      */
     public boolean updateUserAccountPasswordHashByUsername( String userName, String passwordHash, String uid, int pwdVersion) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountPasswordHashByUsername");
        s.setString( 1, passwordHash );
        s.setString( 2, uid );
        s.setInt( 3, pwdVersion );
        s.setString( 4, userName );
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * passwordModifiedDate must not be null because getTime() is called on it. The user ID binds
     * last, at index 6.
     */
    public boolean updateUserAccountPasswordByUserID( UUID userID, String passwordHash, String uid, int pwdVersion, Date passwordModifiedDate, boolean isPasswordChangeNeeded) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountPasswordByID");
        s.setString( 1, passwordHash );
        s.setString( 2, uid );
        s.setInt( 3, pwdVersion );
        s.setTimestamp(4, new Timestamp(passwordModifiedDate.getTime()));
        s.setBoolean(5, isPasswordChangeNeeded);
        setUuid(s, 6, userID);
        return intToBoolean( s.executeUpdate() );
    }

  public boolean updateUserAccountEmailByName(String userName, String newEmail)
      throws SQLException {
    PreparedStatement s = getClearStatement("updateUserAccountEmailByName");

    s.setString(1, newEmail);
    s.setString(2, userName);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Get the number of user accounts living on specified server.
   */
  public ResultSet getNumUserAccounts(String serverName) throws SQLException {
    StatementComponents components = UserAccountFilterUtil.buildFilteredStatement("getNumUserAccounts", serverName);
    if (!fmeDBConnection_.preparedStatementExists(components.keyword)) {
      // The statement is built once and cached under the keyword, so the keyword from the filter
      // util must differ for every distinct WHERE clause. Otherwise a later call with another
      // filter would reuse the wrong cached SQL.
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumUserAccounts").replaceWhereClause(components.where);
      fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
    return s.executeQuery();
  }


  /**
   * Get the number of user roles living on specified server.
   */
  public ResultSet getNumUserRoles(String serverName) throws SQLException {
    StatementComponents components = UserRoleFilterUtil.buildFilteredStatement("getNumUserRoles", serverName, false, true);
    // The same caching rule applies here. The SQL text is assembled only on the first call for
    // this keyword.
    if (!fmeDBConnection_.preparedStatementExists(components.keyword)) {
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumUserRoles");
      dynamicStatement.buildSQLStatement(components);
      fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
    return s.executeQuery();
  }

  public ResultSet getNumCategories() throws SQLException {
    PreparedStatement s = getClearStatement("getNumCategories");

    return s.executeQuery();
  }

  static public class JobDetails {

    public UUID userID;
    public String sourceType;
    public String sourceId;
  }

  public JobDetails getJobDetailsByJobID(long jobID) throws SQLException {
    PreparedStatement s = getClearStatement("getJobDetailsByJobID");

    // The job id fills both placeholders of this statement, so the two bindings must stay in step
    // if the SQL changes.
    s.setLong(1, jobID);
    s.setLong(2, jobID);

    try (ResultSet results = s.executeQuery()) {
      // No matching job gives null rather than an empty JobDetails.
      if (!results.next()) {
        return null;
      }
      JobDetails details = new JobDetails();
      details.userID = getUuid(results, 1);
      details.sourceType = results.getString(2);
      details.sourceId = results.getString(3);

      return details;
    }
  }

  public ResultSet getNumRunningJobs() throws SQLException {
    PreparedStatement s = getClearStatement("getNumRunningJobs");

    return s.executeQuery();
  }

  public ResultSet getNumCompletedJobs() throws SQLException {
    PreparedStatement s = getClearStatement("getNumCompletedJobs");

    return s.executeQuery();
  }

  //////////////////////////////////////////////////////////////
  // USER TOKEN TABLE ACCESSORS             
  public ResultSet getTokenAccountByToken(String token) throws SQLException {
    PreparedStatement s = getClearStatement("getTokenAccountByToken");
    s.setString(1, token);
    return s.executeQuery();
  }


  public Optional<UUID> getUserTokenIDByName(String userName, String tokenName) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenIDByName");
    s.setString(1, userName);
    s.setString(2, tokenName);
    try (ResultSet rs = s.executeQuery()) {
      return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
    }
  }

  public ResultSet getUserTokenNameByID(UUID tokenID) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenNameByID");
    setUuid(s, 1, tokenID);

    return s.executeQuery();
  }


  public ResultSet getUserTokenByName(String userName, String tokenName) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenByName");
    s.setString(1, userName);
    s.setString(2, tokenName);
    return s.executeQuery();
  }

  public ResultSet getUserTokenByValue(String userName, String tokenValue) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenByValue");
    s.setString(1, userName);
    s.setString(2, tokenValue);
    return s.executeQuery();
  }

  public ResultSet getAllUserTokens(String userName, FMETokenType tokenType, Boolean expired, String sortField) throws SQLException {

    List<Object> sqlQueryParameters = new ArrayList<>();
    // Capture the current time once, so the keyword, the bound parameters and the expiry
    // comparison all use the same instant.
    Date currentDateTime = new Date();
    // This call also fills sqlQueryParameters, which must be complete before it is handed to
    // getLimitPreparedStatement below.
    String keyword = "getAllUserTokens" + UserTokenUtils.generateSQLQueryKeywordAndParameters(userName, tokenType, expired, currentDateTime, sortField, sqlQueryParameters);
    // The WHERE and ORDER BY clauses are built only when the keyword is new. Anything that changes
    // the SQL shape, such as the user, type, expiry filter or sort field, must therefore be part
    // of the keyword.
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      // Determine how to sort the results
      FMEServerDBUtils.SortField sorting = FMEServerDBUtils.getSortOrder(sortField);
      String sortDirection = FMEServerDBUtils.getSortDirection(sorting.sortOrder);
      // Make a dynamic SQL query statement
      String whereClause = UserTokenUtils.buildWhereClause(userName, tokenType, expired);
      String orderByClause = UserTokenUtils.buildOrderByClause(sorting, sortDirection, fmeDBConnection_.getType());
      // This template is edited through replaceWhereClause. The paged and count variants below use
      // replaceWherePredicateClause, so the generated clause must suit each template.
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getAllUserTokens").replaceWhereClause(whereClause).replaceOrderByClause(orderByClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
    return s.executeQuery();

  }

  public ResultSet getUserTokens(String userName, FMETokenType tokenType, Boolean expired, String sortField, long startIdx, long numResults) throws SQLException {

    // No query is needed when no results are requested.
    if (numResults == 0) {
      return emptyResults();
    }

    List<Object> sqlQueryParameters = new ArrayList<>();
    Date currentDateTime = new Date();
    String keyword = "getUserTokens" + UserTokenUtils.generateSQLQueryKeywordAndParameters(userName, tokenType, expired, currentDateTime, sortField, sqlQueryParameters);
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      // Determine how to sort the results
      FMEServerDBUtils.SortField sorting = FMEServerDBUtils.getSortOrder(sortField);
      String sortDirection = FMEServerDBUtils.getSortDirection(sorting.sortOrder);
      // Make a dynamic SQL query statement
      String whereClause = UserTokenUtils.buildWhereClause(userName, tokenType, expired);
      String orderByClause = UserTokenUtils.buildOrderByClause(sorting, sortDirection, fmeDBConnection_.getType());
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getUserTokens").replaceWherePredicateClause(whereClause).replaceOrderByClause(orderByClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, startIdx, numResults, sqlQueryParameters);
    return s.executeQuery();

  }

  public ResultSet getNumUserTokens(String userName, FMETokenType tokenType, Boolean expired) throws SQLException {

    List<Object> sqlQueryParameters = new ArrayList<>();
    Date currentDateTime = new Date();
    // Counting needs no ordering, so no sort field is passed. The keyword then varies only by the
    // filters.
    String keyword = "getNumUserTokens" + UserTokenUtils.generateSQLQueryKeywordAndParameters(userName, tokenType, expired, currentDateTime, null, sqlQueryParameters);
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      // Make a dynamic SQL query statement
      String whereClause = UserTokenUtils.buildWhereClause(userName, tokenType, expired);
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumUserTokens").replaceWherePredicateClause(whereClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
    return s.executeQuery();

  }

  public ResultSet getEnabledSessionTokensByUser(String userName) throws SQLException {

    PreparedStatement s = getClearStatement("getEnabledSessionTokenNamesByUser");
    s.setString(1, userName);

    return s.executeQuery();

  }

  public boolean insertUserToken(UUID userTokenID, UUID userAccountID, String token, String clientid,
      long expirationtimeout, Date expirationdate, Date firsttokendate, Date lasttokendate,
      boolean customPermissions, boolean enabled, String name, String description, FMETokenType tokenType) throws SQLException {
    PreparedStatement s = getClearStatement("insertUserToken");
    setUuid(s, 1, userTokenID);
    setUuid(s, 2, userAccountID);
    s.setString(3, token);
    s.setString(4, clientid);
    s.setLong(5, expirationtimeout);
    // All three dates are dereferenced, so none of them may be null.
    s.setTimestamp(6, new Timestamp(expirationdate.getTime()));
    s.setTimestamp(7, new Timestamp(firsttokendate.getTime()));
    s.setTimestamp(8, new Timestamp(lasttokendate.getTime()));
    s.setBoolean(9, customPermissions);
    s.setBoolean(10, enabled);
    s.setString(11, name);
    s.setString(12, description);
    // The token type is stored by enum ordinal. Reordering or inserting FMETokenType constants
    // would change the meaning of rows already stored.
    s.setInt(13, tokenType.ordinal());

    return intToBoolean(s.executeUpdate());
  }

  public boolean updateUserToken(UUID userTokenID, UUID userAccountID, String token, String clientid,
      long expirationtimeout, Date expirationdate, Date firsttokendate, Date lasttokendate,
      boolean customPermissions, boolean enabled, String name, String description, FMETokenType tokenType) throws SQLException {
    PreparedStatement s = getClearStatement("updateUserToken");
    // Parameter positions follow the placeholders of updateUserToken, not the order used by
    // insertUserToken. The account id and name come last at 12 and 13, which suggests they select
    // the row.
    setUuid(s, 1, userTokenID);
    s.setString(2, token);
    s.setString(3, clientid);
    s.setLong(4, expirationtimeout);
    s.setTimestamp(5, new Timestamp(expirationdate.getTime()));
    s.setTimestamp(6, new Timestamp(firsttokendate.getTime()));
    s.setTimestamp(7, new Timestamp(lasttokendate.getTime()));
    s.setBoolean(8, customPermissions);
    s.setBoolean(9, enabled);
    s.setString(10, description);
    s.setInt(11, tokenType.ordinal());
    setUuid(s, 12, userAccountID);
    s.setString(13, name);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateUserTokenNoTokenChange(UUID userAccountID, String clientid,
      long expirationtimeout, Timestamp expirationdate, Timestamp lasttokendate,
      boolean customPermissions, boolean enabled, String name, String description, FMETokenType tokenType) throws SQLException {
    // The token value and id are not bound here. The row is chosen by the account id and name at
    // positions 9 and 10.
    PreparedStatement s = getClearStatement("updateUserTokenNoTokenChange");
    s.setString(1, clientid);
    s.setLong(2, expirationtimeout);
    s.setTimestamp(3, expirationdate);
    s.setTimestamp(4, lasttokendate);
    s.setBoolean(5, customPermissions);
    s.setBoolean(6, enabled);
    s.setString(7, description);
    s.setInt(8, tokenType.ordinal());
    setUuid(s, 9, userAccountID);
    s.setString(10, name);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateUserTokenValue(UUID userTokenID, String token) throws SQLException {
    PreparedStatement s = getClearStatement("updateUserTokenValue");
    s.setString(1, token);
    setUuid(s, 2, userTokenID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean disableUserTokenByUser(UUID userAccountID) throws SQLException {
    PreparedStatement s = getClearStatement("disableUserTokenByUser");
    // Always binds false, so this call can only disable the tokens, never enable them.
    s.setBoolean(1, false);
    setUuid(s, 2, userAccountID);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * The current token hash is bound separately from the account, so that one session token can be
   * kept out of the update.
   */
  public boolean disableAllOtherSessionTokensByUser(UUID userAccountID, String currentTokenHash) throws SQLException {
    PreparedStatement s = getClearStatement("disableAllOtherSessionTokensByUser");
    setUuid(s, 1, userAccountID);
    s.setString(2, currentTokenHash);
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeAllUserTokens() throws SQLException {
    PreparedStatement s = getClearStatement("removeAllUserTokens");
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeUserToken(UUID userAccountID) throws SQLException {
    PreparedStatement s = getClearStatement("removeUserToken");
    setUuid(s, 1, userAccountID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeUserTokenByID(UUID tokenID) throws SQLException {
    PreparedStatement s = getClearStatement("removeUserTokenByID");
    setUuid(s, 1, tokenID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeUserToken(UUID userAccountID, String tokenName) throws SQLException {
    PreparedStatement s = getClearStatement("removeUserTokenByName");
    setUuid(s, 1, userAccountID);
    s.setString(2, tokenName);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteUserTokenBySystemTypeAndExpirationDate(Date dateExpired) throws SQLException {
    // A null cutoff returns false without touching the database.
    Timestamp dbDateExpired = dateExpired == null ? null : new Timestamp(dateExpired.getTime());

    if (dbDateExpired == null) {
      return false;
    }

    PreparedStatement s = getClearStatement("deleteUserTokenBySystemTypeAndExpirationDate");

    s.setTimestamp(1, dbDateExpired);
    return intToBoolean(s.executeUpdate());
  }

  public void updateUserTokenIsEnabled(UUID userAccountID, String tokenName, boolean enabled) throws SQLException {
    PreparedStatement s = getClearStatement("updateUserTokenIsEnabled");
    s.setBoolean(1, enabled);
    setUuid(s, 2, userAccountID);
    s.setString(3, tokenName);
    s.executeUpdate();
  }

  //////////////////////////////////////////////////////////////
  // USER TOKEN TABLE ACCESSORS   - END
  //////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////
  // LDAP SERVER ACCESSORS 
  public ResultSet getLdapServerNameById(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getLdapServerNameById");
    setUuid(s, 1, id);
    return s.executeQuery();
  }

  public ResultSet getLdapServerIdByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getLdapServerIdByName");
    s.setString(1, name);
    return s.executeQuery();
  }

  private void addLdapServerProperty(UUID serverId, String key, String value) throws SQLException {
    // The key and value are passed into getClearStatement and appear to fill the first two
    // placeholders, which leaves the server id at position 3.
    PreparedStatement s = getClearStatement("addLdapServerPropertyByServerId", key, value);
    setUuid(s, 3, serverId);
    s.executeUpdate();
  }

  private void addLdapServerProperties(UUID serverId, IFMELdapServer server, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws SQLException, FMEServerException {
    // Each search base becomes its own "base" row, so a server may have many rows with that key.
    for (String base : server.getSearchBases()) {
      addLdapServerProperty(serverId, "base", base);
    }
    // The sync settings are stored as text and read back with Boolean.parseBoolean and
    // Integer.parseInt, so they must keep the string form produced by String.valueOf.
    addLdapServerProperty(serverId, "syncEnabled", String.valueOf(server.getIsScheduledSyncEnabled()));
    addLdapServerProperty(serverId, "syncSeconds", String.valueOf(server.getScheduledSyncIntervalInSeconds()));
    for (Map.Entry<IFMELdapServer.Property, String> entry : server.getProperties().entrySet()) {
      String key = entry.getKey().toString();
      String value = entry.getValue();
      // Only SsoPassword is encrypted before it is stored. Every other property value is written
      // as given.
      if (entry.getKey() == IFMELdapServer.Property.SsoPassword) {
        value = getEncryptionKeys(keyAccessor).aesEncrypt(value);
      }
      addLdapServerProperty(serverId, key, value);
    }
  }

  public void addLdapServer(IFMELdapServer server, long updated, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws FMEServerException, SQLException {
    PreparedStatement s = getClearStatement("addLdapServer");
    setUuid(s, 1, server.getId());
    s.setString(2, server.getName());
    s.setString(3, server.getHost());
    s.setInt(4, server.getPort());
    s.setString(5, server.getEncryption().toString());
    s.setString(6, server.getAuthentication().toString());
    s.setString(7, server.getSearchUser());
    // The search password is encrypted with the same key accessor as the properties.
    s.setString(8, getEncryptionKeys(keyAccessor).aesEncrypt(server.getSearchPassword()));
    s.setLong(9, updated);
    s.setInt(10, server.getType().asInteger());
    s.executeUpdate();
    // The server row is written first. The property rows that follow reference it by server id.
    addLdapServerProperties(server.getId(), server, keyAccessor);
  }

  private IFMELdapServer createLdapServer(ResultSet results) throws SQLException {
    UUID id = getUuid(results, 1);
    String name = results.getString(2);
    String host = results.getString(3);
    int port = results.getInt(4);
    IFMELdapServer.Encryption encryption = IFMELdapServer.Encryption.valueOf(results.getString(5));
    IFMELdapServer.Authentication authentication = IFMELdapServer.Authentication.valueOf(results.getString(6));
    String user = results.getString(7);
    String password = results.getString(8);
    // A Timestamp is a java.util.Date, so it can be passed on directly. A null column gives a null
    // last-synchronized time.
    Date lastSynchronized = results.getTimestamp(9);
    FMELdapServerType type = FMELdapServerType.convertType(results.getInt(10));
    List<String> bases = new ArrayList<>();
    // These start empty or at default values. getLdapServerProperties fills them in from the
    // property rows after the server row has been read.
    boolean syncEnabled = false;
    int syncSeconds = 0;
    Map<IFMELdapServer.Property, String> properties = new HashMap<>();
    return new FMELdapServer(id, name, host, port, encryption, authentication, user, password, bases, syncEnabled, syncSeconds, lastSynchronized, properties, type);
  }

  private void getLdapServerProperties(IFMELdapServer server) throws SQLException {
    PreparedStatement s = getClearStatement("getLdapServerPropertiesByServerId");
    setUuid(s, 1, server.getId());
    try (ResultSet results = s.executeQuery()) {
      while (results.next()) {
        String key = results.getString(1);
        String value = results.getString(2);
        // A null value is treated as "". For "syncSeconds" that text would still fail
        // Integer.parseInt, so that key must hold an integer.
        if (value == null) {
          value = "";
        }
        switch (key) {
          case "base":
            server.addSearchBase(value);
            break;
          case "syncEnabled":
            server.setIsScheduledSyncEnabled(Boolean.parseBoolean(value));
            break;
          case "syncSeconds":
            server.setScheduledSyncIntervalInSeconds(Integer.parseInt(value));
            break;
          default:
            // Any key other than the three handled above must be the name of an
            // IFMELdapServer.Property constant. Otherwise valueOf throws IllegalArgumentException.
            IFMELdapServer.Property property = IFMELdapServer.Property.valueOf(key);
            server.addProperty(property, value);
        }
      }
    }
  }

  public List<IFMELdapServer> getLdapServers(FMELdapServerType ldapServerType)
      throws SQLException {
    List<IFMELdapServer> servers = new ArrayList<>();
    List<Object> sqlQueryParameters = new ArrayList<>();
    // The keyword is built from the server type and also fills sqlQueryParameters. As with the
    // token queries, it decides which cached SQL is reused.
    String keyword = "getLdapServers" + LdapServerUtils.generateSQLQueryKeywordAndParameters(ldapServerType, sqlQueryParameters);
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      String whereClause = LdapServerUtils.buildWhereClause(ldapServerType);
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getLdapServers").replaceWhereClause(whereClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
    try (ResultSet results = s.executeQuery()) {
      while (results.next()) {
        servers.add(createLdapServer(results));
      }
    }
    // Properties are loaded only after the server result set has been closed, with one extra query
    // per server.
    for (IFMELdapServer server : servers) {
      getLdapServerProperties(server);
    }
    return servers;
  }

  public List<IFMELdapServer> getAllLdapServers()
      throws SQLException {
    List<IFMELdapServer> servers = new ArrayList<>();
    PreparedStatement s = getClearStatement("getAllLdapServers");
    try (ResultSet results = s.executeQuery()) {
      while (results.next()) {
        servers.add(createLdapServer(results));
      }
    }
    for (IFMELdapServer server : servers) {
      getLdapServerProperties(server);
    }
    return servers;
  }

  private IFMELdapServer getLdapServer(PreparedStatement s) throws SQLException {
    IFMELdapServer server;
    try (ResultSet results = s.executeQuery()) {
      // No matching row gives null, and in that case no property query runs.
      if (!results.next()) {
        return null;
      }
      server = createLdapServer(results);
    }
    getLdapServerProperties(server);
    return server;
  }

  public IFMELdapServer getLdapServerByName(String name)
      throws SQLException {
    // Here the name is passed into getClearStatement instead of being bound afterwards with
    // setString.
    PreparedStatement s = getClearStatement("getLdapServerByName", name);
    return getLdapServer(s);
  }

  public IFMELdapServer getLdapServerById(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getLdapServerById");
    setUuid(s, 1, id);
    return getLdapServer(s);
  }

  private void updateLdapServerProperties(IFMELdapServer server, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws SQLException, FMEServerException {
    // Updating properties replaces them wholesale. Every existing row for the server is deleted,
    // then the current set is written again. A removed search base or property therefore
    // disappears.
    PreparedStatement s = getClearStatement("removeLdapServerPropertiesByServerId");
    setUuid(s, 1, server.getId());
    s.executeUpdate();
    addLdapServerProperties(server.getId(), server, keyAccessor);
  }

  public void updateLdapServer(String name, IFMELdapServer server, long updated, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws FMEServerException, SQLException {
    // The row is found by the name argument, which is bound last. server.getName() is not written
    // here, so this method does not rename the server.
    PreparedStatement s = getClearStatement("updateLdapServerByName");
    s.setString(1, server.getHost());
    s.setInt(2, server.getPort());
    s.setString(3, server.getEncryption().toString());
    s.setString(4, server.getAuthentication().toString());
    s.setString(5, server.getSearchUser());
    // The stored password is re-encrypted on every update, using the same encryption as
    // addLdapServer.
    s.setString(6, getEncryptionKeys(keyAccessor).aesEncrypt(server.getSearchPassword()));
    s.setLong(7, updated);
    s.setString(8, name);
    s.executeUpdate();
    // The properties are keyed by server.getId(), while the main row was matched by name. Both
    // must refer to the same server.
    updateLdapServerProperties(server, keyAccessor);
  }

  public void updateLdapServerLastSynchronized(String name) throws SQLException {
    PreparedStatement s = getClearStatement("updateLdapServerLastSynchronizedByName");
    // The last-synchronized time is always set to the current time, not to a time passed in by the
    // caller.
    setTimestamp(s, 1, new Date());
    s.setString(2, name);
    s.executeUpdate();
  }

  public void updateLdapServerSearchPassword(UUID id, String password) throws SQLException {
    PreparedStatement s = getClearStatement("updateLdapServerSearchPasswordByID");
    // The password is written exactly as given. Unlike addLdapServer and updateLdapServer, this
    // method does not encrypt it first.
    s.setString(1, password);
    setUuid(s, 2, id);
    s.executeUpdate();
  }
  //////////////////////////////////////////////////////////////
  // LDAP SERVER ACCESSORS   - END
  //////////////////////////////////////////////////////////////

    public void updateLdapServerProperty(final UUID ldapServerId, final String propertyName, final String value) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateLdapServerPropertyByID");
        statement.setString(1, value);
        statement.setString(2, propertyName);
        this.setUuid(statement, 3, ldapServerId);
        statement.executeUpdate();
    }

    public void removeLdapServer(final String serverName) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeLdapServerByName", serverName);
        statement.executeUpdate();
    }

    /**
     * Binds each string argument to the parameter at the same position, counting from 1; with no
     * arguments the statement is returned with only its parameters cleared.
     */
    private PreparedStatement getClearStatement(final String preparedStatementName, String... args) throws SQLException {
        PreparedStatement statement = this.getClearStatement(preparedStatementName);
        for (int i = 0; i < args.length; ++i) {
            statement.setString(i+1, args[i]);
        }
        return statement;
    }

    public void addLdapUserLink(final String fmeServerUserName, final String ldapServerName, final String ldapDN, final String ldapUserName, final String ldapObjectGUID) throws SQLException {
        // The argument order here is the parameter order of the prepared statement, not the order
        // of this method's parameters, so both must change together.
        PreparedStatement statement = this.getClearStatement("addLdapUserLink", ldapDN, ldapUserName, ldapObjectGUID, fmeServerUserName, ldapServerName);
        statement.executeUpdate();
    }

    public void addLdapUserLinkByServerId(final String fmeServerUserName, final UUID serverId, final String ldapDN, final String ldapUserName, final String ldapObjectGUID) throws SQLException {
        // Only the first four parameters are strings; the server id is bound afterwards as
        // parameter 5 by setUuid.
        PreparedStatement statement = this.getClearStatement("addLdapUserLinkByServerId", ldapDN, ldapUserName, ldapObjectGUID, fmeServerUserName);
        this.setUuid(statement, 5, serverId);
        statement.executeUpdate();
    }

    public void updateLdapUserLinkByUserAccountID(final UUID userAccountId, final UUID serverId, final String ldapDN, final String ldapUserName, final String ldapObjectGUID) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateLdapUserLinkByUserAccountID");
        this.setUuid(statement, 1, serverId);
        statement.setString(2, ldapDN);
        statement.setString(3, ldapUserName);
        statement.setString(4, ldapObjectGUID);
        this.setUuid(statement, 5, userAccountId);
        statement.executeUpdate();
    }

    public void removeLdapUserLinkByUserAccountID(final UUID userAccountId) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeLdapUserLinkByUserAccountID");
        this.setUuid(statement, 1, userAccountId);
        statement.executeUpdate();
    }

    public ResultSet getLdapUserLink(final String fmeServerUserName) throws SQLException {
        final PreparedStatement statement = getClearStatement("getLdapUserLink", fmeServerUserName);
        return statement.executeQuery();
    }

    public ResultSet getLdapUserLinkByDistinguishedName(final String ldapServerName, final String ldapDistinguishedName) throws SQLException {
        final PreparedStatement statement = getClearStatement("getLdapUserLinkByDistinguishedName", ldapServerName, ldapDistinguishedName);
        return statement.executeQuery();
    }

    public ResultSet getUserAccountNameByAuthenticationId(final String ldapServerName, final String authenticationId) throws SQLException {
        final PreparedStatement statement = getClearStatement("getUserAccountNameByAuthenticationId", ldapServerName, authenticationId);
        return statement.executeQuery();
    }

    public ResultSet getUserAccountNamesByLdapServer(final String profileName) throws SQLException {
        final PreparedStatement statement = getClearStatement("getUserAccountNamesByLdapServer", profileName);
        return statement.executeQuery();
    }

    public void addLdapRoleLink(final String fmeServerRole, final String ldapServerName, final String ldapDN) throws SQLException {
        final PreparedStatement statement = getClearStatement("addLdapRoleLink", ldapDN, fmeServerRole, ldapServerName);
        statement.executeUpdate();
    }

    public void addLdapRoleLinkByServerId(final String fmeServerRole, final UUID serverID, final String ldapDN) throws SQLException {
        // The two string parameters fill positions 1 and 2, and the server id is bound as
        // parameter 3.
        final PreparedStatement statement = getClearStatement("addLdapRoleLinkByServerId", ldapDN, fmeServerRole);
        this.setUuid(statement, 3, serverID);
        statement.executeUpdate();
    }

    public void updateLdapRoleLinkByRoleID(final UUID userRoleID, final UUID serverId, final String ldapDN) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateLdapRoleLinkByRoleID");
        this.setUuid(statement, 1, serverId);
        statement.setString(2, ldapDN);
        this.setUuid(statement, 3, userRoleID);
        statement.executeUpdate();
    }

    public void removeLdapRoleLinkByRoleID(final UUID roleId) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeLdapRoleLinkByRoleID");
        this.setUuid(statement, 1, roleId);
        statement.executeUpdate();
    }

    public ResultSet getLdapRoleLink(final String fmeServerRole) throws SQLException {
        final PreparedStatement statement = getClearStatement("getLdapRoleLink", fmeServerRole);
        return statement.executeQuery();
    }

    public ResultSet getLdapRoleLinkByDistinguishedName(final String ldapServerName, final String ldapDistinguishedName) throws SQLException {
        final PreparedStatement statement = getClearStatement("getLdapRoleLinkByDistinguishedName", ldapServerName, ldapDistinguishedName);
        return statement.executeQuery();
    }

    public ResultSet getUserRoleNamesByLdapServer(final String profileName) throws SQLException {
        final PreparedStatement statement = getClearStatement("getUserRoleNamesByLdapServer", profileName);
        return statement.executeQuery();
    }

    /**
     * Returns the profile name and modified time of the first row only, or null when there is no
     * row; any further rows are ignored.
     */
    public Object[] getSsoLdapServer() throws SQLException {
        PreparedStatement statement = this.getClearStatement("getSsoLdapServers");
        try (ResultSet results = statement.executeQuery()) {
            if (!results.next()) {
                return null;
            }
            else {
                final String profileName = results.getString(1);
                final long modified = results.getLong(2);
                return new Object[] { profileName, modified };
            }
        }
    }

    public void addAzureTenant(IFMEAzureTenant tenant) throws SQLException {
        PreparedStatement statement = this.getClearStatement("addAzureADTenant");
        // The tenant id goes first on insert, while updateAzureTenant binds it last because there
        // it selects the row to update.
        this.setUuid(statement, 1, tenant.getTenantId());
        statement.setString(2, tenant.getName());
        statement.setBoolean(3, tenant.getIsPrimaryTenant());
        this.setUuid(statement, 4, tenant.getClientId());
        statement.setString(5, tenant.getClientSecret());
        statement.setBoolean(6, tenant.getSyncEnabled());
        statement.setInt(7, tenant.getSyncIntervalSeconds());
        statement.executeUpdate();
    }

    public void updateAzureTenant(IFMEAzureTenant tenant) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateAzureADTenant");
        statement.setString(1, tenant.getName());
        statement.setBoolean(2, tenant.getIsPrimaryTenant());
        this.setUuid(statement, 3, tenant.getClientId());
        statement.setString(4, tenant.getClientSecret());
        statement.setBoolean(5, tenant.getSyncEnabled());
        statement.setInt(6, tenant.getSyncIntervalSeconds());
        this.setUuid(statement, 7, tenant.getTenantId());
        statement.executeUpdate();
    }

    public void updateAzureTenantLastSynchronized(final UUID tenantId) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateAzureADTenantLastSynchronized");
        // Records the current time as the last synchronization time of the tenant.
        this.setTimestamp(statement, 1, new Date());
        this.setUuid(statement, 2, tenantId);
        statement.executeUpdate();
    }

    public List<IFMEAzureTenant> getAllAzureTenants() throws SQLException {
        List<IFMEAzureTenant> tenants = new ArrayList<>();
        PreparedStatement statement = this.getClearStatement("getAllAzureADTenants");

        try (ResultSet results = statement.executeQuery()) {
            while (results.next()) {
                tenants.add(this.createAzureTenant(results));
            }
        }

        return tenants;
    }

    /**
     * Only the first row is used; if the query returns several primary tenants the rest are
     * ignored.
     */
    public Optional<IFMEAzureTenant> getAzurePrimaryTenant() throws SQLException {
        PreparedStatement statement = this.getClearStatement("getAzureADPrimaryTenant");
        try (ResultSet results = statement.executeQuery()) {
            if (!results.next()) {
                return Optional.empty();
            } else {
                return Optional.of(this.createAzureTenant(results));
            }
        }
    }

    /**
     * Returns null rather than an empty Optional when no tenant has the given id.
     */
    public IFMEAzureTenant getAzureTenantById(final UUID tenantId) throws SQLException {

        PreparedStatement statement = this.getClearStatement("getAzureADTenantById");
        this.setUuid(statement, 1, tenantId);
        try (ResultSet results = statement.executeQuery()) {
            if (!results.next()) {
                return null;
            } else {
                return this.createAzureTenant(results);
            }
        }
    }

    /**
     * The column order of every tenant query read here must match this mapping: id, name, primary
     * flag, client id, client secret, last synchronized, sync enabled, sync interval.
     */
    private IFMEAzureTenant createAzureTenant(ResultSet results) throws SQLException {
        return new FMEAzureTenant(
                this.getUuid(results, 1),
                results.getString(2),
                results.getBoolean(3),
                this.getUuid(results, 4),
                results.getString(5),
                results.getTimestamp(6),
                results.getBoolean(7),
                results.getInt(8)
        );
    }

    public ResultSet getAzureADRoleLinkByTenantId(final UUID tenantId) throws SQLException {
        final PreparedStatement statement = getClearStatement("getAzureADRoleLinkByTenantId");
        this.setUuid(statement, 1, tenantId);
        return statement.executeQuery();
    }

    public ResultSet getAzureADRoleLinkByRoleId(final UUID roleId) throws SQLException {
        final PreparedStatement statement = getClearStatement("getAzureADRoleLinkByRoleId");
        this.setUuid(statement, 1, roleId);
        return statement.executeQuery();
    }

    public ResultSet getAzureADAccountLinkByAccountId(final UUID accountId) throws SQLException {
        final PreparedStatement statement = getClearStatement("getAzureADAccountLinkByAccountId");
        this.setUuid(statement, 1, accountId);
        return statement.executeQuery();
    }

    public void removeAzureRoleLinkByRoleID(final UUID roleId) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeAzureRoleLinkByRoleID");
        this.setUuid(statement, 1, roleId);
        statement.executeUpdate();
    }

    public void removeAzureUserLinkByUserAccountID(final UUID userId) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeAzureUserLinkByUserAccountID");
        this.setUuid(statement, 1, userId);
        statement.executeUpdate();
    }

    public void addUserLinkForAzureADUser(final UUID userId, final UUID tenantId, final UUID azureUserId) throws SQLException {
        final PreparedStatement statement = getClearStatement("addUserLinkForAzureADUser");
        this.setUuid(statement, 1, userId);
        this.setUuid(statement, 2, tenantId);
        this.setUuid(statement, 3, azureUserId);
        statement.executeUpdate();
    }

    public void addRoleLinkForAzureADRole(final UUID roleId, final UUID tenantId, final UUID azureRoleId) throws SQLException {
        final PreparedStatement statement = getClearStatement("addRoleLinkForAzureADRole");
        this.setUuid(statement, 1, roleId);
        this.setUuid(statement, 2, tenantId);
        this.setUuid(statement, 3, azureRoleId);
        statement.executeUpdate();
    }

    public void updateAzureRoleLinkByRoleID(final UUID userRoleID, final UUID tenantId, final UUID azureRoleId) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateAzureRoleLinkByRoleID");
        // The link values come first and the role id last because the role id selects the row to
        // update.
        this.setUuid(statement, 1, tenantId);
        this.setUuid(statement, 2, azureRoleId);
        this.setUuid(statement, 3, userRoleID);
        statement.executeUpdate();
    }

    public void updateAzureUserLinkByUserAccountID(final UUID userId, final UUID tenantId, final UUID azureUserId) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateAzureUserLinkByUserAccountID");
        // The link values come first and the user account id last because it selects the row to
        // update.
        this.setUuid(statement, 1, tenantId);
        this.setUuid(statement, 2, azureUserId);
        this.setUuid(statement, 3, userId);
        statement.executeUpdate();
    }

    public ResultSet getUserAccountIsEnabledByName(final String accountName) throws SQLException {
        PreparedStatement statement = this.getClearStatement("getUserAccountIsEnabledByName", accountName);
        return statement.executeQuery();
    }


    public void setUserAccountIsEnabledByName(final String accountName, final boolean isEnabled) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateUserAccountIsEnabledByName");
        statement.setBoolean(1,isEnabled);
        statement.setString(2,accountName);
        statement.executeUpdate();
    }

    public void setUserAccountPasswordChangeNeededByName(final String accountName, final boolean passwordChangeNeeded) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateUserAccountPasswordChangeNeededByName");
        statement.setBoolean(1,passwordChangeNeeded);
        statement.setString(2,accountName);
        statement.executeUpdate();
    }

    public void updateAllSystemUserAccountsPasswordChangeNeeded(final String userName, final boolean passwordChangeNeeded) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateAllSystemUserAccountsPasswordChangeNeeded");
        statement.setBoolean(1, passwordChangeNeeded);
        statement.setString(2, userName);
        statement.executeUpdate();
    }

    public Optional<String> getScheduleCategoryByTaskID(final UUID taskID) throws SQLException {
        final PreparedStatement statement = getClearStatement("getScheduleCategoryByTaskID");
        this.setUuid(statement, 1, taskID);

        // The result set is not closed here; only the first row's value is read, and no row gives
        // an empty Optional.
        ResultSet rs = statement.executeQuery();
        return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
    }

    public Optional<String> getScheduleNameByTaskID(final UUID taskID) throws SQLException {
        final PreparedStatement statement = getClearStatement("getScheduleNameByTaskID");
        this.setUuid(statement, 1, taskID);

        ResultSet rs = statement.executeQuery();
        return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
    }

    public ResultSet getScheduleTaskIDByName(final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("getScheduleTaskIDByName");
        statement.setString(1, category);
        statement.setString(2, name);
        return statement.executeQuery();
    }

    /**
     * Only the first matching row is used; no match gives an empty Optional.
     */
    public Optional<UUID> getScheduleTaskID(final String category, final String name) throws SQLException {
        try (ResultSet results = getScheduleTaskIDByName(category, name)) {
            return results.next() ? Optional.of(this.getUuid(results, 1)) : Optional.empty();
        }
    }

    public Optional<UUID> getScheduleOwnerIDByTaskID(final UUID taskId) throws SQLException {
        final PreparedStatement statement = getClearStatement("getScheduleOwnerIDByTaskID");
        this.setUuid(statement, 1, taskId);

        ResultSet rs = statement.executeQuery();
        return rs.next() ? Optional.of(this.getUuid(rs, 1)) : Optional.empty();
    }

    /**
     * True when the query returns at least one row for the task id.
     */
    public boolean scheduleTaskExists(final UUID taskId) throws SQLException {
        final PreparedStatement statement = getClearStatement("scheduleTaskExists");
        this.setUuid(statement, 1, taskId);
        try (ResultSet results = statement.executeQuery()) {
            return results.next();
        }
    }

    public void addScheduleTask(final UUID taskId, final String category, final String name, final String description,
                                final UUID ownerId, final String workspace, final Date scheduleStartDate,
                                final Date scheduleEndDate, final String cronSchedule, final String interval,
                                final int repeatIntervalValue, final boolean isEnabled, final boolean skipIfJobRunning,
                                final FMETriggerRecurrenceType recurrenceType, final Long definitionID,
                                final Timestamp lastUpdatedDate) throws SQLException {
        final PreparedStatement statement = getClearStatement("addScheduleTask");

        // A null start date means the schedule starts now; the end date stays null in that case
        // and is bound as SQL NULL so the schedule has no end.
        final Timestamp dbStartTime = scheduleStartDate == null ? new Timestamp(System.currentTimeMillis()) : new Timestamp(scheduleStartDate.getTime());
        final Timestamp dbEndTime = scheduleEndDate == null ? null : new Timestamp(scheduleEndDate.getTime());

        statement.setString(1, category);
        statement.setString(2, name);
        statement.setString(3, description);
        this.setUuid(statement, 4, ownerId);
        statement.setString(5, workspace);
        statement.setTimestamp(6, dbStartTime);
        if (dbEndTime != null) {
            statement.setTimestamp(7, dbEndTime);
        } else {
            statement.setNull(7, Types.TIMESTAMP);
        }
        statement.setString(8, cronSchedule);
        statement.setString(9, interval);
        statement.setInt(10, repeatIntervalValue);
        statement.setBoolean(11, isEnabled);
        // The task id is bound twice, once as its string form here and once through setUuid at
        // parameter 19, so both columns hold the same id for the new row.
        statement.setString(12, taskId.toString());
        statement.setBoolean(13, skipIfJobRunning);
        // The recurrence type is stored by its enum ordinal, so reordering or inserting constants
        // in FMETriggerRecurrenceType changes the meaning of every stored row.
        statement.setInt(14, recurrenceType.ordinal());
        // New tasks start with all four metric counters at zero; updateScheduleMetrics and
        // replaceScheduleMetrics change them later.
        statement.setLong(15, 0);
        statement.setLong(16, 0);
        statement.setLong(17, 0);
        statement.setLong(18, 0);
        this.setUuid(statement, 19, taskId);
        if (definitionID != null) {
            statement.setLong(20, definitionID);
        } else {
            // A missing definition id is bound as SQL NULL with type INTEGER even though a present
            // one is bound with setLong.
            statement.setNull(20, Types.INTEGER);
        }
        statement.setTimestamp(21, lastUpdatedDate);

        statement.executeUpdate();
    }

    public void updateScheduleTask(final UUID taskId, final String description, final UUID ownerId, final String workspace,
                                   final Date scheduleStartDate, final Date scheduleEndDate,
                                   final String cronSchedule, final String interval, final int repeatIntervalValue,
                                   final boolean isEnabled, final boolean skipIfJobRunning,
                                   final FMETriggerRecurrenceType recurrenceType, final Long definitionID,
                                   final Timestamp lastUpdatedDate) throws SQLException {
        final PreparedStatement statement = getClearStatement("updateScheduleTask");

        // Same rule as when adding: a null start date becomes the current time, and a null end
        // date is bound as SQL NULL.
        final Timestamp dbStartTime = scheduleStartDate == null ? new Timestamp(System.currentTimeMillis()) : new Timestamp(scheduleStartDate.getTime());
        final Timestamp dbEndTime = scheduleEndDate == null ? null : new Timestamp(scheduleEndDate.getTime());

        statement.setString(1, description);
        this.setUuid(statement, 2, ownerId);
        statement.setString(3, workspace);
        statement.setTimestamp(4, dbStartTime);
        if (dbEndTime != null) {
            statement.setTimestamp(5, dbEndTime);
        } else {
            statement.setNull(5, Types.TIMESTAMP);
        }
        statement.setString(6, cronSchedule);
        statement.setString(7, interval);
        statement.setInt(8, repeatIntervalValue);
        statement.setBoolean(9, isEnabled);
        statement.setBoolean(10, skipIfJobRunning);
        statement.setInt(11, recurrenceType.ordinal());
        if (definitionID != null) {
            statement.setLong(12, definitionID);
        } else {
            statement.setNull(12, Types.INTEGER);
        }
        statement.setTimestamp(13, lastUpdatedDate);
        // The task id is the last parameter because it is the key the update matches on, after the
        // 13 value parameters.
        this.setUuid(statement, 14, taskId);

        statement.executeUpdate();
    }

    /**
     * True when executeUpdate reports a non-zero row count, as judged by intToBoolean.
     */
    public boolean removeScheduleTaskByID(final UUID taskId) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeScheduleTaskByID");
        this.setUuid(statement, 1, taskId);

        return intToBoolean(statement.executeUpdate());
    }

    /**
     * The metric values are parameters 1 to 3 and the category and name that pick the schedule are
     * 4 and 5.
     */
    public boolean updateScheduleMetrics(final long totalRunTime, final long totalCPUTime,
                                         final long totalPeakMemUsage, final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("updateScheduleMetrics");
        statement.setLong(1, totalRunTime);
        statement.setLong(2, totalCPUTime);
        statement.setLong(3, totalPeakMemUsage);
        statement.setString(4, category);
        statement.setString(5, name);

        return intToBoolean(statement.executeUpdate());
    }

    public List<String> getTagsByScheduleID(final UUID scheduleID) throws SQLException {
        List<String> tags = new ArrayList<>();
        final PreparedStatement statement = getClearStatement("getScheduleAssignedTagsByID");

        this.setUuid(statement, 1, scheduleID);

        try (ResultSet results = statement.executeQuery()) {
            while (results.next()) {
                tags.add(results.getString(1));
            }
            return tags;
        }
    }

    /**
     * The tag id is generated here, not by the database, and returned so callers can link
     * schedules to the tag.
     */
    public UUID createScheduleTag(final String tag) throws SQLException {

        final UUID tagId = UUID.randomUUID();

        final PreparedStatement statement = getClearStatement("insertScheduleTag");
        this.setUuid(statement, 1, tagId);
        statement.setString(2, tag);
        statement.executeUpdate();

        return tagId;
    }

    public void deleteScheduleTag(final String tag) throws SQLException {
        final PreparedStatement statement = getClearStatement("deleteScheduleTagByName");
        statement.setString(1, tag);
        statement.executeUpdate();
    }

    /**
     * Keys are tag names; if two rows share a name, the later row's id replaces the earlier one in
     * the map.
     */
    public Map<String, UUID> getAllScheduleTagIds() throws SQLException {
        final PreparedStatement statement = getClearStatement("getAllScheduleTags");
        try (ResultSet results = statement.executeQuery()) {
            Map<String, UUID> tagIds = new HashMap<>();
            while (results.next()) {
                final UUID tagId = this.getUuid(results, 1);
                final String tag = results.getString(2);
                tagIds.put(tag, tagId);
            }
            return tagIds;
        }
    }

    public void insertScheduleAssignedTag(final UUID scheduleID, final UUID tagId) throws SQLException {
        final PreparedStatement statement = getClearStatement("insertScheduleAssignedTag");
        this.setUuid(statement, 1, scheduleID);
        this.setUuid(statement, 2, tagId);
        statement.executeUpdate();
    }

    /**
     * Returns whether any assigned tag rows were deleted; a schedule with no tags gives false.
     */
    public boolean clearScheduleAssignedTags(final UUID scheduleID) throws SQLException {
        final PreparedStatement statement = getClearStatement("deleteScheduleAssignedTagsByID");
        this.setUuid(statement, 1, scheduleID);

        return intToBoolean(statement.executeUpdate());
    }

    public boolean resetScheduleMetrics(final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("resetScheduleMetrics");
        statement.setString(1, category);
        statement.setString(2, name);

        return intToBoolean(statement.executeUpdate());
    }

    /**
     * The four metric values come first and the category and title that select the schedule come
     * last.
     */
    public boolean replaceScheduleMetrics(final String category, final String title, final long totalRunTime, final long totalCPUTime, final long totalPeakMemUsage, final long numRuns) throws SQLException {
        final PreparedStatement statement = getClearStatement("replaceScheduleMetrics");
        statement.setLong(1, totalRunTime);
        statement.setLong(2, totalCPUTime);
        statement.setLong(3, totalPeakMemUsage);
        statement.setLong(4, numRuns);
        statement.setString(5, category);
        statement.setString(6, title);

        return intToBoolean(statement.executeUpdate());
    }

    public boolean disableScheduleTaskByName(final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("disableScheduleTaskByName");
        // Always binds false, so this method can only disable a task, never enable it.
        statement.setBoolean(1, false);
        statement.setString(2, category);
        statement.setString(3, name);

        return intToBoolean(statement.executeUpdate());
    }

    public ResultSet getScheduleTaskByName(final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("getScheduleTaskByName");
        statement.setString(1, category);
        statement.setString(2, name);

        return statement.executeQuery();
    }

    public ResultSet getScheduleTaskCategories(final IFMEIdentity identity, final long startIdx, final long numResults) throws SQLException {
        // A request for zero results returns an empty result set without querying the database.
        if (numResults == 0) {
            // Return a valid empty result set
            return emptyResults();
        }

        // The paging bounds and the identity are handled by getWhereStatement.
        final PreparedStatement statement = getWhereStatement("getScheduleTaskCategories", startIdx, numResults, identity);

        return statement.executeQuery();
    }

    public ResultSet getNumScheduleTaskCategories(final IFMEIdentity identity) throws SQLException {
        final PreparedStatement statement = getWhereStatement("getNumScheduleTaskCategories", identity);

        return statement.executeQuery();
    }

    public ResultSet getScheduleTasksByOwner(final String user, final long startIdx, final long numResults) throws SQLException {
        // A request for zero results returns an empty result set without querying the database.
        if (numResults == 0) {
            // Return a valid empty result set
            return emptyResults();
        }

        // The paging bounds and owner are bound by getLimitPreparedStatement, not here.
        final PreparedStatement statement = getLimitPreparedStatement("getScheduleTasksByOwner", startIdx, numResults, user);

        return statement.executeQuery();
    }

    public ResultSet getNumScheduleTasksByOwner(final String user) throws SQLException {
        final PreparedStatement statement = getClearStatement("getNumScheduleTasksByOwner");
        statement.setString(1, user);

        return statement.executeQuery();
    }

	//********************************************
	// TASKS table methods
	//********************************************

	public ResultSet getScheduleAndAutomationTasks(String sortOrder, IFMEIdentity identity, long startIdx, long numResults) throws SQLException {
		if (numResults == 0) {
			return emptyResults();
		}
		List<Object> sqlQueryParameters = new ArrayList<>();
		// An empty filter map means only the identity restricts the rows.
		final String keyword = getScheduleTasksKeyword("getScheduleAndAutomationTasks", sqlQueryParameters, Collections.emptyMap(), sortOrder, identity);
		final PreparedStatement s = getLimitPreparedStatement(keyword, startIdx, numResults, sqlQueryParameters);
		return s.executeQuery();
	}

	public ResultSet getScheduleTasks(Map<String, String> scheduleFilter, String sortOrder, IFMEIdentity identity, long startIdx, long numResults) throws SQLException {
		if (numResults == 0) {
			return emptyResults();
		}
		List<Object> sqlQueryParameters = new ArrayList<>();
		final String keyword = getScheduleTasksKeyword("getScheduleTasks", sqlQueryParameters, scheduleFilter, sortOrder, identity);
		final PreparedStatement s = getLimitPreparedStatement(keyword, startIdx, numResults, sqlQueryParameters);
		return s.executeQuery();
	}

	public ResultSet getAllScheduleTasks(String userName) throws SQLException {
		// This uses a different getClearStatement overload, one that takes the user name along
		// with the keyword.
		final PreparedStatement s = getClearStatement("getAllScheduleTasks", userName);
		return s.executeQuery();
	}

	/**
	 * Builds the query string for the schedules filter, registers it as a prepared statement if needed
	 * and adds the necessary parameters to the list.
	 * The built query will not contain the LIMIT OFFSET part.
	 *
	 * @param scheduleFilter holds the filter configuration
	 * @param sqlQueryParameters holds the parameters associated with the built query
	 * @return the keyword of the prepared statement holding the query without the LIMIT OFFSET part
	 */
	private String getScheduleTasksKeyword(String dbStatement, List<Object> sqlQueryParameters, Map<String, String> scheduleFilter, String sortOrder, IFMEIdentity identity) throws SQLException {
		// The keyword is the statement name plus a suffix built from the filter, identity and sort
		// order, so each distinct filter shape gets its own cached prepared statement. The
		// parameter list is filled here on every call, even when the statement already exists, so
		// callers must always pass a fresh, empty list.
		final String keyword = dbStatement + SchedulesFilterUtil.generateKeywordAndParameters(scheduleFilter, sqlQueryParameters, identity, sortOrder);
		// The SQL is built and registered only the first time a keyword is seen. Later calls with
		// the same keyword reuse the cached statement and skip the clause building below. Two
		// filters that produce the same keyword must therefore also produce the same SQL.
		if (!fmeDBConnection_.preparedStatementExists(keyword)) {
			final FMEServerDBUtils.SortField sorting = FMEServerDBUtils.getSortOrder(sortOrder);
			final String sortDirection = FMEServerDBUtils.getSortDirection(sorting.sortOrder);
			final String whereClause = SchedulesFilterUtil.buildWhereClause(identity, scheduleFilter);
			// The ORDER BY text depends on the connection type, so the cached SQL is specific to
			// the database this connection talks to.
			final String orderByClause = SchedulesFilterUtil.buildOrderByClause(sorting, sortDirection, fmeDBConnection_.getType());
			final DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement(dbStatement)
				.replaceWhereClause(whereClause)
				.replaceOrderByClause(orderByClause);
			fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
		}
		return keyword;
	}

	/**
	 * Builds the count query string for the schedules filter, registers it as a prepared statement if needed
	 * and adds the necessary parameters to the list.
	 *
	 * @param scheduleFilter holds the filter configuration
	 * @param sqlQueryParameters holds the parameters associated with the built query
	 * @return the keyword of the prepared statement holding the total schedule tasks count query
	 */
	private String getNumScheduleTasksKeyword(String dbStatement, List<Object> sqlQueryParameters, Map<String, String> scheduleFilter, IFMEIdentity identity) throws SQLException {
		// A null sort order is passed so the count keyword does not vary with sorting. Only the
		// WHERE clause is replaced in the count SQL; no ORDER BY is added.
		final String keyword = dbStatement + SchedulesFilterUtil.generateKeywordAndParameters(scheduleFilter, sqlQueryParameters, identity, null);
		if (!fmeDBConnection_.preparedStatementExists(keyword)) {
			final String whereClause = SchedulesFilterUtil.buildWhereClause(identity, scheduleFilter);
			final DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement(dbStatement).replaceWhereClause(whereClause);
			fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
		}
		return keyword;
	}

	public ResultSet getNumScheduleTasks(Map<String, String> scheduleFilter, IFMEIdentity identity) throws SQLException {
		List<Object> sqlQueryParameters = new ArrayList<>();
		final String keyword = getNumScheduleTasksKeyword("getNumScheduleTasks", sqlQueryParameters, scheduleFilter, identity);
		// Count queries take no paging, so -1 is passed for both the start index and the result
		// count.
		final PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
		return s.executeQuery();
	}

	public ResultSet getNumScheduleAndAutomationTasks(IFMEIdentity identity) throws SQLException {
		List<Object> sqlQueryParameters = new ArrayList<>();
		// An empty filter is passed, so only the identity shapes the WHERE clause and the keyword.
		final String keyword = getNumScheduleTasksKeyword("getNumScheduleAndAutomationTasks", sqlQueryParameters, Collections.emptyMap(), identity);
		final PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
		return s.executeQuery();
	}

	public ResultSet getScheduledTaskStatistics() throws SQLException {
		final PreparedStatement s = fmeDBConnection_.getPreparedStatement("getScheduledTaskStatistics");
		return s.executeQuery();
	}

	public ResultSet getScheduleTaskCountsByRecurrenceType() throws SQLException {
		final PreparedStatement s = fmeDBConnection_.getPreparedStatement("getScheduleTaskCountsByRecurrenceType");
		return s.executeQuery();
	}


	//********************************************
	// APPRESOURCECATEGORY table methods
	//********************************************

	private PreparedStatement getClearStatement(final String keyword) throws SQLException {
		final PreparedStatement s = fmeDBConnection_.getPreparedStatement(keyword);
		s.clearParameters();
		return s;
	}

	public ResultSet getApplicationResourceCategories() throws SQLException {
		final PreparedStatement s = getClearStatement("getAppResourceCategories");
		return s.executeQuery();
	}

	public ResultSet getApplicationResourceCategory(String categoryName) throws SQLException {
		final PreparedStatement s = getClearStatement("getAppResourceCategoryByName");
		s.setString(1, categoryName);
		return s.executeQuery();
	}

	public ResultSet getCategoryIDByName(final String name) throws SQLException {
		final PreparedStatement s = getClearStatement("getCategoryIDByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getResourcePermissionsByCategoryName(final String categoryName) throws SQLException {
		final PreparedStatement s = getClearStatement("getResourcePermissionsByCategoryName");
		s.setString(1, categoryName);
		return s.executeQuery();
	}

	public ResultSet getCategoryPermissionsByCategoryName(final String categoryName) throws SQLException {
		final PreparedStatement s = getClearStatement("getCategoryPermissionsByCategoryName");
		s.setString(1, categoryName);
		return s.executeQuery();
	}

	public ResultSet getCategoryPermissionIDs() throws SQLException {
		final PreparedStatement s = getClearStatement("getCategoryPermissionIDs");
		return s.executeQuery();
	}

	//********************************************
	// ROLES/RESOURCE PERMISSION table methods
	//********************************************

	/**
	 * Returns the permission names associated to the given roleID and appResourceID
	 * @param appResourceID
	 * @param roleID
	 * @return ResultSet
	 */
	public ResultSet getPermissionNamesByAppResourceAndRoleID(long appResourceID, UUID roleID) throws SQLException {
		// Parameter order follows the SQL: the resource ID is bound at position 1 and the role
		// UUID at position 2, through setUuid.
		PreparedStatement s = getClearStatement("getPermissionNamesByAppResourceAndRoleID");
		s.setLong(1, appResourceID);
		setUuid(s, 2, roleID);
		return s.executeQuery();
	}

	/**
	 * Returns the permission names associated to the given roleID and categoryID
	 * @param categoryID
	 * @param roleID UUID of the role
	 * @return ResultSet
	 */
	public ResultSet getPermissionNamesByCategoryAndRoleID(long categoryID, UUID roleID) throws SQLException {
		PreparedStatement s = getClearStatement("getPermissionNamesByCategoryAndRoleID");
		s.setLong(1, categoryID);
		setUuid(s, 2, roleID);
		return s.executeQuery();
	}

	//********************************************
	// PERMISSION table methods
	//********************************************

	/**
	 * Returns the list of permissions filtered by the given permission type
	 * @param permissionType
	 * @return ResultSet
	 */
	public ResultSet getPermissionsByType(long permissionType) throws SQLException {
		PreparedStatement s = getClearStatement("getPermissionsByType");
		s.setLong(1, permissionType);
		return s.executeQuery();
	}

	//********************************************
	// TOPIC table methods
	//********************************************

	public void insertTopic(String name,String description,boolean enabled) throws SQLException {
		PreparedStatement s = getClearStatement("insertTopic");
		s.setString(1, name);
		s.setString(2, description);
		s.setBoolean(3, enabled);
		s.executeUpdate();
	}

	public boolean updateTopicByID(long topicID, String name, String description, boolean enabled) throws SQLException {
		PreparedStatement s = getClearStatement("updateTopicByID");
		s.setString(1, name);
		s.setString(2, description);
		s.setBoolean(3, enabled);
		// The ID is bound last because the SQL sets the columns first and filters by ID at the
		// end. The binding order does not match the argument order.
		s.setLong(4, topicID);
		// The returned flag is derived from the update count reported by executeUpdate.
		return intToBoolean(s.executeUpdate());
	}

	public boolean deleteTopicByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("deleteTopicByName");
		s.setString(1, name);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getTopicIDByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("getTopicIDByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getTopicNameByID(final long id) throws SQLException {
		PreparedStatement s = getClearStatement("getTopicNameByID");
		s.setLong(1, id);
		return s.executeQuery();
	}

	public boolean updateTopicIsEnabled(String topic, boolean isEnabled) throws SQLException {
		PreparedStatement s = getClearStatement("updateTopicIsEnabled");
		// The enabled flag is bound before the topic name, the reverse of the argument order.
		s.setBoolean(1, isEnabled);
		s.setString(2, topic);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getTopicByName(final String name) throws SQLException{
		PreparedStatement s = getClearStatement("getTopicByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getTopics(final IFMEIdentity identity, long startIdx, long numResults) throws SQLException {
		if(numResults == 0){
			return emptyResults();
		}
		// The identity is handed to getWhereStatement, which shapes the filtering. Paging is
		// applied there as well.
		final PreparedStatement s = getWhereStatement("getFilteredTopics", startIdx, numResults, identity);
		return s.executeQuery();
	}

	public ResultSet getNumTopics(final IFMEIdentity identity) throws SQLException{
		final PreparedStatement s = getWhereStatement("getNumFilteredTopics", identity);
		return s.executeQuery();
	}

	public ResultSet getTopicsByOwner(final String userName,final long startIdx,final long numResults) throws SQLException {
		if(numResults == 0){
			return emptyResults();
		}
		// The paging is set up before the owner name is bound at position 1, so the limit values
		// must not take position 1.
		final PreparedStatement s = getLimitPreparedStatement("getTopicsByOwner", startIdx, numResults);
		s.setString(1, userName);
		return s.executeQuery();
	}

	public ResultSet getNumTopicsByOwner(final String userName) throws SQLException{
		final PreparedStatement s = getClearStatement("getNumTopicsByOwner");
		s.setString(1, userName);
		return s.executeQuery();
	}

	//********************************************
	// AGGREGATOR table methods
	//********************************************

	public void addAggregator(UUID aggregatorId, UUID automationId, String settings) throws SQLException {
		// addAggregator and addAggregatorTopic each run their own update. Nothing in this class
		// groups them into one transaction.
		final PreparedStatement s = getClearStatement("addAggregator");
		setUuid(s, 1, aggregatorId);
		setUuid(s, 2, automationId);
		s.setString(3, settings);
		s.executeUpdate();
	}

	public void addAggregatorTopic(UUID aggregatorId, long topicId, int direction) throws SQLException {
		final PreparedStatement s = getClearStatement("addAggregatorTopic");
		setUuid(s, 1, aggregatorId);
		s.setLong(2, topicId);
		s.setInt(3, direction);
		s.executeUpdate();
	}

	public ResultSet getAggregator(UUID aggregatorId) throws SQLException {
		final PreparedStatement s = getClearStatement("getAggregator");
		setUuid(s, 1, aggregatorId);
		return s.executeQuery();
	}

	public ResultSet getAggregatorTopics(UUID aggregatorId) throws SQLException {
		final PreparedStatement s = getClearStatement("getAggregatorTopics");
		setUuid(s, 1, aggregatorId);
		return s.executeQuery();
	}

	public List<UUID> getAggregatorIdsByInputTopic(String topic) throws SQLException {
		final PreparedStatement s = getClearStatement("getAggregatorIdsByInputTopic");
		s.setString(1, topic);
		// try-with-resources closes the result set once the IDs are copied out. By contrast, the
		// methods that return a ResultSet leave it open, and the caller must close it.
		try (ResultSet results = s.executeQuery()) {
			return getAggregatorIds(results);
		}
	}

	public List<UUID> getAggregators(UUID automationId) throws SQLException {
		final PreparedStatement s = getClearStatement("getAggregators");
		setUuid(s, 1, automationId);
		try (ResultSet results = s.executeQuery()) {
			return getAggregatorIds(results);
		}
	}

	/**
	 * Reads column 1 of every row as a UUID. An empty result gives an empty list, never null.
	 */
	private List<UUID> getAggregatorIds(ResultSet results) throws SQLException {
		List<UUID> aggregatorIds = new ArrayList<>();
		while (results.next()) {
			aggregatorIds.add(getUuid(results, 1));
		}
		return aggregatorIds;
	}

	public Optional<UUID> getAggregatorIdByCorrelationId(UUID correlationId) throws SQLException {
		final PreparedStatement s = getClearStatement("getAggregatorIdByCorrelationId");
		setUuid(s, 1, correlationId);
		try (ResultSet results = s.executeQuery()) {
			// Only the first row is used. Any further matches are ignored, and no row gives
			// Optional.empty().
			return results.next() ? Optional.of(getUuid(results, 1)) : Optional.empty();
		}
	}

	public void removeAggregators(UUID automationId) throws SQLException {
		final PreparedStatement s = getClearStatement("deleteAggregators");
		setUuid(s, 1, automationId);
		s.executeUpdate();
	}

	public void addActiveAggregate(UUID aggregatorId, UUID correlationId, long topicId, String json) throws SQLException {
		final PreparedStatement s = getClearStatement("addActiveAggregate");
		// The topic ID is bound at position 2, between the two UUIDs, so the binding order differs
		// from the argument order.
		setUuid(s, 1, aggregatorId);
		s.setLong(2, topicId);
		setUuid(s, 3, correlationId);
		s.setString(4, json);
		s.executeUpdate();
	}

	public ResultSet getActiveAggregate(UUID aggregatorId, UUID correlationId) throws SQLException {
		final PreparedStatement s = getClearStatement("getActiveAggregate");
		setUuid(s, 1, aggregatorId);
		setUuid(s, 2, correlationId);
		return s.executeQuery();
	}

	public void removeActiveAggregate(UUID aggregatorId, UUID correlationId) throws SQLException {
		final PreparedStatement s = getClearStatement("deleteActiveAggregate");
		setUuid(s, 1, aggregatorId);
		setUuid(s, 2, correlationId);
		s.executeUpdate();
	}

	public void addActiveAggregateRef(UUID aggregatorId, UUID correlationId, UUID upstreamCorrelationId) throws SQLException {
		final PreparedStatement s = getClearStatement("addActiveAggregateRef");
		setUuid(s, 1, aggregatorId);
		setUuid(s, 2, correlationId);
		setUuid(s, 3, upstreamCorrelationId);
		s.executeUpdate();
	}

	public void removeActiveAggregateRef(UUID aggregatorId, UUID correlationId) throws SQLException {
		final PreparedStatement s = getClearStatement("deleteActiveAggregateRef");
		setUuid(s, 1, aggregatorId);
		setUuid(s, 2, correlationId);
		s.executeUpdate();
	}

	public ResultSet getActiveAggregateRefUpstream(UUID upstreamCorrelationId) throws SQLException {
		final PreparedStatement s = getClearStatement("getActiveAggregateRefUpstream");
		setUuid(s, 1, upstreamCorrelationId);
		return s.executeQuery();
	}

	//********************************************
	// SUBSCRIPTION table methods
	//********************************************

	public void insertSubscription(long subscriberID, String subscriptionName) throws SQLException {
		PreparedStatement s = getClearStatement("insertSubscription");
		s.setLong(1, subscriberID);
		s.setString(2, subscriptionName);
		s.executeUpdate();
	}

	public boolean updateSubscriptionByID(long subscriptionID, long subscriberID, String subscriptionName) throws SQLException {
		PreparedStatement s = getClearStatement("updateSubscriptionByID");
		s.setLong(1, subscriberID);
		s.setString(2, subscriptionName);
		s.setLong(3, subscriptionID);
		return intToBoolean(s.executeUpdate());
	}

	public boolean deleteSubscriptionByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("deleteSubscriptionByName");
		s.setString(1, name);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getSubscriptionIDByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriptionIDByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getNumSubscriptions(final IFMEIdentity identity) throws SQLException{
		final PreparedStatement s = getWhereStatement("getNumSubscriptions", identity);
		return s.executeQuery();
	}

	public ResultSet getSubscriptionByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriptionByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getSubscriptions(final IFMEIdentity identity, long startIdx, long numResults) throws SQLException {
		if(numResults == 0){
			return emptyResults();
		}
		final PreparedStatement s = getWhereStatement("getSubscriptions", startIdx, numResults, identity);
		return s.executeQuery();
	}

	public ResultSet getSubscriptionsByOwner(final String userName,final long startIdx,final long numResults) throws SQLException {
		if(numResults == 0){
			return emptyResults();
		}
		final PreparedStatement s = getLimitPreparedStatement("getSubscriptionsByOwner", startIdx, numResults);
		s.setString(1, userName);
		return s.executeQuery();
	}

	public ResultSet getNumSubscriptionsByOwner(final String userName) throws SQLException{
		final PreparedStatement s = getClearStatement("getNumSubscriptionsByOwner");
		s.setString(1, userName);
		return s.executeQuery();
	}

	public ResultSet getSubscriptionsBySubscriber(final long subscriber, final String user) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriptionsBySubscriber");
		// The user name goes to position 1 and the subscriber ID to position 2, the reverse of the
		// argument order. The count variant below uses the same order.
		s.setString(1, user);
		s.setLong(2, subscriber);
		return s.executeQuery();
	}

	public ResultSet getNumSubscriptionsBySubscriber(final long subscriber, final String userName) throws SQLException {
		PreparedStatement s = getClearStatement("getNumSubscriptionsBySubscriber");
		s.setString(1, userName);
		s.setLong(2, subscriber);
		return s.executeQuery();
	}

	public ResultSet getSubscriptionTopic(long subscriptionID, long topicID, long type) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriptionTopicBySubscriptionAndTopicID");
		s.setLong(1, subscriptionID);
		s.setLong(2, topicID);
		s.setLong(3, type);
		return s.executeQuery();
	}

	public void insertSubscriptionTopic(long subscriptionID, long topicID, long type) throws SQLException {
		PreparedStatement s = getClearStatement("insertSubscriptionTopic");
		s.setLong(1, subscriptionID);
		s.setLong(2, topicID);
		s.setLong(3, type);
		s.executeUpdate();
	}

	public boolean deleteSubscriptionTopicsByID(long subscriptionID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteSubscriptionTopicsByID");
		s.setLong(1, subscriptionID);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getTopicsBySubscriptionID(long subscriptionID) throws SQLException {
		PreparedStatement s = getClearStatement("getTopicsBySubscriptionID");
		s.setLong(1, subscriptionID);
		return s.executeQuery();
	}

	public void insertSubscriptionProp(long subscriptionID, String category, String propname, String propvalue, String propattribs) throws SQLException {
		PreparedStatement s = getClearStatement("insertSubscriptionProp");
		s.setLong(1,subscriptionID);
		s.setString(2, category);
		s.setString(3, propname);
		s.setString(4, propvalue);
		s.setString(5, propattribs);
		s.executeUpdate();
	}

	public boolean deleteSubscriptionPropsByID(long subscriptionID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteSubscriptionPropsByID");
		s.setLong(1, subscriptionID);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getSubscriptionPropsByID(long subscriptionID) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriptionPropsByID");
		s.setLong(1, subscriptionID);
		return s.executeQuery();
	}

	public ResultSet getSubscriptionProps() throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriptionProps");
		return s.executeQuery();
	}
	
	/**
	 * The new value is bound first and the prop ID second, to match the SQL's SET-then-WHERE
	 * order.
	 */
	public boolean updateSubscriptionPropValueByID(String propValue, long subscriptionPropID) throws SQLException {
		PreparedStatement s = getClearStatement("updateSubscriptionPropValueByID");
		s.setString(1, propValue);
		s.setLong(2, subscriptionPropID);
		return intToBoolean(s.executeUpdate());
	}

	//********************************************
	// SUBSCRIBER table methods
	//********************************************

	public void insertSubscriber(String name,String displayName) throws SQLException {
		PreparedStatement s = getClearStatement("insertSubscriber");
		s.setString(1, name);
		s.setString(2, displayName);
		s.executeUpdate();
	}

	public boolean updateSubscriberByID(long subscriberID, String name, String displayName) throws SQLException {
		PreparedStatement s = getClearStatement("updateSubscriberByID");
		s.setString(1, name);
		s.setString(2, displayName);
		s.setLong(3, subscriberID);
		return intToBoolean(s.executeUpdate());
	}

	public boolean deleteSubscriberByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("deleteSubscriberByName");
		s.setString(1, name);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getSubscriberIDByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriberIDByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getNumSubscribers() throws SQLException {
		PreparedStatement s = getClearStatement("getNumSubscribers");
		return s.executeQuery();
	}

	public ResultSet getSubscriberByName(final String name) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriberByName");
		s.setString(1, name);
		return s.executeQuery();
	}

	public ResultSet getSubscriberNameByID(final long subscriberID) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriberNameByID");
		s.setLong(1, subscriberID);
		return s.executeQuery();
	}

	/**
	 * Unlike the topic and subscription listings, subscribers are paged without any identity
	 * filter.
	 */
	public ResultSet getSubscribers(long startIdx, long numResults) throws SQLException {
		if(numResults == 0){
			return emptyResults();
		}
		final PreparedStatement s = getLimitPreparedStatement("getSubscribers", startIdx, numResults);
		return s.executeQuery();
	}

	//********************************************
	// SUBSCRIBERPROP table methods
	//********************************************

	public void insertSubscriberProp(long subscriberID, String category, String propname, String propvalue, String propattribs) throws SQLException {
		PreparedStatement s = getClearStatement("insertSubscriberProp");
		s.setLong(1, subscriberID);
		s.setString(2, category);
		s.setString(3, propname);
		s.setString(4, propvalue);
		s.setString(5, propattribs);
		s.executeUpdate();
	}

	public boolean deleteSubscriberPropsByID(long subscriberID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteSubscriberPropsByID");
		s.setLong(1, subscriberID);
		return intToBoolean(s.executeUpdate());
	}

	public ResultSet getSubscriberPropsByID(long subscriberID) throws SQLException {
		PreparedStatement s = getClearStatement("getSubscriberPropsByID");
		s.setLong(1, subscriberID);
		return s.executeQuery();
	}

    /**
     * The statement used is the subscriptions-by-subscriber query, despite the method name; the
     * subscriber ID is its only parameter.
     */
    public ResultSet getConfigsBySubscriberID(long subscriberID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getSubscriptionsBySubscriberID");
        s.setLong(1, subscriberID);
        return s.executeQuery();
    }

    public ResultSet getSubscriptionsByTopicNameAndSubscriberName(String topicName, String subscriberName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getSubscriptionsByTopicNameAndSubscriberName");
        s.setString(1, topicName);
        s.setString(2, subscriberName);
        return s.executeQuery();
    }

    public ResultSet getSubscribersByTopicName(String topicName, boolean isEnabled) throws SQLException
    {
        PreparedStatement s = getClearStatement("getSubscribersByTopicName");
        s.setString(1, topicName);
        s.setBoolean(2, isEnabled);
        return s.executeQuery();
    }

    public void insertPublication(long publisherID, String publicationName) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertPublication");
        s.setLong(1, publisherID);
        s.setString(2, publicationName);
        s.executeUpdate();
    }

    /**
     * The ID goes last because it binds the WHERE clause after the SET values; swapping these
     * indexes updates the wrong columns or no row.
     */
    public boolean updatePublicationByID(long publicationID, long publisherID, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("updatePublicationByID");
        s.setLong(1, publisherID);
        s.setString(2, name);
        s.setLong(3, publicationID);
        int numRowsUpdated = s.executeUpdate();
        // True when at least one row changed, so false means no publication had this ID.
        return intToBoolean(numRowsUpdated);
    }

    /**
     * Returns false when no publication has this name, which callers can treat as not found.
     */
    public boolean deletePublicationByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("deletePublicationByName");
        s.setString(1, name);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getPublicationIDByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublicationIDByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    /**
     * The identity decides which rows are counted; the helper adds its filter, so nothing is bound
     * here.
     */
    public ResultSet getNumPublications(IFMEIdentity identity) throws SQLException
    {
        PreparedStatement s = getWhereStatement("getNumPublications", identity);
        return s.executeQuery();
    }

    public ResultSet getNumPublicationsByOwner(String userName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumPublicationsByOwner");
        s.setString(1, userName);
        return s.executeQuery();
    }

    public ResultSet getPublicationByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublicationByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    public ResultSet getPublications(IFMEIdentity identity, long startIdx, long numResults) throws SQLException
    {
        // A request for zero rows returns an empty result without reaching the database, since a
        // LIMIT or FETCH of zero is not portable across all drivers. Negative counts still go to
        // the query.
        if (numResults == 0L)
            return emptyResults();

        // The where-statement helper builds the paging and identity filter itself, so this call
        // binds no parameters here; the paging arguments come before the identity, unlike
        // getNumPublications.
        PreparedStatement s = getWhereStatement("getPublications", startIdx, numResults, identity);
        return s.executeQuery();
    }

    public ResultSet getPublicationsByOwner(String userName, long startIdx, long numResults) throws SQLException
    {
        if (numResults == 0L)
            return emptyResults();

        // The paging clause is built into the statement by the helper, which leaves the user name
        // as parameter 1.
        PreparedStatement s = getLimitPreparedStatement("getPublicationsByOwner",
                                                        startIdx, numResults);
        // Parameter indexes count only the placeholders of the named query, not the paging values.
        s.setString(1, userName);
        return s.executeQuery();
    }

    public ResultSet getPublicationsByPublisherID(long publisherID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublicationsByPublisherID");
        s.setLong(1, publisherID);
        return s.executeQuery();
    }

    /**
     * All three values must match; the type takes part in the key, so the same publication and
     * topic may appear once per type.
     */
    public ResultSet getPublicationTopic(long publicationID, long topicID, long type) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublicationTopicByPublicationAndTopicID");
        s.setLong(1, publicationID);
        s.setLong(2, topicID);
        s.setLong(3, type);
        return s.executeQuery();
    }

    public void insertPublicationTopic(long publicationID, long topicID, long type) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertPublicationTopic");
        s.setLong(1, publicationID);
        s.setLong(2, topicID);
        s.setLong(3, type);
        s.executeUpdate();
    }

    /**
     * Removes every topic link of the publication; false when it had none, which is not an error.
     */
    public boolean deletePublicationTopicsByID(long publicationID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deletePublicationTopicsByID");
        s.setLong(1, publicationID);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getTopicsByPublicationID(long publicationID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getTopicsByPublicationID");
        s.setLong(1, publicationID);
        return s.executeQuery();
    }

    /**
     * Properties are added, never merged here: inserting the same name twice stores two rows
     * unless the schema forbids it.
     */
    public void insertPublicationProp(long publicationID, String category, String propname, String propvalue, String propattribs) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertPublicationProp");
        s.setLong(1, publicationID);
        s.setString(2, category);
        s.setString(3, propname);
        s.setString(4, propvalue);
        s.setString(5, propattribs);
        s.executeUpdate();
    }

    /**
     * Deleting all properties and re-inserting them is how a full property set can be replaced;
     * false only means there were none.
     */
    public boolean deletePublicationPropsByID(long publicationID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deletePublicationPropsByID");
        s.setLong(1, publicationID);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getPublicationPropsByID(long publicationID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublicationPropsByID");
        s.setLong(1, publicationID);
        return s.executeQuery();
    }

    public ResultSet getPublicationProps() throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublicationProps");
        return s.executeQuery();
    }

    /**
     * The property row is addressed by its own ID, not by its publication's ID.
     */
    public boolean updatePublicationPropValueByID(String propValue, long publicationPropID) throws SQLException
    {
        PreparedStatement s = getClearStatement("updatePublicationPropValueByID");
        s.setString(1, propValue);
        s.setLong(2, publicationPropID);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public void insertPublisher(String name, String displayName) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertPublisher");
        s.setString(1, name);
        s.setString(2, displayName);
        s.executeUpdate();
    }

    /**
     * As with publications, the ID binds the trailing WHERE parameter after the new values.
     */
    public boolean updatePublisherByID(long publisherID, String name, String displayName) throws SQLException
    {
        PreparedStatement s = getClearStatement("updatePublisherByID");
        s.setString(1, name);
        s.setString(2, displayName);
        s.setLong(3, publisherID);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public boolean deletePublisherByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("deletePublisherByName");
        s.setString(1, name);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getPublisherIDByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublisherIDByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    public ResultSet getNumPublishers() throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumPublishers");
        return s.executeQuery();
    }

    public ResultSet getPublisherByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublisherByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    public ResultSet getPublisherNameByID(long publisherID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublisherNameByID");
        s.setLong(1, publisherID);
        return s.executeQuery();
    }

    /**
     * Zero rows short-circuits to an empty result, matching the other paged queries.
     */
    public ResultSet getPublishers(long startIdx, long numResults) throws SQLException
    {
        if (numResults == 0L)
            return emptyResults();

        PreparedStatement s = getLimitPreparedStatement("getPublishers",
                                                        startIdx, numResults);
        return s.executeQuery();
    }

    public void insertPublisherProp(long publisherID, String category, String propname, String propvalue, String propattribs) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertPublisherProp");
        s.setLong(1, publisherID);
        s.setString(2, category);
        s.setString(3, propname);
        s.setString(4, propvalue);
        s.setString(5, propattribs);
        s.executeUpdate();
    }

    public boolean deletePublisherPropsByID(long publisherID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deletePublisherPropsByID");
        s.setLong(1, publisherID);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getPublisherPropsByID(long publisherID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublisherPropsByID");
        s.setLong(1, publisherID);
        return s.executeQuery();
    }

    /**
     * A row found here means another publisher config property already holds this name and value.
     */
    public ResultSet getPublisherConfigPropDuplicate(String publisherConfigPropName, String publisherConfigPropValue) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublisherConfigPropDuplicate");
        s.setString(1, publisherConfigPropName);
        s.setString(2, publisherConfigPropValue);
        return s.executeQuery();
    }

    /**
     * The ID is bound first so the query can exclude the row being edited from the duplicate
     * check.
     */
    public ResultSet getPublisherConfigPropDuplicateByID(long publisherConfigPropID, String publisherConfigPropName, String publisherConfigPropValue) throws SQLException
    {
        PreparedStatement s = getClearStatement("getPublisherConfigPropDuplicateByID");
        s.setLong(1, publisherConfigPropID);
        s.setString(2, publisherConfigPropName);
        s.setString(3, publisherConfigPropValue);
        return s.executeQuery();
    }

    /**
     * The UUID is bound through setUuid so the column gets the same form in every tracker query;
     * the lookups below must bind it the same way or they will not match.
     */
    public void insertNotifReqTracker(UUID requestID, String subscriberNameOrAggregateID, String subscriptionStatus) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertNotifReqTracker");
        setUuid(s, 1, requestID);
        s.setString(2, subscriberNameOrAggregateID);
        s.setString(3, subscriptionStatus);
        s.executeUpdate();
    }

    public boolean deleteNotifReqTrackerByID(UUID requestID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteNotifReqTrackerByID");
        setUuid(s, 1, requestID);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getNotifReqTrackerByID(UUID requestID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getNotifReqTrackerByID");
        setUuid(s, 1, requestID);
        return s.executeQuery();
    }

    /**
     * The pair of request ID and subscriber name or aggregate ID picks one tracker row per
     * recipient of a request.
     */
    public ResultSet getNotifReqTrackerBySubAggID(UUID requestID, String subscriberNameOrAggregateID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getNotifReqTrackerBySubAggID");
        setUuid(s, 1, requestID);
        s.setString(2, subscriberNameOrAggregateID);
        return s.executeQuery();
    }

    /**
     * The new status is parameter 1 and the two key values follow, matching SET before WHERE.
     */
    public boolean updateNotifReqTrackerStatusBySubAggID(String subscriptionStatus, UUID requestID, String subscriberNameOrAggregateID) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateNotifReqTrackerStatusBySubAggID");
        s.setString(1, subscriptionStatus);
        setUuid(s, 2, requestID);
        s.setString(3, subscriberNameOrAggregateID);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public ResultSet getNumNotificationsGroupedByType() throws SQLException
    {
        // This one call fetches the statement straight from the connection instead of through
        // getClearStatement, so parameters left over from an earlier use are not reset here; the
        // query binds none.
        PreparedStatement s = fmeDBConnection_.getPreparedStatement("getNumNotificationsGroupedByType");
        return s.executeQuery();
    }

    /**
     * The finish time goes through setTimestamp, which turns the Date into a database timestamp.
     */
    public void insertCompletedSystemEvent(Date finished, String name, String msgHeader, String msgBody) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertCompletedSystemEvent");
        setTimestamp(s, 1, finished);
        s.setString(2, name);
        s.setString(3, msgHeader);
        s.setString(4, msgBody);
        s.executeUpdate();
    }

    /**
     * Zero rows returns an empty result before any statement is prepared.
     */
    public ResultSet getCompletedSystemEvents(long startIdx, long numResults) throws SQLException
    {
        if (numResults == 0L)
            return emptyResults();

        PreparedStatement s = getLimitPreparedStatement("getCompletedSystemEvents",
                                                        startIdx, numResults);
        return s.executeQuery();
    }

    /**
     * The name filter is the only bound parameter; the paging values live in the statement text.
     */
    public ResultSet getCompletedSystemEventsByName(String filterEventName, long startIdx, long numResults) throws SQLException
    {
        if (numResults == 0L)
            return emptyResults();

        PreparedStatement s = getLimitPreparedStatement("getCompletedSystemEventsByName",
                                                        startIdx, numResults);
        s.setString(1, filterEventName);
        return s.executeQuery();
    }

    public ResultSet getNumCompletedSystemEvents() throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumCompletedSystemEvents");
        return s.executeQuery();
    }

    public ResultSet getNumCompletedSystemEventsByName(String filterEventName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumCompletedSystemEventsByName");
        s.setString(1, filterEventName);
        return s.executeQuery();
    }

    public boolean deleteCompletedSystemEventByID(long systemEventID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteCompletedSystemEventByID");
        s.setLong(1, systemEventID);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    /**
     * Clears the whole table; false only when it was already empty.
     */
    public boolean deleteAllCompletedSystemEvents() throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteAllCompletedSystemEvents");
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public boolean deleteCompletedSystemEventsByDate(Date dateFinished) throws SQLException
    {
        // A null date binds SQL NULL typed as TIMESTAMP, because setTimestamp alone gives the
        // driver no column type for a null; the conversion keeps millisecond precision from
        // Date.getTime().
        Timestamp dbDateFinished = (dateFinished == null ? null : new Timestamp(dateFinished.getTime()));

        PreparedStatement s = getClearStatement("deleteCompletedSystemEventsByDate");
        if (dbDateFinished != null) {
            s.setTimestamp(1, dbDateFinished);
        }
        else {
            // Under standard SQL comparison a NULL parameter matches no row, so a null date
            // normally deletes nothing and the method returns false.
            s.setNull(1, Types.TIMESTAMP);
        }
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    /**
     * The topic ID links the event config to the topic its notifications are published on.
     */
    public void insertSystemEventConfig(String name, String title, String description, boolean isEnabled, boolean isSendEmail, long topicID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertSystemEventConfig");
        s.setString(1, name);
        s.setString(2, title);
        s.setString(3, description);
        s.setBoolean(4, isEnabled);
        s.setBoolean(5, isSendEmail);
        s.setLong(6, topicID);
        s.executeUpdate();
    }

    /**
     * The name is the key and binds last, in the WHERE clause; the name itself cannot be changed
     * through this method.
     */
    public boolean updateSystemEventConfigByName(String name, String title, String description, boolean isEnabled, boolean isSendEmail, long topicID) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateSystemEventConfigByName");
        s.setString(1, title);
        s.setString(2, description);
        s.setBoolean(3, isEnabled);
        s.setBoolean(4, isSendEmail);
        s.setLong(5, topicID);
        s.setString(6, name);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public ResultSet getSystemEventConfigs(long startIdx, long numResults) throws SQLException
    {
        if (numResults == 0L)
            return emptyResults();

        PreparedStatement s = getLimitPreparedStatement("getSystemEventConfigs",
                                                        startIdx, numResults);
        return s.executeQuery();
    }

    public ResultSet getSystemEventConfigByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getSystemEventConfigByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    public ResultSet getNumSystemEventConfigs() throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumSystemEventConfigs");
        return s.executeQuery();
    }

    /**
     * Changes only the enabled flag; false when no config has this name.
     */
    public boolean updateSystemEventConfigIsEnabled(String name, boolean isEnabled) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateSystemEventConfigIsEnabled");
        s.setBoolean(1, isEnabled);
        s.setString(2, name);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public ResultSet getSystemEventConfigPropsByID(long systemEventConfigID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getSystemEventConfigPropsByID");
        s.setLong(1, systemEventConfigID);
        return s.executeQuery();
    }

    public ResultSet getSystemEventConfigPropsByIDAndCategory(long systemEventConfigID, String category) throws SQLException
    {
        PreparedStatement s = getClearStatement("getSystemEventConfigPropsByIDAndCategory");
        s.setLong(1, systemEventConfigID);
        s.setString(2, category);
        return s.executeQuery();
    }

    /**
     * Unlike the other property inserts this one reports success, true when a row was written.
     */
    public boolean insertSystemEventConfigProp(long systemEventConfigID, String propCategory, String propName, String propValue, String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertSystemEventConfigProp");
        s.setLong(1, systemEventConfigID);
        s.setString(2, propCategory);
        s.setString(3, propName);
        s.setString(4, propValue);
        s.setString(5, propAttribs);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public boolean deleteSystemEventConfigPropsByID(long systemEventConfigID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteSystemEventConfigPropsByID");
        s.setLong(1, systemEventConfigID);
        int numRowsDeleted = s.executeUpdate();
        return intToBoolean(numRowsDeleted);
    }

    public ResultSet getDefaultDeployment() throws SQLException
    {
        PreparedStatement s = getClearStatement("getDefaultDeployment");
        return s.executeQuery();
    }

    public ResultSet getRegisteredNodeByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getRegisteredNodeByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    public ResultSet getNodeByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getNodeByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    public ResultSet getAllRegisteredNodes() throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllRegisteredNodes");
        return s.executeQuery();
    }

    public ResultSet getAllNodes() throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllNodes");
        return s.executeQuery();
    }

    public ResultSet getNumRegisteredNodes() throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumRegisteredNodes");
        return s.executeQuery();
    }

    public ResultSet getNumNodes() throws SQLException
    {
        PreparedStatement s = getClearStatement("getNumNodes");
        return s.executeQuery();
    }

    /**
     * Version and both ports are stored as given; no range check is made here.
     */
    public boolean insertNode(String name, String description, String host, int coreadminport, int engineadminport, int version) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertNode");
        s.setString(1, name);
        s.setString(2, description);
        s.setString(3, host);
        s.setInt(4, coreadminport);
        s.setInt(5, engineadminport);
        s.setInt(6, version);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public boolean deleteNodeByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteNodeByName");
        s.setString(1, name);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    /**
     * Registration is the link between a deployment and a node, so one node row may be registered
     * with several deployments.
     */
    public boolean insertRegisteredNode(long deployment_id, long node_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertRegisteredNode");
        s.setLong(1, deployment_id);
        s.setLong(2, node_id);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    /**
     * Removes only the link; the node row itself stays and is deleted by name elsewhere.
     */
    public boolean deleteRegisteredNode(long deployment_id, long node_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteRegisteredNode");
        s.setLong(1, deployment_id);
        s.setLong(2, node_id);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    /**
     * Start and stop orders are stored separately, so a process can start early yet stop late;
     * this method does not check them.
     */
    public boolean insertProcessConfig(long node_id, String name, String description, String type, String execparams, String monitoringparams, String startcommand, String stopcommand, int startorder, int stoporder, int version) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProcessConfig");
        s.setLong(1, node_id);
        s.setString(2, name);
        s.setString(3, description);
        s.setString(4, type);
        s.setString(5, execparams);
        s.setString(6, monitoringparams);
        s.setString(7, startcommand);
        s.setString(8, stopcommand);
        s.setInt(9, startorder);
        s.setInt(10, stoporder);
        s.setInt(11, version);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    /**
     * Process names are scoped by node, so the node ID is needed to pick the right row.
     */
    public boolean deleteProcessConfigByName(long node_id, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProcessConfigByName");
        s.setLong(1, node_id);
        s.setString(2, name);
        int numRowsUpdated = s.executeUpdate();
        return intToBoolean(numRowsUpdated);
    }

    public ResultSet getAllProcessConfigs(long node_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllProcessConfigs");
        s.setLong(1, node_id);
        return s.executeQuery();
    }

    public ResultSet getAllProcessConfigsByType(long node_id,
                                                String type)
        throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllProcessConfigsByType");
        s.setLong(1, node_id);
        s.setString(2, type);
        return s.executeQuery();
    }

    public ResultSet getProcessConfigByName(long node_id, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProcessConfigByName");
        s.setLong(1, node_id);
        s.setString(2, name);
        return s.executeQuery();
    }

    public ResultSet getAllCleanupTasks() throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllCleanupTasks");
        return s.executeQuery();
    }

    /**
     * A cleanup task is keyed by category and name together; the same name may exist under several
     * categories.
     */
    public ResultSet getCleanupTask(String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getCleanupTaskByName");
        s.setString(1, category);
        s.setString(2, name);
        return s.executeQuery();
    }

    public ResultSet getCleanupTaskIDByName(String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getCleanupTaskIDByName");
        s.setString(1, category);
        s.setString(2, name);
        return s.executeQuery();
    }

    /**
     * The maximum age is stored as a plain number, with no unit conversion here; the type value is
     * also passed through unchanged.
     */
    public void insertCleanupTask(String category, String name,
                                  String description, boolean is_enabled,
                                  String sourcelocator, String destlocator,
                                  String filefilter, long maxage,
                                  boolean compressfiles, long type) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertCleanupTask");
        s.setString(1, category);
        s.setString(2, name);
        s.setString(3, description);
        s.setBoolean(4, is_enabled);
        s.setString(5, sourcelocator);
        s.setString(6, destlocator);
        s.setString(7, filefilter);
        s.setLong(8, maxage);
        s.setBoolean(9, compressfiles);
        s.setLong(10, type);
        s.executeUpdate();
    }

        
    /**
     * Rows are matched on category and name, bound at 9 and 10 after the eight SET values, so a
     * task cannot be renamed or moved to another category through this method. If no row matches,
     * the update affects nothing and, since the count is discarded, the caller is not told.
     */
    public void updateCleanupTask( String category, String name, String description, boolean is_enabled,
    		String sourcelocator, String destlocator, String filefilter, long maxage, boolean compressfiles,
    		long type ) throws SQLException
	{
    	PreparedStatement s = getClearStatement( "updateCleanupTaskByName" );
    	s.setString(1, description); 
    	s.setBoolean(2, is_enabled); 
    	s.setString(3, sourcelocator); 
    	s.setString(4, destlocator);
    	s.setString(5, filefilter);
    	s.setLong(6, maxage); 
    	s.setBoolean(7, compressfiles);
    	s.setLong(8, type); 
    	s.setString(9, category); 
    	s.setString(10, name); 
    	s.executeUpdate();
    }
    
    public boolean deleteCleanupTask( String category, String name )  throws SQLException
    {
		PreparedStatement s = getClearStatement("deleteCleanupTaskByName");
		s.setString( 1, category );
		s.setString( 2, name );
		// intToBoolean turns the affected row count into the result, so false means no task had
		// that category and name, not that an error occurred; database errors still surface as
		// SQLException.
		return intToBoolean( s.executeUpdate() );	
    }

    public ResultSet getCleanupConfig() throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getCleanupConfig" );
    	return s.executeQuery();
    }
    
    /**
     * All ten thresholds are written in one statement, so the stored configuration is replaced as
     * a whole rather than field by field. The warning and critical operators are stored as their
     * toString text, so a getter returning null makes this throw before anything is executed.
     */
    public boolean updateCleanupConfig( IFMECleanupConfig config ) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "updateCleanupConfig" );
    	s.setLong( 1, config.getWatchInterval() );
    	s.setLong( 2, config.getTaskInterval() );
    	s.setString( 3, config.getWarningNotificationTopic() );
    	s.setLong( 4, config.getWarningMinDiskSizeGigabyte() );
    	s.setLong( 5, config.getWarningMinDiskSizePercent() );
    	// The operator is kept as text; whoever reads getCleanupConfig has to parse the same
    	// string form back.
    	s.setString( 6, config.getWarningOp().toString() );
    	s.setString( 7, config.getCriticalNotificationTopic() );
    	s.setLong( 8, config.getCriticalMinDiskSizeGigabyte() );
    	s.setLong( 9, config.getCriticalMinDiskSizePercent() );
    	s.setString( 10, config.getCriticalOp().toString() );
    	return intToBoolean( s.executeUpdate() );
    }


	public ResultSet getAllSharedResourceTypes() throws SQLException
	{
		PreparedStatement s = getClearStatement( "getAllSharedResourceTypes" );
		return s.executeQuery();
	}

	/**
	 * Yields at most the matching type row(s); the caller has to check for an empty result itself.
	 */
	public ResultSet getSharedResourceTypeIDByName( String type ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceTypeIDByName" );
		s.setString( 1, type );
		return s.executeQuery();
	}

	public boolean insertSharedResource( long sharedrestype_id, String name, 
			String display_name, String description, boolean is_migratable, boolean is_updatable ) 
		throws SQLException
	{
		PreparedStatement s = getClearStatement( "insertSharedResource" );
		s.setLong( 1, sharedrestype_id );
		s.setString( 2, name );
		s.setString( 3, display_name );
		s.setString( 4, description );
		s.setBoolean( 5, is_migratable );
		s.setBoolean( 6, is_updatable );
		return intToBoolean( s.executeUpdate() );
	}

	public boolean updateSharedResource( long sharedrestype_id, String name, 
			String display_name, String description, boolean is_migratable, boolean is_updatable ) 
		throws SQLException
	{
		// Parameter order follows the named statement, not this method's signature: the SQL text
		// sets columns first and puts the WHERE key last, so name binds at index 6 and index 2 is
		// display_name. The same pattern holds in updateCleanupTask, updateProject and the
		// updateProjectIcon overloads; reordering the setters without changing the statement text
		// silently writes values into the wrong columns.
		PreparedStatement s = getClearStatement( "updateSharedResourceByName" );
		
		/* Update statement does not include name! */

		s.setLong( 1, sharedrestype_id );
		s.setString( 2, display_name );
		s.setString( 3, description );
		s.setBoolean( 4, is_migratable );
		s.setBoolean( 5, is_updatable );
		// The WHERE key is bound last, after every SET value.
		s.setString( 6, name ); /* And this string (name) is used in where  */

		return intToBoolean( s.executeUpdate() );
	}

	public boolean deleteSharedResource( String name ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "deleteSharedResourceByName" );
		s.setString( 1, name );
		return intToBoolean( s.executeUpdate() );
	}

	public ResultSet getSharedResourceByName( String name ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceByName" );
		s.setString( 1, name );
		return s.executeQuery();
	}
	
	public ResultSet getSharedResourceTypeByResourceName( String resourceName ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceTypeByResourceName" );
		s.setString( 1, resourceName );
		return s.executeQuery();
	}

	public ResultSet getSharedResourceIDByName( String name ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceIDByName" );
		s.setString( 1,  name );
		return s.executeQuery();
	}
	
	public ResultSet getSharedResourceMacroDefsByType( String srType ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceMacroDefsByType" );
		s.setString( 1,srType );
		return s.executeQuery();
	}

	public ResultSet getAllSharedResources() throws SQLException
	{
		PreparedStatement s = getClearStatement( "getAllSharedResources" );
		return s.executeQuery();
	}

	public ResultSet getSharedResources( IFMEIdentity identity,  long startIdx, long numResults) throws SQLException
	{
		// A request for zero rows returns an empty result without touching the database, because
		// the limit helpers are only reached with a nonzero count. A negative count is not caught
		// here and is passed through to the statement.
		if ( numResults == 0 ) {
			return emptyResults();
		}

		// The WHERE clause built from the identity restricts which shared resources are visible,
		// and startIdx and numResults page through that filtered set. The counting query at
		// getNumSharedResources uses the same identity so that totals match the pages.
		PreparedStatement s = getWhereStatement( "getSharedResources", startIdx, numResults, identity );
		return s.executeQuery();
	}
	
 	public ResultSet getNumSharedResources(IFMEIdentity identity) throws SQLException
	{
		PreparedStatement s = getWhereStatement( "getNumSharedResources", identity );
		return s.executeQuery();
	}
    
    public ResultSet getSharedResourcesByOwner( String userName, long startIdx, long numResults ) throws SQLException
    {
		if ( numResults == 0 ) {
			return emptyResults();
		}

		// The owner is bound after the limit statement is prepared, at index 1, so the statement
		// text must place the owner parameter before any paging parameters the helper binds.
		PreparedStatement s = getLimitPreparedStatement( "getSharedResourcesByOwner", startIdx, numResults );
    	s.setString(  1, userName );
    	return s.executeQuery();
    }
    
	public ResultSet getNumSharedResourcesByOwner( String userName ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getNumSharedResourcesByOwner" );
		s.setString( 1, userName );
		return s.executeQuery();
	}
		
	/**
	 * The row count is discarded, so the caller only learns of a failure through SQLException.
	 */
	public void insertSharedResourceProp( long sharedResourceID, String category, 
			String propname, String propvalue, String propattribs ) 
		throws SQLException
	{
		PreparedStatement s = getClearStatement( "insertSharedResourceProp" );
		s.setLong( 1, sharedResourceID );
		s.setString( 2, category );
		s.setString( 3, propname );
		s.setString( 4, propvalue );
		s.setString( 5, propattribs );
		
		s.executeUpdate();
	}

	/**
	 * Returns false both when the resource has no properties and when the id does not exist; the
	 * two cases cannot be told apart.
	 */
	public boolean deleteSharedResourcePropsByID( long sharedResourceID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "deleteSharedResourcePropsByID" );
		s.setLong( 1, sharedResourceID );
		return intToBoolean( s.executeUpdate() );
	}
	
	public ResultSet getSharedResourcePropsByID( long sharedResourceID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourcePropsByID" );
		s.setLong( 1, sharedResourceID );
		return s.executeQuery();
	}

	public ResultSet getAllSharedResourceProps() throws SQLException
	{
		PreparedStatement s = getClearStatement( "getAllSharedResourceProps" );
		return s.executeQuery();
	}

	/**
	 * Keyed by the property's own id, not the resource id; the property id is bound second.
	 */
	public void updateSharedResourcePropValueByID( String propValue, long propID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "updateSharedResourcePropValueByID" );
		s.setString( 1, propValue );
		s.setLong( 2, propID );
		s.executeUpdate();
	}
	

      	
    public ResultSet getProjectsAll( IFMEIdentity identity ) throws SQLException
  	{	
      	PreparedStatement s = getWhereStatement( "getProjectsAll", identity );
      	return s.executeQuery();
  	}
          
     public ResultSet getProjectsAllWithLimit(  IFMEIdentity ident, long startIdx, long numresults ) throws SQLException
   	 {	
    	 if ( numresults == 0 ) {
    		 return emptyResults();
    	 }

    	 // Paging is applied over the identity-filtered project set; getNumProjects uses the same
    	 // filtered count so page totals line up.
    	 PreparedStatement s = getWhereStatement( "getFilteredProjects", startIdx, numresults, ident );    			 
      		return s.executeQuery();  
      	
    }
    
    public ResultSet getProjectsByOwner( String owner) throws SQLException
    {	
    	PreparedStatement s = getClearStatement( "getProjectsByOwner" );
    	s.setString( 1, owner );
       	return s.executeQuery();
    }
    
    public ResultSet getProjectsByOwnerWithLimit( String owner, long startIdx, long numResults ) throws SQLException
    {  
    	if ( numResults == 0 ) {
    		return emptyResults();
    	}

    	// Here the owner is handed to the limit helper as a bind value, while
    	// getSharedResourcesByOwner sets it afterwards at index 1; both forms assume the owner is
    	// the first placeholder.
    	PreparedStatement s = getLimitPreparedStatement( "getProjectsByOwnerWithLimit", startIdx, numResults, owner );
       	return s.executeQuery();
    }
    
    public ResultSet getRecentProjectsByUser(String userName) throws SQLException
  	{	
      	// userName fills two placeholders in the statement, so the same user is matched in two
      	// places; both arguments must stay identical and in this order.
      	PreparedStatement s = getClearStatement( "getRecentProjectsByUser", userName, userName );
      	return s.executeQuery();
  	}

  	public ResultSet getRecentProjectsByUserWithLimit( String userName, long startIdx, long numResults ) throws SQLException
   	{	
    	if ( numResults == 0 ) {
    		return emptyResults();
    	}

    	// Besides the paging values, userName is passed twice for the two placeholders in the
    	// statement, matching getRecentProjectsByUser.
    	PreparedStatement s = getLimitPreparedStatement( "getRecentProjectsByUserWithLimit", startIdx, numResults, 
    			userName, userName );
    	return s.executeQuery();
   	}
    
    
    public ResultSet getProjectByName( String name ) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getProjectByName" );
    	s.setString( 1, name );
    	return s.executeQuery();
    }
    

   	public ResultSet getProjectByID( UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectByID" );
		setUuid( s, 1, id );
		return s.executeQuery();
	}
    

    public ResultSet getNumProjects(IFMEIdentity  identity) throws SQLException
    {	
        // Counts through the filtered statement rather than counting all projects, so the total
        // reflects only what this identity may see.
        PreparedStatement s = getWhereStatement( "getNumFilteredProjects", identity );
        return s.executeQuery();
    }
    	
    public ResultSet getNumProjectsByOwner( String owner) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getNumProjectsByOwner" );
    	s.setString( 1, owner ); 
    	return s.executeQuery();
    }
    
    public ResultSet getNumProjectsByUser(String userName) throws SQLException
	{	
    	// The same value fills both placeholders, mirroring getRecentProjectsByUser so that the
    	// count agrees with the listed projects.
    	PreparedStatement s = getClearStatement( "getNumProjectsByUser", userName, userName );
    	return s.executeQuery();
	}
    
    public boolean insertProject( UUID projectID, String name, String uid, String hubPublisherUid, String description, String readme, 
            String version, Date lastsavedate, UUID userID ) throws SQLException
    {
    	// The project id is bound twice: once through setUuid at 1 and once as its string form at
    	// 2, so the statement stores both representations. Both must come from the same projectID
    	// or the row disagrees with itself.
    	PreparedStatement s = getClearStatement( "insertProject" );
    	setUuid( s, 1, projectID );
    	s.setString( 2, projectID.toString() );
    	s.setString( 3, name );
    	s.setString( 4, uid );
    	s.setString( 5, hubPublisherUid );
    	s.setString( 6, description );
    	s.setString( 7, readme );
    	s.setString( 8, version );
    	setTimestamp( s, 9, lastsavedate );
    	setUuid( s, 10, userID );
    	return intToBoolean( s.executeUpdate() );
    }
    
    
  	/**
  	 * projectID is the WHERE key and is bound last at 9; the id itself is never updated. Returns
  	 * false when no project has that id.
  	 */
  	public boolean updateProject( UUID projectID, String name, String uid, String hubPublisherUid, String description, String readme, 
	        String version, Date lastsavedate, UUID userID ) throws SQLException
	{
  		PreparedStatement s = getClearStatement( "updateProject" );
  		s.setString( 1, name );
  		s.setString( 2, uid );
  		s.setString( 3, hubPublisherUid );
  		s.setString( 4, description );
  		s.setString( 5, readme );
  		s.setString( 6, version );
  		setTimestamp( s, 7, lastsavedate );
  		setUuid( s, 8, userID );
  		setUuid( s, 9, projectID );
    	return intToBoolean( s.executeUpdate() );
	}

  	public boolean deleteProjectByName(String name) throws SQLException 
  	{
  		PreparedStatement s = getClearStatement( "deleteProjectByName" );
  		s.setString(  1, name );
  		return intToBoolean( s.executeUpdate() );
  	}

  	public ResultSet getProjectNameByID(UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectNameByID" );
		setUuid( s, 1, id );
		return s.executeQuery();
	}
  	
  	public ResultSet getProjectIDByName(String name) throws SQLException
  	{
  		PreparedStatement s = getClearStatement( "getProjectIDByName" );
  		s.setString( 1, name );
  		return s.executeQuery();
  	}

  	public ResultSet getProjectIcon(String name) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getProjectIcon" );
    	s.setString( 1, name );
    	return s.executeQuery();
    }

    public boolean updateProjectIcon( String name, byte[] icon ) throws SQLException
    {
    	// The icon bytes come first and the project name is the key bound at 2; false means no
    	// project has that name.
    	PreparedStatement s = getClearStatement( "updateProjectIcon" );
    	s.setBytes(  1, icon );
    	s.setString(  2, name ); 
    	return intToBoolean( s.executeUpdate() );
    }
    
    /**
     * Keyed by UUID rather than by name; the affected row count is ignored, so a missing project
     * goes unnoticed.
     */
    public void updateProjectIcon( UUID id, byte[] icon) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "updateProjectIconByID" );
    	s.setBytes( 1, icon );
    	setUuid( s, 2, id );
    	s.executeUpdate();
    }
    
    public boolean deleteProjectIcon(String name) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "deleteProjectIcon" );
    	s.setString( 1, name );
    	return intToBoolean( s.executeUpdate() );
    }

    public boolean insertProjectSubProject(UUID projectID, UUID subProjectID) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "insertProjectSubProject" );
    	setUuid( s, 1, projectID );
    	setUuid( s, 2, subProjectID );
    	return intToBoolean( s.executeUpdate() );
    }
    
    public ResultSet getProjectSubProjectIDs(UUID projectID) throws SQLException
    {
       	PreparedStatement s = getClearStatement("getProjectSubProjectIDs");
    	setUuid( s, 1, projectID );
    	return s.executeQuery();
    }
    
    
    /**
     * Removes the links where projectID is the parent project; deleteSubProjectsByID takes the id of
     * the child instead. The two are not interchangeable.
     */
    public boolean deleteProjectSubProjects(UUID projectID) throws SQLException
    {
       	PreparedStatement s = getClearStatement("deleteProjectSubProjects");
    	setUuid( s, 1, projectID );
    	return intToBoolean( s.executeUpdate() );   
   }
    
    /**
     * Takes a subproject id, so one call can remove that child from every parent that lists it.
     */
    public boolean deleteSubProjectsByID(UUID subprojectID) throws SQLException
    {
       	PreparedStatement s = getClearStatement("deleteSubProjectsByID");
    	setUuid( s, 1, subprojectID );
    	return intToBoolean( s.executeUpdate() );      			
    }
    
    public boolean insertProjectRepo(UUID project_id, long repo_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectRepo");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, repo_id );         
    	return intToBoolean( s.executeUpdate() );
    }
      		    	
    public ResultSet getProjectRepos(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectRepos");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
    }

    public boolean deleteProjectRepos(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteProjectRepos");
    	setUuid(  s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
    }

    public boolean insertProjectRepoItem( UUID project_id, long item_id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "insertProjectRepoItem" );
    	setUuid( s, 1, project_id );
    	s.setLong( 2, item_id );         
    	return intToBoolean( s.executeUpdate() );
    }
      		    	
    public ResultSet getProjectRepoItems(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectRepoItems");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }

    public boolean deleteProjectRepoItems(UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement("deleteProjectRepoItems");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }
    
    public boolean  insertProjectSchedule(UUID project_id, UUID schedule_id ) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectSchedule");
    	setUuid( s, 1, project_id );
    	setUuid( s, 2, schedule_id );         
    	return intToBoolean( s.executeUpdate() );
      	
    }

    public ResultSet getProjectSchedules(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectSchedules");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
     }

    public boolean deleteProjectSchedules(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectSchedules");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
      		    	
    }
    
    public boolean insertProjectTopic(UUID project_id, long topic_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("insertProjectTopic");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, topic_id );         
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectTopics(UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement("getProjectTopics");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }

    public boolean deleteProjectTopics(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectTopics");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }
    
    public boolean insertProjectSubscription( UUID project_id, long topic_id ) throws SQLException
    {
    	PreparedStatement s =  getClearStatement("insertProjectSubscription");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, topic_id );         
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectSubscriptions(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("getProjectSubscriptions");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }

    public boolean deleteProjectSubscriptions(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectSubscriptions");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }

    public boolean insertProjectPublication( UUID project_id, long topic_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("insertProjectPublication");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, topic_id );         
    	return intToBoolean( s.executeUpdate() );
    }
 
    public ResultSet getProjectPublications(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("getProjectPublications");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }
 
    public boolean deleteProjectPublications(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectPublications");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }

    public boolean insertProjectSharedResource(UUID project_id, long sharedres_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("insertProjectSharedResource");
    	setUuid( s, 1, project_id );
    	s.setLong(  2, sharedres_id );         
    	return intToBoolean( s.executeUpdate() );
    }
 
    public ResultSet getProjectSharedResources(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("getProjectSharedResources");
    	setUuid(  s, 1, project_id );
    	return s.executeQuery();
   }
 
    public boolean deleteProjectSharedResources(UUID project_id) throws SQLException
    {
    	PreparedStatement s =  getClearStatement("deleteProjectSharedResources");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }

     /**
      * Unlike insertProjectSharedResource, this also records a path, so one project and resource
      * pair can carry a path entry as well as the plain link.
      */
     public boolean insertProjectSharedResourcePath( UUID project_id, long sharedres_id, String path ) 
    		throws SQLException
    {
    	 PreparedStatement s = getClearStatement( "insertProjectSharedResourcePath" );
    	setUuid( s, 1, project_id );
    	s.setLong( 2, sharedres_id );    
    	s.setString( 3, path );
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectSharedResourcePaths(UUID project_id) throws SQLException
    {
    	 PreparedStatement s = getClearStatement( "getProjectSharedResourcePaths" );
    	 setUuid( s, 1, project_id );
    	 return s.executeQuery();
   }
    
    public boolean deleteProjectSharedResourcePaths(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "deleteProjectSharedResourcePaths" );
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );    	
    }

	public boolean insertProjectCleanupTask( UUID projectID, long cleanup_id ) throws SQLException 
	{
		PreparedStatement s = getClearStatement( "insertProjectCleanupTask" );
		setUuid( s, 1, projectID );
		s.setLong( 2, cleanup_id );
		return intToBoolean( s.executeUpdate() );
	}

	public ResultSet getProjectCleanupTasks( UUID projectID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectCleanupTasks" );
		setUuid( s, 1, projectID );
		return s.executeQuery();
	}

	public boolean deleteProjectCleanupTasks( UUID projectID ) throws SQLException 
	{
		PreparedStatement s = getClearStatement( "deleteProjectCleanupTasks" );
		setUuid( s, 1, projectID );
		return intToBoolean( s.executeUpdate() );		
	}
	
	public boolean insertProjectNamedConnection( UUID projectID, long namedconnection_id ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "insertProjectNamedConnection" );
		setUuid( s, 1, projectID );
		s.setLong( 2, namedconnection_id );
		return intToBoolean( s.executeUpdate() );		
	}

	public ResultSet getProjectNamedConnections( UUID projectID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectNamedConnections" );
		setUuid( s, 1, projectID );
		return s.executeQuery();
	}

	public boolean deleteProjectNamedConnections(  UUID projectID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "deleteProjectNamedConnections" );
		setUuid(  s, 1, projectID );
		return intToBoolean( s.executeUpdate() );
	}

	public boolean insertProjectUserAccount(  UUID project_id, UUID useraccount_id ) throws SQLException
	{
        PreparedStatement s = getClearStatement( "insertProjectUserAccount" );
    	setUuid( s, 1, project_id );
    	setUuid( s, 2, useraccount_id );       
    	return intToBoolean( s.executeUpdate() );
    }
	
	public ResultSet getProjectUserAccounts( UUID project_id ) throws SQLException
	{
       	PreparedStatement s = getClearStatement( "getProjectUserAccounts" );
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
	}
  	  
    public boolean deleteProjectUserAccounts( UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement( "deleteProjectUserAccounts" );
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }
    
    public boolean insertProjectUserToken( UUID project_id, UUID token_id ) throws SQLException
    {
      	PreparedStatement s = getClearStatement( "insertProjectUserToken" );
    	setUuid( s, 1, project_id );
    	setUuid( s, 2, token_id );   
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectUserTokens(UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement( "getProjectUserTokens" );
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }
      	

    /**
     * Delete all user tokens granted to a FME Server project.
     * @param projectID The ID of the project to delete the tokens from.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectUserTokens(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectUserTokens");
        setUuid(s, 1, projectID);
        // The update count from executeUpdate is turned into the boolean result; a project with no
        // tokens affects zero rows.
        return intToBoolean(s.executeUpdate());
    }


    /**
     * Insert a role associated with a FME Server project.
     * @param projectID The ID of the project to associate the role with.
     * @param roleID The ID of the FME Server secure role to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectRole(UUID projectID, UUID roleID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectRole");
        setUuid(s, 1, projectID);
        setUuid(s, 2, roleID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all FME Server secure role IDs associated with a FME Server project.
     * @param projectID The ID of the project to obtain the roles for.
     *
     * @return The query results containing the FME Server secure role IDs.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectRoles(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectRoles");
        setUuid(s, 1, projectID);
        // The caller owns the returned ResultSet and must close it; the same applies to every
        // getter here that returns executeQuery directly.
        return s.executeQuery(); // Returns a native ResultSet
    }


    /**
     * Delete the roles associated with a FME Server project.
     * @param projectID The ID of the project to remove the roles from.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectRoles(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectRoles");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }


    /**
     * Insert an automation associated with a FME Server project.
     * @param projectID The ID of the project to associate the automation with.
     * @param automationID The ID of the FME Server automation to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectAutomation(UUID projectID, UUID automationID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectAutomation");
        setUuid(s, 1, projectID);
        setUuid(s, 2, automationID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all FME Server automation ids associated with a FME Server project.
     * @param projectID The ID of the project to obtain the automation ids for.
     *
     * @return The query results containing the FME Server automation ids.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectAutomations(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectAutomations");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete the automations associated with a FME Server project.
     * @param projectID The ID of the project to remove the automations from.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectAutomations(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectAutomations");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a FME Server app associated with a FME Server project.
     * @param projectID The ID of the project to associate the app with.
     * @param appID The ID of the FME Server app to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectApp(UUID projectID, UUID appID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectApp");
        setUuid(s, 1, projectID);
        setUuid(s, 2, appID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all FME Server app IDs associated with a FME Server project.
     * @param projectID The ID of the project to obtain the app IDs for.
     *
     * @return The query results containing the FME Server app IDs.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectApps(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectApps");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }


    /**
     * Delete the FME Server apps associated with a FME Server project.
     * @param projectID The ID of the project to remove the apps from.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectApps(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectApps");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a FME Server app suite associated with a FME Server project.
     * @param projectID The ID of the project to associate the suite with.
     * @param suiteID The ID of the FME Server app suite to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectAppSuite(UUID projectID, UUID suiteID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectAppSuite");
        setUuid(s, 1, projectID);
        setUuid(s, 2, suiteID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all FME Server app suite IDs associated with a FME Server project.
     * @param projectID The ID of the project to obtain the app suite IDs for.
     *
     * @return The query results containing the FME Server app suite IDs.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectAppSuites(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectAppSuites");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete the FME Server app suites associated with a FME Server project.
     * @param projectID The ID of the project to remove the app suites from.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectAppSuites(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectAppSuites");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert an automation app ID associated with a FME Server project.
     * @param projectID The ID of the project to associate the automation app with.
     * @param appID The ID of the FME Server automation app to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectAutomationApp(UUID projectID, UUID appID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectAutomationApp");
        setUuid(s, 1, projectID);
        setUuid(s, 2, appID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all automation app IDs associated with a FME Server project.
     * @param projectID The ID of the project to obtain the automation app IDs for.
     *
     * @return The query results containing the FME Server automation app ids.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectAutomationApps(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectAutomationApps");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete the automation app IDs associated with a FME Server project.
     * @param projectID The ID of the project to delete the automation app IDs for.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectAutomationApps(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectAutomationApps");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a stream ID associated with an FME Server project.
     * @param projectID The ID of the project to associate the stream with.
     * @param streamID The ID of the stream to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectStream(UUID projectID, UUID streamID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectStream");
        setUuid(s, 1, projectID);
        setUuid(s, 2, streamID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all stream IDs associated with an FME Server project.
     * @param projectID The ID of the project.
     *
     * @return The query results containing the FME Server stream ids.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectStreams(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectStreams");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete the FME Server stream IDs associated with an FME Server project.
     * @param projectID The ID of the project to delete the stream IDs for.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectStreams(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectStreams");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a package ID associated with a project.
     * @param projectID The ID of the project to associate the package with.
     * @param packageID The ID of the package to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectPackage(UUID projectID, long packageID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectPackage");
        setUuid(s, 1, projectID);
        // Package ids are numeric longs, unlike the UUIDs used for the other project associations.
        s.setLong(2, packageID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all package IDs associated with a project.
     * @param projectID The ID of the project to obtain the package IDs associated with.
     *
     * @return The query results containing the FME Server package ids.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectPackages(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectPackages");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete the FME Server package IDs associated with a project.
     * @param projectID The ID of the project to delete the packages for.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectPackages(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectPackages");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Associate a deployment parameter with a project.
     *
     * @param projectID The ID of the project.
     * @param deploymentParameterId The ID of the deployment parameter to associate.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when insertion was successful.
     */
    public boolean insertProjectDeploymentParameter(UUID projectID,long deploymentParameterId) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectDeploymentParameter");
        setUuid(s, 1, projectID);
        // Deployment parameter ids are numeric longs, bound after the project UUID.
        s.setLong(2, deploymentParameterId);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all deployment parameters associated with a project.
     *
     * @param projectID ID of the project to look for.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found.
     */
    public ResultSet getProjectDeploymentParameters(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectDeploymentParameters");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete all deployment parameter associations that match the provided projectID.
     *
     * @param projectID The ID of the project.
     *
     * @return True if delete was completed successfully.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectDeploymentParameters(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectDeploymentParameters");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert an AR app ID associated with a project.
     * @param projectID The ID of the project to associate the AR app with.
     * @param appID The ID of the AR app to associate.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertProjectARApp(UUID projectID, UUID appID) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectARApp");
        setUuid(s, 1, projectID);
        setUuid(s, 2, appID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all AR app IDs associated with a project.
     * @param projectID Get all ARApps for the given projectID.
     *
     * @return The query results containing the AR app ids.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getProjectARApps(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectARApps");
        setUuid(s, 1, projectID);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Delete the AR app IDs associated with a project.
     * @param projectID The ID of the project to delete the AR app IDs for.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteProjectARApps(UUID projectID) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteProjectARApps");
        setUuid(s, 1, projectID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain the tag ID by its name.
     * @param name The name of the tag.
     *
     * @return The query results containing the tag ID, if found.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getTagIdByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getTagIdByName");
        s.setString(1, name);
        // The name is bound as a string match; the caller owns and must close the returned
        // ResultSet.
        return s.executeQuery();
    }

    /**
     * Obtain the tag  by its name.
     * @param name The name of the tag.
     *
     * @return The query results containing all tag details, if found.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getTagByName(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getTagByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    // Builds the tag-type filtered statement once, registers it, then prepares it with the limits.
    private PreparedStatement prepareTagGetStatement(List<String> tagTypes, String keyword, long offset,
                                                     long limit)
            throws SQLException
    {
        StatementComponents components = TagsFilterUtil.buildTagStatement(tagTypes, keyword);
        // The cache is checked and filled under components.keyword, not under the keyword
        // argument, so each distinct filter built from tagTypes gets its own registered statement
        // and later calls with the same filter reuse it instead of rebuilding the SQL.
        if(!fmeDBConnection_.preparedStatementExists(components.keyword))
      {
            // The base statement is still looked up by the plain keyword argument; only the built
            // variant is registered under the derived key.
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement(keyword);
            dynamicStatement.buildSQLStatement(components);
            fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
        }

        // Offset and limit go to getLimitPreparedStatement together with the filter parameters, so
        // the filter values must already be in components.parameters in placeholder order.
        return getLimitPreparedStatement(components.keyword, offset, limit, components.parameters);
    }

    /**
     * Obtain all of the tag names.
     * @param tagTypes Collection of tag types to filter the results, or no filter if null
     *
     * @return The query results containing the all tag names.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getAllTagNames(List<String> tagTypes) throws SQLException
    {
        // Both -1L values are passed straight through as offset and limit; this caller asks for no
        // paging of the names.
        PreparedStatement s = prepareTagGetStatement(tagTypes, "getAllTagNames", -1L,-1L);
        return s.executeQuery();
    }

    /**
     * Obtain the number of tags.
     * @param tagTypes Collection of tag types to filter the results, or no filter if null
     *
     * @return The query results containing the count.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getNumTags(List<String> tagTypes) throws SQLException
    {
        // The count query takes the same filter path with -1L for offset and limit, so a count and
        // a name list built from the same tagTypes share one filter definition.
        PreparedStatement s = prepareTagGetStatement(tagTypes, "getNumTags", -1L,-1L);
        return s.executeQuery();
    }

    /**
     * Insert a new tag.
     * @param name The name of the tag to insert.
     * @param description The description for the new tag.
     * @param priority The priority value to use.
     * @param type The type of the tag.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertTag(String name, String description, int priority, FMEJobRouterTagType type) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertTag");
        s.setString(1, name);
        s.setString(2, description);
        s.setInt(3, priority);
        // The enum is stored by its integer form; a null type fails here with a
        // NullPointerException before the statement runs.
        s.setInt(4, type.asInteger());
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a new set of tag statistics.
     * @param name The name of the tag to insert.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertTagStatistics(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertTagStatistics");
        s.setString(1, name);
        // The timestamp is taken from the clock when this method is called, not supplied by the
        // caller.
        setTimestamp(s, 2, new Date());
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update a database tag description and priority.
     * @param tagId The tag ID key of the database tag we wish to update.
     * @param description The tag description to set.
     * @param priority The tag priority to set.
     *
     * @return True when update has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean updateTagDescriptionPriority(long tagId, String description, int priority) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateTagDescriptionPriority");
        // Description and priority fill the SET placeholders and the tag id comes last as the row
        // selector.
        s.setString(1, description);
        s.setInt   (2, priority);
        s.setLong  (3, tagId);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Remove a tag by its name.
     * @param name The name of the tag to remove.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean removeTagByName(String name) throws SQLException
    {
        // The statement key is "deleteTagByName" although the method is removeTagByName; the key,
        // not the method name, selects the SQL.
        PreparedStatement s = getClearStatement("deleteTagByName");
        s.setString(1, name);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain the default tag.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The default  database tag's data.
     */
    public ResultSet getDefaultTag() throws SQLException
    {
        PreparedStatement s = getClearStatement("getDefaultTag");
        // This query takes no parameters, so the statement runs as fetched.
        return s.executeQuery();
    }

    /**
     * Obtain the Metrics for all the tags
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The database tag's data.
     */
    public ResultSet getTagMetrics() throws SQLException
    {
        PreparedStatement s = getClearStatement("getTagMetrics");
        return s.executeQuery();
    }

    /**
     * Obtain the tag metrics for the specified engine.
     * @param engineName The name of the engine.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The database tag's data.
     */
    public ResultSet getTagEngineMetrics(String engineName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getTagEngineMetrics");
        s.setString(1, engineName);
        return s.executeQuery();
    }

    /**
     * Update a database tag statistic.
     * @param name The name of the tag to update.
     * @param successfulJobCount The number of successful jobs.
     * @param cancelledJobCount The number of cancelled jobs.
     * @param failedJobCount The number of failed jobs.
     * @param jobRunDurationSeconds The job run duration in seconds.
     * @param jobQueuedDurationMilliseconds The job queued duration in milliseconds.
     *
     * @return True when update has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean updateTagStatistics(String name,
            long successfulJobCount, long cancelledJobCount,
            long failedJobCount, long jobRunDurationSeconds, long jobQueuedDurationMilliseconds) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateTagStatistics");
        // The counters are written in this fixed order: successful, cancelled, failed, run
        // seconds, then queued milliseconds; the two durations use different units.
        s.setLong(1, successfulJobCount);
        s.setLong(2, cancelledJobCount);
        s.setLong(3, failedJobCount);
        s.setLong(4, jobRunDurationSeconds);
        s.setLong(5, jobQueuedDurationMilliseconds);
        // The tag name is the sixth and last placeholder because it selects the row; the five
        // counters before it are the new values.
        s.setString(6, name);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Get the statistics of a tag.
     * @param name The name of the matching tag to look for.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The tag statistic's data.
     */
    public ResultSet getTagStatistics(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getTagStatisticsByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    /**
     * Delete all engines for a specific tag.
     * @param tagId The unique key of the tag.
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteEnginesForTagById(long tagId) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteEnginesForTagById");
        s.setLong(1, tagId);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Delete engine instances that belong to the specified engine name key.
     * @param engineInstance The Engine Instance .
     *
     * @return True when delete has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean deleteEngineTagByEngineName(String engineInstance) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteEngineTagByEngineName");
        s.setString(1, engineInstance);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert engine instances that belong to the specified tag key.
     * @param tagId The tag's unique key.
     * @param engineInstance The Engine/Instance combination name.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertEngineInstanceForTag(long tagId, String engineInstance) throws SQLException
    {
        // The statement key ends in "ById" while the method name does not; the tag is still passed
        // as its numeric key at index 1.
        PreparedStatement s = getClearStatement("insertEngineInstanceForTagById");
        s.setLong(1, tagId);
        s.setString(2, engineInstance);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all job route rules, where the enabled attribute is set to true.
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getJobRouteRulesEnabled() throws SQLException
    {
        PreparedStatement s = getClearStatement("getJobRouteRulesEnabled");
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Obtain all job route repository, repository rules where the enabled attribute is true based on the given tagName.
     * @param tagName of the jobRoutes used to filter repository rules.
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getJobRouteRepositoryRulesEnabledByTagName(String tagName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getJobRouteRepositoryRulesEnabledByTagName");
        // The tag name is the only parameter and selects which enabled repository rules are
        // returned.
        s.setString(1,tagName);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get all job route rules.
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getAllJobRouteRules() throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllJobRouteRules");
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get all job route rules of a type.
     * @param type Filter query based on job router rule type.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getJobRouteRules(int type) throws SQLException
    {
        // The int type filters through the "getJobRouteRulesByType" statement; getAllJobRouteRules
        // is the unfiltered form.
        PreparedStatement s = getClearStatement("getJobRouteRulesByType");
        s.setInt(1, type);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get a specific job route rule.
     * @param id Job router rule ID.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The job route rule data.
     */
    public ResultSet getJobRouteRuleById(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getJobRouteRuleById");
        setUuid(s, 1, id);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Insert a job route rule.
     * @param id Job router rule ID.
     * @param name Job router rule name.
     * @param type Job router rule type.
     * @param rule Job router rule expression.
     * @param tagId Job router tag id to filter.
     * @param isEnabled Job router rule enable flag.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when insert has been successful.
     */
    public boolean insertJobRouteRule(UUID id, String name, int type, String rule, long tagId,boolean isEnabled ) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertJobRouteRule");
        setUuid(s, 1, id);
        s.setString(2, name);
        s.setInt(3, type);
        s.setString(4, rule);
        s.setLong(5,tagId);
        s.setBoolean(6, isEnabled);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update a job route rule by its ID.
     * @param id Job router rule ID.
     * @param name Job router rule name.
     * @param type Job router rule type.
     * @param rule Job router rule expression.
     * @param tagId Job router tag id to filter.
     * @param isEnabled Job router rule enable flag.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateJobRouteRule(UUID id, String name, int type, String rule, long tagId, boolean isEnabled ) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateJobRouteRule");
        s.setString(1, name);
        s.setInt(2, type);
        s.setString(3, rule);
        s.setLong(4,tagId);
        s.setBoolean(5, isEnabled);
        // The id is bound at index 6, after the five SET values, the reverse of insertJobRouteRule
        // where it comes first.
        setUuid(s, 6, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update a job router rule's expression in the job router rules table based on an ID.
     * @param rule New rule expression to update.
     * @param id The ID of the job router rule to modify.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateJobRouteRuleExp(String rule, UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateJobRouteRuleExp");
        s.setString(1, rule);
        setUuid(s, 2, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update job router rule's 'enable' attribute in the job router rules table based on an ID.
     * @param enabled New enabled state.
     * @param id The ID of the job router rule to modify.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateJobRouteRuleIsEnabled(boolean enabled, UUID id  ) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateJobRouteRuleIsEnabled");
        s.setBoolean(1, enabled);
        setUuid(s, 2, id);
        return  intToBoolean(s.executeUpdate());
    }

    /**
     * Remove a specific job router rule.
     * @param id Job router rule ID.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when delete has been successful.
     */
    public boolean deleteJobRouteRuleById(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteJobRouteRuleById");
        setUuid(s, 1, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a row into the job route rule's legacy table.
     * @param tagId The Tag ID of the legacy job router rule.
     * @param jobRouteRulesId The jobRouteRulesId (UUID) of the legacy job router rule.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when insert has been successful.
     */
    public boolean insertLegacyJobRouteRule( long tagId, UUID jobRouteRulesId) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertLegacyJobRouteRule");
        // The numeric tag id comes first and the rule UUID second, the reverse of most inserts in
        // this class.
        s.setLong(1, tagId);
        setUuid(s, 2, jobRouteRulesId);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain's all of the legacy job router rules jobRouteRulesId (UUID) belonging to the given Tag ID.
     * @param tagId The Tag ID of the legacy job router rule to retrieve.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The legacy job router rule's jobRouteRulesId (UUID).
     */
    public ResultSet getLegacyJobRouteRuleIdByTagId(long tagId) throws SQLException
    {
        PreparedStatement s = getClearStatement("getLegacyJobRouteRuleIdByTagId");
        s.setLong(1, tagId);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get all job router engine assignment rules.
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getAllEngineAssignRules() throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllEngineAssignRules");
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get the job router engine assignment rules of a type.
     * @param type Job router engine assignment rule type.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getEngineAssignRules(int type) throws SQLException
    {
        // The int type filters through "getEngineAssignRulesByType"; getAllEngineAssignRules is
        // the unfiltered form.
        PreparedStatement s = getClearStatement("getEngineAssignRulesByType");
        s.setInt(1, type);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get the Engine Assignment rule's stream by the tag name.
     * @param tagName The tag name that will identify the engine/stream rule.
     *
     * @return The query results containing the data.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getEngineAssignRuleStreamByTagName(String tagName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEngineAssignRuleStreamByTagName");
        s.setString(1, tagName);
        return s.executeQuery();
    }

    /**
     * Get a specific job router engine assignment rule.
     * @param id Job router rule ID.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getEngineAssignRuleById(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEngineAssignRuleById");
        setUuid(s, 1, id);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Get all the name/stream engine assignment rules by tag ID, these rules must also have their enabled attribute set to true.
     * @param tagId The database key of the tag.
     *
     * @return The query results containing all enabled rules, if found.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getEngineAssignNameOrStreamRulesEnabledByTagId(long tagId) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEngineAssignNameOrStreamRulesEnabledByTagId");
        // Only enabled name or stream rules for this tag key are returned, as the statement key
        // states.
        s.setLong(1, tagId);
        return s.executeQuery();
    }

    /**
     * Get all the name engine assignment rules by tag ID.
     * @param tagId The database key of the tag.
     *
     * @return The query results containing all name rules, if found.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getEngineAssignNameRulesByTagId(long tagId) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEngineAssignNameRulesByTagId");
        s.setLong(1, tagId);
        return s.executeQuery();
    }

    /**
     * Insert an engine assignment rule.
     * @param id Job routes assignment ID.
     * @param name Job routes assignment name.
     * @param type Job routes assignment type.
     * @param rule Job routes assignment expression.
     * @param isEnabled Job router assignment enable flag.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when insert has been successful.
     */
    public boolean insertEngineAssignRule(UUID id, String name, int type, String rule, boolean isEnabled) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertEngineAssignRule");
        setUuid(s, 1, id);
        s.setString(2, name);
        s.setInt(3,type);
        s.setString(4, rule);
        s.setBoolean(5, isEnabled);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Insert a queue for an engine assignment rule.
     * @param id Job routes assignment ID.
     * @param queue The name of the queue.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when insert has been successful.
     */
    public boolean insertEngineAssignRuleQueue(UUID id, String queue) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertEngineAssignRuleQueue");
        setUuid(s, 1, id);
        s.setString(2, queue);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Remove engine assignment queue from  a specific job router.
     * @param id Job router rule ID.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when delete has been successful.
     */
    public boolean deleteEngineAssignRuleQueue(UUID id) throws SQLException
    {
        // This overload deletes by rule id alone, through a different statement key from the
        // overload that also takes a tag id.
        PreparedStatement s = getClearStatement("deleteEngineAssignRuleQueuesById");
        setUuid(s, 1, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Remove engine assignment queue from  a specific job router.
     * @param id Job router rule ID.
     * @param tagId the id of the tag associated with the rule.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when delete has been successful.
     */
    public boolean deleteEngineAssignRuleQueue(UUID id, long tagId) throws SQLException
    {
        // The tag id narrows the delete to queues of this rule that also match the tag, bound
        // after the rule id at index 2.
        PreparedStatement s = getClearStatement("deleteEngineAssignRuleQueuesByIdAndTagId");
        setUuid(s, 1, id);
        s.setLong(2, tagId);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update a database engine assignment rules table.
     * @param id Job routes assignment ID.
     * @param name Job routes assignment name.
     * @param type Job routes assignment type.
     * @param rule Job routes assignment expression.
     * @param isEnabled Job routes assignment enable flag.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateEngineAssignRule(UUID id, String name, int type, String rule, boolean isEnabled) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateEngineAssignRule");
        s.setString(1, name);
        s.setInt(2,type);
        s.setString(3, rule);
        s.setBoolean(4, isEnabled);
        // The id is bound last at index 5, after the four SET values, matching the WHERE
        // placeholder of "updateEngineAssignRule".
        setUuid(s, 5, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update an engine assignment rule's expression.
     * @param rule The expression to set.
     * @param id The ID of the engine assignment rule to modify.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateEngineAssignRuleExp(String rule, UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateEngineAssignRuleExp");
        s.setString(1, rule);
        setUuid(s, 2, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update job router engine assignment rule's 'enable' attribute in the engine assignment rules table based on an ID.
     * @param enabled New enabled state.
     * @param id The ID of the engine assignment rule to modify.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateEngineAssignRuleIsEnabled(boolean enabled, UUID id  ) throws SQLException
    {
        PreparedStatement s = getClearStatement("updateEngineAssignRuleIsEnabled");
        s.setBoolean(1, enabled);
        setUuid(s, 2, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Remove a specific engine assignment rule.
     * @param id Engine assignment rule ID.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when delete has been successful.
     */
    public boolean deleteEngineAssignRuleById(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteEngineAssignRuleById");
        setUuid(s, 1, id);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain all engine assignment rules, where the enabled attribute is set to true.
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return The result set of items found in the table.
     */
    public ResultSet getEngineAssignRulesEnabled() throws SQLException
    {
        PreparedStatement s = getClearStatement("getEngineAssignRulesEnabled");
        return s.executeQuery(); // Returns a native ResultSet
    }


    /**
     * Obtain the engine assignment rule's queues.
     * @param id The ID of the engine assignment rule.
     *
     * @return The queue names for the rule.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public ResultSet getEngineAssignRuleQueuesById(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEngineAssignRuleQueuesById");
        setUuid(s, 1, id);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Insert a new engine assignment active period.
     * @param engineRuleID The id of the engine assignment rule.
     * @param activePeriodID The id of the active period set for the rule.
     *
     * @return True when insert has been successful.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public boolean insertEngineAssignRuleActivePeriod(UUID engineRuleID, UUID activePeriodID) throws SQLException
    {
        // The statement key is "insertEngineRuleActivePeriod" and the rule id must be bound before
        // the active period id.
        PreparedStatement s = getClearStatement("insertEngineRuleActivePeriod");
        setUuid(s, 1, engineRuleID);
        setUuid(s, 2, activePeriodID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain the active period IDs associated with an engine assignment rule.
     * @param id The ID of the engine assignment rule.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     *
     * @return The resultset for the Active Period ID(UUID) associated to the engine assignment rule.
     */
    public ResultSet getActivePeriodIDsByEngineAssignRuleID(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getActivePeriodIDsByEngineAssignRuleID");
        setUuid(s, 1, id);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Insert an Active Period.
     * @param id The id of the active period.
     * @param name The name of the active period.
     * @param description The description of the active period.
     * @param startDate When the active period will begin.
     * @param endDate When the active period will end.
     * @param startTime When the active period will being to occur during a day based on a start time.
     * @param endTime When the active period will stop occurring within a day based on end time.
     * @param recurrence Definition of the recurrence of the active period.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     */
    public void insertActivePeriod(UUID id, String name, String description, Date startDate, Date endDate, Date startTime, Date endTime, String recurrence) throws SQLException
    {
        // Here the id is the first placeholder, the reverse of updateActivePeriod, because the
        // insert lists the key column first.
        PreparedStatement s = getClearStatement("insertActivePeriod");
        setUuid(s, 1, id);
        s.setString(2, name);
        s.setString(3, description);
        // The start and end dates and the start and end times are all bound as timestamps; the
        // time-of-day values still travel as full Date objects.
        setTimestamp(s, 4, startDate);
        setTimestamp(s, 5, endDate);
        setTimestamp(s, 6, startTime);
        setTimestamp(s, 7, endTime);
        s.setString(8, recurrence);

        // The update count is not checked, so an insert that affects no rows still returns
        // normally; only an SQLException reports failure.
        s.executeUpdate();
    }

    /**
     * Update active period values.
     * @param id The id of the active period.
     * @param name The name of the active period.
     * @param description The description of the active period.
     * @param startDate When the active period will begin.
     * @param endDate When the active period will end.
     * @param startTime When the active period will being to occur during a day based on a start time.
     * @param endTime When the active period will stop occurring within a day based on end time.
     * @param recurrence Definition of the recurrence of the active period.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True when update has been successful.
     */
    public boolean updateActivePeriod(UUID id, String name, String description, Date startDate, Date endDate, Date startTime, Date endTime, String recurrence) throws SQLException
    {
        // The SET values take placeholders 1 to 7 and the id takes 8, matching the order of the
        // named SQL; moving the id first would shift every column by one.
        PreparedStatement s = getClearStatement("updateActivePeriod");
        s.setString(1, name);
        s.setString(2, description);
        setTimestamp(s, 3, startDate);
        setTimestamp(s, 4, endDate);
        setTimestamp(s, 5, startTime);
        setTimestamp(s, 6, endTime);
        s.setString(7, recurrence);
        // The id is bound last because it fills the WHERE placeholder that follows the SET list.
        setUuid(s, 8, id);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Obtain an active period.
     * @param id The ID of the active period.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     *
     * @return The resultset associated to the active period.
     */
    public ResultSet getActivePeriod(UUID id) throws SQLException
    {
        // The returned ResultSet is left open for the caller; activePeriodExists uses the same
        // statement but closes its own.
        PreparedStatement s = getClearStatement("getActivePeriodById");
        setUuid(s, 1, id);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Obtain all active periods.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     *
     * @return The resultset containing all active periods.
     */
    public ResultSet getActivePeriods() throws SQLException
    {
        PreparedStatement s = getClearStatement("getAllActivePeriods");
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Obtain all active periods associated with an engine rule ID.
     * @param id The ID of the engine assignment rule.
     *
     * @throws SQLException When underlying database cannot be queried.
     *
     *
     * @return The resultset for the active periods associated with the engine assignment rule.
     */
    public ResultSet getActivePeriodsByEngineRuleID(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getActivePeriodsByEngineRuleId");
        setUuid(s, 1, id);
        return s.executeQuery(); // Returns a native ResultSet
    }

    /**
     * Check whether an active period exists.
     * @param id The ID of the active period.
     * @throws SQLException When underlying database cannot be queried.
     *
     * @return True if the active period was found.
     */
    public boolean activePeriodExists(UUID id) throws SQLException
    {
        // The same "getActivePeriodById" statement serves getActivePeriod, so any change to that
        // SQL affects both methods.
        final PreparedStatement s = getClearStatement("getActivePeriodById");
        setUuid(s, 1, id);

        // The result set is closed here by try-with-resources, unlike the getters that hand their
        // ResultSet back to the caller.
        try (ResultSet results = s.executeQuery()) {
            // True when at least one row matches; an unknown id gives an empty result and so
            // false.
            return results.next();
        }
    }

    /**
     * Delete engine assignment active periods by engine assign rule ID.
     * @param id The ID of the engine assignment rule.
     *
     * @throws SQLException When underlying database cannot be queried.
     */
    public void deleteActivePeriodsByEngineRuleID(UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement("deleteActivePeriodsByEngineRule");
        setUuid(s, 1, id);
        // The update count is discarded, so deleting for a rule with no active periods is not
        // reported as a failure.
        s.executeUpdate();
    }

    public boolean insertLegacyEngineAssignRule(long tagId, UUID engineAssignRulesId) throws SQLException {
        // The returned boolean is intToBoolean applied to the affected-row count of the insert.
        PreparedStatement s = getClearStatement("insertLegacyEngineAssignRule");
        s.setLong(1, tagId);
        setUuid(s, 2, engineAssignRulesId);

        // The result comes from the update count, not from any generated key.
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Returns the results of the getLegacyEngineAssignRuleIdByTagId query for the given tag.
     */
    public ResultSet getLegacyEngineAssignRuleIdByTagId(long tagId) throws SQLException {
        PreparedStatement s = getClearStatement("getLegacyEngineAssignRuleIdByTagId");
        s.setLong(1, tagId);
        return s.executeQuery();
    }

    /**
     * Returns the results of the getItemMetricsByName query for the given repository and name.
     */
    public ResultSet getItemMetricsByName(String repository, String name) throws SQLException {
        PreparedStatement s = getClearStatement("getItemMetricsByName");
        s.setString(1, repository);
        s.setString(2, name);
        return s.executeQuery();
    }

    /**
     * Returns the results of the getEngineAssignRuleProps query.
     */
    public ResultSet getAllEngineAssignRuleProperties() throws SQLException {
        PreparedStatement s = getClearStatement("getEngineAssignRuleProps");
        return s.executeQuery();
    }

    /**
     * Returns the results of the getEngineAssignRulePropByName query for the given name.
     */
    public ResultSet getEngineAssignRulePropertyByName(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getEngineAssignRulePropByName");
        s.setString(1, name);
        return s.executeQuery();
    }

    /**
     * Executes the insertEngineAssignRuleProp query with the given name.
     */
    public boolean insertEngineAssignRuleProperty(String name) throws SQLException {
        PreparedStatement s = getClearStatement("insertEngineAssignRuleProp");
        s.setString(1, name);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the insertRemoteEngineConnection query.
     */
    public void addRemoteEngineService(UUID id, String name, String url, String username,
            String password, int status, boolean uploadedConfig, boolean uploadedKey, Date updated,
            int numStandardEngines, int numDynamicEngines) throws SQLException {
        PreparedStatement s = getClearStatement("insertRemoteEngineConnection");
        setUuid(s, 1, id);
        s.setString(2, name);
        s.setString(3, url);
        s.setString(4, username);
        s.setString(5, password);
        s.setInt(6, status);
        s.setBoolean(7, uploadedConfig);
        s.setBoolean(8, uploadedKey);
        // updated must be non-null; getTime is called on it directly. The Timestamp keeps the
        // millisecond value of the Date.
        s.setTimestamp(9, new Timestamp(updated.getTime()));
        s.setInt(10, numStandardEngines);
        s.setInt(11, numDynamicEngines);
        s.executeUpdate();
    }

    /**
     * Executes the updateRemoteEngineConnectionWithAllFields query.
     * Updates all fields except for the id, which selects the connection.
     */
    public void updateRemoteEngineService(UUID id, String name, String url, String username,
            String password, int status, boolean uploadedConfig, boolean uploadedKey, Date updated,
            int numStandardEngines, int numDynamicEngines) throws SQLException {
        PreparedStatement s = getClearStatement("updateRemoteEngineConnectionWithAllFields");
        s.setString(1, name);
        s.setString(2, url);
        s.setString(3, username);
        s.setString(4, password);
        s.setInt(5, status);
        s.setBoolean(6, uploadedConfig);
        s.setBoolean(7, uploadedKey);
        // As in the insert, a null updated date throws before the statement runs.
        s.setTimestamp(8, new Timestamp(updated.getTime()));
        s.setInt(9, numStandardEngines);
        s.setInt(10, numDynamicEngines);
        // The id goes last, at 11, because it selects the connection rather than being one of the
        // updated fields. Here the insert binds it first, so the two methods do not share
        // parameter positions.
        setUuid(s, 11, id);
        s.executeUpdate();
    }

    public void addRemoteEngineProxy(UUID id, IFMEProxyConfig proxy) throws SQLException {
        PreparedStatement s = getClearStatement("insertRemoteEngineConnectionProxy");
        setUuid(s, 1, id);
        s.setBoolean(2, proxy.getIsProxyEnabled());
        s.setString(3, proxy.getHost());
        // The list of bypass hosts is stored as a single string produced by
        // FMEProxyConfig.bypassHostsToString.
        s.setString(4, FMEProxyConfig.bypassHostsToString(proxy.getNonProxyHosts()));
        s.setInt(5, proxy.getPort());
        s.setString(6, proxy.getScheme());
        s.setBoolean(7, proxy.getRequiresAuthentication());
        // The credentials object is dereferenced three times here, so it must be non-null even
        // when authentication is not required.
        s.setString(8, proxy.getAuthenticationCredentials().getUserName());
        s.setString(9, proxy.getAuthenticationCredentials().getPassword());
        // The authentication method is stored through its toString form.
        s.setString(10, proxy.getAuthenticationCredentials().getAuthenticationMethod().toString());
        // The proxy row is stamped with the current instant, not with a caller-supplied date like
        // the other remote engine writes.
        s.setTimestamp(11, Timestamp.from(Instant.now()));
        s.executeUpdate();
    }

    public void deleteRemoteEngineProxy(UUID id) throws SQLException {
        PreparedStatement s = getClearStatement("deleteRemoteEngineConnectionProxyByID");
        setUuid(s, 1, id);
        s.executeUpdate();
    }

    public void addRemoteEngineQueues(UUID remoteEngineId, long tagId) throws SQLException {
        PreparedStatement s = getClearStatement("insertRemoteEngineConnectionAssignedQueue");
        setUuid(s, 1, remoteEngineId);
        s.setLong(2, tagId);
        s.executeUpdate();
    }

    public void removeRemoteEngineQueuesById(UUID remoteEngineId) throws SQLException {
        PreparedStatement s = getClearStatement("deleteRemoteEngineConnectionAssignedQueuesByID");
        setUuid(s, 1, remoteEngineId);
        s.executeUpdate();
    }

    public ResultSet getRemoteEngineInfos() throws SQLException {
        PreparedStatement s = getClearStatement("getAllRemoteEngineConnections");
        return s.executeQuery();
    }

    public ResultSet getNumStandardEnginesRemoteEngines() throws SQLException {
        PreparedStatement s = getClearStatement("getNumStandardEnginesRemoteEngines");
        return s.executeQuery();
    }

    public ResultSet getNumStandardEnginesOtherRemoteEngines(UUID remoteEngineID) throws SQLException {
        PreparedStatement s = getClearStatement("getNumStandardEnginesOtherRemoteEngines");
        // The id is the single parameter; whether it includes or excludes that engine is decided
        // by the named query.
        setUuid(s, 1, remoteEngineID);
        return s.executeQuery();
    }

    public ResultSet getRemoteEngineConnectionAssignedQueuesByID(UUID remoteEngineID) throws SQLException {
        PreparedStatement s = getClearStatement("getRemoteEngineConnectionAssignedQueuesByID");
        setUuid(s, 1, remoteEngineID);
        return s.executeQuery();
    }

    public ResultSet getRemoteEngineConnectionProxyByID(UUID remoteEngineID) throws SQLException {
        PreparedStatement s = getClearStatement("getRemoteEngineConnectionProxyByID");
        setUuid(s, 1, remoteEngineID);
        return s.executeQuery();
    }

    public ResultSet getRemoteEngineInfoByID(UUID remoteEngineID) throws SQLException {
        PreparedStatement s = getClearStatement("getRemoteEngineConnectionByID");
        setUuid(s, 1, remoteEngineID);
        return s.executeQuery();
    }

    public boolean deleteRemoteEngineItems(long itemID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteRemoteEngineItem");
        s.setLong(1, itemID);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the resetAllRemoteEngineConnectionConfig query.
     */
    public boolean resetAllRemoteEngineConfigs(Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("resetAllRemoteEngineConnectionConfig");
        // One timestamp is bound as the new update time for every remote engine connection the
        // query resets.
        setTimestamp(s, 1, updatedAt);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the resetAllRemoteEngineConnectionKey query.
     */
    public boolean resetAllRemoteEngineKeys(Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("resetAllRemoteEngineConnectionKey");
        // The same single timestamp parameter applies to every key reset by the query.
        setTimestamp(s, 1, updatedAt);
        return intToBoolean(s.executeUpdate());
    }

    public boolean insertRemoteEngineItem(long itemID, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("insertRemoteEngineItem");
        s.setLong(1, itemID);
        setUuid(s, 2, remoteEngineID);
        s.setBoolean(3, uploaded);
        setTimestamp(s, 4, updatedAt);
        return intToBoolean(s.executeUpdate());
    }

    public boolean updateRemoteEngineItem(long itemID, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("updateRemoteEngineItem");
        s.setBoolean(1, uploaded);
        setTimestamp(s, 2, updatedAt);
        // itemID and remoteEngineID are bound after the updated values because they identify the
        // row. The matching insert binds them first.
        s.setLong(3, itemID);
        setUuid(s, 4, remoteEngineID);
        return intToBoolean(s.executeUpdate());
    }

    public boolean updateRemoteEngineStatus(int status, UUID remoteEngineID, Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("updateRemoteEngineConnectionStatus");
        s.setInt(1, status);
        setTimestamp(s, 2, updatedAt);
        // The status and timestamp come first and the id last, the order the query's SET and WHERE
        // parts expect.
        setUuid(s, 3, remoteEngineID);
        return intToBoolean(s.executeUpdate());
    }

    public boolean updateRemoteEngineUploadedConfig(boolean uploaded, UUID remoteEngineID, Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("updateRemoteEngineConnectionUploadedConfig");
        s.setBoolean(1, uploaded);
        setTimestamp(s, 2, updatedAt);
        // The id is bound last to select the connection whose config flag changes.
        setUuid(s, 3, remoteEngineID);
        return intToBoolean(s.executeUpdate());
    }

    public boolean updateRemoteEngineUploadedKey(boolean uploaded, UUID remoteEngineID, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("updateRemoteEngineConnectionUploadedKey");
            s.setBoolean(1, uploaded);
            setTimestamp(s, 2, updatedAt);
            // The id is bound last to select the connection whose key flag changes.
            setUuid(s, 3, remoteEngineID);
            return intToBoolean(s.executeUpdate());
        }

    public boolean updateRemoteEngineConnectionPassword(String password, UUID remoteEngineID, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("updateRemoteEngineConnectionPassword");
            s.setString(1, password);
            setTimestamp(s, 2, updatedAt);
            // The id is bound last; the new password and timestamp come before it.
            setUuid(s, 3, remoteEngineID);
            return intToBoolean(s.executeUpdate());
        }

    public ResultSet getRemoteEngineItem(long itemID, UUID remoteEngineID) throws SQLException {
            PreparedStatement s = getClearStatement("getRemoteEngineItemByID");
            s.setLong(1, itemID);
            setUuid(s, 2, remoteEngineID);
            return s.executeQuery();
        }

    public boolean deleteRemoteEngineNamedConnection(long ncid) throws SQLException {
            PreparedStatement s = getClearStatement("deleteRemoteEngineNC");
            s.setLong(1, ncid);
            return intToBoolean(s.executeUpdate());
        }

    public boolean deleteAllRemoteEngineNamedConnection() throws SQLException {
            PreparedStatement s = getClearStatement("deleteAllRemoteEngineNC");
            // This takes no parameters, so every row the query covers is deleted.
            return intToBoolean(s.executeUpdate());
        }

    public boolean insertRemoteEngineNamedConnection(long ncid, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("insertRemoteEngineNC");
            s.setLong(1, ncid);
            setUuid(s, 2, remoteEngineID);
            s.setBoolean(3, uploaded);
            setTimestamp(s, 4, updatedAt);
            return intToBoolean(s.executeUpdate());
        }

    public boolean updateRemoteEngineNamedConnection(long ncid, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("updateRemoteEngineNC");
            s.setBoolean(1, uploaded);
            setTimestamp(s, 2, updatedAt);
            // The key parameters follow the updated values, the same layout as the other update
            // methods for remote engine items.
            s.setLong(3, ncid);
            setUuid(s, 4, remoteEngineID);
            return intToBoolean(s.executeUpdate());
        }

    public ResultSet getRemoteEngineNamedConnection(long ncid, UUID remoteEngineID) throws SQLException {
            PreparedStatement s = getClearStatement("getRemoteEngineNC");
            s.setLong(1, ncid);
            setUuid(s, 2, remoteEngineID);
            return s.executeQuery();
        }

    public boolean deleteRemoteEngineWebService(String webServiceName) throws SQLException {
            PreparedStatement s = getClearStatement("deleteRemoteEngineWebService");
            s.setString(1, webServiceName);
            return intToBoolean(s.executeUpdate());
        }

    public boolean deleteAllRemoteEngineWebService() throws SQLException {
            PreparedStatement s = getClearStatement("deleteAllRemoteEngineWebService");
            // This takes no parameters, so all rows covered by the query are deleted.
            return intToBoolean(s.executeUpdate());
        }

    public boolean insertRemoteEngineWebService(String webServiceName, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("insertRemoteEngineWebService");
            s.setString(1, webServiceName);
            setUuid(s, 2, remoteEngineID);
            s.setBoolean(3, uploaded);
            setTimestamp(s, 4, updatedAt);
            return intToBoolean(s.executeUpdate());
        }

    public boolean updateRemoteEngineWebService(String webServiceName, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("updateRemoteEngineWebService");
            s.setBoolean(1, uploaded);
            setTimestamp(s, 2, updatedAt);
            // The web service name and engine id come after uploaded and updatedAt because they
            // select the row.
            s.setString(3, webServiceName);
            setUuid(s, 4, remoteEngineID);
            return intToBoolean(s.executeUpdate());
        }

    public ResultSet getRemoteEngineWebService(String webServiceName, UUID remoteEngineID) throws SQLException {
            PreparedStatement s = getClearStatement("getRemoteEngineWebService");
            s.setString(1, webServiceName);
            setUuid(s, 2, remoteEngineID);
            return s.executeQuery();
        }

    public boolean deleteRemoteEnginePackage(long packageID) throws SQLException {
            PreparedStatement s = getClearStatement("deleteRemoteEnginePackage");
            s.setLong(1, packageID);
            return intToBoolean(s.executeUpdate());
        }

    public boolean insertRemoteEnginePackage(long packageID, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("insertRemoteEnginePackage");
            s.setLong(1, packageID);
            setUuid(s, 2, remoteEngineID);
            s.setBoolean(3, uploaded);
            setTimestamp(s, 4, updatedAt);
            return intToBoolean(s.executeUpdate());
        }

    public boolean updateRemoteEnginePackage(long packageID, UUID remoteEngineID, boolean uploaded, Date updatedAt) throws SQLException {
            PreparedStatement s = getClearStatement("updateRemoteEnginePackage");
            s.setBoolean(1, uploaded);
            setTimestamp(s, 2, updatedAt);
            // The package id and engine id are bound after the values they update.
            s.setLong(3, packageID);
            setUuid(s, 4, remoteEngineID);
            return intToBoolean(s.executeUpdate());
        }

    public ResultSet getRemoteEnginePackage(long packageID, UUID remoteEngineID) throws SQLException {
            PreparedStatement s = getClearStatement("getRemoteEnginePackage");
            s.setLong(1, packageID);
            setUuid(s, 2, remoteEngineID);
            return s.executeQuery();
        }


    /**
     * Executes the insertEngine query.
     */
    public boolean insertEngine(String name, String hostname, String engineManager, FMEEngineType type, int buildNumber, String platform, int transactionPort, int maxTransactionResultSuccess, int maxTransactionResultFailure, FMEEngineState state, Date updatedAt, String registrationProps, long hostPhysicalMemory, long hostProcessorCount) throws SQLException {
            PreparedStatement s = getClearStatement("insertEngine");
            s.setString(1, name);
            s.setString(2, hostname);
            s.setString(3, engineManager);
            // The engine type is stored as its integer form from asInteger, not as a name.
            s.setInt(4, type.asInteger());
            s.setInt(5, buildNumber);
            s.setString(6, platform);
            s.setInt(7, transactionPort);
            s.setInt(8, maxTransactionResultSuccess);
            s.setInt(9, maxTransactionResultFailure);
            // The engine state is likewise stored as its integer form.
            s.setInt(10, state.asInteger());
            setTimestamp(s, 11, updatedAt);
            s.setString(12, registrationProps);
            s.setLong(13, hostPhysicalMemory);
            s.setLong(14, hostProcessorCount);
            return intToBoolean(s.executeUpdate());
        }

    /**
     * Returns true if the getEngineByName query finds a row with the given
     * name, false otherwise.
     */
    public boolean engineExists(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getEngineByName");
        s.setString(1, name);

        // try-with-resources closes the result set once its first row has been checked. Only
        // whether a row exists matters, not its contents.
        try (ResultSet results = s.executeQuery()) {
            return results.next();
        }
    }

    /**
     * Executes the deleteEngineByName query for the engine with the given name,
     * matched also on lastUpdatedAt.
     */
    public boolean deleteEngine(String name, Date lastUpdatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("deleteEngineByName");
        s.setString(1, name);
        // lastUpdatedAt is part of the match, so a row with the same name but a different
        // timestamp is not deleted.
        setTimestamp(s, 2, lastUpdatedAt);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the deleteEnginesByUpdatedAt query with the given timestamp.
     */
    public boolean deleteEnginesByUpdatedAt(Date updatedAt) throws SQLException {
        PreparedStatement s = getClearStatement("deleteEnginesByUpdatedAt");
        // Every engine row matched by this timestamp is deleted, so callers must pass the exact
        // stored value.
        setTimestamp(s, 1, updatedAt);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the updateEngineByName query for the engine with the given name,
     * matched also on lastUpdatedAt. A null jobId is stored as SQL NULL.
     */
    public boolean updateEngine(String name, String hostname, String engineManager, FMEEngineType type, int buildNumber, String platform, int transactionPort, int maxTransactionResultSuccess, int maxTransactionResultFailure, FMEEngineState state, Date updatedAt, Date lastUpdatedAt, String registrationProps, long hostPhysicalMemory, long hostProcessorCount, Long jobId) throws SQLException {
        PreparedStatement s = getClearStatement("updateEngineByName");
        s.setString(1, hostname);
        s.setString(2, engineManager);
        // type and state are converted with asInteger, so a null type or state throws before the
        // update runs.
        s.setInt(3, type.asInteger());
        s.setInt(4, buildNumber);
        s.setString(5, platform);
        s.setInt(6, transactionPort);
        s.setInt(7, maxTransactionResultSuccess);
        s.setInt(8, maxTransactionResultFailure);
        s.setInt(9, state.asInteger());
        setTimestamp(s, 10, updatedAt);
        s.setString(11, registrationProps);
        s.setLong(12, hostPhysicalMemory);
        s.setLong(13, hostProcessorCount);
        if (jobId != null) {
            s.setLong(14, jobId);
        } else {
            // The null branch binds parameter 14 with a typed SQL NULL, so the update stores no
            // job for the engine. The non-null branch binds the same position with setLong. Keep
            // both branches on parameter 14 if the column order of updateEngineByName changes.
            s.setNull(14, Types.INTEGER);
        }
        // The engine name and lastUpdatedAt are bound last, at 15 and 16, because they select the
        // row. All new values come first, so adding a field means shifting these two indexes.
        s.setString(15, name);
        // Matching on lastUpdatedAt as well as the name means the update affects no row if the
        // stored timestamp differs from the caller's copy. The caller then sees the result of
        // intToBoolean on a zero count.
        setTimestamp(s, 16, lastUpdatedAt);

        return intToBoolean(s.executeUpdate());
    }

    public ResultSet getEngineByName(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getEngineByName");
        s.setString(1, name);

        return s.executeQuery();
    }

    /**
     * Returns the results of the getVersionControl query.
     */
    public ResultSet getVersionControl() throws SQLException {
        PreparedStatement s = getClearStatement("getVersionControl");
        return s.executeQuery();
    }

    /**
     * Executes the updateVersionControl query with the remote URL, remote token
     * and enabled flag.
     */
    public boolean updateVersionControl(String remoteUrl, String remoteToken, boolean isEnabled)
            throws SQLException {
        PreparedStatement s = getClearStatement("updateVersionControl");
        s.setString(1, remoteUrl);
        s.setString(2, remoteToken);
        s.setBoolean(3, isEnabled);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the insertVersionControl query with the remote URL, remote token
     * and enabled flag.
     */
    public boolean insertVersionControl(String remoteUrl, String remoteToken, boolean isEnabled)
            throws SQLException {
        PreparedStatement s = getClearStatement("insertVersionControl");
        s.setString(1, remoteUrl);
        s.setString(2, remoteToken);
        s.setBoolean(3, isEnabled);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the deleteVersionControl query.
     */
    public boolean removeVersionControl() throws SQLException {
        PreparedStatement s = getClearStatement("deleteVersionControl");
        // This has no parameters and removes whatever the deleteVersionControl query covers.
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the insertCommit query.
     */
    public boolean insertCommit(String sha, String repository, String item,
            UUID userId, Date time, String message)
            throws SQLException {
        PreparedStatement s = getClearStatement("insertCommit");
        s.setString(1, sha);
        s.setString(2, repository);
        s.setString(3, item);
        // The user id is bound with setUuid, the same helper used for other UUID columns.
        setUuid(s, 4, userId);
        setTimestamp(s, 5, time);
        s.setString(6, message);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Executes the deleteAllCommits query.
     */
    public boolean deleteAllCommits() throws SQLException {
        PreparedStatement s = getClearStatement("deleteAllCommits");
        // This takes no parameters, so all commits covered by the query are deleted.
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Returns the results of the getAllCommits query for the given user name.
     */
    public ResultSet getAllCommits(String userName) throws SQLException {
        // userName goes to getClearStatement as an argument; no parameter is set on the statement
        // in this method.
        PreparedStatement s = getClearStatement("getAllCommits", userName);
        return s.executeQuery();
    }

    /**
     * Returns numResults rows of the getCommits query starting at startIndex,
     * or empty results when numResults is zero.
     */
    public ResultSet getCommits(String userName, long startIndex, long numResults)
            throws SQLException {
        // When zero rows are asked for, this returns empty results at once. No limited statement
        // is built or run.
        if (numResults == 0)
            return emptyResults();

        // userName is passed through to getLimitPreparedStatement together with the paging window,
        // instead of being bound here with setString.
        PreparedStatement s = getLimitPreparedStatement("getCommits", startIndex, numResults,
                userName);
        return s.executeQuery();
    }

    /**
     * Returns the results of the getNumCommits query for the given user name.
     */
    public ResultSet getNumCommits(String userName) throws SQLException {
        // As in getAllCommits, userName is handed to getClearStatement rather than bound by index.
        PreparedStatement s = getClearStatement("getNumCommits", userName);
        return s.executeQuery();
    }

    /**
     * Returns the results of the getAllCommitsByRepository query.
     */
    public ResultSet getAllCommitsByRepository(String repositoryName) throws SQLException {
        PreparedStatement s = getClearStatement("getAllCommitsByRepository");
        s.setString(1, repositoryName);

        return s.executeQuery();
    }

    /**
     * Returns numResults rows of the getCommitsByRepository query starting at
     * startIndex, or empty results when numResults is zero.
     */
    public ResultSet getCommitsByRepository(String repositoryName, long startIndex, long numResults)
            throws SQLException {
        // A zero page size returns empty results before any statement is prepared.
        if (numResults == 0)
            return emptyResults();

        PreparedStatement s = getLimitPreparedStatement("getCommitsByRepository",
                startIndex, numResults, repositoryName);

        return s.executeQuery();
    }

    /**
     * Returns the results of the getNumCommitsByRepository query.
     */
    public ResultSet getNumCommitsByRepository(String repositoryName) throws SQLException {
        PreparedStatement s = getClearStatement("getNumCommitsByRepository");
        s.setString(1, repositoryName);

        return s.executeQuery();
    }

    /**
     * Returns the results of the getAllCommitsByItem query.
     */
    public ResultSet getAllCommitsByItem(String repositoryName, String itemName)
            throws SQLException {
        PreparedStatement s = getClearStatement("getAllCommitsByItem");
        s.setString(1, repositoryName);
        s.setString(2, itemName);

        return s.executeQuery();
    }

    /**
     * Returns numResults rows of the getCommitsByItem query starting at
     * startIndex, or empty results when numResults is zero.
     */
    public ResultSet getCommitsByItem(String repositoryName, String itemName,
            long startIndex, long numResults) throws SQLException {
        // Zero results short-circuits to empty results, the same as the other paged commit
        // queries.
        if (numResults == 0)
            return emptyResults();

        PreparedStatement s = getLimitPreparedStatement("getCommitsByItem", startIndex,
                numResults, repositoryName, itemName);
        return s.executeQuery();
    }

    /**
     * Returns the results of the getNumCommitsByItem query.
     */
    public ResultSet getNumCommitsByItem(String repositoryName, String itemName)
            throws SQLException {
        PreparedStatement s = getClearStatement("getNumCommitsByItem");
        s.setString(1, repositoryName);
        s.setString(2, itemName);

        return s.executeQuery();
    }

    /**
     * Returns the results of the getPasswordReset query.
     */
    public ResultSet getPasswordReset() throws SQLException {
        PreparedStatement s = getClearStatement("getPasswordReset");
        return s.executeQuery();
    }

  public boolean updatePasswordReset(boolean isEnabled, String publicUrl, String emailSubject) throws SQLException {
    // Each method takes its statement through getClearStatement by name and then binds every
    // placeholder in order before executing.
    PreparedStatement s = getClearStatement("updatePasswordReset");
    s.setBoolean(1, isEnabled);
    s.setString(2, publicUrl);
    s.setString(3, emailSubject);
    // The boolean reflects the update count from executeUpdate as converted by intToBoolean.
    return intToBoolean(s.executeUpdate());
  }

  public boolean insertPasswordReset(boolean isEnabled, String publicUrl, String emailSubject) throws SQLException {
    PreparedStatement s = getClearStatement("insertPasswordReset");
    s.setBoolean(1, isEnabled);
    s.setString(2, publicUrl);
    s.setString(3, emailSubject);
    return intToBoolean(s.executeUpdate());
  }

  /*
   * Migration Jobs
   */

  public ResultSet getMigrationJobs() throws SQLException {
    PreparedStatement s = getClearStatement("getMigrationJobs");
    return s.executeQuery();
  }

  public ResultSet getMigrationJobsByUser(String userName) throws SQLException {
    PreparedStatement s = getClearStatement("getMigrationJobsByUser");
    s.setString(1, userName);
    return s.executeQuery();
  }

  public ResultSet getMigrationJobsByContentType(int contentType) throws SQLException {
    PreparedStatement s = getClearStatement("getMigrationJobsByContentType");
    s.setInt(1, contentType );
    return s.executeQuery();
  }

  public ResultSet getMigrationJobsByUserAndContentType(String userName, int contentType) throws SQLException {
    PreparedStatement s = getClearStatement("getMigrationJobsByUserAndContentType");
    s.setString(1, userName);
    s.setInt(2, contentType);
    return s.executeQuery();
  }

  public ResultSet getMigrationJobById(long jobId) throws SQLException {
    PreparedStatement s = getClearStatement("getMigrationJobById");
    s.setLong(1, jobId);
    return s.executeQuery();
  }

  public ResultSet getRunningMigrationJobs() throws SQLException {
    PreparedStatement s = getClearStatement("getRunningMigrationJobs");
    // The statuses are bound by enum ordinal, so the stored integers depend on the declaration
    // order of MigrationJobStatus; reordering that enum changes which jobs count as running.
    s.setInt(1, IFMEConfigurationConstants.MigrationJobStatus.SUBMITTED.ordinal());
    s.setInt(2, IFMEConfigurationConstants.MigrationJobStatus.IN_PROCESS.ordinal());
    return s.executeQuery();
  }

  public ResultSet getRunningMigrationJobsByHost(String host) throws SQLException {
    PreparedStatement s = getClearStatement("getRunningMigrationJobsByHost");
    // Same ordinal binding as getRunningMigrationJobs, with the host narrowing the match at
    // position 3.
    s.setInt(1, IFMEConfigurationConstants.MigrationJobStatus.SUBMITTED.ordinal());
    s.setInt(2, IFMEConfigurationConstants.MigrationJobStatus.IN_PROCESS.ordinal());
    s.setString(3, host);
    return s.executeQuery();
  }

  public boolean insertMigrationJob(int job_type, int content_type, Date startDate, int status, String request, UUID userID, String host) throws SQLException {
    PreparedStatement s = getClearStatement("insertMigrationJob");
    s.setInt(1, job_type);
    s.setInt(2, content_type);
    setTimestamp(s, 3, startDate);
    s.setInt(4, status);
    s.setString(5, request);
    setUuid(s, 6, userID);
    s.setString(7, host);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateMigrationJobDoneById(long jobId, Date finishDate, int status, String result) throws SQLException {
    PreparedStatement s = getClearStatement("updateMigrationJobDoneById");
    setTimestamp(s, 1, finishDate);
    s.setInt(2, status);
    s.setString(3, result);
    // The job id comes last because it is bound to the WHERE placeholder after the SET values.
    s.setLong(4, jobId);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateMigrationJobDetailsById(long jobId, Date finishDate, int status, String request, String result) throws SQLException {
    PreparedStatement s = getClearStatement("updateMigrationJobDetailsById");
    setTimestamp(s, 1, finishDate);
    s.setInt(2, status);
    s.setString(3, request);
    s.setString(4, result);
    // The job id is bound last at position 5, after the four SET values.
    s.setLong(5, jobId);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateMigrationJobStatusById(long jobId, int status) throws SQLException {
    PreparedStatement s = getClearStatement("updateMigrationJobStatusById");
    s.setInt(1, status);
    // The id is bound after the status to follow the statement's SET then WHERE order.
    s.setLong(2, jobId);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteMigrationJobById(long jobId) throws SQLException {
    PreparedStatement s = getClearStatement("deleteMigrationJobById");
    s.setLong(1, jobId);
    return intToBoolean(s.executeUpdate());
  }

  /*
   * Imports
   */

  public boolean insertImport(long jobId, int status, Date requested, Date generated, String resourceName, String packagePath, JSONObject request) throws SQLException {
    PreparedStatement s = getClearStatement("insertImport");
    s.setLong(1, jobId);
    s.setInt(2, status);
    setTimestamp(s, 3, requested);
    setTimestamp(s, 4, generated);
    s.setString(5, resourceName);
    s.setString(6, packagePath);
    // A null request is stored as SQL NULL of type VARCHAR rather than as a string, so readers
    // must treat a missing request as NULL.
    if(request != null) {
      s.setString(7, request.toString());
    } else {
      s.setNull(7, Types.VARCHAR);
    }
    return intToBoolean(s.executeUpdate());
  }

  public Optional<IFMEImport> getImport(long jobId) throws SQLException {
    PreparedStatement s = getClearStatement("getImport");
    s.setLong(1, jobId);
    // The result set is closed by try-with-resources before returning, so only the built FMEImport
    // leaves this method.
    try (ResultSet rs = s.executeQuery()) {
      if (rs.next()) {
        // Columns are read by position (7, 8, 9), so the column order of the getImport query must
        // stay fixed; reordering its select list changes what lands in each field.
        FMEImport fmeImport = new FMEImport(jobId,
                                            rs.getString(7),
                                            new FMEPath(rs.getString(8)),
                                            rs.getString(9));
        return Optional.of(fmeImport);
      } else {
        // No matching row gives an empty Optional instead of an exception.
        return Optional.empty();
      }
    }
  }

  public boolean updateImportStatusById(long jobId, int status) throws SQLException {
    PreparedStatement s = getClearStatement("updateImportStatusById");
    s.setInt(1, status);
    // The status is bound twice, at positions 1 and 2, so the statement uses it in two places;
    // each placeholder in JDBC needs its own bind even when the value is the same.
    s.setInt(2, status);
    // The timestamp is taken here from the local clock at call time, not passed in by the caller,
    // so repeated calls stamp different times.
    setTimestamp(s, 3, new Date());
    s.setLong(4, jobId);
    return intToBoolean(s.executeUpdate());
  }

  public boolean setImportPrimaryProject(long jobId, String projectId) throws SQLException {
    // The statement key is updateImportPrimaryProject although the method is named
    // setImportPrimaryProject; the key must match the registered statement name.
    PreparedStatement s = getClearStatement("updateImportPrimaryProject");
    s.setString(1, projectId);
    s.setLong(2, jobId);
    return intToBoolean(s.executeUpdate());
  }

  public boolean insertImportItem(String id, long jobId, String name, int type, UUID ownerId, String ownerName, int ownerStatus, String originalOwnerName, boolean selected, boolean existing, int previewAction, int action, int source) throws SQLException {
    PreparedStatement s = getClearStatement("insertImportItem");
    s.setString(1, id);
    s.setLong(2, jobId);
    s.setString(3, name);
    s.setInt(4, type);
    setUuid(s,5, ownerId);
    s.setString(6, ownerName);
    s.setInt(7, ownerStatus);
    s.setString(8, originalOwnerName);
    s.setBoolean(9, selected);
    s.setBoolean(10, existing);
    s.setInt(11, previewAction);
    s.setInt(12, action);
    s.setInt(13, source);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteImportItems(long jobId) throws SQLException {
    PreparedStatement s = getClearStatement("deleteImportItems");
    s.setLong(1, jobId);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateImportPreviewActions(long jobId, int ifExists, int ifNotExists, int skipped) throws SQLException {
    PreparedStatement s = getClearStatement("updateImportPreviewActions");
    s.setInt(1, ifExists);
    s.setInt(2, ifNotExists);
    s.setLong(3, jobId);
    // Binding order follows the placeholders in the statement, not the parameter list: skipped is
    // bound at position 4, after jobId at 3, so the order of these two lines must match the SQL
    // text.
    s.setInt(4, skipped);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateImportItem(long jobId, int type, String id, int action, boolean selected) throws SQLException {
    PreparedStatement s = getClearStatement("updateImportItem");
    s.setInt(1, action);
    s.setBoolean(2, selected);
    s.setLong(3, jobId);
    s.setInt(4, type);
    s.setString(5, id);
    return intToBoolean(s.executeUpdate());
  }

  /*
   * Queue Node Methods.
   */

  public boolean insertQueueNode(String name, String host, int port, boolean isActive, int failoverOrder) throws SQLException {
    PreparedStatement s = getClearStatement("insertQueueNode");
    s.setString(1, name);
    s.setString(2, host);
    s.setInt(3, port);
    s.setBoolean(4, isActive);
    s.setInt(5, failoverOrder);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getQueueNodeByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getQueueNodeByName");
    s.setString(1, name);
    return s.executeQuery();
  }

  public ResultSet getQueueNodeByIsActive(boolean isActive) throws SQLException {
    PreparedStatement s = getClearStatement("getQueueNodeByIsActive");
    s.setBoolean(1, isActive);
    return s.executeQuery();
  }

  public ResultSet getQueueNodes() throws SQLException {
    PreparedStatement s = getClearStatement("getQueueNodes");
    return s.executeQuery();
  }

  public ResultSet getNumQueueNodes() throws SQLException {
    PreparedStatement s = getClearStatement("getNumQueueNodes");
    return s.executeQuery();
  }

  public boolean updateQueueNodeByName(String name, String host, int port, boolean isActive, int failoverOrder) throws SQLException {
    PreparedStatement s = getClearStatement("updateQueueNodeByName");
    // The name is bound last at position 5 as the row selector; the other fields are the values
    // written.
    s.setString(1, host);
    s.setInt(2, port);
    s.setBoolean(3, isActive);
    s.setInt(4, failoverOrder);
    s.setString(5, name);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteQueueNodeByName(String name) throws SQLException {
    // The statement key is removeQueueNodeByName, not deleteQueueNodeByName; lookups go by the key
    // string.
    PreparedStatement s = getClearStatement("removeQueueNodeByName");
    s.setString(1, name);
    return intToBoolean(s.executeUpdate());
  }

  /*
   * Locking methods.
   */

  public ResultSet getLockVal(String key) throws SQLException {
    PreparedStatement s = getClearStatement("getLockVal");
    s.setString(1, key);
    return s.executeQuery();
  }

  /**
   * Overwrites the lock row for key without any owner or expiry check, unlike
   * updateLockIsExpiredOrMine.
   */
  public boolean updateLockVal(String key, String val, String uuid, long expiry) throws SQLException {
    PreparedStatement s = getClearStatement("updateLockVal");
    s.setString(1, val);
    s.setString(2, uuid);
    s.setLong(3, expiry);
    s.setString(4, key);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Returns true only when the statement changed a row, which is the signal that this caller now
   * holds the lock.
   */
  boolean updateLockIsExpiredOrMine(String key, String val, String uuid, long expiry, long currentTimeMillis) throws SQLException {
    PreparedStatement s = getClearStatement("updateLockIsExpiredOrMine");
    s.setString(1, val);
    s.setString(2, uuid);
    s.setLong(3, expiry);
    s.setString(4, key);
    // The uuid is bound twice: once as the new owner value at 2 and again at 5 to match the
    // current owner, so the row updates when the lock is held by this uuid or has expired before
    // currentTimeMillis at 6.
    s.setString(5, uuid);
    s.setLong(6, currentTimeMillis);
    return intToBoolean(s.executeUpdate());
  }

  public boolean insertLockVal(String key, String val, String uuid, long expiry) throws SQLException {
    PreparedStatement s = getClearStatement("insertLockVal");
    s.setString(1, key);
    s.setString(2, val);
    s.setString(3, uuid);
    s.setLong(4, expiry);
    return intToBoolean(s.executeUpdate());
  }

  boolean deleteLockVal(String key, String uuid) throws SQLException {
    PreparedStatement s = getClearStatement("deleteLockVal");
    s.setString(1, key);
    s.setString(2, uuid);
    return intToBoolean(s.executeUpdate());
  }

  /*
   * CoreNode methods.
   */

  public boolean insertCoreNode(String name, Date modifieddate, Date expirydate, String status, int timeout, long expiry, boolean is_leader, int numstandardengines, int numdynamicengines, String jobRouterQueueNodeName, String jobQueueQueueNodeName) throws SQLException {
    PreparedStatement s = getClearStatement("insertCoreNode");
    s.setString(1, name);
    setTimestamp(s, 2, modifieddate);
    setTimestamp(s, 3, expirydate);
    s.setString(4, status);
    s.setInt(5, timeout);
    s.setLong(6, expiry);
    s.setBoolean(7, is_leader);
    s.setInt(8, numstandardengines);
    s.setInt(9, numdynamicengines);
    s.setString(10, jobRouterQueueNodeName);
    s.setString(11, jobQueueQueueNodeName);
    return intToBoolean(s.executeUpdate());
  }
  
  public ResultSet getCoreNode(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getCoreNode");
    s.setString(1, name);
    return s.executeQuery();
  }
  
  public ResultSet getCoreNodeByIsLeader(boolean isLeader) throws SQLException {
    PreparedStatement s = getClearStatement("getCoreNodeByIsLeader");
    s.setBoolean(1, isLeader);
    return s.executeQuery();
  }
  
  public ResultSet getAllCoreNodes() throws SQLException {
    PreparedStatement s = getClearStatement("getAllCoreNodes");
    return s.executeQuery();
  }

  public ResultSet getAllCoreNodeNamesOrderByNumEngines() throws SQLException {
    PreparedStatement s = getClearStatement("getAllCoreNodeNamesOrderByNumEngines");
    return s.executeQuery();
  }
  
  public boolean updateCoreNode(String name, Date modifieddate, Date expirydate, String status, int timeout, long expiry, boolean is_leader, int numstandardengines, int numdynamicengines, String jobRouterQueueNodeName, String jobQueueQueueNodeName) throws SQLException {
    PreparedStatement s = getClearStatement("updateCoreNode");
    setTimestamp(s, 1, modifieddate);
    setTimestamp(s, 2, expirydate);
    s.setString(3, status);
    s.setInt(4, timeout);
    s.setLong(5, expiry);
    s.setBoolean(6, is_leader);
    s.setInt(7, numstandardengines);
    s.setInt(8, numdynamicengines);
    s.setString(9, jobRouterQueueNodeName);
    s.setString(10, jobQueueQueueNodeName);
    // The name is bound at position 11 as the WHERE value, after all ten updated fields;
    // insertCoreNode binds it first instead.
    s.setString(11, name);
    return intToBoolean(s.executeUpdate());
  }
  
  public boolean deleteCoreNode(String name) throws SQLException {
    PreparedStatement s = getClearStatement("deleteCoreNode");
    s.setString(1, name);
    return intToBoolean(s.executeUpdate());
  }
  
  public ResultSet getExpiredCoreNodes(long currentTimeMillis) throws SQLException {
    PreparedStatement s = getClearStatement("getExpiredCoreNodes");
    s.setLong(1, currentTimeMillis);
    return s.executeQuery();
  }

  public ResultSet getNumStandardEngines() throws SQLException {
    PreparedStatement s = getClearStatement("getNumStandardEngines");
    return s.executeQuery();
  }

  public ResultSet getNumStandardEnginesRemoteCoreNodes(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getNumStandardEnginesRemoteCoreNodes");
    s.setString(1, name);
    return s.executeQuery();
  }

  public ResultSet getNumDynamicEnginesRemoteCoreNodes(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getNumDynamicEnginesRemoteCoreNodes");
    s.setString(1, name);
    return s.executeQuery();
  }

  public boolean updateNumEnginesCoreNode(String name, int numStandardEngines, int numDynamicEngines) throws SQLException {
    PreparedStatement s = getClearStatement("updateNumEnginesCoreNode");
    s.setInt(1, numStandardEngines);
    s.setInt(2, numDynamicEngines);
    s.setString(3, name);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getNumCoreNodes() throws SQLException {
    PreparedStatement s = getClearStatement("getNumCoreNodes");
    return s.executeQuery();
  }

  public ResultSet getNumDynamicEngines() throws SQLException {
    PreparedStatement s = getClearStatement("getNumDynamicEngines");
    return s.executeQuery();
  }

  public ResultSet getNumConnectedEnginesByType(int type) throws SQLException {
    PreparedStatement s = getClearStatement("getNumConnectedEnginesByType");
    s.setInt(1, type);
    return s.executeQuery();
  }

  /*
   * ConfigNode methods.
   */

  public boolean insertConfigNode(String name, Date modifieddate, Date expirydate, String status, int timeout, long expiry, boolean is_leader) throws SQLException {
    PreparedStatement s = getClearStatement("insertConfigNode");
    s.setString(1, name);
    setTimestamp(s, 2, modifieddate);
    setTimestamp(s, 3, expirydate);
    s.setString(4, status);
    s.setInt(5, timeout);
    s.setLong(6, expiry);
    s.setBoolean(7, is_leader);
    return intToBoolean(s.executeUpdate());
  }
  
  public boolean updateConfigNodeByName(String name, Date modifiedDate, Date expiryDate, String status, int timeout, long expiry, boolean is_leader) throws SQLException {
    PreparedStatement s = getClearStatement("updateConfigNodeByName");
    setTimestamp(s, 1, modifiedDate);
    setTimestamp(s, 2, expiryDate);
    s.setString(3, status);
    s.setInt(4, timeout);
    s.setLong(5, expiry);
    s.setBoolean(6, is_leader);
    // Name is bound last as the row selector; insertConfigNode binds it first.
    s.setString(7, name);
    return intToBoolean(s.executeUpdate());
  }
  
  public ResultSet getConfigNodeByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getConfigNodeByName");
    s.setString(1, name);
    return s.executeQuery();
  }

  public ResultSet getExpiredConfigNodes(long currentTimeMillis) throws SQLException {
    PreparedStatement s = getClearStatement("getExpiredConfigNodes");
    s.setLong(1, currentTimeMillis);
    return s.executeQuery();
  }
  
  public boolean deleteConfigNodeByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("deleteConfigNodeByName");
    s.setString(1, name);
    return intToBoolean(s.executeUpdate());
  }

  /*
   * PublisherNode methods.
   */

  public boolean insertPublisherNode(String name, Date modifieddate, Date expirydate, String status, int timeout, long expiry, boolean is_leader) throws SQLException {
    PreparedStatement s = getClearStatement("insertPublisherNode");
    s.setString(1, name);
    setTimestamp(s, 2, modifieddate);
    setTimestamp(s, 3, expirydate);
    s.setString(4, status);
    s.setInt(5, timeout);
    s.setLong(6, expiry);
    s.setBoolean(7, is_leader);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updatePublisherNodeByName(String name, Date modifiedDate, Date expiryDate, String status, int timeout, long expiry, boolean is_leader) throws SQLException {
    PreparedStatement s = getClearStatement("updatePublisherNodeByName");
    setTimestamp(s, 1, modifiedDate);
    setTimestamp(s, 2, expiryDate);
    s.setString(3, status);
    s.setInt(4, timeout);
    s.setLong(5, expiry);
    s.setBoolean(6, is_leader);
    // Name is bound last as the row selector; insertPublisherNode binds it first.
    s.setString(7, name);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getPublisherNodeByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getPublisherNodeByName");
    s.setString(1, name);
    return s.executeQuery();
  }

  public ResultSet getExpiredPublisherNodes(long currentTimeMillis) throws SQLException {
    PreparedStatement s = getClearStatement("getExpiredPublisherNodes");
    s.setLong(1, currentTimeMillis);
    return s.executeQuery();
  }

  public boolean deletePublisherNodeByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("deletePublisherNodeByName");
    s.setString(1, name);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getPublisherNodeByIsLeader(boolean isLeader) throws SQLException {
    PreparedStatement s = getClearStatement("getPublisherNodeByIsLeader");
    s.setBoolean(1, isLeader);
    return s.executeQuery();
  }

  /*
   * NodeHealth methods.
   */

  public boolean insertNodeHealth(String name, String process, Date modifieddate, Date expirydate, int timeout, long expiry) throws SQLException {
    PreparedStatement s = getClearStatement("insertNodeHealth");
    s.setString(1, name);
    s.setString(2, process);
    setTimestamp(s, 3, modifieddate);
    setTimestamp(s, 4, expirydate);
    s.setInt(5, timeout);
    s.setLong(6, expiry);
    return intToBoolean(s.executeUpdate());
  }
  
  public boolean updateNodeHealthByName(String name, String process, Date modifiedDate, Date expiryDate, int timeout, long expiry) throws SQLException {
    PreparedStatement s = getClearStatement("updateNodeHealthByName");
    setTimestamp(s, 1, modifiedDate);
    setTimestamp(s, 2, expiryDate);
    s.setInt(3, timeout);
    s.setLong(4, expiry);
    // Process is bound before name here, at 5 and 6, both as row selectors after the four written
    // values.
    s.setString(5, process);
    s.setString(6, name);
    return intToBoolean(s.executeUpdate());
  }
  
  public ResultSet getNodeHealthByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getNodeHealthByName");
    s.setString(1, name);
    return s.executeQuery();
  }
  
  public ResultSet getNodeHealthByNameAndProcess(String name, String process) throws SQLException {
    PreparedStatement s = getClearStatement("getNodeHealthByNameAndProcess");
    s.setString(1, name);
    s.setString(2, process);
    return s.executeQuery();
  }
  
  public ResultSet getExpiredHealthNodes(long currentTimeMillis, String process) throws SQLException {
    PreparedStatement s = getClearStatement("getExpiredHealthNodes");
    s.setLong(1, currentTimeMillis);
    s.setString(2, process);
    return s.executeQuery();
  }
  
  public boolean deleteHealthNode(String name, String process) throws SQLException {
    PreparedStatement s = getClearStatement("deleteHealthNode");
    s.setString(1, name);
    s.setString(2, process);
    return intToBoolean(s.executeUpdate());
  }

  public String getConfigValue(String key) throws SQLException {
    PreparedStatement s = getClearStatement("getConfig");
    s.setString(1, key);
    try (ResultSet results = s.executeQuery()) {
      // Only the first row is read; value is taken from column 2 of the getConfig query.
      if(results.next()) {
        return results.getString(2);
      } else {
        // A missing key throws SQLException rather than returning null, unlike getConfig, which
        // hands back the raw result set.
        throw new SQLException("Key not found in configuration table: " + key);
      }
    }
  }

  public ResultSet getConfig(String key) throws SQLException {
    PreparedStatement s = getClearStatement("getConfig");
    s.setString(1, key);
    return s.executeQuery();
  }

  public boolean updateConfig(String key, String val) throws SQLException {
    PreparedStatement s = getClearStatement("updateConfig");
    // Value is bound before key because the key fills the WHERE placeholder.
    s.setString(1, val);
    s.setString(2, key);
    return intToBoolean(s.executeUpdate());
  }

  /*******************************************************************************************************************
   * Configuration Properties
   ******************************************************************************************************************/

  public boolean addConfig(String key, String val) throws SQLException {
    PreparedStatement s = getClearStatement("addConfig");
    s.setString(1, key);
    s.setString(2, val);

    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteConfig(String key) throws SQLException {
    PreparedStatement s = getClearStatement("removeConfig");
    s.setString(1, key);

    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getAllConfigProps() throws SQLException {
    PreparedStatement s = getClearStatement("getAllConfigProps");
    return s.executeQuery();
  }

  public ResultSet getConfigProp(String key) throws SQLException {
    PreparedStatement s = getClearStatement("getConfigProp");
    s.setString(1, key);
    return s.executeQuery();
  }

  public boolean updateConfigProp(String key, String val) throws SQLException {
    PreparedStatement s = getClearStatement("updateConfigProp");
    s.setString(1, val);
    s.setString(2, key);

    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getConfigPropPasswordRules() throws SQLException {
    PreparedStatement s = getClearStatement("getConfigPropPasswordRules");
    return s.executeQuery();
  }

  /**
   * Returns "" both when the key has no row and when its value is SQL NULL, so callers cannot tell
   * the two apart; the value is read from column 2.
   */
  public String getConfigPropHelper(String key) throws SQLException {
    try (ResultSet results = getConfigProp(key)) {
      if (!results.next()) {
        return "";
      }
      String val = results.getString(2);
      return val == null ? "" : val;
    }
  }

  // Services

  /**
   * Get the configured encryption keys through the given accessor.
   */
  public FMEEncryptionKeys getEncryptionKeys(IFMEEncryptionKeyAccessorDB keyAccessor) throws SQLException, FMEServerException {
    return keyAccessor.getEncryptionKeys(this);
  }

  public FMETransmissionEncryptionKeys getTransmissionEncryptionKeys(IFMETransmissionEncryptionKeyAccessorDB keyAccessor)
      throws SQLException {
    return keyAccessor.getTransmissionEncryptionKeys(this);
  }

  public IFMEEncryptionKeyAccessorDB.LazyLoad<FMEEncryptionKeys> lazyLoadEncryptionKeys(IFMEEncryptionKeyAccessorDB keyAccessor) {
    return keyAccessor.lazyLoadEncryptionKeys(this);
  }

  private IFMEProxyConfig getProxyConfig(String password) throws SQLException {
    String prop = getConfigPropHelper("PROXY_IS_ENABLED");
    // An absent property reads as "", which counts as disabled; any value other than a
    // case-insensitive "true" also counts as disabled.
    boolean isProxyEnabled = !prop.isEmpty() && Boolean.parseBoolean(prop);
    String host = getConfigPropHelper("PROXY_HOST");
    String nonProxyHostsProp = getConfigPropHelper("PROXY_BYPASS_HOSTS");
    // Bypass hosts are stored as one pipe-separated string, e.g. "a.local|b.local" gives two
    // entries; the pipe is escaped because split takes a regex.
    List<String> nonProxyHosts = StringUtils.isEmpty(nonProxyHostsProp) ? Collections.emptyList() : Arrays.asList(nonProxyHostsProp.split("\\|"));
    prop = getConfigPropHelper("PROXY_PORT");
    int port;
    try {
      // A missing or non-numeric PROXY_PORT falls back to 8080; a numeric but out-of-range value
      // such as "70000" is passed through unchanged.
      port = prop.isEmpty() ? 8080 : Integer.parseInt(prop);
    } catch (NumberFormatException e) {
      port = 8080;
    }
    String scheme = getConfigPropHelper("PROXY_SCHEME");
    prop = getConfigPropHelper("PROXY_REQUIRES_AUTHENTICATION");
    boolean requiresAuthentication = !prop.isEmpty() && Boolean.parseBoolean(prop);
    String userName = getConfigPropHelper("PROXY_AUTHENTICATION_USERNAME");

    prop = getConfigPropHelper("PROXY_AUTHENTICATION_METHOD");
    // valueOf throws IllegalArgumentException for any stored text that is not exactly an
    // AuthenticationMethod constant name; only an empty value falls back to BASIC.
    IFMEProxyCredentials.AuthenticationMethod authenticationMethod = IFMEProxyCredentials.AuthenticationMethod
        .valueOf(prop.isEmpty() ? "BASIC" : prop);

    return new FMEProxyConfig(isProxyEnabled, host, nonProxyHosts, port, scheme, requiresAuthentication,
        new FMEProxyCredentials(userName, password, authenticationMethod));
  }

  public IFMEProxyConfig getProxyConfig(IFMEEncryptionKeyAccessorDB keyAccessor) throws SQLException, FMEServerException {
    return getProxyConfig(getEncryptionKeys(keyAccessor));
  }

  public IFMEProxyConfig getProxyConfig(FMEEncryptionKeys encryptionKeys) throws SQLException, FMEServerException {
    // The stored proxy password is AES-encrypted; this overload returns it decrypted, while
    // getProxyConfigWithEncryptedCredentials passes the stored text through as is.
    String password = encryptionKeys.aesDecrypt(getConfigPropHelper("PROXY_AUTHENTICATION_PASSWORD"));
    return getProxyConfig(password);
  }

  public IFMEProxyConfig getProxyConfigWithEncryptedCredentials() throws SQLException {
    String password = getConfigPropHelper("PROXY_AUTHENTICATION_PASSWORD");
    return getProxyConfig(password);
  }

  public IFMEPasswordExpirationConfig getPasswordExpirationConfig() throws SQLException {
    boolean isEnabled = Boolean.parseBoolean(getConfigPropHelper("PASSWORD_EXPIRATION_ENABLED"));
    // Long.parseLong has no fallback, so a missing property (read as "") throws
    // NumberFormatException instead of falling back to a default.
    long daysUntilExpiration = Long.parseLong(getConfigPropHelper("DAYS_UNTIL_PASSWORD_EXPIRATION"));
    return new FMEPasswordExpirationConfig(isEnabled, daysUntilExpiration);
  }

  public void addDefaultSAMLConfig() throws SQLException {
    PreparedStatement s = getClearStatement("insertSAMLConfig");
    // Fixed UUIDs give the default SAML configuration a known identity; the byte and string
    // columns start empty and the booleans set default flags.
    setUuid(s, 1, UUID.fromString("a6d860a3-5e3e-4f3d-84a7-5d317f5969fb"));
    s.setString(2, "fmeserver");
    s.setBoolean(3, false);
    s.setBytes(4, new byte[0]);
    s.setBytes(5, new byte[0]);
    s.setBoolean(6, true);
    s.setBytes(7, new byte[0]);
    s.setString(8, "");
    s.setString(9, "");
    s.setBytes(10, new byte[0]);
    s.setBoolean(11, true);
    s.setString(12, "");
    s.setString(13, "");
    s.setString(14, "");
    s.setString(15, "");
    s.setString(16, "");
    s.setBoolean(17, false);
    // The current time is recorded as the row's timestamp when the default is inserted.
    setTimestamp(s, 18, new Date());
    setUuid(s, 19, UUID.fromString("8ee47b5c-ee0c-4bd3-8f78-cd26e319d038"));

    s.executeUpdate();
  }

  public IFMEPasswordReuseCheckConfig getPasswordReuseCheckConfig() throws SQLException {
    boolean isEnabled = Boolean.parseBoolean(getConfigPropHelper("PASSWORD_REUSE_CHECK_ENABLED"));
    // Integer.parseInt has no fallback here, so an empty or non-numeric
    // NUM_PASSWORDS_INELIGIBLE_FOR_REUSE throws NumberFormatException, unlike the port handling in
    // getProxyConfig.
    int numPasswordsIneligibleForReuse =
        Integer.parseInt(getConfigPropHelper("NUM_PASSWORDS_INELIGIBLE_FOR_REUSE"));

    return new FMEPasswordReuseCheckConfig(isEnabled, numPasswordsIneligibleForReuse);
  }

  /**
   * Get node ports for all nodes associated with a given automation ID.
   *
   * @return A mapping from node IDs to their associated ports. For each Nodeport, we store the node ID to which it belongs, the port's ID, and its
   * name.
   */
  private Map<UUID, Map<UUID, String>> getNodePorts(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationCanvasNodePortsById");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      Map<UUID, Map<UUID, String>> nodeIdToPorts = new HashMap<>();
      while (results.next()) {
        UUID nodeId = getUuid(results, 1);
        UUID portId = getUuid(results, 2);
        String portName = results.getString(3);

        Map<UUID, String> ports = nodeIdToPorts.computeIfAbsent(nodeId, k -> new HashMap<>());
        ports.put(portId, portName);
      }
      return nodeIdToPorts;
    }
  }

  /**
   * Get all ports for a specific node.
   *
   * @return All of the given node's ports.
   */
  public List<IFMEAutomationPort> getAutomationCanvasPorts(UUID id, UUID nodeId) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationCanvasNodePortsByNodeId");
    setUuid(s, 1, id);
    setUuid(s, 2, nodeId);

    try (ResultSet results = s.executeQuery()) {
      List<IFMEAutomationPort> ports = new ArrayList<>();
      while (results.next()) {
        UUID portId = getUuid(results, 1);
        String name = results.getString(2);
        ports.add(new FMEAutomationPort(portId, name));
      }
      return ports;
    }
  }

  /*
   * Used to collate rows retrieved by the "getAutomationCanvasParametersById" and
   * "getAutomationCanvasParametersByObjectId" queries. Objects of this type act
   * as the right-hand side entries of a map, where the left-hand side is the UUID
   * of a node or port.
   */
  public static final class AutomationObjectDetails {
    public Map<String, String> parameters;
    List<String> encrypted;
    Map<String, String> properties;
    Map<String, String> retryPolicy;

    {
      parameters = new HashMap<>();
      encrypted = new ArrayList<>();
      properties = new HashMap<>();
      retryPolicy = new HashMap<>();
    }

    /**
     * The type codes here must match the integers written by insertCanvasNodeParameters, which
     * loops over 0 to 2 in this same order.
     */
    Map<String, String> getPropertyMap(int type) {
      switch (type) {
        case 0:
          return parameters;
        case 1:
          return properties;
        case 2:
          return retryPolicy;
        default:
          throw new IllegalArgumentException("Unexpected automation parameter type: " + type);
      }
    }
  }

  /**
   * Get all parameters and metadata for the nodes and ports of an automation.
   *
   * @return Map of port/node IDs to {@link AutomationObjectDetails}
   */
  private Map<UUID, AutomationObjectDetails> getObjectDetails(UUID automationId) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasParametersById");
    setUuid(s, 1, automationId);

    return getAutomationObjectDetailsHelper(s);
  }

  /**
   * Go through the {@link ResultSet} returned by the query prepared in {@code s}, and
   * accumulate the metadata of all relevant objects (nodes and ports) into a map.
   *
   * @param s Statement set up to query automation canvas parameters
   * @return Map of node/port IDs to {@link AutomationObjectDetails}.
   * @throws SQLException
   */
  private Map<UUID, AutomationObjectDetails> getAutomationObjectDetailsHelper(PreparedStatement s) throws SQLException {
    try (ResultSet results = s.executeQuery()) {
      Map<UUID, AutomationObjectDetails> idToDetails = new HashMap<>();
      while (results.next()) {
        UUID nodeId = getUuid(results, 1);
        UUID portId = getUuid(results, 2);
        String name = results.getString(3);
        // A NULL value is stored as "", so the maps never hold null values.
        String value = StringUtils.defaultString(results.getString(4));
        boolean isEncrypted = results.getBoolean(5);
        int type = results.getInt(6);
        // Port rows carry both a node ID and a port ID, node rows carry only a node ID, so a
        // non-null port ID makes the row belong to the port.
        UUID id = (portId == null) ? nodeId : portId;

        AutomationObjectDetails details = idToDetails.computeIfAbsent(id, k -> new AutomationObjectDetails());

        // Type 0 is parameters, 1 properties and 2 retry policy; any other stored type aborts the
        // whole read with IllegalArgumentException.
        details.getPropertyMap(type).put(name, value);
        if (isEncrypted) {
          details.encrypted.add(name);
        }
      }
      return idToDetails;
    }
  }

  /**
   * Retrieve all metadata for a node or port with the given ID.
   */
  public Map<UUID, AutomationObjectDetails> getAutomationObjectDetails(UUID automationId, UUID objectId) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasParametersByObjectId");
    setUuid(s, 1, automationId);
    setUuid(s, 2, objectId);
    return getAutomationObjectDetailsHelper(s);
  }

  /**
   * Get all nodes (ports and parameters included) associated with an automation.
   */
  public List<IFMEAutomationNode> getAutomationCanvasNodes(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasNodesById");
    setUuid(s, 1, id);
    return extractCanvasNodes(id, s);
  }

  /**
   * Determine if a combination of hash and salt exists in an account's password history.
   * @param accountID - ID of the account.
   * @param hash - New password hash.
   * @param salt - New salt.
   * @return True if entry exists.
   */
  public boolean passwordHistoryExists(UUID accountID, String hash, String salt) throws SQLException {
    PreparedStatement s = getClearStatement("getPasswordHistoryByAccountIdAndPasswordAndSalt");
    setUuid(s, 1, accountID);
    s.setString(2, hash);
    s.setString(3, salt);
    try (ResultSet results = s.executeQuery()) {
      // True as soon as one row matches; a match needs the same hash and salt for that account.
      return results.next();
    }
  }

  /**
   * Get the workspace nodes (ports and parameters included) associated with an automation.
   */
  public List<IFMEAutomationNode> getAutomationCanvasWorkspaceNodesById(UUID automationId) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasWorkspaceNodesById");
    setUuid(s, 1, automationId);
    return extractCanvasNodes(automationId, s);
  }

  /**
   * Given a {@link ResultSet} obtained from one of "getAutomationCanvasNodesById" or
   * "getAutomationCanvasWorkspaceNodesById", retrieve and return a list of {@link IFMEAutomationNode}.
   */
  private List<IFMEAutomationNode> extractCanvasNodes(UUID id, PreparedStatement s) throws SQLException {
    // Ports and parameters for the whole automation are loaded once before the node query runs and
    // then matched by ID, rather than queried once per node.
    Map<UUID, Map<UUID, String>> nodeIdToPorts = getNodePorts(id);
    Map<UUID, AutomationObjectDetails> idToDetails = getObjectDetails(id);

    try (ResultSet results = s.executeQuery()) {
      List<IFMEAutomationNode> nodes = new ArrayList<>();
      while (results.next()) {
        UUID nodeId = getUuid(results, 1);
        String name = results.getString(2); // Name
        String description = results.getString(3); // Description
        // valueOf throws IllegalArgumentException if a stored type name is not a NodeType
        // constant, which aborts the whole list.
        IFMEAutomationNode.NodeType type = IFMEAutomationNode.NodeType.valueOf(results.getString(4)); // Type
        double x = results.getDouble(5); // X
        double y = results.getDouble(6); // Y
        boolean enabled = results.getBoolean(7); // Enabled

        // Ports come from the preloaded map; a node with no ports gets an empty list.
        List<IFMEAutomationPort> ports = getAutomationCanvasPorts(nodeIdToPorts.get(nodeId), idToDetails);

        Map<String, String> parameters = null;
        List<String> encrypted = null;
        Map<String, String> properties = null;
        IFMERetryPolicy retryPolicy = null;
        // A node with no parameter rows keeps null parameters, encrypted list, properties and
        // retry policy, not empty collections.
        AutomationObjectDetails details = idToDetails.get(nodeId);
        if (details != null) {
          parameters = details.parameters;
          encrypted = details.encrypted;
          properties = details.properties;
          // An empty or incomplete retry-policy map yields no policy rather than failing.
          retryPolicy = FMERetryPolicy.create(details.retryPolicy).orElse(null);
        }
        nodes.add(new FMEAutomationNode(nodeId, name, description, type, x, y, enabled, ports, parameters, encrypted,
            properties, retryPolicy));
      }
      return nodes;
    }
  }

  private static List<IFMEAutomationPort> getAutomationCanvasPorts(
      Map<UUID, String> ports,
      Map<UUID, AutomationObjectDetails> idToDetails) {
    if (ports == null) {
      return Collections.emptyList();
    }
    return ports.entrySet()
        .stream()
        .map(
            entry -> {
              UUID id = entry.getKey();
              String name = entry.getValue();
              AutomationObjectDetails details = idToDetails.get(id);
              // Only port parameters (type 0) become event attributes; ports without rows get an
              // empty map.
              Map<String, String> attributes = (details == null) ? Collections.emptyMap() : details.parameters;
              return new FMEAutomationPort(id, name, attributes);
            })
        .collect(Collectors.toList());
  }


  /**
   * Get all {@link IFMEAutomationLink}s associated with an automation.
   */
  public List<IFMEAutomationLink> getAutomationCanvasLinks(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasLinksById");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      List<IFMEAutomationLink> links = new ArrayList<>();
      while (results.next()) {
        UUID linkId = getUuid(results, 1);
        UUID fromId = getUuid(results, 2);
        UUID toId = getUuid(results, 3);
        links.add(new FMEAutomationLink(linkId, fromId, toId));
      }
      return links;
    }
  }

  /**
   * Get all user-defined parameters associated with an automation.
   */
  public Map<String, String> getAutomationParameters(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationParametersById");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      Map<String, String> automationParameters = new HashMap<>();
      while (results.next()) {
        String key = results.getString(1);
        String value = results.getString(2);
        automationParameters.put(key, value);
      }
      return automationParameters;
    }
  }

  public void updateAutomationCanvasNodes(UUID id, List<IFMEAutomationNode> nodes, FMEEncryptionKeys encryptionKeys)
      throws SQLException, FMEServerException {
    // delete all old nodes first
    PreparedStatement s = getClearStatement("deleteAutomationCanvasNodesById");
    setUuid(s, 1, id);
    s.executeUpdate();

    for (IFMEAutomationNode node : nodes) {
      // A fresh statement is obtained for each insert; the bindings from the previous row must not
      // leak into the next.
      PreparedStatement s2 = getClearStatement("insertAutomationCanvasNode");
      setUuid(s2, 1, id);
      setUuid(s2, 2, node.getId());
      s2.setString(3, node.getName());
      s2.setString(4, node.getDescription());
      s2.setString(5, node.getType().toString());
      s2.setDouble(6, node.getX());
      s2.setDouble(7, node.getY());
      s2.setBoolean(8, node.getEnabled());
      s2.executeUpdate();

      // The node's ports
      for (IFMEAutomationPort port : node.getPorts()) {
        PreparedStatement s3 = getClearStatement("insertAutomationCanvasNodePorts");
        setUuid(s3, 1, id);
        setUuid(s3, 2, node.getId());
        setUuid(s3, 3, port.getId());
        s3.setString(4, port.getName());
        s3.executeUpdate();

        // Port attributes
        for (Map.Entry<String, String> entry : port.getEventAttributes().entrySet()) {
          // Port attributes are written as unencrypted type-0 rows keyed by both node and port ID.
          insertCanvasPortParameter(id, node.getId(), port.getId(), entry.getKey(), entry.getValue());
        }
      }

      // The node's parameters and properties
      AutomationObjectDetails details = new AutomationObjectDetails();
      details.parameters.putAll(node.getParameters());
      details.encrypted.addAll(node.getEncrypted());
      details.properties.putAll(node.getProperties());

      // Retry policy
      node.getRetryPolicy().ifPresent(retryPolicy -> details.retryPolicy.putAll(retryPolicy.toMap()));

      // The encrypted list is applied only while writing; parameter values passed in are expected
      // in plain text.
      insertCanvasNodeParameters(id, node, details, encryptionKeys);
    }
  }

  public void removeAutomationCanvasNodeParameters(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAutomationCanvasParameters");
    setUuid(s, 1, id);
    s.executeUpdate();
  }

  /**
   * Insert a canvas port parameter.
   * @param id Automation ID
   * @param nodeId ID of node to which port belongs
   * @param portId ID of the port
   * @param key Port attribute name
   * @param value Port attribute value
   */
  private void insertCanvasPortParameter(
      UUID id,
      UUID nodeId,
      UUID portId,
      String key,
      String value)
      throws SQLException {
    boolean isEncrypted = false;
    int type = 0;
    insertCanvasParameterHelper(id, nodeId, portId, key, value, isEncrypted, type);
  }

  /**
   * Inserts a canvas node's parameters, properties and retry policy, encrypting parameters marked as encrypted.
   * @param id Automation ID
   * @param node
   * @param details
   * @param encryptionKeys
   * @throws FMEServerException
   * @throws SQLException
   */
  private void insertCanvasNodeParameters(
      UUID id,
      IFMEAutomationNode node,
      AutomationObjectDetails details,
      FMEEncryptionKeys encryptionKeys)
      throws FMEServerException, SQLException {
    for (int type = 0; type < 3; type++) {
      Map<String, String> map = details.getPropertyMap(type);
      for (Map.Entry<String, String> entry : map.entrySet()) {
        // Only parameters (type 0) may be encrypted; a properties or retry-policy key listed in
        // encrypted is still written in plain text.
        boolean encrypted = type == 0 && details.encrypted.contains(entry.getKey());
        String value = encrypted ? getEncryptedValue(node, entry.getValue(), encryptionKeys) : entry.getValue();

        // Node rows are written with a null port ID, which is how the reader tells them apart from
        // port rows.
        insertCanvasParameterHelper(id, node.getId(), null, entry.getKey(), value, encrypted, type);
      }
    }
  }

  /**
   * Insert a new canvas parameter row.
   */
  private void insertCanvasParameterHelper(
      UUID id,
      UUID nodeId,
      UUID portId,
      String key,
      String value,
      boolean isEncrypted,
      int type)
      throws SQLException {
    PreparedStatement s = getClearStatement("insertAutomationCanvasParameters");
    setUuid(s, 1, id);
    setUuid(s, 2, nodeId);
    setUuid(s, 3, portId);
    s.setString(4, key);
    s.setString(5, value);
    s.setBoolean(6, isEncrypted);
    s.setInt(7, type);
    s.executeUpdate();
  }

  private static String getEncryptedValue (
      IFMEAutomationNode node,
      String value,
      FMEEncryptionKeys encryptionKeys)
      throws FMEServerException {
      // Workspace and Template nodes use FMEEncryption.encryptPassword, while every other node
      // type uses the AES keys, so re-encrypting stored values must tell them apart by node type.
      if (node.getType() == IFMEAutomationNode.NodeType.Workspace || node.getType() == IFMEAutomationNode.NodeType.Template ) {
        return FMEEncryption.encryptPassword(value);
      } else {
        return encryptionKeys.aesEncrypt(value);
      }
  }

  public ResultSet getAllAutomationEncryptedParameters() throws SQLException {
    PreparedStatement s = getClearStatement("getAllAutomationEncryptedParameters");
    return s.executeQuery();
  }

  public void updateAutomationEncryptedParameter(UUID id, UUID nodeId, String name, String value)
      throws SQLException {
    PreparedStatement s = getClearStatement("updateAutomationEncryptedParameter");
    s.setString(1, value);
    setUuid(s, 2, id);
    setUuid(s, 3, nodeId);
    s.setString(4, name);
    s.executeUpdate();
  }

  public void updateAutomationCanvasLinks(UUID id, List<IFMEAutomationLink> links) throws SQLException {
    // delete all old links first
    PreparedStatement s = getClearStatement("deleteAutomationCanvasLinksById");
    setUuid(s, 1, id);
    s.executeUpdate();

    for (IFMEAutomationLink link : links) {
      PreparedStatement s2 = getClearStatement("insertAutomationCanvasLink");
      setUuid(s2, 1, id);
      setUuid(s2, 2, link.getId());
      setUuid(s2, 3, link.getFromId());
      setUuid(s2, 4, link.getToId());
      s2.executeUpdate();
    }
  }

  /**
   * Existing keys are never deleted here, so a parameter absent from the map stays in the
   * database.
   */
  public void updateAutomationParameters(UUID id, Map<String, String> automationParameters) throws SQLException {
    // note: parameter changes are always created or added new - we never remove automation parameters
    for (Map.Entry<String, String> entry : automationParameters.entrySet()) {
      insertAutomationParameter(id, entry.getKey(), entry.getValue());
    }
  }

  private void insertAutomationParameter(UUID id, String key, String value) throws SQLException {
    PreparedStatement s = getClearStatement("insertAutomationParameter");
    setUuid(s, 1, id);
    s.setString(2, key);
    s.setString(3, value);
    s.executeUpdate();
  }

  private void updateAutomationTags(UUID id, List<String> tags) throws SQLException {
    // Assigned tags are replaced: all current assignments are removed before the new list is
    // inserted.
    PreparedStatement s = getClearStatement("deleteAutomationAssignedTagsByID");
    setUuid(s, 1, id);
    s.executeUpdate();

    for (UUID tagId : getAutomationTagIds(tags)) {
      PreparedStatement s2 = getClearStatement("insertAutomationAssignedTag");
      setUuid(s2, 1, id);
      setUuid(s2, 2, tagId);
      s2.executeUpdate();
    }
  }

  /**
   * Given a list of tag names, return a list of their IDs. If there are tags in the list that
   * don't exist in the DB, they are created.
   */
  private List<UUID> getAutomationTagIds(List<String> tags) throws SQLException {
    // An empty list returns at once without loading existing tags, so clearing tags costs no extra
    // query.
    if (tags.isEmpty()) {
      return Collections.emptyList();
    }
    List<UUID> tagIds = new ArrayList<>(tags.size());
    Map<String, UUID> existingTagIds = getAllAutomationTagIds();
    for (String tag : tags) {
      // Lookup is by exact name; a name not found is created, and a name repeated in the list
      // yields its ID more than once.
      UUID tagId = existingTagIds.get(tag);
      if (tagId != null) {
        tagIds.add(tagId);
      } else {
        tagIds.add(createAutomationTag(tag));
      }
    }
    return tagIds;
  }

    /**
     * The main DB connection.
     */
    
	/**
	 * Shared 16-byte scratch buffer for UUID/byte conversion; every use must hold its monitor
	 * because clear/put/flip/get are not atomic and a concurrent caller would interleave
	 * positions.
	 */
	private static final ByteBuffer buffer = ByteBuffer.allocate( 16 );

	/**
	 * Packs a UUID into 16 big-endian bytes, most significant half first, the layout toUuid reads
	 * back; used where the database has no native UUID type.
	 */
	public static byte[] fromUuid( UUID id ) {
		final byte[] bytes;
		synchronized(buffer) {
			buffer.clear();
			buffer.putLong( id.getMostSignificantBits() );
			buffer.putLong( id.getLeastSignificantBits() );
			// Flip sets the limit to the 16 bytes just written so get reads from position zero.
			buffer.flip();
			// A fresh array is returned so callers never share the static buffer's storage.
			bytes = new byte[ 16 ];
			buffer.get( bytes );
		}
		return bytes;
	}

	/**
	 * Inverse of fromUuid: first 8 bytes become the most significant bits, next 8 the least. The
	 * array must be exactly 16 bytes; a longer one overflows the buffer and a shorter one leaves
	 * too few bytes for the second getLong.
	 */
	public static UUID toUuid( byte[] id ) {
		final UUID uuid;
		synchronized(buffer) {
			buffer.clear();
			buffer.put( id );
			buffer.flip();
			// Java evaluates constructor arguments left to right, so the first getLong is always
			// the most significant half.
			uuid = new UUID( buffer.getLong(), buffer.getLong() );
		}
		return uuid;
	}
	
    /**
     * AUTOMATIONS
     */
    
     /**
     * inserts an automation into the DB
     */
    public void addAutomation( IFMEAutomation automation ) throws SQLException {
        // Parameter order here must match the column order of the "insertAutomation" statement;
        // the index counter keeps the positions consecutive.
        PreparedStatement s = getClearStatement( "insertAutomation" );

        int index = 1;
        setUuid( s, index++, automation.getId() );
        s.setString( index++, automation.getName() );
        setTimestamp( s, index++, automation.getDateCreated() );
        setTimestamp( s, index++, automation.getDateUpdated() );
        s.setBoolean( index++, automation.getIsEnabled() );
        // The automation id string is bound into the next column as well.
        s.setString( index++, automation.getId().toString() );
        s.setBoolean( index++, false );
        s.setInt( index++, automation.getLoggingMode().asInteger() );

        s.executeUpdate();

        // Tags are written after the row is inserted, so the automation exists before any tag
        // links refer to it.
        updateAutomationTags( automation.getId(), automation.getTags() );
    }

    /**
     * Binds a UUID natively when the connection supports it, otherwise as the 16-byte form; a null
     * id is bound as null bytes in the fallback path. Reads must use getUuid with the same
     * connection so the encodings match.
     */
    private void setUuid( PreparedStatement s, int index, UUID id ) throws SQLException {
		if(fmeDBConnection_.hasUuidSupport())
			s.setObject( index, id );
		else
			s.setBytes( index, Optional.ofNullable( id ).map( FMEServerDBAccess::fromUuid ).orElse( null ) );
	}

	/**
	 * Reads a UUID column written by setUuid; a SQL NULL yields null in both encodings. With
	 * native support the value is read as text and parsed, so it must be in canonical UUID string
	 * form.
	 */
	public UUID getUuid( ResultSet results, int index ) throws SQLException {
		if(fmeDBConnection_.hasUuidSupport())
			return Optional.ofNullable( results.getString( index ) ).map( UUID::fromString ).orElse( null );
		else
			return Optional.ofNullable( results.getBytes( index ) ).map( FMEServerDBAccess::toUuid ).orElse( null );
	}

	/**
	 * Same as the index-based reader, but looks the column up by name.
	 */
	public UUID getUuid( ResultSet results, String column ) throws SQLException {
		if(fmeDBConnection_.hasUuidSupport())
			return Optional.ofNullable( results.getString( column ) ).map( UUID::fromString ).orElse( null );
		else
			return Optional.ofNullable( results.getBytes( column ) ).map( FMEServerDBAccess::toUuid ).orElse( null );
	}

    /**
     * Returns a map of AutomationIDs to their associate tag names.
     * @return a Map of automation IDs and tag names.
     * @throws SQLException
     */
    private Map<UUID,List<String>> getAllAutomationAssignedTags() throws SQLException
    {
        // Loads every automation-to-tag link in one query so listing automations does not need one
        // tag query per row.
        PreparedStatement s = getClearStatement( "getAllAssignedAutomationTags" ); 

        try (ResultSet results = s.executeQuery()) {
	        Map<UUID,List<String>> idToTags = new HashMap<>();

	        while ( results.next() ) {
	            final UUID id = getUuid( results, 1 );
	            final String tag = results.getString( 2 );
	            // An automation with several tags appears in several rows; each row appends to the
	            // same list. Automations with no tags get no map entry.
	            final List<String> tags = idToTags.computeIfAbsent( id, k -> new ArrayList<>() );
	            tags.add( tag );
	        }

	        return idToTags;
        }
    }
    
    public List<IFMEAutomation> getAutomations( final String userName, long offset, long limit, String tag, IFMEAutomationManager.OwnershipFilter ownership, IFMEAutomationManager.RunningFilter running ) throws SQLException
    {
    	// A zero limit returns an empty list without touching the database; negative values are
    	// passed through to the limit statement.
    	if(limit == 0) {
    		return Collections.emptyList();
    	}
        // Fetched before the list query so each row's tags come from the map; an automation with
        // no tags gets a null tag list, not an empty one.
        Map<UUID,List<String>> idToTags = getAllAutomationAssignedTags();
    	
    	final String keyword;
    	if(tag == null)
    		keyword = "getAutomations";
    	else
    		keyword = "getAutomationsByTag";

        // The filter util may extend the keyword to encode the chosen filters, so each filter
        // combination is cached under its own prepared-statement name.
        StatementComponents components = AutomationsLogFilterUtil.buildListStatement( keyword, userName, tag, ownership, running );

        // The SQL is built from the base keyword's template only the first time a given filter
        // combination is seen, then reused by name.
        if( !fmeDBConnection_.preparedStatementExists( components.keyword ) ) {
            final DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( keyword );
            dynamicStatement.buildSQLStatement( components );
            fmeDBConnection_.addPreparedStatement( components.keyword, dynamicStatement.getStatement() );
        }

        // The filter's parameters are bound together with the offset and limit.
        PreparedStatement s = getLimitPreparedStatement( components.keyword, offset, limit, components.parameters );
        
        try (ResultSet results = s.executeQuery()) {
	        final List<IFMEAutomation> automations = new ArrayList<>();
	
	        // Column positions 1 to 10 must match the select list of the getAutomations
	        // statements.
	        while ( results.next() ) {
	            final UUID id = getUuid( results, 1 );
	            final String name = results.getString( 2 );
	            final List<String> tags = idToTags.get( id );
	            final Date created = results.getTimestamp( 3 );
	            final Date updated = results.getTimestamp( 4 );
	            final boolean enabled = results.getBoolean( 5 );
	            final String owner = results.getString( 6 );
	            final UUID ownerID = getUuid( results, 7 );
	            final boolean hasManualTrigger = results.getBoolean( 8 );
	            final boolean hasJsonPrompt = results.getBoolean( 9 );
	            final int loggingMode = results.getInt( 10 );
	            
                automations.add( new FMEAutomation(id, name, tags, created, updated, enabled, ownerID, owner, hasManualTrigger, hasJsonPrompt, FMEAutomationLoggingMode.convertType(loggingMode)) ); 
	        }
	
	        return automations;
        }
    }
    
    
    /**
     * Counts automations with the same filters as getAutomations, so a page count can be derived
     * from it; -1 means the count query returned no row.
     */
    public long getNumAutomations( final String userName, String tag, IFMEAutomationManager.OwnershipFilter ownership, IFMEAutomationManager.RunningFilter running ) throws SQLException
    {
    	final String keyword;
    	if(tag == null)
    		keyword = "getNumAutomations";
    	else
    		keyword = "getNumAutomationsByTag";

        StatementComponents components = AutomationsLogFilterUtil.buildListStatement( keyword, userName, tag, ownership, running );

        if( !fmeDBConnection_.preparedStatementExists( components.keyword ) ) {
            final DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( keyword );
            dynamicStatement.buildSQLStatement( components );
            fmeDBConnection_.addPreparedStatement( components.keyword, dynamicStatement.getStatement() );
        }

        // -1 for offset and limit is passed so the count runs over the whole filtered set.
        PreparedStatement s = getLimitPreparedStatement( components.keyword, -1, -1, components.parameters );
        
        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	        	return results.getLong(1);
	        } else {
	        	return -1;
	        }
        }

    }
    
    /**
     * Returns List of tags assigned to an automation ID
     * @param id - The ID of the automation
     * @return List of tags assigned to the automation
     * @throws SQLException
     */
    private List<String> getAutomationTags( UUID id ) throws SQLException {
        // Returns an empty list when the automation has no tags or does not exist.
        PreparedStatement s = getClearStatement( "getAutomationAssignedTagsByID" );
        setUuid( s, 1, id );

        try (ResultSet results = s.executeQuery()) {
            List<String> tags = new ArrayList<>();

            while ( results.next() ) {
                tags.add( results.getString( 1 ) );
            }

            return tags;
        }
    }

    /**
     * Creates a new tag in the DB
     * @param tag - the name of the tag to create
     * @return the ID of the newly create tag
     * @throws SQLException
     */
    public UUID createAutomationTag( String tag ) throws SQLException {
        // Tag ids are generated here, not by the database, so the id is known to return without
        // reading it back.
        final UUID tagId = UUID.randomUUID();

        PreparedStatement s = getClearStatement( "insertAutomationTag" );
        int index = 1;
        setUuid( s, index++, tagId );
        s.setString( index++, tag );
        s.executeUpdate();
        return tagId;
    }

    /**
     * Checks if tag exists
     * @param tag - the name of the tag to check
     * @return true if the tag exists, otherwise false
     * @throws SQLException
     */
    public boolean hasAutomationTag( String tag ) throws SQLException {
        // Loads every tag name to test one; cost grows with the number of tags.
        return getAllAutomationTags().contains( tag );
    }

    /**
     * Returns the names of all automation tags
     * @return - the list of tag names
     * @throws SQLException
     */
    public List<String> getAllAutomationTags() throws SQLException {
        return new ArrayList<>( getAllAutomationTagIds().keySet() );
    }
    
    /**
     * Keyed by name: if two rows share a name, the later row's id wins.
     */
    private Map<String,UUID> getAllAutomationTagIds() throws SQLException {        
        PreparedStatement s = getClearStatement( "getAllAutomationTags" );

        try (ResultSet results = s.executeQuery()) {
	        Map<String,UUID> tagIds = new HashMap<>();
	
	        while ( results.next() ) {
	            final UUID tagId = getUuid( results, 1 );
	            final String tag = results.getString( 2 );
	            tagIds.put( tag, tagId );
	        }
	
	        return tagIds;
        }
    }
    
    /**
     * Removes a tag matching the name
     * @param tag - the name of the tag to remove
     * @throws SQLException
     */
    public void removeAutomationTag( String tag ) throws SQLException {
        // Deletes by name, so every tag row with that name is removed.
        PreparedStatement s = getClearStatement( "deleteAutomationTagByName" );
        s.setString( 1, tag );
        s.executeUpdate();
    }
    
    /**
     * checks if an automation exists in the database
     * 
     * @param id the ID of the automation
     * @return returns true if the automation exists in the database, otherwise false
     * @throws SQLException 
     */
    public boolean automationExists( final UUID id ) throws SQLException {
        // True only when the lookup returns a row; the row content is not read.
        PreparedStatement s = getClearStatement( "getAutomationById" );
        setUuid( s, 1, id );

        try (ResultSet results = s.executeQuery()) {            
            return results.next();
        }
    }
    
    /**
     * Get an IFMEAutomation object for the specified id
     * 
     * @param id the automation ID
     * @return returns a IFMEAutomation object, else empty
     * @throws SQLException 
     */
    public Optional<IFMEAutomation> getAutomation( UUID id ) throws SQLException
    {
        // Tags are read before the automation row, so a missing automation still costs the tag
        // query.
        List<String> tags = getAutomationTags( id );
        
        PreparedStatement s = getClearStatement( "getAutomationById" ); 
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            // An unknown id yields an empty Optional rather than an exception.
            if ( results.next() == false ) {
                return Optional.empty();
            }
            
            // Column 1 holds the id, already known, so reading starts at column 2; positions must
            // match getAutomations.
            final String name = results.getString( 2 );            
            final Date created = results.getTimestamp( 3 );
            final Date updated = results.getTimestamp( 4 );
            final boolean enabled = results.getBoolean( 5 );
            final String owner = results.getString( 6 );
            final UUID ownerID = getUuid( results, 7 );
            final boolean hasManualTrigger = results.getBoolean( 8 );
            final boolean hasJsonPrompt = results.getBoolean( 9 );
            final int loggingMode = results.getInt( 10 );
            
            return Optional.of( new FMEAutomation(id, name, tags, created, updated, enabled, ownerID, owner, hasManualTrigger, hasJsonPrompt, FMEAutomationLoggingMode.convertType(loggingMode)) ); 
        }
    }
    
    /**
     * Updates an automation with a new name and tags
     * @param id - the ID of the automation
     * @param name - Name of the automation
     * @param tags - the tags to assign to the automation
     * @throws SQLException
     */
    public void updateAutomation( UUID id, String name, List<String> tags ) throws SQLException{
        PreparedStatement s = getClearStatement( "updateAutomationById" );

        s.setString( 1, name );
        setUuid( s, 2, id );
        s.executeUpdate();

        // The tag set is replaced after the name is changed.
        updateAutomationTags( id, tags );
    }
    
    public void updateAutomationHasJsonPrompt( UUID id, boolean hasJsonPrompt ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationHasJsonPromptById" );        
        s.setBoolean( 1, hasJsonPrompt );
        setUuid( s, 2, id );
        s.executeUpdate();
    }
    
    public void updateAutomationLoggingMode( UUID id, FMEAutomationLoggingMode loggingMode ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationLoggingModeById" ); 
        int i = 1;
        s.setInt( i++, loggingMode.asInteger() );
        setUuid( s, i++, id );
        s.executeUpdate();
    }
    
    public Optional<FMEAutomationLoggingMode> getAutomationLoggingMode( UUID id ) throws SQLException {
        PreparedStatement s = getClearStatement( "getAutomationLoggingModeById" ); 
        setUuid( s, 1, id );        
        
        try (ResultSet results = s.executeQuery()) {
            // An absent automation gives an empty Optional; the stored integer is converted back
            // through the same enum used when writing.
            if ( results.next() )
                return Optional.of( FMEAutomationLoggingMode.convertType( results.getInt( 1 ) ) );
            else
                return Optional.empty();
        }
    }
    
    /**
     * Updates an automation's updated time
     * @param id - the ID of the automation
     * @param updated - the updated Date
     * @throws SQLException
     */
    public void updateAutomationTime( UUID id, Date updated ) throws SQLException{
        PreparedStatement s = getClearStatement( "updateAutomationTimeById" );
        setTimestamp( s, 1, updated );
        setUuid( s, 2, id );
        s.executeUpdate();
    }

    /**
     * Update an automation's enable state in the database
     * @param id - the ID of the automation
     * @param isEnabled - The enable state
     * @throws SQLException
     */
    public void enableAutomation( UUID id, boolean isEnabled ) throws SQLException {
        PreparedStatement s = getClearStatement( "enableAutomationById" );
        s.setBoolean( 1, isEnabled );
        setUuid( s, 2, id );
        s.executeUpdate();        
    }
    
    /**
     * Removes an automation with the matching ID
     * @param id - ID of the automation
     * @return boolean indicating whether the automation was removed
     * @throws SQLException 
     */
    public boolean removeAutomation(UUID id) throws SQLException{
        PreparedStatement s = getClearStatement( "deleteAutomationById" ); 
        setUuid( s, 1, id );
        // True when at least one row was deleted, false when no automation had that id.
        return intToBoolean( s.executeUpdate() );
    }
    
    public String getAutomationThumbnail( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAutomationThumbnail" ); 
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            // Both a missing automation and a null thumbnail come back as an empty string, never
            // null.
            return ( results.next() ) ? StringUtils.defaultString( results.getString( 1 ) ) : "";
        }
    }
    
    /**
     * Updates a thumbnail for an automation with the given id.
     * Allows the thumbnail to be set to null.
     * @param id - the ID of the automation.
     * @param thumbnail - the updated thumbnail.
     * @throws SQLException
     */
    public void updateAutomationThumbnail( UUID id, String thumbnail ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationThumbnail" );
        // A null thumbnail is bound as SQL NULL, clearing the stored value.
        s.setString( 1, thumbnail );
        setUuid( s, 2, id );
        s.executeUpdate();        
    }
    
    /**
     * Variant that also records the event id; parameter positions differ from the overload without
     * it.
     */
    public void insertAutomationLogEntry( Date date, IFMEAutomationLogEntry.Severity severity, String message, UUID eventId, UUID automationId ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAutomationLogEntryWithEventId" );
        setTimestamp( s, 1, date );
        setUuid( s, 2, automationId );
        setUuid( s, 3, eventId );
        s.setInt( 4, FMEAutomationLogEntry.toInt( severity ) );
        s.setString( 5, message );
        s.executeUpdate();
    }
    
    public void insertAutomationLogEntry( Date date, IFMEAutomationLogEntry.Severity severity, String message, UUID automationId ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAutomationLogEntry" );
        setTimestamp( s, 1, date );
        setUuid( s, 2, automationId );
        s.setInt( 3, FMEAutomationLogEntry.toInt( severity ) );
        s.setString( 4, message );
        s.executeUpdate();
    }
    
    public List<IFMEAutomationLogEntry> getAutomationLogEntries( UUID id, long offset, long limit ) throws SQLException {
        // Defaults: no severity filter, ascending time order, and a total of 0, which is only used
        // when the order is reversed.
        return getAutomationLogEntries( id, Collections.emptyList(), "+time", offset, limit, 0 );
    }
    
    public List<IFMEAutomationLogEntry> getAutomationLogEntries( UUID id, List<IFMEAutomationLogEntry.Severity> severities, String sortOrder, long offset, long limit, long totalEntries ) throws SQLException 
    {
    	// A zero limit returns an empty list without running a query.
    	if(limit == 0) {
    		return Collections.emptyList();
    	}
        // Builds or reuses a cached statement for this severity filter and sort order; the
        // automation id is always parameter 1.
        final String keyword = buildAutomationDynamicStatement( "getAutomationLogEntries", severities, sortOrder );
        final PreparedStatement s = getLimitPreparedStatement( keyword, offset, limit );
        setUuid( s, 1, id );

        try (ResultSet results = s.executeQuery()) {
        	return getAutomationLogEntriesHelper( results, offset, totalEntries, sortOrder );
        }
    }
    
    public List<IFMEAutomationLogEntry> getAutomationLogEntries( UUID id, UUID eventId, List<IFMEAutomationLogEntry.Severity> severities, String sortOrder, long offset, long limit, long totalEntries ) throws SQLException 
    {
    	if(limit == 0) {
    		return Collections.emptyList();
    	}
        final String keyword = buildAutomationDynamicStatement( "getAutomationLogEntriesWithEventId", severities, sortOrder );
        final PreparedStatement s = getLimitPreparedStatement( keyword, offset, limit );
        setUuid( s, 1, id );
        // The event id binds after the automation id, matching the order of the WithEventId
        // statement.
        setUuid( s, 2, eventId );

        try (ResultSet results = s.executeQuery()) {
        	return getAutomationLogEntriesHelper( results, offset, totalEntries, sortOrder );
        }
    }
    
    /**
     * Assigns each entry a 1-based line number. Ascending: offset 20 numbers rows 21, 22, and so
     * on. Reversed: with totalEntries 100 and offset 20 the rows are numbered 80, 79, and so on,
     * so totalEntries must be the matching filtered count or the numbers drift.
     */
    private List<IFMEAutomationLogEntry> getAutomationLogEntriesHelper( ResultSet results, long offset, long totalEntries, String sortOrder ) throws SQLException
    {
        final List<IFMEAutomationLogEntry> entries = new ArrayList<>();
        if ( AutomationsLogFilterUtil.isLogReversed( sortOrder ) ) {
            long lineNumber = totalEntries - offset;
            while ( results.next() ) {
                entries.add( createFMEAutomationLogEntry( lineNumber--, results ) );
            }
            
        } else {
            while ( results.next() ) {
                entries.add( createFMEAutomationLogEntry( ++offset, results ) );
            }
        }

        return entries;
    }
    
    private FMEAutomationLogEntry createFMEAutomationLogEntry(long lineNumber, final ResultSet result) throws SQLException {
        // Expects columns time, severity code and message in that order.
        return new FMEAutomationLogEntry(lineNumber,  result.getTimestamp( 1 ), FMEAutomationLogEntry.fromInt( result.getInt( 2 ) ), result.getString( 3 ) );
    }
    
    public long getNumAutomationLogEntries( UUID id ) throws SQLException {
        return getNumAutomationLogEntries( id, Collections.emptyList() );
    }
    
    public long getNumAutomationLogEntries( UUID id, List<IFMEAutomationLogEntry.Severity> severities ) throws SQLException
    {
        // Count statements are cached per severity filter, sharing the where clause used for
        // listing so counts match the pages.
        String keyword = buildAutomationFilterStatement( "getNumAutomationLogEntries", severities );

        PreparedStatement s = getClearStatement( keyword );
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	            return results.getLong( 1 );
	        } else {
	        	// -1 signals that the count query returned no row.
	        	return -1;
	        }
        }
    }
    
    public long getNumAutomationLogEntries( UUID id, UUID eventId, List<IFMEAutomationLogEntry.Severity> severities ) throws SQLException
    {
        String keyword = buildAutomationFilterStatement( "getNumAutomationLogEntriesWithEventId", severities );

        PreparedStatement s = getClearStatement( keyword );
        setUuid( s, 1, id );
        setUuid( s, 2, eventId );
        
        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	            return results.getLong( 1 );
	        } else {
	        	return -1;
	        }
        }
    }
    
    public long getNumAllAutomationDebugLogEntries() throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAllNumAutomationDebugLogEntries" );

        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	            return results.getLong( 1 );
	        } else {
	        	return -1;
	        }
        }
    }
    
    public List<IFMEAutomationEventId> getAutomationEventIds( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAutomationEventIds" );
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            List<IFMEAutomationEventId> eventIds = new ArrayList<>();
            while ( results.next() ) {
                Date time = results.getTimestamp( 1 );
                UUID eventId = getUuid( results, 2 );
                eventIds.add( new FMEAutomationEventId( time, eventId ) );
            }
            
            return eventIds;
        }
    }
    
    /**
     * Appends a modifier built from the severities to the base keyword so each filter gets its own
     * cached statement; the template is only rewritten on first use.
     */
    private String buildAutomationFilterStatement( String whereStatementKeyword, List<IFMEAutomationLogEntry.Severity> severities ) throws SQLException {
        
        String keyword = whereStatementKeyword + AutomationsLogFilterUtil.buildModifier( severities );
        
        if ( !fmeDBConnection_.preparedStatementExists( keyword ) ) {
            String filter = AutomationsLogFilterUtil.buildWhereClause( severities );
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( whereStatementKeyword )
                                                                   .replaceWhereClause( filter );
            fmeDBConnection_.addPreparedStatement( keyword, dynamicStatement.getStatement() );
        }
        
        return keyword;
    }
    
    private String buildAutomationDynamicStatement( String whereStatementKeyword, List<IFMEAutomationLogEntry.Severity> severities, String sortOrder ) throws SQLException
    {
        // Any order other than reversed is normalized to "+time", so unrecognized sort strings
        // share one cached ascending statement.
        if ( !AutomationsLogFilterUtil.isLogReversed( sortOrder ) )
            sortOrder = "+time";
        
        // The cache key includes both filter and order, since one statement name is used for each
        // combination.
        String keyword = whereStatementKeyword + AutomationsLogFilterUtil.buildModifier( severities, sortOrder );

        if ( !fmeDBConnection_.preparedStatementExists( keyword ) ) {
            String whereClause = AutomationsLogFilterUtil.buildWhereClause( severities );
            String orderByClause = AutomationsLogFilterUtil.buildOrderByClause( sortOrder );
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( whereStatementKeyword )
                                                                   .replaceWhereClause( whereClause )
                                                                   .replaceOrderByClause( orderByClause );
            fmeDBConnection_.addPreparedStatement( keyword, dynamicStatement.getStatement() );
        }
        
        return keyword;
    }
    
    public Map<IFMEAutomationLogEntry.Severity, Integer> getAutomationLogStats( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAutomationLogStats" );
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            Map<IFMEAutomationLogEntry.Severity,Integer> entries = new HashMap<>();
            // The map stays empty when no stats row exists; callers must handle missing keys
            // rather than expect zeros.
            if ( results.next() ) {
                entries.put( IFMEAutomationLogEntry.Severity.Warn, results.getInt( 1 ) );
                entries.put( IFMEAutomationLogEntry.Severity.Error,  results.getInt( 2 ) );
            }

            return entries;
        }
    }
    
    public void updateAutomationLogStats( UUID id, long numWarnings, long numErrors ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationLogStats" );
        s.setLong( 1, numWarnings );
        s.setLong( 2, numErrors );
        // The id binds last, after the two counters.
        setUuid( s, 3, id );
        s.executeUpdate();
    }
    
    public boolean deleteAutomationLogStats( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationLogStats" );
        setUuid( s, 1, id );
        return intToBoolean( s.executeUpdate() );
    }
    
    public boolean insertAutomationLogStats( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "insertAutomationLogStats" );
        setUuid( s, 1, id );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAutomationLogEntries( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationLogEntries" );
        setUuid( s, 1, id );
        return intToBoolean( s.executeUpdate() );
    }
    
    public boolean deleteAutomationDebugLogsByNumEntries( long numberToDelete ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationDebugLogsByNumEntries" );
        s.setLong( 1, numberToDelete );
        return intToBoolean( s.executeUpdate() );
    }
    
    public boolean deleteAutomationLogEntriesOlderThan( Date date ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationLogEntriesOlderThan" );
        // Only rows strictly or inclusively older than this instant are deleted, as the statement
        // defines; the date must not be null.
        s.setTimestamp( 1, new Timestamp( date.getTime() ) );
        return intToBoolean( s.executeUpdate() );
    }
    
    public void updateAutomationHasManualTriggerById( UUID id, boolean hasManualTrigger ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationHasManualTriggerById" );
        s.setBoolean( 1, hasManualTrigger );
        setUuid( s, 2, id );
        s.executeUpdate();
    }

    /**
     * Returns an open ResultSet; the caller owns it and must close it.
     */
    public ResultSet getAutomationMetrics( UUID id ) throws SQLException {
        PreparedStatement s = getClearStatement( "getAutomationMetrics" );
        setUuid( s, 1, id );
        return s.executeQuery();
    }
    
    public void insertAutomationMetrics( UUID id, UUID nodeId ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAutomationMetrics" );
        setUuid( s, 1, id );
        setUuid( s, 2, nodeId );
        s.executeUpdate();
    }

    /**
     * Metrics are bound first and the two IDs last, so the statement's WHERE clause takes the
     * automation ID at position 4 and the node ID at position 5.
     */
    public boolean updateAutomationMetrics(long elapsedTime, long cpuTime, long peakMemUsage, UUID id, UUID nodeId) throws SQLException {
        // getClearStatement is used in each method before binding so that values bound by an
        // earlier use of the same named statement do not carry over.
        PreparedStatement s = getClearStatement("updateAutomationMetrics");
        s.setLong(1, elapsedTime);
        s.setLong(2, cpuTime);
        s.setLong(3, peakMemUsage);
        setUuid(s, 4, id);
        setUuid(s, 5, nodeId);
        // intToBoolean turns the affected row count into the return value, so the result reports
        // whether the update matched any row.
        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteAutomationMetrics(UUID id) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAutomationMetrics");
        setUuid(s, 1, id);
        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteAutomationManualParameters(UUID automationId) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAutomationManualParameters");
        setUuid(s, 1, automationId);
        return intToBoolean(s.executeUpdate());
    }

    public boolean insertAutomationManualParameter(UUID automationId, String name, int position, String json) throws SQLException {
        PreparedStatement s = getClearStatement("insertAutomationManualParameter");
        setUuid(s, 1, automationId);
        s.setString(2, name);
        s.setInt(3, position);
        s.setString(4, json);
        return intToBoolean(s.executeUpdate());
    }

    /**
     * Returns only the second column of each row, the parameter JSON, in the order the query
     * returns them; an automation with no parameters gives an empty list.
     */
    public List<String> getAutomationManualParametersJsonById(UUID automationId) throws SQLException {
        PreparedStatement s = getClearStatement("getAutomationManualParametersById");
        setUuid(s, 1, automationId);
        // The ResultSet is closed by try-with-resources here, unlike the ResultSet-returning
        // methods, which leave closing to the caller.
        try (ResultSet results = s.executeQuery()) {
            List<String> manualParameters = new ArrayList<>();
            while (results.next()) {
                manualParameters.add(results.getString(2));
            }
            return manualParameters;
        }
    }

    /**
     * Runs the same query as getAutomationManualParametersJsonById but hands back the open
     * ResultSet, which the caller must close.
     */
    public ResultSet getAutomationManualParametersById(UUID automationId) throws SQLException {
        PreparedStatement s = getClearStatement("getAutomationManualParametersById");
        setUuid(s, 1, automationId);
        return s.executeQuery();
    }

    public ResultSet getAllAutomationManualParameters() throws SQLException {
        PreparedStatement s = getClearStatement("getAllAutomationManualParameters");
        return s.executeQuery();
    }

    /**
     * The new JSON is bound first and the lookup keys after it, the order the update statement
     * expects.
     */
    public boolean updateAutomationManualParameterByAutomationIdAndParameterName(UUID automationId, String name, String json) throws SQLException {
        PreparedStatement s = getClearStatement("updateAutomationManualParameterByAutomationIdAndParameterName");
        s.setString(1, json);
        setUuid(s, 2, automationId);
        s.setString(3, name);
        return intToBoolean(s.executeUpdate());
    }

    public boolean insertAutomationStatus(UUID requestId, String status) throws SQLException {
        PreparedStatement s = getClearStatement("insertAutomationStatus");
        setUuid(s, 1, requestId);
        s.setString(2, status);
        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteAutomationStatus(UUID requestId) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAutomationStatus");
        setUuid(s, 1, requestId);
        return intToBoolean(s.executeUpdate());
    }

    public ResultSet getAutomationStatusById(UUID requestId) throws SQLException {
        PreparedStatement s = getClearStatement("getAutomationStatusById");
        setUuid(s, 1, requestId);
        return s.executeQuery();
    }

    /**
     * The row count of this insert is not returned; a failed insert shows only as a thrown
     * SQLException.
     */
    public void insertAutomationEventCount(UUID automationId, String topicName,
                                                      UUID nodeId, UUID portId, long eventCount) throws SQLException {
        PreparedStatement s = getClearStatement("insertAutomationEventCount");
        setUuid(s, 1, automationId);
        s.setString(2, topicName);
        setUuid(s, 3, nodeId);
        setUuid(s, 4, portId);
        s.setLong(5, eventCount);
        s.executeUpdate();
    }

    public void deleteAutomationEventCounts(UUID automationId) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAutomationEventCounts");
        setUuid(s, 1, automationId);
        s.executeUpdate();
    }

    public ResultSet getAutomationEventCountByTopicName(String topicName) throws SQLException {
        PreparedStatement s = getClearStatement("getAutomationEventCountByTopicName");
        s.setString(1, topicName);
        return s.executeQuery();
    }

    /**
     * Only the topic name is bound; any change to the stored counts is fixed by the statement
     * itself.
     */
    public void updateAutomationEventCountByTopicName(String topicName) throws SQLException {
        PreparedStatement s = getClearStatement("updateAutomationEventCountByTopicName");
        s.setString(1, topicName);
        s.executeUpdate();
    }

    public long getAutomationTotalCount() throws SQLException {
        PreparedStatement s = getClearStatement("getAutomationTotalCount");

        try (ResultSet results = s.executeQuery()) {
            // An empty result gives -1 rather than 0, so callers can tell "no row returned" apart
            // from a real count of zero.
            return results.next() ? results.getLong(1) : -1L;
        }
    }

    /**
     * The limit is bound as the only parameter of getAutomationNodeCounts and caps how many rows
     * the list can hold.
     */
    public List<IFMEAutomationNodeTypeCount> getAutomationNodeCounts(int limit) throws SQLException {
        PreparedStatement s = getClearStatement("getAutomationNodeCounts");
        s.setInt(1, limit);
        return extractNodeTypeCount(s);
    }

    /**
     * Runs the already bound statement and maps each row to a node type count, closing the
     * ResultSet before returning; an empty result gives an empty list.
     */
    private List<IFMEAutomationNodeTypeCount> extractNodeTypeCount(PreparedStatement s)
            throws SQLException {
        try (ResultSet results = s.executeQuery()) {
            List<IFMEAutomationNodeTypeCount> nodeTypeCounts = new ArrayList<>();
            while (results.next()) {
                nodeTypeCounts.add(new FMEAutomationNodeTypeCount(
                        getUuid(results, "id"),
                        IFMEAutomationNode.NodeType.valueOf(results.getString("node_type")),
                        results.getString("protocol_type"),
                        results.getString("protocol"),
                        results.getInt("count")
                ));
            }
            return nodeTypeCounts;
        }
    }

    // OAuth 1.0a
    public boolean insertOAuthV1(String request_oauth_token, String request_oauth_secret,
                                 String connectionname, String return_uri, long expiration) throws SQLException {
        PreparedStatement s = getClearStatement("insertOAuthV1");
        s.setString( 1, request_oauth_token );
        s.setString( 2, request_oauth_secret );
        s.setString( 3, connectionname );
        s.setString( 4, return_uri );
        s.setLong  ( 5, expiration );

        return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getOAuthV1ByToken(String request_oauth_token) throws SQLException {
        PreparedStatement s = getClearStatement("getOAuthV1ByToken");
        s.setString( 1, request_oauth_token );

        return s.executeQuery();
    }

    /**
     * The token is the lookup key and is bound last at position 5, after the fields it updates, so
     * it does not follow the order of the method's parameters.
     */
    public boolean updateOAuthV1(String request_oauth_token, String request_oauth_secret,
                                 String connectionname, String return_uri, long expiration )throws SQLException {
        PreparedStatement s = getClearStatement("updateOAuthV1ByToken");
        s.setString( 1, request_oauth_secret );
        s.setString( 2, connectionname );
        s.setString( 3, return_uri );
        s.setLong  ( 4, expiration );
        s.setString( 5, request_oauth_token );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteOAuthV1ByToken(String request_oauth_token) throws SQLException {
        PreparedStatement s = getClearStatement("deleteOAuthV1ByToken");
        s.setString( 1, request_oauth_token );

        return intToBoolean( s.executeUpdate() );
    }

    // Delete OAuth v1 temp tokens by expiration time.
    public boolean deleteOAuthV1ByExpiration(long expiration) throws SQLException {
        PreparedStatement s = getClearStatement("deleteOAuthV1ByExpiration");
        s.setLong( 1, expiration );

        return intToBoolean( s.executeUpdate() );
    }

    /**
     * Retrieves the user's UI config settings.
     * @param userID the ID of the user
     * @return the user's UI config settings
     * @throws SQLException
     */
    public ResultSet getUserUIConfig(UUID userID) throws SQLException {
        PreparedStatement s = getClearStatement("getUserUIConfig");
        setUuid(s, 1, userID);

        return s.executeQuery();
    }

    /**
     * Insert user's UI config settings JSON
     * @param userID the ID of the authenticated user
     * @param uiConfig the JSON string for the user's settings
     * @return true if successful, false otherwise
     * @throws SQLException
     */
    public boolean insertUserUIConfig(UUID userID, String uiConfig) throws SQLException {
        PreparedStatement s = getClearStatement("insertUserUIConfig");
        setUuid(s, 1, userID);
        s.setString(2, uiConfig);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Update the JSON containing the user's UI config settings
     * @param userID the ID of the authenticated user
     * @param uiConfig the JSON string for the user's settings
     * @return true if successful, false otherwise
     * @throws SQLException
     */
    public boolean updateUserUIConfig(UUID userID, String uiConfig) throws SQLException {
        // The JSON is bound before the user ID because the user ID is the WHERE key of
        // updateUserUIConfig.
        PreparedStatement s = getClearStatement("updateUserUIConfig");
        s.setString(1, uiConfig);
        setUuid(s, 2, userID);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Retrieves all user UI settings
     * @return a result set containing all user UI settings
     * @throws SQLException
     */
    public ResultSet getAllUserUIConfig() throws SQLException {
        PreparedStatement s = getClearStatement("getAllUserUIConfig");

        return s.executeQuery();
    }

    /**
     * Retrieves all app tokens
     * @return a ResultSet containing all token values
     * @throws SQLException
     */
    public ResultSet getAllAppsTokens() throws SQLException {
        PreparedStatement s = getClearStatement("getAllAppsTokens");

        return s.executeQuery();
    }

    public ResultSet getAppsAll(String userName) throws SQLException {
        PreparedStatement s = getClearStatement("getAppsAll");
        s.setString( 1, userName );

        return s.executeQuery();
    }

    public ResultSet getAppsAllWithLimit(String userName, long startIdx, long numResults)
            throws SQLException {

        // A request for zero rows returns an empty result at once, without preparing or running
        // any query, so callers get the same ResultSet type for a zero-size page.
        if (numResults == 0) {
            return emptyResults();
        }

        // The start index, page size and user name are all handed to getLimitPreparedStatement,
        // which binds them, so this method sets no parameters itself.
        PreparedStatement s = getLimitPreparedStatement("getAppsAllWithLimit", startIdx, numResults,
                userName);

        return s.executeQuery();
    }

    public ResultSet getNumApps(String userName) throws SQLException {
        PreparedStatement s = getClearStatement("getNumAppsAll");
        s.setString( 1, userName );

        return s.executeQuery();
    }

    public ResultSet getNumServerAppsGroupedByType() throws SQLException {
        // Unlike the other methods, this takes the prepared statement directly rather than through
        // getClearStatement; the query binds no parameters, so no earlier bindings are reset here.
        PreparedStatement s = fmeDBConnection_.getPreparedStatement("getNumServerAppsGroupedByType");
        return s.executeQuery();
    }

    public ResultSet getAppIDByName(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getAppIDByName");
        s.setString( 1, name );

        return s.executeQuery();
    }

    public ResultSet getAppNameByID(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppNameByID");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public ResultSet getAppIDByNameCaseInsensitive(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getAppIDByNameCaseInsensitive");
        s.setString( 1, name );

        return s.executeQuery();
    }

    public ResultSet getAppByNameCaseInsensitive(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getAppByNameCaseInsensitive");
        s.setString( 1, name );

        return s.executeQuery();
    }

    public boolean insertApp(UUID id, String name, String description, String repository,
                             String workspace, String service, UUID userTokenId, String tokenValue,Date lastsavedate,
                             UUID lastsaveuser, boolean requireAuth, boolean runImmediately, boolean logDebug) throws SQLException {
        PreparedStatement s = getClearStatement("insertApp");
        setUuid( s, 1, id );
        s.setString( 2, name );
        s.setString( 3, description);
        s.setString( 4, repository );
        s.setString( 5, workspace );
        s.setString( 6, service );

        setUuid( s, 7, userTokenId );

        setTimestamp( s, 8, lastsavedate);
        setUuid( s, 9, lastsaveuser );
        // The token value is bound at position 10, after the save user, not next to userTokenId as
        // the parameter list orders them; the positions follow the statement, not the method
        // signature.
        s.setString(10, tokenValue);

        s.setBoolean(11, requireAuth);
        s.setBoolean(12, runImmediately);
        s.setBoolean(13, logDebug);

        // The fourteenth parameter binds the app ID a second time, as text rather than through
        // setUuid, so the insertApp statement needs the ID in two forms; keep both bindings in
        // step when the statement changes.
        s.setString(14, id.toString());

        return intToBoolean( s.executeUpdate() );
    }

    /**
     * This overload leaves the app's token ID and token value as they are; use the overload taking
     * userTokenId to change them too.
     */
    public boolean updateApp(UUID appID, String description, String repository, String workspace,
                             String service, Date lastsavedate, UUID lastsaveuser, boolean requireAuth,
                             boolean runImmediately, boolean logDebug) throws SQLException {
        PreparedStatement s = getClearStatement("updateApp");
        s.setString( 1, description );
        s.setString( 2, repository );
        s.setString( 3, workspace );
        s.setString( 4, service );
        setTimestamp( s, 5, lastsavedate);
        setUuid( s, 6, lastsaveuser );

        s.setBoolean(7, requireAuth);
        s.setBoolean(8, runImmediately);
        s.setBoolean(9, logDebug);

        // The app ID is the WHERE key and is bound last at position 10, after all the updated
        // columns.
        setUuid( s, 10, appID );

        return intToBoolean( s.executeUpdate() );
    }

    /**
     * Update an app with the provided parameters and the given app token
     *
     * @param appID the application's ID
     * @param description the application's description
     * @param repository the App's repository
     * @param workspace name of the Workspace file
     * @param service name of the Service to run
     * @param userTokenId the token's ID
     * @param token the token's value
     * @param lastsavedate date and time of the save
     * @param lastsaveuser id of the user that made the changes
     * @param requireAuth whether authentication is required to run the app
     * @param runImmediately whether we should run it immediately
     * @param logDebug whether we should log workspace debug output
     * @return whether the app was updated in the database or not
     * @throws SQLException
     */
    public boolean updateApp(UUID appID, String description, String repository, String workspace,
                             String service, UUID userTokenId, String token, Date lastsavedate, UUID lastsaveuser,
                             boolean requireAuth, boolean runImmediately, boolean logDebug) throws SQLException {
        // Unlike insertApp, the token value here is bound at position 11, after the flags, and the
        // app ID is last at 12.
        PreparedStatement s = getClearStatement("updateAppWithToken");
        s.setString( 1, description );
        s.setString( 2, repository );
        s.setString( 3, workspace );
        s.setString( 4, service );
        setUuid( s, 5, userTokenId);
        setTimestamp( s, 6, lastsavedate);
        setUuid( s, 7, lastsaveuser );

        s.setBoolean(8, requireAuth);
        s.setBoolean(9, runImmediately);
        s.setBoolean(10,logDebug);
        s.setString(11, token);
        setUuid( s, 12, appID );

        return intToBoolean( s.executeUpdate() );
    }

    /**
     * Associate app to a single token
     *
     * @param appID the id of the app
     * @param token the single token
     * @return whether the update was successful
     * @throws SQLException
     */
    public boolean updateAppToken(UUID appID, String token) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppToken");
        s.setString( 1, token );
        setUuid( s, 2, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getAppByName( String name ) throws SQLException
    {
        PreparedStatement s = getClearStatement("getAppByName");
        s.setString( 1, name );

        return s.executeQuery();
    }

    /**
     * Determine if the given App UID exists in the DB.
     *
     * @param appID  The UID of the App to determine.
     * @return  Boolean indicating whether this App UID exists in the DB.  Returns <code>true</code>
     *          if it exists, or returns <code>false</code> if this App does not exist in this DB.
     * @throws SQLException
     */
    public boolean appExists(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppByID");
        setUuid(s, 1, appID);

        // Only whether a first row exists is checked; the row's columns are never read.
        try (ResultSet rs = s.executeQuery()) {
            return rs.next();
        }
    }

    public boolean deleteAppByID(UUID id) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAppByID");
        setUuid( s, 1, id );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertAppParam(UUID appID, String name, String value, boolean showInApp,
                                  boolean useDefaultValue, boolean dynamicParameterEnabled, FMEDynamicParameterDataSource dynamicParameterSource,
                                  String dynamicParameterSourceOrigin) throws SQLException {
        PreparedStatement s = getClearStatement("insertAppParam");
        setUuid( s, 1, appID );
        s.setString( 2, name );
        s.setString( 3, value );
        s.setBoolean(4, showInApp);
        s.setBoolean(5, useDefaultValue);
        s.setBoolean(6, dynamicParameterEnabled);
        // dynamicParameterSource must not be null, since its integer form is read before the
        // statement runs.
        s.setInt(7, dynamicParameterSource.asInteger());
        s.setString(8, dynamicParameterSourceOrigin);

        return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getAppParams(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppParams");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean deleteAppParams(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAppParams");
        setUuid( s, 1, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertAppDynamicParamsConfig(UUID appID, boolean enabled, boolean loadQueryParameters,
                                                boolean loadParameterDefaults, FMEDynamicParameterDataSource dataSource, String dataSourceOrigin) throws SQLException {
        PreparedStatement s = getClearStatement("insertAppDynamicParamsConfig");
        setUuid( s, 1, appID );
        s.setBoolean(2, enabled);
        s.setBoolean(3, loadQueryParameters);
        s.setBoolean(4, loadParameterDefaults);
        // The data source is stored as its integer form, so changing
        // FMEDynamicParameterDataSource.asInteger changes how existing rows are read back.
        s.setInt(5, dataSource.asInteger());
        s.setString(6, dataSourceOrigin);

        return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getAppDynamicParamsConfig(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppDynamicParamsConfig");
        setUuid(s, 1, appID);

        return s.executeQuery();
    }

    public boolean updateAppDynamicParamsConfig(UUID appID, boolean enabled, boolean loadQueryParameters,
                                                boolean loadParameterDefaults, FMEDynamicParameterDataSource dataSource, String dataSourceOrigin) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppDynamicParamsConfig");
        s.setBoolean(1, enabled);
        s.setBoolean(2, loadQueryParameters);
        s.setBoolean(3, loadParameterDefaults);
        s.setInt(4, dataSource.asInteger());
        s.setString(5, dataSourceOrigin);
        // The app ID is the WHERE key and is bound last, after the five updated values.
        setUuid(s,6, appID);

        return intToBoolean( s.executeUpdate() );
    }
    public boolean insertAppStyling(UUID appID, String backgroundColor, String browserTitle, String footerText) throws SQLException {
        PreparedStatement s = getClearStatement("insertAppStyling");
        setUuid( s, 1, appID );
        s.setString( 2, backgroundColor );
        s.setString( 3, browserTitle );
        s.setString( 4, footerText );

        return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getAppStyling(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppStyling");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean updateAppStyling(UUID appID, String backgroundColor,
                                    String browserTitle, String footerText) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppStyling");
        s.setString( 1, backgroundColor );
        s.setString( 2, browserTitle );
        s.setString( 3, footerText );
        // The app ID is bound last as the WHERE key of updateAppStyling.
        setUuid( s, 4, appID );

        return intToBoolean( s.executeUpdate() );
    }

    //
    // App Icon
    //
    public ResultSet getAppIcon(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppIcon");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean updateAppIcon(UUID appID, byte[] icon) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppIcon");
        // The image bytes are bound as the first parameter and the app ID as the WHERE key; the
        // same pattern holds for every image update below.
        s.setBytes( 1, icon );
        setUuid( s, 2, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAppIcon(UUID appID) throws SQLException {
        // Removes the icon for this app; whether the row or only the column is cleared is set by
        // the deleteAppIcon statement.
        PreparedStatement s = getClearStatement("deleteAppIcon");
        setUuid( s, 1, appID );

        return intToBoolean( s.executeUpdate() );
    }

    //
    // App Heading Image
    //
    public ResultSet getAppHeadingImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppHeadingImage");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean updateAppHeadingImage(UUID appID, byte[] headingImage) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppHeadingImage");
        s.setBytes( 1, headingImage );
        setUuid( s, 2, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAppHeadingImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAppHeadingImage");
        setUuid( s, 1, appID );

        return intToBoolean( s.executeUpdate() );
    }

    //
    // App Banner Image
    //
    public ResultSet getAppBannerImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppBannerImage");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean updateAppBannerImage(UUID appID, byte[] bannerImage) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppBannerImage");
        s.setBytes( 1, bannerImage );
        setUuid( s, 2, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAppBannerImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAppBannerImage");
        setUuid( s, 1, appID );

        return intToBoolean( s.executeUpdate() );
    }

    //
    // App Footer Image
    //
    public ResultSet getAppFooterImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppFooterImage");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean updateAppFooterImage(UUID appID, byte[] footerImage) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppFooterImage");
        s.setBytes( 1, footerImage );
        setUuid( s, 2, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAppFooterImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAppFooterImage");
        setUuid( s, 1, appID );

        return intToBoolean( s.executeUpdate() );
    }

    //
    // App Footer Banner Image
    //
    public ResultSet getAppFooterBannerImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getAppFooterBannerImage");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    public boolean updateAppFooterBannerImage(UUID appID, byte[] footerBannerImage) throws SQLException {
        PreparedStatement s = getClearStatement("updateAppFooterBannerImage");
        s.setBytes( 1, footerBannerImage );
        setUuid( s, 2, appID );

        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAppFooterBannerImage(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("deleteAppFooterBannerImage");
        setUuid( s, 1, appID );

        return intToBoolean( s.executeUpdate() );
    }

    ////////////////////////////// ARApp queries //////////////////////////////
    public ResultSet getARApps(String userName) throws SQLException {
        PreparedStatement s = getClearStatement("getARAppsByUsername");
        s.setString( 1, userName );

        return s.executeQuery();
    }

    public ResultSet getARApp(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getARAppByName");
        s.setString( 1, name );

        return s.executeQuery();
    }

    /**
     * Checks if an ARApp exists.
     *
     * @param appID The UID of the ARApp to get info on.
     * @return          Boolean indicating whether this ARApp UID exists in the DB.  Returns
     *                  <code>true</code> if it exists, or <code>false</code> if this ARApp does
     *                  not exist in this DB.
     * @throws SQLException
     */
    public boolean arAppExists(UUID appID) throws SQLException {
      // Existence is decided by whether the name lookup for this ID returns any row.
      try (ResultSet rs = getARAppName(appID)) {
        return rs.next();
      }
    }

    public ResultSet getARAppID(String name) throws SQLException {
        PreparedStatement s = getClearStatement("getARAppIDByName");
        s.setString( 1, name );

        return s.executeQuery();
    }

    public ResultSet getARAppName(UUID appID) throws SQLException {
        PreparedStatement s = getClearStatement("getARAppNameByID");
        setUuid( s, 1, appID );

        return s.executeQuery();
    }

    /**
     * Retrieves all ARApp tokens
     * @return a ResultSet containing all token values
     * @throws SQLException
     */
    public ResultSet getAllARAppsTokens() throws SQLException {
        PreparedStatement s = getClearStatement("getAllARAppsTokens");

        return s.executeQuery();
    }
    ////////////////////////////// ARApp queries //////////////////////////////

  public boolean insertARApp(UUID id,
                             String name,
                             String description,
                             String repository,
                             String workspace,
                             String service,
                             UUID tokenId,
                             String token,
                             Date lastsavedate,
                             UUID lastsaveuser,
                             boolean requireAuth,
                             boolean runImmediately,
                             boolean geoAutoPopulateEnabled,
                             String geoParameter) throws SQLException {
    PreparedStatement s = getClearStatement("insertARApp");
    setUuid(s,1,id);
    s.setString(2,name);
    s.setString(3,description);
    s.setString(4,repository);
    s.setString(5,workspace);
    s.setString(6,service);
    setUuid(s,7,tokenId);
    setTimestamp(s,8,lastsavedate);
    setUuid(s,9,lastsaveuser);
    s.setString(10, token);
    s.setBoolean(11, requireAuth);
    s.setBoolean(12,geoAutoPopulateEnabled);
    s.setString(13,geoParameter);
    s.setBoolean(14,runImmediately);
    // The app ID is bound twice, once through setUuid and once as its string form, so the named
    // statement's fifteenth placeholder expects text. A null id throws NullPointerException here,
    // after the other parameters are bound but before anything executes.
    s.setString(15,id.toString());
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Variant that also replaces the stored token ID and token value; use the overload without token
   * arguments to leave the token untouched.
   */
  public boolean updateARApp(UUID appID,
                             String description,
                             String repository,
                             String workspace,
                             String service,
                             UUID tokenId,
                             String token,
                             Date lastsavedate,
                             UUID lastsaveuser,
                             boolean requireAuth,
                             boolean runImmediately,
                             boolean geoAutoPopulateEnabled,
                             String geoParameter) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppWithToken");
    s.setString(1,description);
    s.setString(2,repository);
    s.setString(3,workspace);
    s.setString(4,service);
    setUuid(s,5,tokenId);
    setTimestamp(s,6,lastsavedate);
    setUuid(s,7,lastsaveuser);
    s.setBoolean(8, requireAuth);
    s.setBoolean(9, geoAutoPopulateEnabled);
    s.setString(10,geoParameter);
    s.setBoolean(11, runImmediately);
    // The token comes after the flags here, whereas insertARApp binds it before them, so the two
    // statements differ in column order.
    s.setString(12,token);
    // The app ID is the last parameter in every update because it binds the WHERE key after the
    // SET values.
    setUuid(s,13,appID);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Overload that leaves the token columns unchanged; it runs a different named statement, so its
   * parameter indexes are shifted by two compared with the token variant.
   */
  public boolean updateARApp(UUID appID,
                             String description,
                             String repository,
                             String workspace,
                             String service,
                             Date lastsavedate,
                             UUID lastsaveuser,
                             boolean requireAuth,
                             boolean runImmediately,
                             boolean geoAutoPopulateEnabled,
                             String geoParameter) throws SQLException {
    PreparedStatement s = getClearStatement("updateARApp");
    s.setString(1,description);
    s.setString(2,repository);
    s.setString(3,workspace);
    s.setString(4,service);
    setTimestamp(s,5,lastsavedate);
    setUuid(s,6,lastsaveuser);
    s.setBoolean(7, requireAuth);
    s.setBoolean(8, geoAutoPopulateEnabled);
    s.setString(9,geoParameter);
    s.setBoolean(10, runImmediately);
    setUuid(s,11,appID);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Changes only the token value and leaves the token ID as stored.
   */
  public boolean updateARAppToken(UUID appID, String token) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppToken");
    s.setString(1, token);
    setUuid(s,2,appID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteARAppByID(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteARAppByID");
    setUuid(s,1,id);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Case-insensitive lookup, used where names must be unique regardless of case; the exact-case
   * lookup lives under a different statement name.
   */
  public ResultSet getARAppIDByNameCaseInsensitive(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppIDByNameCaseInsensitive");
    s.setString(1,name);
    return s.executeQuery();
  }


  /**
   * One row per parameter key; callers replacing a full parameter set are expected to call
   * deleteARAppParams first, since nothing here checks for an existing key.
   */
  public boolean insertARAppParam(UUID appID, String key,String value, boolean showInApp, boolean defaultValueEnabled, boolean dynamicEnabled, FMEDynamicParameterDataSource dynamicDataSource, String dynamicDataOrigin) throws SQLException {
    PreparedStatement s = getClearStatement("insertARAppParam");
    setUuid(s, 1,appID);
    s.setString(2,key);
    s.setString(3,value);
    s.setBoolean(4,showInApp);
    s.setBoolean(5,defaultValueEnabled);
    s.setBoolean(6,dynamicEnabled);
    // The data source is stored as its integer code rather than by name; a null dynamicDataSource
    // throws NullPointerException here even when dynamicEnabled is false.
    s.setInt(7,dynamicDataSource.asInteger());
    s.setString(8,dynamicDataOrigin);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getARAppParams(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppParams");
    setUuid(s,1,id);
    return s.executeQuery();
  }

  /**
   * Removes every parameter row for the app in one statement; the boolean comes from the
   * affected-row count, so an app with no parameters yields whatever intToBoolean gives for zero.
   */
  public boolean deleteARAppParams(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteARAppParams");
    setUuid(s,1,appID);
    return intToBoolean(s.executeUpdate());
  }


  public boolean insertARAppDynamicParamsConfig(UUID appID, boolean enabled, boolean loadQueryParameters, boolean loadParameterDefaults, FMEDynamicParameterDataSource dynamicDataSource, String dynamicDataOrigin) throws SQLException {
    PreparedStatement s = getClearStatement("insertARAppDynamicParamsConfig");
    setUuid(s,1,appID);
    s.setBoolean(2,enabled);
    s.setBoolean(3,loadQueryParameters);
    s.setBoolean(4,loadParameterDefaults);
    // Same integer encoding as the parameter insert; a null source throws before the statement
    // executes.
    s.setInt(5,dynamicDataSource.asInteger());
    s.setString(6,dynamicDataOrigin);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getARAppDynamicParamsConfig(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppDynamicParamsConfig");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public boolean updateARAppDynamicParamsConfig(UUID appID, boolean enabled, boolean loadQueryParameters, boolean loadParameterDefaults, FMEDynamicParameterDataSource dynamicDataSource, String dynamicDataOrigin) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppDynamicParamsConfig");
    s.setBoolean(1,enabled);
    s.setBoolean(2,loadQueryParameters);
    s.setBoolean(3,loadParameterDefaults);
    // Must use the same asInteger encoding as insertARAppDynamicParamsConfig so reads see one
    // consistent value.
    s.setInt(4,dynamicDataSource.asInteger());
    s.setString(5,dynamicDataOrigin);
    setUuid(s,6,appID);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getARAppStyling(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppStyling");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public boolean insertARAppStyling(UUID appID, String backgroundColor, String browserTitle, String footerText) throws SQLException {
    PreparedStatement s = getClearStatement("insertARAppStyling");
    setUuid(s,1,appID);
    s.setString(2, backgroundColor);
    s.setString(3, browserTitle);
    s.setString(4, footerText);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateARAppStyling(UUID appID, String backgroundColor, String browserTitle, String footerText) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppStyling");
    s.setString(1, backgroundColor);
    s.setString(2, browserTitle);
    s.setString(3, footerText);
    setUuid(s,4,appID);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getARAppIcon(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppIcon");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppHeadingImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppHeadingImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppBannerImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppBannerImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppFooterImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppFooterImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppFooterBannerImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppFooterBannerImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }


  /**
   * Image columns take raw bytes; the app ID binds after the data because it is the WHERE key.
   */
  public boolean updateARAppIcon(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppIcon");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateARAppHeadingImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppHeadingImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateARAppBannerImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppBannerImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateARAppFooterImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppFooterImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateARAppFooterBannerImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppFooterBannerImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getAppSuitesAll(String user) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuitesAll");
    s.setString(1,user);
    return s.executeQuery();
  }

  /**
   * Paging goes through getLimitPreparedStatement, which receives the user as the query argument
   * along with offset and limit.
   */
  public ResultSet getAppSuites(String user, long offset, long limit) throws SQLException {
    // A limit of zero returns an empty result without touching the database, so callers asking for
    // a zero-size page never run a query; offset is ignored in that case.
    if(limit==0)return emptyResults();
    PreparedStatement s = getLimitPreparedStatement("getAppSuitesAllWithLimit",offset,limit,user);
    return s.executeQuery();
  }

  /**
   * Returns a ResultSet holding the count rather than a number, so the caller reads and closes it.
   */
  public ResultSet getNumAppSuites(String user) throws SQLException {
    PreparedStatement s = getClearStatement("getNumAppSuitesAll");
    s.setString(1,user);
    return s.executeQuery();
  }

  public ResultSet getAppSuiteNameByID(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteNameByID");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getAppSuiteIDByName(String appSuiteName) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteIDByName");
    s.setString(1,appSuiteName);
    return s.executeQuery();
  }

  public ResultSet getAppSuiteIDByNameCaseInsensitive(String appSuiteName) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteIDByNameCaseInsensitive");
    s.setString(1,appSuiteName);
    return s.executeQuery();
  }


  public ResultSet getAppSuiteByNameCaseInsensitive(String appSuiteName) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteByNameCaseInsensitive");
    s.setString(1,appSuiteName);
    return s.executeQuery();
  }

  public boolean insertAppSuite(UUID appSuiteID, String name, String description, String footerText, String backgroundColor, String browserTitle, boolean requireAdditionalAuth, Date lastSaveDate, UUID user) throws SQLException {
    PreparedStatement s = getClearStatement("insertAppSuite");
    setUuid(s,1,appSuiteID);
    s.setString(2,name);
    s.setString(3,description);
    s.setString(4,footerText);
    s.setString(5,backgroundColor);
    s.setString(6,browserTitle);
    s.setBoolean(7, requireAdditionalAuth);
    setTimestamp(s, 8, lastSaveDate);
    setUuid(s,9,user);
    // As with AR apps, the suite ID is bound a second time as a string in the last slot; a null
    // appSuiteID fails here with NullPointerException before the insert runs.
    s.setString(10,appSuiteID.toString());
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateAppSuite(UUID appSuiteID, String description, String footerText, String backgroundColor, String browserTitle, boolean requireAdditionalAuth, Date lastSaveDate, UUID user) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuite");
    s.setString(1,description);
    s.setString(2,footerText);
    s.setString(3,backgroundColor);
    s.setString(4,browserTitle);
    s.setBoolean(5, requireAdditionalAuth);
    setTimestamp(s, 6, lastSaveDate);
    setUuid(s,7,user);
    setUuid(s,8,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getAppSuiteByName(String nameValue) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteByName");
    s.setString(1,nameValue);
    return s.executeQuery();
  }

  public boolean deleteAppSuiteByID(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteByID");
    setUuid(s,1,id);
    return intToBoolean(s.executeUpdate());
  }

  public boolean insertAppSuiteLink(UUID linkID, UUID appSuiteID, String tooltip, String text, String href, IFMEServerAppSuiteLink.LinkType type, int index) throws SQLException {
    PreparedStatement s = getClearStatement("insertAppSuiteLink");
    setUuid(s,1,linkID);
    setUuid(s,2,appSuiteID);
    s.setString(3,tooltip);
    s.setString(4,text);
    s.setString(5,href);
    // The link type is stored as its enum ordinal, so reordering or inserting constants in
    // LinkType changes the meaning of rows already saved; add new constants only at the end.
    s.setInt(6,type.ordinal());
    s.setInt(7,index);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Both the suite ID and the link ID bind the WHERE clause, so a link is only updated when it
   * belongs to the given suite.
   */
  public boolean updateAppSuiteLink(UUID linkID, UUID appSuiteID, String tooltip, String text, String href, IFMEServerAppSuiteLink.LinkType type, int index) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteLink");
    s.setString(1,tooltip);
    s.setString(2,text);
    s.setString(3,href);
    // Same ordinal encoding as the insert; both paths must agree, so any change to how the type is
    // stored has to be made here and in insertAppSuiteLink together.
    s.setInt(4,type.ordinal());
    s.setInt(5,index);
    setUuid(s,6,appSuiteID);
    setUuid(s,7,linkID);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getAppSuiteLinks(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteLinks");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  /**
   * Deletion also requires the suite ID to match, so a link ID from another suite removes nothing.
   */
  public boolean deleteAppSuiteLink(UUID appSuiteID, UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteLink");
    setUuid(s,1,appSuiteID);
    setUuid(s,2,id);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getAppSuiteIcon(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteIcon");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteIcon(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteIcon");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteAppSuiteIcon(UUID appSuiteID) throws SQLException{
    PreparedStatement s = getClearStatement("deleteAppSuiteIcon");
    setUuid(s,1,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getAppSuiteHeadingImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteHeadingImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteHeadingImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteHeadingImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteAppSuiteHeadingImage(UUID appSuiteID) throws SQLException{
    PreparedStatement s = getClearStatement("deleteAppSuiteHeadingImage");
    setUuid(s,1,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getAppSuiteBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteBannerImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteBannerImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteBannerImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteAppSuiteBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteBannerImage");
    setUuid(s,1,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getAppSuiteFooterImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteFooterImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteFooterImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteFooterImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteAppSuiteFooterImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteFooterImage");
    setUuid(s,1,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }


  public ResultSet getAppSuiteFooterBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteFooterBannerImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteFooterBannerImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteFooterBannerImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteAppSuiteFooterBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteFooterBannerImage");
    setUuid(s,1,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Link images are keyed by both link and suite ID; the link ID comes first here, but second in
   * the update, because the update's data takes the first slot.
   */
  public ResultSet getAppSuiteLinkImage(UUID appSuiteLinkID, UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteLinkImage");
    setUuid(s,1,appSuiteLinkID);
    setUuid(s,2,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteLinkImage(UUID appSuiteLinkID, UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteLinkImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteLinkID);
    setUuid(s,3,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteAppSuiteLinkImage(UUID appSuiteLinkID, UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteLinkImage");
    setUuid(s,1,appSuiteLinkID);
    setUuid(s,2,appSuiteID);
    return intToBoolean(s.executeUpdate());
  }

  // BEGIN AUTOMATION APP DATABASE SUPPORT CALLS
  public ResultSet getAutomationAppsAll(String user) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationsAppsAll");
    s.setString(1,user);
    return s.executeQuery();
  }

  public ResultSet getAutomationAppsAllWithLimit(String user, long offset, long limit) throws SQLException {
    // Same zero-limit short circuit as getAppSuites: no statement is prepared and no query is
    // sent.
    if(limit==0)return emptyResults();
    PreparedStatement s = getLimitPreparedStatement("getAutomationAppsAllWithLimit",offset,limit,user);
    return s.executeQuery();
  }

  public ResultSet getNumAutomationApps(String username) throws SQLException {
    PreparedStatement s = getClearStatement("getNumAutomationApps");
    s.setString(1,username);
    return s.executeQuery();
  }

  /**
   * Username binds first and the automation ID second; swapping them would not fail at bind time
   * but would match the wrong rows.
   */
  public ResultSet getNumAutomationAppsWithAutomationId(String username, UUID automationID) throws SQLException {
    PreparedStatement s = getClearStatement("getNumAutomationAppsWithAutomationId");
    s.setString(1,username);
    setUuid(s,2,automationID);
    return s.executeQuery();
  }

  public boolean insertAutomationApp(UUID id, String name, String description, UUID automationID, UUID tokenID, String tokenValue, boolean runImmediately, String footer, String backgroundColor, String browserTitle, Date lastsavedate, UUID user) throws SQLException {
    PreparedStatement s = getClearStatement("insertAutomationApp");
    setUuid(s,1,id);
    // Unlike the other inserts, the string form of the ID sits in the second slot, right after the
    // UUID, so the placeholder order of insertAutomationApp differs from insertARApp and
    // insertAppSuite.
    s.setString(2,id.toString());
    s.setString(3,name);
    s.setString(4,description);
    setUuid(s,5,automationID);
    setUuid(s,6,tokenID);
    s.setString(7,tokenValue);
    s.setBoolean(8, runImmediately);
    s.setString(9,footer);
    s.setString(10,backgroundColor);
    s.setString(11,browserTitle);
    setTimestamp(s,12,lastsavedate);
    setUuid(s,13,user);
    return intToBoolean(s.executeUpdate());
  }

  // END AUTOMATION APP DATABASE SUPPORT CALLS

  /**
  * Updates an automation app
  *
  * @param id The ID of the automation app to update
  * @param name The name of the automation app
  * @param description The description of the automation app
  * @param automationID The automation ID of the automation app
  * @param runImmediately Whether to run the app immediately or not
  * @param footerText The footer text
  * @param backgroundColor The background color to use for the automation app
  * @param browserTitle The browser title to use for the automation app
  * @param lastSaveDate The date the automation app was last saved
  * @param lastSaveUser The ID of the user who last saved the automation app
  * @return <code>true</code> if the app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationApp(UUID id, String name, String description, UUID automationID, boolean runImmediately,
      String footerText, String backgroundColor, String browserTitle, Date lastSaveDate, UUID lastSaveUser)
      throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationApp");
    s.setString(1,  name);
    s.setString(2,  description);
    setUuid(s, 3, automationID);
    s.setBoolean(4, runImmediately);
    s.setString(5, footerText);
    s.setString(6, backgroundColor);
    s.setString(7, browserTitle);
    setTimestamp(s, 8, lastSaveDate);
    setUuid(s, 9, lastSaveUser);
    setUuid(s, 10, id);

    // The UUID of the app being updated is bound last, at parameter 10, so it matches the where
    // clause that follows the SET values. The bind order must follow the statement text exactly.
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Updates an automation app
   *
   * @param id The ID of the automation app to update
   * @param name The name of the automation app
   * @param description The description of the automation app
   * @param automationID The automation ID of the automation app
   * @param userTokenId The user token ID of the authentication token
   * @param token The secret token of the authentication token
   * @param runImmediately Whether to run the app immediately or not
   * @param footerText The footer text
   * @param backgroundColor The background color to use for the automation app
   * @param browserTitle The browser title to use for the automation app
   * @param lastSaveDate The date the automation app was last saved
   * @param lastSaveUser The ID of the user who last saved the automation app
   * @return <code>true</code> if the app was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean updateAutomationApp(UUID id, String name, String description, UUID automationID,
      UUID userTokenId, String token, boolean runImmediately, String footerText, String backgroundColor,
      String browserTitle, Date lastSaveDate, UUID lastSaveUser) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppWithToken");
    s.setString(1,  name);
    s.setString(2,  description);
    setUuid(s, 3, automationID);
    setUuid(s, 4, userTokenId);
    s.setString(5,  token);
    s.setBoolean(6, runImmediately);
    s.setString(7, footerText);
    s.setString(8, backgroundColor);
    s.setString(9, browserTitle);
    setTimestamp(s, 10, lastSaveDate);
    setUuid(s, 11, lastSaveUser);
    // Same layout as the update without a token, but the token ID and the token take parameters 4
    // and 5. Every later index shifts by two, and the app ID moves to parameter 12.
    setUuid(s, 12, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Updates the authentication token for an automation app
   *
   * @param automationAppID The ID of the automation app to update
   * @param token The authentication token to use for the automation app
   * @return <code>true</code> if the app was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean updateAutomationAppToken(UUID automationAppID, String token)
      throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppToken");
    s.setString(1, token);
    setUuid(s, 2, automationAppID);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Gets the automation app with the given ID
  *
  * @param id The ID of the automation app
  * @return The automation app information
  * @throws SQLException If the database query failed
  */
  public ResultSet getServerAutomationAppByID(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppByID");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
   * Checks if the automation application already exists
   *
   * @param id The ID of the automation application
   * @return <code>true</code> if the automation application exists, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean automationAppExists(UUID id) throws SQLException {

    // Only the presence of a first row is checked.
    try (ResultSet rs = getServerAutomationAppByID(id)) {
      return rs.next();
    }
  }

  /**
  * Gets the automation app with the given name
  *
  * @param name The name of the automation app
  * @return The automation app information
  * @throws SQLException If the database query failed
  */
  public ResultSet getServerAutomationAppByName(String name) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppByName");
    s.setString(1,  name);

    return s.executeQuery();
  }

  /**
   * Gets the automation application ID given a case insensitive name
   *
   * @param name The case insensitive name of the automation application to look for
   * @return The result set with the matching automation application
   * @throws SQLException If the database query failed
   */
  public ResultSet getAutomationAppIDByNameCaseInsensitive(String name) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppIDByNameCaseInsensitive");
    s.setString(1, name);

    return s.executeQuery();
  }

  /**
   * Gets the name of the automation app with the given ID.
   *
   * @param id The ID of the automation app
   * @return The corresponding automation app name if present
   * @throws SQLException If the database query failed
   */
  public Optional<String> getAutomationAppNameByID(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppNameByID");
    setUuid(s, 1, id);

    // The result set is closed on every path. Only the first row is read, and a missing ID gives
    // an empty Optional.
    try (ResultSet results = s.executeQuery()) {
      if (!results.next()) {
        // no automation app with this ID
        return Optional.empty();
      }
      // NOTE: The result index must be 1 !!!
      return Optional.of(results.getString(1));
    }
  }

  /**
  * Deletes an existing automation app
  *
  * @param id The ID of the automation app to delete
  * @return <code>true</code> if the automation app was deleted, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppByID(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppByID");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Inserts the automation app parameter.
  *
  * @param automationAppID The ID of the automation app
  * @param name The parameter name
  * @param value The parameter value
  * @param showInApp Should the parameter be shown in the automation app
  * @return <code>true</code> if the parameter was inserted, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean insertAutomationAppParam(UUID automationAppID, String name, String value, boolean showInApp)
      throws SQLException {

    PreparedStatement s = getClearStatement("insertAutomationAppParam");
    setUuid(s, 1, automationAppID);
    s.setString(2, name);
    s.setString(3, value);
    s.setBoolean(4, showInApp);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Deletes the automation app parameters.
  *
  * @param automationAppID The ID of the automation app
  * @return <code>true</code> if one or more parameters were deleted, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppParams(UUID automationAppID) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppParams");
    setUuid(s, 1, automationAppID);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Gets the automation app parameters.
  *
  * @param automationAppID The ID of the automation app
  * @return The parameters of the automation app if any
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppParams(UUID automationAppID) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppParams");
    setUuid(s, 1, automationAppID);

    return s.executeQuery();
  }

  /**
  * Get an automation app icon by its app id.
  *
  * @param id The ID of the automation app
  * @return The icon of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppIcon(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppIcon");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app icon
  *
  * @param id The ID of the automation app to update
  * @param icon The new icon
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppIcon(UUID id, byte[] icon) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppIcon");
    // The image bytes are bound first and the app ID second, to match the statement's
    // SET-then-WHERE order.
    s.setBytes(1, icon);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app icon
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppIcon(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppIcon");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app heading image by its app id.
  *
  * @param id The ID of the automation app
  * @return The heading image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppHeadingImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppHeadingImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app heading image
  *
  * @param id The ID of the automation app to update
  * @param headingImage The new heading image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppHeadingImage(UUID id, byte[] headingImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppHeadingImage");
    s.setBytes(1, headingImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app heading image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppHeadingImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppHeadingImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app banner image by its app id.
  *
  * @param id The ID of the automation app
  * @return The banner image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppBannerImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app banner image
  *
  * @param id The ID of the automation app to update
  * @param bannerImage The new banner image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppBannerImage(UUID id, byte[] bannerImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppBannerImage");
    s.setBytes(1, bannerImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app banner image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppBannerImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app footer image by its app id.
  *
  * @param id The ID of the automation app
  * @return The footer image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppFooterImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppFooterImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app footer image
  *
  * @param id The ID of the automation app to update
  * @param footerImage The new footer image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppFooterImage(UUID id, byte[] footerImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppFooterImage");
    s.setBytes(1, footerImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app footer image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppFooterImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppFooterImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app footer banner image by its app id.
  *
  * @param id The ID of the automation app
  * @return The footer banner image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppFooterBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppFooterBannerImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app footer banner image
  *
  * @param id The ID of the automation app to update
  * @param footerBannerImage The new footer banner image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppFooterBannerImage(UUID id, byte[] footerBannerImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppFooterBannerImage");
    s.setBytes(1, footerBannerImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app footer banner image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppFooterBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppFooterBannerImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Gets the stored tokens of every automation app
  *
  * @return Result set containing the tokens of all automation apps
  * @throws SQLException If the database query failed
  */
  public ResultSet getAllAutomationAppsTokens() throws SQLException {

    PreparedStatement s = getClearStatement("getAllAutomationAppsTokens");

    return s.executeQuery();
  }

  /**********************************************************************************************************************************
  * FME Server job stat management methods
  **********************************************************************************************************************************/

  /**
  * Get the current and stored job stat by its stat type
  *
  * @param statType The stat type expected to find
  * @return The expected stored job stat
  * @throws SQLException If the database query failed
  */
  public ResultSet getJobStatByType(JobStatType statType) throws SQLException {

    PreparedStatement s = getClearStatement("getJobStatByType");
    s.setInt(1, statType.getStatType());

    return s.executeQuery();
  }

  /**
   * Update a job stat by its stat type
   *
   * @param statDate The date when the stat was captured
   * @param jobStat The encoded value of the stat
   * @param statType The job stat type to update
   * @param statUUID The randomly generated UUID used to encode the stat
   * @return <code>true</code> if the stat was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean updateJobStatByType(Date statDate, String jobStat, JobStatType statType, String statUUID) throws SQLException {

    PreparedStatement s = getClearStatement("updateJobStatByType");

    setTimestamp(s, 1, statDate);
    s.setString(2,  jobStat);
    s.setString(3,  statUUID);
    s.setInt(4,  statType.getStatType());

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Add a new job stat metrics
   *
   * @param statType The job stat type to add
   * @param newStat The new job stat to be persisted
   * @throws SQLException If the database query failed
   */
  public void addJobStat(JobStatType statType, String newStat) throws SQLException {

    String uuid = generateUUID();

    try {
      // The stat is encoded with a fresh UUID before it is stored. An encoding failure is passed
      // on as an SQLException so callers deal with a single exception type.
      addJobStat(statType, new Date(), FMEStatUtils.encodeStat(newStat, uuid), uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Add a new job stat metrics
   *
   * @param statType The job stat type to add
   * @param statDate The date when stat was added
   * @param jobStat The encoded value of the stat
   * @param statUUID The randomly generated UUID used to encode the stat
   * @return <code>true</code> if the stat was added, false otherwise
   * @throws SQLException If the database query failed
   */
  private boolean addJobStat(JobStatType statType, Date statDate, String jobStat, String statUUID) throws SQLException {

    PreparedStatement s = getClearStatement("addJobStat");
    s.setInt(1, statType.getStatType());
    setTimestamp(s, 2, statDate);
    s.setString(3,  jobStat);
    s.setString(4,  statUUID);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Indicates whether PAYG authorization is enable or Fixed Priced
   *
   * @return <code> TRUE </code> indicate PAYG licensing enabled
   * @throws SQLException If the database query failed
   */
  public boolean isPAYGLicenseEnabled() throws SQLException {
    // Any stored value other than a case-insensitive "true", including a missing value, reads as
    // disabled.
    return Boolean.parseBoolean(getConfigValue("license_payg_is_enabled"));
  }

  /**
   * Indicates whether the Server continue to accept and run jobs if no credits left
   *
   * @return <code> TRUE </code> indicate Server will accept job
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public boolean allowNegativeCredit() throws SQLException, FMEServerException {
    return getBooleanJobStat(JobStatType.ALLOWNEGATIVECREDIT);
  }

  /**
   * Indicates whether the Server is in online mode or offline mode
   * @return <code> TRUE </code> indicate Server is in online mode
   * @throws SQLException
   * @throws FMEServerException
   */
  public boolean isOnlineMode() throws SQLException, FMEServerException {
    return getBooleanJobStat(JobStatType.ONLINEMODE);
  }

  /**
   * Get the expired date if in offline mode
   * @return The date is expected when the offline credit will be expired
   * @throws SQLException
   */
  public String getExpiryDate() throws SQLException {
    return getStringJobStat(JobStatType.EXPIRYDATE);
  }

  /**
   * Get the max number of dynamic engine allowed
   *
   * @return The max number of dynamic engine allowed
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public int getMaxNumberDynamicEngines() throws SQLException, FMEServerException {
    return getIntJobStat(JobStatType.MAXNUMENGINES);
  }

  /**
   * Get the time precision in seconds.
   *
   * @return The time precision in seconds
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public long getTimePrecision() throws SQLException, FMEServerException {
    return getLongJobStat(JobStatType.TIMEPRECISION);
  }

  /**
   * Get the remaining balance of credits
   *
   * @return The number of credits left in the account
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public long getCreditsRemaining() throws SQLException, FMEServerException {
    long totalCreditsAvailable = getLongJobStat(JobStatType.AVAILABLE_CREDITS);
    // Online mode subtracts only the credits used since the last sync (the delta), while offline
    // mode subtracts the total used. For example, 1000 available with 250 delta used leaves 750.
    long deltaCreditsUsed = isOnlineMode() ? getLongJobStat(JobStatType.DELTA_CREDITSUSED) : getLongJobStat(JobStatType.TOTAL_CREDITSUSED);

    // The result can go below zero. Whether jobs may still run then is governed separately by the
    // negative-credit stat.
    return totalCreditsAvailable - deltaCreditsUsed;
  }

  /**
  * Gets the number of dynamic engines available on the server
  *
  * @return The number of dynamic engines available on the server
  * @throws SQLException If the database query failed
  */
  public long getNumDynamicEnginesAlive() throws SQLException {
    long numDynamicEngines = 0;

    // Only the first column of the first row is read. If there is no row, the count stays 0.
    try (ResultSet rs = getNumDynamicEngines()) {
      if(rs.next()) {
        numDynamicEngines = rs.getInt(1);
      }
    }

    return numDynamicEngines;
  }

  /**
   * Gets the long value job stat of the given job stat type.
   *
   * @param type The stat type to get the correct stat from the job stats table
   * @return The long value associated with the job stat
   * @throws SQLException If the database query failed
   * @throws FMEServerException If the job stat value could not be converted to long
   */
  public long getLongJobStat(JobStatType type) throws SQLException, FMEServerException {
    try {
      // Decoded text that is not a plain base-10 long, including an empty string, turns into an
      // FMEServerException rather than an SQLException.
      return Long.parseLong(getStringJobStat(type));
    } catch (NumberFormatException e) {
      throw new FMEServerException(e.getLocalizedMessage());
    }
  }

  /**
   * Gets the int value job stat of the given job stat type.
   *
   * @param type
   *            The stat type of the stat whose value is to be retrieved from
   *            the job stats table
   * @return Returns the int value associated with the job stat
   * @throws SQLException
   *             If the database query failed
   * @throws FMEServerException
   *             If the job stat value could not be converted to int
   */
  public int getIntJobStat(JobStatType type) throws SQLException, FMEServerException {
    try {
      return Integer.parseInt(getStringJobStat(type));
    } catch (NumberFormatException e) {
      throw new FMEServerException(e);
    }
  }

  /**
   * Gets the boolean value job stat of the given job stat type.
   *
   * @param type
   *            The stat type of the stat whose value is to be retrieved from
   *            the job stats table
   * @return Returns the boolean value associated with the job stat
   * @throws SQLException
   *             If the database query failed
   * @throws FMEServerException
   *             If the job stat value could not be converted to boolean
   */
  public boolean getBooleanJobStat(JobStatType type) throws SQLException, FMEServerException {
    // Boolean.parseBoolean never throws. Any text other than a case-insensitive "true" reads as
    // false, so this catch never fires.
    try {
      return Boolean.parseBoolean(getStringJobStat(type));
    } catch (NumberFormatException e) {
      throw new FMEServerException(e);
    }
  }

  /**
   * Gets the String value job stat of the given job stat type.
   *
   * @param type
   *            The stat type of the stat whose value is to be retrieved from
   *            the job stats table
   * @return Returns the String value associated with the job stat
   * @throws SQLException
   *             If the database query failed
   */
  private String getStringJobStat(JobStatType type) throws SQLException {
    try (ResultSet rs = getJobStatByType(type)) {
      if (rs.next()) {
        try {
          // Column 3 holds the encoded stat and column 4 holds the per-row UUID it was encoded
          // with. Both must come from the same row for decoding to succeed.
          return FMEStatUtils.decodeStat(rs.getString(3), rs.getString(4));
        } catch (FMEServerException e) {
          throw new SQLException(e);
        }
      } else {
        // A missing row is reported as an SQLException rather than a default value. Every typed
        // getter built on this one therefore fails until the stat row has been added.
        throw new SQLException("Key not found in job stat table: " + type);
      }
    }
  }

  /**
   * Adds the given amount to the stat of the specified stat type and returns the updated stat
   *
   * @param statType The stat type of the stat to be incremented
   * @param newStat The amount to add to the current stat
   * @return The updated stat value
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public long incrementJobStat(JobStatType statType, long newStat) throws SQLException, FMEServerException {
    // The read and the write are separate statements with nothing tying them together. Two callers
    // incrementing the same stat at once can each read the same current value, and one increment
    // is then lost.
    long currentStat = getLongJobStat(statType);
    // Long addition that goes past Long.MAX_VALUE wraps around to a negative number without an
    // error.
    long updateStat = currentStat + newStat;

    // Every write gets a new UUID, and the value is encoded with it. The UUID is stored alongside
    // the value so the two stay paired for decoding.
    String uuid = generateUUID();

    updateJobStatByType(new Date(), FMEStatUtils.encodeStat(String.valueOf(updateStat), uuid), statType, uuid);

    return updateStat;
  }

  /**
   * Sets the job stat of the given job stat type to the provided long value
   *
   * @param type
   *            The stat type of the stat whose value is to be set
   * @param newStat
   *            The long value to be stored
   * @throws SQLException
   *             If the database query failed
   */
  public void setJobStat(JobStatType type, long newStat) throws SQLException {
    setJobStat(type, String.valueOf(newStat));
  }

  /**
   * Sets the boolean job stat of the given job stat type to the provided
   * boolean value
   *
   * @param type
   *            The stat type of the stat whose value is to be set
   * @param newStat
   *            The boolean value to be stored
   * @throws SQLException
   *             If the database query failed
   */
  public void setJobStat(JobStatType type, boolean newStat) throws SQLException {
    setJobStat(type, String.valueOf(newStat));
  }

  /**
   * Sets a String value of the stat of the specified stat type
   *
   * @param type
   *            The stat type of the stat whose value is to be set
   * @param newStat The new stat value to be stored
   * @throws SQLException If the database query failed
   */
  public void setJobStat(JobStatType type, String newStat) throws SQLException {
    String uuid = generateUUID();

    try {
      updateJobStatByType(new Date(), FMEStatUtils.encodeStat(newStat, uuid), type, uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Generates a random UUID without dashes
   *
   * @return The secret ID used for encryption and decryption
   */
  private String generateUUID() {
    // Removing the dashes leaves 32 hexadecimal characters. This is the per-row key that is handed
    // to the stat encoder and stored next to the value.
    return UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * Disables the PAYG licensing
   *
   * @throws SQLException If the database query failed
   */
  public void disablePAYGLicense() throws SQLException {
    boolean isPAYGEnabled = false;
    updateConfig("license_payg_is_enabled", String.valueOf(isPAYGEnabled));
  }

  /**
   * Gets a result set containing grouped quantities (by source type) of snapshot jobs.
   *
   * @return ResultSet containing the source types of the snapshot jobs run and the quantities of each.
   * @throws SQLException If a database error occurred.
   */
  public ResultSet getSnapshotJobCountsGroupedBySourceType() throws SQLException {

    PreparedStatement s = getClearStatement("getSnapshotJobCountsGroupedBySourceType");

    return s.executeQuery();
  }

  /**
   * Clears the snapshot job counts.
   *
   * @return <code>true</code> if there are database table rows removed; <code>false</code> otherwise.
   * @throws SQLException If a database error occurred.
   */
  public boolean clearSnapshotJobCounts() throws SQLException {

    PreparedStatement s = getClearStatement("clearSnapshotJobCounts");

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Increments the successful snapshot job count.
   *
   * @param sourceType The type of source that was used by the job.
   * @throws SQLException If a database error occurred.
   */
  public void incrementSnapshotSuccessJobCount(final String sourceType) throws SQLException {
    incrementSnapshotJobCount("incrementSnapshotSuccessJobCount", sourceType);
  }

  /**
   * Increments the failure snapshot job count.
   *
   * @param sourceType The type of source that was used by the job.
   * @throws SQLException If a database error occurred.
   */
  public void incrementSnapshotFailureJobCount(final String sourceType) throws SQLException {
    incrementSnapshotJobCount("incrementSnapshotFailureJobCount", sourceType);
  }

  /**
   * Increments a snapshot job count.
   *
   * @param keyword    The keyword for dynamic SQL statement that is used for method.
   * @param sourceType The type of source that was used by the job.
   * @throws SQLException If a database error occurred.
   */
  private void incrementSnapshotJobCount(final String keyword, final String sourceType) throws SQLException {
    // The filter depends on the source type and on the database type, so each distinct filter gets
    // its own derived statement keyword.
    final StatementComponents components = JobCountsSnapshotFilterUtil.buildFilteredStatement(keyword, sourceType, fmeDBConnection_.getType());
    // The filtered statement is built from the dynamic template and registered under the derived
    // keyword only the first time it is used. Later calls reuse the registered statement.
    if (!fmeDBConnection_.preparedStatementExists(components.keyword)) {
      // Build and register the filtered statement on first use
      final var dynamicStatement = fmeDBConnection_.getDynamicStatement(keyword).replaceWhereClause(components.where);
      fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
    }

    // Passing -1 for both the start and the count means no paging is applied. Only the filter
    // parameters are bound.
    final PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
    // The number of updated rows is ignored, so an increment that matches no row fails silently.
    s.executeUpdate();
  }

  /**
   * Get the stored client session property to return to server client.
   *
   * @param propType
   *     The prop type to get the correct property
   * @return The data requested from stored client session property
   * @throws SQLException If the database query failed
   */
  public ResultSet getClientSessionPropByType(ClientSessionPropType propType) throws SQLException {
    PreparedStatement s = getClearStatement("getClientSessionPropByType");
    s.setInt(1, propType.getPropType());

    return s.executeQuery();
  }

  /**
   * Update a client session property by its prop type
   *
   * @param propDate
   *     The date when client session property was captured
   * @param propStat
   *     The value of the prop
   * @param propType
   *     The client session property type to update
   * @param propUUID
   *     The randomly generated UUID used to encode the prop
   * @return <code>true</code> if client session prop stat was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  private boolean updateClientSessionPropByType(Date propDate, String propStat, ClientSessionPropType propType, String propUUID) throws SQLException {
    PreparedStatement s = getClearStatement("updateClientSessionPropByType");

    setTimestamp(s, 1, propDate);
    s.setString(2, propStat);
    s.setString(3, propUUID);
    s.setInt(4, propType.getPropType());

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Add a new client session property metrics
   *
   * @param propType The client session property type to add
   * @param propStat The new client session prop stat to be persisted
   * @throws SQLException If the database query failed
   */
  public void addClientSessionProp(ClientSessionPropType propType, String propStat) throws SQLException {
    String uuid = generateUUID();

    try {
      addClientSessionProp(propType, new Date(), FMEStatUtils.encodeStat(propStat, uuid), uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Add a new client session property metrics
   *
   * @param propType
   *     The client session property type to add
   * @param propDate
   *     The date when client session property was added
   * @param propStat
   *     The value of stat
   * @param propUUID
   *     The randomly generated UUID used to encode the prop
   * @return <code>true</code> if the property was added, false otherwise
   * @throws SQLException If the database query failed
   */
  private boolean addClientSessionProp(ClientSessionPropType propType, Date propDate, String propStat, String propUUID) throws SQLException {
    PreparedStatement s = getClearStatement("addClientSessionProp");
    s.setInt(1, propType.getPropType());
    setTimestamp(s, 2, propDate);
    s.setString(3, propStat);
    s.setString(4, propUUID);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Update the numeric property.
   *
   * @param newProp The new property value as int.
   * @throws SQLException If the update failed.
   */
  public void setClientSessionProp(ClientSessionPropType statType, int newProp) throws SQLException {
    setClientSessionProp(statType, String.valueOf(newProp));
  }

  /**
   * Update the string property.
   *
   * @param newProp The new property value as string.
   * @throws SQLException If the update failed.
   */
  public void setClientSessionProp(ClientSessionPropType statType, String newProp) throws SQLException {
    String uuid = generateUUID();

    try {
      // Client session properties are encoded and stored the same way as job stats: a fresh UUID
      // is created per write and saved with the value.
      updateClientSessionPropByType(new Date(), FMEStatUtils.encodeStat(newProp, uuid), statType, uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Update the key-value property.
   *
   * @param props The new property values.
   * @throws SQLException If the update failed.
   */
  public void setClientSessionProp(ClientSessionPropType propType, Map<String, String> props) throws SQLException {
    // Make it a json object
    JSONObject jsonProps = new JSONObject();
    // Keys are copied one at a time into a JSON object. A key that appears again would replace the
    // earlier value, and the stored value is the JSON text.
    for (Map.Entry<String, String> prop : props.entrySet()) {
      jsonProps.put(prop.getKey(), prop.getValue());
    }

    setClientSessionProp(propType, jsonProps.toString());
  }

  /**
   * Enables the PAYG licensing
   *
   * @throws SQLException If the database query failed
   */
  public void enablePAYGLicense() throws SQLException {
    boolean isPAYGEnabled = true;
    updateConfig("license_payg_is_enabled", String.valueOf(isPAYGEnabled));
  }

  /**
   * Returns a stream from the database
   *
   * @param id The ID of the requested stream
   * @returns The requested stream details, if exists
   */
  public Optional<IFMEStream> getStream(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getStream");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      // IDs are expected to be unique. Only the first row is read, and a missing row gives an
      // empty Optional.
      if(!results.next()) {
        return Optional.empty();
      }
      return Optional.of(getStreamHelper(results));
    }
  }

  /**
   * Get all stream's rebalancing info contained within a range
   *
   * @return List containing streams rebalancing infos
   */
  public List<FMEStreamRebalanceInfo> getAllStreamRebalanceInfo(long startIdx, long numResults) throws SQLException  {
    // A request for zero results returns at once without touching the database.
    if(numResults == 0L) {
      return Collections.emptyList();
    }

    PreparedStatement s = getLimitPreparedStatement("getAllStreamsWithEngineCount", startIdx, numResults);

    try (ResultSet results = s.executeQuery()) {
      var streamRebalanceInfo = new ArrayList<FMEStreamRebalanceInfo>();
      while(results.next()) {
        streamRebalanceInfo.add(getStreamRebalanceInfoHelper(results));
      }
      return streamRebalanceInfo;
    }
  }

  /**
   * Get the number of streams available
   *
   * @return The number of streams
   */
  public long getNumStreams() throws SQLException {
    PreparedStatement s = getClearStatement("getStreamsCountAll");

    try (ResultSet results = s.executeQuery()) {
      // Returns -1 when the count query yields no row. This keeps "no answer" distinct from zero
      // streams.
      return results.next() ? results.getLong(1) : -1L;
    }
  }

  /**
   * Maps one row to a stream by column position, not by name. Every query whose rows come here
   * must select id, tag id, name, description, last updated user, created, updated, owner, owner
   * ID, enabled, transformation request, tag name and state as columns 1 to 13, in exactly that
   * order.
   */
  private IFMEStream getStreamHelper(ResultSet results) throws SQLException {
    var id = getUuid(results, 1);
    var tagId = results.getLong(2);
    var name = results.getString(3);
    var description = results.getString(4);
    var lastUpdatedUserID = getUuid(results, 5);
    var created = results.getTimestamp(6);
    var updated = results.getTimestamp(7);
    var owner = results.getString(8);
    var ownerID = getUuid(results, 9);
    var enabled = results.getBoolean(10);
    var transformationRequestXml = results.getString(11);
    var tagName = results.getString(12);
    // The state is stored as an integer and mapped back through the stream state enum, so the
    // stored numbers must stay in step with what fromInteger accepts.
    var state = IFMEStream.FMEStreamState.fromInteger(results.getInt(13));
    return new FMEStream(id, name, created, updated, enabled, state, description, lastUpdatedUserID, transformationRequestXml,
        tagId, tagName, ownerID, owner);
  }

  /**
   * Builds the stream from columns 1 to 13, then reads the engine count from column 14, so the
   * query behind the rebalance listing must return the same first 13 columns as the plain stream
   * queries, in the same order.
   */
  private FMEStreamRebalanceInfo getStreamRebalanceInfoHelper(ResultSet results) throws SQLException {
    IFMEStream stream = getStreamHelper(results);
    long engineCount = results.getLong(14);
    return new FMEStreamRebalanceInfo(stream, engineCount, stream.getQueueName());
  }

  /**
   * Returns a list of streams from the database.
   *
   * @param identity Identity associated with the stream
   * @param offset Number of items to skip before taking
   * @param limit Number of items to return
   * @returns The requested list of streams
   */
  public List<IFMEStream> getStreams(IFMEIdentity identity, long offset, long limit) throws SQLException {
    // A limit of zero returns an empty list without running the query.
    if(limit == 0L) {
      return Collections.emptyList();
    }

    // The identity is passed along to build the where clause, so which streams come back depends
    // on the caller's identity.
    PreparedStatement s = getWhereStatement("getStreams", offset, limit, identity);

    try (ResultSet results = s.executeQuery()) {
      var streams = new ArrayList<IFMEStream>();
      while(results.next()) {
        streams.add(getStreamHelper(results));
      }

      return streams;
    }
  }

  /**
   * Inserts a new stream into the database
   *
   * @param id Stream ID
   * @param tagId Tag ID
   * @param name Stream name
   * @param created Creation date
   * @param updated Last update date
   * @param isEnabled Stream enabled
   * @param description Stream description
   * @param lastUpdatedUserID Last updated user ID
   * @param transformationRequest Stream transformation request
   */
  public void insertStream(UUID id, long tagId, String name, Date created, Date updated, boolean isEnabled, String description, UUID lastUpdatedUserID, String transformationRequest) throws SQLException {
    PreparedStatement s = getClearStatement("insertStream");
    setUuid(s, 1, id);
    // The stream ID is bound twice: once as a UUID at parameter 1 and again as its string form at
    // parameter 2. The insert statement expects both forms.
    s.setString(2, id.toString());
    s.setLong(3, tagId);
    s.setString(4, name);
    setTimestamp(s, 5, created);
    setTimestamp(s, 6, updated);
    s.setBoolean(7, isEnabled);
    s.setString(8, description);
    setUuid(s, 9, lastUpdatedUserID);
    s.setString(10, transformationRequest);

    s.executeUpdate();
  }

  /**
   * Updates an existing stream
   *
   * @param id Stream ID
   * @param name Stream name
   * @param updated Last updated date
   * @param isEnabled Stream enabled
   * @param description Stream description
   * @param lastUpdatedUserID Last updated user ID
   * @param transformationRequest Stream transformation request
   * @return <code>true</code> if a stream was updated, <code>false</code> otherwise
   */
  public boolean updateStream(UUID id, String name, Date updated, boolean isEnabled, String description, UUID lastUpdatedUserID, String transformationRequest) throws SQLException {
    PreparedStatement s = getClearStatement("updateStream");
    s.setString(1, name);
    setTimestamp(s, 2, updated);
    s.setBoolean(3, isEnabled);
    s.setString(4, description);
    setUuid(s, 5, lastUpdatedUserID);
    // The transformation request is bound twice, to parameters 6 and 7, so the update statement
    // uses it in two places. Dropping either binding shifts the stream ID into the wrong slot.
    s.setString(6, transformationRequest);
    s.setString(7, transformationRequest);
    setUuid(s, 8, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Updates a stream to be in sync
   *
   * @param id Stream ID
   * @param lastKnownUpdate The server's last known update time for the stream
   * @return <code>true</code> if a stream was updated, <code>false</code> otherwise
   */
  public boolean updateStreamToInSync(UUID id, Date lastKnownUpdate) throws SQLException {
    PreparedStatement s = getClearStatement("updateStreamToInSync");
    setUuid(s, 1, id);
    setTimestamp(s, 2, lastKnownUpdate);

    return intToBoolean(s.executeUpdate());
  }

	/*
	 * Sets the status of a stream item to deleting
	 */
	public boolean updateStreamToDeleting(UUID id) throws SQLException{
		PreparedStatement s = getClearStatement("updateStreamToDeleting");
		setUuid(s, 1, id);
		// The boolean comes from the count of rows updated, so an unknown id gives false rather
		// than throwing. The same applies to the other intToBoolean returns.
		return intToBoolean(s.executeUpdate());
	}
	
	/**
	 * Removes an individual Stream item from the database.
	 */
	public void deleteStream(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("removeStream");
		setUuid(s, 1, id);
		s.executeUpdate();
	}
	
	public Optional<String> getStreamName(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("getStreamName");
		setUuid(s, 1, id);
		try (ResultSet results = s.executeQuery()) {
			// An id with no matching row gives an empty Optional rather than null.
			if(!results.next()) return Optional.empty();
			return Optional.of(results.getString(1));
		}
	}

	/*
	 *  dependencies
	 */
	
	public void insertDependencyForAutomation(UUID id, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForAutomation");
		setUuid(s, 1, id);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}

	public void deleteDependenciesForAutomation(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForAutomation");
		setUuid(s, 1, id);
		s.executeUpdate();
	}

	/**
	 * The caller owns the returned result set and must close it. This applies to every method here
	 * that returns a ResultSet.
	 */
	public ResultSet getAllDependenciesForAutomation(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForAutomation");
		setUuid(s, 1, id);
		return s.executeQuery();
	}

	public void insertDependencyForSchedule(UUID taskId, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForSchedule");
		setUuid(s, 1, taskId);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}

	public void deleteDependenciesForSchedule(UUID taskId) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForSchedule");
		setUuid(s, 1, taskId);
		s.executeUpdate();
	}

	public ResultSet getAllDependenciesForSchedule(UUID taskId) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForSchedule");
		setUuid(s, 1, taskId);
		return s.executeQuery();
	}

	public void insertDependencyForApp(UUID appId, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForApp");
		setUuid(s, 1, appId);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}
	
	/**
	 * Retrieves all Granted Item Permissions for a given categoryID and roleID
	 * @param roleID object ID for Role
	 * @param categoryID object ID for Category
	 * @return a list of all granted item permissions for item determined by parameters.
	 */
	public ResultSet listPermissionsForRole(UUID roleID, Long categoryID) throws SQLException{
		
		// A variant of the base dynamic statement is registered once under a derived key,
		// "getAllFilteredGrantedItemswithRoleAndCategory". Later calls reuse the cached SQL rather
		// than building it again.
		String keyword = "getAllFilteredGrantedItems";
		String dynamicKeyword = keyword + "withRoleAndCategory";
		if (!fmeDBConnection_.preparedStatementExists(dynamicKeyword)) {
			// The where clause binds role first and category second, and the join is emptied. The
			// parameter list below must keep that same order.
			String sql = fmeDBConnection_.getDynamicStatement(keyword).replaceWhereClause("WHERE aar.role_id = ? AND a.category_id = ?").replaceJoin("").getStatement();
			fmeDBConnection_.addPreparedStatement(dynamicKeyword, sql);
		}
			
		List<Object> parameters = new ArrayList<>();
		parameters.add(roleID);
		parameters.add(categoryID);
		// The two -1 values are passed on to getLimitPreparedStatement in place of an offset and a
		// limit.
		PreparedStatement s = getLimitPreparedStatement(dynamicKeyword, -1, -1, parameters);
		return s.executeQuery();
	}
		
	/**
	 * Retrieves all Granted Item Permissions for a given ItemID and RoleID
	 * @param roleID object ID for Role
	 * @param itemID object ID for Item
	 * @return a list of all granted item permissions for item determined by parameters.
	 */
	public ResultSet getAllGrantedItemPermissionsByRoleIDAndItemID(UUID roleID, Long itemID) throws SQLException {
		PreparedStatement s = getClearStatement("getGrantedItemPermissionsByRoleAndAppResID");
		setUuid(s, 1, roleID);
		s.setLong(2, itemID);
		
		return s.executeQuery();
	}

	public void deleteDependenciesForApp(UUID appId) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForApp");
		setUuid(s, 1, appId);
		s.executeUpdate();
	}

	public ResultSet getAllDependenciesForApp(UUID appId) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForApp");
		setUuid(s, 1, appId);
		return s.executeQuery();
	}
	
	public boolean appDependencyExists(UUID appID, String dependencyType, String dependencyID)
			throws SQLException {
		PreparedStatement s = getClearStatement("getDependencyForApp");
		setUuid(s, 1, appID);
		s.setString(2, dependencyType);
		s.setString(3, dependencyID);
		try (ResultSet results = s.executeQuery()) {
			// This returns true as soon as at least one matching row exists. The rows themselves
			// are not read.
			return results.next();
		}
	}
	
	public void insertDependencyForAppSuite(UUID suiteID, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForAppSuite");
		setUuid(s, 1, suiteID);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}
	
	public void deleteDependenciesForAppSuite(UUID suiteID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForAppSuite");
		setUuid(s, 1, suiteID);
		s.executeUpdate();
	}
	
	public ResultSet getAllDependenciesForAppSuite(UUID suiteID) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForAppSuite");
		setUuid(s, 1, suiteID);
		return s.executeQuery();
	}
	

	public void insertDependencyForAutomationApp(UUID id, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForAutomationApp");
		setUuid(s, 1, id);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}

	public void deleteDependenciesForAutomationApp(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForAutomationApp");
		setUuid(s, 1, id);
		s.executeUpdate();
	}

	public ResultSet getAllDependenciesForAutomationApp(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForAutomationApp");
		setUuid(s, 1, id);
		return s.executeQuery();
	}
	

	public void insertDependencyForARApp(UUID appId, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForARApp");
		setUuid(s, 1, appId);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}
	
	public ResultSet getAllDependenciesForARApp(UUID appID) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForARApp");
		setUuid(s, 1, appID);
		return s.executeQuery();
	}
	
	public boolean arAppDependencyExists(UUID appID, String dependencyType, String dependencyID)
			throws SQLException {
		PreparedStatement s = getClearStatement("getDependencyForARApp");
		setUuid(s, 1, appID);
		s.setString(2, dependencyType);
		s.setString(3, dependencyID);
		try (ResultSet results = s.executeQuery()) {
			return results.next();
		}
	} 

	public void deleteDependenciesForARApp(UUID appID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForARApp");
		setUuid(s, 1, appID);
		s.executeUpdate();		
	}

	public void insertDependencyForStream(UUID id, String type, String dependency) throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForStream");
		setUuid(s, 1, id);
		s.setString(2, type);
		s.setString(3, dependency);
		s.executeUpdate();
	}

	public void deleteDependenciesForStream(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForStream");
		setUuid(s, 1, id);
		s.executeUpdate();
	}

	public ResultSet getAllDependenciesForStream(UUID id) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForStream");
		setUuid(s, 1, id);
		return s.executeQuery();
	}

	/*
	 * Workspaces
	 */

	public void insertDependencyForWorkspace(long workspaceID, String type, String dependencyID, int dependencyUsage)
			throws SQLException {
		PreparedStatement s = getClearStatement("insertDependencyForWorkspace");
		s.setLong(1, workspaceID);
		s.setString(2, type);
		s.setString(3, dependencyID);
		s.setInt(4, dependencyUsage);
		s.executeUpdate();
	}

	public void deleteDependenciesForWorkspaceID(long workspaceID) throws SQLException {
		PreparedStatement s = getClearStatement("deleteDependenciesForWorkspace");
		s.setLong(1, workspaceID);
		s.executeUpdate();
	}

	public ResultSet getAllDependenciesForWorkspace(long workspaceID) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDependenciesForWorkspace");
		s.setLong(1, workspaceID);
		return s.executeQuery();
	}

	public ResultSet getDependenciesForWorkspaceByType(long workspaceID, String type) throws SQLException {
		PreparedStatement s = getClearStatement("getDependenciesForWorkspaceByType");
		s.setLong(1, workspaceID);
		s.setString(2, type);
		return s.executeQuery();
	}


	/*
	 * System Message
	 */

	public void updateSafeSystemMessage(boolean enabled, String safeID, String safeTitle, int safeSeverity,
			String safeMessage, UUID lastUpdateUser) throws SQLException {
		// The message is inserted only when no message with this safeID exists yet. An existing
		// row is never changed, so the enabled flag, title, severity and text passed in are
		// ignored once the message is present.
		try (ResultSet results = getBroadcastMessageBySafeId(safeID)) {
			if (!results.next()) {
				insertSafeBroadcastMessage(enabled, safeID, safeTitle, safeSeverity, safeMessage, lastUpdateUser);
			}
		}
	}

	private ResultSet getBroadcastMessageBySafeId(String safeID) throws SQLException {
		PreparedStatement s = getClearStatement("getBroadcastMessageBySafeId");
		s.setString(1, safeID);
		return s.executeQuery();
	}

	private void insertSafeBroadcastMessage(boolean enabled, String safeID, String safeTitle, int safeSeverity,
			String safeMessage, UUID lastUpdateUser) throws SQLException {
		PreparedStatement s = getClearStatement("insertBroadcastMessage");
		// Each inserted message gets a fresh random id. Parameter 2 is always 1, and the timestamp
		// is taken at insert time rather than passed in by the caller.
		setUuid(s, 1, UUID.randomUUID());
		s.setInt(2, 1);
		s.setBoolean(3, enabled);
		s.setString(4, safeID);
		s.setString(5, safeTitle);
		s.setInt(6, safeSeverity);
		s.setString(7, safeMessage);
		setTimestamp(s, 8, new Date());
		setUuid(s, 9, lastUpdateUser);
		s.executeUpdate();
	}
		
	/*
	 * Client Session
	 */
	
	public boolean deleteClientSessionByExpiry(Date dateExpired) throws SQLException {
		// A null expiry date returns false before any statement is prepared, so nothing is
		// deleted.
		Timestamp dbDateExpired = dateExpired == null ? null : new Timestamp(dateExpired.getTime());
		if (dbDateExpired == null) {
			return false;
		}
		
		PreparedStatement s = getClearStatement("deleteClientSessionByExpiry");
		s.setTimestamp(1, dbDateExpired);
		return intToBoolean(s.executeUpdate());
	}
	
	/*
	 * SAML Config Methods
	 */
	public ResultSet getAllSAMLConfigs() throws SQLException{
		PreparedStatement s = getClearStatement("getAllSAMLConfigs");
		return s.executeQuery();
	}
	public ResultSet getSAMLConfigById(UUID configId) throws SQLException{
		PreparedStatement s = getClearStatement("getSAMLConfigByID");
		setUuid(s, 1, configId);
		return s.executeQuery();
	}
	public boolean deleteSAMLConfig(UUID configId) throws SQLException{
		PreparedStatement s = getClearStatement("deleteSAMLConfig");
		setUuid(s, 1, configId);
		return intToBoolean(s.executeUpdate());
	}
	public void addSAMLConfig(IFMESAMLConfig config) throws SQLException{
		IFMESAMLCertificates certificates = config.getCertificates();
		IFMESAMLIdentityProvider idp = config.getIdentityProvider();
		IFMESAMLAttributeMap attrMap = config.getAttributeMap();
		PreparedStatement s = getClearStatement("insertSAMLConfig");
		
		// The post-increment index ties each value to its placeholder by position. Any column
		// added to or reordered in the insert SQL has to be matched by moving the matching line
		// here, and there are 19 bound values in all.
		int index = 1;
		setUuid(s,index++,config.getId());
		s.setString(index++,config.getName());
		s.setBoolean(index++,config.getSignRequests());
		s.setBytes(index++,certificates.getServiceProviderKey());
		s.setBytes(index++,certificates.getServiceProviderCertificate());
		s.setBoolean(index++,config.getUseMetadataFile());
		s.setBytes(index++,config.getMetadataFile());
		s.setString(index++,idp.getSsoUrl());
		s.setString(index++,idp.getEntityId());
		s.setBytes(index++,certificates.getIdentityProviderCertificate());
		s.setBoolean(index++,config.getAutoAddNewUsers());
		s.setString(index++,attrMap.getUserId());
		s.setString(index++,attrMap.getFirstName());
		s.setString(index++,attrMap.getLastName());
		s.setString(index++,attrMap.getEmail());
		s.setString(index++,attrMap.getRole());
		s.setBoolean(index++, config.getEnabled());
		setTimestamp(s,index++, new Date());
		setUuid(s,index++,config.getDefaultRole());
		
		s.executeUpdate();
	}
	public void updateSAMLConfig(IFMESAMLConfig config) throws SQLException{
		IFMESAMLIdentityProvider idp = config.getIdentityProvider();
		IFMESAMLAttributeMap attrMap = config.getAttributeMap();		
		PreparedStatement s = getClearStatement("updateSAMLConfig");
		
		// The update binds the id last, after the default role, and leaves out the name and all
		// certificate and key bytes. Those byte values are changed only through the dedicated
		// updateSAML... methods below.
		int index = 1;
		s.setBoolean(index++,config.getSignRequests());
		s.setBoolean(index++,config.getUseMetadataFile());
		s.setString(index++,idp.getSsoUrl());
		s.setString(index++,idp.getEntityId());
		s.setBoolean(index++,config.getAutoAddNewUsers());
		s.setString(index++,attrMap.getUserId());
		s.setString(index++,attrMap.getFirstName());
		s.setString(index++,attrMap.getLastName());
		s.setString(index++,attrMap.getEmail());
		s.setString(index++,attrMap.getRole());
		s.setBoolean(index++, config.getEnabled());
		// The stored timestamp is always the current time, not a value taken from the config.
		setTimestamp(s,index++, new Date());
		setUuid(s,index++,config.getDefaultRole());
		setUuid(s,index++,config.getId());
		
		s.executeUpdate();
	}
	public void updateSAMLSpKey(UUID configId, byte[] key)  throws SQLException {
		PreparedStatement s = getClearStatement("updateSAMLConfigSPKey");
		s.setBytes(1, key);
		setUuid(s,2,configId);
		s.executeUpdate();
	}
	public void updateSAMLSpCertificate(UUID configId, byte[] certificate)  throws SQLException {
		PreparedStatement s = getClearStatement("updateSAMLConfigSPCert");
		s.setBytes(1,certificate);
		setUuid(s,2,configId);
		s.executeUpdate();
	}
	public void updateSAMLIdpCertificate(UUID configId, byte[] certificate)  throws SQLException {
		PreparedStatement s = getClearStatement("updateSAMLConfigIDPCert");
		s.setBytes(1,certificate);
		setUuid(s, 2, configId);
		s.executeUpdate();
	}
	public void updateSAMLIdpMetadata(UUID configId, byte[] metadata)  throws SQLException {
		PreparedStatement s = getClearStatement("updateSAMLConfigIDPMetadata");
		s.setBytes(1,metadata);
		setUuid(s, 2, configId);
		s.executeUpdate();
	}

	/*
	 * Get Last Inserted ID
	 */
	public long getServiceLastInsertID() throws SQLException{
		// Each of these methods delegates to getLastInsertID with the statement key for its own
		// table. The result reflects the most recent insert on this connection, so it has to be
		// called right after the matching insert.
		return getLastInsertID("getServiceLastInsertID");
	}

	public long getItemLastInsertID() throws SQLException {
		return getLastInsertID("getItemLastInsertID");
	}
	
	public long getDatasetLastInsertID() throws SQLException {
		return getLastInsertID("getDatasetLastInsertID");
	}
	
	public long getFeatureTypeLastInsertID() throws SQLException {
		return getLastInsertID("getFeatureTypeLastInsertID");
	}
	
	public long getJobsLastInsertID() throws SQLException {
		return getLastInsertID("getJobsLastInsertID");
	}
	
	public long getAppResourceLastInsertID() throws SQLException {
		return getLastInsertID("getAppResourceLastInsertID");
	}
	
	public long getCategoryLastInsertID() throws SQLException {
		return getLastInsertID("getCategoryLastInsertID");
	}
	
	public long getSubscriptionLastInsertID() throws SQLException {
		return getLastInsertID("getSubscriptionLastInsertID");
	}
	
	public long getSubscriberLastInsertID() throws SQLException {
		return getLastInsertID("getSubscriberLastInsertID");
	}
	
	public long getPublicationLastInsertID() throws SQLException {
		return getLastInsertID("getPublicationLastInsertID");
	}

	public long getPublisherLastInsertID() throws SQLException{
		return getLastInsertID("getPublisherLastInsertID");
	}
	
	public long getSharedResourceLastInsertID() throws SQLException{
		return getLastInsertID("getSharedResourceLastInsertID");
	}
	
	public long getActionLastInsertID() throws SQLException{
		return getLastInsertID("getActionLastInsertID");
	}
	
	public long getTagLastInsertID() throws SQLException{
		return getLastInsertID("getTagLastInsertID");
	}

	public long getMigrationJobsLastInsertID() throws SQLException{
		return getLastInsertID("getMigrationJobsLastInsertID");
	}

	public long getSystemEventConfigLastInsertID() throws SQLException{
		return getLastInsertID("getSystemEventConfigLastInsertID");
	}

	/*
	 * Password History
	 */
	public ResultSet getPasswordHistory(UUID accountID, int limit) throws SQLException {
		PreparedStatement s = getClearStatement("getPasswordHistoryByAccountIdWithLimit");
		setUuid(s, 1, accountID);
		s.setInt(2, limit);
		return s.executeQuery();		
	}

	public boolean insertPasswordHistory(UUID accountID, String hash, String salt, int version, Date createdDate) throws SQLException {
		PreparedStatement s = getClearStatement("insertPasswordHistory");
		setUuid(s, 1, accountID);
		s.setString(2, hash);
		s.setString(3, salt);
		// Binding order differs from the argument order: the timestamp takes slot 4 and the
		// version slot 5. A null createdDate throws here.
		s.setTimestamp(4, new Timestamp(createdDate.getTime()));
		s.setInt(5, version);
		return intToBoolean(s.executeUpdate());
	}
	
	public void deleteStalePasswordHistory(UUID accountID) throws SQLException {
		// The account id is bound twice because the statement refers to the account in two places.
		// The third parameter is the fixed count 10, which applies whatever limit callers pass to
		// getPasswordHistory.
		PreparedStatement s = getClearStatement("deleteStalePasswordHistory");
		setUuid(s, 1, accountID); 
		setUuid(s, 2, accountID); 
		s.setInt(3, 10);
		s.executeUpdate(); 
	}

	/*
	 * Deployment Parameters
	 */
	public Optional<Long> getDeploymentParameterId(String name) throws SQLException {
		PreparedStatement s = getClearStatement("getDeploymentParameterIDByName");
		s.setString(1, name);
		try (ResultSet results = s.executeQuery()) {
			// An unknown name gives an empty Optional. When more than one row matches, only the
			// first is used.
			if(!results.next()) return Optional.empty();
			return Optional.of(results.getLong(1));
		}
	}

	/**
	 * Returns the specified deployment parameter.
	 * @param name the name of the deployment parameter.
	 * @return the deployment parameter.
	 */
	public Optional<IFMEDeploymentParameter> getDeploymentParameter(String name) throws SQLException {
		PreparedStatement s = getClearStatement("getDeploymentParameterByName");
		s.setString(1, name);

		try (ResultSet results = s.executeQuery()) {
			if(!results.next()) return Optional.empty();			
			return Optional.of(getDeploymentParameterHelper(results));
		}
	}

	/**
	 * Checks if the specified deployment parameter exists.
	 * @param name the name of the deployment parameter to check.
	 * @return true or false
	 */
	public boolean deploymentParameterExists(String name) throws SQLException {
		// This reuses the id-lookup statement and checks only whether a row comes back.
		PreparedStatement s = getClearStatement("getDeploymentParameterIDByName");
		s.setString(1, name);
		try (ResultSet results = s.executeQuery()) {
			return results.next();
		}
	}

	/**
	 * Returns a map with deployment parameters and their values for the given user.
	 * @param userName the username to load user-level deployment parameters for
	 * @return A map containing user-level parameter names and their values. 
	 */
	public Map<String, String> getDeploymentParametersByUser(String userName) throws SQLException {
		PreparedStatement s = getClearStatement("getAllDeploymentParametersByUser");
		s.setString(1, userName);
		
		try (ResultSet results = s.executeQuery()) {
			Map<String, String> deploymentParamValues = new HashMap<>();
			while(results.next()) {
				// Each key gets the "deployment." prefix, so a parameter named "path" is stored
				// under "deployment.path". If two rows share a name, the later row's value
				// replaces the earlier one.
				deploymentParamValues.put("deployment." + results.getString(1), results.getString(2));
			}
			return deploymentParamValues;
		}
	}

	/**
	 * @return A ResultSet of all deployment parameters. Must be iterated and handled before being closed.
	 */
	public ResultSet getAllDeploymentParameters() throws SQLException {
		// All rows are returned with no paging.
		PreparedStatement s = getClearStatement("getAllDeploymentParameters");
		return s.executeQuery();
	}

	public List<IFMEDeploymentParameter> getDeploymentParameters(IFMEIdentity identity, long offset, long limit) throws SQLException {
		// Paging by offset and limit, and filtering by identity, are left to getWhereStatement.
		PreparedStatement s = getWhereStatement("getDeploymentParameters", offset, limit, identity);
		
		try (ResultSet results = s.executeQuery()) {
			// The result set is closed when this returns, so the list is built completely before
			// that point.
			return getDeploymentParametersHelper(results);
		}
	}

	public List<IFMEDeploymentParameter> getDeploymentParametersForWorkspace(long workspaceId, String username) throws SQLException {
		PreparedStatement s = getClearStatement("getDeploymentParametersForWorkspace");
		s.setLong(1, workspaceId);
		s.setString(2, username);

		try (ResultSet results = s.executeQuery()) {
			return getDeploymentParametersHelper(results);
		}		
	}
	
	private List<IFMEDeploymentParameter> getDeploymentParametersHelper(ResultSet results) throws SQLException{
		List<IFMEDeploymentParameter> deploymentParams = new ArrayList<>();
		while(results.next()) {
			deploymentParams.add(getDeploymentParameterHelper(results));
		}
		return deploymentParams;
	}

	/**
	 * Column 1 is skipped: reading starts at column 2 and runs name, value, JSON, updated, owner,
	 * owner id. With six reads the index ends at 8, so the query's select list must keep this
	 * order.
	 */
	private IFMEDeploymentParameter getDeploymentParameterHelper(ResultSet result) throws SQLException {
		int columnIndex = 2;
		String name = result.getString(columnIndex++);
		// Value is the only column read through the nullable helper, so a null value passes
		// through while the other text columns are taken as returned.
		String value = FMEServerDBUtils.getNullableString(result, columnIndex++);
		// The third column is parsed as a JSON object, so a row whose JSON text is null or
		// malformed makes this call throw instead of giving an empty parameter.
		JSONObject json = new JSONObject(result.getString(columnIndex++));
		Date updated = result.getTimestamp(columnIndex++);
		String owner = result.getString(columnIndex++);
		UUID ownerId = getUuid(result, columnIndex++);

		return new FMEDeploymentParameter(name, value, json, updated, owner, ownerId);		
	}
	
	/**
	 * Adds a deployment parameter to the database.
	 * @param name the name of the parameter to insert.
	 * @param value the value of the parameter.
	 * @param json the full JSONObject of the parameter.
	 * @return true if the parameter was added successfully.
	 */
	public boolean createDeploymentParameter(String name, String value, String json, Date updated) throws SQLException {
		PreparedStatement s = getClearStatement("insertDeploymentParameter");
		s.setString(1, name);
		s.setString(2, value);
		s.setString(3, json);
		// A null updated date throws when the timestamp is built. The same holds in
		// updateDeploymentParameter.
		s.setTimestamp(4, new Timestamp(updated.getTime()));
		return intToBoolean(s.executeUpdate());
	}
	
	/**
	 * Updates a deployment parameter in the database.
	 * @param name the name of the parameter to update.
	 * @param value the value of the parameter.
	 * @param json the full JSONObject of the parameter.
	 * @return true if the parameter was updated successfully.
	 */
	public boolean updateDeploymentParameter(String name, String value, String json, Date updated) throws SQLException {
		PreparedStatement s = getClearStatement("updateDeploymentParameter");
		s.setString(1, value);
		s.setString(2, json);
		s.setTimestamp(3, new Timestamp(updated.getTime()));
		// The name is the key in the where clause, so it is bound last, after the new value, JSON
		// and timestamp.
		s.setString(4, name);
		return intToBoolean(s.executeUpdate());
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Global Deployment Parameters
    ////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean deleteDeploymentParameter(String name) throws SQLException {

        PreparedStatement s = getClearStatement("deleteDeploymentParameterByName");
        s.setString(1, name);

		return intToBoolean(s.executeUpdate());
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Deployment Parameters
    // Named Connections
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private ResultSet getNamedConnectionIDByName(String connectionName) throws SQLException {

        PreparedStatement s = getClearStatement("getNCIDByName");
        s.setString(1, connectionName);

        return s.executeQuery();
    }

    /**
     * Empty means no named connection with that name was found. If more than one row matches, only
     * the first row's ID is returned.
     */
    public Optional<Long> getNamedConnectionID(String connectionName) throws SQLException {

        // The helper returns an open ResultSet; closing it here with try-with-resources keeps the
        // cursor from leaking while the statement is kept for reuse.
        try (ResultSet results = getNamedConnectionIDByName(connectionName)) {
            return results.next()
                ? Optional.of(results.getLong(1))
                : Optional.empty();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Deployment Parameters
    // Web Services
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private ResultSet getWebServiceByName(String webServiceName) throws SQLException {

        PreparedStatement s = getClearStatement("getWebService");
        s.setString(1, webServiceName);

        return s.executeQuery();
    }

    /**
     * True as soon as the query returns any row; the row's contents are never read.
     */
    public boolean webServiceExists(String webServiceName) throws SQLException {

        try (ResultSet results = getWebServiceByName(webServiceName)) {
            return results.next();
        }
    }

    public boolean insertWebServiceParameter(String serviceName, String parameterName, int orderID, String jsonFormat) throws SQLException {

        PreparedStatement s = getClearStatement("insertWebServiceParameter");
        s.setString(1, serviceName);
        s.setString(2, parameterName);
        s.setInt(3, orderID);
        s.setString(4, jsonFormat);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * The number of rows removed is not returned. An unknown service name deletes nothing and does
     * not raise an error.
     */
    public void deleteWebServiceParameters(String serviceName) throws SQLException {

        PreparedStatement s = getClearStatement("deleteWebServiceParameters");
        s.setString(1, serviceName);

        s.executeUpdate();
    }

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Deployment Parameters
    // Database Connections
    // Java Driver Class Name   Installed
    ////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean insertDatabaseConnectionType(String type, boolean installed) throws SQLException {

        PreparedStatement s = getClearStatement("insertDatabaseConnectionType");
        s.setString(1, type);
        s.setBoolean(2, installed);

        return intToBoolean(s.executeUpdate());
	}

	/**
	 * The caller owns the returned ResultSet and must close it. This applies to every method here
	 * that returns a ResultSet directly.
	 */
	public ResultSet getDatabaseConnectionType(String type) throws SQLException {

        PreparedStatement s = getClearStatement("getDatabaseConnectionType");
        s.setString(1, type);

        return s.executeQuery();
	}

	public boolean insertDatabaseConnectionTypeParameter(String type, String parameterName, int orderID, String jsonFormat) throws SQLException {

        PreparedStatement s = getClearStatement("insertDatabaseConnectionTypeParameter");
        s.setString(1, type);
        s.setString(2, parameterName);
        s.setInt(3, orderID);
        s.setString(4, jsonFormat);

        return intToBoolean(s.executeUpdate());
	}

	/**
	 * Like deleteWebServiceParameters, the deleted row count is discarded.
	 */
	public void deleteDatabaseConnectionTypeParameters(String type) throws SQLException {

        PreparedStatement s = getClearStatement("deleteDatabaseConnectionTypeParameters");
        s.setString(1, type);
        s.executeUpdate();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Packages
	////////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean insertPackage(String uid, String publisherUid, String name, String version, String filePath, long size) throws SQLException {

        PreparedStatement s = getClearStatement("insertPackage");
        // One timestamp fills both date columns, so a new package's created and last-updated
        // values are exactly equal.
        Timestamp now = new Timestamp((new Date()).getTime());
        s.setString(1, uid);
        s.setString(2, publisherUid);
        s.setString(3, name);
        s.setString(4, version);
        s.setString(5, filePath);
        s.setLong(6, size);
        s.setTimestamp(7, now);
        s.setTimestamp(8, now);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Only name, version, file path, size and the update time are written. The package is matched
     * by uid and publisher uid, which go last in parameters 6 and 7. The created time is left as
     * it is. Returns false when no row matches.
     */
    public boolean updatePackage(String uid, String publisherUid, String name, String version, String filePath, long size) throws SQLException {

        PreparedStatement s = getClearStatement("updatePackage");
        // Bound as the last-updated time (parameter 5); the creation timestamp from insertPackage
        // is not touched.
        Timestamp now = new Timestamp((new Date()).getTime());

        s.setString(1, name);
        s.setString(2, version);
        s.setString(3, filePath);
        s.setLong(4, size);
        s.setTimestamp(5, now);
        s.setString(6, uid);
        s.setString(7, publisherUid);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * A package is identified by the pair of its own uid and its publisher uid; neither alone is
     * used as the key. Returns empty when there is no match. Only the first row is read.
     */
    public Optional<Integer> getPackageID(String uid, String publisherUid) throws SQLException {

        PreparedStatement s = getClearStatement("getPackageIdByUids");
        s.setString(1, uid);
        s.setString(2, publisherUid);

        try (ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(rs.getInt(1))
                : Optional.empty();
        }
    }

    public boolean packageExists(String uid, String publisherUid) throws SQLException {

        PreparedStatement s = getClearStatement("getPackageByUids");
        s.setString(1, uid);
        s.setString(2, publisherUid);

        try (ResultSet results = s.executeQuery()) {
            return results.next();
        }
    }

    /**
     * Returns an empty list without touching the database when limit is 0, so no paging statement
     * is built for a request that can return no rows.
     */
    public List<IFMEPackage> getPackages(long offset, long limit) throws SQLException {

        if (limit == 0) {
            return Collections.emptyList();
        }

        // The stored "getAllPackages" query has its WHERE predicate and then the WHERE clause
        // itself stripped off, so the result lists every package with no filter. The predicate is
        // removed before the clause, which matches the order the builder is called in here.
        DynamicSQLStatement statement = fmeDBConnection_.getDynamicStatement("getAllPackages")
            .removeWherePredicateClause()
            .removeWhereClause();

        // The stripped SQL is registered under its own keyword, so the stored "getAllPackages"
        // text stays as it was. It is registered again on every call before the paged statement is
        // fetched by this keyword.
        String keyword = "getAllPackagesWithoutWhere";
        fmeDBConnection_.addPreparedStatement(keyword, statement.getStatement());

        // Offset and limit are applied by getLimitPreparedStatement to the unfiltered statement
        // registered just above; any limit other than 0 reaches it unchanged.
        PreparedStatement s = getLimitPreparedStatement(keyword, offset, limit);
        return getPackagesHelper(s);
    }

    public List<IFMEPackage> getPackagesForWorkspace(long workspaceId) throws SQLException {

        PreparedStatement s = getClearStatement("getPackagesForWorkspace");
        s.setLong(1, workspaceId);

        return getPackagesHelper(s);
    }

    public boolean deletePackage(String uid, String publisherUid) throws SQLException {

        PreparedStatement s = getClearStatement("deletePackage");
        s.setString(1, uid);
        s.setString(2, publisherUid);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * Looks up the same way as packageExists, but maps the first matching row through
     * getPackageHelper.
     */
    public Optional<IFMEPackage> getPackage(String uid, String publisherUid) throws SQLException {

        PreparedStatement s = getClearStatement("getPackageByUids");
        s.setString(1, uid);
        s.setString(2, publisherUid);

        try (ResultSet results = s.executeQuery()) {

            if (!results.next()) {
                return Optional.empty();
            }

            return Optional.of(getPackageHelper(results));
        }
    }

    /**
     * Runs the given statement and maps every row in cursor order. A query with no matches gives
     * an empty list, never null. The ResultSet is closed here, but the statement stays open for
     * reuse.
     */
    private List<IFMEPackage> getPackagesHelper(PreparedStatement statement) throws SQLException {

        try (ResultSet results = statement.executeQuery()) {

            List<IFMEPackage> packages = new ArrayList<>();
            while (results.next()) {
                packages.add(getPackageHelper(results));
            }

            return packages;
        }
    }

    /**
     * Maps the current row of a package query to an FMEPackage. The caller must already have moved
     * the cursor onto a row; this method never advances it. The positions assume the column layout
     * of both "getPackageByUids" and "getPackagesForWorkspace"/"getAllPackages", so any query
     * passed in must return its columns in this order.
     */
    private IFMEPackage getPackageHelper(ResultSet result) throws SQLException {

        // Columns are read by position; column 4 is not used
        long id = result.getLong(1);
        String packageUid = result.getString(2);
        String publisherUid = result.getString(3);
        String name = result.getString(5);
        String version = result.getString(6);
        String filePath = result.getString(7);
        long sizeBytes = result.getLong(8);
        // The JDBC Timestamp is kept as a java.util.Date, which Timestamp extends; no conversion
        // is done.
        Date created = result.getTimestamp(9);
        Date lastUpdated = result.getTimestamp(10);

        return new FMEPackage(id, packageUid, publisherUid, name, version, filePath, sizeBytes, created, lastUpdated);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Data View - REST APIs
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public ResultSet getDVApi(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("getDVApiByID");
        setUuid(s, 1, apiID);

        return s.executeQuery();
    }
    
    public ResultSet getAllDVApis(String userName) throws SQLException {
        
        PreparedStatement s = getClearStatement("getAllDVApis");
        s.setString(1, userName);
        
        return s.executeQuery();
    }

    public ResultSet getDVApiAllowedUsers(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("getAssignedUsersByApi");
        setUuid(s, 1, apiID);

        return s.executeQuery();
    }
    
    public ResultSet getDVApiAllowedRoles(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("getAssignedRolesByApi");
        setUuid(s, 1, apiID);

        return s.executeQuery();
    }

    public ResultSet getDVApiIdByNamespaceCaseInsensitive(String namespace) throws SQLException {

        PreparedStatement s = getClearStatement("getDVApiIdByNamespaceCaseInsensitive");
        s.setString(1, namespace);

        return s.executeQuery();
    }

    public boolean addDVApi(UUID id, String title, String namespace, String version, String openapi_version, String summary, String description,
            String repository, Long queueID, boolean requireauth, Date lastsavedate, String contactName, String contactUrl, String contactEmail, UUID routingVersion) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVApi");

        // The same id is bound twice: once through setUuid in parameter 1 and once as its text
        // form in parameter 2. The insert therefore expects both a UUID column and a string copy
        // of it.
        setUuid(s, 1, id);
        s.setString(2, id.toString());
        s.setString(3, title);
        s.setString(4, namespace);
        s.setString(5, version);
        s.setString(6, openapi_version);
        s.setString(7, summary);
        s.setString(8, description);
        s.setString(9, repository);
        // A null queue ID is written as SQL NULL of type INTEGER; otherwise the value is bound as
        // a long.
        if(queueID != null)s.setLong(10, queueID);
        else s.setNull(10, Types.INTEGER);
        s.setBoolean(11, requireauth);
        setTimestamp(s, 12, lastsavedate);
        s.setString(13, contactName);
        s.setString(14, contactUrl);
        s.setString(15, contactEmail);
        setUuid(s, 16, routingVersion);

        return intToBoolean(s.executeUpdate());
    }

    /**
     * The openapi version, repository and routing version are not part of this update. The routing
     * version has its own method, updateDVApiRoutingVersion. The API id is bound last, in
     * parameter 12, as the row key.
     */
    public boolean updateDVApi(UUID id, String title, String namespace, String version, String summary, String description, Long queueID,
            boolean requireauth, Date lastsavedate, String contactName, String contactUrl, String contactEmail) throws SQLException {

        PreparedStatement s = getClearStatement("updateDVApiById");

        s.setString(1, title);
        s.setString(2, namespace);
        s.setString(3, version);
        s.setString(4, summary);
        s.setString(5, description);
        if(queueID != null)s.setLong(6, queueID);
        else s.setNull(6, Types.INTEGER);
        s.setBoolean(7, requireauth);
        setTimestamp(s, 8, lastsavedate);
        s.setString(9, contactName);
        s.setString(10, contactUrl);
        s.setString(11, contactEmail);
        setUuid(s, 12, id);

        return intToBoolean(s.executeUpdate());
    }

    public boolean updateDVApiRoutingVersion(UUID id, UUID routingVersion) throws SQLException {

        PreparedStatement s = getClearStatement("updateDVApiRoutingVersionById");

        // The new routing version comes first and the API id second, matching the order of the SET
        // and WHERE parts of the statement.
        setUuid(s, 1, routingVersion);
        setUuid(s, 2, id);

        return intToBoolean(s.executeUpdate());
    }

    public boolean addDVApiAllowedUser(UUID apiID, UUID userID) throws SQLException {

        PreparedStatement s = getClearStatement("insertAssignedUserForApi");

        setUuid(s, 1, apiID);
        setUuid(s, 2, userID);

        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteDVApiAllowedUsers(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("deleteAssignedUsersByApi");
        setUuid(s, 1, apiID);

        return intToBoolean(s.executeUpdate());
    }

    public boolean addDVApiAllowedRole(UUID apiID, UUID roleID) throws SQLException {

        PreparedStatement s = getClearStatement("insertAssignedRoleForApi");

        setUuid(s, 1, apiID);
        setUuid(s, 2, roleID);

        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteDVApiAllowedRoles(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("deleteAssignedRolesByApi");
        setUuid(s, 1, apiID);

        return intToBoolean(s.executeUpdate());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Data View - Tags
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public ResultSet getAllDVTags(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("getAllDVTagsByApiID");
        setUuid(s, 1, apiID);

        return s.executeQuery();
    }

    /**
     * The tag's own id is bound before the owning API id, the reverse of the argument order.
     * addDVSchema binds the API id first, so each insert's binding order has to match its own
     * statement.
     */
    public boolean addDVTag(UUID apiID, UUID tagID, String name, String description) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVTag");

        setUuid(s, 1, tagID);
        setUuid(s, 2, apiID);
        s.setString(3, name);
        s.setString(4, description);

        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteDVTags(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("deleteTagsByApiID");
        setUuid(s, 1, apiID);

        return intToBoolean(s.executeUpdate());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Data View - Schemas
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public ResultSet getAllDVSchemas(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("getAllDVSchemas");
        setUuid(s, 1, apiID);

        return s.executeQuery();
    }

    public ResultSet getDVSchemaProperties(UUID schemaID) throws SQLException {
        PreparedStatement s = getClearStatement("getDVSchemaPropertiesBySchemaId");
        setUuid(s, 1, schemaID);
        return s.executeQuery();
    }

    public boolean addDVSchema(UUID apiID, UUID schemaID, String name, String description) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVSchema");

        setUuid(s, 1, apiID);
        setUuid(s, 2, schemaID);
        s.setString(3, name);
        s.setString(4, description);

        return intToBoolean(s.executeUpdate());
    }

    public boolean addDVSchemaProperty(UUID schemaID, UUID propertyID, String name, int type, boolean required, int order) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVSchemaProperty");

        setUuid(s, 1, propertyID);
        setUuid(s, 2, schemaID);
        s.setString(3, name);
        s.setInt(4, type);
        s.setBoolean(5, required);
        s.setInt(6, order);

        return intToBoolean(s.executeUpdate());
    }

    public boolean deleteDVSchemas(UUID apiID) throws SQLException {

        PreparedStatement s = getClearStatement("deleteDVSchemaByApiID");
        setUuid(s, 1, apiID);

        return intToBoolean(s.executeUpdate());
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Data View - End Points & Access
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public ResultSet getAllDVEndpoints(UUID apiID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getAllDVEndpoints");
        setUuid(s, 1, apiID);
        
        return s.executeQuery();
    }
    
    public ResultSet getAllTagsByEndpointID(UUID endpointID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getEndpointTagsByID");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }

    public ResultSet getAllowedRolesByEndpointID(UUID endpointID) throws SQLException {

        PreparedStatement s = getClearStatement("getAssignedRolesByEndpoint");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }
    
    public ResultSet getAllowedUsersByEndpointID(UUID endpointID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getAssignedUsersByEndpoint");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }
    
    public ResultSet getParametersByEndpointID(UUID endpointID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getDVEndpointParametersByID");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }
    
    public ResultSet getRequestBodyByEndpointID(UUID endpointID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getDVRequestBody");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }

    public ResultSet getRequestBodyProperties(UUID requestBodyID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getDVRequestProperties");
        setUuid(s, 1, requestBodyID);
        
        return s.executeQuery();
    }
    
    public ResultSet getStatusCodesByEndpointID(UUID endpointID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getStatusCodeByEndpointID");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }
    
    public ResultSet getStatusCodeProperties(UUID statusCodeID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getResponseStatusCodePropertiesByStatusCode");
        setUuid(s, 1, statusCodeID);
        
        return s.executeQuery();
    }
    
    public ResultSet getWorkspaceDetailsByEndpointID(UUID endpointID) throws SQLException {
        
        PreparedStatement s = getClearStatement("getDVWorkspaceForEndpoint");
        setUuid(s, 1, endpointID);
        
        return s.executeQuery();
    }
    
    public boolean addDVEndpoint(UUID apiID, UUID endpointID, String path, int operation, String summary, String description, boolean inheritSecurity, boolean requireAuthentication, boolean allowRequestBody, int responseType) throws SQLException {
        
        PreparedStatement s = getClearStatement("insertDVEndpoint");
        
        setUuid(s, 1, endpointID);
        setUuid(s, 2, apiID);
        s.setString(3, path);
        s.setInt(4, operation);
        s.setString(5, summary);
        s.setString(6, description);
        s.setBoolean(7, inheritSecurity);
        s.setBoolean(8, requireAuthentication);
        s.setBoolean(9, allowRequestBody);
        s.setInt(10, responseType);
        
        return intToBoolean(s.executeUpdate());
    }
    
    /**
     * No parameter id is generated here; rows are keyed only by endpoint id plus the given fields,
     * and order sets their position.
     */
    public boolean addDVEndpointParameter(UUID endpointID, String name, int location, int type, String description, boolean required, int order) throws SQLException {
        
        PreparedStatement s = getClearStatement("insertDVEndpointParameter");
        
        setUuid(s, 1, endpointID);
        s.setString(2, name);
        s.setInt(3, location);
        s.setInt(4, type);
        s.setString(5, description);
        s.setBoolean(6, required);
        s.setInt(7, order);
        
        return intToBoolean(s.executeUpdate());
    }
    
    public boolean addDVEndpointAssignedTag(UUID endpointID, UUID tagID) throws SQLException {
        
        PreparedStatement s = getClearStatement("insertEndpointAssignedTag");
        setUuid(s, 1, endpointID);
        setUuid(s, 2, tagID);
        
        return intToBoolean(s.executeUpdate());
    }
    
    public boolean addDVEndpointAllowedUser(UUID endpointID, UUID userID) throws SQLException {
        
        PreparedStatement s = getClearStatement("insertAssignedUserForEndpoint");
        setUuid(s, 1, endpointID);
        setUuid(s, 2, userID);
        
        return intToBoolean(s.executeUpdate());
    }

    public boolean addDVEndpointAllowedRole(UUID endpointID, UUID roleID) throws SQLException {

        PreparedStatement s = getClearStatement("insertAssignedRoleForEndpoint");
        setUuid(s, 1, endpointID);
        setUuid(s, 2, roleID);
        
        return intToBoolean(s.executeUpdate());
    }

    /**
     * The schema id is bound whether or not useSchema is set. setUuid decides how a null schema id
     * is written.
     */
    public boolean addDVEndpointRequestBody(UUID endpointID, UUID requestBodyID, boolean required, String description,
            int contentType, boolean useSchema, UUID schemaID) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVRequestBody");

        setUuid(s, 1, requestBodyID);
        setUuid(s, 2, endpointID);
        s.setBoolean(3, required);
        s.setString(4, description);
        s.setInt(5, contentType);
        s.setBoolean(6, useSchema);
        setUuid(s, 7, schemaID);

        return intToBoolean(s.executeUpdate());
    }

    public boolean addDVEndpointRequestBodyProperty(UUID requestBodyID, UUID propertyID, String name, int type,
            boolean required, int order) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVRequestProperty");

        setUuid(s, 1, propertyID);
        setUuid(s, 2, requestBodyID);
        s.setString(3, name);
        s.setInt(4, type);
        s.setBoolean(5, required);
        s.setInt(6, order);

        return intToBoolean(s.executeUpdate());
    }
    
    /**
     * The status code id is bound first and the endpoint id second, like the other child inserts
     * in this section.
     */
    public boolean addDVEndpointResponseStatusCode(UUID endpointID, UUID statusCodeID, int responseType, int statusCode,
            String description, int contentType, boolean useSchema, UUID schemaID, String responseMessage) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVEndpointResponseStatusCode");

        setUuid(s, 1, statusCodeID);
        setUuid(s, 2, endpointID);
        s.setInt(3, responseType);
        s.setInt(4, statusCode);
        s.setString(5, description);
        s.setInt(6, contentType);
        s.setBoolean(7, useSchema);
        setUuid(s, 8, schemaID);
        s.setString(9, responseMessage);

        return intToBoolean(s.executeUpdate());
    }
    
    public boolean addDVEndpointResponseStatusCodeProperty(UUID statusCodeID, UUID propertyID, String name, int type,
            boolean required, int order) throws SQLException {

        PreparedStatement s = getClearStatement("insertDVEndpointResponseStatusCodeProperty");

        setUuid(s, 1, propertyID);
        setUuid(s, 2, statusCodeID);
        s.setString(3, name);
        s.setInt(4, type);
        s.setBoolean(5, required);
        s.setInt(6, order);

        return intToBoolean(s.executeUpdate());
    }
    
    /**
     * A null queue ID is stored as SQL NULL of type INTEGER, the same as in addDVApi.
     */
    public boolean addDVEndpointWorkspaceDetails(UUID endpointID, String workspace, int workspaceStatus, boolean published, boolean inheritQueue, Long queueID) throws SQLException {
        
        PreparedStatement s = getClearStatement("insertDVEndpointWorkspace");
        
        setUuid(s, 1, endpointID);
        s.setString(2, workspace);
        s.setInt(3, workspaceStatus);
        s.setBoolean(4, published);
        s.setBoolean(5, inheritQueue);
        if(queueID != null)s.setLong(6, queueID);
        else s.setNull(6, Types.INTEGER);
        
        return intToBoolean(s.executeUpdate());
        
    }
    
    public boolean deleteDVEndpoints(UUID apiID) throws SQLException {
        
        PreparedStatement s = getClearStatement("deleteDVEndpointByApiID");
        setUuid(s, 1, apiID);
        
        return intToBoolean(s.executeUpdate());
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Data View - Workspace Details
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean addDVWorkspaceDetails(UUID apiID, long itemID, String readerOverride, String writerOverride) throws SQLException {
        
        PreparedStatement s = getClearStatement("insertDVWorkspaceDetails");
        setUuid(s, 1,apiID);
        s.setLong(2, itemID);
        s.setString(3, readerOverride);
        s.setString(4, writerOverride);
        
        return intToBoolean(s.executeUpdate());
    }
    
    public boolean deleteDVWorkspaceDetails(long itemID) throws SQLException {
        
        PreparedStatement s = getClearStatement("deleteDVWorkspaceDetails");
        s.setLong(1, itemID);
        
        return intToBoolean(s.executeUpdate());
    }
}
