/*
 * Produces daemon threads, which never hold the JVM open, each named by the prefix plus a counter
 * shared by one factory.
 */
package COM.elrolix.utility;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates daemon threads named with a prefix and a running number.
 */
public class DaemonThreadFactory implements ThreadFactory {
    private final String prefix_;
    private final AtomicInteger count_ = new AtomicInteger();

    private DaemonThreadFactory(String prefix) {
        prefix_ = prefix;
    }

    public static DaemonThreadFactory createWithPrefix(String prefix) {
        return new DaemonThreadFactory(prefix);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet starts the numbering at 1 and keeps names distinct under concurrent
        // calls, so the prefix "io-" gives io-1, then io-2.
        Thread thread = new Thread(runnable, prefix_ + count_.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
