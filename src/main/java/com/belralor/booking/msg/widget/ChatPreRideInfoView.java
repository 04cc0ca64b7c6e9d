/*
 * Renders a chat card about a planned ride and turns taps on its reply buttons into ride checks,
 * listener calls and analytics events. setData is the entry point: it stores the message, the
 * parsed ride payload and the role, then picks the answer-list style or the fixed-text style by
 * the payload's form_bdc flag. After that it sets the send status and lays the card out for a sent
 * or a received message. A reply tap disables all four buttons, fetches the ride detail over the
 * network, calls the PreRideCardListener from the response callbacks and makes the buttons
 * clickable again; the fixed-text path also saves the choice into the stored message JSON. Taps on
 * the card body or the ride block fetch the ride detail and open the driver order screen. The
 * click handlers and layout methods read the fields that setData fills (preRideInfo, chatMessage,
 * role, optionType, answerShown, isNewStyle), so setData has to run before them.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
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
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.view.AvatarPendantView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.chat2.ChatMessageTable;

/**
 * 行程提醒卡片
 */
public class ChatPreRideInfoView extends RelativeLayout {
    public static final String TAG = "ChatPreRideInfoView";
    /**
     * Value of userMsgType in setData for a message the current user sent. It shows the send or
     * read status, hides the nickname and right-aligns the card through layoutSelfMessage.
     */
    public static final int MSG_SEND = 1;
    /**
     * Value of userMsgType for a message from the other side. The status frames are hidden, the
     * nickname shows when one is given, and layoutWithAvatar places the card beside the portrait.
     */
    public static final int MSG_RECEIVE = 2;

    @BindView(R.id.ivPortrait)
    AvatarPendantView ivPortrait;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvText)
    TextView tvText;
    /**
     * The four reply buttons are addressed by position. bt_one to bt_four map to replyType or
     * answer index 0 to 3 in onViewClicked, and to the which value that saveReplyChoice stores and
     * the data methods read back to highlight a chosen button.
     */
    @BindView(R.id.bt_one)
    TextView bt_one;
    @BindView(R.id.bt_two)
    TextView bt_two;
    @BindView(R.id.bt_three)
    TextView bt_three;
    @BindView(R.id.bt_four)
    TextView bt_four;
    /**
     * First row of reply buttons. Its visibility also decides in layoutWithAvatar whether the
     * content block fills the row or wraps its content, so the data methods must set it before
     * that layout runs.
     */
    @BindView(R.id.btn_layout)
    LinearLayout btn_layout;
    /**
     * Second row of reply buttons. The answer-list style shows it together with the first row
     * whenever a received card has answers. The fixed-text style shows it only for content_key 3
     * or for the grayscale highway-fee card.
     */
    @BindView(R.id.btn_layout1)
    LinearLayout btn_layout1;
    //发送 发送中
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    /**
     * setData shows this icon only for send state 2. Tapping it forwards the bound message to
     * listener.onCardClick when a listener is set.
     */
    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;
    /**
     * Status frame for sent messages. setData shows it with its newer counterpart for send states
     * 1 to 4, and hides both for any other state and for received messages.
     */
    @BindView(R.id.sendstatus_layout)
    FrameLayout sendstatus_layout;
    /**
     * Text label used for send states 4 and 1, each with its own text and color resource. It is
     * hidden for group chats (chat type 2) even when the state would show it.
     */
    @BindView(R.id.read_state)
    TextView read_state;
    //这个是新样式的
    @BindView(R.id.sendstatus_layout_new)
    FrameLayout sendstatus_layout_new;
    //行程卡片
    @BindView(R.id.ride_layout)
    LinearLayout ride_layout;
    /**
     * Title of the ride summary block. The answer-list style fills it from send_message_str. The
     * fixed-text style picks one of two fixed titles by comparing the passenger cid with the
     * current user.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.start_address)
    TextView start_address;
    @BindView(R.id.end_address)
    TextView end_address;
    @BindView(R.id.plan_start_time)
    TextView plan_start_time;
    /**
     * Shown together with tv_take_passenger only on received cards whose passenger_version_type is
     * 1. setData hides both at the start of every bind, and the contentLayout tap checks
     * tv_take_passenger's visibility before it opens the ride detail.
     */
    @BindView(R.id.rl_take_passenger)
    RelativeLayout rl_take_passenger;
    @BindView(R.id.tv_take_passenger)
    TextView tv_take_passenger;
    //底部选项
    @BindView(R.id.msg_and_btn_layout)
    LinearLayout msg_and_btn_layout;
    /**
     * Body of the card for text and buttons. It is hidden when the ride summary replaces it, and a
     * tap on it can open the ride detail when a take-passenger label is shown.
     */
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    /**
     * Context saved by initView. openRideDetail passes it to the navigation helper when opening
     * the order screen.
     */
    public Context context;
    /**
     * Set by setData. A value of 1 makes checkRideAndReply query the passenger ride-detail
     * endpoint, and any other value the driver endpoint.
     */
    public int role;
    public String nickName;
    /**
     * The bound message. Its chat type and msg_type steer layout and text, and saveReplyChoice
     * rewrites its message body with the updated payload JSON.
     */
    public ChatMessageEntity chatMessage;
    /**
     * Only the two-argument constructor sets this. While it is null, a reply tap falls to the
     * already-replied toast instead of sending anything.
     */
    public ChatCallbacks.PreRideCardListener listener;
    /**
     * Parsed card payload. saveReplyChoice changes its clicked and which fields before serializing
     * it back into chatMessage, and the data methods read those fields on the next bind.
     */
    public PreRideInfoMsg preRideInfo;
    /**
     * Set through setGroupStatus. In a group chat (chat type 2), a value of 0 makes
     * checkRideAndReply return before any request is made.
     */
    public int groupStatus;
    /**
     * 选项类型，埋点上报用
     */
    public int optionType = 0;
    // 回复按钮列表
    public List<TextView> buttonList = new ArrayList<>(4);
    /**
     * Set to true by setNewData when answer buttons are shown on a received card. layoutWithAvatar
     * then gives the bubble zero padding. setData resets it to false at the start of every bind.
     */
    public boolean answerShown = false;

    //默认老样式
    public boolean isNewStyle;

    /**
     * Every constructor inflates and binds through initView first, so the bound view fields exist
     * before any other method touches them.
     */
    public ChatPreRideInfoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The only constructor that supplies a listener. A listener is required for any reply button
     * to act.
     */
    public ChatPreRideInfoView(Context context, ChatCallbacks.PreRideCardListener listener) {
        super(context);
        initView(context);
        this.listener = listener;
    }

    /**
     * Used when the view is inflated from XML. The listener stays null unless the public field is
     * assigned later.
     */
    public ChatPreRideInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatPreRideInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View getPortraitView() {
        return ivPortrait;
    }

    /**
     * Lays the card out for a received message. The avatar is 40x40dp, pinned to the left with a
     * 19dp left margin and a 10dp bottom margin.
     */
    public final void layoutWithAvatar() {
        ivPortrait.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams ivPortraitLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40));
        ivPortraitLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivPortraitLp.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 19);
        ivPortraitLp.bottomMargin = DisplayUtils.dpToPxInContext(getContext(), 10);
        ivPortrait.setLayoutParams(ivPortraitLp);

        RelativeLayout.LayoutParams contentLayoutLp;
        // The content fills the row when the first button row is visible and wraps its content
        // otherwise. setNewData or setOldData must run first, because they decide that visibility.
        if (btn_layout.getVisibility() == VISIBLE) {
            contentLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            contentLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentLayoutLp.addRule(RelativeLayout.RIGHT_OF, R.id.ivPortrait);
        // In group chats (chat type 2) the nickname sits above the card, so the content goes below
        // tvNickName with no top margin. One-to-one chats use a 10dp top margin instead.
        if (chatMessage.getChatType() == 2) {
            contentLayoutLp.addRule(RelativeLayout.BELOW, R.id.tvNickName);
            contentLayoutLp.topMargin = DisplayUtils.dpToPxInContext(getContext(), 0);
        } else {
            contentLayoutLp.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10);
        }
        // The content starts 10dp right of the avatar and keeps 19dp from the right edge in both
        // chat types.
        contentLayoutLp.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 10);
        contentLayoutLp.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 19);
        contentLayout.setLayoutParams(contentLayoutLp);

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        // When answer buttons are shown, the bubble gets no padding, because setNewData has
        // already given the title text its own background and padding. Otherwise the bubble is
        // padded 16dp at the sides and 10dp at the top and bottom.
        if (!answerShown) {
            paddingLeft = DisplayUtils.dpToPx(16);
            paddingTop = DisplayUtils.dpToPx(10);
            paddingRight = DisplayUtils.dpToPx(16);
            paddingBottom = DisplayUtils.dpToPx(10);
        }
        msg_and_btn_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Lays the card out for a sent message. The avatar is hidden, and the content is aligned to
     * the right with a 10dp top, 72dp left and 16dp right margin.
     */
    public final void layoutSelfMessage() {
        ivPortrait.setVisibility(GONE);
        RelativeLayout.LayoutParams contentLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayoutLp.topMargin = DisplayUtils.dpToPxInContext(getContext(), 10);
        contentLayoutLp.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 72);
        contentLayoutLp.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 16);
        contentLayout.setLayoutParams(contentLayoutLp);

        // setData calls this after the data methods. It replaces any bubble background and padding
        // they chose and hides both button rows, so a sent card ends up without reply buttons.
        msg_and_btn_layout.setBackgroundResource(R.drawable.bg_shape_im_receiver_r16);
        int paddingLeft = DisplayUtils.dpToPx(12);
        int paddingTop = DisplayUtils.dpToPx(10);
        int paddingRight = DisplayUtils.dpToPx(12);
        int paddingBottom = DisplayUtils.dpToPx(10);
        msg_and_btn_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        btn_layout.setVisibility(GONE);
        btn_layout1.setVisibility(GONE);
        // Resets the bold weight, template background and 44px padding that setNewData may have
        // left on the text from an earlier bind of this view.
        tvText.setTypeface(null, Typeface.NORMAL);
        tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
        tvText.setPadding(0, 0, 0, 0);
    }

    /**
     * 检测当前行程是否可用，如果可用就发送消息
     *
     * @param replyType 0、选项一 1、选项二 2、选项三 3、选项四
     */
    public final void checkRideAndSend(int replyType) {
        // Expiry check. wish_start_time is parsed as 14 digits, year through second, using the
        // yyyyMMddHHmmss format. If the current time is past it, a toast says the chat is disabled
        // and no request is made. A value that fails to parse also stops here, without a toast. An
        // empty value skips the check.
        if (!StringUtils.isEmpty(preRideInfo.getWish_start_time())) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                long endTime = simpleDateFormat.parse(preRideInfo.getWish_start_time()).getTime();
                if (System.currentTimeMillis() > endTime) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        }
        // Longitude and latitude stay empty strings when the converter returns null, and both keys
        // are sent either way.
        String center_lng = "";
        String center_lat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            center_lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            center_lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        // The ride is looked up on the driver detail endpoint with the current user's cid, the
        // ride id and the current coordinates.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", preRideInfo.getRide_id() + "");
        params.put("center_longitude", center_lng);
        params.put("center_latitude", center_lat);
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                if (response == null) {
                    return;
                }
                // Without a ride object in the response, no listener call or save happens, but the
                // buttons are still made clickable again below.
                RideEntity ride = response.getRide();
                if (ride != null) {
                    // 行程不可用，发送Toast提醒
                    if (ride.getPassenger_status() >= 20) {
                        ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                        // accept is 1 for replyType 0 and 0 for every other option, in the
                        // unusable branch, the usable branch and the failure callbacks alike.
                        if (replyType == 0) {
                            trackPassengerReply(preRideInfo.getRide_id(), optionType, 1, false,
                                    preRideInfo.getDriver_cid());
                        } else {
                            trackPassengerReply(preRideInfo.getRide_id(), optionType, 0, false,
                                    preRideInfo.getDriver_cid());
                        }
                    } else {
                        // 行程可用，发送消息
                        if (replyType == 0) {
                            // Option 0 calls onCardAgree and logs a reply event with code 0. For
                            // the highway-fee card (content_key 1), a highway click event of type
                            // 2 follows.
                            listener.onCardAgree(chatMessage);
                            trackPassengerReply(preRideInfo.getRide_id(), optionType, 1, true,
                                    preRideInfo.getDriver_cid());
                            //埋点
                            if (preRideInfo.getContent_key() == 1) {
                                trackHighwayFeeClick(preRideInfo.getRide_id(), 2);
                            }
                        } else if (replyType == 1) {
                            // For option 1, the grayscale highway-fee card calls onCardCancel and
                            // logs highway type 3. Every other card calls onCardTimeChange. In
                            // every case a reply event with accept 0 is logged after the branch.
                            if (preRideInfo.getContent_key() == 1) {
                                if (preRideInfo.getHighwayGrayscale() == 1) {
                                    listener.onCardCancel(chatMessage);
                                    trackHighwayFeeClick(preRideInfo.getRide_id(), 3);
                                } else {
                                    listener.onCardTimeChange(chatMessage);
                                }
                            } else {
                                listener.onCardTimeChange(chatMessage);
                            }
                            trackPassengerReply(preRideInfo.getRide_id(), optionType, 0, true,
                                    preRideInfo.getDriver_cid());
                        } else if (replyType == 2) {
                            // Option 2 calls onCardShare and logs highway type 1 only for the
                            // grayscale highway-fee card, and calls onCardRefuse otherwise.
                            // Options 2 and 3 log no reply event here.
                            if (preRideInfo.getContent_key() == 1 && preRideInfo.getHighwayGrayscale() == 1) {
                                listener.onCardShare(chatMessage);
                                trackHighwayFeeClick(preRideInfo.getRide_id(), 1);
                            } else {
                                listener.onCardRefuse(chatMessage);
                            }
                        } else if (replyType == 3) {
                            // Option 3 calls onCardModify. After any usable-ride option,
                            // saveReplyChoice marks the card answered with this index.
                            listener.onCardModify(chatMessage);
                        }
                        // 修改消息内容，本地锁定状态和选择
                        saveReplyChoice(replyType);
                    }
                }
                // 恢复按钮可点击
                bt_one.setClickable(true);
                // These run whether or not a ride came back and whether or not the choice was
                // saved.
                bt_two.setClickable(true);
                bt_three.setClickable(true);
                bt_four.setClickable(true);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Code 5053 only adds the disabled toast. The reply is still sent to the listener,
                // logged as failed (code 1) and saved locally, so a server failure does not block
                // the answer.
                if (baseEntity.getCode() == 5053) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                }
                // Unlike onResponse, option 1 goes to onCardTimeChange and option 2 to
                // onCardRefuse whatever the card type, and no highway click events are sent.
                if (replyType == 0) {
                    listener.onCardAgree(chatMessage);
                    trackPassengerReply(preRideInfo.getRide_id(), optionType, 1, false,
                            preRideInfo.getDriver_cid());
                } else if (replyType == 1) {
                    listener.onCardTimeChange(chatMessage);
                    trackPassengerReply(preRideInfo.getRide_id(), optionType, 0, false,
                            preRideInfo.getDriver_cid());
                } else if (replyType == 2) {
                    listener.onCardRefuse(chatMessage);
                } else if (replyType == 3) {
                    listener.onCardModify(chatMessage);
                }
                // 修改消息内容，本地锁定状态和选择
                saveReplyChoice(replyType);
                // 恢复按钮可点击
                if (bt_one != null && bt_two != null && bt_three != null && bt_four != null) {
                    bt_one.setClickable(true);
                    bt_two.setClickable(true);
                    bt_three.setClickable(true);
                    bt_four.setClickable(true);
                }
            }

            @Override
            public void onNetError(Exception e) {
                // A network error behaves like onFail without the toast. The reply is sent to the
                // listener, logged with code 1 and saved locally, and the buttons become clickable
                // again.
                if (replyType == 0) {
                    listener.onCardAgree(chatMessage);
                    trackPassengerReply(preRideInfo.getRide_id(), optionType, 1, false,
                            preRideInfo.getDriver_cid());
                } else if (replyType == 1) {
                    listener.onCardTimeChange(chatMessage);
                    trackPassengerReply(preRideInfo.getRide_id(), optionType, 0, false,
                            preRideInfo.getDriver_cid());
                } else if (replyType == 2) {
                    listener.onCardRefuse(chatMessage);
                } else if (replyType == 3) {
                    listener.onCardModify(chatMessage);
                }
                // 修改消息内容，本地锁定状态和选择
                saveReplyChoice(replyType);
                // 恢复按钮可点击
                if (bt_one != null && bt_two != null && bt_three != null && bt_four != null) {
                    bt_one.setClickable(true);
                    bt_two.setClickable(true);
                    bt_three.setClickable(true);
                    bt_four.setClickable(true);
                }
            }
        });
    }

    /**
     * 检测当前行程是否可用，如果可用就回复所选选项
     */
    public final void checkRideAndReply(int index, PreRideInfoMsg.Answer answer) {
        // Group chats (chat type 2) with groupStatus 0 return at once, before the expiry check or
        // any request.
        if (chatMessage.getChatType() == 2) {
            if (groupStatus == 0) {
                return;
            }
        }
        // Same 14-digit expiry check as checkRideAndSend. An elapsed or unparsable start time
        // stops here before any request.
        if (!StringUtils.isEmpty(preRideInfo.getWish_start_time())) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                long endTime = simpleDateFormat.parse(preRideInfo.getWish_start_time()).getTime();
                if (System.currentTimeMillis() > endTime) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        }
        String center_lng = "";
        String center_lat = "";
        // Coordinates fall back to empty strings when the converter returns null, as in the other
        // two request methods.
        if (LocationConverter.convertToBdLocation() != null) {
            center_lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            center_lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", preRideInfo.getRide_id() + "");
        params.put("center_longitude", center_lng);
        params.put("center_latitude", center_lat);

        String rideDetailUrl;
        // role 1 queries the passenger endpoint. Any other role uses the driver endpoint, which
        // checkRideAndSend and requestRideDetail use without condition.
        if (role == 1) {
            rideDetailUrl = "carpool/book/passenger/ride/detail";
        } else {
            rideDetailUrl = "carpool/book/driver/ride/detail";
        }

        ChannelHelper.getInstance().getAsync(rideDetailUrl, params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {

                if (response == null) {
                    return;
                }
                // A returned ride is the only thing that forwards the chosen Answer and its button
                // index to onAnswerSelected. Unlike checkRideAndSend, this path checks no
                // passenger_status and saves nothing itself.
                if (response.getRide() != null) {
                    listener.onAnswerSelected(chatMessage, answer, index);
                }
                // 恢复按钮可点击
                bt_one.setClickable(true);
                bt_two.setClickable(true);
                bt_three.setClickable(true);
                bt_four.setClickable(true);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Failures and network errors never reach the listener, so the tap is dropped and
                // the buttons become clickable for another try. Only code 5053 shows a toast.
                if (baseEntity.getCode() == 5053) {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_chat_disable));
                }
                // 恢复按钮可点击
                if (bt_one != null && bt_two != null && bt_three != null && bt_four != null) {
                    bt_one.setClickable(true);
                    bt_two.setClickable(true);
                    bt_three.setClickable(true);
                    bt_four.setClickable(true);
                }
            }

            @Override
            public void onNetError(Exception e) {
                // 恢复按钮可点击
                if (bt_one != null && bt_two != null && bt_three != null && bt_four != null) {
                    bt_one.setClickable(true);
                    bt_two.setClickable(true);
                    bt_three.setClickable(true);
                    bt_four.setClickable(true);
                }
            }
        });
    }

    public final void initView(Context context) {
        // Keeps the given context for navigation, inflates the card layout into this view, then
        // binds the @BindView fields and the @OnClick handler. Binding must follow inflation,
        // because the ids are looked up among the inflated children.
        this.context = context;
        inflate(getContext(), R.layout.chat_pre_ride_info_view, this);
        ButterKnife.bind(this);

    }

    public final void openRideDetail(GetRideOrderDetail rideOrderDetail) {
        // A nonzero insert_ride_id marks an invited ride. Then its id, the type "10" and the flag
        // 1 are passed; otherwise null, "0" and 0. For example, insert_ride_id 0 gives
        // isInviteRide false.
        boolean isInviteRide = preRideInfo.getInsert_ride_id() != 0;
        String rideCandidateLineId = "";
        // The candidate line id comes from the fetched ride only when it is non-empty and not "0".
        // With a null response, both it and stationLineInfo stay empty strings.
        if (rideOrderDetail != null
                && rideOrderDetail.getRide() != null
                && !TextUtils.isEmpty(rideOrderDetail.getRide().getCandidate_ride_line_id())
                && !"0".equals(rideOrderDetail.getRide().getCandidate_ride_line_id())) {
            rideCandidateLineId = rideOrderDetail.getRide().getCandidate_ride_line_id();
        }
        String stationLineInfo = "";
        if (rideOrderDetail != null && rideOrderDetail.getRide() != null) {
            stationLineInfo = rideOrderDetail.getRide().getStationLineInfo();
        }
        // Besides the ride id, the invite fields, the candidate line id and the station info,
        // every argument is a fixed value.
        RideNavigationHelper.openDriverOrderDetailWithInviteType(
                context,
                String.valueOf(preRideInfo.getRide_id()),
                isInviteRide ? String.valueOf(preRideInfo.getInsert_ride_id()) : null,
                isInviteRide ? "10" : "0",
                isInviteRide,
                null,
                null,
                isInviteRide ? 1 : 0,
                "",
                "",
                0,
                rideCandidateLineId,
                -1, "", 0L, 0L, 12, stationLineInfo);
    }

    @OnClick({R.id.bt_one, R.id.bt_two, R.id.bt_three, R.id.bt_four, R.id.tvsendIcon, R.id.contentLayout, R.id.ride_layout, 2131363632})
    public void onViewClicked(View view) {
        // One handler for every clickable child, dispatched on view id. Any clicked id without a
        // case in the switch falls to default and does nothing.
        switch (view.getId()) {
            case R.id.contentLayout:
                // On the card body, the answer-list style opens the ride detail when message_type
                // is 2 and the take-passenger label is visible. The fixed-text style also requires
                // agree to be 1.
                if (isNewStyle) {
                    if (preRideInfo != null && preRideInfo.getMessage_type() == 2 &&
                            tv_take_passenger.getVisibility() == View.VISIBLE) {
                        //跳转订单详情
                        requestRideDetail();
                    }
                } else {
                    if (preRideInfo != null && preRideInfo.getMessage_type() == 2 && preRideInfo.getAgree() == 1 &&
                            tv_take_passenger.getVisibility() == View.VISIBLE) {
                        //跳转订单详情
                        requestRideDetail();
                    }
                }
                break;
            // The send icon only forwards the message. It needs a listener but not a payload.
            case R.id.tvsendIcon:
                if (listener != null) {
                    listener.onCardClick(chatMessage);
                }
                break;
            case R.id.ride_layout:
                // The ride summary opens the detail only once a message is bound.
                // requestRideDetail itself also returns when preRideInfo is null.
                if (chatMessage != null) {
                    requestRideDetail();
                }
                break;
            case R.id.bt_one:
                // All four button cases follow one pattern. Without a payload nothing happens. If
                // the card is unanswered (clicked 0) and a listener exists, all four buttons are
                // made unclickable so that no second tap starts a parallel request. Then the
                // answer-list style replies with the Answer stored in this button's tag, and the
                // fixed-text style sends this button's index. Otherwise the already-replied toast
                // shows.
                if (preRideInfo == null) {
                    return;
                }
                if (preRideInfo.getClicked() == 0 && listener != null) {
                    bt_one.setClickable(false);
                    bt_two.setClickable(false);
                    bt_three.setClickable(false);
                    bt_four.setClickable(false);
                    if (isNewStyle) {
                        // A null tag means no answer was bound to this button in setNewData, so no
                        // request is made.
                        PreRideInfoMsg.Answer answer = (PreRideInfoMsg.Answer) bt_one.getTag();
                        if (answer != null) {
                            checkRideAndReply(0, answer);
                        }
                    } else {
                        checkRideAndSend(0);
                    }
                } else {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_had_reply));
                }
                break;
            case R.id.bt_two:
                // Same as the first button, with index 1.
                if (preRideInfo == null) {
                    return;
                }
                if (preRideInfo.getClicked() == 0 && listener != null) {
                    bt_one.setClickable(false);
                    bt_two.setClickable(false);
                    bt_three.setClickable(false);
                    bt_four.setClickable(false);
                    if (isNewStyle) {
                        PreRideInfoMsg.Answer answer = (PreRideInfoMsg.Answer) bt_two.getTag();
                        if (answer != null) {
                            checkRideAndReply(1, answer);
                        }
                    } else {
                        checkRideAndSend(1);
                    }
                } else {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_had_reply));
                }
                break;
            case R.id.bt_three:
                // Same as the first button, with index 2.
                if (preRideInfo == null) {
                    return;
                }
                if (preRideInfo.getClicked() == 0 && listener != null) {
                    bt_one.setClickable(false);
                    bt_two.setClickable(false);
                    bt_three.setClickable(false);
                    bt_four.setClickable(false);
                    if (isNewStyle) {
                        PreRideInfoMsg.Answer answer = (PreRideInfoMsg.Answer) bt_three.getTag();
                        if (answer != null) {
                            checkRideAndReply(2, answer);
                        }
                    } else {
                        checkRideAndSend(2);
                    }
                } else {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_had_reply));
                }
                break;
            case R.id.bt_four:
                // Same as the first button, with index 3.
                if (preRideInfo == null) {
                    return;
                }
                if (preRideInfo.getClicked() == 0 && listener != null) {
                    bt_one.setClickable(false);
                    bt_two.setClickable(false);
                    bt_three.setClickable(false);
                    bt_four.setClickable(false);
                    if (isNewStyle) {
                        PreRideInfoMsg.Answer answer = (PreRideInfoMsg.Answer) bt_four.getTag();
                        if (answer != null) {
                            checkRideAndReply(3, answer);
                        }
                    } else {
                        checkRideAndSend(3);
                    }
                } else {
                    ToastUtil.showToastText(getResources().getString(R.string.pre_ride_had_reply));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the highway-fee card click event. ride_id goes as a string, and checkRideAndSend
     * passes type 1 for share, 2 for agree and 3 for cancel.
     */
    public final void trackHighwayFeeClick(long ride_id, int type) {
        Map<String, Object> mapAll = new HashMap<>();
        mapAll.put("ride_id", ride_id + "");
        mapAll.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_im_highwayfee_question_card_click", mapAll);
    }

    /**
     * Sends the reply event. ride_id goes as a number and type is the optionType chosen by
     * setOldData. accept is 1 or 0. code is 0 only when the reply went through the usable-ride
     * branch, and 1 for every other outcome.
     */
    public final void trackPassengerReply(long ride_id, int type, int accept, boolean suceess, String driver_cid) {
        Map<String, Object> mapAll = new HashMap<>();
        mapAll.put("ride_id", ride_id);
        mapAll.put("type", type);
        mapAll.put("accept", accept);
        mapAll.put("code", suceess ? 0 : 1);
        mapAll.put("driver_cid", driver_cid);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_passenger_reply", mapAll);
    }

    /**
     * 请求行程详情并跳转
     */
    public final void requestRideDetail() {
        // Needs a bound payload. The ride is fetched from the driver endpoint with the user's cid,
        // the ride id and the coordinates.
        if (preRideInfo == null) {
            return;
        }
        String center_lng = "";
        String center_lat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            center_lng = String.valueOf(LocationConverter.convertToBdLocation().lng);
            center_lat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", preRideInfo.getRide_id() + "");
        // 有有效的候选路线id时一并带上
        if (!TextUtils.isEmpty(preRideInfo.getCandidate_ride_line_id())
                && !"0".equals(preRideInfo.getCandidate_ride_line_id())) {
            params.put("candidate_ride_line_id", preRideInfo.getCandidate_ride_line_id());
        }

        params.put("center_longitude", center_lng);
        params.put("center_latitude", center_lat);
        // Every outcome except code 5053 opens the order screen. onFail and onNetError pass null,
        // so openRideDetail falls back to the payload's own ids with empty line and station
        // values.
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, new NetClient.ResultCallback<GetRideOrderDetail>(this) {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                openRideDetail(response);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Code 5053 shows a fixed order-expired toast and does not open the order screen.
                if (baseEntity.getCode() == 5053) {
                    ToastUtil.showToastText("订单已失效");
                } else {
                    openRideDetail(null);
                }
            }

            @Override
            public void onNetError(Exception e) {
                openRideDetail(null);
            }
        });
    }

    /**
     * @param replyType 所选选项的索引 0~3
     */
    public final void saveReplyChoice(int replyType) {
        // Marks the card answered (clicked 1), stores the option index in which, writes the
        // payload back as the message's JSON and updates the stored message with false as the
        // second argument. On the next bind, the data methods grey out the buttons and highlight
        // the chosen one, and onViewClicked shows the already-replied toast. For example, tapping
        // the third button saves which 2, so bt_three gets the highlighted style.
        preRideInfo.setClicked(1);
        preRideInfo.setWhich(replyType);
        chatMessage.setMessage(GsonUtil.toJson(preRideInfo));
        ChatMessageTable.updateMessageAndNotify(chatMessage, false);
    }

    public void setData(PreRideInfoMsg preRideInfo, String avatar, String time, int userMsgType, int gender,
                        ChatMessageEntity chatMessage, String nickName, int role) {

        // Reset first so that a value from an earlier bind cannot change this layout. setNewData
        // sets it again when answer buttons appear.
        answerShown = false;

        // The fields are assigned before the null check, so a null message or payload still
        // replaces the old ones but leaves the views as they were drawn before.
        this.preRideInfo = preRideInfo;
        this.chatMessage = chatMessage;
        this.nickName = nickName;
        this.role = role;

        if (chatMessage == null || preRideInfo == null) {
            return;
        }

        // Both take-passenger views start hidden on each bind. Only the data methods can show them
        // again.
        tv_take_passenger.setVisibility(View.GONE);
        rl_take_passenger.setVisibility(View.GONE);

        // An empty time hides the timestamp row. Otherwise the raw time is formatted for display.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(DateUtils2.formatTimeSmartChina(time));
        }
        // Loads the avatar, with a default drawable as placeholder or fallback.
        ivPortrait.setAvatarUrl(avatar, R.drawable.default_female);

        // form_bdc is checked for null before being compared with 1, so it is a boxed value. Only
        // 1 selects the answer-list style; null or any other value selects the fixed-text style.
        if (null != this.preRideInfo.getForm_bdc() && this.preRideInfo.getForm_bdc() == 1) {
            isNewStyle = true;
            //新样式
            setNewData(userMsgType);
        } else {
            isNewStyle = false;
            //老样式
            setOldData(userMsgType);
        }

        if (this.preRideInfo.getAnswerList() == null || this.preRideInfo.getAnswerList().size() <= 0) {
            TextUtils.isEmpty(this.preRideInfo.getSend_message_str());
        }

        // The layout methods below run after the data methods. layoutWithAvatar reads the
        // button-row visibility and answerShown that those methods set, and layoutSelfMessage
        // replaces their bubble settings.
        int type = chatMessage.getChatType();
        switch (userMsgType) {
            case MSG_SEND:
                // Send states: 4 shows the unread label, 3 a progress spinner, 2 the tappable
                // icon, and 1 the read label, each with its own color. Any other state hides both
                // status frames.
                switch (chatMessage.getSendState()) {
                    case 4: //未读
                        sendstatus_layout.setVisibility(VISIBLE);
                        sendstatus_layout_new.setVisibility(VISIBLE);
                        tvSending.setVisibility(GONE);
                        tvsendIcon.setVisibility(GONE);
                        read_state.setVisibility(VISIBLE);
                        read_state.setText("未读");
                        read_state.setTextColor(getResources().getColor(R.color.color_323537));
                        break;
                    case 3: //发送中
                        sendstatus_layout.setVisibility(VISIBLE);
                        sendstatus_layout_new.setVisibility(VISIBLE);
                        tvSending.setVisibility(VISIBLE);
                        tvsendIcon.setVisibility(GONE);
                        read_state.setVisibility(GONE);
                        break;
                    case 2:
                        sendstatus_layout.setVisibility(VISIBLE);
                        sendstatus_layout_new.setVisibility(VISIBLE);
                        tvSending.setVisibility(GONE);
                        tvsendIcon.setVisibility(VISIBLE);
                        read_state.setVisibility(GONE);
                        break;
                    case 1: //已读
                        sendstatus_layout.setVisibility(VISIBLE);
                        sendstatus_layout_new.setVisibility(VISIBLE);
                        tvSending.setVisibility(GONE);
                        tvsendIcon.setVisibility(GONE);
                        read_state.setVisibility(VISIBLE);
                        read_state.setText("已读");
                        read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));
                        break;
                    default:
                        sendstatus_layout.setVisibility(GONE);
                        sendstatus_layout_new.setVisibility(GONE);
                        break;
                }
                // Group chats drop the read or unread label after the switch has chosen it.
                if (type == 2) {
                    read_state.setVisibility(GONE);
                }
                // A sent card never shows the nickname.
                tvNickName.setVisibility(GONE);
                layoutSelfMessage();
                break;

            case MSG_RECEIVE:
                // Received messages carry no send status. The nickname shows only when it is
                // non-empty.
                sendstatus_layout.setVisibility(GONE);
                sendstatus_layout_new.setVisibility(GONE);
                if (!StringUtils.isEmpty(nickName)) {
                    tvNickName.setText(nickName);
                    tvNickName.setVisibility(VISIBLE);
                } else {
                    tvNickName.setVisibility(GONE);
                }
                // For group chats, the take-passenger views are hidden again, overriding anything
                // the data methods showed.
                if (chatMessage.getChatType() == 2) {
                    rl_take_passenger.setVisibility(View.GONE);
                    tv_take_passenger.setVisibility(View.GONE);
                }
                layoutWithAvatar();
                break;
            default:
                break;
        }

        if (this.preRideInfo != null && !ListUtils.isEmpty(this.preRideInfo.getSubsidies())) {
            for (SubsidyInfo info : this.preRideInfo.getSubsidies()) {
                if (info == null) {
                    continue;
                }
                if ("CAREFREE".equals(info.getSubsidyType())) {
                    if (info.getSubsidyPrice() > 0) {
                        this.preRideInfo.getPassenger_cid().equals(UserManager.getCid());
                    }
                    return;
                }
            }
        }
    }


    /**
     * Must be set before a tap in group chats, because checkRideAndReply reads it then.
     */
    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setNewData(int userMsgType) {
        // buttonList is refilled with the four buttons on every answer-list bind. Clearing it
        // first keeps it at four entries instead of growing by four on each bind.
        if (buttonList.size() > 0) {
            buttonList.clear();
        }

        if (preRideInfo != null) {

            List<PreRideInfoMsg.Answer> answerList = preRideInfo.getAnswerList();

            // The ride summary shows when isGrayscaleStyle is 1 and agree is positive. Names pass
            // through truncateMiddle with a limit of 12, and the formatted start time loses its
            // spaces and gets a departure suffix. A missing value shows a fixed fallback text.
            if (preRideInfo.getIsGrayscaleStyle() == 1 && preRideInfo.getAgree() > 0) {
                //显示行程卡片
                ride_layout.setVisibility(VISIBLE);
                contentLayout.setVisibility(GONE);

                title.setText(preRideInfo.getSend_message_str());

                if (!StringUtils.isEmpty(preRideInfo.getStart_poi_name())) {
                    start_address.setText(StringUtils.truncateMiddle(preRideInfo.getStart_poi_name(), 12));
                } else {
                    start_address.setText("起点获取失败");
                }
                if (!StringUtils.isEmpty(preRideInfo.getEnd_poi_name())) {
                    end_address.setText(StringUtils.truncateMiddle(preRideInfo.getEnd_poi_name(), 12));
                } else {
                    end_address.setText("终点获取失败");
                }
                if (!StringUtils.isEmpty(preRideInfo.getPlan_start_time())) {
                    plan_start_time.setText(DateUtils2.formatTimeSmartChina(preRideInfo.getPlan_start_time()).replace(" ", "") + " 出发");
                } else {
                    plan_start_time.setText("出发时间获取失败");
                }
            } else {
                //显示消息卡片
                ride_layout.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);

            }

            // A non-empty answer list hides the ride summary again, whatever the branch above
            // chose.
            if (answerList != null && answerList.size() > 0) {
                //此处不显示
                ride_layout.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);

                if (userMsgType == MSG_SEND) {
                    // A sent card shows send_message_str as plain text and no buttons. An empty
                    // string keeps the previous text.
                    if (!TextUtils.isEmpty(preRideInfo.getSend_message_str())) {
                        tvText.setText(preRideInfo.getSend_message_str());
                    }
                    btn_layout.setVisibility(GONE);
                    btn_layout1.setVisibility(GONE);
                    tvText.setTypeface(null, Typeface.NORMAL);
                    tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                } else {
                    // A received card shows the title in bold on the template background with 44px
                    // padding, since setPadding takes pixels, and the outer bubble becomes
                    // transparent.
                    if (!TextUtils.isEmpty(preRideInfo.getTitle())) {
                        tvText.setText(preRideInfo.getTitle());
                    }
                    tvText.setTypeface(null, Typeface.BOLD);
                    tvText.setBackground(getContext().getDrawable(R.drawable.chat_template_msg_background));
                    tvText.setPadding(44, 44, 44, 44);
                    msg_and_btn_layout.setBackgroundResource(R.drawable.transparent);

                    // 布局时用，置为true表示需要更改布局
                    answerShown = true;

                    // Both rows are shown here. Each individual button is then shown or hidden
                    // according to the answer list below.
                    btn_layout.setVisibility(VISIBLE);
                    btn_layout1.setVisibility(VISIBLE);

                    // Unanswered cards (clicked 0) use the default style on all four buttons.
                    // Answered cards grey all four, then give the button at index which the
                    // highlight style; for example, which 1 highlights bt_two. A which outside 0
                    // to 3 leaves all four grey.
                    if (preRideInfo.getClicked() == 0) {
                        //显示可点击View样式
                        bt_one.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_one.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                        bt_two.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_two.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                        bt_three.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_three.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                        bt_four.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_four.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                    } else {
                        //显示不可点击View样式
                        bt_one.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_one.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                        bt_two.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_two.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                        bt_three.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_three.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                        bt_four.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_four.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));

                        //设置回了哪个选项-选项索引
                        if (preRideInfo.getWhich() == 0) {
                            bt_one.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_one.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        } else if (preRideInfo.getWhich() == 1) {
                            bt_two.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_two.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        } else if (preRideInfo.getWhich() == 2) {
                            bt_three.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_three.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        } else if (preRideInfo.getWhich() == 3) {
                            bt_four.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_four.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        }
                    }

                    // 默认先隐藏所有，然后根据数据显示
                    bt_one.setVisibility(GONE);
                    // All four buttons are hidden first and then shown one per answer, so buttons
                    // without an answer stay hidden.
                    bt_two.setVisibility(GONE);
                    bt_three.setVisibility(GONE);
                    bt_four.setVisibility(GONE);

                    //使用动态去显示
                    buttonList.add(bt_one);
                    buttonList.add(bt_two);
                    buttonList.add(bt_three);
                    buttonList.add(bt_four);
                    // Answers map to buttons by position, and answers past the fourth have no
                    // button. Each shown button keeps its Answer as the tag that onViewClicked
                    // reads. For example, three answers show bt_one to bt_three with 30px side
                    // padding, and four answers show all four with 24px.
                    for (int i = 0; i < answerList.size(); i++) {

                        if (i < (buttonList.size())) {
                            TextView answerButton = buttonList.get(i);

                            //显示
                            answerButton.setVisibility(VISIBLE);

                            PreRideInfoMsg.Answer answer = answerList.get(i);
                            if (answer != null) {
                                answerButton.setText(answer.getButtonText());
                                answerButton.setTag(answer);
                                if (answerList.size() >= 4) {
                                    answerButton.setPadding(24, 0, 24, 0);
                                } else {
                                    answerButton.setPadding(30, 0, 30, 0);
                                }
                            }
                        }

                    }
                }
            } else {
                // Without answers the card is a plain message: send_message_str on the dialogue
                // bubble, and no buttons.
                btn_layout.setVisibility(GONE);
                btn_layout1.setVisibility(GONE);
                //此处写默认发送的消息
                if (!TextUtils.isEmpty(preRideInfo.getSend_message_str())) {
                    tvText.setText(preRideInfo.getSend_message_str());
                    tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                    msg_and_btn_layout.setBackgroundResource(R.drawable.im_dialogue_01);
                    tvText.setPadding(0, 0, 0, 0);
                }
                tvText.setTypeface(null, Typeface.NORMAL);
                // For msg_type 12 with multi_option 1, received cards show the take-passenger
                // views when passenger_version_type is 1. Sent cards keep them hidden.
                if (chatMessage.getMsg_type() == 12 && preRideInfo.getMulti_option() == 1) {
                    if (userMsgType == MSG_SEND) {
                        tv_take_passenger.setVisibility(View.GONE);
                        rl_take_passenger.setVisibility(View.GONE);
                        tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                    } else {
                        if (preRideInfo.getPassenger_version_type() == 1) {
                            tv_take_passenger.setVisibility(View.VISIBLE);
                            rl_take_passenger.setVisibility(View.VISIBLE);
                        }
                        tvText.setBackground(getContext().getDrawable(R.drawable.transparent));
                        tvText.setPadding(0, 0, 0, 0);
                        msg_and_btn_layout.setBackgroundResource(R.drawable.im_dialogue_01);
                    }
                }
            }
        }
    }

    public void setOldData(int msgType) {
        // message_type 2 draws a statement with no buttons. message_type 1 draws a question with
        // reply buttons for the receiver. The text comes from fixed strings chosen by msg_type (12
        // or 13) and content_key.
        if (preRideInfo != null) {
            if (preRideInfo.getMessage_type() == 2) {
                // With the grayscale flag the ride summary replaces the body. Unlike the
                // answer-list style, the address names are shown without truncation.
                if (preRideInfo.getIsGrayscaleStyle() == 1) {
                    //显示行程卡片
                    ride_layout.setVisibility(VISIBLE);
                    contentLayout.setVisibility(GONE);
                    if (preRideInfo.getPassenger_cid().equals(UserManager.getCid())) {
                        title.setText("你的行程");
                    } else {
                        title.setText("当前行程");
                    }
                    if (!StringUtils.isEmpty(preRideInfo.getStart_poi_name())) {
                        start_address.setText(preRideInfo.getStart_poi_name());
                    } else {
                        start_address.setText("起点获取失败");
                    }
                    if (!StringUtils.isEmpty(preRideInfo.getEnd_poi_name())) {
                        end_address.setText(preRideInfo.getEnd_poi_name());
                    } else {
                        end_address.setText("终点获取失败");
                    }
                    if (!StringUtils.isEmpty(preRideInfo.getPlan_start_time())) {
                        plan_start_time.setText(DateUtils2.formatTimeSmartChina(preRideInfo.getPlan_start_time()).replace(" ", "") + " 出发");
                    } else {
                        plan_start_time.setText("出发时间获取失败");
                    }
                } else {
                    //显示消息卡片
                    ride_layout.setVisibility(GONE);
                    contentLayout.setVisibility(VISIBLE);
                }

                // A statement card hides both button rows whoever sent it.
                btn_layout.setVisibility(GONE);
                btn_layout1.setVisibility(GONE);
                tvText.setTypeface(null, Typeface.NORMAL);
                if (chatMessage.getMsg_type() == 12) {
                    // For msg_type 12, agree 1 shows the time in bold, formatted by formatChatTime
                    // against the message timestamp with spaces removed. If wish_start_time is
                    // null, the text is left as it was. Any other agree value shows the fixed
                    // decline text.
                    if (preRideInfo.getAgree() == 1) {//可以出发
                        if (preRideInfo.getWish_start_time() != null) {
                            tvText.setText(
                                    Html.fromHtml("可以<b>"
                                            + DateUtils2.formatChatTime(preRideInfo.getWish_start_time(), chatMessage.getTimestamp()).replace(" ", "")
                                            + "</b> 出发，请接单吧。"));
                            if (msgType == MSG_SEND) {
                                tv_take_passenger.setVisibility(View.GONE);
                                rl_take_passenger.setVisibility(View.GONE);
                            } else {
                                // Only a received card with passenger_version_type 1 gets the
                                // take-passenger views, which the body tap then requires.
                                if (preRideInfo.getPassenger_version_type() == 1) {
                                    tv_take_passenger.setVisibility(View.VISIBLE);
                                    rl_take_passenger.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        tvText.setText("抱歉，时间不便，下次再同行吧。");
                    }
                } else if (chatMessage.getMsg_type() == 13) {
                    // For msg_type 13, agree values 1 and 0 pick yes and no strings for
                    // content_key 1 and 2. Any other agree value shows the middle highway text,
                    // and only for the grayscale highway card.
                    if (preRideInfo.getAgree() == 1) {
                        if (preRideInfo.getContent_key() == 1) {
                            tvText.setText(getResources().getString(R.string.pre_ride_fee_yes));
                        } else if (preRideInfo.getContent_key() == 2) {
                            tvText.setText(getResources().getString(R.string.pre_ride_friend_yes));
                        }
                    } else if (preRideInfo.getAgree() == 0) {
                        if (preRideInfo.getContent_key() == 1) {
                            tvText.setText(getResources().getString(R.string.pre_ride_fee_no));
                        } else if (preRideInfo.getContent_key() == 2) {
                            tvText.setText(getResources().getString(R.string.pre_ride_friend_no));
                        }
                    } else {
                        if (preRideInfo.getContent_key() == 1 && preRideInfo.getHighwayGrayscale() == 1) {
                            tvText.setText(getResources().getString(R.string.pre_ride_fee_mid));
                        }
                    }
                    // content_key 3 then replaces the text with the package string chosen by
                    // multi_option 0 to 3. Other multi_option values leave the text unchanged.
                    if (preRideInfo.getContent_key() == 3) {
                        //出行包文案
                        switch (preRideInfo.getMulti_option()) {
                            case 0:
                                tvText.setText(getResources().getString(R.string.pre_ride_package_zero));
                                break;
                            case 1:
                                tvText.setText(getResources().getString(R.string.pre_ride_package_one));
                                break;
                            case 2:
                                tvText.setText(getResources().getString(R.string.pre_ride_package_two));
                                break;
                            case 3:
                                tvText.setText(getResources().getString(R.string.pre_ride_package_three));
                                break;
                            default:
                                break;

                        }

                    }
                }
            }
            else if (preRideInfo.getMessage_type() == 1) {
                ride_layout.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
                // A question card shows the body rather than the ride summary. For msg_type 12 the
                // proposed time is in bold; for msg_type 13 the question string depends on
                // content_key.
                if (chatMessage.getMsg_type() == 12) {
                    tvText.setText(
                            Html.fromHtml("你好，<b>"
                                    + DateUtils2.formatChatTime(preRideInfo.getWish_start_time(), chatMessage.getTimestamp()).replace(" ", "")
                                    + "</b> 出发可以吗？"));
                } else if (chatMessage.getMsg_type() == 13) {
                    if (preRideInfo.getContent_key() == 1) {//高速费
                        tvText.setText(getResources().getString(R.string.pre_ride_fee_question));
                    } else if (preRideInfo.getContent_key() == 2) {//邀请好友
                        tvText.setText(getResources().getString(R.string.pre_ride_friend_question));
                    } else if (preRideInfo.getContent_key() == 3) {//出行包
                        tvText.setText(getResources().getString(R.string.pre_ride_package));
                    }
                }
                // Only the receiver sees buttons, in bold-text style. The first row shows in every
                // received case, and the second row only for content_key 3 or the grayscale
                // highway card.
                if (msgType == MSG_SEND) {
                    btn_layout.setVisibility(GONE);
                    btn_layout1.setVisibility(GONE);
                    tvText.setTypeface(null, Typeface.NORMAL);
                } else {
                    tvText.setTypeface(null, Typeface.BOLD);
                    btn_layout.setVisibility(VISIBLE);
                    if (preRideInfo.getContent_key() == 3 || (preRideInfo.getContent_key() == 1 && preRideInfo.getHighwayGrayscale() == 1) ) {
                        //显示第二排选项
                        btn_layout1.setVisibility(VISIBLE);
                    } else {
                        btn_layout1.setVisibility(GONE);
                    }
                    // Same default, greyed and highlighted button styles as the answer-list style,
                    // keyed on clicked and which.
                    if (preRideInfo.getClicked() == 0) {
                        //显示可点击View样式
                        bt_one.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_one.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                        bt_two.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_two.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                        bt_three.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_three.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));
                        bt_four.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_default));
                        bt_four.setTextColor(getContext().getResources().getColor(R.color.color_1C1F21));

                    } else {
                        //显示不可点击View样式
                        bt_one.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_one.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                        bt_two.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_two.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                        bt_three.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_three.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));
                        bt_four.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_unclick));
                        bt_four.setTextColor(getContext().getResources().getColor(R.color.color_331C1F21));

                        //设置回了哪个选项-选项索引
                        if (preRideInfo.getWhich() == 0) {
                            bt_one.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_one.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        } else if (preRideInfo.getWhich() == 1) {
                            bt_two.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_two.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        } else if (preRideInfo.getWhich() == 2) {
                            bt_three.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_three.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        } else if (preRideInfo.getWhich() == 3) {
                            bt_four.setBackground(getContext().getResources().getDrawable(R.drawable.chat_item_reply_click));
                            bt_four.setTextColor(getContext().getResources().getColor(R.color.color_FFFE5101));
                        }
                    }
                }
            }
        }
        // 按消息类型设置按钮文案
        bt_one.setVisibility(View.VISIBLE);
        // Labels and optionType are set after the branches and outside the payload null check, for
        // every message type. bt_one to bt_three are made visible here, but the row visibility set
        // above still decides what shows. msg_type 12 sets optionType 0 and two labels. msg_type
        // 13 sets optionType equal to content_key (1, 2 or 3). Any other msg_type keeps the
        // previous optionType.
        bt_two.setVisibility(View.VISIBLE);
        bt_three.setVisibility(View.VISIBLE);
        if (chatMessage.getMsg_type() == 12) {
            optionType = 0;
            bt_one.setText("时间不便");
            bt_two.setText("可以出发");
        } else if (chatMessage.getMsg_type() == 13) {
            if (preRideInfo != null && preRideInfo.getContent_key() == 1) {//高速费
                optionType = 1;
                // The grayscale highway card gets three labels and hides bt_four. The plain
                // highway card labels only the first two buttons.
                if (preRideInfo.getHighwayGrayscale() == 1) {
                    //不同样式的按钮文字
                    bt_one.setText("不愿承担");
                    bt_two.setText("与车主平摊");
                    bt_three.setText("全部承担");
                    bt_four.setVisibility(View.GONE);
                } else {
                    bt_one.setText("不愿承担");
                    bt_two.setText("愿意承担");
                }
            } else if (preRideInfo != null && preRideInfo.getContent_key() == 2) {//邀请好友
                // The invite card sets optionType 2 and labels the first two buttons.
                optionType = 2;
                bt_one.setText("不太方便");
                bt_two.setText("愿意同行");
            } else if (preRideInfo != null && preRideInfo.getContent_key() == 3) {//出行包
                // The package card uses all four buttons and makes bt_four visible again, in case
                // an earlier bind hid it.
                optionType = 3;
                bt_one.setText("没有");
                bt_two.setText("1件");
                bt_three.setText("2件");
                bt_four.setText("2件以上");
                bt_four.setVisibility(View.VISIBLE);
            }
        }
    }

}
