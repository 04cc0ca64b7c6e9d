package com.belralor.booking.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.push.model.usualRouteListener;
import app.analytics.events.ApiConfig;
import app.home.index.HomeNavigator;
import app.prefs.AppPreferences;
import app.util.AdRequest;
import app.util.CollectionUtils;
import app.home.view.OnStateChangedListener;
import app.home.view.MapHost;
import app.home.view.SubmitInfoHost;
import app.download.PassengerSubmitPresenter;
import app.ad.startup.TodoListCache;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.passenger.home.listener.NewAddressProvider;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the passenger home page. It hosts a taxi or carpool child fragment under two tab bars.
 * Every method first asks PatchProxy, and when a patch handles the call, the body is skipped and
 * the patch result is used instead.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener, NewAddressProvider {

    public static final String TAG = "MainPassengerFragment";

    public static final String SCHEMA_STATUS_KEY = "schemaStatus";
    /**
     * One minute, which is 60000 ms.
     */
    public static final int TIMEOUT_MILLIS = 1 * 60 * 1000;
    public static final int REQUEST_CODE = 101;
    public static final int REQUEST_CODE_SELECT_DESTINATION = 102;
    public static final int BUSINESS_TAXI = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int carpoolTopThreshold;
    public int scrollOffset;
    public TaxiNearDriverEntity taxiNearDriver;
    public GetPassengerTodoListResp passengerTodoListResp;
    public AssemblySeatFragment assemblySeatFragment;
    public GetPassengerTodoListModel todoListModel;
    public RollView.RollAdapter rollAdapter;
    public RollView.RollAdapter bottomRollView;
    public int titleHeight;
    public int containerHeight;
    public MapPointEntity mapPoint;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public NetworkReceiver networkReceiver;
    public AdEntityVO adEntity;
    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;
    @BindView(R.id.cl_index_new_not_login_container)
    public ViewGroup cl_index_new_not_login_container;
    public IndexViewModel indexViewModel;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    public Integer adPosition;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    public SubmitInfoView submitInfoView;
    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    public int schemaStatus;
    public NewPassengerHomeEntity homeEntity;
    public TranslateAnimation hideAnimation;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    public TranslateAnimation showAnimation;
    public ValueAnimator animator;
    public PassengerSubmitPresenter presenter;
    public final String pageName;
    public final float scrollThreshold;
    public int businessType;
    public boolean hasLoaded;
    public boolean isListenerAttached;
    public boolean isInfoLoading;
    // 1: taxi, 2: carpool
    public int currentTab;
    public int defaultTab;
    public AdNewEntity adNewEntity;
    // screen taller than 16:9
    public boolean isLongScreen;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public IndexScrollView.IndexScrollChangeListener scrollChangeListener;
    public View.OnClickListener clickListener;
    public View.OnClickListener extraClickListener;

    public static int getCarpoolTopThreshold(MainPassengerFragment fragment) {
        return fragment.carpoolTopThreshold;
    }

    /**
     * The presenter is built once and reused. The host activity must implement MapHost, or the
     * cast throws. The result is whatever initTaxiHelper returns on each call.
     */
    private boolean checkHelperState() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15055,
                new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (presenter == null) {
            Activity hostActivity = activity;
            presenter = new PassengerSubmitPresenter((MapHost) hostActivity, this, hostActivity);
        }

        return presenter.initTaxiHelper();
    }

    public static int getScrollOffset(MainPassengerFragment fragment) {
        return fragment.scrollOffset;
    }

    private void showNotLoginViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15075, new Class[0], void.class).isSupported) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            homeEntity = null;
            passengerTodoListResp = null;
            todoListModel = null;
            psgToDoRide.setVisibility(View.GONE);
            iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
            iv_main_title_icon.setVisibility(View.GONE);
            // The not-login container is left as it is while the submit panel is visible.
            if (llSubmit.getVisibility() != View.VISIBLE) {
                cl_index_new_not_login_container.setVisibility(View.VISIBLE);
            }
        }
    }

    public static int getBusinessType(MainPassengerFragment fragment) {
        return fragment.businessType;
    }

    private void showNewUserGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15052, new Class[0], void.class).isSupported) {
            return;
        }
        // Each guide shows while its flag is unset or false. Nothing here sets the flags, so they
        // keep showing until something else stores true.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_show_index_new_carpool_guide", false)) {
            cardTopAdView.showGuide(2, ApiConfig.buildWebUrl("web-newuserguide/?page=carpool"), null);
        }
        if (!AppPreferences.getInstance().readCachedBoolean("sp_show_index_new_taxi_guide", false)) {
            cardTopAdView.showGuide(1, ApiConfig.buildWebUrl("dida/public/newuserguide/index.html?page=taxi"), null);
        }
    }

    /**
     * All getHostActivityFor* accessors return the same activity field.
     */
    public static Activity getHostActivityForTitle(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void loadAdList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15053, new Class[0], void.class).isSupported) {
            return;
        }
        new AdRequest.Builder()
                .setRole(UserManager.getCurrentRole())
                .setAdType("cx_tab")
                .setAdPosition("home")
                .setCityId(adPosition)
                .build()
                .fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(AdNewEntity adEntityVO) {
                        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 15196,
                                new Class[]{AdNewEntity.class}, void.class).isSupported) {
                            return;
                        }
                        // A null or empty ad list is ignored, which keeps the current titles. Both
                        // tab bars get the same title so they stay identical.
                        if (adEntityVO != null && !CollectionUtils.isEmpty(adEntityVO.getList())) {
                            MainPassengerFragment.setNewAd(MainPassengerFragment.this, adEntityVO);
                            MainPassengerFragment fragment = MainPassengerFragment.this;
                            fragment.indexScrollTabView.setTitle(MainPassengerFragment.getAdNewEntity(fragment));
                            MainPassengerFragment listFragment = MainPassengerFragment.this;
                            listFragment.index_tab_list_view.setTitle(MainPassengerFragment.getAdNewEntity(listFragment));
                            MainPassengerFragment.triggerFooterRefresh(MainPassengerFragment.this);
                        }
                    }
                });
    }

    public static HashMap getSafetyEntityMap(MainPassengerFragment fragment) {
        return fragment.safetyEntityMap;
    }

    private void loadPassengerHomeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15106, new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // user_cid is sent only when logged in, and coordinates only when a current map point
        // exists. Either may be absent from the request.
        if (UserManager.isLoggedIn()) {
            params.put("user_cid", UserManager.getCid());
        }

        if (HomeNavigator.getCurrentMapPoint() != null) {
            params.put("longitude", HomeNavigator.getCurrentMapPoint().getLongitude());
            params.put("latitude", HomeNavigator.getCurrentMapPoint().getLatitude());
        }

        // This must be set before the request starts. Each of the three callbacks below resets it.
        isInfoLoading = true;

        RestNetClient.getInstance().getAsync("carpool/base/passenger/home/info/new", params, new NetClient.ApiCallback<PsgHomeInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PsgHomeInfoEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15218,
                        new Class[]{PsgHomeInfoEntity.class}, void.class).isSupported) {
                    return;
                }
                // The loading flag is cleared before the home-context check, so the early return
                // below cannot leave it set. onFail and onNetError clear it too, so every outcome
                // resets it.
                MainPassengerFragment.setInfoLoading(MainPassengerFragment.this, false);
                TodoListCache.getInstance().updateFromHomeInfo(response);

                // Nothing below touches this fragment's views unless it is still in a home
                // context.
                if (!HomeNavigator.isHomeContext(MainPassengerFragment.this.getContext())) {
                    return;
                }

                // The entity passed here may be null, and the later steps each check for null
                // themselves.
                MainPassengerFragment.updateHomeEntity(MainPassengerFragment.this, response.getNewPassengerHomeEntity());

                NewPassengerHomeEntity homeEntity = response.getNewPassengerHomeEntity();
                if (homeEntity != null) {
                    AppPreferences.getInstance().cacheUserInt("sp_psg_home_driver_todo_ride_count", homeEntity.getDriver_todo_count());
                }

                if (response.getNewPassengerHomeEntity() != null) {
                    // Pay info is saved only when present, so a missing value keeps whatever was
                    // stored before. The enable flag is overwritten whenever the entity exists.
                    if (response.getNewPassengerHomeEntity().getEnterprise_pay_info() != null) {
                        UserManager.saveEnterprisePayInfo(response.getNewPassengerHomeEntity().getEnterprise_pay_info());
                    }
                    UserManager.setEnterprisePayEnable(response.getNewPassengerHomeEntity().getEnterprise_pay_enable());
                }
                // The preference defaults to true, so the event is posted unless the flag was
                // explicitly stored as false. This does not depend on the response.
                if (AppPreferences.getInstance().readCachedBoolean("sp_red_dot_enterprise_entrance", true)) {
                    BusDispatcher.postToBus(new usualRouteListener());
                }

                if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null && homeEntity != null) {
                    MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this)
                            .setCouponText2(homeEntity.getTaxi_coupon_count(),
                                    homeEntity.getTaxi_single_coupon_price());
                }

                // The response can arrive after the fragment is detached, when getActivity()
                // returns null.
                if (MainPassengerFragment.this.getActivity() != null) {
                    Display display = MainPassengerFragment.this.getActivity().getWindowManager().getDefaultDisplay();
                    int screenHeight = display.getHeight();
                    // This is true unless the display is at least 2.2 times as tall as it is wide.
                    // For 1080x2340, 2376 > 2340 gives true; for 1080x2400, 2376 < 2400 gives
                    // false, so no coupon or location tips are pushed to either child.
                    if (display.getWidth() * 2.2 > screenHeight) {
                        if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                            if (homeEntity != null) {
                                if (UserManager.isLoggedIn()) {
                                    MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this)
                                            .setCouponRewards2(homeEntity.getTaxi_coupon_deals_content());
                                } else {
                                    MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this)
                                            .setLocationBarTips2(homeEntity.getLocation_bar_tips());
                                }
                            } else {
                                // With no entity, the taxi coupon text is cleared with an empty
                                // string instead of keeping the old text.
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setCouponRewards2("");
                            }
                        }

                        // Carpool location tips are set only for logged-out users.
                        if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null
                                && homeEntity != null && !UserManager.isLoggedIn()) {
                            MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this)
                                    .setLocationTips(homeEntity.getLocation_bar_tips());
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity apiResponse) {
                if (PatchProxy.proxy(new Object[]{apiResponse}, this, changeQuickRedirect, false, 15220,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                super.onFail(apiResponse);
                MainPassengerFragment.setInfoLoading(MainPassengerFragment.this, false);
            }

            @Override
            public void onNetError(Exception exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 15219,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                super.onNetError(exception);
                MainPassengerFragment.setInfoLoading(MainPassengerFragment.this, false);
            }
        });
    }

    public static Activity getHostActivityForCoupon(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void checkScreenRatio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15030, new Class[0], void.class).isSupported) {
            return;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // This compares cross-multiplied integers to avoid floating division. For 1080x2340, 21060
        // > 17280 marks a long screen. For 1080x1920 both sides are 17280, so an exact 16:9 screen
        // is not long.
        if (display.getHeight() * 9 > display.getWidth() * 16) {
            isLongScreen = true;
        } else {
            isLongScreen = false;
        }
    }

    public static Activity getHostActivityForAnim(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private boolean isLocationAvailable() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15120,
                new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and fine-location permission are required. A device with only network location
        // enabled counts as unavailable.
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isLocationPermitted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        return isGpsProviderEnabled && isLocationPermitted;
    }

    public static Activity getHostActivityForDialog(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void initAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15029, new Class[0], void.class).isSupported) {
            return;
        }
        // slides the home views down out of sight
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        hideAnimation.setDuration(600L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15186,
                        new Class[]{Animation.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.this.isv_index_new.setVisibility(View.GONE);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(View.GONE);
                MainPassengerFragment.onHomeHidden(MainPassengerFragment.this);
                MainPassengerFragment.setAnimationRunning(MainPassengerFragment.this, true);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15185,
                        new Class[]{Animation.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.setAnimationRunning(MainPassengerFragment.this, false);
                // These containers are hidden as soon as the slide starts. The scroll view stays
                // visible until the slide ends.
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(View.GONE);
                MainPassengerFragment.this.ll_index_new_top_container.setVisibility(View.GONE);
                MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // slides the home views back up
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15187,
                        new Class[]{Animation.class}, void.class).isSupported) {
                    return;
                }
                // Views are restored only if the home is still meant to be visible when the slide
                // ends. The coupon container's Y offset is also reset to 0.
                if (MainPassengerFragment.isHomeVisible(MainPassengerFragment.this)) {
                    MainPassengerFragment.this.isv_index_new.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.ll_index_new_top_container.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.rl_main_title_inner_container.setVisibility(View.VISIBLE);
                    MainPassengerFragment.this.rl_index_new_coupon_container.setTranslationY(0.0F);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        showAnimation.setDuration(600L);
        // No values are set here. It must be started with int values, because the update listener
        // casts getAnimatedValue() to Integer.
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 15191,
                        new Class[]{ValueAnimator.class}, void.class).isSupported) {
                    return;
                }
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                MainPassengerFragment.this.submitInfoView.setTranslationY(intValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15192,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                // On cancel the panel snaps back to 0 but keeps its visibility.
                MainPassengerFragment.this.submitInfoView.setTranslationY(0.0F);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15193,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                MainPassengerFragment.this.submitInfoView.setTranslationY(0.0F);
                // On normal end the panel is hidden with INVISIBLE, so it keeps its layout space.
                MainPassengerFragment.this.submitInfoView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static Activity getHostActivityForGuide(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void initFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15028, new Class[0], void.class).isSupported) {
            return;
        }
        // New child fragments are created on each call. Only one of taxi or carpool is added to
        // R.id.content, and the assembly seat fragment is not added here.
        taxiFragment = new TaxiFragment();
        carpoolFragment = new CarpoolFragment();
        assemblySeatFragment = new AssemblySeatFragment();
        // Schema business codes run opposite to currentTab. Business 2 pairs with tab 1 (taxi) and
        // business 1 with tab 2 (carpool), and lastOrderBusiness uses the same mapping as the
        // schema codes. Keep all three in step when changing a branch.
        int schemaBusiness = SchemaActivity.getSchemaBusiness(-1);
        // The stored value defaults to 0, which matches neither 1 nor 2, so a user with no
        // recorded last order falls through to defaultTab.
        int lastOrderBusiness = AppPreferences.getInstance().readCachedInt("sp_phome_business_to_show_based_last_order", 0);
        // The tab is picked in priority order: a schema status of 4 first, then the last order's
        // business, then defaultTab. Under status 4, any schema business other than 2, including
        // the -1 fallback, opens carpool.
        if (schemaStatus == 4) {
            if (schemaBusiness == 2) {
                SchemaActivity.setSchemaBusiness(2);
                currentTab = 1;
                addFragment(R.id.content, taxiFragment);
                indexScrollTabView.setTab(1);
                index_tab_list_view.setTab(1);
                showTaxiMode(0);
            } else {
                SchemaActivity.setSchemaBusiness(1);
                currentTab = 2;
                addFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolMode(0);
            }
        } else if (lastOrderBusiness == 1) {
            SchemaActivity.setSchemaBusiness(1);
            currentTab = 2;
            addFragment(R.id.content, carpoolFragment);
            indexScrollTabView.setTab(2);
            index_tab_list_view.setTab(2);
            showCarpoolMode(0);
        } else if (lastOrderBusiness == 2) {
            SchemaActivity.setSchemaBusiness(2);
            currentTab = 1;
            addFragment(R.id.content, taxiFragment);
            indexScrollTabView.setTab(1);
            index_tab_list_view.setTab(1);
            showTaxiMode(0);
        } else {
            int tab = defaultTab;
            // A defaultTab of -1 opens carpool, the same as the schema and last-order carpool
            // branches; any other value goes through selectBusiness.
            if (tab == -1) {
                SchemaActivity.setSchemaBusiness(1);
                currentTab = 2;
                addFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolMode(0);
            } else {
                selectBusiness(tab);
            }
        }
        // This runs only after a child fragment has been added and both tab bars are set. Views
        // are set up before ads and data are requested, and observers are attached last.
        setupViews();
        loadAdList();
        refreshData();
        setupObservers();
        IndexViewModel viewModel = this.indexViewModel;
        // The view model may not exist yet, in which case the refresh is skipped.
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    public static Activity getHostActivityForLocation(MainPassengerFragment fragment) {
        return fragment.activity;
    }
}
