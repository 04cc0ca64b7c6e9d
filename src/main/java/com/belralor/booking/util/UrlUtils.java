/*
 * Contains string helpers for URLs and form input: extracting and splitting query strings by hand,
 * reading one decoded parameter through Android's Uri, and regex checks for phone numbers, email
 * addresses and passwords.
 */
package com.belralor.booking.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils {
    public static final String TAG = "UrlUtils";

    /**
     * Returns the text between the first and second '?', or null if there is none. For example,
     * "a?x=1?y=2" gives "x=1", and "p?a=1#f" keeps the fragment as "a=1#f".
     */
    public static String getQueryString(String strURL) {
        strURL = strURL.trim();
        String strQueryString = null;
        String[] parts = strURL.split("[?]");
        if (strURL.length() > 1 && parts.length > 1) {
            if (parts[1] != null) {
                strQueryString = parts[1];
            }
        }

        return strQueryString;
    }

    public static Map<String, String> parseQueryParams(String URL)
    {
        Map<String,String> params = new HashMap<String, String>();

        String queryStr = getQueryString(URL);

        if ( queryStr == null ){return params;}

        // Values are not URL-decoded, and a repeated key keeps its last value. "k=a=b" stores "a"
        // for k because only the second split piece is kept, and a bare "flag" stores an empty
        // value.
        String[] arr = queryStr.split("&");
        for (String str : arr ) {

            String[] keyValue = str.split("=");
            if ( keyValue.length > 1 )
                params.put(keyValue[0], keyValue[1]);
            else
            {
                if(!keyValue[0].isEmpty())
                    params.put(keyValue[0], "");
            }
        }

        return params;
    }

    /**
     * 验证手机格式
     */
    public static boolean isValidPhone(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        else {
            // Accepts exactly 11 digits beginning with one of the listed prefixes. "13812345678"
            // matches, but a number with a "+86" prefix or spaces does not.
            String telRegex = "13\\d{9}|14[57]\\d{8}|15[012356789]\\d{8}"
                    + "|18[012356789]\\d{8}|17[01678]\\d{8}";
            return mobiles.matches(telRegex);
        }
    }

    public static boolean isValidEmail(String mailAddress){
        // The domain must end in a 2–4 letter label, or in a 1–3 digit group for the bracketed
        // numeric form.
        final String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|" +
                "(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(REGEX_EMAIL).matcher(mailAddress).matches();
    }

    /**
     *  @Nullable  可为null   @NonNull 不能为null
     * @return
     */
    @Nullable
    public static String getQueryParameter(@Nullable String url, @NonNull String targetKey) {
        String targetValue = null;
        // Uri decodes the value and returns the first occurrence of the key. Any exception during
        // parsing or lookup gives null.
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                if (targetKey.equals(key)) {
                    targetValue = uri.getQueryParameter(key);
                    break;
                }
            }
        }catch (Exception e) {
        }
        return targetValue;
    }

    public static boolean isValidPassword(String  password){
        // Accepts only 6–12 ASCII letters or digits, with no symbols.
        return Pattern.compile("^[A-Za-z0-9]{6,12}$").matcher(password).matches();
    }

}
