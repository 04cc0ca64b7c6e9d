/*
 * Runs the ride-safety module for one ride page: it works out a protect state, reports it to the
 * page's ProtectCallback, and opens the safety-info, permission, network and emergency-contact
 * dialogs. Route-exception data saved by push handling is read from UserPrefs, and when it matches
 * this controller's ride and role a dialog is shown. Keys written back to UserPrefs stop the same
 * exception or prompt from showing twice. start registers a connectivity receiver (and, for
 * forType 1, the event bus) that re-runs the state checks, and release must undo both. Location
 * reporting and the server escort request are driven from evaluateProtectState, requestEscort and
 * the permission callback.
 */
package com.belralor.booking.me.controller;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.imservice.logic.business.location.LocationModule;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.SafeInfoDialog;
import com.belralor.booking.dialog.SecurityPkgContactDialog;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.ResourceUtil;

import im.bridge2.IMServiceUtil;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程安全护航与安全拨号弹窗控制
 */
public class SecureModuleController implements SafeInfoDialog.RecordStatusProvider, SafeInfoDialog.ProtectStatusListener {
    public static final String TAG = "SecureModuleController";

    /**
     * Button type codes read from push data; handleButtonAction switches on them to choose the
     * page callback or screen that a dialog button opens.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_POLICE = 1;
    public static final int TYPE_EMERGENCY_RECORD = 2;
    /**
     * Same value as TYPE_EMERGENCY_RECORD, so it cannot be a separate case label next to it in
     * handleButtonAction.
     */
    public static final int TYPE_RECORD_ALIAS = 2;
    public static final int TYPE_SHARE = 3;
    public static final int TYPE_NEED_HELP = 4;
    public static final int TYPE_CONTACT_LIST = 5;
    public static final int TYPE_WEB = 6;
    public static final int TYPE_UNKNOWN = 7;

    /**
     * Many paths cast this to BaseActivity or FragmentActivity, so every dialog and permission
     * method needs an activity context; checkLifecycle guards only some of them.
     */
    private Context context;

    /**
     * forType is compared only with 0, 1 and 2. Only forType 1 gets event-bus exception pushes,
     * escort requests and the network and permission prompts.
     */
    private int forType, businessStatus;
    /**
     * Part of the per-route keys built by routeOffsetItemClickHandleTip and buildExceptionKey, so
     * setOrderId also changes which saved prompts and exceptions match.
     */
    private String rideId;
    private String rideIds;
    /**
     * Set only in the constructors and always wrapped in ExceptionSafeCallback, so it is never
     * null even when the page passes null, and the null checks on it always pass.
     */
    private ProtectCallback protectCallback;
    private OrderListener orderListener;

    /**
     * requestEscort sets this to 1 after a successful server reply and skips further requests
     * while it is 1 or 2; nothing in this class resets it.
     */
    public int escortStatus = -1;// 护航状态，-1需要请求，1 护航中
    private String permissionTag;
    private NetworkReceiver nReceiver;
    private RecordStateProvider recordListener;
    /**
     * Static, so it is shared by every controller: a new exception dialog, or onSecureModuleCheck,
     * dismisses the one left open by any instance.
     */
    private static AlertDialog currentDialog;
    private int sourceType = 0;// 0:默认 1:来源于地图
    /**
     * Starts at 4. updateProtectState, evaluateProtectState, onOrderStarted and setPowerStatus
     * overwrite it, and showSafeInfoDialog passes the current value to the dialog.
     */
    private int protectState = 4;
    private Runnable checkListener;
    private EnableChecker enableChecker;

    /**
     * Without a RecordStateProvider, getRecordTime and isRecording query RecordManager directly
     * using forType and rideId.
     */
    public SecureModuleController(Context context, int forType, String rideId, String rideIds, int businessStatus, ProtectCallback protectCallback) {
        this.context = context;
        this.forType = forType;
        this.rideId = rideId;
        this.rideIds = rideIds;
        this.businessStatus = businessStatus;
        this.protectCallback = new ExceptionSafeCallback(protectCallback);
    }

    /**
     * With rProvider set, record time and recording state come from the page instead of
     * RecordManager.
     */
    public SecureModuleController(Context context, int forType, String rideId, String rideIds, int businessStatus, ProtectCallback protectCallback, RecordStateProvider rProvider) {
        this.context = context;
        this.forType = forType;
        this.rideId = rideId;
        this.rideIds = rideIds;
        this.businessStatus = businessStatus;
        this.protectCallback = new ExceptionSafeCallback(protectCallback);
        this.recordListener = rProvider;
    }

    /**
     * 把推送中的车型和用户类型转换成 forType，无法转换时返回 -1
     */
    private static int resolveForType(int i, int userType) {
        // Example: car type 2 with user type 1 gives forType 1, and car type 2 with any other user
        // type gives 2. Car type 1 resolves only for user type 1 (to 0); every other pair gives
        // -1.
        switch (i) {
            case 1:
                return userType == 1 ? 0 : -1;
            case 2:
                return userType == 1 ? 1 : 2;
        }
        return -1;
    }

    /** The secure flag is lit once the recording permissions of the safety module are granted. */
    public static boolean isSecureEnabled(Context context) {
        return context != null && RecordManager.getInstance().isAllGranted(context);
    }

    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Only fine location is checked, so a grant of coarse location alone counts as no
        // permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 前往应用详情页
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);//包名
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 显示紧急联系人对话框
     *
     * @param activity
     * @param callback
     */
    public static void showEmergencyContactDialog(final BaseActivity activity, final Runnable callback, final boolean hideQuestion) {
        // Contacts are fetched asynchronously for the current user's cid; the dialog opens only
        // when the reply arrives.
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", map, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty getEmergencyContactEnty) {
                // These early returns also skip the callback, so callback runs only after a
                // non-null reply with a non-null activity.
                if (activity == null) {
                    return;
                }
                if (getEmergencyContactEnty == null) {
                    return;
                }
                List<GetEmergencyContactData> contacts = getEmergencyContactEnty.getContact_info();
                // A non-empty contact list opens the contact picker. An empty or missing list
                // either shows the add-contact alert (hideQuestion true) or opens the contact
                // guide screen.
                if (getEmergencyContactEnty.getContact_info() != null && getEmergencyContactEnty.getContact_info().size() > 0) {
                    SecurityPkgContactDialog dialog = new SecurityPkgContactDialog();
                    dialog.updateContacts(contacts);
                    dialog.show(activity.getSupportFragmentManager(), TAG);
                } else {
                    if (hideQuestion) {
                        new AlertDialog.Builder()
                                .setIconRes(R.drawable.bg_add_security_contact)
                                .setTitle("请添加安全联系人")
                                .setMessage("暂无安全联系人，不能使用呼叫联系人功能。建议添加安全联系人，以此保障你的出行安全。")
                                .setConfirmText("添加安全联系人")
                                .setHide(true)
                                .setShowBottomClose(true)
                                .setConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CydeZaHelp.trackViewOnClick(v);
                                        if (activity == null) {
                                            return;
                                        }
                                        // Opens the contact detail screen to add a new contact,
                                        // with empty fields and mode 2.
                                        ContactDetailActivity.start(activity, false, "", "", "", 2, 0);
                                    }
                                })
                                .create()
                                .show(activity.getSupportFragmentManager(), TAG);
                    } else {
                        EmergencyContactGuideActivity.start(activity, true, false);
                    }
                }
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Unregistering throws if the receiver was never registered (start not called), so the
     * exception is caught and ignored and the event-bus step can still run.
     */
    public void release() {
        if (context != null) {
            try {
                context.unregisterReceiver(nReceiver);
            } catch (Exception e) {

            }
        }
        // Matches registerNetworkReceiver, which registers on the event bus only for forType 1.
        if (forType != 1) {
            return;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * 行程Id和角色类型构造的key
     */
    private String routeOffsetItemClickHandleTip() {
        // Example: ride "A7" with forType 1 gives "A7#1". It tags per-route prompts and the
        // handled-police marker that evaluateProtectState compares.
        return rideId + "#" + forType;
    }

    private void routeOffsetHandle() {
        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.p_detail_route_offset_tips));
    }

    private void notifyRouteOffset() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("business_id", rideId);
        // The server business type is "2" for forType 0 and "1" for every other forType;
        // requestEscort uses the same mapping.
        params.put("business_type", String.valueOf(forType == 0 ? 2 : 1));
        ChannelHelper.getInstance().postAsync("base/user/problem", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                ToastUtil.showToastResource(R.string.net_error_message);
            }

            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Success shows the same route-offset tip that routeOffsetHandle shows for the
                // left button.
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.p_detail_route_offset_tips));
            }
        });
    }

    /**
     * Activity生命周期校验
     *
     * @return
     */
    private boolean checkLifecycle() {
        // Each check returns false, so dialogs are shown only on a live BaseActivity that is not
        // finishing or destroyed.
        if (context == null) {
            return false;
        }
        if (!(context instanceof BaseActivity)) {
            return false;
        }
        if (((BaseActivity) context).isDestroyed()) {
            return false;
        }
        if (((BaseActivity) context).isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * 是否异常
     *
     * @return
     */
    private boolean isException() {
        // Reads the exception's route id key, which only clearExceptionCache resets.
        // showEventDialog instead reads a separate _for_dialog key that any button click clears,
        // so after the confirm button the exception still counts here but no dialog shows again.
        String routeId = UserPrefs.getInstance().getString2("push_v2_route_exception_route_id", "");
        int carType = UserPrefs.getInstance().getInt2("push_v2_route_exception_car_type", -1);
        int userType = UserPrefs.getInstance().getInt2("push_v2_route_exception_user_type", -1);
        // True only when the saved exception names this ride and its car and user types resolve to
        // this controller's forType.
        return isSameRoute(routeId) && resolveForType(carType, userType) == forType;
    }

    /**
     * 是否是同一个行程id
     *
     * @param routeId 异常行程id
     * @return
     */
    private boolean isSameRoute(String routeId) {
        // An empty saved id never matches, even if rideId is also empty.
        return !TextUtils.isEmpty(routeId) && TextUtils.equals(routeId, this.rideId);
    }

    /**
     * 取消以行程Id为tag的通知
     */
    public static void cancelNotification(String rideId, Context context) {
        // The notification is cancelled by the ride-id tag plus R.string.app_name as its id, so
        // only a notification posted with that exact tag and id pair is removed.
        if (context == null) {
            return;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(rideId, R.string.app_name);
    }

    /**
     * 取消以当前行程Id为tag的通知
     */
    private void cancelRideNotification() {
        if (!checkLifecycle()) {
            return;
        }
        // Same cancellation as cancelNotification, for this controller's own ride and only while
        // the activity is alive.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(rideId, R.string.app_name);
    }

    /**
     * 行程异常弹窗展示
     */
    private void showEventDialog() {
        // Reached from the push event subscriber and from startProtect; both rely on the push
        // handling having already saved the exception fields in UserPrefs.
        if (!checkLifecycle()) {
            return;
        }
        // Uses the _for_dialog route id, which each button click clears to "", so a shown
        // exception does not open again on the next push or startProtect.
        String routeId = UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", "");
        int carType = UserPrefs.getInstance().getInt2("push_v2_route_exception_car_type", -1);
        int userType = UserPrefs.getInstance().getInt2("push_v2_route_exception_user_type", -1);
        // Example: a saved car type 2 and user type 2 resolve to 2, so only a controller with
        // forType 2 for the same ride shows the dialog.
        if (!isSameRoute(routeId) || resolveForType(carType, userType) != forType) {
            return;
        }
        int leftBtnType = UserPrefs.getInstance().getInt2("push_v2_route_exception_left_btn_type", -1);
        int rightBtnType = UserPrefs.getInstance().getInt2("push_v2_route_exception_right_btn_type", -1);
        String content = UserPrefs.getInstance().getString2("push_v2_route_exception_content", "");
        String title = UserPrefs.getInstance().getString2("push_v2_route_exception_title", "");
        int itemType = UserPrefs.getInstance().getInt2("push_v2_route_exception_item_type", -1);

        // The handled marker holds the key of the last exception a user answered; if the current
        // exception builds the same key, it was already handled and nothing is shown.
        String tip = UserPrefs.getInstance().getString2("push_v2_route_exception_item_click_handle_tip", "");
        if (TextUtils.equals(tip, buildExceptionKey(routeId, carType, userType, leftBtnType, rightBtnType))) {
            return;
        }
        String leftBtnCaption = UserPrefs.getInstance().getString2("push_v2_route_exception_left_btn_caption", "");
        String rightBtnCaption = UserPrefs.getInstance().getString2("push_v2_route_exception_right_btn_caption", "");
        Map<String, Object> map = new HashMap<>();
        map.put("type", itemType);
        map.put("order_id", rideId);
        // Tracking maps forType 0, 1 and 2 to user types 1, 2 and 3; any other forType is reported
        // as 0.
        int userTypeId = 0;
        switch (forType) {
            case 0:
                userTypeId = 1;
                break;
            case 1:
                userTypeId = 2;
                break;
            case 2:
                userTypeId = 3;
                break;
        }
        map.put("userType", userTypeId);
        // The show event is tracked before the dialog appears, so it is counted even if the later
        // show call fails.
        AdTrackUtil.onEvent(context, "ckd_service_protectAbnormal", map);// 事件上报: 异常弹窗展示

        // Only one exception dialog is kept open across all controllers, because currentDialog is
        // static.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        // The dialog is created here and only gets its builder at setBuilder below, not through
        // builder.create().
        currentDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title);
        builder.setMessage(Html.fromHtml(content));
        // Right button type 1 (TYPE_POLICE) picks dialog style 11; every other right type uses
        // style 5.
        if (rightBtnType == 1) {
            builder.setStyle(11);
        } else {
            builder.setStyle(5);
        }
        builder.setCancelText(leftBtnCaption);
        builder.setConfirmText(rightBtnCaption);
        // The click listeners are created inside this method, so the tracking user type is copied
        // to a final local for them.
        final int finalUserTypeId = userTypeId;
        // The handled key and the cleared _for_dialog id are written before the lifecycle check,
        // so the exception is marked answered even if the activity has gone.
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // 记录该异常已处理
                UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_tip", buildExceptionKey(routeId, carType, userType, leftBtnType, rightBtnType));
                // 记录弹窗已展示
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                // For the police button the problem report is posted to the server before the
                // lifecycle check, so it is sent even from a dying page.
                if (rightBtnType == 1) {
                    notifyRouteOffset();
                }
                if (!checkLifecycle()) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", itemType);
                map.put("order_id", rideId);
                map.put("userType", finalUserTypeId);
                map.put("ButtonType", rightBtnType);
                AdTrackUtil.onEvent(context, "ckd_service_protectAbnormal_click_rightButton", map);
                // For TYPE_POLICE this stores the handled-trouble tag for this ride, so the
                // evaluateProtectState call just below sees a handled exception and sets state 5
                // with escort location reporting.
                handleButtonAction(rightBtnType);

                // Re-evaluates after the button action, so the page sees the state change in the
                // same click.
                evaluateProtectState();
                currentDialog = null;
            }
        });
        // The left button also marks the exception handled, but then clears the exception cache,
        // so isException becomes false for this ride.
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // 记录该异常已处理
                UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_tip", buildExceptionKey(routeId, carType, userType, leftBtnType, rightBtnType));
                // 记录弹窗已展示
                UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");
                // The route-offset tip is shown before the lifecycle check, so it still appears
                // when the page is finishing.
                routeOffsetHandle();
                if (!checkLifecycle()) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", itemType);
                map.put("order_id", rideId);
                map.put("userType", finalUserTypeId);
                map.put("ButtonType", leftBtnType);
                AdTrackUtil.onEvent(context, "ckd_service_protectAbnormal_click_leftButton", map);

                // Clears both the exception route id and the handled-trouble tag, so
                // evaluateProtectState cannot choose state 5 after this.
                clearExceptionCache();

                // Reset first, then recomputed from network, permission and the protect switch.
                protectState = 4;
                evaluateProtectState();
                onRightAction(leftBtnType);
                currentDialog = null;
            }
        });
        // Not cancelable, so the user must press one of the two buttons, and each button clears
        // currentDialog.
        currentDialog.setBuilder(builder);
        currentDialog.setCancelable(false);
        currentDialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * 构造（行程id+转化后的用户类型+左右按钮类型）的缓存key（用于标识处理过的异常）
     *
     * @param rideId
     * @param carType
     * @param userType
     * @param leftType
     * @param rightType
     * @return
     */
    public static String buildExceptionKey(String rideId, int carType, int userType, int leftType, int rightType) {
        // Uses the same car and user type mapping as resolveForType, so a key matches only an
        // exception this controller would show.
        int typeId = -1;
        if (carType == 1) {
            if (userType == 1) {
                typeId = 0;
            }
        } else if (carType == 2) {
            if (userType == 1) {
                typeId = 1;
            } else {
                typeId = 2;
            }
        }
        // An unresolved pair returns "", so such exceptions share one empty key.
        if (typeId <= -1) {
            return "";
        }
        // Example: ride "R9", car type 2, user type 1, left 3 and right 1 give "R9#1#3#1".
        return new StringBuilder(rideId).append("#").append(typeId).append("#").append(leftType).append("#").append(rightType).toString();
    }

    /**
     * The _for_dialog id and the handled-exception key are not cleared here, so a dialog that is
     * still pending can still show.
     */
    public static void clearExceptionCache() {
        UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id", "");
        UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_trouble", "");
    }

    /**
     * 左按钮点击事件
     *
     * @param type
     */
    private void onRightAction(int type) {

    }

    /**
     * Most types go to the page through protectCallback; the contact list and web types open
     * screens from here. Unknown types do nothing.
     */
    private void handleButtonAction(int btnType) {
        switch (btnType) {
            // The handled-trouble tag written here is what evaluateProtectState compares with
            // routeOffsetItemClickHandleTip to select state 5.
            case TYPE_POLICE:
                UserPrefs.getInstance().cacheString("push_v2_route_exception_item_click_handle_trouble", routeOffsetItemClickHandleTip());
                if (protectCallback != null) {
                    protectCallback.onPoliceCall();
                }
                break;
            case TYPE_EMERGENCY_RECORD:
                if (protectCallback != null) {
                    protectCallback.onEmergencyRecord();
                }
                break;
            case TYPE_SHARE:
                if (protectCallback != null) {
                    protectCallback.onShare();
                }
                break;
            case TYPE_NEED_HELP:
                if (protectCallback != null) {
                    protectCallback.onNeedHelp();
                }
                break;
            case TYPE_CONTACT_LIST:
                // Passes hideQuestion true only for forType 2, so that role gets the add-contact
                // alert when it has no contacts and the others get the guide screen.
                showEmergencyContactDialog((BaseActivity) context, null, forType == 2);
                break;
            case TYPE_WEB:
                // The web URL comes from the same push exception data; an empty URL or a null
                // context opens nothing.
                String url = UserPrefs.getInstance().getString2("push_v2_route_exception_web_url", "");
                if (!TextUtils.isEmpty(url) && context != null) {
                    WebviewActivity.startFromActivity((BaseActivity) context, url, "", false, false, true);
                }
                break;
            default:
                break;
        }
    }


    public void setSourceType(int i) {
        sourceType = i;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setPermissionTag(String permissionTag) {
        this.permissionTag = permissionTag;
    }

    /*----------------------权限校验----------------------*/
    private void showLocationPermissionDialog() {
        // Confirm opens this app's system details page, where location can be granted; cancel only
        // tracks the click.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("开启安全护航，请先开启定位权限");
        builder.setMessage("实时定位有助于识别行程偏航和长时间驻留等行程异常情况，建议开启此权限。");
        builder.setConfirmText("去开启");
        builder.setCancelText("再想想");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                openAppSettings(context);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), TAG);
    }

    /**
     * 提示网络设置
     */
    private void showNetworkSettingsDialog() {
        // Confirm opens the general system settings screen, not a network-specific page.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("开启护航模式，需要开启网络");
        builder.setMessage("护航模式下，平台将记录实时轨迹以保证双方安全");
        builder.setCancelText("暂不开启");
        builder.setConfirmText("立即开启");
        builder.setStyle(10);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Unlike openAppSettings this uses no new-task flag, so it needs an activity
                // context.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Only forType 1 runs this. stop calls it too, so ending the ride also sets and reports state
     * 6.
     */
    public void onOrderStarted() {
        if (forType != 1) {
            return;
        }
        // State 6 is reported to the page before location reporting is stopped.
        protectState = 6;
        if (protectCallback != null) {
            protectCallback.onUpdateState(forType, protectState, rideId);
        }
        // For forType 1 this stops location and clears the report order.
        setProtectEnabled();
        // The escort request still goes out after location stops, unless the escort status is
        // already 1 or 2 or a guard fails.
        requestEscort(0);
    }

    private void requestEscort(int i) {
        // The protect switch defaults to true when it was never saved, so only an explicit false
        // disables escort.
        if (!UserPrefs.getInstance().getBoolean2("location_protect_is_open", true) ||
                !hasLocationPermission(this.context)) { // 未开启保护或没定位权限
            return;
        }
        // escortStatus stays -1 after a failed request, so the next refresh or permission grant
        // tries again.
        if (escortStatus == 1 || escortStatus == 2) { // 已开启时不做重复请求
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("business_id", rideId);
        map.put("business_type", String.valueOf(forType == 0 ? 2 : 1));
        map.put("escort_type", "1");
        // Failures and network errors are ignored, and a non-success reply leaves escortStatus
        // unchanged.
        ChannelHelper.getInstance().postAsync("base/user/escort", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
            }

            @Override
            public void onNetError(Exception e) {
            }

            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Assumes a non-null reply; success is the only case that stops later requests.
                if (baseEntity.isSuccess()) {
                    escortStatus = 1;
                }
            }
        });
    }

    /**
     * Used for every forType other than 1. It ignores exceptions and the protect switch, and
     * checks network first, then location.
     */
    private void updateProtectState() {
        if (!NetUtil.isNetworkConnected(context)) {
            protectState = 7;
        } else if (!hasLocationPermission(context)) {
            protectState = 2;
        } else {
            protectState = 4;
        }
        if (protectCallback != null) {
            protectCallback.onUpdateState(forType, protectState, rideId);
        }
    }

    /**
     * Runs only while the page says the ride is in progress; because the wrapper returns false on
     * any exception, a failing page callback also skips the update.
     */
    private void evaluateProtectState() {
        // protectCallback is never null, so the state is decided only by isOrderInProgress.
        if (protectCallback != null && protectCallback.isOrderInProgress(rideId)) {
            String tip = UserPrefs.getInstance().getString2("push_v2_route_exception_item_click_handle_trouble", "");
            boolean open = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true);
            // A handled police exception for this ride wins over every other check, so escort
            // reporting starts even when offline or without permission.
            if (isException() && TextUtils.equals(routeOffsetItemClickHandleTip(), tip)) {
                protectState = 5;
                IMServiceUtil.INSTANCE.startLocationReport(LocationModule.ReportMode.ESCORT);
                // forType 2 starts escort reporting with an empty report order; other roles report
                // against rideId.
                if (forType == 2) {
                    IMServiceUtil.INSTANCE.setReportOrder("");
                } else {
                    IMServiceUtil.INSTANCE.setReportOrder(rideId);
                }
            } else if (!NetUtil.isNetworkConnected(context)) {
                // Offline, missing permission and the protect switch turned off each set their own
                // state and clear the report order, in that order of priority.
                protectState = 7;
                IMServiceUtil.INSTANCE.setReportOrder("");
            } else if (!hasLocationPermission(context)) {
                protectState = 2;
                IMServiceUtil.INSTANCE.setReportOrder("");
            } else if (!open) {
                protectState = 3;
                IMServiceUtil.INSTANCE.setReportOrder("");
            } else {
                // All checks passed: escort reporting starts and state 4 is reported.
                IMServiceUtil.INSTANCE.startLocationReport(LocationModule.ReportMode.ESCORT);
                if (forType == 2) {
                    IMServiceUtil.INSTANCE.setReportOrder("");
                } else {
                    IMServiceUtil.INSTANCE.setReportOrder(rideId);
                }
                protectState = 4;
            }
            if (protectCallback != null) {
                protectCallback.onUpdateState(forType, protectState, rideId);
            }
        }
    }

    /*----------------------安全拨号操作----------------------*/
    public void checkProtectPrerequisites() {
        // The check listener runs first for every forType, even when the safety dialog is not
        // shown.
        if (checkListener != null) {
            checkListener.run();
        }
        // Other forTypes open the safety-info dialog with no lifecycle check.
        if (forType != 1) { // 仅 forType 为 1 时做定位/网络校验
            showSafeInfoDialog();
            return;
        }
        if (!checkLifecycle()) {
            return;
        }
        // The network and permission prompts are each shown at most once per ride and role,
        // because the route tag is saved after the prompt.
        String routeTag = routeOffsetItemClickHandleTip();
        if (!NetUtil.isNetworkConnected(context)) {
            // Example: offline on ride "A7" with forType 1 shows the network dialog and saves
            // "A7#1". The next check offline on that ride goes straight to the safety dialog.
            String networkStateRouteTag = UserPrefs.getInstance().getString2("push_v2_route_exception_network_state_route_tag", "");
            if (TextUtils.equals(networkStateRouteTag, routeTag)) {
                showSafeInfoDialog();
            } else {
                showNetworkSettingsDialog();
                UserPrefs.getInstance().cacheString("push_v2_route_exception_network_state_route_tag", routeTag);
            }
        } else {
            String permissionRouteTag = UserPrefs.getInstance().getString2("push_v2_route_exception_permission_route_tag", "");
            // The permission prompt is skipped once it was shown for this route, or when fine
            // location is already granted.
            if (TextUtils.equals(permissionRouteTag, routeTag) || hasLocationPermission(context)) {
                showSafeInfoDialog();
            } else {
                showLocationPermissionDialog();
                UserPrefs.getInstance().cacheString("push_v2_route_exception_permission_route_tag", routeTag);
            }
        }
    }

    /**
     * Each call creates a new receiver and replaces nReceiver, so release unregisters only the
     * last one.
     */
    public void registerNetworkReceiver() {
        if (context != null) {
            nReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The connectivity broadcast triggers a protect-state recompute for this controller.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(nReceiver, intentFilter);
        }
        // Only forType 1 receives route-exception pushes through onEventMainThread.
        if (forType != 1) {
            return;
        }
        EventBusHelper.register(this);
    }

    /**
     * The dialog gets the wrapped callback for controls and this controller for record state and
     * insurance status; the context must be a FragmentActivity.
     */
    private void showSafeInfoDialog() {
        SafeInfoDialog dialog = SafeInfoDialog.newInstance(forType, protectState, rideId, businessStatus, rideIds, sourceType);
        dialog.setControlListener(protectCallback);
        dialog.setRecordListener(this);
        dialog.setOrderListener(this);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
    }

    /**
     * 行程异常推送，触发弹窗进行展示确认
     *
     * @param notification
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent notification) {
        // Only push type 168 is handled, and only while the page reports the ride in progress.
        if (notification.getPushType() == 168) {
            if (protectCallback != null && protectCallback.isOrderInProgress(rideId)) {
                showEventDialog();
            }
        }
    }

    /**
     * For forType 1 this stops location (passing true) and clears the report order; other roles do
     * nothing.
     */
    public void setProtectEnabled() {
        if (forType != 1) {
            return;
        }
        IMServiceUtil.INSTANCE.stopLocation(true);
        IMServiceUtil.INSTANCE.setReportOrder("");
    }

    /**
     * forType 1 asks for location with the rationale dialog and then checks for a pending
     * exception dialog; other roles only recompute their state.
     */
    public void startProtect(final int mode) {
        if (forType != 1) {
            updateProtectState();
            return;
        }
        // The permission request is asynchronous, so showEventDialog runs before the user answers
        // it.
        requestLocationPermission(mode);
        showEventDialog();
    }

    /**
     * Recomputes and reports the protect state (pages call it on resume and on state events);
     * mode is passed on to the escort request, as in startProtect.
     */
    public void refresh(int mode) {
        // A page-supplied checker that returns false blocks refresh entirely, including the escort
        // request.
        if (enableChecker != null && !enableChecker.isEnabled()) {
            return;
        }
        if (forType != 1) {
            updateProtectState();
            return;
        }
        // State is evaluated first, then escort is requested, which itself checks the protect
        // switch and permission again.
        evaluateProtectState();
        requestEscort(mode);
    }

    /**
     * Pair with release: registers the network receiver (and, for forType 1, the event bus).
     */
    public void start() {
        registerNetworkReceiver();
    }

    /**
     * The ride is over: for forType 1 the ended state is reported and location reporting stops.
     */
    public void stop() {
        onOrderStarted();
    }

    /**
     * Sets and reports the protect state directly (1 = protecting).
     */
    public void setPowerStatus(int status) {
        protectState = status;
        if (protectCallback != null) {
            protectCallback.onUpdateState(forType, protectState, rideId);
        }
    }

    /**
     * Runs before the protection prerequisites are checked.
     */
    public void setOnCheckListener(Runnable checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * When set and returning false, refresh and handleCallPolice do nothing.
     */
    public void setEnableChecker(EnableChecker enableChecker) {
        this.enableChecker = enableChecker;
    }

    /**
     * The ride id the module reports for, once the page knows it.
     */
    public void setOrderId(String orderId) {
        // Changes the keys built from rideId, so earlier saved prompts and exceptions stop
        // matching.
        this.rideId = orderId;
    }

    /**
     * 一键报警: the page launches CallPoliceActivity for its ride through onPoliceCall.
     */
    public void handleCallPolice() {
        // Uses the same enable gate as refresh, so a disabled module does not call police.
        if (enableChecker != null && !enableChecker.isEnabled()) {
            return;
        }
        if (protectCallback != null) {
            protectCallback.onPoliceCall();
        }
    }

    /**
     * Closes the exception dialog still open from any controller before a new check shows its own.
     */
    public static void onSecureModuleCheck(Context context) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Tracks the missing-permission event, then asks BaseActivity for fine location with its own
     * rationale dialog; the context must be a BaseActivity.
     */
    private void requestLocationPermission(final int mode) {
        PermissionEventUtils.onNoPermissionEvent(context, Manifest.permission.ACCESS_FINE_LOCATION, 0, false, true, permissionTag);
        ((BaseActivity) context).requestPermissionsWithDialog(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "开启护航模式，需要获取位置权限", new BaseActivity.SimplePermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                // On denial the state is re-evaluated, which reports state 2 unless a handled
                // exception takes priority.
                super.onPermissionDenied(permissions, isFromDialog);
                evaluateProtectState();
            }

            @Override
            public void onPermissionGranted(String[] permissions) {
                super.onPermissionGranted(permissions);
                // On a grant while online, escort reporting starts, escort is requested, the state
                // is re-evaluated, and the page is told protection started.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    IMServiceUtil.INSTANCE.startLocationReport(LocationModule.ReportMode.ESCORT);
                    if (forType == 2) {
                        IMServiceUtil.INSTANCE.setReportOrder("");
                    } else {
                        IMServiceUtil.INSTANCE.setReportOrder(rideId);
                    }
                    requestEscort(mode);
                    evaluateProtectState();
                    if (protectCallback != null) {
                        protectCallback.onStartProtect();
                    }
                } else {
                    // On a grant while offline, the network dialog is shown and the re-evaluation
                    // reports the offline state.
                    showNetworkSettingsDialog();
                    evaluateProtectState();
                }
                // The dialog-button tracking event is sent after either branch, only for a grant.
                PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(context, Manifest.permission.ACCESS_FINE_LOCATION, 1, false, false, permissionTag);
            }
        }, false);
    }

    /**
     * Without a page provider, forType 0 and 1 use record type 1 and forType 2 uses type 2; the
     * business type string is "2" for forType 0, otherwise "1". Other forTypes return 0.
     */
    @Override
    public long getRecordTime() {
        if (recordListener == null) {
            int recordType;
            if (this.forType == 0 || this.forType == 1) {
                recordType = 1;
            } else if (this.forType == 2) {
                recordType = 2;
            } else {
                return 0;
            }
            return RecordManager.getInstance().getRecordTime(recordType, this.forType == 0 ? "2" : "1", rideId);
        }
        return recordListener.getRecordTime();
    }

    /**
     * Same forType mapping as getRecordTime; unknown forTypes count as not recording.
     */
    @Override
    public boolean isRecording() {
        if (recordListener == null) {
            int recordType;
            if (this.forType == 0 || this.forType == 1) {
                recordType = 1;
            } else if (this.forType == 2) {
                recordType = 2;
            } else {
                return false;
            }
            return RecordManager.getInstance().isRecord(recordType, this.forType == 0 ? "2" : "1", rideId);
        }
        return recordListener.isRecording();
    }

    /**
     * Without an OrderListener the safety dialog sees insurance as inactive.
     */
    @Override
    public boolean isInsuranceActive() {
        if (orderListener != null) {
            return orderListener.isInsuranceActive();
        } else {
            return false;
        }
    }

    /**
     * Inner class, so each broadcast recomputes the state of the controller that registered it,
     * using the same forType split as refresh.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (forType != 1) {
                updateProtectState();
            } else {
                evaluateProtectState();
            }
        }
    }

    /**
     * Lets a page supply recording status instead of RecordManager.
     */
    public interface RecordStateProvider {
        long getRecordTime();

        boolean isRecording();
    }

    /**
     * Implemented by the page and always called through ExceptionSafeCallback. onUpdateState
     * receives forType, the protect state and the ride id.
     */
    public interface ProtectCallback {
        boolean isOrderInProgress(String rideId);

        void onUpdateState(int forType, int type, String id);

        void onPoliceCall();

        void onEmergencyRecord();

        void onShare();

        void onNeedHelp();

        void onStartProtect();

        void onDetourNoticeClick(int schemeCause);

        void onInsuranceCall();

        void onStartSecurityCenter();
    }

    /**
     * Consulted by refresh and handleCallPolice before they act.
     */
    public interface EnableChecker {
        boolean isEnabled();
    }

    /**
     * Supplies the insurance status that the safety dialog asks for through isInsuranceActive.
     */
    public interface OrderListener {
        boolean isInsuranceActive();
    }

    /**
     * Wraps the page callback so any exception it throws, including a NullPointerException from a
     * null delegate, is caught and ignored.
     */
    private class ExceptionSafeCallback implements ProtectCallback {

        private ProtectCallback delegate;

        public ExceptionSafeCallback(ProtectCallback protectCallback) {
            this.delegate = protectCallback;
        }

        @Override
        public boolean isOrderInProgress(String rideId) {
            try {
                return delegate.isOrderInProgress(rideId);
            } catch (Exception e) {
                // A failing or missing delegate counts as "not in progress", so
                // evaluateProtectState and the push handler do nothing.
                return false;
            }
        }

        @Override
        public void onUpdateState(int forType, int type, String id) {
            try {
                delegate.onUpdateState(forType, type, id);
            } catch (Exception e) {

            }
        }

        @Override
        public void onPoliceCall() {
            try {
                delegate.onPoliceCall();
            } catch (Exception e) {

            }
        }

        @Override
        public void onEmergencyRecord() {
            try {
                delegate.onEmergencyRecord();
            } catch (Exception e) {

            }
        }

        @Override
        public void onShare() {
            try {
                delegate.onShare();
            } catch (Exception e) {

            }
        }

        @Override
        public void onNeedHelp() {
            try {
                delegate.onNeedHelp();
            } catch (Exception e) {

            }
        }

        @Override
        public void onStartProtect() {
            try {
                delegate.onStartProtect();
            } catch (Exception e) {

            }
        }

        @Override
        public void onDetourNoticeClick(int schemeCause) {
            try {
                delegate.onDetourNoticeClick(schemeCause);
            } catch (Exception e) {

            }
        }

        @Override
        public void onInsuranceCall() {
            try {
                delegate.onInsuranceCall();
            } catch (Exception e) {

            }
        }

        @Override
        public void onStartSecurityCenter() {
            try {
                delegate.onStartSecurityCenter();
            } catch (Exception e) {

            }
        }
    }
}
