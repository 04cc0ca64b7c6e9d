package com.belralor.booking.friend.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.AdTrackUtil;

import chatevent.ChatEventListener;
import group.GroupSession;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.report.AppLogger;
import storage2.UserPrefs;
import com.belralor.booking.common.util.ActivityJumpUtil;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    /**
     * Static, so every instance of this screen shares it. Code here treats the value "1" as a flag
     * for the role checks in showStartTimeDialog.
     */
    public static String pendingRideId = "";
    /**
     * Static and set to true by every starter launched from an Activity. Nothing in this class
     * resets it.
     */
    public static boolean exitAnimating;
    public IChatSession chatSession;
    public ImViewModel imViewModel;
    public ChatMessageAdapter chatAdapter;
    public String currentRideId;
    public GroupChatResult groupChatResult;
    public boolean groupChatLoaded;

    @BindView(R.id.rl_current_ride)
    RelativeLayout currentRideContainer;

    @BindView(R.id.ll_content)
    LinearLayout listContent;

    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;

    public String insertRideId;
    public String planStartTime;
    public String[] recordAudioPermissions = {"android.permission.RECORD_AUDIO"};
    /**
     * Defaults to 1, which selects the bg_im_driver background until a different role is set.
     */
    public int userRole = 1;
    public boolean pendingFlag = false;
    public RideEntity rideEntity = null;
    public String webUrl = "";
    /**
     * Yields 14 digits from year through second with no separators. SimpleDateFormat is not
     * thread-safe, and this instance is shared through getTimeFormat, so use it from one thread
     * only.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public boolean firstShow = true;
    public boolean hasLoaded = false;
    public String cachedText = "";

    /**
     * Final, so it must be assigned during construction.
     */
    public final IChatSession.QueryAllCallback queryAllCallback;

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
    public static void callHandleChatMessage(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.handleChatMessage(entity);
    }

    public static AppCompatActivity getHostActivity(FriendChatActivity activity) {
        return activity.hostActivity;
    }

    public static void callOnImEnableStateLoaded(FriendChatActivity activity, IMEnableStateResult result) {
        activity.onImEnableStateLoaded(result);
    }

    public static void callLoadLastMessageRide(FriendChatActivity activity, String lastMsgRideId, String lastMsgRouteId) {
        activity.loadLastMessageRide(lastMsgRideId, lastMsgRouteId);
    }

    public static void callShowSurplusCount(FriendChatActivity activity, AppCompatActivity targetActivity, int surplus) {
        activity.showSurplusCount(targetActivity, surplus);
    }

    public static String getCurrentRideId(FriendChatActivity activity) {
        return activity.currentRideId;
    }

    public static void callHandleChatMsg(FriendChatActivity activity, ChatMsgModel model) {
        activity.handleChatMsg(model);
    }

    public static void callUpdateInputState(FriendChatActivity activity, boolean enabled) {
        activity.updateInputState(enabled);
    }

    public static void callHandlePreRideInfoMsg(FriendChatActivity activity, PreRideInfoMsg msg) {
        activity.handlePreRideInfoMsg(msg);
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
        refreshTopBar();
    }

    public static void callOnMsgUnReadEvent(FriendChatActivity activity, MsgUnReadEvent event) {
        activity.onMsgUnReadEvent(event);
    }

    public static void callOnRideRequestResult(FriendChatActivity activity, String rideId, boolean success, int msgType, int source) {
        activity.onRideRequestResult(rideId, success, msgType, source);
    }

    public static void callRefreshRide(FriendChatActivity activity, String rideId) {
        activity.refreshRide(rideId);
    }

    public static void callShowCommonMessages(FriendChatActivity activity, int type, ArrayList list) {
        activity.showCommonMessages(type, list);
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
        activity.sendMessage(sendMessageStr, msgType, id, messageType, source);
    }

    public static SimpleDateFormat getTimeFormat(FriendChatActivity activity) {
        return activity.timeFormat;
    }

    public static void callTrackEvent(FriendChatActivity activity, String eventName) {
        activity.trackEvent(eventName);
    }

    public static void callReloadChat(FriendChatActivity activity) {
        activity.reloadChat();
    }

    public static String getInsertRideId(FriendChatActivity activity) {
        return activity.insertRideId;
    }

    public static Context obtainContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callSendCandidateRideMessage(FriendChatActivity activity, String rideId, String msg, String candidateRideLineId) {
        activity.sendCandidateRideMessage(rideId, msg, candidateRideLineId);
    }

    public static RideEntity getRideEntity(FriendChatActivity activity) {
        return activity.rideEntity;
    }

    public static Context fetchContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callOnMessageItemConfirm(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.onMessageItemConfirm(entity);
    }

    public static RideEntity setRideEntity(FriendChatActivity activity, RideEntity ride) {
        activity.rideEntity = ride;
        return ride;
    }

    public static ImViewModel getImViewModel(FriendChatActivity activity) {
        return activity.imViewModel;
    }

    public static void callOnMessageItemClick(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.onMessageItemClick(entity);
    }

    public static void callOnDriverRideResult(FriendChatActivity activity, long rideId, boolean success, String driverCid, int msgType, int result) {
        activity.onDriverRideResult(rideId, success, driverCid, msgType, result);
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
        activity.onMessageItemCancel(entity);
    }

    public static void callCheckAndRequestPermissions(FriendChatActivity activity, String[] permissions, int requestCode) {
        activity.checkAndRequestPermissions(permissions, requestCode);
    }

    public static boolean setGroupChatLoaded(FriendChatActivity activity, boolean loaded) {
        activity.groupChatLoaded = loaded;
        return loaded;
    }

    public static void callReplyDriverMessage(FriendChatActivity activity, ChatMessageEntity entity, int agreed, int multiOption) {
        activity.replyDriverMessage(entity, agreed, multiOption);
    }

    public static ChatMessageAdapter getChatAdapter(FriendChatActivity activity) {
        return activity.chatAdapter;
    }

    public static String getCachedText(FriendChatActivity activity) {
        return activity.cachedText;
    }

    public static void callAnswerPreRideQuestion(FriendChatActivity activity, ChatMessageEntity entity, PreRideInfoMsg.Answer answer, int index) {
        activity.answerPreRideQuestion(entity, answer, index);
    }

    public static Context resolveContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static String setCachedText(FriendChatActivity activity, String text) {
        activity.cachedText = text;
        return text;
    }

    public static void callReplyAgreement(FriendChatActivity activity, ChatMessageEntity entity, boolean isAgree) {
        activity.replyAgreement(entity, isAgree);
    }

    public static Context lookupContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callRefreshChatMessage(FriendChatActivity activity, ChatMessageEntity entity) {
        activity.refreshChatMessage(entity);
    }

    public static void callOnPreRideAnswerSelected(FriendChatActivity activity, ChatMessageEntity entity, PreRideInfoMsg.Answer answer, int index) {
        activity.onPreRideAnswerSelected(entity, answer, index);
    }

    public static Context hostContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static boolean isPendingFlag(FriendChatActivity activity) {
        return activity.pendingFlag;
    }

    public static void callRequestRideInfo(FriendChatActivity activity, String rideId) {
        activity.requestRideInfo(rideId);
    }

    public static IChatSession.QueryAllCallback getQueryAllCallback(FriendChatActivity activity) {
        return activity.queryAllCallback;
    }

    public static boolean setPendingFlag(FriendChatActivity activity, boolean value) {
        activity.pendingFlag = value;
        return value;
    }

    public static void callShowStatusMessage(FriendChatActivity activity, int type, String message, boolean flag) {
        activity.showStatusMessage(type, message, flag);
    }

    public static Context ownerContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void callHandleTaxiVirtualNum(FriendChatActivity activity, TaxiVirtualNumResp resp) {
        activity.handleTaxiVirtualNum(resp);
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
                    FriendChatActivity.sendSystemCard(FriendChatActivity.this, 0, time, requestId, packageType, businessType, 1, rideType, routeType);
                } else {
                    FriendChatActivity.sendSystemCard(FriendChatActivity.this, 0, time, requestId, packageType, businessType, 2, rideType, routeType);
                }
            }
        });
        // The tag is fixed, so showing the dialog twice adds two fragments under the same tag.
        dialog.show(getSupportFragmentManager(), "IMOrderStartTimeDialog");
    }

}
