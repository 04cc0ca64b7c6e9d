package com.belralor.booking.friend.activity;
import android.text.TextUtils;
import androidx.annotation.Nullable;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatSessionConfig;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.entity.IMVoiceEntity;
import com.belralor.booking.friend.entity.IMVoiceResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import chatevent.ChatEventListener;

import group.GroupSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单聊页面
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {
    public IChatSession chatSession;
    public String voicePath;
    public String peerCid;
    public int businessType;
    public Boolean statusFlag;
    public TaxiRideEntity taxiRide = null;

    /**
     * 获取虚拟号
     */
    public final void requestVirtualNumber() {
        // Without a taxi ride there is no id to ask for, so no request is made.
        if (taxiRide == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);

        params.put("taxi_ride_id", String.valueOf(taxiRide.getTaxi_ride_id()));
        ChannelHelper.getInstance().getAsync("taxi/base/virtualNum", params, new NetClient.ResultCallback<TaxiVirtualNumResp>() {
            @Override
            public void onResponse(TaxiVirtualNumResp result) {
                // A null result is ignored without feedback.
                if (result == null) {
                    return;
                }
                // A response without a phone number cannot be dialled, so a dialog is shown
                // instead.
                if (StringUtils.isEmpty(result.getPhone_num())) {
                    DialogManager.showSimpleDialog("暂时无法与对方通话。", 3500);
                    return;
                }
                handleVirtualNumber(FriendChatActivity.this, result);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                DialogManager.showSimpleDialog("网络异常，请稍后再试。", 3500);
            }
        });
    }

    /**
     * 埋点:折叠按钮点击
     */
    public final void trackFoldClick(int status) {
        Map<String, Object> param = new HashMap<>();
        // The click event carries the fold status under "type".
        param.put("type", status);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_fold_button_ck", param);
    }

    /**
     * 发送插入行程的消息
     */
    public final void sendRideInsertMessage(final ChatMessageEntity messageEntity){
        if (messageEntity == null){
            return;
        }
        // Returns without sending if the message is not parseable as OderInfo.
        OderInfo oderInfo = GsonUtil.fromJson(messageEntity.getMessage(), OderInfo.class);
        if (oderInfo == null){
            return;
        }
        // Only this send path sets receiver, sender and package type explicitly: receiver is the
        // peer, sender is the current user, and the package is carpool.
        ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
        msgModel.setSendState(ChatSendState.SENDING);
        msgModel.setRecentChatMessage(getResources().getString(R.string.pre_ride_invite_question));
        msgModel.setReceiverCid(peerCid);
        msgModel.setSenderCid(UserManager.getCid());
        msgModel.setPackageType(PackageType.CARPOOL);
        TempMessageRequestContent content = new TempMessageRequestContent();
        // Insert-ride messages use request msg_type 5, and the pre-ride response below uses 6.
        content.setMsg_type(5);
        // The insert ride id is copied only when present.
        if (oderInfo.getInsert_ride_id() != null) {
            content.setInsert_ride_id(oderInfo.getInsert_ride_id());
        }
        msgModel.setContent(GsonUtil.toJson(content));
        msgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        msgModel.getLogicModel().setDbConfig(true, true, true, false);
        // Without a session the model is built but never sent, and no error is shown.
        if (chatSession != null) {
            chatSession.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
                @Nullable
                @Override
                public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

                    // Success sets the unread state and the server sync key. A positive server
                    // timestamp replaces the local one as a 14-digit yyyyMMddHHmmss string, and
                    // zero or a negative value keeps the local time.
                    if (null != httpSendResult && httpSendResult.isSuccess()) {
                        TempMessageResult result = httpSendResult.getResponse();
                        chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                        chatMsgModel.setSyncKey(result.sync_key);
                        long newTime = result.timestamp;
                        if (newTime > 0) {
                            chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(newTime, "yyyyMMddHHmmss"));
                        }

                    } else {
                        chatMsgModel.setSendState(ChatSendState.FAIL);
                    }
                    return chatMsgModel;
                }

                // Left empty: the outcome is carried by the model returned from dataUpdate.
                @Override
                public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

                }

                @Override
                public void onFail(@Nullable String s) {

                }
            });
        }
    }

    /**
     * 折叠按钮埋点
     */
    public final void trackFoldSwitch() {
        // The switch event is sent with an empty parameter map.
        HashMap<String, Object> param = new HashMap<>();
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_fold_button_sw", param);
    }

    /**
     * 发送接或拒绝我的预约的回复
     */
    public final void sendPreRideResponse(final ChatMessageEntity messageEntity){
        // Nothing is sent without a session or when the message does not parse as
        // PreRideInviteMsg.
        if (chatSession == null){
            return;
        }
        PreRideInviteMsg fromMsg = GsonUtil.fromJson(messageEntity.getMessage(), PreRideInviteMsg.class);
        if (fromMsg == null) {
            return;
        }
        ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
        msgModel.setSendState(ChatSendState.SENDING);
        msgModel.setRecentChatMessage(fromMsg.getMessage());
        msgModel.setRideId(fromMsg.getRide_id());

        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(6);
        // Option is 1 only when the message text equals the refuse string. Any other text,
        // including null, sends 2.
        content.setOption(StringUtils.equalsText(fromMsg.getMessage(), getResources().getString(R.string.pre_ride_invite_refuse_passed)) ? 1 : 2);
        msgModel.setContent(GsonUtil.toJson(content));
        msgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        // Marks this send as an update of the existing message rather than a new entry.
        msgModel.getLogicModel().setUpdate(true);
        msgModel.getLogicModel().setDbConfig(true, true, true, false);

        chatSession.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

                if (null != httpSendResult && httpSendResult.isSuccess()) {
                    TempMessageResult result = httpSendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(result.sync_key);
                    long newTime = result.timestamp;
                    if (newTime > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(newTime, "yyyyMMddHHmmss"));
                    }

                } else {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                }
                return chatMsgModel;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

            }

            @Override
            public void onFail(@Nullable String s) {

            }
        });
    }

    /**
     * 设置业务类型
     */
    public final void setBusinessType(int type) {
        BusinessType typeEnum = ChatMsgModel.Companion.getBusinessType(type);
        // The field stores the value of the mapped enum, not the raw argument, so it always
        // matches what the session config receives.
        businessType = typeEnum.getValue();
        if (chatSession != null) {
            // The config is read, changed and written back. Without a session only the field
            // changes.
            ChatSessionConfig config = chatSession.getSessionConfig();
            config.setBusinessType(typeEnum);
            chatSession.setSessionConfig(config);
        }
    }

    /**
     * 发送单聊预约邀请的回复
     */
    public final void sendPreRideInfoReply(final ChatMessageEntity messageEntity){
        // Needs both the entity and a session, and the entity must parse as PreRideInfoMsg.
        if (messageEntity == null || chatSession == null){
            return;
        }
        PreRideInfoMsg fromMsg = GsonUtil.fromJson(messageEntity.getMessage(), PreRideInfoMsg.class);
        if (fromMsg == null) {
            return;
        }
        ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
        int replyType = fromMsg.getMessage_type();
        // Stays empty when no branch matches, for example agree 2 on a type 12 reply, a content
        // key outside 1 to 3, or a multi_option outside 0 to 3.
        String recentMsg = "";
        String timeStr = DateTimeUtils.formatMillisStringFull(msgModel.getTimeStamp());

        // Builds the preview text for the chat list. The first branch tests the model built from
        // messageEntity, and the others test the entity itself.
        if (replyType == 2 && msgModel.getMsgType() == 12){//代表当前选择的意思
            if (fromMsg.getAgree() == 0){//无意向
                recentMsg = "抱歉，时间不便，下次再同行吧。";
            }else if (fromMsg.getAgree() == 1){

                recentMsg = "可以" + DateTimeUtils.formatMessageTime(fromMsg.getWish_start_time(), timeStr) + " 出发，请接单吧。";
            }
        }else if (replyType == 1 && messageEntity.getMsg_type() == 12){
            recentMsg = "你好，" + DateTimeUtils.formatMessageTime(fromMsg.getWish_start_time(), timeStr) + " 出发可以吗？";
        }else if (replyType == 1 && messageEntity.getMsg_type() == 13){//提问规则走这里
            if (fromMsg.getContent_key() == 1){
                recentMsg = getResources().getString(R.string.pre_ride_fee_question);
            }else if (fromMsg.getContent_key() == 2){
                recentMsg = getResources().getString(R.string.pre_ride_friend_question);
            }else if (fromMsg.getContent_key() == 3){
                recentMsg = getResources().getString(R.string.pre_ride_package);
            }
        }else if (replyType == 2 && messageEntity.getMsg_type() == 13){//回复规则走这里
            if (fromMsg.getContent_key() == 1){
                // agree 0 gives the "no" text, 1 gives "yes", and any other value gives the middle
                // text.
                recentMsg = fromMsg.getAgree() == 0 ? getResources().getString(R.string.pre_ride_fee_no) : fromMsg.getAgree() == 1 ? getResources().getString(R.string.pre_ride_fee_yes) : getResources().getString(R.string.pre_ride_fee_mid);
            }else if (fromMsg.getContent_key() == 2){
                // Only agree 0 gives the "no" text. Every other value counts as "yes".
                recentMsg = fromMsg.getAgree() == 0 ? getResources().getString(R.string.pre_ride_friend_no) : getResources().getString(R.string.pre_ride_friend_yes);
            }else if (fromMsg.getContent_key() == 3){
                int option = fromMsg.getMulti_option();
                if (option == 0){
                    recentMsg = getResources().getString(R.string.pre_ride_package_zero);
                }else if (option == 1){
                    recentMsg = getResources().getString(R.string.pre_ride_package_one);
                }else if (option == 2){
                    recentMsg = getResources().getString(R.string.pre_ride_package_two);
                }else if (option == 3){
                    recentMsg = getResources().getString(R.string.pre_ride_package_three);
                }
            }
        }
        // 构建请求内容
        TempMessageRequestContent tempContent = new TempMessageRequestContent();
        // Maps reply type and entity msg_type to the request msg_type: (1,12) gives 1 with
        // wish_start_time, (2,12) gives 2 with agree, (1,13) gives 3 with id, and (2,13) gives 4
        // with id plus an option. Any other pair sends content with no msg_type set.
        if (replyType == 1 && messageEntity.getMsg_type() == 12){//发起预约邀请
            tempContent.setMsg_type(1);
            tempContent.setWish_start_time(fromMsg.getWish_start_time());
        }else if (replyType == 2 && messageEntity.getMsg_type() == 12){//回复行程信息
            tempContent.setMsg_type(2);
            tempContent.setAgree(fromMsg.getAgree());
        }else if (replyType == 1 && messageEntity.getMsg_type() == 13){//提问规则
            tempContent.setMsg_type(3);
            tempContent.setId(fromMsg.getContent_key());
        }else if (replyType == 2 && messageEntity.getMsg_type() == 13){//回复规则
            tempContent.setMsg_type(4);
            tempContent.setId(fromMsg.getContent_key());
            // Content keys 1 and 2 send agree as option, and key 3 sends multi_option. Any other
            // key sends only the id.
            if (fromMsg.getContent_key() == 1 || fromMsg.getContent_key() == 2){
                tempContent.setOption(fromMsg.getAgree());
            }else if (fromMsg.getContent_key() == 3){
                tempContent.setMulti_option(fromMsg.getMulti_option());
            }
        }
        // Takes the live session config, which setBusinessType keeps in step with the businessType
        // field.
        msgModel.setSenderConfig(chatSession.getSessionConfig());
        msgModel.setSendState(ChatSendState.SENDING);
        // The ride id is stored on the model as a String.
        msgModel.setRideId(String.valueOf(fromMsg.getRide_id()));
        msgModel.setRecentChatMessage(recentMsg);
        msgModel.setContent(GsonUtil.toJson(tempContent));
        msgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        msgModel.getLogicModel().setDbConfig(true, true, true, false);

        chatSession.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

                if (null != httpSendResult && httpSendResult.isSuccess()) {
                    TempMessageResult result = httpSendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(result.sync_key);
                    long newTime = result.timestamp;
                    if (newTime > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(newTime, "yyyyMMddHHmmss"));
                    }
                } else {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                }
                return chatMsgModel;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

            }

            @Override
            public void onFail(@Nullable String s) {

            }
        });
    }

    /**
     * 发送语音消息
     */
    public final void sendVoiceMessage(final ChatMessageEntity messageEntity, final int voiceDuration, final boolean update) {

        // A missing path or a file no longer on disk ends the send silently, with no upload and no
        // message.
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }
        final File voicefile = new File(voicePath);

        if (!voicefile.exists()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // The upload names both the sender and the peer.
        params.put("peer_user_cid", peerCid);

        ChannelHelper.getInstance().uploadFile("upload/imVoice", voicefile,
                voicefile.getName(), params,
                true,
                new NetClient.ResultCallback<IMVoiceResp>() {

                    @Override
                    public void onResponse(IMVoiceResp result) {
                        // With update set, this is a resend of a message already in the list: the
                        // stored JSON gets its url replaced, the entity is set to send state 3,
                        // the list is redrawn, and the model is sent with the update flag.
                        // Otherwise a new voice message is built and sent.
                        if (update) {
                            try {
                                // If the stored message is not a JSON object, only a toast is
                                // shown and nothing is resent.
                                JSONObject jsonObject = new JSONObject(messageEntity.getMessage());
                                jsonObject.put("url", result.getUrl() != null ? result.getUrl() : "");
                                messageEntity.setMessage(jsonObject.toString());
                                messageEntity.setSendState(3);
                                refreshChatMessages(FriendChatActivity.this);
                                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                                // The update flag makes the session treat this as a change to the
                                // existing message. No callback is passed.
                                msgModel.getLogicModel().setUpdate(true);
                                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
                            } catch (JSONException e) {
                                ToastUtil.showToastText("重新发送失败");
                            }
                        } else {
                            // A new voice message goes out through sendTextMessage as
                            // IMVoiceEntity JSON, marked unplayed (0), carrying the duration and
                            // the recorder's last file name.
                            IMVoiceEntity content = new IMVoiceEntity();
                            content.setDurationSeconds(voiceDuration);
                            content.setLocationAddress(getVoiceLocationAddress(FriendChatActivity.this));
                            content.setUrl(result.getUrl() != null ? result.getUrl() : "");
                            content.setLocationName(getMediaRecorder(FriendChatActivity.this).getLastFileName());
                            content.setPlayed(0);
                            sendTextMessage(FriendChatActivity.this, GsonUtil.toJson(content));
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        // A failed upload does not drop the message: it is still resent or sent,
                        // with an empty url. The same holds for network errors below.
                        if (update) {
                            try {
                                JSONObject jsonObject = new JSONObject(messageEntity.getMessage());
                                jsonObject.put("url", "");
                                messageEntity.setMessage(jsonObject.toString());
                                messageEntity.setSendState(3);
                                refreshChatMessages(FriendChatActivity.this);
                                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                                msgModel.getLogicModel().setUpdate(true);
                                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
                            } catch (JSONException e) {
                                ToastUtil.showToastText("重新发送失败");
                            }
                        } else {
                            IMVoiceEntity content = new IMVoiceEntity();
                            content.setDurationSeconds(voiceDuration);
                            content.setLocationAddress(getVoiceLocationAddress(FriendChatActivity.this));
                            content.setUrl("");
                            content.setLocationName(getMediaRecorder(FriendChatActivity.this).getLastFileName());
                            content.setPlayed(0);
                            sendTextMessage(FriendChatActivity.this, GsonUtil.toJson(content));
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        if (update) {
                            try {
                                JSONObject jsonObject = new JSONObject(messageEntity.getMessage());
                                jsonObject.put("url", "");
                                messageEntity.setMessage(jsonObject.toString());
                                messageEntity.setSendState(3);
                                refreshChatMessages(FriendChatActivity.this);
                                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                                msgModel.getLogicModel().setUpdate(true);
                                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
                            } catch (JSONException e1) {
                                ToastUtil.showToastText("重新发送失败");
                            }
                        } else {
                            IMVoiceEntity content = new IMVoiceEntity();
                            content.setDurationSeconds(voiceDuration);
                            content.setLocationAddress(getVoiceLocationAddress(FriendChatActivity.this));
                            content.setUrl("");
                            content.setLocationName(getMediaRecorder(FriendChatActivity.this).getLastFileName());
                            content.setPlayed(0);
                            sendTextMessage(FriendChatActivity.this, GsonUtil.toJson(content));
                        }
                    }
                },
                true);
    }

    /**
     * 合并消息json串把im_service_message_id放进去
     */
    public final String withServiceMessageId(String msg, String imServiceMessageId){
        JsonObject jsonObject = null;
        try {
            if (!TextUtils.isEmpty(msg)) {
                // An empty or unparsable msg leaves jsonObject null, so the result holds only the
                // id. Example: msg {"a":1} with id "42" gives
                // {"a":1,"im_service_message_id":"42"}. An existing im_service_message_id key is
                // overwritten.
                jsonObject = new JsonParser().parse(msg).getAsJsonObject();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        jsonObject.addProperty("im_service_message_id", imServiceMessageId);
        return GsonUtil.toJson(jsonObject);
    }

}
