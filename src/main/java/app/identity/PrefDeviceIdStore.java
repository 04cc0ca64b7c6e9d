/*
 * Persists device identifiers in a private SharedPreferences file obtained through
 * XMLParseInstrumentation. Each value is encrypted with DesCipher before writing and decrypted on
 * read. loadIds treats an empty blankD entry as nothing stored and returns null. It also returns
 * null when any value fails to decrypt. saveIds writes all seven entries in one synchronous
 * commit.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.device.DesCipher;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.HashMap;

@Deprecated
@Instrumented
public class PrefDeviceIdStore implements DeviceIdStore {

    /**
     * The field is public and mutable, and PrefUuidStore defaults to the same file name. Changing
     * it after a save sends later loads to a different file.
     */
    public String prefName = "dida_udid";

    @Override
    public HashMap<String, String> loadIds(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = XMLParseInstrumentation.getSharedPreferences(context, prefName, Context.MODE_PRIVATE);
        final String KEY_BLANK_D_LOAD = "";
        String blankDValue = prefs.getString(KEY_BLANK_D_LOAD, "");
        // nothing stored yet
        if (TextUtils.isEmpty(blankDValue)) {
            return null;
        }
        final String KEY_IMEI_LOAD = "IMEI";
        String imei = prefs.getString(KEY_IMEI_LOAD, "");
        final String KEY_IMSI_LOAD = "IMSI";
        String imsi = prefs.getString(KEY_IMSI_LOAD, "");
        final String KEY_MAC_LOAD = "MAC";
        String mac = prefs.getString(KEY_MAC_LOAD, "");
        final String KEY_BLANK_A_LOAD = "";
        String blankAValue = prefs.getString(KEY_BLANK_A_LOAD, "");
        final String KEY_SCREEN_LOAD = "SCREEN";
        String screen = prefs.getString(KEY_SCREEN_LOAD, "");
        final String KEY_SEED_LOAD = "SEED";
        String seed = prefs.getString(KEY_SEED_LOAD, "");
        String decimeiid = null,decimsiid = null,decmacid = null,decScreenid = null,decdid = null,decseed = null,decblankAId = null;
        HashMap<String, String> map = null;
        // The map is built only after all seven decryptions succeed, so one failure gives the
        // caller null instead of a partial map.
        try {
            decimeiid = DesCipher.decrypt(imei);
            decimsiid = DesCipher.decrypt(imsi);
            decmacid = DesCipher.decrypt(mac);
            decblankAId = DesCipher.decrypt(blankAValue);
            decScreenid = DesCipher.decrypt(screen);
            decdid = DesCipher.decrypt(blankDValue);
            decseed = DesCipher.decrypt(seed);
            map = new HashMap<String, String>();
            map.put(KEY_IMEI, decimeiid);
            map.put(KEY_IMSI, decimsiid);
            map.put(KEY_MAC, decmacid);
            map.put(KEY_BLANK_A,decblankAId);
            map.put(KEY_SCREEN, decScreenid);
            map.put(KEY_BLANK_D_LOAD, decdid);
            map.put(KEY_SEED, decseed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void saveIds(String imei, String imsi, String mac, String blankA, String screen, String blankD, String seed, Context context) {
        if (context == null) {
            return;
        }
        // encrypt turns null, empty or failing inputs into empty strings. loadIds decrypts those
        // back to empty strings, but if blankD is empty the whole saved set reads back as nothing
        // stored.
        String encimeiid = DesCipher.encrypt(imei);
        String encimsiid = DesCipher.encrypt(imsi);
        String encmacid = DesCipher.encrypt(mac);
        String encA = DesCipher.encrypt(blankA);
        String encScreenid = DesCipher.encrypt(screen);
        String encdid = DesCipher.encrypt(blankD);
        String encseed = DesCipher.encrypt(seed);
        SharedPreferences prefs = XMLParseInstrumentation.getSharedPreferences(context, prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_IMEI, encimeiid);
        edit.putString(KEY_IMSI, encimsiid);
        edit.putString(KEY_MAC, encmacid);
        edit.putString(KEY_BLANK_A, encA);
        edit.putString(KEY_SCREEN, encScreenid);
        edit.putString(KEY_BLANK_D, encdid);
        edit.putString(KEY_SEED, encseed);
        // commit writes synchronously, and its success flag is ignored.
        edit.commit();
    }

}
