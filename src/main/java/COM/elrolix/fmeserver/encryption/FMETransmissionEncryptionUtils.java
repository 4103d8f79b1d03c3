package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encryption of data in transit: a data key sent encrypted with the RSA public key (OAEP), and
 * text encrypted with the AES key as FMEEncryptionUtils does.
 */
public class FMETransmissionEncryptionUtils {

    /**
     * The key is PKCS#8 bytes and the input is Base64 text. Plain "OAEPPadding" takes the
     * provider's default OAEP parameters, so the sender must encrypt with the same ones. Any
     * failure, including null or bad Base64, becomes FMEServerException.
     */
    public static byte[] rsaDecryptDEK(String encryptedData, byte[] privateKey) throws FMEServerException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
            return cipher.doFinal(Base64.getDecoder().decode(encryptedData));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new FMEServerException(e);
        }
    }

    /**
     * This is the same format as FMEEncryptionUtils gives stored data, so either side can decode
     * it with that class.
     */
    public static String aesEncryptData(String data, byte[] aesKey) throws FMEServerException {
        return FMEEncryptionUtils.aesEncrypt(data, aesKey);
    }

    public static String aesDecryptData(String data, byte[] aesKey) throws FMEServerException {
        return FMEEncryptionUtils.aesDecrypt(data, aesKey);
    }
}
