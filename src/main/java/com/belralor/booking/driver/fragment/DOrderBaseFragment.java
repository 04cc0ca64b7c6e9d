package com.belralor.booking.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam;
import com.tortelix.order.state.core.Action;
import com.tortelix.order.state.driver.action.DArrivedEndAction;
import com.tortelix.order.state.driver.action.DArrivedStartAction;
import com.tortelix.order.state.driver.action.DDrivingStartAction;
import com.tortelix.order.state.driver.model.DBaseCommonModel;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.DriverRideAdapter;
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.driver.widget.DriverTopTitle;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.widget.SecureFlagViewPro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util2.AdReporter;

/**
 * Base of the driver order detail pages (cancel, to-destination, on-ride). It reads the order state
 * from the "driver_order_state" argument, builds the page (title, scrolling card with the ride list,
 * bottom card, nav bottom bar) and calls the hooks the pages override. Pages name some hooks
 * differently, so each default forwards to its other name.
 */
public abstract class DOrderBaseFragment extends BaseOrderDetailFragment {

    public Activity activity;
    public Activity hostActivity;

    public DStatusState interLoading;
    public DBaseCommonModel baseModel;
    public List<DRideModel> rideModels = new ArrayList<>();
    /** The first (main) ride of the order, under the names the pages use for it. */
    public DRideModel rideModel;
    public DRideModel interBusinessStats;
    /** The second and the third ride of a multi-ride order, null when absent. */
    public DRideModel autoScroll;
    public DRideModel secondRideModel;
    /**
     * The order detail view model shared with the host activity: loads the rides' extra fees, ads,
     * free-charge info, research and coupon cards of the order and posts the results.
     */
    public DOrderBaseViewModel interCityClickListener;

    /** Tag under which the location permission dialog is shown. */
    public String driverRoleKey = getClass().getSimpleName();
    /** True once the page is ready; evaluation clicks are ignored before. */
    public boolean pendingRefresh;

    public FrameLayout flRoot;
    public NestedScrollView flCard;
    public ConstraintLayout clCard;
    public FrameLayout flBottomCard;
    public RecyclerView recycleView;
    public DriverTopTitle topTitleView;
    public SecureFlagViewPro secureFlagView;
    public FrameLayout flBack;
    public ImageView ivBack;
    public ImageView ivNavBack;
    public ImageView imgBottomBg;
    public LinearLayout llBottomBg;
    public View bottomBg;
    public View bottomAlphaDivider;
    public View bottomNavBg;
    public View bottomNavAlphaDivider;
    public View flBtConfirmDvrReceivePsg;
    public View iconBinder;
    public LoadingButton btConfirm;
    public TextView tvNavBottomState;
    public TextView tvNavBottomDown;

    /** Drags the card (flCard) over the map. */
    public BottomSheetBehavior<View> requestedOther;
    public DriverRideAdapter rideAdapter;
    public View contentHeaderView;
    public boolean slideEnabled = true;
    public boolean navBarEnabled;
    public boolean highlightMode;
    public int multiOrderType;
    public int topBottomOffset;

    public static boolean isFirstOrder(DRideModel model) {
        // The first order of a driver is one not yet joined into a multi ride.
        return model != null && model.getRide() != null && !model.getRide().isMultiRideOrder();
    }

    public static boolean isMultiRide(DRideModel model) {
        return isFirstOrder(model);
    }

    public static boolean isMultiLoad(DRideModel model) {
        return isFirstOrder(model);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
            hostActivity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interCityClickListener = new ViewModelProvider(requireActivity()).get(DOrderBaseViewModel.class);
        if (getArguments() != null && getArguments().getSerializable(DRIVER_ORDER_STATE_KEY) instanceof DStatusState) {
            setOrderState((DStatusState) getArguments().getSerializable(DRIVER_ORDER_STATE_KEY));
        }
    }

    public void setOrderState(DStatusState state) {
        interLoading = state;
        baseModel = state.getBaseCommonModel();
        rideModels = state.getRideModels();
        rideModel = state.getRideModel(0);
        interBusinessStats = rideModel;
        autoScroll = state.getRideModel(1);
        secondRideModel = state.getRideModel(2);
        if (rideModel != null) {
            ride = rideModel.getRide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        flRoot = new FrameLayout(context);

        flCard = new NestedScrollView(context);
        flCard.setFillViewport(true);
        clCard = new ConstraintLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        topTitleView = new DriverTopTitle(context);
        recycleView = new RecyclerView(context);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(context)); // the pages inflate their content against it
        flBottomCard = new FrameLayout(context);
        column.addView(topTitleView);
        column.addView(recycleView);
        column.addView(flBottomCard);
        clCard.addView(column, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flCard.addView(clCard);
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        CoordinatorLayout.LayoutParams cardParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requestedOther = new BottomSheetBehavior<>();
        cardParams.setBehavior(requestedOther);
        coordinator.addView(flCard, cardParams);
        flRoot.addView(coordinator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Bottom bar: background image, divider and confirm button.
        llBottomBg = new LinearLayout(context);
        llBottomBg.setOrientation(LinearLayout.VERTICAL);
        imgBottomBg = new ImageView(context);
        bottomBg = new View(context);
        bottomAlphaDivider = new View(context);
        btConfirm = new LoadingButton(context);
        btConfirm.setGravity(Gravity.CENTER);
        btConfirm.setVisibility(View.GONE);
        btConfirm.setOnClickListener(v -> onResumeCheck());
        flBtConfirmDvrReceivePsg = new FrameLayout(context);
        flBtConfirmDvrReceivePsg.setVisibility(View.GONE);
        llBottomBg.addView(bottomAlphaDivider);
        llBottomBg.addView(imgBottomBg);
        llBottomBg.addView(bottomBg);
        FrameLayout flConfirm = new FrameLayout(context); // DOrderOnRideFragment sizes the button with FrameLayout params
        flConfirm.addView(btConfirm);
        llBottomBg.addView(flConfirm);
        llBottomBg.addView(flBtConfirmDvrReceivePsg);
        llBottomBg.setBackground(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        flRoot.addView(llBottomBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Nav bottom bar, shown only in navigation mode.
        ConstraintLayout navBar = new ConstraintLayout(context); // DOrderOnRideFragment sizes its texts with ConstraintLayout params
        bottomNavBg = navBar;
        bottomNavAlphaDivider = new View(context);
        ivNavBack = new ImageView(context);
        ivNavBack.setOnClickListener(v -> setNavBarEnabled(false));
        tvNavBottomState = new TextView(context);
        tvNavBottomDown = new TextView(context);
        navBar.addView(ivNavBack);
        navBar.addView(tvNavBottomState);
        navBar.addView(tvNavBottomDown);
        navBar.setVisibility(View.GONE);
        bottomNavAlphaDivider.setVisibility(View.GONE);
        flRoot.addView(bottomNavAlphaDivider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        flRoot.addView(navBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Top bar: back button, secure flag and the icon slot.
        flBack = new FrameLayout(context);
        ivBack = new ImageView(context);
        ivBack.setOnClickListener(v -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        flBack.addView(ivBack);
        flRoot.addView(flBack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        secureFlagView = new SecureFlagViewPro(context);
        flRoot.addView(secureFlagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        iconBinder = new ImageView(context);
        flRoot.addView(iconBinder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        requestedOther.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                onSlideOffset(slideOffset, bottomSheet.getTop());
            }
        });

        // The pages' views are created before onViewCreated, where they are bound.
        contentHeaderView = createContentView();
        View card = createBottomCard();
        if (card != null) {
            flBottomCard.addView(card);
        }
        return flRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBottomOffset();
        initDataViews();
        setSlideEnabled(slideEnabled && isBottomCardEnabled());
        observeViewModel();
        view.post(() -> {
            if (isAdded()) {
                updateCardOffset();
                requestedOther.setState(getInitialCardState());
                onPageReady();
            }
        });
    }

    /** Page hook to start observing its view models once the views exist. */
    public void observeViewModel() {
    }

    /** btConfirm, the page's step button; the to-destination page names it onArrivedAtDestination. */
    public void onResumeCheck() {
        onArrivedAtDestination();
    }

    @Override
    public boolean onBackPressed() {
        return !canGoBack() || super.onBackPressed();
    }

    public boolean canGoBack() {
        return true;
    }

    /** Fills the ride list: the content view as header, then the page's entities. */
    public void initDataViews() {
        if (recycleView == null) {
            return;
        }
        if (recycleView.getLayoutManager() == null) {
            recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        rideAdapter = new DriverRideAdapter(rideModel != null ? rideModel.getRide() : null);
        rideAdapter.setHeaderView(contentHeaderView);
        rideAdapter.setMultiViewEntities(getMultiViewList());
        recycleView.setAdapter(rideAdapter);
    }

    // ---- page hooks; each default forwards to the name other pages use ----

    public View createBottomCard() {
        return createBottomCardView();
    }

    public View createBottomCardView() {
        return getFooterLayoutId() != 0 ? LayoutInflater.from(getContext()).inflate(getFooterLayoutId(), flBottomCard, false) : null;
    }

    public int getFooterLayoutId() {
        return 0;
    }

    public View createContentView() {
        return createHeaderView();
    }

    public View createHeaderView() {
        return getHeaderLayoutId() != 0 ? LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), recycleView, false) : null;
    }

    public int getHeaderLayoutId() {
        return 0;
    }

    public List<RideMultiViewEntity> getMultiViewList() {
        return buildMultiViewEntities();
    }

    public List<RideMultiViewEntity> getMultiViewEntities() {
        return getMultiViewList();
    }

    public List<RideMultiViewEntity> buildMultiViewEntities() {
        return buildMenuItems();
    }

    public List<RideMultiViewEntity> buildMenuItems() {
        return new ArrayList<>();
    }

    public RideMultiViewEntity getContentViewEntity() {
        return new RideMultiViewEntity(RideMultiViewEntity.TYPE_HEADER, RideMultiViewEntity.TYPE_HEADER);
    }

    public RideMultiViewEntity getBottomCardEntity() {
        return new RideMultiViewEntity(RideMultiViewEntity.TYPE_DRIVER_TRIP_INFO_SEQUENCE, RideMultiViewEntity.TYPE_DRIVER_TRIP_INFO_SEQUENCE);
    }

    /** Whether the bottom card can be dragged. */
    public boolean isBottomCardEnabled() {
        return true;
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
        if (requestedOther != null) {
            requestedOther.setDraggable(enabled);
        }
    }

    public int getOffsetHeight() {
        return getBottomCardHeight();
    }

    public int getBottomCardHeight() {
        int height = flBottomCard != null ? flBottomCard.getHeight() : 0;
        return height + getExtraBottomHeight();
    }

    public int getExtraBottomHeight() {
        return 0;
    }

    /** Refits the host's map above the card's current height. */
    public void refreshMapBounds() {
        if (getActivity() instanceof BaseOrderDetailActivity) {
            ((BaseOrderDetailActivity) getActivity()).onRoleChanged(getOffsetHeight());
        }
    }

    public void initTopBottomOffset() {
    }

    /** Space kept between the top of the card and its first content. */
    public void setTopBottomOffset(int offset) {
        topBottomOffset = offset;
        if (clCard != null) {
            clCard.setPadding(clCard.getPaddingLeft(), offset, clCard.getPaddingRight(), clCard.getPaddingBottom());
        }
    }

    /** A draggable card starts collapsed to its peek height; a fixed one starts expanded. */
    public int getInitialCardState() {
        return isBottomCardEnabled() ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED;
    }

    public int computeCardHeight() {
        return topTitleView != null ? topTitleView.getHeight() : 0;
    }

    public int getHeaderHeight() {
        return computeCardHeight();
    }

    public int getTopOffset() {
        return getHeaderHeight();
    }

    @Override
    public int getOrderTopOffset() {
        return getTopOffset();
    }

    public int getPageStyle() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        // No content layout id is used; onCreateView builds the page itself.
        return 0;
    }

    @Override
    public boolean isOrderInProgress() {
        return rideModel != null && rideModel.getStatus() < 80;
    }

    @Override
    public void refreshRideInfo(RideEntity rideEntity) {
        ride = rideEntity;
        refreshContent();
    }

    @Override
    public void onOrderStateChanged(DOrderState state) {
        if (state instanceof DStatusState) {
            setOrderState((DStatusState) state);
        }
        handleOrderState(state);
    }

    public void handleOrderState(DOrderState state) {
        refreshView();
    }

    public void onSlideOffset(float slideOffset, int offsetPixels) {
        onScrollOffset(slideOffset, offsetPixels);
    }

    public void onScrollOffset(float slideOffset, int offsetPixels) {
        if (llBottomBg != null && llBottomBg.getBackground() != null) {
            llBottomBg.getBackground().mutate().setAlpha((int) (255 * (1 - Math.max(0f, slideOffset))));
        }
        onBottomSheetSlide(slideOffset, offsetPixels);
    }

    public void onBottomSheetSlide(float slideOffset, int offsetPixels) {
    }

    public void onStatusSwitch(String tag, boolean showDetailCard) {
    }

    public Drawable getBottomBgDrawable(int tabIndex) {
        return getCardBackground(tabIndex);
    }

    public Drawable getCardBackground(int tabIndex) {
        return getTabIcon(tabIndex);
    }

    public Drawable getTabIcon(int tabIndex) {
        return null;
    }

    public void initBottomCard() {
        if (imgBottomBg != null) {
            imgBottomBg.setImageDrawable(getBottomBgDrawable(0));
        }
    }

    public void onPageReady() {
        pendingRefresh = true;
    }

    public void onVisibilityChanged(boolean visible, boolean oldVisibility) {
        if (visible && rideAdapter != null) {
            rideAdapter.notifyDataSetChanged();
        }
    }

    public void onMapZoomChanged(float zoom, int level) {
    }

    public void dismissPopups() {
    }

    public int getOrderStatus() {
        return rideModel != null ? rideModel.getStatus() : 0;
    }

    public void refresh(boolean content, boolean layout) {
        if (content) {
            refreshContent();
        }
        if (layout) {
            refreshLayout();
        }
    }

    public void refreshContent() {
        if (rideAdapter != null) {
            rideAdapter.setRide(ride);
            rideAdapter.setMultiViewEntities(getMultiViewList());
            rideAdapter.notifyDataSetChanged();
        }
    }

    public void refreshLayout() {
        updateCardOffset();
        updateLayoutMargins();
        adjustConfirmButtonLayout();
        if (flRoot != null) {
            flRoot.requestLayout();
        }
    }

    /** Peek height of the card: the bottom card plus the top offset. */
    public void updateCardOffset() {
        if (requestedOther != null) {
            requestedOther.setPeekHeight(getOffsetHeight() + topBottomOffset);
        }
    }

    public void updateLayoutMargins() {
    }

    public void adjustConfirmButtonLayout() {
    }

    public void refreshView() {
        refresh(true, true);
    }

    public void onMenuAction(int menuId, RideEntity rideEntity) {
        handleMenuClick(menuId, rideEntity);
    }

    public void handleMenuListClick(List<BottomBtnMenuLayout.MenuItem> menuItems, RideEntity rideEntity) {
        if (rideEntity != null) {
            ride = rideEntity;
        }
        onOverflowClick(menuItems);
    }

    public void openRideDetail(DRideModel model) {
        if (model != null) {
            openOrderComplete(model);
        }
    }

    public void handleMenuClick(int menuId, RideEntity rideEntity) {
        if (rideEntity != null) {
            ride = rideEntity;
        }
        onMenuItemClick(menuId);
    }

    // ---- research ----

    public void onResearchResult(ResearchEntity researchEntity, int currentResearchTimes, boolean needResearch, boolean needManualCancel) {
        if (researchEntity != null && needResearch) {
            setResearchData(researchEntity, currentResearchTimes, rideModels.size() <= 1, false);
        }
    }

    public void setResearchData(ResearchEntity researchData, int index, boolean isSingle, boolean isTrafficIntercept) {
        if (isSingle) {
            setResearchDataSingle(researchData, index, isTrafficIntercept);
        }
    }

    public void setResearchDataSingle(ResearchEntity researchData, int index, boolean isTrafficIntercept) {
        research = researchData;
    }

    public void showResearchResult(ResearchEntity researchEntity, int index) {
        research = researchEntity;
        showResearch(researchEntity, index == 1);
    }

    public void reportResearchShow(ResearchEntity researchEntity, int index) {
        research = researchEntity;
    }

    // ---- navigation mode ----

    public boolean isSctxRide() {
        return hasSctxSdk();
    }

    public boolean hasSctxSdk() {
        return false;
    }

    public boolean isNavCardVisible() {
        return navBarEnabled;
    }

    public boolean isHighlightMode() {
        return highlightMode;
    }

    public boolean isDarkNavMode() {
        return isHighlightMode();
    }

    public void applyNavTheme(boolean isHighlight) {
        highlightMode = isHighlight;
        applyColorScheme(isHighlight);
    }

    public void applyColorScheme(boolean isHighlight) {
    }

    public void setNavBarEnabled(boolean enabled) {
        navBarEnabled = enabled;
        updateLayoutForNav();
    }

    public void initNavigation() {
        updateLayoutForNav();
    }

    /** Shows the nav bottom bar in navigation mode and the normal bottom bar otherwise. */
    public void updateLayoutForNav() {
        if (bottomNavBg == null) {
            return;
        }
        bottomNavBg.setVisibility(navBarEnabled ? View.VISIBLE : View.GONE);
        bottomNavAlphaDivider.setVisibility(navBarEnabled ? View.VISIBLE : View.GONE);
        llBottomBg.setVisibility(navBarEnabled ? View.GONE : View.VISIBLE);
    }

    public void onStatusTextChanged(String etaTips, boolean isShowETA) {
        if (tvNavBottomState != null) {
            tvNavBottomState.setText(etaTips);
        }
    }

    public void setEtaInfo(float eta, int distance) {
        updateEtaTitle(eta, distance);
    }

    public void updateEtaTitle(float eta, int distance) {
        bindNavEta(eta, distance, tvNavBottomState, tvNavBottomDown);
    }

    public void showEtaInfo(float eta, int distance, TextView distanceView, TextView arriveTimeView) {
        bindNavEta(eta, distance, distanceView, arriveTimeView);
    }

    /** Writes the remaining distance (meters) and the arrival clock time (eta in seconds). */
    public void bindNavEta(float eta, int distance, TextView distanceView, TextView arriveTimeView) {
        if (distanceView != null) {
            distanceView.setText(distance >= 1000
                    ? String.format(Locale.CHINA, "剩余%.1f公里", distance / 1000f)
                    : "剩余" + distance + "米");
        }
        if (arriveTimeView != null) {
            long arrive = System.currentTimeMillis() + (long) (eta * 1000);
            arriveTimeView.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(arrive)) + "到达");
        }
    }

    public void updateHighwayEntrance(boolean isHighWayEntrance, int count, boolean hasPay, int totalFee) {
    }

    public boolean getHighWayEntranceVisibility() {
        return isHighwayMode();
    }

    public boolean isHighwayMode() {
        return ride != null && ride.getHighway_fee_status() > 0;
    }

    public void refreshRideEntities() {
        refreshContent();
    }

    public void refreshPassengerViews(boolean isDepart, int toolFee, boolean isSelectMode, int riderCount) {
    }

    public void setRemindPayLoading(String rideId, boolean loading) {
    }

    public void showMultiDetailDialog() {
    }

    public void onArrivedAtDestination() {
    }

    /**
     * Sends the driver's new status of the main ride to the order store: 40 set off (driving to the
     * start, as the store's refresh names 40), 50 arrived at the start, 60 passenger on board, 70 arrived at the destination.
     */
    public void updateOrderStatus(int status) {
        if (interBusinessStats == null || getActivity() == null) {
            return;
        }
        UpdateRideParam param = new UpdateRideParam(UserManager.getCid(), interBusinessStats.getRideId(), String.valueOf(status), "2");
        Action action;
        if (status == 50) {
            action = new DArrivedStartAction(param);
        } else if (status == 40 || status == 60) {
            action = new DDrivingStartAction(param);
        } else if (status == 70) {
            action = new DArrivedEndAction(param);
        } else {
            return;
        }
        new ViewModelProvider(requireActivity()).get(DOrderDetailVM.class).dispatch(action);
    }

    public void changeOrderStatus(int status) {
        updateOrderStatus(status);
    }

    public void updateRideInfo(RideEntity rideEntity) {
        refreshRideInfo(rideEntity);
    }

    public void trackMultiRideEntrance(int type, RideEntity rideEntity, int snapSize, String trackRouteFrom) {
        trackMultiOrderClick(type, rideEntity, snapSize, trackRouteFrom);
    }

    /** Reports a tap on the multi-order entry: type 2 first order, 3 later ones. */
    public void trackMultiOrderClick(int type, RideEntity rideEntity, int snapSize, String trackRouteFrom) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity != null ? rideEntity.getId() : "");
        params.put("type", type);
        params.put("num", snapSize);
        params.put("from", trackRouteFrom);
        AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_multi_order", params);
    }

    /** Reports a tap on the page's navigation button: nav type 1 as 2, 2 as 3, 4 as 1, else 0. */
    public void onGoGuideClicked() {
        if (ride == null) {
            return;
        }
        int navType = com.belralor.booking.common.util.DriverNavigationHelper.getDefaultNavType();
        int type = navType == 1 ? 2 : navType == 2 ? 3 : navType == 4 ? 1 : 0;
        Map<String, Object> params = new HashMap<>();
        params.put("status", ride.getDriver_status());
        params.put("type", type);
        params.put("order_id", ride.getId());
        AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_navigation", params);
    }

    // ---- rides and menu ----

    public boolean isCarpoolRide() {
        return interBusinessStats != null && interBusinessStats.isMultiOrder();
    }

    public boolean needLoadRides() {
        return rideModels != null && rideModels.size() > 1;
    }

    public void setMultiOrderType(int type) {
        multiOrderType = type;
    }

    public RideMultiViewEntity createModifyPhoneEntity() {
        return new RideMenuEntity("修改手机号", "", "修改", R.id.menu_modify_phone, RideMultiViewEntity.SEQ_MENU_MODIFY_PHONE);
    }

    public RideMultiViewEntity createModifyPhoneMenu() {
        return createModifyPhoneEntity();
    }

    public RideMultiViewEntity createTopMenuEntity() {
        // a TYPE_MENU row is a RideMenuEntity (MenuViewHolder casts it); the top menu of the driving pages is the call-110 entry
        return new RideMenuEntity("如遇危险，请向警方求助", "确保自身安全的情况下寻求帮助。", "拨打110", R.id.menu_call_police, RideMultiViewEntity.SEQ_MENU_CALL_110);
    }

    public RideMultiViewEntity createPassengerEntity() {
        return new RideMultiViewEntity(RideMultiViewEntity.TYPE_RIDE_SEQUENCE, RideMultiViewEntity.TYPE_RIDE_SEQUENCE);
    }

    /** No bluetooth entry by default. */
    public RideMenuEntity createBluetoothMenuEntity() {
        return null;
    }

    public void showEvaluation(RideEntity rideEntity) {
        handleEvaluate(rideEntity);
    }

    /** Opens the (good) evaluation page for the passenger of the ride. */
    public void handleEvaluate(RideEntity rideEntity) {
        if (rideEntity == null || rideEntity.getPassenger_user_info() == null) {
            return;
        }
        CarpoolEvaluateActivity.start(activity, false, rideEntity.getId(),
                rideEntity.getPassenger_user_info().getLogourl(), rideEntity.getPassenger_user_info().getGender(),
                1, rideEntity.getCidForPassenger());
    }
}
