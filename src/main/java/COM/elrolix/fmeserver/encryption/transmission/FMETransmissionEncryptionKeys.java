/*
 * Bundles the public RSA, private RSA and AES keys used for transmission. The public and AES keys
 * are exposed as raw bytes, while the private RSA key is only passed to
 * FMETransmissionEncryptionUtils for decryption and is not returned by any method here.
 */
package COM.elrolix.fmeserver.encryption.transmission;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.encryption.FMEEncryptionKey;
import COM.elrolix.fmeserver.encryption.FMETransmissionEncryptionUtils;

public final class FMETransmissionEncryptionKeys {

    private final FMEEncryptionKey publicRSAKey;
    private final FMEEncryptionKey privateRSAKey;
    private final FMEEncryptionKey aesKey;

    public FMETransmissionEncryptionKeys(final FMEEncryptionKey publicRSAKey, final FMEEncryptionKey privateRSAKey, final FMEEncryptionKey aesKey) {
        this.publicRSAKey = publicRSAKey;
        this.privateRSAKey = privateRSAKey;
        this.aesKey = aesKey;
    }

    public byte[] getTransmissionPublicRSAKey() {
        return publicRSAKey.getBytes();
    }

    public byte[] rsaDecryptDEK(final String encryptedData) throws FMEServerException {
        // Passes the encrypted string and the private key bytes to the utility and returns the
        // bytes it produces.
        return FMETransmissionEncryptionUtils.rsaDecryptDEK(encryptedData, privateRSAKey.getBytes());
    }

    public byte[] getTransmissionAESKey() {
        return aesKey.getBytes();
    }

    public String aesDecrypt(final String dataToDecrypt) throws FMEServerException {
        // Decryption and encryption use the same single AES key.
        return FMETransmissionEncryptionUtils.aesDecryptData(dataToDecrypt, aesKey.getBytes());
    }
    
    public String aesEncrypt(final String dataToEncrypt) throws FMEServerException {
        return FMETransmissionEncryptionUtils.aesEncryptData(dataToEncrypt, aesKey.getBytes());
    }
}
