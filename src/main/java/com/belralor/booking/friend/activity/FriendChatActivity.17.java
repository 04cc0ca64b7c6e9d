package com.belralor.booking.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import chatevent.ChatEventListener;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.view.VirtualNotAppDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.RideListResponse;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AddFriendEvent;
import com.belralor.booking.notification.event.GroupInfoChangedEvent;
import com.belralor.booking.notification.event.HideEvent;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.notification.event.ScrollEvent;
import com.belralor.booking.notification.event.SignalerUpdateEvent;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.VoiceRecordButton;
import com.belralor.booking.widget.VoiceRecordIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import group.GroupSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    public static final String EXTRA_IS_MULTI = "extra_is_multi";
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    @BindView(R.id.tv_im_name)
    TextView tvImName;

    public InputPublisherFragment inputFragment;

    @BindView(R.id.layout_input)
    FrameLayout layout_input;

    public ChatMessageAdapter chatAdapter;
    public IChatSession chatSession;

    @BindView(R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;
    public boolean inputFlag;
    public boolean groupChatLoaded;
    public boolean needsRefresh = false;
    public String peerCid;

    public ActivityHandler handler;
    public String rideId;
    public int userRole = 1;

    public int businessType;

    public int chatType = 0;

    public int defaultSource = 3;

    public RideInfoEntity rideInfo = null;

    public RideEntity rideEntity = null;
    public TaxiRideEntity taxiRide = null;

    public String stationRouteId = "";

    //车驿聊天——行程id
    public String stationRideId = "";
    public StationRideEntity stationRideEntity = null;
    public StationPassengerRide stationPassengerRide = null;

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
                if (!checkPermissions(voicePermissions)) {
                    requestRecordPermissions(voicePermissions, 1);
                    return;
                }

                // The millisecond timestamp gives each recording its own file name.
                getMediaRecorder().setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                getMediaRecorder().start();
                // 30000 ms gives a 30-second limit; the first UI tick runs 1000 ms later.
                setCountdownMillis(30000L);
                if (uiHandler != null) {
                    uiHandler.postDelayed(uiRunnable, 1000);
                }
            }

            @Override
            public void onRecordEnd() {
                // Stop comes before finish; cancel in onRecordCancel is used instead of both.
                getMediaRecorder().stop();
                getMediaRecorder().finish();
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(uiRunnable);
                }
            }

            @Override
            public void onRecordCancel() {
                getMediaRecorder().cancel();
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(uiRunnable);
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
                    OrderAlterPhoneActivity.launch(FriendChatActivity.this, UserManager.getUserRole() != 1 ? 2 : 1, getRideId(), userCurrPhone);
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
                showRideList(result, toShow);
                if ("1".equals(type)) {
                    if (result != null) {
                        Map<String, String> map = new HashMap();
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


            friendChatActivity.handleMsgTypeList(chatType, msgTypesList);
        }
    }


    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A network change triggers a full query only while the peer is not online, and only
            // when a session exists.
            if (!isPeerOnline()) {
                if (getChatSession() != null) {
                    getChatSession().queryAll(true, getQueryAllCallback());
                }
            }
        }
    }
}
