/*
 * Renders one chat bubble for a pre-ride quick-reply message and, when the message comes from the
 * other party, lets the user pick an answer from it. setData stores the PreRideInfoMsg and its
 * ChatMessageEntity, fills in the time, avatar and text, and, for a received message that carries
 * an answer list, builds a horizontal ChatNormalViewAdapter wired to answerListener. It then calls
 * layoutAsSender or layoutAsReceiver, and layoutAsReceiver reads recyclerView visibility and
 * isAnswerMode, so setData must set both of these first. A tap goes through answerListener to
 * checkAndReply, which checks the ride detail over the network and then reports to callback and
 * refreshes the adapter. saveReply writes the chosen answer back into the stored message.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.numfmt.LocationConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.friend.ChatNormalViewAdapter;
import com.belralor.booking.friend.activity.ChatCallbacks;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.view.AvatarPendantView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.chat2.ChatMessageTable;

/**
 * 用于回复的快捷回复卡片界面
 */
public class ChatNormalView extends RelativeLayout {

    public static final String TAG = "ChatNormalView";
    /**
     * Values for setData's state argument. Any other value gets received-style content but no
     * status handling and no layout call.
     */
    public static final int STATE_SELF = 1;
    public static final int STATE_OTHER = 2;

    /**
     * Kept from init and used by setData to build the LinearLayoutManager.
     */
    public Context context;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.ivPortrait)
    AvatarPendantView ivPortrait;

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    // 发送状态
    @BindView(R.id.sendstatus_layout)
    FrameLayout sendstatus_layout;

    // 发送状态_new
    @BindView(R.id.sendstatus_layout_new)
    FrameLayout sendstatus_layout_new;

    @BindView(R.id.tvSending)
    ProgressBar tvSending;

    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;

    // 消息已读
    @BindView(R.id.read_state)
    TextView read_state;

    @BindView(R.id.msg_and_btn_layout)
    LinearLayout msg_and_btn_layout;

    @BindView(R.id.tvText)
    TextView tvText;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Replaced on every setData call. preRideInfo may be null, and adapter is assigned only when a
     * received message has an answer list.
     */
    public ChatMessageEntity messageEntity;
    public PreRideInfoMsg preRideInfo;
    public ChatNormalViewAdapter adapter;
    // 当前是否是带按钮的样式
    public boolean isAnswerMode = false;

    /**
     * Ignores taps that arrive before binding. A prompt can be answered only while getClicked() is
     * 0; any other value shows the already-replied toast instead.
     */
    public ChatNormalViewAdapter.ChatNormalItemClickListener answerListener = new ChatNormalViewAdapter.ChatNormalItemClickListener() {
        @Override
        public void onAnswerClick(PreRideInfoMsg.Answer answer, int position) {
            if (preRideInfo == null || adapter == null || answer == null) {
                return;
            }
            if (preRideInfo.getClicked() == 0) {
                checkAndReply(answer, position);
            } else {
                ToastUtil.showToastText(ChatNormalView.this.getResources().getString(R.string.pre_ride_had_reply));
            }
        }


    };

    /**
     * Validates an answer and then submits it. A non-empty wish start time in yyyyMMddHHmmss form
     * that is already in the past shows a toast and sends nothing, and an unparsable time aborts
     * without any message. Otherwise it requests the ride detail using the user id, the ride id
     * and the current location, and handles the outcome in the callback.
     */
    public final void checkAndReply(PreRideInfoMsg.Answer answer, int position) {
        if (!StringUtils.isEmpty(preRideInfo.getWish_start_time())) {
            try {
                // SimpleDateFormat parses in the default time zone, so the comparison with the
                // current time treats the stored time as device-local.
                long time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(preRideInfo.getWish_start_time()).getTime();
                if (System.currentTimeMillis() > time) {
                    ToastUtil.showToastText(ChatNormalView.this.getResources().getString(R.string.pre_ride_chat_disable));
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        }
        // Coordinates stay as empty strings when no converted location is available, and the
        // request is still sent.
        String lng = "";
        String lat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("ride_id", preRideInfo.getRide_id() + "");
        map.put("center_longitude", lng);
        map.put("center_latitude", lat);
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", map, new
                NetClient
                        .ResultCallback<GetRideOrderDetail>(this) {
                    @Override
                    public void onResponse(GetRideOrderDetail response) {
                        // A null response does nothing. A response without a ride still refreshes
                        // the adapter with the chosen answer's value, but callback is not
                        // notified.
                        if (response != null) {
                            if (response.getRide() != null) {
                                callback.onAnswer(messageEntity, answer, position);
                            }
                            if (adapter != null)
                                adapter.refresh(answer.getValue());
                        }
                    }

                    @Override
                    public void onFail(BaseEntity errorResponse) {
                        // Only error code 5053 produces a toast; other failures and network errors
                        // are dropped.
                        if (errorResponse.getCode() == 5053) {
                            ToastUtil.showToastText(ChatNormalView.this.getResources().getString(R.string
                                    .pre_ride_chat_disable));
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                    }
                });
    }

    public ChatNormalView(Context ctx) {
        super(ctx);
        init(ctx);
    }


    /**
     * Every constructor calls this method. The layout is inflated into this view before binding
     * because the bind lookups search the inflated children.
     */
    public final void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.chat_normal_view, this);
        ButterKnife.bind(this);
    }

    public ChatNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Puts a 40dp avatar at the left with a 19dp margin and places the content to its right. The
     * content spans the full width only when the answer list is visible; otherwise it wraps.
     */
    public final void layoutAsReceiver() {
        ivPortrait.setVisibility(View.VISIBLE);
        // 头像的layout param
        RelativeLayout.LayoutParams paramsForAvatar = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(40f), DisplayUtils.dpToPx(40f));
        paramsForAvatar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsForAvatar.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 19f);
        paramsForAvatar.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10f);
        paramsForAvatar.bottomMargin = DisplayUtils.dpToPxInContext(getContext(), 10f);
        ivPortrait.setLayoutParams(paramsForAvatar);
        // 对方是快捷回复
        RelativeLayout.LayoutParams paramsForContent;
        if (recyclerView.getVisibility() == VISIBLE) {
            paramsForContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            paramsForContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        paramsForContent.addRule(RelativeLayout.RIGHT_OF, R.id.ivPortrait);
        paramsForContent.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 8f);
        paramsForContent.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 19f);
        paramsForContent.topMargin = DisplayUtils.dpToPxInContext(getContext(), 5f);
        contentLayout.setLayoutParams(paramsForContent);

        int left;
        int top;
        int right;
        int bottom;
        // In answer mode the outer padding is zero because setData has moved the bubble and its
        // padding onto tvText. Otherwise the padding is 16dp horizontally and 10dp vertically.
        if (!isAnswerMode) {
            left = DisplayUtils.dpToPx(16f);
            top = DisplayUtils.dpToPx(10f);
            right = DisplayUtils.dpToPx(16f);
            bottom = DisplayUtils.dpToPx(10f);
        } else {
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }
        msg_and_btn_layout.setPadding(left, top, right, bottom);
    }

    /**
     * Hides the avatar and anchors the content at the right. The 72dp left margin limits how wide
     * the bubble can grow. It then applies the sender background and fixed padding and hides the
     * answer list, so sent messages never show answer buttons.
     */
    public final void layoutAsSender() {
        ivPortrait.setVisibility(View.GONE);
        // content 相对于 parent 的布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10f);
        params.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 72f);
        params.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 16f);
        contentLayout.setLayoutParams(params);
        // 自己发送的消息
        msg_and_btn_layout.setBackgroundResource(R.drawable.bg_shape_im_sender_voice_r16);
        // 统一内部间距
        int left = DisplayUtils.dpToPx(16f);
        int top = DisplayUtils.dpToPx(10f);
        int right = DisplayUtils.dpToPx(16f);
        int bottom = DisplayUtils.dpToPx(10f);
        msg_and_btn_layout.setPadding(left, top, right, bottom);
        recyclerView.setVisibility(View.GONE);
        tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
        tvText.setTypeface(null, Typeface.NORMAL);
        tvText.setPadding(0, 0, 0, 0);

    }

    /**
     * 获取头像视图
     */
    public View getPortraitView() {
        return this.ivPortrait;
    }

    /**
     * Set only by the constructor that takes it; the other constructors leave it null.
     */
    public ChatCallbacks.PreRideAnswerListener callback;

    public ChatNormalView(Context ctx, ChatCallbacks.PreRideAnswerListener callback) {
        super(ctx);
        init(ctx);
        this.callback = callback;
    }

    /**
     * Marks the prompt answered and records the chosen value. It then re-serialises the whole
     * PreRideInfoMsg into the message body and persists it, so the stored message carries clicked
     * = 1. preRideInfo and messageEntity must already be bound by setData.
     */
    public final void saveReply(int value) {
        preRideInfo.setClicked(1);
        preRideInfo.setWhich(value);
        messageEntity.setMessage(GsonUtil.toJson(preRideInfo));
        ChatMessageTable.updateMessageAndNotify(messageEntity, false);
    }

    /**
     * Binds one message to this view. The fields are assigned before the null check, so a null
     * chatMessageEntity still replaces preRideInfo and messageEntity but leaves every view
     * unchanged.
     */
    public void setData(final PreRideInfoMsg info, String avatarUrl, String time, int state, int sex,
                        final ChatMessageEntity chatMessageEntity) {
        isAnswerMode = false;
        preRideInfo = info;
        messageEntity = chatMessageEntity;
        if (chatMessageEntity == null) return;
        // An empty time hides the header; any other value is formatted by DateTimeUtils.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(DateTimeUtils.formatTimeSmartChina(time));
        }
        ivPortrait.setAvatarUrl(avatarUrl, R.drawable.default_female);
// 消息内容
        if (preRideInfo != null) {
            if (!TextUtils.isEmpty(preRideInfo.getSend_message_str())) {
                tvText.setText(preRideInfo.getSend_message_str());
            }
            // There are three styles. Sent messages put the sender bubble on msg_and_btn_layout.
            // Received messages with an answer list move the bubble onto tvText, make the outer
            // layout transparent and show the buttons. Received messages without a list use the
            // plain received bubble.
            if (state == STATE_SELF) {
                recyclerView.setVisibility(View.GONE);
                tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                msg_and_btn_layout.setBackground(getContext().getDrawable(R.drawable.bg_shape_im_sender_voice_r16));
                tvText.setPadding(0, 0, 0, 0);
            } else {
                if (preRideInfo.getAnswerList() != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new ChatNormalViewAdapter(preRideInfo, answerListener);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    tvText.setBackground(getContext().getDrawable(R.drawable.chat_template_msg_background));
                    msg_and_btn_layout.setBackgroundResource(R.drawable.transparent);
                    tvText.setPadding(44, 44, 44, 44);
                    // This must be set before layoutAsReceiver runs below, which removes the outer
                    // padding in this mode.
                    isAnswerMode = true;
                } else {
                    recyclerView.setVisibility(View.GONE);
                    tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                    msg_and_btn_layout.setBackground(getContext().getDrawable(R.drawable.im_dialogue_01));
                    tvText.setPadding(0, 0, 0, 0);
                }
            }
        }
        // State 1 shows the read label, 2 the send icon, 3 the progress bar and 4 the unread
        // label. Any other value hides both status containers.
        if (state == STATE_SELF) {
            // 发送状态
            switch (chatMessageEntity.getSendState()) {
                case 1: {
                    sendstatus_layout.setVisibility(VISIBLE);
                    sendstatus_layout_new.setVisibility(VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("已读");
                    read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));
                }
                break;
                case 2: {
                    sendstatus_layout.setVisibility(VISIBLE);
                    sendstatus_layout_new.setVisibility(VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    read_state.setVisibility(GONE);
                }
                break;
                case 3: {
                    sendstatus_layout.setVisibility(VISIBLE);
                    sendstatus_layout_new.setVisibility(VISIBLE);
                    tvSending.setVisibility(VISIBLE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(GONE);
                }
                break;
                case 4: {
                    sendstatus_layout.setVisibility(VISIBLE);
                    sendstatus_layout_new.setVisibility(VISIBLE);
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("未读");
                    read_state.setTextColor(getResources().getColor(R.color.color_323537));
                }
                break;
                default: {
                    sendstatus_layout.setVisibility(GONE);
                    sendstatus_layout_new.setVisibility(GONE);
                }
                break;
            }
            layoutAsSender();
        } else if (state == STATE_OTHER) {
            sendstatus_layout.setVisibility(GONE);
            sendstatus_layout_new.setVisibility(GONE);
            // Layout runs after the styling above because layoutAsReceiver reads the recyclerView
            // visibility chosen there.
            layoutAsReceiver();
        }
    }

}
