/*
 * Renders one text chat message as either a received bubble on the left or a sent bubble on the
 * right. Every constructor first calls initView, which inflates the layout and binds the child
 * views. The caller fills each row through setText, which highlights URLs (and mentions in
 * received group messages), sets the time, picks the send-status widgets from the message's send
 * state, chooses the side, loads the avatar and attaches the click handlers. Tapping a message in
 * send state 2 opens a resend dialog, which hands the message to whichever callback the chosen
 * constructor stored.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.HeadImageUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.util.StringValidator;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.ColorClickableSpan;

import app.report.AppLogger;

import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatTextItem extends FrameLayout {

    public final static String TAG = "ChatTextItem";

    /**
     * Values for setText's state argument: STATE_SENDED gives the right-hand layout with
     * send-status widgets, and STATE_RECEIVED gives the left-hand layout with the nickname. Any
     * other value skips both branches, so the sides and status keep whatever they showed before.
     */
    public final static int STATE_SENDED = 1;
    public final static int STATE_RECEIVED = 2;

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.rl_chat_item)
    RelativeLayout rlChatItem;
    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatTextItem;
    @BindView(R.id.tvText_left)
    TextView tvText_left;
    @BindView(R.id.contentLayout_right)
    View contentLayout_right;
    @BindView(R.id.tvText_right)
    TextView tvText_right;
    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    @BindView(R.id.read_state)
    TextView read_state;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    /**
     * The plain constructor sets only resendCallback and the other three-argument constructor sets
     * only inviteRefuseResendCallback, so one of the two stays null. showResendDialog null-checks
     * both before calling them. popupCallback is set by both three-argument constructors.
     */
    public ChatCallbacks.MessageListener resendCallback;
    public ChatCallbacks.MessageActionListener inviteRefuseResendCallback;
    public ChatCallbacks.PanelLayoutListener popupCallback;
    /**
     * Kept by initView; showResendDialog casts it to BaseActivity, and setText uses it to look up
     * a string resource.
     */
    public Context context;

    /**
     * Constructors used for XML inflation leave all three callback fields null.
     */
    public ChatTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ChatTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    //普通的
    public ChatTextItem(Context context,
                        ChatCallbacks.MessageListener callback,
                        ChatCallbacks.PanelLayoutListener showPopupWindowCallBack) {
        super(context);
        initView(context);
        resendCallback = callback;
        popupCallback = showPopupWindowCallBack;
    }
    //邀约使用的
    public ChatTextItem(Context context,
                        ChatCallbacks.MessageActionListener callback,
                        ChatCallbacks.PanelLayoutListener showPopupWindowCallBack) {
        super(context);
        initView(context);
        inviteRefuseResendCallback = callback;
        popupCallback = showPopupWindowCallBack;
    }

    /**
     * 路径/链接字符串高亮。
     */
    public final SpannableString highlightMentions(CharSequence message) {
        // Wraps the text in a new SpannableString and adds one ColorClickableSpan for each match
        // of StringValidator.getUrlPattern(), so a message with two matches gets two spans. The
        // span's click listener only passes the view to CydeZaHelp.trackClick.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match out of its span.
        SpannableString spannableString = new SpannableString(message);

        Matcher matcher = StringValidator.getUrlPattern().matcher(message);
        while (matcher.find()) {
            ColorClickableSpan clickableSpan = new ColorClickableSpan(R.color.color_23292F, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                }
            }, true);
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * The avatar is shown only beside received messages, so it is toggled together with the left
     * text.
     */
    public final void showLeftContent() {    //收到
        ivPortraitChatTextItem.setVisibility(VISIBLE);
        tvText_left.setVisibility(VISIBLE);
        contentLayout_right.setVisibility(GONE);
    }

    public final void showRightContent() {    //发送
        ivPortraitChatTextItem.setVisibility(GONE);
        tvText_left.setVisibility(GONE);
        contentLayout_right.setVisibility(VISIBLE);
    }

    public View getLeftPhotoView(){
        return ivPortraitChatTextItem;
    }
    public final void initView(Context context) {
        // Inflation must come before ButterKnife.bind, because binding looks the fields up among
        // the inflated children. The layout is inflated with getContext() rather than the
        // parameter, which is stored only afterwards.
        View.inflate(getContext(), R.layout.chat_msg_text_item, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    /**
     * 重新发送消息弹窗显示
     */
    public final void showResendDialog(final ChatMessageEntity message) {
        // A new dialog and builder are made on each call, and the confirm listener captures both
        // the dialog and the message. Confirm always dismisses first. It then routes message type
        // 14 to inviteRefuseResendCallback.onMessageAgree and every other type to
        // resendCallback.onMessage. If the message or the matching callback is null, the tap only
        // closes the dialog.
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("发送失败");
        builder.setMessage("消息发送失败，是否重发?");
        builder.setCancelText("取消");
        builder.setConfirmText("重发");
        builder.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                dialog.dismiss();
                if (null != message) {
                    if (message.getMsg_type() == 14) {
                        if (null != inviteRefuseResendCallback) {
                            AppLogger.INSTANCE.logIm( "im resend Invite Refuse message ,click dialog resend button ");
                            inviteRefuseResendCallback.onMessageAgree(message);
                        }
                    }else {
                        if (null != resendCallback) {
                            AppLogger.INSTANCE.logIm("im resend message ,click dialog resend button ");
                            resendCallback.onMessage(message);
                        }
                    }
                }
            }
        });

        builder.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        // Throws ClassCastException unless the context given at construction is a BaseActivity.
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), TAG);
    }

    public void setText(final ChatMessageEntity data,
                        String portraitUrl,
                        String time,
                        int state,
                        int gender,
                        String nickName,
                        String selfMentionLabelForAtHighlight,
                        String selfGroupNicknameForAtHighlight) {
        // A null message leaves the view showing whatever it was last bound to.
        if (null == data) {
            return;
        }
        // The progress bar is hidden first; the sent branch shows it again only for send state 3.
        tvSending.setVisibility(GONE);
        // The ClickableSpans added below only respond to taps when the TextView has
        // LinkMovementMethod.
        tvText_left.setMovementMethod(LinkMovementMethod.getInstance());
        tvText_right.setMovementMethod(LinkMovementMethod.getInstance());
        if (data.getMsg_type() != 14) { //邀约消息单独处理
            // Both text views receive the same text. Only one of them is visible, chosen later by
            // showLeftContent or showRightContent.
            SpannableString spannableString = highlightMentions(data.getMessage());
            if (data.getChatType() == 2 && state == STATE_RECEIVED) {//群聊  收
                String atAllText = context.getString(R.string.im_at_all_members);
                // Mention spans are added to the same SpannableString that already carries the URL
                // spans.
                MentionHighlighter.highlightMentions(context, spannableString, selfMentionLabelForAtHighlight, selfGroupNicknameForAtHighlight, atAllText);
            }
            tvText_left.setText(spannableString);
            tvText_right.setText(spannableString);
        } else { //邀约消息处理
            try {
                // For type 14, only the "message" field of the JSON body is shown, with no URL or
                // mention highlighting. If the body fails to parse, both text views keep the text
                // from their previous bind.
                JSONObject  jsonObject = new JSONObject(data.getMessage());
                String message = jsonObject.optString("message");
                tvText_left.setText(message);
                tvText_right.setText(message);
            } catch (JSONException e) {

            }
        }
        // Copied into a final local so the long-click listeners below can read it.
        final int chatType = data.getChatType();
        // A null or empty time hides the timestamp row.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        //显示消息发送状态
        if (state == STATE_SENDED) {
            // Every case sets all three status views, so a recycled row never keeps widgets left
            // over from an earlier state. For example, state 2 adds the retry drawable, and state
            // 5 clears compound drawables so that icon does not stay next to its own text.
            switch (data.getSendState()) {
                case 1://发送成功
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("已读");
                    read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));
                    break;
                case 2://发送失败
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    tvsendIcon.setText("重试");
                    Drawable blueIcon = getResources().getDrawable(R.drawable.icon_im_retry);
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, blueIcon, null);
                    tvsendIcon.setCompoundDrawablePadding(1);
                    read_state.setVisibility(GONE);
                    break;

                case 3://正在发送
                    tvSending.setVisibility(VISIBLE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(GONE);
                    break;

                case 4://发送成功，未读

                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("未读");
                    read_state.setTextColor(getResources().getColor(R.color.color_323537));
                    break;
                case 5://发送失败，无法发送

                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    tvsendIcon.setText("无法发送");
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    read_state.setVisibility(GONE);
                    break;

                default:
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(GONE);
            }
            // Logs the resulting visibilities and texts for each sent message.
            AppLogger.INSTANCE.logIm("ChatTextItem"
                    + "state == STATE_SENDED data.getSendState() == "
                    + data.getSendState()
                    + " tvSending.visibleState ==" + tvSending.getVisibility()
                    + " tvsendIcon.visibleState == " + tvsendIcon.getVisibility()
                    + " tvText_left.getText() = " + tvText_left.getText()
                    + " tvText_right.getText() = " + tvText_right.getText());
            // Group chats (chatType 2) never show the read label, even after a case above made it
            // visible.
            if (chatType == 2) {
                read_state.setVisibility(GONE);
            }
            tvNickName.setVisibility(GONE);

            showRightContent();
        } else if (state == STATE_RECEIVED) {
            tvSending.setVisibility(GONE);
            tvsendIcon.setVisibility(GONE);
            read_state.setVisibility(GONE);
            AppLogger.INSTANCE.logIm("ChatTextItem"
                    + "state == STATE_RECEIVED tvSending.visibleState ==" + tvSending.getVisibility()
                    + " tvsendIcon.visibleState == " + tvsendIcon.getVisibility()
                    + tvText_left.getText()
                    + " tvText_left.getText() = " + tvText_left.getText()
                    + " tvText_right.getText() = " + tvText_right.getText());

            if (!StringUtils.isEmpty(nickName)) {
                tvNickName.setText(nickName);
                tvNickName.setVisibility(VISIBLE);
            } else {
                tvNickName.setVisibility(GONE);
            }

            showLeftContent();
        }
        // The default avatar is default_female. Only a received message with package type 1
        // switches to HeadImageUtils.getTaxiDetailHead(gender == 1), so gender 2 passes false.
        int defHeadImg = R.drawable.default_female;
        if (data.getPackageType() == 1 && state == STATE_RECEIVED) {
            defHeadImg = (gender == 1) ? HeadImageUtils.getTaxiDetailHead(true) : HeadImageUtils.getTaxiDetailHead(false);
        }
        ivPortraitChatTextItem.setAvatarUrl(portraitUrl, defHeadImg);

        // Listeners are replaced on every bind, so they always refer to the current message. The
        // popup opens only when chatType is 1, yet returning true consumes every long press, so no
        // click fires after it.
        tvText_left.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatType == 1) {
                    popupCallback.onLayoutBound(tvText_left, rlChatItem);
                }
                return true;
            }
        });

        tvText_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // The send state is read when the tap happens, not when the message is bound.
                if (data.getSendState() == 2) {
                    showResendDialog(data);
                }
            }
        });


        // Long-pressing the right container or the right text both anchor the popup on
        // tvText_right inside rlChatItem.
        contentLayout_right.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatType == 1) {
                    popupCallback.onLayoutBound(tvText_right, rlChatItem);
                }
                return true;
            }
        });

        tvText_right.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatType == 1) {
                    popupCallback.onLayoutBound(tvText_right, rlChatItem);
                }
                return true;
            }
        });
        tvsendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // Only send state 2 opens the dialog. In state 5 the same label shows different
                // text, and tapping it does nothing.
                if (data.getSendState() == 2) {
                    AppLogger.INSTANCE.logIm( "im resend before dialog message click contentLayout in ChatTextItem");
                    showResendDialog(data);
                }
            }
        });
    }
}
