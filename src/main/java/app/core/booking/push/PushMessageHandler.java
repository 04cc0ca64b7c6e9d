/*
 * Reacts to booking push payloads, each a JSONObject, in three stages. handlePush turns a received
 * payload into app-wide events, red dots and saved preferences, and for inbox pushes it also
 * stores a NoticeMessage. handleRemotePush decides whether an in-app banner, a ringtone, a
 * vibration or spoken text goes with the push. openLoadingPage and openLoadingPageFromSource send
 * a tapped notification through dispatchPush to its screen. Banners wait in pushQueue: enqueuePush
 * adds them, and drainQueue shows them one at a time on the single-thread executor, posting each
 * display to mainHandler. Most methods first ask PatchProxy, and when it reports the call as
 * supported, its result replaces the rest of the body.
 */
package app.core.booking.push;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.imservice.logic.business.push.PushEntity;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.task.core.TaskRegistry;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.comment.activity.CommentAndTagActivity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.ThreshDInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.ThreshDInterCityOrderListActivity;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.activity.ThreshDUsualActivity;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.driver.event.CancelGuideDialogEvent;
import com.belralor.booking.driver.widget.CancelGuideDialog;
import com.belralor.booking.driver.widget.RideStateUtil;
import com.belralor.booking.driverstation.entity.DPassengerAddInfo;
import com.belralor.booking.driverstation.entity.DRouterCancelInfo;
import com.belralor.booking.driverstation.entity.DStatusUpdateInfo;
import com.belralor.booking.driverstation.entity.PDriverCancelInfo;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.friend.entity.ChatUserEntity;
import com.belralor.booking.friend.entity.FriendsResponse;
import com.belralor.booking.home.activity.HotStartActivity;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.home.entity.TripChangeEvent;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.CouponActivity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.MyHomePageActivity;
import com.belralor.booking.me.activity.NPSSurveyActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.entity.UserNotifyEvent;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.newdriverhome.fragment.DriverHomePageFragment;
import com.belralor.booking.newdriverhome.fragment.MainDriverFragment;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.belralor.booking.notification.event.TaxiComplainEvent;
import com.belralor.booking.notification.event.TaxiDispatchFeeEvent;
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity;
import com.belralor.booking.passenger.activity.CheapCarpoolBaseDetailActivity;
import com.belralor.booking.passenger.activity.DailyWelfareActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.activity.PRouteDetailActivity;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.entity.EmergencySendMsgEntity;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.passenger.fragment.PassengerRadarNewFragment;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.activity.WeChatNoticeServiceActivity;
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.trip.DTripRecordActivity;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.xiaomi.mipush.sdk.NotificationClickedActivity;

import app.core.booking.badge.dot.RedDotManager;
import app.core.booking.badge.dot.popup.view.PopupDialogTask;
import app.core.booking.chat.ui.detail.page.ChatLauncher;
import app.core.booking.data.CallRecordStore;
import app.core.booking.data.FriendStore;
import app.core.booking.data.InviteStore;
import app.core.booking.data.NoticeStore;
import app.core.booking.dispatch.alert.AlertCenter;
import app.core.booking.driver.event.InviteListRefreshEvent;
import app.core.booking.driver.event.InviteOrderEvent;
import app.core.booking.driver.page.DriverOrderPage;
import app.core.booking.driver.station.StationNavigator;
import app.core.booking.foundation.config.Preferences;
import app.core.booking.foundation.util.HomeLauncher;
import app.core.booking.foundation.util.TextUtil;
import app.core.booking.foundation.voice.VoiceNotifier;
import app.core.booking.helper.NotificationHelper;
import app.core.booking.helper.NumberUtil;
import app.core.booking.message.call.CallManager;
import app.core.booking.message.call.CallRequester;
import app.core.booking.message.call.engine.CallEngine;
import app.core.booking.message.chat.ChatSession;
import app.core.booking.network.ApiClient;
import app.core.booking.network.ApiRequest;
import app.core.booking.passenger.page.PassengerOrderPage;
import app.core.booking.passenger.reward.RewardTaskFinishInfo;
import app.core.booking.push.event.DriverAcceptEvent;
import app.core.booking.push.event.DriverWatchOrderEvent;
import app.chat.model.FaceVerifyEvent;
import app.core.booking.push.event.FriendListChangeEvent;
import app.core.booking.push.event.FriendRequestCountEvent;
import app.core.booking.push.event.FriendRequestNoticeEvent;
import app.core.booking.push.event.NearbyOrderEvent;
import app.core.booking.push.event.OrderChangeEvent;
import app.core.booking.push.event.OrderFinishEvent;
import app.core.booking.push.event.OrderNoticeEvent;
import app.core.booking.push.event.OrderRefreshEvent;
import app.core.booking.push.event.OrderUpdateEvent;
import app.core.booking.push.event.PushDataEvent;
import app.core.booking.push.event.PushReceivedEvent;
import app.core.booking.push.event.RecordPushEvent;
import app.chat.model.RedDotEvent;
import app.core.booking.push.event.RideStatusEvent;
import app.core.booking.push.event.SchemaPushEvent;
import app.chat.model.TaxiConvertEvent;
import app.chat.model.TaxiFreeTypeEvent;
import app.core.booking.push.event.TaxiPushEvent;
import app.core.booking.push.event.UserInfoRefreshEvent;
import app.core.booking.push.event.WithdrawFailureEvent;
import app.core.booking.route.page.RouteDetailPage;
import app.core.booking.service.ServiceStarter;
import app.core.booking.ui.state.HomePageHelper;
import app.core.booking.user.cache.UserCache;
import app.core.booking.util.DateUtil;
import app.core.booking.util.JsonUtil;
import app.core.booking.util.OrderHelper;
import app.core.booking.util.PageRouter;
import app.core.booking.util.TaxiRouter;
import app.core.booking.util.config.RideConfig;
import app.core.booking.util.tracker.PushTracker;
import app.logging.output.Logger;
import app.monitor.trace.TraceLog;
import app.queue.dialog.DialogQueue;
import app.queue.dialog.scene.DialogScene;
import app.queue.dialog.task.DialogTask;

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
 * Lazily created singleton that owns the banner queue, the ringtone player and the silent flag.
 * The static helpers parse payloads, open pages and build tracking maps, and they use only the
 * static executor and instance fields.
 */
@Instrumented
public class PushMessageHandler {
    /**
     * Checked by every PatchProxy.proxy call in this class. Each anonymous callback declares its
     * own field of the same name, so those callbacks consult their own field, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MsgCenter";
    /**
     * Set on the first getInstance call. Nothing in this class clears it, so the queue and the
     * player last as long as the process.
     */
    public static PushMessageHandler instance;
    /**
     * A single worker thread, so two drainQueue loops never run at once. The five-second sleeps
     * block only this worker, not the thread that called enqueuePush and not the main thread.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Player for the current ringtone. Each playRingtone call replaces it, and the completion
     * callback sets it to null on the main thread, so every reader must check for null.
     */
    public MediaPlayer ringtonePlayer;
    /**
     * Banners waiting to be shown. The head stays in the queue while it is displayed and is polled
     * only after drainQueue's pause. enqueuePush therefore starts a new drain only when it finds
     * the queue empty; otherwise it just appends.
     */
    public ConcurrentLinkedQueue<PushEntity> pushQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set to true by dispatchPush after it opens a schema link for types 131, 621, 184, 190, 905
     * and 603. Nothing in this class passes false.
     */
    public boolean silent = false;
    /**
     * Bound to the main looper, so banner display and player release run on the UI thread even
     * when they are scheduled from the executor thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so two threads calling it at the same moment both receive the one instance
     * instead of each creating its own.
     */
    public static synchronized PushMessageHandler getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24182, new Class[0],
                PushMessageHandler.class);
        if (result.isSupported) {
            return (PushMessageHandler) result.result;
        }
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }

    /**
     * Builds the route's start point, but only when all four coordinates, start and end, are
     * non-empty; the short and long addresses may be empty. For example, a payload without
     * routeEndLongitude gives null, and callers pass that null on as "no start point". The JSON
     * object must not be null.
     */
    public static MapPointEntity parseRouteStart(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 24194,
                new Class[]{JSONObject.class}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        String routeStartLatitude = jsonObject.optString("routeStartLatitude", "");
        String routeStartLongitude = jsonObject.optString("routeStartLongitude", "");
        String routeStartShortAddress = jsonObject.optString("routeStartShortAddress", "");
        String routeStartLongAddress = jsonObject.optString("routeStartLongAddress", "");
        String routeEndLatitude = jsonObject.optString("routeEndLatitude", "");
        String routeEndLongitude = jsonObject.optString("routeEndLongitude", "");
        // The end coordinates are required here as well, so this method returns a start point only
        // when parseRouteEnd on the same object also returns an end point.
        if (!TextUtil.isEmpty((CharSequence) routeStartLatitude) && !TextUtil.isEmpty((CharSequence) routeStartLongitude)
                && !TextUtil.isEmpty((CharSequence) routeEndLatitude) && !TextUtil.isEmpty((CharSequence) routeEndLongitude)) {
            MapPointEntity pointEntity_start = new MapPointEntity();
            pointEntity_start.setLatitude(routeStartLatitude);
            pointEntity_start.setLongitude(routeStartLongitude);
            pointEntity_start.setShort_address(routeStartShortAddress);
            pointEntity_start.setLong_address(routeStartLongAddress);
            return pointEntity_start;
        }
        return null;
    }

    /**
     * Shows the cancel guide dialog right away on the current activity's support fragment manager;
     * a null payload is ignored. The cast requires the current activity to be an
     * AppCompatActivity.
     */
    public static void showCancelGuideDialog(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, null, changeQuickRedirect, true, 24203,
                new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }
        if (jSONObject == null) {
            return;
        }
        CancelGuideDialog.newInstance(new DCancelGuideDialogData(0, new CancelGuideDialogEvent(jSONObject), false))
                .show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                        CancelGuideDialog.class.getSimpleName());
    }

    /**
     * Fetches the current user's base info, using the cid from UserCache. When both the response
     * and its userinfo are non-null, it replaces the cached user info and logs the saved JSON.
     */
    private void updateUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24198, new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("usercid", UserCache.getCid());
        ApiClient.getInstance().get("user/base/info/base", params, new ApiRequest.Callback<UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UserInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 24217,
                        new Class[]{UserInfo.class}, void.class).isSupported) {
                    return;
                }
                if (info != null && info.getUserinfo() != null) {
                    Logger.tag("MsgCenter")
                            .i("updateUserInfo() --- \u66f4\u65b0\u7528\u6237\u4fe1\u606f\u6210\u529f\uff01");
                    TraceLog.INSTANCE.d("MsgCenter",
                            new StringBuilder().append("saveUserInfo: class Name = ")
                                    .append(getClass().getSimpleName()).append("; userinfo = ")
                                    .append(info.getUserinfo() != null ? JsonUtil.toJson(info.getUserinfo()) : "null")
                                    .toString());
                    UserCache.saveUserInfo(info.getUserinfo());
                }
            }

            // Server failures and network errors are ignored, so UserCache keeps its earlier user
            // info.
            @Override
            public void onFail(BaseEntity entity) {
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }

    /**
     * Same as parseRouteStart, for the end point and with the same four-coordinate condition. A
     * payload that has only end coordinates still gives null, because its start coordinates are
     * empty.
     */
    public static MapPointEntity parseRouteEnd(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 24195,
                new Class[]{JSONObject.class}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        String routeStartLatitude = jsonObject.optString("routeStartLatitude", "");
        String routeStartLongitude = jsonObject.optString("routeStartLongitude", "");
        String routeEndLatitude = jsonObject.optString("routeEndLatitude", "");
        String routeEndLongitude = jsonObject.optString("routeEndLongitude", "");
        String routeEndShortAddress = jsonObject.optString("routeEndShortAddress", "");
        String routeEndLongAddress = jsonObject.optString("routeEndLongAddress", "");
        if (!TextUtil.isEmpty((CharSequence) routeStartLatitude) && !TextUtil.isEmpty((CharSequence) routeStartLongitude)
                && !TextUtil.isEmpty((CharSequence) routeEndLatitude) && !TextUtil.isEmpty((CharSequence) routeEndLongitude)) {
            MapPointEntity pointEntity_end = new MapPointEntity();
            pointEntity_end.setLatitude(routeEndLatitude);
            pointEntity_end.setLongitude(routeEndLongitude);
            pointEntity_end.setShort_address(routeEndShortAddress);
            pointEntity_end.setLong_address(routeEndLongAddress);
            return pointEntity_end;
        }
        return null;
    }

    /**
     * Removes every queued banner of the given type except the head. drainQueue has already
     * scheduled the head and will poll it after its pause. If the head were removed, that poll
     * would drop the next banner, which was never shown. Removing while iterating works because
     * ConcurrentLinkedQueue iterators are weakly consistent.
     */
    public synchronized void removePushType(int pushInfoType) {
        if (PatchProxy.proxy(new Object[]{new Integer(pushInfoType)}, this, changeQuickRedirect, false, 24183,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        PushEntity head = pushQueue.peek();
        for (PushEntity entity : pushQueue) {
            if (entity != head && entity.getPushType() == pushInfoType) {
                pushQueue.remove(entity);
            }
        }
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Turns one inbox push into a NoticeMessage and saves it through NoticeStore. Which ids go
     * into rideId and otherRideId depends on the push type, and the route and ride coordinates are
     * filled only for the types that carry them. handlePush calls this only after its inbox and
     * layout checks pass; my_id is empty when no user is cached.
     */
    public void requestOneToOneMsgInPush(String my_id, String content, String contentColor, int pushInfoType,
            String title, String url, String threshUrl, String pushClass, String pushInBox, String layoutTemplate,
            String layoutImage, String push_time, String templateMessage, String pushId, String rideId,
            String targetBusinessType, long temporaryRouteId, long usualRouteId, String relatedRideId,
            String startDistanceText, String endDistanceText, String candidateRideId, String pushLevel, String routeId,
            int routeType, int score, MapPointEntity routeStart, MapPointEntity routeEnd, int ecoRideType,
            String inviteFromType, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{my_id, content, contentColor, new Integer(pushInfoType), title, url,
                        threshUrl, pushClass, pushInBox, layoutTemplate, layoutImage, push_time, templateMessage, pushId,
                        rideId, targetBusinessType, new Long(temporaryRouteId), new Long(usualRouteId), relatedRideId,
                        startDistanceText, endDistanceText, candidateRideId, pushLevel, routeId, new Integer(routeType),
                        new Integer(score), routeStart, routeEnd, new Integer(ecoRideType), inviteFromType, jsonObject},
                this, changeQuickRedirect, false, 24184,
                new Class[]{String.class, String.class, String.class, int.class, String.class, String.class,
                        String.class, String.class, String.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, String.class, long.class, long.class, String.class,
                        String.class, String.class, String.class, String.class, String.class, int.class, int.class,
                        MapPointEntity.class, MapPointEntity.class, int.class, String.class, JSONObject.class},
                void.class).isSupported) {
            return;
        }
        Logger.tag("MsgCenter").i("requestOneToOneMsgInPush() --- content = " + content + "" + my_id
                + ", pushInfoType = " + pushInfoType + ", imageURL = " + threshUrl);
        NoticeMessage message = new NoticeMessage();
        message.setCid(my_id);
        message.setContent(content);
        message.setContentColor(contentColor);
        message.setTitle(title);
        // push_time is the payload's timestamp text, which DateUtil.parseTime converts to the
        // stored push time.
        message.setPushTime(DateUtil.parseTime(push_time));
        message.setPushInfoType(pushInfoType);
        message.setUrl(url);
        message.setImageUrl(threshUrl);
        message.setTemplateMessage(templateMessage);
        message.setInviteFromType(inviteFromType);
        message.setScore(score);
        // Type 171 keeps rideId as the message's ride. When targetBusinessType is "1" and pushId
        // is set, pushId is stored as the other ride. targetBusinessType must not be null, because
        // equals is called on it.
        if (pushInfoType == 171) {
            message.setRideId(rideId);
            if (targetBusinessType.equals("1") && !TextUtil.isEmpty((CharSequence) pushId)) {
                message.setOtherRideId(pushId);
            }
            // For an invite whose from-type is "1", matchPercent from the payload replaces the
            // score; it is 0 when the field is missing.
            if ("1".equals(message.getInviteFromType())) {
                message.setScore(jsonObject.optInt("matchPercent"));
            }
        } else if (pushInfoType == 302 || pushInfoType == 303) {
            message.setRideId(pushId);
            message.setOtherRideId(rideId);
        } else if (pushInfoType == 301 || pushInfoType == 324) {
            message.setRideId(pushId);
            message.setOtherRideId(relatedRideId);
            try {
                message.setBidType(Integer.parseInt(jsonObject.optString("", "0")));
            } catch (Exception e) {
            }
        } else {
            message.setRideId(pushId);
        }
        // Only types 328 and 5001 store a route id and route type on the message.
        if (pushInfoType == 328) {
            message.setRouteId(routeId);
            message.setRouteType(routeType);
        }
        if (pushInfoType == 5001) {
            message.setRouteId(routeId);
            message.setRouteType(routeType);
            // Type 5001 also copies the ride's own start and end coordinates and addresses, its
            // match percent and the ss and ee fields, but only when a payload object was passed.
            if (jsonObject != null) {
                message.setRideStartLatitude(jsonObject.optString("rideStartLatitude"));
                message.setRideStartLongitude(jsonObject.optString("rideStartLongitude"));
                message.setRideEndLatitude(jsonObject.optString("rideEndLatitude"));
                message.setRideEndLongitude(jsonObject.optString("rideEndLongitude"));
                message.setRideStartAddress(jsonObject.optString("rideStartAddress"));
                message.setRideEndAddress(jsonObject.optString("rideEndAddress"));
                message.setMatchPercent(jsonObject.optString("matchPercent"));
                message.setSs(jsonObject.optString("ss"));
                message.setEe(jsonObject.optString("ee"));
            }
        }
        // A pushClass of "99", "0" or empty is stored as "3"; any other value is kept, so "5"
        // stays "5". pushClass must not be null, because equals runs before the empty check.
        if (pushClass.equals("99") || pushClass.equals("0") || TextUtil.isEmpty((CharSequence) pushClass)) {
            message.setPushClass("3");
        } else {
            message.setPushClass(pushClass);
        }
        message.setStartDistanceText(startDistanceText);
        message.setEndDistanceText(endDistanceText);
        // The route points are null unless the payload had all four coordinates. When they are
        // present, only latitude, longitude and short address are copied; the long address is not.
        if (routeStart != null) {
            message.setStartLatitude(routeStart.getLatitude());
            message.setStartLongitude(routeStart.getLongitude());
            message.setStartShortAddress(routeStart.getShort_address());
        }
        if (routeEnd != null) {
            message.setEndLatitude(routeEnd.getLatitude());
            message.setEndLongitude(routeEnd.getLongitude());
            message.setEndShortAddress(routeEnd.getShort_address());
        }
        message.setPushInBox(pushInBox);
        message.setLayoutTemplate(layoutTemplate);
        message.setLayoutImage(layoutImage);
        message.setTempRouteId(temporaryRouteId);
        message.setUsualRouteId(usualRouteId);
        // A null or empty candidate ride id is stored as an empty string, so the message never
        // holds null there.
        message.setCandidateRideLineId(!TextUtils.isEmpty(candidateRideId) ? candidateRideId : "");
        message.setPushLevel(pushLevel);
        message.setEcoRideType(ecoRideType);
        NoticeStore.save(message);
    }

    /**
     * True when the current activity is the home page and the user's role is 2, or when the
     * current activity is any of the listed pages. The && binds only the home-page check to the
     * role check; each instanceof alternative counts on its own. handlePush uses this to decide
     * whether a cancel guide dialog may appear.
     */
    public static boolean isInTargetPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24201, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return HomePageHelper.isHomePage(DiDaApplicationLike.getCurrentActivity()) && UserCache.getRole() == 2
                || DiDaApplicationLike.getCurrentActivity() instanceof DailyWelfareActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof CarpoolEvaluateActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof SecurityCenterActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof DTripRecordActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof AccountActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof DInnerCityOrderListActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof DriverOrderPage
                || DiDaApplicationLike.getCurrentActivity() instanceof ThreshDInnerCityOrderListActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof ThreshDInterCityOrderListActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof ThreshDUsualActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof ThreshDMultiListActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof ThreshMessageBoxActivity;
    }

    /**
     * Speaks the text with VoiceNotifier on a ThreadManager thread. It does so only when the text
     * is non-empty and the sp_voice_notify_open preference is on; the preference counts as on when
     * it was never saved. Each call creates a new VoiceNotifier.
     */
    private void playVoiceNotify(final String voiceContent) {
        if (PatchProxy.proxy(new Object[]{voiceContent}, this, changeQuickRedirect, false, 24205,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(voiceContent) && Preferences.getInstance().getBoolean("sp_voice_notify_open", true)) {
            final VoiceNotifier voiceNotifyManager = new VoiceNotifier(DiDaApplicationLike.context);
            ThreadManager.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24219, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    final VoiceTextEntity voiceText = new VoiceTextEntity(voiceContent);
                    voiceText.setExtra("level", 2);
                    voiceNotifyManager.speak(voiceText, true);
                }
            });
        }
    }

    /**
     * Swaps any earlier player for a new one playing R.raw.ringtone and starts it. Releasing first
     * stops a ringtone that is still sounding, so rapid pushes restart the sound instead of
     * overlapping. Each step swallows its own exceptions. If MediaPlayer.create returns null, the
     * call ends without sound.
     */
    private void playRingtone(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24208, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        try {
            if (ringtonePlayer != null) {
                ringtonePlayer.release();
            }
        } catch (Exception e) {
        }
        try {
            // MediaPlayer.create returns a player that is already prepared, or null when it fails,
            // so start can be called straight after.
            ringtonePlayer = MediaPlayer.create(context, R.raw.ringtone);
        } catch (Exception e) {
        }
        if (ringtonePlayer == null) {
            return;
        }
        try {
            ringtonePlayer.start();
        } catch (IllegalStateException e2) {
        }

        ringtonePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 24221,
                        new Class[]{MediaPlayer.class}, void.class).isSupported) {
                    return;
                }
                if (ringtonePlayer != null) {
                    ringtonePlayer.start();
                }
            }
        });
        // When playback completes, the field is released and set to null 10 ms later on the main
        // thread. The next playRingtone then finds null and skips its own release.
        ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 24212,
                        new Class[]{MediaPlayer.class}, void.class).isSupported) {
                    return;
                }

                mainHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24213, new Class[0],
                                void.class).isSupported) {
                            return;
                        }

                        try {
                            ringtonePlayer.release();
                            ringtonePlayer = null;
                        } catch (Exception e) {
                        }
                    }
                }, 10L);
            }
        });
    }

    /**
     * Handles one received push payload in four steps. It reads the common fields, runs the
     * per-type side effects in the switch, and posts a generic event and records receipt with
     * PushTracker. Last, for inbox pushes, it stores a NoticeMessage. A null payload is ignored.
     * content goes only to the receipt tracker and to the type 703 quick reply banner.
     */
    public void handlePush(String string, JSONObject jSONObject, String content) {
        if (PatchProxy.proxy(new Object[]{string, jSONObject, content}, this, changeQuickRedirect, false, 24185,
                new Class[]{String.class, JSONObject.class, String.class}, void.class).isSupported) {
            return;
        }
        if (jSONObject == null) {
            return;
        }
        String pushTitle = jSONObject.optString("title", "");
        String pushInfoTypeText = jSONObject.optString("pushInfoType", "0");
        String timestamp = jSONObject.optString("timestamp", "");
        String packageType = jSONObject.optString("packageType", "0");
        String pushId = jSONObject.optString("pushId", "0");
        // An empty pushId is set to "0", so the zero checks below treat a missing id and an empty
        // id the same way.
        if (TextUtil.isEmpty((CharSequence) pushId)) {
            pushId = "0";
        }
        String index = jSONObject.optString("index");
        String taxiRideId = jSONObject.optString("taxi_ride_id", "");
        int convertStatus = jSONObject.optInt("convert_status");
        String pushMsg = jSONObject.optString("content", "");
        String push_content_color = jSONObject.optString("contentColor", "");
        String routeId = jSONObject.optString("", "");
        String lastRideId = jSONObject.optString("lastRideId", "");
        String templateMessage = jSONObject.optString("templateMessage", "");
        String rideId = jSONObject.optString("rideId");
        String targetBusinessType = jSONObject.optString("targetBusinessType");
        String targetBusinessId = jSONObject.optString("targetBusinessId");
        String pushContent;
        // The displayed text is the caller's string when it is non-empty; otherwise it is
        // android_content from the payload. It is never null.
        if (TextUtil.isEmpty((CharSequence) string)) {
            try {
                pushContent = jSONObject.optString("android_content", "");
            } catch (Exception e) {
                pushContent = string;
            }
            if (pushContent == null) {
                pushContent = "";
            }
        } else {
            pushContent = string;
        }
        String orderList = jSONObject.optString("", "");
        // A missing or unparseable type becomes 0. No case matches 0, so such a payload only
        // reaches the generic PushReceivedEvent in the tail.
        int pushType = NumberUtil.toInt(pushInfoTypeText, 0);
        // When no pushId was sent but an order list is present, the first ';'-separated entry is
        // used instead; for example, "88;91" gives pushId "88".
        if ("0".equals(pushId) && !TextUtils.isEmpty(orderList)) {
            pushId = orderList.split(";")[0];
        }
        // pushId_long is 0 for a missing id. Otherwise it is NumberUtil.toLong of pushId, which
        // gives 0 when parsing fails; for example, "88" gives 88 and "x1" gives 0.
        long pushId_long = ("0".equals(pushId) && TextUtils.isEmpty(orderList)) ? 0L : NumberUtil.toLong(pushId, 0L);
        String tripId = jSONObject.optString("");
        String pushDetailURL = jSONObject.optString("", "");
        String url = jSONObject.optString("url", "");
        String sender = jSONObject.optString("sender", "");
        V3UserInfoEntity userInfo = UserCache.getUserInfo();
        // my_id is empty when no user is cached; it becomes the cid of any NoticeMessage saved
        // below.
        String my_id = userInfo != null ? userInfo.getCid() : "";
        // Per-type side effects: events for screens that listen, red dots, saved preferences, and
        // direct dialog or page actions. Every case that breaks here still runs the common tail
        // below, including the generic event and receipt tracking.
        switch (pushType) {
            // Type 101 passes its own type into the cancel event. Like 104 and 153, which leave
            // the type out, it also dismisses the live window notification.
            case 101:
                EventHelper.post(new CancelOrderEvent(101, pushId));
                LiveWindowNotificationManager.getInstance().dismiss();
                break;
            case 104:
            case 153:
                EventHelper.post(new CancelOrderEvent(pushId));
                LiveWindowNotificationManager.getInstance().dismiss();
                break;
            case 105:
                EventHelper.post(new OrderNoticeEvent(pushId, pushContent, 0));
                break;
            case 106:
            case 155:
            case 156:
                // Type 155 clears the stored order before the dialog check, and all three types
                // clear it again after posting the cancel and notice events.
                if (pushType == 155) {
                    OrderHelper.clearOrder(pushId);
                }
                // The guide dialog appears only for payloads flagged isNew while the user is on an
                // isInTargetPage screen. On DriverOrderPage it is passed to the page as an event,
                // so the page can show it in its own way.
                if (isInTargetPage() && isNewPush(jSONObject)) {
                    if (DiDaApplicationLike.getCurrentActivity() instanceof DriverOrderPage) {
                        EventHelper.post(new CancelGuideDialogEvent(jSONObject));
                    } else {
                        showCancelGuideDialog(jSONObject);
                    }
                }
                EventHelper.post(new CancelOrderEvent(pushId));
                EventHelper.post(new OrderNoticeEvent(pushId, pushContent, 1));
                OrderHelper.clearOrder(pushId);
                break;
            case 161:
                OrderHelper.clearOrder(pushId);
                break;
            case 107: {
                long l = NumberUtil.toLong(pushId, 0L);
                if ("1".equals(jSONObject.optString("", "2"))) {
                    UserCache.markRideId(pushId_long);
                    EventHelper.post(new PushReceivedEvent(pushType, l, null, null, null));
                }
                break;
            }
            // 108 and 123 only light the purse dot. Both are also red-dot types, so the tail posts
            // UserNotifyEvent for them instead of PushReceivedEvent.
            case 108:
            case 123:
                RedDotManager.show("RED_DOT_KEY_MY_PURSE");
                break;
            // Each order-source dot goes with a RedDotEvent that carries its own number: 109 sends
            // 1, 114 sends 2, 115 sends 0 and the usual-route case 157 sends 3. Type 114 also
            // lights the driver route-search dot.
            case 109:
                RedDotManager.show("RED_DOT_KEY_GO_WORK_TAKE_ORDER");
                EventHelper.post(new RedDotEvent("RED_DOT_KEY_GO_WORK_TAKE_ORDER", 1));
                break;
            case 114:
                RedDotManager.show("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER");
                EventHelper.post(new RedDotEvent("RED_DOT_KEY_AFTER_WORK_TAKE_ORDER", 2));
                RedDotManager.show("red_dot_key_driver_search_route");
                break;
            case 115:
                RedDotManager.show("RED_DOT_KEY_NEAYBY_TAKE_ORDER");
                EventHelper.post(new RedDotEvent("RED_DOT_KEY_NEAYBY_TAKE_ORDER", 0));
                break;
            case 116:
                EventHelper.post(new OrderNoticeEvent(pushId, pushContent, 2));
                break;
            case 122:
                RedDotManager.show("RED_DOT_KEY_CONTACT_US");
                break;
            // Tells listening screens to refresh, then reloads the user info from the server
            // through updateUserInfo.
            case 124:
            case 134:
                EventHelper.post(new UserInfoRefreshEvent());
                updateUserInfo();
                break;
            case 128:
            case 608:
                RedDotManager.show("red_dot_key_coupon");
                break;
            case 129:
                RedDotManager.show("RED_DOT_KEY_PASSENGER_COMMENT");
                break;
            case 130:
                RedDotManager.show("RED_DOT_KEY_DRIVER_COMMENT");
                break;
            case 157:
                if (!TextUtil.isEmpty((CharSequence) tripId)) {
                    RedDotManager.show("RED_DOT_KEY_USUAL_ROUTE_PREFIX" + tripId);
                    RedDotManager.show("RED_DOT_KEY_USUAL_ROUTE_TAKE_ORDER");
                    EventHelper.post(new RedDotEvent("RED_DOT_KEY_USUAL_ROUTE_PREFIX" + tripId, 3));
                }
                break;
            // Saves the whole payload as text, using JSONObjectInstrumentation.toString when it is
            // a JSONObject, and posts the same payload in a PushDataEvent.
            case 158:
                Preferences.getInstance().saveString("", !(jSONObject instanceof JSONObject) ? jSONObject.toString()
                        : JSONObjectInstrumentation.toString(jSONObject));
                EventHelper.post(new PushDataEvent(jSONObject));
                break;
            // The taxi convert event needs a ride id, a non-zero convert_status and a message; if
            // any is missing, nothing is posted.
            case 159:
                if (!TextUtil.isEmpty((CharSequence) taxiRideId) && convertStatus != 0
                        && !TextUtil.isEmpty((CharSequence) pushMsg)) {
                    EventHelper.post(new TaxiConvertEvent(taxiRideId, convertStatus, pushMsg));
                }
                break;
            case 160: {
                // quickPass is 0 when the payload does not contain it.
                DriverAcceptEvent acceptEvent = new DriverAcceptEvent(pushId, lastRideId);
                acceptEvent.quickPass = jSONObject.optInt("quickPass");
                EventHelper.post(acceptEvent);
                break;
            }
            case 162:
                EventHelper.post(new OrderRefreshEvent(pushId));
                break;
            case 164:
                PageRouter.openDriverOrder(DiDaApplicationContext.context, pushId, true, "0");
                break;
            // Saves every route-exception field in preferences and clears the click-handled tip.
            // Then, when an activity is current, it asks the application to check and go to the
            // home activity. dispatchPush writes the same keys when this type is tapped.
            case 168: {
                String exceptionTitle = jSONObject.optString("pushTitle", "");
                String exceptionContent = jSONObject.optString("pushContent", "");
                int itemType = jSONObject.optInt("itemType");
                int carType = jSONObject.optInt("");
                int userType = jSONObject.optInt("userType");
                int leftButtonType = jSONObject.optInt("leftButtonType");
                int rightButtonType = jSONObject.optInt("rightButtonType");
                String leftButtonCaption = jSONObject.optString("leftButtonCaption");
                String rightButtonCaption = jSONObject.optString("rightButtonCaption");
                String webUrl = jSONObject.optString("webUrl");
                long startTime = jSONObject.optLong("startTime");
                long endTime = jSONObject.optLong("endTime");
                Preferences.getInstance().putString("push_v2_route_exception_item_click_handle_tip", "");
                Preferences.getInstance().putInt("push_v2_route_exception_car_type", carType);
                Preferences.getInstance().putInt("push_v2_route_exception_user_type", userType);
                Preferences.getInstance().putString("push_v2_route_exception_route_id", pushId);
                Preferences.getInstance().putString("push_v2_route_exception_route_id_for_dialog", pushId);
                Preferences.getInstance().putString("push_v2_route_exception_title", exceptionTitle);
                Preferences.getInstance().putString("push_v2_route_exception_content", exceptionContent);
                Preferences.getInstance().putInt("push_v2_route_exception_item_type", itemType);
                Preferences.getInstance().putInt("push_v2_route_exception_left_btn_type", leftButtonType);
                Preferences.getInstance().putInt("push_v2_route_exception_right_btn_type", rightButtonType);
                Preferences.getInstance().putString("push_v2_route_exception_left_btn_caption", leftButtonCaption);
                Preferences.getInstance().putString("push_v2_route_exception_right_btn_caption", rightButtonCaption);
                Preferences.getInstance().putString("push_v2_route_exception_web_url", webUrl);
                Preferences.getInstance().putLong("push_v2_route_exception_start_time", startTime);
                Preferences.getInstance().putLong("push_v2_route_exception_end_time", endTime);
                if (DiDaApplicationLike.getCurrentActivity() != null) {
                    DiDaApplicationLike application = DiDaApplicationLike.application;
                    if (application != null) {
                        application.checkAndGotoHomeActivity(DiDaApplicationLike.getCurrentActivity(), false);
                    }
                }
                break;
            }
            case 170:
                EventHelper.post(new InviteListRefreshEvent());
                break;
            // Saves the invite with the current user's cid in InviteStore, then posts
            // InviteOrderEvent with the target business id.
            case 171: {
                String imgUrl = jSONObject.optString("imgUrl");
                InviteOrderInfoEntity inviteInfo = new InviteOrderInfoEntity();
                inviteInfo.setBusinessId(targetBusinessId);
                inviteInfo.setBusinessType(targetBusinessType);
                inviteInfo.setImageUrl(imgUrl);
                inviteInfo.setRideId(rideId);
                inviteInfo.setUserCid(UserCache.getCid());
                InviteStore.save(inviteInfo);
                EventHelper.post(new InviteOrderEvent(targetBusinessId));
                break;
            }
            // 173 and 3002 post PushReceivedEvent here and again in the tail, so listeners receive
            // it twice.
            case 173:
            case 3002:
                EventHelper.post(new PushReceivedEvent(pushType, pushId_long, null, null, null));
                break;
            case 177:
            // 177 starts recording for this one push id with the payload's role, business type and
            // open type. 178 stops recording for that role and business type and posts
            // PushReceivedEvent with empty strings. Since pushId was normalised, the empty check
            // fails only for an order list that starts with ';', such as ";5".
            case 178: {
                int role = jSONObject.optInt("role");
                String businessType = jSONObject.optString("businessType");
                String openType = jSONObject.optString("openType");
                if (!TextUtils.isEmpty(pushId)) {
                    if (pushType == 177) {
                        RecordManager.getInstance()
                                .startRecordByPush(role, businessType, Arrays.asList(new String[]{pushId}), openType);
                    } else {
                        RecordManager.getInstance().stopRecord(role, businessType);
                        EventHelper.post(new PushReceivedEvent(pushType, pushId_long, "", "", ""));
                    }
                }
                break;
            }
            // Posts a finish event and then a refresh for the same order id, in that order.
            case 180:
                EventHelper.post(new OrderFinishEvent());
                EventHelper.post(new OrderRefreshEvent(pushId));
                break;
            case 181:
            case 182:
                EventHelper.post(new OrderUpdateEvent(pushId));
                break;
            case 183:
                EventHelper.post(new OrderChangeEvent(pushId));
                break;
            case 190:
                EventHelper.post(new RecordPushEvent());
                break;
            case 301:
            case 322:
            case 323:
            case 325:
                if (!TextUtil.isEmpty((CharSequence) tripId)) {
                    RedDotManager.markTrip(Long.parseLong(tripId));
                    EventHelper.post(new TripChangeEvent(Long.parseLong(tripId), 0));
                }
                break;
            case 302:
                EventHelper.post(new RideStatusEvent(pushId));
                break;
            case 312:
                RedDotManager.show("RED_DOT_KEY_PASSENGER_INTERCITY_ORDER");
                break;
            case 321:
                RedDotManager.show("red_dot_key_driver_watch_order");
                EventHelper.post(new DriverWatchOrderEvent());
                break;
            // For a new push on an isInTargetPage screen, the cancel guide dialog is shown, either
            // by the page or directly. On other screens a new push shows the plain alert only when
            // temporaryRouteId is set. A push that is not new always shows the plain alert.
            case 331:
                if (isNewPush(jSONObject)) {
                    if (isInTargetPage()) {
                        if (DiDaApplicationLike.getCurrentActivity() instanceof DriverOrderPage) {
                            EventHelper.post(new CancelGuideDialogEvent(jSONObject));
                        } else {
                            showCancelGuideDialog(jSONObject);
                        }
                    } else if (!TextUtil.isEmpty((CharSequence) jSONObject.optString("temporaryRouteId"))) {
                        showAlertDialog(jSONObject.optString("title"), jSONObject.optString("content"),
                                jSONObject.optString("buttonContent"));
                    }
                } else {
                    showAlertDialog(jSONObject.optString("title"), jSONObject.optString("content"),
                            jSONObject.optString("buttonContent"));
                }
                break;
            case 332:
                EventHelper.post(new PushReceivedEvent(pushType, pushId_long, pushMsg, null, null));
                break;
            // Only index "2" lights a dot, the discovery tab; every other index is ignored.
            case 604:
                if (!TextUtil.isEmpty((CharSequence) index)) {
                    switch (index) {
                        case "2":
                            RedDotManager.show("red_dot_key_discovery_tab");
                            break;
                        default:
                            break;
                    }
                }
                break;
            // With a cached user, sets setWx_push_enable. It then sets the driver flag when wxType
            // is USER_DRIVER and the passenger flag otherwise, and saves the user. The event is
            // posted even when no user is cached.
            case 605: {
                String wxType = jSONObject.optString("wxType");
                if (UserCache.getUserInfo() != null) {
                    UserCache.getUserInfo().setWx_push_enable(1);
                    if ("USER_DRIVER".equals(wxType)) {
                        UserCache.getUserInfo().setWx_push_driver_enable(1);
                    } else {
                        UserCache.getUserInfo().setWx_push_passenger_enable(1);
                    }
                    UserCache.saveUserInfo(UserCache.getUserInfo());
                }
                EventHelper.post(new BindWebchatNotifyEvent());
                break;
            }
            case 606:
                EventHelper.post(new EmergencySendMsgEntity());
                break;
            case 607: {
                // Saves the failure flag, message and type in preferences before posting, so
                // screens opened later can read them without the event.
                String withdrawMessage = jSONObject.optString("message");
                int withdrawType = jSONObject.optInt("withdraw_type");
                Preferences.getInstance().putBoolean("sp_user_withdraw_failure_status", true);
                Preferences.getInstance().saveString("sp_user_withdraw_failure_tip", withdrawMessage);
                Preferences.getInstance().saveInt("sp_user_withdraw_failure_type", withdrawType);
                EventHelper.post(new WithdrawFailureEvent(withdrawMessage, withdrawType));
                break;
            }
            case 610:
                RedDotManager.show("red_dot_key_newspaper");
                break;
            // Saves the finish info as Gson JSON under sp_reward_task_finish_push_mag and posts
            // the same object as the event.
            case 612: {
                String taskName = jSONObject.optString("taskName");
                String backgroundUrl = jSONObject.optString("backgroundUrl");
                String imgUrl = jSONObject.optString("imgUrl");
                String jumpUrl = jSONObject.optString("url");
                String buttonText = jSONObject.optString("buttonText");
                RewardTaskFinishInfo finishInfo = new RewardTaskFinishInfo(taskName, backgroundUrl, imgUrl, jumpUrl,
                        buttonText);
                Preferences.getInstance().putString("sp_reward_task_finish_push_mag",
                        GsonInstrumentation.toJson(new Gson(), finishInfo));
                EventHelper.post(finishInfo);
                break;
            }
            case 614:
                Preferences.getInstance().putBoolean("SP_RED_DOT_RED_FLOWER", true);
                RedDotManager.show("red_dot_key_red_flower");
                break;
            // Increments the stored friend-request counter, so a value of 3 becomes 4, then posts
            // the count and notice events. Tapping a type 701 push resets the counter to 0 in
            // dispatchPush.
            case 701:
                Preferences.getInstance().saveInt("sp_user_friend_request_red_dot",
                        Preferences.getInstance().getInt("sp_user_friend_request_red_dot", 0) + 1);
                EventHelper.post(new FriendRequestCountEvent());
                EventHelper.post(new FriendRequestNoticeEvent());
                break;
            // Type 703 builds a quick reply banner from the payload. Missing fields fall back to
            // defaults: gender "1", group id "0", quickReply "1", and the push content for
            // realContent.
            case 703: {
                String image = jSONObject.optString("image", "");
                String name = jSONObject.optString("name", "");
                String gender = jSONObject.optString("gender", "1");
                String realContent = jSONObject.optString("realContent", pushContent);
                String groupId = jSONObject.optString("syncKey", "0");
                String isQuickReplyParam = jSONObject.optString("quickReply", "1");
                String inGroup = jSONObject.optString("", "0");
                String pushLevel5 = jSONObject.optString("pushLevel");
                String quickReplyMsgType = jSONObject.optString("msgType");
                String delaySend = jSONObject.optString("carpoolDelayTime");
                String business_type = jSONObject.optString("business_type");
                String station_route_id = jSONObject.optString("station_route_id");
                String rideIdText = jSONObject.optString("ride_id");
                // carpoolDelayTime is parsed with 0 as the fallback; empty text also gives 0.
                int delaySendTime = !TextUtils.isEmpty(delaySend) ? app.push.NumberParser.parseInt(delaySend, 0) : 0;
                // The banner needs at least one live activity and no open chat with this sender.
                // An open chat with someone else does not suppress it.
                if (DiDaApplicationLike.getActivityNumber() > 0
                        && (!ChatSession.Companion.isChatting() || !sender.equals(ChatSession.Companion.getChatCid()))) {
                    Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                    // While the unpaid order detail fragment is added, the banner is skipped. The
                    // break leaves the switch without writing the log line below.
                    if (currentActivity instanceof PassengerOrderPage) {
                        Fragment fragment = ((PassengerOrderPage) currentActivity).getCurrentFragment();
                        if (fragment instanceof POrderDetailUnpaidFragment && fragment.isAdded()) {
                            break;
                        }
                    }
                    // A boolean argument is true only when quickReply equals "0". The field
                    // defaults to "1", so a missing field passes false.
                    QuickReplyHelper.show(packageType, business_type, sender, groupId, image, gender, name,
                            realContent, content, "0".equals(isQuickReplyParam), "0".equals(inGroup), pushLevel5,
                            pushId_long, quickReplyMsgType, timestamp, rideIdText, station_route_id, delaySendTime);
                    break;
                }
                // Reached when no activity is alive or when the chat with this sender is open.
                Logger.tag("MsgCenter - QuickReplyActivity").debug((Object) "当前在聊天页，不展示快捷回复横幅！！！");
                break;
            }
            // Saves a recall flag, then starts the log recall service with size, date, network
            // type and log id taken from the payload. Any failure while starting it is swallowed.
            case 901:
                Preferences.getInstance().putInt("sp_server_request_recall_logs", 1);
                try {
                    Intent intent = new Intent("com.belralor.booking.service.logs.recall");
                    int logSize = jSONObject.optInt("logSize", 0);
                    String logDate = jSONObject.optString("logDate", "");
                    int netWorkType = jSONObject.optInt("netWorkType", 0);
                    String logId = jSONObject.optString("logId", "");
                    intent.putExtra("LOG_SIZE", logSize);
                    intent.putExtra("LOG_DATE", logDate);
                    intent.putExtra("NET_WORK_TYPE", netWorkType);
                    intent.putExtra("LOG_ID", logId);
                    ServiceStarter.start(DiDaApplicationContext.context, intent);
                } catch (Exception ignored) {
                }
                break;
            case 903:
                // Saves the face verification info for the ride id, with an empty second value,
                // and then posts the event for the same id.
                OrderHelper.saveFaceVerifyInfo(new FaceVerifyBeforeRideInfo(String.valueOf(pushId_long), ""));
                EventHelper.post(new FaceVerifyEvent(String.valueOf(pushId_long)));
                break;
            case 920:
                try {
                    String popUp = jSONObject.optString("popUp");
                    // The popup JSON's expire value is formatted and compared with the current
                    // time. The popup is queued only when DateUtil.compare returns 1. Any parse or
                    // format error is swallowed, and then nothing is shown.
                    if (DateUtil.compare(DateUtil.format(Long.valueOf(new JSONObject(popUp).optString("expire"))
                                    .longValue(), ""),
                            DateUtil.format(System.currentTimeMillis(), "")) == 1) {
                        Activity activity = DiDaApplicationLike.getCurrentActivity();
                        if (activity != null && activity instanceof FragmentActivity) {
                            DialogTask dataItem = new PopupDialogTask(popUp);
                            // When a scene is registered for this activity's dialog queue key, the
                            // popup takes that scene's level; otherwise it keeps the level
                            // PopupDialogTask gave it.
                            String sceneKey = DialogQueue.with((FragmentActivity) activity).getKey();
                            if (TaskRegistry.Companion.getTasks().get(sceneKey) != null) {
                                dataItem.setLevel(((DialogScene) TaskRegistry.Companion.getTasks().get(sceneKey))
                                        .getLevel());
                            }
                            DialogQueue.with((FragmentActivity) activity).add(dataItem).show();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // These taxi types share a single event that carries the order id. pushId is read with
            // Long.parseLong, so it must be numeric text such as "88".
            case 1001:
            case 1002:
            case 1006:
            case 1008:
            case 1009:
            case 1011:
            case 1012:
            case 1015:
                EventHelper.post(new TaxiPushEvent(Long.parseLong(pushId), pushType, 0));
                break;
            // optString returns "" when newTaxiRideId is absent, so the new ride id is always set,
            // possibly to empty.
            case 1005: {
                TaxiPushEvent taxiEvent = new TaxiPushEvent(Long.parseLong(pushId), pushType, 0);
                String newTaxiRideId = jSONObject.optString("newTaxiRideId");
                if (newTaxiRideId != null) {
                    taxiEvent.setNewTaxiRideId(newTaxiRideId);
                }
                EventHelper.post(taxiEvent);
                break;
            }
            // timeout defaults to 15 and is capped at 15: a value of 30 becomes 15 and 10 stays
            // 10.
            case 1013: {
                int userStatus = jSONObject.optInt("status");
                int timeout = jSONObject.optInt("timeout", 15);
                timeout = timeout <= 15 ? timeout : 15;
                TaxiPushEvent taxiEvent = new TaxiPushEvent(Long.parseLong(pushId), pushType, 0);
                taxiEvent.setStatusTimeout(userStatus, timeout);
                EventHelper.post(taxiEvent);
                break;
            }
            case 1016:
                Preferences.getInstance().saveString("sp_taxi_driver_iscoming", taxiRideId);
                EventHelper.post(new TaxiPushEvent(Long.parseLong(pushId), pushType, 0));
                break;
            // The balance event is posted only when driver_balance holds digits only. "120"
            // passes, while "12.5" and "-3" are dropped; num defaults to 0.
            case 1018: {
                String driverBalance = jSONObject.optString("driver_balance", "0");
                int num = jSONObject.optInt("num", 0);
                Logger.tag("MsgCenter").i("push - 1018 - driver_balance = " + driverBalance);
                if (!TextUtils.isEmpty(driverBalance) && TextUtils.isDigitsOnly(driverBalance)) {
                    TaxiPushEvent taxiEvent = new TaxiPushEvent(Long.parseLong(pushId), pushType, 0);
                    taxiEvent.setDriverBalance(Integer.parseInt(driverBalance));
                    taxiEvent.setNum(num);
                    EventHelper.post(taxiEvent);
                }
                break;
            }
            case 1021: {
                // Types 1021 and 1022 show the server message as a toast when it is non-empty.
                // 1022 also posts the free type, even when the message is empty.
                String toastMsg = jSONObject.optString("message");
                if (!TextUtils.isEmpty(toastMsg)) {
                    ToastUtil.show(toastMsg);
                }
                break;
            }
            case 1022: {
                String toastMsg1 = jSONObject.optString("message");
                if (!TextUtils.isEmpty(toastMsg1)) {
                    ToastUtil.show(toastMsg1);
                }
                String single_by_mile_coupon_type = jSONObject.optString("free_type");
                EventHelper.post(new TaxiFreeTypeEvent(toastMsg1, single_by_mile_coupon_type));
                break;
            }
            case 1026: {
                int disFee = jSONObject.optInt("dispatchFee");
                long disExpireTime = jSONObject.optLong("disExpireTime");
                EventHelper.post(new TaxiDispatchFeeEvent(disFee, disExpireTime));
                break;
            }
            case 1027:
                EventHelper.post(new TaxiComplainEvent(pushId_long));
                break;
            // Station pushes pass pushId_long as text, so a missing id arrives as "0". 4003 and
            // 4004 differ only in the second DRouterCancelInfo value, and 4006 uses
            // station_route_id instead.
            case 3003:
                EventHelper.post(new DStatusUpdateInfo(jSONObject.optString("routeId"), "" + pushId_long));
                break;
            case 3005:
                EventHelper.post(new PDriverCancelInfo("" + pushId_long));
                break;
            case 4003:
                EventHelper.post(new DRouterCancelInfo("" + pushId_long, 0));
                break;
            case 4004:
                EventHelper.post(new DRouterCancelInfo("" + pushId_long, 1));
                break;
            case 4005: {
                String planStartTime = jSONObject.optString("planStartTime");
                String stationRouteId = jSONObject.optString("routeId");
                EventHelper.post(new DPassengerAddInfo(stationRouteId, "" + pushId_long, planStartTime));
                break;
            }
            case 4006:
                EventHelper.post(new DRouterCancelInfo(jSONObject.optString("station_route_id"), 2));
                break;
            default:
                break;
        }
        // Types 108, 123 and 128 refresh the user page through UserNotifyEvent. Every other type,
        // including unknown ones, posts PushReceivedEvent here.
        if (isRedDotType(pushType)) {
            Logger.tag("MsgCenter - UserFragment")
                    .i("requestInPush() --- isMyRedDotChange() - pushInfoType = " + pushType);
            EventHelper.post(new UserNotifyEvent());
        } else {
            EventHelper.post(new PushReceivedEvent(pushType, pushId_long, null, null, null));
        }
        String push_class = jSONObject.optString("pushClass");
        String pushInBox = jSONObject.optString("pushInBox");
        String layoutTemplate = jSONObject.optString("layoutTemplate");
        String layoutImage = jSONObject.optString("layoutImage");
        // Tracking errors are caught here, so the inbox step below still runs when building or
        // sending the map throws.
        try {
            PushTracker.INSTANCE.trackReceive(buildPushMap(pushTitle, pushId_long, pushType, push_class,
                    layoutTemplate, pushMsg, jSONObject), content, jSONObject.optString("pushLevel"));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Only pushes with pushInBox equal to "1" are stored as notices; all others end here.
        if (!pushInBox.equals("1")) {
            return;
        }
        // Each layout needs certain fields. Template "1" needs title, url and layout image; "2"
        // needs those plus content; "3" and "4" need only a title. When a required field is empty,
        // the notice is dropped.
        if (layoutTemplate.equals("1")) {
            if (TextUtil.isEmpty((CharSequence) pushTitle) || TextUtil.isEmpty((CharSequence) url)
                    || TextUtil.isEmpty((CharSequence) layoutImage)) {
                return;
            }
        } else if (layoutTemplate.equals("2")) {
            if (TextUtil.isEmpty((CharSequence) pushTitle) || TextUtil.isEmpty((CharSequence) pushContent)
                    || TextUtil.isEmpty((CharSequence) url) || TextUtil.isEmpty((CharSequence) layoutImage)) {
                return;
            }
        } else if (layoutTemplate.equals("3")) {
            if (TextUtil.isEmpty((CharSequence) pushTitle)) {
                return;
            }
        } else if (layoutTemplate.equals("4")) {
            if (TextUtil.isEmpty((CharSequence) pushTitle)) {
                return;
            }
        } else if (TextUtil.isEmpty((CharSequence) pushTitle)) {
            return;
        } else {
            layoutTemplate = "4";
        }
        String tem = jSONObject.optString("temporaryRouteId");
        // Both route ids fall back to 0 when they are missing or not numeric.
        long temprouteid = !TextUtils.isEmpty(tem) ? NumberUtil.toLong(tem, 0L) : 0L;
        long userid = NumberUtil.toLong(jSONObject.optString("usualRouteId"), 0L);
        String startDistanceText = jSONObject.optString("startDistanceText", "");
        String endDistanceText = jSONObject.optString("endDistanceText", "");
        int score = jSONObject.optInt("score", 0);
        // These points are null unless all four route coordinates were sent.
        MapPointEntity routeStart = parseRouteStart(jSONObject);
        MapPointEntity routeEnd = parseRouteEnd(jSONObject);
        String candidateRideId = jSONObject.optString("candidateRideID", "");
        String pushLevel = jSONObject.optString("pushLevel");
        String routeId1 = jSONObject.optString("routeId");
        String inviteFromType = jSONObject.optString("inviteFromType");
        int ecoRideType = jSONObject.optInt("ecoRideType", 0);
        int routeType = jSONObject.optInt("type");
        // getInstance() returns this same singleton. The argument order follows
        // requestOneToOneMsgInPush's parameter list, so routeId1 from the routeId key fills its
        // routeId parameter.
        getInstance().requestOneToOneMsgInPush(my_id, pushContent, push_content_color, pushType, pushTitle, url,
                pushDetailURL, push_class, pushInBox, layoutTemplate, layoutImage, timestamp, templateMessage, pushId,
                rideId, targetBusinessType, temprouteid, userid, routeId, startDistanceText, endDistanceText,
                candidateRideId, pushLevel, routeId1, routeType, score, routeStart, routeEnd, ecoRideType,
                inviteFromType, jSONObject);
        // The unread system notice count goes up once for each stored notice.
        RedDotManager.increase("system_notice_unread_count");
    }

    /**
     * Builds the attribute map for PushTracker. title, pushId, pushInfoType, pushClass and
     * layoutTemplate are always present. content is added only when non-empty, so an empty str3
     * leaves no content key. When a payload is given, pushReqId, pushRole and pushCheckSource are
     * added too, and landingPage only when its key exists.
     */
    public static Map<String, Object> buildPushMap(String str10, long j, int i, String str, String str2, String str3,
            JSONObject jSONObject) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{str10, new Long(j), new Integer(i), str, str2, str3, jSONObject}, null,
                changeQuickRedirect, true, 24186,
                new Class[]{String.class, long.class, int.class, String.class, String.class, String.class,
                        JSONObject.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", str10);
        map.put("pushId", Long.valueOf(j));
        map.put("pushInfoType", Integer.valueOf(i));
        map.put("pushClass", str);
        map.put("layoutTemplate", str2);
        if (!TextUtils.isEmpty(str3)) {
            map.put("content", str3);
        }
        if (jSONObject != null) {
            try {
                map.put("pushReqId", jSONObject.optString("pushReqId"));
                map.put("pushRole", Integer.valueOf(jSONObject.optInt("pushRole")));
                map.put("pushCheckSource", Integer.valueOf(jSONObject.optInt("pushCheckSource")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jSONObject != null && jSONObject.has("landingPage")) {
            map.put("landingPage", jSONObject.optString("landingPage"));
        }
        return map;
    }

    /**
     * Reports a ride to carpool/support/driver/sctx; ride id 0 is skipped without a request.
     */
    public static void reportRideSctx(final long rideId) {
        if (PatchProxy.proxy(new Object[]{new Long(rideId)}, null, changeQuickRedirect, true, 24187,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        if (rideId == 0L) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", String.valueOf(rideId));
        params.put("", "1");
        ApiClient.getInstance().post("carpool/support/driver/sctx", params, new ApiRequest.Callback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 24211,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                // When the server answers without success, the ride id is marked in UserCache.
                if (!entity.isSuccess()) {
                    UserCache.markRideId(rideId);
                }
            }
        });
    }

    /**
     * Entry point with no push source; it delegates with an empty source string.
     */
    public void openLoadingPage(Context context, JSONObject data, int entryType) {
        if (PatchProxy.proxy(new Object[]{context, data, new Integer(entryType)}, this, changeQuickRedirect, false,
                24188, new Class[]{Context.class, JSONObject.class, int.class}, void.class).isSupported) {
            return;
        }
        openLoadingPageFromSource(context, data, entryType, "");
    }

    /**
     * Handles a tapped or opened notification. Unless UserCache blocks page jumps, it reads the
     * routing fields and lets dispatchPush open the target screen. Whether or not a page opened,
     * it then tracks a click for entryType 1 or an open for entryType 2; other entry types are not
     * tracked. jsonData must not be null.
     */
    public void openLoadingPageFromSource(Context context, JSONObject jsonData, int entryType, String pushSource) {
        if (PatchProxy.proxy(new Object[]{context, jsonData, new Integer(entryType), pushSource}, this,
                changeQuickRedirect, false, 24189,
                new Class[]{Context.class, JSONObject.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        String pushLevel;
        if (!UserCache.isPageJumpBlocked()) {
            // Several keys arrive under other names: name becomes image_url, content becomes the
            // content argument, and newTaxiRideId becomes pushId_str.
            String pushInfoTypeStr = jsonData.optString("pushInfoType", "0");
            String packageType = jsonData.optString("packageType", "0");
            String image_url = jsonData.optString("name", "");
            String taxi_ride_id = jsonData.optString("taxi_ride_id", "");
            int convert_status = jsonData.optInt("convert_status");
            String orderId = jsonData.optString("content", "");
            String ride_type = jsonData.optString("rideType");
            String pushId = jsonData.optString("newTaxiRideId");
            String orderList = jsonData.optString("", "");
            String ride_extra = jsonData.optString("", "");
            String define = jsonData.optString("");
            pushLevel = jsonData.optString("pushLevel");
            int dispatchFee = jsonData.optInt("dispatchFee");
            String mainOrder;
            // The main order is the first ';'-separated entry of the order list, so "55;66" gives
            // "55". When there is no list, or the entry is "0", the pushId field is used,
            // defaulting to "0".
            if (!TextUtils.isEmpty(orderList)) {
                mainOrder = orderList.split(";")[0];
            } else {
                mainOrder = "0";
            }
            String target = jsonData.optString("url");
            int pushType = NumberUtil.toInt(pushInfoTypeStr, 0);
            if (mainOrder != null && mainOrder.equals("0")) {
                mainOrder = jsonData.optString("pushId", "0");
            }
            String sender = jsonData.optString("sender", "");
            Logger.tag(TAG).i("openLoadingPage() --- pushType = " + pushType + ", pushId = " + mainOrder
                    + ", routeId = " + define);
            TraceLog.INSTANCE.d(TAG, "openLoadingPage() --- pushType = " + pushType + ", pushId = " + mainOrder
                    + ", routeId = " + define);
            // mainOrder is passed twice, as pushId and as orderId, so dispatchPush cases that read
            // either one see the same id.
            dispatchPush(context, pushType, mainOrder, ride_type, target, ride_extra, sender, define, mainOrder,
                    packageType, image_url, taxi_ride_id, convert_status, orderId, pushId, jsonData, dispatchFee,
                    entryType);
        } else {
            Logger.tag(TAG).debug((Object) "openLoadingPage() --- 未跳转（FordAppLink锁屏中 或 车主听单中）");
            // While jumps are blocked, nothing opens and pushLevel stays empty for tracking.
            pushLevel = "";
        }
        Map<String, Object> pushMap = null;
        // If building the map throws, pushMap stays null and is passed to the tracker as null.
        try {
            pushMap = buildPushMap(jsonData.optString("title"), jsonData.optLong("pushId"),
                    jsonData.optInt("pushInfoType"), jsonData.optString("pushClass"),
                    jsonData.optString("layoutTemplate"), jsonData.optString("content"), jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entryType == 1) {
            PushTracker.INSTANCE.trackClick(pushMap, pushSource, pushLevel);
        } else if (entryType == 2) {
            PushTracker.INSTANCE.trackOpen(pushMap,
                    !(jsonData instanceof JSONObject) ? jsonData.toString() : JSONObjectInstrumentation.toString(jsonData),
                    pushLevel);
        }
    }

    /**
     * Opens the screen for a tapped push. Most types start a single page and return. The ride
     * types first check with RideStateUtil whether the ride is still valid. Unknown types open
     * nothing beyond the possible home launch.
     */
    public static void dispatchPush(Context context, int pushInfoType, String pushId, String ride_type,
            String secondPageAction, String rideExtra, String sender, String define, String orderId,
            String packageType, String image_url, String orderId_str, int convert_status, String content,
            String pushId_str, JSONObject jsonObject, int dispatchFee, int entryType) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(pushInfoType), pushId, ride_type, secondPageAction,
                        rideExtra, sender, define, orderId, packageType, image_url, orderId_str,
                        new Integer(convert_status), content, pushId_str, jsonObject, new Integer(dispatchFee),
                        new Integer(entryType)}, null, changeQuickRedirect, true, 24190,
                new Class[]{Context.class, int.class, String.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, String.class, String.class, String.class, int.class,
                        String.class, String.class, JSONObject.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // With no live activity, or only NotificationClickedActivity, the home screen is launched
        // first so the target page opens over it. Type 4001 also sets role 2, resets
        // SP_DRIVER_SERVICE_TAG to 0 and saves the payload text, but only on this path.
        if (DiDaApplicationLike.getActivityCount() == 0 || (DiDaApplicationLike.getActivityCount() == 1
                && (DiDaApplicationLike.getCurrentActivity() instanceof NotificationClickedActivity))) {
            if (pushInfoType == 4001) {
                UserCache.setRole(2);
                Preferences.getInstance().putInt("SP_DRIVER_SERVICE_TAG", 0);
                Preferences.getInstance().saveString("sp_driver_coupon_tip_extra", !(jsonObject instanceof JSONObject)
                        ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject));
            }
            HomeLauncher.launch(context, new Intent());
        }
        Intent intent = new Intent();
        // These ids fall back to 0 when they are missing or not numeric. pushId is the main order
        // id that openLoadingPageFromSource chose.
        final long pushId_long = NumberUtil.toLong(pushId, 0L);
        final long temproute = NumberUtil.toLong(jsonObject.optString("temporaryRouteId"), 0L);
        final long userroute = NumberUtil.toLong(jsonObject.optString("usualRouteId"), 0L);
        final int ecoRideType = jsonObject.optInt("ecoRideType", 0);
        String routeType = "0";
        final int bidType = NumberUtil.toInt(jsonObject.optString("", "0"), 0);
        String startDistanceText = "";
        final String candidateRideId = jsonObject.optString("candidateRideID", "");
        switch (pushInfoType) {
            // Opens the passenger order when the id is non-zero and always dismisses the live
            // window notification.
            case 101:
                if (pushId_long != 0L) {
                    PageRouter.openPassengerOrder(context, String.valueOf(pushId_long), false);
                }
                LiveWindowNotificationManager.getInstance().dismiss();
                return;
            // Type 167 adds go_to_detail_p_way and then falls through to the passenger order case.
            case 167:
                intent.putExtra("go_to_detail_p_way", pushInfoType);
                // falls through
            case 1:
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
                // A zero id, such as one parsed from "abc", opens nothing.
                if (pushId_long != 0L) {
                    PageRouter.openPassengerOrder(context, String.valueOf(pushId_long), false);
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
            case 1161:
                // Opens ride detail with the parsed route points. Type 305 also passes distances
                // and score with route type "54", and 325 uses route type "21"; the rest use "0"
                // with empty distances and score 0.
                if (pushId_long != 0L) {
                    MapPointEntity routeStart = parseRouteStart(jsonObject);
                    MapPointEntity routeEnd = parseRouteEnd(jsonObject);
                    String endDistanceText;
                    int score;
                    if (pushInfoType == 107) {
                        if ("1".equals(jsonObject.optString("", "2"))) {
                            UserCache.markRideId(pushId_long);
                        }
                        endDistanceText = "";
                        score = 0;
                    } else if (pushInfoType == 305) {
                        startDistanceText = jsonObject.optString("startDistanceText", "");
                        endDistanceText = jsonObject.optString("endDistanceText", "");
                        score = jsonObject.optInt("score", 0);
                        routeType = "54";
                    } else {
                        if (pushInfoType == 325) {
                            routeType = "21";
                        }
                        endDistanceText = "";
                        score = 0;
                    }
                    PageRouter.openRideDetail(context, String.valueOf(pushId_long), "", routeType, false, routeStart,
                            routeEnd, 0, startDistanceText, endDistanceText, score, temproute, userroute,
                            candidateRideId, ecoRideType);
                }
                return;
            case 109:
            case 114:
            case 115:
            case 157:
            case 322:
            case 323: {
                // Zero and negative ids open nothing for these ride and route pushes.
                if (pushId_long <= 0L) {
                    return;
                }
                // With entryType 1, the ride opens at once without a state check; every other
                // entry type asks RideStateUtil first.
                if (entryType == 1) {
                    dispatchRide(context, jsonObject, pushInfoType, pushId_long, rideExtra, temproute, userroute,
                            candidateRideId, ecoRideType);
                    return;
                }
                final boolean checkEnabled = RideConfig.INSTANCE.isRideCheckEnabled();
                DiDaApplicationLike.getCurrentActivity();
                // routeMode is 1 for the types RideStateUtil.isRoutePush accepts; only then may
                // the check's new push id replace the original.
                final int routeMode = RideStateUtil.isRoutePush(pushInfoType) ? 1 : 0;
                // Checks whether the pushed ride is still valid before opening it.
                RideStateUtil.checkRideState(false, checkEnabled, orderId, temproute, userroute, routeMode,
                        (effective, routeEffective, newPushId) -> {
                            if (PatchProxy.proxy(new Object[]{new Long(pushId_long),
                                            new Byte(routeMode != 0 ? (byte) 1 : (byte) 0), new Integer(pushInfoType),
                                            new Byte(checkEnabled ? (byte) 1 : (byte) 0), context, jsonObject,
                                            rideExtra, new Long(temproute), new Long(userroute), candidateRideId,
                                            new Integer(ecoRideType), ride_type,
                                            new Byte(effective ? (byte) 1 : (byte) 0),
                                            new Byte(routeEffective ? (byte) 1 : (byte) 0), new Long(newPushId)},
                                    null, changeQuickRedirect, true, 24210,
                                    new Class[]{long.class, boolean.class, int.class, boolean.class, Context.class,
                                            JSONObject.class, String.class, long.class, long.class, String.class,
                                            int.class, String.class, boolean.class, boolean.class, long.class},
                                    void.class).isSupported) {
                                return;
                            }
                            // The new id from the check is used only in route mode and only when
                            // it is non-zero. For example, routeMode 1 with newPushId 0 falls back
                            // to pushId_long.
                            if (routeMode == 0 || newPushId == 0L) {
                                newPushId = pushId_long;
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("pushId", newPushId);
                            params.put("pushInfoType", pushInfoType);
                            // The tracker records validity for the ride and for the route, each as
                            // 1 for valid and 2 for invalid.
                            params.put("effective", effective ? 1 : 2);
                            params.put("effective_route", routeEffective ? 1 : 2);
                            PushTracker.INSTANCE.trackEffective(params);
                            // When RideConfig disables the check, the ride opens whatever the
                            // result was.
                            if (!checkEnabled) {
                                dispatchRide(context, jsonObject, pushInfoType, newPushId, rideExtra, temproute,
                                        userroute, candidateRideId, ecoRideType);
                                return;
                            }
                            if (effective) {
                                dispatchRide(context, jsonObject, pushInfoType, newPushId, rideExtra, temproute,
                                        userroute, candidateRideId, ecoRideType);
                                return;
                            }
                            // When the route is invalid too, the user is sent to the home screen
                            // unless already there, and a toast is shown.
                            if (!routeEffective) {
                                if (!HomePageHelper.isHomePage(DiDaApplicationLike.getCurrentActivity())) {
                                    HomeLauncher.launch(context, new Intent());
                                }
                                ToastUtil.show("订单已失效，看看其他的订单吧");
                                return;
                            }
                            // When the ride is invalid but the route is valid, the route's page
                            // opens instead. 109, 157 and 114 open the usual route when userroute
                            // > 0, and 115 posts a sticky NearbyOrderEvent. 322 and 323 open the
                            // radar for temproute > 0, and ride_type must then be numeric or
                            // empty.
                            if (pushInfoType != 109 && pushInfoType != 157 && pushInfoType != 114) {
                                if (pushInfoType != 115) {
                                    if ((pushInfoType == 322 || pushInfoType == 323) && temproute > 0L) {
                                        Long longID = TextUtils.isEmpty(ride_type) ? 0L : Long.parseLong(ride_type);
                                        ThreshDRadarActivity.start(context, temproute, longID.longValue(),
                                                0, "pushRide_notValid");
                                    }
                                } else {
                                    EventHelper.postSticky(new NearbyOrderEvent());
                                }
                            } else if (userroute > 0L) {
                                ThreshDUsualActivity.start(context, "" + userroute, "pushRide_notValid", "0");
                            }
                        });
                return;
            }
            case 113:
                ThreshMessageBoxActivity.start(context, 0);
                return;
            case 124:
            case 134:
                OrderHelper.openOrderPage(context, 0);
                return;
            case 128:
                intent.setClass(context, CouponActivity.class);
                intent.setFlags(270532608);
                context.startActivity(intent);
                return;
            case 129:
            case 130:
                intent.setClass(context, CommentAndTagActivity.class);
                intent.setFlags(270532608);
                context.startActivity(intent);
                return;
            // Opens the schema link as an activity with the link as data, then marks the handler
            // silent. An empty link does neither.
            case 131:
            case 621:
                if (!TextUtils.isEmpty(secondPageAction)) {
                    intent.setClass(context, SchemaActivity.class);
                    intent.setFlags(268435456);
                    intent.setData(Uri.parse(secondPageAction));
                    context.startActivity(intent);
                    getInstance().setSilent(true);
                }
                return;
            // Opens the taxi order only for convert_status 1 with a non-empty order id.
            case 159:
                if (!TextUtil.isEmpty((CharSequence) orderId_str) && convert_status == 1) {
                    TaxiRouter.openTaxiOrder(context, NumberUtil.toLong(orderId_str, 0L));
                }
                return;
            case 164:
                PageRouter.openDriverOrder(DiDaApplicationContext.context, orderId, true, "0");
                return;
            case 165:
                AccountActivity.start(context, 1);
                return;
            case 166:
                AccountActivity.start(context, 2);
                return;
            // Acts only while location protection is on, which is the default, and while endTime
            // in seconds has not passed: 1000 × endTime is compared with currentTimeMillis. For
            // example, endTime 10 gives 10000 ms. When it applies, the same route-exception keys
            // as in handlePush are written; otherwise both stored route ids are cleared.
            case 168: {
                boolean switchSate = Preferences.getInstance().getBoolean("location_protect_is_open", true);
                long endTime = jsonObject.optLong("endTime");
                if (switchSate && 1000L * endTime >= System.currentTimeMillis()) {
                    String title = jsonObject.optString("pushTitle", "");
                    String exceptionContent = jsonObject.optString("pushContent", "");
                    int itemType = jsonObject.optInt("itemType");
                    int carType = jsonObject.optInt("");
                    int userType = jsonObject.optInt("userType");
                    int leftbuttonType = jsonObject.optInt("leftButtonType");
                    int rightbuttonType = jsonObject.optInt("rightButtonType");
                    String leftbuttonCaption = jsonObject.optString("leftButtonCaption");
                    String rightbuttonCaption = jsonObject.optString("rightButtonCaption");
                    long startTime = jsonObject.optLong("startTime");
                    String webUrl = jsonObject.optString("webUrl");
                    Preferences.getInstance().putString("push_v2_route_exception_item_click_handle_tip", "");
                    Preferences.getInstance().putInt("push_v2_route_exception_car_type", carType);
                    Preferences.getInstance().putInt("push_v2_route_exception_user_type", userType);
                    Preferences.getInstance().putString("push_v2_route_exception_route_id", orderId);
                    Preferences.getInstance().putString("push_v2_route_exception_route_id_for_dialog", orderId);
                    Preferences.getInstance().putString("push_v2_route_exception_title", title);
                    Preferences.getInstance().putString("push_v2_route_exception_content", exceptionContent);
                    Preferences.getInstance().putInt("push_v2_route_exception_item_type", itemType);
                    Preferences.getInstance().putInt("push_v2_route_exception_left_btn_type", leftbuttonType);
                    Preferences.getInstance().putInt("push_v2_route_exception_right_btn_type", rightbuttonType);
                    Preferences.getInstance().putString("push_v2_route_exception_left_btn_caption", leftbuttonCaption);
                    Preferences.getInstance().putString("push_v2_route_exception_right_btn_caption", rightbuttonCaption);
                    Preferences.getInstance().putString("push_v2_route_exception_web_url", webUrl);
                    Preferences.getInstance().putLong("push_v2_route_exception_start_time", startTime);
                    Preferences.getInstance().putLong("push_v2_route_exception_end_time", endTime);
                    return;
                }
                Preferences.getInstance().putString("push_v2_route_exception_route_id_for_dialog", "");
                Preferences.getInstance().putString("push_v2_route_exception_route_id", "");
                return;
            }
            // A targetBusinessType of "2" opens the radar with -2 as its second id. Otherwise the
            // invite order opens with source "65" and matchPercent when inviteFromType is "1", or
            // with "48" and 0 otherwise.
            case 171: {
                String targetBusinessType = jsonObject.optString("targetBusinessType");
                jsonObject.optString("targetBusinessId");
                String inviteFromType = jsonObject.optString("inviteFromType");
                int matchPercent = jsonObject.optInt("matchPercent");
                if ("2".equals(targetBusinessType)) {
                    ThreshDRadarActivity.start(context, pushId_long, -2L, 0, "");
                    return;
                }
                PageRouter.openInviteOrder(context, String.valueOf(pushId_long), true,
                        "1".equals(inviteFromType) ? "65" : "48", temproute, userroute, ecoRideType, inviteFromType,
                        !"1".equals(inviteFromType) ? 0 : matchPercent);
                return;
            }
            case 174:
                intent.setClass(context, WeChatNoticeServiceActivity.class);
                intent.setFlags(268435456);
                context.startActivity(intent);
                return;
            case 180:
                // Does nothing while a PassengerOrderPage is current; otherwise it opens the order
                // detail and then survey 9.
                if (DiDaApplicationLike.getCurrentActivity() instanceof PassengerOrderPage) {
                    return;
                }
                POrderDetailActivity.start(context, orderId, false);
                NPSSurveyActivity.start(context, 9);
                return;
            case 184:
                if (!TextUtil.isEmpty((CharSequence) secondPageAction)) {
                    EventHelper.post(new SchemaPushEvent());
                    SchemaActivity.start(context, secondPageAction);
                    getInstance().setSilent(true);
                }
                return;
            case 190:
            // Opens the link only when neither order page is current and orderId is non-empty;
            // secondPageAction itself is not checked here.
            case 905:
                if (!(DiDaApplicationLike.getCurrentActivity() instanceof PassengerOrderPage)
                        && !(DiDaApplicationLike.getCurrentActivity() instanceof DriverOrderPage)
                        && !TextUtils.isEmpty(orderId)) {
                    SchemaActivity.start(context, secondPageAction);
                    getInstance().setSilent(true);
                }
                return;
            case 191:
                if (!TextUtil.isEmpty((CharSequence) secondPageAction)) {
                    WebviewActivity.start(context, secondPageAction, "", false, false, false);
                }
                return;
            case 301:
            case 324:
                // Needs rideExtra and a non-zero id. RideStateUtil.checkBidRide decides, and only
                // its onContinue opens the bid ride detail with source "9" and the parsed bid
                // type.
                if (!TextUtil.isEmpty((CharSequence) rideExtra) && pushId_long != 0L) {
                    Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                    MapPointEntity routeStart = parseRouteStart(jsonObject);
                    MapPointEntity routeEnd = parseRouteEnd(jsonObject);
                    RideStateUtil.checkBidRide(currentActivity, String.valueOf(pushId_long), rideExtra, "9", temproute,
                            userroute, ecoRideType, routeStart, routeEnd, bidType, new RideStateUtil.BidCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onContinue() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24214,
                                            new Class[0], void.class).isSupported) {
                                        return;
                                    }
                                    PageRouter.openRideDetailWithBid(DiDaApplicationLike.context,
                                            String.valueOf(pushId_long), rideExtra, "9", false, null, null, 1, null,
                                            null, 0, 0L, 0L, "", ecoRideType, bidType);
                                }
                            });
                }
                return;
            case 302:
            case 303: {
                final Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                // The check gets the pair "orderId,firstRideId" with checking turned off. The ride
                // dialog appears on the activity captured before the check, and only when the
                // result is valid.
                final String firstRideId = jsonObject.optString("rideId", "");
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(firstRideId)) {
                    RideStateUtil.checkRideState(false, false, orderId + "," + firstRideId, temproute, userroute, 0,
                            (effective, routeEffective, newPushId) -> {
                                if (PatchProxy.proxy(new Object[]{currentActivity, new Integer(pushInfoType), orderId,
                                                firstRideId, new Long(temproute), new Long(userroute),
                                                new Integer(ecoRideType), new Byte(effective ? (byte) 1 : (byte) 0),
                                                new Byte(routeEffective ? (byte) 1 : (byte) 0), new Long(newPushId)},
                                        null, changeQuickRedirect, true, 24209,
                                        new Class[]{Activity.class, int.class, String.class, String.class, long.class,
                                                long.class, int.class, boolean.class, boolean.class, long.class},
                                        void.class).isSupported) {
                                    return;
                                }
                                if (effective) {
                                    RideStateUtil.showRideDialog(currentActivity, pushInfoType, orderId, firstRideId,
                                            temproute, userroute, ecoRideType, false);
                                }
                            });
                }
                return;
            }
            case 327:
                // define must be numeric text for Long.parseLong, while ride_type falls back to 0
                // through NumberParser.
                if (!TextUtil.isEmpty((CharSequence) define)) {
                    Long routeIdValue = Long.parseLong(define);
                    Long rideTypeValue = app.push.NumberParser.parseLong(ride_type, 0L);
                    ThreshDRadarActivity.start(context, routeIdValue.longValue(),
                            rideTypeValue.longValue(), 0, "");
                }
                return;
            case 328:
                PRouteDetailActivity.start(context, orderId, jsonObject.optString("routeId"),
                        jsonObject.optInt("type"), null);
                return;
            case 332:
                if (pushId_long != 0L) {
                    intent.setClass(context, POrderDetailActivity.class);
                    intent.setFlags(268435456);
                    intent.putExtra("ride_entity_id", String.valueOf(pushId_long));
                    intent.putExtra("back_to_home", true);
                    context.startActivity(intent);
                }
                return;
            case 501:
                DriverOrderInfoActivity.startActivity(context);
                return;
            case 601:
            case 611:
            case 902:
            case 1024:
                ThreshMessageBoxActivity.start(context, 0);
                return;
            case 603:
                if (!TextUtil.isEmpty((CharSequence) secondPageAction)) {
                    intent.setClass(context, SchemaActivity.class);
                    intent.setFlags(268435456);
                    intent.setData(Uri.parse(secondPageAction));
                    context.startActivity(intent);
                    getInstance().setSilent(true);
                }
                return;
            case 614:
                intent.setClass(context, MyHomePageActivity.class);
                intent.setFlags(268435456);
                context.startActivity(intent);
                return;
            // Hands the call signal to callPhone; packageType "1" makes chatType 1, and anything
            // else makes it 0.
            case 615: {
                long syncKey = jsonObject.optLong("sync_key");
                int signalType = jsonObject.optInt("signal_type");
                callPhone(jsonObject.optString("room_id"), syncKey, signalType, sender, orderId,
                        "1".equals(packageType) ? 1 : 0);
                return;
            }
            case 701:
                Preferences.getInstance().saveInt("sp_user_friend_request_red_dot", 0);
                return;
            // Message types 19 and 20 open the passenger order. Other types open the group chat
            // when packageType is "1", and the direct chat otherwise. An empty sender opens
            // nothing.
            case 703:
                if (!TextUtil.isEmpty((CharSequence) sender)) {
                    String msgType = jsonObject.optString("msgType");
                    if (!"19".equals(msgType) && !"20".equals(msgType)) {
                        if ("1".equals(packageType)) {
                            ChatLauncher.openGroupChat(context, sender, image_url, null, "0");
                            return;
                        }
                        ChatLauncher.openChat(context, sender, 2, pushId_long, null, null, "0", 0, 1);
                        return;
                    }
                    PageRouter.openPassengerOrder(context, orderId, false);
                }
                return;
            case 1002:
                if (!TextUtil.isEmpty((CharSequence) orderId)) {
                    TaxiRouter.openTaxiOrderFrom(context, NumberUtil.toLong(orderId, 0L), 1002);
                }
                return;
            case 1005:
                // Opens the new taxi ride when newTaxiRideId was sent; otherwise it opens the main
                // order.
                if (TextUtil.isEmpty((CharSequence) pushId_str)) {
                    TaxiRouter.openTaxiOrder(context, NumberUtil.toLong(orderId, 0L));
                    return;
                }
                TaxiRouter.openTaxiOrder(context, NumberUtil.toLong(pushId_str, 0L));
                return;
            case 1006:
            case 1009:
            case 1011:
            case 1012:
            case 1016:
            case 1019:
                if (!TextUtil.isEmpty((CharSequence) orderId)) {
                    TaxiRouter.openTaxiOrder(context, NumberUtil.toLong(orderId, 0L));
                }
                return;
            case 1015:
                if (!TextUtil.isEmpty((CharSequence) orderId)) {
                    TaxiRouter.openTaxiOrderFrom(context, NumberUtil.toLong(orderId, 0L), 1015);
                }
                return;
            case 1025:
                TaxiRouter.openTaxiOrderFrom(context, pushId_long, 0);
                return;
            case 1027:
                if (!TextUtil.isEmpty((CharSequence) orderId)) {
                    TaxiRouter.openTaxiOrderFrom(context, NumberUtil.toLong(orderId, 0L), 1027);
                }
                return;
            case 1028:
                NPSSurveyActivity.start(context, 9);
                return;
            case 3005:
                PageRouter.openCheapCarpoolOrder(DiDaApplicationLike.getCurrentActivity(), orderId);
                return;
            case 4002:
                StationNavigator.open(context, 2);
                return;
            case 4003:
                PageRouter.openStationRoute((Context) DiDaApplicationLike.getCurrentActivity(), orderId,
                        (DPassengerAddInfo) null);
                return;
            case 4005: {
                String define2 = jsonObject.optString("routeId");
                String planStartTime = jsonObject.optString("planStartTime");
                PageRouter.openStationRoute(context, define2, new DPassengerAddInfo(define2, orderId, planStartTime));
                return;
            }
            case 4006:
                PageRouter.openStationRoute((Context) DiDaApplicationLike.getCurrentActivity(),
                        jsonObject.optString("station_route_id"), (DPassengerAddInfo) null);
                return;
            // Builds a RideEntity with an empty id and the ride's own start and end points from
            // the payload, then opens the route detail with route id, type, match percent and the
            // ss and ee values.
            case 5001: {
                String define3 = jsonObject.optString("routeId");
                int type = jsonObject.optInt("type");
                String matchPercent = jsonObject.optString("matchPercent");
                String minutesFirst = jsonObject.optString("ss");
                String secondFirst = jsonObject.optString("ee");
                MapPointEntity routeStart2 = new MapPointEntity();
                routeStart2.setLatitude(jsonObject.optString("rideStartLatitude"));
                routeStart2.setLongitude(jsonObject.optString("rideStartLongitude"));
                routeStart2.setShort_address(jsonObject.optString("rideStartAddress"));
                MapPointEntity routeEnd2 = new MapPointEntity();
                routeEnd2.setLatitude(jsonObject.optString("rideEndLatitude"));
                routeEnd2.setLongitude(jsonObject.optString("rideEndLongitude"));
                routeEnd2.setShort_address(jsonObject.optString("rideEndAddress"));
                RideEntity entity = new RideEntity();
                entity.setFrom_poi(routeStart2);
                entity.setTo_poi(routeEnd2);
                entity.setId("");
                PRouteDetailActivity.startWithRide(context, entity, define3, type, matchPercent, minutesFirst,
                        secondFirst, null);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Opens ride detail for the order-source types, picking a source code for each. 109, 157, 114,
     * 322 and 323 also pass distance texts and score, giving "25", "28", "26", "27" and "29". 115
     * gives "44" with empty distances. For example, type 157 with score 80 opens with "28" and 80.
     * Other types give "0".
     */
    public static void dispatchRide(Context context, JSONObject obj2, int pushInfoType, long pushId, String rideType,
            long tempRouteId, long usualRouteId, String candidateRideId, int ecoRideType) {
        if (PatchProxy.proxy(new Object[]{context, obj2, new Integer(pushInfoType), new Long(pushId), rideType,
                        new Long(tempRouteId), new Long(usualRouteId), candidateRideId, new Integer(ecoRideType)}, null,
                changeQuickRedirect, true, 24191,
                new Class[]{Context.class, JSONObject.class, int.class, long.class, String.class, long.class,
                        long.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        MapPointEntity routeStart = parseRouteStart(obj2);
        MapPointEntity routeEnd = parseRouteEnd(obj2);
        int score = 0;
        String sourceType;
        String startDistanceText;
        String endDistanceText;
        if (pushInfoType == 109) {
            startDistanceText = obj2.optString("startDistanceText", "");
            endDistanceText = obj2.optString("endDistanceText", "");
            score = obj2.optInt("score", 0);
            sourceType = "25";
        } else if (pushInfoType == 157) {
            startDistanceText = obj2.optString("startDistanceText", "");
            endDistanceText = obj2.optString("endDistanceText", "");
            score = obj2.optInt("score", 0);
            sourceType = "28";
        } else if (pushInfoType == 114) {
            startDistanceText = obj2.optString("startDistanceText", "");
            endDistanceText = obj2.optString("endDistanceText", "");
            score = obj2.optInt("score", 0);
            sourceType = "26";
        } else if (pushInfoType == 115) {
            sourceType = "44";
            startDistanceText = "";
            endDistanceText = "";
        } else if (pushInfoType == 322) {
            startDistanceText = obj2.optString("startDistanceText", "");
            endDistanceText = obj2.optString("endDistanceText", "");
            score = obj2.optInt("score", 0);
            sourceType = "27";
        } else if (pushInfoType == 323) {
            startDistanceText = obj2.optString("startDistanceText", "");
            endDistanceText = obj2.optString("endDistanceText", "");
            score = obj2.optInt("score", 0);
            sourceType = "29";
        } else {
            sourceType = "0";
            startDistanceText = "";
            endDistanceText = "";
        }
        // The flag after the route points is 1 when rideType is non-empty and 0 otherwise.
        PageRouter.openRideDetail(context, String.valueOf(pushId), rideType, sourceType, false, routeStart, routeEnd,
                !TextUtil.isEmpty((CharSequence) rideType) ? 1 : 0, startDistanceText, endDistanceText, score,
                tempRouteId, usualRouteId, candidateRideId, ecoRideType);
    }

    /**
     * Answers an incoming call signal. A new call is requested only when no call is active,
     * signalType is 1 and CallRecordStore has no record for this user, sender, chat type and sync
     * key. If a call with the same sync key is already active, its screen is brought to the front
     * instead.
     */
    public static void callPhone(final String roomId, final long syncKey, int signalType, final String senderId,
            final String targetId, final int chatType) {
        if (PatchProxy.proxy(new Object[]{roomId, new Long(syncKey), new Integer(signalType), senderId, targetId,
                        new Integer(chatType)}, null, changeQuickRedirect, true, 24192,
                new Class[]{String.class, long.class, int.class, String.class, String.class, int.class},
                void.class).isSupported) {
            return;
        }

        boolean inCall = CallManager.getInstance().isInCall();
        if (inCall || signalType != 1 || CallRecordStore.contains(UserCache.getCid(), senderId, chatType, syncKey)) {
            if (inCall && syncKey == CallManager.getInstance().getSyncKey()) {
                CallPhoneActivity.bringToFront();
            }
        } else {
            // The chat type is sent as "2" for a non-zero chatType and "1" for zero.
            CallRequester.request(senderId, targetId, roomId, "", String.valueOf(chatType != 0 ? 2 : 1),
                    new CallRequester.ResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(CallParamEntity entity) {
                            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 24215,
                                    new Class[]{CallParamEntity.class}, void.class).isSupported) {
                                return;
                            }

                            // The call state is checked again because a call may have started
                            // while the request was pending. A null result or an active call ends
                            // here, after bringing the matching call screen to the front.
                            boolean inCall = CallManager.getInstance().isInCall();
                            if (entity == null || inCall) {
                                if (inCall && syncKey == CallManager.getInstance().getSyncKey()) {
                                    CallPhoneActivity.bringToFront();
                                }
                                return;
                            }

                            // Builds the call engine from the returned parameters, registers the
                            // call with CallManager and shows the call screen.
                            CallEngine engine = CallEngine.create(entity);

                            CallManager.getInstance().startCall(senderId, targetId, chatType, syncKey, engine);
                            CallPhoneActivity.bringToFront();
                        }
                    });
        }
    }

    /**
     * Puts fromPoint and toPoint extras on the intent with the same four-coordinate rule as
     * parseRouteStart; when any coordinate is missing, the intent is left unchanged.
     */
    public static void putRoutePoints(JSONObject jSONObject, Intent intent) {
        if (PatchProxy.proxy(new Object[]{jSONObject, intent}, null, changeQuickRedirect, true, 24193,
                new Class[]{JSONObject.class, Intent.class}, void.class).isSupported) {
            return;
        }
        String routeStartLatitude = jSONObject.optString("routeStartLatitude", "");
        String routeStartLongitude = jSONObject.optString("routeStartLongitude", "");
        String routeStartShortAddress = jSONObject.optString("routeStartShortAddress", "");
        String routeStartLongAddress = jSONObject.optString("routeStartLongAddress", "");
        String routeEndLatitude = jSONObject.optString("routeEndLatitude", "");
        String routeEndLongitude = jSONObject.optString("routeEndLongitude", "");
        String routeEndShortAddress = jSONObject.optString("routeEndShortAddress", "");
        String routeEndLongAddress = jSONObject.optString("routeEndLongAddress", "");
        if (!TextUtil.isEmpty((CharSequence) routeStartLatitude) && !TextUtil.isEmpty((CharSequence) routeStartLongitude)
                && !TextUtil.isEmpty((CharSequence) routeEndLatitude) && !TextUtil.isEmpty((CharSequence) routeEndLongitude)) {
            MapPointEntity pointEntity_start = new MapPointEntity();
            pointEntity_start.setLatitude(routeStartLatitude);
            pointEntity_start.setLongitude(routeStartLongitude);
            pointEntity_start.setShort_address(routeStartShortAddress);
            pointEntity_start.setLong_address(routeStartLongAddress);
            MapPointEntity pointEntity_end = new MapPointEntity();
            pointEntity_end.setLatitude(routeEndLatitude);
            pointEntity_end.setLongitude(routeEndLongitude);
            pointEntity_end.setShort_address(routeEndShortAddress);
            pointEntity_end.setLong_address(routeEndLongAddress);
            intent.putExtra("fromPoint", pointEntity_start);
            intent.putExtra("toPoint", pointEntity_end);
        }
    }

    /**
     * Fetches friends changed since the stored timestamp, which is "1" when none is saved. On code
     * 0 it saves the new timestamp even when the list is empty. It saves the friends and posts
     * FriendListChangeEvent only when the list has entries.
     */
    public static void syncFriends(RecentMsg recentMsg) {
        if (PatchProxy.proxy(new Object[]{recentMsg}, null, changeQuickRedirect, true, 24196,
                new Class[]{RecentMsg.class}, void.class).isSupported) {
            return;
        }
        String timestamp = Preferences.getInstance().getString("previous_get_friends_timestamp", "1");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("timestamp", timestamp);
        ApiClient.getInstance().get("user/relation/friend/list", params, new ApiRequest.Callback<FriendsResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(FriendsResponse friendsResponse) {
                if (PatchProxy.proxy(new Object[]{friendsResponse}, this, changeQuickRedirect, false, 24216,
                        new Class[]{FriendsResponse.class}, void.class).isSupported) {
                    return;
                }
                if (friendsResponse.getCode() == 0) {
                    Preferences.getInstance().saveString("previous_get_friends_timestamp", friendsResponse.timestamp);
                    List<ChatUserEntity> friends = friendsResponse.friends;
                    if (friends != null && !friends.isEmpty()) {
                        FriendStore.saveAll(friendsResponse.friends);
                        EventHelper.post(new FriendListChangeEvent(false));
                    }
                }
            }
        });
    }

    /**
     * Returns the text after a separator. When the first lookup finds none, it searches for ':'.
     * Text with no separator, or empty or null input, comes back unchanged.
     */
    public static String stripPrefix(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 24197,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String stripContent = content;
        if (!TextUtils.isEmpty(stripContent)) {
            int colonIndex = stripContent.indexOf("");
            if (colonIndex == -1) {
                colonIndex = stripContent.indexOf(":");
            }
            if (colonIndex >= 0) {
                stripContent = stripContent.substring(colonIndex + 1);
            }
            Logger.debug((Object) ("firstChineseColon:" + colonIndex));
        }
        return stripContent;
    }

    /**
     * Decides how a received push is announced in the app. shouldShow says whether it joins the
     * banner queue, which also plays the ringtone when the system volume is not zero. Some types
     * ring, vibrate or speak whatever shouldShow is. When no activity is alive, the push is
     * tracked as received in the background. timestamp must be empty or numeric text.
     */
    public void handleRemotePush(final Context context, final String content, final String title,
            final JSONObject jsonObject, final String pushSource) {
        if (PatchProxy.proxy(new Object[]{context, content, title, jsonObject, pushSource}, this, changeQuickRedirect,
                false, 24199,
                new Class[]{Context.class, String.class, String.class, JSONObject.class, String.class},
                void.class).isSupported) {
            return;
        }
        String timestamp = jsonObject.optString("timestamp");
        long timestampLong = TextUtil.isEmpty((CharSequence) timestamp) ? 0L : Long.parseLong(timestamp);
        String pushInfoTypeText = jsonObject.optString("pushInfoType", "0");
        String pushId = jsonObject.optString("pushId", "0");
        String lastRideId = jsonObject.optString("lastRideId", "");
        String firstRideId = jsonObject.optString("rideId", "");
        int push_type = jsonObject.optInt("forceShowType");
        String temproute_id = jsonObject.optString("temporaryRouteId");
        long temproute = TextUtils.isEmpty(temproute_id) ? 0L : NumberUtil.toLong(temproute_id, 0L);
        String useroute_id = jsonObject.optString("usualRouteId");
        long userroute = TextUtils.isEmpty(useroute_id) ? 0L : NumberUtil.toLong(useroute_id, 0L);
        if (TextUtil.isEmpty((CharSequence) pushId)) {
            pushId = "0";
        }
        int push_type_server = NumberUtil.toInt(pushInfoTypeText, 0);
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        boolean shouldShow;
        // The first gate. The push must be recent, or have no timestamp: the app's
        // enter-foreground time minus timestamp is at most 600000, so a gap of 700000 hides it. It
        // must also have a title or content, at least one live activity, and a type other than
        // 703, 168, 170 or 4001.
        if ((TextUtil.isEmpty((CharSequence) timestamp)
                || DiDaApplicationLike.getEnterForegroundTime() - timestampLong <= 600000L)
                && (!TextUtil.isEmpty((CharSequence) title) || !TextUtil.isEmpty((CharSequence) content))
                && DiDaApplicationLike.getActivityNumber() > 0
                && push_type_server != 703 && push_type_server != 168 && push_type_server != 170
                && push_type_server != 4001) {
            // Type 190 shows only when all recording permissions are granted, and the tracker
            // records whether they were missing.
            if (push_type_server == 190) {
                boolean allGranted = RecordManager.getInstance().isAllGranted(context);
                RecordManager.getInstance().trackerPushRecordCountDown(!allGranted);
                shouldShow = allGranted;
            } else if (push_type_server == 169 || push_type_server == 172) {
                shouldShow = false;
            } else if (push_type_server == 180 || push_type_server == 5001) {
                shouldShow = true;
            } else if (push_type_server == 160) {
                Fragment fragment;
                if (activity instanceof PassengerOrderPage
                        && (fragment = ((PassengerOrderPage) activity).getCurrentFragment()) instanceof PassengerRadarNewFragment
                        && fragment.isAdded()) {
                    shouldShow = false;
                } else {
                    shouldShow = true;
                }
            } else if (push_type_server == 4005 || push_type_server == 4003 || push_type_server == 4006) {
                shouldShow = !(activity instanceof RouteDetailPage);
            } else if (push_type_server == 4004) {
                shouldShow = true;
            } else if (push_type_server == 3005) {
                shouldShow = !(activity instanceof CheapCarpoolBaseDetailActivity);
            } else if (activity instanceof TaxiOrderActivity) {
                shouldShow = !(push_type_server == 1002 || push_type_server == 1015 || push_type_server == 1019
                        || push_type_server == 1026 || push_type_server == 1005 || push_type_server == 1006
                        || push_type_server == 1012 || push_type_server == 1013);
            } else if (HomePageHelper.isHomePage(activity)) {
                // On the home page, 1026 is hidden and other types except 302 show. For 302 the
                // driver fragment is checked on the new or old home layout. When its order view is
                // showing, the ride dialog appears instead of the banner.
                if (push_type_server != 302) {
                    shouldShow = push_type_server != 1026;
                } else if (activity instanceof AppCompatActivity) {
                    if (DriverNewHomePageConfigHelper.Companion.getInstance().isNewHome()) {
                        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager()
                                .findFragmentByTag(MainDriverFragment.class.getName());
                        if (!(fragment instanceof MainDriverFragment) || !fragment.isAdded()) {
                            shouldShow = true;
                        } else {
                            Fragment childFragment = fragment.getChildFragmentManager()
                                    .findFragmentByTag(DriverHomePageFragment.class.getName());
                            shouldShow = !(childFragment instanceof DriverHomePageFragment)
                                    || !((DriverHomePageFragment) childFragment).isOrderShowing();
                        }
                    } else {
                        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager()
                                .findFragmentByTag(com.belralor.booking.home.fragment.MainDriverFragment.class.getName());
                        if (!(fragment instanceof com.belralor.booking.home.fragment.MainDriverFragment)
                                || !fragment.isAdded()) {
                            shouldShow = true;
                        } else {
                            Fragment childFragment = fragment.getChildFragmentManager().findFragmentByTag(
                                    com.belralor.booking.home.fragment.DriverHomePageFragment.class.getName());
                            shouldShow = !(childFragment instanceof com.belralor.booking.home.fragment.DriverHomePageFragment)
                                    || !((com.belralor.booking.home.fragment.DriverHomePageFragment) childFragment)
                                    .isOrderShowing();
                        }
                    }
                    if (!shouldShow) {
                        RideStateUtil.showRideDialog((AppCompatActivity) activity, push_type_server, pushId,
                                firstRideId, temproute, userroute, 0, true);
                    }
                } else {
                    shouldShow = true;
                }
            } else if (activity instanceof FaceDetectionActivity) {
                shouldShow = push_type_server != 903;
            } else if (activity instanceof DriverOrderPage) {
                DriverOrderPage activity2 = (DriverOrderPage) activity;
                RideEntity ride = activity2.getRide();
                final String orderIdInPage = ride != null ? ride.getId() : "";
                final int status = activity2.getRideStatus();
                // On DriverOrderPage, 107 and 161 show when forceShowType is 1 or the page holds
                // another order; 175 is hidden. 302 is hidden only when the page's status is 2 for
                // the same order, and then the ride dialog appears instead.
                if (push_type_server == 107 || push_type_server == 161) {
                    if (push_type == 1) {
                        shouldShow = true;
                    } else {
                        shouldShow = !TextUtil.isEqual(orderIdInPage, pushId);
                    }
                } else if (push_type_server != 175) {
                    if (push_type_server != 302) {
                        shouldShow = true;
                    } else {
                        shouldShow = !(status == 2 && TextUtils.equals(orderIdInPage, pushId));
                        if (!shouldShow) {
                            RideStateUtil.showRideDialog((BaseActivity) activity2, push_type_server, pushId,
                                    firstRideId, temproute, userroute, 0, true);
                        }
                    }
                } else {
                    shouldShow = false;
                }
            } else if (!(activity instanceof PassengerOrderPage)) {
                shouldShow = true;
            } else {
                PassengerOrderPage activity3 = (PassengerOrderPage) activity;
                final String orderIdInPage = activity3.getRideId();
                final int fragID = activity3.getPageState();
                // On PassengerOrderPage, 133 and 162 are hidden for the open ride, and 153, 167
                // and 176 are always hidden. 160 shows when forceShowType is 1. Otherwise it is
                // hidden only for the same ride, matched on lastRideId when present, while the
                // page state is at least 20.
                if (push_type_server == 133) {
                    shouldShow = !TextUtil.isEqual(orderIdInPage, pushId);
                } else if (push_type_server == 153) {
                    shouldShow = false;
                } else if (push_type_server == 160) {
                    if (push_type != 1) {
                        if (TextUtil.isEmpty((CharSequence) lastRideId)) {
                            shouldShow = !TextUtil.isEqual(orderIdInPage, pushId) || fragID < 20;
                        } else {
                            shouldShow = !TextUtil.isEqual(orderIdInPage, lastRideId) || fragID < 20;
                        }
                    } else {
                        shouldShow = true;
                    }
                } else if (push_type_server == 162) {
                    shouldShow = !TextUtil.isEqual(orderIdInPage, pushId);
                } else if (push_type_server == 167 || push_type_server == 176) {
                    shouldShow = false;
                } else {
                    shouldShow = true;
                }
            }
        } else {
            shouldShow = false;
        }
        // The ringtone depends on the system stream volume, so a muted phone gets the banner
        // without sound.
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (shouldShow) {
            enqueuePush(context, content, title, jsonObject, pushSource, push_type_server);
            if (systemVolume != 0) {
                playRingtone(context);
            }
        }
        // 1002 and 102 ring and vibrate once whether or not a banner shows: a 100 ms pause, then
        // 500 ms of vibration, with no repeat. When a banner also rang, this second playRingtone
        // restarts the sound.
        if ((push_type_server == 1002 || push_type_server == 102) && systemVolume != 0) {
            playRingtone(context);
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            vibrator.vibrate(new long[]{100L, 500L}, -1);
        }
        // 169 and 172 speak the push content when it is non-empty.
        if ((push_type_server == 169 || push_type_server == 172) && !TextUtils.isEmpty(content)) {
            playVoiceNotify(content);
        }
        // 175 and 613 speak voice_content when present, and 613 is also passed to AlertCenter.
        // Errors are caught, so the background tracking still runs.
        if (push_type_server == 175 || push_type_server == 613) {
            try {
                String voice_content = jsonObject.optString("voice_content");
                if (!TextUtils.isEmpty(voice_content)) {
                    playVoiceNotify(voice_content);
                }
                if (push_type_server == 613) {
                    AlertCenter.getInstance().handle(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only when no activity is alive is the push tracked as received in the background.
        if (DiDaApplicationLike.getActivityCount() != 0) {
            return;
        }
        try {
            PushTracker.INSTANCE.trackBackground(buildPushMap(title, jsonObject.optLong("pushId"),
                    jsonObject.optInt("pushInfoType"), jsonObject.optString("pushClass"),
                    jsonObject.optString("layoutTemplate"), jsonObject.optString("content"), jsonObject), pushSource,
                    jsonObject.optString("pushLevel"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows a cancelable one-button alert. It needs the current activity to be a BaseActivity;
     * otherwise nothing is shown.
     */
    private void showAlertDialog(String title, String content, String singleButtonText) {
        if (PatchProxy.proxy(new Object[]{title, content, singleButtonText}, this, changeQuickRedirect, false, 24200,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (DiDaApplicationLike.getCurrentActivity() == null) {
            return;
        }
        if (!(DiDaApplicationLike.getCurrentActivity() instanceof BaseActivity)) {
            return;
        }
        (new AlertDialog.Builder()).setTitle((CharSequence) title).setMessage((CharSequence) content)
                .setButtonCount(1).setCancelable(true).setConfirmText(singleButtonText).build()
                .show(((BaseActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                        AlertDialog.class.getSimpleName());
    }

    /**
     * True only when the payload's isNew field is the text "true"; a null payload gives false.
     */
    public static boolean isNewPush(JSONObject content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 24202,
                new Class[]{JSONObject.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return content != null && TextUtil.isEqual(content.optString("isNew"), "true");
    }

    /**
     * Wraps the push in a PushEntity and queues it. The first entry added to an empty queue also
     * starts a drainQueue loop on the executor. Later entries are only appended, and the running
     * loop reaches them in order.
     */
    private void enqueuePush(final Context context, String content, String title, JSONObject extraData,
            String pushSource, int pushType) {
        if (PatchProxy.proxy(new Object[]{context, content, title, extraData, pushSource, new Integer(pushType)}, this,
                changeQuickRedirect, false, 24204,
                new Class[]{Context.class, String.class, String.class, JSONObject.class, String.class, int.class},
                void.class).isSupported) {
            return;
        }

        // pushStyleId and timeStamp are 0 when absent; pushId defaults to "0".
        long timeStamp = extraData.optLong("timeStamp");
        String pushId = extraData.optString("pushId", "0");
        int pushStyleId = extraData.optInt("pushStyleId");
        PushEntity head = new PushEntity(extraData, pushId);
        head.setPushType(pushType);
        head.setTitle(title);
        head.setContent(content);
        head.setTimeStamp(timeStamp);
        head.setPushStyleId(pushStyleId);
        if (pushQueue.isEmpty()) {
            pushQueue.add(head);
            Runnable enqueueEvent = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24218, new Class[0],
                            void.class).isSupported) {
                        return;
                    }

                    try {
                        drainQueue(context);
                    } catch (InterruptedException e) {
                        // An interrupt restores the thread's interrupted flag after logging and
                        // ends this drain, leaving any remaining entries in the queue.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            };
            executor.execute(enqueueEvent);
        } else {
            pushQueue.add(head);
        }
    }

    // Shows the queued pushes one after another, five seconds apart.
    private void drainQueue(final Context context) throws InterruptedException {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24206, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }

        // Peeks the head and schedules its display after calcDelay, then sleeps and polls it. The
        // five seconds run from scheduling, not from display, so an 8000 ms delay can bring
        // consecutive banners closer than five seconds apart. The loop ends once the queue is
        // empty.
        while (true) {
            final PushEntity head = pushQueue.peek();
            if (head == null) {
                return;
            }
            mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24220, new Class[0],
                            void.class).isSupported) {
                        return;
                    }

                    // In the foreground, any current push banner is quit and this one is shown as
                    // a PushBanner; otherwise a system notification is posted with the payload
                    // text.
                    if (DiDaApplicationLike.isActivity()) {
                        BasePushHelper.Companion.quit();
                        PushBanner task = new PushBanner(head);
                        task.showTips();
                    } else {
                        NotificationHelper.show(context, head.getContent(), head.getTitle(), head.getExtraData(),
                                !(head.getExtraData() instanceof JSONObject) ? head.getExtraData().toString()
                                        : JSONObjectInstrumentation.toString(head.getExtraData()));
                    }
                }
            }, calcDelay(head.getPushType(), head.getExtraData()));
            Thread.sleep(5000);
            pushQueue.poll();
        }
    }

    /**
     * Picks the display delay in milliseconds. It is 0 for a null payload and 8000 while a start
     * screen is current. It is 1000 for type 131 links with either of the two listed prefixes,
     * 3000 near a cold start, and 0 otherwise. The checks run in that order, so a medal link
     * pushed during the start screen waits 8000.
     */
    private int calcDelay(int pushType, JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pushType), jsonObject}, this,
                changeQuickRedirect, false, 24207, new Class[]{int.class, JSONObject.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (jsonObject == null) {
            return 0;
        }
        String url = jsonObject.optString("url");
        if ((DiDaApplicationLike.getCurrentActivity() instanceof StartActivity)
                || (DiDaApplicationLike.getCurrentActivity() instanceof HotStartActivity)) {
            return 8000;
        }
        if (pushType == 131 && !TextUtils.isEmpty(url) && url.startsWith("belralor://medal")) {
            return 1000;
        }
        if (pushType == 131 && !TextUtils.isEmpty(url) && url.startsWith("belralor://jumpToMini")) {
            return 1000;
        }
        if (DiDaApplicationLike.isNearColdStart()) {
            return 3000;
        }
        return 0;
    }

    /**
     * Types whose arrival refreshes the user page through UserNotifyEvent instead of the generic
     * PushReceivedEvent.
     */
    private boolean isRedDotType(int pushInfoType) {
        return pushInfoType == 108 || pushInfoType == 123 || pushInfoType == 128;
    }

    private boolean shouldSkip() {
        return false;
    }
}
