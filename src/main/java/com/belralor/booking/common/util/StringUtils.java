/*
 * Static text helpers for display: null-safe checks, joining and placeholder substitution,
 * truncation and middle ellipsis, character-class tests, URL encoding, masking, decryption through
 * CryptoUtils and manual line wrapping for a TextView. Most methods stand alone. Several
 * truncation methods share one rule: they measure length with punctuation excluded, through
 * hasPunctuation and countNonPunctuation, but cut the raw string. getDisplayWidth builds on
 * isChineseChar. No state is kept; the two String constants are the only fields.
 */
package com.belralor.booking.common.util;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String SPACE = " ";

    public static final String EMPTY = "";

    /**
     * Linear scan of vs that returns true on the first equal char; an empty array gives false.
     */
    public static boolean containsChar(char ch, char[] vs) {
        for (char c : vs) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts as Chinese any char in the CJK ideograph blocks, and also anything in general
     * punctuation, CJK symbols, halfwidth/fullwidth forms or the private use area, so a full-width
     * comma '，' or a curly quote also returns true; getDisplayWidth relies on this to count such
     * chars as width 2.
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == UnicodeBlock.PRIVATE_USE_AREA) {
            return true;
        }
        return false;
    }

    /**
     * The whole string must consist of chars from U+2E80 to U+FE4F or ASCII letters and digits;
     * because of the '+', an empty string returns false.
     */
    public static boolean isAlphaNumericOrCjk(String string) {
        return matchesRegex(string, "[\u2e80-\ufe4fA-Za-z0-9]+");
    }

    /**
     * No trimming is done: a string of spaces is not empty here; isBlank covers that case.
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null) || (str.length() == 0);
    }

    public static boolean equalsText(String s1, String s2) {
        return ObjectUtils.isEqual(s1, s2);
    }

    /**
     * Compiles the pattern on every call and uses matches(), so the whole string must match;
     * findFirstMatch uses find() to accept a match anywhere.
     */
    public static boolean matchesRegex(String str, String regex) {
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 拼接成字符串
     * @param separator 分隔符
     * @param params 参与拼接的字符串
     * @return 拼接结果，分隔符或数组为空时返回null
     */
    public static String join(String separator, String[] params) {
        if (isEmpty(separator) || CircularArrayUtil.isEmpty(params)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        // The separator goes between elements only, so {"a","b","c"} with "," gives "a,b,c"; a
        // null element is appended as the text "null".
        for (int i = 0; i < params.length; i++) {
            buffer = buffer.append(params[i]);
            if (i != params.length - 1) {
                buffer = buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    /**
     * Null-safe length, where null counts as 0.
     */
    public static int length2(CharSequence text) {
        if (text == null) {
            return 0;
        }
        return text.length();
    }

    /**
     * Replaces each "{%n}" marker with params[n-1], e.g. "From {%1} to {%2}" with "A", "B" gives
     * "From A to B"; markers with no matching param stay as they are.
     */
    public static String formatPlaceholders(String originStr, String... params) {
        if (params == null || params.length <= 0 || originStr == null) {
            return originStr;
        }

        for (int i = 0; i < params.length; i++) {
            // Writes "" back into the caller's array for null or empty entries, so the passed
            // array is changed.
            if (TextUtils.isEmpty(params[i])) {
                params[i] = "";
            }
            // quoteReplacement keeps '$' and '\' in a param literal; replacements run in index
            // order, so a "{%2}" inside params[0] is itself replaced on the next pass.
            originStr = originStr.replaceAll("\\{%" + (i + 1) + "\\}", Matcher.quoteReplacement(params[i]));
        }

        return originStr;
    }

    /**
     * Keeps [0, start), inserts replaceString, then keeps [end, length): (3, 7, "13812345678",
     * "****") gives "138****5678". Indexes outside the string throw
     * StringIndexOutOfBoundsException.
     */
    public static String replaceRange(int start, int end, String inputString, String replaceString) {
        StringBuilder stringBuilder =  new StringBuilder(inputString);
        return stringBuilder.substring(0, start)
                .concat(replaceString)
                .concat(stringBuilder.substring(end, stringBuilder.length()));
    }

    /**
     * The listener is never removed, so wrapText rewrites the text on every global layout of the
     * view tree.
     */
    public static void wrapTextOnLayout(final TextView tv) {
        ViewTreeObserver ob=tv.getViewTreeObserver();
        ob.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.setText(wrapText(tv));
            }
        });
    }

    /**
     * Inserts hard line breaks where the text would exceed the view's content width, measuring
     * char by char with the view's Paint; existing line breaks are kept and '\r' is dropped.
     */
    public static String wrapText(final TextView tv) {
        String t = tv.getText().toString();
        Paint p = tv.getPaint();
        // Content width; before layout getWidth() is 0, so w is zero or negative and every
        // character ends up on its own line.
        int w = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        String[] ss = t.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String s : ss) {
            // A line that fits is copied whole, which skips the per-character measuring.
            if (p.measureText(s) <= w) {
                sb.append(s);
            } else {
                int end = 0;
                float width = 0;
                while (end != s.length()) {
                    char c = s.charAt(end);
                    end += 1;
                    width += p.measureText(String.valueOf(c));
                    // The second and third conditions force at least one character onto each new
                    // line, so a character wider than w is still placed and the loop cannot spin
                    // forever.
                    if (width <= w || sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n') {
                        sb.append(c);
                    } else {
                        // 换行后重新处理当前字符
                        sb.append("\n");
                        // Rewinding end means the else branch runs at most once per character,
                        // because on the next pass the last char of sb is '\n'.
                        end -= 1;
                        width = 0;
                    }
                }
            }
            // Every source line gets a trailing '\n', the last one included.
            sb.append("\n");
        }
        // 原文本不以'\n'结尾时去掉末尾多追加的'\n'
        if (!t.endsWith("\n")) {
            // For empty text split yields one empty line, so sb is "\n" and this leaves ""; text
            // ending in '\n' keeps its break, because split drops trailing empty strings.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Null and empty both give ""; whitespace is judged by Character.isWhitespace, so a
     * non-breaking space is not stripped.
     */
    public static String trimLeadingWhitespace(String in) {
        int i = 0;

        if (isEmpty(in)) {
            return "";
        }

        while (i < in.length() && Character.isWhitespace(in.charAt(i))) {
            i++;
        }
        if (i != 0) {
            in = in.substring(i);
        }
        return in;
    }

    /**
     * Compares the byte count in the platform default charset with the char count. Any multi-byte
     * character makes the whole string URL-encoded as UTF-8, e.g. "北京" becomes
     * "%E5%8C%97%E4%BA%AC". Pure ASCII is returned unchanged, spaces and reserved characters
     * included.
     */
    public static String urlEncodeIfNonAscii(String uriOrEncoded) {
        if (isEmpty(uriOrEncoded)) {
            return uriOrEncoded;
        } else if (uriOrEncoded.getBytes().length != uriOrEncoded.length()) {
            try {
                return URLEncoder.encode(uriOrEncoded, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a standard charset in Java, so this only turns the checked exception
                // into an unchecked one.
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return uriOrEncoded;
    }

    /**
     * URLEncoder编码,编码失败时返回默认值
     * @param value 待编码字符串
     * @param defaultValue 编码失败时的返回值
     * @return 编码结果
     */
    public static String urlEncodeOrDefault(String value, String defaultValue) {
        // Uses the same ASCII check as urlEncodeIfNonAscii; null and empty input are returned as
        // given, not replaced by defaultValue.
        if (isEmpty(value)) {
            return value;
        } else if (value.getBytes().length != value.length()) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * \p{P} is the Unicode punctuation category, so ',' and '。' count but '+' and '$', which are
     * symbols, do not; null or empty returns false.
     */
    public static boolean hasPunctuation(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        String noPunValue = value.replaceAll("\\p{P}", "");
        if (value.length() != noPunValue.length()) {
            return true;
        }
        return false;
    }

    /**
     * 截断字符串，并添加省略号，省略号作为字符串总长度的一部分
     * @param value 原字符串
     * @param length 最大长度
     * @return 截断后的字符串
     */
    public static String ellipsize(String value, int length) {
        // The result length equals length, because the ellipsis takes the last slot: ("abcdef", 4)
        // gives "abc…". A length of 1 or less leaves value unchanged.
        if (!StringUtils.isEmpty(value) && length > 1 && value.length() > length) {
            value = value.substring(0, length - 1) + "…";
        }
        return value;
    }

    /**
     * 将逗号转换成小数点
     * @param money 金额字符串
     * @return 转换后的字符串
     */
    public static String commaToDot(String money) {
        if (!StringUtils.isEmpty(money)) {
            // Replaces every comma, so "12,50" becomes "12.50"; null or empty gives "" rather than
            // null.
            return money.replaceAll(",", ".");
        }
        return "";
    }

    /**
     * 按字符显示长度计算字符串长度，中文字符计为2
     * @param string 字符串
     * @return 显示长度
     */
    public static final int getDisplayWidth(String string) {
        if(TextUtils.isEmpty(string)) {
            return 0;
        }
        int len = 0;
        // Example: "ab中" gives 1 + 1 + 2 = 4.
        for (int i = 0; i < string.length(); i++) {
            if (isChineseChar(string.charAt(i))) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return len;
    }

    /**
     * Maps a day count to a label. 0 and 1 use fixed strings, 2 to 14 inserts the number into a
     * format string, and 15 to 90 and over 90 use two more fixed strings. A negative count returns
     * "".
     */
    public static String getTravelDayLabel(int days) {
        String travelDay = "";
        if(days == 0) {
            travelDay = ResourceUtil.getInstance().getStringById(R.string.travel_together_today);
        } else if(days == 1) {
            travelDay = ResourceUtil.getInstance().getStringById(R.string.travel_together_yesterday);
        } else if(days > 1 && days <= 14)  {
            travelDay = ResourceUtil.getInstance().getFormattedString(R.string.travel_together_several_day, days);
        } else if(days > 14 && days <= 90) {
            travelDay = ResourceUtil.getInstance().getStringById(R.string.travel_together_recently);
        } else if(days > 90) {
            travelDay = ResourceUtil.getInstance().getStringById(R.string.travel_together_ago);
        }
        return travelDay;
    }

    /**
     * Empty input and any failure during decryption both yield "", so callers cannot tell a bad
     * value from an empty one.
     */
    public static String decryptValue(String encrypted) {
        if (StringUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            return CryptoUtils.desDecrypt(encrypted, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            return "";
        }
    }

    public static String maskPhone(String phoneNo, String maskChar) {
        // 手机号隐藏中间 4 位（3+4+4）
        if (!StringUtils.isEmpty(phoneNo) && phoneNo.length() >= 7) {
            // Keeps the first 3 and last 4 characters and always inserts four copies of maskChar,
            // whatever the length of the hidden part: "13812345678" with "*" gives "138****5678".
            return phoneNo.substring(0, 3) + maskChar + maskChar + maskChar + maskChar + phoneNo.substring(phoneNo.length() - 4);
        }

        return phoneNo;
    }

    /**
     * 提取字符串中匹配的第一个子字符串
     *
     * @param str         原始字符串
     * @param regexStr    匹配正则式
     * @return 第一个匹配的子字符串，没有匹配时返回空串
     */
    public static String findFirstMatch(String str,String regexStr){
        // Compiles regexStr on each call; find() accepts a match anywhere in str, unlike
        // matchesRegex.
        Pattern p = Pattern.compile(regexStr);
        Matcher matcher = p.matcher(str);
        if(matcher.find()){
            // 返回与上一次相匹配的字符串
            return matcher.group();
        }
        return "";
    }

    /**
     * Same flow as decryptValue, but with a separate key constant.
     */
    public static String decryptPayValue(String encrypted) {
        if (StringUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            return CryptoUtils.desDecrypt(encrypted, "PAY_DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            return "";
        }
    }

    public static String abbreviateMiddle8_3(String id) {
        if (isEmpty(id)) {
            return "";
        }

        // Only ids longer than 13 chars are shortened, to the first 8 + "..." + the last 3, which
        // is 14 chars.
        if (id.length() > 13) {
            return id.substring(0, 8) + "..." + id.substring(id.length() - 3);
        }

        return id;
    }

    public static String abbreviateMiddle8_7(String id) {
        if (isEmpty(id)) {
            return "";
        }

        // Here the tail is 7 chars, so a 20-char id becomes 8 + 3 + 7 = 18 chars.
        if (id.length() > 13) {
            return id.substring(0, 8) + "..." + id.substring(id.length() - 7);
        }

        return id;
    }

    public static String insertLineBreak(String str) {
        if (isEmpty(str)) {
            return "";
        }

        // Over 21 chars gives the first 11, a break, "..." and the last 10, dropping the middle.
        // 12 to 21 chars gets a break after the 11th char. 11 or fewer stay unchanged.
        if (str.length() > 21) {
            return str.substring(0, 11) + "\n..." + str.substring(str.length() - 10);

        } else if (str.length() > 11 && str.length() < 22) {
            StringBuilder sb = new StringBuilder(str);
            sb.insert(11, "\n");
            return sb.toString();
        }
        return str;
    }

    // 字符串最大限制长度，如果超过拼接3个省略点
    public static String truncateWithDots(String str, int max) {
        if (isEmpty(str)) {
            return str;

        } else if (str.length() > max) {
            // Keeps max - 1 chars plus three dots, so the output is max + 2 long: ("abcdef", 4)
            // gives "abc...". When cutting, max must be at least 1 or substring throws.
            String sub = str.substring(0, max - 1);
            sub += "...";
            return sub;
        } else {
            return str;
        }
    }

    // 字符串最大限制长度，如果超过拼接其他
    public static String truncateWithSuffix(String text, int max, String suffix) {
        if (isEmpty(text)) {
            return text;

        } else if (text.length() > max) {
            // Same cut as truncateWithDots, then suffix is appended, so the output length is max -
            // 1 plus the suffix length.
            String sub = text.substring(0, max - 1);
            sub += suffix;
            return sub;
        } else {
            return text;
        }
    }

    /**
     * 根据指定的限制字符长度，来截取字符串
     * @param str 被截取字符串
     * @param max 最大长度
     * @return 截取后的字符串
     */
    public static String truncateByWidth(String str, int max) {
        if (isEmpty(str)) {
            return "";
        }

        // Length is counted without punctuation but the cut is made on the raw string. For
        // example, "a,b,c,d" with max 3 counts 4 and gives "a,...". Punctuation can keep a string
        // from being cut, and it can also use up the characters that are kept.
        int len = str.length();
        if (hasPunctuation(str)) {
            len = countNonPunctuation(str);
        }
        if (len > max) {
            String sub = str.substring(0, max - 1);
            sub += "...";
            return sub;
        }

        return str;
    }

    public static SpannableStringBuilder truncateSpannable(SpannableStringBuilder str, int max) {
        if (isEmpty(str)) {
            return new SpannableStringBuilder();

        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            int len = str.length();
            if (hasPunctuation(str.toString())) {
                len = countNonPunctuation(str.toString());
            }
            if (len > max) {
                // Keeps showLen chars at the front and showLen + 1 at the end: max 7 gives showLen
                // 3, so "abcdefghij" becomes "abc...ghij". Slicing the builder keeps the spans on
                // the kept parts. A short input is returned as the same instance.
                int showLen = (max - 1) / 2;
                sb.append(str.subSequence(0, showLen)).append("...").append(str.subSequence(str.length() - showLen - 1, str.length()));
                return sb;
            } else {
                return str;
            }
        }
    }

    public static String truncateMiddle(String str, int max) {
        if (isEmpty(str)) {
            return "";
        }

        int len = str.length();
        if (hasPunctuation(str)) {
            len = countNonPunctuation(str);
        }
        if (len > max) {
            // Same split as truncateSpannable: with max 7, "abcdefghij" becomes "abc...ghij".
            int showLen = (max - 1) / 2;
            String prefix = str.substring(0, showLen);
            String suffix = str.substring(str.length() - showLen - 1);
            str = prefix + "..." + suffix;
            return str;
        }

        return str;
    }

    /**
     * 价格单位为分，/100为显示元和角，小数点精确两位。
     */
    public static String formatPrice(int price) {
        // 1234 gives "12.34" and 5 gives "0.05"; DecimalFormat takes its decimal separator from
        // the default locale.
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        return priceFormat.format(price / 100d);
    }

    /**
     * Length minus the number of \p{P} punctuation chars; null or empty gives 0.
     */
    public static int countNonPunctuation(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        String noPunValue = value.replaceAll("\\p{P}", "");
        if (value.length() != noPunValue.length()) {
            return noPunValue.length();
        }

        return value.length();
    }

    /**
     * 以指定分隔符结尾时少显示最后一个字符
     * @param tv 显示的控件
     * @param sepComma 结尾分隔符
     * @param data 文本
     */
    public static void setTextTrimSuffix(TextView tv, String sepComma, String data) {
        if (tv == null || data == null) {
            return;
        }
        // Exactly one character is dropped, so only a one-character sepComma is fully removed:
        // "a,b," with "," shows "a,b".
        if (data.endsWith(sepComma)) {
            tv.setText(data.substring(0, data.length() - 1));
        } else {
            tv.setText(data);
        }
    }

    /**
     * 省略中间字符，前后各保留5个字符
     * @param id 原字符串
     * @param limit 限制长度
     * @return 处理后的字符串
     */
    public static String abbreviateFive(String id, int limit) {
        if (isEmpty(id)) {
            return "";
        }

        int len = id.length();
        if (hasPunctuation(id)) {
            len = countNonPunctuation(id);
        }
        // limit only decides whether to abbreviate; the output is always the first 5 and last 5
        // chars around "...", 13 chars.
        if (len > limit) {
            int subLen = 5;
            int v2 = 5;
            String leftStr = id.substring(0, subLen);
            String rightStr = id.substring(id.length() - v2);
            return leftStr + "..." + rightStr;
        }

        return id;
    }

    /**
     * showLen chars are kept on each side; any exception, such as showLen exceeding the string
     * length, returns id unchanged.
     */
    public static String truncateMiddleWith(String id, int limit, int showLen) {
        try {
            if (isEmpty(id)) {
                return "";
            }

            int len = id.length();
            if (hasPunctuation(id)) {
                len = countNonPunctuation(id);
            }
            if (len > limit) {
                String leftStr = id.substring(0, showLen);
                String rightStr = id.substring(id.length() - showLen);
                return leftStr + "..." + rightStr;
            }
        } catch (Exception e) {
            return id;
        }

        return id;
    }

    /**
     * Null and empty both give a non-null "".
     */
    public static String nullToEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Looks for the "{%num}" marker used by formatPlaceholders; returns -1 when str is null or
     * empty or lacks the marker.
     */
    public static int indexOfPlaceholder(String str, int num) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        return str.indexOf("{%" + num + "}");
    }

    /**
     * trim() strips every char up to U+0020, so a string of only spaces, tabs or newlines is
     * blank, unlike with isEmpty.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
