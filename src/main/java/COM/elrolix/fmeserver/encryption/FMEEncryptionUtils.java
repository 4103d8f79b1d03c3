/*
 * Encrypts text with one chosen key, and decrypts by trying a list of keys in turn, so data
 * written under an older key can still be read after a newer key is added. Every encryption or
 * decryption failure surfaces as FMEServerException.
 */
package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of text: the result is the Base64 of a random 12-byte IV followed by the
 * cipher text and its tag, so a wrong key or a text that was never encrypted fails to decrypt.
 */
public class FMEEncryptionUtils {
    private static final int kIvLength = 12;
    /**
     * One generator is shared by every call. Each encryption draws a fresh IV so that GCM never
     * repeats an IV under the same key.
     */
    private static final SecureRandom random_ = new SecureRandom();

    public static String AESencryptData(String data, FMEEncryptionKey key, List<FMEEncryptionKey> keys) throws FMEServerException {
        if (key == null) {
            throw new FMEServerException("No encryption key");
        }
        return aesEncrypt(data, key.getBytes());
    }

    /**
     * Decrypts with whichever of the keys the data was encrypted with.
     */
    public static String AESdecryptData(String data, List<FMEEncryptionKey> keys) throws FMEServerException {
        // Keys are tried in list order, and the first one that decrypts wins. The GCM tag check
        // makes a wrong key fail instead of returning garbage. An empty list goes straight to the
        // final exception.
        for (FMEEncryptionKey key : keys) {
            try {
                return aesDecrypt(data, key.getBytes());
            } catch (FMEServerException e) {
                // try the next key
            }
        }
        throw new FMEServerException("Data could not be decrypted with any key");
    }

    public static String AESdecryptData(String data, IFMEEncryptionKeyAccessor keyAccessor) throws FMEServerException {
        return AESdecryptData(data, keyAccessor.getAllKeys());
    }

    static String aesEncrypt(String data, byte[] key) throws FMEServerException {
        try {
            byte[] iv = new byte[kIvLength];
            random_.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // Example: 12 IV bytes plus a 5-byte text plus the 16-byte tag make 33 bytes, which
            // encode to 44 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new FMEServerException(e);
        }
    }

    static String aesDecrypt(String data, byte[] key) throws FMEServerException {
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 decoded bytes are read back as the IV; the rest is the cipher text and
            // tag.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, bytes, 0, kIvLength));
            return new String(cipher.doFinal(bytes, kIvLength, bytes.length - kIvLength), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException | ProviderException e) {
            throw new FMEServerException(e);
        }
    }

    static String checksum(byte[] content) {
        try {
            // Returns the SHA-256 of the bytes as 64 lowercase hex characters.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
