package com.belralor.booking.friend.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.ImExtraRideInfo;
import com.belralor.booking.friend.entity.IMVoiceEntity;
import com.belralor.booking.friend.entity.IMVoiceResp;
import com.belralor.booking.friend.ChatMessageAdapter;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.event.AddFriendEvent;
import com.belralor.booking.notification.event.GroupInfoChangedEvent;
import com.belralor.booking.notification.event.HideEvent;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.notification.event.ScrollEvent;
import com.belralor.booking.notification.event.SignalerUpdateEvent;
import com.tortelix.imservice.util.GsonUtil;

import chatevent.ChatEventListener;
import group.GroupSession;
import im.bridge2.IMServiceUtil;
import app.chat2.ChatMessageTable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for an order-related friend chat. It takes input actions from the publisher
 * fragment, listens for chat events and also acts as a group session.
 */
public class FriendOrderChatActivity extends BaseActivity
        implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    /**
     * Static, so one value is shared by every instance of this activity in the process.
     */
    public static String cachedRouteId = "";
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    public IChatSession chatSession;
    public String peerCid;
    public int orderType = 0;
    /**
     * Set by ScrollEvent and when a HideEvent reports the view shown; cleared when the view is
     * hidden.
     */
    public boolean autoScroll = false;

    public ChatMessageAdapter chatAdapter;
    public int matchPercent;
    public boolean groupChatLoaded;
    public String anotherUserCid;//对方的cid
    /**
     * sendVoiceMessage does nothing while this is null or empty.
     */
    public String audioFilePath;

    public interface Callback2 {
        void onCompleted();
    }

    /**
     * Posts a passenger invite for the ride. A quick message is sent, and callback.success runs,
     * only when the response has im_version 1 and non-null content. Any other response, a server
     * failure or a network error never calls the callback, and callback may be null.
     */
    public final void sendPassengerInvite(ImExtraRideInfo rideInfo, ChatMessageEntity message, ChatCallbacks.SimpleCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("ride_id", rideInfo.getRide_id());
        param.put("target_business_id", rideInfo.getTarget_business_id());
        param.put("target_business_type", rideInfo.getTarget_business_type());
        param.put("match_percent", rideInfo.getOnTheWayPercentValue());
        param.put("temporary_route_id", rideInfo.getTemporary_route_id());
        param.put("usual_route_id", rideInfo.getUsual_route_id());
        ChannelHelper.getInstance().postAsync("carpool/sustain/passenger/invite", param, new NetClient.ResultCallback<TempMessageResult>() {
            @Override
            public void onResponse(TempMessageResult response) {
                // callback.success does not wait for MsgSendCallBack.onSuccess; it runs as soon as
                // sendQuickMessage returns.
                if (response != null && response.im_version == 1 && response.content != null) {
                    HashMap<String, String> extraInfo = new HashMap<>();
                    extraInfo.put("ride_id", rideInfo.getRide_id());
                    // The recipient, the last-timestamp lookup and the trailing argument all use
                    // the same getCurrentCid value under the CARPOOL package type.
                    IMServiceUtil.INSTANCE.sendQuickMessage(UserManager.getCid(), getCurrentCid(FriendOrderChatActivity.this),
                            PackageType.CARPOOL.getValue(), BusinessType.CARPOOL.getValue(),
                            response.content, 8,
                            extraInfo, ChatMessageTable.getLastTimestamp(getCurrentCid(FriendOrderChatActivity.this),
                                    PackageType.CARPOOL.getValue()), getCurrentCid(FriendOrderChatActivity.this),
                            new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {
                        @Nullable
                        @Override
                        public ChatMsgModel dataUpdate(@NonNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                            return null;
                        }

                        @Override
                        public void onSuccess(@NonNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                            //更新之前的数据表
                            message.setIsCardButtonClick(1);
                            // The clicked flag is set and stored before the card is rebuilt below,
                            // so the rebuilt model carries the new state.
                            ChatMessageTable.updateMessage(message);
                            //更新UI
                            ChatMsgModel chatMsgModel1 = ChatMsgModel.Companion.constructChatMsgModel(message);
                            // The sent message and the rebuilt invite card go into one list so a
                            // single DB_UPDATE refreshes both. The cast that follows throws if the
                            // session is not a ChatSession.
                            List<ChatMsgModel> updateMsgList = new ArrayList<>();
                            updateMsgList.add(chatMsgModel);
                            updateMsgList.add(chatMsgModel1);
                            ((ChatSession) getChatSession(FriendOrderChatActivity.this)).update(ChatSession.UpdateType.DB_UPDATE, updateMsgList, null, null);
                        }

                        // On a failed send the invite card keeps its earlier click state in the
                        // table.
                        @Override
                        public void onFail(@Nullable String s) {
                        }


                    });
                    if (callback != null) callback.success();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Server rejection only shows a toast; the callback is not called.
                ToastUtil.showToastText("\u9080\u8bf7\u63a5\u5355\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff5e");
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
            }
        });


    }

    /**
     * Uploads the recorded voice file and then sends it. With resend set, the existing model is
     * updated and sent again. Otherwise a new voice entity is built and shown. A missing file ends
     * the call with nothing sent. Upload failure and network error still send, with an empty url.
     */
    public final void sendVoiceMessage(ChatMessageEntity model, int duration, boolean resend) {
        if (TextUtils.isEmpty(audioFilePath)) {
            return;
        }
        File audioFile = new File(audioFilePath);
        if (audioFile.exists()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("peer_user_cid", anotherUserCid);
            ChannelHelper.getInstance().uploadFile("upload/imVoice", audioFile, audioFile.getName(), params, true, new NetClient.ResultCallback<IMVoiceResp>() {
                @Override
                public void onResponse(IMVoiceResp imVoiceResp) {
                    if (resend) {
                        try {
                            // Only the url field of the stored JSON is replaced; all other fields
                            // keep their values.
                            JSONObject jsonObject = new JSONObject(model.getMessage());
                            // A null url from the server is stored as an empty string.
                            jsonObject.put("url", imVoiceResp.getUrl() == null ? "" : imVoiceResp.getUrl());
                            model.setMessage(jsonObject.toString());
                            // The UI is notified after the state change and before sending, so the
                            // list shows the new state first.
                            model.setSendState(3);
                            notifyMessagesChanged(FriendOrderChatActivity.this);
                            ChatMsgModel msg = ChatMsgModel.Companion.constructChatMsgModel(model);
                            // The logic model is flagged as an update before it is handed to the
                            // session.
                            msg.getLogicModel().setUpdate(true);
                            getChatSession(FriendOrderChatActivity.this).sendMsg(msg, null);

                        } catch (JSONException e) {
                            // Thrown when the stored message is not valid JSON; nothing is sent in
                            // that case.
                            ToastUtil.showToastText("\u91cd\u65b0\u53d1\u9001\u5931\u8d25");
                        }
                    } else {
                        IMVoiceEntity entity = new IMVoiceEntity();
                        entity.setDurationSeconds(duration);
                        entity.setLocationAddress(getLocationAddress(FriendOrderChatActivity.this));
                        entity.setUrl(imVoiceResp.getUrl() == null ? "" : imVoiceResp.getUrl());
                        // The location name is taken from the recorder's last file name, not from
                        // the uploaded file object.
                        entity.setLocationName(getMediaRecorderHelper(FriendOrderChatActivity.this).getLastFileName());
                        entity.setPlayed(0);
                        forwardShowMessage(FriendOrderChatActivity.this, GsonUtil.toJson(entity));
                    }
                }

                // Failure mirrors the success path, but with an empty url, so the voice message is
                // still resent or shown.
                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                    if (resend) {
                        try {
                            JSONObject jsonObject = new JSONObject(model.getMessage());
                            jsonObject.put("url", "");
                            model.setMessage(jsonObject.toString());
                            model.setSendState(3);
                            notifyMessagesChanged(FriendOrderChatActivity.this);
                            ChatMsgModel msg = ChatMsgModel.Companion.constructChatMsgModel(model);
                            msg.getLogicModel().setUpdate(true);
                            getChatSession(FriendOrderChatActivity.this).sendMsg(msg, null);
                        } catch (JSONException e) {
                            ToastUtil.showToastText("\u91cd\u65b0\u53d1\u9001\u5931\u8d25");
                        }
                    } else {
                        IMVoiceEntity entity = new IMVoiceEntity();
                        entity.setDurationSeconds(duration);
                        entity.setLocationAddress(getLocationAddress(FriendOrderChatActivity.this));
                        entity.setUrl("");
                        entity.setLocationName(getMediaRecorderHelper(FriendOrderChatActivity.this).getLastFileName());
                        entity.setPlayed(0);
                        forwardShowMessage(FriendOrderChatActivity.this, GsonUtil.toJson(entity));
                    }
                }

                // Network error is handled like a server failure: same steps, empty url.
                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                    if (resend) {
                        try {
                            JSONObject jsonObject = new JSONObject(model.getMessage());
                            jsonObject.put("url", "");
                            model.setMessage(jsonObject.toString());
                            model.setSendState(3);
                            notifyMessagesChanged(FriendOrderChatActivity.this);
                            ChatMsgModel msg = ChatMsgModel.Companion.constructChatMsgModel(model);
                            msg.getLogicModel().setUpdate(true);
                            getChatSession(FriendOrderChatActivity.this).sendMsg(msg, null);
                        } catch (JSONException e1) {
                            ToastUtil.showToastText("\u91cd\u65b0\u53d1\u9001\u5931\u8d25");
                        }
                    } else {
                        IMVoiceEntity entity = new IMVoiceEntity();
                        entity.setDurationSeconds(duration);
                        entity.setLocationAddress(getLocationAddress(FriendOrderChatActivity.this));
                        entity.setUrl("");
                        entity.setLocationName(getMediaRecorderHelper(FriendOrderChatActivity.this).getLastFileName());
                        entity.setPlayed(0);
                        forwardShowMessage(FriendOrderChatActivity.this, GsonUtil.toJson(entity));
                    }
                }
            }, true);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFriendEvent event) {
        if (event == null || !peerCid.equals(event.cid)) {
            return;
        }
        StringUtils.isEmpty(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent event) {
        String strAction = event.getAction();
        switch (strAction) {
            case "action_refresh_user_logo":
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollEvent scrollEvent) {
        // Guards the empty list, where getCount() - 1 would be -1.
        if (chatAdapter.getCount() > 0) {
            listChatMessage.smoothScrollToPosition(chatAdapter.getCount() - 1);
        }
        autoScroll = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignalerUpdateEvent signalerUpdateEvent) {
        // Other session types ignore this event.
        if (chatSession instanceof ChatSession) {
            List<ChatMsgModel> msgs = new ArrayList<>();
            msgs.add(signalerUpdateEvent.msg);
            ((ChatSession) chatSession).update(ChatSession.UpdateType.DB_UPDATE, msgs, null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideEvent hideEvent) {
        // Hiding turns auto-scroll off; showing turns it on.
        if (hideEvent.isHide()) {
            if (autoScroll) {
                autoScroll = false;
            }
        } else {
            autoScroll = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoChangedEvent event) {
        // The flag is cleared before enterGroupChat runs, so the group chat counts as not loaded
        // while it is entered again.
        groupChatLoaded = false;
        enterGroupChat();
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity alive. The list passed in is kept by reference, not copied.
     */
    public static class ChatMessageHandler extends Handler {

        public WeakReference<FriendOrderChatActivity> activityRef;
        public int messageType;
        public ArrayList<BaseStringEntity> commonMessages;

        public ChatMessageHandler(FriendOrderChatActivity activity, int type, ArrayList<BaseStringEntity> commonMessages) {
            activityRef = new WeakReference<>(activity);
            this.messageType = type;
            this.commonMessages = commonMessages;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FriendOrderChatActivity activity = activityRef.get();

            // Messages arriving after the activity is collected or destroyed are dropped.
            if (activity != null && !activity.isDestroyed()) {
                FriendOrderChatActivity.updateCommonMessages(activity, messageType, commonMessages);
            }
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isChatEnabled(FriendOrderChatActivity.this)) {
                return;
            }
            // The session is null-checked before queryAll is called.
            if (getChatSession(FriendOrderChatActivity.this) != null)
                getChatSession(FriendOrderChatActivity.this).queryAll(true, getQueryAllCallback(FriendOrderChatActivity.this));

        }

    }


}
