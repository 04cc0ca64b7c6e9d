/*
 * Static helpers for map and media URLs: building a static map image URL from a MediaInfo
 * location, checking for an http or https scheme, and comparing two URLs with their last two
 * characters ignored.
 */
package app.map.util;

import android.text.TextUtils;

import com.tortelix.imservice.logic.entity.MediaInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;

public class MapUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Puts longitude before latitude for both the center and the single marker, fixes a 200×200
     * image at zoom 17 and takes the marker image from ApiConfig.MARKER_IMAGE_URL; mediaInfo must
     * be non-null.
     */
    public static String buildStaticMapUrl(MediaInfo mediaInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaInfo}, null, changeQuickRedirect, true, 21954, new Class[]{MediaInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "http://api.map.baidu.com/staticimage?center=" + mediaInfo.lon + "," + mediaInfo.lat + "&markers=" + mediaInfo.lon + "," + mediaInfo.lat + "&width=200&height=200&zoom=17&markerStyles=-1," + ApiConfig.MARKER_IMAGE_URL;
    }

    public static boolean isHttpUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 21955, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isSameBaseName(String url, String otherUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, otherUrl}, null, changeQuickRedirect, true, 21956, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Null or empty input on either side gives false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(otherUrl)) {
            return false;
        }
        // Compare both strings without their last two characters
        String baseName = url.substring(0, url.length() - 2);
        // Each string needs at least two characters or substring throws; e.g. "pic_01" and
        // "pic_02" both reduce to "pic_" and match.
        String otherBaseName = otherUrl.substring(0, otherUrl.length() - 2);
        return baseName.equals(otherBaseName);
    }
}
