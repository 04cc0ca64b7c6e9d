package com.belralor.booking.friend.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.entity.ChatUnReadRole;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.viewmodel.ImViewModel;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.RideNavigationHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CustomBubbleView;

import app.numfmt.LocationConverter;

import app.chat2.ChatDraftStore;
import app.chat2.ChatMessageTable;

import app.ui.SpannableTextBuilder;

import chatevent.ChatEventListener;

import group.GroupSession;

import storage2.UserPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {
    public static final String RIDE_TYPE = "ride";
    public static final int DEFAULT_REQUEST_TYPE = 11;
    public static final String EXTRA_TAXI_RIDE = "extra_taxi_ride";
    public InputPublisherFragment inputPublisherFragment;
    public String peerCid;
    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;
    public String anotherUserCid;
    public int businessType;
    public int orderType = 0;
    public String cachedMessage;
    public String planStartTime;
    /**
     * This is static, so every instance of this screen shares it, and its value outlives the
     * activity that set it.
     */
    public static String cachedRideId = "";
    /**
     * 行程id
     */
    public String rideId;
    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;
    @BindView(R.id.tv_role_icon)
    TextView tvRoleIcon;
    @BindView(R.id.tv_user_information)
    TextView tvUserInformation;
    public ChatMessageAdapter chatAdapter;
    public int entryType = 3;
    public RideEntity ride = null;
    public ImViewModel imViewModel;

    public ContactEntity contactEntity;
    public String audioFilePath;
    /**
     * The role defaults to 1 until bindRideInfo sets it from the server data.
     */
    public int currentRole = 1;

    public MediaRecorderHelper mediaRecorderHelper;
    public String[] recordPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Recording is capped at 30 * 1000 = 30,000 ms.
     */
    public long maxRecordDurationMs = 30 * 1000;

    public final ChatCallbacks.MessageListener onEntityClick;
    public final ChatCallbacks.ActionListener actionListener;

    public final void checkMessageNoticePermission(ChatMessageEntity lastMsg) {
        long lastTime = DateTimeUtils.parseTimestampMillis(lastMsg.getTimestamp());
        // The prompts are considered only when the last message is more than 30 minutes old: 30 *
        // 60 * 1000 = 1,800,000 ms. The 24 hour limit below is 86,400,000 ms, which still fits in
        // an int.
        if (System.currentTimeMillis() - lastTime > 30 * 60 * 1000) {
            if (NotificationUtils.areNotificationsEnabled2(this)) {
                long lastIgnoreTimeGzh = UserPrefs.getInstance().getLongForUser("sp_last_ignore_notice_gzh", 0L);
                // This branch only reads the ignore time and never writes it. The 24 hour limit on
                // showFollowGzhNotice depends on that time being stored somewhere else.
                if (System.currentTimeMillis() - lastIgnoreTimeGzh > 24 * 60 * 60 * 1000) {
                    showFollowGzhNotice();
                }
            } else {
                long lastIgnoreTime = UserPrefs.getInstance().getLongForUser("sp_ignore_notice_permission", 0L);
                if (System.currentTimeMillis() - lastIgnoreTime > 24 * 60 * 60 * 1000) {
                    // The ignore time is stored before the dialog is shown. So the permission
                    // prompt appears at most once per 24 hours, whichever button is pressed or if
                    // it is dismissed.
                    UserPrefs.getInstance().cacheLongForUser("sp_ignore_notice_permission", System.currentTimeMillis());

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("开启后可及时获知行程协商信息，匹配成行机率更高 （消息设置中可屏蔽广告、活动类消息）");

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
                    dialogBuilder.setTitle("打开通知，不再错过互动消息").setMessage(spannableStringBuilder)
                            .setConfirmText("立即开启").setCancelText("稍后再说").setAutoCancel(true);
                    dialogBuilder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            NotificationUtils.openNotificationSettings(getSettingsContext(FriendOrderChatActivity.this));
                            Map<String, Object> attributes = new HashMap<>();
                            attributes.put("ride_id", getFriendName(FriendOrderChatActivity.this));
                            attributes.put("click_type", 1);
                            AdTrackUtil.onEvent(getConfirmEventContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_open_message_notice_pop_ck", attributes);
                        }
                    });
                    dialogBuilder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            Map<String, Object> attributes = new HashMap<>();
                            attributes.put("ride_id", getFriendName(FriendOrderChatActivity.this));
                            attributes.put("click_type", 2);
                            AdTrackUtil.onEvent(getCancelEventContext(FriendOrderChatActivity.this), "ddcx_user_im_chat_page_open_message_notice_pop_ck", attributes);
                        }
                    });
                    dialogBuilder.create().show(getSupportFragmentManager(), "FriendChatActivity");
                    HashMap<String, Object> attrParameters = new HashMap<>();
                    AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_open_message_notice_pop_sw", attrParameters);
                }
            }
        }
    }

    public final void sustainRideChat(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("another_user_cid", anotherUserCid);
        param.put("business_id", id);
        int businessType;
        if (this.businessType == BusinessType.STATION.getValue()) {
            // The static cachedRideId picks the business_type code. Station chats send 4 for
            // "route" and 5 otherwise. Other chats send 1 for empty or "ride", 2 for "route" and 3
            // for any other value.
            businessType = StringUtils.equalsText(cachedRideId, "route") ? 4 : 5;
        } else if (StringUtils.isEmpty(cachedRideId) || cachedRideId.equals("ride")) {
            businessType = 1;
        } else if (cachedRideId.equals("route")) {
            businessType = 2;
        } else {
            businessType = 3;
        }
        param.put("business_type", businessType + "");
        // This call is fire-and-forget, and the response, failure and network error are all
        // ignored.
        ChannelHelper.getInstance().postAsync("carpool/sustain/user/rideChat", param, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onNetError(Exception e) {

            }

            @Override
            public void onResponse(BaseEntity entity) {

            }

            @Override
            public void onFail(BaseEntity response) {

            }
        });
    }

    public final void loadDraft() {
        // The emitter always sends exactly one value: the draft, or "" when there is none. The
        // subscriber fills the input only for a non-empty value.
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        ChatDraftEntity draftEntity = ChatDraftStore.getDraft(FriendOrderChatActivity.getCurrentCid(FriendOrderChatActivity.this));
                        if (draftEntity != null && !TextUtils.isEmpty(draftEntity.getDraft()))
                            emitter.onNext(draftEntity.getDraft());
                        else
                            emitter.onNext("");
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s) && FriendOrderChatActivity.getInputPublisherFragment(FriendOrderChatActivity.this) != null) {
                            FriendOrderChatActivity.getInputPublisherFragment(FriendOrderChatActivity.this).setInputText(s);
                        }
                    }
                });
    }

    public final void sendMessageWithRide(String sendMessageStr, int msgType, int id, int messageType, int source) {
        // Without a bound ride nothing is sent and the caller is not told.
        if (ride == null) {
            return;
        }
        loadTimeConfig(ride.getId(), bean -> showStartTimeDialog(sendMessageStr, msgType, id, messageType, source, bean));
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onPanelDismiss() {
        exitChat();
    }

    /**
     * 提交行程备注
     */
    public final void submitRideRemark(String rideId, String remark, int payType, String ride_preference) {
        if (imViewModel != null) imViewModel.updateRideRemark(rideId, remark, payType, ride_preference);
    }

    public final void refreshChatAdapter() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定行程信息
     *
     * @param rideInfo
     */
    public final void bindRideInfo(RideInfoEntity rideInfo) {
        // Both POIs are required because the title further down reads their short addresses.
        // Without them nothing is bound, including the role.
        if (rideInfo == null || rideInfo.getFrom_poi() == null || rideInfo.getTo_poi() == null) {
            return;
        }
        // The role is stored before the adapter is updated so that both use the same value.
        this.currentRole = rideInfo.getCurrent_role();
        if (chatAdapter != null) {
            chatAdapter.setCurrentRole(currentRole);
        }
        // On the first bind the ride is built from rideInfo. Later binds update only the listed
        // fields in place, so the other fields of the existing ride are kept.
        if (ride == null) {
            ride = ScreenUtil.convertModel(rideInfo, RideEntity.class);
        } else {

            ride.setTime_scale_mins(rideInfo.getTime_scale_mins());
            ride.setPlan_start_time(rideInfo.getPlan_start_time());
            ride.setFrom_poi(rideInfo.getFrom_poi());
            ride.setTo_poi(rideInfo.getTo_poi());
            ride.setCandidate_ride_line_id(rideInfo.getCandidate_ride_line_id() + "");
            ride.setStatus(rideInfo.getStatus());
            ride.setSource_cid(rideInfo.getSource_cid());

            ride.setAvailable_start_time_from(rideInfo.getAvailable_start_time_from());
            ride.setAvailable_start_time_to(rideInfo.getAvailable_start_time_to());
            ride.setSubsidies(rideInfo.getSubsidies());
        }
        if (ride != null) {
            // The id, type and help flag are overwritten on both paths. The id is the numeric ride
            // id turned into a string.
            ride.setId(rideInfo.getRide_id() + "");
            ride.setType(rideInfo.getRide_type());
            ride.setHelpRide(rideInfo.getHelpRide());
        }
        rideId = "" + rideInfo.getRide_id();
        planStartTime = rideInfo.getPlan_start_time();

        if (rideInfo.getRheaFlag() == 1) {
            rideInfo.getPlanStartTimeShow();
        } else if (ride.getBigStatus() >= 20) {
            DateTimeUtils.formatPlanStartTime(rideInfo.getPlan_start_time());
        } else {
            DateTimeUtils.formatTimeRange(rideInfo.getAvailable_start_time_from(), rideInfo.getAvailable_start_time_to());
        }

        SpannableTextBuilder spannableTextBuilderTitle = new SpannableTextBuilder(context);
        spannableTextBuilderTitle.append("从");
        // Addresses are cut by StringUtils.truncate, to 6 characters for the start point and 9 for
        // the destination.
        spannableTextBuilderTitle.appendHighlight("「" + StringUtils.truncate(rideInfo.getFrom_poi().getShort_address(), 6) + "」");
        spannableTextBuilderTitle.append("出发，前往");
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(context);
        spannableTextBuilder.appendHighlight("「" + StringUtils.truncate(rideInfo.getTo_poi().getShort_address(), 9) + "」");
    }


    public final void bindRoleInfo(RideInfoEntity rideInfo) {
        if (rideInfo == null) {
            return;
        }
        final int roleType = rideInfo.getCurrent_role();
        // Role 1 shows the peer as 车主. Role 2 shows the peer as 乘客. Any other role hides the icon
        // but keeps its space.
        if (1 == roleType) {
            if (contactEntity != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(context);
                builder.append(contactEntity.getAgeDesc());
                if (contactEntity.getSameTradeNum() != null && contactEntity.getSameTradeNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("同行");
                    builder.append(contactEntity.getSameTradeNum() + "次");
                }
                // Only one of mutual praise, flowers sent or high reviews sent is shown, in that
                // order of priority. Each is shown only when its count is positive.
                if (contactEntity.getAssessmentNum() != null && contactEntity.getAssessmentNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("互相好评");
                    builder.append(contactEntity.getAssessmentNum() + "次");
                } else if (contactEntity.getSendFlowerNum() != null && contactEntity.getSendFlowerNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("送出小红花");
                    builder.append(contactEntity.getSendFlowerNum() + "朵");
                } else if (contactEntity.getSendHighReviewNum() != null && contactEntity.getSendHighReviewNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("送出好评");
                    builder.append(contactEntity.getSendHighReviewNum() + "次");
                }
                // A separator is added before the car type only when some text comes before it.
                // For example, age "90后" with 2 shared trips gives "90后·同行2次·" followed by the car
                // type.
                if (!TextUtils.isEmpty(builder.build())) {
                    builder.append("·");
                }
                builder.append(contactEntity.getCarType_name());
                tvUserInformation.setText(builder.build());
            } else {
                tvUserInformation.setText("车主");
            }

            GradientDrawable background = DrawableUtils.createDrawable(
                    ContextCompat.getColor(this, R.color.color_026A94),
                    0,
                    0,
                    ScreenUtil.dp2px(this, 4)
            );
            tvRoleIcon.setBackground(background);
        } else if (2 == roleType) {
            tvRoleIcon.setText("乘客");
            GradientDrawable background = DrawableUtils.createDrawable(
                    ContextCompat.getColor(this, R.color.color_FF7700),
                    0,
                    0,
                    ScreenUtil.dp2px(this, 4)
            );
            tvRoleIcon.setBackground(background);
            if (contactEntity != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(context);
                // For passengers the shared trip count takes priority over the total ride count,
                // and only one of the two is shown.
                if (contactEntity.getSameTradeNum() != null && contactEntity.getSameTradeNum().intValue() > 0) {
                    builder.append("同行");
                    builder.append(contactEntity.getSameTradeNum() + "次");
                } else if (contactEntity.getNumber_rides() != null && contactEntity.getNumber_rides().intValue() > 0) {
                    builder.append("出行" + contactEntity.getNumber_rides() + "次");
                }
                if (contactEntity.getAssessmentNum() != null && contactEntity.getAssessmentNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("互相好评");
                    builder.append(contactEntity.getAssessmentNum() + "次");
                } else if (contactEntity.getSendFlowerNum() != null && contactEntity.getSendFlowerNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("送出小红花");
                    builder.append(contactEntity.getSendFlowerNum() + "朵");
                } else if (contactEntity.getSendHighReviewNum() != null && contactEntity.getSendHighReviewNum().intValue() > 0) {
                    builder.append("·");
                    builder.append("送出好评");
                    builder.append(contactEntity.getSendHighReviewNum() + "次");
                }
                tvUserInformation.setText(builder.build());
            } else {
                tvUserInformation.setText("乘客");
            }
        } else {
            tvRoleIcon.setVisibility(View.INVISIBLE);
        }
        // This is posted so the background is updated after the header has been laid out.
        imgChatTopBg.post(() -> updateTopBackground(roleType));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_order_chart;
    }

    public final void downloadVoice(String fileUrl, ChatMessageEntity c, String rolePath) {
        String fileName = getFileName(fileUrl);
        // The voice URL is the REST host plus "cloudfsIm/imVoice/" plus the file name taken from
        // fileUrl.
        String url2 = HostConfig.getInstance().getHostUrl(HostType.REST) + "cloudfsIm/imVoice/" + fileName;
        File externalFilesDir = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // If external storage is unavailable the target directory is an empty string.
        String path = externalFilesDir != null ? externalFilesDir.getPath() + "/dida/emergency/" + rolePath : "";
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("user_cid", UserManager.getCid());
        params2.put("peer_user_cid", anotherUserCid);

        ChannelHelper.getInstance().downloadPeerFile(url2, path, fileName, params2, new NetClient.DownloadListener2() {
            @Override
            public void onFailure2(String errMsg) {
                Toast.makeText(getChatCallerContext(FriendOrderChatActivity.this), "语音失效，无法播放", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFinished() {
                // The downloaded file is recorded as path + "/" + fileName before the message is
                // handled. With no external files directory this path starts with "/".
                FriendOrderChatActivity.setRideId(FriendOrderChatActivity.this, path + "/" + fileName);
                FriendOrderChatActivity.handleChatMessage(FriendOrderChatActivity.this, c);
                try {
                    // The message body must be JSON. The played flag and address are written into
                    // it and then saved to the session and the table. If parsing fails, a toast is
                    // shown and nothing is saved.
                    JSONObject json = new JSONObject(c.getMessage());
                    json.put("locationAddress", getLocationAddress(FriendOrderChatActivity.this));
                    json.put("played", 1);
                    c.setMessage(json.toString());
                    List<ChatMsgModel> list = Arrays.asList(ChatMsgModel.Companion.constructChatMsgModel(c));
                    // Only a ChatSession supports updateVoiceToText, so other session types skip
                    // the in-memory update but still update the table.
                    if (getChatSession(FriendOrderChatActivity.this) instanceof ChatSession){
                        ((ChatSession) getChatSession(FriendOrderChatActivity.this)).updateVoiceToText(ChatSession.UpdateType.DB_UPDATE, list, null, null);
                    }
                    ChatMessageTable.updateMessage(c);
                } catch (Exception e) {
                    ToastUtil.showToastText("未找到语音资源");
                }
            }
        });
    }

    public final void onMsgUnReadEvent(MsgUnReadEvent msgUnReadEvent) {
        // An unread panel is shown only when the event carries a message and the input fragment
        // exists and is available.
        if (msgUnReadEvent == null || msgUnReadEvent.chatMessageEntity == null || inputPublisherFragment == null || !inputPublisherFragment.available())
            return;
        ChatUnReadRole chatUnReadRole = msgUnReadEvent.chatMessageEntity.getReceiver();
        // Only receipts whose receiver is the current peer are handled, and only when orderType is
        // 0.
        if (chatUnReadRole != null && chatUnReadRole.getCid().equals(peerCid)) {
            if (orderType != 0) return;

            inputPublisherFragment.showUnreadPanel(msgUnReadEvent, currentRole, new InputPublisherFragment.UnreadClickListener() {
                @Override
                public void onUnreadClick(MsgUnReadEvent event) {
                    if (event == null || event.chatMessageEntity == null)
                        return;

                    FriendOrderChatActivity.getImViewModel(FriendOrderChatActivity.this).postChatUnread(event.chatMessageEntity, FriendOrderChatActivity.getOrderState(FriendOrderChatActivity.this));
                }
            });
            if (bubbleDriverGuide.getVisibility() == View.VISIBLE) {
                // This is posted so the unread panel height is read after layout. The bubble's top
                // margin then grows by that height.
                bubbleDriverGuide.post(new Runnable() {
                    @Override
                    public void run() {
                        int unreadHeight = FriendOrderChatActivity.getInputPublisherFragment(FriendOrderChatActivity.this).getUnreadHeight();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bubbleDriverGuide.getLayoutParams();
                        marginLayoutParams.topMargin = marginLayoutParams.topMargin + unreadHeight;
                        bubbleDriverGuide.setLayoutParams(marginLayoutParams);
                    }
                });
            }
        }
    }

    public final void fetchRideDetail(long rideId, long boId, String candidateRideLineId, boolean isSpeical) {
        String centerLongitude = "";
        String centerLatitude = "";
        // Without a converted location, both center fields are sent as empty strings rather than
        // being left out.
        if (LocationConverter.convertToBdLocation() != null) {
            centerLongitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            centerLatitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> param = new HashMap<>();
        param.put("user_cid", UserManager.getCid());
        param.put("ride_id", rideId + "");
        // The candidate line id is sent only when it is non-empty and not "0". Otherwise the
        // parameter is left out.
        if (!TextUtils.isEmpty(candidateRideLineId) && !"0".equals(candidateRideLineId))
            param.put("candidate_ride_line_id", candidateRideLineId);
        param.put("center_longitude", centerLongitude);
        param.put("center_latitude", centerLatitude);

        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", param, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                // A boId of 0 means no bid, so the bid id is passed as null and the invite flag as
                // 0.
                boolean isBidExist = boId != 0;
                String bidId = (isBidExist) ? String.valueOf(boId) : null;
                // A special ride gives source "76" even when a bid exists. Otherwise a non-zero
                // boId gives "10", and neither gives "0".
                String source = isSpeical ? "76" : isBidExist ? "10" : "0";

                RideNavigationHelper.openRideWithInvite(
                        getRideDetailContext(FriendOrderChatActivity.this),
                        String.valueOf(rideId),
                        bidId,
                        source,
                        isBidExist,
                        getStartPoint(FriendOrderChatActivity.this),
                        getEndPoint(FriendOrderChatActivity.this),
                        isBidExist ? 1 : 0,
                        getDetailSource(FriendOrderChatActivity.this),
                        getDetailScene(FriendOrderChatActivity.this),
                        getPackageType2(FriendOrderChatActivity.this),
                        response != null && response.getRide() != null && !TextUtils.isEmpty(response.getRide().getCandidate_ride_line_id()) ? response.getRide().getCandidate_ride_line_id() : "",
                        -1,
                        "",
                        0L,
                        0L,
                        FriendOrderChatActivity.getRide(FriendOrderChatActivity.this) != null ? FriendOrderChatActivity.getRide(FriendOrderChatActivity.this).getBid_type() : 0,
                        12,
                        response != null && response.getRide() != null ? response.getRide().getStationLineInfo() : "", "", "", 0L
                );

                FriendOrderChatActivity.loadRideDetail(FriendOrderChatActivity.this, rideId);

            }

            @Override
            public void onFail(BaseEntity response) {
                // Code 5053 shows an order-expired toast instead of the default failure handling.
                // Every other code falls through to the base callback.
                if (response.getCode() == 5053) {
                    ToastUtil.showToastText("订单已失效");
                } else {
                    super.onFail(response);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }



}
