package com.belralor.booking.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.ActionEntity;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.activity.PRedFlowerActivity;
import com.belralor.booking.passenger.entity.GetRedFlowerEntity;
import com.belralor.booking.passenger.entity.UpdateBookRide;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.VoiceRecordIndicator;

import abtest.flags.TestKeyResolver;

import app.chat2.ChatMessageTable;

import chatevent.ChatEventListener;

import group.GroupSession;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.validation.constraints.NotNull;

import kotlin.Pair;

/**
 * This is the chat screen with one peer. It handles publishing from the input fragment, chat
 * events and the group session callbacks.
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    public static final String PANEL_CLICK = "panelClick";

    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;
    @BindView(R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;

    public String rideId;
    public IChatSession chatSession;
    public String peerCid;
    public RideInfoEntity rideInfo = null;
    public RideEntity rideEntity = null;

    public ImViewModel imViewModel;

    public MediaPlayer mediaPlayer;

    public AudioManager audioManager;
    public MediaRecorderHelper mediaRecorderHelper;
    public String peerId;

    /**
     * All observers are bound to this activity's lifecycle, so they stop delivering once it is
     * destroyed. ViewModelProvider(this) returns the same ImViewModel across configuration
     * changes.
     */
    public final void initViewModel() {
        imViewModel = new ViewModelProvider(this).get(ImViewModel.class);
        imViewModel.getDriverFeeEvent().observe(this, this::handleHighwayFeeCard);
        imViewModel.getRideFeeEvent().observe(this, this::handleHighwayFeeQuadruple);

        imViewModel.getRideCommentEvent().observe(this, new Observer<Pair<RideEntity, BaseCommentListResp>>() {
            @Override
            public void onChanged(Pair<RideEntity, BaseCommentListResp> rideEntityBaseCommentListRespPair) {
                if (rideEntityBaseCommentListRespPair != null) {
                    RideEntity rideEntity = rideEntityBaseCommentListRespPair.getFirst();
                    BaseCommentListResp baseCommentListResp = rideEntityBaseCommentListRespPair.getSecond();
                    // The comment card is shown only when both the ride and the comment list are
                    // present.
                    if (rideEntity != null && baseCommentListResp != null) {
                        showRideComment(FriendChatActivity.this, rideEntity, baseCommentListResp);
                    }
                }

            }
        });

        imViewModel.getUpdateBookRideEvent().observe(this, new Observer<UpdateBookRide>() {
            @Override
            public void onChanged(UpdateBookRide updateBookRide) {
                // Any non-null update triggers a reload of the pending ride. Its contents are not
                // read.
                if (updateBookRide != null) {
                    refreshPendingRide(FriendChatActivity.this);
                }
            }
        });

        imViewModel.getUnreadEvent().observe(this, new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity baseEntity) {
                if (baseEntity != null && baseEntity.isSuccess()) {
                    if (getInputFragment(FriendChatActivity.this) != null && getInputFragment(FriendChatActivity.this).available()) {
                        getInputFragment(FriendChatActivity.this).hideUnreadPanel();
                    }
                    // Once the unread panel is hidden, the guide bubble is pulled up by 58 dp. The
                    // change is posted so it runs after the current layout pass.
                    if (bubbleDriverGuide.getVisibility() == View.VISIBLE) {
                        bubbleDriverGuide.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bubbleDriverGuide.getLayoutParams();
                                mlp.topMargin = ScreenUtil.dpToPxInt(FriendChatActivity.this, -58);
                                bubbleDriverGuide.setLayoutParams(mlp);
                            }
                        });
                    }
                }
            }
        });

        imViewModel.getImUserStateEvent().observe(this, new Observer<IMUserStateResp>() {
            @Override
            public void onChanged(IMUserStateResp imUserStateResp) {
                if (imUserStateResp != null && imUserStateResp.isSuccess()) {
                    List<IMUserStateEntity> list = imUserStateResp.getData();
                    // Only the first entry is used. A state of 1 means online, and any other value
                    // is shown as offline.
                    if (list != null && list.size() > 0 && list.get(0) != null) {
                        IMUserStateEntity stateEntity = list.get(0);
                        boolean online = stateEntity.getState() == 1;
                        updateOnlineStatus(FriendChatActivity.this, online, stateEntity.getDisplayText());
                    }
                }
            }
        });
        imViewModel.getThankFeeEvent().observe(this, this::handleThankFeeResp);
        imViewModel.getRedFlowerEvent().observe(this, new Observer<Pair<String, GetRedFlowerEntity>>() {
            @Override
            public void onChanged(Pair<String, GetRedFlowerEntity> stringGetRedFlowerEntityPair) {
                if (stringGetRedFlowerEntityPair != null) {
                    String rideId = stringGetRedFlowerEntityPair.getFirst();
                    GetRedFlowerEntity entity = stringGetRedFlowerEntityPair.getSecond();
                    // A flower is offered only when show_flower is 1 and status is 0. rideId must
                    // be a decimal long here, or parseLong throws.
                    if (entity.getShow_flower() == 1 && entity.getStatus() == 0) {
                        PRedFlowerActivity.start(
                                getHostContext2(FriendChatActivity.this),
                                entity,
                                Long.parseLong(rideId),
                                getUserRole(FriendChatActivity.this) + ""
                        );
                    }
                }
            }
        });
    }

    public final void sendThanksFeeCard(Intent intent) {
        String thanksCard = intent.getStringExtra("THANKS_FEE_CARD");
        // When the extra is missing, the version defaults to -1. Only version 1 selects message
        // type 35; every other value, including a missing one, uses type 8.
        Integer version = intent.getIntExtra("THANKS_FEE_VERSION", -1);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("ride_id", rideId);

        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setOwnerCid(UserManager.getCid());
        chatMsgModel.setSenderCid(UserManager.getCid());
        chatMsgModel.setReceiverCid(peerCid);
        chatMsgModel.setTargetCid(peerCid);
        chatMsgModel.setPackageType(ChatMsgModel.Companion.getPackageType(PackageType.CARPOOL.getValue()));
        chatMsgModel.setChatMessage(thanksCard);
        if (version == 1)
            chatMsgModel.setMsgType(35);
        else
            chatMsgModel.setMsgType(8);

        chatMsgModel.setExtras(extras);
        // The timestamp is taken from the last stored carpool message with this peer, not from the
        // clock.
        chatMsgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, PackageType.CARPOOL.getValue()));
        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());

        // No callback is passed, so the result of this send is not observed here.
        chatSession.sendMsg(chatMsgModel, null);
    }

    @Override
    public void showActionDialog(boolean realSend, String title, String message, String responsename, String responsevalue, int responsetype, ActionEntity actionEntity) {
    }

    public final void initAudioAndRecorder() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        mediaPlayer.setOnCompletionListener(this::onPlayCompleted);

        File voiceDir = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (voiceDir != null) {
            // peerId holds the voice directory path, ending in "/", and the recorder below writes
            // into that directory.
            peerId = voiceDir.getPath() + "/dida/emergency/send/";
        }
        File temp = new File(peerId);
        if (!temp.exists()) {
            temp.mkdirs();
        }

        mediaRecorderHelper = new MediaRecorderHelper();
        mediaRecorderHelper.setFilePath(peerId);
        mediaRecorderHelper.setListener(new MediaRecorderHelper.RecoderListener() {

            private void showNoPermission() {
                Toast.makeText(FriendChatActivity.this, "没有录音权限", Toast.LENGTH_SHORT).show();
            }

            private void startRecording() {
                handleStatusChange(FriendChatActivity.this, getPendingMessage(FriendChatActivity.this));
            }

            private void updateMicLevel(double level) {
                voiceRecordIndicator.updateVolume(level);
            }

            private void handleRecordFinish(String path) {
                setRideId(FriendChatActivity.this, path);

                // The duration is in whole seconds, truncated and then capped at 30. For example,
                // 29500 ms gives 29, 999 ms gives 0 and is rejected below as too short, and 45000
                // ms is cut to 30.
                int duration = 0;
                try {
                    MediaPlayer mp = new MediaPlayer();
                    mp.setDataSource(path);
                    mp.prepare();
                    duration = mp.getDuration() / 1000;
                    // 设置最大语音时长30秒
                    duration = Math.min(duration, 30);
                    mp.release();
                } catch (Exception e) {
                    ToastUtil.showToastText("录音失败");
                    return;
                }

                // Recordings shorter than one whole second are not sent, and the indicator stays
                // until the user acts again.
                if (duration < 1) {
                    ToastUtil.showToastText("说话时间太短，请重试");
                    return;
                }

                /* Stop Voice Recording indicator */
                voiceRecordIndicator.hide();

                /* Send voice message */
                sendChatMessage(FriendChatActivity.this, null, duration, false);

                // This resets the countdown to 30 000 ms, matching the 30-second cap on a voice
                // message, and drops any pending UI-handler tick from the finished recording.
                setCountdownMillis(FriendChatActivity.this, 1000 * 30L);
                if (getUiHandler(FriendChatActivity.this) != null)
                    getUiHandler(FriendChatActivity.this).removeCallbacks(getUiRunnable(FriendChatActivity.this));
            }

            private void cancelRecording() {
                voiceRecordIndicator.hide();
                handleStatusChange(FriendChatActivity.this, getPendingMessage(FriendChatActivity.this));
            }

            @Override
            public void onStart() {
                // Every recorder callback is re-posted to the UI thread because the handlers touch
                // views and show toasts.
                runOnUiThread(() -> startRecording());
            }

            @Override
            public void onPauseOrResumeForOccupy(boolean pauseOrResume) {
            }

            @Override
            public void updateMicDB(double db) {
                runOnUiThread(() -> updateMicLevel(db));
            }

            @Override
            public void onFinish(File file, String path) {
                runOnUiThread(() -> handleRecordFinish(path));

            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> cancelRecording());
            }

            @Override
            public void onDisallow() {
                runOnUiThread(() -> showNoPermission());
            }
        });
    }

    /**
     * Returns 0 for null, empty or "0" input, and also when parsing fails, including non-numeric
     * text or a value beyond the long range. For example, "123" gives 123 and "12a" gives 0.
     */
    public final long parseRideId(String rideIdSrc) {
        long rideId = 0;
        if (!TextUtils.isEmpty(rideIdSrc) && !"0".equals(rideIdSrc)) {
            try {
                rideId = Long.parseLong(rideIdSrc);
            } catch (NumberFormatException e) {

            }
        }
        return rideId;
    }

    /**
     * 腾讯拼车订单命中实验时，用模板文案替换取消行程、调整出发时间的消息并发送
     */
    public final boolean sendTencentTemplateMsg(String sendMessageStr, String sendMessageValueStr, int message_type, int msg_type) {
        if (rideInfo == null) {
            return false;
        }

        boolean useTencentIMNew = false;
        // The template replaces the text only when all of these hold: the remote switch equals 1,
        // the ride source is "tencent_carpool", the message is a pre-ride message, and the
        // experiment resolves to bucket "test_1".
        if (DynamicConfigManager.getInstance().getConfig().getTencentOrderIMSwitch() == 1 && "tencent_carpool".equals(rideInfo.getSource_cid())) {
            if (isPreRideMessage(message_type, msg_type)) {
                String testKey = TestKeyResolver.instance.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getTencentOrderIMExperiment());
                if ("test_1".equals(testKey)) {
                    useTencentIMNew = true;
                }
            }
        }
        if (useTencentIMNew) {
            String replaceSendMessageStr = "";
            // Only two (message_type, msg_type) pairs have a template: 33/7 for cancelling the
            // trip and 18/1 for changing the departure time. Any other pair leaves the string
            // empty, so the method returns false and sends nothing.
            if (message_type == 33 && msg_type == 7) {
                // 取消行程
                replaceSendMessageStr = ResourceUtil.getInstance().getStringById(R.string.im_template_msg_replace_text_for_cancel);
            } else if (message_type == 18 && msg_type == 1) {
                // 调整出发时间
                String sendMsgValue = DateTimeUtils.formatTimeSmartChina(sendMessageValueStr);
                replaceSendMessageStr = ResourceUtil.getInstance().getFormattedString(R.string.im_template_msg_replace_text_for_time, sendMsgValue);
            }
            // A pre-ride chat counts only for a ride in status "new" with a non-zero ride id and a
            // positive current role.
            boolean havePreChat = StringUtils.equalsText(rideInfo.getStatus(), "new")
                    && rideInfo.getRide_id() != 0
                    && rideInfo.getCurrent_role() > 0;
            if (!TextUtils.isEmpty(replaceSendMessageStr)) {
                sendMessage(replaceSendMessageStr, 2, havePreChat, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * 回复问答消息
     */
    public final void sendPreRideInfoReply(ChatMessageEntity chatMessageEntity, PreRideInfoMsg.Answer answer, int which) {
        // Without the message, the chosen answer or a session, nothing is sent and no callback
        // runs.
        if (chatMessageEntity == null || answer == null || chatSession == null) {
            return;
        }

        // If the stored message does not parse as a pre-ride card, the reply is skipped.
        PreRideInfoMsg preRideInfoMsg = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoMsg.class);

        if (preRideInfoMsg == null) {
            return;
        }

        ChatMsgModel chatMsgModel = ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity);
        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        chatMsgModel.setRideId(String.valueOf(preRideInfoMsg.getRide_id()));
        chatMsgModel.setInsertRideId(String.valueOf(preRideInfoMsg.getInsert_ride_id()));
        TempMessageRequestContent requestContent = new TempMessageRequestContent();
        requestContent.setWish_start_time(preRideInfoMsg.getWish_start_time());
        requestContent.setMsg_type(preRideInfoMsg.getMsgType());
        requestContent.setId(preRideInfoMsg.getId());
        requestContent.setMulti_option(answer.getValue());
        chatMsgModel.setContent(GsonUtil.toJson(requestContent));
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.getLogicModel().setDbConfig(false, false, true, true);

        //回复sdk的http借口
        PreRideInfoMsg replyPreRideInfoMsg = new PreRideInfoMsg();
        replyPreRideInfoMsg.setRide_id(preRideInfoMsg.getRide_id());
        // insert_ride_id is copied only when it is non-zero.
        if (preRideInfoMsg.getInsert_ride_id() != 0) {
            replyPreRideInfoMsg.setInsert_ride_id(preRideInfoMsg.getInsert_ride_id());
        }
        replyPreRideInfoMsg.setPassenger_cid(UserManager.getCid());
        replyPreRideInfoMsg.setDriver_cid(peerCid);
        replyPreRideInfoMsg.setMessage_type(2);//帮我点点回复，message type 固定为2
        replyPreRideInfoMsg.setForm_bdc(preRideInfoMsg.getForm_bdc());
        replyPreRideInfoMsg.setPlan_start_time(preRideInfoMsg.getPlan_start_time());
        replyPreRideInfoMsg.setStart_poi_name(preRideInfoMsg.getStart_poi_name());
        replyPreRideInfoMsg.setEnd_poi_name(preRideInfoMsg.getEnd_poi_name());

        // Type 12 replies carry the wished start time. Type 13 replies carry the content key and
        // the highway grayscale flag. Other types carry neither.
        if (chatMessageEntity.getMsg_type() == 12) {
            replyPreRideInfoMsg.setWish_start_time(preRideInfoMsg.getWish_start_time());
        } else if (chatMessageEntity.getMsg_type() == 13) {
            replyPreRideInfoMsg.setContent_key(preRideInfoMsg.getContent_key());
            replyPreRideInfoMsg.setHighwayGrayscale(preRideInfoMsg.getHighwayGrayscale());
        }
        replyPreRideInfoMsg.setMulti_option(answer.getValue());
        replyPreRideInfoMsg.setSend_message_str(answer.getText());
        replyPreRideInfoMsg.setId(preRideInfoMsg.getId());

        chatSession.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatMsgModel data, @Nullable HttpSendResult httpData) {
                handleTaxiResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), true,
                        preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(),
                        answer.getValue());
            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel data, @Nullable HttpSendResult httpData) {
                // The message is rewritten only on a successful HTTP reply. Otherwise the model is
                // returned unchanged.
                if (httpData != null && httpData.isSuccess()) {
                    TempMessageResult result = httpData.getResponse();

                    // The original question message is marked as clicked, with the chosen item
                    // index, and written back to the table, so the stored card reflects the
                    // answer.
                    preRideInfoMsg.setClicked(1);//记录为已点击状态
                    preRideInfoMsg.setWhich(which);//记录点击的item
                    chatMessageEntity.setMessage(GsonUtil.toJson(preRideInfoMsg));

                    ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);
                    data.setChatMessage(GsonUtil.toJson(replyPreRideInfoMsg));
                    data.setMsgType(chatMessageEntity.getMsg_type());

                    // Local time is the fallback. A positive server timestamp replaces it,
                    // formatted as yyyyMMddHHmmss.
                    String updateTime = getDateFormat(FriendChatActivity.this).format(new Date());
                    long serverTime = result.timestamp;
                    //格式化时间，用服务端的时间
                    if (serverTime > 0) {
                        updateTime = DateTimeUtils.formatMillis(serverTime, "yyyyMMddHHmmss");
                    }


                    data.setTimeStamp(updateTime);//更新时间
                    data.setSendState(ChatSendState.SUCCESS_UNREAD);
                    data.setSyncKey(result.sync_key);

                    data.setRideId(getRideId2(FriendChatActivity.this));
                    data.setRecentChatMessage(answer.getText());
                }
                return data;
            }

            @Override
            public void onFail(@Nullable String failedMessage) {
                handleTaxiResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), false,
                        preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(),
                        answer.getValue());
            }
        });
    }

    /**
     * 订单是否来自第三方渠道
     */
    public final boolean isThirdPartySource() {
        // With no ride loaded, the order is treated as not coming from a third party. Only the
        // listed source ids count as third-party channels.
        if (rideEntity == null) return false;
        switch (rideEntity.getSource_cid()) {
            case "tongcheng":
            case "meituan_carpool":
            case "baidu_map_carpool":
            case "tongcheng_car":
            case "tencent_carpool":
            case "chebada":
            case "tongcheng_carpool":
                return true;
        }
        return false;
    }
}
