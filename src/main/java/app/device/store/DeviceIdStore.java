package app.device.store;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * Persistence contract for storing and loading encrypted device identifiers.
 */
@Deprecated
public interface DeviceIdStore {

    /** Database file name. */
    String dbFileName = "6a10326b.db";

    /**
     * Read once when the interface is initialized and shared by every implementation.
     */
    File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * The KEY_ constants are the persistence keys; renaming one leaves previously saved values
     * unreachable.
     */
    String KEY_IMEI = "IMEI";

    String KEY_IMSI = "IMSI";

    String KEY_MAC = "MAC";

    String KEY_AID = "AID";

    String KEY_SCREEN = "SCREEN";

    /**
     * TS doubles as the presence marker: PrefsDeviceIdStore returns null from loadDeviceIds when
     * its TS entry is empty.
     */
    String KEY_TS = "TS";

    String KEY_SEED = "SEED";

    /**
     * Encryption key.
     */
    String cryptoKey = "YOUR_CRYPTO_KEY";

    /**
     * Salt used with the key.
     */
    String cryptoSalt = "YOUR_CRYPTO_SALT";

    /**
     * Load encrypted device ids from persistence and decrypt them.
     *
     * @param context Android context used to access SharedPreferences
     * @return decrypted device ids map or null if none are stored
     */
    HashMap<String, String> loadDeviceIds(Context context);

    /**
     * Encrypt the provided device ids and save them to persistence.
     *
     * @param imei device IMEI
     * @param imsi device IMSI
     * @param mac device MAC
     * @param aid value stored under AID
     * @param deviceInfo value stored under SCREEN
     * @param ts value stored under TS
     * @param seed value stored under SEED
     * @param context Android context used to access persistence
     */
    void saveDeviceIds(String imei, String imsi, String mac, String aid, String deviceInfo, String ts, String seed, Context context);
}
