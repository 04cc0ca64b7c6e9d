package com.belralor.booking.friend.activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.IMDriverPeerInviteHisListEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.helper.PassengerHintText;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.WishStorage;
import com.google.gson.reflect.TypeToken;

import chatevent.ChatEventListener;
import group.GroupSession;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;

import report.EventLogger;

public class FriendOrderChatActivity extends BaseActivity implements
        ChatEventListener,
        InputPublisherFragment.ChatActionListener,
        GroupSession {

    public int currentRole = 1;

    public int orderType = 0;

    public final void sendPreRideAnswer(final ChatMessageEntity chatMessage, final PreRideInfoMsg.Answer answer, final int position) {
        if (chatSession == null) {
            return;
        }
        PreRideInfoNewMsg msg = GsonUtil.fromJson(chatMessage.getMessage(), PreRideInfoNewMsg.class);
        if (msg == null || answer == null) {
            return;
        }

        TempMessageRequestContent messageContentEntity = new TempMessageRequestContent();
        messageContentEntity.setMsg_type(msg.getMsgType());
        messageContentEntity.setId(msg.getId());
        messageContentEntity.setMulti_option(answer.getValue());
        messageContentEntity.setWish_start_time(msg.getWish_start_time());

        ChatMsgModel model = new ChatMsgModel();
        model.setSenderConfig(chatSession.getSessionConfig());
        model.setRideId(String.valueOf(msg.getRide_id()));
        model.setInsertRideId(String.valueOf(msg.getInsert_ride_id()));
        model.setContent(GsonUtil.toJson(messageContentEntity));
        model.setMsgType(chatMessage.getMsg_type());
        model.setPackageType(PackageType.CARPOOL);
        model.setRecentChatMessage(answer.getText());
        model.getLogicModel().setSendType(ChatSendType.HTTP);
        model.getLogicModel().setDbConfig(true, false, true, false);

        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatMsgModel sentModel, @Nullable HttpSendResult sendResult) {
                notifyRideResult(FriendOrderChatActivity.this, msg.getRide_id(), true, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());
            }

            @Override
            @Nullable
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originModel, @Nullable HttpSendResult sendResult) {
                // Returning null when the send failed or has no result leaves the stored message
                // untouched; only a successful send rewrites the card below.
                if (sendResult == null || !sendResult.isSuccess()) {
                    return null;
                }
                TempMessageResult response = sendResult.getResponse();
                // The original card is marked answered and stores the chosen option index, then is
                // written back so the options can no longer be picked.
                msg.setClicked(1);
                msg.setWhich(position);
                chatMessage.setMessage(GsonUtil.toJson(msg));

                ChatMessageTable.updateMessageAndNotify(chatMessage, false);
                PreRideInfoNewMsg responseMsg = new PreRideInfoNewMsg();
                responseMsg.setRide_id(msg.getRide_id());
                responseMsg.setInsert_ride_id(msg.getInsert_ride_id());
                responseMsg.setPassenger_cid(getCurrentCid(FriendOrderChatActivity.this));
                responseMsg.setDriver_cid(UserManager.getCid());
                responseMsg.setMessage_type(1);
                responseMsg.setForm_bdc(msg.getForm_bdc());
                responseMsg.setPlan_start_time(msg.getPlan_start_time());
                responseMsg.setStart_poi_name(msg.getStart_poi_name());
                responseMsg.setEnd_poi_name(msg.getEnd_poi_name());

                // The wish time is copied only when present. It is saved for this user and ride
                // only when option index 1 was chosen, keyed as "<cid>_<rideId>", e.g. "u1_42".
                if (!StringUtils.isEmpty(msg.getWish_start_time())) {
                    responseMsg.setWish_start_time(msg.getWish_start_time());
                    if (position == 1) {
                        WishStorage.saveWish(UserManager.getCid() + "_" + msg.getRide_id(), msg.getWish_start_time());
                    }
                }

                responseMsg.setSend_message_str(answer.getText());
                responseMsg.setId(msg.getId());
                responseMsg.setContent_key(msg.getContent_key());
                responseMsg.setMulti_option(answer.getValue());

                String now = getTimeFormatter(FriendOrderChatActivity.this).format(new Date());
                long timestamp = response.timestamp;
                // A server timestamp of zero or less falls back to the local clock, so the message
                // always has a "yyyyMMddHHmmss" time.
                String timeStamp = timestamp > 0L ? DateTimeUtils.formatMillis(timestamp, "yyyyMMddHHmmss") : now;
                // The outgoing model is turned into the answer card, marked sent but unread, and
                // given the server sync key so later sync can match it.
                originModel.setChatMessage(GsonUtil.toJson(responseMsg));
                originModel.setTimeStamp(timeStamp);
                originModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                originModel.setSyncKey(response.sync_key);
                originModel.setRideId(getFriendName(FriendOrderChatActivity.this));
                return originModel;
            }

            @Override
            public void onFail(@Nullable String errorMsg) {
                notifyRideResult(FriendOrderChatActivity.this, msg.getRide_id(), false, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());
            }
        });
    }

    public final void onChatMessageReceived(ChatMsgModel msg) {
        // Only these message types refresh the peer's online state.
        switch (msg.getMsgType()) {
            case 1:
            case 4:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 31:
            case 33:
            case 35:
                break;
            default:
                // Past the type filter, only messages whose sender is not the signed-in user mark
                // the peer online, so echoes of our own sends never change the status.
                return;
        }
        if (!UserManager.getCid().equals(msg.getSenderCid())) {
            showPeerOnlineStatus(true, "");
        }
    }

    public final void sendPreRideAnswerByHttp(final ChatMessageEntity chatMessage, final PreRideInfoMsg.Answer answer, final int position) {
        PreRideInfoNewMsg msg = GsonUtil.fromJson(chatMessage.getMessage(), PreRideInfoNewMsg.class);
        if (msg == null || answer == null) {
            return;
        }

        Map<String , String > params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", msg.getRide_id() + "");
        // The candidate line id is sent only when it is non-empty and not "0".
        if (!TextUtils.isEmpty(chatMessage.getCandidateRideLineId()) && !"0".equals(chatMessage.getCandidateRideLineId())){
            params.put("candidate_ride_line_id", chatMessage.getCandidateRideLineId());
        }

        params.put("target_user_cid", "");
        params.put("im_session_id", peerCid);
        // An unset or empty route id is sent as "0", so the parameter is always present.
        String routId = "0";
        if (!(routeId == null || routeId.isEmpty())) {
            routId = routeId;
        }
        params.put("route_id", routId);
        params.put("route_type",routeType.toString());

        TempMessageRequestContent messageContentEntity = new TempMessageRequestContent();
        messageContentEntity.setMsg_type(msg.getMsgType());
        messageContentEntity.setId(msg.getId());
        messageContentEntity.setMulti_option(answer.getValue());
        messageContentEntity.setWish_start_time(msg.getWish_start_time());
        // The current time in milliseconds becomes the message id added to the content, so each
        // answer carries a distinct id.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("content", addMessageIdToContent(GsonUtil.toJson(messageContentEntity), timestamp));

        // An insert ride id of 0 means there is none, and the parameter is then left out.
        if(msg.getInsert_ride_id() != 0){
            params.put("insert_ride_id", msg.getInsert_ride_id() + "");
        }
        params.put("from_type",fromType2 ? "1" : "0");

        ChannelHelper.getInstance().postAsync("carpool/support/base/IM/temp", params, new NetClient.ResultCallback<TempMessageResult>() {
            @Override
            public void onResponse(TempMessageResult response) {

                // On success the original card is marked answered with the chosen index and
                // written back first, so the options are locked before the reply is added.
                msg.setClicked(1);
                msg.setWhich(position);
                chatMessage.setMessage(GsonUtil.toJson(msg));

                ChatMessageTable.updateMessageAndNotify(chatMessage, false);
                PreRideInfoNewMsg responseMsg = new PreRideInfoNewMsg();
                responseMsg.setRide_id(msg.getRide_id());
                responseMsg.setInsert_ride_id(msg.getInsert_ride_id());
                responseMsg.setPassenger_cid(getCurrentCid(FriendOrderChatActivity.this));
                responseMsg.setDriver_cid(UserManager.getCid());
                responseMsg.setMessage_type(1);
                responseMsg.setForm_bdc(msg.getForm_bdc());
                responseMsg.setPlan_start_time(msg.getPlan_start_time());
                responseMsg.setStart_poi_name(msg.getStart_poi_name());
                responseMsg.setEnd_poi_name(msg.getEnd_poi_name());

                if (!StringUtils.isEmpty(msg.getWish_start_time())) {
                    responseMsg.setWish_start_time(msg.getWish_start_time());
                    if (position == 1) {
                        WishStorage.saveWish(UserManager.getCid() + "_" + msg.getRide_id(), msg.getWish_start_time());
                    }
                }

                responseMsg.setSend_message_str(answer.getText());
                responseMsg.setId(msg.getId());
                responseMsg.setContent_key(msg.getContent_key());
                responseMsg.setMulti_option(answer.getValue());
                // Unlike the session path, the reply card is itself marked answered, because it is
                // saved straight to the table.
                responseMsg.setClicked(1);
                responseMsg.setWhich(position);

                ChatMessageEntity messageInfo = new ChatMessageEntity();
                messageInfo.setMessage(GsonUtil.toJson(responseMsg));
                messageInfo.setMsg_type(chatMessage.getMsg_type());
                String timeStamp = getTimeFormatter(FriendOrderChatActivity.this).format(new Date());
                // A server timestamp of zero or less keeps the local time taken just above.
                if(response.timestamp > 0) {
                    timeStamp = DateTimeUtils.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                }
                messageInfo.setTimestamp(timeStamp);
                messageInfo.setSenderCid(UserManager.getCid());
                messageInfo.setReceiverCid(getCurrentCid(FriendOrderChatActivity.this));
                // The reply is stored directly as a chat type 11 message with send state 4, since
                // this path skips the chat session's own storage.
                messageInfo.setSendState(4);
                messageInfo.setPackageType(0);
                messageInfo.setSyncKey(response.sync_key);
                messageInfo.setRideId(getFriendName(FriendOrderChatActivity.this));
                messageInfo.setChatType(11);
                ChatMessageTable.saveMessage(messageInfo);

                RecentMsg lastMsg = new RecentMsg();
                lastMsg.setMsgTime(timeStamp);
                lastMsg.setMsg(answer.getText());
                lastMsg.setReceiverCid(UserManager.getCid());
                lastMsg.setSenderCid(getCurrentCid(FriendOrderChatActivity.this));
                lastMsg.setPackageType(0);
                lastMsg.setReadStatus(4);
                lastMsg.setSyncKey(response.sync_key);
                lastMsg.setChatType(11);
                // The recent-chat entry is saved with the same time and sync key as the stored
                // message so the conversation list agrees with the chat.
                RecentChatMsgManager.saveAndCountUnread(lastMsg);

                // The session reloads all messages, and a concrete ChatSession also gets the new
                // message as a DB update. Both steps are skipped when no session is attached.
                if(getChatSession(FriendOrderChatActivity.this)!=null) {
                    getChatSession(FriendOrderChatActivity.this).queryAll(true,
                            getQueryAllCallback(FriendOrderChatActivity.this));
                }

                ChatMsgModel chatMsgModel = ChatMsgModel.Companion.constructChatMsgModel(messageInfo);
                List<ChatMsgModel> msgList = Arrays.asList(chatMsgModel);

                if(getChatSession(FriendOrderChatActivity.this) instanceof ChatSession) {
                    ((ChatSession) getChatSession(FriendOrderChatActivity.this)).update(
                            ChatSession.UpdateType.DB_UPDATE, msgList, null, null);
                }
                // The ride result is reported only after the local storage and refresh above have
                // run.
                notifyRideResult(FriendOrderChatActivity.this, msg.getRide_id(), true, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());

            }

            @Override
            public void onFail(BaseEntity baseEntity) {

                // Both failure paths run the default handling first and then report a failed
                // answer, so callers always hear back once per request.
                super.onFail(baseEntity);
                notifyRideResult(FriendOrderChatActivity.this, msg.getRide_id(), false, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());

            }

            @Override
            public void onNetError(Exception e) {

                super.onNetError(e);
                notifyRideResult(FriendOrderChatActivity.this, msg.getRide_id(), false, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());
            }
        });

    }

    public final void showConfirmPickupDialog(PreRideInfoMsg msg){

        if (msg == null){
            return;
        }

        // The dialog is created before the builder so both button lambdas can capture and dismiss
        // it.
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("确认捎上乘客吗？");
        builder.setContent("对方已确认新的出发时间。");
        builder.setConfirmText("确认捎上");
        builder.setConfirmType(10);
        builder.setConfirmListener(v -> onInsertRideConfirmed(dialog,msg, v));
        builder.setCancelText("继续沟通");
        builder.setCancelListener(v -> dismissDialog(dialog, v));
        // Back and outside taps are ignored, so the dialog closes only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());

    }

    public boolean groupChatLoaded;

    public String peerCid;
    public String rideId;
    public String routeId;
    public Integer routeType;
    public String anotherUserCid;
    public IChatSession chatSession;
    public RideEntity ride = null;
    public String candidateRideLineId;
    public String peerName;
    public Boolean fromType2;
    public MediaRecorderHelper mediaRecorderHelper;
    public String[] recordPermissions = {"android.permission.RECORD_AUDIO"};
    /**
     * 30000 ms is 30 seconds.
     */
    public long timeoutMillis = 30000L;
    public final ChatPageHelper.Callback pageCallback;

    public LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    public static final String RIDE_TYPE = "ride";

    public static boolean finishingFromChat;

    @Override
    public int getGroupType() {
        // The group type is the current role; the default of 1 applies until it is changed.
        return currentRole;
    }

    @Override
    @NonNull
    public String getGroupId() {
        return "";
    }

    public final void exitChat() {
        // The session is cleared before finishing so it does not outlive the screen.
        if (chatSession != null) {
            EventLogger.INSTANCE.debug("IM消息丢失: unregisterSession0");
            chatSession.clear();
        }
        finish();
        // The slide transition is applied only when the static flag is set, and it must follow
        // finish() to take effect.
        if (finishingFromChat) {
            overridePendingTransition(com.belralor.booking.R.anim.push_left_in,
                    com.belralor.booking.R.anim.push_right_out);
        }
    }

    public final void onModifyRemarksResult(Intent data) {
        if (data == null) {
            return;
        }

        // The "high_type" extra is 1-based and becomes a 0-based index here; a missing extra gives
        // -1. It is restored with +1 when submitted, e.g. 2 gives index 1, then 2 is submitted.
        int highTypeIndex = data.getIntExtra("high_type", 0) - 1;
        if (!TextUtils.isEmpty(data.getStringExtra("remarks_list"))) {
            GsonUtil.fromJsonType(data.getStringExtra("remarks_list"), new TypeToken<ArrayList<BaseCommentEntity>>() {
            }.getType());
        }
        // Missing or empty remarks and time become "" so the builder below never appends null.
        String otherRemarks = data.getStringExtra("select_remarks");
        if (TextUtils.isEmpty(data.getStringExtra("select_remarks"))) {
            otherRemarks = "";
        }
        String planStartTime = data.getStringExtra("select_time");
        if (TextUtils.isEmpty(data.getStringExtra("select_time"))) {
            planStartTime = "";
        }
        String highwayFeeText = PassengerHintText.getHighwayFeeText(highTypeIndex);
        String rideId = "";
        if (!TextUtils.isEmpty(data.getStringExtra("ride_id"))) {
            rideId = data.getStringExtra("ride_id");
        }
        // Remarks are joined as "<highway fee text>；<travel time hint>；<other remarks>", skipping
        // each of the first two parts when it is empty.
        StringBuilder updateRemarks = new StringBuilder();
        if (!TextUtils.isEmpty(highwayFeeText)) {
            updateRemarks.append(highwayFeeText);
            updateRemarks.append("；");
        }
        if (!TextUtils.isEmpty(planStartTime)) {
            updateRemarks.append(PassengerHintText.buildTrainPlaneHint(planStartTime));
            updateRemarks.append("；");
        }
        updateRemarks.append(otherRemarks);

        String ridePreference = data.getStringExtra("ride_preference");

        Map<String, Object> payload = new HashMap<>();
        payload.put("type", ride.getType() == 7 ? "2" : "1");
        payload.put("order_id", ride.getId());
        // The ride's highway fee value is shifted down by one to sit beside the 0-based index in
        // fee2.
        payload.put("fee1", ride.getPay_highway_fee() - 1);
        payload.put("fee2", highTypeIndex);
        payload.put("msg1", ride.getOrigin_initiator_comment());
        payload.put("msg2", updateRemarks.toString());
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_radarPage_modify_remarks", payload);

        submitRideRemark(rideId, updateRemarks.toString(), highTypeIndex + 1, ridePreference);

    }

    @Override
    public void sendMedia(MediaInfo info) {
        // With no session the media is dropped silently.
        if (chatSession != null) {
            ChatMsgModel req = new ChatMsgModel();
            req.setSenderConfig(chatSession.getSessionConfig());
            req.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, this.orderType));
            // The ride id is preferred, the route id is the fallback, and the field stays unset
            // when both are empty.
            if (!StringUtils.isEmpty(rideId)) {
                req.setRideId(rideId);
            }else if (!StringUtils.isEmpty(routeId)){
                req.setRideId(routeId);
            }
            req.setChatType(11);
            req.setChatMessage(GsonUtil.toJson(new MediaInfo.FriendMediaInfo(info)));
            req.setMsgType(4);
            chatSession.sendMsg(req, null);
        }

    }

    /**
     * Either '/' or '\\' counts as a separator. One trailing separator is dropped first, so
     * "a/b/c.txt" gives "c.txt", "a/b/" gives "b", and "c.txt" is returned as is. Null or empty
     * input gives "".
     */
    public final String getFileName(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        String path = filePath;
        if (path.endsWith("/") || path.endsWith("\\")) {
            path = path.substring(0, path.length() - 1);
        }
        int lastSlash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (lastSlash == -1) {
            return path;
        }
        return path.substring(lastSlash + 1);
    }

    public final void sendThanksFeeCard(Intent data) {
        String thanksCardJsonString = data.getStringExtra("THANKS_FEE_CARD");
        Integer version = data.getIntExtra("THANKS_FEE_VERSION", -1);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("ride_id", rideId);
        ChatMsgModel model = new ChatMsgModel();
        model.setOwnerCid(UserManager.getCid());
        model.setSenderCid(UserManager.getCid());
        model.setReceiverCid(peerCid);
        model.setTargetCid(peerCid);
        model.setPackageType(ChatMsgModel.Companion.getPackageType(PackageType.CARPOOL.getValue()));
        model.setChatMessage(thanksCardJsonString);
        model.setChatType(11);
        // Version 1 sends message type 35; any other value, including the -1 used when the extra
        // is missing, sends type 8.
        if(version == 1) {
            model.setMsgType(35);
        }else {
            model.setMsgType(8);
        }
        model.setExtras(extras);
        // The timestamp is the last one stored for this peer under the carpool package, which
        // places the card after the existing messages.
        model.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, PackageType.CARPOOL.getValue()));
        model.setSenderConfig(chatSession.getSessionConfig());
        chatSession.sendMsg(model, null);
    }

    public final void queryDriverInviteHistory() {

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("passenger_cid", anotherUserCid);
        params.put("type", "0");

        ChannelHelper.getInstance().getAsync("carpool/driverquery/invite/hisRide/list", params, new NetClient.ResultCallback<IMDriverPeerInviteHisListEntity>() {
            @Override
            public void onResponse(IMDriverPeerInviteHisListEntity response) {

                // A missing, unsuccessful or count-less response leaves the ride flag unchanged.
                if (response == null || !response.isSuccess() || response.getCount() == null) {
                    return;
                }
                // The flag is set when the peer has at least one ride in the invite history. It is
                // then pushed to the input fragment if that fragment is attached.
                setRideFlag(FriendOrderChatActivity.this, response.getCount() > 0);
                if(getInputPublisherFragment(FriendOrderChatActivity.this)!=null) {
                    getInputPublisherFragment(FriendOrderChatActivity.this).setPeerShown(isRideFlagSet(FriendOrderChatActivity.this));
                }

            }
        });

    }

    /**
     * An empty value, "0", non-numeric text and numbers beyond the long range all give 0. For
     * example, "12345" gives 12345 and "abc" gives 0.
     */
    public final long parseRideId(final String ride) {
        if (TextUtils.isEmpty(ride) || "0".equals(ride)) {
            return 0;
        }
        try {
            return Long.parseLong(ride);
        } catch (final NumberFormatException e) {
            return 0;
        }
    }

    public final void enterGroupChat() {
        // Once loaded, the entrance is not fetched again.
        if (groupChatLoaded) {
            return;
        }
        ChannelHelper.getInstance().getAsync("carpool/im/groupChat/entrance", buildRideParams(), new NetClient.ResultCallback<GroupChatResult>() {
            @Override
            public void onResponse(GroupChatResult result) {
                // If the input fragment is gone or unavailable the result is ignored and the
                // loaded flag stays false, so a later call fetches again.
                if (getInputPublisherFragment(FriendOrderChatActivity.this) == null || !getInputPublisherFragment(FriendOrderChatActivity.this).available()) {
                    return;
                }
                setGroupChatResult(FriendOrderChatActivity.this, result);
                setGroupChatLoaded(FriendOrderChatActivity.this,true);
                getInputPublisherFragment(FriendOrderChatActivity.this).setUserRole(getPendingFlowerCount(FriendOrderChatActivity.this));
                // Only group chat status 2 stores the group link and shows the entrance as 1; any
                // other or missing status shows 0.
                if (getGroupChatResult(FriendOrderChatActivity.this) != null
                        && getGroupChatResult(FriendOrderChatActivity.this).getGroupChat() != null
                        && getGroupChatResult(FriendOrderChatActivity.this).getGroupChat().getStatus() == 2) {
                    setGroupUrl(FriendOrderChatActivity.this, getGroupChatResult(FriendOrderChatActivity.this).getGroupChat().getUrl());
                    getInputPublisherFragment(FriendOrderChatActivity.this).setGroupChatInfo(1, getGroupName(FriendOrderChatActivity.this));
                } else {
                    getInputPublisherFragment(FriendOrderChatActivity.this).setGroupChatInfo(0, getGroupName(FriendOrderChatActivity.this));
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // A server failure still counts as loaded, which stops retries. A network error
                // below leaves the flag false, so the entrance can be requested again.
                setGroupChatLoaded(FriendOrderChatActivity.this,true);
            }

            @Override
            public void onNetError(Exception e) {
                // Do nothing
            }
        });
    }

}
