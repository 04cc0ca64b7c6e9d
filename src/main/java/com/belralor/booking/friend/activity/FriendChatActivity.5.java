package com.belralor.booking.friend.activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.ChatPanelEntity;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.IMPeerInviteHisListEntity;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.RideNavigationHelper;

import chatevent.ChatEventListener;
import group.GroupSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionRequest;
import app.report.AppLogger;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    public static final String EXTRA_IS_MULTI = "extra_is_multi";
    /**
     * Static, so every chat screen reads and writes the same value. It starts as "".
     */
    public static String lastOpenedChatId = "";

    public IChatSession chatSession;
    public ImViewModel imViewModel;
    public InputPublisherFragment inputFragment;
    public MediaRecorderHelper mediaRecorderHelper;
    public ChatMessageEntity currentMessage;
    // 当前群聊信息
    public GroupChatResult groupChatResult;
    //对方的cid
    public String peerCid;
    public String peerNickname;
    public ContactEntity peerContact;

    @BindView(com.belralor.booking.R.id.rl_current_ride)
    RelativeLayout currentRideContainer;

    public int businessType;

    @BindView(com.belralor.booking.R.id.iv_im_phone)
    ImageView iv_im_phone;

    public String rideId;
    public String planStartTime;
    public List<RideInfoEntity> rideInfoList;
    public boolean hasAudioPermission = false;
    public String[] recordPermissions = {"android.permission.RECORD_AUDIO"};

    /**
     * Countdown starts at 30000 ms, that is 30 seconds.
     */
    public long countdownMillis = 30000L;
    public Handler handler2 = new Handler();

    public int userRole = 1;

    public int chatType = 0;
    public int defaultSource = 3;

    public String rideType = "ride";
    public int panelRedirectType = 0;
    public boolean isAutoScroll = true;

    public int pendingRideCount = 0;
    public RideInfoEntity rideInfo = null;
    public RideEntity rideEntity = null;
    public StationRideEntity stationRideEntity = null;
    public StationPassengerRide stationPassengerRide = null;
    public StationRideInfoEntity stationRideInfo = null;
    public boolean shouldRequestPermission = true;
    public boolean isScrollToBottom = true;
    // 草稿的内容
    public String draftText = "";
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
        RideNavigationHelper.openRide(context, rideId);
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
        RideNavigationHelper.openRide(this, "" + entity.getRide_id());
    }

    public static Runnable getRecordTimerTask(FriendChatActivity activity) {
        return activity.recordTimerTask;
    }

    public static void callSetupInputFragment(FriendChatActivity activity, ArrayList list, int imState) {
        activity.setupInputFragment(list, imState);
    }

    private void openRideFromItem(RideInfoEntity entity, View view) {
        RideNavigationHelper.openRide(this, "" + entity.getRide_id());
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
        RideNavigationHelper.openRide(this, "" + entity.getRide_id());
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
        RideNavigationHelper.openRide(this, "" + entity.getRide_id());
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
        RideNavigationHelper.openRide(this, "" + entity.getRide_id());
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

    private void requestRecordPermission(PermissionRequest request) {
        // When shouldRequestPermission is false nothing is requested and no result comes back.
        if (shouldRequestPermission) {
            request.request(this, recordPermissions);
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
                    FriendChatActivity.setRideMatched(FriendChatActivity.this, response.getCount().intValue() > 0);
                    // The input panel may not exist yet. In that case the flag is only stored on
                    // the activity and the panel is not updated here.
                    if (FriendChatActivity.getInputFragment(FriendChatActivity.this) != null) {
                        FriendChatActivity.getInputFragment(FriendChatActivity.this)
                                .setRideMatched(FriendChatActivity.isRideMatched(FriendChatActivity.this));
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
    public void onFeatureClick(int position, ChatPanelEntity chatPanelEntity) {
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
            RideNavigationHelper.openRideSimple(this, rideId, true, "0", 12);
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
            GroupChatActivity.launch(context, groupChatResult.getGroupChat().getGroupId());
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
                    if (getCurrentTaxiRide(FriendChatActivity.this) == null)
                        return;
                    OrderAlterPhoneActivity.launch(FriendChatActivity.this, 3,
                            getCurrentTaxiRide(FriendChatActivity.this).getTaxi_ride_id() + "", phoneReal);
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

}
