package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.management.security.FMEAzureTenant;
import COM.elrolix.fmeserver.api.management.security.IFMEAzureTenant;
import COM.elrolix.fmeserver.api.schedule.FMETriggerRecurrenceType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants {

    public void updateLdapServerProperty(final UUID ldapServerId, final String propertyName, final String value) throws SQLException {
        PreparedStatement statement = this.getClearStatement("updateLdapServerPropertyByID");
        statement.setString(1, value);
        statement.setString(2, propertyName);
        this.setUuid(statement, 3, ldapServerId);
        statement.executeUpdate();
    }

    public void removeLdapServer(final String serverId) throws SQLException {
        final PreparedStatement statement = getClearStatement("removeLdapServerByName", serverId);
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
                IFMEAzureTenant tenant = this.createAzureTenant(results);
                tenants.add(tenant);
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
                IFMEAzureTenant tenant = this.createAzureTenant(results);
                return Optional.of(tenant);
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

    public ResultSet getScheduleTaskIDByName(final String general, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("getScheduleTaskIDByName");
        statement.setString(1, general);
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

        int retVal = statement.executeUpdate();

        return intToBoolean(retVal);
    }

    /**
     * The metric values are parameters 1 to 3 and the category and name that pick the schedule are
     * 4 and 5.
     */
    public boolean updateScheduleMetrics(final long totalRunTime, final long totalCPUTime,
                                         final long totalPeakMemUsage, final String general, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("updateScheduleMetrics");
        statement.setLong(1, totalRunTime);
        statement.setLong(2, totalCPUTime);
        statement.setLong(3, totalPeakMemUsage);
        statement.setString(4, general);
        statement.setString(5, name);

        int retVal = statement.executeUpdate();

        return intToBoolean(retVal);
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

        int retVal = statement.executeUpdate();

        return intToBoolean(retVal);
    }

    public boolean resetScheduleMetrics(final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("resetScheduleMetrics");
        statement.setString(1, category);
        statement.setString(2, name);

        int retVal = statement.executeUpdate();

        return intToBoolean(retVal);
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

        int retVal = statement.executeUpdate();

        return intToBoolean(retVal);
    }

    public boolean disableScheduleTaskByName(final String category, final String name) throws SQLException {
        final PreparedStatement statement = getClearStatement("disableScheduleTaskByName");
        // Always binds false, so this method can only disable a task, never enable it.
        statement.setBoolean(1, false);
        statement.setString(2, category);
        statement.setString(3, name);

        int retVal = statement.executeUpdate();

        return intToBoolean(retVal);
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
}
