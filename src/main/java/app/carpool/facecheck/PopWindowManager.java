/*
 * Keeps a sorted queue of order pop-up windows and hands at most one at a time to a listener, only
 * while a bound lifecycle owner is resumed. Every add or remove call ends in showNextWindow, which
 * picks the first queued entry that was already shown, belongs to page 0, or belongs to the
 * current page. bindLifecycle must run before anything can show, and an ON_RESUME event or a page
 * change retries the pick. Each method first asks PatchProxy, and when a patch reports the call
 * supported, its result replaces the body.
 */
package app.carpool.facecheck;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.entity.DOrderPopWindowData;
import com.belralor.booking.driver.entity.DOrderPopWindowType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PopWindowManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0, and page-0 windows are eligible whatever page is set.
     */
    @DOrderPage
    public int page;
    public final ArrayList<DOrderPopWindowData> windows = new ArrayList<>();
    public PopWindowListener listener;
    /**
     * The window last handed to the listener; showNextWindow stops without notifying again when
     * the first eligible entry equals it.
     */
    public DOrderPopWindowData currentWindow;
    /**
     * Weak so the manager does not keep the owner alive; null or cleared means nothing is shown.
     */
    public WeakReference<LifecycleOwner> lifecycleRef;

    public static PopWindowManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8568, new Class[0], PopWindowManager.class);
        if (result.isSupported) {
            return (PopWindowManager) result.result;
        }
        // Unless patched, each call builds a new, unbound manager, so callers must keep the
        // instance they got to share one queue.
        return new PopWindowManager();
    }

    public void bindLifecycle(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 8569, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        lifecycleRef = new WeakReference<>(owner);
        // Each call registers another observer while the ref moves to the new owner; an observer
        // left on an earlier owner still calls showNextWindow, which then checks the latest owner.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (PatchProxy.proxy(new Object[]{source, event}, this, changeQuickRedirect, false, 8579, new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE).isSupported) {
                return;
            }
            if (event == Lifecycle.Event.ON_RESUME) {
                showNextWindow();
            }
        });
    }

    public void setPage(@DOrderPage int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8571, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.page != page) {
            this.page = page;
            showNextWindow();
        }
    }

    public boolean isOwnerGone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8570, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return lifecycleRef == null || lifecycleRef.get() == null;
    }

    public void dismissCurrent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (currentWindow != null) {
            removeWindow(currentWindow);
            currentWindow = null;
        }
        // removeWindow already re-picks while currentWindow still names the removed entry, so a
        // next window B is shown and stored; the null assignment then wipes B, and this call finds
        // B again, already shown, and stores it back without a second notify.
        showNextWindow();
    }

    public void removeWindow(DOrderPopWindowData window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 8573, new Class[]{DOrderPopWindowData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (window == null) {
            return;
        }
        Iterator<DOrderPopWindowData> iterator = windows.iterator();
        while (iterator.hasNext()) {
            DOrderPopWindowData data = iterator.next();
            if (window.equals(data)) {
                iterator.remove();
                break;
            }
        }
        showNextWindow();
    }

    public void setListener(PopWindowListener listener) {
        this.listener = listener;
    }

    public void addWindow(DOrderPopWindowData window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 8572, new Class[]{DOrderPopWindowData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (window == null) {
            return;
        }
        // Replaces an earlier entry of the same type, so adding type X twice leaves one X; the
        // sort then places the new entry.
        removeByType(window.getType());
        windows.add(window);
        Collections.sort(windows);
        showNextWindow();
    }

    public void removeByType(@DOrderPopWindowType String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 8574, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<DOrderPopWindowData> iterator = windows.iterator();
        while (iterator.hasNext()) {
            DOrderPopWindowData data = iterator.next();
            if (data != null && TextHelper.isEqual(data.getType(), type)) {
                iterator.remove();
                break;
            }
        }
        showNextWindow();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8576, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping the owner reference makes every later showNextWindow return early until
        // bindLifecycle runs again; the listener is kept.
        currentWindow = null;
        if (windows != null) {
            windows.clear();
        }
        if (lifecycleRef != null) {
            lifecycleRef.clear();
        }
    }

    public void removeByPage(@DOrderPage int removePage) {
        if (PatchProxy.proxy(new Object[]{new Integer(removePage)}, this, changeQuickRedirect, false, 8575, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Iterator<DOrderPopWindowData> iterator = windows.iterator();
        while (iterator.hasNext()) {
            DOrderPopWindowData data = iterator.next();
            // Only the first entry of the given page goes; call again to remove more.
            if (data != null && data.getPage() == removePage) {
                iterator.remove();
                break;
            }
        }
        showNextWindow();
    }

    // shows the first window that is already shown or belongs to page 0 or the current page, once the owner is resumed
    public void showNextWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8578, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (windows.isEmpty()) {
            return;
        }
        Iterator<DOrderPopWindowData> iterator = windows.iterator();
        // Needs a live owner at least RESUMED; otherwise the queue waits for the ON_RESUME
        // observer.
        if (lifecycleRef == null || lifecycleRef.get() == null || !lifecycleRef.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        while (iterator.hasNext()) {
            DOrderPopWindowData data = iterator.next();
            // Example: page 1 and queue [A page 2 not shown, B page 0]: A is skipped and B is
            // picked; an entry already shown stays eligible on any page, so it keeps its slot.
            if (data == null || (!data.isShow() && data.getPage() != 0 && data.getPage() != page)) {
                continue;
            }
            if (data.equals(currentWindow)) {
                break;
            }
            // Only the first eligible entry is considered; without a listener it is neither marked
            // shown nor stored, and the loop still stops.
            if (listener != null) {
                if (!data.isShow()) {
                    data.setShow(true);
                    listener.onWindowShow(data);
                }
                currentWindow = data;
            }
            break;
        }
    }

    public interface PopWindowListener {
        void onWindowShow(DOrderPopWindowData windowData);
    }
}
