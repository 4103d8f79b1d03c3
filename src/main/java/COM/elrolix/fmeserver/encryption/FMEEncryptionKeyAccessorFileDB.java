package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.FMEServerDBAccess;
import COM.elrolix.utility.MessageLogger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

public class FMEEncryptionKeyAccessorFileDB implements IFMEEncryptionKeyAccessorDB {

    /**
     * Config key whose stored value is compared with the checksum of the keys loaded from file.
     */
    public static final String checksumConfigurationKey = "enc_key_checksum";

    private final MessageLogger messageLogger;
    private final FMEEncryptionKeyAccessorFile keyAccessor;
    /**
     * Actions run in registration order after every reload that a checksum mismatch triggers.
     */
    private final List<SyncAction> postActions = new ArrayList<>();

    public FMEEncryptionKeyAccessorFileDB(Properties configProperties, MessageLogger messageLogger) {
        this.messageLogger = messageLogger;
        keyAccessor = new FMEEncryptionKeyAccessorFile(configProperties);
    }

    /**
     * This allows to register a method which will be invoked after a getEncryptionKeys
     * detected that the encryption keys are out of sync and the real encryption keys have been
     * reloaded from the file system.
     * @param syncAction Lambda representing the method that should be invoked.
     */
    public void registerPostSyncAction(SyncAction syncAction) {
        postActions.add(syncAction);
    }

    @Override
    public FMEEncryptionKeys getEncryptionKeys(final FMEServerDBAccess db) throws SQLException, FMEServerException {
        reloadKeysIfChanged(db);

        return new FMEEncryptionKeys(
                keyAccessor.getKeyUsedForEncryption(),
                keyAccessor.getAllKeys(), 
                keyAccessor.getCheckSum());
    }

    @Override
    public LazyLoad<FMEEncryptionKeys> lazyLoadEncryptionKeys(final FMEServerDBAccess db) {
        final AtomicReference<FMEEncryptionKeys> cache = new AtomicReference<>();
        return () -> {
            if (cache.get() == null) {
                cache.set(getEncryptionKeys(db));
            }
            return cache.get();
        };
    }

    private void reloadKeysIfChanged(final FMEServerDBAccess db) throws SQLException, FMEServerException {
        try {
            // Reloads when the checksum stored in the database differs from the one in memory,
            // including when no checksum row exists and getCheckSum returns null.
            if (!keyAccessor.getCheckSum().equals(getCheckSum(db))) {
                keyAccessor.refresh(messageLogger);
                // An action that throws stops the ones after it, and the exception reaches the
                // caller of getEncryptionKeys.
                for (final SyncAction action : postActions) {
                    action.execute();
                }
            }
        } catch (final FMEEncryptionException e) {
            messageLogger.error(e.getLocalizedMessage());
            messageLogger.logStackTrace(e);
        }
    }

    private String getCheckSum(final FMEServerDBAccess db) throws SQLException {
        try (final ResultSet rs = db.getConfig(FMEEncryptionKeyAccessorFileDB.checksumConfigurationKey)) {
            // no key, no checksum
            if (!rs.next()) {
                return null;
            }

            // Column 2 holds the config value; a present row with a null value gives an empty
            // string, which differs from the null returned when there is no row.
            final String checksum = rs.getString(2);
            // we should never save an empty key, if it is null, this is more likely that
            // there was never a key
            return checksum == null ? "" : checksum;
        }
    }

    @FunctionalInterface
    public interface SyncAction {
        void execute() throws FMEServerException;
    }
}
