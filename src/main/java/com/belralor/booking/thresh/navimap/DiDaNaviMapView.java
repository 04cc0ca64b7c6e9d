/*
 * Hosts a turn-by-turn navigation map inside a FrameLayout for one owning Activity. The
 * constructor reads the saved map settings, builds a NaviManager from them, places its map view in
 * the layout, and registers for EventBus and for app-wide activity lifecycle callbacks. Taps on
 * the overlay buttons either change local UI (the exit bar, the overview toggle), open a settings
 * dialog, or are sent as named events with a parameter map to the current DidaThreshActivity.
 * SettingEventBean events apply setting changes to the manager while navigation runs, and
 * navigation callbacks collect ETA data that is sent as "onNaviEnd" when navigation stops.
 * Teardown runs only when the owning Activity is destroyed.
 */
package com.belralor.booking.thresh.navimap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.SettingEventBean;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.map.gdmap.GDMapSettingFragment;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.navimap.callback.IDiDaNaviMapView;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import tts.TtsEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import naviapi.NaviListener;
import naviapi.NaviManager;

import drive.navigation.NaviConfig;
import drive.navigation.NaviManagerImpl;

public class DiDaNaviMapView extends FrameLayout implements IDiDaNaviMapView, View.OnClickListener {

    /**
     * Used only to match lifecycle callbacks against the owning Activity by identity, so this view
     * does not hold the Activity strongly itself.
     */
    private final WeakReference<Activity> activityWeakReference;
    private NaviManager mDidaNaviManager;
    /**
     * The application context, not the Activity: initView inflates the layout with it and
     * initializes the navigation manager with it.
     */
    private final Context mContext;
    private ViewGroup navi_map_view_container;
    private View naviMap;
    private ImageView iv_navi_overview;
    private ImageView iv_navi_setting;
    private ViewGroup bottom_navi_bar_exit;
    private TextView tv_exit_navi;
    private TextView tv_exit_cancel;
    private ImageView iv_navi_back;
    private ImageView iv_navi_listener_order;
    /**
     * Running maximum of the speeds reported by ETA updates since the last startNavi;
     * clearTempData resets it to 0.
     */
    private int maxSpeedKMH;
    private int totalDist;
    /**
     * Overwritten on every ETA update; clickMapSetting multiplies it by 60 before passing it to
     * the dialog.
     */
    private int remainingTime;
    private int remainingDist;
    /**
     * Wall-clock milliseconds, set by startNavi only after the manager has been asked to start;
     * onNaviEnd formats it.
     */
    private long startNaviUtcTime;
    private List<LatLng> txPoints;
    private String txRouteId;
    private LatLng naviStartLocation;
    /**
     * Built during field initialization with the application-wide context, before the constructor
     * body runs.
     */
    private TtsEngine mTtsSpeech = new TtsEngine(DiDaApplicationLike.context);
    /**
     * The default bean stays in use when no settings JSON is saved or parsing fails; each
     * SettingEventBean later replaces it.
     */
    private GDCustomSettingBean mSettingBean = new GDCustomSettingBean();
    private boolean isListenerOrderOpen = false;//听单开关状态,默认关闭
    /**
     * Toggled by clickOverView; it chooses between the enter-overview and exit-overview icons.
     */
    private boolean isNaviOverview = false;
    private boolean isNightMode = false;
    /**
     * Only stored and passed through to the settings dialog.
     */
    private boolean openListerOrderTTS = false;


    /**
     * initView must run before the EventBus and lifecycle registrations, because the event handler
     * and the callbacks call mDidaNaviManager and the views that initView creates.
     */
    public DiDaNaviMapView(@NonNull Activity context) {
        super(context);
        activityWeakReference = new WeakReference<>(context);
        mContext = context.getApplicationContext();
        initView();
        EventBusHelper.register(this);
        registerLifeCycle();
    }

    /**
     * Resets the per-run statistics so a new navigation does not report the previous run's maximum
     * speed, route or start time.
     */
    private void clearTempData() {
        maxSpeedKMH = 0;
        totalDist = 0;
        remainingTime = 0;
        remainingDist = 0;
        startNaviUtcTime = 0;
        txPoints = null;
        txRouteId = null;
        naviStartLocation = null;
    }

    /**
     * The back button only reveals the confirmation bar; navigation ends only through
     * tv_exit_navi.
     */
    private void clickExit() {
        bottom_navi_bar_exit.setVisibility(View.VISIBLE);
    }

    private void clickExitCancel() {
        bottom_navi_bar_exit.setVisibility(View.GONE);
    }

    /**
     * Sends "exitNavi" with an empty map; this view does not stop the manager itself and leaves
     * that to whoever receives the event.
     */
    private void clickExitNavi() {
        final Map<String, Object> resultMap = new HashMap<>();
        sendEventToTs("exitNavi", resultMap);
    }

    private void clickMapSetting() {
        // Passes the latest ETA values, with remainingTime multiplied by 60; for example
        // remainingTime 12 is passed as 720.
        BaseDialogFragment dialogFragment = GDMapSettingFragment.newInstance(null, remainingDist, remainingTime * 60, openListerOrderTTS);
        // The dialog is shown only when the foreground activity is a FragmentActivity; otherwise
        // the tap does nothing.
        if (DiDaApplicationLike.getCurrentActivity() instanceof FragmentActivity) {
            dialogFragment.show(((FragmentActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    private void clickOverView() {
        // The flag flips before the icon is refreshed and the manager is told, so both use the new
        // state.
        isNaviOverview = !isNaviOverview;
        updateNaviOverviewIcon();
        mDidaNaviManager.showOverview(isNaviOverview);
    }

    /**
     * 获取导航策略
     *
     * @return 导航策略
     */
    private int getNaviPreferStrategy() {
        // Each block below requires an exact combination of all four flags, so at most one block
        // matches and their order has no effect. Any combination that is not listed keeps 10, for
        // example all four false, or highway priority together with avoid-fees or avoid-highway.
        // Example: avoid congestion and avoid highway true, the other two false; only the fourth
        // block matches, giving 15.
        int strategy = 10;

        if (mSettingBean.isaBooleanAvoidCong()
                && !mSettingBean.isaBooleanAvoidFees()
                && !mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //躲避拥堵
            strategy = 12;
        }

        if (!mSettingBean.isaBooleanAvoidCong()
                && mSettingBean.isaBooleanAvoidFees()
                && !mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //避免收费
            strategy = 14;
        }

        if (!mSettingBean.isaBooleanAvoidCong()
                && !mSettingBean.isaBooleanAvoidFees()
                && mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //避开高速
            strategy = 13;
        }

        if (mSettingBean.isaBooleanAvoidCong()
                && !mSettingBean.isaBooleanAvoidFees()
                && mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //躲避拥堵 + 避开高速
            strategy = 15;
        }

        if (!mSettingBean.isaBooleanAvoidCong()
                && mSettingBean.isaBooleanAvoidFees()
                && mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //避免收费 + 避开高速
            strategy = 16;
        }

        if (mSettingBean.isaBooleanAvoidCong()
                && mSettingBean.isaBooleanAvoidFees()
                && !mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //躲避拥堵 + 避免收费
            strategy = 17;
        }

        if (mSettingBean.isaBooleanAvoidCong()
                && mSettingBean.isaBooleanAvoidFees()
                && mSettingBean.isaBooleanAvoidHighWay()
                && !mSettingBean.isaBooleanHighway()
        ) {
            //躲避拥堵且避免收费且避开高速
            strategy = 18;
        }

        // Highway priority is combined only with congestion avoidance; with avoid-fees or
        // avoid-highway also set, no block matches and the result stays 10.
        if (mSettingBean.isaBooleanAvoidCong()
                && !mSettingBean.isaBooleanAvoidFees()
                && !mSettingBean.isaBooleanAvoidHighWay()
                && mSettingBean.isaBooleanHighway()
        ) {
            //躲避拥堵 + 高速优先
            strategy = 20;
        }

        if (!mSettingBean.isaBooleanAvoidCong()
                && !mSettingBean.isaBooleanAvoidFees()
                && !mSettingBean.isaBooleanAvoidHighWay()
                && mSettingBean.isaBooleanHighway()
        ) {
            //高速优先
            strategy = 19;
        }

        return strategy;
    }

    /**
     * 获取导航策略
     *
     * @param settingBean GDCustomSettingBean
     * @return 导航策略
     */
    private int getPreference(GDCustomSettingBean settingBean) {
        // Same mapping as getNaviPreferStrategy, but it reads the bean it is given instead of the
        // field; handleEventBus uses it for live route changes. Example: only avoid fees true
        // gives 14; avoid congestion, avoid fees and avoid highway true with highway false gives
        // 18.
        int strategy = 10;

        if (settingBean.isaBooleanAvoidCong()
                && !settingBean.isaBooleanAvoidFees()
                && !settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //躲避拥堵
            strategy = 12;
        }

        if (!settingBean.isaBooleanAvoidCong()
                && settingBean.isaBooleanAvoidFees()
                && !settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //避免收费
            strategy = 14;
        }

        if (!settingBean.isaBooleanAvoidCong()
                && !settingBean.isaBooleanAvoidFees()
                && settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //避开高速
            strategy = 13;
        }

        if (settingBean.isaBooleanAvoidCong()
                && !settingBean.isaBooleanAvoidFees()
                && settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //躲避拥堵 + 避开高速
            strategy = 15;
        }

        if (!settingBean.isaBooleanAvoidCong()
                && settingBean.isaBooleanAvoidFees()
                && settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //避免收费 + 避开高速
            strategy = 16;
        }

        if (settingBean.isaBooleanAvoidCong()
                && settingBean.isaBooleanAvoidFees()
                && !settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //躲避拥堵 + 避免收费
            strategy = 17;
        }

        if (settingBean.isaBooleanAvoidCong()
                && settingBean.isaBooleanAvoidFees()
                && settingBean.isaBooleanAvoidHighWay()
                && !settingBean.isaBooleanHighway()
        ) {
            //躲避拥堵且避免收费且避开高速(不走高速)
            strategy = 18;
        }
        if (settingBean.isaBooleanAvoidCong()
                && !settingBean.isaBooleanAvoidFees()
                && !settingBean.isaBooleanAvoidHighWay()
                && settingBean.isaBooleanHighway()
        ) {
            //躲避拥堵 + 高速优先
            strategy = 20;
        }

        if (!settingBean.isaBooleanAvoidCong()
                && !settingBean.isaBooleanAvoidFees()
                && !settingBean.isaBooleanAvoidHighWay()
                && settingBean.isaBooleanHighway()
        ) {
            //高速优先
            strategy = 19;
        }

        return strategy;
    }


    private void initView() {
        // The layout is inflated with this view as its root, so the child lookups below find the
        // overlay buttons inside this FrameLayout.
        View inflate = View.inflate(mContext, R.layout.layout_navi_map_view_container, this);
        navi_map_view_container = inflate.findViewById(R.id.navi_map_view_container);
        iv_navi_overview = inflate.findViewById(R.id.iv_navi_overview);
        iv_navi_setting = inflate.findViewById(R.id.iv_navi_setting);
        iv_navi_back = inflate.findViewById(R.id.iv_navi_back);
        tv_exit_navi = inflate.findViewById(R.id.tv_exit_navi);
        tv_exit_cancel = inflate.findViewById(R.id.tv_exit_cancel);
        bottom_navi_bar_exit = inflate.findViewById(R.id.bottom_navi_bar_exit);
        iv_navi_listener_order = inflate.findViewById(R.id.iv_navi_listener_order);
        iv_navi_overview.setOnClickListener(this);
        iv_navi_setting.setOnClickListener(this);
        iv_navi_back.setOnClickListener(this);
        tv_exit_navi.setOnClickListener(this);
        tv_exit_cancel.setOnClickListener(this);
        iv_navi_listener_order.setOnClickListener(this);
        iv_navi_listener_order.setVisibility(VISIBLE);

        // An empty stored string skips parsing and keeps the default bean; a parse failure is
        // printed and the default is kept as well.
        String string = UserPrefs.getInstance().getString("sp_custom_gd_setting", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                mSettingBean = GsonUtil.fromJson(string, GDCustomSettingBean.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (mSettingBean != null) {
            isNightMode = mSettingBean.isNightMode();
        }

        // Sets the icons only; the map's own night mode comes from the config built below.
        setSettingIconDayNightMode();

        // Every setting except the route strategy is read straight from the bean; the strategy
        // comes from the four route flags. The status-bar inset uses the status bar height, and
        // the four map padding values are converted from dp to pixels.
        NaviConfig naviConfig = new NaviConfig.NaviConfigBuilder()
                .naviStrategy(getNaviPreferStrategy())
                .smartMode(true)
                .avoidLimit(mSettingBean.isaBooleanAvoidLimit())
                .carNumber(UserManager.getCarPlate())//设置车牌号
                .nightMode(mSettingBean.isNightMode())
                .ttsEnable(mSettingBean.isTtsEnable())
                .autoZoom(mSettingBean.isAutoZoom())
                .navView(mSettingBean.getNavView())
                .statusBarInsets(new int[]{ScreenUtil.getStatusBarHeightRes(mContext), 0})//状态栏高度
                .mapPadding(new int[]{ScreenUtil.dpToPxInt(mContext, 80), ScreenUtil.dpToPxInt(mContext, 40), ScreenUtil.dpToPxInt(mContext, 40), 0})
                .voiceBroadcast(true)
                .build();

        // Order matters here: the manager is initialized with the config and gets the listener
        // before its view is requested and added to the container.
        mDidaNaviManager = new NaviManagerImpl();
        mDidaNaviManager.init(mContext, naviConfig);
        mDidaNaviManager.addNaviListener(mNaviListener);

        naviMap = mDidaNaviManager.getNaviView();
        navi_map_view_container.addView(naviMap);
    }

    /**
     * Reverses the constructor's registrations and destroys the manager; it is called only from
     * onActivityDestroyed for the owning Activity.
     */
    private void onDestroyed() {
        mDidaNaviManager.removeNaviListener(mNaviListener);
        mDidaNaviManager.onDestroy();
        EventBusHelper.unregister(this);
        DiDaApplicationLike.application.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 添加页面生命周期回调
     */
    private void registerLifeCycle() {
        DiDaApplicationLike.application.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * The event reaches the host only if the foreground activity at call time is a
     * DidaThreshActivity; otherwise it is dropped without notice.
     */
    private void sendEventToTs(String eventName, Map<String, Object> result) {
        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
        if (currentActivity instanceof DidaThreshActivity) {
            ((DidaThreshActivity) currentActivity).sendEvent(eventName, result);
        }
    }

    /**
     * Unlike updateDayNight, this only swaps icons and does not call the manager, which is why
     * initView can call it before the manager exists.
     */
    private void setSettingIconDayNightMode() {
        iv_navi_back.setImageResource(isNightMode ? R.drawable.icon_navi_back_night : R.drawable.icon_navi_back_day);
        iv_navi_setting.setImageResource(isNightMode ? R.drawable.icon_navi_setting_night : R.drawable.icon_navi_setting_day);
        updateNaviOverviewIcon();
        updateListenerOrderMap();
    }

    private void speakTTS(String text) {
        // Speaks only when the current bean has TTS enabled; the "level" extra and the flag are
        // passed to the engine unchanged.
        if (mTtsSpeech != null && mSettingBean != null && mSettingBean.isTtsEnable()) {
            // 播出
            final VoiceTextEntity messageVoiceEntity = new VoiceTextEntity(text);
            messageVoiceEntity.setExtra("level", 999);
            mTtsSpeech.speak(messageVoiceEntity, true);
        }
    }

    /**
     * Switches the map itself to the new mode, then refreshes every icon that has day and night
     * variants.
     */
    private void updateDayNight() {
        mDidaNaviManager.setNightMode(isNightMode);
        iv_navi_back.setImageResource(isNightMode ? R.drawable.icon_navi_back_night : R.drawable.icon_navi_back_day);
        iv_navi_setting.setImageResource(isNightMode ? R.drawable.icon_navi_setting_night : R.drawable.icon_navi_setting_day);
        updateNaviOverviewIcon();
        updateListenerOrderMap();
    }

    /**
     * Remaining time and distance are replaced on each update, while speed keeps its maximum:
     * updates of 40, 62 and 55 leave maxSpeedKMH at 62.
     */
    private void updateEtaInfo(int remainTime, int remainDist, int speedKMH) {
        this.remainingDist = remainDist;
        this.remainingTime = remainTime;
        this.maxSpeedKMH = Math.max(speedKMH, maxSpeedKMH);
    }

    /**
     * Two flags select one of four icons.
     */
    private void updateNaviOverviewIcon() {
        if (isNaviOverview) {
            //icon_navi_exit_overview_day  icon_navi_exit_overview_night
            iv_navi_overview.setImageResource(isNightMode ? R.drawable.icon_navi_exit_overview_night : R.drawable.icon_navi_exit_overview_day);
        } else {
            //icon_navi_overview_day   icon_navi_overview_night
            iv_navi_overview.setImageResource(isNightMode ? R.drawable.icon_navi_overview_night : R.drawable.icon_navi_overview_day);
        }

    }

    /**
     * Delivered on the main thread, so the view and manager calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(SettingEventBean eventBean) {
        // Events without a bean are ignored entirely.
        if (eventBean != null && eventBean.getBean() != null) {

            //实时设置
            int preference;
            // The bean replaces the stored settings before the switch, even for event names that
            // no case handles.
            mSettingBean = eventBean.getBean();
            switch (eventBean.getEventName()) {
                case "map_night_model":
                    isNightMode = mSettingBean.isNightMode();
                    updateDayNight();
                    break;
                case "map_nav_voice":
                    boolean ttsEnable = mSettingBean.isTtsEnable();
                    speakTTS(ttsEnable ? "已开启导航声音" : "已关闭导航声音");
                    mDidaNaviManager.setTtsEnable(ttsEnable);
                    break;
                case "map_auto_size":
                    boolean autoZoom = mSettingBean.isAutoZoom();
                    mDidaNaviManager.setAutoZoom(autoZoom);
                    break;
                case "map_nav_view":
                    mDidaNaviManager.setNavView(mSettingBean.getNavView());
                    break;
                case "map_avoid_limit":
                    mDidaNaviManager.setAvoidLimit(mSettingBean.isaBooleanAvoidLimit());
                    break;
                // Recomputes the route preference from all four route flags of the new bean, not
                // only the one that changed.
                case "map_setting_route":
                    preference = getPreference(mSettingBean);
                    mDidaNaviManager.setNaviPreference(preference);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPress() {
        // A system back press behaves like the back icon: it shows the exit bar instead of
        // leaving.
        iv_navi_back.performClick();
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before it is dispatched, for every view.
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_navi_back: {
                clickExit();
                break;
            }
            case R.id.tv_exit_cancel: {
                clickExitCancel();
                break;
            }
            case R.id.tv_exit_navi: {
                clickExitNavi();
                break;
            }
            case R.id.iv_navi_setting: {
                clickMapSetting();
                break;
            }
            case R.id.iv_navi_overview: {
                clickOverView();
                break;
            }
            case R.id.iv_navi_listener_order: {
                // isListenerOrderOpen is flipped first, so "open" comes from the
                // new state. If the state was false it becomes true, and "0" is sent.
                isListenerOrderOpen = !isListenerOrderOpen;
                updateListenerOrderMap();
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("open", isListenerOrderOpen ? "0" : "1");
                sendEventToTs("listenOrderClick", paramMap);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only stores the flag; the icon does not change until updateListenerOrderMap or a day/night
     * refresh runs.
     */
    public void setListenerOrderOpen(boolean listenerOrderOpen) {
        isListenerOrderOpen = listenerOrderOpen;
    }

    /**
     * Takes effect the next time the settings dialog is opened.
     */
    public void setOpenListerOrderTTS(boolean openListerOrderTTS) {
        this.openListerOrderTTS = openListerOrderTTS;
    }

    /**
     * Speaks through the navigation manager, not mTtsSpeech, and does not check the TTS setting.
     */
    public void speak(String text) {
        mDidaNaviManager.speak(text);
    }

    @Override
    public void startNavi(MapPointEntity end, List<MapPointEntity> wayPointList, String txInitialRouteId, Map<String, Object> naviParams) {
        // Statistics are cleared even when the manager is null; the start time is recorded only
        // when navigation was actually requested.
        clearTempData();
        if (mDidaNaviManager != null) {
            mDidaNaviManager.startNavi(end, wayPointList, txInitialRouteId, naviParams);
            startNaviUtcTime = System.currentTimeMillis();
        }
    }


    /**
     * Refreshes the icon from isListenerOrderOpen without changing the stored state, so the calls
     * from setSettingIconDayNightMode and updateDayNight only update the icon.
     */
    public void updateListenerOrderMap() {
        if (isListenerOrderOpen) {
            iv_navi_listener_order.setImageResource(isNightMode ? R.drawable.icon_navi_listener_order_night_day : R.drawable.icon_navi_listener_order_day);
        } else {
            iv_navi_listener_order.setImageResource(isNightMode ? R.drawable.icon_navi_listener_order_night_close_day : R.drawable.icon_navi_listener_order_close_day);
        }
    }

    /**
     * Only onEtaUpdate and onNaviEnd do any work; the other callbacks are empty.
     */
    private NaviListener mNaviListener = new NaviListener() {
        @Override
        public void onNaviStart() {

        }

        @Override
        public void onArriveDestination() {

        }

        @Override
        public void onEtaUpdate(int remainTime, int remainDist, int speedKMH) {
            updateEtaInfo(remainTime, remainDist, speedKMH);
        }

        @Override
        public void onNaviEnd() {
            // Collects the run summary: maximum speed, formatted start and stop times, distance,
            // route id, points and start location.
            final Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("maxSpeed", maxSpeedKMH);
            resultMap.put("startNaviTime", DateTimeUtils.formatMillisCompactFull(startNaviUtcTime));
            resultMap.put("stopNaviTime", DateTimeUtils.formatMillisCompactFull(System.currentTimeMillis()));
            resultMap.put("totalDist", totalDist);
            resultMap.put("txRouteId", txRouteId);
            // The "txPoints" key is left out when the list is null, while every other key is
            // always present.
            if (txPoints != null) {
                resultMap.put("txPoints", GsonUtil.listToJson(txPoints));
            }
            resultMap.put("naviStartLocation", GsonUtil.toJson(naviStartLocation));
            sendEventToTs("onNaviEnd", resultMap);
        }

        @Override
        public void onRouteReady(LatLng startLocation, int totalTime, int dist, String routeId, ArrayList<LatLng> points) {
        }
    };

    /**
     * Registered on the Application, so every activity's lifecycle events arrive here; each
     * handler acts only when the activity is the same instance as the owning one.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            //当销毁这个activity 也同样销毁 当前 this
            if (mDidaNaviManager != null && activityWeakReference != null && activity == activityWeakReference.get()) {
                // The whole teardown is tied to the owning Activity's destruction, not to
                // detaching this view.
                onDestroyed();
            }

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Pause, resume, start and stop are forwarded to the manager only for the owning
            // Activity.
            if (mDidaNaviManager != null && activityWeakReference != null && activity == activityWeakReference.get()) {
                mDidaNaviManager.onPause();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (mDidaNaviManager != null && activityWeakReference != null && activity == activityWeakReference.get()) {
                mDidaNaviManager.onResume();
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (mDidaNaviManager != null && activityWeakReference != null && activity == activityWeakReference.get()) {
                mDidaNaviManager.onStart();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (mDidaNaviManager != null && activityWeakReference != null && activity == activityWeakReference.get()) {
                mDidaNaviManager.onStop();
            }
        }
    };
}
