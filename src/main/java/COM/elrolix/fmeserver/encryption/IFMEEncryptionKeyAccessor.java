package COM.elrolix.fmeserver.encryption;

import java.util.List;

/**
 * Gives the at-rest encryption keys.
 */
public interface IFMEEncryptionKeyAccessor {
    /**
     * All keys this accessor holds, as one list.
     */
    List<FMEEncryptionKey> getAllKeys();
}
