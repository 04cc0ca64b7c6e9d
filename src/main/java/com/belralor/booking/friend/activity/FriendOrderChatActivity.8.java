package com.belralor.booking.friend.activity;
import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ClipboardFileUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.communal.view.VirtualNotAppDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.friend.entity.CheckVirtualCertifyEntity;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ScrollEvent;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.VoiceRecordButton;
import com.belralor.booking.widget.VoiceRecordIndicator;

import chatevent.ChatEventListener;
import group.GroupSession;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import storage2.UserPrefs;

/**
 * 朋友单聊
 */

public class FriendOrderChatActivity extends BaseActivity
        implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    /**
     * This is a static nested class, so it holds no hidden reference to the activity. The
     * WeakReference lets the activity be collected while messages are still queued.
     */
    public static class ChatMessageHandler extends Handler {
        public int messageType;
        public ArrayList<BaseStringEntity> commonMessages;
        public WeakReference<FriendOrderChatActivity> activityRef;

        public ChatMessageHandler(FriendOrderChatActivity activity, int messageType, ArrayList<BaseStringEntity> commonMessages) {
            activityRef = new WeakReference<>(activity);
            this.messageType = messageType;
            this.commonMessages = commonMessages;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FriendOrderChatActivity activity = this.activityRef.get();
            // A message that arrives after the activity is gone or destroyed is dropped, so no
            // views of a dead activity are touched.
            if (activity == null || activity.isDestroyed()) return;
            updateCommonMessages(activity, messageType, commonMessages);
        }
    }

    public static final String TAG = "FriendChatActivity";

    public final static String EXTRA_END_DISTANCE = "extra_end_distance";
    public static final String ROUTE = "route";

    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;

    @BindView(R.id.layout_input)
    FrameLayout layout_input;

    @BindView(R.id.list_chat_message)
    ListView listChatMessage;


    // 语音录制
    @BindView(R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;

    public String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    public InputPublisherFragment inputPublisherFragment;
    public boolean isLoading;
    /**
     * currentRole starts at 1, and role 2 enables the spelling tips in bindRide.
     */
    public int currentRole = 1;
    public int orderType = 0;
    public int sceneType;
    public GroupChatResult groupChatResult;
    public RideInfoEntity rideInfo = null;
    public IChatSession chatSession;
    public String peerCid;

    public RideEntity ride = null;
    public String stationRouteId = "";
    public String stationRideId = "";

    public ChatMessageHandler chatHandler;

    public final ChatInputHelper.Callback chatInputCallback;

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
                if (checkPermissions(getRequiredPermissions(FriendOrderChatActivity.this))) {
                    // The file name carries the current time in milliseconds, so recordings made
                    // in different milliseconds get different names.
                    getMediaRecorderHelper(FriendOrderChatActivity.this).setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                    getMediaRecorderHelper(FriendOrderChatActivity.this).start();
                    // A recording is capped at 30000 ms, which is 30 s.
                    setMaxRecordMillis(FriendOrderChatActivity.this, 30000L);
                    if (getUiHandler(FriendOrderChatActivity.this) != null) {
                        // The first refresh runs 1000 ms after the recording starts.
                        // removeCallbacks in end and cancel only drops posts of the same Runnable
                        // instance.
                        getUiHandler(FriendOrderChatActivity.this).postDelayed(getRefreshRunnable(FriendOrderChatActivity.this), 1000);
                    }
                } else {
                    requestPermissions(FriendOrderChatActivity.this, getRequiredPermissions(FriendOrderChatActivity.this), 1);
                }
            }

            @Override
            public void onRecordEnd() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).stop();
                getMediaRecorderHelper(FriendOrderChatActivity.this).finish();
                if (getUiHandler(FriendOrderChatActivity.this) != null) {
                    getUiHandler(FriendOrderChatActivity.this).removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }

            @Override
            public void onRecordCancel() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).cancel();
                if (getUiHandler(FriendOrderChatActivity.this) != null) {
                    getUiHandler(FriendOrderChatActivity.this).removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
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
                if (hasFocus && getChatAdapter(FriendOrderChatActivity.this).getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(getChatAdapter(FriendOrderChatActivity.this).getCount() - 1);
                }
            }

            @Override
            public void onTouch2(View view, MotionEvent motionEvent) {
                if (getChatAdapter(FriendOrderChatActivity.this).getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(getChatAdapter(FriendOrderChatActivity.this).getCount() - 1);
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
                    setChatPaused(FriendOrderChatActivity.this, false);
                    return;
                }
                // openSwitch 1 and 3 behave the same: status 0 or 2 shows the dialog, and any
                // other status unpauses. Switch 2 always unpauses. Any other switch value does
                // nothing, so the pause state stays as it was.
                if (response.getOpenSwitch() == 1) {
                    if (response.getStatus() == 0 || response.getStatus() == 2) {
                        showCertificationDialog(getCurrentCid(FriendOrderChatActivity.this), getFriendName(FriendOrderChatActivity.this), getCurrentStatus(FriendOrderChatActivity.this), source_cid, response.getSurplus(), response.getStatus(), response.getOpenSwitch());
                    } else {
                        setChatPaused(FriendOrderChatActivity.this, false);
                    }
                } else if (response.getOpenSwitch() == 2) {
                    setChatPaused(FriendOrderChatActivity.this, false);
                } else if (response.getOpenSwitch() == 3) {
                    if (response.getStatus() == 0 || response.getStatus() == 2) {
                        showCertificationDialog(getCurrentCid(FriendOrderChatActivity.this), getFriendName(FriendOrderChatActivity.this), getCurrentStatus(FriendOrderChatActivity.this), source_cid, response.getSurplus(), response.getStatus(), response.getOpenSwitch());
                    } else {
                        setChatPaused(FriendOrderChatActivity.this, false);
                    }
                }

            }

            @Override
            public void onFail(BaseEntity response) {
                // A failed request also unpauses the chat, the same as a bad response.
                super.onFail(response);
                setChatPaused(FriendOrderChatActivity.this, false);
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
                if (checkPermissions(getRequiredPermissions(FriendOrderChatActivity.this))) {
                    getMediaRecorderHelper(FriendOrderChatActivity.this).setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                    getMediaRecorderHelper(FriendOrderChatActivity.this).start();
                    setMaxRecordMillis(FriendOrderChatActivity.this, 30000L);
                    if (getUiHandler(FriendOrderChatActivity.this) != null) {
                        getUiHandler(FriendOrderChatActivity.this).postDelayed(getRefreshRunnable(FriendOrderChatActivity.this), 1000);
                    }
                } else {
                    requestPermissions(FriendOrderChatActivity.this, getRequiredPermissions(FriendOrderChatActivity.this), 1);
                }
            }

            @Override
            public void onRecordEnd() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).stop();
                getMediaRecorderHelper(FriendOrderChatActivity.this).finish();
                if (getUiHandler(FriendOrderChatActivity.this) != null) {
                    getUiHandler(FriendOrderChatActivity.this).removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
                }
            }

            @Override
            public void onRecordCancel() {
                getMediaRecorderHelper(FriendOrderChatActivity.this).cancel();
                if (getUiHandler(FriendOrderChatActivity.this) != null) {
                    getUiHandler(FriendOrderChatActivity.this).removeCallbacks(getRefreshRunnable(FriendOrderChatActivity.this));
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
                if (hasFocus && getChatAdapter(FriendOrderChatActivity.this).getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(getChatAdapter(FriendOrderChatActivity.this).getCount() - 1);
                }
            }

            @Override
            public void onTouch2(View view, MotionEvent motionEvent) {
                if (getChatAdapter(FriendOrderChatActivity.this).getCount() > 0) {
                    listChatMessage.smoothScrollToPosition(getChatAdapter(FriendOrderChatActivity.this).getCount() - 1);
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
                            OrderAlterPhoneActivity.launch(FriendOrderChatActivity.this, ridePhone, getFriendName(FriendOrderChatActivity.this), currentPhone);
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

    public final void openComplainDialog(int type, String cid, boolean isStation) {
        showComplainDialog(type, cid, isStation);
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
}
