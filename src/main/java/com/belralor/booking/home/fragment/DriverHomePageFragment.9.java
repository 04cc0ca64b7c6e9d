package com.belralor.booking.home.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.driver.utils.OrderExposeTracker;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util.TextHelper;
import app.driver.home.DriverHomeScrollCallback;
import app.booking.core.push.OrderChangeEvent;
import app.chat.model.CouponPaySuccessEvent;
import app.booking.core.push.model.DriverHomeRefreshEvent;
import app.booking.core.push.model.ListRefreshEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.RefreshEvent;
import app.chat.model.RideInvalidEvent;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.StartupTimer;
import app.analytics.order.DriverTrack;
import app.config.dynamic.DynamicConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Driver home page. Binds the order list, pull-to-refresh and footer bar, and refreshes on bus
 * events, which are all delivered on the main thread. Most view fields stay null until initView
 * runs with the fragment attached, so every later use null-checks them.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    /**
     * Every PatchProxy.proxy call below consults this field. When a patch claims the method, the
     * body is skipped and the patch's result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int scrollDistance;
    public boolean refreshing;
    public float slideOffset;
    public int currentPage;
    public RecyclerView recyclerView;
    public SwipeRefreshPlus swipeRefreshLayout;
    public Smooth2TopLayoutManager layoutManager;
    public DriverHomePageAdapter adapter;
    public ConstraintLayout bottomLayout;
    public TextView titleView;
    public SecureViewModel secureViewModel;
    public RelativeLayout containerLayout;
    public DriverHomePageViewModel viewModel;
    public OrderCheckVM orderCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public AutoBiddingViewModel autoBiddingViewModel;
    public OrderExposeTracker orderExposeTracker;
    public int itemOffset;
    public boolean isVisibleToUser;
    public boolean firstLoaded = false;
    public InspecInfoEntity inspecInfo = null;
    public final HomeDriverOrderFilterItem.OnFilterItemClickListener orderFilterListener = model -> {
        if (PatchProxy.proxy(new Object[]{model}, this, DriverHomePageFragment.changeQuickRedirect, false, 14600, new Class[]{OrderFilterModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The model's selection is toggled in place before it is passed to the view model.
        model.setSelected(!model.isSelected());
        viewModel.updateFilter(model);
    };

    @Nullable
    private RecyclerView.ViewHolder getViewHolderByRideId(int rideNo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(rideNo)}, this, changeQuickRedirect, false, 14550, new Class[]{Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        if (recyclerView != null && adapter != null) {
            int position = adapter.indexOfItemType(new Integer[]{Integer.valueOf(rideNo)});
            if (position >= 0) {
                return recyclerView.findViewHolderForAdapterPosition(position);
            }
        }
        return null;
    }

    public void checkRecordPermission(List<NewGeneralRideEntity> rideEntities) {
        if (PatchProxy.proxy(new Object[]{rideEntities}, this, changeQuickRedirect, false, 14588, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && !CollectionUtils.isEmpty(rideEntities)) {
            // Business ids of the main rides and their other rides that pass shouldShowGuide, as
            // strings. The same id can appear twice if several entries share it.
            List<String> showList = new ArrayList();
            for (NewGeneralRideEntity entity : rideEntities) {
                if (entity != null) {
                    if (shouldShowGuide(entity.getBusiness_id(), entity.getVoice_state())) {
                        showList.add(entity.getBusiness_id() + "");
                    }
                    if (!CollectionUtils.isEmpty(entity.getOther_ride())) {
                        for (NewGeneralOtherRideEntity otherRideEntity : entity.getOther_ride()) {
                            if (otherRideEntity != null) {
                                if (shouldShowGuide(otherRideEntity.getBusiness_id(), otherRideEntity.getVoice_state())) {
                                    showList.add(otherRideEntity.getBusiness_id() + "");
                                }
                            }
                        }
                    }
                }
            }
            if (showList.size() > 0) {
                // The permission check is tracked once per collected id, before recording or
                // requesting permission.
                for (String temp : showList) {
                    RecordManager.getInstance().trackRecordCheckPermission(getContext(), temp + "", 1);
                }
                // A single recording is started for the whole list. If permissions are granted but
                // the host is not a BaseActivity, it falls through to per-ride permission requests
                // like the ungranted case.
                if (RecordManager.getInstance().isAllGranted(getContext()) && (activity instanceof BaseActivity)) {
                    RecordManager.getInstance().startRecord((BaseActivity) activity, false, true, 2, "3", -1, showList);
                } else if (secureViewModel != null) {
                    for (String temp : showList) {
                        secureViewModel.requestRecordPermission(2, temp, "3", 2);
                    }
                }
            }
        }
    }

    public void handleNearbyLineClick(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 14584, new Class[]{String.class}, Void.TYPE).isSupported || viewModel == null) {
            return;
        }
        // In inline mode the click only switches the tab or reloads in place. The intercity line
        // in inner-city mode switches to tab 1, the other line in intercity mode switches to tab
        // 0, and a line matching the current mode reloads.
        if (viewModel.isNearbyListInline()) {
            if (TextHelper.isEqual(type, "nearByIntercityLine")) {
                if (viewModel.isInnerCityMode()) {
                    viewModel.switchTabLiveData.setValue(new ResultGatherTpl(false, 1));
                } else {
                    reloadOrderList(false, 0, false, false, false);
                }
            } else if (!viewModel.isInnerCityMode()) {
                viewModel.switchTabLiveData.setValue(new ResultGatherTpl(false, 0));
            } else {
                reloadOrderList(false, 0, false, false, false);
                return;
            }
            return;
        }
        MapPointEntity mapPointEntity = viewModel.locationLiveData.getValue();
        // Outside inline mode, a known location is required; without one only a toast is shown.
        if (mapPointEntity == null) {
            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
            return;
        }
        if (TextHelper.isEqual(type, "nearByIntercityLine")) {
            if (!isBusinessMode()) {
                DInterCitySelectActivityPro.start(activity, mapPointEntity);
            } else {
                ThreshNearBusinessDistrictActivity.launch(activity, 7, 1, null, 1, 0);
            }
        } else if (!isBusinessMode()) {
            // When the dynamic config flag equals 1, a destination must be chosen before the
            // inner-city list opens.
            if (DynamicConfigManager.getInstance().getDynamicConfig().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                InnerCitySelectActivity.start(activity, mapPointEntity);
            } else {
                DInnerCityOrderListActivity.startFromPoint(activity, mapPointEntity);
            }
        } else {
            ThreshNearBusinessDistrictActivity.launch(activity, 3, 1, null, 1, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14541, new Class[]{CancelOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14542, new Class[]{RefreshEvent.class}, Void.TYPE).isSupported && viewModel != null) {
            viewModel.reloadPage();
        }
    }

    public void setNearbyLocation(MapPointEntity mapPoint) {
        if (PatchProxy.proxy(new Object[]{mapPoint}, this, changeQuickRedirect, false, 14583, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported || viewModel == null) {
            return;
        }
        // postValue allows this to be called off the main thread. A null point asks the view model
        // to locate again instead.
        if (mapPoint != null) {
            viewModel.locationLiveData.postValue(mapPoint);
        } else {
            viewModel.requestLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14543, new Class[]{ListRefreshEvent.class}, Void.TYPE).isSupported && viewModel != null) {
            viewModel.loadOrders(true, false, false);
        }
    }

    private void initView(View view) {
        // No views are bound unless the fragment is added and has an activity. Methods that read
        // the view fields then see null.
        if ((!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14508, new Class[]{View.class}, Void.TYPE).isSupported && isAdded()) && activity != null) {
            this.containerLayout = (RelativeLayout) view.findViewById(R.id.driver_home_page);
            if (this.containerLayout != null) {
                // Posting to the container defers the startup marks until the view is attached and
                // laid out.
                this.containerLayout.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14697, new Class[0], Void.TYPE).isSupported) {
                            StartupTimer.markHomePageBuilt();
                            StartupTimer.reportStartupTimes();
                        }
                    }
                });
            }
            this.recyclerView = (RecyclerView) view.findViewById(R.id.rvContent);
            this.titleView = (TextView) view.findViewById(R.id.tvTipNew);
            initFooterViews(view);
            this.swipeRefreshLayout = (SwipeRefreshPlus) view.findViewById(R.id.homePageRefresh);
            this.swipeRefreshLayout.setScrollMode(3);
            View noMoreView = new View(getContext());
            // The no-more footer is an empty view, match_parent wide and wrap_content high.
            this.swipeRefreshLayout.setNoMoreView(noMoreView, new LinearLayout.LayoutParams(-1, -2));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshPlus.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14698, new Class[0], Void.TYPE).isSupported) {
                        if (DriverHomePageFragment.getSwipeRefreshLayout(DriverHomePageFragment.this) == null || DriverHomePageFragment.getViewModel(DriverHomePageFragment.this) == null) {
                            return;
                        }
                        // This refresh callback does the loading of more orders. If no more are
                        // expected, or hasLoadMoreLiveData is still null, the no-more footer is
                        // shown and loading is finished.
                        if (DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).hasLoadMoreLiveData.getValue() == null || !DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).hasLoadMoreLiveData.getValue().booleanValue()) {
                            DriverHomePageFragment.getSwipeRefreshLayout(DriverHomePageFragment.this).showNoMore(true);
                            DriverHomePageFragment.getSwipeRefreshLayout(DriverHomePageFragment.this).finishLoading();
                        } else if (DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).loadFlagLiveData.getValue() != null && !DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).loadFlagLiveData.getValue().booleanValue()) {
                            DriverHomePageFragment.loadMoreOrders(DriverHomePageFragment.this);
                        }
                    }
                }

                @Override
                public void onLoadMore() {
                }
            });
            this.layoutManager = new Smooth2TopLayoutManager(getContext());
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets whatever view models are set at this point. It is built before it
            // is attached, with the data observer registered first.
            this.adapter = new DriverHomePageAdapter(this.viewModel, this.nearListCountViewModel, this.autoBiddingViewModel, this, this.orderListClickListener, this.interCityClickListener, this.scrollMoreListener, this.innerOldOrderListener, this.innerOldBusinessListener, this.interOldOrderListener, this.interOldBusinessListener, this.innerNewOrderListener, this.interNewOrderListener, this.temporaryRouteListener, this.packageOrderClickListener, this.groupTabClickListener, this.cashCouponListener, this.orderTypeListener, this.orderFilterListener);
            this.adapter.registerAdapterDataObserver(this.adapterDataObserver);
            // If viewModel is null, the tracker gets 7 and 1, with empty start and end cities. In
            // inner-city mode it gets 6 and 1, otherwise 7 and 2.
            this.orderExposeTracker = new OrderExposeTracker(getContext(), this.recyclerView, (this.viewModel == null || !this.viewModel.isInnerCityMode()) ? 7 : 6, 0, 0, (this.viewModel == null || this.viewModel.isInnerCityMode()) ? 1 : 2, this.viewModel != null ? this.viewModel.getExposeStartCity() : "", this.viewModel != null ? this.viewModel.getExposeEndCity() : "");
            this.orderExposeTracker.start();
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(this.scrollListener);
            this.titleView.setOnClickListener(this.bottomBarClickListener);
            // Redraws the whole list after 500 ms, but only if the fragment is still added by
            // then.
            UiHandler.postDelay(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14699, new Class[0], Void.TYPE).isSupported) {
                        if (DriverHomePageFragment.getAdapter(DriverHomePageFragment.this) != null && DriverHomePageFragment.this.isAdded()) {
                            DriverHomePageFragment.getAdapter(DriverHomePageFragment.this).notifyDataSetChanged();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Requires viewModel to be non-null; it is read without a check. Each usual route is tracked
     * as shown only when the broadcast response has at least one route.
     */
    private void syncUsualRoutes(GetRouteBroadcastRidesResp resp) {
        if (!PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 14502, new Class[]{GetRouteBroadcastRidesResp.class}, Void.TYPE).isSupported) {
            GetUsualRouteListResp getUsualRouteListResp = viewModel.usualRoutesLiveData.getValue();
            if (getUsualRouteListResp != null && getUsualRouteListResp.getRoutes() != null && getUsualRouteListResp.getRoutes().size() > 0) {
                int i2;
                // A null or empty broadcast response tracks every non-null usual route as not
                // shown.
                if (resp == null || resp.getRoutes() == null || resp.getRoutes().size() <= 0) {
                    for (i2 = 0; i2 < getUsualRouteListResp.getRoutes().size(); i2++) {
                        if (getUsualRouteListResp.getRoutes().get(i2) != null) {
                            DriverTrack.trackUsuRouteView(getContext(), false, ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(i2)).getUsual_route_type(), ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(i2)).getFrom_type());
                        }
                    }
                    return;
                }
                for (i2 = 0; i2 < getUsualRouteListResp.getRoutes().size(); i2++) {
                    DriverTrack.trackUsuRouteView(getContext(), true, ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(i2)).getUsual_route_type(), ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(i2)).getFrom_type());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverHomeRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14544, new Class[]{DriverHomeRefreshEvent.class}, Void.TYPE).isSupported) {
            refreshOrders();
        }
    }

    private void setRefreshEnabled(boolean enableRefresh) {
        // Clears the refreshing flag and the no-more footer before reloading, so an earlier
        // end-of-list state does not carry over.
        if (!PatchProxy.proxy(new Object[]{new Byte(enableRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14516, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.refreshing = false;
            SwipeRefreshPlus swipeRefreshPlus = this.swipeRefreshLayout;
            if (swipeRefreshPlus != null) {
                swipeRefreshPlus.showNoMore(false);
            }
            loadData(true, false, true, enableRefresh);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderChangeEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14545, new Class[]{OrderChangeEvent.class}, Void.TYPE).isSupported) {
            refreshOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14546, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            if (viewModel != null) {
                viewModel.onLoginStateChanged();
            }
            refreshOrders();
        }
    }

    private void toggleRouteSort(boolean enable) {
        int i = 0;
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14525, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Offset that moves the temporary route sort view out of sight
            int temporaryRouteSortViewHeight = (int) ScreenUtil.dpToPx(-500.0f);
            // Enabled and visible gives an offset of 0. Enabled but not visible, or disabled,
            // keeps the -500 dp offset, so the sort view and bottom margin move out of sight.
            if (enable) {
                if (!this.isVisibleToUser) {
                    i = temporaryRouteSortViewHeight;
                }
                temporaryRouteSortViewHeight = i;
            } else {
                // Disabling also clears the visibility flag, so the next enable starts hidden
                // until it is set again.
                this.isVisibleToUser = false;
                TemporaryRouteSortView temporaryRouteSortView = findTemporaryRouteSortView();
                if (temporaryRouteSortView != null) {
                    temporaryRouteSortView.reset();
                }
                setPageHidden(true);
            }
            if (this.swipeRefreshLayout != null) {
                // The scroll mode follows the route sort state: 3 when enabled, the same value
                // initView sets, and 4 when disabled.
                this.swipeRefreshLayout.setScrollMode(enable ? 3 : 4);
            }
            // The query is submitted before the margins change, so it runs even if the sort view
            // cannot be found.
            submitOrderQuery();
            setFooterTopMargin((float) temporaryRouteSortViewHeight);
            setBottomMargin((float) temporaryRouteSortViewHeight);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponPaySuccessEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14547, new Class[]{CouponPaySuccessEvent.class}, Void.TYPE).isSupported && viewModel != null) {
            viewModel.loadOrders(true, true, false);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RideInvalidEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14576, new Class[]{RideInvalidEvent.class}, Void.TYPE).isSupported) {
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14667, new Class[0], Void.TYPE).isSupported) {
                        if (DriverHomePageFragment.getViewModel(DriverHomePageFragment.this) != null && DriverHomePageFragment.getBaseActivity(DriverHomePageFragment.this) != null) {
                            MapPointEntity mapPointEntity = DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                            if (mapPointEntity != null) {
                                DInnerCityOrderListActivity.launchFromPointForced(DriverHomePageFragment.getHostActivity(DriverHomePageFragment.this), mapPointEntity);
                            }
                        }
                    }
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14594, new Class[]{NearBusinessDistrictEvent.class}, Void.TYPE).isSupported && event != null) {
            onNearBusinessDistrict(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictAllEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14595, new Class[]{NearBusinessDistrictAllEvent.class}, Void.TYPE).isSupported && event != null) {
            onNearBusinessDistrictAll(event);
        }
    }

    @Override
    public boolean canRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14598, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Refresh is allowed only while the fragment is attached.
        return isAdded();
    }

    private void initFooterViews(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14509, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The footer buttons are not null-checked, so the layout must contain them. All three
            // share bottomBarClickListener.
            this.bottomLayout = (ConstraintLayout) view.findViewById(R.id.clFooterView);
            ImageView slideUpView = (ImageView) view.findViewById(R.id.iv_bottom_slide_up);
            ImageView updateView = (ImageView) view.findViewById(R.id.iv_bottom_update);
            ImageView moreView = (ImageView) view.findViewById(R.id.iv_bottom_more);
            slideUpView.setOnClickListener(this.bottomBarClickListener);
            updateView.setOnClickListener(this.bottomBarClickListener);
            moreView.setOnClickListener(this.bottomBarClickListener);
        }
    }

    private void setFooterTopMargin(float distance) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(distance)}, this, changeQuickRedirect, false, 14570, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            FrameLayout target = findTemporaryRouteSortView();
            if (target != null) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // The top margin is applied only under CoordinatorLayout params; other params are
                // set back unchanged. The distance is truncated to whole pixels.
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    ((CoordinatorLayout.LayoutParams) layoutParams).topMargin = (int) distance;
                }
                target.setLayoutParams(layoutParams);
            }
        }
    }
}
