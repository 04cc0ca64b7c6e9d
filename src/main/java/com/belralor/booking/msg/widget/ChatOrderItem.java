/*
 * Renders one chat message that carries a ride order as a card, either as the sender's own request
 * or as an invitation received by the other side, and handles taps on that card. The host sets
 * status and fromSource first, then calls setOderDetail. That call stores the message and order,
 * derives orderState and peerInvite from them, and then drives the layout helpers, text building
 * and tracking events, all of which read those fields. Taps go through onViewClicked. Agree and
 * card taps pass through RideStateUtil.checkMultiRides, whose fallback and the refuse button both
 * call requestRideDetail. That request fetches the ride from the server and then opens a detail
 * screen or reports the refusal through the action listener.
 */
package com.belralor.booking.msg.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.numfmt.LocationConverter;

import app.push.NumberParser;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.widget.RideStateUtil;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.activity.ChatCallbacks;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.view.AvatarPendantView;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

/**
 * A FrameLayout that inflates its own layout in every constructor, so all view fields bound below
 * exist before any setter runs. Its public mutable fields are the state shared between the binding
 * pass in setOderDetail and the later click and network callbacks.
 */
public class ChatOrderItem extends FrameLayout {

    public static final String TAG = "ChatOrderItem";
    /**
     * Compared against the role argument of setOderDetail, which is copied into orderState. Per
     * the comment on orderState, 1 is the person who sent the order and 2 is the one joining it.
     */
    public static final int ROLE_ONE = 1;
    public static final int ROLE_TWO = 2;

    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.readState)
    TextView readState;
    /**
     * Reported as "source" by trackInviteRide and mapped to a type by trackInviteRideType. Set it
     * through setFromSource before setOderDetail, because that call fires trackInviteRideType for
     * role 2.
     */
    public int fromSource = 1;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.llTitle)
    RelativeLayout llTitle;
    @BindView(R.id.tvFromPlace)
    TextView tvFromPlace;
    @BindView(R.id.tvToPlace)
    TextView tvToPlace;
    @BindView(R.id.tvStartDistance)
    TextView tvStartDistance;
    @BindView(R.id.tvEndDistance)
    TextView tvEndDistance;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvFeeLog)
    TextView tvFeeLog;
    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatOrderItem;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvImRefuse)
    TextView tvImRefuse;
    @BindView(R.id.tvImAgree)
    TextView tvImAgree;
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    @BindView(R.id.tvSendIcon)
    TextView tvSendIcon;
    @BindView(R.id.tv_sender_match)
    TextView tvSenderMatch;
    @BindView(R.id.tv_sender_match_peer_invite)
    TextView tvSenderMatchPeerInvite;
    @BindView(R.id.tvSenderFromPlace)
    TextView tvSenderFromPlace;
    @BindView(R.id.tvSenderToPlace)
    TextView tvSenderToPlace;
    @BindView(R.id.group_sender_from_to)
    Group groupSenderFromTo;//出发地去往地分组
    @BindView(R.id.group_receiver_from_to)
    Group groupReceiverFromTo;//出发地去往地分组
    @BindView(R.id.groupOrderDriver)
    Group groupOrderDriver;//顺风车卡片信息分组
    @BindView(R.id.iv_right_down)
    ImageView imRightDown;
    @BindView(R.id.tvFreeCardPrice)
    TextView tvFreeCardPrice;
    @BindView(R.id.groupFreeCard)
    Group groupFreeCard;
    @BindView((R.id.tv_content_new))
    TextView tvContentNew;
    @BindView(R.id.tv_time_new)
    TextView tvTimeNew;
    @BindView(R.id.tv_thanks_fee_top_tag)
    TextView tvThanksFeeTopTag;
    @BindView(R.id.llTitle_peer_invite)
    RelativeLayout llTitlePeerInvite;
    @BindView(R.id.tv_peer_num)
    TextView tvPeerNum;
    @BindView(R.id.tvTitle_peer_invite)
    TextView tvTitle_peer_invite;
    @BindView(R.id.tvFeeLogPeer)
    TextView tvFeeLogPeer;
    @BindView(R.id.tv_thanks_fee_append_warn)
    TextView tvThanksFeeAppendWarn;
    @BindView(R.id.tvFeePeer)
    TextView tvFeePeer;
    @BindView(R.id.tv_thanks_fee_bottom_tag)
    TextView tvThanksFeeBottomTag;
    @BindView(R.id.grouptopright)
    Group groupTopRight;
    @BindView(R.id.cl_tag_combination)
    LinearLayout llTagCombination;
    @BindView(R.id.tv_type_number_combination)
    TextView tv_type_number_combination;
    @BindView(R.id.tv_type_name_combination)
    TextView tv_type_name_combination;
    @BindView(R.id.cl_card_old)
    ConstraintLayout clCardOld;
    @BindView(R.id.ll_peer_card_new)
    LinearLayout llPeerCardNew;
    @BindView(R.id.ll_thanks_fee_bottom_tag)
    LinearLayout llThanksFeeBottomTag;
    @BindView(R.id.viewBgFailure)
    View viewBgFailure;

    /**
     * Kept from the constructor so later drawable, color and tracking calls don't depend on
     * getContext.
     */
    public Context context;
    /**
     * Assigned by setOderDetail and read by every click, tracking and network callback. Those
     * paths assume setOderDetail already ran, and several dereference it without a null check.
     */
    public OderInfo orderInfo;
    /**
     * Supplies the sender cid and message id used in tracking and in the per-user last-clicked
     * preference written after a refusal.
     */
    public ChatMessageEntity chatMessage;
    public ChatCallbacks.MessageListener callback;
    /**
     * Receives refusal outcomes through onCandidateChanged and failed-send retries through
     * onMessageRefuse. It stays null when the view is built through the XML constructors, and each
     * use checks for that.
     */
    public ChatCallbacks.MessageActionListener refuseCallback;
    /**
     * Recomputed on every setOderDetail call from getCompanionsInvite() == 1. It switches between
     * the two card layouts, the title rows, the click tracking event and the detail screen opened
     * after the fetch.
     */
    public boolean peerInvite = false;
    /**
     * Holds the role passed to setOderDetail. The click handlers branch on this value, not on the
     * role field. Its default of -1 makes handleCardClick take the non-sender branch.
     */
    public int orderState = -1;//1:发单人 2:拼单人

    /**
     * Callbacks are assigned after initView. Nothing in initView reads them, so the order is
     * harmless, but a listener is only available once construction finishes.
     */
    public ChatOrderItem(Context context, ChatCallbacks.MessageListener callback, ChatCallbacks.MessageActionListener refuseCallback) {
        super(context);
        this.context = context;
        initView();
        this.callback = callback;
        this.refuseCallback = refuseCallback;
    }

    public ChatOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatOrderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    /**
     * Set only through setRole. setOderDetail takes its own role parameter and stores it in
     * orderState, so this field does not affect the layout that code chooses.
     */
    public int role = 0;

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Must be set before setOderDetail. That method reads it to gray out text and tags and to hide
     * the driver group. The click handler and every tracking call also read it, reporting "valid"
     * for 1 and "expire" for any other value.
     */
    public int status = 1;//1:有效 0:失效

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Left-aligned receiver variant: avatar and order time shown, match labels hidden, and a wider
     * right margin than showSenderLayout. It reads peerInvite and status, so setOderDetail sets
     * those before calling it.
     */
    public final void showReceiverLayout() {
        imRightDown.setVisibility(View.VISIBLE);
        orderTime.setVisibility(View.VISIBLE);
        tvSenderMatch.setVisibility(View.GONE);
        tvSenderMatchPeerInvite.setVisibility(View.GONE);
        ivPortraitChatOrderItem.setVisibility(View.VISIBLE);
        if (peerInvite) {
            viewBg.setBackgroundResource(R.drawable.bg_peer);
        } else {
            viewBg.setBackgroundResource(R.drawable.chat_order_background);
        }
        // The driver info group and receiver route group only appear for invited orders. Within an
        // invited order, an expired status (0) still hides the driver group but keeps the route
        // visible.
        if (orderInfo != null && orderInfo.getInvited() == 1) {
            if (status == 0) {
                groupOrderDriver.setVisibility(View.GONE);
            } else {
                groupOrderDriver.setVisibility(View.VISIBLE);
            }
            groupReceiverFromTo.setVisibility(View.VISIBLE);
        } else {
            groupOrderDriver.setVisibility(View.GONE);
            groupReceiverFromTo.setVisibility(View.INVISIBLE);
        }
        // INVISIBLE rather than GONE keeps the hidden group's views in the layout. Constrained
        // siblings can then still anchor to them, so switching variants doesn't shift the card.
        groupSenderFromTo.setVisibility(View.INVISIBLE);
        // Mutates the existing params in place and sets them back so the new margin triggers a
        // relayout. The cast assumes the layout gives viewBg margin-capable params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewBg.getLayoutParams();
        lp.rightMargin = ScreenUtil.dpToPxInt(getContext(), 22);
        viewBg.setLayoutParams(lp);
    }

    public View getLeftPhotoView() {
        return ivPortraitChatOrderItem;
    }

    /**
     * Mirror of showReceiverLayout for the sender's own bubble: no avatar or order time, the
     * sender route group and match labels shown, and a 16dp right margin. setOderDetail later
     * hides tvSenderMatch again when a thank fee is present.
     */
    public final void showSenderLayout() {
        imRightDown.setVisibility(View.GONE);
        orderTime.setVisibility(View.GONE);
        viewBg.setBackgroundResource(R.drawable.chat_order_background);
        tvSenderMatch.setVisibility(View.VISIBLE);
        tvSenderMatchPeerInvite.setVisibility(View.VISIBLE);
        ivPortraitChatOrderItem.setVisibility(View.GONE);
        groupOrderDriver.setVisibility(View.GONE);
        groupReceiverFromTo.setVisibility(View.INVISIBLE);
        groupSenderFromTo.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewBg.getLayoutParams();
        lp.rightMargin = ScreenUtil.dpToPxInt(getContext(), 16);
        viewBg.setLayoutParams(lp);
    }

    /**
     * Swaps between the plain title row and the peer-invite title row based on peerInvite. It runs
     * near the end of setOderDetail, after peerInvite has been computed for the current order.
     */
    public final void updateTitleLayout() {
        if (peerInvite) {
            llTitle.setVisibility(View.INVISIBLE);
            llTitlePeerInvite.setVisibility(View.VISIBLE);
            ivTag.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.INVISIBLE);
            groupTopRight.setVisibility(View.VISIBLE);
            if (orderInfo != null) {
                // Builds the ride-count text from getRideNumber. The value is concatenated as is,
                // so a null from the getter would print as "null".
                tvPeerNum.setText("同行" + orderInfo.getRideNumber() + "次");
            }
        } else {
            llTitle.setVisibility(View.VISIBLE);
            llTitlePeerInvite.setVisibility(View.INVISIBLE);
            ivTag.setVisibility(View.GONE);
            viewLine.setVisibility(View.VISIBLE);
            groupTopRight.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the code string handed to checkMultiRides on agree. A companions invite gives "88"
     * first, a positive ride_join_id gives "111" next, and otherwise the result depends on both
     * time-window ends being non-empty. Example: companionsInvite 0, ride_join_id 0, from "08:00",
     * to "09:00" gives "110". Leave either end empty and it gives "48".
     */
    public String getBidTypeCode(OderInfo oderInfo) {
        String time_from = !StringUtils.isEmpty(oderInfo.getAvailable_start_time_from()) ? oderInfo.getAvailable_start_time_from() : "";
        String time_to = !StringUtils.isEmpty(oderInfo.getAvailable_start_time_to()) ? oderInfo.getAvailable_start_time_to() : "";
        if (oderInfo.getCompanionsInvite() == 1) {
            return "88";
        } else {
            if (oderInfo.getRide_join_id() > 0) {
                return "111";
            } else {
                return !TextUtils.isEmpty(time_from) && !TextUtils.isEmpty(time_to) ? "110" : "48";
            }
        }
    }

    /**
     * 点击态处理
     */
    public final void handleCardClick() {
        // Sender side (orderState 1) opens its own passenger order directly. Every other
        // orderState, including the unset -1, runs the multi-ride check below.
        if (orderState == ROLE_ONE) {//发单人
            long rideFollowId = orderInfo.getRide_join_id();
            RideNavigationHelper.openPassengerOrderWithoutAlpha(context, orderInfo.getRide_id());
        } else {
            if (orderInfo != null) {
                // Non-numeric route ids parse to 0 instead of throwing, so a malformed id never
                // blocks the tap.
                long ecoRideTypeId = NumberParser.parseLong(orderInfo.getTemporary_route_id(), 0L);
                long usual_route_id = NumberParser.parseLong(orderInfo.getUsual_route_id(), 0L);
                long rideFollowId = orderInfo.getRide_join_id();
                String available_start_time_from = !StringUtils.isEmpty(orderInfo.getAvailable_start_time_from()) ? orderInfo.getAvailable_start_time_from() : "";
                String available_start_time_to = !StringUtils.isEmpty(orderInfo.getAvailable_start_time_to()) ? orderInfo.getAvailable_start_time_to() : "";
                // Uses a narrower code set than getBidTypeCode: 110 when both window ends are
                // present, otherwise 50. Companions and join ids are ignored here.
                int bidType = !TextUtils.isEmpty(available_start_time_from) && !TextUtils.isEmpty(available_start_time_to) ? 110 : 50;
                // The cast requires the view to sit in an Activity context. If the helper decides
                // to fall back, the anonymous callback refetches the ride with isFromRefuse false,
                // which leads to the driver detail screen.
                RideStateUtil.checkMultiRides((Activity) getContext(), orderInfo.getRide_id(), orderInfo.getInsert_ride_id(),
                        "", bidType + "",
                        ecoRideTypeId, usual_route_id,
                        orderInfo.getEcoRideType(),
                        orderInfo.getDriverStartPoint(),
                        orderInfo.getDriverEndPoint(),
                        orderInfo.getBid_type(),
                        available_start_time_from, available_start_time_to,
                        rideFollowId,
                        new RideStateUtil.FallbackCallback() {
                            @Override
                            public void onFallback() {
                                requestRideDetail(false);
                            }
                        });
            }
        }
    }

    public final void initView() {
        inflate(getContext(), R.layout.chat_msg_order_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Clears the sender's progress, retry icon and read label together. Receiver cards and unknown
     * send states use it, so no stale status shows from a recycled view.
     */
    public final void hideSendStatus() {
        tvSending.setVisibility(View.GONE);
        tvSendIcon.setVisibility(View.GONE);
        readState.setVisibility(View.GONE);
    }

    /**
     * 根据订单id请求服务端详情
     *
     * @param isFromRefuse 是否由拒绝按钮触发
     */
    public final void requestRideDetail(boolean isFromRefuse) {
        // The current location is sent as the search center. When none is available, both
        // coordinates go out as empty strings rather than being left out.
        String longitude;
        String latitude;
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        } else {
            longitude = "";
            latitude = "";
        }

        // Needs orderInfo already set; ride_id is read unconditionally. insert_ride_id is sent
        // only when non-empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ride_id", orderInfo.getRide_id());
        if (!StringUtils.isEmpty(orderInfo.getInsert_ride_id())) {
            params.put("insert_ride_id", orderInfo.getInsert_ride_id());
        }
        // Fixed "0" flag sent with every detail request.
        params.put("hide_multi_ride_snap", "0");
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);
        // Copied into a final local so the anonymous callback below can read which button started
        // the request.
        final boolean refuse = isFromRefuse;
        // Asynchronous: the result arrives in one of the three overridden callbacks below. Each of
        // them reads orderInfo and chatMessage as they are at that moment, not as they were when
        // the request was sent.
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params,
                new NetClient.ResultCallback<GetRideOrderDetail>() {

                    @Override
                    public void onResponse(GetRideOrderDetail getRideOrderDetail) {
                        // A response without a ride entity does nothing: no navigation, toast or
                        // tracking.
                        RideEntity detailEntity = getRideOrderDetail.getRide();
                        if (detailEntity != null) {
                            // If the logged-in user is the passenger of this ride, the passenger
                            // order screen opens instead, for both refuse and non-refuse requests.
                            if (StringUtils.equalsText(UserManager.getCid(), detailEntity.getCidForPassenger())) {
                                RideNavigationHelper.openPassengerOrder(getContext(), orderInfo.getRide_id(), false);
                            } else {
                                // Refuse path: report the refusal and return before the validity
                                // check and detail navigation below.
                                if (refuse) {
                                    // A cancelled ride gets the "already passed" refusal text; any
                                    // other status gets the normal refusal text.
                                    String refuseText = detailEntity.getStatus().equals("cancelled") ? getResources().getString(R.string.pre_ride_invite_refuse_passed) : getResources().getString(R.string.pre_ride_invite_refuse);
                                    if (refuseCallback != null) {
                                        refuseCallback.onCandidateChanged(detailEntity.getId(),
                                                refuseText,
                                                detailEntity.getCandidate_ride_line_id(),
                                                false);
                                        String CidForPassenger = chatMessage.getSenderCid() != null ? chatMessage.getSenderCid() : "";
                                        // Records this message id under a key suffixed with the
                                        // sender cid. An absent cid gives an empty suffix, so each
                                        // chat partner keeps its own last-clicked message.
                                        UserPrefs.getInstance().cacheIntForUser("sp_last_click_order" + CidForPassenger, chatMessage.getId());
                                    }
                                    return;
                                }
                                // The ride counts as invalid if it is cancelled, or if a driver
                                // cid is set and differs from the current user. The user is then
                                // told the order has expired, and trackInviteMessage gets isExist
                                // 1.
                                if (detailEntity.getStatus().equals("cancelled") || !StringUtils.isEmpty(detailEntity.getCidForDriver()) && !StringUtils.equalsText(detailEntity.getCidForDriver(), UserManager.getCid())) {
                                    ToastUtil.showToastText("订单已失效");
                                    trackInviteMessage(1);
                                    return;
                                }
                                // Insert rides pass their insert id and a flag of 1 to the detail
                                // screen. Otherwise they pass null and 0.
                                boolean isInsertRide = !StringUtils.isEmpty(orderInfo.getInsert_ride_id());
                                long ecoRideTypeId = NumberParser.parseLong(orderInfo.getTemporary_route_id(), 0L);
                                long usual_route_id = NumberParser.parseLong(orderInfo.getUsual_route_id(), 0L);
                                String match = orderInfo.getMatch_percent();
                                // Match percent defaults to 0 when the text is empty or not an
                                // integer. The parse failure is only logged.
                                int match_percent = 0;
                                if (!TextUtils.isEmpty(match)) {
                                    try {
                                        match_percent = Integer.parseInt(match);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Peer invites open the follow variant with the fixed code "88"
                                // and the ride_follow_id. Normal invites open the join variant
                                // below. Both pass the distance labels as currently shown on the
                                // card.
                                if (peerInvite) {
                                    RideNavigationHelper.openDriverOrderDetailWithFollow(getContext(), orderInfo.getRide_id(),
                                            isInsertRide ? orderInfo.getInsert_ride_id() : null,
                                            "88",
                                            true,
                                            orderInfo.getDriverStartPoint(),
                                            orderInfo.getDriverEndPoint(),
                                            isInsertRide ? 1 : 0,
                                            tvStartDistance.getText() + "",
                                            tvEndDistance.getText() + "",
                                            match_percent, ecoRideTypeId, usual_route_id,
                                            "",
                                            orderInfo.getEcoRideType(),
                                            orderInfo.getBid_type(),
                                            Integer.parseInt("88"),
                                            4,
                                            orderInfo.getStationLineInfo(),
                                            orderInfo.getRide_follow_id(), 0);
                                } else {
                                    String available_start_time_from = !StringUtils.isEmpty(orderInfo.getAvailable_start_time_from()) ? orderInfo.getAvailable_start_time_from() : "";
                                    String available_start_time_to = !StringUtils.isEmpty(orderInfo.getAvailable_start_time_to()) ? orderInfo.getAvailable_start_time_to() : "";
                                    // The time window takes precedence over the join id here, the
                                    // reverse of getBidTypeCode. Example: join id 5 with both
                                    // window ends set gives "110" here, while getBidTypeCode
                                    // returns "111".
                                    String bidTypeCode = !TextUtils.isEmpty(available_start_time_from) && !TextUtils.isEmpty(available_start_time_to) ? "110" : orderInfo.getRide_join_id() == 0 ? "48" : "111";
                                    RideNavigationHelper.openDriverOrderDetailWithJoin(getContext(), orderInfo.getRide_id(),
                                            isInsertRide ? orderInfo.getInsert_ride_id() : null,
                                            bidTypeCode,
                                            true,
                                            orderInfo.getDriverStartPoint(),
                                            orderInfo.getDriverEndPoint(),
                                            isInsertRide ? 1 : 0,
                                            tvStartDistance.getText() + "",
                                            tvEndDistance.getText() + "",
                                            match_percent, "", orderInfo.getEcoRideType(), "",
                                            ecoRideTypeId, usual_route_id,
                                            orderInfo.getBid_type(),
                                            Integer.parseInt("48"),
                                            orderInfo.getStationLineInfo(),
                                            available_start_time_from,
                                            available_start_time_to,
                                            orderInfo.getRide_join_id());
                                }
                                // Reached only after a detail screen opened for a ride that is
                                // still valid, so it reports isExist 0.
                                trackInviteMessage(0);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Only error code 5053 is handled here. A refusal then reports the
                        // "passed" text using the local ride id, since no server entity exists,
                        // and a card tap tracks and shows the server message. Other codes fall
                        // through to the default handling in NetClient.ResultCallback.
                        if (entity.getCode() == 5053) {
                            if (refuse) {
                                if (refuseCallback != null) {
                                    refuseCallback.onCandidateChanged(orderInfo.getRide_id(), getResources().getString(R.string.pre_ride_invite_refuse_passed), "", false);
                                    String CidForPassenger = chatMessage.getSenderCid() != null ? chatMessage.getSenderCid() : "";
                                    UserPrefs.getInstance().cacheIntForUser("sp_last_click_order" + CidForPassenger, chatMessage.getId());
                                }

                            } else {
                                trackInviteMessage(0);
                                ToastUtil.showToastText(entity.getMessage());
                            }
                        } else {
                            super.onFail(entity);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // A network error on the refuse path still reports the refusal as passed,
                        // so the chat can update without a server answer. On the tap path the user
                        // sees the expired toast.
                        super.onNetError(e);
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (refuse) {
                            if (refuseCallback != null) {
                                refuseCallback.onCandidateChanged(orderInfo.getRide_id(), getResources().getString(R.string.pre_ride_invite_refuse_passed), "", false);
                                String CidForPassenger = chatMessage.getSenderCid() != null ? chatMessage.getSenderCid() : "";
                                UserPrefs.getInstance().cacheIntForUser("sp_last_click_order" + CidForPassenger, chatMessage.getId());
                            }

                        } else {
                            trackInviteMessage(0);
                            ToastUtil.showToastText("订单已失效");
                        }
                    }
                });
    }

    /**
     * The ids listed here are the only views ButterKnife wires to this handler. The switch
     * dispatches on the clicked view's id.
     */
    @OnClick({R.id.tvImAgree, R.id.tvImRefuse, R.id.tvSendIcon, R.id.viewBg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvImAgree:
                // 同意处理
                if (orderInfo != null) {
                    long ecoRideTypeId = NumberParser.parseLong(orderInfo.getTemporary_route_id(), 0L);
                    long usual_route_id = NumberParser.parseLong(orderInfo.getUsual_route_id(), 0L);
                    String time_from = !StringUtils.isEmpty(orderInfo.getAvailable_start_time_from()) ? orderInfo.getAvailable_start_time_from() : "";
                    String time_to = !StringUtils.isEmpty(orderInfo.getAvailable_start_time_to()) ? orderInfo.getAvailable_start_time_to() : "";
                    // Agree uses the full code mapping, including the companions and join cases.
                    // The card tap in handleCardClick uses only 110 or 50.
                    String bidType = getBidTypeCode(orderInfo);
                    RideStateUtil.checkMultiRides((Activity) getContext(), orderInfo.getRide_id(), orderInfo.getInsert_ride_id(),
                            "", bidType + "",
                            ecoRideTypeId, usual_route_id,
                            orderInfo.getEcoRideType(),
                            orderInfo.getDriverStartPoint(),
                            orderInfo.getDriverEndPoint(),
                            orderInfo.getBid_type(),
                            time_from, time_to,
                            orderInfo.getRide_join_id(),
                            new RideStateUtil.FallbackCallback() {
                                @Override
                                public void onFallback() {
                                    requestRideDetail(false);
                                }
                            });
                }
                // Tracking runs whether or not orderInfo was null. It still dereferences orderInfo
                // for the ride id.
                if (peerInvite) {
                    trackSameTradeClick(2);

                } else {
                    trackInviteRide(1);
                }
                break;
            case R.id.tvImRefuse:
                // 拒绝处理
                if (orderInfo != null) {
                    // Refusal is settled by a server fetch first. The outcome reaches
                    // refuseCallback from requestRideDetail rather than from here.
                    requestRideDetail(true);
                }
                if (peerInvite) {
                    trackSameTradeClick(1);

                } else {
                    trackInviteRide(2);
                }
                break;
            case R.id.tvSendIcon:
                // 消息发送失败
                if (this.refuseCallback != null) {
                    // The send-failure icon hands the whole message back to the host to resend it.
                    refuseCallback.onMessageRefuse(chatMessage);
                }
                break;
            case R.id.viewBg:
            case R.id.tv_content_new:
                //消息整体点击行为
                if (orderState == 2) {
                    if (peerInvite) {
                        trackSameTradeClick(3);
                    } else {
                        trackInviteRide(3);
                    }
                }
                // Expired invitations show a toast and stop here; no navigation or fetch happens.
                if (status == 0) {
                    ToastUtil.showToastText("邀请已失效");
                    return;
                }
                handleCardClick();
                break;
        }
    }

    /**
     * isExist is 0 when the ride could be opened and 1 when it was found invalid, per the inline
     * note. The similarity is sent as the raw match text.
     */
    public final void trackInviteMessage(int isExist) {
        HashMap<String, Object> int_params = new HashMap<>();
        int_params.put("order_id", orderInfo.getRide_id());
        int_params.put("passenger_id", chatMessage.getSenderCid());
        int_params.put("isExist", isExist);//“是否存在 0 存在， 1 不存在”
        int_params.put("similar_degree", orderInfo.getMatch_percent());
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_click_inviteMessage", int_params);
    }

    /**
     * 同行邀请的点击埋点
     */
    public final void trackSameTradeClick(int clickTab) {
        // The click_tab numbers differ from trackInviteRide: here 1 is refuse and 2 is accept,
        // while trackInviteRide uses 1 for accept and 2 for refuse.
        HashMap<String, Object> params = new HashMap<>();
        params.put("click_tab", clickTab);//点击区域  1拒绝 2接受 3卡片
        params.put("receiver", 2);//消息接收方
        params.put("ride_info", orderInfo.getRide_id() == null ? "" : orderInfo.getRide_id());//行程ID
        if (status == 1) {//邀请是否失效
            params.put("available_status", "valid");
        } else {
            params.put("available_status", "expire");
        }
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_im_invite_sameTrade_ck", params);
    }

    /**
     * Exposure event for a peer invitation, sent from setOderDetail only for receivers with
     * peerInvite true.
     */
    public final void trackSameTradeSwitch() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("receiver", 2);//消息接收方
        if (status == 1) {//邀请是否失效
            params.put("available_status", "valid");
        } else {
            params.put("available_status", "expire");
        }
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_im_invite_sameTrade_sw", params);
    }

    /**
     * 单行程邀请的点击埋点
     */
    public final void trackInviteRide(int type) {
        // Reports the clicked area together with fromSource, so the source must be set before any
        // click.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", orderInfo.getRide_id());//行程ID
        params.put("source", fromSource);//消息来源页
        params.put("type", type);//点击区域  1接受 2拒绝 3卡片
        if (status == 1) {//邀请是否失效
            params.put("available_status", "valid");
        } else {
            params.put("available_status", "expire");
        }
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_invite_ride_ck", params);
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Main binding entry. It returns early on a null message, without clearing any state.
     * Otherwise it overwrites orderInfo, orderState and peerInvite and rebuilds every visible
     * part: send state, layout variant, time and match text, route, fee and distances, thank-fee
     * tags, title row, and the expired gray styling. orderInfo must not be null; it is
     * dereferenced right after assignment.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setOderDetail(OderInfo orderInfo, String photoUrl, int role, int sex,
                              final ChatMessageEntity chatMessage, String timeOneDay) {
        if (chatMessage == null) {
            return;
        }
        this.chatMessage = chatMessage;
        this.orderInfo = orderInfo;
        tvSending.setVisibility(GONE);
        groupFreeCard.setVisibility(View.GONE);
        // The role parameter shadows the role field. Only orderState keeps it for the click
        // handlers.
        this.orderState = role;
        // The agree button reads "view details" for peer invitations and "bring the passenger"
        // otherwise.
        if (orderInfo.getCompanionsInvite() == 1) {
            peerInvite = true;
            tvImAgree.setText("查看详情");
        } else {
            peerInvite = false;
            tvImAgree.setText("捎上乘客");
        }
        if (peerInvite) {
            llPeerCardNew.setVisibility(View.VISIBLE);
            clCardOld.setVisibility(View.GONE);
        } else {
            clCardOld.setVisibility(View.VISIBLE);
            llPeerCardNew.setVisibility(View.GONE);
        }
        // Sender side: the send-state switch below picks one of read, failed, sending, awaiting
        // confirmation, or hidden.
        if (role == ROLE_ONE) {//发单人角色
            int sendState = chatMessage.getSendState();
            switch (sendState) {
                case 1: {// 车主已读
                    tvSending.setVisibility(GONE);
                    tvSendIcon.setVisibility(GONE);
                    readState.setVisibility(VISIBLE);
                    readState.setText("车主已读");
                    // Left padding is zeroed while top, right and bottom keep their current
                    // values.
                    readState.setPadding(0, readState.getPaddingTop(), readState.getPaddingRight(), readState.getPaddingBottom());
                    readState.setTextColor(ContextCompat.getColor(context, R.color.color_D2D2D3));
                }
                break;
                case 2:// 发送失败
                    tvSending.setVisibility(GONE);
                    tvSendIcon.setVisibility(VISIBLE);
                    readState.setVisibility(GONE);
                    break;
                case 3:// 发送中
                    tvSending.setVisibility(VISIBLE);
                    tvSendIcon.setVisibility(GONE);
                    readState.setVisibility(GONE);
                    break;
                case 4:// 待车主确认
                    tvSending.setVisibility(GONE);
                    tvSendIcon.setVisibility(GONE);
                    readState.setVisibility(VISIBLE);
                    readState.setText("待车主确认");
                    readState.setPadding(0, readState.getPaddingTop(), readState.getPaddingRight(), readState.getPaddingBottom());
                    readState.setTextColor(ContextCompat.getColor(context, R.color.color_606263));
                    break;
                default://不显示
                    hideSendStatus();
                    break;
            }
            // The warning is shown whenever thankFee is non-null, zero included. The top tag below
            // requires a value above zero.
            if (orderInfo.getThankFee() != null) {//感谢费前补充警告描述
                String ftm = MoneyFormatter.formatFenPlainTwoDecimal(orderInfo.getThankFee());
                tvThanksFeeAppendWarn.setVisibility(VISIBLE);
                tvThanksFeeAppendWarn.setText("你向「" + orderInfo.getDriverNickName() + "」车主发起了" + ftm + "元感谢费");
            } else {
                tvThanksFeeAppendWarn.setVisibility(GONE);
            }
            showSenderLayout();
        } else if (role == ROLE_TWO) {//拼单人角色
            // Receiver side fires exposure tracking on every bind, so rebinding the same message
            // sends the event again.
            hideSendStatus();
            trackInviteRideType();
            if (peerInvite) {
                trackSameTradeSwitch();
            }
            showReceiverLayout();
        }
        //设置头像
        ivPortraitChatOrderItem.setAvatarUrl(photoUrl, R.drawable.default_female);
        // sb builds the plain order-time line. peerSb builds the prefix of the sender route
        // sentence. spanBuilder exists only for receivers, so the match part can be styled there.
        StringBuilder sb = new StringBuilder();
        StringBuilder peerSb = new StringBuilder();
        SpannableTextBuilder spanBuilder = null;
        if (role == ROLE_TWO) {
            spanBuilder = new SpannableTextBuilder(context);
        }
        // Time source priority: explicit available-time text, then plan-start text when the rhea
        // flag is 1, then a window built from plan_start_time and time_scale_mins, and last a
        // relative day-and-time.
        if (!TextUtils.isEmpty(orderInfo.getAvailableTimeShow())) {
            sb.append(orderInfo.getAvailableTimeShow());
            peerSb.append(orderInfo.getAvailableTimeShow());
        } else if (orderInfo.getRheaFlag() == 1) {
            sb.append(orderInfo.getPlanStartTimeShow());
            peerSb.append(orderInfo.getPlanStartTimeShow());
        } else if (orderInfo.getTime_scale_mins() != 0) {
            sb.append(DateTimeUtils.formatWindowFromString(orderInfo.getPlan_start_time(), orderInfo.getTime_scale_mins()));
            peerSb.append(DateTimeUtils.formatWindowFromString(orderInfo.getPlan_start_time(), orderInfo.getTime_scale_mins()));
        } else {
            sb.append(DateTimeUtils.formatRelativeDayTimeWithFallback(orderInfo.getPlan_start_time()));
            // Only the last branch prepends the fare to the sender sentence, and only for a
            // positive join id with a non-empty price.
            if (orderInfo.getRide_join_id() > 0 && !TextUtils.isEmpty(orderInfo.getDriver_received_price())) {
                peerSb.append("车费" + orderInfo.getDriver_received_price() + "元，");
            }
            peerSb.append(DateTimeUtils.formatRelativeDayTimeWithFallback(orderInfo.getPlan_start_time()));
        }
        // The "leave anytime" suffix is appended after every time source, so it always follows the
        // time text.
        sb.append(" 随时可走 ");
        peerSb.append(" 随时可走 ");
        if (peerInvite) {
            llTagCombination.setVisibility(View.GONE);
        } else {
            llTagCombination.setVisibility(View.VISIBLE);
        }
        String personum = orderInfo.getPerson_num() + "人";
        tv_type_number_combination.setText(personum);
        tv_type_name_combination.setText(orderInfo.getBid_type_content());
        // Valid orders tint the type tag with the server color, or a fixed fallback when it is
        // empty. Color.parseColor throws on a malformed value, which this block does not catch.
        if (status == 1) {
            String color = TextUtils.isEmpty(orderInfo.getBid_type_color()) ? "#FF3A93AF" : orderInfo.getBid_type_color();
            int startColor = Color.parseColor(color);

            Drawable originalDrawable = ContextCompat.getDrawable(context, R.drawable.bg_gradient_3a93af_r6);
            if (originalDrawable instanceof GradientDrawable) {
                // mutate() gives this view its own drawable state, so recoloring doesn't change
                // other views that load the same resource.
                GradientDrawable gradientDrawable = (GradientDrawable) originalDrawable.mutate();
                gradientDrawable.setColors(new int[]{startColor, startColor});
                llTagCombination.setBackground(gradientDrawable);
            } else if (originalDrawable != null) {
                llTagCombination.setBackground(originalDrawable);
            }
            tv_type_number_combination.setTextColor(startColor);
        } else {
            llTagCombination.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradient_b7b8b9_r6));
            tv_type_number_combination.setTextColor(ContextCompat.getColor(context, R.color.color_B7B8B9));
        }

        String match = orderInfo.getMatch_percent();
        if (!StringUtils.isEmpty(match)) {
            // Minimum match threshold: 50 unless common configs give a positive value. The dynamic
            // config's middle value, with negatives clamped to 0, sets gray_min.
            int serviceMatchLimit = 50;
            if (UserManager.getCommonConfigs() != null
                    && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
                serviceMatchLimit = UserManager.getCommonConfigs().getMatch_percent_min();
            }
            int gray_min = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0 ? DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() : 0;
            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            // The label after the percent prefers the CMS text and falls back to the string
            // resource when that is empty.
            String match_percent = !StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getmatch_percent_text()) ? CmsConfigCache.INSTANCE.getConfigText().getmatch_percent_text() : ResourceUtil.getInstance().getStringById(R.string.match_degree);
            try {
                int match_percent_tnt = Integer.parseInt(orderInfo.getMatch_percent());
                String color = "#FF05B721";

                // Expired cards draw the percent in gray instead of green.
                if (status == 0) {
                    color = "#FFB7B8B9";
                }
                // When gray_min is above the threshold, values at or above gray_min show their own
                // percent. Example with threshold 50 and gray_min 70: 80 shows "80%" and the
                // label, 40 shows the below-text with "50%", and 60 shows "60%". A value of 0 or
                // below appends nothing.
                if (gray_min > 0 && gray_min > serviceMatchLimit) {
                    if (match_percent_tnt >= gray_min) {
                        if (spanBuilder != null) {
                            spanBuilder.appendSizedColored(match_percent_tnt + "%", 18, Color.parseColor(color));
                            spanBuilder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else {
                            sb.append(match_percent_tnt);
                            sb.append("%");
                            sb.append((match_percent));
                        }
                    } else if (match_percent_tnt < serviceMatchLimit && serviceMatchLimit > 0 && match_percent_tnt > 0) {
                        if (spanBuilder != null) {
                            spanBuilder.appendText(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                            spanBuilder.appendSizedColored(serviceMatchLimit + "%", 18, Color.parseColor(color));
                            spanBuilder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else {
                            sb.append(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                            sb.append(serviceMatchLimit);
                            sb.append("%");
                            sb.append(match_percent);
                        }
                    } else if (match_percent_tnt >= serviceMatchLimit && serviceMatchLimit > 0) {
                        if (spanBuilder != null) {
                            spanBuilder.appendSizedColored(match_percent_tnt + "%", 18, Color.parseColor(color));
                            spanBuilder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else {
                            sb.append(match_percent_tnt);
                            sb.append("%");
                            sb.append((match_percent));
                        }
                    }
                } else {
                    // Without a higher gray_min, a value at or above the threshold shows its own
                    // percent, and a positive value below it shows the below-threshold text with
                    // the threshold.
                    if (match_percent_tnt >= serviceMatchLimit && serviceMatchLimit > 0) {
                        if (spanBuilder != null) {
                            spanBuilder.appendSizedColored(match_percent_tnt + "%", 18, Color.parseColor(color));
                            spanBuilder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else {
                            sb.append(match_percent_tnt);
                            sb.append("%");
                            sb.append((match_percent));
                        }
                    } else if (match_percent_tnt < serviceMatchLimit && serviceMatchLimit > 0 && match_percent_tnt > 0) {
                        if (spanBuilder != null) {
                            spanBuilder.appendText(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                            spanBuilder.appendSizedColored(serviceMatchLimit + "%", 18, Color.parseColor(color));
                            spanBuilder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else {
                            sb.append(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                            sb.append(serviceMatchLimit);
                            sb.append("%");
                            sb.append(match_percent);
                        }
                    }
                }
                // Senders get the same match text built separately into builder, placed in the
                // match label for the current card variant. Receivers get it inside orderTime
                // instead.
                if (role == ROLE_ONE) {
                    if (gray_min > 0 && gray_min > serviceMatchLimit) {
                        if (match_percent_tnt >= gray_min) {
                            builder.appendSizedColored(match_percent_tnt + "%", 18, Color.parseColor(color));
                            builder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else if (match_percent_tnt < serviceMatchLimit && serviceMatchLimit > 0 && match_percent_tnt > 0) {
                            builder.appendText(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                            builder.appendSizedColored(serviceMatchLimit + "%", 18, Color.parseColor(color));
                            builder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else if (match_percent_tnt >= serviceMatchLimit && serviceMatchLimit > 0) {
                            builder.appendSizedColored(match_percent_tnt + "%", 18, Color.parseColor(color));
                            builder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        }
                    } else {
                        if (match_percent_tnt >= serviceMatchLimit && serviceMatchLimit > 0) {
                            builder.appendSizedColored(match_percent_tnt + "%", 18, Color.parseColor(color));
                            builder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        } else if (match_percent_tnt < serviceMatchLimit && serviceMatchLimit > 0 && match_percent_tnt > 0) {
                            builder.appendText(ResourceUtil.getInstance().getStringById(R.string.match_degree_below));
                            builder.appendSizedColored(serviceMatchLimit + "%", 18, Color.parseColor(color));
                            builder.appendSizedColored((match_percent), 12, Color.parseColor(color));
                        }
                    }
                    if (peerInvite) {
                        tvSenderMatchPeerInvite.setText(builder.getText());
                    } else {
                        tvSenderMatch.setText(builder.getText());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try. If parsing failed, the receiver's text is just the time line
            // without any match part.
            if (spanBuilder != null) {
                spanBuilder.appendText(sb.toString());
            }
        }
        // Receivers get the styled text. The plain sb text is used when there is no span builder
        // or it ended up empty.
        if (spanBuilder != null && !TextUtils.isEmpty(spanBuilder.getText())) {
            orderTime.setText(spanBuilder.getText());
        } else {
            orderTime.setText(sb.toString());
        }
        // Receiver branch fills the route, fee and distances. The sender branch below writes a
        // sentence into the sender route labels instead.
        if (role == ROLE_TWO) {
            Drawable orderDrawable = ContextCompat.getDrawable(context, R.drawable.bg_ff7700_circle);
            // setCompoundDrawables draws a drawable using its current bounds, so the dot needs
            // explicit 14 px bounds or it would not show.
            orderDrawable.setBounds(0, 0, 14, 14);
            tvFromPlace.setCompoundDrawables(orderDrawable, null, null, null);
            if (orderInfo.getRide_join_id() > 0 && !TextUtils.isEmpty(orderInfo.getDriver_received_price())) {
                tvFromPlace.setText("车费" + orderInfo.getDriver_received_price() + "元，" + orderInfo.getStart_address());
            }
            tvFromPlace.setText(orderInfo.getStart_address());
            Drawable orderDrawable2 = ContextCompat.getDrawable(context, R.drawable.bg_ff4d535a_circle);
            orderDrawable2.setBounds(0, 0, 14, 14);
            tvToPlace.setCompoundDrawables(orderDrawable2, null, null, null);
            tvToPlace.setText(orderInfo.getEnd_address());
            // Receivers show the fee in whichever fee views match the card variant. A price that
            // doesn't parse as a float is shown as the raw text.
            if (!StringUtils.isEmpty(orderInfo.getDriver_received_price())) {
                SpannableString spannableString = null;
                try {
                    float fee = Float.parseFloat(orderInfo.getDriver_received_price());
                    spannableString = new SpannableString(MoneyFormatter.formatYuanFloat(fee) + " ");
                    spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 10)), MoneyFormatter.formatYuanFloat(fee).length(),
                            MoneyFormatter.formatYuanFloat(fee).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    spannableString = new SpannableString((orderInfo.getDriver_received_price()) + " ");
                    spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 10)), orderInfo.getDriver_received_price().length(),
                            orderInfo.getDriver_received_price().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvFee.setText(spannableString);
                tvFeePeer.setText(spannableString);
                if (peerInvite) {
                    tvFeeLogPeer.setVisibility(VISIBLE);
                    tvFeePeer.setVisibility(VISIBLE);
                    tvFeeLog.setVisibility(GONE);
                    tvFee.setVisibility(GONE);
                } else {
                    tvFeeLog.setVisibility(VISIBLE);
                    tvFee.setVisibility(VISIBLE);
                    tvFeeLogPeer.setVisibility(GONE);
                    tvFeePeer.setVisibility(GONE);
                }
            } else {
                if (peerInvite) {
                    tvFeePeer.setVisibility(GONE);
                    tvFeeLogPeer.setVisibility(GONE);
                } else {
                    tvFee.setVisibility(GONE);
                    tvFeeLog.setVisibility(GONE);
                }
            }
            // Distances show only when a match percent exists and the distance is not negative.
            if (orderInfo.getFrom_distance() >= 0 && !StringUtils.isEmpty(orderInfo.getMatch_percent())) {
                tvStartDistance.setVisibility(VISIBLE);
                // Any distance that formats as "0.0" is shown as "0.1km", so a positive-looking
                // value always appears. Example: 0.04 formats to "0.0" and displays as 0.1km.
                if (StringUtils.equalsText(NumberUtils.formatOneDecimal(orderInfo.getFrom_distance()), "0.0")) {
                    tvStartDistance.setText("0.1km");
                } else {
                    tvStartDistance.setText(NumberUtils.formatOneDecimal(orderInfo.getFrom_distance()) + "km");
                }
            } else {
                tvStartDistance.setVisibility(GONE);
            }

            if (orderInfo.getTo_distance() >= 0 && !StringUtils.isEmpty(orderInfo.getMatch_percent())) {
                tvEndDistance.setVisibility(VISIBLE);
                if (StringUtils.equalsText(NumberUtils.formatOneDecimal(orderInfo.getTo_distance()), "0.0")) {
                    tvEndDistance.setText("0.1km");
                } else {
                    tvEndDistance.setText(NumberUtils.formatOneDecimal(orderInfo.getTo_distance()) + "km");
                }
            } else {
                tvEndDistance.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(orderInfo.getReceiverImText())) {
                setRichWeakMessage(orderInfo.getReceiverImText(), false);
            }
        } else {
            tvFee.setVisibility(GONE);
            tvFeePeer.setVisibility(GONE);
            tvFeeLog.setVisibility(GONE);
            tvFeeLogPeer.setVisibility(GONE);
            // All fee views are hidden for the sender. The route is written as a sentence with the
            // addresses bolded and each cut to 8 characters by truncateMiddle.
            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            //发单人视角
            builder.appendText(peerSb.toString());
            builder.appendText("从「");
            builder.appendBold(StringUtils.truncateMiddle(orderInfo.getStart_address(), 8));
            builder.appendText("」出发，");
            tvSenderFromPlace.setText(builder.getText());
            SpannableTextBuilder builder1 = new SpannableTextBuilder(context);
            builder1.appendText("前往「");
            builder1.appendBold(StringUtils.truncateMiddle(orderInfo.getEnd_address(), 8));
            builder1.appendText("」");
            tvSenderToPlace.setText(builder1.getText());
            if (!TextUtils.isEmpty(orderInfo.getSenderImText())) {
                setRichWeakMessage(orderInfo.getSenderImText(), false);
            }
        }
        // Both time labels share one formatted value. An empty timeOneDay hides both.
        if (TextUtils.isEmpty(timeOneDay)) {
            tvTime.setVisibility(GONE);
            tvTimeNew.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(DateTimeUtils.formatTimeSmartChina(timeOneDay));
            tvTimeNew.setVisibility(VISIBLE);
            tvTimeNew.setText(DateTimeUtils.formatTimeSmartChina(timeOneDay));
        }

        // Only a thank fee above zero shows the top tag, and only for receivers. In that case the
        // sender's match label is hidden; otherwise it is shown.
        if (orderInfo.getThankFee() != null && orderInfo.getThankFee() > 0) {
            if (role == ROLE_TWO) {//车主收到的感谢费放到顶部tips展示 banner位置
                tvThanksFeeTopTag.setVisibility(VISIBLE);
            } else {
                tvThanksFeeTopTag.setVisibility(GONE);
            }
            String ftm = MoneyFormatter.formatFenPlainTwoDecimal(orderInfo.getThankFee());
            tvThanksFeeTopTag.setText("含" + ftm + "元礼物");
            tvSenderMatch.setVisibility(GONE);
        } else {//隐藏顶部banner 感谢费
            tvThanksFeeTopTag.setVisibility(GONE);
            tvSenderMatch.setVisibility(VISIBLE);
        }

        // The gift row at the bottom shows only when the passenger gift text is non-empty.
        if (TextUtils.isEmpty(orderInfo.getPassengerGiftText())) {
            llThanksFeeBottomTag.setVisibility(View.GONE);
        } else {
            llThanksFeeBottomTag.setVisibility(View.VISIBLE);
            tvThanksFeeBottomTag.setText(orderInfo.getPassengerGiftText());
        }

        // Runs after peerInvite and the card text are set, because the title row depends on both.
        updateTitleLayout();

        // Expired orders get gray text on most labels and the tag icon hidden. The route dots are
        // replaced by a gray circle at its intrinsic size. Nothing resets these colors for status
        // 1, so a view reused for a valid order keeps whatever was set before.
        if (status == 0) {
            tvTitle.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvSenderMatch.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            orderTime.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvFromPlace.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvToPlace.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvEndDistance.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvThanksFeeBottomTag.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvFeeLog.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvFee.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvSenderFromPlace.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvSenderToPlace.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            readState.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvSenderMatchPeerInvite.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvTitle_peer_invite.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvFeeLogPeer.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            tvFeePeer.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            ivTag.setVisibility(View.GONE);
            tvFromPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bg_b7b8b9_circle, 0, 0, 0);
            tvToPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bg_b7b8b9_circle, 0, 0, 0);
            // 订单失效
        }
    }

    /**
     * Enables or disables only the refuse button; the agree button is not affected.
     */
    public void setRefuseEnable(boolean refuseEnable) {
        tvImRefuse.setEnabled(refuseEnable);
    }

    /**
     * content 富文本内容
     * isStaticMessage 是否单行显示
     */
    public void setRichWeakMessage(final String content, boolean isStaticMessage) {
        // Empty content leaves tvContentNew as it was. isStaticMessage chooses single-line with an
        // end ellipsis or multi-line.
        if (!StringUtils.isEmpty(content)) {
            if (isStaticMessage) {
                tvContentNew.setSingleLine(true);
                tvContentNew.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                tvContentNew.setSingleLine(false);
            }
            // Parsed with Html.fromHtml, so the text may carry markup. The link spans it produces
            // are restyled below.
            Spanned contentSpan = Html.fromHtml(content);
            // Parsed content of two characters or fewer is shown as it is, without trimming.
            if (contentSpan.length() <= 2) {
                tvContentNew.setText(contentSpan);
                return;
            }
            // A trailing pair of newlines in the parsed text is cut so the bubble has no blank
            // space at the bottom.
            CharSequence spannedSequence = contentSpan.subSequence(contentSpan.length() - 2, contentSpan.length());
            if (StringUtils.equalsText(spannedSequence.toString(), "\n\n")) {
                contentSpan = (Spanned) contentSpan.subSequence(0, contentSpan.length() - 2);
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentSpan);
            // Each URL span is replaced by a clickable span over the same range. That span only
            // reports the tap to the click tracker and draws without underline, so tapping no
            // longer opens the URL.
            URLSpan spans[] = spannableStringBuilder.getSpans(0, contentSpan.length(), URLSpan.class);
            for (URLSpan urlSpan : spans) {
                int start = spannableStringBuilder.getSpanStart(urlSpan);
                int end = spannableStringBuilder.getSpanEnd(urlSpan);
                int flags = spannableStringBuilder.getSpanFlags(urlSpan);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, flags);
                // Keeps the original span flags for the color, so it covers the same range as the
                // link did. Bold uses exclusive bounds.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), start, end, flags);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Removing the URLSpan after adding its replacements keeps start and end valid for
                // the new spans.
                spannableStringBuilder.removeSpan(urlSpan);
            }
            tvContentNew.setText(spannableStringBuilder);
            // LinkMovementMethod is what delivers taps to ClickableSpans in a TextView; without it
            // onClick never fires.
            tvContentNew.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 将 typeCodes (逗号分隔的code) 格式化成中文字符串
     *
     * @param typeCodes "1,3,10"
     * @return "独享/拼车/特惠"
     */
    public static String formatRideTypeCodes(String typeCodes) {
        // The map holds four codes. Any other code is skipped silently instead of producing a
        // placeholder.
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("1", "独享");
        codeMap.put("3", "拼车");
        codeMap.put("4", "站点");
        codeMap.put("10", "特惠");

        // Null, empty or whitespace-only input gives an empty string.
        if (typeCodes == null || typeCodes.trim().isEmpty()) {
            return "";
        }

        String[] codes = typeCodes.split(",");
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < codes.length; i++) {
            String code = codes[i].trim();
            // Empty segments from repeated commas are skipped. Example: " 1, 3,,99,10" gives
            // "独享/拼车/特惠"; 99 is dropped as unknown.
            if (code.isEmpty()) continue;
            String name = codeMap.get(code);
            // The slash goes in only before the second and later names, so the result never starts
            // or ends with one.
            if (name != null) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(name);
            }
        }

        return sb.toString();
    }

    public final void trackInviteRideType() {
        int type = 2;
        // Type is 2 for every source except 35, which gives 1. The explicit branch for 8 gives the
        // same value as the default.
        if (fromSource == 8) {
            type = 2;
        } else if (fromSource == 35) {
            type = 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", orderInfo.getRide_id());//行程ID
        params.put("type", type);
        if (status == 1) {//邀请是否失效
            params.put("available_status", "valid");
        } else {
            params.put("available_status", "expire");
        }
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_invite_ride_sw", params);
    }
}
