package COM.elrolix.fmeserver.database;

/**
 * The job stats kept in the job stats table, each stored under its integer stat type.
 */
public enum JobStatType {
    /**
     * Codes start at 1 and are stored per stat, so keep each constant's code unchanged.
     */
    AVAILABLE_CREDITS(1),
    TOTAL_CREDITSUSED(2),
    DELTA_CREDITSUSED(3),
    ONLINEMODE(4),
    ALLOWNEGATIVECREDIT(5),
    EXPIRYDATE(6),
    MAXNUMENGINES(7),
    TIMEPRECISION(8);

    private final int statType_;

    JobStatType(int statType) {
        statType_ = statType;
    }

    public int getStatType() {
        return statType_;
    }
}
