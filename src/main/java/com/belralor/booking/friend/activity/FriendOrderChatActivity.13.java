package com.belralor.booking.friend.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.UserFeatureEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.view.AvatarPendantView;

import group.GroupSession;
import chatevent.ChatEventListener;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;
import storage2.UserPrefs;
import app.chat2.ChatMessageTable;
import app.chat2.ContactDao;
import app.chat.ImLogger;

/**
 * Order chat screen with one peer, for carpool (orderType 0) or taxi (orderType 1). Text goes out
 * through chatSession, and each send's outcome is passed to dispatchSendResult.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {
    public MediaRecorderHelper mediaRecorderHelper;
    public String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * 30 * 1000 = 30000 ms, a 30-second cap.
     */
    public long maxRecordDurationMs = 30 * 1000;
    public int arrowIconRes = R.drawable.pop_arrow_down_gray;
    public int currentRole = 1;
    public int orderType = 0;//0拼车，1打车
    public int entryType = 3;
    public String chatType = "ride";
    public int fromType = 0;
    public String peerCid;
    public RideEntity ride = null;
    public String anotherUserCid;
    public String landingPageUrl = "";
    public TaxiRideEntity taxiRide = null;

    public IChatSession chatSession;
    public Integer routeType;
    public String candidateRideLineId;
    public String insertRideId;
    public String routeId;

    public String planStartTime;//预计出发时间
    public String startDistance;//起点距离
    public String endDistance;//终点距离
    public String cachedMessage;
    public String rideId;
    public static String cachedRouteId = "";
    public int matchPercent;
    public MapPointEntity driverFromPoint;
    public MapPointEntity driverToPoint;
    public Boolean fromType2;
    public int businessType;
    public static String cachedRideId = "";
    public String stationRouteId = "";
    public String stationRideId = "";
    public StationRouteEntityNew stationRoute = null;
    public StationRideEntity stationPassengerRide = null;
    public StationPassengerRide stationDriverRide = null;

    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;
    @BindView(R.id.tv_im_name)
    TextView tvImName;

    @BindView(R.id.tv_illegal_spelling_tips)
    TextView tv_illegal_spelling_tips;

    public ContactEntity contactEntity;

    /**
     * Fetches passenger ride detail. On success it opens the ride without looking at the response
     * body. On failure it clears the value cached under
     * push_v2_route_exception_route_id_for_dialog.
     */
    public final void loadRideDetail(String rideId) {
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", rideId);
        // Without a known location the request goes out with ride_id only.
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        ChannelHelper.getInstance().getAsync("carpool/book/passenger/ride/detail", params,
                new NetClient.ResultCallback<GetRideOrderDetail>(this) {
                    @Override
                    public void onResponse(GetRideOrderDetail response) {
                        RideNavigationHelper.openRideWithHome(FriendOrderChatActivity.this, rideId, false);
                    }

                    @Override
                    public void onFail(BaseEntity errorResponse) {
                        super.onFail(errorResponse);
                        UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id_for_dialog", "");

                    }
                });
    }
    public final void trackPhoneClick(String rideId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", rideId);
        map.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ckd_IM_Phone_click", map);
    }

    // 检查是否显示布置提示
    public final void checkIllegalSpellingTips(RideInfoEntity rideInfo) {
        // The tip shows only when the feature data is exactly "true" and rideInfo's current role
        // is 2. A null or unsuccessful response, a null rideInfo or any other role hides it. Only
        // onResponse touches the tip, so a failed request leaves it as it was. The query uses the
        // current user's cid.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("feature_name", "driver_bad_carpool_cnt_90d");
        params.put("occasion", "0");
        ChannelHelper.getInstance().getAsync("user/base/bd/feature", params, new NetClient.ResultCallback<UserFeatureEntity>() {

            @Override
            public void onResponse(UserFeatureEntity response) {
                if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getData()) && "true".equals(response.getData())) {
                    if (rideInfo != null && 2 == rideInfo.getCurrent_role()) {
                        tv_illegal_spelling_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_illegal_spelling_tips.setVisibility(View.GONE);
                    }
                } else {
                    tv_illegal_spelling_tips.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Does nothing without a taxi ride. A null response is dropped silently. An empty phone number
     * or a network error shows a 3.5-second toast, and only a usable number reaches
     * dispatchVirtualNumber.
     */
    public final void callVirtualNumber() {
        if (taxiRide == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("taxi_ride_id", String.valueOf(taxiRide.getTaxi_ride_id()));
        ChannelHelper.getInstance().getAsync("taxi/base/virtualNum", params,
                new NetClient.ResultCallback<TaxiVirtualNumResp>() {
                    @Override
                    public void onResponse(TaxiVirtualNumResp response) {
                        if (response == null) {
                            return;
                        }
                        if (StringUtils.isEmpty(response.getPhone_num())) {
                            //无法打电话
                            DialogManager.showToast("暂时无法与对方通话。", 3500);
                            return;
                        }
                        dispatchVirtualNumber(FriendOrderChatActivity.this, response);
                    }
                    @Override
                    public void onFail(BaseEntity errorResponse) {
                        super.onFail(errorResponse);
                    }
                    @Override
                    public void onNetError(Exception e) {
                        DialogManager.showToast("网络异常，请稍后再试。", 3500);
                    }
                });
    }
    public final void trackVoiceTypeClick(String rideId, int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", rideId);
        map.put("role", UserManager.getUserRole());
        map.put("type", type);
        // Source is fixed at 1 for this event.
        map.put("source", 1);
        AdTrackUtil.onEvent(this, "ckd_VoiceTypePopup_click", map);
    }
    /**
     * Only the positive button gets a listener here; it records the click and then calls
     * setChatPaused with false. The dialog uses GroupSession's class name as its fragment tag.
     */
    public final void showVoiceCallFailedDialog(AppCompatActivity activity, int surplus) {
        new AlertDialog.Builder().setTitle(activity.getResources().getString(R.string.voice_call_failed_title)).setTitleTextSize(22)
                .setPositiveText("临时加密外呼").setNegativeText("稍后再说").setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                setChatPaused(FriendOrderChatActivity.this, false);
            }
        }).build().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
    }
    /**
     * Uses the key ride_id, where the other trackers here use order.
     */
    public final void trackDefaultVoiceTypeSwitch(String rideId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ddcx_user_default_page_voice_type_sw", map);
    }
    /**
     * Sends a ride invite over HTTP as a type-11 chat with msg_type 5. It returns without a trace
     * when the entity is null, when its message does not parse as OderInfo, or when there is no
     * chat session.
     */
    public final void sendRideInviteMessage(final ChatMessageEntity messageEntity) {
        if (messageEntity == null) return;
        OderInfo oderInfo = GsonUtil.fromJson(messageEntity.getMessage(), OderInfo.class);
        if (oderInfo != null) {
            ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
            // Starts in SENDING; dataUpdate below settles it to SUCCESS_UNREAD or FAIL.
            msgModel.setSendState(ChatSendState.SENDING);
            msgModel.setRecentChatMessage(getResources().getString(R.string.pre_ride_invite_question));
            msgModel.setReceiverCid(peerCid);
            msgModel.setSenderCid(UserManager.getUserCid());
            msgModel.setPackageType(PackageType.CARPOOL);
            TempMessageRequestContent messageRequestContent = new TempMessageRequestContent();
            messageRequestContent.setMsg_type(5);
            // insert_ride_id is set only when the parsed order info has one.
            if (oderInfo.getInsert_ride_id() != null) {
                messageRequestContent.setInsert_ride_id(oderInfo.getInsert_ride_id());
            }
            msgModel.setContent(GsonUtil.toJson(messageRequestContent));
            msgModel.getLogicModel().setSendType(ChatSendType.HTTP);
            msgModel.getLogicModel().setDbConfig(true, true, true, false);
            msgModel.setChatType(11);
            if (chatSession != null) {
                chatSession.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
                    @Override
                    public void onSuccess(@NotNull ChatMsgModel msg, @Nullable HttpSendResult logicResult) {

                    }

                    @Nullable
                    @Override
                    public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsgModel, @Nullable HttpSendResult logicResult) {
                        // Any result that is not a success, including a null one, marks the
                        // message FAIL.
                        if (logicResult != null && logicResult.isSuccess()) {
                            TempMessageResult onlineMessageResult = logicResult.getResponse();
                            originMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                            originMsgModel.setSyncKey(onlineMessageResult.sync_key);
                            long timestamp = onlineMessageResult.timestamp;
                            // A timestamp of 0 or less keeps the model's existing time. Otherwise
                            // the millis become a 14-digit year-to-second string in yyyyMMddHHmmss
                            // form.
                            if (timestamp > 0) {
                                originMsgModel.setTimeStamp(DateTimeUtils.formatMillis(timestamp, "yyyyMMddHHmmss"));
                            }
                        } else {
                            originMsgModel.setSendState(ChatSendState.FAIL);
                        }
                        return originMsgModel;
                    }

                    @Override
                    public void onFail(@Nullable String reason) {

                    }
                });
            }
        }
    }

    @Override
    public void sendMessage(final String msg,
                            int type,
                            boolean havePreChat,
                            int msgId) {

        // Without a session nothing is sent and no result is dispatched.
        if (chatSession == null) {
            return;
        }
        // Final because the send callback shares it. onSuccess adds "code" 0, and onFail adds
        // "code" -1 plus "msg" before dispatching. It is built fresh for each send.
        final Map<String, Object> params = new HashMap<>();
        // 添加所有字段
        params.put("sender_id", UserManager.getUserCid());
        params.put("receiver_id", peerCid);
        params.put("content", msg);
        // Only carpool (orderType 0) sends user type, msg type and source. Taxi adds just its ride
        // id, and only when taxiRide is present. Any other orderType sends only sender, receiver
        // and content.
        if (orderType == 0) {
            // 订单信息
            if (ride != null) {
                params.put("order_id", ride.getId());
                params.put("status", ride.getBigStatus());
            } else {
                params.put("order_id", routeId);
                params.put("status", "");
            }
            params.put("user_type", UserManager.getUserRole());
            params.put("msg_type", type);
            params.put("source", entryType); // 来源类型
        } else if(orderType == 1) {
            if(taxiRide!=null) {
                params.put("order_id", taxiRide.getTaxi_ride_id()); // 打车id
            }
        }

        final ChatMsgModel cloneChatMsgModel = new ChatMsgModel();
        cloneChatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        cloneChatMsgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, orderType));
        String chatMessage = msg;
        if (!StringUtils.isEmpty(chatMessage) && chatMessage.contains("http://")) {
            chatMessage = chatMessage.replace("http://", "");
        }

        if (!StringUtils.isEmpty(chatMessage) && chatMessage.contains("https://")) {
            chatMessage = chatMessage.replace("https://", "");
        }
        cloneChatMsgModel.setChatMessage(chatMessage);
        //订单聊天
        cloneChatMsgModel.setChatType(11);
        if(orderType == 0) {
            // Message id 133 carries the ride only when rideId is a real id. An empty rideId or
            // "0" falls back to a plain type-1 message with no ride id.
            if (msgId == 133) {
                if (!StringUtils.isEmpty(rideId) && !rideId.equals("0")) {
                    cloneChatMsgModel.setRideId(rideId);
                    cloneChatMsgModel.setMsgType(19);
                } else {
                    cloneChatMsgModel.setMsgType(1);
                }
            } else {
                // Prefers rideId, then routeId, as the ride id of a type-1 message.
                if (!StringUtils.isEmpty(rideId)) {
                    cloneChatMsgModel.setRideId(rideId);
                    cloneChatMsgModel.setMsgType(1);
                } else if (!StringUtils.isEmpty(routeId)) {
                    cloneChatMsgModel.setRideId(routeId);
                    cloneChatMsgModel.setMsgType(1);
                } else {
                    cloneChatMsgModel.setRideId(rideId);
                    cloneChatMsgModel.setMsgType(1);
                }
            }

            // Route id and route type are set together, and only when routeId is non-empty.
            if (!StringUtils.isEmpty(routeId)) {
                cloneChatMsgModel.setRouteId( routeId);
                cloneChatMsgModel.setRouteType(routeType);
            }
        } else {
            // Taxi or any other orderType gets a type-1 message with no ride or route id.
            cloneChatMsgModel.setMsgType(1);
        }
        ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg start");
        chatSession.sendMsg(cloneChatMsgModel, new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {
            @Override
            public void onSuccess(@NotNull final ChatMsgModel msg, @Nullable SocketSendResult socketSendResult) {
                ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg success msg.getChatMessage()" + (msg.getChatMessage() != null ? msg.getChatMessage() : ""));
                params.put("code", 0);
                dispatchSendResult(FriendOrderChatActivity.this, getCurrentStatus(FriendOrderChatActivity.this), params);
            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                // 不需要
                return null;
            }


            @Override
            public void onFail(@Nullable String reason) {
                ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + reason);
                params.put("code", -1);
                params.put("msg", reason);
                dispatchSendResult(FriendOrderChatActivity.this, getCurrentStatus(FriendOrderChatActivity.this), params);
            }
        });
    }

    /**
     * Fills the fields from the launching intent, then sets up the header and the chat. It writes
     * to bound views, so it must run after ButterKnife binding. When extras are absent the
     * defaults are orderType 0, entryType 3, fromType 0, businessType 1 and matchPercent 0.
     */
    public final void readIntentExtras() {
        anotherUserCid = getIntent().getStringExtra("extra_other_cid");
        peerCid = getIntent().getStringExtra("extra_friend_cid");
        // Holds the peer display name from extra_friend_cname. It is shown in tvImName below, and
        // whether it is null picks the contact branch.
        candidateRideLineId = getIntent().getStringExtra("extra_friend_cname");
        // Holds the peer avatar URL from extra_other_avatar.
        cachedMessage = getIntent().getStringExtra("extra_other_avatar");
        orderType = getIntent().getIntExtra("extra_package_type", 0);
        entryType = getIntent().getIntExtra("extra_which_from", 3);
        fromType = getIntent().getIntExtra("extra_from_type", 0);
        // Boxed from an int with default 0, so it is never null after this line.
        routeType = getIntent().getIntExtra("extra_route_type", 0);
        long pushId = getIntent().getLongExtra("extra_push_id", 0L);
        chatType = getIntent().getStringExtra("extra_chat_type");
        this.businessType = getIntent().getIntExtra("extra_business_type", 1);
        // Static, so every instance sees whatever the latest readIntentExtras wrote. It is
        // compared against "route" further down.
        cachedRideId = getIntent().getStringExtra("extra_sub_business_type");
        ride = (RideEntity) getIntent().getSerializableExtra("extra_carpool_ride");
        insertRideId = getIntent().getStringExtra("extra_insert_ride_id");
        routeId = getIntent().getStringExtra("extra_carpool_route_id");
        planStartTime = getIntent().getStringExtra("extra_driver_plan_start_time");
        startDistance = getIntent().getStringExtra("extra_start_distance");
        endDistance = getIntent().getStringExtra("extra_end_distance");
        matchPercent = getIntent().getIntExtra("extra_match_percent", 0);
        driverFromPoint = (MapPointEntity) getIntent().getSerializableExtra("extra_driver_from_point");
        driverToPoint = (MapPointEntity) getIntent().getSerializableExtra("extra_driver_to_point");
        fromType2 = getIntent().getBooleanExtra("extra_is_multi", false);
        // Static as well. "1" and "2" each trigger a preset message at the end; any other value,
        // or null, sends nothing.
        cachedRouteId = getIntent().getStringExtra("extra_special_scene_type");
        taxiRide = getIntent().getParcelableExtra("extra_taxi_ride");
        this.stationRouteId = getIntent().getStringExtra("extra_station_carpool_route_id");
        this.stationRideId = getIntent().getStringExtra("extra_station_carpool_ride_id");
        this.stationRoute = (StationRouteEntityNew) getIntent().getSerializableExtra("extra_station_carpool_psg_route");
        this.stationPassengerRide = (StationRideEntity) getIntent().getSerializableExtra("extra_station_carpool_psg_ride");
        this.stationDriverRide = (StationPassengerRide) getIntent().getSerializableExtra("extra_station_carpool_dvr_ride");
        ensurePeerInfo(new ReadyCallback() {
            @Override
            public void onCompleted() {
                // Only status 0 loads the stored contact for the current ride id.
                if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                    setFriendContact(FriendOrderChatActivity.this, ContactDao.getContact(getCurrentRideId(FriendOrderChatActivity.this)));
                }
            }
        });
        // Business type 3 leaves rideId as it was. Otherwise the serialized ride's id wins, and
        // pushId is used only when nonzero.
        if (businessType != 3) {
            if (ride != null) {
                rideId = ride.getId();
            } else if (pushId != 0) {
                rideId = String.valueOf(pushId);
            }
        }
        // The intent avatar is set first so a contact logo below can replace it.
        if (!TextUtils.isEmpty(cachedMessage)) {
            avatarPendantView.setAvatarUrl(cachedMessage, R.drawable.default_head);
        }
        if (!TextUtils.isEmpty(candidateRideLineId)) {
            tvImName.setText(candidateRideLineId);
        }
        if (contactEntity != null) {
            if (!StringUtils.isEmpty(contactEntity.getLogo_url())) {
                avatarPendantView.setAvatarUrl(contactEntity.getLogo_url(), R.drawable.default_head);
            }
            if (orderType == 0) {
                ensurePeerInfo(new ReadyCallback() {
                    @Override
                    public void onCompleted() {
                        //增加对端用户缓存
                        ChatUserInfoManager.getInstance().getCarpoolContact(getCurrentRideId(FriendOrderChatActivity.this), true, getOrderState(FriendOrderChatActivity.this), null);
                    }
                });
            } else if (orderType == 1) {
                //增加对端用户缓存
                ChatUserInfoManager.getInstance().getTaxiContact(peerCid, true);
            }
        } else {
            if (candidateRideLineId == null) {
                ensurePeerInfo(new ReadyCallback() {
                    @Override
                    public void onCompleted() {
                        ContactEntity chatEntity = null;
                        if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                            chatEntity = ChatUserInfoManager.getInstance().getCarpoolContact(getCurrentRideId(FriendOrderChatActivity.this), true, getOrderState(FriendOrderChatActivity.this), null);
                        } else if (getCurrentStatus(FriendOrderChatActivity.this) == 1) {
                            chatEntity = ChatUserInfoManager.getInstance().getTaxiContact(getCurrentCid(FriendOrderChatActivity.this), true);
                        }
                        if (chatEntity != null) {
                            if (!StringUtils.isEmpty(chatEntity.getLogo_url())) {
                                avatarPendantView.setAvatarUrl(chatEntity.getLogo_url(), R.drawable.default_head);
                            }
                        }
                    }
                });
            } else {
                ensurePeerInfo(new ReadyCallback() {
                    @Override
                    public void onCompleted() {
                        ContactEntity chatEntity = null;
                        if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                            chatEntity = ChatUserInfoManager.getInstance().getCarpoolContact(getCurrentRideId(FriendOrderChatActivity.this), true, getOrderState(FriendOrderChatActivity.this), null);
                        } else if (getCurrentStatus(FriendOrderChatActivity.this) == 1) {
                            chatEntity = ChatUserInfoManager.getInstance().getTaxiContact(getCurrentCid(FriendOrderChatActivity.this), true);
                        }
                        if (chatEntity != null) {
                            if (!StringUtils.isEmpty(chatEntity.getLogo_url())) {
                                avatarPendantView.setAvatarUrl(chatEntity.getLogo_url(), R.drawable.default_head);
                            }
                        }
                    }
                });
            }
        }
        // Runs before setupChat, only for business type 3 with the value "route".
        if (this.businessType == 3 && StringUtils.equalsText(cachedRideId, "route")) {
            sustainRideChat(stationRouteId);
        }
        setupChat();
        //获取列表页非法布置开关着url
        ConfigDynamicUrl configDynamicUrl = DynamicConfigManager
                .getInstance().getUrlConfig();
        // Keeps the "" default unless the dynamic config supplies a non-empty URL.
        if (configDynamicUrl != null && !TextUtils.isEmpty(configDynamicUrl.getChatList_lllegalCarpoolLandingPageUrl())) {
            landingPageUrl = configDynamicUrl.getChatList_lllegalCarpoolLandingPageUrl();
        }
        if ("1".equals(cachedRouteId)) {
            sendMessageWithRide("你好，可以调整%s出发吗？", 1, 0, 12, 2);
        } else if ("2".equals(cachedRouteId)) {
            sendMessageWithRide("你好，可以调整%s出发吗？", 1, 101, 18, 2);
        }
    }
    /**
     * Single-method callback handed to ensurePeerInfo.
     */
    public interface ReadyCallback {
        void onCompleted();
    }
}
