package app.device.store;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Contract for persisting and retrieving the cached UUID.
 */
public interface UuidStore {

    /**
     * Database file name.
     */
    String dbFileName = "6a10326b.db";

    /**
     * External storage directory.
     */
    File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * Dedicated key name for the UUID value in persistence.
     */
    String KEY_UUID = "uuid";

    /**
     * Encryption key.
     */
    String cryptoKey = "YOUR_CRYPTO_KEY";

    /**
     * Salt used with {@link #cryptoKey}.
     */
    String cryptoSalt = "YOUR_CRYPTO_SALT";

    /**
     * Load the cached UUID from persistence.
     *
     * @return decrypted UUID or null if unavailable
     */
    String loadUuid(Context context);

    /**
     * Persist the UUID to the underlying store.
     *
     * @param uuid The UUID string to persist.
     */
    void saveUuid(String uuid, Context context);
}
