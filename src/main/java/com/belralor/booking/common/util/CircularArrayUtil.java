package com.belralor.booking.common.util;

/**
 * 循环数组工具类，提供从数组中获取当前元素的下一个或前一个元素。
 */
public class CircularArrayUtil {
    /**
     * Return previous element of value.
     *
     * @param sourceArray  The source array.
     * @param value        A specific value.
     * @param defaultValue Default value(if determine that there isn't the previous element).
     * @param isCircle     Do you want to obtain the last element when the value is the first element.
     * @return Integer
     */
    public static int getPreviousInt(int[] sourceArray, int value, int defaultValue, boolean isCircle) {
        // The primitive variants throw on an empty array, unlike the generic method, which returns
        // the default.
        if (sourceArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // The default is boxed non-null, so the result is never null and unboxing cannot fail.
        Integer result = getPrevious(ObjectUtils.toIntegerArray(sourceArray), value, defaultValue, isCircle);
        return result;
    }

    public static long getPreviousLong(long[] sourceArray, long value, long defaultValue, boolean isCircle) {
        if (sourceArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Long result = getPrevious(ObjectUtils.toLongArray(sourceArray), value, defaultValue, isCircle);
        return result;
    }


    /**
     * Return previous element of value.
     *
     * @param sourceArray  The source array.
     * @param defaultValue Default value(if determine that there isn't the previous element).
     * @param isCircle     Do you want to obtain the last element when the value is the first element.
     * @param <V>          Data Type.
     * @param value        A specific value.
     * @return V the previous element.
     */
    public static <V> V getPrevious(V[] sourceArray, V value, V defaultValue, boolean isCircle) {
        if (isEmpty(sourceArray)) {
            return defaultValue;
        }
        // The first match wins; in [1,2,1,3], the next element after 1 is 2 and the previous one
        // wraps or defaults.
        int index = -1;
        for (int i = 0; i < sourceArray.length; i++) {
            V vAT = sourceArray[i];
            // Elements are matched with ObjectUtils.isEquals, not by reference.
            if (ObjectUtils.isEquals(value, vAT)) {
                index = i;
                break;
            }
        }

        // A value not in the array returns the default even when isCircle is set.
        if (index == -1) {
            return defaultValue;
        }
        if (index == 0) {
            // In [10,20,30], the element before 10 is 30 with isCircle and the default without it;
            // in [5], it is 5 itself.
            return isCircle ? sourceArray[sourceArray.length - 1] : defaultValue;
        }
        return sourceArray[index - 1];
    }


    /**
     * Return previous element of value. If determine that there isn't the previous element,
     * return null.
     *
     * @param sourceArray The source array.
     * @param value       A specific value.
     * @param isCircle    Do you want to obtain the last element when the value is the first element.
     * @param <V>         Data Type.
     * @return V the previous element.
     */
    public static <V> V getPreviousCircular(V[] sourceArray, V value, boolean isCircle) {
        // With isCircle false, the first element has no previous one, so this returns null.
        return getPrevious(sourceArray, value, null, isCircle);
    }


    /**
     * Return next element of value.
     *
     * @param sourceArray  The source array.
     * @param defaultValue Default value(if determine that there isn't the next element).
     * @param isCircle     Do you want to obtain the head element when the value is the last element.
     * @param value        A specific value.
     * @return Integer
     */
    public static int getNextInt(int[] sourceArray, int value, int defaultValue, boolean isCircle) {
        if (sourceArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Integer result = getNext(ObjectUtils.toIntegerArray(sourceArray), value, defaultValue, isCircle);
        return result;
    }

    public static long getNextLong(long[] sourceArray, long value, long defaultValue, boolean isCircle) {
        if (sourceArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Long result = getNext(ObjectUtils.toLongArray(sourceArray), value, defaultValue, isCircle);
        return result;
    }


    /**
     * Return next element of value.
     *
     * @param sourceArray  The source array.
     * @param defaultValue Default value(if determine that there isn't the next element).
     * @param isCircle     Do you want to obtain the head element when the value is the last element.
     * @param value        A specific value.
     * @param <V>          the data type.
     * @return V the next element.
     */
    public static <V> V getNext(V[] sourceArray, V value, V defaultValue, boolean isCircle) {
        if (isEmpty(sourceArray)) {
            return defaultValue;
        }
        int index = -1;
        for (int i = 0; i < sourceArray.length; i++) {
            V vAT = sourceArray[i];
            if (ObjectUtils.isEquals(value, vAT)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return defaultValue;
        }
        // In [10,20,30], the element after 30 is 10 with isCircle and the default without it.
        if (index == sourceArray.length - 1) {
            return isCircle ? sourceArray[0] : defaultValue;
        }
        return sourceArray[index + 1];
    }


    /**
     * Return next element of value. If determine that there isn't the next element,
     * return null.
     *
     * @param sourceArray The source array.
     * @param value       A specific value.
     * @param isCircle    Do you want to obtain the head element when the value is the last element.
     * @param <V>         The data type.
     * @return V the next element.
     */
    public static <V> V getNextCircular(V[] sourceArray, V value, boolean isCircle) {
        // A missing value or a last element without isCircle returns null.
        return getNext(sourceArray, value, null, isCircle);
    }


    /**
     * Determine whether the array is null or empty.
     *
     * @param sourceArray The source array.
     * @param <V>         The data type.
     * @return The source array is null or empty is true, whereas false.
     */

    public static <V> boolean isEmpty(V[] sourceArray) {
        return sourceArray == null || sourceArray.length == 0;
    }
}
