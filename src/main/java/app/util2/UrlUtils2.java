/*
 * String helpers that pull the query part out of a URL and split it into a key-value map. Regex
 * checks test for a mobile phone number, a 6-12 character alphanumeric string and an email
 * address. Query values are returned as written, with no percent-decoding.
 */
package app.util2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils2 {

    public static final String TAG = "UrlUtils";

    /**
     * 解析URL query
     *
     * @param url URL String
     * @return key-values
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String rawParams = getQueryString(url);
        if (rawParams == null)
            return params;

        // "a=1&b&c=" gives {a=1, b="", c=""}, because split drops the trailing empty part of "c=";
        // "a=1=2" keeps only "1", and a repeated key keeps its last value.
        String[] paramStrs = rawParams.split("&");
        for (String param : paramStrs) {
            String[] keyValues = param.split("=");
            if (keyValues.length > 1) {
                params.put(keyValues[0], keyValues[1]);
            } else if (!"".equals(keyValues[0])){
                params.put(keyValues[0], "");
            }
        }
        return params;
    }


    /**
     * 获取URL中"?"之后的query
     *
     * @param url URL String
     * @return query
     */
    public static String getQueryString(String url) {
        url = url.trim();
        String[] splitArray = url.split("[?]");
        if (url.length() > 1 && splitArray.length > 1) {
            if (splitArray[1] != null) {
                return splitArray[1];
            }
        }
        return null;
    }

    /**
     * 检查给定字符串是否为手机号
     *
     * @param candidate 待检查字符串
     * @return 是否为手机号
     */
    public static boolean isPhoneNumber(String candidate) {
        if (TextUtils.isEmpty(candidate)) {
            return false;
        }

        // matches() must cover the whole string: 11 digits with one of the listed two- or
        // three-digit prefixes, so "13812345678" passes.
        String regex = "13\\d{9}|14[57]\\d{8}|15[012356789]\\d{8}|18[012356789]\\d{8}|17[01678]\\d{8}";
        return candidate.matches(regex);
    }


    /**
     * 检查给定字符串是否为6-12位的字母数字组合
     *
     * @param candidate 待检查字符串
     * @return 是否匹配
     */
    public static boolean isAlphanumeric6To12(String candidate) {
        // Requires the whole string to be 6 to 12 ASCII letters or digits; there is no empty check
        // here.
        String regex = "^[A-Za-z0-9]{6,12}$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(candidate).matches();
    }


    /**
     * 检查是否是邮箱
     * @param email email
     * @return result
     */
    public static boolean isEmail(String email) {
        // The domain must end in a 2-4 letter label, or in a bracketed dotted numeric form whose
        // last part has 1-3 digits.
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
