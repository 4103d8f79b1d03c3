/*
 * Holds a canvas port's id, name and event attribute map, all fixed at construction.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class FMEAutomationPort implements IFMEAutomationPort {

    private final UUID id;
    private final String name;
    private final Map<String, String> eventAttributes;

    /**
     * A port without event attributes.
     */
    public FMEAutomationPort(UUID id, String name) {
        // Collections.emptyMap() is immutable. For a port built this way, getEventAttributes
        // returns a map that throws UnsupportedOperationException on put.
        this(id, name, Collections.emptyMap());
    }

    public FMEAutomationPort(UUID id, String name, Map<String, String> eventAttributes) {
        this.id = id;
        this.name = name;
        this.eventAttributes = eventAttributes;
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
    public Map<String, String> getEventAttributes() {
        // Returns the constructor's map itself, not a copy.
        return eventAttributes;
    }
}
