/*
 * Finds the neighbour of a value in an array, stepping to the next or previous element with
 * optional wrap-around. It falls back to a default when the array is empty or the value is absent.
 * The generic findNext and findPrevious do the work. The three-argument forms pass a null default.
 * The long and int forms box their arrays through ObjectUtil, delegate to the generic forms and
 * unbox the answer. Every method except isEmpty first offers its call to PatchProxy with
 * changeQuickRedirect, and returns the proxied result when isSupported is true.
 */
package app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ArrayUtil {
    /**
     * Shared by every PatchProxy.proxy call in this class and never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <V> boolean isEmpty(V[] array) {
        // A null array and a zero-length array both count as empty, so callers need no separate
        // null check.
        return array == null || array.length == 0;
    }

    public static <V> V findNext(V[] source, V current, V defaultValue, boolean circle) {
        // The boolean travels as a Byte of 1 or 0 because the argument array holds objects, while
        // Boolean.TYPE in the type list records the real parameter type.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, current, defaultValue, new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1304, new Class[]{Object[].class, Object.class, Object.class, Boolean.TYPE}, Object.class);
        if (proxy.isSupported) {
            return (V) proxy.result;
        }
        // Returning early here guarantees source is non-null and non-empty for the search and the
        // length arithmetic below.
        if (isEmpty(source)) {
            return defaultValue;
        }
        // index stays -1 unless a match is found, and the loop stops at the first match, so with
        // duplicates the neighbour of the first occurrence is returned.
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= source.length) {
                break;
            } else if (ObjectUtil.equalsNullSafe(current, source[i])) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        // Example: for {a, b, c} and current c, index is 2, which equals length - 1, so circle
        // gives a and otherwise defaultValue. Current b gives c.
        if (index == source.length - 1) {
            return circle ? source[0] : defaultValue;
        }
        // Reached only when index is below length - 1, so index + 1 is in range.
        return source[index + 1];
    }

    public static <V> V findPrevious(V[] source, V current, V defaultValue, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, current, defaultValue, new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1303, new Class[]{Object[].class, Object.class, Object.class, Boolean.TYPE}, Object.class);
        if (proxy.isSupported) {
            return (V) proxy.result;
        }
        if (isEmpty(source)) {
            return defaultValue;
        }
        // Same first-match search as findNext; only the step direction and the wrap target differ.
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= source.length) {
                break;
            } else if (ObjectUtil.equalsNullSafe(current, source[i])) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        // Example: for {a, b, c} and current a, circle gives c and otherwise defaultValue. Current
        // c gives b.
        if (index == 0) {
            return circle ? source[source.length - 1] : defaultValue;
        }
        return source[index - 1];
    }

    public static <V> V findPrevious(V[] source, V current, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, current, new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1305, new Class[]{Object[].class, Object.class, Boolean.TYPE}, Object.class);
        if (proxy.isSupported) {
            return (V) proxy.result;
        }
        // With a null default, a caller cannot tell "no neighbour" apart from a neighbour element
        // that is itself null.
        return findPrevious(source, current, (V) null, circle);
    }

    public static <V> V findNext(V[] source, V current, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, current, new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1306, new Class[]{Object[].class, Object.class, Boolean.TYPE}, Object.class);
        if (proxy.isSupported) {
            return (V) proxy.result;
        }
        // Same null-default rule as the findPrevious overload above.
        return findNext(source, current, (V) null, circle);
    }

    public static long findPreviousLong(long[] source, long current, long defaultValue, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, new Long(current), new Long(defaultValue), new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1307, new Class[]{long[].class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Unlike the generic form, an empty primitive array throws instead of yielding
        // defaultValue. A null array fails on reading length.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // Example: source {1, 5, 9} with current 1 gives defaultValue without circle and 9 with
        // circle. An absent current such as 4 gives defaultValue.
        return findPrevious(ObjectUtil.toLongObjects(source), Long.valueOf(current), Long.valueOf(defaultValue), circle).longValue();
    }

    public static long findNextLong(long[] source, long current, long defaultValue, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, new Long(current), new Long(defaultValue), new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1308, new Class[]{long[].class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // Example: source {1, 5, 9} with current 9 gives 1 with circle and defaultValue without
        // it. Current 5 gives 9.
        return findNext(ObjectUtil.toLongObjects(source), Long.valueOf(current), Long.valueOf(defaultValue), circle).longValue();
    }

    public static int findPreviousInt(int[] source, int current, int defaultValue, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, new Integer(current), new Integer(defaultValue), new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1309, new Class[]{int[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Same empty-array rule as the long variants.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return findPrevious(ObjectUtil.toIntegerObjects(source), Integer.valueOf(current), Integer.valueOf(defaultValue), circle).intValue();
    }

    public static int findNextInt(int[] source, int current, int defaultValue, boolean circle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, new Integer(current), new Integer(defaultValue), new Byte(circle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1310, new Class[]{int[].class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // Example: source {3, 7} with current 3 gives 7. Current 7 with circle false gives
        // defaultValue.
        return findNext(ObjectUtil.toIntegerObjects(source), Integer.valueOf(current), Integer.valueOf(defaultValue), circle).intValue();
    }
}
