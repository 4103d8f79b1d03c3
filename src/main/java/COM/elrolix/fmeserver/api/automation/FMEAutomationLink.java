/*
 * Records one canvas link as its own id plus the ids at its two ends, fixed at construction. Each
 * getter returns its UUID unchanged.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.UUID;

public class FMEAutomationLink implements IFMEAutomationLink {

    private final UUID id;
    private final UUID fromId;
    private final UUID toId;

    public FMEAutomationLink(UUID id, UUID fromId, UUID toId) {
        this.id = id;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public UUID getFromId() {
        return fromId;
    }

    @Override
    public UUID getToId() {
        return toId;
    }
}
