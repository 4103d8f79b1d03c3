package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.deploymentparameter.FMEDeploymentParameter;
import COM.elrolix.fmeserver.api.deploymentparameter.IFMEDeploymentParameter;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLAttributeMap;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLCertificates;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLConfig;
import COM.elrolix.fmeserver.api.management.security.IFMESAMLIdentityProvider;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Gives access to the FME Server database.
 */
public class FMEServerDBAccess implements IFMEServerDBConstants {

	// Database connection
	private FMEServerDBConnection fmeDBConnection_ = null;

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
			
		List<Object> parameters = new ArrayList<Object>();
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
			Map<String, String> deploymentParamValues = new HashMap<String, String>();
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
		List<IFMEDeploymentParameter> deploymentParams = new ArrayList<IFMEDeploymentParameter>();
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
		int paramIndex = 2;
		String name = result.getString(paramIndex++);
		// Value is the only column read through the nullable helper, so a null value passes
		// through while the other text columns are taken as returned.
		String value = FMEServerDBUtils.getNullableString(result, paramIndex++);
		// The third column is parsed as a JSON object, so a row whose JSON text is null or
		// malformed makes this call throw instead of giving an empty parameter.
		JSONObject json = new JSONObject(result.getString(paramIndex++));
		Date updated = result.getTimestamp(paramIndex++);
		String owner = result.getString(paramIndex++);
		UUID ownerId = getUuid(result, paramIndex++);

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
		PreparedStatement s;
		s = getClearStatement("insertDeploymentParameter");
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
		PreparedStatement s;
		s = getClearStatement("updateDeploymentParameter");		
		s.setString(1, value);
		s.setString(2, json);
		s.setTimestamp(3, new Timestamp(updated.getTime()));
		// The name is the key in the where clause, so it is bound last, after the new value, JSON
		// and timestamp.
		s.setString(4, name);
		return intToBoolean(s.executeUpdate());
	}

}
