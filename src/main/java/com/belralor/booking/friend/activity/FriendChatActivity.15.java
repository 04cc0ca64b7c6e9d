package com.belralor.booking.friend.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.widget.VoiceRecordButton;
import com.belralor.booking.widget.VoiceRecordIndicator;

import chatevent.ChatEventListener;
import app.chat2.ChatMessageTable;
import group.GroupSession;
import app.chat.ImLogger;
import storage2.UserPrefs;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    public static final String EXTRA_SPECIAL_SCENE_TYPE = "extra_special_scene_type";
    public static final String EXTRA_STATION_CARPOOL_ROUTE_ID = "extra_station_carpool_route_id";
    public static String cachedText = "";
    public IChatSession chatSession;
    public ImViewModel imViewModel;
    public PayFragment payFragment;
    public InputPublisherFragment inputFragment;
    public boolean inputFlag;
    public MediaPlayer mediaPlayer;
    public Integer routeType;
    public GroupChatResult groupChatResult;
    public boolean groupChatLoaded;
    public String peerCid;
    public int businessType;
    @BindView(R.id.layout_input)
    FrameLayout layout_input;
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    public String rideId;
    public String routeId;
    @BindView(R.id.voice_record_indicator)
    VoiceRecordIndicator voiceRecordIndicator;
    public String[] recordPermissions = {"android.permission.RECORD_AUDIO"};
    public boolean stateFlag = false;
    public Handler uiHandler = new Handler();
    public int userRole = 1;
    // 0：顺风车行程会话，1：出租车会话
    public int chatType = 0;
    public int defaultSource = 3;
    public RideInfoEntity rideInfo = null;
    public RideEntity rideEntity = null;
    public TaxiRideEntity taxiRide = null;
    public String draftImagePath = "";
    public int lastRideSource;
    public final ChatCallbacks.SendMessageListener commonMessageListener;

    public final void requestGroupChatEntrance() {
        if (!groupChatLoaded) {
            ChannelHelper.getInstance().getAsync("carpool/im/groupChat/entrance", buildGroupChatParams(), new NetClient.ResultCallback<GroupChatResult>() {

                @Override
                public void onResponse(GroupChatResult groupChatResult) {
                    // The response is dropped unless the input fragment exists and is available,
                    // so a late reply never touches a missing input panel.
                    if (getInputFragment(FriendChatActivity.this) != null && getInputFragment(FriendChatActivity.this).available()) {
                        setGroupChatResult(FriendChatActivity.this, groupChatResult);
                        setHasLoadedHistory(FriendChatActivity.this, true);
                        getInputFragment(FriendChatActivity.this).setUserRole(getLastRideSource(FriendChatActivity.this));
                        // Only group chat status 2 enables group chat. In that case the group URL
                        // becomes the session id and the panel gets flag 1; any other status
                        // passes 0 with the current session id.
                        if (getGroupChatResult(FriendChatActivity.this) != null && getGroupChatResult(FriendChatActivity.this).getGroupChat() != null && getGroupChatResult(FriendChatActivity.this).getGroupChat().getStatus() == 2) {
                            setSessionId(FriendChatActivity.this, getGroupChatResult(FriendChatActivity.this).getGroupChat().getUrl());
                            getInputFragment(FriendChatActivity.this).setGroupChatInfo(1, getSessionId(FriendChatActivity.this));
                        } else {
                            getInputFragment(FriendChatActivity.this).setGroupChatInfo(0, getSessionId(FriendChatActivity.this));
                        }
                    }
                }

                // Network errors set nothing, unlike onFail which marks history as loaded.
                @Override
                public void onNetError(Exception exception) {

                }

                @Override
                public void onFail(BaseEntity errorEntity) {
                    setHasLoadedHistory(FriendChatActivity.this, true);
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
                    RideNavigationHelper.followOfficialAccountByCode(getServiceContext(FriendChatActivity.this), UserManager.isDriverCertified() ? 2 : 1, cid);

                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", getRideId2(FriendChatActivity.this));
                    map.put("click_type", 1);
                    AdTrackUtil.onEvent(getTipsContext(FriendChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", map);
                }
            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", getRideId2(FriendChatActivity.this));
                    map.put("click_type", 2);
                    AdTrackUtil.onEvent(getDialogContext2(FriendChatActivity.this), "ddcx_user_im_chat_page_follow_gzh_notice_pop_ck", map);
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
                    if (getInputFragment(FriendChatActivity.this) != null && getInputFragment(FriendChatActivity.this).available()) {
                        getInputFragment(FriendChatActivity.this).hideAllPanels();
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
                forwardPacket(FriendChatActivity.this, getSendMode(FriendChatActivity.this), params);
            }

            @Override
            public void onFail(@Nullable String msg) {
                ImLogger.INSTANCE.logIm("FriendChatActivity chatSession.sendMsg failure msg = " + msg);
                params.put("code", -1);
                params.put("msg", msg);
                forwardPacket(FriendChatActivity.this, getSendMode(FriendChatActivity.this), params);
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
            loadInviteHistory();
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
                if (checkPermissions(getPermissions(FriendChatActivity.this))) {
                    getMediaRecorder(FriendChatActivity.this).setLastFileName("voice_" + System.currentTimeMillis() + ".amr");
                    getMediaRecorder(FriendChatActivity.this).start();
                    setCountdownMillis(FriendChatActivity.this, 30000L);
                    if (getUiHandler(FriendChatActivity.this) != null) {
                        getUiHandler(FriendChatActivity.this).postDelayed(getUiRunnable(FriendChatActivity.this), 1000L);
                    }
                } else {
                    handleSelectionList(FriendChatActivity.this, getPermissions(FriendChatActivity.this), 1);
                }
            }

            @Override
            public void onRecordEnd() {
                // Stop comes before finish, and the pending countdown tick is removed so it cannot
                // fire after recording ends.
                getMediaRecorder(FriendChatActivity.this).stop();
                getMediaRecorder(FriendChatActivity.this).finish();
                if (getUiHandler(FriendChatActivity.this) != null) {
                    getUiHandler(FriendChatActivity.this).removeCallbacks(getUiRunnable(FriendChatActivity.this));
                }
            }

            @Override
            public void onRecordCancel() {
                // Cancel discards the recording and also removes the pending countdown tick.
                getMediaRecorder(FriendChatActivity.this).cancel();
                if (getUiHandler(FriendChatActivity.this) != null) {
                    getUiHandler(FriendChatActivity.this).removeCallbacks(getUiRunnable(FriendChatActivity.this));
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
}
