/*
 * Abstract base for a passenger home-page fragment, with subclasses choosing a business mode that
 * changes ad slots, coupon display, kong-area data and which shared address view receives
 * selections. onCreateView inflates one of two layouts picked by dynamic config, binds the views,
 * builds the two ad adapters and then subscribes to three ViewModels: the parent fragment's for
 * the to-do list, the activity's for city id, and its own BaseHomeViewModel for five ad feeds.
 * Each feed's callback updates its views and restarts ad exposure tracking. A city change while
 * the page isn't really visible only sets needsRefresh, which onResume, onHiddenChanged and
 * setUserVisibleHint later consume. To-do taps open order pages and emit tracking events built
 * from the whole current list.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoCancelCompensationItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoPostPayItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.widget.CommonKongNewView;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.HomeViewManager;
import com.belralor.booking.home.controller.AdExposureTracker;
import com.belralor.booking.home.entity.StatiscalOrderEntity;
import com.belralor.booking.home.fragment.BaseHomeViewModel;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.PassengerRideTodoListDialog;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.widget.HomeCouponView;
import com.belralor.booking.newpassengerhome.adaptor.MultiStyleNewAdapter;
import com.belralor.booking.newpassengerhome.hepler.RideItemNavigator;
import com.belralor.booking.newpassengerhome.widget.PassengerAddressView;
import com.belralor.booking.newpassengerhome.widget.PassengerTodoRideView;
import com.belralor.booking.newpassengerhome.widget.TaxiHelperViewNew;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AccreditEvent;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.belralor.booking.trip.ThreshPTripRecordActivity;
import com.belralor.booking.util.RideNavigationHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.WelfareView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three widget listener interfaces so the bound views call straight back into this
 * fragment; initViews and initTaxiHelper register it as their listener.
 */
public abstract class BaseHomeFragmentNew extends BaseFragment
        implements TaxiHelperViewNew.TaxiHelperListener,
                   PassengerAddressView.PassengerAddressListener,
                   PassengerTodoRideView.OnTodoClickListener {

    public static final int YEAR_2017 = 2017;
    public static final int YEAR_2018 = 2018;
    public static final int YEAR_2019 = 2019;
    public static final String DEFAULT_TEXT_COLOR = "#1c1f21";

    @BindView(R.id.clKong)
    CommonKongNewView clKong;
    @BindView(R.id.welf_fare_view)
    WelfareView welfareView;
    @BindView(R.id.homeCouponView)
    HomeCouponView homeCouponView;
    @BindView(R.id.taxi_helper)
    TaxiHelperViewNew taxi_helper;
    @BindView(R.id.topBanner)
    HomeTopViewNew topBanner;
    @BindView(R.id.topBanner_line)
    View topBanner_line;
    @BindView(R.id.ivBigPic)
    ImageView ivBigPic;
    @BindView(R.id.ivPlaceholder)
    ImageView ivPlaceholder;
    @BindView(R.id.adTop)
    RecyclerView adTop;
    @BindView(R.id.adBottom)
    RecyclerView adBottom;
    @BindView(R.id.addressView)
    PassengerAddressView addressView;
    @BindView(R.id.psgToDoRide)
    PassengerTodoRideView psgToDoRide;
    @BindView(R.id.psgToDoRideSpace)
    Space psgToDoRideSpace;
    @BindView(R.id.rl_usual_route)
    RecyclerView rl_usual_route;
    @BindView(R.id.llPsgUsualRoute)
    PsgUsualRouteMainView llPsgUsualRoute;
    public MultiStyleNewAdapter topAdapter;
    public MultiStyleNewAdapter bottomAdapter;
    /**
     * Start point kept across view creation; setStartPoint writes it and initViews re-applies it
     * to a freshly bound address view.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    @BindView(R.id.lin2)
    View line2;

    public MainPassengerViewModel mainViewModel;
    public BaseHomeViewModel homeViewModel;
    public IndexViewModel indexViewModel;
    public AdEntityVO homeAd;
    public List<AdEntityVO> adEntities;
    /**
     * Set by updateCityId when the city changes while the page is hidden; cleared by
     * reloadHomeData and at the end of onCreateView.
     */
    public boolean needsRefresh;
    /**
     * Written through setShowInputAddressMsg and applied once in onViewCreated, so it must be set
     * before the view is created to take effect then.
     */
    public boolean showInputAddressMsg;
    /**
     * Latest to-do list from the parent ViewModel; onTodoItemClicked, the to-do dialog and both
     * tracking methods all index into this same model.
     */
    public GetPassengerTodoListModel todoListModel;
    /**
     * Remembered so initViews can show the location tip on a view bound after
     * setStartAddressVisible was called.
     */
    public boolean startAddressVisible = false;
    public boolean enabled = true;
    public boolean isLoggedIn = false;
    /**
     * Lets resumeTopBannerIfActive restart scrolling only when startTopBanner ran before.
     */
    public boolean topBannerActive = false;
    /**
     * Current city id, pushed into homeViewModel before each ad reload because the ViewModel reads
     * its own copy.
     */
    public Integer cityId;
    /**
     * Created in onCreateView; each ad callback, onResume and onPause start or stop it, and every
     * call site checks it for null.
     */
    public AdExposureTracker homeLifecycleHelper;

    /**
     * Static pass-through used by the anonymous permission callback in checkPhonePermission to
     * reach the outer fragment.
     */
    public static void refreshAddressViewsFor(BaseHomeFragmentNew baseHomeFragmentNew) {
        baseHomeFragmentNew.refreshAddressViews();
    }

    /**
     * This accessor and the four below all return the same mActivity; the permission callback uses
     * each one for a different step.
     */
    public static Activity getActivityForGrant(BaseHomeFragmentNew baseHomeFragmentNew) {
        return baseHomeFragmentNew.mActivity;
    }

    public static Activity getActivityForDenied(BaseHomeFragmentNew baseHomeFragmentNew) {
        return baseHomeFragmentNew.mActivity;
    }

    public static Activity getActivityForCheck(BaseHomeFragmentNew baseHomeFragmentNew) {
        return baseHomeFragmentNew.mActivity;
    }

    public static Activity getActivityForRationale(BaseHomeFragmentNew baseHomeFragmentNew) {
        return baseHomeFragmentNew.mActivity;
    }

    public static Activity getActivityForDialog(BaseHomeFragmentNew baseHomeFragmentNew) {
        return baseHomeFragmentNew.mActivity;
    }

    /**
     * Most branches below test only for 1, so any other value takes the mode-2 side there;
     * initViews and onRecommendAddressSelected test for 2 explicitly.
     */
    public abstract int getBusinessMode(); // 业务模式 1-顺风车, 2-出租车

    /**
     * Observer for the parent fragment's to-do LiveData. It enables recommendations, asks the
     * activity ViewModel to refresh passenger points, then swaps in the new list and redraws.
     */
    private void onTodoListLoaded(GetPassengerTodoListModel getPassengerTodoListModel) {
        mainViewModel.setShowRecommend(true);
        if (indexViewModel != null) {
            indexViewModel.refreshPassengerPoints();
        }

        onTodoDataReset();
        todoListModel = getPassengerTodoListModel;
        updateTodoView(getPassengerTodoListModel);

        if (getPassengerTodoListModel != null && !ListUtils.isEmpty(getPassengerTodoListModel.getList())) {
            trackTodoEvent("ckd_service_progress_order_view");
        }
    }

    /**
     * City id from the activity ViewModel's LiveData; unlike updateCityId it only mirrors the
     * value and never triggers a reload.
     */
    private void onCityIdChanged(Integer num) {
        this.cityId = num;
        if (homeViewModel != null) {
            homeViewModel.cityId = num;
        }
    }
    /**
     * Big-picture ad callback. A null ad or one without information hides the image and divider
     * but leaves the placeholder as it was.
     */
    private void onBigAdLoaded(AdEntityVO vo) {
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        this.homeAd = vo;

        if (vo == null || vo.getInformation() == null) {
            line2.setVisibility(View.GONE);
            ivBigPic.setVisibility(View.GONE);
        } else {
            // Only a real ad hides the placeholder, which refreshAdIfEmpty later uses as its
            // "nothing loaded yet" signal.
            ivPlaceholder.setVisibility(View.GONE);
            ivBigPic.setVisibility(View.VISIBLE);
            ivBigPic.setTag(R.id.tag_view_ad_entity, this.homeAd);
            line2.setVisibility(View.VISIBLE);
            GlideImageUtil.loadFragmentImage(this, vo.getInformation().getImageUrl(), ivBigPic, null);
            AdTrackUtil.bindAdExposureVo(getActivity(), ivBigPic, vo);
        }

    }
    /**
     * Carousel callback: an empty or null list hides the banner and its divider; otherwise it
     * shows them and feeds the list.
     */
    private void onTopBannerLoaded(List list) {
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }

        if (ListUtils.isEmpty(list)) {
            this.topBanner.setVisibility(View.GONE);
            this.topBanner_line.setVisibility(View.GONE);
        } else {
            ivPlaceholder.setVisibility(View.GONE);
            this.topBanner.setVisibility(View.VISIBLE);
            // The close callback hides only the banner view, leaving topBanner_line visible.
            this.topBanner.setCloseAdCallBack(true, new HomeTopViewNew.CloseAdCallback() {
                @Override
                public void close() {
                    topBanner.setVisibility(View.GONE);
                }
            });
            this.topBanner_line.setVisibility(View.VISIBLE);
            this.topBanner.setData(list);
        }
    }
    /**
     * Splits the common ads between the top and bottom lists. Both adapters are cleared first so a
     * reload never keeps old entries.
     */
    private void onBottomAdsLoaded(List list) {
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        // Hidden unconditionally here, even for an empty list, unlike the big-ad and carousel
        // callbacks.
        ivPlaceholder.setVisibility(View.GONE);
        topAdapter.clear();
        bottomAdapter.clear();

        List<AdEntityVO> listTop = new ArrayList<>();
        List<AdEntityVO> listBottom = new ArrayList<>();

        // Empty input still calls setAdsWithCompanyInfo with an empty list, so the bottom adapter
        // shows its company-info part with no ads.
        if (list == null || list.size() == 0) {
            bottomAdapter.setAdsWithCompanyInfo(listBottom, true);
            return;
        }

        for (AdEntityVO item : (List<AdEntityVO>) list) {
            // Items with empty rich content are dropped from both lists rather than defaulted to
            // the bottom.
            if (TextUtils.isEmpty(item.getRichContent())) {
                continue;
            }
            try {
                JsonObject richContentJson = new Gson().fromJson(item.getRichContent(), JsonObject.class);
                // An item goes to the top list only when appear_position2 is present and its
                // string value is exactly "1"; for example "0", "2" or a missing key all send it
                // to the bottom.
                if (richContentJson.get("appear_position2") != null &&
                        richContentJson.get("appear_position2").getAsString().equals("1")) {
                    // 顶部滚动广告
                    listTop.add(item);
                } else {
                    listBottom.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        topAdapter.setAds(listTop);
        bottomAdapter.setAdsWithCompanyInfo(listBottom, true);
    }
    /**
     * Coupon callback: mode 1 binds the received list, while any other mode binds null, so coupons
     * appear only in mode 1.
     */
    private void onCouponsLoaded(List list) {
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        if (homeCouponView != null) {
            if (getBusinessMode() == 1) {
                homeCouponView.bindAds(list, 1);
            } else {
                homeCouponView.bindAds(null, 1);
            }
        }
    }
    /**
     * Kong-area callback keeps the list in adEntities and hands it to setKongAds.
     */
    private void onKongAdsLoaded(List list) {
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }
        this.adEntities = list;
        setKongAds(list, 2);
    }

    /**
     * Used by the to-do dialog's callback. An index at or beyond the list size, or a missing model
     * or list, returns without navigating or tracking.
     */
    private void onTodoItemClicked(int index) {
        if (todoListModel == null
                || todoListModel.getList() == null
                || index >= todoListModel.getList().size()) {
            return;
        }
        PsgTodoBaseItemModel item = todoListModel.getList().get(index);
        // Ride items go through RideItemNavigator; highway-fee, cancel-compensation and post-pay
        // items all open the passenger order page by business id.
        if (item instanceof PsgTodoRideItemModel) {
            RideItemNavigator.navigate(mActivity, (PsgTodoRideItemModel) item);
        } else if (item instanceof PsgTodoHighwayFeeItemModel) {
            RideNavigationHelper.openPassengerOrder(mActivity, item.getBusinessId() + "", false);
        } else if (item instanceof PsgTodoCancelCompensationItemModel) {
            RideNavigationHelper.openPassengerOrder(mActivity, item.getBusinessId() + "", false);
        } else if (item instanceof PsgTodoPostPayItemModel) {
            RideNavigationHelper.openPassengerOrder(mActivity, item.getBusinessId() + "", false);
        }
        // Tracked for every in-range item, including a type matched by none of the branches above,
        // which navigates nowhere.
        trackTodoClick(item.getItemType(), item.getBusinessId() + "");
    }

    /**
     * The flag is set before scrolling starts, so any exception from the banner is ignored and the
     * flag still stays set.
     */
    public void startTopBanner() {
        try {
            this.topBannerActive = true;
            this.topBanner.startAutoScroll();
        } catch (Exception ignored) {
        }
    }

    /**
     * Skipped while the address view isn't bound; onViewCreated calls this again with the stored
     * flag.
     */
    public void applyAddressInputMode(boolean isShowStartAddress) {
        if (this.addressView != null) {
            this.addressView.setStartAddressVisible(isShowStartAddress);
        }
    }

    /**
     * Spacer follows the to-do view: visible when it is VISIBLE, gone when it is hidden or not
     * bound.
     */
    public void toggleTodoSpace() {
        setTodoSpaceGone(!(psgToDoRide != null && psgToDoRide.getVisibility() == View.VISIBLE));
    }

    @Override
    public void onHighwayFee(String rideId) {
        // Guards against rapid repeat taps and against an empty ride id before opening the order
        // page.
        if (ScreenUtil.isFastClick() || TextUtils.isEmpty(rideId)) {
            return;
        }
        RideNavigationHelper.openPassengerOrder(this.mActivity, rideId, false);
    }

    @Override
    public void onMore(List<? extends PsgTodoBaseItemModel> datas) {
        if (datas == null) {
            ThreshPTripRecordActivity.start(getContext());
        } else {
            final PassengerRideTodoListDialog result =
                    PassengerRideTodoListDialog.newInstance(todoListModel);
            result.setCallback(index -> onTodoItemClicked(index));
            result.show(getChildFragmentManager(), "PassengerRideTodoListDialog");
            trackTodoEvent("ckd_service_progress_order_click");
            trackTodoExposure();
        }
    }

    /**
     * Notifies this fragment's address view and, when registered, the shared carpool and taxi
     * address views held by HomeViewManager, so all three re-read the address.
     */
    public final void refreshAddressViews() {
        this.addressView.onAddressChanged();
        if (HomeViewManager.getInstance().getCarpoolAddressView() != null) {
            HomeViewManager.getInstance().getCarpoolAddressView().onAddressChanged();
        }
        if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
            HomeViewManager.getInstance().getTaxiAddressView().onAddressChanged();
        }
    }

    /**
     * Forwards the point to the address view's distance check; does nothing before binding.
     */
    public void applyStartAddress(MapPointEntity mapPoint) {
        if (addressView != null) {
            addressView.checkDistance(mapPoint);
        }
    }

    /**
     * Returns false when there is no activity or when it starts a phone-state request (the answer
     * arrives later in the callback), and true otherwise.
     */
    public boolean checkPhonePermission() {
        if (this.mActivity == null) {
            return false;
        }
        // Reports a no-permission event for READ_PHONE_STATE before any check, so it is sent on
        // every call that has an activity.
        PermissionEventUtils.onNoPermissionEvent(this.mActivity, "android.permission.READ_PHONE_STATE", 2,
                              true);
        // The combined request runs only when the system says READ_PHONE_STATE is not granted (0
        // is PERMISSION_GRANTED) and the PermissionEventUtils phone-state check returns true.
        if (this.mActivity.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0 &&
                PermissionEventUtils.isPhoneStatePermissionGranted()) {
            ((BaseActivity) this.mActivity).requestPermissionsWithDialog(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    getResources().getString(R.string.phone_state_permission_reason),
                    new BaseActivity.SimplePermissionCallback() {
                        @Override
                        public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                            super.onPermissionDenied(permissions, isFromDialog);
                            // Re-checks phone state after the denial; -1 is PERMISSION_DENIED. A
                            // denial that left phone state granted falls through to the success
                            // event below.
                            if (BaseHomeFragmentNew.getActivityForCheck(BaseHomeFragmentNew.this).checkSelfPermission("android.permission.READ_PHONE_STATE") == -1) {
                                if (BaseHomeFragmentNew.this.addressView != null) {
                                    BaseHomeFragmentNew.this.addressView.clearEndAddress();
                                }
                                if (HomeViewManager.getInstance().getCarpoolAddressView() != null) {
                                    HomeViewManager.getInstance().getCarpoolAddressView().clearEndAddress();
                                }
                                if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
                                    HomeViewManager.getInstance().getTaxiAddressView().clearEndAddress();
                                }
                                // While the system can still show its own rationale, the end
                                // addresses are cleared and no custom dialog is shown.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(BaseHomeFragmentNew.getActivityForRationale(BaseHomeFragmentNew.this),
                                        "android.permission.READ_PHONE_STATE")) {
                                    return;
                                }
                                // When the system no longer offers a rationale, a rich-message
                                // dialog with a link to system settings is shown and its display
                                // is reported.
                                DialogManager.showRichMessageFromJson(BaseHomeFragmentNew.this.getChildFragmentManager(), "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":2,\\\"title\\\":\\\"为保证双方出行安全，需授权示例应用获取手机状态权限，防范风险。\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'exampleapp://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}");
                                PermissionEventUtils.onPermissionCustomDialogShowEvent(BaseHomeFragmentNew.getActivityForDialog(BaseHomeFragmentNew.this),
                                                        "android.permission.READ_PHONE_STATE", 2);
                                return;
                            }
                            // Reached only when phone state ended up granted, so the address views
                            // are refreshed as on a full grant.
                            PermissionEventUtils.onPermissionGrantSuccessEvent(BaseHomeFragmentNew.getActivityForDenied(BaseHomeFragmentNew.this),
                                                    "android.permission.READ_PHONE_STATE", 2);
                            BaseHomeFragmentNew.refreshAddressViewsFor(BaseHomeFragmentNew.this);
                        }

                        // Answers true to interceptDeniedCusDialog; onPermissionDenied above
                        // supplies the follow-up for the denial.
                        @Override
                        public boolean interceptDeniedCusDialog() {
                            return true;
                        }

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            super.onPermissionGranted(permissions);
                            BaseHomeFragmentNew.refreshAddressViewsFor(BaseHomeFragmentNew.this);
                            PermissionEventUtils.onPermissionGrantSuccessEvent(BaseHomeFragmentNew.getActivityForGrant(BaseHomeFragmentNew.this),
                                                    "android.permission.READ_PHONE_STATE", 2);
                        }
                    }, false);
            // False tells the caller the phone permission isn't settled yet; the refresh happens
            // in the callback instead.
            return false;
        } else if (!PermissionEventUtils.isStoragePermissionGranted()) {
            return true;
        } else {
            // Requests storage alone when it is denied, but returns true either way without
            // waiting for the answer.
            if (this.mActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                ((BaseActivity) this.mActivity).requestPermissionsWithDialog(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        getResources().getString(R.string.phone_state_permission_reason),
                        new BaseActivity.SimplePermissionCallback() {
                            @Override
                            public boolean interceptDeniedCusDialog() {
                                return true;
                            }
                        }, false);
            }
            return true;
        }
    }

    public PassengerAddressView getAddressView() {
        return addressView;
    }

    /**
     * The placeholder stays visible until an ad callback with content hides it, so this reloads
     * ads only when none have arrived yet.
     */
    public void refreshAdIfEmpty() {
        if (ivPlaceholder.getVisibility() == View.VISIBLE) {
            homeViewModel.getAd();
        }
    }

    /**
     * Must run after ButterKnife.bind, since taxi_helper is a bound view.
     */
    public final void initTaxiHelper() {
        this.taxi_helper.setListener(this);
    }

    /**
     * Needs bound views, and creates the adapters that the ad observers in initViewModels later
     * write to, so it must run before that method.
     */
    public final void initViews() {
        this.welfareView.setVisibility(View.GONE);
        if (homeCouponView != null){
            this.homeCouponView.setVisibility(View.GONE);
        }
        this.addressView.showLocationTip(this.startAddressVisible);
        this.addressView.setListener(this);
        this.psgToDoRide.setListClickListener(this);
        // Re-applies a start point set before the view existed.
        if (startPoint != null) {
            this.addressView.setStartAddress(startPoint);
        }
        //顶部栏
        topAdapter = new MultiStyleNewAdapter();
        topAdapter.setActivity(getActivity());
        topAdapter.setLifecycleOwner(this);
        //底部栏

        bottomAdapter = new MultiStyleNewAdapter();
        bottomAdapter.setLifecycleOwner(this);
        bottomAdapter.setActivity(getActivity());
        // Both ad lists refuse vertical scrolling, so they never scroll on their own and move with
        // the page around them.
        adTop.setLayoutManager(new LinearLayoutManager(this.mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adBottom.setLayoutManager(new LinearLayoutManager(this.mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adTop.setAdapter(topAdapter);
        adBottom.setAdapter(bottomAdapter);
        ivPlaceholder.setImageResource(R.drawable.home_preview);
        // Mode 2 never shows the usual-route block; other modes leave its visibility as the layout
        // sets it.
        if (getBusinessMode() == 2) {
            llPsgUsualRoute.setVisibility(View.GONE);
        }
    }

    /**
     * Wires all LiveData with this fragment as owner. The to-do observer exists only when the
     * parent is a BasePassengerFragment; otherwise mainViewModel stays null and the to-do paths
     * skip it.
     */
    @SuppressLint("FragmentLiveDataObserve")
    public void initViewModels() {
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity)
                .get(IndexViewModel.class);
        if (getParentFragment() instanceof BasePassengerFragment) {
            mainViewModel = new ViewModelProvider(getParentFragment())
                    .get(MainPassengerViewModel.class);
            mainViewModel.getTodoListModel().observe(this,
                    model -> onTodoListLoaded(model));
        }

        // 当前城市id liveData刷新
        indexViewModel.getLocalCityIdLive().observe(this, this::onCityIdChanged);
        // Scoped to this fragment, so each home fragment keeps its own ad state.
        homeViewModel = ViewModelProviders.of(this)
                .get(BaseHomeViewModel.class);
        homeViewModel.setCurrentTab(getBusinessMode());
        // cityId may still be null here if no city has been observed yet; the first getAd runs
        // with whatever value is held.
        homeViewModel.cityId = cityId;
        homeViewModel.getAd();

        homeViewModel.orangeStar.observe(this, this::onBigAdLoaded);
        homeViewModel.carouselAds.observe(this, list -> onTopBannerLoaded(list));
        homeViewModel.commonAds.observe(this, list -> onBottomAdsLoaded(list));
        homeViewModel.couponAds.observe(this, list -> onCouponsLoaded(list));
        homeViewModel.kingKongAds.observe(this, list -> onKongAdsLoaded(list));
        // Mode 1 loads kong data with argument 4, any other mode with 5.
        homeViewModel.loadKingKong(getBusinessMode() == 1 ? 4 : 5);
    }

    /**
     * Opens the order only for a non-empty id, yet sends the click event in both cases.
     */
    @Override
    public void onCancelCompensation(String pendingOrderId) {
        if (!TextUtils.isEmpty(pendingOrderId)) {
            RideNavigationHelper.openPassengerOrder(mActivity, pendingOrderId, false);
        }
        trackTodoEvent("ckd_service_progress_order_click");
    }

    /**
     * Page name passed to AdExposureTracker in onCreateView; subclasses can override it.
     */
    public String getPageName() {
        return "BaseHomeFragment";
    }


    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Opens a fixed help page in WebviewActivity.
     */
    @Override
    public void onTip() {
        WebviewActivity.openUrl(getContext(), "https://static.app.example/b_html/html/kgq5cl1dhuj20241212082951874.html");
    }

    /**
     * Handles a tapped recommended destination: labels it, sets it as the end address here and on
     * the shared view for the current mode, tracks the tap and, unless it is a guess, saves it to
     * history.
     */
    @Override
    public void onRecommendAddressSelected(MapPointEntity mapPointEntity) {
        if (mapPointEntity != null) {
            // These selection fields are written on the passed entity itself, so the same object
            // carries them into every view and into history.
            mapPointEntity.setSelect_end_type(6);
            mapPointEntity.setSelectSearchPosition(1);
            // Predicable 1 gets the order-history label, any other non-null value the
            // search-history label, and null an empty string.
            mapPointEntity.setSearchContent(mapPointEntity.getPredicable() != null ? (mapPointEntity.getPredicable() == 1 ? "下单历史点" : "搜索历史点") : "");
            addressView.setEndAddress(mapPointEntity);
            if (getBusinessMode() == 1){
                if (HomeViewManager.getInstance().getCarpoolAddressView() != null) {
                    HomeViewManager.getInstance().getCarpoolAddressView().setEndAddress(mapPointEntity);
                }
            } else if (getBusinessMode() == 2){
                if (HomeViewManager.getInstance().getTaxiAddressView() != null) {
                    HomeViewManager.getInstance().getTaxiAddressView().setEndAddress(mapPointEntity);
                }
            }

            Map<String, Object> map = new HashMap<>();
            // The tracked business code is the reverse of the mode: mode 1 reports 2, any other
            // mode reports 1.
            map.put("business", getBusinessMode() == 1 ? 2 : 1);
            // rec_type: local history gives 3; otherwise predicable 1 gives 1 and anything else,
            // null included, gives 2. For example is_local_history 0 with predicable 1 gives 1.
            map.put("rec_type", mapPointEntity.getIs_local_history() == 1 ? 3 : (mapPointEntity.getPredicable() != null && mapPointEntity.getPredicable() == 1 ? 1:2));
            if (!StringUtils.isEmpty(mapPointEntity.getShort_address())) {
                map.put("end_poi_name", mapPointEntity.getShort_address());
            } else {
                map.put("end_poi_name", "");
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context,"ddcx_sfc_passenger_home_page_recommend_dest_ck", map);

            //如果点击的非猜你想去，缓存至历史记录
            if (mapPointEntity.getIs_guess() != 1){
                // Before saving, the entry gets the current time, an empty tag and is_guess 0, and
                // goes into history under business type 2 whatever the mode.
                mapPointEntity.setSystemTime(System.currentTimeMillis());
                mapPointEntity.setTag("");
                mapPointEntity.setIs_guess(0);
                MapSearchHistoryController.getInstance().setBusinessType(2).saveHistory(mapPointEntity);
            }
        }
    }

    /**
     * Clears needsRefresh first, then pushes the stored city id before reloading ads and kong
     * data, the same loads initViewModels starts.
     */
    public void reloadHomeData() {
        needsRefresh = false;
        homeViewModel.cityId = cityId;
        homeViewModel.getAd();
        homeViewModel.loadKingKong(getBusinessMode() == 1 ? 4 : 5);
    }

    /**
     * Drops the old start point so nothing stale is reused while locating; the type argument is
     * not read.
     */
    public void onStartLocationLoading(int type) {
        startPoint = null;
        if (addressView != null) {
            addressView.setStartAddressText("正在获取位置信息...");
        }
    }

    /**
     * Empty hook that onTodoListLoaded calls before replacing the list; subclasses may override
     * it.
     */
    public void onTodoDataReset() {

    }

    /**
     * Ride items give their accepted type, or failing that their aggregate types joined by commas,
     * or else ""; other items give their numeric business type as text.
     */
    public final String getAcceptedTypeOf(PsgTodoBaseItemModel item) {
        if (item instanceof PsgTodoRideItemModel) {
            PsgTodoRideItemModel rideItemModel = (PsgTodoRideItemModel) item;
            String acceptedType = rideItemModel.getAcceptedType();
            if (!TextUtils.isEmpty(acceptedType)) {
                return acceptedType;
            } else {
                // For example aggregate types ["3", "5"] give "3,5"; a null or empty list gives
                // "".
                List<String> acceptedTypes = rideItemModel.getAggregateTypes();
                if (acceptedTypes != null && !acceptedTypes.isEmpty()) {
                    return TextUtils.join(",", acceptedTypes);
                }
            }
            return "";
        } else {
            return String.valueOf(item.getBusinessType());
        }
    }

    /**
     * Only ride items with a non-null mapping id return it; every other case returns "".
     */
    public final String getMappingIdOf(PsgTodoBaseItemModel item) {
        if (item instanceof PsgTodoRideItemModel) {
            PsgTodoRideItemModel rideItemModel = (PsgTodoRideItemModel) item;
            String mappingId = rideItemModel.getMappingId();
            if (mappingId != null) {
                return mappingId;
            }
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a snapshot taken at creation. Other checks call UserManager directly.
        isLoggedIn = UserManager.isLoggedIn();
        // Registered here and unregistered in onDestroy, so AccreditEvent reaches the fragment for
        // its whole lifetime, even with no view.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View facview;
        // Config value 1 picks the carpool layout, any other value the taxi one.
        if (DynamicConfigManager.getInstance().getConfig().getPassengerHome_AdPosition() == 1) {
            facview = inflater.inflate(R.layout.fragment_passenger_carpool, container, false);
        } else {
            facview = inflater.inflate(R.layout.fragment_new_taxi_second, container, false);
        }
        // ButterKnife.bind resolves each @BindView field against whichever layout was inflated, so
        // every bound id must exist in both.
        ButterKnife.bind(this, facview);
        facview.setTag(R.id.tag_view_need_count, true);

        // Created before initViewModels so the ad observers find it set when they call
        // startTracking.
        homeLifecycleHelper = new AdExposureTracker(
                this.getContext(),  (ViewGroup) facview, getPageName());

        // Order matters: views and adapters first, then the taxi helper listener, then ViewModels
        // whose observers write into those adapters.
        initViews();
        initTaxiHelper();
        initViewModels();
        // Any refresh requested before the view existed is dropped, since initViewModels has just
        // loaded fresh data.
        needsRefresh = false;
        return facview;
    }

    /**
     * Detaches from HomeViewManager and the event bus before the superclass tears down.
     */
    @Override
    public void onDestroy() {
        HomeViewManager.getInstance().detachFragment(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reloads ads on the main thread when an AccreditEvent is posted; before initViewModels
     * homeViewModel is null and the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccreditEvent accreditEvent) {
        if (homeViewModel != null) {
            homeViewModel.getAd();
        }
    }

    /**
     * Showing the fragment again with a pending city change triggers the deferred reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.isRealVisible() && needsRefresh) {
            reloadHomeData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.stopTracking();
        }
    }

    /**
     * Runs a pending reload when really visible, restarts exposure tracking, and fetches the to-do
     * list only for a logged-in user and a present mainViewModel.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh && this.isRealVisible()) {
            reloadHomeData();
        }

        if (homeLifecycleHelper != null) {
            homeLifecycleHelper.startTracking();
        }

        // 页面可见时获取最新todo list
        if (isRealVisible() && UserManager.isLoggedIn() && mainViewModel != null) {
            mainViewModel.loadPassengerTodoList();
        }
    }

    /**
     * The ad opens only when its information has a non-empty ad URL; otherwise the tap does
     * nothing.
     */
    @OnClick({R.id.ivBigPic})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBigPic) {

            if (homeAd != null && homeAd.getInformation() != null && !TextUtils.isEmpty(homeAd.getInformation().getAdUrl())) {
                AdTrackUtil.openAd(getActivity(), homeAd);
            }

        }
    }

    /**
     * Applies the stored input-mode flag and gives the banner its activity after the base view
     * setup.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyAddressInputMode(showInputAddressMsg);
        if(topBanner!=null){
            topBanner.setActivity(getActivity());
        }
    }

    /**
     * A new non-null id different from the current one reloads at once when really visible, or
     * else sets needsRefresh. For example 10 to 12 while hidden stores 12 and defers; 12 to 12
     * does nothing.
     */
    public void updateCityId(Integer num) {
        if (num != null && !num.equals(this.cityId)) {
            this.cityId = num;
            if (this.homeViewModel != null){
                this.homeViewModel.cityId = num;
            }
            if (this.isRealVisible()) {
                reloadHomeData();
            } else {
                needsRefresh = true;
            }
        }
        // Runs in every case, so a null argument also clears the stored city id without a reload.
        this.cityId = num;
    }

    /**
     * Fast clicks are ignored; otherwise navigates to the ride and records a click event over the
     * whole to-do list.
     */
    @Override
    public void onRideItemClick(PsgTodoRideItemModel item) {
        if (!ScreenUtil.isFastClick()) {
            RideItemNavigator.navigate(mActivity, item);
            trackTodoEvent("ckd_service_progress_order_click");
        }
    }

    /**
     * Guards only against fast clicks before opening the order page.
     */
    @Override
    public void onHighwayPay(String rideId) {
        if (ScreenUtil.isFastClick()) {
            return;
        }
        RideNavigationHelper.openPassengerOrder(mActivity, rideId, false);
    }


    /**
     * True hides the spacer, false shows it.
     */
    public void setTodoSpaceGone(boolean isGone) {
        this.psgToDoRideSpace.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onAddressReset() {

    }

    /**
     * The point is stored even while the view isn't bound; initViews applies it later. A non-null
     * point is marked with select types 0 and 5 before display.
     */
    public void setStartPoint(MapPointEntity startPoint) {
        this.startPoint = startPoint;
        if (addressView != null) {
            if (startPoint != null) {
                startPoint.setSelect_end_type(0);
                startPoint.setSelect_type(5);
            }
            addressView.setStartAddress(startPoint);
        }
    }

    /**
     * Only stores the flag; onViewCreated applies it.
     */
    public void setShowInputAddressMsg(boolean showInputAddressMsg) {
        this.showInputAddressMsg = showInputAddressMsg;
    }

    /**
     * Same deferred-reload check as onHiddenChanged, for pager-style visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isRealVisible() && needsRefresh) {
            reloadHomeData();
        }
    }


    /**
     * Clears the start point and shows a failure message in place of an address.
     */
    public void onStartLocationFailed() {
        startPoint = null;
        if (addressView != null) {
            addressView.setStartAddressText("无法获取起点位置信息");
        }
    }

    /**
     * Styles the kong view and passes "8" for mode 1 or "9" otherwise with the data; the type
     * argument is not read.
     */
    public void setKongAds(List<AdEntityVO> adEntities, int type) {
        if (clKong != null) {
            clKong.setRoundedCardBackground(true);
            clKong.setPaddingHorizontal(12);
            clKong.setIvKongItemMargin(true);
            clKong.setData(adEntities, getBusinessMode() == 1 ? "8" : "9");
        }
    }

    /**
     * Stored for initViews and applied now when the view is bound.
     */
    public void setStartAddressVisible(boolean visible) {
        this.startAddressVisible = visible;
        if (addressView != null) {
            addressView.showLocationTip(visible);
        }
    }

    /**
     * Shows the list only for a logged-in user with a non-empty model; otherwise passes null to
     * the view, and in both cases the spacer is resynced after setData.
     */
    public void updateTodoView(GetPassengerTodoListModel passengerTodoListModel) {
        if (UserManager.isLoggedIn() && passengerTodoListModel != null && !ListUtils.isEmpty(passengerTodoListModel.getList())) {
            psgToDoRide.setVisibility(View.VISIBLE);
            psgToDoRide.setData(passengerTodoListModel.getList());
            toggleTodoSpace();
        } else {
            psgToDoRide.setData(null);
            toggleTodoSpace();
        }
    }

    /**
     * Restarts scrolling only after startTopBanner has run; exceptions are swallowed as there.
     */
    public void resumeTopBannerIfActive() {
        try {
            if (this.topBannerActive) {
                this.topBanner.startAutoScroll();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the item type as click_type and its id as ride_id.
     */
    public final void trackTodoClick(int type, String travelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("click_type", type);
        map.put("ride_id", travelId);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_home_page_pending_fees_and_itinerary_pop_ck", map);
    }

    /**
     * Builds one order entry per non-null item and sets is_cancel_compensation to 1 when any item
     * has type 3; unlike trackTodoEvent it reports the raw business type and no mapping id.
     */
    public final void trackTodoExposure() {
        boolean hasCompensation = false;
        Map<String, Object> param = new HashMap<>();
        List<StatiscalOrderEntity> orderLists = new ArrayList<>();

        if (todoListModel != null && !ListUtils.isEmpty(todoListModel.getList())) {
            for (int i = 0; i < todoListModel.getList().size(); i++) {
                StatiscalOrderEntity order = new StatiscalOrderEntity();
                PsgTodoBaseItemModel item = todoListModel.getList().get(i);
                if (item == null) {
                    continue;
                }

                long business_id = item.getBusinessId();
                order.setBusiness_id(business_id + "");
                order.setBusiness_type(item.getBusinessType() + "");

                // Business type 2 reports the state, type 1 the larger of driver and passenger
                // status, for example 3 and 5 give "5"; any other type reports "".
                String status = "";
                if (item.getBusinessType() == 2) {
                    status = item.getState() + "";
                } else if (item.getBusinessType() == 1) {
                    status = Math.max(item.getDriver_status(), item.getPassenger_status()) + "";
                }

                order.setRideStatusType(item.getItemType());
                order.setStatus(status);
                order.setIs_cancel_compensation(item.getItemType() == 3 ? 1 : 0);

                orderLists.add(order);
            }
        }
        // A second pass over the same list that stops at the first type-3 item.
        if (todoListModel != null && !ListUtils.isEmpty(todoListModel.getList())) {
            for (int i = 0; i < todoListModel.getList().size(); i++) {
                PsgTodoBaseItemModel item = todoListModel.getList().get(i);
                if (item != null && item.getItemType() == 3) {
                    hasCompensation = true;
                    break;
                }
            }
        }
        param.put("order_list", orderLists);
        param.put("is_cancel_compensation", hasCompensation ? 1 : 0);

        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_passenger_home_page_pending_fees_and_itinerary_pop_sw",param);
    }

    /**
     * Sends one event for the whole current list under the given key; any failure while building
     * or sending is printed and swallowed.
     */
    public final void trackTodoEvent(String clKey) {
        // ckd_service_progress_order_view 待办订单曝光
        // ckd_service_progress_order_click 待办订单点击
        try {
            Map<String, Object> param = new HashMap<>();
            List<StatiscalOrderEntity> orderLists = new ArrayList<>();
            if (todoListModel != null && !ListUtils.isEmpty(todoListModel.getList())) {
                for (int i = 0; i < todoListModel.getList().size(); i++) {
                    StatiscalOrderEntity order = new StatiscalOrderEntity();
                    PsgTodoBaseItemModel item = todoListModel.getList().get(i);
                    if (item != null) {
                        order.setBusiness_id(String.valueOf(item.getBusinessId()));
                        order.setMapping_id(getMappingIdOf(item));
                        order.setBusiness_type(getAcceptedTypeOf(item));

                        // Status follows the same rule as trackTodoExposure: state for type 2, max
                        // of driver and passenger status for type 1.
                        String status = "";
                        if (item.getBusinessType() == 2) {
                            status = String.valueOf(item.getState());
                        } else if (item.getBusinessType() == 1) {
                            status = String.valueOf(Math.max(item.getDriver_status(), item.getPassenger_status()));
                        }
                        order.setRideStatusType(item.getItemType());
                        order.setStatus(status);
                        order.setIs_cancel_compensation(item.getItemType() == 3 ? 1 : 0);
                        orderLists.add(order);
                    }
                }
            }
            param.put("order_list", orderLists);
            param.put("role", 1);
            // Size counts every entry, null ones included, even though the loop above skips nulls.
            int size = 0;
            if (todoListModel != null && !ListUtils.isEmpty(todoListModel.getList())) {
                size = todoListModel.getList().size();
            }
            // For example 0 items give is_fold 0 and is_single_route 0, 1 item gives 0 and 1, and
            // 3 items give 1 and 0.
            param.put("is_fold", size > 1 ? 1 : 0);
            param.put("is_single_route", size == 1 ? 1 : 0);

            AdTrackUtil.onEvent(getContext(), clKey, param);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
