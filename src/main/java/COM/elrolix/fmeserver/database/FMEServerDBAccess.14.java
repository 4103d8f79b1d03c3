package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.automation.FMEAutomation;
import COM.elrolix.fmeserver.api.automation.FMEAutomationEventId;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLoggingMode;
import COM.elrolix.fmeserver.api.automation.IFMEAutomation;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationEventId;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLogEntry;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationManager;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 *  This class contains the methods to access and modify tables in the database.
 */

@SuppressWarnings("java:S131") // suppress sonar warning about add default case for the switch/case
public class FMEServerDBAccess implements IFMEServerDBConstants
{
    /**
     * The main DB connection.
     */
    private FMEServerDBConnection fmeDBConnection_ = null;
    
	/**
	 * Shared 16-byte scratch buffer for UUID/byte conversion; every use must hold its monitor
	 * because clear/put/flip/get are not atomic and a concurrent caller would interleave
	 * positions.
	 */
	private static final ByteBuffer buffer = ByteBuffer.allocate( 16 );

	/**
	 * Packs a UUID into 16 big-endian bytes, most significant half first, the layout toUuid reads
	 * back; used where the database has no native UUID type.
	 */
	public static byte[] fromUuid( UUID id ) {
		final byte[] bytes;
		synchronized(buffer) {
			buffer.clear();
			buffer.putLong( id.getMostSignificantBits() );
			buffer.putLong( id.getLeastSignificantBits() );
			// Flip sets the limit to the 16 bytes just written so get reads from position zero.
			buffer.flip();
			// A fresh array is returned so callers never share the static buffer's storage.
			bytes = new byte[ 16 ];
			buffer.get( bytes );
		}
		return bytes;
	}

	/**
	 * Inverse of fromUuid: first 8 bytes become the most significant bits, next 8 the least. The
	 * array must be exactly 16 bytes; a longer one overflows the buffer and a shorter one leaves
	 * too few bytes for the second getLong.
	 */
	public static UUID toUuid( byte[] id ) {
		final UUID uuid;
		synchronized(buffer) {
			buffer.clear();
			buffer.put( id );
			buffer.flip();
			// Java evaluates constructor arguments left to right, so the first getLong is always
			// the most significant half.
			uuid = new UUID( buffer.getLong(), buffer.getLong() );
		}
		return uuid;
	}
	
    /**
     * AUTOMATIONS
     */
    
     /**
     * inserts an automation into the DB
     */
    public void addAutomation( IFMEAutomation automation ) throws SQLException {
        // Parameter order here must match the column order of the "insertAutomation" statement;
        // the index counter keeps the positions consecutive.
        PreparedStatement s = getClearStatement( "insertAutomation" );

        int index = 1;
        setUuid( s, index++, automation.getId() );
        s.setString( index++, automation.getName() );
        setTimestamp( s, index++, automation.getDateCreated() );
        setTimestamp( s, index++, automation.getDateUpdated() );
        s.setBoolean( index++, automation.getIsEnabled() );
        // The automation id string is bound into the next column as well.
        s.setString( index++, automation.getId().toString() );
        s.setBoolean( index++, false );
        s.setInt( index++, automation.getLoggingMode().asInteger() );

        s.executeUpdate();

        // Tags are written after the row is inserted, so the automation exists before any tag
        // links refer to it.
        updateAutomationTags( automation.getId(), automation.getTags() );
    }

    /**
     * Binds a UUID natively when the connection supports it, otherwise as the 16-byte form; a null
     * id is bound as null bytes in the fallback path. Reads must use getUuid with the same
     * connection so the encodings match.
     */
    private void setUuid( PreparedStatement s, int index, UUID id ) throws SQLException {
		if(fmeDBConnection_.hasUuidSupport())
			s.setObject( index, id );
		else
			s.setBytes( index, Optional.ofNullable( id ).map( FMEServerDBAccess::fromUuid ).orElse( null ) );
	}

	/**
	 * Reads a UUID column written by setUuid; a SQL NULL yields null in both encodings. With
	 * native support the value is read as text and parsed, so it must be in canonical UUID string
	 * form.
	 */
	public UUID getUuid( ResultSet results, int index ) throws SQLException {
		if(fmeDBConnection_.hasUuidSupport())
			return Optional.ofNullable( results.getString( index ) ).map( UUID::fromString ).orElse( null );
		else
			return Optional.ofNullable( results.getBytes( index ) ).map( FMEServerDBAccess::toUuid ).orElse( null );
	}

	/**
	 * Same as the index-based reader, but looks the column up by name.
	 */
	public UUID getUuid( ResultSet results, String column ) throws SQLException {
		if(fmeDBConnection_.hasUuidSupport())
			return Optional.ofNullable( results.getString( column ) ).map( UUID::fromString ).orElse( null );
		else
			return Optional.ofNullable( results.getBytes( column ) ).map( FMEServerDBAccess::toUuid ).orElse( null );
	}

    /**
     * Returns a map of AutomationIDs to their associate tag names.
     * @return a Map of automation IDs and tag names.
     * @throws SQLException
     */
    private Map<UUID,List<String>> getAllAutomationAssignedTags() throws SQLException
    {
        // Loads every automation-to-tag link in one query so listing automations does not need one
        // tag query per row.
        PreparedStatement s = getClearStatement( "getAllAssignedAutomationTags" ); 

        try (ResultSet results = s.executeQuery()) {
	        Map<UUID,List<String>> idToTags = new HashMap<>();

	        while ( results.next() ) {
	            final UUID id = getUuid( results, 1 );
	            final String tag = results.getString( 2 );
	            // An automation with several tags appears in several rows; each row appends to the
	            // same list. Automations with no tags get no map entry.
	            final List<String> tags = idToTags.computeIfAbsent( id, k -> new ArrayList<String>() );
	            tags.add( tag );
	        }

	        return idToTags;
        }
    }
    
    public List<IFMEAutomation> getAutomations( final String userName, long offset, long limit, String tag, IFMEAutomationManager.OwnershipFilter ownership, IFMEAutomationManager.RunningFilter running ) throws SQLException
    {
    	// A zero limit returns an empty list without touching the database; negative values are
    	// passed through to the limit statement.
    	if(limit == 0) {
    		return Collections.emptyList();
    	}
        // Fetched before the list query so each row's tags come from the map; an automation with
        // no tags gets a null tag list, not an empty one.
        Map<UUID,List<String>> idToTags = getAllAutomationAssignedTags();
    	
    	final String keyword;
    	if(tag == null)
    		keyword = "getAutomations";
    	else
    		keyword = "getAutomationsByTag";

        // The filter util may extend the keyword to encode the chosen filters, so each filter
        // combination is cached under its own prepared-statement name.
        StatementComponents components = AutomationsLogFilterUtil.buildListStatement( keyword, userName, tag, ownership, running );

        // The SQL is built from the base keyword's template only the first time a given filter
        // combination is seen, then reused by name.
        if( !fmeDBConnection_.preparedStatementExists( components.keyword ) ) {
            final DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( keyword );
            dynamicStatement.buildSQLStatement( components );
            fmeDBConnection_.addPreparedStatement( components.keyword, dynamicStatement.getStatement() );
        }

        // The filter's parameters are bound together with the offset and limit.
        PreparedStatement s = getLimitPreparedStatement( components.keyword, offset, limit, components.parameters );
        
        try (ResultSet results = s.executeQuery()) {
	        final List<IFMEAutomation> automations = new ArrayList<>();
	
	        // Column positions 1 to 10 must match the select list of the getAutomations
	        // statements.
	        while ( results.next() ) {
	            final UUID id = getUuid( results, 1 );
	            final String name = results.getString( 2 );
	            final List<String> tags = idToTags.get( id );
	            final Date created = results.getTimestamp( 3 );
	            final Date updated = results.getTimestamp( 4 );
	            final boolean enabled = results.getBoolean( 5 );
	            final String owner = results.getString( 6 );
	            final UUID ownerID = getUuid( results, 7 );
	            final boolean hasManualTrigger = results.getBoolean( 8 );
	            final boolean hasJsonPrompt = results.getBoolean( 9 );
	            final int loggingMode = results.getInt( 10 );
	            
                automations.add( new FMEAutomation(id, name, tags, created, updated, enabled, ownerID, owner, hasManualTrigger, hasJsonPrompt, FMEAutomationLoggingMode.convertType(loggingMode)) ); 
	        }
	
	        return automations;
        }
    }
    
    
    /**
     * Counts automations with the same filters as getAutomations, so a page count can be derived
     * from it; -1 means the count query returned no row.
     */
    public long getNumAutomations( final String userName, String tag, IFMEAutomationManager.OwnershipFilter ownership, IFMEAutomationManager.RunningFilter running ) throws SQLException
    {
    	final String keyword;
    	if(tag == null)
    		keyword = "getNumAutomations";
    	else
    		keyword = "getNumAutomationsByTag";

        StatementComponents components = AutomationsLogFilterUtil.buildListStatement( keyword, userName, tag, ownership, running );

        if( !fmeDBConnection_.preparedStatementExists( components.keyword ) ) {
            final DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( keyword );
            dynamicStatement.buildSQLStatement( components );
            fmeDBConnection_.addPreparedStatement( components.keyword, dynamicStatement.getStatement() );
        }

        // -1 for offset and limit is passed so the count runs over the whole filtered set.
        PreparedStatement s = getLimitPreparedStatement( components.keyword, -1, -1, components.parameters );
        
        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	        	return results.getLong(1);
	        } else {
	        	return -1;
	        }
        }

    }
    
    /**
     * Returns List of tags assigned to an automation ID
     * @param id - The ID of the automation
     * @return List of tags assigned to the automation
     * @throws SQLException
     */
    private List<String> getAutomationTags( UUID id ) throws SQLException {
        // Returns an empty list when the automation has no tags or does not exist.
        PreparedStatement s = getClearStatement( "getAutomationAssignedTagsByID" );
        setUuid( s, 1, id );

        try (ResultSet results = s.executeQuery()) {
            List<String> tags = new ArrayList<>();

            while ( results.next() ) {
                tags.add( results.getString( 1 ) );
            }

            return tags;
        }
    }

    /**
     * Creates a new tag in the DB
     * @param tag - the name of the tag to create
     * @return the ID of the newly create tag
     * @throws SQLException
     */
    public UUID createAutomationTag( String tag ) throws SQLException {
        // Tag ids are generated here, not by the database, so the id is known to return without
        // reading it back.
        final UUID tagId = UUID.randomUUID();

        PreparedStatement s = getClearStatement( "insertAutomationTag" );
        int index = 1;
        setUuid( s, index++, tagId );
        s.setString( index++, tag );
        s.executeUpdate();
        return tagId;
    }

    /**
     * Checks if tag exists
     * @param tag - the name of the tag to check
     * @return true if the tag exists, otherwise false
     * @throws SQLException
     */
    public boolean hasAutomationTag( String tag ) throws SQLException {
        // Loads every tag name to test one; cost grows with the number of tags.
        return getAllAutomationTags().contains( tag );
    }

    /**
     * Returns the names of all automation tags
     * @return - the list of tag names
     * @throws SQLException
     */
    public List<String> getAllAutomationTags() throws SQLException {
        return new ArrayList<>( getAllAutomationTagIds().keySet() );
    }
    
    /**
     * Keyed by name: if two rows share a name, the later row's id wins.
     */
    private Map<String,UUID> getAllAutomationTagIds() throws SQLException {        
        PreparedStatement s = getClearStatement( "getAllAutomationTags" );

        try (ResultSet results = s.executeQuery()) {
	        Map<String,UUID> tagIds = new HashMap<>();
	
	        while ( results.next() ) {
	            final UUID tagId = getUuid( results, 1 );
	            final String tag = results.getString( 2 );
	            tagIds.put( tag, tagId );
	        }
	
	        return tagIds;
        }
    }
    
    /**
     * Removes a tag matching the name
     * @param tag - the name of the tag to remove
     * @throws SQLException
     */
    public void removeAutomationTag( String tag ) throws SQLException {
        // Deletes by name, so every tag row with that name is removed.
        PreparedStatement s = getClearStatement( "deleteAutomationTagByName" );
        s.setString( 1, tag );
        s.executeUpdate();
    }
    
    /**
     * checks if an automation exists in the database
     * 
     * @param id the ID of the automation
     * @return returns true if the automation exists in the database, otherwise false
     * @throws SQLException 
     */
    public boolean automationExists( final UUID id ) throws SQLException {
        // True only when the lookup returns a row; the row content is not read.
        PreparedStatement s = getClearStatement( "getAutomationById" );
        setUuid( s, 1, id );

        try (ResultSet results = s.executeQuery()) {            
            return results.next();
        }
    }
    
    /**
     * Get an IFMEAutomation object for the specified id
     * 
     * @param id the automation ID
     * @return returns a IFMEAutomation object, else empty
     * @throws SQLException 
     */
    public Optional<IFMEAutomation> getAutomation( UUID id ) throws SQLException
    {
        // Tags are read before the automation row, so a missing automation still costs the tag
        // query.
        List<String> tags = getAutomationTags( id );
        
        PreparedStatement s = getClearStatement( "getAutomationById" ); 
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            // An unknown id yields an empty Optional rather than an exception.
            if ( results.next() == false ) {
                return Optional.empty();
            }
            
            // Column 1 holds the id, already known, so reading starts at column 2; positions must
            // match getAutomations.
            final String name = results.getString( 2 );            
            final Date created = results.getTimestamp( 3 );
            final Date updated = results.getTimestamp( 4 );
            final boolean enabled = results.getBoolean( 5 );
            final String owner = results.getString( 6 );
            final UUID ownerID = getUuid( results, 7 );
            final boolean hasManualTrigger = results.getBoolean( 8 );
            final boolean hasJsonPrompt = results.getBoolean( 9 );
            final int loggingMode = results.getInt( 10 );
            
            return Optional.of( new FMEAutomation(id, name, tags, created, updated, enabled, ownerID, owner, hasManualTrigger, hasJsonPrompt, FMEAutomationLoggingMode.convertType(loggingMode)) ); 
        }
    }
    
    /**
     * Updates an automation with a new name and tags
     * @param id - the ID of the automation
     * @param name - Name of the automation
     * @param tags - the tags to assign to the automation
     * @throws SQLException
     */
    public void updateAutomation( UUID id, String name, List<String> tags ) throws SQLException{
        PreparedStatement s = getClearStatement( "updateAutomationById" );

        s.setString( 1, name );
        setUuid( s, 2, id );
        s.executeUpdate();

        // The tag set is replaced after the name is changed.
        updateAutomationTags( id, tags );
    }
    
    public void updateAutomationHasJsonPrompt( UUID id, boolean hasJsonPrompt ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationHasJsonPromptById" );        
        s.setBoolean( 1, hasJsonPrompt );
        setUuid( s, 2, id );
        s.executeUpdate();
    }
    
    public void updateAutomationLoggingMode( UUID id, FMEAutomationLoggingMode loggingMode ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationLoggingModeById" ); 
        int i = 1;
        s.setInt( i++, loggingMode.asInteger() );
        setUuid( s, i++, id );
        s.executeUpdate();
    }
    
    public Optional<FMEAutomationLoggingMode> getAutomationLoggingMode( UUID id ) throws SQLException {
        PreparedStatement s = getClearStatement( "getAutomationLoggingModeById" ); 
        setUuid( s, 1, id );        
        
        try (ResultSet results = s.executeQuery()) {
            // An absent automation gives an empty Optional; the stored integer is converted back
            // through the same enum used when writing.
            if ( results.next() )
                return Optional.of( FMEAutomationLoggingMode.convertType( results.getInt( 1 ) ) );
            else
                return Optional.empty();
        }
    }
    
    /**
     * Updates an automation's updated time
     * @param id - the ID of the automation
     * @param updated - the updated Date
     * @throws SQLException
     */
    public void updateAutomationTime( UUID id, Date updated ) throws SQLException{
        PreparedStatement s = getClearStatement( "updateAutomationTimeById" );
        setTimestamp( s, 1, updated );
        setUuid( s, 2, id );
        s.executeUpdate();
    }

    /**
     * Update an automation's enable state in the database
     * @param id - the ID of the automation
     * @param isEnabled - The enable state
     * @throws SQLException
     */
    public void enableAutomation( UUID id, boolean isEnabled ) throws SQLException {
        PreparedStatement s = getClearStatement( "enableAutomationById" );
        s.setBoolean( 1, isEnabled );
        setUuid( s, 2, id );
        s.executeUpdate();        
    }
    
    /**
     * Removes an automation with the matching ID
     * @param id - ID of the automation
     * @return boolean indicating whether the automation was removed
     * @throws SQLException 
     */
    public boolean removeAutomation(UUID id) throws SQLException{
        PreparedStatement s = getClearStatement( "deleteAutomationById" ); 
        setUuid( s, 1, id );
        // True when at least one row was deleted, false when no automation had that id.
        return intToBoolean( s.executeUpdate() );
    }
    
    public String getAutomationThumbnail( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAutomationThumbnail" ); 
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            // Both a missing automation and a null thumbnail come back as an empty string, never
            // null.
            return ( results.next() ) ? StringUtils.defaultString( results.getString( 1 ) ) : "";
        }
    }
    
    /**
     * Updates a thumbnail for an automation with the given id.
     * Allows the thumbnail to be set to null.
     * @param id - the ID of the automation.
     * @param thumbnail - the updated thumbnail.
     * @throws SQLException
     */
    public void updateAutomationThumbnail( UUID id, String thumbnail ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationThumbnail" );
        // A null thumbnail is bound as SQL NULL, clearing the stored value.
        s.setString( 1, thumbnail );
        setUuid( s, 2, id );
        s.executeUpdate();        
    }
    
    /**
     * Variant that also records the event id; parameter positions differ from the overload without
     * it.
     */
    public void insertAutomationLogEntry( Date date, IFMEAutomationLogEntry.Severity severity, String message, UUID eventId, UUID automationId ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAutomationLogEntryWithEventId" );
        setTimestamp( s, 1, date );
        setUuid( s, 2, automationId );
        setUuid( s, 3, eventId );
        s.setInt( 4, FMEAutomationLogEntry.toInt( severity ) );
        s.setString( 5, message );
        s.executeUpdate();
    }
    
    public void insertAutomationLogEntry( Date date, IFMEAutomationLogEntry.Severity severity, String message, UUID automationId ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAutomationLogEntry" );
        setTimestamp( s, 1, date );
        setUuid( s, 2, automationId );
        s.setInt( 3, FMEAutomationLogEntry.toInt( severity ) );
        s.setString( 4, message );
        s.executeUpdate();
    }
    
    public List<IFMEAutomationLogEntry> getAutomationLogEntries( UUID id, long offset, long limit ) throws SQLException {
        // Defaults: no severity filter, ascending time order, and a total of 0, which is only used
        // when the order is reversed.
        return getAutomationLogEntries( id, Collections.emptyList(), "+time", offset, limit, 0 );
    }
    
    public List<IFMEAutomationLogEntry> getAutomationLogEntries( UUID id, List<IFMEAutomationLogEntry.Severity> severities, String sortOrder, long offset, long limit, long totalEntries ) throws SQLException 
    {
    	// A zero limit returns an empty list without running a query.
    	if(limit == 0) {
    		return Collections.emptyList();
    	}
        // Builds or reuses a cached statement for this severity filter and sort order; the
        // automation id is always parameter 1.
        final String keyword = buildAutomationDynamicStatement( "getAutomationLogEntries", severities, sortOrder );
        final PreparedStatement s = getLimitPreparedStatement( keyword, offset, limit );
        setUuid( s, 1, id );

        try (ResultSet results = s.executeQuery()) {
        	return getAutomationLogEntriesHelper( results, offset, totalEntries, sortOrder );
        }
    }
    
    public List<IFMEAutomationLogEntry> getAutomationLogEntries( UUID id, UUID eventId, List<IFMEAutomationLogEntry.Severity> severities, String sortOrder, long offset, long limit, long totalEntries ) throws SQLException 
    {
    	if(limit == 0) {
    		return Collections.emptyList();
    	}
        final String keyword = buildAutomationDynamicStatement( "getAutomationLogEntriesWithEventId", severities, sortOrder );
        final PreparedStatement s = getLimitPreparedStatement( keyword, offset, limit );
        setUuid( s, 1, id );
        // The event id binds after the automation id, matching the order of the WithEventId
        // statement.
        setUuid( s, 2, eventId );

        try (ResultSet results = s.executeQuery()) {
        	return getAutomationLogEntriesHelper( results, offset, totalEntries, sortOrder );
        }
    }
    
    /**
     * Assigns each entry a 1-based line number. Ascending: offset 20 numbers rows 21, 22, and so
     * on. Reversed: with totalEntries 100 and offset 20 the rows are numbered 80, 79, and so on,
     * so totalEntries must be the matching filtered count or the numbers drift.
     */
    private List<IFMEAutomationLogEntry> getAutomationLogEntriesHelper( ResultSet results, long offset, long totalEntries, String sortOrder ) throws SQLException
    {
        final List<IFMEAutomationLogEntry> entries = new ArrayList<>();
        if ( AutomationsLogFilterUtil.isLogReversed( sortOrder ) ) {
            long lineNumber = totalEntries - offset;
            while ( results.next() ) {
                entries.add( createFMEAutomationLogEntry( lineNumber--, results ) );
            }
            
        } else {
            while ( results.next() ) {
                entries.add( createFMEAutomationLogEntry( ++offset, results ) );
            }
        }

        return entries;
    }
    
    private FMEAutomationLogEntry createFMEAutomationLogEntry(long lineNumber, final ResultSet result) throws SQLException {
        // Expects columns time, severity code and message in that order.
        return new FMEAutomationLogEntry(lineNumber,  result.getTimestamp( 1 ), FMEAutomationLogEntry.fromInt( result.getInt( 2 ) ), result.getString( 3 ) );
    }
    
    public long getNumAutomationLogEntries( UUID id ) throws SQLException {
        return getNumAutomationLogEntries( id, Collections.emptyList() );
    }
    
    public long getNumAutomationLogEntries( UUID id, List<IFMEAutomationLogEntry.Severity> severities ) throws SQLException
    {
        // Count statements are cached per severity filter, sharing the where clause used for
        // listing so counts match the pages.
        String keyword = buildAutomationFilterStatement( "getNumAutomationLogEntries", severities );

        PreparedStatement s = getClearStatement( keyword );
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	            return results.getLong( 1 );
	        } else {
	        	// -1 signals that the count query returned no row.
	        	return -1;
	        }
        }
    }
    
    public long getNumAutomationLogEntries( UUID id, UUID eventId, List<IFMEAutomationLogEntry.Severity> severities ) throws SQLException
    {
        String keyword = buildAutomationFilterStatement( "getNumAutomationLogEntriesWithEventId", severities );

        PreparedStatement s = getClearStatement( keyword );
        setUuid( s, 1, id );
        setUuid( s, 2, eventId );
        
        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	            return results.getLong( 1 );
	        } else {
	        	return -1;
	        }
        }
    }
    
    public long getNumAllAutomationDebugLogEntries() throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAllNumAutomationDebugLogEntries" );

        try (ResultSet results = s.executeQuery()) {
	        if(results.next()) {
	            return results.getLong( 1 );
	        } else {
	        	return -1;
	        }
        }
    }
    
    public List<IFMEAutomationEventId> getAutomationEventIds( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAutomationEventIds" );
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            List<IFMEAutomationEventId> eventIds = new ArrayList<>();
            while ( results.next() ) {
                Date time = results.getTimestamp( 1 );
                UUID eventId = getUuid( results, 2 );
                eventIds.add( new FMEAutomationEventId( time, eventId ) );
            }
            
            return eventIds;
        }
    }
    
    /**
     * Appends a modifier built from the severities to the base keyword so each filter gets its own
     * cached statement; the template is only rewritten on first use.
     */
    private String buildAutomationFilterStatement( String whereStatementKeyword, List<IFMEAutomationLogEntry.Severity> severities ) throws SQLException {
        
        String keyword = whereStatementKeyword + AutomationsLogFilterUtil.buildModifier( severities );
        
        if ( !fmeDBConnection_.preparedStatementExists( keyword ) ) {
            String filter = AutomationsLogFilterUtil.buildWhereClause( severities );
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( whereStatementKeyword )
                                                                   .replaceWhereClause( filter );
            fmeDBConnection_.addPreparedStatement( keyword, dynamicStatement.getStatement() );
        }
        
        return keyword;
    }
    
    private String buildAutomationDynamicStatement( String whereStatementKeyword, List<IFMEAutomationLogEntry.Severity> severities, String sortOrder ) throws SQLException
    {
        // Any order other than reversed is normalized to "+time", so unrecognized sort strings
        // share one cached ascending statement.
        if ( !AutomationsLogFilterUtil.isLogReversed( sortOrder ) )
            sortOrder = "+time";
        
        // The cache key includes both filter and order, since one statement name is used for each
        // combination.
        String keyword = whereStatementKeyword + AutomationsLogFilterUtil.buildModifier( severities, sortOrder );

        if ( !fmeDBConnection_.preparedStatementExists( keyword ) ) {
            String whereClause = AutomationsLogFilterUtil.buildWhereClause( severities );
            String orderByClause = AutomationsLogFilterUtil.buildOrderByClause( sortOrder );
            DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement( whereStatementKeyword )
                                                                   .replaceWhereClause( whereClause )
                                                                   .replaceOrderByClause( orderByClause );
            fmeDBConnection_.addPreparedStatement( keyword, dynamicStatement.getStatement() );
        }
        
        return keyword;
    }
    
    public Map<IFMEAutomationLogEntry.Severity, Integer> getAutomationLogStats( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "getAutomationLogStats" );
        setUuid( s, 1, id );
        
        try (ResultSet results = s.executeQuery()) {
            Map<IFMEAutomationLogEntry.Severity,Integer> entries = new HashMap<>();
            // The map stays empty when no stats row exists; callers must handle missing keys
            // rather than expect zeros.
            if ( results.next() ) {
                entries.put( IFMEAutomationLogEntry.Severity.Warn, results.getInt( 1 ) );
                entries.put( IFMEAutomationLogEntry.Severity.Error,  results.getInt( 2 ) );
            }

            return entries;
        }
    }
    
    public void updateAutomationLogStats( UUID id, long numWarnings, long numErrors ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationLogStats" );
        s.setLong( 1, numWarnings );
        s.setLong( 2, numErrors );
        // The id binds last, after the two counters.
        setUuid( s, 3, id );
        s.executeUpdate();
    }
    
    public boolean deleteAutomationLogStats( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationLogStats" );
        setUuid( s, 1, id );
        return intToBoolean( s.executeUpdate() );
    }
    
    public boolean insertAutomationLogStats( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "insertAutomationLogStats" );
        setUuid( s, 1, id );
        return intToBoolean( s.executeUpdate() );
    }

    public boolean deleteAutomationLogEntries( UUID id ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationLogEntries" );
        setUuid( s, 1, id );
        return intToBoolean( s.executeUpdate() );
    }
    
    public boolean deleteAutomationDebugLogsByNumEntries( long numberToDelete ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationDebugLogsByNumEntries" );
        s.setLong( 1, numberToDelete );
        return intToBoolean( s.executeUpdate() );
    }
    
    public boolean deleteAutomationLogEntriesOlderThan( Date date ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "deleteAutomationLogEntriesOlderThan" );
        // Only rows strictly or inclusively older than this instant are deleted, as the statement
        // defines; the date must not be null.
        s.setTimestamp( 1, new Timestamp( date.getTime() ) );
        return intToBoolean( s.executeUpdate() );
    }
    
    public void updateAutomationHasManualTriggerById( UUID id, boolean hasManualTrigger ) throws SQLException
    {
        PreparedStatement s = getClearStatement( "updateAutomationHasManualTriggerById" );
        s.setBoolean( 1, hasManualTrigger );
        setUuid( s, 2, id );
        s.executeUpdate();
    }

    /**
     * Returns an open ResultSet; the caller owns it and must close it.
     */
    public ResultSet getAutomationMetrics( UUID id ) throws SQLException {
        PreparedStatement s = getClearStatement( "getAutomationMetrics" );
        setUuid( s, 1, id );
        return s.executeQuery();
    }
    
    public void insertAutomationMetrics( UUID id, UUID nodeId ) throws SQLException {
        PreparedStatement s = getClearStatement( "insertAutomationMetrics" );
        setUuid( s, 1, id );
        setUuid( s, 2, nodeId );
        s.executeUpdate();
    }

}
