/*
 * Renders one voice chat message as a left bubble with avatar or a right bubble with send status,
 * and sends clicks on it to callbacks. setText is the entry point: it stores the message entity,
 * reads duration, played flag and url from the message JSON, sizes both bubbles a little later,
 * sets the status views, then calls showLeftLayout or showRightLayout, which read messageEntity
 * and so need setText to run first. Each constructor calls init first, which inflates the layout
 * and binds the view fields. The status label can open a resend dialog, which hands the message
 * back to one of two callbacks depending on its type.
 */
package com.belralor.booking.msg.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMVoiceItem extends FrameLayout {

    public static final String TAG = "IMVoiceItem";

    /**
     * Values of setText's state argument: STATE_RIGHT shows the right bubble with send status,
     * STATE_LEFT the left bubble with avatar and transcript.
     */
    public static final int STATE_RIGHT = 1;
    public static final int STATE_LEFT = 2;
    public Context context;
    /**
     * Set by setText: true only when the message JSON parses and its "url" is empty or missing,
     * false when parsing fails; the status label click then also allows a resend for send state 5.
     */
    public boolean noVoiceUrl = false;
    /**
     * Makes showLeftLayout show the placeholder and schedule the 1500 ms transcript update only on
     * its first call; once true, later calls show or hide the transcript at once.
     */
    public boolean voiceTextRequested = false;
    /**
     * Each constructor sets only some of these callbacks, and the rest stay null.
     */
    public ChatCallbacks.MessageActionListener inviteRefuseCallback;
    public ChatCallbacks.MessageListener resendCallback;
    public ChatCallbacks.MessageViewBinder popupCallback;
    public ChatCallbacks.FileDownloadListener clickVoiceCallback;
    /**
     * The message last passed to setText; the layout methods and the click handlers read it from
     * here.
     */
    public ChatMessageEntity messageEntity;

    /**
     * Sends one analytics event with the stored context; the handlers below pass role 1 for the
     * left bubble and 2 for the right, and click type 1 for a tap and 2 for a long press.
     */
    public final void trackVoiceClick(int role, int clickType) {
        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        params.put("click_type", clickType);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_voice_message_ck", params);
    }

    /**
     * 左边module
     */
    @BindView(R.id.contentLayout_left)
    View contentLayout_left;
    /**
     * Row container that the left long press passes to popupCallback together with tvText_left.
     */
    @BindView(R.id.rl_chat_item)
    RelativeLayout rlChatItem;
    @BindView(R.id.ivPortraitChatOrderItem)
    ImageView ivPortraitChatTextItem;
    @BindView(R.id.tvText_left)
    TextView tvText_left;

    /**
     * 右边module
     */
    @BindView(R.id.contentLayout_right)
    View contentLayout_right;
    @BindView(R.id.tvText_right)
    TextView tvText_right;
    /**
     * Status label that also acts as the resend button; setText sets its text, icon and visibility
     * for each send state.
     */
    @BindView(R.id.tvsendIcon)
    TextView tvsendIcon;
    /**
     * Progress bar, visible only for send state 3.
     */
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    @BindView(R.id.read_state)
    TextView read_state;

    /**
     * 共同部分
     */
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * Red dot shown when the message's "played" value is 0; setText hides it again for right
     * bubbles.
     */
    @BindView(R.id.icon_red)
    ImageView icon_red;
    /**
     * Transcript text, shown only by showLeftLayout.
     */
    @BindView(R.id.tv_voice_text)
    TextView tv_voice_text;
    @BindView(R.id.icon_voice_right)
    ImageView iconVoiceRight;        // 播放图标
    @BindView(R.id.icon_voice_left)
    ImageView iconVoiceLeft;


    /**
     * Layout constructors: they only inflate and bind, so every callback stays null.
     */
    public IMVoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMVoiceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the resend and voice click callbacks; inviteRefuseCallback stays null, so a resend of a
     * type 14 message does nothing.
     */
    public IMVoiceItem(Context context, ChatCallbacks.MessageListener listener, ChatCallbacks.MessageViewBinder showPopupWindowCallBack, ChatCallbacks.FileDownloadListener clickVoiceCallBack) {
        super(context);
        init(context);
        this.resendCallback = listener;
        this.popupCallback = showPopupWindowCallBack;
        this.clickVoiceCallback = clickVoiceCallBack;
    }

    /**
     * Sets the type 14 resend callback; resendCallback and clickVoiceCallback stay null.
     */
    public IMVoiceItem(Context context, ChatCallbacks.MessageActionListener listener, ChatCallbacks.MessageViewBinder showPopupWindowCallBack) {
        super(context);
        init(context);
        this.inviteRefuseCallback = listener;
        this.popupCallback = showPopupWindowCallBack;
    }

    /**
     * Returns the avatar view, which setText fills and showRightLayout hides.
     */
    public View getLeftPhotoView() {
        return ivPortraitChatTextItem;
    }


    public final void showLeftLayout() {
        ivPortraitChatTextItem.setVisibility(VISIBLE);
        contentLayout_left.setVisibility(VISIBLE);
        contentLayout_right.setVisibility(GONE);
        // Needs messageEntity set by setText; when the message does not ask for a transcript, the
        // view is hidden.
        if (messageEntity.isShowVoiceText()) {
            tv_voice_text.setVisibility(VISIBLE);
            if (!voiceTextRequested) {
                tv_voice_text.setText("转换中...");
                // The runnable reads messageEntity when it runs, so if setText rebinds this view
                // within 1.5 s, the newer message's transcript is shown.
                tv_voice_text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(messageEntity.getVoiceText())) {
                            tv_voice_text.setVisibility(GONE);
                        } else {
                            tv_voice_text.setText(messageEntity.getVoiceText());
                        }
                    }
                }, 1500);
                voiceTextRequested = true;
            } else {
                if (TextUtils.isEmpty(messageEntity.getVoiceText())) {
                    tv_voice_text.setVisibility(GONE);
                } else {
                    tv_voice_text.setText(messageEntity.getVoiceText());
                }
            }
        } else {
            tv_voice_text.setVisibility(GONE);
        }

        // Picks the playing or the idle left icon from the entity's playing flag each time the
        // layout is shown.
        if (this.messageEntity.isPlayingVoice()) {
            Glide.with(context)
                    .load(R.drawable.icon_voice_play_left)
                    .into(iconVoiceLeft);
        } else {
            Glide.with(context)
                    .load(R.drawable.icon_im_voice_item_left)
                    .into(iconVoiceLeft);
        }

    }

    public final void showRightLayout() {
        ivPortraitChatTextItem.setVisibility(GONE);
        contentLayout_left.setVisibility(GONE);
        contentLayout_right.setVisibility(VISIBLE);
        // Right bubbles never show a transcript.
        tv_voice_text.setVisibility(GONE);
        if (this.messageEntity.isPlayingVoice()) {
            Glide.with(context)
                    .load(R.drawable.icon_voice_play_right)
                    .into(iconVoiceRight);
        } else {
            Glide.with(context)
                    .load(R.drawable.icon_im_voice_item_right)
                    .into(iconVoiceRight);
        }
    }

    /**
     * Bind must come after inflate because the bound ids live in chat_msg_voice_item. The stored
     * context is used for Glide and AdTrackUtil, and showResendDialog casts it to BaseActivity.
     */
    public final void init(Context context) {
        View.inflate(getContext(), R.layout.chat_msg_voice_item, this);
        ButterKnife.bind(this);
        this.context = context;


    }

    /**
     * A tap on the positive button dismisses the dialog first, then sends a non-null entity to
     * inviteRefuseCallback if its msg_type is 14 and to resendCallback otherwise; a null callback
     * means nothing happens.
     */
    public final void showResendDialog(final ChatMessageEntity entity) {
        // Declared final before the builder so that both button listeners can dismiss it.
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("发送失败");
        builder.setContent("消息发送失败，是否重发?");
        builder.setNegativeText("取消");
        builder.setPositiveText("重发");
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CydeZaHelp.trackViewClick(v);
                dialog.dismiss();
                if (entity != null) {
                    if (entity.getMsg_type() == 14) {
                        if (inviteRefuseCallback != null) {
                            app.report.AppLogger.INSTANCE.logIm("im resend Invite Refuse message ,click dialog resend button ");
                            inviteRefuseCallback.onMessageRefuse(entity);
                        }
                    } else {
                        if (resendCallback != null) {
                            app.report.AppLogger.INSTANCE.logIm("im resend message ,click dialog resend button ");
                            resendCallback.onMessage(entity);
                        }
                    }

                }
            }
        });
        builder.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CydeZaHelp.trackViewClick(v);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        // The stored context must be a BaseActivity, or this cast throws ClassCastException.
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "IMVoiceItem");
    }

    /**
     * 设置属性
     */
    @SuppressLint("SetTextI18n")
    public void setText(final ChatMessageEntity data, String headimgUrl, String time, int state, final int sex) {
        // Null data returns at once and leaves the view as it was; otherwise every listener below
        // is replaced, so each bind starts fresh.
        if (data == null) {
            return;
        }
        this.messageEntity = data;

        // For example {"url":""} or a JSON without "url" gives true, while a message that is not
        // JSON gives false.
        try {
            JSONObject json = new JSONObject(this.messageEntity.getMessage());
            String voiceUrl = json.optString("url");
            this.noVoiceUrl = TextUtils.isEmpty(voiceUrl);
        } catch (Exception e) {
            this.noVoiceUrl = false;
        }

        // Reset here because the view may be showing an earlier message; case 3 below may turn it
        // on again.
        tvSending.setVisibility(GONE);
        tvText_left.setMovementMethod(LinkMovementMethod.getInstance());
        tvText_right.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            JSONObject json = new JSONObject(data.getMessage());

            final String duration = json.optString("durationSeconds");
            // optInt gives 0 when "played" is missing, so such a message shows the red dot on the
            // left side.
            int played = json.optInt("played");
            icon_red.setVisibility(played == 0 ? VISIBLE : GONE);
            tvText_left.setText(duration + "\"");
            tvText_right.setText(duration + "\"");

            DisplayMetrics outMetrics = new DisplayMetrics();
            // Screen width comes from the current activity's default display, not from this view's
            // context.
            DiDaApplicationLike.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);//分辨率
            //这里先简单以5的衡量，
            final int screenWidth = outMetrics.widthPixels;
            // Both bubbles are sized whatever the state, 100 ms later, and their parents must use
            // LinearLayout.LayoutParams. Width is the per-second factor times duration, at least a
            // fifth of the screen and at most 700 px: with a 1080 px screen, "5" gives 65*5=325,
            // "2" gives max(150, 216)=216 and "20" gives min(1300, 700)=700.
            contentLayout_right.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int dd = Integer.parseInt(duration) > 3 ? 65 : 75;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout_right.getLayoutParams();
                    params.width = Math.min(Math.max(dd * Integer.parseInt(duration), screenWidth / 5), 700);
                    contentLayout_right.setLayoutParams(params);
                }
            }, 100);
            contentLayout_left.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The left side switches to 65 px per second above 2 seconds instead of 3, so
                    // for "3" the left width is 195 and the right width is 225 before the screen
                    // minimum.
                    int dd = Integer.parseInt(duration) > 2 ? 65 : 75;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout_left.getLayoutParams();
                    params.width = Math.min(Math.max(dd * Integer.parseInt(duration), screenWidth / 5), 700);
                    contentLayout_left.setLayoutParams(params);
                }
            }, 100);
        } catch (JSONException e) {
            app.report.AppLogger.INSTANCE.info(TAG, "数据设置失败");
        }


        // A null or empty time hides the label.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }
        // A state other than 1 or 2 skips both branches, so neither layout method runs and the
        // bubbles keep their earlier visibility.
        if (state == STATE_RIGHT) {
            //说明是右边的布局
            // 右边转态
            icon_red.setVisibility(GONE);
            // Each case sets all three status views because a reused view may still show another
            // state: 3 sending, 4 unread, 2 retry with icon, 1 read, 5 cannot send, and any other
            // value hides all three.
            switch (data.getSendState()) {

                case 3:
                    tvSending.setVisibility(View.VISIBLE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(View.GONE);
                    break;

                case 4:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(VISIBLE);
                    read_state.setText("未读");
                    read_state.setTextColor(getResources().getColor(R.color.color_323537));

                    break;
                case 2://重试消息
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.VISIBLE);
                    tvsendIcon.setText("重试");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_im_retry);
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tvsendIcon.setCompoundDrawablePadding(1);

                    read_state.setVisibility(GONE);
                    break;
                case 1:

                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(VISIBLE);

                    read_state.setText("已读");
                    read_state.setTextColor(getResources().getColor(R.color.color_D2D2D3));

                    break;
                case 5:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.VISIBLE);
                    tvsendIcon.setText("无法发送");
                    // Clears the retry icon that case 2 may have left from an earlier bind.
                    tvsendIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    read_state.setVisibility(GONE);
                    break;
                default:
                    tvSending.setVisibility(View.GONE);
                    tvsendIcon.setVisibility(View.GONE);
                    read_state.setVisibility(GONE);
                    break;
            }
            showRightLayout();
        } else if (state == STATE_LEFT) {
            tvSending.setVisibility(View.GONE);
            tvsendIcon.setVisibility(View.GONE);
            read_state.setVisibility(GONE);
            showLeftLayout();
        }
        // Left messages with package type 1 use loadAvatarByGender, and all others use
        // loadAvatarByGenderValue; the avatar is loaded even for right bubbles, where it is
        // hidden.
        if (data.getPackageType() == 1 && state == 2) {
            GlideImageUtil.loadAvatarByGender(headimgUrl, ivPortraitChatTextItem, sex);
        } else {
            GlideImageUtil.loadAvatarByGenderValue(headimgUrl, ivPortraitChatTextItem, sex);
        }


        // Returning true consumes the long press, so a right bubble does nothing on long press and
        // no tap fires.
        contentLayout_right.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        // Passes the url and the "locationAddress" value to onDownloadSuccess without checking for
        // an empty url; bad JSON is dropped silently, but the tap is still tracked.
        contentLayout_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                CydeZaHelp.trackViewClick(v);
                if (messageEntity != null) {
                    try {
                        JSONObject json = new JSONObject(messageEntity.getMessage());
                        String voiceUrl = json.optString("url");
                        String voiceText = json.optString("locationAddress");
                        clickVoiceCallback.onDownloadSuccess(voiceUrl, voiceText, messageEntity);
                    } catch (JSONException e) {
                    }
                } else {
                    ToastUtil.showToastText("语音暂时无法播放");
                }
                trackVoiceClick(2, 1);
            }
        });
        // Unlike the right bubble, an empty url shows a toast, and a non-empty url goes to
        // onDownloadFailed.
        contentLayout_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                CydeZaHelp.trackViewClick(v);
                if (messageEntity != null) {
                    try {
                        JSONObject json = new JSONObject(messageEntity.getMessage());
                        String voiceUrl = json.optString("url");
                        String voiceText = json.optString("locationAddress");
                        if (!TextUtils.isEmpty(voiceUrl)) {
                            clickVoiceCallback.onDownloadFailed(voiceUrl, voiceText, messageEntity);
                        } else {
                            ToastUtil.showToastText("未找到语音资源");
                        }

                    } catch (JSONException e) {
                    }
                } else {
                    ToastUtil.showToastText("暂时无法播放");
                }
                trackVoiceClick(1, 1);
            }
        });
        contentLayout_left.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hands the popup the left text view, the row container and the current message.
                popupCallback.bindView(tvText_left, rlChatItem, messageEntity);
                trackVoiceClick(1, 2);
                return true;
            }
        });
        tvsendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                CydeZaHelp.trackViewClick(v);
                // With no voice url, sends in state 2 or 5 can be retried; otherwise only state 2
                // can, so state 5 with a url does nothing.
                if (noVoiceUrl) {
                    //如果消息内容体为空，那么是重发
                    if (data.getSendState() == 2 || data.getSendState() == 5) {
                        showResendDialog(data);
                    }

                } else {
                    if (data.getSendState() == 2) {
                        app.report.AppLogger.INSTANCE.logIm("im resend before dialog message click contentLayout in ChatTextItem");
                        showResendDialog(data);
                    }

                }

            }
        });

    }

}
