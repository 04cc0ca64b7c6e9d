/*
 * Weak reference tagged with a unique key, matched against LeakMonitor's watched set, and a
 * display name; once the referent is cleared, the reference is enqueued on the given queue.
 */
package app.leak;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/****
 * 弱引用
 */
public class KeyedWeakReference extends WeakReference {
    public final String key;
    public final String name;
    public KeyedWeakReference(String key, String name,Object referent, ReferenceQueue q) {
        super(referent, q);
        this.key = key;
        this.name = name;
    }

    @Override
    public String toString() {
        return "KeyWeakReference{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
