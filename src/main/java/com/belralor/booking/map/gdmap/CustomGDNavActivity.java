/*
 * Runs the driver's in-app turn-by-turn navigation screen for a single ride. onCreate reads the
 * ride from the intent and a cached settings JSON, builds the navigator and its map layers, fills
 * the passenger panel and applies the day or night theme. Navigator callbacks feed remaining
 * distance and time into the bottom sheet, and spoken guidance into the shared VoiceBroadcaster
 * while the screen is in the foreground. Ride status, unread message and settings events arrive on
 * the event bus and restyle the panel, reroute or close the screen. ETA listeners, added in
 * onResume and removed in onPause, draw the passenger's walking route before pickup. The
 * rideStatus and isNight fields drive most layout choices, so code that changes them re-runs the
 * theme or panel updates.
 */
package com.belralor.booking.map.gdmap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.communal.view.VirtualNotAppDialog;
import com.belralor.booking.dialog.RouteShareDialog;
import com.belralor.booking.driver.controller.OnRideVoiceReminder;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.SettingEventBean;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.GDNavNumberTagView;
import com.tencent.navix.api.NavigatorConfig;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import app.prefs.AppPreferences;
import com.belralor.booking.util.DisplayUtil;
import app.util.NavigationHelper;
import app.util.TextHelper;
import app.voice.VoiceBroadcaster;
import app.push.BusDispatcher;
import app.chat.model.MsgCountEvent;
import common.app.main.bus.event.REQUEST_AUTO_BIDDING;
import common.app.main.bus.event.RouteStrategyEvent;
import app.call.signal.CallDialogHelper;
import app.im.bridge.ImServiceBridge;
import app.chat2.RecentChatMsgManager;
import app.net.im.manager.LocationReporter;
import app.device2.ImageLoader;
import app.net.NetClient;
import app.net.RestNetClient;
import common.app.main.ride.event.RideStatusEvent;
import app.carpool.facecheck.PassengerMapOverlay;
import app.ride.driver.RideProvider;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.GdRouteSettings;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util.ScreenUtil;
import com.evterix.config.DynamicConfigManager;
import com.ishumei.storage.id.DeviceIdManager;
import app.ride.order.SctxManager;
import didi.sctx.passenger.PassengerSession;
import app.cydeza.CydeZaHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义高德导航Activity
 */
@Instrumented
public class CustomGDNavActivity extends BaseActivity implements RideProvider, View.OnClickListener {

    /**
     * Used as the fragment tag for the share dialog and both virtual-number dialogs.
     */
    public static final String TAG = "CustomGDNavActivityTag";
    /**
     * Type code passed to reportNavEvent when isNavEnabled() holds; 3 is the code used otherwise.
     */
    public final int navTypeTencent = 4;
    /**
     * Last values from updateEtaDisplay, also handed to the settings fragment. The distance is
     * divided by 1000 for display in kilometres, and the time is treated as seconds.
     */
    public float remainingDistance = 0f;
    public int remainingTime = 0;
    /**
     * Set by bindRide. It filters RideStatusEvents down to this ride and is the id in the exit
     * report sent from onPause.
     */
    public String rideId;
    public VoiceBroadcaster voicePlayer;
    /**
     * Larger of the driver and passenger status. It stays 20 until updateStatusText or a status
     * event sets it. Values of 60 and above switch the bottom panel to the destination layout.
     */
    public int rideStatus = 20;
    /**
     * Filled by updateStatusText and reused by the status-event handler, which builds its texts
     * from this field instead of reading the ride again.
     */
    public String passengerName = "";
    public View txLayout;
    /**
     * Chosen from the night-mode setting. It picks colours, icons, the map padding offset and the
     * navigator's day/night mode.
     */
    public boolean isNight = false;
    /**
     * Copied from the intent's index in onCreate. Values 1 and 2 choose their own pickup panel
     * style and start icon; any other value uses the default style.
     */
    public int poiType = 0;
    public String nightTextColor = "#8D99A5";
    public String dayTextColor = "#161A22";
    /**
     * Comes from the passenger's phone_enable flag in bindRide. When false, the phone button shows
     * a disabled icon and callPassenger only shows a toast.
     */
    public boolean phoneEnabled;
    public String passengerCid;
    /**
     * Automatic night mode treats hours from dayStartHour up to but not including dayEndHour as
     * day. With 5 and 19, 18:59 counts as day and 19:00 as night.
     */
    public int dayStartHour = 5;
    public int dayEndHour = 19;
    /**
     * The defaults stay in use until onCreate reads the cached JSON. After that, each settings
     * event replaces this object with its own bean.
     */
    public GDCustomSettingBean settingBean = new GDCustomSettingBean();
    /**
     * Code built by updateRoutePreference from the four route flags, then posted on the bus and
     * stored on the plate info.
     */
    public int routeStrategy = 10;
    public String carplate = "";
    /**
     * Draws the passenger's route before pickup. It is cleared once the ride reaches status 60, on
     * resume after that point, and on destroy.
     */
    public PassengerMapOverlay passengerOverlay = new PassengerMapOverlay();
    /**
     * Created lazily on the first tap on the side-navigation button.
     */
    public NavigationHelper navHelper;
    /**
     * True between onResume and onPause. The TTS player plays navigation speech only while this is
     * true.
     */
    public boolean foreground = false;
    @BindView(R.id.llOnRide)
    public LinearLayout llOnRide;
    @BindView(R.id.tvEtaDistance)
    public TextView tvEtaDistance;
    @BindView(R.id.tvEtaMinus)
    public TextView tvEtaMinus;
    @BindView(R.id.tvEndTime)
    public TextView textEndTime;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    //导航时自改变个性化
    @BindView(R.id.ivSetting)
    public ImageView btnSetting;
    @BindView(R.id.btn_close)
    public View btnClose;
    //普通菜单布局
    @BindView(R.id.ll_bottom_tips)
    public ConstraintLayout llBottomTips;
    @BindView(R.id.tvDriverSubTitle)
    public TextView tvDriverSubTitle;
    @BindView(R.id.tv_bottom_status)
    public TextView tvStatus;
    @BindView(R.id.tv_goto_tips)
    public TextView tv_goto_tips;
    @BindView(R.id.ivBaseInfoAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;
    @BindView(R.id.tvUserStatus)
    public TextView tvUserStatus;
    @BindView(R.id.bottom_ll_diver)
    public View divider;
    @BindView(R.id.ll_bottom_close)
    public ImageView iv_bottom_close;//关闭打开底部菜单按钮
    // 电话跟信息展示
    @BindView(R.id.ivPhone)
    public ImageView ivPhone;
    @BindView(R.id.ivMsg)
    public ImageView ivMsg;
    @BindView(R.id.tvMsgCount)
    public GDNavNumberTagView tvMsgCount;
    @BindView(R.id.tv_reset_map)
    public TextView tvResetMap;//继续导航
    @BindView(R.id.topBtAnchor)
    public View topBtAnchor;
    @BindView(R.id.topBtAnchor1)
    public View topBtAnchor1;
    @BindView(R.id.viewUpGuide)
    public View viewUpGuide;
    @BindView(R.id.tvTitleToDeExpand)
    public TextView tvTitleToDeExpand;
    @BindView(R.id.tvEtaDistanceToDesExpand)
    public TextView tvEtaDistanceToDesExpand;
    @BindView(R.id.tvEtaMinusToDesExpand)
    public TextView tvEtaMinusToDesExpand;
    @BindView(R.id.tvEndTimeToDesExpand)
    public TextView tvEndTimeToDesExpand;
    @BindView(R.id.tvEtaToDesAddressExpand)
    public TextView tvEtaToDesAddressExpand;

    /**
     * Wraps llBottom. It stays null until initBottomSheet runs, so the padding and peek-height
     * helpers check for null first.
     */
    public BottomSheetBehaviorPro bottomSheet;
    /**
     * Intent extra that picks the badge style in updateMessageCount and seeds poiType.
     */
    public int index = 0;

    public RideEntity ride;
    /**
     * Read from the ride in onCreate. Only the value 4 changes the layout, through initMapModule.
     */
    public int sctxSdk;
    public NavigatorDrive navigator;
    @BindView(R.id.ivGotoSideNav)
    public ImageView ivGotoSideNav;
    @BindView(R.id.tvGotoSideNav)
    public TextView tvGotoSideNav;
    /**
     * layerRoot is the navigator's own view taken from the view stub. layerView is an extra layer
     * added on top and bound through it; both stay null until initNavigator.
     */
    public NavigatorLayerRootDrive layerRoot;
    public NavigatorLayerViewDrive layerView;
    @BindView(R.id.flRoot)
    public RelativeLayout flRoot;
    @BindView(R.id.clToDes)
    public ConstraintLayout clToDes;

    /**
     * 按轨迹sdk类型调整继续导航按钮的位置
     */
    private void initMapModule() {
        // Any other sctxSdk value leaves the reset button where the layout put it.
        if (sctxSdk == 4) {
            reportPendingPermissionGrants();
        }
    }

    /**
     * Only moves tvResetMap. It sets the top margin to ScreenUtil.toPixels(3) and passes the
     * params back so the change is laid out. The cast assumes the parent gives margin layout
     * params.
     */
    private void reportPendingPermissionGrants() {
        if (tvResetMap != null) {
            ViewGroup.MarginLayoutParams resetLp = (ViewGroup.MarginLayoutParams) tvResetMap.getLayoutParams();
            resetLp.topMargin = ScreenUtil.toPixels(3.0F);
            tvResetMap.setLayoutParams(resetLp);
        }
    }

    /**
     * 显示设置页
     */
    private void showSettingDialog() {
        // The fragment gets the current ride and the last remaining distance and time, so it shows
        // the values from the latest navigator update.
        GDMapSettingFragment gdMapSettingFragment = GDMapSettingFragment.newInstance(ride, remainingDistance, remainingTime);
        gdMapSettingFragment.show(getSupportFragmentManager(), CustomGDNavActivity.class.getSimpleName());
    }

    /**
     * 弹出菜单
     */
    private void initBottomSheet() {
        // Requires ButterKnife to have bound llBottom, which onCreate does before initNavigator
        // calls this.
        bottomSheet = BottomSheetBehaviorPro.from(llBottom);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Recomputed on every slide frame so the map's bottom padding follows the sheet as
                // it moves.
                updateMapPadding();
            }

            @Override
            public void onLayoutChanged(int parentHeight, int childHeight) {

            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The ride layout is switched before the padding is recomputed, so both reflect
                // the state just reached.
                updateRideLayout();
                updateMapPadding();
                reportPictureInPictureSupport();
            }
        });
        // The behavior keeps a single callback, whose onStateChanged above already updates the map padding.
        // The sheet can never be hidden completely; it always keeps at least its peek height.
        bottomSheet.setHideable(false);
    }

    private void initNavConfig() {
        // Normal speech mode, with a custom player below that forwards each prompt to the app's
        // own VoiceBroadcaster instead of the SDK's audio.
        navigator.setTTSMode(NavTTSMode.MODE_TTS_NORMAL);
        navigator.setTTSPlayer(new NavigatorTTSPlayer() {
            @Override
            public void setMuted(boolean muted) {
            }

            @Override
            public boolean isMuted() {
                return false;
            }

            @Override
            public void addMutedStatusChangeListener(MutedStatusChangeListener listener) {
            }

            @Override
            public void removeMutedStatusChangeListener(MutedStatusChangeListener listener) {
            }

            @Override
            public boolean broadcast(NavTTSInfo info) {
                // Speech plays only when there is a player and settings, TTS is enabled in
                // settings, and the activity is in the foreground. Anything else is dropped
                // silently.
                if (voicePlayer != null && settingBean != null && settingBean.isTtsEnable() && foreground) {
                    // Prompts that mention the map app have that name removed. This branch plays
                    // the text without the level and BeepType extras that the other branch
                    // attaches.
                    if (info.getContent().contains("使用腾讯地图")) {//去掉播报中的地图名称
                        String newContent = info.getContent().replace("腾讯地图", "");
                        VoiceTextEntity voice = new VoiceTextEntity(newContent);
                        voicePlayer.playEntity(voice, false);
                    } else {
                        VoiceTextEntity voice = new VoiceTextEntity(info.getContent());
                        // The SDK prompt's priority and beep type travel as extras, so the
                        // broadcaster can rank this prompt against others.
                        voice.setExtra("level", info.priority);
                        voice.setExtra("BeepType", info.beepType);
                        voicePlayer.playEntity(voice, false);
                    }

                }
                // Returns true in every case, including when the prompt was dropped by the gate
                // above.
                return true;
            }
        });

        // Day and night use the same drawables for the normal and weak-GPS car markers, so a theme
        // switch does not change the marker. The compass is turned on.
        layerRoot.setLocatorStyleConfig(LocatorStyleConfig.builder()
                .setCompassEnable(true)
                //设置日间导航模式下自车标样式
                .setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                        .setLocator(new BitmapCreator.ResourceBitmapCreator(R.drawable.navi_marker_location))
                        .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(R.drawable.navi_marker_weak_location)).build())
                //设置夜间导航模式下自车标样式
                .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                        .setLocator(new BitmapCreator.ResourceBitmapCreator(R.drawable.navi_marker_location))
                        .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(R.drawable.navi_marker_weak_location)).build())
                .build());

        // Uses layerView, so initNavConfig has to run after initNavigator has created and added
        // that layer.
        configUIComponents();
    }

    private void initNavigator() {
        // 初始化UI 具体布局见 view_stub_tx_layout.xml
        txLayout = ((ViewStub) findViewById(R.id.view_stub_tx_layout)).inflate();
        // The device id comes from the device-id manager. Shared map is off, so the navigator view
        // builds its own map instead of wrapping an external one.
        NavigatorConfig navigatorConfig = NavigatorConfig.builder()
                .setUserAgreedPrivacy(true)
                .setDeviceId(DeviceIdManager.getInstance().getDeviceId())
                .experiment()
                // 如果是初始化的 navigatorView 传递的是外部的map,则调用setUseSharedMap(true),
                // 如果是内部初始化自定义map,则调用setUseSharedMap(false)
                .setUseSharedMap(false)
                .build();
        // The zygote must be initialised with this config before navigator() is asked for the
        // drive navigator on the next line.
        NavigatorZygote.with(this).init(navigatorConfig);

        navigator = NavigatorZygote.with(this).navigator(NavigatorDrive.class);
        // 设置多路线配置
        navigator.setMultiRouteConfig(MultiRouteConfig.builder().setMultiRouteEnable(true).setShowMultiRouteOnNavStart(true).build());

        NavigatorViewStub navigatorViewStub = findViewById(R.id.navigator_view_stub);
        navigatorViewStub.setTravelMode(NavRouteReqParam.TravelMode.TravelModeDriving);

        // Inflate has to come before getNavigatorView() below, which returns the view this call
        // creates.
        navigatorViewStub.inflate();
        // Adds ScreenUtil.toPixels(40) to the existing bottom margin while keeping the other three
        // margins. The cast assumes the stub sits in a ConstraintLayout.
        ViewGroup.LayoutParams layoutParams = navigatorViewStub.getLayoutParams();
        ((ConstraintLayout.LayoutParams) layoutParams).setMargins(
                ((ConstraintLayout.LayoutParams) layoutParams).leftMargin,
                ((ConstraintLayout.LayoutParams) layoutParams).topMargin,
                ((ConstraintLayout.LayoutParams) layoutParams).rightMargin,
                (int) (((ConstraintLayout.LayoutParams) layoutParams).bottomMargin + ScreenUtil.toPixels(40.0F)));

        // The view is cast to the drive root layer. Later code uses it for nav mode, lifecycle
        // calls, gestures and the map API.
        layerRoot = (NavigatorLayerRootDrive) navigatorViewStub.getNavigatorView();
        layerView = new NavigatorLayerViewDrive(this);

        // The custom layer is added before the root is bound to the navigator. onDestroy undoes
        // these steps in reverse: remove the layer, then unbind.
        layerRoot.addViewLayer(layerView);
        // 将导航view与导航器进行绑定
        navigator.bindView(layerRoot);
        layerRoot.getMapApi().addTencentMapGestureListener(new TencentMapGestureListener() {
            @Override
            public boolean onDown(float v, float v1) {
                // Any touch on the map brings back the settings and continue buttons, which
                // clickContinueNav hides. Returning false lets the map still handle the gesture.
                setControlsHidden(false);
                return false;
            }

            @Override
            public boolean onUp(float v, float v1) {
                return false;
            }

            @Override
            public boolean onSingleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(float v, float v1) {
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                return false;
            }

            @Override
            public void onMapStable() {
            }
        });
        // Registered here and unregistered in onDestroy. Until then, navigator updates reach
        // updateEtaDisplay and arrival stops the navigation.
        navigator.registerObserver(navObserver);
        int currentSettingsNightMode = settingBean.getNightMode();
        int currentSettingsNavView = settingBean.getNavView();
        // Setting value 0 gives a 3D heading-up view; any other value gives 2D north-up. The same
        // mapping is used in clickContinueNav and the settings handler.
        layerRoot.setNavMode(currentSettingsNavView == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
        // Setting 1 forces day, 2 forces night, and 0 picks from the current hour. Any other value
        // leaves isNight as it was, which is false at startup.
        if (currentSettingsNightMode == 1) {
            isNight = false;
        } else if (currentSettingsNightMode == 2) {
            isNight = true;
        } else if (currentSettingsNightMode == 0) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= dayStartHour && hour < dayEndHour) {
                isNight = false;
            } else {
                isNight = true;
            }
        }
        // The bottom sheet is set up here rather than in onCreate, so it exists only when the
        // navigator path runs.
        initBottomSheet();
        initNavConfig();
    }

    private void updateMapPadding() {
        if (bottomSheet == null) return;
        if (isNavEnabled()) {
            if (layerView != null && layerView != null) {
                // The bottom padding equals the peek height minus 40dp, plus 14dp at night. With a
                // 177dp peek that is 137dp by day and 151dp by night, each converted to pixels.
                layerView.setPadding(0, 0, 0, bottomSheet.getPeekHeight()
                        - DisplayUtil.dp2px(40f)
                        + (isNight ? DisplayUtil.dp2px(14.0F) : 0));
            }
        }
    }

    private void updateRoutePreference() {
        // Each branch matches one exact combination of the four flags, and later matches overwrite
        // earlier ones. For example, avoid congestion alone gives 12, and avoid congestion plus
        // avoid highway gives 15. Any combination not listed, such as avoid fees plus highway,
        // leaves routeStrategy at its previous value.
        if (!settingBean.isaBooleanAvoidCong() && !settingBean.isaBooleanAvoidFees() && !settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 10;
        }
        if (settingBean.isaBooleanAvoidCong() && !settingBean.isaBooleanAvoidFees() && !settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 12;
        }
        if (!settingBean.isaBooleanAvoidCong() && settingBean.isaBooleanAvoidFees() && !settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 14;
        }
        if (!settingBean.isaBooleanAvoidCong() && !settingBean.isaBooleanAvoidFees() && settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 13;
        }
        if (settingBean.isaBooleanAvoidCong() && !settingBean.isaBooleanAvoidFees() && settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 15;
        }
        if (!settingBean.isaBooleanAvoidCong() && settingBean.isaBooleanAvoidFees() && settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 16;
        }
        if (settingBean.isaBooleanAvoidCong() && settingBean.isaBooleanAvoidFees() && !settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 17;
        }
        if (settingBean.isaBooleanAvoidCong() && settingBean.isaBooleanAvoidFees() && settingBean.isaBooleanAvoidHighWay() && !settingBean.isaBooleanHighway()) {
            routeStrategy = 18;
        }
        if (settingBean.isaBooleanAvoidCong() && !settingBean.isaBooleanAvoidFees() && !settingBean.isaBooleanAvoidHighWay() && settingBean.isaBooleanHighway()) {
            routeStrategy = 20;
        }
        if (!settingBean.isaBooleanAvoidCong() && !settingBean.isaBooleanAvoidFees() && !settingBean.isaBooleanAvoidHighWay() && settingBean.isaBooleanHighway()) {
            routeStrategy = 19;
        }
        // Other listeners learn the new code through the bus. The plate info held by SctxManager
        // is updated only when one exists.
        RouteStrategyEvent event = new RouteStrategyEvent(routeStrategy);
        BusDispatcher.postToBus(event);
        if (SctxManager.getInstance().getPlateInfo() != null) {
            SctxManager.getInstance().getPlateInfo().setRouteStrategy(routeStrategy);
        }
    }

    //继续导航按钮点击
    private void clickContinueNav() {
        // All steps sit in a try whose exceptions are ignored, so the finally block always hides
        // the buttons, even if restoring the view fails.
        try {
            if (isNavEnabled()) {
                if (settingBean != null) {
                    int currentSettingsNavView = settingBean.getNavView();
                    // With no settings object, the view falls back to 3D heading-up.
                    layerRoot.setNavMode(currentSettingsNavView == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
                } else {
                    layerRoot.setNavMode(NavMode.MODE_3D_TOWARDS_UP);
                }
                // Following the car uses 30dp top padding and 100dp bottom padding, converted to
                // pixels. This is applied only while the navigator is navigating and the layer's
                // map API is ready.
                final int corePointMarginHorizontal30 = ScreenUtil.dpToPx(this, 30);
                int corePointMarginBottom100 = ScreenUtil.dpToPx(this, 100);
                if (layerView != null) {
                    if (layerView.mapPrivateApi != null && navigator != null && navigator.isNavigating()) {
                        layerView.setNavMapVisionConfig(NavMapVisionConfig.builder()
                                .setPadding(
                                        0,
                                        corePointMarginHorizontal30,
                                        0,
                                        corePointMarginBottom100).build());
                    }
                }
            }
            // Searches the whole content view for views whose text contains the continue label.
            ViewGroup contentRoot = getWindow().getDecorView().findViewById(android.R.id.content);
            ArrayList<View> views = new ArrayList<>();
            contentRoot.findViewsWithText(views, "继续导航", TextView.FIND_VIEWS_WITH_TEXT);
            // The size check requires at least two matches, and the loop skips tv_reset_map. So
            // the click goes to the first matching view that is not this activity's own button,
            // and at most one view is clicked.
            if (!views.isEmpty() && views.size() > 1) {
                for (int i = 0; i < views.size(); i++) {
                    if (views.get(i).getId() != R.id.tv_reset_map) {
                        views.get(i).performClick();
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        } finally {
            // Hides the settings and continue buttons again; the next map touch shows them.
            setControlsHidden(true);
        }
    }

    private void onBottomStatusClick() {
        // Only statuses 40, 60, 70 and 80 react. The screen closes after asking the rest of the
        // app, by a bus event, for auto bidding. Other statuses ignore the tap.
        if (rideStatus == 40
                || rideStatus == 60
                || rideStatus == 70
                || rideStatus == 80) {
            BusDispatcher.postToBus(new REQUEST_AUTO_BIDDING());
            finish();
        }
    }

    private void updatePeekHeight() {
        if (bottomSheet == null) {
            return;
        }
        // Below status 60 the sheet peeks at 177dp, cannot be scrolled and is set to state 4. From
        // 60 on it peeks at 170dp, can scroll and is set to state 3.
        if (rideStatus < 60) {
            bottomSheet.setPeekHeight(DisplayUtil.dp2px(177.0F));
            viewUpGuide.setVisibility(View.VISIBLE);
            bottomSheet.setBanScroll(true);
            bottomSheet.setState(4);
        } else {
            bottomSheet.setPeekHeight(DisplayUtil.dp2px(170.0F));
            viewUpGuide.setVisibility(View.VISIBLE);
            bottomSheet.setBanScroll(false);
            bottomSheet.setState(3);
        }
    }

    private void updateRideLayout() {
        // Skipped until ButterKnife has bound both containers.
        if (llOnRide == null || clToDes == null) {
            return;
        }
        // Exactly one of the two layouts is visible. The pickup row shows below status 60, and the
        // destination block shows from 60 on.
        if (rideStatus >= 60) {
            llOnRide.setVisibility(View.GONE);
            clToDes.setVisibility(View.VISIBLE);
        } else {
            llOnRide.setVisibility(View.VISIBLE);
            clToDes.setVisibility(View.GONE);
        }
    }

    private void configUIComponents() {
        // Hides the SDK's TTS mute switch, bottom panel and toast tips, so this activity's own
        // bottom sheet and voice settings take their place. The continue, preview, road-type and
        // reroute controls stay.
        this.layerView.setUIComponentConfig(UIComponentConfig.builder()
                .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW,false)//设置是否展示语音播报开关按钮
                        .setComponentVisibility(UIComponentConfig.UIComponent.BOTTOM_PANEL_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, true)
                        .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, true)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_TYPE_SWITCH_VIEW, true)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW,false)//设置是否展示短时提示信息
                        .setComponentVisibility(UIComponentConfig.UIComponent.REROUTE_SWITCH_VIEW, true).build()
        );
    }

    private void openChat() {
        // Opens the chat with the ride's passenger and passes empty strings for the last three
        // arguments. The ride must be non-null here.
        ImServiceBridge.instance.openFriendChatWithRide(this,
                ride.getCidForPassenger(),
                ride.getNameForPassenger(),
                ride,
                "",
                "",
                ""
        );
    }

    private void callPassenger() {
        // The ride is needed both for the passenger cid and as the id sent to the phone-number
        // request.
        if (phoneEnabled) {
            if (ride == null) {
                return;
            }
            CallDialogHelper.startCallWithChoice(this, ride.getCidForPassenger(), ride.getId(), 0,
                    new CallDialogHelper.CallAction() {
                        // The call dialog passes the chosen source in through setSource before
                        // running the action. That source then decides which virtual-number dialog
                        // requestPhoneNumber shows.
                        public int source;

                        @Override
                        public CallDialogHelper.CallAction setSource(int source) {
                            this.source = source;
                            return this;
                        }

                        @Override
                        public void run() {
                            // The request runs only while the activity is alive, because its
                            // response opens a dialog on this activity.
                            if (!(isDestroyed() || isFinishing())) {
                                if (ride != null) {
                                    requestPhoneNumber(ride.getId(),
                                            ride,
                                            null, source);
                                }
                            }
                        }
                    });
        } else {
            // Shown when the passenger's phone is not enabled.
            ToastUtil.showToast("接单后才能电话联系");
        }
    }

    private void rerouteWithPreference() {
        if (settingBean == null || navigator == null) {
            return;
        }
        // Each of the four settings flags maps to one preference on the reroute request, and the
        // navigator recomputes the route in place.
        NavRerouteReqParam param = NavRerouteReqParam.newBuilder(NavRerouteReqParam.SearchPreferenceParamBuilder.class)
                .avoidTraffic(settingBean.isaBooleanAvoidCong())
                .avoidToll(settingBean.isaBooleanAvoidFees())
                .preferHighway(settingBean.isaBooleanHighway())
                .avoidHighway(settingBean.isaBooleanAvoidHighWay())
                .build();
        navigator.reroute(param);
    }

    /**
     * Restyles the whole screen for the given mode. It sets colours and anchor sizes first, then
     * phone icons and the bottom panel, the navigator's day/night mode, the unread badge, and the
     * side-navigation button. Callers set isNight before calling.
     */
    private void applyNightTheme(boolean isNight) {
        if (isNight) {
            btnSetting.setImageResource(R.drawable.public_map_set_up2);//设置按钮图样式
            tv_goto_tips.setTextColor(Color.parseColor(nightTextColor));//关闭顶部菜单提示文本样式
            tvTitleToDeExpand.setTextColor(Color.parseColor(nightTextColor));
            tvEtaDistance.setTextColor(Color.parseColor(nightTextColor));//底部剩余距离样式
            tvEtaMinus.setTextColor(Color.parseColor(nightTextColor));//底部剩余时间
            textEndTime.setTextColor(Color.parseColor(nightTextColor));//底部到达时间
            tvEtaDistanceToDesExpand.setTextColor(Color.parseColor(nightTextColor));//底部剩余距离样式
            tvEtaMinusToDesExpand.setTextColor(Color.parseColor(nightTextColor));//底部剩余时间
            tvEndTimeToDesExpand.setTextColor(Color.parseColor(nightTextColor));//底部到达时间
            tvUserStatus.setTextColor(getResources().getColor(R.color.color_8D99A5));//正在送样式
            tvUserName.setTextColor(getResources().getColor(R.color.color_161a22));
            // At night the small anchor sits at the top, 8dp high, and the guide handle anchors to
            // the top centre. The larger anchor grows to 15dp. By day these become bottom, 10dp
            // and 0dp.
            CoordinatorLayout.LayoutParams lp1 = (CoordinatorLayout.LayoutParams) topBtAnchor1.getLayoutParams();
            lp1.gravity = Gravity.TOP;
            lp1.height = ScreenUtil.dpToPx(this, 8);
            topBtAnchor1.setLayoutParams(lp1);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) viewUpGuide.getLayoutParams();
            lp.anchorGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            ViewGroup.LayoutParams lp2 = topBtAnchor.getLayoutParams();
            lp2.height = ScreenUtil.dpToPx(CustomGDNavActivity.this, 15);
            topBtAnchor.setLayoutParams(lp2);
        } else {
            btnSetting.setImageResource(R.drawable.public_map_set_up);
            tv_goto_tips.setTextColor(Color.parseColor("#4D5663"));
            tvTitleToDeExpand.setTextColor(Color.parseColor("#4D5663"));
            tvEtaDistance.setTextColor(Color.parseColor(dayTextColor));
            tvEtaMinus.setTextColor(Color.parseColor(dayTextColor));
            textEndTime.setTextColor(Color.parseColor(dayTextColor));
            tvEtaDistanceToDesExpand.setTextColor(Color.parseColor(dayTextColor));
            tvEtaMinusToDesExpand.setTextColor(Color.parseColor(dayTextColor));
            tvEndTimeToDesExpand.setTextColor(Color.parseColor(dayTextColor));
            tvUserStatus.setTextColor(Color.parseColor("#5C6A78"));
            tvUserName.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
            CoordinatorLayout.LayoutParams lp1 = (CoordinatorLayout.LayoutParams) topBtAnchor1.getLayoutParams();
            lp1.gravity = Gravity.BOTTOM;
            lp1.height = ScreenUtil.dpToPx(this, 10);
            topBtAnchor1.setLayoutParams(lp1);

            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) viewUpGuide.getLayoutParams();
            lp.anchorGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            ViewGroup.LayoutParams lp2 = topBtAnchor.getLayoutParams();
            lp2.height = ScreenUtil.dpToPx(this, 0);
            topBtAnchor.setLayoutParams(lp2);
        }
        // The continue button background follows the theme too.
        applyAvoidLimitOrNight(isNight);
        // The background here depends on rideStatus only by day. A status of 60 or more selects
        // the second gradient. updateBottomPanel, called just after, sets the background again for
        // its own layout.
        if (phoneEnabled) {
            if (isNight) {
                ivPhone.setImageResource(R.drawable.public_phone_40_night_new);
                ivMsg.setImageResource(R.drawable.icon_message_40_night_new);
                llBottom.setBackground(getBottomBackground(0, true));
            } else {
                ivPhone.setImageResource(R.drawable.icon_passenger_phone_shadow);
                ivMsg.setImageResource(R.drawable.icon_passenger_msg_shadow);
                llBottom.setBackground(getBottomBackground(rideStatus >= 60 ? 1 : 0, false));
            }
        } else {
            ivPhone.setImageResource(R.drawable.public_phone_52_disable);
        }
        // The panel layout follows the same status-60 split as updateRideLayout.
        if (rideStatus >= 60) {
            updateBottomPanel(isNight, true);
        } else {
            updateBottomPanel(isNight, false);
        }
        // The navigator's map colours follow isNight, so the map matches the panel.
        if (isNavEnabled()) {
            this.navigator.setDayNightMode(isNight ? NavDayNightMode.NIGHT : NavDayNightMode.DAY);
        }
        // The badge is redrawn because its look depends on isNight.
        if (!TextUtils.isEmpty(passengerCid)) {
            updateMessageCount(RecentChatMsgManager.getUnreadCount(passengerCid, 0), index);
        }
        // The side-navigation button is hidden only when the dynamic config flag is 0, the ride is
        // at status 60 or more, and a ride exists. In every other case it is shown.
        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_PassengerAboardDidaMapNav() == 0
                && rideStatus >= 60
                && ride != null) {
            tvGotoSideNav.setVisibility(View.GONE);
            ivGotoSideNav.setVisibility(View.GONE);
        } else {
            tvGotoSideNav.setVisibility(View.VISIBLE);
            ivGotoSideNav.setVisibility(View.VISIBLE);
        }

        // Counts a view of the destination-stage navigation each time the theme is applied past
        // status 60.
        if (rideStatus >= 60 && ride != null) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("order_id", ride.getId());
            AdReporter.onEvent(this, "qckd_toDriver_navigation_new_view", eventParams);
        }
    }

    /**
     * Stores the avoid-limit flag on the plate info when one exists, then rebuilds the route
     * strategy code from the current settings.
     */
    private void applyAvoidLimit(boolean isAvoidLimit) {
        if (SctxManager.getInstance().getPlateInfo() != null) {
            SctxManager.getInstance().getPlateInfo().setAvoidLimit(isAvoidLimit);
        }
        updateRoutePreference();
    }

    /**
     * 设置设置按钮跟继续导航按钮的隐藏及显示
     */
    private void setControlsHidden(boolean hide) {
        //设置按钮
        if (btnSetting != null) {
            // GONE rather than INVISIBLE, so the hidden buttons free their space in the layout.
            btnSetting.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        //继续导航按钮
        if (tvResetMap != null) {
            tvResetMap.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void reportPictureInPictureSupport() {
        isNavEnabled();
    }

    /**
     * Shows the route share dialog for the current ride, and does nothing without one.
     */
    public void initInputMethodManager() {
        if (ride != null) {
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int index;
            // Style index 1 is used at night and 3 by day.
            if (isNight) {
                index = 1;
            } else {
                index = 3;
            }
            // These locals shadow the passengerName and index fields, which stay unchanged. The
            // name comes from the ride's driver info, and stays empty when that info is missing.
            String passengerName = "";
            if (ride.getDriver_user_info() != null) {
                passengerName = ride.getDriver_user_info().getName();
            }
            String carNo = ride.getCarplate();
            String shareStatusId = ride.getShare_ride_id();
            String toEndName = "";
            if (ride.getEndPointInfo() != null) {
                toEndName = ride.getEndPointInfo().getShortAddress();
            }

            RouteShareDialog shareDialog = RouteShareDialog.newInstance(
                    index,
                    carNo,//车牌号
                    passengerName,//司机名字
                    shareStatusId,//分享id
                    ride.getId(),//订单id
                    toEndName,//目的地
                    true);
            shareDialog.show(getSupportFragmentManager(), TAG);
            //统计导航页分享路线弹窗
            AdReporter.onEvent(this, "ckd_service_sfc_driver_share_route", new HashMap<String, Object>());
        }
    }

    /**
     * Adds the given minutes to the current time and formats the result as 24-hour HH:mm. For
     * example, 90 at 14:10 gives 15:40, and 120 at 23:30 wraps to 01:30.
     */
    public String formatArrivalTime(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.add(Calendar.MINUTE, time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(calendar.getTime());
    }

    private void applyAvoidLimitOrNight(boolean isNight) {
        // Nothing to restyle before ButterKnife has bound the button.
        if (tvResetMap == null) {
            return;
        }
        tvResetMap.setBackground(ResourcesCompat.getDrawable(getResources(),
                isNight ? R.drawable.bg_night_continue_navigation : R.drawable.bg_day_continue_navigation, null));
    }

    /**
     * SettingsFragment设置事件切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(SettingEventBean settingEventBean) {
        // A null event is ignored. Otherwise the event's bean replaces the current settings before
        // any branch reads them.
        if (settingEventBean != null) {
            settingBean = settingEventBean.getBean();
            String eventName = settingEventBean.getEventName();
            // The event name must not be null, because switching on a null String throws
            // NullPointerException. Names not listed fall to the default branch and change nothing
            // else.
            switch (eventName) {
                case "map_avoid_limit":
                    // Avoid-limit changes only update the stored flag and the route strategy code;
                    // no reroute starts here.
                    applyAvoidLimit(settingBean.isaBooleanAvoidLimit());
                    break;
                case "map_nav_view":
                    // Uses the same view mapping as initNavigator: 0 gives 3D heading-up, and
                    // anything else gives 2D north-up.
                    int currentSettingsNavView = settingBean.getNavView();
                    if (isNavEnabled()) {
                        layerRoot.setNavMode(currentSettingsNavView == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
                    }
                    break;
                case "map_night_model":
                    // Same three modes as initNavigator. Here each known value also re-runs
                    // applyNightTheme, so the change shows at once.
                    int currentSettingsNightMode = settingBean.getNightMode();
                    if (currentSettingsNightMode == 1) {
                        isNight = false;
                        applyNightTheme(isNight);
                    } else if (currentSettingsNightMode == 2) {
                        isNight = true;
                        applyNightTheme(isNight);
                    } else if (currentSettingsNightMode == 0) {
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        // This is the inverse of the day test in initNavigator, so both classify
                        // every hour the same way. With 5 and 19, hour 4 is night and hour 5 is
                        // day.
                        if (hour < dayStartHour || hour >= dayEndHour) {
                            isNight = true;
                        } else {
                            isNight = false;
                        }
                        applyNightTheme(isNight);
                    }
                    break;
                case "map_nav_voice":
                    // Only the spoken confirmation happens here. The TTS player reads isTtsEnable
                    // from settingBean on every prompt, so the new bean already takes effect.
                    boolean isTTSEnable = settingBean.isTtsEnable();
                    if (voicePlayer != null) {
                        VoiceTextEntity voice;
                        if (isTTSEnable) {
                            voice = new VoiceTextEntity("已开启导航声音");
                        } else {
                            voice = new VoiceTextEntity("已关闭导航声音");
                        }
                        voice.setExtra("level", 999);
                        voicePlayer.playEntity(voice, true);
                    }
                    break;
                case "map_setting_route":
                    // While navigating, the preferences go straight to the navigator as a reroute.
                    // Otherwise they only become a route strategy code.
                    if (isNavEnabled()) {
                        rerouteWithPreference();
                    } else {
                        updateRoutePreference();
                    }
                    break;
                case "map_auto_size":
                    // Auto zoom reaches the map only through setAutoScaleConfig. The value written
                    // back is the one just read, so the bean stays the same.
                    boolean autoZoom = settingBean.isAutoZoom();
                    if (isNavEnabled()) {
                        layerRoot.setAutoScaleConfig(MapAutoScaleConfig.builder()
                                .setAutoScaleEnable(autoZoom).build());
                        settingBean.setAutoZoom(autoZoom);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty numbers are ignored. ACTION_VIEW with a tel: URI opens a dialer showing the number
     * rather than placing the call, and a device with no handler gets a toast.
     */
    public void callPhone(String phoneNum) {
        if (!TextHelper.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:" + phoneNum));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("暂时无法拨打电话");
            }
        }
    }

    @Nullable
    @Override
    public RideEntity findCurrentRide() {
        // Gives the ride read from the intent to callers that work through RideProvider. It may be
        // null.
        return ride;
    }

    @Override
    public void onBackPressed() {
        // Route settings are reset before the normal back handling finishes the activity. The
        // close button also goes through here.
        GdRouteSettings.resetGdRouteSettings();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to both tracking hooks. The enter call is paired with
        // onClickEventEnd at the end, so no branch may return early.
        MethodInfo.onClickEventEnter(v, this);
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.ivSetting:
                showSettingDialog();
                break;
            case R.id.ivMsg:
                openChat();
                break;
            case R.id.ivPhone:
                callPassenger();
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tv_reset_map:
                clickContinueNav();
                break;
            case R.id.tv_bottom_status:
                onBottomStatusClick();
                break;
            case R.id.ivGotoSideNav:
            case R.id.tvGotoSideNav:
                // One helper is kept for the life of the activity.
                if (navHelper == null) {
                    navHelper = new NavigationHelper(this);
                }
                // Taps before status 60, or without a ride, do nothing. After that the helper
                // offers navigation to the ride's end point, and the click is counted with the
                // ride id.
                if (rideStatus >= 60 && ride != null) {
                    navHelper.showRoutePoiNavigation(ride.getEndPointInfo(), ride, "GDNav");
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("order_id", ride.getId());
                    AdReporter.onEvent(this, "qckd_toDriver_navigation_new_click", eventParams);
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace is opened before any setup and closed at the end of onCreate, so it covers the
        // whole start.
        ActivityInfo.startTraceActivity(CustomGDNavActivity.class.getName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content must be set, and ButterKnife bound, before any of the @BindView fields below are
        // used.
        setContentView(R.layout.activity_custom_gd_navi);
        ButterKnife.bind(this);
        // Paired with BusDispatcher.postSubscribed in onDestroy, which covers the lifetime of the
        // @Subscribe handlers.
        BusDispatcher.postLocal(this);
        voicePlayer = new VoiceBroadcaster(DiDaApplicationLike.context);
        // The ride comes from the intent extra written by launch. The next lines read it before
        // any null check, so callers must always pass one.
        ride = (RideEntity) getIntent().getSerializableExtra("currentEntity");
        index = getIntent().getIntExtra("index", 0);
        sctxSdk = ride.getSctx_sdk();
        if (ride != null && ride.getDriver_user_info() != null && ride.getDriver_user_info().getDriverinfo() != null) {
            carplate = ride.getDriver_user_info().getDriverinfo().getCarplate();
        }
        // Settings are stored as JSON. An empty string or a parse error keeps the default
        // GDCustomSettingBean.
        String userData = AppPreferences.getInstance().readCachedString("sp_custom_gd_setting", "");
        if (!TextUtils.isEmpty(userData)) {
            try {
                settingBean = JsonUtils.fromJsonLogged(userData, GDCustomSettingBean.class);
            } catch (Exception ex) {
            }
        }
        if (voicePlayer != null && settingBean.isTtsEnable()) {
            String text;
            // When the reminder applies to this ride, a longer prompt asks the driver to keep this
            // page in front. Both prompts use level 999 and are played immediately.
            if (OnRideVoiceReminder.getInstance().shouldRemind(ride, 2)) {
                text = "开始导航，请保持导航页在前台，方便乘客查看你的位置到上车点等候";
            } else {
                text = "开始导航";
            }
            VoiceTextEntity voice = new VoiceTextEntity(text);
            voice.setExtra("level", 999);
            voicePlayer.playEntity(voice, true);
        }
        // Set before bindRide and applyNightTheme, which both read poiType.
        poiType = index;
        btnSetting.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        tvResetMap.setOnClickListener(this);
        tvGotoSideNav.setOnClickListener(this);
        ivGotoSideNav.setOnClickListener(this);

        // The navigator is built before applyNightTheme, which sets its day/night mode, and before
        // onResume, which resumes layerRoot.
        if (isNavEnabled()) {
            initNavigator();
        }
        initMapModule();
        // bindRide runs before applyNightTheme so phoneEnabled, rideStatus and passengerCid are
        // set when the theme picks icons, the panel layout and the badge.
        bindRide(ride);
        applyNightTheme(isNight);
        ActivityInfo.endTraceActivity(CustomGDNavActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after the superclass call. The bus subscription and the position listener
        // are released first.
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
        ImServiceBridge.instance.removePositionListener(false, positionListener);
        if (isNavEnabled()) {
            // The stop prompt plays only if TTS is enabled in settings.
            if (voicePlayer != null && settingBean.isTtsEnable()) {
                VoiceTextEntity voice = new VoiceTextEntity("停止导航");
                voice.setExtra("level", 999);
                voicePlayer.playEntity(voice, true);
            }
            // Teardown reverses initNavigator: stop observing, remove the added layer, then unbind
            // the view from the navigator.
            if (navigator != null && layerRoot != null) {
                navigator.unregisterObserver(navObserver);
                layerRoot.removeViewLayer(layerView);
                navigator.unbindView(layerRoot);
                navigator.unregisterObserver(navObserver);
            }
            // The map view's own destroy and the overlay clear run after the unbind.
            layerRoot.onDestroy();
            passengerOverlay.clearOverlays();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgCountEvent event) {
        if (ride != null) {
            // Any unread-count event redraws the badge with the count for this ride's passenger.
            updateMessageCount(RecentChatMsgManager.getUnreadCount(ride.getCidForPassenger(), 0), index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RideStatusEvent event) {
        // Events are ignored until the status views are bound.
        if (event != null && tvStatus != null && tvUserStatus != null) {
            if (event.getRideId() != null) {
                // 只处理当前订单的状态变化
                if (rideId != null && !rideId.equals(event.getRideId())) {
                    return;
                }
            }
            // Passenger status 90 or 93 closes the screen instead of updating it.
            if (event.getPassengerStatus() != 90 && event.getPassengerStatus() != 93) {
                // Same max rule as updateStatusText. Driver 40 with passenger 50 gives 50, which
                // shows the waiting-to-board text.
                rideStatus = Math.max(event.getDriverStatus(), event.getPassengerStatus());
                if (ride != null) {
                    tvDriverSubTitle.setText(ride.getStartAddress());
                }
                if (rideStatus == 20) {
                    tvStatus.setText(String.format("正在接「%s」", passengerName));
                    tvUserStatus.setText("正在接");
                } else if (rideStatus == 30) {
                    tvUserStatus.setText("正在接");
                    tvStatus.setText(String.format("正在接「%s」", passengerName));
                } else if (rideStatus == 40) {
                    tvUserStatus.setText("正在接");
                    tvStatus.setText(String.format("到达「%s」起点", passengerName));
                } else if (rideStatus == 50) {
                    tvUserStatus.setText("正在接");
                    tvStatus.setText(String.format("等待「%s」上车", passengerName));
                    if (ride != null) {
                        tvDriverSubTitle.setText(ride.getStartAddress());
                    }
                } else if (rideStatus == 60 || rideStatus == 70 || rideStatus == 80) {
                    tvUserStatus.setText("正在送");
                    tvStatus.setText(String.format("到达「%s」的目的地", passengerName));
                    if (ride != null) {
                        tvDriverSubTitle.setText(ride.getEndAddress());
                        tvEtaToDesAddressExpand.setText(ride.getEndAddress());
                    }
                    // Only statuses 60 to 80 rebuild the panel here. Lower statuses change only
                    // the texts, so the pickup layout stays as it was.
                    updateBottomPanel(isNight, true);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(CustomGDNavActivity.class.getName());
        super.onPause();
        // Removed on pause and added back on resume, so passenger ETA drawing only happens while
        // the screen is visible.
        ImServiceBridge.instance.removeEtaListener(etaListener);
        if (isNavEnabled()) {
            layerRoot.onPause();
        }
        // Turning this off mutes navigation speech in the TTS player while the screen is in the
        // background.
        this.foreground = false;
        // The screen may sleep again once navigation is no longer visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Exit reports use step 2 from status 60 on and step 1 before. They use the rideId field,
        // so nothing is reported if bindRide never set it.
        if (rideStatus >= 60 && ride != null) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("order_id", ride.getId());
            AdReporter.onEvent(this, "qckd_toDriver_navigation_new_view", eventParams);
            reportNavEvent(2, isNavEnabled() ? navTypeTencent : 3, rideId, true);
        } else {
            reportNavEvent(1, isNavEnabled() ? navTypeTencent : 3, rideId, true);
        }
        ActivityInfo.endPauseActivity(CustomGDNavActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(CustomGDNavActivity.class.getName());
        super.onResume();
        // Paired with removeEtaListener in onPause.
        ImServiceBridge.instance.addEtaListener(etaListener);
        int currentSettingsNavView = settingBean.getNavView();

        if (isNavEnabled()) {
            layerRoot.onResume();
        }
        // Speech and keep-screen-on are turned back on for the visible screen.
        this.foreground = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (rideStatus >= 60 && ride != null) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("order_id", ride.getId());
            AdReporter.onEvent(this, "qckd_toDriver_navigation_new_view", eventParams);
            // Enter reports use the same step split as onPause but read the id from ride directly.
            // From status 60 on, the passenger overlay is also cleared because pickup has passed.
            reportNavEvent(2, isNavEnabled() == true ? navTypeTencent : 3, ride.getId(), false);
            passengerOverlay.clearOverlays();
        } else {
            reportNavEvent(1, isNavEnabled() == true ? navTypeTencent : 3, ride.getId(), false);
        }
        ActivityInfo.endResumeTrace(CustomGDNavActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(CustomGDNavActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(CustomGDNavActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(CustomGDNavActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(CustomGDNavActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(CustomGDNavActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    public static void launch(Context context, RideEntity entity, LatLng end, int index) {
        // Only the currentEntity and index extras are read by onCreate. The end point travels as a
        // Serializable extra.
        Intent intent = new Intent(context, CustomGDNavActivity.class);
        intent.putExtra("currentEntity", entity);
        intent.putExtra("end", (Serializable) end);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 更新订单消息未读数
     */
    private void updateMessageCount(int msgCount, int type) {
        // A count of 0 or less hides the badge but keeps its space in the layout. For example, 5
        // shows "5", and 120 shows the ellipsis string because counts of 100 or more are not
        // written out.
        if (msgCount > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            if (msgCount < 100) {
                tvMsgCount.setText(String.valueOf(msgCount), type, isNight);
            } else {
                Resources resources = getResources();
                String numText = resources.getString(R.string.common_ellipsis);
                tvMsgCount.setText(numText, type, isNight);
            }
        } else {
            tvMsgCount.setVisibility(View.INVISIBLE);
        }
    }

    public void showVirtualNotAppDialog(final GetPhoneNum phoneNum, final String
            rideId, final RideEntity ride, int source, final String extra) {
        String virPhone = "";
        // The virtual number is used only when use_virtual_phone is 1. In every other case the
        // code goes straight to dialling the real number.
        if (phoneNum.getUse_virtual_phone() == 1) {
            virPhone = phoneNum.getUser_curr_phone();
        }
        // An empty virtual number also falls back to the direct call, so the dialog appears only
        // when there is a number to show.
        if (TextUtils.isEmpty(virPhone)) {
            callPhone(phoneNum.getPhone_num());
            return;
        }
        final String finalVirPhone = virPhone;
        final VirtualNotAppDialog notAppDialog = VirtualNotAppDialog.newInstance();
        notAppDialog.setPhoneNumber(virPhone);
        notAppDialog.setCallback(new VirtualNotAppDialog.ActionListener() {
            @Override
            public void onModifyClick() {
                // requestPhoneNumber always passes source 2 to this dialog, so the edit screen
                // gets 2. Only a source of 1 would give 1.
                OrderAlterPhoneActivity.launchWithRideIds(CustomGDNavActivity
                        .this, source == 1 ? 1 : 2, rideId, extra, finalVirPhone);
                if (ride != null) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("order_id", rideId);
                    eventParams.put("status_p", ride.getPassenger_status());
                    eventParams.put("role", UserManager.getCurrentRole());
                    AdReporter.onEvent(CustomGDNavActivity.this, "ckd_service_sfc_click_call_popup_modifyPhone", eventParams);
                }
            }

            @Override
            public void onCallOutClick() {
                // Calling out always uses phone_num from the response, not the virtual number
                // shown in the dialog.
                callPhone(phoneNum.getPhone_num());
            }
        });
        notAppDialog.show(getSupportFragmentManager(), TAG);
    }

    private void setPoiIcon(RideEntity ride) {
        if (ride == null) {
            return;
        }
        PoiTextViewPro poiTextView = new PoiTextViewPro(this, null);
        // The start icon follows poiType: 1 and 2 have their own drawables, and anything else uses
        // the default one. The label is the start point's short address, which needs from_poi to
        // be present.
        if (poiType == 1) {
            poiTextView.setPoiInfo(ride.getFrom_poi().getShort_address(), R.drawable.starting_point_passenger2);
        } else if (poiType == 2) {
            poiTextView.setPoiInfo(ride.getFrom_poi().getShort_address(), R.drawable.starting_point_passenger3);
        } else {
            poiTextView.setPoiInfo(ride.getFrom_poi().getShort_address(), R.drawable.starting_point_passenger);
        }
    }

    /**
     * 从ride加载数据
     */
    public void bindRide(RideEntity ride) {
        if (ride == null) {
            return;
        }
        // rideId is set first so status events can be filtered from here on.
        rideId = ride.getId();
        V3UserSimpleInfoEntity passenger = ride.getPassenger_user_info();
        if (passenger != null) {
            ImageLoader.loadImage(passenger.getLogourl(), ivAvatar, R.drawable.default_head);
            tvUserName.setText(passenger.getNameForShow());
            passengerCid = passenger.getCid();
            // Without passenger info, phoneEnabled stays at its previous value, false on first
            // bind.
            phoneEnabled = passenger.phone_enable == 1;
        }
        // This first icon pass depends on isNight. applyNightTheme, run after this in onCreate,
        // sets the phone icon, the message icon and the background again.
        if (phoneEnabled) {
            if (!isNight) {
                ivPhone.setImageResource(R.drawable.public_phone_40);
            } else {
                ivPhone.setImageResource(R.drawable.public_phone_40_d);
                ivMsg.setImageResource(R.drawable.icon_message_40_night);
                llBottom.setBackground(getResources().getDrawable(R.drawable.bg_night_mode));
            }
        } else {
            ivPhone.setImageResource(R.drawable.public_phone_52_disable);
        }
        // With no passenger cid, the lookup runs with a null cid.
        updateMessageCount(RecentChatMsgManager.getUnreadCount(passengerCid, 0), index);
        updateStatusText(this.ride, false);
        setPoiIcon(this.ride);
    }

    private void requestPhoneNumber(final String rideId, final RideEntity ride, final String extra,
                                    final int source) {
        HashMap<String, String> params = new HashMap<>(1);
        // The single parameter is the ride id as a string; a null id becomes "null".
        params.put("ride_id", String.valueOf(rideId));
        RestNetClient.getInstance().getAsync("carpool/base/system/phonenum", params,
                new NetClient.ApiCallback<GetPhoneNum>() {
                    @Override
                    public void onResponse(GetPhoneNum apiResult) {
                        if (apiResult == null) return;
                        // Source 2 selects the not-app dialog and any other source the default
                        // dialog. Both receive 2 as their own source argument.
                        if (source == 2) {
                            showVirtualNotAppDialog(apiResult, rideId, ride, 2, extra);
                        } else {
                            showVirtualNoDialog(apiResult, rideId, ride, 2, extra);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity apiBean) {
                        super.onFail(apiBean);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Only network errors show a toast. API failures go to the base callback,
                        // and a null result is ignored.
                        ToastUtil.showToastResource(R.string.net_error_message);
                    }
                });
    }

    public void showVirtualNoDialog(final GetPhoneNum phoneNum, final String rideId, final RideEntity ride, int source, final String extra) {
        String virPhone = "";
        // Same flow as showVirtualNotAppDialog, using the VirtualNoDialog layout and its listener.
        if (phoneNum.getUse_virtual_phone() == 1) {
            virPhone = phoneNum.getUser_curr_phone();
        }
        if (TextUtils.isEmpty(virPhone)) {
            callPhone(phoneNum.getPhone_num());
            return;
        }
        // Captured as final so the dialog callback can pass the virtual number to the edit screen.
        final String finalVirPhone = virPhone;
        final VirtualNoDialog noDialog = VirtualNoDialog.newInstance();
        noDialog.setPhoneNumber(virPhone);
        noDialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
            @Override
            public void onModify() {
                OrderAlterPhoneActivity.launchWithRideIds(CustomGDNavActivity
                        .this, source == 1 ? 1 : 2, rideId, extra, finalVirPhone);
                if (ride != null) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("order_id", rideId);
                    eventParams.put("status_p", ride.getPassenger_status());
                    eventParams.put("role", UserManager.getCurrentRole());
                    AdReporter.onEvent(CustomGDNavActivity.this, "ckd_service_sfc_click_call_popup_modifyPhone", eventParams);
                }
            }

            @Override
            public void onCallOut() {
                callPhone(phoneNum.getPhone_num());
            }
        });
        noDialog.show(getSupportFragmentManager(), TAG);
    }

    private void reportSctxLargeView(int type, int visible) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", type);
        eventParams.put("code", visible);
        // The large-view events carry the sctx id and ride id of the current PassengerSession, not
        // this activity's ride.
        eventParams.put("sctxid", PassengerSession.getInstance().getSctxId());
        eventParams.put("ride_only", PassengerSession.getInstance().getRideId());
        AdReporter.onEvent(this, "ckd_sfc_driver_sctx_large_view", eventParams);
    }

    private void reportSctxLargeViewShow(int type) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", type);
        eventParams.put("sctxid", PassengerSession.getInstance().getSctxId());
        eventParams.put("ride_only", PassengerSession.getInstance().getRideId());
        AdReporter.onEvent(this, "ckd_sfc_driver_sctx_large_view_show", eventParams);
    }

    /**
     * 上报进入/退出导航
     */
    private void reportNavEvent(int step, int type, String id, boolean exit) {
        // Reports without an id are skipped entirely. Otherwise the same parameters go to both the
        // analytics event and the track upload, named for enter or exit.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("step", step);
        eventParams.put("type", type);
        eventParams.put("id", id);
        eventParams.put("sctxId", PassengerSession.getInstance().getSctxId());
        AdReporter.onEvent(this, exit ? "qckd_driver_exit_navi" : "qckd_driver_enter_navi", eventParams);
        RestNetClient.getInstance().reportTrack(exit ? "T_qckd_driver_exit_navi" : "T_qckd_driver_enter_navi", eventParams);
    }

    public String formatDistanceUnit(int leftDistance) {
        // Only 0 to 999 gets the metres suffix. Negative values and 1000 or more get the
        // kilometres suffix.
        if (leftDistance >= 0 && leftDistance < 1000) {
            return "米后";
        } else {
            return "公里后";
        }
    }

    public String formatDistance(int leftDistance) {
        String endStr;
        // Values below 1000 are printed as plain metres. From 1000 up they are divided by 1000 as
        // a double; the divide and multiply by 10 or 100 cancel in floating point. So 1234 gives
        // "1.234", 56789 gives "56.789", and a negative value passes through the "< 100" branch
        // unchanged.
        if (leftDistance == 0) {
            endStr = "0";
        } else if (leftDistance < 100) {
            endStr = leftDistance + "";
        } else if (100 <= leftDistance && leftDistance < 1000) {
            endStr = leftDistance + "";
        } else if (1000 <= leftDistance && leftDistance < 10000) {
            endStr = 1.0 * leftDistance / 10 * 10 / 1000 + "";
        } else if (10000 <= leftDistance && leftDistance < 100000) {
            endStr = 1.0 * leftDistance / 100 * 100 / 1000 + "";
        } else {
            endStr = 1.0 * leftDistance / 1000 + "";
        }
        return endStr;
    }

    private void reportWalkEta(IMETAEntity entity) {
        // One report per 10 seconds at most. The timestamp starts at -1, so the first report
        // always goes through, and it moves forward only when a report is actually sent.
        if (System.currentTimeMillis() - walkEtaTime < 10 * 1000) {
            return;
        }
        if (ride != null && ride.getId() != null) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("ride_id", ride.getId());
            eventParams.put("time", entity.retainTime);
            eventParams.put("distance", entity.retainDistance);
            // Order type 2 is reported as 2, and any other type as 1.
            eventParams.put("type", entity.orderType == 2 ? 2 : 1);
            AdReporter.onEvent(this, "ckd_service_sfc_driver_walk_sctx_eta", eventParams);
            walkEtaTime = System.currentTimeMillis();
        }
    }

    private void handleEtaUpdate(IMETAEntity entity) {
        // Entries without a positive latitude and longitude are dropped, which also drops points
        // at exactly zero.
        if (!(entity.lat > 0.0 && entity.lng > 0.0)) {
            return;
        }
        if (layerRoot == null || layerRoot.getMapApi() == null) {
            return;
        }
        // Once a usable ETA arrives and the map is ready, the location reporter's listener is
        // cleared, before any ride check.
        LocationReporter.getInstance().clearListener();
        if (ride == null || ride.getPassenger_user_info() == null) {
            return;
        }
        // From status 60 on, only the old passenger route is cleared and nothing new is drawn.
        if (ride.getBigStatus() >= 60) {
            passengerOverlay.clearOverlays();
            return;
        }
        // A positive routeId must equal this ride's id as a string. A routeId of zero or less is
        // accepted for any ride.
        if (entity.routeId > 0) {
            if (ride.getId() != null && !ride.getId().equals(entity.routeId + "")) {
                return;
            }
        }
        // The analytics report is throttled, but drawing runs on every accepted update.
        reportWalkEta(entity);
        passengerOverlay.drawRouteOnTencentMap(this, entity, layerRoot.getMapApi(), ride);
    }

    /**
     * Added in onResume and removed in onPause. An ETA with a non-empty key also detaches the
     * position listener before the overlay is drawn.
     */
    public ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String s, IMETAEntity entity) {
            if (!TextUtils.isEmpty(s) && isNavEnabled()) {
                ImServiceBridge.instance.removePositionListener(false, positionListener);
                handleEtaUpdate(entity);
            }
        }

        @Override
        public void FreshRoute(String s, int i) {

        }
    };

    /**
     * Detached in onDestroy and on the first accepted ETA. Its checks read ride without a null
     * check, so a ride must be set while it is attached.
     */
    public PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosMsgArrived(LocationBean bean) {
            if (ride.getPassenger_user_info() == null) {
                return;
            }
            if (bean == null || TextUtils.isEmpty(bean.getSid())) {
                return;
            }

            if (TextUtils.isEmpty(ride.getPassenger_user_info().getCid())) {
                return;
            }
        }
    };

    public void updateEtaDisplay(float distanceFloat, int time) {
        //剩余距离
        remainingDistance = distanceFloat;
        //剩余时间秒数
        remainingTime = time;
        // One builder is reused for all three lines and cleared before each, so the texts do not
        // run together.
        SpanTextBuilder builder = new SpanTextBuilder(this);
        builder.clear();
        builder.appendSizedText(getString(R.string.str_surplus), 14);
        // Metres are divided by 1000 and formatted to one decimal place, so 12345 metres shows as
        // about 12.3 kilometres.
        builder.appendSizedBoldText(NumberUtils.formatFloatOneDecimal(1.0f * distanceFloat / 1000), 18);
        builder.appendSizedText("公里", 14);
        tvEtaDistance.setText(builder.getText());
        tvEtaDistanceToDesExpand.setText(builder.getText());

        builder.clear();
        // Seconds become whole minutes and hours, with leftover seconds dropped. For example, 5430
        // seconds gives 90 minutes, which shows as 1 hour and 30 minutes.
        int min = time / 60;
        int hours = min / 60;
        if (hours > 0) {
            builder.appendSizedBoldText(String.valueOf(hours), 18);
            builder.appendSizedText("小时", 14);
            builder.appendSizedBoldText(String.format("%02d", min % 60), 18);
            builder.appendSizedText("分钟", 14);
        } else {
            // Under an hour, the minute count is formatted by DateUtils2 from its value in
            // seconds.
            builder.appendSizedBoldText(DateUtils2.formatDuration(min % 60 * 60L), 18);
            builder.appendSizedText("分钟", 14);
        }

        tvEtaMinus.setText(builder.getText());
        tvEtaMinusToDesExpand.setText(builder.getText());
        builder.clear();
        // Arrival time is now plus the same whole minutes, so 90 minutes at 14:10 shows 15:40.
        builder.appendSizedBoldText(formatArrivalTime(min), 18);
        builder.appendSizedText("到达", 14);
        textEndTime.setText(builder.getText());
        tvEndTimeToDesExpand.setText(builder.getText());
        builder.clear();
    }

    /**
     * 根据底部面板的height 以及是否为夜间模式显示不同的背景
     */
    private Drawable getBottomBackground(int height, boolean nightMode) {
        // At night one drawable is used for every height. By day, height 0 picks the b3 gradient
        // and any other value the b2 gradient.
        if (nightMode) {
            return ContextCompat.getDrawable(this, R.drawable.bg_ff161a22_r32);
        }
        int drawableId = height == 0 ? R.drawable.public_gradient_cephalogram_b3 : R.drawable.public_gradient_cephalogram_b2;
        return ContextCompat.getDrawable(this, drawableId);
    }

    private boolean updateStatusText(RideEntity ride,
                                     boolean forceUpdateStatus) {
        if (ride != null) {
            // The status is the larger of the two, so a single side moving ahead changes the text.
            // Driver 30 with passenger 20 gives 30.
            rideStatus = Math.max(ride.getDriver_status(), ride.getPassenger_status());
            String name = "";
            if (ride.getPassenger_user_info() != null) {
                name = ride.getPassenger_user_info().getNameForShow();
            }
            passengerName = name;
            // Statuses 20 to 50 use the pickup texts and statuses 60 to 80 the drop-off texts.
            // Each known status returns true, and any other status returns false with the views
            // unchanged.
            if (rideStatus == 20) {
                tvStatus.setText(String.format("正在接「%s」", name));
                tvUserStatus.setText("正在接");
                tvDriverSubTitle.setText(ride.getStartAddress());
                return true;
            } else if (rideStatus == 30) {
                tvUserStatus.setText("正在接");
                tvStatus.setText(String.format("正在接「%s」", passengerName));
                tvDriverSubTitle.setText(ride.getStartAddress());
                return true;
            } else if (rideStatus == 40) {
                tvUserStatus.setText("正在接");
                tvStatus.setText(String.format("到达「%s」起点", passengerName));
                tvDriverSubTitle.setText(ride.getStartAddress());
                return true;
            } else if (rideStatus == 50) {
                tvUserStatus.setText("正在接");
                tvStatus.setText(String.format("等待「%s」上车", name));
                // From status 50 the subtitle shows the end address. The status-event handler
                // shows the start address for the same status.
                tvDriverSubTitle.setText(ride.getEndAddress());
                tvEtaToDesAddressExpand.setText(ride.getEndAddress());
                return true;
            } else if (rideStatus == 60
                    || rideStatus == 70
                    || rideStatus == 80) {
                tvUserStatus.setText("正在送");
                tvStatus.setText(String.format("到达「%s」的目的地", passengerName));
                tvDriverSubTitle.setText(ride.getEndAddress());
                tvEtaToDesAddressExpand.setText(ride.getEndAddress());
                // Only the drop-off statuses also rebuild the bottom panel from here.
                updateBottomPanel(isNight, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新底部面板状态
     */
    private void updateBottomPanel(boolean isNightMode, boolean useBigStatus) {
        // The peek height is set first so the sheet's size and state match rideStatus before it is
        // restyled.
        updatePeekHeight();
        isNavEnabled();
        // With useBigStatus true, the destination block is styled for day or night and shown.
        // Otherwise the pickup row is styled by poiType and shown.
        if (useBigStatus) {
            if (!isNightMode) {
                if (isNavEnabled()) {
                    switch (poiType) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 0:
                        default:
                            break;
                    }
                }
                // The day destination style uses white title text on a dark gradient with dark
                // address text. Its top padding is 16dp, against 8dp at night.
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                iv_bottom_close.setImageResource(R.drawable.public_gd_map_close_white);
                llBottomTips.setBackgroundResource(R.drawable.bg_gradient_465867_1e2c3a);
                divider.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvDriverSubTitle.setTextColor(Color.parseColor("#1C1F21"));
                tvEtaToDesAddressExpand.setTextColor(Color.parseColor("#1C1F21"));
                viewUpGuide.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.stroke_4d6c757e_r2, null));
                llBottom.setBackground(getBottomBackground(1, false));
                clToDes.setPadding(clToDes.getPaddingLeft(), ScreenUtil.dpToPx(this, 16), clToDes.getPaddingRight(), clToDes.getPaddingBottom());
            } else {
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                iv_bottom_close.setImageResource(R.drawable.public_gd_map_close_white);
                llBottomTips.setBackgroundResource(R.drawable.bg_gradient_6c757e_4d535a);
                divider.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvDriverSubTitle.setTextColor(Color.parseColor("#FFFFFF"));
                tvEtaToDesAddressExpand.setTextColor(Color.parseColor("#FFFFFF"));
                viewUpGuide.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.stroke_8d99a5_r2, null));
                llBottom.setBackground(getBottomBackground(1, true));
                clToDes.setPadding(clToDes.getPaddingLeft(), ScreenUtil.dpToPx(this, 8), clToDes.getPaddingRight(), clToDes.getPaddingBottom());
            }
            // Visibility is set here as well as in updateRideLayout, so the panel is right even
            // before any sheet state change.
            llOnRide.setVisibility(View.GONE);
            clToDes.setVisibility(View.VISIBLE);
        } else {
            // poiType 1 uses dark title text and its own pickup background. poiType 2 uses white
            // text and green subtitles, and anything else uses the main pickup style.
            if (poiType == 1) {
                isNavEnabled();
                tvStatus.setTextColor(getResources().getColor(R.color.color_1C1F21, null));
                iv_bottom_close.setImageResource(R.drawable.public_gd_map_close_black);
                llBottomTips.setBackgroundResource(
                        isNightMode ? R.drawable.btn_driver_pick_no_radious_secound_night : R.drawable.btn_driver_pick_no_radious_secound);
                divider.setBackgroundColor(getResources().getColor(R.color.color_1C1F21, null));
                tvDriverSubTitle.setTextColor(getResources().getColor(R.color.color_FFE88900, null));
                tvEtaToDesAddressExpand.setTextColor(getResources().getColor(R.color.color_FFDb75, null));
            } else if (poiType == 2) {
                isNavEnabled();
                tvStatus.setTextColor(getResources().getColor(R.color.color_FFFFFF, null));
                iv_bottom_close.setImageResource(R.drawable.public_gd_map_close_white);
                llBottomTips.setBackgroundResource(
                        isNightMode ? R.drawable.driver_take_third_no_radius_btn_night : R.drawable.driver_take_third_no_radius_btn);

                divider.setBackgroundColor(getResources().getColor(R.color.white, null));
                tvDriverSubTitle.setTextColor(getResources().getColor(R.color.color_FF05B721, null));
                tvEtaToDesAddressExpand.setTextColor(getResources().getColor(R.color.color_FF05B721, null));
            } else {
                isNavEnabled();
                iv_bottom_close.setImageResource(R.drawable.public_gd_map_close_white);
                llBottomTips.setBackgroundResource(
                        isNightMode ? R.drawable.btn_driver_pick_no_radious_main_night : R.drawable.btn_driver_pick_no_radious_main);

                divider.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvDriverSubTitle.setTextColor(getResources().getColor(R.color.color_FF7700, null));
                tvEtaToDesAddressExpand.setTextColor(getResources().getColor(R.color.color_FF7700, null));
                tvStatus.setTextColor(getResources().getColor(R.color.color_FFFFFF, null));
            }
            llOnRide.setVisibility(View.VISIBLE);
            clToDes.setVisibility(View.GONE);
            // The night and day branches override the address and passenger colours set above and
            // adjust the pickup row's top margin: 8dp at night, 16dp by day.
            if (isNightMode) {
                tvEtaToDesAddressExpand.setTextColor(Color.parseColor(nightTextColor));
                tvUserStatus.setTextColor(getResources().getColor(R.color.color_8D99A5));
                tvUserName.setTextColor(getResources().getColor(R.color.color_8D99A5));
                ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) llOnRide.getLayoutParams();
                lp1.topMargin = ScreenUtil.dpToPx(this, 8);
                llOnRide.setLayoutParams(lp1);
            } else {
                tvEtaToDesAddressExpand.setTextColor(Color.parseColor(dayTextColor));
                tvUserStatus.setTextColor(Color.parseColor("#5C6A78"));
                tvUserName.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) llOnRide.getLayoutParams();
                lp2.topMargin = ScreenUtil.dpToPx(this, 16);
                llOnRide.setLayoutParams(lp2);
            }
            // The pickup layout always uses the height-0 background.
            llBottom.setBackground(getBottomBackground(0, isNightMode));
        }
    }

    private void emptyHook() {
    }

    /**
     * Returns true in every case, so every branch guarded by this check takes the navigator path.
     */
    private boolean isNavEnabled() {
        return true;
    }

    /**
     * Handles the two navigator callbacks this screen uses. It is final so onDestroy unregisters
     * the same instance initNavigator registered.
     */
    public final SimpleNavigatorDriveObserver navObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
            if (navigator != null) {
                // Navigation stops as soon as the SDK reports the coming arrival, not at the
                // destination itself.
                navigator.stopNavigation();
            }
        }

        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo info) {
            super.onNavDataInfoUpdate(info);
            if (info == null) return;
            // The remaining time is multiplied by 60 before being passed on. updateEtaDisplay then
            // divides by 60 for minutes, so the minute count equals the value reported here.
            updateEtaDisplay(info.getMainRouteData().getRemainingDist(), info.getMainRouteData().getRemainingTime() * 60);
        }
    };

    /**
     * Time of the last walking ETA report, used by reportWalkEta's 10-second throttle. It is -1
     * until the first report.
     */
    public long walkEtaTime = -1L;
}
