package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.FMEServerDBAccess;

import java.sql.SQLException;

/**
 * Interface for loading the at-rest encryption keys in step with the database.
 */
public interface IFMEEncryptionKeyAccessorDB {

    /**
     * Reads the keys through the given database access. SQL and server errors go to the caller.
     */
    FMEEncryptionKeys getEncryptionKeys(final FMEServerDBAccess db) throws SQLException, FMEServerException;

    /**
     * Nothing is read until get is first called, so callers that never need the keys run no query.
     */
    LazyLoad<FMEEncryptionKeys> lazyLoadEncryptionKeys(final FMEServerDBAccess db);

    /**
     * Loads its object on the first get and keeps it for later calls.
     */
    @FunctionalInterface
    interface LazyLoad<T> {
        T get() throws SQLException, FMEServerException;
    }
}
