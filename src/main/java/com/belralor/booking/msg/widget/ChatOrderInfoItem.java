/*
 * Renders a ride order card inside a chat conversation and turns taps on its buttons into calls on
 * a host-supplied RideOrderListener, plus analytics events. setOderDetail stores the role,
 * message, order and status, logs a card impression, then picks one of three layout panels from
 * the order's status type and calls the matching bind method. Each bind method sets gray or normal
 * colors from the message's isCardGray flag and fills in the text and button labels. onViewClicked
 * reads the same status type and the clicked view id to choose which listener method to call, and
 * it skips every card button on a gray card. The history tag's visibility is decided during
 * binding, so setHasOrderInfoHistory must come before setOderDetail, and setOrderChatCardCallback
 * must come before the user can tap.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.booking.api.PayApi;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.ImExtraRideInfo;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.view.AvatarPendantView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description: 会话窗中 订单 的展示view
 */
public class ChatOrderInfoItem extends FrameLayout {
    public static final String TAG = "ChatOrderInfoItem";
    /**
     * Role values passed to onRoleChanged from onViewClicked: status types 9 and 10 send
     * VALUE_ONE, and types 102, 109, 110 and 111 send VALUE_TWO.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    /**
     * Views of panel one, used for status types 1, 11 and 101. ButterKnife.bind in initView
     * injects them, so they are null before that call.
     */
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatOrderItem;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.tv_sender_match)
    TextView tvSenderMatch;
    @BindView(R.id.tvFromPlace)
    TextView tvFromPlace;
    @BindView(R.id.tvToPlace)
    TextView tvToPlace;
    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tvFeeLog)
    TextView tvFeeLog;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvImRefuse)
    TextView tvImRefuse;
    @BindView(R.id.tvImAgree)
    TextView tvImAgree;
    @BindView(R.id.history_tag)
    TextView historyTag;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.view_bg_top)
    View viewBgTop;
    @BindView(R.id.viewBgFailure)
    View viewBgFailure;
    @BindView(R.id.iv_right_down)
    ImageView imRightDown;

    @BindView(R.id.llTitle)
    RelativeLayout llTitle;
    @BindView(R.id.ll_actions_three)
    LinearLayout llActionThree;

    /**
     * Views of panel three, used for status types 5 and 6.
     */
    @BindView(R.id.tvTitle_three)
    TextView tvTitleThree;
    @BindView(R.id.tvPlate_three)
    TextView tvPlateThree;
    @BindView(R.id.tvCarInfo_three)
    TextView tvCarInfoThree;
    @BindView(R.id.ivCar_three)
    ImageView ivCarThree;
    @BindView(R.id.btnSendLocation_three)
    TextView btnSendLocationThree;
    @BindView(R.id.btnViewOwnerLocation_three)
    TextView btnViewOwnerLocationThree;
    @BindView(R.id.tv_actions_three_only)
    TextView tv_actions_three_only;

    @BindView(R.id.view_bg_top_three)
    View viewBgTopThree;
    @BindView(R.id.viewBgFailure_three)
    View viewBgFailureThree;

    /**
     * Views of panel two, used by every other status type that setOderDetail recognizes.
     */
    @BindView(R.id.tvTitle_two)
    TextView tvTitleTwo;
    @BindView(R.id.ll_distance_time_two)
    LinearLayout llDistanceTimeTwo;
    @BindView(R.id.tv_distance_prefix_two)
    TextView tvDistancePrefixTwo;
    @BindView(R.id.orderTime_two)
    TextView orderTimeTwo;
    @BindView(R.id.ll_actions_two)
    LinearLayout llActionsTwo;
    @BindView(R.id.tvImRefuse_two)
    TextView tvImRefuseTwo;
    @BindView(R.id.tvImAgree_two)
    TextView tvImAgreeTwo;
    @BindView(R.id.tv_actions_only)
    TextView tvActionsOnly;
    @BindView(R.id.viewBgFailure_two)
    View viewBgFailureTwo;
    @BindView(R.id.view_bg_top_two)
    View viewBgTopTwo;

    /**
     * Containers of the three panels. For a recognized status type, setOderDetail makes exactly
     * one of them visible and hides the other two.
     */
    @BindView(R.id.cl_order_status_one)
    ConstraintLayout clOrderStatusOne;
    @BindView(R.id.cl_order_status_two)
    ConstraintLayout clOrderStatusTwo;
    @BindView(R.id.cl_order_status_three)
    ConstraintLayout clOrderStatusThree;
    @BindView(R.id.viewBg_two)
    View viewBgTwo;

    public int fromSource = 1;
    public PayApi paymentApi;
    /**
     * Holds the status argument of the last setOderDetail call and stays -1 until then. The status
     * field is separate and changes only through setStatus.
     */
    public int orderState = -1;
    public Context context;
    public int role;
    /**
     * Order bound by the last setOderDetail call. Every click handler and tracking method returns
     * early while it is null.
     */
    public ImExtraRideInfo orderInfo;
    public int status = 1;
    /**
     * Message bound together with orderInfo. It supplies the gray flag, the button-clicked flag
     * and the message text that tracking sends.
     */
    public ChatMessageEntity chatMessage;

    /**
     * Only the first constructor sets orderCallback and orderRefuseCallback. systemTextCallback is
     * set only through its setter, and the tap actions in this class go through
     * orderChatCardCallback alone.
     */
    public ChatCallbacks.MessageListener orderCallback;
    public ChatCallbacks.MessageActionListener orderRefuseCallback;
    public ChatCallbacks.RideOrderListener orderChatCardCallback;
    public ChatCallbacks.RideNavigationListener systemTextCallback;

    /**
     * updateHistoryTag reads this only at bind time, so it must be set before setOderDetail for
     * the tag to reflect it.
     */
    public boolean hasOrderInfoHistory;

    /**
     * Builds the card in code. initView inflates and binds the layout before the two listeners are
     * stored; the XML constructors leave both listeners null.
     */
    public ChatOrderInfoItem(Context context,
                             ChatCallbacks.MessageListener listener,
                             ChatCallbacks.MessageActionListener refuseListener) {
        super(context);
        this.context = context;
        initView();
        this.orderCallback = listener;
        this.orderRefuseCallback = refuseListener;
    }

    /**
     * Constructor used for XML inflation. It sets up the same layout but attaches no listeners.
     */
    public ChatOrderInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatOrderInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 设置订单、邀请、拼车卡片消息详情
     */
    public void setOderDetail(ImExtraRideInfo orderInfo,
                              int role,
                              int status,
                              int gender,
                              final ChatMessageEntity chatMsg,
                              String partDate) {
        // A null message ends binding before anything changes, so the view keeps whatever an
        // earlier bind showed.
        if (chatMsg == null) {
            return;
        }

        // An empty partDate hides the time header. Otherwise DateTimeUtils formats the date for
        // display.
        if (TextUtils.isEmpty(partDate)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateTimeUtils.formatTimeSmartChina(partDate));
        }
        // The avatar is always the local assistant icon, passed with an empty URL.
        ivPortraitChatOrderItem.setAvatarUrl("", R.drawable.icon_im_ai_assistant);

        // The fields are stored before trackCardShow and the bind methods run, because those read
        // orderInfo and chatMessage from the fields rather than from parameters.
        this.role = role;
        this.chatMessage = chatMsg;
        this.orderInfo = orderInfo;
        this.orderState = status;

        // trackCardShow runs before the null check below, but it logs nothing when orderInfo is
        // null.
        trackCardShow();

        if (orderInfo == null) {
            return;
        }
        // The status type chooses the panel: 1, 11 and 101 use panel one, 5 and 6 use panel three,
        // and the other listed codes use panel two. For example, type 104 hides panels one and
        // three and calls bindTwoStatusView(104). An unlisted type falls to default, which changes
        // no panel visibility, so the panels stay as an earlier bind left them.
        int statusType = orderInfo.getStatusType();
        switch (statusType) {
            case 1:
            case 11:
            case 101:
                clOrderStatusOne.setVisibility(VISIBLE);
                clOrderStatusTwo.setVisibility(GONE);
                clOrderStatusThree.setVisibility(GONE);
                bindOneStatusView(statusType);
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
                clOrderStatusOne.setVisibility(GONE);
                clOrderStatusTwo.setVisibility(VISIBLE);
                clOrderStatusThree.setVisibility(GONE);
                bindTwoStatusView(statusType);
                break;
            case 5:
            case 6:
                clOrderStatusOne.setVisibility(GONE);
                clOrderStatusTwo.setVisibility(GONE);
                clOrderStatusThree.setVisibility(VISIBLE);
                bindThreeStatusView(statusType);
                break;
            default:
                break;
        }
    }

    /**
     * Fills panel one. When isCardGray is 1, every text gets the muted color and the header gets
     * the gray background; any other value gets the normal palette. Both branches set the same
     * views, so a reused view never keeps colors from its other state.
     */
    public final void bindOneStatusView(int statusType) {
        if (orderInfo == null) {
            return;
        }
        if (chatMessage.getIsCardGray() == 1) {
            viewBgTop.setBackground(getResources().getDrawable(R.drawable.chat_order_info_top_gray_background));
            tvTitle.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            orderTime.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvSenderMatch.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvFromPlace.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvToPlace.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvPayStatus.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvFeeLog.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvFee.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImRefuse.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImAgree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImAgree.setBackground(getResources().getDrawable(R.drawable.bg_order_status_three_btn));
            // Passing true hides the history tag whatever hasOrderInfoHistory holds.
            updateHistoryTag(true);
        } else {
            viewBgTop.setBackground(getResources().getDrawable(R.drawable.chat_order_info_top_background));
            tvTitle.setTextColor(getResources().getColor(R.color.color_FFFE5101));
            orderTime.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvSenderMatch.setTextColor(getResources().getColor(R.color.color_FF02B721));
            tvFromPlace.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvToPlace.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvPayStatus.setTextColor(getResources().getColor(R.color.color_FFFE5101));
            tvFeeLog.setTextColor(getResources().getColor(R.color.color_FFFE5101));
            tvFee.setTextColor(getResources().getColor(R.color.color_FFFE5101));
            tvImRefuse.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvImAgree.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            tvImAgree.setBackground(getResources().getDrawable(R.drawable.chat_item_reply_default_select));
            updateHistoryTag(false);
        }

        tvTitle.setText(orderInfo.getTitle());
        // With no planned end time the line reads date, start time and a trailing space. With one
        // it reads "date start - end"; for example, date D, start S and end E give "D S - E".
        String orderPlanEndTime = orderInfo.getPlanEndTime();
        if (TextUtils.isEmpty(orderPlanEndTime)) {
            orderTime.setText(String.format("%s %s ", orderInfo.getDate(), orderInfo.getPlanStartTime()));
        } else {
            orderTime.setText(
                    String.format("%s %s - %s",
                            orderInfo.getDate(),
                            orderInfo.getPlanStartTime(), orderPlanEndTime));

        }

        // The on-the-way match text shows only when the order provides it.
        if (TextUtils.isEmpty(orderInfo.getOnTheWayPercent())) {
            tvSenderMatch.setVisibility(GONE);
        } else {
            tvSenderMatch.setVisibility(VISIBLE);
            tvSenderMatch.setText(orderInfo.getOnTheWayPercent());
        }

        tvPayStatus.setText(orderInfo.getPayStatus());
        tvFromPlace.setText(orderInfo.getStartShortAddress());
        tvToPlace.setText(orderInfo.getEndShortAddress());
        // The price label and the price value hide together when the price is empty.
        if (TextUtils.isEmpty(orderInfo.getPrice())) {
            tvFeeLog.setVisibility(GONE);
            tvFee.setVisibility(GONE);
        } else {
            tvFeeLog.setVisibility(VISIBLE);
            tvFee.setVisibility(VISIBLE);
            tvFee.setText(orderInfo.getPrice());
        }

        // The refuse button gets the same label for every panel-one status. The agree button is
        // made clickable again on each bind, because an earlier bind or a successful invite may
        // have disabled it.
        tvImRefuse.setText("协商出发时间");
        tvImAgree.setClickable(true);
        switch (statusType) {
            case 1:
            case 11:
                // For types 1 and 11, isCardButtonClick == 1 switches the button to the invited
                // label, makes it unclickable and gives it the muted style, overriding the colors
                // set above.
                if (chatMessage.getIsCardButtonClick() == 1) {
                    tvImAgree.setText("已邀请");
                    tvImAgree.setClickable(false);
                    tvImAgree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
                    tvImAgree.setBackground(getResources().getDrawable(R.drawable.bg_order_status_three_btn));
                } else {
                    tvImAgree.setText("邀请接单");
                }
                break;
            // Type 101 only relabels the button here; onViewClicked maps its tap to
            // showOwnerLocation.
            case 101:
                tvImAgree.setText("顺路捎上乘客");
                break;
        }
    }

    /**
     * Fills panel three for types 5 and 6. A gray card also shows the failure overlay, and the
     * normal branch hides it again so a reused view does not keep it.
     */
    public final void bindThreeStatusView(int statusType) {
        if (orderInfo == null) {
            return;
        }
        if (chatMessage.getIsCardGray() == 1) {
            viewBgFailureThree.setVisibility(VISIBLE);
            viewBgTopThree.setBackground(getResources().getDrawable(R.drawable.chat_order_info_top_gray_background));
            tvTitleThree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvCarInfoThree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            btnSendLocationThree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            btnViewOwnerLocationThree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tv_actions_three_only.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            updateHistoryTag(true);
        } else {
            viewBgFailureThree.setVisibility(GONE);
            viewBgTopThree.setBackground(getResources().getDrawable(R.drawable.chat_order_info_top_background));
            tvTitleThree.setTextColor(getResources().getColor(R.color.color_FFFE5101));
            tvCarInfoThree.setTextColor(getResources().getColor(R.color.color_1C1F21));
            btnSendLocationThree.setTextColor(getResources().getColor(R.color.color_1C1F21));
            btnViewOwnerLocationThree.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tv_actions_three_only.setTextColor(getResources().getColor(R.color.color_FF1C1F21));
            updateHistoryTag(false);
        }

        // The plate and the car brand come straight from the order fields.
        tvTitleThree.setText(orderInfo.getTitle());
        tvPlateThree.setText(orderInfo.getCarNumber());
        tvCarInfoThree.setText(orderInfo.getCarBrandName());
        TextUtils.isEmpty(orderInfo.getCarPicture());

        // Type 5 shows one full-width button for viewing the owner's location. Type 6 shows the
        // two-button row instead: there the send-location button calls sendLocation and the other
        // button calls showOwnerLocation.
        if (statusType == 5) {
            llActionThree.setVisibility(GONE);
            tv_actions_three_only.setVisibility(VISIBLE);
            tv_actions_three_only.setText("查看车主位置");
        } else if (statusType == 6) {
            llActionThree.setVisibility(VISIBLE);
            tv_actions_three_only.setVisibility(GONE);
        }
    }

    /**
     * Fills panel two. Besides its own views, it recolors panel one's tvImRefuse and tvImAgree.
     * When isCardButtonClick == 1 it also sets tvImAgree to the invited label and makes it
     * unclickable; only the normal branch applies the muted style as well.
     */
    public final void bindTwoStatusView(int statusType) {
        if (orderInfo == null) {
            return;
        }
        if (chatMessage.getIsCardGray() == 1) {
            viewBgTopTwo.setBackground(getResources().getDrawable(R.drawable.chat_order_info_top_gray_background));
            tvTitleTwo.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            orderTimeTwo.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvDistancePrefixTwo.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImRefuse.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImAgree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvActionsOnly.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImRefuseTwo.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
            tvImAgreeTwo.setTextColor(getResources().getColor(R.color.color_4D1C1F21));

            updateHistoryTag(true);

            if (chatMessage.getIsCardButtonClick() == 1) {
                tvImAgree.setText("已邀请");
                tvImAgree.setClickable(false);
            }
        } else {
            viewBgTopTwo.setBackground(getResources().getDrawable(R.drawable.chat_order_info_top_background));
            tvTitleTwo.setTextColor(getResources().getColor(R.color.color_FFFE5101));
            orderTimeTwo.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvDistancePrefixTwo.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvImRefuse.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvImAgree.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvActionsOnly.setTextColor(getResources().getColor(R.color.color_FF1C1F21));
            tvImRefuseTwo.setTextColor(getResources().getColor(R.color.color_FF1C1F21));
            tvImAgreeTwo.setTextColor(getResources().getColor(R.color.color_FF1C1F21));

            updateHistoryTag(false);

            if (chatMessage.getIsCardButtonClick() == 1) {
                tvImAgree.setText("已邀请");
                tvImAgree.setClickable(false);
                tvImAgree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
                tvImAgree.setBackground(getResources().getDrawable(R.drawable.bg_order_status_three_btn));
            }
        }

        tvTitleTwo.setText(orderInfo.getTitle());
        // The content text and the start address each hide their row when empty. The start address
        // fills the distance prefix view.
        if (TextUtils.isEmpty(orderInfo.getContent())) {
            orderTimeTwo.setVisibility(GONE);
        } else {
            orderTimeTwo.setVisibility(VISIBLE);
            orderTimeTwo.setText(orderInfo.getContent());
        }
        if (TextUtils.isEmpty(orderInfo.getStartShortAddress())) {
            llDistanceTimeTwo.setVisibility(GONE);
        } else {
            llDistanceTimeTwo.setVisibility(VISIBLE);
            tvDistancePrefixTwo.setText(orderInfo.getStartShortAddress());
        }
        // Every type that setOderDetail routes to panel two is handled here. The first group, plus
        // 3, 4 and 7, shows one full-width button whose label depends on the type; for example,
        // 103 gets the remind-payment label. Types 104, 105, 108, 112 and 8 show the two-button
        // row instead.
        switch (statusType) {
            case 2:
            case 9:
            case 10:
            case 102:
            case 103:
            case 106:
            case 107:
            case 109:
            case 110:
            case 111:
                llActionsTwo.setVisibility(GONE);
                tvActionsOnly.setVisibility(VISIBLE);
                // This nested switch gives a label to each type of the outer group, with 110 and
                // 111 sharing one.
                switch (statusType) {
                    case 106:
                        tvActionsOnly.setText("电话联系乘客");
                        break;
                    case 107:
                        tvActionsOnly.setText("查看实时导航");
                        break;
                    case 9:
                        tvActionsOnly.setText("再次发单");
                        break;
                    case 103:
                        tvActionsOnly.setText("提醒乘客支付");
                        break;
                    case 10:
                        tvActionsOnly.setText("寻找其他车主");
                        break;
                    case 102:
                        tvActionsOnly.setText("查看更多乘客订单");
                        break;
                    case 109:
                        tvActionsOnly.setText("重新发布行程");
                        break;
                    case 2:
                        tvActionsOnly.setText("查看行程状态");
                        break;
                    case 110:
                    case 111:
                        tvActionsOnly.setText("寻找其他顺路乘客");
                        break;
                }
                break;
            case 3:
                llActionsTwo.setVisibility(GONE);
                tvActionsOnly.setVisibility(VISIBLE);
                tvActionsOnly.setText("支付车费");
                break;
            case 4:
                llActionsTwo.setVisibility(GONE);
                tvActionsOnly.setVisibility(VISIBLE);
                tvActionsOnly.setText("协商出发时间");
                break;
            case 7:
                llActionsTwo.setVisibility(GONE);
                tvActionsOnly.setVisibility(VISIBLE);
                tvActionsOnly.setText("查看实时行程");
                break;
            case 104:
            case 105:
            case 112:
            case 108:
            case 8:
                llActionsTwo.setVisibility(VISIBLE);
                tvActionsOnly.setVisibility(GONE);
                // Types 105, 104 and 112 get the same pair of labels. Types 108 and 8 share the
                // flower label on the left and differ only on the right.
                switch (statusType) {
                    case 105:
                        tvImRefuseTwo.setText("协商出发时间");
                        tvImAgreeTwo.setText("查看路线");
                        break;
                    case 108:
                        tvImRefuseTwo.setText("送一朵小红花");
                        tvImAgreeTwo.setText("评价乘客");
                        break;
                    case 104:
                    case 112:
                        tvImRefuseTwo.setText("协商出发时间");
                        tvImAgreeTwo.setText("查看路线");
                        break;
                    case 8:
                        tvImRefuseTwo.setText("送一朵小红花");
                        tvImAgreeTwo.setText("评价车主");
                        break;
                }
                break;
        }
    }

    public final void initView() {
        inflate(getContext(), R.layout.chat_msg_order_info_item, this);
        ButterKnife.bind(this);
        paymentApi = RxNetClient.getInstance().create(PayApi.class);
    }

    @OnClick({R.id.tvImRefuse, R.id.tvImAgree, R.id.btnSendLocation_three,
            R.id.tv_actions_only, R.id.tvImRefuse_two, R.id.tvImAgree_two,
            R.id.btnViewOwnerLocation_three, R.id.tv_actions_three_only, R.id.history_tag})
    public void onViewClicked(View view) {
        // Clicks do nothing until setOderDetail has bound a non-null orderInfo. Whenever orderInfo
        // is non-null, chatMessage was set in the same call and is non-null too.
        if (orderInfo == null) {
            return;
        }
        // The actions below use the same status codes the bind methods used to pick labels, so a
        // label and its action stay paired only if both switches change together.
        int statusType = orderInfo.getStatusType();
        switch (view.getId()) {
            // The history tag is not blocked on a gray card. Its click is tracked only when a
            // listener exists.
            case R.id.history_tag:
                if (this.orderChatCardCallback != null) {
                    this.orderChatCardCallback.onOrderComplete();
                    trackHistoryClick();
                }
                break;
            case R.id.tvImRefuse:
                // Each card button below ignores taps when isCardGray is nonzero, while the bind
                // methods style only the value 1 as gray.
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                switch (statusType) {
                    case 1:
                    case 11:
                    case 101:
                        negotiateTime();
                        trackCardClick("协商出发时间");
                        break;
                }

                break;
            case R.id.tvImAgree:
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                switch (statusType) {
                    case 1:
                    case 11:
                        // The listener decides whether the invite succeeds. On success the button
                        // switches to its invited state in place; onFinish does nothing. The click
                        // is tracked right away, whatever the outcome.
                        acceptInvite(orderInfo, chatMessage, new ChatCallbacks.SimpleCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void success() {
                                tvImAgree.setText("已邀请");
                                tvImAgree.setClickable(false);
                                tvImAgree.setTextColor(getResources().getColor(R.color.color_4D1C1F21));
                                tvImAgree.setBackground(getResources().getDrawable(R.drawable.bg_order_status_three_btn));
                            }
                        });
                        trackCardClick("邀请接单");
                        break;
                    case 101:
                        showOwnerLocation();
                        trackCardClick("顺路捎上乘客");
                        break;
                }

                break;
            case R.id.btnSendLocation_three:
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                sendLocation();
                trackCardClick("发送位置");
                break;
            case R.id.tv_actions_only:
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                switch (statusType) {
                    // Types 2 and 7 share the location action and the tracked name, although their
                    // button labels differ.
                    case 2:
                    case 7:
                        showOwnerLocation();
                        trackCardClick("查看行程状态");
                        break;
                    case 3:
                        // The pay-fare action goes through queryPayStatus with the order's ride id
                        // instead of through the listener.
                        queryPayStatus(orderInfo.getRide_id());
                        trackCardClick("支付车费");
                        break;
                    case 4:
                        negotiateTime();
                        trackCardClick("协商出发时间");
                        break;
                    case 9:
                        // The role-changing actions, and their tracking, happen only when a
                        // listener is set.
                        if (orderChatCardCallback != null) {
                            orderChatCardCallback.onRoleChanged(VALUE_ONE);
                            trackCardClick("再次发单");
                        }
                        break;
                    case 10:
                        if (orderChatCardCallback != null) {
                            orderChatCardCallback.onRoleChanged(VALUE_ONE);
                            trackCardClick("寻找其他车主");
                        }
                        break;
                    case 102:
                        if (orderChatCardCallback != null) {
                            orderChatCardCallback.onRoleChanged(VALUE_TWO);
                            trackCardClick("查看更多乘客订单");
                        }
                        break;
                    case 107:
                        showOwnerLocation();
                        trackCardClick(statusType != 102 ? "查看实时导航" : "查看更多乘客订单");
                        break;
                    case 103:
                        remindPayment();
                        trackCardClick("提醒乘客支付");
                        break;
                    case 106:
                        callPassenger();
                        trackCardClick("电话联系乘客");
                        break;
                    case 109:
                        if (orderChatCardCallback != null) {
                            orderChatCardCallback.onRoleChanged(VALUE_TWO);
                            trackCardClick("重新发布行程");
                        }
                        break;
                    case 110:
                    case 111:
                        if (orderChatCardCallback != null) {
                            orderChatCardCallback.onRoleChanged(VALUE_TWO);
                            trackCardClick("寻找其他顺路乘客");
                        }
                        break;
                }
                break;
            case R.id.tvImRefuse_two:
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                // In the two-button row, the left button sends a flower for types 8 and 108 and
                // opens time negotiation for 104, 105 and 112.
                switch (statusType) {
                    case 8:
                        sendFlower();
                        trackCardClick("送一朵小红花");
                        break;
                    case 104:
                    case 105:
                    case 112:
                        negotiateTime();
                        trackCardClick("协商出发时间");
                        break;
                    case 108:
                        sendFlower();
                        trackCardClick("送一朵小红花");
                        break;
                }
                break;
            case R.id.tvImAgree_two:
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                // For every row type the right button calls showOwnerLocation; only the tracked
                // name differs.
                switch (statusType) {
                    case 8:
                        showOwnerLocation();
                        trackCardClick("评价车主");
                        break;
                    case 104:
                    case 105:
                    case 112:
                        showOwnerLocation();
                        trackCardClick("查看路线");
                        break;
                    case 108:
                        showOwnerLocation();
                        trackCardClick("评价乘客");
                        break;
                }
                break;
            case R.id.btnViewOwnerLocation_three:
            case R.id.tv_actions_three_only:
                if (chatMessage.getIsCardGray() != 0) {
                    break;
                }
                // Both panel-three buttons for viewing the owner's location act only for types 5
                // and 6.
                if (statusType == 5 || statusType == 6) {
                    showOwnerLocation();
                    trackCardClick("查看车主位置");
                }
                break;
        }
    }

    /**
     * Each helper below forwards one action to orderChatCardCallback and does nothing if no
     * listener was set. The negotiate-time action maps to onOrderRate.
     */
    public final void negotiateTime() {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderRate();
        }
    }

    /**
     * Passes the order, the message and the callback straight through. The caller's success
     * handler runs only if the listener invokes it.
     */
    public final void acceptInvite(final ImExtraRideInfo orderInfo, ChatMessageEntity chatMessage,
                                   final ChatCallbacks.SimpleCallback callBack) {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderCallback(orderInfo, chatMessage, callBack);
        }
    }

    /**
     * Forwards the bound orderInfo to onOrderUpdate. Many different buttons in onViewClicked end
     * here.
     */
    public final void showOwnerLocation() {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderUpdate(orderInfo);
        }
    }

    /**
     * Maps the call-passenger action to onOrderPay without passing the order.
     */
    public final void callPassenger() {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderPay();
        }
    }

    /**
     * Maps the remind-payment action to onOrderStatus with the bound order.
     */
    public final void remindPayment() {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderStatus(orderInfo);
        }
    }

    /**
     * Maps the flower action to onOrderShow with the bound order.
     */
    public final void sendFlower() {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderShow(orderInfo);
        }
    }

    /**
     * Maps the send-location action to onOrderRefresh with no arguments.
     */
    public final void sendLocation() {
        if (orderChatCardCallback != null) {
            orderChatCardCallback.onOrderRefresh();
        }
    }

    // 根据订单信息返回行程类型码
    public String getOrderTypeCode(OderInfo orderDTO) {
        String orderTypeCode;
        // A companion invite is checked first, then a positive join id, then the default. For
        // example, companionsInvite 1 with ride_join_id 5 gives "88", companionsInvite 0 with
        // ride_join_id 5 gives "111", both zero gives "48", and a null order gives "50".
        if (orderDTO != null) {
            if (orderDTO.getCompanionsInvite() == 1) {
                orderTypeCode = "88";
            } else if (orderDTO.getRide_join_id() > 0) {
                orderTypeCode = "111";
            } else {
                orderTypeCode = "48";
            }
        } else {
            orderTypeCode = "50";
        }
        return orderTypeCode;
    }

    //点击trackCardClick，按钮点击
    public final void trackCardClick(String name) {
        if (orderInfo == null) {
            return;
        }

        // Logs a card button click with the session id, a fixed message-type value, the message
        // text and the button name.
        Map<String, Object> properties = new HashMap<>();
        properties.put("sid", orderInfo.getSessionId());
        properties.put("msg_type", "38");
        properties.put("message", chatMessage.getMessage());
        properties.put("btn_name", name);

        AdTrackUtil.onEvent(getContext(), "ddcx_user_im_chat_page_im_card_ck", properties);
    }

    /**
     * Impression event with the same properties minus the button name. setOderDetail fires it on
     * every bind, so a card that is rebound logs again each time.
     */
    public final void trackCardShow() {
        if (orderInfo == null) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("sid", orderInfo.getSessionId());
        properties.put("msg_type", "38");
        properties.put("message", chatMessage.getMessage());

        AdTrackUtil.onEvent(getContext(), "ddcx_user_im_chat_page_im_card_sw", properties);
    }

    /**
     * The history events identify the order by ride id instead of by session and message.
     */
    public final void trackHistoryClick() {
        if (orderInfo == null) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("ride_id", orderInfo.getRide_id());

        AdTrackUtil.onEvent(getContext(), "ddcx_user_im_chat_page_history_message_btn_ck", properties);
    }

    /**
     * updateHistoryTag calls this whenever the tag ends up visible, so every bind of such a card
     * logs one impression.
     */
    public final void trackHistoryShow() {
        if (orderInfo == null) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("ride_id", orderInfo.getRide_id());

        AdTrackUtil.onEvent(getContext(), "ddcx_user_im_chat_page_history_message_btn_sw", properties);
    }

    // 查询行程支付状态，已支付则提示，否则打开行程
    public final void queryPayStatus(final String rideId) {
        // The request body holds the current user's cid from UserManager, a fixed request_type and
        // the ride id.
        Map<String, Object> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("request_type", "2");
        params.put("ride_id", rideId);


        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // so the toast and the screen launch happen on the UI thread.
        paymentApi.request("payment/carpool/query/status", params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .delay(0L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<PayResultEntity>() {
                            @Override
                            public void onFailIgnoreCase() {
                                // On failure it opens the passenger order screen, the same as the
                                // unpaid path.
                                RideNavigationHelper.openPassengerOrderWithoutAlpha(getContext(), rideId);
                            }


                            @Override
                            public void onSuccess(PayResultEntity response) {
                                // pay_state 0 shows the already-paid toast and stays on this
                                // screen. Any other value opens the passenger order screen for
                                // rideId.
                                if (response.pay_state == 0) {
                                    ToastUtil.showToastText("当前订单已支付");
                                } else {
                                    RideNavigationHelper.openPassengerOrderWithoutAlpha(getContext(), rideId);
                                }


                            }
                        }
                );

    }

    /**
     * Every tap action except pay-fare goes through this listener. Without it, clicks only log
     * tracking events, and some do not even log.
     */
    public void setOrderChatCardCallback(ChatCallbacks.RideOrderListener callback) {
        this.orderChatCardCallback = callback;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Takes effect at the next bind, because updateHistoryTag reads this value only from the bind
     * methods.
     */
    public void setHasOrderInfoHistory(boolean historyTag) {
        this.hasOrderInfoHistory = historyTag;
    }

    public final void updateHistoryTag(boolean isCardGray) {
        // The tag shows only when the card is not gray and history exists: isCardGray false with
        // hasOrderInfoHistory true shows it, and every other combination hides it. A visible tag
        // logs an impression.
        historyTag.setVisibility(!isCardGray && hasOrderInfoHistory ? VISIBLE : GONE);
        if (historyTag.getVisibility() == VISIBLE) {
            trackHistoryShow();
        }
    }

    /**
     * Affects only panel one's refuse button; binding never resets its enabled state.
     */
    public void setRefuseEnable(boolean enable) {
        tvImRefuse.setEnabled(enable);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * setOderDetail also overwrites role on every bind.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public void setSystemTextCallback(ChatCallbacks.RideNavigationListener systemTextCallback) {
        this.systemTextCallback = systemTextCallback;
    }

}
