package com.belralor.booking.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.Quadruple;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.activity.PassengerPayHighwayActivity;
import com.belralor.booking.passenger.activity.PassengerPayThanksFeeActivity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;

import chatevent.ChatEventListener;
import group.GroupSession;
import app.report.AppLogger;
import app.ad.PermissionTipBuilder;
import storage2.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * This is the chat screen for an order conversation. The static helpers read, write or forward to
 * instance members so other classes can reach them, and the setters return the value they store.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {
    public static final String PRE_RIDE = "pre_ride";
    public static final String ROUTE = "route";
    public static final int REQUEST_CODE_THANK_FEE = 1001;
    /**
     * This field is static, so the value is shared by every instance and outlives the activity.
     */
    public static String cachedRideId = "";
    /**
     * This field is compared with "1" in this class and, like cachedRideId, is static.
     */
    public static String autoCallFlag = "";
    public static boolean launchedFromActivity;
    public IChatSession chatSession;
    public MediaRecorderHelper mediaRecorderHelper;
    public InputPublisherFragment inputPublisherFragment;
    public boolean isPending;
    public String voiceFilePath;
    public ChatMessageEntity currentMessage;
    public Integer cachedImState;
    public String anotherUserCid;
    public String candidateRideLineId;
    public ContactEntity contactEntity;
    public int currentStatus;
    @BindView(com.belralor.booking.R.id.img_chat_top_bg)
    ImageView imgChatTopBg;
    public String rideId;
    public String planStartTime;
    public int packageType;
    public boolean isPlaying = false;
    public String[] recordPermissions = {"android.permission.RECORD_AUDIO"};
    /**
     * This starts at 30000 ms, which allows 30 s of recording.
     */
    public long maxRecordDurationMs = 30000L;  // 剩余录音时长（毫秒）
    public int currentRole = 1;
    public int pendingCount = 0;
    public int maxRetryCount = 3;
    /**
     * The default of true makes onRideInfoClick ignore the ride's IM status.
     */
    public boolean skipImStatusCheck = true;
    public int passengerCount = 0;
    public RideInfoEntity rideInfo = null;
    public RideEntity ride = null;
    public TaxiRideEntity taxiRide = null;
    public StationRideInfoEntity stationRideInfo = null;
    public boolean canRequestRecordPermission = true;
    public boolean canShowPopup = true;
    public final IChatSession.QueryAllCallback queryAllCallback;

    /**
     * The quadruple carries, in order, the ride id, the fee response, the click action
     * ("cardClick" or "panelClick") and the role. Only roles 1 and 2 are handled.
     */
    private void handleHighwayFeeAction(Quadruple<String, DriverExtraFeeResp, String, Integer> quadruple) {
        String rideId = quadruple.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = quadruple.getSecond();
        final HighwayFeeEntity highwayFeeEntity = driverExtraFeeResp != null ? driverExtraFeeResp.getHighwayfee() : null;
        String action = quadruple.getThird();
        int highwayFeeRole = quadruple.getFourth();
        // 对方版本为0时无法发起额外费用
        if (highwayFeeEntity != null && highwayFeeEntity.getVersion() == 0) {
            ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            return;
        }
        // Role 2 opens DriverExtraFeeActivityManual and role 1 opens the pay screens. In both
        // roles only status 1 opens a screen, status 2 on a card click opens the account detail
        // page, and status 3 shows a timeout toast.
        if (highwayFeeRole == 2) {
            if ("cardClick".equals(action)) {
                if (highwayFeeEntity != null) {
                    int status = highwayFeeEntity.getHighway_fee_status();
                    // In this role a card click at status 1 does nothing; only a panel click opens
                    // the fee screen.
                    if (status == 2) {
                        // The access token is requested for the same H5 path that the URL points
                        // to.
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/")
                                + "?ride_id=" + rideId
                                + "&cid=" + UserManager.getCid()
                                + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (status == 3) {
                        ToastUtil.showToastText("收款已超时，请联系客服");
                    }
                }
            } else if ("panelClick".equals(action)) {
                if (highwayFeeEntity != null && highwayFeeEntity.getHighway_fee_status() == 1) {
                    DriverExtraFeeRespMulti multiResp = new DriverExtraFeeRespMulti();
                    ArrayList<HighwayFeeEntity> hwList = new ArrayList<>(1);
                    // These setters change the entity taken from the response before it is wrapped
                    // and launched.
                    highwayFeeEntity.setFee_type(1);
                    // The open chat contact wins. Otherwise the cached contact for anotherUserCid
                    // is used, and if neither exists the name and avatar stay unset.
                    if (contactEntity != null) {
                        highwayFeeEntity.setPassagerUrl(contactEntity.getLogo_url());
                        highwayFeeEntity.setPassagerName(contactEntity.getNickname());
                    } else {
                        ContactEntity contact = ChatUserInfoManager.getInstance().getUserContact(anotherUserCid);
                        if (contact != null) {
                            highwayFeeEntity.setPassagerUrl(contact.getLogo_url());
                            highwayFeeEntity.setPassagerName(contact.getNickname());
                        }
                    }
                    if (ride != null && ride.getTo_poi() != null) {
                        highwayFeeEntity.setPassagerEndPoint(ride.getTo_poi().getShort_address());
                    }
                    // Without a ride, neither the wrapper nor the entity gets a ride id; the
                    // rideId from the quadruple is not used on this path.
                    if (ride != null) {
                        multiResp.setRideIds(ride.getId());
                        highwayFeeEntity.setRideId(ride.getId());
                    }
                    hwList.add(highwayFeeEntity);
                    // The list holds a single entry, so the wrapper total equals this one fee.
                    multiResp.setHigh_way_price(highwayFeeEntity.getHigh_way_price());
                    multiResp.setHad_Pay(false);
                    multiResp.setHad_gather(false);
                    multiResp.setList(hwList);
                    DriverExtraFeeActivityManual.launch(FriendOrderChatActivity.this, multiResp, 100, 3, 1);
                    // The panels are hidden only when the input fragment exists and reports
                    // available().
                    if (inputPublisherFragment != null && inputPublisherFragment.available()) {
                        inputPublisherFragment.hideAllPanels();
                    }
                }
            }
        } else if (highwayFeeRole == 1) {
            if (highwayFeeEntity != null) {
                int status = highwayFeeEntity.getHighway_fee_status();
                if ("cardClick".equals(action)) {
                    if (status == 3) {
                        ToastUtil.showToastText("支付已超时，请联系客服");
                    } else if (status == 2) {
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/")
                                + "?ride_id=" + rideId
                                + "&cid=" + UserManager.getCid()
                                + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (status == 1) {
                        int fee = highwayFeeEntity.getHigh_way_price();
                        // A zero price opens the highway pay screen with the allowed min/max
                        // range. A positive price goes straight to the pay dialog. A negative
                        // price does nothing.
                        if (fee == 0) {
                            // Only the id, the fen bounds and both statuses are copied into this
                            // minimal ride; its other fields keep their defaults.
                            RideEntity rideEntity = new RideEntity();
                            rideEntity.setId(rideId);
                            rideEntity.setHighway_money_max_fen(highwayFeeEntity.getHighway_money_max_fen());
                            rideEntity.setHighway_money_min_fen(highwayFeeEntity.getHighway_money_min_fen());
                            rideEntity.setPassenger_status(highwayFeeEntity.getPassenger_status());
                            rideEntity.setDriver_status(highwayFeeEntity.getDriver_status());
                            PassengerPayHighwayActivity.startFromRide(this, rideEntity);
                            if (inputPublisherFragment != null && inputPublisherFragment.available()) {
                                inputPublisherFragment.hideAllPanels();
                            }
                        } else if (fee > 0) {
                            showPayDialog(fee, rideId);
                        }
                    }
                } else if ("panelClick".equals(action)) {
                    // Unlike a card click, a panel click at status 2 refuses a second request
                    // instead of opening the detail page.
                    if (status == 1) {
                        int fee = highwayFeeEntity.getHigh_way_price();
                        if (fee == 0) {
                            RideEntity rideEntity = new RideEntity();
                            rideEntity.setId(rideId);
                            rideEntity.setHighway_money_max_fen(highwayFeeEntity.getHighway_money_max_fen());
                            rideEntity.setHighway_money_min_fen(highwayFeeEntity.getHighway_money_min_fen());
                            rideEntity.setPassenger_status(highwayFeeEntity.getPassenger_status());
                            rideEntity.setDriver_status(highwayFeeEntity.getDriver_status());
                            PassengerPayHighwayActivity.startFromRide(this, rideEntity);
                            if (inputPublisherFragment != null && inputPublisherFragment.available()) {
                                inputPublisherFragment.hideAllPanels();
                            }
                        } else if (fee > 0) {
                            showPayDialog(fee, rideId);
                        }
                    } else if (status == 2) {
                        ToastUtil.showToastText("当前行程已发起额外费用，不可再次发起");
                    } else if (status == 3) {
                        ToastUtil.showToastText("当前行程已过期，不可发起额外费用");
                    }
                }
            }
        }
    }

    public static Context getChatCallerContext(FriendOrderChatActivity activity) {
        return activity.context;
    }

    public static Context getChatActivityContext(FriendOrderChatActivity activity) {
        return activity.context;
    }

    public static int getPackageType(FriendOrderChatActivity activity) {
        return activity.packageType;
    }

    private void handleThankFeeResult(GetThankFeeResp resp) {
        // A null or failed response only shows a retry toast; the pay screen opens only on
        // success.
        if (resp == null || !resp.isSuccess()) {
            ToastUtil.showToastText("服务错误，请再尝试一次！");
            return;
        }
        // The result comes back tagged with REQUEST_CODE_THANK_FEE.
        PassengerPayThanksFeeActivity.startForResult(FriendOrderChatActivity.this,
                resp.getThankFeeInfo(), rideId, 1, anotherUserCid, REQUEST_CODE_THANK_FEE);
    }

    public static InputPublisherFragment getInputPublisherFragment(FriendOrderChatActivity activity) {
        return activity.inputPublisherFragment;
    }

    public static void triggerRefresh(FriendOrderChatActivity activity) {
        activity.updateChatTopBgHeight();
    }

    public static void forwardDriverDetailsClick(FriendOrderChatActivity activity, long rideId) {
        activity.trackDriverDetailsClick(rideId);
    }

    /**
     * This runs when playback ends; isPlaying is cleared before currentMessage is updated.
     */
    private void onVoicePlayCompletion(MediaPlayer player) {
        isPlaying = false;
        setVoicePlayed(currentMessage, false);
    }

    public static Context getChatHostContext(FriendOrderChatActivity activity) {
        return activity.context;
    }

    public static void dispatchRideAction(FriendOrderChatActivity activity, String rideId, int eventType) {
        activity.trackVoiceTypeClick(rideId, eventType);
    }

    public static String setCandidateRideLineId(FriendOrderChatActivity activity, String lineId) {
        activity.candidateRideLineId = lineId;
        return lineId;
    }

    private void resendVoiceMessage(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        // Without a chat session nothing is sent and no message is shown.
        if (chatSession != null) {
            try {
                // The local path of the recording is read from the message JSON.
                String path = new JSONObject(entity.getMessage()).optString("locationAddress");
                // If the recording is gone, the user is asked to record again and nothing is sent.
                if (!new File(path).exists()) {
                    ToastUtil.showToastText("请重新录音");
                    return;
                }
                voiceFilePath = path;
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(path);
                player.prepare();
                // The duration is truncated to whole seconds, so 12,800 ms gives 12.
                int duration = player.getDuration() / 1000;
                // The player is used only to measure the length and is released before sending.
                player.release();
                sendVoiceMessage(entity, duration, true);
            } catch (Exception e) {
                AppLogger.INSTANCE.error("FriendChatActivity", "重新发送语音失败");
            }
        }
    }

    public static ChatMessageEntity getCurrentMessage(FriendOrderChatActivity activity) {
        return activity.currentMessage;
    }

    public static void dispatchDialogAction(FriendOrderChatActivity activity, BaseBottomDialogFragment dialog, String type, int amount,
            int metric) {
        activity.startVoiceCallWithCallback(dialog, type, amount, metric);
    }

    public static void updateLastMessageRide(FriendOrderChatActivity activity, String rideId, String routeId) {
        activity.requestImState(rideId, routeId);
    }

    private void startVoiceCallWithoutDialog(String type, int count) {
        startVoiceCall(null, type, count);
    }

    public static void forwardSendMessage(FriendOrderChatActivity activity, ChatMessageEntity message, int amount, boolean status) {
        activity.sendVoiceMessage(message, amount, status);
    }

    public static TaxiRideEntity getTaxiRide(FriendOrderChatActivity activity) {
        return activity.taxiRide;
    }

    private void resendMessage(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        AppLogger.INSTANCE.info("FriendChatActivity: FriendChatObject.ResendCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
        // The state is set and the list redrawn before sending, so the bubble changes even when
        // chatSession is null and nothing is sent.
        entity.setSendState(3);
        refreshChatAdapter();
        if (chatSession != null) {
            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
            model.getLogicModel().setUpdate(true);
            chatSession.sendMsg(model, null);
        }
    }

    public static Runnable getRefreshRunnable(FriendOrderChatActivity activity) {
        return activity.refreshRunnable;
    }

    public static void forwardChangeRideTime(FriendOrderChatActivity activity, int status, String selectedTime, String planStartTime,
            int startOneHour, int endOneHour, int role, int startTwoHour, int endTwoHour) {
        activity.sendPreRideTempMsg(status, selectedTime, planStartTime, startOneHour, endOneHour, role, startTwoHour, endTwoHour);
    }

    private void resendDriverNoticePay(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        AppLogger.INSTANCE.info("FriendChatActivity: FriendChatObject.DriverNoticePayCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
        // These are the same steps as resendMessage, applied to driver pay-notice messages.
        entity.setSendState(3);
        refreshChatAdapter();
        if (chatSession != null) {
            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
            model.getLogicModel().setUpdate(true);
            chatSession.sendMsg(model, null);
        }
    }

    public static void notifyMessagesChanged(FriendOrderChatActivity activity) {
        activity.refreshChatAdapter();
    }

    public static void forwardStopPlaying(FriendOrderChatActivity activity, ChatMessageEntity message) {
        activity.stopPlaying(message);
    }

    private void sendRedFlower(String value) {
        RideNavigationHelper.open(context, value);
        AdTrackUtil.onEvent(context, "ckd_IM_redflower_send_click");
    }

    public static MediaRecorderHelper getMediaRecorderHelper(FriendOrderChatActivity activity) {
        return activity.mediaRecorderHelper;
    }

    public static void forwardGetPhoneNum(FriendOrderChatActivity activity, GetPhoneNum response) {
        activity.handlePhoneNum(response);
    }

    private void onPreRideConfirmClick(AlertDialog dialog, PreRideInfoMsg msg, View view) {
        // The dialog is dismissed first, so it closes even when msg is null.
        dialog.dismiss();
        if (msg == null) {
            return;
        }
        // A null or empty candidate line id is passed as an empty string, never as null.
        fetchRideDetail(msg.getRide_id(), msg.getInsert_ride_id(),
                !TextUtils.isEmpty(msg.getCandidate_ride_line_id()) ? msg.getCandidate_ride_line_id() : "", false);
    }

    public static void forwardSendTextMessage(FriendOrderChatActivity activity, String value) {
        activity.sendTextMessage(value);
    }

    public static boolean setIsPending(FriendOrderChatActivity activity, boolean isPending) {
        activity.isPending = isPending;
        return isPending;
    }

    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static boolean isShowNewPopup(FriendOrderChatActivity activity) {
        return activity.canShowPopup;
    }

    public static void forwardBusinessType(FriendOrderChatActivity activity, int businessType) {
        activity.setBusinessType(businessType);
    }

    /**
     * When canRequestRecordPermission is false, the request is skipped without any message.
     */
    private void requestRecordPermission(PermissionTipBuilder builder) {
        if (canRequestRecordPermission) {
            builder.request(this, recordPermissions);
        }
    }

    public static IChatSession.QueryAllCallback getQueryAllCallback(FriendOrderChatActivity activity) {
        return activity.queryAllCallback;
    }

    public static int getCurrentStatus(FriendOrderChatActivity activity) {
        return activity.currentStatus;
    }

    private void onRideInfoClick(RideInfoEntity entity, View view) {
        // skipImStatusCheck starts true, so by default the IM status is ignored and only the role
        // decides what a click does.
        if (!skipImStatusCheck) {
            int rideImStatus = entity.getRideImStatus();
            // IM status 1 or 3 shows the expired toast. Status 2 navigates or fetches by role.
            // Status 0 acts only for tencent_carpool rides and only on the fetch path. Any other
            // status does nothing.
            if (1 != rideImStatus && 3 != rideImStatus) {
                if (2 == rideImStatus) {
                    if (1 == currentRole) {
                        // The numeric ride id is turned into a string by concatenation.
                        RideNavigationHelper.open(this, "" + entity.getRide_id());
                    }
                    int role = currentRole;
                    // && binds tighter than ||, so this reads as role 2, or role 0 with an account
                    // role of 2; for role 0 the role from UserManager decides.
                    if (2 == role || role == 0 && 2 == UserManager.getUserRole()) {
                        fetchRideDetail(entity.getRide_id(), 0L, formatRideLineId(entity.getCandidate_ride_line_id()), true);
                    }
                } else if ("tencent_carpool".equals(entity.getSource_cid()) && rideImStatus == 0) {
                    int role = currentRole;
                    if (2 == role || role == 0 && 2 == UserManager.getUserRole()) {
                        fetchRideDetail(entity.getRide_id(), 0L, formatRideLineId(entity.getCandidate_ride_line_id()), true);
                    }
                }
            } else {
                ToastUtil.showToastText("订单已失效");
            }
        } else {
            int role = currentRole;
            // This is the exact negation of the fetch condition used above; of the remaining roles
            // only role 1 opens navigation.
            if (2 != role && (role != 0 || 2 != UserManager.getUserRole())) {
                if (1 == currentRole) {
                    RideNavigationHelper.open(this, "" + entity.getRide_id());
                }
            } else {
                fetchRideDetail(entity.getRide_id(), 0L, formatRideLineId(entity.getCandidate_ride_line_id()), true);
            }
        }
    }

    public static int getPassengerCount(FriendOrderChatActivity activity) {
        return activity.passengerCount;
    }

    public static StationRideInfoEntity getStationRideInfo(FriendOrderChatActivity activity) {
        return activity.stationRideInfo;
    }

    public static void disableCarpoolGuide() {
        // This stores false for the current user, so the guide stays off until the pref is set
        // again.
        UserPrefs.getInstance().cacheBooleanForUser("sp_carpool_new_passenger_guide_call_phone", false);
    }

    public static int setPassengerCount(FriendOrderChatActivity activity, int count) {
        activity.passengerCount = count;
        return count;
    }

    public static StationRideInfoEntity setStationRideInfo(FriendOrderChatActivity activity, StationRideInfoEntity entity) {
        activity.stationRideInfo = entity;
        return entity;
    }

    private void showStartTimeDialog(String planTime, int startOneHour, int endOneHour, int startTwoHour, int endTwoHour,
            InterTimeConfigEntity entity) {
        // ride must be set before this is called. Type 7 gets a span of 360 and dialog mode 2;
        // every other type gets 120 and mode 1.
        int timeSpan = ride.getType() == 7 ? 360 : 120;
        int role = currentRole;
        IMOrderStartTimeDialog dialog;
        // Role 2, or role 0 with autoCallFlag "1", builds the dialog from the ride's own times and
        // bounds. Every other case uses mode 3 with the planStartTime field, a zero scale and
        // empty bounds. The planTime parameter only reaches the callback.
        if (role != 2 && (role != 0 || !"1".equals(autoCallFlag))) {
            dialog = IMOrderStartTimeDialog.newInstance(3, planStartTime, timeSpan, 0, "", "", ride.getType(), entity, autoCallFlag);
        } else {
            dialog = IMOrderStartTimeDialog.newInstance(ride.getType() == 7 ? 2 : 1, ride.getPlan_start_time(), timeSpan,
                    ride.getTime_scale_mins(), ride.getAvailable_start_time_from(), ride.getAvailable_start_time_to(),
                    ride.getType(), entity, autoCallFlag);
        }
        dialog.setOnTimeSelectedListener(new IMOrderStartTimeDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                // Order state 2 sends role 1 in the time message and any other state sends role 2.
                // The analytics event fires only on the state-2 path with autoCallFlag "1".
                if (FriendOrderChatActivity.getOrderState(FriendOrderChatActivity.this) == 2) {
                    if ("1".equals(FriendOrderChatActivity.getAutoCallFlag())) {
                        AdTrackUtil.onEvent(FriendOrderChatActivity.this.getApplicationContext(),
                                "ckd_sfc_driver_confirm_changetime_tab_click", null);
                    }
                    FriendOrderChatActivity.forwardChangeRideTime(FriendOrderChatActivity.this, 0, time, planTime,
                            startOneHour, endOneHour, 1, startTwoHour, endTwoHour);
                } else {
                    FriendOrderChatActivity.forwardChangeRideTime(FriendOrderChatActivity.this, 0, time, planTime,
                            startOneHour, endOneHour, 2, startTwoHour, endTwoHour);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "IMOrderStartTimeDialog");
    }

    public static void forwardShowCallChoiceDialog(FriendOrderChatActivity activity) {
        activity.showCallChoiceDialog();
    }

    public static void forwardCommonMessages(FriendOrderChatActivity activity, ArrayList messages, int imState) {
        activity.setCommonMessages(messages, imState);
    }

    private void updateChatTopBg(int role) {
        // Roles other than 1 and 2 keep the current background, but the height is still updated.
        if (1 == role) {
            imgChatTopBg.setBackgroundResource(com.belralor.booking.R.drawable.bg_im_driver);
        } else if (2 == role) {
            imgChatTopBg.setBackgroundResource(com.belralor.booking.R.drawable.bg_im_passenger);
        }
        updateChatTopBgHeight();
    }

    public static void forwardRefreshChat(FriendOrderChatActivity activity) {
        activity.refreshChatState();
    }

    public static int getMaxRetryCount(FriendOrderChatActivity activity) {
        return activity.maxRetryCount;
    }

    public static String getRideId(FriendOrderChatActivity activity) {
        return activity.rideId;
    }

    public static String setCachedRideId(String rideId) {
        cachedRideId = rideId;
        return rideId;
    }

    public static long getMaxRecordMillis(FriendOrderChatActivity activity) {
        return activity.maxRecordDurationMs;
    }

    public static String setRideId(FriendOrderChatActivity activity, String value) {
        activity.rideId = value;
        return value;
    }

    public static void forwardSustainRideChat(FriendOrderChatActivity activity, String rideId) {
        activity.sustainRideChat(rideId);
    }

    public static long setMaxRecordMillis(FriendOrderChatActivity activity, long value) {
        activity.maxRecordDurationMs = value;
        return value;
    }

    public static int getPendingCount(FriendOrderChatActivity activity) {
        return activity.pendingCount;
    }

    public static RideInfoEntity setRideInfo(FriendOrderChatActivity activity, RideInfoEntity rideInfo) {
        activity.rideInfo = rideInfo;
        return rideInfo;
    }

    public static void start(Context context, String friendCid, int whichFrom, long pushId, String stationRideId,
            String stationRouteId, String autoCall, int packageType, int businessType, String curRole, String otherCid,
            String friendName, String otherAvatar) {
        Intent intent = new Intent(context, FriendOrderChatActivity.class);
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_which_from", whichFrom);
        intent.putExtra("extra_push_id", pushId);
        intent.putExtra("extra_station_carpool_ride_id", stationRideId);
        intent.putExtra("extra_station_carpool_route_id", stationRouteId);
        intent.putExtra("auto_call", autoCall);
        intent.putExtra("extra_package_type", packageType);
        intent.putExtra("extra_business_type", businessType);
        intent.putExtra("curRole", curRole);
        intent.putExtra("extra_other_cid", otherCid);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_other_avatar", otherAvatar);
        if (!(context instanceof Activity)) {
            // The flag is set only for a non-Activity context; an Activity caller skips it and
            // instead gets the enter transition and the launchedFromActivity flag below.
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            // launchedFromActivity is static and this method never clears it, so a later launch
            // from a non-Activity context leaves an earlier true in place.
            launchedFromActivity = true;
            ActivityJumpUtil.applyEnterTransition((Activity) context);
        }
    }

    public static long decreaseMaxRecordMillis(FriendOrderChatActivity activity, long value) {
        // The compound assignment returns the new remainder: 30000 minus 1000 leaves 29000.
        return activity.maxRecordDurationMs -= value;
    }

    public static void forwardShowDialog(FriendOrderChatActivity activity, BaseBottomDialogFragment dialog, String type, int amount) {
        activity.startVoiceCall(dialog, type, amount);
    }
}
