/*
 * Builds the shared part of a passenger home page: the address bars, several ad slots (a big
 * image, a top carousel, a top and a bottom ad list, an icon grid), a list of history destinations
 * and a taxi helper view; subclasses only supply getType(). onCreate takes the AddressViewHelper
 * singleton, and onCreateView binds views, builds adapters, then subscribes to view models scoped
 * to the activity, the parent fragment and this fragment, whose LiveData pushes ad and theme data
 * into the views. Start-point, hint, mode and status text changes are usually written both to this
 * fragment's address views and to the helper's views when those exist. A city change updates the
 * view model's cityId and reloads at once if the page is visible; otherwise needsRefresh defers
 * the reload until onResume, onHiddenChanged or setUserVisibleHint finds the fragment visible.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.widget.CommonKongNewView;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.adapter.MainPassengerHistoryAdapter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.BaseHomeViewModel;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.NewAddressViewV950;
import com.belralor.booking.home.widget.TaxiHelperView;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.newpassengerhome.adaptor.MultiStyleNewAdapter;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.chat.model.AdRefreshEvent;
import app.push.BusDispatcher;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.download.AddressViewHelper;
import app.download.AddressViewController;
import app.download.AdExposureTracker;
import app.net.RestNetClient;
import app.util2.PassengerOrderNavigator;
import app.util2.AdReporter;
import app.util2.PermissionTracker;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.placeorder.manager.PlaceAnOrderManagerV950;
import app.passenger.home.listener.TopBannerCloseListener;
import app.cache.SearchHistoryCache;
import app.home.index.HomeActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base whose getType() value steers several branches: 1 adds an extra click track,
 * reports business 2, loads the icon grid with argument 4 and tags it "8"; other values report
 * business 1, load with 5 and tag "9"; 2 also hides the usual-route view.
 */
@Instrumented
public abstract class BaseHomeNewFragment extends BaseFragment implements MapSelectPointFragment.MapSelectCallback, NewAddressView.AddressListener, TaxiHelperView.TaxiHelperListener, NewAddressViewV950.AddressListener {

    /**
     * Hex colour passed as both arguments of setDefaultColor on the local and helper address views
     * in initViews.
     */
    public static final String DEFAULT_TEXT_COLOR = "#1c1f21";
    /**
     * Shared singleton taken in onCreate and set to null in onDestroy, so every use is
     * null-checked; its address and place-order views mirror this fragment's views.
     */
    public AddressViewHelper homeHelper;
    /**
     * Login state captured once in onCreate; it is not refreshed later in this class.
     */
    public boolean isLoggedIn = false;

    @BindView(R.id.ivPlaceholder)
    public ImageView ivPlaceholder;

    @BindView(R.id.addressView)
    public NewAddressView addressView;

    /**
     * Last start point given to setStartPoint, onPointSelected or onRefresh; kept even before
     * views exist so initViews can replay it.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity and supplies the
     * city id and home config.
     */
    public IndexViewModel indexViewModel;
    /**
     * Scoped to this fragment; created in initObservers, so it is null before onCreateView runs.
     */
    public BaseHomeViewModel homeViewModel;
    @BindView(R.id.topBanner)
    public HomeTopViewNew topBanner;
    @BindView(R.id.topBanner_line)
    public View topBanner_line;

    @BindView(R.id.ivBigPic)
    public ImageView ivBigPic;
    @BindView(R.id.lin2)
    public View line2;

    @BindView(R.id.adTop)
    public RecyclerView adTop;
    @BindView(R.id.adBottom)
    public RecyclerView adBottom;

    @BindView(R.id.clKong)
    public CommonKongNewView clKong;
    @BindView(R.id.llPsgUsualRoute)
    public PsgUsualRouteMainView llPsgUsualRoute;

    @BindView(R.id.placeAnOrderView950)
    public PlaceAnOrderViewV950 placeAnOrderView950;

    @BindView(R.id.taxi_helper)
    public TaxiHelperView taxi_helper;


    @BindView(R.id.rl_history)
    public RecyclerView rl_history;

    /**
     * City id from the city LiveData or setFilterType; copied into homeViewModel.cityId before
     * each ad load.
     */
    public Integer filterType;
    /**
     * Set when a city change arrives while the page is hidden; cleared by reloadData and by
     * onCreateView.
     */
    public boolean needsRefresh;
    /**
     * Created in onCreateView with the root view and getPageName(); stopped in onPause and
     * rescheduled on resume and after each ad update.
     */
    public AdExposureTracker helper;

    public MultiStyleNewAdapter topAdapter;
    public MultiStyleNewAdapter bottomAdapter;

    /**
     * Ad behind the big image, set by the orangeStar observer and read by the click handler; null
     * hides the image.
     */
    public AdEntityVO currentAd;

    /**
     * Whether position tips are shown; initViews applies it to views created after setAddressMode
     * was called.
     */
    public boolean addressMode = false;

    public MainPassengerHistoryAdapter historyAdapter;
    public boolean firstVisible = true;

    /**
     * Set only by resumeTopBanner; pauseTopBanner acts on the banner only after that.
     */
    public boolean topBannerActive = false;
    /**
     * Scoped to the parent fragment and only obtained when that parent is a MainPassengerFragment,
     * so it stays null otherwise.
     */
    public MainPassengerViewModel mainPassengerViewModel;

    private void initTaxiHelper() {
        taxi_helper.setListener(this);
    }

    /**
     * Called from onCreateView after ButterKnife binding, because it dereferences the bound views
     * and creates the adapters the ad observers later fill.
     */
    private void initViews() {
        addressView.setPositionTipsVisible(addressMode);
        addressView.setListener(this);
        placeAnOrderView950.setAddressListener(this);
        // The place-order address bar gets the location tip only when the home page config is
        // enabled on the V950 manager.
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled() && placeAnOrderView950.getViewAddress() != null) {
            placeAnOrderView950.getViewAddress().showLocationDisabledTip(addressMode);
        }
        addressView.setDefaultColor(DEFAULT_TEXT_COLOR, DEFAULT_TEXT_COLOR);

        // A start point stored before the view existed is replayed here into the local address
        // bars.
        if (startPoint != null) {
            addressView.setStartAddress(startPoint);
            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                placeAnOrderView950.getViewAddress().setStartAddress(startPoint);
            }
        }

        // The helper's views receive startPoint even when it is null, unlike the local views
        // above, which are only set when it is non-null.
        if (homeHelper != null) {
            if (homeHelper.getAddressView() != null) {
                homeHelper.getAddressView().setDefaultColor(DEFAULT_TEXT_COLOR, DEFAULT_TEXT_COLOR);
                homeHelper.getAddressView().setStartAddress(startPoint);
            }
            if (homeHelper.getPlaceOrderView() != null) {
                if (homeHelper.getPlaceOrderView().getViewAddress() != null)
                    homeHelper.getPlaceOrderView().getViewAddress().setStartAddress(startPoint);
            }
        }
        topAdapter = new MultiStyleNewAdapter();
        topAdapter.setLifecycleOwner(this);
        bottomAdapter = new MultiStyleNewAdapter();
        bottomAdapter.setLifecycleOwner(this);
        adTop.setLayoutManager(new LinearLayoutManager(this.mActivity) {
            @Override
            public boolean canScrollVertically() {//禁止垂直滑动
                return false;
            }
        });
        adBottom.setLayoutManager(new LinearLayoutManager(this.mActivity) {
            @Override
            public boolean canScrollVertically() {//禁止垂直滑动
                return false;
            }
        });
        adTop.setAdapter(topAdapter);
        adBottom.setAdapter(bottomAdapter);
        ivPlaceholder.setImageResource(R.drawable.home_preview);

        historyAdapter = new MainPassengerHistoryAdapter(this.mActivity);
        historyAdapter.setItemClickCallback(new MainPassengerHistoryAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(MapPointEntity point, int position) {
                if (point != null) {
                    point.setSelect_end_type(6);
                    point.setSelectSearchPosition(position + 1);
                    // Predicable null gives an empty search content; 1 gives the order-history
                    // label; any other value gives the search-history label.
                    point.setSearchContent(point.getPredicable() != null ? point.getPredicable() == 1 ? "下单历史点" : "搜索历史点" : "");
                    addressView.setEndAddress(point);
                    if (homeHelper != null && homeHelper.getAddressView() != null)
                        homeHelper.getAddressView().setEndAddress(point);

                    // Extra track for type 1 pages, carrying the current start coordinates when
                    // the quick order info has a start address, plus the chosen end coordinates.
                    if (getType() == 1) {
                        Map<String, Object> params = new HashMap<>();
                        if (addressView != null) {
                            QuickOrderInfo quickOrderInfo = addressView.getOrderInfo();
                            if (quickOrderInfo != null) {
                                MapPointEntity startPoint = quickOrderInfo.getStartAddress();
                                if (startPoint != null) {
                                    params.put("start_longitude", startPoint.getLongitude());
                                    params.put("start_latitude", startPoint.getLatitude());
                                }
                            }
                        }

                        params.put("end_longitude", point.getLongitude());
                        params.put("end_latitude", point.getLatitude());
                        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_home_end_recommend_click", params);
                    }
                    Map<String, Object> params = new HashMap<>();
                    // Type 1 reports business 2, any other type reports 1.
                    int business = getType() == 1 ? 2 : 1;
                    params.put("business", business);
                    // Predicable 1 at list position 0 or 2 reports type 3, everything else 4; for
                    // example predicable 1 at position 1 gives 4.
                    if (point.getPredicable() != null && point.getPredicable() == 1 && (position == 0 || position == 2))
                        params.put("type", 3);
                    else
                        params.put("type", 4);
                    params.put("select_uid", point.getUid());
                    params.put("select_lat", point.getLatitude());
                    params.put("select_lng", point.getLongitude());
                    params.put("select_addr", point.getShort_address());
                    params.put("from", 0);
                    params.put("is_guess", point.getIs_guess());
                    // Home and work flags override the type set above; the work check runs last,
                    // so a point flagged as both reports 2.
                    if (point.isHome) {
                        params.put("type", 1);
                    }
                    if (point.isWork) {
                        params.put("type", 2);
                    }
                    AdReporter.onEvent(mActivity, "ckd_bottom_tjd_end", params);
                    //顺便处理数据上报
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("click_type", 10);
                    params1.put("tab_type", getType());
                    params1.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
                    RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", params1);
                    // Only points whose is_guess is not 1 are saved: they get the current time, an
                    // empty tag and is_guess 0, then go into the type 2 history cache.
                    if (point.getIs_guess() != 1) {
                        point.setSystemTime(System.currentTimeMillis());
                        point.setTag("");
                        point.setIs_guess(0);//重置判断猜你想去的字段
                        SearchHistoryCache.getInstance().setHistoryType(2).addHistory(point);
                    }
                }

            }
        });
        rl_history.setAdapter(historyAdapter);

        // Background colour for the end-address field comes from the dynamic CMS text config; an
        // empty value keeps the default, and any exception while applying it is caught so
        // initViews goes on.
        String color = DynamicCmsConfig.INSTANCE.getConfigText().getPassengerHome_EndAdress_TextFieldBgColor();
        try {
            if (!TextUtils.isEmpty(color)) {
                addressView.setEndAddressBg(color);
                if (homeHelper != null && homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setEndAddressBg(color);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        // The usual-route view is hidden only for type 2 pages.
        if (getType() == 2) {
            llPsgUsualRoute.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads addresses in the local and helper bars; the V950 place-order bars refresh only when
     * the home page config is enabled. Called after the phone-state permission turns out to be
     * granted.
     */
    private void refreshAddresses() {
        addressView.refreshAddress();
        if (homeHelper != null && homeHelper.getAddressView() != null) {
            homeHelper.getAddressView().refreshAddress();
        }
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                placeAnOrderView950.getViewAddress().onQuickOrderRefresh();
            }
            if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null) {
                homeHelper.getPlaceOrderView().getViewAddress().onQuickOrderRefresh();
            }
        }
    }

    private String getTypeName() {
        // Returns "carpool" for CarpoolNewFragment instances and "Taxi" for any other subclass.
        return this instanceof CarpoolNewFragment ? "carpool" : "Taxi";
    }

    /**
     * Returns false when there is no activity or when a permission dialog was just launched, and
     * true otherwise; the dialog results arrive later through the callbacks, not through this
     * return value.
     */
    public boolean checkPhonePermission() {
        //检查电话状态权限
        if (mActivity == null) return false;
        // The no-permission tracking event fires on every call, before any permission state is
        // checked.
        PermissionTracker.onNoPermissionEvent(mActivity, Manifest.permission.READ_PHONE_STATE, 2, true);
        // Below Android M no runtime check is made and the method falls through to return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests phone state and storage together, but only when phone state is not granted
            // and PermissionTracker.hasPhoneStatePermission() also returns true; the cast assumes
            // the host activity is a BaseActivity.
            if (mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED && PermissionTracker.hasPhoneStatePermission()) {
                ((BaseActivity) mActivity).requestPermissionsWithDialog(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, getResources().getString(R.string.phone_state_permission_reason), new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        refreshAddresses();
                        PermissionTracker.onPermissionGrantSuccessEvent(mActivity, Manifest.permission.READ_PHONE_STATE, 2);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean alwaysDenied) {
                        // Denial is checked again for phone state alone, because the callback can
                        // fire when only the storage permission was refused.
                        if (mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                            // With phone state denied, the end address is cleared in all four
                            // address bars that exist.
                            if (addressView != null)
                                addressView.clearEndAddress();
                            if (homeHelper != null && homeHelper.getAddressView() != null)
                                homeHelper.getAddressView().clearEndAddress();

                            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
                                placeAnOrderView950.getViewAddress().clearEndAddress();
                            if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null)
                                homeHelper.getPlaceOrderView().getViewAddress().clearEndAddress();
                            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_PHONE_STATE)) {
                                return;//拒绝时有再次询问按钮(权限提醒对话框)
                            }
                            //建弹窗
                            String dialogContent = "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":2,\\\"title\\\":\\\"为保证双方出行安全，需授权本应用获取手机状态权限，防范风险。\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'exampleapp://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}";
                            // Shows a rich-message dialog built from the JSON above, which carries
                            // a confirm button and a link to system settings; it appears only when
                            // the system will no longer show its own rationale.
                            DialogManager.showRichMessageFromJson(getChildFragmentManager(), dialogContent);
                            PermissionTracker.onPermissionCustomDialogShowEvent(mActivity, Manifest.permission.READ_PHONE_STATE, 2);
                        } else {
                            // Phone state is in fact granted here, so this branch records success
                            // and refreshes the addresses the same way the granted callback does.
                            PermissionTracker.onPermissionGrantSuccessEvent(mActivity, Manifest.permission.READ_PHONE_STATE, 2);
                            refreshAddresses();
                        }
                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;//拦截系统默认弹窗
                    }
                }, false);

                // false tells the caller that a permission request is now pending.
                return false;
            } else if (PermissionTracker.hasExternalStoragePermission()) {
                if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ((BaseActivity) mActivity).requestPermissionsWithDialog(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, getResources().getString(R.string.phone_state_permission_reason), new BaseActivity.PermissionCallback() {

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions, boolean alwaysDenied) {

                        }

                        @Override
                        public boolean interceptDeniedCusDialog() {
                            return true;//拦截系统默认弹窗
                        }
                    }, false);
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoggedIn = UserManager.isLoggedIn();
        BusDispatcher.postLocal(this);
        homeHelper = AddressViewHelper.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Order matters: binding must come before initViews, which needs the bound views and
        // creates the adapters, and initObservers must come after both because its observers write
        // to those views and adapters without null checks.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_new_taxi, container, false);
        ButterKnife.bind(this, view);
        // Marks the root view with the tag_view_need_count tag.
        view.setTag(R.id.tag_view_need_count, true);
        helper = new AdExposureTracker(getContext(), (ViewGroup) view, getPageName());
        initViews();
        initTaxiHelper();
        initObservers();
        // Cleared because initObservers has just requested ads and the icon grid, so a pending
        // reload would repeat the same fetch.
        needsRefresh = false;
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the helper reference and clears the AddressViewController singleton's fragment
        // before the superclass teardown.
        homeHelper = null;
        AddressViewController.getInstance().clearFragment();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes this fragment to BusDispatcher.postSubscribed once its view is gone.
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        if (homeViewModel != null) {
            homeViewModel.getAd();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isFragmentVisible() && needsRefresh) {
            reloadData();
        }
        if (isFragmentVisible()) {
            if (homeHelper != null) {
                homeHelper.setFragment(BaseHomeNewFragment.this);
                if (homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setEndHintText(addressView.getEndHint());
                }
                if (homeHelper.getPlaceOrderView() != null) {
                    if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
                        homeHelper.getPlaceOrderView().setEndHintText(placeAnOrderView950.getViewAddress().getEndHint());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Exposure tracking stops while paused; onResume schedules a new check.
        if (helper != null) helper.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A reload deferred by setFilterType runs on resume only if the fragment is also visible.
        if (needsRefresh && isFragmentVisible()) {
            reloadData();
        }
        if (helper != null) helper.scheduleCheck();
    }

    @OnClick(R.id.ivBigPic)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBigPic://大图跳转
                if (currentAd != null && currentAd.getInformation() != null && !TextUtils.isEmpty(currentAd.getInformation().getAdUrl())) {
                    AdReporter.handleAdVoAction(getActivity(), currentAd);
                }
                break;

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (homeHelper != null) {
            homeHelper.setFragment(BaseHomeNewFragment.this);
            if (homeHelper.getAddressView() != null) {
                homeHelper.getAddressView().setEndHintText(addressView.getEndHint());
            }
            if (homeHelper.getPlaceOrderView() != null) {
                if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
                    homeHelper.getPlaceOrderView().setEndHintText(placeAnOrderView950.getViewAddress().getEndHint());
            }
        }
        // Applies the value last passed to setAddressVisible, which is false unless the caller set
        // it before the view was created.
        updateAddressMode(addressVisible);
    }

    public NewAddressView getAddressView() {
        return addressView;
    }

    /**
     * A visible placeholder means no ad observer has hidden it yet, so ads are requested again;
     * homeViewModel must already exist.
     */
    public void reloadIfPlaceholder() {
        if (ivPlaceholder.getVisibility() == View.VISIBLE) {
            homeViewModel.getAd();
        }
    }

    @Override
    public void onRefresh() {
        startPoint = null;
        if (addressView != null)
            addressView.setStartAddressText("无法获取起点位置信息");
        if (homeHelper != null && homeHelper.getAddressView() != null)
            homeHelper.getAddressView().setStartAddressText("无法获取起点位置信息");
        if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
            placeAnOrderView950.getViewAddress().setStartAddressText("无法获取起点位置信息");
        if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null) {
            homeHelper.getPlaceOrderView().getViewAddress().setStartAddressText("无法获取起点位置信息");
        }
    }

    /**
     * Page type read by the branches in this class; see the class comment for how 1 and 2 differ.
     */
    public abstract int getType();

    // 打车帮与优惠标签的默认回调：只有出租车首页有打车帮，没有优惠标签时触摸不消费
    @Override
    public void onOrderTaxiClick() {
    }

    @Override
    public void onConfirmClick() {
    }

    @Override
    public void onCarNumberClick(String carNumber) {
    }

    @Override
    public void onCheckButtonClicked() {
    }

    @Override
    public boolean onAllowCouponRewardsClicked() {
        return false;
    }

    // 下单卡片的优惠标签与地址栏的优惠标签同样处理
    @Override
    public boolean onAddressTouchDown() {
        return onAllowCouponRewardsClicked();
    }


    @SuppressLint("FragmentLiveDataObserve")
    public void initObservers() {
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
        if (getParentFragment() instanceof MainPassengerFragment) {
            mainPassengerViewModel = new ViewModelProvider(getParentFragment()).get(MainPassengerViewModel.class);
            mainPassengerViewModel.getTodoListModel().observe(this, new Observer<GetPassengerTodoListModel>() {
                @Override
                public void onChanged(@Nullable GetPassengerTodoListModel model) {
                    mainPassengerViewModel.setPageVisible(true);
                    if (indexViewModel != null) {
                        indexViewModel.refreshPassengerPoints();
                    }
                    onDataRefreshed();
                }
            });
        }

        //监听城市是否变化
        indexViewModel.getLocalCityIdLive().observe(this, filterType -> {
            // City updates only store the id; no reload happens here, unlike setFilterType.
            this.filterType = filterType;
            if (homeViewModel != null) homeViewModel.cityId = filterType;
        });

        // Created after the city observer above, which is why that observer null-checks
        // homeViewModel.
        homeViewModel = ViewModelProviders.of(BaseHomeNewFragment.this).get(BaseHomeViewModel.class);
        homeViewModel.setCurrentTab(getType());
        homeViewModel.cityId = filterType;
        homeViewModel.getAd();
        //banner
        homeViewModel.orangeStar.observe(BaseHomeNewFragment.this, data -> {
            // A non-null ad with information hides the placeholder, shows the image with the ad as
            // its tag, loads the image URL and reports exposure; a null ad or one without
            // information hides the image and its divider but leaves the placeholder as it is.
            if (helper != null) helper.scheduleCheck();
            currentAd = data;
            if (currentAd != null && currentAd.getInformation() != null) {
                ivPlaceholder.setVisibility(View.GONE);
                ivBigPic.setVisibility(View.VISIBLE);
                ivBigPic.setTag(R.id.tag_view_ad_entity, currentAd);
                line2.setVisibility(View.VISIBLE);
                GlideImageUtils.loadForFragment(this,currentAd.getInformation().getImageUrl(), ivBigPic, null);
                AdReporter.reportAdVoExposure(getActivity(), ivBigPic, data);
            } else {
                line2.setVisibility(View.GONE);
                ivBigPic.setVisibility(View.GONE);
            }
        });

        //原活动区内容
        homeViewModel.carouselAds.observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> data) {
                // An empty or null list hides the carousel and its divider; a non-empty one hides
                // the placeholder, shows the banner with a close listener and hands it the list.
                if (helper != null) helper.scheduleCheck();
                if (CollectionUtils.isEmpty(data)) {
                    topBanner.setVisibility(View.GONE);
                    topBanner_line.setVisibility(View.GONE);
                } else {
                    ivPlaceholder.setVisibility(View.GONE);
                    topBanner.setVisibility(View.VISIBLE);
                    topBanner.setCloseAdCallBack(true, new TopBannerCloseListener(BaseHomeNewFragment.this));
                    topBanner_line.setVisibility(View.VISIBLE);
                    topBanner.setData(data);
                }
            }
        });

        homeViewModel.commonAds.observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adEntityVOS) {
                // Both adapters are cleared first, so each emission replaces their contents
                // instead of adding to them.
                if (helper != null) helper.scheduleCheck();
                ivPlaceholder.setVisibility(View.GONE);
                topAdapter.clear();
                bottomAdapter.clear();
                List<AdEntityVO> top = new ArrayList<>();
                List<AdEntityVO> bottom = new ArrayList<>();
                // An empty or null list still gives the bottom adapter an empty list with the
                // company-info flag set to true.
                if (adEntityVOS == null || adEntityVOS.size() == 0) {
                    bottomAdapter.setAdsWithCompanyInfo(bottom, true);
                } else {
                    //根据richcontent 判断位置 放在不同的list
                    for (AdEntityVO adEntityVO : adEntityVOS) {
                        // Ads with empty rich content go into neither list, and ads whose JSON
                        // fails to parse are dropped after the stack trace is printed.
                        if (!TextUtils.isEmpty(adEntityVO.getRichContent())) {
                            try {
                                JsonObject jsonObject = GsonInstrumentation.fromJson(new Gson(), adEntityVO.getRichContent(), JsonObject.class);
                                // Only appear_position2 equal to the string "1" puts an ad in the
                                // top list; a missing key or any other value puts it in the bottom
                                // list.
                                if (jsonObject.get("appear_position2") != null && jsonObject.get("appear_position2").getAsString().equals("1")) {
                                    top.add(adEntityVO);
                                } else {
                                    bottom.add(adEntityVO);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    topAdapter.setAds(top);
                    bottomAdapter.setAdsWithCompanyInfo(bottom, true);
                }
            }
        });

        //输入栏，图标变化
        indexViewModel.getHomeConfig().observe(this, new Observer<HomeConfig>() {
            @Override
            public void onChanged(HomeConfig homeConfig) {
                if (helper != null)
                    helper.scheduleCheck();
                // Each home config change re-applies theme colours and the CMS end icon to the
                // local bar and to the helper's bar; the config value itself is not read.
                String destIconUrl = DynamicCmsConfig.INSTANCE.getConfigImage().getPassengerHomeEndPointInPutSearchIconUrl().getimageUrl();
                addressView.setStartPointColor(ThemeManager.getInstance().getPassengerStartColor());
                addressView.setStartAddressColor(ThemeManager.getInstance().getPassengerStartAltColor());
                addressView.setEndIcon(destIconUrl);

                if (homeHelper != null && homeHelper.getAddressView() != null) {
                    homeHelper.getAddressView().setStartPointColor(ThemeManager.getInstance().getPassengerStartColor());
                    homeHelper.getAddressView().setStartAddressColor(ThemeManager.getInstance().getPassengerStartAltColor());
                    homeHelper.getAddressView().setEndIcon(destIconUrl);
                }
            }

        });

        //金刚区动态应用
        homeViewModel.kingKongAds.observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adEntityVOS) {
                if (helper != null) helper.scheduleCheck();
                // Keeps the latest icon-grid data in adEntities and renders it with 2 as the
                // per-screen count.
                adEntities = adEntityVOS;
                showKongList(adEntityVOS, 2);
            }
        });
        // Type 1 loads the icon grid with 4, any other type with 5; reloadData uses the same
        // mapping.
        homeViewModel.loadKingKong(getType() == 1 ? 4 : 5);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFragmentVisible() && needsRefresh) {
            reloadData();
        }

        if (isFragmentVisible()) {
            if (homeHelper != null) {
                homeHelper.setFragment(BaseHomeNewFragment.this);
                if (homeHelper.getAddressView() != null)
                    homeHelper.getAddressView().setEndHintText(addressView.getEndHint());
                if (homeHelper.getPlaceOrderView() != null) {
                    if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
                        homeHelper.getPlaceOrderView().setEndHintText(placeAnOrderView950.getViewAddress().getEndHint());
                }

            }
        }
    }

    /**
     * Requires this fragment to be visible with a true user hint and, when there is a parent, the
     * parent to be visible too; for example a shown child of a hidden parent counts as not
     * visible.
     */
    public boolean isFragmentVisible() {
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible() && getUserVisibleHint();
        } else {
            return isVisible() && getUserVisibleHint();
        }
    }

    public void onDataRefreshed() {
    }

    /**
     * Clears the deferred flag, copies the current city into the view model, then refetches ads
     * and the icon grid.
     */
    public void reloadData() {
        needsRefresh = false;
        homeViewModel.cityId = filterType;
        homeViewModel.getAd();
        homeViewModel.loadKingKong(getType() == 1 ? 4 : 5);
    }

    /**
     * Starts auto-scroll only once resumeTopBanner has set topBannerActive; exceptions, such as
     * from an unbound banner, are swallowed.
     */
    public void pauseTopBanner() {
        try {
            if (topBannerActive) {
                topBanner.startAutoScroll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets topBannerActive and stops the banner's auto-scroll; exceptions are swallowed.
     */
    public void resumeTopBanner() {
        try {
            topBannerActive = true;
            topBanner.stopAutoScroll();
        } catch (Exception e) {
        }
    }

    /**
     * Sets the start address mode on the local bar; the V950 bar shows or hides its start address
     * only when the home page config is enabled.
     */
    public void updateAddressMode(boolean addressMode) {
        if (addressView != null) {
            addressView.setStartAddressMode(addressMode);
        }
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
                placeAnOrderView950.getViewAddress().setStartAddressVisible(addressMode);
        }
    }

    @Override
    public void onStatusChanged(int type) {
        startPoint = null;
        if (addressView != null)
            addressView.setStartAddressText("正在获取位置信息...");
        if (homeHelper != null && homeHelper.getAddressView() != null)
            homeHelper.getAddressView().setStartAddressText("正在获取位置信息...");

        // The place-order bars get the locating text only when the activity is a HomeActionHandler
        // whose map-select fragment is added and reports page type 1.
        if (mActivity != null && mActivity instanceof HomeActionHandler && ((HomeActionHandler) mActivity).getMapSelectFragment() != null && ((HomeActionHandler) mActivity).getMapSelectFragment().isAdded() && 1 == ((HomeActionHandler) mActivity).getMapSelectFragment().getPageType()) {
            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
                placeAnOrderView950.getViewAddress().setStartAddressText("正在获取位置信息...");
            }
            if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null) {
                homeHelper.getPlaceOrderView().getViewAddress().setStartAddressText("正在获取位置信息...");
            }
        }
    }

    /**
     * Stores the mode so initViews can apply it later, and updates tips on the existing bars; the
     * location-disabled tip on the V950 bars depends on the home page config.
     */
    public void setAddressMode(boolean addressMode) {
        this.addressMode = addressMode;
        if (addressView != null) {
            addressView.setPositionTipsVisible(addressMode);
        }
        if (homeHelper != null && homeHelper.getAddressView() != null)
            homeHelper.getAddressView().setPositionTipsVisible(addressMode);
        if (PlaceAnOrderManagerV950.getInstance().isHomePageConfigEnabled()) {
            if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null)
                placeAnOrderView950.getViewAddress().showLocationDisabledTip(this.addressMode);
            if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null)
                homeHelper.getPlaceOrderView().getViewAddress().showLocationDisabledTip(addressMode);
        }
    }

    public void setFilterType(Integer type) {
        // Null or the same id skips the reload; a new id reloads at once when visible, otherwise
        // sets needsRefresh for the next visibility callback.
        if (type != null && !type.equals(filterType)) {
            filterType = type;
            if (homeViewModel != null) {
                homeViewModel.cityId = filterType;
            }
            if (isFragmentVisible()) {
                reloadData();
            } else {
                needsRefresh = true;
            }
        }
        // Runs in every case, so a null argument clears filterType without triggering a reload.
        filterType = type;
    }

    /**
     * Mutates the passed point, setting select_end_type 0 and select_type 5, before it reaches the
     * bars; the helper's bars are updated only when the matching local bar exists, and the point
     * is stored even if no view exists yet.
     */
    public void setStartPoint(MapPointEntity point) {
        startPoint = point;
        if (addressView != null) {
            if (point != null) {
                point.setSelect_end_type(0);
                point.setSelect_type(5);
            }
            addressView.setStartAddress(point);
            if (homeHelper != null && homeHelper.getAddressView() != null)
                homeHelper.getAddressView().setStartAddress(point);
        }
        if (placeAnOrderView950 != null && placeAnOrderView950.getViewAddress() != null) {
            if (point != null) {
                point.setSelect_end_type(0);
                point.setSelect_type(5);
            }
            placeAnOrderView950.getViewAddress().setStartAddress(point);
            if (homeHelper != null && homeHelper.getPlaceOrderView() != null && homeHelper.getPlaceOrderView().getViewAddress() != null)
                homeHelper.getPlaceOrderView().getViewAddress().setStartAddress(point);
        }
    }

    /**
     * Sets a horizontal padding of 12 and passes the list with tag "8" for type 1 pages and "9"
     * otherwise; nothing is drawn before clKong is bound.
     */
    public void showKongList(List<AdEntityVO> data, int kongPerScreen) {
        if (clKong != null) {
            clKong.setPaddingHorizontal(12);
            clKong.setData(data, getType() == 1 ? "8" : "9");
        }
    }

    /**
     * Latest icon-grid list, kept by the kingKongAds observer.
     */
    public List<AdEntityVO> adEntities;
    /**
     * Read in onViewCreated to set the initial address mode.
     */
    public boolean addressVisible;

    public void setAddressVisible(boolean addressVisible) {
        this.addressVisible = addressVisible;
    }

    @Override
    public void onPointSelected(MapPointEntity mapPoint) {
        startPoint = mapPoint;
        setStartPoint(startPoint);

    }

    /**
     * Loads the order detail for the item's business id and the current user, then chooses a
     * destination screen from the response.
     */
    private void openRideDetail(PsgTodoRideItemModel item) {
        new OrderDetailCase().execute(new OrderDetailParam(UserManager.getUserId(), String.valueOf(item.getBusinessId())), new CustomCallBack<GetOrderDetailResp>() {
            @Override
            public void onSuccess(GetOrderDetailResp resp) {
                super.onSuccess(resp);
                // Examples: bigStatus 10 with groupStatus 1 goes to the home handler, and nothing
                // opens if the activity is not one; bigStatus 25 with groupStatus 1 opens the
                // order detail; groupStatus 2 or 3 opens the group detail unless the first branch
                // matched.
                if (resp != null && resp.getRide() != null) {
                    // ongoing single rides go to the home handler, group rides to the group detail page
                    if (resp.getRide().getBigStatus() < 20 && item.getGroupStatus() == 1) {
                        if (mActivity instanceof HomeActionHandler) {
                            ((HomeActionHandler) mActivity).showRideInfo(resp.getRide(), resp.getRide().getId());
                        }
                    } else if (item.getGroupStatus() != 2 && item.getGroupStatus() != 3) {
                        PassengerOrderNavigator.openOrderDetail(mActivity, resp.getRide().getId(), true);
                    } else {
                        ThreshPassengerGroupOrderDetailActivity.launch(mActivity, resp.getRide().getId(), false, false);
                    }
                }
            }
        });
    }

    private void trackTodoItemClick(PsgTodoBaseItemModel model, int position) {
        // Sends one click event with the item's business type, list position, business id, state,
        // item type and highway price.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", model.getBusinessType());
        params.put("position", position);
        params.put("business_id", model.getBusinessId());
        params.put("state", model.getState());
        params.put("rideStatusType", model.getItemType());
        params.put("highWayPrice", model.getHighwayPrice());
        AdReporter.onEvent(getContext(), "qckd_passenger_onride_list_click", params);
    }

    @Override
    public void onMapIdle() {

    }

    public static final int CODE_2017 = 2017;
    public static final int CODE_2018 = 2018;
    public static final int CODE_2019 = 2019;

    /**
     * Page name given to the AdExposureTracker created in onCreateView; subclasses can return
     * their own.
     */
    public String getPageName() {
        return "BaseHomeFragment";
    }

}
