package com.belralor.booking.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.EventTrackUtil;
import com.belralor.booking.util.ContentHeightAdjuster;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.notification.EventBusHelper;

import chatevent.ChatEventListener;
import group.GroupSession;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;
import app.report.AppLogger;
import storage2.UserPrefs;

/**
 * Chat screen for a carpool or taxi order. It builds the IM state query, sends answers to pre-ride
 * question cards, plays voice messages and routes results from activities it starts.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    @BindView(com.belralor.booking.R.id.fl_chat_title)
    ConstraintLayout flChatTitle;

    @BindView(com.belralor.booking.R.id.ll_voice_silent)
    LinearLayout llVoiceSilent;

    @BindView(com.belralor.booking.R.id.rl_root)
    RelativeLayout rlRoot;

    public String inputText = "";

    public int businessType;

    public MediaPlayer mediaPlayer;


    public boolean isPlaying = false;
    public boolean silentMode = false;

    public int currentRole = 1;
    public String rideId;
    public String routeId;
    public Integer routeType;
    public String imSessionId;
    public boolean autoScroll3 = true;

    public ChatMessageEntity currentMessage;

    public RideEntity ride = null;
    public TaxiRideEntity taxiRide = null;

    public PayFragment payFragment;
    public String stationRouteId = "";
    public String stationRideId = "";
    public NetworkReceiver networkReceiver;
    public boolean receiverRegistered = false;
    public int roleType;
    public final ChatViewHelper.Callback viewCallback;



    /**
     * Sets the status bar itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this,null);
        return false;
    }

    public int orderType = 0;
    public int entryType = 3;
    public ChatMessageAdapter chatAdapter;
    public Boolean fromType2;

    public ChatMessageHandler chatHandler;





    /**
     * Re-queries every message of the chat session only when isChatEnabled reports false;
     * otherwise the broadcast is ignored.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FriendOrderChatActivity.isChatEnabled(FriendOrderChatActivity.this)) {
                return;
            }
            if (FriendOrderChatActivity.getChatSession(FriendOrderChatActivity.this) != null) {
                FriendOrderChatActivity.getChatSession(FriendOrderChatActivity.this)
                        .queryAll(true, FriendOrderChatActivity.getQueryAllCallback(FriendOrderChatActivity.this));
            }
        }
    }

    /**
     * Sends the user's choice on a pre-ride question card. A null message or answer, or a message
     * body that does not parse as PreRideInfoMsg, returns without a request.
     */
    public final void sendPreRideAnswer(ChatMessageEntity message, PreRideInfoMsg.Answer answer, int which) {
        if (message == null || answer == null) {
            return;
        }
        PreRideInfoMsg preRideInfo = GsonUtil.fromJson(message.getMessage(), PreRideInfoMsg.class);
        if (preRideInfo == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("ride_id", "" + preRideInfo.getRide_id());
        // The candidate line id is sent only when it is set and not "0".
        if (!TextUtils.isEmpty(message.getCandidateRideLineId()) && !"0".equals(message.getCandidateRideLineId())) {
            map.put("candidate_ride_line_id", message.getCandidateRideLineId());
        }
        map.put("target_user_cid", "");
        map.put("im_session_id", imSessionId);
        // An empty or null route id is sent as "0".
        map.put("route_id", routeId == null || routeId.isEmpty() ? "0" : routeId);
        // routeType and fromType2 must be set before this runs; unboxing a null throws here.
        map.put("route_type", routeType.toString());
        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setWish_start_time(preRideInfo.getWish_start_time());
        content.setMsg_type(preRideInfo.getMsgType());
        content.setId(preRideInfo.getId());
        content.setMulti_option(answer.getValue());
        // The client-side message id is the current time in milliseconds.
        String imServiceMessageId = String.valueOf(System.currentTimeMillis());
        map.put("content", wrapTempMessageContent(GsonUtil.toJson(content), imServiceMessageId));
        // insert_ride_id is added only when it is non-zero.
        if (preRideInfo.getInsert_ride_id() != 0L) {
            map.put("insert_ride_id", "" + preRideInfo.getInsert_ride_id());
        }
        map.put("from_type", fromType2.booleanValue() ? "1" : "0");
        // Local state changes only on success. On failure or network error the card stays
        // unanswered, and only the failed outcome is reported.
        ChannelHelper.getInstance().post("carpool/support/base/IM/temp", map, new NetClient.ResponseListener<TempMessageResult>() {
            @Override
            public void onResponse(TempMessageResult response) {
                // mark the card as answered
                preRideInfo.setClicked(1);
                // The card is saved with clicked=1 and the chosen index, so it shows as answered
                // after a reload.
                preRideInfo.setWhich(which);
                message.setMessage(GsonUtil.toJson(preRideInfo));
                ChatMessageTable.updateMessage(message, false);

                // local copy of the answer sent by this user
                PreRideInfoMsg answerMsg = new PreRideInfoMsg();
                answerMsg.setRide_id(preRideInfo.getRide_id());
                if (preRideInfo.getInsert_ride_id() != 0L) {
                    answerMsg.setInsert_ride_id(preRideInfo.getInsert_ride_id());
                }
                answerMsg.setPassenger_cid(UserManager.getUserCid());
                answerMsg.setDriver_cid(FriendOrderChatActivity.getPeerCid(FriendOrderChatActivity.this));
                // Builds a separate local message holding this user's answer, with message_type 2.
                answerMsg.setMessage_type(2);
                answerMsg.setForm_bdc(preRideInfo.getForm_bdc());
                answerMsg.setPlan_start_time(preRideInfo.getPlan_start_time());
                answerMsg.setStart_poi_name(preRideInfo.getStart_poi_name());
                answerMsg.setEnd_poi_name(preRideInfo.getEnd_poi_name());
                // Message type 12 carries the wish start time and type 13 carries the content key
                // and highway flag. Other types carry neither.
                if (message.getMsg_type() == 12) {
                    answerMsg.setWish_start_time(preRideInfo.getWish_start_time());
                } else if (message.getMsg_type() == 13) {
                    answerMsg.setContent_key(preRideInfo.getContent_key());
                    answerMsg.setHighwayGrayscale(preRideInfo.getHighwayGrayscale());
                }
                answerMsg.setMulti_option(answer.getValue());
                answerMsg.setSend_message_str(answer.getText());
                answerMsg.setId(preRideInfo.getId());
                answerMsg.setClicked(1);
                answerMsg.setWhich(which);

                ChatMessageEntity entity = new ChatMessageEntity();
                entity.setMessage(GsonUtil.toJson(answerMsg));
                entity.setMsg_type(message.getMsg_type());
                // Local time is the fallback. A positive server timestamp replaces it, formatted
                // as yyyyMMddHHmmss. For example, 14:05:09 on the day of the reply gives
                // "…140509". A timestamp of 0 keeps the local value.
                String msgTime = FriendOrderChatActivity.getDateFormat(FriendOrderChatActivity.this).format(new Date());
                long timestamp = response.timestamp;
                if (timestamp > 0L) {
                    msgTime = DateTimeUtils.formatTime(timestamp, "yyyyMMddHHmmss");
                }
                entity.setTimestamp(msgTime);
                entity.setSenderCid(UserManager.getUserCid());
                entity.setReceiverCid(FriendOrderChatActivity.getPeerCid(FriendOrderChatActivity.this));
                entity.setSendState(4);
                entity.setPackageType(0);
                entity.setSyncKey(response.sync_key);
                entity.setRideId(FriendOrderChatActivity.getChatRideId(FriendOrderChatActivity.this));
                entity.setChatType(11);
                ChatMessageTable.insertMessage(entity);

                RecentMsg recentMsg = new RecentMsg();
                recentMsg.setMsgTime(msgTime);
                recentMsg.setMsg(answer.getText());
                recentMsg.setReceiverCid(UserManager.getUserCid());
                recentMsg.setSenderCid(FriendOrderChatActivity.getPeerCid(FriendOrderChatActivity.this));
                recentMsg.setPackageType(0);
                recentMsg.setReadStatus(4);
                recentMsg.setSyncKey(response.sync_key);
                recentMsg.setChatType(11);
                RecentChatMsgManager.saveRecentMsg(recentMsg);

                // Reloads the whole session, then pushes the new row as a DB_UPDATE, which is done
                // only when the session is a ChatSession.
                if (FriendOrderChatActivity.getChatSession(FriendOrderChatActivity.this) != null) {
                    FriendOrderChatActivity.getChatSession(FriendOrderChatActivity.this)
                            .queryAll(true, FriendOrderChatActivity.getQueryAllCallback(FriendOrderChatActivity.this));
                }
                List list = Arrays.asList(new ChatMsgModel[]{ChatMsgModel.Companion.constructChatMsgModel(entity)});
                if (FriendOrderChatActivity.getChatSession(FriendOrderChatActivity.this) instanceof ChatSession) {
                    ((ChatSession) FriendOrderChatActivity.getChatSession(FriendOrderChatActivity.this))
                            .update(ChatSession.UpdateType.DB_UPDATE, list, null, null);
                }
                FriendOrderChatActivity.reportPreRideAnswer(FriendOrderChatActivity.this, preRideInfo.getRide_id(), true,
                        preRideInfo.getDriver_cid(), preRideInfo.getMsgType(), answer.getValue());
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                FriendOrderChatActivity.reportPreRideAnswer(FriendOrderChatActivity.this, preRideInfo.getRide_id(), false,
                        preRideInfo.getDriver_cid(), preRideInfo.getMsgType(), answer.getValue());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                FriendOrderChatActivity.reportPreRideAnswer(FriendOrderChatActivity.this, preRideInfo.getRide_id(), false,
                        preRideInfo.getDriver_cid(), preRideInfo.getMsgType(), answer.getValue());
            }
        });
    }

    @Override
    public String getOrderId() {
        return rideId;
    }

    /**
     * ride must be non-null, because its id is read without a check.
     */
    public final Map<String, String> buildRideParams() {
        Map map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("role", "" + roleType);
        map.put("rideId", ride.getId());
        map.put("source", "2");
        return map;
    }


    public String audioFilePath;
    public MediaRecorderHelper mediaRecorderHelper;


    @Override
    public void onBackPressed() {
        exitChat();
        super.onBackPressed();
    }


    /**
     * Plays audioFilePath, not a file taken from the message. An empty path returns before
     * anything is stopped or marked.
     */
    public final void playVoice(ChatMessageEntity message) {

        if(audioFilePath == null || audioFilePath.isEmpty())
            return;
        try {
            // Stops the previous message first, so only one clip plays and its played flag is
            // cleared.
            stopPlaying(currentMessage);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When the volume is muted only a toast is shown. Otherwise the silent-mode hint
            // appears for 1.5 s, and only when silent mode is off and nothing was playing.
            if (isVolumeMuted()) {
                ToastUtil.showToastText("请调大音量后播放");
            } else if (!silentMode && !isPlaying) {
                llVoiceSilent.setVisibility(View.VISIBLE);
                llVoiceSilent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llVoiceSilent.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        } catch (Exception e) {
            isPlaying = false;
            ToastUtil.showToastText("未找到语音文件");
        } finally {
            // Runs even when playback failed, so the message is still marked and becomes
            // currentMessage.
            setVoicePlayed(message, true);
            currentMessage = message;
        }
    }

    public final void handleImState(IMEnableStateResult response) {
        // Uses the role from the response's ride info and falls back to the stored role. Only role
        // 1 opens the driver chat; every other value opens the passenger chat.
        int role = response != null && response.getRide_info() != null
                ? response.getRide_info().getCurrent_role() : UserManager.getCurrentRole();
        if (role == 1) {
            initDriverChat();
        } else {
            initPassengerChat();
        }
    }

    public final void refreshImState() {
        // Same endpoint as queryImState, with no last-message ids. The response is only logged.
        ChannelHelper.getInstance().get("taxi/base/im/state", buildImStateParams(null, null), new NetClient.ResponseListener<IMEnableStateResult>() {
            @Override
            public void onResponse(IMEnableStateResult response) {
                AppLogger.INSTANCE.info("FriendChatActivity",
                        "refreshImState: onResponse: response = " + (response != null ? GsonUtil.toJson(response) : "null"));
            }
        });
    }

    public final void queryImState(String lastMsgRideId, String lastMsgRouteId) {
        ChannelHelper.getInstance().get("taxi/base/im/state", buildImStateParams(lastMsgRideId, lastMsgRouteId), new ImStateCallback(this));
    }

    public final void remindPassengerPay(String rideId) {
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        long now = System.currentTimeMillis();
        // at most one reminder every five minutes
        if (now - UserPrefs.getInstance().getLong("remainPayUpdateTime", 0L) < 300000L) {
            ToastUtil.showToastText("请耐心等待，不要频繁发送");
            return;
        }
        // The time is stored before the request, so a failed request still uses up the window. The
        // key is shared by all rides and survives restarts. For example, a reminder at 10:00:00
        // blocks one at 10:04:59 (299 000 ms) and allows one at 10:05:00.
        UserPrefs.getInstance().putLong("remainPayUpdateTime", now);
        Map<String, String> map = new HashMap<>();
        map.put("ride_id", rideId);
        ChannelHelper.getInstance().post("carpool/book/driver/ride/payment/remind", map, new NetClient.ResponseListener<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(BaseEntity response) {
                ToastUtil.showToastText("已发送消息，提醒乘客支付车费");
            }
        });
    }

    public final void trackClickEvent(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideId);
        // Here orderType 0 maps to business 2, while buildImStateParams maps orderType 0 to
        // business_type 1.
        map.put("business", orderType == 0 ? 2 : 1);
        map.put("role", UserManager.getCurrentRole());
        EventTrackUtil.onEvent(context, url, map);
    }

    /**
     * Has side effects: when stationRideId, stationRouteId or rideId is empty, it is filled from
     * the last message's ids and kept for later calls.
     */
    public final Map<String, String> buildImStateParams(String lastMsgRideId, String lastMsgRouteId) {
        Map map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("im_session_id", imSessionId);
        map.put("source_type", "" + entryType);
        // current_role is sent only for entry type 1. A currentRole of 0 falls back to the stored
        // role.
        if (entryType == 1) {
            map.put("current_role", String.valueOf(currentRole == 0 ? UserManager.getCurrentRole() : currentRole));
        }
        if (businessType == BusinessType.STATION.getValue()) {
            if (StringUtils.isEmpty(stationRideId) && !StringUtils.isEmpty(lastMsgRideId)) {
                stationRideId = lastMsgRideId;
            }
            if (StringUtils.isEmpty(stationRouteId) && !StringUtils.isEmpty(lastMsgRouteId)) {
                stationRouteId = lastMsgRouteId;
            }
            map.put("business_type", "3");
            if (!StringUtils.isEmpty(stationRideId)) {
                map.put("business_id", stationRideId);
            }
            if (!StringUtils.isEmpty(stationRouteId)) {
                map.put("station_route_id", stationRouteId);
            }
        } else {
            if (StringUtils.isEmpty(rideId) && !StringUtils.isEmpty(lastMsgRideId)) {
                rideId = lastMsgRideId;
            }
            if (orderType == 0) {
                map.put("business_type", "1");
            } else if (orderType == 1) {
                map.put("business_type", "2");
            }
            // A taxi ride id takes priority over rideId as business_id.
            if (taxiRide != null) {
                map.put("business_id", "" + taxiRide.getTaxi_ride_id());
            } else if (!StringUtils.isEmpty(rideId)) {
                map.put("business_id", rideId);
            }
            // The ride's own bid type overrides the orderType mapping. Without one, the sub type
            // "station" gives 4 and "discount" gives 10. An orderType other than 0 or 1 with no
            // ride sends no business_type.
            if (ride != null && ride.getIm_bid_type() != 0) {
                map.put("business_type", String.valueOf(ride.getIm_bid_type()));
            } else if (ride != null && ride.getRide_sub_type() != null && ride.getRide_sub_type().equals("station")) {
                map.put("business_type", "4");
            } else if (ride != null && ride.getRide_sub_type() != null && ride.getRide_sub_type().equals("discount")) {
                map.put("business_type", "10");
            }
        }
        return map;
    }

    public final void trackDriverChoiceConnect(String ride_id, boolean success, int msgType, int source) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id", ride_id);
        map.put("msgtype", msgType);
        // code is 0 on success and 1 on failure.
        map.put("code", !success ? 1 : 0);
        map.put("source", source);
        EventTrackUtil.onEvent(this, "ckd_service_sfc_driver_choice_connect", map);
    }

    public final void stopPlaying(ChatMessageEntity message) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();

            isPlaying = false;
        }
        // Clears the played flag even when nothing was playing. The message may be null, since
        // currentMessage starts unset.
        setVoicePlayed(message, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order matters. 2360 is handled only with RESULT_OK. 1001 and 1003 are handled for any
        // result code but ignored without data. 8093 is handled here only when the config flag is
        // 1. Every other code, including 8093 with the flag off, goes to payFragment when it is
        // attached.
        if (resultCode == RESULT_OK && requestCode == 2360) {
            onModifyRemarksResult(data);
            return;
        }
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            sendThanksFeeCard(data);
            return;
        }
        if (requestCode == 1003) {
            if (data == null) {
                return;
            }
            MapPointEntity mapPointEntity = (MapPointEntity) data.getSerializableExtra("select_point");
            // Prefers the serialized "select_point" extra and falls back to parsing "select_start"
            // as JSON. The point's LatLng is used without a null check.
            if (mapPointEntity == null && data.getExtras() != null) {
                mapPointEntity = GsonUtil.parse(data.getExtras().getString("select_start"), MapPointEntity.class);
            }
            if (mapPointEntity != null) {
                MediaInfo mediaInfo = new MediaInfo();
                LatLng startLatLng = mapPointEntity.getLatLng();
                mediaInfo.lat = String.valueOf(startLatLng.lat);
                mediaInfo.lon = String.valueOf(startLatLng.lng);
                mediaInfo.address = mapPointEntity.getLong_address();
                mediaInfo.shortaddress = mapPointEntity.getShort_address();
                sendMedia(mediaInfo);
            }
            return;
        }
           //在聊天界面弹出支付对话
        if((DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage()==1)
                &&(requestCode == 8093)) {

            if (isDestroyed()) {
                return;
            }

            // Without data these defaults apply, so the cancelled toast is shown.
            int payResultCode = -3;
            int orderState = 0;
            int payState = -1;

            if (data != null) {
                payResultCode = data.getIntExtra("payResultCode", payResultCode);
                orderState = data.getIntExtra("order_state", orderState);
                payState = data.getIntExtra("pay_state", payState);
            }

            switch (payResultCode) {
                case 1: {
                    ToastUtil.showToastText("支付成功");
                    break;
                }
                case -1: {
                    // The result page opens only when order_state and pay_state are still at their
                    // defaults of 0 and -1. Any other value shows the failure toast.
                    if (orderState != 0 || payState != -1) {
                        ToastUtil.showToastText("支付失败");
                    }
                    else {
                        PayResultNewActivity.launchCarpoolPayResult(this, inputText, "", false, orderState, payState, 4, "");
                    }

                    break;
                }
                case -3: {
                    ToastUtil.showToastText("支付取消");
                    break;
                }
                default:
                    break;
            }

        }

        else {
            Fragment fragment = payFragment;
            if (fragment != null && fragment.isAdded()) {
                payFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view is used; the next lines read rlRoot and flChatTitle.
        ButterKnife.bind(this);
        ContentHeightAdjuster.attach(rlRoot);
        EventBusHelper.registerIfNotRegistered(this);
        ChatUserInfoManager.getInstance().clearContactCache();
        ScreenUtil.setFullScreenStatusBar(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flChatTitle.getLayoutParams();
        // The offset is in pixels: status bar height plus 40.
        params.setMargins(0, ScreenUtil.getStatusBarHeightRes(this)+40,0,0);//4个参数按顺序分别是左上右下
        flChatTitle.setLayoutParams(params);
        observeViewModel();


        readIntentExtras();

        setTipsClickListener();

        initAudio();

        trackImDetailClick();
        initKeyboardState();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        dismissProgressDialog();
        Handler handler = chatHandler;
        if (handler != null) {
            // A null token removes every pending callback and message, so none runs after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (chatAdapter != null) {
            chatAdapter.clearReportedItems();
        }
        NetworkReceiver networkReceiver2 = networkReceiver;
        // The flag is checked because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (networkReceiver2 != null && receiverRegistered) {
            unregisterReceiver(networkReceiver2);
        }
        super.onDestroy();
        if (mediaRecorderHelper != null) {
            mediaRecorderHelper.release();
        }
        if(mediaPlayer!=null){
            // Stops and clears the played flag before release. The player is then nulled so later
            // calls see no player.
            stopPlaying(currentMessage);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
