/*
 * Static entry points for the app's event plumbing. postToBus, postSticky and postOrdered forward
 * the given object to the matching method of the MessageBus singleton. postLocal, postIfUnhandled
 * and postSubscribed act instead on greenrobot's default EventBus, registering or unregistering
 * the object itself as a subscriber. Each method first gives PatchProxy the chance to run a
 * replacement and returns early if one is supported; no other state is kept.
 */
package app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.bus.MessageBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线分发器
 * 提供各种方式发送事件到事件总线
 *
 */
public final class BusDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送普通事件到事件总线
     */
    public static void postToBus(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 24176, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // ActionNames.postActionEvent reaches the bus through this method.
        MessageBus.getInstance().post(event);
    }

    /**
     * 发送粘性事件到事件总线
     */
    public static void postSticky(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 24177, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        MessageBus.getInstance().postSticky(event);
    }

    /**
     * 发送有序事件
     */
    public static void postOrdered(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 24178, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        MessageBus.getInstance().postOrdered(event);
    }

    /**
     * 发送本地事件
     */
    public static void postLocal(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 24179, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The object is registered as a subscriber, so it must declare @Subscribe methods;
        // registering the same object twice makes EventBus throw, which the isRegistered check in
        // postIfUnhandled avoids.
        EventBus.getDefault().register(event);
    }

    /**
     * 如果没有订阅者则发送本地事件
     * @param event 事件对象
     */
    public static void postIfUnhandled(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 24180, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers the subscriber only when it is not registered yet.
        if (!EventBus.getDefault().isRegistered(event)) {
            EventBus.getDefault().register(event);
        }
    }

    /**
     * 发送事件到订阅者
     */
    public static void postSubscribed(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 24181, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the object from the default EventBus's subscribers, after which it receives
        // nothing posted there.
        EventBus.getDefault().unregister(event);
    }
}
