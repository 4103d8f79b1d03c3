/*
 * Pairs an automation event's UUID with a time, both fixed at construction.
 */
package COM.elrolix.fmeserver.api.automation;

import java.util.Date;
import java.util.UUID;

public class FMEAutomationEventId implements IFMEAutomationEventId {

    private final Date time;
    private final UUID eventId;

    public FMEAutomationEventId(Date time, UUID eventId) {
        this.time = time;
        this.eventId = eventId;
    }
}
