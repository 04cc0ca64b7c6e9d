/*
 * Shows a welfare-center card for a carpool invitation bonus: a balance, a maximum reward, up to
 * five invitee avatars, a share button and an optional countdown. setData accepts either an ad
 * entity that wraps the info or the info itself, stores it with the tracking role, and calls
 * bindData. bindData hides the card for null or all-empty info; otherwise it fills the texts and
 * avatars and picks one of four button states. The chosen state sets jumpType, which the share
 * button's click later reads to either request share data from the server or open the invite web
 * page. The countdown runs on a java.util.Timer thread and posts each formatted tick to
 * timerHandler, which changes the text; attaching and detaching restart and stop that timer.
 */
package com.belralor.booking.passenger.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AppletShareEntity;
import com.belralor.booking.entity.ExpandLuckyMoneyInfoEntity;
import com.belralor.booking.entity.InvitePersonEntity;
import com.belralor.booking.entity.LuckMoneyShareEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.WeChatShareUtil;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CountdownUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CircleImageNewView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.util3.ImageLoader2;

/**
 * Acts as the click listener for the bonus and follow-money rows; the share button gets its own
 * anonymous listener so it can record a separate event before jumping.
 */
public class WelfareCenterCarpoolBonusView extends ConstraintLayout implements View.OnClickListener {
    public final String carpoolBonusTag = "CarpoolBonus";
    public Context context;
    public TextView titleText;
    public TextView subTitleText;
    public TextView followMoneyText;
    public TextView luckMoneyText;
    public TextView luckMoneyLeftText;
    public TextView luckMoneyRightText;
    public TextView shareText;
    public CustomRoundImageView backgroundImage;
    public FrameLayout shareLayout;
    public ImageView shareIcon;
    public LinearLayout followMoneyLayout, luckMoneyLayout, carpoolBonusLayout;
    public CircleImageNewView inviteAvatar1, inviteAvatar2, inviteAvatar3, inviteAvatar4, inviteAvatar5;
    public TextView overTimeText;
    public TextView overTimeLeftText;
    /**
     * Filled by initAvatarList in slot order, avatar1 to avatar5; bindData relies on its size of
     * five both to cap the drawn invitees and to reset unused slots.
     */
    public List<CircleImageNewView> inviteAvatars = new ArrayList<>();
    /**
     * Last info passed through setData; null keeps the card hidden and stops onAttachedToWindow
     * from restarting the countdown.
     */
    public ExpandLuckyMoneyInfoEntity luckyMoneyInfo;
    /**
     * Set while a countdown is scheduled; each new schedule in setTimeData cancels the previous
     * timer first, and onDetachedFromWindow clears it.
     */
    public Timer countdownTimer;
    /**
     * Starts empty, so a share click before bindData picks a state matches neither case in
     * handleJump and does nothing.
     */
    public String jumpType = "";
    public final String dialogJumpValue = "jumpToDialog";
    public final String webviewJumpValue = "jumpToWebview";
    public int role = 1;
    /**
     * Declared final with constant values so they can serve as case labels in timerHandler's
     * switch.
     */
    public final int timeUpdateMessage = 17;
    public final int timeOverMessage = 18;
    public int fromType;
    /**
     * Tells setData how to read its Object argument: 10 means an AdEntity wrapping the info, 20
     * means the info itself.
     */
    public static final int adFromType = 10;
    public static final int luckyMoneyFromType = 20;

    /**
     * Tracking values copied from an AdEntity in setData; outside the ad path they keep 0 and
     * null, and trackEvent sends them as they are.
     */
    public int pageName = 0;
    public Integer status = null;

    public WelfareCenterCarpoolBonusView(Context context) {
        super(context);
        initViews(context);
    }

    public WelfareCenterCarpoolBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WelfareCenterCarpoolBonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which lets
     * the findViewById calls below resolve; the lookups must run before initAvatarList and
     * bindClickListeners, which use the found views.
     */
    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.welfare_center_carpool_bonus_view, this, true);

        carpoolBonusLayout = findViewById(R.id.ll_carpoolBonus);
        titleText = findViewById(R.id.tv_expand_luck_money__model_title);
        followMoneyLayout = findViewById(R.id.ll_followMoney);
        followMoneyText = findViewById(R.id.tv_followMoney);

        backgroundImage = findViewById(R.id.civ_expand_luck_money_bg);

        luckMoneyLayout = findViewById(R.id.ll_luck_money);
        luckMoneyLeftText = findViewById(R.id.tv_luck_money_Left);
        luckMoneyText = findViewById(R.id.tv_luck_money);
        luckMoneyRightText = findViewById(R.id.tv_luck_money_right);

        shareLayout = findViewById(R.id.fl_share_expand);
        shareIcon = findViewById(R.id.iv_share_expand);
        shareText = findViewById(R.id.tv_share_expand);

        subTitleText = findViewById(R.id.tv_luck_money_subTitle);

        inviteAvatar1 = findViewById(R.id.iv_invite_avatar01);
        inviteAvatar2 = findViewById(R.id.iv_invite_avatar02);
        inviteAvatar3 = findViewById(R.id.iv_invite_avatar03);
        inviteAvatar4 = findViewById(R.id.iv_invite_avatar04);
        inviteAvatar5 = findViewById(R.id.iv_invite_avatar05);

        overTimeText = findViewById(R.id.tv_activities_overTime);
        overTimeLeftText = findViewById(R.id.tv_activities_overTime_left);

        overTimeText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        initAvatarList();
        bindClickListeners();
    }

    public final void initAvatarList() {
        inviteAvatars.add(inviteAvatar1);
        inviteAvatars.add(inviteAvatar2);
        inviteAvatars.add(inviteAvatar3);
        inviteAvatars.add(inviteAvatar4);
        inviteAvatars.add(inviteAvatar5);
    }

    /**
     * expand_last_time is not part of the empty check, so info whose only non-zero value is the
     * countdown still hides the card.
     */
    public final void bindData() {
        if (this.luckyMoneyInfo != null) {
            if (this.luckyMoneyInfo.getReceive_status() == 0
                    && this.luckyMoneyInfo.getHas_shared() == 0
                    && this.luckyMoneyInfo.getInvite_person_list() == null
                    && this.luckyMoneyInfo.getTitle() == null
                    && this.luckyMoneyInfo.getSub_title() == null
                    && this.luckyMoneyInfo.getCarpool_bonus_balance() == 0
                    && this.luckyMoneyInfo.getMax_money() == 0
                    && this.luckyMoneyInfo.getMin_money() == 0) {
                carpoolBonusLayout.setVisibility(View.GONE);
            } else {
                carpoolBonusLayout.setVisibility(View.VISIBLE);
                // The view event is sent on every bindData with non-empty info, so each setData
                // call reports it again.
                trackEvent("ckd_base_welfarePage_invite_view");

                titleText.setText(this.luckyMoneyInfo.getTitle() != null ? this.luckyMoneyInfo.getTitle() : "");
                subTitleText.setText(this.luckyMoneyInfo.getSub_title() != null ? this.luckyMoneyInfo.getSub_title() : "");

                //拼车奖励余额
                String followMoney = BigDecimal.valueOf(this.luckyMoneyInfo.getCarpool_bonus_balance()).
                        divide(new BigDecimal(100)).toString() + "元";

                // The balance above is divided by 100 with no rounding mode, which cannot throw
                // because any quotient by 100 terminates; for example 1250 becomes 12.5, and 元 is
                // appended.
                SpannableString followMoneySpan = new SpannableString(followMoney);
                // The span covers every character except the trailing 元, so only the number is
                // bold; the length check keeps the end index above the start.
                if (followMoney.length() > 1) {
                    followMoneySpan.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                            0, followMoney.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                followMoneyText.setText(followMoneySpan);
                //最大拼车奖励
                luckMoneyText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                // Same scaling for the maximum reward, without the unit suffix: 500 shows as 5.
                String luckyString = BigDecimal.valueOf(this.luckyMoneyInfo.getMax_money()).divide(new BigDecimal(100)).toString();
                luckMoneyText.setText(luckyString);

                // size stays 0 when the list is null, so the reset loop below turns all five slots
                // back to the default head image.
                int size = 0;
                // Invitees beyond the five slots in inviteAvatars are not drawn.
                if (this.luckyMoneyInfo.getInvite_person_list() != null) {
                    size = this.luckyMoneyInfo.getInvite_person_list().size();
                    // With 3 invitees, slots 0 to 2 load their images and slots 3 and 4 are reset
                    // below; with 7, only the first five load and the reset loop does not run.
                    for (int i = 0; i < Math.min(size, inviteAvatars.size()); i++) {
                        InvitePersonEntity entity = this.luckyMoneyInfo.getInvite_person_list().get(i);
                        CircleImageNewView circleImageNewView = inviteAvatars.get(i);
                        GlideImageUtil.loadPlaceholder(entity.getImg_url(), circleImageNewView, R.drawable.bg_head_default);
                    }
                }
                // Resetting matters because the view can be bound again with fewer invitees, and
                // the earlier images would otherwise remain.
                for (int i = size; i < inviteAvatars.size(); i++) {
                    inviteAvatars.get(i).setImageResource(R.drawable.bg_head_default);
                }

                // States in priority order: already received, never shared, shared with fewer than
                // five invitees, and five or more. Only the third shows the countdown. The
                // received and full states gray the button and send clicks to the invite page; the
                // other two make clicks request mini-program share data. size counts the whole
                // list, so it can exceed five.
                if (this.luckyMoneyInfo.getReceive_status() == 1) {
                    this.jumpType = webviewJumpValue;
                    setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.today_finish_receive), true);
                    updateCountdown(false, this.luckyMoneyInfo.getExpand_last_time());
                } else if (this.luckyMoneyInfo.getHas_shared() == 0) {
                    setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.share_expand), false);
                    jumpType = dialogJumpValue;
                    updateCountdown(false, this.luckyMoneyInfo.getExpand_last_time());
                } else if (size < 5) {
                    setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.continue_share_expand), false);
                    jumpType = dialogJumpValue;
                    updateCountdown(true, this.luckyMoneyInfo.getExpand_last_time());
                } else {
                    this.jumpType = webviewJumpValue;
                    setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.today_finish_receive), true);
                    updateCountdown(false, this.luckyMoneyInfo.getExpand_last_time());
                }
            }

        } else {
            carpoolBonusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing both countdown texts starts a fresh timer through setTimeData; hiding them also
     * cancels any running timer.
     */
    public final void updateCountdown(boolean isVisiable, long countdownDuration) {
        if (isVisiable) {
            overTimeText.setVisibility(View.VISIBLE);
            overTimeLeftText.setVisibility(View.VISIBLE);
            setTimeData(countdownDuration);
        } else {
            overTimeText.setVisibility(View.GONE);
            overTimeLeftText.setVisibility(View.GONE);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once a detach has cleared the timer, reattaching restarts the countdown only if the
        // countdown row is still visible, re-initialising it from the stored expand_last_time.
        if (countdownTimer == null && luckyMoneyInfo != null && overTimeText.getVisibility() == View.VISIBLE) {
            setTimeData(luckyMoneyInfo.getExpand_last_time());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and nulling the timer stops ticks while the view is off screen and lets
        // onAttachedToWindow tell that a restart is needed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 倒数计时
     */
    private void setTimeData(long expand_last_time) {
        //时间倒计时
        if (expand_last_time != 0) {
            // A zero duration skips the timer and shows 00:00:00 through the handler instead.
            // Otherwise CountdownUtil is initialised with the duration, any older timer is
            // cancelled so two never tick at once, and a new timer runs immediately and then every
            // 1000 ms.
            CountdownUtil.initCountdown(expand_last_time);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new Timer();
            try {
                // run executes on the Timer's own thread, so it does not touch views; it formats
                // the time and hands the string to timerHandler. Once CountdownUtil reports it is
                // no longer running, the task cancels itself and sends nothing more.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (CountdownUtil.isRunning()) {
                            String countdownStr = CountdownUtil.tickAndFormat("hh:mm:ss");
                            Message msg = timerHandler.obtainMessage();
                            msg.what = timeUpdateMessage;
                            msg.obj = countdownStr;
                            timerHandler.sendMessage(msg);
                        } else {
                            this.cancel();
                        }
                    }
                }, 0, 1000);
            } catch (Exception e) {
            }
        } else {
            timerHandler.sendEmptyMessage(timeOverMessage);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }

    /**
     * 拼车分享
     */
    public final void shareMiniProgram() {
        // Requests share data for the current user by user_cid. The callback builds a mini-program
        // share from applet_share, shows a toast saying the share conditions are not met when that
        // part is absent, and does nothing for a null response.
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().postAsync("active/expandLuckyMoney/share", map,
                new NetClient.ResultCallback<LuckMoneyShareEntity>() {
                    @Override
                    public void onResponse(LuckMoneyShareEntity response) {
                        if (response != null) {
                            if (response.getApplet_share() != null) {
                                AppletShareEntity shareEntity = response.getApplet_share();
                                // The title and thumbnail come from the same response as the
                                // mini-program fields; WeChatShareUtil receives the built share
                                // info along with this view's context.
                                ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                                ShareInfo.WXMiniProgramBean miniProgramBean = new ShareInfo.WXMiniProgramBean(
                                        shareEntity.getMinipg_user_name(), shareEntity.isMinipg_with_share_ticket(),
                                        shareEntity.getMinipg_type(), shareEntity.getMinipg_link());
                                builder.setMiniProgram(miniProgramBean);
                                builder.setTitle(shareEntity.getMinipg_title());
                                builder.setUrlImage(shareEntity.getMinipg_thumbnail());
                                WeChatShareUtil.shareMiniProgram(context, builder.build());
                            } else {
                                ToastUtil.showToastText("不满足小程序分享条件");
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Failure handling is left to the base callback.
                        super.onFail(baseEntity);
                    }
                });
    }

    /**
     * Every event carries role, page_name and status; status is null unless setData read an
     * AdEntity, and HashMap accepts that null value.
     */
    public final void trackEvent(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        params.put("page_name",pageName);
        params.put("status",status);
        AdTrackUtil.onEvent(context, event, params);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        // Both rows open a web page and cast context to Activity, so the view must be created with
        // an Activity context; only the bonus row records an event.
        switch (v.getId()) {
            case R.id.ll_luck_money:
                trackEvent("ckd_base_welfarePage_click_invite_details");
                WebviewActivity.start((Activity) context,
                        AppConfig.getH5Url("web-carpoolinvite/"), "", false,
                        false, false);
                break;
            case R.id.ll_followMoney:
                WebviewActivity.start((Activity) context,
                        AppConfig.getH5Url("web-fiveyears/?source_id=app"), "", false,
                        false, false);
                break;
        }
    }

    /**
     * fromType picks how object is read; any other value, or a failed cast caught below, leaves
     * info null, so bindData hides the card. On the ad path, a cast failure happens before
     * pageName and status are copied, so they keep their earlier values.
     */
    public void setData(Object object, int role, int fromType) {
        this.fromType = fromType;
        ExpandLuckyMoneyInfoEntity info = null;
        try {
            if (fromType == adFromType) {
                AdEntity adEntity = (AdEntity) object;
                info = (ExpandLuckyMoneyInfoEntity) adEntity.getOtherEntity();
                this.pageName = adEntity.getPage_name();
                this.status = adEntity.getStatus();
            } else if (fromType == luckyMoneyFromType) {
                info = (ExpandLuckyMoneyInfoEntity) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.luckyMoneyInfo = info;
        // role is stored before bindData because bindData's view event already sends it.
        this.role = role;
        bindData();
    }

    /**
     * isGray marks a state with nothing more to share: white text on the gray shape and no side
     * icon. Otherwise the text turns dark, the icon plays an animated resource, and a right-hand
     * icon is added 4 dp from the text.
     */
    public void setShareExpandDataAndStyle(String text, boolean isGray) {
        shareText.setText(text);

        if (isGray) {
            shareText.setTextColor(getResources().getColor(R.color.white));
            shareIcon.setImageResource(R.drawable.welfare_button_gray_fade_shape);
            shareText.setCompoundDrawables(null, null, null, null);
        } else {
            shareText.setTextColor(getResources().getColor(R.color.color_482D16));
            ImageLoader2.loadGifResContext(context, R.drawable.welfarecenter_invite, shareIcon);

            Drawable drawable = getResources().getDrawable(R.drawable.icon_welfare_invitation_dark);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // intrinsic size first; without this the icon would have empty bounds and would not be
            // drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            shareText.setCompoundDrawablePadding(DisplayUtils.dpToPx(4.0F));
            shareText.setCompoundDrawables(null,null,drawable,null);
        }
    }

    public final void bindClickListeners() {
        luckMoneyLayout.setOnClickListener(this);
        followMoneyLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                trackEvent("ckd_base_welfarePage_click_invite");
                handleJump();
            }
        });
    }

    public final void handleJump() {
        // The case labels are the same literals as dialogJumpValue and webviewJumpValue; an empty
        // jumpType matches neither, and the click has no effect.
        switch (this.jumpType) {
            case "jumpToDialog":
                shareMiniProgram();
                break;
            case "jumpToWebview":
                WebviewActivity.start((Activity) context,
                        AppConfig.getH5Url("web-carpoolinvite/"), "", false,
                        false, false);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case timeUpdateMessage:
                    if (msg.obj != null) {
                        overTimeText.setText(msg.obj.toString());
                        // When CountdownUtil treats the displayed string as empty time, the timer
                        // is cancelled so no further ticks arrive.
                        if (CountdownUtil.isEmptyTime(msg.obj.toString())) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }
                    }
                    break;
                case timeOverMessage:
                    // Sent when setTimeData gets a zero duration, so the row shows all zeros
                    // instead of a stale value.
                    overTimeText.setText("00:00:00");
                    break;
            }
        }
    };
}
