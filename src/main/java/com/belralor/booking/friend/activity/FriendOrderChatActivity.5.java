package com.belralor.booking.friend.activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.ChatPanelEntity;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.EventTracker;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.WishStorage;
import com.belralor.booking.widget.VoiceRecordIndicator;

import chatevent.ChatEventListener;

import group.GroupSession;

import app.chat2.ChatMessageTable;

import app.report.AppLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {
    public static final String ROUTE = "route";
    public static final String TAG = "FriendChatActivity";
    public IChatSession chatSession;
    public ImViewModel imViewModel;
    public MediaRecorderHelper mediaRecorderHelper;
    public InputPublisherFragment inputPublisherFragment;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public String voiceSendDir;
    public Integer routeType;
    public GroupChatResult groupChatResult;
    public String peerCid;
    public String friendCid;
    public String friendName;
    public ContactEntity contactEntity;
    @BindView(com.belralor.booking.R.id.iv_im_phone)
    ImageView iv_im_phone;
    public String rideId;
    public String routeId;
    public String insertRideId;
    @BindView(com.belralor.booking.R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;
    public Boolean fromType2;
    public boolean isVoicePlaying = false;
    public int userRole = 1;
    public int orderType = 0;
    public RideEntity ride = null;
    public String groupChatSource = "";

    public interface ContactCallback {
        void onLoaded();
    }

    /**
     * Sends a pre-ride template message over HTTP. When type is 0, wishStartTime is formatted into
     * the %s of sendMessageStr. Any other type sends sendMessageStr as is, with msgType as its
     * content key. fromType2 is unboxed here, so it must be set before this is called.
     */
    public final void sendPreRideTempMsg(final int type, final String wishStartTime, final String sendMessageStr, final int msgType, final int id, final int rideMsgType, final int chatMsgType, final int source) {
        TempMessageRequestContent temp = new TempMessageRequestContent();
        temp.setWish_start_time(wishStartTime);
        temp.setMsg_type(msgType);
        temp.setId(id);
        // An empty insertRideId is passed as null, so the request never carries an empty insert
        // ride id.
        ChatMsgModel chatMsgModel = ChatMsgModel.Companion.constructHttpParam(UserManager.getCid(), this.peerCid, this.rideId, !StringUtils.isEmpty(this.insertRideId) ? this.insertRideId : null, GsonUtil.toJson(temp), this.fromType2.booleanValue() ? "1" : "0", "");
        chatMsgModel.setMsgType(chatMsgType);
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.setChatType(11);
        chatMsgModel.getLogicModel().setDbConfig(true, false, true, false);
        // Route id and route type are attached together, and only when routeId is non-empty.
        if (!StringUtils.isEmpty(this.routeId)) {
            chatMsgModel.setRouteId(this.routeId);
            chatMsgModel.setRouteType(this.routeType);
        }
        // When the template path takes the message, the model built above is dropped and nothing
        // goes over HTTP.
        if (trySendTemplateMessage(sendMessageStr, wishStartTime, chatMsgType, msgType)) {
            return;
        }
        // With no session, nothing is sent and onSendResult is never called.
        IChatSession session = this.chatSession;
        if (session != null) {
            session.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
                @Override
                public void onFail(@Nullable String failMsg) {
                    FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                    FriendOrderChatActivity.onSendResult(activity, FriendOrderChatActivity.getFriendName(activity), false, msgType, source);
                }

                @Override
                public void onSuccess(@NotNull ChatMsgModel chatMsgModel2, @Nullable HttpSendResult httpSendResult) {
                    FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                    FriendOrderChatActivity.onSendResult(activity, FriendOrderChatActivity.getFriendName(activity), true, msgType, source);
                }

                @Override
                @Nullable
                public ChatMsgModel dataUpdate(@NotNull ChatMsgModel model, @Nullable HttpSendResult result) {
                    String timeStamp;
                    if (result != null && result.isSuccess()) {
                        TempMessageResult response = result.getResponse();
                        SimpleDateFormat formatter = FriendOrderChatActivity.getTimeFormatter(FriendOrderChatActivity.this);
                        // Device time from the shared formatter. It is the reference for
                        // formatMessageTime and also the fallback timestamp below.
                        String localDate = formatter.format(new Date());
                        PreRideInfoMsg data = new PreRideInfoMsg();
                        data.setRide_id(Long.parseLong(FriendOrderChatActivity.getFriendName(FriendOrderChatActivity.this)));
                        // Only parsed when non-empty, because Long.parseLong throws on an empty
                        // string.
                        if (!StringUtils.isEmpty(FriendOrderChatActivity.getCurrentInsertRideId(FriendOrderChatActivity.this))) {
                            data.setInsert_ride_id(Long.parseLong(FriendOrderChatActivity.getCurrentInsertRideId(FriendOrderChatActivity.this)));
                        }
                        data.setPassenger_cid(FriendOrderChatActivity.getCurrentCid(FriendOrderChatActivity.this));
                        data.setDriver_cid(UserManager.getCid());
                        data.setMessage_type(rideMsgType);
                        data.setForm_bdc(1);
                        // Without a loaded ride, plan time and POI names stay unset. With a ride,
                        // both from and to POI must be non-null.
                        if (FriendOrderChatActivity.getRide(FriendOrderChatActivity.this) != null) {
                            data.setPlan_start_time(FriendOrderChatActivity.getRide(FriendOrderChatActivity.this).getPlan_start_time());
                            data.setStart_poi_name(FriendOrderChatActivity.getRide(FriendOrderChatActivity.this).getFrom_poi().getShort_address());
                            data.setEnd_poi_name(FriendOrderChatActivity.getRide(FriendOrderChatActivity.this).getTo_poi().getShort_address());
                        }
                        if (type == 0) {
                            data.setWish_start_time(wishStartTime);
                            if (!TextUtils.isEmpty(sendMessageStr) && !TextUtils.isEmpty(wishStartTime)) {
                                // If formatting fails, it is only logged: send_message_str stays
                                // unset and the message is still stored.
                                try {
                                    String time = DateTimeUtils.formatMessageTime(data.getWish_start_time(), localDate);
                                    String sendStr = String.format(sendMessageStr, time);
                                    data.setSend_message_str(sendStr);
                                } catch (Exception e) {
                                    AppLogger.instance.info("sendPreRideTempMsg wish_start_time", e.toString());
                                }
                            }
                        } else {
                            data.setContent_key(msgType);
                            data.setSend_message_str(sendMessageStr);
                        }
                        model.setChatMessage(GsonUtil.toJson(data));
                        model.setMsgType(chatMsgType);
                        model.setSendState(ChatSendState.SUCCESS_UNREAD);
                        model.setSyncKey(response.sync_key);
                        // Unlike the block above, this formatting is not wrapped in try, so an
                        // exception here escapes dataUpdate.
                        if (!TextUtils.isEmpty(wishStartTime)) {
                            String time2 = DateTimeUtils.formatMessageTime(wishStartTime, FriendOrderChatActivity.getTimeFormatter(FriendOrderChatActivity.this).format(new Date()));
                            String sendStr2 = String.format(sendMessageStr, time2);
                            model.setRecentChatMessage(sendStr2);
                        } else {
                            model.setRecentChatMessage(sendMessageStr);
                        }
                        // The server timestamp wins when positive. Zero or negative falls back to
                        // local device time, and both are 14-digit yyyyMMddHHmmss strings.
                        long timeMillis = response.timestamp;
                        if (timeMillis > 0L) {
                            timeStamp = DateTimeUtils.formatMillis(timeMillis, "yyyyMMddHHmmss");
                        } else {
                            timeStamp = localDate;
                        }
                        model.setTimeStamp(timeStamp);
                        return model;
                    }
                    return model;
                }
            });
        }
    }

    /**
     * The played flag is always set on the entity. It is only written to the database when the
     * session is a ChatSession.
     */
    public final void setVoicePlayed(ChatMessageEntity chatMessageEntity, boolean isPlayed) {
        if (chatMessageEntity != null) {
            chatMessageEntity.setPlayingVoice(isPlayed);
            List<ChatMsgModel> chatMsgModelList = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity));
            IChatSession session = this.chatSession;
            if (session instanceof ChatSession) {
                ((ChatSession) session).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, chatMsgModelList, null, null);
            }
        }
    }

    @Override
    public void onPanelItemClick(int position, ChatPanelEntity chatPanelEntity) {
        boolean equals = "report".equals(chatPanelEntity.getType());
        String defaultLogo = "";
        if (equals) {
            openReportPage(3, "", false);
            trackClickEvent("ckd_service_click_imAccusation");
        } else if ("call".equals(chatPanelEntity.getType())) {
            // A disabled call item shows a toast instead of dialing.
            if (chatPanelEntity.getClickAble()) {
                iv_im_phone.performClick();
            } else {
                ToastUtil.showToastText("\u8bf7\u5efa\u7acb\u884c\u7a0b\u540e\u518d\u53d1\u8d77\u901a\u8bdd");
            }
        } else if ("negotiate".equals(chatPanelEntity.getType())) {
            // Negotiation needs a ride id; without one the user gets a toast and nothing opens.
            if (TextUtils.isEmpty(rideId)) {
                ToastUtil.showToastText("\u8ba2\u5355\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                return;
            }
            new HashMap<>().put("rideId", rideId);
            RideNavigationHelper.openNegotiatePage(this, rideId, true, "0", 12);
        } else if ("fee".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
                // Role 2 goes through the driver payment check and role 1 through the passenger
                // check. Any other role does nothing.
                int role = userRole;
                if (role == 2) {
                    imViewModel.checkDriverPayment(rideId, "panelClick", role);
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", rideId);
                    EventTracker.onEvent(mContext, "qckd_driver_im_payment_click", map);
                } else if (role == 1) {
                    imViewModel.checkPassengerPayment(rideId, "panelClick", role);
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", rideId);
                    EventTracker.onEvent(mContext, "qckd_passenger_im_payment_click", map);
                }
            }
        } else if ("time".equals(chatPanelEntity.getType())) {
            // The time item is ignored until a ride is loaded.
            if (ride == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            if (userRole == 2) {
                // Both roles send the same text and differ only in the numeric arguments.
                sendTempMessage("\u4f60\u597d\uff0c\u53ef\u4ee5\u8c03\u6574%s\u51fa\u53d1\u5417\uff1f", 1, 0, 12, 2);
                map.put("role", "1");
            } else {
                sendTempMessage("\u4f60\u597d\uff0c\u53ef\u4ee5\u8c03\u6574%s\u51fa\u53d1\u5417\uff1f", 1, 101, 18, 2);
                map.put("role", "1");
            }
            map.put("type", "4");
            map.put("ride_id", rideId);
            map.put("type", 1);
            EventTracker.onEvent(mContext, "ddcx_user_im_chat_page_extended_functions_ck", map);
        } else if ("cancel".equals(chatPanelEntity.getType())) {
            // Returns before tracking and before the dialog, so nothing is logged for a blocked
            // cancel.
            if (isPeerVersionTooLow()) {
                ToastUtil.showToastText("\u5bf9\u65b9\u7248\u672c\u8fc7\u4f4e\uff0c \u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            if (userRole == 2) {
                map.put("role", "1");
            } else {
                map.put("role", "2");
            }
            map.put("type", "2");
            map.put("ride_id", rideId);
            map.put("type", 2);
            EventTracker.onEvent(mContext, "ddcx_user_im_chat_page_extended_functions_ck", map);
            showCancelRideDialog();
        } else if ("thanks_fee".equals(chatPanelEntity.getType())) {
            // Only role 1 can open the gift dialog, and only when the item is clickable.
            if (chatPanelEntity.getClickAble() && userRole == 1) {
                Map<String, Object> map = new HashMap<>();
                if (userRole == 2) {
                    map.put("role", "1");
                } else {
                    map.put("role", "2");
                }
                map.put("type", "2");
                map.put("ride_id", rideId);
                map.put("type", 3);
                EventTracker.onEvent(mContext, "ddcx_user_im_chat_page_extended_functions_ck", map);
                HashMap<String, Object> params = new HashMap<>();
                params.put("halfPageDialog", Boolean.TRUE);
                params.put("rideId", rideId);
                params.put("scene", "2");
                params.put("driverCid", friendCid);
                params.put("selectedGifts", "");
                params.put("pop_source", "7");
                ThreshPageRouter.INSTANCE.openPage(this, "belralor://PassengerWishGiftDialogPage", 0, params, 0);
            }
        } else if ("peer".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
                // The nickname loads asynchronously. The page opened below uses whatever
                // friendName holds now, possibly null, and the callback does not reopen it.
                if (friendName == null) {
                    // fetch the peer's nickname when it is not known yet
                    loadPeerContact(new ContactCallback() {
                        @Override
                        public void onLoaded() {
                            ContactEntity entity = ChatUserInfoManager.getInstance()
                                    .getContact(FriendOrderChatActivity.getContactCid(FriendOrderChatActivity.this));
                            if (entity != null) {
                                FriendOrderChatActivity.setPeerNickname(FriendOrderChatActivity.this, entity.getNickname());
                            }
                        }
                    });
                }
                if (userRole == 1) {
                    String cid = friendCid;
                    ContactEntity contact = contactEntity;
                    // Falls back to an empty logo URL when no contact is loaded.
                    ThreshRouter.openDriverPage(this, cid, contact != null ? contact.getLogo_url() : defaultLogo, friendName);
                } else {
                    ThreshRouter.openPassengerPage(this, friendCid, friendName);
                }
            }
        } else if ("group_chat".equals(chatPanelEntity.getType())) {
            GroupChatResult result = groupChatResult;
            // Both the result and its group chat must be present; otherwise only a warning is
            // logged.
            if (result != null && result.getGroupChat() != null) {
                GroupChatActivity.start(mActivity, groupChatResult.getGroupChat().getGroupId());
                inputPublisherFragment.notifyPanelClick(2, groupChatSource);
            } else {
                AppLogger.instance.warn("FriendChatActivity: FriendChatActivity_group_chat_groupChatResult is null");
            }
        }
    }

    /**
     * Sets up voice playback, the recording directory and the recorder callbacks. Stream type 0 is
     * the voice-call stream, and with speakerphone off, playback goes to the earpiece.
     */
    public final void initAudio() {
        this.audioManager = (AudioManager) getSystemService("audio");
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(0);
        this.audioManager.setSpeakerphoneOn(false);
        this.mediaPlayer.setOnCompletionListener(player -> onVoicePlayComplete(player));
        // getExternalFilesDir returns null when external storage is unavailable; voiceSendDir then
        // keeps its previous value.
        File file = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (file != null) {
            this.voiceSendDir = file.getPath() + "/dida/emergency/send/";
        }
        File fileWav = new File(this.voiceSendDir);
        // The directory is only created when missing.
        if (!fileWav.exists()) {
            fileWav.mkdirs();
        }
        this.mediaRecorderHelper = new MediaRecorderHelper();
        this.mediaRecorderHelper.setFilePath(this.voiceSendDir);
        // Recorder callbacks may arrive off the main thread, so each one hops to the UI thread
        // before touching views.
        this.mediaRecorderHelper.setListener(new MediaRecorderHelper.RecoderListener() {
            private void handleCancel() {
                FriendOrderChatActivity.this.voiceRecordIndicator.dismiss();
                FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                FriendOrderChatActivity.forwardAddMessage(activity, FriendOrderChatActivity.getCurrentMessage(activity));
            }

            private void handleDisallow() {
                Toast.makeText(FriendOrderChatActivity.this, "没有录音权限", 0).show();
            }

            private void handleFinish(final String filePath) {
                FriendOrderChatActivity.setRideId(FriendOrderChatActivity.this, filePath);
                int duration;
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    // Duration is in whole seconds, capped at 30. For example, 45,300 ms gives 30
                    // and 800 ms gives 0, which the check below rejects.
                    duration = Math.min(mediaPlayer.getDuration() / 1000, 30);
                    mediaPlayer.release();
                } catch (Exception e) {
                    ToastUtil.showToastText("录音失败");
                    return;
                }
                // Recordings under one second are rejected, and the indicator is left showing.
                if (duration < 1) {
                    ToastUtil.showToastText("说话时间太短，请重试");
                    return;
                }
                FriendOrderChatActivity.this.voiceRecordIndicator.dismiss();
                FriendOrderChatActivity.forwardSendMessage(FriendOrderChatActivity.this, null, duration, false);
                // Restores the 30,000 ms limit and stops the pending refresh runnable once a
                // recording is sent.
                FriendOrderChatActivity.setMaxRecordMillis(FriendOrderChatActivity.this, 30000L);
                if (FriendOrderChatActivity.getUiHandler(FriendOrderChatActivity.this) != null) {
                    FriendOrderChatActivity.getUiHandler(FriendOrderChatActivity.this)
                            .removeCallbacks(FriendOrderChatActivity.getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }

            private void handleStart() {
                FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                FriendOrderChatActivity.forwardAddMessage(activity, FriendOrderChatActivity.getCurrentMessage(activity));
            }

            private void handleMicDb(double db) {
                FriendOrderChatActivity.this.voiceRecordIndicator.updateVolume(db);
            }

            @Override
            public void onCancel() {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleCancel());
            }

            @Override
            public void onDisallow() {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleDisallow());
            }

            @Override
            public void onFinish(File audioFile, final String path) {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleFinish(path));
            }

            @Override
            public void onPauseOrResumeForOccupy(boolean isPause) {}

            @Override
            public void onStart() {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleStart());
            }

            @Override
            public void updateMicDB(final double db) {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleMicDb(db));
            }
        });
    }

    /**
     * Replies to a received pre-ride message with an agree or decline text, sent over the socket
     * with no callback. Returns silently when there is no session or the message does not parse.
     */
    public final void sendPreRideReply(final ChatMessageEntity messageEntity, boolean isAgree) {
        if (this.chatSession == null) {
            return;
        }
        PreRideInfoNewMsg receiveMsg = GsonUtil.fromJson(messageEntity.getMessage(), PreRideInfoNewMsg.class);
        if (receiveMsg == null) {
            return;
        }
        PreRideInfoNewMsg data = new PreRideInfoNewMsg();
        data.setRide_id(receiveMsg.getRide_id());
        data.setInsert_ride_id(receiveMsg.getInsert_ride_id());
        data.setPassenger_cid(this.peerCid);
        data.setDriver_cid(UserManager.getCid());
        data.setMessage_type(1);
        data.setPlan_start_time(receiveMsg.getPlan_start_time());
        data.setStart_poi_name(receiveMsg.getStart_poi_name());
        data.setEnd_poi_name(receiveMsg.getEnd_poi_name());
        // A wish time takes priority. Otherwise the reply depends on keywords in the original
        // text, checked in order, so the first match wins. In that case getSend_message_str must
        // be non-null.
        if (!StringUtils.isEmpty(receiveMsg.getWish_start_time())) {
            data.setWish_start_time(receiveMsg.getWish_start_time());
            // Current device time is the reference for formatMessageTime, the same way the sending
            // side does it.
            String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (isAgree) {
                // Agreeing stores the wish time under "<own cid>_<ride id>".
                WishStorage.saveWish(UserManager.getCid() + "_" + receiveMsg.getRide_id(), receiveMsg.getWish_start_time());
                data.setSend_message_str("好的，可以顺路捎上你。时间暂定" + DateTimeUtils.formatMessageTime(receiveMsg.getWish_start_time(), date));
            } else {
                data.setSend_message_str("十分抱歉，" + DateTimeUtils.formatMessageTime(receiveMsg.getWish_start_time(), date) + "不太方便捎上你。");
            }
        } else if (receiveMsg.getSend_message_str().contains("起点")) {
            if (isAgree) {
                data.setSend_message_str("好的，可以在起点附近上车。");
            } else {
                data.setSend_message_str("十分抱歉，目前不太方便捎上你。");
            }
        } else if (receiveMsg.getSend_message_str().contains("终点")) {
            if (isAgree) {
                data.setSend_message_str("好的，可以送你到终点附近下车。");
            } else {
                data.setSend_message_str("十分抱歉，该终点不太方便送达。");
            }
        } else if (isAgree) {
            data.setSend_message_str("好的，我知道了。");
        } else {
            data.setSend_message_str("十分抱歉，目前不太方便。");
        }
        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setSenderConfig(this.chatSession.getSessionConfig());
        chatMsgModel.setChatMessage(GsonUtil.toJson(data));
        RideEntity currentRide = this.ride;
        // Ride id comes from the loaded ride, else from routeId. If neither exists it stays unset.
        if (currentRide != null) {
            chatMsgModel.setRideId(currentRide.getId());
        } else if (!StringUtils.isEmpty(this.routeId)) {
            chatMsgModel.setRideId(this.routeId);
        }
        // Uses the last stored timestamp for this peer and order type rather than the current
        // time.
        chatMsgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(this.peerCid, this.orderType));
        chatMsgModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        chatMsgModel.getLogicModel().setDbConfig(true, true, true, true);
        chatMsgModel.setChatType(11);
        this.chatSession.sendMsg(chatMsgModel, null);
    }
}
