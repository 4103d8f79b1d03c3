package COM.elrolix.fmeserver.api.sharedresource;

/**
 * A path within a shared resource.
 */
public class FMEPath {

    /**
     * Kept exactly as given. Nothing here normalises or validates it.
     */
    private final String path;

    public FMEPath(String path) {
        this.path = path;
    }
}
