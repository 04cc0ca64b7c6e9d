/*
 * Runs the navigation settings screen for one ride. It reads a GDCustomSettingBean and a
 * RideEntity from the launch intent and copies the bean's flags into fields. It then paints every
 * option view from those fields, in day or night colors. Most setting taps go through onClick to a
 * handler that changes a field and restyles the affected views. The handler then writes the value
 * into the same settingBean instance, posts that bean on the bus as a SettingEventBean, stores it
 * as JSON under sp_custom_gd_setting, and sends an analytics event. Separate paths share the ride
 * by SMS, WeChat mini program or DingTalk, and show the driver's plate and car.
 */
package com.belralor.booking.map.gdmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.jupiter.HostType;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.SettingEventBean;
import com.belralor.booking.entity.SharecarShareOrderEntity;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.ShareInfoBean;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.push.BusDispatcher;
import app.prefs.AppPreferences;
import app.util.PackageUtil;
import app.util.TextHelper;
import com.belralor.booking.common.util.StringUtils;
import app.analytics.events.ApiEndpoints;
import app.bitmap.ShareHelper;
import app.bitmap.WeChatShare;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.CarColorUtils;
import app.util2.JsonUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.ShortUrlUtils;
import com.evterix.config.DynamicConfigManager;
import app.hostconfig.HostConfigManager;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Route flags and the voice, limit, zoom and remember switches are painted from fields. The nav
 * view and day/night selections are painted from settingBean itself. Handlers change a field first
 * and copy it into the bean afterwards.
 */
@Instrumented
public class MapSettingActivity extends BaseActivity {

    /**
     * Passed to every PatchProxy.proxy call below; whenever that call reports isSupported, the
     * method returns without running the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The field initializers hold only until initView overwrites every one of these flags, except
     * navViewType, with the bean's values. The five route flags follow the exclusion rules kept in
     * onRouteOptionClicked.
     */
    public boolean avoidCongestion = true;//是否避免拥堵
    public boolean avoidFees = false;//是否避免收费
    public boolean avoidHighWay = false;//是否避免高速
    public boolean highWay = false;//是否走高速
    public boolean didaRecommend = true;//是否使用推荐路线
    public boolean avoidLimit = false;//是否避免限行
    public boolean rememberRoute = false;//记住选择的路径规划
    public boolean ttsEnabled = true;//是否开启语音
    /**
     * Not loaded from settingBean; only the two nav view taps set it, and initInputMethodManager
     * reads it immediately after.
     */
    public int navViewType = 0;//导航视图模式 0 2D车头朝上  1 2D正北朝上
    public boolean autoZoom = true;//自动缩放
    public boolean nightMode = false;//是否夜间模式
    /**
     * These four, like didaRecommendCode, are only compared by equality as switch keys into
     * onRouteOptionClicked, so only being distinct matters.
     */
    public static final int avoidCongestionCode = 0b110000001;
    public static final int avoidFeesCode = 0b011101010;
    public static final int avoidHighWayCode = 0b1010011001;
    public static final int highWayCode = 0b011000000;
    /**
     * Parsed with Color.parseColor on every restyle, so each must stay a color string that method
     * accepts, such as #RRGGBB.
     */
    public String nightTextColor = "#FFFFFF";
    public String nightPrimaryColor = "#FFFFFF";
    public String nightSecondaryColor = "#FFFFFF";
    public String dayPrimaryColor = "#1C1F21";
    public String daySecondaryColor = "#4D535A";
    /**
     * Auto mode counts an hour h as day when dayModeStartHour <= h < nightModeStartHour, on the 0
     * to 23 clock; setListener replaces these defaults with config values.
     */
    public int dayModeStartHour = 5;
    public int nightModeStartHour = 19;
    /**
     * Required: initView dereferences it at once, so launching without extra_bean throws there.
     * Every handler mutates this one instance, then posts and saves it.
     */
    public GDCustomSettingBean settingBean;
    /**
     * May be null; every share, tracking and car-info path checks it before use.
     */
    public RideEntity currentRide;

    /**
     * Key for the recommend option in onRouteOptionClicked; with the constants below used in
     * applyNightModeType, only equality comparisons are made.
     */
    public static final int didaRecommendCode = 0b011000111;
    public static final int unusedCode657 = 0b1010010001;
    public static final int unusedCode698 = 0b1010111010;
    public static final int unusedCode196 = 0b011000100;
    /**
     * Each of these three is passed by one day/night tap and compared by equality in
     * applyNightModeType; the decimal values are in the trailing comments.
     */
    public static final int dayAutoCode = 0b1100000000;//768 日夜自动
    public static final int dayWhiteCode = 0b110110110;//438 白天模式
    public static final int dayNightCode = 0b1010001010;//650 黑夜模式
    public static final int unusedCode644 = 0b1010000100;
    public static final int unusedCode662 = 0b1010010110;

    /**
     * Filled by ButterKnife.bind in initView; until then these are null, so nothing that touches a
     * view may run before that call.
     */
    @BindView(R.id.root_view)
    public ConstraintLayout rootView;
    @BindView(R.id.top_bg_img)
    public ImageView topBg;
    @BindView(R.id.bottom_bg)
    public CustomRoundImageView bottomBg;
    @BindView(R.id.share_dingtalk)
    public ImageView shareDingTalk;
    @BindView(R.id.share_wechat)
    public ImageView shareWeChat;
    @BindView(R.id.share_message)
    public ImageView shareMessage;
    @BindView(R.id.tv_share_route)
    public TextView shareRoute;
    @BindView(R.id.dida_recommend)
    public ConstraintLayout recommendLayout;
    @BindView(R.id.recommend_tv)
    public TextView recommendTv;
    @BindView(R.id.recommend_icon)
    public ImageView recommendIcon;
    @BindView(R.id.tv_avoid_cong)
    public TextView tvAvoidCong;
    @BindView(R.id.tv_avoid_fees)
    public TextView tvAvoidFees;
    @BindView(R.id.tv_avoid_high_way)
    public TextView tvAvoidHighWay;
    @BindView(R.id.tv_high_way)
    public TextView tvHighWay;
    @BindView(R.id.tv_nav_limit)
    public TextView navLimit;
    @BindView(R.id.btn_img_open_limit)
    public ImageView openLimit;
    @BindView(R.id.tv_nav_view)
    public TextView tv_nav_view;
    @BindView(R.id.tv_2d_head_top)
    public TextView tv2dHeadTop;
    @BindView(R.id.tv_2d_north_top)
    public TextView tv2dNorthTop;
    @BindView(R.id.tv_day_and_night)
    public TextView tv_day_and_night;
    @BindView(R.id.tv_day_auto)
    public TextView tvDayAuto;
    @BindView(R.id.tv_day_white)
    public TextView tvDayWhite;
    @BindView(R.id.tv_day_night)
    public TextView tvDayNight;
    @BindView(R.id.btn_img_open_nav_tts)
    public ImageView btnImageOpenNavTTS;
    @BindView(R.id.btn_img_open_auto_size)
    public ImageView btnImageAutoSize;
    @BindView(R.id.btn_setting_complete)
    public Button btnComplete;
    @BindView(R.id.tv_nav_tts)
    public TextView tv_nav_tts;
    @BindView(R.id.tv_tts_tips)
    public TextView ttsTips;
    @BindView(R.id.tv_tts_limit)
    public TextView navLimitTips;
    @BindView(R.id.tv_auto_size_tips)
    public TextView tv_auto_size_tips;
    @BindView(R.id.tv_left_top_share)
    public TextView tv_left_top_share;
    @BindView(R.id.tv_left_bottom_share)
    public TextView tv_left_bottom_share;
    @BindView(R.id.more_setting)
    public TextView titleSetting;
    @BindView(R.id.cl_select_type_image)
    public ConstraintLayout selectRouteLayout;
    @BindView(R.id.number_plate)
    public TextView numberPlate;
    @BindView(R.id.car_type)
    public TextView carType;
    @BindView(R.id.route_remember)
    public TextView routeRemember;
    @BindView(R.id.route_select)
    public ImageView routeSelect;
    @BindView(R.id.car_model)
    public TextView carModel;
    @BindView(R.id.layout_bottom)
    public BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.gl_limit)
    public ConstraintLayout glLimit;
    @BindView(R.id.tv_route_top)
    public TextView tv_route_top;

    @Override
    public int getLayoutId() {
        // The @BindView ids must exist in this layout, or ButterKnife.bind fails for those
        // required views.
        return R.layout.activity_map_setting;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18432, new Class[0], void.class).isSupported) {
            return;
        }
            // Binding must come first, since every later step here touches a bound view.
            ButterKnife.bind(this);
            ScreenUtil.setFullScreenTranslucent(this);
            // Extra keys must match the ones launch writes; a missing ride extra leaves
            // currentRide null, which the later paths tolerate.
            currentRide = (RideEntity) getIntent().getSerializableExtra("ride_entity");
            settingBean = (GDCustomSettingBean) getIntent().getSerializableExtra("extra_bean");
            // Flags are copied before refreshAllViews, because that method paints from these
            // fields rather than from the bean.
            rememberRoute = settingBean.isaBooleanRouteRemember();
            avoidCongestion = settingBean.isaBooleanAvoidCong();
            avoidFees = settingBean.isaBooleanAvoidFees();
            avoidHighWay = settingBean.isaBooleanAvoidHighWay();
            highWay = settingBean.isaBooleanHighway();
            didaRecommend = settingBean.isaBooleanDiDaRecommend();
            avoidLimit = settingBean.isaBooleanAvoidLimit();
            ttsEnabled = settingBean.isTtsEnable();
            autoZoom = settingBean.isAutoZoom();
            nightMode = settingBean.isNightMode();

            // The DingTalk and WeChat buttons appear only when the matching client package is
            // installed; the SMS button is always visible.
            boolean dingAppInstalled = PackageUtil.isAppInstalled(this, "com.alibaba.android.rimet");
            shareDingTalk.setVisibility(dingAppInstalled ? View.VISIBLE : View.GONE);
            boolean wechatAppInstalled = PackageUtil.isAppInstalled(this, "com.tencent.mm");
            shareWeChat.setVisibility(wechatAppInstalled ? View.VISIBLE : View.GONE);

            // Initial paint uses the bean's night flag as the mode.
            refreshAllViews(nightMode);

            // A config value of exactly 1 shows the remember-route label and tick; any other value
            // hides both, so neither can be clicked.
            glLimit.setVisibility(View.VISIBLE);
            //判断是否开启自动记住
            boolean isOpenSaveRoutePreference = DynamicConfigManager.getInstance().getConfig().getCarpool_NavSettingSaveRoutePreferenceSwitch() == 1;
            if (!isOpenSaveRoutePreference) {
                routeRemember.setVisibility(View.GONE);
                routeSelect.setVisibility(View.GONE);
            } else {
                routeRemember.setVisibility(View.VISIBLE);
                routeSelect.setVisibility(View.VISIBLE);
            }

            // The bar's back icon closes the screen like the complete button; neither path saves
            // anything extra, since every change was saved when made.
            bottomNavigationBar.setOnBackImageViewClickListener(() -> {
                finish();
            });
            // Both calls return or skip quietly when currentRide is null.
            showDriverCarInfo();
            trackPageView();
    }

    /**
     * Opens the screen with both objects as Serializable extras. The bean must not be null, or
     * initView throws; the ride may be null.
     */
    public static void launch(Context context, GDCustomSettingBean bean, RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{context, bean, rideEntity}, null, changeQuickRedirect, true, 18431,
                new Class[]{Context.class, GDCustomSettingBean.class, RideEntity.class}, void.class).isSupported) {
            return;
        }
            Intent intent = new Intent(context, MapSettingActivity.class);
            intent.putExtra("extra_bean", bean);
            intent.putExtra("ride_entity", rideEntity);
            context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18436, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
            // Every click is reported to CydeZaHelper before dispatch, including any id that no
            // case matches.
            CydeZaHelper.trackClick(v);
            switch (v.getId()) {
                case R.id.btn_setting_complete:
                    finish();
                    break;
                case R.id.tv_2d_head_top:
                    // navViewType is set first because initInputMethodManager reads it to decide
                    // which option to highlight.
                    navViewType = 0;
                    initInputMethodManager();
                    break;
                case R.id.tv_2d_north_top:
                    navViewType = 1;
                    initInputMethodManager();
                    break;
                case R.id.tv_day_auto:
                    applyNightModeType(dayAutoCode);
                    break;
                case R.id.tv_day_white:
                    applyNightModeType(dayWhiteCode);
                    break;
                case R.id.tv_day_night:
                    applyNightModeType(dayNightCode);
                    break;
                case R.id.btn_img_open_auto_size:
                    toggleAutoZoom();
                    break;
                // The four route options and the recommend option share onRouteOptionClicked,
                // which keeps their mutual exclusions.
                case R.id.tv_avoid_cong:
                    onRouteOptionClicked(avoidCongestionCode);
                    break;
                case R.id.tv_avoid_fees:
                    onRouteOptionClicked(avoidFeesCode);
                    break;
                case R.id.tv_avoid_high_way:
                    onRouteOptionClicked(avoidHighWayCode);
                    break;
                case R.id.tv_high_way:
                    onRouteOptionClicked(highWayCode);
                    break;
                case R.id.tv_share_route:
                    // Only records content click type 5; no share action starts from this label.
                    trackContentClick(5);
                    break;
                case R.id.share_dingtalk:
                    shareTripToDingTalk();
                    break;
                case R.id.share_wechat:
                    shareTripToWeChat();
                    break;
                case R.id.share_message:
                    shareTripBySms();
                    break;
                case R.id.dida_recommend:
                    onRouteOptionClicked(didaRecommendCode);
                    break;
                // Label and tick both toggle remember-route; the options report goes out only if
                // the flag is now on.
                case R.id.route_remember:
                case R.id.route_select:
                    reportPictureInPictureSupport();
                    trackRememberOptions();
                    break;
                case R.id.btn_img_open_limit:
                    // The toggle runs first, so trackLimitSwitchClick reports the new avoidLimit
                    // value.
                    initMapModule();
                    trackLimitSwitchClick();
                    break;
                case R.id.btn_img_open_nav_tts:
                    toggleTtsEnabled();
                    break;
            }
    }

    @Override
    public void setListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18434, new Class[0], void.class).isSupported) {
            return;
        }
            // Registers this activity for all twenty ids that onClick switches on, so adding a
            // case there needs a matching line here.
            super.setListener();
            btnImageOpenNavTTS.setOnClickListener(this);
            tv2dHeadTop.setOnClickListener(this);
            tv2dNorthTop.setOnClickListener(this);
            tvDayAuto.setOnClickListener(this);
            tvDayWhite.setOnClickListener(this);
            tvDayNight.setOnClickListener(this);
            btnImageAutoSize.setOnClickListener(this);
            btnComplete.setOnClickListener(this);
            shareRoute.setOnClickListener(this);
            tvAvoidCong.setOnClickListener(this);
            tvAvoidFees.setOnClickListener(this);
            tvAvoidHighWay.setOnClickListener(this);
            tvHighWay.setOnClickListener(this);
            shareDingTalk.setOnClickListener(this);
            shareWeChat.setOnClickListener(this);
            shareMessage.setOnClickListener(this);
            recommendLayout.setOnClickListener(this);
            routeRemember.setOnClickListener(this);
            routeSelect.setOnClickListener(this);
            openLimit.setOnClickListener(this);

            // Config hours overwrite the 5 and 19 defaults; they matter only when
            // applyNightModeType handles the auto option.
            dayModeStartHour = DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DayModeTime();
            nightModeStartHour = DynamicConfigManager.getInstance().getConfig().getDriverNavigation_NightModeTime();
    }

    private void toggleTtsEnabled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18438, new Class[0], void.class).isSupported) {
            return;
        }
            // Flips voice and updates the icon and tip text, tracking type 6 for on and 7 for off.
            // It then copies the value into the bean, posts map_nav_voice and saves.
            ttsEnabled = !ttsEnabled;
            if (ttsEnabled) {
                btnImageOpenNavTTS.setImageResource(R.drawable.icon_nav_switch_on);
                ttsTips.setText("已开启实时播报路线信息");
                trackContentClick(6);
            } else {
                btnImageOpenNavTTS.setImageResource(R.drawable.icon_nav_switch_off);
                ttsTips.setText("开启后将为你实时播报路线信息");
                trackContentClick(7);
            }
            settingBean.setTtsEnable(ttsEnabled);
            postSettingEvent("map_nav_voice", settingBean);
            AppPreferences.getInstance().commitString("sp_custom_gd_setting", JsonUtils.toJson(settingBean));
    }

    private void toggleAutoZoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18441, new Class[0], void.class).isSupported) {
            return;
        }
            // Flips auto zoom, tracks 13 for on and 14 for off, then posts under the event name
            // map_avoid_limit and saves.
            autoZoom = !autoZoom;
            if (autoZoom) {
                btnImageAutoSize.setImageResource(R.drawable.icon_nav_switch_on);
                trackContentClick(13);
            } else {
                btnImageAutoSize.setImageResource(R.drawable.icon_nav_switch_off);
                trackContentClick(14);
            }
            settingBean.setAutoZoom(autoZoom);
            postSettingEvent("map_avoid_limit", settingBean);
            AppPreferences.getInstance().commitString("sp_custom_gd_setting", JsonUtils.toJson(settingBean));
    }

    /**
     * Applies one of three day/night choices. Stored mode values are 0 for auto, 1 for day and 2
     * for night, and each choice sends tracking types 10, 11 and 12. Each branch orders the bean
     * write and applyNightMode differently, and the final highlight depends on that order.
     */
    private void applyNightModeType(int modeViewCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(modeViewCode)}, this, changeQuickRedirect, false, 18447,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
            if (modeViewCode == dayAutoCode) {
                // Auto stores 0, then derives night from the hour. With bounds 5 and 19, hour 22
                // fails h < 19 and hour 4 fails h >= 5, so both are night; hour 12 passes both and
                // is day.
                settingBean.setNightMode(0);
                Calendar calendar = Calendar.getInstance();
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                boolean isNight = !(currentHour >= dayModeStartHour && currentHour < nightModeStartHour);
                nightMode = isNight;
                // These styles are repainted by refreshAllViews inside applyNightMode, which reads
                // 0 from the bean and gives the same selection.
                styleOptionView(tvDayAuto, true, nightMode);
                styleOptionView(tvDayWhite, false, nightMode);
                styleOptionView(tvDayNight, false, nightMode);
                applyNightMode(isNight);
                trackContentClick(10);
            } else if (modeViewCode == dayWhiteCode) {
                // Styled with the old nightMode, but the bean is set to 1 before
                // applyNightMode(false). That repaint then selects tvDayWhite in day colors.
                styleOptionView(tvDayAuto, false, nightMode);
                styleOptionView(tvDayWhite, true, nightMode);
                styleOptionView(tvDayNight, false, nightMode);
                settingBean.setNightMode(1);
                applyNightMode(false);
                trackContentClick(11);
            } else {
                // The repaint runs while the bean still holds the previous mode, so it highlights
                // the old choice. The three calls after it, with nightMode now true, are what
                // select tvDayNight; setNightMode(2) comes last.
                applyNightMode(true);
                styleOptionView(tvDayAuto, false, nightMode);
                styleOptionView(tvDayWhite, false, nightMode);
                styleOptionView(tvDayNight, true, nightMode);
                settingBean.setNightMode(2);
                trackContentClick(12);
            }

            // All three branches post map_night_model and persist.
            postSettingEvent("map_night_model", settingBean);
            AppPreferences.getInstance().commitString("sp_custom_gd_setting", JsonUtils.toJson(settingBean));
    }

    /**
     * Applies one tap on a route option: tapping recommend turns on recommend alone, while a
     * specific option flips. Turning a specific option on clears recommend and any conflicting
     * option. pageCode becomes the tracking type, 1 to 4, or stays 0 for recommend.
     */
    private void onRouteOptionClicked(int optionCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(optionCode)}, this, changeQuickRedirect, false, 18445,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
            int pageCode = 0;
            switch (optionCode) {
                case didaRecommendCode:
                    // A recommend tap while recommend is already on returns at once, with no
                    // restyle, no save and no tracking.
                    if (didaRecommend) {
                        return;
                    } else {
                        // Turning recommend on clears all four specific options.
                        didaRecommend = true;
                        avoidCongestion = false;
                        avoidFees = false;
                        avoidHighWay = false;
                        highWay = false;
                    }
                    break;
                case avoidCongestionCode:
                    // Avoid-congestion clears only recommend, so it can be combined with any other
                    // specific option.
                    avoidCongestion = !avoidCongestion;
                    if (avoidCongestion) {
                        didaRecommend = false;
                    }
                    pageCode = 1;
                    break;
                case avoidFeesCode:
                    // Avoid-fees and avoid-highway each exclude the go-by-highway option, so
                    // turning either on clears highWay.
                    avoidFees = !avoidFees;
                    if (avoidFees) {
                        highWay = false;
                        didaRecommend = false;
                    }
                    pageCode = 2;
                    break;
                case avoidHighWayCode:
                    avoidHighWay = !avoidHighWay;
                    if (avoidHighWay) {
                        highWay = false;
                        didaRecommend = false;
                    }
                    pageCode = 3;
                    break;
                case highWayCode:
                    // Go-by-highway excludes both avoid-fees and avoid-highway, the reverse of the
                    // two rules above.
                    highWay = !highWay;
                    if (highWay) {
                        avoidFees = false;
                        avoidHighWay = false;
                        didaRecommend = false;
                    }
                    pageCode = 4;
                    break;
            }

            // When no specific option is left on, recommend comes back, so past the switch at
            // least one of the five flags is always true. Example: only highWay on, tap it, all
            // four become false, and didaRecommend becomes true.
            if (!avoidCongestion && !avoidFees && !avoidHighWay && !highWay) {
                didaRecommend = true;
            }
            // Repaints the five options from the new flags, saves them, then tracks the pageCode.
            reportPendingPermissionGrants();
            trackContentClick(pageCode);
    }

    /**
     * Repaints the recommend option and the four route options using the nightMode field. It then
     * copies the five route flags into settingBean, posts map_setting_route and saves the JSON.
     * onRouteOptionClicked is its only caller.
     */
    private void reportPendingPermissionGrants() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18446, new Class[0], void.class).isSupported) {
            return;
        }
            // The two selected branches are identical, so a selected recommend looks the same by
            // day and by night; only the unselected look depends on mode.
            if (didaRecommend && !nightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_sel_1);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                recommendLayout.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else if (didaRecommend && nightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_sel_1);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                recommendLayout.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else if (!nightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_defaut_1);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                recommendLayout.setBackgroundResource(R.color.color_80E1E5E9);
            } else if (nightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_defaut_night);
                recommendTv.setTextColor(Color.parseColor(nightTextColor));
                recommendLayout.setBackgroundResource(R.color.color_1C1F21);
            }

            //避免拥堵
            if (avoidCongestion) {
                tvAvoidCong.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvAvoidCong.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (nightMode) {
                    tvAvoidCong.setTextColor(Color.parseColor(nightTextColor));
                    tvAvoidCong.setBackgroundResource(R.color.color_101012);
                } else {
                    tvAvoidCong.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvAvoidCong.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
            //避免收费
            if (avoidFees) {
                tvAvoidFees.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvAvoidFees.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (nightMode) {
                    tvAvoidFees.setTextColor(Color.parseColor(nightTextColor));
                    tvAvoidFees.setBackgroundResource(R.color.color_101012);
                } else {
                    tvAvoidFees.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvAvoidFees.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
            //避免高速
            if (avoidHighWay) {
                tvAvoidHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvAvoidHighWay.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (nightMode) {
                    tvAvoidHighWay.setTextColor(Color.parseColor(nightTextColor));
                    tvAvoidHighWay.setBackgroundResource(R.color.color_101012);
                } else {
                    tvAvoidHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvAvoidHighWay.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
            //走高速
            if (highWay) {
                // On this path a selected go-by-highway option uses color_DF9900 with its own
                // framed drawable. refreshAllViews paints it with the orange used by the other
                // options.
                tvHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_DF9900));
                tvHighWay.setBackgroundResource(R.drawable.bg_4dffdb75_frame_df9900);
            } else {
                if (nightMode) {
                    tvHighWay.setTextColor(Color.parseColor(nightTextColor));
                    tvHighWay.setBackgroundResource(R.color.color_101012);
                } else {
                    tvHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvHighWay.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }

            // Flags are copied only after painting, so the views and the bean end up agreeing on
            // the five route flags.
            settingBean.setaBooleanDiDaRecommend(didaRecommend);
            settingBean.setaBooleanAvoidCong(avoidCongestion);
            settingBean.setaBooleanAvoidFees(avoidFees);
            settingBean.setaBooleanAvoidHighWay(avoidHighWay);
            settingBean.setaBooleanHighway(highWay);
            postSettingEvent("map_setting_route", settingBean);
            AppPreferences.getInstance().commitString("sp_custom_gd_setting", JsonUtils.toJson(settingBean));
    }

    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18439, new Class[0], void.class).isSupported) {
            return;
        }
            // Flips the remember-route flag, tick image and bean field only. Nothing is posted or
            // saved here, so the value reaches preferences with the next handler that commits
            // settingBean.
            rememberRoute = !rememberRoute;
            if (rememberRoute) {
                routeSelect.setImageResource(R.drawable.public_popup_tick_sel);
            } else {
                routeSelect.setImageResource(R.drawable.public_popup_tick_narmal);
            }
            settingBean.setaBooleanRouteRemember(rememberRoute);
    }

    private void initMapModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18437, new Class[0], void.class).isSupported) {
            return;
        }
            // Flips the avoid-limit switch and icon, then posts map_avoid_limit and saves;
            // tracking follows in onClick.
            avoidLimit = !avoidLimit;
            if (avoidLimit) {
                openLimit.setImageResource(R.drawable.icon_nav_switch_on);
            } else {
                openLimit.setImageResource(R.drawable.icon_nav_switch_off);
            }
            settingBean.setaBooleanAvoidLimit(avoidLimit);
            postSettingEvent("map_avoid_limit", settingBean);
            AppPreferences.getInstance().commitString("sp_custom_gd_setting", JsonUtils.toJson(settingBean));
    }

    private void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18440, new Class[0], void.class).isSupported) {
            return;
        }
            // navViewType 0 highlights heading-up and tracks 8, and 1 highlights north-up and
            // tracks 9. Unlike the other handlers, this one saves before posting map_nav_view.
            if (navViewType == 0) {
                styleOptionView(tv2dHeadTop, true, nightMode);
                styleOptionView(tv2dNorthTop, false, nightMode);
                settingBean.setNavView(0);
                trackContentClick(8);
            } else {
                styleOptionView(tv2dHeadTop, false, nightMode);
                styleOptionView(tv2dNorthTop, true, nightMode);
                settingBean.setNavView(1);
                trackContentClick(9);
            }
            AppPreferences.getInstance().commitString("sp_custom_gd_setting", JsonUtils.toJson(settingBean));
            postSettingEvent("map_nav_view", settingBean);
    }

    private void applyNightMode(boolean isNightMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18449,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
            // The field is stored before the repaint, so code that runs afterwards, such as the
            // styling in the night branch, sees the new mode.
            nightMode = isNightMode;
            refreshAllViews(isNightMode);
    }

    /**
     * 刷新所有 View
     */
    public void refreshAllViews(boolean isNightMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18435,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
            if (didaRecommend && !isNightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_sel_1);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                recommendLayout.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else if (didaRecommend && isNightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_sel_1);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                recommendLayout.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else if (!isNightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_defaut_1);
                recommendTv.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                recommendLayout.setBackgroundResource(R.color.color_80E1E5E9);
            } else if (isNightMode) {
                recommendIcon.setImageResource(R.drawable.icon_dida_recommend_defaut_night);
                recommendTv.setTextColor(Color.parseColor(nightTextColor));
                recommendLayout.setBackgroundResource(R.color.color_1C1F21);
            }

            //避免拥堵
            if (avoidCongestion) {
                tvAvoidCong.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvAvoidCong.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (isNightMode) {
                    tvAvoidCong.setTextColor(Color.parseColor(nightTextColor));
                    tvAvoidCong.setBackgroundResource(R.color.color_101012);
                } else {
                    tvAvoidCong.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvAvoidCong.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
            //避免收费
            if (avoidFees) {
                tvAvoidFees.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvAvoidFees.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (isNightMode) {
                    tvAvoidFees.setTextColor(Color.parseColor(nightTextColor));
                    tvAvoidFees.setBackgroundResource(R.color.color_101012);
                } else {
                    tvAvoidFees.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvAvoidFees.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
            //避免高速
            if (avoidHighWay) {
                tvAvoidHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvAvoidHighWay.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (isNightMode) {
                    tvAvoidHighWay.setTextColor(Color.parseColor(nightTextColor));
                    tvAvoidHighWay.setBackgroundResource(R.color.color_101012);
                } else {
                    tvAvoidHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvAvoidHighWay.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
            //走高速
            if (highWay) {
                tvHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                tvHighWay.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (isNightMode) {
                    tvHighWay.setTextColor(Color.parseColor(nightTextColor));
                    tvHighWay.setBackgroundResource(R.color.color_101012);
                } else {
                    tvHighWay.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    tvHighWay.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }

            //语音控制
            if (ttsEnabled) {
                btnImageOpenNavTTS.setImageResource(R.drawable.icon_nav_switch_on);
                ttsTips.setText("已开启实时播报路线信息");
            } else {
                btnImageOpenNavTTS.setImageResource(R.drawable.icon_nav_switch_off);
                ttsTips.setText("开启后将为你实时播报路线信息");
            }
            //避免限行
            if (avoidLimit) {
                openLimit.setImageResource(R.drawable.icon_nav_switch_on);
            } else {
                openLimit.setImageResource(R.drawable.icon_nav_switch_off);
            }
            //记住选择的路径规划
            if (rememberRoute) {
                routeSelect.setImageResource(R.drawable.public_popup_tick_sel);
            } else {
                routeSelect.setImageResource(R.drawable.public_popup_tick_narmal);
            }

            // Nav view 0 selects heading-up and any other value north-up. Night mode 0 selects
            // auto, 1 selects day, and any other value selects night.
            if (settingBean.getNavView() == 0) {
                styleOptionView(tv2dHeadTop, true, isNightMode);
                styleOptionView(tv2dNorthTop, false, isNightMode);
            } else {
                styleOptionView(tv2dHeadTop, false, isNightMode);
                styleOptionView(tv2dNorthTop, true, isNightMode);
            }
            if (settingBean.getNightMode() == 0) {
                styleOptionView(tvDayAuto, true, isNightMode);
                styleOptionView(tvDayWhite, false, isNightMode);
                styleOptionView(tvDayNight, false, isNightMode);
            } else if (settingBean.getNightMode() == 1) {
                styleOptionView(tvDayAuto, false, isNightMode);
                styleOptionView(tvDayWhite, true, isNightMode);
                styleOptionView(tvDayNight, false, isNightMode);
            } else {
                styleOptionView(tvDayAuto, false, isNightMode);
                styleOptionView(tvDayWhite, false, isNightMode);
                styleOptionView(tvDayNight, true, isNightMode);
            }
            //自动缩放
            if (autoZoom) {
                btnImageAutoSize.setImageResource(R.drawable.icon_nav_switch_on);
                settingBean.setAutoZoom(true);
            } else {
                btnImageAutoSize.setImageResource(R.drawable.icon_nav_switch_off);
                settingBean.setAutoZoom(false);
            }

            // Night uses the night color strings, black backgrounds, night header image and night
            // back icon, and hides the bar shadow. Day restores the day set and shows the shadow.
            if (isNightMode) {
                tv_route_top.setTextColor(Color.parseColor(nightPrimaryColor));
                tv_left_top_share.setTextColor(Color.parseColor(nightPrimaryColor));
                tv_left_bottom_share.setTextColor(Color.parseColor(nightSecondaryColor));
                tv_nav_tts.setTextColor(Color.parseColor(nightPrimaryColor));
                navLimit.setTextColor(Color.parseColor(nightPrimaryColor));
                ttsTips.setTextColor(Color.parseColor(nightSecondaryColor));
                navLimitTips.setTextColor(Color.parseColor(nightSecondaryColor));
                tv_nav_view.setTextColor(Color.parseColor(nightPrimaryColor));
                tv_day_and_night.setTextColor(Color.parseColor(nightPrimaryColor));
                tv_auto_size_tips.setTextColor(Color.parseColor(nightPrimaryColor));
                rootView.setBackgroundResource(R.color.black);
                topBg.setImageResource(R.drawable.bg_built_in_nav_night_2);
                bottomBg.setImageResource(R.drawable.bg_nav_gradient2);
                titleSetting.setTextColor(Color.parseColor(nightPrimaryColor));
                carModel.setTextColor(ContextCompat.getColor(this, R.color.white));
                routeRemember.setTextColor(ContextCompat.getColor(this, R.color.white));
                bottomNavigationBar.setBackImageResource(R.drawable.icon_bottom_back_night);
                bottomNavigationBar.setBgShadowVisiable(false);
                selectRouteLayout.setBackgroundResource(R.color.black);
            } else {
                tv_route_top.setTextColor(Color.parseColor(dayPrimaryColor));
                tv_left_top_share.setTextColor(Color.parseColor(dayPrimaryColor));
                tv_left_bottom_share.setTextColor(Color.parseColor(daySecondaryColor));
                tv_nav_tts.setTextColor(Color.parseColor(dayPrimaryColor));
                navLimit.setTextColor(Color.parseColor(dayPrimaryColor));
                ttsTips.setTextColor(Color.parseColor(daySecondaryColor));
                navLimitTips.setTextColor(Color.parseColor(daySecondaryColor));
                tv_nav_view.setTextColor(Color.parseColor(dayPrimaryColor));
                tv_day_and_night.setTextColor(Color.parseColor(dayPrimaryColor));
                tv_auto_size_tips.setTextColor(Color.parseColor(dayPrimaryColor));
                rootView.setBackgroundResource(R.color.white);
                topBg.setImageResource(R.drawable.bg_built_in_nav_2);
                bottomBg.setImageResource(R.drawable.bg_nav_gradient1);
                titleSetting.setTextColor(Color.parseColor(dayPrimaryColor));
                carModel.setTextColor(ContextCompat.getColor(this, R.color.color_ff1c1f21));
                routeRemember.setTextColor(ContextCompat.getColor(this, R.color.color_ff1c1f21));
                bottomNavigationBar.setBackImageResource(R.drawable.icon_bottom_return);
                bottomNavigationBar.setBgShadowVisiable(true);
                selectRouteLayout.setBackgroundResource(R.color.white);
            }
    }

    /**
     * Selected options get orange text on the framed drawable in either mode. Unselected ones get
     * nightTextColor on color_1C1F21 at night, not the color_101012 the route options use, and
     * dark text on color_80E1E5E9 by day.
     */
    private void styleOptionView(TextView view, boolean isSelected, boolean isNightMode) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isNightMode ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 18448, new Class[]{TextView.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
            if (isSelected) {
                view.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
                view.setBackgroundResource(R.drawable.bg_14ff7700_frame_ff7700);
            } else {
                if (isNightMode) {
                    view.setTextColor(Color.parseColor(nightTextColor));
                    view.setBackgroundResource(R.color.color_1C1F21);
                } else {
                    view.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    view.setBackgroundResource(R.color.color_80E1E5E9);
                }
            }
    }

    private void shareTripBySms() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18444, new Class[0], void.class).isSupported) {
            return;
        }
            // Without a ride it returns silently, with no toast.
            if (currentRide == null) return;
            final String rideId = currentRide.getId();
            final String shareRideId = currentRide.getShare_ride_id();
            // A missing end point leaves the place name in the message empty.
            final String endPoiName = currentRide.getEndPointInfo() != null ? currentRide.getEndPointInfo().getShortAddress() : "";
            // The query carries the user cid and the share ride id. The plain ride id goes to
            // shortenUrl separately and comes back in the callback.
            final String shareUrl = ApiEndpoints.webCarpoolShareTrip
                    + "?cid=" + UserManager.getCid()
                    + "&ride_id=" + shareRideId;
            ShortUrlUtils.shortenUrl(rideId, shareUrl, new ShortUrlUtils.ShortUrlCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String actualRideId, String url) {
                    if (PatchProxy.proxy(new Object[]{actualRideId, url}, this, changeQuickRedirect, false, 18458,
                            new Class[]{String.class, String.class}, void.class).isSupported) {
                        return;
                    }
                        // 检查rideId是否匹配
                        if (!TextUtils.equals(getRideEntity(MapSettingActivity.this).getId(), actualRideId)) {
                            return;
                        }

                        ShareInfoBean bean = new ShareInfoBean();
                        bean.setTitle(ResourceUtil.getInstance().getFormattedString(R.string.share_sms_content, endPoiName));
                        bean.setUrl(url);

                        Uri smsUri = Uri.parse("smsto:");
                        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
                        // Joins title plus newline, content and url, skipping each empty piece.
                        // Title T, empty content and url U give the body "T\nU".
                        String content = (TextHelper.isEmpty(bean.getTitle()) ? "" : bean.getTitle() + "\n")
                                + (TextHelper.isEmpty(bean.getContent()) ? "" : bean.getContent())
                                + (TextHelper.isEmpty(bean.getUrl()) ? "" : bean.getUrl());
                        intent.putExtra("sms_body", content);
                        // resolveActivity is null when no installed app handles smsto:, so a toast
                        // is shown instead of a startActivity that would throw
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("暂时无法发送短信");
                        }
                }
            });
    }

    private void shareTripToWeChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18443, new Class[0], void.class).isSupported) {
            return;
        }
            // Shares a mini program card with no URL shortening. It needs both the common config
            // with its share-order entity and a ride, and otherwise returns silently.
            CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
            if (commonConfigsEntity == null || commonConfigsEntity.getSharecar_share_order() == null)
                return;
            if (currentRide == null) return;
            String shareRideId = currentRide.getShare_ride_id();
            String cid = UserManager.getCid();
            String hostUrl = HostConfigManager.getInstance().getHostUrl(HostType.H5);
            SharecarShareOrderEntity shareOrderInfo = commonConfigsEntity.getSharecar_share_order();
            ShareInfo.ShareInfoBuilder shareBuilder = new ShareInfo.ShareInfoBuilder(0);
            shareBuilder.setMiniProgram(new ShareInfo.WXMiniProgramBean(
                    shareOrderInfo.getUserName(),
                    shareOrderInfo.isWithShareTicket(),
                    shareOrderInfo.getMiniprogramType(),
                    StringUtils.formatPlaceholders(shareOrderInfo.getLink(), hostUrl.replaceAll("http://", "").replaceAll("https://", ""), cid, shareRideId)));
            // The plain link is the unmodified host URL, scheme included, while the mini program
            // path uses the stripped form.
            shareBuilder.setLinkUrl(hostUrl);
            shareBuilder.setTitle("我正在使用蓝鲸顺风车，点击查看");
            shareBuilder.setUrlImage(shareOrderInfo.getThumbnail());
            ShareInfo shareInfo = shareBuilder.build();
            WeChatShare.shareMiniProgram(this, shareInfo);
    }

    private void shareTripToDingTalk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18442, new Class[0], void.class).isSupported) {
            return;
        }
            // Without a ride nothing is shared; the long URL has the same form as in
            // shareTripBySms.
            if (currentRide == null) return;
            String shareRideId = currentRide.getShare_ride_id();
            final String shareRideUrl = ApiEndpoints.webCarpoolShareTrip
                    + "?cid=" + UserManager.getCid()
                    + "&ride_id=" + shareRideId;
            // This callback, unlike the SMS one, does not compare ride ids before sharing.
            ShortUrlUtils.shortenUrl(currentRide.getId(), shareRideUrl, new ShortUrlUtils.ShortUrlCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(String actualRideId, String url) {
                    if (PatchProxy.proxy(new Object[]{actualRideId, url}, this, changeQuickRedirect, false, 18457,
                            new Class[]{String.class, String.class}, void.class).isSupported) {
                        return;
                    }
                        ShareInfo.ShareInfoBuilder shareBuilder = new ShareInfo.ShareInfoBuilder(0);
                        shareBuilder.setTitle("我正在使用蓝鲸顺风车，这是我的行程单");
                        shareBuilder.setDescription("点击查看详情");
                        shareBuilder.setLinkUrl(url);
                        ShareInfo shareInfo = shareBuilder.build();
                        // The image and channel are set on the built ShareInfo, not on the
                        // builder, before ShareHelper sends it.
                        shareInfo.setImage(new ShareInfo.ResImage(R.drawable.share_trip_picture));
                        shareInfo.setChannel("dingtalk");
                        ShareHelper shareHelper = new ShareHelper(MapSettingActivity.this, shareInfo, null);
                        shareHelper.shareToDingtalk();
                }
            });
    }

    /**
     * Fills the plate, model and energy tag from the ride's driver info. If any link in that chain
     * is null, the views are left as the layout defines them.
     */
    private void showDriverCarInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18433, new Class[0], void.class).isSupported) {
            return;
        }
            if (currentRide != null && currentRide.getDriver_user_info() != null && currentRide.getDriver_user_info().getDriverinfo() != null) {
                String carInfo = currentRide.getDriver_user_info().getDriverinfo().getCarplate();
                String carTypeText = currentRide.getDriver_user_info().getDriverinfo().getCartypename();

                // Plates of two or more characters are sized in two runs, so A12345 shows A at 23
                // dip and 12345 at 28 dip. Empty or one-character plates are set as plain text.
                if (!TextUtils.isEmpty(carInfo) && carInfo.length() > 1) {
                    SpannableString plateText = new SpannableString(carInfo);
                    plateText.setSpan(new AbsoluteSizeSpan(23, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);     //第一个Integer表示字号
                    plateText.setSpan(new AbsoluteSizeSpan(28, true), 1, carInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        //第二个Integer表示结束位置

                    numberPlate.setText(plateText);
                } else {
                    numberPlate.setText(carInfo);
                }
                // The model line needs a car type name and a color lookup hit, and findCarColor
                // runs twice on the same value; failing either, the line is hidden.
                if (!TextUtils.isEmpty(carTypeText) && CarColorUtils.findCarColor(currentRide.getDriver_user_info().getDriverinfo().getCarcolor()) != null) {
                    String carColorName = CarColorUtils.findCarColor(currentRide.getDriver_user_info().getDriverinfo().getCarcolor()).getName();
                    carModel.setText(carTypeText + " ·" + carColorName);
                } else {
                    carModel.setVisibility(View.GONE);
                }
                int car_new_energy = currentRide.getDriver_user_info().getDriverinfo().getNew_energy();
                // Value 1 gives the fuel tag with white plate text, and value 2 the new-energy tag
                // with dark plate text. Any other value hides the tag and leaves the plate
                // unstyled.
                if (car_new_energy == 1) {//1燃油车 2新能源车
                    carType.setText("燃油车");
                    numberPlate.setTextColor(ContextCompat.getColor(this, R.color.white));
                    numberPlate.setBackgroundResource(R.drawable.personal_old_car);
                    carType.setBackgroundResource(R.drawable.bg_3388dd_r4);
                } else if (car_new_energy == 2) {
                    carType.setText("新能源");
                    numberPlate.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    numberPlate.setBackgroundResource(R.drawable.personal_new_car);
                    carType.setBackgroundResource(R.drawable.bg_28b89d_r4);
                } else {
                    carType.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Static read of currentRide, used by the SMS callback to compare ride ids.
     */
    public static RideEntity getRideEntity(MapSettingActivity mapSettingActivity) {
        return mapSettingActivity.currentRide;
    }

    private void trackPageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18454, new Class[0], void.class).isSupported) {
            return;
        }
            // Sends one page-view event with the order id and status, only when a ride is present.
            if (currentRide == null) return;
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", currentRide.getId());
            params.put("status", currentRide.getStatus());
            AdReporter.onEvent(this, "qckd_driver_navigation_more_set_page_view", params);
    }

    /**
     * Type codes sent: 0 to 4 for the route options, 5 for the share label, 6 and 7 for voice on
     * and off, 8 and 9 for nav view, 10 to 12 for the day/night choices, and 13 and 14 for zoom on
     * and off.
     */
    private void trackContentClick(int typeCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(typeCode)}, this, changeQuickRedirect, false, 18453,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", typeCode);
            AdReporter.onEvent(this, "qckd_driver_navigation_content_click", params);
    }

    private void trackRememberOptions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18456, new Class[0], void.class).isSupported) {
            return;
        }
            // Runs only right after a toggle that left remember-route on, and only with a ride
            // present.
            if (rememberRoute && currentRide != null) {
                List<String> optionIndexList = new ArrayList<>();
                // These indices differ from the click type codes: recommend 1, avoid fees 2, avoid
                // congestion 3, avoid highway 4, go by highway 5.
                if (didaRecommend) optionIndexList.add("1");
                if (avoidFees) optionIndexList.add("2");
                if (avoidCongestion) optionIndexList.add("3");
                if (avoidHighWay) optionIndexList.add("4");
                if (highWay) optionIndexList.add("5");

                HashMap<String, Object> params = new HashMap<>();
                params.put("order_id", currentRide.getId());
                params.put("status", currentRide.getStatus());
                // Sent as ArrayList.toString text, so avoid-fees plus avoid-highway gives "[2, 4]"
                // and no flags gives "[]".
                params.put("prefer_options", optionIndexList.toString());
                AdReporter.onEvent(this, "qckd_driver_navigation_more_set_page_click_remember_options", params);
            }
    }

    private void trackLimitSwitchClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18455, new Class[0], void.class).isSupported) {
            return;
        }
            if (currentRide == null) return;
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", currentRide.getId());
            params.put("status", currentRide.getStatus());
            // Reports the value after the toggle, so 1 means the switch was just turned on.
            params.put("click_type", avoidLimit ? 1 : 0);//0 关闭 1 开启
            AdReporter.onEvent(this, "qckd_driver_navigation_more_set_page_click_limit_switch", params);
    }

    private void postSettingEvent(String type, GDCustomSettingBean bean) {
        if (PatchProxy.proxy(new Object[]{type, bean}, this, changeQuickRedirect, false, 18452,
                new Class[]{String.class, GDCustomSettingBean.class}, void.class).isSupported) {
            return;
        }
            // Wraps the type name and the shared settingBean reference in a SettingEventBean and
            // posts it on the bus. Listeners receive the event name with the bean's state at this
            // moment.
            SettingEventBean eventBean = new SettingEventBean();
            eventBean.setEventName(type);
            eventBean.setBean(bean);
            BusDispatcher.postToBus(eventBean);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before the patch check, so both the early return and the normal path
        // end it.
        ActivityInfo.startTraceActivity(MapSettingActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 18430, new Class[]{Bundle.class},
                void.class).isSupported) {
            ActivityInfo.endTraceActivity(MapSettingActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(MapSettingActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18451, new Class[0], void.class).isSupported) {
            return;
        }
            super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing is traced after super.finish for both the complete button and the back icon.
        ActivityInfo.finishActivity(MapSettingActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(MapSettingActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(MapSettingActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(MapSettingActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(MapSettingActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(MapSettingActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(MapSettingActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(MapSettingActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(MapSettingActivity.class.getName());
    }

    @Override
    public void onStop() {
        // The stop trace runs even when the patch check returns early.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18450, new Class[0], void.class).isSupported) {
            return;
        }
            super.onStop();
    }
}
