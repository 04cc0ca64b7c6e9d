package com.belralor.booking.friend.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.entity.GetISessionInfoResp;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.IMPeerInviteHisListEntity;
import com.belralor.booking.friend.entity.RideInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.view.AvatarPendantView;
import chatevent.ChatEventListener;
import group.GroupSession;
import app.chat2.ChatHistoryDbUtil;
import app.chat2.ChatListDao;
import app.chat2.RecentChatMsgManager;
import app.log2.Logger2;
import app.report.AppLogger;
import app.ad.PermissionTipBuilder;
import storage2.UserPrefs;
import app.voicecall.VoiceCallHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen for a ride order. It tracks the peer session, unread state, the input draft, and the
 * voice or phone call entry for the current ride.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    public static final String CUR_ROLE_KEY = "curRole";
    public static final String EXTRA_FRIEND_CNAME = "extra_friend_cname";

    public InputPublisherFragment inputPublisherFragment;

    public ChatMessageAdapter chatAdapter;

    public String audioFilePath;

    public String peerCid;

    public NetworkReceiver networkReceiver;

    public String anotherUserCid;

    public String candidateRideLineId;

    public ContactEntity contactEntity;

    public String rideId;

    public String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    public Handler handler = new Handler();

    public int currentRole = 1;

    public int orderType = 0;

    public String chatType = "ride";

    public int passengerCount = 0;

    public RideEntity ride = null;

    public boolean canShowPopup = true;

    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;
    @BindView(R.id.bt_peer)
    TextView bt_peer;
    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;
    @BindView(R.id.iv_im_phone)
    ImageView iv_im_phone;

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
                            .getUserContact(getCurrentRideId(FriendOrderChatActivity.this));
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
                            .getUserContact(getCurrentRideId(FriendOrderChatActivity.this));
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
            for (int i = dataList.size() - 1; i > 0; i--) {
                ChatMessageEntity item = dataList.get(i);
                if (!item.isReceivedMsg()) {
                    continue;
                }
                Logger2.tag("FriendChatActivity").log("开屏或按Home返回后再次检查是否有未读消息");
                sendReadReceipt(item);
                break;
            }
        }
        refreshChatState();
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
                PersonalHomeActivity.startPersonalHomeWithRide(context, anotherUserCid, currentRole == 1, currentRole, -1, parseRideId(rideId));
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
                        queryPhoneNum();
                    } else if ((passengerCount != 1 && passengerCount != 2) || !isSupport) {
                        if (passengerCount != 0 && isSupport) {
                            AppLogger.INSTANCE.info("FriendChatActivity", " requestPhoneNum2： " + passengerCount);
                            queryPhoneNum();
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
                                        triggerRideUpdate(FriendOrderChatActivity.this);
                                    }
                                }
                            });
                        } else if (passengerCount == 1) {
                            showCallChoiceDialog(null, rideId, orderType);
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
                                    forwardShowDialog(FriendOrderChatActivity.this, null, getFriendName(FriendOrderChatActivity.this), getCurrentStatus(FriendOrderChatActivity.this));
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
                    setRideFlag(FriendOrderChatActivity.this, result.getCount() > 0);
                    if (getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                        getInputPublisherFragment(FriendOrderChatActivity.this).setPeerShown(isRideFlagSet(FriendOrderChatActivity.this));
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
                    forwardShowDialog(FriendOrderChatActivity.this, null, getFriendName(FriendOrderChatActivity.this), getCurrentStatus(FriendOrderChatActivity.this));
            }

            @Override
            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                super.onPermissionDenied(permissions, isFromDialog);
                builder.dismiss(FriendOrderChatActivity.this);
                setCanShowPopup(FriendOrderChatActivity.this, false);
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
                    setCurrentRideId(FriendOrderChatActivity.this, result.getData().getOtherCid());
                    ChatCallbacks.INSTANCE.setPendingRideId(getCurrentRideId(FriendOrderChatActivity.this));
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
}
