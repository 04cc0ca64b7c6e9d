/*
 * Offers regex-based checks for phone numbers, email addresses, licence plates and URLs, all of
 * which must match the whole input. It also has helpers that measure text in display columns,
 * where wide characters count as two. Every regex is compiled on each call.
 */
package com.belralor.booking.util;

import java.util.regex.Pattern;

public class StringValidator {
    //统一的正则表达中心
    public static final String PHONE_REGEX = "(1)\\d{10}";
    public static final String URL_REGEX = "(http|https)://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";

    //车牌号
    public static boolean isCarNumber(String carNumber) {
        // Matches one ideograph in U+4E00–U+9FFF, one Latin letter, then five or six letters or
        // digits, so a plate is 7 or 8 characters long.
        String regex = "[\u4e00-\u9fff][a-zA-Z][0-9a-zA-Z]{5,6}";
        return matchesRegex(regex, carNumber);
    }

    //判断是不是邮箱
    public static boolean isEmail(String email) {
        String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.(com|net|org|int|info|edu|gov|top|biz|cc|mil|bi|pro|name|coop|aero|travel|asia|jobs|mobi|tel|tv|ac|am|bz|cn|cx|hk|jp|tw|vc|vn|ru|nz|es|fr|ae|au|it|sg|in|ru|de|vn|mn)";
        // String.matches requires a whole-string match. The domain must end in one of the listed
        // suffixes, and a null email throws.
        return email.matches(regex);
    }

    //判断手机号
    public static boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits that start with 1.
        return matchesRegex(PHONE_REGEX, phone);
    }

    //判断手机号
    public static boolean isMobileNumber(String mobiles) {
        // matches() already anchors the pattern, so the ^ and $ change nothing and the result
        // equals isValidPhone.
        return matchesRegex("^(1)\\d{10}$", mobiles);
    }

    //判断字符串是否完整匹配正则
    public static boolean matchesRegex(String regex, String input) {
        // matches() tests the entire input, not a substring. A null input throws
        // NullPointerException.
        return Pattern.compile(regex).matcher(input).matches();
    }

    public static boolean isHttpUrl(String source) {
        // Only plain http is accepted here. An https address fails this check, although URL_REGEX
        // accepts both schemes.
        String regex = "http://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        return matchesRegex(regex, source);
    }

    /**
     * 判断是否为邮箱或手机号
     */
    public static boolean isEmailOrPhone(String account) {
        return isEmail(account) || isValidPhone(account);
    }

    public static Pattern getUrlPattern() {
        return Pattern.compile(URL_REGEX);
    }

    public static Pattern getPhonePattern() {
        return Pattern.compile(PHONE_REGEX);
    }

    /**
     * len is both the exclusive end index and the width budget of len − start. Characters are
     * appended until the next one would go over the budget. For example, with "ab中文", start 0 and
     * len 3, the budget is 3: "ab" uses 2, adding 中 would make 4, so the result is "ab". len must
     * not run past the string unless the budget stops the loop first.
     */
    public static String substringByWidth(String origin, int start, int len) {
        if (start < 0 || len < start) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            char[] chars = origin.toCharArray();
            for (int i = start; i < len; i++) {
                if (StringValidator.getDisplayWidth(
                        sb.toString()) + StringValidator.getDisplayWidth(
                        String.valueOf(chars[i])) > len - start) {
                    break;
                } else {
                    sb.append(chars[i]);
                }
            }
            return sb.toString();
        }
    }

    /**
     * A null string gives −1. Characters that CharWidthUtil classes neither as wide nor as
     * half-width, other than a space, add 0.
     */
    public static int getDisplayWidth(String s) {
        if (s == null) {
            return -1;
        } else {
            int width = 0;
            char[] chars = s.toCharArray();
            for (char aChar : chars) {
                if (CharWidthUtil.isWideChar(aChar)) {
                    width += 2;
                } else if (CharWidthUtil.isHalfWidthChar(aChar) || aChar == ' ') {
                    width += 1;
                }
            }
            return width;
        }
    }

    /**
     * 判断空字符串，避免空指针异常
     *
     * @param str 字符串
     * @return true空 false不空
     */
    public static boolean isBlank(String str) {
        // Strings made only of whitespace also count as blank, because trim removes them.
        return (str == null) || ("".equals(str.trim()));
    }

    public static boolean isCardIdLength(String cardId) {
        int length = cardId.length();
        // Only the length is checked, within 16–19 inclusive; the characters themselves are not
        // checked. A null cardId throws.
        return length <= 19 && length >= 16;
    }
}
