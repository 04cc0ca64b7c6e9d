package com.belralor.booking.friend.activity;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.BaseResult;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatReadableModel;
import com.tortelix.imservice.logic.entity.ChatWanderSyncKeyModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.ActionEntity;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import abtest.flags.TestKeyResolver;
import app.chat2.ChatMessageTable;
import chatevent.ChatEventListener;
import group.GroupSession;
import app.report.AppLogger;
import voicecall.VoiceCallCertifyHelper;
import app.voicecall.VoiceCallHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.validation.constraints.NotNull;

public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    @BindView(R.id.layout_input)
    FrameLayout layout_input;
    public InputPublisherFragment inputPublisherFragment;

    public String peerCid;

    public IChatSession chatSession;

    public String rideId;
    public String stationRideId;
    public String routeId;
    public Integer routeType;

    public int currentRole = 1;

    public int orderType = 0;
    public String chatType = "ride";
    public String anotherUserCid;
    @BindView(R.id.iv_im_phone)
    ImageView iv_im_phone;

    @BindView(R.id.fl_chat_title)
    ConstraintLayout flChatTitle;
    @BindView(R.id.im_disable_layout)
    ConstraintLayout im_disable_layout;
    @BindView(R.id.ll_ride_info)
    LinearLayout llRideInfo;
    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;


    public RideInfoEntity rideInfo = null;
    public RideEntity ride = null;
    public TaxiRideEntity taxiRide = null;
    public StationRouteEntityNew stationRoute = null;


    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public long lastSyncKey = -1;

    public final PreRideInputHelper.PreRideCallback chatInputCallback;

    public final void sendReadReceipt(ChatMessageEntity message) {
        if (message == null || chatSession == null) {
            return;
        }
        // Receipts are deduplicated by sync key, so a repeat call for the same message sends
        // nothing; the -1 start value lets the first message through unless its own key is -1.
        if (message.getSyncKey() == lastSyncKey) {
            return;
        }
        lastSyncKey = message.getSyncKey();
        ChatReadableModel readableModel = new ChatReadableModel();
        readableModel.setSenderConfig(chatSession.getSessionConfig());
        readableModel.setMaxSyncKey(message.getSyncKey());
        readableModel.setRsendType(11);

        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(100);
        content.setMax_sync_key(message.getSyncKey());
        readableModel.setContent(GsonUtil.g(content));

        // 按消息类型取行程id，并选择回执的发送通道
        switch (message.getMsg_type()) {
            case 12:
            case 13:
                // If the body does not parse, the receipt still goes out, only without a ride id;
                // the send channel is chosen by message type either way.
                PreRideInfoMsg preRideInfoMsg = GsonUtil.b(message.getMessage(), PreRideInfoMsg.class);
                if (preRideInfoMsg != null) {
                    readableModel.setRideId(String.valueOf(preRideInfoMsg.getRide_id()));
                }
                readableModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 14:
                PreRideInviteMsg inviteMsg = GsonUtil.b(message.getMessage(), PreRideInviteMsg.class);
                if (inviteMsg != null) {
                    readableModel.setRideId(String.valueOf(inviteMsg.getRide_id()));
                }
                readableModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 8:
            case 35:
                OderInfo taxiReceivedOrderInfo = GsonUtil.b(message.getMessage(), OderInfo.class);
                if (taxiReceivedOrderInfo != null) {
                    readableModel.setRideId(String.valueOf(taxiReceivedOrderInfo.getRide_id()));
                }
                readableModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 36:
                OderInfo cancelOrderInfo = GsonUtil.b(message.getMessage(), OderInfo.class);
                if (cancelOrderInfo != null) {
                    readableModel.setRideId(String.valueOf(cancelOrderInfo.getRide_id()));
                }
                // Type 36 carries a ride id like types 8 and 35 but goes over the socket, while 8,
                // 12, 13, 14 and 35 go over HTTP.
                readableModel.getLogicModel().setSendType(ChatSendType.SOCKET);
                break;
            default:
                readableModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        }

        chatSession.sendReadable(readableModel, new MsgSendCallBack<ChatReadableModel, BaseResult>() {

            @Override
            public @Nullable
            ChatReadableModel dataUpdate(@NonNull ChatReadableModel msg, @Nullable BaseResult result) {
                return null;
            }

            @Override
            public void onSuccess(@NonNull ChatReadableModel msg, @Nullable BaseResult result) {
                AppLogger.INSTANCE.info("\u884c\u7a0b\u4f1a\u8bdd\u6d88\u606f\uff0c\u5df2\u8bfb\u56de\u6267\u6210\u529f");
            }

            @Override
            public void onFail(@Nullable String failMsg) {

            }
        });

    }

    // 发送行程邀请消息
    public final void sendRideInvite(String ride_id, String message, String candidate_ride_line_id) {

        // The session is copied once so the whole send uses the same session; no session means
        // nothing is sent.
        IChatSession session = chatSession;

        if (session == null)
            return;

        PreRideInviteMsg inviteMsg = new PreRideInviteMsg();

        inviteMsg.setRide_id(ride_id);
        inviteMsg.setMessage(message);


        ChatMsgModel msgModel = new ChatMsgModel();
        msgModel.setSenderConfig(session.getSessionConfig());
        msgModel.setChatMessage(GsonUtil.g(inviteMsg));
        msgModel.setRecentChatMessage(message);
        msgModel.setMsgType(14);
        msgModel.setTimeStamp(dateFormat.format(new Date()));
        msgModel.setSendState(ChatSendState.SENDING);

        msgModel.setRideId(ride_id);

        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(6);
        // The option is 1 only when the text equals the refuse string resource, and 2 for any
        // other text, including null.
        int option = StringUtils.equalsText(message, getResources().getString(R.string.pre_ride_invite_refuse_passed)) ? 1 : 2;
        content.setOption(option);
        msgModel.setContent(GsonUtil.g(content));

        msgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        msgModel.getLogicModel().setDbConfig(true, true, true, true);
        msgModel.setChatType(11);

        session.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {

            @Override
            public @Nullable
            ChatMsgModel dataUpdate(@NotNull ChatMsgModel inputMsg, @Nullable HttpSendResult result) {

                if (result != null && result.isSuccess()) {
                    TempMessageResult tempResult = result.getResponse();

                    // On success the model returned here carries the server sync key and state,
                    // and is what the session keeps; any other result marks the message failed.
                    inputMsg.setSyncKey(tempResult.sync_key);

                    // A zero or negative server timestamp keeps the local send time set before
                    // sending; both use the same pattern as the class date format.
                    if (tempResult.timestamp > 0) {
                        inputMsg.setTimeStamp(DateTimeUtils.formatMillis(tempResult.timestamp, "yyyyMMddHHmmss"));
                    }

                    inputMsg.setSendState(ChatSendState.SUCCESS_UNREAD);

                } else {
                    inputMsg.setSendState(ChatSendState.FAIL);
                }


                return inputMsg;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel inputMsg, @Nullable HttpSendResult result) {

            }

            @Override
            public void onFail(@Nullable String errorMsg) {

            }
        });

    }

    public final void bindRideInfoClick(RideInfoEntity info) {
        if (info == null) {
            return;
        }
        llRideInfo.setOnClickListener(v -> onRideClick(info, v));
    }

    /**
     * 30 * 1000 = 30000 ms, a 30 second cap.
     */
    public long maxRecordDurationMs = 30 * 1000L;

    public final void bindDisableLayoutClick() {

        // The listener is attached only if the layout is visible at call time; a layout shown
        // later gets no listener unless this runs again.
        if (im_disable_layout != null && im_disable_layout.getVisibility() == View.VISIBLE) {
            im_disable_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackViewOnClick(view);
                    new AlertDialog.Builder()
                            .setStyle(1)
                            .setHide(true)
                            .setTitle("\u6682\u65f6\u65e0\u6cd5\u53d1\u9001\u5b9e\u65f6\u6d88\u606f")
                            .setMessage("\u5f53\u524d\u884c\u7a0b\u4e58\u5ba2\u4f7f\u7528\u4e86\u5176\u4ed6\u5e73\u53f0\u4e0b\u5355\uff0c\u63a5\u5355\u540e\u53ef\u5b9e\u65f6\u6c9f\u901a\u3002")
                            .setConfirmText("\u6211\u77e5\u9053\u4e86")
                            .create()
                            .show(getSupportFragmentManager(), AlertDialog.class.getName());
                }
            });
        }

    }
    public final void setCommonMessages(int scene, ArrayList<BaseStringEntity> rsps) {
        // The callback is set whenever both exist, but the phrase data only when the list is
        // non-null, so a null list keeps the fragment's earlier data.
        if (inputPublisherFragment != null && chatInputCallback != null) {
            inputPublisherFragment.setPreRideCallback(chatInputCallback);
            if (rsps != null) {
                inputPublisherFragment.setPreRideData(rsps, scene);
            }
        }
    }

    public final void updateChatTopBgHeight() {
        ViewGroup.LayoutParams params = imgChatTopBg.getLayoutParams();
        // View heights read 0 before layout, so this must run after the title and ride info views
        // are laid out. Example: title 120 + ride info 200 + status bar 60 + 15dp (45px at density
        // 3) = 425px.
        int titleHeight = flChatTitle.getHeight();
        // A ride info view that is hidden or gone adds nothing to the height.
        int rideInfoHeight = (llRideInfo.getVisibility() == View.VISIBLE) ? llRideInfo.getHeight() : 0;
        int heightPx = titleHeight
                + rideInfoHeight
                + ScreenUtil.getStatusBarHeightRes(this)
                + ScreenUtil.dpToPxInt(this, 15);
        params.height = heightPx;
        imgChatTopBg.setLayoutParams(params);
    }

    public AudioManager audioManager;

    public final void setSpeakerOn(boolean on) {
        if (audioManager == null) {
            return;
        }
        // Communication mode is set first so the speakerphone switch applies to the voice call
        // stream.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
        if (on) {
            // Turning the speaker on raises the call volume to its maximum; turning it off writes
            // back the current level, leaving it unchanged. Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }
    }

    public final boolean isVolumeMuted() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int volumeLevel = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Levels 0 and 1 both count as muted; if the audio service is unavailable the stream is
        // reported as not muted.
        return volumeLevel <= 1;
    }

    /**
     * 发送文本消息
     */
    public final void sendTextMessage(String text) {
        ChatMsgModel msgModel = new ChatMsgModel();
        msgModel.setSenderConfig(chatSession.getSessionConfig());
        // The timestamp is taken from the last stored message for this peer and order type, not
        // from the clock.
        msgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, orderType));
        String withoutHttp = !StringUtils.isEmpty(text) && text.contains("http://") ? text.replace("http://", "") : text;
        msgModel.setChatMessage(!StringUtils.isEmpty(text) && text.contains("https://") ? text.replace("https://", "") : withoutHttp);
        msgModel.setChatType(11);

        if (orderType == 0) {
            // The ride id prefers rideId, then routeId; null, empty and "0" count as absent, and
            // then no ride id is set. The message type is 37 on every path.
            if (!StringUtils.isEmpty(rideId) && !"0".equals(rideId)) {
                msgModel.setRideId(rideId);
                msgModel.setMsgType(37);

            } else if (!StringUtils.isEmpty(routeId) && !"0".equals(routeId)) {
                msgModel.setRideId(routeId);
                msgModel.setMsgType(37);

            } else {
                msgModel.setMsgType(37);
            }
            // The route id and type are attached whenever routeId is non-empty, even when it is
            // "0".
            if (!StringUtils.isEmpty(routeId)) {
                msgModel.setRouteId(routeId);
                msgModel.setRouteType(routeType);

            }
        } else {
            msgModel.setMsgType(37);
        }

        AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg start");

        chatSession.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {

            @Override
            public @Nullable
            ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                return null;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                String str;
                if (chatMsgModel.getChatMessage() != null) {
                    str = chatMsgModel.getChatMessage();
                } else {
                    str = "";
                }
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg success "
                        + "msg.getChatMessage()" + str);

            }

            @Override
            public void onFail(@Nullable String fail) {
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + fail);
            }
        });

    }

    public final void sendWanderSyncKey(long syncKey) {
        ChatWanderSyncKeyModel wanderSyncKeyModel = new ChatWanderSyncKeyModel();
        wanderSyncKeyModel.setSyncKey(syncKey);
        wanderSyncKeyModel.setSyncType(11);
        wanderSyncKeyModel.setSid(peerCid);
        wanderSyncKeyModel.setPackageType(PackageType.CARPOOL);
        // The sync key is sent over the socket with this peer as the session id.
        wanderSyncKeyModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        chatSession.sendWanderSyncKey(wanderSyncKeyModel);
    }

    public MediaRecorderHelper mediaRecorderHelper;


    public String cachedMessage = "";

    public String stationRideZone;
    public final boolean isThirdPartyOrder() {
        if (ride == null) {
            return false;
        }
        String sourceCid = ride.getSource_cid();
        // Only these source cids count as third-party orders; any other value, or no ride, returns
        // false.
        switch (sourceCid) {
            case "tongcheng":
            case "meituan_carpool":
            case "baidu_map_carpool":
            case "tongcheng_car":
            case "tencent_carpool":
            case "chebada":
            case "tongcheng_carpool":
                return true;
            default:
                return false;
        }
    }


    public final boolean trySendTemplateMessage(String baseString, String wishStartTime, int sceneItem, int apiType) {
        if (rideInfo == null) {
            return false;
        }

        // Every gate must pass in this order; false means nothing was sent and the caller handles
        // the message normally.
        if (DynamicConfigManager.getInstance().getConfig().getTencentOrderIMSwitch() != 1) {
            return false;
        }
        if (!"tencent_carpool".equals(rideInfo.getSource_cid())) {
            return false;
        }
        if (!isTemplateMessageType(sceneItem, apiType)) {
            return false;
        }

        String testKey = TestKeyResolver.instance.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getTencentOrderIMExperiment());
        if (!"test_1".equals(testKey)) {
            return false;
        }

        // 取消行程、修改出发时间的消息替换为模板文本
        String realContent = "";
        // Only these two scene and API type pairs produce text; any other pair that passes the
        // type check still returns false because the content stays empty.
        if (sceneItem == 33 && apiType == 7) {
            realContent = ResourceUtil.getInstance().getStringById(R.string.im_template_msg_replace_text_for_cancel);
        } else if (sceneItem == 18 && apiType == 1) {
            realContent = ResourceUtil.getInstance().getFormattedString(R.string.im_template_msg_replace_text_for_time, DateTimeUtils.formatTimeSmartChina(wishStartTime));
        }

        // A ride counts as new only with status "new", a non-zero ride id and a positive current
        // role.
        boolean isNewOrder = StringUtils.equalsText(rideInfo.getStatus(), "new") && rideInfo.getRide_id() != 0 && rideInfo.getCurrent_role() > 0;
        if (TextUtils.isEmpty(realContent)) {
            return false;
        }
        sendMessage(realContent, 2, isNewOrder, 0);

        return true;
    }

    @Override
    public void showActionDialog(boolean realSend, String title, String message, String responsename, String responsevalue, int responsetype, ActionEntity actionEntity) {

    }

    public final void openRideComments(RideEntity ride, BaseCommentListResp commentListResp) {
        if (ride == null || ride.getFrom_poi() == null) {
            return;
        }
        String stationName = "";
        int highwayFeeType = -1;
        String highway_fee_start_time = "";
        if (ride.getOrigin_initiator_comment() != null) {
            // The stored comment is split on the full-width semicolon; every list entry whose
            // content equals one of the parts is marked selected.
            List<String> defaultOptionList = Arrays.asList(ride.getOrigin_initiator_comment().split("\uff1b"));
            if (defaultOptionList.size() > 0) {
                for (int i = 0; i < defaultOptionList.size(); i++) {
                    if (commentListResp.getList() != null) {
                        for (int j = 0; j < commentListResp.getList().size(); j++) {
                            if (commentListResp.getList().get(j).getContent().equals(defaultOptionList.get(i))) {
                                commentListResp.getList().get(j).setSelect(true);
                            }
                        }
                    }
                    if (defaultOptionList.get(i).contains("\u8d76\u98de\u673a/\u706b\u8f66\uff0c\u9700\u5728")) {
                        highway_fee_start_time = parseRemarkTime(defaultOptionList.get(i));
                        // The name is the text after the first 9 characters, the length of the
                        // marker phrase matched above, and before the last 3, so this assumes the
                        // marker opens the option.
                        stationName = defaultOptionList.get(i).substring(9, defaultOptionList.get(i).length() - 3);
                    }
                }
            }
        }

        // Only a raw fee value of 0 to 3 is kept; the call below adds 1 back, so 2 becomes type 1
        // and passes 2, while 5 leaves type at -1 and passes 0.
        if (ride.getPay_highway_fee() - 1 >= -1 && ride.getPay_highway_fee() - 1 <= 2) {
            highwayFeeType = ride.getPay_highway_fee() - 1;
        }

        ThreshRouter.INSTANCE.openPassengerAddRemarks(
                this,
                commentListResp.getList(),
                ride.getType() == 7 ? 7 : 3,
                ride.getFrom_poi().getLongitude(),
                ride.getFrom_poi().getLatitude(),
                highwayFeeType + 1,
                stationName,
                ride.getOrigin_initiator_comment(),
                highway_fee_start_time,
                ride.getId(),
                "",
                ride.getHighwayFeeGrayscale(),
                0,
                0,
                0,
                0,
                1,
                3,
                null);
    }

    public final void showCallChoiceDialog() {
        /**
         * 拨打语音
         */
        CallChoseDialog callChoseDialog = CallChoseDialog.newInstance(anotherUserCid);
        callChoseDialog.show(getSupportFragmentManager(), "CallChoseDialog");
        trackDefaultVoiceTypeSwitch(rideId);
        callChoseDialog.setTelephoneListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            dispatchRideAction(this, getFriendName(this), 2);

            // When the current user is the ride's driver the chat is refreshed directly; otherwise
            // the driver's certification is checked first.
            if (getRide(this) != null && TextUtils.equals(UserManager.getCid(), getRide(this).getCidForDriver())) {
                forwardRefreshChat(this);
            } else {
                if (getRide(this) != null) {
                    VoiceCallCertifyHelper.checkVirtualCertifyStatus(getRide(this).getCidForDriver(), new VoiceCallCertifyHelper.CertifyCallback() {
                        @Override
                        public void onResult(boolean needToCall, int surplus) {
                            // If certification is still required, a toast is shown and the call
                            // does not go ahead.
                            if (needToCall) {
                                ToastUtil.showToastText("\u8f66\u4e3b\u5c1a\u672a\u5b8c\u6210\u76d1\u7ba1\u8981\u6c42\u7684\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8bf7\u5148\u4f7f\u7528\u5176\u4ed6\u8054\u7cfb\u65b9\u5f0f");
                            } else {
                                setChatPaused(FriendOrderChatActivity.this, false);
                            }
                        }
                    });
                }
            }
        });

        callChoseDialog.setVoiceListener(new CallClickListener(this, callChoseDialog));
    }

    public final void onCallClicked(){
        if (orderType == 0 && ride != null) {
            if (ride.getBigStatus() > 70) {
                // The phone icon is hidden once the ride's big status is above 70.
                iv_im_phone.setVisibility(View.GONE);
            } else {
                iv_im_phone.setVisibility(View.VISIBLE);
            }


            V3UserSimpleInfoEntity UserInfo;
            // For user role 1 the peer is the driver; for any other role it is the passenger.
            if (UserManager.getUserRole() == 1) {
                UserInfo = ride.getDriver_user_info();
            } else {
                UserInfo = ride.getPassenger_user_info();
            }
            // The call switch is queried only for non-ride chats, a missing peer info, or a peer
            // whose phone_enable is not 1.
            if (!"ride".equals(chatType)
                    || UserInfo == null
                    || UserInfo.phone_enable != 1) {
                VoiceCallHelper.setChatType(peerCid, 11);

                VoiceCallHelper.queryCallSwitch(peerCid, rideId,
                        String.valueOf(orderType == 0 ? 1 : 2),
                        new VoiceCallHelper.CallSwitchCallback() {
                            @Override
                            public void onCallSwitch(int isSwitch) {
                                // The answer arrives asynchronously, so it is dropped once the
                                // activity is finishing or destroyed.
                                if (FriendOrderChatActivity.this.isDestroyed() || FriendOrderChatActivity.this.isFinishing()) return;

                                int phoneWatch = isSwitch;
                                // A switch value of 0 is stored as 3; 1 and 2 also need the input
                                // fragment to be present before the input layout is posted to.
                                if (phoneWatch == 0) {
                                    phoneWatch = 3;
                                }
                                setPassengerCount(FriendOrderChatActivity.this, phoneWatch);

                                if ((phoneWatch == 1 || phoneWatch == 2)
                                        && getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                                    layout_input.post(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        });
            }
        } else if (orderType == 1 && taxiRide != null) {
            taxiRide.getDriver_info().getContact_enable();
        }

        if (inputPublisherFragment != null) {
            layout_input.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        if (orderType == 0) {
            hideDriverGuideBubble();
        }

        // The auto_call extra equal to "1" clicks the phone icon once this setup is done, so its
        // state and visibility are already set.
        if ("1".equals(getIntent().getStringExtra("auto_call"))) {
            iv_im_phone.performClick();
        }
    }


}
