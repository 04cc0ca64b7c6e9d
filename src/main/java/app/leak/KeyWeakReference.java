/*
 * A weak reference that carries a key and a name string alongside its referent, for telling
 * watched objects apart.
 */
package app.leak;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class KeyWeakReference extends WeakReference {
    public final String key;
    public final String name;

    public KeyWeakReference(String key, String name, Object r, ReferenceQueue q) {
        // Passing q here makes the collector enqueue this reference on q once its referent is
        // cleared.
        super(r, q);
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
