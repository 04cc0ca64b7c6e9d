/*
 * Rejects inserted text that contains surrogate or private-use characters, as an InputFilter for
 * editable text; otherwise it returns the incoming text unchanged. PatchProxy gets first chance to
 * supply the result.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UnsupportedCharFilter implements InputFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CharSequence filter(CharSequence chars, int start, int end, Spanned spanned, int dstart,
                                      int dend) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chars, new Integer(start), new Integer(end), spanned, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 1343, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // Only the incoming range start to end is scanned; an empty range (start equal to end)
        // returns chars at once.
        int index = start;
        do {
            if (index >= end) {
                return chars;
            }
            int type = Character.getType(chars.charAt(index));
            // 19 = surrogate, 18 = private use (e.g. emoji): reject the whole input
            if (type == 19 || type == 18) {
                // An empty result replaces the entire inserted range, so a single such character
                // discards everything in it.
                return "";
            }
            index++;
        } while (true);
    }
}
