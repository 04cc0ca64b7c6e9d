package app.core.filter;

/**
 * 用于过滤集合中的元素
 * @param <T>
 */
public interface Filter<T> {
    /**
     * 过滤认证标准
     * @param t 需要过滤的元素
     * @return true 需要保留，false需要移除
     */
    boolean test(T t);
}
