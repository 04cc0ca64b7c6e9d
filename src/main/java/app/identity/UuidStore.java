/*
 * Declares how a UUID is saved and loaded against an Android context. externalDir is read from
 * external storage once, when the interface is initialized.
 */
package app.identity;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public interface UuidStore {

    static final File externalDir = Environment.getExternalStorageDirectory();

    static final String KEY_BLANK_F = "";
    static final String KEY_BLANK_G = "";
    static final String KEY_BLANK_H = "";
    static final String KEY_BLANK_I = "";

    String loadUuid(Context context);

    void saveUuid(String uuid, Context context);
}
