/*
 * Hosts three map presentations in one FrameLayout and switches between them by mode. Mode 0 is a
 * plain base map, mode 1 is the embedded turn-by-turn view from the Tencent navigation SDK, and
 * mode 2 is a light navigation map drawn by an order-map manager. setMapViewMode releases the two
 * unused presentations before building the chosen one, and activity resume and pause reach the
 * live map through dispatchLifeCycle. initSctx loads up to three rides and registers them with the
 * order manager; updateOrderStatus then turns ride statuses into plan, cancel, arrive or finish
 * calls, building multi-ride way points from the first ride's track list. Map gestures, navigation
 * callbacks and button taps become named events sent to the current DidaThreshActivity, and
 * EventBus setting events change voice, day/night, view angle, zoom and route preferences.
 */
package com.belralor.booking.thresh.nativeview;

import app.sctx.order.SCOrderManager;
import sctx.SCOrderMapManager;
import app.sctx.order.DriverSdk;
import app.listener.EmptyMapListener;
import app.view.LocationProvider;
import app.view.NaviListener;
import app.map.api.MapMarker;
import app.map4.MapSettingsBuilder;
import map.option.MarkerOptions2;
import app.report.AppLogger;
import app.sctx.upload.SctxState;
import carpool.snapshot.StopMarkers;
import carpool.snapshot.TencentSctxManager;
import search.source.MapStatus;
import tts.TtsEngine;
import mapstate.MapStateManager;
import im.bridge2.IMServiceUtil;
import storage2.UserPrefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.controller.OnRideVoiceReminder;
import com.belralor.booking.driver.utils.DriverMapManager;
import com.belralor.booking.driver.utils.RideRouteOverlay;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.SettingEventBean;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.DoubleClickContainer;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MapUtils;
import com.belralor.booking.util.StatusBarUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.view.LightNaviBlackCardView;
import com.belralor.booking.widget.SelectMapPointView;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteMarkerStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRouteData;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.navix.ui.api.NavigatorLayerViewDriveApi;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;
import com.tencent.navix.ui.api.config.ViewMarginConfig;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiDaMapViewProxy extends FrameLayout {
    /**
     * Holds the hosting activity weakly. The application-wide lifecycle callbacks compare each
     * activity against it, so only this activity's resume, pause and destroy reach the map.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Ride key built by createSCTXID from up to three ride ids. It is passed to every
     * order-manager call and cached under SP_LAST_SCTX_ID. While it is null or empty, the ETA
     * listener drops every update.
     */
    private String SCTX_ID;
    private Context mContext;
    private static final String TAG = "DiDaMapViewProxy";
    private com.evterix.didamap.map.view.DiDaMapView mBasicMapView;
    /**
     * When true, the base map is borrowed from MapViewReusePoolFactory and returned to it instead
     * of being destroyed. Mode 2 then gets its own mLightNaviBasicMapView, and switching from mode
     * 0 to mode 0 does nothing.
     */
    private final boolean useMapReusePool;
    //地图放大预览容器
    private DoubleClickContainer double_click_view;
    //基础地图容器
    private ViewGroup mBasicMapViewContainer;
    /**
     * Cover image faded out once by showMapLoadingAnimator.
     */
    private ImageView mBgMapLoading;
    /**
     * Dedicated mode-2 map, used only when useMapReusePool is true. Without the pool, mode 2 draws
     * into a new instance stored in mBasicMapView.
     */
    private com.evterix.didamap.map.view.DiDaMapView mLightNaviBasicMapView;
    //轻导航地图容器
    private ViewGroup mLightNaviMapViewContainer;
    private ViewGroup mLightNaviMapViewInnerContainer;
    private ImageView iv_navi_back, iv_navi_setting, iv_navi_overview;
    //内嵌导航地图容器
    private ViewGroup mInnerNaviMapViewContainer, inner_navi_map_view_inner_container, ll_light_navi_left_group;
    //内嵌导航地图View
    private View mInnerNaviMapView;
    //轻导航下黑卡片UI
    private LightNaviBlackCardView mLightNaviBlackCardView;

    private ViewGroup navi_im_group_container, navi_im_container, double_navi_im_avatar;
    private ImageView iv_navi_im_avatar2, iv_navi_im_avatar3, iv_navi_im_avatar, iv_navi_im;
    private ViewGroup navi_more_container, navi_im_unread_count_container;
    private TextView tv_im_unread_count;


    /**
     * Navigator and its root layer exist only after createNaviMapView has run for mode 1. Before
     * that they stay null, and every caller checks for null before using them.
     */
    private NavigatorDrive mNavigatorDrive;
    private NavigatorLayerViewDrive mLayerViewDrive;


    private NavigatorLayerRootDrive mLayerRootDrive;

    /**
     * Selected presentation: 0 base map, 1 embedded navigation, 2 light navigation. With any other
     * value, setMapViewMode builds nothing.
     */
    private int mMapMode = 0;

    /**
     * Stop markers for the loaded rides, drawn on the navigation layer. They are redrawn by
     * updateTencentNavigationMarkers and cleared when the navigation view is released or the order
     * finishes.
     */
    private final StopMarkers tencentNavigationMarkers = new StopMarkers();
    /**
     * One-shot flag, so the loading fade runs at most once per instance.
     */
    private boolean mNeedMapLoadingAnimator = true;
    /**
     * Navigation preferences. The defaults are replaced by stored JSON in createNaviMapView and by
     * the bean carried in every SettingEventBean.
     */
    private GDCustomSettingBean settingBean = new GDCustomSettingBean();
    private SCOrderMapManager mapManager;
    /**
     * Draws the passenger's route from ETA updates onto the navigation map. It is cleared on
     * release, on arrival, and once the first ride's status reaches 60.
     */
    private RideRouteOverlay passengerSCTXHelper = new RideRouteOverlay();
    private SCOrderManager orderManager;

    /**
     * False between onHide and the next onShow. While false, navigator voice prompts and passenger
     * route drawing are suppressed.
     */
    private boolean isOnShow = true;
    /**
     * Time (SystemClock.elapsedRealtime, ms) and road name of the last overspeed warning.
     * needTtsBroadcastLimitSpeed uses them to throttle repeats.
     */
    private long lastTtsOverSpeedTime = 0;
    private String lastTtsOverSpeedRouteName;

    /**
     * Continue-navigation button found in the activity's decor view. It is kept so its layout
     * listener can be removed later.
     */
    private TextView continueBtn;

    /**
     * Rides loaded by initSctx. The first is always set from list index 0; the second and third
     * are null when the list is shorter. The first ride's status picks the marker style, filters
     * ETA routes and drives status updates.
     */
    private RideEntity rideEntity1 = null;
    private RideEntity rideEntity2 = null;
    private RideEntity rideEntity3 = null;
    /**
     * DriverSdk singleton saved by initSctx. onDestroy clears its location provider and destroys
     * its map controller.
     */
    private DriverSdk sctxManager;
    /**
     * Created by initManager only when the navigator exists. While it is null, canNaviBroadcast is
     * false and ttsSpeak is silent.
     */
    private TtsEngine ttsSpeech;
    private boolean useTextureMapView = true;
    private SelectMapPointView.MapCallback mapCallBackAction;
    /**
     * Latest remaining time and distance from the navigator's data updates. They are read by
     * getEtaSecond and getEtaDistance.
     */
    private int remainingTime, remainingDist;
    /**
     * Info view shown in the wait-time marker. It is inflated once and reused for every refresh.
     */
    private View mWaitMarkerInfoView;
    private TextView mWaitTimeView;
    /**
     * Message code for the one-second wait-time refresh loop in mMainHandler.
     */
    private static final int UPDATE_WAIT_TIME_CODE = 0x1f8;
    /**
     * Wait-marker position. A value of exactly 0 in either coordinate makes updateWaitTimeView
     * skip drawing.
     */
    private double updateWaitMarkerLat, updateWaitMarkerLng;
    private String updateWaitMarkerStartTime;
    /**
     * The marker currently on the map. Each refresh adds a new one and then removes this one.
     */
    private IMarker mWaitTimeMarker;
    /**
     * When 1, mode 2 shows the black info card and feeds it navigation data; any other value hides
     * it.
     */
    private int showLightNaviBlackCard;
    /**
     * Latest map move-end status that arrived while a finger was down. It is delivered and cleared
     * on touch-up.
     */
    private MapStatus unprocessedMapChangeStatus;
    /**
     * Touch state set by the double-click container, plus whether the navigator is in overview
     * mode. The constructor starts them as not-touching and not-overview.
     */
    private boolean isTouchDown, isTouchUp, isNaviOverview;

    /**
     * Convenience constructor that turns the reuse pool off.
     */
    public DiDaMapViewProxy(@NonNull Activity context, int mapMode) {
        this(context, mapMode, false);
    }

    /**
     * Field initializers such as mapViewCallback and mMainHandler run before this body, so the
     * listeners are ready when initView and initMapView use them. initView must come first because
     * it looks up the containers. The constructor always creates the base map, whatever mapMode
     * says; other presentations are built only through switchMapMode.
     */
    public DiDaMapViewProxy(@NonNull Activity context, int mapMode, boolean useMapReusePool) {
        super(context);
        this.useMapReusePool = useMapReusePool;
        this.isTouchDown = false;
        this.isTouchUp = true;
        activityWeakReference = new WeakReference<>(context);
        // Only the application context is stored, and the activity is held weakly, so this view
        // does not keep a strong reference to its activity.
        mContext = context.getApplicationContext();
        this.isNaviOverview = false;
        this.mMapMode = mapMode;
        initView();
        initMapView();
        EventBusHelper.register(this);
        registerLifeCycle();
    }

    /**
     * Inflates the container layout into this view, caches its child views, and wires the gesture
     * and button listeners.
     */
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.layout_mapview_container, this);
        double_click_view = contentView.findViewById(R.id.double_click_view);

        mBasicMapViewContainer = contentView.findViewById(R.id.basic_map_view_container);
        mLightNaviMapViewContainer = contentView.findViewById(R.id.light_navi_map_view_container);
        mLightNaviMapViewInnerContainer = contentView.findViewById(R.id.light_navi_map_view_inner_container);
        iv_navi_back = contentView.findViewById(R.id.iv_navi_back);
        iv_navi_setting = contentView.findViewById(R.id.iv_navi_setting);
        iv_navi_overview = contentView.findViewById(R.id.iv_navi_overview);

        mInnerNaviMapViewContainer = contentView.findViewById(R.id.inner_navi_map_view_container);
        ll_light_navi_left_group = contentView.findViewById(R.id.ll_light_navi_left_group);
        inner_navi_map_view_inner_container = contentView.findViewById(R.id.inner_navi_map_view_inner_container);
        mLightNaviBlackCardView = contentView.findViewById(R.id.light_navi_map_black_card);

        navi_im_group_container = contentView.findViewById(R.id.navi_im_group_container);
        navi_im_container = contentView.findViewById(R.id.navi_im_container);
        double_navi_im_avatar = contentView.findViewById(R.id.double_navi_im_avatar);
        iv_navi_im_avatar2 = contentView.findViewById(R.id.iv_navi_im_avatar2);
        iv_navi_im_avatar3 = contentView.findViewById(R.id.iv_navi_im_avatar3);
        iv_navi_im_avatar = contentView.findViewById(R.id.iv_navi_im_avatar);
        iv_navi_im = contentView.findViewById(R.id.iv_navi_im);
        navi_more_container = contentView.findViewById(R.id.navi_more_container);
        navi_im_unread_count_container = contentView.findViewById(R.id.navi_im_unread_count_container);
        tv_im_unread_count = contentView.findViewById(R.id.tv_im_unread_count);

        // Double-tap zooms the base map only, and only when that map exists.
        double_click_view.setDoubleClickListener(new DoubleClickContainer.DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (mBasicMapView != null && mBasicMapView.getDdMap() != null)
                    mBasicMapView.getDdMap().zoomIn();
            }
        });

        // Tracks finger state so mapViewCallback can hold move-end events until the gesture ends.
        double_click_view.setTouchDownListener(new DoubleClickContainer.TouchListener() {


            @Override
            public void onTouchDown() {
                isTouchDown = true;
                isTouchUp = false;

            }

            @Override
            public void onTouchUp() {
                // On touch-up, any pending move-end is delivered with userGesture set to true,
                // then cleared so it fires once.
                isTouchUp = true;
                isTouchDown = false;
                if (unprocessedMapChangeStatus != null) {
                    if (mapCallBackAction != null) {
                        mapCallBackAction.onMoveEnd(unprocessedMapChangeStatus, true);
                    }
                    unprocessedMapChangeStatus = null;
                }
            }

            @Override
            public void onSingleClick() {
            }
        });

        // Each navigation button only records the click for tracking and forwards a named page
        // event to the current DidaThreshActivity.
        mLightNaviBlackCardView.setOnClickGoNaviListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                sendPageEvent("click_go_navi", null);
            }
        });

        iv_navi_overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                onClickOverview();
            }
        });
        iv_navi_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                sendPageEvent("click_setting", null);
            }
        });
        iv_navi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                sendPageEvent("click_back", null);
            }
        });

        // The loading fade is shown only when the map is not taken from the reuse pool.
        mBgMapLoading = contentView.findViewById(R.id.bg_map_loading);
        if (!useMapReusePool)
            showMapLoadingAnimator();
    }

    /**
     * 切换地图模式（基础地图，内嵌导航，非内嵌导航轻导航）
     */
    public void switchMapMode(int mode, int showLightNaviBlackCard) {
        // With the pool on, staying in mode 0 returns early, so the borrowed map is not released
        // and borrowed again. The black-card flag is also left unchanged in that case.
        if (useMapReusePool && mMapMode == 0 && mode == 0)
            return;
        // Leaving mode 1 plays the stop prompt first. It must run before mMapMode changes, because
        // ttsSpeak speaks only while mMapMode is 1, and before the navigator's voice setup is torn
        // down.
        if (mMapMode == 1 && mode != 1) {
            playStopNaviTTS();
        }
        mMapMode = mode;
        this.showLightNaviBlackCard = showLightNaviBlackCard;
        // Rebuilds the presentations for the new mode, then redraws stop markers. The markers pass
        // true for navigation only when the mode is 1.
        setMapViewMode();
        updateTencentNavigationMarkers();
    }

    /**
     * Main-thread handler for the wait-time loop; its messages are dropped in onDestroy.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // The literal 504 equals UPDATE_WAIT_TIME_CODE (0x1f8). Each message redraws the
                // marker, clears duplicates and schedules the next one 1000 ms later, giving a
                // one-second tick until startUpdateWaitTime(false) or onDestroy.
                case 504:
                    updateWaitTimeView();
                    mMainHandler.removeMessages(UPDATE_WAIT_TIME_CODE);
                    mMainHandler.sendEmptyMessageDelayed(UPDATE_WAIT_TIME_CODE, 1000);
                    break;
            }
        }
    };

    /**
     * Voice output needs the engine created by initManager and the user's TTS setting on.
     */
    private boolean canNaviBroadcast() {
        return ttsSpeech != null && settingBean.isTtsEnable();
    }

    private void onClickNaviMore() {
        sendPageEvent("click_navi_more", null);
    }

    /**
     * Changes the unread badge only while the IM entry is visible. A null or empty value hides the
     * badge; any other text is shown as given.
     */
    public void refreshNaviImUnReadCount(String value) {
        if (navi_im_container.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(value)) {
                navi_im_unread_count_container.setVisibility(View.GONE);
                tv_im_unread_count.setVisibility(GONE);
            } else {
                navi_im_unread_count_container.setVisibility(View.VISIBLE);
                tv_im_unread_count.setVisibility(VISIBLE);
                tv_im_unread_count.setText(value);
            }
        }
    }

    private void onClickNaviIm() {
        sendPageEvent("click_navi_im", null);
    }

    private void onClickNaviAvatar() {
        sendPageEvent("click_navi_avatar", null);
    }

    /**
     * Toggles overview. Leaving overview restores the view angle from settings: navView 0 gives 3D
     * heading-up, any other value gives 2D north-up. The icon is refreshed before the mode change,
     * using the current night setting.
     */
    private void onClickOverview() {
        if (mLayerRootDrive == null || settingBean == null)
            return;
        isNaviOverview = !isNaviOverview;
        updateNaviOverviewIcon(settingBean != null && settingBean.isNightMode());
        if (isNaviOverview) {
            mLayerRootDrive.setNavMode(NavMode.MODE_OVERVIEW);
        } else {
            //恢复原来的模式
            mLayerRootDrive.setNavMode(this.settingBean.getNavView() == 0 ?
                    NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
        }
    }

    /**
     * Each create helper always releases first, so calling it with false only tears that
     * presentation down.
     */
    private void createBasicMap(boolean create) {
        releaseBasicMapView();
        if (create) {
            createBasicMapView();
        }
    }

    private void createLightNaviMap(boolean create) {
        releaseLightNaviMap();
        if (create) {
            createLightNaviMap();
        }
    }

    private void createInnerNaviMap(boolean create) {
        releaseNaviMapView();
        if (create) {
            createNaviMapView();
        }
    }


    /**
     * Shows the base container and attaches either a pooled map or a new one. Map-click settings
     * and the gesture listener are applied on every creation.
     */
    private void createBasicMapView() {
        mBasicMapViewContainer.setVisibility(View.VISIBLE);

        if (useMapReusePool) {
            mBasicMapView = MapViewReusePoolFactory.getBasicMapViewFromPool();
            // A pooled view may still be attached to a previous container. Android throws if a
            // view with a parent is added again, so it is detached first.
            if (mBasicMapView.getParent() != null) {
                ViewGroup viewParent = (ViewGroup) mBasicMapView.getParent();
                viewParent.removeView(mBasicMapView);
            }
        } else
            mBasicMapView = new com.evterix.didamap.map.view.DiDaMapView(DiDaApplicationContext.application, useTextureMapView ? TYPE.TENCENT_TEXTURE : TYPE.TENCENT, null, MapUtils.createMyLocationStyle());

        mBasicMapViewContainer.addView(mBasicMapView);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        int bottomPadding = (int) ScreenUtil.dpToPxDefault(10f);
        mBasicMapView.onResume();
        // A dynamic config value of 1 picks the first logo configuration, with zero offsets. Any
        // other value offsets the logo by the status bar height and 10 dp of bottom padding.
        if (DynamicConfigManager.getInstance().getConfig().gethide_map_logo_switch() == 1) {
            mBasicMapView.getDdMap().setOnMapClickListener(new MapSettingsBuilder().setLogoConfig(0, 0.9f, 0, 0, 0, 0));
        } else {
            mBasicMapView.getDdMap().setOnMapClickListener(new MapSettingsBuilder().setLogoConfig(3, 0.9f, statusBarHeight, 0, bottomPadding, 0));
        }
        // The listener is removed again in releaseBasicMapView, so it is attached once per map
        // instance.
        mBasicMapView.getDdMap().addOverlay(mapViewCallback);
    }

    /**
     * 创建轻导航下的地图显示
     */
    private void createLightNaviMap() {
        // With the pool, mode 2 gets a fresh dedicated map. Without it, a new map replaces
        // mBasicMapView and is placed in the light-navigation container. Either way the inner
        // container is emptied first so only one map sits there.
        if (useMapReusePool) {
            mLightNaviBasicMapView = new com.evterix.didamap.map.view.DiDaMapView(DiDaApplicationContext.application, TYPE.TENCENT_TEXTURE, null, MapUtils.createMyLocationStyle());
            mLightNaviBasicMapView.onResume();
            mLightNaviMapViewInnerContainer.removeAllViews();
            mLightNaviMapViewInnerContainer.addView(mLightNaviBasicMapView);
        } else {
            mBasicMapView = new com.evterix.didamap.map.view.DiDaMapView(DiDaApplicationContext.application, useTextureMapView ? TYPE.TENCENT_TEXTURE : TYPE.TENCENT, null, MapUtils.createMyLocationStyle());
            mBasicMapView.onResume();
            mLightNaviMapViewInnerContainer.removeAllViews();
            mLightNaviMapViewInnerContainer.addView(mBasicMapView);
        }
        // The black card sits below a 63 dp offset plus the status bar height. For example, a 24
        // px status bar and 63 dp at density 3 give a top margin of 213 px.
        if (showLightNaviBlackCard == 1) {
            mLightNaviBlackCardView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtil.dpToPxInt(mContext, 63) + ScreenUtil.getStatusBarHeightRes(mContext);
            mLightNaviBlackCardView.setLayoutParams(params);
        } else {
            mLightNaviBlackCardView.setVisibility(GONE);
        }
        mLightNaviMapViewContainer.setVisibility(View.VISIBLE);
        // Registers the navigation observer only if a navigator already exists; registerNaviInfo
        // returns early otherwise.
        registerNaviInfo();

    }

    /**
     * 创建导航地图及配置
     */
    private void createNaviMapView() {
        // Gets the navigator and its root layer from NavigatorZygote, shows the navigation
        // containers, and places the SDK map view in the inner container.
        mNavigatorDrive = NavigatorZygote.with(mContext).navigator(NavigatorDrive.class);
        mLayerRootDrive = NavigatorZygote.with(mContext).view(NavigatorLayerRootDrive.class);
        mLayerRootDrive.getMapApi().setBuilding3dEffectEnable(true);

        mInnerNaviMapView = mLayerRootDrive.getView();
        mInnerNaviMapViewContainer.setVisibility(View.VISIBLE);
        ll_light_navi_left_group.setVisibility(View.VISIBLE);

        inner_navi_map_view_inner_container.removeAllViews();
        inner_navi_map_view_inner_container.addView(mInnerNaviMapView);

        mLayerViewDrive = new NavigatorLayerViewDrive(mContext, NavigatorLayerViewDriveApi.UIStyle.Travel);

        // Top margin clears the status bar; the 92 dp bottom margin leaves room for the page's
        // lower UI.
        mLayerViewDrive.setViewMarginConfig(ViewMarginConfig.builder().setExtraMarginTop(ScreenUtil.getStatusBarHeightRes(mContext))
                .setExtraMarginBottom(ScreenUtil.dpToPxInt(mContext, 92)).build());

        // Stored settings are parsed from JSON. An empty string, a null parse result or any parse
        // exception keeps the current settingBean.
        String settingsStr = UserPrefs.getInstance().getString2("sp_custom_gd_setting", "");
        try {
            if (!TextUtils.isEmpty(settingsStr)) {
                GDCustomSettingBean b = GsonUtil.fromJson(settingsStr, GDCustomSettingBean.class);
                if (b != null)
                    settingBean = b;
            }
        } catch (Throwable ex) {

        }
        // Day/night and view angle are applied before the UI layer is added and the navigator is
        // bound.
        updateDayNight(settingBean.isNightMode());
        mLayerRootDrive.setNavMode(settingBean.getNavView() == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);

        mLayerRootDrive.addViewLayer(mLayerViewDrive);
        mNavigatorDrive.bindView(mLayerRootDrive);
        //注册路线回调，处理路线返回信息（成功，失败，确认到达目的地）
        DriverSdk.getInstance().addRouteListener(mRouteCallback);
        mLayerRootDrive.getMapApi().addOnMapLoadedCallback(mOnMapLoadedCallback);
        // initManager needs mNavigatorDrive, so it must run after the navigator is obtained. The
        // three register calls follow so that their listeners attach to the new objects.
        initManager();
        registerNaviInfo();
        registerContinueNaviStatus();
        registerOnShowEnlargedMapUI();
    }


    /**
     * Hides the IM button group while the SDK shows its enlarged junction view, and shows it again
     * when that view closes. The visibility checks make repeated callbacks no-ops.
     */
    private NavigatorLayerViewDriveApi.ViewCallback mOnShowEnlargedMapUICallback = new NavigatorLayerViewDriveApi.ViewCallback() {

        @Override
        public void onEnlargedMapUIHide() {
            if (navi_im_group_container.getVisibility() == View.GONE) {
                navi_im_group_container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnlargedMapUIShow(Rect rect) {
            if (navi_im_group_container.getVisibility() == View.VISIBLE) {
                navi_im_group_container.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sets up speech, the SDK voice player, the start prompt and the marker and locator styles. It
     * does nothing until a navigator exists.
     */
    private void initManager() {
        if (mNavigatorDrive == null) return;
        ttsSpeech = new TtsEngine(DiDaApplicationLike.context);
        mNavigatorDrive.setTTSMode(NavTTSMode.MODE_TTS_NORMAL);
        // Custom player that routes SDK prompts to TtsEngine. It speaks only when voice is enabled
        // and the view is shown, and skips phrases matched by needBlockTTS. It always reports the
        // prompt as handled and never muted; mute changes are ignored.
        mNavigatorDrive.setTTSPlayer(new NavigatorTTSPlayer() {
            @Override
            public boolean broadcast(NavTTSInfo naviTts) {
                if (naviTts != null && canNaviBroadcast() && isOnShow) {
                    if (!TextUtils.isEmpty(naviTts.getContent()) && !needBlockTTS(naviTts.getContent())) {
                        ttsSpeak(naviTts.priority, naviTts.beepType, naviTts.getContent(), false);
                    }
                }

                return true;
            }

            @Override
            public boolean isMuted() {
                return false;
            }

            @Override
            public void setMuted(boolean muted) {

            }

            @Override
            public void addMutedStatusChangeListener(MutedStatusChangeListener mutedStatusChangeListener) {

            }

            @Override
            public void removeMutedStatusChangeListener(MutedStatusChangeListener mutedStatusChangeListener) {

            }
        });
        // The start prompt goes out at level 999 and forced. OnRideVoiceReminder decides whether
        // the longer text is used.
        if (canNaviBroadcast()) {
            boolean shouldRemdind = OnRideVoiceReminder.getInstance().shouldRemind(rideEntity1, 2);
            String text = shouldRemdind ? "开始导航，请保持导航页在前台，方便乘客查看你的位置到上车点等候" : "开始导航";
            VoiceTextEntity entity = new VoiceTextEntity(text);
            entity.setExtra("level", 999);
            ttsSpeech.speak(entity, true);
        }
        OnRideVoiceReminder.getInstance().unregisterActivityCallback();
        // The marker style defaults to 1. Once the first ride's status is 60 or more it becomes 0,
        // which picks the end-point icon for the destination. For example, status 40 keeps 1 and
        // the passenger start icon; status 70 uses the end-point icon.
        int markerStyle = 1;
        if (rideEntity1 != null)
            markerStyle = rideEntity1.getBigStatus() >= 60 ? 0 : 1;

        if (mLayerRootDrive != null) {
            mLayerRootDrive.setRouteMarkerStyleConfig(
                    RouteMarkerStyleConfig.builder()
                            .setDefaultMarkerOfDest(new BitmapCreator.ResourceBitmapCreator(markerStyle != 0 ? R.drawable.starting_point_passenger : R.drawable.end_point), new BitmapCreator.ResourceBitmapCreator(R.drawable.transparent))
                            .build());
            // Day and night locator styles use the same two icons: one for normal GPS and one for
            // weak GPS.
            mLayerRootDrive.setLocatorStyleConfig(LocatorStyleConfig
                    .builder()
                    .setCompassEnable(true)
                    .setDayLocatorStyle(
                            LocatorStyleConfig.LocatorStyle
                                    .builder()
                                    .setLocator(new BitmapCreator.ResourceBitmapCreator(
                                            R.drawable.navi_marker_location))
                                    .setLocatorForWeakGps(
                                            new BitmapCreator.ResourceBitmapCreator(
                                                    R.drawable.navi_marker_weak_location))
                                    .build())
                    .setNightLocatorStyle(
                            LocatorStyleConfig.LocatorStyle
                                    .builder()
                                    .setLocator(new BitmapCreator.ResourceBitmapCreator(
                                            R.drawable.navi_marker_location))
                                    .setLocatorForWeakGps(
                                            new BitmapCreator.ResourceBitmapCreator(
                                                    R.drawable.navi_marker_weak_location))
                                    .build())
                    .build());
        }
        updateTencentNavigationMarkers();
        showDefaultUi();
    }

    /**
     * Turns on every SDK UI component, then hides six: preview switch, road limit, route
     * explanation, mute switch, exit and settings.
     */
    private void showDefaultUi() {
        mLayerViewDrive.setUIComponentConfig(UIComponentConfig.builder()
                .setAllComponentVisibility(true)
                .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_LIMIT_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROUTE_EXPLAIN_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.EXIT_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.SETTING_VIEW, false)
                .build());
    }

    /**
     * 释放基础地图
     */
    private void releaseBasicMapView() {
        // A pooled map goes back to the pool; otherwise it is destroyed. The field is not cleared,
        // and the container is emptied and hidden in both cases.
        if (mBasicMapView != null) {
            mBasicMapView.getDdMap().removeOverlay(mapViewCallback);
            if (useMapReusePool) {
                MapViewReusePoolFactory.releaseBasicMapViewToPool(mBasicMapView);
            } else
                mBasicMapView.onDestroy();
        }
        mBasicMapViewContainer.removeAllViews();
        mBasicMapViewContainer.setVisibility(GONE);

    }

    /**
     * 释放轻导航地图
     */
    private void releaseLightNaviMap() {
        // Clears the light-navigation overlays, then hides, stops and destroys the map manager in
        // that order and drops the reference so onShow and onHide skip it.
        mLightNaviBlackCardView.setVisibility(GONE);
        DriverMapManager.getInstance().setInfoWindow(null);
        passengerSCTXHelper.clearOverlays();
        if (mapManager != null) {
            mapManager.hide();
            mapManager.stopMap();
            mapManager.destroy();
            mapManager = null;
        }

        if (useMapReusePool) {
            if (mLightNaviBasicMapView != null) {
                mLightNaviBasicMapView.getDdMap().removeOverlay(mLightNaviMapViewCallback);
                mLightNaviBasicMapView.onDestroy();
                mLightNaviBasicMapView = null;
            }
        } else {
            // Without the pool, mode 2 drew into mBasicMapView, so that instance is the one
            // destroyed here.
            if (mBasicMapView != null) {
                mBasicMapView.getDdMap().removeOverlay(mapViewCallback);
                mBasicMapView.onDestroy();
            }
        }

        mLightNaviMapViewContainer.setVisibility(GONE);
        // Detaches the navigation observer if a navigator is present.
        unRegisterNaviInfo();
    }


    /**
     * 释放导航页面
     */
    private void releaseNaviMapView() {
        // Tears down navigation: markers, ETA listener, overlays and route listener come first,
        // then the SDK layer and navigator binding, then the containers and IM views.
        tencentNavigationMarkers.clearMarkers();
        removePassengerEtaListener();
        DriverMapManager.getInstance().setInfoWindow(null);
        passengerSCTXHelper.clearOverlays();
        DriverSdk.getInstance().removeRouteListener(mRouteCallback);
        if (mLayerRootDrive != null) {
            if (mLayerRootDrive.getMapApi() != null) {
                mLayerRootDrive.getMapApi().removeOnMapLoadedCallback(mOnMapLoadedCallback);
            }
            mLayerRootDrive.onDestroy();
            mLayerRootDrive.removeViewLayer(mLayerViewDrive);
            if (mNavigatorDrive != null) {
                // Voice is silenced and the custom player detached before the navigator is unbound
                // from the layer.
                mNavigatorDrive.setTTSMode(NavTTSMode.MODE_TTS_SILENT);
                mNavigatorDrive.setTTSPlayer(null);
                mNavigatorDrive.unbindView(mLayerRootDrive);
            }
        }
        if (!useMapReusePool && mBasicMapView != null) {
            mBasicMapView.onDestroy();
        }
        inner_navi_map_view_inner_container.removeAllViews();
        mInnerNaviMapViewContainer.setVisibility(GONE);
        ll_light_navi_left_group.setVisibility(GONE);
        // Resets overview so the next navigation session starts in the normal view.
        isNaviOverview = false;
        resetNaviImView();
        unRegisterNaviInfo();
        unRegisterContinueNaviStatus();
        unRegisterOnShowEnlargedMapUI();
    }

    /**
     * 重新算路，获取最新的路线
     */
    private void reCalculateRoute() {
        // Maps the four route preferences to a numeric strategy code for DriverSdk's navigation
        // config, then refreshes order status.
        boolean avoidCong = settingBean.isaBooleanAvoidCong();
        boolean avoidFees = settingBean.isaBooleanAvoidFees();
        boolean avioidHighWay = settingBean.isaBooleanAvoidHighWay();
        boolean isHighWay = settingBean.isaBooleanHighway();

        int strategy = 10;

        // Only the listed flag combinations change the code. Avoid-congestion alone gives 12;
        // avoid-fees with avoid-highway gives 16; avoid-congestion with prefer-highway gives 20.
        // Any other mix, such as avoid-fees with prefer-highway, keeps 10.
        if (avoidCong && !avoidFees && !avioidHighWay && !isHighWay) {
            strategy = 12;
        } else if (!avoidCong && avoidFees && !avioidHighWay && !isHighWay) {
            strategy = 14;
        } else if (!avoidCong && !avoidFees && avioidHighWay && !isHighWay) {
            strategy = 13;
        } else if (avoidCong && !avoidFees && avioidHighWay && !isHighWay) {
            strategy = 15;
        } else if (!avoidCong && avoidFees && avioidHighWay && !isHighWay) {
            strategy = 16;
        } else if (avoidCong && avoidFees && !avioidHighWay && !isHighWay) {
            strategy = 17;
        } else if (avoidCong && avoidFees && avioidHighWay && !isHighWay) {
            strategy = 18;
        } else if (avoidCong && !avoidFees && !avioidHighWay && isHighWay) {
            strategy = 20;
        } else if (!avoidCong && !avoidFees && !avioidHighWay && isHighWay) {
            strategy = 19;
        }
        // The code is written only when DriverSdk has a navigation config.
        if (DriverSdk.getInstance().getNavConfig() != null) {
            DriverSdk.getInstance().getNavConfig().setRouteStrategy(strategy);
        }
        // Passes true as dib when the order status is refreshed after a route preference change.
        updateOrderStatus(true);
    }

    /**
     * 腾讯重新算路
     */
    public void tencentReCalculate() {
        // The SDK reroute uses the four flags directly. The same strategy table is also written to
        // DriverSdk's config so the two stay in step; a reroute is requested only if a navigator
        // exists.
        NavRerouteReqParam param = NavRerouteReqParam
                .newBuilder(NavRerouteReqParam.SearchPreferenceParamBuilder.class)
                .avoidTraffic(settingBean.isaBooleanAvoidCong())
                .avoidToll(settingBean.isaBooleanAvoidFees())
                .preferHighway(settingBean.isaBooleanHighway())
                .avoidHighway(settingBean.isaBooleanAvoidHighWay())
                .build();
        boolean avoidCong = settingBean.isaBooleanAvoidCong();
        boolean avoidFees = settingBean.isaBooleanAvoidFees();
        boolean avioidHighWay = settingBean.isaBooleanAvoidHighWay();
        boolean isHighWay = settingBean.isaBooleanHighway();

        int strategy = 10;

        if (avoidCong && !avoidFees && !avioidHighWay && !isHighWay) {
            strategy = 12;
        } else if (!avoidCong && avoidFees && !avioidHighWay && !isHighWay) {
            strategy = 14;
        } else if (!avoidCong && !avoidFees && avioidHighWay && !isHighWay) {
            strategy = 13;
        } else if (avoidCong && !avoidFees && avioidHighWay && !isHighWay) {
            strategy = 15;
        } else if (!avoidCong && avoidFees && avioidHighWay && !isHighWay) {
            strategy = 16;
        } else if (avoidCong && avoidFees && !avioidHighWay && !isHighWay) {
            strategy = 17;
        } else if (avoidCong && avoidFees && avioidHighWay && !isHighWay) {
            strategy = 18;
        } else if (avoidCong && !avoidFees && !avioidHighWay && isHighWay) {
            strategy = 20;
        } else if (!avoidCong && !avoidFees && !avioidHighWay && isHighWay) {
            strategy = 19;
        }
        if (DriverSdk.getInstance().getNavConfig() != null) {
            DriverSdk.getInstance().getNavConfig().setRouteStrategy(strategy);
        }
        if (mNavigatorDrive != null)
            mNavigatorDrive.reroute(param);
        AppLogger.INSTANCE.info("sctx", "重新路径规划.");

    }

    /**
     * 注册导航信息监听
     */
    private void registerNaviInfo() {
        // Adds driveObserver so navigation data, arrival and route-success callbacks reach this
        // view.
        if (mNavigatorDrive == null) return;
        mNavigatorDrive.registerObserver(driveObserver);
    }

    /**
     * Ties the enlarged-map callback to the current UI layer; both methods skip when that layer is
     * absent.
     */
    private void registerOnShowEnlargedMapUI() {
        if (mLayerViewDrive != null)
            mLayerViewDrive.addViewCallback(mOnShowEnlargedMapUICallback);
    }

    private void unRegisterOnShowEnlargedMapUI() {
        if (mLayerViewDrive != null)
            mLayerViewDrive.removeViewCallback(mOnShowEnlargedMapUICallback);
    }

    private void registerContinueNaviStatus() {
        // The lookup is posted to run on a later main-loop pass, after createNaviMapView has
        // returned. It searches the current activity's decor view for the SDK's continue button
        // and keeps it only if it is a TextView. Any exception is printed and ignored.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View continueBtnContraier = DiDaApplicationLike.getCurrentActivity().getWindow().getDecorView().findViewById(R.id.navix_ui_continue_nav_travel);
                    if (continueBtnContraier instanceof TextView) {
                        if (continueBtnContraier.getViewTreeObserver() != null) {
                            continueBtn = (TextView) continueBtnContraier;
                            continueBtn.getViewTreeObserver().addOnGlobalLayoutListener(mContinueNaviOnGlobalLayoutListener);
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Removes the layout listener from the saved button; failures are printed and ignored.
     */
    private void unRegisterContinueNaviStatus() {
        try {
            if (continueBtn != null && continueBtn.getViewTreeObserver() != null) {
                continueBtn.getViewTreeObserver().removeOnGlobalLayoutListener(mContinueNaviOnGlobalLayoutListener);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消导航信息监听
     */
    private void unRegisterNaviInfo() {
        // Counterpart of registerNaviInfo, called on release and when the activity is destroyed.
        if (mNavigatorDrive == null) return;
        mNavigatorDrive.unregisterObserver(driveObserver);
    }

    /**
     * 获取passengerEta
     */
    private ETAListener listener = new ETAListener() {
        @Override
        public void ETAArrived(String orderId, IMETAEntity etaEntity) {
            // Drops the update if orderId or SCTX_ID is null or empty, the entity is null, the
            // current activity is destroyed, or the view is hidden. Matching to the ride happens
            // in showPassengerSCTX.
            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(SCTX_ID) || etaEntity == null || DiDaApplicationLike.getCurrentActivity().isDestroyed() || !isOnShow)
                return;
            showPassengerSCTX(etaEntity);
        }

        @Override
        public void FreshRoute(String route, int total) {

        }
    };

    private void showPassengerSCTX(IMETAEntity eta) {
        if (eta == null) return;
        // Only positive coordinates are drawn; zero or negative latitude or longitude are ignored.
        if (eta.lat > 0 && eta.lng > 0) {
            if (mLayerRootDrive == null || mLayerRootDrive.getMapApi() == null)
                return;
            if (rideEntity1 == null || rideEntity1.getPassenger_user_info() == null) return;
            // From status 60 on, the passenger route is cleared instead of drawn.
            if (rideEntity1.getBigStatus() >= 60) {
                passengerSCTXHelper.clearOverlays();
                return;
            }
            // A positive routeId must match the first ride's id as text; for example, routeId 123
            // matches id "123". A routeId of 0 or less is not filtered.
            if (eta.routeId > 0) {
                if (rideEntity1.getId() != null && !rideEntity1.getId().equals(eta.routeId + ""))
                    return;
            }
            passengerSCTXHelper.drawRouteOnTencentMap(getContext(), eta, mLayerRootDrive.getMapApi(), rideEntity1);
        }
    }

    /**
     * 添加乘客到达信息
     */
    private void addPassengerEtaListener() {
        IMServiceUtil.INSTANCE.addEtaListener(listener);
    }

    private void removePassengerEtaListener() {
        IMServiceUtil.INSTANCE.removeEtaListener(listener);
    }

    /**
     * Gesture listener for the base map; each callback forwards to the current DidaThreshActivity.
     */
    private EmptyMapListener mapViewCallback = new EmptyMapListener() {
        @Override
        public void onPoiSelected(String poiId, LatLng latLng) {
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            if (activity instanceof DidaThreshActivity) {
                // Turns the tapped polyline id into its key in the map's polyline table; "" if
                // none matches.
                String itemId = getOverlayKey(mBasicMapView, poiId);
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", itemId);
                ((DidaThreshActivity) activity).sendEvent("mapRoute_callback", params);
            }
        }

        @Override
        public void onMarkerSelected(MapStatus status, boolean userGesture) {
            // While a finger is down, only the latest status is kept, overwriting earlier ones.
            // The touch-up handler delivers it once with userGesture set to true.
            if (isTouchDown && !isTouchUp) {
                unprocessedMapChangeStatus = status;
                return;
            }
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            if (activity instanceof DidaThreshActivity) {
                HashMap<String, Object> params = new HashMap<>();
                // The byUser flag is 1 for a user gesture and 0 otherwise. It goes both as an
                // event and as a page event.
                params.put("byUser", userGesture ? 1 : 0);
                ((DidaThreshActivity) activity).sendEvent("map_callBack", params);
                ((DidaThreshActivity) activity).sendPageEvent("map_callBack", params);
            }

            if (mapCallBackAction != null) {
                mapCallBackAction.onMoveEnd(status, userGesture);
            }

        }

        @Override
        public boolean onMarkerTap(IMarker marker) {
            super.onTapStart();
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            if (activity instanceof DidaThreshActivity) {
                // Marker ids are turned back into the keys used when the markers were added.
                String itemId = getMarkKey(mBasicMapView, marker.getId());
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", itemId);
                ((DidaThreshActivity) activity).sendEvent("marker_callback", params);
                ((DidaThreshActivity) activity).sendPageEvent("marker_callback", params);
            }
            return false;
        }

        // The marker-icon change is forwarded as the start of a move.
        @Override
        public void onMarkerIconChanged(MapStatus status, int animType) {
            super.onMarkerIconChanged(status, animType);
            if (mapCallBackAction != null) {
                mapCallBackAction.onMoveStart();
            }
        }
    };

    /**
     * Same forwarding for the dedicated mode-2 map, but move-end events are passed on at once
     * without the touch deferral.
     */
    private EmptyMapListener mLightNaviMapViewCallback = new EmptyMapListener() {
        @Override
        public void onPoiSelected(String poiId, LatLng latLng) {
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            if (activity instanceof DidaThreshActivity) {
                String itemId = getOverlayKey(mLightNaviBasicMapView, poiId);
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", itemId);
                ((DidaThreshActivity) activity).sendEvent("mapRoute_callback", params);
            }
        }

        @Override
        public void onMarkerSelected(MapStatus status, boolean userGesture) {
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            if (activity instanceof DidaThreshActivity) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("byUser", userGesture ? 1 : 0);
                ((DidaThreshActivity) activity).sendEvent("map_callBack", params);
                ((DidaThreshActivity) activity).sendPageEvent("map_callBack", params);
            }
            if (mapCallBackAction != null) {
                mapCallBackAction.onMoveEnd(status, userGesture);
            }
        }

        @Override
        public boolean onMarkerTap(IMarker marker) {
            super.onTapStart();
            Activity activity = DiDaApplicationLike.getCurrentActivity();
            if (activity instanceof DidaThreshActivity) {
                String itemId = getMarkKey(mLightNaviBasicMapView, marker.getId());
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", itemId);
                ((DidaThreshActivity) activity).sendEvent("marker_callback", params);
                ((DidaThreshActivity) activity).sendPageEvent("marker_callback", params);
            }
            return false;
        }

        @Override
        public void onMarkerIconChanged(MapStatus status, int animType) {
            super.onMarkerIconChanged(status, animType);
            if (mapCallBackAction != null) {
                mapCallBackAction.onMoveStart();
            }
        }
    };

    /**
     * Only "android" as the instant is handled. onShow resumes and re-listens to the map of the
     * current mode. onHide pauses every map that exists, whatever the mode, and removes the
     * mode-specific listeners.
     */
    public void dispatchLifeCycle(String instant, String lifecycle) {
        if (TextUtils.isEmpty(instant) || !instant.equals("android")) return;
        switch (lifecycle) {
            case "onShow":
                isOnShow = true;
                switch (mMapMode) {
                    case 0:
                        if (mBasicMapView != null) {
                            mBasicMapView.onResume();
                            // The listener is added again on each show.
                            mBasicMapView.getDdMap().addOverlay(mapViewCallback);
                        }
                        break;
                    case 1:
                        if (mLayerRootDrive != null) {
                            mLayerRootDrive.onResume();
                        }
                        // Tracking: step 2 when the first ride's status is 60 or more, else 1;
                        // type 4; an enter event here and an exit event on hide.
                        if (rideEntity1 != null) {
                            if (rideEntity1.getBigStatus() >= 60)
                                statisNaviEvent(2, 4, rideEntity1.getId(), false);
                            else
                                statisNaviEvent(1, 4, rideEntity1.getId(), false);
                        }
                        break;
                    case 2:
                        if (mapManager != null) {
                            mapManager.show();
                            if (useMapReusePool) {
                                if (mLightNaviBasicMapView != null && mLightNaviBasicMapView.getDdMap() != null)
                                    mLightNaviBasicMapView.getDdMap().addOverlay(mLightNaviMapViewCallback);
                            } else if (mBasicMapView != null && mBasicMapView.getDdMap() != null)
                                mBasicMapView.getDdMap().addOverlay(mapViewCallback);
                        }
                        // In mode 2 the route listener is added on show and removed on hide.
                        DriverSdk.getInstance().addRouteListener(mRouteCallback);
                        break;
                }
                // The ETA listener is attached only in mode 1 and removed again on hide.
                if (mMapMode == 1)
                    addPassengerEtaListener();
                break;
            case "onHide":
                isOnShow = false;
                if (mBasicMapView != null)
                    mBasicMapView.onPause();
                if (useMapReusePool && mLightNaviBasicMapView != null)
                    mLightNaviBasicMapView.onPause();
                if (mapManager != null)
                    mapManager.hide();
                if (mLayerRootDrive != null) {
                    // The SDK layer is both paused and stopped on hide, while onShow calls only
                    // onResume.
                    mLayerRootDrive.onPause();
                    mLayerRootDrive.onStop();
                }
                if (mMapMode == 2)
                    DriverSdk.getInstance().removeRouteListener(mRouteCallback);
                if (mMapMode == 1) {
                    removePassengerEtaListener();
                    if (rideEntity1 != null) {
                        if (rideEntity1.getBigStatus() >= 60)
                            statisNaviEvent(2, 4, rideEntity1.getId(), true);
                        else
                            statisNaviEvent(1, 4, rideEntity1.getId(), true);
                    }
                }
                break;
        }
    }


    /**
     * Once the SDK map has loaded, auto-scale is applied from settings and the stop markers are
     * redrawn on it.
     */
    private TencentMap.OnMapLoadedCallback mOnMapLoadedCallback = new TencentMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            if (mLayerRootDrive != null) {
                boolean isAutoMapSize = settingBean.isAutoZoom();
                mLayerRootDrive.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(isAutoMapSize).build());
                updateTencentNavigationMarkers();
            }
        }

    };


    /**
     * Runs on the main thread. The event's bean replaces settingBean before any case runs, so even
     * an unknown event name updates the stored preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(SettingEventBean setting) {
        if (setting == null) return;
        settingBean = setting.getBean();
        switch (setting.getEventName()) {
            case "map_nav_voice":
                boolean bol = settingBean.isTtsEnable();
                if (ttsSpeech != null) {
                    // The on/off announcement is forced, but ttsSpeak still speaks only in mode 1.
                    String text = bol ? "已开启导航声音" : "已关闭导航声音";
                    ttsSpeak(999, null, text, true);
                }
                break;
            case "map_night_model":
                boolean isNight = settingBean.isNightMode();
                // Night uses a translucent status bar and day uses a black one; both apply only to
                // a DidaThreshActivity.
                if (isNight)
                    initStatusBar(true);
                else
                    initStatusBar(false);
                updateDayNight(isNight);
                break;
            case "map_nav_view":
                int navModel = settingBean.getNavView();
                if (mLayerRootDrive != null) {
                    mLayerRootDrive.setNavMode(navModel == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
                }
                break;
            case "map_auto_size":
                boolean bolzoom = settingBean.isAutoZoom();
                if (mLayerRootDrive != null) {
                    mLayerRootDrive.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(bolzoom).build());
                    // Writes the flag back into the same bean it was read from.
                    settingBean.setAutoZoom(bolzoom);
                }
                break;
            case "map_avoid_limit":
                boolean avoidLimit = settingBean.isaBooleanAvoidLimit();
                // Sets limit navigation in DriverSdk's config, then recalculates the strategy and
                // refreshes order status.
                setIsLimitNav(avoidLimit);
                break;
            case "map_setting_route":
                // Builds new preference params and asks the navigator to reroute.
                tencentReCalculate();
                break;
        }
    }

    private void setIsLimitNav(boolean avoid) {
        if (avoid) {
            DriverSdk.getInstance().getNavConfig().setLimitNav(true);
        } else {
            DriverSdk.getInstance().getNavConfig().setLimitNav(false);
        }
        reCalculateRoute();
    }

    private void initStatusBar(boolean isNight) {
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity instanceof DidaThreshActivity) {
            if (isNight) {
                ScreenUtil.setStatusBarTranslucent(activity, null);
            } else {
                ScreenUtil.setStatusBarBlack(activity, null);
            }
        }
    }

    /**
     * Switches the navigator's map theme if one exists. The overlay icons and backgrounds are
     * switched even without a navigator.
     */
    private void updateDayNight(boolean isNight) {
        //Map深色模式
        if (mNavigatorDrive != null)
            mNavigatorDrive.setDayNightMode(isNight ? NavDayNightMode.NIGHT : NavDayNightMode.DAY);

        //icon 深色模式
        iv_navi_back.setImageResource(isNight ? R.drawable.icon_navi_back_night : R.drawable.icon_navi_back_day);
        iv_navi_setting.setImageResource(isNight ? R.drawable.icon_navi_setting_night : R.drawable.icon_navi_setting_day);
        navi_im_group_container.setBackgroundResource(isNight ? R.drawable.shape_navi_left_group_bg_night : R.drawable.shape_navi_left_group_bg_day);
        navi_more_container.setBackgroundResource(isNight ? R.drawable.icon_navi_more_night : R.drawable.icon_navi_more_day);
        iv_navi_im.setImageResource(isNight ? R.drawable.icon_navi_im_night : R.drawable.icon_navi_im_day);
        updateNaviOverviewIcon(isNight);
    }

    /**
     * The icon shows the exit-overview image while overview is on, in the day or night variant.
     */
    private void updateNaviOverviewIcon(boolean isNight) {
        if (isNaviOverview) {
            iv_navi_overview.setImageResource(isNight ? R.drawable.icon_navi_exit_overview_night : R.drawable.icon_navi_exit_overview_day);
        } else {
            iv_navi_overview.setImageResource(isNight ? R.drawable.icon_navi_overview_night : R.drawable.icon_navi_overview_day);
        }
    }

    public void setMapViewCallbackAction(SelectMapPointView.MapCallback action) {
        this.mapCallBackAction = action;
    }

    public void removeMapViewCallbackAction() {
        mapCallBackAction = null;
    }

    private void initMapView() {
        createBasicMap(true);
    }

    /**
     * Each branch releases the other two presentations before creating its own.
     */
    private void setMapViewMode() {
        if (mMapMode == 0) {
            createLightNaviMap(false);
            createInnerNaviMap(false);
            createBasicMap(true);
        } else if (mMapMode == 1) {
            createBasicMap(false);
            createLightNaviMap(false);
            createInnerNaviMap(true);
        } else if (mMapMode == 2) {
            createBasicMap(false);
            createInnerNaviMap(false);
            createLightNaviMap(true);
        }
    }

    /**
     * Runs only once. It fades the cover from alpha 1 to 0 over 1500 ms, then sets it to GONE.
     */
    private void showMapLoadingAnimator() {
        if (mNeedMapLoadingAnimator) {
            mNeedMapLoadingAnimator = false;
            mBgMapLoading.setVisibility(VISIBLE);
            mBgMapLoading.setAlpha(1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBgMapLoading, "alpha", 1, 0);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mBgMapLoading != null)
                        mBgMapLoading.setVisibility(GONE);
                }
            });
            objectAnimator.setDuration(1500);
            objectAnimator.start();
        }
    }

    /**
     * 注册生命周期监听
     */
    private void registerLifeCycle() {
        // Registered at the application level, so every activity's events arrive; the callbacks
        // filter them by the weak reference.
        DiDaApplicationLike.application.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void unregisterLifeCycle() {
        DiDaApplicationLike.application.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 生命周期监听的回调
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // The activity's resume and pause are turned into onShow and onHide.
            if (activityWeakReference != null && activity == activityWeakReference.get()) {
                dispatchLifeCycle("android", "onShow");
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (activityWeakReference != null && activity == activityWeakReference.get()) {
                dispatchLifeCycle("android", "onHide");
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // When the hosting activity is destroyed, only the navigator observer and this
            // callback are removed; the maps are released by onDestroy.
            if (activityWeakReference != null && activity == activityWeakReference.get()) {
                unRegisterNaviInfo();
                unregisterLifeCycle();
            }
        }
    };

    /**
     * Redraws the wait-time bubble at the stored position.
     */
    private void updateWaitTimeView() {
        // Returns early when a coordinate is exactly 0, the time text is null or empty, or the
        // target map is missing.
        if (updateWaitMarkerLat == 0 || updateWaitMarkerLng == 0) return;
        String waitTime = getWaitTime(updateWaitMarkerStartTime);
        if (TextUtils.isEmpty(waitTime)) return;
        if (useMapReusePool) {
            if (mLightNaviBasicMapView == null || mLightNaviBasicMapView.getDdMap() == null) return;
        } else if (mBasicMapView == null || mBasicMapView.getDdMap() == null) return;
        if (mWaitMarkerInfoView == null) {
            mWaitMarkerInfoView = LayoutInflater.from(getContext()).inflate(R.layout.driver_bridge_window_info, null);
        }
        mWaitMarkerInfoView.setAlpha(0.9f);
        if (mWaitTimeView == null) {
            mWaitTimeView = mWaitMarkerInfoView.findViewById(R.id.tvTime);
        }
        mWaitTimeView.setText(waitTime);
        // With the pool the marker goes on the mode-2 map, otherwise on mBasicMapView. The stored
        // position is treated as BAIDU coordinates and converted with getTXLatLng.
        IMarker iMarker = useMapReusePool ? mLightNaviBasicMapView.getDdMap().addMarker(
                new MarkerOptions2()
                        .setAnchor(0.5f, 1)
                        .setClickable(false)
                        .setZIndex(26)
                        .setIcon(getType(), mWaitMarkerInfoView)
                        .setRotation(0)
                        .setPosition(new LatLng(updateWaitMarkerLat, updateWaitMarkerLng, TYPE.BAIDU).getTXLatLng())) :
                mBasicMapView.getDdMap().addMarker(
                        new MarkerOptions2()
                                .setAnchor(0.5f, 1)
                                .setClickable(false)
                                .setZIndex(26)
                                .setIcon(getType(), mWaitMarkerInfoView)
                                .setRotation(0)
                                .setPosition(new LatLng(updateWaitMarkerLat, updateWaitMarkerLng, TYPE.BAIDU).getTXLatLng()));
        // The new marker is added before the old one is removed, so exactly one stays after each
        // tick.
        if (mWaitTimeMarker != null) {
            mWaitTimeMarker.remove();
        }
        mWaitTimeMarker = iMarker;
    }

    /**
     * Sends the enter or exit event under two names with the same parameters. Nothing is sent when
     * the ride id is null or empty.
     */
    private void statisNaviEvent(int step, int type, String rideid, boolean isEnd) {
        if (TextUtils.isEmpty(rideid)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("type", type);
        params.put("id", rideid);
        params.put("sctxId", SctxState.getInstance().getSctxId());
        AdTrackUtil.onEvent(getContext(), isEnd ? "qckd_driver_exit_navi" : "qckd_driver_enter_navi", params);
        AdTrackUtil.onEvent(getContext(), isEnd ? "T_qckd_driver_exit_navi" : "T_qckd_driver_enter_navi", params);
    }

    /**
     * 更新腾讯地图标签状态
     */
    private void updateTencentNavigationMarkers() {
        // Passes the non-null rides in order 1, 2, 3. The last argument is true only in mode 1.
        List<RideEntity> rideEntities = new ArrayList<>();
        if (rideEntity1 != null) {
            rideEntities.add(rideEntity1);
        }
        if (rideEntity2 != null) {
            rideEntities.add(rideEntity2);
        }
        if (rideEntity3 != null) {
            rideEntities.add(rideEntity3);
        }
        tencentNavigationMarkers.showMarkers(getContext(), mLayerRootDrive, rideEntities, mMapMode == 1);
    }

    /**
     * Stores the start time and position and cancels any pending tick. With update true, one
     * message starts the one-second loop; with false, the loop stays stopped and the marker is
     * removed.
     */
    public void startUpdateWaitTime(boolean update, String startTime, double latitude, double longitude) {
        this.updateWaitMarkerStartTime = startTime;
        this.updateWaitMarkerLat = latitude;
        this.updateWaitMarkerLng = longitude;
        mMainHandler.removeMessages(UPDATE_WAIT_TIME_CODE);
        if (update) {
            mMainHandler.sendEmptyMessage(UPDATE_WAIT_TIME_CODE);
        } else {
            if (mWaitTimeMarker != null) {
                mWaitTimeMarker.remove();
                mWaitTimeMarker = null;
            }
        }
    }

    /**
     * Returns null for a null or empty start. A start parsed as later than now gives "", which
     * also makes updateWaitTimeView skip drawing. For example, a start 90,500 ms ago is formatted
     * by formatMillisAsMinutesSeconds from 90500.
     */
    private String getWaitTime(String startTime) {
        long mill = 0;
        if (TextUtils.isEmpty(startTime))
            return null;
        mill = System.currentTimeMillis() - DateTimeUtils.parseTimestampMillis(startTime);
        if (mill < 0)
            return "";
        return DateTimeUtils.formatMillisAsMinutesSeconds(mill);
    }

    /**
     * Route callbacks from DriverSdk. Each is posted to the main thread before it touches the
     * activity.
     */
    private NaviListener mRouteCallback = new NaviListener() {
        @Override
        public void onNaviLocation(NaviLocation naviLocation) {

        }

        @Override
        public void onNaviEvent(int event, int laneId, String content, int reserved) {
            // Every navigation event is reported as routeSuccessEvent with success false; its
            // arguments are not read.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = DiDaApplicationLike.getCurrentActivity();
                    if (activity instanceof DidaThreshActivity) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("success", false);
                        ((DidaThreshActivity) activity).sendEvent("routeSuccessEvent", params);
                    }
                }
            });
        }

        @Override
        public void onNaviData(Object o) {
            // Any navigation data is reported as autoArriveEvent with no parameters.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = DiDaApplicationLike.getCurrentActivity();
                    if (activity instanceof DidaThreshActivity) {
                        ((DidaThreshActivity) activity).sendEvent("autoArriveEvent", null);
                    }
                }
            });

        }

        @Override
        public void onNaviState(int state) {
            // A state change reports routeSuccessEvent with success true. One second later it runs
            // onShow, which resumes the current mode's map and listeners again.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = DiDaApplicationLike.getCurrentActivity();
                    if (activity instanceof DidaThreshActivity) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("success", true);
                        ((DidaThreshActivity) activity).sendEvent("routeSuccessEvent", params);
                    }
                }
            });

            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchLifeCycle("android", "onShow");
                }
            }, 1000);
        }

        @Override
        public void onNaviError(int meters, int seconds, String routeId) {
        }
    };

    /**
     * With the pool, mode 0 returns the base map, mode 2 the dedicated light map, and mode 1 null.
     * Without the pool, mBasicMapView is returned whatever the mode.
     */
    public DDMap getDdMap() {
        if (useMapReusePool) {
            if (mMapMode == 0) {
                if (mBasicMapView != null)
                    return mBasicMapView.getDdMap();
            } else if (mMapMode == 2) {
                if (mLightNaviBasicMapView != null)
                    return mLightNaviBasicMapView.getDdMap();
            }
        } else if (mBasicMapView != null) {
            return mBasicMapView.getDdMap();
        }
        return null;
    }

    /**
     * Same choice as getDdMap, returning the underlying platform view.
     */
    public View getRealMapView() {
        if (useMapReusePool) {
            if (mMapMode == 0) {
                if (mBasicMapView != null)
                    return mBasicMapView.getRealMapView();
            } else if (mMapMode == 2) {
                if (mLightNaviBasicMapView != null)
                    return mLightNaviBasicMapView.getRealMapView();
            }
        } else if (mBasicMapView != null) {
            return mBasicMapView.getRealMapView();
        }
        return null;
    }

    public com.evterix.didamap.map.view.DiDaMapView getBasicMapView() {
        return mBasicMapView;
    }

    public int getMapMode() {
        return mMapMode;
    }

    public NavigatorLayerRootDrive getNaviMapRootDrive() {
        return mLayerRootDrive;
    }

    public NavigatorDrive getNavigatorDrive() {
        return mNavigatorDrive;
    }

    /**
     * Returns the key of the first polyline group whose first element has the given id, or "" when
     * none matches or a group is empty.
     */
    private String getOverlayKey(com.evterix.didamap.map.view.DiDaMapView didaMapView, String id) {
        for (String key : didaMapView.getDdMap().getPolylines().keySet()) {
            List<MapMarker> markerList = (List<MapMarker>) didaMapView.getDdMap().getPolylines().get(key);
            if (markerList == null || markerList.size() <= 0) continue;
            MapMarker MapMark = markerList.get(0);
            if (Objects.equals(MapMark.getId(), id)) return key;
        }
        return "";
    }

    /**
     * Returns the key of the marker with the given id, or "" when none matches.
     */
    public String getMarkKey(com.evterix.didamap.map.view.DiDaMapView didaMapView, String id) {
        for (String key : didaMapView.getDdMap().getMarkers().keySet()) {
            IMarker marker = (IMarker) didaMapView.getDdMap().getMarkers().get(key);
            if (Objects.equals(marker.getId(), id)) return key;
        }
        return "";
    }

    public TYPE getType() {
        return TYPE.TENCENT_TEXTURE;
    }

    /**
     * Speaks only in mode 1, with an engine and non-empty text. The level is always attached; the
     * beep type only when given.
     */
    public void ttsSpeak(int level, Integer beepType, String text, boolean isForce) {
        if (ttsSpeech != null && !TextUtils.isEmpty(text) && mMapMode == 1) {
            VoiceTextEntity entity = new VoiceTextEntity(text);
            entity.setExtra("level", level);
            if (beepType != null) {
                entity.setExtra("BeepType", beepType);
            }
            ttsSpeech.speak(entity, isForce);
        }
    }

    /**
     * Missing rides count as "". The three ids are saved and combined into the key used as
     * SCTX_ID.
     */
    private String createSCTXID(RideEntity ride1, RideEntity ride2, RideEntity ride3) {
        DriverMapManager.saveRideIds(ride1 != null ? ride1.getId() : "", ride2 != null ? ride2.getId() : "", ride3 != null ? ride3.getId() : "");
        return DriverMapManager.buildRideKey(ride1 != null ? ride1.getId() : "", ride2 != null ? ride2.getId() : "", ride3 != null ? ride3.getId() : "");
    }

    /**
     * The arguments are dp values given in the order top, bottom, left, right. The SDK padding is
     * set in the order left, top, right, bottom. It does nothing before the navigation UI layer
     * exists.
     */
    public void naviMapZoomToSpan(int top, int bottom, int left, int right) {
        int topPadding = ScreenUtil.dpToPxInt(getContext(), top);
        int bottomPadding = ScreenUtil.dpToPxInt(getContext(), bottom);
        int leftPadding = ScreenUtil.dpToPxInt(getContext(), left);
        int rightPadding = ScreenUtil.dpToPxInt(getContext(), right);
        if (mLayerViewDrive == null) return;
        mLayerViewDrive.setNavMapVisionConfig(NavMapVisionConfig.builder().setPadding(leftPadding, topPadding, rightPadding, bottomPadding).build());
    }

    /**
     * Releases all three presentations, unregisters from EventBus, and clears the handler, which
     * also stops the wait-time loop. It then detaches DriverSdk's location provider and destroys
     * its map controller if one was set up by initSctx.
     */
    public void onDestroy() {
        releaseBasicMapView();
        releaseLightNaviMap();
        releaseNaviMapView();
        EventBusHelper.unregister(this);
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (sctxManager != null) {
            sctxManager.setLocationProvider(null);
        }
        if (sctxManager != null && sctxManager.getSctxMapController() != null)
            sctxManager.getSctxMapController().destroy();
    }


    public float getEtaDistance() {
        return remainingDist;
    }

    /**
     * remainingTime is multiplied by 60; for example, 12 gives 720.
     */
    public int getEtaSecond() {
        return remainingTime * 60;
    }

    /**
     * 播放停止导航提示音
     */
    private void playStopNaviTTS() {
        // Forced stop prompt. Callers must invoke it while mMapMode is still 1, or ttsSpeak stays
        // silent.
        if (canNaviBroadcast()) {
            String text = "停止导航";
            ttsSpeak(999, null, text, true);
        }
    }

    /**
     * Loads up to three rides, builds the ride key, creates the order in DriverSdk, attaches a map
     * manager, and then refreshes status and markers. An empty list returns with all previous
     * state kept.
     */
    public void initSctx(List<DRideModel> mDRideModelList, boolean dib) {
        if (mDRideModelList.size() < 1) {
            return;
        }
        rideEntity1 = mDRideModelList.get(0).getRide();
        // Rides 2 and 3 are cleared first, so a shorter list does not keep rides from an earlier
        // call.
        rideEntity2 = null;
        rideEntity3 = null;
        if (mDRideModelList.size() >= 2) {
            rideEntity2 = mDRideModelList.get(1).getRide();
        }
        if (mDRideModelList.size() >= 3) {
            rideEntity3 = mDRideModelList.get(2).getRide();
        }

        TencentSctxManager.buildTracker(rideEntity1, "driver");
        SctxState.getInstance().setRideOnly(rideEntity1.getId());
        SCTX_ID = createSCTXID(rideEntity1, rideEntity2, rideEntity3);
        isBeMulti = rideEntity1 != null && rideEntity2 != null;
        String _lastSCTX = UserPrefs.getInstance().getString2("SP_LAST_SCTX_ID", "");
        // When the cached key differs from the new one, the old key is passed to updateOrderRoute.
        if (!TextUtils.equals(_lastSCTX, SCTX_ID)) {
            DriverMapManager.getInstance().updateOrderRoute(_lastSCTX);
        }

        sctxManager = DriverSdk.getInstance();
        // DriverSdk pulls the current position from LocationManager through this provider.
        sctxManager.setLocationProvider(new LocationProvider() {
            @Override
            public DDLocation getLocation() {
                return LocationManager.getInstance().getLocation();
            }
        });

        orderManager = sctxManager.getOrderManager();
        if (orderManager != null) {
            // Two or more rides create the order from way points. A single ride builds a WayInfo
            // from the ride's from and to points, with POI ids and map type when base POI data
            // exists, or "" and -1 otherwise.
            if (isBeMulti) {
                String oid = rideEntity1.getId();
                orderManager.createSCOrderByList(oid, SCTX_ID, rideEntity1.getCidForDriver(), 0, rideEntity1.getBigStatus(), USE_SDK.TX, true, getDidaWayPointInfo());
                if (orderManager.getCurrentRide() != null) {
                    orderManager.getCurrentRide().businessStatus = rideEntity1.getBigStatus();
                }
            } else {
                WayInfo mWayInfo = null;
                if (rideEntity1.getBaseMapPoiEntity() != null) {
                    MapPoint startPoint = new MapPoint(rideEntity1.getFrom_poi().getLatitude(), rideEntity1.getFrom_poi().getLongitude(), rideEntity1.getFrom_poi().getShort_address(), rideEntity1.getFrom_poi().getLong_address()
                            , rideEntity1.getBaseMapPoiEntity().getStart_poi_id(), rideEntity1.getBaseMapPoiEntity().getMp_map_type());
                    MapPoint endPoint = new MapPoint(rideEntity1.getTo_poi().getLatitude(), rideEntity1.getTo_poi().getLongitude(), rideEntity1.getTo_poi().getShort_address(), rideEntity1.getTo_poi().getLong_address()
                            , rideEntity1.getBaseMapPoiEntity().getEnd_poi_id(), rideEntity1.getBaseMapPoiEntity().getMp_map_type());
                    mWayInfo = new WayInfo(rideEntity1.getPassenger_user_info().getCid(), startPoint, endPoint);
                } else {
                    MapPoint startPoint = new MapPoint(rideEntity1.getFrom_poi().getLatitude(), rideEntity1.getFrom_poi().getLongitude(), rideEntity1.getFrom_poi().getShort_address(), rideEntity1.getFrom_poi().getLong_address()
                            , "", -1);
                    MapPoint endPoint = new MapPoint(rideEntity1.getTo_poi().getLatitude(), rideEntity1.getTo_poi().getLongitude(), rideEntity1.getTo_poi().getShort_address(), rideEntity1.getTo_poi().getLong_address()
                            , "", -1);
                    mWayInfo = new WayInfo(rideEntity1.getPassenger_user_info().getCid(), startPoint, endPoint);
                }
                String oid = rideEntity1.getId();
                orderManager.createSCOrderByWayInfos(oid, SCTX_ID, rideEntity1.getCidForDriver(), 0, rideEntity1.getBigStatus(), USE_SDK.TX, false, mWayInfo);
                if (orderManager.getCurrentRide() != null) {
                    orderManager.getCurrentRide().businessStatus = rideEntity1.getBigStatus();
                }
            }

            // These fields are set on the current ride returned by the order manager after the
            // order is created.
            orderManager.getCurrentRide().isFocus = true;
            orderManager.getCurrentRide().businessType = 1;
            orderManager.getCurrentRide().use_sdk = USE_SDK.TX;
            // The map-manager area uses 60, 350, 60 and 300 dp.
            Rect positionRect = new Rect((int) ScreenUtil.dpToPxDefault(60f), (int) ScreenUtil.dpToPxDefault(350f), (int) ScreenUtil.dpToPxDefault(60f), (int) ScreenUtil.dpToPxDefault(300f));

            //地图
            if (useMapReusePool) {
                // With the pool, the dedicated mode-2 map is created here if needed, so the
                // manager has a map before mode 2 is shown. The listener is added once the manager
                // is shown.
                if (mLightNaviBasicMapView == null) {
                    mLightNaviBasicMapView = new com.evterix.didamap.map.view.DiDaMapView(DiDaApplicationContext.application, TYPE.TENCENT_TEXTURE, null, MapUtils.createMyLocationStyle());
                    mLightNaviBasicMapView.onResume();
                }
                mapManager = sctxManager.createMapManager(orderManager.getCurrentRide(), DiDaApplicationLike.getCurrentActivity(), positionRect, mLightNaviBasicMapView);
                mapManager.show();
                // The new key is cached only after a map manager is created, so the next initSctx
                // compares against it.
                UserPrefs.getInstance().cacheString("SP_LAST_SCTX_ID", SCTX_ID);
                if (mLightNaviBasicMapView != null && mLightNaviBasicMapView.getDdMap() != null)
                    mLightNaviBasicMapView.getDdMap().addOverlay(mLightNaviMapViewCallback);
            } else {
                mapManager = sctxManager.createMapManager(orderManager.getCurrentRide(), DiDaApplicationLike.getCurrentActivity(), positionRect, mBasicMapView);
                mapManager.show();
                UserPrefs.getInstance().cacheString("SP_LAST_SCTX_ID", SCTX_ID);
                if (mBasicMapView != null && mBasicMapView.getDdMap() != null)
                    mBasicMapView.getDdMap().addOverlay(mapViewCallback);
            }
        }
        // The first ride is always in the list, followed by whichever of the others are set.
        List<RideEntity> rides = new ArrayList<>();
        rides.add(rideEntity1);
        if (rideEntity2 != null) {
            rides.add(rideEntity2);
        }
        if (rideEntity3 != null) {
            rides.add(rideEntity3);
        }
        TencentSctxManager.syncDriverSource(mContext, rides, sctxManager.getSctxMapController());
        IMServiceUtil.INSTANCE.setRideEntities(rideEntity1, rideEntity2, rideEntity3, rideEntity1);
        if (mMapMode == 1)
            SctxState.getInstance().setRideOnly(rideEntity1.getId());
        // onShow runs before and after the status update, so the current mode's map and listeners
        // are resumed around it.
        dispatchLifeCycle("android", "onShow");
        updateOrderStatus(dib);
        updateTencentNavigationMarkers();
        dispatchLifeCycle("android", "onShow");

    }

    /**
     * True when at least two rides are loaded. It is recomputed in initSctx, updateOrderStatus and
     * getDidaWayPointInfo.
     */
    private boolean isBeMulti;

    /**
     * 更新ctx订单状态
     */
    private void updateOrderStatus(boolean dib) {
        // Multi-ride trips reset the shared order list with the way points, update statuses, and
        // then push the full point list. recoverSpeed is true only when the dynamic config value
        // is 1. Single rides go through updateSingleOrderStatus.
        isBeMulti = rideEntity1 != null && rideEntity2 != null;
        if (orderManager != null && isBeMulti) {
            orderManager.resetShareOrderList(SCTX_ID, true, getDidaWayPointInfo());
        }
        if (isBeMulti) {
            updateMultiOrderStatus(dib);
            boolean recoverSpeed = ConfigDynamic.getInstance().getConfigm().getCarpoolSCTX_ShowOverview() == 1 ? true : false;
            if (orderManager != null)
                orderManager.setRoutePoints(SCTX_ID, getLastPointList(), recoverSpeed);
        } else {
            updateSingleOrderStatus(dib);
        }
    }

    /**
     * 更新腾讯SCTX(单订单）
     */
    private void updateSingleOrderStatus(boolean dib) {
        // The map state is on for statuses from 40 to 89. For example, 40 and 60 turn it on; 30
        // and 90 turn it off.
        int state = rideEntity1.getBigStatus();
        if (state >= 40 && state < 90) {
            MapStateManager.getInstance().setState(true, 1);
        } else {
            MapStateManager.getInstance().setState(false, 1);
        }
        if (orderManager != null && orderManager.getCurrentRide() != null) {
            //更新sctx订单状态
            if (orderManager.getCurrentRide() != null) {
                orderManager.getCurrentRide().businessStatus = state;
            }
            // 30 or 40 starts the passenger plan, 50 cancels, 60 marks arrival and clears the
            // passenger route, and 70, 80 or 90 finish the order. Any other status only updates
            // businessStatus.
            switch (state) {
                case 30:
                case 40:
                    orderManager.startPassengerPlan(SCTX_ID, rideEntity1.getPlan_start_time(), dib);
                    break;
                case 50:
                    orderManager.cancelOrder(SCTX_ID);
                    break;
                case 60:
                    orderManager.markArrived(SCTX_ID, dib);
                    passengerSCTXHelper.clearOverlays();
                    break;
                case 70:
                case 80:
                case 90:
                    onOrderFinished();
                    break;
            }
        }
    }

    /**
     * 取消腾讯SCTX
     */
    private void onOrderFinished() {
        // Clears the stop markers, turns the map state off, and finishes the order for the current
        // key.
        tencentNavigationMarkers.clearMarkers();
        MapStateManager.getInstance().setState(false, 1);
        if (orderManager != null)
            orderManager.finishOrder(SCTX_ID);
    }

    /**
     * 更新腾讯SCTX(多订单）
     */
    private void updateMultiOrderStatus(boolean dib) {
        // With two rides, track positions 2 and 3 decide the state. Both at 70 or more finishes
        // the order; both at 60 or more marks arrival; otherwise the plan time comes from the
        // first entry below 60. For example, states 65 and 40 plan with the second entry's start
        // time.
        RideEntity rideEntity1End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 2);
        RideEntity rideEntity2End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 3);
        int state1 = rideEntity1End.getBigStatus();
        int state2 = rideEntity2End.getBigStatus();
        if (rideEntity3 == null) {
            if (state1 >= 70 && state2 >= 70) {
                MapStateManager.getInstance().setState(false, 1);
                onOrderFinished();
            } else if (orderManager != null) {
                String timeStamp = "";
                MapStateManager.getInstance().setState(true, 1);
                if (state1 < 60)
                    timeStamp = rideEntity1End.getPlan_start_time();
                else if (state2 < 60)
                    timeStamp = rideEntity2End.getPlan_start_time();
                if (state1 >= 60 && state2 >= 60) {
                    orderManager.markArrived(SCTX_ID, dib);
                    passengerSCTXHelper.clearOverlays();
                } else
                    orderManager.startPassengerPlan(SCTX_ID, timeStamp, dib);
            }
        } else {
            // With three rides, positions 2 to 5 are read, but only positions 2, 3 and 4 decide
            // finish (all at 70 or more), arrival (all at 60 or more) or the plan time.
            RideEntity rideEntity3End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 4);
            RideEntity rideEntity4End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 5);
            int state3 = rideEntity3End.getBigStatus();
            int state4 = rideEntity4End.getBigStatus();
            if (state2 >= 70 && state3 >= 70 && state4 >= 70) {
                MapStateManager.getInstance().setState(false, 1);
                onOrderFinished();
            } else if (orderManager != null) {
                String timeStamp = "";
                if (state2 < 60)
                    timeStamp = rideEntity2End.getPlan_start_time();
                else if (state3 < 60)
                    timeStamp = rideEntity3End.getPlan_start_time();
                else if (state4 < 60)
                    timeStamp = rideEntity4End.getPlan_start_time();
                MapStateManager.getInstance().setState(true, 1);
                if (state2 >= 60 && state3 >= 60 && state4 >= 60) {
                    orderManager.markArrived(SCTX_ID, dib);
                    passengerSCTXHelper.clearOverlays();
                } else
                    orderManager.startPassengerPlan(SCTX_ID, timeStamp, dib);
            }
        }
    }

    /**
     * 可行驶段
     */
    private List<DiDaWayPointInfo> getDidaWayPointInfo() {
        // Picks the single next way point. Any exception yields whatever was added, usually an
        // empty list.
        isBeMulti = rideEntity1 != null && rideEntity2 != null;
        List<DiDaWayPointInfo> didaWayPointInfoList = new ArrayList<>();
        try {
            if (isBeMulti) {
                RideEntity rideEntity1End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 0);
                RideEntity rideEntity1Start = takeRideEntity(this.rideEntity1.getMulti_track_info(), 1);
                RideEntity rideEntity2End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 2);
                RideEntity rideEntity2Start = takeRideEntity(this.rideEntity1.getMulti_track_info(), 3);
                int state1 = rideEntity1Start.getBigStatus();
                int state2 = rideEntity2End.getBigStatus();
                int state3 = rideEntity1End.getBigStatus();
                int state4 = rideEntity2Start.getBigStatus();
                // With two rides, track positions are checked in order 0, 1, 2, 3. The first entry
                // still below its limit (60 for the first two, 70 for the last two) supplies the
                // point. For example, position 0 at 60 and position 1 at 50 give position 1's
                // start point.
                if (rideEntity3 == null) {
                    if (state3 < 60) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1End.getStartPointInfo(), 1));
                    } else if (state1 < 60) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1Start.getStartPointInfo(), 1));
                    } else if (state2 < 70) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2End.getEndPointInfo(), 1));
                    } else if (state4 < 70) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2Start.getEndPointInfo(), 1));
                    }

                } else {
                    RideEntity rideEntity3Start = takeRideEntity(this.rideEntity1.getMulti_track_info(), 4);
                    RideEntity rideEntity3End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 5);
                    int state5 = rideEntity3Start.getBigStatus();
                    int state6 = rideEntity3End.getBigStatus();
                    if (state3 < 60) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1End.getStartPointInfo(), 1));
                    } else if (state1 < 60) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1Start.getStartPointInfo(), 1));
                    } else if (state2 < 60) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2End.getStartPointInfo(), 1));
                    } else if (state4 < 70) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2Start.getEndPointInfo(), 1));
                    } else if (state5 < 70) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity3Start.getEndPointInfo(), 1));
                    } else if (state6 < 70) {
                        didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity3End.getEndPointInfo(), 1));
                    }
                }
            } else {
                // A single ride below 60 returns its start point with flag 0, below 70 its end
                // point with flag 1, and from 70 on no point.
                if (rideEntity1.getBigStatus() < 60) {
                    didaWayPointInfoList.add(new DiDaWayPointInfo(rideEntity1.getId(), rideEntity1.getStartPointInfo(), 0));
                } else if (rideEntity1.getBigStatus() < 70) {
                    didaWayPointInfoList.add(new DiDaWayPointInfo(rideEntity1.getId(), rideEntity1.getEndPointInfo(), 1));
                }
            }
        } catch (Exception e) {

        }
        return didaWayPointInfoList;

    }

    /**
     * 多点订单
     */
    private List<DiDaWayPointInfo> getLastPointList() {
        // Returns every way point for a multi-ride trip and sets SctxState's step index. It counts
        // the entries still pending, starting from the first unfinished one. A single ride returns
        // an empty list. It relies on isBeMulti already being set.
        List<DiDaWayPointInfo> didaWayPointInfoList = new ArrayList<>();
        try {
            if (isBeMulti) {
                RideEntity rideEntity1End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 0);
                RideEntity rideEntity1Start = takeRideEntity(this.rideEntity1.getMulti_track_info(), 1);
                RideEntity rideEntity2End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 2);
                RideEntity rideEntity2Start = takeRideEntity(this.rideEntity1.getMulti_track_info(), 3);
                int state1 = rideEntity1Start.getBigStatus();
                int state2 = rideEntity2End.getBigStatus();
                int state3 = rideEntity1End.getBigStatus();
                int state4 = rideEntity2Start.getBigStatus();
                // Step 0 stays when every checked entry is past its limit.
                SctxState.getInstance().setStepIndex(0);
                if (rideEntity3 == null) {
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1End.getStartPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1Start.getStartPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2End.getEndPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2Start.getEndPointInfo(), 1));
                    // With two rides, the first unfinished entry at position 0 gives 4, at 1 gives
                    // 3, at 2 gives 2, and at 3 gives 1.
                    if (state3 < 60) {
                        SctxState.getInstance().setStepIndex(4);
                    } else if (state1 < 60) {
                        SctxState.getInstance().setStepIndex(3);
                    } else if (state2 < 70) {
                        SctxState.getInstance().setStepIndex(2);
                    } else if (state4 < 70) {
                        SctxState.getInstance().setStepIndex(1);
                    }
                } else {
                    RideEntity rideEntity3Start = takeRideEntity(this.rideEntity1.getMulti_track_info(), 4);
                    RideEntity rideEntity3End = takeRideEntity(this.rideEntity1.getMulti_track_info(), 5);
                    int state5 = rideEntity3Start.getBigStatus();
                    int state6 = rideEntity3End.getBigStatus();
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1End.getStartPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity1Start.getStartPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2End.getStartPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity2Start.getEndPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity3Start.getEndPointInfo(), 1));
                    didaWayPointInfoList.add(new DiDaWayPointInfo("0001", rideEntity3End.getEndPointInfo(), 1));

                    // With six points, the same rule gives 6 down to 1 for positions 0 through 5.
                    if (state3 < 60) {
                        SctxState.getInstance().setStepIndex(6);
                    } else if (state1 < 60) {
                        SctxState.getInstance().setStepIndex(5);
                    } else if (state2 < 60) {
                        SctxState.getInstance().setStepIndex(4);
                    } else if (state4 < 70) {
                        SctxState.getInstance().setStepIndex(3);
                    } else if (state5 < 70) {
                        SctxState.getInstance().setStepIndex(2);
                    } else if (state6 < 70) {
                        SctxState.getInstance().setStepIndex(1);
                    }
                }
            }
        } catch (Exception e) {

        }

        return didaWayPointInfoList;
    }

    /**
     * Returns the loaded ride whose id matches the track entry's ride_id. If neither the first nor
     * the second ride matches, it returns rideEntity3, which may be null. list.get throws when
     * position is past the end of the list.
     */
    private RideEntity takeRideEntity(List<RideTrackInfoEntity> list, @IntRange(from = 0, to = 5) int position) {
        RideTrackInfoEntity rideTrackInfoEntity = list.get(position);
        if (TextUtils.equals(rideEntity1.getId(), String.valueOf(rideTrackInfoEntity.getRide_id())))
            return rideEntity1;
        else if (TextUtils.equals(rideEntity2.getId(), String.valueOf(rideTrackInfoEntity.getRide_id())))
            return rideEntity2;
        else
            return rideEntity3;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mContinueNaviOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Starts at -1, so the first layout always reports; after that, only real visibility
        // changes report.
        public int lastVisibility = -1;

        @Override
        public void onGlobalLayout() {
            int visibility = continueBtn.getVisibility();
            if (visibility == lastVisibility) return;
            lastVisibility = visibility;
            HashMap<String, Object> params = new HashMap<>();
            // continue_show is 1 while the continue button is visible and 0 otherwise.
            params.put("continue_show", visibility == View.VISIBLE ? 1 : 0);
            sendPageEvent("click_continue_navi", params);
        }


    };

    /**
     * Page events go only to a current DidaThreshActivity; in any other activity they are dropped.
     */
    private void sendPageEvent(String event, HashMap<String, Object> params) {
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity instanceof DidaThreshActivity) {
            ((DidaThreshActivity) activity).sendPageEvent(event, params);
        }
    }

    /**
     * Navigator observer. It stores remaining time and distance, warns about speeding, feeds the
     * black card, and reapplies view settings after a route is found.
     */
    private final SimpleNavigatorDriveObserver driveObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo guideInfo) {
            super.onNavDataInfoUpdate(guideInfo);
            NavDriveRouteData guidingRouteData = guideInfo.getMainRouteData();
            if (guidingRouteData == null) return;
            // The warning text ends with the current limit speed. The road name and time are
            // stored so the same road is not warned again within 10 minutes.
            if (guideInfo.isOverSpeed() && needTtsBroadcastLimitSpeed(guidingRouteData)) {
                String contentToBroadcast = "您已超速，当前道路限速" + guidingRouteData.getLimitSpeed();
                ttsSpeak(999, null, contentToBroadcast, true);
                lastTtsOverSpeedRouteName = guidingRouteData.getCurrRoadName();
                lastTtsOverSpeedTime = SystemClock.elapsedRealtime();
            }

            remainingTime = guidingRouteData.getRemainingTime();
            remainingDist = guidingRouteData.getRemainingDist();
            // The card is fed only when it was requested for this session.
            if (showLightNaviBlackCard == 1 && mLightNaviBlackCardView != null) {
                mLightNaviBlackCardView.updateNavInfo(guideInfo);
            }

        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
            // Navigation is stopped as soon as the destination is near. In mode 1 the page is told
            // to hide the continue button.
            if (mNavigatorDrive != null)
                mNavigatorDrive.stopNavigation();
            if (mMapMode == 1) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("continue_show", 0);
                sendPageEvent("click_continue_navi", params);
            }
        }

        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan routePlan) {
            super.onRouteRequestDidSucceed(routePlan);

            int navModel = settingBean.getNavView();
            if (mLayerViewDrive != null && mLayerRootDrive != null) {
                // A new route resets the SDK view, so the angle and auto-scale are reapplied from
                // settings.
                mLayerRootDrive.setNavMode(navModel == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
                boolean isAutoMapSize = settingBean.isAutoZoom();
                mLayerRootDrive.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(isAutoMapSize).build());
            }

        }

        @Override
        public void onUpdateRouteTraffic(List<NavDriveRouteData> navDriveRouteData) {
            super.onUpdateRouteTraffic(navDriveRouteData);

        }
    };

    /**
     * Warns only when voice is on, the limit is positive, and the road name is non-empty. A new
     * road always warns; the same road warns again only after more than 600,000 ms. For example, a
     * repeat on the same road after 9 minutes is skipped, and after 11 minutes it is spoken.
     */
    private boolean needTtsBroadcastLimitSpeed(NavDriveRouteData guidingRouteData) {
        if (guidingRouteData == null) return false;
        if (!canNaviBroadcast()) return false;
        if (guidingRouteData.getLimitSpeed() <= 0) return false;
        String routeName = guidingRouteData.getCurrRoadName();
        if (TextUtils.isEmpty(routeName)) return false;
        if (!routeName.equals(lastTtsOverSpeedRouteName))
            return true;
        if (routeName.equals(lastTtsOverSpeedRouteName))
            if ((SystemClock.elapsedRealtime() - lastTtsOverSpeedTime) > 10 * 60 * 1000)
                return true;
        return false;
    }

    /**
     * Suppresses SDK prompts that contain either of two fixed phrases.
     */
    private boolean needBlockTTS(String content) {
        if (content.contains("为您推荐终点附近停车场"))
            return true;
        if (content.contains("可点击页面停车推荐卡片查看")) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty list does nothing. Otherwise the views are reset, then the more button is
     * always wired. Avatars are added when isMoreThan2 is true, and the IM entry when isSendHashId
     * is true.
     */
    public void refreshNaviImView(List<DRideModel> list, boolean isSendHashId, boolean isMoreThan2, int position) {
        if (list == null || list.size() == 0)
            return;
        resetNaviImView();
        if (isMoreThan2) {
            if (isSendHashId) {
                showNaviAvatar(list);
                showNaviIm(list, position);
                showNaviMore();
            } else {
                showNaviAvatar(list);
                showNaviMore();
            }
        } else {
            if (isSendHashId) {
                showNaviIm(list, position);
                showNaviMore();
            } else {
                showNaviMore();
            }
        }
    }

    private String getAvatar(DRideModel dRideModel) {
        // Returns "" when the model is null or its avatar is null or empty.
        return dRideModel != null && !TextUtils.isEmpty(dRideModel.getPsgInfoModel().getAvatar()) ? dRideModel.getPsgInfoModel().getAvatar() : "";
    }

    /**
     * Shows the IM entry and routes its taps to the click_navi_im page event.
     */
    private void showNaviIm(List<DRideModel> rideEntities, int position) {
        navi_im_container.setVisibility(View.VISIBLE);
        navi_im_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                onClickNaviIm();
            }
        });
    }

    private void showNaviMore() {
        navi_more_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                onClickNaviMore();
            }
        });
    }

    /**
     * The list index 0 is skipped. Two models show one avatar for index 1; three show two avatars
     * for indexes 1 and 2. Any other size shows none.
     */
    private void showNaviAvatar(List<DRideModel> rideEntities) {
        if (rideEntities.size() == 2) {
            iv_navi_im_avatar.setVisibility(View.VISIBLE);
            GlideImageUtil.loadImage(getAvatar(rideEntities.get(1)), iv_navi_im_avatar);
            iv_navi_im_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    onClickNaviAvatar();
                }
            });
        } else if (rideEntities.size() == 3) {
            double_navi_im_avatar.setVisibility(View.VISIBLE);
            iv_navi_im_avatar2.setVisibility(View.VISIBLE);
            iv_navi_im_avatar3.setVisibility(View.VISIBLE);
            GlideImageUtil.loadImage(getAvatar(rideEntities.get(1)), iv_navi_im_avatar2);
            GlideImageUtil.loadImage(getAvatar(rideEntities.get(2)), iv_navi_im_avatar3);
            double_navi_im_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    onClickNaviAvatar();
                }
            });
        }
    }

    /**
     * Hides the avatars, the IM entry and the unread badge; the more button is left as it is.
     */
    private void resetNaviImView() {
        iv_navi_im_avatar.setVisibility(View.GONE);
        double_navi_im_avatar.setVisibility(View.GONE);
        iv_navi_im_avatar2.setVisibility(View.GONE);
        iv_navi_im_avatar3.setVisibility(View.GONE);
        navi_im_container.setVisibility(View.GONE);
        navi_im_unread_count_container.setVisibility(View.GONE);
    }

    /**
     * Public entry for the finish path, which clears the markers and finishes the current order.
     */
    public void updateSctxFinishedStatus() {
        onOrderFinished();
    }

}
