/*
 * Renders a welfare-page bonus card from an ExpandLuckyMoneyInfoEntity passed to setData, either
 * taken from an ad entity's custom payload or passed in directly. setData stores the entity and
 * role, then updateView does one of two things: it hides the card when the entity is null or every
 * field is at its default, or it fills the titles, balance, top amount and up to five invitee
 * avatars and picks the share button's state. That state sets jumpType, and the share button's
 * click reads it to either fetch share data and open a WeChat mini-program share or open a web
 * page. A Timer ticks once a second on its own thread and posts formatted countdown text to
 * timerHandler, which sets the text on the handler's thread. The timer is cancelled on detach and
 * started again on reattach while the countdown is showing.
 */
package com.belralor.booking.common.widget;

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
import com.belralor.booking.entity.AdEntityVO;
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

import app.util3.ImageLoader2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 拼车─好运大红包
 */
public class WelfareCenterCarpoolBonusView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Values of setData's fromType: FROM_AD means data is an AdEntityVO whose custom payload holds
     * the entity, FROM_EXPAND means data is the entity itself; any other value leaves the entity
     * null, so the card is hidden.
     */
    private static final int FROM_AD = 10;
    private static final int FROM_EXPAND = 20;

    private Context context;

    private int fromType;

    private LinearLayout carpoolBonusLayout;
    private TextView titleView;
    private LinearLayout followMoneyLayout;
    private TextView followMoneyView;
    private CustomRoundImageView backgroundImage;
    private LinearLayout luckMoneyLayout;
    private TextView luckMoneyLeftView;
    private TextView luckMoneyView;
    private TextView luckMoneyRightView;
    private FrameLayout shareExpandLayout;
    private ImageView shareExpandIcon;
    private TextView shareExpandText;
    private TextView subTitleView;
    private CircleImageNewView inviteAvatarView1;
    private CircleImageNewView inviteAvatarView2;
    private CircleImageNewView inviteAvatarView3;
    private CircleImageNewView inviteAvatarView4;
    private CircleImageNewView inviteAvatarView5;
    private TextView overTimeView;
    private TextView overTimeLeftView;

    /**
     * Data for the current render; null hides the card and stops onAttachedToWindow from starting
     * a countdown.
     */
    private ExpandLuckyMoneyInfoEntity luckyMoneyInfo;
    /**
     * Drives the countdown ticks; it is cancelled whenever the countdown is hidden or restarted,
     * but set to null only on detach, and onAttachedToWindow needs that null to start a new one.
     */
    private Timer timer;
    private final String carpoolBonusTag = "CarpoolBonus";
    /**
     * The five avatar slots in layout order, filled by initAvatarList; updateView draws invitee i
     * into slot i.
     */
    private List<CircleImageNewView> inviteAvatarViews = new ArrayList<>();
    /**
     * Set by updateView to one of the two constants below and read by jumpByType on share-button
     * clicks; it stays empty until the first visible render, so earlier clicks do nothing.
     */
    private String jumpType = "";
    private final String jumpToDialogType = "jumpToDialog";
    private final String jumpToWebviewType = "jumpToWebview";

    /**
     * Sent with every analytics event by trackEvent; role comes from setData, while pageName and
     * status are set only from an ad entity's custom payload, so a FROM_EXPAND call keeps their
     * earlier values (initially 0 and null).
     */
    private int role = 1;
    /**
     * Message codes handled by timerHandler: the update code carries the formatted remaining time
     * in obj, the reset code sets the zero text.
     */
    private final int timeUpdateMessage = 17;
    private final int timeResetMessage = 18;
    private int pageName = 0;
    private Integer status = null;

    public WelfareCenterCarpoolBonusView(Context context) {
        super(context);
        initView(context);
    }

    public WelfareCenterCarpoolBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelfareCenterCarpoolBonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, which the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.welfare_center_carpool_bonus_view, this, true);
        carpoolBonusLayout = findViewById(R.id.ll_carpoolBonus);
        titleView = findViewById(R.id.tv_expand_luck_money__model_title);
        followMoneyLayout = findViewById(R.id.ll_followMoney);
        followMoneyView = findViewById(R.id.tv_followMoney);
        backgroundImage = findViewById(R.id.civ_expand_luck_money_bg);
        luckMoneyLayout = findViewById(R.id.ll_luck_money);
        luckMoneyLeftView = findViewById(R.id.tv_luck_money_Left);
        luckMoneyView = findViewById(R.id.tv_luck_money);
        luckMoneyRightView = findViewById(R.id.tv_luck_money_right);
        shareExpandLayout = findViewById(R.id.fl_share_expand);
        shareExpandIcon = findViewById(R.id.iv_share_expand);
        shareExpandText = findViewById(R.id.tv_share_expand);
        subTitleView = findViewById(R.id.tv_luck_money_subTitle);
        inviteAvatarView1 = findViewById(R.id.iv_invite_avatar01);
        inviteAvatarView2 = findViewById(R.id.iv_invite_avatar02);
        inviteAvatarView3 = findViewById(R.id.iv_invite_avatar03);
        inviteAvatarView4 = findViewById(R.id.iv_invite_avatar04);
        inviteAvatarView5 = findViewById(R.id.iv_invite_avatar05);
        overTimeView = findViewById(R.id.tv_activities_overTime);
        overTimeLeftView = findViewById(R.id.tv_activities_overTime_left);
        overTimeView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // Must run after the avatar views are looked up, or the slot list would hold nulls.
        initAvatarList();
        setListeners();
    }

    private void initAvatarList() {
        inviteAvatarViews.add(inviteAvatarView1);
        inviteAvatarViews.add(inviteAvatarView2);
        inviteAvatarViews.add(inviteAvatarView3);
        inviteAvatarViews.add(inviteAvatarView4);
        inviteAvatarViews.add(inviteAvatarView5);
    }

    private void updateView() {
        if (luckyMoneyInfo == null) {
            carpoolBonusLayout.setVisibility(View.GONE);
            return;
        }
        // A response with every field at its default (zero statuses and amounts, null list and
        // texts) counts as no bonus, so the card is hidden rather than shown empty.
        if (luckyMoneyInfo.getReceive_status() == 0 && luckyMoneyInfo.getHas_shared() == 0 && luckyMoneyInfo.getInvite_person_list() == null && luckyMoneyInfo.getTitle() == null
                && luckyMoneyInfo.getSub_title() == null && luckyMoneyInfo.getCarpool_bonus_balance() == 0 && luckyMoneyInfo.getMax_money() == 0 && luckyMoneyInfo.getMin_money() == 0) {
            carpoolBonusLayout.setVisibility(View.GONE);
            return;
        }

        carpoolBonusLayout.setVisibility(View.VISIBLE);
        // Fired on every visible render, so each setData call with data reports a view event
        // again.
        trackEvent("ckd_base_welfarePage_invite_view");
        int shareSuccessCount = 0;
        titleView.setText(luckyMoneyInfo.getTitle() != null ? luckyMoneyInfo.getTitle() : "");
        subTitleView.setText(luckyMoneyInfo.getSub_title() != null ? luckyMoneyInfo.getSub_title() : "");
        // The balance is divided by 100 before display, e.g. 1250 becomes "12.5" plus the currency
        // suffix; dividing by 100 always gives a finite decimal, so this divide does not throw.
        String carpoolBonusLeft = BigDecimal.valueOf(luckyMoneyInfo.getCarpool_bonus_balance()).divide(new BigDecimal(100)).toString() + "元";
        SpannableString carpoolBonusLeftLayout = new SpannableString(carpoolBonusLeft);
        // The span runs from 0 to length - 1, so the bold typeface covers the number and leaves
        // out the trailing currency character.
        if (carpoolBonusLeft.length() > 1) {
            carpoolBonusLeftLayout.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), 0, carpoolBonusLeft.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        followMoneyView.setText(carpoolBonusLeftLayout);

        luckMoneyView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        // The top amount uses the same divide-by-100 step, e.g. 800 shows "8", with no suffix
        // since the suffix sits in separate views.
        String playMoney = BigDecimal.valueOf(luckyMoneyInfo.getMax_money()).divide(new BigDecimal(100)).toString();
        luckMoneyView.setText(playMoney);
        if (luckyMoneyInfo.getInvite_person_list() != null) {
            shareSuccessCount = luckyMoneyInfo.getInvite_person_list().size();
            // Each invitee is mapped to a slot by index. Invitees beyond the five slots in
            // inviteAvatarViews are not drawn.
            for (int i = 0; i < Math.min(shareSuccessCount, inviteAvatarViews.size()); i++) {
                InvitePersonEntity avatarData = luckyMoneyInfo.getInvite_person_list().get(i);
                CircleImageNewView avatarView = inviteAvatarViews.get(i);
                GlideImageUtil.loadPlaceholder(avatarData.getImg_url(), avatarView, R.drawable.bg_head_default);
            }
        }
        // Slots with no invitee, all five when the list is null, get the default avatar, which
        // also clears pictures left from an earlier render that had more invitees.
        for (int i = shareSuccessCount; i < inviteAvatarViews.size(); i++) {
            inviteAvatarViews.get(i).setImageResource(R.drawable.bg_head_default);
        }

        // States are tried in order: received today gives a disabled button that opens the web
        // page; not yet shared and shared with fewer than five invitees both share again, but only
        // the latter shows the countdown; five or more invitees looks like received. E.g.
        // receive_status 0, has_shared 1, three invitees gives the continue text with the
        // countdown.
        if (luckyMoneyInfo.getReceive_status() == 1) {
            jumpType = jumpToWebviewType;
            setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.today_finish_receive), true);
            updateCountdown(false, luckyMoneyInfo.getExpand_last_time());
        } else if (luckyMoneyInfo.getHas_shared() == 0) {
            setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.share_expand), false);
            jumpType = jumpToDialogType;
            updateCountdown(false, luckyMoneyInfo.getExpand_last_time());
        } else if (shareSuccessCount < 5) {
            setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.continue_share_expand), false);
            jumpType = jumpToDialogType;
            updateCountdown(true, luckyMoneyInfo.getExpand_last_time());
        } else {
            jumpType = jumpToWebviewType;
            setShareExpandDataAndStyle(ResourceUtil.getInstance().getStringById(R.string.today_finish_receive), true);
            updateCountdown(false, luckyMoneyInfo.getExpand_last_time());
        }
    }

    /**
     * Showing the countdown starts or restarts the timer from date; hiding it cancels the timer
     * without clearing the field.
     */
    private void updateCountdown(boolean visibility, long date) {
        if (visibility) {
            overTimeView.setVisibility(VISIBLE);
            overTimeLeftView.setVisibility(VISIBLE);
            setTimeData(date);
        } else {
            overTimeView.setVisibility(GONE);
            overTimeLeftView.setVisibility(GONE);
            if (timer != null) {
                timer.cancel();
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again only when the timer field is null, as onDetachedFromWindow leaves it, and
        // the countdown is visible, so reattaching resumes ticking.
        if (timer == null && luckyMoneyInfo != null && overTimeView.getVisibility() == VISIBLE) {
            setTimeData(luckyMoneyInfo.getExpand_last_time());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the background task from posting to a view that is off screen; nulling the field
        // lets onAttachedToWindow create a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A time of 0 means no deadline: the reset message shows 00:00:00 and no timer runs. Otherwise
     * CountdownUtil is set up with time and a task runs every 1000 ms starting with no delay, so
     * the first tick is immediate.
     */
    private void setTimeData(long time) {
        if (time != 0) {
            CountdownUtil.initCountdown(time);
            // The old timer is cancelled before it is replaced, so only one task calls
            // CountdownUtil.tickAndFormat each second.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            try {
                timer.schedule(new TimerTask() {
                    public void run() {
                        // Runs on the Timer's thread, so the text is handed to timerHandler as a
                        // Message rather than set on the TextView here; once CountdownUtil is no
                        // longer running, the task cancels itself.
                        if (CountdownUtil.isRunning()) {
                            String timeDate = CountdownUtil.tickAndFormat("hh:mm:ss");
                            Message message = timerHandler.obtainMessage();
                            message.what = timeUpdateMessage;
                            message.obj = timeDate;
                            timerHandler.sendMessage(message);
                        } else {
                            cancel();
                        }
                    }
                }, 0, 1000);
            } catch (Exception ignored) {
            }
        } else {
            timerHandler.sendEmptyMessage(timeResetMessage);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case timeUpdateMessage:
                    if (msg.obj != null) {
                        overTimeView.setText(msg.obj.toString());
                        // When CountdownUtil.isEmptyTime says the time has run out, the timer is
                        // stopped so it does not keep posting the final value.
                        if (CountdownUtil.isEmptyTime(msg.obj.toString())) {
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }
                    break;
                case timeResetMessage:
                    overTimeView.setText("00:00:00");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the user's cid to the share endpoint; if the response has applet_share, its fields
     * build a WeChat mini-program share, and if applet_share is missing a toast is shown. A null
     * response does nothing, and a failure goes only to the base onFail.
     */
    private void shareAppletInvite() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().postAsync("active/expandLuckyMoney/share", params, new NetClient.ResultCallback<LuckMoneyShareEntity>() {
            @Override
            public void onResponse(LuckMoneyShareEntity luckMoneyShareEntity) {
                if (luckMoneyShareEntity != null) {
                    if (luckMoneyShareEntity.getApplet_share() != null) {
                        AppletShareEntity appletShareEntity = luckMoneyShareEntity.getApplet_share();
                        ShareInfo.ShareInfoBuilder shareBuilder = new ShareInfo.ShareInfoBuilder(0);
                        ShareInfo.WXMiniProgramBean mWXMiniProgramBean = new ShareInfo.WXMiniProgramBean(appletShareEntity.getMinipg_user_name(),
                                appletShareEntity.isMinipg_with_share_ticket(),
                                appletShareEntity.getMinipg_type(),
                                appletShareEntity.getMinipg_link());

                        shareBuilder.setMiniProgram(mWXMiniProgramBean);
                        shareBuilder.setTitle(appletShareEntity.getMinipg_title());
                        shareBuilder.setUrlImage(appletShareEntity.getMinipg_thumbnail());
                        WeChatShareUtil.shareMiniProgram(context, shareBuilder.build());
                    } else {
                        ToastUtil.showToastText("不满足小程序分享条件");
                    }
                }
            }

            @Override
            public void onFail(BaseEntity base) {
                super.onFail(base);
            }
        });
    }

    /**
     * Every event carries role, page_name and status; status may be null if no ad payload has set
     * it.
     */
    private void trackEvent(String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("role", role);
        map.put("page_name", pageName);
        map.put("status", status);
        AdTrackUtil.onEvent(context, eventId, map);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            // Both rows cast context to Activity, so this view must be created with an Activity
            // context or a click throws ClassCastException.
            case R.id.ll_luck_money://金额
                trackEvent("ckd_base_welfarePage_click_invite_details");
                WebviewActivity.startFromActivity((Activity) context, AppConfig.getH5Url("web-carpoolinvite/"), "", false, false, false);
                break;
            case R.id.ll_followMoney:
                WebviewActivity.startFromActivity((Activity) context, AppConfig.getH5Url("web-fiveyears/?source_id=app"), "", false, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * set data
     */
    public void setData(Object data, int role, int fromType) {
        this.fromType = fromType;
        ExpandLuckyMoneyInfoEntity info = null;
        // In the FROM_AD branch, a payload of the wrong type or null data throws inside the try;
        // the exception is printed and info stays null, so the card is hidden.
        try {
            if (fromType == FROM_AD) {
                AdEntityVO adEntity = (AdEntityVO) data;
                if (adEntity.getCustom() != null) {
                    info = (ExpandLuckyMoneyInfoEntity) adEntity.getCustom().getOtherEntity();
                    pageName = adEntity.getCustom().getPage_name();
                    status = adEntity.getCustom().getStatus();
                }
            } else if (fromType == FROM_EXPAND) {
                info = (ExpandLuckyMoneyInfoEntity) data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned even when unwrapping failed, so bad data replaces earlier data instead of
        // keeping the old card.
        luckyMoneyInfo = info;
        this.role = role;
        updateView();
    }

    /**
     * Disabled style is white text on a gray background with no right icon; enabled style is dark
     * text on an animated GIF background with an icon 4 dp to the right. setBounds is needed
     * because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    public void setShareExpandDataAndStyle(String text, boolean isDisable) {
        shareExpandText.setText(text);
        if (isDisable) {
            shareExpandText.setTextColor(getResources().getColor(R.color.white));
            shareExpandIcon.setImageResource(R.drawable.welfare_button_gray_fade_shape);
            shareExpandText.setCompoundDrawables(null, null, null, null);
        } else {
            shareExpandText.setTextColor(getResources().getColor(R.color.color_482D16));
            ImageLoader2.loadGifResContext(context, R.drawable.welfarecenter_invite, shareExpandIcon);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_welfare_invitation_dark);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            shareExpandText.setCompoundDrawablePadding(DisplayUtils.dpToPx(4.0F));
            shareExpandText.setCompoundDrawables(null, null, drawable, null); //设置右图标
        }
    }

    private void setListeners() {
        luckMoneyLayout.setOnClickListener(this);
        followMoneyLayout.setOnClickListener(this);
        // The share button has its own listener, apart from onClick's switch; it records the
        // invite-click event, then lets jumpByType act on the current state.
        shareExpandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                trackEvent("ckd_base_welfarePage_click_invite");
                jumpByType();
            }
        });
    }

    /**
     * An empty jumpType matches neither case, so a click before any visible render does nothing.
     */
    private void jumpByType() {
        switch (jumpType) {
            case jumpToDialogType:
                shareAppletInvite();
                break;
            case jumpToWebviewType:
                WebviewActivity.startFromActivity((Activity) context, AppConfig.getH5Url("web-carpoolinvite/"), "", false, false, false);
                break;
            default:
                break;
        }
    }

}
