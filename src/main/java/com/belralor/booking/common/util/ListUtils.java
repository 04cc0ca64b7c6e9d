/*
 * Static null-tolerant helpers for lists: adding without duplicates or nulls, removing duplicates
 * in place, moving, reversing and comparing lists, and joining strings with a delimiter. Most of
 * them treat a null list like an empty one and return 0, false, null or an empty string. They
 * mutate the list passed in unless they build a new one, as reversed does.
 */
package com.belralor.booking.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ListUtils {

    /**
     * Delimiter used by joinWithComma.
     */
    public static final String SEPARATOR = ",";

    /**
     * 添加不存在元素
     *
     * @return boolean true:添加成功 false:添加失败
     */
    public static <V> boolean addIfAbsent(List<V> list, V element) {
        // Short-circuits, so a null list or an element already present by equals returns false
        // without adding.
        return null != list && !list.contains(element) && list.add(element);
    }

    /**
     * 添加所有不存在的元素列表
     *
     * @return int 增加的元素个数
     */
    public static <V> int addAllIfAbsent(List<V> list, List<V> elements) {
        if (null == list || isEmpty(elements)) {
            return 0;
        }
        final int oldSize = list.size();
        // Each element is checked against the growing list, so repeats inside elements are added
        // once: list [a] with elements [a, b, b] adds one b and returns 1.
        for (V element : elements) {
            if (!list.contains(element)) {
                list.add(element);
            }
        }
        return list.size() - oldSize;
    }

    /**
     * 添加非空元素
     *
     * @return boolean true:添加成功 false:添加失败
     */
    public static <V> boolean addNonNull(List<V> list, V element) {
        return null != list && null != element && list.add(element);
    }

    /**
     * 移除重复项
     *
     * @return int 移除的元素个数
     */
    public static <V> int removeDuplicates(List<V> list) {
        if (isEmpty(list)) {
            return 0;
        }
        // 原始大小
        final int oldSize = list.size();
        int size = list.size();

        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                // The first occurrence is kept; after a removal size is refreshed and j is stepped
                // back so the element that shifted into slot j is compared too. For example [a, b,
                // a, a] loses both later a's at i = 0, leaves [a, b] and returns 2.
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    size = list.size();
                    --j;
                }
            }
        }

        // 当前大小
        return oldSize - list.size();
    }

    public static <E> boolean moveItem(@Nullable List<E> list, E entity, int desIndex) {
        if (isEmpty(list) || entity == null) {
            return false;
        }
        // desIndex is checked against the size before removal. remove drops the first equal
        // occurrence; when entity is absent nothing is removed and it is still inserted at
        // desIndex.
        if (desIndex < 0 || desIndex >= list.size()) {
            return false;
        }
        list.remove(entity);
        list.add(desIndex, entity);
        return true;
    }

    /**
     * 取最后一个元素
     */
    public static <V> V last(List<V> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * 按顺序返回下一个
     *
     * @param sortedList 数组
     * @param current    当前值
     * @return 下一个元素或null
     */
    public static <V> V indexOfSorted(List<V> sortedList, V current) {
        // A null list returns null; otherwise the list is copied to an array and passed to
        // CircularArrayUtil.getNextCircular with the flag true.
        return null == sortedList ? null : CircularArrayUtil.getNextCircular((V[]) sortedList.toArray(), current, true);
    }

    public static <V> int sizeOrZero(List<V> list) {
        return null == list ? 0 : list.size();
    }

    public static <V> List<V> reversed(List<V> list) {
        // A null or empty input is returned as the same reference; otherwise a new list is built
        // and the input is left unchanged.
        if (isEmpty(list)) {
            return list;
        }
        List<V> reversedList = new ArrayList<>(list.size());

        for (int i = list.size() - 1; i >= 0; --i) {
            reversedList.add(list.get(i));
        }
        return reversedList;
    }

    public static boolean containsString(String[] items, String string) {
        // items and each of its entries must be non-null; the match uses item.equals, so a null
        // string is never found.
        for (String item : items) {
            if (item.equals(string)) {
                return true;
            }
        }
        return false;
    }

    public static <V> boolean isEmpty(List<V> list) {
        return null == list || list.size() == 0;
    }

    /**
     * 仅仅比较List内元素是否相同
     *
     * @param listA 元素A
     * @param listB 元素B
     * @return 是否相同
     */
    public static <V> boolean equalArrayLists(ArrayList<V> listA, ArrayList<V> listB) {
        if (listA == null) {
            return listB == null;
        }

        if (listB == null) {
            return false;
        }

        if (listA.size() != listB.size()) {
            return false;
        }

        // Elements are compared pairwise by index with ObjectUtils.isEqual, so order matters and
        // two null lists count as equal.
        for (int n = 0; n < listA.size(); ++n) {
            V a = listA.get(n);
            V b = listB.get(n);

            if (!ObjectUtils.isEqual(a, b)) {
                return false;
            }
        }

        return true;
    }

    public static <V> boolean equalLists(List<V> listA, List<V> listB) {
        if (listA == null) {
            return listB == null;
        }

        if (listB == null) {
            return false;
        }

        if (listA.size() != listB.size()) {
            return false;
        }

        // Same rules as equalArrayLists but for any List; the size is read once before the loop.
        for (int n = 0, size = listA.size(); n < size; ++n) {
            V a = listA.get(n);
            V b = listB.get(n);

            if (!ObjectUtils.isEqual(a, b)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 采用默认分隔字符合并所有元素
     *
     * @param items 元素列表
     * @return 结果字符串
     */
    public static String joinWithComma(List<String> items) {
        return joinWith(items, SEPARATOR);
    }

    /**
     * 采用自定义分隔字符合并所有元素
     *
     * @param items     元素列表
     * @param delimiter 分隔字符
     * @return 结果字符串
     */
    public static String joinWithChar(List<String> items, char delimiter) {
        return joinWith(items, new String(new char[]{delimiter}));
    }

    /**
     * 采用自定义分隔字符串合并所有元素
     *
     * @param items     元素列表
     * @param delimiter 分隔字符串
     * @return 结果字符串
     */
    public static String joinWith(List<String> items, String delimiter) {
        // A null list gives an empty string; otherwise TextUtils.join places the delimiter between
        // items, e.g. [a, b] with ',' gives "a,b".
        return null == items ? "" : TextUtils.join(delimiter, items);
    }
}
