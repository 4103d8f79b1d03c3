package COM.elrolix.fmeserver.api.automation;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * A node on an automation's canvas, with its ports, parameters and properties.
 */
public interface IFMEAutomationNode {

    /**
     * Stored by name. Workspace and Template parameters are encrypted differently from the others.
     */
    enum NodeType {
        /**
         * Stored by name, so reordering is harmless, but renaming a constant breaks stored nodes.
         */
        Trigger,
        Action,
        Workspace,
        Template
    }

    UUID getId();

    String getName();

    String getDescription();

    NodeType getType();

    double getX();

    double getY();

    boolean getEnabled();

    List<IFMEAutomationPort> getPorts();

    Map<String, String> getParameters();

    /**
     * Names of the parameters whose values are stored encrypted.
     */
    List<String> getEncrypted();

    Map<String, String> getProperties();

    /**
     * Empty when the node has no retry policy.
     */
    Optional<IFMERetryPolicy> getRetryPolicy();
}
