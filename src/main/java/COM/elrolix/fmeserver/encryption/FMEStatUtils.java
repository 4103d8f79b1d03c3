package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.HexFormat;

/**
 * Encodes a stored stat with its own UUID (32 hex digits without dashes), which is the AES key
 * it is encrypted with, so it reads back only with that UUID.
 */
public class FMEStatUtils {

    public static String encodeStat(String stat, String uuid) throws FMEServerException {
        return FMEEncryptionUtils.aesEncrypt(stat, key(uuid));
    }

    public static String decodeStat(String encodedStat, String uuid) throws FMEServerException {
        return FMEEncryptionUtils.aesDecrypt(encodedStat, key(uuid));
    }

    /**
     * The UUID must be plain hex: HexFormat rejects dashes, odd lengths and other characters. A
     * null UUID or bad text comes out as FMEServerException, never as the runtime exception.
     */
    private static byte[] key(String uuid) throws FMEServerException {
        try {
            return HexFormat.of().parseHex(uuid);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new FMEServerException(e);
        }
    }
}
