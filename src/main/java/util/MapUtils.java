/*
 * Small helpers for map and time strings. They build a fixed-size static-map image URL for a media
 * location, test whether a path starts with an http or https scheme, and compare two time strings
 * while ignoring their last two characters.
 */
package util;

import android.text.TextUtils;

import com.belralor.booking.app.AppConfig;
import com.tortelix.imservice.logic.entity.MediaInfo;

public class MapUtils {

    /**
     * 静态地图Url
     */
    public static String getStaticMapUrl(MediaInfo media) {
        // Coordinates appear in lon,lat order for both the centre and the marker. Size and zoom
        // are fixed at 200 by 200 and 17. A null media argument throws a NullPointerException.
        return "http://api.map.baidu.com/staticimage?center=" + media.lon + "," + media.lat + "&markers=" +
                media.lon + "," + media.lat + "&width=200&height=200&zoom=17&markerStyles=-1,"
                + AppConfig.markerImageUrl;
    }

    /**
     * 是否是基于Http的请求
     */
    public static boolean isHttpUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否是相同的分钟数
     */
    public static boolean isSameMinute(String oldTime, String newTime) {
        if (TextUtils.isEmpty(oldTime) || TextUtils.isEmpty(newTime)) {
            return false;
        }
        // The last two characters are dropped before comparing. For example, "08:15:30" and
        // "08:15:59" both become "08:15:" and match. Each string needs at least two characters,
        // because a one-character string makes substring throw.
        String oldMin = oldTime.substring(0, oldTime.length() - 2);
        String newMin = newTime.substring(0, newTime.length() - 2);
        return oldMin.equals(newMin);
    }
}
