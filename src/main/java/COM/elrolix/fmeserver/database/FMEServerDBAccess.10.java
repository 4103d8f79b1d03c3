package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.FMEJobRouterTagType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants
{
    // Database connection wrapper.
    private FMEServerDBConnection fmeDBConnection_ = null;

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

}
