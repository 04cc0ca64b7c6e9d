package com.belralor.booking.friend.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatSessionConfig;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.tortelix.order.service.logic.entity.ChatUnReadRole;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.passenger.helper.PassengerHintText;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.CustomBubbleView;

import chatevent.ChatEventListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.chat2.ChatListDao;

import app.report.AppLogger;

import group.GroupSession;

import storage2.UserPrefs;

import im.bridge2.IMServiceUtil;

public class FriendChatActivity extends BaseActivity implements
        InputPublisherFragment.ChatActionListener,
        ChatEventListener, GroupSession {

    @BindView(R.id.tv_im_name)
    TextView tvImName;
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;
    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;
    @BindView(R.id.iv_chat_shadow)
    ImageView ivChatShadow;
    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;

    public String peerCid;
    public String peerNickname;
    // 0拼车 1打车
    public int chatType = 0;
    public int businessType;
    public RideEntity rideEntity = null;
    public String insertRideId;
    public String routeId;
    public String planStartTime;
    public String peerName;
    public String currentRouteId;
    public int rideSeatCount;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public Boolean enableFlag;
    public String stationRouteId = "", stationRideId = "";
    public StationRouteEntityNew stationRouteEntity = null;
    public StationRideEntity stationRideEntity = null;
    public StationPassengerRide stationPassengerRide = null;
    public InputPublisherFragment inputFragment;
    public IChatSession chatSession;
    public ChatMessageAdapter chatAdapter;
    public static String lastOpenedChatId = "";
    public ContactEntity peerContact;
    public String rideId;
    public boolean hasAudioPermission = false;
    public static String pendingRideId = "";
    public MediaRecorderHelper mediaRecorderHelper;
    public String voicePath;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public boolean isPlaying = false;
    public String peerId;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     */
    public Handler handler2 = new Handler();
    public Integer routeType;
    public int defaultSource = 3;
    public int userRole = 1;
    public String rideType = "ride";
    public int panelRedirectType = 0;
    public String lastRideMessage = "";
    public TaxiRideEntity taxiRide = null;
    public int lastRideSource;

    /**
     * Produces 14 digits, from year down to second. SimpleDateFormat is not thread-safe, so use
     * this instance from one thread only.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public String currentSessionId = "";
    public boolean networkAvailable = true;

    // 聊天列表各类条目的回调
    public final ChatCallbacks.ContentCallback messageClickListener;
    public final ChatCallbacks.ClickVoiceCallback fileSendCallback;
    public final ChatCallbacks.ShowVoicePopupCallback sessionListener;
    public final ChatCallbacks.CallCallbackListener carpoolListener;
    public final ChatCallbacks.ContentCallback entityActionListener;
    public final ChatCallbacks.DriverNoticePayCallback entityStateListener;
    public final ChatCallbacks.OrderCallback rideInviteCallback;
    public final ChatCallbacks.RideInfoCallback imageListener;
    public final ChatCallbacks.RideInfoNewCallback chatEventListener;
    public final ChatCallbacks.NormalViewCallback answerSelectListener;
    public final ChatCallbacks.SystemTextCallback panelListener;
    public final ChatCallbacks.RedFlowerCallback noticeListener;
    public final ChatCallbacks.ShowPopupCallback cardClickListener;
    public final ChatCallbacks.PremiumCardCallback permissionListener;

    /**
     * 加载本地消息列表的回调
     */
    public final IChatSession.QueryAllCallback queryAllCallback;

    /**
     * 消息通知事件监听
     */
    public final IChatSession.MsgNotifyListener msgNotifyListener;

    @SuppressLint("ClickableViewAccessibility")
    public final void initChatList() {
        // initSession must run before the queryAll call below, because it assigns chatSession. It
        // reads peerCid, chatType, businessType and rideEntity, so initData has to set those
        // before it calls this method.
        initSession();
        // userRole changes here only when defaultSource is 1. This runs after initData has already
        // passed userRole to the contact lookups, so those lookups see the earlier value.
        if (defaultSource == 1) {
            userRole = UserManager.getUserRole();
        }
        UserPrefs.getInstance().putString("sp_chat_ad_all", "");
        // Starts with no data. Rows arrive through queryAllCallback and the session observers.
        chatAdapter = new ChatMessageAdapter(this, null);
        chatAdapter.setContentClickCallback(entityActionListener);
        chatAdapter.setVoiceContentCallback(messageClickListener);
        chatAdapter.setOrderCallback(rideInviteCallback);
        chatAdapter.setRideInfoCallback(imageListener);
        chatAdapter.setRideInfoNewCallback(chatEventListener);
        chatAdapter.setSystemTextCallback(panelListener);
        chatAdapter.setRedFlowerCallback(noticeListener);
        chatAdapter.setShowPopupCallback(cardClickListener);
        chatAdapter.setShowVoicePopupCallback(sessionListener);
        chatAdapter.setClickVoiceCallback(fileSendCallback);
        chatAdapter.setDriverNoticePayCallback(entityStateListener);
        chatAdapter.setCallCallbackListener(carpoolListener);
        chatAdapter.setPremiumCardCallback(permissionListener);
        chatAdapter.setNormalViewCallback(answerSelectListener);
        // Set after the role is final for this screen, so the adapter and the lookups may disagree
        // when defaultSource is 1.
        chatAdapter.setRole(userRole);
        listChatMessage.setAdapter(chatAdapter);

        listChatMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppLogger.INSTANCE.logIm("FriendChatActivity: current scrollState=" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AppLogger.INSTANCE.logIm("FriendChatActivity: current firstVisibleItem=" + firstVisibleItem + " visibleItemCount = " + visibleItemCount + " totalItemCount = " + totalItemCount);
                if (cl_permission_notice.getVisibility() == View.GONE) {
                    int shadowImageViewStatus = ivChatShadow.getVisibility();
                    if (firstVisibleItem == 0) {
                        //滑动列表到顶部
                        View childView = listChatMessage.getChildAt(firstVisibleItem);
                        int listTop = (childView != null) ? childView.getTop() : 0;
                    }
                }
            }
        });
        listChatMessage.setOnTouchListener((v, event) -> onBubbleTouch(v, event));

        AppLogger.INSTANCE.info("IMLogic  load Local Friend Messages");
        AppLogger.INSTANCE.logIm("FriendChatActivity: IMLogic  load Local Friend Messages");
        // Without a session the list stays empty and nothing is loaded.
        if (chatSession != null) {
            chatSession.queryAll(true, queryAllCallback);
        }
    }

    public final void initData() {
        peerCid = getIntent().getStringExtra("extra_friend_cid");
        peerNickname = getIntent().getStringExtra("extra_friend_cname");
        // A missing extra means carpool (0), and a missing source defaults to 3.
        chatType = getIntent().getIntExtra("extra_package_type", 0);
        defaultSource = getIntent().getIntExtra("extra_which_from", 3);
        panelRedirectType = getIntent().getIntExtra("extra_from_type", 0);
        // routeType and enableFlag are boxed from primitive extras, so they are never null after
        // initData.
        routeType = getIntent().getIntExtra("extra_route_type", 0);
        long pushId = getIntent().getLongExtra("extra_push_id", 0);
        rideType = getIntent().getStringExtra("extra_chat_type");
        businessType = getIntent().getIntExtra("extra_business_type", 1);
        lastOpenedChatId = getIntent().getStringExtra("extra_sub_business_type");

        rideEntity = (RideEntity) getIntent().getSerializableExtra("extra_carpool_ride");
        insertRideId = getIntent().getStringExtra("extra_insert_ride_id");

        routeId = getIntent().getStringExtra("extra_carpool_route_id");
        planStartTime = getIntent().getStringExtra("extra_driver_plan_start_time");
        peerName = getIntent().getStringExtra("extra_start_distance");
        currentRouteId = getIntent().getStringExtra("extra_end_distance");
        rideSeatCount = getIntent().getIntExtra("extra_match_percent", 0);
        startPoint = (MapPointEntity) getIntent().getSerializableExtra("extra_driver_from_point");
        endPoint = (MapPointEntity) getIntent().getSerializableExtra("extra_driver_to_point");
        enableFlag = getIntent().getBooleanExtra("extra_is_multi", false);

        // pendingRideId and lastOpenedChatId are static, so the value outlives this activity.
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        pendingRideId = getIntent().getStringExtra("extra_special_scene_type");

        taxiRide = getIntent().getParcelableExtra("extra_taxi_ride");
        currentSessionId = getIntent().getStringExtra("extra_taxi_profileUrl");
        stationRouteId = getIntent().getStringExtra("extra_station_carpool_route_id");
        stationRideId = getIntent().getStringExtra("extra_station_carpool_ride_id");
        stationRouteEntity = (StationRouteEntityNew) getIntent().getSerializableExtra("extra_station_carpool_psg_route");
        stationRideEntity = (StationRideEntity) getIntent().getSerializableExtra("extra_station_carpool_psg_ride");
        stationPassengerRide = (StationPassengerRide) getIntent().getSerializableExtra("extra_station_carpool_dvr_ride");

        // Only chatType 0 loads the stored contact and picks a rideId. rideId is taken from the
        // first source present: rideEntity's id, then a non-zero push id, then stationRideId. For
        // example, no rideEntity and push id 123 gives "123". Business type 3 leaves rideId unset.
        if (chatType == 0) {
            peerContact = ChatListDao.getContact(peerCid);
            if (businessType != 3) {
                if (rideEntity != null)
                    rideId = rideEntity.getId();
                else if (pushId != 0)
                    rideId = String.valueOf(pushId);
                else if (!TextUtils.isEmpty(stationRideId))
                    rideId = stationRideId;
            }
        }
        // A taxi ride forces userRole to 1, whatever came before. currentSessionId holds the
        // extra_taxi_profileUrl value and is used as the avatar URL.
        if (taxiRide != null) {
            userRole = 1;
            if (!TextUtils.isEmpty(currentSessionId)) {
                avatarPendantView.setAvatarUrl(currentSessionId, R.drawable.default_head);
            }
        }
        //加载用户头像昵称
        ContactEntity contactEntity = null;
        // There are three cases. With a stored contact, show its remark or else its nickname, and
        // refresh it; the refresh result is ignored. With no stored contact and no nickname extra,
        // use the lookup's return value. With a nickname extra, show it and take only the avatar
        // from the lookup. A chatType other than 0 or 1 does no lookup.
        if (peerContact != null) {
            if (peerContact.getRemark() != null && !TextUtils.isEmpty(peerContact.getRemark()))
                tvImName.setText(peerContact.getRemark());
            else
                tvImName.setText(peerContact.getNickname());
            if (!StringUtils.isEmpty(peerContact.getLogo_url())) {
                avatarPendantView.setAvatarUrl(peerContact.getLogo_url(),
                        R.drawable.default_head);
            }
            if (chatType == 0) {
                ChatUserInfoManager.getInstance().getUserContactWithUpdate(
                        peerCid, true, userRole, null);
            } else if (chatType == 1) {
                ChatUserInfoManager.getInstance().getTaxiDriverContactWithUpdate(
                        peerCid, true);
            }
        } else if (peerNickname == null) {
            if (chatType == 0) {
                contactEntity = ChatUserInfoManager.getInstance().getUserContactWithUpdate(
                        peerCid, true, userRole, null);
            } else if (chatType == 1) {
                contactEntity = ChatUserInfoManager.getInstance().getTaxiDriverContactWithUpdate(
                        peerCid, true);
            }
            if (contactEntity != null) {
                if (contactEntity.getRemark() != null && !TextUtils.isEmpty(contactEntity.getRemark()))
                    tvImName.setText(contactEntity.getRemark());
                else
                    tvImName.setText(contactEntity.getNickname());
                if (!StringUtils.isEmpty(contactEntity.getLogo_url())) {
                    avatarPendantView.setAvatarUrl(contactEntity.getLogo_url(),
                            R.drawable.default_head);
                }
            }
        } else {
            tvImName.setText(peerNickname);
            if (chatType == 0) {
                contactEntity = ChatUserInfoManager.getInstance().getUserContactWithUpdate(
                        peerCid, true, userRole, null);
            } else if (chatType == 1) {
                contactEntity = ChatUserInfoManager.getInstance().getTaxiDriverContactWithUpdate(
                        peerCid, true);
            }
            if (contactEntity != null && !StringUtils.isEmpty(contactEntity.getLogo_url())) {
                avatarPendantView.setAvatarUrl(contactEntity.getLogo_url(),
                        R.drawable.default_head);
            }
        }

        // lastOpenedChatId comes from extra_sub_business_type. Business type 3 reports only
        // "route", using stationRouteId. Other types report "ride" only with a rideEntity, and
        // "route" or "usualRoute" only with a non-empty routeId.
        if (businessType == 3) {
            if (StringUtils.equalsText(lastOpenedChatId, "route")) {
                reportRideChat(stationRouteId);
            }
        } else if (StringUtils.equalsText(lastOpenedChatId, "ride") && rideEntity != null) {
            reportRideChat(rideEntity.getId());
        } else if ((StringUtils.equalsText(lastOpenedChatId, "route")
                || StringUtils.equalsText(lastOpenedChatId, "usualRoute"))
                && !StringUtils.isEmpty(routeId)) {
            reportRideChat(routeId);
        }

        // The chat list is built last, after every intent field and the role are settled.
        initChatList();
        findViewById(R.id.view_mask).setOnClickListener(this::hideRideBanner);
        ConfigDynamicUrl dynamicUrl = DynamicConfigManager.getInstance().getUrlConfig();
        if (dynamicUrl != null && !TextUtils.isEmpty(dynamicUrl.getChatList_lllegalCarpoolLandingPageUrl())) {
            lastRideMessage = dynamicUrl.getChatList_lllegalCarpoolLandingPageUrl();
        }

        // Only the values "1" and "2" send the prefilled message, each with different arguments.
        // Any other value, including null, sends nothing.
        if ("1".equals(pendingRideId)) {
            sendRideMessage("你好，可以调整%s出发吗？", 1, 0, 12, 2);
        } else if ("2".equals(pendingRideId)) {
            sendRideMessage("你好，可以调整%s出发吗？", 1, 101, 18, 2);
        }
    }

    public final void onMsgUnReadEvent(MsgUnReadEvent msgUnReadEvent) {
        // Events are dropped until the input fragment exists and reports itself available.
        if (msgUnReadEvent == null || msgUnReadEvent.chatMessageEntity == null || inputFragment == null
                || !inputFragment.available()) {
            return;
        }
        ChatUnReadRole role = msgUnReadEvent.chatMessageEntity.getReceiver();
        InputPublisherFragment.UnreadClickListener passenger;

        // The unread panel is shown only in carpool chats, and only when the event's receiver cid
        // equals the peer.
        if (role != null && role.getCid().equals(peerCid) && chatType == 0) {
            passenger = new InputPublisherFragment.UnreadClickListener() {
                @Override
                public void onUnreadClick(MsgUnReadEvent msgUnReadEvent) {
                    if (msgUnReadEvent != null && msgUnReadEvent.chatMessageEntity != null) {
                        getImViewModel(FriendChatActivity.this).handleUnreadMessage(msgUnReadEvent.chatMessageEntity, getUserRole(FriendChatActivity.this));
                    }
                }
            };
            inputFragment.showUnreadPanel(msgUnReadEvent, userRole, passenger);

            if (bubbleDriverGuide.getVisibility() == View.VISIBLE) {
                // Posted so the panel is already shown when getUnreadHeight is read. The guide
                // bubble is then pushed down by that height, added to its current top margin.
                bubbleDriverGuide.post(new Runnable() {
                    @Override
                    public void run() {
                        int pixel = getInputFragment(FriendChatActivity.this).getUnreadHeight();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bubbleDriverGuide.getLayoutParams();
                        layoutParams.topMargin += pixel;
                        bubbleDriverGuide.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    /*
     * 初始化Session
     */
    public final void initSession() {
        if (IMServiceUtil.INSTANCE.getImService() != null && IMServiceUtil.INSTANCE.getImService().getChatModule() != null) {
            // A null peerCid registers under "" instead. Such a session still gets no config or
            // observers, because the block below needs a non-empty peerCid.
            chatSession = IMServiceUtil.INSTANCE.getImService().getChatModule().registerSession(peerCid == null ? "" : peerCid);
            AppLogger.INSTANCE.info(String.valueOf("IM消息丢失: 初始化：Session = " + (chatSession == null)));
        }
        if (chatSession != null && !TextUtils.isEmpty(peerCid)) {
            ChatSessionConfig config = new ChatSessionConfig(UserManager.getCid(), peerCid,
                    ChatMsgModel.Companion.getPackageType(chatType), ChatMsgModel.Companion.getBusinessType(businessType), rideEntity);
            chatSession.setSessionConfig(config);
            chatSession.registerMsgNotifyListener(msgNotifyListener);
            // The observers are tied to this activity's lifecycle through observe(this, ...). They
            // are added on every initSession call.
            chatSession.getDataObservable().observe(FriendChatActivity.this, msgModels -> onChatMessagesChanged(msgModels));
            chatSession.getVoiceDataObservable().observe(FriendChatActivity.this, chatEntities -> onChatListChanged(chatEntities));
            chatSession.getTopDataObservable().observe(FriendChatActivity.this, chatMsgModel -> refreshTipsBar(chatMsgModel));
            chatSession.getIdsDataObservable().observe(FriendChatActivity.this, resultGatherTpl -> loadInviteStatus(resultGatherTpl));
        }
    }

    /**
     * Only the listed message types mark the peer online, and only when someone other than the
     * current user sent them. Own messages and all other types leave the status unchanged.
     */
    public final void checkPeerOnline(ChatMsgModel model) {
        switch (model.getMsgType()) {
            case 1:
            case 4:
            case 31:
            case 33:
            case 35:
            case 18:
            case 19:
            case 12:
            case 13:
            case 14:
                if (!UserManager.getCid().equals(model.getSenderCid())) {
                    updateOnlineStatus(true, "");
                }
                break;
            default:
                break;
        }
    }

    public final void initNetworkState() {
        networkAvailable = NetworkUtils.isNetworkAvailable(this);
        // The current state is read at once. The listener is only registered when the main queue
        // goes idle, so startup work is not held up.
        Looper.myQueue().addIdleHandler(() -> this.initNetworkListener());
    }

    /**
     * 弹出确认捎上乘客的对话框
     */
    public final void showPreRideConfirmDialog(PreRideInfoMsg message) {
        if (message == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("确认捎上乘客吗？");
        builder.setMessage("对方已确认新的出发时间。");
        builder.setConfirmText("确认捎上");
        builder.setStyle(10);
        builder.setConfirmClickListener(v -> onPreRideDialogConfirm(dialog, message, v));
        builder.setCancelText("继续沟通");
        builder.setCancelClickListener(v -> dismissDialogListener(dialog, v));
        // The user must pick one of the two buttons to close the dialog.
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    public final void onModifyRemarksResult(Intent data) {
        if (data == null) {
            return;
        }
        // highType defaults to 0, so the highway text and the fee2 field get -1 when the extra is
        // missing. For example, highType 2 becomes index 1.
        int highType = data.getIntExtra("high_type", 0);
        String request_msg = "";
        if (!TextUtils.isEmpty(data.getStringExtra("select_remarks"))) {
            request_msg = data.getStringExtra("select_remarks");
        }
        String rideId = "";
        if (!TextUtils.isEmpty(data.getStringExtra("select_time"))) {
            rideId = data.getStringExtra("select_time");
        }
        String highwayRequest = PassengerHintText.getHighwayFeeText(highType - 1);
        String planStartTime = "";
        if (!TextUtils.isEmpty(data.getStringExtra("ride_id"))) {
            planStartTime = data.getStringExtra("ride_id");
        }

        // The message is built in this order: highway text, then the hint built from rideId, then
        // the remarks, joined by full-width "；". For example, "A；B；remarks". Empty parts are
        // skipped, but the remarks are always appended.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(highwayRequest)) {
            builder.append(highwayRequest).append("；");
        }
        if (!TextUtils.isEmpty(rideId)) {
            builder.append(PassengerHintText.buildTrainPlaneHint(rideId)).append("；");
        }
        builder.append(request_msg);
        String ride_preference = data.getStringExtra("ride_preference");
        Map<String, Object> map = new HashMap<>();
        // rideEntity is dereferenced here, so it must be non-null when this result arrives. Type 7
        // logs "2"; every other type logs "1".
        map.put("type", rideEntity.getType() == 7 ? "2" : "1");
        map.put("order_id", rideEntity.getId());
        map.put("fee1", rideEntity.getPay_highway_fee() - 1);
        map.put("fee2", highType - 1);
        map.put("msg1", rideEntity.getOrigin_initiator_comment());
        map.put("msg2", builder.toString());
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_radarPage_modify_remarks", map);
        // The same text that was logged is what gets sent with the payment request.
        requestRidePayment(planStartTime, builder.toString(), highType, ride_preference);
    }
}
