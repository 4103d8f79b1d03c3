package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEIdentity;
import COM.elrolix.fmeserver.api.streams.FMEStream;
import COM.elrolix.fmeserver.api.streams.FMEStreamRebalanceInfo;
import COM.elrolix.fmeserver.api.streams.IFMEStream;
import COM.elrolix.fmeserver.encryption.FMEStatUtils;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import org.json.JSONObject;

public class FMEServerDBAccess implements IFMEServerDBConstants {

  private FMEServerDBConnection fmeDBConnection_ = null;

  /**
  * Updates an automation app
  *
  * @param id The ID of the automation app to update
  * @param name The name of the automation app
  * @param description The description of the automation app
  * @param automationID The automation ID of the automation app
  * @param runImmediately Whether to run the app immediately or not
  * @param footerText The footer text
  * @param backgroundColor The background color to use for the automation app
  * @param browserTitle The browser title to use for the automation app
  * @param lastSaveDate The date the automation app was last saved
  * @param lastSaveUser The ID of the user who last saved the automation app
  * @return <code>true</code> if the app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationApp(UUID id, String name, String description, UUID automationID, boolean runImmediately,
      String footerText, String backgroundColor, String browserTitle, Date lastSaveDate, UUID lastSaveUser)
      throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationApp");
    s.setString(1,  name);
    s.setString(2,  description);
    setUuid(s, 3, automationID);
    s.setBoolean(4, runImmediately);
    s.setString(5, footerText);
    s.setString(6, backgroundColor);
    s.setString(7, browserTitle);
    setTimestamp(s, 8, lastSaveDate);
    setUuid(s, 9, lastSaveUser);
    setUuid(s, 10, id);

    // The UUID of the app being updated is bound last, at parameter 10, so it matches the where
    // clause that follows the SET values. The bind order must follow the statement text exactly.
    return intToBoolean(s.executeUpdate());
  }

  /**
   * Updates an automation app
   *
   * @param id The ID of the automation app to update
   * @param name The name of the automation app
   * @param description The description of the automation app
   * @param automationID The automation ID of the automation app
   * @param userTokenId The user token ID of the authentication token
   * @param token The secret token of the authentication token
   * @param runImmediately Whether to run the app immediately or not
   * @param footerText The footer text
   * @param backgroundColor The background color to use for the automation app
   * @param browserTitle The browser title to use for the automation app
   * @param lastSaveDate The date the automation app was last saved
   * @param lastSaveUser The ID of the user who last saved the automation app
   * @return <code>true</code> if the app was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean updateAutomationApp(UUID id, String name, String description, UUID automationID,
      UUID userTokenId, String token, boolean runImmediately, String footerText, String backgroundColor,
      String browserTitle, Date lastSaveDate, UUID lastSaveUser) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppWithToken");
    s.setString(1,  name);
    s.setString(2,  description);
    setUuid(s, 3, automationID);
    setUuid(s, 4, userTokenId);
    s.setString(5,  token);
    s.setBoolean(6, runImmediately);
    s.setString(7, footerText);
    s.setString(8, backgroundColor);
    s.setString(9, browserTitle);
    setTimestamp(s, 10, lastSaveDate);
    setUuid(s, 11, lastSaveUser);
    // Same layout as the update without a token, but the token ID and the token take parameters 4
    // and 5. Every later index shifts by two, and the app ID moves to parameter 12.
    setUuid(s, 12, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Updates the authentication token for an automation app
   *
   * @param automationAppID The ID of the automation app to update
   * @param token The authentication token to use for the automation app
   * @return <code>true</code> if the app was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean updateAutomationAppToken(UUID automationAppID, String token)
      throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppToken");
    s.setString(1, token);
    setUuid(s, 2, automationAppID);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Gets the automation app with the given ID
  *
  * @param id The ID of the automation app
  * @return The automation app information
  * @throws SQLException If the database query failed
  */
  public ResultSet getServerAutomationAppByID(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppByID");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
   * Checks if the automation application already exists
   *
   * @param id The ID of the automation application
   * @return <code>true</code> if the automation application exists, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean automationAppExists(UUID id) throws SQLException {

    // The result set opened here is never closed; only the presence of a first row is checked.
    return getServerAutomationAppByID(id).next();
  }

  /**
  * Gets the automation app with the given name
  *
  * @param name The name of the automation app
  * @return The automation app information
  * @throws SQLException If the database query failed
  */
  public ResultSet getServerAutomationAppByName(String name) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppByName");
    s.setString(1,  name);

    return s.executeQuery();
  }

  /**
   * Gets the automation application ID given a case insensitive name
   *
   * @param name The case insensitive name of the automation application to look for
   * @return The result set with the matching automation application
   * @throws SQLException If the database query failed
   */
  public ResultSet getAutomationAppIDByNameCaseInsensitive(String name) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppIDByNameCaseInsensitive");
    s.setString(1, name);

    return s.executeQuery();
  }

  /**
   * Gets the name of the automation app with the given ID.
   *
   * @param id The ID of the automation app
   * @return The corresponding automation app name if present
   * @throws SQLException If the database query failed
   */
  public Optional<String> getAutomationAppNameByID(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppNameByID");
    setUuid(s, 1, id);

    // The result set is closed on every path. Only the first row is read, and a missing ID gives
    // an empty Optional.
    try (ResultSet results = s.executeQuery()) {
      if (!results.next()) {
        // no automation app with this ID
        return Optional.empty();
      }
      // NOTE: The result index must be 1 !!!
      return Optional.of(results.getString(1));
    }
  }

  /**
  * Deletes an existing automation app
  *
  * @param id The ID of the automation app to delete
  * @return <code>true</code> if the automation app was deleted, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppByID(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppByID");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Inserts the automation app parameter.
  *
  * @param automationAppID The ID of the automation app
  * @param name The parameter name
  * @param value The parameter value
  * @param showInApp Should the parameter be shown in the automation app
  * @return <code>true</code> if the parameter was inserted, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean insertAutomationAppParam(UUID automationAppID, String name, String value, boolean showInApp)
      throws SQLException {

    PreparedStatement s = getClearStatement("insertAutomationAppParam");
    setUuid(s, 1, automationAppID);
    s.setString(2, name);
    s.setString(3, value);
    s.setBoolean(4, showInApp);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Deletes the automation app parameters.
  *
  * @param automationAppID The ID of the automation app
  * @return <code>true</code> if one or more parameters were deleted, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppParams(UUID automationAppID) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppParams");
    setUuid(s, 1, automationAppID);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Gets the automation app parameters.
  *
  * @param automationAppID The ID of the automation app
  * @return The parameters of the automation app if any
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppParams(UUID automationAppID) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppParams");
    setUuid(s, 1, automationAppID);

    return s.executeQuery();
  }

  /**
  * Get an automation app icon by its app id.
  *
  * @param id The ID of the automation app
  * @return The icon of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppIcon(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppIcon");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app icon
  *
  * @param id The ID of the automation app to update
  * @param icon The new icon
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppIcon(UUID id, byte[] icon) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppIcon");
    // The image bytes are bound first and the app ID second, to match the statement's
    // SET-then-WHERE order.
    s.setBytes(1, icon);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app icon
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppIcon(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppIcon");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app heading image by its app id.
  *
  * @param id The ID of the automation app
  * @return The heading image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppHeadingImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppHeadingImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app heading image
  *
  * @param id The ID of the automation app to update
  * @param headingImage The new heading image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppHeadingImage(UUID id, byte[] headingImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppHeadingImage");
    s.setBytes(1, headingImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app heading image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppHeadingImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppHeadingImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app banner image by its app id.
  *
  * @param id The ID of the automation app
  * @return The banner image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppBannerImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app banner image
  *
  * @param id The ID of the automation app to update
  * @param bannerImage The new banner image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppBannerImage(UUID id, byte[] bannerImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppBannerImage");
    s.setBytes(1, bannerImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app banner image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppBannerImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app footer image by its app id.
  *
  * @param id The ID of the automation app
  * @return The footer image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppFooterImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppFooterImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app footer image
  *
  * @param id The ID of the automation app to update
  * @param footerImage The new footer image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppFooterImage(UUID id, byte[] footerImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppFooterImage");
    s.setBytes(1, footerImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app footer image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppFooterImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppFooterImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Get an automation app footer banner image by its app id.
  *
  * @param id The ID of the automation app
  * @return The footer banner image of the automation app if present
  * @throws SQLException If the database query failed
  */
  public ResultSet getAutomationAppFooterBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationAppFooterBannerImage");
    setUuid(s, 1, id);

    return s.executeQuery();
  }

  /**
  * Updates an automation app footer banner image
  *
  * @param id The ID of the automation app to update
  * @param footerBannerImage The new footer banner image
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean updateAutomationAppFooterBannerImage(UUID id, byte[] footerBannerImage) throws SQLException {

    PreparedStatement s = getClearStatement("updateAutomationAppFooterBannerImage");
    s.setBytes(1, footerBannerImage);
    setUuid(s, 2, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Clear an automation app footer banner image
  *
  * @param id The ID of the automation app to update
  * @return <code>true</code> if the automation app was updated, false otherwise
  * @throws SQLException If the database query failed
  */
  public boolean deleteAutomationAppFooterBannerImage(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("deleteAutomationAppFooterBannerImage");
    setUuid(s, 1, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
  * Gets the stored tokens of every automation app
  *
  * @return Result set containing the tokens of all automation apps
  * @throws SQLException If the database query failed
  */
  public ResultSet getAllAutomationAppsTokens() throws SQLException {

    PreparedStatement s = getClearStatement("getAllAutomationAppsTokens");

    return s.executeQuery();
  }

  /**********************************************************************************************************************************
  * FME Server job stat management methods
  **********************************************************************************************************************************/

  /**
  * Get the current and stored job stat by its stat type
  *
  * @param statType The stat type expected to find
  * @return The expected stored job stat
  * @throws SQLException If the database query failed
  */
  public ResultSet getJobStatByType(JobStatType statType) throws SQLException {

    PreparedStatement s = getClearStatement("getJobStatByType");
    s.setInt(1, statType.getStatType());

    return s.executeQuery();
  }

  /**
   * Update a job stat by its stat type
   *
   * @param statDate The date when the stat was captured
   * @param jobStat The encoded value of the stat
   * @param statType The job stat type to update
   * @param statUUID The randomly generated UUID used to encode the stat
   * @return <code>true</code> if the stat was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  public boolean updateJobStatByType(Date statDate, String jobStat, JobStatType statType, String statUUID) throws SQLException {

    PreparedStatement s = getClearStatement("updateJobStatByType");

    setTimestamp(s, 1, statDate);
    s.setString(2,  jobStat);
    s.setString(3,  statUUID);
    s.setInt(4,  statType.getStatType());

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Add a new job stat metrics
   *
   * @param statType The job stat type to add
   * @param newStat The new job stat to be persisted
   * @throws SQLException If the database query failed
   */
  public void addJobStat(JobStatType statType, String newStat) throws SQLException {

    String uuid = generateUUID();

    try {
      // The stat is encoded with a fresh UUID before it is stored. An encoding failure is passed
      // on as an SQLException so callers deal with a single exception type.
      addJobStat(statType, new Date(), FMEStatUtils.encodeStat(newStat, uuid), uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Add a new job stat metrics
   *
   * @param statType The job stat type to add
   * @param statDate The date when stat was added
   * @param jobStat The encoded value of the stat
   * @param statUUID The randomly generated UUID used to encode the stat
   * @return <code>true</code> if the stat was added, false otherwise
   * @throws SQLException If the database query failed
   */
  private boolean addJobStat(JobStatType statType, Date statDate, String jobStat, String statUUID) throws SQLException {

    PreparedStatement s = getClearStatement("addJobStat");
    s.setInt(1, statType.getStatType());
    setTimestamp(s, 2, statDate);
    s.setString(3,  jobStat);
    s.setString(4,  statUUID);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Indicates whether PAYG authorization is enable or Fixed Priced
   *
   * @return <code> TRUE </code> indicate PAYG licensing enabled
   * @throws SQLException If the database query failed
   */
  public boolean isPAYGLicenseEnabled() throws SQLException {
    // Any stored value other than a case-insensitive "true", including a missing value, reads as
    // disabled.
    return Boolean.parseBoolean(getConfigValue("license_payg_is_enabled"));
  }

  /**
   * Indicates whether the Server continue to accept and run jobs if no credits left
   *
   * @return <code> TRUE </code> indicate Server will accept job
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public boolean allowNegativeCredit() throws SQLException, FMEServerException {
    return getBooleanJobStat(JobStatType.ALLOWNEGATIVECREDIT);
  }

  /**
   * Indicates whether the Server is in online mode or offline mode
   * @return <code> TRUE </code> indicate Server is in online mode
   * @throws SQLException
   * @throws FMEServerException
   */
  public boolean isOnlineMode() throws SQLException, FMEServerException {
    return getBooleanJobStat(JobStatType.ONLINEMODE);
  }

  /**
   * Get the expired date if in offline mode
   * @return The date is expected when the offline credit will be expired
   * @throws SQLException
   */
  public String getExpiryDate() throws SQLException {
    return getStringJobStat(JobStatType.EXPIRYDATE);
  }

  /**
   * Get the max number of dynamic engine allowed
   *
   * @return The max number of dynamic engine allowed
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public int getMaxNumberDynamicEngines() throws SQLException, FMEServerException {
    return getIntJobStat(JobStatType.MAXNUMENGINES);
  }

  /**
   * Get the time precision in seconds.
   *
   * @return The time precision in seconds
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public long getTimePrecision() throws SQLException, FMEServerException {
    return getLongJobStat(JobStatType.TIMEPRECISION);
  }

  /**
   * Get the remaining balance of credits
   *
   * @return The number of credits left in the account
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public long getCreditsRemaining() throws SQLException, FMEServerException {
    long totalCreditsAvailable = getLongJobStat(JobStatType.AVAILABLE_CREDITS);
    // Online mode subtracts only the credits used since the last sync (the delta), while offline
    // mode subtracts the total used. For example, 1000 available with 250 delta used leaves 750.
    long deltaCreditsUsed = isOnlineMode() ? getLongJobStat(JobStatType.DELTA_CREDITSUSED) : getLongJobStat(JobStatType.TOTAL_CREDITSUSED);

    // The result can go below zero. Whether jobs may still run then is governed separately by the
    // negative-credit stat.
    return totalCreditsAvailable - deltaCreditsUsed;
  }

  /**
  * Gets the number of dynamic engines available on the server
  *
  * @return The number of dynamic engines available on the server
  * @throws SQLException If the database query failed
  */
  public long getNumDynamicEnginesAlive() throws SQLException {
    long numDynamicEngines = 0;

    // Only the first column of the first row is read. If there is no row, the count stays 0.
    try (ResultSet rs = getNumDynamicEngines()) {
      if(rs.next()) {
        numDynamicEngines = rs.getInt(1);
      }
    }

    return numDynamicEngines;
  }

  /**
   * Gets the long value job stat of the given job stat type.
   *
   * @param type The stat type to get the correct stat from the job stats table
   * @return The long value associated with the job stat
   * @throws SQLException If the database query failed
   * @throws FMEServerException If the job stat value could not be converted to long
   */
  public long getLongJobStat(JobStatType type) throws SQLException, FMEServerException {
    try {
      // Decoded text that is not a plain base-10 long, including an empty string, turns into an
      // FMEServerException rather than an SQLException.
      return Long.parseLong(getStringJobStat(type));
    } catch (NumberFormatException e) {
      throw new FMEServerException(e.getLocalizedMessage());
    }
  }

  /**
   * Gets the int value job stat of the given job stat type.
   *
   * @param type
   *            The stat type of the stat whose value is to be retrieved from
   *            the job stats table
   * @return Returns the int value associated with the job stat
   * @throws SQLException
   *             If the database query failed
   * @throws FMEServerException
   *             If the job stat value could not be converted to int
   */
  public int getIntJobStat(JobStatType type) throws SQLException, FMEServerException {
    try {
      return Integer.parseInt(getStringJobStat(type));
    } catch (NumberFormatException e) {
      throw new FMEServerException(e);
    }
  }

  /**
   * Gets the boolean value job stat of the given job stat type.
   *
   * @param type
   *            The stat type of the stat whose value is to be retrieved from
   *            the job stats table
   * @return Returns the boolean value associated with the job stat
   * @throws SQLException
   *             If the database query failed
   * @throws FMEServerException
   *             If the job stat value could not be converted to boolean
   */
  public boolean getBooleanJobStat(JobStatType type) throws SQLException, FMEServerException {
    // Boolean.parseBoolean never throws. Any text other than a case-insensitive "true" reads as
    // false, so this catch never fires.
    try {
      return Boolean.parseBoolean(getStringJobStat(type));
    } catch (NumberFormatException e) {
      throw new FMEServerException(e);
    }
  }

  /**
   * Gets the String value job stat of the given job stat type.
   *
   * @param type
   *            The stat type of the stat whose value is to be retrieved from
   *            the job stats table
   * @return Returns the String value associated with the job stat
   * @throws SQLException
   *             If the database query failed
   */
  private String getStringJobStat(JobStatType type) throws SQLException {
    try (ResultSet rs = getJobStatByType(type)) {
      if (rs.next()) {
        try {
          // Column 3 holds the encoded stat and column 4 holds the per-row UUID it was encoded
          // with. Both must come from the same row for decoding to succeed.
          return FMEStatUtils.decodeStat(rs.getString(3), rs.getString(4));
        } catch (FMEServerException e) {
          throw new SQLException(e);
        }
      } else {
        // A missing row is reported as an SQLException rather than a default value. Every typed
        // getter built on this one therefore fails until the stat row has been added.
        throw new SQLException("Key not found in job stat table: " + type);
      }
    }
  }

  /**
   * Adds the given amount to the stat of the specified stat type and returns the updated stat
   *
   * @param statType The stat type of the stat to be incremented
   * @param newStat The amount to add to the current stat
   * @return The updated stat value
   * @throws SQLException If the database query failed
   * @throws FMEServerException
   */
  public long incrementJobStat(JobStatType statType, long newStat) throws SQLException, FMEServerException {
    // The read and the write are separate statements with nothing tying them together. Two callers
    // incrementing the same stat at once can each read the same current value, and one increment
    // is then lost.
    long currentStat = getLongJobStat(statType);
    // Long addition that goes past Long.MAX_VALUE wraps around to a negative number without an
    // error.
    long updateStat = currentStat + newStat;

    // Every write gets a new UUID, and the value is encoded with it. The UUID is stored alongside
    // the value so the two stay paired for decoding.
    String uuid = generateUUID();

    updateJobStatByType(new Date(), FMEStatUtils.encodeStat(String.valueOf(updateStat), uuid), statType, uuid);

    return updateStat;
  }

  /**
   * Sets the job stat of the given job stat type to the provided long value
   *
   * @param type
   *            The stat type of the stat whose value is to be set
   * @param newStat
   *            The long value to be stored
   * @throws SQLException
   *             If the database query failed
   */
  public void setJobStat(JobStatType type, long newStat) throws SQLException {
    setJobStat(type, String.valueOf(newStat));
  }

  /**
   * Sets the boolean job stat of the given job stat type to the provided
   * boolean value
   *
   * @param type
   *            The stat type of the stat whose value is to be set
   * @param newStat
   *            The boolean value to be stored
   * @throws SQLException
   *             If the database query failed
   */
  public void setJobStat(JobStatType type, boolean newStat) throws SQLException {
    setJobStat(type, String.valueOf(newStat));
  }

  /**
   * Sets a String value of the stat of the specified stat type
   *
   * @param type
   *            The stat type of the stat whose value is to be set
   * @param newStat The new stat value to be stored
   * @throws SQLException If the database query failed
   */
  public void setJobStat(JobStatType type, String newStat) throws SQLException {
    String uuid = generateUUID();

    try {
      updateJobStatByType(new Date(), FMEStatUtils.encodeStat(newStat, uuid), type, uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Generates a random UUID without dashes
   *
   * @return The secret ID used for encryption and decryption
   */
  private String generateUUID() {
    // Removing the dashes leaves 32 hexadecimal characters. This is the per-row key that is handed
    // to the stat encoder and stored next to the value.
    return UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * Disables the PAYG licensing
   *
   * @throws SQLException If the database query failed
   */
  public void disablePAYGLicense() throws SQLException {
    boolean isPAYGEnabled = false;
    updateConfig("license_payg_is_enabled", String.valueOf(isPAYGEnabled));
  }

  /**
   * Gets a result set containing grouped quantities (by source type) of snapshot jobs.
   *
   * @return ResultSet containing the source types of the snapshot jobs run and the quantities of each.
   * @throws SQLException If a database error occurred.
   */
  public ResultSet getSnapshotJobCountsGroupedBySourceType() throws SQLException {

    PreparedStatement s = getClearStatement("getSnapshotJobCountsGroupedBySourceType");

    return s.executeQuery();
  }

  /**
   * Clears the snapshot job counts.
   *
   * @return <code>true</code> if there are database table rows removed; <code>false</code> otherwise.
   * @throws SQLException If a database error occurred.
   */
  public boolean clearSnapshotJobCounts() throws SQLException {

    PreparedStatement s = getClearStatement("clearSnapshotJobCounts");

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Increments the successful snapshot job count.
   *
   * @param sourceType The type of source that was used by the job.
   * @throws SQLException If a database error occurred.
   */
  public void incrementSnapshotSuccessJobCount(final String sourceType) throws SQLException {
    incrementSnapshotJobCount("incrementSnapshotSuccessJobCount", sourceType);
  }

  /**
   * Increments the failure snapshot job count.
   *
   * @param sourceType The type of source that was used by the job.
   * @throws SQLException If a database error occurred.
   */
  public void incrementSnapshotFailureJobCount(final String sourceType) throws SQLException {
    incrementSnapshotJobCount("incrementSnapshotFailureJobCount", sourceType);
  }

  /**
   * Increments a snapshot job count.
   *
   * @param keyword    The keyword for dynamic SQL statement that is used for method.
   * @param sourceType The type of source that was used by the job.
   * @throws SQLException If a database error occurred.
   */
  private void incrementSnapshotJobCount(final String keyword, final String sourceType) throws SQLException {
    // The filter depends on the source type and on the database type, so each distinct filter gets
    // its own derived statement keyword.
    final StatementComponents components = JobCountsSnapshotFilterUtil.buildFilteredStatement(keyword, sourceType, fmeDBConnection_.getType());
    // The filtered statement is built from the dynamic template and registered under the derived
    // keyword only the first time it is used. Later calls reuse the registered statement.
    if (!fmeDBConnection_.preparedStatementExists(components.keyword)) {
      // Build and register the filtered statement on first use
      final var dynamicStatement = fmeDBConnection_.getDynamicStatement(keyword).replaceWhereClause(components.where);
      fmeDBConnection_.addPreparedStatement(components.keyword, dynamicStatement.getStatement());
    }

    // Passing -1 for both the start and the count means no paging is applied. Only the filter
    // parameters are bound.
    final PreparedStatement s = getLimitPreparedStatement(components.keyword, -1, -1, components.parameters);
    // The number of updated rows is ignored, so an increment that matches no row fails silently.
    s.executeUpdate();
  }

  /**
   * Get the stored client session property to return to server client.
   *
   * @param propType
   *     The prop type to get the correct property
   * @return The data requested from stored client session property
   * @throws SQLException If the database query failed
   */
  public ResultSet getClientSessionPropByType(ClientSessionPropType propType) throws SQLException {
    PreparedStatement s = getClearStatement("getClientSessionPropByType");
    s.setInt(1, propType.getPropType());

    return s.executeQuery();
  }

  /**
   * Update a client session property by its prop type
   *
   * @param propDate
   *     The date when client session property was captured
   * @param propStat
   *     The value of the prop
   * @param propType
   *     The client session property type to update
   * @param propUUID
   *     The randomly generated UUID used to encode the prop
   * @return <code>true</code> if client session prop stat was updated, false otherwise
   * @throws SQLException If the database query failed
   */
  private boolean updateClientSessionPropByType(Date propDate, String propStat, ClientSessionPropType propType, String propUUID) throws SQLException {
    PreparedStatement s = getClearStatement("updateClientSessionPropByType");

    setTimestamp(s, 1, propDate);
    s.setString(2, propStat);
    s.setString(3, propUUID);
    s.setInt(4, propType.getPropType());

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Add a new client session property metrics
   *
   * @param propType The client session property type to add
   * @param propStat The new client session prop stat to be persisted
   * @throws SQLException If the database query failed
   */
  public void addClientSessionProp(ClientSessionPropType propType, String propStat) throws SQLException {
    String uuid = generateUUID();

    try {
      addClientSessionProp(propType, new Date(), FMEStatUtils.encodeStat(propStat, uuid), uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Add a new client session property metrics
   *
   * @param propType
   *     The client session property type to add
   * @param propDate
   *     The date when client session property was added
   * @param propStat
   *     The value of stat
   * @param propUUID
   *     The randomly generated UUID used to encode the prop
   * @return <code>true</code> if the property was added, false otherwise
   * @throws SQLException If the database query failed
   */
  private boolean addClientSessionProp(ClientSessionPropType propType, Date propDate, String propStat, String propUUID) throws SQLException {
    PreparedStatement s = getClearStatement("addClientSessionProp");
    s.setInt(1, propType.getPropType());
    setTimestamp(s, 2, propDate);
    s.setString(3, propStat);
    s.setString(4, propUUID);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Update the numeric property.
   *
   * @param newProp The new property value as int.
   * @throws SQLException If the update failed.
   */
  public void setClientSessionProp(ClientSessionPropType statType, int newProp) throws SQLException {
    setClientSessionProp(statType, String.valueOf(newProp));
  }

  /**
   * Update the string property.
   *
   * @param newProp The new property value as string.
   * @throws SQLException If the update failed.
   */
  public void setClientSessionProp(ClientSessionPropType statType, String newProp) throws SQLException {
    String uuid = generateUUID();

    try {
      // Client session properties are encoded and stored the same way as job stats: a fresh UUID
      // is created per write and saved with the value.
      updateClientSessionPropByType(new Date(), FMEStatUtils.encodeStat(newProp, uuid), statType, uuid);
    } catch (FMEServerException e) {
      throw new SQLException(e);
    }
  }

  /**
   * Update the key-value property.
   *
   * @param props The new property values.
   * @throws SQLException If the update failed.
   */
  public void setClientSessionProp(ClientSessionPropType propType, Map<String, String> props) throws SQLException {
    // Make it a json object
    JSONObject jsonProps = new JSONObject();
    // Keys are copied one at a time into a JSON object. A key that appears again would replace the
    // earlier value, and the stored value is the JSON text.
    for (Map.Entry<String, String> prop : props.entrySet()) {
      jsonProps.put(prop.getKey(), prop.getValue());
    }

    setClientSessionProp(propType, jsonProps.toString());
  }

  /**
   * Enables the PAYG licensing
   *
   * @throws SQLException If the database query failed
   */
  public void enablePAYGLicense() throws SQLException {
    boolean isPAYGEnabled = true;
    updateConfig("license_payg_is_enabled", String.valueOf(isPAYGEnabled));
  }

  /**
   * Returns a stream from the database
   *
   * @param id The ID of the requested stream
   * @returns The requested stream details, if exists
   */
  public Optional<IFMEStream> getStream(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getStream");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      // IDs are expected to be unique. Only the first row is read, and a missing row gives an
      // empty Optional.
      var hasResult = results.next();
      if(!hasResult) {
        return Optional.empty();
      }
      return Optional.of(getStreamHelper(results));
    }
  }

  /**
   * Get all stream's rebalancing info contained within a range
   *
   * @return List containing streams rebalancing infos
   */
  public List<FMEStreamRebalanceInfo> getAllStreamRebalanceInfo(long startIdx, long numResults) throws SQLException  {
    // A request for zero results returns at once without touching the database.
    if(numResults == 0L) {
      return Collections.emptyList();
    }

    PreparedStatement s = getLimitPreparedStatement("getAllStreamsWithEngineCount", startIdx, numResults);

    try (ResultSet results = s.executeQuery()) {
      var streamRebalanceInfo = new ArrayList<FMEStreamRebalanceInfo>();
      while(results.next()) {
        streamRebalanceInfo.add(getStreamRebalanceInfoHelper(results));
      }
      return streamRebalanceInfo;
    }
  }

  /**
   * Get the number of streams available
   *
   * @return The number of streams
   */
  public long getNumStreams() throws SQLException {
    PreparedStatement s = getClearStatement("getStreamsCountAll");

    try (ResultSet results = s.executeQuery()) {
      // Returns -1 when the count query yields no row. This keeps "no answer" distinct from zero
      // streams.
      return results.next() ? results.getLong(1) : -1L;
    }
  }

  /**
   * Maps one row to a stream by column position, not by name. Every query whose rows come here
   * must select id, tag id, name, description, last updated user, created, updated, owner, owner
   * ID, enabled, transformation request, tag name and state as columns 1 to 13, in exactly that
   * order.
   */
  private IFMEStream getStreamHelper(ResultSet results) throws SQLException {
    var id = getUuid(results, 1);
    var tagId = results.getLong(2);
    var name = results.getString(3);
    var description = results.getString(4);
    var lastUpdatedUserID = getUuid(results, 5);
    var created = results.getTimestamp(6);
    var updated = results.getTimestamp(7);
    var owner = results.getString(8);
    var ownerID = getUuid(results, 9);
    var enabled = results.getBoolean(10);
    var transformationRequestXml = results.getString(11);
    var tagName = results.getString(12);
    // The state is stored as an integer and mapped back through the stream state enum, so the
    // stored numbers must stay in step with what fromInteger accepts.
    var state = IFMEStream.FMEStreamState.fromInteger(results.getInt(13));
    return new FMEStream(id, name, created, updated, enabled, state, description, lastUpdatedUserID, transformationRequestXml,
        tagId, tagName, ownerID, owner);
  }

  /**
   * Builds the stream from columns 1 to 13, then reads the engine count from column 14, so the
   * query behind the rebalance listing must return the same first 13 columns as the plain stream
   * queries, in the same order.
   */
  private FMEStreamRebalanceInfo getStreamRebalanceInfoHelper(ResultSet results) throws SQLException {
    IFMEStream stream = getStreamHelper(results);
    long engineCount = results.getLong(14);
    return new FMEStreamRebalanceInfo(stream, engineCount, stream.getQueueName());
  }

  /**
   * Returns a list of streams from the database.
   *
   * @param identity Identity associated with the stream
   * @param offset Number of items to skip before taking
   * @param limit Number of items to return
   * @returns The requested list of streams
   */
  public List<IFMEStream> getStreams(IFMEIdentity identity, long offset, long limit) throws SQLException {
    // A limit of zero returns an empty list without running the query.
    if(limit == 0L) {
      return Collections.emptyList();
    }

    // The identity is passed along to build the where clause, so which streams come back depends
    // on the caller's identity.
    PreparedStatement s = getWhereStatement("getStreams", offset, limit, identity);

    try (ResultSet results = s.executeQuery()) {
      var streams = new ArrayList<IFMEStream>();
      while(results.next()) {
        streams.add(getStreamHelper(results));
      }

      return streams;
    }
  }

  /**
   * Inserts a new stream into the database
   *
   * @param id Stream ID
   * @param tagId Tag ID
   * @param name Stream name
   * @param created Creation date
   * @param updated Last update date
   * @param isEnabled Stream enabled
   * @param description Stream description
   * @param lastUpdatedUserID Last updated user ID
   * @param transformationRequest Stream transformation request
   */
  public void insertStream(UUID id, long tagId, String name, Date created, Date updated, boolean isEnabled, String description, UUID lastUpdatedUserID, String transformationRequest) throws SQLException {
    PreparedStatement s = getClearStatement("insertStream");
    setUuid(s, 1, id);
    // The stream ID is bound twice: once as a UUID at parameter 1 and again as its string form at
    // parameter 2. The insert statement expects both forms.
    s.setString(2, id.toString());
    s.setLong(3, tagId);
    s.setString(4, name);
    setTimestamp(s, 5, created);
    setTimestamp(s, 6, updated);
    s.setBoolean(7, isEnabled);
    s.setString(8, description);
    setUuid(s, 9, lastUpdatedUserID);
    s.setString(10, transformationRequest);

    s.executeUpdate();
  }

  /**
   * Updates an existing stream
   *
   * @param id Stream ID
   * @param name Stream name
   * @param updated Last updated date
   * @param isEnabled Stream enabled
   * @param description Stream description
   * @param lastUpdatedUserID Last updated user ID
   * @param transformationRequest Stream transformation request
   * @return <code>true</code> if a stream was updated, <code>false</code> otherwise
   */
  public boolean updateStream(UUID id, String name, Date updated, boolean isEnabled, String description, UUID lastUpdatedUserID, String transformationRequest) throws SQLException {
    PreparedStatement s = getClearStatement("updateStream");
    s.setString(1, name);
    setTimestamp(s, 2, updated);
    s.setBoolean(3, isEnabled);
    s.setString(4, description);
    setUuid(s, 5, lastUpdatedUserID);
    // The transformation request is bound twice, to parameters 6 and 7, so the update statement
    // uses it in two places. Dropping either binding shifts the stream ID into the wrong slot.
    s.setString(6, transformationRequest);
    s.setString(7, transformationRequest);
    setUuid(s, 8, id);

    return intToBoolean(s.executeUpdate());
  }

  /**
   * Updates a stream to be in sync
   *
   * @param id Stream ID
   * @param lastKnownUpdate The server's last known update time for the stream
   * @return <code>true</code> if a stream was updated, <code>false</code> otherwise
   */
  public boolean updateStreamToInSync(UUID id, Date lastKnownUpdate) throws SQLException {
    PreparedStatement s = getClearStatement("updateStreamToInSync");
    setUuid(s, 1, id);
    setTimestamp(s, 2, lastKnownUpdate);

    return intToBoolean(s.executeUpdate());
  }
}
