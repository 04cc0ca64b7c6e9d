package com.belralor.booking.home.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.GetUsualRouteListCase;
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListParam;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.driver.entity.DriverWeatherInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.BaikeInfoResp;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.PassengerRouteModel;
import com.belralor.booking.entity.SideMenuEntity;
import com.belralor.booking.home.activity.SelectOpenCityActivity;
import com.belralor.booking.home.adapter.SideMenuAdapter;
import com.belralor.booking.home.entity.DriverDrawerInfoEntity;
import com.belralor.booking.home.entity.PsgDrawerInfoEntity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.activity.MyHomePageActivity;
import com.belralor.booking.me.entity.SecurityCenterPsgStatus;
import com.belralor.booking.passenger.activity.DailyWelfareActivity;
import com.belralor.booking.passenger.activity.PManagerUsualRouteV2Activity;
import com.belralor.booking.passenger.activity.PassengerUsualRouteAddActivity;
import com.belralor.booking.setting.activity.SettingActivity;
import com.belralor.booking.trip.DTripRecordActivity;
import com.belralor.booking.trip.PTripRecordActivity;
import com.belralor.booking.util.DiDaGeoCoder;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.bus.event.DrawerRedDotEvent;
import app.analytics.events.ApiConfig;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.LoginNavigator;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.download.RedDotStore;
import app.download.UserInfoLoader;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.DriverVerifyHelper;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.abtest2.ConfigGrayChecker;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.cache.LocationHelper;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.log2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Controller for the home screen's left drawer. One instance drives two parallel panels, passenger
 * and driver, and showPassengerPanel or showDriverPanel keeps exactly one of them visible. The
 * location clicks cast the context to Activity, so it must be the hosting Activity. Calls to
 * HomeActionHandler are always guarded by HomeNavigator.isHomeContext.
 */
public class LeftDrawerController {

    /**
     * These are the menu type strings compared against SideMenuEntity.getType. The literal
     * "newspaper" used in the red-dot code has the same value as NEWSPAPER_KEY.
     */
    public static final String USUAL_ROUTE_KEY = "usual_route";

    public static final String RECORD_KEY = "record";

    public static final String MONEY_KEY = "money";

    public static final String COMPANIES_PAY_KEY = "companies_pay";

    public static final String INVITE_KEY = "invite";

    public static final String NEWSPAPER_KEY = "newspaper";

    public static final String SAFETY_CENTER_KEY = "safety_center";

    public static final String SHELL_KEY = "shell";

    public static final String SETTING_KEY = "setting";

    public static final String CUSTOM_KEY = "custom";

    public static final String SERVICE_KEY = "service";

    public static final String DRIVER_INFO_KEY = "driver_info";

    public static final String DRIVER_WISHES_KEY = "driver_wishes";

    public static final String DRIVER_RULE_KEY = "driver_rule";


    /**
     * These values match the list index passed to setRedDot, setMenuDetail and hasRedDot, where 0
     * is the passenger-side list and 1 the driver list.
     */
    public static final int ROLE_PASSENGER = 0;

    public static final int ROLE_DRIVER = 1;

    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    public DriverPromoteInfo promoteInfo;

    public GetUsualRouteListCase usualRouteListCase;

    public UserInfoLoader userInfoLoader;

    /**
     * These are bit flags: STATE_ON | STATE_SPECIAL == 3, and STATE_NONE has no bits set.
     */
    public static final int STATE_NONE = 0;

    public static final int STATE_ON = 0b1;

    public static final int STATE_SPECIAL = 0b10;



    public static final String TAG = "LeftDrawerController";


    public final Context context;
    // 乘客ui
    @BindView(R.id.iv_left_drawer_psg_icon)
    public CircleImageView iv_left_drawer_psg_icon;
    @BindView(R.id.tv_left_drawer_psg_nick)
    public TextView tv_left_drawer_psg_nick;
    @BindView(R.id.ll_left_drawer_psg_container)
    public ViewGroup ll_left_drawer_psg_container;

    //司机ui
    @BindView(R.id.iv_left_drawer_driver_icon)
    public CircleImageView iv_left_drawer_driver_icon;
    @BindView(R.id.tv_left_drawer_driver_nick)
    public TextView tv_left_drawer_driver_nick;
    @BindView(R.id.ll_left_drawer_driver_container)
    public ViewGroup ll_left_drawer_driver_container;

    @BindView(R.id.ll_left_drawer_psg_info_container)
    public ViewGroup ll_left_drawer_psg_info_container;
    @BindView(R.id.ll_left_drawer_driver_info_container)
    public ViewGroup ll_left_drawer_driver_info_container;

    @BindView(R.id.tv_left_drawer_psg_switch_desc)
    public TextView tv_left_drawer_psg_switch_desc;

    
    @BindView(R.id.weatherPsgDivider)
    public View weatherPsgDivider;
    @BindView(R.id.llPsgLimit)
    public ViewGroup llPsgLimit;
    @BindView(R.id.tvPsgIsLimit)
    public TextView tvPsgIsLimit;
    @BindView(R.id.tvPsgLimitNum1)
    public TextView tvPsgLimitNum1;
    @BindView(R.id.tvPsgLimitNum2)
    public TextView tvPsgLimitNum2;
    @BindView(R.id.llPassengerWeather)
    public ViewGroup llPassengerWeather;
    @BindView(R.id.ivPsgWeather)
    public ImageView ivPsgWeather;
    @BindView(R.id.tvPsgWeather)
    public TextView tvPsgWeather;
    @BindView(R.id.ivPsgLocationNext)
    public ImageView ivPsgLocationNext;
    @BindView(R.id.tvPsgLocationIcon)
    public ImageView tvPsgLocationIcon;
    @BindView(R.id.tvPsgLocation)
    public TextView tvPsgLocation;
    @BindView(R.id.clPsgSwitch)
    public ViewGroup clPsgSwitch;
    @BindView(R.id.ivPsgSwitch)
    public ImageView ivPsgSwitch;
    @BindView(R.id.tvPsgSwitchTitle)
    public TextView tvPsgSwitchTitle;
    @BindView(R.id.rv_psg_side_menu)
    public RecyclerView rv_psg_side_menu;
    @BindView(R.id.clPassengerAd)
    public ViewGroup clPassengerAd;
    @BindView(R.id.ivPassengerSidebarAd)
    public ImageView ivPassengerSidebarAd;
    @BindView(R.id.tvPassengerSidebarAdTitle)
    public TextView tvPassengerSidebarAdTitle;

    @BindView(R.id.tvPassengerAdDes)
    public TextView tvPassengerAdDes;
    @BindView(R.id.ivPsgSidebarAd2)
    public ImageView ivPsgSidebarAd2;

    @BindView(R.id.ivPsgBottomPicAd)
    public ImageView ivPsgBottomPicAd;

    @BindView(R.id.iv_main_title_icon_red)
    public ImageView iv_main_title_icon_red;

    @BindView(R.id.tv_psg_num_dot_todo_ride)
    public View tv_psg_num_dot_todo_ride;

    @BindView(R.id.tv_dvr_num_dot_todo_ride)
    public View tv_dvr_num_dot_todo_ride;

    // 司机
    @BindView(R.id.llDriverLimit)
    public ViewGroup llDriverLimit;
    @BindView(R.id.tvDriverIsLimit)
    public TextView tvDriverIsLimit;
    @BindView(R.id.tvDriverLimitNum1)
    public TextView tvDriverLimitNum1;
    @BindView(R.id.tvDriverLimitNum2)
    public TextView tvDriverLimitNum2;
    @BindView(R.id.llDriverWeather)
    public ViewGroup llDriverWeather;
    @BindView(R.id.ivDriverWeather)
    public ImageView ivDriverWeather;
    @BindView(R.id.tvDriverWeather)
    public TextView tvDriverWeather;
    @BindView(R.id.ivDriverLocationNext)
    public ImageView ivDriverLocationNext;
    @BindView(R.id.tvDriverLocationIcon)
    public ImageView tvDriverLocationIcon;
    @BindView(R.id.tvDriverLocation)
    public TextView tvDriverLocation;
    @BindView(R.id.llDriverSwitch)
    public ViewGroup llDriverSwitch;
    @BindView(R.id.ivDriverSwitchIcon)
    public ImageView ivDriverSwitchIcon;
    @BindView(R.id.tvDriverSwitchDes)
    public TextView tvDriverSwitchDes;
    @BindView(R.id.rv_dvr_side_menu)
    public RecyclerView rv_dvr_side_menu;
    @BindView(R.id.clDriverAd)
    public ViewGroup clDriverAd;
    @BindView(R.id.ivDriverSidebarAd)
    public ImageView ivDriverSidebarAd;
    @BindView(R.id.tvDriverSidebarAdTitle)
    public TextView tvDriverSidebarAdTitle;
    @BindView(R.id.tvDriverAdDes)
    public TextView tvDriverAdDes;
    @BindView(R.id.ivDriverSidebarAd2)
    public ImageView ivDriverSidebarAd2;
    @BindView(R.id.ivDriverBottomPicAd)
    public ImageView ivDriverBottomPicAd;

    public SideMenuAdapter passengerMenuAdapter;
    public SideMenuAdapter driverMenuAdapter;

    public List<SideMenuEntity> passengerMenuItems;
    public List<SideMenuEntity> newDriverMenuItems;
    public List<SideMenuEntity> driverMenuItems;

    public AdEntityVO passengerAd;
    public AdEntityVO driverAd;
    public AdEntityVO passengerBottomAd;
    public AdEntityVO driverBottomAd;

    public HomeConfig.SystemConfig systemConfig;

    public static List<SideMenuEntity> defaultDriverMenu() {
        // When PatchProxy reports isSupported, the patched result is returned and the body below
        // is skipped. Every method here starts this way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13959, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new list is built on each call, so callers may change it, as loadSideMenus does when
        // it removes the usual-route item. The order of the entries is the order shown on screen.
        List<SideMenuEntity> list = new ArrayList<>();
        list.add(new SideMenuEntity(RECORD_KEY));
        list.add(new SideMenuEntity(MONEY_KEY));
        list.add(new SideMenuEntity(DRIVER_INFO_KEY));
        list.add(new SideMenuEntity(SAFETY_CENTER_KEY));
        list.add(new SideMenuEntity(SERVICE_KEY));
        list.add(new SideMenuEntity(SHELL_KEY));
        list.add(new SideMenuEntity(SETTING_KEY));
        return list;
    }

    public static List<SideMenuEntity> defaultPassengerMenu() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13957, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<SideMenuEntity> list = new ArrayList<>();
        list.add(new SideMenuEntity(USUAL_ROUTE_KEY));
        list.add(new SideMenuEntity(RECORD_KEY));
        list.add(new SideMenuEntity(MONEY_KEY));
        list.add(new SideMenuEntity(SAFETY_CENTER_KEY));
        list.add(new SideMenuEntity(SERVICE_KEY));
        list.add(new SideMenuEntity(SHELL_KEY));
        list.add(new SideMenuEntity(COMPANIES_PAY_KEY));
        list.add(new SideMenuEntity(SETTING_KEY));
        return list;
    }

    public static List<SideMenuEntity> defaultNewDriverMenu() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13958, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<SideMenuEntity> list = new ArrayList<>();
        list.add(new SideMenuEntity(DRIVER_WISHES_KEY));
        list.add(new SideMenuEntity(DRIVER_RULE_KEY));
        list.add(new SideMenuEntity(SAFETY_CENTER_KEY));
        list.add(new SideMenuEntity(SERVICE_KEY));
        list.add(new SideMenuEntity(SETTING_KEY));
        return list;
    }

    public LeftDrawerController(Context context, View root) {
        this.context = context;
        // Views must be bound before setupViews touches them. setupViews must create the adapters
        // before loadSideMenus, which pushes data only into adapters that are non-null.
        ButterKnife.bind(this, root);
        setupViews();
        loadSideMenus();
    }


    /**
     * 常用路线
     */
    private void openUsualRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (usualRouteListCase == null) {
            usualRouteListCase = new GetUsualRouteListCase();
        }
        // The list is requested with the current cid and 0. The use case is created on first use
        // and reused after that.
        usualRouteListCase.execute(new GetUsualRouteListParam(UserManager.getCid(), 0), new DefaultCallBack<PsgUsualRouteListResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success(PsgUsualRouteListResp psgUsualRouteListResp) {
                if (PatchProxy.proxy(new Object[]{psgUsualRouteListResp}, this, changeQuickRedirect, false, 13964, new Class[]{PsgUsualRouteListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response or an empty route list opens the add-route screen, and anything
                // else opens the route manager.
                if (psgUsualRouteListResp == null || CollectionUtils.isEmpty(psgUsualRouteListResp.getRoutes())) {
                    PassengerRouteModel passengerRouteModel = new PassengerRouteModel();
                    passengerRouteModel.setFromMainPage(true);
                    PassengerUsualRouteAddActivity.start(LeftDrawerController.this.context, passengerRouteModel);
                } else {
                    PManagerUsualRouteV2Activity.Launcher.start(LeftDrawerController.this.context);
                }
            }

            @Override
            public void failure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13965, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A failure opens the add-route screen with a model marked as coming from the main
                // page.
                PassengerRouteModel passengerRouteModel = new PassengerRouteModel();
                passengerRouteModel.setFromMainPage(true);
                PassengerUsualRouteAddActivity.start(LeftDrawerController.this.context, passengerRouteModel);
            }

            @Override
            public void onError(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 13966, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(th);
                PassengerRouteModel passengerRouteModel = new PassengerRouteModel();
                passengerRouteModel.setFromMainPage(true);
                PassengerUsualRouteAddActivity.start(LeftDrawerController.this.context, passengerRouteModel);
            }
        });
    }

    private void applyDriverSwitchBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13926, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String driverSideBarButtonColors = DynamicCmsConfig.INSTANCE.getConfigText().getDriverSideBarButtonColors();
        GradientDrawable gradientDrawable = new GradientDrawable();
        String topLeftColor = "#1E2C3A";
        String bottomRightColor = "#465867";
        // The configured value is split on "_". For example "#1E2C3A_#465867" gives topLeftColor =
        // "#1E2C3A" and bottomRightColor = "#465867". Without an underscore, the built-in pair is kept.
        if (!TextUtils.isEmpty(driverSideBarButtonColors) && driverSideBarButtonColors.contains("_")) {
            String[] split = driverSideBarButtonColors.split("_");
            if (split.length > 1) {
                topLeftColor = split[0];
                bottomRightColor = split[1];
            }
        }
        if (isValidColor(topLeftColor) && isValidColor(bottomRightColor)) {
            // The colors are given as {bottomRightColor, topLeftColor} with orientation BR_TL, so the gradient runs
            // from bottomRightColor at the bottom right to topLeftColor at the top left. The radii are pairs for
            // top-left, top-right, bottom-right and bottom-left. Only the right-hand corners are
            // rounded, by 100dp.
            gradientDrawable.setColors(new int[]{Color.parseColor(bottomRightColor), Color.parseColor(topLeftColor)});
            gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, ScreenUtil.dpToPx(context, 100), ScreenUtil.dpToPx(context, 100), ScreenUtil.dpToPx(context, 100), ScreenUtil.dpToPx(context, 100), 0.0f, 0.0f});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
            llDriverSwitch.setBackground(gradientDrawable);
            return;
        }
        llDriverSwitch.setBackgroundResource(R.drawable.bg_left_blue_switch);
    }

    private void refreshCompaniesPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Details are written only when the status code is 1. Open state 1 selects the "open" text
        // and any other state the "not open" text.
        if (UserManager.getStatusCode() == 1) {
            if (isEnterpriseOpen()) {
                setMenuDetail(0, COMPANIES_PAY_KEY, ResourceUtil.getInstance().getString(R.string.str_enterprise_entrance_left_drawer_open));
            } else {
                setMenuDetail(0, COMPANIES_PAY_KEY, ResourceUtil.getInstance().getString(R.string.str_enterprise_entrance_left_drawer_not_open));
            }
        }
    }

    private void applyPromoteSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // promoteInfo must be non-null here. Every caller checks it first.
        tv_left_drawer_psg_switch_desc.setText(this.promoteInfo.getSideBarButton());
        clPsgSwitch.setBackgroundResource(R.drawable.packing_button_withdrawal_sidebar);
        ivPsgSwitch.setImageResource(R.drawable.packing_icon_withdrawal_sidebar);
    }

    private void applyPassengerSwitchBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String passengerSideBarButtonColors = DynamicCmsConfig.INSTANCE.getConfigText().getPassengerSideBarButtonColors();
        GradientDrawable gradientDrawable = new GradientDrawable();
        String topLeftColor = "#1E2C3A";
        String bottomRightColor = "#465867";
        if (!TextUtils.isEmpty(passengerSideBarButtonColors) && passengerSideBarButtonColors.contains("_")) {
            String[] split = passengerSideBarButtonColors.split("_");
            if (split.length > 1) {
                topLeftColor = split[0];
                bottomRightColor = split[1];
            }
        }
        if (isValidColor(topLeftColor) && isValidColor(bottomRightColor)) {
            gradientDrawable.setColors(new int[]{Color.parseColor(bottomRightColor), Color.parseColor(topLeftColor)});
            gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, ScreenUtil.dpToPx(context, 100), ScreenUtil.dpToPx(context, 100), ScreenUtil.dpToPx(context, 100), ScreenUtil.dpToPx(context, 100), 0.0f, 0.0f});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
            clPsgSwitch.setBackground(gradientDrawable);
            return;
        }
        clPsgSwitch.setBackgroundResource(R.drawable.bg_left_blue_switch);
    }

    private void switchToDriver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeContext(this.context)) {
            ((HomeActionHandler) this.context).clearRideState();
            DriverVerifyHelper.checkCarTypeVerify(this.context);
            AdReporter.onEvent(this.context, "ckd_basic_app_sidebar_p_click_toDriver");
        }
    }

    private void switchToPassenger() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeContext(this.context)) {
            ((HomeActionHandler) this.context).setSelectedTab(SchemaActivity.readBusinessToShowBasedUrl(2));
        }
    }

    private void onSwitchRoleClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When HomeNavigator.isHomeForeground is true, this goes to the passenger tab. Otherwise
        // it switches to driver and, for unverified drivers, also records the intention.
        if (HomeNavigator.isHomeForeground(this.context)) {
            switchToPassenger();
        } else {
            switchToDriver();
            if (DriverVerifyHelper.isNotVerified()) {
                AdReporter.onEvent(this.context, "ckd_basic_app_sidebar_p_click_certify_driver");
                postDriverIntention();
            }
        }
    }


    private void refreshBeikeRedDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13913, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both shell dots default to true and stay on until the matching shell item writes false.
        setRedDot(0, SHELL_KEY, AppPreferences.getInstance().readCachedBoolean("SP_RED_DOT_PSG_BEIKE", true));
        setRedDot(1, SHELL_KEY, AppPreferences.getInstance().readCachedBoolean("SP_RED_DOT_DRIVER_BEIKE", true));
    }

    private void refreshNewspaperRedDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setRedDot(0, "newspaper", RedDotStore.isRedDotShown("red_dot_key_newspaper"));
        setRedDot(1, "newspaper", RedDotStore.isRedDotShown("red_dot_key_newspaper"));
    }

    private void refreshCouponRedDot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setMoneyRed(RedDotStore.isRedDotShown("red_dot_key_coupon"));
    }

    private void refreshRedFlowerRedDot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The red-flower dot defaults to off. It counts toward hasDriverRedDot only.
        setTitleRedIcon(AppPreferences.getInstance().readCachedBoolean("SP_RED_DOT_RED_FLOWER", false));
    }

    private boolean hasRedFlowerDot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13939, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return AppPreferences.getInstance().readCachedBoolean("SP_RED_DOT_RED_FLOWER", false);
    }

    private void loadSideMenus() {
        int i;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        V3UserInfoEntity userInfo = UserManager.getUserInfo();
        AppLogger.infoLogTag("LeftDrawerController: initData: userInfo = " + (userInfo != null ? JsonUtils.toJson(userInfo) : "null"));
        if (userInfo != null) {
            // bindUserInfo runs before applyPassengerTheme, because the theme copies the
            // tvDriverSwitchDes text that bindUserInfo sets.
            bindUserInfo(userInfo);
        } else {
            showLoginState();
        }
        applyPassengerTheme(context);
        DynamicConfigManager instance = DynamicConfigManager.getInstance();
        boolean homeForeground = HomeNavigator.isHomeForeground(this.context);
        // newDriverMenuItems is only assigned in this state. Otherwise it keeps its previous
        // value, which is null before the first time this state is seen.
        if (homeForeground) {
            if (!CollectionUtils.isEmpty(instance.getConfig().getSideMenuNewDriver())) {
                this.newDriverMenuItems = instance.getConfig().getSideMenuNewDriver();
            } else {
                this.newDriverMenuItems = defaultNewDriverMenu();
            }
        }
        if (instance.getCommonConfig() == null || CollectionUtils.isEmpty(instance.getCommonConfig().getSide_menu_passenger())) {
            this.passengerMenuItems = defaultPassengerMenu();
        } else {
            this.passengerMenuItems = instance.getCommonConfig().getSide_menu_passenger();
        }

        SideMenuEntity sideMenuEntity = null;
        // When the common-route gray check is off, the first usual-route item is removed from the
        // passenger menu. Only one match is removed.
        for (SideMenuEntity sideMenuEntity1 : passengerMenuItems) {
            if (USUAL_ROUTE_KEY.equals(sideMenuEntity1.getType()) && !ConfigGrayChecker.INSTANCE.isPassengerCommonRouteTestEnabled()) {
                sideMenuEntity = sideMenuEntity1;
                break;
            }
        }
        if (sideMenuEntity != null) {
            passengerMenuItems.remove(sideMenuEntity);
        }

        // i ends as 1 when the passenger menu contains a shell item and 0 when it does not.
        Iterator<SideMenuEntity> it = this.passengerMenuItems.iterator();
        while (true) {
            if (it.hasNext()) {
                if (SHELL_KEY.equals(it.next().getType())) {
                    i = 1;
                    break;
                }
            } else {
                i = 0;
                break;
            }
        }
        // When there is no shell item, the passenger shell red-dot flag is put back to true, which
        // is also its default in refreshBeikeRedDots.
        if (i == 0) {
            AppPreferences.getInstance().cacheUserBoolean("SP_RED_DOT_PSG_BEIKE", true);
        }
        if (this.passengerMenuAdapter != null) {
            // In this state the passenger RecyclerView shows the new-driver menu in adapter mode 1
            // instead of the passenger menu in mode 0.
            if (homeForeground) {
                this.passengerMenuAdapter.updateData(this.newDriverMenuItems, 1);
            } else {
                this.passengerMenuAdapter.updateData(this.passengerMenuItems, 0);
            }
        }
        if (instance.getCommonConfig() == null || CollectionUtils.isEmpty(instance.getCommonConfig().getSide_menu_driver())) {
            this.driverMenuItems = defaultDriverMenu();
        } else {
            this.driverMenuItems = instance.getCommonConfig().getSide_menu_driver();
        }

        boolean hasShellItem = false;
        for (SideMenuEntity driverMenuItem : this.driverMenuItems) {
            if (SHELL_KEY.equals(driverMenuItem.getType())) {
                hasShellItem = true;
                break;
            }
        }
        // Same reset as for the passenger side, applied to the driver shell flag.
        if (!hasShellItem) {
            AppPreferences.getInstance().cacheUserBoolean("SP_RED_DOT_DRIVER_BEIKE", true);
        }
        if (this.driverMenuAdapter != null) {
            this.driverMenuAdapter.updateData(this.driverMenuItems, 1);
        }
        // These run after the lists are assigned, because they write details into list items by
        // type. Running them earlier would update the old lists.
        refreshDrawerInfo();
        refreshCompaniesPay();
        loadBeikeInfo();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ResourceUtil.getInstance().applyBoldTypeface(this.tvDriverLimitNum2);
        ResourceUtil.getInstance().applyBoldTypeface(this.tvDriverLimitNum1);
        ResourceUtil.getInstance().applyBoldTypeface(this.tvPsgLimitNum1);
        ResourceUtil.getInstance().applyBoldTypeface(this.tvPsgLimitNum2);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this.context);
        this.ll_left_drawer_psg_container.setPadding(0, statusBarHeight, 0, 0);
        this.ll_left_drawer_driver_container.setPadding(0, statusBarHeight, 0, 0);
        // taller screens get extra top spacing
        double d2 = ScreenUtil.getScreenHeight() * 1.0d / ScreenUtil.getScreenWidth();
        // Example: a 1080×2340 screen gives d2 ≈ 2.167 and d6 ≈ (2.167 − 1.78) / 0.385 ≈ 1.0. A
        // 1080×1920 screen gives d2 ≈ 1.778, which is under the threshold, so neither the 13dp
        // padding nor the 4dp margin applies. d6 is only tested for its sign, so it is positive
        // exactly when d2 > 1.78.
        double d6 = (d2 - 1.78d) / 0.385d;
        int dpToPx = (int) ScreenUtil.dpToPx(13.0f);
        if (d2 > 1.78d) {
            this.ll_left_drawer_psg_info_container.setPadding(0, dpToPx, 0, 0);
            this.ll_left_drawer_driver_info_container.setPadding(0, dpToPx, 0, 0);
        }
        int dpToPx2 = d6 > 0.0d ? (int) ScreenUtil.dpToPx(4.0f) : 0;
        if (dpToPx2 > 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.clPsgSwitch.getLayoutParams();
            // The 4dp is added on top of the current top margin, so running this twice would stack
            // it. setupViews is called only from the constructor.
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + dpToPx2, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.llDriverSwitch.getLayoutParams();
            marginLayoutParams2.setMargins(marginLayoutParams2.leftMargin, marginLayoutParams2.topMargin + dpToPx2, marginLayoutParams2.rightMargin, marginLayoutParams2.bottomMargin);
            this.clPsgSwitch.setLayoutParams(marginLayoutParams);
            this.llDriverSwitch.setLayoutParams(marginLayoutParams2);
        }
        // This runs after the ratio-based padding. On screens that are not long, the info
        // containers also get a fixed top margin from the 33dp dimension. setViewTopMargin applies
        // it only when their layout params are ConstraintLayout params.
        if (!ScreenUtil.isLongScreen()) {
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.home_page_left_drawer_user_info_margin_top_33dp);
            setViewTopMargin(this.ll_left_drawer_psg_info_container, dimensionPixelSize);
            setViewTopMargin(this.ll_left_drawer_driver_info_container, dimensionPixelSize);
        }
        this.passengerMenuAdapter = new SideMenuAdapter(new SideMenuAdapter.OnSideMenuClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClickInMode(SideMenuEntity sideMenuEntity, int i) {
                if (PatchProxy.proxy(new Object[]{sideMenuEntity, new Integer(i)}, this, changeQuickRedirect, false, 13962, new Class[]{SideMenuEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LeftDrawerController.this.handlePassengerMenuClick(sideMenuEntity, i);
            }

            @Override
            public void onMenuItemClick(SideMenuEntity sideMenuEntity) {
                if (PatchProxy.proxy(new Object[]{sideMenuEntity}, this, changeQuickRedirect, false, 13963, new Class[]{SideMenuEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                LeftDrawerController.this.openLoggedMenuUrl(sideMenuEntity);
            }
        });
        this.driverMenuAdapter = new SideMenuAdapter(new SideMenuAdapter.OnSideMenuClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClickInMode(SideMenuEntity sideMenuEntity, int i) {
                if (PatchProxy.proxy(new Object[]{sideMenuEntity, new Integer(i)}, this, changeQuickRedirect, false, 13967, new Class[]{SideMenuEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LeftDrawerController.this.handleDriverMenuClick(sideMenuEntity.getType(), sideMenuEntity.getUrl());
            }

            @Override
            public void onMenuItemClick(SideMenuEntity sideMenuEntity) {
                if (PatchProxy.proxy(new Object[]{sideMenuEntity}, this, changeQuickRedirect, false, 13968, new Class[]{SideMenuEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                LeftDrawerController.this.openMenuUrl(sideMenuEntity);
            }
        });
        this.rv_psg_side_menu.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.rv_psg_side_menu.setAdapter(this.passengerMenuAdapter);
        // There is no item animator, so the frequent notifyItemChanged calls from setRedDot and
        // setMenuDetail redraw rows in place without the default change animation.
        this.rv_psg_side_menu.setItemAnimator(null);
        this.rv_dvr_side_menu.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.rv_dvr_side_menu.setAdapter(this.driverMenuAdapter);
        this.rv_dvr_side_menu.setItemAnimator(null);
    }

    private boolean isEnterpriseOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13943, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return UserManager.getEnterprisePayInfo() != null && UserManager.getEnterprisePayInfo().getEnterprise_open_state() == 1;
    }

    private void postDriverIntention() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            V3UserInfoEntity userInfo = UserManager.getUserInfo();
            // The intention is posted when the user info, its driver info or the verification
            // state is missing or 0, and only if it has not already been sent for this user.
            if ((userInfo == null || userInfo.getDriverInfo() == null || userInfo.getDriverInfo().getAllVerified() == 0) && !AppPreferences.getInstance().readCachedBoolean("sp_post_driver_intention", false)) {
                Map<String, String> map = new HashMap<>();
                map.put("user_cid", UserManager.getCid());
                RestNetClient.getInstance().postRequest("user/driver/intention", map, new NetClient.ApiCallback<BaseEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 13978, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The sent flag is set only on a successful response. A failed request
                        // leaves it false, so the next switch click tries again.
                        AppPreferences.getInstance().cacheUserBoolean("sp_post_driver_intention", true);
                    }
                });
            }
        }
    }

    private void refreshDrawerInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Visibility 0 is View.VISIBLE. Only the visible panel fetches its info.
        if (this.ll_left_drawer_psg_container.getVisibility() == 0) {
            loadPassengerInfo();
        }
        if (this.ll_left_drawer_driver_container.getVisibility() == 0) {
            loadDriverInfo();
        }
    }

    private void loadBeikeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged out clears the shell detail without a request.
        if (!UserManager.isLoggedIn()) {
            setMenuDetail(0, SHELL_KEY, "");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("beikepayment/beike/info", map, new NetClient.ApiCallback<BaikeInfoResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaikeInfoResp baikeInfoResp) {
                if (PatchProxy.proxy(new Object[]{baikeInfoResp}, this, changeQuickRedirect, false, 13969, new Class[]{BaikeInfoResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (baikeInfoResp != null) {
                    // When is_sign_in is anything other than 1, the sign-in prompt is shown. A
                    // signed-in user gets an empty detail. Only the list at index 0 is updated.
                    String string = baikeInfoResp.is_sign_in != 1 ? ResourceUtil.getInstance().getString(R.string.str_left_drawer_driver_item_sign_beike) : "";
                    LeftDrawerController.this.setMenuDetail(0, LeftDrawerController.SHELL_KEY, string);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 13971, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                LeftDrawerController.this.setMenuDetail(0, LeftDrawerController.SHELL_KEY, "");
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 13970, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                LeftDrawerController.this.setMenuDetail(0, LeftDrawerController.SHELL_KEY, "");
            }
        });
    }

    private void loadDriverInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            Map<String, String> map = new HashMap<>();
            map.put("user_cid", UserManager.getCid());
            RestNetClient.getInstance().getAsync("carpool/support/driver/myInfo", map, new NetClient.ApiCallback<DriverDrawerInfoEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(DriverDrawerInfoEntity driverDrawerInfoEntity) {
                    if (PatchProxy.proxy(new Object[]{driverDrawerInfoEntity}, this, changeQuickRedirect, false, 13977, new Class[]{DriverDrawerInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The driver money detail is the formatted balance followed by "元".
                    LeftDrawerController.this.setMenuDetail(1, LeftDrawerController.MONEY_KEY, LeftDrawerController.this.getCouponText(driverDrawerInfoEntity.getTotal_balance()) + "元");
                }
            });
        }
    }

    private void loadPassengerInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            Map<String, String> map = new HashMap<>();
            map.put("user_cid", UserManager.getCid());
            RestNetClient.getInstance().getAsync("carpool/support/passenger/myInfo", map, new NetClient.ApiCallback<PsgDrawerInfoEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(PsgDrawerInfoEntity psgDrawerInfoEntity) {
                    if (PatchProxy.proxy(new Object[]{psgDrawerInfoEntity}, this, changeQuickRedirect, false, 13976, new Class[]{PsgDrawerInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (psgDrawerInfoEntity != null) {
                        // Counts above 99 show the capped "99+" label, 1 to 99 show the count with
                        // the coupon suffix, and 0 or less clears the detail. A null response
                        // leaves the detail as it was.
                        if (psgDrawerInfoEntity.getCoupon_num() > 99) {
                            LeftDrawerController.this.setMenuDetail(0, LeftDrawerController.MONEY_KEY, "99+张优惠券");
                        } else if (psgDrawerInfoEntity.getCoupon_num() > 0) {
                            LeftDrawerController.this.setMenuDetail(0, LeftDrawerController.MONEY_KEY, psgDrawerInfoEntity.getCoupon_num() + "张优惠券");
                        } else {
                            LeftDrawerController.this.setMenuDetail(0, LeftDrawerController.MONEY_KEY, "");
                        }
                    }
                }
            });
        }
    }

    private void loadSafetyCenterStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        // When the current role is 1, the passenger status path is used and the red dot goes on
        // list index 0. Any other role uses the driver path and list index 1.
        final boolean isPassengerRole = UserManager.getCurrentRole() == 1;
        String path = !isPassengerRole ? "user/profile/driver/safetyCenter/status" : "user/profile/passenger/safetyCenter/status";
        RestNetClient.getInstance().getAsync(path, map, new NetClient.ApiCallback<SecurityCenterPsgStatus>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(SecurityCenterPsgStatus securityCenterPsgStatus) {
                if (PatchProxy.proxy(new Object[]{securityCenterPsgStatus}, this, changeQuickRedirect, false, 13972, new Class[]{SecurityCenterPsgStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (securityCenterPsgStatus == null) {
                    return;
                }
                if (isPassengerRole) {
                    // On this side the dot shows when either safety contacts or auto share is
                    // disabled. On the other side only the contacts flag counts.
                    if (securityCenterPsgStatus.getSafety_contacts_enable() == 0 || securityCenterPsgStatus.getAuto_share_enable() == 0) {
                        LeftDrawerController.this.setRedDot(0, LeftDrawerController.SAFETY_CENTER_KEY, true);
                    } else {
                        LeftDrawerController.this.setRedDot(0, LeftDrawerController.SAFETY_CENTER_KEY, false);
                    }
                } else if (securityCenterPsgStatus.getSafety_contacts_enable() == 0) {
                    LeftDrawerController.this.setRedDot(1, LeftDrawerController.SAFETY_CENTER_KEY, true);
                } else {
                    LeftDrawerController.this.setRedDot(1, LeftDrawerController.SAFETY_CENTER_KEY, false);
                }
                // Posted inside the callback because the status arrives asynchronously. Failures
                // and network errors post nothing and leave the dots unchanged.
                BusDispatcher.postToBus(new DrawerRedDotEvent(LeftDrawerController.this.hasPassengerRedDot(), LeftDrawerController.this.hasDriverRedDot(), LeftDrawerController.this.hasSafetyRedDot()));
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
            }

            @Override
            public void onNetError(Exception exc) {
            }
        });
    }

    private void requestUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // This endpoint takes the key "usercid", not the "user_cid" used by the other requests
        // here.
        map.put("usercid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("user/base/info/base", map, new NetClient.ApiCallback<UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 13973, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userInfo != null && userInfo.getUserinfo() != null) {
                    UserManager.mergeAndSaveUserInfo(userInfo.getUserinfo());
                }
                AppLogger.infoLogTag("LeftDrawerController: requestUserInfo onResponse: userInfo = " + (userInfo != null && userInfo.getUserinfo() != null ? JsonUtils.toJson(userInfo.getUserinfo()) : "null"));
                if (HomeNavigator.isHomeContext(LeftDrawerController.this.context)) {
                    ((HomeActionHandler) LeftDrawerController.this.context).refreshNearby();
                }
                // Every outcome, whether success, failure or network error, refreshes nearby and
                // continues the role switch, so the switch never stalls on this fetch.
                LeftDrawerController.this.onSwitchRoleClick();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 13974, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                AppLogger.infoLogTag("LeftDrawerController: requestUserInfo onFail: error msg = " + JsonUtils.toJson(baseEntity));
                if (HomeNavigator.isHomeContext(LeftDrawerController.this.context)) {
                    ((HomeActionHandler) LeftDrawerController.this.context).refreshNearby();
                }
                LeftDrawerController.this.onSwitchRoleClick();
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 13975, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exc);
                AppLogger.infoLogTag("LeftDrawerController: requestUserInfo onNetError: error msg = " + exc.getMessage());
                if (HomeNavigator.isHomeContext(LeftDrawerController.this.context)) {
                    ((HomeActionHandler) LeftDrawerController.this.context).refreshNearby();
                }
                LeftDrawerController.this.onSwitchRoleClick();
            }
        });
    }

    public boolean hasDriverRedDot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13908, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The driver summary includes the red-flower preference as well as the driver list dots.
        return hasRedDot(1, SAFETY_CENTER_KEY) || hasRedDot(1, "newspaper") || hasRedDot(1, SHELL_KEY) || hasRedFlowerDot();
    }

    public boolean hasPassengerRedDot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13907, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return hasRedDot(0, MONEY_KEY) || hasRedDot(0, COMPANIES_PAY_KEY) || hasRedDot(0, SAFETY_CENTER_KEY) || hasRedDot(0, "newspaper") || hasRedDot(0, SHELL_KEY);
    }

    public boolean hasSafetyRedDot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13909, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the list at index 0 is checked. The driver safety dot does not count here.
        return hasRedDot(0, SAFETY_CENTER_KEY);
    }

    public void showLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        iv_left_drawer_psg_icon.setImageResource(R.drawable.passenger_home_my);
        tv_left_drawer_psg_nick.setText("登录/注册");
        iv_left_drawer_driver_icon.setImageResource(R.drawable.passenger_home_my);
        tv_left_drawer_driver_nick.setText("登录/注册");
    }


    public void showDriverPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13915, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 8 is View.GONE and 0 is View.VISIBLE. The two panels are always toggled together.
        this.ll_left_drawer_psg_container.setVisibility(View.GONE);
        this.ll_left_drawer_driver_container.setVisibility(View.VISIBLE);
    }

    public void showPassengerPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.ll_left_drawer_psg_container.setVisibility(View.VISIBLE);
        this.ll_left_drawer_driver_container.setVisibility(View.GONE);
    }

    @OnClick({R.id.clDriverAd, R.id.ivDriverLocationNext, R.id.ivDriverBottomPicAd, R.id.tvDriverLocation, R.id.llDriverSwitch, R.id.ll_left_drawer_driver_info_container, R.id.tvDriverLocationIcon})
    public void onDriverItemClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13903, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map camera is reset before the login check, so it also happens when the user is sent
        // to login.
        if (HomeNavigator.isHomeContext(this.context)) {
            ((HomeActionHandler) this.context).resetMapCamera();
        }
        // When login is required, the drawer also falls back to the passenger side before
        // returning.
        if (LoginNavigator.redirectToLoginIfNeeded(this.context)) {
            switchToPassenger();
            return;
        }
        switch (view.getId()) {
            case R.id.clDriverAd:
                if (this.driverAd != null) {
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), this.driverAd);
                }
                break;
            case R.id.ivDriverBottomPicAd:
                if (this.driverBottomAd != null) {
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), this.driverBottomAd);
                }
                break;
            case R.id.ivDriverLocationNext:
            case R.id.tvDriverLocation:
            case R.id.tvDriverLocationIcon: {
                // The context is cast to Activity. Request code 1005 is shared with the passenger
                // location click, and only the analytics role differs: 2 here and 1 there.
                SelectOpenCityActivity.start((Activity) this.context, 0, 1005);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("role", 2);
                AdReporter.onEvent(this.context, "ckd_basic_app_click_change_city", hashMap);
                break;
            }
            case R.id.llDriverSwitch:
                if (HomeNavigator.isHomeContext(this.context)) {
                    ((HomeActionHandler) this.context).refreshNearby();
                }
                switchToPassenger();
                AdReporter.onEvent(this.context, "ckd_basic_app_sidebar_d_click_toPassenger");
                break;
            case R.id.ll_left_drawer_driver_info_container: {
                Map<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("role", Integer.valueOf(UserManager.getCurrentRole()));
                AdReporter.onEvent(this.context, "ckd_basic_app_enter_homePage", hashMap2);
                MyHomePageActivity.startActivity3(this.context);
                break;
            }
            default:
                break;
        }
    }

    @OnClick({R.id.clPassengerAd, R.id.clPsgSwitch, R.id.ivPsgLocationNext, R.id.ivPsgBottomPicAd, R.id.tvPsgLocation, R.id.ll_left_drawer_psg_info_container, R.id.tvPsgLocationIcon})
    public void onPsgItemClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13900, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            if (HomeNavigator.isHomeContext(this.context)) {
                ((HomeActionHandler) this.context).resetMapCamera();
            }
            switch (view.getId()) {
                case R.id.clPassengerAd:
                    if (this.passengerAd != null) {
                        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), this.passengerAd);
                    }
                    break;
                case R.id.clPsgSwitch: {
                    // With driver info already cached, the switch happens at once. Otherwise the
                    // user info is fetched first, and requestUserInfo finishes the switch.
                    V3UserInfoEntity userInfo = UserManager.getUserInfo();
                    if (userInfo != null && userInfo.getDriverInfo() != null) {
                        AppLogger.infoLogTag("LeftDrawerController: SwitchToDriver: userInfo = " + JsonUtils.toJson(userInfo));
                        if (HomeNavigator.isHomeContext(this.context)) {
                            ((HomeActionHandler) this.context).refreshNearby();
                        }
                        onSwitchRoleClick();
                        break;
                    }
                    AppLogger.infoLogTag("LeftDrawerController: SwitchToDriver: requestUserInfo");
                    requestUserInfo();
                    break;
                }
                case R.id.ivPsgBottomPicAd: {
                    AdEntityVO adEntityVO2 = this.passengerBottomAd;
                    // The passenger bottom ad also needs a non-empty ad URL before a click is
                    // handled. The driver bottom ad only needs the ad object.
                    if (adEntityVO2 != null && !TextUtils.isEmpty(adEntityVO2.getAdUrl())) {
                        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), this.passengerBottomAd);
                    }
                    break;
                }
                case R.id.ivPsgLocationNext:
                case R.id.tvPsgLocation:
                case R.id.tvPsgLocationIcon: {
                    SelectOpenCityActivity.start((Activity) this.context, 0, 1005);
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("role", 1);
                    AdReporter.onEvent(this.context, "ckd_basic_app_click_change_city", hashMap);
                    break;
                }
                case R.id.ll_left_drawer_psg_info_container: {
                    if (HomeNavigator.isHomeForeground(this.context)) {
                        // In this state tapping the passenger header does nothing, and no
                        // analytics event is sent.
                        return;
                    }
                    Map<String, Object> hashMap2 = new HashMap<>();
                    hashMap2.put("role", Integer.valueOf(UserManager.getCurrentRole()));
                    AdReporter.onEvent(this.context, "ckd_basic_app_enter_homePage", hashMap2);
                    MyHomePageActivity.startActivity3(this.context);
                    break;
                }
                default:
                    break;
            }
        } else {
            // Logged-out clicks go to login. The switch and the header open the typed login screen
            // with their own tag and are tracked. Every other control uses the plain login.
            int id = view.getId();
            if (id == R.id.clPsgSwitch) {
                SelectLoginTypeActivity.startWithSubLoginType(this.context, "noLoginSideBar", "切换身份");
                trackNotLoggedTab("切换身份");
            } else if (id != R.id.ll_left_drawer_psg_info_container) {
                LoginNavigator.launchLogin(this.context);
            } else {
                SelectLoginTypeActivity.startWithSubLoginType(this.context, "noLoginSideBar", "头像");
                trackNotLoggedTab("头像");
            }
        }
    }

    private void updateLocation(MapPointEntity mapPointEntity) {
        if (PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 13898, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            // When logged in, a known city name is shown directly. Otherwise the point's
            // coordinates, or the device location when the point is null, are reverse-geocoded. If
            // there is no device location, nothing changes.
            if (mapPointEntity != null) {
                if (mapPointEntity.getCityName() != null) {
                    setLocationText(mapPointEntity.getCityName());
                } else {
                    reverseGeocodeLocation(mapPointEntity.getLatLng());
                }
            } else {
                DDLocation location = LocationHelper.getInstance().getLocation();
                if (location != null) {
                    reverseGeocodeLocation(location.getBDLatLng());
                }
            }
        } else if (mapPointEntity == null || mapPointEntity.getCityName() == null) {
            DDLocation location2 = LocationHelper.getInstance().getLocation();
            if (location2 == null || location2.cityName == null) {
                setLocationText((String) null);
            } else {
                // The logged-out path removes every "市" character from the device city.
                // setLocationText removes only a trailing one.
                setLocationText(location2.cityName.replace("市", ""));
            }
        } else {
            setLocationText(mapPointEntity.getCityName());
        }
    }

    public void setPassengerSidebarAd(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 13919, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        this.passengerAd = adEntityVO;
        if (adEntityVO == null || adEntityVO.getInformation() == null) {
            this.clPassengerAd.setVisibility(View.GONE);
            return;
        }
        // The passenger title, description and main image come from the ad's top-level fields. The
        // driver ad reads them from getInformation(). Both sides require getInformation() to be
        // non-null.
        this.tvPassengerSidebarAdTitle.setText(this.passengerAd.getDescription());
        this.tvPassengerAdDes.setText(this.passengerAd.getDescriptionv2());
        GlideImageUtils.loadImage(this.passengerAd.getImageUrl(), this.ivPassengerSidebarAd);
        this.clPassengerAd.setVisibility(View.VISIBLE);
        GlideImageUtils.loadImage(this.passengerAd.getInformation().getImageUrl2(), this.ivPsgSidebarAd2);
        AdReporter.reportAdVoExposure(this.context, this.clPassengerAd, this.passengerAd);
    }

    public void setPassengerBottomAd(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 13921, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        this.passengerBottomAd = adEntityVO;
        // The ad is stored even when hidden, so applyPassengerTheme can show it later when the
        // state allows.
        if (HomeNavigator.isHomeForeground(this.context) || this.passengerBottomAd == null || TextUtils.isEmpty(this.passengerBottomAd.getImageUrl())) {
            this.ivPsgBottomPicAd.setVisibility(View.GONE);
            return;
        }
        this.ivPsgBottomPicAd.setVisibility(View.VISIBLE);
        GlideImageUtils.loadSmallIfAlive(this.context, this.passengerBottomAd.getImageUrl(), this.ivPsgBottomPicAd);
        AdReporter.reportAdVoExposure(this.context, this.ivPsgBottomPicAd, adEntityVO);
    }

    public void onLocationChanged(MapPointEntity mapPointEntity) {
        if (PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 13899, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        updateLocation(mapPointEntity);
        loadSideMenus();
        refreshBeikeRedDots();
        BusDispatcher.postToBus(new DrawerRedDotEvent(hasPassengerRedDot(), hasDriverRedDot(), hasSafetyRedDot()));
    }

    private void setTitleRedIcon(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13940, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Visible when set and gone otherwise, so the icon takes no space when hidden.
        this.iv_main_title_icon_red.setVisibility(visible ? 0 : 8);
    }

    private void trackNotLoggedTab(String tabName) {
        if (PatchProxy.proxy(new Object[]{tabName}, this, changeQuickRedirect, false, 13960, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("click_tab", tabName);
        AdReporter.onEvent(this.context, "ckd_notLoggedIn_sidebar_tab_click", hashMap);
    }

    private void openLoggedMenuUrl(SideMenuEntity sideMenuEntity) {
        if (PatchProxy.proxy(new Object[]{sideMenuEntity}, this, changeQuickRedirect, false, 13902, new Class[]{SideMenuEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Items without a URL are ignored. A logged-out tap is tracked and goes to the typed login
        // screen with the item title.
        if (sideMenuEntity != null && !TextHelper.isEmpty(sideMenuEntity.getUrl())) {
            if (UserManager.isLoggedIn()) {
                if (HomeNavigator.isHomeContext(this.context)) {
                    ((HomeActionHandler) this.context).resetMapCamera();
                }
                WebviewActivity.openWebview(this.context, sideMenuEntity.getUrl(), "", false, false, false);
                return;
            }
            trackNotLoggedTab(sideMenuEntity.getTitle());
            SelectLoginTypeActivity.startWithSubLoginType(this.context, "noLoginSideBar", sideMenuEntity.getTitle());
        }
    }

    private void handlePassengerMenuClick(SideMenuEntity sideMenuEntity, int i) {
        if (PatchProxy.proxy(new Object[]{sideMenuEntity, new Integer(i)}, this, changeQuickRedirect, false, 13901, new Class[]{SideMenuEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String url = sideMenuEntity.getUrl();
        String type = sideMenuEntity.getType();
        if (UserManager.isLoggedIn()) {
            if (HomeNavigator.isHomeContext(this.context)) {
                ((HomeActionHandler) this.context).resetMapCamera();
            }
            // Maps the menu type to an action code, and the second switch dispatches on that code.
            // A type that is not listed maps to -1 and does nothing.
            int action;
            switch (type) {
                case INVITE_KEY:
                    action = 4;
                    break;
                case RECORD_KEY:
                    action = 1;
                    break;
                case USUAL_ROUTE_KEY:
                    action = 0;
                    break;
                case MONEY_KEY:
                    action = 2;
                    break;
                case SHELL_KEY:
                    action = 8;
                    break;
                case COMPANIES_PAY_KEY:
                    action = 3;
                    break;
                case NEWSPAPER_KEY:
                    action = 5;
                    break;
                case DRIVER_RULE_KEY:
                    action = 11;
                    break;
                case SAFETY_CENTER_KEY:
                    action = 6;
                    break;
                case SERVICE_KEY:
                    action = 9;
                    break;
                case SETTING_KEY:
                    action = 7;
                    break;
                case DRIVER_WISHES_KEY:
                    action = 10;
                    break;
                default:
                    action = -1;
                    break;
            }
            switch (action) {
                case 0:
                    openUsualRoute();
                    return;
                case 1:
                    PTripRecordActivity.startActivity(this.context);
                    AdReporter.onEvent(this.context, "ckd_basic_app_p_enterpage_record");
                    return;
                case 2:
                    // The coupon red dot is cleared before AccountActivity opens with 1. The
                    // driver money item opens it with 2.
                    RedDotStore.removeRedDotKey("red_dot_key_coupon");
                    AdReporter.onEvent(this.context, "ckd_basic_app_enterpage_coupon");
                    AccountActivity.start(this.context, 1);
                    return;
                case 3:
                    // Clearing this preference is what hides the enterprise dot.
                    // refreshEnterpriseEntrance reads it with a default of true.
                    AppPreferences.getInstance().cacheUserBoolean("sp_red_dot_enterprise_entrance", false);
                    String fullUrl = ApiConfig.getFullUrl("app/enterprise_invite/index.php");
                    WebviewActivity.openWebview(this.context, fullUrl, "示例企业付", false, true, true);
                    AdReporter.onEvent(this.context, "ckd_basic_app_p_enterpage_enterprise");
                    return;
                case 4:
                    WebviewActivity.openWebview(this.context, ApiConfig.getFullUrl("web-carpoolinvite/"), "", false, false, false);
                    AppPreferences.getInstance().cacheBoolean("RED_DOT_KEY_INVITE_ACTIVITY", false);
                    return;
                case 5:
                    if (HomeNavigator.isHomeContext(this.context)) {
                        WebviewActivity.openWebview(this.context, ApiConfig.getFullUrl("/web-blackboard/"), ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_newspaper), false, false, false);
                    }
                    // The newspaper red dot is cleared even when the page is not opened because
                    // the context is not home.
                    RedDotStore.removeRedDotKey("red_dot_key_newspaper");
                    return;
                case 6:
                    if (HomeNavigator.isHomeContext(this.context)) {
                        ((HomeActionHandler) this.context).setBannerVisible(true);
                    }
                    AdReporter.onEvent(this.context, "ckd_basic_app_p_enterpage_security");
                    return;
                case 7:
                    RedDotStore.removeRedDotKey("RED_DOT_KEY_SYSTEM_SETTING");
                    SettingActivity.startWithUserType(this.context, false, i);
                    AdReporter.onEvent(this.context, "ckd_basic_app_p_enterpage_set");
                    return;
                case 8:
                    AppPreferences.getInstance().cacheUserBoolean("SP_RED_DOT_PSG_BEIKE", false);
                    AdReporter.onEvent(this.context, "ckd_basic_app_p_enterpage_welfarePage");
                    DailyWelfareActivity.launch(this.context, 1);
                    return;
                case 9:
                    if (!TextHelper.isEmpty(url)) {
                        // The configured URL gets "&qiYvPageName=1" appended with '&', so it is
                        // expected to already carry a query string. The fallback help-center URL
                        // does.
                        StringBuffer stringBuffer = new StringBuffer(url);
                        stringBuffer.append("&qiYvPageName=1");
                        WebviewActivity.openWebview(this.context, stringBuffer.toString(), "", false, false, false);
                        return;
                    }
                    StringBuffer stringBuffer2 = new StringBuffer("web-helpcenter/?from=helpcenter");
                    stringBuffer2.append("&qiYvPageName=1");
                    WebviewActivity.openWebview(this.context, ApiConfig.getFullUrl(stringBuffer2.toString()), "", false, false, false);
                    return;
                case 10:
                    if (TextUtils.isEmpty(url)) {
                        url = ApiConfig.getFullUrl("web/baseh5/go/code/CWSt3");
                    }
                    WebviewActivity.openWebview(this.context, url, null, false, true, true);
                    return;
                case 11:
                    if (TextUtils.isEmpty(url)) {
                        url = ApiConfig.getFullUrl("web/baseh5/go/code/CyqGE");
                    }
                    WebviewActivity.openWebview(this.context, url, null, false, true, true);
                    return;
                default:
                    return;
            }
        } else {
            trackNotLoggedTab(sideMenuEntity.getTitle());
            // Settings stay reachable without login. Every other logged-out item is tracked and
            // opens the login screen with its title.
            if (TextHelper.isEqual(type, SETTING_KEY)) {
                if (HomeNavigator.isHomeContext(this.context)) {
                    ((HomeActionHandler) this.context).resetMapCamera();
                }
                RedDotStore.removeRedDotKey("RED_DOT_KEY_SYSTEM_SETTING");
                SettingActivity.startWithUserType(this.context, false, i);
                return;
            }
            SelectLoginTypeActivity.startWithSubLoginType(this.context, "noLoginSideBar", sideMenuEntity.getTitle());
        }
    }

    public void refreshRedDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            refreshCouponRedDot();
            refreshEnterpriseEntrance();
            loadSafetyCenterStatus();
            refreshNewspaperRedDots();
            refreshBeikeRedDots();
            refreshRedFlowerRedDot();
            // This event is posted before loadSafetyCenterStatus gets its answer, so its safety
            // part still reflects the previous state. The safety callback posts a second event
            // once the status is known.
            BusDispatcher.postToBus(new DrawerRedDotEvent(hasPassengerRedDot(), hasDriverRedDot(), hasSafetyRedDot()));
        }
    }

    private void openMenuUrl(SideMenuEntity sideMenuEntity) {
        if (PatchProxy.proxy(new Object[]{sideMenuEntity}, this, changeQuickRedirect, false, 13905, new Class[]{SideMenuEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sideMenuEntity != null && !TextHelper.isEmpty(sideMenuEntity.getUrl())) {
            if (HomeNavigator.isHomeContext(this.context)) {
                ((HomeActionHandler) this.context).resetMapCamera();
            }
            // The page opens only when no login redirect was needed.
            if (!LoginNavigator.redirectToLoginIfNeeded(this.context)) {
                WebviewActivity.openWebview(this.context, sideMenuEntity.getUrl(), "", false, false, false);
            }
        }
    }


    public void refreshEnterpriseEntrance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This runs only when pay info exists and its open state is not 1. The dot then shows
        // until the enterprise item writes the preference to false.
        if (UserManager.getEnterprisePayInfo() != null && UserManager.getEnterprisePayInfo().getEnterprise_open_state() != 1) {
            setCompaniesPayRed(AppPreferences.getInstance().readCachedBoolean("sp_red_dot_enterprise_entrance", true));
            BusDispatcher.postToBus(new DrawerRedDotEvent(hasPassengerRedDot(), hasDriverRedDot(), hasSafetyRedDot()));
        }
    }

    public void setMoneyRed(boolean showRedDot) {
        if (PatchProxy.proxy(new Object[]{new Byte(showRedDot ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13917, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setRedDot(0, MONEY_KEY, showRedDot);
    }

    public void setCompaniesPayRed(boolean showRedDot) {
        if (PatchProxy.proxy(new Object[]{new Byte(showRedDot ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13918, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setRedDot(0, COMPANIES_PAY_KEY, showRedDot);
    }

    public void setDriverSidebarAd(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 13920, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        this.driverAd = adEntityVO;
        if (adEntityVO == null || adEntityVO.getInformation() == null) {
            this.clDriverAd.setVisibility(View.GONE);
            return;
        }
        this.tvDriverSidebarAdTitle.setText(this.driverAd.getInformation().getDescription());
        this.tvDriverAdDes.setText(this.driverAd.getInformation().getDescriptionv2());
        GlideImageUtils.loadImage(this.driverAd.getInformation().getImageUrl(), this.ivDriverSidebarAd);
        this.clDriverAd.setVisibility(View.VISIBLE);
        GlideImageUtils.loadImage(this.driverAd.getInformation().getImageUrl2(), this.ivDriverSidebarAd2);
        AdReporter.reportAdVoExposure(this.context, this.clDriverAd, this.driverAd);
    }

    public void setDriverBottomAd(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 13922, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        this.driverBottomAd = adEntityVO;
        if (adEntityVO == null || TextUtils.isEmpty(adEntityVO.getImageUrl())) {
            this.ivDriverBottomPicAd.setVisibility(View.GONE);
            return;
        }
        this.ivDriverBottomPicAd.setVisibility(View.VISIBLE);
        GlideImageUtils.loadImage(this.driverBottomAd.getImageUrl(), this.ivDriverBottomPicAd);
        AdReporter.reportAdVoExposure(this.context, this.ivDriverBottomPicAd, adEntityVO);
    }

    public void setPassengerSwitchConfig(HomeConfig.SystemConfig systemConfig2) {
        if (PatchProxy.proxy(new Object[]{systemConfig2}, this, changeQuickRedirect, false, 13923, new Class[]{HomeConfig.SystemConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        this.systemConfig = systemConfig2;
        // The config is stored before this early return, so a later bindUserInfo can still apply
        // it.
        if (HomeNavigator.isHomeForeground(this.context)) {
            return;
        }
        if (this.systemConfig != null) {
            // Any exception from reading, splitting or parsing the configured colors is swallowed
            // here. The switch then keeps whatever background it had before.
            try {
                applyPassengerSwitchBackground();
            } catch (Exception unused) {
            }
            if (!TextHelper.isEmpty(systemConfig2.getSidebar_switch_btn_icon())) {
                GlideImageUtils.loadWithPlaceholder(systemConfig2.getSidebar_switch_btn_icon(), this.ivPsgSwitch, R.drawable.sidebar_passenger_switch_driver);
            }
        }
    }

    public void setDriverSwitchConfig(HomeConfig.SystemConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 13925, new Class[]{HomeConfig.SystemConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        if (config != null) {
            try {
                applyDriverSwitchBackground();
            } catch (Exception unused) {
            }
            if (!TextHelper.isEmpty(config.getSidebar_switch_btn_icon())) {
                GlideImageUtils.loadImage(config.getSidebar_switch_btn_icon(), this.ivDriverSwitchIcon);
            }
        } else {
            // Without a config, the switch gets the default background and the default
            // driver-to-passenger icon.
            applyDriverSwitchBackground();
            this.ivDriverSwitchIcon.setImageResource(R.drawable.sidebar_driver_switch_passenger);
        }
    }

    private void setLocationText(String cityName) {
        if (PatchProxy.proxy(new Object[]{cityName}, this, changeQuickRedirect, false, 13956, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty shows the locating placeholder and hides both arrow icons, so the city
        // picker arrow only appears with a real city.
        if (cityName == null || cityName.length() <= 0) {
            this.tvPsgLocation.setText("定位中...");
            this.tvDriverLocation.setText("定位中...");
            this.ivPsgLocationNext.setVisibility(View.GONE);
            this.ivDriverLocationNext.setVisibility(View.GONE);
        } else {
            if (cityName.endsWith("市")) {
                // Drops one trailing "市", so "XX市" is shown as "XX".
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            this.tvDriverLocation.setText(cityName);
            this.tvPsgLocation.setText(cityName);
            this.ivPsgLocationNext.setVisibility(View.VISIBLE);
            this.ivDriverLocationNext.setVisibility(View.VISIBLE);
        }
    }

    private void handleDriverMenuClick(String menuType, String menuUrl) {
        if (PatchProxy.proxy(new Object[]{menuType, menuUrl}, this, changeQuickRedirect, false, 13904, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (HomeNavigator.isHomeContext(this.context)) {
            ((HomeActionHandler) this.context).resetMapCamera();
        }
        if (LoginNavigator.redirectToLoginIfNeeded(this.context)) {
            return;
        }
        switch (menuType) {
            case RECORD_KEY:
                DTripRecordActivity.startActivity(this.context);
                AdReporter.onEvent(this.context, "ckd_basic_app_d_enterpage_record");
                return;
            case MONEY_KEY:
                AccountActivity.start(this.context, 2);
                AdReporter.onEvent(this.context, "ckd_basic_app_d_enterpage_fee");
                return;
            case INVITE_KEY:
                WebviewActivity.openWebview(this.context, ApiConfig.getFullUrl("web-carpoolinvite/"), "", false, false, false);
                AppPreferences.getInstance().cacheBoolean("RED_DOT_KEY_INVITE_ACTIVITY", false);
                return;
            case NEWSPAPER_KEY:
                if (HomeNavigator.isHomeContext(this.context)) {
                    WebviewActivity.openWebview(this.context, ApiConfig.getFullUrl("/web-blackboard/"), ResourceUtil.getInstance().getString(R.string.str_left_drawer_psg_item_newspaper), false, false, false);
                }
                RedDotStore.removeRedDotKey("red_dot_key_newspaper");
                return;
            case SAFETY_CENTER_KEY:
                if (HomeNavigator.isHomeContext(this.context)) {
                    ((HomeActionHandler) this.context).setBannerVisible(false);
                }
                AdReporter.onEvent(this.context, "ckd_basic_app_d_enterpage_security");
                return;
            case SETTING_KEY:
                RedDotStore.removeRedDotKey("RED_DOT_KEY_SYSTEM_SETTING");
                SettingActivity.startWithDriverFlag(this.context, true);
                AdReporter.onEvent(this.context, "ckd_basic_app_d_enterpage_set");
                return;
            case SHELL_KEY:
                AppPreferences.getInstance().cacheUserBoolean("SP_RED_DOT_DRIVER_BEIKE", false);
                AdReporter.onEvent(this.context, "ckd_basic_app_d_enterpage_welfarePage");
                DailyWelfareActivity.launch(this.context, 2);
                return;
            case DRIVER_INFO_KEY:
                DriverOrderInfoActivity.start(this.context);
                return;
            case SERVICE_KEY:
                if (!TextHelper.isEmpty(menuUrl)) {
                    StringBuffer stringBuffer = new StringBuffer(menuUrl);
                    // The driver side uses page name 11 and adds type=2 on the fallback URL. The
                    // passenger side uses 1.
                    stringBuffer.append("&qiYvPageName=11");
                    WebviewActivity.openWebview(this.context, stringBuffer.toString(), "", false, false, false);
                    return;
                }
                StringBuffer stringBuffer2 = new StringBuffer("web-helpcenter/?from=helpcenter");
                stringBuffer2.append("&type=2");
                stringBuffer2.append("&qiYvPageName=11");
                WebviewActivity.openWebview(this.context, ApiConfig.getFullUrl(stringBuffer2.toString()), "", false, false, false);
                return;
            default:
                return;
        }
    }

    private boolean isValidColor(String color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 13927, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The rule is exactly 7 characters with a '#' somewhere in them. "#1E2C3A" passes, while
        // "1E2C3A" and "#FFF" fall back to the drawable resource.
        return !TextUtils.isEmpty(color) && color.length() == 7 && color.contains("#");
    }

    private void setViewTopMargin(@Nullable View view, int topMargin) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(topMargin)}, this, changeQuickRedirect, false, 13935, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ((ConstraintLayout.LayoutParams) layoutParams).topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }


    private void setMenuDetail(int roleIndex, String menuType, String detail) {
        if (PatchProxy.proxy(new Object[]{new Integer(roleIndex), menuType, detail}, this, changeQuickRedirect, false, 13938, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roleIndex == 1 && this.driverMenuItems != null && this.driverMenuItems.size() > 0) {
            // Every item with a matching type is updated, not only the first, so duplicate types
            // in the config all get the same detail. A null or empty detail is stored as an empty
            // string.
            for (int position = 0; position < this.driverMenuItems.size(); position++) {
                SideMenuEntity sideMenuEntity = this.driverMenuItems.get(position);
                if (sideMenuEntity != null && TextHelper.isEqual(sideMenuEntity.getType(), menuType)) {
                    String detailText = "";
                    if (!TextHelper.isEmpty(detail)) {
                        detailText = detail;
                    }
                    sideMenuEntity.setDetail(detailText);
                    this.driverMenuItems.set(position, sideMenuEntity);
                    this.driverMenuAdapter.notifyItemChanged(position);
                }
            }
        } else if (roleIndex == 0) {
            // Index 0 targets whichever list the passenger RecyclerView is showing. That is
            // newDriverMenuItems when HomeNavigator.isHomeForeground is true and
            // passengerMenuItems otherwise. loadSideMenus makes the same choice when it feeds
            // passengerMenuAdapter. If the two choices differ, the notified positions belong to a
            // list the adapter is not displaying.
            List<SideMenuEntity> list = HomeNavigator.isHomeForeground(this.context) ? this.newDriverMenuItems : this.passengerMenuItems;
            if (!CollectionUtils.isEmpty(list)) {
                for (int position = 0; position < list.size(); position++) {
                    SideMenuEntity sideMenuEntity2 = list.get(position);
                    if (sideMenuEntity2 != null && TextHelper.isEqual(sideMenuEntity2.getType(), menuType)) {
                        String detailText = "";
                        if (!TextHelper.isEmpty(detail)) {
                            detailText = detail;
                        }
                        sideMenuEntity2.setDetail(detailText);
                        list.set(position, sideMenuEntity2);
                        this.passengerMenuAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    private void setRedDot(int roleIndex, String menuType, boolean showRedDot) {
        if (PatchProxy.proxy(new Object[]{new Integer(roleIndex), menuType, new Byte(showRedDot ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13937, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the flag as 1 or 0 on every matching item. Role index 1 writes to driverMenuItems
        // and driverMenuAdapter. Role index 0 writes through passengerMenuAdapter, whichever list
        // it holds.
        if (roleIndex == 1 && this.driverMenuItems != null && this.driverMenuItems.size() > 0) {
            for (int position = 0; position < this.driverMenuItems.size(); position++) {
                SideMenuEntity sideMenuEntity = this.driverMenuItems.get(position);
                if (sideMenuEntity != null && TextHelper.isEqual(sideMenuEntity.getType(), menuType)) {
                    sideMenuEntity.setRed(showRedDot ? 1 : 0);
                    this.driverMenuItems.set(position, sideMenuEntity);
                    this.driverMenuAdapter.notifyItemChanged(position);
                }
            }
        } else if (roleIndex == 0) {
            // Same list choice as in setMenuDetail and hasRedDot. Keep all three in step with
            // loadSideMenus.
            List<SideMenuEntity> list = HomeNavigator.isHomeForeground(this.context) ? this.newDriverMenuItems : this.passengerMenuItems;
            if (!CollectionUtils.isEmpty(list)) {
                for (int position = 0; position < list.size(); position++) {
                    SideMenuEntity sideMenuEntity2 = list.get(position);
                    if (sideMenuEntity2 != null && TextHelper.isEqual(sideMenuEntity2.getType(), menuType)) {
                        sideMenuEntity2.setRed(showRedDot ? 1 : 0);
                        list.set(position, sideMenuEntity2);
                        this.passengerMenuAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    private boolean hasRedDot(int roleIndex, String menuType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(roleIndex), menuType}, this, changeQuickRedirect, false, 13936, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the first item with a matching type decides the result. A type that is absent from
        // the list counts as no red dot. Role values other than 0 and 1 always return false.
        if (roleIndex == 1 && this.driverMenuItems != null && this.driverMenuItems.size() > 0) {
            for (int position = 0; position < this.driverMenuItems.size(); position++) {
                SideMenuEntity sideMenuEntity = this.driverMenuItems.get(position);
                if (sideMenuEntity != null && TextHelper.isEqual(sideMenuEntity.getType(), menuType)) {
                    return sideMenuEntity.hasRedDot();
                }
            }
            return false;
        } else if (roleIndex != 0) {
            return false;
        } else {
            // Same list choice as setRedDot. If the state changed since the last loadSideMenus,
            // this reads a list that is not on screen.
            List<SideMenuEntity> list = HomeNavigator.isHomeForeground(this.context) ? this.newDriverMenuItems : this.passengerMenuItems;
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            for (int position = 0; position < list.size(); position++) {
                SideMenuEntity sideMenuEntity2 = list.get(position);
                if (sideMenuEntity2 != null && TextHelper.isEqual(sideMenuEntity2.getType(), menuType)) {
                    return sideMenuEntity2.hasRedDot();
                }
            }
            return false;
        }
    }

    private String getCouponText(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13950, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String formatIntHundredths = NumberFormatUtil.formatIntHundredths(i);
        if (TextUtils.isEmpty(formatIntHundredths)) {
            return "";
        }
        // Formatted values longer than 10 characters keep their first 10 characters plus "...". A
        // 13-character value becomes 10 characters followed by "...".
        if (formatIntHundredths.length() > 10) {
            return formatIntHundredths.substring(0, 10) + "...";
        }
        return formatIntHundredths;
    }

    public void bindWeather(DriverWeatherInfo driverWeatherInfo) {
        if (PatchProxy.proxy(new Object[]{driverWeatherInfo}, this, changeQuickRedirect, false, 13952, new Class[]{DriverWeatherInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (driverWeatherInfo != null) {
            this.llPassengerWeather.setVisibility(View.VISIBLE);
            this.llDriverWeather.setVisibility(View.VISIBLE);
            if (driverWeatherInfo.getIs_city_limit() == 1 && !TextUtils.isEmpty(driverWeatherInfo.getLimit_info())) {
                this.tvPsgIsLimit.setText("今日限行");
                this.tvDriverIsLimit.setText("今日限行");
                // Example: "1;6" shows two badges, 1 and 6, and "3" shows one. A string made only
                // of separators such as ";;" splits to an empty array and is shown as not limited.
                String[] split = driverWeatherInfo.getLimit_info().split(";");
                if (split.length > 1) {
                    this.tvPsgLimitNum1.setText(split[0]);
                    this.tvPsgLimitNum2.setText(split[1]);
                    this.tvDriverLimitNum1.setText(split[0]);
                    this.tvDriverLimitNum2.setText(split[1]);
                    this.tvPsgLimitNum1.setVisibility(View.VISIBLE);
                    this.tvPsgLimitNum2.setVisibility(View.VISIBLE);
                    this.tvDriverLimitNum1.setVisibility(View.VISIBLE);
                    this.tvDriverLimitNum2.setVisibility(View.VISIBLE);
                } else if (split.length > 0) {
                    this.tvPsgLimitNum1.setText(split[0]);
                    this.tvPsgLimitNum2.setVisibility(View.GONE);
                    this.tvDriverLimitNum1.setText(split[0]);
                    this.tvDriverLimitNum2.setVisibility(View.GONE);
                    this.tvPsgLimitNum1.setVisibility(View.VISIBLE);
                    this.tvDriverLimitNum1.setVisibility(View.VISIBLE);
                } else {
                    this.tvDriverIsLimit.setText("今日不限行");
                    this.tvPsgIsLimit.setText("今日不限行");
                    this.tvPsgLimitNum1.setVisibility(View.GONE);
                    this.tvPsgLimitNum2.setVisibility(View.GONE);
                    this.tvDriverLimitNum1.setVisibility(View.GONE);
                    this.tvDriverLimitNum2.setVisibility(View.GONE);
                }
            } else {
                this.tvPsgIsLimit.setText("今日不限行");
                this.tvDriverIsLimit.setText("今日不限行");
                this.tvPsgLimitNum1.setVisibility(View.GONE);
                this.tvPsgLimitNum2.setVisibility(View.GONE);
                this.tvDriverLimitNum1.setVisibility(View.GONE);
                this.tvDriverLimitNum2.setVisibility(View.GONE);
            }
            if (driverWeatherInfo.getWeather() != null) {
                TextView textView = this.tvPsgWeather;
                StringBuilder sb = new StringBuilder();
                sb.append(driverWeatherInfo.getWeather().getTemperature());
                sb.append("℃");
                textView.setText(sb.toString());
                GlideImageUtils.loadImage(driverWeatherInfo.getWeather().getWeather_img_url(), this.ivPsgWeather);
                TextView textView2 = this.tvDriverWeather;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(driverWeatherInfo.getWeather().getTemperature());
                sb2.append("℃");
                textView2.setText(sb2.toString());
                GlideImageUtils.loadImage(driverWeatherInfo.getWeather().getWeather_img_url(), this.ivDriverWeather);
            }
        } else {
            this.llPassengerWeather.setVisibility(View.GONE);
            this.llDriverWeather.setVisibility(View.GONE);
        }
    }

    public void setPromoteInfo(DriverPromoteInfo driverPromoteInfo) {
        if (PatchProxy.proxy(new Object[]{driverPromoteInfo}, this, changeQuickRedirect, false, 13953, new Class[]{DriverPromoteInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (driverPromoteInfo != null) {
            // A null argument is ignored and the previous promote info is kept. The user info and
            // theme are re-bound, so the promote text replaces the default description.
            this.promoteInfo = driverPromoteInfo;
            bindUserInfo(UserManager.getUserInfo());
            applyPassengerTheme(this.context);
        }
    }

    private void applyPassengerTheme(@NonNull Context context2) {
        if (PatchProxy.proxy(new Object[]{context2}, this, changeQuickRedirect, false, 13932, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isHomeForeground = HomeNavigator.isHomeForeground(this.context);
        int color = context2.getColor(R.color.color_4D535A);
        this.tvPsgIsLimit.setTextColor(color);
        this.weatherPsgDivider.setBackgroundColor(context2.getColor(R.color.color_5C6A78));
        this.tvPsgWeather.setTextColor(color);
        int color2 = context2.getColor(R.color.white);
        this.tvPsgLimitNum1.setTextColor(color2);
        this.tvPsgLimitNum2.setTextColor(color2);
        this.tvPsgLimitNum1.setBackgroundResource(R.drawable.shape_5c6a78_radius_3);
        this.tvPsgLimitNum2.setBackgroundResource(R.drawable.shape_5c6a78_radius_3);
        this.tv_left_drawer_psg_nick.setTextColor(context2.getColor(R.color.color_1C1F21));
        this.tvPsgLocation.setTextColor(context2.getColor(R.color.color_6C757E));
        if (isHomeForeground) {
            this.clPsgSwitch.setBackgroundResource(R.drawable.bg_left_blue_switch);
            this.ivPsgSwitch.setImageResource(R.drawable.sidebar_passenger_switch_driver);
            this.tvPsgSwitchTitle.setText(R.string.str_left_drawer_driver_item_switch);
            // This copies the driver switch description, so tvDriverSwitchDes must already be
            // filled by bindUserInfo. Both callers run bindUserInfo first.
            this.tv_left_drawer_psg_switch_desc.setText(this.tvDriverSwitchDes.getText());
        }
        int color3 = this.tvPsgSwitchTitle.getContext().getColor(R.color.white);
        this.tvPsgSwitchTitle.setTextColor(color3);
        this.tv_left_drawer_psg_switch_desc.setTextColor(color3);
        // These re-apply the stored ads so their visibility follows the current state. Each call
        // reports ad exposure again when the ad is shown.
        setPassengerSidebarAd(this.passengerAd);
        setPassengerBottomAd(this.passengerBottomAd);
    }

    private void bindUserInfo(V3UserInfoEntity v3UserInfoEntity) {
        if (PatchProxy.proxy(new Object[]{v3UserInfoEntity}, this, changeQuickRedirect, false, 13933, new Class[]{V3UserInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.forTag(TAG).info("onLoaded() ----- ");
        String homeContainer_SwitchPassengerSubtitle = DynamicCmsConfig.INSTANCE.getConfigText().getHomeContainer_SwitchPassengerSubtitle();
        if (v3UserInfoEntity == null) {
            Logger2.forTag(TAG).info("onLoaded() ----- user == null");
            showLoginState();
        } else {
            Logger2.forTag(TAG).info("onLoaded() ----- user != null");
            if (!TextUtils.isEmpty(v3UserInfoEntity.getNameForShow())) {
                this.tv_left_drawer_psg_nick.setText(v3UserInfoEntity.getNameForShow());
                this.tv_left_drawer_driver_nick.setText(v3UserInfoEntity.getNameForShow());
            } else {
                this.tv_left_drawer_psg_nick.setText("示例用户");
                this.tv_left_drawer_driver_nick.setText("示例用户");
            }
            GlideImageUtils.loadWithResourcePlaceholders(v3UserInfoEntity.getLogoUrl(), this.iv_left_drawer_psg_icon, R.drawable.default_head);
            GlideImageUtils.loadWithResourcePlaceholders(v3UserInfoEntity.getLogoUrl(), this.iv_left_drawer_driver_icon, R.drawable.default_head);
            DriverInfoEntity driverInfo = v3UserInfoEntity.getDriverInfo();
            // A driver allVerified value of 2 selects the default switch icon on the red
            // background instead of the configured look.
            if (driverInfo == null || driverInfo.getAllVerified() != 2) {
                boolean hasIcon = false;
                // hasUndertone and hasIcon record whether the config supplies an undertone or an icon. Whatever
                // the config lacks gets the default first. If it supplies either one, the config
                // is then applied on top.
                boolean hasUndertone = this.systemConfig != null && !TextUtils.isEmpty(this.systemConfig.getSidebar_switch_btn_undertone());
                if (!hasUndertone) {
                    applyPassengerSwitchBackground();
                }
                if (this.systemConfig != null && !TextUtils.isEmpty(this.systemConfig.getSidebar_switch_btn_icon())) {
                    hasIcon = true;
                }
                if (!hasIcon) {
                    this.ivPsgSwitch.setImageResource(R.drawable.sidebar_passenger_switch_driver);
                }
                if (hasUndertone || hasIcon) {
                    setPassengerSwitchConfig(this.systemConfig);
                }
            } else {
                this.ivPsgSwitch.setImageResource(R.drawable.sidebar_passenger_switch_driver);
                this.clPsgSwitch.setBackgroundResource(R.drawable.bg_left_red_switch);
            }
            // The switch title depends on allVerified, with values 0 to 3 handled. Values 1 and 2
            // also replace the CMS subtitle with a fixed text, which is used below when no ride is
            // in progress.
            if (v3UserInfoEntity.getDriverInfo() != null) {
                int allVerified = v3UserInfoEntity.getDriverInfo().getAllVerified();
                if (allVerified == 0) {
                    this.tvPsgSwitchTitle.setText(R.string.str_left_drawer_psg_no_switch_cont);
                    if (this.promoteInfo == null || TextHelper.isEmpty(this.promoteInfo.getSideBarButton())) {
                        this.tv_left_drawer_psg_switch_desc.setText(R.string.str_left_drawer_psg_no_switch_desc);
                    } else {
                        applyPromoteSwitch();
                    }
                } else if (allVerified == 1) {
                    this.tvPsgSwitchTitle.setText("车主认证审核中");
                    homeContainer_SwitchPassengerSubtitle = "切换为车主";
                } else if (allVerified == 2) {
                    this.tvPsgSwitchTitle.setText("车主认证未通过");
                    homeContainer_SwitchPassengerSubtitle = "切换为车主";
                } else if (allVerified == 3) {
                    this.tv_left_drawer_psg_switch_desc.setText(R.string.str_left_drawer_psg_no_switch_desc);
                    this.tvPsgSwitchTitle.setText("切换为车主");
                }
            } else {
                this.tvPsgSwitchTitle.setText(R.string.str_left_drawer_psg_no_switch_cont);
                if (this.promoteInfo == null || TextHelper.isEmpty(this.promoteInfo.getSideBarButton())) {
                    this.tv_left_drawer_psg_switch_desc.setText(R.string.str_left_drawer_psg_no_switch_desc);
                } else {
                    applyPromoteSwitch();
                }
                this.tv_left_drawer_psg_switch_desc.setText(R.string.str_left_drawer_psg_no_switch_desc);
                this.ivPsgSwitch.setImageResource(R.drawable.sidebar_passenger_switch_driver);
            }
        }
        int readUserInt = AppPreferences.getInstance().readCachedInt("sp_psg_home_driver_todo_ride_count", 0);
        int readUserInt2 = AppPreferences.getInstance().readCachedInt("sp_dvr_home_passenger_todo_ride_count", 0);
        // A positive in-progress ride count overrides every switch subtitle set above with the
        // count, for example 2 → "有2个进行中行程".
        if (readUserInt > 0) {
            this.tv_psg_num_dot_todo_ride.setVisibility(View.VISIBLE);
            this.tv_left_drawer_psg_switch_desc.setText(String.format("有%d个进行中行程", Integer.valueOf(readUserInt)));
        } else {
            this.tv_psg_num_dot_todo_ride.setVisibility(View.GONE);
            // With no ride in progress, a non-empty CMS subtitle wins over the promote text and
            // over the default description.
            if (!TextUtils.isEmpty(homeContainer_SwitchPassengerSubtitle)) {
                this.tv_left_drawer_psg_switch_desc.setText(homeContainer_SwitchPassengerSubtitle);
            } else if (this.promoteInfo == null || TextHelper.isEmpty(this.promoteInfo.getSideBarButton())) {
                this.tv_left_drawer_psg_switch_desc.setText(R.string.str_left_drawer_psg_no_switch_desc);
            } else {
                applyPromoteSwitch();
            }
        }
        if (readUserInt2 > 0) {
            this.tv_dvr_num_dot_todo_ride.setVisibility(View.VISIBLE);
            this.tvDriverSwitchDes.setText(String.format("有%d个进行中行程", Integer.valueOf(readUserInt2)));
            // Returning here skips the CMS driver subtitle, so the ride count text stays.
            return;
        }
        this.tv_dvr_num_dot_todo_ride.setVisibility(View.GONE);
        if (TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getHomeContainer_SwitchDriverSubtitle())) {
            this.tvDriverSwitchDes.setText(this.context.getResources().getString(R.string.str_left_drawer_driver_switch_des));
        } else {
            this.tvDriverSwitchDes.setText(DynamicCmsConfig.INSTANCE.getConfigText().getHomeContainer_SwitchDriverSubtitle());
        }
    }

    private void reverseGeocodeLocation(LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 13955, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        if (latLng != null) {
            DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(latLng), new DiDaGeoCoder.ReverseCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo dDPoiInfo, DDReverseGeoCodeResult dDReverseGeoCodeResult) {
                    if (PatchProxy.proxy(new Object[]{dDPoiInfo, dDReverseGeoCodeResult}, this, changeQuickRedirect, false, 13979, new Class[]{DDPoiInfo.class, DDReverseGeoCodeResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The reverse-geocode city wins over the POI city. When both are empty, the
                    // current text is left as it is.
                    if (dDReverseGeoCodeResult != null && !TextUtils.isEmpty(dDReverseGeoCodeResult.getCity())) {
                        LeftDrawerController.this.setLocationText(dDReverseGeoCodeResult.getCity());
                    } else if (dDPoiInfo != null && !TextUtils.isEmpty(dDPoiInfo.city)) {
                        LeftDrawerController.this.setLocationText(dDPoiInfo.city);
                    }
                }

                @Override
                public void onFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13980, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed lookup resets both labels to the placeholder.
                    LeftDrawerController.this.setLocationText((String) null);
                }
            });
        }
    }

    public void showDriver() {
        showDriverPanel();
    }

    public void showPassenger() {
        showPassengerPanel();
    }

    public void setLocation(MapPointEntity mapPointEntity) {
        onLocationChanged(mapPointEntity);
    }

    public void setWeather(DriverWeatherInfo driverWeatherInfo) {
        bindWeather(driverWeatherInfo);
    }

    public void setActivityAd(AdEntityVO adEntityVO) {
        setPassengerBottomAd(adEntityVO);
    }

    public void setBannerAd(AdEntityVO adEntityVO) {
        setDriverBottomAd(adEntityVO);
    }

    public void setReferAd(AdEntityVO adEntityVO) {
        setPassengerSidebarAd(adEntityVO);
    }

    public void setTaxiAd(AdEntityVO adEntityVO) {
        setDriverSidebarAd(adEntityVO);
    }

    public void setSidebarConfig(HomeConfig.SystemConfig config) {
        setPassengerSwitchConfig(config);
        setDriverSwitchConfig(config);
    }

    public void setConfig(HomeConfig.SystemConfig config) {
        setSidebarConfig(config);
    }

    /** The user info heads of both panels (nick name, avatar): hidden while logged out. */
    public void setLoginVisible(boolean visible) {
        ll_left_drawer_psg_info_container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDriverVisible(boolean visible) {
        ll_left_drawer_driver_info_container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        refreshDrawerInfo();
        refreshRedDots();
    }

    public void updateMessages() {
        refreshRedDots();
    }
}
