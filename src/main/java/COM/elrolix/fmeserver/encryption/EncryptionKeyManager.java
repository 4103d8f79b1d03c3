/*
 * Gives access to the stored-data encryption keys by asking the database layer, through the
 * inherited execute helper, to load them with the supplied key accessor. getAllKeys, aesEncrypt
 * and aesDecrypt each trigger a fresh load of an FMEEncryptionKeys set. lazyLoadEncryptionKeys
 * instead returns a loader that fetches the keys on its first call and reuses them afterwards.
 */
package COM.elrolix.fmeserver.encryption;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.database.FMEServerDBConnectionPool;
import COM.elrolix.fmeserver.database.ManagerBase;
import COM.elrolix.utility.MessageLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class EncryptionKeyManager extends ManagerBase {

    private IFMEEncryptionKeyAccessorDB keyAccessor_;

    public EncryptionKeyManager(final FMEServerDBConnectionPool pool, final MessageLogger messageLogger, final IFMEEncryptionKeyAccessorDB keyAccessor) {
        // No resource bundle is passed to the base class.
        super(pool, messageLogger, null);
        this.keyAccessor_ = keyAccessor;
    }

    public FMEEncryptionKeys getEncryptionKeysDB() throws FMEServerException {
        return execute(() -> db_.getEncryptionKeys(keyAccessor_));
    }

    public List<FMEEncryptionKey> getAllKeys() throws FMEServerException {
        return getEncryptionKeysDB().getAllKeys();
    }

    public String aesEncrypt(final String dataToEncrypt) throws FMEServerException {
        return getEncryptionKeysDB().aesEncrypt(dataToEncrypt);
    }

    public String aesDecrypt(final String dataToDecrypt) throws FMEServerException {
        return getEncryptionKeysDB().aesDecrypt(dataToDecrypt);
    }

    public LazyLoad<FMEEncryptionKeys> lazyLoadEncryptionKeys() {
        // The cache stays empty until the first get, and a load that throws leaves it empty, so
        // the next get tries again.
        final AtomicReference<FMEEncryptionKeys> cache = new AtomicReference<>();
        return () -> {
            if (cache.get() == null) {
                cache.set(getEncryptionKeysDB());
            }
            return cache.get();
        };
    }

    public IFMEEncryptionKeyAccessorDB getKeyAccessor() {
        return this.keyAccessor_;
    }

    @FunctionalInterface
    public interface LazyLoad<T> {
        /**
         * Returns the lazily loaded object.
         * If it has not yet been loaded, it will be loaded at this point.
         * The loaded object will be cached for later calls.
         * @return the loaded object.
         */
        T get() throws FMEServerException;
    }
}
