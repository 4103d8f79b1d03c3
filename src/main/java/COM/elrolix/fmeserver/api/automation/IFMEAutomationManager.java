package COM.elrolix.fmeserver.api.automation;

/**
 * Filters for listing automations.
 */
public interface IFMEAutomationManager {

    /**
     * Which automations to list by owner; All applies no ownership filter.
     */
    enum OwnershipFilter {
        /**
         * Both enums name their no-filter value All. All in each filter lists every automation.
         */
        All,
        OnlyOwned,
        OnlyShared
    }

    /**
     * Which automations to list by state; All applies no running filter.
     */
    enum RunningFilter {
        All,
        OnlyRunning,
        OnlyStopped
    }
}
