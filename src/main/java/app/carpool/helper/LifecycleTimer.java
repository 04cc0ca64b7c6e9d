/*
 * A one-shot busy gate built on an RxJava interval. tryStart flips ready from true to false and
 * arms the interval. The first tick arrives on the main thread and calls stopTimer, which disposes
 * the subscription and sets ready back to true. Until that tick arrives, further tryStart calls
 * return false. bindLifecycle hooks the host's lifecycle so that ON_DESTROY ends a running period
 * early. TimerBuilder supplies the period and unit, which the constructor reads once.
 */
package app.carpool.helper;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RxJava 版定时器（生命周期感知）
 */
public class LifecycleTimer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** 定时间隔 */
    public final int period;
    /** 时间单位 */
    public final TimeUnit unit;
    /** 定时任务订阅 */
    public Disposable tickSubscription;
    /** 管理定时订阅 */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 弱引用持有 LifecycleOwner（防止泄漏）
     */
    public WeakReference<LifecycleOwner> owner = null;
    /**
     * 定时器是否可用：true = 未运行/可启动，false = 正在运行
     */
    public final AtomicBoolean ready = new AtomicBoolean(true);

    /** 构造函数（建造模式） */
    public LifecycleTimer(TimerBuilder builder) {
        // Period and unit are copied once, so later builder changes don't affect this timer; an
        // interval that was never set reads as 0.
        this.period = TimerBuilder.getInterval(builder);
        this.unit = TimerBuilder.getUnit(builder);
    }

    /**
     * 绑定 LifecycleOwner 生命周期
     */
    public void bindLifecycle(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 27309, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a Context that implements LifecycleOwner, such as an AndroidX activity, gets a
        // destroy hook; any other Context makes binding a no-op.
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        // The weak reference is created on the first bind only, so a later call with a different
        // context keeps the first owner.
        if (owner == null) {
            owner = new WeakReference<>((LifecycleOwner) context);
        }
        if (owner.get() == null) {
            return;
        }
        owner.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (PatchProxy.proxy(new Object[]{owner, event}, this, changeQuickRedirect, false, 27316, new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only ON_DESTROY is acted on: it stops any running period and clears the reference so
            // the host can be collected.
            if (event == Lifecycle.Event.ON_DESTROY) {
                releaseOwner();
            }
        });
    }

    /**
     * 启动定时任务（内部调用）
     */
    public void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The old tick is disposed before the ready check, so a direct call while ready is true
        // only cancels the pending tick and arms nothing.
        if (tickSubscription != null) {
            tickSubscription.dispose();
        }
        if (ready.get()) {
            return;
        }
        // interval emits its first tick one full period after subscribing and is observed on the
        // main thread; that first tick calls stopTimer. For example, period 3 with SECONDS keeps
        // ready false for about 3 seconds.
        tickSubscription = Observable.interval(period, unit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 27315, new Class[]{Long.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    stopTimer();
                });

        disposables.add(tickSubscription);
    }

    /**
     * 尝试启动定时器（同时只允许一个执行）
     */
    public boolean tryStart() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27311, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // On a second call before the first tick, ready reads false, so it returns false and the
        // running period is left alone.
        boolean canStart = ready.get();
        if (canStart) {
            ready.set(false);
            startTimer();
        }
        return canStart;
    }

    /**
     * 停止定时器并标记任务完成（可被重新启动）
     */
    public void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called from the tick, from ON_DESTROY or by callers; an already disposed subscription is
        // skipped, and ready is reset in every case.
        if (tickSubscription != null && !tickSubscription.isDisposed()) {
            tickSubscription.dispose();
        }
        markReady();
    }

    /** 标记为可再次启动状态 */
    private void markReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ready.set(true);
    }

    /** 生命周期销毁时释放资源 */
    private void releaseOwner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopTimer();
        if (owner != null) {
            owner.clear();
        }
    }

    /**
     * 建造类
     */
    public static final class TimerBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int interval;
        public TimeUnit unit;

        public TimerBuilder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public TimerBuilder setUnit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        public LifecycleTimer build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27317, new Class[0], LifecycleTimer.class);
            return proxy.isSupported ? (LifecycleTimer) proxy.result : new LifecycleTimer(this);
        }


        public static int getInterval(TimerBuilder builder) {
            return builder.interval;
        }

        public static TimeUnit getUnit(TimerBuilder builder) {
            return builder.unit;
        }
    }
}
