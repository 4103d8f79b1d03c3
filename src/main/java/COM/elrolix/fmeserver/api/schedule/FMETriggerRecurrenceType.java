package COM.elrolix.fmeserver.api.schedule;

/**
 * How a schedule trigger recurs. Stored by ordinal: add new constants only at the end.
 */
public enum FMETriggerRecurrenceType {
    CRON,
    BASIC_CRON,
    INTERVAL,
    /**
     * Add new constants only after NONE, or stored ordinals change meaning.
     */
    NONE
}
