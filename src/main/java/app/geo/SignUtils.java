/*
 * Builds request-signing strings: an MD5 hex digest and a canonical key=value string sorted by
 * key. Whether signing is enabled and the access and secret keys are read from MapManager once,
 * when the class is first initialised.
 */
package app.geo;

import android.text.TextUtils;

import manager.MapManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SignUtils {
    /**
     * Evaluated once at class load; true only when signing is switched on and both keys are
     * non-empty, and later changes in MapManager are not seen.
     */
    public static boolean enabled = MapManager.getInstance().isSignEnabled() &&
            !TextUtils.isEmpty(MapManager.getInstance().getAccessKey()) &&
            !TextUtils.isEmpty(MapManager.getInstance().getSecretKey());
    public static String accessKey = MapManager.getInstance().getAccessKey();
    public static String secretKey = MapManager.getInstance().getSecretKey();

    public static String md5(String plainText) {
        return md5Hex(plainText);
    }

    /**
     * Hashes the UTF-8 bytes of the text; returns null only if MD5 is unavailable, and a null
     * argument throws.
     */
    public static String md5Hex(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] s = md.digest(plainText.getBytes(StandardCharsets.UTF_8));
            StringBuffer digest = new StringBuffer();
            for (int i = 0; i < s.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1, 3) keeps the last two, so
                // byte 0x0A becomes "10a" and then "0a".
                digest.append(Integer.toHexString(0x0100 + (s[i] & 0x00FF)).substring(1, 3));
            }
            return digest.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return null;
    }

    /**
     * Produces "k1=v1&k2=v2" with keys in ascending order; e.g. {b=2, a=1} gives "a=1&b=2".
     */
    public static String buildSignString(Map<String, String> param, boolean needEncode) {
        try {
            List<Map.Entry<String, String>> sign = new ArrayList<>(param.entrySet());
            // String.compareTo orders by character code, so uppercase keys sort before lowercase
            // ones; sorting uses the keys before any lowercasing.
            Collections.sort(sign, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });

            StringBuffer signEncode = new StringBuffer();
            String key, value;
            for (Map.Entry<String, String> entry : sign) {
                // Entries with null or empty keys are left out; a null value is written as "null".
                if (entry.getKey() != null && !TextUtils.isEmpty(entry.getKey())) {
                    key = entry.getKey();
                    value = entry.getValue();
                    // needEncode only lowercases the key; the value is appended unchanged.
                    if (needEncode) {
                        signEncode.append(key.toLowerCase() + "=" + value);
                    } else {
                        signEncode.append(key + "=" + value);
                    }
                    signEncode.append("&");
                }
            }
            String s = signEncode.toString();
            // Drops the trailing "&" left by the loop; with no entries the result is "".
            if (!s.isEmpty()) s = s.substring(0, s.length() - 1);
            return s;
        } catch (Exception e) {
        }
        // Any exception, such as a null map, ends here with an empty string.
        return "";
    }
}
