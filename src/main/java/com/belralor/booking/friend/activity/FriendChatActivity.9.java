package com.belralor.booking.friend.activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.FriendChatRideAdapter;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.RideListResponse;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.widget.RideArrowSpan;

import group.GroupSession;
import chatevent.ChatEventListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import storage2.UserPrefs;
import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;
import app.ad.PermissionTipBuilder;
import app.report.AppLogger;

public class FriendChatActivity extends BaseActivity implements
        InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    public static final String AUTO_CALL = "auto_call";

    public FriendChatRideAdapter rideAdapter = new FriendChatRideAdapter();
    public LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    // ==================== View ====================
    @BindView(R.id.rl_info)
    ConstraintLayout rlInfo;
    // 当前行程详情
    @BindView(R.id.tv_current_detail)
    TextView currentRideDetail;
    @BindView(R.id.tv_ride_other)
    TextView tvRideOther;
    @BindView(R.id.iv_right_icon)
    ImageView iv_right_icon;

    @BindView(R.id.ll_voice_silent)
    LinearLayout llVoiceSilent;
    public boolean hasAudioPermission = false;
    public boolean isRecording = false;
    public MediaPlayer mediaPlayer;
    public ChatMessageEntity currentMessage;
    public String voicePath;
    public Handler handler=new Handler();

    public String rideId;
    public Boolean enableFlag;

    public int chatType = 0;
    public String peerCid; // 对方user cid
    public int defaultSource = 3;

    public String routeId;
    public Integer routeType;

    public RideEntity rideEntity = null;

    @BindView(R.id.imgOther)
    ImageView imgOther;
    @BindView(R.id.rv_ride_list)
    RecyclerView rvRideList;

    public List<RideInfoEntity> rideInfoList;

    public boolean autoScrollEnabled = true;

    public boolean isScrollToBottom = true;

    /**
     * Does nothing when the entity or answer is null, or when the stored message does not parse as
     * PreRideInfoMsg.
     */
    public final void sendPreRideReply(final ChatMessageEntity chatMessageEntity, final PreRideInfoMsg.Answer answer, final int which) {
        if(chatMessageEntity != null && answer != null) {
            final PreRideInfoMsg preRideInfoMsg = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoMsg.class);
            if(preRideInfoMsg == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            params.put("ride_id", "" + preRideInfoMsg.getRide_id());
            // The candidate line id is sent only when it is non-empty and not "0".
            if(!TextUtils.isEmpty(chatMessageEntity.getCandidateRideLineId()) && !"0".equals(chatMessageEntity.getCandidateRideLineId())) {
                params.put("candidate_ride_line_id", chatMessageEntity.getCandidateRideLineId());
            }
            params.put("target_user_cid", peerCid);
            params.put("route_id", TextUtils.isEmpty(routeId) ? "0" : routeId);
            // routeType must be set before this is called; a null value throws here when it is
            // unboxed. The same applies to enableFlag below.
            params.put("route_type", routeType.toString());

            TempMessageRequestContent messageContent = new TempMessageRequestContent();
            messageContent.setWish_start_time(preRideInfoMsg.getWish_start_time());
            messageContent.setMsg_type(preRideInfoMsg.getMsgType());
            messageContent.setId(preRideInfoMsg.getId());
            messageContent.setMulti_option(answer.getValue());

            // The current time in milliseconds serves as the service message id that is embedded
            // into the JSON content.
            final String originServiceMessageId = String.valueOf(System.currentTimeMillis());
            params.put("content", withServiceMessageId(GsonUtil.toJson(messageContent), originServiceMessageId));
            // insert_ride_id is sent only when it is non-zero; the reply copy built on success
            // follows the same rule.
            if(preRideInfoMsg.getInsert_ride_id() != 0) {
                params.put("insert_ride_id", "" + preRideInfoMsg.getInsert_ride_id());
            }
            params.put("from_type", enableFlag ? "1" : "0");
            ChannelHelper.getInstance().postAsync("carpool/support/base/IM/temp", params, new NetClient.ResultCallback<TempMessageResult>() {

                @Override
                public void onResponse(final TempMessageResult response) {
                    // Marks the original card as answered with the chosen index and rewrites its
                    // stored JSON, so it renders as clicked.
                    preRideInfoMsg.setClicked(1);
                    preRideInfoMsg.setWhich(which);
                    chatMessageEntity.setMessage(GsonUtil.toJson(preRideInfoMsg));
                    ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);
                    // Builds the outgoing reply as a separate message of message_type 2, carrying
                    // the chosen option value and its text.
                    PreRideInfoMsg preRideInfoMsg1 = new PreRideInfoMsg();
                    preRideInfoMsg1.setRide_id(preRideInfoMsg.getRide_id());
                    if(preRideInfoMsg.getInsert_ride_id() != 0) {
                        preRideInfoMsg1.setInsert_ride_id(preRideInfoMsg.getInsert_ride_id());
                    }
                    preRideInfoMsg1.setPassenger_cid(UserManager.getCid());
                    preRideInfoMsg1.setDriver_cid(getDriverCid(FriendChatActivity.this));
                    preRideInfoMsg1.setMessage_type(2);
                    preRideInfoMsg1.setForm_bdc(preRideInfoMsg.getForm_bdc());
                    preRideInfoMsg1.setPlan_start_time(preRideInfoMsg.getPlan_start_time());
                    preRideInfoMsg1.setStart_poi_name(preRideInfoMsg.getStart_poi_name());
                    preRideInfoMsg1.setEnd_poi_name(preRideInfoMsg.getEnd_poi_name());
                    // Type 12 carries the wish start time. Type 13 carries the content key and
                    // highway grayscale. Other types carry neither.
                    if(chatMessageEntity.getMsg_type() == 12) {
                        preRideInfoMsg1.setWish_start_time(preRideInfoMsg.getWish_start_time());
                    } else if(chatMessageEntity.getMsg_type() == 13) {
                        preRideInfoMsg1.setContent_key(preRideInfoMsg.getContent_key());
                        preRideInfoMsg1.setHighwayGrayscale(preRideInfoMsg.getHighwayGrayscale());
                    }
                    preRideInfoMsg1.setMulti_option(answer.getValue());
                    preRideInfoMsg1.setSend_message_str(answer.getText());
                    preRideInfoMsg1.setId(preRideInfoMsg.getId());
                    preRideInfoMsg1.setClicked(1);
                    preRideInfoMsg1.setWhich(which);
                    ChatMessageEntity chatMessageEntity1 = new ChatMessageEntity();
                    chatMessageEntity1.setMessage(GsonUtil.toJson(preRideInfoMsg1));
                    chatMessageEntity1.setMsg_type(chatMessageEntity.getMsg_type());
                    // Defaults to the local clock. A positive server timestamp replaces it as a
                    // 14-digit yyyyMMddHHmmss string.
                    String time = getDateFormat(FriendChatActivity.this).format(new Date());
                    if(response.timestamp > 0) {
                        time = DateUtils2.formatMillis(response.timestamp, "yyyyMMddHHmmss");
                    }
                    chatMessageEntity1.setTimestamp(time);
                    chatMessageEntity1.setSenderCid(UserManager.getCid());
                    chatMessageEntity1.setReceiverCid(getDriverCid(FriendChatActivity.this));
                    chatMessageEntity1.setSendState(4);
                    chatMessageEntity1.setPackageType(0);
                    chatMessageEntity1.setSyncKey(response.sync_key);
                    chatMessageEntity1.setRideId(getRideId2(FriendChatActivity.this));
                    ChatMessageTable.saveMessage(chatMessageEntity1);
                    RecentMsg recentMsg = new RecentMsg();
                    recentMsg.setMsgTime(time);
                    recentMsg.setMsg(answer.getText());
                    // Unlike the stored chat message, the recent entry records the driver as
                    // sender and the current user as receiver.
                    recentMsg.setReceiverCid(UserManager.getCid());
                    recentMsg.setSenderCid(getDriverCid(FriendChatActivity.this));
                    recentMsg.setPackageType(0);
                    recentMsg.setReadStatus(4);
                    recentMsg.setSyncKey(response.sync_key);
                    RecentChatMsgManager.saveAndCountUnread(recentMsg);
                    // Reloads the session only if one exists. The new message is also pushed as a
                    // DB_UPDATE only when the session is a ChatSession.
                    if(getChatSession(FriendChatActivity.this) != null) {
                        getChatSession(FriendChatActivity.this).queryAll(true, getQueryAllCallback(FriendChatActivity.this));
                    }
                    List<ChatMsgModel> chatMsgModels = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(chatMessageEntity1));
                    if(getChatSession(FriendChatActivity.this) instanceof ChatSession) {
                        ((ChatSession)getChatSession(FriendChatActivity.this)).update(ChatSession.UpdateType.DB_UPDATE, chatMsgModels, null, null);
                    }
                    // Success is reported with true; both failure paths below report false with
                    // the same ride, driver, type and option.
                    handleTaxiResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), true, preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(), answer.getValue());
                }

                @Override
                public void onFail(BaseEntity error) {
                    super.onFail(error);
                    handleTaxiResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), false, preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(), answer.getValue());
                }

                @Override
                public void onNetError(Exception error) {
                    super.onNetError(error);
                    handleTaxiResult(FriendChatActivity.this, preRideInfoMsg.getRide_id(), false, preRideInfoMsg.getDriver_cid(), preRideInfoMsg.getMsgType(), answer.getValue());
                }
            });
        }
    }

    public final void trackPageEvent(String sfcEvent) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("order_id", rideId);
        // chatType 0 is reported as business 2; any other value is reported as 1.
        maps.put("business", chatType == 0 ? 2 : 1);
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(context, sfcEvent, maps);
    }

    /**
     * 判断音量是否低
     *
     * @return true：音量低
     */
    public final boolean isVolumeLow() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // Volume counts as low at index 1 or below on the voice-call stream. With no AudioManager
        // it is treated as not low.
        return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) <= 1;
    }

    public final void playVoiceMessage(final ChatMessageEntity chatMessageEntity) {
        // Plays the file at voicePath, not one read from the passed entity. An empty or null path
        // returns before any state is touched. mediaPlayer must already exist, because reset() is
        // called on it directly.
        if (voicePath == null || voicePath.isEmpty()) {
            return;
        }
        try {
            stopVoiceMessage(currentMessage);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (isVolumeLow()) {
                ToastUtil.showToastText("请调大音量后播放");
            } else {
                // The silent-mode hint is shown for 1500 ms only when the volume is adequate,
                // nothing is recording and hasAudioPermission is false.
                if (!isRecording && !hasAudioPermission) {
                    llVoiceSilent.setVisibility(View.VISIBLE);
                    llVoiceSilent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llVoiceSilent.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file clears the flag, so the next playback can show the
            // silent-mode hint again.
            hasAudioPermission = false;
            ToastUtil.showToastText("未找到语音文件");
        } finally {
            // Runs even after an IOException, so the entity is marked as playing and becomes
            // currentMessage although nothing may be playing.
            updatePlayingVoice(chatMessageEntity, true);
            currentMessage = chatMessageEntity;
        }
    }

    public final void stopVoiceMessage(final ChatMessageEntity chatMessageEntity) {
        // The flag is cleared only when something was actually playing. The entity's playing
        // marker is cleared in every case, even if it was never started.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            hasAudioPermission = false;
        }
        updatePlayingVoice(chatMessageEntity, false);
    }

    /**
     * 刷新IM状态
     */
    public final void refreshImState() {
        // The response is only logged; no state is changed, and failures use the default callback
        // handling.
        Map<String, String> params = buildQueryParams(null,null);
        ChannelHelper.getInstance().getAsync("taxi/base/im/state", params, new NetClient.ResultCallback<IMEnableStateResult>() {

            @Override
            public void onResponse(IMEnableStateResult response) {
                AppLogger instance = AppLogger.instance;
                String wrap = "FriendChatActivity";
                StringBuilder append = new StringBuilder().append("refreshImState: onResponse: response = ");
                Object obj;
                if (response != null) {
                    obj = GsonUtil.toJson(response);
                } else {
                    obj = "null";
                }
                instance.info(wrap, append.append(obj).toString());
            }
        });
    }

    public final void trackNewsContentView(final String ride_id) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", ride_id);
        maps.put("user_type", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "qckd_im_news_content_view", maps);
    }

    public final void showRideInfo(RideListResponse rideList, boolean request) {
        // A null response leaves the views unchanged.
        if(rideList != null) {
            final RideInfoEntity currentRide = rideList.getCurrent_ride();
            updateCurrentRide(currentRide);
            rideInfoList = rideList.getRide_info_list();
            if( rideInfoList != null && rideInfoList.size() > 0){
                currentRideDetail.setVisibility(View.VISIBLE);

                imgOther.setVisibility(View.VISIBLE);
                iv_right_icon.setVisibility(View.GONE);
                // The right padding is zeroed because the right icon is hidden in this mode.
                rlInfo.setPadding(rlInfo.getPaddingLeft(),rlInfo.getPaddingTop(),0,rlInfo.getPaddingBottom());

                currentRideDetail.setText("其他行程");
                currentRideDetail.setCompoundDrawables(null, null, null, null);

                String str = "收起  ";
                SpannableString spannableString = new SpannableString(str);
                RideArrowSpan imageSpan =new RideArrowSpan(DiDaApplicationLike.context, R.drawable.right_next_deepyellow,true);
                // The label is two text characters followed by two spaces. The span covers index
                // 3, the last space, which is drawn as the arrow; index 2 keeps it apart from the
                // text.
                spannableString.setSpan(imageSpan,3,4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvRideOther.setText(spannableString);

                currentRideDetail.setOnClickListener(v -> requestVirtualNumber(currentRide, v));

                // The list is rebuilt and opened only when request is true. Otherwise only the
                // header and click handlers are refreshed.
                if (request) {
                    // More than 6 rides fixes the list at 470 dp so it scrolls inside that height,
                    // e.g. 7 rides gives 470 dp. Up to 6 rides wraps the content.
                    if(rideInfoList.size() > 6){
                        ViewGroup.LayoutParams layoutParams = rvRideList.getLayoutParams();
                        layoutParams.height = ScreenUtil.dpToPxInt(FriendChatActivity.this, 470);
                        rvRideList.setLayoutParams(layoutParams);
                    }
                    else {
                        ViewGroup.LayoutParams layoutParams = rvRideList.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        rvRideList.setLayoutParams(layoutParams);
                    }
                    setRideListOpen(true);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRideList.setLayoutManager(layoutManager);
                    rideAdapter.setRideData(rideInfoList, currentRide, position -> cancelRideForItem(currentRide, position));
                    rvRideList.setAdapter(rideAdapter);
                }

                rlInfo.setOnClickListener(v -> copyRideIdFromHeader(currentRide, v));

                tvRideOther.setOnClickListener(v -> onRideBarClose(v));

            } else {
                currentRideDetail.setText("查看详情");
                currentRideDetail.setVisibility(View.GONE);
                imgOther.setVisibility(View.GONE);
                currentRideDetail.setOnClickListener(v -> copyRideIdFromFooter(currentRide, v));
                rlInfo.setOnClickListener(v -> copyRideIdFromRow(currentRide, v));
            }
        }
    }


    public final void trackDriverDetailClick(final long ride_id) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", String.valueOf(ride_id));
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "qckd_sfc_driver_IM_click_view_details", maps);
    }

    public final void remindPayment(final String rideId) {
        if(TextUtils.isEmpty(rideId)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long lastRemainPayTime = UserPrefs.getInstance().getLong2("remainPayUpdateTime", 0);
        // Reminders are throttled to one per 300000 ms (5 minutes), measured against a time kept
        // in UserPrefs, so the limit also holds after leaving and reopening this screen.
        if(currentTime - lastRemainPayTime < 300000) {
            ToastUtil.showToastText("请耐心等待，不要频繁发送");
            return;
        }
        // The time is cached before the request is sent, so a failed or unanswered reminder still
        // starts the 5-minute wait.
        UserPrefs.getInstance().cacheLong("remainPayUpdateTime", currentTime);
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().postAsync("carpool/book/driver/ride/payment/remind", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onFail(BaseEntity error) {
                super.onFail(error);
            }

            @Override
            public void onNetError(Exception error) {
                super.onNetError(error);
            }

            @Override
            public void onResponse(BaseEntity response) {
                ToastUtil.showToastText("已发送消息，提醒乘客支付车费");
            }
        });
    }

    public final void trackImDetailClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("receiverCid", peerCid);
        AdTrackUtil.onEvent(getBaseContext(), "ddcx_user_im_chat_page_im_detail_sw", params);
    }

    public final void trackDriverChoice(String ride_id, boolean isNetOrService, int msgType, int result) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", ride_id);
        maps.put("msgtype", msgType);
        // code is 0 when isNetOrService is true, otherwise 1.
        maps.put("code", (isNetOrService ? 0 : 1));
        maps.put("source", result);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_choice_connect", maps);
    }

    public final void trackSendIm(int packageType, Map<String, Object> params) {
        // packageType 0 and 1 map to separate events; any other value is not tracked.
        if(packageType == 0) {
            AdTrackUtil.onEvent(getBaseContext(), "ckd_service_sfc_p_click_send_IM", params);
        } else if(packageType == 1) {
            AdTrackUtil.onEvent(getBaseContext(), "ckd_service_czc_p_click_send_IM", params);
        }
    }

    public final void trackPassengerReply(long ride_id, boolean isNetOrService, String driverCid, int msgType, int result) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("ride_id", ride_id);
        // code is 0 when isNetOrService is true, otherwise 1.
        maps.put("code", (isNetOrService ? 0 : 1));
        maps.put("driver_cid", driverCid);
        maps.put("msgtype", msgType);
        maps.put("result", result);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_passenger_reply", maps);
    }

    public final void trackTextEvent(String eventName) {
        Map<String, Object> params = new HashMap<>();
        params.put("receiverCid", peerCid);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, eventName, params);
    }


    public final void requestTimeConfig(String rideId, IMOrderStartTimeDialog.OnConfigSelectedListener listener) {
        if(TextUtils.isEmpty(rideId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("rideId", rideId);
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.ResultCallback<InterTimeConfigEntity>() {

            // Every failure path passes null, so the listener must accept null. An empty rideId
            // returns without calling the listener at all.
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                listener.onConfigSelected(null);
            }

            @Override
            public void onFail(BaseEntity error) {
                super.onFail(error);
                listener.onConfigSelected(null);
            }

            @Override
            public void onNetError(Exception error) {
                super.onNetError(error);
                listener.onConfigSelected(null);
            }

            @Override
            public void onResponse(InterTimeConfigEntity response) {
                listener.onConfigSelected(response);
            }
        });
    }

    public final void trackPhoneClick(String rideId) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("order", rideId);
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ckd_IM_Phone_click", maps);
    }

    public final void requestRecordPermission(final String[] permission, int action) {
        autoScrollEnabled = true;
        PermissionTipBuilder tipBuilder = PermissionTipBuilder.create();
        // The tip appears after 500 ms, and every permission outcome dismisses it.
        handler.postDelayed(() -> showPermissionTip(tipBuilder), 500L);

        requestPermissionsWithOptions(
                permission,
                getResources().getString(R.string.record_audio_permission_content),
                getResources().getString(R.string.record_audio_permission_title),
                new SimplePermissionCallback() {
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onInterrupted() {
                        tipBuilder.dismiss(FriendChatActivity.this);
                    }

                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        super.onPermissionGranted(grantedPermissions);
                        tipBuilder.dismiss(FriendChatActivity.this);
                        // Only action 2 opens the bottom dialog after the permission is granted.
                        if(action == 2) {
                            showBottomDialog(FriendChatActivity.this, null, getRideId2(FriendChatActivity.this), getSendMode(FriendChatActivity.this));
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean showAgainTipDialog) {
                        super.onPermissionDenied(deniedPermissions, showAgainTipDialog);
                        tipBuilder.dismiss(FriendChatActivity.this);
                        setAutoScrollEnabled(FriendChatActivity.this, false);
                        // The preference key is the bracketed list from Arrays.toString, e.g.
                        // "[android.permission.RECORD_AUDIO]". It is written from the denied array
                        // but read from the requested one, so the keys match only when every
                        // requested permission was denied. The first denial records the key and
                        // opens system settings; later denials show the explanatory settings
                        // dialog instead.
                        if (UserPrefs.getInstance().getBoolean2(Arrays.toString(permission), false)) {
                            showPermissionSettingsDialog(permission,
                                    getResources().getString(R.string.permission_description_record_audio_sub),
                                    getResources().getString(R.string.permission_description_record_audio_refuse)
                            );
                        } else {
                            UserPrefs.getInstance().cacheBoolean(Arrays.toString(deniedPermissions), true);
                            tipBuilder.dismiss(FriendChatActivity.this);
                            gotoSettings();
                        }
                    }
                },
                false, true);
    }

    public final void trackVoiceTypePopup(final String rideId2, final int cancel) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("order", rideId2);
        maps.put("role", UserManager.getUserRole());
        maps.put("type", cancel);
        maps.put("source",1);
        AdTrackUtil.onEvent(this, "ckd_VoiceTypePopup_click", maps);
    }

    public final void requestPhoneNum(boolean final_use_encrypt) {
        HashMap<String, String> params = new HashMap<>(1);
        // A null rideId is sent as the text "null".
        params.put("ride_id", String.valueOf(rideId));
        // rideEntity must be non-null here. Help rides add phone_type 1.
        if(rideEntity.getHelpRide() == 1) {
            params.put("phone_type", "1");
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum response) {
                // A null response is ignored silently; onFail keeps only the default handling.
                if (response == null) return;

                AppLogger.instance.info("FriendChatActivity", " requestPhoneNum： " + response.getPhone_num());
                if (StringUtils.isEmpty(response.getPhone_num())) {
                    DialogManager.showSimpleDialog("\u6682\u65f6\u65e0\u6cd5\u4e0e\u5bf9\u65b9\u901a\u8bdd\u3002", 3500);
                } else {
                    // With final_use_encrypt and a pending count of 2, the number is not sent and
                    // only a toast is shown.
                    if (final_use_encrypt && getPendingRideCount(FriendChatActivity.this) == 2) {
                        ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                        AppLogger.instance.info("FriendChatActivity", "小程序下单");
                    } else {
                        sendPhoneNum(FriendChatActivity.this, response);
                    }
                }
            }

            @Override
            public void onNetError(Exception e) {
                DialogManager.showSimpleDialog("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002", 3500);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }
        });
    }

    public final void trackVoiceTypeSwitch(final String rideId2) {
        final HashMap<String, Object> maps = new HashMap<>();
        maps.put("ride_id", rideId2);
        maps.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(this, "ddcx_user_default_page_voice_type_sw", maps);
    }
}
