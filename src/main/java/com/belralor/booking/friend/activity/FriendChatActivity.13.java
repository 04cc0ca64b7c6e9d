package com.belralor.booking.friend.activity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.entity.ChatEntityEvent;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.msg.widget.ChatSystemTextItem;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ContentHeightAdjuster;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.view.AvatarPendantView;

import chatevent.ChatEventListener;

import app.voicecall.VoiceCallHelper;
import app.voicecall.P2pCallManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import group.GroupSession;

import logging.ChatLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.chat2.ChatHistoryDbUtil;
import app.chat2.ChatListDao;
import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;

import app.report.AppLogger;

import storage2.UserPrefs;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {
    @BindView(R.id.avatarPendantView)
    AvatarPendantView avatarPendantView;
    @BindView(R.id.tv_im_name)
    TextView tvImName;
    @BindView(R.id.iv_im_phone)
    ImageView iv_im_phone;
    @BindView(R.id.bt_peer)
    TextView bt_peer;
    @BindView(R.id.fl_chat_title)
    ConstraintLayout flChatTitle;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tips_msg)
    ChatSystemTextItem tips_msg;
    @BindView(R.id.ll_tips_msg_arrow)
    LinearLayout ll_tips_msg_arrow;
    @BindView(R.id.iv_tips_msg_arrow)
    ImageView iv_tips_msg_arrow;
    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;

    public PayFragment payFragment;
    public InputPublisherFragment inputFragment;
    public String[] recordPermissions = {"android.permission.RECORD_AUDIO"};
    public MediaRecorderHelper mediaRecorderHelper;
    public MediaPlayer mediaPlayer;
    public boolean isVoiceRecording = false;
    public int arrowIconRes = R.drawable.pop_arrow_down_gray;
    public ChatMsgModel lastChatMsg = null;
    public ContactEntity peerContact;
    public ChatMessageAdapter chatAdapter;
    public int userRole = 1;
    public int chatType = 0;
    public String rideId;
    public String rideType = "ride";
    public int pendingRideCount = 0;
    public RideEntity rideEntity = null;
    public TaxiRideEntity taxiRide = null;
    public String peerNickname;
    public String peerCid;
    public StationRideEntity stationRideEntity = null;
    public StationPassengerRide stationPassengerRide = null;
    public StationRideInfoEntity stationRideInfo = null;
    public boolean receiverRegistered = false;
    public String draftImagePath = "";

    public ActivityHandler handler;

    public ChatMessageEntity currentMessage;
    public NetworkReceiver networkReceiver;
    public final ChatCallbacks.PreRideCardListener imageListener;

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after release, so they are ignored then.
            if (FriendChatActivity.isReleased(FriendChatActivity.this)) {
                return;
            }
            // 网络变化后重新查询会话消息
            if (FriendChatActivity.getChatSession(FriendChatActivity.this) != null) {
                // Requeries all messages after a network change, so messages missed while offline
                // are loaded.
                FriendChatActivity.getChatSession(FriendChatActivity.this)
                        .queryAll(true, FriendChatActivity.getQueryAllCallback(FriendChatActivity.this));
            }
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the black status bar here and returns false, so the base class does not apply
        // its own.
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    public static final String EXTRA_IS_MULTI = "extra_is_multi";

    public final void downloadVoice(String fileUrl, ChatMessageEntity message, String rolePath) {
        String fileName = getFileName(fileUrl);
        String url = HostConfig.getInstance().getHost(HostType.REST) + "cloudfsIm/imVoice/" + fileName;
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
                FriendChatActivity.setVoicePath(FriendChatActivity.this, dir + "/" + fileName);
                FriendChatActivity.playVoiceMessage(FriendChatActivity.this, message);
                try {
                    // 标记语音已播放并写回数据库
                    JSONObject object = new JSONObject(message.getMessage());
                    object.put("locationAddress", FriendChatActivity.getLocationAddress(FriendChatActivity.this));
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
            dialog.setCloseable(false);
            // userCurrPhone is assigned in two branches, so it is not effectively final. This copy
            // lets the anonymous callback capture it.
            String currPhone = userCurrPhone;
            dialog.setCallback(new VirtualNoDialog.Callback() {
                @Override
                public void onAlterPhone() {
                    // A user role of 1 is passed as 1, and every other role as 2.
                    OrderAlterPhoneActivity.launch(FriendChatActivity.this, UserManager.getUserRole() != 1 ? 2 : 1,
                            FriendChatActivity.getRideId2(FriendChatActivity.this), currPhone);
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
            handleOkResult(data);
        } else if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            handleDataResult(data);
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

        parseIntent();
        bindSpellingTipsClick();

        // init audio
        this.initAudioAndRecorder();

        trackImDetailClick();
        initListeners();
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
                    showWaitingRideDialog();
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
                                FriendChatActivity.refreshRideStatus(FriendChatActivity.this);
                            } else {
                                FriendChatActivity.refreshStatusPanel(FriendChatActivity.this);
                            }
                        }
                    });
                } else if (pendingRideCount == 1) {
                    showCallTypeDialog(null, rideId, chatType);
                } else if (pendingRideCount == 2) {
                    ToastUtil.showToastText("乘客为小程序下单，接单后可电话联系");
                } else if (pendingRideCount == 0) {
                    VoiceCallHelper.queryCallSwitchDirect(peerCid, rideId, String.valueOf(chatType == 0 ? 1 : 2), new VoiceCallHelper.CallSwitchCallback() {
                        @Override
                        public void onCallSwitch(int call_switch) {
                            pendingRideCount = call_switch == 0 ? 3 : call_switch;
                            FriendChatActivity activity = FriendChatActivity.this;
                            FriendChatActivity.showBottomDialog(activity, null, FriendChatActivity.getRideId2(activity),
                                    FriendChatActivity.getSendMode(FriendChatActivity.this));
                        }
                    });
                } else {
                    ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                }
            } else if (chatType == 1) {
                onGroupPhoneClick();
            }
            // The input panel is hidden after every phone tap, whichever branch ran.
            if (inputFragment != null) {
                inputFragment.hidePanel();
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
            PersonalHomeActivity.startPersonalHomeWithRide(context, peerCid,
                    userRole == 1, userRole, -1, parseRideId(rideId));
        } else if (id == R.id.ll_tips_msg_arrow) {
            // arrowIconRes doubles as the expanded state. The down icon means collapsed, and each
            // tap toggles it. lastChatMsg must be set before this view can be tapped.
            if (arrowIconRes == R.drawable.pop_arrow_down_gray) {
                arrowIconRes = R.drawable.pop_arrow_up_gray;
                tips_msg.setRichWeakMessage(lastChatMsg.getChatMessage(), lastChatMsg.getSenderCid(), null, false, true, false);
                trackTipsArrowClick(2);
            } else {
                arrowIconRes = R.drawable.pop_arrow_down_gray;
                tips_msg.setRichWeakMessage(lastChatMsg.getChatMessage(), lastChatMsg.getSenderCid(), null, true, true, false);
                trackTipsArrowClick(1);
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
            refreshNoticeLayout();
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
        parseIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the state set in onResume so it holds only while this chat is in the foreground.
        ChatCallbacks.INSTANCE.setPendingFlag(false);
        ChatCallbacks.INSTANCE.setPendingRideId("");
        VoiceCallHelper.setChatType(peerCid, 1);
        P2pCallManager.getInstance().setFromOldFriendChat(false);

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
        P2pCallManager.getInstance().setFromOldFriendChat(true);

        // 每次回到界面都需要检测是否有未读取得消息
        if (chatAdapter != null &&
                chatAdapter.getItems() != null && chatAdapter.getItems().size() > 0) {
            List<ChatMessageEntity> data = chatAdapter.getItems();
            // Walks from the newest item backwards and sends one read receipt, for the latest
            // received message only, then stops.
            for (int i = data.size() - 1; i > 0; i--) {
                ChatMessageEntity entity = data.get(i);
                if (entity.isReceivedMsg()) {
                    ChatLogger.tag("FriendChatActivity").info("开屏或按Home返回后再次检查是否有未读消息");
                    sendReadReceipt(entity);
                    break;
                }
            }
        }
        refreshPermissionNotice();
    }

}
