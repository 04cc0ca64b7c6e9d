package com.belralor.booking.friend.activity;

import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.numfmt.LocationConverter;

import butterknife.BindView;
import callback.ChatCallback;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.entity.ChatDraftEntity;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.friend.entity.UserFeatureEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.RideNavigationHelper;

import chatevent.ChatEventListener;
import group.GroupSession;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.rx.Schedulers;

import app.chat2.ChatDraftStore;

import app.ui.SpannableTextBuilder;

/**
 * Chat screen with a friend. It shows the peer's role summary and the bound current-ride card,
 * restores the chat draft, and opens ride details.
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener, ChatEventListener, GroupSession {
    /**
     * 好友ID
     */
    public String peerCid;
    public ContactEntity peerContact;



    @BindView(R.id.rl_current_ride)
    RelativeLayout currentRideContainer;           //当前订单信息主体
    @BindView(R.id.tv_current_title)
    TextView currentRideTitle;
    @BindView(R.id.tv_current_detail)
    TextView currentRideDetail;
    @BindView(R.id.tv_start_distance)
    TextView tvStartDistance;
    @BindView(R.id.tv_current_distance)
    TextView currentRideDistance;
    @BindView(R.id.tv_role_icon)
    TextView tvRoleIcon;
    @BindView(R.id.tv_user_information)
    TextView tvUserInformation;


    @BindView(R.id.tv_illegal_spelling_tips)
    TextView tv_illegal_spelling_tips;
    @BindView(R.id.img_chat_top_bg)
    ImageView imgChatTopBg;
    @BindView(R.id.iv_chat_shadow)
    ImageView ivChatShadow;
    @BindView(R.id.rl_info)
    ConstraintLayout rlInfo;
    public ChatMessageAdapter chatAdapter;
    /**
     * Set by updateCurrentRide from the ride id, as a string.
     */
    public String rideId;                          //当前聊天绑定行程ID


    public static final String EXTRA_STATION_CARPOOL_PSG_ROUTE = "extra_station_carpool_psg_route";

    public static final String EXTRA_PACKAGE_TYPE = "extra_package_type";

    public AudioManager audioManager;

    public MediaPlayer mediaPlayer;



    public String planStartTime;                   //订单出发时间


    public boolean stateFlag = false;

    public Handler handler2 = new Handler();

    public ChatMsgModel lastChatMsg = null;

    /**
     * Replaced by the ride's current role in updateCurrentRide. Roles 1 and 2 drive the separate
     * label and click branches.
     */
    public int userRole = 1;                        //用户角色

    /**
     * When true, bindRoleInfo requests the ride list and updateCurrentRide skips the imStatus
     * display states.
     */
    public boolean isAutoScroll = true;

    /**
     * Created on the first updateCurrentRide call and updated in place afterwards.
     */
    public RideEntity rideEntity = null;   //行程信息

    /**
     * While true, updateCurrentRide does not reveal the current-ride card.
     */
    public boolean isRideListShown = false;

    public final ChatCallback chatCallback;


    /**
     * Fills the role badge and the peer summary line for ride roles 1 and 2. Any other role hides
     * the badge, and a null rideInfo changes nothing.
     */
    public final void bindRoleInfo(RideInfoEntity rideInfo) {
        if (rideInfo == null) {
            return;
        }
        int role = rideInfo.getCurrent_role();
        if (1 == role) {
            if (isAutoScroll && rideInfo.getFrom_poi() != null && rideInfo.getTo_poi() != null) {
                // The ride list is requested only while auto-scroll is on and both endpoints
                // exist. A candidate line id of 0 or less is sent as an empty string.
                requestRideList(UserManager.getCid(), rideInfo.getRide_id() + "", peerCid, "0", "", false, (0 < rideInfo.getCandidate_ride_line_id()) ? ("" + rideInfo.getCandidate_ride_line_id()) : "");
            }

            if (peerContact != null) {
                SpannableTextBuilder stringBuilder = new SpannableTextBuilder(context);
                stringBuilder.append(peerContact.getAgeDesc());
                // The same-trade count is shown on its own. The three counts after it form an
                // else-if chain, so only the first positive one of mutual praise, flowers sent and
                // good reviews sent appears. Example: age text A, same-trade 3, assessment 0,
                // flowers 2 gives "A·同行3次·送出小红花2朵·" followed by the car type and "车主".
                if (peerContact.getSameTradeNum() != null && peerContact.getSameTradeNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("同行");
                    stringBuilder.append(peerContact.getSameTradeNum() + "次");
                }

                if (peerContact.getAssessmentNum() != null && peerContact.getAssessmentNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("互相好评");
                    stringBuilder.append(peerContact.getAssessmentNum() + "次");
                } else if (peerContact.getSendFlowerNum() != null && peerContact.getSendFlowerNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("送出小红花");
                    stringBuilder.append(peerContact.getSendFlowerNum() + "朵");
                } else if (peerContact.getSendHighReviewNum() != null && peerContact.getSendHighReviewNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("送出好评");
                    stringBuilder.append(peerContact.getSendHighReviewNum() + "次");
                }

                // The separator goes in only when text already precedes the car type. With no age
                // text and no counts the label is just the car type followed by "车主".
                if (!TextUtils.isEmpty(stringBuilder.build())) {
                    stringBuilder.append("·");
                }
                stringBuilder.append(peerContact.getCarType_name());
                stringBuilder.append("车主");
                tvUserInformation.setText(stringBuilder.build());
            } else {
                tvUserInformation.setText("车主");
            }
            GradientDrawable drawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(this, R.color.color_026A94), 0, 0, ScreenUtil.dpToPxInt(this, 4));
            tvRoleIcon.setBackground(drawable);

        } else if (2 == role) {
            tvRoleIcon.setText("乘客");
            GradientDrawable drawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(this, R.color.color_FF7700), 0, 0, ScreenUtil.dpToPxInt(this, 4));
            tvRoleIcon.setBackground(drawable);

            if (peerContact != null) {
                SpannableTextBuilder stringBuilder = new SpannableTextBuilder(context);
                // The same-trade count wins over the ride count, so only one of them is shown.
                // Example: same-trade 0, rides 5, assessment 2 gives "出行5次·互相好评2次".
                if (peerContact.getSameTradeNum() != null && peerContact.getSameTradeNum() > 0) {
                    stringBuilder.append("同行");
                    stringBuilder.append(peerContact.getSameTradeNum() + "次");
                } else if (peerContact.getNumber_rides() != null && peerContact.getNumber_rides() > 0) {
                    stringBuilder.append("出行" + peerContact.getNumber_rides() + "次");
                }

                if (peerContact.getAssessmentNum() != null && peerContact.getAssessmentNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("互相好评");
                    stringBuilder.append(peerContact.getAssessmentNum() + "次");
                } else if (peerContact.getSendFlowerNum() != null && peerContact.getSendFlowerNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("送出小红花");
                    stringBuilder.append(peerContact.getSendFlowerNum() + "朵");
                } else if (peerContact.getSendHighReviewNum() != null && peerContact.getSendHighReviewNum().intValue() > 0) {
                    stringBuilder.append("·");
                    stringBuilder.append("送出好评");
                    stringBuilder.append(peerContact.getSendHighReviewNum() + "次");
                }
                tvUserInformation.setText(stringBuilder.build());
            } else {
                tvUserInformation.setText("乘客");
            }
        } else {
            tvRoleIcon.setVisibility(View.INVISIBLE);
        }
        // The background update is posted to the view's queue so it runs after the current UI
        // work. Every role reaches it, including the one that hides the badge.
        imgChatTopBg.post(() -> updateTopBackground(role));
    }

    /**
     * 查询用户特征 driver_bad_carpool_cnt_90d，命中时乘客身份显示提示
     */
    public final void fetchDriverBadCarpoolFeature(RideInfoEntity info){
        Map<String, String> params = new HashMap<>();
        params.put("user_cid",UserManager.getCid());
        params.put("feature_name", "driver_bad_carpool_cnt_90d");
        params.put("occasion", "0");

        // Only onResponse is overridden, so this code leaves the tip's visibility unchanged when
        // the request fails.
        ChannelHelper.getInstance().getAsync("user/base/bd/feature", params, new NetClient.ResultCallback<UserFeatureEntity>() {
            @Override
            public void onResponse(UserFeatureEntity userFeatureEntity) {
                // The tip shows only when the call succeeds with data "true" and the current role
                // is 2. Any other response, or a null info, hides it.
                if (userFeatureEntity != null && userFeatureEntity.isSuccess() && !TextUtils.isEmpty(userFeatureEntity.getData()) && "true".equals(userFeatureEntity.getData())){
                    if (info != null && 2 == info.getCurrent_role()){
                        tv_illegal_spelling_tips.setVisibility(View.VISIBLE);
                    }else {
                        tv_illegal_spelling_tips.setVisibility(View.GONE);
                    }
                }else {
                    tv_illegal_spelling_tips.setVisibility(View.GONE);
                }
            }
        });
    }

    //加载聊天草稿
    public final void loadChatDraft() {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The draft is read on Schedulers.io(), and the result is applied on the
                        // main thread below.
                        ChatDraftEntity chatDraftEntity = ChatDraftStore.getDraft(FriendChatActivity.getDriverCid(FriendChatActivity.this));
                        if (chatDraftEntity == null || TextUtils.isEmpty(chatDraftEntity.getDraft()))
                            emitter.onNext("");
                        else
                            emitter.onNext(chatDraftEntity.getDraft());

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String draft) throws Exception {
                        // The producer emits "" when no draft is stored. Empty text or a missing
                        // input fragment leaves the input box as it is.
                        if (TextUtils.isEmpty(draft) || FriendChatActivity.getInputFragment(FriendChatActivity.this) == null)
                            return;
                        FriendChatActivity.getInputFragment(FriendChatActivity.this).setInputText(draft);

                    }
                });
    }

    /**
     * 获取行程详情后跳转车主行程详情
     */
    public final void loadRideDetail(long rideId, long candidateLineId, String candidateRideLineId, boolean isTencentMatch) {
        String longitude;
        String latitude;
        // Without a converted location, both center coordinates are sent as empty strings.
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        } else {
            longitude = "";
            latitude = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", "" + rideId);
        // The candidate line id is sent only when it is non-empty and not "0".
        if (!TextUtils.isEmpty(candidateRideLineId) && !"0".equals(candidateRideLineId)) {
            params.put("candidate_ride_line_id", candidateRideLineId);
        }
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);

        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                // Whether a candidate line exists is decided by the long candidateLineId argument,
                // not by candidateRideLineId. It picks the line id, the 1/0 flag and the code
                // string passed on. isTencentMatch overrides that code: "76", otherwise "10" with
                // a candidate line, otherwise "0". A null response or ride falls back to "" for
                // the returned line id and the station line info.
                boolean hasCandidateLine = candidateLineId != 0L;
                RideNavigationHelper.openRideWithInvite(FriendChatActivity.getListContext(FriendChatActivity.this), String.valueOf(rideId),
                        hasCandidateLine ? String.valueOf(candidateLineId) : null, isTencentMatch ? "76" : hasCandidateLine ? "10" : "0", hasCandidateLine,
                        FriendChatActivity.getStartPoint(FriendChatActivity.this), FriendChatActivity.getEndPoint(FriendChatActivity.this),
                        hasCandidateLine ? 1 : 0, FriendChatActivity.getPeerName(FriendChatActivity.this),
                        FriendChatActivity.getCurrentRouteId(FriendChatActivity.this), FriendChatActivity.getUnreadCount(FriendChatActivity.this),
                        response != null && response.getRide() != null && !TextUtils.isEmpty(response.getRide().getCandidate_ride_line_id())
                                ? response.getRide().getCandidate_ride_line_id() : "",
                        -1, "", 0L, 0L,
                        FriendChatActivity.getRideEntity(FriendChatActivity.this) != null
                                ? FriendChatActivity.getRideEntity(FriendChatActivity.this).getBid_type() : 0,
                        12,
                        response != null && response.getRide() != null ? response.getRide().getStationLineInfo() : "",
                        "", "", 0L);
                // The ride is queried again after navigation has been started.
                FriendChatActivity.queryRide(FriendChatActivity.this, rideId);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Code 5053 gets its own toast instead of the default failure handling.
                if (baseEntity.getCode() == 5053) {
                    ToastUtil.showToastText("订单已失效");
                } else {
                    super.onFail(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    public final void showVoiceCallFailedDialog(AppCompatActivity context, int functionStatus) {
        new AlertDialog.Builder()
                .setMessage(context.getResources().getString(R.string.voice_call_failed_title))
                .setMessageSize(22)
                .setConfirmText("临时加密外呼")
                .setCancelText("稍后再说")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        // Confirming tracks the click, then only calls setRideAvailable(false).
                        // The cancel button has no handler here.
                        FriendChatActivity.setRideAvailable(FriendChatActivity.this, false);
                    }
                })
                .create()
                .show(context.getSupportFragmentManager(), GroupSession.class.getName());
    }



    public final void updateCurrentRide(RideInfoEntity curRide) {
        // Without both endpoints nothing changes, not even userRole or rideId.
        if (curRide == null || curRide.getFrom_poi() == null || curRide.getTo_poi() == null) {
            return;
        }

        // The role is taken from the ride before the adapter and the passenger checks below use
        // it.
        userRole = curRide.getCurrent_role();

        //更新行程角色
        if (chatAdapter != null) {
            chatAdapter.setUserRole(userRole);
        }

        // This method only reveals the card and never hides it. An open ride list keeps it hidden,
        // and an INVISIBLE card stays invisible.
        if (!isRideListShown && currentRideContainer.getVisibility() == View.GONE) {
            currentRideContainer.setVisibility(View.VISIBLE);
            ivChatShadow.setVisibility(View.VISIBLE);
        }

        //保存行程信息
        if (rideEntity == null) {
            // The first ride creates the entity. Later calls update only the listed fields in
            // place, so all other fields keep their values from the first conversion.
            rideEntity = ScreenUtil.convertModel(curRide, RideEntity.class);
        } else {
            rideEntity.setTime_scale_mins(curRide.getTime_scale_mins());
            rideEntity.setPlan_start_time(curRide.getPlan_start_time());
            rideEntity.setFrom_poi(curRide.getFrom_poi());
            rideEntity.setTo_poi(curRide.getTo_poi());
            // The id is stored as text, so a candidate line id of 0 becomes "0".
            rideEntity.setCandidate_ride_line_id(curRide.getCandidate_ride_line_id() + "");
            rideEntity.setStatus(curRide.getStatus());
            rideEntity.setSource_cid(curRide.getSource_cid());
            rideEntity.setAvailable_start_time_from(curRide.getAvailable_start_time_from());
            rideEntity.setAvailable_start_time_to(curRide.getAvailable_start_time_to());
            rideEntity.setSubsidies(curRide.getSubsidies());
        }

        // Id, type and helpRide are set on both paths.
        if (rideEntity != null) {
            rideEntity.setId(curRide.getRide_id() + "");
            rideEntity.setType(curRide.getRide_type());
            rideEntity.setHelpRide(curRide.getHelpRide());
        }

        rideId = curRide.getRide_id() + "";
        planStartTime = curRide.getPlan_start_time();

        String startTime = "";
        //大状态不同则显示不同时间信息

        if (curRide.getRheaFlag() == 1) {
            startTime = curRide.getPlanStartTimeShow();
        } else {
            // rideEntity was just created or updated from curRide, so bigStatus here belongs to
            // this ride. At 20 or above the single planned start time is shown; below 20 the
            // available start window is shown.
            if (rideEntity.getBigStatus() >= 20) {
                startTime = DateUtils2.formatRelativeDayTimeWithFallback(curRide.getPlan_start_time());
            } else {
                startTime = DateUtils2.formatTimeRangeLabel(curRide.getAvailable_start_time_from(), curRide.getAvailable_start_time_to());
            }
        }

        // The title ends with a full-width comma so it reads on into the origin text.
        currentRideTitle.setText(startTime + "，");

        SpannableTextBuilder fromBuilder = new SpannableTextBuilder(FriendChatActivity.this.context);
        fromBuilder.append("从");
        // The origin passes 6 and the destination passes 9 to truncateMiddle.
        fromBuilder.appendHighlight("「" + StringUtils.truncateMiddle(curRide.getFrom_poi().getShort_address(), 6) + "」");
        fromBuilder.append("出发，前往");
        tvStartDistance.setText(fromBuilder.build());
        SpannableTextBuilder toBuilder = new SpannableTextBuilder(FriendChatActivity.this.context);
        toBuilder.appendHighlight("「" + StringUtils.truncateMiddle(curRide.getTo_poi().getShort_address(), 9) + "」");
        currentRideDistance.setText(toBuilder.build());

        // With auto-scroll off, the card follows imStatus: 1 expired, 2 completed, 3 cancelled.
        // States 1 and 3 grey all four texts, and all three clear the detail's drawables.
        if (!isAutoScroll) {
            int imStatus = curRide.getRideImStatus();

            if (1 == imStatus) {
                currentRideDetail.setText("订单已失效");
                currentRideDetail.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                tvStartDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideTitle.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));

                currentRideDetail.setCompoundDrawables(null, null, null, null);

            } else if (2 == imStatus) {   //订单完成状态
                currentRideDetail.setText("订单已完成");
                currentRideDetail.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21));

                // Ride role 1 gets copy handlers. Listeners set here replace earlier ones on the
                // same views.
                if (1 == userRole) {
                    currentRideDetail.setOnClickListener(view -> copyRideIdFromItem(curRide, view));
                    rlInfo.setOnClickListener(view -> copyRideIdFromCard(curRide, view));
                }
                // The passenger check passes for ride role 2, or for ride role 0 with account role
                // 2.
                if (2 == userRole || (userRole == 0 && 2 == UserManager.getUserRole())) {
                    currentRideContainer.setOnClickListener(view -> joinRideFromDetail(curRide, view));
                    currentRideDetail.setOnClickListener(view -> joinRideFromList(curRide, view));
                    rlInfo.setOnClickListener(view -> joinRideFromSearch(curRide, view));
                }
                currentRideDetail.setCompoundDrawables(null, null, null, null);
            } else if (3 == imStatus) {  //订单取消状态
                currentRideDetail.setText("订单已取消");
                currentRideDetail.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                currentRideTitle.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
                tvStartDistance.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));

                currentRideDetail.setCompoundDrawables(null, null, null, null);

            } else {
                // In any other state, only tencent_carpool rides with imStatus 0 get the join
                // handlers.
                if ("tencent_carpool".equals(curRide.getSource_cid()) && imStatus == 0) {
                    if (2 == userRole || (userRole == 0 && 2 == UserManager.getUserRole())) {
                        currentRideContainer.setOnClickListener(view -> joinRideFromNotice(curRide, view));
                        currentRideDetail.setOnClickListener(view -> joinRideFromBanner(curRide, view));
                        rlInfo.setOnClickListener(view -> joinRideFromPopup(curRide, view));
                    }
                }

            }
        } else {
            // With auto-scroll on, passengers get join handlers whatever the imStatus.
            if (2 == userRole || (userRole == 0 && 2 == UserManager.getUserRole())) {
                currentRideContainer.setOnClickListener(view -> joinRideFromCard(curRide, view));
                currentRideDetail.setOnClickListener(view -> joinRideFromTab(curRide, view));
                rlInfo.setOnClickListener(view -> joinRideFromMenu(curRide, view));
            }


        }
    }

}
