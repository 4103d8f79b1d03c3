package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupConfig;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants {
        
    /**
     * Rows are matched on category and name, bound at 9 and 10 after the eight SET values, so a
     * task cannot be renamed or moved to another category through this method. If no row matches,
     * the update affects nothing and, since the count is discarded, the caller is not told.
     */
    public void updateCleanupTask( String category, String name, String description, boolean is_enabled,
    		String sourcelocator, String destlocator, String filefilter, long maxage, boolean compressfiles,
    		long type ) throws SQLException
	{
    	PreparedStatement s = getClearStatement( "updateCleanupTaskByName" );
    	s.setString(1, description); 
    	s.setBoolean(2, is_enabled); 
    	s.setString(3, sourcelocator); 
    	s.setString(4, destlocator);
    	s.setString(5, filefilter);
    	s.setLong(6, maxage); 
    	s.setBoolean(7, compressfiles);
    	s.setLong(8, type); 
    	s.setString(9, category); 
    	s.setString(10, name); 
    	s.executeUpdate();
    }
    
    public boolean deleteCleanupTask( String category, String name )  throws SQLException
    {
		PreparedStatement s = getClearStatement("deleteCleanupTaskByName");
		s.setString( 1, category );
		s.setString( 2, name );
		// intToBoolean turns the affected row count into the result, so false means no task had
		// that category and name, not that an error occurred; database errors still surface as
		// SQLException.
		return intToBoolean( s.executeUpdate() );	
    }

    public ResultSet getCleanupConfig() throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getCleanupConfig" );
    	return s.executeQuery();
    }
    
    /**
     * All ten thresholds are written in one statement, so the stored configuration is replaced as
     * a whole rather than field by field. The warning and critical operators are stored as their
     * toString text, so a getter returning null makes this throw before anything is executed.
     */
    public boolean updateCleanupConfig( IFMECleanupConfig config ) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "updateCleanupConfig" );
    	s.setLong( 1, config.getWatchInterval() );
    	s.setLong( 2, config.getTaskInterval() );
    	s.setString( 3, config.getWarningNotificationTopic() );
    	s.setLong( 4, config.getWarningMinDiskSizeGigabyte() );
    	s.setLong( 5, config.getWarningMinDiskSizePercent() );
    	// The operator is kept as text; whoever reads getCleanupConfig has to parse the same
    	// string form back.
    	s.setString( 6, config.getWarningOp().toString() );
    	s.setString( 7, config.getCriticalNotificationTopic() );
    	s.setLong( 8, config.getCriticalMinDiskSizeGigabyte() );
    	s.setLong( 9, config.getCriticalMinDiskSizePercent() );
    	s.setString( 10, config.getCriticalOp().toString() );
    	return intToBoolean( s.executeUpdate() );
    }


	public ResultSet getAllSharedResourceTypes() throws SQLException
	{
		PreparedStatement s = getClearStatement( "getAllSharedResourceTypes" );
		return s.executeQuery();
	}

	/**
	 * Yields at most the matching type row(s); the caller has to check for an empty result itself.
	 */
	public ResultSet getSharedResourceTypeIDByName( String type ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceTypeIDByName" );
		s.setString( 1, type );
		return s.executeQuery();
	}

	public boolean insertSharedResource( long sharedrestype_id, String name, 
			String display_name, String description, boolean is_migratable, boolean is_updatable ) 
		throws SQLException
	{
		PreparedStatement s = getClearStatement( "insertSharedResource" );
		s.setLong( 1, sharedrestype_id );
		s.setString( 2, name );
		s.setString( 3, display_name );
		s.setString( 4, description );
		s.setBoolean( 5, is_migratable );
		s.setBoolean( 6, is_updatable );
		return intToBoolean( s.executeUpdate() );
	}

	public boolean updateSharedResource( long sharedrestype_id, String name, 
			String display_name, String description, boolean is_migratable, boolean is_updatable ) 
		throws SQLException
	{
		// Parameter order follows the named statement, not this method's signature: the SQL text
		// sets columns first and puts the WHERE key last, so name binds at index 6 and index 2 is
		// display_name. The same pattern holds in updateCleanupTask, updateProject and the
		// updateProjectIcon overloads; reordering the setters without changing the statement text
		// silently writes values into the wrong columns.
		PreparedStatement s = getClearStatement( "updateSharedResourceByName" );
		
		/* Update statement does not include name! */

		s.setLong( 1, sharedrestype_id );
		s.setString( 2, display_name );
		s.setString( 3, description );
		s.setBoolean( 4, is_migratable );
		s.setBoolean( 5, is_updatable );
		// The WHERE key is bound last, after every SET value.
		s.setString( 6, name ); /* And this string (name) is used in where  */

		return intToBoolean( s.executeUpdate() );
	}

	public boolean deleteSharedResource( String name ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "deleteSharedResourceByName" );
		s.setString( 1, name );
		return intToBoolean( s.executeUpdate() );
	}

	public ResultSet getSharedResourceByName( String name ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceByName" );
		s.setString( 1, name );
		return s.executeQuery();
	}
	
	public ResultSet getSharedResourceTypeByResourceName( String resourceName ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceTypeByResourceName" );
		s.setString( 1, resourceName );
		return s.executeQuery();
	}

	public ResultSet getSharedResourceIDByName( String name ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceIDByName" );
		s.setString( 1,  name );
		return s.executeQuery();
	}
	
	public ResultSet getSharedResourceMacroDefsByType( String srType ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourceMacroDefsByType" );
		s.setString( 1,srType );
		return s.executeQuery();
	}

	public ResultSet getAllSharedResources() throws SQLException
	{
		PreparedStatement s = getClearStatement( "getAllSharedResources" );
		return s.executeQuery();
	}

	public ResultSet getSharedResources( IFMEIdentity identity,  long startIdx, long numResults) throws SQLException
	{
		// A request for zero rows returns an empty result without touching the database, because
		// the limit helpers are only reached with a nonzero count. A negative count is not caught
		// here and is passed through to the statement.
		if ( numResults == 0 ) {
			return emptyResults();
		}

		// The WHERE clause built from the identity restricts which shared resources are visible,
		// and startIdx and numResults page through that filtered set. The counting query at
		// getNumSharedResources uses the same identity so that totals match the pages.
		PreparedStatement s = getWhereStatement( "getSharedResources", startIdx, numResults, identity );
		return s.executeQuery();
	}
	
 	public ResultSet getNumSharedResources(IFMEIdentity identity) throws SQLException
	{
		PreparedStatement s = getWhereStatement( "getNumSharedResources", identity );
		return s.executeQuery();
	}
    
    public ResultSet getSharedResourcesByOwner( String userName, long startIdx, long numResults ) throws SQLException
    {
		if ( numResults == 0 ) {
			return emptyResults();
		}

		// The owner is bound after the limit statement is prepared, at index 1, so the statement
		// text must place the owner parameter before any paging parameters the helper binds.
		PreparedStatement s = getLimitPreparedStatement( "getSharedResourcesByOwner", startIdx, numResults );
    	s.setString(  1, userName );
    	return s.executeQuery();
    }
    
	public ResultSet getNumSharedResourcesByOwner( String userName ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getNumSharedResourcesByOwner" );
		s.setString( 1, userName );
		return s.executeQuery();
	}
		
	/**
	 * The row count is discarded, so the caller only learns of a failure through SQLException.
	 */
	public void insertSharedResourceProp( long sharedResourceID, String category, 
			String propname, String propvalue, String propattribs ) 
		throws SQLException
	{
		PreparedStatement s = getClearStatement( "insertSharedResourceProp" );
		s.setLong( 1, sharedResourceID );
		s.setString( 2, category );
		s.setString( 3, propname );
		s.setString( 4, propvalue );
		s.setString( 5, propattribs );
		
		s.executeUpdate();
	}

	/**
	 * Returns false both when the resource has no properties and when the id does not exist; the
	 * two cases cannot be told apart.
	 */
	public boolean deleteSharedResourcePropsByID( long sharedResourceID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "deleteSharedResourcePropsByID" );
		s.setLong( 1, sharedResourceID );
		return intToBoolean( s.executeUpdate() );
	}
	
	public ResultSet getSharedResourcePropsByID( long sharedResourceID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getSharedResourcePropsByID" );
		s.setLong( 1, sharedResourceID );
		return s.executeQuery();
	}

	public ResultSet getAllSharedResourceProps() throws SQLException
	{
		PreparedStatement s = getClearStatement( "getAllSharedResourceProps" );
		return s.executeQuery();
	}

	/**
	 * Keyed by the property's own id, not the resource id; the property id is bound second.
	 */
	public void updateSharedResourcePropValueByID( String propValue, long propID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "updateSharedResourcePropValueByID" );
		s.setString( 1, propValue );
		s.setLong( 2, propID );
		s.executeUpdate();
	}
	

      	
    public ResultSet getProjectsAll( IFMEIdentity identity ) throws SQLException
  	{	
      	PreparedStatement s = getWhereStatement( "getProjectsAll", identity );
      	return s.executeQuery();
  	}
          
     public ResultSet getProjectsAllWithLimit(  IFMEIdentity ident, long startIdx, long numresults ) throws SQLException
   	 {	
    	 if ( numresults == 0 ) {
    		 return emptyResults();
    	 }

    	 // Paging is applied over the identity-filtered project set; getNumProjects uses the same
    	 // filtered count so page totals line up.
    	 PreparedStatement s = getWhereStatement( "getFilteredProjects", startIdx, numresults, ident );    			 
      		return s.executeQuery();  
      	
    }
    
    public ResultSet getProjectsByOwner( String owner) throws SQLException
    {	
    	PreparedStatement s = getClearStatement( "getProjectsByOwner" );
    	s.setString( 1, owner );
       	return s.executeQuery();
    }
    
    public ResultSet getProjectsByOwnerWithLimit( String owner, long startIdx, long numResults ) throws SQLException
    {  
    	if ( numResults == 0 ) {
    		return emptyResults();
    	}

    	// Here the owner is handed to the limit helper as a bind value, while
    	// getSharedResourcesByOwner sets it afterwards at index 1; both forms assume the owner is
    	// the first placeholder.
    	PreparedStatement s = getLimitPreparedStatement( "getProjectsByOwnerWithLimit", startIdx, numResults, owner );
       	return s.executeQuery();
    }
    
    public ResultSet getRecentProjectsByUser(String userName) throws SQLException
  	{	
      	// userName fills two placeholders in the statement, so the same user is matched in two
      	// places; both arguments must stay identical and in this order.
      	PreparedStatement s = getClearStatement( "getRecentProjectsByUser", userName, userName );
      	return s.executeQuery();
  	}

  	public ResultSet getRecentProjectsByUserWithLimit( String userName, long startIdx, long numResults ) throws SQLException
   	{	
    	if ( numResults == 0 ) {
    		return emptyResults();
    	}

    	// Besides the paging values, userName is passed twice for the two placeholders in the
    	// statement, matching getRecentProjectsByUser.
    	PreparedStatement s = getLimitPreparedStatement( "getRecentProjectsByUserWithLimit", startIdx, numResults, 
    			userName, userName );
    	return s.executeQuery();
   	}
    
    
    public ResultSet getProjectByName( String name ) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getProjectByName" );
    	s.setString( 1, name );
    	return s.executeQuery();
    }
    

   	public ResultSet getProjectByID( UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectByID" );
		setUuid( s, 1, id );
		return s.executeQuery();
	}
    

    public ResultSet getNumProjects(IFMEIdentity  identity) throws SQLException
    {	
        // Counts through the filtered statement rather than counting all projects, so the total
        // reflects only what this identity may see.
        PreparedStatement s = getWhereStatement( "getNumFilteredProjects", identity );
        return s.executeQuery();
    }
    	
    public ResultSet getNumProjectsByOwner( String owner) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getNumProjectsByOwner" );
    	s.setString( 1, owner ); 
    	return s.executeQuery();
    }
    
    public ResultSet getNumProjectsByUser(String userID) throws SQLException
	{	
    	// The same value fills both placeholders, mirroring getRecentProjectsByUser so that the
    	// count agrees with the listed projects.
    	PreparedStatement s = getClearStatement( "getNumProjectsByUser", userID, userID );
    	return s.executeQuery();
	}
    
    public boolean insertProject( UUID projectID, String name, String uid, String hubPublisherUid, String description, String readme, 
            String version, Date lastsavedate, UUID userID ) throws SQLException
    {
    	// The project id is bound twice: once through setUuid at 1 and once as its string form at
    	// 2, so the statement stores both representations. Both must come from the same projectID
    	// or the row disagrees with itself.
    	PreparedStatement s = getClearStatement( "insertProject" );
    	setUuid( s, 1, projectID );
    	s.setString( 2, projectID.toString() );
    	s.setString( 3, name );
    	s.setString( 4, uid );
    	s.setString( 5, hubPublisherUid );
    	s.setString( 6, description );
    	s.setString( 7, readme );
    	s.setString( 8, version );
    	setTimestamp( s, 9, lastsavedate );
    	setUuid( s, 10, userID );
    	return intToBoolean( s.executeUpdate() );
    }
    
    
  	/**
  	 * projectID is the WHERE key and is bound last at 9; the id itself is never updated. Returns
  	 * false when no project has that id.
  	 */
  	public boolean updateProject( UUID projectID, String name, String uid, String hubPublisherUid, String description, String readme, 
	        String version, Date lastsavedate, UUID userID ) throws SQLException
	{
  		PreparedStatement s = getClearStatement( "updateProject" );
  		s.setString( 1, name );
  		s.setString( 2, uid );
  		s.setString( 3, hubPublisherUid );
  		s.setString( 4, description );
  		s.setString( 5, readme );
  		s.setString( 6, version );
  		setTimestamp( s, 7, lastsavedate );
  		setUuid( s, 8, userID );
  		setUuid( s, 9, projectID );
    	return intToBoolean( s.executeUpdate() );
	}

  	public boolean deleteProjectByName(String name) throws SQLException 
  	{
  		PreparedStatement s = getClearStatement( "deleteProjectByName" );
  		s.setString(  1, name );
  		return intToBoolean( s.executeUpdate() );
  	}

  	public ResultSet getProjectNameByID(UUID id) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectNameByID" );
		setUuid( s, 1, id );
		return s.executeQuery();
	}
  	
  	public ResultSet getProjectIDByName(String name) throws SQLException
  	{
  		PreparedStatement s = getClearStatement( "getProjectIDByName" );
  		s.setString( 1, name );
  		return s.executeQuery();
  	}

  	public ResultSet getProjectIcon(String name) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "getProjectIcon" );
    	s.setString( 1, name );
    	return s.executeQuery();
    }

    public boolean updateProjectIcon( String name, byte[] icon ) throws SQLException
    {
    	// The icon bytes come first and the project name is the key bound at 2; false means no
    	// project has that name.
    	PreparedStatement s = getClearStatement( "updateProjectIcon" );
    	s.setBytes(  1, icon );
    	s.setString(  2, name ); 
    	return intToBoolean( s.executeUpdate() );
    }
    
    /**
     * Keyed by UUID rather than by name; the affected row count is ignored, so a missing project
     * goes unnoticed.
     */
    public void updateProjectIcon( UUID id, byte[] icon) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "updateProjectIconByID" );
    	s.setBytes( 1, icon );
    	setUuid( s, 2, id );
    	s.executeUpdate();
    }
    
    public boolean deleteProjectIcon(String name) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "deleteProjectIcon" );
    	s.setString( 1, name );
    	return intToBoolean( s.executeUpdate() );
    }

    public boolean insertProjectSubProject(UUID projectID, UUID subProjectID) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "insertProjectSubProject" );
    	setUuid( s, 1, projectID );
    	setUuid( s, 2, subProjectID );
    	return intToBoolean( s.executeUpdate() );
    }
    
    public ResultSet getProjectSubProjectIDs(UUID projectID) throws SQLException
    {
       	PreparedStatement s = getClearStatement("getProjectSubProjectIDs");
    	setUuid( s, 1, projectID );
    	return s.executeQuery();
    }
    
    
    /**
     * Removes the links where theID is the parent project; deleteSubProjectsByID takes the id of
     * the child instead. The two are not interchangeable.
     */
    public boolean deleteProjectSubProjects(UUID theID) throws SQLException
    {
       	PreparedStatement s = getClearStatement("deleteProjectSubProjects");
    	setUuid( s, 1, theID );
    	return intToBoolean( s.executeUpdate() );   
   }
    
    /**
     * Takes a subproject id, so one call can remove that child from every parent that lists it.
     */
    public boolean deleteSubProjectsByID(UUID subprojectID) throws SQLException
    {
       	PreparedStatement s = getClearStatement("deleteSubProjectsByID");
    	setUuid( s, 1, subprojectID );
    	return intToBoolean( s.executeUpdate() );      			
    }
    
    public boolean insertProjectRepo(UUID project_id, long repo_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectRepo");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, repo_id );         
    	return intToBoolean( s.executeUpdate() );
    }
      		    	
    public ResultSet getProjectRepos(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectRepos");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
    }

    public boolean deleteProjectRepos(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteProjectRepos");
    	setUuid(  s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
    }

    public boolean insertProjectRepoItem( UUID project_id, long item_id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "insertProjectRepoItem" );
    	setUuid( s, 1, project_id );
    	s.setLong( 2, item_id );         
    	return intToBoolean( s.executeUpdate() );
    }
      		    	
    public ResultSet getProjectRepoItems(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectRepoItems");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }

    public boolean deleteProjectRepoItems(UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement("deleteProjectRepoItems");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }
    
    public boolean  insertProjectSchedule(UUID project_id, UUID schedule_id ) throws SQLException
    {
        PreparedStatement s = getClearStatement("insertProjectSchedule");
    	setUuid( s, 1, project_id );
    	setUuid( s, 2, schedule_id );         
    	return intToBoolean( s.executeUpdate() );
      	
    }

    public ResultSet getProjectSchedules(UUID project_id) throws SQLException
    {
        PreparedStatement s = getClearStatement("getProjectSchedules");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
     }

    public boolean deleteProjectSchedules(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectSchedules");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
      		    	
    }
    
    public boolean insertProjectTopic(UUID project_id, long topic_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("insertProjectTopic");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, topic_id );         
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectTopics(UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement("getProjectTopics");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }

    public boolean deleteProjectTopics(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectTopics");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }
    
    public boolean insertProjectSubscription( UUID project_id, long topic_id ) throws SQLException
    {
    	PreparedStatement s =  getClearStatement("insertProjectSubscription");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, topic_id );         
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectSubscriptions(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("getProjectSubscriptions");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }

    public boolean deleteProjectSubscriptions(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectSubscriptions");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }

    public boolean insertProjectPublication( UUID project_id, long topic_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("insertProjectPublication");
    	setUuid( s, 1, project_id );
    	s.setLong( 2, topic_id );         
    	return intToBoolean( s.executeUpdate() );
    }
 
    public ResultSet getProjectPublications(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("getProjectPublications");
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }
 
    public boolean deleteProjectPublications(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("deleteProjectPublications");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }

    public boolean insertProjectSharedResource(UUID project_id, long sharedres_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("insertProjectSharedResource");
    	setUuid( s, 1, project_id );
    	s.setLong(  2, sharedres_id );         
    	return intToBoolean( s.executeUpdate() );
    }
 
    public ResultSet getProjectSharedResources(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement("getProjectSharedResources");
    	setUuid(  s, 1, project_id );
    	return s.executeQuery();
   }
 
    public boolean deleteProjectSharedResources(UUID project_id) throws SQLException
    {
    	PreparedStatement s =  getClearStatement("deleteProjectSharedResources");
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }

     /**
      * Unlike insertProjectSharedResource, this also records a path, so one project and resource
      * pair can carry a path entry as well as the plain link.
      */
     public boolean insertProjectSharedResourcePath( UUID project_id, long sharedres_id, String path ) 
    		throws SQLException
    {
    	 PreparedStatement s = getClearStatement( "insertProjectSharedResourcePath" );
    	setUuid( s, 1, project_id );
    	s.setLong( 2, sharedres_id );    
    	s.setString( 3, path );
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectSharedResourcePaths(UUID project_id) throws SQLException
    {
    	 PreparedStatement s = getClearStatement( "getProjectSharedResourcePaths" );
    	 setUuid( s, 1, project_id );
    	 return s.executeQuery();
   }
    
    public boolean deleteProjectSharedResourcePaths(UUID project_id) throws SQLException
    {
    	PreparedStatement s = getClearStatement( "deleteProjectSharedResourcePaths" );
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );    	
    }

	public boolean insertProjectCleanupTask( UUID projectID, long cleanup_id ) throws SQLException 
	{
		PreparedStatement s = getClearStatement( "insertProjectCleanupTask" );
		setUuid( s, 1, projectID );
		s.setLong( 2, cleanup_id );
		return intToBoolean( s.executeUpdate() );
	}

	public ResultSet getProjectCleanupTasks( UUID projectID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectCleanupTasks" );
		setUuid( s, 1, projectID );
		return s.executeQuery();
	}

	public boolean deleteProjectCleanupTasks( UUID projectID ) throws SQLException 
	{
		PreparedStatement s = getClearStatement( "deleteProjectCleanupTasks" );
		setUuid( s, 1, projectID );
		return intToBoolean( s.executeUpdate() );		
	}
	
	public boolean insertProjectNamedConnection( UUID projectID, long namedconnection_id ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "insertProjectNamedConnection" );
		setUuid( s, 1, projectID );
		s.setLong( 2, namedconnection_id );
		return intToBoolean( s.executeUpdate() );		
	}

	public ResultSet getProjectNamedConnections( UUID projectID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "getProjectNamedConnections" );
		setUuid( s, 1, projectID );
		return s.executeQuery();
	}

	public boolean deleteProjectNamedConnections(  UUID projectID ) throws SQLException
	{
		PreparedStatement s = getClearStatement( "deleteProjectNamedConnections" );
		setUuid(  s, 1, projectID );
		return intToBoolean( s.executeUpdate() );
	}

	public boolean insertProjectUserAccount(  UUID project_id, UUID useraccount_id ) throws SQLException
	{
        PreparedStatement s = getClearStatement( "insertProjectUserAccount" );
    	setUuid( s, 1, project_id );
    	setUuid( s, 2, useraccount_id );       
    	return intToBoolean( s.executeUpdate() );
    }
	
	public ResultSet getProjectUserAccounts( UUID project_id ) throws SQLException
	{
       	PreparedStatement s = getClearStatement( "getProjectUserAccounts" );
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
	}
  	  
    public boolean deleteProjectUserAccounts( UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement( "deleteProjectUserAccounts" );
    	setUuid( s, 1, project_id );
    	return intToBoolean( s.executeUpdate() );
         		    	
    }
    
    public boolean insertProjectUserToken( UUID project_id, UUID token_id ) throws SQLException
    {
      	PreparedStatement s = getClearStatement( "insertProjectUserToken" );
    	setUuid( s, 1, project_id );
    	setUuid( s, 2, token_id );   
    	return intToBoolean( s.executeUpdate() );
    }

    public ResultSet getProjectUserTokens(UUID project_id) throws SQLException
    {
       	PreparedStatement s = getClearStatement( "getProjectUserTokens" );
    	setUuid( s, 1, project_id );
    	return s.executeQuery();
   }
      	
}
