package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewholder.DriverAddressViewHolder;
import com.belralor.booking.home.viewholder.DriverInProgressRideViewHolder;
import com.belralor.booking.home.viewholder.UsualRouteViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.belralor.booking.pay.CommonPayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.driver.home.DriverHomeScrollCallback;
import app.ride.callback.QuickOrderCallback;
import app.download.AdExposureTracker;
import app.ad.startup.TodoListCache;
import app.home.view.RouteOptionCallback;
import app.cache.LocationHelper;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import app.push.BusDispatcher;
import app.chat.model.EventMessage;
import app.chat.model.FinalMarkerStub;
import app.chat.model.OrderStatusEvent2;
import app.chat.model.PushIdEvent;
import app.push.model.SelectEndPointEvent;
import app.push.model.SelectRideEvent;
import app.chat.model.TemporaryRouteFilterEvent;
import app.util2.ScreenUtil;
import app.abtest2.ConfigGrayChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Driver home page. Bus events are delivered on the main thread, and most refresh paths do nothing
 * unless the page is added and visible.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    public static final int REQUEST_CODE_CASH_COUPON_PAY = 113;
    public static final int MODE_INNERCITY = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean hasUrgentOrders;
    public boolean refreshing;
    public boolean isListLoading;
    public float headerOffset;
    public RecyclerView recyclerView;
    public DriverHomePageAdapter adapter;
    public TextView titleView;
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public CommonPayFragment payFragment;
    public DriverHomeMoreDialog moreDialog;
    public DriverHomePageViewModel viewModel;
    public NewOrderVM newOrderViewModel;
    public FaceCheckVM faceCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public RouteOptionCallback bizHelper;
    public AdExposureTracker progressDialog2;
    public boolean hasPendingRefresh;
    public int pendingCount2;
    public boolean isVisibleToUser;
    public boolean hasOrderList = false;
    public boolean dialogShowing = false;
    public List<CityStatEntity> cityStatList = new ArrayList<>();
    public boolean cashCouponEnabled = false;
    public final QuickOrderCallback quickOrderListener = new QuickOrderCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onQuickOrderSelected(QuickOrderInfo quickOrder, boolean manualAutoBid, int autoBidTimeoutSeconds, int packCount) {
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the proxy reports isSupported, its result replaces this method and none of the body
        // below runs. Every method here starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14507, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LocationHelper.getInstance().startLocation();
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(com.belralor.booking.R.layout.fragment_driver_home_page, container, false);
        } else {
            // Inflation goes through the instrumented path for every non-null inflater.
            view = XMLParseInstrumentation.inflate(inflater, com.belralor.booking.R.layout.fragment_driver_home_page, container, false);
        }

        initView(view);
        // hasPendingRefresh starts from the current visibility hint. The setup below runs only if
        // the page is already visible and added.
        this.hasPendingRefresh = this.getUserVisibleHint();
        this.progressDialog2 = new AdExposureTracker(this.getContext(), (ViewGroup) view, "2");
        this.maskGuideHelper = new DriverHomePageMaskGuideHelper(this.requireActivity());
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_driver", (Map) null);
        // viewModel can still be null at this point, and the defaults below are then applied only
        // by later refresh paths.
        if (this.viewModel != null && this.isPageVisibleAndAdded()) {
            List<BusinessStatEntity> businessStats = this.viewModel.getBusinessStats();
            this.viewModel.selectDefaultBusiness(businessStats);
            this.viewModel.setAllowRefresh(true);
            this.viewModel.setPendingReload(true);
        }

        // Stores the gray check as 1 or 0 under a plain int key. It is written on every view
        // creation, so a changed gray result takes effect the next time the view is created.
        AppPreferences.getInstance().cacheIntPlain("sp_dvr_autobid_bid_multi_ride_inner", ConfigGrayChecker.isInnerAutoBidMultiRideGray() ? 1 : 0);

        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
        // Reset so that a later list load on a new instance does not run the record permission
        // check.
        cashCouponEnabled = false;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();

        if (recyclerView != null) {
            // Detaching these listeners keeps the RecyclerView and adapter from calling into this
            // fragment after its view is gone.
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(FinalMarkerStub event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14534, new Class[]{FinalMarkerStub.class}, Void.TYPE).isSupported) {
            return;
        }
        openMapSelectPoint(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (this.progressDialog2 != null) {
            this.progressDialog2.stopTracking();
        }

        // The order query stops on pause and resumes through onVisibilityChanged, so no query runs
        // while the page is in the background.
        this.cancelOrderQuery();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        refreshOnResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14510, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. refreshOnResume is still called, but it does nothing
        // until the fragment is added and viewModel is set.
        this.hasPendingRefresh = isVisibleToUser;
        if (!isVisibleToUser) {
            // The mask guide is dismissed as soon as the page is hidden, so it is never left over
            // another tab.
            this.dismissMaskGuide();
        }

        refreshOnResume();
    }

    public void refreshRideListIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only refreshes after a first list has loaded, so it never starts the initial load
        // itself.
        if (viewModel != null && isPageVisibleAndAdded() && viewModel.isListLoaded()) {
            viewModel.currentPageIndex = 3;
            viewModel.fetchRideList(true, true, true);
        }
    }

    public void onVisibilityChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Follows isVisibleToUser, not hasPendingRefresh.
        if (isVisibleToUser) {
            submitOrderQuery();
        } else {
            cancelOrderQuery();
        }
    }

    public void showLoadingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null && isPageVisibleAndAdded()) {
            // postValue may be called from any thread, and the value reaches observers later on
            // the main thread.
            viewModel.loadingLiveData.postValue(true);
        }
    }

    private void onTodoRideListLoaded(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gather) {
        if (PatchProxy.proxy(new Object[]{gather}, this, changeQuickRedirect, false, 14549, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
            return;
        }
        GetDriverTodoRideListResp t1 = gather != null ? gather.t1 : null;
        // The current ride home is cleared before the result is examined, so a null gather, a null
        // t1 or an empty list leaves no current ride.
        HomeNavigator.setCurrentRideHome((RideHomeEntity) null);
        if (t1 != null && !CollectionUtils.isEmpty(t1.getList())) {
            TodoListCache.getInstance().setRideTodos(t1.getList());

            // cashCouponEnabled works as a one-shot flag: the record permission check runs on the
            // first non-empty list after it is set, and never again until it is set again.
            if (cashCouponEnabled) {
                checkRecordPermission(t1.getList());
                cashCouponEnabled = false;
            }

            updateCurrentRideHome(t1.getList());
            // If the in-progress holder is not bound at this moment, the data is not kept for it,
            // and the page falls back to refreshEmptyState.
            RecyclerView.ViewHolder viewHolder = getViewHolderByRideId(3);

            if (viewHolder instanceof DriverInProgressRideViewHolder) {
                ((DriverInProgressRideViewHolder) viewHolder).bindData(gather);
            } else {
                refreshEmptyState();
            }
        } else {
            refreshEmptyState();
        }
    }

    private void removeAdapterItem(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14499, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if the adapter is not created yet.
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    public int getPendingCount() {
        return pendingCount2;
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(SelectEndPointEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14535, new Class[]{SelectEndPointEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        showSelectEndPointDialog();
    }

    public boolean isPageVisibleAndAdded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14515, new Class[0], Boolean.TYPE);
        // Loading decisions use hasPendingRefresh, while the order query and the title badge use
        // isVisibleToUser. The two flags are set in different places and can disagree.
        return result.isSupported ? (Boolean) result.result : this.isAdded() && this.hasPendingRefresh;
    }

    public boolean isShownToUser() {
        return isVisibleToUser;
    }

    public boolean shouldShowTempRouteLine() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14599, new Class[0], Boolean.TYPE);
        // The temporary route line needs both the remote flag and the old home page. Enabling the
        // new home page always hides it.
        return result.isSupported
                ? (Boolean) result.result
                : ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()
                        && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }

    public void reloadHomeRides() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isPageVisibleAndAdded()) {
            if (viewModel != null) {
                viewModel.reloadHomeRides(getParentTabIndex(), getActivityClassName());
            }
        }
    }

    public void refreshViewHolders() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecyclerView.ViewHolder vh = getViewHolderByRideId(0);
        // The instanceof checks also skip null, which is what an unbound or off-screen position
        // returns.
        if (vh instanceof DriverAddressViewHolder) {
            ((DriverAddressViewHolder) vh).refresh();
        }

        vh = getViewHolderByRideId(4);
        if (vh instanceof UsualRouteViewHolder) {
            ((UsualRouteViewHolder) vh).refresh();
        }
    }

    public void refreshOnResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null && isPageVisibleAndAdded()) {
            // The page is reset to 1 so that a resume or visibility change always reloads from the
            // first page, not from a position reached by paging.
            viewModel.page = 1;
            viewModel.driverStatus = 1;
            viewModel.loadHomeRides(getParentTabIndex(), getActivityClassName());
        }

        if (nearListCountViewModel != null && isPageVisibleAndAdded()) {
            DDLocation location = LocationHelper.getInstance().getLocation();
            // Without a location fix, the near ride count is skipped for this pass. Because this
            // is the last step, nothing else is lost by returning.
            if (location == null) {
                return;
            }
            nearListCountViewModel.loadNearRideCount(location.getLongitude(), location.getLatitude(), NearListCountViewModel.MODE_THIRD);
        }
    }

    // The badge only shows while not forced hidden, the query is active and there are new orders.
    private void updateTitleVisibility(boolean forceHide) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14503, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.titleView != null) {
            boolean showTitle = false;
            if (!forceHide && this.isVisibleToUser && this.newOrderViewModel != null) {
                boolean hasNewOrders = showTitle;
                // A null LiveData value counts as zero new orders, so the badge stays hidden until
                // a count above 0 arrives.
                if (this.newOrderViewModel.getNewOrderCount().getValue() != null) {
                    hasNewOrders = showTitle;
                    if ((Integer) this.newOrderViewModel.getNewOrderCount().getValue() > 0) {
                        hasNewOrders = true;
                    }
                }

                showTitle = hasNewOrders;
            }

            // Alpha is restored to fully opaque each time, so a title faded elsewhere becomes
            // readable again when it is shown.
            this.titleView.setAlpha(1.0F);
            this.titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(SelectRideEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14536, new Class[]{SelectRideEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Repeated events arriving within the fast-click window are dropped, so only one ride
        // selection dialog opens.
        if (!ScreenUtil.isFastClick()) {
            showSelectRideDialog();
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(@NonNull OrderStatusEvent2 event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14537, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only these status codes require the order state to be reloaded.
        int type = event.getCode();
        switch (type) {
            case 105:
            case 116:
            case 161:
            case 175:
            case 326:
            case 3003:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
                break;
            default:
                return;
        }

        if (viewModel != null && isPageVisibleAndAdded()) {
            viewModel.refreshOrderState();
        }
    }

    private boolean isSameCityList(List<CityStatEntity> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14582, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            // The comparison is order-sensitive and element-wise by equals, so [A, B] against [B,
            // A] is not the same list. A null list is not allowed here.
            return (Boolean) result.result;
        } else if (list.size() != this.cityStatList.size()) {
            return false;
        } else {
            for (int index = 0; index < this.cityStatList.size(); ++index) {
                if (!this.cityStatList.get(index).equals(list.get(index))) {
                    return false;
                }
            }

            return true;
        }
    }

    // Picks the ride with the latest voice recording, looking first at rides that have one.
    private void updateCurrentRideHome(List<NewGeneralRideEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14589, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(list)) {
            List<NewGeneralOtherRideEntity> voiceOtherRides = new ArrayList<>();
            long maxRecordTime = 0L;
            NewGeneralOtherRideEntity currentRideEntity = null;

            // Rides of type 3 are skipped entirely, and the first ride that is not type 3 is kept
            // as the fallback pick in case no record time changes the running value.
            for (NewGeneralRideEntity currentRide : list) {
                if (currentRide != null && currentRide.getType() != 3) {
                    if (currentRideEntity == null) {
                        currentRideEntity = currentRide;
                    }

                    if (currentRide.getVoice_state() == 1) {
                        voiceOtherRides.add(currentRide);
                    }

                    if (!CollectionUtils.isEmpty(currentRide.getOther_ride())) {
                        for (NewGeneralOtherRideEntity otherRide : currentRide.getOther_ride()) {
                            if (otherRide != null && otherRide.getVoice_state() == 1) {
                                voiceOtherRides.add(otherRide);
                            }
                        }
                    }
                }
            }

            // When any ride or other_ride has voice_state 1, only those entities compete, and
            // rides without a recording are never considered even if their times are later.
            if (voiceOtherRides.size() > 0) {
                for (NewGeneralOtherRideEntity voiceOtherRide : voiceOtherRides) {
                    long lastRecordTime = getLastRecordTime(voiceOtherRide, Long.valueOf(maxRecordTime));
                    // An entity takes the pick only when the returned time differs from the
                    // running value passed in, so an equal time never displaces the current pick
                    // and ties keep the earlier entity. The running value then becomes whatever
                    // was returned, so a later entity must beat it, not the original 0.
                    if (lastRecordTime != maxRecordTime) {
                        currentRideEntity = voiceOtherRide;
                    }
                    maxRecordTime = lastRecordTime;
                }
            } else {
                for (NewGeneralRideEntity currentRide : list) {
                    if (currentRide != null && currentRide.getType() != 3) {
                        long lastRecordTimeForRide = getLastRecordTime(currentRide, Long.valueOf(maxRecordTime));
                        if (lastRecordTimeForRide != maxRecordTime) {
                            currentRideEntity = currentRide;
                        }

                        maxRecordTime = lastRecordTimeForRide;
                        // Without voice rides, each ride is compared before its own other_ride
                        // entries, so an other_ride with a time equal to its parent's leaves the
                        // parent as the pick.
                        if (!CollectionUtils.isEmpty(currentRide.getOther_ride())) {
                            for (NewGeneralOtherRideEntity otherRide : currentRide.getOther_ride()) {
                                if (otherRide != null) {
                                    long otherRecordTime = getLastRecordTime(otherRide, Long.valueOf(maxRecordTime));
                                    if (otherRecordTime != maxRecordTime) {
                                        currentRideEntity = otherRide;
                                    }
                                    maxRecordTime = otherRecordTime;
                                }
                            }
                        }
                    }
                }
            }

            // currentRideEntity is null here only when every ride is null or type 3. In that case
            // the current ride home stays cleared.
            if (currentRideEntity != null) {
                RideHomeEntity rideHomeEntity = new RideHomeEntity();
                rideHomeEntity.setBusinessType("3");
                rideHomeEntity.setBusinessStatus(currentRideEntity.getBigStatus());
                rideHomeEntity.setBusinessId(String.valueOf(currentRideEntity.getBusiness_id()));
                HomeNavigator.setCurrentRideHome(rideHomeEntity);
            }
        }
    }

    private void updateEmptyRideShown(boolean isEmpty) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14528, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing before the view and adapter exist, so calls made before onCreateView are
        // lost rather than deferred.
        if (recyclerView == null || adapter == null) {
            return;
        }
        adapter.setEmptyRideShown(isEmpty);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(@NonNull PushIdEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14538, new Class[]{PushIdEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the order status handler, every push id event triggers a refresh, with no filter
        // on a code.
        if (viewModel != null && isPageVisibleAndAdded()) {
            viewModel.refreshOrderState();
        }
    }

    public void setBizHelper(RouteOptionCallback bizHelper) {
        this.bizHelper = bizHelper;
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(EventMessage event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14539, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ads are reloaded even when the page is hidden. Only the empty state refresh below
        // depends on view state.
        if (viewModel != null) {
            viewModel.reloadAds();
        }

        refreshing = true;
        refreshEmptyState();
    }

    private void refreshStatEntity(boolean alpha) {
        if (PatchProxy.proxy(new Object[]{new Byte(alpha ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14552, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel == null) {
            return;
        }

        if (viewModel.isBusinessTab()) {
            BusinessStatEntity businessStat = null;
            // Falls back to the shared default entity when the LiveData has no value yet or its
            // entry is null, so the post below never receives null. The business tab reads t1 and
            // the city tab reads t2.
            if (viewModel.businessStatLiveData.getValue() != null) {
                businessStat = viewModel.businessStatLiveData.getValue().t1;
            }

            if (businessStat == null) {
                businessStat = DriverHomePageViewModel.defaultBusinessStat;
            }

            viewModel.postBusinessSelection(businessStat, alpha);
        } else {
            CityStatEntity cityStat = null;
            if (viewModel.cityStatLiveData.getValue() != null) {
                cityStat = viewModel.cityStatLiveData.getValue().t2;
            }

            if (cityStat == null) {
                cityStat = DriverHomePageViewModel.allCity;
            }

            viewModel.postCitySelection(cityStat, alpha);
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(TemporaryRouteFilterEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14540, new Class[]{TemporaryRouteFilterEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        updateState(event.getFilterType(), event.getStartValue(), event.getEndValue(), event.getExtraValue(), true);
    }

}
