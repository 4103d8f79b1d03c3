/*
 * Loads transmission keys through a file-based key accessor, refreshing it when its checksum
 * differs from the one stored in the database config. getTransmissionEncryptionKeys always runs
 * that check first and then builds a new FMETransmissionEncryptionKeys from the accessor's public
 * RSA, private RSA and AES keys.
 */
package COM.elrolix.fmeserver.encryption.transmission;

import COM.elrolix.fmeserver.database.FMEServerDBAccess;
import COM.elrolix.fmeserver.encryption.FMEEncryptionException;
import COM.elrolix.fmeserver.encryption.FMETransmissionKeyAccessorFile;
import COM.elrolix.utility.MessageLogger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class FMETransmissionEncryptionKeyAccessorFileDB implements IFMETransmissionEncryptionKeyAccessorDB {

    /**
     * Config key whose stored value is compared with the file accessor's checksum.
     */
    public static final String checksumConfigurationKey = "transmission_key_checksum";

    private final MessageLogger messageLogger;
    private final FMETransmissionKeyAccessorFile keyAccessor;

    public FMETransmissionEncryptionKeyAccessorFileDB(Properties configProperties, MessageLogger messageLogger) {
        this.messageLogger = messageLogger;
        keyAccessor = new FMETransmissionKeyAccessorFile(configProperties);
    }
    
    @Override
    public FMETransmissionEncryptionKeys getTransmissionEncryptionKeys(final FMEServerDBAccess db) throws SQLException {
        reloadKeysIfChanged(db);

        return new FMETransmissionEncryptionKeys(
               keyAccessor.getPublicRSAKey(),
               keyAccessor.getPrivateRSAKey(),
               keyAccessor.getAESKey());
    }
    
    private void reloadKeysIfChanged(final FMEServerDBAccess db) throws SQLException {
        try {
            // When no config row exists, getCheckSum returns null and equals is false, so that
            // case also refreshes; a null column becomes "", which matches only an empty file
            // checksum.
            if (!keyAccessor.getCheckSum().equals(getCheckSum(db))) {
                keyAccessor.refresh(messageLogger);
            }
        } catch (final FMEEncryptionException e) {
            messageLogger.error(e.getLocalizedMessage());
            messageLogger.logStackTrace(e);
        }
    }
    
    private String getCheckSum(final FMEServerDBAccess db) throws SQLException {
        // The value is read from column 2 of the config row.
        try (final ResultSet rs = db.getConfig(FMETransmissionEncryptionKeyAccessorFileDB.checksumConfigurationKey)) {
            // no key, no checksum
            if (!rs.next()) {
                return null;
            }

            final String checksum = rs.getString(2);
            // we should never save an empty key, if it is null, this is more likely that
            // there was never a key
            return checksum == null ? "" : checksum;
        }
    }
}
