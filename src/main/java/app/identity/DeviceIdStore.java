/*
 * Declares a deprecated contract for saving a set of device identifiers and loading them back as a
 * map keyed by the constants below. externalDir is evaluated once, when the interface is
 * initialized.
 */
package app.identity;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

@Deprecated
public interface DeviceIdStore {

    static final File externalDir = Environment.getExternalStorageDirectory();

    static final String KEY_IMEI = "IMEI";
    static final String KEY_IMSI = "IMSI";
    static final String KEY_MAC = "MAC";
    static final String KEY_SCREEN = "SCREEN";
    static final String KEY_BLANK_A = "";
    static final String KEY_BLANK_B = "";
    static final String KEY_SEED = "SEED";
    static final String KEY_BLANK_C = "";
    static final String KEY_BLANK_D = "";
    static final String KEY_BLANK_E = "";

    HashMap<String, String> loadIds(Context cx);

    /**
     * The parameter order does not follow the order of the constants, so an implementation must
     * pair each argument with its own key.
     */
    void saveIds(String imei, String imsi, String mac, String blankA, String screen, String blankD, String seed, Context cx);
}
