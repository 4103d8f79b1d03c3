package COM.elrolix.fmeserver.api.streams;

/**
 * A stream with the number of engines assigned to its queue.
 */
public class FMEStreamRebalanceInfo {

    private final IFMEStream stream;
    /**
     * Number of engines assigned to the stream's queue, as the caller gives it.
     */
    private final long engineCount;
    private final String queueName;

    public FMEStreamRebalanceInfo(IFMEStream stream, long engineCount, String queueName) {
        this.stream = stream;
        this.engineCount = engineCount;
        this.queueName = queueName;
    }
}
