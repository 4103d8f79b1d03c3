package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.configuration.FMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyConfig;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineState;
import COM.elrolix.fmeserver.api.management.distributed.FMEEngineType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Date;
import java.util.UUID;

/**
 * Each method takes a named statement from getClearStatement, binds parameters by position, and
 * runs it. Parameter indexes must follow the order in the named query. ResultSets are handed back
 * open, so the caller owns them and must close them.
 */
public class FMEServerDBAccess implements IFMEServerDBConstants {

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
}
