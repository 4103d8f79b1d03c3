/*
 * Holds an immutable set of stored-data keys: the key chosen for encryption, every known key and a
 * checksum. AES work is handed to FMEEncryptionUtils with these keys.
 */
package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.List;

public final class FMEEncryptionKeys {
    private final FMEEncryptionKey key_used_for_encryption;
    private final List<FMEEncryptionKey> keys;
    private final String checksum_;

    public FMEEncryptionKeys(final FMEEncryptionKey key_used_for_encryption, final List<FMEEncryptionKey> keys, final String checksum) {
        this.key_used_for_encryption = key_used_for_encryption;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // show here; it throws NullPointerException on a null list or a null element.
        this.keys = List.copyOf(keys);
        this.checksum_ = checksum;
    }

    public FMEEncryptionKey getKeyUsedForEncryption() {
        return this.key_used_for_encryption;
    }

    public List<FMEEncryptionKey> getAllKeys() {
        return this.keys;
    }

    public String getChecksum() {
        return this.checksum_;
    }

    public String aesEncrypt(final String dataToEncrypt) throws FMEServerException {
        // Encryption receives both the chosen key and the full list.
        return FMEEncryptionUtils.AESencryptData(dataToEncrypt, this.key_used_for_encryption, this.keys);
    }
    

    public String aesDecrypt(final String dataToDecrypt) throws FMEServerException {
        // Decryption receives only the full list, with no preferred key.
        return FMEEncryptionUtils.AESdecryptData(dataToDecrypt, this.keys);
    }
}
