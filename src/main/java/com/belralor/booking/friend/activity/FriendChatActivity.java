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
import androidx.recyclerview.widget.RecyclerView;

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
import com.belralor.booking.friend.FriendChatRideAdapter;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.msg.widget.ChatSystemTextItem;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.VoiceRecordIndicator;

import chatevent.ChatEventListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import group.GroupSession;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    /**
     * These strings are the intent extra names. Senders and this activity must agree on them, so
     * change a value only on both sides together.
     */
    public static final String EXTRA_FRIEND_CID = "extra_friend_cid";
    public static final String EXTRA_FRIEND_CNAME = "extra_friend_cname";
    public static final String AUTO_CALL = "auto_call";
    public static final String EXTRA_PUSH_ID = "extra_push_id";
    public static final String EXTRA_ROUTE_TYPE = "extra_route_type";
    public static final String EXTRA_BUSINESS_TYPE = "extra_business_type";

    public static final String EXTRA_SUB_BUSINESS_TYPE = "extra_sub_business_type";
    public static final String EXTRA_IS_FROM_FRIEND_LIST = "extra_is_from_friend_list";
    public static final String EXTRA_TAXI_RIDE = "extra_taxi_ride";
    public static final String EXTRA_TAXI_PROFILE_URL = "extra_taxi_profileUrl";
    public static final String EXTRA_CARPOOL_RIDE = "extra_carpool_ride";
    public static final String EXTRA_STATION_CARPOOL_ROUTE_ID = "extra_station_carpool_route_id";
    public static final String EXTRA_STATION_CARPOOL_RIDE_ID = "extra_station_carpool_ride_id";
    public static final String EXTRA_STATION_CARPOOL_PSG_ROUTE = "extra_station_carpool_psg_route";
    public static final String EXTRA_STATION_CARPOOL_PSG_RIDE = "extra_station_carpool_psg_ride";
    public static final String EXTRA_STATION_CARPOOL_DVR_RIDE = "extra_station_carpool_dvr_ride";
    public static final String EXTRA_PACKAGE_TYPE = "extra_package_type";
    public static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    public static final String TAG = "FriendChatActivity";
    public static final String EXTRA_INSERT_RIDE_ID = "extra_insert_ride_id";
    public static final String EXTRA_CARPOOL_ROUTE_ID = "extra_carpool_route_id";
    public static final String EXTRA_DRIVER_PLAN_START_TIME = "extra_driver_plan_start_time";
    public static final String EXTRA_START_DISTANCE = "extra_start_distance";
    public static final String EXTRA_END_DISTANCE = "extra_end_distance";

    public static final String EXTRA_MATCH_PERCENT = "extra_match_percent";
    public static final String EXTRA_DRIVER_FROM_POINT = "extra_driver_from_point";
    public static final String EXTRA_DRIVER_TO_POINT = "extra_driver_to_point";
    public static final String EXTRA_IS_MULTI = "extra_is_multi";
    public static final String EXTRA_WHICH_FROM = "extra_which_from";
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    public static final String EXTRA_SPECIAL_SCENE_TYPE = "extra_special_scene_type";

    public static final String RIDE = "ride";
    public static final String PRE_RIDE = "pre_ride";
    public static final String ROUTE = "route";

    /**
     * These three fields are static, so every instance of this activity shares them. They last as
     * long as the process, not as long as one screen.
     */
    public static String lastOpenedChatId = "";
    public static String pendingRideId = "";
    public static boolean isForeground;
    public static final int REQUEST_CODE_RECORD = 1001;
    public AudioManager audioManager;


    public boolean hasAudioPermission = false;
    public String[] recordPermissions = {Manifest.permission.RECORD_AUDIO};
    public boolean recordPermissionRequested = false;
    /**
     * Upper bound on one voice recording. recordTimerTask counts it down in 1000 ms steps.
     */
    public long countdownMillis = 30000L; // 30 seconds in milliseconds
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * recordTimerTask runs on that thread.
     */
    public Handler handler2 = new Handler();
    /**
     * Reschedules itself every 1000 ms only while the countdown is positive. The zero branch never
     * reposts, and that is what ends the loop. With the default 30000 ms it ticks 30 times before
     * the recording is cut off.
     */
    public Runnable recordTimerTask = new Runnable() {
        @Override
        public void run() {
            if (getCountdownMillis(FriendChatActivity.this) > 0L) {
                decreaseCountdown(FriendChatActivity.this, 1000L); // 每次递减 1 秒
                getTimerHandler(FriendChatActivity.this).postDelayed(this, 1000L);
            } else if (getMediaRecorderHelper(FriendChatActivity.this) != null) {
                // 倒计时结束，停止录音
                getMediaRecorderHelper(FriendChatActivity.this).stop();
                // stop() must come before finish(), and both run only when the helper is non-null.
                // With a null helper the task just ends, without hiding the indicator or showing
                // the toast.
                getMediaRecorderHelper(FriendChatActivity.this).finish();
                // 复位语音录制指示器
                View voiceRecordIndicator = FriendChatActivity.this.voiceRecordIndicator;
                // The bound view can be null if binding has not run, so the indicator is hidden
                // only when it exists.
                if (voiceRecordIndicator != null) {
                    voiceRecordIndicator.setVisibility(View.GONE);
                }
                ToastUtil.showToastText("已达到语音最长时长");
            }
        }
    };
    public MediaRecorderHelper mediaRecorderHelper;
    public ImViewModel imViewModel;
    public MediaPlayer mediaPlayer;
    public ChatMessageAdapter chatAdapter;

    public ActivityHandler activityHandler;
    public NetworkReceiver networkReceiver;
    public IChatSession chatSession;
    public PayFragment payFragment;

    public int arrowIconRes = R.drawable.pop_arrow_down_gray;

    public boolean inputFlag;
    public String voicePath;
    public long recordStartTime;
    public ChatMessageEntity currentMessage;
    public String peerId;
    public String peerContact;
    public String draftText;
    public Integer routeType;
    public GroupChatResult groupChatResult;
    public boolean groupChatLoaded;
    public ChatMsgModel selectedMsgModel = null;

    /**
     * Hands a batch of common messages back to the activity, if it is still alive.
     */
    public static class ActivityHandler extends Handler {
        /**
         * Held weakly so that a message still queued after the activity closes does not keep the
         * activity in memory. The class is static for the same reason: it carries no hidden
         * reference to the outer instance.
         */
        public WeakReference<FriendChatActivity> activityRef;
        public int type;
        public ArrayList<BaseStringEntity> commonMessages;

        public ActivityHandler(FriendChatActivity activity, int type, ArrayList<BaseStringEntity> commonMessages) {
            super();
            this.activityRef = new WeakReference<>(activity);
            this.type = type;
            this.commonMessages = commonMessages;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FriendChatActivity activity = activityRef.get();
            // Drops the message once the activity is gone or destroyed, so the batch is never
            // applied to a dead screen. type and the list are fixed in the constructor and msg's
            // contents are ignored, so every delivered message replays the same batch.
            if (activity != null && !activity.isDestroyed()) {
                handleMsgTypeList(activity, type, commonMessages);
            }
        }
    }

    /**
     * This is an inner class, so it holds the enclosing activity. It does not check the intent
     * action, so the filter it is registered with alone decides when it fires.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is re-queried when isPeerOnline reports true. Otherwise the whole session is
            // queried again with true, but only if a session exists.
            if (isPeerOnline(FriendChatActivity.this)) return;
            if (getChatSession(FriendChatActivity.this) != null) {
                getChatSession(FriendChatActivity.this).queryAll(true, getQueryAllCallback(FriendChatActivity.this));
            }
        }
    }

    public static final String CARD_CLICK = "cardClick";
    public static final String PANEL_CLICK = "panelClick";

    @BindView(R.id.ct_ride_list_container)
    ConstraintLayout ctRideListContainer;
    @BindView(R.id.rl_current_ride)
    RelativeLayout currentRideContainer;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.rv_ride_list)
    RecyclerView rvRideList;
    @BindView(R.id.tv_ride_other)
    TextView tvRideOther;

    @BindView(R.id.ll_ride)
    LinearLayout rideList;
    @BindView(R.id.tv_current_detail)
    TextView currentRideDetail;
    @BindView(R.id.tv_current_title)
    TextView currentRideTitle;
    @BindView(R.id.tv_current_distance)
    TextView currentRideDistance;
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    @BindView(R.id.layout_input)
    FrameLayout layout_input;
    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;
    @BindView(R.id.tv_permission_notice)
    TextView tvPermissionNotice;

    @BindView(R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;

    @BindView(R.id.view_list_chat_message_padding)
    View view_list_chat_message_padding;

    @BindView(R.id.rl_info)
    ConstraintLayout rlInfo;
    @BindView(R.id.iv_im_phone)
    ImageView iv_im_phone;
    @BindView(R.id.bt_peer)
    TextView bt_peer;
    @BindView(R.id.tv_peer)
    TextView tv_peer;
    @BindView(R.id.im_disable_layout)
    ConstraintLayout im_disable_layout;
    @BindView(R.id.imgOther)
    ImageView imgOther;
    @BindView(R.id.bg_permission)
    View bg_permission;

    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;
    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;
    @BindView(R.id.fl_chat_title)
    ConstraintLayout flChatTitle;
    @BindView(R.id.iv_chat_shadow)
    ImageView ivChatShadow;
    @BindView(R.id.tv_im_name)
    TextView tvImName;
    @BindView(R.id.tv_friend_status)
    TextView tvFriendStatus;
    @BindView(R.id.tv_friend_interest_tag)
    TextView tvFriendInterestTag;
    @BindView(R.id.iv_right_icon)
    ImageView iv_right_icon;

    @BindView(R.id.ll_tips_msg)
    LinearLayout ll_tips_msg;
    @BindView(R.id.ll_tips_msg_arrow)
    LinearLayout ll_tips_msg_arrow;
    @BindView(R.id.tips_msg)
    ChatSystemTextItem tips_msg;
    @BindView(R.id.iv_tips_msg_arrow)
    ImageView iv_tips_msg_arrow;
    @BindView(R.id.ll_content)
    LinearLayout listContent;
    @BindView(R.id.tv_start_distance)
    TextView tvStartDistance;
    @BindView(R.id.tv_role_icon)
    TextView tvRoleIcon;
    @BindView(R.id.tv_user_information)
    TextView tvUserInformation;
    // 动态气泡视图
    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;
    @BindView(R.id.tv_illegal_spelling_tips)
    TextView tv_illegal_spelling_tips;

    @BindView(R.id.ll_voice_silent)
    LinearLayout llVoiceSilent;

    public InputPublisherFragment inputFragment;
    public int userRole = 1;

    public int chatType = 0;
    public boolean hasWarnedCancelPassenger = false;

    public boolean toSelf = false;
    public boolean isRideMatched = false;


    public int defaultSource = 3;
    /**
     * Starts as RIDE, one of the three values declared with it.
     */
    public String rideType = RIDE;
    public int panelRedirectType = 0;

    public boolean isAutoScroll = true;

    public int pendingRideCount = 0;


    public RideInfoEntity rideInfo = null;

    public RideEntity rideEntity = null;
    public String rideId = "";
    public TaxiRideEntity taxiRide = null;
    public String stationRouteId = "";
    public String stationRideId = "";
    public StationRouteEntityNew stationRouteEntity = null;
    public StationRideEntity stationRideEntity = null;
    public StationPassengerRide stationPassengerRide = null;
    public StationRideInfoEntity stationRideInfo = null;

    public FriendChatRideAdapter rideAdapter = new FriendChatRideAdapter();

    public LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    public ContactEntity contactEntity;

    public String insertRideId;
    public String carpoolRouteId;
    public String driverPlanStartTime;
    public String startDistance;
    public String endDistance;
    public String matchPercent;
    public int businessType;

    public int specialSceneType;

    public MapPointEntity driverFromPoint;

    public MapPointEntity driverToPoint;

    public Boolean isMulti;

    public List<RideInfoEntity> rideInfoList;
    public boolean isRideListShown = false;

    /**
     * SimpleDateFormat is not thread-safe, so this one instance should be used by one thread at a
     * time. The pattern yields 14 digits with no separators: a four-digit year, then two digits
     * each for month, day, hour, minute and second.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss",
Locale.CHINA);
    public long lastMsgId = -1L;

    public boolean isFirstResume = true;
    public String currentOrderId = "";
    public boolean isFirstLoad = true;
    public String sourcePage = "";
    public String sourceScene = "";
    public int listHeight;

    public final FriendChatCallbacks.MessageClickListener messageClickListener;
    public final FriendChatCallbacks.FileSendCallback fileSendCallback;
    public final FriendChatCallbacks.SessionListener sessionListener;
    public final IChatSession.QueryAllCallback queryAllCallback;
    public final IChatSession.MsgNotifyListener msgNotifyListener;
    public final FriendChatCallbacks.CommonMessageListener commonMessageListener;
    public final FriendChatCallbacks.CarpoolListener carpoolListener;
    public final FriendChatCallbacks.MessageClickListener entityActionListener;
    public final FriendChatCallbacks.EntityStateListener entityStateListener;
    public final FriendChatCallbacks.RideStateListener rideStateListener;
    public final FriendChatCallbacks.ImageListener imageListener;
    public final FriendChatCallbacks.VoiceCallClickListener chatEventListener;
    public final FriendChatCallbacks.AnswerSelectListener answerSelectListener;
    public final FriendChatCallbacks.PanelListener panelListener;
    public final FriendChatCallbacks.NoticeListener noticeListener;
    public final FriendChatCallbacks.PermissionListener permissionListener;
    public final FriendChatCallbacks.CardClickListener cardClickListener;
}
