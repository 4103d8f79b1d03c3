/*
 * Holds one canvas node: its identity, type, position, enabled flag, ports, parameters, encrypted
 * parameter names, properties and optional retry policy. Every value is fixed at construction and
 * returned by its getter as stored. The lists and maps are the caller's own objects, so later
 * changes to them are seen through this node.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class FMEAutomationNode implements IFMEAutomationNode {

    private final UUID id;
    private final String name;
    private final String description;
    private final NodeType type;
    /**
     * x and y are stored and returned exactly as given, with no range check.
     */
    private final double x;
    private final double y;
    private final boolean enabled;
    /**
     * Ports, parameter maps and name lists are stored by reference, not copied.
     */
    private final List<IFMEAutomationPort> ports;
    private final Map<String, String> parameters;
    /**
     * Each entry is meant to be a key of parameters; the constructor does not check this.
     */
    private final List<String> encrypted;
    private final Map<String, String> properties;
    private final IFMERetryPolicy retryPolicy;

    /**
     * retryPolicy may be null when the node has none.
     */
    public FMEAutomationNode(UUID id, String name, String description, NodeType type, double x, double y,
            boolean enabled, List<IFMEAutomationPort> ports, Map<String, String> parameters, List<String> encrypted,
            Map<String, String> properties, IFMERetryPolicy retryPolicy) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.x = x;
        this.y = y;
        this.enabled = enabled;
        this.ports = ports;
        this.parameters = parameters;
        this.encrypted = encrypted;
        this.properties = properties;
        this.retryPolicy = retryPolicy;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public NodeType getType() {
        return type;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public List<IFMEAutomationPort> getPorts() {
        return ports;
    }

    @Override
    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public List<String> getEncrypted() {
        return encrypted;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Optional.ofNullable turns the null allowed by the constructor into Optional.empty(). Callers
     * therefore test presence instead of checking for null.
     */
    @Override
    public Optional<IFMERetryPolicy> getRetryPolicy() {
        return Optional.ofNullable(retryPolicy);
    }
}
