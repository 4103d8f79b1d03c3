package COM.elrolix.fmeserver.api.automation;

/**
 * How many automation nodes there are of one node type and protocol.
 */
public interface IFMEAutomationNodeTypeCount {
}
