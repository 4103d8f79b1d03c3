package COM.elrolix.fmeserver.encryption.transmission;

import COM.elrolix.fmeserver.database.FMEServerDBAccess;

import java.sql.SQLException;

/**
 * Interface for loading transmission encryption keys from the database.
 */
public interface IFMETransmissionEncryptionKeyAccessorDB {
    /**
     * Implementations may reload keys first, so each call can touch the file system.
     */
    public FMETransmissionEncryptionKeys getTransmissionEncryptionKeys(final FMEServerDBAccess db) throws SQLException;
}
