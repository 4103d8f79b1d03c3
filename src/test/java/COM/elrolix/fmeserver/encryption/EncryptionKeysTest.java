/*
 * Tests encryption-key handling against a temporary directory and the test database. It covers
 * file-backed AES keys managed by EncryptionKeyManager, decryption of stored proxy and database
 * passwords, and RSA plus AES transmission keys. The key file holds one Base64 key per line. The
 * manager reloads the file when the checksum stored in the configuration table changes, and
 * registered post-sync actions run on a reload. The syncs counter observes those reloads, so the
 * order of writing the file, storing the checksum and calling the manager matters.
 */
package COM.elrolix.fmeserver.encryption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.DatabaseTestBase;
import COM.elrolix.fmeserver.database.FMEServerDBParms;
import COM.elrolix.fmeserver.encryption.transmission.FMETransmissionEncryptionKeyAccessorFileDB;
import COM.elrolix.fmeserver.encryption.transmission.FMETransmissionEncryptionKeys;
import COM.elrolix.fmeserver.encryption.transmission.TransmissionEncryptionKeyManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Encryption keys and proxy credentials.
 */
class EncryptionKeysTest extends DatabaseTestBase {

    /**
     * JUnit supplies a new directory for each test, so key files from one test do not reach
     * another.
     */
    @TempDir
    Path dir;

    private static byte[] newKey() {
        // 32 random bytes, the length of an AES-256 key.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * Each call rewrites the same keys.txt, so Properties returned earlier still point at the new
     * contents. The first test relies on this to add a key without building new settings.
     */
    private Properties keyFileSettings(byte[]... keys) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (byte[] key : keys) {
            lines.append(Base64.getEncoder().encodeToString(key)).append('\n');
        }
        Path keyFile = dir.resolve("keys.txt");
        Files.writeString(keyFile, lines);
        Properties keySettings = testSettings();
        keySettings.setProperty("ENCRYPTION_KEY_FILE", keyFile.toString());
        return keySettings;
    }

    @Test
    void keysReloadWhenTheStoredChecksumDiffers() throws Exception {
        byte[] oldKey = newKey();
        byte[] currentKey = newKey();
        Properties keySettings = keyFileSettings(oldKey, currentKey);
        FMEEncryptionKeyAccessorFileDB accessor = new FMEEncryptionKeyAccessorFileDB(keySettings, logger);
        AtomicInteger syncs = new AtomicInteger();
        accessor.registerPostSyncAction(syncs::incrementAndGet);
        EncryptionKeyManager keyManager = new EncryptionKeyManager(pool, logger, accessor);

        // no checksum stored yet: every load reloads and runs the post-sync actions
        FMEEncryptionKeys keys = keyManager.getEncryptionKeysDB();
        assertEquals(1, syncs.get());
        // Both file lines count toward getAllKeys, and the last line becomes the key used for
        // encryption.
        assertEquals(2, keyManager.getAllKeys().size());
        assertArrayEquals(currentKey, keys.getKeyUsedForEncryption().getBytes());
        // Storing the loaded checksum makes later loads match it, so syncs is reset and must stay
        // 0 through the calls below.
        run(() -> db.addConfig(FMEEncryptionKeyAccessorFileDB.checksumConfigurationKey, keys.getChecksum()));
        syncs.set(0);

        String encrypted = keyManager.aesEncrypt("secret");
        assertNotEquals("secret", encrypted);
        assertEquals("secret", keyManager.aesDecrypt(encrypted));
        // aesDecrypt accepts ciphertext made with an older key in the file, not only with the
        // current one.
        String underOldKey = FMEEncryptionUtils.AESencryptData("old secret", new FMEEncryptionKey(oldKey), List.of());
        assertEquals("old secret", keyManager.aesDecrypt(underOldKey));
        assertThrows(FMEServerException.class, () -> keyManager.aesDecrypt("not encrypted"));
        assertEquals(0, syncs.get());

        // a new key in the file and its checksum in the database: the next load reloads
        byte[] newestKey = newKey();
        keyFileSettings(oldKey, currentKey, newestKey);
        // A plain file accessor computes the rewritten file's checksum. Writing that checksum to
        // the configuration table is what produces the single reload counted below.
        FMEEncryptionKeyAccessorFile file = new FMEEncryptionKeyAccessorFile(keySettings);
        run(() -> db.updateConfig(FMEEncryptionKeyAccessorFileDB.checksumConfigurationKey, file.getCheckSum()));
        assertEquals(3, keyManager.getAllKeys().size());
        assertEquals(1, syncs.get());
        assertEquals("secret", keyManager.aesDecrypt(encrypted));

        // The lazy holder returns the same instance on repeated get calls.
        EncryptionKeyManager.LazyLoad<FMEEncryptionKeys> lazyKeys = keyManager.lazyLoadEncryptionKeys();
        assertSame(lazyKeys.get(), lazyKeys.get());
        // The database layer's own lazy load through the same accessor also sees all three keys.
        assertEquals(3, run(() -> db.lazyLoadEncryptionKeys(accessor).get().getAllKeys().size()));
    }

    @Test
    void proxyPasswordAndDatabasePasswordAreDecrypted() throws Exception {
        Properties keySettings = keyFileSettings(newKey());
        FMEEncryptionKeyAccessorFileDB accessor = new FMEEncryptionKeyAccessorFileDB(keySettings, logger);
        EncryptionKeyManager keyManager = new EncryptionKeyManager(pool, logger, accessor);
        String encrypted = keyManager.aesEncrypt("proxy password");
        run(() -> db.addConfig("PROXY_AUTHENTICATION_PASSWORD", encrypted));
        assertEquals("proxy password", run(() -> db.getProxyConfig(accessor)).getAuthenticationCredentials().getPassword());

        keySettings.setProperty("DB_PASSWORD", encrypted);
        // With a key file configured, ciphertext in DB_PASSWORD is decrypted. "Secret12Secret12"
        // comes back unchanged. Once ENCRYPTION_KEY_FILE is removed, the ciphertext itself is
        // returned.
        assertEquals("proxy password", new FMEServerDBParms(keySettings).getPassword());
        keySettings.setProperty("DB_PASSWORD", "Secret12Secret12");
        assertEquals("Secret12Secret12", new FMEServerDBParms(keySettings).getPassword());
        keySettings.remove("ENCRYPTION_KEY_FILE");
        keySettings.setProperty("DB_PASSWORD", encrypted);
        assertEquals(encrypted, new FMEServerDBParms(keySettings).getPassword());
    }

    private Path pem(String name, String type, byte[] der) throws Exception {
        Path file = dir.resolve(name);
        // Writes PEM text: the DER bytes in line-wrapped MIME Base64 between BEGIN and END markers
        // that name the type.
        Files.writeString(file, "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der)
            + "\n-----END " + type + "-----\n");
        return file;
    }

    @Test
    void transmissionKeysDecryptADataKeyAndText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        byte[] aesKey = newKey();
        Properties keySettings = testSettings();
        keySettings.setProperty("TRANSMISSION_PUBLIC_KEY_FILE", pem("public.pem", "PUBLIC KEY", pair.getPublic().getEncoded()).toString());
        keySettings.setProperty("TRANSMISSION_PRIVATE_KEY_FILE", pem("private.pem", "PRIVATE KEY", pair.getPrivate().getEncoded()).toString());
        Path aesFile = dir.resolve("aes.txt");
        Files.writeString(aesFile, Base64.getEncoder().encodeToString(aesKey));
        keySettings.setProperty("TRANSMISSION_AES_KEY_FILE", aesFile.toString());
        TransmissionEncryptionKeyManager keyManager = new TransmissionEncryptionKeyManager(pool, logger,
            new FMETransmissionEncryptionKeyAccessorFileDB(keySettings, logger));

        assertArrayEquals(pair.getPublic().getEncoded(), keyManager.getTransmissionPublicRSAKey());
        assertArrayEquals(aesKey, keyManager.getTransmissionAESKey());
        // The data key is encrypted with the public key using OAEP padding. rsaDecryptDEK must
        // recover it with the private key read from the PEM file.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        byte[] dataKey = newKey();
        assertArrayEquals(dataKey, keyManager.rsaDecryptDEK(Base64.getEncoder().encodeToString(cipher.doFinal(dataKey))));
        // Base64 input that the private key cannot decrypt surfaces as FMEServerException.
        assertThrows(FMEServerException.class, () -> keyManager.rsaDecryptDEK("bm90IGEga2V5"));

        FMETransmissionEncryptionKeys keys = keyManager.getEncryptionKeysDB();
        // A round trip through the AES key read from TRANSMISSION_AES_KEY_FILE.
        assertEquals("in transit", keys.aesDecrypt(keys.aesEncrypt("in transit")));
    }
}
