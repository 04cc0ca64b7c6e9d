/*
 * Shared base for the app's activities: a template onCreate, app-wide startup side effects, dialog
 * and soft-keyboard helpers, and a runtime permission flow. onCreate runs once-per-process
 * location and map setup when the user agreement no longer needs showing, then calls
 * setContentView(getLayoutId()) and the hooks onPreInitView, initView, setListener and
 * onPostInitView. Each permission request writes its callback, rationale, title and special flag
 * into fields, and onRequestPermissionsResult reads them back for request code 131, so a new
 * request replaces the state of any earlier one. Grant-tracking flags are set by
 * recordPermissionResult, kept through onSaveInstanceState, restored in onCreate and consumed on
 * the next onStart by trackPermissionGrants.
 */
package com.belralor.booking.common.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortelix.imservice.interfaces.IIMService;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.BottomTipsDialog;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.driver.event.FinishPipEvent;
import com.belralor.booking.driver.utils.DriverMapManager;
import com.belralor.booking.driver.widget.MessageDialog;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.QuickReplyHelper;
import com.belralor.booking.pay.ProgressDialog;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.tinker.app.TinkerUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.LaunchTimeTracker;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.OrientationFixUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.StatusBarUtils;
import com.belralor.booking.util.UserAgreementManager;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import snapshot.SnapshotCache;
import im.bridge2.IMServiceUtil;
import home.MainShareHelper;
import app.popup.task.PermissionRequestTask;
import result.ActivityResultHandler;
import storage2.UserPrefs;
import app.ad.PermissionTipBuilder;

/**
 * 应用 共同的Activity基类
 */

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; dialogs built by the show helpers take this as their context, so
     * they must not be created before onCreate runs.
     */
    public Context context;
    /**
     * True from onResume until the next onPause.
     */
    public boolean resumed;
    /**
     * Always this activity once onCreate has run; saveSnapShotBitmap reads its content view
     * through it.
     */
    public AppCompatActivity topActivity;
    /**
     * Filled lazily by ensureInputMethodManager and cleared in onDestroy, so later helper calls
     * look it up again.
     */
    public InputMethodManager inputMethodManager = null;
    /**
     * Set only at the very end of onDestroy.
     */
    public boolean destroyed;
    /**
     * Created on first use and then reused, with only its message changed on later calls.
     */
    public LoadingDialog loadingDialog;
    public ProgressDialog newProgressDialog;
    /**
     * The Bundle given to onCreate, null on a fresh start.
     */
    public Bundle savedState = null;

    /**
     * Every permission request from this class uses this one code, and onRequestPermissionsResult
     * ignores results with any other code.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 131;
    /**
     * Callback of the most recent request; each request method overwrites it, and the result
     * handler and the dialogs call whatever is stored at the time they fire.
     */
    public PermissionCallback mPermissionCallback;
    /**
     * Title and rationale used for the rationale dialog that onRequestPermissionsResult may show
     * after a denial.
     */
    public String permissionTitle = "";
    public String mRationale;
    public TextView titleView;
    public MessageDialog waitDialog;
    public ActionCallback callback;
    /**
     * When true, a denial that still allows a rationale goes straight to onPermissionDenied
     * instead of showing the rationale dialog again.
     */
    public boolean isSpecialPermission = false;

    /**
     * Returning 0 means no content view is set; onCreate then runs only onPreInitView and skips
     * initView, setListener and onPostInitView.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Called from onCreate after setContentView, so views from the layout can be looked up here.
     */
    public void initView() {

    }

    public void setListener() {

    }

    /**
     * The only hook that onCreate calls whether or not a layout id is given.
     */
    public void onPreInitView() {
    }

    public void onPostInitView() {
    }

    /**
     * Checked only when the activity is StartActivity.
     */
    public boolean tracingEnabled = false;  // 关键方法耗时过长，开启此开关检测

    /**
     * The three flags are set by recordPermissionResult and cleared one by one in
     * trackPermissionGrants on the next onStart, after the user may have changed a setting
     * elsewhere.
     */
    public boolean needTrackReadPhoneState; // 是否需要上报ReadPhoneState权限授予成功
    public boolean needTrackLocation; // 是否需要上报Location权限授予成功
    public boolean needTrackNotification; // 是否需要上报Notification权限授予成功

    /**
     * Passed along with every grant-success event in trackPermissionGrants.
     */
    public int permissionBehavior; // 界定权限行为 用于找到对应的页面上报权限值

    /**
     * Bundle keys under which the tracking flags and behavior value are saved and restored.
     */
    public static final String KEY_PERMISSION_BEHAVIOR = "permissionBehavior";
    public static final String KEY_NEED_TRACK_READ_PHONE_STATE = "needTrackReadPhoneStatePermissionGrantSuccess";
    public static final String KEY_NEED_TRACK_LOCATION = "needTrackLocationPermissionGrantSuccess";
    public static final String KEY_NEED_TRACK_NOTIFICATION = "needTrackNotificationPermissionGrantSuccess";
    public static final String KEY_PERMISSION_CAMERA_DENIED_BEHAVIOR = "permissionCameraDeniedBehavior";


    /**
     * log 相关
     */
    public String logTag = "DiDa-" + getClass().getSimpleName();

    /**
     * Read by the delayed check in baseNewPermissions; the tip overlay is shown only while this is
     * still true after 500 ms.
     */
    public boolean permissionPending = true;
    /**
     * Posts to the main looper, so the delayed permission check runs on the UI thread.
     */
    public android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());


    @Override
    public void finish() {
        // Push helper and quick-reply cleanup runs before the activity is marked finishing;
        // finishAnimation runs after super.finish so a subclass can set the exit transition.
        BasePushHelper.Companion.quit();
        QuickReplyHelper.dismissCurrent(true);
        super.finish();
        finishAnimation();
    }

    public void finishAnimation() {
    }

    public String getLogTag() {
        return logTag;
    }

    /**
     * Colour applied in onStart when shouldApplyStatusBar returns true; the helper is always told
     * to use dark status bar text.
     */
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public Resources getResources() {
        //有些手机会使用神奇的方式禁用了系统字体大小，这里用代码把字体大小恢复到标准值
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        if (res.getConfiguration() != null && res.getConfiguration().fontScale != config.fontScale) {
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Any visible loading dialog is
     * dismissed first, then the same instance is shown again with the new message, so only one is
     * ever on screen.
     */
    public void showProgressDialog(String msg) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void showProgressDialogUnCancel(String msg) {
        showProgressDialog(msg);
        // Reasserts that the loading dialog cannot be cancelled after it has been shown.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Unlike showProgressDialog, a dialog that is already showing keeps its old message, because
     * the method returns before setMessage.
     */
    public void showNewProgressDialog(String title) {
        if (isDestroyed() || isFinishing()) return;
        if (isDialogShowing(newProgressDialog)) {
            return;
        }
        if (newProgressDialog == null) {
            newProgressDialog = new ProgressDialog(context);
        }
        newProgressDialog.setMessage(title);
        newProgressDialog.show();
    }

    /**
     * Skipped while finishing or destroyed; onDestroy dismisses the dialogs itself for that
     * reason.
     */
    public void dismissProgressDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (isDialogShowing(loadingDialog)) {
            loadingDialog.dismiss();
        }
    }

    public void dismissNewProgressDialog() {
        if (isDestroyed() || isFinishing()) return;
        if (isDialogShowing(newProgressDialog)) {
            newProgressDialog.dismiss();
        }
    }

    /**
     * A null dialog counts as not showing, so callers need no separate null check.
     */
    public boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public boolean shouldApplyStatusBar() {
        return true;
    }


    /**
     * 显示软键盘并聚焦到指定View
     *
     * @param view 需要聚焦的View
     */
    public void showKeyboardWhenFocused(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        if (view.hasWindowFocus()) {
            showSoftInput2(view);
        } else {
            ViewTreeObserver treeObserver = view.getViewTreeObserver();
            treeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) { //激活状态，可以显示键盘的时候
                        showSoftInputOn(BaseActivity.this, view);
                        view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    }
                }
            });
        }
    }

    /**
     * Static entry used by the focus listener so the call goes through the outer activity
     * instance.
     */
    public static void showSoftInputOn(final BaseActivity act, final View view) {
        act.showSoftInput2(view);
    }

    /**
     * True as soon as any one permission may still show a rationale; an empty array gives false.
     */
    public boolean shouldShowRationaleDialog(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses SHOW_IMPLICIT, so the keyboard opens as if the user had not asked for it directly.
     */
    public final void showSoftInput2(View view) {
        ensureInputMethodManager();
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInputFrom(View view) {
        ensureInputMethodManager();
        // Uses the given view's application window token, so it works even when the view does not
        // hold focus.
        if (inputMethodManager != null && view != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public void hideSoftInput() {
        ensureInputMethodManager();
        // Hides the keyboard of whichever view has focus; with no focused view nothing happens.
        if (inputMethodManager != null && getCurrentFocus() != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static helper that also returns the value it stored.
     */
    public static boolean setPermissionPending(BaseActivity activity, boolean pending) {
        activity.permissionPending = pending;
        return pending;
    }

    /**
     * Sets permissionPending and schedules a 500 ms check that shows a tip overlay if the
     * permissions are still missing, then asks the system straight away with the special flag on
     * and no rationale dialog. If the permissions are already granted, the grant callback runs
     * synchronously before this method returns. The wrapper callback closes the tip and sets
     * permissionPending back to true on grant, or to false on denial, then forwards to
     * permissionCallback.
     */
    public void baseNewPermissions(String[] permissions, String title, String rationale, PermissionCallback permissionCallback) {
        permissionPending = true;
        PermissionTipBuilder permissionTipBuilder = PermissionTipBuilder.create();
        mainHandler.postDelayed(() -> {
            // 500ms后如果还未授权成功则弹出提示框
            if (permissionPending && !checkPermissions(permissions)) {

                permissionTipBuilder.show(this, permissions);
            }
        }, 500);

        // The request uses the camera description and title resources; the title and rationale
        // arguments are used only for the settings dialog after a repeated denial.
        requestPermissionsWithOptions(permissions, getResources().getString(R.string.permission_description_camera_sub), getResources().getString(R.string.camera_permission_title), new SimplePermissionCallback() {
                @Override
                public boolean interceptDeniedCusDialog() {
                    // 拦截拒绝时的自定义弹框
                    return true;
                }

                @Override
                public void onInterrupted() {
                    permissionTipBuilder.dismiss(BaseActivity.this);
                    permissionCallback.onInterrupted();
                }

                @Override
                public void onPermissionDenied(String[] permissions, boolean isFromCusDialog) {
                    super.onPermissionDenied(permissions, isFromCusDialog);
                    permissionTipBuilder.dismiss(BaseActivity.this);

                    // 已拒绝过一次弹框 则弹出二级弹窗引导用户去设置中开启权限
                    setPermissionPending(BaseActivity.this, false);
                    // The preference key is Arrays.toString of the array, for example
                    // "[android.permission.CAMERA]", so the same permissions in a different order
                    // get a separate key. The first denial stores true and opens app settings
                    // directly; each later denial shows the settings dialog instead.
                    if (UserPrefs.getInstance().getBoolean2(Arrays.toString(permissions), false)) {
                        showPermissionSettingsDialog(permissions, rationale, title);
                    } else {
                        // 第一次拒绝权限 缓存当前权限 直接跳转设置页
                        UserPrefs.getInstance().cacheBoolean(Arrays.toString(permissions), true);
                        gotoSettings();
                    }

                    permissionCallback.onPermissionDenied(permissions, isFromCusDialog);
                }

                @Override
                public void onPermissionGranted(String[] permissions) {
                    super.onPermissionGranted(permissions);
                    setPermissionPending(BaseActivity.this, true);
                    permissionTipBuilder.dismiss(BaseActivity.this);
                    permissionCallback.onPermissionGranted(permissions);
                }
            }, false, true);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start, including the settings screen opened by gotoSettings, gets the same slide
        // transition.
        super.startActivity(intent);
        startActivityAnimation();
    }

    public void startActivityAnimation() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        startActivityAnimation();
    }

    public final IIMService getIMService() {
        return DiDaApplicationLike.application.getIMServiceManager();
    }

    /**
     * mapInited is set before navigation init, so a failing init is logged and not retried by
     * later activities.
     */
    public final void initMapSdk() {
        try {
            DiDaApplicationLike.application.mapInited = true;
            DriverMapManager.getInstance().initNavigation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 已被统一处理的结果不再继续分发
        if (ActivityResultHandler.handle(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        getLogTag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // StartActivity brackets its creation with launch-time records and is the only activity
        // for which method tracing can start.
        boolean isHomeView = this instanceof StartActivity;
        if (isHomeView) {
            LaunchTimeTracker.recordAppCreateStart();
        }

        // Location, location reporting and map setup are all skipped while the user agreement
        // still has to be shown.
        if (!UserAgreementManager.shouldShowAgreement()) {
            // Static flag, so this block runs once per process no matter which activity is created
            // first.
            if (!DiDaApplicationLike.hasInitLocation) {
                DiDaApplicationLike.hasInitLocation = true;

                DiDaApplicationLike.application.initMapStuff();

                // When the config value is 0 the location init and its event run on a background
                // pool; for any other value they run on the main thread inside onCreate.
                if (DynamicConfigManager.getInstance().getConfig().getpassenger_home_start() == 0) {
                    ThreadUtils.runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            LocationManager.getInstance().initLocation(BaseActivity.this.getApplication());
                            LocationManager.getInstance().destroy();
                            HashMap<String, Object> attributes = new HashMap<>();
                            attributes.put("type", "native");
                            attributes.put("page", BaseActivity.this.getClass().getSimpleName());
                            AdTrackUtil.onEvent(DiDaApplicationContext.context, "init_location", attributes);
                        }
                    });

                } else {
                    LocationManager.getInstance().initLocation(getApplication());
                    LocationManager.getInstance().destroy();
                    HashMap<String, Object> attributes = new HashMap<>();
                    attributes.put("type", "native");
                    attributes.put("page", getClass().getSimpleName());
                    AdTrackUtil.onEvent(DiDaApplicationContext.context, "init_location", attributes);
                }
            }

            // Starts the IM location reporting for a logged-in user unless it is already running;
            // onResume repeats the same check.
            if (UserManager.isLoggedIn() && !IMServiceUtil.INSTANCE.isReportingLocation()) {
                IMServiceUtil.INSTANCE.startLocation();
            }
        }
        BasePushHelper.Companion.quit();
        QuickReplyHelper.dismissCurrent(false);
        // StartActivity never triggers map init here. For a home view the init waits until the
        // main queue is idle; any other activity runs it now. The mapInited flag stops both paths
        // from running twice.
        if (!isHomeView && !DiDaApplicationLike.application.mapInited) {
            if (MainShareHelper.isHomeView(this)) {
                Looper.myQueue().addIdleHandler(() -> initMapOnIdle());
            } else {
                initMapSdk();
            }
        }
        // Android 8.0 上需要修复时应用屏幕方向修复
        if (Build.VERSION.SDK_INT == 26) {
            if (OrientationFixUtils.isFixRequired(this)) {
                OrientationFixUtils.applyFix(this);
            }
        }

        super.onCreate(savedInstanceState);

        if (tracingEnabled && isHomeView) {
            Debug.startMethodTracing("start_onCreate");
        }

        getLogTag();
        topActivity = this;
        context = this;
        savedState = savedInstanceState;
        // Restores the tracking flags on recreation; onRestoreInstanceState with a
        // PersistableBundle does the same.
        if (savedInstanceState != null) {
            needTrackReadPhoneState = savedInstanceState.getBoolean(KEY_NEED_TRACK_READ_PHONE_STATE);
            needTrackLocation = savedInstanceState.getBoolean(KEY_NEED_TRACK_LOCATION);
            needTrackNotification = savedInstanceState.getBoolean(KEY_NEED_TRACK_NOTIFICATION);
            permissionBehavior = savedInstanceState.getInt(KEY_PERMISSION_BEHAVIOR);
        }


        // Paired with removeActivity in onDestroy.
        DiDaApplicationLike.recordActivity(this);
        if (!UserAgreementManager.shouldShowAgreement()) {
            LaunchManager.onTracePage(this, "page_onCreate", true);
            PushAgent.getInstance(this).onAppStart();
            AdTrackUtil.trackPageView(this, getClass().getSimpleName());
        }
        // setContentView must come before initView and setListener, which work on the inflated
        // views.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);

            onPreInitView();
            initView();
            setListener();
            onPostInitView();
        } else {
            onPreInitView();

        }
        if (isHomeView) {
            LaunchTimeTracker.recordActivityCreateEnd();
        }
    }


    /**
     * Returning false removes the idle handler after its first run, so the map is initialised
     * once.
     */
    private boolean initMapOnIdle() {
        initMapSdk();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a quick reply and then a bottom tip; the key is consumed if either was
        // showing, so only the next Back press leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickReplyHelper.dismissCurrent(true))
                return true;
            if (BottomTipsDialog.dismissCurrentTips())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        getLogTag();

        super.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getLogTag();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks the app as in the background until some activity resumes and clears it again.
        TinkerUtils.setBackground(true);
        resumed = false;
        getLogTag();

        if (!UserAgreementManager.shouldShowAgreement()) {
            // Time on page is measured from the last onResume; resumed at 10,000 ms and paused at
            // 13,500 ms gives 3,500 ms.
            AdTrackUtil.onPageLeave(this, getClass().getSimpleName(), SystemClock.elapsedRealtime() - resumeTime);
        }
    }

    /**
     * Elapsed-realtime stamp taken in onResume; 0 until the first resume.
     */
    public long resumeTime = 0;


    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Permissions are split by result. Asking for CAMERA and RECORD_AUDIO with only CAMERA
            // granted gives one success and one failure, which counts as a denial of RECORD_AUDIO.
            List<String> succeedPermissions = new ArrayList<>();
            List<String> failPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    succeedPermissions.add(permissions[i]);
                } else {
                    failPermissions.add(permissions[i]);
                }
            }

            // Counts as granted only with at least one success and no failure; an interrupted
            // request with empty arrays falls into the denied branch with an empty list.
            if (succeedPermissions.size() != 0
                && failPermissions.size() == 0) {
                //全部权限通过
                if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionGranted(succeedPermissions.toArray(new String[succeedPermissions.size()]));
                }
            } else {
                //权限不通过
                if (shouldShowRationaleDialog(failPermissions.toArray(new String[failPermissions.size()]))) {
                    if (mPermissionCallback != null && !mPermissionCallback.interceptDeniedCusDialog()) {
                        if (!isSpecialPermission) {
                            showPermissionRationaleDialog(failPermissions.toArray(new String[failPermissions.size()]), mRationale, permissionTitle);
                            return;
                        }
                    }
                }
                //不再提醒或拦截了自定义弹框时，直接回调拒绝
                if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionDenied(failPermissions.toArray(new String[failPermissions.size()]), false);
                }
            }
        }
    }

    /**
     * Only READ_PHONE_STATE, ACCESS_FINE_LOCATION and the app's notification marker set a flag;
     * null or any other value sets none but still overwrites permissionBehavior.
     */
    public void recordPermissionResult(@Nullable String permission, int permissionBehavior) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            needTrackReadPhoneState = true;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            needTrackLocation = true;
        } else if ("PERMISSION_DIDA_NOTIFICATION".equals(permission)) {
            needTrackNotification = true;
        }

        // 记录申请权限时的行为
        this.permissionBehavior = permissionBehavior;
    }

    @Override
    public void onRestart() {
        if (!UserAgreementManager.shouldShowAgreement()) {
            // Launch tracing runs before super for this and the other lifecycle steps, and only
            // once the agreement is accepted.
            LaunchManager.onTracePage(this, "page_onReStart", true);
        }
        super.onRestart();
        getLogTag();

    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);

        if (savedInstanceState != null) {
            needTrackReadPhoneState = savedInstanceState.getBoolean(KEY_NEED_TRACK_READ_PHONE_STATE);
            needTrackLocation = savedInstanceState.getBoolean(KEY_NEED_TRACK_LOCATION);
            needTrackNotification = savedInstanceState.getBoolean(KEY_NEED_TRACK_NOTIFICATION);
            permissionBehavior = savedInstanceState.getInt(KEY_PERMISSION_BEHAVIOR);
        }
    }

    @Override
    public void onResume() {
        // Clears the background mark and sends any pending quick reply once this activity is in
        // front.
        super.onResume();
        TinkerUtils.setBackground(false);
        resumed = true;
        QuickReplyHelper.flushPending();
        getLogTag();
        resumeTime = SystemClock.elapsedRealtime();

        if (!UserAgreementManager.shouldShowAgreement()) {
            // The location manager is torn down on resume unless a location request is running.
            if (!LocationManager.getInstance().isLocating()) {
                LocationManager.getInstance().destroy();
            }

            if (UserManager.isLoggedIn() && !IMServiceUtil.INSTANCE.isReportingLocation()) {
                // IM Manager判断当前定位状态 启动定位
                IMServiceUtil.INSTANCE.startLocation();
            }

            AdTrackUtil.onPageResume(this, getClass().getSimpleName(), this.hashCode());
            LaunchManager.onTracePage(this, "page_onResume", false);
        }

        // Runs on every resume after the tracking calls.
        checkPip();

    }

    @Override
    public void onSaveInstanceState(final @NonNull Bundle outState, final @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putBoolean(KEY_NEED_TRACK_READ_PHONE_STATE, needTrackReadPhoneState);
        outState.putBoolean(KEY_NEED_TRACK_LOCATION, needTrackLocation);
        outState.putBoolean(KEY_NEED_TRACK_NOTIFICATION, needTrackNotification);
        outState.putInt(KEY_PERMISSION_BEHAVIOR, permissionBehavior);
    }

    @Override
    public void onStart() {
        // Status bar colouring is reapplied on each start, and pending grant tracking runs last,
        // after the user may have returned from settings.
        if (!UserAgreementManager.shouldShowAgreement()) {
            LaunchManager.onTracePage(this, "page_onStart", true);
        }
        super.onStart();
        getLogTag();

        // 设置状态栏颜色
        if (shouldApplyStatusBar()) {
            StatusBarUtils.setStatusBarColorAndFont(this, getStatusBarColor(), true);
        }

        trackPermissionGrants();
    }

    /**
     * Each flag is cleared before its check, so a recorded request is reported at most once and
     * nothing is sent if the permission is still missing. The phone and location checks cover
     * whole permission sets but report a single permission name.
     */
    public final void trackPermissionGrants() {
        if (needTrackReadPhoneState) {
            needTrackReadPhoneState = false;
            if (checkPermissions(PermissionRequestTask.PHONE_STATE_PERMISSIONS)) {
                PermissionEventUtils.onPermissionGrantSuccessEvent(this, Manifest.permission.READ_PHONE_STATE, permissionBehavior);
            }
        }

        if (needTrackLocation) {
            needTrackLocation = false;
            if (checkPermissions(PermissionRequestTask.LOCATION_PERMISSIONS)) {
                PermissionEventUtils.onPermissionGrantSuccessEvent(this, Manifest.permission.ACCESS_FINE_LOCATION, permissionBehavior);
            }
        }

        if (needTrackNotification) {
            needTrackNotification = false;
            if (NotificationUtils.areNotificationsEnabled2(this)) {
                PermissionEventUtils.onPermissionGrantSuccessEvent(this, "PERMISSION_DIDA_NOTIFICATION", permissionBehavior);
            }
        }
    }

    @Override
    public void onStop() {
        if (!UserAgreementManager.shouldShowAgreement()) {
            LaunchManager.onTracePage(this, "page_onStop", true);
        }
        super.onStop();
        getLogTag();

    }

    @Override
    public void onTrimMemory(int level) {
        getLogTag();

        super.onTrimMemory(level);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getLogTag();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_NEED_TRACK_READ_PHONE_STATE, needTrackReadPhoneState);
        outState.putBoolean(KEY_NEED_TRACK_LOCATION, needTrackLocation);
        outState.putBoolean(KEY_NEED_TRACK_NOTIFICATION, needTrackNotification);
        outState.putInt(KEY_PERMISSION_BEHAVIOR, permissionBehavior);
        getLogTag();

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Dialogs are dismissed directly, since the dismiss helpers return early once the activity is
     * finishing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLogTag();
        if (isDialogShowing(loadingDialog)) {
            loadingDialog.dismiss();
        }
        if (isDialogShowing(newProgressDialog)) {
            newProgressDialog.dismiss();
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        DiDaApplicationLike.removeActivity(this);
        BasePushHelper.Companion.quit();
        QuickReplyHelper.dismissCurrent(false);

        // Set last, after the activity is unregistered and the push and quick-reply cleanup has
        // run.
        destroyed = true;
        inputMethodManager = null;

    }

    /**
     * Posts FinishPipEvent with this activity's hash code only on API 26 or later, on devices that
     * support picture-in-picture, and when either ride trajectory config flag is on.
     */
    private void checkPip() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return;
        }

        if (!ConfigWrapperManager.Companion.getInstance().isCarpoolRideTrajectoryCoverage() && !ConfigWrapperManager.Companion.getInstance().isCarpoolHelpRideTrajectoryCoverage()) {
            return;
        }
        EventBusHelper.post(new FinishPipEvent(hashCode(), 1));

    }

    /**
     * The drawing-cache bitmap is copied into a mutable ARGB_8888 bitmap because turning caching
     * off afterwards releases the cache. Any failure, such as a missing content view, is printed
     * and leaves the previous snapshot in place.
     */
    public void saveSnapShotBitmap() {
        try {
            View content = topActivity.findViewById(android.R.id.content);
            content.setDrawingCacheEnabled(true);
            content.buildDrawingCache();
            Bitmap bit = content.getDrawingCache();
            if (bit != null) {
                Bitmap snapshotBitmap = bit.copy(Bitmap.Config.ARGB_8888, true);
                SnapshotCache.getInstance().setBitmap(snapshotBitmap);
            }
            content.setDrawingCacheEnabled(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Android 8.0 上需要修复时忽略屏幕方向设置
     *
     * @param requestedOrientation
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Uses the same API 26 check as onCreate, so once the fix applies every later orientation
        // request from this activity is dropped.
        if (Build.VERSION.SDK_INT == 26) {
            if (OrientationFixUtils.isFixRequired(this)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Always shows the rationale dialog before the system prompt when something is missing.
     */
    public void requestPermissions(String[] permissions, String rationale, PermissionCallback permissionCallback) {
        requestPermissionsWithDialog(permissions, rationale, permissionCallback, true);
    }

    /**
     * Does not reset permissionTitle or isSpecialPermission, so values left by an earlier
     * requestPermissionsWithOptions call still affect how a denial is handled. When every
     * permission is already granted, the callback runs synchronously and no request is made.
     */
    public void requestPermissionsWithDialog(String[] permissions, String rationale, PermissionCallback permissionCallback, boolean isShowDialog) {
        this.mPermissionCallback = permissionCallback;
        this.mRationale = rationale;
        if (!checkPermissions(permissions)) {
            if (isShowDialog) {
                showPermissionRationaleDialog(permissions, mRationale, permissionTitle);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
            }
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionGranted(permissions);
            }
        }
    }

    public void requestPermissionsWithTitle(String[] permissions, String rationale, String title, PermissionCallback permissionCallback) {
        requestPermissionsWithOptions(permissions, rationale, title, permissionCallback, true, true);
    }

    /**
     * With showRationaleDialog on, the first dialog is one whose dismissal without confirming
     * reports onInterrupted; with it off the system prompt appears directly.
     */
    public void requestPermissionsWithOptions(String[] permissions, String rationale, String title, PermissionCallback permissionCallback, boolean showRationaleDialog, boolean isShowSpecialDialog) {
        this.mPermissionCallback = permissionCallback;
        this.mRationale = rationale;
        this.permissionTitle = title;
        this.isSpecialPermission = isShowSpecialDialog;
        if (!checkPermissions(permissions)) {
            if (showRationaleDialog) {
                showPermissionRationaleFirst(permissions, mRationale, permissionTitle);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
            }
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.onPermissionGranted(permissions);
            }
        }
    }

    /**
     * The one-element array lets both lambdas share a mutable flag. Confirm sets it before asking,
     * so the dismiss listener that follows does not also report onInterrupted.
     */
    public void showPermissionRationaleFirst(final String[] permissions, String rationale, String title) {
        if (TextUtils.isEmpty(title)) {
            title = "权限申请";
        }
        final boolean[] isApply = new boolean[1];
        final AlertDialog rationaleDialog = new AlertDialog.Builder()
            .setTitle(title)
            .setMessage(rationale)
            .setDismissListener(dialog -> onRationaleDialogCancel(isApply, dialog))
            .setConfirmClickListener(v -> requestPermissionsFromDialog(isApply, permissions, v))
            .create();
        rationaleDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    public void showPermissionRationaleDialog(final String[] permissions, String rationale, String title) {
        if (TextUtils.isEmpty(title)) {
            title = "权限申请";
        }
        // Reports denial with isFromDialog true on cancel and asks again on confirm; the callback
        // comes from the field at click time, not at creation.
        final AlertDialog rationaleDialog = new AlertDialog.Builder()
            .setTitle(title)
            .setMessage(rationale)
            .setCancelClickListener(v -> {
                if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionDenied(permissions, true);
                }
            })
            .setConfirmClickListener(view -> {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
            })
            .create();
        rationaleDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * The rationale is parsed as HTML before display. Confirm marks the dialog as opened and goes
     * to app settings; closing it any other way reports onInterrupted.
     */
    public void showPermissionSettingsDialog(final String[] permissions, String rationale, String title) {
        if (TextUtils.isEmpty(title)) {
            title = "权限申请";
        }
        final boolean[] isOpened = new boolean[1];
        final AlertDialog rationaleDialog = new AlertDialog.Builder()
            .setCancelText("稍后再说")
            .setConfirmText("去开启")
            .setTitle(title)
            .setMessage(Html.fromHtml(rationale))
            .setDismissListener(dialog -> onRationaleDialogCancel(isOpened, dialog))
            .setConfirmClickListener(view -> {
                isOpened[0] = true;
                openSettingsFromDialog(view);
            })
            .create();
        rationaleDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    public void gotoSettings() {
        // Opens this package's app details page in the system settings in a new task, through the
        // overridden startActivity and its slide transition.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    private void openSettingsFromDialog(View it) {
        gotoSettings();
    }

    /**
     * Shared dismiss handler for the first rationale dialog and the settings dialog; it reports
     * onInterrupted only when the user closed the dialog without confirming.
     */
    private void onRationaleDialogCancel(boolean[] isApply, AlertDialog alertDialog) {
        if (isApply[0]) {
            return;
        }
        if (mPermissionCallback != null) {
            mPermissionCallback.onInterrupted();
        }
    }

    private void requestPermissionsFromDialog(boolean[] isApply, String[] permissions, View it) {
        isApply[0] = true; // 标记已申请，关闭弹框时不再回调中断
        ActivityCompat.requestPermissions(BaseActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    private void notifyInterrupted(AlertDialog alertDialog) {
        if (mPermissionCallback != null) {
            mPermissionCallback.onInterrupted();
        }
    }

    /**
     * Returns false on the first permission that is not granted; an empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Looks up the system service only once; onDestroy clears it, so the next helper call looks it
     * up again.
     */
    public final void ensureInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Base callback for the permission flow; returning true from interceptDeniedCusDialog makes
     * onRequestPermissionsResult report a denial without showing the rationale dialog.
     */
    public static abstract class PermissionCallback {
        public boolean interceptDeniedCusDialog() {
            return false;
        }

        public void onInterrupted() {
        }

        public abstract void onPermissionDenied(String[] permissions, boolean isFromDialog);

        public abstract void onPermissionGranted(final String[] permissions);

    }

    /**
     * No-op implementation, so callers override only what they need; baseNewPermissions calls
     * these empty bodies through super.
     */
    public static class SimplePermissionCallback extends PermissionCallback {

        @Override
        public void onInterrupted() {

        }

        @Override
        public void onPermissionDenied(String[] permissions, boolean isFromDialog) {

        }

        @Override
        public void onPermissionGranted(String[] permissions) {

        }
    }

    /**
     * Never null in practice unless the system service lookup itself fails.
     */
    public InputMethodManager getInputMethodManager() {
        ensureInputMethodManager();
        return inputMethodManager;
    }


    public void replaceFragment(int containerViewId, @NonNull Fragment fragment) {
        // The fragment's class name becomes the tag, so replacing with another fragment of the
        // same class reuses the same tag.
        replaceFragmentWithTag(containerViewId, fragment, fragment.getClass().getName());
    }

    public void replaceFragmentWithTag(int containerViewId, @NonNull Fragment fragment, String tag) {
        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        // commitAllowingStateLoss lets the replace run after onSaveInstanceState, at the cost that
        // the change can be missing if the state is later restored.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(containerViewId, fragment, tag)
            .commitAllowingStateLoss();
    }

    /**
     * Skipped while finishing or destroyed. The loading dialog is dismissed first, but a new
     * progress dialog is left as it is; the wait dialog is created once, cannot be cancelled, and
     * is then reused with each new message.
     */
    public void showWaitDialog(String message) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (waitDialog == null) {
            waitDialog = new MessageDialog(context);
            waitDialog.setCancelable(false);
        }
        waitDialog.setMessage(message);
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public interface ActionCallback {
        void onAction();
    }
}
