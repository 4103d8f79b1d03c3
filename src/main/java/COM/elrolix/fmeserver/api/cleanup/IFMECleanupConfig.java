package COM.elrolix.fmeserver.api.cleanup;

/**
 * Disk space cleanup settings. The operators are stored by their toString text.
 */
public interface IFMECleanupConfig {

    long getWatchInterval();

    long getTaskInterval();

    String getWarningNotificationTopic();

    /**
     * Warning and critical levels each set both a gigabyte and a percent threshold.
     */
    long getWarningMinDiskSizeGigabyte();

    long getWarningMinDiskSizePercent();

    Object getWarningOp();

    String getCriticalNotificationTopic();

    long getCriticalMinDiskSizeGigabyte();

    long getCriticalMinDiskSizePercent();

    Object getCriticalOp();
}
