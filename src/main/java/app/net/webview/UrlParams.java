/*
 * Converts between URLs and flat query maps. parseQuery reads a URL's raw query into a map,
 * optionally URL-decoding keys and values, and buildQuery joins a map back into a query string
 * without encoding. Both let the hot-patch proxy handle the call first.
 */
package app.net.webview;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 从url字符串中解析参数表
     *
     * @param url 含参数的完整url
     */
    public static Map<String, String> parseQuery(String url, boolean decode) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, new Byte(decode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17460, new Class[]{String.class, Boolean.TYPE}, Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            URI URL = new URI(url);
            // getRawQuery keeps percent-escapes, so without decode a value such as a%20b stays as
            // written; with decode it becomes "a b".
            String query = URL.getRawQuery();

            if (query == null || "".equals(query)) {
                return result;
            }
            String[] params = query.split("&");
            if (params != null && params.length != 0) {
                for (String param : params) {
                    // Only pairs that split into exactly two parts are kept. "a=1" is kept, while
                    // "a", "a=" (split drops the trailing empty part) and "a=1=2" are dropped. For
                    // duplicate keys the last value wins.
                    String[] p = param.split("=");
                    if (p != null && p.length == 2) {
                        if (decode) {
                            result.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
                        } else {
                            result.put(p[0], p[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A URI syntax error yields an empty map; a decoding failure part-way through returns
            // only the pairs added before it.
            e.printStackTrace();
        }
        return result;
    }

    public static String buildQuery(Map<String, String> params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 17461, new Class[]{Map.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StringBuffer query = new StringBuffer();
        if (params != null) {
            // Keys follow the map's iteration order and values are appended unencoded, so a null
            // value becomes the text "null"; {a=1} gives "a=1".
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    query.append(key + "=" + params.get(key) + "&");
                }
            }
            if (query.length() > 0) {
                // Drops the final '&'; a null or empty map yields "".
                query.deleteCharAt(query.length() - 1);
            }
        }
        return query.toString();
    }
}
