/*
 * Renders an AI assistant card in a chat: a title, a time, one of four content layouts and up to
 * two action buttons, all driven by an ImAiExtraRideInfo. setOderDetail() stores the message and
 * card data, then refreshes the content and the buttons. onViewClicked() reads the same stored
 * button list to pick an action, so it needs setOderDetail() to have set orderInfo first. Actions
 * go to the RideOrderListener from setOrderChatCardCallback(), and each one is skipped while that
 * listener is null. initView() inflates, binds and creates the PayApi client that queryPayStatus()
 * uses.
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

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.ImAiExtraRideInfo;
import com.belralor.booking.entity.ImExtraRideInfo;
import com.belralor.booking.friend.activity.ChatCallbacks.MessageActionListener;
import com.belralor.booking.friend.activity.ChatCallbacks.MessageListener;
import com.belralor.booking.friend.activity.ChatCallbacks.RideNavigationListener;
import com.belralor.booking.friend.activity.ChatCallbacks.RideOrderListener;
import com.belralor.booking.friend.activity.ChatCallbacks.SimpleCallback;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.view.AvatarPendantView;

import app.booking.api.PayApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChatAiAssistantItem extends FrameLayout {
    public static final String TAG = "ChatAiAssistantItem";
    /**
     * Values for source, which setFromSource() sets; source starts at 1, the same value as
     * SOURCE_DETAIL.
     */
    public static final int SOURCE_DETAIL = 1;
    public static final int SOURCE_LIST = 2;

    @BindView(R.id.bt_left)
    TextView btLeft;

    @BindView(R.id.bt_right)
    TextView btRight;

    @BindView(R.id.cl_card_content)
    ConstraintLayout clCardContent;

    @BindView(R.id.cl_card_order)
    ConstraintLayout clCardOrder;

    @BindView(R.id.cl_order_status)
    ConstraintLayout clOrderStatusOne;
    public MessageListener callback;
    public ChatMessageEntity chatMessage;
    public Context context;

    @BindView(R.id.iv_card_image)
    ImageView ivCardImage;

    @BindView(R.id.iv_card_three)
    ImageView ivCardThree;

    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatOrderItem;

    @BindView(R.id.ll_actions)
    LinearLayout llActions;
    /**
     * Set only by setOderDetail(). updateButtons, updateContent and onViewClicked read it without
     * a null check, so they need it set first.
     */
    public ImAiExtraRideInfo orderInfo;
    public RideOrderListener orderCardCallback;
    public MessageActionListener orderRefuseCallback;

    @BindView(R.id.rl_card_image_text)
    RelativeLayout rlCardImageText;

    @BindView(R.id.tv_actions_only)
    TextView tvActionsOnly;

    @BindView(R.id.tv_card_text)
    TextView tvCardText;

    @BindView(R.id.tv_card_three)
    TextView tvCardThree;

    @BindView(R.id.tvFromPlace)
    TextView tvFromPlace;

    @BindView(R.id.orderTime)
    TextView tvOrderTime;

    @BindView(R.id.tv_sender_match)
    TextView tvSenderMatch;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvToPlace)
    TextView tvToPlace;

    @BindView(R.id.viewBg)
    View viewBg;
    public PayApi netService;
    public int source = 1;
    /**
     * state takes the status argument of setOderDetail(), while the status field changes only
     * through setStatus(). The two are separate.
     */
    public int state = -1;
    public int role = 0;
    public int status = 1;
    public RideNavigationListener systemTextCallback;

    /**
     * Only this constructor stores the message callbacks. The AttributeSet constructors leave
     * callback and orderRefuseCallback null.
     */
    public ChatAiAssistantItem(Context context, MessageListener orderCallback, MessageActionListener orderRefuseCallback) {
        super(context);
        this.context = context;
        initView();
        this.callback = orderCallback;
        this.orderRefuseCallback = orderRefuseCallback;
    }

    public ChatAiAssistantItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public ChatAiAssistantItem(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.context = context;
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.chat_msg_ai_assistant_item, this);
        ButterKnife.bind(this);
        this.netService = RxNetClient.getInstance().create(PayApi.class);
    }

    // Opens the ride unless the server reports it as already paid
    public final void queryPayStatus(final String rideId) {
        // The request carries the current user's cid, a fixed request_type of 2 and the ride id.
        Map<String, Object> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("request_type", "2");
        map.put("ride_id", rideId);
        // The request runs on the io scheduler and results are observed on the Android main
        // thread, so the toast and the navigation below run on the UI thread.
        this.netService.request("payment/carpool/query/status", map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).delay(0L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new HttpResponseObserver<PayResultEntity>() {
            @Override // com.belralor.booking.http.HttpResponseObserver
            public void onSuccess(PayResultEntity response) {
                // Only pay_state 0 produces the toast. Any other value opens the passenger order
                // screen for rideId.
                if (response.pay_state == 0) {
                    ToastUtil.showToastText("当前订单已支付");
                } else {
                    RideNavigationHelper.openPassengerOrderWithoutAlpha(ChatAiAssistantItem.this.getContext(), rideId);
                }
            }

            @Override // com.belralor.booking.http.HttpResponseObserver
            public void onFailIgnoreCase() {
                // A failed request also falls through to opening the order screen.
                RideNavigationHelper.openPassengerOrderWithoutAlpha(ChatAiAssistantItem.this.getContext(), rideId);
            }
        });
    }

    public final void updateButtons() {
        List<ImAiExtraRideInfo.CardButton> buttons = this.orderInfo.getButtons();
        // A null or empty list hides both the two-button row and the single button.
        if (buttons == null || buttons.size() <= 0) {
            this.llActions.setVisibility(View.GONE);
            this.tvActionsOnly.setVisibility(View.GONE);
        } else if (buttons.size() == 1) {
            ImAiExtraRideInfo.CardButton button = buttons.get(0);
            this.tvActionsOnly.setVisibility(View.VISIBLE);
            this.llActions.setVisibility(View.GONE);
            this.tvActionsOnly.setText(button.getText());
        } else if (buttons.size() == 2) {
            ImAiExtraRideInfo.CardButton button1 = buttons.get(0);
            ImAiExtraRideInfo.CardButton button2 = buttons.get(1);
            this.tvActionsOnly.setVisibility(View.GONE);
            this.llActions.setVisibility(View.VISIBLE);
            this.btLeft.setText(button1.getText());
            this.btRight.setText(button2.getText());
        }
    }

    public final void updateContent() {
        // contentType picks one of four layouts: 1 text, 2 image, 3 image with text, 4 ride
        // summary. Each case hides the other three. An unknown type changes nothing, leaving the
        // previous card's layout in place.
        switch (this.orderInfo.getContentType()) {
            case 1:
                this.tvCardText.setVisibility(View.VISIBLE);
                this.ivCardImage.setVisibility(View.GONE);
                this.rlCardImageText.setVisibility(View.GONE);
                this.clCardOrder.setVisibility(View.GONE);
                this.tvCardText.setText(this.orderInfo.getContent());
                return;
            case 2:
                this.tvCardText.setVisibility(View.GONE);
                this.ivCardImage.setVisibility(View.VISIBLE);
                this.rlCardImageText.setVisibility(View.GONE);
                this.clCardOrder.setVisibility(View.GONE);
                GlideImageUtil.loadImage(this.orderInfo.getImgUrl(), this.ivCardImage);
                return;
            case 3:
                this.tvCardText.setVisibility(View.GONE);
                this.ivCardImage.setVisibility(View.GONE);
                this.rlCardImageText.setVisibility(View.VISIBLE);
                this.clCardOrder.setVisibility(View.GONE);
                GlideImageUtil.loadImage(this.orderInfo.getImgUrl(), this.ivCardThree);
                this.tvCardThree.setText(this.orderInfo.getImgContent());
                return;
            case 4:
                this.tvCardText.setVisibility(View.GONE);
                this.ivCardImage.setVisibility(View.GONE);
                this.rlCardImageText.setVisibility(View.GONE);
                this.clCardOrder.setVisibility(View.VISIBLE);
                // The percent value fills %s, and %% adds a literal percent sign after it, so 85
                // shows as "85%" followed by the suffix text.
                this.tvSenderMatch.setText(String.format("%s%%顺路度", this.orderInfo.getRideInfo().getSameWayPercent()));
                this.tvOrderTime.setText(this.orderInfo.getRideInfo().getPlanStartTime());
                // getRideInfo(), getStartPoint() and getEndPoint() are used without checks, so a
                // type-4 card needs all three present.
                this.tvFromPlace.setText(this.orderInfo.getRideInfo().getStartPoint().getShortAddress());
                this.tvToPlace.setText(this.orderInfo.getRideInfo().getEndPoint().getShortAddress());
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.bt_left, R.id.bt_right, R.id.tv_actions_only})
    public void onViewClicked(View view) {
        // With a null or empty list the click is ignored, whichever view was tapped.
        List<ImAiExtraRideInfo.CardButton> buttons = this.orderInfo.getButtons();
        if (buttons == null || buttons.size() <= 0) {
            return;
        }
        // tv_actions_only and bt_left both read index 0, and bt_right reads index 1. The
        // two-button views also require more than one button. clickType 1 calls onActionOne, 2
        // calls onActionTwo, and any other value does nothing. Example: with buttons [A type 2, B
        // type 1], tapping bt_right reads B and calls onActionOne.
        int id = view.getId();
        if (id != R.id.bt_left) {
            if (id != R.id.bt_right) {
                if (id == R.id.tv_actions_only) {
                    switch (buttons.get(0).getClickType()) {
                        case 1:
                            onActionOne();
                            break;
                        case 2:
                            onActionTwo();
                            break;
                    }
                }
            } else if (buttons.size() > 1) {
                switch (buttons.get(1).getClickType()) {
                    case 1:
                        onActionOne();
                        break;
                    case 2:
                        onActionTwo();
                        break;
                }
            }
        } else if (buttons.size() > 1) {
            switch (buttons.get(0).getClickType()) {
                case 1:
                    onActionOne();
                    break;
                case 2:
                    onActionTwo();
                    break;
            }
        }
    }

    /**
     * Passes the ride, the message and the caller's callback to the listener; does nothing if no
     * listener is set.
     */
    public final void onOrderCallback(final ImExtraRideInfo rideInfoEntity, ChatMessageEntity chatMessageEntity, SimpleCallback callBack) {
        if (this.orderCardCallback != null) {
            this.orderCardCallback.onOrderCallback(rideInfoEntity, chatMessageEntity, callBack);
        }
    }

    public final void onCardShown() {
    }

    public final void onCardHidden() {
    }

    public final void onCardReset() {
    }

    /**
     * Click type 1 ends here, in the listener's onOrderRate().
     */
    public final void onActionOne() {
        if (this.orderCardCallback != null) {
            this.orderCardCallback.onOrderRate();
        }
    }

    /**
     * Click type 2 ends here, in the listener's onOrderClose().
     */
    public final void onActionTwo() {
        if (this.orderCardCallback != null) {
            this.orderCardCallback.onOrderClose();
        }
    }

    public final void onRefuse() {
        if (this.orderCardCallback != null) {
            this.orderCardCallback.onOrderRefresh();
        }
    }

    public final void onDetailTap() {
        if (this.orderCardCallback != null) {
            this.orderCardCallback.onOrderPay();
        }
    }

    /**
     * Returns early without orderInfo. Past that check chatMessage is read directly, which holds
     * because setOderDetail() sets both at once.
     */
    public final void trackCardShow() {
        if (this.orderInfo == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("msg_type", "38");
        map.put("message", this.chatMessage.getMessage());
        AdTrackUtil.onEvent(getContext(), "ddcx_user_im_chat_page_im_card_sw", map);
    }

    /**
     * Sends the same payload as trackCardShow() plus the button name, under the click event name.
     */
    public final void trackCardClick(String btnName) {
        if (this.orderInfo == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("msg_type", "38");
        map.put("message", this.chatMessage.getMessage());
        map.put("btn_name", btnName);
        AdTrackUtil.onEvent(getContext(), "ddcx_user_im_chat_page_im_card_ck", map);
    }

    /**
     * A null message or null card data returns before any field or view changes. orderInfo is
     * assigned before updateContent() and updateButtons(), which both read it.
     */
    public void setOderDetail(ImAiExtraRideInfo orderInfo, int role, int status, int id, ChatMessageEntity chatMessageEntity, String msgTime) {
        if (chatMessageEntity == null || orderInfo == null) {
            return;
        }
        // The avatar always gets an empty URL, so the assistant icon given as fallback is what
        // shows.
        this.ivPortraitChatOrderItem.setAvatarUrl("", R.drawable.icon_im_ai_assistant_new);
        this.role = role;
        this.chatMessage = chatMessageEntity;
        this.orderInfo = orderInfo;
        this.state = status;
        // msgTime goes to DateTimeUtils only when it is non-empty; otherwise the time view is
        // hidden.
        if (TextUtils.isEmpty(msgTime)) {
            this.tvTime.setVisibility(View.GONE);
        } else {
            this.tvTime.setVisibility(View.VISIBLE);
            this.tvTime.setText(DateTimeUtils.formatTimeSmartChina(msgTime));
        }
        this.tvTitle.setText(orderInfo.getTitle());
        updateContent();
        updateButtons();
        // The status argument, stored in state rather than in the status field, decides the
        // avatar: 1 hides it, any other value shows it.
        if (status == 1) {
            this.ivPortraitChatOrderItem.setVisibility(View.GONE);
        } else {
            this.ivPortraitChatOrderItem.setVisibility(View.VISIBLE);
        }
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSystemTextCallback(RideNavigationListener systemTextCallback) {
        this.systemTextCallback = systemTextCallback;
    }

    /**
     * Only btLeft is enabled or disabled; btRight and the single button keep their state.
     */
    public void setRefuseEnable(boolean b) {
        this.btLeft.setEnabled(b);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderChatCardCallback(RideOrderListener orderChatCallback) {
        this.orderCardCallback = orderChatCallback;
    }

    public void setFromSource(int source) {
        this.source = source;
    }
}
