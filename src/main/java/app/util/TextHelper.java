/*
 * Static text helpers: null-safe emptiness and equality checks, URL encoding, regex matching,
 * display-width and punctuation-free length counts, several truncation and ellipsis variants, {%n}
 * placeholder filling, masking, cents and relative-day labels, hex parameter decryption and
 * wrapping a TextView's text to its width. Every method except containsChar first calls
 * PatchProxy.proxy with its own index and returns the proxy's result when it reports isSupported.
 * The truncation helpers share hasPunctuation and visibleLength to decide whether a text is too
 * long, but still cut by raw character indices. wrapTextToWidth is the layout-time worker that
 * autoFitTextOnLayout reruns on each layout pass.
 */
package app.util;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.CipherUtils;
import app.util2.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    public static final String EMPTY = "";
    public static final String SPACE = " ";
    /**
     * Static hook handed to each PatchProxy.proxy call in this class; the anonymous layout
     * listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(CharSequence cs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cs}, null, changeQuickRedirect, true, 1521, new Class[]{CharSequence.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return cs == null || cs.length() == 0;
    }

    public static int length2(CharSequence cs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cs}, null, changeQuickRedirect, true, 1523, new Class[]{CharSequence.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Null counts as length 0 instead of throwing.
        return cs != null ? cs.length() : 0;
    }

    public static boolean isEqual(String string1, String string2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string1, string2}, null, changeQuickRedirect, true, 1522, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return ObjectUtil.equalsNullSafe(string1, string2);
    }

    public static boolean isBlank(String cs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cs}, null, changeQuickRedirect, true, 1520, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // trim() drops leading and trailing characters up to U+0020, so "  \t " counts as blank.
        return cs == null || cs.trim().length() == 0;
    }

    public static boolean isWordOnly(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 1529, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return matchesRegex(string, "[\u2e80-\ufe4fA-Za-z0-9]+");
    }

    public static boolean matchesRegex(String str, String regex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, regex}, null, changeQuickRedirect, true, 1530, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // matches() needs the entire string to match, unlike findMatch, which accepts any
        // substring.
        return Pattern.compile(regex).matcher(str).matches();
    }

    public static String encodeUrl(String water, String defaultStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{water, defaultStr}, null, changeQuickRedirect, true, 1525, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null or empty input comes back as is, so a null stays null.
        if (isEmpty(water)) {
            return water;
        }
        try {
            // URLEncoder uses form encoding: "a b&c" becomes "a+b%26c", spaces turning into plus
            // signs.
            water = URLEncoder.encode(water, "UTF-8");
            return water;
        } catch (UnsupportedEncodingException e) {
            return defaultStr;
        }
    }

    public static String encodeUrlStrict(String water) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{water}, null, changeQuickRedirect, true, 1524, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(water)) {
            return water;
        }
        try {
            water = URLEncoder.encode(water, "UTF-8");
            return water;
        } catch (UnsupportedEncodingException e) {
            // Unlike encodeUrl, an encoding failure is raised as an unchecked exception instead of
            // falling back to a default.
            throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
        }
    }

    public static String trimLeading(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1526, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(str)) {
            return "";
        }
        int i = 0;
        int start = 0;
        // i and start advance together, so start ends as the count of leading whitespace
        // characters, for example 2 for "  ab".
        while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
            start++;
            i++;
        }
        // Returns the same instance when nothing was trimmed; trailing whitespace is never
        // touched.
        return start != 0 ? str.substring(start) : str;
    }

    public static boolean isCjkChar(char cp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Character(cp)}, null, changeQuickRedirect, true, 1528, new Class[]{char.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);
        // Besides ideographs, general punctuation, full-width forms and the private use area also
        // count as wide.
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || block == Character.UnicodeBlock.PRIVATE_USE_AREA) {
            return true;
        }
        return false;
    }

    public static String findMatch(String str, String regex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, regex}, null, changeQuickRedirect, true, 1531, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        // find() returns the first match anywhere in the text: findMatch("ab12cd34", "\\d+") gives
        // "12", and no match gives "" rather than null.
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    // CJK characters and full-width punctuation count as two columns, everything else as one.
    public static final int displayWidth(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 1527, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < content.length(); i++) {
            // Each char is checked on its own, so "ab中" gives 1 + 1 + 2 = 4.
            if (isCjkChar(content.charAt(i))) {
                width += 2;
            } else {
                width++;
            }
        }
        return width;
    }

    public static String decryptPayParam(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1543, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = "";
        if (isEmpty(str)) {
            return result;
        }
        // Decrypts the hex text with a fixed key; any exception, including bad hex or a wrong key,
        // yields "" instead of propagating.
        try {
            return CipherUtils.desDecryptHex(str, "YOUR_PAY_PARAM_KEY");
        } catch (Exception e) {
            return result;
        }
    }

    public static String joinWithSeparator(String separator, String[] strings) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{separator, strings}, null, changeQuickRedirect, true, 1533, new Class[]{String.class, String[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An empty separator or array gives null, not "".
        if (isEmpty(separator) || ArrayUtil.isEmpty((Object[]) strings)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            buffer.append(strings[i]);
            // The separator goes only between elements: {"a","b","c"} with "," gives "a,b,c"; a
            // null element is appended as the text "null".
            if (i != strings.length - 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    public static String decryptParam(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1542, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = "";
        if (isEmpty(str)) {
            return result;
        }
        try {
            // Same as decryptPayParam but with a different fixed key; any failure yields "".
            return CipherUtils.desDecryptHex(str, "bShORr6y6EQ=");
        } catch (Exception e) {
            return result;
        }
    }

    public static String emptyIfNull(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 1557, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Maps both null and "" to "", so callers never get null back.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static String abbreviateTail(String phone) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 1558, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(phone)) {
            return "";
        }
        // Texts over 13 chars keep the first 8 and last 3: a 14-char text becomes 8 + 3 + 3 = 14
        // chars.
        return phone.length() > 13 ? phone.substring(0, 8) + "..." + phone.substring(phone.length() - 3) : phone;
    }

    public static String abbreviateKeepEnd(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 1547, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(text)) {
            return "";
        }
        // Texts over 13 chars keep the first 8 and last 7 around "...", so the result is 18 chars
        // long.
        return text.length() > 13 ? text.substring(0, 8) + "..." + text.substring(text.length() - 7) : text;
    }

    // Breaks the text after 11 characters; longer texts keep only the head and the last 10 characters.
    public static String splitIntoTwoLines(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 1546, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(text)) {
            return "";
        }
        // A 25-char text becomes its first 11 chars, a newline, "..." and its last 10 chars.
        if (text.length() > 21) {
            return text.substring(0, 11) + "\n..." + text.substring(text.length() - 10);
        }
        // For 12 to 21 chars, all characters stay and only a newline goes in at index 11; 11 chars
        // or fewer pass unchanged.
        if (text.length() > 11 && text.length() < 22) {
            StringBuilder builder = new StringBuilder(text);
            builder.insert(11, "\n");
            text = builder.toString();
        }
        return text;
    }

    public static String truncateEnd(String name, int length) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(length)}, null, changeQuickRedirect, true, 1545, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(name)) {
            return "";
        }
        // Punctuation is not counted toward the limit: "a.b.c.d" has 7 chars but length 4 here, so
        // with length 5 it stays whole.
        int currentNameLength = hasPunctuation(name) ? visibleLength(name) : name.length();
        // The cut keeps length - 1 characters before "...", e.g. "abcdefgh" with length 5 gives
        // "abcd...".
        return currentNameLength > length ? name.substring(0, length - 1) + "..." : name;
    }

    public static String abbreviateMiddle(String name, int length) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(length)}, null, changeQuickRedirect, true, 1550, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(name)) {
            return "";
        }
        int currentNameLength = hasPunctuation(name) ? visibleLength(name) : name.length();
        // The limit only decides whether to shorten; the result always keeps a fixed 5 chars at
        // each end around "...".
        return currentNameLength > length ? name.substring(0, 5) + "..." + name.substring(name.length() - 5) : name;
    }

    public static String normalizeDecimalSeparator(String phone) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 1532, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!isEmpty(phone)) {
            // Replaces every comma with a dot, e.g. "1,5" becomes "1.5"; null or empty gives "".
            return phone.replaceAll(",", ".");
        }
        return "";
    }

    public static int indexOfPlaceholder(String cell, int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cell, new Integer(index)}, null, changeQuickRedirect, true, 1539, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(cell)) {
            return -1;
        }
        // Looks for the literal "{%" + index + "}", so index 2 searches for "{%2}"; -1 means
        // absent or empty input.
        return cell.indexOf("{%" + index + "}");
    }

    public static String replaceRange(int start, int end, String text, String replacement) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end), text, replacement}, null, changeQuickRedirect, true, 1534, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Replaces the half-open range [start, end): replaceRange(1, 3, "abcd", "X") gives "aXd".
        return text.substring(0, start) + replacement + text.substring(end, text.length());
    }

    public static void setTextStripSuffix(TextView tv, String words, String suffix) {
        // Does nothing when tv or suffix is null.
        if (!PatchProxy.proxy(new Object[]{tv, words, suffix}, null, changeQuickRedirect, true, 1535, new Class[]{TextView.class, String.class, String.class}, Void.TYPE).isSupported && tv != null && suffix != null) {
            // Here suffix is the full text and words the ending to drop: words "元" with suffix
            // "12元" shows "12"; otherwise suffix is shown whole.
            if (suffix.endsWith(words)) {
                tv.setText(suffix.substring(0, suffix.length() - words.length()));
            } else {
                tv.setText(suffix);
            }
        }
    }

    public static String truncateWithEllipsis(String s, int length) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, new Integer(length)}, null, changeQuickRedirect, true, 1540, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!isEmpty(s) && s.length() > length) {
            // Keeps length - 1 chars plus three dots, so the result is length + 2 long: "abcdef"
            // with 4 gives "abc...".
            return s.substring(0, length - 1) + "...";
        }
        return s;
    }

    public static String relativeDayLabel(int diffInDays) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(diffInDays)}, null, changeQuickRedirect, true, 1537, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Buckets: 0 is today, 1 yesterday, 2 to 14 a formatted day count, 15 to 90 recently,
        // above 90 long ago; negative values fall through to "".
        if (diffInDays == 0) {
            return ResourceUtil.getInstance().getString(R.string.travel_together_today);
        }
        if (diffInDays == 1) {
            return ResourceUtil.getInstance().getString(R.string.travel_together_yesterday);
        }
        if (diffInDays > 1 && diffInDays <= 14) {
            return ResourceUtil.getInstance().getFormattedString(R.string.travel_together_several_day, Integer.valueOf(diffInDays));
        }
        if (diffInDays > 14 && diffInDays <= 90) {
            return ResourceUtil.getInstance().getString(R.string.travel_together_recently);
        }
        if (diffInDays > 90) {
            return ResourceUtil.getInstance().getString(R.string.travel_together_ago);
        }
        return "";
    }

    public static String formatCentsAsYuan(int cents) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cents)}, null, changeQuickRedirect, true, 1536, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Always two decimals: 1234 gives "12.34" and 5 gives "0.05".
        return new DecimalFormat("0.00").format(((double) cents) / 100.0d);
    }

    // Replaces the placeholders {%1}, {%2}, ... with the given values in order.
    public static String fillPlaceholders(String content, String... replaces) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, replaces}, null, changeQuickRedirect, true, 1538, new Class[]{String.class, String[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null content, or no values at all, returns content untouched.
        if (replaces == null || replaces.length <= 0 || content == null) {
            return content;
        }
        for (int i = 0; i < replaces.length; i++) {
            // Null or empty values are overwritten with "" in the passed array itself, so a
            // caller's array is modified.
            if (TextUtils.isEmpty(replaces[i])) {
                replaces[i] = "";
            }
            // Index i fills {%i+1}, so the first value goes to {%1}; quoteReplacement keeps $ and
            // \ in values literal, and every occurrence of a placeholder is replaced.
            content = content.replaceAll("\\{%" + (i + 1) + "\\}", Matcher.quoteReplacement(replaces[i]));
        }
        return content;
    }

    public static boolean containsChar(char c, char[] charArr) {
        // Plain linear scan; this is the one method here without a PatchProxy check.
        for (char i : charArr) {
            if (i == c) {
                return true;
            }
        }
        return false;
    }

    public static String truncateWithSuffix(String s, int length, String suffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, new Integer(length), suffix}, null, changeQuickRedirect, true, 1541, new Class[]{String.class, Integer.TYPE, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!isEmpty(s) && s.length() > length) {
            // Like truncateWithEllipsis but with a caller-chosen ending after the first length - 1
            // chars.
            return s.substring(0, length - 1) + suffix;
        }
        return s;
    }

    public static String maskMiddle(String text, String replace) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, replace}, null, changeQuickRedirect, true, 1544, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(text) || text.length() < 7) {
            return text;
        }
        // Keeps the first 3 and last 4 characters and puts exactly four copies of replace between
        // them, whatever the middle's length: "13812345678" with "*" gives "138****5678".
        return text.substring(0, 3) + replace + replace + replace + replace + text.substring(text.length() - 4);
    }

    public static SpannableStringBuilder truncateSpannable(SpannableStringBuilder name, int length) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(length)}, null, changeQuickRedirect, true, 1549, new Class[]{SpannableStringBuilder.class, Integer.TYPE}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        // Empty or null input gives a fresh empty builder rather than null.
        if (isEmpty((CharSequence) name)) {
            return new SpannableStringBuilder();
        }
        int currentNameLength = hasPunctuation(name.toString()) ? visibleLength(name.toString()) : name.length();
        if (currentNameLength > length) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Keeps (length - 1) / 2 chars at the head and one more at the tail: with length 9,
            // "abcdefghijkl" becomes "abcd" + "..." + "hijkl".
            ssb.append(name.subSequence(0, (length - 1) / 2)).append("...").append(name.subSequence(name.length() - ((length - 1) / 2) - 1, name.length()));
            return ssb;
        }
        // When short enough, the same builder instance is returned.
        return name;
    }

    public static String ellipsizeCenterAt(String name, int maxLen, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(maxLen), new Integer(position)}, null, changeQuickRedirect, true, 1551, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The try covers a position larger than the text, where substring throws; the name then
        // comes back unchanged.
        try {
            if (isEmpty(name)) {
                return "";
            }
            int currentNameLength = hasPunctuation(name) ? visibleLength(name) : name.length();
            if (currentNameLength > maxLen) {
                // Keeps position characters at each end: "abcdefghij" with position 3 gives
                // "abc...hij".
                return name.substring(0, position) + "..." + name.substring(name.length() - position);
            }
            return name;
        } catch (Exception e) {
            return name;
        }
    }

    public static boolean hasPunctuation(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 1552, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (isEmpty(name)) {
            return false;
        }
        // \p{P} is the Unicode punctuation category; the text has punctuation exactly when
        // removing it changes the length.
        return name.length() != name.replaceAll("\\p{P}", "").length() ? true : false;
    }

    public static int visibleLength(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 1553, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (isEmpty(s)) {
            return 0;
        }
        String strNoPunctuation = s.replaceAll("\\p{P}", "");
        // Both branches give the same number, the length after removing punctuation: "a,b." gives
        // 2.
        return s.length() != strNoPunctuation.length() ? strNoPunctuation.length() : s.length();
    }

    public static void autoFitTextOnLayout(final TextView textView) {
        if (!PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 1555, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            // The listener stays registered, so every global layout pass rewraps the current text
            // using the view's real width, which is only known after layout.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1559, new Class[0], Void.TYPE).isSupported) {
                        textView.setText(TextHelper.wrapTextToWidth(textView));
                    }
                }
            });
        }
    }

    public static String truncateWithUnicodeEllipsis(String s, int length) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, new Integer(length)}, null, changeQuickRedirect, true, 1554, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A length of 1 or less returns s unchanged instead of cutting to an empty prefix.
        if (isEmpty(s) || length <= 1 || s.length() <= length) {
            return s;
        }
        // The single "…" character makes the result exactly length chars long.
        return s.substring(0, length - 1) + "…";
    }

    public static String ellipsizeCenter(String name, int maxLen) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Integer(maxLen)}, null, changeQuickRedirect, true, 1548, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (isEmpty(name)) {
            return "";
        }
        int currentNameLength = hasPunctuation(name) ? visibleLength(name) : name.length();
        if (currentNameLength > maxLen) {
            // Same split as truncateSpannable: with maxLen 9, "abcdefghijkl" becomes
            // "abcd...hijkl".
            return name.substring(0, (maxLen - 1) / 2) + "..." + name.substring((name.length() - ((maxLen - 1) / 2)) - 1);
        }
        return name;
    }

    // Inserts line breaks so that every line fits into the view's content width.
    public static String wrapTextToWidth(TextView textView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 1556, new Class[]{TextView.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String strContent = textView.getText().toString();
        Paint paint = textView.getPaint();
        // After subtracting paddingRight below, this leaves the content width available to each
        // line.
        int padding = textView.getWidth() - textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        // Carriage returns are dropped so only \n splits lines; split also discards trailing empty
        // strings.
        String[] lines = strContent.replaceAll("\r", "").split("\n");
        StringBuilder strBuilder = new StringBuilder();
        for (String line : lines) {
            float lineWidth = 0.0f;
            int i = 0;
            // A line that fits is copied whole, skipping the per-character measuring.
            if (paint.measureText(line) <= ((float) (padding - paddingRight))) {
                strBuilder.append(line);
            } else {
                while (true) {
                    if (i == line.length()) {
                        break;
                    }
                    char ch = line.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // a character wider than the whole line is kept on its own line instead of being retried forever
                    if (lineWidth <= ((float) (padding - paddingRight)) || lineWidth == charWidth) {
                        strBuilder.append(ch);
                    } else {
                        strBuilder.append("\n");
                        // Stepping i back makes the character that overflowed be measured again as
                        // the first one on the new line.
                        i--;
                        lineWidth = 0.0f;
                    }
                    i++;
                }
            }
            // Each source line ends with a newline; the last one is removed below unless the
            // original text ended with a newline.
            strBuilder.append("\n");
        }
        if (!strContent.endsWith("\n")) {
            // For empty text, the single "\n" added for the one empty line is removed here, giving
            // "".
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }
        return strBuilder.toString();
    }
}
