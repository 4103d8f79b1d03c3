package COM.elrolix.fmeserver.api.automation;

import java.util.Map;
import java.util.UUID;

/**
 * A port of a canvas node.
 */
public interface IFMEAutomationPort {

    UUID getId();

    String getName();

    /**
     * May be empty; the two-argument FMEAutomationPort constructor gives an empty map.
     */
    Map<String, String> getEventAttributes();
}
