package com.belralor.booking.friend.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.ShowRedFlowerDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.taxi.entity.IMInterestTagStatusResp;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ClickUtils;
import com.belralor.booking.util.AdTrackUtil;

import chatevent.ChatEventListener;

import chatpage.ChatPageCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat2.ChatMessageTable;

import app.chat.ImLogger;

/**
 * Chat screen whose public listener fields adapt chat UI callbacks to the activity's handler
 * methods. Each call passes this activity as the first argument.
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, ChatPageCallback {

    public static final String EXTRA_DRIVER_TO_POINT = "extra_driver_to_point";
    public boolean statusFlag = false;

    public final ChatCallbacks.MessageListener messageClickListener = entity -> resendVoiceMessage(entity);

    public final ChatCallbacks.FileDownloadListener fileSendCallback = new ChatCallbacks.FileDownloadListener() {
        @Override
        public void onSentVoiceClick(@NonNull String url, @NonNull String path, @NonNull ChatMessageEntity entity) {
            // An empty path or a file that no longer exists falls back to sendFileMessage with the
            // remote url. The sent and received handlers differ only in the "send" or "accept" tag
            // passed here.
            if (TextUtils.isEmpty(path)) {
                sendFileMessage(FriendChatActivity.this, url, entity, "send");
            } else {
                final File file = new File(path);
                if (!file.exists()) {
                    sendFileMessage(FriendChatActivity.this, url, entity, "send");
                } else {
                    if (hasAudioPermission(FriendChatActivity.this)) {
                        // A repeat click on the path already stored by setRideId goes to
                        // handleStatusChange and clears the flag. Any other path is stored,
                        // dispatched, and the flag is set, so the next click on the same file
                        // takes this branch.
                        if (getRideId3(FriendChatActivity.this).equals(path)) {
                            handleStatusChange(FriendChatActivity.this, entity);
                            setAudioPermission(FriendChatActivity.this, false);
                        } else {
                            // The path must be stored before the flag is set to true, because the
                            // equality check above compares against this stored value.
                            setRideId(FriendChatActivity.this, path);
                            dispatchChatMessage(FriendChatActivity.this, entity);
                            setAudioPermission(FriendChatActivity.this, true);
                        }
                    } else {
                        setRideId(FriendChatActivity.this, path);
                        dispatchChatMessage(FriendChatActivity.this, entity);
                        setAudioPermission(FriendChatActivity.this, true);
                    }
                }
            }
        }

        @Override
        public void onReceivedVoiceClick(@NonNull String url, @NonNull String path, @NonNull ChatMessageEntity entity) {
            if (TextUtils.isEmpty(path)) {
                sendFileMessage(FriendChatActivity.this, url, entity, "accept");
            } else {
                final File file = new File(path);
                if (!file.exists()) {
                    sendFileMessage(FriendChatActivity.this, url, entity, "accept");
                } else {
                    if (hasAudioPermission(FriendChatActivity.this)) {
                        if (getRideId3(FriendChatActivity.this).equals(path)) {
                            handleStatusChange(FriendChatActivity.this, entity);
                            setAudioPermission(FriendChatActivity.this, false);
                        } else {
                            setRideId(FriendChatActivity.this, path);
                            dispatchChatMessage(FriendChatActivity.this, entity);
                            setAudioPermission(FriendChatActivity.this, true);
                        }
                    } else {
                        setRideId(FriendChatActivity.this, path);
                        dispatchChatMessage(FriendChatActivity.this, entity);
                        setAudioPermission(FriendChatActivity.this, true);
                    }
                }
            }
        }
    };

    public final ChatCallbacks.MessageViewBinder sessionListener = new ChatCallbacks.MessageViewBinder() {
        @Override
        public void onVoiceLongClick(final TextView textView, RelativeLayout relativeLayout, ChatMessageEntity entity) {
            try {
                final String message = entity.getMessage();
                JSONObject jsonObject = new JSONObject(message);
                // optString returns "" for a missing key, so a message without "locationAddress"
                // always takes the download branch on click.
                String path = jsonObject.optString("locationAddress");
                String url = jsonObject.optString("url");
                View view = View.inflate(getActivityContext(FriendChatActivity.this), R.layout.im_voice_playmethod_and_changetext_phrases, null);
                TextView tvVoiceText = view.findViewById(R.id.tv_im_voice_text);
                TextView tvSpeaker = view.findViewById(R.id.tv_im_speaker);
                ImageView ivVoiceText = view.findViewById(R.id.iv_im_voice_text);
                ImageView ivSpeaker = view.findViewById(R.id.iv_im_speaker);
                LinearLayout llVoiceText = view.findViewById(R.id.ll_im_voice_text);
                LinearLayout llSpeaker = view.findViewById(R.id.ll_im_speaker);

                // The label names the other mode: when isAtBottomOf is true the option offered is
                // earpiece playback, otherwise speaker playback.
                if (isAtBottomOf(FriendChatActivity.this)) {
                    tvSpeaker.setText("听筒播放");
                    ivSpeaker.setImageDrawable(getDrawable(R.drawable.icon_voice_speaker));
                } else {
                    tvSpeaker.setText("扬声器播放");
                    ivSpeaker.setImageDrawable(getDrawable(R.drawable.icon_voice_speaker));
                }

                // The popup has a fixed size of 165 x 70 dp, converted to pixels for the current
                // density.
                final PopupWindow popupWindow = new PopupWindow(view, ScreenUtil.dpToPxInt(FriendChatActivity.this,165), ScreenUtil.dpToPxInt(FriendChatActivity.this,70));
                llSpeaker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        // The popup is dismissed before its action runs, so the menu closes even
                        // if the action fails.
                        popupWindow.dismiss();
                        Map<String,Object> map = new HashMap<>();
                        if (isAtBottomOf(FriendChatActivity.this)) {
                            map.put("click_type",2);
                            setSpeakerMode(FriendChatActivity.this, false);
                        } else {
                            map.put("click_type",1);
                            setSpeakerMode(FriendChatActivity.this, true);
                        }
                        // The flag is flipped only after the old value has chosen click_type and
                        // the speaker mode. Moving this line up would invert both.
                        setAtBottom(FriendChatActivity.this, !isAtBottomOf(FriendChatActivity.this));
                        // After switching mode the clip is always replayed, with no same-path
                        // toggle check. The "accept" tag is used here for sent and received
                        // messages alike.
                        if (TextUtils.isEmpty(path)) {
                            sendFileMessage(FriendChatActivity.this, url, entity, "accept");
                        } else {
                            final File file = new File(path);
                            if (!file.exists()) {
                                sendFileMessage(FriendChatActivity.this, url, entity, "accept");
                            } else {
                                setRideId(FriendChatActivity.this, path);
                                dispatchChatMessage(FriendChatActivity.this, entity);
                                setAudioPermission(FriendChatActivity.this, true);
                            }
                        }
                        AdTrackUtil.onEvent(getBubbleContext(FriendChatActivity.this),
                                "ddcx_user_im_chat_page_after_long_press_voice_message_ck",map);
                    }
                });

                llVoiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        popupWindow.dismiss();
                        try {
                            // The message is parsed again here, and the entity is changed in place
                            // (played = 1, text shown) before either store is written.
                            JSONObject jsonObject = new JSONObject(entity.getMessage());
                            jsonObject.put("played", 1);
                            entity.setMessage(jsonObject.toString());
                            entity.setShowVoiceText(true);
                            // The single rebuilt model is wrapped in a one-element list because
                            // the session update takes a list.
                            List<ChatMsgModel> modelList = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(entity));
                            // The session database update runs only when the session is a
                            // ChatSession. ChatMessageTable is updated in every case, so the local
                            // table gets the change even without one.
                            if (getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                                ChatSession chatSession = (ChatSession) getChatSession(FriendChatActivity.this);
                                chatSession.updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, modelList, null, null);
                            }
                            ChatMessageTable.updateMessage(entity);
                            Map<String,Object> map1 = new HashMap<>();
                            map1.put("click_type",3);
                            AdTrackUtil.onEvent(getPageContext(FriendChatActivity.this),
                                    "ddcx_user_im_chat_page_after_long_press_voice_message_ck",map1);
                        } catch (JSONException e) {
                            ToastUtil.showToastText("转文字失败，请稍后重试");
                        }
                    }
                });
                popupWindow.setOutsideTouchable(true);
                // 显示PopupWindow
                WindowManager wm = getWindowManager();

                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                // The popup is anchored to the bubble's parent, shifted 80 px left, and raised by
                // the text height plus 92 dp so it sits above the bubble. For example, a 60 px
                // text and 92 dp = 276 px at 3x density give a y offset of -336.
                popupWindow.showAsDropDown((View) textView.getParent(), -80, -(textView.getHeight() + ScreenUtil.dpToPxInt(FriendChatActivity.this,92)));
                if (getInputFragment(FriendChatActivity.this) != null) {
                    getInputFragment(FriendChatActivity.this).notifyUsualChanged();
                }
            } catch (JSONException e) {
                ToastUtil.showToastText("暂时无法播放");
            }
        }
    };

    public int lastRideSource = 0;

    public final IChatSession.QueryAllCallback queryAllCallback = new IChatSession.QueryAllCallback() {
        @Override
        public void onSuccess(@Nullable ChatMsgModel lastMsg) {
            ImLogger.INSTANCE.logIm("FriendChatActivity: loadLastMsgCallback onSuccess");
            // Callbacks can arrive after the activity starts finishing, so no UI state is touched
            // then.
            if (!isFinishing()) {
                // Only a non-null last message with getMaxRetry equal to 1 or 2 sets a business
                // type and ride line. Every other case, including onFail, reports null ride and
                // route ids.
                if ((getMaxRetry(FriendChatActivity.this) == 1 || getMaxRetry(FriendChatActivity.this) == 2) && lastMsg != null) {
                    // When getSendMode is 0, the choice is STATION if the last message was STATION
                    // and CARPOOL otherwise. Any other send mode means TAXI.
                    if (getSendMode(FriendChatActivity.this) == 0) {
                        if (lastMsg.getBusinessType() == BusinessType.STATION) {
                            applyBusinessType(FriendChatActivity.this, BusinessType.STATION.getValue());
                        } else {
                            applyBusinessType(FriendChatActivity.this, BusinessType.CARPOOL.getValue());
                        }
                    } else {
                        applyBusinessType(FriendChatActivity.this, BusinessType.TAXI.getValue());
                    }
                    notifyRideLineChanged(FriendChatActivity.this, lastMsg.getRideId(), lastMsg.getRouteId());
                } else {
                    notifyRideLineChanged(FriendChatActivity.this, null, null);
                }
            }
        }

        @Override
        public void onFail() {
            ImLogger.INSTANCE.logIm("FriendChatActivity: loadLastMsgCallback onFail");
            if (!isFinishing()) {
                notifyRideLineChanged(FriendChatActivity.this, null, null);
            }
        }
    };

    public final IChatSession.MsgNotifyListener msgNotifyListener = new IChatSession.MsgNotifyListener() {
        @Override
        public void onNewMsgArrived(@NotNull List<ChatMsgModel> list, @Nullable ChatMsgModel chatMsgModel) {
            // Every model in the batch is handled first. The separate chatMsgModel is then checked
            // only for message type 12 with agree == 1 and passenger_version_type == 1.
            for (ChatMsgModel model : list) {
                handleChatModel(FriendChatActivity.this, model);
            }
            if (chatMsgModel != null) {
                String content = chatMsgModel.getReceiveMessage();
                if (chatMsgModel.getMsgType() == 12) {
                    PreRideInfoMsg prideInfoMsg = GsonUtil.fromJson(content, PreRideInfoMsg.class);
                    // GsonUtil.fromJson may yield null for bad content, and such a message is
                    // skipped.
                    if (prideInfoMsg != null) {
                        if (prideInfoMsg.getAgree() == 1 && prideInfoMsg.getPassenger_version_type() == 1) {
                            handlePreRideInfo(FriendChatActivity.this, prideInfoMsg);
                        }
                    }
                }
            }
        }


        @Override
        public void onNotified(@NotNull BaseMsgModel baseMsgModel) {
            // Only unread models are forwarded as MsgUnReadEvent. Other notification types are
            // ignored.
            if (baseMsgModel instanceof ChatUnReadModel) {
                handleUnreadEvent(FriendChatActivity.this, new MsgUnReadEvent(((ChatUnReadModel) baseMsgModel).getEntity()));
            }
        }


        @Override
        public void onReadableMsgArrived(@NotNull ChatReadableModel chatReadableModel) {
            // A readable receipt marks the peer online with an empty status text.
            updateOnlineStatus(FriendChatActivity.this, true, "");
        }
    };

    public final ChatCallbacks.SendMessageListener commonMessageListener = new ChatCallbacks.SendMessageListener() {
        @Override
        public void onRefreshRideInfo() {
            refreshRideInfo(FriendChatActivity.this);
        }

        // Each onSendTypeNCard passes N as the first argument of sendSystemCard. Only the
        // messageType variant forwards its messageType; the others pass -1.
        @Override
        public void onSendType1Card(String sendMessageStr, int contentKey, int id) {
            sendSystemCard(FriendChatActivity.this, 1, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }

        @Override
        public void onSendCardMessage(String sendMessageStr, int type, int contentKey, int id, int messageType) {
            // Card sends are dropped silently while no ride entity is loaded.
            if (getRideEntity(FriendChatActivity.this) == null) {
                return;
            }
            handleSendMessage(FriendChatActivity.this, sendMessageStr, contentKey, id, messageType, 1);
        }

        @Override
        public void onSendText(String sendMessageString) {
            sendTextMessage(sendMessageString, 2, true, 0);
        }

        @Override
        public void onSendType2CardWithMessageType(String sendMessageStr, int msgType, int id, int messageType) {
            sendSystemCard(FriendChatActivity.this, 2, "", sendMessageStr, msgType, id, 1, messageType, 1);
        }

        @Override
        public void onSendType4Card(String sendMessageStr, int contentKey, int id) {
            sendSystemCard(FriendChatActivity.this, 4, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }

        @Override
        public void onSendType2Card(String sendMessageStr, int contentKey, int id) {
            sendSystemCard(FriendChatActivity.this, 2, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }

        @Override
        public void onSendType3Card(String sendMessageStr, int contentKey, int id) {
            sendSystemCard(FriendChatActivity.this, 3, "", sendMessageStr, contentKey, id, 1, -1, 1);
        }
    };

    public final ChatCallbacks.PackageListener carpoolListener = (chatMessageEntity, retryCount) -> retryOperation(chatMessageEntity, retryCount);

    public final ChatCallbacks.MessageListener entityActionListener = entity -> resendMessage(entity);

    public final ChatCallbacks.SingleMessageListener entityStateListener = entity -> sendDriverNoticeMessage(entity);
    public final ChatCallbacks.MessageActionListener rideInviteCallback = new ChatCallbacks.MessageActionListener() {
        @Override
        public void onStatusMessage(ChatMessageEntity entity) {
            handleStatusMessage(FriendChatActivity.this, entity);
        }

        @Override
        public void onAcceptMessage(ChatMessageEntity entity) {
            handleAcceptMessage(FriendChatActivity.this, entity);
        }


        @Override
        public void onRideInfoMessage(String rideId, String msg, String candidate_ride_line_id, boolean isPeer) {
            // A peer's ride info is sent on as plain text. Otherwise it goes to
            // handleRideInfoUpdate with the candidate line id.
            if (isPeer) {
                sendTextMessage(msg, 2, true, 0);
            } else {
                handleRideInfoUpdate(FriendChatActivity.this, rideId, msg, candidate_ride_line_id);
            }
        }
    };

    public final ChatCallbacks.PreRideCardListener imageListener = new ChatCallbacks.PreRideCardListener() {
        @Override
        public void onConfirm(ChatMessageEntity entity) {
            handleConfirmMessage(FriendChatActivity.this, entity);
        }

        @Override
        public void onAnswer(ChatMessageEntity entity, PreRideInfoMsg.Answer answer, int position) {
            handleAnswer(FriendChatActivity.this, entity, answer, position);
        }


        // Each reply handler passes a fixed pair of arguments to handleDriverReply: first (0,0),
        // second (0,2), third (2,1), fourth (0,3), fifth and sixth (1,1).
        @Override
        public void onFirstReply(ChatMessageEntity entity) {
            handleDriverReply(FriendChatActivity.this, entity, 0, 0);
        }

        @Override
        public void onSecondReply(ChatMessageEntity entity) {
            handleDriverReply(FriendChatActivity.this, entity, 0, 2);
        }

        @Override
        public void onThirdReply(ChatMessageEntity entity) {
            handleDriverReply(FriendChatActivity.this, entity, 2, 1);
        }

        @Override
        public void onFourthReply(ChatMessageEntity entity) {
            handleDriverReply(FriendChatActivity.this, entity, 0, 3);
        }

        @Override
        public void onFifthReply(ChatMessageEntity entity) {
            handleDriverReply(FriendChatActivity.this, entity, 1, 1);
        }

        @Override
        public void onSixthReply(ChatMessageEntity entity) {
            handleDriverReply(FriendChatActivity.this, entity, 1, 1);
        }

    };

    public final ChatCallbacks.PreRideActionListener chatEventListener = new ChatCallbacks.PreRideActionListener() {
        @Override
        public void onResend(ChatMessageEntity messageEntity) {
            if (messageEntity == null) {
                return;
            }
            // The send state is set to 3 and the list refreshed before the session send. With no
            // session, the state still changes but nothing is sent.
            ImLogger.INSTANCE.logIm("FriendChatActivity: FriendChatObject.PreRideNewCallback entity.setSendState ChatMessageEntity.SEND_STATE_SENDING");
            messageEntity.setSendState(3);
            refreshChatMessages(FriendChatActivity.this);
            if (getChatSession(FriendChatActivity.this) != null) {
                ChatMsgModel msgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
                // The rebuilt model is sent with its update flag set, not as a fresh message.
                msgModel.getLogicModel().setUpdate(true);
                getChatSession(FriendChatActivity.this).sendMsg(msgModel, null);
            }
        }

        @Override
        public void onDisagree(ChatMessageEntity messageEntity) {
            handleAgreeMessage(FriendChatActivity.this, messageEntity, false);
        }

        @Override
        public void onAgree(ChatMessageEntity messageEntity) {
            handleAgreeMessage(FriendChatActivity.this, messageEntity, true);
        }

        @Override
        public void onAnswerAck(ChatMessageEntity messageEntity, PreRideInfoMsg.Answer answer, int position) {
            handleAnswerAck(FriendChatActivity.this, messageEntity, answer, position);
        }

    };

    public final ChatCallbacks.PreRideAnswerListener answerSelectListener = (entity, answer, status) -> sendPreRideReply(entity, answer, status);

    public final ChatCallbacks.RideNavigationListener panelListener = new ChatCallbacks.RideNavigationListener() {
        @Override
        public void onRideClick(String rideId) {
            // An empty ride id opens nothing.
            if (!TextUtils.isEmpty(rideId)) {
                getImViewModel(FriendChatActivity.this).openRideDetail(rideId);
            }
        }

        @Override
        public void onRideReset(@NonNull String rideId) {
            handleRideReset(FriendChatActivity.this, rideId);
        }

        @Override
        public void onInterestTagClick(String rideId, final String accessUrl) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("ride_id", rideId);
            // The tag link opens only when the server reports status "1". A null response or null
            // status does nothing, and any other status shows a "tag expired" toast.
            ChannelHelper.getInstance().getAsync("user/base/getUserImInterestTagStatus", params, new NetClient.ResultCallback<IMInterestTagStatusResp>() {
                @Override
                public void onResponse(IMInterestTagStatusResp response) {
                    if (response == null || response.getStatus() == null) {
                        return;
                    }
                    if (response.getStatus().equals("1")) {
                        SchemaActivity.launchFromUrl(FriendChatActivity.this, accessUrl);
                    } else {
                        ToastUtil.showToastText("标签已失效，下次请及时查看哦");
                    }
                }
            });
        }

        @Override
        public void onPanelAction(String id, boolean isTaxi, String action, int role) {
            // Action "0" changes seats with type 4. Action "1" is debounced to one click per 1000
            // ms and routed by role, where 2 takes the handlePanelClick path. Other actions are
            // ignored.
            if ("0".equals(action)) {
                handleSeatChange(FriendChatActivity.this, 4, id, isTaxi);
            } else if ("1".equals(action)) {
                if (ClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                if (role == 2) {
                    getImViewModel(FriendChatActivity.this).handlePanelClick(id, "panelClick", role);
                } else {
                    getImViewModel(FriendChatActivity.this).handlePanelClickAsPassenger(id);
                }
            }
        }

        @Override
        public void onRideInfoClick(String rideId) {
            getImViewModel(FriendChatActivity.this).showRideInfo(rideId, getUserRole(FriendChatActivity.this));
        }


        @Override
        public void onRedFlowerClick(String rideId) {
            ShowRedFlowerDialog redFlowerDialog = new ShowRedFlowerDialog();
            redFlowerDialog.show(getSupportFragmentManager(),"ShowRedFlowerDialog");
        }
    };

    public final ChatCallbacks.RideIdListener noticeListener = rideId -> sendRedFlowerGift(rideId);

    public final ChatCallbacks.PanelLayoutListener permissionListener = new ChatCallbacks.PanelLayoutListener() {
        @Override
        public void onTextLongClick(final TextView textView, RelativeLayout linearLayout) {
            View view = View.inflate(getActivityContext2(FriendChatActivity.this), R.layout.im_copy_and_add_phrases, null);
            TextView tvAddPhrases = view.findViewById(R.id.tv_im_add_phrases);
            View viewLine = view.findViewById(R.id.view_line);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.tv_im_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    popupWindow.dismiss();
                    sendMessageText(FriendChatActivity.this, textView.getText().toString());
                }
            });
            // The add-phrase option and its divider are shown only when the input fragment exists
            // and has the usual-phrase button.
            if (getInputFragment(FriendChatActivity.this) != null && getInputFragment(FriendChatActivity.this).isHaveUsualBtn()) {
                tvAddPhrases.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
                tvAddPhrases.setVisibility(View.GONE);
            }
            tvAddPhrases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    popupWindow.dismiss();
                    // Attachment is checked again on click, since the fragment can change while
                    // the popup is open.
                    if (getInputFragment(FriendChatActivity.this) != null && getInputFragment(FriendChatActivity.this).isAdded()) {
                        getInputFragment(FriendChatActivity.this).showAddPhrasesDialog(textView.getText().toString());
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            // 显示PopupWindow
            WindowManager wm = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            int screenH = outMetrics.heightPixels;
            // Bubbles in the lower half of the screen get the popup above them, offset by the
            // container height plus 48 dp. Otherwise it drops straight below. For example, with
            // screenH = 2000 a bubble at y = 1200 opens upward and one at y = 800 opens downward.
            if (location[1] > screenH / 2) {
                // The x offset follows the text view's position inside its parent plus 34 px.
                popupWindow.showAsDropDown((View) textView.getParent(), (int) (textView.getX() + 34.0F), -(linearLayout.getHeight() + ScreenUtil.dpToPxInt(FriendChatActivity.this,48)));
            } else {
                popupWindow.showAsDropDown((View) textView.getParent(), (int) (textView.getX() + 34.0F), 0);
            }
            if (getInputFragment(FriendChatActivity.this) != null) {
                getInputFragment(FriendChatActivity.this).notifyUsualChanged();
            }
        }
    };

    public final ChatCallbacks.RideStatusListener cardClickListener = new ChatCallbacks.RideStatusListener() {
        @Override
        public void onCardClick(String rideId, int role, String paymentStatus) {
            // An empty ride id is ignored, so no card click reaches the view model.
            if (!TextUtils.isEmpty(rideId)) {
                getImViewModel(FriendChatActivity.this).handleCardClick(rideId,"cardClick",role);
            }
        }
    };

    public FriendChatActivity() {
    }

}
