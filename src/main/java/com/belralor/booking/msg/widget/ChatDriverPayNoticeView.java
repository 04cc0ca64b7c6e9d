/*
 * Renders a pay-notice chat message either as the user's own right-hand text with its delivery
 * state or as the other party's left-hand card whose button opens the related ride. Construction
 * inflates the layout and binds the views; setData picks the side from msgType and fills it. On
 * the own side a tap on a failed message opens a resend dialog whose confirm button hands the
 * message to payCallback; on the other side the message text is parsed as JSON so the title and
 * the ride id can come from it.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.report.AppLogger;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.HeadImageUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.view.AvatarPendantView;

import java.util.HashMap;

public class ChatDriverPayNoticeView extends LinearLayout {

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.rl_chat_content_left)
    ViewGroup rl_chat_content_left;

    @BindView(R.id.rl_chat_content_right)
    ViewGroup rl_chat_content_right;

    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatOrderItem;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvClickMsg)
    TextView tvClickMsg;

    @BindView(R.id.tvText_right)
    TextView tvText_right;

    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;
    @BindView(R.id.tvSending)
    ProgressBar tvSending;

    @BindView(R.id.read_state)
    TextView read_state;

    public static final String TAG = "ChatDriverPayNoticeView";

    public static final int TYPE_SELF = 1;
    public static final int TYPE_OTHER = 2;

    public Context context;

    /**
     * Set only by the two-argument constructor; with any other constructor it stays null and the
     * resend dialog's confirm button just closes the dialog.
     */
    public ChatCallbacks.SingleMessageListener payCallback;

    public ChatDriverPayNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public ChatDriverPayNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatDriverPayNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ChatDriverPayNoticeView(Context context, ChatCallbacks.SingleMessageListener payCallback) {
        super(context);
        initView(context);
        this.payCallback = payCallback;
    }

    /**
     * context is stored before inflating and binding so later dialogs can use it; showResendDialog
     * needs it to be a BaseActivity.
     */
    public final void initView(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.chat_driver_pay_notice_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Prefers ride_id from the parsed message map and falls back to the entity's own ride id only
     * when parsing gave null; the value under ride_id must be a String or the cast throws.
     */
    private void openRide(HashMap map, ChatMessageEntity chatMessageEntity, View view) {
        if (map != null) {
            RideNavigationHelper.openPassengerOrderWithoutAlpha(getContext(), (String) map.get("ride_id"));
        } else {
            RideNavigationHelper.openPassengerOrderWithoutAlpha(getContext(), chatMessageEntity.getRideId());
        }
    }

    /**
     * Builds a new confirm/cancel dialog on each call; both buttons dismiss it, and only confirm
     * forwards the message to payCallback when one is set.
     */
    public final void showResendDialog(final ChatMessageEntity chatMessageEntity) {
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("发送失败");
        builder.setMessage("消息发送失败，是否重发?");
        builder.setCancelText("取消");
        builder.setConfirmText("重发");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                dialog.dismiss();
                if (payCallback != null) {
                    AppLogger.instance.logIm("im resend message ,click dialog resend button ");
                    payCallback.onMessageClick(chatMessageEntity);
                }
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        // The cast throws ClassCastException if this view was created with a context that is not a
        // BaseActivity.
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), TAG);
    }

    /**
     * A null message returns at once and leaves whatever the view last showed.
     */
    public void setData(final ChatMessageEntity message, String ivPortraitChatOrderItemUrl, int gender,
                        String showTime, int msgType) {
        if (message == null) {
            return;
        }
        // Only TYPE_SELF picks the own-message side; every other msgType is drawn as the other
        // party's card.
        if (msgType == TYPE_SELF) {
            rl_chat_content_left.setVisibility(View.GONE);
            rl_chat_content_right.setVisibility(View.VISIBLE);
            // The time label is hidden on the own side regardless of showTime.
            tvTime.setVisibility(View.GONE);
            // Send state decides which of the progress bar, send label and read label show: 4 the
            // unread label, 1 the read label in a lighter color, 3 the progress bar, 2 the retry
            // label with its icon, 5 a plain cannot-send label, and any other value hides all
            // three.
            switch (message.getSendState()) {
                case 4:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(View.VISIBLE);
                    read_state.setText("未读");
                    read_state.setTextColor(getResources().getColor(R.color.color_323537));
                    break;
                case 1:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(View.VISIBLE);
                    read_state.setText("已读");
                    read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));
                    break;
                case 3:
                    tvSending.setVisibility(View.VISIBLE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(View.GONE);
                    break;
                case 2:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.VISIBLE);
                    tvsendIcon.setText("重试");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_im_retry);
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tvsendIcon.setCompoundDrawablePadding(1);
                    read_state.setVisibility(View.GONE);
                    break;
                case 5:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.VISIBLE);
                    tvsendIcon.setText("无法发送");
                    // Clearing the compound drawables stops a view bound earlier in state 2 from
                    // keeping the retry icon.
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                    read_state.setVisibility(View.GONE);
                    break;
                default:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(View.GONE);
                    break;
            }
            tvText_right.setText(message.getMessage());
            // The send state is read at tap time, not bind time, so the resend dialog opens only
            // if the message is still in state 2 when tapped.
            tvText_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    if (message.getSendState() == 2) {
                        AppLogger.instance.logIm("im resend before dialog message click tvText_right in chatDriverPayNoticeView");
                        showResendDialog(message);
                    }
                }
            });
        } else {
            rl_chat_content_left.setVisibility(View.VISIBLE);
            rl_chat_content_right.setVisibility(View.GONE);
            // TextUtils.isEmpty treats null and "" alike, hiding the label for both.
            if (TextUtils.isEmpty(showTime)) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(showTime);
            }
            int default_portrait = R.drawable.default_female;

            // Example: packageType 1 with gender 1 uses getTaxiDetailHead(true), with gender 2
            // getTaxiDetailHead(false); any other package type keeps default_female.
            if (message.getPackageType() == 1) {
                boolean isMale = gender == 1;
                default_portrait = HeadImageUtils.getTaxiDetailHead(isMale);
            }
            ivPortraitChatOrderItem.setAvatarUrl(ivPortraitChatOrderItemUrl, default_portrait);
            // The body is parsed once and reused by the title and the click handler; when parsing
            // yields null the raw text is shown and the ride id comes from the entity. A non-null
            // map must hold a String under msg, or the cast to CharSequence throws.
            HashMap hashMap = GsonUtil.fromJson(message.getMessage(), HashMap.class);
            tvTitle.setText(hashMap != null ? (CharSequence) hashMap.get("msg") : message.getMessage());
            tvClickMsg.setOnClickListener(view -> openRide(hashMap,message,view));
        }
    }
}
