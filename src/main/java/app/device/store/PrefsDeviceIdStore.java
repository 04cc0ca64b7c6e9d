/*
 * Stores seven device identifier values in a private SharedPreferences file, each encrypted
 * through DesUtils under a plain-text key, and reads them back decrypted into a map. Saving writes
 * all seven entries in one synchronous commit. Loading treats the TS entry as the marker for
 * whether anything was saved, and returns either a full map or null.
 */
package app.device.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import app.util.DesUtils;

/**
 * SharedPreferences-based persistence for device identifiers.
 *
 * <p>Values are stored encrypted; keys are stored as plain text.
 */
@Deprecated
public class PrefsDeviceIdStore implements DeviceIdStore {


    /**
     * PrefsUuidStore uses the same default file name, so both stores share one preferences file
     * with distinct keys.
     */
    public String prefsName = "dida_udid";

    /**
     * Retrieve encrypted device ids from SharedPreferences and decrypt them.
     *
     * @param context Android context
     * @return HashMap with {IMEI, IMSI, MAC, AID, SCREEN, TS, SEED} or null if not found
     */
    @Override
    public HashMap<String, String> loadDeviceIds(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String encryptedTs = sharedPreferences.getString(KEY_TS, "");
        // Only TS is checked here; any other missing entry is read as an empty string and still
        // passed to decrypt.
        if (TextUtils.isEmpty(encryptedTs)) {
            // no stored entries
            return null;
        }

        HashMap<String, String> result = null;
        String encryptedImei = sharedPreferences.getString(KEY_IMEI, "");
        String encryptedImsi = sharedPreferences.getString(KEY_IMSI, "");
        String encryptedMac = sharedPreferences.getString(KEY_MAC, "");
        String encryptedAid = sharedPreferences.getString(KEY_AID, "");
        String encryptedScreen = sharedPreferences.getString(KEY_SCREEN, "");
        String encryptedSeed = sharedPreferences.getString(KEY_SEED, "");

        // Any decrypt failure discards every value: result stays null, so callers get null rather
        // than a partial map.
        try {
            String imei = DesUtils.decrypt(encryptedImei);
            String imsi = DesUtils.decrypt(encryptedImsi);
            String mac = DesUtils.decrypt(encryptedMac);
            String aid = DesUtils.decrypt(encryptedAid);
            String screen = DesUtils.decrypt(encryptedScreen);
            String ts = DesUtils.decrypt(encryptedTs);
            String seed = DesUtils.decrypt(encryptedSeed);
            result = new HashMap<>();
            result.put(KEY_IMEI, imei);
            result.put(KEY_IMSI, imsi);
            result.put(KEY_MAC, mac);
            result.put(KEY_AID, aid);
            result.put(KEY_SCREEN, screen);
            result.put(KEY_TS, ts);
            result.put(KEY_SEED, seed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void saveDeviceIds(String imei, String imsi, String mac, String aid, String deviceInfo, String ts, String seed, Context context) {
        // With a null context, nothing is encrypted or written and no error is raised.
        if (context == null) {
            return;
        }
        // All values are encrypted before the editor is opened, so an exception from encrypt
        // leaves the stored entries unchanged.
        String encryptedImei = DesUtils.encrypt(imei);
        String encryptedImsi = DesUtils.encrypt(imsi);
        String encryptedMac = DesUtils.encrypt(mac);
        String encryptedAid = DesUtils.encrypt(aid);
        String encryptedScreen = DesUtils.encrypt(deviceInfo);
        String encryptedTs = DesUtils.encrypt(ts);
        String encryptedSeed = DesUtils.encrypt(seed);

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(KEY_IMEI, encryptedImei);
        editor.putString(KEY_IMSI, encryptedImsi);
        editor.putString(KEY_MAC, encryptedMac);
        editor.putString(KEY_AID, encryptedAid);
        editor.putString(KEY_SCREEN, encryptedScreen);
        editor.putString(KEY_TS, encryptedTs);
        editor.putString(KEY_SEED, encryptedSeed);
        // commit writes synchronously and blocks the calling thread until the file is written; its
        // boolean success result is ignored.
        editor.commit();
    }
}
