package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.IFMEProperty;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Data access for services, repositories, items, item metrics and favourites. Each method fetches
 * a prepared statement by name and binds its parameters by position. The binding order must match
 * the placeholders of the SQL registered under that name, which is not always the order of the
 * Java arguments. Methods that return a ResultSet leave closing it to the caller.
 */
public class FMEServerDBAccess implements IFMEServerDBConstants {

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
}
