package com.belralor.booking.friend.activity;

import android.Manifest;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.friend.entity.CheckVirtualCertifyEntity;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import com.belralor.booking.friend.ChatMessageAdapter;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;

import chatevent.ChatEventListener;

import group.GroupSession;

import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;
import app.voicecall.VoiceCallHelper2;

import audio.RoomParams;

import app.chat2.ChatMessageTable;

import storage2.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.validation.constraints.NotNull;

import app.report.AppLogger;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    public static final String EXTRA_CARPOOL_RIDE = "extra_carpool_ride";
    public int chatType = 0; // 0,carpool 1, taxi

    public String rideType = "ride";
    public RideEntity rideEntity = null;
    public TaxiRideEntity taxiRide = null;

    public StationRouteEntityNew stationRouteEntity = null;
    public StationPassengerRide stationPassengerRide = null;
    public StationRideInfoEntity stationRideInfo = null;

    public AudioManager audioManager;
    /**
     * Static, so it outlives this activity and is read by reportRideChat to pick the business
     * type.
     */
    public static String lastOpenedChatId = "";
    public String peerCid;

    public IChatSession chatSession;
    public ChatMessageAdapter chatAdapter;


    @BindView(R.id.fl_chat_title)
    ConstraintLayout flChatTitle;

    @BindView(R.id.im_disable_layout)
    ConstraintLayout im_disable_layout;
    @BindView(R.id.rl_current_ride)
    RelativeLayout currentRideContainer;

    @BindView(R.id.iv_im_phone)
    ImageView iv_im_phone;

    @BindView(R.id.layout_input)
    FrameLayout layout_input;

    public int businessType;

    public Handler handler2 = new Handler();


    public String rideId;
    public String routeId;
    public Integer routeType;
    public InputPublisherFragment inputFragment;
    public int userRole = 1;

    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;

    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;

    /**
     * Matches the pattern passed to DateTimeUtils.formatMillis, so local and server timestamps
     * sort the same way.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public final ChatCallbacks.SendMessageListener commonMessageListener = new ChatCallbacks.SendMessageListener() {
        @Override
        public void onSendMessage(@NonNull String msg, @Nullable String candidateRideLineId) {
            sendPreRideInvite(rideId, msg, candidateRideLineId);
        }
    };

    @NonNull
    @Override
    public String getGroupId() {
        return "";
    }

    public final void sendPreRideInvite(String rideId, String msg, String candidateRideLineId) {
        // Without a session the invite is dropped silently; no message or state is created.
        if (chatSession == null) return;
        PreRideInviteMsg preRideInviteMsg = new PreRideInviteMsg();
        preRideInviteMsg.setRide_id(rideId);
        preRideInviteMsg.setMessage(msg);
        ChatMsgModel model = new ChatMsgModel();
        model.setSenderConfig(chatSession.getSessionConfig());
        model.setChatMessage(GsonUtil.toJson(preRideInviteMsg));
        model.setRecentChatMessage(msg);
        model.setMsgType(14);
        model.setTimeStamp(timestampFormat.format(new Date()));
        model.setSendState(ChatSendState.SENDING);
        model.setRideId(rideId);

        TempMessageRequestContent tempMessageRequestContent = new TempMessageRequestContent();
        tempMessageRequestContent.setMsg_type(6);
        int option = 2;
        // Option 1 is sent only when the text equals the "refuse" preset; every other preset sends
        // option 2.
        if (StringUtils.equalsText(msg, getResources().getString(R.string.pre_ride_invite_refuse_passed))) {
            option = 1;
        }
        tempMessageRequestContent.setOption(option);
        model.setContent(GsonUtil.toJson(tempMessageRequestContent));

        model.getLogicModel().setSendType(ChatSendType.HTTP);
        model.getLogicModel().setDbConfig(true, true, true, true);

        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            @Nullable
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsg, @Nullable HttpSendResult result) {
                // On success the server's sync key is stored. The server timestamp replaces the
                // local one only when it is positive, in the same yyyyMMddHHmmss form used when
                // building the message. Returning originMsg hands the updated state back to the
                // session.
                if (result != null && result.isSuccess()) {
                    TempMessageResult tempMessageResult = result.getResponse();
                    originMsg.setSyncKey(tempMessageResult.sync_key);
                    long millis = tempMessageResult.timestamp;
                    if (millis > 0) {
                        originMsg.setTimeStamp(DateTimeUtils.formatMillis(millis, "yyyyMMddHHmmss"));
                    }
                    originMsg.setSendState(ChatSendState.SUCCESS_UNREAD);
                } else {
                    originMsg.setSendState(ChatSendState.FAIL);
                }
                return originMsg;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel msgModel, @Nullable HttpSendResult result) {

            }

            @Override
            public void onFail(@Nullable String errMsg) {

            }
        });
    }

    public final void startVoiceCall(BaseBottomDialogFragment dialog, String peerCid, int callType, int sourceType) {

        // 检查是否已经在通话中
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        boolean isHavePermission = checkPermissions(permissions);
        if (!isHavePermission) {
            // The chooser dialog is dismissed first so the system permission prompt is not hidden
            // behind it; request code 2 identifies this request.
            if (dialog != null) dialog.dismiss();
            requestRecordPermission(permissions, 2);
            return;
        }
        // Call type 0 is sent as "1" and every other type as "2".
        VoiceCallHelper.prepareCallDirect(this.peerCid, peerCid, "", "0", callType == 0 ? "1" : "2", new VoiceCallHelper.CallParamCallback() {
            @Override
            public void onCallParam(CallParamEntity callParam) {
                // 检查点2：网络请求回调后再次验证
                if (callParam != null && !P2pCallManager.getInstance().isSessionActive()) {
                    // 启动通话
                    RoomParams wemeetConfig = RoomParams.fromEntity(callParam);
                    // The status listener re-shows the surplus dialog on every status change,
                    // tagged with the caller's sourceType.
                    P2pCallManager.getInstance().startCallWithListener(getDriverCid(FriendChatActivity.this), peerCid, callType, System.currentTimeMillis(), wemeetConfig, status -> onCallStatusChanged(sourceType, status));

                    // 显示拨打中页面
                    CallPhoneActivity.startCallPhone();

                } else {
                    // 再次检查，防止在等待期间其他操作启动了通话
                    if (P2pCallManager.getInstance().isSessionActive()) {
                        ToastUtil.showToastText("正在语音通话，请稍后再试");
                    }
                }
            }

            private void onCallStatusChanged(int sourceType, int status) {
                showSurplusDialog(FriendChatActivity.this, getHostActivity(FriendChatActivity.this), sourceType);
            }
        });
    }


    public final void sendTextMessage(final String contents) {
        ChatMsgModel model = new ChatMsgModel();
        model.setSenderConfig(chatSession.getSessionConfig());
        // Uses the last stored timestamp for this peer and chat type instead of the current time.
        model.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, chatType));
        String str = contents;
        if (!StringUtils.isEmpty(contents) && contents.contains("http://")) {
            str = contents.replace("http://", "");
        }
        if (!StringUtils.isEmpty(contents) && contents.contains("https://")) {
            str = contents.replace("https://", "");
        }
        model.setChatMessage(str);
        if (chatType == 0) {
            // A ride id of "0" counts as absent, so a real ride id wins over the route id. Every
            // branch uses message type 37.
            if (!StringUtils.isEmpty(rideId) && !"0".equals(rideId)) {
                model.setRideId(rideId);
                model.setMsgType(37);
            } else if (!StringUtils.isEmpty(routeId) && !"0".equals(routeId)) {
                model.setRideId(routeId);
                model.setMsgType(37);
            } else {
                model.setMsgType(37);
            }

            // Route id and type are attached whenever routeId is non-empty, including "0" and when
            // the ride id was used above.
            if (!StringUtils.isEmpty(routeId)) {
                model.setRouteId(routeId);
                model.setRouteType(routeType);
            }
        } else {
            model.setMsgType(37);
        }
        AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg start");
        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {
            @Override
            @Nullable
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsg, @Nullable SocketSendResult result) {
                return null;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel msgModel, @Nullable SocketSendResult result) {
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg success msg.getChatMessage()" + (msgModel.getChatMessage() != null ? msgModel.getChatMessage() : ""));
            }

            @Override
            public void onFail(@Nullable String errMsg) {
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + errMsg);
            }
        });
    }


    public final void setSpeakerphone(boolean open) {
        if (audioManager == null) {
            return;
        }
        // Communication mode is set before routing so the speakerphone switch applies to the
        // voice-call stream.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(open);
        if (open) {
            int maxVoice = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // Flag 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVoice, 0);
        } else {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Turning the speaker off re-applies the current voice-call volume, so the level stays
            // as it was.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        }
    }

    @Override
    public void sendMedia(MediaInfo mediaInfo) {
        if (chatSession != null) {
            ChatMsgModel model = new ChatMsgModel();
            model.setSenderConfig(chatSession.getSessionConfig());
            model.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, chatType));
            // Unlike text messages, "0" is not treated as absent here, and no send callback is
            // given.
            if (!StringUtils.isEmpty(rideId)) {
                model.setRideId(rideId);
            } else if (!StringUtils.isEmpty(routeId)) {
                model.setRideId(routeId);
            }
            model.setChatMessage(GsonUtil.toJson(new MediaInfo.FriendMediaInfo(mediaInfo)));
            model.setMsgType(4);
            chatSession.sendMsg(model, null);
        }
    }


    public final void checkDriverVirtualCertify() {
        if (rideEntity != null) {
            if (TextUtils.equals(UserManager.getCid(), rideEntity.getCidForDriver())) {//司机
                //检查车主虚拟求情状态
                checkVirtualCertify(UserManager.getCid(), rideEntity.getSource_cid());
            } else {//乘客
                requestPhoneNum(false);
            }
        }
    }

    public void checkVirtualCertify(String userCid, String sourceCid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_cid", userCid);
        // The request always sends "carpool" as source_cid. The sourceCid argument only reaches
        // the authorization dialog.
        data.put("source_cid", "carpool");
        ChannelHelper.getInstance().getAsync("user/base/checkVirtualCertify", data, new NetClient.ResultCallback<CheckVirtualCertifyEntity>() {
            @Override
            public void onResponse(CheckVirtualCertifyEntity checkVirtualCertifyEntity) {
                // A missing or unsuccessful response is treated like a failed request and disables
                // the ride.
                if (checkVirtualCertifyEntity == null || !checkVirtualCertifyEntity.isSuccess()) {
                    setRideAvailable(FriendChatActivity.this, false);
                    return;
                }
                // Open switch 1 and 3 behave the same: status 0 or 2 shows the authorization
                // dialog, and any other status disables the ride. Switch 2 always disables. Other
                // switch values change nothing.
                if (checkVirtualCertifyEntity.getOpenSwitch() == 1) {
                    if (checkVirtualCertifyEntity.getStatus() == 0
                            || checkVirtualCertifyEntity.getStatus() == 2) {
                        showCertificationAuthorizationDialog(FriendChatActivity.getDriverCid(FriendChatActivity.this),
                                getRideId2(FriendChatActivity.this),
                                getSendMode(FriendChatActivity.this),
                                sourceCid, checkVirtualCertifyEntity.getSurplus(), checkVirtualCertifyEntity.getStatus(),
                                checkVirtualCertifyEntity.getOpenSwitch());
                    } else {
                        setRideAvailable(FriendChatActivity.this, false);
                    }
                } else if (checkVirtualCertifyEntity.getOpenSwitch() == 2) {
                    setRideAvailable(FriendChatActivity.this, false);
                } else if (checkVirtualCertifyEntity.getOpenSwitch() == 3) {
                    if (checkVirtualCertifyEntity.getStatus() == 0
                            || checkVirtualCertifyEntity.getStatus() == 2) {
                        showCertificationAuthorizationDialog(FriendChatActivity.getDriverCid(FriendChatActivity.this),
                                getRideId2(FriendChatActivity.this),
                                getSendMode(FriendChatActivity.this),
                                sourceCid,
                                checkVirtualCertifyEntity.getSurplus(), checkVirtualCertifyEntity.getStatus(),
                                checkVirtualCertifyEntity.getOpenSwitch());
                    } else {
                        setRideAvailable(FriendChatActivity.this, false);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                setRideAvailable(FriendChatActivity.this, false);
            }
        });
    }


    public final void showImDisableDialog() {
        if (im_disable_layout != null) {
            if (im_disable_layout.getVisibility() == View.VISIBLE) {
                // The click listener is attached only if the layout is already visible when this
                // runs, so call this after showing it.
                im_disable_layout.setOnClickListener(v -> {
                    CydeZaHelp.trackClick(v);
                    new AlertDialog.Builder().setStyle(1).setCancelable(true)
                            .setTitle("暂时无法发送实时消息")
                            .setContent("当前行程乘客使用了其他平台下单，接单后可实时沟通。")
                            .setConfirmText("我知道了")
                            .build()
                            .show(getSupportFragmentManager(), AlertDialog.class.getName());
                });
            }
        }
    }


    public final void refreshPermissionNotice() {
        if (NotificationUtils.areNotificationsEnabled2(this)) {
            cl_permission_notice.setVisibility(View.GONE);
        } else {
            long l = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_permission", 0L);
            // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int. The notice comes
            // back only once more than a week has passed since it was last ignored. The default of
            // 0 means a user who never ignored it sees it at once.
            if (System.currentTimeMillis() - l > 7 * 24 * 3600 * 1000) {
                // Even after a week, the notice stays hidden while the input fragment shows its
                // unread indicator.
                if (inputFragment != null && inputFragment.available() && inputFragment.isUnreadShown()) {
                    cl_permission_notice.setVisibility(View.GONE);
                } else {
                    cl_permission_notice.setVisibility(View.VISIBLE);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("group_id", "");
                    params.put("user_role", userRole);
                    params.put("page_type", 1);
                    AdTrackUtil.onEvent(FriendChatActivity.this, "ddcx_user_im_chat_page_notification_permission_pop_sw", params);
                }
            } else {
                cl_permission_notice.setVisibility(View.GONE);
            }
        }
    }

    public final void updateCommonMessages(int messageType, ArrayList<BaseStringEntity> messages) {
        // The callback is attached even when messages is null, so the existing preset data is left
        // as it was.
        if (inputFragment != null && commonMessageListener != null) {
            inputFragment.setPreRideCallback(commonMessageListener);
            if (messages != null) {
                inputFragment.setPreRideData(messages, messageType);
            }
        }
    }

    /**
     * 判断是否为PreRide消息
     */
    public final boolean isPreRideMessage(int messageType, int contentType) {
        // Only these two message and content type pairs count as pre-ride messages.
        return (messageType == 33 && contentType == 7) ||
                (messageType == 18 && contentType == 1);
    }

    /**
     * Reads measured heights, so this must run after layout; before that the heights are 0.
     * Example: status bar 72 + title 144 + hidden ride bar 0 + 15dp.
     */
    public final void updateChatTopBgHeight() {
        ViewGroup.LayoutParams layoutParams = imgChatTopBg.getLayoutParams();
        int flTitleHeight = flChatTitle.getHeight();
        int rlCurrentRideHeight = 0;
        // A hidden ride container adds nothing to the background height.
        if (currentRideContainer.getVisibility() == View.VISIBLE) rlCurrentRideHeight = currentRideContainer.getHeight();
        layoutParams.height = ScreenUtil.getStatusBarHeightRes(this) + flTitleHeight + rlCurrentRideHeight + ScreenUtil.dpToPxInt(this, 15);
        imgChatTopBg.setLayoutParams(layoutParams);
    }

    @Override
    public String getGroupName() {
        return rideId;
    }




    public final void copyMessage(String msg) {
        com.belralor.booking.common.util.ClipboardFileUtil.copyToClipboard(msg);
        ToastUtil.showToastResource(R.string.text_copy_success);
    }

    public final void showRideComments(RideEntity mRideEntity, BaseCommentListResp response) {
        // The origin coordinates are required for the remarks screen, so nothing opens without a
        // from-POI.
        if (mRideEntity == null || mRideEntity.getFrom_poi() == null) return;
        String preSelectedTimeStr = "";
        String text = "";
        if (mRideEntity.getOrigin_initiator_comment() != null) {
            // Remarks are joined with the full-width semicolon, so each piece is one selectable
            // comment or the travel-time remark.
            List<String> asList = Arrays.asList(mRideEntity.getOrigin_initiator_comment().split("；"));
            if (asList.size() > 0) {
                for (int i = 0; i < asList.size(); i++) {//补充preSelectedTimeStr
                    if (response.getList() != null) {
                        for (int j = 0; j < response.getList().size(); j++) {//补充preSelected
                            // Pre-selects every offered comment whose text exactly matches one of
                            // the ride's existing remark pieces.
                            if (response.getList().get(j).getContent().equals(asList.get(i))) {
                                response.getList().get(j).setSelect(true);
                            }
                        }
                    }

                    if (asList.get(i).contains("赶飞机/火车，需在")) {//补充preSelectedTimeStr
                        preSelectedTimeStr = parseRemarkTime(asList.get(i));
                        // Takes the remark text between the 9-character marker and the last 3
                        // characters. This relies on the segment starting with the marker and
                        // being at least 12 characters long.
                        text = asList.get(i).substring(9,asList.get(i).length()-3);
                    }
                }
            }
        }

        // Maps the ride's highway fee code down by one and keeps only -1..2. Anything outside that
        // range falls back to -1. Adding 1 back below means the router always gets 0..3. For
        // example, fee 2 gives 1 and passes 2, while fee 7 gives 6, is reset to -1 and passes 0.
        int highwayPay = mRideEntity.getPay_highway_fee() - 1;
        if (highwayPay < -1 || highwayPay > 2) {
            highwayPay = -1;
        }

        // Ride type 7 is passed through unchanged; every other type is sent as 3.
        ThreshRouter.INSTANCE.openPassengerAddRemarks(this, response.getList(), mRideEntity.getType() == 7 ? 7 : 3,
                mRideEntity.getFrom_poi().getLongitude(), mRideEntity.getFrom_poi().getLatitude(), highwayPay + 1,
                 text, mRideEntity.getOrigin_initiator_comment(),
                preSelectedTimeStr, mRideEntity.getId()
                , "", mRideEntity.getHighwayFeeGrayscale(), 0, 0, 0,
                0, 1, 3, null);
    }

    // 聊天中发送行程/路线ID上报服务端
    public final void reportRideChat(String businessId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("another_user_cid", peerCid);
        params.put("business_id", businessId);

        int businessType;   // 1-行程，2-路线
        if (this.businessType == BusinessType.STATION.getValue()) {
            // Business type values are 1 for ride, 2 or 3 for carpool route or other, and 4 or 5
            // for station route or other. They depend on the static lastOpenedChatId, which is
            // shared by every instance of this activity.
            businessType = StringUtils.equalsText(lastOpenedChatId, "route") ? 4 : 5;
        } else if (!StringUtils.isEmpty(lastOpenedChatId) && !lastOpenedChatId.equals("ride")) {
            businessType = lastOpenedChatId.equals("route") ? 2 : 3;
        } else {
            businessType = 1;
        }

        params.put("business_type", "" + businessType);
        ChannelHelper.getInstance().postAsync("carpool/sustain/user/rideChat", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity response) {

            }

            @Override
            public void onFail(BaseEntity response) {
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }


    public final void refreshCallState() {
        if (chatType == 0 && rideEntity != null) {

            // Big status above 70 hides the phone button.
            if (rideEntity.getBigStatus() > 70) {
                iv_im_phone.setVisibility(View.GONE);
            } else {
                iv_im_phone.setVisibility(View.VISIBLE);
            }
            V3UserSimpleInfoEntity peerEntity;
            // Role 1 means the peer is the driver; any other role means the peer is the passenger.
            if (UserManager.getUserRole() == 1) {
                peerEntity = rideEntity.getDriver_user_info();
            } else {
                peerEntity = rideEntity.getPassenger_user_info();
            }

            // The switch is queried from the server unless this is a plain ride whose peer already
            // has phone_enable set to 1.
            if (!"ride".equals(rideType) || peerEntity == null || peerEntity.phone_enable != 1) {
                //查询对方是否开启电话功能
                VoiceCallHelper.queryCallSwitchDirect(peerCid, rideId, chatType == 0 ? "1" : "2",
                        new VoiceCallHelper.CallSwitchCallback() {
                            @Override
                            public void onCallSwitch(int switchStatus) {
                                // The callback can arrive after the activity is gone, so the UI is
                                // touched only while it is alive.
                                if (!isDestroyed() && !isFinishing()) {
                                    // Switch status 0 is stored as 3; other values pass through.
                                    setPendingRideCount(FriendChatActivity.this, switchStatus == 0 ? 3 : switchStatus);

                                    if (switchStatus == 1 || switchStatus == 2) {
                                        if(getInputFragment(FriendChatActivity.this) != null){
                                            layout_input.post(() -> {
                                            });
                                        }
                                    }
                                }
                            }
                        });
            }

        } else if (chatType == 1) {
            if (taxiRide != null) {
                // 从出租车订单信息中获取司机手机号验证状态
                if (taxiRide.getDriver_info() != null) {
                    taxiRide.getDriver_info().getContact_enable();
                }
            }
        }


        if (inputFragment != null) {
            layout_input.post(() -> {
            });
        }
        if (chatType == 0) {
            showDriverGuideBubble();
        }

        // An auto_call extra of "1" opens the call flow as if the phone button were tapped.
        if ("1".equals(getIntent().getStringExtra("auto_call"))) {
            iv_im_phone.performClick();
        }
    }

    public final void notifyAdapter() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public final void showCallChoseDialog() {

        CallChoseDialog dialog = CallChoseDialog.newInstance(peerCid);
        dialog.show(getSupportFragmentManager(), "CallChoseDialog");


        trackVoiceTypeSwitch(rideId);
        dialog.setTelephoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // The ride card is opened in mode 2 before the certification check below.
                openRideCard(FriendChatActivity.this, getRideId2(FriendChatActivity.this), 2);
                // 检查车主虚拟求情状态
                if (getRideEntity(FriendChatActivity.this) != null && TextUtils.equals(UserManager.getCid(), getRideEntity(FriendChatActivity.this).getCidForDriver())) {//本人是司机
                    refreshStatusPanel(FriendChatActivity.this);
                } else {//对方是司机
                    VoiceCallHelper2.checkVirtualCertifyStatus(getRideEntity(FriendChatActivity.this).getCidForDriver(), new VoiceCallHelper2.CertifyCallback() {
                        @Override
                        public void onCertifyResult(boolean needToCall, int unresolvedCount) {
                            // When needToCall is true, only a toast is shown; otherwise the ride
                            // is marked unavailable.
                            if (needToCall) {
                                ToastUtil.showToastText("车主尚未完成监管要求的实名认证，请先使用其他联系方式");
                            } else {
                                setRideAvailable(FriendChatActivity.this, false);
                            }
                        }
                    });
                }
            }
        });

        dialog.setVoiceListener(new CallClickListener(this,dialog));

    }
}
