package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.configuration.migration.FMEImport;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationConstants;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEImport;
import COM.elrolix.fmeserver.api.sharedresource.FMEPath;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;
import org.json.JSONObject;

public class FMEServerDBAccess implements IFMEServerDBConstants {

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
      s.setNull(7, java.sql.Types.VARCHAR);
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

  boolean deleteLockVal(String key) throws SQLException {
    PreparedStatement s = getClearStatement("deleteLockVal");
    s.setString(1, key);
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
}
