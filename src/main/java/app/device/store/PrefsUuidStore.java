/*
 * Keeps one UUID string, encrypted through DesUtils, under the uuid key of a private
 * SharedPreferences file, and decrypts it on load.
 */
package app.device.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.DesUtils;

/**
 * SharedPreferences-backed implementation of {@link UuidStore}.
 */
public class PrefsUuidStore implements UuidStore {

    /**
     * SharedPreferences file name.
     */
    public String prefsName = "dida_udid";


    @Override
    public String loadUuid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String encryptedUuid = sharedPreferences.getString(KEY_UUID, "");
        // An absent or empty entry returns null without calling decrypt. A decrypt failure also
        // returns null, so callers cannot tell the two cases apart.
        if (TextUtils.isEmpty(encryptedUuid)) {
            return null;
        }
        try {
            return DesUtils.decrypt(encryptedUuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public void saveUuid(String uuid, Context context) {
        if (context == null) {
            return;
        }
        String encryptedUuid = DesUtils.encrypt(uuid);
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_UUID, encryptedUuid);
        // This is a synchronous commit that replaces only the uuid key and leaves the other
        // entries in the same file intact.
        editor.commit();
    }
}
