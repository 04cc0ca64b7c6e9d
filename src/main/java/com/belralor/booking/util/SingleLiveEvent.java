/*
 * Wraps a MutableLiveData so that each setValue is delivered at most once. setValue raises a
 * shared pending flag, and each observer is wrapped so it forwards a value only if it clears that
 * flag itself. With several observers, only the first to be notified receives the value. An
 * observer that subscribes again, for example after its page restarts, does not get the old value
 * again.
 */
package com.belralor.booking.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 使用时机：livedata作为事件通知，事件监听(事件消费)之后，每隔一段时间(非准实时)，或页面重启(不考虑时间点)，不再自动触发
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false, 34257, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        super.observe(owner, (t) -> {
            if (PatchProxy.proxy(new Object[]{observer, t}, this, changeQuickRedirect, false, 34259, new Class[]{Observer.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // compareAndSet lets exactly one wrapped observer take each pending value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 34258, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pending.set(true);
        super.setValue(value);
    }
}
