package com.belralor.booking.newpassengerhome.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util.AdRequest;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.push.BusDispatcher;
import app.main.core.event.types.EnterpriseEntranceEvent;
import app.ad.startup.TodoListCache;
import app.home.view.HomeCallback;
import app.home.view.MapHost;
import app.main.core.home.contract.PlaceOrderHost;
import app.main.core.home.contract.PlaceOrderListener;
import app.home.view.SubmitInfoHost;
import app.main.core.home.presenter.NewPassengerSubmitPresenter;
import app.cache.LocationHelper;
import app.home.index.HomeNavigator;
import app.net.NetClient;
import app.net.RestNetClient;
import app.ad.callback.SubmitInfoViewProvider;
import app.home.view.OnStateChangedListener;
import app.main.core.passenger.presenter.PassengerSubmitPresenter;
import app.main.core.service.config.remote.HomeConfig;
import com.belralor.booking.me.controller.UserManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘客首页
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost,
        PlaceOrderHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener,
        PlaceOrderListener, OnStateChangedListener,
        MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DEFAULT_TAB_INDEX = 1;
    public List<AdEntityVO> adList;
    public PassengerSubmitPresenter carpoolQuickOrderHandler;
    public NewPassengerSubmitPresenter carpoolHelper;
    public PlaceAnOrderHelperV950 placeAnOrderHelper;
    public int pendingFlag;
    public int pendingRideStatus;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public TaxiNearDriverEntity taxiNearDriver;
    public GetPassengerTodoListModel todoListModel;
    public PsgHighWayStatus highWayStatus;
    public boolean isGuideShown;
    public RollView.RollAdapter rollAdapter;
    public RollView.RollAdapter bottomRollListener;
    public boolean canSubmit;
    public int carpoolAdTop;
    public boolean isCarpoolBannerShown;
    public int bottomMarginOffset;
    public MapPointEntity mapPoint;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;
    @BindView(com.belralor.booking.R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(com.belralor.booking.R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    /**
     * 底部背景氛围图
     */
    @BindView(com.belralor.booking.R.id.ivBackgroundBottomAtmosphere)
    public ImageView ivBackgroundBottomAtmosphere;
    /**
     * 底部前景氛围图
     */
    @BindView(com.belralor.booking.R.id.ivForegroundBottomAtmosphere)
    public ImageView ivForegroundBottomAtmosphere;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    public IndexViewModel indexViewModel;
    @BindView(com.belralor.booking.R.id.ll_submit)
    public View llSubmit;
    public Integer cityId;
    @BindView(com.belralor.booking.R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    public MainPassengerFragment self;
    public NewPassengerHomeEntity homeEntity;
    public int businessType;
    public final String tag;
    public final float scale;
    public int currentTabIndex;
    public boolean hasLoadedAd;
    public boolean canShowAtmosphere;
    public boolean atmosphereEnabled;
    public boolean isGuideCleared;
    public boolean isCarpoolTab;
    public boolean openGone;
    /**
     * 首页信息请求开始时置为 true
     */
    public boolean isAddressFloating;
    public boolean isTodoPending;
    public int cardStatus;
    public String badgeColor;
    public boolean atmosphereVisible;
    public int bottomMargin;
    public int cardState;
    public AdNewEntity newAdEntity;
    /**
     * 屏幕高宽比是否大于 16:9
     */
    public boolean flagX;
    public HomeCallback callback;
    public int cardStatus2;
    public int lastRideStatus;
    public IndexNewScrollView.IndexScrollChangeListener scrollListener;
    public View.OnClickListener carpoolClickListener;
    public View.OnClickListener clickListener;
    public int lastScrollOffset;
    public int tabCount;

    /**
     * 检查当前拼车状态：
     * - 新首页 → NewPassengerSubmitPresenter.initPlaceAnOrderHelper
     * - 旧首页 → PassengerSubmitPresenter.switchToInnMode
     */
    private boolean checkCarpoolStatus() {
        // If the Robust proxy reports the call as supported, its result is returned and the body
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23376, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The config flag is read on every call. A change in config between calls can therefore
        // create both presenters.
        if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()) {
            if (carpoolHelper == null) {
                // Requires the host activity to implement MapHost; otherwise the cast throws.
                carpoolHelper = new NewPassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
            }
            // The taxi check reuses this same lazily created presenter, so one instance serves
            // both modes.
            return carpoolHelper.initPlaceAnOrderHelper();
        }
        if (carpoolQuickOrderHandler == null) {
            carpoolQuickOrderHandler = new PassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
        }
        return carpoolQuickOrderHandler.switchToInnMode();
    }

    /**
     * 启动下单逻辑。
     */
    private void startPlaceAnOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23377, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (placeAnOrderHelper == null) {
            // Created and attached only once; later calls reuse the attached helper and just start
            // the order again.
            placeAnOrderHelper = new PlaceAnOrderHelperV950((MapHost) this.activity, this.activity);
            placeAnOrderHelper.attach(this, 2);
        }
        placeAnOrderHelper.startOrder();
    }

    /**
     * 检查打车状态。
     * 根据新旧首页分别走不同的入口：
     * - 新首页: NewPassengerSubmitPresenter
     * - 旧首页: PassengerSubmitPresenter
     */
    private boolean checkTaxiStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23375, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()) {
            if (carpoolHelper == null) {
                carpoolHelper = new NewPassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
            }
            return carpoolHelper.initTaxiHelper();
        } else {
            if (carpoolQuickOrderHandler == null) {
                carpoolQuickOrderHandler = new PassengerSubmitPresenter((MapHost) this.activity, this, this.activity);
            }
            return carpoolQuickOrderHandler.switchToTaxiMode();
        }
    }

    /**
     * 未登录时清空首页数据并切换标题图标。
     */
    private void refreshLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only when logged out; a logged-in state changes nothing here.
        if (!UserManager.isLoggedIn()) {
            this.homeEntity = null;
            this.todoListModel = null;
            iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
            iv_main_title_icon.setVisibility(View.GONE);
            // The top status card is rebuilt only while the submit panel is not visible.
            if (llSubmit.getVisibility() != View.VISIBLE) {
                setupCardTopStatusView();
            }
        }
    }

    /**
     * 清除引导标记。
     */
    private void clearGuideFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().cacheUserBoolean("sp_show_index_new_carpool_guide", false);
        AppPreferences.getInstance().cacheUserBoolean("sp_show_index_new_taxi_guide", false);
    }

    /**
     * 从网络获取首页广告信息并更新。
     */
    private void requestAdInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new AdRequest.Builder()
                .setRole(UserManager.getCurrentRole())
                .setAdType("cx_tab")
                .setAdPosition("home")
                .setCityId(cityId)
                .build()
                .fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    // Each anonymous callback has its own redirect field for the Robust proxy,
                    // separate from the fragment's.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(AdNewEntity rsp) {
                        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 23515, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response or an empty list keeps the previous ad entity and tab
                        // titles.
                        if (rsp != null && !CollectionUtils.isEmpty(rsp.getList())) {
                            newAdEntity = rsp;
                            indexScrollTabView.setTitle(newAdEntity);
                            index_tab_list_view.setTitle(newAdEntity);
                            refreshRedPoints();
                        }
                    }
                });
    }

    /**
     * 从服务器请求乘客首页信息，并更新缓存、企业支付信息和券文案等。
     */
    private void requestPassengerHomeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        // The request is sent even with an empty map. The cid is added only when logged in, and
        // coordinates only when a map point exists.
        if (UserManager.isLoggedIn()) {
            map.put("user_cid", UserManager.getCid());
        }
        if (HomeNavigator.getCurrentMapPoint() != null) {
            map.put("longitude", HomeNavigator.getCurrentMapPoint().getLongitude());
            map.put("latitude", HomeNavigator.getCurrentMapPoint().getLatitude());
        }

        isAddressFloating = true;
        RestNetClient.getInstance().getAsync("carpool/base/passenger/home/info/new", map, new NetClient.ApiCallback<PsgHomeInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PsgHomeInfoEntity rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 23531, new Class[]{PsgHomeInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // All three callbacks clear the loading state, so it ends on success, server
                // failure and network error alike.
                MainPassengerFragment.setLoadingState(MainPassengerFragment.this, false);
                TodoListCache.getInstance().updateFromHomeInfo(rsp);

                // 判断当前显示的是否还是首页
                if (!HomeNavigator.isHomeContext(getContext())) {
                    return;
                }
                // Assigned even when the entity is null, which drops the previous home data.
                MainPassengerFragment.this.homeEntity = rsp.getNewPassengerHomeEntity();
                PsgHomeInfoEntity psgHomeInfoEntity = rsp;
                // 缓存司机待办行程数
                NewPassengerHomeEntity homeInfoEntity = psgHomeInfoEntity.getNewPassengerHomeEntity();
                if (homeInfoEntity != null) {
                    // The cached count changes only when the entity is present; otherwise the last
                    // stored value remains.
                    AppPreferences.getInstance().cacheUserInt("sp_psg_home_driver_todo_ride_count", homeInfoEntity.getDriver_todo_count());
                }
                // 保存企业支付信息
                if (psgHomeInfoEntity.getNewPassengerHomeEntity() != null) {
                    if (psgHomeInfoEntity.getNewPassengerHomeEntity().getEnterprise_pay_info() != null) {
                        UserManager.saveEnterprisePayInfo(psgHomeInfoEntity.getNewPassengerHomeEntity().getEnterprise_pay_info());
                    }
                    // The status code is set even when the pay info is null, so it can change
                    // without new pay info being saved.
                    UserManager.setStatusCode(psgHomeInfoEntity.getNewPassengerHomeEntity().getEnterprise_pay_enable());
                }
                // 企业入口红点
                if (AppPreferences.getInstance().readUserBoolean("sp_red_dot_enterprise_entrance", true)) {
                    BusDispatcher.postToBus(new EnterpriseEntranceEvent());
                }

                // The coupon count is set whenever both are present, regardless of the screen
                // ratio check below.
                if (taxiFragment != null && homeInfoEntity != null) {
                    taxiFragment.setCouponText3(homeInfoEntity.getTaxi_coupon_count(), homeInfoEntity.getTaxi_single_coupon_price());
                }
                // 屏幕高宽比不超过 2.2 时更新券文案或地址栏提示
                if (getActivity() != null) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    int screenHeight = display.getHeight();  //屏幕高度
                    int screenWidth = display.getWidth();  //屏幕的宽度
                    // Holds when height/width is below 2.2, computed in double so the product
                    // cannot overflow. 1080x2340 gives 2376 > 2340 and updates the texts;
                    // 1080x2400 gives 2376 < 2400 and leaves them unchanged.
                    if (screenWidth * 2.2 > screenHeight) {
                        if (taxiFragment != null) {
                            if (homeInfoEntity != null) {
                                // Logged-in users see the coupon deals text; logged-out users see
                                // the location bar tips instead.
                                if (UserManager.isLoggedIn()) {
                                    taxiFragment.setCouponRewards3(homeInfoEntity.getTaxi_coupon_deals_content());
                                } else {
                                    taxiFragment.setLocationBarTips3(homeInfoEntity.getLocation_bar_tips());
                                }
                            } else {
                                // With no home entity the coupon text is cleared with an empty
                                // string, while the carpool tips keep their old value.
                                taxiFragment.setCouponRewards3("");
                            }
                        }
                        if (carpoolFragment != null) {
                            // Carpool tips are set only for logged-out users; logged-in users keep
                            // whatever text was there.
                            if (homeInfoEntity != null && !UserManager.isLoggedIn()) {
                                carpoolFragment.setLocationTips(homeInfoEntity.getLocation_bar_tips());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 23533, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(error);
                MainPassengerFragment.setLoadingState(MainPassengerFragment.this, false);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 23532, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                MainPassengerFragment.setLoadingState(MainPassengerFragment.this, false);
            }

        });
    }

    /**
     * 根据屏幕高宽比是否大于 16:9 更新标志。
     */
    private void updateScreenRatio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23352, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();  //屏幕高度
        int screenWidth = display.getWidth();  //屏幕的宽度
        // Cross-multiplying compares height/width with 16/9 without division. 1080x1920 gives
        // 17280 on both sides, so exactly 16:9 is false; 1080x2340 gives 21060 > 17280, so it is
        // true.
        if (screenHeight * 9 > screenWidth * 16) {
            flagX = true;
        } else {
            flagX = false;
        }
    }

    /**
     * 检查 GPS 是否开启且已获得精确定位权限。
     */
    private boolean isGpsAndPermissionReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23444, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Only fine location counts; coarse permission alone returns false.
        boolean permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Both the GPS provider and the permission must be on; either one missing gives false.
        return gps && permission;
    }

    /**
     * 隐藏右上角登录卡片
     */
    private void refreshCardTopStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainCardTopStatusView.dismissLoginCard();
    }

    /**
     * 加载底部背景与前景氛围图，并设置前景图的点击跳转。
     */
    private void bindBottomAtmosphere() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23343, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The three URLs are read once per bind, so the click handler keeps these values until
        // this method runs again.
        String bgUrl = HomeConfig.getInstance().gethome_page_bottom_atmosphere_background().getimageUrl();
        String foregroundUrl = HomeConfig.getInstance().getnewhome_station_carpool_entrance_link().getimageUrl();
        String linkUrl = HomeConfig.getInstance().getnewhome_station_carpool_entrance_link().geturl();

        GlideImageUtils.loadWithPlaceholder(bgUrl, ivBackgroundBottomAtmosphere, com.belralor.booking.R.drawable.home_bg_2);
        GlideImageUtils.loadWithPlaceholder(foregroundUrl, ivForegroundBottomAtmosphere, com.belralor.booking.R.drawable.honme_img_1);

        ivForegroundBottomAtmosphere.setOnClickListener(v -> {
            // The captured link and the clicked view are passed to the proxy together; a supported
            // result skips the click handling.
            if (PatchProxy.proxy(new Object[]{linkUrl, v}, this, changeQuickRedirect, false, 23469, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                // Links containing this text open only when logged in, GPS is on, fine location is
                // granted and a current location with coordinates exists; otherwise the tap opens
                // nothing.
                if (linkUrl.contains("sampleride")) {
                    // 仅在已登录、GPS 可用且已有定位时打开应用内链接
                    if (UserManager.isLoggedIn() && isGpsAndPermissionReady()) {
                        DDLocation currentLocation = LocationHelper.getInstance().getCurrentLocation();
                        if (currentLocation != null && currentLocation.getBDLatLng() != null) {
                            SchemaActivity.open(getActivity(), linkUrl);
                        }
                    }
                } else {
                    // Every other non-empty link opens in the web view.
                    WebviewActivity.open(getActivity(), linkUrl, "", false, false, false);
                }
                // Tracking fires for every non-empty link, even when the conditions above stop the
                // in-app link from opening.
                trackCarpoolClick(11, linkUrl);
            }
        });
    }
}
