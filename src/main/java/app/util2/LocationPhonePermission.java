/*
 * Decides which of the fine location and phone-state permissions still need asking, asks for them
 * in one round through the hosting BaseActivity, and records the outcome. A permission is asked
 * again only after its configured interval in hours has passed since the denial time stored in
 * AppPreferences. Each denial writes that time, so the request path and the deny path share this
 * persisted state. The grant callback and the deny callback both lead into handlePermissionResult,
 * which logs grant successes and may start anti-fraud setup. Each method first lets PatchProxy
 * take over and returns that result when isSupported is true.
 */
package app.util2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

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
import app.launch.step.update.PermissionTask;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one lazily created tip overlay per instance. The context passed in must be both a
 * BaseActivity and a HomeActionHandler, because later calls cast it to each.
 */
public class LocationPhonePermission {
    /**
     * Read by every PatchProxy.proxy call in this class; the anonymous callback declares its own
     * field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上次拒绝时间的SP key前缀.
     */
    public static final String LAST_TIME_DENIED_PREFIX = "last_time_denied_";

    /**
     * 权限确认提示弹窗
     */
    public PermissionTipOverlay permissionDialog;

    /**
     * GPS, 电话权限申请
     */
    public void requestPermissions(FragmentActivity context) {

        // When the proxy reports isSupported, the whole request is skipped and nothing is logged
        // or shown.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34098, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<String> permList = collectMissingPermissions(context);
        // With nothing left to ask, the result handling still runs with both flags false.
        // Anti-fraud setup and dialog dismissal still happen, but no grant-success event is
        // logged.
        if (permList.isEmpty()) {
            handlePermissionResult(false, false, context);
            return;
        }
        // These flags record what this round asked for. The callbacks later combine them with the
        // denied list to tell which of the asked permissions were granted.
        boolean requestPhoneStatePermission = permList.contains(Manifest.permission.READ_PHONE_STATE);
        boolean requestLocationPermission = permList.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        // Read before the system prompt appears, so the denied callback sees the rationale state
        // from before this round. A false value together with a stored earlier denial is the cue
        // to offer the settings dialog.
        boolean shouldShowPhoneState = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE);
        String[] perms = permList.toArray(new String[permList.size()]);
        String permDialogTitle = ResourceUtil.getInstance().getString(R.string.request_all_permission);
        // Created once and kept in the field, so a later call on the same instance reuses the
        // overlay built with the first call's permission array.
        if(permissionDialog == null) {
            permissionDialog = new PermissionTipOverlay(context, perms);
        }

        AdReporter.onEvent(context, "qckd_passenger_home_location_authorization_pop_show");
        // The callback closes over context and the three flags captured above, so each request
        // works from its own snapshot of them.
        showPermissionRequest(perms, permDialogTitle, new BaseActivity.PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Case-insensitive membership test; a null or empty array gives false. For example,
            // READ_PHONE_STATE checked against {ACCESS_FINE_LOCATION} gives false.
            private boolean containsPermission(String permission, String[] permissions) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{permission,permissions}, this, changeQuickRedirect, false, 34117, new Class[]{String.class,String[].class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (permissions == null || permissions.length == 0) {
                    return false;
                }
                for (String perm : permissions) {
                    if (permission.equalsIgnoreCase(perm)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPermissionGranted(String[] permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 34115, new Class[]{String[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both callbacks clear the overlay description before reporting, so the text does
                // not stay up once the result is known.
                if (permissionDialog != null) {
                    permissionDialog.removeDescription();
                }
                // Click type 1 marks a grant and 2 marks a denial, matching the codes noted on
                // reportClick.
                reportClick(1,context);
                handlePermissionResult(requestPhoneStatePermission, requestLocationPermission,context);
            }


            @Override
            public boolean interceptDeniedCusDialog() {
                return true;
            }

            @Override
            public void onPermissionDenied(String[] permissions, boolean doNotAsk) {
                if (PatchProxy.proxy(new Object[]{permissions,new Byte(doNotAsk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34116, new Class[]{String[].class,Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (permissionDialog != null) {
                    permissionDialog.removeDescription();
                }
                reportClick(2,context);
                // A flag is true only for a permission that was asked and is absent from the
                // denied list. Example: both were asked and only location was denied, so phone
                // state is true and location is false, and only the phone-state grant is reported.
                handlePermissionResult(requestPhoneStatePermission && !containsPermission(Manifest.permission.READ_PHONE_STATE, permissions),
                        requestLocationPermission && !containsPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions), context);
                // The stored denial time is read here, before the writes below. So a first-ever
                // denial, with a stored time of 0, never opens the settings dialog; only a repeat
                // denial with no rationale does.
                if (requestPhoneStatePermission && !shouldShowPhoneState && (getLastDeniedTime(Manifest.permission.READ_PHONE_STATE) != 0)) {
                    if (PermissionTracker.hasPhoneStatePermission()) {
                        showPhoneStatePermissionDialog(context);
                    }
                    // Logged whenever the repeat-denial condition holds, even when the
                    // hasPhoneStatePermission check keeps the dialog itself from showing.
                    PermissionTracker.onPermissionCustomDialogShowEvent(context, Manifest.permission.READ_PHONE_STATE, 0 );
                }
                // Writing the denial time restarts that permission's ask interval, which
                // shouldAskAgain checks on the next request.
                if (containsPermission(Manifest.permission.READ_PHONE_STATE, permissions)) {
                    recordLocationDenied(Manifest.permission.READ_PHONE_STATE,context);
                }
                if (containsPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions)) {
                    recordLocationDenied(Manifest.permission.ACCESS_FINE_LOCATION,context);
                }
            }}, context);

    }

    /**
     * Logs one grant-success event per true flag, with code 0 for phone state and 2 for location.
     * These are the same codes used for the no-permission and dialog events.
     */
    private void reportGrantSuccess(boolean requestPhoneStatePermission, boolean requestLocationPermission,FragmentActivity context) {
        if (PatchProxy.proxy(new Object[]{new Byte(requestPhoneStatePermission ? (byte) 1 : (byte) 0),new Byte(requestLocationPermission ? (byte) 1 : (byte) 0),context}, this, changeQuickRedirect, false, 34109, new Class[]{boolean.class,boolean.class,FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if(requestPhoneStatePermission){
            PermissionTracker.onPermissionGrantSuccessEvent(context, Manifest.permission.READ_PHONE_STATE,0);
        }
        if(requestLocationPermission){
            PermissionTracker.onPermissionGrantSuccessEvent(context, Manifest.permission.ACCESS_FINE_LOCATION,2);
        }
    }

    /**
     * Returns true on any device where the DeviceInfo2 brand check is false. Where that check is
     * true, only a logged-in user gets the phone-state request.
     */
    private boolean isPhoneStateCheckEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34100, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!DeviceInfo2.isHuaweiOrHonor()) {
            return true;
        }
        if (UserManager.isLoggedIn()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the ask list with location first, then phone state; the permission array passed to
     * the prompt keeps this order.
     */
    private ArrayList<String> collectMissingPermissions(FragmentActivity context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34099, new Class[]{FragmentActivity.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // A permission group counts as missing if any entry in it is not granted. Even then it is
        // asked only if its interval since the last denial has passed.
        boolean needRequestPhoneState = !hasAllPermissions(PermissionTask.phoneStatePermissions, context) &&
                shouldAskAgain(Manifest.permission.READ_PHONE_STATE);
        boolean needRequestLocationPermission = !hasAllPermissions(PermissionTask.locationPermissions, context) &&
                shouldAskAgain(Manifest.permission.ACCESS_FINE_LOCATION);
        ArrayList<String> permList = new ArrayList<>();
        if(needRequestLocationPermission){
            PermissionTracker.onNoPermissionEvent(context,Manifest.permission.ACCESS_FINE_LOCATION,2,true);
            permList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Phone state needs two more checks than location: the brand and login rule from
        // isPhoneStateCheckEnabled and PermissionTracker.hasPhoneStatePermission().
        if (needRequestPhoneState  && isPhoneStateCheckEnabled() && PermissionTracker.hasPhoneStatePermission()) {
            PermissionTracker.onNoPermissionEvent(context,Manifest.permission.READ_PHONE_STATE,0,true);
            permList.add(Manifest.permission.READ_PHONE_STATE);
        }
        return permList;
    }

    /**
     * 是否应该再次询问用户权限授予.
     */
    private boolean shouldAskAgain(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 34101, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no stored denial the time is 0. The elapsed difference is then the whole current
        // epoch time, so the interval test passes for any realistic interval.
        long lastTime = getLastDeniedTime(permission);
        int intervalHours = getPopIntervalHours(permission);
        return isIntervalElapsed(lastTime, intervalHours, TimeUnit.HOURS);
    }

    /**
     * 获取权限请求上次拒绝时间.
     */
    private long getLastDeniedTime(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 34102, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppPreferences appPreferences = AppPreferences.getInstance();
        // A missing key reads as 0, which callers treat as never denied.
        return appPreferences.readCachedLong(buildDeniedKey(permission), 0);
    }

    /**
     * Offers to open the app's system settings page for phone state. It is used after a repeat
     * denial, when the system prompt may not appear again.
     */
    private void showPhoneStatePermissionDialog(FragmentActivity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34110, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1)
                .setIconRes(R.drawable.icon_phone_state_permission)
                .setTitle(ResourceUtil.getInstance().getString(R.string.title_open_phone_state_permission_title))
                .setCancelText(ResourceUtil.getInstance().getString(R.string.title_open_phone_state_permission_left_str))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.title_open_phone_state_permission_right_str))
                .setCancelable(true)
                .setConfirmClickListener(v -> {
                    // Lambda bodies also go through PatchProxy, with a null target and the static
                    // flag set.
                    if (PatchProxy.proxy(new Object[]{context, v}, null, changeQuickRedirect, true, 34114, new Class[]{FragmentActivity.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionTracker.onClickPermissionCustomDialogButtonEvent(context, Manifest.permission.READ_PHONE_STATE, 0,true, true);
                    // Confirm logs the click and then opens the app details settings; cancel only
                    // logs the click.
                    PassengerOrderNavigator.openAppDetailsSettings(context);
                }).setCancelClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{context, v}, null, changeQuickRedirect, true, 34113, new Class[]{FragmentActivity.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionTracker.onClickPermissionCustomDialogButtonEvent(context, Manifest.permission.READ_PHONE_STATE, 0,false, false);
                });
        AlertDialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.show(context.getSupportFragmentManager(), "DidaMainActivity");
    }

    /** 获取权限请求时间的SP key. */
    private String buildDeniedKey(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 34104, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: the prefix plus "android.permission.READ_PHONE_STATE" gives
        // "last_time_denied_android.permission.READ_PHONE_STATE".
        return LAST_TIME_DENIED_PREFIX + permission;
    }

    /**
     * 检查间隔时间
     */
    private boolean isIntervalElapsed(long lastTime, long intervalHours, TimeUnit intervalType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lastTime,intervalHours,intervalType}, this, changeQuickRedirect, false, 34106, new Class[]{long.class,long.class,TimeUnit.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The test is strictly greater than. With a 24-hour interval, more than 86,400,000 ms must
        // have passed; a denial 10 hours ago gives 36,000,000, so the permission is not asked.
        return System.currentTimeMillis() - lastTime > intervalType.toMillis(intervalHours);
    }

    /**
     * 获取PopInterval间隔时间
     */
    private int getPopIntervalHours(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 34107, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Phone state and location each read their own hour count from the dynamic config on every
        // call. Any other permission falls back to 24 hours.
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
            return DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStatePermissionPopIntervalTime();
        }else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
            return DynamicConfigManager.getInstance().getConfig().getReadLocationIntervalTime();
        }else{
            return 24;
        }
    }

    /**
     * Stores the current time as the denial time for whichever permission is passed in. Only
     * location also sends a GPS-status event with a gps value of 3.
     */
    private void recordLocationDenied(String permission, FragmentActivity context) {
        if (PatchProxy.proxy(new Object[]{permission,context}, this, changeQuickRedirect, false, 34103, new Class[]{String.class,FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.cacheLong(buildDeniedKey(permission), System.currentTimeMillis());

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            Map<String, Object> logParam = new HashMap<>();
            logParam.put("gps", 3);
            logParam.put("message", "用户拒绝ACCESS_FINE_LOCATION权限");
            AdReporter.onEvent(context, "ckd_gps_status", logParam);
        }
    }

    // click_type：1 授权成功，2 拒绝授权
    private void reportClick(int type, FragmentActivity context) {
        if (PatchProxy.proxy(new Object[]{type,context}, this, changeQuickRedirect, false, 34105, new Class[]{int.class,FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // One event per callback, with click_type as its only parameter.
        Map<String, Object> logParam = new HashMap<>();
        logParam.put("click_type", type);
        AdReporter.onEvent(context, "qckd_passenger_home_location_authorization_pop_click", logParam);
    }

    /**
     * The flags only select which grant events to log. The phone-state check inside is made
     * against the current grant state, so anti-fraud setup starts whenever phone state is granted,
     * even if this round did not ask for it.
     */
    private void handlePermissionResult(boolean hasRequestPhoneState, boolean hasRequestLocationState ,FragmentActivity context) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasRequestPhoneState ? (byte) 1 : (byte) 0),new Byte(hasRequestLocationState ? (byte) 1 : (byte) 0),context}, this, changeQuickRedirect, false, 34108, new Class[]{boolean.class,boolean.class,FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hasAllPermissions(PermissionTask.phoneStatePermissions, context)) {
            AntiFraudHelper.initAntiFraud(context);
        }
        ((HomeActionHandler) context).dismissDialogs();
        // Runs after dismissDialogs on the HomeActionHandler cast, so that cast must succeed
        // before any grant event is logged.
        reportGrantSuccess(hasRequestPhoneState, hasRequestLocationState,context);
    }

    /**
     * 检查是否所有权限已授予
     */
    private boolean hasAllPermissions(String[] perms, FragmentActivity context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{perms,context}, this, changeQuickRedirect, false, 34111, new Class[]{String[].class,FragmentActivity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An empty array skips the loop and yields true. The first entry that is not granted ends
        // the check with false.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Casts context to BaseActivity and passes false as the last argument. The outcome reaches
     * this class only through the callback.
     */
    private void showPermissionRequest(String[] permission, String title, final BaseActivity.PermissionCallback callback, FragmentActivity context) {
        if (PatchProxy.proxy(new Object[]{permission,title,callback,context}, this, changeQuickRedirect, false, 34112, new Class[]{String[].class,String.class,BaseActivity.PermissionCallback.class,FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        ((BaseActivity) context).requestPermissionsWithDialog(permission, title, callback, false);

    }}
