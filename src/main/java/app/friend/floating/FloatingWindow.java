/*
 * Owns the single floating magnet view of the app and moves it between activities' content
 * layouts. getInstance creates the window lazily, and the view comes either from setMagnetView or
 * from ensureView, which builds an EnFloatingView from layoutRes, layoutParams and iconRes. The
 * current parent layout is held through a WeakReference; addToLayout records it and
 * removeFromLayout clears it only when that same layout is detached. The listener, call type, edge
 * and drag setters act only on a view that already exists, so callers must create the view first;
 * remove() drops the view on the main thread.
 */
package app.friend.floating;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.core.view.ViewCompat;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.friend.floatview.EnFloatingView;
import com.belralor.booking.friend.floatview.FloatingMagnetView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import common.util.DebugLog;
import com.belralor.booking.app.DiDaApplicationLike;
import app.xlog.AppLogger;

import java.lang.ref.WeakReference;

/**
 * 全局单例，确保全局只有一个悬浮窗；
 * setLayoutParams 方法用于修改悬浮窗的大小及启动位置
 */
@Instrumented
public class FloatingWindow implements FloatingWindowApi {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static FloatingWindow instance;
    /**
     * Null before the view is created and again after remove()'s posted task has run.
     */
    public FloatingMagnetView magnetView;
    /**
     * Held weakly, so the window does not keep an activity's layout alive after that activity is
     * gone.
     */
    public WeakReference<FrameLayout> parentLayout;
    @LayoutRes
    public int layoutRes = R.layout.en_floating_view;
    @DrawableRes
    public int iconRes = com.tortelix.track.R.drawable.dida_ic_launcher;
    /**
     * Default params for views built by ensureView; setLayoutParams replaces them, and
     * FloatingLifecycleManager does so on every show.
     */
    public ViewGroup.LayoutParams layoutParams = createDefaultLayoutParams();

    public static FloatingWindow getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12018, new Class[0],
                FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // The null check is repeated inside the class lock so two threads racing on the first call
        // do not both construct a window.
        if (instance == null) {
            synchronized (FloatingWindow.class) {
                if (instance == null) {
                    instance = new FloatingWindow();
                }
            }
        }
        return instance;
    }

    private FrameLayout getParentLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12032,
                new Class[0], FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        // Null when no layout was recorded, a null layout was recorded, or the layout has been
        // collected.
        return parentLayout == null ? null : parentLayout.get();
    }

    private FrameLayout.LayoutParams createDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12033,
                new Class[0], FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // The 500 goes straight to setMargins, so it is in pixels, not dp.
        params.setMargins(0, params.topMargin, params.rightMargin, 500);//默认加了底部间距
        return params;
    }

    @Override
    public FloatingMagnetView getView() {
        return magnetView;
    }

    @Override
    public FloatingWindow remove() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12019,
                new Class[0], FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // Posted to a main-looper handler, so the call returns before the view is removed and
        // getView() can still return the old view until the task runs.
        AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12035,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                if (magnetView == null) {
                    return;
                }
                // Removes only while a parent is remembered and the view is attached; the parent
                // reference itself is left unchanged, and a failure in removeView is logged rather
                // than thrown.
                if (getParentLayout() != null && ViewCompat.isAttachedToWindow(magnetView)) {
                    try {
                        getParentLayout().removeView(magnetView);
                    } catch (Exception e) {
                        DebugLog.logError(e.toString());
                    }
                }
                // Cleared even when nothing was removed, so the next show builds a fresh view.
                magnetView = null;
            }
        });
        return this;
    }

    private void ensureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12020,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Locked on this so concurrent show() calls build only one view. The view takes the
        // current activity from DiDaApplicationLike as its context, and with no parent remembered
        // it stays detached until showInActivity or addToLayout runs.
        synchronized (this) {
            if (magnetView == null) {
                EnFloatingView eView = new EnFloatingView(DiDaApplicationLike.getCurrentActivity(), layoutRes);
                magnetView = eView;
                eView.setLayoutParams(layoutParams);
                eView.setIconImage(iconRes);
                this.addViewToParent((View) eView);
            }
        }
    }

    @Override
    public FloatingWindow show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12021,
                new Class[0], FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        ensureView();
        return this;
    }

    @Override
    public FloatingWindow attachToActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 12024,
                new Class[]{Activity.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // Looks up the activity's content layout and removes the view from it; a null activity or
        // a failed lookup yields null, which removes nothing.
        FrameLayout view = findContentLayout(activity);
        removeFromLayout(view);
        return this;
    }

    @Override
    public FloatingWindow removeFromLayout(FrameLayout view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12025,
                new Class[]{FrameLayout.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // Skipped when the view is not attached to any window; removeView on a layout that is not
        // the view's parent finds nothing to remove.
        if (magnetView != null && view != null && ViewCompat.isAttachedToWindow((View) magnetView)) {
            view.removeView((View) magnetView);
        }

        // The remembered parent is forgotten only when it is this very layout, so detaching from
        // an activity the view has already left keeps the newer parent.
        if (getParentLayout() == view) {
            parentLayout = null;
        }

        return this;
    }

    private FrameLayout findContentLayout(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 12034,
                new Class[]{Activity.class}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        if (activity == null) {
            return null;
        }

        FrameLayout contentLayout;
        try {
            // The decor view's android.R.id.content container; a failed lookup or cast is caught
            // and yields null.
            contentLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            contentLayout = null;
            e.printStackTrace();
        }
        return contentLayout;
    }

    @Override
    public FloatingWindow setMagnetView(FloatingMagnetView magnetView) {
        // Only stores the reference: an earlier view is not detached, and the new one gets params,
        // listener and settings only when the setters run afterwards, as showFloatingView does.
        this.magnetView = magnetView;
        return this;
    }

    @Override
    public FloatingWindow setLayoutRes(@LayoutRes int layoutViewId) {
        // Read only when ensureView builds a view; an existing view is not changed.
        layoutRes = layoutViewId;
        return this;
    }

    @Override
    public FloatingWindow setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutParams}, this, changeQuickRedirect, false, 12026,
                new Class[]{ViewGroup.LayoutParams.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // Kept for views that ensureView builds later, and also applied at once to the current
        // view.
        this.layoutParams = layoutParams;
        FloatingMagnetView view = this.magnetView;
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }

        return this;
    }

    @Override
    public FloatingWindow showInActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 12022,
                new Class[]{Activity.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // A null content layout reaches addToLayout, which then records no parent.
        FrameLayout layout = findContentLayout(activity);
        addToLayout(layout);
        return this;
    }

    @Override
    public FloatingWindow addToLayout(FrameLayout parentLayout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentLayout}, this, changeQuickRedirect, false, 12023,
                new Class[]{FrameLayout.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // When the view already sits in this layout the method returns early without touching
        // parentLayout. Otherwise the view first leaves its old parent, since Android throws when
        // a view that already has a parent is added again, and is then added here.
        if (parentLayout != null) {
            FloatingMagnetView mMagnetView = this.magnetView;
            if (mMagnetView != null) {
                if (mMagnetView.getParent() == parentLayout) {
                    return this;
                }
                // 先从原来的父布局中移除
                if (this.magnetView.getParent() != null) {
                    ((ViewGroup) this.magnetView.getParent()).removeView(this.magnetView);
                }
                this.parentLayout = new WeakReference<>(parentLayout);
                parentLayout.addView((View) this.magnetView);
                return this;
            }
        }

        // Reached when there is no layout or no view; the layout is recorded so ensureView can add
        // a view to it later.
        this.parentLayout = new WeakReference<>(parentLayout);
        return this;
    }

    @Override
    public FloatingWindow setMagnetListener(FloatingMagnetListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12027,
                new Class[]{FloatingMagnetListener.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // Nothing is stored, so a listener set before any view exists has no effect; the call
        // type, edge and drag setters below follow the same rule.
        FloatingMagnetView view = this.magnetView;
        if (view != null) {
            view.setMagnetViewListener(listener);
        }

        return this;
    }

    @Override
    public FloatingWindow setCallType(String callType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callType}, this, changeQuickRedirect, false, 12029,
                new Class[]{String.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        FloatingMagnetView view = this.magnetView;
        if (view != null) {
            view.setCallType(callType);
        }

        return this;
    }

    @Override
    public FloatingWindow setAutoMoveToEdge(boolean autoMoveToEdge) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(autoMoveToEdge ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 12030, new Class[]{boolean.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        FloatingMagnetView view = this.magnetView;
        if (view != null) {
            view.setAutoMoveToEdge(autoMoveToEdge);
        }

        return this;
    }

    @Override
    public FloatingWindow setIconRes(@DrawableRes int iconRes) {
        // Read only when ensureView builds a view.
        this.iconRes = iconRes;
        return this;
    }

    private void addViewToParent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12031, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Adds only when a parent is remembered; an exception from addView is logged and not
        // rethrown.
        try {
            if (getParentLayout() != null) {
                getParentLayout().addView(view);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.error(e.toString());
        }
    }

    @Override
    public FloatingWindow setDraggable(boolean isDraggable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isDraggable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 12028, new Class[]{boolean.class}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        FloatingMagnetView view = this.magnetView;
        if (view != null) {
            view.setDraggable(isDraggable);
        }

        return this;
    }
}
