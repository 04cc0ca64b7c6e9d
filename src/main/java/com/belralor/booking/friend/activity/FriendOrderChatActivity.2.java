package com.belralor.booking.friend.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.BaseMsgModel;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatReadableModel;
import com.tortelix.imservice.logic.entity.ChatUnReadModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.ShowRedFlowerDialog;
import com.belralor.booking.entity.ImExtraRideInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.passenger.dialog.PassengerOrderDialog;
import com.belralor.booking.taxi.entity.IMInterestTagStatusResp;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ClickUtils;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;

import chatevent.ChatEventListener;

import app.voicecall.VoiceCallHelper;

import group.GroupSession;

import abtest.flags.AbTestFeatures;

import storage2.UserPrefs;

import app.report.AppLogger;

import app.chat2.ChatMessageTable;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for a friend order. Each public listener field forwards its events to helper methods
 * that take this activity as their first argument.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    public static final String EXTRA_OTHER_CID = "extra_other_cid";
    public static final String EXTRA_START_DISTANCE = "extra_start_distance";
    public static final String EXTRA_MATCH_PERCENT = "extra_match_percent";
    public static final int DEFAULT_REQUEST_TYPE = 11;
    /**
     * Static, so the value is shared by every instance of this screen for the life of the process.
     */
    public static boolean finishingFromChat = false;

    /**
     * Static like the flag above: one value for all instances, starting as an empty string.
     */
    public static String cachedRideId = "";

    public String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO};
    public static final String CARD_CLICK_ACTION = "cardClick";
    public static final String PANEL_CLICK_ACTION = "panelClick";
    public static final String CUR_ROLE_KEY = "curRole";

    public int orderType = 0;

    public final ChatCallbacks.MessageListener onEntityClick = this::resendVoiceMessage;

    public final ChatCallbacks.FileDownloadListener fileSendCallback = new ChatCallbacks.FileDownloadListener() {
        @Override
        public void onDownloadSuccess(@NonNull String fileUrl, @NonNull String locationAddress, @NonNull ChatMessageEntity chatMessageEntity) {
            // An empty or missing local path falls back to sending by URL with the "send" tag.
            // Only an existing file is played from disk.
            if (TextUtils.isEmpty(locationAddress)) {
                sendFileMessage(FriendOrderChatActivity.this, fileUrl, chatMessageEntity, "send");
                return;
            }
            File file = new File(locationAddress);
            if (!file.exists()) {
                sendFileMessage(FriendOrderChatActivity.this, fileUrl, chatMessageEntity, "send");
                return;
            }

            // While history is loading, a file that matches the playing path is only added to the
            // list and the flag is cleared. Any other file is handed to the player as the new path
            // and the flag is set again.
            if (isLoadingHistory(FriendOrderChatActivity.this)) {
                if (getPlayingFilePath(FriendOrderChatActivity.this).equals(locationAddress)) {
                    forwardAddMessage(FriendOrderChatActivity.this, chatMessageEntity);
                    setLoadingHistory(FriendOrderChatActivity.this, false);
                } else {
                    setRideId(FriendOrderChatActivity.this, locationAddress);
                    handleChatMessage(FriendOrderChatActivity.this, chatMessageEntity);
                    setLoadingHistory(FriendOrderChatActivity.this, true);
                }
            } else {
                setRideId(FriendOrderChatActivity.this, locationAddress);
                handleChatMessage(FriendOrderChatActivity.this, chatMessageEntity);
                setLoadingHistory(FriendOrderChatActivity.this, true);
            }

        }

        @Override
        public void onDownloadFailed(@NonNull String fileUrl, @NonNull String locationAddress, @NonNull ChatMessageEntity chatMessageEntity) {
            if (TextUtils.isEmpty(locationAddress)) {
                sendFileMessage(FriendOrderChatActivity.this, fileUrl, chatMessageEntity, "accept");
                return;
            }
            File file = new File(locationAddress);
            if (!file.exists()) {
                sendFileMessage(FriendOrderChatActivity.this, fileUrl, chatMessageEntity, "accept");
                return;
            }

            if (isLoadingHistory(FriendOrderChatActivity.this)) {
                if (getPlayingFilePath(FriendOrderChatActivity.this).equals(locationAddress)) {
                    forwardAddMessage(FriendOrderChatActivity.this, chatMessageEntity);
                    setLoadingHistory(FriendOrderChatActivity.this, false);
                } else {
                    setRideId(FriendOrderChatActivity.this, locationAddress);
                    handleChatMessage(FriendOrderChatActivity.this, chatMessageEntity);
                    setLoadingHistory(FriendOrderChatActivity.this, true);
                }
            } else {
                setRideId(FriendOrderChatActivity.this, locationAddress);
                handleChatMessage(FriendOrderChatActivity.this, chatMessageEntity);
                setLoadingHistory(FriendOrderChatActivity.this, true);
            }
        }
    };

    public final ChatCallbacks.MessageViewBinder chatTagProvider = new ChatCallbacks.MessageViewBinder() {
        @Override
        public void bindView(final TextView textView, RelativeLayout relativeLayout, ChatMessageEntity messageEntity) {

            try {
                // A message body that is not valid JSON shows the toast in the outer catch, and no
                // popup appears.
                final JSONObject obj = new JSONObject(messageEntity.getMessage());
                final String locationAddress = obj.optString("locationAddress");
                final String fileUrl = obj.optString("url");

                // 展示pop播发方式及转文字入口
                View contentView = View.inflate(getLaunchContext(FriendOrderChatActivity.this), R.layout.im_voice_playmethod_and_changetext_phrases, null);
                TextView tvChangeText = (TextView) contentView.findViewById(R.id.tv_im_voice_text);
                TextView tvSpeaker = (TextView) contentView.findViewById(R.id.tv_im_speaker);
                ImageView ivChangeText = (ImageView) contentView.findViewById(R.id.iv_im_voice_text);
                ImageView ivImSpeaker = (ImageView) contentView.findViewById(R.id.iv_im_speaker);
                LinearLayout llImVoiceText = (LinearLayout) contentView.findViewById(R.id.ll_im_voice_text);
                LinearLayout llImSpeaker = (LinearLayout) contentView.findViewById(R.id.ll_im_speaker);

                // The label names the mode a tap switches to. With the flag set, a tap turns the
                // speaker off, which matches the earpiece label. Both branches use the same icon.
                if (isRideStarted(FriendOrderChatActivity.this)) {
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
                        if (isRideStarted(FriendOrderChatActivity.this)) {
                            map.put("click_type", 2);
                            setSpeakerEnabled(FriendOrderChatActivity.this, false);
                        } else {
                            map.put("click_type", 1);
                            setSpeakerEnabled(FriendOrderChatActivity.this, true);
                        }
                        //听筒和扬声器播放切换
                        setRideStarted(FriendOrderChatActivity.this, !isRideStarted(FriendOrderChatActivity.this));

                        // Same fallback as the download callback, but always tagged "accept". Only
                        // an existing file is replayed locally.
                        if (TextUtils.isEmpty(locationAddress)) {
                            sendFileMessage(FriendOrderChatActivity.this, fileUrl, messageEntity, "accept");
                            return;
                        }
                        File file = new File(locationAddress);
                        if (!file.exists()) {
                            sendFileMessage(FriendOrderChatActivity.this, fileUrl, messageEntity, "accept");
                        } else {
                            setRideId(FriendOrderChatActivity.this, locationAddress);
                            handleChatMessage(FriendOrderChatActivity.this, messageEntity);
                            setLoadingHistory(FriendOrderChatActivity.this, true);
                        }

                        //开始回听语音 听筒播放 扬声器播放
                        AdTrackUtil.onEvent(getActivityContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_after_long_press_voice_message_ck", map);
                    }
                });
                llImVoiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        popupWindow.dismiss();
                        try {
                            JSONObject obj = new JSONObject(messageEntity.getMessage());
                            // Marks the voice message as played in its JSON before persisting, so
                            // the stored copy and the list item agree. A parse failure here shows
                            // its own toast and leaves the message unchanged.
                            obj.put("played", 1);
                            messageEntity.setMessage(obj.toString());
                            //更新数据库 更新item
                            messageEntity.setShowVoiceText(true);
                            List<ChatMsgModel> entityLs = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(messageEntity));
                            // The session-level update runs only for the concrete ChatSession
                            // type. The table update below runs in every case.
                            if (getChatSession(FriendOrderChatActivity.this) instanceof ChatSession)
                                ((ChatSession) getChatSession(FriendOrderChatActivity.this)).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, entityLs, null, null);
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

    public int pageState = 0;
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
                    syncMessages(FriendOrderChatActivity.this, -1L);
                } else {
                    syncMessages(FriendOrderChatActivity.this, chatMsg.getSyncKey());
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
                handleMsgModel(FriendOrderChatActivity.this, msgModel);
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
                                handlePreRideInfo(FriendOrderChatActivity.this, msg);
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
                onUnreadEvent(FriendOrderChatActivity.this, new MsgUnReadEvent(((ChatUnReadModel) msgModel).getEntity()));
            }
        }

        @Override
        public void onReadableMsgArrived(@NotNull ChatReadableModel readableModel) {
            updateOnlineStatus(FriendOrderChatActivity.this, true, "");
        }
    };

    public final ChatCallbacks.RideOrderListener onRefreshListener = new ChatCallbacks.RideOrderListener() {
        @Override
        public void onOrderShow(ImExtraRideInfo extraInfo) {
            getImViewModel(FriendOrderChatActivity.this).loadRideInfo(extraInfo.getRide_id(), getOrderState(FriendOrderChatActivity.this));
        }

        @Override
        public void onOrderRefresh() {
            // Both pages use request code 1003, so their results arrive through the same result
            // path.
            if (AbTestFeatures.instance.isAddressSelectStatic()) {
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
            if (getOrderState(FriendOrderChatActivity.this) == 2) {
                updateRideLine(FriendOrderChatActivity.this, Long.parseLong(extraInfo.getRide_id()), 0L, "", false);
            } else {
                handleRideNotice(FriendOrderChatActivity.this, extraInfo.getRide_id());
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
            if (getFriendName(FriendOrderChatActivity.this) != null && !TextUtils.isEmpty(getFriendName(FriendOrderChatActivity.this))) {
                if (getCurrentStatus(FriendOrderChatActivity.this) == 0) {
                    onRideStatusChanged(FriendOrderChatActivity.this, getFriendName(FriendOrderChatActivity.this));
                    boolean hasPhoneNum = false;
                    // The phone counts only when a ride is loaded, the chat type is exactly
                    // "ride", and the other party's phone_enable is 1. Role 1 reads the driver's
                    // info and any other role reads the passenger's.
                    if (getRide(FriendOrderChatActivity.this) != null) {
                        V3UserSimpleInfoEntity friend;
                        if (UserManager.getUserRole() == 1) {
                            friend = getRide(FriendOrderChatActivity.this).getDriver_user_info();
                        } else {
                            friend = getRide(FriendOrderChatActivity.this).getPassenger_user_info();
                        }
                        if ("ride".equals(getChatType(FriendOrderChatActivity.this)) && (friend != null && friend.phone_enable == 1)) {
                            hasPhoneNum = true;
                        }
                    }
                    if (TextUtils.isEmpty(getFriendName(FriendOrderChatActivity.this)) && hasPhoneNum) {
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
                            triggerRideUpdate(FriendOrderChatActivity.this);
                        } else if (getPassengerCount(FriendOrderChatActivity.this) != 0 && hasPhoneNum) {
                            AppLogger.instance.info("FriendChatActivity", " requestPhoneNum2： " + getPassengerCount(FriendOrderChatActivity.this));
                            forwardRefreshChat(FriendOrderChatActivity.this);
                        } else if (getPassengerCount(FriendOrderChatActivity.this) == 0 && hasPhoneNum) {
                            AppLogger.instance.info("FriendChatActivity", " requestPhoneNum3： " + getPassengerCount(FriendOrderChatActivity.this));
                            VoiceCallHelper.setChatType(getCurrentCid(FriendOrderChatActivity.this), DEFAULT_REQUEST_TYPE);
                            // The third argument is "1" while the current status is 0 and "2" for
                            // any other status.
                            VoiceCallHelper.queryCallSwitch(getCurrentCid(FriendOrderChatActivity.this), getFriendName(FriendOrderChatActivity.this), String.valueOf(getCurrentStatus(FriendOrderChatActivity.this) != 0 ? 2 : 1), new VoiceCallHelper.CallSwitchCallback() {
                                @Override
                                public void onCallSwitch(int status) {
                                    // Stores 3 rather than 0 when the switch query returns 0, so
                                    // the count is never 0 afterwards and the next tap takes a
                                    // cached branch instead of querying again. For example, status
                                    // 0 with a phone number stored as 3 later lands in the "not 0
                                    // and has phone" branch and refreshes the chat.
                                    setPassengerCount(FriendOrderChatActivity.this, status == 0 ? 3 : status);
                                    if ((status == 1 || status == 2)) {
                                        triggerRideUpdate(FriendOrderChatActivity.this);
                                    } else {
                                        forwardRefreshChat(FriendOrderChatActivity.this);
                                    }
                                }
                            });
                        } else if (getPassengerCount(FriendOrderChatActivity.this) == 1) {
                            forwardShowDialog(FriendOrderChatActivity.this, null, getFriendName(FriendOrderChatActivity.this), getCurrentStatus(FriendOrderChatActivity.this));
                        } else if (getPassengerCount(FriendOrderChatActivity.this) == 2) {
                            ToastUtil.showToastText("乘客为小程序下单，接单后可电话联系");
                        } else {
                            if (getPassengerCount(FriendOrderChatActivity.this) == 0) {
                                VoiceCallHelper.setChatType(getCurrentCid(FriendOrderChatActivity.this), DEFAULT_REQUEST_TYPE);
                                VoiceCallHelper.queryCallSwitch(getCurrentCid(FriendOrderChatActivity.this), getFriendName(FriendOrderChatActivity.this), String.valueOf(getCurrentStatus(FriendOrderChatActivity.this) != 0 ? 2 : 1), new VoiceCallHelper.CallSwitchCallback() {
                                    @Override
                                    public void onCallSwitch(int status) {
                                        // Same mapping as above: a status of 0 is stored as 3, so
                                        // the dialog path does not trigger a second query on the
                                        // next tap.
                                        setPassengerCount(FriendOrderChatActivity.this, status == 0 ? 3 : status);
                                        forwardShowDialog(FriendOrderChatActivity.this, null, getFriendName(FriendOrderChatActivity.this), getCurrentStatus(FriendOrderChatActivity.this));
                                    }
                                });
                            } else {
                                ToastUtil.showToastText("没有进行中的行程，无法进行语音通话");
                            }
                        }
                    }
                } else if (getCurrentStatus(FriendOrderChatActivity.this) == 1) {
                    refreshRideTitle(FriendOrderChatActivity.this);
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
            if (ListUtils.isEmpty(getChatMessages(FriendOrderChatActivity.this))) {
                ToastUtil.showToastText("暂无历史消息");
                return;
            }
            OrderInfoHistoryChatActivity.start(
                    FriendOrderChatActivity.this,
                    getChatMessages(FriendOrderChatActivity.this),
                    getCurrentCid(FriendOrderChatActivity.this),
                    getOrderState(FriendOrderChatActivity.this),
                    getCurrentStatus(FriendOrderChatActivity.this)
            );
        }

        @Override
        public void onOrderDetail() {
        }

        @Override
        public void onOrderStatus(ImExtraRideInfo extraInfo) {
            if (getChatPanelHelper(FriendOrderChatActivity.this) != null) {
                getChatPanelHelper(FriendOrderChatActivity.this).bindRide(extraInfo.getRide_id());
            }
        }

        @Override
        public void onOrderClose() {
            forwardChangeRideTime(FriendOrderChatActivity.this, 1, "", "协商高速路费",
                    4, 1, 1, 13, 1);
        }

        @Override
        public void onOrderRate() {
            if (getOrderState(FriendOrderChatActivity.this) == 2) {
                sendChatMessage(FriendOrderChatActivity.this, "你好，可以调整%s出发吗？",
                        1, 0, 12, 2);
            } else {
                sendChatMessage(FriendOrderChatActivity.this, "你好，可以调整%s出发吗？",
                        1, 101, 18, 2);
            }
        }

        @Override
        public void onOrderCallback(ImExtraRideInfo extraInfo, ChatMessageEntity chatMessage, ChatCallbacks.SimpleCallback callback) {
            // Runs only when the pending flower count is exactly 1; any other count drops the
            // callback.
            if (getPendingFlowerCount(FriendOrderChatActivity.this) != 1) {
                return;
            }
            handleExtraRideInfo(FriendOrderChatActivity.this, extraInfo, chatMessage, callback);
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
            ActivityJumpUtil.launchMainActivityAtTab(getAppCompatActivity(FriendOrderChatActivity.this), intent, 4);
        }
    };

    public final ChatCallbacks.SendMessageListener chatInputCallback = new ChatCallbacks.SendMessageListener() {
        @Override
        public void onSendCancel() {
            refreshChatList(FriendOrderChatActivity.this);
        }

        @Override
        public void onSendText(String str, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 4, "", str, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendImage(String str, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 1, "", str, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendVoice(String str, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", str, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendFile(String str, int action, int requestCode) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 3, "", str, action,
                    requestCode, 1, -1, 1);
        }

        @Override
        public void onSendCustom(String str, int extendCode, int rideStatus, int notifyStatus, int imClicked) {
            // Custom messages are dropped without feedback while no ride is loaded.
            if (getRide(FriendOrderChatActivity.this) == null) {
                return;
            }
            sendChatMessage(FriendOrderChatActivity.this, str, rideStatus, notifyStatus, imClicked, 1);
        }

        @Override
        public void onSendPlainText(String str) {
            sendMessage(str, 2, true, 0);
        }

        @Override
        public void onSendCard(String str, int extendCode, int notifyStatus, int imClicked) {
            forwardChangeRideTime(FriendOrderChatActivity.this, 2, "", str, extendCode,
                    notifyStatus, 1, imClicked, 1);
        }
    };

    public final ChatCallbacks.PackageListener onBindListener = FriendOrderChatActivity.this::showDialogByType;

    public final ChatCallbacks.MessageListener entityListener = FriendOrderChatActivity.this::onResendMessage;

    public final ChatCallbacks.SingleMessageListener activityDelegate = FriendOrderChatActivity.this::resendDriverNoticePayMessage;

    public final ChatCallbacks.MessageActionListener onStatusListener = new ChatCallbacks.MessageActionListener() {
        @Override
        public void onMessageAgree(ChatMessageEntity messageEntity) {
            handleMessageAgree(FriendOrderChatActivity.this, messageEntity);
        }

        @Override
        public void onMessageRefuse(ChatMessageEntity messageEntity) {
            handleMessageRefuse(FriendOrderChatActivity.this, messageEntity);
        }

        @Override
        public void onCandidateChanged(String rideId, String msg, String candidate_ride_line_id, boolean isPeer) {
            if (isPeer) {
                sendMessage(msg, 2, true, 0);
            } else {
                sendPreRideMsg(FriendOrderChatActivity.this, rideId, msg, candidate_ride_line_id);
            }
        }
    };

    public final ChatCallbacks.PreRideCardListener msgActionCallback = new ChatCallbacks.PreRideCardListener() {

        @Override
        public void onCardClick(ChatMessageEntity messageEntity) {
            handlePreRideCardClick(FriendOrderChatActivity.this, messageEntity);
        }

        @Override
        public void onAnswerSelected(ChatMessageEntity messageEntity, PreRideInfoMsg.Answer answer, int prePosition) {
            handlePreRideAnswerSelected(FriendOrderChatActivity.this, messageEntity, answer, prePosition);
        }

        @Override
        public void onCardAgree(ChatMessageEntity entity) {
            handlePreRideCardAction(FriendOrderChatActivity.this, entity, 0, 0);
        }

        @Override
        public void onCardRefuse(ChatMessageEntity entity) {
            handlePreRideCardAction(FriendOrderChatActivity.this, entity, 0, 2);
        }

        @Override
        public void onCardCancel(ChatMessageEntity entity) {
            handlePreRideCardAction(FriendOrderChatActivity.this, entity, 2, 1);
        }

        @Override
        public void onCardModify(ChatMessageEntity entity) {
            handlePreRideCardAction(FriendOrderChatActivity.this, entity, 0, 3);
        }

        @Override
        public void onCardTimeChange(ChatMessageEntity entity) {
            handlePreRideCardAction(FriendOrderChatActivity.this, entity, 1, 1);
        }

        @Override
        public void onCardShare(ChatMessageEntity entity) {
            handlePreRideCardAction(FriendOrderChatActivity.this, entity, 1, 1);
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

            if (getChatSession(FriendOrderChatActivity.this) != null) {
                ChatMsgModel chatMsg = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                // Marked as an update so the session sends it as a change to the existing message.
                chatMsg.getLogicModel().setUpdate(true);
                getChatSession(FriendOrderChatActivity.this).sendMsg(chatMsg, null);
            }
        }

        @Override
        public void onDecline(ChatMessageEntity messageEntity) {
            replyNewPreRide(FriendOrderChatActivity.this, messageEntity, false);
        }

        @Override
        public void onModify(ChatMessageEntity messageEntity) {
            replyNewPreRide(FriendOrderChatActivity.this, messageEntity, true);
        }

        @Override
        public void onAnswerPicked(ChatMessageEntity messageEntity, PreRideInfoMsg.Answer answerItem, int answerIndex) {
            handleNewPreRideAnswer(FriendOrderChatActivity.this, messageEntity, answerItem, answerIndex);
        }
    };

    public final ChatCallbacks.PreRideAnswerListener answerListener = FriendOrderChatActivity.this::sendPreRideAnswer;

    public final ChatCallbacks.RideNavigationListener chatPanelHelper = new ChatCallbacks.RideNavigationListener() {
        @Override
        public void onRideOpen(String rideId) {
            // An empty ride id opens nothing.
            if (!TextUtils.isEmpty(rideId)) {
                getImViewModel(FriendOrderChatActivity.this).openRide(rideId);
            }
        }

        @Override
        public void onRideDetail(@NonNull String rideId) {
            handleRideDetail(FriendOrderChatActivity.this, rideId);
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
                handleRideAction(FriendOrderChatActivity.this, 4, rideCid, isVoucherValid);
            } else if ("1".equals(action)) {
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                if (role == 2) {
                    getImViewModel(FriendOrderChatActivity.this).contactWithRole(rideCid, PANEL_CLICK_ACTION, role);
                } else {
                    getImViewModel(FriendOrderChatActivity.this).contact(rideCid);
                }
            }
        }

        @Override
        public void onRideShare(String rideID) {
            getImViewModel(FriendOrderChatActivity.this).loadRideInfo(rideID, getOrderState(FriendOrderChatActivity.this));
        }

        @Override
        public void onRideReport(String rideId) {
            ShowRedFlowerDialog dialog = new ShowRedFlowerDialog();
            dialog.show(getSupportFragmentManager(), "ShowRedFlowerDialog");
        }
    };

    public final ChatCallbacks.RideIdListener onMoreListener = FriendOrderChatActivity.this::sendRedFlowerMessage;

    public final ChatCallbacks.PanelLayoutListener copyPopupCallback = new ChatCallbacks.PanelLayoutListener() {
        @Override
        public void onLayoutBound(final TextView tvContent, RelativeLayout containerLayout) {
            View popContent = View.inflate(getInflateContext(FriendOrderChatActivity.this), R.layout.im_copy_and_add_phrases, null);
            TextView tvImAddPhrases = (TextView) popContent.findViewById(R.id.tv_im_add_phrases);
            View view2 = popContent.findViewById(R.id.view_line);
            // -2 is WRAP_CONTENT for both width and height.
            final PopupWindow popupWindow = new PopupWindow(popContent, -2, -2);

            popContent.findViewById(R.id.tv_im_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    popupWindow.dismiss();
                    copyText(FriendOrderChatActivity.this, tvContent.getText().toString());
                }
            });

            // The add-phrase entry and its divider line are shown only when the input fragment
            // exists and accepts new phrases; they are hidden together otherwise.
            if (getInputPublisherFragment(FriendOrderChatActivity.this) != null && getInputPublisherFragment(FriendOrderChatActivity.this).canAddPhrases()) {
                tvImAddPhrases.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            } else {
                view2.setVisibility(View.GONE);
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
                getImViewModel(FriendOrderChatActivity.this).openRideCard(rideId, CARD_CLICK_ACTION, role);
            }
        }
    };

    // The listener fields above are set up by their initializers.
    public FriendOrderChatActivity() {
    }

}
