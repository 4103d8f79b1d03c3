package COM.elrolix.fmeserver;

/**
 * The server's configuration, shared by every manager of one process.
 */
public class Configuration {

    /**
     * The kinds of server process; a health row is kept per node name and process.
     */
    public enum SessionType {
        CORE, CONFIG, PUBLISHER, QUEUE
    }

    /**
     * Created once at class load. The private constructor keeps it the only instance.
     */
    private static final Configuration configuration_ = new Configuration();

    private Configuration() {
    }

    public static Configuration configuration() {
        return configuration_;
    }
}
