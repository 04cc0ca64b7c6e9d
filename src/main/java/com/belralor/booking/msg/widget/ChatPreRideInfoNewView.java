/*
 * Renders one chat message that carries a pre-booked ride card: route endpoints, planned
 * departure, send or read status, and either two reply buttons or plain text. setData is the entry
 * point. It stores the ride payload, the message and the role, fills the texts, and picks
 * answer-button mode (form_bdc equal to 1, via setAnswerButtons) or the legacy mode (setOldData).
 * It then applies one of two bubble layouts by session type and decides on the free-cancel badge.
 * A tap on refuse or confirm disables both buttons, checks the wished start time, and queries a
 * ride-detail endpoint before telling the listener. respondToRide also persists the choice through
 * markReplied, which rewrites the message JSON and stores it. The fields rideMsg, chatMessage,
 * role, isAnswerMode and isReplyShown are shared between these steps, so setData must run before
 * any click is handled.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.numfmt.LocationConverter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.activity.ChatCallbacks;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.view.AvatarPendantView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.chat2.ChatMessageTable;

/**
 * Every constructor inflates and binds the layout through initView before anything else, so the
 * bound fields are usable once construction ends.
 */
public class ChatPreRideInfoNewView extends RelativeLayout {
    public static final String TAG = "ChatPreRideInfoNewView";

    /**
     * Kept so openRideDetail can hand a Context to the navigation helper.
     */
    public Context context;
    /**
     * Receives the decline, modify, answer and retry events. It is set only by the two-argument
     * constructor and stays null for the others.
     */
    public ChatCallbacks.PreRideActionListener callback;
    /**
     * Payload of the message currently shown. It can be null, and each method that reads it
     * returns early in that case, except openRideDetail's callers, which also check first.
     */
    public PreRideInfoNewMsg rideMsg;
    /**
     * Entity behind the payload. markReplied writes the updated payload JSON back into it, and the
     * click handlers pass it to the listener.
     */
    public ChatMessageEntity chatMessage;
    // role = 1 乘客端  = 2 司机端
    public int role;
    /**
     * With this session type, setData shows the send-status row and calls layoutOtherMessage,
     * which hides the avatar and right-aligns the bubble.
     */
    public static final int TYPE_SELF = 1;
    /**
     * With this session type, setData hides the send-status row and calls layoutSelfMessage, which
     * shows the avatar on the left.
     */
    public static final int TYPE_OTHER = 2;

    /**
     * These fields are filled by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.ivPortrait)
    AvatarPendantView ivPortrait;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.start_address)
    TextView start_address;
    @BindView(R.id.end_address)
    TextView end_address;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.plan_start_time)
    TextView plan_start_time;
    @BindView(R.id.btn_layout)
    LinearLayout btn_layout;
    @BindView(R.id.msg_layout)
    RelativeLayout msg_layout;

    @BindView(R.id.msg_and_btn_layout)
    LinearLayout msg_and_btn_layout;
    @BindView(R.id.tvText)
    TextView tvText;

    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;
    @BindView(R.id.read_state)
    TextView read_state;
    /**
     * In answer mode this button is index 0 of answerViews and receives the first answer. A click
     * on it sends TYPE_RESPOND_ACCEPT (0).
     */
    @BindView(R.id.refuse)
    TextView refuse;
    /**
     * In answer mode this button is index 1 of answerViews and receives the second answer. A click
     * on it sends TYPE_RESPOND_MODIFY (1).
     */
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.sendstatus_layout)
    FrameLayout sendstatus_layout;
    @BindView(R.id.sendstatus_layout_new)
    FrameLayout sendstatus_layout_new;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.ride_layout)
    LinearLayout ride_layout;
    /**
     * Reset to GONE on every setData call and shown again only by the subsidy check at the end of
     * setData.
     */
    @BindView(R.id.ivFreeCard)
    ImageView ivFreeCard;

    /**
     * 答案按钮列表
     */
    public List<TextView> answerViews = new ArrayList<>(2);
    /**
     * Set by setData from form_bdc. onViewClicked reads it to decide between sending the Answer
     * stored in the button tag and the plain respondToRide path.
     */
    public boolean isAnswerMode; // 是否为答案按钮模式

    /**
     * This is the only constructor that stores a listener. initView runs first, so the views are
     * bound before the callback is assigned.
     */
    public ChatPreRideInfoNewView(Context context, ChatCallbacks.PreRideActionListener callback) {
        super(context);
        initView(context);
        this.callback = callback;
    }

    /**
     * Leaves callback null. A tap on refuse or confirm then falls through to the already-replied
     * toast, because both handlers require a non-null callback.
     */
    public ChatPreRideInfoNewView(Context context) {
        super(context);
        initView(context);
    }

    public ChatPreRideInfoNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatPreRideInfoNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * 适配旧字段数据（兼容旧字段形式）
     */
    private void setOldData(int sessionType) {
        // Buttons appear only for message_type 2 in the TYPE_OTHER session. Every other
        // combination renders plain text. Button styling follows the stored reply: clicked 0 gives
        // both buttons the default look, and otherwise which 0 highlights refuse and which 1
        // highlights confirm.
        if (rideMsg.getMessage_type() == 2) {
            if (sessionType == TYPE_SELF) {
                btn_layout.setVisibility(GONE);
                tvText.setTypeface(null, Typeface.NORMAL);
                tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
            } else {
                btn_layout.setVisibility(VISIBLE);
                tvText.setTypeface(null, Typeface.BOLD);
                tvText.setBackground(getContext().getDrawable(R.drawable.chat_template_msg_background));
                tvText.setPadding(32, 32, 32, 32);
                // This flag makes layoutSelfMessage drop the outer padding, because tvText now
                // carries its own template background and 32px padding.
                isReplyShown = true;
                msg_and_btn_layout.setBackgroundResource(R.drawable.transparent);
                if (rideMsg.getClicked() == 0) {
                    refuse.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                    refuse.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                    confirm.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                    confirm.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                } else if (rideMsg.getWhich() == 0) {
                    refuse.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                    refuse.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                    confirm.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                    confirm.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                } else if (rideMsg.getWhich() == 1) {
                    refuse.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                    refuse.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                    confirm.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                    confirm.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                }
            }
        } else {
            // The bubble background moves to msg_and_btn_layout here, and tvText is flattened with
            // zero padding so that it sits inside that bubble.
            btn_layout.setVisibility(GONE);
            tvText.setTypeface(null, Typeface.NORMAL);
            tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
            tvText.setPadding(0, 0, 0, 0);
            msg_and_btn_layout.setBackgroundResource(R.drawable.im_dialogue_01);
        }
    }

    /**
     * 头像靠左显示，内容框在头像右侧
     */
    public final void layoutSelfMessage() {
        // Fresh LayoutParams are built on every call and replace those from the XML: a 40dp square
        // avatar pinned left with a 19dp left margin and 10dp vertical margins.
        ivPortrait.setVisibility(View.VISIBLE);
        // 设置头像布局 - 靠左显示
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dpToPx(40.0F),
                DisplayUtils.dpToPx(40.0F)
        );
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        avatarParams.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 19.0F);
        avatarParams.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10.0F);
        avatarParams.bottomMargin = DisplayUtils.dpToPxInContext(getContext(), 10.0F);
        ivPortrait.setLayoutParams(avatarParams);
        // 设置内容布局，在头像右边
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The content is anchored to the right of the avatar's id, so the avatar's params must be
        // set in the same pass for the offset to be correct.
        contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivPortrait);
        contentParams.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 10.0F); // 与头像间距
        contentParams.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 19.0F);
        contentParams.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10.0F);
        contentLayout.setLayoutParams(contentParams);
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;

        // 回复按钮已显示时不留内边距
        if (!isReplyShown) {
            paddingLeft = DisplayUtils.dpToPx(16.0F);
            paddingTop = DisplayUtils.dpToPx(10.0F);
            paddingRight = DisplayUtils.dpToPx(16.0F);
            paddingBottom = DisplayUtils.dpToPx(10.0F);
        } else {
            paddingLeft = 0;
            paddingTop = 0;
            paddingRight = 0;
            paddingBottom = 0;
        }

        // 设置对话框的内边距
        msg_and_btn_layout.setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
        );
    }

    /**
     * 隐藏头像，内容框靠右显示
     */
    public final void layoutOtherMessage() {
        // The avatar is hidden and the content is aligned to the parent's right, with a 72dp left
        // gap that keeps a wide bubble off the left edge.
        ivPortrait.setVisibility(View.GONE);
        
        // 设置内容布局 - 靠右显示
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentParams.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10.0F);
        // 左侧留白
        contentParams.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 72.0F);
        contentParams.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 16.0F);
        contentLayout.setLayoutParams(contentParams);

        // The receiver-style bubble and its fixed padding are always applied, whatever
        // isReplyShown says.
        msg_and_btn_layout.setBackgroundResource(R.drawable.bg_shape_im_receiver_r16);

        int paddingLeft = DisplayUtils.dpToPx(16.0F);
        int paddingTop = DisplayUtils.dpToPx(10.0F);
        int paddingRight = DisplayUtils.dpToPx(16.0F);
        int paddingBottom = DisplayUtils.dpToPx(10.0F);

        // 设置对话框的内边距
        msg_and_btn_layout.setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
        );
        // Clears any template background and 32px padding that an earlier reply-mode render put on
        // tvText, so the text sits flat inside the bubble.
        tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
        tvText.setPadding(0, 0, 0, 0);
    }

    /**
     * Runs after onViewClicked has disabled both buttons. 0 leads to onDecline and 1 leads to
     * onModify. Other values only mark the message as replied.
     */
    public final void respondToRide(final int answerType) {
        if (rideMsg == null)
            return;
        // wish_start_time is parsed as a 14-digit yyyyMMddHHmmss string. A time already past shows
        // the disabled toast and stops, and an unparseable value stops silently. An empty value
        // skips the check.
        if (!StringUtils.isEmpty(rideMsg.getWish_start_time())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            try {
                Date date = format.parse(rideMsg.getWish_start_time());
                if (System.currentTimeMillis() > date.getTime()) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                    return;
                }
            } catch (ParseException e) {
                return;
            }
        }
        String longitude = "";
        String latitude = "";
        // The converted location is fetched again for each coordinate. If it is null, both
        // coordinates go out as empty strings.
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", "" + rideMsg.getRide_id());
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);
        // This path always uses the driver ride-detail endpoint, regardless of role.
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {

            @Override
            public void onFail(BaseEntity rsp) {
                // Only failure code 5053 shows the disabled toast. Every failure re-enables both
                // buttons so the user can try again.
                if (rsp.getCode() == 5053) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                }
                if (refuse != null && confirm != null) {
                    refuse.setClickable(true);
                    confirm.setClickable(true);
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (refuse != null && confirm != null) {
                    refuse.setClickable(true);
                    confirm.setClickable(true);
                }
            }

            @Override
            public void onResponse(GetRideOrderDetail rsp) {
                // Only a passenger_status below 20 lets the reply through. In that case the
                // listener is told first, and then markReplied persists the choice. Any higher
                // status shows the disabled toast without storing anything.
                if (rsp.getRide().getPassenger_status() < 20) {
                    if (answerType == 0) {
                        callback.onDecline(chatMessage);
                    } else if (answerType == 1) {
                        callback.onModify(chatMessage);
                    }
                    markReplied(answerType);
                } else {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                }
                // The buttons are re-enabled on success as well. After markReplied, clicked is 1,
                // so a later tap shows the already-replied toast instead of sending again.
                refuse.setClickable(true);
                confirm.setClickable(true);
            }
        });
    }

    /**
     * 选择答案
     * 有出发时间的消息超时后，点击无效并提示
     * @param answerType 答案类型（0或1）
     * @param answer 答案信息
     */
    public final void respondWithAnswer(final int answerType, PreRideInfoMsg.Answer answer) {
        //时间判断
        if (rideMsg == null)
            return;
        // Uses the same start-time guard as respondToRide: a past or unparseable wish_start_time
        // ends the call before any request is made.
        if (!StringUtils.isEmpty(rideMsg.getWish_start_time())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            try {
                Date date = format.parse(rideMsg.getWish_start_time());
                if (System.currentTimeMillis() > date.getTime()) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                    return;
                }
            } catch (ParseException e) {
                return;
            }
        }
        String longitude = "";
        String latitude = "";
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", "" + rideMsg.getRide_id());
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);

        String url = "";
        //区分返回司机接口和乘客接口
        if (role == 1) {
            url = "carpool/book/passenger/ride/detail";
        } else {
            url = "carpool/book/driver/ride/detail";
        }

        // 调用接口验证行程状态
        ChannelHelper.getInstance().getAsync(url, params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {

            @Override
            public void onFail(BaseEntity rsp) {
                // Failure handling matches respondToRide: code 5053 shows a toast, and every
                // failure re-enables both buttons.
                if (rsp.getCode() == 5053) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                }
                if (refuse != null && confirm != null) {
                    refuse.setClickable(true);
                    confirm.setClickable(true);
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (refuse != null && confirm != null) {
                    refuse.setClickable(true);
                    confirm.setClickable(true);
                }
            }

            @Override
            public void onResponse(GetRideOrderDetail rsp) {
                //返回值处理
                callback.onAnswerPicked(chatMessage,answer,answerType);
                refuse.setClickable(true);
                confirm.setClickable(true);
            }
        });
    }

    /**
     * 初始化View
     *
     * @param context
     */
    public final void initView(Context context) {
        // Context is stored before inflation. The layout is inflated into this view itself, and
        // ButterKnife then binds the annotated fields. Any field access before this call would see
        // null.
        this.context = context;
        // Uses getContext() from the superclass, which the super constructor has already set.
        inflate(getContext(), R.layout.chat_pre_ride_info_new_view, this);
        ButterKnife.bind(this);
    }

    /**
     * These values become which through markReplied, which is how 0 later highlights refuse and 1
     * highlights confirm.
     */
    private static final int TYPE_RESPOND_ACCEPT = 0;
    private static final int TYPE_RESPOND_MODIFY = 1;
    /**
     * 回复按钮是否已显示
     */
    public boolean isReplyShown = false;

    /**
     * A non-zero insert_ride_id marks a matched ride. The four conditional arguments then carry
     * the inserted ride id, "10", true and 1. Otherwise they carry null, "0", false and 0.
     */
    public final void openRideDetail() {
        if(rideMsg == null){
            return ;
        }
        boolean isMatchedRide = rideMsg.getInsert_ride_id() != 0;
        com.belralor.booking.util.RideNavigationHelper.openDriverOrderDetailWithPoints(
                context,
                String.valueOf(rideMsg.getRide_id()),
                isMatchedRide ? String.valueOf(rideMsg.getInsert_ride_id()) : null,
                isMatchedRide ? "10" : "0",
                isMatchedRide,
                null,
                null,
                isMatchedRide ? 1 : 0,
                "",
                "",
                "",
                12,
                ""
        );
    }

    /**
     * 设置答案按钮
     * 根据答案数量动态显示按钮
     */
    public final void setAnswerButtons(int sessionType, List<PreRideInfoMsg.Answer> answerList) {
        // A null or empty answer list takes the plain-text branch at the end of this method.
        if (answerList != null && answerList.size() > 0) {
            if (sessionType == TYPE_SELF) {
                btn_layout.setVisibility(GONE);
                // Own messages show send_message_str with no buttons. An empty string keeps
                // whatever text tvText already had.
                if(!TextUtils.isEmpty(rideMsg.getSend_message_str())){
                    tvText.setText(rideMsg.getSend_message_str());
                }
                tvText.setTypeface(null, Typeface.NORMAL);
                tvText.setBackground(getContext().getDrawable(R.drawable.transparent));

            } else {
                //待回复的消息，就使用原有文案
                if(!TextUtils.isEmpty(rideMsg.getTitle())){
                    tvText.setText(rideMsg.getTitle());
                }
                btn_layout.setVisibility(VISIBLE);
                tvText.setTypeface(null, Typeface.BOLD);
                tvText.setBackground(getContext().getDrawable(R.drawable.chat_template_msg_background));
                tvText.setPadding(32, 32, 32, 32);
                msg_and_btn_layout.setBackgroundResource(R.drawable.transparent);
                isReplyShown = true;
                if (rideMsg.getClicked() == 0) {
                    refuse.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                    refuse.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                    confirm.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                    confirm.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                } else if (rideMsg.getWhich() == 0) {
                    refuse.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                    refuse.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                    confirm.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                    confirm.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                } else if (rideMsg.getWhich() == 1) {
                    refuse.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                    refuse.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                    confirm.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                    confirm.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                }
                // Buttons are appended in the order refuse then confirm, so answer 0 maps to
                // refuse and answer 1 to confirm. A repeated call appends them again, but indices
                // 0 and 1 still point at the same two buttons.
                answerViews.add(refuse);
                answerViews.add(confirm);
                // 为每个按钮设置文案和答案
                for (int i = 0; i < answerList.size(); i++) {
                    // Answers beyond the number of available buttons are ignored. A null answer
                    // leaves its button's text and tag as they were.
                    if (i < answerViews.size()) {
                        PreRideInfoMsg.Answer answer = answerList.get(i);
                        if (answer != null) {
                            TextView button = answerViews.get(i);
                            button.setText(answer.getButtonText());

                            // 将答案信息存储到按钮的tag中
                            button.setTag(answer);
                        }
                    }
                }
            }
        } else {
            // The bubble restyling happens only when send_message_str is non-empty. The bold
            // typeface is reset in either case.
            btn_layout.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(rideMsg.getSend_message_str())){
                tvText.setText(rideMsg.getSend_message_str());
                tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                msg_and_btn_layout.setBackgroundResource(R.drawable.im_dialogue_01);
                tvText.setPadding(0, 0, 0, 0);
            }
            tvText.setTypeface(null, Typeface.NORMAL);
        }
    }

    @OnClick({R.id.confirm, R.id.refuse, R.id.ride_layout, R.id.tvsendIcon, R.id.btn_layout, R.id.msg_layout})
    public void onViewClicked(View view) {
        // The ride card opens details only when the current user is the message's receiver.
        if (view.getId()==R.id.ride_layout) {
            // 处理正文内容区域的点击事件
            if (UserManager.getCid().equals(chatMessage.getReceiverCid())) {
                openRideDetailFromLayout();
            }
        } else if(view.getId()==R.id.tvsendIcon){
            // sendState 2 is the state that setData renders as the retry label. Only in that
            // state, and only with a listener, does a tap call onAccept.
            if (callback != null && chatMessage.getSendState() == 2) {
                callback.onAccept(chatMessage);
            }
        } else if(view.getId()==R.id.refuse){
            if(rideMsg == null){
                return ;
            }
            //已经回复了就点击提示已经回复了,没有回复就直接可以点击 每一个按钮都添加了标签
            if(rideMsg.getClicked() == 0 && callback != null){
                refuse.setClickable(false);
                confirm.setClickable(false);
                // 根据答案按钮模式和tag判断处理方式
                if (isAnswerMode) {
                    PreRideInfoMsg.Answer answer = (PreRideInfoMsg.Answer) view.getTag();
                    if (answer != null) {
                        respondWithAnswer(TYPE_RESPOND_ACCEPT, answer);
                    }
                } else {
                    respondToRide(TYPE_RESPOND_ACCEPT);
                }
            }else{
                ToastUtil.showToastText(getResources().getString(R.string.pre_ride_had_reply));
            }

        } else if(view.getId()==R.id.confirm){
            //已经回复了就点击提示已经回复了,没有回复就直接可以点击
            if(rideMsg == null){
                return ;
            }
            // Mirrors the refuse branch but sends index 1, so the listener receives onModify or
            // the second answer.
            if(rideMsg.getClicked() == 0 && callback != null){
                refuse.setClickable(false);
                confirm.setClickable(false);
                // 根据答案按钮模式和tag判断处理方式
                if (isAnswerMode) {
                    PreRideInfoMsg.Answer answer = (PreRideInfoMsg.Answer) view.getTag();
                    if (answer != null) {
                        respondWithAnswer(TYPE_RESPOND_MODIFY, answer);
                    }
                } else {
                    respondToRide(TYPE_RESPOND_MODIFY);
                }
            }else{
                ToastUtil.showToastText(getResources().getString(R.string.pre_ride_had_reply));
            }

        }
    }


    /**
     * 设置数据
     *
     * @param rideMsg
     * @param portrait
     * @param timeString
     * @param sessionType
     * @param secretCard
     * @param message
     * @param role        role = 1 乘客端  = 2 司机端
     */
    public void setData(PreRideInfoNewMsg rideMsg, String portrait, String timeString, int sessionType, int secretCard, final ChatMessageEntity message, int role) {
        // The flag is reset before either mode runs, so layoutSelfMessage sees only this message's
        // state and not that of a previous bind.
        isReplyShown = false;
        this.rideMsg = rideMsg;

        this.chatMessage = message;
        this.role = role;
        // The fields are stored before this check. A null message therefore leaves every view
        // exactly as the previous call left it.
        if (message == null) {
            return;
        }
        // An empty timeString hides the timestamp row instead of showing blank text.
        if (TextUtils.isEmpty(timeString)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateTimeUtils.formatTimeSmartChina(timeString));
        }

        ivPortrait.setAvatarUrl(portrait,R.drawable.default_female);
        if(rideMsg!=null) {
            if (!StringUtils.isEmpty(rideMsg.getStart_poi_name())){
                start_address.setText(rideMsg.getStart_poi_name());
            }else{
                start_address.setText("起点获取失败");
            }
            if (!StringUtils.isEmpty(rideMsg.getEnd_poi_name())){
                end_address.setText(rideMsg.getEnd_poi_name());
            }else{
                end_address.setText("终点获取失败");
            }

            if (!StringUtils.isEmpty(rideMsg.getPlan_start_time())){
                // The formatted departure time has all spaces stripped, and then the departure
                // suffix is appended.
                plan_start_time.setText(DateTimeUtils.formatTimeSmartChina(rideMsg.getPlan_start_time()).replace(" ","")+" 出发");
            } else {
                plan_start_time.setText("出发时间获取失败");
            }
            // 判断是否为答案按钮模式
            if (rideMsg.getForm_bdc()!=null&&rideMsg.getForm_bdc() == 1) {
                isAnswerMode = true;
                setAnswerButtons(sessionType, rideMsg.getAnswerList());
            } else {
                //适配旧字段
                if(!StringUtils.isEmpty(rideMsg.getSend_message_str())){
                    tvText.setText(rideMsg.getSend_message_str());
                }
                isAnswerMode = false;
                setOldData(sessionType);
            }
        }
        if (sessionType == TYPE_SELF) {
            // 当前行程
            ride_layout.setVisibility(GONE);
            title.setText("当前行程");
            // Each known state sets all four status views. An unknown value hides both status
            // containers and leaves the inner views untouched.
            int sendState = message.getSendState();
            switch (sendState) {
                case 3: // 发送中
                    sendstatus_layout.setVisibility(View.VISIBLE);
                    sendstatus_layout_new.setVisibility(View.VISIBLE);
                    tvSending.setVisibility(VISIBLE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(GONE);
                    break;
                case 1: // 已读
                    sendstatus_layout.setVisibility(View.VISIBLE);
                    sendstatus_layout_new.setVisibility(View.VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("已读");
                    read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));
                    break;
                case 4: // 未读
                    sendstatus_layout.setVisibility(View.VISIBLE);
                    sendstatus_layout_new.setVisibility(View.VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("未读");
                    read_state.setTextColor(getResources().getColor(R.color.color_323537));
                    break;
                case 5: // 无法发送
                    sendstatus_layout.setVisibility(View.VISIBLE);
                    sendstatus_layout_new.setVisibility(View.VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    tvsendIcon.setText("无法发送");
                    read_state.setVisibility(GONE);
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
                case 2: // 发送失败
                    sendstatus_layout.setVisibility(View.VISIBLE);
                    sendstatus_layout_new.setVisibility(View.VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    tvsendIcon.setText("重试");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_im_retry);
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tvsendIcon.setCompoundDrawablePadding(1);
                    read_state.setVisibility(GONE);
                    break;
                default:
                    sendstatus_layout.setVisibility(View.GONE);
                    sendstatus_layout_new.setVisibility(View.GONE);
                    break;
            }
            // Called after the mode setup, because this layout overwrites tvText's background and
            // padding for own messages.
            layoutOtherMessage();
        } else if (sessionType == TYPE_OTHER) {
            // message_type 2 hides the ride card and sets the title. Other types show the card and
            // keep the previous title text.
            if (rideMsg != null && rideMsg.getMessage_type() == 2) {
                // 乘客行程
                ride_layout.setVisibility(GONE);
                title.setText("乘客行程");
            } else {
                ride_layout.setVisibility(VISIBLE);
            }
            sendstatus_layout.setVisibility(View.GONE);
            sendstatus_layout_new.setVisibility(View.GONE);
            // Must follow setOldData or setAnswerButtons, because it reads the isReplyShown flag
            // they set. A session type other than 1 or 2 applies neither layout.
            layoutSelfMessage();
        }

        //渲染允许免费取消
        ivFreeCard.setVisibility(View.GONE);
        if(rideMsg!=null && !ListUtils.isEmpty(rideMsg.getSubsidies())){
            // 循环拿出免费取消减免类型
            for(SubsidyInfo subsidyInfo: rideMsg.getSubsidies()){
                if(subsidyInfo != null && "CAREFREE".equals(subsidyInfo.getSubsidyType())){
                    // 可使用才展示
                    if(subsidyInfo.getSubsidyPrice() > 0 && rideMsg.getPassenger_cid().equals(UserManager.getCid())){
                        ivFreeCard.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The driver detail request acts as a validity check only. Every outcome except failure code
     * 5053 opens the detail screen, and the response body is not read.
     */
    public final void openRideDetailFromLayout() {
        if (rideMsg == null) {
            return;
        }

        String longitude = "";
        String latitude = "";
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", "" + rideMsg.getRide_id());
        params.put("center_longitude", longitude);
        params.put("center_latitude", latitude);

        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {

            @Override
            public void onFail(BaseEntity rsp) {
                // 检查是否为特定错误码（如订单失效）
                if (rsp.getCode() == 5053) {
                    // Code 5053 shows a fixed invalid-order toast and does not open anything.
                    ToastUtil.showToastText("订单已失效");
                    return;
                }
                openRideDetail();
            }

            @Override
            public void onNetError(Exception e) {
                openRideDetail();
            }

            @Override
            public void onResponse(GetRideOrderDetail rsp) {
                openRideDetail();
            }
        });
    }

    /**
     * Records the reply in the payload: clicked becomes 1 and which takes the respond type. The
     * payload is then serialized back into the message and written through the message table, so a
     * later setData renders the highlighted button.
     */
    public final void markReplied(int respondType) {
        if (rideMsg == null) {
            return;
        }
        rideMsg.setClicked(1);
        rideMsg.setWhich(respondType);
        chatMessage.setMessage(GsonUtil.toJson(rideMsg));
        ChatMessageTable.updateMessageAndNotify(chatMessage, false);
    }

    /**
     * Exposes the avatar view so that callers outside this class can attach their own handling to
     * it.
     */
    public View getPortraitView() {
        return ivPortrait;
    }
}
