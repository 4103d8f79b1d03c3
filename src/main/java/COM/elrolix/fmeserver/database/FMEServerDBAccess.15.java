package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.apps.FMEDynamicParameterDataSource;
import COM.elrolix.fmeserver.api.automation.FMEAutomationNodeTypeCount;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNodeTypeCount;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Each method binds values to a named prepared statement from the connection and runs it;
 * positions must match the statement text exactly, as each statement puts its keys in its own
 * order.
 */
public class FMEServerDBAccess implements IFMEServerDBConstants
{
    private FMEServerDBConnection fmeDBConnection_ = null;      // database connection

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

        // Only whether a first row exists is checked; the row's columns are never read and the
        // ResultSet is not closed here.
        return s.executeQuery().next();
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
      // Existence is decided by whether the name lookup for this ID returns any row; the ResultSet
      // from getARAppName is not closed here.
      return getARAppName(appID).next();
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

}
