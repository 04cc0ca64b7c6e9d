/*
 * Displays and edits navigation map settings in a bottom-sheet dialog: route preferences, view
 * orientation, day/night/auto theme, voice, listener voice, auto zoom, picture-in-picture and trip
 * sharing, above a card showing the car and the remaining distance, duration and arrival time.
 * onCreate reads the arguments and restores a GDCustomSettingBean from the JSON cached under
 * "sp_custom_gd_setting". onCreateView then binds the views and calls loadSettings, which copies
 * the bean into the boolean fields and paints the theme. Most click handlers flip a field, mirror
 * it into the shared bean, repaint the affected views, write the bean back as JSON and broadcast a
 * SettingEventBean. The dismiss listener saves the bean once more, so changes not written at once,
 * such as the route-remember switch, still reach storage.
 */
package com.belralor.booking.map.gdmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CarColorEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.SettingEventBean;
import com.belralor.booking.entity.SharecarShareOrderEntity;
import com.belralor.booking.http.HostType;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.ShareInfoBean;
import com.belralor.booking.share.ShareHelper;
import com.belralor.booking.share.WeChatShareUtil;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.CarColorHelper;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ShortUrlUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

/**
 * Extends BaseBottomDialogFragment, whose overrides below supply the layout and two display flags.
 * Views are injected by ButterKnife only in onCreateView, so code touching view fields has to run
 * after that point.
 */
public class GDMapSettingFragment extends BaseBottomDialogFragment {
    public static final String TAG = "GDMapSettingFragment";

    /**
     * Fixed ARGB colors shared by the theme helpers. COLOR_TEXT_DARK and COLOR_BG_DARK hold the
     * same value but serve different roles: value text and unselected buttons versus day-mode
     * titles.
     */
    public static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    public static final int COLOR_TEXT_DARK = Color.parseColor("#1C1F21");
    public static final int COLOR_TEXT_NIGHT_GRAY = Color.parseColor("#AEB9C4");
    public static final int COLOR_TEXT_GRAY = Color.parseColor("#4D535A");
    public static final int COLOR_BG_DARK = Color.parseColor("#1C1F21");
    public static final int COLOR_TEXT_BLACK = Color.parseColor("#111111");
    public static final int COLOR_TEXT_LIGHT_GRAY = Color.parseColor("#CED5DB");

    /**
     * Bundle keys written by newInstance and read back in onCreate. ARG_TYPE is read with a
     * default of 0.
     */
    public static final String ARG_RIDE_ENTITY = "RIDE_ENTITY";
    public static final String ARG_ETA_DISTANCE = "ETA_DISTANCE";
    public static final String ARG_ETA_SECOND = "ETA_SECOND";
    public static final String ARG_TYPE = "TYPE";
    public static final String ARG_OPEN_LISTENER_ORDER_TTS = "openListerOrderTTS";

    /**
     * Codes passed to toggleRoutePreference and switchNightMode. Only their identity matters,
     * because the methods compare against them and never compute with them. TYPE_AUTO_MODE,
     * TYPE_DAY_MODE and TYPE_NIGHT_MODE differ from the 0/1/2 values that switchNightMode stores
     * in the bean.
     */
    public static final int TYPE_AVOID_CONGESTION = 385;
    public static final int TYPE_AVOID_FEE = 234;
    public static final int TYPE_TAKE_HIGHWAY = 665;
    public static final int TYPE_HIGH_SPEED_PRIORITY = 192;
    public static final int TYPE_RECOMMEND = 199;
    public static final int TYPE_657 = 657;
    public static final int TYPE_698 = 698;
    public static final int TYPE_196 = 196;
    public static final int TYPE_AUTO_MODE = 768;
    public static final int TYPE_DAY_MODE = 438;
    public static final int TYPE_NIGHT_MODE = 650;
    public static final int TYPE_644 = 644;
    public static final int TYPE_662 = 662;

    // 状态值常量定义
    public static final int TYPE_SHARE_HIDDEN = 10010;
    /**
     * Read from ARG_TYPE in onCreate (0 when absent) and compared only in hideShareIfNeeded.
     */
    public int type;
    /**
     * The bound views below are null until ButterKnife.bind in onCreateView. Every setter that
     * paints them relies on that binding having happened.
     */
    @BindView(R.id.ivCarType)
    ImageView ivCarType;
    @BindView(R.id.tvCarNumberStart)
    TextView tvCarNumberStart;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarModel)
    TextView tvCarModel;
    @BindView(R.id.clCarInfo)
    ConstraintLayout clCarInfo;
    @BindView(R.id.viewCarInfo)
    View viewCarInfo;
    @BindView(R.id.tvReachTime)
    TextView tvReachTime;
    @BindView(R.id.tvReachDesc)
    TextView tvReachDesc;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourDesc)
    TextView tvHourDesc;
    @BindView(R.id.tvMinute)
    TextView tvMinute;
    @BindView(R.id.tvMinuteDesc)
    TextView tvMinuteDesc;
    @BindView(R.id.tvKilometre)
    TextView tvKilometre;
    @BindView(R.id.tvKilometreDesc)
    TextView tvKilometreDesc;
    @BindView(R.id.tvRecommend)
    TextView tvRecommend;
    @BindView(R.id.tvAvoidFee)
    TextView tvAvoidFee;
    @BindView(R.id.tvTakeHighWay)
    TextView tvTakeHighWay;
    @BindView(R.id.tvAvoidCongestion)
    TextView tvAvoidCongestion;
    @BindView(R.id.tvHighSpeedPriority)
    TextView tvHighSpeedPriority;
    @BindView(R.id.ivLimitOpen)
    ImageView ivLimitOpen;
    @BindView(R.id.ivRouteRemembered)
    ImageView ivRouteRemembered;
    @BindView(R.id.tvRouteRemembered)
    TextView tvRouteRemembered;
    @BindView(R.id.clRoutePreferences)
    ConstraintLayout clRoutePreferences;
    @BindView(R.id.viewRoutePreferences)
    View viewRoutePreferences;
    @BindView(R.id.tvHeadUp)
    TextView tvHeadUp;
    @BindView(R.id.tvNorthUp)
    TextView tvNorthUp;
    @BindView(R.id.clNavAbout)
    ConstraintLayout clNavAbout;
    @BindView(R.id.viewNavAbout)
    View viewNavAbout;
    @BindView(R.id.tvAuto)
    TextView tvAuto;
    @BindView(R.id.viewAuto)
    View viewAuto;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.viewDay)
    View viewDay;
    @BindView(R.id.tvNight)
    TextView tvNight;
    @BindView(R.id.viewNight)
    View viewNight;
    @BindView(R.id.ivVoiceOpen)
    ImageView ivVoiceOpen;
    @BindView(R.id.tvVoiceDesc)
    TextView tvVoiceDesc;
    @BindView(R.id.tvVoiceTitle)
    TextView tvVoiceTitle;
    @BindView(R.id.clVoice)
    ConstraintLayout clVoice;
    @BindView(R.id.viewVoice)
    View viewVoice;
    @BindView(R.id.ivListenerOpen)
    ImageView ivListenerOpen;
    @BindView(R.id.tvListenerDesc)
    TextView tvListenerDesc;
    @BindView(R.id.tvListenerTitle)
    TextView tvListenerTitle;
    @BindView(R.id.cl_listener)
    ConstraintLayout cl_listener;
    @BindView(R.id.viewListener)
    View viewListener;
    @BindView(R.id.ivSizeOpen)
    ImageView ivSizeOpen;
    @BindView(R.id.tvSizeTitle)
    TextView tvSizeTitle;
    @BindView(R.id.clSize)
    ConstraintLayout clSize;
    @BindView(R.id.viewSize)
    View viewSize;
    @BindView(R.id.ivPipOpen)
    ImageView ivPip;
    @BindView(R.id.tvPipTitle)
    TextView tvPipTitle;
    @BindView(R.id.tvPipDesc)
    TextView tvPipDesc;
    @BindView(R.id.clPip)
    ConstraintLayout clPip;
    @BindView(R.id.viewPip)
    View viewPip;
    @BindView(R.id.ivShareDing)
    ImageView ivShareDing;
    @BindView(R.id.ivShareWeChat)
    ImageView ivShareWeChat;
    @BindView(R.id.clShare)
    ConstraintLayout clShare;
    @BindView(R.id.viewShare)
    View viewShare;

    @BindView(R.id.tvShareTitle)
    TextView tvShareTitle;
    @BindView(R.id.tvShareDesc)
    TextView tvShareDesc;

    @BindView(R.id.topBgDay)
    PublicPageAndCardGradientColorBackground topBgDay;

    @BindView(R.id.topBgNight)
    View topBgNight;
    @BindView(R.id.tvVisualAngle)
    TextView tvVisualAngle;
    @BindView(R.id.tvDayAndNight)
    TextView tvDayAndNight;

    @BindView(R.id.tvRouteTitle)
    TextView tvRouteTitle;

    @BindView(R.id.tvLimitTitle)
    TextView tvLimitTitle;
    @BindView(R.id.tvLimitDesc)
    TextView tvLimitDesc;
    /**
     * Not stored in the settings bean. onCreate overwrites it from ARG_OPEN_LISTENER_ORDER_TTS,
     * and a toggle only reports to the activity through sendEventToActivity.
     */
    public boolean listenerTtsOpen = true;
    /**
     * Null when opened without a ride, or when the argument cannot be cast. A null ride shows the
     * listener card, hides the share card and the PiP card, and skips the ride-bound analytics
     * events.
     */
    public RideEntity rideEntity;
    /**
     * Shared mutable bean. The toggles write into it, it is serialized whole to
     * "sp_custom_gd_setting", and the same object is attached to each SettingEventBean that is
     * posted.
     */
    public GDCustomSettingBean settings;
    /**
     * updateDistanceAndTime treats etaDistance as meters and etaSecond as seconds.
     */
    public float etaDistance;
    public int etaSecond;
    /**
     * Working copies of the route preferences; loadSettings replaces these defaults with the
     * bean's values. toggleRoutePreference keeps recommend on whenever the other four are all off.
     */
    public boolean avoidCongestion = true; // 默认避免拥堵为true
    public boolean avoidFee = false; // 默认避免收费为false
    public boolean avoidHighway = false; // 默认避免高速为false
    public boolean highSpeedPriority = false; // 默认高速优先为false
    public boolean recommend = true;
    public boolean avoidLimit = false; // 默认避让限行为false
    public boolean routeRemembered = false; // 默认路线记住为false
    public boolean ttsEnable = true;   // 默认开启语音
    /**
     * Set by the click handler just before switchNavView and not restored by loadSettings.
     * applyTheme paints orientation from the bean's getNavView instead.
     */
    public int navView = 0;   // 默认 0=车头朝上 1=正北朝上
    public boolean autoZoom = true;   // 默认开启自动缩放
    public boolean pipOpen = true;  //pip 默认打开
    /**
     * The theme currently painted. applyCardBackground reads this field rather than a parameter,
     * so it must hold the new value before applyTheme runs.
     */
    public boolean nightMode = false; // 默认 false = 白天模式
    /**
     * Hour bounds for auto mode, replaced in onCreateView by values from DynamicConfigManager. Day
     * is the half-open window from dayModeStartHour up to, but not including, nightModeStartHour.
     */
    public int dayModeStartHour = 5;  //默认白天模式开始时间
    public int nightModeStartHour = 19; //默认夜间模式开始时间

    /**
     * Used inside the SMS callback to read the ride held when the short URL arrives, which may
     * differ from the ride held when the request was sent.
     */
    public static RideEntity getRideEntity(GDMapSettingFragment fragment) {
        return fragment.rideEntity;
    }

    /**
     * Serializes the whole bean with Gson under the key onCreate reads. Runs from the dismiss
     * listener, so the last in-memory state wins on close.
     */
    private void saveSettings() {
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
    }

    /**
     * Overload that leaves listener voice off.
     */
    public static GDMapSettingFragment newInstance(RideEntity rideEntity, float etaDistance, int etaSecond) {
        return newInstance(rideEntity, etaDistance, etaSecond, false);
    }

    /**
     * Stores the ride as a Serializable together with the ETA values in the arguments, so they
     * survive fragment recreation; onCreate reads them back. ARG_TYPE is not written here.
     */
    public static GDMapSettingFragment newInstance(RideEntity rideEntity, float etaDistance, int etaSecond, boolean openListerOrderTTS) {
        GDMapSettingFragment fragment = new GDMapSettingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RIDE_ENTITY, rideEntity);
        args.putFloat(ARG_ETA_DISTANCE, etaDistance);
        args.putInt(ARG_ETA_SECOND, etaSecond);
        args.putBoolean(ARG_OPEN_LISTENER_ORDER_TTS, openListerOrderTTS);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 切换路线记住开关
     * 注意：路线记住开关只影响状态，不触发其他模式切换
     */
    public final void toggleRouteRemembered() {
        // Updates only the field, the icon and the bean. Unlike most toggles it neither persists
        // nor posts an event, so the value is written by the dismiss listener registered in
        // loadSettings.
        routeRemembered = !routeRemembered;
        // 更新UI显示但不改变其他选项状态
        ivRouteRemembered.setSelected(routeRemembered);
        //路线记住关闭，记住偏好也不开启
        settings.setaBooleanRouteRemember(routeRemembered);
    }

    /**
     * 格式化到达时间
     *
     * @param minutes 总分钟数
     * @return 格式化的到达时间字符串
     */
    public String formatArrivalTime(int minutes) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        // Adds the minutes to the device's current local time. Because HH:mm drops the date, the
        // result wraps past midnight: 23:50 plus 30 minutes gives 00:20, and 1440 minutes gives
        // back the current time.
        calendar.setTime(new Date(System.currentTimeMillis()));

        // 添加到达时间
        calendar.add(Calendar.MINUTE, minutes);

        // 格式化到达时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(calendar.getTime());
    }

    /**
     * 加载设置
     */
    public final void loadSettings() {
        // 恢复路线偏好信息
        routeRemembered = settings.isaBooleanRouteRemember();
        // Copies the persisted bean into the working fields. navView and listenerTtsOpen are not
        // restored here.
        avoidCongestion = settings.isaBooleanAvoidCong();
        avoidFee = settings.isaBooleanAvoidFees();
        avoidHighway = settings.isaBooleanAvoidHighWay();
        highSpeedPriority = settings.isaBooleanHighway();
        recommend = settings.isaBooleanDiDaRecommend();
        ttsEnable = settings.isTtsEnable();
        autoZoom = settings.isAutoZoom();
        avoidLimit = settings.isaBooleanAvoidLimit();
        nightMode = settings.isNightMode();
        // PiP is stored as an int, and only 1 counts as on.
        pipOpen = settings.getPipModeOpen() == 1;

        // Each share icon is shown only when the matching app package is installed on the device;
        // otherwise it is removed from the layout.
        ivShareDing.setVisibility(PackageUtil.isPackageInstalled(getActivity(), "com.alibaba.android.rimet") ? View.VISIBLE : View.GONE);
        ivShareWeChat.setVisibility(PackageUtil.isPackageInstalled(getActivity(), "com.tencent.mm") ? View.VISIBLE : View.GONE);
        //隐藏pip
        clPip.setVisibility(View.GONE);
        // clPip's visibility is settled before applyTheme, because applyCardBackground chooses
        // card margins based on whether clPip is GONE.
        if (isPipAvailable()) {
            clPip.setVisibility(View.VISIBLE);
            ivPip.setSelected(pipOpen);
        }
        // 恢复模式状态
        applyTheme(nightMode);
        // 恢复距离和到达时间
        updateDistanceAndTime();
        // 恢复车信息
        updateCarInfo();

        // Registered each time the views are built. On dismiss it writes the current bean to
        // storage.
        registerDismissListener();

        // Runs last, so a ride-less session or TYPE_SHARE_HIDDEN ends with the share card hidden.
        hideShareIfNeeded();
    }

    /**
     * Repaints every themed view from nightMode, the working fields and the bean. It sets each
     * state outright rather than flipping it, so loadSettings and setNightMode can call it
     * repeatedly.
     */
    public void applyTheme(boolean nightMode) {

        // The listener-voice card is shown only when there is no ride.
        if (rideEntity == null) {
            cl_listener.setVisibility(View.VISIBLE);
            viewListener.setVisibility(View.VISIBLE);
        } else {
            cl_listener.setVisibility(View.GONE);
            viewListener.setVisibility(View.GONE);
        }

        // The night branch swaps the top background, uses light text and dark card drawables, and
        // passes a spacer height of 0. The day branch uses dark text and a 16dp spacer.
        if (nightMode) {
            // 夜间模式主色调
            topBgDay.setVisibility(View.GONE);
            topBgNight.setVisibility(View.VISIBLE);

            // 主要数值文字
            applyValueColor(COLOR_WHITE);
            // 卡片背景
            applyCardBackground(R.drawable.bg_282d36_r30, 0);
            int nightTitleColor = COLOR_TEXT_LIGHT_GRAY;
            applyTitleColor(nightTitleColor);
            // 其他字体颜色给到 AEB9C4
            int nightGrayColor = COLOR_TEXT_NIGHT_GRAY;
            applyDescriptionColor(nightGrayColor);
            tvCarModel.setTextColor(nightGrayColor);
            // 路线记住标签颜色
            tvRouteRemembered.setTextColor(nightTitleColor);
        } else {
            // 白天模式颜色
            topBgDay.setVisibility(View.VISIBLE);
            topBgNight.setVisibility(View.GONE);
            // 主要数值文字
            applyValueColor(COLOR_TEXT_DARK);
            // 卡片背景
            applyCardBackground(R.drawable.icon_map_setting_card_bg, (int) ScreenUtil.dpToPxDefault(16));
            applyTitleColor(COLOR_BG_DARK);
            // 其他字体颜色给到 4D535A
            int grayColor = COLOR_TEXT_GRAY;
            applyDescriptionColor(grayColor);
            tvCarModel.setTextColor(grayColor);
            // 路线记住标签颜色
            tvRouteRemembered.setTextColor(COLOR_TEXT_BLACK);
        }
        // 应用路线偏好选中状态
        applyRoutePreferenceColors(nightMode);
        // 应用车头朝上/正北朝上选中状态
        applyTextViewSelection(settings.getNavView() == 0, nightMode, tvHeadUp);
        // Orientation comes from the bean: navView 0 highlights head-up, and any other value
        // highlights north-up.
        applyTextViewSelection(settings.getNavView() != 0, nightMode, tvNorthUp);
        // 应用界面显示模式选中状态
        applySelectorButton(settings.getNightMode() == 0, nightMode,
                tvAuto, viewAuto,
                R.drawable.icon_map_seeting_auto_select,
                R.drawable.icon_map_seeting_auto_unselect,
                R.drawable.icon_map_seeting_auto_unselect_night);
        // The three selectors split the bean value 0 as auto, 1 as day and anything else as night;
        // switchNightMode stores 2 for night. Exactly one button is therefore highlighted.
        applySelectorButton(settings.getNightMode() == 1, nightMode,
                tvDay, viewDay,
                R.drawable.icon_map_seeting_day_select,
                R.drawable.icon_map_seeting_day_unselect,
                R.drawable.icon_map_seeting_day_unselect_night);
        applySelectorButton(settings.getNightMode() != 0 && settings.getNightMode() != 1, nightMode,
                tvNight, viewNight,
                R.drawable.icon_map_seeting_night_select,
                R.drawable.icon_map_seeting_night_unselect,
                R.drawable.icon_map_seeting_night_unselect_night);
        // 应用开关选中状态
        ivLimitOpen.setSelected(avoidLimit);
        ivRouteRemembered.setSelected(routeRemembered);
        ivVoiceOpen.setSelected(ttsEnable);
        ivListenerOpen.setSelected(listenerTtsOpen);
        // The voice description text follows ttsEnable, in the same way toggleVoice sets it.
        if (ttsEnable) {
            tvVoiceDesc.setText(ResourceUtil.getInstance().getStringById(R.string.common_voice_has_open));
        } else {
            tvVoiceDesc.setText(ResourceUtil.getInstance().getStringById(R.string.common_voice_has_close));
        }
        ivSizeOpen.setSelected(autoZoom);
    }

    /**
     * Toggle listener TTS functionality
     */
    public final void toggleListenerTts() {
        // Flips only the local flag and icon. The activity receives "1" or "0" under "open", and
        // nothing is persisted or posted on the event bus.
        listenerTtsOpen = !listenerTtsOpen;
        ivListenerOpen.setSelected(listenerTtsOpen);

        Map<String, Object> map = new HashMap<>();
        map.put("open", listenerTtsOpen ? "1" : "0");
        sendEventToActivity("listenOrderTTSClick", map);
    }

    /**
     * 切换视角选择
     */
    public final void switchNavView() {
        // Tracks 8 for head-up or 9 for north-up, then stores navView, repaints both buttons,
        // broadcasts and persists. The caller must set navView first.
        if (navView == 0) {
            trackContentClick(8);
        } else {
            trackContentClick(9);
        }
        settings.setNavView(navView);
        applyTextViewSelection(navView == 0, nightMode, tvHeadUp);
        applyTextViewSelection(navView != 0, nightMode, tvNorthUp);
        sendSettingEvent("map_nav_view", settings);
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
    }

    /**
     * 切换夜间模式
     */
    public final void switchNightMode(int type) {
        // Auto stores 0 and resolves the theme from the current hour. With bounds 5 and 19, 18:00
        // paints day while 19:00 or 03:00 paints night. If config makes the day start not lower
        // than the night start, the window is empty and auto always paints night.
        if (type == TYPE_AUTO_MODE) {
            settings.setNightMode(0);
            int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean isNight;
            if (nowHour >= dayModeStartHour && nowHour < nightModeStartHour) {
                isNight = false;
            } else {
                isNight = true;
            }
            nightMode = isNight;
            setNightMode(nightMode);
            trackContentClick(10);
        } else if (type == TYPE_DAY_MODE) {
            // Day stores 1 and night stores 2; applyTheme reads these values back through
            // getNightMode to pick the highlighted selector.
            settings.setNightMode(1);
            setNightMode(false);
            trackContentClick(11);
        } else {
            settings.setNightMode(2);
            setNightMode(true);
            trackContentClick(12);
        }
        // Persisted and broadcast only after the repaint, for all three modes.
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
        sendSettingEvent("map_night_model", settings);
    }


    /**
     * 注册关闭弹窗的监听事件,用于监听弹窗关闭事件
     */
    public final void registerDismissListener() {
        this.setOnDismissListener(() -> saveSettings());
    }

    /**
     * 发送设置事件
     */
    public final void sendSettingEvent(String eventName, GDCustomSettingBean settingsTemp) {
        // Posts the event on the app event bus. When the dialog's own activity is a
        // DidaThreshActivity, it also forwards the event as JSON under "eventBean".
        SettingEventBean eventBean = new SettingEventBean();
        eventBean.setEventName(eventName);
        eventBean.setBean(settingsTemp);
        EventBusHelper.post(eventBean);
        // Uses getActivity here, whereas sendEventToActivity targets the application's current
        // activity.
        if (getActivity() instanceof DidaThreshActivity) {
            Map<String, Object> param = new HashMap<>();
            param.put("eventBean", GsonUtil.toJson(eventBean));
            ((DidaThreshActivity) getActivity()).sendEvent("naviMapSettingEvent", param);
        }
    }

    /**
     * pip开关
     */
    public final void togglePip() {
        // Persists immediately but posts no SettingEventBean. Analytics with order id, status and
        // the new state are sent only when a ride is present.
        pipOpen = !pipOpen;
        ivPip.setSelected(pipOpen);
        settings.setPipModeOpen(pipOpen ? 1 : 0);
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
        if (rideEntity != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", rideEntity.getId());
            map.put("status", rideEntity.getStatus());
            map.put("is_open_pip", pipOpen ? 1 : 0);
            AdTrackUtil.onEvent(getContext(), "qckd_driver_navigation_set_page_click_pip_mode", map);
        }
    }

    /**
     * 切换避让限行开关
     */
    public final void toggleAvoidLimit() {
        // Persists and broadcasts at once; the click handler then tracks the new value.
        avoidLimit = !avoidLimit;
        ivLimitOpen.setSelected(avoidLimit);
        settings.setaBooleanAvoidLimit(avoidLimit);
        sendSettingEvent("map_avoid_limit", settings);
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
    }


    /**
     * 切换路线偏好选择
     *
     * @param type 路线偏好类型 (TYPE_AVOID_CONGESTION, TYPE_AVOID_FEE, TYPE_TAKE_HIGHWAY, TYPE_HIGH_SPEED_PRIORITY, TYPE_RECOMMEND)
     */
    public final void toggleRoutePreference(int type) {
        // 1〉点击 避拥堵/ 收费/高速 / 高速优先 （一个或多个）时，"推荐"置灰状态（亮色白天主题是灰色 #EFF1F3 ,夜间主题是 #1C1F21 ）
        // 2〉 在多个选项被选中的条件下，点击 推荐时再次选中，上述 4 个选项变置灰剩下推荐被选中；
        //先做主动点击，最后再根据用户是否全部内容都取消了特殊处理
        int indexTemp = 0;
        // Example, starting with only recommend on. Tapping avoid fee turns avoidFee on and clears
        // highSpeedPriority and recommend. Tapping high-speed priority next clears avoidFee and
        // avoidHighway. High-speed priority excludes avoid fee and the highway option, while avoid
        // congestion combines with any of them.
        switch (type) {
            case TYPE_AVOID_CONGESTION:
                avoidCongestion = !avoidCongestion;
                if (avoidCongestion) {
                    recommend = false;
                }
                // indexTemp becomes the tracking code: 1 congestion, 2 fee, 3 highway, 4
                // high-speed. TYPE_RECOMMEND leaves it at 0.
                indexTemp = 1;
                break;
            case TYPE_AVOID_FEE:
                avoidFee = !avoidFee;
                if (avoidFee) {
                    //高速优先和推荐再次置灰
                    highSpeedPriority = !avoidFee;
                    recommend = false;
                }
                indexTemp = 2;
                break;
            case TYPE_TAKE_HIGHWAY:
                avoidHighway = !avoidHighway;
                if (avoidHighway) {
                    highSpeedPriority = !avoidHighway;
                    recommend = !avoidHighway;
                }
                indexTemp = 3;
                break;
            case TYPE_HIGH_SPEED_PRIORITY:
                highSpeedPriority = !highSpeedPriority;
                if (highSpeedPriority) {
                    avoidFee = !highSpeedPriority;
                    avoidHighway = !highSpeedPriority;
                    recommend = false;
                }
                indexTemp = 4;
                break;
            case TYPE_RECOMMEND:
                // Recommend is already on, so nothing changes: no save, no event and no tracking.
                if (recommend) {
                    //若已经是被选中状态，直接跳过处理
                    return;
                }
                //其他选项默认关闭
                recommend = true;
                avoidCongestion = false;
                avoidFee = false;
                avoidHighway = false;
                highSpeedPriority = false;
                break;
            default:
                break;
        }

        // Clearing the last of the four falls back to recommend. For example, unticking avoidFee
        // when it was the only choice selects recommend again. An unknown type also reaches this
        // check unchanged.
        if (!avoidCongestion && !avoidFee && !avoidHighway && !highSpeedPriority) {
            recommend = true;
        }
        // saveRoutePreferences repaints, writes the bean, broadcasts and persists; tracking
        // follows.
        saveRoutePreferences();
        trackContentClick(indexTemp);
    }

    /**
     * Send event to parent activity
     */
    public final void sendEventToActivity(String eventName, Map<String, Object> param) {
        // Delivers the event only if the app's current activity is a DidaThreshActivity; otherwise
        // it is silently dropped.
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity instanceof DidaThreshActivity) {
            ((DidaThreshActivity) activity).sendEvent(eventName, param);
        }
    }

    /**
     * 应用状态按钮样式
     *
     * @param isSelected          是否选中
     * @param isNightMode         是否为夜间模式
     * @param tv                  文本视图
     * @param view                按钮背景视图
     * @param selectedDrawableId  选中状态下的图标ID
     * @param unselectedDrawable  未选中状态下的图标ID
     * @param unselectedDrawableNight 夜间模式未选中状态下的图标ID
     */
    public final void applySelectorButton(boolean isSelected, boolean isNightMode,
                                     TextView tv,View view,
                                     int selectedDrawableId, int unselectedDrawable,
                                     int unselectedDrawableNight) {
        // A selected button gets white text, the gradient background and the selected icon in
        // either theme. Only the unselected state has separate night and day variants.
        if (isSelected) {
            tv.setTextColor(COLOR_WHITE);
            view.setBackgroundResource(R.drawable.bg_gradient_fe8b00_fe5101_r12);
            tv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), selectedDrawableId),
                    null, null, null);
        } else {
            if (isNightMode) {
                tv.setTextColor(COLOR_TEXT_NIGHT_GRAY);
                view.setBackgroundResource(R.drawable.bg_1c1f21_r12);
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), unselectedDrawableNight),
                        null, null, null);
            } else {
                tv.setTextColor(COLOR_TEXT_DARK);
                view.setBackgroundResource(R.drawable.bg_eff1f3_r12);
                tv.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(getContext(), unselectedDrawable),
                        null, null, null);
            }
        }
    }

    /**
     * 应用文本视图选择状态
     *
     * @param isSelected 是否选中
     * @param isNightMode 是否为夜间模式
     * @param tv 文本视图
     */
    public final void applyTextViewSelection(boolean isSelected, boolean isNightMode, TextView tv) {
        // Uses the same color scheme as applySelectorButton, but on the TextView's own background
        // and without an icon.
        if (isSelected) {
            tv.setTextColor(COLOR_WHITE);
            tv.setBackgroundResource(R.drawable.bg_gradient_fe8b00_fe5101_r12);
        } else {
            if (isNightMode) {
                tv.setTextColor(COLOR_TEXT_NIGHT_GRAY);
                tv.setBackgroundResource(R.drawable.bg_1c1f21_r12);
            } else {
                tv.setTextColor(COLOR_TEXT_DARK);
                tv.setBackgroundResource(R.drawable.bg_eff1f3_r12);
            }
        }
    }

    /**
     * 应用描述颜色
     *
     * @param color 颜色
     */
    public final void applyDescriptionColor(int color) {
        // tvPipTitle is colored as a description here and is not included in applyTitleColor.
        tvLimitDesc.setTextColor(color);
        tvVoiceDesc.setTextColor(color);
        tvListenerDesc.setTextColor(color);
        tvPipTitle.setTextColor(color);
        tvPipDesc.setTextColor(color);
        tvShareDesc.setTextColor(color);
    }

    /**
     * 应用卡片背景
     *
     * @param backgroundResId 背景资源ID
     */
    public final void applyCardBackground(int backgroundResId, int view_height) {
        // view_height goes to the spacer view under each card: 0 at night and 16dp by day.
        // viewShare is sized separately in each branch, with the opposite values.
        clCarInfo.setBackgroundResource(backgroundResId);
        clRoutePreferences.setBackgroundResource(backgroundResId);
        clNavAbout.setBackgroundResource(backgroundResId);
        clVoice.setBackgroundResource(backgroundResId);
        cl_listener.setBackgroundResource(backgroundResId);
        clPip.setBackgroundResource(backgroundResId);
        clSize.setBackgroundResource(backgroundResId);
        clShare.setBackgroundResource(backgroundResId);
        setViewHeight(viewCarInfo, view_height);
        setViewHeight(viewRoutePreferences, view_height);
        setViewHeight(viewNavAbout, view_height);
        setViewHeight(viewVoice, view_height);
        setViewHeight(viewListener, view_height);
        setViewHeight(viewPip, view_height);
        setViewHeight(viewSize, view_height);
        // Reads the field nightMode, not a parameter, so callers must assign it first. Several
        // margins also depend on clPip's current visibility.
        if (nightMode) {
            int shareMarginNight = (int) ScreenUtil.dpToPxDefault(6);
            int commonMarginNight = (int) ScreenUtil.dpToPxDefault(16);
            int bottomMarginNight = (int) ScreenUtil.dpToPxDefault(20);
            int pipbottomMarginNight = (int) ScreenUtil.dpToPxDefault(29);
            int pipShareMarginNight = (int) ScreenUtil.dpToPxDefault(32);

            // Night cards get a 16dp margin and 16dp padding on all sides. Voice, listener, PiP
            // and share use 20dp top and bottom padding, size uses 29dp, and share has 6dp right
            // padding. A hidden PiP card gives clPip a 32dp bottom margin.
            setLayoutMargins(clCarInfo, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight);
            setLayoutMargins(clRoutePreferences, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight);
            setLayoutMargins(clNavAbout, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight);
            setLayoutMargins(clVoice, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, bottomMarginNight, commonMarginNight, bottomMarginNight);
            setLayoutMargins(cl_listener, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, bottomMarginNight, commonMarginNight, bottomMarginNight);
            setLayoutMargins(clPip, commonMarginNight, commonMarginNight, clPip.getVisibility() == View.GONE ? pipShareMarginNight : commonMarginNight, commonMarginNight, bottomMarginNight, commonMarginNight, bottomMarginNight);
            setLayoutMargins(clSize, commonMarginNight, commonMarginNight, clPip.getVisibility() == View.GONE ? commonMarginNight : commonMarginNight, commonMarginNight, pipbottomMarginNight, commonMarginNight, pipbottomMarginNight);
            setLayoutMargins(clShare, commonMarginNight, commonMarginNight, commonMarginNight, commonMarginNight, bottomMarginNight, shareMarginNight, bottomMarginNight);
            setViewHeight(viewShare, commonMarginNight);
        } else {
            int shareMargin = (int) ScreenUtil.dpToPxDefault(4);
            int topMargin = (int) ScreenUtil.dpToPxDefault(16);
            int pipShareMargin = (int) ScreenUtil.dpToPxDefault(22);
            int commonMargin = (int) ScreenUtil.dpToPxDefault(28);
            int itemMargin = (int) ScreenUtil.dpToPxDefault(36);
            int bottomMargin = (int) ScreenUtil.dpToPxDefault(32);
            int shareBottomMargin = (int) ScreenUtil.dpToPxDefault(40);
            int pipBottomMargin = (int) ScreenUtil.dpToPxDefault(41);
            int pipBottomPipMargin = (int) ScreenUtil.dpToPxDefault(49);
            // Day cards have no horizontal margin and 32dp side padding. When PiP is hidden, voice
            // and listener gain a 32dp bottom margin and size gains a 16dp top margin.
            setLayoutMargins(clCarInfo, 0, shareMargin, 0, bottomMargin, commonMargin, bottomMargin, itemMargin);
            setLayoutMargins(clRoutePreferences, 0, 0, 0, bottomMargin, commonMargin, bottomMargin, itemMargin);
            setLayoutMargins(clNavAbout, 0, 0, 0, bottomMargin, commonMargin, bottomMargin, itemMargin);
            setLayoutMargins(clVoice, 0, 0, clPip.getVisibility() == View.GONE ? bottomMargin : 0, bottomMargin, bottomMargin, bottomMargin, shareBottomMargin);
            setLayoutMargins(cl_listener, 0, 0, clPip.getVisibility() == View.GONE ? bottomMargin : 0, bottomMargin, bottomMargin, bottomMargin, shareBottomMargin);
            setLayoutMargins(clPip, 0, 0, 0, bottomMargin, pipBottomMargin, bottomMargin, pipBottomPipMargin);
            setLayoutMargins(clSize, 0, clPip.getVisibility() == View.GONE ? topMargin : 0, 0, bottomMargin, pipBottomMargin, bottomMargin, pipBottomPipMargin);
            setLayoutMargins(clShare, 0, 0, 0, bottomMargin, bottomMargin, pipShareMargin, shareBottomMargin);
            setViewHeight(viewShare, 0);
        }
    }

    /**
     * 设置视图高度
     *
     * @param view       view
     * @param height     高度
     */
    public final void setViewHeight(View view, int height) {
        // Casts to MarginLayoutParams, so the view's layout params must be of that type or the
        // cast throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }


    /**
     * 设置布局边距
     *
     * @param clCarInfo        ConstraintLayout布局
     * @param marginHorizontal 左右边距
     * @param top              上边距
     * @param bottom           下边距
     * @param paddingLeft      左内边距
     * @param paddingTop       上内边距
     * @param paddingRight     右内边距
     * @param paddingBottom    下内边距
     */
    public final void setLayoutMargins(ConstraintLayout clCarInfo, int marginHorizontal, int top, int bottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Called for every card, not only the car info card. marginHorizontal sets both left and
        // right, and all four paddings are replaced together.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) clCarInfo.getLayoutParams();
        params.leftMargin = marginHorizontal;
        params.topMargin = top;
        params.rightMargin = marginHorizontal;
        params.bottomMargin = bottom;
        clCarInfo.setLayoutParams(params);
        clCarInfo.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 设置夜间模式
     *
     * @param nightMode true开启
     */
    public final void setNightMode(boolean nightMode) {
        // Assigns the field before applyTheme, because applyCardBackground reads the field to
        // choose margins.
        this.nightMode = nightMode;
        applyTheme(nightMode);
    }

    /**
     * 应用路线偏好颜色
     *
     * @param isNightTheme 是否为夜间模式
     */
    public void applyRoutePreferenceColors(boolean isNightTheme) {
        // Each preference button is highlighted from its own working field, with recommend painted
        // independently of the other four.
        applyTextViewSelection(recommend, isNightTheme, tvRecommend);
        applyTextViewSelection(avoidFee, isNightTheme, tvAvoidFee);
        applyTextViewSelection(avoidHighway, isNightTheme, tvTakeHighWay);
        applyTextViewSelection(avoidCongestion, isNightTheme, tvAvoidCongestion);
        applyTextViewSelection(highSpeedPriority, isNightTheme, tvHighSpeedPriority);
    }

    /**
     * 隐藏分享如果需要
     */
    public final void hideShareIfNeeded() {
        // 根据type隐藏分享按钮和图片区域
        if (TYPE_SHARE_HIDDEN == type || rideEntity == null) {
            // The null check covers calls made before binding. This method only hides the card and
            // never shows it again.
            if (clShare != null) {
                clShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存路线偏好
     */
    public final void saveRoutePreferences() {
        // Repaints first, then copies the five route flags into the bean, broadcasts
        // "map_setting_route" and persists.
        applyRoutePreferenceColors(nightMode);
        settings.setaBooleanDiDaRecommend(recommend);
        settings.setaBooleanAvoidCong(avoidCongestion);
        settings.setaBooleanAvoidFees(avoidFee);
        settings.setaBooleanAvoidHighWay(avoidHighway);
        settings.setaBooleanHighway(highSpeedPriority);
        sendSettingEvent("map_setting_route", settings);
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class's onCreateView before ButterKnife binds it.
        return R.layout.dialog_gd_map_setting;
    }

    /**
     * 应用标题颜色
     *
     * @param color 颜色
     */
    public final void applyTitleColor(int color) {
        tvLimitTitle.setTextColor(color);
        tvRouteTitle.setTextColor(color);
        tvVisualAngle.setTextColor(color);
        tvDayAndNight.setTextColor(color);
        tvVoiceTitle.setTextColor(color);
        tvListenerTitle.setTextColor(color);
        tvSizeTitle.setTextColor(color);
        tvShareTitle.setTextColor(color);
    }

    /**
     * 应用数值颜色
     *
     * @param color 颜色
     */
    public final void applyValueColor(int color) {
        tvKilometre.setTextColor(color);
        tvKilometreDesc.setTextColor(color);
        tvHour.setTextColor(color);
        tvHourDesc.setTextColor(color);
        tvMinute.setTextColor(color);
        tvMinuteDesc.setTextColor(color);
        tvReachTime.setTextColor(color);
        tvReachDesc.setTextColor(color);
    }

    @Override
    public boolean isDialogMatchParent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * 分享到钉钉
     */
    public final void shareTripToDingTalk() {
        // Without a ride there is nothing to share. The trip link carries the user's cid and the
        // ride's share id. It is shortened asynchronously, and sharing starts only from onSuccess.
        if (rideEntity == null) return;

        String shareRideId = rideEntity.getShare_ride_id();
        String url = AppUrlPaths.carpoolShareTripUrl + "?cid=" + UserManager.getCid() + "&ride_id=" + shareRideId;

        ShortUrlUtils.requestShortUrl(rideEntity.getId(), url, new ShortUrlUtils.ShortUrlCallback() {
            @Override
            public void onSuccess(String order_id, String shortUrl) {
                // Builds a share with fixed title and description, the short URL as link, a
                // bundled drawable as image, and the "dingtalk" channel.
                ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                builder.setTitle("我正在使用示例出行，这是我的行程单");
                builder.setDescription("点击查看详情");
                builder.setLinkUrl(shortUrl);

                ShareInfo shareInfo = builder.build();
                shareInfo.setImage(new ShareInfo.ResImage(R.drawable.share_trip_picture));
                shareInfo.setChannel("dingtalk");

                ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, null);
                shareHelper.shareToDingTalk();
            }

        });
    }

    /**
     * 通过短信分享行程
     */
    public final void shareTripBySms() {
        // The SMS text uses the destination's short address, which stays empty when the ride has
        // no end point.
        if (rideEntity == null) return;

        String shareRideId = rideEntity.getShare_ride_id();
        String address = "";
        if (rideEntity.getEndPointInfo() != null) {
            address = rideEntity.getEndPointInfo().getShortAddress();
        }
        final String addr = address;

        String url = AppUrlPaths.carpoolShareTripUrl + "?cid=" + UserManager.getCid() + "&ride_id=" + shareRideId;

        ShortUrlUtils.requestShortUrl(rideEntity.getId(), url, new ShortUrlUtils.ShortUrlCallback() {
            @Override
            public void onSuccess(String order_id, String shortUrl) {
                // Drops a response whose order id no longer matches the ride the fragment
                // currently holds.
                if (!TextUtils.equals(getRideEntity(GDMapSettingFragment.this).getId(), order_id)) return;

                ShareInfoBean shareInfoBean = new ShareInfoBean();
                // 使用ResourceUtil获取格式化字符串
                String formattedTitle = ResourceUtil.getInstance().getFormattedString(
                        R.string.share_sms_content,
                        addr
                );

                shareInfoBean.setTitle(formattedTitle);
                shareInfoBean.setUrl(shortUrl);

                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The body is the title plus a newline, then the content, then the URL, each
                // skipped when empty. Content is not set here, so the body is the title line
                // followed by the short URL.
                String sb = (StringUtils.isEmpty(shareInfoBean.getTitle()) ? "" : shareInfoBean.getTitle() + "\n") +
                        (StringUtils.isEmpty(shareInfoBean.getContent()) ? "" : shareInfoBean.getContent()) +
                        (StringUtils.isEmpty(shareInfoBean.getUrl()) ? "" : shareInfoBean.getUrl());
                intent.putExtra("sms_body", sb);

                // resolveActivity covers devices with no SMS handler and shows a toast instead.
                // The dialog is dismissed in both cases, allowing state loss because the callback
                // can arrive after state is saved.
                if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.showToastText("暂时无法发送短信");
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 通过微信分享行程
     */
    public final void shareTripToWeChat() {
        // 获取通用配置信息
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // Needs both the common config and its share-order entry, plus a ride; if any is missing
        // the tap does nothing.
        if (commonConfigsEntity == null || commonConfigsEntity.getSharecar_share_order() == null) return;

        // 检查行程信息是否为空
        if (rideEntity == null) return;

        // 构建分享参数
        String shareRideId = rideEntity.getShare_ride_id();
        String cid = UserManager.getCid();
        String h5Domain = HostConfig.getInstance().getHostUrl(HostType.H5);

        // 获取小程序分享配置
        SharecarShareOrderEntity shareOrderEntity = commonConfigsEntity.getSharecar_share_order();

        // 构建小程序路径
        String miniProgramPath = shareOrderEntity.getLink();

        String formattedPath = StringUtils.formatPlaceholders(
            miniProgramPath,
            h5Domain.replaceAll("http://", "").replaceAll("https://", ""),
            cid,
            shareRideId
        );

        // 创建分享信息
        ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);

        // 设置小程序分享信息
        ShareInfo.WXMiniProgramBean wxMiniProgramBean = new ShareInfo.WXMiniProgramBean(
                shareOrderEntity.getUserName(),
                shareOrderEntity.isWithShareTicket(),
                shareOrderEntity.getMiniprogramType(),
                formattedPath
        );
        builder.setMiniProgram(wxMiniProgramBean);
        // The link URL is the full H5 domain, while the mini-program path carries the ride
        // details.
        builder.setLinkUrl(h5Domain);

        // 设置分享标题和图片
        builder.setTitle("我正在使用示例出行，点击查看");
        builder.setUrlImage(shareOrderEntity.getThumbnail());

        WeChatShareUtil.shareMiniProgram(getContext(), builder.build());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog geometry is set in onCreate, before the dialog is built in onCreateDialog.
        setHeight(0.9f);
        setMarginBottom(0f);
        setClosePaddingBottom(0f);
        if (getArguments() != null) {
            // A failed cast is swallowed and leaves rideEntity null, which behaves the same as
            // opening without a ride.
            try {
                rideEntity = (RideEntity) getArguments().getSerializable(ARG_RIDE_ENTITY);
            } catch (Exception e) {

            }
            etaDistance = getArguments().getFloat(ARG_ETA_DISTANCE, 0f);
            etaSecond = getArguments().getInt(ARG_ETA_SECOND, 0);
            type = getArguments().getInt(ARG_TYPE, 0);
            // When arguments exist, a missing key yields false. With no arguments at all, the
            // field keeps its initial true.
            listenerTtsOpen = getArguments().getBoolean(ARG_OPEN_LISTENER_ORDER_TTS, false);
        }
        // Missing or empty JSON, or JSON that parses to null, falls back to a default bean, so
        // settings is non-null after onCreate.
        String dataStr = UserPrefs.getInstance().getString2("sp_custom_gd_setting", "");
        if (!TextUtils.isEmpty(dataStr)) {
            settings = GsonUtil.fromJson(dataStr, GDCustomSettingBean.class);
        }
        if (settings == null) {
            settings = new GDCustomSettingBean();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty BitmapDrawable draws nothing, so the window shows no background of its own
        // behind the layout.
        setDialogBg(new BitmapDrawable());
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before loadSettings, which reads and paints the injected views.
        ButterKnife.bind(this, view);

        // Config hours replace the 5/19 defaults before any auto-mode switch can happen.
        dayModeStartHour = DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DayModeTime();
        nightModeStartHour = DynamicConfigManager.getInstance().getConfig().getDriverNavigation_NightModeTime();

        loadSettings();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.ivLimitOpen, R.id.tvRecommend, R.id.tvAvoidFee, R.id.tvTakeHighWay,
            R.id.tvAvoidCongestion, R.id.tvHighSpeedPriority, R.id.ivRouteRemembered,
            R.id.tvRouteRemembered, R.id.tvHeadUp, R.id.tvNorthUp, R.id.viewAuto,
            R.id.tvAuto, R.id.viewDay, R.id.tvDay, R.id.viewNight,
            R.id.tvNight, R.id.ivShareDing, R.id.ivShareWeChat, R.id.ivShareMsg,
            R.id.ivVoiceOpen, R.id.ivListenerOpen, R.id.ivSizeOpen,
            R.id.ivPipOpen})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivLimitOpen:
                // Toggles first, so trackLimitSwitch reports the new state.
                toggleAvoidLimit();
                trackLimitSwitch();
                break;
            case R.id.tvAvoidFee:
                toggleRoutePreference(TYPE_AVOID_FEE);
                break;
            case R.id.tvTakeHighWay:
                toggleRoutePreference(TYPE_TAKE_HIGHWAY);
                break;
            case R.id.tvAvoidCongestion:
                toggleRoutePreference(TYPE_AVOID_CONGESTION);
                break;
            case R.id.tvHighSpeedPriority:
                toggleRoutePreference(TYPE_HIGH_SPEED_PRIORITY);
                break;
            case R.id.tvRecommend:
                toggleRoutePreference(TYPE_RECOMMEND);
                break;
            case R.id.ivRouteRemembered:
            case R.id.tvRouteRemembered:
                // trackRoutePreferences reads the new routeRemembered value, so it reports only
                // when the switch has just been turned on.
                toggleRouteRemembered(); // 切换路线记住模式
                trackRoutePreferences();
                break;
            case R.id.tvHeadUp:
                // navView must be assigned before switchNavView, which reads the field.
                navView = 0;
                switchNavView();
                break;
            case R.id.tvNorthUp:
                navView = 1;
                switchNavView();
                break;
            case R.id.viewAuto:
            case R.id.tvAuto:
                switchNightMode(TYPE_AUTO_MODE);
                break;
            case R.id.viewDay:
            case R.id.tvDay:
                switchNightMode(TYPE_DAY_MODE);
                break;
            case R.id.viewNight:
            case R.id.tvNight:
                switchNightMode(TYPE_NIGHT_MODE);
                break;
            case R.id.ivShareDing:
                shareTripToDingTalk();
                break;
            case R.id.ivShareWeChat:
                shareTripToWeChat();
                break;
            case R.id.ivShareMsg:
                shareTripBySms();
                break;
            case R.id.ivVoiceOpen:
                toggleVoice();
                break;
            case R.id.ivListenerOpen:
                toggleListenerTts();
                break;
            case R.id.ivSizeOpen:
                toggleAutoSize();
                break;
            case R.id.ivPipOpen:
                togglePip();
                break;
            default:
                break;
        }
    }

    /**
     * 切换自动缩放开关
     */
    public final void toggleAutoSize() {
        // Tracks 13 when zoom is turned on and 14 when it is turned off, then stores, broadcasts
        // and persists.
        autoZoom = !autoZoom;
        ivSizeOpen.setSelected(autoZoom);
        if (autoZoom) {
            trackContentClick(13);
        } else {
            trackContentClick(14);
        }
        settings.setAutoZoom(autoZoom);
        sendSettingEvent("map_auto_size", settings);
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
    }

    /**
     * Every call sends the same event name, and the int identifies the action: 0 recommend, 1–4
     * other route preferences, 6/7 voice, 8/9 orientation, 10–12 theme, 13/14 zoom.
     */
    public final void trackContentClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "qckd_driver_navigation_content_click", map);
    }

    public final void trackLimitSwitch() {
        // Sent only with a ride, because the event carries the order id and status; click_type is
        // 1 when avoid-limit is now on.
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getId());
        map.put("status", rideEntity.getStatus());
        map.put("click_type", avoidLimit ? 1 : 0);
        AdTrackUtil.onEvent(getContext(), "qckd_driver_navigation_set_page_click_limit_switch", map);
    }

    public final void trackRoutePreferences() {
        if (rideEntity == null) {
            return;
        }
        // Codes here differ from the route tracking codes: recommend 1, fee 2, congestion 3,
        // highway 4, high-speed 5. With fee and congestion on, prefer_options is sent as "[2, 3]"
        // through List.toString.
        if (routeRemembered) {
            List<String> prefer_options = new ArrayList<>();
            if (recommend) {
                prefer_options.add("1");
            }
            if (avoidFee) {
                prefer_options.add("2");
            }
            if (avoidCongestion) {
                prefer_options.add("3");
            }
            if (avoidHighway) {
                prefer_options.add("4");
            }
            if (highSpeedPriority) {
                prefer_options.add("5");
            }
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", rideEntity.getId());
            map.put("status", rideEntity.getStatus());
            map.put("prefer_options", prefer_options.toString());
            AdTrackUtil.onEvent(getContext(), "qckd_driver_navigation_set_page_click_remember_options", map);
        }
    }

    public final void toggleVoice() {
        // Tracks 6 when voice is turned on and 7 when it is turned off, and updates the
        // description text to match the new state.
        ttsEnable = !ttsEnable;
        ivVoiceOpen.setSelected(ttsEnable);
        if (ttsEnable) {
            tvVoiceDesc.setText(ResourceUtil.getInstance().getStringById(R.string.common_voice_has_open));
            trackContentClick(6);
        } else {
            tvVoiceDesc.setText(ResourceUtil.getInstance().getStringById(R.string.common_voice_has_close));
            trackContentClick(7);
        }
        settings.setTtsEnable(ttsEnable);
        sendSettingEvent("map_nav_voice", settings);
        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.toJson(settings));
    }

    /**
     * 顺风车订单是否可以中，是否开放pip入口
     */
    public final boolean isPipAvailable() {
        // Requires a ride whose big status is at least 40 and below 70; for example, 50 passes
        // while 40 passes and 70 fails.
        if (rideEntity == null || rideEntity.getBigStatus() < 40 || rideEntity.getBigStatus() >= 70) {
            return false;
        }

        // The general coverage flag decides first. Only when it is off can a help ride
        // (getHelpRide() == 1) fall back to the help-ride flag, and every other ride gets false.
        if (ConfigWrapperManager.Companion.getInstance().isCarpoolRideTrajectoryCoverage()) {
            return true;
        } else {
            if (rideEntity.getHelpRide() == 1) {
                return ConfigWrapperManager.Companion.getInstance().isCarpoolHelpRideTrajectoryCoverage();
            }
        }
        return false;
    }

    /**
     * 更新车信息
     */
    public final void updateCarInfo() {
        DriverInfoEntity driverInfoEntity = null;
        String carPlate = "";
        String carType = "";
        // Stays 1 when no driver info is found, so the plate is painted the default way.
        int carPosition = 1; // 默认旧能源
        int carColor = 0;

        // 尝试从rideEntity获取司机信息
        if (rideEntity != null && rideEntity.getDriver_user_info() != null && rideEntity.getDriver_user_info().getDriverinfo() != null) {
            driverInfoEntity = rideEntity.getDriver_user_info().getDriverinfo();
        } else {
            // 如果rideEntity没有司机信息，尝试从UserManager获取当前用户的司机信息
            if (UserManager.getCurrentUser() != null) {
                driverInfoEntity = UserManager.getCurrentUser().getDriverInfo();
            }
        }

        if (driverInfoEntity != null) {
            carPlate = driverInfoEntity.getCarplate();
            carType = driverInfoEntity.getCartypename();
            carPosition = driverInfoEntity.getNew_energy();
            carColor = driverInfoEntity.getCarcolor();
        }

        // 设置车牌号
        if (!TextUtils.isEmpty(carPlate) && carPlate.length() > 1) {
            String startStr = carPlate.substring(0, 1);
            String numberStr = carPlate.substring(1);
            tvCarNumberStart.setVisibility(View.VISIBLE);
            tvCarNumberStart.setText(startStr);
            tvCarNumber.setText(numberStr);
        } else {
            tvCarNumberStart.setVisibility(View.GONE);
            tvCarNumber.setText(carPlate);
        }
        
        // 设置车型和颜色 - 在设置颜色之前先获取颜色名称
        CarColorEntity carColorEntity = CarColorHelper.getCarColor(carColor);
        
        // The model line appears only when both a type name and a known color exist, joined as
        // type plus " ·" plus color name.
        if (!TextUtils.isEmpty(carType) && carColorEntity != null) {
            String carColorStr = carColorEntity.getName();
            tvCarModel.setVisibility(View.VISIBLE);
            tvCarModel.setText(carType + " ·" + carColorStr);
        } else {
            tvCarModel.setVisibility(View.GONE);
        }
        
        // 根据是否新能源设置车牌颜色和车辆图标
        if (carPosition == 1) {
            // 旧能源
            tvCarNumberStart.setTextColor(COLOR_WHITE);
            // For 1 the plate text is white with the old-car icon; 2 switches to dark text and the
            // new-car icon. Any other value changes neither.
            tvCarNumber.setTextColor(COLOR_WHITE);
            ivCarType.setBackgroundResource(R.drawable.personal_old_car);
        } else if (carPosition == 2) {
            // 新能源
            tvCarNumberStart.setTextColor(COLOR_TEXT_DARK);
            tvCarNumber.setTextColor(COLOR_TEXT_DARK);
            ivCarType.setBackgroundResource(R.drawable.personal_new_car);
        }
    }

    /**
     * 更新距离和时间
     */
    public final void updateDistanceAndTime() {
        // 格式化距离
        if (etaDistance < 1000) {
            // Under 1000 m the raw float is shown through String.valueOf, so 850 displays "850.0".
            // Zero or a negative distance shows "-.-".
            if (etaDistance <= 0) {
                tvKilometre.setText("-.-");
            } else {
                tvKilometre.setText(String.valueOf(etaDistance));
            }
            tvKilometreDesc.setText("米");
        } else {
            // 1000 m and above is converted to kilometers; 1500 becomes formatOneDecimal(1.5).
            tvKilometre.setText(NumberUtils.formatOneDecimal(etaDistance * 1f / 1000));
            tvKilometreDesc.setText("公里");
        }

        // 格式化时间
        int totalMinutes = etaSecond / 60;
        // Whole minutes first, then hours and remaining minutes. For example, 4000 s gives 66
        // minutes, shown as 1 hour and "06". Leftover seconds below a minute are dropped.
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        if (hours > 0) {
            tvHour.setVisibility(View.VISIBLE);
            tvHourDesc.setVisibility(View.VISIBLE);
            tvHour.setText(String.valueOf(hours));
            tvMinute.setText(String.format("%02d", minutes));
        } else {
            // 小于一小时，隐藏小时显示
            tvHour.setVisibility(View.GONE);
            tvHourDesc.setVisibility(View.GONE);
            // Under an hour the minutes are converted back to seconds for
            // DateTimeUtils.formatSecondsMinutes, and the hour views are hidden.
            tvMinute.setText(DateTimeUtils.formatSecondsMinutes(minutes * 60L));
        }

        // 计算并更新到达时间
        String arrivalTime = formatArrivalTime(totalMinutes);
        // The arrival time uses the truncated whole minutes, so 4000 s shows the current time plus
        // 66 minutes.
        tvReachTime.setText(arrivalTime);
    }
}
