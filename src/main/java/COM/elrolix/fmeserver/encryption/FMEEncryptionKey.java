/*
 * Wraps key bytes without copying them, so changes to the caller's array show through getBytes.
 */
package COM.elrolix.fmeserver.encryption;

/**
 * The bytes of one key.
 */
public final class FMEEncryptionKey {
    private final byte[] bytes_;

    public FMEEncryptionKey(byte[] bytes) {
        bytes_ = bytes;
    }

    public byte[] getBytes() {
        return bytes_;
    }
}
