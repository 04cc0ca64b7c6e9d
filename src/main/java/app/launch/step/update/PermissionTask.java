/*
 * Runs as a launch step that decides which runtime permissions (fine location, and phone state
 * under extra conditions) to ask for, asks for them through the host BaseActivity, and then calls
 * finish() so the launch sequence moves on. getPendingPermissions filters out permissions already
 * granted and those denied too recently, comparing a denial timestamp stored in AppPreferences
 * against hour intervals from DynamicConfigManager. The permission callback reports analytics
 * events, records new denial times and, when phone state is denied a second time without a
 * rationale, shows a custom dialog pointing to system settings. Every method first offers the call
 * to PatchProxy and returns its result instead when the call is reported as supported.
 */
package app.launch.step.update;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.ad.startup.PermissionTipOverlay;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.launch.step.LaunchStep;
import app.prefs.AppPreferences;
import app.util2.ResourceHelper;
import app.util2.DeviceInfo2;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.PermissionTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 权限处理
 */
public final class PermissionTask extends LaunchStep {

    /**
     * Shared by every PatchProxy.proxy call in this class, including those inside the anonymous
     * callback and click listeners, which reach this static field of the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 缓存最近一次拒绝权限的时间的前缀
     */
    public static final String lastTimeDeniedPrefix = "last_time_denied_";

    /**
     * Single-element arrays passed to hasAllPermissions; an empty array would make that check
     * return true.
     */
    public static final String[] phoneStatePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created at most once per task instance in run2 and reused on later runs; both permission
     * callbacks only remove its description.
     */
    public PermissionTipOverlay permissionRequester;

    @NonNull
    @Override
    public String getGroupName() {
        // The PatchProxy guard that opens each method: when the result is supported, that value is
        // returned and the body below never runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14154, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The group name comes from PermissionRequestTask's simple name rather than this class,
        // so renaming that class changes the group.
        return app.popup.task.PermissionRequestTask.class.getSimpleName();
    }

    @Override
    public void run2() {
        // Same redirection guard as in getGroupName; when it is supported, neither the permission
        // request nor finish() happens here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();

        // 检测需要申请的权限
        ArrayList<String> brokenPermissions = getPendingPermissions();
        // With nothing pending the step still reports a result and finishes at once, so the launch
        // sequence never waits on an empty request.
        if (brokenPermissions.isEmpty()) {
            logInfo("no permission waiting request, next");
            // Passing false for both flags dismisses the activity's dialogs without sending any
            // grant-success event.
            onPermissionResult(false, false); // 方便统计
            finish();
            return;
        }

        // Both flags are captured before the request so the callbacks can report only what was
        // actually asked for.
        boolean needRequestPhoneState = brokenPermissions.contains(Manifest.permission.READ_PHONE_STATE);
        boolean needRequestLocation = brokenPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);

        // Read before the system prompt appears. Android returns false both before a first request
        // and after a permanent denial, so the denial path below uses the stored denial time to
        // tell these two cases apart.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);

        String[] strings = brokenPermissions.toArray(new String[brokenPermissions.size()]);
        // The request_all_permission text is passed to requestPermissionsWithDialog as the
        // description shown with the request.
        String permission = ResourceHelper.getInstance().getString(R.string.request_all_permission);

        if (permissionRequester == null) {
            permissionRequester = new PermissionTipOverlay(activity, strings);
        }

        // Counted as shown each time a request is started, whatever the user then chooses.
        AdReporter.onEvent(activity, "qckd_passenger_home_location_authorization_pop_show");
        requestPermissions(
                strings, permission, new BaseActivity.PermissionCallback() {

                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        // This guard uses the callback object as this, while changeQuickRedirect
                        // is still the outer class's static field.
                        if (PatchProxy.proxy(new Object[]{grantedPermissions}, this, changeQuickRedirect, false, 14172, new Class[]{String[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (permissionRequester != null) {
                            permissionRequester.removeDescription();
                        }

                        trackClick(ButtonType.PERMISSION);

                        // On grant every requested permission counts as granted, so the flags
                        // captured before the request are reported as they stand.
                        onPermissionResult(needRequestPhoneState, needRequestLocation);

                        logInfo("all permission has been granted, next");
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean isDeniedForever) {
                        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument
                        // array, the same encoding the other boolean parameters use.
                        if (PatchProxy.proxy(new Object[]{permissions, new Byte(isDeniedForever ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14173, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (permissionRequester != null) {
                            permissionRequester.removeDescription();
                        }

                        trackClick(ButtonType.SYSTEM_SETTING);

                        // A permission counts as granted only if it was requested and is missing
                        // from the denied list; for example, requesting both and denying only
                        // location reports (true, false).
                        onPermissionResult(needRequestPhoneState && !containsPermission(Manifest.permission.READ_PHONE_STATE, permissions),
                                needRequestLocation && !containsPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions));

                        // 读取硬件 ID 等权限被永久拒绝后，第一次请求将直接进入下一步
                        if (needRequestPhoneState && containsPermission(Manifest.permission.READ_PHONE_STATE, permissions)
                                && !shouldShowRationale) {
                            // 曾被拒绝过，才显示自定义提示框，否则，直接进入下一步
                            if (0 == getLastDeniedTime(Manifest.permission.READ_PHONE_STATE)) {
                                logInfo("read phone state permission has been denied firstly, next");
                                // 若APP从未拒绝过该权限，跳过使用权限的操作（需要在对应的使用权限界面中增加说明）
                                finish();
                            } else {
                                // 自定义提示框
                                logInfo("custom read phone state permission dialog shown");
                                // When the dialog is shown, finish() is left to its confirm and
                                // cancel listeners instead of being called in this branch.
                                if (PermissionTracker.hasPhoneStatePermission()) {
                                    showPhoneStatePermissionDialog();
                                }
                                PermissionTracker.onPermissionCustomDialogShowEvent(activity, Manifest.permission.READ_PHONE_STATE, 0);
                            }
                        } else {
                            logInfo("one of permission has been denied, next");
                            finish();
                        }
                        // 记录最近一次拒绝权限的时间
                        if (containsPermission(Manifest.permission.READ_PHONE_STATE, permissions)) {
                            // Denial times are written only after the branch above, so the
                            // getLastDeniedTime check there still sees the previous denial rather
                            // than this one.
                            recordPermissionDenied(Manifest.permission.READ_PHONE_STATE);
                        }
                        if (containsPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions)) {
                            recordPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }
                });
    }

    /**
     * 上报权限结果
     *
     * @param requestPhoneState 读取手机状态信息
     * @param requestLocation   读取定位信息
     */
    private void onPermissionResult(boolean requestPhoneState, boolean requestLocation) {
        if (PatchProxy.proxy(new Object[]{new Byte(requestPhoneState ? (byte) 1 : (byte) 0), new Byte(requestLocation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14165, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((HomeActionHandler) activity).dismissDialogs();
        trackGrantSuccess(requestPhoneState, requestLocation);
    }

    /**
     * 权限点击类型
     */
    @IntDef({ButtonType.PERMISSION, ButtonType.SYSTEM_SETTING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ButtonType {

        /**
         * 申请权限
         */
        int PERMISSION = 1;

        /**
         * 权限拒绝，系统设置引导
         */
        int SYSTEM_SETTING = 2;
    }

    /**
     * 记录点击事件
     *
     * @param buttonType 点击权限类型
     */
    private void trackClick(@ButtonType int buttonType) {
        if (PatchProxy.proxy(new Object[]{new Integer(buttonType)}, this, changeQuickRedirect, false, 14162, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> attributesMap = new HashMap<>();
        // click_type carries 1 when the permission was granted and 2 when it was denied.
        attributesMap.put("click_type", buttonType);
        AdReporter.onEvent(activity, "qckd_passenger_home_location_authorization_pop_click", attributesMap);
    }

    /**
     * 拒绝权限时间间隔检测
     *
     * @param permission 权限名称
     * @return true 时间间隔通过 false 时间间隔不通过
     */
    private boolean isDeniedIntervalPassed(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 14158, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        long lastDeniedTime = getLastDeniedTime(permission);
        int intervalTime = getDenyIntervalHours(permission);
        // A never-denied permission has time 0 and always passes. A permission denied 10 hours ago
        // with a 24-hour interval does not: 36,000,000 ms is not more than 86,400,000 ms.
        return isIntervalElapsed(lastDeniedTime, intervalTime, TimeUnit.HOURS);
    }

    /**
     * 区分手机状态权限和定位权限，设置不同的时间间隔
     */
    private int getDenyIntervalHours(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 14164, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            // The interval is read in hours from dynamic config each time, so a config change
            // affects the next check without a restart.
            return DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStatePermissionPopIntervalTime();
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return DynamicConfigManager.getInstance().getConfig().getReadLocationIntervalTime();
        }

        // Any permission other than these two falls back to a fixed 24-hour interval.
        return 24;
    }

    /**
     * 记录被拒绝的时间
     *
     * @param permission 权限
     */
    private void recordPermissionDenied(String permission) {
        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 14160, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String lastDeniedKey = getLastDeniedKey(permission);
        // Stores wall-clock milliseconds, which getLastDeniedTime reads back and isIntervalElapsed
        // compares with the current time.
        AppPreferences.getInstance().cacheLong(lastDeniedKey, System.currentTimeMillis());

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            Map<String, Object> eventAttributes = new HashMap<>();
            // A location denial is also reported as a ckd_gps_status event with these attributes.
            eventAttributes.put("gps", 3);
            eventAttributes.put("message", "用户拒绝ACCESS_FINE_LOCATION权限");
            AdReporter.onEvent(activity, "ckd_gps_status", eventAttributes);
        }

    }

    /**
     * 判断时间间隔有没有到现在
     *
     * @param startTime 开始时间戳
     * @param interval  时间间隔
     * @param unit      时间单位
     * @return 如果到现在则返回true，否则返回false
     */
    private boolean isIntervalElapsed(long startTime, long interval, TimeUnit unit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(startTime), new Long(interval), unit}, this, changeQuickRedirect, false, 14163, new Class[]{Long.TYPE, Long.TYPE, TimeUnit.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The comparison is strict, so exactly reaching the interval is not enough; the difference
        // also grows negative if the device clock moves back before startTime.
        return System.currentTimeMillis() - startTime > unit.toMillis(interval);
    }

    /**
     * 获取缓存的key
     */
    private String getLastDeniedKey(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 14161, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // For example READ_PHONE_STATE maps to
        // "last_time_denied_android.permission.READ_PHONE_STATE", so each permission keeps its own
        // timestamp.
        return lastTimeDeniedPrefix + permission;
    }

    /**
     * 获取最后一次拒绝权限的时间
     */
    private long getLastDeniedTime(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 14159, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // 0 is returned when nothing was ever stored, which run2 treats as never denied and
        // isIntervalElapsed treats as already passed.
        return AppPreferences.getInstance().readCachedLong(getLastDeniedKey(permission), 0L);
    }

    /**
     * 判断权限列表是否包含指定名称的权限
     *
     * @param name        权限名
     * @param permissions 权限列表
     * @return true权限列表中包含，false权限列表中不包含
     */
    private boolean containsPermission(String name, String[] permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, permissions}, this, changeQuickRedirect, false, 14174, new Class[]{String.class, String[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A null or empty list counts as not containing the name, so callbacks without a list are
        // treated as no denial.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            // Matching ignores case, so a permission string differing only in letter case still
            // counts as present.
            if (name.equalsIgnoreCase(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 对于需要申请的权限
     * 1、必须是没有被用户授予的。（如果用户已经授予了，无需再申请）
     * 2、若是用户之前拒绝过，则间隔配置的时长后再提醒。
     */
    private ArrayList<String> getPendingPermissions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14156, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        // The granted check comes first, so the stored denial interval is consulted only for
        // permissions not yet granted.
        boolean needLocationPermission = !hasAllPermissions(locationPermissions) && isDeniedIntervalPassed(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean needPhoneStatePermission = !hasAllPermissions(phoneStatePermissions) && isDeniedIntervalPassed(Manifest.permission.READ_PHONE_STATE);

        ArrayList<String> permissions = new ArrayList<>();
        // Location is added before phone state, which fixes the order of the array passed to the
        // system request.
        if (needLocationPermission) {
            PermissionTracker.onNoPermissionEvent(activity, Manifest.permission.ACCESS_FINE_LOCATION, 2, true);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Phone state needs three conditions beyond the interval check: the device rule in
        // canRequestPhoneState, PermissionTracker.hasPhoneStatePermission(), and the permission
        // not being granted.
        if (needPhoneStatePermission && canRequestPhoneState()
                && PermissionTracker.hasPhoneStatePermission()) {
            PermissionTracker.onNoPermissionEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, true);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        return permissions;
    }

    /**
     * 判断是否满足拉取手机状态的条件，是则可以有弹窗提醒拉起权限页面
     */
    private boolean canRequestPhoneState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14157, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Devices that fail DeviceInfo2's check are always allowed; devices that pass it are
        // allowed only once a user is logged in.
        if (!DeviceInfo2.isHuaweiOrHonor()) {
            return true;
        }
        return UserManager.isLoggedIn();
    }

    /**
     * 判断是否有所有的权限
     *
     * @param permissions 权限数组
     * @return true为有所有权限，false为没有所有权限
     */
    private boolean hasAllPermissions(String[] permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 14168, new Class[]{String[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        for (String permission : permissions) {
            // Returns at the first permission not granted; with every permission granted, or an
            // empty array, the result is true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请
     *
     * @param permissions        权限组
     * @param permissionsText    权限描述
     * @param permissionCallback 权限回调
     */
    private void requestPermissions(String[] permissions, String permissionsText, BaseActivity.PermissionCallback permissionCallback) {
        // The false passed after the callback is handed unchanged to
        // BaseActivity.requestPermissionsWithDialog, which requires the host activity to be a
        // BaseActivity.
        if (PatchProxy.proxy(new Object[]{permissions, permissionsText, permissionCallback}, this, changeQuickRedirect, false, 14169, new Class[]{String[].class, String.class, BaseActivity.PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ((BaseActivity) activity).requestPermissionsWithDialog(permissions, permissionsText, permissionCallback, false);
    }

    /**
     * 授权成功统计埋点
     *
     * @param grantedPhoneState     手机信息权限是否被授予
     * @param requestLocationPermit 定位信息权限是否被授予
     */
    private void trackGrantSuccess(boolean grantedPhoneState, boolean requestLocationPermit) {
        if (PatchProxy.proxy(new Object[]{new Byte(grantedPhoneState ? (byte) 1 : (byte) 0), new Byte(requestLocationPermit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14166, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each flag sends its own event, so with both false nothing is reported.
        if (grantedPhoneState) {
            PermissionTracker.onPermissionGrantSuccessEvent(activity,Manifest.permission.READ_PHONE_STATE,0);
        }

        if (requestLocationPermit) {
            PermissionTracker.onPermissionGrantSuccessEvent(activity,Manifest.permission.ACCESS_FINE_LOCATION,2);
        }
    }

    /**
     * 手机权限注册失败的弹窗, 引导用户到系统权限设置界面开启手机权限
     */
    private void showPhoneStatePermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // The builder is also set cancelable, but the built dialog is set not cancelable before it
        // is shown.
        builder.setStyle(1)
                .setIconRes(R.drawable.icon_phone_state_permission)
                .setTitle(ResourceHelper.getInstance().getString(R.string.title_open_phone_state_permission_title))
                .setCancelText(ResourceHelper.getInstance().getString(R.string.title_open_phone_state_permission_left_str))
                .setConfirmText(ResourceHelper.getInstance().getString(R.string.title_open_phone_state_permission_right_str))
                .setCancelable(true);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14171, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Records a click on the confirm button for the phone state custom dialog before
                // leaving the app for system settings.
                PermissionTracker.onClickPermissionCustomDialogButtonEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, true, true);
                PassengerOrderNavigator.openAppDetailsSettings(activity);
                logInfo("positive button clicked, jump to system permission settings page, next");
                // PermissionTask.this is needed because inside the listener this refers to the
                // OnClickListener, not to the task.
                PermissionTask.this.finish();
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14170, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cancel click is recorded with both flags false, then the step ends without
                // opening settings.
                PermissionTracker.onClickPermissionCustomDialogButtonEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, false, false);
                logInfo("negative button clicked, close custom read phone state dialog, next");
                PermissionTask.this.finish();
            }
        });
        AlertDialog alertDialog = builder.build();
        alertDialog.setCancelable(false);
        // The dialog is shown as a fragment in the activity's support FragmentManager, with the
        // activity name from HomeNavigator as its tag.
        alertDialog.show(activity.getSupportFragmentManager(), HomeNavigator.getActivityName(activity));

    }
}
