package com.belralor.booking.friend.activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.imservice.core.data.entity.BaseResult;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatReadableModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.WishStorage;
import com.belralor.booking.util.DateTimeUtils;

import chatevent.ChatEventListener;

import audio.RoomParams;
import app.chat2.ChatMessageTable;
import app.report.AppLogger;
import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;
import group.GroupSession;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.validation.constraints.NotNull;

/**
 * Chat screen with one peer. getGroupType reports userRole.
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    @BindView(R.id.iv_chat_shadow)
    ImageView ivChatShadow;

    @BindView(R.id.ll_ride)
    LinearLayout rideList;

    @BindView(R.id.rl_current_ride)
    RelativeLayout currentRideContainer;

    @BindView(R.id.ct_ride_list_container)
    ConstraintLayout ctRideListContainer;

    @BindView(R.id.tv_illegal_spelling_tips)
    TextView tv_illegal_spelling_tips;

    public static final String EXTRA_CARPOOL_RIDE = "extra_carpool_ride";

    public int userRole = 1;
    public int chatType = 0;
    public IChatSession chatSession;
    public RideEntity rideEntity = null;
    public boolean isRideListShown = false;
    public Boolean enableFlag;

    /**
     * Gives 14 digits on a 24-hour clock, the same layout as the "yyyyMMddHHmmss" pattern applied
     * to server millis below.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * -1 means no read receipt has been sent yet in this screen.
     */
    public long lastMsgId = -1L;

    public String peerCid;
    public String routeId;
    public String rideId;
    public String insertRideId;
    public Integer routeType;

    public final FriendChatHelper.Listener chatHelperListener;

    /**
     * Sends the current user's answer to a type 12 or 13 pre-ride message, as the passenger, with
     * message_type 2 over HTTP. It returns silently on a null entity, a null session or an
     * unparsable body. Other types get no msgType and an empty preview.
     */
    public final void replyPreRideInfo(ChatMessageEntity chatMessageEntity, int agree, int multi_option) {
        if (chatMessageEntity == null || chatSession == null) {
            return;
        }
        PreRideInfoMsg preRideInfo = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoMsg.class);
        if (preRideInfo == null) {
            return;
        }
        PreRideInfoMsg preRideInfoMsgNew = new PreRideInfoMsg();
        preRideInfoMsgNew.setRide_id(preRideInfo.getRide_id());
        // A zero insert ride id is treated as absent and is not copied.
        if (preRideInfo.getInsert_ride_id() != 0) {
            preRideInfoMsgNew.setInsert_ride_id(preRideInfo.getInsert_ride_id());
        }
        preRideInfoMsgNew.setPassenger_cid(UserManager.getCid());
        preRideInfoMsgNew.setDriver_cid(peerCid);
        preRideInfoMsgNew.setMessage_type(2);
        preRideInfoMsgNew.setPlan_start_time(preRideInfo.getPlan_start_time());
        preRideInfoMsgNew.setStart_poi_name(preRideInfo.getStart_poi_name());
        preRideInfoMsgNew.setEnd_poi_name(preRideInfo.getEnd_poi_name());

        if (chatMessageEntity.getMsg_type() == 12) {
            preRideInfoMsgNew.setWish_start_time(preRideInfo.getWish_start_time());
            preRideInfoMsgNew.setAgree(agree);
        } else if (chatMessageEntity.getMsg_type() == 13) {
            preRideInfoMsgNew.setContent_key(preRideInfo.getContent_key());
            preRideInfoMsgNew.setAgree(agree);
            preRideInfoMsgNew.setHighwayGrayscale(preRideInfo.getHighwayGrayscale());
            if (preRideInfo.getContent_key() == 3) {
                preRideInfoMsgNew.setMulti_option(multi_option);
            }
        }

        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setChatMessage(GsonUtil.toJson(preRideInfoMsgNew));
        if (chatMessageEntity.getMsg_type() == 12) {
            chatMsgModel.setMsgType(12);
        } else if (chatMessageEntity.getMsg_type() == 13) {
            chatMsgModel.setMsgType(13);
        }

        // One timestamp serves as both the local send time and the reference for the relative
        // wish-time text.
        String currentDateTime = timestampFormat.format(new Date());
        String sendMessageStr;
        if (chatMessageEntity.getMsg_type() == 12) {
            if (agree == 1) {
                String wishTimeStr = DateTimeUtils.formatMessageTime(preRideInfo.getWish_start_time(), currentDateTime);
                sendMessageStr = "可以" + wishTimeStr + " 出发，请接单吧。";
            } else {
                sendMessageStr = "抱歉，时间不便，下次再同行吧。";
            }
        } else if (chatMessageEntity.getMsg_type() == 13) {
            if (preRideInfo.getContent_key() == 1) {
                if (preRideInfo.getHighwayGrayscale() == 1) {
                    // With highway grayscale 1, agree 1 gives yes, 0 gives no, and any other value
                    // gives the middle text. Without it, every value other than 1 gives no.
                    sendMessageStr = agree == 1 ? getResources().getString(R.string.pre_ride_fee_yes) : agree == 0 ? getResources().getString(R.string.pre_ride_fee_no) : getResources().getString(R.string.pre_ride_fee_mid);
                } else {
                    sendMessageStr = agree == 1 ? getResources().getString(R.string.pre_ride_fee_yes) : getResources().getString(R.string.pre_ride_fee_no);
                }
            } else if (preRideInfo.getContent_key() == 2) {
                sendMessageStr = agree == 1 ? getResources().getString(R.string.pre_ride_friend_yes) : getResources().getString(R.string.pre_ride_friend_no);
            } else if (preRideInfo.getContent_key() == 3) {
                // Only multi_option values 0 to 3 have a text. Any other value leaves the preview
                // empty.
                if (multi_option == 0) {
                    sendMessageStr = getResources().getString(R.string.pre_ride_package_zero);
                } else if (multi_option == 1) {
                    sendMessageStr = getResources().getString(R.string.pre_ride_package_one);
                } else if (multi_option == 2) {
                    sendMessageStr = getResources().getString(R.string.pre_ride_package_two);
                } else if (multi_option == 3) {
                    sendMessageStr = getResources().getString(R.string.pre_ride_package_three);
                } else {
                    sendMessageStr = "";
                }
            } else {
                sendMessageStr = "";
            }
        } else {
            sendMessageStr = "";
        }

        // This is the server-side content. Type 12 maps to msg_type 2 with agree. Type 13 maps to
        // msg_type 4 with id = content_key, plus multi_option for key 3 and option = agree
        // otherwise.
        TempMessageRequestContent content = new TempMessageRequestContent();
        if (chatMessageEntity.getMsg_type() == 12) {
            content.setMsg_type(2);
            content.setWish_start_time(preRideInfo.getWish_start_time());
            content.setAgree(agree);
        } else if (chatMessageEntity.getMsg_type() == 13) {
            content.setMsg_type(4);
            content.setId(preRideInfo.getContent_key());
            if (preRideInfo.getContent_key() == 3) {
                content.setMulti_option(multi_option);
            } else {
                content.setOption(agree);
            }
        }

        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        chatMsgModel.setSendState(ChatSendState.SENDING);
        chatMsgModel.setRideId(rideId);
        chatMsgModel.setTimeStamp(currentDateTime);
        chatMsgModel.setRecentChatMessage(sendMessageStr);
        chatMsgModel.setContent(GsonUtil.toJson(content));
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.getLogicModel().setDbConfig(true, true, true, true);

        chatSession.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatMsgModel msg, @Nullable HttpSendResult o) {

            }

            @Override
            public void onFail(@Nullable String msg) {

            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel msg, @Nullable HttpSendResult o) {
                // On success, the server's sync key is stored. The server timestamp replaces the
                // local one only when it is positive. Any other result marks the message FAIL.
                if (o != null && o.isSuccess()) {
                    TempMessageResult tempMessageResult = o.getResponse();
                    msg.setSendState(ChatSendState.SUCCESS_UNREAD);
                    msg.setSyncKey(tempMessageResult.sync_key);
                    long timestamp = tempMessageResult.timestamp;
                    if (timestamp > 0) {
                        String ts = DateTimeUtils.formatMillis(timestamp, "yyyyMMddHHmmss");
                        msg.setTimeStamp(ts);
                    }
                } else {
                    msg.setSendState(ChatSendState.FAIL);
                }
                return msg;
            }
        });
    }

    /**
     * 此处只能更新数据库，所以需要传入一个 ChatMsgModel List即可
     */
    public final void updatePlayingVoice(ChatMessageEntity chatMessageEntity, boolean playingVoice) {
        // A null entity is ignored. The flag is set on the entity before the model is built from
        // it, and only a ChatSession instance gets the database update.
        if (chatMessageEntity != null) {
            chatMessageEntity.setPlayingVoice(playingVoice);
            List<ChatMsgModel> list = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity));
            if (chatSession instanceof ChatSession) {
                ((ChatSession) chatSession).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, list, null, null);
            }
        }
    }

    public final void bindSpellingTipsClick() {
        FriendChatActivity activity = this;
        tv_illegal_spelling_tips.setOnClickListener(view -> activity.openWebviewPage(view));
    }

    /**
     * Sends a pre-ride message from the current user as driver. enableFlag is unboxed below, so it
     * must be non-null before this is called.
     */
    public final void sendPreRideMessage(final int way, final String wishStartTime, String sendMessageStr, int contentKey, int id, int messageType, int msgType, int tencentTemplateId) {

        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setWish_start_time(wishStartTime);
        content.setMsg_type(contentKey);
        content.setId(id);
        // An empty insertRideId is passed as null.
        ChatMsgModel chatMsgModel = ChatMsgModel.Companion.constructHttpParam(UserManager.getCid(), peerCid, rideId, StringUtils.isEmpty(insertRideId) ? null : insertRideId,
                GsonUtil.toJson(content), enableFlag ? "1" : "0", "");
        chatMsgModel.setMsgType(msgType);
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.getLogicModel().setDbConfig(true, false, true, false);
        // The route id and route type are attached only together, and only when routeId is
        // non-empty.
        if (!StringUtils.isEmpty(routeId)) {
            chatMsgModel.setRouteId(routeId);
            chatMsgModel.setRouteType(routeType);
        }

        // A true result from the template path ends the call here. The model built above is then
        // never sent, and handleRideResult is not called from this method.
        if (sendTencentTemplateMsg(sendMessageStr, wishStartTime, msgType, contentKey)) {
            return;
        }

        IChatSession iSession = chatSession;
        if (iSession == null) {
            return;
        }

        iSession.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatMsgModel msg, @Nullable HttpSendResult sendResult) {
                handleRideResult(FriendChatActivity.this, getRideId2(FriendChatActivity.this), true, contentKey, tencentTemplateId);
            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsg, @Nullable HttpSendResult sendResult) {
                if (sendResult != null && sendResult.isSuccess()) {
                    TempMessageResult response = sendResult.getResponse();
                    String currentDateTime = getDateFormat(FriendChatActivity.this).format(new Date());

                    PreRideInfoMsg preRideInfo = new PreRideInfoMsg();
                    // The ride id must be a numeric string here, or Long.parseLong throws inside
                    // dataUpdate.
                    preRideInfo.setRide_id(Long.parseLong(getRideId2(FriendChatActivity.this)));
                    if (!StringUtils.isEmpty(getTargetCid(FriendChatActivity.this))) {
                        // When getTargetCid is non-empty, it must also be numeric, because it is
                        // parsed as the insert ride id.
                        preRideInfo.setInsert_ride_id(Long.parseLong(getTargetCid(FriendChatActivity.this)));
                    }
                    // The roles are the reverse of replyPreRideInfo: the current user is the
                    // driver and the peer is the passenger.
                    preRideInfo.setPassenger_cid(getDriverCid(FriendChatActivity.this));
                    preRideInfo.setDriver_cid(UserManager.getCid());
                    preRideInfo.setMessage_type(messageType);
                    preRideInfo.setForm_bdc(1);
                    if (getRideEntity(FriendChatActivity.this) != null) {
                        preRideInfo.setPlan_start_time(getRideEntity(FriendChatActivity.this).getPlan_start_time());
                        preRideInfo.setStart_poi_name(getRideEntity(FriendChatActivity.this).getFrom_poi().getShort_address());
                        preRideInfo.setEnd_poi_name(getRideEntity(FriendChatActivity.this).getTo_poi().getShort_address());
                    }

                    // way 0 means the wish-time variant: sendMessageStr is a format pattern with
                    // one placeholder, filled with the readable wish time. If formatting throws,
                    // the error is logged and send_message_str stays unset. Any other way stores
                    // content_key and the text as given.
                    if (way == 0) {
                        preRideInfo.setWish_start_time(wishStartTime);

                        //  本地显示时，将时间格式化成易读的形式
                        if (!TextUtils.isEmpty(sendMessageStr) && !TextUtils.isEmpty(wishStartTime)) {
                            try {
                                String wishTimeStr = DateTimeUtils.formatMessageTime(preRideInfo.getWish_start_time(), currentDateTime);
                                String text = String.format(sendMessageStr, wishTimeStr);
                                preRideInfo.setSend_message_str(text);
                            } catch (Exception e) {
                                AppLogger.INSTANCE.info("sendPreRideTempMsg wish_start_time", e.toString());
                            }
                        }
                    } else {
                        preRideInfo.setContent_key(contentKey);
                        preRideInfo.setSend_message_str(sendMessageStr);
                    }
                    originMsg.setChatMessage(GsonUtil.toJson(preRideInfo));
                    originMsg.setMsgType(msgType);

                    originMsg.setSendState(ChatSendState.SUCCESS_UNREAD);
                    originMsg.setSyncKey(response.sync_key);
                    // When a wish time is present, the preview fills the same placeholder as
                    // above, against a freshly taken current time.
                    if (!TextUtils.isEmpty(wishStartTime)) {
                        String wishTimeStr = DateTimeUtils.formatMessageTime(wishStartTime, getDateFormat(FriendChatActivity.this).format(new Date()));
                        String text = String.format(sendMessageStr, wishTimeStr);
                        originMsg.setRecentChatMessage(text);
                    } else {
                        originMsg.setRecentChatMessage(sendMessageStr);
                    }

                    long timestamp = response.timestamp;
                    // If the server timestamp is not positive, the local send time is used
                    // instead.
                    if (timestamp > 0) {
                        String ts = DateTimeUtils.formatMillis(timestamp, "yyyyMMddHHmmss");
                        originMsg.setTimeStamp(ts);
                    } else {
                        originMsg.setTimeStamp(currentDateTime);
                    }
                }
                // When the send fails, originMsg comes back unchanged.
                return originMsg;
            }

            @Override
            public void onFail(@Nullable String e) {
                handleRideResult(FriendChatActivity.this, getRideId2(FriendChatActivity.this), false, contentKey, tencentTemplateId);
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chart;
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onPanelDismiss() {
        exitChat();
    }

    /**
     * 调起拨打电话界面
     */
    public void callPhone(String phone) {
        // An empty number is ignored. ACTION_DIAL only opens the dialer with the number filled in;
        // it places no call.
        if (!StringUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            activityContext.startActivity(intent);
        }
    }

    /**
     * 回复预拼车消息
     *
     * @param chatMessageEntity 消息
     * @param agree             是否同意
     */
    public final void replyPreRideNewMsg(final ChatMessageEntity chatMessageEntity, boolean agree) {
        // Sends the driver's reply to a new-style pre-ride message, with message_type 1, over the
        // socket and without a callback.
        if (chatSession == null) {
            return;
        }
        PreRideInfoNewMsg preRideInfo = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoNewMsg.class);
        if (preRideInfo == null) {
            return;
        }
        String sendMessageStr = ""; //  发送消息的内容
        PreRideInfoNewMsg preRideInfoMsgNew = new PreRideInfoNewMsg();
        preRideInfoMsgNew.setRide_id(preRideInfo.getRide_id());
        preRideInfoMsgNew.setInsert_ride_id(preRideInfo.getInsert_ride_id());
        preRideInfoMsgNew.setPassenger_cid(peerCid);
        preRideInfoMsgNew.setDriver_cid(UserManager.getCid());
        preRideInfoMsgNew.setMessage_type(1);
        preRideInfoMsgNew.setPlan_start_time(preRideInfo.getPlan_start_time());
        preRideInfoMsgNew.setStart_poi_name(preRideInfo.getStart_poi_name());
        preRideInfoMsgNew.setEnd_poi_name(preRideInfo.getEnd_poi_name());
        // If a wish time is present, the reply quotes it. An agreement also stores the wish under
        // the key "<own cid>_<ride id>".
        if (!StringUtils.isEmpty(preRideInfo.getWish_start_time())) {
            preRideInfoMsgNew.setWish_start_time(preRideInfo.getWish_start_time());
            String currentDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (agree) {
                WishStorage.saveWish(UserManager.getCid() + "_" + preRideInfo.getRide_id(), preRideInfo.getWish_start_time());
                sendMessageStr = "好的，可以顺路捎上你。时间暂定" + DateTimeUtils.formatMessageTime(preRideInfo.getWish_start_time(), currentDateTime);
            } else {
                sendMessageStr = "十分抱歉，" + DateTimeUtils.formatMessageTime(preRideInfo.getWish_start_time(), currentDateTime) + "不太方便捎上你。";
            }
        } else {
            // The start-point keyword is checked first, so a text naming both start and end gets
            // the start-point reply.
            if (preRideInfo.getSend_message_str().contains("起点")) {
                if (agree) {
                    sendMessageStr = "好的，可以在起点附近上车。";
                } else {
                    sendMessageStr = "十分抱歉，目前不太方便捎上你。";
                }
            } else if (preRideInfo.getSend_message_str().contains("终点")) {
                if (agree) {
                    sendMessageStr = "好的，可以送你到终点附近下车。";
                } else {
                    sendMessageStr = "十分抱歉，该终点不太方便送达。";
                }
            } else {
                if (agree) {
                    sendMessageStr = "好的，我知道了。";
                } else {
                    sendMessageStr = "十分抱歉，目前不太方便。";
                }
            }
        }
        preRideInfoMsgNew.setSend_message_str(sendMessageStr);
        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        chatMsgModel.setChatMessage(GsonUtil.toJson(preRideInfoMsgNew));
        // The ride id from rideEntity wins over routeId. When neither is available, no ride id is
        // set.
        if (rideEntity != null) {
            chatMsgModel.setRideId(rideEntity.getId());
        } else if (!StringUtils.isEmpty(routeId)) {
            chatMsgModel.setRideId(routeId);
        }
        // The timestamp is taken from the latest stored message for this peer and chat type, not
        // from the current time.
        chatMsgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, chatType));
        chatMsgModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        chatMsgModel.getLogicModel().setDbConfig(true, true, true, true);
        chatSession.sendMsg(chatMsgModel, null);
    }

    /**
     * Open: the list fills its parent, and the current-ride card and shadow are hidden. Closed:
     * the list wraps its content and they are shown again.
     */
    public final void setRideListOpen(boolean isOpen) {
        isRideListShown = isOpen;
        ViewGroup.LayoutParams layoutParams = rideList.getLayoutParams();
        if (isOpen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rideList.setLayoutParams(layoutParams);

            currentRideContainer.setVisibility(View.GONE);
            ivChatShadow.setVisibility(View.GONE);
            ctRideListContainer.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rideList.setLayoutParams(layoutParams);

            currentRideContainer.setVisibility(View.VISIBLE);
            ivChatShadow.setVisibility(View.VISIBLE);
            ctRideListContainer.setVisibility(View.GONE);
        }
    }

    public final void sendReadReceipt(ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity == null) {
            return;
        }
        if (chatSession == null) {
            return;
        }
        // Repeated calls for the same sync key send one receipt. lastMsgId is set before sending,
        // so a failed receipt is not retried for that key.
        if (chatMessageEntity.getSyncKey() == lastMsgId) {
            return;
        }
        lastMsgId = chatMessageEntity.getSyncKey();
        ChatReadableModel logicModel = new ChatReadableModel();
        logicModel.setSenderConfig(chatSession.getSessionConfig());
        logicModel.setMaxSyncKey(chatMessageEntity.getSyncKey());
        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(100);
        content.setMax_sync_key(chatMessageEntity.getSyncKey());
        logicModel.setContent(GsonUtil.toJson(content));
        // The transport depends on the message type. Types 8, 35, 12, 13 and 14 go over HTTP; 36
        // and all others go over the socket. If the body fails to parse, the ride id is left unset
        // but the receipt is still sent.
        switch (chatMessageEntity.getMsg_type()) {
            case 8:
            case 35:
                OderInfo oderInfo = GsonUtil.fromJson(chatMessageEntity.getMessage(), OderInfo.class);
                if (oderInfo != null) {
                    logicModel.setRideId(String.valueOf(oderInfo.getRide_id()));
                }
                logicModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 36: {
                OderInfo oder = GsonUtil.fromJson(chatMessageEntity.getMessage(), OderInfo.class);
                if (oder != null) {
                    logicModel.setRideId(String.valueOf(oder.getRide_id()));
                }
                logicModel.getLogicModel().setSendType(ChatSendType.SOCKET);
                break;
            }
            case 12:
            case 13: {
                PreRideInfoMsg content2 = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoMsg.class);
                if (content2 != null) {
                    logicModel.setRideId(String.valueOf(content2.getRide_id()));
                }
                logicModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            }
            case 14: {
                PreRideInviteMsg inviteMsg = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInviteMsg.class);
                if (inviteMsg != null) {
                    logicModel.setRideId(String.valueOf(inviteMsg.getRide_id()));
                }
                logicModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            }

            default:
                logicModel.getLogicModel().setSendType(ChatSendType.SOCKET);
                break;
        }

        chatSession.sendReadable(logicModel, new MsgSendCallBack<ChatReadableModel, BaseResult>() {
            @Override
            public void onSuccess(@NonNull ChatReadableModel msg, @Nullable BaseResult o) {

            }

            @Nullable
            @Override
            public ChatReadableModel dataUpdate(@NonNull ChatReadableModel msg, @Nullable BaseResult o) {
                return null;
            }

            @Override
            public void onFail(@Nullable String e) {

            }

        });
    }
    @Override
    public int getGroupType() {
        return userRole;
    }

    /**
     * Refuses to start while a call is active. Without RECORD_AUDIO, it dismisses the dialog,
     * requests the permission with code 2 and returns without calling.
     */
    public final void startVoiceCall(BaseBottomDialogFragment dialog, String toUserName, int startType) {
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }

        // 检测权限
        final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        boolean hasPermission = checkPermissions(permissions);
        if (!hasPermission) {
            if (dialog != null) {
                dialog.dismiss();
            }
            requestRecordPermission(permissions, 2);
            return;
        }

        //获取语音通话请求参数
        VoiceCallHelper.prepareCallDirect(peerCid, toUserName, "", "0", String.valueOf(startType != 0 ? 2 : 1), new VoiceCallHelper.CallParamCallback() {
            @Override
            public void onCallParam(CallParamEntity callParamEntity) {
                // The active-call check is repeated because a call may have started while the
                // parameters were loading. A null entity aborts without any message.
                if (callParamEntity == null || P2pCallManager.getInstance().isSessionActive()) {
                    if (P2pCallManager.getInstance().isSessionActive()) {
                        ToastUtil.showToastText("正在语音通话，请稍后再试");
                    }
                    return;
                }

                RoomParams params = RoomParams.fromEntity(callParamEntity);
                P2pCallManager.getInstance().startOutgoingCall(getDriverCid(FriendChatActivity.this), toUserName, startType, System.currentTimeMillis(), params);
                CallPhoneActivity.startCallPhone();
            }
        });
    }

}
