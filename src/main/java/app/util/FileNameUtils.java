package app.util;

import android.text.TextUtils;

/**
 * File names taken from download addresses.
 */
public class FileNameUtils {

    /**
     * The last path segment of url without its query and without its extension, so
     * "https://host/a/icons.zip?v=2" gives "icons". Null or empty url gives "".
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }
}
