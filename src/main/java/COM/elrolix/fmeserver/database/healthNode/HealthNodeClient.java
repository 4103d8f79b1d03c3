package COM.elrolix.fmeserver.database.healthNode;

import COM.elrolix.fmeserver.Configuration;
import COM.elrolix.fmeserver.database.FMEServerDBConnectionPool;
import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.util.Properties;

/**
 * Class responsible for updating the last seen property of its node in the database.
 */
public class HealthNodeClient implements Runnable {

    private final HealthNodeOps healthNodeOps;
    private final MessageLogger msgLogger;
    private final long scanIntervalMillis;
    private final int healthNodeExpiryInMillis;

    /**
     * Defaults are strings because they feed Properties.getProperty; the scan interval must stay
     * below the expiry so a live node refreshes before it lapses.
     */
    private static final String kDefaultScanIntervalMillis = "15000";
    private static final String kDefaultHealthNodeExpiryMillis = "30000";
    private static final String kNodeName = "NODE_NAME";

    private static final String kHealthNodeScanInterval = "HEALTH_NODE_SCAN_INTERVAL";
    private static final String kHealthNodeExpiry = "HEALTH_NODE_EXPIRY";

    /**
     * Constructs a health node client.
     * @param db FMEServerDBConnectionPool
     * @param msgLogger MessageLogger
     * @param resBundle ResourceBundle
     * @param configProperties Properties
     * @param process The process this health is created for
     * @param nodeName String node name
     */
    public HealthNodeClient(FMEServerDBConnectionPool db, MessageLogger msgLogger, IFMEResourceBundle resBundle, Properties configProperties,
            Configuration.SessionType process, String nodeName) {
        // Integer.valueOf throws NumberFormatException on a non-numeric setting, so a bad value
        // fails construction rather than falling back to the default.
        this(db, msgLogger, resBundle, nodeName, process,
                Integer.valueOf(configProperties.getProperty(kHealthNodeExpiry, kDefaultHealthNodeExpiryMillis)),
                Integer.valueOf(configProperties.getProperty(kHealthNodeScanInterval, kDefaultScanIntervalMillis)));
    }

    /**
     * Constructs a health node client.
     * @param db FMEServerDBConnectionPool
     * @param msgLogger MessageLogger
     * @param resBundle IFMEResourceBundle
     * @param nodeName String node name
     * @param healthNodeExpiryInMillis int expiry for this client's health node
     * @param scanIntervalMillis int time to sleep between updates
     */
    private HealthNodeClient(FMEServerDBConnectionPool db, MessageLogger msgLogger, IFMEResourceBundle resBundle, String nodeName,
        Configuration.SessionType process, int healthNodeExpiryInMillis, int scanIntervalMillis) {

        // Only warns: with the interval at or above the expiry, for example 30000 against 30000,
        // the row can look expired between updates, yet the client still starts.
        if (scanIntervalMillis >= healthNodeExpiryInMillis) {
            msgLogger.warn(393708, kHealthNodeExpiry, kHealthNodeScanInterval);
        }

        this.msgLogger = msgLogger;
        this.healthNodeExpiryInMillis = healthNodeExpiryInMillis;
        this.scanIntervalMillis = scanIntervalMillis;
        this.healthNodeOps = new HealthNodeOps(db, msgLogger, resBundle, process, nodeName);

        msgLogger.inform(0);

        msgLogger.inform(401923);
        msgLogger.inform(0);

        msgLogger.inform(2, kNodeName, nodeName);
        msgLogger.inform(2, kHealthNodeExpiry, healthNodeExpiryInMillis);
        msgLogger.inform(2, kHealthNodeScanInterval, scanIntervalMillis);
        msgLogger.inform(0);

        msgLogger.inform(401811);
        msgLogger.inform(0);
    }

    @Override
    public void run() {
        // Expired rows are cleared once at startup, before this node starts keeping its own row
        // alive; later expiries are not swept by this loop.
        healthNodeOps.removeExpiredHealthNodes();
        // The loop runs until the thread is interrupted; the interrupt is logged and ends it.
        while (true) {
            healthNodeOps.healthNodeKeepAlive(healthNodeExpiryInMillis);
            try {
                Thread.sleep(scanIntervalMillis);
            } catch (InterruptedException e) {
                msgLogger.warn(e.getLocalizedMessage());
                msgLogger.logStackTrace(e);
                return;
            }
        }
    }
}
