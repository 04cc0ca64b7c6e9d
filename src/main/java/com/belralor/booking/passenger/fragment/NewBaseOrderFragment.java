package com.belralor.booking.passenger.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.adapter.PassengerRideAdapter;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.entity.RideSafeCenterEntity;
import com.belralor.booking.passenger.viewmodel.NewBaseOrderViewModel;
import com.belralor.booking.passenger.widget.HurryUpView;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.belralor.booking.passenger.widget.RideSequenceView;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.SecureFlagViewPro;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtil;

/**
 * Base of the passenger order pages shown in POrderDetailActivity after a driver took the order
 * (confirm-on, on-ride, complete, cancel). The page is a bottom sheet (interLoading) holding the
 * ride list (requestedOther, a PassengerRideAdapter) whose header is the page's createHeaderView
 * and whose rows are the page's hideMoreRedDot list; a confirm button sits under the sheet and the
 * back and overview icons above it. Subclasses set rideEntity in onCreate, before the views exist.
 */
public abstract class NewBaseOrderFragment extends BaseOrderDetailFragment {

    public Activity activity;
    public RideEntity rideEntity;
    public String logTag = getClass().getSimpleName();

    public NewBaseOrderViewModel innerBusinessStats;
    public BottomSheetBehavior<View> interLoading;
    public PassengerRideAdapter requestedOther;

    public FrameLayout flRoot;
    public LinearLayout llSheet;
    public RecyclerView recycleView;
    public RideAdCloseNewView rideAdCloseNewView;
    public ImageView ivBack;
    public ImageView ivSlide;
    public ImageView ivOverView;
    public SecureFlagViewPro secureFlagView;
    public CustomBubbleView recordTips;
    public LinearLayout llBottom;
    public LoadingButton btConfirm;
    public LoadingButton btPayHighwayFee;
    public TextView tv_highway_subsidy;
    public View headerView;

    /** The task schedule last pushed to the list (complete page). */
    public TaskProcessEntity currentRide;
    /** Station guide url from the view model; an empty one means the ride has no station style. */
    public String stationStyle;
    public boolean stationStyleUpdated;
    /** Guide url of the pick-up point, kept until the guide is shown. */
    public String bottomSlideListener;
    /** Set once the pick-up guide has been shown for this page. */
    public boolean usualRouteListener;
    /** true once the page's views are bound; clicks that need the ride wait for it. */
    public boolean pendingRefresh;
    /** true once the sheet finished its first settle. */
    public boolean animationFinished;

    public View.OnClickListener chatSession = v -> onChatClick();
    public HurryUpView.HurryClickListener hurryClickListener = this::onHurryClick;
    public View.OnClickListener extraFeeClickListener = v -> onExtraFeeClick();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        innerBusinessStats = new ViewModelProvider(this).get(NewBaseOrderViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        flRoot = new FrameLayout(context);
        CoordinatorLayout coordinator = new CoordinatorLayout(context);

        llSheet = new LinearLayout(context);
        llSheet.setOrientation(LinearLayout.VERTICAL);
        llSheet.setBackgroundColor(0xFFFFFFFF);
        ivSlide = new ImageView(context);
        llSheet.addView(ivSlide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) ivSlide.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        recycleView = new RecyclerView(context);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setPadding(0, 0, 0, ScreenUtil.dpToPx(context, 80));
        recycleView.setClipToPadding(false);
        llSheet.addView(recycleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CoordinatorLayout.LayoutParams sheetParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        interLoading = new BottomSheetBehavior<>();
        sheetParams.setBehavior(interLoading);
        coordinator.addView(llSheet, sheetParams);
        flRoot.addView(coordinator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Bottom bar: ad, highway fee and the confirm button.
        llBottom = new LinearLayout(context);
        llBottom.setOrientation(LinearLayout.VERTICAL);
        llBottom.setBackgroundColor(0xFFFFFFFF);
        rideAdCloseNewView = new RideAdCloseNewView(context);
        rideAdCloseNewView.setVisibility(View.GONE);
        tv_highway_subsidy = new TextView(context);
        tv_highway_subsidy.setVisibility(View.GONE);
        btPayHighwayFee = new LoadingButton(context);
        btPayHighwayFee.setVisibility(View.GONE);
        btConfirm = new LoadingButton(context);
        btConfirm.setGravity(Gravity.CENTER);
        btConfirm.setVisibility(View.GONE);
        btConfirm.setOnClickListener(v -> onGetInClick());
        llBottom.addView(rideAdCloseNewView);
        llBottom.addView(tv_highway_subsidy);
        llBottom.addView(btPayHighwayFee);
        llBottom.addView(btConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flRoot.addView(llBottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Top bar: back, overview, secure flag and the record tip.
        ivBack = new ImageView(context);
        ivBack.setOnClickListener(v -> handleBack());
        flRoot.addView(ivBack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        ivOverView = new ImageView(context);
        ivOverView.setVisibility(View.GONE);
        ivOverView.setOnClickListener(v -> LiveDataBus.getInstance().getChannel("map_click_overview_button").postValue(true));
        flRoot.addView(ivOverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        secureFlagView = new SecureFlagViewPro(context);
        secureFlagView.setVisibility(View.GONE);
        flRoot.addView(secureFlagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        recordTips = new CustomBubbleView(context);
        recordTips.setVisibility(View.GONE);
        flRoot.addView(recordTips, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        interLoading.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    animationFinished = true;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                onSlideOffset(slideOffset);
            }
        });

        requestedOther = new PassengerRideAdapter(rideEntity);
        requestedOther.setMenuClickListener(v -> {
            if (v.getId() == R.id.menu_call_police) { // the call-110 row (getCallPolice)
                onCallPoliceClick();
            } else if (v.getId() == R.id.menu_insurance) { // the insurance row (createInsuranceEntity)
                onInsuranceClick();
            } else if (v.getId() == R.id.menu_cancel_order) {
                onCancelTripClick();
            } else if (v.getId() == R.id.menu_share_ride) {
                onShareOrderClick();
            }
        });
        requestedOther.setAddressClickListener(v -> onOrderDetailClick()); // the ride's address row
        secureFlagView.setOnFlagViewClickList(v -> onSecurityCenterClick());
        secureFlagView.setOnRollViewClickList(v -> onSecurityCenterClick());
        headerView = createHeaderView();
        if (headerView != null) {
            requestedOther.setHeaderView(headerView);
        }
        recycleView.setAdapter(requestedOther);
        return flRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBaseViews();
        initBaseState();
        initObservers();
        observeViewModel();
        pendingRefresh = true;
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public int getOrderTopOffset() {
        return getDetailOffset();
    }

    @Override
    public void refreshRideInfo(RideEntity ride) {
        bindRide(ride);
    }

    @Override
    public boolean isOrderInProgress() {
        return rideEntity != null && rideEntity.getBigStatus() < 60;
    }

    /** Fills the list with the page's rows. */
    public void initBaseViews() {
        if (requestedOther == null) {
            return;
        }
        requestedOther.setRideEntity(rideEntity);
        requestedOther.setViewEntities(hideMoreRedDot());
        requestedOther.notifyDataSetChanged();
        if (btConfirm != null) {
            // the boarding (pick-up page) and arrival (on-ride page) confirm, while a taken ride is under way
            int status = rideEntity != null ? rideEntity.getBigStatus() : 0;
            btConfirm.setVisibility(status >= 20 && status < 80 ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets the sheet's heights; it opens collapsed at the page's peek height. */
    public void initBaseState() {
        if (interLoading == null) {
            return;
        }
        interLoading.setFitToContents(false);
        interLoading.setPeekHeight(getBottomSheetPeekHeight());
        interLoading.setExpandedOffset(Math.max(0, ScreenUtil.getScreenHeight(activity) - getDetailOffset()));
        interLoading.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (isCarpoolOrder()) {
            ivOverView.setVisibility(View.VISIBLE);
        }
    }

    public void initPageViews() {
        initBaseViews();
    }

    public void setupBottomView() {
        llBottom.setVisibility(View.VISIBLE);
    }

    public void setupSheetView() {
        initBaseState();
    }

    public void initData() {
        if (innerBusinessStats != null && rideEntity != null) {
            innerBusinessStats.requestResearchList(rideEntity.getId());
        }
    }

    public void onViewInitFinished() {
        pendingRefresh = true;
    }

    public void initObservers() {
        // the safety centre's flags (requestSafetyCenterMessage) go to the page's secure flag view
        innerBusinessStats.getSafetyCenterMessage().observe(getViewLifecycleOwner(),
                message -> setCarpoolSafetyList(message != null ? message.getContents() : null));
        // the urge's answer (requestUrgeStatus) tells the passenger in its toast
        innerBusinessStats.getUrgeEntity().observe(getViewLifecycleOwner(), urge -> {
            if (urge != null && !TextUtils.isEmpty(urge.getToast())) {
                ToastUtil.showToast(urge.getToast());
            }
        });
    }

    /** The hurry button (HurryUpView): a click its limiter lets through urges the ride's driver. */
    public void onHurryClick(boolean rationalClick) {
        if (rationalClick && rideEntity != null) {
            innerBusinessStats.requestUrgeStatus(rideEntity.getId());
        }
    }

    public void observeViewModel() {
    }

    public void setBackIcon(int resId) {
        ivBack.setImageResource(resId);
    }

    public void setSlideIcon(int resId) {
        ivSlide.setImageResource(resId);
    }

    /** Rebinds the page to a new ride and redraws the list. */
    public void bindRide(RideEntity ride) {
        if (ride == null) {
            return;
        }
        rideEntity = ride;
        if (requestedOther != null) {
            requestedOther.setRideEntity(ride);
            requestedOther.notifyDataSetChanged();
        }
    }

    public void refreshRideView() {
        if (requestedOther != null) {
            requestedOther.notifyDataSetChanged();
        }
    }

    /** Called by POrderDetailActivity when the order changed: rebuilds the rows. */
    public void refreshOrderInfo() {
        initBaseViews();
    }

    /** Called by POrderDetailActivity when it comes back from a refresh. */
    public void refresh() {
        bindRide(rideEntity);
    }

    /** Called by POrderDetailActivity after the order was cancelled. */
    public void resetView() {
        if (interLoading != null) {
            interLoading.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (recycleView != null) {
            recycleView.scrollToPosition(0);
        }
    }

    /** Rows of the list; each page gives its own. */
    public List<RideMultiViewEntity> hideMoreRedDot() {
        return new ArrayList<>();
    }

    @Nullable
    public View createHeaderView() {
        return null;
    }

    public boolean isCarpoolOrder() {
        return rideEntity != null && rideEntity.getSctx_sdk() > 0;
    }

    public int getBottomSheetPeekHeight() {
        return ScreenUtil.dpToPx(177f);
    }

    public int getDefaultPeekHeight() {
        return 0;
    }

    public int getCollapsedHeight() {
        return getBottomSheetPeekHeight();
    }

    public int getBaseDetailOffset() {
        return getDetailOffset();
    }

    public int getDetailOffset() {
        return ScreenUtil.dpToPx(344f);
    }

    public void handleBack() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onSlideOffset(float slideOffset) {
        onSlideOffsetChanged(slideOffset);
    }

    public void onSlideOffsetChanged(float slideOffset) {
        if (ivOverView != null && isCarpoolOrder()) {
            ivOverView.setAlpha(1f - Math.max(0f, Math.min(1f, slideOffset)));
        }
    }

    /** The arrival confirm of the on-ride page (its btConfirm, forwarded from onGetInClick). */
    public void onPauseFragment() {
    }

    /** The police call of the on-ride page (its call-110 row, forwarded from onCallPoliceClick). */
    public void onStopFragment() {
    }

    public void onResumeOrderDetail() {
    }

    public void onStatusChangedHook(int status) {
        if (requestedOther != null && requestedOther.getStateModel() != null) {
            requestedOther.notifyDataSetChanged();
        }
    }

    public void onRideStatusChange(int state) {
        onStatusChangedHook(state);
    }

    public void handleRideStatus(int state) {
        if (rideEntity != null) {
            rideEntity.setPassenger_status(state);
        }
        refreshRideView();
    }

    /** 1: the page of a ride in progress, 2: any other page; sent with the page's events. */
    public int getPageType() {
        return isOrderInProgress() ? 1 : 2;
    }

    /** 1: carpool (same-screen) order, 0: a plain one; sent with the page's events. */
    public int getOrderType() {
        return isCarpoolOrder() ? 1 : 0;
    }

    public boolean hasStationStyle() {
        return !TextUtils.isEmpty(stationStyle);
    }

    /** Opens the station guide of the pick-up point. */
    public void showStationStyle() {
        if (hasStationStyle() && activity != null) {
            WebviewActivity.start(activity, stationStyle, "", false, false, false);
        }
    }

    public boolean shouldShowGuide() {
        return !TextUtils.isEmpty(bottomSlideListener) && !usualRouteListener;
    }

    public void showGuide() {
        stationStyle = bottomSlideListener;
        refreshRideView();
    }

    public void showPickupGuide() {
        showStationStyle();
    }

    public void showSequence(RideSequenceView sequenceView) {
        bindSequenceView(sequenceView);
    }

    public void bindSequenceView(RideSequenceView sequenceView) {
        if (sequenceView != null && rideEntity != null) {
            sequenceView.setRideEntity(rideEntity);
        }
    }

    /** Keeps the traffic layer as the user left it on the previous page. */
    public void saveTrafficState() {
        updateTrafficIcon();
    }

    public void setSecureFlags(List<CarpoolSafetyEntity> list) {
    }

    public void setCarpoolSafetyList(List<CarpoolSafetyEntity> carpoolSafetyList) {
        setSecureFlags(carpoolSafetyList);
    }

    public void refreshSecureFlag() {
        if (innerBusinessStats != null && rideEntity != null) {
            innerBusinessStats.requestSafetyCenterMessage("1", rideEntity.getId());
        }
    }

    public void addSafeCenterItem(RideSafeCenterEntity entity) {
        if (requestedOther != null && entity != null) {
            requestedOther.addEntity(entity);
        }
    }

    public void updateResearchData(ResearchEntity researchEntity, int index, boolean isLoading) {
    }

    public void onResearchChanged(ResearchEntity item, int position, boolean completed) {
        updateResearchData(item, position, completed);
    }

    public void openLocationSettings() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public void onLocationDenied() {
    }

    public void onSubTitleAboutClick() {
        if (activity instanceof POrderDetailActivity && rideEntity != null) {
            ((POrderDetailActivity) activity).showRide(rideEntity);
        }
    }

    public void onChatClick() {
        if (activity instanceof POrderDetailActivity && rideEntity != null) {
            ((POrderDetailActivity) activity).showRide(rideEntity);
        }
    }

    public void onExtraFeeClick() {
        onPayHighwayClick(false);
    }

    /** btConfirm: the pick-up page's boarding confirm; the on-ride page names it onPauseFragment. */
    public void onGetInClick() {
        onPauseFragment();
    }

    public void onCancelTripClick() {
    }

    public void onEscapeClick() {
    }

    public void onSecurityCenterClick() {
    }

    public void onInsuranceClick() {
        if (activity instanceof BaseOrderDetailActivity && rideEntity != null) {
            ((BaseOrderDetailActivity) activity).openWarrantyWeb(rideEntity.getInsurance_no(), rideEntity.getId());
        }
    }

    public void onOrderDetailClick() {
    }

    public void onShareOrderClick() {
    }

    /** The call-110 row; the on-ride page names it onStopFragment. */
    public void onCallPoliceClick() {
        onStopFragment();
    }

    public void onSafeProtectSelected(int type) {
    }

    public void onSafeActionSelected(int action) {
        onSafeProtectSelected(action);
    }

    public void onPageUpdate(int current, int total, String title) {
    }

    public void onPageReset() {
    }

    public void onPageEnd() {
    }

    public boolean onKeywordFilter(String filterName) {
        return false;
    }

    public void onSequenceView(RideSequenceView view) {
        bindSequenceView(view);
    }

    /** The ride row (type 102) every page lists. */
    public RideMultiViewEntity createBaseViewEntity() {
        return new RideMultiViewEntity(RideMultiViewEntity.TYPE_ADDRESS, RideMultiViewEntity.TYPE_ADDRESS);
    }

    public RideMultiViewEntity buildRideInfoEntity() {
        return new RideMultiViewEntity(RideMultiViewEntity.TYPE_DRIVER_INFO, RideMultiViewEntity.TYPE_DRIVER_INFO);
    }

    public RideMultiViewEntity buildRideSafetyEntity() {
        // SafeCenterViewHolder reads a RideSafeCenterEntity; its state is the safety module's until the page's module reports (SecureModuleController: 4, on)
        return new RideSafeCenterEntity(RideMultiViewEntity.TYPE_SAFE_CENTER, 4, rideEntity);
    }

    /** The help menu row. */
    public RideMenuEntity getMenuEntity() {
        return new RideMenuEntity("遇到问题", "行程中遇到问题，可联系客服", "去处理", R.id.menu_help, RideMultiViewEntity.SEQ_MENU_HELP_MENU);
    }

    /** The insurance row, or null when the order has no insurance. */
    @Nullable
    public RideMenuEntity createInsuranceEntity(@Nullable PInsuranceOrderModel insuranceOrderModel) {
        if (insuranceOrderModel == null || TextUtils.isEmpty(insuranceOrderModel.getTitle())) {
            return null;
        }
        RideMenuEntity entity = new RideMenuEntity(insuranceOrderModel.getTitle(), insuranceOrderModel.getPolicy_holder(), "查看", R.id.menu_insurance, RideMultiViewEntity.SEQ_MENU_INSURANCE_MENU);
        entity.setJumpUrl(insuranceOrderModel.getInsurance_url());
        return entity;
    }

    @Nullable
    public RideMenuEntity buildInsuranceEntity(@Nullable PInsuranceOrderModel insuranceOrderModel) {
        return createInsuranceEntity(insuranceOrderModel);
    }

    @Nullable
    public RideMenuEntity buildInsuranceMenu(@Nullable PInsuranceOrderModel insuranceOrderModel) {
        return createInsuranceEntity(insuranceOrderModel);
    }

    @Nullable
    public RideMenuEntity getInsuranceMenuEntity(@Nullable PInsuranceOrderModel insuranceOrderModel) {
        return createInsuranceEntity(insuranceOrderModel);
    }

    /** The call-110 row. */
    public RideMenuEntity getCallPolice() {
        RideMenuEntity entity = new RideMenuEntity("如遇危险，请向警方求助", "确保自身安全的情况下寻求帮助。", "拨打110", R.id.menu_call_police, RideMultiViewEntity.SEQ_MENU_CALL_110);
        entity.setUserBtStyle(true);
        return entity;
    }

    @Nullable
    public RideMenuEntity buildSafeMenuEntity() {
        return getCallPolice();
    }

    /** The row to contact the driver's side, or null without a driver. */
    @Nullable
    public RideMenuEntity buildDriverMenu() {
        if (rideEntity == null || rideEntity.getDriver_user_info() == null) {
            return null;
        }
        return new RideMenuEntity("修改联系电话", "", "修改", R.id.menu_modify_phone, RideMultiViewEntity.SEQ_MENU_MODIFY_PHONE);
    }

    /** The appeal row of a finished ride, or null when it can't be appealed. */
    @Nullable
    public RideMenuEntity getAppealMenuEntity() {
        if (rideEntity == null) {
            return null;
        }
        return new RideMenuEntity("费用疑问", "", "去申诉", R.id.menu_help, RideMultiViewEntity.SEQ_MENU_BACK_ORDER);
    }
}
