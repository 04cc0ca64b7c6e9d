/*
 * Drives a ride-safety escort panel hosted in a Thresh activity. It works out a protection state
 * code from the network, the location permission, a saved track switch and any pending
 * route-exception push, and sends that code to a ProtectController. checkNetworkAndProtect and
 * startProtect each choose between a network prompt, a location-permission flow and the
 * safety-info dialog; most escort steps run only when forType is 1. Prompt and handling state that
 * must outlive this object is kept in UserPrefs under keys built from rideId and forType. Pair
 * registerReceivers with unregisterReceivers so that connectivity broadcasts and
 * PushRouteOffsetEvent posts re-evaluate state and can raise the route-exception dialog.
 */
package com.belralor.booking.me.controller;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.imservice.logic.business.location.LocationModule;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.SafeInfoDialogForThresh;
import com.belralor.booking.dialog.SecurityPkgContactDialog;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushRouteOffsetEvent;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.PermissionDelegate;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.ResourceUtil;

import im.bridge2.IMServiceUtil;

import io.manbang.frontend.thresh.containers.ThreshActivity;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also answers the safety-info dialog's isRecording, getRecordTime and isProtected queries, so the
 * dialog can read recording and protection status back from this controller.
 */
public class SecureModuleControllerForThresh
        implements SafeInfoDialogForThresh.RecordListener, SafeInfoDialogForThresh.OrderProtectListener {
    /**
     * Both permissions are requested together, and the rationale check walks both.
     * hasLocationPermission, however, tests only ACCESS_FINE_LOCATION.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * State codes are stored in stateType and passed to ProtectController.onUpdateState and to
     * SafeInfoDialogForThresh.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PROTECTING = 1;
    public static final int STATE_NO_PERMISSION = 2;
    public static final int STATE_ESCORT = 3;
    public static final int STATE_CONTACT_ALERT = 4;
    public static final int STATE_RECORDING = 5;
    public static final int STATE_ENDED = 6;
    public static final int STATE_NO_NETWORK = 7;
    /**
     * Has the same value as STATE_NO_PERMISSION, so a receiver sees 2 for either name.
     */
    public static final int STATE_LOCATION_OFF = 2;
    /**
     * Fragment tag used by showLocationPermissionDialog to find a permission dialog that is
     * already attached, so a second one is not added.
     */
    public static final String LOCATION_DIALOG_TAG = "SecureModuleLocationDialog";

    public static final String TAG = "SecureModuleController";
    /**
     * Branches in this class treat 1 as the escort flow and 2 as reporting location without an
     * order id. They map 0, 1 and 2 to userType 1, 2 and 3 for tracking, and to separate
     * RecordManager lookup pairs.
     */
    public int forType;
    /**
     * rideId is the order id used in every request, pref key and tracking event; rideIds is only
     * handed on to the safety-info dialog.
     */
    public String rideId, rideIds;
    public int businessStatus;
    public Context context;
    public int sourceType = 0;
    /**
     * Holds the last computed state. showSafeInfoDialog reads it, so the dialog opens with
     * whatever state the most recent update produced.
     */
    public int stateType = STATE_CONTACT_ALERT;

    public ProtectController protectController;
    public RecordProvider recordProvider;
    public OrderProvider orderProvider;
    public String rideEntityId;
    public RideEntity rideEntity;

    public NetworkReceiver networkReceiver;
    /**
     * Starts at -1. A successful escort post sets it to 1, and requestEscort sends nothing while
     * it is 1 or 2.
     */
    public int escortStatus = -1;

    /**
     * When set, it replaces the RecordManager lookup in isRecording and getRecordTime.
     */
    public interface RecordProvider {
        boolean isRecording();

        long getRecordTime();
    }

    /**
     * Source for isProtected; without one, isProtected returns false.
     */
    public interface OrderProvider {
        boolean isProtected();
    }

    /**
     * The controller is always wrapped, so protectController is never null after construction.
     * With a null controller, each wrapped call hits a NullPointerException that the wrapper
     * catches, and isOrderInProgress then reports false. recordProvider stays null here, so
     * recording queries go to RecordManager.
     */
    public SecureModuleControllerForThresh(Context context, int forType, String rideId,
                                           String rideIds, int businessStatus, ProtectController controller) {
        this.context = context;
        this.forType = forType;
        this.rideId = rideId;
        this.rideIds = rideIds;
        this.businessStatus = businessStatus;
        this.protectController = new ProtectControllerWrapper(controller);
    }


    /**
     * Same as the other constructor, but the given RecordProvider answers the recording queries
     * instead of RecordManager.
     */
    public SecureModuleControllerForThresh(Context context, int forType, String rideId,
                                           String rideIds, int businessStatus, ProtectController controller, RecordProvider recordProvider) {
        this.context = context;
        this.forType = forType;
        this.rideId = rideId;
        this.rideIds = rideIds;
        this.businessStatus = businessStatus;
        this.protectController = new ProtectControllerWrapper(controller);
        this.recordProvider = recordProvider;
    }

    /**
     * Static, so it is shared by every instance. The route-exception dialog is therefore
     * suppressed process-wide while one is showing.
     */
    public static AlertDialog currentDialog;

    /**
     * Escort teardown, for forType 1 only: location reporting is stopped and the report order id
     * cleared.
     */
    public void resetEscortState() {
        if (forType != 1) {
            return;
        }
        IMServiceUtil.INSTANCE.stopLocation(true);
        IMServiceUtil.INSTANCE.setReportOrder("");
    }

    /**
     * Cancels the ride notification posted under tag rideId with id R.string.app_name, the same
     * pair that cancelNotification uses.
     */
    public static void cancelRideNotification(String rideId, Context context) {
        if (context == null) {
            return;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(rideId, R.string.app_name);
    }

    /**
     * Entry point for opening the safety center. Every forType other than 1 skips the network and
     * permission checks and opens the dialog directly.
     */
    public void checkNetworkAndProtect() {
        if (forType != 1) {
            showSafeInfoDialog();
            return;
        }
        // 有网络时先检查定位权限；无网络时同一行程只提示一次开启网络，之后直接弹安全中心。
        if (!isActivityAlive()) {
            return;
        }
        // For example, rideId "R100" with forType 1 gives "R100#1"; this is the per-ride value
        // compared against the remembered prompt tags.
        String routeTag = buildRouteKey();
        if (NetUtil.isNetworkConnected(context)) {
            // The permission prompt is chosen only while the permission is missing and this route
            // has not yet been prompted. ensureLocationPermission writes the tag once its dialog
            // is shown, so a second tap for R100#1 falls through to the safety-info dialog.
            if (!hasLocationPermission(context) && !TextUtils.equals(UserPrefs.getInstance().getString2(
                    "push_v2_route_exception_permission_route_tag", ""), routeTag)) {
                ensureLocationPermission();
            } else {
                showSafeInfoDialog();
            }
            return;
        }
        // Offline path: the tag is saved right after showing the network dialog. Only the first
        // offline tap for a route gets the network prompt; later taps open the safety center.
        String lastNetworkRouteTag = UserPrefs.getInstance().getString2("push_v2_route_exception_network_state_route_tag", "");
        if (!TextUtils.equals(lastNetworkRouteTag, routeTag)) {
            showNetworkDialog();
            UserPrefs.getInstance().cacheString("push_v2_route_exception_network_state_route_tag", routeTag);
        } else {
            showSafeInfoDialog();
        }
    }

    /**
     * The connectivity receiver is registered for every forType, but only forType 1 subscribes to
     * EventBus; unregisterReceivers mirrors this split.
     */
    public void registerReceivers() {
        if (context != null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }

        if (forType != 1) {
            return;
        }
        EventBusHelper.register(this);
    }

    /**
     * Exceptions from unregisterReceiver are swallowed. For example, the IllegalArgumentException
     * raised when registerReceivers never ran, or the receiver is already unregistered, does not
     * escape.
     */
    public void unregisterReceivers() {
        if (context != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
        }

        if (forType != 1) {
            return;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Inner (non-static) class, so it can read forType and call the enclosing state methods on
     * each connectivity change.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        public NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the escort flow (forType 1) uses the full update; other types get the three-way
            // refresh.
            if (forType != 1) {
                refreshProtectState();
                return;
            }
            updateProtectState();
        }
    }

    /**
     * Recomputes state only while the host reports the order in progress; otherwise nothing
     * changes and no update is sent. The first matching condition wins, in this order: handled
     * route exception, no network, no permission, track switch off, then normal escort.
     */
    public final void updateProtectState() {
        if (protectController != null && protectController.isOrderInProgress(rideId)) {
            String lastHandleTroubleRouteTag = UserPrefs.getInstance().getString2("push_v2_route_exception_item_click_handle_trouble", "");
            // A missing preference counts as the track switch being on.
            boolean isOpenTrack = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true);
            // STATE_RECORDING needs both a stored route exception for this ride and forType, and a
            // handled-trouble tag equal to this route key. handleDialogAction writes that tag when
            // the call button (type 1) is pressed.
            if (hasPendingRouteException() && TextUtils.equals(buildRouteKey(), lastHandleTroubleRouteTag)) {
                stateType = STATE_RECORDING;
                IMServiceUtil.INSTANCE.startLocationReport(LocationModule.ReportMode.ESCORT);
                // forType 2 reports location without binding it to an order id; other types bind
                // rideId.
                if (forType == 2) {
                    IMServiceUtil.INSTANCE.setReportOrder("");
                } else {
                    IMServiceUtil.INSTANCE.setReportOrder(rideId);
                }
            } else if (!NetUtil.isNetworkConnected(context)) {
                // In the no-network, no-permission and switch-off states, the report order is
                // cleared but location reporting is not stopped here.
                stateType = STATE_NO_NETWORK;
                IMServiceUtil.INSTANCE.setReportOrder("");
            } else if (!hasLocationPermission(context)) {
                stateType = STATE_NO_PERMISSION;
                IMServiceUtil.INSTANCE.setReportOrder("");
            } else if (!isOpenTrack) {
                stateType = STATE_ESCORT;
                IMServiceUtil.INSTANCE.setReportOrder("");
            } else {
                IMServiceUtil.INSTANCE.startLocationReport(LocationModule.ReportMode.ESCORT);
                if (forType == 2) {
                    IMServiceUtil.INSTANCE.setReportOrder("");
                } else {
                    IMServiceUtil.INSTANCE.setReportOrder(rideId);
                }
                // Normal case: reporting is started in escort mode before the state is set to
                // STATE_CONTACT_ALERT.
                stateType = STATE_CONTACT_ALERT;
            }
            if (protectController != null) {
                protectController.onUpdateState(forType, stateType, rideId);
            }
        }
    }

    /**
     * Non-escort types only refresh their state. For forType 1, escort starts at once if the
     * permission is held, and otherwise goes through the request flow.
     */
    public void startProtect(int type) {
        if (forType != 1) {
            refreshProtectState();
            return;
        }
        // 按定位权限状态决定直接开启护航还是先申请定位权限。
        if (hasLocationPermission(context)) {
            startEscortProtect(type);
        } else {
            requestLocationAndStart(type);
        }
        // Runs whatever the permission outcome; it returns early unless a stored route exception
        // matches this ride and forType.
        showRouteExceptionDialog();
    }

    // ---- Escort Protect Methods ----

    public final void refreshProtectState() {
        // Simpler three-way state for non-escort types. It ignores order progress, route
        // exceptions and the track switch, and always notifies the controller.
        if (!NetUtil.isNetworkConnected(context)) {
            stateType = STATE_NO_NETWORK;
        } else if (!hasLocationPermission(context)) {
            stateType = STATE_NO_PERMISSION;
        } else {
            stateType = STATE_CONTACT_ALERT;
        }
        if (protectController != null) {
            protectController.onUpdateState(forType, stateType, rideId);
        }
    }

    /**
     * Network availability here is checked with NetworkUtils, while the state methods use NetUtil.
     * Without a network, the prompt is shown, updateProtectState records the no-network state, and
     * onStartProtect is not called.
     */
    public final void startEscortProtect(int type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkDialog();
            updateProtectState();
            return;
        }

        // Order matters: reporting is started first, the escort request follows, and then
        // updateProtectState recomputes the state, which may clear the report order again if the
        // track switch is off.
        applyReportMode();
        requestEscort(type);
        updateProtectState();

        if (protectController != null) {
            protectController.onStartProtect();
        }
    }

    /**
     * Starts escort-mode location reporting and binds rideId as the report order, except for
     * forType 2, which reports with an empty order.
     */
    public final void applyReportMode() {
        IMServiceUtil.INSTANCE.startLocationReport(LocationModule.ReportMode.ESCORT);
        if (forType == 2) {
            IMServiceUtil.INSTANCE.setReportOrder("");
        } else {
            IMServiceUtil.INSTANCE.setReportOrder(rideId);
        }
    }

    /**
     * Casts context to ThreshActivity to reach its fragment manager. The confirm button opens the
     * system settings screen, not a network-specific panel.
     */
    public final void showNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("开启护航模式，需要开启网络");
        builder.setMessage("护航模式下，平台将记录实时轨迹以保证双方安全");
        builder.setCancelText("暂不开启");
        builder.setConfirmText("立即开启");
        builder.setStyle(10);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        builder.create().show(((ThreshActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Posts the escort request only when the track switch is on and the fine-location permission
     * is held. business_type is 2 for forType 0 and 1 for every other forType; escort_type is
     * always "1".
     */
    public final void requestEscort(int type) {
        if (UserPrefs.getInstance().getBoolean2("location_protect_is_open", true) &&
                hasLocationPermission(context)) {
            // After a successful post sets escortStatus to 1, later calls (including the one from
            // markProtectEnded) send nothing.
            if (escortStatus != 1 && escortStatus != 2) {
                Map<String, String> params = new HashMap<>();
                params.put("user_cid", UserManager.getCid());
                params.put("business_id", rideId);
                params.put("business_type", String.valueOf(forType == 0 ? 2 : 1));
                params.put("escort_type", "1");
                ChannelHelper.getInstance().postAsync("base/user/escort", params, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        // Only a successful response changes escortStatus. Network errors and
                        // failures leave it as it was, so a later call posts again.
                        if (response.isSuccess()) {
                            escortStatus = 1;
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                    }
                });
            }
        }
    }

    /**
     * Ends escort for forType 1. The controller is told the state is ENDED before location
     * reporting is stopped and the report order cleared.
     */
    public void markProtectEnded() {
        if (forType != 1) return;
        stateType = STATE_ENDED;
        if (protectController != null) {
            protectController.onUpdateState(forType, stateType, rideId);
        }
        resetEscortState();
        requestEscort(0);
    }

    // ---- EventBus ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushRouteOffsetEvent event) {
        // Runs on the main thread, and only for forType 1 since only that type registers with
        // EventBus. A route-offset push raises the exception dialog while the activity is alive
        // and the order is in progress.
        if (event == null || !isActivityAlive()) {
            return;
        }
        if (protectController != null && protectController.isOrderInProgress(rideId)) {
            showRouteExceptionDialog();
        }
    }

    // ---- Dialog ----

    public final void showSafeInfoDialog() {
        // The dialog gets the current stateType and sourceType as it stands at this moment, so set
        // them before calling.
        SafeInfoDialogForThresh dialog = SafeInfoDialogForThresh.newInstance(forType, stateType,
                rideId, businessStatus, rideIds, sourceType);
        dialog.setController(protectController);
        // Registers this controller as both record and order listener, so the dialog's recording
        // and protection queries come back to isRecording, getRecordTime and isProtected.
        dialog.setRecordListener(this);
        dialog.setOrderListener(this);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
    }

    /**
     * Instance variant of cancelRideNotification; it requires a live activity rather than just a
     * non-null context.
     */
    public final void cancelNotification() {
        if (!isActivityAlive()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(rideId, R.string.app_name);
    }

    // ---- Location Permission ----

    /**
     * 是否已发起过定位权限申请，用于判断权限是否被永久拒绝。
     */
    public boolean permissionRequested;

    /**
     * 当前是否正在走按钮触发的定位权限申请，避免重复触发系统弹窗。
     */
    public boolean permissionInFlight;

    /**
     * Joins rideId and forType with "#", for example "R100#2". A null rideId becomes "null#2".
     */
    public final String buildRouteKey() {
        return rideId + "#" + forType;
    }

    /**
     * Shows the settings-redirect permission dialog at most once per route key. The tag is cached
     * only when the dialog was actually shown, so a failed attempt (activity gone or dialog
     * already attached) can be retried.
     */
    public final void ensureLocationPermission() {
        if (hasLocationPermission(context)) {
            return;
        }
        String routeTag = buildRouteKey();
        String lastPermissionRouteTag = UserPrefs.getInstance().getString2("push_v2_route_exception_permission_route_tag", "");
        if (TextUtils.equals(lastPermissionRouteTag, routeTag)) {
            return;
        }
        if (showLocationPermissionDialog()) {
            UserPrefs.getInstance().cacheString("push_v2_route_exception_permission_route_tag", routeTag);
        }
    }

    /**
     * Returns true only when a new dialog was attached. A dead activity, a non-Thresh context or
     * an existing dialog under LOCATION_DIALOG_TAG all return false.
     */
    public final boolean showLocationPermissionDialog() {
        if (!isActivityAlive() || !(context instanceof ThreshActivity)) {
            return false;
        }
        ThreshActivity activity = (ThreshActivity) context;
        Fragment existingFragment = activity.getSupportFragmentManager().findFragmentByTag(LOCATION_DIALOG_TAG);
        if (existingFragment != null) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("开启安全护航，请先开启定位权限");
        builder.setMessage("实时定位有助于识别行程偏航和长时间驻留等行程异常情况，建议开启此权限。");
        builder.setConfirmText("去开启");
        builder.setCancelText("再想想");
        // One-element array so the anonymous listeners can write to it. It stays 3 when the dialog
        // closes without a button press, is 1 after confirm and 2 after cancel, and is reported on
        // dismiss.
        int[] clickType = new int[]{3};
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType[0] = 1;
                openAppSettings(context);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType[0] = 2;
            }
        });
        builder.setDismissListener(new AlertDialog.DismissListener() {
            @Override
            public void onDismiss(AlertDialog dialog) {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", rideId);
                params.put("click_type", clickType[0]);
                AdTrackUtil.onEvent(context, "qckd_passenger_radar_sfc_location_authorization_pop_click", params);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show(activity.getSupportFragmentManager(), LOCATION_DIALOG_TAG);
        return true;
    }

    /**
     * Needs a DidaThreshActivity context, since the request goes through its
     * baseRequestPermissions; with any other context it returns without effect. Granted permission
     * leads straight into startEscortProtect.
     */
    public final void requestLocationAndStart(int type) {
        DidaThreshActivity baseActivity = getDidaActivity();
        if (baseActivity == null) {
            return;
        }
        if (hasLocationPermission(context)) {
            startEscortProtect(type);
            return;
        }
        // Guards against a second system permission request while one is still pending.
        if (permissionInFlight) {
            return;
        }
        // Once the permission is judged permanently denied, the system dialog no longer appears,
        // so the user is sent to the settings-redirect dialog and the state is refreshed.
        if (isPermissionDeniedPermanently(baseActivity)) {
            ensureLocationPermission();
            updateProtectState();
            return;
        }
        // Both flags are set before the request starts. permissionRequested is never reset, so
        // later checks can tell a permanent denial from a first launch.
        permissionInFlight = true;
        permissionRequested = true;
        PermissionEventUtils.onNoPermissionEvent(context, Manifest.permission.ACCESS_FINE_LOCATION,
                0, false, true, rideEntityId);
        baseActivity.baseRequestPermissions(LOCATION_PERMISSIONS, "开启护航模式，需要获取位置权限",
                new PermissionDelegate.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        permissionInFlight = false;
                        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(context,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                1,
                                false, false, rideEntityId);
                        startEscortProtect(type);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean isNeverAsk) {
                        // Clears the in-flight flag first so a later tap can request again. The
                        // settings prompt is shown only when this denial makes the permission
                        // permanently denied.
                        permissionInFlight = false;
                        DidaThreshActivity activity = getDidaActivity();
                        if (activity != null && isPermissionDeniedPermanently(activity)) {
                            ensureLocationPermission();
                        }
                        updateProtectState();
                    }
                }, false);
    }

    /**
     * Rationale is also false before any request has been made, so permissionRequested is required
     * to avoid treating a first launch as permanent denial.
     */
    public final boolean isPermissionDeniedPermanently(DidaThreshActivity baseActivity) {
        return permissionRequested && !hasLocationPermission(context)
                && !shouldShowPermissionRationale(baseActivity);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the app-details settings screen from a non-activity
     * context too.
     */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * True if the system would show a rationale for either location permission.
     */
    public final boolean shouldShowPermissionRationale(DidaThreshActivity baseActivity) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for any context that is not a DidaThreshActivity, which turns off the in-app
     * permission request flow.
     */
    public final DidaThreshActivity getDidaActivity() {
        return context instanceof DidaThreshActivity ? (DidaThreshActivity) context : null;
    }

    // ---- Route Exception ----

    public final void showRouteExceptionDialog() {
        // Only one route-exception dialog shows at a time, through the static currentDialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        // Reads the dialog's own route id key, not the one hasPendingRouteException uses. Both
        // button handlers clear this key, so a handled push does not raise the dialog again.
        String routeId = UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", "");
        int carType = UserPrefs.getInstance().getInt2("push_v2_route_exception_car_type", -1);
        int userType = UserPrefs.getInstance().getInt2("push_v2_route_exception_user_type", -1);
        // For example, car type 2 with user type 1 gives 1, so the dialog is shown only for
        // forType 1. An empty or different route id returns.
        if (!isRouteIdMatch(routeId) || computeUserType(carType, userType) != forType) {
            return;
        }
        int leftBtnType = UserPrefs.getInstance().getInt2("push_v2_route_exception_left_btn_type", -1);
        int rightBtnType = UserPrefs.getInstance().getInt2("push_v2_route_exception_right_btn_type", -1);
        String title = UserPrefs.getInstance().getString2("push_v2_route_exception_title", "");
        String content = UserPrefs.getInstance().getString2("push_v2_route_exception_content", "");
        int itemType = UserPrefs.getInstance().getInt2("push_v2_route_exception_item_type", -1);
        String lastHandleTip = UserPrefs.getInstance().getString2("push_v2_route_exception_item_click_handle_tip", "");
        // For example, route "R100", car type 2, user type 1, left button 4 and right button 1
        // give "R100#1#4#1". If that key was already handled, the dialog is skipped.
        String tip = buildRouteExceptionKey(routeId, carType, userType, leftBtnType, rightBtnType);
        if (TextUtils.equals(lastHandleTip, tip)) {
            return;
        }
        String leftBtnCaption = UserPrefs.getInstance().getString2(
                "push_v2_route_exception_left_btn_caption", "");
        String rightBtnCaption = UserPrefs.getInstance().getString2(
                "push_v2_route_exception_right_btn_caption", "");

        Map<String, Object> exposureParams = new HashMap<>();
        exposureParams.put("type", itemType);
        exposureParams.put("order_id", rideId);
        int userTypeValue;
        // Maps forType 0, 1 and 2 to tracking userType 1, 2 and 3, and any other value to 0. This
        // value goes into the exposure and click events.
        switch (forType) {
            case 0:
                userTypeValue = 1;
                break;
            case 1:
                userTypeValue = 2;
                break;
            case 2:
                userTypeValue = 3;
                break;
            default:
                userTypeValue = 0;
        }
        exposureParams.put("userType", userTypeValue);
        AdTrackUtil.onEvent(this.context, "ckd_service_protectAbnormal", exposureParams);

        // Dismisses any previous instance that is not showing before a new one is built.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        currentDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title);
        // The pushed content is rendered as HTML.
        builder.setMessage(Html.fromHtml(content));
        if (rightBtnType == 1) {// 1 - 呼叫
            builder.setStyle(11);
        } else {
            builder.setStyle(5);
        }
        builder.setCancelText(leftBtnCaption);
        builder.setConfirmText(rightBtnCaption);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handled key is saved and the dialog route id cleared before anything else.
                // This holds even if the activity has died, so the same push is not shown again.
                UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_tip", buildRouteExceptionKey(routeId, carType, userType, leftBtnType, rightBtnType));
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                // Call-type buttons also log the police-call event and post a problem report.
                if (rightBtnType == 1) {
                    reportCallPolice();
                    reportProblem();
                }

                if (!isActivityAlive()) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("type", itemType);
                params.put("order_id", rideId);
                params.put("userType", userTypeValue);
                params.put("ButtonType", rightBtnType);
                AdTrackUtil.onEvent(context, "ckd_service_protectAbnormal_click_rightButton",
                        params);

                // Runs the button action and then recomputes state. For button 1, the
                // handled-trouble tag just written makes updateProtectState choose STATE_RECORDING
                // while the exception is pending.
                handleDialogAction(rightBtnType);
                updateProtectState();
                currentDialog = null;
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_tip", buildRouteExceptionKey(routeId, carType, userType, leftBtnType, rightBtnType));
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                // Shows the offset tip before the alive check, so it appears even when the
                // activity is gone.
                showOffsetTips();
                if (!isActivityAlive()) {
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("type", itemType);
                params.put("order_id", rideId);
                params.put("userType", userTypeValue);
                params.put("ButtonType", leftBtnType);
                AdTrackUtil.onEvent(context, "ckd_service_protectAbnormal_click_leftButton",
                        params);

                // Clears the pending route id and the handled-trouble tag, so the next update no
                // longer sees an exception.
                clearRouteExceptionState();
                // Set ahead of the update; updateProtectState overwrites it when the order is in
                // progress and leaves it as set otherwise.
                stateType = STATE_CONTACT_ALERT;
                updateProtectState();
                noop(leftBtnType);
                currentDialog = null;
            }
        });

        currentDialog.setBuilder(builder);
        currentDialog.setCancelable(false);
        // Shown with an empty fragment tag on the ThreshActivity's fragment manager.
        currentDialog.show(((ThreshActivity) this.context).getSupportFragmentManager(), "");
    }

    public final void noop(int type) {
    }

    /**
     * Dispatches on the right button type pushed with the exception: 1 records the handled route
     * and calls police, 2 emergency recording, 3 share, 4 need help, 5 emergency contacts, 6 opens
     * the pushed web URL. Any other value does nothing.
     */
    public final void handleDialogAction(int rightBtnType) {
        switch (rightBtnType) {
            case 1:
                UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_trouble", buildRouteKey());
                if (protectController != null) {
                    protectController.onPoliceCall();
                }
                break;
            case 2:
                if (protectController != null) {
                    protectController.onEmergencyRecord();
                }
                break;
            case 3:
                if (protectController != null) {
                    protectController.onShare();
                }
                break;
            case 4:
                if (protectController != null) {
                    protectController.onNeedHelp();
                }
                break;
            case 5:
                // The business-entrance flag is true only for forType 2, which selects the
                // add-contact prompt when no contacts exist.
                showEmergencyContacts((ThreshActivity) context, null, forType == 2);
                break;
            case 6:
                String url = UserPrefs.getInstance().getString2("push_v2_route_exception_web_url", "");
                // Skipped when no web URL was pushed.
                if (!TextUtils.isEmpty(url) && context != null) {
                    WebviewActivity.startFromActivity((ThreshActivity) context, url, "", false, false, true);
                }
                break;
        }
    }

    /**
     * Tracks the police-call click. The status is the ride's passenger status as an Integer, or
     * the string "0" when no ride entity has been set.
     */
    public final void reportCallPolice() {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideId);
        Object status = "0";
        if (rideEntity != null) {
            status = Integer.valueOf(rideEntity.getPassenger_status());
        }
        params.put("status", status);
        params.put("type", 0);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_callPolice_pageRide", params);
    }

    /**
     * Reports the problem for this ride, using the same business_type mapping as requestEscort.
     * Any response shows the offset tip, and a network error shows the network error message.
     */
    public final void reportProblem() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("business_id", rideId);
        params.put("business_type", String.valueOf(forType == 0 ? 2 : 1));

        ChannelHelper.getInstance().postAsync("base/user/problem", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                JsResultCallback.showToastText(ResourceUtil.getInstance().getStringById(R.string.p_detail_route_offset_tips));
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                JsResultCallback.showToastResource(R.string.net_error_message);
            }

            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }
        });
    }

    public final void showOffsetTips() {
        JsResultCallback.showToastText(ResourceUtil.getInstance().getStringById(R.string.p_detail_route_offset_tips));
    }

    /**
     * True only for a non-null Activity context that is neither destroyed nor finishing; a plain
     * Context counts as dead.
     */
    public final boolean isActivityAlive() {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        return !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
    }

    /**
     * Pending means the stored exception route id equals rideId and the pushed types map to this
     * forType. This key is cleared only by clearRouteExceptionState.
     */
    public final boolean hasPendingRouteException() {
        String lastRouteId = UserPrefs.getInstance().getString2("push_v2_route_exception_route_id", "");
        int pushType = UserPrefs.getInstance().getInt2("push_v2_route_exception_car_type", -1);
        int pushUserType = UserPrefs.getInstance().getInt2("push_v2_route_exception_user_type", -1);
        int userType = computeUserType(pushType, pushUserType);
        return isRouteIdMatch(lastRouteId) && userType == forType;
    }

    /**
     * An empty stored id never matches, even if rideId is empty.
     */
    public final boolean isRouteIdMatch(String routeId) {
        return !TextUtils.isEmpty(routeId) && TextUtils.equals(routeId, rideId);
    }

    /**
     * Maps the push's car type and user type to a forType value. (1,1) gives 0, (2,1) gives 1, and
     * (2, any other) gives 2; everything else gives -1, which no forType of 0, 1 or 2 equals.
     */
    public static int computeUserType(int pushType, int subType) {
        if (pushType == 1) {
            return subType == 1 ? 0 : -1;
        } else if (pushType == 2) {
            return subType == 1 ? 1 : 2;
        }
        return -1;
    }

    /**
     * Clears only the pending route id and the handled-trouble tag; the dialog route id and the
     * handled-tip key stay as they are.
     */
    public static void clearRouteExceptionState() {
        UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id", "");
        UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_trouble", "");
    }

    /**
     * Derives the type exactly as computeUserType does and returns "" when that gives -1.
     * Otherwise it joins route id, type and both button types with "#".
     */
    public static String buildRouteExceptionKey(String routeId, int pushType, int subType, int leftButton, int rightButton) {
        int type = -1;
        if (pushType == 1) {
            if (subType == 1) {
                type = 0;
            }
        } else if (pushType == 2) {
            type = 2;
            if (subType == 1) {
                type = 1;
            }
        }
        if (type <= -1) {
            return "";
        }
        return new StringBuilder(routeId)
                .append("#").append(type)
                .append("#").append(leftButton)
                .append("#").append(rightButton)
                .toString();
    }

    // ---- ProtectController Wrapper ----

    /**
     * 包装 ProtectController，隔离外部回调异常。
     */
    public class ProtectControllerWrapper implements ProtectController {
        /**
         * Host controller that every call is forwarded to inside a try block, so its exceptions
         * never reach this controller's flows.
         */
        public ProtectController delegate;

        public ProtectControllerWrapper(ProtectController controller) {
            delegate = controller;
        }

        /**
         * An exception is treated as not in progress, which makes updateProtectState and the
         * route-offset handler do nothing.
         */
        @Override
        public boolean isOrderInProgress(String orderId) {
            try {
                return delegate.isOrderInProgress(orderId);
            } catch (Exception ignored) {
                return false;
            }
        }

        @Override
        public void onStartProtect() {
            try {
                delegate.onStartProtect();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onUpdateState(int type, int status, String orderId) {
            try {
                delegate.onUpdateState(type, status, orderId);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onStartSecurityCenter() {
            try {
                delegate.onStartSecurityCenter();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onPoliceCall() {
            try {
                delegate.onPoliceCall();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onEmergencyRecord() {
            try {
                delegate.onEmergencyRecord();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onNeedHelp() {
            try {
                delegate.onNeedHelp();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onShare() {
            try {
                delegate.onShare();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onInsuranceCall() {
            try {
                delegate.onInsuranceCall();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onDetourNoticeClick(int action) {
            try {
                delegate.onDetourNoticeClick(action);
            } catch (Exception ignored) {
            }
        }
    }

    // ---- Listener Interfaces ----

    public interface ProtectController {
        /**
         * Checked by updateProtectState and the route-offset handler before they change state or
         * show the exception dialog.
         */
        boolean isOrderInProgress(String orderId);

        void onStartProtect();

        /**
         * Receives forType, one of the STATE_ codes and rideId after every state computation.
         */
        void onUpdateState(int type, int status, String orderId);

        void onStartSecurityCenter();

        void onPoliceCall();

        void onEmergencyRecord();

        void onNeedHelp();

        void onShare();

        void onInsuranceCall();

        void onDetourNoticeClick(int action);
    }

    /**
     * Takes effect on the next showSafeInfoDialog, which passes it to the dialog.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setOrderProvider(OrderProvider orderProvider) {
        this.orderProvider = orderProvider;
    }

    /**
     * Asked by the safety-info dialog; false when no OrderProvider has been set.
     */
    @Override
    public boolean isProtected() {
        if (orderProvider != null) {
            return orderProvider.isProtected();
        }
        return false;
    }

    /**
     * The argument must be non-null since getId is called on it. The id is attached to permission
     * events, and the entity supplies the passenger status for the police-call event.
     */
    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntityId = rideEntity.getId();
        this.rideEntity = rideEntity;
    }

    /**
     * Without a RecordProvider, forType picks the RecordManager lookup pair: 0 gives (1, "2"), 1
     * gives (1, "1") and 2 gives (2, "1"), each with rideId. Any other forType returns 0.
     */
    @Override
    public long getRecordTime() {
        long recordTime = 0;
        if (recordProvider == null) {
            String orderId;
            int type;
            if (forType == 0) {
                type = 1;
                orderId = "2";
            } else if (forType == 1) {
                type = 1;
                orderId = "1";
            } else if (forType == 2) {
                type = 2;
                orderId = "1";
            } else {
                return 0L;
            }

            recordTime = RecordManager.getInstance().getRecordTime(type, orderId, rideId);
        } else {
            recordTime = recordProvider.getRecordTime();
        }
        return recordTime;
    }

    /**
     * Uses the same forType-to-lookup mapping as getRecordTime; an unknown forType returns false.
     */
    @Override
    public boolean isRecording() {
        boolean isRecord = false;
        if (recordProvider == null) {
            String orderId;
            int type;
            if (forType == 0) {
                type = 1;
                orderId = "2";
            } else if (forType == 1) {
                type = 1;
                orderId = "1";
            } else if (forType == 2) {
                type = 2;
                orderId = "1";
            } else {
                return false;
            }

            isRecord = RecordManager.getInstance().isRecord(type, orderId, rideId);
        } else {
            isRecord = recordProvider.isRecording();
        }

        return isRecord;
    }

    /**
     * A null context counts as no permission. Only fine location is checked, so coarse-only grants
     * read as missing.
     */
    public static boolean hasLocationPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- EmergencyContacts ----

    public static void showEmergencyContacts(final ThreshActivity activity, final Runnable callback,
                                             final boolean businessEntrance) {
        // Fetches the user's emergency contacts. A non-empty list opens the contact picker; an
        // empty list opens either the add-contact prompt (business entrance) or the contact guide
        // screen.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency",
                params, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
                    @Override
                    public void onResponse(GetEmergencyContactEnty enty) {
                        // Returns without opening anything or running the callback when there is
                        // no activity or no response body.
                        if (activity == null) {
                            return;
                        }

                        if (enty == null) {
                            return;
                        }

                        final List<GetEmergencyContactData> emergency_contact = enty.getContact_info();
                        // A null or empty contact list falls through to the add-contact prompt or
                        // the guide screen.
                        if (enty.getContact_info() != null && enty.getContact_info().size() > 0) {
                            SecurityPkgContactDialog dialog = new SecurityPkgContactDialog();
                            dialog.updateContacts(emergency_contact);
                            dialog.show(activity.getSupportFragmentManager(), TAG);
                        } else if (businessEntrance) {
                            AlertDialog dialog2 = new AlertDialog.Builder().setIconRes(R.drawable.bg_add_security_contact)
                                    .setTitle("请添加安全联系人").setMessage("暂无安全联系人，不能使用呼叫联系人功能。建议添加安全联系人，以此保障你的出行安全。")
                                    .setConfirmText("添加安全联系人").setHide(true).setShowBottomClose(true)
                                    .setConfirmClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (activity == null) {
                                                return;
                                            }
                                            ContactDetailActivity.start(activity, false, "", "", "",
                                                    2, 0);
                                        }
                                    }).create();
                            dialog2.show(activity.getSupportFragmentManager(), TAG);
                        } else {
                            EmergencyContactGuideActivity.start(activity, true, false);
                        }

                        // Runs only from onResponse, after whichever branch above ran; the early
                        // returns skip it.
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
    }
}
