package COM.elrolix.fmeserver.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes passwords that are handed on to the engine, which reads them back without a key.
 */
public class FMEEncryption {

    /**
     * UTF-8 bytes, then Base64, so the engine reverses it with a plain Base64 decode. A null
     * password throws NullPointerException.
     */
    public static String encryptPassword(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }
}
