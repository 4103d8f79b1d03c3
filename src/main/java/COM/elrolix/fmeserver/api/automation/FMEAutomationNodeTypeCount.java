/*
 * Holds how many automation nodes share one node type and protocol, under an id. All values are
 * fixed at construction.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.UUID;

public class FMEAutomationNodeTypeCount implements IFMEAutomationNodeTypeCount {

    private final UUID id;
    private final IFMEAutomationNode.NodeType nodeType;
    private final String protocolType;
    private final String protocol;
    /**
     * An int count, stored with no check for negative values.
     */
    private final int count;

    public FMEAutomationNodeTypeCount(UUID id, IFMEAutomationNode.NodeType nodeType, String protocolType,
            String protocol, int count) {
        this.id = id;
        this.nodeType = nodeType;
        this.protocolType = protocolType;
        this.protocol = protocol;
        this.count = count;
    }
}
