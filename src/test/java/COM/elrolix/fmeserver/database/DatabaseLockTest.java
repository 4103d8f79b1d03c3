/*
 * Checks a named lock stored in the database. The checks cover ownership, timed waits, expiry,
 * takeover by another owner, background renewal with DatabaseLockRenewer, and leader/follower
 * election in NodeClient. Two DatabaseLock objects share a key but act as different owners.
 * Thread.sleep calls push the locks past their expiry times in milliseconds. RecordingNode
 * replaces the four node operations with entries in a list, so the test can read back which role
 * each node ran after both threads stop.
 */
package COM.elrolix.fmeserver.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * Database lock: DatabaseLock, DatabaseLockRenewer and NodeClient.
 */
class DatabaseLockTest extends DatabaseTestBase {

    /**
     * Builds a lock on the shared pool with null as its third argument. acquireTimeoutMillis is
     * how long acquire waits, and expiryMillis is how long a held lock stays valid.
     */
    private static DatabaseLock lock(String key, int acquireTimeoutMillis, int expiryMillis) {
        return new DatabaseLock(pool, null, logger, key, acquireTimeoutMillis, expiryMillis);
    }

    @Test
    void secondOwnerCannotTakeALiveLockButTakesItOnceReleased() throws Exception {
        DatabaseLock first = lock("live_lock", 0, 60000);
        DatabaseLock second = lock("live_lock", 200, 60000);
        assertFalse(first.isLocked());
        assertTrue(first.tryAcquire());
        assertTrue(first.isLocked());
        assertFalse(second.tryAcquire());
        assertFalse(second.acquire());
        // An owner that does not hold the lock cannot renew it.
        assertFalse(second.tryRenew());
        // the owner may take and renew its own lock again
        assertTrue(first.tryAcquire());
        assertTrue(first.renew());
        first.release();
        assertFalse(first.isLocked());
        assertTrue(second.acquire());
        second.release();
    }

    @Test
    void expiredLockIsTakenOver() throws Exception {
        // A 50 ms expiry means the 150 ms sleep below leaves the lock lapsed while first still
        // believes it holds it.
        DatabaseLock first = lock("expired_lock", 0, 50);
        DatabaseLock second = lock("expired_lock", 0, 60000);
        assertTrue(first.tryAcquire());
        Thread.sleep(150);
        assertFalse(first.isLocked());
        assertTrue(second.tryAcquire());
        // Once second has taken over, the earlier owner cannot win the lock back.
        assertFalse(first.tryAcquire());
        // the first owner's late release leaves the new owner's lock in place
        first.release();
        assertTrue(second.isLocked());
        second.release();
        assertFalse(second.isLocked());
    }

    @Test
    void renewerKeepsTheLockAlivePastItsExpiry() throws Exception {
        // A 300 ms expiry against a 900 ms sleep means the lock stays held only if the renewer
        // keeps renewing it.
        DatabaseLock first = lock("renewed_lock", 0, 300);
        DatabaseLock second = lock("renewed_lock", 0, 60000);
        assertTrue(first.tryAcquire());
        try (DatabaseLockRenewer renewer = new DatabaseLockRenewer(first)) {
            Thread.sleep(900);
            assertTrue(first.isLocked());
            assertFalse(second.tryAcquire());
        }
        // The wait is longer than the 300 ms expiry, so second can take the lock whether or not
        // closing the renewer released it.
        Thread.sleep(400);
        assertTrue(second.tryAcquire());
        second.release();
    }

    private static class RecordingNode extends NodeClient {
        /**
         * CopyOnWriteArrayList is used because the node thread adds entries while the test thread
         * reads them after join.
         */
        final List<String> ops = new CopyOnWriteArrayList<>();

        RecordingNode(String nodeName, Properties settings) {
            // Every node uses the same key "node_lock", so they compete for one lock.
            super(pool, logger, null, nodeName, "node_lock", settings);
        }

        @Override
        protected void executeLeaderInitialStartupOp() {
            ops.add("leaderStartup");
        }

        @Override
        protected void executeFollowerInitialStartupOp() {
            ops.add("followerStartup");
        }

        @Override
        protected void executeLeaderOp() {
            ops.add("leader");
        }

        @Override
        protected void executeFollowerOp() {
            ops.add("follower");
        }
    }

    @Test
    void firstNodeLeadsAndSecondFollows() throws Exception {
        Properties nodeSettings = new Properties();
        // Nodes scan every 100 ms and try the lock once per scan. The 5000 ms expiry outlasts the
        // whole test, so leadership cannot lapse and change hands.
        nodeSettings.setProperty("NODE_SCAN_INTERVAL", "100");
        nodeSettings.setProperty("NODE_LOCK_ACQUIRE_TIMEOUT", "0");
        nodeSettings.setProperty("NODE_LOCK_EXPIRY", "5000");
        RecordingNode leader = new RecordingNode("node-a", nodeSettings);
        RecordingNode follower = new RecordingNode("node-b", nodeSettings);
        Thread leaderThread = new Thread(leader);
        leaderThread.start();
        // The 300 ms head start lets node-a take the lock before node-b starts.
        Thread.sleep(300);
        Thread followerThread = new Thread(follower);
        followerThread.start();
        Thread.sleep(400);
        leader.stop();
        follower.stop();
        // join has a limit so that a node that never stops cannot hang the test.
        leaderThread.join(2000);
        followerThread.join(2000);
        assertEquals("leaderStartup", leader.ops.get(0));
        // After the first entry, the leader records only "leader" operations.
        assertTrue(leader.ops.subList(1, leader.ops.size()).stream().allMatch("leader"::equals));
        assertEquals("followerStartup", follower.ops.get(0));
        assertTrue(follower.ops.contains("follower"));
        assertFalse(follower.ops.contains("leader"));
    }
}
