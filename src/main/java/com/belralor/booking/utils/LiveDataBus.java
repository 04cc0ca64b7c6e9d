/*
 * Keeps one process-wide registry of named MutableLiveData channels, each a BusMutableLiveData
 * created on first request and handed to every later caller of the same key. Observers attached
 * with observe() have their last-seen version moved to the channel's current version by
 * reflection, so a value set before they registered is not replayed to them. Observers attached
 * with observeForever() are wrapped in an ObserverWrapper that drops the delivery made during
 * registration, and wrapperMap ties each original observer to its wrapper so removeObserver() can
 * detach the right object. The getInstance, getLiveData, observer-handling and wrapper methods
 * first ask PatchProxy whether the call is redirected and, if so, return its result (or nothing)
 * instead of running their bodies.
 */
package com.belralor.booking.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于 LiveData 的事件总线，按 key 获取对应的 MutableLiveData。
 */
public class LiveDataBus {
    /**
     * Read by PatchProxy.proxy in getInstance and getLiveData to decide whether a call is
     * redirected; each nested class keeps its own field of the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LiveDataBus getInstance(){
        // When the returned result reports isSupported, its result replaces the method's own work;
        // otherwise the singleton held by InstanceHolder is returned.
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[0], null,
                LiveDataBus.changeQuickRedirect, true, 34717,
                new Class[0], LiveDataBus.class);
        if(changeQuickRedirect.isSupported){
            return (LiveDataBus) changeQuickRedirect.result;
        }
        return InstanceHolder.getInstance();
    }
    public static class InstanceHolder{//外部类加载不会触发内部类加载
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once, so every
         * getInstance call that is not redirected returns this same object.
         */
        public static final LiveDataBus instance = new LiveDataBus();
        public static LiveDataBus getInstance() {return instance;}
    }
    /**
     * Maps each key to its channel; nothing here removes keys, so a channel and its observers stay
     * reachable as long as the bus does.
     */
    public final Map<String, BusMutableLiveData<Object>> liveDataMap;

    {
        liveDataMap = new HashMap<>();
    }

    public <T> MutableLiveData<T> getLiveData(String key, Class<T> clazz) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{key, clazz}, this,
                LiveDataBus.changeQuickRedirect, false, 34718,
                new Class[]{String.class, Class.class}, MutableLiveData.class);
        if(changeQuickRedirect.isSupported){
            return (MutableLiveData<T>) changeQuickRedirect.result;
        }
        // Holding the map's lock makes the check-then-put a single step, so two threads asking for
        // the same new key both get one shared instance instead of one replacing the other.
        synchronized (liveDataMap) {
            if (!liveDataMap.containsKey(key)) {
                liveDataMap.put(key, new BusMutableLiveData<>());
            }
            // clazz is only handed to PatchProxy and the cast is unchecked, so requesting one key
            // with String.class and later Integer.class returns the same object, and a mismatched
            // value fails only where it is used as the other type.
            return (MutableLiveData<T>) liveDataMap.get(key);
        }
    }

    public MutableLiveData<Object> getLiveData(String key) {
        PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{key}, this,
                LiveDataBus.changeQuickRedirect, false, 34719,
                new Class[]{String.class}, MutableLiveData.class);
        if(changeQuickRedirect.isSupported){
            return (MutableLiveData<Object>) changeQuickRedirect.result;
        }
        // Returns the very same channel as getLiveData(key, Object.class); HashMap accepts a null
        // key, so null names one shared channel too.
        return getLiveData(key, Object.class);
    }

    /**
     * Other names callers use: get() for getInstance(), and with / channel / getChannel /
     * getTypedChannel / typedChannel / get for getLiveData.
     */
    public static LiveDataBus get() {
        return getInstance();
    }

    public MutableLiveData<Object> with(String key) {
        return getLiveData(key);
    }

    public <T> MutableLiveData<T> with(String key, Class<T> clazz) {
        return getLiveData(key, clazz);
    }

    public MutableLiveData<Object> channel(String key) {
        return getLiveData(key);
    }

    public MutableLiveData<Object> getChannel(String key) {
        return getLiveData(key);
    }

    public <T> MutableLiveData<T> getChannel(String key, Class<T> clazz) {
        return getLiveData(key, clazz);
    }

    public <T> MutableLiveData<T> getTypedChannel(String key, Class<T> clazz) {
        return getLiveData(key, clazz);
    }

    public <T> MutableLiveData<T> typedChannel(String key, Class<T> clazz) {
        return getLiveData(key, clazz);
    }

    public <T> MutableLiveData<T> get(String key, Class<T> clazz) {
        return getLiveData(key, clazz);
    }

    /** 重写 MutableLiveData 主要为了下面两点：
    * 因为 MutableLiveData 的 observe 已经支持自动绑定生命周期，这里为了防止与 EventBus 产生同样的问题，还是需要特殊处理一下 observeForever。
    * 1. 用 Map 存储包装后的 Observer，以便 removeObserver 时能找到对应的包装对象
    * 2. 使用 hook 方法，拦截 mLastVersion，使新注册的 Observer 不接收之前的事件
    */
    public static class BusMutableLiveData<T> extends MutableLiveData<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Original observer to the ObserverWrapper registered in its place by observeForever; a
         * plain HashMap with no lock, whose entries leave only through removeObserver.
         */
        public Map<Observer, Observer> wrapperMap = new HashMap<>();

        /**
         * mLastVersion(T) 不同步的问题：
         *
         * 获得 LiveData 设置的 Observer 中的 mLastVersion，即上一次观察的数据版本。
         * 获得 LiveData 中的 mVersion，即当前最新数据版本。
         * 把 mLastVersion 设置为 mVersion，新注册的 Observer 就不会收到注册前的数据。
         */

        @SuppressWarnings("unchecked")
        private void syncLastVersion(@NonNull Observer<T> observer) throws Exception {
            PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{observer}, this,
                    BusMutableLiveData.changeQuickRedirect, false, 34723,
                    new Class[]{Observer.class}, void.class);
            if(changeQuickRedirect.isSupported){
                return;
            }

            // 获取 LiveData 的类类型
            Class<LiveData> liveDataClass = LiveData.class;
            // 获取观察者 mObservers 字段
            Field mObserversField = liveDataClass.getDeclaredField("mObservers");
            // 设置 mObservers 字段的访问权限
            mObserversField.setAccessible(true);
            // 获取当前 LiveData 的 mObservers 对象
            Object mObserversObject = mObserversField.get(this);
            // 获取 mObservers 类类型
            Class<?> mObserversClass = mObserversObject.getClass();
            // 获取 mObservers 中的 get 方法
            Method get = mObserversClass.getDeclaredMethod("get", Object.class);
            // 设置 get 方法访问权限
            get.setAccessible(true);
            // 调用 get 方法，获取 mObservers 中 Observer 对应的 Entry
            Object invokeEntry = get.invoke(mObserversObject, observer);
            // 声明 ObserverWrapper 对象
            Object observerWrapper = null;
            // 判断 invokeEntry 是否为 Map.Entry
            if (invokeEntry instanceof Map.Entry) {
                // 取出 Entry 中的 value
                observerWrapper = ((Map.Entry) invokeEntry).getValue();
            }
            // A missing entry means the observer is not yet in mObservers, for example if this
            // runs before super.observe; the exception propagates to observe(), which prints it.
            if (observerWrapper == null) {
                throw new NullPointerException("Wrapper can not be bull!");
            }
            // 获取 ObserverWrapper 类类型
            Class<?> observerWrapperClass = observerWrapper.getClass().getSuperclass();
            // 获取 ObserverWrapper 中的 mLastVersion 字段
            Field mLastVersionField = observerWrapperClass.getDeclaredField("mLastVersion");
            // 设置 mLastVersion 字段的访问权限
            mLastVersionField.setAccessible(true);
            // 获取 LiveData 的 mVersion 字段
            Field mVersionField = liveDataClass.getDeclaredField("mVersion");
            // 设置 mVersion 字段的访问权限
            mVersionField.setAccessible(true);
            // 获取 mVersion 字段的值
            Object mVersionValue = mVersionField.get(this);
            // 把 ObserverWrapper 中的 mLastVersion 设置为当前 mVersion，使其不再收到之前的数据
            mLastVersionField.set(observerWrapper, mVersionValue);
        }

        /**
         * super.observe must run first so the observer's entry exists in mObservers for
         * syncLastVersion to find. Example: after three setValue calls mVersion is 3 while a new
         * observer's last version is lower, so LiveData would hand it the last value; setting its
         * mLastVersion to 3 stops that, and only the next setValue (version 4) reaches it. If
         * reflection fails the error is printed and the observer stays registered, able to receive
         * the old value.
         */
        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{owner, observer}, this,
                    BusMutableLiveData.changeQuickRedirect, false, 34720,
                    new Class[]{LifecycleOwner.class, Observer.class}, void.class);
            if(changeQuickRedirect.isSupported){
                return;
            }

            super.observe(owner, observer);
            try {
                // 同步 mLastVersion 字段
                syncLastVersion((Observer<T>) observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The caller's observer is never registered itself: LiveData only ever holds the wrapper,
         * and registering the same observer again reuses its existing wrapper so LiveData sees one
         * object.
         */
        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{observer}, this,
                    BusMutableLiveData.changeQuickRedirect, false, 34721,
                    new Class[]{Observer.class}, void.class);
            if(changeQuickRedirect.isSupported){
                return;
            }

            if (!wrapperMap.containsKey(observer)) {
                wrapperMap.put(observer, new ObserverWrapper<>(observer));
            }
            super.observeForever(wrapperMap.get(observer));  // 调用父类原有是 observeFoever 方法
        }

        /**
         * Accepts either kind of observer: one added through observeForever is swapped for its
         * wrapper and its map entry dropped, while one added through observe is not in wrapperMap
         * and reaches LiveData unchanged.
         */
        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{observer}, this,
                    BusMutableLiveData.changeQuickRedirect, false, 34722,
                    new Class[]{Observer.class}, void.class);
            if(changeQuickRedirect.isSupported){
                return;
            }

            Observer realObserve = observer;
            if (wrapperMap.containsKey(observer)) {
                realObserve = wrapperMap.remove(observer);
            }
            super.removeObserver(realObserve);
        }
    }

    //  Observer 的包装类，跳过 observeForever 注册时触发的回调
    public static class ObserverWrapper<T> implements Observer<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The caller's observer; onChanged forwards each accepted value to it and does nothing
         * when it is null.
         */
        public Observer<T> delegate;
        public ObserverWrapper(Observer<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * Captures the whole stack of the current thread on every delivery and returns true when
         * any frame is LiveData.observeForever from either the android.arch or the androidx
         * package.
         */
        private boolean isCalledFromObserveForever() {
            PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[0], this,
                    ObserverWrapper.changeQuickRedirect, false, 34725,
                    new Class[0], boolean.class);
            if(changeQuickRedirect.isSupported){
                return (boolean) changeQuickRedirect.result;
            }
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement element : stackTrace) {
                    if (("android.arch.lifecycle.LiveData".equals(element.getClassName()) ||
                            "androidx.lifecycle.LiveData".equals(element.getClassName())) &&
                            "observeForever".equals(element.getMethodName())) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onChanged(@Nullable T t) {
            PatchProxyResult changeQuickRedirect = PatchProxy.proxy(new Object[]{t}, this,
                    ObserverWrapper.changeQuickRedirect, false, 34724,
                    new Class[]{Object.class}, void.class);
            if(changeQuickRedirect.isSupported){
                return;
            }
            if (delegate != null) {//observeForever时，会调用onChanged
                // A value handed over while LiveData.observeForever is still on the stack is the
                // one delivered at registration, so it is dropped; later setValue or postValue
                // deliveries run without that frame and are forwarded.
                if (isCalledFromObserveForever()) {
                    return;
                }
                delegate.onChanged(t);
            }
        }
    }
}
