package COM.elrolix.fmeserver.encryption;

import COM.elrolix.utility.MessageLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

/**
 * Reads the at-rest AES keys from the key file that the setting ENCRYPTION_KEY_FILE names: one
 * Base64 key a line, the last line being the key used for encryption. With no file set, or one
 * that can't be read, there are no keys.
 */
public class FMEEncryptionKeyAccessorFile implements IFMEEncryptionKeyAccessor {
    public static final String kKeyFile = "ENCRYPTION_KEY_FILE";

    private final String keyFile_;
    private List<FMEEncryptionKey> keys_ = List.of();
    private String checksum_ = "";

    public FMEEncryptionKeyAccessorFile(Properties configProperties) {
        keyFile_ = configProperties.getProperty(kKeyFile);
        // A missing or bad file must not stop construction; the key list stays empty.
        try {
            load();
        } catch (FMEEncryptionException e) {
            // no keys until a refresh reads the file
        }
    }

    /**
     * Reads the key file again.
     */
    public void refresh(MessageLogger messageLogger) throws FMEEncryptionException {
        load();
    }

    private void load() throws FMEEncryptionException {
        // With no file set, the keys and checksum keep their current values.
        if (keyFile_ == null) {
            return;
        }
        try {
            byte[] content = Files.readAllBytes(Paths.get(keyFile_));
            List<FMEEncryptionKey> keys = new ArrayList<>();
            // \R splits on any line break, so CRLF files work. Blank lines are skipped and each
            // line is trimmed.
            for (String line : new String(content, StandardCharsets.UTF_8).split("\\R")) {
                if (!line.isBlank()) {
                    keys.add(new FMEEncryptionKey(Base64.getDecoder().decode(line.trim())));
                }
            }
            // Keys and checksum are replaced only after the whole file decodes, so a bad line
            // keeps the previous set.
            keys_ = keys;
            checksum_ = FMEEncryptionUtils.checksum(content);
        } catch (IOException | IllegalArgumentException e) {
            throw new FMEEncryptionException("Encryption keys not readable: " + keyFile_, e);
        }
    }

    public FMEEncryptionKey getKeyUsedForEncryption() {
        // The key from the file's last line, or null when no keys were read.
        return keys_.isEmpty() ? null : keys_.get(keys_.size() - 1);
    }

    @Override
    public List<FMEEncryptionKey> getAllKeys() {
        return keys_;
    }

    /**
     * The SHA-256 of the key file as last read, in hex; empty when none was read.
     */
    public String getCheckSum() {
        return checksum_;
    }
}
