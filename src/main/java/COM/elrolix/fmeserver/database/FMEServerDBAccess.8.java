package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.UUID;

/**
 * Thin data-access layer: each method fetches a named prepared statement, binds parameters in the
 * order that query's placeholders expect, and runs it. Query methods hand back the open ResultSet,
 * so the caller owns closing it; update methods turn the affected row count into a boolean.
 */
public class FMEServerDBAccess implements IFMEServerDBConstants {

    /**
     * The connection to access the DB.
     */
    private FMEServerDBConnection fmeDBConnection_ = null;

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
}
