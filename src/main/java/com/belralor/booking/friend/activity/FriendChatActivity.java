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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.entity.BaseMsgModel;
import com.tortelix.imservice.logic.entity.ChatReadableModel;
import com.tortelix.imservice.logic.entity.ChatUnReadModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.dialog.ShowRedFlowerDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.taxi.entity.IMInterestTagStatusResp;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ClickUtils;
import com.belralor.booking.util.AdTrackUtil;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.validation.constraints.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import app.chat2.ChatMessageTable;
import app.chat.ImLogger;
import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import app.report.AppLogger;
import storage2.UserPrefs;
import com.belralor.booking.common.util.ActivityJumpUtil;
import android.content.IntentFilter;
import android.view.MotionEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.IMPeerInviteStatusEntity;
import com.belralor.booking.friend.entity.Quadruple;
import com.belralor.booking.friend.entity.RideListResponse;
import com.belralor.booking.passenger.activity.PassengerPayHighwayActivity;
import com.belralor.booking.passenger.activity.PassengerPayThanksFeeActivity;
import com.qiyukf.unicorn.api.Unicorn;
import kotlin.Pair;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.entity.ChatPanelEntity;
import com.belralor.booking.friend.entity.IMPeerInviteHisListEntity;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.RideNavigationHelper;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import app.numfmt.LocationConverter;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.entity.UserFeaturesEntity;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.DrawableUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.rx.Schedulers;
import app.chat2.ChatDraftStore;
import app.ui.SpannableTextBuilder;
import android.annotation.SuppressLint;
import android.os.Looper;
import android.widget.AbsListView;
import com.tortelix.imservice.logic.entity.ChatSessionConfig;
import com.tortelix.order.service.logic.entity.ChatUnReadRole;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.passenger.helper.PassengerHintText;
import com.belralor.booking.util.NetworkUtils;
import app.chat2.ChatListDao;
import im.bridge2.IMServiceUtil;
import android.os.Environment;
import android.widget.Toast;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.ActionEntity;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.passenger.activity.PRedFlowerActivity;
import com.belralor.booking.passenger.entity.GetRedFlowerEntity;
import com.belralor.booking.passenger.entity.UpdateBookRide;
import com.belralor.booking.util.ResourceUtil;
import abtest.flags.TestKeyResolver;
import java.util.Date;
import android.text.SpannableString;
import android.text.Spanned;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.widget.RideArrowSpan;
import java.io.IOException;
import app.chat2.RecentChatMsgManager;
import app.ad.PermissionTipBuilder;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.friend.entity.IMVoiceEntity;
import com.belralor.booking.friend.entity.IMVoiceResp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import android.net.Uri;
import com.tortelix.imservice.core.data.entity.BaseResult;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.util.WishStorage;
import audio.RoomParams;
import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.entity.CheckVirtualCertifyEntity;
import com.belralor.booking.util.NotificationUtils;
import app.voicecall.VoiceCallHelper2;
import android.os.Bundle;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.util.ContentHeightAdjuster;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.chat2.ChatHistoryDbUtil;
import android.text.SpannableStringBuilder;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.IMCancelRideDialog;
import com.belralor.booking.friend.CertificationAuthorizationDialog;
import com.belralor.booking.friend.entity.IMDriverPeerInviteHisListEntity;
import androidx.fragment.app.Fragment;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.widget.VoiceRecordButton;
import android.graphics.Color;
import com.belralor.booking.common.widget.BubbleTipView;
import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import com.belralor.booking.me.controller.UserInfoApi;
import com.belralor.booking.communal.view.VirtualNotAppDialog;
import com.belralor.booking.notification.event.AddFriendEvent;
import com.belralor.booking.notification.event.GroupInfoChangedEvent;
import com.belralor.booking.notification.event.HideEvent;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.notification.event.ScrollEvent;
import com.belralor.booking.notification.event.SignalerUpdateEvent;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {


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
    public String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    public boolean recordPermissionRequested = false;
    /**
     * Upper bound on one voice recording. recordTimerTask counts it down in 1000 ms steps.
     */
    public long countdownMillis = 30000L;
 // 30 seconds in milliseconds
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
                decreaseCountdownMillis(FriendChatActivity.this, 1000L); // 每次递减 1 秒
                getHandler(FriendChatActivity.this).postDelayed(this, 1000L);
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

    public ContactEntity peerContact;
    // 草稿的内容
    public String draftText = "";
    public Integer routeType;
    public GroupChatResult groupChatResult;
    public boolean groupChatLoaded;
    public ChatMsgModel selectedMsgModel = null;

    /**
     * Static with a WeakReference so a pending delayed message does not keep a finished activity
     * alive; the message is dropped once the activity is collected or destroyed.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<FriendChatActivity> activityRef;
        public int chatType;
        public ArrayList<BaseStringEntity> msgTypesList;

        public ActivityHandler(FriendChatActivity activity, int type, ArrayList<BaseStringEntity> list) {
            activityRef = new WeakReference<FriendChatActivity>(activity);
            chatType = type;
            msgTypesList = list;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FriendChatActivity friendChatActivity = activityRef.get();
            if (friendChatActivity == null || friendChatActivity.isDestroyed()) {
                return;
            }


            friendChatActivity.updateCommonMessages(chatType, msgTypesList);
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity broadcast. When the peer is already online nothing is
            // done. Otherwise all messages are queried again, but only if a chat session exists.
            if (FriendChatActivity.isPendingFlag(FriendChatActivity.this)) {
                return;
            }
            if (FriendChatActivity.getChatSession(FriendChatActivity.this) != null) {
                FriendChatActivity.getChatSession(FriendChatActivity.this)
                        .queryAll(true, FriendChatActivity.getQueryAllCallback(FriendChatActivity.this));
            }
        }
    }

    public static final String CARD_CLICK = "cardClick";
    public static final String PANEL_CLICK = "panelClick";

    @BindView(R.id.ct_ride_list_container)
    ConstraintLayout ctRideListContainer;

    @BindView(com.belralor.booking.R.id.rl_current_ride)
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

    @BindView(com.belralor.booking.R.id.iv_im_phone)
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
    public CustomBubbleView bubbleDriverGuide;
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
    public String stationRouteId = "", stationRideId = "";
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

    public final ChatCallbacks.MessageListener messageClickListener = entity -> resendVoiceMessage(entity);

    public final ChatCallbacks.FileDownloadListener fileSendCallback = new ChatCallbacks.FileDownloadListener() {
        @Override
        public void onDownloadSuccess(@NonNull String url, @NonNull String path, @NonNull ChatMessageEntity entity) {
            // An empty path or a file that no longer exists falls back to sendFileMessage with the
            // remote url. The sent and received handlers differ only in the "send" or "accept" tag
            // passed here.
            if (TextUtils.isEmpty(path)) {
                accessSendVoiceFile(FriendChatActivity.this, url, entity, "send");
            } else {
                final File file = new File(path);
                if (!file.exists()) {
                    accessSendVoiceFile(FriendChatActivity.this, url, entity, "send");
                } else {
                    if (isAudioPermissionGranted(FriendChatActivity.this)) {
                        // A repeat click on the path already stored by setRideId goes to
                        // handleStatusChange and clears the flag. Any other path is stored,
                        // dispatched, and the flag is set, so the next click on the same file
                        // takes this branch.
                        if (getRideId(FriendChatActivity.this).equals(path)) {
                            FriendChatActivity.this.stopVoiceMessage(entity);
                            setAudioPermissionGranted(FriendChatActivity.this, false);
                        } else {
                            // The path must be stored before the flag is set to true, because the
                            // equality check above compares against this stored value.
                            setRideId(FriendChatActivity.this, path);
                            FriendChatActivity.this.playVoiceMessage(entity);
                            setAudioPermissionGranted(FriendChatActivity.this, true);
                        }
                    } else {
                        setRideId(FriendChatActivity.this, path);
                        FriendChatActivity.this.playVoiceMessage(entity);
                        setAudioPermissionGranted(FriendChatActivity.this, true);
                    }
                }
            }
        }

        @Override
        public void onDownloadFailed(@NonNull String url, @NonNull String path, @NonNull ChatMessageEntity entity) {
            if (TextUtils.isEmpty(path)) {
                accessSendVoiceFile(FriendChatActivity.this, url, entity, "accept");
            } else {
                final File file = new File(path);
                if (!file.exists()) {
                    accessSendVoiceFile(FriendChatActivity.this, url, entity, "accept");
                } else {
                    if (isAudioPermissionGranted(FriendChatActivity.this)) {
                        if (getRideId(FriendChatActivity.this).equals(path)) {
                            FriendChatActivity.this.stopVoiceMessage(entity);
                            setAudioPermissionGranted(FriendChatActivity.this, false);
                        } else {
                            setRideId(FriendChatActivity.this, path);
                            FriendChatActivity.this.playVoiceMessage(entity);
                            setAudioPermissionGranted(FriendChatActivity.this, true);
                        }
                    } else {
                        setRideId(FriendChatActivity.this, path);
                        FriendChatActivity.this.playVoiceMessage(entity);
                        setAudioPermissionGranted(FriendChatActivity.this, true);
                    }
                }
            }
        }
    };

    public final ChatCallbacks.MessageViewBinder sessionListener = new ChatCallbacks.MessageViewBinder() {
        @Override
        public void bindView(final TextView textView, RelativeLayout relativeLayout, ChatMessageEntity entity) {
            try {
                final String message = entity.getMessage();
                JSONObject jsonObject = new JSONObject(message);
                // optString returns "" for a missing key, so a message without "locationAddress"
                // always takes the download branch on click.
                String path = jsonObject.optString("locationAddress");
                String url = jsonObject.optString("url");
                View view = View.inflate(getActivityContext(FriendChatActivity.this), R.layout.im_voice_playmethod_and_changetext_phrases, null);
                TextView tvVoiceText = view.findViewById(R.id.tv_im_voice_text);
                TextView tvSpeaker = view.findViewById(R.id.tv_im_speaker);
                ImageView ivVoiceText = view.findViewById(R.id.iv_im_voice_text);
                ImageView ivSpeaker = view.findViewById(R.id.iv_im_speaker);
                LinearLayout llVoiceText = view.findViewById(R.id.ll_im_voice_text);
                LinearLayout llSpeaker = view.findViewById(R.id.ll_im_speaker);

                // The label names the other mode: when isAtBottomOf is true the option offered is
                // earpiece playback, otherwise speaker playback.
                if (accessAtBottom(FriendChatActivity.this)) {
                    tvSpeaker.setText("听筒播放");
                    ivSpeaker.setImageDrawable(getDrawable(R.drawable.icon_voice_speaker));
                } else {
                    tvSpeaker.setText("扬声器播放");
                    ivSpeaker.setImageDrawable(getDrawable(R.drawable.icon_voice_speaker));
                }

                // The popup has a fixed size of 165 x 70 dp, converted to pixels for the current
                // density.
                final PopupWindow popupWindow = new PopupWindow(view, ScreenUtil.dpToPxInt(FriendChatActivity.this,165), ScreenUtil.dpToPxInt(FriendChatActivity.this,70));
                llSpeaker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        // The popup is dismissed before its action runs, so the menu closes even
                        // if the action fails.
                        popupWindow.dismiss();
                        Map<String,Object> map = new HashMap<>();
                        if (accessAtBottom(FriendChatActivity.this)) {
                            map.put("click_type",2);
                            accessSetSpeakerphone(FriendChatActivity.this, false);
                        } else {
                            map.put("click_type",1);
                            accessSetSpeakerphone(FriendChatActivity.this, true);
                        }
                        // The flag is flipped only after the old value has chosen click_type and
                        // the speaker mode. Moving this line up would invert both.
                        accessSetAtBottom(FriendChatActivity.this, !accessAtBottom(FriendChatActivity.this));
                        // After switching mode the clip is always replayed, with no same-path
                        // toggle check. The "accept" tag is used here for sent and received
                        // messages alike.
                        if (TextUtils.isEmpty(path)) {
                            accessSendVoiceFile(FriendChatActivity.this, url, entity, "accept");
                        } else {
                            final File file = new File(path);
                            if (!file.exists()) {
                                accessSendVoiceFile(FriendChatActivity.this, url, entity, "accept");
                            } else {
                                setRideId(FriendChatActivity.this, path);
                                FriendChatActivity.this.playVoiceMessage(entity);
                                setAudioPermissionGranted(FriendChatActivity.this, true);
                            }
                        }
                        AdTrackUtil.onEvent(accessContext(FriendChatActivity.this),
                                "ddcx_user_im_chat_page_after_long_press_voice_message_ck",map);
                    }
                });

                llVoiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        popupWindow.dismiss();
                        try {
                            // The message is parsed again here, and the entity is changed in place
                            // (played = 1, text shown) before either store is written.
                            JSONObject jsonObject = new JSONObject(entity.getMessage());
                            jsonObject.put("played", 1);
                            entity.setMessage(jsonObject.toString());
                            entity.setShowVoiceText(true);
                            // The single rebuilt model is wrapped in a one-element list because
                            // the session update takes a list.
                            List<ChatMsgModel> modelList = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(entity));
                            // The session database update runs only when the session is a
                            // ChatSession. ChatMessageTable is updated in every case, so the local
                            // table gets the change even without one.
                            if (getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                                ChatSession chatSession = (ChatSession) getChatSession(FriendChatActivity.this);
                                chatSession.updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, modelList, null, null);
                            }
                            ChatMessageTable.updateMessage(entity);
                            Map<String,Object> map1 = new HashMap<>();
                            map1.put("click_type",3);
                            AdTrackUtil.onEvent(accessContext(FriendChatActivity.this),
                                    "ddcx_user_im_chat_page_after_long_press_voice_message_ck",map1);
                        } catch (JSONException e) {
                            ToastUtil.showToastText("转文字失败，请稍后重试");
                        }
                    }
                });
                popupWindow.setOutsideTouchable(true);
                // 显示PopupWindow
                WindowManager wm = getWindowManager();

                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                // The popup is anchored to the bubble's parent, shifted 80 px left, and raised by
                // the text height plus 92 dp so it sits above the bubble. For example, a 60 px
                // text and 92 dp = 276 px at 3x density give a y offset of -336.
                popupWindow.showAsDropDown((View) textView.getParent(), -80, -(textView.getHeight() + ScreenUtil.dpToPxInt(FriendChatActivity.this,92)));
                if (accessInputFragment(FriendChatActivity.this) != null) {
                    accessInputFragment(FriendChatActivity.this).notifyUsualChanged();
                }
            } catch (JSONException e) {
                ToastUtil.showToastText("暂时无法播放");
            }
        }
    };

    public final IChatSession.QueryAllCallback queryAllCallback = new IChatSession.QueryAllCallback() {
        @Override
        public void onSuccess(@Nullable ChatMsgModel lastMsg) {
            ImLogger.INSTANCE.logIm("FriendChatActivity: loadLastMsgCallback onSuccess");
            // Callbacks can arrive after the activity starts finishing, so no UI state is touched
            // then.
            if (!isFinishing()) {
                // Only a non-null last message with getMaxRetry equal to 1 or 2 sets a business
                // type and ride line. Every other case, including onFail, reports null ride and
                // route ids.
                if ((getUserRole(FriendChatActivity.this) == 1 || getUserRole(FriendChatActivity.this) == 2) && lastMsg != null) {
                    // When getSendMode is 0, the choice is STATION if the last message was STATION
                    // and CARPOOL otherwise. Any other send mode means TAXI.
                    if (getChatType(FriendChatActivity.this) == 0) {
                        if (lastMsg.getBusinessType() == BusinessType.STATION) {
                            applyBusinessType(FriendChatActivity.this, BusinessType.STATION.getValue());
                        } else {
                            applyBusinessType(FriendChatActivity.this, BusinessType.CARPOOL.getValue());
                        }
                    } else {
                        applyBusinessType(FriendChatActivity.this, BusinessType.TAXI.getValue());
                    }
                    callLoadLastMessageRide(FriendChatActivity.this, lastMsg.getRideId(), lastMsg.getRouteId());
                } else {
                    callLoadLastMessageRide(FriendChatActivity.this, null, null);
                }
            }
        }

        @Override
        public void onFail() {
            ImLogger.INSTANCE.logIm("FriendChatActivity: loadLastMsgCallback onFail");
            if (!isFinishing()) {
                callLoadLastMessageRide(FriendChatActivity.this, null, null);
            }
        }
    };

    public final IChatSession.MsgNotifyListener msgNotifyListener = new IChatSession.MsgNotifyListener() {
        @Override
        public void onNewMsgArrived(@NotNull List<ChatMsgModel> list, @Nullable ChatMsgModel chatMsgModel) {
            // Every model in the batch is handled first. The separate chatMsgModel is then checked
            // only for message type 12 with agree == 1 and passenger_version_type == 1.
            for (ChatMsgModel model : list) {
                callHandleChatMsg(FriendChatActivity.this, model);
            }
            if (chatMsgModel != null) {
                String content = chatMsgModel.getReceiveMessage();
                if (chatMsgModel.getMsgType() == 12) {
                    PreRideInfoMsg prideInfoMsg = GsonUtil.fromJson(content, PreRideInfoMsg.class);
                    // GsonUtil.fromJson may yield null for bad content, and such a message is
                    // skipped.
                    if (prideInfoMsg != null) {
                        if (prideInfoMsg.getAgree() == 1 && prideInfoMsg.getPassenger_version_type() == 1) {
                            callHandlePreRideInfoMsg(FriendChatActivity.this, prideInfoMsg);
                        }
                    }
                }
            }
        }


        @Override
        public void onNotified(@NotNull BaseMsgModel baseMsgModel) {
            // Only unread models are forwarded as MsgUnReadEvent. Other notification types are
            // ignored.
            if (baseMsgModel instanceof ChatUnReadModel) {
                callOnMsgUnReadEvent(FriendChatActivity.this, new MsgUnReadEvent(((ChatUnReadModel) baseMsgModel).getEntity()));
            }
        }


        @Override
        public void onReadableMsgArrived(@NotNull ChatReadableModel chatReadableModel) {
            // A readable receipt marks the peer online with an empty status text.
            callUpdateOnlineStatus(FriendChatActivity.this, true, "");
        }
    };

    public final ChatCallbacks.SendMessageListener commonMessageListener = new ChatCallbacks.SendMessageListener() {
        @Override
        public void onSendCancel() {
            refreshRideInfo(FriendChatActivity.this);
        }

        // Each onSendTypeNCard passes N as the first argument of sendSystemCard. Only the
        // messageType variant forwards its messageType; the others pass -1.
        @Override
        public void onSendText(String sendMessageStr, int contentKey, int id) {
            accessSendPreRideMessage(FriendChatActivity.this, 1, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }

        @Override
        public void onSendCustom(String sendMessageStr, int type, int contentKey, int id, int messageType) {
            // Card sends are dropped silently while no ride entity is loaded.
            if (getRideEntity(FriendChatActivity.this) == null) {
                return;
            }
            callSendMessage(FriendChatActivity.this, sendMessageStr, contentKey, id, messageType, 1);
        }

        @Override
        public void onSendPlainText(String sendMessageString) {
            sendMessage(sendMessageString, 2, true, 0);
        }

        @Override
        public void onSendCard(String sendMessageStr, int msgType, int id, int messageType) {
            accessSendPreRideMessage(FriendChatActivity.this, 2, "", sendMessageStr, msgType, id, 1, messageType, 1);
        }

        @Override
        public void onSendFile(String sendMessageStr, int contentKey, int id) {
            accessSendPreRideMessage(FriendChatActivity.this, 4, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }

        @Override
        public void onSendImage(String sendMessageStr, int contentKey, int id) {
            accessSendPreRideMessage(FriendChatActivity.this, 2, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }

        @Override
        public void onSendVoice(String sendMessageStr, int contentKey, int id) {
            accessSendPreRideMessage(FriendChatActivity.this, 3, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }
    };

    public final ChatCallbacks.PackageListener carpoolListener = (chatMessageEntity, retryCount) -> startPhoneCallDirectly(chatMessageEntity, retryCount);

    public final ChatCallbacks.MessageListener entityActionListener = entity -> resendMessage(entity);

    public final ChatCallbacks.SingleMessageListener entityStateListener = entity -> resendDriverNoticePay(entity);

    public final ChatCallbacks.PreRideCardListener imageListener = new ChatCallbacks.PreRideCardListener() {
        @Override
        public void onCardClick(ChatMessageEntity entity) {
            callOnMessageItemConfirm(FriendChatActivity.this, entity);
        }

        @Override
        public void onAnswerSelected(ChatMessageEntity entity, PreRideInfoMsg.Answer answer, int position) {
            callAnswerPreRideQuestion(FriendChatActivity.this, entity, answer, position);
        }


        // Each reply handler passes a fixed pair of arguments to handleDriverReply: first (0,0),
        // second (0,2), third (2,1), fourth (0,3), fifth and sixth (1,1).
        @Override
        public void onCardAgree(ChatMessageEntity entity) {
            callReplyDriverMessage(FriendChatActivity.this, entity, 0, 0);
        }

        @Override
        public void onCardRefuse(ChatMessageEntity entity) {
            callReplyDriverMessage(FriendChatActivity.this, entity, 0, 2);
        }

        @Override
        public void onCardCancel(ChatMessageEntity entity) {
            callReplyDriverMessage(FriendChatActivity.this, entity, 2, 1);
        }

        @Override
        public void onCardModify(ChatMessageEntity entity) {
            callReplyDriverMessage(FriendChatActivity.this, entity, 0, 3);
        }

        @Override
        public void onCardTimeChange(ChatMessageEntity entity) {
            callReplyDriverMessage(FriendChatActivity.this, entity, 1, 1);
        }

        @Override
        public void onCardShare(ChatMessageEntity entity) {
            callReplyDriverMessage(FriendChatActivity.this, entity, 1, 1);
        }

    };

    public final ChatCallbacks.PreRideActionListener chatEventListener = new ChatCallbacks.PreRideActionListener() {
        @Override
        public void onModify(ChatMessageEntity messageEntity) {
            if (messageEntity == null) {
                return;
            }
            // The send state is set to 3 and the list refreshed before the session send. With no
            // session, the state still changes but nothing is sent.
            ImLogger.INSTANCE.logIm("FriendChatActivity: FriendChatObject.PreRideNewCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
            messageEntity.setSendState(3);
            callNotifyAdapter(FriendChatActivity.this);
            if (getChatSession(FriendChatActivity.this) != null) {
                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                // The rebuilt model is sent with its update flag set, not as a fresh message.
                msgModel.getLogicModel().setUpdate(true);
                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
            }
        }

        @Override
        public void onDecline(ChatMessageEntity messageEntity) {
            callReplyAgreement(FriendChatActivity.this, messageEntity, false);
        }

        @Override
        public void onAccept(ChatMessageEntity messageEntity) {
            callReplyAgreement(FriendChatActivity.this, messageEntity, true);
        }

        @Override
        public void onAnswerPicked(ChatMessageEntity messageEntity, PreRideInfoMsg.Answer answer, int position) {
            callOnPreRideAnswerSelected(FriendChatActivity.this, messageEntity, answer, position);
        }

    };

    public final ChatCallbacks.PreRideAnswerListener answerSelectListener = (entity, answer, status) -> sendPreRideReply(entity, answer, status);

    public final ChatCallbacks.RideNavigationListener panelListener = new ChatCallbacks.RideNavigationListener() {
        @Override
        public void onRideOpen(String rideId) {
            // An empty ride id opens nothing.
            if (!TextUtils.isEmpty(rideId)) {
                getImViewModel(FriendChatActivity.this).loadRideInfo(rideId);
            }
        }

        @Override
        public void onRideDetail(@NonNull String rideId) {
            FriendChatActivity.this.remindPayment(rideId);
        }

        @Override
        public void onOpenWebPage(String rideId, final String accessUrl) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("ride_id", rideId);
            // The tag link opens only when the server reports status "1". A null response or null
            // status does nothing, and any other status shows a "tag expired" toast.
            ChannelHelper.getInstance().getAsync("user/base/getUserImInterestTagStatus", params, new NetClient.ResultCallback<IMInterestTagStatusResp>() {
                @Override
                public void onResponse(IMInterestTagStatusResp response) {
                    if (response == null || response.getStatus() == null) {
                        return;
                    }
                    if (response.getStatus().equals("1")) {
                        SchemaActivity.launchFromUrl(FriendChatActivity.this, accessUrl);
                    } else {
                        ToastUtil.showToastText("标签已失效，下次请及时查看哦");
                    }
                }
            });
        }

        @Override
        public void onRideAction(String id, boolean isTaxi, String action, int role) {
            // Action "0" changes seats with type 4. Action "1" is debounced to one click per 1000
            // ms and routed by role, where 2 takes the handlePanelClick path. Other actions are
            // ignored.
            if ("0".equals(action)) {
                FriendChatActivity.this.navigateToRide(4, id, isTaxi);
            } else if ("1".equals(action)) {
                if (ClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                if (role == 2) {
                    getImViewModel(FriendChatActivity.this).loadRideFee(id, "panelClick", role);
                } else {
                    getImViewModel(FriendChatActivity.this).loadDriverFee(id);
                }
            }
        }

        @Override
        public void onRideShare(String rideId) {
            getImViewModel(FriendChatActivity.this).loadRedFlower(rideId, getUserRole(FriendChatActivity.this));
        }


        @Override
        public void onRideReport(String rideId) {
            ShowRedFlowerDialog redFlowerDialog = new ShowRedFlowerDialog();
            redFlowerDialog.show(getSupportFragmentManager(),"ShowRedFlowerDialog");
        }
    };

    public final ChatCallbacks.RideIdListener noticeListener = rideId -> sendRedFlowerGift(rideId);

    public final ChatCallbacks.PanelLayoutListener permissionListener = new ChatCallbacks.PanelLayoutListener() {
        @Override
        public void onLayoutBound(final TextView textView, RelativeLayout linearLayout) {
            View view = View.inflate(accessContext(FriendChatActivity.this), R.layout.im_copy_and_add_phrases, null);
            TextView tvAddPhrases = view.findViewById(R.id.tv_im_add_phrases);
            View viewLine = view.findViewById(R.id.view_line);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.tv_im_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    popupWindow.dismiss();
                    callSendTextMessage(FriendChatActivity.this, textView.getText().toString());
                }
            });
            // The add-phrase option and its divider are shown only when the input fragment exists
            // and has the usual-phrase button.
            if (accessInputFragment(FriendChatActivity.this) != null && accessInputFragment(FriendChatActivity.this).isHaveUsualBtn()) {
                tvAddPhrases.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
                tvAddPhrases.setVisibility(View.GONE);
            }
            tvAddPhrases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    popupWindow.dismiss();
                    // Attachment is checked again on click, since the fragment can change while
                    // the popup is open.
                    if (accessInputFragment(FriendChatActivity.this) != null && accessInputFragment(FriendChatActivity.this).isAdded()) {
                        accessInputFragment(FriendChatActivity.this).showAddPhrasesDialog(textView.getText().toString());
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            // 显示PopupWindow
            WindowManager wm = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            int screenH = outMetrics.heightPixels;
            // Bubbles in the lower half of the screen get the popup above them, offset by the
            // container height plus 48 dp. Otherwise it drops straight below. For example, with
            // screenH = 2000 a bubble at y = 1200 opens upward and one at y = 800 opens downward.
            if (location[1] > screenH / 2) {
                // The x offset follows the text view's position inside its parent plus 34 px.
                popupWindow.showAsDropDown((View) textView.getParent(), (int) (textView.getX() + 34.0F), -(linearLayout.getHeight() + ScreenUtil.dpToPxInt(FriendChatActivity.this,48)));
            } else {
                popupWindow.showAsDropDown((View) textView.getParent(), (int) (textView.getX() + 34.0F), 0);
            }
            if (accessInputFragment(FriendChatActivity.this) != null) {
                accessInputFragment(FriendChatActivity.this).notifyUsualChanged();
            }
        }
    };

    public final ChatCallbacks.RideStatusListener cardClickListener = new ChatCallbacks.RideStatusListener() {
        @Override
        public void onRideStatus(String rideId, int role, String paymentStatus) {
            // An empty ride id is ignored, so no card click reaches the view model.
            if (!TextUtils.isEmpty(rideId)) {
                getImViewModel(FriendChatActivity.this).loadRideFee(rideId,"cardClick",role);
            }
        }
    };
    public boolean statusFlag = false;

    public int lastRideSource = 0;
    public final ChatCallbacks.MessageActionListener rideInviteCallback = new ChatCallbacks.MessageActionListener() {
        @Override
        public void onMessageAgree(ChatMessageEntity entity) {
            callOnMessageItemClick(FriendChatActivity.this, entity);
        }

        @Override
        public void onMessageRefuse(ChatMessageEntity entity) {
            callOnMessageItemCancel(FriendChatActivity.this, entity);
        }


        @Override
        public void onCandidateChanged(String rideId, String msg, String candidate_ride_line_id, boolean isPeer) {
            // A peer's ride info is sent on as plain text. Otherwise it goes to
            // handleRideInfoUpdate with the candidate line id.
            if (isPeer) {
                sendMessage(msg, 2, true, 0);
            } else {
                callSendCandidateRideMessage(FriendChatActivity.this, rideId, msg, candidate_ride_line_id);
            }
        }
    };

    public FriendChatActivity() {
    }

    public static boolean exitAnimating = false;
    public String currentRideId;
    public String planStartTime;
    public String[] recordAudioPermissions = {"android.permission.RECORD_AUDIO"};
    public boolean pendingFlag = false;
    public String webUrl = "";
    /**
     * Yields 14 digits from year through second with no separators. SimpleDateFormat is not
     * thread-safe, and this instance is shared through getTimeFormat, so use it from one thread
     * only.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public boolean firstShow = true;
    public boolean hasLoaded = false;
    public static String cachedText = "";

    /**
     * Same as startTaxiChat but puts no auto_call or profile extras. Package type 1 and business
     * type 2 mark the taxi chat. The ride extra is added only when a ride is given.
     */
    public static void startTaxiChatSimple(Context context, final String taxiDriverCid, @Nullable String taxiDriverName,
                                           @Nullable TaxiRideEntity taxiRideEntity) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_package_type", 1);
        intent.putExtra("extra_business_type", 2);
        intent.putExtra("extra_friend_cid", taxiDriverCid);
        intent.putExtra("extra_friend_cname", taxiDriverName);
        if (taxiRideEntity != null) {
            intent.putExtra("extra_taxi_ride", taxiRideEntity);
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // at runtime, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The static exitAnimating flag and the back transition apply only when an Activity
        // launched the chat. Service or application contexts leave the flag unchanged.
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * auto_call and extra_taxi_profileUrl are always put, even when null, so readers must handle a
     * missing value.
     */
    public static void startTaxiChat(Context context, final String taxiDriverCid,
                                     @Nullable String taxiDriverName, @Nullable TaxiRideEntity taxiRideEntity,
                                     String autoCall, String profileUrl) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_package_type", 1);
        intent.putExtra("extra_business_type", 2);
        intent.putExtra("extra_friend_cid", taxiDriverCid);
        intent.putExtra("extra_friend_cname", taxiDriverName);
        intent.putExtra("auto_call", autoCall);
        intent.putExtra("extra_taxi_profileUrl", profileUrl);
        if (taxiRideEntity != null) {
            intent.putExtra("extra_taxi_ride", taxiRideEntity);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * Only calls exitChat and refreshes nothing else.
     */
    public static void refreshRideInfo(FriendChatActivity activity) {
        activity.exitChat();
    }

    /**
     * Stored per user, so other accounts on the device keep their own value.
     */
    public static void disableCallPhoneGuide() {
        UserPrefs.getInstance().cacheBooleanForUser("sp_carpool_new_passenger_guide_call_phone", false);
    }

    /**
     * The caller supplies the package and business type here. The other starters hard-code them.
     */
    public static void startChatWithFriend(Context context, String friendCid, int whichFrom, long pushId, String stationRideId,
                                           String stationRouteId, String autoCallFlagType, int packageType, int businessType) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_which_from", whichFrom);
        intent.putExtra("extra_push_id", pushId);
        intent.putExtra("extra_station_carpool_ride_id", stationRideId);
        intent.putExtra("extra_station_carpool_route_id", stationRouteId);
        intent.putExtra("auto_call", autoCallFlagType);
        intent.putExtra("extra_package_type", packageType);
        intent.putExtra("extra_business_type", businessType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * Package type 0 and business type 3 with the sub type "route". The passenger route extra is
     * added only when non-null.
     */
    public static void startRouteChat(Context context, String targetCid, String targetName,
                                      String routeId, StationRouteEntityNew psgStationRoute) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 3);
        intent.putExtra("extra_sub_business_type", "route");
        intent.putExtra("extra_friend_cid", targetCid);
        intent.putExtra("extra_friend_cname", targetName);
        intent.putExtra("extra_station_carpool_route_id", routeId);
        if (psgStationRoute != null) {
            intent.putExtra("extra_station_carpool_psg_route", psgStationRoute);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * Station carpool chat about a passenger's ride: business type 3 with the sub type "ride".
     */
    public static void startStationRideChat(Context context, String targetCid, String targetName,
                                            String rideId, StationRideEntity psgStationRide) {
        startStationChat(context, targetCid, targetName, rideId, EXTRA_STATION_CARPOOL_PSG_RIDE, psgStationRide);
    }

    /**
     * Station carpool chat about a driver's ride: business type 3 with the sub type "ride".
     */
    public static void startStationCarpoolChat(Context context, String targetCid, String targetName,
                                               String rideId, StationPassengerRide dvrStationRide) {
        startStationChat(context, targetCid, targetName, rideId, EXTRA_STATION_CARPOOL_DVR_RIDE, dvrStationRide);
    }

    private static void startStationChat(Context context, String targetCid, String targetName,
                                          String rideId, String rideKey, java.io.Serializable stationRide) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 3);
        intent.putExtra("extra_sub_business_type", RIDE);
        intent.putExtra("extra_friend_cid", targetCid);
        intent.putExtra("extra_friend_cname", targetName);
        intent.putExtra(EXTRA_STATION_CARPOOL_RIDE_ID, rideId);
        if (stationRide != null) {
            intent.putExtra(rideKey, stationRide);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * Chat type "pre_ride" with business type 1, like startPreRideChat. This variant also carries
     * a from type and a driver plan start time.
     */
    public static void startPreRideChatWithTime(Context context, String friendCid, String friendName, RideEntity rideEntity,
                                                String insertRideId, String subBusinessType, String startDistance,
                                                String endDistance, int matchPercent, MapPointEntity driverFromPoint,
                                                MapPointEntity driverToPoint, String planStartTime, int fromType) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_chat_type", "pre_ride");
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_carpool_ride", rideEntity);
        intent.putExtra("extra_insert_ride_id", insertRideId);
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 1);
        intent.putExtra("extra_sub_business_type", subBusinessType);
        intent.putExtra("extra_start_distance", startDistance);
        intent.putExtra("extra_end_distance", endDistance);
        intent.putExtra("extra_match_percent", matchPercent).putExtra("extra_driver_from_point", driverFromPoint).putExtra("extra_driver_to_point", driverToPoint);
        intent.putExtra("extra_from_type", fromType);
        intent.putExtra("extra_driver_plan_start_time", planStartTime);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * routeType is an Integer, so it resolves to the Serializable putExtra overload and a null
     * value is stored without unboxing.
     */
    public static void startPreRideChat(Context context, String friendCid, String friendName, RideEntity rideEntity,
                                        String insertRideId, String subBusinessType, String startDistance,
                                        String endDistance, int matchPercent, MapPointEntity driverFromPoint,
                                        MapPointEntity driverToPoint, boolean isMulti, String routeId, Integer routeType) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_chat_type", "pre_ride");
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_carpool_ride", rideEntity);
        intent.putExtra("extra_insert_ride_id", insertRideId);
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 1);
        intent.putExtra("extra_sub_business_type", subBusinessType);
        intent.putExtra("extra_start_distance", startDistance);
        intent.putExtra("extra_end_distance", endDistance);
        intent.putExtra("extra_match_percent", matchPercent).putExtra("extra_driver_from_point", driverFromPoint).putExtra("extra_driver_to_point", driverToPoint).putExtra("extra_is_multi", isMulti)
                .putExtra("extra_carpool_route_id", routeId).putExtra("extra_route_type", routeType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * extra_insert_ride_id is stored as a long here. Other starters store a String under the same
     * key, so a reader has to expect either type.
     */
    public static void startRouteChatWithRide(Context context, String friendCid, String friendName,
                                              String routeId, String subBusinessType, RideEntity rideEntity,
                                              long insertRideId, String planStartTime, Integer routeType) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_carpool_ride", rideEntity);
        intent.putExtra("extra_insert_ride_id", insertRideId);
        intent.putExtra("extra_driver_plan_start_time", planStartTime).putExtra("extra_carpool_route_id", routeId).putExtra("extra_chat_type", "route")
                .putExtra("extra_route_type", routeType);
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 1);
        intent.putExtra("extra_sub_business_type", subBusinessType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * Chat type "ride". This is the only starter that passes extra_special_scene_type.
     */
    public static void startRideChat(Context context, String friendCid, String friendName,
                                     RideEntity rideEntity, String subBusinessType,
                                     String insertRideId, String planStartTime,
                                     String specialSceneType) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_carpool_ride", rideEntity);
        intent.putExtra("extra_insert_ride_id", insertRideId);
        intent.putExtra("extra_driver_plan_start_time", planStartTime).putExtra("extra_chat_type", "ride");
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 1);
        intent.putExtra("extra_sub_business_type", subBusinessType);
        intent.putExtra("extra_special_scene_type", specialSceneType);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            exitAnimating = true;
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    /**
     * The static call, get and set helpers below let outside code reach this instance's members.
     * Each one forwards to the instance with no extra logic.
     */

    public static AppCompatActivity getHostActivity(FriendChatActivity activity) {
        return activity;
    }

    public static void callOnImEnableStateLoaded(FriendChatActivity activity, IMEnableStateResult result) {
        activity.handleImEnableState(result);
    }

    public static void callLoadLastMessageRide(FriendChatActivity activity, String lastMsgRideId, String lastMsgRouteId) {
        activity.loadImEnableState(lastMsgRideId, lastMsgRouteId);
    }

    public static void callShowSurplusCount(FriendChatActivity activity, AppCompatActivity targetActivity, int surplus) {
        activity.showVoiceCallFailedDialog(targetActivity, surplus);
    }

    public static String getCurrentRideId(FriendChatActivity activity) {
        return activity.currentRideId;
    }

    public static void callHandleChatMsg(FriendChatActivity activity, ChatMsgModel model) {
        activity.checkPeerOnline(model);
    }


    public static void callHandlePreRideInfoMsg(FriendChatActivity activity, PreRideInfoMsg msg) {
        activity.showPreRideConfirmDialog(msg);
    }

    /**
     * Setters return the value they assign, so a caller can assign and use it in one expression.
     */
    public static boolean setFirstShow(FriendChatActivity activity, boolean value) {
        activity.firstShow = value;
        return value;
    }

    public static String setCurrentRideId(FriendChatActivity activity, String rideId) {
        activity.currentRideId = rideId;
        return rideId;
    }

    /**
     * Only roles 1 and 2 change the background, and any other role keeps the current one. The top
     * bar is refreshed regardless of role.
     */
    private void updateChatTopBackground(int role) {
        if (1 == role) {
            imgChatTopBg.setBackgroundResource(R.drawable.bg_im_driver);
        } else if (2 == role) {
            imgChatTopBg.setBackgroundResource(R.drawable.bg_im_passenger);
        }
        updateChatTopBgHeight();
    }

    public static void callOnMsgUnReadEvent(FriendChatActivity activity, MsgUnReadEvent event) {
        activity.onMsgUnReadEvent(event);
    }

    public static void callOnRideRequestResult(FriendChatActivity activity, String rideId, boolean success, int msgType, int source) {
        activity.trackDriverChoice(rideId, success, msgType, source);
    }


    public static void callShowCommonMessages(FriendChatActivity activity, int type, ArrayList list) {
        activity.updateCommonMessages(type, list);
    }

    public static IChatSession getChatSession(FriendChatActivity activity) {
        return activity.chatSession;
    }

    /**
     * Every context getter in this class returns the same context field.
     */
    public static Context getActivityContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callSendMessage(FriendChatActivity activity, String sendMessageStr, int msgType, int id, int messageType, int source) {
        activity.sendRideMessage(sendMessageStr, msgType, id, messageType, source);
    }

    public static SimpleDateFormat getTimeFormat(FriendChatActivity activity) {
        return activity.timeFormat;
    }

    public static void callTrackEvent(FriendChatActivity activity, String eventName) {
        activity.trackTextEvent(eventName);
    }

    public static void callReloadChat(FriendChatActivity activity) {
        activity.updateChatTopBgHeight();
    }

    public static String getInsertRideId(FriendChatActivity activity) {
        return activity.insertRideId;
    }

    public static Context obtainContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callSendCandidateRideMessage(FriendChatActivity activity, String rideId, String msg, String candidateRideLineId) {
        activity.sendPreRideInvite(rideId, msg, candidateRideLineId);
    }

    public static RideEntity getRideEntity(FriendChatActivity activity) {
        return activity.rideEntity;
    }

    public static Context fetchContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callOnMessageItemConfirm(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.sendPreRideResponse(entity);
    }

    public static RideEntity setRideEntity(FriendChatActivity activity, RideEntity ride) {
        activity.rideEntity = ride;
        return ride;
    }

    public static ImViewModel getImViewModel(FriendChatActivity activity) {
        return activity.imViewModel;
    }

    public static void callOnMessageItemClick(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.sendRideInsertMessage(entity);
    }

    public static void callOnDriverRideResult(FriendChatActivity activity, long rideId, boolean success, String driverCid, int msgType, int result) {
        activity.trackPassengerReply(rideId, success, driverCid, msgType, result);
    }

    public static GroupChatResult getGroupChatResult(FriendChatActivity activity) {
        return activity.groupChatResult;
    }

    public static Context contextOf(FriendChatActivity activity) {
        return activity.context;
    }

    public static String[] getRecordAudioPermissions(FriendChatActivity activity) {
        return activity.recordAudioPermissions;
    }

    public static GroupChatResult setGroupChatResult(FriendChatActivity activity, GroupChatResult result) {
        activity.groupChatResult = result;
        return result;
    }

    public static void callOnMessageItemCancel(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.sendPreRideInfoReply(entity);
    }

    public static void callCheckAndRequestPermissions(FriendChatActivity activity, String[] permissions, int requestCode) {
        activity.requestRecordPermission(permissions, requestCode);
    }

    public static boolean setGroupChatLoaded(FriendChatActivity activity, boolean loaded) {
        activity.groupChatLoaded = loaded;
        return loaded;
    }

    public static void callReplyDriverMessage(FriendChatActivity activity, ChatMessageEntity entity, int agreed, int multiOption) {
        activity.replyPreRideInfo(entity, agreed, multiOption);
    }

    public static ChatMessageAdapter getChatAdapter(FriendChatActivity activity) {
        return activity.chatAdapter;
    }

    public static String getCachedText(FriendChatActivity activity) {
        return activity.cachedText;
    }

    public static void callAnswerPreRideQuestion(FriendChatActivity activity, ChatMessageEntity entity, PreRideInfoMsg.Answer answer, int index) {
        activity.sendPreRideInfoReply(entity, answer, index);
    }

    public static Context resolveContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static String setCachedText(FriendChatActivity activity, String text) {
        activity.cachedText = text;
        return text;
    }

    public static void callReplyAgreement(FriendChatActivity activity, ChatMessageEntity entity, boolean isAgree) {
        activity.replyPreRideNewMsg(entity, isAgree);
    }

    public static Context lookupContext(FriendChatActivity activity) {
        return activity.context;
    }


    public static void callOnPreRideAnswerSelected(FriendChatActivity activity, ChatMessageEntity entity, PreRideInfoMsg.Answer answer, int index) {
        activity.sendPreRideReply(entity, answer, index);
    }

    public static Context hostContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static boolean isPendingFlag(FriendChatActivity activity) {
        return activity.pendingFlag;
    }

    public static void callRequestRideInfo(FriendChatActivity activity, String rideId) {
        activity.reportRideChat(rideId);
    }

    public static IChatSession.QueryAllCallback getQueryAllCallback(FriendChatActivity activity) {
        return activity.queryAllCallback;
    }

    public static boolean setPendingFlag(FriendChatActivity activity, boolean value) {
        activity.pendingFlag = value;
        return value;
    }


    public static Context ownerContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callHandleTaxiVirtualNum(FriendChatActivity activity, TaxiVirtualNumResp resp) {
        activity.showVirtualNumberDialog(resp);
    }

    /**
     * getHeight is 0 before the banner has been laid out, so calling this too early leaves the
     * list with no top offset. The ride list is closed first, so the margin matches the banner in
     * its closed state.
     */
    private void resetListTopMargin() {
        setRideListOpen(false);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listContent.getLayoutParams();
        lp.topMargin = currentRideContainer.getHeight();
        listContent.setLayoutParams(lp);
    }

    private void openWebviewPage(View view) {
        WebviewActivity.openWebview(this, webUrl, "", false, false, false);
    }

    /**
     * The view argument is unused; only the ride list is closed.
     */
    private void hideRideBanner(View view) {
        setRideListOpen(false);
    }

    /**
     * A null list returns before the adapter is touched, so the previous items stay on screen. An
     * empty list does replace the adapter's items but sends no read receipt.
     */
    private void onChatListChanged(List<ChatMessageEntity> imContentList) {
        AppLogger.INSTANCE.debug("IM消息丢失: 接收数据刷新");
        if (imContentList == null) {
            return;
        }
        AppLogger.INSTANCE.logIm("FriendChatActivitychatSession.getDataObservable() 收到刷新列表回调");
        chatAdapter.setItems(imContentList);
        if (imContentList.size() > 0) {
            AppLogger.INSTANCE.info("IMLogic: chatMessage data onChanged: size = " + imContentList.size());
            // find the newest message received from the other side
            ChatMessageEntity lastReceivedMsg = null;
            // Scans from the newest end and stops at the first received message. Null entries and
            // messages sent by this side are skipped. If none qualifies, no receipt or permission
            // check runs.
            for (int index = imContentList.size() - 1; index >= 0; --index) {
                if (imContentList.get(index) == null || !imContentList.get(index).isReceivedMsg()) continue;
                lastReceivedMsg = imContentList.get(index);
                break;
            }
            if (lastReceivedMsg != null) {
                AppLogger.INSTANCE.info("IMLogic: chatMessage data onChanged:send read syncKey");
                AppLogger.INSTANCE.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                // The receipt goes out only after the adapter already holds the new list. It is
                // sent for the newest received message only, not once per message.
                sendReadReceipt(lastReceivedMsg);
                checkMessageNoticePermission(lastReceivedMsg);
            }
        }
    }

    /**
     * Requires rideEntity to be non-null, since its type is read before anything else. Type 7 gets
     * a 360-minute selectable range and every other type gets 120. Roles other than 2 use mode 3,
     * which is built from planStartTime with no scale and no availability window. The exception is
     * role 0 while pendingRideId is "1", which takes the ride-based branch like role 2.
     */
    private void showStartTimeDialog(String requestId, int packageType, int businessType, int rideType, int routeType, InterTimeConfigEntity config) {
        int rangeMins = rideEntity.getType() == 7 ? 360 : 120;
        int role = userRole;
        IMOrderStartTimeDialog dialog;
        if (role != 2 && (role != 0 || !"1".equals(pendingRideId))) {
            dialog = IMOrderStartTimeDialog.newInstance(3, planStartTime, rangeMins, 0, "", "", rideEntity.getType(), config, pendingRideId);
        } else {
            // Mode 2 for type 7 and mode 1 otherwise. The bounds come from the ride's own plan
            // time, time scale and available window, not from the planStartTime field.
            dialog = IMOrderStartTimeDialog.newInstance(rideEntity.getType() == 7 ? 2 : 1, rideEntity.getPlan_start_time(), rangeMins,
                    rideEntity.getTime_scale_mins(), rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to(),
                    rideEntity.getType(), config, pendingRideId);
        }

        dialog.setTimeSelectedListener(new IMOrderStartTimeDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                // The role is read again when a time is picked, not taken from the local role
                // captured when the dialog was built. The card gets 1 for role 2 and 2 for any
                // other role, independent of which dialog mode was shown.
                if (FriendChatActivity.getUserRole(FriendChatActivity.this) == 2) {
                    // The analytics event fires only when role 2 confirms a change while
                    // pendingRideId is "1". The card below is sent either way.
                    if ("1".equals(FriendChatActivity.getPendingRideId())) {
                        AdTrackUtil.onEvent(FriendChatActivity.this.getApplicationContext(), "ckd_sfc_driver_confirm_changetime_tab_click", null);
                    }
                    FriendChatActivity.accessSendPreRideMessage(FriendChatActivity.this, 0, time, requestId, packageType, businessType, 1, rideType, routeType);
                } else {
                    FriendChatActivity.accessSendPreRideMessage(FriendChatActivity.this, 0, time, requestId, packageType, businessType, 2, rideType, routeType);
                }
            }
        });
        // The tag is fixed, so showing the dialog twice adds two fragments under the same tag.
        dialog.show(getSupportFragmentManager(), "IMOrderStartTimeDialog");
    }

    // 当前播放的语音消息
    public ChatMessageEntity playingMessage;

    public String peerCid;
    public String currentRouteId;
    public String peerName;
    public int rideSeatCount;

    public MapPointEntity startPoint;

    public MapPointEntity endPoint;

    public boolean isVoicePlaying = false;
    public boolean atBottom = false;
    public ChatMsgModel lastChatMsg = null;

    public boolean receiverRegistered = false;

    /**
     * Resends a voice message from the file path stored under "locationAddress" in the message
     * JSON. If that file no longer exists, the user is asked to record again and nothing is sent.
     * Nothing happens when the message or chatSession is null. Any exception, such as malformed
     * JSON or an unplayable file, is only logged, and no message goes out.
     */
    private void resendVoiceMessage(ChatMessageEntity message) {
        if (message == null) {
            return;
        }
        if (chatSession != null) {
            String filePath = "";
            MediaPlayer mediaPlayer = null;
            try{
                org.json.JSONObject jsonObject = new org.json.JSONObject(message.getMessage());
                filePath = jsonObject.optString("locationAddress");
                if (new File(filePath).exists()) {
                    voicePath = filePath;
                } else {
                    ToastUtil.showToastText("请重新录音");
                    return;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                // Integer division drops the fraction, so 4600 ms becomes 4 s and any clip shorter
                // than 1000 ms becomes 0.
                int duration = mediaPlayer.getDuration() / 1000;
                // The player exists only to measure duration, so it is released before sending.
                mediaPlayer.release();
                sendVoiceMessage(message, duration, true);
            }catch (Exception e){
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                AppLogger.INSTANCE.error("FriendChatActivity","重新发送语音失败");
            }
        }
    }


    /**
     * Initialises the Unicorn SDK on every call. The receiver is created and registered only once,
     * guarded by the null check. Always returns false.
     */
    private boolean initNetworkListener() {
        System.currentTimeMillis();
        // SDK 初始化
        Unicorn.initSdk();
        System.currentTimeMillis();

        // 监听网络状态
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, intentFilter);
            // Records that the receiver is registered, because unregistering a receiver that was
            // never registered makes Android throw.
            receiverRegistered = true;
        }

        return false;
    }

    /**
     * A null list is ignored. An empty list still clears the adapter and selects position 0.
     */
    private void onChatMessagesChanged(List<ChatMessageEntity> items) {
        AppLogger.INSTANCE.debug("IM消息丢失: 接收数据刷新");

        if (items != null) {
            AppLogger.INSTANCE.logIm("FriendChatActivitychatSession.getDataObservable() 收到刷新列表回调");
            chatAdapter.setItems(items);
            // Jumps to the last row; for example, 5 items select index 4.
            listChatMessage.setSelection(items.size() > 0 ? items.size() - 1 : 0);
            if (items.size() > 0) {
                AppLogger.INSTANCE.info("IMLogic: chatMessage data onChanged: size = " + items.size());

                // 查找最近一条收到的消息
                ChatMessageEntity chatMessageEntity = null;
                // Scans from the newest message backwards, so only the latest received message
                // gets a read receipt and a permission check, once per refresh.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i) != null && items.get(i).isReceivedMsg()) {
                        chatMessageEntity = (items.get(i));
                        break;
                    }
                }
                if (chatMessageEntity != null) {
                    AppLogger.INSTANCE.info("IMLogic: chatMessage data onChanged:send read syncKey");
                    AppLogger.INSTANCE.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                    sendReadReceipt(chatMessageEntity);
                    checkMessageNoticePermission(chatMessageEntity);
                }
            }
        }
    }

    // 顶部Tips消息刷新方法
    private void refreshTipsBar(ChatMsgModel lastMsg){
        lastChatMsg = lastMsg;
        if (lastMsg == null) {
            ll_tips_msg.setVisibility(View.GONE);
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();
                    params.height = 0;
                    view_list_chat_message_padding.setLayoutParams(params);
                }
            });
        } else {
            ll_tips_msg.setVisibility(View.VISIBLE);
            tips_msg.setRichWeakMessage(
                    lastChatMsg.getChatMessage(),
                    lastChatMsg.getSenderCid(),
                    null,
                    arrowIconRes == R.drawable.pop_arrow_down_gray,
                    true,
                    false
            );
            trackFoldSwitch();
            view_list_chat_message_padding.setVisibility(View.VISIBLE);
            // The bar was made visible just above, so its height is read inside post() rather than
            // straight away. This gives the layout a chance to measure the bar first.
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();
                    params.height = ll_tips_msg.getHeight();
                    view_list_chat_message_padding.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * On ACTION_DOWN inside the guide bubble's on-screen rectangle, the bubble's click is fired
     * and the event is consumed. Every other touch hides the input panels and returns false, so
     * the list still scrolls.
     */
    private boolean onBubbleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogger.INSTANCE.logIm("FriendChatActivity: current event.getAction()=" + action);

        if (action == MotionEvent.ACTION_DOWN) {
            int[] position1 = new int[2];
            bubbleDriverGuide.getLocationOnScreen(position1);
            int[] position2 = new int[position1.length];
            // Bottom-right corner of the bubble. For example, a bubble at (100, 300) that is 200 ×
            // 80 gives (300, 380).
            position2[0] = position1[0] + bubbleDriverGuide.getWidth();
            position2[1] = position1[1] + bubbleDriverGuide.getHeight();

            if (event.getX() >= position1[0] && event.getX() <= position2[0]
                    && event.getRawY() >= position1[1] && event.getRawY() <= position2[1]) {
                bubbleDriverGuide.callOnClick();
                AppLogger.INSTANCE.logIm("FriendChatActivity: 执行了bubbleDriverGuide.callOnClick();");
                return true;
            }
        }

        // 键盘收起
        if (inputFragment != null && inputFragment.available()) {
            inputFragment.hideAllPanels();
        }

        AppLogger.INSTANCE.logIm("FriendChatActivity: listChatMessage.setOnTouchListener return false");
        return false;
    }

    /**
     * A null or unsuccessful response shows a retry toast. On success the thanks-fee payment page
     * opens with request code 1001.
     */
    private void handleThankFeeResp(GetThankFeeResp thankFeeResp) {
        if (thankFeeResp == null || !thankFeeResp.isSuccess()) {
            ToastUtil.showToastText("服务错误，请再尝试一次！");
        } else {
            PassengerPayThanksFeeActivity.launch(this, thankFeeResp.getThankFeeInfo(), rideId,1,peerCid,1001
            );
        }
    }

    /**
     * The quadruple holds, in order: ride id, fee response, click source ("cardClick" or
     * "panelClick") and objectType. The fourth element must be a non-null Integer or unboxing
     * fails. A null fee skips the version check and falls through to the branches below, which
     * then do nothing.
     */
    private void handleHighwayFeeQuadruple(Quadruple quadruple) {
        String rideId = (String) quadruple.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = (DriverExtraFeeResp) quadruple.getSecond();
        HighwayFeeEntity hightwayFee = null;
        if (driverExtraFeeResp != null) {
            hightwayFee = driverExtraFeeResp.getHighwayfee();
        }
        String source = (String) quadruple.getThird();
        int objectType = (Integer) quadruple.getFourth();
        // version 为 0 时对方版本过低
        if (hightwayFee != null && hightwayFee.getVersion() == 0) {
            ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            return;
        }
        // objectType 2 opens the bill page or the driver extra-fee page. objectType 1 leads to the
        // passenger payment flow. Any other value is ignored.
        if (objectType == 2) {
            if ("cardClick".equals(source)) { // 高速费卡片
                if (hightwayFee != null) {
                    int highway_fee_status = hightwayFee.getHighway_fee_status();
                    // Status 2 opens the detail H5 page, and status 3 shows a timeout toast. Any
                    // other status does nothing on this path.
                    if (highway_fee_status == 2) { // 打开详单h5
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id=" + rideId + "&cid=" + UserManager.getCid() + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (highway_fee_status == 3) {
                        ToastUtil.showToastText("收款已超时，请联系客服");
                    }
                }
            } else if ("panelClick".equals(source)) { // 高速费面板
                if (hightwayFee != null && hightwayFee.getHighway_fee_status() == 1) {
                    // Builds a one-entry list and fills the fee entity in place. Passenger logo
                    // and name come from peerContact, then from the cached contact for peerCid,
                    // and are left unset if neither is found. The ride id is set only when
                    // rideEntity is known.
                    DriverExtraFeeRespMulti multi = new DriverExtraFeeRespMulti();
                    ArrayList<HighwayFeeEntity> list = new ArrayList<>(1);
                    hightwayFee.setFee_type(1);
                    if (peerContact != null) {
                        hightwayFee.setPassagerUrl(peerContact.getLogo_url());
                        hightwayFee.setPassagerName(peerContact.getNickname());
                    } else {
                        ContactEntity userInfo = ChatUserInfoManager.getInstance().getUserContact(peerCid);
                        if (userInfo != null) {
                            hightwayFee.setPassagerUrl(userInfo.getLogo_url());
                            hightwayFee.setPassagerName(userInfo.getNickname());
                        }
                    }

                    if (rideEntity != null && rideEntity.getTo_poi() != null) {
                        hightwayFee.setPassagerEndPoint(rideEntity.getTo_poi().getShort_address());
                    }
                    if (rideEntity != null) {
                        multi.setRideIds(rideEntity.getId());
                        hightwayFee.setRideId(rideEntity.getId());
                    }

                    list.add(hightwayFee);
                    multi.setHigh_way_price(hightwayFee.getHigh_way_price());
                    multi.setHad_Pay(false);
                    multi.setHad_gather(false);
                    multi.setList(list);
                    // Input panels are hidden only after the fee page has been launched.
                    DriverExtraFeeActivityManual.launch(this, multi, 100, 3, 1);
                    if (inputFragment != null && inputFragment.available()) {
                        inputFragment.hideAllPanels();
                    }
                }
            }
        } else if (objectType == 1) {
            if (hightwayFee != null) {
                int highway_fee_status = hightwayFee.getHighway_fee_status();
                if ("cardClick".equals(source)) {
                    if (highway_fee_status == 3) {
                        ToastUtil.showToastText("支付已超时，请联系客服");
                    } else if (highway_fee_status == 2) { // 查看
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id=" + rideId + "&cid=" + UserManager.getCid() + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (highway_fee_status == 1) {
                        int high_way_price = hightwayFee.getHigh_way_price();
                        // A zero price opens the payment page carrying the allowed min/max range
                        // in fen. A positive price is paid directly. A negative price does
                        // nothing.
                        if (high_way_price == 0) {
                            RideEntity ride = new RideEntity();
                            ride.setId(rideId);
                            ride.setHighway_money_max_fen(hightwayFee.getHighway_money_max_fen());
                            ride.setHighway_money_min_fen(hightwayFee.getHighway_money_min_fen());
                            ride.setPassenger_status(hightwayFee.getPassenger_status());
                            ride.setDriver_status(hightwayFee.getDriver_status());
                            // 去支付
                            PassengerPayHighwayActivity.startFromRide(this, ride);
                            if (inputFragment != null && inputFragment.available()) {
                                inputFragment.hideAllPanels();
                            }
                        } else if (high_way_price > 0) {
                            payHighwayFee(high_way_price, rideId);
                        }
                    }
                } else if ("panelClick".equals(source)) {
                    // The panel path treats status 2 and 3 as "cannot initiate again", while the
                    // card path above treats them as view and timeout.
                    if (highway_fee_status == 1) {
                        int high_way_price = hightwayFee.getHigh_way_price();
                        if (high_way_price == 0) {
                            RideEntity ride = new RideEntity();
                            ride.setId(rideId);
                            ride.setHighway_money_max_fen(hightwayFee.getHighway_money_max_fen());
                            ride.setHighway_money_min_fen(hightwayFee.getHighway_money_min_fen());
                            ride.setPassenger_status(hightwayFee.getPassenger_status());
                            ride.setDriver_status(hightwayFee.getDriver_status());
                            // 去支付
                            PassengerPayHighwayActivity.startFromRide(this, ride);
                            if (inputFragment != null && inputFragment.available()) {
                                inputFragment.hideAllPanels();
                            }
                        } else if (high_way_price > 0) {
                            payHighwayFee(high_way_price, rideId);
                        }
                    } else if (highway_fee_status == 2) {
                        ToastUtil.showToastText("当前行程已发起额外费用，不可再次发起");
                    } else if (highway_fee_status == 3) {
                        ToastUtil.showToastText("当前行程已过期，不可发起额外费用");
                    }
                }
            }
        }
    }

    /**
     * The pair holds ride id and fee response. Unlike the quadruple handler, a null fee returns
     * silently here. Version 0 blocks everything, as elsewhere.
     */
    private void handleHighwayFeeCard(Pair pair) {
        String rideId = (String) pair.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = (DriverExtraFeeResp) pair.getSecond();
        HighwayFeeEntity hightwayFee = null;
        if (driverExtraFeeResp != null) {
            hightwayFee = driverExtraFeeResp.getHighwayfee();
        }

        if (hightwayFee == null) {
            return;
        }

        if (hightwayFee.getVersion() == 0) {
            ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            return;
        }

        int highway_fee_status = hightwayFee.getHighway_fee_status();
        if (highway_fee_status == 1) {
            int high_way_price = hightwayFee.getHigh_way_price();
            if (high_way_price == 0) {
                RideEntity ride = new RideEntity();
                ride.setId(rideId);
                ride.setHighway_money_max_fen(hightwayFee.getHighway_money_max_fen());
                ride.setHighway_money_min_fen(hightwayFee.getHighway_money_min_fen());
                ride.setPassenger_status(hightwayFee.getPassenger_status());
                ride.setDriver_status(hightwayFee.getDriver_status());
                // 去支付
                PassengerPayHighwayActivity.startFromRide(this, ride);
                if (inputFragment != null && inputFragment.available()) {
                    inputFragment.hideAllPanels();
                }
            } else if (high_way_price > 0) {
                payHighwayFee(high_way_price, rideId);
            }
        } else if (highway_fee_status == 3) {
            ToastUtil.showToastText("支付已超时，请联系客服");
        } else if (highway_fee_status == 2) {
            // 打开详单h5
            WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id=" + rideId +
                    "&cid=" + UserManager.getCid() + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
        }
    }

    /**
     * tpl.t1 is the request parameter map and tpl.t2 is the message list. A missing key is sent as
     * an empty string. The list must still be non-null when the response arrives.
     */
    private void loadInviteStatus(ResultGatherTpl tpl) {

        if (tpl != null) {
            HashMap<String, String> paramsMap = (HashMap<String, String>) tpl.t1;
            List<ChatMsgModel> items = (List<ChatMsgModel>) tpl.t2;
            if (paramsMap == null) {
                return;
            }

            String rideIds = "";
            String routeIds = "";
            if (paramsMap.containsKey("rideIds")) {
                rideIds = paramsMap.get("rideIds");
            }
            if (paramsMap.containsKey("routeIds")) {
                routeIds = paramsMap.get("routeIds");
            }
            HashMap<String, String> paramsMap2 = new HashMap<>();
            paramsMap2.put("rideIds", rideIds);
            paramsMap2.put("routeIds", routeIds);
            ChannelHelper.getInstance()
                    .getAsync("carpool/im/invite/status", paramsMap2, new NetClient.ResultCallback<IMPeerInviteStatusEntity>() {
                        @Override
                        public void onResponse(IMPeerInviteStatusEntity result) {
                            // The response is used without a null check.
                            List<IMPeerInviteStatusEntity.RideIdList> rideCardList = result.getRideCardList();
                            List<IMPeerInviteStatusEntity.RouteIdList> routeList = result.getRouteList();
                            if (rideCardList != null && rideCardList.size() > 0) {
                                for (int i = 0; i < rideCardList.size(); i++) {
                                    // Nested scan of every server entry against every item, so the
                                    // cost is entries × items.
                                    for (int j = 0; j < items.size(); j++) {
                                        // Server ids are numeric and item ids are strings, so they
                                        // are compared as text; for example, 12345 matches
                                        // "12345". An item with a null id never matches.
                                        if (String.valueOf(rideCardList.get(i).getRideId()).equals(items.get(j).getRideId())) {
                                            // Only a status of 0 is copied, so a status can be set
                                            // to 0 here but never to any other value.
                                            if (rideCardList.get(i).getStatus() == 0) {
                                                items.get(j).setStatus(rideCardList.get(i).getStatus());
                                            }
                                        }
                                    }
                                }
                            }

                            if (routeList != null && routeList.size() > 0) {
                                for (int i = 0; i < routeList.size(); i++) {
                                    for (int j = 0; j < items.size(); j++) {
                                        if (String.valueOf(routeList.get(i).getRouteId()).equals(items.get(j).getRouteId())) {
                                            if (routeList.get(i).getStatus() == 0) {
                                                items.get(j).setStatus(routeList.get(i).getStatus());
                                            }
                                        }
                                    }
                                }
                            }
                            // The in-memory session is refreshed only when it is the concrete
                            // ChatSession type.
                            if (FriendChatActivity.getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                                ((ChatSession) FriendChatActivity.getChatSession(FriendChatActivity.this))
                                        .update(ChatSession.UpdateType.DB_UPDATE, items, null, null);
                            }
                            // Every item is written back to the database, including items whose
                            // status did not change.
                            for (int j = 0; j < items.size(); j++) {
                                ChatMessageTable.updateMessage(items.get(j).constructChatDbEntity());
                            }
                        }
                    });
        }
    }

    // 语音播放完成
    private void onVoicePlayComplete(MediaPlayer player) {
        // Clears the playing flag before the message's play state is redrawn.
        isVoicePlaying = false;
        updatePlayingVoice(playingMessage, false);
    }

    private void startPhoneCallDirectly(String content, int type) {
        startVoiceCall(null, content, type);
    }

    /**
     * The access* statics let inner and anonymous classes reach this activity's members. All the
     * Context variants return the same context field.
     */
    public static Context accessContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static Context accessHostContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static Context accessPageContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void accessCopyMessage(FriendChatActivity activity, String message) {
        activity.copyMessage(message);
    }

    public static Context accessActivityContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static MapPointEntity accessStartPoint(FriendChatActivity activity) {
        return activity.startPoint;
    }

    public static void accessForwardPacket(FriendChatActivity activity, int packageType, Map params) {
        activity.trackSendIm(packageType, params);
    }

    public static void accessResetChatView(FriendChatActivity activity) {
        activity.resetListTopMargin();
    }

    public static MapPointEntity accessEndPoint(FriendChatActivity activity) {
        return activity.endPoint;
    }

    public static boolean accessAtBottom(FriendChatActivity activity) {
        return activity.atBottom;
    }

    public static void accessHandleRideCard(FriendChatActivity activity, String rideId, int type) {
        activity.startPhoneCallDirectly(rideId, type);
    }

    public static String accessCurrentRouteId(FriendChatActivity activity) {
        return activity.currentRouteId;
    }

    public static String getPendingRideId() {
        return pendingRideId;
    }

    public static void accessStartVoiceCall(FriendChatActivity activity, BaseBottomDialogFragment fragment,
            String content, int imType, int type) {
        activity.startVoiceCall(fragment, content, imType, type);
    }

    public static String accessPeerName(FriendChatActivity activity) {
        return activity.peerName;
    }

    /**
     * Returns the value it was given, so it can be used inside an expression.
     */
    public static boolean accessSetAtBottom(FriendChatActivity activity, boolean value) {
        activity.atBottom = value;
        return value;
    }

    public static TaxiRideEntity accessTaxiRide(FriendChatActivity activity) {
        return activity.taxiRide;
    }

    public static int accessRideSeatCount(FriendChatActivity activity) {
        return activity.rideSeatCount;
    }

    public static void accessSetSpeakerphone(FriendChatActivity activity, boolean useSpeaker) {
        activity.setSpeakerphone(useSpeaker);
    }

    public static void accessSendPreRideMessage(FriendChatActivity activity, int messageType, String cardTitle,
            String cardTitleColor, int value1, int value2, int value3, int value4, int value5) {
        activity.sendPreRideMessage(messageType, cardTitle, cardTitleColor, value1, value2, value3, value4, value5);
    }

    public static void accessQueryRide(FriendChatActivity activity, long rideId) {
        activity.trackDriverDetailClick(rideId);
    }

    public static Context accessBaseContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void accessHandlePhoneNum(FriendChatActivity activity, GetPhoneNum phoneNum) {
        activity.handlePhoneNum(phoneNum);
    }

    public static void accessShowRideInfo(FriendChatActivity activity, RideListResponse response, boolean show) {
        activity.showRideInfo(response, show);
    }

    public static Context accessCallerContext(FriendChatActivity activity) {
        return activity.context;
    }

    /**
     * Returns the value it was given, like accessSetAtBottom.
     */
    public static boolean accessSetInputFlag(FriendChatActivity activity, boolean value) {
        activity.inputFlag = value;
        return value;
    }

    public static InputPublisherFragment accessInputFragment(FriendChatActivity activity) {
        return activity.inputFragment;
    }

    public static void accessSendVoiceFile(FriendChatActivity activity, String fileUrl, ChatMessageEntity message,
            String rolePath) {
        activity.downloadVoice(fileUrl, message, rolePath);
    }
    public String peerNickname;
    public boolean shouldRequestPermission = true;
    public boolean isScrollToBottom = true;
    public int panelState;

    /**
     * These static helpers let outside code read and write the activity's fields. Each setter
     * returns the value it stored.
     */
    public static Context getActivityContext3(FriendChatActivity a) {
        return a.context;
    }

    public static void applyBusinessType(FriendChatActivity activity, int businessType) {
        activity.setBusinessType(businessType);
    }

    private void resendMessage(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        AppLogger.instance.logIm("FriendChatActivity: FriendChatObject.ResendCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
        // The entity is marked with send state 3 and the list redrawn before the send. Without a
        // session the entity stays in that state and nothing is sent.
        entity.setSendState(3);
        notifyAdapter();
        if (chatSession != null) {
            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
            // The rebuilt model is flagged as an update before sending, the same as in
            // resendDriverNoticePay.
            model.getLogicModel().setUpdate(true);
            chatSession.sendMsg(model, null);
        }
    }

    public static ChatMessageEntity getCurrentMessage(FriendChatActivity activity) {
        return activity.currentMessage;
    }

    public static int getBusinessType(FriendChatActivity activity) {
        return activity.businessType;
    }

    private void resendDriverNoticePay(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        AppLogger.instance.logIm("FriendChatActivity: FriendChatObject.DriverNoticePayCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
        entity.setSendState(3);
        notifyAdapter();
        if (chatSession != null) {
            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
            model.getLogicModel().setUpdate(true);
            chatSession.sendMsg(model, null);
        }
    }

    public static void callSendVoiceMessage(FriendChatActivity activity, ChatMessageEntity entity, int value, boolean flag) {
        activity.sendVoiceMessage(entity, value, flag);
    }

    public static StationRideInfoEntity getStationRideInfo(FriendChatActivity activity) {
        return activity.stationRideInfo;
    }

    private void sendRedFlowerGift(String rideId) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(context, rideId);
        AdTrackUtil.onEvent(context, "ckd_IM_redflower_send_click");
    }

    public static MediaRecorderHelper getMediaRecorderHelper(FriendChatActivity activity) {
        return activity.mediaRecorderHelper;
    }

    public static StationRideInfoEntity setStationRideInfo(FriendChatActivity activity, StationRideInfoEntity entity) {
        activity.stationRideInfo = entity;
        return entity;
    }

    private void openRideFromCard(RideInfoEntity entity, View view) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
    }

    public static Runnable getRecordTimerTask(FriendChatActivity activity) {
        return activity.recordTimerTask;
    }

    public static void callSetupInputFragment(FriendChatActivity activity, ArrayList list, int imState) {
        activity.setupInputFragment(list, imState);
    }

    private void openRideFromItem(RideInfoEntity entity, View view) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
    }

    public static void callNotifyAdapter(FriendChatActivity activity) {
        activity.notifyAdapter();
    }

    public static int getDefaultSource(FriendChatActivity activity) {
        return activity.defaultSource;
    }

    private void showRideDetailFromNotice(RideInfoEntity entity, View view) {
        // All ride-detail entry points pass insert id 0 and true. Only the pre-ride dialog
        // differs.
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static void callSendTextMessage(FriendChatActivity activity, String msg) {
        activity.sendTextMessage(msg);
    }

    public static String setLastOpenedChatId(String chatId) {
        lastOpenedChatId = chatId;
        return chatId;
    }

    private void showRideDetailFromList(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static int getPendingRideCount(FriendChatActivity activity) {
        return activity.pendingRideCount;
    }

    public static void callReportRideChat(FriendChatActivity activity, String id) {
        activity.reportRideChat(id);
    }

    private void showRideDetailFromDetail(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static int setPendingRideCount(FriendChatActivity activity, int count) {
        activity.pendingRideCount = count;
        return count;
    }

    public static RideInfoEntity setRideInfo(FriendChatActivity activity, RideInfoEntity info) {
        activity.rideInfo = info;
        return info;
    }

    private void showRideDetailFromBanner(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static void callShowCallChoseDialog(FriendChatActivity activity) {
        activity.showCallChoseDialog();
    }

    public static void callSetupInput(FriendChatActivity activity, int type, ArrayList list, int imState, Boolean haveThanksFee) {
        activity.setupInput(type, list, imState, haveThanksFee);
    }

    private void showRideDetailFromPopup(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static void callCheckDriverVirtualCertify(FriendChatActivity activity) {
        activity.checkDriverVirtualCertify();
    }

    public static String getRideType(FriendChatActivity activity) {
        return activity.rideType;
    }

    private void showRideDetailFromMenu(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static String getRideId(FriendChatActivity activity) {
        return activity.rideId;
    }

    public static boolean isAudioPermissionGranted(FriendChatActivity activity) {
        return activity.hasAudioPermission;
    }

    private void showRideDetailFromCard(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static String setRideId(FriendChatActivity activity, String id) {
        activity.rideId = id;
        return id;
    }

    public static int getPanelRedirectType(FriendChatActivity activity) {
        return activity.panelRedirectType;
    }

    private void showRideDetailFromTab(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static int getChatType(FriendChatActivity activity) {
        return activity.chatType;
    }

    public static boolean setAudioPermissionGranted(FriendChatActivity activity, boolean granted) {
        activity.hasAudioPermission = granted;
        return granted;
    }

    private void showRideDetailFromSearch(RideInfoEntity entity, View view) {
        loadRideDetail(entity.getRide_id(), 0L, toCandidateLineId(entity.getCandidate_ride_line_id()), true);
    }

    public static void callStartVoiceCall(FriendChatActivity activity, BaseBottomDialogFragment fragment, String phone, int type) {
        activity.startVoiceCall(fragment, phone, type);
    }

    public static String getPlanStartTime(FriendChatActivity activity) {
        return activity.planStartTime;
    }

    private void onPreRideDialogConfirm(AlertDialog dialog, PreRideInfoMsg msgContent, View v) {
        // The dialog is dismissed before the null check, so it always closes, even when there is
        // no content.
        dialog.dismiss();
        if (msgContent == null) {
            return;
        }
        // An empty or null candidate line id is sent as "". Unlike the list and card paths, this
        // passes the message's insert ride id and false.
        loadRideDetail(msgContent.getRide_id(), msgContent.getInsert_ride_id(), !TextUtils.isEmpty(msgContent.getCandidate_ride_line_id()) ? msgContent.getCandidate_ride_line_id() : "", false);
    }

    public static void callShowRideComments(FriendChatActivity activity, RideEntity entity, BaseCommentListResp resp) {
        activity.showRideComments(entity, resp);
    }

    public static void callRefreshCallState(FriendChatActivity activity) {
        activity.refreshCallState();
    }

    public static void onPreRideDialogCancel(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static boolean getScrollToBottom(FriendChatActivity activity) {
        return activity.isScrollToBottom;
    }

    public static ContactEntity setPeerContact(FriendChatActivity activity, ContactEntity contact) {
        activity.peerContact = contact;
        return contact;
    }

    private void requestCurrentRideList(RideInfoEntity entity, View view) {
        // Requests the list for the tapped ride without a second ride id, passing true where the
        // item path passes false.
        requestRideList(UserManager.getCid(), "" + entity.getRide_id(), peerCid, "0", "", true, getCandidateLineId(entity));
    }

    public static void callRefreshImState(FriendChatActivity activity) {
        activity.refreshImState();
    }

    public static void callUpdateRideInfo(FriendChatActivity activity, RideInfoEntity entity) {
        activity.updateRideInfo(entity);
    }

    private void cancelRideForItem(RideInfoEntity entity, int index) {
        // 请求行程列表
        requestRideList(UserManager.getCid(), "" + rideInfoList.get(index).getRide_id(), peerCid, "1", "" + entity.getRide_id(), false, getCandidateLineId(rideInfoList.get(index)));
        // The ride list is closed right after the request is issued, without waiting for its
        // result.
        setRideListOpen(false);
    }

    public static void callUpdateOnlineStatus(FriendChatActivity activity, boolean isOnline, String displayText) {
        activity.updateOnlineStatus(isOnline, displayText);
    }

    public static int getPanelState(FriendChatActivity activity) {
        return activity.panelState;
    }

    private void openRideFromRow(RideInfoEntity entity, View view) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
    }

    public static long getCountdownMillis(FriendChatActivity activity) {
        return activity.countdownMillis;
    }

    public static Context getHostContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static int setPanelState(FriendChatActivity activity, int state) {
        activity.panelState = state;
        return state;
    }

    private void onRideBarClose(View view) {
        setRideListOpen(false);
    }

    public static long setCountdownMillis(FriendChatActivity activity, long millis) {
        activity.countdownMillis = millis;
        return millis;
    }

    public static int getUserRole(FriendChatActivity activity) {
        return activity.userRole;
    }

    public static void callRequestGroupChatEntrance(FriendChatActivity activity) {
        activity.requestGroupChatEntrance();
    }

    private void openRideFromFooter(RideInfoEntity entity, View view) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
    }

    public static long decreaseCountdownMillis(FriendChatActivity activity, long millis) {
        // Returns the new value with no lower bound. Example: 30000 minus 1000 gives 29000, and
        // repeated calls can go below 0.
        return activity.countdownMillis -= millis;
    }

    public static int setUserRole(FriendChatActivity activity, int role) {
        activity.userRole = role;
        return role;
    }

    public static void callLoadChatDraft(FriendChatActivity activity) {
        activity.loadChatDraft();
    }

    private void openRideFromHeader(RideInfoEntity entity, View view) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
    }

    public static Handler getHandler(FriendChatActivity activity) {
        return activity.handler2;
    }

    public static String getPeerCid(FriendChatActivity activity) {
        return activity.peerCid;
    }

    public static boolean setAutoScroll(FriendChatActivity activity, boolean autoScroll) {
        activity.isAutoScroll = autoScroll;
        return autoScroll;
    }

    private void requestRecordPermission(PermissionTipBuilder request) {
        // When shouldRequestPermission is false nothing is requested and no result comes back.
        if (shouldRequestPermission) {
            request.show(this, recordPermissions);
        }
    }

    // 查询与对方的历史邀约行程，并同步给输入面板
    public final void requestInviteHistory() {
        // Asks for the invite history between the current user and the peer, with the peer passed
        // as the driver cid and type "0".
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("driver_cid", peerCid);
        map.put("type", "0");
        ChannelHelper.getInstance().requestGet("carpool/passengerquery/invite/hisRide/list", map, new NetClient.ResponseCallback<IMPeerInviteHisListEntity>() {
            @Override
            public void onResponse(IMPeerInviteHisListEntity response) {
                // The matched flag changes only on a successful response with a non-null count. A
                // failure or a missing count keeps the previous value. A count of 0 sets it to
                // false, any count above 0 sets it to true.
                if (response != null && response.isSuccess() && response.getCount() != null) {
                    FriendChatActivity.this.isRideMatched = response.getCount().intValue() > 0;
                    // The input panel may not exist yet. In that case the flag is only stored on
                    // the activity and the panel is not updated here.
                    if (FriendChatActivity.accessInputFragment(FriendChatActivity.this) != null) {
                        FriendChatActivity.accessInputFragment(FriendChatActivity.this)
                                .setPeerShown(FriendChatActivity.this.isRideMatched);
                    }
                }
            }
        });
    }

    public final void updateRideInfo(RideInfoEntity rideInfo) {
        updateCurrentRide(rideInfo);
        if (currentRideContainer.getVisibility() == View.VISIBLE) {
            // Posted to the container's queue, so the list margin is reset after the updated ride
            // bar has been laid out, not with the old height.
            currentRideContainer.post(() -> resetListTopMargin());
        }
        bindRoleInfo(rideInfo);
        // Role 2 is the driver, as the role branches below mark it. Only drivers fetch the bad
        // carpool feature.
        if (userRole == 2) {
            fetchDriverBadCarpoolFeature(rideInfo);
        }
    }

    @Override
    public void onPanelItemClick(int position, ChatPanelEntity chatPanelEntity) {
        // Dispatches on the panel item's type string. A type that matches no branch does nothing.
        if ("report".equals(chatPanelEntity.getType())) {
            navigateToRide(3, "", false);
            trackPageEvent("ckd_service_click_imAccusation");
        } else if ("call".equals(chatPanelEntity.getType())) {
            // Reuses the phone button's own click handler, so both entry points behave the same. A
            // non-clickable item only shows the hint to create a ride first.
            if (chatPanelEntity.getClickAble()) {
                iv_im_phone.performClick();
            } else {
                ToastUtil.showToastText("请建立行程后再发起通话");
            }
        } else if ("negotiate".equals(chatPanelEntity.getType())) {
            // Negotiation needs a ride id. An empty or null id stops here with a toast.
            if (TextUtils.isEmpty(rideId)) {
                ToastUtil.showToastText("订单信息异常，请稍后重试");
                return;
            }
            RideNavigationHelper.openDriverOrderDetailSimple(this, rideId, true, "0", 12);
        } else if ("fee".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
                // The driver confirms the ride and the passenger loads the fee. A role other than
                // 1 or 2, or a non-clickable item, does nothing.
                if (userRole == 2) {
                    imViewModel.confirmRide(rideId, "panelClick", userRole);
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("ride_id", rideId);
                    AdTrackUtil.onEvent(topActivity, "qckd_driver_im_payment_click", dataMap);
                } else if (userRole == 1) {
                    imViewModel.loadRideFee(rideId, "panelClick", userRole);
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("ride_id", rideId);
                    AdTrackUtil.onEvent(topActivity, "qckd_passenger_im_payment_click", dataMap);
                }
            }
        } else if ("time".equals(chatPanelEntity.getType())) {
            //调整出发时间
            if (rideEntity == null) return;
            // Reached only with a ride entity. sendRideMessage checks it again before requesting
            // the time config.
            Map<String, Object> map = new HashMap<>();
            if (userRole == 2) {//司机
                // Driver and passenger pass different id and message type values. Keep each pair
                // with its role.
                sendRideMessage("你好，可以调整%s出发吗？", 1, 0, 12, 2);
                map.put("role", "1");
            } else {//乘客
                sendRideMessage("你好，可以调整%s出发吗？", 1, 101, 18, 2);
                map.put("role", "1");
            }
            map.put("type", "4");
            map.put("ride_id", rideId);
            map.put("type", 1);
            AdTrackUtil.onEvent(topActivity, "ddcx_user_im_chat_page_extended_functions_ck", map);
        } else if ("cancel".equals(chatPanelEntity.getType())) {
            // Peers on a third-party source cannot handle cancellation, so the user only gets a
            // toast and no event is tracked.
            if (isThirdPartySource()) {
                ToastUtil.showToastText("对方版本过低， 暂不支持此功能");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            //取消行程
            if (userRole == 2) {
                map.put("role", "1");
            } else {
                map.put("role", "2");
            }
            map.put("type", "2");
            map.put("ride_id", rideId);
            map.put("type", 2);
            AdTrackUtil.onEvent(topActivity, "ddcx_user_im_chat_page_extended_functions_ck", map);
            // The tracking event is sent before the dialog opens, so it is counted even if the
            // user backs out of the dialog.
            showCancelRideDialog();
        } else if ("thanks_fee".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
            //感谢费
            if (userRole == 1) {
                Map<String, Object> map = new HashMap<>();
                if (userRole == 2) {//司机
                    map.put("role", "1");
                } else {//乘客
                    map.put("role", "2");
                }
                map.put("type", "2");
                map.put("ride_id", rideId);
                map.put("type", 3);
                AdTrackUtil.onEvent(topActivity, "ddcx_user_im_chat_page_extended_functions_ck", map);
                HashMap<String, Object> params = new HashMap<>();
                params.put("halfPageDialog", true);
                params.put("rideId", rideId);
                params.put("scene", "2");
                params.put("driverCid", peerCid);
                params.put("selectedGifts", "");
                params.put("pop_source", "7");
                // Opens the gift dialog page as a half page for this ride and driver, with no
                // gifts preselected.
                ThreshPageRouter.INSTANCE.openPage(this, "belralor://PassengerWishGiftDialogPage", 0, params, 0);
            }
          }
        } else if ("peer".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
                // The nickname is filled from the contact cache only while it is still null. If no
                // contact is cached, null is passed on.
                if (peerNickname == null) {
                    ContactEntity contactEntity = ChatUserInfoManager.getInstance().getUserContact(peerCid);
                    if (contactEntity != null) {
                        peerNickname = contactEntity.getNickname();
                    }
                }
                if (userRole == 1) {//乘客角色
                    // Without a loaded peer contact, the logo falls back to "".
                    ThreshRouter.openCompanionDriverIMList(this, peerCid, peerContact != null ? peerContact.getLogo_url() : "", peerNickname);
                } else {//司机角色
                    ThreshRouter.openCompanionPassengerIMList(this, peerCid, peerNickname);
                }
            }
        } else if ("group_chat".equals(chatPanelEntity.getType())) {
            //群聊
            if (groupChatResult == null || groupChatResult.getGroupChat() == null) {
                AppLogger.instance.logIm("FriendChatActivity: FriendChatActivity_group_chat_groupChatResult is null");
                return;
            }
            GroupChatActivity.start(context, groupChatResult.getGroupChat().getGroupId());
            // After the group chat opens, the input panel is switched to state 2 and keeps the
            // current draft text.
            inputFragment.setGroupChatInfo(2, draftText);
        }
    }

    public final String toCandidateLineId(long candidateRideLineId) {
        // Zero or negative ids mean there is no candidate line and become "". Example: 0 gives "",
        // 42 gives "42".
        return candidateRideLineId > 0L ? String.valueOf(candidateRideLineId) : "";
    }

    public final void showVirtualNumberDialog(TaxiVirtualNumResp resp) {
        // resp must not be null. With isShowPhone equal to 1 the user sees the real number and can
        // change it or call. Any other value calls right away.
        if (resp.getIsShowPhone() == 1) {
            String phoneReal = resp.getPhone_real();
            VirtualNoDialog virtualNoDialog = VirtualNoDialog.newInstance();
            virtualNoDialog.setPhoneNumber(phoneReal);
            virtualNoDialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {

                @Override
                public void onModify() {
                    // Changing the number needs a current taxi ride. Without one the action is
                    // ignored.
                    if (accessTaxiRide(FriendChatActivity.this) == null)
                        return;
                    OrderAlterPhoneActivity.launch(FriendChatActivity.this, 3,
                            accessTaxiRide(FriendChatActivity.this).getTaxi_ride_id() + "", phoneReal);
                }

                @Override
                public void onCallOut() {
                    // An empty or null virtual number means no call is placed, in both branches.
                    if (!StringUtils.isEmpty(resp.getPhone_num())) {
                        FriendChatActivity.this.callPhone(resp.getPhone_num());
                    }
                }
            });
            virtualNoDialog.show(getSupportFragmentManager(), "FriendChatActivity");
        } else {
            if (!StringUtils.isEmpty(resp.getPhone_num())) {
                callPhone(resp.getPhone_num());
            }
        }
    }

    /**
     * Returns the parsed relative date, or "" on any failure, so callers need no exception
     * handling.
     */
    public final String parseRemarkTime(String remark) {
        try {
            // The remark must contain a full-width comma "，"; the second segment loses its first
            // two and last three characters before parsing. Example: a segment of 8 characters
            // keeps characters 2 to 4, so "abXYZcde" gives "XYZ". A null remark, a remark without
            // the comma, or a segment shorter than 5 characters throws, and that is logged and
            // turned into "".
            String part = remark.split("，")[1];
            return DateTimeUtils.parseRelativeDateString(part.substring(2, part.length() - 3));
        } catch (Exception e) {
            AppLogger.instance.error("IM getRemarkTime" + e.toString());
            return "";
        }
    }

    /**
     * Returns silently without a ride entity. Otherwise the start time dialog appears only after
     * the time config for this ride arrives.
     */
    public final void sendRideMessage(String sendMessageStr, int msgType, int id, int messageType, int source) {
        if (rideEntity == null) return;
        requestTimeConfig(rideEntity.getId(), interTimeConfigEntity -> showStartTimeDialog(sendMessageStr, msgType, id, messageType, source, interTimeConfigEntity));
    }

    public final String getCandidateLineId(RideInfoEntity currentRide) {
        // A null ride gives "", the same as a ride without a candidate line.
        return currentRide == null ? "" : toCandidateLineId(currentRide.getCandidate_ride_line_id());
    }
                   //订单出发时间


    public boolean stateFlag = false;



    /**
     * Fills the role badge and the peer summary line for ride roles 1 and 2. Any other role hides
     * the badge, and a null rideInfo changes nothing.
     */
    public final void bindRoleInfo(RideInfoEntity rideInfo) {
        if (rideInfo == null) {
            return;
        }
        int role = rideInfo.getCurrent_role();
        if (1 == role) {
            if (isAutoScroll && rideInfo.getFrom_poi() != null && rideInfo.getTo_poi() != null) {
                // The ride list is requested only while auto-scroll is on and both endpoints
                // exist. A candidate line id of 0 or less is sent as an empty string.
                requestRideList(UserManager.getCid(), rideInfo.getRide_id() + "", peerCid, "0", "", false, (0 < rideInfo.getCandidate_ride_line_id()) ? ("" + rideInfo.getCandidate_ride_line_id()) : "");
            }

            if (peerContact != null) {
                SpannableTextBuilder stringBuilder = new SpannableTextBuilder(context);
                stringBuilder.appendText(peerContact.getAgeDesc());
                // The same-trade count is shown on its own. The three counts after it form an
                // else-if chain, so only the first positive one of mutual praise, flowers sent and
                // good reviews sent appears. Example: age text A, same-trade 3, assessment 0,
                // flowers 2 gives "A·同行3次·送出小红花2朵·" followed by the car type and "车主".
                if (peerContact.getSameTradeNum() != null && peerContact.getSameTradeNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("同行");
                    stringBuilder.appendText(peerContact.getSameTradeNum() + "次");
                }

                if (peerContact.getAssessmentNum() != null && peerContact.getAssessmentNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("互相好评");
                    stringBuilder.appendText(peerContact.getAssessmentNum() + "次");
                } else if (peerContact.getSendFlowerNum() != null && peerContact.getSendFlowerNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("送出小红花");
                    stringBuilder.appendText(peerContact.getSendFlowerNum() + "朵");
                } else if (peerContact.getSendHighReviewNum() != null && peerContact.getSendHighReviewNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("送出好评");
                    stringBuilder.appendText(peerContact.getSendHighReviewNum() + "次");
                }

                // The separator goes in only when text already precedes the car type. With no age
                // text and no counts the label is just the car type followed by "车主".
                if (!TextUtils.isEmpty(stringBuilder.getText())) {
                    stringBuilder.appendText("·");
                }
                stringBuilder.appendText(peerContact.getCarType_name());
                stringBuilder.appendText("车主");
                tvUserInformation.setText(stringBuilder.getText());
            } else {
                tvUserInformation.setText("车主");
            }
            GradientDrawable drawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(this, R.color.color_026A94), 0, 0, ScreenUtil.dpToPxInt(this, 4));
            tvRoleIcon.setBackground(drawable);

        } else if (2 == role) {
            tvRoleIcon.setText("乘客");
            GradientDrawable drawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(this, R.color.color_FF7700), 0, 0, ScreenUtil.dpToPxInt(this, 4));
            tvRoleIcon.setBackground(drawable);

            if (peerContact != null) {
                SpannableTextBuilder stringBuilder = new SpannableTextBuilder(context);
                // The same-trade count wins over the ride count, so only one of them is shown.
                // Example: same-trade 0, rides 5, assessment 2 gives "出行5次·互相好评2次".
                if (peerContact.getSameTradeNum() != null && peerContact.getSameTradeNum() > 0) {
                    stringBuilder.appendText("同行");
                    stringBuilder.appendText(peerContact.getSameTradeNum() + "次");
                } else if (peerContact.getNumber_rides() != null && peerContact.getNumber_rides() > 0) {
                    stringBuilder.appendText("出行" + peerContact.getNumber_rides() + "次");
                }

                if (peerContact.getAssessmentNum() != null && peerContact.getAssessmentNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("互相好评");
                    stringBuilder.appendText(peerContact.getAssessmentNum() + "次");
                } else if (peerContact.getSendFlowerNum() != null && peerContact.getSendFlowerNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("送出小红花");
                    stringBuilder.appendText(peerContact.getSendFlowerNum() + "朵");
                } else if (peerContact.getSendHighReviewNum() != null && peerContact.getSendHighReviewNum().intValue() > 0) {
                    stringBuilder.appendText("·");
                    stringBuilder.appendText("送出好评");
                    stringBuilder.appendText(peerContact.getSendHighReviewNum() + "次");
                }
                tvUserInformation.setText(stringBuilder.getText());
            } else {
                tvUserInformation.setText("乘客");
            }
        } else {
            tvRoleIcon.setVisibility(View.INVISIBLE);
        }
        // The background update is posted to the view's queue so it runs after the current UI
        // work. Every role reaches it, including the one that hides the badge.
        imgChatTopBg.post(() -> updateChatTopBackground(role));
    }

    /**
     * 查询用户特征 driver_bad_carpool_cnt_90d，命中时乘客身份显示提示
     */
    public final void fetchDriverBadCarpoolFeature(RideInfoEntity info){
        Map<String, String> params = new HashMap<>();
        params.put("user_cid",UserManager.getCid());
        params.put("feature_name", "driver_bad_carpool_cnt_90d");
        params.put("occasion", "0");

        // Only onResponse is overridden, so this code leaves the tip's visibility unchanged when
        // the request fails.
        ChannelHelper.getInstance().getAsync("user/base/bd/feature", params, new NetClient.ResultCallback<UserFeaturesEntity>() {
            @Override
            public void onResponse(UserFeaturesEntity userFeatureEntity) {
                // The tip shows only when the call succeeds with data "true" and the current role
                // is 2. Any other response, or a null info, hides it.
                if (userFeatureEntity != null && userFeatureEntity.isSuccess() && !TextUtils.isEmpty(userFeatureEntity.getData()) && "true".equals(userFeatureEntity.getData())){
                    if (info != null && 2 == info.getCurrent_role()){
                        tv_illegal_spelling_tips.setVisibility(View.VISIBLE);
                    }else {
                        tv_illegal_spelling_tips.setVisibility(View.GONE);
                    }
                }else {
                    tv_illegal_spelling_tips.setVisibility(View.GONE);
                }
            }
        });
    }

    //加载聊天草稿
    public final void loadChatDraft() {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The draft is read on Schedulers.io(), and the result is applied on the
                        // main thread below.
                        ChatDraftEntity chatDraftEntity = ChatDraftStore.getDraft(FriendChatActivity.getPeerCid(FriendChatActivity.this));
                        if (chatDraftEntity == null || TextUtils.isEmpty(chatDraftEntity.getDraft()))
                            emitter.onNext("");
                        else
                            emitter.onNext(chatDraftEntity.getDraft());

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String draft) throws Exception {
                        // The producer emits "" when no draft is stored. Empty text or a missing
                        // input fragment leaves the input box as it is.
                        if (TextUtils.isEmpty(draft) || FriendChatActivity.accessInputFragment(FriendChatActivity.this) == null)
                            return;
                        FriendChatActivity.accessInputFragment(FriendChatActivity.this).setInputText(draft);

                    }
                });
    }

    /**
     * 获取行程详情后跳转车主行程详情
     */
    public final void loadRideDetail(long rideId, long candidateLineId, String candidateRideLineId, boolean isTencentMatch) {
        String longitude;
        String latitude;
        // Without a converted location, both center coordinates are sent as empty strings.
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        } else {
            longitude = "";
            latitude = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", "" + rideId);
        // The candidate line id is sent only when it is non-empty and not "0".
        if (!TextUtils.isEmpty(candidateRideLineId) && !"0".equals(candidateRideLineId)) {
            params.put("candidate_ride_line_id", candidateRideLineId);
        }
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);

        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                // Whether a candidate line exists is decided by the long candidateLineId argument,
                // not by candidateRideLineId. It picks the line id, the 1/0 flag and the code
                // string passed on. isTencentMatch overrides that code: "76", otherwise "10" with
                // a candidate line, otherwise "0". A null response or ride falls back to "" for
                // the returned line id and the station line info.
                boolean hasCandidateLine = candidateLineId != 0L;
                RideNavigationHelper.openDriverOrderDetailWithJoin(FriendChatActivity.accessContext(FriendChatActivity.this), String.valueOf(rideId),
                        hasCandidateLine ? String.valueOf(candidateLineId) : null, isTencentMatch ? "76" : hasCandidateLine ? "10" : "0", hasCandidateLine,
                        FriendChatActivity.accessStartPoint(FriendChatActivity.this), FriendChatActivity.accessEndPoint(FriendChatActivity.this),
                        hasCandidateLine ? 1 : 0, FriendChatActivity.accessPeerName(FriendChatActivity.this),
                        FriendChatActivity.accessCurrentRouteId(FriendChatActivity.this), FriendChatActivity.accessRideSeatCount(FriendChatActivity.this),
                        response != null && response.getRide() != null && !TextUtils.isEmpty(response.getRide().getCandidate_ride_line_id())
                                ? response.getRide().getCandidate_ride_line_id() : "",
                        -1, "", 0L, 0L,
                        FriendChatActivity.getRideEntity(FriendChatActivity.this) != null
                                ? FriendChatActivity.getRideEntity(FriendChatActivity.this).getBid_type() : 0,
                        12,
                        response != null && response.getRide() != null ? response.getRide().getStationLineInfo() : "",
                        "", "", 0L);
                // The ride is queried again after navigation has been started.
                FriendChatActivity.accessQueryRide(FriendChatActivity.this, rideId);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Code 5053 gets its own toast instead of the default failure handling.
                if (baseEntity.getCode() == 5053) {
                    ToastUtil.showToastText("订单已失效");
                } else {
                    super.onFail(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    public final void showVoiceCallFailedDialog(AppCompatActivity context, int functionStatus) {
        new AlertDialog.Builder()
                .setMessage(context.getResources().getString(R.string.voice_call_failed_title))
                .setMessageSize(22)
                .setConfirmText("临时加密外呼")
                .setCancelText("稍后再说")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        // Confirming tracks the click, then only calls setRideAvailable(false).
                        // The cancel button has no handler here.
                        FriendChatActivity.this.requestPhoneNum(false);
                    }
                })
                .create()
                .show(context.getSupportFragmentManager(), GroupSession.class.getName());
    }



    public final void updateCurrentRide(RideInfoEntity curRide) {
        // Without both endpoints nothing changes, not even userRole or rideId.
        if (curRide == null || curRide.getFrom_poi() == null || curRide.getTo_poi() == null) {
            return;
        }

        // The role is taken from the ride before the adapter and the passenger checks below use
        // it.
        userRole = curRide.getCurrent_role();

        //更新行程角色
        if (chatAdapter != null) {
            chatAdapter.setRole(userRole);
        }

        // This method only reveals the card and never hides it. An open ride list keeps it hidden,
        // and an INVISIBLE card stays invisible.
        if (!isRideListShown && currentRideContainer.getVisibility() == View.GONE) {
            currentRideContainer.setVisibility(View.VISIBLE);
            ivChatShadow.setVisibility(View.VISIBLE);
        }

        //保存行程信息
        if (rideEntity == null) {
            // The first ride creates the entity. Later calls update only the listed fields in
            // place, so all other fields keep their values from the first conversion.
            rideEntity = ScreenUtil.convertModel(curRide, RideEntity.class);
        } else {
            rideEntity.setTime_scale_mins(curRide.getTime_scale_mins());
            rideEntity.setPlan_start_time(curRide.getPlan_start_time());
            rideEntity.setFrom_poi(curRide.getFrom_poi());
            rideEntity.setTo_poi(curRide.getTo_poi());
            // The id is stored as text, so a candidate line id of 0 becomes "0".
            rideEntity.setCandidate_ride_line_id(curRide.getCandidate_ride_line_id() + "");
            rideEntity.setStatus(curRide.getStatus());
            rideEntity.setSource_cid(curRide.getSource_cid());
            rideEntity.setAvailable_start_time_from(curRide.getAvailable_start_time_from());
            rideEntity.setAvailable_start_time_to(curRide.getAvailable_start_time_to());
            rideEntity.setSubsidies(curRide.getSubsidies());
        }

        // Id, type and helpRide are set on both paths.
        if (rideEntity != null) {
            rideEntity.setId(curRide.getRide_id() + "");
            rideEntity.setType(curRide.getRide_type());
            rideEntity.setHelpRide(curRide.getHelpRide());
        }

        rideId = curRide.getRide_id() + "";
        planStartTime = curRide.getPlan_start_time();

        String startTime = "";
        //大状态不同则显示不同时间信息

        if (curRide.getRheaFlag() == 1) {
            startTime = curRide.getPlanStartTimeShow();
        } else {
            // rideEntity was just created or updated from curRide, so bigStatus here belongs to
            // this ride. At 20 or above the single planned start time is shown; below 20 the
            // available start window is shown.
            if (rideEntity.getBigStatus() >= 20) {
                startTime = DateUtils2.formatRelativeDayTimeWithFallback(curRide.getPlan_start_time());
            } else {
                startTime = DateUtils2.formatTimeRangeLabel(curRide.getAvailable_start_time_from(), curRide.getAvailable_start_time_to());
            }
        }

        // The title ends with a full-width comma so it reads on into the origin text.
        currentRideTitle.setText(startTime + "，");

        SpannableTextBuilder fromBuilder = new SpannableTextBuilder(FriendChatActivity.this.context);
        fromBuilder.appendText("从");
        // The origin passes 6 and the destination passes 9 to truncateMiddle.
        fromBuilder.appendBold("「" + StringUtils.truncateMiddle(curRide.getFrom_poi().getShort_address(), 6) + "」");
        fromBuilder.appendText("出发，前往");
        tvStartDistance.setText(fromBuilder.getText());
        SpannableTextBuilder toBuilder = new SpannableTextBuilder(FriendChatActivity.this.context);
        toBuilder.appendBold("「" + StringUtils.truncateMiddle(curRide.getTo_poi().getShort_address(), 9) + "」");
        currentRideDistance.setText(toBuilder.getText());

        // With auto-scroll off, the card follows imStatus: 1 expired, 2 completed, 3 cancelled.
        // States 1 and 3 grey all four texts, and all three clear the detail's drawables.
        if (!isAutoScroll) {
            int imStatus = curRide.getRideImStatus();

            if (1 == imStatus) {
                currentRideDetail.setText("订单已失效");
                currentRideDetail.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                tvStartDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideTitle.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));

                currentRideDetail.setCompoundDrawables(null, null, null, null);

            } else if (2 == imStatus) {   //订单完成状态
                currentRideDetail.setText("订单已完成");
                currentRideDetail.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21));

                // Ride role 1 gets copy handlers. Listeners set here replace earlier ones on the
                // same views.
                if (1 == userRole) {
                    currentRideDetail.setOnClickListener(view -> openRideFromItem(curRide, view));
                    rlInfo.setOnClickListener(view -> openRideFromCard(curRide, view));
                }
                // The passenger check passes for ride role 2, or for ride role 0 with account role
                // 2.
                if (2 == userRole || (userRole == 0 && 2 == UserManager.getUserRole())) {
                    currentRideContainer.setOnClickListener(view -> showRideDetailFromDetail(curRide, view));
                    currentRideDetail.setOnClickListener(view -> showRideDetailFromList(curRide, view));
                    rlInfo.setOnClickListener(view -> showRideDetailFromSearch(curRide, view));
                }
                currentRideDetail.setCompoundDrawables(null, null, null, null);
            } else if (3 == imStatus) {  //订单取消状态
                currentRideDetail.setText("订单已取消");
                currentRideDetail.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideTitle.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                tvStartDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));

                currentRideDetail.setCompoundDrawables(null, null, null, null);

            } else {
                // In any other state, only tencent_carpool rides with imStatus 0 get the join
                // handlers.
                if ("tencent_carpool".equals(curRide.getSource_cid()) && imStatus == 0) {
                    if (2 == userRole || (userRole == 0 && 2 == UserManager.getUserRole())) {
                        currentRideContainer.setOnClickListener(view -> showRideDetailFromNotice(curRide, view));
                        currentRideDetail.setOnClickListener(view -> showRideDetailFromBanner(curRide, view));
                        rlInfo.setOnClickListener(view -> showRideDetailFromPopup(curRide, view));
                    }
                }

            }
        } else {
            // With auto-scroll on, passengers get join handlers whatever the imStatus.
            if (2 == userRole || (userRole == 0 && 2 == UserManager.getUserRole())) {
                currentRideContainer.setOnClickListener(view -> showRideDetailFromCard(curRide, view));
                currentRideDetail.setOnClickListener(view -> showRideDetailFromTab(curRide, view));
                rlInfo.setOnClickListener(view -> showRideDetailFromMenu(curRide, view));
            }


        }
    }
    public String routeId;
    public Boolean enableFlag;
    public boolean isPlaying = false;
    public String lastRideMessage = "";
    public String currentSessionId = "";
    public boolean networkAvailable = true;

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
        chatAdapter.setShowPopupCallback(permissionListener);
        chatAdapter.setShowVoicePopupCallback(sessionListener);
        chatAdapter.setClickVoiceCallback(fileSendCallback);
        chatAdapter.setDriverNoticePayCallback(entityStateListener);
        chatAdapter.setCallCallbackListener(carpoolListener);
        chatAdapter.setPremiumCardCallback(cardClickListener);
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
                        getImViewModel(FriendChatActivity.this).postChatUnread(msgUnReadEvent.chatMessageEntity, getUserRole(FriendChatActivity.this));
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
                        int pixel = accessInputFragment(FriendChatActivity.this).getUnreadHeight();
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
        builder.setCancelClickListener(v -> onPreRideDialogCancel(dialog, v));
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
                        callShowRideComments(FriendChatActivity.this, rideEntity, baseCommentListResp);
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
                    FriendChatActivity.this.requestInviteHistory();
                }
            }
        });

        imViewModel.getUnreadEvent().observe(this, new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity baseEntity) {
                if (baseEntity != null && baseEntity.isSuccess()) {
                    if (accessInputFragment(FriendChatActivity.this) != null && accessInputFragment(FriendChatActivity.this).available()) {
                        accessInputFragment(FriendChatActivity.this).hideUnreadPanel();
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
                        callUpdateOnlineStatus(FriendChatActivity.this, online, stateEntity.getDisplayText());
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
                                accessContext(FriendChatActivity.this),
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
        mediaPlayer.setOnCompletionListener(this::onVoicePlayComplete);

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
                FriendChatActivity.this.stopVoiceMessage(getCurrentMessage(FriendChatActivity.this));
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
                MediaPlayer mp = null;
                try {
                    mp = new MediaPlayer();
                    mp.setDataSource(path);
                    mp.prepare();
                    duration = mp.getDuration() / 1000;
                    // 设置最大语音时长30秒
                    duration = Math.min(duration, 30);
                    mp.release();
                } catch (Exception e) {
                    if (mp != null) {
                        mp.release();
                    }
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
                callSendVoiceMessage(FriendChatActivity.this, null, duration, false);

                // This resets the countdown to 30 000 ms, matching the 30-second cap on a voice
                // message, and drops any pending UI-handler tick from the finished recording.
                setCountdownMillis(FriendChatActivity.this, 1000 * 30L);
                if (getHandler(FriendChatActivity.this) != null)
                    getHandler(FriendChatActivity.this).removeCallbacks(getRecordTimerTask(FriendChatActivity.this));
            }

            private void cancelRecording() {
                voiceRecordIndicator.hide();
                FriendChatActivity.this.stopVoiceMessage(getCurrentMessage(FriendChatActivity.this));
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
                String testKey = TestKeyResolver.INSTANCE.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getTencentOrderIMExperiment());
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
                callOnDriverRideResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), true,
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
                    String updateTime = getTimeFormat(FriendChatActivity.this).format(new Date());
                    long serverTime = result.timestamp;
                    //格式化时间，用服务端的时间
                    if (serverTime > 0) {
                        updateTime = DateTimeUtils.formatMillis(serverTime, "yyyyMMddHHmmss");
                    }


                    data.setTimeStamp(updateTime);//更新时间
                    data.setSendState(ChatSendState.SUCCESS_UNREAD);
                    data.setSyncKey(result.sync_key);

                    data.setRideId(getRideId(FriendChatActivity.this));
                    data.setRecentChatMessage(answer.getText());
                }
                return data;
            }

            @Override
            public void onFail(@Nullable String failedMessage) {
                callOnDriverRideResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), false,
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
    public boolean isRecording = false;
    public Handler handler=new Handler();

    public boolean autoScrollEnabled = true;

    /**
     * Does nothing when the entity or answer is null, or when the stored message does not parse as
     * PreRideInfoMsg.
     */
    public final void sendPreRideReply(final ChatMessageEntity chatMessageEntity, final PreRideInfoMsg.Answer answer, final int which) {
        if(chatMessageEntity != null && answer != null) {
            final PreRideInfoMsg preRideInfoMsg = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoMsg.class);
            if(preRideInfoMsg == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("ride_id", "" + preRideInfoMsg.getRide_id());
            // The candidate line id is sent only when it is non-empty and not "0".
            if(!TextUtils.isEmpty(chatMessageEntity.getCandidateRideLineId()) && !"0".equals(chatMessageEntity.getCandidateRideLineId())) {
                params.put("candidate_ride_line_id", chatMessageEntity.getCandidateRideLineId());
            }
            params.put("target_user_cid", peerCid);
            params.put("route_id", TextUtils.isEmpty(routeId) ? "0" : routeId);
            // routeType must be set before this is called; a null value throws here when it is
            // unboxed. The same applies to enableFlag below.
            params.put("route_type", routeType.toString());

            TempMessageRequestContent messageContent = new TempMessageRequestContent();
            messageContent.setWish_start_time(preRideInfoMsg.getWish_start_time());
            messageContent.setMsg_type(preRideInfoMsg.getMsgType());
            messageContent.setId(preRideInfoMsg.getId());
            messageContent.setMulti_option(answer.getValue());

            // The current time in milliseconds serves as the service message id that is embedded
            // into the JSON content.
            final String originServiceMessageId = String.valueOf(System.currentTimeMillis());
            params.put("content", withServiceMessageId(GsonUtil.toJson(messageContent), originServiceMessageId));
            // insert_ride_id is sent only when it is non-zero; the reply copy built on success
            // follows the same rule.
            if(preRideInfoMsg.getInsert_ride_id() != 0) {
                params.put("insert_ride_id", "" + preRideInfoMsg.getInsert_ride_id());
            }
            params.put("from_type", enableFlag ? "1" : "0");
            ChannelHelper.getInstance().postAsync("carpool/support/base/IM/temp", params, new NetClient.ResultCallback<TempMessageResult>() {

                @Override
                public void onResponse(final TempMessageResult response) {
                    // Marks the original card as answered with the chosen index and rewrites its
                    // stored JSON, so it renders as clicked.
                    preRideInfoMsg.setClicked(1);
                    preRideInfoMsg.setWhich(which);
                    chatMessageEntity.setMessage(GsonUtil.toJson(preRideInfoMsg));
                    ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);
                    // Builds the outgoing reply as a separate message of message_type 2, carrying
                    // the chosen option value and its text.
                    PreRideInfoMsg preRideInfoMsg1 = new PreRideInfoMsg();
                    preRideInfoMsg1.setRide_id(preRideInfoMsg.getRide_id());
                    if(preRideInfoMsg.getInsert_ride_id() != 0) {
                        preRideInfoMsg1.setInsert_ride_id(preRideInfoMsg.getInsert_ride_id());
                    }
                    preRideInfoMsg1.setPassenger_cid(UserManager.getCid());
                    preRideInfoMsg1.setDriver_cid(getPeerCid(FriendChatActivity.this));
                    preRideInfoMsg1.setMessage_type(2);
                    preRideInfoMsg1.setForm_bdc(preRideInfoMsg.getForm_bdc());
                    preRideInfoMsg1.setPlan_start_time(preRideInfoMsg.getPlan_start_time());
                    preRideInfoMsg1.setStart_poi_name(preRideInfoMsg.getStart_poi_name());
                    preRideInfoMsg1.setEnd_poi_name(preRideInfoMsg.getEnd_poi_name());
                    // Type 12 carries the wish start time. Type 13 carries the content key and
                    // highway grayscale. Other types carry neither.
                    if(chatMessageEntity.getMsg_type() == 12) {
                        preRideInfoMsg1.setWish_start_time(preRideInfoMsg.getWish_start_time());
                    } else if(chatMessageEntity.getMsg_type() == 13) {
                        preRideInfoMsg1.setContent_key(preRideInfoMsg.getContent_key());
                        preRideInfoMsg1.setHighwayGrayscale(preRideInfoMsg.getHighwayGrayscale());
                    }
                    preRideInfoMsg1.setMulti_option(answer.getValue());
                    preRideInfoMsg1.setSend_message_str(answer.getText());
                    preRideInfoMsg1.setId(preRideInfoMsg.getId());
                    preRideInfoMsg1.setClicked(1);
                    preRideInfoMsg1.setWhich(which);
                    ChatMessageEntity chatMessageEntity1 = new ChatMessageEntity();
                    chatMessageEntity1.setMessage(GsonUtil.toJson(preRideInfoMsg1));
                    chatMessageEntity1.setMsg_type(chatMessageEntity.getMsg_type());
                    // Defaults to the local clock. A positive server timestamp replaces it as a
                    // 14-digit yyyyMMddHHmmss string.
                    String time = getTimeFormat(FriendChatActivity.this).format(new Date());
                    if(response.timestamp > 0) {
                        time = DateUtils2.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                    }
                    chatMessageEntity1.setTimestamp(time);
                    chatMessageEntity1.setSenderCid(UserManager.getCid());
                    chatMessageEntity1.setReceiverCid(getPeerCid(FriendChatActivity.this));
                    chatMessageEntity1.setSendState(4);
                    chatMessageEntity1.setPackageType(0);
                    chatMessageEntity1.setSyncKey(response.sync_key);
                    chatMessageEntity1.setRideId(getRideId(FriendChatActivity.this));
                    ChatMessageTable.saveMessage(chatMessageEntity1);
                    RecentMsg recentMsg = new RecentMsg();
                    recentMsg.setMsgTime(time);
                    recentMsg.setMsg(answer.getText());
                    // Unlike the stored chat message, the recent entry records the driver as
                    // sender and the current user as receiver.
                    recentMsg.setReceiverCid(UserManager.getCid());
                    recentMsg.setSenderCid(getPeerCid(FriendChatActivity.this));
                    recentMsg.setPackageType(0);
                    recentMsg.setReadStatus(4);
                    recentMsg.setSyncKey(response.sync_key);
                    RecentChatMsgManager.saveAndCountUnread(recentMsg);
                    // Reloads the session only if one exists. The new message is also pushed as a
                    // DB_UPDATE only when the session is a ChatSession.
                    if(getChatSession(FriendChatActivity.this) != null) {
                        getChatSession(FriendChatActivity.this).queryAll(true, getQueryAllCallback(FriendChatActivity.this));
                    }
                    List<ChatMsgModel> chatMsgModels = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity1));
                    if(getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                        ((ChatSession)getChatSession(FriendChatActivity.this)).update(ChatSession.UpdateType.DB_UPDATE, chatMsgModels, null, null);
                    }
                    // Success is reported with true; both failure paths below report false with
                    // the same ride, driver, type and option.
                    callOnDriverRideResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), true, preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(), answer.getValue());
                }

                @Override
                public void onFail(BaseEntity error) {
                    super.onFail(error);
                    callOnDriverRideResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), false, preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(), answer.getValue());
                }

                @Override
                public void onNetError(Exception error) {
                    super.onNetError(error);
                    callOnDriverRideResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), false, preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(), answer.getValue());
                }
            });
        }
    }

    public final void trackPageEvent(String sfcEvent) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("order_id", rideId);
        // chatType 0 is reported as business 2; any other value is reported as 1.
        maps.put("business", chatType == 0 ? 2 : 1);
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(context, sfcEvent, maps);
    }

    /**
     * 判断音量是否低
     *
     * @return true：音量低
     */
    public final boolean isVolumeLow() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // Volume counts as low at index 1 or below on the voice-call stream. With no AudioManager
        // it is treated as not low.
        return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) <= 1;
    }

    public final void playVoiceMessage(final ChatMessageEntity chatMessageEntity) {
        // Plays the file at voicePath, not one read from the passed entity. An empty or null path
        // returns before any state is touched. mediaPlayer must already exist, because reset() is
        // called on it directly.
        if (voicePath == null || voicePath.isEmpty()) {
            return;
        }
        try {
            stopVoiceMessage(currentMessage);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (isVolumeLow()) {
                ToastUtil.showToastText("请调大音量后播放");
            } else {
                // The silent-mode hint is shown for 1500 ms only when the volume is adequate,
                // nothing is recording and hasAudioPermission is false.
                if (!isRecording && !hasAudioPermission) {
                    llVoiceSilent.setVisibility(View.VISIBLE);
                    llVoiceSilent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llVoiceSilent.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file clears the flag, so the next playback can show the
            // silent-mode hint again.
            hasAudioPermission = false;
            ToastUtil.showToastText("未找到语音文件");
        } finally {
            // Runs even after an IOException, so the entity is marked as playing and becomes
            // currentMessage although nothing may be playing.
            updatePlayingVoice(chatMessageEntity, true);
            currentMessage = chatMessageEntity;
        }
    }

    public final void stopVoiceMessage(final ChatMessageEntity chatMessageEntity) {
        // The flag is cleared only when something was actually playing. The entity's playing
        // marker is cleared in every case, even if it was never started.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            hasAudioPermission = false;
        }
        updatePlayingVoice(chatMessageEntity, false);
    }

    /**
     * 刷新IM状态
     */
    public final void refreshImState() {
        // The response is only logged; no state is changed, and failures use the default callback
        // handling.
        Map<String, String> params = buildQueryParams(null,null);
        ChannelHelper.getInstance().getAsync("taxi/base/im/state", params, new NetClient.ResultCallback<IMEnableStateResult>() {

            @Override
            public void onResponse(IMEnableStateResult response) {
                AppLogger instance = AppLogger.instance;
                String wrap = "FriendChatActivity";
                StringBuilder append = new StringBuilder().append("refreshImState: onResponse: response = ");
                Object responseText;
                if (response != null) {
                    responseText = GsonUtil.toJson(response);
                } else {
                    responseText = "null";
                }
                instance.info(wrap, append.append(responseText).toString());
            }
        });
    }

    public final void trackNewsContentView(final String ride_id) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", ride_id);
        maps.put("user_type", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "qckd_im_news_content_view", maps);
    }

    public final void showRideInfo(RideListResponse rideList, boolean request) {
        // A null response leaves the views unchanged.
        if(rideList != null) {
            final RideInfoEntity currentRide = rideList.getCurrent_ride();
            updateCurrentRide(currentRide);
            rideInfoList = rideList.getRide_info_list();
            if( rideInfoList != null && rideInfoList.size() > 0){
                currentRideDetail.setVisibility(View.VISIBLE);

                imgOther.setVisibility(View.VISIBLE);
                iv_right_icon.setVisibility(View.GONE);
                // The right padding is zeroed because the right icon is hidden in this mode.
                rlInfo.setPadding(rlInfo.getPaddingLeft(),rlInfo.getPaddingTop(),0,rlInfo.getPaddingBottom());

                currentRideDetail.setText("其他行程");
                currentRideDetail.setCompoundDrawables(null, null, null, null);

                SpannableString spannableString = new SpannableString("收起  ");
                RideArrowSpan imageSpan =new RideArrowSpan(DiDaApplicationLike.context, R.drawable.right_next_deepyellow,true);
                // The label is two text characters followed by two spaces. The span covers index
                // 3, the last space, which is drawn as the arrow; index 2 keeps it apart from the
                // text.
                spannableString.setSpan(imageSpan,3,4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvRideOther.setText(spannableString);

                currentRideDetail.setOnClickListener(v -> requestCurrentRideList(currentRide, v));

                // The list is rebuilt and opened only when request is true. Otherwise only the
                // header and click handlers are refreshed.
                if (request) {
                    // More than 6 rides fixes the list at 470 dp so it scrolls inside that height,
                    // e.g. 7 rides gives 470 dp. Up to 6 rides wraps the content.
                    if(rideInfoList.size() > 6){
                        ViewGroup.LayoutParams layoutParams = rvRideList.getLayoutParams();
                        layoutParams.height = ScreenUtil.dpToPxInt(FriendChatActivity.this, 470);
                        rvRideList.setLayoutParams(layoutParams);
                    }
                    else {
                        ViewGroup.LayoutParams layoutParams = rvRideList.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        rvRideList.setLayoutParams(layoutParams);
                    }
                    setRideListOpen(true);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRideList.setLayoutManager(layoutManager);
                    rideAdapter.setRideData(rideInfoList, currentRide, position -> cancelRideForItem(currentRide, position));
                    rvRideList.setAdapter(rideAdapter);
                }

                rlInfo.setOnClickListener(v -> openRideFromHeader(currentRide, v));

                tvRideOther.setOnClickListener(v -> onRideBarClose(v));

            } else {
                currentRideDetail.setText("查看详情");
                currentRideDetail.setVisibility(View.GONE);
                imgOther.setVisibility(View.GONE);
                currentRideDetail.setOnClickListener(v -> openRideFromFooter(currentRide, v));
                rlInfo.setOnClickListener(v -> openRideFromRow(currentRide, v));
            }
        }
    }


    public final void trackDriverDetailClick(final long ride_id) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", String.valueOf(ride_id));
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "qckd_sfc_driver_IM_click_view_details", maps);
    }

    public final void remindPayment(final String rideId) {
        if(TextUtils.isEmpty(rideId)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long lastRemainPayTime = UserPrefs.getInstance().getLong2("remainPayUpdateTime", 0);
        // Reminders are throttled to one per 300000 ms (5 minutes), measured against a time kept
        // in UserPrefs, so the limit also holds after leaving and reopening this screen.
        if(currentTime - lastRemainPayTime < 300000) {
            ToastUtil.showToastText("请耐心等待，不要频繁发送");
            return;
        }
        // The time is cached before the request is sent, so a failed or unanswered reminder still
        // starts the 5-minute wait.
        UserPrefs.getInstance().cacheLong("remainPayUpdateTime", currentTime);
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().postAsync("carpool/book/driver/ride/payment/remind", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onFail(BaseEntity error) {
                super.onFail(error);
            }

            @Override
            public void onNetError(Exception error) {
                super.onNetError(error);
            }

            @Override
            public void onResponse(BaseEntity response) {
                ToastUtil.showToastText("已发送消息，提醒乘客支付车费");
            }
        });
    }

    public final void trackImDetailClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("receiverCid", peerCid);
        AdTrackUtil.onEvent(getBaseContext(), "ddcx_user_im_chat_page_im_detail_sw", params);
    }

    public final void trackDriverChoice(String ride_id, boolean isNetOrService, int msgType, int result) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", ride_id);
        maps.put("msgtype", msgType);
        // code is 0 when isNetOrService is true, otherwise 1.
        maps.put("code", (isNetOrService ? 0 : 1));
        maps.put("source", result);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_choice_connect", maps);
    }

    public final void trackSendIm(int packageType, Map<String, Object> params) {
        // packageType 0 and 1 map to separate events; any other value is not tracked.
        if(packageType == 0) {
            AdTrackUtil.onEvent(getBaseContext(), "ckd_service_sfc_p_click_send_IM", params);
        } else if(packageType == 1) {
            AdTrackUtil.onEvent(getBaseContext(), "ckd_service_czc_p_click_send_IM", params);
        }
    }

    public final void trackPassengerReply(long ride_id, boolean isNetOrService, String driverCid, int msgType, int result) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("ride_id", ride_id);
        // code is 0 when isNetOrService is true, otherwise 1.
        maps.put("code", (isNetOrService ? 0 : 1));
        maps.put("driver_cid", driverCid);
        maps.put("msgtype", msgType);
        maps.put("result", result);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_passenger_reply", maps);
    }

    public final void trackTextEvent(String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put("receiverCid", peerCid);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, eventName, params);
    }


    public final void requestTimeConfig(String rideId, IMOrderStartTimeDialog.OnConfigSelectedListener listener) {
        if(TextUtils.isEmpty(rideId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("rideId", rideId);
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.ResultCallback<InterTimeConfigEntity>() {

            // Every failure path passes null, so the listener must accept null. An empty rideId
            // returns without calling the listener at all.
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                listener.onConfigSelected(null);
            }

            @Override
            public void onFail(BaseEntity error) {
                super.onFail(error);
                listener.onConfigSelected(null);
            }

            @Override
            public void onNetError(Exception error) {
                super.onNetError(error);
                listener.onConfigSelected(null);
            }

            @Override
            public void onResponse(InterTimeConfigEntity response) {
                listener.onConfigSelected(response);
            }
        });
    }

    public final void trackPhoneClick(String rideId) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("order", rideId);
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ckd_IM_Phone_click", maps);
    }

    public final void requestRecordPermission(final String[] permission, int action) {
        autoScrollEnabled = true;
        PermissionTipBuilder tipBuilder = PermissionTipBuilder.create();
        // The tip appears after 500 ms, and every permission outcome dismisses it.
        handler.postDelayed(() -> requestRecordPermission(tipBuilder), 500L);

        requestPermissionsWithOptions(
                permission,
                getResources().getString(R.string.record_audio_permission_content),
                getResources().getString(R.string.record_audio_permission_title),
                new SimplePermissionCallback() {
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onInterrupted() {
                        tipBuilder.dismiss(FriendChatActivity.this);
                    }

                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        super.onPermissionGranted(grantedPermissions);
                        tipBuilder.dismiss(FriendChatActivity.this);
                        // Only action 2 opens the bottom dialog after the permission is granted.
                        if(action == 2) {
                            callStartVoiceCall(FriendChatActivity.this, null, getRideId(FriendChatActivity.this), getChatType(FriendChatActivity.this));
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean showAgainTipDialog) {
                        super.onPermissionDenied(deniedPermissions, showAgainTipDialog);
                        tipBuilder.dismiss(FriendChatActivity.this);
                        setAutoScroll(FriendChatActivity.this, false);
                        // The preference key is the bracketed list from Arrays.toString, e.g.
                        // "[android.permission.RECORD_AUDIO]". It is written from the denied array
                        // but read from the requested one, so the keys match only when every
                        // requested permission was denied. The first denial records the key and
                        // opens system settings; later denials show the explanatory settings
                        // dialog instead.
                        if (UserPrefs.getInstance().getBoolean2(Arrays.toString(permission), false)) {
                            showPermissionSettingsDialog(permission,
                                    getResources().getString(R.string.permission_description_record_audio_sub),
                                    getResources().getString(R.string.permission_description_record_audio_refuse)
                            );
                        } else {
                            UserPrefs.getInstance().cacheBoolean(Arrays.toString(deniedPermissions), true);
                            tipBuilder.dismiss(FriendChatActivity.this);
                            gotoSettings();
                        }
                    }
                },
                false, true);
    }

    public final void trackVoiceTypePopup(final String rideId2, final int cancel) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("order", rideId2);
        maps.put("role", UserManager.getUserRole());
        maps.put("type", cancel);
        maps.put("source",1);
        AdTrackUtil.onEvent(this, "ckd_VoiceTypePopup_click", maps);
    }

    public final void requestPhoneNum(boolean final_use_encrypt) {
        HashMap<String, String> params = new HashMap<>(1);
        // A null rideId is sent as the text "null".
        params.put("ride_id", String.valueOf(rideId));
        // rideEntity must be non-null here. Help rides add phone_type 1.
        if(rideEntity.getHelpRide() == 1) {
            params.put("phone_type", "1");
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum response) {
                // A null response is ignored silently; onFail keeps only the default handling.
                if (response == null) return;

                AppLogger.instance.info("FriendChatActivity", " requestPhoneNum： " + response.getPhone_num());
                if (StringUtils.isEmpty(response.getPhone_num())) {
                    DialogManager.showSimpleDialog("\u6682\u65f6\u65e0\u6cd5\u4e0e\u5bf9\u65b9\u901a\u8bdd\u3002", 3500);
                } else {
                    // With final_use_encrypt and a pending count of 2, the number is not sent and
                    // only a toast is shown.
                    if (final_use_encrypt && getPendingRideCount(FriendChatActivity.this) == 2) {
                        ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                        AppLogger.instance.info("FriendChatActivity", "小程序下单");
                    } else {
                        accessHandlePhoneNum(FriendChatActivity.this, response);
                    }
                }
            }

            @Override
            public void onNetError(Exception e) {
                DialogManager.showSimpleDialog("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002", 3500);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }
        });
    }

    public final void trackVoiceTypeSwitch(final String rideId2) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", rideId2);
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ddcx_user_default_page_voice_type_sw", maps);
    }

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
                callHandleTaxiVirtualNum(FriendChatActivity.this, result);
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
                                callNotifyAdapter(FriendChatActivity.this);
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
                            content.setLocationAddress(FriendChatActivity.this.voicePath);
                            content.setUrl(result.getUrl() != null ? result.getUrl() : "");
                            content.setLocationName(getMediaRecorderHelper(FriendChatActivity.this).getLastFileName());
                            content.setPlayed(0);
                            callSendTextMessage(FriendChatActivity.this, GsonUtil.toJson(content));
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
                                callNotifyAdapter(FriendChatActivity.this);
                                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                                msgModel.getLogicModel().setUpdate(true);
                                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
                            } catch (JSONException e) {
                                ToastUtil.showToastText("重新发送失败");
                            }
                        } else {
                            IMVoiceEntity content = new IMVoiceEntity();
                            content.setDurationSeconds(voiceDuration);
                            content.setLocationAddress(FriendChatActivity.this.voicePath);
                            content.setUrl("");
                            content.setLocationName(getMediaRecorderHelper(FriendChatActivity.this).getLastFileName());
                            content.setPlayed(0);
                            callSendTextMessage(FriendChatActivity.this, GsonUtil.toJson(content));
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
                                callNotifyAdapter(FriendChatActivity.this);
                                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                                msgModel.getLogicModel().setUpdate(true);
                                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
                            } catch (JSONException e1) {
                                ToastUtil.showToastText("重新发送失败");
                            }
                        } else {
                            IMVoiceEntity content = new IMVoiceEntity();
                            content.setDurationSeconds(voiceDuration);
                            content.setLocationAddress(FriendChatActivity.this.voicePath);
                            content.setUrl("");
                            content.setLocationName(getMediaRecorderHelper(FriendChatActivity.this).getLastFileName());
                            content.setPlayed(0);
                            callSendTextMessage(FriendChatActivity.this, GsonUtil.toJson(content));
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
                callOnRideRequestResult(FriendChatActivity.this, getRideId(FriendChatActivity.this), true, contentKey, tencentTemplateId);
            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsg, @Nullable HttpSendResult sendResult) {
                if (sendResult != null && sendResult.isSuccess()) {
                    TempMessageResult response = sendResult.getResponse();
                    String currentDateTime = getTimeFormat(FriendChatActivity.this).format(new Date());

                    PreRideInfoMsg preRideInfo = new PreRideInfoMsg();
                    // The ride id must be a numeric string here, or Long.parseLong throws inside
                    // dataUpdate.
                    preRideInfo.setRide_id(Long.parseLong(getRideId(FriendChatActivity.this)));
                    if (!StringUtils.isEmpty(getPeerCid(FriendChatActivity.this))) {
                        // When getTargetCid is non-empty, it must also be numeric, because it is
                        // parsed as the insert ride id.
                        preRideInfo.setInsert_ride_id(Long.parseLong(getPeerCid(FriendChatActivity.this)));
                    }
                    // The roles are the reverse of replyPreRideInfo: the current user is the
                    // driver and the peer is the passenger.
                    preRideInfo.setPassenger_cid(getPeerCid(FriendChatActivity.this));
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
                        String wishTimeStr = DateTimeUtils.formatMessageTime(wishStartTime, getTimeFormat(FriendChatActivity.this).format(new Date()));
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
                callOnRideRequestResult(FriendChatActivity.this, getRideId(FriendChatActivity.this), false, contentKey, tencentTemplateId);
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
            PhoneUtil.dial(context, phone);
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
                P2pCallManager.getInstance().startOutgoingCall(getPeerCid(FriendChatActivity.this), toUserName, startType, System.currentTimeMillis(), params);
                CallPhoneActivity.startCallPhone();
            }
        });
    }

    @NonNull
    @Override
    public String getGroupId() {
        return "";
    }

    public final void sendPreRideInvite(String rideId, String msg, String candidateRideLineId) {
        // Without a session the invite is dropped silently; no message or state is created.
        if (chatSession == null) return;
        PreRideInviteMsg preRideInviteMsg = new PreRideInviteMsg();
        preRideInviteMsg.setRide_id(rideId);
        preRideInviteMsg.setMessage(msg);
        ChatMsgModel model = new ChatMsgModel();
        model.setSenderConfig(chatSession.getSessionConfig());
        model.setChatMessage(GsonUtil.toJson(preRideInviteMsg));
        model.setRecentChatMessage(msg);
        model.setMsgType(14);
        model.setTimeStamp(timestampFormat.format(new Date()));
        model.setSendState(ChatSendState.SENDING);
        model.setRideId(rideId);

        TempMessageRequestContent tempMessageRequestContent = new TempMessageRequestContent();
        tempMessageRequestContent.setMsg_type(6);
        int option = 2;
        // Option 1 is sent only when the text equals the "refuse" preset; every other preset sends
        // option 2.
        if (StringUtils.equalsText(msg, getResources().getString(R.string.pre_ride_invite_refuse_passed))) {
            option = 1;
        }
        tempMessageRequestContent.setOption(option);
        model.setContent(GsonUtil.toJson(tempMessageRequestContent));

        model.getLogicModel().setSendType(ChatSendType.HTTP);
        model.getLogicModel().setDbConfig(true, true, true, true);

        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            @Nullable
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsg, @Nullable HttpSendResult result) {
                // On success the server's sync key is stored. The server timestamp replaces the
                // local one only when it is positive, in the same yyyyMMddHHmmss form used when
                // building the message. Returning originMsg hands the updated state back to the
                // session.
                if (result != null && result.isSuccess()) {
                    TempMessageResult tempMessageResult = result.getResponse();
                    originMsg.setSyncKey(tempMessageResult.sync_key);
                    long millis = tempMessageResult.timestamp;
                    if (millis > 0) {
                        originMsg.setTimeStamp(DateTimeUtils.formatMillis(millis, "yyyyMMddHHmmss"));
                    }
                    originMsg.setSendState(ChatSendState.SUCCESS_UNREAD);
                } else {
                    originMsg.setSendState(ChatSendState.FAIL);
                }
                return originMsg;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel msgModel, @Nullable HttpSendResult result) {

            }

            @Override
            public void onFail(@Nullable String errMsg) {

            }
        });
    }

    public final void startVoiceCall(BaseBottomDialogFragment dialog, String peerCid, int callType, int sourceType) {

        // 检查是否已经在通话中
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        boolean isHavePermission = checkPermissions(permissions);
        if (!isHavePermission) {
            // The chooser dialog is dismissed first so the system permission prompt is not hidden
            // behind it; request code 2 identifies this request.
            if (dialog != null) dialog.dismiss();
            requestRecordPermission(permissions, 2);
            return;
        }
        // Call type 0 is sent as "1" and every other type as "2".
        VoiceCallHelper.prepareCallDirect(this.peerCid, peerCid, "", "0", callType == 0 ? "1" : "2", new VoiceCallHelper.CallParamCallback() {
            @Override
            public void onCallParam(CallParamEntity callParam) {
                // 检查点2：网络请求回调后再次验证
                if (callParam != null && !P2pCallManager.getInstance().isSessionActive()) {
                    // 启动通话
                    RoomParams wemeetConfig = RoomParams.fromEntity(callParam);
                    // The status listener re-shows the surplus dialog on every status change,
                    // tagged with the caller's sourceType.
                    P2pCallManager.getInstance().startOutgoingCallWithListener(getPeerCid(FriendChatActivity.this), peerCid, callType, System.currentTimeMillis(), wemeetConfig, status -> onCallStatusChanged(sourceType, status));

                    // 显示拨打中页面
                    CallPhoneActivity.startCallPhone();

                } else {
                    // 再次检查，防止在等待期间其他操作启动了通话
                    if (P2pCallManager.getInstance().isSessionActive()) {
                        ToastUtil.showToastText("正在语音通话，请稍后再试");
                    }
                }
            }

            private void onCallStatusChanged(int sourceType, int status) {
                callShowSurplusCount(FriendChatActivity.this, getHostActivity(FriendChatActivity.this), sourceType);
            }
        });
    }


    public final void sendTextMessage(final String contents) {
        ChatMsgModel model = new ChatMsgModel();
        model.setSenderConfig(chatSession.getSessionConfig());
        // Uses the last stored timestamp for this peer and chat type instead of the current time.
        model.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, chatType));
        String message = contents;
        if (!StringUtils.isEmpty(contents) && contents.contains("http://")) {
            message = contents.replace("http://", "");
        }
        if (!StringUtils.isEmpty(contents) && contents.contains("https://")) {
            message = contents.replace("https://", "");
        }
        model.setChatMessage(message);
        if (chatType == 0) {
            // A ride id of "0" counts as absent, so a real ride id wins over the route id. Every
            // branch uses message type 37.
            if (!StringUtils.isEmpty(rideId) && !"0".equals(rideId)) {
                model.setRideId(rideId);
                model.setMsgType(37);
            } else if (!StringUtils.isEmpty(routeId) && !"0".equals(routeId)) {
                model.setRideId(routeId);
                model.setMsgType(37);
            } else {
                model.setMsgType(37);
            }

            // Route id and type are attached whenever routeId is non-empty, including "0" and when
            // the ride id was used above.
            if (!StringUtils.isEmpty(routeId)) {
                model.setRouteId(routeId);
                model.setRouteType(routeType);
            }
        } else {
            model.setMsgType(37);
        }
        AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg start");
        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {
            @Override
            @Nullable
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originMsg, @Nullable SocketSendResult result) {
                return null;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel msgModel, @Nullable SocketSendResult result) {
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg success msg.getChatMessage()" + (msgModel.getChatMessage() != null ? msgModel.getChatMessage() : ""));
            }

            @Override
            public void onFail(@Nullable String errMsg) {
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + errMsg);
            }
        });
    }


    public final void setSpeakerphone(boolean open) {
        if (audioManager == null) {
            return;
        }
        // Communication mode is set before routing so the speakerphone switch applies to the
        // voice-call stream.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(open);
        if (open) {
            int maxVoice = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // Flag 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVoice, 0);
        } else {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Turning the speaker off re-applies the current voice-call volume, so the level stays
            // as it was.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        }
    }

    @Override
    public void sendMedia(MediaInfo mediaInfo) {
        if (chatSession != null) {
            ChatMsgModel model = new ChatMsgModel();
            model.setSenderConfig(chatSession.getSessionConfig());
            model.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, chatType));
            // Unlike text messages, "0" is not treated as absent here, and no send callback is
            // given.
            if (!StringUtils.isEmpty(rideId)) {
                model.setRideId(rideId);
            } else if (!StringUtils.isEmpty(routeId)) {
                model.setRideId(routeId);
            }
            model.setChatMessage(GsonUtil.toJson(new MediaInfo.FriendMediaInfo(mediaInfo)));
            model.setMsgType(4);
            chatSession.sendMsg(model, null);
        }
    }


    public final void checkDriverVirtualCertify() {
        if (rideEntity != null) {
            if (TextUtils.equals(UserManager.getCid(), rideEntity.getCidForDriver())) {//司机
                //检查车主虚拟求情状态
                checkVirtualCertify(UserManager.getCid(), rideEntity.getSource_cid());
            } else {//乘客
                requestPhoneNum(false);
            }
        }
    }

    public void checkVirtualCertify(String userCid, String sourceCid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_cid", userCid);
        // The request always sends "carpool" as source_cid. The sourceCid argument only reaches
        // the authorization dialog.
        data.put("source_cid", "carpool");
        ChannelHelper.getInstance().getAsync("user/base/checkVirtualCertify", data, new NetClient.ResultCallback<CheckVirtualCertifyEntity>() {
            @Override
            public void onResponse(CheckVirtualCertifyEntity checkVirtualCertifyEntity) {
                // A missing or unsuccessful response is treated like a failed request and disables
                // the ride.
                if (checkVirtualCertifyEntity == null || !checkVirtualCertifyEntity.isSuccess()) {
                    FriendChatActivity.this.requestPhoneNum(false);
                    return;
                }
                // Open switch 1 and 3 behave the same: status 0 or 2 shows the authorization
                // dialog, and any other status disables the ride. Switch 2 always disables. Other
                // switch values change nothing.
                if (checkVirtualCertifyEntity.getOpenSwitch() == 1) {
                    if (checkVirtualCertifyEntity.getStatus() == 0
                            || checkVirtualCertifyEntity.getStatus() == 2) {
                        showCertificationAuthorizationDialog(FriendChatActivity.getPeerCid(FriendChatActivity.this),
                                getRideId(FriendChatActivity.this),
                                getChatType(FriendChatActivity.this),
                                sourceCid, checkVirtualCertifyEntity.getSurplus(), checkVirtualCertifyEntity.getStatus(),
                                checkVirtualCertifyEntity.getOpenSwitch());
                    } else {
                        FriendChatActivity.this.requestPhoneNum(false);
                    }
                } else if (checkVirtualCertifyEntity.getOpenSwitch() == 2) {
                    FriendChatActivity.this.requestPhoneNum(false);
                } else if (checkVirtualCertifyEntity.getOpenSwitch() == 3) {
                    if (checkVirtualCertifyEntity.getStatus() == 0
                            || checkVirtualCertifyEntity.getStatus() == 2) {
                        showCertificationAuthorizationDialog(FriendChatActivity.getPeerCid(FriendChatActivity.this),
                                getRideId(FriendChatActivity.this),
                                getChatType(FriendChatActivity.this),
                                sourceCid,
                                checkVirtualCertifyEntity.getSurplus(), checkVirtualCertifyEntity.getStatus(),
                                checkVirtualCertifyEntity.getOpenSwitch());
                    } else {
                        FriendChatActivity.this.requestPhoneNum(false);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                FriendChatActivity.this.requestPhoneNum(false);
            }
        });
    }


    public final void showImDisableDialog() {
        if (im_disable_layout != null) {
            if (im_disable_layout.getVisibility() == View.VISIBLE) {
                // The click listener is attached only if the layout is already visible when this
                // runs, so call this after showing it.
                im_disable_layout.setOnClickListener(v -> {
                    CydeZaHelp.trackClick(v);
                    new AlertDialog.Builder().setStyle(1).setCancelable(true)
                            .setTitle("暂时无法发送实时消息")
                            .setContent("当前行程乘客使用了其他平台下单，接单后可实时沟通。")
                            .setConfirmText("我知道了")
                            .build()
                            .show(getSupportFragmentManager(), AlertDialog.class.getName());
                });
            }
        }
    }


    public final void refreshPermissionNotice() {
        if (NotificationUtils.areNotificationsEnabled2(this)) {
            cl_permission_notice.setVisibility(View.GONE);
        } else {
            long l = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_permission", 0L);
            // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int. The notice comes
            // back only once more than a week has passed since it was last ignored. The default of
            // 0 means a user who never ignored it sees it at once.
            if (System.currentTimeMillis() - l > 7 * 24 * 3600 * 1000) {
                // Even after a week, the notice stays hidden while the input fragment shows its
                // unread indicator.
                if (inputFragment != null && inputFragment.available() && inputFragment.isUnreadShown()) {
                    cl_permission_notice.setVisibility(View.GONE);
                } else {
                    cl_permission_notice.setVisibility(View.VISIBLE);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("group_id", "");
                    params.put("user_role", userRole);
                    params.put("page_type", 1);
                    AdTrackUtil.onEvent(FriendChatActivity.this, "ddcx_user_im_chat_page_notification_permission_pop_sw", params);
                }
            } else {
                cl_permission_notice.setVisibility(View.GONE);
            }
        }
    }

    public final void updateCommonMessages(int messageType, ArrayList<BaseStringEntity> messages) {
        // The callback is attached even when messages is null, so the existing preset data is left
        // as it was.
        if (inputFragment != null && commonMessageListener != null) {
            inputFragment.setPreRideCallback(commonMessageListener);
            if (messages != null) {
                inputFragment.setPreRideData(messages, messageType);
            }
        }
    }

    /**
     * 判断是否为PreRide消息
     */
    public final boolean isPreRideMessage(int messageType, int contentType) {
        // Only these two message and content type pairs count as pre-ride messages.
        return (messageType == 33 && contentType == 7) ||
                (messageType == 18 && contentType == 1);
    }

    /**
     * Reads measured heights, so this must run after layout; before that the heights are 0.
     * Example: status bar 72 + title 144 + hidden ride bar 0 + 15dp.
     */
    public final void updateChatTopBgHeight() {
        ViewGroup.LayoutParams layoutParams = imgChatTopBg.getLayoutParams();
        int flTitleHeight = flChatTitle.getHeight();
        int rlCurrentRideHeight = 0;
        // A hidden ride container adds nothing to the background height.
        if (currentRideContainer.getVisibility() == View.VISIBLE) rlCurrentRideHeight = currentRideContainer.getHeight();
        layoutParams.height = ScreenUtil.getStatusBarHeightRes(this) + flTitleHeight + rlCurrentRideHeight + ScreenUtil.dpToPxInt(this, 15);
        imgChatTopBg.setLayoutParams(layoutParams);
    }

    @Override
    public String getGroupName() {
        return rideId;
    }




    public final void copyMessage(String msg) {
        com.belralor.booking.common.util.ClipboardFileUtil.copyToClipboard(msg);
        ToastUtil.showToastResource(R.string.text_copy_success);
    }

    public final void showRideComments(RideEntity mRideEntity, BaseCommentListResp response) {
        // The origin coordinates are required for the remarks screen, so nothing opens without a
        // from-POI.
        if (mRideEntity == null || mRideEntity.getFrom_poi() == null) return;
        String preSelectedTimeStr = "";
        String text = "";
        if (mRideEntity.getOrigin_initiator_comment() != null) {
            // Remarks are joined with the full-width semicolon, so each piece is one selectable
            // comment or the travel-time remark.
            List<String> asList = Arrays.asList(mRideEntity.getOrigin_initiator_comment().split("；"));
            if (asList.size() > 0) {
                for (int i = 0; i < asList.size(); i++) {//补充preSelectedTimeStr
                    if (response.getList() != null) {
                        for (int j = 0; j < response.getList().size(); j++) {//补充preSelected
                            // Pre-selects every offered comment whose text exactly matches one of
                            // the ride's existing remark pieces.
                            if (response.getList().get(j).getContent().equals(asList.get(i))) {
                                response.getList().get(j).setSelect(true);
                            }
                        }
                    }

                    if (asList.get(i).contains("赶飞机/火车，需在")) {//补充preSelectedTimeStr
                        preSelectedTimeStr = parseRemarkTime(asList.get(i));
                        // Takes the remark text between the 9-character marker and the trailing
                        // 2-character "到达". This relies on the segment starting with the marker
                        // and being at least 11 characters long.
                        text = asList.get(i).substring(9,asList.get(i).length()-2);
                    }
                }
            }
        }

        // Maps the ride's highway fee code down by one and keeps only -1..2. Anything outside that
        // range falls back to -1. Adding 1 back below means the router always gets 0..3. For
        // example, fee 2 gives 1 and passes 2, while fee 7 gives 6, is reset to -1 and passes 0.
        int highwayPay = mRideEntity.getPay_highway_fee() - 1;
        if (highwayPay < -1 || highwayPay > 2) {
            highwayPay = -1;
        }

        // Ride type 7 is passed through unchanged; every other type is sent as 3.
        ThreshRouter.INSTANCE.openPassengerAddRemarks(this, response.getList(), mRideEntity.getType() == 7 ? 7 : 3,
                mRideEntity.getFrom_poi().getLongitude(), mRideEntity.getFrom_poi().getLatitude(), highwayPay + 1,
                 text, mRideEntity.getOrigin_initiator_comment(),
                preSelectedTimeStr, mRideEntity.getId()
                , "", mRideEntity.getHighwayFeeGrayscale(), 0, 0, 0,
                0, 1, 3, null);
    }

    // 聊天中发送行程/路线ID上报服务端
    public final void reportRideChat(String businessId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("another_user_cid", peerCid);
        params.put("business_id", businessId);

        int businessType;   // 1-行程，2-路线
        if (this.businessType == BusinessType.STATION.getValue()) {
            // Business type values are 1 for ride, 2 or 3 for carpool route or other, and 4 or 5
            // for station route or other. They depend on the static lastOpenedChatId, which is
            // shared by every instance of this activity.
            businessType = StringUtils.equalsText(lastOpenedChatId, "route") ? 4 : 5;
        } else if (!StringUtils.isEmpty(lastOpenedChatId) && !lastOpenedChatId.equals("ride")) {
            businessType = lastOpenedChatId.equals("route") ? 2 : 3;
        } else {
            businessType = 1;
        }

        params.put("business_type", "" + businessType);
        ChannelHelper.getInstance().postAsync("carpool/sustain/user/rideChat", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity response) {

            }

            @Override
            public void onFail(BaseEntity response) {
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }


    public final void refreshCallState() {
        if (chatType == 0 && rideEntity != null) {

            // Big status above 70 hides the phone button.
            if (rideEntity.getBigStatus() > 70) {
                iv_im_phone.setVisibility(View.GONE);
            } else {
                iv_im_phone.setVisibility(View.VISIBLE);
            }
            V3UserSimpleInfoEntity peerEntity;
            // Role 1 means the peer is the driver; any other role means the peer is the passenger.
            if (UserManager.getUserRole() == 1) {
                peerEntity = rideEntity.getDriver_user_info();
            } else {
                peerEntity = rideEntity.getPassenger_user_info();
            }

            // The switch is queried from the server unless this is a plain ride whose peer already
            // has phone_enable set to 1.
            if (!"ride".equals(rideType) || peerEntity == null || peerEntity.phone_enable != 1) {
                //查询对方是否开启电话功能
                VoiceCallHelper.queryCallSwitchDirect(peerCid, rideId, chatType == 0 ? "1" : "2",
                        new VoiceCallHelper.CallSwitchCallback() {
                            @Override
                            public void onCallSwitch(int switchStatus) {
                                // The callback can arrive after the activity is gone, so the UI is
                                // touched only while it is alive.
                                if (!isDestroyed() && !isFinishing()) {
                                    // Switch status 0 is stored as 3; other values pass through.
                                    setPendingRideCount(FriendChatActivity.this, switchStatus == 0 ? 3 : switchStatus);

                                    if (switchStatus == 1 || switchStatus == 2) {
                                        if(accessInputFragment(FriendChatActivity.this) != null){
                                            layout_input.post(() -> {
                                            });
                                        }
                                    }
                                }
                            }
                        });
            }

        } else if (chatType == 1) {
            if (taxiRide != null) {
                // 从出租车订单信息中获取司机手机号验证状态
                if (taxiRide.getDriver_info() != null) {
                    taxiRide.getDriver_info().getContact_enable();
                }
            }
        }


        if (inputFragment != null) {
            layout_input.post(() -> {
            });
        }
        if (chatType == 0) {
            showDriverGuideBubble();
        }

        // An auto_call extra of "1" opens the call flow as if the phone button were tapped.
        if ("1".equals(getIntent().getStringExtra("auto_call"))) {
            iv_im_phone.performClick();
        }
    }

    public final void notifyAdapter() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public final void showCallChoseDialog() {

        CallChoseDialog dialog = CallChoseDialog.newInstance(peerCid);
        dialog.show(getSupportFragmentManager(), "CallChoseDialog");


        trackVoiceTypeSwitch(rideId);
        dialog.setTelephoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // The ride card is opened in mode 2 before the certification check below.
                FriendChatActivity.this.trackVoiceTypePopup(getRideId(FriendChatActivity.this), 2);
                // 检查车主虚拟求情状态
                if (getRideEntity(FriendChatActivity.this) != null && TextUtils.equals(UserManager.getCid(), getRideEntity(FriendChatActivity.this).getCidForDriver())) {//本人是司机
                    callCheckDriverVirtualCertify(FriendChatActivity.this);
                } else {//对方是司机
                    VoiceCallHelper2.checkVirtualCertifyStatus(getRideEntity(FriendChatActivity.this).getCidForDriver(), new VoiceCallHelper2.CertifyCallback() {
                        @Override
                        public void onCertifyResult(boolean needToCall, int unresolvedCount) {
                            // When needToCall is true, only a toast is shown; otherwise the ride
                            // is marked unavailable.
                            if (needToCall) {
                                ToastUtil.showToastText("车主尚未完成监管要求的实名认证，请先使用其他联系方式");
                            } else {
                                FriendChatActivity.this.requestPhoneNum(false);
                            }
                        }
                    });
                }
            }
        });

        dialog.setVoiceListener(new CallClickListener(this,dialog));

    }
    public boolean isVoiceRecording = false;
    public String draftImagePath = "";

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the black status bar here and returns false, so the base class does not apply
        // its own.
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    public final void downloadVoice(String fileUrl, ChatMessageEntity message, String rolePath) {
        String fileName = getFileNameFromPath(fileUrl);
        String url = HostConfig.getInstance().getHostUrl(HostType.REST) + "cloudfsIm/imVoice/" + fileName;
        File externalFilesDir = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // When external storage is unavailable the directory is an empty string.
        String dir = externalFilesDir != null ? externalFilesDir.getPath() + "/dida/emergency/" + rolePath : "";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("peer_user_cid", peerCid);
        ChannelHelper.getInstance().download(url, dir, fileName, params, new NetClient.DownloadCallback() {
            @Override
            public void onFailure(String error) {
                Toast.makeText(FriendChatActivity.getActivityContext(FriendChatActivity.this),
                        "语音失效，无法播放", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // The path must be set before playback starts, since playVoiceMessage plays the
                // file just downloaded.
                FriendChatActivity.this.voicePath = dir + "/" + fileName;
                FriendChatActivity.this.playVoiceMessage(message);
                try {
                    // 标记语音已播放并写回数据库
                    JSONObject object = new JSONObject(message.getMessage());
                    object.put("locationAddress", FriendChatActivity.this.voicePath);
                    object.put("played", 1);
                    message.setMessage(object.toString());
                    List<ChatMsgModel> list = Arrays.asList(new ChatMsgModel[]{ChatMsgModel.Companion.constructChatMsgModel(message)});
                    // Only a ChatSession supports updateVoiceToText. The table row is updated in
                    // either case.
                    if (FriendChatActivity.getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                        ((ChatSession) FriendChatActivity.getChatSession(FriendChatActivity.this))
                                .updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, list, null, null);
                    }
                    ChatMessageTable.updateMessage(message);
                } catch (Exception e) {
                    ToastUtil.showToastText("未找到语音资源");
                }
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {}
        });
    }

    public final void handlePhoneNum(GetPhoneNum phoneNum) {
        String userCurrPhone;
        // The virtual number is used only when use_virtual_phone is 1. Otherwise the phone number
        // is dialled directly, and nothing happens if it is empty too.
        if (phoneNum.getUse_virtual_phone() == 1) {
            userCurrPhone = phoneNum.getUser_curr_phone();
        } else {
            userCurrPhone = "";
        }
        if (TextUtils.isEmpty(userCurrPhone)) {
            if (!StringUtils.isEmpty(phoneNum.getPhone_num())) {
                AppLogger.instance.info("FriendChatActivity", " getPhone_num： " + phoneNum.getPhone_num());
                callPhone(phoneNum.getPhone_num());
            }
        } else {
            AppLogger.instance.info("FriendChatActivity", " getUser_curr_phone： " + userCurrPhone);
            VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            dialog.setPhoneNumber(userCurrPhone);
            // The dialog cannot be dismissed without choosing to change the number or to call out.
            dialog.setShowModification(false);
            // userCurrPhone is assigned in two branches, so it is not effectively final. This copy
            // lets the anonymous callback capture it.
            String currPhone = userCurrPhone;
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    // A user role of 1 is passed as 1, and every other role as 2.
                    OrderAlterPhoneActivity.launch(FriendChatActivity.this, UserManager.getUserRole() != 1 ? 2 : 1,
                            FriendChatActivity.getRideId(FriendChatActivity.this), currPhone);
                }

                @Override
                public void onCallOut() {
                    if (!StringUtils.isEmpty(phoneNum.getPhone_num())) {
                        AppLogger.instance.info("FriendChatActivity", " onClickCallOut： " + phoneNum.getPhone_num());
                        FriendChatActivity.this.callPhone(phoneNum.getPhone_num());
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "FriendChatActivity");
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        dismissProgressDialog();

        // Drops pending messages so no delayed callback runs against a destroyed activity.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.chatAdapter != null) {
            this.chatAdapter.clearReportedItems();
        }
        // unregisterReceiver throws if the receiver was never registered, hence the flag.
        if (networkReceiver != null && receiverRegistered) {
            unregisterReceiver(networkReceiver);
        }

        super.onDestroy();

        if (mediaRecorderHelper != null) {
            mediaRecorderHelper.release();
        }

        if (mediaPlayer != null) {
            // Playback is stopped before the player is released. The field is nulled so it is not
            // released twice.
            stopVoiceMessage(currentMessage);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2360 is handled only on RESULT_OK. Request 1001 is handled whatever the result
        // code, but only when data is present.
        if (resultCode == Activity.RESULT_OK && requestCode == 2360) {
            onModifyRemarksResult(data);
        } else if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            sendThanksFeeCard(data);
        } else if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1
                && requestCode == 8093) {
            // The activity may already be gone when the pay page returns, so no toast or page is
            // shown then.
            if (isDestroyed()) {
                return;
            }
            // Defaults are used when no data comes back. With a null intent finalResult stays -3,
            // so a missing result reads as a cancelled payment.
            int finalResult = -3;
            int order_state = -999;
            int pay_state = -888;
            if (data != null) {
                finalResult = data.getIntExtra("payResultCode", -3);
                order_state = data.getIntExtra("order_state", -999);
                pay_state = data.getIntExtra("pay_state", -888);
            }
            switch (finalResult) {
                case 1:
                    ToastUtil.showToastText("支付成功");
                    break;
                case -1:
                    // A failure with order_state 0 and pay_state -1 opens the result page instead
                    // of a toast. Any finalResult other than 1, -1 or -3 shows nothing.
                    if (order_state == 0 && pay_state == -1) {
                        PayResultNewActivity.launchCarpoolPayResult(this, draftImagePath, "", false, order_state, pay_state, 4, "");
                    } else {
                        ToastUtil.showToastText("支付失败");
                    }
                    break;
                case -3:
                    ToastUtil.showToastText("支付取消");
                    break;
            }
        } else if (requestCode == 1003) {
            if (inputFragment != null && inputFragment.isAdded()) {
                inputFragment.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            // Any other request code belongs to payFragment. It is forwarded only while that
            // fragment is attached.
            if (payFragment != null && payFragment.isAdded()) {
                payFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitChat();
        // exitChat runs before the default back handling finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before rlRoot and flChatTitle are used below.
        ButterKnife.bind(this);

        ContentHeightAdjuster.attach(rlRoot);
        EventBusHelper.registerIfNotRegistered(this);

        // Clears cached contacts before parseIntent, so this chat looks up fresh peer info.
        ChatUserInfoManager.getInstance().clearContactCache();

        ScreenUtil.setFullScreenStatusBar(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flChatTitle.getLayoutParams();
        // The top margin is the status bar height plus 40. For example, a bar height of 72 gives
        // 112.
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeightRes(this) + 40, 0, 0);
        flChatTitle.setLayoutParams(layoutParams);

        initViewModel();

        initData();
        bindSpellingTipsClick();

        // init audio
        this.initAudioAndRecorder();

        trackImDetailClick();
        initNetworkState();
    }

    /**
     * These numeric ids must equal the R.id values compared in onViewClicked. A view whose id is
     * missing here never reaches the method.
     */
    @OnClick({2131363921, 2131364032, 2131362459, 2131363284, 2131361956, 2131362110, 2131363799, 2131364740})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.im_disable_back) {
            exitChat();

        } else if (id == R.id.iv_im_phone) {
            // No call of any kind is offered without a ride id.
            if (rideId == null || TextUtils.isEmpty(rideId)) {
                ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                return;
            }

            if (chatType == 0) {
                trackPhoneClick(rideId);
                // 判断当前行程对方是否允许打电话
                boolean enablePhone = false;
                if (rideEntity != null) {
                    // A user role of 1 reads the driver's info, and any other role the
                    // passenger's. Calling is allowed only for rideType "ride".
                    V3UserSimpleInfoEntity userInfo = (UserManager.getUserRole() ==
                            1) ? rideEntity.getDriver_user_info() : rideEntity.getPassenger_user_info();
                    if ("ride".equals(rideType) && userInfo != null) {
                        // phone_enable=1，可以打电话
                        if (userInfo.phone_enable == 1) {
                            enablePhone = true;
                        }
                    }
                }

                if (TextUtils.isEmpty(rideId) && enablePhone) {
                    AppLogger.instance.info("FriendChatActivity", " requestPhoneNum——empty");
                    checkDriverVirtualCertify();
                } else if ((pendingRideCount == 1 || pendingRideCount == 2) && enablePhone) {
                    AppLogger.instance.info("FriendChatActivity", " requestPhoneNum1： " + pendingRideCount);
                    showCallChoseDialog();
                } else if (pendingRideCount != 0 && enablePhone) {
                    AppLogger.instance.info("FriendChatActivity", " requestPhoneNum2： " + pendingRideCount);
                    checkDriverVirtualCertify();
                } else if (pendingRideCount == 0 && enablePhone) {
                    AppLogger.instance.info("FriendChatActivity", " requestPhoneNum3： " + pendingRideCount);
                    // Always sends "1" here, since this branch runs only when chatType is 0.
                    VoiceCallHelper.queryCallSwitchDirect(peerCid, rideId, String.valueOf(chatType == 0 ? 1 : 2), new VoiceCallHelper.CallSwitchCallback() {
                        @Override
                        public void onCallSwitch(int call_switch) {
                            // A switch value of 0 is stored as 3 so the count is no longer 0. With
                            // the phone enabled, the next tap then takes the non-zero branch
                            // (virtual number check). Otherwise it falls to the final toast.
                            // Values 1 and 2 are kept as they are.
                            pendingRideCount = call_switch == 0 ? 3 : call_switch;
                            if (pendingRideCount == 1 || pendingRideCount == 2) {
                                FriendChatActivity.callShowCallChoseDialog(FriendChatActivity.this);
                            } else {
                                FriendChatActivity.callCheckDriverVirtualCertify(FriendChatActivity.this);
                            }
                        }
                    });
                } else if (pendingRideCount == 1) {
                    startVoiceCall(null, rideId, chatType);
                } else if (pendingRideCount == 2) {
                    ToastUtil.showToastText("乘客为小程序下单，接单后可电话联系");
                } else if (pendingRideCount == 0) {
                    VoiceCallHelper.queryCallSwitchDirect(peerCid, rideId, String.valueOf(chatType == 0 ? 1 : 2), new VoiceCallHelper.CallSwitchCallback() {
                        @Override
                        public void onCallSwitch(int call_switch) {
                            pendingRideCount = call_switch == 0 ? 3 : call_switch;
                            FriendChatActivity activity = FriendChatActivity.this;
                            FriendChatActivity.callStartVoiceCall(activity, null, FriendChatActivity.getRideId(activity),
                                    FriendChatActivity.getChatType(FriendChatActivity.this));
                        }
                    });
                } else {
                    ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                }
            } else if (chatType == 1) {
                requestVirtualNumber();
            }
            // The input panel is hidden after every phone tap, whichever branch ran.
            if (inputFragment != null) {
                inputFragment.hideAllPanels();
            }

        } else if (id == R.id.bt_peer) {
            // Fills the nickname from the contact cache if it was not set yet.
            if (peerNickname == null) {
                ContactEntity userInfo = ChatUserInfoManager.getInstance().getUserContact(peerCid);
                if (userInfo != null) {
                    peerNickname = userInfo.getNickname();
                }
            }
            if (userRole == 1) {
                // An empty logo URL is passed when no peer contact is loaded.
                ThreshRouter.openCompanionDriverIMList(this, peerCid, peerContact != null ? peerContact.getLogo_url() : "", peerNickname);
            } else {
                ThreshRouter.openCompanionPassengerIMList(this, peerCid, peerNickname);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("usr_type", userRole);
            params.put("ride_id", rideId);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_im_chat_page_invite_peer_entrance_ck", params);
        } else if (id == R.id.avatarPendantView) {
            // Taxi chats do not open the peer's personal page.
            if (taxiRide != null) {
                return;
            }
            PersonalHomeActivity.startFromOrder(context, peerCid,
                    userRole == 1, userRole, -1, parseRideId(rideId));
        } else if (id == R.id.ll_tips_msg_arrow) {
            // arrowIconRes doubles as the expanded state. The down icon means collapsed, and each
            // tap toggles it. lastChatMsg must be set before this view can be tapped.
            if (arrowIconRes == R.drawable.pop_arrow_down_gray) {
                arrowIconRes = R.drawable.pop_arrow_up_gray;
                tips_msg.setRichWeakMessage(lastChatMsg.getChatMessage(), lastChatMsg.getSenderCid(), null, false, true, false);
                trackFoldClick(2);
            } else {
                arrowIconRes = R.drawable.pop_arrow_down_gray;
                tips_msg.setRichWeakMessage(lastChatMsg.getChatMessage(), lastChatMsg.getSenderCid(), null, true, true, false);
                trackFoldClick(1);
            }
            iv_tips_msg_arrow.setImageResource(arrowIconRes);
        } else if (id == R.id.cl_permission_notice) {
            // 打开通知设置
            NotificationUtils.openNotificationSettings(this);

            Map<String, Object> param = new HashMap<>();
            param.put("group_id", "");
            param.put("user_role", userRole);
            param.put("page_type", 1);
            AdTrackUtil.onEvent(FriendChatActivity.this, "ddcx_user_im_chat_page_notification_permission_pop_ck", param);
        } else if (id == R.id.iv_permission_close) {
            cl_permission_notice.setVisibility(View.GONE);
            // Stores the dismissal time per user, so the refresh below can keep the notice hidden.
            UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_permission", System.currentTimeMillis());
            refreshPermissionNotice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatEntityEvent event) {
        if (peerContact != null) {
            // A non-empty remark is shown in preference to the nickname. peerNickname always
            // stores the nickname, never the remark.
            if (peerContact.getRemark() != null && !TextUtils.isEmpty(peerContact.getRemark())) {
                tvImName.setText(peerContact.getRemark());
            } else {
                tvImName.setText(peerContact.getNickname());
            }
            if (!StringUtils.isEmpty(peerContact.getLogo_url())) {
                avatarPendantView.setAvatarUrl(peerContact.getLogo_url(), R.drawable.default_head);
            }
        } else if (peerNickname == null) {
            ContactEntity contactEntity = ChatUserInfoManager.getInstance().getUserContact(peerCid);
            if (null != contactEntity) {
                if (contactEntity.getRemark() != null && !TextUtils.isEmpty(contactEntity.getRemark())) {
                    tvImName.setText(contactEntity.getRemark());
                } else {
                    tvImName.setText(contactEntity.getNickname());
                }
                peerNickname = contactEntity.getNickname();
                avatarPendantView.setAvatarUrl(contactEntity.getLogo_url(), R.drawable.default_head);
            }
        } else {
            // The title shows the known nickname. The contact lookup only refreshes the field and
            // the avatar, and the avatar is left alone for taxi rides.
            tvImName.setText(peerNickname);
            ContactEntity contactEntity = ChatUserInfoManager.getInstance().getUserContact(peerCid);
            if (contactEntity != null) {
                peerNickname = contactEntity.getNickname();
                if (taxiRide == null) {
                    avatarPendantView.setAvatarUrl(contactEntity.getLogo_url(), R.drawable.default_head);
                }
            }
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so parseIntent reads the new extras rather than the first
        // ones.
        setIntent(intent);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the state set in onResume so it holds only while this chat is in the foreground.
        ChatCallbacks.INSTANCE.setPendingFlag(false);
        ChatCallbacks.INSTANCE.setPendingRideId("");
        VoiceCallHelper.setChatType(peerCid, 1);
        P2pCallManager.getInstance().setFromOldFriendChatAc(false);

        // Unread state is cleared, and the session list and history synced, only when there is
        // something unread.
        if (RecentChatMsgManager.getUnreadCount(peerCid,
                chatType) > 0) {
            RecentChatMsgManager.clearUnread(peerCid, chatType, "", 1);
            ChatListDao.syncSessionFromRecentMsg(peerCid, chatType);
            ChatHistoryDbUtil.syncChatBySessionId(peerCid, chatType);
        }
        if (inputFragment != null) {
            // The draft is saved on every pause, keyed by peer.
            inputFragment.saveDraft(peerCid);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this peer's chat as the one in the foreground until onPause clears it.
        ChatCallbacks.INSTANCE.setPendingFlag(true);
        ChatCallbacks.INSTANCE.setPendingRideId(peerCid);
        VoiceCallHelper.setChatType(peerCid, 1);
        P2pCallManager.getInstance().setFromOldFriendChatAc(true);

        // 每次回到界面都需要检测是否有未读取得消息
        if (chatAdapter != null &&
                chatAdapter.getItems() != null && chatAdapter.getItems().size() > 0) {
            List<ChatMessageEntity> data = chatAdapter.getItems();
            // Walks from the newest item backwards and sends one read receipt, for the latest
            // received message only, then stops.
            for (int i = data.size() - 1; i >= 0; i--) {
                ChatMessageEntity entity = data.get(i);
                if (entity.isReceivedMsg()) {
                    AppLogger.instance.info("FriendChatActivity", "开屏或按Home返回后再次检查是否有未读消息");
                    sendReadReceipt(entity);
                    break;
                }
            }
        }
        refreshPermissionNotice();
    }
    public boolean rideMatched = false;

    /**
     * Sends the chosen answer to a pre-ride card through the chat session, over HTTP. Nothing is
     * sent when there is no session, when the stored card does not parse, or when no answer was
     * picked. Unlike sendPreRideInfoByHttp, this path saves no reply row or recent entry itself.
     * It hands the built model back from dataUpdate.
     */
    public final void sendPreRideInfoBySession(ChatMessageEntity chatMessage, PreRideInfoMsg.Answer item, int click) {
        if (chatSession == null) {
            return;
        }
        // The card body is stored as JSON in the entity. A null result means it could not be read
        // as a PreRideInfoNewMsg.
        PreRideInfoNewMsg msg = GsonUtil.b(chatMessage.getMessage(), PreRideInfoNewMsg.class);
        if (msg == null || item == null) {
            return;
        }
        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(msg.getMsgType());
        content.setId(msg.getId());
        content.setMulti_option(item.getValue());
        content.setWish_start_time(msg.getWish_start_time());


        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        chatMsgModel.setRideId(String.valueOf(msg.getRide_id()));
        chatMsgModel.setInsertRideId(String.valueOf(msg.getInsert_ride_id()));
        // The request content carries only the message type, card id, chosen option value and wish
        // start time. The ride ids go on the model separately.
        chatMsgModel.setContent(GsonUtil.g(content));
        chatMsgModel.setMsgType(chatMessage.getMsg_type());
        chatMsgModel.setPackageType(PackageType.CARPOOL);
        chatMsgModel.setRecentChatMessage(item.getText());
        // Forces HTTP delivery even though the call goes through the chat session.
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.getLogicModel().setDbConfig(true, false, true, false);

        chatSession.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult data) {
                // onSuccess and onFail pass the same ride, driver cid, type and option to
                // handleTaxiResult. Only the boolean differs.
                FriendChatActivity.callOnDriverRideResult(FriendChatActivity.this, msg.getRide_id(), true, msg.getDriver_cid(),
                        msg.getMsgType(), item.getValue());
            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult data) {
                // Returning null for a missing or unsuccessful result leaves the original card
                // unmarked and gives back no reply model.
                if (data == null || !data.isSuccess()) {
                    return null;
                }
                TempMessageResult response = data.getResponse();
                // Marks the original card as answered and records which button was used. Its
                // stored JSON is rewritten before the reply is built.
                msg.setClicked(1);
                msg.setWhich(click);
                chatMessage.setMessage(GsonUtil.g(msg));
                ChatMessageTable.updateMessageAndNotify(chatMessage, false);
                PreRideInfoNewMsg v2Msg = new PreRideInfoNewMsg();

                v2Msg.setRide_id(msg.getRide_id());
                v2Msg.setInsert_ride_id(msg.getInsert_ride_id());
                // The peer's cid goes into passenger_cid and the current user's cid into
                // driver_cid.
                v2Msg.setPassenger_cid(FriendChatActivity.getPeerCid(FriendChatActivity.this));
                v2Msg.setDriver_cid(UserManager.getCid());
                v2Msg.setMessage_type(1);
                v2Msg.setForm_bdc(msg.getForm_bdc());
                v2Msg.setPlan_start_time(msg.getPlan_start_time());
                v2Msg.setStart_poi_name(msg.getStart_poi_name());
                v2Msg.setEnd_poi_name(msg.getEnd_poi_name());
                // The wish start time is copied only when present. It is saved locally only when
                // click is 1, under the key "<own cid>_<ride id>"; for example, cid "c1" and ride
                // 42 give "c1_42".
                if (!StringUtils.isEmpty(msg.getWish_start_time())) {
                    v2Msg.setWish_start_time(msg.getWish_start_time());
                    if (click == 1) {
                        WishStorage.saveWish(UserManager.getCid() + "_" + msg.getRide_id(), msg.getWish_start_time());
                    }
                }
                v2Msg.setSend_message_str(item.getText());
                v2Msg.setId(msg.getId());
                v2Msg.setContent_key(msg.getContent_key());
                v2Msg.setMulti_option(item.getValue());
                // Local time is the fallback. A positive server timestamp in milliseconds replaces
                // it, so zero or a negative value keeps the device time.
                String timestamp = FriendChatActivity.this.timestampFormat.format(new Date());
                if (response.timestamp > 0) {
                    timestamp = DateTimeUtils.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                }

                chatMsgModel.setChatMessage(GsonUtil.g(v2Msg));
                chatMsgModel.setTimeStamp(timestamp);
                chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                chatMsgModel.setSyncKey(response.sync_key);
                // Replaces any ride id already on the model passed in with the screen's current
                // ride id.
                chatMsgModel.setRideId(FriendChatActivity.getRideId(FriendChatActivity.this));
                return chatMsgModel;
            }

            @Override
            public void onFail(@Nullable String error) {
                FriendChatActivity.callOnDriverRideResult(FriendChatActivity.this, msg.getRide_id(), false, msg.getDriver_cid(),
                        msg.getMsgType(), item.getValue());
            }
        });

    }

    public void showCertificationAuthorizationDialog(String cid, String rideId, int packageType, String sourceCid,
            int surplus, int status, int openSwitch) {
        CertificationAuthorizationDialog dialog = CertificationAuthorizationDialog.newInstance(sourceCid, surplus, status,
                openSwitch, 3, rideId);
        dialog.show(topActivity.getSupportFragmentManager(), "CertificationAuthorizationDialog");
        dialog.setListener(new CertificationAuthorizationDialog.ResultListener() {
            @Override
            public void onConfirmed(int status) {}

            @Override
            public void onCancelled(int openSwitch) {
                // Only a switch value of 3 clears the authorization flag. Other values and status
                // changes are ignored.
                if (openSwitch == 3) {
                    FriendChatActivity.this.requestPhoneNum(false);
                }
            }
        });
    }

    /**
     * Same answer flow, but it posts straight to the temp-message endpoint. On success it writes
     * the answered card, the reply row and the recent-chat entry locally.
     */
    public final void sendPreRideInfoByHttp(ChatMessageEntity chatMessage, PreRideInfoMsg.Answer item, int click) {
        PreRideInfoNewMsg msg = GsonUtil.b(chatMessage.getMessage(), PreRideInfoNewMsg.class);
        if (msg == null || item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", msg.getRide_id() + "");
        // The candidate line id is sent only when it is non-empty and not "0". "0" counts as no
        // candidate line.
        if (!TextUtils.isEmpty(chatMessage.getCandidateRideLineId())
                && !"0".equals(chatMessage.getCandidateRideLineId())) {
            params.put("candidate_ride_line_id", chatMessage.getCandidateRideLineId());
        }
        params.put("target_user_cid", peerCid);
        // A null or empty route id is sent as "0".
        params.put("route_id", routeId == null || routeId.isEmpty() ? "0" : routeId);
        params.put("route_type", routeType.toString());
        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(msg.getMsgType());
        content.setId(msg.getId());
        content.setMulti_option(item.getValue());
        content.setWish_start_time(msg.getWish_start_time());
        // Current epoch milliseconds, passed along with the content JSON to withServiceMessageId.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("content", withServiceMessageId(GsonUtil.g(content), timestamp));
        // An insert ride id of 0 means there is none, and the parameter is then left out.
        if (msg.getInsert_ride_id() != 0) {
            params.put("insert_ride_id", msg.getInsert_ride_id() + "");
        }
        // from_type is "1" when enableFlag is true, otherwise "0".
        params.put("from_type", enableFlag ? "1" : "0");
        ChannelHelper.getInstance().postAsync(
                "carpool/support/base/IM/temp",
                params,
                new NetClient.ResultCallback<TempMessageResult>() {
                    @Override
                    public void onResponse(TempMessageResult response) {
                        msg.setClicked(1);
                        msg.setWhich(click);
                        chatMessage.setMessage(GsonUtil.g(msg));
                        ChatMessageTable.updateMessageAndNotify(chatMessage, false);
                        PreRideInfoNewMsg v2Msg = new PreRideInfoNewMsg();

                        v2Msg.setRide_id(msg.getRide_id());
                        v2Msg.setInsert_ride_id(msg.getInsert_ride_id());
                        v2Msg.setPassenger_cid(FriendChatActivity.getPeerCid(FriendChatActivity.this));
                        v2Msg.setDriver_cid(UserManager.getCid());
                        v2Msg.setMessage_type(1);
                        v2Msg.setForm_bdc(msg.getForm_bdc());
                        v2Msg.setPlan_start_time(msg.getPlan_start_time());
                        v2Msg.setStart_poi_name(msg.getStart_poi_name());
                        v2Msg.setEnd_poi_name(msg.getEnd_poi_name());
                        if (!StringUtils.isEmpty(msg.getWish_start_time())) {
                            v2Msg.setWish_start_time(msg.getWish_start_time());
                            if (click == 1) {
                                WishStorage.saveWish(UserManager.getCid() + "_" + msg.getRide_id(), msg.getWish_start_time());
                            }
                        }
                        v2Msg.setSend_message_str(item.getText());
                        v2Msg.setId(msg.getId());
                        v2Msg.setContent_key(msg.getContent_key());
                        v2Msg.setMulti_option(item.getValue());
                        // In this path the reply itself also carries clicked=1 and which, matching
                        // the card it answers.
                        v2Msg.setClicked(1);
                        v2Msg.setWhich(click);

                        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
                        chatMessageEntity.setMessage(GsonUtil.g(v2Msg));
                        chatMessageEntity.setMsg_type(chatMessage.getMsg_type());
                        String timestamp = FriendChatActivity.this.timestampFormat.format(new Date());
                        if (response.timestamp > 0) {
                            timestamp = DateTimeUtils.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                        }
                        chatMessageEntity.setTimestamp(timestamp);
                        chatMessageEntity.setSenderCid(UserManager.getCid());
                        chatMessageEntity.setReceiverCid(FriendChatActivity.getPeerCid(FriendChatActivity.this));
                        // Send state 4 and package type 0 are given as raw numbers. They match the
                        // read status 4 and package type 0 on the recent entry below.
                        chatMessageEntity.setSendState(4);
                        chatMessageEntity.setPackageType(0);
                        chatMessageEntity.setSyncKey(response.sync_key);
                        chatMessageEntity.setRideId(FriendChatActivity.getRideId(FriendChatActivity.this));
                        // The reply row is saved before the session is asked to requery and update
                        // below.
                        ChatMessageTable.saveMessage(chatMessageEntity);

                        // The recent entry previews the answer text. Its sender is the peer and
                        // its receiver the current user, the reverse of the reply row saved above.
                        RecentMsg recentMsg = new RecentMsg();
                        recentMsg.setMsgTime(timestamp);
                        recentMsg.setMsg(item.getText());
                        recentMsg.setReceiverCid(UserManager.getCid());
                        recentMsg.setSenderCid(FriendChatActivity.getPeerCid(FriendChatActivity.this));
                        recentMsg.setPackageType(0);
                        recentMsg.setReadStatus(4);
                        recentMsg.setSyncKey(response.sync_key);
                        RecentChatMsgManager.saveAndCountUnread(recentMsg);
                        // Both the requery and the DB_UPDATE are skipped when there is no session.
                        // The DB_UPDATE runs only when the session is a ChatSession.
                        if (FriendChatActivity.getChatSession(FriendChatActivity.this) != null) {
                            FriendChatActivity.getChatSession(FriendChatActivity.this)
                                    .queryAll(true, FriendChatActivity.getQueryAllCallback(FriendChatActivity.this));
                        }
                        List<ChatMsgModel> datas = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity));
                        if (FriendChatActivity.getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                            ((ChatSession) FriendChatActivity.getChatSession(FriendChatActivity.this))
                                    .update(ChatSession.UpdateType.DB_UPDATE, datas, null, null);
                        }

                        FriendChatActivity.callOnDriverRideResult(FriendChatActivity.this, msg.getRide_id(), true,
                                msg.getDriver_cid(), msg.getMsgType(), item.getValue());
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        // The base class handles the failure first, then the flow is reported as
                        // failed.
                        super.onFail(response);
                        FriendChatActivity.callOnDriverRideResult(FriendChatActivity.this, msg.getRide_id(), false,
                                msg.getDriver_cid(), msg.getMsgType(), item.getValue());
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        FriendChatActivity.callOnDriverRideResult(FriendChatActivity.this, msg.getRide_id(), false,
                                msg.getDriver_cid(), msg.getMsgType(), item.getValue());
                    }
                }
        );
    }


    public final void showDriverGuideBubble() {
        if (UserPrefs.getInstance().getBooleanForUser("sp_carpool_new_passenger_guide_call_phone", true)) {
            if (bubbleDriverGuide != null) {
                bubbleDriverGuide.setVisibility(View.GONE);
                // The bubble is touched only while the per-user guide flag, which defaults to
                // true, is still set. Dismissing it calls disableCallPhoneGuide.
                bubbleDriverGuide.setOnDismissListener(FriendChatActivity::disableCallPhoneGuide);
            }
        }
    }

    /**
     * The session is cleared before finish(). The slide transition is applied only while the
     * static exitAnimating is true.
     */
    public final void exitChat() {
        if (chatSession != null) {
            AppLogger.instance.debug("IM消息丢失: unregisterSession0");
            chatSession.clear();
        }
        finish();
        if (exitAnimating) overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public final void showCancelRideDialog() {

        IMCancelRideDialog cancelRideDialog = IMCancelRideDialog.newInstance(userRole);
        cancelRideDialog.show(getSupportFragmentManager(), "IMCancelRideDialog");
        cancelRideDialog.setOnOrderCancelClickListener(new IMCancelRideDialog.OnOrderCancelClickListener() {
            @Override
            public void onClick() {
                // Both roles send the same cancel text. Only the fifth argument differs, 30 for
                // role 2 and 102 otherwise.
                if (FriendChatActivity.getUserRole(FriendChatActivity.this) == 2) {
                    FriendChatActivity.accessSendPreRideMessage(FriendChatActivity.this, 2, "",
                            "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。",
                            7, 30, 1, 33, 2);
                } else {
                    FriendChatActivity.accessSendPreRideMessage(FriendChatActivity.this, 2, "",
                            "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。",
                            7, 102, 1, 33, 2);
                }
            }
        });
    }

    /**
     * Examples: "a/b/c.txt" gives "c.txt", "C:\dir\" gives "dir", "name" gives "name", and null or
     * "" gives "". Only one trailing separator is removed, so "a//" gives "".
     */
    public final String getFileNameFromPath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        // 统一处理路径末尾的斜杠（比如 "folder/" 或 "C:\folder\"）
        if (path.endsWith("/") || path.endsWith("\\")) {
            path = path.substring(0, path.length() - 1); // 去掉末尾的斜杠
        }

        // 找到最后一个斜杠的位置
        int lastSlashIndex = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));

        // 如果没找到斜杠，说明没有目录部分，整个字符串就是文件名
        if (lastSlashIndex == -1) {
            return path;
        }

        // 提取斜杠之后的部分
        return path.substring(lastSlashIndex + 1);
    }

    public final void showComplainDialog(int feedbackType, String taxiRideId, boolean hasPlus) {

        // The progress dialog is dismissed only if the options arrive while the activity is still
        // alive. Otherwise the callback returns first.
        showProgressDialog(null);
        CarpoolListComplainDialog.fetchFeedbackOptions(new CarpoolListComplainDialog.FeedbackOptionsCallback() {
            @Override
            public void onOptionsLoaded(List<String> reasons) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                // The current taxi ride id, when present, takes priority over the ride entity's
                // id. The result is "" when neither exists.
                String rideId = FriendChatActivity.getRideEntity(FriendChatActivity.this) == null
                        ? "" : FriendChatActivity.getRideEntity(FriendChatActivity.this).getId();
                if (FriendChatActivity.accessTaxiRide(FriendChatActivity.this) != null) {
                    rideId = FriendChatActivity.accessTaxiRide(FriendChatActivity.this).getTaxi_ride_id() + "";
                }
                // No dialog opens when there are no reasons or no peer cid. The progress dialog
                // has already been dismissed by this point.
                if (ListUtils.isEmpty(reasons) || StringUtils.isEmpty(FriendChatActivity.getPeerCid(FriendChatActivity.this))) {
                    return;
                }

                CarpoolListComplainDialog dialog = null;
                // Only types 3 and 4 open a dialog. Type 3 uses the resolved ride id with hasPlus
                // false. Type 4 uses the caller's taxi ride id and hasPlus.
                if (feedbackType == 3) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            FriendChatActivity.getPeerCid(FriendChatActivity.this), reasons, feedbackType, rideId, false);
                } else if (feedbackType == 4) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            FriendChatActivity.getPeerCid(FriendChatActivity.this), reasons, feedbackType, taxiRideId, hasPlus);
                }
                if (dialog != null) {
                    dialog.setSubTitle("恶意举报平台将追究责任");
                    dialog.setDialogListener(() -> {
                        checkAlive();
                    });
                    dialog.show(getSupportFragmentManager(), getLogTag());
                }
            }

            private void checkAlive() {
                if (!isFinishing()) {
                    isDestroyed();
                }
            }
        });

    }

    public final void loadInviteHistory2() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("passenger_cid", peerCid);
        params.put("type", "0");
        ChannelHelper.getInstance().getAsync(
                "carpool/driverquery/invite/hisRide/list", params,
                new NetClient.ResultCallback<IMDriverPeerInviteHisListEntity>() {
                    @Override
                    public void onResponse(IMDriverPeerInviteHisListEntity response) {
                        // rideMatched changes only on a successful response that has a count. A
                        // count above 0 means matched, and that result is forwarded to the input
                        // fragment.
                        if (response == null || !response.isSuccess() || response.getCount() == null) {
                            return;
                        }
                        FriendChatActivity.this.isRideMatched = response.getCount() > 0;
                        if (FriendChatActivity.accessInputFragment(FriendChatActivity.this) != null) {
                            FriendChatActivity.accessInputFragment(FriendChatActivity.this)
                                    .setPeerShown(FriendChatActivity.this.isRideMatched);
                        }
                    }
                });

    }

    public final void updateOnlineStatus(boolean isOnline, String disPlayText) {
        if (isOnline) {
            // Online always shows the label. Offline keeps it, with fixed text, only when
            // disPlayText is non-empty. disPlayText is checked but never shown.
            if (tvFriendStatus.getVisibility() == View.GONE) {
                tvFriendStatus.setVisibility(View.VISIBLE);
            }
            tvFriendStatus.setText("在线 ");
            tvFriendStatus.setTextColor(getColor(R.color.color_FF05B721));
        } else {
            if (!TextUtils.isEmpty(disPlayText)) {
                tvFriendStatus.setText("刚刚在线 ");
                tvFriendStatus.setTextColor(getColor(R.color.color_FA3131));
            } else {
                tvFriendStatus.setVisibility(View.GONE);
            }
        }
        // Queued on the label's message queue, so resetChatView runs after the visibility and text
        // changes above.
        tvFriendStatus.post(new Runnable() {
            @Override
            public void run() {
                FriendChatActivity.accessResetChatView(FriendChatActivity.this);
            }
        });
    }

    /**
     * 最新消息距今超过30分钟时，按24小时间隔弹出通知相关提示
     *
     * @param lastReceivedMsg 接收到的最新消息
     */
    public final void checkMessageNoticePermission(ChatMessageEntity lastReceivedMsg) {
        // Both prompts need 30 minutes since the last message (1,800,000 ms) and 24 hours since
        // the last show (86,400,000 ms). A stored default of 0 makes the 24-hour check pass the
        // first time.
        long newMessageTime = DateTimeUtils.parseTimestampMillis(lastReceivedMsg.getTimestamp());
        if (System.currentTimeMillis() - newMessageTime > 30 * 60 * 1000L) {
            if (NotificationUtils.areNotificationsEnabled2(this)) {
                // This branch reads sp_last_ignore_notice_gzh but does not update it here.
                long lastShowTime = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_gzh", 0L);
                if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000L) {
                    showFollowGzhNoticeDialog();
                }
            } else {
                long lastShowTime = UserPrefs.getInstance().getLongForUser("sp_ignore_notice_permission", 0L);
                if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000L) {
                    // The show time is stored before the dialog is built. The 24-hour gap
                    // therefore holds whichever button is pressed, or if the dialog is dismissed.
                    UserPrefs.getInstance().cacheLongForUser("sp_ignore_notice_permission", System.currentTimeMillis());
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("开启后可及时获知行程协商信息，匹配成行机率更高 ");
                    builder.append("（消息设置中可屏蔽广告、活动类消息）");
                    AlertDialog.Builder comBuilder = new AlertDialog.Builder();
                    comBuilder.setTitle("打开通知，不再错过互动消息")
                            .setMessage(builder)
                            .setConfirmText("立即开启")
                            .setCancelText("稍后再说")
                            .setAutoCancel(true);
                    comBuilder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            NotificationUtils.openNotificationSettings(FriendChatActivity.accessContext(FriendChatActivity.this));
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("ride_id", FriendChatActivity.getRideId(FriendChatActivity.this));
                            eventParams.put("click_type", 1);
                            AdTrackUtil.onEvent(FriendChatActivity.accessContext(FriendChatActivity.this),
                                    "ddcx_user_im_chat_page_open_message_notice_pop_ck", eventParams);
                        }
                    });
                    comBuilder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("ride_id", FriendChatActivity.getRideId(FriendChatActivity.this));
                            eventParams.put("click_type", 2);
                            AdTrackUtil.onEvent(FriendChatActivity.accessContext(FriendChatActivity.this),
                                    "ddcx_user_im_chat_page_open_message_notice_pop_ck", eventParams);
                        }
                    });
                    comBuilder.create().show(this.getSupportFragmentManager(), FriendChatActivity.class.getSimpleName());
                    Map<String, Object> eventParams = new HashMap<>();
                    // The show event carries no params. The click events carry ride_id and
                    // click_type, 1 for confirm and 2 for cancel.
                    AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_open_message_notice_pop_sw", eventParams);
                }
            }
        }
    }

    @Override
    public void startActivityAnimation() {

    }
    public Handler uiHandler = new Handler();

    public final void requestGroupChatEntrance() {
        if (!groupChatLoaded) {
            ChannelHelper.getInstance().getAsync("carpool/im/groupChat/entrance", buildGroupChatParams(), new NetClient.ResultCallback<GroupChatResult>() {

                @Override
                public void onResponse(GroupChatResult groupChatResult) {
                    // The response is dropped unless the input fragment exists and is available,
                    // so a late reply never touches a missing input panel.
                    if (accessInputFragment(FriendChatActivity.this) != null && accessInputFragment(FriendChatActivity.this).available()) {
                        setGroupChatResult(FriendChatActivity.this, groupChatResult);
                        FriendChatActivity.this.hasLoaded = true;
                        accessInputFragment(FriendChatActivity.this).setUserRole(FriendChatActivity.this.lastRideSource);
                        // Only group chat status 2 enables group chat. In that case the group URL
                        // becomes the session id and the panel gets flag 1; any other status
                        // passes 0 with the current session id.
                        if (getGroupChatResult(FriendChatActivity.this) != null && getGroupChatResult(FriendChatActivity.this).getGroupChat() != null && getGroupChatResult(FriendChatActivity.this).getGroupChat().getStatus() == 2) {
                            FriendChatActivity.this.currentSessionId = getGroupChatResult(FriendChatActivity.this).getGroupChat().getUrl();
                            accessInputFragment(FriendChatActivity.this).setGroupChatInfo(1, FriendChatActivity.this.currentSessionId);
                        } else {
                            accessInputFragment(FriendChatActivity.this).setGroupChatInfo(0, FriendChatActivity.this.currentSessionId);
                        }
                    }
                }

                // Network errors set nothing, unlike onFail which marks history as loaded.
                @Override
                public void onNetError(Exception exception) {

                }

                @Override
                public void onFail(BaseEntity errorEntity) {
                    FriendChatActivity.this.hasLoaded = true;
                }
            });

        }
    }

    /** 未开启公众号推送时，弹出关注公众号的提示 */
    public final void showFollowGzhNoticeDialog() {
        boolean isEnableNotice;
        // A missing user counts as not enabled, so the dialog is shown. Certified drivers are
        // checked on the driver push flag, everyone else on the general one, and only the value 1
        // counts as enabled.
        isEnableNotice = UserManager.getCurrentUser() != null && (UserManager.isDriverCertified() ? UserManager.getCurrentUser().getWx_push_driver_enable() == 1 : UserManager.getCurrentUser().getWx_push_enable() == 1);

        if (!isEnableNotice) {
            // The time the notice is shown is cached before the user responds, so it is recorded
            // whichever button is pressed.
            UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_gzh", System.currentTimeMillis());
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            ssBuilder.append("开启后可及时获知行程协商信息，匹配成行机率更高");

            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("关注示例出行公众号，不再错过互动消息")
                    .setMessage(ssBuilder)
                    .setConfirmText("去关注")
                    .setCancelText("稍后再说").setAutoCancel(true);
            builder.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    String cid = UserManager.getCid();
                    RideNavigationHelper.followOfficialAccountByType(accessContext(FriendChatActivity.this), UserManager.isDriverCertified() ? 2 : 1, cid);

                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", getRideId(FriendChatActivity.this));
                    map.put("click_type", 1);
                    AdTrackUtil.onEvent(accessContext(FriendChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", map);
                }
            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", getRideId(FriendChatActivity.this));
                    map.put("click_type", 2);
                    AdTrackUtil.onEvent(accessContext(FriendChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", map);
                }
            });

            builder.create().show(getSupportFragmentManager(), "FriendChatActivity");

            HashMap<String, Object> map = new HashMap<>();
            // The impression event is sent once the dialog has been shown, separate from the click
            // events with click_type 1 (follow) and 2 (later).
            AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_follow_gzh_notice_pop_sw", map);
        }
    }

    public final void requestRidePayment(String rideId, String remark, int payType, String ride_preference) {
        ImViewModel model = imViewModel;
        if (model != null) {
            model.updateComment(rideId, remark, payType, ride_preference);
        }
    }

    public final Map<String, String> buildGroupChatParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // Expects rideEntity to be set. The role goes out as decimal text, so a lastRideSource of
        // 2 is sent as "2".
        params.put("role", "" + lastRideSource);
        params.put("rideId", rideEntity.getId());
        params.put("source", "2");
        return params;
    }

    public final void payHighwayFee(int highwayPrice, String payRideId) {
        // The ride id being paid is stored in draftImagePath before either payment path starts.
        draftImagePath = payRideId;
        // A config value of 1 sends payment to the Thresh pay dialog with request code 8093. Any
        // other value uses the in-activity PayFragment.
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("payType", 2);
            map.put("rideId", payRideId);
            map.put("highwayPrice", highwayPrice);
            ThreshRouter.INSTANCE.openPayDialog(context, map, 8093);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
            if (fragment == null) {
                if (payFragment == null) {
                    payFragment = PayFragment.newInstance(2);
                }
                // The commit is synchronous so the fragment is attached before startOtherPay is
                // called on it below. If a fragment with this tag already exists, that one is
                // reused instead of adding another.
                getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
            } else {
                payFragment = (PayFragment) fragment;
            }

            payFragment.startOtherPay(new PayFragment.PayCallbackAdapter() {
                @Override
                public void hideLoading() {
                    super.hideLoading();
                    FriendChatActivity.this.dismissProgressDialog();
                }

                @Override
                public void showLoading(String message) {
                    super.showLoading(message);
                    if (accessInputFragment(FriendChatActivity.this) != null && accessInputFragment(FriendChatActivity.this).available()) {
                        accessInputFragment(FriendChatActivity.this).hideAllPanels();
                    }
                    FriendChatActivity.this.showProgressDialog("");
                }

                @Override
                public void onPayResultCode(int resultCode, final PayResultEntity payResult) {
                    // The pay result can arrive after the activity is gone. Returning here keeps
                    // toasts and the result page from starting on a destroyed activity.
                    if (FriendChatActivity.this.isDestroyed()) {
                        return;
                    }
                    switch (resultCode) {
                        case 1:
                            ToastUtil.showToastText("支付成功");
                            break;
                        case -1:
                            // Only order_state 0 together with pay_state -1 opens the pay result
                            // page. Every other -1 outcome, including a null result, just shows
                            // the failure toast. Result codes other than 1, -1 and -3 are ignored.
                            if (payResult != null) {
                                if (payResult.order_state == 0) {
                                    if (payResult.pay_state == -1) {
                                        PayResultNewActivity.launchCarpoolPayResult(FriendChatActivity.this
                                                , payRideId,
                                                "", false, payResult.order_state, payResult.pay_state,
                                                4, "");
                                    } else {
                                        ToastUtil.showToastText("支付失败");
                                    }
                                } else {
                                    ToastUtil.showToastText("支付失败");
                                }
                            } else {
                                ToastUtil.showToastText("支付失败");
                            }
                            break;
                        case -3:
                            ToastUtil.showToastText("支付取消");
                            break;
                    }
                }
            }, payRideId, highwayPrice);
        }
    }

    @Override
    public void sendMessage(final String writing, int msg_type, boolean havePreChat, int msgId) {
        if (chatSession == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sender_id", UserManager.getCid());
        params.put("receiver_id", peerCid);
        params.put("content", writing);
        // Ride chats send order, status, user type, message type and source. Taxi chats send only
        // the taxi order id, and only when taxiRide is present.
        if (chatType == 0) {
            if (rideEntity != null) {
                params.put("order_id", rideEntity.getId());
                params.put("status", rideEntity.getBigStatus());
            } else {
                params.put("order_id", routeId);
                params.put("status", "");
            }
            params.put("user_type", UserManager.getUserRole());
            params.put("msg_type", msg_type);
            params.put("source", defaultSource);
        } else if (chatType == 1) {
            if (taxiRide != null) {
                params.put("order_id", taxiRide.getTaxi_ride_id());
            }
        }
        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        // The timestamp is taken from the last stored message for this peer and chat type.
        chatMsgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, chatType));
        // 去掉链接的协议头，https 优先
        if (!StringUtils.isEmpty(writing) && writing.contains("https://")) {
            chatMsgModel.setChatMessage(writing.replace("https://", ""));
        } else if (!StringUtils.isEmpty(writing) && writing.contains("http://")) {
            chatMsgModel.setChatMessage(writing.replace("http://", ""));
        } else {
            chatMsgModel.setChatMessage(writing);
        }

        if (chatType == 0) {
            // For msgId 133 the message becomes type 19 carrying the ride id, but only when rideId
            // is non-empty and not "0". Otherwise it falls back to a plain type 1 message with no
            // ride id.
            if (msgId == 133) {
                if (!StringUtils.isEmpty(rideId) && !"0".equals(rideId)) {
                    chatMsgModel.setRideId(rideId);
                    chatMsgModel.setMsgType(19);
                } else {
                    chatMsgModel.setMsgType(1);
                }
            } else {
                // For other ids the ride id field prefers rideId, then falls back to routeId. If
                // both are empty it still receives rideId, so it may be empty or null.
                if (!StringUtils.isEmpty(rideId)) {
                    chatMsgModel.setRideId(rideId);
                    chatMsgModel.setMsgType(1);
                } else if (!StringUtils.isEmpty(routeId)) {
                    chatMsgModel.setRideId(routeId);
                    chatMsgModel.setMsgType(1);
                } else {
                    chatMsgModel.setRideId(rideId);
                    chatMsgModel.setMsgType(1);
                }
            }
            // Route details are attached only when routeId is non-empty. routeType may still be
            // null here.
            if (!StringUtils.isEmpty(routeId)) {
                chatMsgModel.setRouteId(routeId);
                chatMsgModel.setRouteType(routeType);
            }
        } else {
            chatMsgModel.setMsgType(1);
        }

        ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg start");

        chatSession.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel originModel, @Nullable SocketSendResult socketSendResult) {
                return null;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel msg, @Nullable SocketSendResult result) {
                ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg success msg.getChatMessage()" + (msg.getChatMessage() != null ? msg.getChatMessage() : ""));
                // The same params map built above is reused for the result. It gets code 0 on
                // success, or code -1 plus the failure text, before being forwarded.
                params.put("code", 0);
                accessForwardPacket(FriendChatActivity.this, getChatType(FriendChatActivity.this), params);
            }

            @Override
            public void onFail(@Nullable String msg) {
                ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + msg);
                params.put("code", -1);
                params.put("msg", msg);
                accessForwardPacket(FriendChatActivity.this, getChatType(FriendChatActivity.this), params);
            }
        });
    }

    public final void handleImEnableState(IMEnableStateResult result) {
        int currentRole;
        // The role reported with the ride wins, and the user's own role is the fallback. Role 1
        // loads one invite history and any other role loads the other.
        if (result != null && result.getRide_info() != null) {
            currentRole = result.getRide_info().getCurrent_role();
        } else {
            currentRole = UserManager.getUserRole();
        }
        if (currentRole == 1) {
            requestInviteHistory();
        } else {
            loadInviteHistory2();
        }
    }

    public final void setupInputFragment(ArrayList<BaseStringEntity> list, int imState) {
        // Building and committing the input fragment on a finishing or destroyed activity would
        // fail, so setup stops here.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        int hasGroupChatAvailable = 0;
        if (groupChatResult != null && groupChatResult.getGroupChat() != null && groupChatResult.getGroupChat().getStatus() == 2) {
            hasGroupChatAvailable = 1;
        }
        // True only when the ride has a non-empty source cid that differs from "dida". With no
        // ride it is false, and the status passed below defaults to 10.
        boolean routeEntityNotFromDida = rideEntity != null && !StringUtils.isEmpty(rideEntity.getSource_cid()) && !StringUtils.equalsText(rideEntity.getSource_cid(), "dida");
        inputFragment = InputPublisherFragment.newInstance("", chatType, businessType, list, routeEntityNotFromDida, imState, userRole, rideEntity != null ? rideEntity.getBigStatus() : 10, rideInfo != null, false, hasGroupChatAvailable, 1, peerCid);
        inputFragment.setCanNegotiate(inputFlag);
        inputFragment.setVoiceRecordListener(new VoiceRecordButton.OnRecordListener() {

            @Override
            public void onRecordStart() {
                // With the permission granted, recording starts into a timestamped .amr file with
                // a 30000 ms countdown, and the first tick is posted after 1000 ms. Without it,
                // the permission request path is taken with code 1 and nothing is recorded.
                if (checkPermissions(getRecordAudioPermissions(FriendChatActivity.this))) {
                    getMediaRecorderHelper(FriendChatActivity.this).setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                    getMediaRecorderHelper(FriendChatActivity.this).start();
                    setCountdownMillis(FriendChatActivity.this, 30000L);
                    if (getHandler(FriendChatActivity.this) != null) {
                        getHandler(FriendChatActivity.this).postDelayed(getRecordTimerTask(FriendChatActivity.this), 1000L);
                    }
                } else {
                    callCheckAndRequestPermissions(FriendChatActivity.this, getRecordAudioPermissions(FriendChatActivity.this), 1);
                }
            }

            @Override
            public void onRecordEnd() {
                // Stop comes before finish, and the pending countdown tick is removed so it cannot
                // fire after recording ends.
                getMediaRecorderHelper(FriendChatActivity.this).stop();
                getMediaRecorderHelper(FriendChatActivity.this).finish();
                if (getHandler(FriendChatActivity.this) != null) {
                    getHandler(FriendChatActivity.this).removeCallbacks(getRecordTimerTask(FriendChatActivity.this));
                }
            }

            @Override
            public void onRecordCancel() {
                // Cancel discards the recording and also removes the pending countdown tick.
                getMediaRecorderHelper(FriendChatActivity.this).cancel();
                if (getHandler(FriendChatActivity.this) != null) {
                    getHandler(FriendChatActivity.this).removeCallbacks(getRecordTimerTask(FriendChatActivity.this));
                }
            }
        });

        inputFragment.setVoiceStateListener(new VoiceRecordButton.OnRecordStateChangeListener() {

            @Override
            public void onStateChanged(int state) {
                // State 1 shows the indicator in mode 0 and starts it. State 2 only switches it to
                // mode 1 without restarting, state 0 hides it, and other states are ignored.
                switch (state) {
                    case 0:
                        voiceRecordIndicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(0);
                        voiceRecordIndicator.startRecord();
                        break;
                    case 2:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(1);
                        break;
                }
            }
        });

        inputFragment.setEditTextListener(new InputPublisherFragment.EditTextListener() {

            @Override
            public void onTouch2(View v, MotionEvent event) {
                // The count check avoids scrolling to position -1 on an empty list.
                if (getChatAdapter(FriendChatActivity.this).getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(getChatAdapter(FriendChatActivity.this).getCount() - 1);
                }
            }

            @Override
            public void onFocusChange2(View v, boolean hasFocus) {
                if (hasFocus && getChatAdapter(FriendChatActivity.this).getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(getChatAdapter(FriendChatActivity.this).getCount() - 1);
                }
            }
        });
        inputFragment.setPreRideCallback(commonMessageListener);
        // The commit allows state loss because this setup can run from async results after state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_input, inputFragment).commitAllowingStateLoss();
    }
    public boolean enabledFlag = false;

    /**
     * 从服务端获取IM开关状态，并据此初始化聊天页面
     */
    public final void loadImEnableState(String lastMsgRideId, String lastMsgRouteId) {
        // The query uses the ride and route ids of the last message. Every callback below updates
        // views directly.
        ChannelHelper.getInstance().getAsync("taxi/base/im/state",
                buildQueryParams(lastMsgRideId, lastMsgRouteId),
                new NetClient.ResultCallback<IMEnableStateResult>() {
                    @Override
                    public void onResponse(IMEnableStateResult response) {
                        // Logs the full response as JSON, or the literal "null".
                        AppLogger.instance.info("FriendChatActivity", "getImEnableState: onResponse: response = " +
                                ((response != null) ? GsonUtil.toJson(response) : "null"));
                        // Loading is tied to can_negotiate only on a non-null response. Null,
                        // failure and network error all set it to false.
                        FriendChatActivity.accessSetInputFlag(FriendChatActivity.this, response != null && response.getCan_negotiate());
                        // Chat input is enabled only for im_state 1 or 2. Any other state, and a
                        // null response, takes the disabled branch below.
                        if (response != null && (response.getIm_state() == 1 || response.getIm_state() == 2)) {
                            // Panels are hidden only when the input fragment exists and reports
                            // itself available.
                            if (FriendChatActivity.accessInputFragment(FriendChatActivity.this) != null && FriendChatActivity.accessInputFragment(FriendChatActivity.this).available()) {
                                FriendChatActivity.accessInputFragment(FriendChatActivity.this).hideAllPanels();
                            }
                            layout_input.setVisibility(View.VISIBLE);
                            im_disable_layout.setVisibility(View.GONE);
                            // Quick-send order is templates first, then common messages. Null or
                            // empty lists add nothing, so the result may be empty but never null.
                            final ArrayList<BaseStringEntity> quickSendMessages = new ArrayList<>();
                            List<BaseStringEntity> common_message_list = response.getCommon_message_list();
                            List<BaseStringEntity> im_temp_list = response.getIm_temp_list();
                            if (im_temp_list != null && im_temp_list.size() > 0) {
                                quickSendMessages.addAll(im_temp_list);
                            }
                            if (common_message_list != null && common_message_list.size() > 0) {
                                quickSendMessages.addAll(common_message_list);
                            }
                            // Business type is applied before the ride status is compared with
                            // STATION below.
                            FriendChatActivity.applyBusinessType(FriendChatActivity.this, response.getBusiness_type());
                            if (FriendChatActivity.getBusinessType(FriendChatActivity.this) == BusinessType.STATION.getValue()) {
                                FriendChatActivity.setStationRideInfo(FriendChatActivity.this, response.getStation_ride_info());
                                FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, null, response.getIm_state());
                                // For station rides, the route chat is marked as last opened and
                                // its info loaded only when max retry is 1 or 2 and the station
                                // ride status is 0.
                                if ((FriendChatActivity.getUserRole(FriendChatActivity.this) == 1 || FriendChatActivity.getUserRole(FriendChatActivity.this) == 2) && FriendChatActivity.getStationRideInfo(FriendChatActivity.this) != null && FriendChatActivity.getStationRideInfo(FriendChatActivity.this).getStatus() == 0) {
                                    setLastOpenedChatId("route");
                                    FriendChatActivity.callRequestRideInfo(FriendChatActivity.this, FriendChatActivity.getStationRideInfo(FriendChatActivity.this).getStation_route_id());
                                }
                            } else {
                                // The current ride is replaced only when the response carries ride
                                // info, so an earlier ride survives otherwise.
                                if (response.getRide_info() != null) {
                                    FriendChatActivity.setRideInfo(FriendChatActivity.this, response.getRide_info());
                                }
                                // With max retry 1 or 2, the ride entity is rebuilt from the
                                // response. Otherwise the scene type and the existing ride entity
                                // choose the quick messages.
                                if (FriendChatActivity.getUserRole(FriendChatActivity.this) == 1 || FriendChatActivity.getUserRole(FriendChatActivity.this) == 2) {
                                    RideInfoEntity rideInfoEntity = new RideInfoEntity();
                                    if (response.getRide_info() != null) {
                                        rideInfoEntity = response.getRide_info();
                                    }
                                    // rideInfoEntity starts as a new empty entity and is replaced
                                    // only by a non-null ride_info, so it is never null here and
                                    // this block always runs. Without ride_info, the empty entity
                                    // is converted and its id still becomes the current ride id.
                                    if (rideInfoEntity != null) {
                                        FriendChatActivity.setRideEntity(FriendChatActivity.this, ScreenUtil.convertModel(rideInfoEntity, RideEntity.class));
                                        // The ride id is stored as a string, so a numeric 0
                                        // becomes "0".
                                        FriendChatActivity.getRideEntity(FriendChatActivity.this).setId(rideInfoEntity.getRide_id() + "");
                                        FriendChatActivity.getRideEntity(FriendChatActivity.this).setType(rideInfoEntity.getRide_type());
                                        FriendChatActivity.setRideId(FriendChatActivity.this, rideInfoEntity.getRide_id() + "");
                                        // Thanks-style quick messages and loadRideInfo run only
                                        // for a "new" ride with a non-zero id and a positive role.
                                        // Role 1 passes 1 and true, and role 2 passes 0 and false.
                                        // Any other positive role shows no quick messages but
                                        // still loads the ride info.
                                        if (StringUtils.equalsText(rideInfoEntity.getStatus(), "new") && rideInfoEntity.getRide_id() != 0 && rideInfoEntity.getCurrent_role() > 0) {
                                            if (rideInfoEntity.getCurrent_role() == 1) {
                                                // An empty quick-send list is passed as null rather
                                                // than as an empty list. The same rule holds in
                                                // every branch below.
                                                if (quickSendMessages.size() > 0) {
                                                    FriendChatActivity.callSetupInput(FriendChatActivity.this, 1, quickSendMessages, response.getIm_state(), true);
                                                } else {
                                                    FriendChatActivity.callSetupInput(FriendChatActivity.this, 1, null, response.getIm_state(), true);
                                                }
                                            } else if (rideInfoEntity.getCurrent_role() == 2) {
                                                if (quickSendMessages.size() > 0) {
                                                    FriendChatActivity.callSetupInput(FriendChatActivity.this, 0, quickSendMessages, response.getIm_state(), false);
                                                } else {
                                                    FriendChatActivity.callSetupInput(FriendChatActivity.this, 0, null, response.getIm_state(), false);
                                                }
                                            }
                                            // Uses the id set just above from this response's ride
                                            // info.
                                            FriendChatActivity.callRequestRideInfo(FriendChatActivity.this, FriendChatActivity.getRideId(FriendChatActivity.this));
                                        } else {
                                            if (quickSendMessages.size() > 0) {
                                                FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, quickSendMessages, response.getIm_state());
                                            } else {
                                                FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, null, response.getIm_state());
                                            }
                                        }
                                    }
                                } else if ("pre_ride".equals(FriendChatActivity.getRideType(FriendChatActivity.this)) && FriendChatActivity.getRideEntity(FriendChatActivity.this) != null && FriendChatActivity.getRideEntity(FriendChatActivity.this).getStatus().equals("new")) {
                                    if (quickSendMessages.size() > 0) {
                                        FriendChatActivity.callSetupInput(FriendChatActivity.this, 0, quickSendMessages, response.getIm_state(), false);
                                    } else {
                                        FriendChatActivity.callSetupInput(FriendChatActivity.this, 0, null, response.getIm_state(), false);
                                    }
                                } else if (("route".equals(FriendChatActivity.getRideType(FriendChatActivity.this)) || "ride".equals(FriendChatActivity.getRideType(FriendChatActivity.this))) && FriendChatActivity.getRideEntity(FriendChatActivity.this) != null && FriendChatActivity.getRideEntity(FriendChatActivity.this).getStatus().equals("new")) {
                                    if (quickSendMessages.size() > 0) {
                                        FriendChatActivity.callSetupInput(FriendChatActivity.this, 1, quickSendMessages, response.getIm_state(), true);
                                    } else {
                                        FriendChatActivity.callSetupInput(FriendChatActivity.this, 1, null, response.getIm_state(), true);
                                    }
                                } else {
                                    if (quickSendMessages.size() > 0) {
                                        FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, quickSendMessages, response.getIm_state());
                                    } else {
                                        FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, null, response.getIm_state());
                                    }
                                }
                            }
                            // Redirect type 1001 sends a message at once asking to negotiate the
                            // departure time, with the current time formatted through the page's
                            // date format. This happens after the quick-message panel is set up.
                            if (FriendChatActivity.getPanelRedirectType(FriendChatActivity.this) == 1001) {
                                String sendContent = String.format("你好，我的出发时间是%s，可以协商出发时间吗？", DateTimeUtils.formatMessageTime(FriendChatActivity.getPlanStartTime(FriendChatActivity.this), FriendChatActivity.getTimeFormat(FriendChatActivity.this).format(new Date())));
                                sendMessage(sendContent, 1, true, 0);
                            }

                            // Runs after every enabled branch, so it sees any ride entity rebuilt
                            // above.
                            FriendChatActivity.callRefreshCallState(FriendChatActivity.this);
                            RideInfoEntity rideInfo = response.getRide_info();
                            if (rideInfo != null) {
                                // Fetches the peer contact using the driver cid and the role from
                                // the response, not from the current ride entity.
                                ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendChatActivity.getPeerCid(FriendChatActivity.this), true, rideInfo.getCurrent_role(), new ChatUserInfoManager.ContactCallback() {
                                    @Override
                                    public void onContactLoaded(ContactEntity contactEntity) {
                                        FriendChatActivity.setPeerContact(FriendChatActivity.this, contactEntity);
                                        // A "group" sub-type only stores the peer contact. Any
                                        // other sub-type, including null, also updates the ride
                                        // info.
                                        if (rideInfo.getRideSubType() == null || !rideInfo.getRideSubType().equals("group")) {
                                            FriendChatActivity.callUpdateRideInfo(FriendChatActivity.this, rideInfo);
                                        }
                                    }
                                });
                                FriendChatActivity.this.lastRideSource = rideInfo.getCurrent_role();
                                FriendChatActivity.callReloadChat(FriendChatActivity.this);
                            } else {
                                //如果没有订单，更改顶部message的间距
                                if (listContent != null) {
                                    // The cast assumes listContent sits in a RelativeLayout. The
                                    // top margin becomes 10dp when there is no ride.
                                    RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams) listContent.getLayoutParams();
                                    params.setMargins(params.leftMargin, (int) ScreenUtil.dpToPxDefault(10),
                                            params.rightMargin, params.bottomMargin);
                                    listContent.setLayoutParams(params);
                                }
                                // The role comes from the response, but a current taxi ride always
                                // forces role 1.
                                FriendChatActivity.setUserRole(FriendChatActivity.this, response.getRole());
                                if (FriendChatActivity.accessTaxiRide(FriendChatActivity.this) != null) {
                                    FriendChatActivity.setUserRole(FriendChatActivity.this, 1);
                                }
                                // The adapter may not exist yet, and then the role is only stored
                                // on the activity.
                                if (FriendChatActivity.getChatAdapter(FriendChatActivity.this) != null) {
                                    FriendChatActivity.getChatAdapter(FriendChatActivity.this).setRole(FriendChatActivity.getUserRole(FriendChatActivity.this));
                                }
                            }
                            if (FriendChatActivity.accessInputFragment(FriendChatActivity.this) != null) {
                                // Loading a draft refreshes the notice state.
                                FriendChatActivity.accessInputFragment(FriendChatActivity.this).setDraftLoader(new InputPublisherFragment.DraftLoader() {
                                    @Override
                                    public void loadDraft() {
                                        FriendChatActivity.callLoadChatDraft(FriendChatActivity.this);
                                    }
                                });
                                FriendChatActivity.accessInputFragment(FriendChatActivity.this).setPanelClickListener(FriendChatActivity.this);
                            }
                        } else {
                            // Disabled chat hides the input, shows the disabled notice, and clears
                            // the online status with an empty text.
                            FriendChatActivity.isForeground = false;
                            layout_input.setVisibility(View.GONE);
                            im_disable_layout.setVisibility(View.VISIBLE);
                            FriendChatActivity.callUpdateOnlineStatus(FriendChatActivity.this, false, "");
                            // A null response keeps the notice's default text.
                            if (response != null) {
                                RideInfoEntity rideInfo = response.getRide_info();
                                if (rideInfo != null) {
                                    ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendChatActivity.getPeerCid(FriendChatActivity.this), true, rideInfo.getCurrent_role(), new ChatUserInfoManager.ContactCallback() {
                                        @Override
                                        public void onContactLoaded(ContactEntity contactEntity) {
                                            FriendChatActivity.setPeerContact(FriendChatActivity.this, contactEntity);
                                            if (rideInfo.getRideSubType() == null || !rideInfo.getRideSubType().equals("group")) {
                                                FriendChatActivity.callUpdateRideInfo(FriendChatActivity.this, rideInfo);
                                            }
                                        }
                                    });
                                }
                                TextView tv_text = im_disable_layout.findViewById(R.id.tv_text);
                                final String imEnableText = response.getImEnableText();
                                // Server text replaces the notice text only when it is non-empty.
                                if (!TextUtils.isEmpty(imEnableText)) {
                                    tv_text.setText(imEnableText);
                                }
                            }
                        }
                        // The IM state is passed on only when there is no taxi ride. A null
                        // response is passed as it is.
                        if (FriendChatActivity.accessTaxiRide(FriendChatActivity.this) == null) {
                            FriendChatActivity.callOnImEnableStateLoaded(FriendChatActivity.this, response);
                        }

                        // Runs for both enabled and disabled states whenever ride info is present.
                        if (response != null && response.getRide_info() != null) {
                            String source_cid = response.getRide_info().getSource_cid();
                            int current_role = response.getRide_info().getCurrent_role();

                            // Chat state is refreshed only when the user's role is 2 and the ride
                            // came from "tencent_carpool".
                            if (current_role == 2 && "tencent_carpool".equals(source_cid)) {
                                FriendChatActivity.callRefreshImState(FriendChatActivity.this);
                            }

                            FriendChatActivity.callReportRideChat(FriendChatActivity.this, "" + response.getRide_info().getRide_id());

                            // The inner response parameter shadows the IM state response from here
                            // on.
                            UserInfoApi.getUserSimpleInfo(null, FriendChatActivity.getPeerCid(FriendChatActivity.this), String.valueOf(current_role), new NetClient.ResultCallback<GetUserSimpleInfo>() {

                                @Override
                                public void onResponse(GetUserSimpleInfo response) {
                                    if (response == null || !response.isSuccess()) {
                                        return;
                                    }

                                    V3UserSimpleInfoEntity user = response.getUserinfo();
                                    if (user == null) {
                                        return;
                                    }

                                    // The tag is hidden when the peer has no interest tag name.
                                    if (TextUtils.isEmpty(user.getInterestTagName())) {
                                        tvFriendInterestTag.setVisibility(View.GONE);
                                    } else {
                                        tvFriendInterestTag.setVisibility(View.VISIBLE);
                                        tvFriendInterestTag.setText(user.getInterestTagName());
                                    }

                                    // The interest tag view above is updated before this check.
                                    // Only the bubble, which needs a live window, is skipped when
                                    // the subtitle is empty or the page is finishing or destroyed.
                                    if (TextUtils.isEmpty(user.getSubtitle()) || isFinishing() || isDestroyed()) {
                                        return;
                                    }

                                    // The key includes the current user's cid, so each account on
                                    // the device keeps its own daily cap.
                                    long l_1 = UserPrefs.getInstance().getLong2("ShowFriendChatTagTips" + UserManager.getCid(), 0);
                                    // The daily cap works in milliseconds: 24 * 60 * 60 * 1000 =
                                    // 86,400,000. If the tip was shown at 10:00, it can show again
                                    // only after 10:00 the next day. With no stored value the
                                    // default 0 makes the gap huge, so the first visit always
                                    // shows it.
                                    long l_2 = System.currentTimeMillis() - l_1;

                                    // 每天最多显示一次兴趣标签提示
                                    if (l_2 > 24 * 60 * 60 * 1000) {

                                        final BubbleTipView bubbleTipView = new BubbleTipView(FriendChatActivity.accessContext(FriendChatActivity.this));
                                        bubbleTipView.setVisibility(View.VISIBLE);
                                        bubbleTipView.setContent(R.drawable.icon_tag_tips,
                                                R.drawable.icon_im_order_details,
                                                user.getSubtitle(),
                                                "｜ 去设置", Color.parseColor("#FF5E36"),

                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CydeZaHelp.trackViewOnClick(v);
                                                        FriendChatActivity.callTrackEvent(FriendChatActivity.this,"ddcx_user_im_chat_page_to_set_interest_ck");
                                                        bubbleTipView.dismissPopup();
                                                        HashMap<String, Object> map = new HashMap<>();
                                                        map.put("source", 1);
                                                        // Opens the interest tag page with source 1, after
                                                        // the click is tracked and the bubble dismissed.
                                                        ThreshPageRouter.INSTANCE.openPage(FriendChatActivity.getHostContext(FriendChatActivity.this), "belralor://ChooseTheInterestTagsPage", 0, map, 0 );

                                                    }
                                                });
                                        bubbleTipView.setBubbleColor(Color.parseColor("#FFF5F3"));
                                        bubbleTipView.setBorderColor(Color.parseColor("#FFDBCF"));
                                        bubbleTipView.setArrowDirection(BubbleTipView.ArrowDirection.TOP);
                                        bubbleTipView.showAt(avatarPendantView, BubbleTipView.BubblePosition.BOTTOM, ScreenUtil.dpToPxInt(FriendChatActivity.accessContext(FriendChatActivity.this), 55), 0, 0.25f);

                                        FriendChatActivity.callTrackEvent(FriendChatActivity.this,"ddcx_user_im_chat_page_to_set_interest_sw");

                                        // The timestamp is stored as soon as the tip is shown, so
                                        // the cap holds even if the user closes it early.
                                        UserPrefs.getInstance().cacheLong("ShowFriendChatTagTips" + UserManager.getCid(), System.currentTimeMillis());

                                        // The bubble dismisses itself after 6000 ms, or 6 s, if
                                        // the user does not tap it.
                                        bubbleTipView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bubbleTipView.dismissPopup();
                                            }
                                        }, 6000);
                                    }
                                }
                            });



                        }

                        // The online status query runs only when this config value is 1.
                        int ddOnline = DynamicConfigManager.getInstance().getConfig().getDDUserOnline_IM();

                        // 进入IM 页面之后主动查询用户的在线状态
                        if (FriendChatActivity.getChatType(FriendChatActivity.this) == 0 && ddOnline == 1 && response != null && response.getRide_info() != null) {
                            // Skipped when the driver cid is empty. The peer role queried is 2
                            // when the user's role is 1, and 1 for every other role.
                            if (!TextUtils.isEmpty(FriendChatActivity.getPeerCid(FriendChatActivity.this))) {
                                // The last argument, 1, is passed as it is for this query.
                                FriendChatActivity.getImViewModel(FriendChatActivity.this).loadImUserState(FriendChatActivity.getPeerCid(FriendChatActivity.this), response.getRide_info().getCurrent_role() == 1 ? 2 : 1, 1);
                            }
                        }
                        // This covers the disabled branch as well. A response without ride info
                        // tightens the top margin there too.
                        if (response != null && response.getRide_info() == null) {
                            //如果没有订单，更改顶部message的间距
                            if (listContent != null) {
                                RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams) listContent.getLayoutParams();
                                params.setMargins(params.leftMargin, (int) ScreenUtil.dpToPxDefault(10),
                                        params.rightMargin, params.bottomMargin);
                                listContent.setLayoutParams(params);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        // Failure matches a disabled state with no server text: input hidden,
                        // notice shown, and quick messages reset with state 0. No ride or contact
                        // info is loaded.
                        AppLogger.instance.info("FriendChatActivity", "getImEnableState: onFail: response = " + GsonUtil.toJson(baseEntity));
                        FriendChatActivity.accessSetInputFlag(FriendChatActivity.this, false);
                        layout_input.setVisibility(View.GONE);
                        im_disable_layout.setVisibility(View.VISIBLE);
                        FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, null, 0);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        // Only the exception message is logged, not the stack trace.
                        AppLogger.instance.info("FriendChatActivity", "getImEnableState: onNetError: e = " + e.getMessage());
                        FriendChatActivity.accessSetInputFlag(FriendChatActivity.this, false);
                        layout_input.setVisibility(View.GONE);
                        im_disable_layout.setVisibility(View.VISIBLE);
                        FriendChatActivity.callSetupInputFragment(FriendChatActivity.this, null, 0);
                    }
                });
    }
    public boolean needsRefresh = false;

    public boolean chatVisible = false;

    public final void setupInput(int type, ArrayList<BaseStringEntity> commonMessages, int im_state, Boolean haveThanksFee) {
        // Skips the fragment transaction and handler setup once the activity is finishing or
        // destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (type == 0) {
            // The source flag is true only when the ride has a non-empty source cid other than
            // "dida". Without a ride entity, bigStatus falls back to 10 and the ride id to "".
            inputFragment = InputPublisherFragment.newPreChatInstance("", chatType,
                    businessType, rideEntity != null && !StringUtils.isEmpty(rideEntity.getSource_cid()) && !StringUtils.equalsText(rideEntity.getSource_cid(), "dida"),
                    im_state, haveThanksFee, userRole, rideEntity != null ? rideEntity.getBigStatus() : 10, rideInfo != null, rideEntity != null ? rideEntity.getId() : "",
                    1, peerCid);
        } else {
            inputFragment = InputPublisherFragment.newRideInstance("", chatType, businessType,
                    im_state, haveThanksFee, userRole, rideEntity != null ? rideEntity.getBigStatus() : 10, rideInfo != null, rideEntity != null ? rideEntity.getId() : "",
                    1, peerCid);
        }
        // Applied after creation, so both input variants get the current negotiate flag.
        inputFragment.setCanNegotiate(inputFlag);

        inputFragment.setVoiceRecordListener(new VoiceRecordButton.OnRecordListener() {

            @Override
            public void onRecordStart() {
                // Without the permission this only asks for it and returns; the recorder does not
                // start until the user presses again.
                if (!checkPermissions(recordPermissions)) {
                    requestRecordPermission(recordPermissions, 1);
                    return;
                }

                // The millisecond timestamp gives each recording its own file name.
                mediaRecorderHelper.setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                mediaRecorderHelper.start();
                // 30000 ms gives a 30-second limit; the first UI tick runs 1000 ms later.
                countdownMillis = 30000L;
                if (uiHandler != null) {
                    uiHandler.postDelayed(recordTimerTask, 1000);
                }
            }

            @Override
            public void onRecordEnd() {
                // Stop comes before finish; cancel in onRecordCancel is used instead of both.
                mediaRecorderHelper.stop();
                mediaRecorderHelper.finish();
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(recordTimerTask);
                }
            }

            @Override
            public void onRecordCancel() {
                mediaRecorderHelper.cancel();
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(recordTimerTask);
                }
            }
        });
        inputFragment.setVoiceStateListener(new VoiceRecordButton.OnRecordStateChangeListener() {

            @Override
            public void onStateChanged(int state) {
                // State 0 hides the indicator, 1 shows mode 0 and starts recording, 2 switches to
                // mode 1 without restarting; other states are ignored.
                switch (state) {
                    case 0:
                        voiceRecordIndicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(0);
                        voiceRecordIndicator.startRecording();
                        break;
                    case 2:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(1);
                        break;
                }
            }
        });

        inputFragment.setEditTextListener(new InputPublisherFragment.EditTextListener() {
            @Override
            public void onFocusChange2(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The count check avoids scrolling to position -1 on an empty list.
                    if (chatAdapter.getCount() > 0) {
                        listChatMessage.smoothScrollToPosition(chatAdapter.getCount() - 1);
                    }
                }
            }

            @Override
            public void onTouch2(View v, MotionEvent event) {
                if (chatAdapter.getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(chatAdapter.getCount() - 1);
                    // The ScrollEvent handler below scrolls again and also marks chatVisible true.
                    EventBusHelper.post(new ScrollEvent());
                }
            }
        });

        // Replacing drops any earlier input fragment. Allowing state loss keeps the commit from
        // throwing after the state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_input, inputFragment)
                .commitAllowingStateLoss();

        // The handler is built only once, so a later setupInput call reuses the type and
        // commonMessages from the first call; only the 200 ms delayed message is sent again each
        // time.
        if (handler == null) {
            handler = new ActivityHandler(this, type, commonMessages);
        }
        // Message 0 runs handleMsgTypeList 200 ms after the input fragment is committed.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Side effect: when stationRideId, stationRouteId or rideId is still empty, it is filled from
     * the last message's ids and kept for later calls.
     */
    public final Map<String, String> buildQueryParams(String lastMsgRideId, String lastMsgRouteId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("another_user_cid", peerCid);
        params.put("source_type", "" + defaultSource);
        // current_role is sent only for source 1; the default source is 3.
        if (defaultSource == 1) {
            params.put("current_role", UserManager.getUserRole() + "");
        }
        // Station chats always send business_type "3" and never use the ride entity checks below.
        if (businessType == BusinessType.STATION.getValue()) {
            if (StringUtils.isEmpty(stationRideId) && !StringUtils.isEmpty(lastMsgRideId)) {
                stationRideId = lastMsgRideId;
            }
            if (StringUtils.isEmpty(stationRouteId) && !StringUtils.isEmpty(lastMsgRouteId)) {
                stationRouteId = lastMsgRouteId;
            }
            params.put("business_type", "3");
            if (!StringUtils.isEmpty(stationRideId)) {
                params.put("business_id", stationRideId);
            }
            if (!StringUtils.isEmpty(stationRouteId)) {
                params.put("station_route_id", stationRouteId);
            }
        } else {
            if (StringUtils.isEmpty(rideId) && !StringUtils.isEmpty(lastMsgRideId)) {
                rideId = lastMsgRideId;
            }
            // Only chatType 0 ("1") and 1 ("2") set a business_type here; any other value leaves
            // it unset unless the ride entity sets one below.
            if (chatType == 0) {
                params.put("business_type", "1");
            } else if (chatType == 1) {
                params.put("business_type", "2");
            }
            // A taxi ride id takes precedence over rideId as business_id.
            if (taxiRide != null) {
                params.put("business_id", taxiRide.getTaxi_ride_id() + "");
            } else if (!StringUtils.isEmpty(rideId)) {
                params.put("business_id", rideId);
            }
            // These checks run after the chatType mapping and override it: a nonzero im_bid_type
            // wins, then sub type "station" gives "4", then "discount" gives "10".
            if (rideEntity != null && rideEntity.getIm_bid_type() != 0) {
                params.put("business_type", String.valueOf(rideEntity.getIm_bid_type()));
            } else if (rideEntity != null && rideEntity.getRide_sub_type() != null && rideEntity.getRide_sub_type().equals("station")) {
                params.put("business_type", "4");
            } else if (rideEntity != null && rideEntity.getRide_sub_type() != null && rideEntity.getRide_sub_type().equals("discount")) {
                params.put("business_type", "10");
            }
        }
        return params;
    }

    public final void dialPhone(GetPhoneNum getPhoneNum) {
        // The virtual number is used only when use_virtual_phone is 1; otherwise the number comes
        // straight from phone_num, and nothing is dialed if that is empty.
        String userCurrPhone = (getPhoneNum.getUse_virtual_phone() == 1) ? getPhoneNum.getUser_curr_phone() : "";
        if (TextUtils.isEmpty(userCurrPhone)) {
            if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                callPhone(getPhoneNum.getPhone_num());
            }
        } else {
            final VirtualNotAppDialog dialog = VirtualNotAppDialog.newInstance();
            dialog.setPhoneNumber(userCurrPhone);
            dialog.setCallback(new VirtualNotAppDialog.ActionListener() {

                @Override
                public void onModifyClick() {
                    // User role 1 maps to 1; every other role maps to 2.
                    OrderAlterPhoneActivity.launch(FriendChatActivity.this, UserManager.getUserRole() != 1 ? 2 : 1, getRideId(FriendChatActivity.this), userCurrPhone);
                }

                @Override
                public void onCallOutClick() {
                    if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                        callPhone(getPhoneNum.getPhone_num());
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), FriendChatActivity.class.getSimpleName());
        }
    }

    public final void requestRideList(String user_cid, String ride_id, String driver_cid, String type, String last_ride_id, boolean toShow, String candidateRideLineId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", user_cid);
        params.put("ride_id", ride_id);
        params.put("driver_cid", driver_cid);
        params.put("type", type);
        params.put("last_ride_id", last_ride_id);
        // The candidate line id is left out when it is empty or "0".
        if (!TextUtils.isEmpty(candidateRideLineId) && !"0".equals(candidateRideLineId)) {
            params.put("candidate_ride_line_id", candidateRideLineId);
        }
        // Same business_type precedence as buildQueryParams, but with no chatType default, so the
        // key may be absent.
        if (rideEntity != null && rideEntity.getIm_bid_type() != 0) {
            params.put("business_type", String.valueOf(rideEntity.getIm_bid_type()));
        } else if (rideEntity != null && rideEntity.getRide_sub_type() != null && rideEntity.getRide_sub_type().equals("station")) {
            params.put("business_type", "4");
        } else if (rideEntity != null && rideEntity.getRide_sub_type() != null && rideEntity.getRide_sub_type().equals("discount")) {
            params.put("business_type", "10");
        }
        ChannelHelper.getInstance().getAsync("carpool/passengerquery/ride/getNewRideList", params, new NetClient.ResultCallback<RideListResponse>() {

            @Override
            public void onResponse(RideListResponse result) {
                // showRideList runs even when result is null; only the tracking event below needs
                // a non-null result.
                showRideInfo(result, toShow);
                if ("1".equals(type)) {
                    if (result != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("n_order", last_ride_id);
                        map.put("code", result.getCode() + "");
                        // msg is "0" on success (code 0), otherwise the server's message.
                        map.put("msg", (result.getCode() == 0) ? "0" : result.getMessage());
                        map.put("c_order", ride_id);
                        AdTrackUtil.onEvent(FriendChatActivity.this.getBaseContext(), "qckd_pimchange_order_click", map);
                    }
                }
            }
        });
    }

    public final void navigateToRide(int fromType, String id, boolean isTaxi) {
        showComplainDialog(fromType, id, isTaxi);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFriendEvent event) {
        // Only updates the title for the current peer, and only with a non-empty name.
        if (event != null && peerCid.equals(event.cid)) {
            if (!StringUtils.isEmpty(event.name)) {
                tvImName.setText(event.name);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent e) {
        switch (e.getAction()) {
            case "action_refresh_user_logo":
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollEvent scroll) {
        if (chatAdapter.getCount() > 0) {
            listChatMessage.smoothScrollToPosition(chatAdapter.getCount() - 1);
        }
        chatVisible = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideEvent hide) {
        // A hide event clears chatVisible; a show event sets it.
        if (hide.isHide()) {
            if (chatVisible) {
                chatVisible = false;
            }
        } else {
            chatVisible = true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoChangedEvent event) {
        // Clears the loaded flag before asking for the group chat entrance again.
        groupChatLoaded = false;
        requestGroupChatEntrance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignalerUpdateEvent event) {
        // Only a concrete ChatSession accepts the update; the single message is wrapped in a list
        // and applied as DB_UPDATE.
        if (chatSession instanceof ChatSession) {
            List<ChatMsgModel> list = new ArrayList<>();
            list.add(event.msg);
            ((ChatSession) chatSession).update(ChatSession.UpdateType.DB_UPDATE, list, null, null);
        }
    }
}
