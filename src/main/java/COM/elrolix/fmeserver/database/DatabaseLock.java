package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.sql.ResultSet;
import java.time.Duration;
import java.util.UUID;

/**
 * Creates and manages a configurable lock in a table in the FMEServer database. The lock will expire after a configured time
 * allowing other clients/hosts to take over the lock.
 *
 */
public class DatabaseLock extends ManagerBase {

    /**
     * Represents a database lock
     *
     */
    protected static class Lock {
        /**
         * The stored form is "uuid:expiry" (see toString); it is written to the lock row as its
         * value.
         */
        private String uuid;
        private long expiryTime;

        Lock(String uuid, long expiryTimeInMillis) {
            this.uuid = uuid;
            this.expiryTime = expiryTimeInMillis;
        }

        public String getUUID() {
            return uuid;
        }

        public long getExpiryTime() {
            return expiryTime;
        }

        @Override
        public String toString() {
            return uuid + ":" + expiryTime;
        }

        /**
         * The lock counts as expired only once the current time is strictly past expiryTime.
         */
        boolean isExpired() {
            return getExpiryTime() < System.currentTimeMillis();
        }

        /**
         * Callers can use this to renew ahead of expiry. For example, with a margin of 5 s a lock
         * expiring 3 s from now counts as expiring.
         */
        boolean isExpiredOrExpiringInLessThan(Duration expiringIn) {
            return getExpiryTime() < System.currentTimeMillis() + expiringIn.toMillis();
        }

        /**
         * The lock can be taken over when it has expired or when it already belongs to this owner.
         */
        boolean isExpiredOrMine(String otherUUID) {
            return isExpired() || getUUID().equals(otherUUID);
        }
    }

    private static final int ONE_SECOND = 1000;
    private static final int DEFAULT_EXPIRY_TIME_MILLIS = 60 * ONE_SECOND;
    private static final int DEFAULT_ACQUIRE_TIMEOUT_MILLIS = 10 * ONE_SECOND;
    private static final int DEFAULT_ACQUIRY_RESOLUTION_MILLIS = 100;

    private final String lockKey;
    private final int lockExpiryInMillis;
    private final int acquiryTimeoutInMillis;
    private final String lockUUID;
    /**
     * This is the lock last written by this instance. It is null until tryAcquire succeeds and is
     * reset by release. Its value may lag the database row.
     */
    private Lock lock = null;

    /**
     * Create a DatabaseLock with the default 10 second lock acquiry timeout and the given
     * expiry time.
     *
     * @return {@link DatabaseLock}
     */
    public static DatabaseLock createDatabaseLockWithExpiryTime(FMEServerDBConnectionPool db,
                                                                IFMEResourceBundle resourceBundle,
                                                                MessageLogger msgLogger,
                                                                String lockKey,
                                                                int expiryTimeMillis) {
        return new DatabaseLock(db, resourceBundle, msgLogger, lockKey,
            DEFAULT_ACQUIRE_TIMEOUT_MILLIS, expiryTimeMillis);
    }

    /**
     * Create a DatabaseLock with the default 60 second expiry time and the given acquiry
     * timeout.
     *
     * @return {@link DatabaseLock}
     */
    public static DatabaseLock createDatabaseLockWithAcquiryTime(FMEServerDBConnectionPool db,
                                                                 IFMEResourceBundle resourceBundle,
                                                                 MessageLogger msgLogger,
                                                                 String lockKey,
                                                                 int acquiryTimeoutInMillis) {
        return new DatabaseLock(db, resourceBundle, msgLogger, lockKey,
            acquiryTimeoutInMillis, DEFAULT_EXPIRY_TIME_MILLIS);
    }

    /**
     * Create a DatabaseLock with a default acquiry time of 10 seconds and default expiry
     * time of 60 seconds.
     * Creates the UUID randomly.
     */
    public DatabaseLock(FMEServerDBConnectionPool db,
                        IFMEResourceBundle resourceBundle,
                        MessageLogger msgLogger,
                        String lockKey) {
        this(db, resourceBundle, msgLogger, lockKey,
            DEFAULT_ACQUIRE_TIMEOUT_MILLIS, DEFAULT_EXPIRY_TIME_MILLIS);
    }

    /**
     * Create a DatabaseLock with a specified acquiry time and expiry time. If the lock cannot
     * be acquired within the acquire time then it will need to be reattempted.
     * Creates the UUID randomly.
     */
    public DatabaseLock(FMEServerDBConnectionPool db,
                        IFMEResourceBundle resourceBundle,
                        MessageLogger msgLogger,
                        String lockKey,
                        int acquireTimeoutMillis,
                        int expiryTimeMillis) {
        this(db, resourceBundle, msgLogger, lockKey,
            acquireTimeoutMillis, expiryTimeMillis, UUID.randomUUID().toString());
    }

    /**
     * Create DatabaseLock.
     *
     * @param expiryTimeMillis the time the lock will expire given no further updates to it
     * @param acquireTimeoutMillis the time to wait to attempt to acquire the lock
     * @param uuid an identifier for the owner of the lock
     */
    public DatabaseLock(
            FMEServerDBConnectionPool db,
            IFMEResourceBundle resources,
            MessageLogger logger,
            String lockKey,
            int acquireTimeoutMillis,
            int expiryTimeMillis,
            String uuid){
        super(db, logger, resources);
        this.lockKey = lockKey;
        this.acquiryTimeoutInMillis = acquireTimeoutMillis;
        // We add a single ms to eliminate the possibility of the expiry being evaluated exactly
        // at the same millisecond that the lock expires.
        this.lockExpiryInMillis = expiryTimeMillis + 1; // Add a single ms
        lockUUID = uuid;
    }

    /**
     * Will attempt to acquire the Lock and block until either the lock is acquired or
     * the timeout period expires. Each attempt to acquire the lock will be performed at
     * a resolution of at least 100 ms (multiple 100ms periods if the timout is greater than
     * 100 ms).
     *
     * @return true if the lock was acquired and false otherwise
     */
    public synchronized boolean acquire() throws InterruptedException {
        // The lock is tried once per 100 ms until the budget is used up. For example, a 250 ms
        // timeout gives attempts at 250, 150, 50 and -50 remaining, so the last attempt is at
        // about 300 ms. A timeout of 0 gives exactly one attempt, and a negative timeout gives
        // none.
        int timeout = acquiryTimeoutInMillis;
        while(timeout >= 0) {
                if (tryAcquire()) {
                    return true;
                }
            // Stops after a failed attempt at zero remaining so the method does not sleep without
            // a following try.
            if (timeout <= 0) {
                return false;
            }
            timeout = timeout - DEFAULT_ACQUIRY_RESOLUTION_MILLIS;
            Thread.sleep(DEFAULT_ACQUIRY_RESOLUTION_MILLIS);
        }
        return false;
    }

    /**
     * Will interrogate the database to determine if the lock has been obtained and will return
     * immediately. If the lock is currently taken by another process and has not expired the
     * operation will return false.
     *
     * @return true if the lock was acquired and false otherwise
     */
    public synchronized boolean tryAcquire() {
        // The new lock is built in a local variable and only stored in the field once it
        // has been written to the database.
        long currentTimeMillis = System.currentTimeMillis();
        final Lock newLock = asLock(currentTimeMillis + lockExpiryInMillis);
        // Insert covers the case where no row exists. Update covers a row that exists but is
        // expired or already owned by this UUID. The field is set only when one of these writes
        // succeeds.
        if (!db_insertIfNotExists(lockKey, newLock.toString(), newLock.getUUID(), newLock.expiryTime) &&
            !db_updateIsExpiredOrMine(lockKey, newLock.toString(), newLock.getUUID(),
                newLock.getExpiryTime(), currentTimeMillis)) {
            return false;
        }
        lock = newLock;
        return true;
    }

    /**
     * Attempts to acquire the lock with a renewed lock. If the renewed lock is not acquired
     * within the timeout period then the lock is not renewed.
     */
    public boolean renew() throws InterruptedException {
        // renew first checks that the current row is expired or ours, so a missing row (null)
        // makes renew fail instead of creating a new lock.
        Lock storedLock = db_get(lockKey);
        return storedLock != null && storedLock.isExpiredOrMine(lockUUID) && acquire();
    }

    /**
     * Attempts once to acquire the lock with a renewed lock, without waiting. If the renewed
     * lock is not acquired then the lock is not renewed.
     */
    public boolean tryRenew() {
        Lock storedLock = db_get(lockKey);
        return storedLock != null && storedLock.isExpiredOrMine(lockUUID) && tryAcquire();
    }

    /**
     * Releases the lock.
     */
    public synchronized void release() {
        // Only deletes the row when this instance recorded acquiring it and the row still holds
        // its UUID, so a lock taken over by another owner after expiry is left in place.
        if (lock != null) {
            db_del(lockKey, lockUUID);
            lock = null;
        }
    }

    /**
     * @return is the lock currently held by anyone
     */
    public boolean isLocked() {
        Lock storedLock = db_get(lockKey);
        return storedLock != null && !storedLock.isExpired();
    }

    /**
     * @return time the lock will expire in millis
     */
    public synchronized long getLockExpiryTimeInMillis() {
        // Throws NullPointerException when the lock is not held.
        return lock.getExpiryTime();
    }

    public synchronized  boolean lockIsExpiredOrExpiringInLessThan(Duration expiringIn) {
        // Not holding the lock is treated as expired.
        return lock == null || lock.isExpiredOrExpiringInLessThan(expiringIn);
    }

    /**
     * @return The time the lock will live once held "in millis" compared to System.currentTimeMillis()
     * @see System#currentTimeMillis()
     */
    public long getExpiryInMillis() {
        // This value includes the extra millisecond added in the constructor.
        return lockExpiryInMillis;
    }

    /**
     * @return the row key of the lock entry in the database
     */
    public String getLockKey() {
        return lockKey;
    }

    private Lock asLock(long expires) {
        return new Lock(lockUUID, expires);
    }

    private boolean db_insertIfNotExists(final String key, final String value,
                                         final String uuid, final long expiry) {
        try {
            // The read followed by the insert is not atomic. Two clients may both see no row, so
            // the insert result decides which client gets the lock.
            return executeWithNoLogging(() -> {
                try (ResultSet rs = db_.getLockVal(key)) {
                    if (!rs.next()) {
                        return db_.insertLockVal(key, value, uuid, expiry);
                    }
                } // Returning inside the try ensures close is called
                return false;
            });
        } catch (FMEServerException e) {
            return false; // A lock needs to either be acquired or not. Do not leak the exception.
        }
    }

    private Lock db_get(final String key) {
        try {
            return executeWithNoLogging(() -> {
                try (ResultSet rs = db_.getLockVal(key)) {
                    if (!rs.next()) {
                        return null;
                    }
                    // Columns are read by position, 2 for the UUID and 3 for the expiry, so the
                    // lock query must keep that column order.
                    final String uuid = rs.getString(2);
                    final long expiry = rs.getLong(3);
                    return new Lock(uuid, expiry);
                } // Returning inside the try ensures close is called
            });
        } catch (FMEServerException e) {
            // A database error is reported as if no lock row exists.
            return null;
        }
    }

    private boolean db_updateIsExpiredOrMine(final String key, final String value, final String uuid,
                                             final long expiry, final long currentTimeMillis) {
        try {
            return executeWithNoLogging(() -> {
                try (ResultSet rs = db_.getLockVal(key)) {
                    if (rs.next()) {
                        return db_.updateLockIsExpiredOrMine(key, value, uuid, expiry, currentTimeMillis);
                    }
                } // Returning inside the try ensures close is called
                return false;
            });
        } catch (FMEServerException e) {
            return false; // A lock needs to either be acquired or not. Do not leak the exception.
        }
    }

    private void db_del(final String key, final String uuid) {
        try {
            executeWithNoLogging(() -> db_.deleteLockVal(key, uuid));
        } catch (FMEServerException e) {
            // Do not leak Database exceptions
        }
    }
}
