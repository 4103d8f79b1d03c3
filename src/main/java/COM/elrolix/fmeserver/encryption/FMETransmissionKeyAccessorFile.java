package COM.elrolix.fmeserver.encryption;

import COM.elrolix.utility.MessageLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;

/**
 * Reads the transmission keys from the files that the settings name: the RSA public key
 * (X.509) and private key (PKCS#8) as PEM, and the AES key as one Base64 line. With a file not
 * set, or not readable, its key is null.
 */
public class FMETransmissionKeyAccessorFile {
    public static final String kPublicKeyFile = "TRANSMISSION_PUBLIC_KEY_FILE";
    public static final String kPrivateKeyFile = "TRANSMISSION_PRIVATE_KEY_FILE";
    public static final String kAESKeyFile = "TRANSMISSION_AES_KEY_FILE";

    private final String[] keyFiles_;
    /**
     * Indexed like keyFiles_: 0 is the public RSA key, 1 the private one, 2 the AES key. The
     * getters depend on this order.
     */
    private final FMEEncryptionKey[] keys_ = new FMEEncryptionKey[3];
    private String checksum_ = "";

    /**
     * A setting left out gives a null path, which load skips, so that key stays null.
     */
    public FMETransmissionKeyAccessorFile(Properties configProperties) {
        keyFiles_ = new String[] { configProperties.getProperty(kPublicKeyFile),
            configProperties.getProperty(kPrivateKeyFile), configProperties.getProperty(kAESKeyFile) };
        try {
            // A failure here leaves the keys read before the failing file set, the later ones null
            // and the checksum at its initial value.
            load();
        } catch (FMEEncryptionException e) {
            // no keys until a refresh reads the files
        }
    }

    /**
     * Reads the key files again.
     */
    public void refresh(MessageLogger messageLogger) throws FMEEncryptionException {
        load();
    }

    /**
     * Keys are replaced one file at a time. A failing file stops the loop, so earlier keys are
     * already new, later ones keep their old values and the checksum is not updated.
     */
    private void load() throws FMEEncryptionException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (int i = 0; i < keyFiles_.length; i++) {
            if (keyFiles_[i] == null) {
                continue;
            }
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(keyFiles_[i]));
                // The checksum covers the raw bytes of every file in index order. Reformatting a
                // file changes it even when the key is the same.
                content.write(bytes);
                // PEM armour lines start with a dash; what is left is the Base64 of the key
                String base64 = new String(bytes, StandardCharsets.UTF_8).replaceAll("-----[^-]*-----", "").replaceAll("\\s", "");
                // The AES file has no armour lines, so only its whitespace is removed. Bad Base64
                // throws IllegalArgumentException, reported as an unreadable key file.
                keys_[i] = new FMEEncryptionKey(Base64.getDecoder().decode(base64));
            } catch (IOException | IllegalArgumentException e) {
                throw new FMEEncryptionException("Transmission key not readable: " + keyFiles_[i], e);
            }
        }
        // Skipped files add nothing. With no file set this is the checksum of zero bytes.
        checksum_ = FMEEncryptionUtils.checksum(content.toByteArray());
    }

    public FMEEncryptionKey getPublicRSAKey() {
        return keys_[0];
    }

    public FMEEncryptionKey getPrivateRSAKey() {
        return keys_[1];
    }

    public FMEEncryptionKey getAESKey() {
        return keys_[2];
    }

    /**
     * The SHA-256 of the key files as last read, in hex.
     */
    public String getCheckSum() {
        return checksum_;
    }
}
