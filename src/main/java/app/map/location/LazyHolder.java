/*
 * Holds one lazily created value: get makes it once under the holder's lock, and after clear the
 * next get creates a new one.
 */
package app.map.location;

public abstract class LazyHolder<T> {

    public T value;

    public abstract T create();

    // 第一次调用时在锁内创建实例
    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }

    public final void clear() {
        if (value != null) {
            value = null;
        }
    }
}
