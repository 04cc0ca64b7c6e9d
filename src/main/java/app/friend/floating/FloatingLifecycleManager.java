/*
 * Keeps one floating call view following the user across activities while P2PChatManager reports a
 * call in progress. enable shows the view in the given activity and registers this singleton for
 * activity lifecycle callbacks. From then on, each started activity whose class is not in
 * allowedActivities gets the view added to its content layout, and each such stopped activity has
 * it removed, both through the FloatingWindow singleton. Layout, drag, call type and the click and
 * edge callbacks live in static fields and are applied each time showFloatingView runs. disable
 * tears the view down and unregisters, and isSessionValid compares the call manager's current sync
 * key with the one enable saved.
 */
package app.friend.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.friend.floatview.EnFloatingView;
import com.belralor.booking.friend.floatview.FloatingMagnetView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.call.signal.P2PChatManager;
import app.util2.ScreenUtil;

import java.util.ArrayList;

import javax.validation.constraints.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 处理悬浮窗口的生命周期
 */
public class FloatingLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by the Robust patch runtime when a patch for this class is loaded; each PatchProxy.proxy
     * call below consults it, and when the result reports isSupported the method returns the
     * patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layout handed to EnFloatingView when showFloatingView has to build a new view; as a static
     * int it is 0 until setLayoutRes runs.
     */
    public static int layoutRes;
    public static String callType;
    /**
     * Read through getClickCallback at click time by the listener that showFloatingView installs,
     * so replacing it takes effect without showing the view again.
     */
    public static OnClickListener clickCallback;
    public static OnEdgeListener edgeCallback;

    public static OnClickListener getClickCallback() {
        return clickCallback;
    }

    public static OnEdgeListener getEdgeCallback() {
        return edgeCallback;
    }

    /**
     * Invoked when the floating view reports a click; see clickCallback.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Invoked when the floating view reports onEdgeReached.
     */
    public interface OnEdgeListener {
        void onEdgeReached();
    }

    /**
     * Affects only views created afterwards; a view that already exists keeps its layout.
     */
    public final FloatingLifecycleManager setLayoutRes(int res) {
        layoutRes = res;
        return this;
    }

    /**
     * Must be declared before floatingLayoutParams, because that static initializer calls
     * instance.createDefaultLayoutParams and static fields initialize in textual order.
     */
    @NotNull
    public static final FloatingLifecycleManager instance = new FloatingLifecycleManager();

    /**
     * Applied to the view on every showFloatingView, so it overrides FloatingWindow's own default
     * params with their 500 px bottom margin.
     */
    public static FrameLayout.LayoutParams floatingLayoutParams = instance.createDefaultLayoutParams();

    /**
     * Matched with contains, that is by exact class, so a subclass of a listed activity is not
     * matched; entries are only ever appended.
     */
    public static final ArrayList<Class<?>> allowedActivities = new ArrayList<>();

    /**
     * Sync key from P2PChatManager saved by enable; reset to 0 by disable or by a failed
     * isSessionValid.
     */
    public long savedTimestamp;

    /**
     * True from a successful enable until disable.
     */
    public boolean registered = false;

    public final boolean isDraggable() {
        return draggable;
    }

    /**
     * Shared by every instance and reapplied to the view by each showFloatingView.
     */
    public static boolean draggable = true;

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11973,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        if (isIgnoredActivity(activity)) {
        }
    }

    @Override
    public void onActivityStarted(@NotNull  Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11972,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Moves the view into the newly started activity; addToLayout detaches it from its
        // previous parent first. The platform starts the next activity before stopping the one
        // being left, so this runs before that activity's onActivityStopped.
        if (!isIgnoredActivity(activity)) {
            showFloatingView(activity);
        }
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        // No-op
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11974,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        // attachToActivity removes the view from this activity's content layout. If
        // onActivityStarted already moved it to the next activity, it is not a child here, so
        // nothing is removed and FloatingWindow keeps the newer parent reference.
        if (!isIgnoredActivity(activity)) {
            FloatingWindow.getInstance().attachToActivity(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        // No-op
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        // No-op
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        // No-op
    }

    private boolean isIgnoredActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11975,
                new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Activities in the list are skipped by the floating view
        return allowedActivities.contains(activity.getClass());
    }

    private FrameLayout.LayoutParams createDefaultLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11976, new Class[0],
                FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        // The view wraps its content and sits in the bottom end corner. setMargins rewrites the
        // top and right margins with their current values, which are 0 on new params, so only the
        // bottom margin of 72 dp converted by ScreenUtil is non-zero.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(0, params.topMargin, params.rightMargin, (int)ScreenUtil.dpToPx(72.0F));
        return params;
    }

    /**
     * 设置悬浮窗大小和启动位置
      */
    public final FloatingLifecycleManager setLayoutParams(@NotNull FrameLayout.LayoutParams params) {
        // Only stored here; the view receives these params at the next showFloatingView.
        floatingLayoutParams = params;
        return this;
    }

    public final FloatingLifecycleManager setAutoMoveToEdge(boolean autoMoveToEdge) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(autoMoveToEdge ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 11971, new Class[]{boolean.class}, FloatingLifecycleManager.class);
        if (result.isSupported) {
            return (FloatingLifecycleManager) result.result;
        }
        // Stored statically and pushed at once to the current view, if any; showFloatingView does
        // not reapply this value to a view it creates.
        this.autoMoveToEdge = autoMoveToEdge;
        FloatingMagnetView floatingMagnetView = FloatingWindow.getInstance().getView();
        if (floatingMagnetView != null) {
            floatingMagnetView.setAutoMoveToEdge(autoMoveToEdge);
        }
        return this;
    }

    public static boolean autoMoveToEdge = true;

    public final boolean isAutoMoveToEdge() {
        return autoMoveToEdge;
    }

    public final FloatingLifecycleManager addActivities(@NotNull ArrayList<Class<?>> activities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activities}, this, changeQuickRedirect, false, 11969,
                new Class[]{ArrayList.class}, FloatingLifecycleManager.class);
        if (result.isSupported) {
            return (FloatingLifecycleManager) result.result;
        }
        // Duplicates are kept; no method here removes entries.
        allowedActivities.addAll(activities);
        return this;
    }

    public final FloatingLifecycleManager setClickCallback(OnClickListener callback) {
        clickCallback = callback;
        return this;
    }

    public final FloatingLifecycleManager setEdgeCallback(OnEdgeListener callback) {
        edgeCallback = callback;
        return this;
    }

    /**
     * Reaches the view only at the next showFloatingView, not immediately.
     */
    public final FloatingLifecycleManager setCallType(String type) {
        callType = type;
        return this;
    }

    /**
     * 激活悬浮窗
     */
    public final void enable(@NotNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11978,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Outside a call nothing happens: no view is shown and registered and savedTimestamp stay
        // as they were.
        if (!P2PChatManager.getInstance().isInCall()) {
            return;
        }
        showFloatingView(activity);
        // Unregistering first means repeated enable calls leave a single registration;
        // unregistering a callback that was never registered does nothing.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.registered = true;
        // Saved so that isSessionValid can detect when the call manager's sync key moves on.
        this.savedTimestamp = P2PChatManager.getInstance().getSyncKey();
    }

    /**
     * 设置拖拽
     */
    @NotNull
    public final FloatingLifecycleManager setDraggable(boolean draggable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(draggable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 11970, new Class[]{boolean.class}, FloatingLifecycleManager.class);
        if (result.isSupported) {
            return (FloatingLifecycleManager) result.result;
        }
        // Assigns the static field, so the value survives for later showFloatingView calls, and is
        // also pushed to the current view if one exists.
        this.draggable = draggable;
        FloatingMagnetView floatingMagnetView = FloatingWindow.getInstance().getView();
        if (floatingMagnetView != null) {
            floatingMagnetView.setDraggable(draggable);
        }
        return this;
    }

    private void showFloatingView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11977,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        final FloatingWindow floatingWindow = FloatingWindow.getInstance();
        // A view is built only when the window has none, as on first show or after remove()'s
        // posted task has cleared it; otherwise the existing view is reused and only re-parented.
        if (floatingWindow.getView() == null) {
            FloatingWindow.getInstance().setMagnetView(new EnFloatingView(activity, layoutRes));
        }
        // Params are set before showInActivity adds the view, so the parent lays it out with
        // floatingLayoutParams.
        floatingWindow.setLayoutParams(floatingLayoutParams);
        floatingWindow.showInActivity(activity);
        floatingWindow.setDraggable(draggable);
        // The cast after this call requires the window's view to be an EnFloatingView, which holds
        // when it was built above; the view's timer is switched on at every show.
        floatingWindow.setCallType(callType);
        ((EnFloatingView)floatingWindow.getView()).setTimerRunning(true);

        // A new listener is installed on every show and replaces the view's previous one. It keeps
        // the floatingWindow singleton and reads getView() when an event arrives, so background
        // changes go to whichever view is current.
        floatingWindow.setMagnetListener(new FloatingMagnetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                if (PatchProxy.proxy(new Object[]{magnetView}, this, changeQuickRedirect, false, 11981,
                        new Class[]{FloatingMagnetView.class}, void.class).isSupported) {
                    return;
                }
                // A null callback is skipped, so clicks do nothing until setClickCallback has
                // supplied one.
                if (getClickCallback() != null) {
                    getClickCallback().onClick();
                }
            }

            @Override
            public void onEdgeReached(FloatingMagnetView magnetView) {
                if (PatchProxy.proxy(new Object[]{magnetView}, this, changeQuickRedirect, false, 11982,
                        new Class[]{FloatingMagnetView.class}, void.class).isSupported) {
                    return;
                }
                if (getEdgeCallback() != null) {
                    getEdgeCallback().onEdgeReached();
                }
            }

            // The three side events only swap the background drawable of the current view to its
            // left, right or centre variant.
            @Override
            public void onLeft(FloatingMagnetView magnetView) {
                if (PatchProxy.proxy(new Object[]{magnetView}, this, changeQuickRedirect, false, 11984,
                        new Class[]{FloatingMagnetView.class}, void.class).isSupported) {
                    return;
                }
                ((EnFloatingView)floatingWindow.getView()).setBackgroundLeftOrRight(R.drawable.bg_outside_float_left);
            }

            @Override
            public void onRight(FloatingMagnetView magnetView) {
                if (PatchProxy.proxy(new Object[]{magnetView}, this, changeQuickRedirect, false, 11983,
                        new Class[]{FloatingMagnetView.class}, void.class).isSupported) {
                    return;
                }
                ((EnFloatingView)floatingWindow.getView()).setBackgroundLeftOrRight(R.drawable.bg_outside_float_right);
            }

            @Override
            public void onCenter(FloatingMagnetView magnetView) {
                if (PatchProxy.proxy(new Object[]{magnetView}, this, changeQuickRedirect, false, 11985,
                        new Class[]{FloatingMagnetView.class}, void.class).isSupported) {
                    return;
                }
                ((EnFloatingView)floatingWindow.getView()).setBackgroundLeftOrRight(R.drawable.bg_outside_float_center);
            }
        });
    }

    /**
     * 取消注册，从注册的 Activity 移除当前 view
     */
    public final void disable(@NotNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 11979,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // remove() only posts its work to the main thread, so attachToActivity runs first, taking
        // the view out of this activity's content layout and clearing the parent reference if it
        // was this layout. The posted task then removes the view from any parent still remembered
        // and sets it to null, so the next show builds a new view.
        FloatingWindow.getInstance().remove();
        FloatingWindow.getInstance().attachToActivity(activity);
        // After this, started and stopped activities no longer move the view.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        this.registered = false;
        this.savedTimestamp = 0L;
    }

    public boolean isSessionValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11980, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // True only while registered and the current sync key still equals the saved one. A
            // mismatch also zeroes savedTimestamp: with 5 saved and 6 current, the call returns
            // false, and a later call when the key is 5 again also returns false, since 0 is now
            // compared.
            long ct = P2PChatManager.getInstance().getSyncKey();
            if (ct == savedTimestamp && registered) {
                return true;
            } else {
                savedTimestamp = 0L;
                return false;
            }
        }
    }
}
