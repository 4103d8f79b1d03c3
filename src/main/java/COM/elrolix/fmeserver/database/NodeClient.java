/*
 * Runs a node's background loop that tries to take a shared database lock on each pass. When it
 * gets the lock the node acts as leader; otherwise it acts as follower, and a subclass supplies
 * the operation for each role. The first completed pass uses the initial-startup variants and
 * later passes use the regular ones. Settings are read from properties with defaults and logged
 * once at construction. The loop sleeps one scan interval between passes until stop() sets the
 * flag, and the lock is then released.
 */
package COM.elrolix.fmeserver.database;

import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.util.Properties;

public abstract class NodeClient implements Runnable {
    /**
     * Volatile so that a stop() call from another thread is seen by the loop. The flag is checked
     * only before each pass, so stopping can lag by up to one scan interval.
     */
    private volatile boolean stop = false;
    private long scanIntervalMillis;
    private DatabaseLock dbLock;

    // Default values for the config properties
    private static final String kDefaultScanIntervalMillis = "15000";
    private static final String kDefaultLockExpiryInMillis = "30000";
    private static final String kDefaultLockAcquiryTimeoutInMillis = "5000";

    // Config property names
    private static final String kNodeName = "NODE_NAME";
    private static final String kNodeLockScanInterval = "NODE_SCAN_INTERVAL";
    private static final String kNodeLockAcquireTimeout = "NODE_LOCK_ACQUIRE_TIMEOUT";
    private static final String kNodeLockExpiry = "NODE_LOCK_EXPIRY";

    private int lockExpiryInMillis;

    private MessageLogger msgLogger;

    protected NodeClient(FMEServerDBConnectionPool db, MessageLogger msgLogger,
                         IFMEResourceBundle resBundle, String nodeName, String lockKeyName,
                         Properties configProperties) {
        // Values are parsed with Integer.valueOf, so a non-numeric setting throws
        // NumberFormatException. The defaults give a 5000 ms timeout, a 30000 ms expiry and a
        // 15000 ms scan interval.
        this(db, msgLogger, resBundle, nodeName, lockKeyName,
                      Integer.valueOf(configProperties.getProperty(kNodeLockAcquireTimeout, kDefaultLockAcquiryTimeoutInMillis)),
                      Integer.valueOf(configProperties.getProperty(kNodeLockExpiry, kDefaultLockExpiryInMillis)),
                      Integer.valueOf(configProperties.getProperty(kNodeLockScanInterval, kDefaultScanIntervalMillis)));
    }

    private NodeClient(FMEServerDBConnectionPool db,  MessageLogger msgLogger, IFMEResourceBundle resBundle,
                       String nodeName, String lockKeyName,
                       int lockAcquiryTimeOutInMillis, int lockExpiryInMillis,
                       int scanIntervalMillis) {
        // The >= test means equal values also warn: a 30000 scan interval with a 30000 expiry
        // warns, while the defaults do not. Construction goes on either way.
        if(scanIntervalMillis >= lockExpiryInMillis ||
           lockAcquiryTimeOutInMillis >= lockExpiryInMillis) {
            msgLogger.warn(393707,
                           kNodeLockExpiry, kNodeLockScanInterval,
                           kNodeLockExpiry, kNodeLockAcquireTimeout);
        }

        this.msgLogger = msgLogger;
        this.lockExpiryInMillis = lockExpiryInMillis;
        this.scanIntervalMillis = scanIntervalMillis;
        this.dbLock = new DatabaseLock(db, resBundle, msgLogger, lockKeyName,
                                       lockAcquiryTimeOutInMillis, lockExpiryInMillis,
                                       nodeName);

        // Print a node configuration summary
        msgLogger.inform(0);
        msgLogger.inform(401923);
        msgLogger.inform(0);
        msgLogger.inform(2,
                         kNodeName, nodeName);
        msgLogger.inform(2,
                         kNodeLockAcquireTimeout, lockAcquiryTimeOutInMillis);
        msgLogger.inform(2,
                         kNodeLockExpiry, lockExpiryInMillis);
        msgLogger.inform(2,
                         kNodeLockScanInterval, scanIntervalMillis);
        msgLogger.inform(0);
        msgLogger.inform(401811);
        msgLogger.inform(0);
    }

    protected int getLockExpiryInMillis() {
        return lockExpiryInMillis;
    }

    @Override
    public void run() {
        boolean initialStartup = true;
        try {
            while(!stop) {
                // If acquire throws InterruptedException, initialStartup stays true and the
                // startup variant is tried again on the next pass.
                try {

                    // The role is decided afresh on every pass, so a node can switch between
                    // leader and follower from one scan to the next.
                    if(dbLock.acquire()) {
                        // The node assumes a Leader role
                        if(initialStartup) {
                            executeLeaderInitialStartupOp();
                        }
                        else {
                            executeLeaderOp();
                        }
                    }
                    else {
                        // The node assumes a Follower role
                        if(initialStartup) {
                            executeFollowerInitialStartupOp();
                        }
                        else {
                            executeFollowerOp();
                        }
                    }

                   // The other thread operations are done. Set initialStartup to false.
                   initialStartup = false;

                } catch (InterruptedException e) {
                   // The thread operation was interrupted
                   msgLogger.warn(e.getLocalizedMessage());
                   msgLogger.logStackTrace(e);
                }

                try {
                    // An interrupted sleep is logged and the loop continues; only stop() or an
                    // uncaught throwable ends it.
                    Thread.sleep(scanIntervalMillis);
                } catch (InterruptedException e) {
                    // The thread sleeping was interrupted
                    msgLogger.warn(e.getLocalizedMessage());
                    msgLogger.logStackTrace(e);
                }
            }
        } catch (Throwable e) {
            // Any other exception or error ends the loop for good, and the finally block still
            // releases the lock.
            msgLogger.error(e.getLocalizedMessage());
            msgLogger.logStackTrace(e);
        } finally {
            dbLock.release();
        }
    }

    public void stop() {
        stop = true;
    }

    protected abstract void executeLeaderInitialStartupOp();

    protected abstract void executeFollowerInitialStartupOp();

    protected abstract void executeLeaderOp();

    protected abstract void executeFollowerOp();
}
