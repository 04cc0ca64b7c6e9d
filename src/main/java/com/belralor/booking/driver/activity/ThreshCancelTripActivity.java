/*
 * Hosts a cancel-trip page rendered by the Thresh script runtime and bridges that page's events to
 * native dialogs, chat, dialing and voice calls. The static start methods put ride and blame data
 * into the Intent twice: as serializable extras and inside a "parameter" map for the script page.
 * onCreate reads the extras back, registers with the event bus, the script event channel and a
 * keyboard listener, and then queues either a finish-rate dialog or a thank-fee dialog. Script
 * events go through dispatchEvent to handlers that parse JSON string params with fastjson. The
 * rideEntity field is set once in onCreate and is later read by the thank-fee dialog and the
 * order-update subscriber.
 */
package com.belralor.booking.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancelBlameNewResp;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideFinishRateInfo;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.ThankFeeRetentionDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverUsualRouteGuideDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DOrderUpdateEvent;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.PermissionDelegate;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.SoftKeyboardHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import app.voicecall.VoiceCallHelper;
import app.voicecall.P2pCallManager;

import audio.RoomParams;

import im.bridge2.IMServiceUtil;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

import app.report.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen built on DidaThreshActivity; the script page chosen by pageName draws the content, and
 * this class supplies native behaviour through events and dialogs.
 */
public class ThreshCancelTripActivity extends DidaThreshActivity {

    /**
     * Used as the analytics "page" value, the logger tag and a dialog fragment tag.
     */
    public static final String tag = "ThreshCancelTripActivity";

    /**
     * Sent in the "page" extra so the runtime loads this script page.
     */
    public static final String pageName = "CancelTripPage";

    /**
     * These keys serve both as Intent extra keys and as keys inside the parameter map handed to
     * the script page.
     */
    public static final String extraRideEntity = "extra_cancel_trip_ride_entity";

    public static final String extraBlameEntity = "extra_cancel_trip_blame_entity";

    public static final String extraUserType = "extra_cancel_trip_user_type";

    public static final String extraRouteEntity = "extra_cancel_trip_route_entity";

    /**
     * Taken from the Intent in onCreate; it stays null when the caller attached no ride extra.
     */
    public RideEntity rideEntity;
    /**
     * Created in initKeyboardListener and stopped in onDestroy through releaseKeyboardListener.
     */
    public SoftKeyboardHelper keyboardHelper;



    /**
     * Launches from a parameter map whose ride and blame values are JSON strings. Each present,
     * non-empty value is parsed with Gson and attached as a serializable extra so onCreate can
     * read objects, while the original map is forwarded unchanged as "parameter". A null context
     * does nothing, and a null map just skips the parsing.
     */
    public static void start(Context context, HashMap<String, Object> parameter, int resultCode) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ThreshCancelTripActivity.class);
        boolean isAc = context instanceof Activity;
        // A context that is not an Activity has no task of its own, so a new task is requested.
        if (!isAc) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", tag);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_app_activity_push", map);

        if (parameter != null) {
            if (parameter.containsKey(extraBlameEntity)) {
                // The cast requires String values; any other value type throws ClassCastException
                // here.
                String blameEntityString = (String) parameter.get(extraBlameEntity);
                if (!TextUtils.isEmpty(blameEntityString)) {
                    OrderCancelBlameNewResp orderCancelBlameNewResp = GsonUtil.fromJson(blameEntityString, OrderCancelBlameNewResp.class);
                    intent.putExtra(extraBlameEntity, orderCancelBlameNewResp);
                }
            }

            if (parameter.containsKey(extraRideEntity)) {
                String rideEntityString = (String) parameter.get(extraRideEntity);
                if (!TextUtils.isEmpty(rideEntityString)) {
                    RideEntity rideEntity = GsonUtil.fromJson(rideEntityString, RideEntity.class);
                    intent.putExtra(extraRideEntity, rideEntity);
                }
            }
        }

        // The script bundle loads from assets, and the engine is torn down together with this
        // activity.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameter)
                .putExtra("page", pageName)
                .putExtra("destroy_engine_with_activity", true);

        // A result is only requested when resultCode is positive and the context is an Activity;
        // for example, resultCode 0 from an Activity falls back to startActivity and no result
        // comes back.
        if (resultCode > 0 && isAc) {
            ((Activity)context).startActivityForResult(intent, resultCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The reverse path to start: objects come in and are turned into JSON strings for the script's
     * params map, and the same objects are attached directly as extras. userType reaches only the
     * script, through params. This path always uses startActivity.
     */
    public static void startWithRide(Context context, RideEntity rideEntity,
                                     OrderCancelBlameNewResp orderCancelBlameNewResp, int userType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ThreshCancelTripActivity.class);

        boolean isAc = context instanceof Activity;
        if (!isAc) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", tag);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_app_activity_push", map);

        HashMap<String,Object> params = new HashMap<>();
        params.put(extraRideEntity,GsonUtil.toJson(rideEntity));
        params.put(extraUserType,userType);
        params.put(extraBlameEntity,GsonUtil.toJson(orderCancelBlameNewResp));

        intent.putExtra(extraRideEntity, rideEntity);
        intent.putExtra(extraBlameEntity, orderCancelBlameNewResp);

        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", params)
                .putExtra("page", pageName)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    /**
     * Static forwarders that the anonymous listeners below call; each one just invokes the
     * matching instance method on the activity it is given.
     */
    public static void requestPhoneNumberFrom(ThreshCancelTripActivity context,RideEntity rideEntity){
        context.requestPassengerPhone(rideEntity);
    }

    public static void callVoiceFrom(ThreshCancelTripActivity context,CallChoseDialog dialog,String rideId,int chatType,String cid){
        context.startVoiceCall(dialog,rideId,chatType,cid);
    }

    public static void routePhoneNumber(ThreshCancelTripActivity context,GetPhoneNum getPhoneNum,RideEntity rideEntity){
        context.handlePhoneNumber(getPhoneNum,rideEntity);
    }

    public static void dialPhoneFrom(ThreshCancelTripActivity context,String phoneNumber){
        context.dialPhone(phoneNumber);
    }
    /**
     * Returning false removes this idle handler after its first run, so the dialog appears once,
     * the first time the main queue goes idle after onCreate.
     */
    private boolean onFinishRateIdle(RideFinishRateInfo rateInfo) {
        showFinishRateDialog(rateInfo);
        return false;
    }

    /**
     * Receives every script event registered in registerEventHandler and routes it by name;
     * unknown names are ignored, and the return value is always null.
     */
    private String dispatchEvent(String eventName, Map params) {
        switch (eventName) {
            case "consultModifyStartTime":
                handleConsultModifyStartTime(params);
                break;
            case "gotoConnectDriver":
                showCallChoseDialog(params);
                break;
            case "recordCancelCount":
                showUsualRouteGuide(params);
                break;
        }

        return null;
    }

    /**
     * A null or empty number is silently ignored.
     */
    public final void dialPhone(String phoneNumber) {
        if (!StringUtils.isEmpty(phoneNumber)) {
            PhoneUtil.dial(this, phoneNumber);
        }
    }

    /**
     * Refuses to start while a P2P session is active. Without the record-audio permission it
     * dismisses the chooser and asks for the permission; the grant callback then calls back in
     * with a null dialog and chatType 0. With the permission, call parameters are fetched
     * asynchronously, and chatType 0 is sent as "1" while any other value is sent as "2".
     */
    public final void startVoiceCall(CallChoseDialog dialog,String rideId,int chatType,String cid) {

        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }

        String[] recordPermission = new String[]{Manifest.permission.RECORD_AUDIO};
        if (!checkPermissions(recordPermission)) {
            if(dialog !=null){
                dialog.dismiss();
            }
            requestRecordPermission(recordPermission,rideId,cid);
        } else {
            VoiceCallHelper.setChatType(cid, 1);
            VoiceCallHelper.prepareCall(cid, rideId, "", "0", String.valueOf(chatType != 0 ? 2 : 1), new VoiceCallHelper.CallParamCallback() {
                @Override
                public void onCallParam(CallParamEntity callParamEntity) {
                    // The active-session check runs again because a call may have started while
                    // the parameters were being fetched.
                    if (callParamEntity != null && !P2pCallManager.getInstance().isSessionActive()) {
                        RoomParams voiceRoomParams = RoomParams.fromEntity(callParamEntity);
                        // Falls back to the peer cid when the server returns no session id.
                        String sessionId = TextUtils.isEmpty(callParamEntity.getSessionId()) ? cid :  callParamEntity.getSessionId();
                        P2pCallManager.getInstance().startOutgoingCall(sessionId, rideId, chatType, System.currentTimeMillis(), voiceRoomParams);
                        P2pCallManager.getInstance().setOtherCid(cid);
                        CallPhoneActivity.startCallPhone();
                    } else {
                        if (P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }

                }
            });
        }
    }

    /**
     * Opens ride chat with the other party. The defaults fit a driver: scene "1", the passenger's
     * cid and name, and the driver analytics event. userType 1 switches to scene "2", the driver's
     * cid and name, and the passenger event. Missing user info yields an empty cid.
     */
    public final void openModifyStartTime(RideEntity rideEntity, int userType) {
        if (rideEntity == null) {
            return;
        }

        String scene = "1";
        String eventId = "ckd_sfc_driver_cancelpage_changetime_click";
        String cid = rideEntity.getPassenger_user_info() == null ? "" : rideEntity.getPassenger_user_info().getCid();
        String otherName = rideEntity.getNameForPassenger();

        //乘客
        if (userType == 1) {
            scene = "2";
            eventId = "qckd_sfc_passenger_replied_before_set_out_cancel_talk_modify_departure_time_click";
            cid = rideEntity.getDriver_user_info() == null ? "" : rideEntity.getDriver_user_info().getCid();
            otherName = rideEntity.getNameForDriver();
        }


        IMServiceUtil.INSTANCE.openRideChatWithScene(this, cid, otherName,  rideEntity, "", "", "", scene);

        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideEntity.getId());
        AdTrackUtil.onEvent(getApplicationContext(), eventId, map);
    }

    /**
     * The script sends strings, so userType "1" is parsed to 1. Any failure, whether a bad number,
     * a non-String value or bad JSON, is caught and logged, and the guard below then stops unless
     * both a nonzero userType and a ride were obtained.
     */
    public final void handleConsultModifyStartTime(Map<String, ?> params) {
        int userType = 0;
        RideEntity rideEntity = null;
        try {

            if (params != null) {
                if (params.containsKey("userType")) {
                    String type = (String) params.get("userType");
                    userType = Integer.parseInt(type);
                }

                if (params.containsKey("rideEntity")) {
                    String rideString = (String) params.get("rideEntity");
                    if(!TextUtils.isEmpty(rideString)){
                        rideEntity = JSON.parseObject(rideString,RideEntity.class);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.instance.info(tag,"consultModifyStartTime error = " + e.getMessage());
        }


        if( userType == 0 || rideEntity == null){
            return;
        }

        openModifyStartTime(rideEntity,userType);
    }

    /**
     * Fetches the number to call with an async GET keyed by ride_id; rides with helpRide 1 also
     * send phone_type "1". A null response is dropped, and failures only get the base callback
     * handling. A successful response goes to handlePhoneNumber.
     */
    public final void requestPassengerPhone(final RideEntity rideEntity) {
        if (rideEntity == null) {
            return;
        }

        HashMap<String, String> postParams = new HashMap<>(1);
        postParams.put("ride_id", String.valueOf(rideEntity.getId()));
        if (rideEntity.getHelpRide()==1){
            postParams.put("phone_type","1");
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", postParams, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum response) {
                if (response == null) {
                    return;
                }
                ThreshCancelTripActivity.routePhoneNumber(ThreshCancelTripActivity.this,response,rideEntity);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * Handles the "recordCancelCount" event. This method shows no dialog itself; it records a
     * route trigger, passing short addresses, the route id and 3, and only does so when the route
     * parses, the config flag equals 1, the remaining count is above 0 and both endpoints are
     * present.
     */
    public final void showUsualRouteGuide(Map<String, ?> params) {
        BasicRouteEntity basicRouteEntity = null;
        if (params != null) {
            if (params.containsKey("routeEntity")) {
                String string = (String) params.get("routeEntity");
                if (!TextUtils.isEmpty(string)) {
                    try {
                        basicRouteEntity = JSON.parseObject(string, BasicRouteEntity.class);
                    } catch (Exception e) {
                        AppLogger.instance.info(tag,"recordCancelCount error = " + e.getMessage());
                    }
                }
            }
        }


        if (basicRouteEntity == null) {
            return;
        }

        if (DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRoutePopEnable() == 1
                && DriverUsualRouteGuideDialog.getUsualRouteRemain() > 0) {
            if (basicRouteEntity.getStart_point() == null || basicRouteEntity.getEnd_point() == null) {
                return;
            }

            DriverUsualRouteGuideDialog.recordRouteTrigger(basicRouteEntity.getStart_point().getShort_address(), basicRouteEntity.getEnd_point().getShort_address(), basicRouteEntity.getId(), 3);
        }
    }


    /**
     * Without this registration, script events never reach dispatchEvent.
     */
    public final void registerEventHandler() {
        registerEvent(this::dispatchEvent);
    }

    /**
     * Watches the Thresh container and reports each keyboard change to the script as
     * "onKeyBoardStatusChange", with the height converted from px to dp; for example, a 600 px
     * keyboard on a 3x density screen is reported as 200.
     */
    public final void initKeyboardListener() {
        ViewGroup rootView = getThreshContainer();
        keyboardHelper = new SoftKeyboardHelper(this, rootView);
        keyboardHelper.setKeyboardListener(new SoftKeyboardHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible, int height) {
                Map<String, Object> map = new HashMap<>();
                map.put("show", visible);
                map.put("keyBoardHeight", DisplayUtils.pxToDp(getApplicationContext(), height));
                sendEvent("onKeyBoardStatusChange", map);
            }
        });
        keyboardHelper.startListening();
    }

    /**
     * Shows resource rationale texts. Any denial, permanent or not, sends the user to settings; a
     * grant retries the voice call with no dialog, because the chooser was already dismissed, and
     * with chatType 0.
     */
    public final void requestRecordPermission(String[] recordPermission,String rideId,String cid) {
        baseRequestPermissions(recordPermission,
                getResources().getString(R.string.a_o),
                getResources().getString(R.string.a_q), new PermissionDelegate.PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions, boolean permanentlyNotAsk) {
                        gotoSettings();
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        ThreshCancelTripActivity.callVoiceFrom(ThreshCancelTripActivity.this,null,rideId,0,cid);
                    }
                });
    }

    /**
     * Handles "gotoConnectDriver". rideId and the driver cid default to empty strings when the
     * ride is missing or fails to parse. The dialog is shown first and its listeners are attached
     * afterwards; the final copies exist so the anonymous listeners can capture them. The voice
     * listener passes the dialog along so startVoiceCall can dismiss it before asking for the
     * permission.
     */
    public final void showCallChoseDialog(Map<String, ?> params){
        RideEntity rideEntity = null;
        String rideId = "";
        if (params != null) {
            if (params.containsKey("rideEntity")) {
                String rideEntityString = (String) params.get("rideEntity");
                if (!TextUtils.isEmpty(rideEntityString)) {
                    try {
                        rideEntity = JSON.parseObject(rideEntityString, RideEntity.class);
                    } catch (Exception e) {
                        AppLogger.instance.info(tag,"showCallChoseDialog error = " + e.getMessage());
                    }
                }

                if(rideEntity != null){
                    rideId = rideEntity.getId();
                }
            }
        }

        String cid = "";
        if(rideEntity != null && rideEntity.getDriver_user_info() != null){
            cid = rideEntity.getDriver_user_info().getCid();
        }

        CallChoseDialog dialog = CallChoseDialog.newInstance(cid);
        dialog.show(getSupportFragmentManager(), "CallChoseDialog");

        final RideEntity finalRideEntity = rideEntity;
        final String finalRideId = rideId;
        final String finalCid = cid;
        dialog.setTelephoneListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                ThreshCancelTripActivity.requestPhoneNumberFrom(ThreshCancelTripActivity.this,finalRideEntity);
            }
        });

        dialog.setVoiceListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                ThreshCancelTripActivity.callVoiceFrom(ThreshCancelTripActivity.this,dialog, finalRideId, 0, finalCid);
            }
        });
    }

    /**
     * A masked number is used only when use_virtual_phone is 1 and the user's current phone is
     * non-empty. In that case a dialog lets the user change that number (ride id, mode 1) or call
     * out to phone_num. Otherwise phone_num is dialled directly; for example, use_virtual_phone 0
     * dials straight away.
     */
    public final void handlePhoneNumber(GetPhoneNum getPhoneNum,RideEntity rideEntity){
        String noSecretPhone = "";
        if (getPhoneNum.getUse_virtual_phone() == 1) {
            noSecretPhone = getPhoneNum.getUser_curr_phone();
        }

        if (TextUtils.isEmpty(noSecretPhone)) {
            dialPhone(getPhoneNum.getPhone_num());
        } else {
            VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            dialog.setPhoneNumber(noSecretPhone);
            String finalNoSecretPhone = noSecretPhone;
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    OrderAlterPhoneActivity.launchWithRideIds(ThreshCancelTripActivity.this, 1, rideEntity.getId(), "", finalNoSecretPhone);
                }

                @Override
                public void onCallOut() {
                    ThreshCancelTripActivity.dialPhoneFrom(ThreshCancelTripActivity.this,getPhoneNum.getPhone_num());
                }
            });
            dialog.show(getSupportFragmentManager(), tag);
        }
    }

    /**
     * Shows the dialog only when is_popup is 1, and a null title or content is shown as an empty
     * string.
     */
    public final void showFinishRateDialog(RideFinishRateInfo finishRateInfo) {
        if (finishRateInfo == null) {
            return;
        }

        if (finishRateInfo.is_popup() == 1) {
            AlertDialog dialog = new AlertDialog.Builder()
                    .setTitle(finishRateInfo.getTitle() != null ? finishRateInfo.getTitle() : "")
                    .setMessage(finishRateInfo.getContent() != null ? finishRateInfo.getContent() : "")
                    .setHide(true)
                    .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.ps))
                    .setShowBottomClose(true)
                    .create();
            dialog.show(getSupportFragmentManager(), "LowFinishRateDialog");
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the confirm button, which closes this
     * screen.
     */
    public final void showRideReassignedDialog(final String rideId) {
        AlertDialog alertDialog = new AlertDialog.Builder()
                .setTitle("车主取消了行程")
                .setMessage("已为你重新预约顺风车，有顺路车主接单会及时通知你。")
                .setConfirmText("我知道了")
                .setHide(true)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        ThreshCancelTripActivity.this.finish();
                    }
                })
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Shows nothing unless both content and sub_content are non-empty. The ride id for the dialog
     * and for analytics comes from the rideEntity field, which onCreate assigns before it calls
     * this method.
     */
    public final void showThankFeeDialog(OrderCancleBlameResp.ThankFeeInfo thankFeeInfo) {
        if (thankFeeInfo == null || StringUtils.isEmpty(thankFeeInfo.getContent()) || StringUtils.isEmpty(thankFeeInfo.getSub_content())) {
            //为空不弹窗
            return;
        }

        ThankFeeRetentionDialog.newInstance(rideEntity.getId(), thankFeeInfo.getContent(), thankFeeInfo.getSub_content()).show(getSupportFragmentManager(), "showThankFeeDialog");

        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideEntity.getId());
        AdTrackUtil.onEvent(this, "qckd_sfc_driver_thanksfee_pop_show", map);
    }

    /**
     * The null check covers the case where initKeyboardListener never ran.
     */
    public final void releaseKeyboardListener() {
        if (keyboardHelper != null) {
            keyboardHelper.stopListening();
        }
    }



    /**
     * Registration comes before the extras are read, so the early return for a missing blame
     * entity still leaves the event handlers and keyboard listener active, and onDestroy undoes
     * them. When there is a finish-rate popup it wins, and the thank-fee dialog shows only when
     * there is none; the finish-rate dialog waits for idle, while the thank-fee dialog is shown at
     * once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.ve);
        EventBusHelper.register(this);
        this.registerEventHandler();
        this.initKeyboardListener();

        rideEntity = (RideEntity) getIntent().getSerializableExtra(extraRideEntity);
        OrderCancelBlameNewResp orderCancelBlameResp = (OrderCancelBlameNewResp) getIntent().getSerializableExtra(extraBlameEntity);
        if (orderCancelBlameResp == null) {
            return;
        }
        RideFinishRateInfo ride_finish_rate_info = orderCancelBlameResp.getRide_finish_rate_info();
        if (ride_finish_rate_info != null && ride_finish_rate_info.is_popup() == 1) {
            Looper.myQueue().addIdleHandler(() -> onFinishRateIdle(ride_finish_rate_info));
        } else {
            OrderCancleBlameResp.ThankFeeInfo thankFeeInfo = orderCancelBlameResp.getThank_fee_info();
            if (thankFeeInfo != null) {
                showThankFeeDialog(thankFeeInfo);
            }
        }
    }

    /**
     * Unregisters from the event bus and stops the keyboard listener before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        releaseKeyboardListener();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. When an update names this screen's ride as its last ride id,
     * the reassigned dialog is shown; the match uses the rideEntity field taken from the Intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DOrderUpdateEvent event) {
        if (!TextUtils.isEmpty(event.getLastRideId()) && event.getLastRideId().equals(rideEntity.getId())) {
            showRideReassignedDialog(event.getRideId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
