package COM.elrolix.fmeserver.api.configuration.migration;

public interface IFMEConfigurationConstants {

    /**
     * Status of a migration job, stored by ordinal: do not reorder.
     */
    enum MigrationJobStatus {
        /**
         * By ordinal, SUBMITTED is stored as 0 and IN_PROCESS as 1.
         */
        SUBMITTED,
        IN_PROCESS
    }
}
