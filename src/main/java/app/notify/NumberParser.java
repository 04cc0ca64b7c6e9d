/*
 * Parses strings to int or long, returning the caller's default instead of throwing.
 */
package app.notify;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

public class NumberParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int parseIntOrDefault(String str, int def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(def)}, null, changeQuickRedirect, true, 29885, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // Null, non-numeric or out-of-range text makes valueOf throw, and the catch returns
            // def. "2147483648" overflows int and yields def, and " 5" with a leading space also
            // yields def because nothing is trimmed.
            return Integer.valueOf(str).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static long parseLongOrDefault(String str, long def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Long(def)}, null, changeQuickRedirect, true, 29886, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // When TextHelper.isEmpty reports the string empty, def is returned before parsing, so no
        // stack trace is printed.
        if (TextHelper.isEmpty(str)) {
            return def;
        }
        try {
            return Long.valueOf(str).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
