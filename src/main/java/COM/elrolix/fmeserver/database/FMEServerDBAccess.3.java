package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.FMEJsonParameter;
import COM.elrolix.fmeserver.api.FMEProperty;
import COM.elrolix.fmeserver.api.FMEPropertyAccessor;
import COM.elrolix.fmeserver.api.IFMEJsonParameter;
import COM.elrolix.fmeserver.api.IFMEProperty;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccountType;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants
{

    public void incrementItemResFileCount (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("incrementItemResFileCount");
        s.setLong (1, itemID);
        s.executeUpdate ();
    }

    public void decrementItemResFileCount (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("decrementItemResFileCount");
        s.setLong (1, itemID);
        s.executeUpdate ();
    }

    /**
     * The count to subtract is bound first and the item ID second. Swapping them would change a
     * different item's count.
     */
    public void minusItemResFileCount (long itemID, long fileCount) throws SQLException
    {
        PreparedStatement s = getClearStatement ("minusItemResFileCount");
        s.setLong (1, fileCount);
        s.setLong (2, itemID);
        s.executeUpdate ();
    }

    /**
     * The size delta is bound first and the item ID second, the same order used by
     * minusItemResFileSize.
     */
    public void addItemResFileSize (long itemID, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("addItemResFileSize");
        s.setLong (1, fileSize);
        s.setLong (2, itemID);
        s.executeUpdate ();
    }

    public void minusItemResFileSize (long itemID, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("minusItemResFileSize");
        s.setLong (1, fileSize);
        s.setLong (2, itemID);
        s.executeUpdate ();
    }

    /**
     * Hands back an open ResultSet. The caller must close it, and this applies to every method
     * here that returns a ResultSet.
     */
    public ResultSet getNumWorkspaces () throws SQLException
    {
        PreparedStatement s = getClearStatement ("getNumAllWorkspaces");
        return s.executeQuery ();
    }


    /**
     * The caller owns and must close the returned ResultSet.
     */
    public ResultSet getItemPropID (long itemID, String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemPropIDByIDCategoryName");
        s.setLong (1, itemID);
        s.setString (2, category);
        s.setString (3, name);
        return s.executeQuery ();
    }

    /**
     * The category is passed both to the query and to getAllPropertyObjects. The collection is
     * built in full before try-with-resources closes the result set.
     */
    public Collection<IFMEProperty> getItemPropsByIDCategory (long itemID, String category) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemPropsByIDCategory");
        s.setLong (1, itemID);
        s.setString (2, category);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results).getAllPropertyObjects (category);
        }
    }

    public ResultSet getItemProp (long itemId, String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemProp");
        s.setLong (1, itemId);
        s.setString (2, category);
        s.setString (3, name);
        return s.executeQuery ();
    }

    /**
     * The accessor is filled completely before the result set closes, so it does not depend on the
     * open cursor.
     */
    public IFMEPropertyAccessor getItemPropsByID (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemPropsByID");
        s.setLong (1, itemID);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results);
        }
    }

    /**
     * Builds one accessor from every remaining row of the given result set. It advances the cursor
     * but does not close it, so the caller keeps ownership of the result set.
     */
    private IFMEPropertyAccessor getPropertyAccessorHelper (ResultSet rsProperties) throws SQLException
    {
        FMEPropertyAccessor propertyAccessor = new FMEPropertyAccessor ();
        while (rsProperties.next ()) {
            propertyAccessor.setProperty (getPropertyHelper (rsProperties));
        }
        return propertyAccessor;
    }

    /**
     * Maps the current row to a property using columns 2 to 5 in that order. Column 1 is skipped,
     * so every property query fed here must keep that column layout.
     */
    private IFMEProperty getPropertyHelper (ResultSet rsProperty) throws SQLException
    {
        return new FMEProperty (
                rsProperty.getString (2),
                rsProperty.getString (3),
                rsProperty.getString (4),
                rsProperty.getString (5)
        );
    }

    public boolean insertItemProp (long itemID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertItemProp");
        s.setLong (1, itemID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        // The affected-row count from executeUpdate is converted by intToBoolean rather than
        // returned as an int.
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * The property ID is bound last, at index 6, after the five new column values. These indexes
     * must follow the placeholder order of the "updateItemProp" statement.
     */
    public boolean updateItemProp (long propID,
            long itemID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        // Each bound index must line up with the placeholder order of the named statement, not
        // with the order of the method's arguments.
        PreparedStatement s = getClearStatement ("updateItemProp");
        s.setLong (1, itemID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        s.setLong (6, propID);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteItemPropsByID (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteItemPropsByID");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteItemPropsByIDCategory (long itemID, String category) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteItemPropsByIDCategory");
        s.setLong (1, itemID);
        s.setString (2, category);
        return intToBoolean (s.executeUpdate ());
    }

    public ResultSet getItemResIDByName (String repositoryName, String itemName, String itemResourceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResIDByName");
        s.setString (1, repositoryName);
        s.setString (2, itemName);
        s.setString (3, itemResourceName);
        return s.executeQuery ();
    }

    public ResultSet getItemResByName (String repositoryName, String itemName, String itemResourceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResByName");
        s.setString (1, repositoryName);
        s.setString (2, itemName);
        s.setString (3, itemResourceName);
        return s.executeQuery ();
    }

    public ResultSet getItemResAll (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResAll");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    public boolean insertItemRes (long itemID, String name, String description, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertItemRes");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, description);
        s.setLong (4, fileSize);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * The resource ID goes at index 5, after the four updated values, matching the statement's
     * placeholder order.
     */
    public boolean updateItemResByID (long itemResourceID, long itemID, String name, String description, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("updateItemResByID");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, description);
        s.setLong (4, fileSize);
        s.setLong (5, itemResourceID);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * The new size is bound first and the resource ID second.
     */
    public boolean updateItemResFileSize (long itemResourceId, long fileSize) throws SQLException
    {
        PreparedStatement s = getClearStatement ("updateItemResFileSize");
        s.setLong (1, fileSize);
        s.setLong (2, itemResourceId);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean removeItemResByID (long itemResourceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("removeItemResByID");
        s.setLong (1, itemResourceID);
        return intToBoolean (s.executeUpdate ());
    }

    public ResultSet getItemResNameCaseInsensitive (String repositoryName, String itemName, String itemResourceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemResNameCaseInsensitive");
        s.setString (1, repositoryName);
        s.setString (2, itemName);
        s.setString (3, itemResourceName);
        return s.executeQuery ();
    }

    public ResultSet getItemServiceByName (long repositoryID, String itemName, String serviceName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServiceByName");
        s.setLong (1, repositoryID);
        s.setString (2, itemName);
        s.setString (3, serviceName);
        return s.executeQuery ();
    }

    /**
     * The workspace ID is bound first and the service ID second.
     */
    public ResultSet getItemServiceByID (long workspaceID, long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServiceByID");
        s.setLong (1, workspaceID);
        s.setLong (2, serviceID);
        return s.executeQuery ();
    }

    public ResultSet getItemServicesAllByType (long repositoryID, long filetype) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServicesAllByType");
        s.setLong (1, repositoryID);
        s.setLong (2, filetype);
        return s.executeQuery ();
    }

    public ResultSet getItemServicesAllByItemName (long repositoryID, String itemName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemServicesAllByItemName");
        s.setLong (1, repositoryID);
        s.setString (2, itemName);
        return s.executeQuery ();
    }

    public ResultSet getRegisteredItemsByType (long serviceID, long filetype) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getRegisteredItemsByType");
        s.setLong (1, serviceID);
        s.setLong (2, filetype);
        return s.executeQuery ();
    }

    public ResultSet getAllRegisteredItems (long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAllRegisteredItems");
        s.setLong (1, serviceID);
        return s.executeQuery ();
    }

    /**
     * Parameters are bound in the order repository name, file type, item name, which is not the
     * order of the other item lookups.
     */
    public ResultSet getItemRegistrations (String repositoryName, long fileType, String itemName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getItemRegistrations");
        s.setString (1, repositoryName);
        s.setLong (2, fileType);
        s.setString (3, itemName);
        return s.executeQuery ();
    }

    public ResultSet getServiceSummariesByItemID (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getServiceSummariesByItemID");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    /**
     * Links an item to a service by their two IDs. deleteItemService binds them in the same order.
     */
    public boolean insertItemService (long itemID, long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertItemService");
        s.setLong (1, itemID);
        s.setLong (2, serviceID);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteItemService (long itemID, long serviceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteItemService");
        s.setLong (1, itemID);
        s.setLong (2, serviceID);
        return intToBoolean (s.executeUpdate ());
    }

    // ----------------------------------------------------- Datasets --------------------------------------------------

    public ResultSet getDatasets (long workspaceID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getDatasets");
        s.setLong (1, workspaceID);
        return s.executeQuery ();
    }

    /**
     * The source flag is bound as a boolean at index 5, after the name, location and format
     * strings.
     */
    public boolean insertDataset (long itemID, String name, String location, String format, boolean isSource) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertDataset");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, location);
        s.setString (4, format);
        s.setBoolean (5, isSource);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteDatasets (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteDatasets");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * Same pattern as getItemPropsByID, run on the dataset property statement.
     */
    public IFMEPropertyAccessor getDatasetPropsByID (long datasetID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getDatasetPropsByID");
        s.setLong (1, datasetID);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results);
        }
    }

    public boolean insertDatasetProp (long datasetID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertDatasetProp");
        s.setLong (1, datasetID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteDatasetPropsByID (long datasetID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteDatasetPropsByID");
        s.setLong (1, datasetID);
        return intToBoolean (s.executeUpdate ());
    }

    // ------------------------------------------------ Parameters ------------------------------------------------

    public ResultSet getParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getParameters");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    /**
     * The nine values are bound in the placeholder order of "insertParameter". Optionality is a
     * boolean at index 8, just before the GUI line string.
     */
    public boolean insertParameter (long itemID,
            String name,
            String description,
            String defaultVal,
            String paramType,
            String optionsType,
            String options,
            boolean isOptional,
            String guiline) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertParameter");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, description);
        s.setString (4, defaultVal);
        s.setString (5, paramType);
        s.setString (6, optionsType);
        s.setString (7, options);
        s.setBoolean (8, isOptional);
        s.setString (9, guiline);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteParameters");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    public ResultSet getAllJsonParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAllJsonParameters");
        s.setLong (1, itemID);
        return s.executeQuery ();
    }

    /**
     * Builds each parameter from columns 1 and 2 as strings and column 3 as a boolean. No rows
     * gives an empty list. The underlying result set is closed here.
     */
    public List<IFMEJsonParameter> getAllJsonParametersHelper (long itemID) throws SQLException
    {
        try (ResultSet rs = getAllJsonParameters (itemID)) {
            List<IFMEJsonParameter> parameters = new ArrayList<IFMEJsonParameter> ();
            while (rs.next ()) {
                parameters.add (new FMEJsonParameter (
                                    rs.getString (1),
                                    rs.getString (2),
                                    rs.getBoolean (3)
                                ));
            }
            return parameters;
        }
    }

    /**
     * The top-level flag is bound as a boolean at index 4. getAllJsonParametersHelper reads a
     * boolean back from column 3.
     */
    public boolean insertJsonParameter (long itemID,
            String name,
            String jsonFormat,
            boolean isTopLevelParameter) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertJsonParameter");
        s.setLong (1, itemID);
        s.setString (2, name);
        s.setString (3, jsonFormat);
        s.setBoolean (4, isTopLevelParameter);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteJsonParameters (long itemID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteJsonParameters");
        s.setLong (1, itemID);
        return intToBoolean (s.executeUpdate ());
    }

    // ------------------------------------------------ FeatureTypes ---------------------------------------------

    public ResultSet getFeatureTypes (long datasetID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getFeatureTypes");
        s.setLong (1, datasetID);
        return s.executeQuery ();
    }

    public boolean insertFeatureType (long datasetID, String name, String description) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertFeatureType");
        s.setLong (1, datasetID);
        s.setString (2, name);
        s.setString (3, description);
        return intToBoolean (s.executeUpdate ());
    }

    /**
     * Same pattern as getItemPropsByID, run on the feature-type property statement.
     */
    public IFMEPropertyAccessor getFeatureTypePropsByID (long featureTypeID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getFeatureTypePropsByID");
        s.setLong (1, featureTypeID);
        try (ResultSet results = s.executeQuery ()) {
            return getPropertyAccessorHelper (results);
        }
    }

    public boolean insertFeatureTypeProp (long featureTypeID,
            String propCategory,
            String propName,
            String propValue,
            String propAttribs) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertFeatureTypeProp");
        s.setLong (1, featureTypeID);
        s.setString (2, propCategory);
        s.setString (3, propName);
        s.setString (4, propValue);
        s.setString (5, propAttribs);
        return intToBoolean (s.executeUpdate ());
    }

    public boolean deleteFeatureTypePropsByID (long featureTypeID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("deleteFeatureTypePropsByID");
        s.setLong (1, featureTypeID);
        return intToBoolean (s.executeUpdate ());
    }

    // --------------------------------------------- Attributes ---------------------------------------------------

    public ResultSet getAttributes (long featureTypeID) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAttributes");
        s.setLong (1, featureTypeID);
        return s.executeQuery ();
    }

    /**
     * Width and decimals are bound as ints at indexes 3 and 4, between the type string and the
     * attribute name.
     */
    public boolean insertAttribute (long featureTypeID, String fmeType, int width, int decimals, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("insertAttribute");
        s.setLong (1, featureTypeID);
        s.setString (2, fmeType);
        s.setInt (3, width);
        s.setInt (4, decimals);
        s.setString (5, name);
        return intToBoolean (s.executeUpdate ());
    }

	/**
	 * Uses only the first matching row. No match gives Optional.empty().
	 */
	public Optional<UUID> getUserAccountID(String name) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserAccountIDByName");
		s.setString(1, name);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
		}
	}

	/**
	 * Binds the UUID through setUuid instead of setString, so the ID is written the same way as in
	 * the other UUID lookups.
	 */
	public Optional<String> getUserAccountName(UUID userID) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserAccountNameByID");
		setUuid(s, 1, userID);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
		}
	}
	
    public ResultSet getEnabledUserAccountNameByNameCaseInsensitive(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEnabledUserAccountNameByNameCaseInsensitive"); 
        s.setString(1, name);
        return s.executeQuery();
    }

    /**
     * Only the first row is used. No match gives Optional.empty().
     */
    public Optional<UUID> getEnabledUserAccountIDByNameCaseInsensitive(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getEnabledUserAccountIDByNameCaseInsensitive"); 
        s.setString(1, name);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
		}
    }

    public ResultSet getUserAccountIDByNameCaseInsensitive(String name) throws SQLException
    {
        PreparedStatement s = getClearStatement("getUserAccountIDByNameCaseInsensitive");
        s.setString(1, name);
        return s.executeQuery();
    }
	
	/**
	 * Returns true when the lookup returns at least one row. The result set is closed before
	 * returning.
	 */
	public boolean userAccountExistsCaseInsensitiveHelper(String userName) throws SQLException
    {
        try (ResultSet results = getUserAccountIDByNameCaseInsensitive (userName)) {
            return results.next();
        }
    }

	/**
	 * Uses the first matching row only. No match gives Optional.empty().
	 */
	public Optional<UUID> getUserRoleIDByName(String name) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserRoleIDByName");
		s.setString(1, name);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
		}
	}

	public Optional<String> getUserRoleNameByID(UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserRoleNameByID");
		setUuid(s, 1, id);

		try(ResultSet rs = s.executeQuery())
		{
			return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
		}
	}

    public ResultSet getPermissionIDByName (String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getPermissionIDByName"); 
        s.setString (1, name);
        return s.executeQuery ();
    }

    public ResultSet getActionIDByName (String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getActionIDByName");
        s.setString (1, name);
        return s.executeQuery ();
    }

    /**
     * Takes the category first and the name second, in that order.
     */
    public ResultSet getApplicationResourceIDByName (String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAppResourceIDByName");
        s.setString (1, category);
        s.setString (2, name);
        return s.executeQuery ();
    }
    
    /**
     * Returns null instead of an Optional when no account matches, so callers must check for null.
     */
    public IFMEUserAccount getUserAccountByNameCaseInsensitive(String userName) throws SQLException {
        PreparedStatement s = getClearStatement("getUserAccountByNameCaseInsensitive");
        s.setString(1, userName);
        
        try (ResultSet rs = s.executeQuery()) {
            return getUserAccountHelper(rs).orElse(null);
        }
    } 

    /**
     * Runs the "getUserAccountByName" statement rather than the case-insensitive one. Like the
     * method above, it returns null when nothing matches.
     */
    @Deprecated
    public IFMEUserAccount getUserAccountHelper(String userName) throws SQLException
    {
        PreparedStatement s = getClearStatement("getUserAccountByName");
        s.setString(1, userName);
        
        try(ResultSet rs = s.executeQuery()) {
            return getUserAccountHelper(rs).orElse(null);
        }
    }

	/**
	 * Unlike the name-based lookups, this returns an Optional, which is empty when no account has
	 * this ID.
	 */
	public Optional<IFMEUserAccount> getUserAccount(UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement("getUserAccountByID");
		setUuid(s, 1, id);

		try(ResultSet results = s.executeQuery())
		{ return getUserAccountHelper(results); }
	}

    /**
     * Reads only the first row. Any further matches are ignored, and an empty result gives
     * Optional.empty() rather than null.
     */
    private Optional<IFMEUserAccount> getUserAccountHelper(ResultSet rs) throws SQLException {
        if(!rs.next())
        { return Optional.empty(); }

        // The account type comes from column 12, and columns 1 to 11 are read below. Every query
        // passed to this helper must return the same twelve-column layout.
        FMEUserAccountType type = FMEUserAccountType.convertType(rs.getInt(12));
        // The account is built with an empty string in that argument position. The stored hash
        // from column 4 is then set separately with setPasswordHash.
        FMEUserAccount userAccount = new FMEUserAccount(getUuid(rs, 1), rs.getString(2), "", type);
        userAccount.setFullName(rs.getString(3));
        // Roles are loaded by a second query keyed on the user name while this result set is still
        // open. The name must therefore be read from column 2 before this call.
        userAccount.setAssignedUserRoles(getAssignedUserRolesHelper(userAccount.getUserName()));
        userAccount.setPasswordHash(rs.getString(4));
        userAccount.setUid(rs.getString(5));
        userAccount.setVersion(rs.getInt(6));
        userAccount.setEmail(rs.getString(7));
        userAccount.setIsEnabled(rs.getBoolean(8));
        userAccount.setIsSharingEnabled(rs.getBoolean(9));
        userAccount.setPasswordModifiedDate(rs.getTimestamp(10));
        userAccount.setIsPasswordChangeNeeded(rs.getBoolean(11));
        return Optional.of(userAccount);
    }

    /**
     * Collects role names from column 1 in the order the query returns them. A user with no roles
     * gets an empty list, not null.
     */
    public List<String> getAssignedUserRolesHelper(String userName) throws SQLException {
        try (ResultSet rs = getAssignedUserRolesByUserName(userName)) {
            List<String> assignedRoleNames = new ArrayList<>();
            while (rs.next()) {
                assignedRoleNames.add(rs.getString(1));
            }
            return assignedRoleNames;
        }
    }

    public ResultSet getUserRoleByName (String roleName) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getUserRoleByName");
        s.setString (1, roleName);
        return s.executeQuery ();
    }

    /**
     * The role ID is bound with setUuid, like the other UUID-keyed lookups.
     */
    public ResultSet getUserRoleByID (UUID id) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getUserRoleByID");
        setUuid(s, 1, id);
        return s.executeQuery ();
    }

    /**
     * The arguments follow the same category-then-name order as getApplicationResourceIDByName.
     */
    public ResultSet getApplicationResourceByName (String category, String name) throws SQLException
    {
        PreparedStatement s = getClearStatement ("getAppResourceByName");
        s.setString (1, category);
        s.setString (2, name);
        return s.executeQuery ();
    }

}
