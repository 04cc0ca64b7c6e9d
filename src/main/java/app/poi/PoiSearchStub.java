/*
 * Exposes a static POI search that takes a context, a keyword, a city and a PoiCallback.
 */
package app.poi;

import android.content.Context;

public class PoiSearchStub {

    public static void searchPois(Context context, String key, String city, final PoiCallback callback) {
        // 空实现
    }

}
