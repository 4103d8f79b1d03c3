package COM.elrolix.fmeserver.api.automation;

/**
 * An event that an automation logged entries for, with the time it was first seen.
 */
public interface IFMEAutomationEventId {
}
