package COM.elrolix.fmeserver.api.streams;

public interface IFMEStream {

    /**
     * State of a stream, stored by its integer code.
     */
    enum FMEStreamState {
        IN_SYNC(0),
        DELETING(1);

        private final int code;

        FMEStreamState(int code) {
            this.code = code;
        }

        /**
         * @throws IllegalArgumentException if no state has the given code
         */
        public static FMEStreamState fromInteger(int code) {
            for (FMEStreamState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            // Throws rather than returning null, so a bad stored code fails at once.
            throw new IllegalArgumentException("Unknown stream state " + code);
        }
    }

    /**
     * Name of the queue (tag) the stream runs on.
     */
    String getQueueName();
}
