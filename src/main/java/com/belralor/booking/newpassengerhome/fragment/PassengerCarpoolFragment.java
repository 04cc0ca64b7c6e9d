package com.belralor.booking.newpassengerhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.controller.HomeViewManager;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.CarpoolViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.widget.PassengerAddressView;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.HomeUpdateRouterEvent;
import com.belralor.booking.notification.event.UpdateCarpoolHomeUIWithConfigEvent;
import com.belralor.booking.notification.event.UpdateCarpoolUsualRouteEvent;
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.AdTrackUtil;

import home.MainShareHelper;

import abtest.flags.AbTestFeatures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import order.quick.QuickOrderManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘客端拼车主页——支持乘客端入口
 */
public class PassengerCarpoolFragment extends BaseHomeFragmentNew {

    /**
     * Created in initViewModels. It keeps its own cityId, so the fragment copies cityId into it
     * before each load.
     */
    public CarpoolViewModel carpoolViewModel;
    /**
     * Collects the start and end points picked in the address screens. Result case 2 replaces this
     * object with QuickOrderManager's shared instance, so later writes go to that shared object.
     */
    public QuickOrderInfo orderInfo = new QuickOrderInfo();

    /**
     * Delivers both usual-route list formats, the import result, driver counts and same-way routes
     * through the LiveData observers set up in initViewModels.
     */
    public PGetUsualRouteListViewModel usualRouteViewModel;
    /**
     * Built in onViewCreated; the observers in initViewModels still null-check it before use.
     */
    public MainPassengerUsualRouteV3AdapterNew usualRouteAdapter;
    // 标记是否已经初始化过常用路线（用于控制登录后是否需要调用导入接口）
    public boolean usualRouteLoaded = false;
    /**
     * Running horizontal scroll offset, summed from every onScrolled dx. Scrolling left adds
     * negative values, so 30 px right then 30 px left nets to 0.
     */
    public int totalScrollX = 0;
    /**
     * The value of totalScrollX at the last idle state. The exposure event fires only when the two
     * differ by at least 20 px.
     */
    public int lastScrollX = 0;
    /**
     * Set by HomeUpdateRouterEvent and consumed in onResume, so the route refresh waits until the
     * page is visible and the user is logged in.
     */
    public boolean pendingRouteRefresh = false;
    /**
     * Each of the three welfare flags records whether its module last arrived with data. The
     * welfare view stays visible only when all three are true.
     */
    public boolean hasWelfareModule1 = false;
    public boolean hasWelfareModule2 = false;
    public boolean hasWelfareModule3 = false;
    /**
     * Sent as is_set_end in the order-tab events. It starts at 0 and becomes 1 after result case 2
     * opens an order; nothing in this class sets it back.
     */
    public int endSetFlag = 0;
    /**
     * These two values are reused as tab_type, jump_tag, source, pageSource and a router request
     * code in the address-click handlers.
     */
    public static final int TAB_TYPE_ONE = 1;
    public static final int TAB_TYPE_TWO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base class must create the views first, since every line below uses addressView and
        // rl_usual_route.
        super.onViewCreated(view, savedInstanceState);
        // Applies card margins and background; this does nothing unless the MP tab experiment is
        // on.
        applyFloatingCardStyle(true);
        addressView.setEndHintText("想要去哪儿？");
        if(HomeViewManager.getInstance().getCarpoolAddressView() != null){
            // Copies the hint from addressView rather than repeating the literal, so both address
            // views show the same text.
            HomeViewManager.getInstance().getCarpoolAddressView().setEndHintText(addressView.getEndHint());
        }
        usualRouteAdapter = new MainPassengerUsualRouteV3AdapterNew(getContext());
        usualRouteAdapter.setRouteClickListener(new MainPassengerUsualRouteV3AdapterNew.OnRouteClickListener() {
            @Override
            public void onItemClick(com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity route, int position) {
                    // The click is ignored while mActivity is null, so the detail screen never
                    // opens without a host activity.
                    if (getActivityOrNull(PassengerCarpoolFragment.this) != null) {
                        RideNavigationHelper.openUsualRouteDetail(getActivityForClick(PassengerCarpoolFragment.this), route);
                    }
                }
        });
        rl_usual_route.setAdapter(usualRouteAdapter);
        rl_usual_route.setVisibility(View.VISIBLE);
        rl_usual_route.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 曝光埋点
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Counts only when a drag or fling has settled. Each of these runs fires at most
                // one exposure event, not one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    if (Math.abs(lastScrollX - totalScrollX) >= 20){
                        // 上报常用路线view事件
                        trackUsualRouteView();
                    }
                    // Updated on every idle state, whether or not the event fired. Example: a 15
                    // px drag followed by a 10 px drag compares 25 against 15, a gap of 10, so
                    // neither drag is reported.
                    lastScrollX = totalScrollX;
                }
            }
            /**
             * 计算滑动距离
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollX += dx;
            }

        });

        // Logged-out users get no route request here; onResume hides the route area for them
        // instead.
        if (UserManager.isLoggedIn()) {
            refreshUsualRoutes();
        }
    }


    /**
     * Returns without changes unless the MP tab experiment is on and the view exists. With the
     * floating card enabled, both card views get 16 dp side margins and a rounded white
     * background. With it disabled, they get 0 margins and the flat bottom background. In either
     * case the usual-route list and psgToDoRide get a 12 dp top gap.
     */
    public void applyFloatingCardStyle(boolean enableFloatingCard) {
        if (AbTestFeatures.INSTANCE.isMpTabEnabled() && getView() != null) {
            View viewContentBg = getView().findViewById(R.id.viewContentBg);
            View llTop = getView().findViewById(R.id.llTop);
            View rlUsualRoute = getView().findViewById(R.id.rl_usual_route);
            View psgToDoRide = getView().findViewById(R.id.psgToDoRide);
            // dpToPxDefault returns a float; the int cast drops the fraction.
            int sidePadding = enableFloatingCard ? (int) ScreenUtil.dpToPxDefault(16.0F) : 0;
            applyCardMargins(viewContentBg, sidePadding, true);
            applyCardMargins(llTop, sidePadding, false);
            if (llTop != null) {
                // Clears horizontal and bottom padding but keeps the current top padding, so the
                // side spacing comes only from the margins set above.
                llTop.setPadding(0, llTop.getPaddingTop(), 0, 0);
            }
            if (viewContentBg != null) {
                viewContentBg.setBackgroundResource(enableFloatingCard
                        ? R.drawable.card_radius_20_white
                        : R.drawable.bg_main_passenger_bottom);
            }
            int sectionGap = (int) ScreenUtil.dpToPxDefault(12.0F);
            if (rlUsualRoute != null && rlUsualRoute.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlUsualRoute.getLayoutParams();
                params.topMargin = sectionGap;
                // goneTopMargin is what ConstraintLayout applies when the view this list is
                // constrained to is GONE, so the 12 dp gap stays even then.
                params.goneTopMargin = sectionGap;
                rlUsualRoute.setLayoutParams(params);
            }
            if (psgToDoRide != null && psgToDoRide.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) psgToDoRide.getLayoutParams();
                params.topMargin = sectionGap;
                psgToDoRide.setLayoutParams(params);
            }
        }
    }

    /**
     * Width 0 with start and end tied to the parent makes the view fill the parent minus the
     * margins. Both the relative margins (start/end) and the absolute ones (left/right) are set,
     * so either layout direction gets the same inset. Views without ConstraintLayout params are
     * left untouched, and the top margin is reset only when asked, which is done for the content
     * background alone.
     */
    public final void applyCardMargins(View targetView, int sidePadding, boolean resetTopMargin) {
        if (targetView == null || !(targetView.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
        params.width = 0;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.setMarginStart(sidePadding);
        params.setMarginEnd(sidePadding);
        params.leftMargin = sidePadding;
        params.rightMargin = sidePadding;
        if (resetTopMargin) {
            params.topMargin = 0;
        }
        // Setting the params back is what makes the view request a new layout with the changed
        // values.
        targetView.setLayoutParams(params);
    }

    /**
     * Appends one entity built from zeros, empty strings and nulls to the list it is given,
     * changing that list in place. A null list is ignored. The V2 observer passes the route list
     * from the response, so the adapter receives real routes plus this trailing entry, and
     * collectUsualRouteIds will see it too.
     */
    public final void addPlaceholderRoute(List<com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity> copyIdList) {
        if (copyIdList != null) {
            copyIdList.add(
                    new com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity(Long.valueOf(0), "", Long.valueOf(0), 0, 0, "", "", "", null, null, 0, 0, 0, 0, 0, "", 0, 0, 0,
                            0, "", 0,0,0, 0));
        }
    }

    @Override
    public void reloadHomeData() {
        super.reloadHomeData();
        // cityId may have changed since initViewModels, so it is copied again before reloading
        // messages and the search bar.
        carpoolViewModel.cityId = cityId;
        carpoolViewModel.loadMessages();
        carpoolViewModel.loadSearchBar();
    }

    @Override
    public void initViewModels() {
        super.initViewModels();

        // Every observer below uses the fragment itself as lifecycle owner. The first loads run
        // right after registration, so their results reach the observers.
        carpoolViewModel = ViewModelProviders.of(this).get(CarpoolViewModel.class);
        carpoolViewModel.cityId = cityId;
        // Messages go through an idle handler before they are shown. The search-bar ad is loaded
        // as a bitmap.
        carpoolViewModel.messages.observe(this, this::showRoutesWhenIdle);
        carpoolViewModel.searchBarAd.observe(this, this::loadAdBitmap);

        carpoolViewModel.loadMessages();
        carpoolViewModel.loadSearchBar();

        indexViewModel.getPassengerMapPoints().observe(this, this::applyEndRecommend);

        mainViewModel.getRecommendVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Posting null sends applyEndRecommend an empty value, which clears the end
                // recommendation on both address views.
                if (!aBoolean) {
                    indexViewModel.getPassengerMapPoints().postValue(null);
                }
            }
        });
        // 初始化常用路线ViewModel
        usualRouteViewModel = new ViewModelProvider(this).get(PGetUsualRouteListViewModel.class);
        usualRouteViewModel.getRouteListResult().observe(this, new Observer<PsgUsualRouteListResp>() {
            @Override
            public void onChanged(PsgUsualRouteListResp psgUsualRouteListResp) {
                if (psgUsualRouteListResp != null) {
                    if (psgUsualRouteListResp.getShow_type() != null) {
                        if (1 == psgUsualRouteListResp.getShow_type() || 2 == psgUsualRouteListResp.getShow_type() || 3 == psgUsualRouteListResp.getShow_type()) {
                            QuickOrderManager.getInstance().setHasTodoList(true);
                        }else {
                            QuickOrderManager.getInstance().setHasTodoList(false);
                        }
                    } else {
                        QuickOrderManager.getInstance().setHasTodoList(false);
                    }
                    llPsgUsualRoute.setData(psgUsualRouteListResp);
                    indexViewModel.updateUsualRouteState(syncPsgRouteVisibility());
                } else {
                    QuickOrderManager.getInstance().setHasTodoList(false);
                }
            }
        });

        usualRouteViewModel.getRouteListV2Result().observe(this, new Observer<PsgUsualRouteListRespV2>() {
                    @Override
            public void onChanged(PsgUsualRouteListRespV2 data) {
                if (data != null) {
                    if (data.getUsualRoutes() != null && data.getUsualRoutes().size() > 0) {
                        rl_usual_route.setVisibility(View.VISIBLE);
                if (usualRouteAdapter != null) {
                            List<com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity> copyIdList =  data.getUsualRoutes();
                            addPlaceholderRoute(copyIdList);
                            usualRouteAdapter.replaceRoutes(copyIdList);
                            // LiveData observers run on the main thread, so this is the main
                            // queue. The exposure event waits until pending work such as layout
                            // has run, and returning false removes the handler after a single
                            // call.
                            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                                @Override
                                public boolean queueIdle() {
                                    trackUsualRouteView();
                                    return false;
                                }
                            });
                        }
                        QuickOrderManager.getInstance().setHasTodoList(true);
                    }else{
                        rl_usual_route.setVisibility(View.GONE);
                        if (usualRouteAdapter != null) {
                            usualRouteAdapter.getRoutes().clear();
                        }
                        QuickOrderManager.getInstance().setHasTodoList(false);
                    }
                } else {
                    rl_usual_route.setVisibility(View.GONE);
                    if (usualRouteAdapter != null) {
                        usualRouteAdapter.getRoutes().clear();
                    }
                    // A null response is the only case that resets these two stored strings; an
                    // empty list leaves them as they are.
                    UserPrefs.getInstance().putString("work","");
                    UserPrefs.getInstance().putString("home","");
                    QuickOrderManager.getInstance().setHasTodoList(false);
                }
                indexViewModel.updateUsualRouteState(syncUsualRouteVisibility());
            }
        });

        usualRouteViewModel.getDriverSameWayResult().observe(this,new Observer<PsgUsualRouteListRespV2>() {
            @Override
            public void onChanged(PsgUsualRouteListRespV2 data) {
                if (data != null && usualRouteAdapter != null) {
                    usualRouteAdapter.replaceRoutes(data.getUsualRoutes());
                }
            }
        });


        // 监听导入结果
        usualRouteViewModel.getImportResult().observe(this, new Observer<BaseEntity>() {
            // Any import result, whatever it contains, marks routes as loaded. Later refreshes
            // then skip the import and call loadRouteList2 directly.
            @Override
            public void onChanged(BaseEntity baseEntity) {
                // 导入后，标记已加载并刷新列表
                usualRouteLoaded = true;
                usualRouteViewModel.loadRouteList2(0);
            }
        });

        usualRouteViewModel.getDriverCountResult().observe(this, new Observer<PsgUsualRouteListResp>() {
            @Override
            public void onChanged(PsgUsualRouteListResp resp) {
                if (resp != null) {
                    // Driver counts go only to llPsgUsualRoute; the horizontal list is not
                    // touched.
                    llPsgUsualRoute.setRoutes(resp);
                }
            }
        });

        // 监听主视图关闭事件
        llPsgUsualRoute.setOnUsualRouteCloseListener(new PsgUsualRouteMainView.OnUsualRouteCloseListener() {
            @Override
            public void onClose() {
                indexViewModel.updateUsualRouteState(syncPsgRouteVisibility());
            }
        });

        homeViewModel.carpoolModules.observe(this, this::applyWelfareModule);
    }

    /**
     * 应用福利模块数据
     */
    private void applyWelfareModule(ResultGatherTpl welfare) {
        // Made visible first; updateWelfareVisibility below may hide it again in the same call.
        welfareView.setVisibility(View.VISIBLE);
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        if (welfare != null) {
            String moduleName = (String) welfare.t1;
            List moduleData = (List) welfare.t2;
            if (moduleName.equals("module1")) {
                if (ListUtils.isEmpty(moduleData)) {
                    hasWelfareModule1 = false;
                } else {
                    hasWelfareModule1 = true;
                    welfareView.setBannerData(moduleData, TAB_TYPE_ONE);
                }
            }
            if (moduleName.equals("module2")) {
                if (ListUtils.isEmpty(moduleData)) {
                    hasWelfareModule2 = false;
                } else {
                    hasWelfareModule2 = true;
                    welfareView.setRTopData(moduleData);
                }
            }
            if (moduleName.equals("module3")) {
                if (ListUtils.isEmpty(moduleData)) {
                    hasWelfareModule3 = false;
                } else {
                    hasWelfareModule3 = true;
                    welfareView.setRBottomData(moduleData);
                }
            }
            // Runs after whichever module arrived. For example, with module1 and module2 filled
            // and module3 empty, one flag is false and the view becomes GONE.
            updateWelfareVisibility();
        } else {
            welfareView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据福利模块数据更新可见性
     */
    public final void updateWelfareVisibility() {
        // All three modules must have data. Any empty or not-yet-received module hides the whole
        // view.
        if (hasWelfareModule1 && hasWelfareModule2 && hasWelfareModule3) {
            welfareView.setVisibility(View.VISIBLE);
        } else {
            welfareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onOrderTaxi() {

    }

    @Override
    public void onChangeClicked() {

    }

    /**
     * 未登录跳登录页面并进入下单页
     */
    public final void loginAndEnterPlaceOrder() {
        // Does nothing unless the host activity is the home view. IS_ONE_LOGIN_ENABLE defaults to
        // 2, so one-key login is used only when that value is stored as 1 and sp_is_one_key_login
        // is true or absent. Both paths pass "jump_to_place_order" and "7".
        if (getActivity() != null && MainShareHelper.isHomeView(getActivity())) {
            int oneLogin = UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2);
            if (oneLogin == 1 && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true)) {
                // 一键登录
                OneKeyLoginUtil oneKeyLoginUtil = OneKeyLoginUtil.obtainInstance();
                oneKeyLoginUtil.initAliyunSdk(getActivity());
                // The login tag is cleared before the one-key flow starts.
                oneKeyLoginUtil.setLoginTag("");
                oneKeyLoginUtil.startOneClickLogin(getActivity(), 2, "7", "jump_to_place_order");
            } else {
                ActivityJumpUtil.redirectToLoginWithMode(getActivity(), "jump_to_place_order", "7");
            }
        }
    }

    @Override
    public void onCarSelected(String carId) {
    }

    public void openStartMapSelect() {
        // With the static address-select experiment on, the page router opens the address page
        // with request code 1022 and the start point as JSON, or an empty string when there is no
        // start point yet. With it off, MapSelectPointActivity is started from this fragment.
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
            map.put("endLocation", "");
            map.put("jump_tag", 1);
            map.put("business_type", 102);
            map.put("source", 1);
            map.put("pageSource", 1);
            ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, 1022, map, 0);
        } else {
            MapSelectPointActivity.startFromFragment(this, startPoint, null, 1, 1, 102, 3);
        }
    }

    public void openPlaceOrderPage() {
        // Ordering needs a start address. Until location fills it in, the user gets a toast and
        // nothing opens.
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToastText("正在获取起点，请稍后");
            return;
        }
        // Same branching as openStartMapSelect, except it adds placeOrder 1, uses pageSource 2 and
        // passes 2 to the router where the start path passes 1022.
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("startLocation", GsonUtil.toJson(addressView.getStartAddress()));
            map.put("endLocation", "");
            map.put("jump_tag", 2);
            map.put("business_type", 102);
            map.put("source", 1);
            map.put("pageSource", 2);
            map.put("placeOrder", 1);
            ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, 2, map, 0);
        } else {
            MapSelectPointActivity.startFromFragmentWithPageSource(this, addressView.getStartAddress(), null, 2, 2, 102, 3, 2);
        }
    }

    @Override
    public void onStartAddressClicked() {
        // Both click events are logged before the login check, so logged-out taps are counted too,
        // with is_login set to 2.
        Map<String, Object> params1 = new HashMap<>();
        params1.put("business", "2");
        AdTrackUtil.onEvent(getContext(), "ckd_mainPage_click_start", params1);

        Map<String, Object> params = new HashMap<>();
        params.put("click_type", 8);
        params.put("tab_type", TAB_TYPE_ONE);
        params.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "T_ckd_basic_app_mainpage_carpool_click", params);
        // Logged-in users go to address selection, where a missing start address is sent as an
        // empty string. Logged-out users are sent to login instead.
        if (UserManager.isLoggedIn()) {
            if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("startLocation", addressView.getStartAddress() != null ? GsonUtil.toJson(addressView.getStartAddress()) : "");
                map.put("endLocation", "");
                map.put("jump_tag", TAB_TYPE_ONE);
                map.put("business_type", 102);
                map.put("source", TAB_TYPE_ONE);
                map.put("pageSource", 2);
                ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, 1022, map, 0);
            } else {
                MapSelectPointActivity.startFromFragmentWithPageSource(this, addressView.getStartAddress(), null, 1, 1, 102, 3, 2);
            }
        } else {
            loginAndEnterPlaceOrder();
        }
    }

    @Override
    public void onEndAddressClicked() {
        Map<String, Object> params1 = new HashMap<>();
        params1.put("business", 2);
        AdTrackUtil.onEvent(getActivity(), "ckd_mainPage_click_end", params1);

        if (QuickOrderManager.getInstance().getHasTodoList()) {
            Map<String, Object> params = new HashMap<>();
            params.put("click_type", 9);
            params.put("tab_type", TAB_TYPE_ONE);
            params.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
            AdTrackUtil.onEvent(getContext(), "T_ckd_basic_app_mainpage_carpool_click", params);
            if (UserManager.isLoggedIn()) {
                // A missing start address blocks the place-order screen with a toast. This check
                // runs only for logged-in users.
                if (addressView.getStartAddress() == null) {
                    ToastUtil.showToastText("正在获取起点，请稍后");
                    return;
                }

                if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("startLocation", GsonUtil.toJson(addressView.getStartAddress()));
                    map.put("endLocation", "");
                    map.put("jump_tag", TAB_TYPE_TWO);
                    map.put("business_type", 102);
                    map.put("source", TAB_TYPE_ONE);
                    map.put("pageSource", TAB_TYPE_TWO);
                    map.put("placeOrder", 1);
                    ThreshPageRouter.INSTANCE.openPage(getContext(), MapSelectPointActivity.selectAddressPageUrl, TAB_TYPE_TWO, map, 0);
                } else {
                    MapSelectPointActivity.startFromFragmentWithPageSource(this, addressView.getStartAddress(), null, 2, 2, 102, 3, 2);
                }
            } else {
                // Login starts first, and the enter-login event with source 7 is logged
                // afterwards.
                loginAndEnterPlaceOrder();

                HashMap<String, Object> paramsthree = new HashMap<>();
                paramsthree.put("source", 7);
                AdTrackUtil.onEvent(mActivity, "ckd_basic_app_enterlogin", paramsthree);
            }
        }
    }

    @Override
    public String getPageName() {
        return "0";
    }

    private void applyEndRecommend(List<MapPointEntity> res) {
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        // Shows the first point only when enabled (set through setShowHistory) is true, the list
        // is non-empty and the main view model reports the recommendation as shown. In every other
        // case both address views are cleared.
        if (enabled && !ListUtils.isEmpty(res) && mainViewModel.isRecommendShown()) {
            addressView.setEndRecommend(res.get(0));
            // res.get(0) is shown even if it is null, but the exposure event needs a non-null
            // point with a short address.
            if (res.get(0) != null && !TextUtils.isEmpty(res.get(0).getShort_address())) {
                trackRecommendDest(res.get(0).getShort_address());
            }
            if (HomeViewManager.getInstance().getCarpoolAddressView() != null) {
                HomeViewManager.getInstance().getCarpoolAddressView().setEndRecommend(res.get(0));
            }
        } else {
            addressView.setEndRecommend(null);
            if (HomeViewManager.getInstance().getCarpoolAddressView() != null) {
                HomeViewManager.getInstance().getCarpoolAddressView().setEndRecommend(null);
            }
        }
    }

    public final void trackRecommendDest(String end_poi_name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("business",2);
        params.put("end_poi_name", end_poi_name);
        // Uses the application context, so the event does not depend on the fragment being
        // attached.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_home_page_recommend_dest_sw", params);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Logged-out users have their route area hidden on every resume.
        if (!UserManager.isLoggedIn()) {
            updateUsualRouteView(false);
        }
        // The flag is cleared only after a logged-in refresh. A refresh requested while logged out
        // waits for a later resume that finds the user logged in.
        if(pendingRouteRefresh && UserManager.isLoggedIn()){
            refreshUsualRoutes();
            pendingRouteRefresh = false;
        }
    }

    /**
     * When this fragment's addressView exists, its current recommendation is copied and the list
     * and canShowRecommend arguments are ignored. Only when addressView is null does the first
     * list entry decide, under the same enabled check as applyEndRecommend.
     */
    public void syncStickyAddressRecommend(PassengerAddressView stickyAddressView, List<MapPointEntity> stickyRecommendList, boolean canShowRecommend) {
        if (stickyAddressView == null) {
            return;
        }
        if (addressView != null) {
            stickyAddressView.setEndRecommend(addressView.getEndRecommend());
            return;
        }
        MapPointEntity recommend = enabled && canShowRecommend && !ListUtils.isEmpty(stickyRecommendList) ? stickyRecommendList.get(0) : null;
        stickyAddressView.setEndRecommend(recommend);
    }

    private void loadAdBitmap(AdEntityVO entity) {
        // Skipped when the fragment has no context or the ad has no image URL.
        if (getContext() != null && !TextUtils.isEmpty(entity.getInformation().getImageUrl())) {
            // submit() loads the bitmap without a view target, so the result reaches the UI only
            // through this listener.
            Glide.with(getContext())
                    .asBitmap()
                    .load(entity.getInformation().getImageUrl())
                    .centerCrop()
                    .listener(new RequestListener<Bitmap>() {
                        // Sets the same bitmap and ad on this fragment's address view and on the
                        // shared carpool address view.
                        private void applyBitmap(Bitmap resource, AdEntityVO adEntity) {
                            addressView.setAdBitmap(resource, adEntity);
                            if(HomeViewManager.getInstance().getCarpoolAddressView() != null){
                                HomeViewManager.getInstance().getCarpoolAddressView().setAdBitmap(resource, adEntity);
                            }
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Drops the bitmap if the fragment lost its context or view while
                            // loading.
                            if (getContext() == null || addressView == null) {
                                return false;
                            }
                            // Posting to addressView runs applyBitmap on that view's UI thread,
                            // whatever thread delivered the resource.
                            addressView.post(() -> applyBitmap(resource, entity));
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load is ignored, and the address views keep whatever bitmap
                            // they already had.
                            return false;
                        }
                    }).submit();
        }
    }

    public void setShowHistory(boolean showHistory) {
        // enabled gates the end recommendation in applyEndRecommend and
        // syncStickyAddressRecommend.
        enabled = showHistory;
    }

    @Override
    public int getBusinessMode() {
        return 1;
    }

    @Override
    public void onAddressComplete(QuickOrderInfo orderInfo) {
        // Proceeds when the dynamic config flag is 1 or the phone permission check passes, and
        // only while the parent is a BasePassengerFragment. The end address is cleared on both
        // views after the order page opens.
        if ((DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() == 1 || checkPhonePermission()) && getParentFragment() instanceof BasePassengerFragment) {
            jumpToOrder(2019, orderInfo);
            addressView.clearEndAddress();
            if (HomeViewManager.getInstance().getCarpoolAddressView() != null) {
                HomeViewManager.getInstance().getCarpoolAddressView().clearEndAddress();
            }
        }
    }


    public void scrollToTop() {
        setKongAds(adEntities, 1);
    }

    @Override
    public void onTodoDataReset() {
        super.onTodoDataReset();
        // After the base reset, only the end address is cleared; the start point stays.
        addressView.clearEndAddress();
    }

    /**
     * 将idle任务延迟到Idle时执行
     */
    private void showRoutesWhenIdle(List infos) {
        // Delays showing the ad until the main queue has no pending messages. The handler runs
        // once because it returns false, and shows nothing unless the activity is still the home
        // view at that point.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (MainShareHelper.isHomeView(getActivityForIdleCheck(PassengerCarpoolFragment.this))) {
                    MainShareHelper.showPassengerCarpoolAd(getActivityForIdle(PassengerCarpoolFragment.this), infos);
                }
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        switch (event.code) {
            case 0:
                break;
            case 1:
                onTodoDataReset();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeUpdateRouterEvent event) {
        if (event != null) {
            // Only records the request; onResume performs the refresh.
            pendingRouteRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCarpoolUsualRouteEvent event) {
        // Unlike HomeUpdateRouterEvent, this refreshes immediately, but only when logged in.
        if (UserManager.isLoggedIn()) {
            refreshUsualRoutes();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCarpoolHomeUIWithConfigEvent event) {

    }

    /**
     * 刷新常用路线
     * 如果已导入过，直接刷新列表；如果未导入，先导入再刷新
     */
    public void refreshUsualRoutes() {

        // Sets no flags when logged out.
        if (!UserManager.isLoggedIn()) {
            return;
        }
        if (usualRouteViewModel != null) {
            if (!usualRouteLoaded) {
                // 未导入过，先导入再刷新
                usualRouteViewModel.loadImportRoutes();
            } else {
                // 已导入过，直接刷新列表
                usualRouteViewModel.loadRouteList2(0);
            }
        }
        // Set even when the view model is null. While this flag is true, updateUsualRouteView
        // hides the horizontal list instead of llPsgUsualRoute.
        QuickOrderManager.getInstance().setPsgUsualRoute(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent skips everything below, including the start-point update and
        // the canceled handling.
        if (data == null) return;
        // startPoint is overwritten from the result before resultCode is checked, so a canceled
        // result carrying select_start still replaces the start point.
        if (data.hasExtra("select_start")) {
            startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
            orderInfo.setStartAddress(startPoint);
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            // A canceled result re-shows the current start point, which may just have been
            // replaced from select_start above.
            MainShareHelper.showMapPoint(getContext(), startPoint);
        }
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> paramsOne = new HashMap<>();
            int activityZone = 0;
            switch (requestCode) {
                // Case 1 stores both points and updates the start on both address views, with a
                // distance check. The order page opens only when the result also has an end point.
                // select_type is read before showMapPoint and written back after it, so the entity
                // keeps its original value whatever that call does to it.
                case 1: //选择起点回来
                    startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
                    endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
                    orderInfo.setStartAddress(startPoint);
                    orderInfo.setEndAddress(endPoint);
                    if (startPoint != null) {
                        if (MainShareHelper.isHomeView(getContext())) {
                            int type = startPoint.getSelect_type();
                            MainShareHelper.showMapPoint(getContext(), startPoint);
                            startPoint.setSelect_type(type);
                        }
                        addressView.setStartAddress(startPoint);
                        addressView.checkDistance(startPoint);
                        if(HomeViewManager.getInstance().getCarpoolAddressView() != null){
                            HomeViewManager.getInstance().getCarpoolAddressView().setStartAddress(startPoint);
                            HomeViewManager.getInstance().getCarpoolAddressView().checkDistance(startPoint);
                        }
                        if (endPoint != null) {
                            jumpToOrder(2019, orderInfo);
                        }
                    }
                    break;
                case 2: //选择终点回来
                    startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
                    endPoint = (MapPointEntity) data.getSerializableExtra("select_end");
                    orderInfo = QuickOrderManager.getInstance().getQuickOrderInfo();
                    orderInfo.setStartAddress(startPoint);
                    orderInfo.setEndAddress(endPoint);
                    if (endPoint != null) {

                        if (QuickOrderManager.getInstance().getHasTodoList()) {
                            jumpToOrder(2019, orderInfo);
                            endSetFlag = 1;
                            if (QuickOrderManager.getInstance().getHasTodoList()) {
                                paramsOne.put("is_set_end", endSetFlag);
                                if (getContext() != null) {
                                    AdTrackUtil.onEvent(getContext(), "ckd_passenger_home_order_tab_show", paramsOne);
                                }
                            }
                        }else{
                            addressView.setEndAddress(endPoint);
                            if(HomeViewManager.getInstance().getCarpoolAddressView() != null){
                                HomeViewManager.getInstance().getCarpoolAddressView().setEndAddress(endPoint);
                            }
                        }
                    }
                    data.getBundleExtra("params");
                    break;

                case 5:
                case 6:
                    // Cases 5 and 6 put the end on this fragment's address view but the start only
                    // on the shared view. The event sends endSetFlag as it is, so it reports 0
                    // until a case-2 result has set it to 1.
                    MapPointEntity start = (MapPointEntity) data.getSerializableExtra("select_start");
                    MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_end");

                    addressView.setEndAddress(end);

                    if(HomeViewManager.getInstance().getCarpoolAddressView() != null){
                        HomeViewManager.getInstance().getCarpoolAddressView().setStartAddress(start);
                        HomeViewManager.getInstance().getCarpoolAddressView().setEndAddress(end);
                    }
                    if (end != null) {
                        if (QuickOrderManager.getInstance().getHasTodoList()) {
                            paramsOne.put("is_set_end", endSetFlag);
                            if (getContext() != null) {
                                AdTrackUtil.onEvent(getContext(), "ckd_passenger_home_order_tab_show", paramsOne);

                            }
                        }
                    }
                    break;
                case 1007: //更新完常用路线之后回到主页
                    // The "isChangeed" extra defaults to 0 when missing, and only 1 with a
                    // logged-in user triggers a route refresh.
                    if(data.getExtras() != null) {
                        activityZone = data.getExtras().getInt("isChangeed", 0);
                    }
                    if (UserManager.isLoggedIn() && activityZone == 1) {
                        refreshUsualRoutes();
                    }
                    break;
                case 2360:
                    data.getBundleExtra("params");
                    break;
                default:
                    break;
            }
        }
    }

    public final void jumpToOrder(int businessMode, QuickOrderInfo info) {
        // The order page opens only while the fragment is added and has an activity.
        if (!isAdded() || getActivity() == null) return;

        // Writes the business type into the QuickOrderInfo passed in. Case 2 passes
        // QuickOrderManager's shared object, so that object changes too.
        info.setBusinessType(businessMode);
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickOrder(mActivity, info);
    }

    /**
     * 隐藏常用路线区域并同步首页Tab显示状态
     */
    public void updateUsualRouteView(boolean callType) {

        if (QuickOrderManager.getInstance().getPsgUsualRoute()) {
            rl_usual_route.setVisibility(View.GONE);
            if (usualRouteAdapter != null) {
                // The adapter's list is emptied while the area is hidden, so a later exposure
                // report collects no IDs.
                usualRouteAdapter.getRoutes().clear();
            }
            indexViewModel.updateUsualRouteState(syncUsualRouteVisibility());

        } else {
            llPsgUsualRoute.setVisibility(View.GONE);
            indexViewModel.updateUsualRouteState(syncPsgRouteVisibility());
        }
    }

    public boolean syncUsualRouteVisibility() {
        if (rl_usual_route.getVisibility() == View.VISIBLE) {
            QuickOrderManager.getInstance().setHasTodoList(true);
        } else {
            QuickOrderManager.getInstance().setHasTodoList(false);
        }
        return rl_usual_route.getVisibility() != View.VISIBLE ? false : true;
    }

    /**
     * Same rule as syncUsualRouteVisibility, applied to llPsgUsualRoute.
     */
    public boolean syncPsgRouteVisibility() {
        if (llPsgUsualRoute.getVisibility() == View.VISIBLE) {
            QuickOrderManager.getInstance().setHasTodoList(true);
        } else {
            QuickOrderManager.getInstance().setHasTodoList(false);
        }
        return llPsgUsualRoute.getVisibility() != View.VISIBLE ? false : true;
    }

    /**
     * 收集常用路线ID列表
     *
     * @return 常用路线ID列表
     */
    public final List<String> collectUsualRouteIds() {
        // Returns an empty list when the list view, the adapter or its routes are missing. Null
        // entries are skipped, order is kept, and the trailing placeholder route is included like
        // any other entry.
        List<String> routeIds = new ArrayList<>();
        if (rl_usual_route != null) {
            if (usualRouteAdapter != null) {
                List<com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity> routes = usualRouteAdapter.getRoutes();
                if (routes != null) {
                    for (int i = 0; i < routes.size(); i++) {
                        com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity route = routes.get(i);
                        if (route != null) {
                            routeIds.add(route.getId_str());
                        }
                    }
                }
            }
        }
        return routeIds;
    }

    /**
     * 上报常用路线view事件
     */
    public final void trackUsualRouteView() {
        List<String> routeIdList = collectUsualRouteIds();
        HashMap<String, Object> params = new HashMap<>();
        // The IDs are sent as one JSON string. An empty list is still reported.
        params.put("route_id_list", GsonUtil.listToJson(routeIdList));
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_psg_cmmonRoutes_view", params);
    }
    
    private static Activity getActivityOrNull(PassengerCarpoolFragment fragment) {
        // Returns the inherited mActivity field as it is, with no null check.
        return fragment.mActivity;
    }

    private static Activity getActivityForClick(PassengerCarpoolFragment fragment) {
        return fragment.mActivity;
    }

    private static Activity getActivityForIdle(PassengerCarpoolFragment fragment) {
        return fragment.mActivity;
    }

    private static Activity getActivityForIdleCheck(PassengerCarpoolFragment fragment) {
        return fragment.mActivity;
    }
}
