package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.IFMEIdentity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants {

	private FMEServerDBConnection fmeDBConnection_ = null;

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

}
