package COM.elrolix.fmeserver.api.automation;

import java.util.UUID;

/**
 * A canvas link from one port or node to another.
 */
public interface IFMEAutomationLink {

    /**
     * The link's own id, separate from the two ids it connects.
     */
    UUID getId();

    UUID getFromId();

    UUID getToId();
}
