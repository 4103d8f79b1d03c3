package COM.elrolix.fmeserver.database;

import COM.elrolix.utility.DaemonThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The DatabaseLockRenewer spawns a thread which periodically renews the lock if possible.
 *
 */
public class DatabaseLockRenewer implements AutoCloseable {
    private final ScheduledExecutorService executorService;

    /**
     * Instantiates the DatabaseLockRenewer which is responsible for attempting to renew a lock
     * every half of the lock's expiry interval, so that it is renewed before it expires.
     *
     * @param lock the lock to try and renew.
     */
    public DatabaseLockRenewer(DatabaseLock lock) {
        // The thread name prefix is the lock key, so renewer threads can be identified per lock.
        // Daemon threads do not keep the JVM alive.
        executorService = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.createWithPrefix(lock.getLockKey() + '-'));
        // The first renewal is after 1 ms, then every half of the expiry. For example, a 60001 ms
        // expiry gives renewals every 30000 ms. tryRenew is used so a renewal never blocks the
        // schedule.
        executorService.scheduleAtFixedRate(lock::tryRenew, 1, lock.getExpiryInMillis() / 2, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws Exception {
        // Interrupts any running renewal; no further renewals occur. The row is not deleted here.
        executorService.shutdownNow();
    }
}
