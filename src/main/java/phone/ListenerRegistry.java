/*
 * Holds state listeners in a concurrent map keyed by the listener itself, so adding the same
 * listener twice keeps one entry, and sends call state to each of them. Iteration walks a weakly
 * consistent view, so listeners may add or remove themselves during dispatch without a
 * ConcurrentModificationException.
 */
package phone;

import androidx.core.util.Consumer;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听器注册管理类
 */
public class ListenerRegistry {
    /**
     * Key and value are the same object; the map serves as a concurrent set.
     */
    public final ConcurrentHashMap<StateListener, StateListener> listeners = new ConcurrentHashMap<>();

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 遍历监听对象，移除空的监听对象
     */
    public final void forEachListener(Consumer<StateListener> action) {
        Iterator<Map.Entry<StateListener, StateListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<StateListener, StateListener> next = iterator.next();
            StateListener listener = next.getValue();
            if (listener == null) {
                // Removal goes through the iterator so the walk can continue.
                iterator.remove();
                continue;
            }
            action.accept(listener);
        }
    }

    /**
     * 注册状态监听
     */
    public void addListener(StateListener StateListener) {
        if (StateListener == null) {
            return;
        }
        listeners.put(StateListener, StateListener);
    }

    /**
     * 移除状态监听
     */
    public void removeListener(StateListener StateListener) {
        if (StateListener == null) {
            return;
        }
        listeners.remove(StateListener);
    }


    /**
     * 分发 状态 给所有监听者
     */
    public void dispatchState(boolean isOffhook, boolean isIdle) {
        forEachListener(new Consumer<StateListener>() {
            @Override
            public void accept(StateListener input) {
                // Listeners are called on the dispatching thread, in the map's unspecified
                // iteration order.
                input.onStateChanged(isOffhook, isIdle);
            }
        });
    }

    /**
     * 更新状态
     */
    public void onStateUpdated(boolean callEstablished, boolean callConnected) {

    }

}
