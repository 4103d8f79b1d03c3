/*
 * Holds one import job: its job id, the resource name, the package path and the request text, all
 * fixed at construction.
 */
package COM.elrolix.fmeserver.api.configuration.migration;

import COM.elrolix.fmeserver.api.sharedresource.FMEPath;

public class FMEImport implements IFMEImport {

    private final long jobId;
    private final String resourceName;
    private final FMEPath packagePath;
    private final String request;

    public FMEImport(long jobId, String resourceName, FMEPath packagePath, String request) {
        this.jobId = jobId;
        this.resourceName = resourceName;
        this.packagePath = packagePath;
        this.request = request;
    }
}
