package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.management.security.FMELdapServer;
import COM.elrolix.fmeserver.api.management.security.FMELdapServerType;
import COM.elrolix.fmeserver.api.management.security.FMETokenType;
import COM.elrolix.fmeserver.api.management.security.IFMELdapServer;
import COM.elrolix.fmeserver.encryption.IFMEEncryptionKeyAccessorDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class FMEServerDBAccess implements IFMEServerDBConstants {

  private FMEServerDBConnection fmeDBConnection_ = null;

  public boolean updateUserAccountEmailByName(String userName, String newEmail)
      throws SQLException {
    PreparedStatement s = getClearStatement("updateUserAccountEmailByName");

    s.setString(1, newEmail);
    s.setString(2, userName);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Get the number of user accounts living on specified server.
   */
  public ResultSet getNumUserAccounts(String serverName) throws SQLException {
    StatementComponents components = UserAccountFilterUtil.buildFilteredStatement("getNumUserAccounts", serverName);
    if (!fmeDBConnection_.preparedStatementExists(components.keyword)) {
      // The statement is built once and cached under the keyword, so the keyword from the filter
      // util must differ for every distinct WHERE clause. Otherwise a later call with another
      // filter would reuse the wrong cached SQL.
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumUserAccounts").replaceWhereClause(components.where);
      fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
    return s.executeQuery();
  }


  /**
   * Get the number of user roles living on specified server.
   */
  public ResultSet getNumUserRoles(String serverName) throws SQLException {
    StatementComponents components = UserRoleFilterUtil.buildFilteredStatement("getNumUserRoles", serverName, false, true);
    // The same caching rule applies here. The SQL text is assembled only on the first call for
    // this keyword.
    if (!fmeDBConnection_.preparedStatementExists(components.keyword)) {
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumUserRoles");
      dynamicStatement.buildSQLStatement(components);
      fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
    return s.executeQuery();
  }

  public ResultSet getNumCategories() throws SQLException {
    PreparedStatement s = getClearStatement("getNumCategories");

    return s.executeQuery();
  }

  static public class JobDetails {

    public UUID userID;
    public String sourceType;
    public String sourceId;
  }

  public JobDetails getJobDetailsByJobID(long jobID) throws SQLException {
    PreparedStatement s = getClearStatement("getJobDetailsByJobID");

    // The job id fills both placeholders of this statement, so the two bindings must stay in step
    // if the SQL changes.
    s.setLong(1, jobID);
    s.setLong(2, jobID);

    try (ResultSet results = s.executeQuery()) {
      // No matching job gives null rather than an empty JobDetails.
      if (!results.next()) {
        return null;
      }
      JobDetails details = new JobDetails();
      details.userID = getUuid(results, 1);
      details.sourceType = results.getString(2);
      details.sourceId = results.getString(3);

      return details;
    }
  }

  public ResultSet getNumRunningJobs() throws SQLException {
    PreparedStatement s = getClearStatement("getNumRunningJobs");

    return s.executeQuery();
  }

  public ResultSet getNumCompletedJobs() throws SQLException {
    PreparedStatement s = getClearStatement("getNumCompletedJobs");

    return s.executeQuery();
  }

  //////////////////////////////////////////////////////////////
  // USER TOKEN TABLE ACCESSORS             
  public ResultSet getTokenAccountByToken(String token) throws SQLException {
    PreparedStatement s = getClearStatement("getTokenAccountByToken");
    s.setString(1, token);
    return s.executeQuery();
  }


  public Optional<UUID> getUserTokenIDByName(String userName, String tokenName) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenIDByName");
    s.setString(1, userName);
    s.setString(2, tokenName);
    try (ResultSet rs = s.executeQuery()) {
      return rs.next() ? Optional.of(getUuid(rs, 1)) : Optional.empty();
    }
  }

  public ResultSet getUserTokenNameByID(UUID tokenID) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenNameByID");
    setUuid(s, 1, tokenID);

    return s.executeQuery();
  }


  public ResultSet getUserTokenByName(String userName, String tokenName) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenByName");
    s.setString(1, userName);
    s.setString(2, tokenName);
    return s.executeQuery();
  }

  public ResultSet getUserTokenByValue(String userName, String tokenValue) throws SQLException {
    PreparedStatement s = getClearStatement("getUserTokenByValue");
    s.setString(1, userName);
    s.setString(2, tokenValue);
    return s.executeQuery();
  }

  public ResultSet getAllUserTokens(String userName, FMETokenType tokenType, Boolean expired, String sortField) throws SQLException {

    List<Object> sqlQueryParameters = new ArrayList<>();
    // Capture the current time once, so the keyword, the bound parameters and the expiry
    // comparison all use the same instant.
    Date currentDateTime = new Date();
    // This call also fills sqlQueryParameters, which must be complete before it is handed to
    // getLimitPreparedStatement below.
    String keyword = "getAllUserTokens" + UserTokenUtils.generateSQLQueryKeywordAndParameters(userName, tokenType, expired, currentDateTime, sortField, sqlQueryParameters);
    // The WHERE and ORDER BY clauses are built only when the keyword is new. Anything that changes
    // the SQL shape, such as the user, type, expiry filter or sort field, must therefore be part
    // of the keyword.
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      // Determine how to sort the results
      FMEServerDBUtils.SortField sorting = FMEServerDBUtils.getSortOrder(sortField);
      String sortDirection = FMEServerDBUtils.getSortDirection(sorting.sortOrder);
      // Make a dynamic SQL query statement
      String whereClause = UserTokenUtils.buildWhereClause(userName, tokenType, expired);
      String orderByClause = UserTokenUtils.buildOrderByClause(sorting, sortDirection, fmeDBConnection_.getType());
      // This template is edited through replaceWhereClause. The paged and count variants below use
      // replaceWherePredicateClause, so the generated clause must suit each template.
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getAllUserTokens").replaceWhereClause(whereClause).replaceOrderByClause(orderByClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
    return s.executeQuery();

  }

  public ResultSet getUserTokens(String userName, FMETokenType tokenType, Boolean expired, String sortField, long startIdx, long numResults) throws SQLException {

    // No query is needed when no results are requested.
    if (numResults == 0) {
      return emptyResults();
    }

    List<Object> sqlQueryParameters = new ArrayList<>();
    Date currentDateTime = new Date();
    String keyword = "getUserTokens" + UserTokenUtils.generateSQLQueryKeywordAndParameters(userName, tokenType, expired, currentDateTime, sortField, sqlQueryParameters);
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      // Determine how to sort the results
      FMEServerDBUtils.SortField sorting = FMEServerDBUtils.getSortOrder(sortField);
      String sortDirection = FMEServerDBUtils.getSortDirection(sorting.sortOrder);
      // Make a dynamic SQL query statement
      String whereClause = UserTokenUtils.buildWhereClause(userName, tokenType, expired);
      String orderByClause = UserTokenUtils.buildOrderByClause(sorting, sortDirection, fmeDBConnection_.getType());
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getUserTokens").replaceWherePredicateClause(whereClause).replaceOrderByClause(orderByClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, startIdx, numResults, sqlQueryParameters);
    return s.executeQuery();

  }

  public ResultSet getNumUserTokens(String userName, FMETokenType tokenType, Boolean expired) throws SQLException {

    List<Object> sqlQueryParameters = new ArrayList<>();
    Date currentDateTime = new Date();
    // Counting needs no ordering, so no sort field is passed. The keyword then varies only by the
    // filters.
    String keyword = "getNumUserTokens" + UserTokenUtils.generateSQLQueryKeywordAndParameters(userName, tokenType, expired, currentDateTime, null, sqlQueryParameters);
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      // Make a dynamic SQL query statement
      String whereClause = UserTokenUtils.buildWhereClause(userName, tokenType, expired);
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getNumUserTokens").replaceWherePredicateClause(whereClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
    return s.executeQuery();

  }

  public ResultSet getEnabledSessionTokensByUser(String userName) throws SQLException {

    PreparedStatement s = getClearStatement("getEnabledSessionTokenNamesByUser");
    s.setString(1, userName);

    return s.executeQuery();

  }

  public boolean insertUserToken(UUID userTokenID, UUID userAccountID, String token, String clientid,
      long expirationtimeout, Date expirationdate, Date firsttokendate, Date lasttokendate,
      boolean customPermissions, boolean enabled, String name, String description, FMETokenType tokenType) throws SQLException {
    PreparedStatement s = getClearStatement("insertUserToken");
    setUuid(s, 1, userTokenID);
    setUuid(s, 2, userAccountID);
    s.setString(3, token);
    s.setString(4, clientid);
    s.setLong(5, expirationtimeout);
    // All three dates are dereferenced, so none of them may be null.
    s.setTimestamp(6, new Timestamp(expirationdate.getTime()));
    s.setTimestamp(7, new Timestamp(firsttokendate.getTime()));
    s.setTimestamp(8, new Timestamp(lasttokendate.getTime()));
    s.setBoolean(9, customPermissions);
    s.setBoolean(10, enabled);
    s.setString(11, name);
    s.setString(12, description);
    // The token type is stored by enum ordinal. Reordering or inserting FMETokenType constants
    // would change the meaning of rows already stored.
    s.setInt(13, tokenType.ordinal());

    return intToBoolean(s.executeUpdate());
  }

  public boolean updateUserToken(UUID userTokenID, UUID userAccountID, String token, String clientid,
      long expirationtimeout, Date expirationdate, Date firsttokendate, Date lasttokendate,
      boolean customPermissions, boolean enabled, String name, String description, FMETokenType tokenType) throws SQLException {
    PreparedStatement s = getClearStatement("updateUserToken");
    // Parameter positions follow the placeholders of updateUserToken, not the order used by
    // insertUserToken. The account id and name come last at 12 and 13, which suggests they select
    // the row.
    setUuid(s, 1, userTokenID);
    s.setString(2, token);
    s.setString(3, clientid);
    s.setLong(4, expirationtimeout);
    s.setTimestamp(5, new Timestamp(expirationdate.getTime()));
    s.setTimestamp(6, new Timestamp(firsttokendate.getTime()));
    s.setTimestamp(7, new Timestamp(lasttokendate.getTime()));
    s.setBoolean(8, customPermissions);
    s.setBoolean(9, enabled);
    s.setString(10, description);
    s.setInt(11, tokenType.ordinal());
    setUuid(s, 12, userAccountID);
    s.setString(13, name);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateUserTokenNoTokenChange(UUID userAccountID, String clientid,
      long expirationtimeout, Timestamp expirationdate, Timestamp lasttokendate,
      boolean customPermissions, boolean enabled, String name, String description, FMETokenType tokenType) throws SQLException {
    // The token value and id are not bound here. The row is chosen by the account id and name at
    // positions 9 and 10.
    PreparedStatement s = getClearStatement("updateUserTokenNoTokenChange");
    s.setString(1, clientid);
    s.setLong(2, expirationtimeout);
    s.setTimestamp(3, expirationdate);
    s.setTimestamp(4, lasttokendate);
    s.setBoolean(5, customPermissions);
    s.setBoolean(6, enabled);
    s.setString(7, description);
    s.setInt(8, tokenType.ordinal());
    setUuid(s, 9, userAccountID);
    s.setString(10, name);
    return intToBoolean(s.executeUpdate());
  }

  public boolean updateUserTokenValue(UUID userTokenID, String token) throws SQLException {
    PreparedStatement s = getClearStatement("updateUserTokenValue");
    s.setString(1, token);
    setUuid(s, 2, userTokenID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean disableUserTokenByUser(UUID userAccountID) throws SQLException {
    PreparedStatement s = getClearStatement("disableUserTokenByUser");
    // Always binds false, so this call can only disable the tokens, never enable them.
    s.setBoolean(1, false);
    setUuid(s, 2, userAccountID);
    return intToBoolean(s.executeUpdate());
  }

  /**
   * The current token hash is bound separately from the account, so that one session token can be
   * kept out of the update.
   */
  public boolean disableAllOtherSessionTokensByUser(UUID userAccountID, String currentTokenHash) throws SQLException {
    PreparedStatement s = getClearStatement("disableAllOtherSessionTokensByUser");
    setUuid(s, 1, userAccountID);
    s.setString(2, currentTokenHash);
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeAllUserTokens() throws SQLException {
    PreparedStatement s = getClearStatement("removeAllUserTokens");
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeUserToken(UUID userAccountID) throws SQLException {
    PreparedStatement s = getClearStatement("removeUserToken");
    setUuid(s, 1, userAccountID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeUserTokenByID(UUID tokenID) throws SQLException {
    PreparedStatement s = getClearStatement("removeUserTokenByID");
    setUuid(s, 1, tokenID);
    return intToBoolean(s.executeUpdate());
  }

  public boolean removeUserToken(UUID userAccountID, String tokenName) throws SQLException {
    PreparedStatement s = getClearStatement("removeUserTokenByName");
    setUuid(s, 1, userAccountID);
    s.setString(2, tokenName);
    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteUserTokenBySystemTypeAndExpirationDate(Date dateExpired) throws SQLException {
    // A null cutoff returns false without touching the database.
    Timestamp dbDateExpired = dateExpired == null ? null : new Timestamp(dateExpired.getTime());

    if (dbDateExpired == null) {
      return false;
    }

    PreparedStatement s = getClearStatement("deleteUserTokenBySystemTypeAndExpirationDate");

    s.setTimestamp(1, dbDateExpired);
    return intToBoolean(s.executeUpdate());
  }

  public void updateUserTokenIsEnabled(UUID userAccountID, String tokenName, boolean enabled) throws SQLException {
    PreparedStatement s = getClearStatement("updateUserTokenIsEnabled");
    s.setBoolean(1, enabled);
    setUuid(s, 2, userAccountID);
    s.setString(3, tokenName);
    s.executeUpdate();
  }

  //////////////////////////////////////////////////////////////
  // USER TOKEN TABLE ACCESSORS   - END
  //////////////////////////////////////////////////////////////

  //////////////////////////////////////////////////////////////
  // LDAP SERVER ACCESSORS 
  public ResultSet getLdapServerNameById(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getLdapServerNameById");
    setUuid(s, 1, id);
    return s.executeQuery();
  }

  public ResultSet getLdapServerIdByName(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getLdapServerIdByName");
    s.setString(1, name);
    return s.executeQuery();
  }

  private void addLdapServerProperty(UUID serverId, String key, String value) throws SQLException {
    // The key and value are passed into getClearStatement and appear to fill the first two
    // placeholders, which leaves the server id at position 3.
    PreparedStatement s = getClearStatement("addLdapServerPropertyByServerId", key, value);
    setUuid(s, 3, serverId);
    s.executeUpdate();
  }

  private void addLdapServerProperties(UUID serverId, IFMELdapServer server, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws SQLException, FMEServerException {
    // Each search base becomes its own "base" row, so a server may have many rows with that key.
    for (String base : server.getSearchBases()) {
      addLdapServerProperty(serverId, "base", base);
    }
    // The sync settings are stored as text and read back with Boolean.parseBoolean and
    // Integer.parseInt, so they must keep the string form produced by String.valueOf.
    addLdapServerProperty(serverId, "syncEnabled", String.valueOf(server.getIsScheduledSyncEnabled()));
    addLdapServerProperty(serverId, "syncSeconds", String.valueOf(server.getScheduledSyncIntervalInSeconds()));
    for (Map.Entry<IFMELdapServer.Property, String> entry : server.getProperties().entrySet()) {
      String key = entry.getKey().toString();
      String value = entry.getValue();
      // Only SsoPassword is encrypted before it is stored. Every other property value is written
      // as given.
      if (entry.getKey() == IFMELdapServer.Property.SsoPassword) {
        value = getEncryptionKeys(keyAccessor).aesEncrypt(value);
      }
      addLdapServerProperty(serverId, key, value);
    }
  }

  public void addLdapServer(IFMELdapServer server, long updated, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws FMEServerException, SQLException {
    PreparedStatement s = getClearStatement("addLdapServer");
    setUuid(s, 1, server.getId());
    s.setString(2, server.getName());
    s.setString(3, server.getHost());
    s.setInt(4, server.getPort());
    s.setString(5, server.getEncryption().toString());
    s.setString(6, server.getAuthentication().toString());
    s.setString(7, server.getSearchUser());
    // The search password is encrypted with the same key accessor as the properties.
    s.setString(8, getEncryptionKeys(keyAccessor).aesEncrypt(server.getSearchPassword()));
    s.setLong(9, updated);
    s.setInt(10, server.getType().asInteger());
    s.executeUpdate();
    // The server row is written first. The property rows that follow reference it by server id.
    addLdapServerProperties(server.getId(), server, keyAccessor);
  }

  private IFMELdapServer createLdapServer(ResultSet results) throws SQLException {
    UUID id = getUuid(results, 1);
    String name = results.getString(2);
    String host = results.getString(3);
    int port = results.getInt(4);
    IFMELdapServer.Encryption encryption = IFMELdapServer.Encryption.valueOf(results.getString(5));
    IFMELdapServer.Authentication authentication = IFMELdapServer.Authentication.valueOf(results.getString(6));
    String user = results.getString(7);
    String password = results.getString(8);
    // A Timestamp is a java.util.Date, so it can be passed on directly. A null column gives a null
    // last-synchronized time.
    java.util.Date lastSynchronized = results.getTimestamp(9);
    FMELdapServerType type = FMELdapServerType.convertType(results.getInt(10));
    List<String> bases = new ArrayList<>();
    // These start empty or at default values. getLdapServerProperties fills them in from the
    // property rows after the server row has been read.
    boolean syncEnabled = false;
    int syncSeconds = 0;
    Map<IFMELdapServer.Property, String> properties = new HashMap<>();
    return new FMELdapServer(id, name, host, port, encryption, authentication, user, password, bases, syncEnabled, syncSeconds, lastSynchronized, properties, type);
  }

  private void getLdapServerProperties(IFMELdapServer server) throws SQLException {
    PreparedStatement s = getClearStatement("getLdapServerPropertiesByServerId");
    setUuid(s, 1, server.getId());
    try (ResultSet results = s.executeQuery()) {
      while (results.next()) {
        String key = results.getString(1);
        String value = results.getString(2);
        // A null value is treated as "". For "syncSeconds" that text would still fail
        // Integer.parseInt, so that key must hold an integer.
        if (value == null) {
          value = "";
        }
        switch (key) {
          case "base":
            server.addSearchBase(value);
            break;
          case "syncEnabled":
            server.setIsScheduledSyncEnabled(Boolean.parseBoolean(value));
            break;
          case "syncSeconds":
            server.setScheduledSyncIntervalInSeconds(Integer.parseInt(value));
            break;
          default:
            // Any key other than the three handled above must be the name of an
            // IFMELdapServer.Property constant. Otherwise valueOf throws IllegalArgumentException.
            IFMELdapServer.Property property = IFMELdapServer.Property.valueOf(key);
            server.addProperty(property, value);
        }
      }
    }
  }

  public List<IFMELdapServer> getLdapServers(FMELdapServerType ldapServerType)
      throws SQLException {
    List<IFMELdapServer> servers = new ArrayList<>();
    List<Object> sqlQueryParameters = new ArrayList<>();
    // The keyword is built from the server type and also fills sqlQueryParameters. As with the
    // token queries, it decides which cached SQL is reused.
    String keyword = "getLdapServers" + LdapServerUtils.generateSQLQueryKeywordAndParameters(ldapServerType, sqlQueryParameters);
    if (!fmeDBConnection_.preparedStatementExists(keyword)) {
      String whereClause = LdapServerUtils.buildWhereClause(ldapServerType);
      DynamicSQLStatement dynamicStatement = fmeDBConnection_.getDynamicStatement("getLdapServers").replaceWhereClause(whereClause);
      fmeDBConnection_.addPreparedStatement(keyword, dynamicStatement.getStatement());
    }
    PreparedStatement s = getLimitPreparedStatement(keyword, -1, -1, sqlQueryParameters);
    try (ResultSet results = s.executeQuery()) {
      while (results.next()) {
        servers.add(createLdapServer(results));
      }
    }
    // Properties are loaded only after the server result set has been closed, with one extra query
    // per server.
    for (IFMELdapServer server : servers) {
      getLdapServerProperties(server);
    }
    return servers;
  }

  public List<IFMELdapServer> getAllLdapServers()
      throws SQLException {
    List<IFMELdapServer> servers = new ArrayList<>();
    PreparedStatement s = getClearStatement("getAllLdapServers");
    try (ResultSet results = s.executeQuery()) {
      while (results.next()) {
        servers.add(createLdapServer(results));
      }
    }
    for (IFMELdapServer server : servers) {
      getLdapServerProperties(server);
    }
    return servers;
  }

  private IFMELdapServer getLdapServer(PreparedStatement s) throws SQLException {
    IFMELdapServer server;
    try (ResultSet results = s.executeQuery()) {
      // No matching row gives null, and in that case no property query runs.
      if (!results.next()) {
        return null;
      }
      server = createLdapServer(results);
    }
    getLdapServerProperties(server);
    return server;
  }

  public IFMELdapServer getLdapServerByName(String name)
      throws SQLException {
    // Here the name is passed into getClearStatement instead of being bound afterwards with
    // setString.
    PreparedStatement s = getClearStatement("getLdapServerByName", name);
    return getLdapServer(s);
  }

  public IFMELdapServer getLdapServerById(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getLdapServerById");
    setUuid(s, 1, id);
    return getLdapServer(s);
  }

  private void updateLdapServerProperties(IFMELdapServer server, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws SQLException, FMEServerException {
    // Updating properties replaces them wholesale. Every existing row for the server is deleted,
    // then the current set is written again. A removed search base or property therefore
    // disappears.
    PreparedStatement s = getClearStatement("removeLdapServerPropertiesByServerId");
    setUuid(s, 1, server.getId());
    s.executeUpdate();
    addLdapServerProperties(server.getId(), server, keyAccessor);
  }

  public void updateLdapServer(String name, IFMELdapServer server, long updated, IFMEEncryptionKeyAccessorDB keyAccessor)
      throws FMEServerException, SQLException {
    // The row is found by the name argument, which is bound last. server.getName() is not written
    // here, so this method does not rename the server.
    PreparedStatement s = getClearStatement("updateLdapServerByName");
    s.setString(1, server.getHost());
    s.setInt(2, server.getPort());
    s.setString(3, server.getEncryption().toString());
    s.setString(4, server.getAuthentication().toString());
    s.setString(5, server.getSearchUser());
    // The stored password is re-encrypted on every update, using the same encryption as
    // addLdapServer.
    s.setString(6, getEncryptionKeys(keyAccessor).aesEncrypt(server.getSearchPassword()));
    s.setLong(7, updated);
    s.setString(8, name);
    s.executeUpdate();
    // The properties are keyed by server.getId(), while the main row was matched by name. Both
    // must refer to the same server.
    updateLdapServerProperties(server, keyAccessor);
  }

  public void updateLdapServerLastSynchronized(String name) throws SQLException {
    PreparedStatement s = getClearStatement("updateLdapServerLastSynchronizedByName");
    // The last-synchronized time is always set to the current time, not to a time passed in by the
    // caller.
    setTimestamp(s, 1, new Date());
    s.setString(2, name);
    s.executeUpdate();
  }

  public void updateLdapServerSearchPassword(UUID id, String password) throws SQLException {
    PreparedStatement s = getClearStatement("updateLdapServerSearchPasswordByID");
    // The password is written exactly as given. Unlike addLdapServer and updateLdapServer, this
    // method does not encrypt it first.
    s.setString(1, password);
    setUuid(s, 2, id);
    s.executeUpdate();
  }
  //////////////////////////////////////////////////////////////
  // LDAP SERVER ACCESSORS   - END
  //////////////////////////////////////////////////////////////
}
