/*
 * Loads transmission keys from the database through the inherited execute helper and the supplied
 * accessor, then answers with the public RSA key, the AES key, or an RSA decryption. Nothing is
 * cached here: every public method calls getEncryptionKeysDB, so each call costs a fresh load.
 */
package COM.elrolix.fmeserver.encryption.transmission;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.FMEServerDBConnectionPool;
import COM.elrolix.fmeserver.database.ManagerBase;
import COM.elrolix.utility.MessageLogger;

public class TransmissionEncryptionKeyManager extends ManagerBase {
    private IFMETransmissionEncryptionKeyAccessorDB keyAccessor;

    public TransmissionEncryptionKeyManager(final FMEServerDBConnectionPool pool, final MessageLogger messageLogger, final IFMETransmissionEncryptionKeyAccessorDB keyAccessor) {
        // No resource bundle is passed to the base class.
        super(pool, messageLogger, null);
        this.keyAccessor = keyAccessor;
    }

    public FMETransmissionEncryptionKeys getEncryptionKeysDB() throws FMEServerException {
        // Any failure inside the lambda surfaces as FMEServerException from execute.
        return execute(() -> db_.getTransmissionEncryptionKeys(keyAccessor));
    }
    
    public byte[] getTransmissionPublicRSAKey() throws FMEServerException {
        return getEncryptionKeysDB().getTransmissionPublicRSAKey();
    }

    public byte[] rsaDecryptDEK(final String encryptedData) throws FMEServerException {
        return getEncryptionKeysDB().rsaDecryptDEK(encryptedData);
    }

    public byte[] getTransmissionAESKey() throws FMEServerException {
        return getEncryptionKeysDB().getTransmissionAESKey();
    }
}
