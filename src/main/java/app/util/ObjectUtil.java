package app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 对象工具类
 */

public class ObjectUtil {
    /**
     * While a patch registered through this field handles a method, PatchProxy returns that
     * patch's result and the method's own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Converts an object to string, Empty returned if the object is null.
     *
     * @param obj The object
     * @return The string
     */
    public static String toStringOrEmpty(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 1474, new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null input gives "", a String is returned as is, and anything else goes through its
        // own toString().
        return obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString());
    }

    /**
     * Performs a null-safe equals check.
     *
     * @param obj1 The first object
     * @param obj2 The second object
     * @return true if both objects are null or their equals method returns true, otherwise false.
     */
    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj1, obj2}, null, changeQuickRedirect, true, 1473, new Class[]{Object.class, Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The identity check also covers two nulls. Only obj1.equals is consulted, so an
        // asymmetric equals can give different answers when the arguments are swapped.
        return obj1 == obj2 || (obj1 == null ? obj2 == null : obj1.equals(obj2));
    }

    /**
     * Converts an array of primitive longs to objects.
     *
     * @param array a long array
     * @return a Long array
     */
    public static Long[] toLongObjects(long[] array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 1475, new Class[]{long[].class}, Long[].class);
        if (proxyResult.isSupported) {
            return (Long[]) proxyResult.result;
        }
        // A null array throws NullPointerException, and an empty array gives an empty result.
        final Long[] result = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = Long.valueOf(array[i]);
        }
        return result;
    }

    /**
     * Converts an array of object Longs to primitives.
     *
     * @param array a {@code Long} array
     * @return a {@code long} array
     */
    public static long[] toPrimitiveLongs(final Long[] array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 1476, new Class[]{Long[].class}, long[].class);
        if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
        }
        final long[] result = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // Auto-unboxing throws NullPointerException on a null element, so the input must hold
            // no nulls.
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Converts an array of primitive ints to objects.
     *
     * @param array an int array
     * @return a Integer array
     */
    public static Integer[] toIntegerObjects(int[] array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 1477, new Class[]{int[].class}, Integer[].class);
        if (proxyResult.isSupported) {
            return (Integer[]) proxyResult.result;
        }
        final Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = Integer.valueOf(array[i]);
        }
        return result;
    }

    /**
     * Converts an array of object Integers to primitives.
     *
     * @param array a {@code Integer} array
     * @return a {@code int} array
     */
    public static int[] toPrimitiveInts(final Integer[] array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 1478, new Class[]{Integer[].class}, int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        final int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // A null element throws NullPointerException here, so the input must hold no nulls.
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Performs a null-safe comparison.
     *
     * @param v1 The first object
     * @param v2 The second object
     * @param <V> the type of the values being compared
     * @return 0 if both objects are null, 1 or -1 if one of them is null,
     * otherwise result of {@code v1.compareTo(v2)}
     */
    public static <V> int compareNullSafe(V v1, V v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true, 1479, new Class[]{Object.class, Object.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Null sorts before every non-null value, so compareNullSafe(null, 5) is -1 and
        // compareNullSafe(5, null) is 1. The cast is unchecked: a v1 that is not Comparable throws
        // ClassCastException.
        return v1 == null ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : ((Comparable<V>) v1).compareTo(v2));
    }
}
