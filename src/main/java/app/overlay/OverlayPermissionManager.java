/*
 * Shows a full-screen performance dashboard in an overlay window once the app may draw over other
 * apps. attachToActivity sets this object as the BaseActivity's action callback and checks the
 * permission. If it is granted, getRootView adds the window at once. Otherwise the settings screen
 * is opened, and onAction later re-checks through onResult. While the window is up, the object is
 * registered with EventCenter and update forwards each PerformanceData to the dashboard, until
 * hideOverlay unregisters it and removes the window. The shared overlayShown flag stops a second
 * window from being added.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import app.performance.PerformanceDashboard;
import app.prefs.AppPreferences;
import com.evterix.tracker.performance.data.PerformanceData;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import base.event.EventCenter;

import javax.validation.constraints.NotNull;

/**
 * description: 全局悬浮面板
 */
public class OverlayPermissionManager implements BaseActivity.ActionCallback, EventCenter.Listener {


    public static OverlayPermissionManager instance;
    /**
     * Passed to every PatchProxy.proxy call here; when the proxy reports isSupported, the method
     * uses the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int REQUEST_CODE_OVERLAY = 1007;

    public PerformanceDashboard overlayView;
    /**
     * True from getRootView until hideOverlay removes the window; attachToActivity and getRootView
     * return early while it is set.
     */
    public boolean overlayShown = false;

    /**
     * Checks the field once without locking, then again inside the class lock, so two threads
     * racing on the first call do not both construct an instance.
     */
    public static OverlayPermissionManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29494, new Class[0], OverlayPermissionManager.class);
        if (result.isSupported) {
            return (OverlayPermissionManager) result.result;
        }
        if (instance!=null){
            return instance;
        }
        synchronized(OverlayPermissionManager.class){
            if (instance==null){
                instance=new OverlayPermissionManager();
            }
        }
        return instance;
    }

    /**
     * @param activity context
     * @return true-已授权,false未授权
     */
    public boolean requestOverlayPermission(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29498, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Below API 23 overlay access is not a runtime permission, so the method falls through to
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                ToastUtil.showToast("请设置允许显示在其他应用上层!");
                // Opens the system overlay settings for this package with REQUEST_CODE_OVERLAY and
                // returns false, so the caller does not add the window yet.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), REQUEST_CODE_OVERLAY);
                return false;
            }
        }
        return true;
    }


    public void attachToActivity(@NotNull Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29495, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        if (overlayShown) {
            return;
        }
        try {
            // Activities that are not BaseActivity are ignored: no callback is set and no
            // permission is requested.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setActionCallback(this);
                // When permission is missing, showing is left to onAction, which re-checks the
                // permission through onResult.
                if (requestOverlayPermission(activity)) {
                    getRootView();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideOverlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29496, new Class[0], void.class).isSupported) {
            return;
        }
        EventCenter.getInstance().unregister(this);
        if (overlayView != null && overlayView.getRootView() != null&&overlayShown) {
            try {
                WindowManager windowManager = (WindowManager) DiDaApplicationContext.application.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(overlayView.getRootView());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset even if removal threw, so a later getRootView adds the window again.
            overlayShown = false;
        }
    }

    @Override
    public void onAction() {
        onResult();
    }

    public void onResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29499, new Class[0], void.class).isSupported) {
            return;
        }
        // Uses the current activity as context; on success getRootView shows the window, or
        // returns early if it is already shown.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(DiDaApplicationLike.getCurrentActivity())) {
            ToastUtil.showToast("获取权限失败!");
        } else {
            ToastUtil.showToast("授权成功!");
            getRootView();
        }
    }


    public void getRootView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29497, new Class[0], void.class).isSupported) {
            return;
        }
        if (overlayShown) {
            return;
        }
        // Stores 1 under sp_performance_data_enable each time a window is about to be added.
        AppPreferences.getInstance().cacheIntPlain("sp_performance_data_enable", 1);
        WindowManager windowManager = (WindowManager) DiDaApplicationContext.application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The window takes the full display size in pixels, for example 1080 by 2340, and sits at
        // the top with zero offsets.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP;
        // Not focusable and not touchable, so keys and touches reach whatever lies beneath the
        // full-screen window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = screenWidth;
        params.height = screenHeight;
        params.x = 0;
        params.y = 0;
        if (overlayView == null) {
            overlayView = new PerformanceDashboard(DiDaApplicationContext.application);
        }
        overlayView.onResult();
        // The flag is set and the listener registered before addView; the same dashboard instance
        // is reused on each show.
        overlayShown=true;
        EventCenter.getInstance().register(this);
        windowManager.addView(overlayView.getRootView(), params);

    }


    @Override
    public void update(PerformanceData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 29500, new Class[]{PerformanceData.class}, void.class).isSupported) {
            return;
        }
        // Null data is ignored, and data arriving while no window is shown is dropped.
        if (data==null){
            return;
        }
        if(overlayShown){
            if (overlayView != null) {
                overlayView.update(data);
            }
        }
    }
}
