/*
 * Holds one stored package: its numeric id, package and publisher identifiers, name, version, file
 * location, size in bytes, and creation and update times. All of these are set once by the
 * constructor.
 */
package COM.elrolix.fmeserver.api.packages;

import java.util.Date;

public class FMEPackage implements IFMEPackage {

    private final long id;
    private final String packageUid;
    private final String publisherUid;
    private final String name;
    private final String version;
    private final String filePath;
    private final long sizeBytes;
    private final Date created;
    private final Date lastUpdated;

    /**
     * Each argument is stored as given, with no checks. The two Dates are kept by reference, so
     * changing them later changes this package.
     */
    public FMEPackage(long id, String packageUid, String publisherUid, String name, String version, String filePath,
            long sizeBytes, Date created, Date lastUpdated) {
        this.id = id;
        this.packageUid = packageUid;
        this.publisherUid = publisherUid;
        this.name = name;
        this.version = version;
        this.filePath = filePath;
        this.sizeBytes = sizeBytes;
        this.created = created;
        this.lastUpdated = lastUpdated;
    }
}
