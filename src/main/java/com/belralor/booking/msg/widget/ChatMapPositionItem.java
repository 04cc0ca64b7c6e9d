/*
 * Shows one location message in the chat list, as a bubble on the right for the user's own
 * messages or on the left for others. Each constructor inflates the layout and binds the view
 * fields through ButterKnife. setText is the single entry point for each message: it sets the time
 * line, the send-status indicators, the nickname, the avatar and the address texts, then installs
 * click listeners that hold the message and its MediaInfo. A click goes through the static
 * helpers, either to MapPointsShowActivity via openMapPage or, when the send state is 2, to a
 * resend dialog whose confirm button passes the message to the MessageListener callback.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.ThroughPointEntity;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.map.activity.MapPointsShowActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.view.AvatarPendantView;
import app.report.AppLogger;

/**
 * IM聊天界面的地理位置信息 UI
 */

public class ChatMapPositionItem extends FrameLayout {
    /**
     * Fragment tag used when the resend dialog is shown.
     */
    public static final String TAG = "ChatMapPositionItem";

    //消息状态
    static public final int STATE_SELF = 1;            // 显示右边
    static public final int STATE_OTHER = 2;                // 显示左边

    /**
     * Set only by the two-argument constructor; the XML constructors leave it null, and the resend
     * confirm button then only dismisses the dialog.
     */
    public ChatCallbacks.MessageListener callback;

    /**
     * These fields are filled by ButterKnife.bind in initView and set back to null by the
     * binding's unbind, so they are only usable between those calls.
     */
    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.contentLayout_left)
    LinearLayout contentLayout_left;
    @BindView(R.id.ivPortrait)
    AvatarPendantView ivPortrait;
    @BindView(R.id.layout_pos_left)
    View layout_pos_left;
    @BindView(R.id.tv_address_left)
    TextView tv_address_left;
    @BindView(R.id.tv_detail_address_left)
    TextView tv_detail_address_left;

    @BindView(R.id.contentLayout_right)
    LinearLayout contentLayout_right;
    @BindView(R.id.layout_pos_right)
    View layout_pos_right;
    @BindView(R.id.tv_address_right)
    TextView tv_address_right;
    @BindView(R.id.tv_detail_address_right)
    TextView tv_detail_address_right;

    /**
     * Shows the status text for send states 2 and 5 and also acts as a clickable control with its
     * own listener in setText.
     */
    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    @BindView(R.id.read_state)
    TextView read_state;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    /**
     * Stored by initView from the constructor argument; the resend dialog casts it to BaseActivity
     * to get its fragment manager.
     */
    public Context context;

    /**
     * initView runs before callback is assigned; nothing in initView reads callback, so this order
     * is harmless.
     */
    public ChatMapPositionItem(Context context, ChatCallbacks.MessageListener callback) {
        super(context);
        initView(context);
        this.callback = callback;
    }

    public ChatMapPositionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatMapPositionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void showLeftContent() {
        layout_pos_left.setBackgroundResource(R.drawable.border_d5dae5_20);
        contentLayout_left.setVisibility(VISIBLE);
        contentLayout_right.setVisibility(GONE);
    }

    public final void showRightContent() {
        layout_pos_right.setBackgroundResource(R.drawable.border_d5dae5_20);
        contentLayout_left.setVisibility(GONE);
        contentLayout_right.setVisibility(VISIBLE);
    }

    /**
     * Inflation has to come before ButterKnife.bind, because the bound views exist only once the
     * layout is attached to this FrameLayout.
     */
    public final void initView(Context context) {
        inflate(getContext(), R.layout.chat_msg_image_item, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    /**
     * Does nothing when mediaInfo is null or when ScreenUtil.isFastClick() returns true. Otherwise
     * it copies lat, lon, address and shortaddress (the last as the business area) into a
     * ThroughPointEntity and starts the map screen with it.
     */
    public final void openMapPage(MediaInfo mediaInfo) {
        if (!ScreenUtil.isFastClick()) {
            if (mediaInfo == null) {
                return;
            }
            ThroughPointEntity thPoi = new ThroughPointEntity();
            thPoi.setLat(mediaInfo.lat);
            thPoi.setLon(mediaInfo.lon);
            thPoi.setAddress(mediaInfo.address);
            thPoi.setBusinessarea(mediaInfo.shortaddress);
            MapPointsShowActivity.start(getContext(), thPoi);
        }
    }

    public View getLeftPhotoView() {
        return ivPortrait;
    }


    /**
     * Must be called for each message the item shows, because it replaces all three click
     * listeners and resets the status views. A null message returns at once and leaves the
     * previous content on screen.
     */
    public void setText(String imagePath,
                        String portraitUrl,
                        String timeLine,
                        int msgType,
                        int orientation,
                        final MediaInfo mediaInfo, final ChatMessageEntity message, String nickname) {
        if (message == null) return;

        // A null or empty timeLine hides the time row.
        if (TextUtils.isEmpty(timeLine)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(timeLine);
        }

        int chatType = message.getChatType();


        if (msgType == STATE_SELF) {

            // Every case sets all three status views, so an item reused for another message
            // carries no stale indicator. For example, state 2 shows "重试" with the retry icon, and
            // state 5 shows "无法发送" with no icon.
            switch (message.getSendState()) {
                case 3: // 发送中
                    tvSending.setVisibility(VISIBLE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(GONE);
                    break;

                case 1: // 已读
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("已读");
                    read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));
                    break;
                case 2: // 发送失败
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    tvsendIcon.setText("重试");
                    Drawable drawableRefresh = getResources().getDrawable(R.drawable.icon_im_retry);
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRefresh, null);
                    tvsendIcon.setCompoundDrawablePadding(1);
                    read_state.setVisibility(GONE);
                    break;

                case 5: // 无法发送
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(VISIBLE);
                    tvsendIcon.setText("无法发送");
                    // Clears the retry drawable that case 2 may have left on a reused view.
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    read_state.setVisibility(GONE);
                    break;
                case 4: // 未读
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("未读");
                    read_state.setTextColor(getResources().getColor(R.color.color_323537));
                    break;
                default:
                    tvSending.setVisibility(GONE);
                    tvsendIcon.setVisibility(GONE);
                    read_state.setVisibility(GONE);
                    break;
            }
            // Runs after the switch, so for chatType 2 it hides the read/unread label that cases 1
            // and 4 made visible.
            if (chatType == 2) {
                read_state.setVisibility(GONE);
            }
            tvNickName.setVisibility(GONE);
            showRightContent();

        } else if (msgType == STATE_OTHER) {
            //重置消息发送状态；
            tvSending.setVisibility(GONE);
            // Incoming messages show no send status, so all three indicators are hidden here.
            tvsendIcon.setVisibility(GONE);
            read_state.setVisibility(GONE);

            //有昵称时展示昵称
            if (!StringUtils.isEmpty(nickname)) {
                tvNickName.setText(nickname);
                tvNickName.setVisibility(VISIBLE);
            } else {
                tvNickName.setVisibility(GONE);
            }

            showLeftContent();
        }

        // The avatar is set on both sides, with default_female as the fallback drawable.
        ivPortrait.setAvatarUrl(portraitUrl, R.drawable.default_female);
        // When mediaInfo is null, the address texts keep the values from an earlier binding.
        if (mediaInfo != null) {
            String shortaddress = mediaInfo.shortaddress;
            // Falls back to the full address for the title line. For example, an empty
            // shortaddress with address "X" shows "X" on both lines.
            if (StringUtils.isEmpty(shortaddress)) {
                shortaddress = mediaInfo.address;
            }
            // Both sides are filled, and only the side made visible above is seen.
            tv_address_left.setText(shortaddress);
            tv_address_right.setText(shortaddress);

            tv_detail_address_left.setText(mediaInfo.address);
            tv_detail_address_right.setText(mediaInfo.address);
        }
        // The send state is read when the click happens, not when the item is bound, so state
        // changes after binding take effect. State 5 does nothing, state 2 opens the resend
        // dialog, and any other state opens the map.
        layout_pos_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (message.getSendState() == 5) {
                    return;
                }
                if (message.getSendState() != 2) {
                    ChatMapPositionItem.openMap(ChatMapPositionItem.this, mediaInfo);
                } else {
                    AlertDialog dialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("发送失败");
                    builder.setMessage("消息发送失败，是否重发?");
                    builder.setCancelText("取消");
                    builder.setConfirmText("重发");
                    builder.setConfirmClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            dialog.dismiss();
                            // Null when the item came from an XML constructor; the dialog then
                            // just closes.
                            if (getCallback(ChatMapPositionItem.this) != null) {
                                getCallback(ChatMapPositionItem.this).onMessage(message);
                            }
                        }
                    });
                    builder.setCancelClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setBuilder(builder);
                    // Requires the stored context to be a BaseActivity; any other context makes
                    // this cast throw ClassCastException.
                    dialog.show(((BaseActivity) getItemContext(ChatMapPositionItem.this)).getSupportFragmentManager(), TAG);
                }
            }
        });

        // Follows the same rules as the left bubble, plus logging. Since it only shows text for
        // states 2 and 5, a click normally reaches either the resend dialog or the early return.
        tvsendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (message.getSendState() == 5) {
                    return;
                }
                if (message.getSendState() != 2) {
                    ChatMapPositionItem.openMap(ChatMapPositionItem.this, mediaInfo);
                } else {
                    AppLogger.Companion.logIm("im resend before dialog message click layout_pos_right in ChatMapPositionItem");
                    AlertDialog dialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("发送失败");
                    builder.setMessage("消息发送失败，是否重发?");
                    builder.setCancelText("取消");
                    builder.setConfirmText("重发");
                    builder.setConfirmClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            dialog.dismiss();
                            if (getCallback(ChatMapPositionItem.this) != null) {
                                AppLogger.Companion.logIm("im resend message ,click dialog resend button ");
                                getCallback(ChatMapPositionItem.this).onMessage(message);
                            }
                        }
                    });
                    builder.setCancelClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setBuilder(builder);
                    dialog.show(((BaseActivity) getItemContext(ChatMapPositionItem.this)).getSupportFragmentManager(), TAG);
                }
            }
        });

        // Has no resend branch: for state 2 nothing happens here, so resending one's own message
        // goes through tvsendIcon.
        layout_pos_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (message.getSendState() == 5) {
                    return;
                }
                if (message.getSendState() != 2) {
                    ChatMapPositionItem.openMap(ChatMapPositionItem.this, mediaInfo);
                }
            }
        });


    }


    /**
     * Static helpers that the anonymous listeners use to reach this item's instance members.
     */
    public static void openMap(ChatMapPositionItem tc, MediaInfo mediaInfo) {
        tc.openMapPage(mediaInfo);
    }

    public static ChatCallbacks.MessageListener getCallback(ChatMapPositionItem tc) {
        return tc.callback;
    }

    public static Context getItemContext(ChatMapPositionItem tc) {
        return tc.context;
    }
}
