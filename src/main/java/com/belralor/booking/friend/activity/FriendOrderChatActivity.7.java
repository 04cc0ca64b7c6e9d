package com.belralor.booking.friend.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.IMCancelRideDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.friend.CertificationAuthorizationDialog;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.widget.CustomBubbleView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import audio.RoomParams;
import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;
import chatevent.ChatEventListener;
import group.GroupSession;
import app.report.AppLogger;
import storage2.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendOrderChatActivity extends BaseActivity implements
        InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    
    @BindView(R.id.tv_illegal_spelling_tips)
    TextView tv_illegal_spelling_tips;
    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;
    @BindView(R.id.tv_friend_status)
    TextView tvFriendStatus;

    public static final String TAG = "FriendChatActivity";

    public String payRideId = "";

    /**
     * 操作消息录音相关
     */
    public MediaRecorderHelper mediaRecorderHelper;
    public String audioFilePath;
    public String[] recordPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * 30 * 1000 = 30000 ms, i.e. 30 seconds.
     */
    public long maxRecordDurationMs = 30 * 1000;

    public Handler handler = new Handler();

    public int currentRole = 1;

    public static final String EXTRA_ROUTE_TYPE = "extra_route_type";

    /**
     * 终点距离
     */
    public static final String EXTRA_END_DISTANCE = "extra_end_distance";

    /**
     * 匹配度
     */
    public static final String EXTRA_MATCH_PERCENT = "extra_match_percent";

    public static final String EXTRA_DRIVER_FROM_POINT = "extra_driver_from_point";

    //站点路线ID
    public String stationRouteId = "";

    //站点行程ID
    public String stationRideId = "";
    //站点路线对象
    public StationRouteEntityNew stationRoute = null;


    public String peerCid;

    public String chatExtra;

    public IChatSession chatSession;

    //聊天消息处理
    public final ChatCallbacks.MessageViewBinder chatTagProvider;
    public ChatMessageHandler chatHandler;

    public PayFragment payFragment;

    public final List<ChatMessageEntity> chatMessages = new ArrayList<>();

    //布局管理器
    public LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    /**
     * The virtual number is used only when use_virtual_phone is 1. Otherwise user_curr_phone stays
     * empty and phone_num is dialled directly. If both are empty, nothing happens.
     */
    public final void handlePhoneNum(GetPhoneNum getPhoneNum) {
        String user_curr_phone = "";
        if (getPhoneNum.getUse_virtual_phone() == 1) {
            user_curr_phone = getPhoneNum.getUser_curr_phone();
        }

        if (TextUtils.isEmpty(user_curr_phone)) {
            if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                AppLogger.instance.info(TAG, " getPhone_num： " + getPhoneNum.getPhone_num());
                dialPhone(getPhoneNum.getPhone_num());

            }
        } else {
            // When a virtual number exists, a dialog is shown instead of dialling at once. Calling
            // out still dials phone_num, not the virtual number.
            AppLogger.instance.info(TAG, " getUser_curr_phone： " + user_curr_phone);
            VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            dialog.setPhoneNumber(user_curr_phone);
            dialog.setShowModification(false);
            // The copy is needed because the anonymous listener may only capture effectively final
            // locals, and user_curr_phone is reassigned above.
            String finalUser_curr_phone = user_curr_phone;
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    int _currentRole;
                    // Role 1 maps to 1, and every other role value maps to 2.
                    if (UserManager.getUserRole() == 1) {
                        _currentRole = 1;
                    } else {
                        _currentRole = 2;
                    }
                    OrderAlterPhoneActivity.launch(FriendOrderChatActivity.this, _currentRole, getFriendName(FriendOrderChatActivity.this), finalUser_curr_phone);
                }

                @Override
                public void onCallOut() {
                    if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                        AppLogger.instance.info(TAG, " onClickCallOut： " + getPhoneNum.getPhone_num());
                        dialPhone(getPhoneNum.getPhone_num());
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    public void showCertificationDialog(String cid, String rideId, int packageType, String sourceCid, int surplus, int status, int openSwitch) {
        CertificationAuthorizationDialog dialog = CertificationAuthorizationDialog.newInstance(sourceCid, surplus, status, openSwitch, 3, rideId);
        dialog.show(topActivity.getSupportFragmentManager(), "CertificationAuthorizationDialog");
        dialog.setResultListener(new CertificationAuthorizationDialog.ResultListener() {
            @Override
            public void onConfirmed(int status) {

            }

            @Override
            public void onCancelled(int openSwitch) {
                // Only openSwitch 3 un-pauses the chat. Other cancel values and confirmation leave
                // it as it is.
                if (openSwitch == 3) {
                    setChatPaused(FriendOrderChatActivity.this, false);
                }

            }
        });

    }

    /*
     * 取消气泡
     * */
    public final void hideDriverGuideBubble() {
        // The flag defaults to true, so the bubble is hidden when the preference was never set.
        // The dismiss listener is registered only in that case.
        if (UserPrefs.getInstance().getBooleanForUser("sp_carpool_new_passenger_guide_call_phone", true)) {
            if (bubbleDriverGuide != null) {
                bubbleDriverGuide.setVisibility(View.GONE);

                bubbleDriverGuide.setOnDismissListener(() ->
                        disableCarpoolGuide()
                );

            }
        }

    }


    /*
     * 打开取消订单弹框
     * */
    public final void showCancelRideDialog() {
        IMCancelRideDialog cancelRideDialog = IMCancelRideDialog.newInstance(currentRole);
        cancelRideDialog.show(getSupportFragmentManager(), "IMCancelRideDialog");
        cancelRideDialog.setOnOrderCancelClickListener(new IMCancelRideDialog.OnOrderCancelClickListener() {
            @Override
            public void onClick() {
                // Both branches send the same request except for one argument: 30 when the order
                // state is 2, and 102 otherwise.
                if (getOrderState(FriendOrderChatActivity.this) == 2) {
                    forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。", 7, 30, 1, 33, 2);
                } else {
                    forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。", 7, 102, 1, 33, 2);
                }
            }
        });
    }

    /**
     * Parses content as a JSON object and adds im_service_message_id to it. Empty or unparsable
     * content starts from an empty object, so an id is always written. Any existing key of that
     * name is replaced. Example: content {"a":1} with id "m1" gives
     * {"a":1,"im_service_message_id":"m1"}.
     */
    public final String addMessageIdToContent(String content, String imServiceMessageId) {
        JsonObject contentObj = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                JsonParser parser = new JsonParser();
                contentObj = parser.parse(content).getAsJsonObject();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (contentObj == null) {
            contentObj = new JsonObject();
        }
        contentObj.addProperty("im_service_message_id", imServiceMessageId);
        content = GsonUtil.toJson(contentObj);
        return content;
    }

    /**
     * 打开举报弹框
     */
    public final void openComplainDialog(int dataType, String toCid, boolean isSignal) {
        // Dismissed only in the callback, and only while the activity is still alive.
        showProgressDialog(null);
        CarpoolListComplainDialog.fetchFeedbackOptions(new CarpoolListComplainDialog.FeedbackOptionsCallback() {
            @Override
            public void onOptionsLoaded(List<String> options) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                String ride_id = "";
                if (getRide(FriendOrderChatActivity.this) != null) {
                    ride_id = getRide(FriendOrderChatActivity.this).getId();
                }

                // When both rides are present, the taxi ride id replaces the carpool ride id.
                if (getTaxiRide(FriendOrderChatActivity.this) != null) {
                    ride_id = getTaxiRide(FriendOrderChatActivity.this).getTaxi_ride_id() + "";
                }
                // The progress dialog is already dismissed here, so returning on empty options or
                // an empty cid shows nothing further.
                if (ListUtils.isEmpty(options) || StringUtils.isEmpty(getCurrentCid(FriendOrderChatActivity.this))) {
                    return;
                }
                CarpoolListComplainDialog dialog = null;
                // Only dataTypes 3 and 4 build a dialog. Type 3 reports against the ride id with
                // isSignal forced to false. Type 4 reports against toCid. Any other type shows
                // nothing.
                if (dataType == 3) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            getCurrentCid(FriendOrderChatActivity.this), options, dataType, ride_id, false);
                } else if (dataType == 4) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            getCurrentCid(FriendOrderChatActivity.this), options, dataType, toCid, isSignal);
                }
                if (dialog != null) {
                    dialog.setSubTitle("恶意举报平台将追究责任");
                    dialog.setDialogListener(() -> {
                                if (isFinishing()) {
                                    return;
                                }
                                if (isDestroyed()) {
                                    return;
                                }
                            }
                    );
                    dialog.show(getSupportFragmentManager(), getLogTag());
                }
            }
        });
    }

    //非法拼车
    public final void setTipsClickListener() {
        tv_illegal_spelling_tips.setOnClickListener(p -> {
            openWebPage(p);
        });
    }

    /**
     * Online always makes the label visible in green. Offline with text shows the recently-online
     * text in red without changing visibility. Offline without text hides the label.
     */
    public final void updateFriendStatus(boolean isOnline, String disPlayText) {
        if (isOnline) {
            if (tvFriendStatus.getVisibility() == View.GONE) {
                tvFriendStatus.setVisibility(View.VISIBLE);
            }
            tvFriendStatus.setText("在线 ");
            tvFriendStatus.setTextColor(getColor(R.color.color_FF05B721));
        } else {
            if (!TextUtils.isEmpty(disPlayText)) {
                tvFriendStatus.setText("刚刚在线 ");
                tvFriendStatus.setTextColor(getColor(R.color.color_FA3131));
            } else {
                tvFriendStatus.setVisibility(View.GONE);
            }
        }

        // Posted to the view's queue so the refresh runs after the current UI pass, with the new
        // status text already set.
        tvFriendStatus.post(new Runnable() {
            @Override
            public void run() {
                FriendOrderChatActivity.triggerRefresh(FriendOrderChatActivity.this);
            }
        });

    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    public void dialPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in. It needs no call
            // permission, and the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
    }


    /**
     * 展示关注公众号提示
     */
    public final void showFollowGzhNotice() {
        // With no current user, the flag stays false and the notice is shown. Certified drivers
        // are checked against the driver push flag, and everyone else against the general one.
        boolean isUserFollowGzh = false;
        if (UserManager.getCurrentUser() != null) {
            if (UserManager.isDriverCertified()) {
                isUserFollowGzh = UserManager.getCurrentUser().getWx_push_driver_enable() == 1;
            } else {
                isUserFollowGzh = UserManager.getCurrentUser().getWx_push_enable() == 1;
            }
        }

        if (!isUserFollowGzh) {
            // The time of showing is cached before the dialog opens, so it is stored even if the
            // dialog is never answered.
            UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_gzh", System.currentTimeMillis());

            SpannableStringBuilder message = new SpannableStringBuilder();
            message.append("开启后可及时获知行程协商信息，匹配成行机率更高");

            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("关注示例公众号，不再错过互动消息")
                    .setMessage(message)
                    .setConfirmText("去关注")
                    .setCancelText("稍后再说")
                    .setAutoCancel(true);
            builder.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    // 确定按钮点击事件处理
                    final String AUTH_RANDOM_STRING = UserManager.getCid();
                    // 打开关注公众号的页面
                    RideNavigationHelper.followOfficialAccountByCode(getDialogHostContext(FriendOrderChatActivity.this), UserManager.isDriverCertified() ? 2 : 1, AUTH_RANDOM_STRING);

                    // 埋点
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("ride_id", getFriendName(FriendOrderChatActivity.this));
                    maps.put("click_type", 1);
                    AdTrackUtil.onEvent(getPageContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", maps);
                }
            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    // 取消按钮点击事件处理
                    // 埋点
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("ride_id", getFriendName(FriendOrderChatActivity.this));
                    maps.put("click_type", 2);
                    AdTrackUtil.onEvent(getChatHostContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", maps);
                }
            });
            builder.create().show(getSupportFragmentManager(), TAG);

            // 埋点
            HashMap<String, Object> maps = new HashMap<>();
            AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_follow_gzh_notice_pop_sw", maps);
        }
    }


    public final void startVoiceCall(BaseBottomDialogFragment dialog, String callePid, final int hangCallType) {
        // An active voice session blocks a new call before any permission check or network
        // request.
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (checkPermissions(permissions)) {
            VoiceCallHelper.setChatType(peerCid, 11);
            // hangCallType 0 is sent as "1", and any other value is sent as "2".
            VoiceCallHelper.prepareCall(peerCid, callePid, "", "0", hangCallType == 0 ? "1" : "2", new VoiceCallHelper.CallParamCallback() {
                @Override
                public void onCallParam(CallParamEntity callParam) {
                    // Checks again for an active session, because prepareCall answers
                    // asynchronously and another call may have started since the check at the top.
                    if (callParam != null && !P2pCallManager.getInstance().isSessionActive()) {

                        final RoomParams roomParams = RoomParams.fromEntity(callParam);
                        VoiceCallHelper.setChatType(getCurrentCid(FriendOrderChatActivity.this), 11);//cid chatType
                        P2pCallManager.getInstance().setOtherCid(getCurrentRideId(FriendOrderChatActivity.this));
                        P2pCallManager.getInstance().startOutgoingCall(getCurrentCid(FriendOrderChatActivity.this), callePid, hangCallType, System.currentTimeMillis(), roomParams);
                        CallPhoneActivity.startCallPhone();
                    } else {
                        if (P2pCallManager.getInstance().isSessionActive() && P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }
                }
            });
        } else {
            // The dialog is dismissed before the permission prompt, which uses request code 2.
            if (dialog != null) {
                dialog.dismiss();
            }
            requestRecordPermission(permissions, 2);
        }
    }


    /**
     * 支付高速费
     *@param fee_price_high_way 高速费
     *@param ride_id 行程id
     */
    public final void showPayDialog(int fee_price_high_way, String ride_id) {
        // Recorded before either payment path, so both paths leave the same ride id behind.
        payRideId = ride_id;
        // When the config flag is 1, payment goes through the Thresh dialog with request code
        // 8093. Otherwise the embedded PayFragment is used.
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("payType", 2);
            params.put("rideId", ride_id);
            params.put("highwayPrice", fee_price_high_way);

            ThreshRouter.INSTANCE.openPayDialog(context, params, 8093);

        } else {
            // Looks up an attached PayFragment by its class-name tag first, so repeated calls
            // reuse it instead of adding a second one.
            Fragment anFragment = FriendOrderChatActivity.this.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
            if (anFragment == null) {
                if (payFragment == null) {
                    payFragment = PayFragment.newInstance(2);
                }
                // commitNowAllowingStateLoss attaches the fragment synchronously, so it is already
                // added when startOtherPay runs below. It also does not throw if the activity
                // state was already saved.
                FriendOrderChatActivity.this.getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
            } else {
                payFragment = (PayFragment) anFragment;
            }
            payFragment.startOtherPay(new PayFragment.PayCallbackAdapter() {
                @Override
                public void hideLoading() {
                    super.hideLoading();
                    dismissProgressDialog();
                }

                @Override
                public void showLoading(String message) {
                    super.showLoading(message);
                    if (getInputPublisherFragment(FriendOrderChatActivity.this) != null && getInputPublisherFragment(FriendOrderChatActivity.this).available()) {
                        getInputPublisherFragment(FriendOrderChatActivity.this).hideAllPanels();
                    }
                    showProgressDialog("");
                }

                @Override
                public void onPayResultCode(int code, PayResultEntity payResult) {
                    // Results that arrive after the activity is destroyed are dropped.
                    if (FriendOrderChatActivity.this.isDestroyed()) {
                        return;
                    }
                    // Code 1 means success, -1 failure and -3 cancellation. Any other code is
                    // ignored.
                    switch (code) {
                        case 1:
                            ToastUtil.showToastText("支付成功");
                            break;
                        case -1:
                            if (payResult != null) {
                                // The result page opens only when order_state is 0 and pay_state
                                // is -1. Every other failure only shows a toast.
                                if (payResult.order_state == 0) {
                                    if (payResult.pay_state == -1) {
                                        PayResultNewActivity.launchCarpoolPayResult(FriendOrderChatActivity.this, ride_id,
                                                "", false, payResult.order_state, payResult.pay_state, 4, "");
                                    } else {
                                        ToastUtil.showToastText("支付失败");
                                    }
                                } else {
                                    ToastUtil.showToastText("支付失败");
                                }
                            } else {
                                ToastUtil.showToastText("支付失败");
                            }
                            break;
                        case -3:
                            ToastUtil.showToastText("支付取消");
                            break;
                    }
                }
            }, ride_id, fee_price_high_way);
        }
    }

    /**
     * Same flow as startVoiceCall, but it starts the call with a result listener. When the call
     * reports a result, the surplus dialog is shown for book_mul_id.
     */
    public final void startVoiceCallWithCallback(BaseBottomDialogFragment dialog, String callePid, final int hangCallType, final int book_mul_id) {
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (checkPermissions(permissions)) {
            VoiceCallHelper.setChatType(peerCid, 11);
            VoiceCallHelper.prepareCall(peerCid, callePid, "", "0", hangCallType == 0 ? "1" : "2", new VoiceCallHelper.CallParamCallback() {
                // callResult is accepted but not used. The surplus dialog depends only on
                // bookMulId.
                private void showSurplus(int bookMulId, int callResult) {
                    FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                    FriendOrderChatActivity.showSurplusDialog(activity, FriendOrderChatActivity.getAppCompatHost(activity), bookMulId);
                }

                @Override
                public void onCallParam(CallParamEntity callParam) {
                    // Checks again for an active session, because prepareCall answers
                    // asynchronously and another call may have started since the check at the top.
                    if (callParam != null && !P2pCallManager.getInstance().isSessionActive()) {

                        final RoomParams roomParams = RoomParams.fromEntity(callParam);
                        VoiceCallHelper.setChatType(getCurrentCid(FriendOrderChatActivity.this), 11);//cid chatType
                        P2pCallManager.getInstance().setOtherCid(getCurrentRideId(FriendOrderChatActivity.this));
                        P2pCallManager.getInstance().startCallWithListener(getCurrentCid(FriendOrderChatActivity.this), callePid, hangCallType, System.currentTimeMillis(), roomParams,
                                callResult -> showSurplus(book_mul_id, callResult));
                        CallPhoneActivity.startCallPhone();
                    } else {
                        if (P2pCallManager.getInstance().isSessionActive() && P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }
                }
            });
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            requestRecordPermission(permissions, 2);
        }
    }

}
