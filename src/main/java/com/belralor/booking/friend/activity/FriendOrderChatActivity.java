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
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.passenger.activity.PRedFlowerActivity;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.ShowRedFlowerDialog;
import com.belralor.booking.entity.ImExtraRideInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.passenger.dialog.PassengerOrderDialog;
import com.belralor.booking.taxi.entity.IMInterestTagStatusResp;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ClickUtils;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import app.voicecall.VoiceCallHelper;
import abtest.flags.AbTestFeatures;
import storage2.UserPrefs;
import app.report.AppLogger;
import app.chat2.ChatMessageTable;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.validation.constraints.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.friend.entity.IMPeerInviteStatusEntity;
import com.belralor.booking.passenger.activity.PassengerPayHighwayActivity;
import com.qiyukf.unicorn.api.Unicorn;
import kotlin.Pair;
import android.app.Activity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.Quadruple;
import com.belralor.booking.passenger.activity.PassengerPayThanksFeeActivity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.RideNavigationHelper;
import app.ad.PermissionTipBuilder;
import android.os.Environment;
import android.widget.Toast;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.entity.ChatPanelEntity;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.WishStorage;
import java.util.Date;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.BaseResult;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.entity.ChatWanderSyncKeyModel;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.entity.ActionEntity;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.util.ResourceUtil;
import abtest.flags.TestKeyResolver;
import app.voicecall.VoiceCallHelper2;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import androidx.fragment.app.Fragment;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.IMCancelRideDialog;
import com.belralor.booking.friend.CertificationAuthorizationDialog;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import audio.RoomParams;
import app.voicecall.P2pCallManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ClipboardFileUtil;
import com.belralor.booking.communal.view.VirtualNotAppDialog;
import com.belralor.booking.friend.entity.CheckVirtualCertifyEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ScrollEvent;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.widget.VoiceRecordButton;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import com.tortelix.order.service.logic.entity.ChatUnReadRole;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.util.DrawableUtils;
import app.numfmt.LocationConverter;
import app.chat2.ChatDraftStore;
import app.ui.SpannableTextBuilder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.belralor.booking.friend.entity.IMDriverPeerInviteHisListEntity;
import com.belralor.booking.passenger.helper.PassengerHintText;
import com.google.gson.reflect.TypeToken;
import app.chat2.RecentChatMsgManager;
import android.os.Bundle;
import butterknife.ButterKnife;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.util.ContentHeightAdjuster;
import butterknife.OnClick;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.GetISessionInfoResp;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.IMPeerInviteHisListEntity;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.util.DateUtils2;
import app.chat2.ChatHistoryDbUtil;
import app.chat2.ChatListDao;
import app.log2.Logger2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.appcompat.app.AppCompatActivity;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.entity.UserFeaturesEntity;
import app.chat2.ContactDao;
import app.chat.ImLogger;
import android.annotation.SuppressLint;
import android.os.Looper;
import android.widget.AbsListView;
import com.tortelix.imservice.logic.entity.ChatSessionConfig;
import com.belralor.booking.util.NetworkUtils;
import im.bridge2.IMServiceUtil;
import com.belralor.booking.friend.entity.IMVoiceEntity;
import com.belralor.booking.friend.entity.IMVoiceResp;
import com.belralor.booking.notification.event.AddFriendEvent;
import com.belralor.booking.notification.event.GroupInfoChangedEvent;
import com.belralor.booking.notification.event.HideEvent;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.notification.event.SignalerUpdateEvent;

/**
 * Chat screen for an order conversation. It receives input from the bottom publisher fragment and
 * chat events, and acts as a group session.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {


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
            activity.setCommonMessages(messageType, commonMessages);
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
            if (getMaxRecordMillis(FriendOrderChatActivity.this) > 0L) {
                decreaseMaxRecordMillis(FriendOrderChatActivity.this, 1000L);
                FriendOrderChatActivity.this.handler.postDelayed(this, 1000L); // 每1秒执行一次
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
    public static final String EXTRA_CARPOOL_RIDE = "extra_carpool_ride";
//拼车订单信息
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
    public String chatType = RIDE_TYPE;
    // ride-订单、route-预发单、pre_ride-推荐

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


    public String cachedMessage = "";
    public long lastRefreshTime;

    public String anotherUserCid;

    public String friendName;

    public String otherAvatar;

    public String pushId;

    public String routeId;

    public String rideId;

    public String planStartTime;
//规划出发时间

    public String startDistance;
//司机路线起点距离

    public String endDistance;
//司机路线终点距离

    public String insertRideId;

    public int matchPercent;

    public MapPointEntity driverFromPoint, driverToPoint;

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
     * Static, so the value is shared by every instance of this screen for the life of the process.
     */
    public static boolean finishingFromChat = false;

    public int keyboardHeight;

    /**
     * These listeners are final without initializers, so every constructor must assign each of
     * them exactly once.
     */
    /**
     * Handles the result of loading the last stored message, then starts message sync from it.
     */
    public final IChatSession.QueryAllCallback queryAllCallback = new IChatSession.QueryAllCallback() {
        @Override
        public void onFail() {
            AppLogger.instance.logIm("FriendChatActivity: loadLastMsgCallback onFail");
            // Skipped while finishing, so no update reaches a closing screen.
            if (!isFinishing()) {
                updateLastMessageRide(FriendOrderChatActivity.this, null, null);
            }
        }

        @Override
        public void onSuccess(@Nullable ChatMsgModel chatMsg) {
            AppLogger.instance.logIm("FriendChatActivity: loadLastMsgCallback onSuccess");
            if (!isFinishing()) {
                // The business type and last ride are taken from the stored message only when the
                // max retry count is 1 or 2 and a message exists. In every other case the last
                // ride is cleared with nulls.
                if ((getMaxRetryCount(FriendOrderChatActivity.this) == 1
                        || getMaxRetryCount(FriendOrderChatActivity.this) == 2)
                        && chatMsg != null) {
                    // Status 0 maps to STATION or CARPOOL depending on the message's own type. Any
                    // non-zero status always maps to TAXI.
                    if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                        if (chatMsg.getBusinessType() == BusinessType.STATION) {
                            forwardBusinessType(FriendOrderChatActivity.this, BusinessType.STATION.getValue());
                        } else {
                            forwardBusinessType(FriendOrderChatActivity.this, BusinessType.CARPOOL.getValue());
                        }
                    } else {
                        forwardBusinessType(FriendOrderChatActivity.this, BusinessType.TAXI.getValue());
                    }
                    updateLastMessageRide(FriendOrderChatActivity.this, chatMsg.getRideId(), chatMsg.getRouteId());
                } else {
                    updateLastMessageRide(FriendOrderChatActivity.this, null, null);
                }
                // Sync starts from the stored message's sync key, or from -1L when nothing is
                // stored.
                if (chatMsg == null) {
                    FriendOrderChatActivity.this.sendWanderSyncKey(-1L);
                } else {
                    FriendOrderChatActivity.this.sendWanderSyncKey(chatMsg.getSyncKey());
                }
            }
        }
    };

    public final IChatSession.MsgNotifyListener msgNotifyListener = new IChatSession.MsgNotifyListener() {
        //message listener
        @Override
        public void onNewMsgArrived(@NotNull List<ChatMsgModel> chatMsgList, @Nullable ChatMsgModel recentMsg) {
            // Every arrived message is handled first. Only the single most recent one drives the
            // extra type-specific handling.
            for (ChatMsgModel msgModel : chatMsgList) {
                FriendOrderChatActivity.this.onChatMessageReceived(msgModel);
            }
            if (recentMsg != null) {
                String message = recentMsg.getReceiveMessage();
                switch (recentMsg.getMsgType()) {
                    case 12:
                        try {
                            PreRideInfoMsg msg = GsonUtil.fromJson(message, PreRideInfoMsg.class);
                            // A type-12 recent message is acted on only when agree is 1 and the
                            // passenger version type is 1. A parse error is shown to the user as
                            // its raw message.
                            if (msg != null && msg.getAgree() == 1 && msg.getPassenger_version_type() == 1) {
                                FriendOrderChatActivity.this.showConfirmPickupDialog(msg);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToastText(e.getMessage());
                        }
                        break;
                    // A type-18 recent message clears the last-message ride.
                    case 18:
                        updateLastMessageRide(FriendOrderChatActivity.this, null, null);
                        break;
                }
            }
        }

        @Override
        public void onNotified(@NotNull BaseMsgModel msgModel) {
            if (msgModel instanceof ChatUnReadModel) {
                FriendOrderChatActivity.this.onMsgUnReadEvent(new MsgUnReadEvent(((ChatUnReadModel) msgModel).getEntity()));
            }
        }

        @Override
        public void onReadableMsgArrived(@NotNull ChatReadableModel readableModel) {
            FriendOrderChatActivity.this.updateFriendStatus(true, "");
        }
    };

    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;

    @BindView(R.id.im_disable_layout)
    ConstraintLayout im_disable_layout;
    @BindView(com.belralor.booking.R.id.iv_im_phone)
    ImageView iv_im_phone;
    @BindView(com.belralor.booking.R.id.img_chat_top_bg)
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

    @BindView(com.belralor.booking.R.id.rl_root)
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
    CustomBubbleView bubbleDriverGuide;
   //新手司机引导气泡

    @BindView(R.id.bt_peer)
    TextView bt_peer;

    @BindView(R.id.tv_peer)
    TextView tv_peer;

    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;

    @BindView(com.belralor.booking.R.id.fl_chat_title)
    ConstraintLayout flChatTitle;

    @BindView(R.id.tv_permission_notice)
    TextView tvPermissionNotice;

    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    @BindView(com.belralor.booking.R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;
    @BindView(R.id.layout_input)
    FrameLayout layout_input;

    @BindView(R.id.bg_permission)
    View bg_permission;

    @BindView(com.belralor.booking.R.id.ll_voice_silent)
    LinearLayout llVoiceSilent;

    @BindView(R.id.view_list_chat_message_padding)
    View view_list_chat_message_padding;





    /**
     * Re-queries every message of the chat session only when isChatEnabled reports false;
     * otherwise the broadcast is ignored.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FriendOrderChatActivity.this.isPending) {
                return;
            }
            if (FriendOrderChatActivity.this.chatSession != null) {
                FriendOrderChatActivity.this.chatSession
                        .queryAll(true, FriendOrderChatActivity.getQueryAllCallback(FriendOrderChatActivity.this));
            }
        }
    }

    public String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    public final ChatCallbacks.MessageListener onEntityClick = this::resendVoiceMessage;

    public final ChatCallbacks.FileDownloadListener fileSendCallback = new ChatCallbacks.FileDownloadListener() {
        @Override
        public void onDownloadSuccess(@NonNull String fileUrl, @NonNull String locationAddress, @NonNull ChatMessageEntity chatMessageEntity) {
            // An empty or missing local path falls back to sending by URL with the "send" tag.
            // Only an existing file is played from disk.
            if (TextUtils.isEmpty(locationAddress)) {
                FriendOrderChatActivity.this.downloadVoice(fileUrl, chatMessageEntity, "send");
                return;
            }
            File file = new File(locationAddress);
            if (!file.exists()) {
                FriendOrderChatActivity.this.downloadVoice(fileUrl, chatMessageEntity, "send");
                return;
            }

            // While history is loading, a file that matches the playing path is only added to the
            // list and the flag is cleared. Any other file is handed to the player as the new path
            // and the flag is set again.
            if (FriendOrderChatActivity.this.isPlaying) {
                if (locationAddress.equals(FriendOrderChatActivity.this.audioFilePath)) {
                    forwardStopPlaying(FriendOrderChatActivity.this, chatMessageEntity);
                    FriendOrderChatActivity.this.isPlaying = false;
                } else {
                    FriendOrderChatActivity.this.audioFilePath = locationAddress;
                    FriendOrderChatActivity.this.playVoice(chatMessageEntity);
                    FriendOrderChatActivity.this.isPlaying = true;
                }
            } else {
                FriendOrderChatActivity.this.audioFilePath = locationAddress;
                FriendOrderChatActivity.this.playVoice(chatMessageEntity);
                FriendOrderChatActivity.this.isPlaying = true;
            }

        }

        @Override
        public void onDownloadFailed(@NonNull String fileUrl, @NonNull String locationAddress, @NonNull ChatMessageEntity chatMessageEntity) {
            if (TextUtils.isEmpty(locationAddress)) {
                FriendOrderChatActivity.this.downloadVoice(fileUrl, chatMessageEntity, "accept");
                return;
            }
            File file = new File(locationAddress);
            if (!file.exists()) {
                FriendOrderChatActivity.this.downloadVoice(fileUrl, chatMessageEntity, "accept");
                return;
            }

            if (FriendOrderChatActivity.this.isPlaying) {
                if (locationAddress.equals(FriendOrderChatActivity.this.audioFilePath)) {
                    forwardStopPlaying(FriendOrderChatActivity.this, chatMessageEntity);
                    FriendOrderChatActivity.this.isPlaying = false;
                } else {
                    FriendOrderChatActivity.this.audioFilePath = locationAddress;
                    FriendOrderChatActivity.this.playVoice(chatMessageEntity);
                    FriendOrderChatActivity.this.isPlaying = true;
                }
            } else {
                FriendOrderChatActivity.this.audioFilePath = locationAddress;
                FriendOrderChatActivity.this.playVoice(chatMessageEntity);
                FriendOrderChatActivity.this.isPlaying = true;
            }
        }
    };

    public final ChatCallbacks.MessageViewBinder chatTagProvider = new ChatCallbacks.MessageViewBinder() {
        @Override
        public void bindView(final TextView textView, RelativeLayout relativeLayout, ChatMessageEntity messageEntity) {

            try {
                // A message body that is not valid JSON shows the toast in the outer catch, and no
                // popup appears.
                final JSONObject messageJson = new JSONObject(messageEntity.getMessage());
                final String locationAddress = messageJson.optString("locationAddress");
                final String fileUrl = messageJson.optString("url");

                // 展示pop播发方式及转文字入口
                View contentView = View.inflate(getChatHostContext(FriendOrderChatActivity.this), R.layout.im_voice_playmethod_and_changetext_phrases, null);
                TextView tvChangeText = (TextView) contentView.findViewById(R.id.tv_im_voice_text);
                TextView tvSpeaker = (TextView) contentView.findViewById(R.id.tv_im_speaker);
                ImageView ivChangeText = (ImageView) contentView.findViewById(R.id.iv_im_voice_text);
                ImageView ivImSpeaker = (ImageView) contentView.findViewById(R.id.iv_im_speaker);
                LinearLayout llImVoiceText = (LinearLayout) contentView.findViewById(R.id.ll_im_voice_text);
                LinearLayout llImSpeaker = (LinearLayout) contentView.findViewById(R.id.ll_im_speaker);

                // The label names the mode a tap switches to. With the flag set, a tap turns the
                // speaker off, which matches the earpiece label. Both branches use the same icon.
                if (FriendOrderChatActivity.this.silentMode) {
                    tvSpeaker.setText("听筒播放");
                    ivImSpeaker.setImageDrawable(getDrawable(R.drawable.icon_voice_speaker));
                } else {
                    tvSpeaker.setText("扬声器播放");
                    ivImSpeaker.setImageDrawable(getDrawable(R.drawable.icon_voice_speaker));
                }

                // Fixed popup size of 165 x 70 dp, converted to pixels for this screen.
                final PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtil.dpToPxInt(FriendOrderChatActivity.this, 165),
                        ScreenUtil.dpToPxInt(FriendOrderChatActivity.this, 70));

                llImSpeaker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        popupWindow.dismiss();
                        Map<String, Object> map = new HashMap<>();
                        // Tracking values: 2 means a switch to earpiece, 1 means a switch to
                        // speaker, and 3 (used in the to-text handler) means a conversion to text.
                        if (FriendOrderChatActivity.this.silentMode) {
                            map.put("click_type", 2);
                            FriendOrderChatActivity.this.setSpeakerOn(false);
                        } else {
                            map.put("click_type", 1);
                            FriendOrderChatActivity.this.setSpeakerOn(true);
                        }
                        //听筒和扬声器播放切换
                        FriendOrderChatActivity.this.silentMode = !FriendOrderChatActivity.this.silentMode;

                        // Same fallback as the download callback, but always tagged "accept". Only
                        // an existing file is replayed locally.
                        if (TextUtils.isEmpty(locationAddress)) {
                            FriendOrderChatActivity.this.downloadVoice(fileUrl, messageEntity, "accept");
                            return;
                        }
                        File file = new File(locationAddress);
                        if (!file.exists()) {
                            FriendOrderChatActivity.this.downloadVoice(fileUrl, messageEntity, "accept");
                        } else {
                            FriendOrderChatActivity.this.audioFilePath = locationAddress;
                            FriendOrderChatActivity.this.playVoice(messageEntity);
                            FriendOrderChatActivity.this.isPlaying = true;
                        }

                        //开始回听语音 听筒播放 扬声器播放
                        AdTrackUtil.onEvent(getChatHostContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_after_long_press_voice_message_ck", map);
                    }
                });
                llImVoiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        popupWindow.dismiss();
                        try {
                            JSONObject messageJson = new JSONObject(messageEntity.getMessage());
                            // Marks the voice message as played in its JSON before persisting, so
                            // the stored copy and the list item agree. A parse failure here shows
                            // its own toast and leaves the message unchanged.
                            messageJson.put("played", 1);
                            messageEntity.setMessage(messageJson.toString());
                            //更新数据库 更新item
                            messageEntity.setShowVoiceText(true);
                            List<ChatMsgModel> entityLs = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(messageEntity));
                            // The session-level update runs only for the concrete ChatSession
                            // type. The table update below runs in every case.
                            if (FriendOrderChatActivity.this.chatSession instanceof ChatSession)
                                ((ChatSession) FriendOrderChatActivity.this.chatSession).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, entityLs, null, null);
                            ChatMessageTable.updateMessage(messageEntity);
                            //点击转文字 转文字
                            Map<String, Object> map = new HashMap<>();
                            map.put("click_type", 3);
                            AdTrackUtil.onEvent(getChatActivityContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_after_long_press_voice_message_ck", map);
                        } catch (JSONException e) {
                            ToastUtil.showToastText("转文字失败，请稍后重试");
                        }

                    }
                });

                popupWindow.setOutsideTouchable(true);
                final WindowManager windowManager = getWindowManager();
                final DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                //PopupWindow默认锚点是父View的左下角以后添加偏移
                popupWindow.showAsDropDown((View) textView.getParent(), -80, -(textView.getHeight() + ScreenUtil.dpToPxInt(FriendOrderChatActivity.this, 92)));

                if (getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                    getInputPublisherFragment(FriendOrderChatActivity.this).notifyUsualChanged();
                }
            } catch (JSONException e) {
                ToastUtil.showToastText("暂时无法播放");
            }
        }
    };

    public final ChatCallbacks.RideOrderListener onRefreshListener = new ChatCallbacks.RideOrderListener() {
        @Override
        public void onOrderShow(ImExtraRideInfo extraInfo) {
            FriendOrderChatActivity.this.imViewModel.loadRedFlower(extraInfo.getRide_id(), FriendOrderChatActivity.this.currentRole);
        }

        @Override
        public void onOrderRefresh() {
            // Both pages use request code 1003, so their results arrive through the same result
            // path.
            if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("startLocation", GsonUtil.toJson(LocationManager.getInstance().buildMapPointEntity()));
                param.put("endLocation", "");
                param.put("jump_tag", 1);
                param.put("source", 2);
                param.put("is_single_choose", 1);
                ThreshPageRouter.INSTANCE.openPage(FriendOrderChatActivity.this, MapSelectPointActivity.selectAddressPageUrl, 1003, param, 0);
            } else {
                MapEditAddressActivity.launchForResult(FriendOrderChatActivity.this, null, "输入搜索位置", 1003);
            }
        }

        @Override
        public void onOrderUpdate(ImExtraRideInfo extraInfo) {
            if (extraInfo == null || TextUtils.isEmpty(extraInfo.getRide_id())) {
                return;
            }
            // In order state 2 the ride id is parsed with Long.parseLong, so it must be a decimal
            // number here; this step checks only that it is non-empty.
            if (FriendOrderChatActivity.this.currentRole == 2) {
                FriendOrderChatActivity.this.fetchRideDetail(Long.parseLong(extraInfo.getRide_id()), 0L, "", false);
            } else {
                FriendOrderChatActivity.this.loadRideDetail(extraInfo.getRide_id());
            }
        }

        @Override
        public void onOrderCancel() {

        }

        @Override
        public void onOrderPay() {
            // Requires a non-null, non-empty friend name. Otherwise the method falls through to
            // the "no ongoing trip" toast at the end. Status 0 runs the contact logic, status 1
            // only refreshes the title, and other statuses do neither; all three still notify the
            // input fragment.
            if (FriendOrderChatActivity.this.friendName != null && !TextUtils.isEmpty(FriendOrderChatActivity.this.friendName)) {
                if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                    FriendOrderChatActivity.this.trackPhoneClick(FriendOrderChatActivity.this.friendName);
                    boolean hasPhoneNum = false;
                    // The phone counts only when a ride is loaded, the chat type is exactly
                    // "ride", and the other party's phone_enable is 1. Role 1 reads the driver's
                    // info and any other role reads the passenger's.
                    if (FriendOrderChatActivity.this.ride != null) {
                        V3UserSimpleInfoEntity friend;
                        if (UserManager.getUserRole() == 1) {
                            friend = FriendOrderChatActivity.this.ride.getDriver_user_info();
                        } else {
                            friend = FriendOrderChatActivity.this.ride.getPassenger_user_info();
                        }
                        if ("ride".equals(FriendOrderChatActivity.this.chatType) && (friend != null && friend.phone_enable == 1)) {
                            hasPhoneNum = true;
                        }
                    }
                    if (TextUtils.isEmpty(FriendOrderChatActivity.this.friendName) && hasPhoneNum) {
                        AppLogger.instance.info("FriendChatActivity", " requestPhoneNum——empty");
                        forwardRefreshChat(FriendOrderChatActivity.this);
                    } else {
                        // The passenger count picks the contact path. With a phone number, 1 or 2
                        // triggers a ride update, any other non-zero value refreshes the chat, and
                        // 0 asks the voice-call switch first. Without a phone number, 1 shows the
                        // dialog, 2 shows a toast, 0 queries first and then shows the dialog, and
                        // anything else toasts.
                        if ((getPassengerCount(FriendOrderChatActivity.this) == 1 || getPassengerCount(FriendOrderChatActivity.this) == 2) && hasPhoneNum) {
                            AppLogger.instance.info("FriendChatActivity", " requestPhoneNum1： " + getPassengerCount(FriendOrderChatActivity.this));
                            notifyMessagesChanged(FriendOrderChatActivity.this);
                        } else if (getPassengerCount(FriendOrderChatActivity.this) != 0 && hasPhoneNum) {
                            AppLogger.instance.info("FriendChatActivity", " requestPhoneNum2： " + getPassengerCount(FriendOrderChatActivity.this));
                            forwardRefreshChat(FriendOrderChatActivity.this);
                        } else if (getPassengerCount(FriendOrderChatActivity.this) == 0 && hasPhoneNum) {
                            AppLogger.instance.info("FriendChatActivity", " requestPhoneNum3： " + getPassengerCount(FriendOrderChatActivity.this));
                            VoiceCallHelper.setChatType(FriendOrderChatActivity.this.peerCid, DEFAULT_REQUEST_TYPE);
                            // The third argument is "1" while the current status is 0 and "2" for
                            // any other status.
                            VoiceCallHelper.queryCallSwitch(FriendOrderChatActivity.this.peerCid, FriendOrderChatActivity.this.friendName, String.valueOf(getCurrentStatus(FriendOrderChatActivity.this) != 0 ? 2 : 1), new VoiceCallHelper.CallSwitchCallback() {
                                @Override
                                public void onCallSwitch(int status) {
                                    // Stores 3 rather than 0 when the switch query returns 0, so
                                    // the count is never 0 afterwards and the next tap takes a
                                    // cached branch instead of querying again. For example, status
                                    // 0 with a phone number stored as 3 later lands in the "not 0
                                    // and has phone" branch and refreshes the chat.
                                    setPassengerCount(FriendOrderChatActivity.this, status == 0 ? 3 : status);
                                    if ((status == 1 || status == 2)) {
                                        notifyMessagesChanged(FriendOrderChatActivity.this);
                                    } else {
                                        forwardRefreshChat(FriendOrderChatActivity.this);
                                    }
                                }
                            });
                        } else if (getPassengerCount(FriendOrderChatActivity.this) == 1) {
                            forwardShowDialog(FriendOrderChatActivity.this, null, FriendOrderChatActivity.this.friendName, getCurrentStatus(FriendOrderChatActivity.this));
                        } else if (getPassengerCount(FriendOrderChatActivity.this) == 2) {
                            ToastUtil.showToastText("乘客为小程序下单，接单后可电话联系");
                        } else {
                            if (getPassengerCount(FriendOrderChatActivity.this) == 0) {
                                VoiceCallHelper.setChatType(FriendOrderChatActivity.this.peerCid, DEFAULT_REQUEST_TYPE);
                                VoiceCallHelper.queryCallSwitch(FriendOrderChatActivity.this.peerCid, FriendOrderChatActivity.this.friendName, String.valueOf(getCurrentStatus(FriendOrderChatActivity.this) != 0 ? 2 : 1), new VoiceCallHelper.CallSwitchCallback() {
                                    @Override
                                    public void onCallSwitch(int status) {
                                        // Same mapping as above: a status of 0 is stored as 3, so
                                        // the dialog path does not trigger a second query on the
                                        // next tap.
                                        setPassengerCount(FriendOrderChatActivity.this, status == 0 ? 3 : status);
                                        forwardShowDialog(FriendOrderChatActivity.this, null, FriendOrderChatActivity.this.friendName, getCurrentStatus(FriendOrderChatActivity.this));
                                    }
                                });
                            } else {
                                ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                            }
                        }
                    }
                } else if (getCurrentStatus(FriendOrderChatActivity.this) == 1) {
                    triggerRefresh(FriendOrderChatActivity.this);
                }
                if (getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                    getInputPublisherFragment(FriendOrderChatActivity.this).notifyUsualChanged();
                }
                return;
            }
            ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
        }

        @Override
        public void onOrderComplete() {
            // With no messages in memory, a toast is shown and the history screen does not open.
            if (ListUtils.isEmpty(FriendOrderChatActivity.this.chatMessages)) {
                ToastUtil.showToastText("暂无历史消息");
                return;
            }
            OrderInfoHistoryChatActivity.start(
                    FriendOrderChatActivity.this,
                    FriendOrderChatActivity.this.chatMessages,
                    FriendOrderChatActivity.this.peerCid,
                    FriendOrderChatActivity.this.currentRole,
                    getCurrentStatus(FriendOrderChatActivity.this)
            );
        }

        @Override
        public void onOrderDetail() {
        }

        @Override
        public void onOrderStatus(ImExtraRideInfo extraInfo) {
            if (FriendOrderChatActivity.this.chatPanelHelper != null) {
                FriendOrderChatActivity.this.chatPanelHelper.onRideOpen(extraInfo.getRide_id());
            }
        }

        @Override
        public void onOrderClose() {
            forwardChangeRideTime(FriendOrderChatActivity.this, 1, "", "协商高速路费",
                    4, 1, 1, 13, 1);
        }

        @Override
        public void onOrderRate() {
            if (FriendOrderChatActivity.this.currentRole == 2) {
                FriendOrderChatActivity.this.sendMessageWithRide("你好，可以调整%s出发吗？", 1, 0, 12, 2);
            } else {
                FriendOrderChatActivity.this.sendMessageWithRide("你好，可以调整%s出发吗？", 1, 101, 18, 2);
            }
        }

        @Override
        public void onOrderCallback(ImExtraRideInfo extraInfo, ChatMessageEntity chatMessage, ChatCallbacks.SimpleCallback callback) {
            // Runs only when the pending flower count is exactly 1; any other count drops the
            // callback.
            if (getPendingCount(FriendOrderChatActivity.this) != 1) {
                return;
            }
            FriendOrderChatActivity.this.sendPassengerInvite(extraInfo, chatMessage, callback);
        }

        @Override
        public void onRoleChanged(int role) {
            Intent intent = new Intent();
            // Role 1 saves the passenger role and clears the dialog's default text, and role 2
            // saves the driver role. Any other value saves nothing, but the preference is still
            // cached and the main screen still opens at tab 4.
            if (role == 1) {
                final int passenger = 1;
                UserManager.saveRole(passenger);
                PassengerOrderDialog.defaultText = "";
            } else if (role == 2) {
                final int driver = 2;
                UserManager.saveRole(driver);
            }
            UserPrefs.getInstance().cacheInt("sp_phome_business_to_show_based_url", 1);
            ActivityJumpUtil.launchMainActivityAtTab(FriendOrderChatActivity.this, intent, 4);
        }
    };

    public final ChatCallbacks.SendMessageListener chatInputCallback = new ChatCallbacks.SendMessageListener() {
        @Override
        public void onSendCancel() {
            notifyMessagesChanged(FriendOrderChatActivity.this);
        }

        @Override
        public void onSendText(String message, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 4, "", message, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendImage(String message, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 1, "", message, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendVoice(String message, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", message, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendFile(String message, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 3, "", message, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendCustom(String message, int extendCode, int rideStatus, int notifyStatus, int imClicked) {
            // Custom messages are dropped without feedback while no ride is loaded.
            if (FriendOrderChatActivity.this.ride == null) {
                return;
            }
            FriendOrderChatActivity.this.sendMessageWithRide(message, rideStatus, notifyStatus, imClicked, 1);
        }

        @Override
        public void onSendPlainText(String message) {
            sendMessage(message, 2, true, 0);
        }

        @Override
        public void onSendCard(String message, int extendCode, int notifyStatus, int imClicked) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", message, extendCode,
                    notifyStatus, 1, imClicked, 1);
        }
    };

    public final ChatCallbacks.PackageListener onBindListener = FriendOrderChatActivity.this::startVoiceCallWithoutDialog;

    public final ChatCallbacks.MessageListener entityListener = FriendOrderChatActivity.this::resendMessage;

    public final ChatCallbacks.SingleMessageListener activityDelegate = FriendOrderChatActivity.this::resendDriverNoticePay;

    public final ChatCallbacks.MessageActionListener onStatusListener = new ChatCallbacks.MessageActionListener() {
        @Override
        public void onMessageAgree(ChatMessageEntity messageEntity) {
            FriendOrderChatActivity.this.sendRideInviteMessage(messageEntity);
        }

        @Override
        public void onMessageRefuse(ChatMessageEntity messageEntity) {
            FriendOrderChatActivity.this.sendRideInfoReply(messageEntity);
        }

        @Override
        public void onCandidateChanged(String rideId, String msg, String candidate_ride_line_id, boolean isPeer) {
            if (isPeer) {
                sendMessage(msg, 2, true, 0);
            } else {
                FriendOrderChatActivity.this.sendRideInvite(rideId, msg, candidate_ride_line_id);
            }
        }
    };

    public final ChatCallbacks.PreRideCardListener msgActionCallback = new ChatCallbacks.PreRideCardListener() {

        @Override
        public void onCardClick(ChatMessageEntity messageEntity) {
            FriendOrderChatActivity.this.sendRideInvite(messageEntity);
        }

        @Override
        public void onAnswerSelected(ChatMessageEntity messageEntity, PreRideInfoMsg.Answer answer, int prePosition) {
            FriendOrderChatActivity.this.sendPreRideAnswer(messageEntity, answer, prePosition);
        }

        @Override
        public void onCardAgree(ChatMessageEntity entity) {
            FriendOrderChatActivity.this.sendDriverReply(entity, 0, 0);
        }

        @Override
        public void onCardRefuse(ChatMessageEntity entity) {
            FriendOrderChatActivity.this.sendDriverReply(entity, 0, 2);
        }

        @Override
        public void onCardCancel(ChatMessageEntity entity) {
            FriendOrderChatActivity.this.sendDriverReply(entity, 2, 1);
        }

        @Override
        public void onCardModify(ChatMessageEntity entity) {
            FriendOrderChatActivity.this.sendDriverReply(entity, 0, 3);
        }

        @Override
        public void onCardTimeChange(ChatMessageEntity entity) {
            FriendOrderChatActivity.this.sendDriverReply(entity, 1, 1);
        }

        @Override
        public void onCardShare(ChatMessageEntity entity) {
            FriendOrderChatActivity.this.sendDriverReply(entity, 1, 1);
        }
    };

    public final ChatCallbacks.PreRideActionListener newPreRideCallback = new ChatCallbacks.PreRideActionListener() {
        @Override
        public void onAccept(ChatMessageEntity messageEntity) {
            if (messageEntity == null) {
                return;
            }
            AppLogger.instance.logIm("FriendChatActivity: FriendChatObject.PreRideNewCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
            // The log names state 3 as sending. It is set and the list is refreshed before the
            // resend, so the item shows as sending at once.
            messageEntity.setSendState(3);
            notifyMessagesChanged(FriendOrderChatActivity.this);

            if (FriendOrderChatActivity.this.chatSession != null) {
                ChatMsgModel chatMsg = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                // Marked as an update so the session sends it as a change to the existing message.
                chatMsg.getLogicModel().setUpdate(true);
                FriendOrderChatActivity.this.chatSession.sendMsg(chatMsg, null);
            }
        }

        @Override
        public void onDecline(ChatMessageEntity messageEntity) {
            FriendOrderChatActivity.this.sendPreRideReply(messageEntity, false);
        }

        @Override
        public void onModify(ChatMessageEntity messageEntity) {
            FriendOrderChatActivity.this.sendPreRideReply(messageEntity, true);
        }

        @Override
        public void onAnswerPicked(ChatMessageEntity messageEntity, PreRideInfoMsg.Answer answerItem, int answerIndex) {
            FriendOrderChatActivity.this.sendPreRideAnswerByHttp(messageEntity, answerItem, answerIndex);
        }
    };

    public final ChatCallbacks.PreRideAnswerListener answerListener = FriendOrderChatActivity.this::sendPreRideAnswer;

    public final ChatCallbacks.RideNavigationListener chatPanelHelper = new ChatCallbacks.RideNavigationListener() {
        @Override
        public void onRideOpen(String rideId) {
            // An empty ride id opens nothing.
            if (!TextUtils.isEmpty(rideId)) {
                FriendOrderChatActivity.this.imViewModel.loadRideInfo(rideId);
            }
        }

        @Override
        public void onRideDetail(@NonNull String rideId) {
            FriendOrderChatActivity.this.remindPassengerPay(rideId);
        }

        @Override
        public void onOpenWebPage(String rideId, String url) {
            HashMap<String, String> param = new HashMap<>();
            param.put("user_cid", UserManager.getCid());
            param.put("ride_id", rideId);

            ChannelHelper.getInstance().getAsync("user/base/getUserImInterestTagStatus", param,
                    new NetClient.ResultCallback<IMInterestTagStatusResp>() {
                        @Override
                        public void onResponse(IMInterestTagStatusResp response) {
                            // A missing response or status is ignored without feedback. Only
                            // status "1" opens the page; any other value shows the expiry toast.
                            if (response == null || response.getStatus() == null) {
                                return;
                            }
                            if (!response.getStatus().equals("1")) {
                                ToastUtil.showToastText("标签已失效，下次请及时查看哦");
                            } else {
                                SchemaActivity.launchFromUrl(FriendOrderChatActivity.this, url);
                            }
                        }
                    });
        }

        @Override
        public void onRideAction(String rideCid, boolean isVoucherValid, String action, int role) {
            // Action "0" goes straight to the ride handler. Action "1" is debounced to one tap per
            // 1000 ms and contacts the other party, using the role-aware call only for role 2.
            // Other actions are ignored.
            if ("0".equals(action)) {
                FriendOrderChatActivity.this.openComplainDialog(4, rideCid, isVoucherValid);
            } else if ("1".equals(action)) {
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                if (role == 2) {
                    FriendOrderChatActivity.this.imViewModel.loadRideFee(rideCid, PANEL_CLICK_ACTION, role);
                } else {
                    FriendOrderChatActivity.this.imViewModel.loadDriverFee(rideCid);
                }
            }
        }

        @Override
        public void onRideShare(String rideID) {
            FriendOrderChatActivity.this.imViewModel.loadRedFlower(rideID, FriendOrderChatActivity.this.currentRole);
        }

        @Override
        public void onRideReport(String rideId) {
            ShowRedFlowerDialog dialog = new ShowRedFlowerDialog();
            dialog.show(getSupportFragmentManager(), "ShowRedFlowerDialog");
        }
    };

    public final ChatCallbacks.RideIdListener onMoreListener = FriendOrderChatActivity.this::sendRedFlower;

    public final ChatCallbacks.PanelLayoutListener copyPopupCallback = new ChatCallbacks.PanelLayoutListener() {
        @Override
        public void onLayoutBound(final TextView tvContent, RelativeLayout containerLayout) {
            View popContent = View.inflate(getChatHostContext(FriendOrderChatActivity.this), R.layout.im_copy_and_add_phrases, null);
            TextView tvImAddPhrases = (TextView) popContent.findViewById(R.id.tv_im_add_phrases);
            View dividerLine = popContent.findViewById(R.id.view_line);
            // -2 is WRAP_CONTENT for both width and height.
            final PopupWindow popupWindow = new PopupWindow(popContent, -2, -2);

            popContent.findViewById(R.id.tv_im_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    popupWindow.dismiss();
                    FriendOrderChatActivity.this.copyMessage(tvContent.getText().toString());
                }
            });

            // The add-phrase entry and its divider line are shown only when the input fragment
            // exists and accepts new phrases; they are hidden together otherwise.
            if (getInputPublisherFragment(FriendOrderChatActivity.this) != null && getInputPublisherFragment(FriendOrderChatActivity.this).isHaveUsualBtn()) {
                tvImAddPhrases.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
                tvImAddPhrases.setVisibility(View.GONE);
            }

            tvImAddPhrases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    popupWindow.dismiss();
                    // Rechecks that the fragment is still attached at click time, since the popup
                    // can outlive the check above.
                    if (getInputPublisherFragment(FriendOrderChatActivity.this) != null && getInputPublisherFragment(FriendOrderChatActivity.this).isAdded()) {
                        getInputPublisherFragment(FriendOrderChatActivity.this).showAddPhrasesDialog(tvContent.getText().toString());
                    }
                }
            });

            popupWindow.setOutsideTouchable(true);
            final WindowManager windowManager = getWindowManager();
            final DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);

            int[] location = new int[2];
            tvContent.getLocationOnScreen(location);
            int winHeight = outMetrics.heightPixels;   //获取屏幕的高
            // Text whose on-screen top lies in the lower half opens the popup above the container.
            // For example, on a 2000 px screen a top at 1200 (> 1000) gives y = -(container height
            // + 48 dp); otherwise y is 0 and the popup drops below.
            if (location[1] > winHeight / 2) {
                // The horizontal offset is the text's x plus a raw 34 px, the same in both
                // branches.
                int tx = (int) (tvContent.getX() + 34);
                int ty = -(containerLayout.getHeight() + ScreenUtil.dpToPxInt(FriendOrderChatActivity.this, 48));
                popupWindow.showAsDropDown((View) tvContent.getParent(), tx, ty);
            } else {
                int tx = (int) (tvContent.getX() + 34);
                int ty = 0;
                popupWindow.showAsDropDown((View) tvContent.getParent(), tx, ty);
            }

            if (getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                getInputPublisherFragment(FriendOrderChatActivity.this).notifyUsualChanged();
            }
        }
    };

    public final ChatCallbacks.RideStatusListener onVoiceListener = new ChatCallbacks.RideStatusListener() {
        @Override
        public void onRideStatus(String rideId, int role, String rideType) {
            // Cards without a ride id are ignored; the role passes through unchanged.
            if (!TextUtils.isEmpty(rideId)) {
                FriendOrderChatActivity.this.imViewModel.loadRideFee(rideId, CARD_CLICK_ACTION, role);
            }
        }
    };

    // The listener fields above are set up by their initializers.
    public FriendOrderChatActivity() {
    }
    public String peerCid;

    public boolean rideFlag = false;

    public String landingPageUrl = "";

    private void openWebPage(View v) {
        WebviewActivity.openWebview(this, landingPageUrl, "", false, false, false);
    }

    public String draftText = "";


    /**
     * Returning true consumes the touch so the list does not react to it. Returning false lets the
     * ListView handle it as usual.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogger.instance.logIm("FriendChatActivity: current event.getAction()=" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            // a touch that lands on the guide bubble is handed to the bubble
            int[] location = new int[2];
            bubbleDriverGuide.getLocationOnScreen(location);
            int[] bottomRight = new int[]{
                    location[0] + bubbleDriverGuide.getWidth(),
                    location[1] + bubbleDriverGuide.getHeight()};

            // Bubble bounds are in screen coordinates from getLocationOnScreen, and the vertical
            // test uses the raw screen Y.
            if (event.getX() >= location[0] && event.getX() <= bottomRight[0]
                    && event.getRawY() >= location[1] && event.getRawY() <= bottomRight[1]) {
                bubbleDriverGuide.callOnClick();
                AppLogger.instance.logIm("FriendChatActivity: 执行了bubbleDriverGuide.callOnClick();");
                return true;
            }
        }
        // Any other touch on the list closes the open input panels before the list handles it.
        if ((inputPublisherFragment != null) && (inputPublisherFragment.available()))
            inputPublisherFragment.hideAllPanels();

        AppLogger.instance.logIm("FriendChatActivity: listChatMessage.setOnTouchListener return false");
        return false;
    }

    /**
     * The padding change is posted to the view so that it runs after layout, when its layout
     * params are available.
     */
    private void updateChatPadding(ChatMsgModel chatMsgModel) {
        this.chatMsgModel = chatMsgModel;
        if (chatMsgModel == null) {
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();
                    // A null model collapses the padding to zero height.
                    params.height = 0;
                    view_list_chat_message_padding.setLayoutParams(params);
                }
            });
        } else {
            trackFoldSwitch();
            view_list_chat_message_padding.setVisibility(View.VISIBLE);
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();

                    // The params are reapplied without being changed, which asks the view for a
                    // new layout pass.
                    view_list_chat_message_padding.setLayoutParams(params);

                }
            });
        }
    }

    /**
     * tpl.t1 carries the request ids and tpl.t2 the ChatMsgModel list to update. Nothing is sent
     * when tpl or t1 is null; a missing key is sent as an empty string.
     */
    private void queryInviteStatus(ResultGatherTpl tpl) {
        if (tpl != null) {
            HashMap params = (HashMap) tpl.t1;
            List models = (List) tpl.t2;
            if (params != null) {
                String rideIds = params.containsKey("rideIds") ? (String) params.get("rideIds") : "";
                String routeIds = params.containsKey("routeIds") ? (String) params.get("routeIds") : "";
                HashMap<String, String> map = new HashMap<>();
                map.put("rideIds", rideIds);
                map.put("routeIds", routeIds);
                ChannelHelper.getInstance().sendRequest("carpool/im/invite/status", map, new NetClient.ResponseCallback<IMPeerInviteStatusEntity>() {
                    @Override
                    public void onResponse(IMPeerInviteStatusEntity response) {
                        List<IMPeerInviteStatusEntity.RideIdList> rideCardList = response.getRideCardList();
                        List<IMPeerInviteStatusEntity.RouteIdList> routeList = response.getRouteList();
                        if (rideCardList != null && rideCardList.size() > 0) {
                            for (int i = 0; i < rideCardList.size(); i++) {
                                for (int j = 0; j < models.size(); j++) {
                                    // Ids are compared by their string form. Only status 0 is
                                    // copied onto matching models, so any other status leaves the
                                    // model's status unchanged.
                                    if (String.valueOf(rideCardList.get(i).getRideId())
                                            .equals(((ChatMsgModel) models.get(j)).getRideId())
                                            && rideCardList.get(i).getStatus() == 0) {
                                        ((ChatMsgModel) models.get(j)).setStatus(rideCardList.get(i).getStatus());
                                    }
                                }
                            }
                        }
                        if (routeList != null && routeList.size() > 0) {
                            for (int i = 0; i < routeList.size(); i++) {
                                for (int j = 0; j < models.size(); j++) {
                                    if (String.valueOf(routeList.get(i).getRouteId())
                                            .equals(((ChatMsgModel) models.get(j)).getRouteId())
                                            && routeList.get(i).getStatus() == 0) {
                                        ((ChatMsgModel) models.get(j)).setStatus(routeList.get(i).getStatus());
                                    }
                                }
                            }
                        }
                        // The session is refreshed before the rows are written, and every model is
                        // saved again even if none matched.
                        if (chatSession instanceof ChatSession) {
                            ((ChatSession) chatSession)
                                    .update(ChatSession.UpdateType.DB_UPDATE, models, null, null);
                        }
                        for (int i = 0; i < models.size(); i++) {
                            ChatMessageTable.saveMessage(((ChatMsgModel) models.get(i)).constructChatDbEntity());
                        }
                    }
                });
            }
        }
    }

    /**
     * Branches on the peer's fee data. Version 0 only shows a toast. Status 1 leads to payment, 2
     * opens the account detail page, and 3 shows a timeout toast. Any other status, or a null fee
     * entity, does nothing.
     */
    private void handleHighwayFee(Pair<String, DriverExtraFeeResp> rst) {
        String ride_id = rst.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = rst.getSecond();

        HighwayFeeEntity highwayfeeEntity = null;
        if (null != driverExtraFeeResp) {
            highwayfeeEntity = driverExtraFeeResp.getHighwayfee();
        }

        if (null == highwayfeeEntity) {
            return;
        } else {

            int version = highwayfeeEntity.getVersion();
            if (version == 0) {
                ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            } else {
                int highway_fee_status = highwayfeeEntity.getHighway_fee_status();
                if (highway_fee_status == 1) {
                    int high_way_price = highwayfeeEntity.getHigh_way_price();

                    // A price of 0 opens the highway payment screen, and a positive price shows
                    // the pay dialog. A negative price does nothing.
                    if (high_way_price == 0) {

                        // This local ride shadows the ride field, which stays unchanged; the local
                        // one only carries ride_id and the fee limits to the payment screen.
                        RideEntity ride = new RideEntity();
                        ride.setId(ride_id);
                        ride.setHighway_money_max_fen(highwayfeeEntity.getHighway_money_max_fen());
                        ride.setHighway_money_min_fen(highwayfeeEntity.getHighway_money_min_fen());
                        ride.setPassenger_status(highwayfeeEntity.getPassenger_status());
                        ride.setDriver_status(highwayfeeEntity.getDriver_status());

                        PassengerPayHighwayActivity.startFromRide(this, ride);
                        if ((inputPublisherFragment != null) && (inputPublisherFragment.available()))
                            inputPublisherFragment.hideAllPanels();
                    } else if (high_way_price > 0) {
                        showPayDialog(high_way_price, ride_id);
                    }

                } else if (highway_fee_status == 3) {
                    ToastUtil.showToastText("支付已超时，请联系客服");
                } else if (highway_fee_status == 2) {
                    // The account detail URL carries ride_id, the user's cid and an access token
                    // as query parameters.
                    WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/")
                            + "?ride_id=" + ride_id
                            + "&cid=" + UserManager.getCid()
                            + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                }
            }

        }

    }

    private void onChatMessagesChanged(List<ChatMessageEntity> msgModels) {

        AppLogger.instance.debug("IM消息丢失: " + "接收数据刷新");
        if (msgModels != null) {

            AppLogger.instance.logIm("FriendChatActivitychatSession.getDataObservable() " + "收到刷新列表回调");
            // A copy, so that dropping older order cards never alters the list the caller passed
            // in.
            List<ChatMessageEntity> newChatMessageEntityList = new ArrayList<>(msgModels);
            if (newChatMessageEntityList.size() > 0) {
                AppLogger.instance.info("IMLogic: chatMessage data onChanged: size = " + msgModels.size());
                ChatMessageEntity lastChatMessageEntity = null;

                // The newest message received from the peer is used for the read receipt and the
                // banner check; null entries are skipped.
                for (int i = msgModels.size() - 1; i >= 0; i--) {
                    if (msgModels.get(i) != null && msgModels.get(i).isReceivedMsg()) {
                        lastChatMessageEntity = msgModels.get(i);
                        break;
                    }
                }

                // only the newest order info card from the peer stays in the list, older ones are kept aside
                chatMessages.clear();
                ChatMessageEntity lastOrderInfoMessage = null;
                for (int i = newChatMessageEntityList.size() - 1; i >= 0; i--) {
                    ChatMessageEntity tmp = newChatMessageEntityList.get(i);
                    // Walks from the end so that remove(i) never shifts an index still to be
                    // visited. The first match from the end is the newest card and stays; every
                    // older one moves into chatMessages, newest first. Entries are dereferenced
                    // here without the null check used in the scan above.
                    if (tmp.getChatType() == 11 && tmp.getMsg_type() == 38 && tmp.getSenderCid().equals(peerCid)) {
                        if (lastOrderInfoMessage == null) {
                            lastOrderInfoMessage = tmp;
                        } else {
                            chatMessages.add(tmp);
                            newChatMessageEntityList.remove(i);
                        }
                    }


                }
                // Set only after the loop has filled chatMessages, so the flag reflects this
                // refresh.
                chatAdapter.setHasOrderInfoHistory(!chatMessages.isEmpty());

                chatAdapter.setItems(newChatMessageEntityList);
                listChatMessage.setSelection(newChatMessageEntityList.size() - 1);
                // The ride banner shows only when the newest received message has msg_type 38 and
                // a card from peerCid was found. The banner text comes from that card, not from
                // the received message.
                if (lastChatMessageEntity != null && lastChatMessageEntity.getMsg_type() == 38 && lastOrderInfoMessage != null) {
                    llRideInfo.setVisibility(View.VISIBLE);
                    // A parse failure is only logged; the banner stays visible with whatever text
                    // it had before.
                    try {
                        ImExtraRideInfo imExtraRideInfo = GsonUtil.fromJson(lastOrderInfoMessage.getMessage(), ImExtraRideInfo.class);
                        tvTime.setText(imExtraRideInfo.getTopDate() + " · ");
                        tvRideStatus.setText(imExtraRideInfo.getStatusDesc());
                        tvStartAddress.setText(imExtraRideInfo.getTopStartAddress());
                        tvEndAddress.setText(imExtraRideInfo.getTopEndAddress());
                    } catch (Exception e) {
                        AppLogger.instance.info("FriendChatActivity===ImExtraRideInfo解析错误");
                    }
                }
                if (lastChatMessageEntity != null) {
                    AppLogger.instance.info("IMLogic: chatMessage data onChanged:send read syncKey");
                    AppLogger.instance.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                    sendReadReceipt(lastChatMessageEntity);
                    checkMessageNoticePermission(lastChatMessageEntity);
                }
            } else {
                // An empty list also clears the folded cards and the history flag, so no stale
                // cards survive.
                chatMessages.clear();
                chatAdapter.setHasOrderInfoHistory(false);
                chatAdapter.setItems(newChatMessageEntityList);
            }
        }
    }


    /**
     * Same flow as onChatMessagesChanged but with no folding of order cards. The list goes
     * straight to the adapter and chatMessages is left as it was.
     */
    private void onChatMessagesRefreshed(List<ChatMessageEntity> results) {

        AppLogger.instance.debug("IM消息丢失: " + "接收数据刷新");
        if (results != null) {
            AppLogger.instance.logIm("FriendChatActivitychatSession.getDataObservable() " + "收到刷新列表回调");
            chatAdapter.setItems(results);
            if (results.size() > 0) {
                AppLogger.instance.info("IMLogic: chatMessage data onChanged: size = " + results.size());
                ChatMessageEntity lastChatMessageEntity = null;
                for (int i = results.size() - 1; i >= 0; i--) {
                    if (results.get(i) != null && results.get(i).isReceivedMsg()) {
                        lastChatMessageEntity = results.get(i);
                        break;
                    }
                }
                if (lastChatMessageEntity != null) {
                    AppLogger.instance.info("IMLogic: chatMessage data onChanged:send read syncKey");
                    AppLogger.instance.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                    sendReadReceipt(lastChatMessageEntity);
                    checkMessageNoticePermission(lastChatMessageEntity);
                }
            }
        }
    }

    /**
     * Always returns false.
     */
    private boolean initUnicornAndNetworkReceiver() {
        long l = System.currentTimeMillis();
        Unicorn.initSdk();
        l = System.currentTimeMillis();
        // The null check makes sure the receiver is registered once per activity.
        // receiverRegistered records that registration took place.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
        return false;
    }
    public static final int REQUEST_CODE_THANK_FEE = 1001;
    /**
     * This field is compared with "1" in this class and, like cachedRideId, is static.
     */
    public static String autoCallFlag = "";
    public static boolean launchedFromActivity;
    public boolean isPending;
    public String voiceFilePath;
    public Integer cachedImState;
    public int currentStatus;
    public int packageType;
    public int pendingCount = 0;
    public int maxRetryCount = 3;
    /**
     * The default of true makes onRideInfoClick ignore the ride's IM status.
     */
    public boolean skipImStatusCheck = true;
    public int passengerCount = 0;
    public boolean canRequestRecordPermission = true;

    /**
     * The quadruple carries, in order, the ride id, the fee response, the click action
     * ("cardClick" or "panelClick") and the role. Only roles 1 and 2 are handled.
     */
    private void handleHighwayFeeAction(Quadruple<String, DriverExtraFeeResp, String, Integer> quadruple) {
        String rideId = quadruple.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = quadruple.getSecond();
        final HighwayFeeEntity highwayFeeEntity = driverExtraFeeResp != null ? driverExtraFeeResp.getHighwayfee() : null;
        String action = quadruple.getThird();
        int highwayFeeRole = quadruple.getFourth();
        // 对方版本为0时无法发起额外费用
        if (highwayFeeEntity != null && highwayFeeEntity.getVersion() == 0) {
            ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            return;
        }
        // Role 2 opens DriverExtraFeeActivityManual and role 1 opens the pay screens. In both
        // roles only status 1 opens a screen, status 2 on a card click opens the account detail
        // page, and status 3 shows a timeout toast.
        if (highwayFeeRole == 2) {
            if ("cardClick".equals(action)) {
                if (highwayFeeEntity != null) {
                    int status = highwayFeeEntity.getHighway_fee_status();
                    // In this role a card click at status 1 does nothing; only a panel click opens
                    // the fee screen.
                    if (status == 2) {
                        // The access token is requested for the same H5 path that the URL points
                        // to.
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/")
                                + "?ride_id=" + rideId
                                + "&cid=" + UserManager.getCid()
                                + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (status == 3) {
                        ToastUtil.showToastText("收款已超时，请联系客服");
                    }
                }
            } else if ("panelClick".equals(action)) {
                if (highwayFeeEntity != null && highwayFeeEntity.getHighway_fee_status() == 1) {
                    DriverExtraFeeRespMulti multiResp = new DriverExtraFeeRespMulti();
                    ArrayList<HighwayFeeEntity> hwList = new ArrayList<>(1);
                    // These setters change the entity taken from the response before it is wrapped
                    // and launched.
                    highwayFeeEntity.setFee_type(1);
                    // The open chat contact wins. Otherwise the cached contact for anotherUserCid
                    // is used, and if neither exists the name and avatar stay unset.
                    if (contactEntity != null) {
                        highwayFeeEntity.setPassagerUrl(contactEntity.getLogo_url());
                        highwayFeeEntity.setPassagerName(contactEntity.getNickname());
                    } else {
                        ContactEntity contact = ChatUserInfoManager.getInstance().getUserContact(anotherUserCid);
                        if (contact != null) {
                            highwayFeeEntity.setPassagerUrl(contact.getLogo_url());
                            highwayFeeEntity.setPassagerName(contact.getNickname());
                        }
                    }
                    if (ride != null && ride.getTo_poi() != null) {
                        highwayFeeEntity.setPassagerEndPoint(ride.getTo_poi().getShort_address());
                    }
                    // Without a ride, neither the wrapper nor the entity gets a ride id; the
                    // rideId from the quadruple is not used on this path.
                    if (ride != null) {
                        multiResp.setRideIds(ride.getId());
                        highwayFeeEntity.setRideId(ride.getId());
                    }
                    hwList.add(highwayFeeEntity);
                    // The list holds a single entry, so the wrapper total equals this one fee.
                    multiResp.setHigh_way_price(highwayFeeEntity.getHigh_way_price());
                    multiResp.setHad_Pay(false);
                    multiResp.setHad_gather(false);
                    multiResp.setList(hwList);
                    DriverExtraFeeActivityManual.launch(FriendOrderChatActivity.this, multiResp, 100, 3, 1);
                    // The panels are hidden only when the input fragment exists and reports
                    // available().
                    if (inputPublisherFragment != null && inputPublisherFragment.available()) {
                        inputPublisherFragment.hideAllPanels();
                    }
                }
            }
        } else if (highwayFeeRole == 1) {
            if (highwayFeeEntity != null) {
                int status = highwayFeeEntity.getHighway_fee_status();
                if ("cardClick".equals(action)) {
                    if (status == 3) {
                        ToastUtil.showToastText("支付已超时，请联系客服");
                    } else if (status == 2) {
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/")
                                + "?ride_id=" + rideId
                                + "&cid=" + UserManager.getCid()
                                + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (status == 1) {
                        int fee = highwayFeeEntity.getHigh_way_price();
                        // A zero price opens the highway pay screen with the allowed min/max
                        // range. A positive price goes straight to the pay dialog. A negative
                        // price does nothing.
                        if (fee == 0) {
                            // Only the id, the fen bounds and both statuses are copied into this
                            // minimal ride; its other fields keep their defaults.
                            RideEntity rideEntity = new RideEntity();
                            rideEntity.setId(rideId);
                            rideEntity.setHighway_money_max_fen(highwayFeeEntity.getHighway_money_max_fen());
                            rideEntity.setHighway_money_min_fen(highwayFeeEntity.getHighway_money_min_fen());
                            rideEntity.setPassenger_status(highwayFeeEntity.getPassenger_status());
                            rideEntity.setDriver_status(highwayFeeEntity.getDriver_status());
                            PassengerPayHighwayActivity.startFromRide(this, rideEntity);
                            if (inputPublisherFragment != null && inputPublisherFragment.available()) {
                                inputPublisherFragment.hideAllPanels();
                            }
                        } else if (fee > 0) {
                            showPayDialog(fee, rideId);
                        }
                    }
                } else if ("panelClick".equals(action)) {
                    // Unlike a card click, a panel click at status 2 refuses a second request
                    // instead of opening the detail page.
                    if (status == 1) {
                        int fee = highwayFeeEntity.getHigh_way_price();
                        if (fee == 0) {
                            RideEntity rideEntity = new RideEntity();
                            rideEntity.setId(rideId);
                            rideEntity.setHighway_money_max_fen(highwayFeeEntity.getHighway_money_max_fen());
                            rideEntity.setHighway_money_min_fen(highwayFeeEntity.getHighway_money_min_fen());
                            rideEntity.setPassenger_status(highwayFeeEntity.getPassenger_status());
                            rideEntity.setDriver_status(highwayFeeEntity.getDriver_status());
                            PassengerPayHighwayActivity.startFromRide(this, rideEntity);
                            if (inputPublisherFragment != null && inputPublisherFragment.available()) {
                                inputPublisherFragment.hideAllPanels();
                            }
                        } else if (fee > 0) {
                            showPayDialog(fee, rideId);
                        }
                    } else if (status == 2) {
                        ToastUtil.showToastText("当前行程已发起额外费用，不可再次发起");
                    } else if (status == 3) {
                        ToastUtil.showToastText("当前行程已过期，不可发起额外费用");
                    }
                }
            }
        }
    }

    public static Context getChatCallerContext(FriendOrderChatActivity activity) {
        return activity.context;
    }

    public static Context getChatActivityContext(FriendOrderChatActivity activity) {
        return activity.context;
    }

    public static int getPackageType(FriendOrderChatActivity activity) {
        return activity.packageType;
    }

    private void handleThankFeeResult(GetThankFeeResp resp) {
        // A null or failed response only shows a retry toast; the pay screen opens only on
        // success.
        if (resp == null || !resp.isSuccess()) {
            ToastUtil.showToastText("服务错误，请再尝试一次！");
            return;
        }
        // The result comes back tagged with REQUEST_CODE_THANK_FEE.
        PassengerPayThanksFeeActivity.launch(FriendOrderChatActivity.this,
                resp.getThankFeeInfo(), rideId, 1, anotherUserCid, REQUEST_CODE_THANK_FEE);
    }

    public static InputPublisherFragment getInputPublisherFragment(FriendOrderChatActivity activity) {
        return activity.inputPublisherFragment;
    }

    public static void triggerRefresh(FriendOrderChatActivity activity) {
        activity.updateChatTopBgHeight();
    }

    public static void forwardDriverDetailsClick(FriendOrderChatActivity activity, long rideId) {
        activity.trackDriverDetailsClick(rideId);
    }

    /**
     * This runs when playback ends; isPlaying is cleared before currentMessage is updated.
     */
    private void onVoicePlayCompletion(MediaPlayer player) {
        isPlaying = false;
        setVoicePlayed(currentMessage, false);
    }

    public static Context getChatHostContext(FriendOrderChatActivity activity) {
        return activity.context;
    }

    public static void dispatchRideAction(FriendOrderChatActivity activity, String rideId, int eventType) {
        activity.trackVoiceTypeClick(rideId, eventType);
    }

    public static String setCandidateRideLineId(FriendOrderChatActivity activity, String lineId) {
        activity.candidateRideLineId = lineId;
        return lineId;
    }

    private void resendVoiceMessage(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        // Without a chat session nothing is sent and no message is shown.
        if (chatSession != null) {
            MediaPlayer player = null;
            try {
                // The local path of the recording is read from the message JSON.
                String path = new JSONObject(entity.getMessage()).optString("locationAddress");
                // If the recording is gone, the user is asked to record again and nothing is sent.
                if (!new File(path).exists()) {
                    ToastUtil.showToastText("请重新录音");
                    return;
                }
                voiceFilePath = path;
                player = new MediaPlayer();
                player.setDataSource(path);
                player.prepare();
                // The duration is truncated to whole seconds, so 12,800 ms gives 12.
                int duration = player.getDuration() / 1000;
                // The player is used only to measure the length and is released before sending.
                player.release();
                sendVoiceMessage(entity, duration, true);
            } catch (Exception e) {
                if (player != null) {
                    player.release();
                }
                AppLogger.INSTANCE.error("FriendChatActivity", "重新发送语音失败");
            }
        }
    }

    public static ChatMessageEntity getCurrentMessage(FriendOrderChatActivity activity) {
        return activity.currentMessage;
    }

    public static void dispatchDialogAction(FriendOrderChatActivity activity, BaseBottomDialogFragment dialog, String type, int amount,
            int metric) {
        activity.startVoiceCallWithCallback(dialog, type, amount, metric);
    }

    public static void updateLastMessageRide(FriendOrderChatActivity activity, String rideId, String routeId) {
        activity.queryImState(rideId, routeId);
    }

    private void startVoiceCallWithoutDialog(String type, int count) {
        startVoiceCall(null, type, count);
    }

    public static void forwardSendMessage(FriendOrderChatActivity activity, ChatMessageEntity message, int amount, boolean status) {
        activity.sendVoiceMessage(message, amount, status);
    }

    public static TaxiRideEntity getTaxiRide(FriendOrderChatActivity activity) {
        return activity.taxiRide;
    }

    private void resendMessage(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        AppLogger.INSTANCE.info("FriendChatActivity: FriendChatObject.ResendCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
        // The state is set and the list redrawn before sending, so the bubble changes even when
        // chatSession is null and nothing is sent.
        entity.setSendState(3);
        refreshChatAdapter();
        if (chatSession != null) {
            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
            model.getLogicModel().setUpdate(true);
            chatSession.sendMsg(model, null);
        }
    }

    public static Runnable getRefreshRunnable(FriendOrderChatActivity activity) {
        return activity.recordCountdownTask;
    }

    public static void forwardChangeRideTime(FriendOrderChatActivity activity, int status, String selectedTime, String planStartTime,
            int startOneHour, int endOneHour, int role, int startTwoHour, int endTwoHour) {
        activity.sendPreRideTempMsg(status, selectedTime, planStartTime, startOneHour, endOneHour, role, startTwoHour, endTwoHour);
    }

    private void resendDriverNoticePay(ChatMessageEntity entity) {
        if (entity == null) {
            return;
        }
        AppLogger.INSTANCE.info("FriendChatActivity: FriendChatObject.DriverNoticePayCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
        // These are the same steps as resendMessage, applied to driver pay-notice messages.
        entity.setSendState(3);
        refreshChatAdapter();
        if (chatSession != null) {
            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
            model.getLogicModel().setUpdate(true);
            chatSession.sendMsg(model, null);
        }
    }

    public static void notifyMessagesChanged(FriendOrderChatActivity activity) {
        activity.refreshChatAdapter();
    }

    public static void forwardStopPlaying(FriendOrderChatActivity activity, ChatMessageEntity message) {
        activity.stopPlaying(message);
    }

    private void sendRedFlower(String value) {
        RideNavigationHelper.openPassengerOrderWithoutAlpha(context, value);
        AdTrackUtil.onEvent(context, "ckd_IM_redflower_send_click");
    }

    public static MediaRecorderHelper getMediaRecorderHelper(FriendOrderChatActivity activity) {
        return activity.mediaRecorderHelper;
    }

    public static void forwardGetPhoneNum(FriendOrderChatActivity activity, GetPhoneNum response) {
        activity.handlePhoneNum(response);
    }

    private void onPreRideConfirmClick(AlertDialog dialog, PreRideInfoMsg msg, View view) {
        // The dialog is dismissed first, so it closes even when msg is null.
        dialog.dismiss();
        if (msg == null) {
            return;
        }
        // A null or empty candidate line id is passed as an empty string, never as null.
        fetchRideDetail(msg.getRide_id(), msg.getInsert_ride_id(),
                !TextUtils.isEmpty(msg.getCandidate_ride_line_id()) ? msg.getCandidate_ride_line_id() : "", false);
    }

    public static void forwardSendTextMessage(FriendOrderChatActivity activity, String value) {
        activity.sendTextMessage(value);
    }

    public static boolean setIsPending(FriendOrderChatActivity activity, boolean isPending) {
        activity.isPending = isPending;
        return isPending;
    }

    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static boolean isShowNewPopup(FriendOrderChatActivity activity) {
        return activity.canShowPopup;
    }

    public static void forwardBusinessType(FriendOrderChatActivity activity, int businessType) {
        activity.setBusinessType(businessType);
    }

    /**
     * When canRequestRecordPermission is false, the request is skipped without any message.
     */
    private void requestRecordPermission(PermissionTipBuilder builder) {
        if (canRequestRecordPermission) {
            builder.show(this, recordPermissions);
        }
    }

    public static IChatSession.QueryAllCallback getQueryAllCallback(FriendOrderChatActivity activity) {
        return activity.queryAllCallback;
    }

    public static int getCurrentStatus(FriendOrderChatActivity activity) {
        return activity.currentStatus;
    }

    private void onRideInfoClick(RideInfoEntity entity, View view) {
        // skipImStatusCheck starts true, so by default the IM status is ignored and only the role
        // decides what a click does.
        if (!skipImStatusCheck) {
            int rideImStatus = entity.getRideImStatus();
            // IM status 1 or 3 shows the expired toast. Status 2 navigates or fetches by role.
            // Status 0 acts only for tencent_carpool rides and only on the fetch path. Any other
            // status does nothing.
            if (1 != rideImStatus && 3 != rideImStatus) {
                if (2 == rideImStatus) {
                    if (1 == currentRole) {
                        // The numeric ride id is turned into a string by concatenation.
                        RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
                    }
                    int role = currentRole;
                    // && binds tighter than ||, so this reads as role 2, or role 0 with an account
                    // role of 2; for role 0 the role from UserManager decides.
                    if (2 == role || role == 0 && 2 == UserManager.getUserRole()) {
                        fetchRideDetail(entity.getRide_id(), 0L, formatRideLineId(entity.getCandidate_ride_line_id()), true);
                    }
                } else if ("tencent_carpool".equals(entity.getSource_cid()) && rideImStatus == 0) {
                    int role = currentRole;
                    if (2 == role || role == 0 && 2 == UserManager.getUserRole()) {
                        fetchRideDetail(entity.getRide_id(), 0L, formatRideLineId(entity.getCandidate_ride_line_id()), true);
                    }
                }
            } else {
                ToastUtil.showToastText("订单已失效");
            }
        } else {
            int role = currentRole;
            // This is the exact negation of the fetch condition used above; of the remaining roles
            // only role 1 opens navigation.
            if (2 != role && (role != 0 || 2 != UserManager.getUserRole())) {
                if (1 == currentRole) {
                    RideNavigationHelper.openPassengerOrderWithoutAlpha(this, "" + entity.getRide_id());
                }
            } else {
                fetchRideDetail(entity.getRide_id(), 0L, formatRideLineId(entity.getCandidate_ride_line_id()), true);
            }
        }
    }

    public static int getPassengerCount(FriendOrderChatActivity activity) {
        return activity.passengerCount;
    }

    public static StationRideInfoEntity getStationRideInfo(FriendOrderChatActivity activity) {
        return activity.stationRideInfo;
    }

    public static void disableCarpoolGuide() {
        // This stores false for the current user, so the guide stays off until the pref is set
        // again.
        UserPrefs.getInstance().cacheBooleanForUser("sp_carpool_new_passenger_guide_call_phone", false);
    }

    public static int setPassengerCount(FriendOrderChatActivity activity, int count) {
        activity.passengerCount = count;
        return count;
    }

    public static StationRideInfoEntity setStationRideInfo(FriendOrderChatActivity activity, StationRideInfoEntity entity) {
        activity.stationRideInfo = entity;
        return entity;
    }

    private void showStartTimeDialog(String planTime, int startOneHour, int endOneHour, int startTwoHour, int endTwoHour,
            InterTimeConfigEntity entity) {
        // ride must be set before this is called. Type 7 gets a span of 360 and dialog mode 2;
        // every other type gets 120 and mode 1.
        int timeSpan = ride.getType() == 7 ? 360 : 120;
        int role = currentRole;
        IMOrderStartTimeDialog dialog;
        // Role 2, or role 0 with autoCallFlag "1", builds the dialog from the ride's own times and
        // bounds. Every other case uses mode 3 with the planStartTime field, a zero scale and
        // empty bounds. The planTime parameter only reaches the callback.
        if (role != 2 && (role != 0 || !"1".equals(autoCallFlag))) {
            dialog = IMOrderStartTimeDialog.newInstance(3, planStartTime, timeSpan, 0, "", "", ride.getType(), entity, autoCallFlag);
        } else {
            dialog = IMOrderStartTimeDialog.newInstance(ride.getType() == 7 ? 2 : 1, ride.getPlan_start_time(), timeSpan,
                    ride.getTime_scale_mins(), ride.getAvailable_start_time_from(), ride.getAvailable_start_time_to(),
                    ride.getType(), entity, autoCallFlag);
        }
        dialog.setTimeSelectedListener(new IMOrderStartTimeDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                // Order state 2 sends role 1 in the time message and any other state sends role 2.
                // The analytics event fires only on the state-2 path with autoCallFlag "1".
                if (FriendOrderChatActivity.this.currentRole == 2) {
                    if ("1".equals(FriendOrderChatActivity.autoCallFlag)) {
                        AdTrackUtil.onEvent(FriendOrderChatActivity.this.getApplicationContext(),
                                "ckd_sfc_driver_confirm_changetime_tab_click", null);
                    }
                    FriendOrderChatActivity.forwardChangeRideTime(FriendOrderChatActivity.this, 0, time, planTime,
                            startOneHour, endOneHour, 1, startTwoHour, endTwoHour);
                } else {
                    FriendOrderChatActivity.forwardChangeRideTime(FriendOrderChatActivity.this, 0, time, planTime,
                            startOneHour, endOneHour, 2, startTwoHour, endTwoHour);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "IMOrderStartTimeDialog");
    }

    public static void forwardShowCallChoiceDialog(FriendOrderChatActivity activity) {
        activity.showCallChoiceDialog();
    }

    public static void forwardCommonMessages(FriendOrderChatActivity activity, ArrayList messages, int imState) {
        activity.initInputFragment(messages, imState);
    }

    private void updateChatTopBg(int role) {
        // Roles other than 1 and 2 keep the current background, but the height is still updated.
        if (1 == role) {
            imgChatTopBg.setBackgroundResource(com.belralor.booking.R.drawable.bg_im_driver);
        } else if (2 == role) {
            imgChatTopBg.setBackgroundResource(com.belralor.booking.R.drawable.bg_im_passenger);
        }
        updateChatTopBgHeight();
    }

    public static void forwardRefreshChat(FriendOrderChatActivity activity) {
        activity.refreshImState();
    }

    public static int getMaxRetryCount(FriendOrderChatActivity activity) {
        return activity.maxRetryCount;
    }

    public static String getRideId(FriendOrderChatActivity activity) {
        return activity.rideId;
    }

    public static String setCachedRideId(String rideId) {
        cachedRideId = rideId;
        return rideId;
    }

    public static long getMaxRecordMillis(FriendOrderChatActivity activity) {
        return activity.maxRecordDurationMs;
    }

    public static String setRideId(FriendOrderChatActivity activity, String value) {
        activity.rideId = value;
        return value;
    }

    public static void forwardSustainRideChat(FriendOrderChatActivity activity, String rideId) {
        activity.sustainRideChat(rideId);
    }

    public static long setMaxRecordMillis(FriendOrderChatActivity activity, long value) {
        activity.maxRecordDurationMs = value;
        return value;
    }

    public static int getPendingCount(FriendOrderChatActivity activity) {
        return activity.pendingCount;
    }

    public static RideInfoEntity setRideInfo(FriendOrderChatActivity activity, RideInfoEntity rideInfo) {
        activity.rideInfo = rideInfo;
        return rideInfo;
    }

    public static void start(Context context, String friendCid, int whichFrom, long pushId, String stationRideId,
            String stationRouteId, String autoCall, int packageType, int businessType, String curRole, String otherCid,
            String friendName, String otherAvatar) {
        Intent intent = new Intent(context, FriendOrderChatActivity.class);
        intent.putExtra("extra_friend_cid", friendCid);
        intent.putExtra("extra_which_from", whichFrom);
        intent.putExtra("extra_push_id", pushId);
        intent.putExtra("extra_station_carpool_ride_id", stationRideId);
        intent.putExtra("extra_station_carpool_route_id", stationRouteId);
        intent.putExtra("auto_call", autoCall);
        intent.putExtra("extra_package_type", packageType);
        intent.putExtra("extra_business_type", businessType);
        intent.putExtra("curRole", curRole);
        intent.putExtra("extra_other_cid", otherCid);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_other_avatar", otherAvatar);
        if (!(context instanceof Activity)) {
            // The flag is set only for a non-Activity context; an Activity caller skips it and
            // instead gets the enter transition and the launchedFromActivity flag below.
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            // launchedFromActivity is static and this method never clears it, so a later launch
            // from a non-Activity context leaves an earlier true in place.
            launchedFromActivity = true;
            ActivityJumpUtil.applyForwardTransition((Activity) context);
        }
    }

    /**
     * Ride chat ("ride") in an IM session: sessionId takes the place of the friend's cid. The
     * same extras as FriendChatActivity.startRideChat.
     */
    public static void startRideChat(Context context, String sessionId, String friendName,
                                     RideEntity rideEntity, String subBusinessType,
                                     String insertRideId, String planStartTime,
                                     String specialSceneType) {
        Intent intent = new Intent(context, FriendOrderChatActivity.class);
        intent.putExtra("extra_friend_cid", sessionId);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_carpool_ride", rideEntity);
        intent.putExtra("extra_insert_ride_id", insertRideId);
        intent.putExtra("extra_driver_plan_start_time", planStartTime).putExtra("extra_chat_type", "ride");
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 1);
        intent.putExtra("extra_sub_business_type", subBusinessType);
        intent.putExtra("extra_special_scene_type", specialSceneType);
        launch(context, intent);
    }

    /**
     * Route chat with a ride ("route") in an IM session; see FriendChatActivity.startRouteChatWithRide.
     */
    public static void startRouteChatWithRide(Context context, String sessionId, String friendName,
                                              String routeId, String subBusinessType, RideEntity rideEntity,
                                              long insertRideId, String planStartTime, Integer routeType) {
        Intent intent = new Intent(context, FriendOrderChatActivity.class);
        intent.putExtra("extra_friend_cid", sessionId);
        intent.putExtra("extra_friend_cname", friendName);
        intent.putExtra("extra_carpool_ride", rideEntity);
        intent.putExtra("extra_insert_ride_id", insertRideId);
        intent.putExtra("extra_driver_plan_start_time", planStartTime).putExtra("extra_carpool_route_id", routeId).putExtra("extra_chat_type", "route")
                .putExtra("extra_route_type", routeType);
        intent.putExtra("extra_package_type", 0);
        intent.putExtra("extra_business_type", 1);
        intent.putExtra("extra_sub_business_type", subBusinessType);
        launch(context, intent);
    }

    /**
     * Pre-ride chat ("pre_ride") in an IM session, possibly with several candidate rides
     * (isMulti); otherCid is the user the session is with. See FriendChatActivity.startPreRideChat.
     */
    public static void startPreRideChatMulti(Context context, String sessionId, String friendName, RideEntity rideEntity,
                                             String insertRideId, String subBusinessType, String startDistance,
                                             String endDistance, int matchPercent, MapPointEntity driverFromPoint,
                                             MapPointEntity driverToPoint, boolean isMulti, String routeId, Integer routeType,
                                             String otherCid) {
        Intent intent = new Intent(context, FriendOrderChatActivity.class);
        intent.putExtra("extra_chat_type", "pre_ride");
        intent.putExtra("extra_friend_cid", sessionId);
        intent.putExtra("extra_other_cid", otherCid);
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
        launch(context, intent);
    }

    /**
     * Starts the chat the way start() does: a new task from a non-Activity context, the enter
     * transition from an Activity.
     */
    private static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            launchedFromActivity = true;
            ActivityJumpUtil.applyForwardTransition((Activity) context);
        }
    }

    public static long decreaseMaxRecordMillis(FriendOrderChatActivity activity, long value) {
        // The compound assignment returns the new remainder: 30000 minus 1000 leaves 29000.
        return activity.maxRecordDurationMs -= value;
    }

    public static void forwardShowDialog(FriendOrderChatActivity activity, BaseBottomDialogFragment dialog, String type, int amount) {
        activity.startVoiceCall(dialog, type, amount);
    }
    public String voiceSendDir;
    public boolean isVoicePlaying = false;
    public int userRole = 1;
    public String groupChatSource = "";

    public interface ContactCallback {
        void onLoaded();
    }

    /**
     * Sends a pre-ride template message over HTTP. When type is 0, wishStartTime is formatted into
     * the %s of sendMessageStr. Any other type sends sendMessageStr as is, with msgType as its
     * content key. fromType2 is unboxed here, so it must be set before this is called.
     */
    public final void sendPreRideTempMsg(final int type, final String wishStartTime, final String sendMessageStr, final int msgType, final int id, final int rideMsgType, final int chatMsgType, final int source) {
        TempMessageRequestContent temp = new TempMessageRequestContent();
        temp.setWish_start_time(wishStartTime);
        temp.setMsg_type(msgType);
        temp.setId(id);
        // An empty insertRideId is passed as null, so the request never carries an empty insert
        // ride id.
        ChatMsgModel chatMsgModel = ChatMsgModel.Companion.constructHttpParam(UserManager.getCid(), this.peerCid, this.rideId, !StringUtils.isEmpty(this.insertRideId) ? this.insertRideId : null, GsonUtil.toJson(temp), this.fromType2.booleanValue() ? "1" : "0", "");
        chatMsgModel.setMsgType(chatMsgType);
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.setChatType(11);
        chatMsgModel.getLogicModel().setDbConfig(true, false, true, false);
        // Route id and route type are attached together, and only when routeId is non-empty.
        if (!StringUtils.isEmpty(this.routeId)) {
            chatMsgModel.setRouteId(this.routeId);
            chatMsgModel.setRouteType(this.routeType);
        }
        // When the template path takes the message, the model built above is dropped and nothing
        // goes over HTTP.
        if (trySendTemplateMessage(sendMessageStr, wishStartTime, chatMsgType, msgType)) {
            return;
        }
        // With no session, nothing is sent and onSendResult is never called.
        IChatSession session = this.chatSession;
        if (session != null) {
            session.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
                @Override
                public void onFail(@Nullable String failMsg) {
                    FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                    activity.trackDriverChoiceConnect(activity.friendName, false, msgType, source);
                }

                @Override
                public void onSuccess(@NotNull ChatMsgModel chatMsgModel2, @Nullable HttpSendResult httpSendResult) {
                    FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                    activity.trackDriverChoiceConnect(activity.friendName, true, msgType, source);
                }

                @Override
                @Nullable
                public ChatMsgModel dataUpdate(@NotNull ChatMsgModel model, @Nullable HttpSendResult result) {
                    String timeStamp;
                    if (result != null && result.isSuccess()) {
                        TempMessageResult response = result.getResponse();
                        SimpleDateFormat formatter = FriendOrderChatActivity.this.dateFormat;
                        // Device time from the shared formatter. It is the reference for
                        // formatMessageTime and also the fallback timestamp below.
                        String localDate = formatter.format(new Date());
                        PreRideInfoMsg data = new PreRideInfoMsg();
                        data.setRide_id(Long.parseLong(FriendOrderChatActivity.this.rideId));
                        // Only parsed when non-empty, because Long.parseLong throws on an empty
                        // string.
                        if (!StringUtils.isEmpty(FriendOrderChatActivity.this.insertRideId)) {
                            data.setInsert_ride_id(Long.parseLong(FriendOrderChatActivity.this.insertRideId));
                        }
                        data.setPassenger_cid(FriendOrderChatActivity.this.peerCid);
                        data.setDriver_cid(UserManager.getCid());
                        data.setMessage_type(rideMsgType);
                        data.setForm_bdc(1);
                        // Without a loaded ride, plan time and POI names stay unset. With a ride,
                        // both from and to POI must be non-null.
                        if (FriendOrderChatActivity.this.ride != null) {
                            data.setPlan_start_time(FriendOrderChatActivity.this.ride.getPlan_start_time());
                            data.setStart_poi_name(FriendOrderChatActivity.this.ride.getFrom_poi().getShort_address());
                            data.setEnd_poi_name(FriendOrderChatActivity.this.ride.getTo_poi().getShort_address());
                        }
                        if (type == 0) {
                            data.setWish_start_time(wishStartTime);
                            if (!TextUtils.isEmpty(sendMessageStr) && !TextUtils.isEmpty(wishStartTime)) {
                                // If formatting fails, it is only logged: send_message_str stays
                                // unset and the message is still stored.
                                try {
                                    String time = DateTimeUtils.formatMessageTime(data.getWish_start_time(), localDate);
                                    String sendStr = String.format(sendMessageStr, time);
                                    data.setSend_message_str(sendStr);
                                } catch (Exception e) {
                                    AppLogger.instance.info("sendPreRideTempMsg wish_start_time", e.toString());
                                }
                            }
                        } else {
                            data.setContent_key(msgType);
                            data.setSend_message_str(sendMessageStr);
                        }
                        model.setChatMessage(GsonUtil.toJson(data));
                        model.setMsgType(chatMsgType);
                        model.setSendState(ChatSendState.SUCCESS_UNREAD);
                        model.setSyncKey(response.sync_key);
                        // Unlike the block above, this formatting is not wrapped in try, so an
                        // exception here escapes dataUpdate.
                        if (!TextUtils.isEmpty(wishStartTime)) {
                            String time2 = DateTimeUtils.formatMessageTime(wishStartTime, FriendOrderChatActivity.this.dateFormat.format(new Date()));
                            String sendStr2 = String.format(sendMessageStr, time2);
                            model.setRecentChatMessage(sendStr2);
                        } else {
                            model.setRecentChatMessage(sendMessageStr);
                        }
                        // The server timestamp wins when positive. Zero or negative falls back to
                        // local device time, and both are 14-digit yyyyMMddHHmmss strings.
                        long timeMillis = response.timestamp;
                        if (timeMillis > 0L) {
                            timeStamp = DateTimeUtils.formatMillis(timeMillis, "yyyyMMddHHmmss");
                        } else {
                            timeStamp = localDate;
                        }
                        model.setTimeStamp(timeStamp);
                        return model;
                    }
                    return model;
                }
            });
        }
    }

    /**
     * The played flag is always set on the entity. It is only written to the database when the
     * session is a ChatSession.
     */
    public final void setVoicePlayed(ChatMessageEntity chatMessageEntity, boolean isPlayed) {
        if (chatMessageEntity != null) {
            chatMessageEntity.setPlayingVoice(isPlayed);
            List<ChatMsgModel> chatMsgModelList = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity));
            IChatSession session = this.chatSession;
            if (session instanceof ChatSession) {
                ((ChatSession) session).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, chatMsgModelList, null, null);
            }
        }
    }

    @Override
    public void onPanelItemClick(int position, ChatPanelEntity chatPanelEntity) {
        boolean equals = "report".equals(chatPanelEntity.getType());
        String defaultLogo = "";
        if (equals) {
            openComplainDialog(3, "", false);
            trackClickEvent("ckd_service_click_imAccusation");
        } else if ("call".equals(chatPanelEntity.getType())) {
            // A disabled call item shows a toast instead of dialing.
            if (chatPanelEntity.getClickAble()) {
                iv_im_phone.performClick();
            } else {
                ToastUtil.showToastText("\u8bf7\u5efa\u7acb\u884c\u7a0b\u540e\u518d\u53d1\u8d77\u901a\u8bdd");
            }
        } else if ("negotiate".equals(chatPanelEntity.getType())) {
            // Negotiation needs a ride id; without one the user gets a toast and nothing opens.
            if (TextUtils.isEmpty(rideId)) {
                ToastUtil.showToastText("\u8ba2\u5355\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                return;
            }
            new HashMap<>().put("rideId", rideId);
            RideNavigationHelper.openDriverOrderDetailSimple(this, rideId, true, "0", 12);
        } else if ("fee".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
                // Role 2 goes through the driver payment check and role 1 through the passenger
                // check. Any other role does nothing.
                int role = currentRole;
                if (role == 2) {
                    imViewModel.confirmRide(rideId, "panelClick", role);
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", rideId);
                    AdTrackUtil.onEvent(context, "qckd_driver_im_payment_click", map);
                } else if (role == 1) {
                    imViewModel.loadRideFee(rideId, "panelClick", role);
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", rideId);
                    AdTrackUtil.onEvent(context, "qckd_passenger_im_payment_click", map);
                }
            }
        } else if ("time".equals(chatPanelEntity.getType())) {
            // The time item is ignored until a ride is loaded.
            if (ride == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            if (currentRole == 2) {
                // Both roles send the same text and differ only in the numeric arguments.
                sendMessageWithRide("\u4f60\u597d\uff0c\u53ef\u4ee5\u8c03\u6574%s\u51fa\u53d1\u5417\uff1f", 1, 0, 12, 2);
                map.put("role", "1");
            } else {
                sendMessageWithRide("\u4f60\u597d\uff0c\u53ef\u4ee5\u8c03\u6574%s\u51fa\u53d1\u5417\uff1f", 1, 101, 18, 2);
                map.put("role", "1");
            }
            map.put("type", "4");
            map.put("ride_id", rideId);
            map.put("type", 1);
            AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_extended_functions_ck", map);
        } else if ("cancel".equals(chatPanelEntity.getType())) {
            // Returns before tracking and before the dialog, so nothing is logged for a blocked
            // cancel.
            if (isThirdPartyOrder()) {
                ToastUtil.showToastText("\u5bf9\u65b9\u7248\u672c\u8fc7\u4f4e\uff0c \u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            if (userRole == 2) {
                map.put("role", "1");
            } else {
                map.put("role", "2");
            }
            map.put("type", "2");
            map.put("ride_id", rideId);
            map.put("type", 2);
            AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_extended_functions_ck", map);
            showCancelRideDialog();
        } else if ("thanks_fee".equals(chatPanelEntity.getType())) {
            // Only role 1 can open the gift dialog, and only when the item is clickable.
            if (chatPanelEntity.getClickAble() && userRole == 1) {
                Map<String, Object> map = new HashMap<>();
                if (userRole == 2) {
                    map.put("role", "1");
                } else {
                    map.put("role", "2");
                }
                map.put("type", "2");
                map.put("ride_id", rideId);
                map.put("type", 3);
                AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_extended_functions_ck", map);
                HashMap<String, Object> params = new HashMap<>();
                params.put("halfPageDialog", Boolean.TRUE);
                params.put("rideId", rideId);
                params.put("scene", "2");
                params.put("driverCid", friendCid);
                params.put("selectedGifts", "");
                params.put("pop_source", "7");
                ThreshPageRouter.INSTANCE.openPage(this, "belralor://PassengerWishGiftDialogPage", 0, params, 0);
            }
        } else if ("peer".equals(chatPanelEntity.getType())) {
            if (chatPanelEntity.getClickAble()) {
                // The nickname loads asynchronously. The page opened below uses whatever
                // friendName holds now, possibly null, and the callback does not reopen it.
                if (friendName == null) {
                    // fetch the peer's nickname when it is not known yet
                    ensurePeerInfo(new Callback2() {
                        @Override
                        public void onCompleted() {
                            ContactEntity entity = ChatUserInfoManager.getInstance()
                                    .getUserContact(FriendOrderChatActivity.this.peerCid);
                            if (entity != null) {
                                FriendOrderChatActivity.this.friendName = entity.getNickname();
                            }
                        }
                    });
                }
                if (currentRole == 1) {
                    String cid = anotherUserCid;
                    ContactEntity contact = contactEntity;
                    // Falls back to an empty logo URL when no contact is loaded.
                    ThreshRouter.openCompanionDriverIMList(this, cid, contact != null ? contact.getLogo_url() : defaultLogo, friendName);
                } else {
                    ThreshRouter.openCompanionPassengerIMList(this, anotherUserCid, friendName);
                }
            }
        } else if ("group_chat".equals(chatPanelEntity.getType())) {
            GroupChatResult result = groupChatResult;
            // Both the result and its group chat must be present; otherwise only a warning is
            // logged.
            if (result != null && result.getGroupChat() != null) {
                GroupChatActivity.start(this, groupChatResult.getGroupChat().getGroupId());
                inputPublisherFragment.setGroupChatInfo(2, groupChatSource);
            } else {
                AppLogger.instance.warn("FriendChatActivity: FriendChatActivity_group_chat_groupChatResult is null");
            }
        }
    }

    /**
     * Sets up voice playback, the recording directory and the recorder callbacks. Stream type 0 is
     * the voice-call stream, and with speakerphone off, playback goes to the earpiece.
     */
    public final void initAudio() {
        this.audioManager = (AudioManager) getSystemService("audio");
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(0);
        this.audioManager.setSpeakerphoneOn(false);
        this.mediaPlayer.setOnCompletionListener(player -> onVoicePlayCompletion(player));
        // getExternalFilesDir returns null when external storage is unavailable; voiceSendDir then
        // keeps its previous value.
        File file = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (file != null) {
            this.voiceSendDir = file.getPath() + "/dida/emergency/send/";
        }
        File fileWav = new File(this.voiceSendDir);
        // The directory is only created when missing.
        if (!fileWav.exists()) {
            fileWav.mkdirs();
        }
        this.mediaRecorderHelper = new MediaRecorderHelper();
        this.mediaRecorderHelper.setFilePath(this.voiceSendDir);
        // Recorder callbacks may arrive off the main thread, so each one hops to the UI thread
        // before touching views.
        this.mediaRecorderHelper.setListener(new MediaRecorderHelper.RecoderListener() {
            private void handleCancel() {
                FriendOrderChatActivity.this.voiceRecordIndicator.dismiss();
                FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                FriendOrderChatActivity.forwardStopPlaying(activity, FriendOrderChatActivity.getCurrentMessage(activity));
            }

            private void handleDisallow() {
                Toast.makeText(FriendOrderChatActivity.this, "没有录音权限", 0).show();
            }

            private void handleFinish(final String filePath) {
                FriendOrderChatActivity.this.audioFilePath = filePath;
                int duration;
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    // Duration is in whole seconds, capped at 30. For example, 45,300 ms gives 30
                    // and 800 ms gives 0, which the check below rejects.
                    duration = Math.min(mediaPlayer.getDuration() / 1000, 30);
                    mediaPlayer.release();
                } catch (Exception e) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    ToastUtil.showToastText("录音失败");
                    return;
                }
                // Recordings under one second are rejected, and the indicator is left showing.
                if (duration < 1) {
                    ToastUtil.showToastText("说话时间太短，请重试");
                    return;
                }
                FriendOrderChatActivity.this.voiceRecordIndicator.dismiss();
                FriendOrderChatActivity.forwardSendMessage(FriendOrderChatActivity.this, null, duration, false);
                // Restores the 30,000 ms limit and stops the pending refresh runnable once a
                // recording is sent.
                FriendOrderChatActivity.setMaxRecordMillis(FriendOrderChatActivity.this, 30000L);
                if (FriendOrderChatActivity.this.handler != null) {
                    FriendOrderChatActivity.this.handler
                            .removeCallbacks(FriendOrderChatActivity.getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }

            private void handleStart() {
                FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                FriendOrderChatActivity.forwardStopPlaying(activity, FriendOrderChatActivity.getCurrentMessage(activity));
            }

            private void handleMicDb(double db) {
                FriendOrderChatActivity.this.voiceRecordIndicator.updateVolume(db);
            }

            @Override
            public void onCancel() {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleCancel());
            }

            @Override
            public void onDisallow() {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleDisallow());
            }

            @Override
            public void onFinish(File audioFile, final String path) {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleFinish(path));
            }

            @Override
            public void onPauseOrResumeForOccupy(boolean isPause) {}

            @Override
            public void onStart() {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleStart());
            }

            @Override
            public void updateMicDB(final double db) {
                FriendOrderChatActivity.this.runOnUiThread(() -> handleMicDb(db));
            }
        });
    }

    /**
     * Replies to a received pre-ride message with an agree or decline text, sent over the socket
     * with no callback. Returns silently when there is no session or the message does not parse.
     */
    public final void sendPreRideReply(final ChatMessageEntity messageEntity, boolean isAgree) {
        if (this.chatSession == null) {
            return;
        }
        PreRideInfoNewMsg receiveMsg = GsonUtil.fromJson(messageEntity.getMessage(), PreRideInfoNewMsg.class);
        if (receiveMsg == null) {
            return;
        }
        PreRideInfoNewMsg data = new PreRideInfoNewMsg();
        data.setRide_id(receiveMsg.getRide_id());
        data.setInsert_ride_id(receiveMsg.getInsert_ride_id());
        data.setPassenger_cid(this.peerCid);
        data.setDriver_cid(UserManager.getCid());
        data.setMessage_type(1);
        data.setPlan_start_time(receiveMsg.getPlan_start_time());
        data.setStart_poi_name(receiveMsg.getStart_poi_name());
        data.setEnd_poi_name(receiveMsg.getEnd_poi_name());
        // A wish time takes priority. Otherwise the reply depends on keywords in the original
        // text, checked in order, so the first match wins. In that case getSend_message_str must
        // be non-null.
        if (!StringUtils.isEmpty(receiveMsg.getWish_start_time())) {
            data.setWish_start_time(receiveMsg.getWish_start_time());
            // Current device time is the reference for formatMessageTime, the same way the sending
            // side does it.
            String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (isAgree) {
                // Agreeing stores the wish time under "<own cid>_<ride id>".
                WishStorage.saveWish(UserManager.getCid() + "_" + receiveMsg.getRide_id(), receiveMsg.getWish_start_time());
                data.setSend_message_str("好的，可以顺路捎上你。时间暂定" + DateTimeUtils.formatMessageTime(receiveMsg.getWish_start_time(), date));
            } else {
                data.setSend_message_str("十分抱歉，" + DateTimeUtils.formatMessageTime(receiveMsg.getWish_start_time(), date) + "不太方便捎上你。");
            }
        } else if (receiveMsg.getSend_message_str().contains("起点")) {
            if (isAgree) {
                data.setSend_message_str("好的，可以在起点附近上车。");
            } else {
                data.setSend_message_str("十分抱歉，目前不太方便捎上你。");
            }
        } else if (receiveMsg.getSend_message_str().contains("终点")) {
            if (isAgree) {
                data.setSend_message_str("好的，可以送你到终点附近下车。");
            } else {
                data.setSend_message_str("十分抱歉，该终点不太方便送达。");
            }
        } else if (isAgree) {
            data.setSend_message_str("好的，我知道了。");
        } else {
            data.setSend_message_str("十分抱歉，目前不太方便。");
        }
        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setSenderConfig(this.chatSession.getSessionConfig());
        chatMsgModel.setChatMessage(GsonUtil.toJson(data));
        RideEntity currentRide = this.ride;
        // Ride id comes from the loaded ride, else from routeId. If neither exists it stays unset.
        if (currentRide != null) {
            chatMsgModel.setRideId(currentRide.getId());
        } else if (!StringUtils.isEmpty(this.routeId)) {
            chatMsgModel.setRideId(this.routeId);
        }
        // Uses the last stored timestamp for this peer and order type rather than the current
        // time.
        chatMsgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(this.peerCid, this.orderType));
        chatMsgModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        chatMsgModel.getLogicModel().setDbConfig(true, true, true, true);
        chatMsgModel.setChatType(11);
        this.chatSession.sendMsg(chatMsgModel, null);
    }

    public final void sendReadReceipt(ChatMessageEntity message) {
        if (message == null || chatSession == null) {
            return;
        }
        // Receipts are deduplicated by sync key, so a repeat call for the same message sends
        // nothing; the -1 start value lets the first message through unless its own key is -1.
        if (message.getSyncKey() == lastSyncKey) {
            return;
        }
        lastSyncKey = message.getSyncKey();
        ChatReadableModel readableModel = new ChatReadableModel();
        readableModel.setSenderConfig(chatSession.getSessionConfig());
        readableModel.setMaxSyncKey(message.getSyncKey());
        readableModel.setRsendType(11);

        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(100);
        content.setMax_sync_key(message.getSyncKey());
        readableModel.setContent(GsonUtil.g(content));

        // 按消息类型取行程id，并选择回执的发送通道
        switch (message.getMsg_type()) {
            case 12:
            case 13:
                // If the body does not parse, the receipt still goes out, only without a ride id;
                // the send channel is chosen by message type either way.
                PreRideInfoMsg preRideInfoMsg = GsonUtil.b(message.getMessage(), PreRideInfoMsg.class);
                if (preRideInfoMsg != null) {
                    readableModel.setRideId(String.valueOf(preRideInfoMsg.getRide_id()));
                }
                readableModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 14:
                PreRideInviteMsg inviteMsg = GsonUtil.b(message.getMessage(), PreRideInviteMsg.class);
                if (inviteMsg != null) {
                    readableModel.setRideId(String.valueOf(inviteMsg.getRide_id()));
                }
                readableModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 8:
            case 35:
                OderInfo taxiReceivedOrderInfo = GsonUtil.b(message.getMessage(), OderInfo.class);
                if (taxiReceivedOrderInfo != null) {
                    readableModel.setRideId(String.valueOf(taxiReceivedOrderInfo.getRide_id()));
                }
                readableModel.getLogicModel().setSendType(ChatSendType.HTTP);
                break;
            case 36:
                OderInfo cancelOrderInfo = GsonUtil.b(message.getMessage(), OderInfo.class);
                if (cancelOrderInfo != null) {
                    readableModel.setRideId(String.valueOf(cancelOrderInfo.getRide_id()));
                }
                // Type 36 carries a ride id like types 8 and 35 but goes over the socket, while 8,
                // 12, 13, 14 and 35 go over HTTP.
                readableModel.getLogicModel().setSendType(ChatSendType.SOCKET);
                break;
            default:
                readableModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        }

        chatSession.sendReadable(readableModel, new MsgSendCallBack<ChatReadableModel, BaseResult>() {

            @Override
            public @Nullable
            ChatReadableModel dataUpdate(@NonNull ChatReadableModel msg, @Nullable BaseResult result) {
                return null;
            }

            @Override
            public void onSuccess(@NonNull ChatReadableModel msg, @Nullable BaseResult result) {
                AppLogger.INSTANCE.info("\u884c\u7a0b\u4f1a\u8bdd\u6d88\u606f\uff0c\u5df2\u8bfb\u56de\u6267\u6210\u529f");
            }

            @Override
            public void onFail(@Nullable String failMsg) {

            }
        });

    }

    // 发送行程邀请消息
    public final void sendRideInvite(String ride_id, String message, String candidate_ride_line_id) {

        // The session is copied once so the whole send uses the same session; no session means
        // nothing is sent.
        IChatSession session = chatSession;

        if (session == null)
            return;

        PreRideInviteMsg inviteMsg = new PreRideInviteMsg();

        inviteMsg.setRide_id(ride_id);
        inviteMsg.setMessage(message);


        ChatMsgModel msgModel = new ChatMsgModel();
        msgModel.setSenderConfig(session.getSessionConfig());
        msgModel.setChatMessage(GsonUtil.g(inviteMsg));
        msgModel.setRecentChatMessage(message);
        msgModel.setMsgType(14);
        msgModel.setTimeStamp(dateFormat.format(new Date()));
        msgModel.setSendState(ChatSendState.SENDING);

        msgModel.setRideId(ride_id);

        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(6);
        // The option is 1 only when the text equals the refuse string resource, and 2 for any
        // other text, including null.
        int option = StringUtils.equalsText(message, getResources().getString(R.string.pre_ride_invite_refuse_passed)) ? 1 : 2;
        content.setOption(option);
        msgModel.setContent(GsonUtil.g(content));

        msgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        msgModel.getLogicModel().setDbConfig(true, true, true, true);
        msgModel.setChatType(11);

        session.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {

            @Override
            public @Nullable
            ChatMsgModel dataUpdate(@NotNull ChatMsgModel inputMsg, @Nullable HttpSendResult result) {

                if (result != null && result.isSuccess()) {
                    TempMessageResult tempResult = result.getResponse();

                    // On success the model returned here carries the server sync key and state,
                    // and is what the session keeps; any other result marks the message failed.
                    inputMsg.setSyncKey(tempResult.sync_key);

                    // A zero or negative server timestamp keeps the local send time set before
                    // sending; both use the same pattern as the class date format.
                    if (tempResult.timestamp > 0) {
                        inputMsg.setTimeStamp(DateTimeUtils.formatMillis(tempResult.timestamp, "yyyyMMddHHmmss"));
                    }

                    inputMsg.setSendState(ChatSendState.SUCCESS_UNREAD);

                } else {
                    inputMsg.setSendState(ChatSendState.FAIL);
                }


                return inputMsg;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel inputMsg, @Nullable HttpSendResult result) {

            }

            @Override
            public void onFail(@Nullable String errorMsg) {

            }
        });

    }

    public final void bindRideInfoClick(RideInfoEntity info) {
        if (info == null) {
            return;
        }
        llRideInfo.setOnClickListener(v -> onRideInfoClick(info, v));
    }

    public final void bindDisableLayoutClick() {

        // The listener is attached only if the layout is visible at call time; a layout shown
        // later gets no listener unless this runs again.
        if (im_disable_layout != null && im_disable_layout.getVisibility() == View.VISIBLE) {
            im_disable_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackViewOnClick(view);
                    new AlertDialog.Builder()
                            .setStyle(1)
                            .setHide(true)
                            .setTitle("\u6682\u65f6\u65e0\u6cd5\u53d1\u9001\u5b9e\u65f6\u6d88\u606f")
                            .setMessage("\u5f53\u524d\u884c\u7a0b\u4e58\u5ba2\u4f7f\u7528\u4e86\u5176\u4ed6\u5e73\u53f0\u4e0b\u5355\uff0c\u63a5\u5355\u540e\u53ef\u5b9e\u65f6\u6c9f\u901a\u3002")
                            .setConfirmText("\u6211\u77e5\u9053\u4e86")
                            .create()
                            .show(getSupportFragmentManager(), AlertDialog.class.getName());
                }
            });
        }

    }
    public final void setCommonMessages(int scene, ArrayList<BaseStringEntity> rsps) {
        // The callback is set whenever both exist, but the phrase data only when the list is
        // non-null, so a null list keeps the fragment's earlier data.
        if (inputPublisherFragment != null && chatInputCallback != null) {
            inputPublisherFragment.setPreRideCallback(chatInputCallback);
            if (rsps != null) {
                inputPublisherFragment.setPreRideData(rsps, scene);
            }
        }
    }

    public final void updateChatTopBgHeight() {
        ViewGroup.LayoutParams params = imgChatTopBg.getLayoutParams();
        // View heights read 0 before layout, so this must run after the title and ride info views
        // are laid out. Example: title 120 + ride info 200 + status bar 60 + 15dp (45px at density
        // 3) = 425px.
        int titleHeight = flChatTitle.getHeight();
        // A ride info view that is hidden or gone adds nothing to the height.
        int rideInfoHeight = (llRideInfo.getVisibility() == View.VISIBLE) ? llRideInfo.getHeight() : 0;
        int heightPx = titleHeight
                + rideInfoHeight
                + ScreenUtil.getStatusBarHeightRes(this)
                + ScreenUtil.dpToPxInt(this, 15);
        params.height = heightPx;
        imgChatTopBg.setLayoutParams(params);
    }

    public final void setSpeakerOn(boolean on) {
        if (audioManager == null) {
            return;
        }
        // Communication mode is set first so the speakerphone switch applies to the voice call
        // stream.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
        if (on) {
            // Turning the speaker on raises the call volume to its maximum; turning it off writes
            // back the current level, leaving it unchanged. Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }
    }

    public final boolean isVolumeMuted() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int volumeLevel = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Levels 0 and 1 both count as muted; if the audio service is unavailable the stream is
        // reported as not muted.
        return volumeLevel <= 1;
    }

    /**
     * 发送文本消息
     */
    public final void sendTextMessage(String text) {
        ChatMsgModel msgModel = new ChatMsgModel();
        msgModel.setSenderConfig(chatSession.getSessionConfig());
        // The timestamp is taken from the last stored message for this peer and order type, not
        // from the clock.
        msgModel.setTimeStamp(ChatMessageTable.getLastTimestamp(peerCid, orderType));
        String withoutHttp = !StringUtils.isEmpty(text) && text.contains("http://") ? text.replace("http://", "") : text;
        msgModel.setChatMessage(!StringUtils.isEmpty(text) && text.contains("https://") ? text.replace("https://", "") : withoutHttp);
        msgModel.setChatType(11);

        if (orderType == 0) {
            // The ride id prefers rideId, then routeId; null, empty and "0" count as absent, and
            // then no ride id is set. The message type is 37 on every path.
            if (!StringUtils.isEmpty(rideId) && !"0".equals(rideId)) {
                msgModel.setRideId(rideId);
                msgModel.setMsgType(37);

            } else if (!StringUtils.isEmpty(routeId) && !"0".equals(routeId)) {
                msgModel.setRideId(routeId);
                msgModel.setMsgType(37);

            } else {
                msgModel.setMsgType(37);
            }
            // The route id and type are attached whenever routeId is non-empty, even when it is
            // "0".
            if (!StringUtils.isEmpty(routeId)) {
                msgModel.setRouteId(routeId);
                msgModel.setRouteType(routeType);

            }
        } else {
            msgModel.setMsgType(37);
        }

        AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg start");

        chatSession.sendMsg(msgModel, new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {

            @Override
            public @Nullable
            ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                return null;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                String chatMessage;
                if (chatMsgModel.getChatMessage() != null) {
                    chatMessage = chatMsgModel.getChatMessage();
                } else {
                    chatMessage = "";
                }
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg success "
                        + "msg.getChatMessage()" + chatMessage);

            }

            @Override
            public void onFail(@Nullable String fail) {
                AppLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + fail);
            }
        });

    }

    public final void sendWanderSyncKey(long syncKey) {
        ChatWanderSyncKeyModel wanderSyncKeyModel = new ChatWanderSyncKeyModel();
        wanderSyncKeyModel.setSyncKey(syncKey);
        wanderSyncKeyModel.setSyncType(11);
        wanderSyncKeyModel.setSid(peerCid);
        wanderSyncKeyModel.setPackageType(PackageType.CARPOOL);
        // The sync key is sent over the socket with this peer as the session id.
        wanderSyncKeyModel.getLogicModel().setSendType(ChatSendType.SOCKET);
        chatSession.sendWanderSyncKey(wanderSyncKeyModel);
    }

    public String stationRideZone;
    public final boolean isThirdPartyOrder() {
        if (ride == null) {
            return false;
        }
        String sourceCid = ride.getSource_cid();
        // Only these source cids count as third-party orders; any other value, or no ride, returns
        // false.
        switch (sourceCid) {
            case "tongcheng":
            case "meituan_carpool":
            case "baidu_map_carpool":
            case "tongcheng_car":
            case "tencent_carpool":
            case "chebada":
            case "tongcheng_carpool":
                return true;
            default:
                return false;
        }
    }


    public final boolean trySendTemplateMessage(String baseString, String wishStartTime, int sceneItem, int apiType) {
        if (rideInfo == null) {
            return false;
        }

        // Every gate must pass in this order; false means nothing was sent and the caller handles
        // the message normally.
        if (DynamicConfigManager.getInstance().getConfig().getTencentOrderIMSwitch() != 1) {
            return false;
        }
        if (!"tencent_carpool".equals(rideInfo.getSource_cid())) {
            return false;
        }
        if (!isRideNoticeMessage(sceneItem, apiType)) {
            return false;
        }

        String testKey = TestKeyResolver.INSTANCE.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getTencentOrderIMExperiment());
        if (!"test_1".equals(testKey)) {
            return false;
        }

        // 取消行程、修改出发时间的消息替换为模板文本
        String realContent = "";
        // Only these two scene and API type pairs produce text; any other pair that passes the
        // type check still returns false because the content stays empty.
        if (sceneItem == 33 && apiType == 7) {
            realContent = ResourceUtil.getInstance().getStringById(R.string.im_template_msg_replace_text_for_cancel);
        } else if (sceneItem == 18 && apiType == 1) {
            realContent = ResourceUtil.getInstance().getFormattedString(R.string.im_template_msg_replace_text_for_time, DateTimeUtils.formatTimeSmartChina(wishStartTime));
        }

        // A ride counts as new only with status "new", a non-zero ride id and a positive current
        // role.
        boolean isNewOrder = StringUtils.equalsText(rideInfo.getStatus(), "new") && rideInfo.getRide_id() != 0 && rideInfo.getCurrent_role() > 0;
        if (TextUtils.isEmpty(realContent)) {
            return false;
        }
        sendMessage(realContent, 2, isNewOrder, 0);

        return true;
    }

    @Override
    public void showActionDialog(boolean realSend, String title, String message, String responsename, String responsevalue, int responsetype, ActionEntity actionEntity) {

    }

    public final void openRideComments(RideEntity ride, BaseCommentListResp commentListResp) {
        if (ride == null || ride.getFrom_poi() == null) {
            return;
        }
        String stationName = "";
        int highwayFeeType = -1;
        String highway_fee_start_time = "";
        if (ride.getOrigin_initiator_comment() != null) {
            // The stored comment is split on the full-width semicolon; every list entry whose
            // content equals one of the parts is marked selected.
            List<String> defaultOptionList = Arrays.asList(ride.getOrigin_initiator_comment().split("\uff1b"));
            if (defaultOptionList.size() > 0) {
                for (int i = 0; i < defaultOptionList.size(); i++) {
                    if (commentListResp.getList() != null) {
                        for (int j = 0; j < commentListResp.getList().size(); j++) {
                            if (commentListResp.getList().get(j).getContent().equals(defaultOptionList.get(i))) {
                                commentListResp.getList().get(j).setSelect(true);
                            }
                        }
                    }
                    if (defaultOptionList.get(i).contains("\u8d76\u98de\u673a/\u706b\u8f66\uff0c\u9700\u5728")) {
                        highway_fee_start_time = parseRemarkTime(defaultOptionList.get(i));
                        // The name is the text after the first 9 characters, the length of the
                        // marker phrase matched above, and before the trailing 2-character "到达", so
                        // this assumes the marker opens the option.
                        stationName = defaultOptionList.get(i).substring(9, defaultOptionList.get(i).length() - 2);
                    }
                }
            }
        }

        // Only a raw fee value of 0 to 3 is kept; the call below adds 1 back, so 2 becomes type 1
        // and passes 2, while 5 leaves type at -1 and passes 0.
        if (ride.getPay_highway_fee() - 1 >= -1 && ride.getPay_highway_fee() - 1 <= 2) {
            highwayFeeType = ride.getPay_highway_fee() - 1;
        }

        ThreshRouter.INSTANCE.openPassengerAddRemarks(
                this,
                commentListResp.getList(),
                ride.getType() == 7 ? 7 : 3,
                ride.getFrom_poi().getLongitude(),
                ride.getFrom_poi().getLatitude(),
                highwayFeeType + 1,
                stationName,
                ride.getOrigin_initiator_comment(),
                highway_fee_start_time,
                ride.getId(),
                "",
                ride.getHighwayFeeGrayscale(),
                0,
                0,
                0,
                0,
                1,
                3,
                null);
    }

    public final void showCallChoiceDialog() {
        /**
         * 拨打语音
         */
        CallChoseDialog callChoseDialog = CallChoseDialog.newInstance(anotherUserCid);
        callChoseDialog.show(getSupportFragmentManager(), "CallChoseDialog");
        trackDefaultVoiceTypeSwitch(rideId);
        callChoseDialog.setTelephoneListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            dispatchRideAction(this, this.friendName, 2);

            // When the current user is the ride's driver the chat is refreshed directly; otherwise
            // the driver's certification is checked first.
            if (this.ride != null && TextUtils.equals(UserManager.getCid(), this.ride.getCidForDriver())) {
                forwardRefreshChat(this);
            } else {
                if (this.ride != null) {
                    VoiceCallHelper2.checkVirtualCertifyStatus(this.ride.getCidForDriver(), new VoiceCallHelper2.CertifyCallback() {
                        @Override
                        public void onCertifyResult(boolean needToCall, int surplus) {
                            // If certification is still required, a toast is shown and the call
                            // does not go ahead.
                            if (needToCall) {
                                ToastUtil.showToastText("\u8f66\u4e3b\u5c1a\u672a\u5b8c\u6210\u76d1\u7ba1\u8981\u6c42\u7684\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8bf7\u5148\u4f7f\u7528\u5176\u4ed6\u8054\u7cfb\u65b9\u5f0f");
                            } else {
                                FriendOrderChatActivity.this.requestPhoneNum(false);
                            }
                        }
                    });
                }
            }
        });

        callChoseDialog.setVoiceListener(new CallClickListener(this, callChoseDialog));
    }

    public final void onCallClicked(){
        if (orderType == 0 && ride != null) {
            if (ride.getBigStatus() > 70) {
                // The phone icon is hidden once the ride's big status is above 70.
                iv_im_phone.setVisibility(View.GONE);
            } else {
                iv_im_phone.setVisibility(View.VISIBLE);
            }


            V3UserSimpleInfoEntity UserInfo;
            // For user role 1 the peer is the driver; for any other role it is the passenger.
            if (UserManager.getUserRole() == 1) {
                UserInfo = ride.getDriver_user_info();
            } else {
                UserInfo = ride.getPassenger_user_info();
            }
            // The call switch is queried only for non-ride chats, a missing peer info, or a peer
            // whose phone_enable is not 1.
            if (!"ride".equals(chatType)
                    || UserInfo == null
                    || UserInfo.phone_enable != 1) {
                VoiceCallHelper.setChatType(peerCid, 11);

                VoiceCallHelper.queryCallSwitch(peerCid, rideId,
                        String.valueOf(orderType == 0 ? 1 : 2),
                        new VoiceCallHelper.CallSwitchCallback() {
                            @Override
                            public void onCallSwitch(int isSwitch) {
                                // The answer arrives asynchronously, so it is dropped once the
                                // activity is finishing or destroyed.
                                if (FriendOrderChatActivity.this.isDestroyed() || FriendOrderChatActivity.this.isFinishing()) return;

                                int phoneWatch = isSwitch;
                                // A switch value of 0 is stored as 3; 1 and 2 also need the input
                                // fragment to be present before the input layout is posted to.
                                if (phoneWatch == 0) {
                                    phoneWatch = 3;
                                }
                                setPassengerCount(FriendOrderChatActivity.this, phoneWatch);

                                if ((phoneWatch == 1 || phoneWatch == 2)
                                        && getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                                    layout_input.post(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        });
            }
        } else if (orderType == 1 && taxiRide != null) {
            taxiRide.getDriver_info().getContact_enable();
        }

        if (inputPublisherFragment != null) {
            layout_input.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        if (orderType == 0) {
            hideDriverGuideBubble();
        }

        // The auto_call extra equal to "1" clicks the phone icon once this setup is done, so its
        // state and visibility are already set.
        if ("1".equals(getIntent().getStringExtra("auto_call"))) {
            iv_im_phone.performClick();
        }
    }

    public String payRideId = "";

    public String chatExtra;

    /**
     * The virtual number is used only when use_virtual_phone is 1. Otherwise user_curr_phone stays
     * empty and phone_num is dialled directly. If both are empty, nothing happens.
     */
    public final void handlePhoneNum(GetPhoneNum getPhoneNum) {
        String user_curr_phone = "";
        if (getPhoneNum.getUse_virtual_phone() == 1) {
            user_curr_phone = getPhoneNum.getUser_curr_phone();
        }

        if (TextUtils.isEmpty(user_curr_phone)) {
            if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                AppLogger.instance.info(TAG, " getPhone_num： " + getPhoneNum.getPhone_num());
                dialPhone(getPhoneNum.getPhone_num());

            }
        } else {
            // When a virtual number exists, a dialog is shown instead of dialling at once. Calling
            // out still dials phone_num, not the virtual number.
            AppLogger.instance.info(TAG, " getUser_curr_phone： " + user_curr_phone);
            VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            dialog.setPhoneNumber(user_curr_phone);
            dialog.setShowModification(false);
            // The copy is needed because the anonymous listener may only capture effectively final
            // locals, and user_curr_phone is reassigned above.
            String finalUser_curr_phone = user_curr_phone;
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    int _currentRole;
                    // Role 1 maps to 1, and every other role value maps to 2.
                    if (UserManager.getUserRole() == 1) {
                        _currentRole = 1;
                    } else {
                        _currentRole = 2;
                    }
                    OrderAlterPhoneActivity.launch(FriendOrderChatActivity.this, _currentRole, FriendOrderChatActivity.this.friendName, finalUser_curr_phone);
                }

                @Override
                public void onCallOut() {
                    if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                        AppLogger.instance.info(TAG, " onClickCallOut： " + getPhoneNum.getPhone_num());
                        dialPhone(getPhoneNum.getPhone_num());
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), TAG);
        }
    }

    public void showCertificationDialog(String cid, String rideId, int packageType, String sourceCid, int surplus, int status, int openSwitch) {
        CertificationAuthorizationDialog dialog = CertificationAuthorizationDialog.newInstance(sourceCid, surplus, status, openSwitch, 3, rideId);
        dialog.show(topActivity.getSupportFragmentManager(), "CertificationAuthorizationDialog");
        dialog.setListener(new CertificationAuthorizationDialog.ResultListener() {
            @Override
            public void onConfirmed(int status) {

            }

            @Override
            public void onCancelled(int openSwitch) {
                // Only openSwitch 3 un-pauses the chat. Other cancel values and confirmation leave
                // it as it is.
                if (openSwitch == 3) {
                    FriendOrderChatActivity.this.requestPhoneNum(false);
                }

            }
        });

    }

    /*
     * 取消气泡
     * */
    public final void hideDriverGuideBubble() {
        // The flag defaults to true, so the bubble is hidden when the preference was never set.
        // The dismiss listener is registered only in that case.
        if (UserPrefs.getInstance().getBooleanForUser("sp_carpool_new_passenger_guide_call_phone", true)) {
            if (bubbleDriverGuide != null) {
                bubbleDriverGuide.setVisibility(View.GONE);

                bubbleDriverGuide.setOnDismissListener(() ->
                        disableCarpoolGuide()
                );

            }
        }

    }


    /*
     * 打开取消订单弹框
     * */
    public final void showCancelRideDialog() {
        IMCancelRideDialog cancelRideDialog = IMCancelRideDialog.newInstance(currentRole);
        cancelRideDialog.show(getSupportFragmentManager(), "IMCancelRideDialog");
        cancelRideDialog.setOnOrderCancelClickListener(new IMCancelRideDialog.OnOrderCancelClickListener() {
            @Override
            public void onClick() {
                // Both branches send the same request except for one argument: 30 when the order
                // state is 2, and 102 otherwise.
                if (FriendOrderChatActivity.this.currentRole == 2) {
                    forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。", 7, 30, 1, 33, 2);
                } else {
                    forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。", 7, 102, 1, 33, 2);
                }
            }
        });
    }

    /**
     * Parses content as a JSON object and adds im_service_message_id to it. Empty or unparsable
     * content starts from an empty object, so an id is always written. Any existing key of that
     * name is replaced. Example: content {"a":1} with id "m1" gives
     * {"a":1,"im_service_message_id":"m1"}.
     */
    public final String addMessageIdToContent(String content, String imServiceMessageId) {
        JsonObject contentObj = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                JsonParser parser = new JsonParser();
                contentObj = parser.parse(content).getAsJsonObject();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (contentObj == null) {
            contentObj = new JsonObject();
        }
        contentObj.addProperty("im_service_message_id", imServiceMessageId);
        content = GsonUtil.toJson(contentObj);
        return content;
    }

    /**
     * 打开举报弹框
     */
    public final void openComplainDialog(int dataType, String toCid, boolean isSignal) {
        // Dismissed only in the callback, and only while the activity is still alive.
        showProgressDialog(null);
        CarpoolListComplainDialog.fetchFeedbackOptions(new CarpoolListComplainDialog.FeedbackOptionsCallback() {
            @Override
            public void onOptionsLoaded(List<String> options) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                String ride_id = "";
                if (FriendOrderChatActivity.this.ride != null) {
                    ride_id = FriendOrderChatActivity.this.ride.getId();
                }

                // When both rides are present, the taxi ride id replaces the carpool ride id.
                if (getTaxiRide(FriendOrderChatActivity.this) != null) {
                    ride_id = getTaxiRide(FriendOrderChatActivity.this).getTaxi_ride_id() + "";
                }
                // The progress dialog is already dismissed here, so returning on empty options or
                // an empty cid shows nothing further.
                if (ListUtils.isEmpty(options) || StringUtils.isEmpty(FriendOrderChatActivity.this.peerCid)) {
                    return;
                }
                CarpoolListComplainDialog dialog = null;
                // Only dataTypes 3 and 4 build a dialog. Type 3 reports against the ride id with
                // isSignal forced to false. Type 4 reports against toCid. Any other type shows
                // nothing.
                if (dataType == 3) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            FriendOrderChatActivity.this.peerCid, options, dataType, ride_id, false);
                } else if (dataType == 4) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            FriendOrderChatActivity.this.peerCid, options, dataType, toCid, isSignal);
                }
                if (dialog != null) {
                    dialog.setSubTitle("恶意举报平台将追究责任");
                    dialog.setDialogListener(() -> {
                                if (isFinishing()) {
                                    return;
                                }
                                if (isDestroyed()) {
                                    return;
                                }
                            }
                    );
                    dialog.show(getSupportFragmentManager(), getLogTag());
                }
            }
        });
    }

    //非法拼车
    public final void setTipsClickListener() {
        tv_illegal_spelling_tips.setOnClickListener(p -> {
            openWebPage(p);
        });
    }

    /**
     * Online always makes the label visible in green. Offline with text shows the recently-online
     * text in red without changing visibility. Offline without text hides the label.
     */
    public final void updateFriendStatus(boolean isOnline, String disPlayText) {
        if (isOnline) {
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

        // Posted to the view's queue so the refresh runs after the current UI pass, with the new
        // status text already set.
        tvFriendStatus.post(new Runnable() {
            @Override
            public void run() {
                FriendOrderChatActivity.triggerRefresh(FriendOrderChatActivity.this);
            }
        });

    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    public void dialPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in. It needs no call
            // permission, and the user still places the call.
            PhoneUtil.dial(context, phone);
        }
    }


    /**
     * 展示关注公众号提示
     */
    public final void showFollowGzhNotice() {
        // With no current user, the flag stays false and the notice is shown. Certified drivers
        // are checked against the driver push flag, and everyone else against the general one.
        boolean isUserFollowGzh = false;
        if (UserManager.getCurrentUser() != null) {
            if (UserManager.isDriverCertified()) {
                isUserFollowGzh = UserManager.getCurrentUser().getWx_push_driver_enable() == 1;
            } else {
                isUserFollowGzh = UserManager.getCurrentUser().getWx_push_enable() == 1;
            }
        }

        if (!isUserFollowGzh) {
            // The time of showing is cached before the dialog opens, so it is stored even if the
            // dialog is never answered.
            UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_gzh", System.currentTimeMillis());

            SpannableStringBuilder message = new SpannableStringBuilder();
            message.append("开启后可及时获知行程协商信息，匹配成行机率更高");

            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("关注示例公众号，不再错过互动消息")
                    .setMessage(message)
                    .setConfirmText("去关注")
                    .setCancelText("稍后再说")
                    .setAutoCancel(true);
            builder.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    // 确定按钮点击事件处理
                    final String AUTH_RANDOM_STRING = UserManager.getCid();
                    // 打开关注公众号的页面
                    RideNavigationHelper.followOfficialAccountByType(getChatHostContext(FriendOrderChatActivity.this), UserManager.isDriverCertified() ? 2 : 1, AUTH_RANDOM_STRING);

                    // 埋点
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("ride_id", FriendOrderChatActivity.this.friendName);
                    maps.put("click_type", 1);
                    AdTrackUtil.onEvent(getChatHostContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", maps);
                }
            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    // 取消按钮点击事件处理
                    // 埋点
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("ride_id", FriendOrderChatActivity.this.friendName);
                    maps.put("click_type", 2);
                    AdTrackUtil.onEvent(getChatHostContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", maps);
                }
            });
            builder.create().show(getSupportFragmentManager(), TAG);

            // 埋点
            HashMap<String, Object> maps = new HashMap<>();
            AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_follow_gzh_notice_pop_sw", maps);
        }
    }


    public final void startVoiceCall(BaseBottomDialogFragment dialog, String callePid, final int hangCallType) {
        // An active voice session blocks a new call before any permission check or network
        // request.
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (checkPermissions(permissions)) {
            VoiceCallHelper.setChatType(peerCid, 11);
            // hangCallType 0 is sent as "1", and any other value is sent as "2".
            VoiceCallHelper.prepareCall(peerCid, callePid, "", "0", hangCallType == 0 ? "1" : "2", new VoiceCallHelper.CallParamCallback() {
                @Override
                public void onCallParam(CallParamEntity callParam) {
                    // Checks again for an active session, because prepareCall answers
                    // asynchronously and another call may have started since the check at the top.
                    if (callParam != null && !P2pCallManager.getInstance().isSessionActive()) {

                        final RoomParams roomParams = RoomParams.fromEntity(callParam);
                        VoiceCallHelper.setChatType(FriendOrderChatActivity.this.peerCid, 11);//cid chatType
                        P2pCallManager.getInstance().setOtherCid(FriendOrderChatActivity.this.anotherUserCid);
                        P2pCallManager.getInstance().startOutgoingCall(FriendOrderChatActivity.this.peerCid, callePid, hangCallType, System.currentTimeMillis(), roomParams);
                        CallPhoneActivity.startCallPhone();
                    } else {
                        if (P2pCallManager.getInstance().isSessionActive() && P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }
                }
            });
        } else {
            // The dialog is dismissed before the permission prompt, which uses request code 2.
            if (dialog != null) {
                dialog.dismiss();
            }
            requestRecordPermission(permissions, 2);
        }
    }


    /**
     * 支付高速费
     *@param fee_price_high_way 高速费
     *@param ride_id 行程id
     */
    public final void showPayDialog(int fee_price_high_way, String ride_id) {
        // Recorded before either payment path, so both paths leave the same ride id behind.
        payRideId = ride_id;
        // When the config flag is 1, payment goes through the Thresh dialog with request code
        // 8093. Otherwise the embedded PayFragment is used.
        if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("payType", 2);
            params.put("rideId", ride_id);
            params.put("highwayPrice", fee_price_high_way);

            ThreshRouter.INSTANCE.openPayDialog(context, params, 8093);

        } else {
            // Looks up an attached PayFragment by its class-name tag first, so repeated calls
            // reuse it instead of adding a second one.
            Fragment anFragment = FriendOrderChatActivity.this.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
            if (anFragment == null) {
                if (payFragment == null) {
                    payFragment = PayFragment.newInstance(2);
                }
                // commitNowAllowingStateLoss attaches the fragment synchronously, so it is already
                // added when startOtherPay runs below. It also does not throw if the activity
                // state was already saved.
                FriendOrderChatActivity.this.getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
            } else {
                payFragment = (PayFragment) anFragment;
            }
            payFragment.startOtherPay(new PayFragment.PayCallbackAdapter() {
                @Override
                public void hideLoading() {
                    super.hideLoading();
                    dismissProgressDialog();
                }

                @Override
                public void showLoading(String message) {
                    super.showLoading(message);
                    if (getInputPublisherFragment(FriendOrderChatActivity.this) != null && getInputPublisherFragment(FriendOrderChatActivity.this).available()) {
                        getInputPublisherFragment(FriendOrderChatActivity.this).hideAllPanels();
                    }
                    showProgressDialog("");
                }

                @Override
                public void onPayResultCode(int code, PayResultEntity payResult) {
                    // Results that arrive after the activity is destroyed are dropped.
                    if (FriendOrderChatActivity.this.isDestroyed()) {
                        return;
                    }
                    // Code 1 means success, -1 failure and -3 cancellation. Any other code is
                    // ignored.
                    switch (code) {
                        case 1:
                            ToastUtil.showToastText("支付成功");
                            break;
                        case -1:
                            if (payResult != null) {
                                // The result page opens only when order_state is 0 and pay_state
                                // is -1. Every other failure only shows a toast.
                                if (payResult.order_state == 0) {
                                    if (payResult.pay_state == -1) {
                                        PayResultNewActivity.launchCarpoolPayResult(FriendOrderChatActivity.this, ride_id,
                                                "", false, payResult.order_state, payResult.pay_state, 4, "");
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
            }, ride_id, fee_price_high_way);
        }
    }

    /**
     * Same flow as startVoiceCall, but it starts the call with a result listener. When the call
     * reports a result, the surplus dialog is shown for book_mul_id.
     */
    public final void startVoiceCallWithCallback(BaseBottomDialogFragment dialog, String callePid, final int hangCallType, final int book_mul_id) {
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (checkPermissions(permissions)) {
            VoiceCallHelper.setChatType(peerCid, 11);
            VoiceCallHelper.prepareCall(peerCid, callePid, "", "0", hangCallType == 0 ? "1" : "2", new VoiceCallHelper.CallParamCallback() {
                // callResult is accepted but not used. The surplus dialog depends only on
                // bookMulId.
                private void showSurplus(int bookMulId, int callResult) {
                    FriendOrderChatActivity activity = FriendOrderChatActivity.this;
                    activity.showVoiceCallFailedDialog(activity, bookMulId);
                }

                @Override
                public void onCallParam(CallParamEntity callParam) {
                    // Checks again for an active session, because prepareCall answers
                    // asynchronously and another call may have started since the check at the top.
                    if (callParam != null && !P2pCallManager.getInstance().isSessionActive()) {

                        final RoomParams roomParams = RoomParams.fromEntity(callParam);
                        VoiceCallHelper.setChatType(FriendOrderChatActivity.this.peerCid, 11);//cid chatType
                        P2pCallManager.getInstance().setOtherCid(FriendOrderChatActivity.this.anotherUserCid);
                        P2pCallManager.getInstance().startOutgoingCallWithListener(FriendOrderChatActivity.this.peerCid, callePid, hangCallType, System.currentTimeMillis(), roomParams,
                                callResult -> showSurplus(book_mul_id, callResult));
                        CallPhoneActivity.startCallPhone();
                    } else {
                        if (P2pCallManager.getInstance().isSessionActive() && P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }
                }
            });
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            requestRecordPermission(permissions, 2);
        }
    }
    public int sceneType;

    public final void initInputFragment(ArrayList<BaseStringEntity> commonMessages, int im_state) {
        // A finishing or destroyed activity gets no fragment transaction.
        if (isFinishing() || isDestroyed()) return;
        // canComplain is 1 only when the group chat status is 2. A null result or a null group
        // chat gives 0.
        int canComplain = (groupChatResult != null && groupChatResult.getGroupChat() != null && groupChatResult.getGroupChat().getStatus() == 2) ? 1 : 0;
        // isAgent is false for a null ride, for an empty source_cid, or for source_cid "dida".
        boolean isAgent = ride != null && !StringUtils.isEmpty(ride.getSource_cid()) && !StringUtils.equalsText(ride.getSource_cid(), "dida");
        // With no ride, 10 is passed as the big status.
        inputPublisherFragment = InputPublisherFragment.newInstance("",
                orderType, sceneType, commonMessages, isAgent,
                im_state,
                currentRole, ride == null ? 10 : ride.getBigStatus(),
                rideInfo != null, false, canComplain, 3, peerCid);

        inputPublisherFragment.setPeerShown(isLoading);

        inputPublisherFragment.setVoiceRecordListener(new VoiceRecordButton.OnRecordListener() {
            @Override
            public void onRecordStart() {
                // Without the record permission, nothing is recorded on this press. The permission
                // request uses request code 1.
                if (checkPermissions(FriendOrderChatActivity.this.requiredPermissions)) {
                    // The file name carries the current time in milliseconds, so recordings made
                    // in different milliseconds get different names.
                    getMediaRecorderHelper(FriendOrderChatActivity.this).setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                    getMediaRecorderHelper(FriendOrderChatActivity.this).start();
                    // A recording is capped at 30000 ms, which is 30 s.
                    setMaxRecordMillis(FriendOrderChatActivity.this, 30000L);
                    if (FriendOrderChatActivity.this.handler != null) {
                        // The first refresh runs 1000 ms after the recording starts.
                        // removeCallbacks in end and cancel only drops posts of the same Runnable
                        // instance.
                        FriendOrderChatActivity.this.handler.postDelayed(getRefreshRunnable(FriendOrderChatActivity.this), 1000);
                    }
                } else {
                    requestRecordPermission(FriendOrderChatActivity.this.requiredPermissions, 1);
                }
            }

            @Override
            public void onRecordEnd() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).stop();
                getMediaRecorderHelper(FriendOrderChatActivity.this).finish();
                if (FriendOrderChatActivity.this.handler != null) {
                    FriendOrderChatActivity.this.handler.removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }

            @Override
            public void onRecordCancel() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).cancel();
                if (FriendOrderChatActivity.this.handler != null) {
                    FriendOrderChatActivity.this.handler.removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }
        });

        inputPublisherFragment.setVoiceStateListener(new VoiceRecordButton.OnRecordStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 hides the indicator. State 1 shows mode 0 and starts the animation.
                // State 2 shows mode 1 without restarting the animation. Other states change
                // nothing.
                switch (state) {
                    case 0:
                        voiceRecordIndicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(0);
                        voiceRecordIndicator.startRecordAnimation();
                        break;
                    case 2:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(1);
                        break;
                }
            }
        });

        inputPublisherFragment.setEditTextListener(new InputPublisherFragment.EditTextListener() {
            @Override
            public void onFocusChange2(View v, boolean hasFocus) {
                // The count check keeps the scroll target from becoming -1 on an empty list.
                if (hasFocus && FriendOrderChatActivity.this.chatAdapter.getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(FriendOrderChatActivity.this.chatAdapter.getCount() - 1);
                }
            }

            @Override
            public void onTouch2(View view, MotionEvent motionEvent) {
                if (FriendOrderChatActivity.this.chatAdapter.getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(FriendOrderChatActivity.this.chatAdapter.getCount() - 1);
                }
            }
        });

        inputPublisherFragment.setPreRideCallback(chatInputCallback);
        // commitAllowingStateLoss does not throw if the commit comes after onSaveInstanceState.
        // The replaced fragment may then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_input, inputPublisherFragment)
                .commitAllowingStateLoss();
    }


    /**
     * The request always sends "carpool" as source_cid. The source_cid argument is only passed on
     * to the certification dialog.
     */
    public void checkVirtualCertify(String cid, String source_cid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", cid);
        params.put("source_cid", "carpool");
        ChannelHelper.getInstance().getAsync("user/base/checkVirtualCertify", params, new NetClient.ResultCallback<CheckVirtualCertifyEntity>() {
            @Override
            public void onResponse(CheckVirtualCertifyEntity response) {
                // A null or failed response unpauses the chat, so a server error never leaves the
                // chat paused.
                if (response == null || !response.isSuccess()) {
                    FriendOrderChatActivity.this.requestPhoneNum(false);
                    return;
                }
                // openSwitch 1 and 3 behave the same: status 0 or 2 shows the dialog, and any
                // other status unpauses. Switch 2 always unpauses. Any other switch value does
                // nothing, so the pause state stays as it was.
                if (response.getOpenSwitch() == 1) {
                    if (response.getStatus() == 0 || response.getStatus() == 2) {
                        showCertificationDialog(FriendOrderChatActivity.this.peerCid, FriendOrderChatActivity.this.rideId, getCurrentStatus(FriendOrderChatActivity.this), source_cid, response.getSurplus(), response.getStatus(), response.getOpenSwitch());
                    } else {
                        FriendOrderChatActivity.this.requestPhoneNum(false);
                    }
                } else if (response.getOpenSwitch() == 2) {
                    FriendOrderChatActivity.this.requestPhoneNum(false);
                } else if (response.getOpenSwitch() == 3) {
                    if (response.getStatus() == 0 || response.getStatus() == 2) {
                        showCertificationDialog(FriendOrderChatActivity.this.peerCid, FriendOrderChatActivity.this.rideId, getCurrentStatus(FriendOrderChatActivity.this), source_cid, response.getSurplus(), response.getStatus(), response.getOpenSwitch());
                    } else {
                        FriendOrderChatActivity.this.requestPhoneNum(false);
                    }
                }

            }

            @Override
            public void onFail(BaseEntity response) {
                // A failed request also unpauses the chat, the same as a bad response.
                super.onFail(response);
                FriendOrderChatActivity.this.requestPhoneNum(false);
            }
        });
    }

    public final void refreshInputPanel(final int imType, final ArrayList<BaseStringEntity> usualMsg, final int im_state, final Boolean haveThanksFee) {
        if (isFinishing() || isDestroyed()) return;
        // imType 0 builds the pre-chat panel, which takes the agent flag. Any other value builds
        // the ride panel, which does not. A null ride passes an empty ride id.
        if (imType == 0) {
            inputPublisherFragment = InputPublisherFragment.newPreChatInstance("",
                    orderType, sceneType, ride != null && !StringUtils.isEmpty(ride.getSource_cid()) && !StringUtils.equalsText(ride.getSource_cid(), "dida"),
                    im_state, haveThanksFee, currentRole,
                    ride == null ? 10 : ride.getBigStatus(),
                    rideInfo != null, ride != null ? ride.getId() : "", 3,
                    peerCid
            );
        } else {
            inputPublisherFragment = InputPublisherFragment.newRideInstance("",
                    orderType, sceneType,
                    im_state, haveThanksFee,
                    currentRole, ride == null ? 10 : ride.getBigStatus(),
                    rideInfo != null, ride != null ? ride.getId() : "", 3,
                    peerCid);
        }
        inputPublisherFragment.setPeerShown(isLoading);
        inputPublisherFragment.setVoiceRecordListener(new VoiceRecordButton.OnRecordListener() {
            @Override
            public void onRecordStart() {
                if (checkPermissions(FriendOrderChatActivity.this.requiredPermissions)) {
                    getMediaRecorderHelper(FriendOrderChatActivity.this).setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                    getMediaRecorderHelper(FriendOrderChatActivity.this).start();
                    setMaxRecordMillis(FriendOrderChatActivity.this, 30000L);
                    if (FriendOrderChatActivity.this.handler != null) {
                        FriendOrderChatActivity.this.handler.postDelayed(getRefreshRunnable(FriendOrderChatActivity.this), 1000);
                    }
                } else {
                    requestRecordPermission(FriendOrderChatActivity.this.requiredPermissions, 1);
                }
            }

            @Override
            public void onRecordEnd() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).stop();
                getMediaRecorderHelper(FriendOrderChatActivity.this).finish();
                if (FriendOrderChatActivity.this.handler != null) {
                    FriendOrderChatActivity.this.handler.removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }

            @Override
            public void onRecordCancel() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).cancel();
                if (FriendOrderChatActivity.this.handler != null) {
                    FriendOrderChatActivity.this.handler.removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }
        });

        inputPublisherFragment.setVoiceStateListener(new VoiceRecordButton.OnRecordStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 0:
                        voiceRecordIndicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(0);
                        voiceRecordIndicator.startRecordAnimation();
                        break;
                    case 2:
                        voiceRecordIndicator.setVisibility(View.VISIBLE);
                        voiceRecordIndicator.setMode(1);
                        break;
                }
            }
        });

        inputPublisherFragment.setEditTextListener(new InputPublisherFragment.EditTextListener() {
            @Override
            public void onFocusChange2(View v, boolean hasFocus) {
                if (hasFocus && FriendOrderChatActivity.this.chatAdapter.getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(FriendOrderChatActivity.this.chatAdapter.getCount() - 1);
                }
            }

            @Override
            public void onTouch2(View view, MotionEvent motionEvent) {
                if (FriendOrderChatActivity.this.chatAdapter.getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(FriendOrderChatActivity.this.chatAdapter.getCount() - 1);
                    // In this panel, a touch also posts a ScrollEvent. The panel built in
                    // initInputFragment only scrolls.
                    EventBusHelper.post(new ScrollEvent());
                }

            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_input, inputPublisherFragment)
                .commitAllowingStateLoss();

        // The handler is built only on the first call, so later calls keep the imType and usualMsg
        // from that first call. Each call still queues one message, which runs 200 ms later.
        if (chatHandler == null) {
            chatHandler = new ChatMessageHandler(this, imType, usualMsg);
        }
        chatHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * If there is no ride, nothing happens. If the current user is the ride's driver, the
     * certification is checked; any other user goes to the phone number request.
     */
    public final void checkDriverCertify() {
        if (ride == null) return;
        if (TextUtils.equals(UserManager.getCid(), ride.getCidForDriver())) {
            checkVirtualCertify(UserManager.getCid(), ride.getSource_cid());
        } else {
            requestPhoneNum(false);
        }
    }

    /**
     * The dialog is shown only when use_virtual_phone is 1 and the current phone is not empty.
     * Otherwise the number is dialed directly, and only if it is not empty.
     */
    public final void showVirtualPhoneDialog(GetPhoneNum getPhoneNum) {
        String phone = "";
        if (getPhoneNum.getUse_virtual_phone() == 1) {
            phone = getPhoneNum.getUser_curr_phone();
        }
        if (!TextUtils.isEmpty(phone)) {
            VirtualNotAppDialog dialog = VirtualNotAppDialog.newInstance();
            dialog.setPhoneNumber(phone);
            final String currentPhone = phone;
            dialog.setCallback(
                    new VirtualNotAppDialog.ActionListener() {
                        @Override
                        public void onModifyClick() {
                            // User role 1 maps to 1, and every other role maps to 2.
                            int ridePhone = (UserManager.getUserRole() != 1) ? 2 : 1;
                            OrderAlterPhoneActivity.launch(FriendOrderChatActivity.this, ridePhone, FriendOrderChatActivity.this.friendName, currentPhone);
                        }

                        @Override
                        public void onCallOutClick() {
                            // The dial is skipped when the number is empty, so the dialog's call
                            // button may do nothing.
                            if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                                dialPhone(getPhoneNum.getPhone_num());
                            }
                        }
                    }
            );
            dialog.show(getSupportFragmentManager(), TAG);
        } else {
            if (!StringUtils.isEmpty(getPhoneNum.getPhone_num())) {
                dialPhone(getPhoneNum.getPhone_num());
            }
        }
    }

    public final void updateNotificationPermissionBar() {
        boolean areNotificationsEnabled = NotificationUtils.areNotificationsEnabled2(this);
        if (areNotificationsEnabled) {
            cl_permission_notice.setVisibility(View.GONE);
        } else {
            //判断是否最近忽略过，如果忽略了，7天内不再显示
            long lastIgnoreTime = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_permission", 0L);
            // The window is 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int. The
            // stored time defaults to 0, so a user who has never ignored the bar passes this
            // check.
            if (System.currentTimeMillis() - lastIgnoreTime > 7 * 24 * 3600 * 1000) {
                // When the fragment shows its unread marker, the permission bar stays hidden, even
                // though the 7-day window has passed.
                if (inputPublisherFragment != null && inputPublisherFragment.available() && inputPublisherFragment.isUnreadShown()) {
                    cl_permission_notice.setVisibility(View.GONE);
                } else {
                    cl_permission_notice.setVisibility(View.VISIBLE);
                    // This event is logged each time the bar is made visible, with an empty
                    // group_id and page_type 1.
                    Map<String, Object> atMap = new HashMap<>();
                    atMap.put("group_id", "");
                    atMap.put("user_role", currentRole);
                    atMap.put("page_type", 1);
                    AdTrackUtil.onEvent(this, "ddcx_user_im_chat_page_notification_permission_pop_sw", atMap);
                }
            } else {
                cl_permission_notice.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Only the pairs (33, 7) and (18, 1) count. Any other combination returns false.
     */
    public final boolean isRideNoticeMessage(int event_type, int event_sub_type) {
        return (event_type == 33 && event_sub_type == 7) ||
                (event_type == 18 && event_sub_type == 1);
    }

    /**
     * currentRole is read only after bindRideInfo and bindRoleInfo have run. The spelling tips are
     * checked only for role 2.
     */
    public final void bindRide(RideInfoEntity rideInfo) {
        bindRideInfo(rideInfo);
        bindRoleInfo(rideInfo);
        if (currentRole == 2) {
            checkIllegalSpellingTips(rideInfo);
        }
    }


    /**
     * 复制文本
     *
     * @param content 复制内容
     */
    public final void copyMessage(String content) {
        ClipboardFileUtil.copyToClipboard(content);
        ToastUtil.showToastResource(com.belralor.booking.R.string.text_copy_success);
    }

    public final void showTaxiVirtualPhone(TaxiVirtualNumResp virtualNum) {
        // The dialog is shown only when isShowPhone is 1. Any other value dials directly, and only
        // when phone_num is not empty.
        if (virtualNum.getIsShowPhone() == 1) {
            String _phone = virtualNum.getPhone_real();
            final String phone = _phone;
            VirtualNoDialog virtualNoDialog = VirtualNoDialog.newInstance();
            virtualNoDialog.setPhoneNumber(phone);
            virtualNoDialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    // Without a taxi ride, the modify action does nothing. Otherwise it passes 3
                    // and the ride id as a string.
                    if (getTaxiRide(FriendOrderChatActivity.this) == null) return;
                    OrderAlterPhoneActivity.launch(FriendOrderChatActivity.this, 3, "" + getTaxiRide(FriendOrderChatActivity.this).getTaxi_ride_id(), phone);
                }

                @Override
                public void onCallOut() {
                    if (!StringUtils.isEmpty(virtualNum.getPhone_num())) {
                        dialPhone(virtualNum.getPhone_num());
                    }
                }
            });
            virtualNoDialog.show(getSupportFragmentManager(), TAG);
        } else {
            if (!StringUtils.isEmpty(virtualNum.getPhone_num())) {
                dialPhone(virtualNum.getPhone_num());
            }
        }
    }

    public final void checkMessageNoticePermission(ChatMessageEntity lastMsg) {
        long lastTime = DateTimeUtils.parseTimestampMillis(lastMsg.getTimestamp());
        // The prompts are considered only when the last message is more than 30 minutes old: 30 *
        // 60 * 1000 = 1,800,000 ms. The 24 hour limit below is 86,400,000 ms, which still fits in
        // an int.
        if (System.currentTimeMillis() - lastTime > 30 * 60 * 1000) {
            if (NotificationUtils.areNotificationsEnabled2(this)) {
                long lastIgnoreTimeGzh = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_gzh", 0L);
                // This branch only reads the ignore time and never writes it. The 24 hour limit on
                // showFollowGzhNotice depends on that time being stored somewhere else.
                if (System.currentTimeMillis() - lastIgnoreTimeGzh > 24 * 60 * 60 * 1000) {
                    showFollowGzhNotice();
                }
            } else {
                long lastIgnoreTime = UserPrefs.getInstance().getLongForUser("sp_ignore_notice_permission", 0L);
                if (System.currentTimeMillis() - lastIgnoreTime > 24 * 60 * 60 * 1000) {
                    // The ignore time is stored before the dialog is shown. So the permission
                    // prompt appears at most once per 24 hours, whichever button is pressed or if
                    // it is dismissed.
                    UserPrefs.getInstance().cacheLongForUser("sp_ignore_notice_permission", System.currentTimeMillis());

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("开启后可及时获知行程协商信息，匹配成行机率更高 （消息设置中可屏蔽广告、活动类消息）");

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
                    dialogBuilder.setTitle("打开通知，不再错过互动消息").setMessage(spannableStringBuilder)
                            .setConfirmText("立即开启").setCancelText("稍后再说").setAutoCancel(true);
                    dialogBuilder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            NotificationUtils.openNotificationSettings(getChatHostContext(FriendOrderChatActivity.this));
                            Map<String, Object> attributes = new HashMap<>();
                            attributes.put("ride_id", FriendOrderChatActivity.this.friendName);
                            attributes.put("click_type", 1);
                            AdTrackUtil.onEvent(getChatHostContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_open_message_notice_pop_ck", attributes);
                        }
                    });
                    dialogBuilder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            Map<String, Object> attributes = new HashMap<>();
                            attributes.put("ride_id", FriendOrderChatActivity.this.friendName);
                            attributes.put("click_type", 2);
                            AdTrackUtil.onEvent(getChatHostContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_open_message_notice_pop_ck", attributes);
                        }
                    });
                    dialogBuilder.create().show(getSupportFragmentManager(), "FriendChatActivity");
                    HashMap<String, Object> attrParameters = new HashMap<>();
                    AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_open_message_notice_pop_sw", attrParameters);
                }
            }
        }
    }

    public final void sustainRideChat(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("another_user_cid", anotherUserCid);
        param.put("business_id", id);
        int businessType;
        if (this.businessType == BusinessType.STATION.getValue()) {
            // The static cachedRideId picks the business_type code. Station chats send 4 for
            // "route" and 5 otherwise. Other chats send 1 for empty or "ride", 2 for "route" and 3
            // for any other value.
            businessType = StringUtils.equalsText(cachedRideId, "route") ? 4 : 5;
        } else if (StringUtils.isEmpty(cachedRideId) || cachedRideId.equals("ride")) {
            businessType = 1;
        } else if (cachedRideId.equals("route")) {
            businessType = 2;
        } else {
            businessType = 3;
        }
        param.put("business_type", businessType + "");
        // This call is fire-and-forget, and the response, failure and network error are all
        // ignored.
        ChannelHelper.getInstance().postAsync("carpool/sustain/user/rideChat", param, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onNetError(Exception e) {

            }

            @Override
            public void onResponse(BaseEntity entity) {

            }

            @Override
            public void onFail(BaseEntity response) {

            }
        });
    }

    public final void loadDraft() {
        // The emitter always sends exactly one value: the draft, or "" when there is none. The
        // subscriber fills the input only for a non-empty value.
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        ChatDraftEntity draftEntity = ChatDraftStore.getDraft(FriendOrderChatActivity.this.peerCid);
                        if (draftEntity != null && !TextUtils.isEmpty(draftEntity.getDraft()))
                            emitter.onNext(draftEntity.getDraft());
                        else
                            emitter.onNext("");
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s) && FriendOrderChatActivity.getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                            FriendOrderChatActivity.getInputPublisherFragment(FriendOrderChatActivity.this).setInputText(s);
                        }
                    }
                });
    }

    public final void sendMessageWithRide(String sendMessageStr, int msgType, int id, int messageType, int source) {
        // Without a bound ride nothing is sent and the caller is not told.
        if (ride == null) {
            return;
        }
        loadTimeConfig(ride.getId(), bean -> showStartTimeDialog(sendMessageStr, msgType, id, messageType, source, bean));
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
     * 提交行程备注
     */
    public final void submitRideRemark(String rideId, String remark, int payType, String ride_preference) {
        if (imViewModel != null) imViewModel.updateComment(rideId, remark, payType, ride_preference);
    }

    public final void refreshChatAdapter() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定行程信息
     *
     * @param rideInfo
     */
    public final void bindRideInfo(RideInfoEntity rideInfo) {
        // Both POIs are required because the title further down reads their short addresses.
        // Without them nothing is bound, including the role.
        if (rideInfo == null || rideInfo.getFrom_poi() == null || rideInfo.getTo_poi() == null) {
            return;
        }
        // The role is stored before the adapter is updated so that both use the same value.
        this.currentRole = rideInfo.getCurrent_role();
        if (chatAdapter != null) {
            chatAdapter.setRole(currentRole);
        }
        // On the first bind the ride is built from rideInfo. Later binds update only the listed
        // fields in place, so the other fields of the existing ride are kept.
        if (ride == null) {
            ride = ScreenUtil.convertModel(rideInfo, RideEntity.class);
        } else {

            ride.setTime_scale_mins(rideInfo.getTime_scale_mins());
            ride.setPlan_start_time(rideInfo.getPlan_start_time());
            ride.setFrom_poi(rideInfo.getFrom_poi());
            ride.setTo_poi(rideInfo.getTo_poi());
            ride.setCandidate_ride_line_id(rideInfo.getCandidate_ride_line_id() + "");
            ride.setStatus(rideInfo.getStatus());
            ride.setSource_cid(rideInfo.getSource_cid());

            ride.setAvailable_start_time_from(rideInfo.getAvailable_start_time_from());
            ride.setAvailable_start_time_to(rideInfo.getAvailable_start_time_to());
            ride.setSubsidies(rideInfo.getSubsidies());
        }
        if (ride != null) {
            // The id, type and help flag are overwritten on both paths. The id is the numeric ride
            // id turned into a string.
            ride.setId(rideInfo.getRide_id() + "");
            ride.setType(rideInfo.getRide_type());
            ride.setHelpRide(rideInfo.getHelpRide());
        }
        rideId = "" + rideInfo.getRide_id();
        planStartTime = rideInfo.getPlan_start_time();

        if (rideInfo.getRheaFlag() == 1) {
            rideInfo.getPlanStartTimeShow();
        } else if (ride.getBigStatus() >= 20) {
            DateTimeUtils.formatPlanStartTime(rideInfo.getPlan_start_time());
        } else {
            DateTimeUtils.formatTimeRange(rideInfo.getAvailable_start_time_from(), rideInfo.getAvailable_start_time_to());
        }

        SpannableTextBuilder spannableTextBuilderTitle = new SpannableTextBuilder(context);
        spannableTextBuilderTitle.appendText("从");
        // Addresses are cut by StringUtils.truncate, to 6 characters for the start point and 9 for
        // the destination.
        spannableTextBuilderTitle.appendBold("「" + StringUtils.truncateMiddle(rideInfo.getFrom_poi().getShort_address(), 6) + "」");
        spannableTextBuilderTitle.appendText("出发，前往");
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(context);
        spannableTextBuilder.appendBold("「" + StringUtils.truncateMiddle(rideInfo.getTo_poi().getShort_address(), 9) + "」");
    }


    public final void bindRoleInfo(RideInfoEntity rideInfo) {
        if (rideInfo == null) {
            return;
        }
        final int roleType = rideInfo.getCurrent_role();
        // Role 1 shows the peer as 车主. Role 2 shows the peer as 乘客. Any other role hides the icon
        // but keeps its space.
        if (1 == roleType) {
            if (contactEntity != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(context);
                builder.appendText(contactEntity.getAgeDesc());
                if (contactEntity.getSameTradeNum() != null && contactEntity.getSameTradeNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("同行");
                    builder.appendText(contactEntity.getSameTradeNum() + "次");
                }
                // Only one of mutual praise, flowers sent or high reviews sent is shown, in that
                // order of priority. Each is shown only when its count is positive.
                if (contactEntity.getAssessmentNum() != null && contactEntity.getAssessmentNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("互相好评");
                    builder.appendText(contactEntity.getAssessmentNum() + "次");
                } else if (contactEntity.getSendFlowerNum() != null && contactEntity.getSendFlowerNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("送出小红花");
                    builder.appendText(contactEntity.getSendFlowerNum() + "朵");
                } else if (contactEntity.getSendHighReviewNum() != null && contactEntity.getSendHighReviewNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("送出好评");
                    builder.appendText(contactEntity.getSendHighReviewNum() + "次");
                }
                // A separator is added before the car type only when some text comes before it.
                // For example, age "90后" with 2 shared trips gives "90后·同行2次·" followed by the car
                // type.
                if (!TextUtils.isEmpty(builder.getText())) {
                    builder.appendText("·");
                }
                builder.appendText(contactEntity.getCarType_name());
                tvUserInformation.setText(builder.getText());
            } else {
                tvUserInformation.setText("车主");
            }

            GradientDrawable background = DrawableUtils.roundedDrawable(
                    ContextCompat.getColor(this, R.color.color_026A94),
                    0,
                    0,
                    ScreenUtil.dp2px(this, 4)
            );
            tvRoleIcon.setBackground(background);
        } else if (2 == roleType) {
            tvRoleIcon.setText("乘客");
            GradientDrawable background = DrawableUtils.roundedDrawable(
                    ContextCompat.getColor(this, R.color.color_FF7700),
                    0,
                    0,
                    ScreenUtil.dp2px(this, 4)
            );
            tvRoleIcon.setBackground(background);
            if (contactEntity != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(context);
                // For passengers the shared trip count takes priority over the total ride count,
                // and only one of the two is shown.
                if (contactEntity.getSameTradeNum() != null && contactEntity.getSameTradeNum().intValue() > 0) {
                    builder.appendText("同行");
                    builder.appendText(contactEntity.getSameTradeNum() + "次");
                } else if (contactEntity.getNumber_rides() != null && contactEntity.getNumber_rides().intValue() > 0) {
                    builder.appendText("出行" + contactEntity.getNumber_rides() + "次");
                }
                if (contactEntity.getAssessmentNum() != null && contactEntity.getAssessmentNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("互相好评");
                    builder.appendText(contactEntity.getAssessmentNum() + "次");
                } else if (contactEntity.getSendFlowerNum() != null && contactEntity.getSendFlowerNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("送出小红花");
                    builder.appendText(contactEntity.getSendFlowerNum() + "朵");
                } else if (contactEntity.getSendHighReviewNum() != null && contactEntity.getSendHighReviewNum().intValue() > 0) {
                    builder.appendText("·");
                    builder.appendText("送出好评");
                    builder.appendText(contactEntity.getSendHighReviewNum() + "次");
                }
                tvUserInformation.setText(builder.getText());
            } else {
                tvUserInformation.setText("乘客");
            }
        } else {
            tvRoleIcon.setVisibility(View.INVISIBLE);
        }
        // This is posted so the background is updated after the header has been laid out.
        imgChatTopBg.post(() -> updateChatTopBg(roleType));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_order_chart;
    }

    public final void downloadVoice(String fileUrl, ChatMessageEntity c, String rolePath) {
        String fileName = getFileName(fileUrl);
        // The voice URL is the REST host plus "cloudfsIm/imVoice/" plus the file name taken from
        // fileUrl.
        String url2 = HostConfig.getInstance().getHostUrl(HostType.REST) + "cloudfsIm/imVoice/" + fileName;
        File externalFilesDir = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // If external storage is unavailable the target directory is an empty string.
        String path = externalFilesDir != null ? externalFilesDir.getPath() + "/dida/emergency/" + rolePath : "";
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("user_cid", UserManager.getCid());
        params2.put("peer_user_cid", anotherUserCid);

        ChannelHelper.getInstance().downloadPeerFile(url2, path, fileName, params2, new NetClient.DownloadListener2() {
            @Override
            public void onFailure2(String errMsg) {
                Toast.makeText(getChatCallerContext(FriendOrderChatActivity.this), "语音失效，无法播放", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFinished() {
                // The downloaded file is recorded as path + "/" + fileName before the message is
                // handled. With no external files directory this path starts with "/".
                FriendOrderChatActivity.this.audioFilePath = path + "/" + fileName;
                FriendOrderChatActivity.this.playVoice(c);
                try {
                    // The message body must be JSON. The played flag and address are written into
                    // it and then saved to the session and the table. If parsing fails, a toast is
                    // shown and nothing is saved.
                    JSONObject json = new JSONObject(c.getMessage());
                    json.put("locationAddress", FriendOrderChatActivity.this.voiceFilePath);
                    json.put("played", 1);
                    c.setMessage(json.toString());
                    List<ChatMsgModel> list = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(c));
                    // Only a ChatSession supports updateVoiceToText, so other session types skip
                    // the in-memory update but still update the table.
                    if (FriendOrderChatActivity.this.chatSession instanceof ChatSession){
                        ((ChatSession) FriendOrderChatActivity.this.chatSession).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, list, null, null);
                    }
                    ChatMessageTable.updateMessage(c);
                } catch (Exception e) {
                    ToastUtil.showToastText("未找到语音资源");
                }
            }
        });
    }

    public final void onMsgUnReadEvent(MsgUnReadEvent msgUnReadEvent) {
        // An unread panel is shown only when the event carries a message and the input fragment
        // exists and is available.
        if (msgUnReadEvent == null || msgUnReadEvent.chatMessageEntity == null || inputPublisherFragment == null || !inputPublisherFragment.available())
            return;
        ChatUnReadRole chatUnReadRole = msgUnReadEvent.chatMessageEntity.getReceiver();
        // Only receipts whose receiver is the current peer are handled, and only when orderType is
        // 0.
        if (chatUnReadRole != null && chatUnReadRole.getCid().equals(peerCid)) {
            if (orderType != 0) return;

            inputPublisherFragment.showUnreadPanel(msgUnReadEvent, currentRole, new InputPublisherFragment.UnreadClickListener() {
                @Override
                public void onUnreadClick(MsgUnReadEvent event) {
                    if (event == null || event.chatMessageEntity == null)
                        return;

                    FriendOrderChatActivity.this.imViewModel.postChatUnread(event.chatMessageEntity, FriendOrderChatActivity.this.currentRole);
                }
            });
            if (bubbleDriverGuide.getVisibility() == View.VISIBLE) {
                // This is posted so the unread panel height is read after layout. The bubble's top
                // margin then grows by that height.
                bubbleDriverGuide.post(new Runnable() {
                    @Override
                    public void run() {
                        int unreadHeight = FriendOrderChatActivity.getInputPublisherFragment(FriendOrderChatActivity.this).getUnreadHeight();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bubbleDriverGuide.getLayoutParams();
                        marginLayoutParams.topMargin = marginLayoutParams.topMargin + unreadHeight;
                        bubbleDriverGuide.setLayoutParams(marginLayoutParams);
                    }
                });
            }
        }
    }

    public final void fetchRideDetail(long rideId, long boId, String candidateRideLineId, boolean isSpeical) {
        String centerLongitude = "";
        String centerLatitude = "";
        // Without a converted location, both center fields are sent as empty strings rather than
        // being left out.
        if (LocationConverter.convertToBdLocation() != null) {
            centerLongitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            centerLatitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("ride_id", rideId + "");
        // The candidate line id is sent only when it is non-empty and not "0". Otherwise the
        // parameter is left out.
        if (!TextUtils.isEmpty(candidateRideLineId) && !"0".equals(candidateRideLineId))
            param.put("candidate_ride_line_id", candidateRideLineId);
        param.put("center_longitude", centerLongitude);
        param.put("center_latitude", centerLatitude);

        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", param, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                // A boId of 0 means no bid, so the bid id is passed as null and the invite flag as
                // 0.
                boolean isBidExist = boId != 0;
                String bidId = (isBidExist) ? String.valueOf(boId) : null;
                // A special ride gives source "76" even when a bid exists. Otherwise a non-zero
                // boId gives "10", and neither gives "0".
                String source = isSpeical ? "76" : isBidExist ? "10" : "0";

                RideNavigationHelper.openDriverOrderDetailWithJoin(
                        getChatHostContext(FriendOrderChatActivity.this),
                        String.valueOf(rideId),
                        bidId,
                        source,
                        isBidExist,
                        FriendOrderChatActivity.this.driverFromPoint,
                        FriendOrderChatActivity.this.driverToPoint,
                        isBidExist ? 1 : 0,
                        FriendOrderChatActivity.this.startDistance,
                        FriendOrderChatActivity.this.endDistance,
                        FriendOrderChatActivity.this.matchPercent,
                        response != null && response.getRide() != null && !TextUtils.isEmpty(response.getRide().getCandidate_ride_line_id()) ? response.getRide().getCandidate_ride_line_id() : "",
                        -1,
                        "",
                        0L,
                        0L,
                        FriendOrderChatActivity.this.ride != null ? FriendOrderChatActivity.this.ride.getBid_type() : 0,
                        12,
                        response != null && response.getRide() != null ? response.getRide().getStationLineInfo() : "", "", "", 0L
                );

                FriendOrderChatActivity.forwardDriverDetailsClick(FriendOrderChatActivity.this, rideId);

            }

            @Override
            public void onFail(BaseEntity response) {
                // Code 5053 shows an order-expired toast instead of the default failure handling.
                // Every other code falls through to the base callback.
                if (response.getCode() == 5053) {
                    ToastUtil.showToastText("订单已失效");
                } else {
                    super.onFail(response);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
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
        map.put("im_session_id", peerCid);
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
        map.put("content", addMessageIdToContent(GsonUtil.toJson(content), imServiceMessageId));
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
                ChatMessageTable.updateMessage(message);

                // local copy of the answer sent by this user
                PreRideInfoMsg answerMsg = new PreRideInfoMsg();
                answerMsg.setRide_id(preRideInfo.getRide_id());
                if (preRideInfo.getInsert_ride_id() != 0L) {
                    answerMsg.setInsert_ride_id(preRideInfo.getInsert_ride_id());
                }
                answerMsg.setPassenger_cid(UserManager.getUserCid());
                answerMsg.setDriver_cid(FriendOrderChatActivity.this.peerCid);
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
                String msgTime = FriendOrderChatActivity.this.dateFormat.format(new Date());
                long timestamp = response.timestamp;
                if (timestamp > 0L) {
                    msgTime = DateTimeUtils.formatTime(timestamp, "yyyyMMddHHmmss");
                }
                entity.setTimestamp(msgTime);
                entity.setSenderCid(UserManager.getUserCid());
                entity.setReceiverCid(FriendOrderChatActivity.this.peerCid);
                entity.setSendState(4);
                entity.setPackageType(0);
                entity.setSyncKey(response.sync_key);
                entity.setRideId(FriendOrderChatActivity.getRideId(FriendOrderChatActivity.this));
                entity.setChatType(11);
                ChatMessageTable.saveMessage(entity);

                RecentMsg recentMsg = new RecentMsg();
                recentMsg.setMsgTime(msgTime);
                recentMsg.setMsg(answer.getText());
                recentMsg.setReceiverCid(UserManager.getUserCid());
                recentMsg.setSenderCid(FriendOrderChatActivity.this.peerCid);
                recentMsg.setPackageType(0);
                recentMsg.setReadStatus(4);
                recentMsg.setSyncKey(response.sync_key);
                recentMsg.chatType = 11;
                RecentChatMsgManager.saveRecentMsg(recentMsg);

                // Reloads the whole session, then pushes the new row as a DB_UPDATE, which is done
                // only when the session is a ChatSession.
                if (FriendOrderChatActivity.this.chatSession != null) {
                    FriendOrderChatActivity.this.chatSession
                            .queryAll(true, FriendOrderChatActivity.getQueryAllCallback(FriendOrderChatActivity.this));
                }
                List list = Arrays.asList(new ChatMsgModel[]{ChatMsgModel.Companion.constructChatMsgModel(entity)});
                if (FriendOrderChatActivity.this.chatSession instanceof ChatSession) {
                    ((ChatSession) FriendOrderChatActivity.this.chatSession)
                            .update(ChatSession.UpdateType.DB_UPDATE, list, null, null);
                }
                FriendOrderChatActivity.this.trackPassengerReply(preRideInfo.getRide_id(), true, preRideInfo.getDriver_cid(), preRideInfo.getMsgType(), answer.getValue());
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                FriendOrderChatActivity.this.trackPassengerReply(preRideInfo.getRide_id(), false, preRideInfo.getDriver_cid(), preRideInfo.getMsgType(), answer.getValue());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                FriendOrderChatActivity.this.trackPassengerReply(preRideInfo.getRide_id(), false, preRideInfo.getDriver_cid(), preRideInfo.getMsgType(), answer.getValue());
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
            updateFriendStatus(true, "");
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
                responseMsg.setPassenger_cid(FriendOrderChatActivity.this.peerCid);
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
                String timeStamp = FriendOrderChatActivity.this.dateFormat.format(new Date());
                // A server timestamp of zero or less keeps the local time taken just above.
                if(response.timestamp > 0) {
                    timeStamp = DateTimeUtils.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                }
                messageInfo.setTimestamp(timeStamp);
                messageInfo.setSenderCid(UserManager.getCid());
                messageInfo.setReceiverCid(FriendOrderChatActivity.this.peerCid);
                // The reply is stored directly as a chat type 11 message with send state 4, since
                // this path skips the chat session's own storage.
                messageInfo.setSendState(4);
                messageInfo.setPackageType(0);
                messageInfo.setSyncKey(response.sync_key);
                messageInfo.setRideId(FriendOrderChatActivity.this.rideId);
                messageInfo.setChatType(11);
                ChatMessageTable.saveMessage(messageInfo);

                RecentMsg lastMsg = new RecentMsg();
                lastMsg.setMsgTime(timeStamp);
                lastMsg.setMsg(answer.getText());
                lastMsg.setReceiverCid(UserManager.getCid());
                lastMsg.setSenderCid(FriendOrderChatActivity.this.peerCid);
                lastMsg.setPackageType(0);
                lastMsg.setReadStatus(4);
                lastMsg.setSyncKey(response.sync_key);
                lastMsg.chatType = 11;
                // The recent-chat entry is saved with the same time and sync key as the stored
                // message so the conversation list agrees with the chat.
                RecentChatMsgManager.saveAndCountUnread(lastMsg);

                // The session reloads all messages, and a concrete ChatSession also gets the new
                // message as a DB update. Both steps are skipped when no session is attached.
                if(FriendOrderChatActivity.this.chatSession!=null) {
                    FriendOrderChatActivity.this.chatSession.queryAll(true,
                            getQueryAllCallback(FriendOrderChatActivity.this));
                }

                ChatMsgModel chatMsgModel = ChatMsgModel.Companion.constructChatMsgModel(messageInfo);
                List<ChatMsgModel> msgList = Arrays.asList(chatMsgModel);

                if(FriendOrderChatActivity.this.chatSession instanceof ChatSession) {
                    ((ChatSession) FriendOrderChatActivity.this.chatSession).update(
                            ChatSession.UpdateType.DB_UPDATE, msgList, null, null);
                }
                // The ride result is reported only after the local storage and refresh above have
                // run.
                FriendOrderChatActivity.this.trackPassengerReply(msg.getRide_id(), true, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());

            }

            @Override
            public void onFail(BaseEntity baseEntity) {

                // Both failure paths run the default handling first and then report a failed
                // answer, so callers always hear back once per request.
                super.onFail(baseEntity);
                FriendOrderChatActivity.this.trackPassengerReply(msg.getRide_id(), false, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());

            }

            @Override
            public void onNetError(Exception e) {

                super.onNetError(e);
                FriendOrderChatActivity.this.trackPassengerReply(msg.getRide_id(), false, msg.getDriver_cid(), msg.getMsgType(), answer.getValue());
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
        builder.setMessage("对方已确认新的出发时间。");
        builder.setConfirmText("确认捎上");
        builder.setStyle(10);
        builder.setConfirmClickListener(v -> onPreRideConfirmClick(dialog,msg, v));
        builder.setCancelText("继续沟通");
        builder.setCancelClickListener(v -> dismissDialog(dialog, v));
        // Back and outside taps are ignored, so the dialog closes only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());

    }
    public String peerName;
    /**
     * 30000 ms is 30 seconds.
     */
    public long timeoutMillis = 30000L;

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

    @Override
    public String getGroupName() {
        return rideId;
    }

    public final void exitChat() {
        // The session is cleared before finishing so it does not outlive the screen.
        if (chatSession != null) {
            AppLogger.instance.debug("IM消息丢失: unregisterSession0");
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
                FriendOrderChatActivity.this.rideFlag = response.getCount() > 0;
                if(getInputPublisherFragment(FriendOrderChatActivity.this)!=null) {
                    getInputPublisherFragment(FriendOrderChatActivity.this).setPeerShown(FriendOrderChatActivity.this.rideFlag);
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
                FriendOrderChatActivity.this.groupChatResult = result;
                FriendOrderChatActivity.this.groupChatLoaded = true;
                getInputPublisherFragment(FriendOrderChatActivity.this).setUserRole(getPendingCount(FriendOrderChatActivity.this));
                // Only group chat status 2 stores the group link and shows the entrance as 1; any
                // other or missing status shows 0.
                if (FriendOrderChatActivity.this.groupChatResult != null
                        && FriendOrderChatActivity.this.groupChatResult.getGroupChat() != null
                        && FriendOrderChatActivity.this.groupChatResult.getGroupChat().getStatus() == 2) {
                    FriendOrderChatActivity.this.imSessionId = FriendOrderChatActivity.this.groupChatResult.getGroupChat().getUrl();
                    getInputPublisherFragment(FriendOrderChatActivity.this).setGroupChatInfo(1, FriendOrderChatActivity.this.getGroupName());
                } else {
                    getInputPublisherFragment(FriendOrderChatActivity.this).setGroupChatInfo(0, FriendOrderChatActivity.this.getGroupName());
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // A server failure still counts as loaded, which stops retries. A network error
                // below leaves the flag false, so the entrance can be requested again.
                FriendOrderChatActivity.this.groupChatLoaded = true;
            }

            @Override
            public void onNetError(Exception e) {
                // Do nothing
            }
        });
    }
    public String imSessionId;
    public int roleType;



    /**
     * Sets the status bar itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this,null);
        return false;
    }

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
            loadInviteHistory();
        } else {
            queryDriverInviteHistory();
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
        ChannelHelper.getInstance().get("taxi/base/im/state", buildImStateParams(lastMsgRideId, lastMsgRouteId), new ImEnableStateCallback(this));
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
        AdTrackUtil.onEvent(context, url, map);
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
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_choice_connect", map);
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
        if (requestCode == REQUEST_CODE_THANK_FEE) {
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
                        PayResultNewActivity.launchCarpoolPayResult(this, payRideId, "", false, orderState, payState, 4, "");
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



    /**
     * Creates the ImViewModel and wires its events to this page's handlers. The observers take
     * this activity as owner.
     */
    public final void observeViewModel() {
        imViewModel = new ViewModelProvider(this).get(ImViewModel.class);
        imViewModel.getDriverFeeEvent().observe(this, this::handleHighwayFee);
        imViewModel.getRideFeeEvent().observe(this, this::handleHighwayFeeAction);
        imViewModel.getThankFeeEvent().observe(this, this::handleThankFeeResult);
        imViewModel.getRideCommentEvent().observe(this, pair -> {
            // The comment card is shown only when both the ride and the comment list are present.
            if (pair != null && pair.getFirst() != null && pair.getSecond() != null) {
                openRideComments(pair.getFirst(), pair.getSecond());
            }
        });
        imViewModel.getUpdateBookRideEvent().observe(this, updateBookRide -> {
            // Any non-null update reloads the invite history for the current role.
            if (updateBookRide != null) {
                if (currentRole == 1) {
                    loadInviteHistory();
                } else {
                    queryDriverInviteHistory();
                }
            }
        });
        imViewModel.getUnreadEvent().observe(this, baseEntity -> {
            if (baseEntity != null && baseEntity.isSuccess()
                    && inputPublisherFragment != null && inputPublisherFragment.available()) {
                inputPublisherFragment.hideUnreadPanel();
            }
        });
        imViewModel.getImUserStateEvent().observe(this, resp -> {
            // Only the first entry is used; state 1 means online, any other value offline.
            if (resp != null && resp.isSuccess() && resp.getData() != null && resp.getData().size() > 0 && resp.getData().get(0) != null) {
                updateFriendStatus(resp.getData().get(0).getState() == 1, resp.getData().get(0).getDisplayText());
            }
        });
        imViewModel.getRedFlowerEvent().observe(this, pair -> {
            // A flower is offered only when show_flower is 1 and status is 0.
            if (pair != null && pair.getSecond().getShow_flower() == 1 && pair.getSecond().getStatus() == 0) {
                PRedFlowerActivity.start(this, pair.getSecond(), Long.parseLong(pair.getFirst()), currentRole + "");
            }
        });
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
        this.handler.removeCallbacks(recordCountdownTask);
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

    /**
     * Signals completion without a result; callers read state from the activity afterwards.
     */
    public interface Callback2 {
        void onCompleted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatEntityEvent event) {
        // Uses the known contact's logo when present. Without a contact, the peer info is ensured
        // first and the avatar is refreshed from the cached contact.
        if (contactEntity != null) {
            if (!StringUtils.isEmpty(contactEntity.getLogo_url()))
                avatarPendantView.setAvatarUrl(contactEntity.getLogo_url(), R.drawable.default_head);
        } else if (candidateRideLineId == null) {
            ensurePeerInfo(new FriendOrderChatActivity.Callback2() {
                @Override
                public void onCompleted() {
                    ContactEntity userContact = ChatUserInfoManager.getInstance()
                            .getUserContact(FriendOrderChatActivity.this.anotherUserCid);
                    if (userContact != null) {
                        setCandidateRideLineId(FriendOrderChatActivity.this, userContact.getNickname());
                        avatarPendantView.setAvatarUrl(userContact.getLogo_url(), R.drawable.default_head);
                    }
                }
            });
        } else {
            ensurePeerInfo(new FriendOrderChatActivity.Callback2() {
                @Override
                public void onCompleted() {
                    ContactEntity userContact = ChatUserInfoManager.getInstance()
                            .getUserContact(FriendOrderChatActivity.this.anotherUserCid);
                    if (userContact != null) {
                        setCandidateRideLineId(FriendOrderChatActivity.this,  userContact.getNickname());
                        avatarPendantView.setAvatarUrl(userContact.getLogo_url(), R.drawable.default_head);
                    }
                }
            });
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent comes first so that readIntentExtras sees the new intent rather than the one
        // that started the activity.
        setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses what onResume set, so callbacks stop treating this chat as open once it is
        // paused.
        ChatCallbacks.INSTANCE.setPendingFlag(false);
        ChatCallbacks.INSTANCE.setPendingRideId("");
        // Unread state and both stores are synced only when something is unread, so no work is
        // done otherwise.
        if (RecentChatMsgManager.getUnreadCount(peerCid, orderType) > 0) {
            RecentChatMsgManager.clearUnread(peerCid, orderType, peerCid, 11);
            ChatListDao.syncSessionFromRecentMsg(peerCid, orderType);
            ChatHistoryDbUtil.syncChatBySessionId(peerCid, orderType);
        }
        if (inputPublisherFragment != null) {
            // The draft is saved under the session id on every pause.
            inputPublisherFragment.saveDraft(peerCid);
        }
    }

    @Override
    public void startActivityAnimation() {
        // 屏蔽进入离开的过渡动画效果
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 131) {
            // Marks this exact permission set as answered under request code 131. The key is
            // Arrays.toString of the array, e.g. "[android.permission.RECORD_AUDIO]", which
            // requestRecordPermission reads back with the same key.
            UserPrefs.getInstance().cacheBoolean(Arrays.toString(permissions), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this chat as open for the other user's cid until onPause clears it.
        ChatCallbacks.INSTANCE.setPendingFlag(true);
        ChatCallbacks.INSTANCE.setPendingRideId(anotherUserCid);

        if (chatAdapter != null && chatAdapter.getItems() != null && chatAdapter.getItems().size() > 0) {
            List<ChatMessageEntity> dataList = chatAdapter.getItems();
            // Walks from the newest message back and sends a read receipt for the first received
            // one only, then stops.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                ChatMessageEntity item = dataList.get(i);
                if (!item.isReceivedMsg()) {
                    continue;
                }
                Logger2.tag("FriendChatActivity").log("开屏或按Home返回后再次检查是否有未读消息");
                sendReadReceipt(item);
                break;
            }
        }
        refreshImState();
    }

    @Override
    public void onStop() {
        super.onStop();
        VoiceCallHelper.setChatType(peerCid, 1);
    }

    @OnClick({2131363921, 2131364032, 2131362459, 2131363284, 2131361956, 2131362110, 2131363799})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_disable_back:
                exitChat();
                break;
            case R.id.bt_peer:
                // The nickname is filled in lazily from the cached contact; it stays null if no
                // contact is cached.
                if (candidateRideLineId == null) {
                    ContactEntity userContact = ChatUserInfoManager.getInstance().getUserContact(anotherUserCid);
                    if (userContact != null)
                        candidateRideLineId = userContact.getNickname();
                }
                // Role 1 opens the driver list, which also takes the contact's logo ("" without a
                // contact).
                if (currentRole == 1) {
                    ThreshRouter.openCompanionDriverIMList(this, peerCid, contactEntity != null ? contactEntity.getLogo_url() : "", candidateRideLineId);
                } else {
                    ThreshRouter.openCompanionPassengerIMList(this, peerCid, candidateRideLineId);
                }

                Map<String, Object> params = new HashMap<>();
                params.put("usr_type", currentRole);
                params.put("ride_id", rideId);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_im_chat_page_invite_peer_entrance_ck", params);
                break;
            case R.id.avatarPendantView:
                PersonalHomeActivity.startFromOrder(context, anotherUserCid, currentRole == 1, currentRole, -1, parseRideId(rideId));
                break;
            case R.id.cl_permission_notice:
                NotificationUtils.openNotificationSettings(this);
                Map<String, Object> params2 = new HashMap<>();
                params2.put("group_id", "");
                params2.put("user_role", currentRole);
                params2.put("page_type", 1);
                AdTrackUtil.onEvent(this, "ddcx_user_im_chat_page_notification_permission_pop_ck", params2);
                break;
            case R.id.iv_im_phone:
                if (rideId == null || TextUtils.isEmpty(rideId)) {
                    ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                    return;
                }
                // Only orderType 0 and 1 start a call; any other value just notifies the input
                // fragment.
                if (orderType == 0) {
                    trackPhoneClick(rideId);

                    // Calling is supported only for "ride" chats where the peer's info has
                    // phone_enable == 1; with a null ride it stays false.
                    boolean isSupport = false;
                    if (ride != null) {
                        V3UserSimpleInfoEntity userInfo;
                        // When the user's role is 1 the driver's info is read, otherwise the
                        // passenger's.
                        if (UserManager.getUserRole() == 1) {
                            userInfo = ride.getDriver_user_info();
                        } else {
                            userInfo = ride.getPassenger_user_info();
                        }
                        if ("ride".equals(chatType)) {
                            if (userInfo != null && userInfo.phone_enable == 1) {
                                isSupport = true;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(rideId) && isSupport) {
                        AppLogger.INSTANCE.info("FriendChatActivity", " requestPhoneNum——empty");
                        checkDriverCertify();
                    } else if ((passengerCount != 1 && passengerCount != 2) || !isSupport) {
                        if (passengerCount != 0 && isSupport) {
                            AppLogger.INSTANCE.info("FriendChatActivity", " requestPhoneNum2： " + passengerCount);
                            checkDriverCertify();
                        } else if (passengerCount == 0 && isSupport) {
                            AppLogger.INSTANCE.info("FriendChatActivity", " requestPhoneNum3： " + passengerCount);
                            // The chat type is set to 11 before the call switch query; onStop sets
                            // it back to 1.
                            VoiceCallHelper.setChatType(peerCid, 11);
                            VoiceCallHelper.queryCallSwitch(peerCid, rideId, String.valueOf(orderType != 0 ? 2 : 1), new VoiceCallHelper.CallSwitchCallback() {
                                @Override
                                public void onCallSwitch(int status) {
                                    // A switch status of 0 is passed on as 3, while 1 and 2 are
                                    // passed through unchanged; only 1 and 2 trigger a ride
                                    // update, and anything else refreshes the chat.
                                    setPassengerCount(FriendOrderChatActivity.this, status == 0 ? 3 : status);
                                    if (status != 1 && status != 2) {
                                        forwardRefreshChat(FriendOrderChatActivity.this);
                                    } else {
                                        notifyMessagesChanged(FriendOrderChatActivity.this);
                                    }
                                }
                            });
                        } else if (passengerCount == 1) {
                            startVoiceCall(null, rideId, orderType);
                        } else if (passengerCount == 2) {
                            ToastUtil.showToastText("乘客为小程序下单，接单后可电话联系");
                        } else if (passengerCount == 0) {
                            VoiceCallHelper.setChatType(peerCid, 11);
                            VoiceCallHelper.queryCallSwitch(peerCid, rideId, String.valueOf(orderType != 0 ? 2 : 1), new VoiceCallHelper.CallSwitchCallback() {
                                @Override
                                public void onCallSwitch(int status) {
                                    // Here the dialog is shown whatever status comes back, unlike
                                    // the supported branch above.
                                    setPassengerCount(FriendOrderChatActivity.this, status == 0 ? 3 : status);
                                    forwardShowDialog(FriendOrderChatActivity.this, null, FriendOrderChatActivity.this.friendName, getCurrentStatus(FriendOrderChatActivity.this));
                                }
                            });
                        } else {
                            ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                        }
                    } else {
                        AppLogger.INSTANCE.info("FriendChatActivity", " requestPhoneNum1： " + passengerCount);
                        showCallChoiceDialog();
                    }
                } else if (orderType == 1) {
                    callVirtualNumber();
                }

                if (inputPublisherFragment != null)
                    inputPublisherFragment.notifyUsualChanged();
                break;
            case R.id.iv_permission_close:
                cl_permission_notice.setVisibility(View.GONE);
                // The dismissal time is stored per user in milliseconds.
                UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_permission", System.currentTimeMillis());
                updateChatTopBgHeight();
                break;
            default:
                break;
        }
    }

    public final void loadInviteHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("driver_cid", anotherUserCid);
        params.put("type", "0");
        ChannelHelper.getInstance().getAsync("carpool/passengerquery/invite/hisRide/list", params, new NetClient.ResultCallback<IMPeerInviteHisListEntity>() {
            @Override
            public void onResponse(IMPeerInviteHisListEntity result) {
                // A failed request or a null count leaves the peer entry unchanged; the flag is
                // true only when the count is above 0.
                if (result == null || !result.isSuccess()) return;
                if (result.getCount() != null) {
                    FriendOrderChatActivity.this.rideFlag = result.getCount() > 0;
                    if (getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                        getInputPublisherFragment(FriendOrderChatActivity.this).setPeerShown(FriendOrderChatActivity.this.rideFlag);
                    }
                }
            }
        });
    }

    public final void trackPassengerReply(long rideId, boolean success, String driverCid, int msgType, int result) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        // code is 0 on success and 1 on failure.
        params.put("code", success ? 0 : 1);
        params.put("driver_cid", driverCid);
        params.put("msgtype", msgType);
        params.put("result", result);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_passenger_reply", params);
    }

    public final void trackNewsView(String rideId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("user_type", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "qckd_im_news_content_view", params);
    }


    public final String formatRideLineId(long candidateRideLineId) {
        // Non-positive ids become "", e.g. 0 gives "" and 42 gives "42".
        return candidateRideLineId > 0 ? String.valueOf(candidateRideLineId) : "";
    }

    public final String formatCandidateRideLine(RideInfoEntity currentRide) {
        // A null ride gives "", just like a non-positive id.
        if (currentRide == null) return "";
        long candidateId = currentRide.getCandidate_ride_line_id();
        return formatRideLineId(candidateId);
    }

    /**
     * 请求失败时回调 null
     */
    public final void loadTimeConfig(String rideId, IMOrderStartTimeDialog.OnConfigSelectedListener listener) {
        // With an empty rideId nothing is requested and the listener is never called.
        if (TextUtils.isEmpty(rideId)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("rideId", rideId);
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.ResultCallback<InterTimeConfigEntity>() {
            @Override
            public void onResponse(InterTimeConfigEntity result) {
                listener.onConfigSelected(result);
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                listener.onConfigSelected(null);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                listener.onConfigSelected(null);
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                listener.onConfigSelected(null);
            }
        });
    }

    public final void trackDriverDetailsClick(long rideId) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string here, while trackPassengerReply sends a long.
        params.put("ride_id", String.valueOf(rideId));
        params.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "qckd_sfc_driver_IM_click_view_details", params);
    }

    public final String parseRemarkTime(String time) {
        // 取第二个全角逗号分段，去掉前 2 个和后 3 个字符后解析时间
        try {
            String segment = time.split("，")[1];
            segment = segment.substring(2, segment.length() - 3);
            return DateUtils2.parseRelativeDateString(segment);
        } catch (Exception e) {
            AppLogger.INSTANCE.error("IM getRemarkTime" + e.toString());
        }
        return "";
    }

    public final void requestRecordPermission(String[] requestedPermissions, int source) {
        // Reset on every request; a denial sets it back to false.
        canShowPopup = true;
        PermissionTipBuilder builder = PermissionTipBuilder.create();
        // The tip is shown 500 ms after the request starts, and every permission callback
        // dismisses it.
        handler.postDelayed(() -> {
            requestRecordPermission(builder);
        }, 500L);

        requestPermissionsWithOptions(requestedPermissions, getResources().getString(R.string.record_audio_permission_content), getResources().getString(R.string.record_audio_permission_title), new BaseActivity.SimplePermissionCallback() {
            @Override
            public boolean interceptDeniedCusDialog() {
                return true;
            }


            @Override
            public void onInterrupted() {
                builder.dismiss(FriendOrderChatActivity.this);
            }

            @Override
            public void onPermissionGranted(String[] permissions) {
                super.onPermissionGranted(permissions);
                builder.dismiss(FriendOrderChatActivity.this);
                // Only source 2 continues into the call dialog once permission is granted.
                if (source == 2)
                    forwardShowDialog(FriendOrderChatActivity.this, null, FriendOrderChatActivity.this.friendName, getCurrentStatus(FriendOrderChatActivity.this));
            }

            @Override
            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                super.onPermissionDenied(permissions, isFromDialog);
                builder.dismiss(FriendOrderChatActivity.this);
                FriendOrderChatActivity.this.canShowPopup = false;
                // If a result for this permission set was cached, the settings dialog is shown;
                // otherwise the app goes straight to system settings.
                if (UserPrefs.getInstance().getBoolean2(Arrays.toString(requestedPermissions), false)) {
                    showPermissionSettingsDialog(requestedPermissions, getResources().getString(R.string.permission_description_record_audio_sub), getResources().getString(R.string.permission_description_record_audio_refuse));
                } else {
                    builder.dismiss(FriendOrderChatActivity.this);
                    gotoSettings();
                }
            }
        }, false, true);

    }

    public final void trackImDetailClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("sid", peerCid);
        AdTrackUtil.onEvent(getBaseContext(), "ddcx_user_im_chat_page_im_detail_sw", params);
    }

    public final void ensurePeerInfo(Callback2 callback) {
        // Peer info is fetched only when the other user's cid is unknown; otherwise the callback
        // runs at once.
        if (TextUtils.isEmpty(anotherUserCid)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("session_id", peerCid == null ? "" : peerCid);
            ChannelHelper.getInstance().getAsync("user/im/session/info", params, new NetClient.ResultCallback<GetISessionInfoResp>() {
                @Override
                public void onResponse(GetISessionInfoResp result) {
                    // On failure or a null result the callback is never called, so callers get no
                    // completion signal.
                    if (result == null || !result.isSuccess()) return;
                    // The other party's cid is stored and also handed to the pending id used by
                    // the IM callbacks.
                    FriendOrderChatActivity.this.anotherUserCid = result.getData().getOtherCid();
                    ChatCallbacks.INSTANCE.setPendingRideId(FriendOrderChatActivity.this.anotherUserCid);
                    if (callback != null) {
                        callback.onCompleted();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onCompleted();
            }
        }
    }

    public final void requestPhoneNum(boolean isDriver) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("ride_id", String.valueOf(rideId));
        // ride must be non-null here. phone_type "1" is sent only for help rides.
        if (ride.getHelpRide() == 1) {
            params.put("phone_type", "1");
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum result) {
                if (result == null) {
                    return;
                }
                AppLogger.INSTANCE.info("FriendChatActivity", " requestPhoneNum： " + result.getPhone_num());
                // An empty number shows a dialog for 3500 ms instead of calling.
                if (StringUtils.isEmpty(result.getPhone_num())) {
                    DialogManager.showSimpleDialog("暂时无法与对方通话。", 3500);
                } else {
                    // A driver whose passengerCount is 2 gets only a toast, even though a number
                    // was returned.
                    if (isDriver && getPassengerCount(FriendOrderChatActivity.this) == 2) {
                        ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                        AppLogger.INSTANCE.info("FriendChatActivity", "小程序下单");
                    } else {
                        forwardGetPhoneNum(FriendOrderChatActivity.this, result);
                    }
                }
            }

            // Server failures show nothing; only network errors show a dialog.
            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                DialogManager.showSimpleDialog("网络异常，请稍后再试。", 3500);
            }
        });
    }

    public final void trackSendIm(int packageType, Map<String, Object> params) {
        // Only packageType 0 and 1 are tracked; other values send no event.
        if (packageType == 0) {
            AdTrackUtil.onEvent(getBaseContext(), "ckd_service_sfc_p_click_send_IM", params);
        } else if (packageType == 1) {
            AdTrackUtil.onEvent(getBaseContext(), "ckd_service_czc_p_click_send_IM", params);

        }
    }
    public StationPassengerRide stationDriverRide = null;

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
                        RideNavigationHelper.openPassengerOrder(FriendOrderChatActivity.this, rideId, false);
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
        ChannelHelper.getInstance().getAsync("user/base/bd/feature", params, new NetClient.ResultCallback<UserFeaturesEntity>() {

            @Override
            public void onResponse(UserFeaturesEntity response) {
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
                            DialogManager.showSimpleDialog("暂时无法与对方通话。", 3500);
                            return;
                        }
                        FriendOrderChatActivity.this.showTaxiVirtualPhone(response);
                    }
                    @Override
                    public void onFail(BaseEntity errorResponse) {
                        super.onFail(errorResponse);
                    }
                    @Override
                    public void onNetError(Exception e) {
                        DialogManager.showSimpleDialog("网络异常，请稍后再试。", 3500);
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
        new AlertDialog.Builder().setMessage(activity.getResources().getString(R.string.voice_call_failed_title)).setMessageSize(22)
                .setConfirmText("临时加密外呼").setCancelText("稍后再说").setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                FriendOrderChatActivity.this.requestPhoneNum(false);
            }
        }).create().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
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
                FriendOrderChatActivity.this.trackSendIm(getCurrentStatus(FriendOrderChatActivity.this), params);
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
                FriendOrderChatActivity.this.trackSendIm(getCurrentStatus(FriendOrderChatActivity.this), params);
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
        this.stationRide = (StationRideEntity) getIntent().getSerializableExtra("extra_station_carpool_psg_ride");
        this.stationDriverRide = (StationPassengerRide) getIntent().getSerializableExtra("extra_station_carpool_dvr_ride");
        ensurePeerInfo(new Callback2() {
            @Override
            public void onCompleted() {
                // Only status 0 loads the stored contact for the current ride id.
                if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                    FriendOrderChatActivity.this.contactEntity = ContactDao.getContact(FriendOrderChatActivity.this.anotherUserCid);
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
                ensurePeerInfo(new Callback2() {
                    @Override
                    public void onCompleted() {
                        //增加对端用户缓存
                        ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendOrderChatActivity.this.anotherUserCid, true, FriendOrderChatActivity.this.currentRole, null);
                    }
                });
            } else if (orderType == 1) {
                //增加对端用户缓存
                ChatUserInfoManager.getInstance().getTaxiDriverContactWithUpdate(peerCid, true);
            }
        } else {
            if (candidateRideLineId == null) {
                ensurePeerInfo(new Callback2() {
                    @Override
                    public void onCompleted() {
                        ContactEntity chatEntity = null;
                        if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                            chatEntity = ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendOrderChatActivity.this.anotherUserCid, true, FriendOrderChatActivity.this.currentRole, null);
                        } else if (getCurrentStatus(FriendOrderChatActivity.this) == 1) {
                            chatEntity = ChatUserInfoManager.getInstance().getTaxiDriverContactWithUpdate(FriendOrderChatActivity.this.peerCid, true);
                        }
                        if (chatEntity != null) {
                            if (!StringUtils.isEmpty(chatEntity.getLogo_url())) {
                                avatarPendantView.setAvatarUrl(chatEntity.getLogo_url(), R.drawable.default_head);
                            }
                        }
                    }
                });
            } else {
                ensurePeerInfo(new Callback2() {
                    @Override
                    public void onCompleted() {
                        ContactEntity chatEntity = null;
                        if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                            chatEntity = ChatUserInfoManager.getInstance().getUserContactWithUpdate(FriendOrderChatActivity.this.anotherUserCid, true, FriendOrderChatActivity.this.currentRole, null);
                        } else if (getCurrentStatus(FriendOrderChatActivity.this) == 1) {
                            chatEntity = ChatUserInfoManager.getInstance().getTaxiDriverContactWithUpdate(FriendOrderChatActivity.this.peerCid, true);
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

    public String chatTitle;

    public String[] recordAudioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * Reports a fold-button click, passing the given type as the "type" parameter.
     */
    public final void trackFoldClick(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_fold_button_ck", params);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupChat() {
        // 初始化 session
        initSession();

        // Only entry type 1 reads the role from the intent. Every other entry type keeps the
        // default role of 1.
        if (entryType == 1) {
            String curRoleStr = getIntent().getStringExtra("curRole");
            // An empty or "0" extra falls back to the stored user role. Any other value must be
            // numeric, or Integer.parseInt throws NumberFormatException.
            if (TextUtils.isEmpty(curRoleStr) || curRoleStr.equals("0")) {
                currentRole = UserManager.getUserRole();
            } else {
                currentRole = Integer.parseInt(curRoleStr);
            }
        }

        UserPrefs.getInstance().putValue("sp_chat_ad_all", ""); // 初始化聊天页的广告位数据

        // 列表
        chatAdapter = new ChatMessageAdapter(this, null);
        chatAdapter.setContentClickCallback(entityListener);
        chatAdapter.setVoiceContentCallback(onEntityClick);
        chatAdapter.setOrderCallback(onStatusListener);
        chatAdapter.setRideInfoCallback(msgActionCallback);
        chatAdapter.setRideInfoNewCallback(newPreRideCallback);
        chatAdapter.setSystemTextCallback(chatPanelHelper);
        chatAdapter.setRedFlowerCallback(onMoreListener);
        chatAdapter.setShowPopupCallback(copyPopupCallback);
        chatAdapter.setShowVoicePopupCallback(chatTagProvider);
        chatAdapter.setClickVoiceCallback(fileSendCallback);
        chatAdapter.setDriverNoticePayCallback(activityDelegate);
        chatAdapter.setCallCallbackListener(onBindListener);
        chatAdapter.setPremiumCardCallback(onVoiceListener);
        chatAdapter.setNormalViewCallback(answerListener);
        // The role must be resolved above before it reaches the adapter. Moving the role lookup
        // after this line would hand the adapter the default role.
        chatAdapter.setRole(currentRole);
        chatAdapter.setOrderChatCardCallback(onRefreshListener);
        listChatMessage.setAdapter(chatAdapter);
        listChatMessage.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppLogger.INSTANCE.logIm("FriendChatActivity: current scrollState=" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                AppLogger.INSTANCE.logIm("FriendChatActivity: current firstVisibleItem=" + firstVisibleItem + " visibleItemCount = " + visibleItemCount + " totalItemCount = " + totalItemCount);
            }

        });
        listChatMessage.setOnTouchListener((v, event) -> onListTouch(v, event));

        AppLogger.INSTANCE.info("IMLogic  load Local Friend Messages");
        AppLogger.INSTANCE.logIm("FriendChatActivity: IMLogic  load Local Friend Messages");
        if (null != chatSession) {
            // Runs last, so results arrive with the adapter and list already set up.
            chatSession.queryAll(true, queryAllCallback);
        }
    }


    public final void initSession() {
        if ((IMServiceUtil.INSTANCE.getImService() != null) && (IMServiceUtil.INSTANCE.getImService().getChatModule() != null)) {
            // A null peerCid is registered as an empty key, so registerSession always gets a
            // non-null string.
            chatSession = IMServiceUtil.INSTANCE.getImService().getChatModule().registerSession(peerCid == null ? "" : peerCid);
            // Logs "true" when registration returned no session.
            AppLogger.INSTANCE.info(String.valueOf("IM消息丢失: 初始化：Session = " + (chatSession == null)));
        }

        // With an empty peerCid, a session can be registered but gets no config, no notify
        // listener and no observers.
        if ((null != chatSession) && !TextUtils.isEmpty(peerCid)) {
            ChatMsgModel.Companion companion = ChatMsgModel.Companion;
            ChatSessionConfig sessionConfig = new ChatSessionConfig(UserManager.getCid(), peerCid, companion.getPackageType(orderType), companion.getBusinessType(businessType), ride);
            chatSession.setSessionConfig(sessionConfig);
            chatSession.registerMsgNotifyListener(msgNotifyListener);
            // Observers take this activity as owner, so their lifetime follows the activity's.
            chatSession.getDataObservable().observe(this, this::onChatMessagesChanged);
            chatSession.getVoiceDataObservable().observe(this, this::onChatMessagesRefreshed);
            chatSession.getTopDataObservable().observe(this, this::updateChatPadding);
            chatSession.getIdsDataObservable().observe(this, this::queryInviteStatus);

        }

    }

    public final void sendRideInvite(final ChatMessageEntity entityAdapterView) {
        if (chatSession == null) {
            return;
        }
        // A message that cannot be parsed is dropped without sending anything.
        PreRideInviteMsg content = GsonUtil.fromJson(entityAdapterView.getMessage(), PreRideInviteMsg.class);
        if (content == null) {
            return;
        }
        // 转换
        ChatMsgModel sendModel = ChatMsgModel.Companion.constructChatMsgModel(entityAdapterView);
        sendModel.setSendState(ChatSendState.SENDING);
        sendModel.setRecentChatMessage(content.getMessage());
        sendModel.setRideId(content.getRide_id());

        TempMessageRequestContent sendMsgContent = new TempMessageRequestContent();
        sendMsgContent.setMsg_type(6);
        // Option 1 means the message text equals the "refuse passed" string, and any other text
        // sends option 2. For example, a message matching pre_ride_invite_refuse_passed sends
        // option 1.
        sendMsgContent.setOption(StringUtils.equalsText(content.getMessage(), getResources().getString(R.string.pre_ride_invite_refuse_passed)) ? 1 : 2);
        sendModel.setContent(GsonUtil.toJson(sendMsgContent));
        sendModel.getLogicModel().setSendType(ChatSendType.HTTP);
        sendModel.getLogicModel().setUpdate(true);
        // Same flags as the other two sends, except the last one, which sendDriverReply sets to
        // true.
        sendModel.getLogicModel().setDbConfig(true, true, true, false);
        sendModel.setChatType(11);

        chatSession.sendMsg(sendModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult sendResult) {
                // A missing or unsuccessful result marks the message FAIL. Success marks it
                // SUCCESS_UNREAD and stores the server sync key. This mapping is repeated in all
                // three send methods, so keep them in step.
                if ((sendResult == null) || !sendResult.isSuccess()) {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                } else {
                    TempMessageResult data = sendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(data.sync_key);
                    // A non-positive server timestamp keeps the local timestamp.
                    if (data.timestamp > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(data.timestamp, "yyyyMMddHHmmss"));
                    }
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


    public final void sendRideInfoReply(final ChatMessageEntity entityAdapterView) {
        if (entityAdapterView == null || chatSession == null) {
            return;
        }

        final PreRideInfoMsg content = GsonUtil.fromJson(entityAdapterView.getMessage(), PreRideInfoMsg.class);
        if (content == null) {
            return;
        }

        // 转换
        ChatMsgModel sendModel = ChatMsgModel.Companion.constructChatMsgModel(entityAdapterView);


        final int reply_level = content.getMessage_type();
        // Uses the source message's own timestamp as the reference time for formatting the wish
        // time. sendDriverReply uses the current time instead.
        String temp = DateTimeUtils.formatMillisStringFull(sendModel.getTimeStamp());

        // 会话的内容
        String recentChatMessage = "";
        // Reply text depends on the pair (reply level, message type). Level 1 is a question and
        // level 2 is an answer; type 12 is about start time and type 13 about a content key. Any
        // other pair leaves the text empty.
        if (reply_level == 2 && sendModel.getMsgType() == 12) {
            if (content.getAgree() == 0) {
                // 回复时间不便
                recentChatMessage = "抱歉，时间不便，下次再同行吧。";
            } else if (content.getAgree() == 1) {
                recentChatMessage = "可以" + DateTimeUtils.formatMessageTime(content.getWish_start_time(), temp) + " 出发，请接单吧。";
            }
        } else if (reply_level == 1 && entityAdapterView.getMsg_type() == 12) {
            recentChatMessage = "你好，" + DateTimeUtils.formatMessageTime(content.getWish_start_time(), temp) + " 出发可以吗？";
        } else if (reply_level == 1 && entityAdapterView.getMsg_type() == 13) {
            if (content.getContent_key() == 1) {
                recentChatMessage = getResources().getString(R.string.pre_ride_fee_question);
            } else if (content.getContent_key() == 2) {
                recentChatMessage = getResources().getString(R.string.pre_ride_friend_question);
            } else if (content.getContent_key() == 3) {
                recentChatMessage = getResources().getString(R.string.pre_ride_package);
            }
        } else if (reply_level == 2 && entityAdapterView.getMsg_type() == 13) {
            // Fee answer: agree 0 is no, 1 is yes, and any other value is the middle answer.
            // Friend answer: 0 is no and every other value is yes.
            if (content.getContent_key() == 1) {
                if (content.getAgree() == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_fee_no);
                } else if (content.getAgree() == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_fee_yes);
                } else {
                    recentChatMessage = getResources().getString(R.string.pre_ride_fee_mid);
                }
            } else if (content.getContent_key() == 2) {
                if (content.getAgree() == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_no);
                } else {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_yes);
                }
            } else if (content.getContent_key() == 3) {
                // Package options run from 0 to 3. Any other value leaves the text empty.
                if (content.getMulti_option() == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_zero);
                } else if (content.getMulti_option() == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_one);
                } else if (content.getMulti_option() == 2) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_two);
                } else if (content.getMulti_option() == 3) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_three);
                }
            }
        }

        TempMessageRequestContent sendMsgContent = new TempMessageRequestContent();
        // Request msg_type by (level, type): (1,12)→1, (2,12)→2, (1,13)→3, (2,13)→4. Any other
        // pair sends a body with msg_type unset.
        if (reply_level == 1 && entityAdapterView.getMsg_type() == 12) {
            sendMsgContent.setMsg_type(1);
            sendMsgContent.setWish_start_time(content.getWish_start_time());
        } else if (reply_level == 2 && entityAdapterView.getMsg_type() == 12) {
            sendMsgContent.setMsg_type(2);
            sendMsgContent.setAgree(content.getAgree());
        } else if (reply_level == 1 && entityAdapterView.getMsg_type() == 13) {
            sendMsgContent.setMsg_type(3);
            sendMsgContent.setId(content.getContent_key());
        } else if (reply_level == 2 && entityAdapterView.getMsg_type() == 13) {
            sendMsgContent.setMsg_type(4);
            sendMsgContent.setId(content.getContent_key());
            // Keys 1 and 2 carry agree as option, and key 3 carries multi_option. Any other key
            // sends only the id.
            if ((content.getContent_key() == 1) || (content.getContent_key() == 2)) {
                sendMsgContent.setOption(content.getAgree());
            } else if (content.getContent_key() == 3) {
                sendMsgContent.setMulti_option(content.getMulti_option());
            }
        }
        sendModel.setSenderConfig(chatSession.getSessionConfig());
        sendModel.setSendState(ChatSendState.SENDING);
        // The ride id comes from the parsed content and is converted to a string. sendRideInvite
        // uses it as is.
        sendModel.setRideId(String.valueOf(content.getRide_id()));
        sendModel.setRecentChatMessage(recentChatMessage);
        sendModel.setContent(GsonUtil.toJson(sendMsgContent));
        sendModel.getLogicModel().setSendType(ChatSendType.HTTP);
        sendModel.getLogicModel().setDbConfig(true, true, true, false);
        sendModel.setChatType(11);

        chatSession.sendMsg(sendModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult sendResult) {
                if ((sendResult == null) || !sendResult.isSuccess()) {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                } else {
                    TempMessageResult data = sendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(data.sync_key);
                    if (data.timestamp > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(data.timestamp, "yyyyMMddHHmmss"));
                    }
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


    public final void sendDriverReply(ChatMessageEntity entityAdapterView, int premiumCard, int multiOption) {
        if (entityAdapterView == null || chatSession == null) {
            return;
        }

        PreRideInfoMsg content = GsonUtil.fromJson(entityAdapterView.getMessage(), PreRideInfoMsg.class);
        if (content == null) {
            return;
        }

        // Builds a fresh answer (message_type 2) instead of editing the received card. The current
        // user is recorded as passenger and the peer as driver.
        final PreRideInfoMsg param = new PreRideInfoMsg();
        param.setRide_id(content.getRide_id());
        // Zero means no inserted ride, so the field is left at its default.
        if (content.getInsert_ride_id() != 0) {
            param.setInsert_ride_id(content.getInsert_ride_id());
        }

        param.setPassenger_cid(UserManager.getCid());
        param.setDriver_cid(peerCid);
        param.setMessage_type(2);
        param.setPlan_start_time(content.getPlan_start_time());
        param.setStart_poi_name(content.getStart_poi_name());
        param.setEnd_poi_name(content.getEnd_poi_name());

        if (entityAdapterView.getMsg_type() == 12) {
            param.setWish_start_time(content.getWish_start_time());
            // premiumCard is sent as agree for both card types.
            param.setAgree(premiumCard);
        } else if (entityAdapterView.getMsg_type() == 13) {
            param.setContent_key(content.getContent_key());
            param.setAgree(premiumCard);
            param.setHighwayGrayscale(content.getHighwayGrayscale());
            if (content.getContent_key() == 3) {
                param.setMulti_option(multiOption);
            }
        }

        ChatMsgModel model = new ChatMsgModel();
        // The answer JSON becomes the local message body. The HTTP request body is built
        // separately below.
        String message = GsonUtil.toJson(param);
        model.setChatMessage(message);

        // Only types 12 and 13 set a message type. Any other type leaves the model's default.
        if (entityAdapterView.getMsg_type() == 12) {
            model.setMsgType(12);
        } else if (entityAdapterView.getMsg_type() == 13) {
            model.setMsgType(13);
        }

        // 会话的内容
        String recentChatMessage = "";
        long curTime = System.currentTimeMillis();
        // The local send time, in the same 14-digit form. It is replaced by the server timestamp
        // on success when that timestamp is positive.
        String temp = dateFormat.format(new Date(curTime));
        if (entityAdapterView.getMsg_type() == 12) {

            if (premiumCard == 1) {
                recentChatMessage = "可以" + DateTimeUtils.formatMessageTime(content.getWish_start_time(), temp) + " 出发，请接单吧。";
            } else {
                recentChatMessage = "抱歉，时间不便，下次再同行吧。";
            }
        } else if (entityAdapterView.getMsg_type() == 13) {
            if (content.getContent_key() == 1) {
                // Only grayscale users (value 1) get the three-way fee answer. For everyone else,
                // any premiumCard other than 1 reads as no.
                if (content.getHighwayGrayscale() == 1) {
                    // 灰度用户中
                    if (premiumCard == 1) {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_yes);
                    } else if (premiumCard == 0) {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_no);
                    } else {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_mid);
                    }
                } else {
                    // 非灰度用户
                    if (premiumCard == 1) {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_yes);
                    } else {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_no);
                    }
                }
            } else if (content.getContent_key() == 2) {
                if (premiumCard == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_yes);
                } else {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_no);
                }
            } else if (content.getContent_key() == 3) {
                if (multiOption == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_zero);
                } else if (multiOption == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_one);
                } else if (multiOption == 2) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_two);
                } else if (multiOption == 3) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_three);
                }
            }
        }

        TempMessageRequestContent sendMsgContent = new TempMessageRequestContent();
        if (entityAdapterView.getMsg_type() == 12) {
            sendMsgContent.setMsg_type(2);
            sendMsgContent.setWish_start_time(content.getWish_start_time());
            sendMsgContent.setAgree(premiumCard);
        } else if (entityAdapterView.getMsg_type() == 13) {
            sendMsgContent.setMsg_type(4);
            sendMsgContent.setId(content.getContent_key());
            // Key 3 sends the chosen multiOption. Every other key sends premiumCard as option.
            if (content.getContent_key() == 3) {
                sendMsgContent.setMulti_option(multiOption);
            } else {
                sendMsgContent.setOption(premiumCard);
            }
        }

        model.setSenderConfig(chatSession.getSessionConfig());
        model.setSendState(ChatSendState.SENDING);
        // Uses the activity's rideId, not the ride id parsed from the card.
        model.setRideId(rideId);
        model.setTimeStamp(temp);
        model.setRecentChatMessage(recentChatMessage);
        model.setContent(GsonUtil.toJson(sendMsgContent));
        model.getLogicModel().setSendType(ChatSendType.HTTP);
        model.getLogicModel().setDbConfig(true, true, true, true);
        model.setChatType(11);


        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult sendResult) {
                if ((sendResult == null) || !sendResult.isSuccess()) {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                } else {
                    TempMessageResult data = sendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(data.sync_key);
                    if (data.timestamp > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(data.timestamp, "yyyyMMddHHmmss"));
                    }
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

    public final void setBusinessType(int newBusinessType) {
        // Stores the normalized enum value, which may differ from the argument. With no session
        // yet, only the field changes, and initSession picks it up later.
        BusinessType newType = ChatMsgModel.Companion.getBusinessType(newBusinessType);
        businessType = newType.getValue();
        if (chatSession != null) {
            ChatSessionConfig config = chatSession.getSessionConfig();
            // The config is changed in place, then set again so the session receives the updated
            // object.
            config.setBusinessType(newType);
            chatSession.setSessionConfig(config);
        }
    }

    /**
     * Same fold-button tracking as trackFoldClick, but sent with no parameters.
     */
    public final void trackFoldSwitch() {
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_fold_button_sw", map);
    }

    public final void initKeyboardState() {
        // Auto scroll starts on only when the network is available at this moment.
        autoScroll2 = NetworkUtils.isNetworkAvailable(this);

        // Runs once the queue of the calling thread is idle, after pending messages are handled.
        // The calling thread must have a Looper.
        Looper.myQueue().addIdleHandler(this::initUnicornAndNetworkReceiver);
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
                    IMServiceUtil.INSTANCE.sendQuickMessage(UserManager.getCid(), FriendOrderChatActivity.this.peerCid,
                            PackageType.CARPOOL.getValue(), BusinessType.CARPOOL.getValue(),
                            response.content, 8,
                            extraInfo, ChatMessageTable.getLastTimestamp(FriendOrderChatActivity.this.peerCid,
                                    PackageType.CARPOOL.getValue()), FriendOrderChatActivity.this.peerCid,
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
                            ((ChatSession) FriendOrderChatActivity.this.chatSession).update(ChatSession.UpdateType.DB_UPDATE, updateMsgList, null, null);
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
                            FriendOrderChatActivity.this.chatSession.sendMsg(msg, null);

                        } catch (JSONException e) {
                            // Thrown when the stored message is not valid JSON; nothing is sent in
                            // that case.
                            ToastUtil.showToastText("\u91cd\u65b0\u53d1\u9001\u5931\u8d25");
                        }
                    } else {
                        IMVoiceEntity entity = new IMVoiceEntity();
                        entity.setDurationSeconds(duration);
                        entity.setLocationAddress(FriendOrderChatActivity.this.voiceFilePath);
                        entity.setUrl(imVoiceResp.getUrl() == null ? "" : imVoiceResp.getUrl());
                        // The location name is taken from the recorder's last file name, not from
                        // the uploaded file object.
                        entity.setLocationName(getMediaRecorderHelper(FriendOrderChatActivity.this).getLastFileName());
                        entity.setPlayed(0);
                        forwardSendTextMessage(FriendOrderChatActivity.this, GsonUtil.toJson(entity));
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
                            FriendOrderChatActivity.this.chatSession.sendMsg(msg, null);
                        } catch (JSONException e) {
                            ToastUtil.showToastText("\u91cd\u65b0\u53d1\u9001\u5931\u8d25");
                        }
                    } else {
                        IMVoiceEntity entity = new IMVoiceEntity();
                        entity.setDurationSeconds(duration);
                        entity.setLocationAddress(FriendOrderChatActivity.this.voiceFilePath);
                        entity.setUrl("");
                        entity.setLocationName(getMediaRecorderHelper(FriendOrderChatActivity.this).getLastFileName());
                        entity.setPlayed(0);
                        forwardSendTextMessage(FriendOrderChatActivity.this, GsonUtil.toJson(entity));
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
                            FriendOrderChatActivity.this.chatSession.sendMsg(msg, null);
                        } catch (JSONException e1) {
                            ToastUtil.showToastText("\u91cd\u65b0\u53d1\u9001\u5931\u8d25");
                        }
                    } else {
                        IMVoiceEntity entity = new IMVoiceEntity();
                        entity.setDurationSeconds(duration);
                        entity.setLocationAddress(FriendOrderChatActivity.this.voiceFilePath);
                        entity.setUrl("");
                        entity.setLocationName(getMediaRecorderHelper(FriendOrderChatActivity.this).getLastFileName());
                        entity.setPlayed(0);
                        forwardSendTextMessage(FriendOrderChatActivity.this, GsonUtil.toJson(entity));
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
}
