/*
 * Holds one stream's settings and status: its identity, name, timestamps, enabled flag, state,
 * description, last editor, owner, transformation request and the queue it runs on. The
 * constructor sets every field once. The stream interface reads back only the queue name.
 */
package COM.elrolix.fmeserver.api.streams;

import java.util.Date;
import java.util.UUID;

public class FMEStream implements IFMEStream {

    private final UUID id;
    private final String name;
    private final Date created;
    private final Date updated;
    private final boolean enabled;
    private final FMEStreamState state;
    private final String description;
    private final UUID lastUpdatedUserID;
    private final String transformationRequest;
    private final long queueId;
    private final String queueName;
    private final UUID ownerID;
    private final String owner;

    /**
     * Arguments are stored unchecked and in order. queueId and queueName are kept side by side,
     * and nothing here checks that they name the same queue.
     */
    public FMEStream(UUID id, String name, Date created, Date updated, boolean enabled, FMEStreamState state,
            String description, UUID lastUpdatedUserID, String transformationRequest, long queueId, String queueName,
            UUID ownerID, String owner) {
        this.id = id;
        this.name = name;
        this.created = created;
        this.updated = updated;
        this.enabled = enabled;
        this.state = state;
        this.description = description;
        this.lastUpdatedUserID = lastUpdatedUserID;
        this.transformationRequest = transformationRequest;
        this.queueId = queueId;
        this.queueName = queueName;
        this.ownerID = ownerID;
        this.owner = owner;
    }

    @Override
    public String getQueueName() {
        return queueName;
    }
}
