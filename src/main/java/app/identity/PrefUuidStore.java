/*
 * Keeps one UUID, DES-encrypted through DesCipher, under the "uuid" key of a private preferences
 * file. loadUuid returns null when the context is null, nothing is stored, or decryption fails.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.device.DesCipher;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class PrefUuidStore implements UuidStore {

    public String prefName = "dida_udid";

    @Override
    public String loadUuid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = XMLParseInstrumentation.getSharedPreferences(context, prefName, Context.MODE_PRIVATE);
        final String KEY_UUID_LOAD = "uuid";
        String uuid = prefs.getString(KEY_UUID_LOAD, "");
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        String dec = null;
        try {
            dec = DesCipher.decrypt(uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dec;
    }

    @Override
    public void saveUuid(String uuid, Context context) {
        if (context == null) {
            return;
        }
        // A null or empty uuid is stored as an empty string, which loadUuid then reports as null.
        String enc = DesCipher.encrypt(uuid);
        SharedPreferences prefs = XMLParseInstrumentation.getSharedPreferences(context, prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        final String KEY_UUID_SAVE = "uuid";
        edit.putString(KEY_UUID_SAVE, enc);
        // commit writes synchronously before returning, and its result is not checked.
        edit.commit();
    }

}
