package COM.elrolix.fmeserver.database;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.automation.FMEAutomationLink;
import COM.elrolix.fmeserver.api.automation.FMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.FMEAutomationPort;
import COM.elrolix.fmeserver.api.automation.FMERetryPolicy;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationLink;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationNode;
import COM.elrolix.fmeserver.api.automation.IFMEAutomationPort;
import COM.elrolix.fmeserver.api.automation.IFMERetryPolicy;
import COM.elrolix.fmeserver.api.configuration.FMEPasswordExpirationConfig;
import COM.elrolix.fmeserver.api.configuration.FMEPasswordReuseCheckConfig;
import COM.elrolix.fmeserver.api.configuration.FMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.FMEProxyCredentials;
import COM.elrolix.fmeserver.api.configuration.IFMEPasswordExpirationConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEPasswordReuseCheckConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyConfig;
import COM.elrolix.fmeserver.api.configuration.IFMEProxyCredentials;
import COM.elrolix.fmeserver.encryption.FMEEncryptionKeys;
import COM.elrolix.fmeserver.encryption.IFMEEncryptionKeyAccessorDB;
import COM.elrolix.fmeserver.encryption.transmission.FMETransmissionEncryptionKeys;
import COM.elrolix.fmeserver.encryption.transmission.IFMETransmissionEncryptionKeyAccessorDB;
import COM.elrolix.fmeserver.security.FMEEncryption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class FMEServerDBAccess implements IFMEServerDBConstants {

  /*******************************************************************************************************************
   * Configuration Properties
   ******************************************************************************************************************/

  public boolean addConfig(String key, String val) throws SQLException {
    PreparedStatement s = getClearStatement("addConfig");
    s.setString(1, key);
    s.setString(2, val);

    return intToBoolean(s.executeUpdate());
  }

  public boolean deleteConfig(String key) throws SQLException {
    PreparedStatement s = getClearStatement("removeConfig");
    s.setString(1, key);

    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getAllConfigProps() throws SQLException {
    PreparedStatement s = getClearStatement("getAllConfigProps");
    return s.executeQuery();
  }

  public ResultSet getConfigProp(String key) throws SQLException {
    PreparedStatement s = getClearStatement("getConfigProp");
    s.setString(1, key);
    return s.executeQuery();
  }

  public boolean updateConfigProp(String key, String val) throws SQLException {
    PreparedStatement s = getClearStatement("updateConfigProp");
    s.setString(1, val);
    s.setString(2, key);

    return intToBoolean(s.executeUpdate());
  }

  public ResultSet getConfigPropPasswordRules() throws SQLException {
    PreparedStatement s = getClearStatement("getConfigPropPasswordRules");
    return s.executeQuery();
  }

  /**
   * Returns "" both when the key has no row and when its value is SQL NULL, so callers cannot tell
   * the two apart; the value is read from column 2.
   */
  public String getConfigPropHelper(String key) throws SQLException {
    try (ResultSet results = getConfigProp(key)) {
      if (!results.next()) {
        return "";
      }
      String val = results.getString(2);
      return val == null ? "" : val;
    }
  }

  // Services

  /**
   * Get the configured encryption keys through the given accessor.
   */
  public FMEEncryptionKeys getEncryptionKeys(IFMEEncryptionKeyAccessorDB keyAccessor) throws SQLException, FMEServerException {
    return keyAccessor.getEncryptionKeys(this);
  }

  public FMETransmissionEncryptionKeys getTransmissionEncryptionKeys(IFMETransmissionEncryptionKeyAccessorDB keyAccessor)
      throws SQLException {
    return keyAccessor.getTransmissionEncryptionKeys(this);
  }

  public IFMEEncryptionKeyAccessorDB.LazyLoad<FMEEncryptionKeys> lazyLoadEncryptionKeys(IFMEEncryptionKeyAccessorDB keyAccessor) {
    return keyAccessor.lazyLoadEncryptionKeys(this);
  }

  private IFMEProxyConfig getProxyConfig(String password) throws SQLException {
    String prop = getConfigPropHelper("PROXY_IS_ENABLED");
    // An absent property reads as "", which counts as disabled; any value other than a
    // case-insensitive "true" also counts as disabled.
    boolean isProxyEnabled = !prop.isEmpty() && Boolean.parseBoolean(prop);
    String host = getConfigPropHelper("PROXY_HOST");
    String nonProxyHostsProp = getConfigPropHelper("PROXY_BYPASS_HOSTS");
    // Bypass hosts are stored as one pipe-separated string, e.g. "a.local|b.local" gives two
    // entries; the pipe is escaped because split takes a regex.
    List<String> nonProxyHosts = StringUtils.isEmpty(nonProxyHostsProp) ? Collections.emptyList() : Arrays.asList(nonProxyHostsProp.split("\\|"));
    prop = getConfigPropHelper("PROXY_PORT");
    int port;
    try {
      // A missing or non-numeric PROXY_PORT falls back to 8080; a numeric but out-of-range value
      // such as "70000" is passed through unchanged.
      port = prop.isEmpty() ? 8080 : Integer.parseInt(prop);
    } catch (NumberFormatException e) {
      port = 8080;
    }
    String scheme = getConfigPropHelper("PROXY_SCHEME");
    prop = getConfigPropHelper("PROXY_REQUIRES_AUTHENTICATION");
    boolean requiresAuthentication = !prop.isEmpty() && Boolean.parseBoolean(prop);
    String userName = getConfigPropHelper("PROXY_AUTHENTICATION_USERNAME");

    prop = getConfigPropHelper("PROXY_AUTHENTICATION_METHOD");
    // valueOf throws IllegalArgumentException for any stored text that is not exactly an
    // AuthenticationMethod constant name; only an empty value falls back to BASIC.
    IFMEProxyCredentials.AuthenticationMethod authenticationMethod = IFMEProxyCredentials.AuthenticationMethod
        .valueOf(prop.isEmpty() ? "BASIC" : prop);

    return new FMEProxyConfig(isProxyEnabled, host, nonProxyHosts, port, scheme, requiresAuthentication,
        new FMEProxyCredentials(userName, password, authenticationMethod));
  }

  public IFMEProxyConfig getProxyConfig(IFMEEncryptionKeyAccessorDB keyAccessor) throws SQLException, FMEServerException {
    return getProxyConfig(getEncryptionKeys(keyAccessor));
  }

  public IFMEProxyConfig getProxyConfig(FMEEncryptionKeys encryptionKeys) throws SQLException, FMEServerException {
    // The stored proxy password is AES-encrypted; this overload returns it decrypted, while
    // getProxyConfigWithEncryptedCredentials passes the stored text through as is.
    String password = encryptionKeys.aesDecrypt(getConfigPropHelper("PROXY_AUTHENTICATION_PASSWORD"));
    return getProxyConfig(password);
  }

  public IFMEProxyConfig getProxyConfigWithEncryptedCredentials() throws SQLException {
    String password = getConfigPropHelper("PROXY_AUTHENTICATION_PASSWORD");
    return getProxyConfig(password);
  }

  public IFMEPasswordExpirationConfig getPasswordExpirationConfig() throws SQLException {
    boolean isEnabled = Boolean.parseBoolean(getConfigPropHelper("PASSWORD_EXPIRATION_ENABLED"));
    // Long.parseLong has no fallback, so a missing property (read as "") throws
    // NumberFormatException instead of falling back to a default.
    long daysUntilExpiration = Long.parseLong(getConfigPropHelper("DAYS_UNTIL_PASSWORD_EXPIRATION"));
    return new FMEPasswordExpirationConfig(isEnabled, daysUntilExpiration);
  }

  public void addDefaultSAMLConfig() throws SQLException {
    PreparedStatement s = getClearStatement("insertSAMLConfig");
    // Fixed UUIDs give the default SAML configuration a known identity; the byte and string
    // columns start empty and the booleans set default flags.
    setUuid(s, 1, UUID.fromString("a6d860a3-5e3e-4f3d-84a7-5d317f5969fb"));
    s.setString(2, "fmeserver");
    s.setBoolean(3, false);
    s.setBytes(4, new byte[0]);
    s.setBytes(5, new byte[0]);
    s.setBoolean(6, true);
    s.setBytes(7, new byte[0]);
    s.setString(8, "");
    s.setString(9, "");
    s.setBytes(10, new byte[0]);
    s.setBoolean(11, true);
    s.setString(12, "");
    s.setString(13, "");
    s.setString(14, "");
    s.setString(15, "");
    s.setString(16, "");
    s.setBoolean(17, false);
    // The current time is recorded as the row's timestamp when the default is inserted.
    setTimestamp(s, 18, new Date());
    setUuid(s, 19, UUID.fromString("8ee47b5c-ee0c-4bd3-8f78-cd26e319d038"));

    s.executeUpdate();
  }

  public IFMEPasswordReuseCheckConfig getPasswordReuseCheckConfig() throws SQLException {
    boolean isEnabled = Boolean.parseBoolean(getConfigPropHelper("PASSWORD_REUSE_CHECK_ENABLED"));
    // Integer.parseInt has no fallback here, so an empty or non-numeric
    // NUM_PASSWORDS_INELIGIBLE_FOR_REUSE throws NumberFormatException, unlike the port handling in
    // getProxyConfig.
    int numPasswordsIneligibleForReuse =
        Integer.parseInt(getConfigPropHelper("NUM_PASSWORDS_INELIGIBLE_FOR_REUSE"));

    return new FMEPasswordReuseCheckConfig(isEnabled, numPasswordsIneligibleForReuse);
  }

  /**
   * Get node ports for all nodes associated with a given automation ID.
   *
   * @return A mapping from node IDs to their associated ports. For each Nodeport, we store the node ID to which it belongs, the port's ID, and its
   * name.
   */
  private Map<UUID, Map<UUID, String>> getNodePorts(UUID id) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationCanvasNodePortsById");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      Map<UUID, Map<UUID, String>> nodeIdToPorts = new HashMap<>();
      while (results.next()) {
        UUID nodeId = getUuid(results, 1);
        UUID portId = getUuid(results, 2);
        String portName = results.getString(3);

        Map<UUID, String> ports = nodeIdToPorts.computeIfAbsent(nodeId, k -> new HashMap<>());
        ports.put(portId, portName);
      }
      return nodeIdToPorts;
    }
  }

  /**
   * Get all ports for a specific node.
   *
   * @return All of the given node's ports.
   */
  public List<IFMEAutomationPort> getAutomationCanvasPorts(UUID id, UUID nodeId) throws SQLException {

    PreparedStatement s = getClearStatement("getAutomationCanvasNodePortsByNodeId");
    setUuid(s, 1, id);
    setUuid(s, 2, nodeId);

    try (ResultSet results = s.executeQuery()) {
      List<IFMEAutomationPort> ports = new ArrayList<>();
      while (results.next()) {
        UUID portId = getUuid(results, 1);
        String name = results.getString(2);
        ports.add(new FMEAutomationPort(portId, name));
      }
      return ports;
    }
  }

  /*
   * Used to collate rows retrieved by the "getAutomationCanvasParametersById" and
   * "getAutomationCanvasParametersByObjectId" queries. Objects of this type act
   * as the right-hand side entries of a map, where the left-hand side is the UUID
   * of a node or port.
   */
  public static final class AutomationObjectDetails {
    public Map<String, String> parameters;
    List<String> encrypted;
    Map<String, String> properties;
    Map<String, String> retryPolicy;

    {
      parameters = new HashMap<>();
      encrypted = new ArrayList<>();
      properties = new HashMap<>();
      retryPolicy = new HashMap<>();
    }

    /**
     * The type codes here must match the integers written by insertCanvasNodeParameters, which
     * loops over 0 to 2 in this same order.
     */
    Map<String, String> getPropertyMap(int type) {
      switch (type) {
        case 0:
          return parameters;
        case 1:
          return properties;
        case 2:
          return retryPolicy;
        default:
          throw new IllegalArgumentException("Unexpected automation parameter type: " + type);
      }
    }
  }

  /**
   * Get all parameters and metadata for the nodes and ports of an automation.
   *
   * @return Map of port/node IDs to {@link AutomationObjectDetails}
   */
  private Map<UUID, AutomationObjectDetails> getObjectDetails(UUID automationId) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasParametersById");
    setUuid(s, 1, automationId);

    return getAutomationObjectDetailsHelper(s);
  }

  /**
   * Go through the {@link ResultSet} returned by the query prepared in {@code s}, and
   * accumulate the metadata of all relevant objects (nodes and ports) into a map.
   *
   * @param s Statement set up to query automation canvas parameters
   * @return Map of node/port IDs to {@link AutomationObjectDetails}.
   * @throws SQLException
   */
  private Map<UUID, AutomationObjectDetails> getAutomationObjectDetailsHelper(PreparedStatement s) throws SQLException {
    try (ResultSet results = s.executeQuery()) {
      Map<UUID, AutomationObjectDetails> idToDetails = new HashMap<>();
      while (results.next()) {
        UUID nodeId = getUuid(results, 1);
        UUID portId = getUuid(results, 2);
        String name = results.getString(3);
        // A NULL value is stored as "", so the maps never hold null values.
        String value = StringUtils.defaultString(results.getString(4));
        boolean isEncrypted = results.getBoolean(5);
        int type = results.getInt(6);
        // Port rows carry both a node ID and a port ID, node rows carry only a node ID, so a
        // non-null port ID makes the row belong to the port.
        UUID id = (portId == null) ? nodeId : portId;

        AutomationObjectDetails details = idToDetails.computeIfAbsent(id, k -> new AutomationObjectDetails());

        // Type 0 is parameters, 1 properties and 2 retry policy; any other stored type aborts the
        // whole read with IllegalArgumentException.
        details.getPropertyMap(type).put(name, value);
        if (isEncrypted) {
          details.encrypted.add(name);
        }
      }
      return idToDetails;
    }
  }

  /**
   * Retrieve all metadata for a node or port with the given ID.
   */
  public Map<UUID, AutomationObjectDetails> getAutomationObjectDetails(UUID automationId, UUID objectId) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasParametersByObjectId");
    setUuid(s, 1, automationId);
    setUuid(s, 2, objectId);
    return getAutomationObjectDetailsHelper(s);
  }

  /**
   * Get all nodes (ports and parameters included) associated with an automation.
   */
  public List<IFMEAutomationNode> getAutomationCanvasNodes(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasNodesById");
    setUuid(s, 1, id);
    return extractCanvasNodes(id, s);
  }

  /**
   * Determine if a combination of hash and salt exists in an account's password history.
   * @param accountID - ID of the account.
   * @param hash - New password hash.
   * @param salt - New salt.
   * @return True if entry exists.
   */
  public boolean passwordHistoryExists(UUID accountID, String hash, String salt) throws SQLException {
    PreparedStatement s = getClearStatement("getPasswordHistoryByAccountIdAndPasswordAndSalt");
    setUuid(s, 1, accountID);
    s.setString(2, hash);
    s.setString(3, salt);
    try (ResultSet results = s.executeQuery()) {
      // True as soon as one row matches; a match needs the same hash and salt for that account.
      return results.next();
    }
  }

  /**
   * Get the workspace nodes (ports and parameters included) associated with an automation.
   */
  public List<IFMEAutomationNode> getAutomationCanvasWorkspaceNodesById(UUID automationId) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasWorkspaceNodesById");
    setUuid(s, 1, automationId);
    return extractCanvasNodes(automationId, s);
  }

  /**
   * Given a {@link ResultSet} obtained from one of "getAutomationCanvasNodesById" or
   * "getAutomationCanvasWorkspaceNodesById", retrieve and return a list of {@link IFMEAutomationNode}.
   */
  private List<IFMEAutomationNode> extractCanvasNodes(UUID id, PreparedStatement s) throws SQLException {
    // Ports and parameters for the whole automation are loaded once before the node query runs and
    // then matched by ID, rather than queried once per node.
    Map<UUID, Map<UUID, String>> nodeIdToPorts = getNodePorts(id);
    Map<UUID, AutomationObjectDetails> idToDetails = getObjectDetails(id);

    try (ResultSet results = s.executeQuery()) {
      List<IFMEAutomationNode> nodes = new ArrayList<>();
      while (results.next()) {
        UUID nodeId = getUuid(results, 1);
        String name = results.getString(2); // Name
        String description = results.getString(3); // Description
        // valueOf throws IllegalArgumentException if a stored type name is not a NodeType
        // constant, which aborts the whole list.
        IFMEAutomationNode.NodeType type = IFMEAutomationNode.NodeType.valueOf(results.getString(4)); // Type
        double x = results.getDouble(5); // X
        double y = results.getDouble(6); // Y
        boolean enabled = results.getBoolean(7); // Enabled

        // Ports come from the preloaded map; a node with no ports gets an empty list.
        List<IFMEAutomationPort> ports = getAutomationCanvasPorts(nodeIdToPorts.get(nodeId), idToDetails);

        Map<String, String> parameters = null;
        List<String> encrypted = null;
        Map<String, String> properties = null;
        IFMERetryPolicy retryPolicy = null;
        // A node with no parameter rows keeps null parameters, encrypted list, properties and
        // retry policy, not empty collections.
        AutomationObjectDetails details = idToDetails.get(nodeId);
        if (details != null) {
          parameters = details.parameters;
          encrypted = details.encrypted;
          properties = details.properties;
          // An empty or incomplete retry-policy map yields no policy rather than failing.
          retryPolicy = FMERetryPolicy.create(details.retryPolicy).orElse(null);
        }
        nodes.add(new FMEAutomationNode(nodeId, name, description, type, x, y, enabled, ports, parameters, encrypted,
            properties, retryPolicy));
      }
      return nodes;
    }
  }

  private static List<IFMEAutomationPort> getAutomationCanvasPorts(
      Map<UUID, String> ports,
      Map<UUID, AutomationObjectDetails> idToDetails) {
    if (ports == null) {
      return Collections.emptyList();
    }
    return ports.entrySet()
        .stream()
        .map(
            k -> {
              UUID id = k.getKey();
              String name = k.getValue();
              AutomationObjectDetails details = idToDetails.get(id);
              // Only port parameters (type 0) become event attributes; ports without rows get an
              // empty map.
              Map<String, String> attributes = (details == null) ? Collections.emptyMap() : details.parameters;
              return new FMEAutomationPort(id, name, attributes);
            })
        .collect(Collectors.toList());
  }


  /**
   * Get all {@link IFMEAutomationLink}s associated with an automation.
   */
  public List<IFMEAutomationLink> getAutomationCanvasLinks(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationCanvasLinksById");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      List<IFMEAutomationLink> links = new ArrayList<>();
      while (results.next()) {
        UUID linkId = getUuid(results, 1);
        UUID fromId = getUuid(results, 2);
        UUID toId = getUuid(results, 3);
        links.add(new FMEAutomationLink(linkId, fromId, toId));
      }
      return links;
    }
  }

  /**
   * Get all user-defined parameters associated with an automation.
   */
  public Map<String, String> getAutomationParameters(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("getAutomationParametersById");
    setUuid(s, 1, id);

    try (ResultSet results = s.executeQuery()) {
      Map<String, String> automationParameters = new HashMap<>();
      while (results.next()) {
        String key = results.getString(1);
        String value = results.getString(2);
        automationParameters.put(key, value);
      }
      return automationParameters;
    }
  }

  public void updateAutomationCanvasNodes(UUID id, List<IFMEAutomationNode> nodes, FMEEncryptionKeys encryptionKeys)
      throws SQLException, FMEServerException {
    // delete all old nodes first
    PreparedStatement s = getClearStatement("deleteAutomationCanvasNodesById");
    setUuid(s, 1, id);
    s.executeUpdate();

    for (IFMEAutomationNode node : nodes) {
      // A fresh statement is obtained for each insert; the bindings from the previous row must not
      // leak into the next.
      PreparedStatement s2 = getClearStatement("insertAutomationCanvasNode");
      setUuid(s2, 1, id);
      setUuid(s2, 2, node.getId());
      s2.setString(3, node.getName());
      s2.setString(4, node.getDescription());
      s2.setString(5, node.getType().toString());
      s2.setDouble(6, node.getX());
      s2.setDouble(7, node.getY());
      s2.setBoolean(8, node.getEnabled());
      s2.executeUpdate();

      // The node's ports
      for (IFMEAutomationPort port : node.getPorts()) {
        PreparedStatement s3 = getClearStatement("insertAutomationCanvasNodePorts");
        setUuid(s3, 1, id);
        setUuid(s3, 2, node.getId());
        setUuid(s3, 3, port.getId());
        s3.setString(4, port.getName());
        s3.executeUpdate();

        // Port attributes
        for (Map.Entry<String, String> entry : port.getEventAttributes().entrySet()) {
          // Port attributes are written as unencrypted type-0 rows keyed by both node and port ID.
          insertCanvasPortParameter(id, node.getId(), port.getId(), entry.getKey(), entry.getValue());
        }
      }

      // The node's parameters and properties
      AutomationObjectDetails details = new AutomationObjectDetails();
      details.parameters.putAll(node.getParameters());
      details.encrypted.addAll(node.getEncrypted());
      details.properties.putAll(node.getProperties());

      // Retry policy
      node.getRetryPolicy().ifPresent(retryPolicy -> details.retryPolicy.putAll(retryPolicy.toMap()));

      // The encrypted list is applied only while writing; parameter values passed in are expected
      // in plain text.
      insertCanvasNodeParameters(id, node, details, encryptionKeys);
    }
  }

  public void removeAutomationCanvasNodeParameters(UUID id) throws SQLException {
    PreparedStatement s = getClearStatement("deleteAutomationCanvasParameters");
    setUuid(s, 1, id);
    s.executeUpdate();
  }

  /**
   * Insert a canvas port parameter.
   * @param id Automation ID
   * @param nodeId ID of node to which port belongs
   * @param portId ID of the port
   * @param key Port attribute name
   * @param value Port attribute value
   */
  private void insertCanvasPortParameter(
      UUID id,
      UUID nodeId,
      UUID portId,
      String key,
      String value)
      throws SQLException {
    boolean isEncrypted = false;
    int type = 0;
    insertCanvasParameterHelper(id, nodeId, portId, key, value, isEncrypted, type);
  }

  /**
   * Inserts a canvas node's parameters, properties and retry policy, encrypting parameters marked as encrypted.
   * @param id Automation ID
   * @param node
   * @param details
   * @param encryptionKeys
   * @throws FMEServerException
   * @throws SQLException
   */
  private void insertCanvasNodeParameters(
      UUID id,
      IFMEAutomationNode node,
      AutomationObjectDetails details,
      FMEEncryptionKeys encryptionKeys)
      throws FMEServerException, SQLException {
    for (int type = 0; type < 3; type++) {
      Map<String, String> map = details.getPropertyMap(type);
      for (Map.Entry<String, String> entry : map.entrySet()) {
        // Only parameters (type 0) may be encrypted; a properties or retry-policy key listed in
        // encrypted is still written in plain text.
        boolean encrypted = type == 0 && details.encrypted.contains(entry.getKey());
        String value = encrypted ? getEncryptedValue(node, entry.getValue(), encryptionKeys) : entry.getValue();

        // Node rows are written with a null port ID, which is how the reader tells them apart from
        // port rows.
        insertCanvasParameterHelper(id, node.getId(), null, entry.getKey(), value, encrypted, type);
      }
    }
  }

  /**
   * Insert a new canvas parameter row.
   */
  private void insertCanvasParameterHelper(
      UUID id,
      UUID nodeId,
      UUID portId,
      String key,
      String value,
      boolean isEncrypted,
      int type)
      throws SQLException {
    PreparedStatement s = getClearStatement("insertAutomationCanvasParameters");
    setUuid(s, 1, id);
    setUuid(s, 2, nodeId);
    setUuid(s, 3, portId);
    s.setString(4, key);
    s.setString(5, value);
    s.setBoolean(6, isEncrypted);
    s.setInt(7, type);
    s.executeUpdate();
  }

  private static String getEncryptedValue (
      IFMEAutomationNode node,
      String value,
      FMEEncryptionKeys encryptionKeys)
      throws FMEServerException {
      // Workspace and Template nodes use FMEEncryption.encryptPassword, while every other node
      // type uses the AES keys, so re-encrypting stored values must tell them apart by node type.
      if (node.getType() == IFMEAutomationNode.NodeType.Workspace || node.getType() == IFMEAutomationNode.NodeType.Template ) {
        return FMEEncryption.encryptPassword(value);
      } else {
        return encryptionKeys.aesEncrypt(value);
      }
  }

  public ResultSet getAllAutomationEncryptedParameters() throws SQLException {
    PreparedStatement s = getClearStatement("getAllAutomationEncryptedParameters");
    return s.executeQuery();
  }

  public void updateAutomationEncryptedParameter(UUID id, UUID nodeId, String name, String value)
      throws SQLException {
    PreparedStatement s = getClearStatement("updateAutomationEncryptedParameter");
    s.setString(1, value);
    setUuid(s, 2, id);
    setUuid(s, 3, nodeId);
    s.setString(4, name);
    s.executeUpdate();
  }

  public void updateAutomationCanvasLinks(UUID id, List<IFMEAutomationLink> links) throws SQLException {
    // delete all old links first
    PreparedStatement s = getClearStatement("deleteAutomationCanvasLinksById");
    setUuid(s, 1, id);
    s.executeUpdate();

    for (IFMEAutomationLink link : links) {
      PreparedStatement s2 = getClearStatement("insertAutomationCanvasLink");
      setUuid(s2, 1, id);
      setUuid(s2, 2, link.getId());
      setUuid(s2, 3, link.getFromId());
      setUuid(s2, 4, link.getToId());
      s2.executeUpdate();
    }
  }

  /**
   * Existing keys are never deleted here, so a parameter absent from the map stays in the
   * database.
   */
  public void updateAutomationParameters(UUID id, Map<String, String> automationParameters) throws SQLException {
    // note: parameter changes are always created or added new - we never remove automation parameters
    for (Map.Entry<String, String> entry : automationParameters.entrySet()) {
      insertAutomationParameter(id, entry.getKey(), entry.getValue());
    }
  }

  private void insertAutomationParameter(UUID id, String key, String value) throws SQLException {
    PreparedStatement s = getClearStatement("insertAutomationParameter");
    setUuid(s, 1, id);
    s.setString(2, key);
    s.setString(3, value);
    s.executeUpdate();
  }

  private void updateAutomationTags(UUID id, List<String> tags) throws SQLException {
    // Assigned tags are replaced: all current assignments are removed before the new list is
    // inserted.
    PreparedStatement s = getClearStatement("deleteAutomationAssignedTagsByID");
    setUuid(s, 1, id);
    s.executeUpdate();

    for (UUID tagId : getAutomationTagIds(tags)) {
      PreparedStatement s2 = getClearStatement("insertAutomationAssignedTag");
      setUuid(s2, 1, id);
      setUuid(s2, 2, tagId);
      s2.executeUpdate();
    }
  }

  /**
   * Given a list of tag names, return a list of their IDs. If there are tags in the list that
   * don't exist in the DB, they are created.
   */
  private List<UUID> getAutomationTagIds(List<String> tags) throws SQLException {
    // An empty list returns at once without loading existing tags, so clearing tags costs no extra
    // query.
    if (tags.isEmpty()) {
      return Collections.emptyList();
    }
    List<UUID> tagIds = new ArrayList<>(tags.size());
    Map<String, UUID> existingTagIds = getAllAutomationTagIds();
    for (String tag : tags) {
      // Lookup is by exact name; a name not found is created, and a name repeated in the list
      // yields its ID more than once.
      UUID tagId = existingTagIds.get(tag);
      if (tagId != null) {
        tagIds.add(tagId);
      } else {
        tagIds.add(createAutomationTag(tag));
      }
    }
    return tagIds;
  }

}
