/*
 * Handles push payloads, which arrive as a JSON extras object keyed by a numeric pushInfoType,
 * along three paths. handlePush decides, from the current page and the push type, whether a banner
 * should show; enqueuePush then appends it to pushQueue, where one background worker shows entries
 * about five seconds apart by posting to the main-thread handler. handleInAppPush turns the same
 * payload into event-bus posts, red dots, cached preferences and, when pushInBox is "1", a stored
 * inbox message. openLoadingPage2 and dispatchNotificationClick map a tapped notification's type
 * to the page it opens. The singleton's queue, media player and visible flag are shared by these
 * paths.
 */
package com.belralor.booking.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.imservice.logic.business.push.PushEntity;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.task.ProviderFactory;
import com.tortelix.task.core.TaskQueue;
import com.tortelix.task.core.TaskRegistry;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.comment.activity.CommentAndTagActivity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.driver.entity.UsualRouteGet;
import com.belralor.booking.driver.event.CancelGuideDialogEvent;
import com.belralor.booking.driver.event.InviteMsgEvent;
import com.belralor.booking.driver.event.RefreshCouponEvent;
import com.belralor.booking.driver.widget.CancelGuideDialog;
import com.belralor.booking.driver.widget.RecognitionChecker;
import com.belralor.booking.driver.widget.RideStateUtil;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.friend.entity.ChatUserEntity;
import com.belralor.booking.friend.entity.FriendsResponse;
import com.belralor.booking.home.activity.HotStartActivity;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.home.controller.RedDotManager;
import com.belralor.booking.home.entity.TripChangeEvent;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.NPSSurveyActivity;
import com.belralor.booking.me.activity.ThreshMyHomePageActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.UserNotifyEvent;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.notification.event.BookingPushEvent;
import com.belralor.booking.notification.event.CarInfoChangeEvent;
import com.belralor.booking.notification.event.Convert2TaxiEvent;
import com.belralor.booking.notification.event.DOrderListRedDotEvent;
import com.belralor.booking.notification.event.DOrderUpdateEvent;
import com.belralor.booking.notification.event.DriverNegotiationFeeResultEvent;
import com.belralor.booking.notification.event.DriverPkResultEvent;
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent;
import com.belralor.booking.notification.event.DvrExtraFeeNoticeEvent;
import com.belralor.booking.notification.event.DynamicThanksEvent;
import com.belralor.booking.notification.event.FaceDetectionBeforeRideEvent;
import com.belralor.booking.notification.event.FreepayFailedEvent;
import com.belralor.booking.notification.event.FriendApplyRecordChangedEvent;
import com.belralor.booking.notification.event.FriendsChangedEvent;
import com.belralor.booking.notification.event.NewFriendRequestEvent;
import com.belralor.booking.notification.event.NewWatchedOrderEvent;
import com.belralor.booking.notification.event.PUpdateOrderEvent;
import com.belralor.booking.notification.event.PassengerBoardingEvent;
import com.belralor.booking.notification.event.PsgExtraFeeNoticeEvent;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.notification.event.PushNearRideEvent;
import com.belralor.booking.notification.event.RecordCountDownEvent;
import com.belralor.booking.notification.event.TaxiComplainEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiDispatchFeeEvent;
import com.belralor.booking.notification.event.WithdrawFailEvent;
import com.belralor.booking.passenger.activity.PRouteDetailActivity;
import com.belralor.booking.passenger.activity.IPOrderDetail;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.entity.EmergencySendMsgEntity;
import com.belralor.booking.passenger.event.RewardTaskMsgEvent;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.activity.WeChatNoticeServiceActivity;
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.belralor.booking.util.VerifyUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.NotificationClickedActivity;

import audio.RoomParams;
import app.chat2.ChatMessageTable;
import app.chat2.ContactDao;
import app.chat2.InviteOrderDbUtil;
import app.chat.db.NoticeMessageDao;
import app.ui.CashCouponRouter;
import app.diagnostics.IntentServiceLauncher;
import home.MainShareHelper;
import im.bridge2.IMServiceUtil;
import app.log2.Logger2;
import carpool.ride.DriverBidCallback;
import carpool.ride.RideProvider;
import app.popup.task.AldaTecTask;
import storage2.UserPrefs;
import app.report.AppLogger;
import safety.feedback.DriverSafetyTracker;
import app.push.NumberParser;
import app.push.ToastHelper;
import app.task.BaseTask;
import app.tracking.PushTracker;
import tts.TtsEngine;
import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class PushNotificationManager {
    /**
     * Log tag used by openLoadingPage2; the other log calls in this class spell the same text
     * inline.
     */
    public static final String TAG = "MsgCenter";
    /**
     * Lazily filled by getInstance(); the static helpers reach instance state, such as the visible
     * flag or saveNoticeMessage, through it.
     */
    public static PushNotificationManager instance;
    /**
     * A single thread, so at most one processPushQueue loop runs at a time, and a new loop waits
     * until an earlier one returns.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Holds the ringtone player between playRingtone and its completion callback, which releases
     * it and sets the field back to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Banner entries waiting to be shown. The head stays in the queue while it is being shown and
     * is polled only after its five-second slot, so a non-empty queue means a worker loop is
     * active.
     */
    public ConcurrentLinkedQueue<PushEntity> pushQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set to true after a tap opens a schema or link page and read back through isVisible.
     */
    public boolean visible = false;
    /**
     * Bound to the main looper, so the Runnables posted by processPushQueue and playRingtone touch
     * views and the player on the UI thread even though they are queued from the worker thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the cancel-guide dialog on the activity in front, wrapping the payload in a
     * CancelGuideDialogEvent; a null payload does nothing.
     */
    public static void showCancelGuideDialog(JSONObject extraData) {
        if (extraData == null) {
            return;
        }
        // The current activity is cast to AppCompatActivity without a check, so callers must
        // invoke this only while such an activity is in front. handleInAppPush calls it only when
        // the page is not a bid or driver order-detail page.
        CancelGuideDialog.newInstance(new DCancelGuideDialogData(0, new CancelGuideDialogEvent(extraData), false))
                .show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                        CancelGuideDialog.class.getSimpleName());
    }

    /**
     * Reacts to a voice-call signal push. A call is set up only when no session is active, the
     * signal type is 1, and no stored chat message already carries this syncKey for the sender and
     * role. If a session is already active for the same syncKey, the call page is simply brought
     * up again. Any other combination does nothing.
     */
    public static void handleCallSignal(String roomId, long syncKey, int signalType, String senderCid, String pushId, int roleType) {
        boolean alreadyInCall = P2pCallManager.getInstance().isSessionActive();

        // 未在通话中且为呼叫信令，且该消息未处理过时，准备新的通话
        if (!alreadyInCall) {
            // The sync-key lookup stops a signal that was already handled (for example, the same
            // push delivered twice) from starting a second call.
            if (signalType == 1 && !ChatMessageTable.hasMessageWithSyncKey(UserManager.getCid(), senderCid, roleType, syncKey)) {
                // The role sent to prepareCall is "2" for any non-zero roleType and "1" for zero.
                // For example, roleType 1 from a packageType "1" push sends "2".
                VoiceCallHelper.prepareCall(senderCid, pushId, roomId, "1", String.valueOf(roleType != 0 ? 2 : 1), new VoiceCallHelper.CallParamCallback() {
                    @Override
                    public void onCallParam(CallParamEntity callParamResponse) {
                        // 请求期间通话状态可能变化，重新检查
                        boolean inCall = P2pCallManager.getInstance().isSessionActive();
                        // Incoming-call state is set up only when call parameters came back and no
                        // session started while the request was in flight.
                        if (callParamResponse != null && !inCall) {
                            RoomParams roomParams = RoomParams.fromEntity(callParamResponse);
                            P2pCallManager.getInstance().onIncomingCall(senderCid, pushId, roleType, syncKey, roomParams, "");
                            CallPhoneActivity.startCallPhone();
                        } else if (inCall && syncKey == P2pCallManager.getInstance().getSyncKey()) {
                            CallPhoneActivity.startCallPhone();
                        }
                    }
                });
                // Returning here keeps the active-session branch below from running for a call
                // that is still being prepared.
                return;
            }
        }

        // 已在同一通话中，直接展示通话页
        if (alreadyInCall && syncKey == P2pCallManager.getInstance().getSyncKey()) {
            // Reached for repeat signals of the ongoing call, so tapping a later notification for
            // it reopens the call page.
            CallPhoneActivity.startCallPhone();
        }
    }

    /**
     * 点击通知栏跳转目标页。
     */
    public static void dispatchNotificationClick(Context context, int pushType, String pushIdStr, String rideType,
            String url, String insertRideId, String sender_cid, String routeId, String push_id, String packageType,
            String friendName, String taxi_ride_id, int convert_status, String content, String newTaxiRideId,
            JSONObject extraData, int dispatchFee, int msgType) {
        // When no activity is alive, or the only one is the notification-click trampoline
        // activity, the home page is started first. The target page below then opens on top of it
        // instead of standing alone in the task.
        if (DiDaApplicationLike.getActivityCount() == 0
                || (DiDaApplicationLike.getActivityCount() == 1
                    && DiDaApplicationLike.getCurrentActivity() instanceof NotificationClickedActivity)) {
            // For type 4001 the role is switched to 2 and the driver service tag and coupon tip
            // payload are cached before home starts, so home can read them. extraData must be
            // non-null here because toString() is called on it.
            if (pushType == 4001) {
                UserManager.setCurrentRole(2);
                UserPrefs.getInstance().cacheInt("SP_DRIVER_SERVICE_TAG", 0);
                UserPrefs.getInstance().cacheString("sp_driver_coupon_tip_extra", extraData.toString());
            }
            // There is no return after this line: the switch below still runs, so the specific
            // page opens after the home page.
            ActivityJumpUtil.startHomeActivity(context, new Intent());
        }
        // Shared Intent, filled in only by the cases that start an activity directly (603/613,
        // 131/621, 129/130, 174).
        Intent intent = new Intent();
        // A missing or non-numeric push id becomes 0, and most ride cases below treat 0 as
        // "nothing to open".
        long pushIdNum = NumberParser.parseLong(pushIdStr, 0L);
        // extraData is read without a null check, so every caller must pass a payload object.
        long tempRouteId = NumberParser.parseLong(extraData.optString("temporaryRouteId"), 0L);
        long usualRouteId = NumberParser.parseLong(extraData.optString("usualRouteId"), 0L);
        int ecoRideType = extraData.optInt("ecoRideType", 0);
        // bidType is read as a string and parsed, so a non-numeric value becomes 0 instead of
        // failing.
        int bidType = NumberParser.parseInt(extraData.optString("bidType", "0"), 0);
        // Stays empty for every type except 305, which fills it from the payload before opening
        // the driver detail.
        String startDistanceText = "";
        String candidateRideId = extraData.optString("candidateRideID", "");
        switch (pushType) {
            // A cancelled passenger trip opens its order page when an id is present, and in every
            // case refreshes the live window to show the cancellation.
            case 101:
                if (pushIdNum != 0L) {
                    RideNavigationHelper.openPassengerOrder(context, String.valueOf(pushIdNum), false);
                }
                LiveWindowNotificationManager.getInstance().showTripCancelled();
                return;
            case 167:
                intent.putExtra("go_to_detail_p_way", pushType);
                // fall through
            case 1:
            // Passenger-side order pushes open the passenger order page only for a non-zero id;
            // otherwise the tap does nothing beyond the home start above.
            case 102:
            case 103:
            case 104:
            case 132:
            case 133:
            case 160:
            case 173:
            case 176:
            case 185:
            case 1160:
                if (pushIdNum != 0L) {
                    RideNavigationHelper.openPassengerOrder(context, String.valueOf(pushIdNum), false);
                }
                return;
            case 2:
            case 105:
            case 106:
            case 107:
            case 116:
            case 161:
            case 175:
            case 305:
            case 321:
            case 325:
            case 903:
            // Driver-side ride pushes open the driver order detail page with route start and end
            // points (null when the payload lacks coordinates), plus a source code chosen by type.
            case 1161: {
                if (pushIdNum != 0L) {
                    MapPointEntity startPoint = buildRouteStartPoint(extraData);
                    MapPointEntity endPoint = buildRouteEndPoint(extraData);
                    String source;
                    String endDistanceText;
                    int score;
                    // Source codes: 305 gives "54" with distance texts and score from the payload,
                    // 325 gives "21", and all others give "0" with empty texts and score 0. For
                    // example, 305 with score 80 opens with source "54" and score 80.
                    if (pushType != 107) {
                        if (pushType == 305) {
                            startDistanceText = extraData.optString("startDistanceText", "");
                            endDistanceText = extraData.optString("endDistanceText", "");
                            score = extraData.optInt("score", 0);
                            source = "54";
                        } else {
                            if (pushType == 325) {
                                source = "21";
                                endDistanceText = "";
                            } else {
                                endDistanceText = "";
                                source = "0";
                            }
                            score = 0;
                        }
                    } else {
                        // For 107, an open_sctx of "1" (default "2") passes the ride id to
                        // UserManager.setUserId before the page opens, the same call
                        // handleInAppPush makes for 107.
                        if ("1".equals(extraData.optString("open_sctx", "2"))) {
                            UserManager.setUserId(pushIdNum);
                        }
                        endDistanceText = "";
                        source = "0";
                        score = 0;
                    }
                    // The last argument, 101, is the same constant that every driver-detail
                    // navigation in this class passes.
                    RideNavigationHelper.openDriverOrderDetailWithRoute(context, String.valueOf(pushIdNum), "", source, false, startPoint,
                            endPoint, 0, startDistanceText, endDistanceText, score, tempRouteId, usualRouteId,
                            candidateRideId, ecoRideType, 101);
                }
                return;
            }
            // A car-info change first posts CarInfoChangeEvent so listeners refresh, then opens
            // the schema URL. An empty URL does nothing.
            case 184:
                if (!StringUtils.isEmpty(url)) {
                    EventBusHelper.post(new CarInfoChangeEvent());
                    SchemaActivity.launchFromContext(context, url);
                    getInstance().setVisible(true);
                }
                return;
            case 190:
            case 905:
                // The schema page is not opened when the user is already on a passenger order, bid
                // or driver order-detail page, or when the push id is empty.
                if (!(DiDaApplicationLike.getCurrentActivity() instanceof IPOrderDetail)
                        && !(DiDaApplicationLike.getCurrentActivity() instanceof DriverBidCallback)
                        && !(DiDaApplicationLike.getCurrentActivity() instanceof ThreshDOrderDetailActivity)
                        && !TextUtils.isEmpty(push_id)) {
                    SchemaActivity.launchFromContext(context, url);
                    getInstance().setVisible(true);
                }
                return;
            // Opens the URL in the in-app web view; all three boolean options are passed as false.
            case 191:
                if (!StringUtils.isEmpty(url)) {
                    WebviewActivity.openWebview(context, url, "", false, false, false);
                }
                return;
            case 109:
            case 114:
            case 115:
            case 157:
            case 322:
            // Ride-recommendation pushes. A non-positive id ends the tap with nothing opened.
            case 323: {
                if (pushIdNum <= 0L) {
                    return;
                }
                // msgType 1 is the notification-bar click path and opens the detail directly;
                // other msgTypes first ask the server whether the ride is still valid.
                if (msgType == 1) {
                    openRideDetail(context, extraData, pushType, pushIdNum, insertRideId, tempRouteId, usualRouteId,
                            candidateRideId, ecoRideType, bidType);
                    return;
                }
                // For multi-ride push types, the ride id returned by the status query replaces the
                // pushed id (see handleRideResponse), and the query is asked to show its toast.
                boolean showToast = RideStateUtil.isMultiRidePush(pushType);
                // The lambda runs when the status query answers, so the page opens asynchronously
                // after this method has already returned.
                RideStateUtil.queryRideStatus(false, true, push_id, tempRouteId, usualRouteId, showToast ? 1 : 0,
                        (valid, routeValid, responsePushId) -> handleRideResponse(pushIdNum, showToast, pushType,
                                context, extraData, insertRideId, tempRouteId, usualRouteId, candidateRideId,
                                ecoRideType, bidType, rideType, valid, routeValid, responsePushId));
                return;
            }
            case 301:
            case 324: {
                // Needs both the inserted ride id and a non-zero push id. checkMultiRides decides
                // the page itself and calls the fallback, which opens the driver detail with
                // follow flag 1 and source "9".
                if (!StringUtils.isEmpty(insertRideId) && pushIdNum != 0L) {
                    Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                    MapPointEntity startPoint = buildRouteStartPoint(extraData);
                    MapPointEntity endPoint = buildRouteEndPoint(extraData);
                    String repliedRideId2 = extraData.optString("repliedRideId2", "");
                    RideStateUtil.checkMultiRides(currentActivity, String.valueOf(pushIdNum), insertRideId, repliedRideId2,
                            "9", tempRouteId, usualRouteId, ecoRideType, startPoint, endPoint, bidType, "", "", 0L,
                            new RideStateUtil.FallbackCallback() {
                        @Override
                        public void onFallback() {
                            // The application context is used here, not the captured context,
                            // because the fallback can run after the tap's context has gone.
                            RideNavigationHelper.openDriverOrderDetailWithFollow(DiDaApplicationLike.context,
                                    String.valueOf(pushIdNum), insertRideId, "9", false, null, null, 1, null, null, 0,
                                    0L, 0L, "", ecoRideType, bidType, 101, 0, "", 0, 0);
                        }
                    });
                }
                return;
            }
            case 124:
            case 134:
                // Both verification pushes start identity verification for the logged-in user with
                // mode 0.
                VerifyUtil.startVerifyForCurrentUser(context, 0);
                return;
            case 171: {
                // targetBusinessType "2" opens the radar page keyed by the push id. Any other
                // value opens the recommended driver detail.
                String targetBusinessType = extraData.optString("targetBusinessType");
                extraData.optString("targetBusinessId");
                String inviteFromType = extraData.optString("inviteFromType");
                int matchPercent = extraData.optInt("matchPercent");
                if ("2".equals(targetBusinessType)) {
                    ThreshDRadarActivity.start(context, pushIdNum, -2L, 0, "");
                    return;
                }
                RideNavigationHelper.openDriverOrderDetailFromRecommend(context, String.valueOf(pushIdNum), true,
                        "1".equals(inviteFromType) ? "65" : "48", tempRouteId, usualRouteId, ecoRideType,
                        inviteFromType, "1".equals(inviteFromType) ? matchPercent : 0, bidType, 101, "", "", 0L, 0);
                return;
            }
            case 180:
                // Skipped while a passenger order page is in front, so that page is not stacked
                // again; otherwise the order and an NPS survey of kind 9 both open.
                if (DiDaApplicationLike.getCurrentActivity() instanceof IPOrderDetail) {
                    return;
                }
                RideNavigationHelper.openPassengerOrder(context, push_id, false);
                NPSSurveyActivity.start(context, 9);
                return;
            case 303: {
                DiDaApplicationLike.getCurrentActivity();
                // The ride ids from the payload are joined with the push id, and the
                // recommendation runs only if the status query reports them valid.
                String rideId = extraData.optString("rideId", "");
                String rideId3 = extraData.optString("rideId3", "");
                String repliedRideId = extraData.optString("repliedRideId", "");
                if (!TextUtils.isEmpty(push_id) && !TextUtils.isEmpty(rideId)) {
                    String rideIds;
                    // Example: push_id "11", rideId "22", rideId3 empty gives "11,22"; with
                    // rideId3 "33" it gives "11,22,33". A missing push_id or rideId skips the
                    // query.
                    if (TextUtils.isEmpty(rideId3)) {
                        rideIds = push_id + "," + rideId;
                    } else {
                        rideIds = push_id + "," + rideId + "," + rideId3;
                    }
                    RideStateUtil.queryRideStatus(false, false, rideIds, tempRouteId, usualRouteId, 0,
                            (valid, routeValid, responsePushId) -> continueRideState(pushType, push_id, rideId,
                                    rideId3, repliedRideId, tempRouteId, usualRouteId, ecoRideType, valid,
                                    routeValid, responsePushId));
                }
                return;
            }
            case 327:
                if (!StringUtils.isEmpty(routeId)) {
                    // routeId must be numeric here; Long.parseLong throws otherwise. A missing or
                    // non-numeric rideType gives 0.
                    Long routeIdNum = Long.parseLong(routeId);
                    Long rideTypeNum = NumberParser.parseLong(rideType, 0L);
                    ThreshDRadarActivity.start(context, routeIdNum, rideTypeNum, 0, "");
                }
                return;
            case 328:
                // Opens the passenger route detail from a cancel push, using the payload's routeId
                // and type.
                PRouteDetailActivity.openFromCancelPush(context, push_id, extraData.optString("routeId"),
                        extraData.optInt("type"), null);
                return;
            case 501:
                DriverOrderInfoActivity.start(context);
                return;
            case 113:
            case 601:
            case 611:
            case 902:
            case 1024:
                // All of these types land on the message box at tab 0.
                ThreshMessageBoxActivity.start(context, 0);
                return;
            case 603:
            case 613:
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, and
                // Android requires that flag when starting an activity from a non-activity
                // context. The URL becomes the Intent data that SchemaActivity routes on.
                if (!StringUtils.isEmpty(url)) {
                    intent.setClass(context, SchemaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    getInstance().setVisible(true);
                }
                return;
            case 614:
                ThreshMyHomePageActivity.startMyHomePage(context);
                return;
            case 615:
                // Payload keys room_id, sync_key and signal_type feed handleCallSignal;
                // packageType "1" maps to role 1 and anything else to 0.
                handleCallSignal(extraData.optString("room_id"), extraData.optLong("sync_key"),
                        extraData.optInt("signal_type"), sender_cid, push_id, "1".equals(packageType) ? 1 : 0);
                return;
            case 131:
            case 621:
                // Same schema launch as 603/613, except that the emptiness check uses TextUtils.
                if (!TextUtils.isEmpty(url)) {
                    intent.setClass(context, SchemaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    getInstance().setVisible(true);
                }
                return;
            case 701:
                // Tapping a friend-request push clears the per-user request counter that
                // handleInAppPush increments for 701.
                UserPrefs.getInstance().cacheIntForUser("sp_user_friend_request_red_dot", 0);
                return;
            case 703:
                // An IM push with a sender opens chat. msgType "19" or "20" opens the passenger
                // order instead, packageType "1" opens taxi-driver chat, and anything else opens
                // friend chat.
                if (!StringUtils.isEmpty(sender_cid)) {
                    String imMsgType = extraData.optString("msgType");
                    if (!"19".equals(imMsgType) && !"20".equals(imMsgType)) {
                        if ("1".equals(packageType)) {
                            IMServiceUtil.INSTANCE.openTaxiDriverChat(context, sender_cid, friendName, null, "0", "");
                            return;
                        }
                        IMServiceUtil.INSTANCE.openFriendChat(context, sender_cid, 2, pushIdNum, null, null, "0", 0, 1,
                                "", "", sender_cid, "", "");
                        return;
                    }
                    RideNavigationHelper.openPassengerOrder(context, push_id, false);
                }
                return;
            case 1002:
                if (!StringUtils.isEmpty(push_id)) {
                    // Taxi pushes parse push_id again here; an empty id skips these cases, and a
                    // non-numeric one opens with id 0.
                    TaxiOrderLauncher.openTaxiOrderWithAction(context, NumberParser.parseLong(push_id, 0L), 1002);
                }
                return;
            case 1005:
                // A converted taxi order carries newTaxiRideId, which wins over push_id when
                // present.
                if (StringUtils.isEmpty(newTaxiRideId)) {
                    TaxiOrderLauncher.openTaxiOrder(context, NumberParser.parseLong(push_id, 0L));
                    return;
                }
                TaxiOrderLauncher.openTaxiOrder(context, NumberParser.parseLong(newTaxiRideId, 0L));
                return;
            case 1006:
            case 1009:
            case 1011:
            case 1012:
            case 1016:
            case 1019:
                if (!StringUtils.isEmpty(push_id)) {
                    TaxiOrderLauncher.openTaxiOrder(context, NumberParser.parseLong(push_id, 0L));
                }
                return;
            case 1015:
                if (!StringUtils.isEmpty(push_id)) {
                    TaxiOrderLauncher.openTaxiOrderWithAction(context, NumberParser.parseLong(push_id, 0L), 1015);
                }
                return;
            case 1025:
                // Unlike the neighbouring taxi cases, this one has no empty-id check, so a zero
                // pushIdNum is passed through.
                TaxiOrderLauncher.openTaxiOrderWithAction(context, pushIdNum, 0);
                return;
            case 1027:
                if (!StringUtils.isEmpty(push_id)) {
                    TaxiOrderLauncher.openTaxiOrderWithAction(context, NumberParser.parseLong(push_id, 0L), 1027);
                }
                return;
            case 1028:
                NPSSurveyActivity.start(context, 9);
                return;
            case 4002:
                RecognitionChecker.checkRecognitionStatus(context, 2);
                return;
            case 5001: {
                // Builds the route endpoints from the ride* keys (not the route* keys used by
                // buildRouteStartPoint) into a RideEntity with an empty id for the passenger route
                // page.
                String routeIdStr = extraData.optString("routeId");
                int routeType = extraData.optInt("type");
                String matchPercent = extraData.optString("matchPercent");
                String ss = extraData.optString("ss");
                String ee = extraData.optString("ee");
                MapPointEntity fromPoint = new MapPointEntity();
                fromPoint.setLatitude(extraData.optString("rideStartLatitude"));
                fromPoint.setLongitude(extraData.optString("rideStartLongitude"));
                fromPoint.setShort_address(extraData.optString("rideStartAddress"));
                MapPointEntity toPoint = new MapPointEntity();
                toPoint.setLatitude(extraData.optString("rideEndLatitude"));
                toPoint.setLongitude(extraData.optString("rideEndLongitude"));
                toPoint.setShort_address(extraData.optString("rideEndAddress"));
                RideEntity rideInfo = new RideEntity();
                rideInfo.setFrom_poi(fromPoint);
                rideInfo.setTo_poi(toPoint);
                rideInfo.setId("");
                PRouteDetailActivity.openFromRoutePush(context, rideInfo, routeIdStr, routeType, matchPercent, ss, ee,
                        null);
                return;
            }
            case 128:
                CashCouponRouter.open(context);
                return;
            case 129:
            case 130:
                intent.setClass(context, CommentAndTagActivity.class);
                // RESET_TASK_IF_NEEDED with NEW_TASK brings the comment page up in a reset task
                // when the tap starts from outside the app's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
                return;
            case 159:
                // Opens the converted taxi order only when convert_status is exactly 1 and the
                // taxi ride id is present.
                if (!StringUtils.isEmpty(taxi_ride_id) && convert_status == 1) {
                    TaxiOrderLauncher.openTaxiOrder(context, NumberParser.parseLong(taxi_ride_id, 0L));
                }
                return;
            case 164:
                // Passes push_id as the ride id with source "0", using the application context
                // instead of the caller's.
                RideNavigationHelper.openDriverOrderDetailSimple(DiDaApplicationContext.context, push_id, true, "0", 101);
                return;
            case 165:
                AccountActivity.start(context, 1);
                return;
            case 166:
                AccountActivity.start(context, 2);
                return;
            case 168: {
                // The location-protect switch defaults to on. endTime is in seconds and is scaled
                // by 1000 to compare with the millisecond clock; for example, endTime 5 becomes
                // 5000 ms, which is already past, so that push falls to the clearing branch.
                boolean protectOpen = UserPrefs.getInstance().getBoolean("location_protect_is_open", true);
                long endTime = extraData.optLong("endTime");
                if (protectOpen && 1000L * endTime >= System.currentTimeMillis()) {
                    String pushTitle = extraData.optString("pushTitle", "");
                    String pushContent = extraData.optString("pushContent", "");
                    int itemType = extraData.optInt("itemType");
                    int carType = extraData.optInt("carType");
                    int userType = extraData.optInt("userType");
                    int leftButtonType = extraData.optInt("leftButtonType");
                    int rightButtonType = extraData.optInt("rightButtonType");
                    String leftButtonCaption = extraData.optString("leftButtonCaption");
                    String rightButtonCaption = extraData.optString("rightButtonCaption");
                    long startTime = extraData.optLong("startTime");
                    String webUrl = extraData.optString("webUrl");
                    // Caches the route-exception prompt fields for this user and clears the
                    // handled-tip key, mirroring what handleInAppPush stores for 168.
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_item_click_handle_tip", "");
                    UserPrefs.getInstance().cacheInt("push_v2_route_exception_car_type", carType);
                    UserPrefs.getInstance().cacheInt("push_v2_route_exception_user_type", userType);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_route_id", push_id);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_route_id_for_dialog", push_id);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_title", pushTitle);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_content", pushContent);
                    UserPrefs.getInstance().cacheInt("push_v2_route_exception_item_type", itemType);
                    UserPrefs.getInstance().cacheInt("push_v2_route_exception_left_btn_type", leftButtonType);
                    UserPrefs.getInstance().cacheInt("push_v2_route_exception_right_btn_type", rightButtonType);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_left_btn_caption", leftButtonCaption);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_right_btn_caption", rightButtonCaption);
                    UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_web_url", webUrl);
                    UserPrefs.getInstance().cacheLong("push_v2_route_exception_start_time", startTime);
                    UserPrefs.getInstance().cacheLong("push_v2_route_exception_end_time", endTime);
                    return;
                }
                // An expired or disabled notice clears only the two route-id keys; the other
                // cached fields keep their earlier values.
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_route_id_for_dialog", "");
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_route_id", "");
                return;
            }
            case 174:
                intent.setClass(context, WeChatNoticeServiceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            default:
                // Unknown types open nothing more; the home start above may still have happened.
                return;
        }
    }

    /**
     * 上报行程的 sctx 支持情况，请求失败时在本地标记该行程。
     */
    public static void sendSctxSupport(final long rideId) {
        // A zero ride id sends nothing. Otherwise the ride id and a fixed sctx_sdk value of "1"
        // are posted asynchronously.
        if (rideId == 0L) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ride_id", String.valueOf(rideId));
        map.put("sctx_sdk", "1");
        ChannelHelper.getInstance().postAsync("carpool/support/driver/sctx", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Only a response that reports failure reaches this call, which hands the ride id
                // to UserManager.setUserId. Success responses leave local state unchanged.
                if (!baseEntity.isSuccess()) {
                    UserManager.setUserId(rideId);
                }
            }
        });
    }

    public static void refreshFriendList(final RecentMsg recentMsg) {
        // Fetches friends changed since the last stored timestamp. With no stored value the
        // default "1" is sent, which asks from the earliest time.
        String str = UserPrefs.getInstance().getStringForUser("previous_get_friends_timestamp", "1");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("timestamp", str);
        ChannelHelper.getInstance().getAsync("user/relation/friend/list", treeMap, new NetClient.ResultCallback<FriendsResponse>() {
            @Override
            public void onResponse(FriendsResponse response) {
                // Only code 0 advances the stored timestamp, so a failed call repeats the same
                // window next time.
                if (response.getCode() == 0) {
                    UserPrefs.getInstance().cacheString("previous_get_friends_timestamp", response.timestamp);
                    List<ChatUserEntity> friends = response.friends;
                    // The database sync and FriendsChangedEvent(false) run only when the response
                    // lists at least one friend.
                    if (friends != null && !friends.isEmpty()) {
                        ContactDao.syncFriends(response.friends);
                        EventBusHelper.post(new FriendsChangedEvent(false));
                    }
                }
            }
        });
    }

    /**
     * Static bridge used by enqueuePush's Runnable to start the queue loop on the executor thread.
     */
    public static void processQueueOf(PushNotificationManager manager, Context context) throws InterruptedException {
        manager.processPushQueue(context);
    }

    /**
     * Accessor for the player field, used by the listener objects in playRingtone.
     */
    public static MediaPlayer getMediaPlayer(PushNotificationManager manager) {
        return manager.mediaPlayer;
    }

    /**
     * Sets the player field and returns the value passed in; playRingtone calls it with null after
     * release.
     */
    public static MediaPlayer setMediaPlayer(PushNotificationManager manager, MediaPlayer mediaPlayer) {
        manager.mediaPlayer = mediaPlayer;
        return mediaPlayer;
    }

    /**
     * 把路线起终点写入 Intent。
     */
    public static void putRoutePoints(JSONObject extraJson, Intent intent) {
        // Copies route start and end points into the Intent as "fromPoint" and "toPoint", but only
        // when all four coordinates are present. Addresses may be empty strings.
        String extraStartLatitude = extraJson.optString("routeStartLatitude", "");
        String extraStartLongitude = extraJson.optString("routeStartLongitude", "");
        String extraStartShortAddress = extraJson.optString("routeStartShortAddress", "");
        String extraStartLongAddress = extraJson.optString("routeStartLongAddress", "");

        String extraEndLatitude = extraJson.optString("routeEndLatitude", "");
        String extraEndLongitude = extraJson.optString("routeEndLongitude", "");
        String extraEndShortAddress = extraJson.optString("routeEndShortAddress", "");
        String extraEndLongAddress = extraJson.optString("routeEndLongAddress", "");

        if (!StringUtils.isEmpty(extraStartLatitude)
                && !StringUtils.isEmpty(extraStartLongitude)
                && !StringUtils.isEmpty(extraEndLatitude)
                && !StringUtils.isEmpty(extraEndLongitude)) {
            MapPointEntity fromPoint = new MapPointEntity();
            fromPoint.setLatitude(extraStartLatitude);
            fromPoint.setLongitude(extraStartLongitude);
            fromPoint.setShort_address(extraStartShortAddress);
            fromPoint.setLong_address(extraStartLongAddress);

            MapPointEntity toPoint = new MapPointEntity();
            toPoint.setLatitude(extraEndLatitude);
            toPoint.setLongitude(extraEndLongitude);
            toPoint.setShort_address(extraEndShortAddress);
            toPoint.setLong_address(extraEndLongAddress);

            intent.putExtra("fromPoint", fromPoint);
            intent.putExtra("toPoint", toPoint);
        }
    }

    /**
     * 截取第一个全角冒号之后的内容；没有全角冒号时找英文冒号，都没有则返回原内容。
     */
    public static String stripBeforeColon(String msg) {
        // Example: "a:b：c" gives "c", since the fullwidth colon is searched first. "Notice: hi"
        // gives " hi" with its leading space. Text with neither colon comes back unchanged, and
        // null or empty input is returned as is.
        if (!TextUtils.isEmpty(msg)) {
            int firstChineseColon = msg.indexOf("\uFF1A");
            if (firstChineseColon == -1) {
                firstChineseColon = msg.indexOf(":");
            }
            if (firstChineseColon >= 0) {
                msg = msg.substring(firstChineseColon + 1);
            }
            Logger2.debug("firstChineseColon:" + firstChineseColon);
        }
        return msg;
    }

    /**
     * 把推送关键字段构造为 Map（供埋点使用）。
     */
    public static Map<String, Object> buildPushInfoMap(String title, long pId, int pushInfoType,
                                                       String pushClass, String layoutTemplate,
                                                       String content, JSONObject json) {
        // title, pushId, pushInfoType, pushClass and layoutTemplate are always put in the map,
        // even when empty.
        Map<String, Object> pushInfoMap = new HashMap<>();
        pushInfoMap.put("title", title);
        pushInfoMap.put("pushId", pId);
        pushInfoMap.put("pushInfoType", pushInfoType);
        pushInfoMap.put("pushClass", pushClass);
        pushInfoMap.put("layoutTemplate", layoutTemplate);
        if (!TextUtils.isEmpty(content)) {
            pushInfoMap.put("content", content);
        }
        // pushReqId, pushRole and pushCheckSource come from the payload via opt reads, so missing
        // keys give "" or 0 and do not throw.
        if (json != null) {
            try {
                pushInfoMap.put("pushReqId", json.optString("pushReqId"));
                pushInfoMap.put("pushRole", json.optInt("pushRole"));
                pushInfoMap.put("pushCheckSource", json.optInt("pushCheckSource"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // landingPage is added only when the key exists, so trackers can tell it apart from an
        // empty value.
        if (json != null && json.has("landingPage")) {
            pushInfoMap.put("landingPage", json.optString("landingPage"));
        }
        return pushInfoMap;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls from the worker and main threads share
     * one manager and one queue.
     */
    public static synchronized PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /**
     * Returns the route end point only when both start and end coordinates exist. It applies the
     * same four-field test as buildRouteStartPoint, so the two are either both built or both null.
     */
    public static MapPointEntity buildRouteEndPoint(JSONObject originJson) {
        String extraStartLatitude = originJson.optString("routeStartLatitude", "");
        String extraStartLongitude = originJson.optString("routeStartLongitude", "");
        String extraEndLatitude = originJson.optString("routeEndLatitude", "");
        String extraEndLongitude = originJson.optString("routeEndLongitude", "");

        String extraEndShortAddress = originJson.optString("routeEndShortAddress", "");
        String extraEndLongAddress = originJson.optString("routeEndLongAddress", "");

        if (!StringUtils.isEmpty(extraStartLatitude)
                && !StringUtils.isEmpty(extraStartLongitude)
                && !StringUtils.isEmpty(extraEndLatitude)
                && !StringUtils.isEmpty(extraEndLongitude)) {
            MapPointEntity toPoint = new MapPointEntity();
            toPoint.setLatitude(extraEndLatitude);
            toPoint.setLongitude(extraEndLongitude);
            toPoint.setShort_address(extraEndShortAddress);
            toPoint.setLong_address(extraEndLongAddress);
            return toPoint;
        }
        return null;
    }

    /**
     * Mirror of buildRouteEndPoint for the start point. A payload with only start coordinates
     * still gives null.
     */
    public static MapPointEntity buildRouteStartPoint(JSONObject originJson) {
        String extraStartLatitude = originJson.optString("routeStartLatitude", "");
        String extraStartLongitude = originJson.optString("routeStartLongitude", "");
        String extraStartShortAddress = originJson.optString("routeStartShortAddress", "");
        String extraStartLongAddress = originJson.optString("routeStartLongAddress", "");

        String extraEndLatitude = originJson.optString("routeEndLatitude", "");
        String extraEndLongitude = originJson.optString("routeEndLongitude", "");

        if (!StringUtils.isEmpty(extraStartLatitude)
                && !StringUtils.isEmpty(extraStartLongitude)
                && !StringUtils.isEmpty(extraEndLatitude)
                && !StringUtils.isEmpty(extraEndLongitude)) {
            MapPointEntity fromPoint = new MapPointEntity();
            fromPoint.setLatitude(extraStartLatitude);
            fromPoint.setLongitude(extraStartLongitude);
            fromPoint.setShort_address(extraStartShortAddress);
            fromPoint.setLong_address(extraStartLongAddress);
            return fromPoint;
        }
        return null;
    }

    /**
     * Opens the driver order detail with follow for a recommendation push. pushType picks the
     * source code and whether distance texts and score are read from the payload.
     */
    public static void openRideDetail(Context context, JSONObject extraData, int pushType, long pushId,
            String insertRideId, long tempRouteId, long usualRouteId, String candidateLineId, int ecoRideType,
            int bidType) {
        MapPointEntity startPoint = buildRouteStartPoint(extraData);
        MapPointEntity endPoint = buildRouteEndPoint(extraData);
        String pStartText = "";
        String source;
        int pDistance;
        String pEndText;
        // Mapping: 109 gives "25", 157 "28", 114 "26", 322 "27" and 323 "29", all with distance
        // texts and score; 115 gives "44" and any other type "0", both with empty texts and score
        // 0. For example, 157 with score 70 opens with source "28" and 70.
        if (pushType == 109) {
            pStartText = extraData.optString("startDistanceText", "");
            pEndText = extraData.optString("endDistanceText", "");
            pDistance = extraData.optInt("score", 0);
            source = "25";
        } else if (pushType == 157) {
            pStartText = extraData.optString("startDistanceText", "");
            pEndText = extraData.optString("endDistanceText", "");
            pDistance = extraData.optInt("score", 0);
            source = "28";
        } else if (pushType == 114) {
            pStartText = extraData.optString("startDistanceText", "");
            pEndText = extraData.optString("endDistanceText", "");
            pDistance = extraData.optInt("score", 0);
            source = "26";
        } else if (pushType == 115) {
            source = "44";
            pDistance = 0;
            pEndText = "";
        } else if (pushType == 322) {
            pStartText = extraData.optString("startDistanceText", "");
            pEndText = extraData.optString("endDistanceText", "");
            pDistance = extraData.optInt("score", 0);
            source = "27";
        } else if (pushType == 323) {
            pStartText = extraData.optString("startDistanceText", "");
            pEndText = extraData.optString("endDistanceText", "");
            pDistance = extraData.optInt("score", 0);
            source = "29";
        } else {
            source = "0";
            pDistance = 0;
            pEndText = "";
        }
        // The follow flag is 1 when an inserted ride id is present, else 0.
        RideNavigationHelper.openDriverOrderDetailWithFollow(context, String.valueOf(pushId), insertRideId, source, false,
                startPoint, endPoint, !StringUtils.isEmpty(insertRideId) ? 1 : 0, pStartText, pEndText, pDistance,
                tempRouteId, usualRouteId, candidateLineId, ecoRideType, bidType, 101, 0, "", 0, 0);
    }

    /**
     * Handles the ride-status query result for recommendation taps: it records the click, then
     * opens the ride, sends the user home, or offers an alternative, depending on the two validity
     * flags and the push type.
     */
    public static void handleRideResponse(long pushId, boolean useResponseId, int pushType, Context context,
            JSONObject extraData, String insertRideId, long tempRouteId, long usualRouteId, String candidateLineId,
            int ecoRideType, int bidType, String rideType, boolean valid, boolean routeValid, long responsePushId) {
        long defaultRideType = 0L;
        // The server's ride id is used only for multi-ride pushes and only when non-zero. For
        // example, pushId 10 with responsePushId 0 tracks and opens 10.
        if (!useResponseId || responsePushId == 0L) {
            responsePushId = pushId;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("pushId", responsePushId);
        map.put("pushInfoType", pushType);
        // effective and effective_route are encoded as 1 for valid and 2 for invalid.
        map.put("effective", valid ? 1 : 2);
        map.put("effective_route", !routeValid ? 2 : 1);
        PushTracker.INSTANCE.trackRideNoticeClick(map);

        if (valid) {
            openRideDetail(context, extraData, pushType, responsePushId, insertRideId, tempRouteId, usualRouteId,
                    candidateLineId, ecoRideType, bidType);
            return;
        }
        // When the route itself is no longer valid, the user is sent home (unless already there)
        // with a toast saying the order expired.
        if (!routeValid) {
            if (!MainShareHelper.isHomeView(DiDaApplicationLike.getCurrentActivity())) {
                ActivityJumpUtil.startHomeActivity(context, new Intent());
            }
            ToastUtil.showToastText("订单已失效，看看其他的订单吧");
            return;
        }
        // Route valid but ride gone: 109/157/114 open the usual-route list when usualRouteId > 0;
        // 115 posts a sticky PushNearRideEvent, which a subscriber registered later still
        // receives; 322/323 open the radar for a positive temporary route.
        if (pushType != 109 && pushType != 157 && pushType != 114) {
            if (pushType != 115) {
                if ((pushType == 322 || pushType == 323) && tempRouteId > 0L) {
                    // A non-empty rideType must be numeric, because Long.parseLong throws
                    // otherwise; an empty one gives 0.
                    Long rideTypeNum = !TextUtils.isEmpty(rideType) ? Long.parseLong(rideType) : defaultRideType;
                    ThreshDRadarActivity.start(context, tempRouteId, rideTypeNum, 0, "pushRide_notValid");
                }
            } else {
                EventBusHelper.postSticky(new PushNearRideEvent());
            }
        } else if (usualRouteId > 0L) {
            // The user's cid and the route id are sent, and the list opens only if the response
            // carries route info and a context is available.
            Map<String, String> networkParams = new HashMap<>();
            networkParams.put("user_cid", UserManager.getCid());
            networkParams.put("route_id", "" + usualRouteId);
            ChannelHelper.getInstance().getAsync("carpool/support/driver/usualRoute", networkParams, new NetClient.ResultCallback<UsualRouteGet>() {
                @Override
                public void onResponse(UsualRouteGet umsg) {
                    if (umsg != null && umsg.getInfo() != null) {
                        if (context != null) {
                            ThreshRouter.INSTANCE.openUsualRoutePlusList(context, umsg.getInfo(), "pushRide_notValid", "0");
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the ride ids on to the pack-ride recommendation only when the status query reports
     * them valid; an invalid result does nothing.
     */
    public static void continueRideState(int pushType, String pushId, String rideId, String rideId3,
            String repliedRideId, long tempRouteId, long usualRouteId, int ecoRideType, boolean valid,
            boolean routeValid, long responsePushId) {
        if (valid) {
            RideStateUtil.recommendPackRide(pushType, pushId, rideId, rideId3, repliedRideId, tempRouteId, usualRouteId,
                    ecoRideType, false);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Shows a confirm-only dialog of style 1 when the front activity is a BaseActivity; otherwise
     * nothing is shown.
     */
    public final void showAlert(String title, String msg, String btn) {
        if (DiDaApplicationLike.getCurrentActivity() != null && (DiDaApplicationLike.getCurrentActivity() instanceof BaseActivity)) {
            new AlertDialog.Builder().setTitle(title).setMessage(msg).setStyle(1).setHide(true).setConfirmText(btn).create()
                    .show(((BaseActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                            AlertDialog.class.getSimpleName());
        }
    }

    /**
     * Wraps the push in a PushEntity and adds it to the banner queue. extraJson must be non-null;
     * traceId is not used here.
     */
    public final void enqueuePush(final Context context, final String content, final String title, final JSONObject extraJson, final String traceId, final int pushType) {
        // timeStamp, pushId (default "0") and pushStyleId are copied onto the entity so the banner
        // can read them without parsing again.
        long receiveTimestamp = extraJson.optLong("timeStamp");
        String pushId = extraJson.optString("pushId", "0");
        int showEffect = extraJson.optInt("pushStyleId");
        PushEntity entity = new PushEntity(extraJson, pushId);
        entity.setPushType(pushType);
        entity.setTitle(title);
        entity.setContent(content);
        entity.setTimeStamp(receiveTimestamp);
        entity.setPushStyleId(showEffect);

        // A worker is started only when the queue was empty, because a running worker keeps its
        // head in the queue and will reach entries added behind it. Example: three quick pushes
        // start one worker, which shows them about 0, 5 and 10 seconds apart.
        if (pushQueue.isEmpty()) {
            pushQueue.add(entity);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        processQueueOf(PushNotificationManager.this, context);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag so the executor thread still sees the
                        // interruption after the loop ends.
                        Thread.currentThread().interrupt();
                    }
                }
            };
            executor.execute(runnable);
        } else {
            pushQueue.add(entity);
        }
    }

    /**
     * Speaks the text at level 2 when it is non-empty and the voice-notice setting (default on) is
     * enabled.
     */
    public final void playVoiceNotice(final String text) {
        if (!TextUtils.isEmpty(text) && UserPrefs.getInstance().getBoolean("sp_voice_notify_open", true)) {
            // The engine is created on the calling thread with the application context, and
            // speaking is handed to ThreadManager so the caller does not block.
            final TtsEngine ttsEngine = new TtsEngine(DiDaApplicationLike.context);
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    VoiceTextEntity voiceTextEntity = new VoiceTextEntity(text);
                    voiceTextEntity.setExtra("level", 2);
                    ttsEngine.speak(voiceTextEntity, true);
                }
            });
        }
    }

    /**
     * Refreshes the current user's base info from the server and saves it; network errors and
     * failure responses are ignored.
     */
    public final void updateUserInfo2() {
        Map<String, String> params = new HashMap<>();
        params.put("usercid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/base/info/base", params, new NetClient.ResultCallback<UserInfo>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
            }

            @Override
            public void onNetError(Exception e) {
            }

            @Override
            public void onResponse(UserInfo response) {
                // The user info is saved only when both the response and its userinfo object are
                // present.
                if (response != null && response.getUserinfo() != null) {
                    Logger2.tag("MsgCenter").info("updateUserInfo() --- 更新用户信息成功！");
                    AppLogger.INSTANCE.info("MsgCenter", "saveUserInfo: class Name = " + getClass().getSimpleName()
                            + "; userinfo = " + (response.getUserinfo() != null ? GsonUtil.toJson(response.getUserinfo()) : "null"));
                    UserManager.saveUserInfo(response.getUserinfo());
                }
            }
        });
    }

    /**
     * The ConcurrentLinkedQueue iterator allows removal during the loop, so one pass removes every
     * waiting entry of the type. The head is kept, since the worker polls it after its slot.
     */
    public synchronized void removePushByType(int pushType) {
        PushEntity head = pushQueue.peek();
        for (PushEntity entity : pushQueue) {
            if (entity != head && entity.getPushType() == pushType) {
                pushQueue.remove(entity);
            }
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Push types that change the "my" page badges; handleInAppPush posts UserNotifyEvent for these
     * and PushEvent for all others.
     */
    public final boolean isRedDotPush(int pushInfoType) {
        return pushInfoType == 108 || pushInfoType == 123 || pushInfoType == 128;
    }

    public final boolean isPushBlocked() {
        return false;
    }

    /**
     * Returns the banner delay in ms; a null payload gives 0.
     */
    public final int getPushDelay(int pushType, JSONObject json) {
        if (json == null) {
            return 0;
        }
        String url = json.optString("url");
        // During a splash page the banner waits 8000 ms, so it appears after the splash instead of
        // over it. This check comes before all the others.
        if (DiDaApplicationLike.getCurrentActivity() instanceof StartActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof HotStartActivity) {
            return 8000;
        } else if (pushType == 131 && !TextUtils.isEmpty(url) && url.startsWith("belralor://medal")) {
            return 1000;
        } else if (pushType == 131 && !TextUtils.isEmpty(url) && url.startsWith("belralor://jumpToMini")) {
            return 1000;
        } else {
            // Shortly after a cold start the wait is 3000 ms; otherwise the banner shows with no
            // delay.
            if (DiDaApplicationLike.isNearColdStart()) {
                return 3000;
            }
            return 0;
        }
    }

    /**
     * Decides whether an incoming push gets a banner, then plays sounds or voice and records
     * receipt. extra must be non-null; the in-app side effects are handled separately by
     * handleInAppPush.
     */
    public void handlePush(Context context, String content, String title, JSONObject extra, String trackerMsg) {
        String timestampStr = extra.optString("timestamp");
        // A present timestamp must be numeric, because Long.parseLong throws otherwise; an empty
        // one gives 0 and skips the freshness test.
        long timestamp = StringUtils.isEmpty(timestampStr) ? 0L : Long.parseLong(timestampStr);
        String pushId = "0";
        String pushType = extra.optString("pushInfoType", "0");
        // A non-empty pushId (default "0") replaces the initial "0"; it is compared with the ride
        // id of the page in front.
        String pushIdStr = extra.optString("pushId", "0");
        String rideIdInPage = "";
        String lastRideId = extra.optString("lastRideId", "");
        extra.optString("rideId", "");
        extra.optString("rideId3", "");
        extra.optString("repliedRideId", "");
        // forceShowType 1 makes a push show even when it is about the ride already on screen.
        int forceShowType = extra.optInt("forceShowType");

        String tmpRouteId = extra.optString("temporaryRouteId");
        if (!TextUtils.isEmpty(tmpRouteId)) {
            NumberParser.parseLong(tmpRouteId, 0L);
        }
        String lineId = extra.optString("usualRouteId");
        if (!TextUtils.isEmpty(lineId)) {
            NumberParser.parseLong(lineId, 0L);
        }
        if (!StringUtils.isEmpty(pushIdStr)) {
            pushId = pushIdStr;
        }

        int pushTypeNum = NumberParser.parseInt(pushType, 0);
        boolean shouldPushToQueue;
        // A banner needs a push at most 600000 ms (10 minutes) older than the last foreground
        // entry, a title or a content, and a live activity, and its type must not be 703, 168, 170
        // or 4001. For example, foreground at 1000000 with timestamp 300000 differs by 700000 and
        // gets no banner.
        if ((StringUtils.isEmpty(timestampStr) || DiDaApplicationLike.getEnterForegroundTime() - timestamp <= 600_000L)
                && (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(content))
                && DiDaApplicationLike.getActivityNumber() > 0
                && pushTypeNum != 703
                && pushTypeNum != 168
                && pushTypeNum != 170
                && pushTypeNum != 4001) {
            if (pushTypeNum == 613) {
                // 613 shows only when it carries a URL to open.
                shouldPushToQueue = !StringUtils.isEmpty(extra.optString("url", ""));
            } else if (pushTypeNum == 190) {
                // 190 shows only when every recording permission is granted, and the tracker
                // records 1 when one is missing.
                boolean allGranted = RecordManager.getInstance().isAllGranted(context);
                RecordManager.getInstance().trackerPushRecordCountDown(!allGranted ? 1 : 0);
                shouldPushToQueue = allGranted;
            } else if (pushTypeNum == 169 || pushTypeNum == 172) {
                // 169 and 172 never get a banner; their content is spoken instead (see below).
                shouldPushToQueue = false;
            } else if (pushTypeNum == 180 || pushTypeNum == 5001 || pushTypeNum == 160
                    || (pushTypeNum == 161 && DriverPkResultEvent.Companion.isPkScene(extra))) {
                // These types show on any page, ahead of the page-specific rules below.
                shouldPushToQueue = true;
            } else if (DiDaApplicationLike.getCurrentActivity() instanceof TaxiOrderActivity) {
                // On the taxi order page, taxi status types that the page already reflects are
                // suppressed.
                shouldPushToQueue = !(pushTypeNum == 1002 || pushTypeNum == 1015 || pushTypeNum == 1019
                        || pushTypeNum == 1026 || pushTypeNum == 1005 || pushTypeNum == 1006
                        || pushTypeNum == 1012 || pushTypeNum == 1013);
            } else if (MainShareHelper.isHomeView(DiDaApplicationLike.getCurrentActivity())) {
                // On the home view, every type shows except 1026.
                shouldPushToQueue = pushTypeNum != 1026;
            } else if (DiDaApplicationLike.getCurrentActivity() instanceof FaceDetectionActivity) {
                // On the face detection page, 903 is suppressed.
                shouldPushToQueue = pushTypeNum != 903;
            } else if (DiDaApplicationLike.getCurrentActivity() instanceof DriverBidCallback) {
                // On a bid page the page is refreshed first, and the ride it shows is remembered
                // for the comparison below.
                DriverBidCallback callback = (DriverBidCallback) DiDaApplicationLike.getCurrentActivity();
                RideEntity rideEntity = callback.getCurrentRide();
                if (rideEntity != null) {
                    rideIdInPage = rideEntity.getId();
                }
                callback.onRefresh();
                // For 107 and 161 the banner is hidden only when it concerns the ride on screen
                // and forceShowType is not 1; 175 is hidden and all other types show. For example,
                // 107 for ride "55" while page shows "55" gives no banner.
                if (pushTypeNum != 107 && pushTypeNum != 161) {
                    shouldPushToQueue = pushTypeNum != 175;
                } else if (forceShowType != 1) {
                    shouldPushToQueue = !StringUtils.equalsText(rideIdInPage, pushId);
                } else {
                    shouldPushToQueue = true;
                }
            } else if (DiDaApplicationLike.getCurrentActivity() instanceof RideProvider) {
                // Same rule as the bid page for other ride pages, but without the refresh call.
                RideEntity rideEntity = ((RideProvider) DiDaApplicationLike.getCurrentActivity()).getRide();
                if (rideEntity != null) {
                    rideIdInPage = rideEntity.getId();
                }
                if (pushTypeNum != 107 && pushTypeNum != 161) {
                    shouldPushToQueue = pushTypeNum != 175;
                } else if (forceShowType != 1) {
                    shouldPushToQueue = !StringUtils.equalsText(rideIdInPage, pushId);
                } else {
                    shouldPushToQueue = true;
                }
            } else if (!(DiDaApplicationLike.getCurrentActivity() instanceof IPOrderDetail)) {
                // Any page that is not a passenger order page shows every remaining type.
                shouldPushToQueue = true;
            } else {
                IPOrderDetail page = (IPOrderDetail) DiDaApplicationLike.getCurrentActivity();
                String pageRideId = page.getRideId();
                int rideStatus = page.getRideStatus();
                // On an IPOrderDetail page, 133 and 162 are held back for the ride already shown,
                // 153, 167 and 176 never show, and 160 follows the rule below.
                if (pushTypeNum == 133) {
                    shouldPushToQueue = !StringUtils.equalsText(pageRideId, pushId);
                } else if (pushTypeNum == 153) {
                    shouldPushToQueue = false;
                } else if (pushTypeNum == 160) {
                    // 正在接单页且订单未变化时不弹通知
                    if (forceShowType != 1 && (StringUtils.isEmpty(lastRideId)
                            ? StringUtils.equalsText(pageRideId, pushId) && rideStatus >= 20
                            : StringUtils.equalsText(pageRideId, lastRideId) && rideStatus >= 20)) {
                        // Example: page shows ride "55" with status 20, push 160 for "55", no
                        // lastRideId and forceShowType 0 gives no banner. Status 10, or a
                        // different ride, shows it.
                        shouldPushToQueue = false;
                    } else {
                        shouldPushToQueue = true;
                    }
                } else if (pushTypeNum == 162) {
                    shouldPushToQueue = !StringUtils.equalsText(pageRideId, pushId);
                } else if (pushTypeNum == 167 || pushTypeNum == 176) {
                    shouldPushToQueue = false;
                } else {
                    shouldPushToQueue = true;
                }
            }
        } else {
            shouldPushToQueue = false;
        }

        // The system stream volume is read once; 0 means muted, which skips every ringtone below.
        int volume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (shouldPushToQueue) {
            enqueuePush(context, content, title, extra, trackerMsg, pushTypeNum);
            // Every queued banner rings unless muted. A second playRingtone call in this method
            // releases the first player and starts a new one.
            if (volume != 0) {
                playRingtone(context);
            }
        }

        // 1002 and 102 ring and vibrate even without a banner, but only when the volume is
        // non-zero.
        if ((pushTypeNum == 1002 || pushTypeNum == 102) && volume != 0) {
            playRingtone(context);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrator pattern: 100 ms off, then 500 ms on; -1 means no repeat.
            long[] pattern = {100L, 500L};
            vibrator.vibrate(pattern, -1);
        }
        // 169/172 get no banner, so their content is read aloud instead, subject to the voice
        // setting.
        if ((pushTypeNum == 169 || pushTypeNum == 172) && !TextUtils.isEmpty(content)) {
            playVoiceNotice(content);
        }

        // 175 and 613 speak voice_content when present, and 613 also sends its safety broadcast
        // event. Failures here are caught so they cannot stop the receipt tracking below.
        if (pushTypeNum == 175 || pushTypeNum == 613) {
            try {
                // An absent voice_content gives "", so the 613 safety broadcast still goes out.
                String voiceCopy = extra.optString("voice_content");
                if (!TextUtils.isEmpty(voiceCopy)) {
                    playVoiceNotice(voiceCopy);
                }
                if (pushTypeNum == 613) {
                    DriverSafetyTracker.Companion.getInstance().sendVoiceBroadcastEvent(extra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Receipt is tracked here only when no activity is alive; otherwise handleInAppPush tracks
        // it.
        if (DiDaApplicationLike.getActivityCount() == 0) {
            try {
                PushTracker.INSTANCE.trackNoticeReceivedWithParams(buildPushInfoMap(title, extra.optLong("pushId"),
                        extra.optInt("pushInfoType"), extra.optString("pushClass"),
                        extra.optString("layoutTemplate"), extra.optString("content"), extra), trackerMsg,
                        extra.optString("pushLevel"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理点击通知栏跳转
     */
    public void openLoadingPageSimple(Context context, JSONObject extraData, int msgType) {
        // Entry point without a tracker message; the click is tracked with an empty trackerMsg.
        openLoadingPage2(context, extraData, msgType, "");
    }

    /**
     * Handles a tapped notification: it opens the pre-bid page for a PK result, routes all other
     * taps through dispatchNotificationClick, then records the click. extraData must be non-null
     * outside the PK case, since it is read without a check.
     */
    public void openLoadingPage2(Context context, JSONObject extraData, int msgType, String trackerMsg) {
        // A 161 push in a PK scene is consumed here and does not go through the normal routing.
        boolean consumePk = extraData != null
                && extraData.optInt("pushInfoType") == 161
                && DriverPkResultEvent.Companion.isPkScene(extraData);
        if (consumePk) {
            DriverPkResultEvent pkEvent = DriverPkResultEvent.Companion.fromExtraData(extraData);
            if (pkEvent != null && context != null) {
                ThreshRouter.INSTANCE.openDOrderPreBidFromPkResult(context, pkEvent);
            }
        }

        String pushLevel;
        // Normal routing runs only when UserManager.isLoginFlagSet() is false; otherwise only a
        // warning is logged.
        if (!consumePk && !UserManager.isLoginFlagSet()) {
            String pushInfoType = extraData.optString("pushInfoType", "0");
            String packageType = extraData.optString("packageType", "0");
            String name = extraData.optString("name", "喵喵用户");
            String taxi_ride_id = extraData.optString("taxi_ride_id", "");
            int convert_status = extraData.optInt("convert_status");
            String content = extraData.optString("content", "");
            String rideType = extraData.optString("rideType");
            String newTaxiRideId = extraData.optString("newTaxiRideId");
            String e = extraData.optString("e", "");
            String insertRideId = extraData.optString("i", "");
            String route_id = extraData.optString("r");
            pushLevel = extraData.optString("pushLevel");
            int dispatchFee = extraData.optInt("dispatchFee");

            String rideId;
            if (!TextUtils.isEmpty(e)) {
                // The ride id is the first ';'-separated part of "e". For example, "123;456" gives
                // "123", while an empty "e" gives "0", which then falls back to pushId.
                rideId = e.split(";")[0];
            } else {
                rideId = "0";
            }
            String url = extraData.optString("url");

            int type = NumberParser.parseInt(pushInfoType, 0);
            if (rideId != null && rideId.equals("0")) {
                rideId = extraData.optString("pushId", "0");
            }

            String sender = extraData.optString("sender", "");

            Logger2.tag(TAG).info("openLoadingPage() --- pushType = " + type + ", pushId = " + rideId + ", routeId = " + route_id);
            AppLogger.INSTANCE.info(TAG, "openLoadingPage() --- pushType = " + type + ", pushId = " + rideId + ", routeId = " + route_id);
            // rideId is passed both as the numeric id and as push_id, and "sender" as the sender
            // cid.
            dispatchNotificationClick(context, type, rideId, rideType, url, insertRideId, sender, route_id, rideId,
                    packageType, name, taxi_ride_id, convert_status, content, newTaxiRideId, extraData, dispatchFee,
                    msgType);
        } else {
            if (!consumePk) {
                Logger2.tag(TAG).warn("openLoadingPage() --- 未跳转（FordAppLink锁屏中 或 车主听单中）");
            }
            // No routing means no push level, so the click is tracked with an empty level.
            pushLevel = "";
        }

        Map<String, Object> pushInfoMap;
        // Any failure while building the map is caught and the tracker receives null.
        try {
            pushInfoMap = buildPushInfoMap(extraData.optString("title"),
                    extraData.optLong("pushId"),
                    extraData.optInt("pushInfoType"),
                    extraData.optString("pushClass"),
                    extraData.optString("layoutTemplate"),
                    extraData.optString("content"),
                    extraData);
        } catch (Exception e2) {
            e2.printStackTrace();
            pushInfoMap = null;
        }

        // msgType 1 is tracked as a push click, 2 as a notice click with the raw payload; other
        // values are not tracked.
        if (msgType == 1) {
            PushTracker.INSTANCE.trackPushClick(pushInfoMap, trackerMsg, pushLevel);
        } else if (msgType == 2) {
            PushTracker.INSTANCE.trackNoticeClick(pushInfoMap, extraData.toString(), pushLevel);
        }
    }

    /**
     * Worker loop on the executor thread. It peeks the head, posts its banner to the main thread
     * with getPushDelay's delay, sleeps 5000 ms, then removes it. It returns once the queue is
     * empty.
     */
    public final void processPushQueue(final Context context) throws InterruptedException {
        while (true) {
            final PushEntity entity = pushQueue.peek();
            if (entity == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With an activity present the earlier banner is closed and the in-app tip
                    // shown; otherwise a toast is shown using the push's own content and title.
                    if (DiDaApplicationLike.isActivity()) {
                        BasePushHelper.Companion.quit();
                        new PushTipHelper(entity).showTips();
                    } else {
                        ToastHelper.showToast(context, entity.getContent(), entity.getTitle(), entity.getExtraData(), entity.getExtraData().toString());
                    }
                }
            }, getPushDelay(entity.getPushType(), entity.getExtraData()));
            // The 5 s pacing starts when the banner is posted, not when it appears, so an 8000 ms
            // splash delay can make banners appear after their slots.
            Thread.sleep(5000);
            // Polling only after the slot keeps the queue non-empty while a banner shows, which
            // stops enqueuePush from starting a second worker.
            pushQueue.poll();
        }
    }

    /**
     * Plays the bundled ringtone. Any earlier player is released first, so repeated pushes restart
     * the sound instead of overlapping.
     */
    public final void playRingtone(Context context) {
        try {
            // Release errors are ignored so a player in a bad state cannot stop the new ringtone.
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
            // ignore
        }
        try {
            // MediaPlayer.create returns a prepared player or null on failure; the null case
            // returns silently below.
            mediaPlayer = MediaPlayer.create(context, R.raw.ringtone);
        } catch (Exception e) {
            // ignore
        }

        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }

        try {
            // start() is called at once because create already prepared the player; an
            // IllegalStateException is ignored.
            player.start();
        } catch (IllegalStateException e) {
            // ignore
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (getMediaPlayer(PushNotificationManager.this) != null) {
                    getMediaPlayer(PushNotificationManager.this).start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Release runs 10 ms later on the main handler and clears the field, so the next
                // playRingtone finds null instead of a released player.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getMediaPlayer(PushNotificationManager.this).release();
                            setMediaPlayer(PushNotificationManager.this, null);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }, 10L);
            }
        });
    }

    /**
     * 处理APP内消息
     */
    public void handleInAppPush(String android_content, JSONObject extraData, String trackerMsg) {
        // Applies a push's in-app effects (events, red dots, cached state, page actions), then
        // posts a general event, tracks receipt, and stores inbox messages. A null payload is
        // ignored.
        if (extraData == null) {
            return;
        }

        // The title defaults to the app name, so inbox templates that require a title pass when
        // the payload omits it.
        String title = extraData.optString("title", DiDaApplicationContext.context.getString(R.string.app_name));
        String pushInfoType = extraData.optString("pushInfoType", "0");
        String timeStamp = extraData.optString("timestamp", "");
        String packageType = extraData.optString("packageType", "0");
        String pushId = extraData.optString("pushId", "0");
        // An empty pushId becomes "0", the value used below to detect a missing id.
        if (StringUtils.isEmpty(pushId)) {
            pushId = "0";
        }
        String indexStr = extraData.optString("index");
        String taxiRideId = extraData.optString("taxi_ride_id", "");
        int convertStatus = extraData.optInt("convert_status");
        String pContent = extraData.optString("content", "");
        String pContentColor = extraData.optString("contentColor", "");
        String insertRideId = extraData.optString("i", "");
        String lastRideId = extraData.optString("lastRideId", "");
        String templateMessage = extraData.optString("templateMessage", "");
        String rideId = extraData.optString("rideId");
        String targetBusinessType = extraData.optString("targetBusinessType");
        String targetBusinessId = extraData.optString("targetBusinessId");
        String androidContent;
        // The android_content parameter wins; when it is empty the payload's android_content is
        // used, and a missing key gives "".
        if (StringUtils.isEmpty(android_content)) {
            try {
                androidContent = extraData.optString("android_content", "");
            } catch (Exception e) {
                androidContent = android_content;
            }
            if (androidContent == null) {
                androidContent = "";
            }
        } else {
            androidContent = android_content;
        }

        String e = extraData.optString("e", "");
        int type = NumberParser.parseInt(pushInfoType, 0);
        // A missing push id is taken from the first ';'-part of "e". For example, pushId absent
        // with e "789;x" gives pushId "789" and pushIdNum 789.
        if ("0".equals(pushId) && !TextUtils.isEmpty(e)) {
            pushId = e.split(";")[0];
        }
        long pushIdNum;
        // With no id in either field, the numeric id is 0 without parsing.
        if ("0".equals(pushId) && TextUtils.isEmpty(e)) {
            pushIdNum = 0L;
        } else {
            pushIdNum = NumberParser.parseLong(pushId, 0L);
        }

        String routeId = extraData.optString("r");
        String imageUrl = extraData.optString("m", "");
        String url = extraData.optString("url", "");
        String sender = extraData.optString("sender", "");
        V3UserInfoEntity currentUser = UserManager.getCurrentUser();
        // An empty cid is stored with the inbox message when no user is logged in.
        String userCid = currentUser != null ? currentUser.getCid() : "";

        switch (type) {
            case 170:
                // Coupon refresh only; 170 never gets a banner in handlePush.
                EventBusHelper.post(new RefreshCouponEvent());
                break;
            case 171: {
                String imgUrl = extraData.optString("imgUrl");
                // The invite is saved to the local database before InviteMsgEvent is posted, so
                // subscribers can read it back.
                InviteOrderInfoEntity inviteEntity = new InviteOrderInfoEntity();
                inviteEntity.setBusinessId(targetBusinessId);
                inviteEntity.setBusinessType(targetBusinessType);
                inviteEntity.setImageUrl(imgUrl);
                inviteEntity.setRideId(rideId);
                inviteEntity.setUserCid(UserManager.getCid());
                InviteOrderDbUtil.addInviteOrder(inviteEntity);
                EventBusHelper.post(new InviteMsgEvent(targetBusinessId));
                break;
            }
            case 177:
            case 178: {
                int role = extraData.optInt("role");
                String businessType = extraData.optString("businessType");
                String openType = extraData.optString("openType");
                // 177 starts recording for this ride id, and 178 stops it and posts a PushEvent;
                // an empty pushId skips both.
                if (!TextUtils.isEmpty(pushId)) {
                    if (type == 177) {
                        RecordManager.getInstance().startRecordByPush(role, businessType, Arrays.asList(pushId), openType);
                    } else {
                        RecordManager.getInstance().stopRecord(role, businessType);
                        EventBusHelper.post(new PushEvent(type, pushIdNum, "", "", ""));
                    }
                }
                break;
            }
            case 331:
                // Off the bid and driver detail pages the dialog is shown directly; on them an
                // event lets the page show it.
                if (!(DiDaApplicationLike.getCurrentActivity() instanceof DriverBidCallback)
                        && !(DiDaApplicationLike.getCurrentActivity() instanceof ThreshDOrderDetailActivity)) {
                    showCancelGuideDialog(extraData);
                } else {
                    EventBusHelper.post(new CancelGuideDialogEvent(extraData));
                }
                break;
            case 332:
                EventBusHelper.post(new PushEvent(type, pushIdNum, pContent, null, null));
                break;
            case 101:
                // The type-aware CancelOrderEvent constructor is used for 101, and the id-only one
                // for 104/153.
                EventBusHelper.post(new CancelOrderEvent(101, pushId));
                LiveWindowNotificationManager.getInstance().showTripCancelled();
                break;
            case 124:
            case 134:
                EventBusHelper.post(new DriverVerifyStateChangeEvent());
                // Verification state changes also refresh the user info from the server.
                updateUserInfo2();
                break;
            case 104:
            case 153:
                EventBusHelper.post(new CancelOrderEvent(pushId));
                LiveWindowNotificationManager.getInstance().showTripCancelled();
                break;
            case 106:
            case 155:
            case 156:
                // 155 removes the face-verify record here and again in the 161 section, because
                // these cases fall through into 161.
                if (type == 155) {
                    VerifyUtil.removeFaceVerifyInfo(pushId);
                }
                EventBusHelper.post(new CancelOrderEvent(pushId));
                EventBusHelper.post(new BookingPushEvent(pushId, androidContent, 1));
                // fall through
            case 161:
                // Each of 106, 155, 156 and 161 clears the face-verify record for the ride.
                VerifyUtil.removeFaceVerifyInfo(pushId);
                // Only a 161 with scene "fee_negotiation" posts the negotiation result, with
                // result defaulting to 0.
                if (type == 161 && "fee_negotiation".equals(extraData.optString("scene"))) {
                    EventBusHelper.post(new DriverNegotiationFeeResultEvent(pushId, extraData.optInt("result", 0)));
                }
                break;
            case 157:
                // The per-route red dot key is the prefix plus the route id; an empty routeId sets
                // no dots.
                if (!StringUtils.isEmpty(routeId)) {
                    RedDotManager.addRedDot("RED_DOT_KEY_USUAL_ROUTE_PREFIX" + routeId);
                    RedDotManager.addRedDot("RED_DOT_KEY_USUAL_ROUTE_TAKE_ORDER");
                    EventBusHelper.post(new DOrderListRedDotEvent("RED_DOT_KEY_USUAL_ROUTE_PREFIX" + routeId, 3));
                }
                break;
            case 158:
                // The raw payload is cached before the event, so a page created later can still
                // show the thanks.
                UserPrefs.getInstance().cacheString("sp_dynamic_tks", extraData.toString());
                EventBusHelper.post(new DynamicThanksEvent(extraData));
                break;
            case 159:
                // A taxi conversion event needs a ride id, a non-zero status and content.
                if (!StringUtils.isEmpty(taxiRideId) && convertStatus != 0 && !StringUtils.isEmpty(pContent)) {
                    EventBusHelper.post(new Convert2TaxiEvent(taxiRideId, convertStatus, pContent));
                }
                break;
            case 160: {
                DOrderUpdateEvent event = new DOrderUpdateEvent(pushId, lastRideId);
                // quickPass defaults to 0 and the mapping id comes from PushEntity.readMappingId.
                event.quickPass = extraData.optInt("quickPass");
                event.setMappingId(PushEntity.readMappingId(extraData));
                EventBusHelper.post(event);
                break;
            }
            case 162:
                EventBusHelper.post(new PUpdateOrderEvent(pushId));
                break;
            case 164:
                // Opens the driver detail straight from the push, even in the background, using
                // the application context.
                RideNavigationHelper.openDriverOrderDetailSimple(DiDaApplicationContext.context, pushId, true, "0", 101);
                break;
            case 168: {
                // Unlike the click path, these fields are cached with no switch or expiry check,
                // and then checkAndGotoHomeActivity runs for the activity in front.
                String pushTitle = extraData.optString("pushTitle", "");
                String pushContent = extraData.optString("pushContent", "");
                int itemType = extraData.optInt("itemType");
                int carType = extraData.optInt("carType");
                int userType = extraData.optInt("userType");
                int leftButtonType = extraData.optInt("leftButtonType");
                int rightButtonType = extraData.optInt("rightButtonType");
                String leftButtonCaption = extraData.optString("leftButtonCaption");
                String rightButtonCaption = extraData.optString("rightButtonCaption");
                String webUrl = extraData.optString("webUrl");
                long startTime = extraData.optLong("startTime");
                long endTime = extraData.optLong("endTime");
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_item_click_handle_tip", "");
                UserPrefs.getInstance().cacheInt("push_v2_route_exception_car_type", carType);
                UserPrefs.getInstance().cacheInt("push_v2_route_exception_user_type", userType);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_route_id", pushId);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_route_id_for_dialog", pushId);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_title", pushTitle);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_content", pushContent);
                UserPrefs.getInstance().cacheInt("push_v2_route_exception_item_type", itemType);
                UserPrefs.getInstance().cacheInt("push_v2_route_exception_left_btn_type", leftButtonType);
                UserPrefs.getInstance().cacheInt("push_v2_route_exception_right_btn_type", rightButtonType);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_left_btn_caption", leftButtonCaption);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_right_btn_caption", rightButtonCaption);
                UserPrefs.getInstance().cacheStringForUser("push_v2_route_exception_web_url", webUrl);
                UserPrefs.getInstance().cacheLong("push_v2_route_exception_start_time", startTime);
                UserPrefs.getInstance().cacheLong("push_v2_route_exception_end_time", endTime);
                if (DiDaApplicationLike.getCurrentActivity() != null) {
                    DiDaApplicationLike application = DiDaApplicationLike.application;
                    if (application != null) {
                        application.checkAndGotoHomeActivity(DiDaApplicationLike.getCurrentActivity(), false);
                    }
                }
                break;
            }
            case 173:
            case 3002:
                // 173 and 3002 post a PushEvent here and another after the switch, since neither
                // is a red-dot type.
                EventBusHelper.post(new PushEvent(type, pushIdNum, null, null, null));
                break;
            case 190:
                EventBusHelper.post(new RecordCountDownEvent());
                break;
            case 301:
            case 322:
            case 323:
            case 325:
                // A non-empty routeId must be numeric, because Long.parseLong throws otherwise and
                // the rest of this method would not run.
                if (!StringUtils.isEmpty(routeId)) {
                    RedDotManager.markRouteSearched(Long.parseLong(routeId));
                    EventBusHelper.post(new TripChangeEvent(Long.parseLong(routeId), 0));
                }
                break;
            case 312:
                RedDotManager.addRedDot("RED_DOT_KEY_PASSENGER_INTERCITY_ORDER");
                break;
            case 604:
                // Only index "2" lights the discovery tab dot.
                if ("2".equals(indexStr)) {
                    RedDotManager.addRedDot("red_dot_key_discovery_tab");
                }
                break;
            case 605: {
                String wxType = extraData.optString("wxType");
                // Marks push as enabled, and the driver flag for wxType "USER_DRIVER" or the
                // passenger flag otherwise, then saves the user; the event is posted even when no
                // user is logged in.
                if (UserManager.getCurrentUser() != null) {
                    UserManager.getCurrentUser().setWx_push_enable(1);
                    if ("USER_DRIVER".equals(wxType)) {
                        UserManager.getCurrentUser().setWx_push_driver_enable(1);
                    } else {
                        UserManager.getCurrentUser().setWx_push_passenger_enable(1);
                    }
                    UserManager.saveUserInfo(UserManager.getCurrentUser());
                }
                EventBusHelper.post(new BindWebchatNotifyEvent());
                break;
            }
            case 606:
                EventBusHelper.post(new EmergencySendMsgEntity());
                break;
            case 607: {
                String withdrawMsg = extraData.optString("message");
                int withdrawType = extraData.optInt("withdraw_type");
                // The failure flag, tip and type are cached before the event so a page opened
                // later can show them.
                UserPrefs.getInstance().cacheBooleanForUser("sp_user_withdraw_failure_status", true);
                UserPrefs.getInstance().cacheString("sp_user_withdraw_failure_tip", withdrawMsg);
                UserPrefs.getInstance().cacheIntForUser("sp_user_withdraw_failure_type", withdrawType);
                EventBusHelper.post(new WithdrawFailEvent(withdrawMsg, withdrawType));
                break;
            }
            case 608:
                RedDotManager.addRedDot("red_dot_key_coupon");
                break;
            case 610:
                RedDotManager.addRedDot("red_dot_key_newspaper");
                break;
            case 612: {
                String taskName = extraData.optString("taskName");
                String backgroundUrl = extraData.optString("backgroundUrl");
                String imgUrl = extraData.optString("imgUrl");
                String taskUrl = extraData.optString("url");
                String buttonText = extraData.optString("buttonText");
                RewardTaskMsgEvent rewardTaskMsgEvent = new RewardTaskMsgEvent(taskName, backgroundUrl, imgUrl, taskUrl, buttonText);
                // The event is cached as JSON for this user so it can be shown again after the
                // event is missed.
                UserPrefs.getInstance().cacheStringForUser("sp_reward_task_finish_push_mag", new Gson().toJson(rewardTaskMsgEvent));
                EventBusHelper.post(rewardTaskMsgEvent);
                break;
            }
            case 614:
                UserPrefs.getInstance().cacheBooleanForUser("SP_RED_DOT_RED_FLOWER", true);
                RedDotManager.addRedDot("red_dot_key_red_flower");
                break;
            case 701:
                // Increments the per-user friend request counter; the click path for 701 resets it
                // to 0.
                UserPrefs.getInstance().cacheIntForUser("sp_user_friend_request_red_dot",
                        UserPrefs.getInstance().getIntForUser("sp_user_friend_request_red_dot", 0) + 1);
                EventBusHelper.post(new FriendApplyRecordChangedEvent());
                EventBusHelper.post(new NewFriendRequestEvent());
                break;
            case 703: {
                String image = extraData.optString("image", "");
                String name = extraData.optString("name", "");
                String gender = extraData.optString("gender", "1");
                String realContent = extraData.optString("realContent", androidContent);
                String syncKey = extraData.optString("syncKey", "0");
                String quickReply = extraData.optString("quickReply", "1");
                String preRide = extraData.optString("preRide", "0");
                String pushLevel = extraData.optString("pushLevel");
                String msgType = extraData.optString("msgType");
                String carpoolDelayTime = extraData.optString("carpoolDelayTime");
                String businessType = extraData.optString("business_type");
                String stationRouteId = extraData.optString("station_route_id");
                String imRideId = extraData.optString("ride_id");
                String sessionId = extraData.optString("sessionId");
                // A carpoolDelayTime that is not an integer string gives no delay.
                int delayTime = !TextUtils.isEmpty(carpoolDelayTime) ? NumberParser.parseInt(carpoolDelayTime, 0) : 0;
                // With no activity alive, no banner is shown and only the warning below is logged.
                if (DiDaApplicationLike.getActivityNumber() > 0) {
                    ChatCallbacks chatCallbacks = ChatCallbacks.INSTANCE;
                    // 不在与该发送者的聊天页时才展示快捷回复横幅
                    if (!chatCallbacks.getPendingFlag() || !sender.equals(chatCallbacks.getPendingRideId())) {
                        QuickReplyHelper.showQuickReply(packageType, businessType, sender, syncKey, image, gender, name,
                                realContent, trackerMsg, "0".equals(quickReply), "0".equals(preRide), pushLevel,
                                pushIdNum, msgType, timeStamp, imRideId, stationRouteId, delayTime, sessionId);
                        break;
                    }
                }
                Logger2.tag("MsgCenter - QuickReplyActivity").warn("当前在聊天页，不展示快捷回复横幅！！！");
                break;
            }
            case 901:
                // The recall flag is cached first, so it is set even if starting the service
                // throws.
                UserPrefs.getInstance().cacheInt("sp_server_request_recall_logs", 1);
                try {
                    // Log size, date, network type and log id from the payload are handed to the
                    // background log service.
                    Intent intent = new Intent("com.belralor.booking.service.logs.recall");
                    int logSize = extraData.optInt("logSize", 0);
                    String logDate = extraData.optString("logDate", "");
                    int netWorkType = extraData.optInt("netWorkType", 0);
                    String logId = extraData.optString("logId", "");
                    intent.putExtra("LOG_SIZE", logSize);
                    intent.putExtra("LOG_DATE", logDate);
                    intent.putExtra("NET_WORK_TYPE", netWorkType);
                    intent.putExtra("LOG_ID", logId);
                    IntentServiceLauncher.startBackgroundService(DiDaApplicationContext.context, intent);
                } catch (Exception ex) {
                    // ignore
                }
                break;
            case 903:
                // Saves a face-verify record for this ride with an empty second field, then
                // notifies the page.
                VerifyUtil.saveFaceVerifyInfo(new FaceVerifyBeforeRideInfo(String.valueOf(pushIdNum), ""));
                EventBusHelper.post(new FaceDetectionBeforeRideEvent(String.valueOf(pushIdNum)));
                break;
            case 920:
                try {
                    String popUp = extraData.optString("popUp");
                    // 弹窗未过期时加入当前页面的任务队列
                    if (DateTimeUtils.compare(DateTimeUtils.format(Long.parseLong(new JSONObject(popUp).optString("expire")),
                            "yyyyMMddHHmmss"),
                            DateTimeUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss")) == 1) {
                        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                        if (currentActivity != null && currentActivity instanceof FragmentActivity) {
                            BaseTask task = new AldaTecTask(popUp);
                            String queueKey = ProviderFactory.forActivity((FragmentActivity) currentActivity).getScope();
                            TaskRegistry registry = TaskRegistry.INSTANCE;
                            // When the page's task queue exists, the new task takes that queue's
                            // current business as its category before being added and started.
                            if (registry.getScopes().get(queueKey) != null) {
                                task.setCategory(((TaskQueue) registry.getScopes().get(queueKey)).getCurrentBusiness());
                            }
                            ProviderFactory.forActivity((FragmentActivity) currentActivity).addTask(task).startTasks();
                        }
                    }
                } catch (Exception ex) {
                    // ignore
                }
                break;
            case 1001:
            case 1002:
            case 1006:
            case 1008:
            case 1009:
            case 1011:
            case 1012:
            case 1015:
                // pushId must be numeric, because Long.parseLong throws otherwise; a missing id
                // gives "0", so 0.
                EventBusHelper.post(new TaxiDetailEvent(Long.parseLong(pushId), type, 0));
                break;
            case 1005: {
                TaxiDetailEvent event = new TaxiDetailEvent(Long.parseLong(pushId), type, 0);
                String newTaxiRideId = extraData.optString("newTaxiRideId");
                // optString never returns null, so the new id is set even when it is empty.
                if (newTaxiRideId != null) {
                    event.setNewTaxiRideId(newTaxiRideId);
                }
                EventBusHelper.post(event);
                break;
            }
            case 1013: {
                int status = extraData.optInt("status");
                int timeout = extraData.optInt("timeout", 15);
                // The bid timeout is capped at 15. For example, timeout 30 gives 15, 10 gives 10,
                // and a missing value gives 15.
                int bidTimeout = timeout <= 15 ? timeout : 15;
                TaxiDetailEvent event = new TaxiDetailEvent(Long.parseLong(pushId), type, 0);
                event.setBidPoolParams(status, bidTimeout);
                EventBusHelper.post(event);
                break;
            }
            case 1016:
                // The taxi ride id is cached before the event.
                UserPrefs.getInstance().cacheString("sp_taxi_driver_iscoming", taxiRideId);
                EventBusHelper.post(new TaxiDetailEvent(Long.parseLong(pushId), type, 0));
                break;
            case 1018: {
                String driverBalance = extraData.optString("driver_balance", "0");
                int num = extraData.optInt("num", 0);
                Logger2.tag("MsgCenter").info("push - 1018 - driver_balance = " + driverBalance);
                // Only a digits-only balance is applied. For example, "250" gives 250, while "-5"
                // or "1.5" posts nothing.
                if (!TextUtils.isEmpty(driverBalance) && TextUtils.isDigitsOnly(driverBalance)) {
                    TaxiDetailEvent event = new TaxiDetailEvent(Long.parseLong(pushId), type, 0);
                    event.setDriver_balance(Integer.parseInt(driverBalance));
                    event.setPriceChangeCount(num);
                    EventBusHelper.post(event);
                }
                break;
            }
            case 1021: {
                String message = extraData.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToastText(message);
                }
                break;
            }
            case 1022: {
                String message = extraData.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToastText(message);
                }
                String freeType = extraData.optString("free_type");
                EventBusHelper.post(new FreepayFailedEvent(message, freeType));
                break;
            }
            case 1026: {
                // The dispatch fee and its expiry time are taken from the payload, with 0 when
                // missing.
                int dispatchFee = extraData.optInt("dispatchFee");
                long disExpireTime = extraData.optLong("disExpireTime");
                EventBusHelper.post(new TaxiDispatchFeeEvent(dispatchFee, disExpireTime));
                break;
            }
            case 1027:
                EventBusHelper.post(new TaxiComplainEvent(pushIdNum));
                break;
            case 105:
                // BookingPushEvent flag is 0 for 105, 1 for 106/155/156 and 2 for 116.
                EventBusHelper.post(new BookingPushEvent(pushId, androidContent, 0));
                break;
            case 107: {
                long rideIdNum = NumberParser.parseLong(pushId, 0L);
                // open_sctx "1" is required before the ride id is passed to UserManager.setUserId
                // and a PushEvent is posted.
                if ("1".equals(extraData.optString("open_sctx", "2"))) {
                    UserManager.setUserId(pushIdNum);
                    EventBusHelper.post(new PushEvent(type, rideIdNum, null, null, null));
                }
                break;
            }
            case 108:
            case 123:
                RedDotManager.addRedDot("RED_DOT_KEY_MY_PURSE");
                break;
            case 109:
                RedDotManager.addRedDot("RED_DOT_KEY_GO_WORK_TAKE_ORDER");
                EventBusHelper.post(new DOrderListRedDotEvent("RED_DOT_KEY_GO_WORK_TAKE_ORDER", 1));
                break;
            case 114:
                RedDotManager.addRedDot("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER");
                EventBusHelper.post(new DOrderListRedDotEvent("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER", 2));
                RedDotManager.addRedDot("red_dot_key_driver_search_route");
                break;
            case 115:
                RedDotManager.addRedDot("RED_DOT_KEY_NEAYBY_TAKE_ORDER");
                EventBusHelper.post(new DOrderListRedDotEvent("RED_DOT_KEY_NEAYBY_TAKE_ORDER", 0));
                break;
            case 116:
                EventBusHelper.post(new BookingPushEvent(pushId, androidContent, 2));
                break;
            case 122:
                RedDotManager.addRedDot("RED_DOT_KEY_CONTACT_US");
                break;
            case 128:
                RedDotManager.addRedDot("red_dot_key_coupon");
                break;
            case 129:
                RedDotManager.addRedDot("RED_DOT_KEY_PASSENGER_COMMENT");
                break;
            case 130:
                RedDotManager.addRedDot("RED_DOT_KEY_DRIVER_COMMENT");
                break;
            case 180:
                EventBusHelper.post(new PassengerBoardingEvent());
                EventBusHelper.post(new PUpdateOrderEvent(pushId));
                break;
            case 181:
            case 182:
                EventBusHelper.post(new PsgExtraFeeNoticeEvent(pushId));
                break;
            case 183:
                EventBusHelper.post(new DvrExtraFeeNoticeEvent(pushId));
                break;
            case 321:
                RedDotManager.addRedDot("red_dot_key_driver_watch_order");
                EventBusHelper.post(new NewWatchedOrderEvent());
                break;
            default:
                break;
        }

        // Red-dot types post UserNotifyEvent and every other type a generic PushEvent carrying the
        // type and numeric id.
        if (isRedDotPush(type)) {
            Logger2.tag("MsgCenter - UserFragment").info("requestInPush() --- isMyRedDotChange() - pushInfoType = " + type);
            EventBusHelper.post(new UserNotifyEvent());
        } else {
            EventBusHelper.post(new PushEvent(type, pushIdNum, null, null, null));
        }

        String pushClass = extraData.optString("pushClass");
        String pushInBox = extraData.optString("pushInBox");
        String layoutTemplate = extraData.optString("layoutTemplate");
        String layoutImage = extraData.optString("layoutImage");
        try {
            // Receipt is tracked for every in-app push; exceptions are caught so inbox storage
            // still runs.
            PushTracker.INSTANCE.trackNoticeReceived(buildPushInfoMap(title, pushIdNum, type, pushClass,
                    layoutTemplate, pContent, extraData), trackerMsg, extraData.optString("pushLevel"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 需要进入消息盒子的推送，按模板校验必填字段后保存
        if (pushInBox.equals("1")) {
            // Inbox templates: "1" needs title, url and image; "2" also needs content; "3" and "4"
            // need a title. Any other template needs a title and is stored as "4". A failed check
            // returns without saving.
            if (layoutTemplate.equals("1")) {
                if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url) || StringUtils.isEmpty(layoutImage)) {
                    return;
                }
            } else if (layoutTemplate.equals("2")) {
                if (StringUtils.isEmpty(title) || StringUtils.isEmpty(androidContent) || StringUtils.isEmpty(url)
                        || StringUtils.isEmpty(layoutImage)) {
                    return;
                }
            } else if (layoutTemplate.equals("3")) {
                if (StringUtils.isEmpty(title)) {
                    return;
                }
            } else if (layoutTemplate.equals("4")) {
                if (StringUtils.isEmpty(title)) {
                    return;
                }
            } else {
                if (StringUtils.isEmpty(title)) {
                    return;
                }
                layoutTemplate = "4";
            }
            String tmpRouteId = extraData.optString("temporaryRouteId");
            // An empty temporaryRouteId gives 0, as does a non-numeric one.
            long temporaryRouteId = !TextUtils.isEmpty(tmpRouteId) ? NumberParser.parseLong(tmpRouteId, 0L) : 0L;
            long usualRouteId = NumberParser.parseLong(extraData.optString("usualRouteId"), 0L);
            String startDistanceText = extraData.optString("startDistanceText", "");
            String endDistanceText = extraData.optString("endDistanceText", "");
            int score = extraData.optInt("score", 0);
            MapPointEntity startPoint = buildRouteStartPoint(extraData);
            MapPointEntity endPoint = buildRouteEndPoint(extraData);
            String candidateRideId = extraData.optString("candidateRideID", "");
            String pushLevel = extraData.optString("pushLevel");
            String routeIdAfterCancel = extraData.optString("routeId");
            String inviteFromType = extraData.optString("inviteFromType");
            int ecoRideType = extraData.optInt("ecoRideType", 0);
            int routeType = extraData.optInt("type");
            // pContent is not stored; the android content is saved instead, and score travels in
            // the matchPercent parameter.
            getInstance().saveNoticeMessage(userCid, androidContent, pContentColor, type, title, url, imageUrl,
                    pushClass, pushInBox, layoutTemplate, layoutImage, timeStamp, templateMessage, pushId, rideId,
                    targetBusinessType, temporaryRouteId, usualRouteId, insertRideId, startDistanceText,
                    endDistanceText, candidateRideId, pushLevel, routeIdAfterCancel, routeType, score, startPoint,
                    endPoint, ecoRideType, inviteFromType, extraData);
            // The unread badge is shown only after the message has been saved.
            RedDotManager.showRedDot("system_notice_unread_count");
        }
    }

    /**
     * Builds a NoticeMessage from the push fields and adds it to the notice database; the push
     * type decides which ids fill rideId and otherRideId.
     */
    public void saveNoticeMessage(String cid, String content, String contentColor, int pushInfoType, String title,
            String url, String imageURl, String pushClass, String pushInBox, String layoutTemplate, String layoutImage,
            String timestamp, String templateMessage, String push_id, String passengerRideId, String businessType,
            long tempRouteId, long usualRouteId, String insertRideId, String startDistanceText, String endDistanceText,
            String candidateRideLineId, String pushLevel, String routeIdAfterCancel, int routeType, int matchPercent,
            MapPointEntity startPoint, MapPointEntity endPoint, int ecoRideType, String inviteFromType,
            JSONObject extraData) {
        NoticeMessage message = new NoticeMessage();
        message.setCid(cid);
        message.setContent(content);
        message.setContentColor(contentColor);
        message.setTitle(title);
        // The push time is the timestamp string passed through DateTimeUtils.toTimestamp.
        message.setPushTime(String.valueOf(DateTimeUtils.toTimestamp(timestamp)));
        message.setPushInfoType(pushInfoType);
        message.setUrl(url);
        message.setImageUrl(imageURl);
        message.setTemplateMessage(templateMessage);
        message.setInviteFromType(inviteFromType);
        message.setScore(matchPercent);
        try {
            // bidType must parse as an int; a non-numeric value is ignored and the message keeps
            // the entity's default.
            message.setBidType(Integer.parseInt(extraData.optString("bidType", "0")));
        } catch (Exception e) {
            // ignore
        }
        // For 171 the ride id is the passenger's ride, the push id becomes the other ride only for
        // businessType "1", and inviteFromType "1" replaces the score with the payload's
        // matchPercent.
        if (pushInfoType == 171) {
            message.setRideId(passengerRideId);
            if (businessType.equals("1") && !StringUtils.isEmpty(push_id)) {
                message.setOtherRideId(push_id);
            }
            if ("1".equals(message.getInviteFromType())) {
                message.setScore(extraData.optInt("matchPercent"));
            }
        } else if (pushInfoType == 303) {
            // For 303 the pushed id and the passenger ride id are swapped compared with 171.
            message.setRideId(push_id);
            message.setOtherRideId(passengerRideId);
        } else if (pushInfoType != 301 && pushInfoType != 324) {
            // Every other type except 301/324 stores the pushed id alone; 301/324 pair it with the
            // inserted ride id.
            message.setRideId(push_id);
        } else {
            message.setRideId(push_id);
            message.setOtherRideId(insertRideId);
        }
        if (pushInfoType == 328) {
            message.setRouteId(routeIdAfterCancel);
            message.setRouteType(routeType);
        }
        // 5001 stores the route id and type, plus the ride endpoints, match percent and ss/ee
        // fields from the payload, so a tap in the inbox can rebuild the route page.
        if (pushInfoType == 5001) {
            message.setRouteId(routeIdAfterCancel);
            message.setRouteType(routeType);
            if (extraData != null) {
                message.setRideStartLatitude(extraData.optString("rideStartLatitude"));
                message.setRideStartLongitude(extraData.optString("rideStartLongitude"));
                message.setRideEndLatitude(extraData.optString("rideEndLatitude"));
                message.setRideEndLongitude(extraData.optString("rideEndLongitude"));
                message.setRideStartAddress(extraData.optString("rideStartAddress"));
                message.setRideEndAddress(extraData.optString("rideEndAddress"));
                message.setMatchPercent(extraData.optString("matchPercent"));
                message.setSs(extraData.optString("ss"));
                message.setEe(extraData.optString("ee"));
            }
        }
        // pushClass "99", "0" or empty is stored as "3"; pushClass must be non-null because equals
        // is called on it.
        if (!pushClass.equals("99") && !pushClass.equals("0") && !StringUtils.isEmpty(pushClass)) {
            message.setPushClass(pushClass);
        } else {
            message.setPushClass("3");
        }
        message.setStartDistanceText(startDistanceText);
        message.setEndDistanceText(endDistanceText);
        // Route points are optional, and missing ones leave the start and end fields unset.
        if (startPoint != null) {
            message.setStartLatitude(startPoint.getLatitude());
            message.setStartLongitude(startPoint.getLongitude());
            message.setStartShortAddress(startPoint.getShort_address());
        }
        if (endPoint != null) {
            message.setEndLatitude(endPoint.getLatitude());
            message.setEndLongitude(endPoint.getLongitude());
            message.setEndShortAddress(endPoint.getShort_address());
        }
        message.setPushInBox(pushInBox);
        message.setLayoutTemplate(layoutTemplate);
        message.setLayoutImage(layoutImage);
        message.setTempRouteId(tempRouteId);
        message.setUsualRouteId(usualRouteId);
        // A null or empty candidate id is stored as "".
        message.setCandidateRideLineId(!TextUtils.isEmpty(candidateRideLineId) ? candidateRideLineId : "");
        message.setPushLevel(pushLevel);
        message.setEcoRideType(ecoRideType);
        NoticeMessageDao.addNotice(message);
    }
}
