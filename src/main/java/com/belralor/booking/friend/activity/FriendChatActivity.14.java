package com.belralor.booking.friend.activity;
import android.Manifest;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.tortelix.imservice.core.data.constant.PackageType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.IMCancelRideDialog;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.CertificationAuthorizationDialog;
import com.belralor.booking.friend.entity.IMDriverPeerInviteHisListEntity;
import com.belralor.booking.friend.entity.StationRideInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.WishStorage;
import com.belralor.booking.widget.CustomBubbleView;

import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;
import app.report.AppLogger;
import chatevent.ChatEventListener;
import group.GroupSession;
import storage2.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Chat screen with one peer. It handles answers to pre-ride cards, the online label, the complaint
 * and cancel dialogs and the notification prompt.
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {

    public static boolean exitAnimating = false;

    @BindView(R.id.tv_friend_status)
    TextView tvFriendStatus;

    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;

    public IChatSession chatSession;
    public InputPublisherFragment inputFragment;
    public MediaPlayer mediaPlayer;
    public String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    public String routeId;
    public Integer routeType;
    public Boolean enableFlag;
    public boolean rideMatched = false;
    public Handler handler2 = new Handler();

    public int userRole = 1;

    public int businessType;
    public int defaultSource = 3;

    public boolean isAutoScroll = true;

    public StationRideEntity stationRideEntity = null;
    public StationRideInfoEntity stationRideInfo = null;
    public int lastRideSource;
    public String peerCid;

    /**
     * Formats local fallback times as yyyyMMddHHmmss. A SimpleDateFormat instance must not be used
     * from more than one thread at a time.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public long lastMsgId = -1L;

    public ActivityHandler handler;

    /**
     * Sends the chosen answer to a pre-ride card through the chat session, over HTTP. Nothing is
     * sent when there is no session, when the stored card does not parse, or when no answer was
     * picked. Unlike sendPreRideInfoByHttp, this path saves no reply row or recent entry itself.
     * It hands the built model back from dataUpdate.
     */
    public final void sendPreRideInfoBySession(ChatMessageEntity chatMessage, PreRideInfoMsg.Answer item, int click) {
        if (chatSession == null) {
            return;
        }
        // The card body is stored as JSON in the entity. A null result means it could not be read
        // as a PreRideInfoNewMsg.
        PreRideInfoNewMsg msg = GsonUtil.b(chatMessage.getMessage(), PreRideInfoNewMsg.class);
        if (msg == null || item == null) {
            return;
        }
        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(msg.getMsgType());
        content.setId(msg.getId());
        content.setMulti_option(item.getValue());
        content.setWish_start_time(msg.getWish_start_time());


        ChatMsgModel chatMsgModel = new ChatMsgModel();
        chatMsgModel.setSenderConfig(chatSession.getSessionConfig());
        chatMsgModel.setRideId(String.valueOf(msg.getRide_id()));
        chatMsgModel.setInsertRideId(String.valueOf(msg.getInsert_ride_id()));
        // The request content carries only the message type, card id, chosen option value and wish
        // start time. The ride ids go on the model separately.
        chatMsgModel.setContent(GsonUtil.g(content));
        chatMsgModel.setMsgType(chatMessage.getMsg_type());
        chatMsgModel.setPackageType(PackageType.CARPOOL);
        chatMsgModel.setRecentChatMessage(item.getText());
        // Forces HTTP delivery even though the call goes through the chat session.
        chatMsgModel.getLogicModel().setSendType(ChatSendType.HTTP);
        chatMsgModel.getLogicModel().setDbConfig(true, false, true, false);

        chatSession.sendMsg(chatMsgModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult data) {
                // onSuccess and onFail pass the same ride, driver cid, type and option to
                // handleTaxiResult. Only the boolean differs.
                FriendChatActivity.handleTaxiResult(FriendChatActivity.this, msg.getRide_id(), true, msg.getDriver_cid(),
                        msg.getMsgType(), item.getValue());
            }

            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult data) {
                // Returning null for a missing or unsuccessful result leaves the original card
                // unmarked and gives back no reply model.
                if (data == null || !data.isSuccess()) {
                    return null;
                }
                TempMessageResult response = data.getResponse();
                // Marks the original card as answered and records which button was used. Its
                // stored JSON is rewritten before the reply is built.
                msg.setClicked(1);
                msg.setWhich(click);
                chatMessage.setMessage(GsonUtil.g(msg));
                ChatMessageTable.updateMessageAndNotify(chatMessage, false);
                PreRideInfoNewMsg v2Msg = new PreRideInfoNewMsg();

                v2Msg.setRide_id(msg.getRide_id());
                v2Msg.setInsert_ride_id(msg.getInsert_ride_id());
                // The peer's cid goes into passenger_cid and the current user's cid into
                // driver_cid.
                v2Msg.setPassenger_cid(FriendChatActivity.getDriverCid(FriendChatActivity.this));
                v2Msg.setDriver_cid(UserManager.getCid());
                v2Msg.setMessage_type(1);
                v2Msg.setForm_bdc(msg.getForm_bdc());
                v2Msg.setPlan_start_time(msg.getPlan_start_time());
                v2Msg.setStart_poi_name(msg.getStart_poi_name());
                v2Msg.setEnd_poi_name(msg.getEnd_poi_name());
                // The wish start time is copied only when present. It is saved locally only when
                // click is 1, under the key "<own cid>_<ride id>"; for example, cid "c1" and ride
                // 42 give "c1_42".
                if (!StringUtils.isEmpty(msg.getWish_start_time())) {
                    v2Msg.setWish_start_time(msg.getWish_start_time());
                    if (click == 1) {
                        WishStorage.saveWish(UserManager.getCid() + "_" + msg.getRide_id(), msg.getWish_start_time());
                    }
                }
                v2Msg.setSend_message_str(item.getText());
                v2Msg.setId(msg.getId());
                v2Msg.setContent_key(msg.getContent_key());
                v2Msg.setMulti_option(item.getValue());
                // Local time is the fallback. A positive server timestamp in milliseconds replaces
                // it, so zero or a negative value keeps the device time.
                String timestamp = FriendChatActivity.getTimestampFormat(FriendChatActivity.this).format(new Date());
                if (response.timestamp > 0) {
                    timestamp = DateTimeUtils.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                }

                chatMsgModel.setChatMessage(GsonUtil.g(v2Msg));
                chatMsgModel.setTimeStamp(timestamp);
                chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                chatMsgModel.setSyncKey(response.sync_key);
                // Replaces any ride id already on the model passed in with the screen's current
                // ride id.
                chatMsgModel.setRideId(FriendChatActivity.getRideId2(FriendChatActivity.this));
                return chatMsgModel;
            }

            @Override
            public void onFail(@Nullable String error) {
                FriendChatActivity.handleTaxiResult(FriendChatActivity.this, msg.getRide_id(), false, msg.getDriver_cid(),
                        msg.getMsgType(), item.getValue());
            }
        });

    }

    public void showCertificationAuthorizationDialog(String cid, String rideId, int packageType, String sourceCid,
            int surplus, int status, int openSwitch) {
        CertificationAuthorizationDialog dialog = CertificationAuthorizationDialog.newInstance(sourceCid, surplus, status,
                openSwitch, 3, rideId);
        dialog.show(activity.getSupportFragmentManager(), "CertificationAuthorizationDialog");
        dialog.setOnAuthorizationListener(new CertificationAuthorizationDialog.OnAuthorizationListener() {
            @Override
            public void onStatusChanged(int status) {}

            @Override
            public void onSwitchChanged(int openSwitch) {
                // Only a switch value of 3 clears the authorization flag. Other values and status
                // changes are ignored.
                if (openSwitch == 3) {
                    FriendChatActivity.setAuthorizationFlag(FriendChatActivity.this, false);
                }
            }
        });
    }

    /**
     * Same answer flow, but it posts straight to the temp-message endpoint. On success it writes
     * the answered card, the reply row and the recent-chat entry locally.
     */
    public final void sendPreRideInfoByHttp(ChatMessageEntity chatMessage, PreRideInfoMsg.Answer item, int click) {
        PreRideInfoNewMsg msg = GsonUtil.b(chatMessage.getMessage(), PreRideInfoNewMsg.class);
        if (msg == null || item == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", msg.getRide_id() + "");
        // The candidate line id is sent only when it is non-empty and not "0". "0" counts as no
        // candidate line.
        if (!TextUtils.isEmpty(chatMessage.getCandidateRideLineId())
                && !"0".equals(chatMessage.getCandidateRideLineId())) {
            params.put("candidate_ride_line_id", chatMessage.getCandidateRideLineId());
        }
        params.put("target_user_cid", peerCid);
        // A null or empty route id is sent as "0".
        params.put("route_id", routeId == null || routeId.isEmpty() ? "0" : routeId);
        params.put("route_type", routeType.toString());
        TempMessageRequestContent content = new TempMessageRequestContent();
        content.setMsg_type(msg.getMsgType());
        content.setId(msg.getId());
        content.setMulti_option(item.getValue());
        content.setWish_start_time(msg.getWish_start_time());
        // Current epoch milliseconds, passed along with the content JSON to withServiceMessageId.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("content", withServiceMessageId(GsonUtil.g(content), timestamp));
        // An insert ride id of 0 means there is none, and the parameter is then left out.
        if (msg.getInsert_ride_id() != 0) {
            params.put("insert_ride_id", msg.getInsert_ride_id() + "");
        }
        // from_type is "1" when enableFlag is true, otherwise "0".
        params.put("from_type", enableFlag ? "1" : "0");
        ChannelHelper.getInstance().postAsync(
                "carpool/support/base/IM/temp",
                params,
                new NetClient.ResultCallback<TempMessageResult>() {
                    @Override
                    public void onResponse(TempMessageResult response) {
                        msg.setClicked(1);
                        msg.setWhich(click);
                        chatMessage.setMessage(GsonUtil.g(msg));
                        ChatMessageTable.updateMessageAndNotify(chatMessage, false);
                        PreRideInfoNewMsg v2Msg = new PreRideInfoNewMsg();

                        v2Msg.setRide_id(msg.getRide_id());
                        v2Msg.setInsert_ride_id(msg.getInsert_ride_id());
                        v2Msg.setPassenger_cid(FriendChatActivity.getDriverCid(FriendChatActivity.this));
                        v2Msg.setDriver_cid(UserManager.getCid());
                        v2Msg.setMessage_type(1);
                        v2Msg.setForm_bdc(msg.getForm_bdc());
                        v2Msg.setPlan_start_time(msg.getPlan_start_time());
                        v2Msg.setStart_poi_name(msg.getStart_poi_name());
                        v2Msg.setEnd_poi_name(msg.getEnd_poi_name());
                        if (!StringUtils.isEmpty(msg.getWish_start_time())) {
                            v2Msg.setWish_start_time(msg.getWish_start_time());
                            if (click == 1) {
                                WishStorage.saveWish(UserManager.getCid() + "_" + msg.getRide_id(), msg.getWish_start_time());
                            }
                        }
                        v2Msg.setSend_message_str(item.getText());
                        v2Msg.setId(msg.getId());
                        v2Msg.setContent_key(msg.getContent_key());
                        v2Msg.setMulti_option(item.getValue());
                        // In this path the reply itself also carries clicked=1 and which, matching
                        // the card it answers.
                        v2Msg.setClicked(1);
                        v2Msg.setWhich(click);

                        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
                        chatMessageEntity.setMessage(GsonUtil.g(v2Msg));
                        chatMessageEntity.setMsg_type(chatMessage.getMsg_type());
                        String timestamp = FriendChatActivity.getTimestampFormat(FriendChatActivity.this).format(new Date());
                        if (response.timestamp > 0) {
                            timestamp = DateTimeUtils.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                        }
                        chatMessageEntity.setTimestamp(timestamp);
                        chatMessageEntity.setSenderCid(UserManager.getCid());
                        chatMessageEntity.setReceiverCid(FriendChatActivity.getDriverCid(FriendChatActivity.this));
                        // Send state 4 and package type 0 are given as raw numbers. They match the
                        // read status 4 and package type 0 on the recent entry below.
                        chatMessageEntity.setSendState(4);
                        chatMessageEntity.setPackageType(0);
                        chatMessageEntity.setSyncKey(response.sync_key);
                        chatMessageEntity.setRideId(FriendChatActivity.getRideId2(FriendChatActivity.this));
                        // The reply row is saved before the session is asked to requery and update
                        // below.
                        ChatMessageTable.saveMessage(chatMessageEntity);

                        // The recent entry previews the answer text. Its sender is the peer and
                        // its receiver the current user, the reverse of the reply row saved above.
                        RecentMsg recentMsg = new RecentMsg();
                        recentMsg.setMsgTime(timestamp);
                        recentMsg.setMsg(item.getText());
                        recentMsg.setReceiverCid(UserManager.getCid());
                        recentMsg.setSenderCid(FriendChatActivity.getDriverCid(FriendChatActivity.this));
                        recentMsg.setPackageType(0);
                        recentMsg.setReadStatus(4);
                        recentMsg.setSyncKey(response.sync_key);
                        RecentChatMsgManager.saveAndCountUnread(recentMsg);
                        // Both the requery and the DB_UPDATE are skipped when there is no session.
                        // The DB_UPDATE runs only when the session is a ChatSession.
                        if (FriendChatActivity.getChatSession(FriendChatActivity.this) != null) {
                            FriendChatActivity.getChatSession(FriendChatActivity.this)
                                    .queryAll(true, FriendChatActivity.getQueryAllCallback(FriendChatActivity.this));
                        }
                        List<ChatMsgModel> datas = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity));
                        if (FriendChatActivity.getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                            ((ChatSession) FriendChatActivity.getChatSession(FriendChatActivity.this))
                                    .update(ChatSession.UpdateType.DB_UPDATE, datas, null, null);
                        }

                        FriendChatActivity.handleTaxiResult(FriendChatActivity.this, msg.getRide_id(), true,
                                msg.getDriver_cid(), msg.getMsgType(), item.getValue());
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        // The base class handles the failure first, then the flow is reported as
                        // failed.
                        super.onFail(response);
                        FriendChatActivity.handleTaxiResult(FriendChatActivity.this, msg.getRide_id(), false,
                                msg.getDriver_cid(), msg.getMsgType(), item.getValue());
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        FriendChatActivity.handleTaxiResult(FriendChatActivity.this, msg.getRide_id(), false,
                                msg.getDriver_cid(), msg.getMsgType(), item.getValue());
                    }
                }
        );
    }


    public final void showDriverGuideBubble() {
        if (UserPrefs.getInstance().getBooleanForUser("sp_carpool_new_passenger_guide_call_phone", true)) {
            if (bubbleDriverGuide != null) {
                bubbleDriverGuide.setVisibility(View.GONE);
                // The bubble is touched only while the per-user guide flag, which defaults to
                // true, is still set. Dismissing it calls disableCallPhoneGuide.
                bubbleDriverGuide.setOnDismissListener(FriendChatActivity::disableCallPhoneGuide);
            }
        }
    }

    /**
     * The session is cleared before finish(). The slide transition is applied only while the
     * static exitAnimating is true.
     */
    public final void exitChat() {
        if (chatSession != null) {
            AppLogger.instance.debug("IM消息丢失: unregisterSession0");
            chatSession.clear();
        }
        finish();
        if (exitAnimating) overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public final void showCancelRideDialog() {

        IMCancelRideDialog cancelRideDialog = IMCancelRideDialog.newInstance(userRole);
        cancelRideDialog.show(getSupportFragmentManager(), "IMCancelRideDialog");
        cancelRideDialog.setOnOrderCancelClickListener(new IMCancelRideDialog.OnOrderCancelClickListener() {
            @Override
            public void onClick() {
                // Both roles send the same cancel text. Only the fifth argument differs, 30 for
                // role 2 and 102 otherwise.
                if (FriendChatActivity.getUserRole(FriendChatActivity.this) == 2) {
                    FriendChatActivity.sendSystemCard(FriendChatActivity.this, 2, "",
                            "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。",
                            7, 30, 1, 33, 2);
                } else {
                    FriendChatActivity.sendSystemCard(FriendChatActivity.this, 2, "",
                            "很抱歉，因为个人原因无法与你同行，是否能够协商无责取消行程。",
                            7, 102, 1, 33, 2);
                }
            }
        });
    }

    /**
     * Examples: "a/b/c.txt" gives "c.txt", "C:\dir\" gives "dir", "name" gives "name", and null or
     * "" gives "". Only one trailing separator is removed, so "a//" gives "".
     */
    public final String getFileNameFromPath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        // 统一处理路径末尾的斜杠（比如 "folder/" 或 "C:\folder\"）
        if (path.endsWith("/") || path.endsWith("\\")) {
            path = path.substring(0, path.length() - 1); // 去掉末尾的斜杠
        }

        // 找到最后一个斜杠的位置
        int lastSlashIndex = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));

        // 如果没找到斜杠，说明没有目录部分，整个字符串就是文件名
        if (lastSlashIndex == -1) {
            return path;
        }

        // 提取斜杠之后的部分
        return path.substring(lastSlashIndex + 1);
    }

    public final void showComplainDialog(int feedbackType, String taxiRideId, boolean hasPlus) {

        // The progress dialog is dismissed only if the options arrive while the activity is still
        // alive. Otherwise the callback returns first.
        showProgressDialog(null);
        CarpoolListComplainDialog.fetchFeedbackOptions(new CarpoolListComplainDialog.FeedbackOptionsCallback() {
            @Override
            public void onOptionsLoaded(List<String> reasons) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                // The current taxi ride id, when present, takes priority over the ride entity's
                // id. The result is "" when neither exists.
                String rideId = FriendChatActivity.getRideEntity(FriendChatActivity.this) == null
                        ? "" : FriendChatActivity.getRideEntity(FriendChatActivity.this).getId();
                if (FriendChatActivity.getCurrentTaxiRide(FriendChatActivity.this) != null) {
                    rideId = FriendChatActivity.getCurrentTaxiRide(FriendChatActivity.this).getTaxi_ride_id() + "";
                }
                // No dialog opens when there are no reasons or no peer cid. The progress dialog
                // has already been dismissed by this point.
                if (ListUtils.isEmpty(reasons) || StringUtils.isEmpty(FriendChatActivity.getDriverCid(FriendChatActivity.this))) {
                    return;
                }

                CarpoolListComplainDialog dialog = null;
                // Only types 3 and 4 open a dialog. Type 3 uses the resolved ride id with hasPlus
                // false. Type 4 uses the caller's taxi ride id and hasPlus.
                if (feedbackType == 3) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            FriendChatActivity.getDriverCid(FriendChatActivity.this), reasons, feedbackType, rideId, false);
                } else if (feedbackType == 4) {
                    dialog = CarpoolListComplainDialog.newInstanceForSource(
                            FriendChatActivity.getDriverCid(FriendChatActivity.this), reasons, feedbackType, taxiRideId, hasPlus);
                }
                if (dialog != null) {
                    dialog.setSubTitle("恶意举报平台将追究责任");
                    dialog.setDialogListener(() -> {
                        checkAlive();
                    });
                    dialog.show(getSupportFragmentManager(), getLogTag());
                }
            }

            private void checkAlive() {
                if (!isFinishing()) {
                    isDestroyed();
                }
            }
        });

    }

    public final void loadInviteHistory2() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("passenger_cid", peerCid);
        params.put("type", "0");
        ChannelHelper.getInstance().getAsync(
                "carpool/driverquery/invite/hisRide/list", params,
                new NetClient.ResultCallback<IMDriverPeerInviteHisListEntity>() {
                    @Override
                    public void onResponse(IMDriverPeerInviteHisListEntity response) {
                        // rideMatched changes only on a successful response that has a count. A
                        // count above 0 means matched, and that result is forwarded to the input
                        // fragment.
                        if (response == null || !response.isSuccess() || response.getCount() == null) {
                            return;
                        }
                        FriendChatActivity.setRideMatched(FriendChatActivity.this, response.getCount() > 0);
                        if (FriendChatActivity.getInputFragment(FriendChatActivity.this) != null) {
                            FriendChatActivity.getInputFragment(FriendChatActivity.this)
                                    .forwardPacket(FriendChatActivity.isRideMatched(FriendChatActivity.this));
                        }
                    }
                });

    }

    public final void updateOnlineStatus(boolean isOnline, String disPlayText) {
        if (isOnline) {
            // Online always shows the label. Offline keeps it, with fixed text, only when
            // disPlayText is non-empty. disPlayText is checked but never shown.
            if (tvFriendStatus.getVisibility() == View.GONE) {
                tvFriendStatus.setVisibility(View.VISIBLE);
            }
            tvFriendStatus.setText("在线 ");
            tvFriendStatus.setTextColor(getColor(R.color.color_FF05B721));
        } else {
            if (!TextUtils.isEmpty(disPlayText)) {
                tvFriendStatus.setText("刚刚在线 ");
                tvFriendStatus.setTextColor(getColor(R.color.color_FA3131));
            } else {
                tvFriendStatus.setVisibility(View.GONE);
            }
        }
        // Queued on the label's message queue, so resetChatView runs after the visibility and text
        // changes above.
        tvFriendStatus.post(new Runnable() {
            @Override
            public void run() {
                FriendChatActivity.resetChatView(FriendChatActivity.this);
            }
        });
    }

    /**
     * 最新消息距今超过30分钟时，按24小时间隔弹出通知相关提示
     *
     * @param lastReceivedMsg 接收到的最新消息
     */
    public final void checkMessageNoticePermission(ChatMessageEntity lastReceivedMsg) {
        // Both prompts need 30 minutes since the last message (1,800,000 ms) and 24 hours since
        // the last show (86,400,000 ms). A stored default of 0 makes the 24-hour check pass the
        // first time.
        long newMessageTime = DateTimeUtils.parseTimestampMillis(lastReceivedMsg.getTimestamp());
        if (System.currentTimeMillis() - newMessageTime > 30 * 60 * 1000L) {
            if (NotificationUtils.areNotificationsEnabled2(this)) {
                // This branch reads sp_last_ignore_notice_gzh but does not update it here.
                long lastShowTime = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_gzh", 0L);
                if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000L) {
                    showFollowGzhNoticeDialog();
                }
            } else {
                long lastShowTime = UserPrefs.getInstance().getLongForUser("sp_ignore_notice_permission", 0L);
                if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000L) {
                    // The show time is stored before the dialog is built. The 24-hour gap
                    // therefore holds whichever button is pressed, or if the dialog is dismissed.
                    UserPrefs.getInstance().cacheLongForUser("sp_ignore_notice_permission", System.currentTimeMillis());
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("开启后可及时获知行程协商信息，匹配成行机率更高 ");
                    builder.append("（消息设置中可屏蔽广告、活动类消息）");
                    AlertDialog.Builder comBuilder = new AlertDialog.Builder();
                    comBuilder.setTitle("打开通知，不再错过互动消息")
                            .setMessage(builder)
                            .setConfirmText("立即开启")
                            .setCancelText("稍后再说")
                            .setAutoCancel(true);
                    comBuilder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            NotificationUtils.openNotificationSettings(FriendChatActivity.getDialogContext(FriendChatActivity.this));
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("ride_id", FriendChatActivity.getRideId2(FriendChatActivity.this));
                            eventParams.put("click_type", 1);
                            AdTrackUtil.onEvent(FriendChatActivity.getPopupContext(FriendChatActivity.this),
                                    "ddcx_user_im_chat_page_open_message_notice_pop_ck", eventParams);
                        }
                    });
                    comBuilder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            Map<String, Object> eventParams = new HashMap<>();
                            eventParams.put("ride_id", FriendChatActivity.getRideId2(FriendChatActivity.this));
                            eventParams.put("click_type", 2);
                            AdTrackUtil.onEvent(FriendChatActivity.getRequestContext(FriendChatActivity.this),
                                    "ddcx_user_im_chat_page_open_message_notice_pop_ck", eventParams);
                        }
                    });
                    comBuilder.create().show(this.getSupportFragmentManager(), FriendChatActivity.class.getSimpleName());
                    Map<String, Object> eventParams = new HashMap<>();
                    // The show event carries no params. The click events carry ride_id and
                    // click_type, 1 for confirm and 2 for cancel.
                    AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_open_message_notice_pop_sw", eventParams);
                }
            }
        }
    }

    @Override
    public void startActivityAnimation() {

    }

}
