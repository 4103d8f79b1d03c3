package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.apps.FMEDynamicParameterDataSource;
import COM.elrolix.fmeserver.api.apps.IFMEServerAppSuiteLink;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

/**
 * Thin JDBC layer over named statements. Each method fetches a statement by name, binds parameters
 * by position and runs it, so the index order in each method must match the placeholder order of
 * the statement with that name. Update and delete methods return the result of intToBoolean on the
 * affected-row count; query methods hand the open ResultSet to the caller.
 */
public class FMEServerDBAccess implements IFMEServerDBConstants {

  public boolean insertARApp(UUID id,
                             String name,
                             String description,
                             String repository,
                             String workspace,
                             String service,
                             UUID tokenId,
                             String token,
                             Date lastsavedate,
                             UUID lastsaveuser,
                             boolean requireAuth,
                             boolean runImmediately,
                             boolean geoAutoPopulateEnabled,
                             String geoParameter) throws SQLException {
    PreparedStatement s = getClearStatement("insertARApp");
    setUuid(s,1,id);
    s.setString(2,name);
    s.setString(3,description);
    s.setString(4,repository);
    s.setString(5,workspace);
    s.setString(6,service);
    setUuid(s,7,tokenId);
    setTimestamp(s,8,lastsavedate);
    setUuid(s,9,lastsaveuser);
    s.setString(10, token);
    s.setBoolean(11, requireAuth);
    s.setBoolean(12,geoAutoPopulateEnabled);
    s.setString(13,geoParameter);
    s.setBoolean(14,runImmediately);
    // The app ID is bound twice, once through setUuid and once as its string form, so the named
    // statement's fifteenth placeholder expects text. A null id throws NullPointerException here,
    // after the other parameters are bound but before anything executes.
    s.setString(15,id.toString());
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  /**
   * Variant that also replaces the stored token ID and token value; use the overload without token
   * arguments to leave the token untouched.
   */
  public boolean updateARApp(UUID appID,
                             String description,
                             String repository,
                             String workspace,
                             String service,
                             UUID tokenId,
                             String token,
                             Date lastsavedate,
                             UUID lastsaveuser,
                             boolean requireAuth,
                             boolean runImmediately,
                             boolean geoAutoPopulateEnabled,
                             String geoParameter) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppWithToken");
    s.setString(1,description);
    s.setString(2,repository);
    s.setString(3,workspace);
    s.setString(4,service);
    setUuid(s,5,tokenId);
    setTimestamp(s,6,lastsavedate);
    setUuid(s,7,lastsaveuser);
    s.setBoolean(8, requireAuth);
    s.setBoolean(9, geoAutoPopulateEnabled);
    s.setString(10,geoParameter);
    s.setBoolean(11, runImmediately);
    // The token comes after the flags here, whereas insertARApp binds it before them, so the two
    // statements differ in column order.
    s.setString(12,token);
    // The app ID is the last parameter in every update because it binds the WHERE key after the
    // SET values.
    setUuid(s,13,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  /**
   * Overload that leaves the token columns unchanged; it runs a different named statement, so its
   * parameter indexes are shifted by two compared with the token variant.
   */
  public boolean updateARApp(UUID appID,
                             String description,
                             String repository,
                             String workspace,
                             String service,
                             Date lastsavedate,
                             UUID lastsaveuser,
                             boolean requireAuth,
                             boolean runImmediately,
                             boolean geoAutoPopulateEnabled,
                             String geoParameter) throws SQLException {
    PreparedStatement s = getClearStatement("updateARApp");
    s.setString(1,description);
    s.setString(2,repository);
    s.setString(3,workspace);
    s.setString(4,service);
    setTimestamp(s,5,lastsavedate);
    setUuid(s,6,lastsaveuser);
    s.setBoolean(7, requireAuth);
    s.setBoolean(8, geoAutoPopulateEnabled);
    s.setString(9,geoParameter);
    s.setBoolean(10, runImmediately);
    setUuid(s,11,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  /**
   * Changes only the token value and leaves the token ID as stored.
   */
  public boolean updateARAppToken(UUID appID, String token) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppToken");
    s.setString(1, token);
    setUuid(s,2,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteARAppByID(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteARAppByID");
    setUuid(s,1,id);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  /**
   * Case-insensitive lookup, used where names must be unique regardless of case; the exact-case
   * lookup lives under a different statement name.
   */
  public ResultSet getARAppIDByNameCaseInsensitive(String name) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppIDByNameCaseInsensitive");
    s.setString(1,name);
    return s.executeQuery();
  }


  /**
   * One row per parameter key; callers replacing a full parameter set are expected to call
   * deleteARAppParams first, since nothing here checks for an existing key.
   */
  public boolean insertARAppParam(UUID appID, String key,String value, boolean showInApp, boolean defaultValueEnabled, boolean dynamicEnabled, FMEDynamicParameterDataSource dynamicDataSource, String dynamicDataOrigin) throws SQLException {
    PreparedStatement s = getClearStatement("insertARAppParam");
    setUuid(s, 1,appID);
    s.setString(2,key);
    s.setString(3,value);
    s.setBoolean(4,showInApp);
    s.setBoolean(5,defaultValueEnabled);
    s.setBoolean(6,dynamicEnabled);
    // The data source is stored as its integer code rather than by name; a null dynamicDataSource
    // throws NullPointerException here even when dynamicEnabled is false.
    s.setInt(7,dynamicDataSource.asInteger());
    s.setString(8,dynamicDataOrigin);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public ResultSet getARAppParams(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppParams");
    setUuid(s,1,id);
    return s.executeQuery();
  }

  /**
   * Removes every parameter row for the app in one statement; the boolean comes from the
   * affected-row count, so an app with no parameters yields whatever intToBoolean gives for zero.
   */
  public boolean deleteARAppParams(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteARAppParams");
    setUuid(s,1,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public boolean insertARAppDynamicParamsConfig(UUID appID, boolean enabled, boolean loadQueryParameters, boolean loadParameterDefaults, FMEDynamicParameterDataSource dynamicDataSource, String dynamicDataOrigin) throws SQLException {
    PreparedStatement s = getClearStatement("insertARAppDynamicParamsConfig");
    setUuid(s,1,appID);
    s.setBoolean(2,enabled);
    s.setBoolean(3,loadQueryParameters);
    s.setBoolean(4,loadParameterDefaults);
    // Same integer encoding as the parameter insert; a null source throws before the statement
    // executes.
    s.setInt(5,dynamicDataSource.asInteger());
    s.setString(6,dynamicDataOrigin);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getARAppDynamicParamsConfig(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppDynamicParamsConfig");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public boolean updateARAppDynamicParamsConfig(UUID appID, boolean enabled, boolean loadQueryParameters, boolean loadParameterDefaults, FMEDynamicParameterDataSource dynamicDataSource, String dynamicDataOrigin) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppDynamicParamsConfig");
    s.setBoolean(1,enabled);
    s.setBoolean(2,loadQueryParameters);
    s.setBoolean(3,loadParameterDefaults);
    // Must use the same asInteger encoding as insertARAppDynamicParamsConfig so reads see one
    // consistent value.
    s.setInt(4,dynamicDataSource.asInteger());
    s.setString(5,dynamicDataOrigin);
    setUuid(s,6,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getARAppStyling(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppStyling");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public boolean insertARAppStyling(UUID appID, String backgroundColor, String browserTitle, String footerText) throws SQLException {
    PreparedStatement s = getClearStatement("insertARAppStyling");
    setUuid(s,1,appID);
    s.setString(2, backgroundColor);
    s.setString(3, browserTitle);
    s.setString(4, footerText);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean updateARAppStyling(UUID appID, String backgroundColor, String browserTitle, String footerText) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppStyling");
    s.setString(1, backgroundColor);
    s.setString(2, browserTitle);
    s.setString(3, footerText);
    setUuid(s,4,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public ResultSet getARAppIcon(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppIcon");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppHeadingImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppHeadingImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppBannerImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppBannerImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppFooterImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppFooterImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getARAppFooterBannerImage(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getARAppFooterBannerImage");
    setUuid(s,1,appID);
    return s.executeQuery();
  }


  /**
   * Image columns take raw bytes; the app ID binds after the data because it is the WHERE key.
   */
  public boolean updateARAppIcon(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppIcon");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean updateARAppHeadingImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppHeadingImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean updateARAppBannerImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppBannerImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean updateARAppFooterImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppFooterImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean updateARAppFooterBannerImage(UUID appID, byte[] bytes) throws SQLException {
    PreparedStatement s = getClearStatement("updateARAppFooterBannerImage");
    s.setBytes(1,bytes);
    setUuid(s,2,appID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public ResultSet getAppSuitesAll(String user) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuitesAll");
    s.setString(1,user);
    return s.executeQuery();
  }

  /**
   * Paging goes through getLimitPreparedStatement, which receives the user as the query argument
   * along with offset and limit.
   */
  public ResultSet getAppSuites(String user, long offset, long limit) throws SQLException {
    // A limit of zero returns an empty result without touching the database, so callers asking for
    // a zero-size page never run a query; offset is ignored in that case.
    if(limit==0)return emptyResults();
    PreparedStatement s = getLimitPreparedStatement("getAppSuitesAllWithLimit",offset,limit,user);
    return s.executeQuery();
  }

  /**
   * Returns a ResultSet holding the count rather than a number, so the caller reads and closes it.
   */
  public ResultSet getNumAppSuites(String user) throws SQLException {
    PreparedStatement s = getClearStatement("getNumAppSuitesAll");
    s.setString(1,user);
    return s.executeQuery();
  }

  public ResultSet getAppSuiteNameByID(UUID appID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteNameByID");
    setUuid(s,1,appID);
    return s.executeQuery();
  }

  public ResultSet getAppSuiteIDByName(String appSuiteName) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteIDByName");
    s.setString(1,appSuiteName);
    return s.executeQuery();
  }

  public ResultSet getAppSuiteIDByNameCaseInsensitive(String appSuiteName) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteIDByNameCaseInsensitive");
    s.setString(1,appSuiteName);
    return s.executeQuery();
  }


  public ResultSet getAppSuiteByNameCaseInsensitive(String appSuiteName) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteByNameCaseInsensitive");
    s.setString(1,appSuiteName);
    return s.executeQuery();
  }

  public boolean insertAppSuite(UUID appSuiteID, String name, String description, String footerText, String backgroundColor, String browserTitle, boolean requireAdditionalAuth, Date lastSaveDate, UUID user) throws SQLException {
    PreparedStatement s = getClearStatement("insertAppSuite");
    setUuid(s,1,appSuiteID);
    s.setString(2,name);
    s.setString(3,description);
    s.setString(4,footerText);
    s.setString(5,backgroundColor);
    s.setString(6,browserTitle);
    s.setBoolean(7, requireAdditionalAuth);
    setTimestamp(s, 8, lastSaveDate);
    setUuid(s,9,user);
    // As with AR apps, the suite ID is bound a second time as a string in the last slot; a null
    // appSuiteID fails here with NullPointerException before the insert runs.
    s.setString(10,appSuiteID.toString());
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean updateAppSuite(UUID appSuiteID, String description, String footerText, String backgroundColor, String browserTitle, boolean requireAdditionalAuth, Date lastSaveDate, UUID user) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuite");
    s.setString(1,description);
    s.setString(2,footerText);
    s.setString(3,backgroundColor);
    s.setString(4,browserTitle);
    s.setBoolean(5, requireAdditionalAuth);
    setTimestamp(s, 6, lastSaveDate);
    setUuid(s,7,user);
    setUuid(s,8,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getAppSuiteByName(String nameValue) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteByName");
    s.setString(1,nameValue);
    return s.executeQuery();
  }

  public boolean deleteAppSuiteByID(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteByID");
    setUuid(s,1,id);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean insertAppSuiteLink(UUID linkID, UUID appSuiteID, String tooltip, String text, String href, IFMEServerAppSuiteLink.LinkType type, int index) throws SQLException {
    PreparedStatement s = getClearStatement("insertAppSuiteLink");
    setUuid(s,1,linkID);
    setUuid(s,2,appSuiteID);
    s.setString(3,tooltip);
    s.setString(4,text);
    s.setString(5,href);
    // The link type is stored as its enum ordinal, so reordering or inserting constants in
    // LinkType changes the meaning of rows already saved; add new constants only at the end.
    s.setInt(6,type.ordinal());
    s.setInt(7,index);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  /**
   * Both the suite ID and the link ID bind the WHERE clause, so a link is only updated when it
   * belongs to the given suite.
   */
  public boolean updateAppSuiteLink(UUID linkID, UUID appSuiteID, String tooltip, String text, String href, IFMEServerAppSuiteLink.LinkType type, int index) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteLink");
    s.setString(1,tooltip);
    s.setString(2,text);
    s.setString(3,href);
    // Same ordinal encoding as the insert; both paths must agree, so any change to how the type is
    // stored has to be made here and in insertAppSuiteLink together.
    s.setInt(4,type.ordinal());
    s.setInt(5,index);
    setUuid(s,6,appSuiteID);
    setUuid(s,7,linkID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getAppSuiteLinks(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteLinks");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  /**
   * Deletion also requires the suite ID to match, so a link ID from another suite removes nothing.
   */
  public boolean deleteAppSuiteLink(UUID appSuiteID, UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteLink");
    setUuid(s,1,appSuiteID);
    setUuid(s,2,id);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getAppSuiteIcon(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteIcon");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteIcon(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteIcon");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteAppSuiteIcon(UUID appSuiteID) throws SQLException{
    PreparedStatement s = getClearStatement("deleteAppSuiteIcon");
    setUuid(s,1,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public ResultSet getAppSuiteHeadingImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteHeadingImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteHeadingImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteHeadingImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteAppSuiteHeadingImage(UUID appSuiteID) throws SQLException{
    PreparedStatement s = getClearStatement("deleteAppSuiteHeadingImage");
    setUuid(s,1,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public ResultSet getAppSuiteBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteBannerImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteBannerImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteBannerImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteAppSuiteBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteBannerImage");
    setUuid(s,1,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getAppSuiteFooterImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteFooterImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteFooterImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteFooterImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteAppSuiteFooterImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteFooterImage");
    setUuid(s,1,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }


  public ResultSet getAppSuiteFooterBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteFooterBannerImage");
    setUuid(s,1,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteFooterBannerImage(UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteFooterBannerImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteAppSuiteFooterBannerImage(UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteFooterBannerImage");
    setUuid(s,1,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  /**
   * Link images are keyed by both link and suite ID; the link ID comes first here, but second in
   * the update, because the update's data takes the first slot.
   */
  public ResultSet getAppSuiteLinkImage(UUID appSuiteLinkID, UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("getAppSuiteLinkImage");
    setUuid(s,1,appSuiteLinkID);
    setUuid(s,2,appSuiteID);
    return s.executeQuery();
  }

  public boolean updateAppSuiteLinkImage(UUID appSuiteLinkID, UUID appSuiteID, byte[] data) throws SQLException {
    PreparedStatement s = getClearStatement("updateAppSuiteLinkImage");
    s.setBytes(1,data);
    setUuid(s,2,appSuiteLinkID);
    setUuid(s,3,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  public boolean deleteAppSuiteLinkImage(UUID appSuiteLinkID, UUID appSuiteID) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAppSuiteLinkImage");
    setUuid(s,1,appSuiteLinkID);
    setUuid(s,2,appSuiteID);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  // BEGIN AUTOMATION APP DATABASE SUPPORT CALLS
  public ResultSet getAutomationAppsAll(String user) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationsAppsAll");
    s.setString(1,user);
    return s.executeQuery();
  }

  public ResultSet getAutomationAppsAllWithLimit(String user, long offset, long limit) throws SQLException {
    // Same zero-limit short circuit as getAppSuites: no statement is prepared and no query is
    // sent.
    if(limit==0)return emptyResults();
    PreparedStatement s = getLimitPreparedStatement("getAutomationAppsAllWithLimit",offset,limit,user);
    return s.executeQuery();
  }

  public ResultSet getNumAutomationApps(String username) throws SQLException {
    PreparedStatement s = getClearStatement("getNumAutomationApps");
    s.setString(1,username);
    return s.executeQuery();
  }

  /**
   * Username binds first and the automation ID second; swapping them would not fail at bind time
   * but would match the wrong rows.
   */
  public ResultSet getNumAutomationAppsWithAutomationId(String username, UUID automationID) throws SQLException {
    PreparedStatement s = getClearStatement("getNumAutomationAppsWithAutomationId");
    s.setString(1,username);
    setUuid(s,2,automationID);
    return s.executeQuery();
  }

  public boolean insertAutomationApp(UUID id, String name, String description, UUID automationID, UUID tokenID, String tokenValue, boolean runImmediately, String footer, String backgroundColor, String browserTitle, Date lastsavedate, UUID user) throws SQLException {
    PreparedStatement s = getClearStatement("insertAutomationApp");
    setUuid(s,1,id);
    // Unlike the other inserts, the string form of the ID sits in the second slot, right after the
    // UUID, so the placeholder order of insertAutomationApp differs from insertARApp and
    // insertAppSuite.
    s.setString(2,id.toString());
    s.setString(3,name);
    s.setString(4,description);
    setUuid(s,5,automationID);
    setUuid(s,6,tokenID);
    s.setString(7,tokenValue);
    s.setBoolean(8, runImmediately);
    s.setString(9,footer);
    s.setString(10,backgroundColor);
    s.setString(11,browserTitle);
    setTimestamp(s,12,lastsavedate);
    setUuid(s,13,user);
    int result = s.executeUpdate();
    return intToBoolean(result);
  }

  // END AUTOMATION APP DATABASE SUPPORT CALLS



}
