/*
 * Renders one chat card for a carpool trip invitation and handles taps on it. The host calls
 * setStatus first and then setOderDetail with the message and trip; setOderDetail reads status to
 * grey the card and pick icon variants, and orderState picks the layout. State 1 gives the sender
 * layout, with send and read indicators; state 2 gives the receiver layout, with price, distances
 * and ride count. onViewClicked sends each tap down one of several paths: the details button
 * fetches invite detail and opens a preview screen, and the ignore button reports a candidate
 * change to the MessageActionListener. A body tap opens a route screen chosen by route type.
 * Clicks and displays are reported to analytics along with the current status.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.entity.UsualRouteGet;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.jsonentity.QueryInviteDetail;
import com.belralor.booking.friend.activity.ChatCallbacks;
import app.util2.ScreenUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.view.AvatarPendantView;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;
import app.ui.SpannableTextBuilder;

/**
 * Every constructor inflates the card's layout and binds views, so each method below can rely on
 * the bound fields.
 */
public class ChatOrderPeerItem extends FrameLayout {
    public static final int ROLE_ONE = 1;
    public static final int ROLE_TWO = 2;
    /**
     * Views bound by ButterKnife.bind in initView; each stays null until that call.
     */
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.viewBgFailure)
    View viewBgFailure;
    @BindView(R.id.tv_content_new)
    TextView tvContentNew;
    @BindView(R.id.tv_time_new)
    TextView tvTimeNew;
    @BindView(R.id.tvStartDistance)
    TextView tvStartDistance;
    @BindView(R.id.tvEndDistance)
    TextView tvEndDistance;
    @BindView(R.id.tvFromPlace)
    TextView tvFromPlace;
    @BindView(R.id.tvToPlace)
    TextView tvToPlace;
    @BindView(R.id.tvFeeLog)
    TextView tvFeeLog;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvFreeCardPrice)
    TextView tvFreeCardPrice;
    @BindView(R.id.tvSenderFromPlace)
    TextView tvSenderFromPlace;
    @BindView(R.id.tvSenderToPlace)
    TextView tvSenderToPlace;
    /**
     * A ProgressBar despite its name; setOderDetail shows it only for send state 3.
     */
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.tvImRefuse)
    TextView tvImRefuse;
    @BindView(R.id.tvImAgree)
    TextView tvImAgree;
    /**
     * Groups switch several constrained views together; showSenderLayout and showReceiverLayout
     * flip the sender and receiver from/to groups against each other.
     */
    @BindView(R.id.groupFreeCard)
    Group groupFreeCard;
    @BindView(R.id.groupOrderDriver)
    Group groupOrderDriver;
    @BindView(R.id.group_sender_from_to)
    Group groupSenderFromTo;
    @BindView(R.id.group_receiver_from_to)
    Group groupReceiverFromTo;
    @BindView(R.id.grouptopright)
    Group groupTopRight;
    @BindView(R.id.tv_peer_num)
    TextView tvPeerNum;
    @BindView(R.id.readState)
    TextView readState;
    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatOrderItem;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.tv_thanks_fee_append_warn)
    TextView tvThanksFeeAppendWarn;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvSendIcon)
    TextView tvSendIcon;
    @BindView(R.id.tv_thanks_fee_bottom_tag)
    TextView tvThanksFeeBottomTag;
    @BindView(R.id.cl_tag)
    ConstraintLayout clTag;
    @BindView(R.id.iv_tag)
    ImageView ivTagBG;
    @BindView(R.id.tv_sender_match)
    TextView tvSenderMatch;

    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_type_number)
    TextView tvTypeNumber;
    /**
     * Trip for this card, assigned by setOderDetail; the click handlers and trackInviteMessage
     * read it, and a tap before binding sees null.
     */
    public OderInfo orderInfo;
    /**
     * Only the three-argument constructor assigns the listeners; the XML constructors leave them
     * null, so the ignore and send-icon taps skip their listener calls.
     */
    public ChatCallbacks.MessageListener messageListener;
    public ChatCallbacks.MessageActionListener messageActionListener;
    //进入渠道
    public int fromSource = 1;
    //进入此页面的的角色
    public int role = 0;
    /**
     * Kept from construction; anonymous callbacks reach it through getItemContext to start
     * screens.
     */
    public Context context;
    //是否可用，是否过期，失效
    public int status = 1;
    /**
     * True only when the order's companionsInvite is 1; recomputed on every setOderDetail call.
     */
    public boolean peerInvite = false;
    /**
     * Stays -1 until setOderDetail runs; 1 renders the sender layout and 2 the receiver layout,
     * and body taps treat any value other than 1 like 2.
     */
    public int orderState = -1;
    public static final String TAG = "ChatOrderItem";
    /**
     * Message bound by setOderDetail; the ignore and send-icon branches dereference it.
     */
    public ChatMessageEntity chatMessage;

    /**
     * Listeners are assigned after initView, which is fine because inflation and binding never
     * read them.
     */
    public ChatOrderPeerItem(Context context, ChatCallbacks.MessageListener ml, ChatCallbacks.MessageActionListener maL) {
        super(context);
        this.context = context;
        initView();
        messageListener = ml;
        messageActionListener = maL;
    }

    public ChatOrderPeerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatOrderPeerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Shows the card as a received invitation, with the time, avatar and top-right group visible
     * and the peer bubble background. The driver group appears only when an order is set and
     * status is not 0, so an expired card hides it.
     */
    public final void showReceiverLayout() {
        orderTime.setVisibility(View.VISIBLE);
        tvSenderMatch.setVisibility(View.GONE);
        ivPortraitChatOrderItem.setVisibility(View.VISIBLE);
        groupTopRight.setVisibility(View.VISIBLE);
        viewBg.setBackgroundResource(R.drawable.bg_peer);
        if (orderInfo != null) {
            if (status == 0) {
                groupOrderDriver.setVisibility(View.GONE);
            } else {
                groupOrderDriver.setVisibility(View.VISIBLE);
            }
            groupReceiverFromTo.setVisibility(View.VISIBLE);
        } else {
            groupOrderDriver.setVisibility(View.GONE);
            groupReceiverFromTo.setVisibility(View.GONE);
        }
        groupSenderFromTo.setVisibility(View.GONE);
        // Mutates the current params and sets them back so the new margin is applied; the cast
        // needs viewBg's parent to use margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBg.getLayoutParams();
        layoutParams.rightMargin = ScreenUtil.dpToPxInt(getContext(), 22);
        viewBg.setLayoutParams(layoutParams);
    }

    /**
     * Sender counterpart of showReceiverLayout: avatar, time and driver group are hidden, the
     * sender from/to text and match label are shown, and both backgrounds get bordered drawables
     * with a 16dp margin instead of 22dp.
     */
    public final void showSenderLayout() {
        orderTime.setVisibility(View.GONE);
        tvSenderMatch.setVisibility(View.VISIBLE);
        ivPortraitChatOrderItem.setVisibility(View.GONE);
        groupTopRight.setVisibility(View.GONE);
        viewBg.setBackgroundResource(R.drawable.border_d5dae5);
        viewBgFailure.setBackgroundResource(R.drawable.border_d5dae5_failure);
        groupOrderDriver.setVisibility(View.GONE);
        groupReceiverFromTo.setVisibility(View.GONE);
        groupSenderFromTo.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBg.getLayoutParams();
        layoutParams.rightMargin = ScreenUtil.dpToPxInt(getContext(), 16);
        viewBg.setLayoutParams(layoutParams);
    }


    /**
     * Needs a non-null orderInfo, since it builds every request parameter from it together with
     * the current user's cid.
     */
    public final void fetchInviteDetail(boolean needGoDirectOrderDetail) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("route_id", String.valueOf(orderInfo.getRouteId()));
        params.put("route_type", String.valueOf(orderInfo.getRouteType()));
        params.put("driver_cid", orderInfo.getDriverCid());
        params.put("planStartTime", orderInfo.getPlanStartTime());
        params.put("voiceUrl", orderInfo.getVoiceUrl());
        params.put("voiceText", orderInfo.getVoiceText());
        params.put("voiceDuration", orderInfo.getVoiceDuration());
        // Runs asynchronously, so each callback sees the item as it is when the callback arrives,
        // not as it was when the request was sent.
        ChannelHelper.getInstance().getAsync("carpool/passengerquery/invite/detail", params, new NetClient.ResultCallback<QueryInviteDetail>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                LoadingDialogUtil.dismissLoadingDialog();
                ToastUtil.showToastText(baseEntity.getMessage());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                LoadingDialogUtil.dismissLoadingDialog();
                ToastUtil.showToastText("订单已失效");
            }

            @Override
            public void onResponse(QueryInviteDetail response) {
                // Code 0 means success. A non-zero code shows the server message, and a null
                // response shows nothing.
                if (response != null && response.getCode() == 0) {
                    // Voice fields are copied from the local order onto the response before it is
                    // serialised to JSON. getOrderInfo reads the field at callback time, so if the
                    // item was rebound meanwhile, they come from the newer order.
                    response.setVoiceUrl(getOrderInfo(ChatOrderPeerItem.this).getVoiceUrl());
                    response.setVoiceText(getOrderInfo(ChatOrderPeerItem.this).getVoiceText());
                    response.setVoiceDuration(getOrderInfo(ChatOrderPeerItem.this).getVoiceDuration());
                    ThreshRouter.INSTANCE.openPassengerPreviewInvitedOrderDetail(getItemContext(ChatOrderPeerItem.this), GsonUtil.toJson(response));
                } else if (response != null) {
                    ToastUtil.showToastText(response.getMessage());
                }
            }
        });
    }

    /**
     * Each constructor calls this. It inflates into this FrameLayout and binds the annotated
     * fields, and every other method depends on those fields.
     */
    public final void initView() {
        inflate(getContext(), R.layout.chat_msg_order_peer_item, this);
        ButterKnife.bind(this);
    }

    public View getLeftPhotoView() {
        return ivPortraitChatOrderItem;
    }

    /**
     * Hides the progress bar, send icon and read label together; received cards use it, and so do
     * unknown send states.
     */
    public final void hideSendStatus() {
        tvSending.setVisibility(GONE);
        tvSendIcon.setVisibility(GONE);
        readState.setVisibility(View.GONE);
    }

    //邀请消息点击埋点
    public final void trackInviteMessage(int button) {
        // click_tab carries the caller's code: 1 for ignore, 2 for the details button and 3 for
        // body taps, including taps on expired received cards. ride_info falls back to "" when
        // there is no order or route id. Only status 1 reports "valid"; any other value reports
        // "expire".
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("click_tab", button);
        paramsMap.put("receiver", 1);
        paramsMap.put("ride_info", orderInfo == null || orderInfo.getRouteId() == null ? "" : orderInfo.getRouteId().toString());
        if (status == 1) {
            paramsMap.put("available_status", "valid");
        } else {
            paramsMap.put("available_status", "expire");
        }
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_im_invite_sameTrade_ck", paramsMap);
    }

    //邀请消息展示埋点
    public final void trackSameTradeSwitch() {
        // Display event raised from setOderDetail for received cards; it reports whatever status
        // holds at that moment, which is the default 1 unless setStatus ran first.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("receiver", 1);
        if (status == 1) {
            paramsMap.put("available_status", "valid");
        } else {
            paramsMap.put("available_status", "expire");
        }
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_im_invite_sameTrade_sw", paramsMap);
    }

    /**
     * One handler for the annotated click targets, which branches on the tapped view's id.
     */
    @OnClick({2131367069, 2131367067, 2131369094, 2131367670})
    public void onViewClicked(View view) {
        // The request needs an order, but the click is tracked with code 2 even when there is
        // none.
        if (view.getId() == R.id.tvImAgree) {
            if (orderInfo != null) {
                fetchInviteDetail(false);
            }
            //预约订单同行邀请 - 订单匹配通知 - 查看详情
            trackInviteMessage(2);
        } else if (view.getId() == R.id.tvImRefuse) {
            // Refusal text comes from resources and goes out as the candidate-change content, with
            // the ride id or "" when the id is null.
            String content = getResources().getString(R.string.pre_ride_invite_refuse);
            if (messageActionListener != null) {
                ChatCallbacks.MessageActionListener messageActionListener = this.messageActionListener;
                OderInfo orderInfo = this.orderInfo;
                messageActionListener.onCandidateChanged(orderInfo.getRide_id() == null ? "" : orderInfo.getRide_id(), content, "", true);
                String senderCid = chatMessage.getSenderCid() != null ? chatMessage.getSenderCid() : "";
                // Records, per user, the id of the message last ignored for this sender; a null
                // sender cid stores under the bare prefix.
                UserPrefs.getInstance().cacheIntForUser("sp_last_click_order" + senderCid, chatMessage.getId());
            }
            //预约订单同行邀请 - 订单匹配通知 - 忽略
            trackInviteMessage(1);
        } else if (view.getId() == R.id.tvSendIcon) {
            // The send icon is visible only for send state 2; the tap hands the whole message to
            // onMessageRefuse.
            if (messageActionListener != null) {
                messageActionListener.onMessageRefuse(chatMessage);
            }
        } else if (view.getId() == R.id.tv_content_new || view.getId() == R.id.viewBg) {
            // An expired card stops here with a toast; only received ones, orderState 2, are
            // tracked with code 3.
            if (status == 0) {
                ToastUtil.showToastText("邀请已失效");
                if (orderState == 2) {//邀请收到的过期
                    trackInviteMessage(3);
                }
                return;
            }
            // Sent cards open the route itself. Route type 1 first validates the route and opens
            // the radar screen; any other type fetches the usual route and opens its list.
            if (orderState == 1) {
                if (orderInfo != null) {
                    if (orderInfo.getRouteType() == 1) {
                        requestRouteInfo(String.valueOf(orderInfo.getRouteId()), new CustomCallBack<CarpoolRouteInfoResp>() {
                            @Override
                            public void onFail(CarpoolRouteInfoResp carpoolRouteInfoResp) {
                                super.onFail(carpoolRouteInfoResp);
                                // Falls back to a fixed "route has expired" text when the response
                                // carries no message.
                                ToastUtil.showToastText(TextUtils.isEmpty(carpoolRouteInfoResp.getMessage()) ? "该路线已失效" : carpoolRouteInfoResp.getMessage());
                            }

                            @Override
                            public void onSuccess(CarpoolRouteInfoResp carpoolRouteInfoResp) {
                                super.onSuccess(carpoolRouteInfoResp);
                                // Reads context and order through the static accessors, so it uses
                                // the item's state when the response arrives.
                                ThreshDRadarActivity.start(getItemContext(ChatOrderPeerItem.this), getOrderInfo(ChatOrderPeerItem.this).getRouteId(), getOrderInfo(ChatOrderPeerItem.this).getRouteType().intValue(), 0, "");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Adds nothing to the base callback, so no toast appears here for
                                // an error.
                                super.onError(throwable);
                            }
                        });

                    } else {
                        // Only the user cid and route id are sent for the usual-route lookup.
                        Map<String, String> params = new HashMap<>();
                        params.put("user_cid", UserManager.getCid());
                        params.put("route_id", String.valueOf(orderInfo.getRouteId()));
                        ChannelHelper.getInstance().getAsync("carpool/support/driver/usualRoute", params, new NetClient.ResultCallback<UsualRouteGet>() {
                            @Override
                            public void onResponse(UsualRouteGet response) {
                                // Opens the list only when route info came back and the item still
                                // has a context; other outcomes show nothing, since only
                                // onResponse is overridden.
                                if (response != null && response.getInfo() != null && getItemContext(ChatOrderPeerItem.this) != null) {
                                    ThreshRouter.INSTANCE.openUsualRoutePlusList(getItemContext(ChatOrderPeerItem.this), response.getInfo(), "", "0");
                                }
                            }
                        });
                    }
                }
            } else {
                //预约订单同行邀请 - 订单匹配通知 - 查看详情
                trackInviteMessage(3);
                //进入详细详情
                fetchInviteDetail(false);
            }
        }
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    /*同行邀请*/
    public void setOderDetail(OderInfo orderInfo, String url, int orderState, int sex,
                              final ChatMessageEntity chatMsg, String timeDesc) {
        // A null message leaves the card unchanged. orderInfo is dereferenced right after without
        // a check, so it must be non-null, and status should already be set.
        if (chatMsg == null) return;
        this.chatMessage = chatMsg;
        this.orderInfo = orderInfo;
        // Resets views this card never shows, so they stay hidden whatever an earlier bind left.
        tvSending.setVisibility(GONE);
        groupFreeCard.setVisibility(GONE);
        clTag.setVisibility(GONE);
        this.orderState = orderState;
        if (orderInfo.getCompanionsInvite() == 1) {
            peerInvite = true;
        } else {
            peerInvite = false;
        }
        // The details button always reads "View details", whatever the state.
        tvImAgree.setText("查看详情");
        if (orderState == 1) {
            // Send states: 1 shows a grey "read" label, 3 the progress bar, 2 the send icon and 4
            // a darker "unread" label; any other value hides all three.
            switch (chatMsg.getSendState()) {
                case 1:
                    tvSending.setVisibility(GONE);
                    tvSendIcon.setVisibility(GONE);
                    readState.setVisibility(View.VISIBLE);
                    readState.setText("已读");
                    // Clears only the left padding and keeps the other three sides.
                    readState.setPadding(0, readState.getPaddingTop(), readState.getPaddingRight(), readState.getPaddingBottom());
                    readState.setTextColor(ContextCompat.getColor(context, R.color.color_D2D2D3));
                    break;
                case 3:
                    tvSending.setVisibility(VISIBLE);
                    tvSendIcon.setVisibility(GONE);
                    readState.setVisibility(View.GONE);
                    break;
                case 2:
                    tvSending.setVisibility(GONE);
                    tvSendIcon.setVisibility(VISIBLE);
                    readState.setVisibility(View.GONE);
                    break;
                case 4:
                    tvSending.setVisibility(GONE);
                    tvSendIcon.setVisibility(GONE);
                    this.readState.setVisibility(View.VISIBLE);
                    this.readState.setText("未读");
                    this.readState.setPadding(0, this.readState.getPaddingTop(), this.readState.getPaddingRight(), this.readState.getPaddingBottom());
                    this.readState.setTextColor(ContextCompat.getColor(context, R.color.color_606263));
                    break;
                default:
                    hideSendStatus();
                    break;
            }
            // A null thank fee hides the warning line; otherwise the Integer is formatted by
            // formatFenPlainTwoDecimal and named in a sentence with the driver's nickname.
            if (orderInfo.getThankFee() != null) {
                String fee = MoneyFormatter.formatFenPlainTwoDecimal(orderInfo.getThankFee().intValue());
                tvThanksFeeAppendWarn.setVisibility(View.VISIBLE);
                tvThanksFeeAppendWarn.setText("你向「" + orderInfo.getDriverNickName() + "」车主发起了" + fee + "元感谢费");
            } else {
                tvThanksFeeAppendWarn.setVisibility(View.GONE);
            }
            // Applied after the indicators; it decides group visibility but not the read label.
            showSenderLayout();
        } else if (orderState == 2) {
            // Received cards show no send status and raise the display event before switching
            // layout.
            hideSendStatus();
            //预约订单同行邀请 - 订单匹配通知 - 展示
            trackSameTradeSwitch();
            showReceiverLayout();
        }
        ivPortraitChatOrderItem.setAvatarUrl(url, R.drawable.default_female);
        // topTime fills orderTime for received cards and bottomTime starts the sender sentence;
        // each branch below writes the same text to both.
        StringBuilder topTime = new StringBuilder();
        StringBuilder bottomTime = new StringBuilder();
        // A rhea flag of 1, or a zero time_scale_mins, uses the preformatted start time; otherwise
        // formatWindowFromString builds a window from the start time and that many minutes.
        if (orderInfo.getRheaFlag() == 1) {
            topTime.append(orderInfo.getPlanStartTimeStr());
            bottomTime.append(orderInfo.getPlanStartTimeStr());
        } else if (orderInfo.getTime_scale_mins() != 0) {
            //这种是标准逻辑
            topTime.append(DateTimeUtils.formatWindowFromString(orderInfo.getPlan_start_time(), orderInfo.getTime_scale_mins()));
            bottomTime.append(DateTimeUtils.formatWindowFromString(orderInfo.getPlan_start_time(), orderInfo.getTime_scale_mins()));
        } else {
            //这种是剩余的逻辑
            topTime.append(orderInfo.getPlanStartTimeStr());
            bottomTime.append(orderInfo.getPlanStartTimeStr());
        }
        // When the person count is 0 or less, the number label keeps any text it already had.
        if (orderInfo.getPerson_num() > 0) {
            tvTypeNumber.setText("" + orderInfo.getPerson_num() + "人");
        }
        if (orderInfo.getPerson_num() > 0) {
            // Special ride type 1 leaves the icon untouched. Sub type "comfort" or "station" picks
            // its own icon, other non-empty sub types change nothing, and an empty sub type picks
            // icon_pinche_new when is_multi is 1, else im_shuxing_duxiang. Each icon has a grey
            // variant used when status is not 1.
            int special_ride_type = orderInfo.getSpecial_ride_type();
            String rideSubType = orderInfo.getRide_sub_type();
            if (special_ride_type != 1) {
                if (!TextUtils.isEmpty(rideSubType)) {
                    if ("comfort".equals(rideSubType))//优享
                        ivType.setImageDrawable(context.getDrawable(status == 1 ? R.drawable.im_shuxing_youxiang : R.drawable.im_shuxing_youxiang_gray));
                    else if ("station".equals(rideSubType)) {//站到站
                        ivType.setImageDrawable(context.getDrawable(status == 1 ? R.drawable.im_shuxing_station : R.drawable.im_shuxing_station_gray));
                        // Only the station sub type recolours the number text.
                        tvTypeNumber.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                    }

                } else {
                    if (orderInfo.getIs_multi() == 1)
                        ivType.setImageDrawable(context.getDrawable(status == 1 ? R.drawable.icon_pinche_new : R.drawable.icon_pinche_gray_new));
                    else
                        ivType.setImageDrawable(context.getDrawable(status == 1 ? R.drawable.im_shuxing_duxiang : R.drawable.im_shuxing_duxiang_gray));
                }
            }

        }
        // orderTime is visible only in the receiver layout, so sender cards set it without showing
        // it.
        orderTime.setText(topTime.toString());
        if (orderState == 2) {
            // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
            // variant, so each marker is sized by hand to 14 by 14 pixels.
            Drawable fromDrawable = ContextCompat.getDrawable(context, R.drawable.bg_ff7700_circle);
            fromDrawable.setBounds(0, 0, 14, 14);
            tvFromPlace.setCompoundDrawables(fromDrawable, null, null, null);
            tvFromPlace.setText(orderInfo.getStartPoiName());
            Drawable toDrawable = ContextCompat.getDrawable(context, R.drawable.bg_ff4d535a_circle);
            toDrawable.setBounds(0, 0, 14, 14);
            tvToPlace.setCompoundDrawables(toDrawable, null, null, null);
            tvToPlace.setText(orderInfo.getEndPoiName());
            // The driver price string is parsed as a float and formatted by formatYuanFloat. Text
            // that fails to parse, such as "about 12", throws, so the catch shows it raw; both
            // paths add a trailing space. An empty price hides the price and its label.
            if (!StringUtils.isEmpty(orderInfo.getDriver_received_price())) {
                SpannableString ss;
                try {
                    float price = Float.parseFloat(orderInfo.getDriver_received_price());
                    ss = new SpannableString(MoneyFormatter.formatYuanFloat(price) + " ");
                    ss.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 10)), MoneyFormatter.formatYuanFloat(price).length(), MoneyFormatter.formatYuanFloat(price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    ss = new SpannableString(orderInfo.getDriver_received_price() + " ");
                    ss.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 10)), orderInfo.getDriver_received_price().length(), orderInfo.getDriver_received_price().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvFee.setText(ss);
                tvFee.setVisibility(View.VISIBLE);
                tvFeeLog.setVisibility(View.VISIBLE);
            } else {
                tvFee.setVisibility(View.GONE);
                tvFeeLog.setVisibility(View.GONE);
            }
            // A distance is shown only when it is not negative and a match percent is present.
            if (orderInfo.getFrom_distance() >= 0 && !StringUtils.isEmpty(orderInfo.getMatch_percent())) {
                tvStartDistance.setVisibility(View.VISIBLE);
                // When the one-decimal text is exactly "0.0", the label reads 0.1km, so a very
                // short pickup is never shown as zero.
                if (StringUtils.equalsText(NumberUtils.formatOneDecimal(orderInfo.getFrom_distance()), "0.0")) {
                    tvStartDistance.setText("0.1km");
                } else {
                    tvStartDistance.setText(NumberUtils.formatOneDecimal(orderInfo.getFrom_distance()) + "km");
                }
            } else {
                tvStartDistance.setVisibility(View.GONE);
            }
            // Same rule as the start distance, applied to the drop-off.
            if (orderInfo.getTo_distance() >= 0 && !StringUtils.isEmpty(orderInfo.getMatch_percent())) {
                tvEndDistance.setVisibility(View.VISIBLE);
                if (StringUtils.equalsText(NumberUtils.formatOneDecimal(orderInfo.getTo_distance()), "0.0")) {
                    tvEndDistance.setText("0.1km");
                } else {
                    tvEndDistance.setText(NumberUtils.formatOneDecimal(orderInfo.getTo_distance()) + "km");
                }

            } else {
                tvEndDistance.setVisibility(View.GONE);
            }
            // Ride count label, e.g. a ride number of 3 gives "同行3次".
            tvPeerNum.setText("同行" + orderInfo.getRideNumber() + "次");
            // Received cards use the receiver text as multi-line rich content; an empty text
            // leaves tvContentNew as it was.
            if (!TextUtils.isEmpty(orderInfo.getReceiverImText())) {
                setRichWeakMessage(orderInfo.getReceiverImText(), false);
            }
        } else {
            // Sender cards hide the price and build "<time>从「start」出发，前往" plus a second line
            // "「end」", with both place names in bold and shortened by truncateMiddle with a length
            // of 8.
            tvFee.setVisibility(View.GONE);
            tvFeeLog.setVisibility(View.GONE);
            SpannableTextBuilder spb = new SpannableTextBuilder(context);
            spb.appendText(bottomTime.toString());
            spb.appendText("从「");
            spb.appendBold(StringUtils.truncateMiddle(orderInfo.getStartPoiName(), 8));
            spb.appendText("」出发，前往");
            tvSenderFromPlace.setText(spb.getText());
            SpannableTextBuilder toSpb = new SpannableTextBuilder(context);
            toSpb.appendText("「");
            toSpb.appendBold(StringUtils.truncateMiddle(orderInfo.getEndPoiName(), 8));
            toSpb.appendText("」");
            tvSenderToPlace.setText(toSpb.getText());
            if (!TextUtils.isEmpty(orderInfo.getSenderImText())) {
                setRichWeakMessage(orderInfo.getSenderImText(), false);
            }
        }
        // An empty timeDesc hides both timestamps; otherwise both show the same
        // formatTimeSmartChina text.
        if (TextUtils.isEmpty(timeDesc)) {
            tvTime.setVisibility(View.GONE);
            tvTimeNew.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateTimeUtils.formatTimeSmartChina(timeDesc));
            tvTimeNew.setVisibility(View.VISIBLE);
            tvTimeNew.setText(DateTimeUtils.formatTimeSmartChina(timeDesc));
        }
        // Runs after the layout methods, so it fixes tvSenderMatch's final visibility in both
        // layouts: a thank fee shows its tag and hides the match label, and no fee does the
        // reverse.
        if (orderInfo.getThankFee() != null) {
            tvThanksFeeBottomTag.setVisibility(View.VISIBLE);
            String fee = MoneyFormatter.formatFenPlainTwoDecimal(orderInfo.getThankFee().intValue());
            tvThanksFeeBottomTag.setText("感谢费" + fee + "元");
            tvSenderMatch.setVisibility(View.GONE);
        } else {
            tvThanksFeeBottomTag.setVisibility(View.GONE);
            tvSenderMatch.setVisibility(View.VISIBLE);
        }
        //失效时置灰
        if (status == 0) {
            // Only status 0 greys the card; for any other status the colours are left as they are.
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
            tvTypeNumber.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            readState.setTextColor(getResources().getColor(R.color.color_FFB7B8B9));
            ivTagBG.setVisibility(GONE);
            // Grey circles with intrinsic bounds replace both place markers, including the
            // hand-sized ones set for received cards.
            tvFromPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bg_b7b8b9_circle, 0, 0, 0);
            tvToPlace.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bg_b7b8b9_circle, 0, 0, 0);

        }
    }

    public void setRefuseEnable(boolean enable) {
        tvImRefuse.setEnabled(enable);
    }

    /**
     * Renders server HTML into tvContentNew; null or empty input leaves the view unchanged, and
     * isSingleLine chooses between one ellipsized line and wrapping.
     */
    public void setRichWeakMessage(final String output, boolean isSingleLine) {
        //富文本的显示和超链接点击
        if (!StringUtils.isEmpty(output)) {
            if (isSingleLine) {
                tvContentNew.setSingleLine(true);
                tvContentNew.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                tvContentNew.setSingleLine(false);
            }
            Spanned spanned = Html.fromHtml(output);
            // Text of two characters or fewer after parsing is shown as it is, without trimming.
            if (spanned.length() <= 2) {
                tvContentNew.setText(spanned);
                return;
            }
            CharSequence inputSequence = spanned;
            // Drops one trailing blank paragraph break, e.g. parsed text "Hi\n\n" becomes "Hi".
            if (StringUtils.equalsText(spanned.subSequence(spanned.length() - 2, spanned.length()).toString(), "\n\n")) {
                inputSequence = spanned.subSequence(0, spanned.length() - 2);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(inputSequence);
            // Each link span found in the trimmed text is swapped for styled clickable spans
            // covering the same range.
            URLSpan[] urlSpans = ssb.getSpans(0, inputSequence.length(), URLSpan.class);
            for (final URLSpan urlSpan : urlSpans) {
                int start = ssb.getSpanStart(urlSpan);
                int end = ssb.getSpanEnd(urlSpan);
                int flags = ssb.getSpanFlags(urlSpan);
                // A tap only reports the click through trackViewOnClick; drawing is changed only
                // to remove the underline.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                // Clickable and colour spans reuse the link's original flags, while the bold span
                // uses exclusive bounds.
                ssb.setSpan(clickableSpan, start, end, flags);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), start, end, flags);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ssb.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With the URLSpan removed, the new ClickableSpan is the only span that reacts to
                // taps, and the href is dropped.
                ssb.removeSpan(urlSpan);
            }
            tvContentNew.setText(ssb);
            // Without LinkMovementMethod, a TextView never forwards taps to ClickableSpan.
            tvContentNew.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Call before setOderDetail, which reads status for colours, icons and the display event.
     */
    public void setStatus(int status) {
        //1 可用 0 失效
        this.status = status;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Static accessor the anonymous callbacks use to read the item's current context when they
     * run.
     */
    public static Context getItemContext(ChatOrderPeerItem item) {
        return item.context;
    }

    /**
     * Reads the item's order at call time, so a rebound item yields its newer order.
     */
    public static OderInfo getOrderInfo(ChatOrderPeerItem item) {
        return item.orderInfo;
    }

    /**
     * Builds the route query with the current user's cid and the given route id, leaving the other
     * arguments fixed, and lets GetRouteInfoCase report back to the callback.
     */
    public static void requestRouteInfo(String routeId, CustomCallBack<CarpoolRouteInfoResp> callBackInfo) {
        GetRouteInfoParam routeInfoParam = new GetRouteInfoParam(UserManager.getCid(), null, 1,
                routeId, 0, "");
        GetRouteInfoCase getRouteInfoCase = new GetRouteInfoCase();
        getRouteInfoCase.execute(routeInfoParam, callBackInfo);
    }


}
