package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.packages.FMEPackage;
import COM.elrolix.fmeserver.api.packages.IFMEPackage;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants
{
    private FMEServerDBConnection fmeDBConnection_ = null;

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
