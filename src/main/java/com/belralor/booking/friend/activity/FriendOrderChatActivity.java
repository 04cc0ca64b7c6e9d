package com.belralor.booking.friend.activity;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.VoiceRecordIndicator;

import chatevent.ChatEventListener;

import group.GroupSession;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chat screen for an order conversation. It receives input from the bottom publisher fragment and
 * chat events, and acts as a group session.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    // ================================================== 常量定义 ==================================================

    public static final int REQUEST_CODE_PAY = 1001;

    // ================================================== 内部类 ==================================================

    public static class ChatMessageHandler extends Handler {
        /**
         * A weak reference lets a queued message outlive the activity without keeping it in
         * memory.
         */
        public WeakReference<FriendOrderChatActivity> activityRef;
        public int messageType;
        public ArrayList<BaseStringEntity> commonMessages;

        public ChatMessageHandler(FriendOrderChatActivity activity, int messageType, ArrayList<BaseStringEntity> commonMessages) {
            this.activityRef = new WeakReference<>(activity);
            this.messageType = messageType;
            this.commonMessages = commonMessages;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FriendOrderChatActivity activity = activityRef.get();
            // The weak reference can still return an activity that is already destroyed but not
            // yet collected. Touching its views at that point is invalid, so both cases stop here.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // The content of msg is ignored. Every message refreshes using the type and list
            // captured when the handler was built.
            updateCommonMessages(activity, messageType, commonMessages);
        }
    }

    // ================================================== 字符串常量 ==================================================

    // 卡片点击事件标识
    public static final String CARD_CLICK_ACTION = "cardClick";
    // 面板点击事件标识
    public static final String PANEL_CLICK_ACTION = "panelClick";
    // 当前角色类型
    public static final String CUR_ROLE_KEY = "curRole";


    // 网络变化
    public NetworkReceiver networkReceiver;

    // 消息业务逻辑处理
    public ImViewModel imViewModel;

    public boolean groupChatLoaded;
    public GroupChatResult groupChatResult;

    // =====  消息Adapter  =====

    public ChatMessageAdapter chatAdapter;

    public ChatMessageHandler chatHandler;

    public boolean receiverRegistered = false;

    public boolean autoScroll2 = true;

    public String friendCid = "";

    // 音频相关
    public String audioFilePath;

    public MediaRecorderHelper mediaRecorderHelper;


    public boolean isPlaying = false;

    public boolean isLoading;

    /**
     * Recording asks for the microphone permission only.
     */
    public String[] recordPermissions =
            new String[]{
                    Manifest.permission.RECORD_AUDIO
            };


    public boolean silentMode = false;
    /**
     * 30 * 1000L is 30000 ms. The long literal keeps the product in long arithmetic.
     */
    public long maxRecordDurationMs = 30 * 1000L;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, so posted
     * tasks run on that thread.
     */
    public Handler handler = new Handler();
    public Runnable recordCountdownTask = new Runnable() {
        @Override
        public void run() {
            // While time remains, this removes 1000 ms and re-posts one second later. For example,
            // 30000 ms remaining takes 30 ticks before reaching the stop branch.
            if (getRemainingRecordTime(FriendOrderChatActivity.this) > 0L) {
                decreaseRemainingRecordTime(FriendOrderChatActivity.this, 1000L);
                getHandler(FriendOrderChatActivity.this).postDelayed(this, 1000L); // 每1秒执行一次
            } else if (getMediaRecorderHelper(FriendOrderChatActivity.this) != null) {
                // 倒计时结束，自动停止录音
                getMediaRecorderHelper(FriendOrderChatActivity.this).stop();
                // The recorder is stopped before it is finished. Once time is used up the task
                // does not re-post itself, so the loop ends here even when no recorder exists.
                getMediaRecorderHelper(FriendOrderChatActivity.this).finish();
                // The indicator is hidden only if the view is bound.
                if (voiceRecordIndicator != null) {
                    voiceRecordIndicator.setVisibility(View.GONE);
                }
                ToastUtil.showToastText("已达到语音最长时长");
            }
        }
    };

    public int arrowIconRes = R.drawable.pop_arrow_down_gray;

    public static final int DEFAULT_REQUEST_TYPE = 11;


    // =====  当前角色标识  =====

    public ChatMsgModel chatMsgModel = null;

    public int currentRole = 1;

    public int orderType = 0;

    public static final String TAG = "FriendChatActivity";

    public static final String EXTRA_FRIEND_CID = "extra_friend_cid";
    public static final String EXTRA_FRIEND_CNAME = "extra_friend_cname";
    public static final String EXTRA_OTHER_CID = "extra_other_cid";
    public static final String EXTRA_OTHER_AVATAR = "extra_other_avatar";
    public static final String EXTRA_PACKAGE_TYPE = "extra_package_type";
    public static final String EXTRA_WHICH_FROM = "extra_which_from";
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    public static final String EXTRA_PUSH_ID = "extra_push_id";
    public static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    public static final String EXTRA_ROUTE_TYPE = "extra_route_type";
    public static final String EXTRA_BUSINESS_TYPE = "extra_business_type";
    //是否来自朋友列表的入口
    public static final String EXTRA_IS_FROM_FRIEND_LIST = "extra_is_from_friend_list";
    public static final String EXTRA_SUB_BUSINESS_TYPE="extra_sub_business_type";
    public static final String EXTRA_CARPOOL_RIDE = "extra_carpool_ride";//拼车订单信息
    public static final String EXTRA_INSERT_RIDE_ID = "extra_insert_ride_id";
    public static final String EXTRA_CARPOOL_ROUTE_ID = "extra_carpool_route_id";
    public static final String EXTRA_DRIVER_PLAN_START_TIME = "extra_driver_plan_start_time";
    public static final String EXTRA_START_DISTANCE = "extra_start_distance";
    public static final String EXTRA_END_DISTANCE = "extra_end_distance";
    public static final String EXTRA_MATCH_PERCENT = "extra_match_percent";
    public static final String EXTRA_DRIVER_FROM_POINT = "extra_driver_from_point";
    public static final String EXTRA_DRIVER_TO_POINT = "extra_driver_to_point";
    public static final String EXTRA_IS_MULTI = "extra_is_multi";
    public static final String EXTRA_SPECIAL_SCENE_TYPE = "extra_special_scene_type";
    public static final String EXTRA_SESSION_ID = "extra_session_id";
    public static final String EXTRA_STATION_CARPOOL_ROUTE_ID = "extra_station_carpool_route_id";
    public static final String EXTRA_STATION_CARPOOL_RIDE_ID = "extra_station_carpool_ride_id";
    public static final String EXTRA_STATION_CARPOOL_PSG_ROUTE = "extra_station_carpool_psg_route";
    public static final String EXTRA_STATION_CARPOOL_PSG_RIDE = "extra_station_carpool_psg_ride";
    public static final String EXTRA_STATION_CARPOOL_DVR_RIDE = "extra_station_carpool_dvr_ride";
    public static final String EXTRA_TAXI_RIDE = "extra_taxi_ride";
    public boolean pendingRideFlag = false;
    public int entryType = 3;

    public static final String RIDE_TYPE = "ride";
    public static final String PRE_RIDE = "pre_ride";
    public static final String ROUTE = "route";
    /**
     * When no type is given, the chat is treated as an order chat.
     */
    public String chatType = RIDE_TYPE;    // ride-订单、route-预发单、pre_ride-推荐

    public int fromType = 0;
    public RideInfoEntity rideInfo = null;
    public RideEntity ride = null;
    public TaxiRideEntity taxiRide = null;

    public String stationRouteId = "";
    public String stationRideId = "";
    public StationRouteEntityNew stationRoute = null;
    public StationRideEntity stationRide = null;
    public StationPassengerRide stationPassengerRide = null;
    public StationRideInfoEntity stationRideInfo = null;

    /**
     * The reference never changes and only its contents are added or removed. Code holding this
     * list keeps seeing the current messages.
     */
    public final List<ChatMessageEntity> chatMessages = new ArrayList<>();
    public LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    // 发消息
    public String inputText = "";

    public IChatSession chatSession;
    public ChatMessageEntity currentMessage;

    public boolean refreshPending = false;

    /**
     * Output is 14 digits with a 24-hour hour, so 2:05:09 PM gives ...140509. SimpleDateFormat
     * keeps mutable state, so use this shared instance from one thread only.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public PayFragment payFragment;

    public long lastSyncKey = -1L;

    public boolean autoScroll = false;

    public boolean canShowPopup = true;

    public boolean autoScroll3 = true;

    // 底部输入框
    public InputPublisherFragment inputPublisherFragment;

    public String cachedMessage;
    public long lastRefreshTime;

    public String anotherUserCid;

    public String friendName;

    public String otherAvatar;

    public String pushId;

    public String routeId;

    public String rideId;

    public String planStartTime;//规划出发时间

    public String startDistance;//司机路线起点距离

    public String endDistance;//司机路线终点距离

    public String insertRideId;

    public int matchPercent;

    public MapPointEntity driverFromPoint;

    public MapPointEntity driverToPoint;

    public Integer routeType;

    public ContactEntity contactEntity;

    /**
     * This is static, so it is shared by every instance of this screen and outlives each one.
     */
    public static String cachedRouteId = "";
    public static String cachedRideId = "";

    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;

    public int businessType;
    public String candidateRideLineId = "";
    public List<RideInfoEntity> rideInfoList;

    public Boolean fromType2;
    public int pageState = 0;
    public static final String AUTO_CALL = "auto_call";
    /**
     * This is static, so its value carries across instances until something resets it.
     */
    public static boolean finishingFromChat;

    public int keyboardHeight;

    /**
     * These listeners are final without initializers, so every constructor must assign each of
     * them exactly once.
     */
    public final ChatActivityListeners.OnMessageClickListener messageClickListener;
    public final ChatActivityListeners.OnAvatarClickListener avatarClickListener;
    public final ChatActivityListeners.OnVoicePlayListener voicePlayListener;
    public final IChatSession.QueryAllCallback queryAllCallback;
    public final IChatSession.MsgNotifyListener msgNotifyListener;
    public final ChatActivityListeners.OnMessageLongClickListener messageLongClickListener;
    public final ChatActivityListeners.OnResendListener resendListener;
    public final ChatActivityListeners.OnCardClickListener cardClickListener;
    public final ChatActivityListeners.OnMessageClickListener rideMessageClickListener;
    public final ChatActivityListeners.OnPanelClickListener panelClickListener;
    public final ChatActivityListeners.OnRideInfoListener rideInfoListener;
    public final ChatActivityListeners.OnGroupChatListener groupChatListener;
    public final ChatActivityListeners.OnPermissionListener permissionListener;
    public final ChatActivityListeners.OnCallListener callListener;
    public final ChatActivityListeners.OnVoiceRecordListener voiceRecordListener;
    public final ChatActivityListeners.OnInputListener inputListener;
    public final ChatActivityListeners.OnScrollListener scrollListener;
    public final ChatActivityListeners.OnNetworkListener networkListener;

    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;

    @BindView(R.id.im_disable_layout)
    ConstraintLayout im_disable_layout;

    @BindView(R.id.iv_im_phone)
    ImageView iv_im_phone;

    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;

    @BindView(R.id.tv_role_icon)
    TextView tvRoleIcon;

    @BindView(R.id.tv_im_name)
    TextView tvImName;

    @BindView(R.id.tv_friend_status)
    TextView tvFriendStatus;

    @BindView(R.id.tv_user_information)
    TextView tvUserInformation;

    @BindView(R.id.tv_friend_interest_tag)
    TextView tvFriendInterestTag;

    @BindView(R.id.ll_ride_info)
    LinearLayout llRideInfo;

    @BindView(R.id.ll_content)
    LinearLayout listContent;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_ride_status)
    TextView tvRideStatus;

    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;

    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;

    @BindView(R.id.tv_illegal_spelling_tips)
    TextView tv_illegal_spelling_tips;

    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;   //新手司机引导气泡

    @BindView(R.id.bt_peer)
    TextView bt_peer;

    @BindView(R.id.tv_peer)
    TextView tv_peer;

    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;

    @BindView(R.id.fl_chat_title)
    ConstraintLayout flChatTitle;

    @BindView(R.id.tv_permission_notice)
    TextView tvPermissionNotice;

    @BindView(R.id.list_chat_message)
    ListView listChatMessage;

    @BindView(R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;
    @BindView(R.id.layout_input)
    FrameLayout layout_input;

    @BindView(R.id.bg_permission)
    View bg_permission;
    @BindView(R.id.ll_voice_silent)
    LinearLayout llVoiceSilent;

    @BindView(R.id.view_list_chat_message_padding)
    View view_list_chat_message_padding;

    // 网络变化时重新拉取全部消息
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A network change triggers a full re-query only when isChatEnabled returns false.
            // Otherwise nothing is fetched.
            if (isChatEnabled(FriendOrderChatActivity.this)) {
                return;
            }

            // The session can be null here, and a change arriving then is dropped rather than
            // queued.
            if (getChatSession(FriendOrderChatActivity.this) != null) {
                getChatSession(FriendOrderChatActivity.this).queryAll(true, getQueryAllCallback(FriendOrderChatActivity.this));
            }

        }
    }
}
