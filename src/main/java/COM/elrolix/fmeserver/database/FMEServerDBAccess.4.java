package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccountType;
import COM.elrolix.fmeserver.api.management.security.FMEUserRoleType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * This class provides the methods for accessing the
 * FME Server database.
 *
 */
public class FMEServerDBAccess implements IFMEServerDBConstants {

    private FMEServerDBConnection fmeDBConnection_ = null;

    /**
     * Only the first matching row is read. The result set is closed before returning, so the
     * returned UUID must not depend on the cursor.
     */
    public Optional<UUID> getApplicationResourceOwnerByName( String categoryName, String resourceName ) throws SQLException {
        try(ResultSet results = getApplicationResourceByName( categoryName, resourceName ); ) {
            // No matching resource yields an empty Optional rather than an exception.
            if (!results.next() ) return Optional.empty();
            // column 6 holds the owner
            return Optional.of( getUuid(results, 6) );
        }
    }

    public ResultSet getAzureADUserLinkById (UUID azureUserId) throws SQLException{
        PreparedStatement s = getClearStatement( "getUserLinkByAzureADUserId");
        setUuid(s, 1, azureUserId);
        return s.executeQuery();
    }



    /**
     * The category and resource names bind before the owner, so the statement text must list its
     * placeholders in that order.
     */
    public ResultSet getApplicationResourceByName(UUID owner, String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAppResourceByNameAndOwner");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        setUuid(s, 3, owner);
        return s.executeQuery();
    }


    public ResultSet getEmailByUsername (String username) throws SQLException{
        PreparedStatement s = getClearStatement( "getEmailByUsername");
        s.setString(1, username);
        return s.executeQuery();

    }

    /**
     * passwordModifiedDate must not be null because getTime() is called on it to build the
     * timestamp. The type is stored as its integer code from asInteger(), so changing those codes
     * changes the meaning of stored rows.
     */
    public void addUserAccount(UUID userID, String userName, String userPassword, String uid, int pwdVersion, String fullName, String emailAddress, boolean enabled, boolean isSharingEnabled, Date passwordModifiedDate, boolean isPasswordChangeNeeded, FMEUserAccountType type) throws SQLException {
        PreparedStatement s = getClearStatement( "addUserAccount");
        setUuid(s, 1, userID);
        s.setString( 2, userName );
        s.setString( 3, userPassword );
        s.setString( 4, uid );
        s.setInt( 5, pwdVersion );
        s.setString( 6, fullName );
        s.setString( 7, emailAddress );
        s.setBoolean( 8, enabled );
        s.setBoolean( 9, isSharingEnabled );
        s.setTimestamp(10, new java.sql.Timestamp(passwordModifiedDate.getTime()));
        s.setBoolean(11, isPasswordChangeNeeded);
        s.setInt(12, type.asInteger());
        s.executeUpdate();
    }


    /**
     * Parameter 3 is bound false here and true in addInternalUserRole. That flag is the only
     * stored difference between a caller-defined role and an internal one that is always of type
     * System.
     */
    public void addUserRole(UUID userRoleID, String userRoleName, FMEUserRoleType type) throws SQLException {
        PreparedStatement s = getClearStatement( "addUserRole");
        setUuid(s, 1, userRoleID);
        s.setString( 2, userRoleName );
        s.setBoolean( 3, false);
        s.setInt( 4, type.asInteger());
        s.executeUpdate();
    }

    /**
     * Reuses the "addUserRole" statement with the flag set to true and the type fixed to System,
     * so both methods must keep the same four-parameter layout.
     */
    public void addInternalUserRole(UUID userRoleID, String userRoleName) throws SQLException {
        PreparedStatement s = getClearStatement( "addUserRole");
        setUuid(s, 1, userRoleID);
        s.setString( 2, userRoleName );
        s.setBoolean( 3, true);
        s.setInt( 4, FMEUserRoleType.System.asInteger());
        s.executeUpdate();
    }

    public void addApplicationResource(String resourceName, String resourceDescription,  String clientID, long categoryID, UUID ownerID) throws SQLException {
        PreparedStatement s = getClearStatement( "addAppResource");
        s.setString( 1, resourceName );
        s.setString( 2, resourceDescription );
        s.setString( 3, clientID );
        s.setLong( 4, categoryID );
        setUuid(s, 5, ownerID);
        s.executeUpdate();
    }
    public void addCategory(String categoryName, String categoryDescription) throws SQLException {
        PreparedStatement s = getClearStatement( "addCategory");
        s.setString( 1, categoryName );
        s.setString( 2, categoryDescription );
        s.executeUpdate();
    }

    public void addPermission(String name, String description, long type) throws SQLException {
        PreparedStatement s = getClearStatement( "addPermission");
        s.setString( 1, name );
        s.setString( 2, description );
        s.setLong( 3, type );
        s.executeUpdate();
    }

    public void addAction(String name) throws SQLException {
        PreparedStatement s = getClearStatement( "addAction");
        s.setString( 1, name );
        s.executeUpdate();
    }


    /**
     * The user ID binds last, at index 10, after all SET values. It must stay the final
     * placeholder, matching the WHERE clause. passwordModifiedDate must not be null. The result is
     * the update count passed through intToBoolean.
     */
    public boolean updateUserAccountByID(UUID userID, String newPassword, String uid, int pwdVersion, String fullName, String emailAddress, boolean enabled, boolean isSharingEnabled, Date passwordModifiedDate , boolean isPasswordChangeNeeded ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountByID");
        s.setString( 1, newPassword );
        s.setString( 2, uid );
        s.setInt( 3, pwdVersion );
        s.setString( 4, fullName );
        s.setString( 5, emailAddress );
        s.setBoolean( 6, enabled );
        s.setBoolean( 7, isSharingEnabled );
        s.setTimestamp(8, new java.sql.Timestamp(passwordModifiedDate.getTime()));
        s.setBoolean(9, isPasswordChangeNeeded);
        setUuid(s, 10, userID);
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * Unlike updateUserAccountByID, this leaves the password, uid, pwdVersion and modified date
     * untouched but does set the user name. The ID is still the last placeholder, at index 7.
     */
    public boolean updateUserAccountNoPasswordByID(UUID userID, String userName, String fullName, String emailAddress, boolean enabled, boolean isSharingEnabled, boolean isPasswordChangeNeeded) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountNoPasswordByID");
        s.setString( 1, userName );
        s.setString( 2, fullName );
        s.setString( 3, emailAddress );
        s.setBoolean( 4, enabled );
        s.setBoolean( 5, isSharingEnabled );
        s.setBoolean(6, isPasswordChangeNeeded);
        setUuid(s, 7, userID);
        return intToBoolean( s.executeUpdate() );
    }


    public boolean updateUserRoleByID(UUID userRoleID, String userRoleName ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserRoleByID");
        s.setString( 1, userRoleName );
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * The resource ID binds at index 6, after the owner, because it belongs to the WHERE clause
     * and comes after the SET columns.
     */
    public boolean updateApplicationResourceByID(long resourceID, String resourceName, String resourceDescription, String clientID, long categoryID, UUID owner ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateAppResourceByID");
        s.setString( 1, resourceName );
        s.setString( 2, resourceDescription );
        s.setString( 3, clientID );
        s.setLong( 4, categoryID );
        setUuid(s, 5, owner);
        s.setLong( 6, resourceID );
        return intToBoolean( s.executeUpdate() );
    }


    public boolean updateCategoryByID(long categoryID, String categoryName, String categoryDescription ) throws SQLException {
        PreparedStatement s = getClearStatement( "updateCategoryByID");
        s.setString( 1, categoryName );
        s.setString( 2, categoryDescription );
        s.setLong( 3, categoryID );
        return intToBoolean( s.executeUpdate() );
    }


    public boolean removeUserAccountByName(String userName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeUserAccountByName");
        s.setString( 1, userName );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean removeUserRoleByName(String userRoleName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeUserRoleByName");
        s.setString( 1, userRoleName );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean removeUserRoleByID(UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement( "removeUserRoleByID") ;
        setUuid(s, 1, userRoleID);
        return intToBoolean( s.executeUpdate() );

    }
    public boolean removeApplicationResourceByName(String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeAppResourceByName");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean removeCategoryByName(String categoryName) throws SQLException {
        PreparedStatement s = getClearStatement( "removeCategoryByName");
        s.setString( 1, categoryName );
        return intToBoolean( s.executeUpdate() );
    }


    public ResultSet getTokenRoleNamesByAccountName(String userName) throws SQLException {
        PreparedStatement s = getClearStatement( "getTokenRoleNamesByAccountName");
        s.setString( 1, userName );
        return s.executeQuery();
    }

    /**
     * A limit of 0 returns emptyResults() without touching the database.
     */
    public ResultSet getUserAccounts(long offset, long limit, String userNamePattern) throws SQLException {
        if(limit == 0) return emptyResults();

        // The keyword from buildFilteredStatement names the statement built for this filter shape.
        // Only the parameter values change from call to call, so two patterns with the same
        // keyword share one prepared statement.
        StatementComponents components = UserAccountFilterUtil.buildFilteredStatement("getUserAccounts", userNamePattern);
        // The dynamic statement is built and registered only the first time its keyword is seen.
        // Later calls reuse the registered statement, so the keyword must change whenever the
        // generated SQL would differ.
        if(! fmeDBConnection_.preparedStatementExists(components.keyword)) {
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getUserAccounts");
            dynamicStatement.buildSQLStatement(components);
            fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
        }

        // Offset and limit go to getLimitPreparedStatement together with the filter parameters, in
        // that order.
        PreparedStatement s = getLimitPreparedStatement(components.keyword, offset, limit, components.parameters);
        return s.executeQuery();

    }

    /**
     * Follows the same pattern as getUserAccounts. A limit of 0 short-circuits, and the statement
     * is cached under the filter keyword. The two boolean flags passed to buildFilteredStatement
     * become part of the built statement.
     */
    public ResultSet getUserRoles(long offset, long limit, String userRoleNamePattern) throws SQLException {
        if(limit == 0) return emptyResults();

        StatementComponents components = UserRoleFilterUtil.buildFilteredStatement("getUserRoles", userRoleNamePattern, false, true);
        if(! fmeDBConnection_.preparedStatementExists(components.keyword)) {
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getUserRoles");
            dynamicStatement.buildSQLStatement(components);
            fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
        }

        PreparedStatement s = getLimitPreparedStatement(components.keyword, offset, limit, components.parameters);
        return s.executeQuery();

    }

    public ResultSet getAllUserRoles() throws SQLException {
        PreparedStatement s = getClearStatement( "getAllUserRoles");
        return s.executeQuery();
    }

    public ResultSet getAllUserRoleNames() throws SQLException {
        PreparedStatement s = getClearStatement( "getAllUserRoleNames");
        return s.executeQuery();
    }


    /**
     * The keyword depends on owner and category. Each combination of present or absent filters
     * therefore gets its own cached statement with its own WHERE clause. Parameter values come
     * from buildParameters for the same pair, so the clause and the parameters must list filters
     * in the same order.
     */
    public ResultSet getApplicationResources(UUID owner, String category) throws SQLException {
        String statement = SecurityResourcesDbUtils.buildStatementKeyword("getAllAppResources", owner, category);
        if(! fmeDBConnection_.preparedStatementExists(statement)){
            String clause = SecurityResourcesDbUtils.buildWhereClause(owner, category);
            DynamicSQLStatement builder = fmeDBConnection_.getDynamicStatement("getAllAppResources").replaceWhereClause(clause);
            fmeDBConnection_.addPreparedStatement(statement, builder.getStatement());
        }

        List<Object> params = SecurityResourcesDbUtils.buildParameters(owner, category);
        // -1 is passed for both offset and limit here, unlike the paged variant below.
        PreparedStatement s = getLimitPreparedStatement(statement, -1,-1, params);

        return s.executeQuery();
    }

    /**
     * The keyword is built with a null category, while the WHERE clause and parameters use
     * categoryID.
     */
    public ResultSet getNumApplicationResources(UUID owner, long categoryID) throws SQLException {
        String statement = SecurityResourcesDbUtils.buildStatementKeyword("getNumAppResourcesByCategory", owner, null);
        if(! fmeDBConnection_.preparedStatementExists(statement)){
            String clause = SecurityResourcesDbUtils.buildWhereClause(owner, categoryID);
            DynamicSQLStatement builder = fmeDBConnection_.getDynamicStatement("getNumAppResourcesByCategory").replaceWhereClause(clause);
            fmeDBConnection_.addPreparedStatement(statement, builder.getStatement());
        }

        List<Object> params = SecurityResourcesDbUtils.buildParameters(owner, categoryID);
        PreparedStatement s = getLimitPreparedStatement(statement, -1,-1, params);

        return s.executeQuery();
    }


    /**
     * The signature takes limit before offset, but getLimitPreparedStatement receives offset
     * first. Callers must pass arguments in the order of this method's signature.
     */
    public ResultSet getApplicationResources(UUID owner, long categoryID, long limit, long offset) throws SQLException {
        // A limit of 0 returns emptyResults() before any statement is built or cached.
        if (limit == 0 ) return emptyResults();

        String statement = SecurityResourcesDbUtils.buildStatementKeyword("getAppResourcesByCategory", owner, null);
        if(! fmeDBConnection_.preparedStatementExists(statement)){
            String clause = SecurityResourcesDbUtils.buildWhereClause(owner, categoryID);
            DynamicSQLStatement builder = fmeDBConnection_.getDynamicStatement("getAppResourcesByCategory").replaceWhereClause(clause);
            fmeDBConnection_.addPreparedStatement(statement, builder.getStatement());
        }

        List<Object> params = SecurityResourcesDbUtils.buildParameters(owner, categoryID);
        PreparedStatement s = getLimitPreparedStatement(statement, offset, limit, params);

        return s.executeQuery();
    }

    public boolean deleteAssignedRolesByUserAccountID(UUID userAccountID) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteAssignedRolesByUserAccountID");
        setUuid(s, 1, userAccountID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAssignedUserAccountsByRoleID(UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteAssignedUserAccountsByRoleID");
        setUuid(s, 1, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAssignedRolesByUserTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteAssignedRolesByUserTokenID");
        setUuid(s, 1, tokenID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deletePermissionsByAppResourceIDAndRoleID(long appResourceID, UUID userRoleID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deletePermissionsByAppResourceIDAndRoleID");
        s.setLong( 1, appResourceID );
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deleteRolesbyAppResourceID(long appResourceID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteRolesByAppResourceID");
        s.setLong( 1, appResourceID );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deletePermissionsByCategoryIDAndRoleID(long categoryID, UUID userRoleID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deletePermissionsByCategoryIDAndRoleID");
        s.setLong( 1, categoryID );
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deleteRolesByCategoryID(long categoryID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deleteRolesByCategoryID");
        s.setLong( 1, categoryID );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean deletePermissionsByCategoryID(long categoryID ) throws SQLException {
        PreparedStatement s = getClearStatement( "deletePermissionsByCategoryID");
        s.setLong( 1, categoryID );
        return intToBoolean( s.executeUpdate() );
    }
    public boolean insertUserAccountAssignedRole(UUID userAccountID, UUID userRoleID ) throws SQLException {
        PreparedStatement s = getClearStatement("insertUserAccountAssignedRole");
        setUuid(s, 1, userAccountID);
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertUserTokenAssignedRole(UUID userTokenID, UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement("insertUserTokenAssignedRole");
        setUuid(s, 1, userTokenID);
        setUuid(s, 2, userRoleID);
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertAppResourceAssignedRole(long appResourceID, UUID userRoleID, long permissionID ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAppResourceAssignedRole");
        s.setLong( 1, appResourceID );
        setUuid(s, 2, userRoleID);
        s.setLong( 3, permissionID );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertCategoryAssignedRole(long categoryID, UUID userRoleID, long permissionID ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertCategoryAssignedRole");
        s.setLong( 1, categoryID );
        setUuid(s, 2, userRoleID);
        s.setLong( 3, permissionID );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertCategoryPermission(long categoryID, long permissionID) throws SQLException {
        PreparedStatement s = getClearStatement( "insertCategoryPermission");
        s.setLong( 1, categoryID );
        s.setLong( 2, permissionID );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean insertPermissionAssignedAction(long permissionID, long resourceActionID ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertPermissionAssignedAction");
        s.setLong( 1, permissionID );
        s.setLong( 2, resourceActionID);
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * True when at least one row exists for the permission and action pair. The result set is
     * closed here, so nothing leaks to the caller.
     */
    public boolean getPermissionAssignedActionExist(long permissionID, long resourceActionID) throws SQLException {
        PreparedStatement s = getClearStatement( "getPermissionAssignedActionExist");
        s.setLong( 1, permissionID );
        s.setLong( 2, resourceActionID);
        try (ResultSet results = s.executeQuery()) {
            return results.next();
        }
    }

    private ResultSet getAssignedUserRolesByUserName(String userName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByUserName");
        s.setString( 1, userName );
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByUserID(UUID userID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByAccountID");
        setUuid(s, 1, userID);
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByToken(String authToken) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByToken");
        s.setString( 1, authToken);
        return s.executeQuery();
    }
    /**
     * Only the first row's first column is read, and extra rows are ignored. An empty Optional
     * means no row matched.
     */
    public Optional<UUID> getAssignedUserRolesByTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByTokenID");
        setUuid(s, 1, tokenID);
        try(ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(getUuid(rs,1))
                : Optional.empty();
        }
    }
    /**
     * Reads only the first row's first column as a UUID. An empty Optional means the token has no
     * matching row.
     */
    public Optional<UUID> getRoleIDByAssignedTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "getRoleIDByAssignedTokenID");
        setUuid(s, 1, tokenID);
        try(ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(getUuid(rs,1))
                : Optional.empty();
        }
    }
    /**
     * Same single-row rule as the token lookups above, but the first column is read as a string.
     */
    public Optional<String> getRoleNameByAssignedTokenID(UUID tokenID) throws SQLException {
        PreparedStatement s = getClearStatement( "getRoleNameByAssignedTokenID");
        setUuid(s, 1, tokenID);
        try(ResultSet rs = s.executeQuery()) {
            return rs.next()
                ? Optional.of(rs.getString(1))
                : Optional.empty();
        }
    }

    public ResultSet getAssignedUserRolesByCategoryName(String categoryName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByCategoryName");
        s.setString( 1, categoryName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserAccountsByRoleName(String userRoleName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserAccountsByRoleName");
        s.setString( 1, userRoleName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserAccountsByRoleID(UUID userRoleID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserAccountsByRoleID");
        setUuid(s, 1, userRoleID);
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByAppResourceName(String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByAppResourceName");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserRolesByAppResourceAndActionName(String categoryName, String resourceName, String actionName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByAppResourceAndActionName");
        s.setString( 1, categoryName );
        s.setString( 2, resourceName );
        s.setString( 3, actionName );
        return s.executeQuery();
    }
    public ResultSet getAssignedUserRolesByCategoryAndActionName(String categoryName, String actionName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByCategoryAndActionName");
        s.setString( 1, categoryName );
        s.setString( 2, actionName );
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByCategoryPermissionName(String categoryPermissionName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByCategoryPermissionName");
        s.setString( 1, categoryPermissionName );
        return s.executeQuery();
    }

    /**
     * The permission name binds first, then the category and the resource. This differs from the
     * other lookups, which put the category first.
     */
    public ResultSet getAssignedUserRolesByResourcePermissionName( String permissionName, String categoryName, String resourceName) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByResourcePermissionName");
        s.setString( 1, permissionName );
        s.setString( 2, categoryName  );
        s.setString( 3, resourceName );
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByUserAccountID(UUID accountID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByUserAccountID");
        setUuid(s, 1, accountID);
        return s.executeQuery();
    }

    public ResultSet getAssignedUserRolesByClientID(String clientID) throws SQLException {
        PreparedStatement s = getClearStatement( "getAssignedUserRolesByClientID");
        s.setString( 1, clientID );
        return s.executeQuery();
    }


     /**
      * The user name is the last placeholder, at index 4, after the hash, uid and version. Unlike
      * updateUserAccountPasswordByUserID, this does not set the modified date or the change-needed
      * flag.
      */
     public boolean updateUserAccountPasswordHashByUsername( String userName, String passwordHash, String uid, int pwdVersion) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountPasswordHashByUsername");
        s.setString( 1, passwordHash );
        s.setString( 2, uid );
        s.setInt( 3, pwdVersion );
        s.setString( 4, userName );
        return intToBoolean( s.executeUpdate() );
    }

    /**
     * passwordModifiedDate must not be null because getTime() is called on it. The user ID binds
     * last, at index 6.
     */
    public boolean updateUserAccountPasswordByUserID( UUID userID, String passwordHash, String uid, int pwdVersion, Date passwordModifiedDate, boolean changePassword) throws SQLException {
        PreparedStatement s = getClearStatement( "updateUserAccountPasswordByID");
        s.setString( 1, passwordHash );
        s.setString( 2, uid );
        s.setInt( 3, pwdVersion );
        s.setTimestamp(4, new java.sql.Timestamp(passwordModifiedDate.getTime()));
        s.setBoolean(5, changePassword);
        setUuid(s, 6, userID);
        return intToBoolean( s.executeUpdate() );
    }
}
