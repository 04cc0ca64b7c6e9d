package com.belralor.booking.jsbridge;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a url's query into its parameters and joins parameters back into a query, keeping their
 * order, so a page url can be rewritten one parameter at a time.
 */
public class UrlParamUtil {

    /**
     * The query parameters of url (the part after the first '?', up to a '#'), in order. With
     * decode false the values stay as written (still url-encoded). Never null.
     */
    public static Map<String, String> parseParams(String url, boolean decode) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : "";
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (decode) {
                try {
                    key = URLDecoder.decode(key, "utf-8");
                    value = URLDecoder.decode(value, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                }
            }
            params.put(key, value);
        }
        return params;
    }

    /**
     * "k1=v1&k2=v2" from the map in its order, values as given (encode them first); "" for an
     * empty or null map.
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return query.toString();
    }
}
