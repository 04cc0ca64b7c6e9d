package com.belralor.booking.home.fragment;

import android.app.Activity;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.modle.OrderListNearModel;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.activity.AutoBiddingSettingActivity;
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity;
import com.belralor.booking.driver.utils.OrderExposeTracker;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.driver.widget.RecommendRideDialogFragmentNew;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.UserHomeEntity;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverAddressItem;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.base.core.bus.events.PassengerTodoCountEvent;
import app.base.core.bus.events.PlaceOrderEvent;
import app.driver.home.DriverHomeScrollCallback;
import app.download.AdExposureTracker;
import app.home.view.RouteSortHost;
import app.prefs.AppPreferences;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.abtest2.ConfigGrayChecker;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Home page for driver
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {

    /**
     * Request code for the inspection flow's result.
     */
    public static final int REQUEST_CODE_INSPECT = 112;

    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverHomePageViewModel viewModel;
    public NewOrderVM newOrderViewModel;
    public DriverHomePageAdapter adapter;
    public SwipeRefreshPlus swipeRefreshLayout;
    public RecyclerView recyclerView;
    public boolean hasLoaded2;
    public boolean hasLoaded;
    public boolean hasPendingRefresh;


    public boolean refreshing;
    public boolean ignoreLocationChange;

    public Smooth2TopLayoutManager layoutManager;
    public AutoBiddingViewModel autoBiddingViewModel;
    public boolean interForbidden;
    public boolean innerForbidden;
    public RouteSortHost cityStatModel;
    public AdExposureTracker adExposureTracker;
    public OrderExposeTracker orderExposeTracker;
    public boolean hasToast = false;
    public InspecInfoEntity inspecInfo = null;


    public static DriverHomePageFragment newInstance() {
        // A supported patch supplies the instance. Otherwise a new fragment is created with no
        // arguments.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14492, new Class[0], DriverHomePageFragment.class);
        if (result.isSupported) {
            return (DriverHomePageFragment) result.result;
        }
        return new DriverHomePageFragment();
    }

    private void observeViewModels() {
        // If the patch proxy reports a replacement, it has already run and the body below is
        // skipped. The same guard opens every patched method here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both view models are scoped to this fragment. init must run before pageState is seeded
        // and before any observer is attached.
        viewModel = new ViewModelProvider(this).get(DriverHomePageViewModel.class);
        autoBiddingViewModel = new ViewModelProvider(this).get(AutoBiddingViewModel.class);
        viewModel.init();
        // Restores the last selected tab from preferences. With nothing stored, it defaults to 0,
        // the first tab.
        viewModel.pageState.setValue(new ResultGatherTpl(false,
                AppPreferences.getInstance().readInt("sp_driver_home_near_tab_selected", 0)));
        viewModel.homeFixedLiveData.observe(this, new Observer<NewHomeFixedResult>() {

            @Override
            public void onChanged(NewHomeFixedResult newHomeFixedResult) {
                if (PatchProxy.proxy(new Object[]{newHomeFixedResult}, DriverHomePageFragment.this, changeQuickRedirect, false, 14649, new Class[]{NewHomeFixedResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                NewDriverHomeEntity v = null;
                if (newHomeFixedResult != null) {
                    v = newHomeFixedResult.getInfo();
                    if (v != null) {
                        // Auto-bidding is forbidden only when the score is strictly below the
                        // threshold. For example, a score of 85 against a threshold of 90 forbids
                        // it, while 90 against 90 allows it. Inner and inter thresholds are
                        // checked separately, so one can be allowed while the other is forbidden.
                        interForbidden = v.getUser_credit_score() < v.getAutobid_inter_score();
                        innerForbidden = v.getUser_credit_score() < v.getAutobid_inner_score();
                        AppPreferences.getInstance().cacheIntPlain("sp_dvr_autobid_bid_multi_ride_inter", v.getAuto_bid_multi_ride_gray());
                        AppPreferences.getInstance().cacheUserInt("sp_dvr_home_passenger_todo_ride_count", v.getPassenger_todo_count());
                        AppPreferences.getInstance().cacheUserBoolean("sp_dvr_autobid_forbid_inner", innerForbidden);
                        AppPreferences.getInstance().cacheUserBoolean("sp_dvr_autobid_forbid_inter", interForbidden);
                        if (autoBiddingViewModel != null) {
                            // The same comparisons are posted rather than set, so the forbid
                            // observers registered below run later on the main thread, not inside
                            // this call.
                            autoBiddingViewModel.getInnerForbidLiveData().postValue(v.getUser_credit_score() < v.getAutobid_inner_score());
                            autoBiddingViewModel.getInterForbidLiveData().postValue(v.getUser_credit_score() < v.getAutobid_inter_score());
                        }
                        StringBuilder innerStringBuilder = new StringBuilder();
                        StringBuilder interStringBuilder = new StringBuilder();
                        // Both subtitles are cached only when driver_info is present. Otherwise
                        // whatever subtitle was cached before stays in preferences. The score
                        // shown comes from driver_info, not from user_credit_score.
                        if (v.getDriver_info() != null) {
                            innerStringBuilder.append("你的信用分仅为").append(v.getDriver_info().getCredit_points()).append("分，达到").append(v.getAutobid_inner_score()).append("分以上才能使用");
                            AppPreferences.getInstance().cacheUserString("sp_dvr_autobid_forbid_subtitle_inner", innerStringBuilder.toString());
                            interStringBuilder.append("你的信用分仅为").append(v.getDriver_info().getCredit_points()).append("分，达到").append(v.getAutobid_inter_score()).append("分以上才能使用");
                            AppPreferences.getInstance().cacheUserString("sp_dvr_autobid_forbid_subtitle_inter", interStringBuilder.toString());
                        }
                        BusDispatcher.postToBus(new PassengerTodoCountEvent(v.getPassenger_todo_count()));
                        // If no home info is cached, the flag is set on a fresh entity that is not
                        // stored anywhere here.
                        UserHomeEntity localUserHomeEntity = UserManager.getUserHomeInfo();
                        if (localUserHomeEntity == null) {
                            localUserHomeEntity = new UserHomeEntity();
                        }
                        localUserHomeEntity.setDriver_allVerified(v.getDriver_allVerified());
                    }
                }
                // These two calls run even when the result or its info is null, so
                // renderHomeEntity must accept a null entity.
                refreshHomeList();
                renderHomeEntity(v);
            }
        });
        viewModel.usualRouteListLiveData.observe(this, new Observer<GetUsualRouteListResp>() {
            @Override
            public void onChanged(GetUsualRouteListResp getUsualRouteListResp) {
                if (PatchProxy.proxy(new Object[]{getUsualRouteListResp}, DriverHomePageFragment.this, changeQuickRedirect, false, 14648, new Class[]{GetUsualRouteListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshHomeList();
            }
        });
        viewModel.routeBroadcastLiveData.observe(this, new Observer<GetRouteBroadcastRidesResp>() {
            @Override
            public void onChanged(GetRouteBroadcastRidesResp getRouteBroadcastRidesResp) {
                if (PatchProxy.proxy(new Object[]{getRouteBroadcastRidesResp}, DriverHomePageFragment.this, changeQuickRedirect, false, 14647, new Class[]{GetRouteBroadcastRidesResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                showRouteLoading(false);
                syncUsualRoutes(getRouteBroadcastRidesResp);
            }
        });
        viewModel.driverHomeLiveData.observe(this, new Observer<NewDriverHomeEntity>() {
            @Override
            public void onChanged(NewDriverHomeEntity newDriverHomeEntity) {
                if (PatchProxy.proxy(new Object[]{newDriverHomeEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14646, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshHomeList();
            }
        });
        viewModel.existIdsLive.observe(this, new Observer<Set<String>>() {
            @Override
            public void onChanged(Set<String> strings) {
                if (PatchProxy.proxy(new Object[]{strings}, DriverHomePageFragment.this, changeQuickRedirect, false, 14645, new Class[]{Set.class}, Void.TYPE).isSupported) {
                    return;
                }
                // newOrderViewModel must already be assigned when the first set of IDs arrives,
                // because this method does not assign it.
                newOrderViewModel.updateExistIds(strings);
            }
        });
        viewModel.badgeCountLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (PatchProxy.proxy(new Object[]{integer}, DriverHomePageFragment.this, changeQuickRedirect, false, 14644, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Badge and count updates share the same toast path with the empty flag off.
                showRefreshToast(integer, false);
            }
        });
        viewModel.countLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (PatchProxy.proxy(new Object[]{integer}, DriverHomePageFragment.this, changeQuickRedirect, false, 14643, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                showRefreshToast(integer, false);
            }
        });
        viewModel.emptyLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14642, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty result always shows the refresh toast with -1 as its count and the
                // empty flag set.
                showRefreshToast(-1, true);
            }
        });
        viewModel.nearListLive.observe(this, new Observer<OrderListNearModel>() {
            @Override public void onChanged(OrderListNearModel orderListNearModel) {
                if (PatchProxy.proxy(new Object[]{orderListNearModel}, DriverHomePageFragment.this, changeQuickRedirect, false, 14641, new Class[]{OrderListNearModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null near-list is ignored. Otherwise exposure reporting is deferred until the
                // list is idle.
                if (null == orderListNearModel) return;
                if (null != orderExposeTracker) orderExposeTracker.reportOnIdle();
            }
        });
        viewModel.loadFlagLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14640, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any data load ends both the pull-to-refresh indicator and load-more, whatever
                // the flag value.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.setLoadMore(false);
                }
            }
        });
        viewModel.nearOrderLiveData.observe(this, new Observer<OrderListNearModel>() {
            @Override public void onChanged(OrderListNearModel orderListNearModel) {
                if (PatchProxy.proxy(new Object[]{orderListNearModel}, DriverHomePageFragment.this, changeQuickRedirect, false, 14639, new Class[]{OrderListNearModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This uses the same rule as the near-list observer: null is ignored and exposure
                // is reported when the list is idle.
                if (null == orderListNearModel) return;
                if (null != orderExposeTracker) orderExposeTracker.reportOnIdle();
            }
        });
        viewModel.todoAndRecommendLiveData.observe(this, new Observer<ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>>() {
            @Override
            public void onChanged(ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> getDriverTodoRideListRespRecommendRideRespResultGatherTpl) {
                if (PatchProxy.proxy(new Object[]{getDriverTodoRideListRespRecommendRideRespResultGatherTpl}, DriverHomePageFragment.this, changeQuickRedirect, false, 14638, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getActivity() instanceof BaseActivity) {
                    // The recommend dialog is offered only while the host activity is resumed and
                    // a refresh is pending. Each variant's showIfNeeded receives this flag
                    // together with the recommend part, which may be null.
                    boolean showDialog = ((BaseActivity) getActivity()).resumed && hasPendingRefresh;
                    if (ConfigGrayChecker.isNewDriverHomePageEnabled()) {
                        RecommendRideDialogFragmentNew.showIfNeeded(showDialog,
                                getChildFragmentManager(),
                                getDriverTodoRideListRespRecommendRideRespResultGatherTpl != null ? getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t2 : null);
                    } else {
                        RecommendRideDialogFragment.showIfNeeded(showDialog,
                                getChildFragmentManager(),
                                getDriverTodoRideListRespRecommendRideRespResultGatherTpl != null ? getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t2 : null);
                    }
                    if (showDialog && (getDriverTodoRideListRespRecommendRideRespResultGatherTpl != null &&
                            getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1 != null &&
                            getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1.getList() != null &&
                            !getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1.getList().isEmpty() &&
                            ((NewGeneralRideEntity) getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1.getList().get(0)).getState() > 0)) {
                        DiDaApplicationLike.driverHasOrder = true;
                    } else
                        DiDaApplicationLike.driverHasOrder = false;
                }
                renderTodoRides(getDriverTodoRideListRespRecommendRideRespResultGatherTpl);
                onTodoRidesUpdated();
            }
        });

        viewModel.currentPointLiveData.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14637, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();

                updateHeaderItems();

                // While ignoreLocationChange is set, a location update only refreshes the header
                // and ad checks and does not rebuild the list. The flag is cleared only inside
                // this branch, so it stays set until other code clears it.
                if (!ignoreLocationChange) {
                    // refreshing is cleared before the rebuild, so refreshHomeList treats this as
                    // a plain update rather than a pull-to-refresh.
                    refreshing = false;
                    refreshHomeList();
                    ignoreLocationChange = false;
                }

            }
        });
        viewModel.endPointLiveData.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(@Nullable MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14636, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();

                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress(viewModel.currentPointLiveData.getValue());
                quickOrderInfo.setEndAddress(mapPointEntity);
                // An order is launched only when both the current point and the chosen end point
                // exist. isInterCity reads the LiveData values, which at this point match the
                // start address and this end point.
                if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                    boolean b = HomeDriverAddressItem.isInterCity(viewModel.currentPointLiveData.getValue(), viewModel.endPointLiveData.getValue());
                    DriverPlaceAnOrderActivity.launch(getContext(), quickOrderInfo, b, 1, 1);
                    BusDispatcher.postToBus(new PlaceOrderEvent());
                    // The end point is cleared once the order screen is launched, so this observer
                    // runs again with null and only refreshes the list. Because LiveData
                    // redelivers its last value to a new observer, leaving the point set would
                    // launch the order screen again when observation restarts.
                    viewModel.endPointLiveData.setValue(null);
                }
                refreshHomeList();
            }
        });
        viewModel.homeMapPointLiveData.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(@Nullable MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14635, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();

                // The report needs both a point and a host activity, because hostActivity can be
                // null while the fragment is detached.
                if (mapPointEntity != null && hostActivity != null) {
                    refreshHomeList();
                    Map<String, Object> params = new HashMap<>();
                    params.put("poi_list", JsonUtils.toJson(mapPointEntity));
                    params.put("from", 0);
                    AdReporter.onEvent(hostActivity, "ckd_d_bottom_want_points_view", params);
                }
            }
        });
        viewModel.multiOrderTaskLiveData.observe(this, new Observer<MultiOrderTaskModel>() {
            @Override public void onChanged(MultiOrderTaskModel taskEntity) {
                if (PatchProxy.proxy(new Object[]{taskEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14634, new Class[]{MultiOrderTaskModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();
                refreshHomeList();
            }
        });

        viewModel.flagResultLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, Boolean>>() {
            @Override public void onChanged(ResultGatherTpl<Boolean, Boolean> booleanBooleanResultGatherTpl) {
                if (PatchProxy.proxy(new Object[]{booleanBooleanResultGatherTpl}, DriverHomePageFragment.this, changeQuickRedirect, false, 14633, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateHeaderItems();
                updateAutoBiddingItems();
                if (autoBiddingViewModel != null && viewModel != null && viewModel.isAutoBiddingAvailable()) {
                    // The second argument is chosen by isInnerCityMode, and info is loaded only
                    // while auto-bidding is available. The header and auto-bidding items are
                    // updated first from the current state.
                    autoBiddingViewModel.loadAutoBiddingInfo(0L, (viewModel.isInnerCityMode()) ? 3 : 7, 1, false);
                }
            }
        });

        viewModel.orderFilterLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, Boolean>>() {
            @Override
            public void onChanged(ResultGatherTpl<Boolean, Boolean> aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14632, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a true second value restarts the list. The page index and refreshing flag
                // must be set before fetchRideList so that the fetch sees them.
                if (aBoolean != null) {
                    if (aBoolean.t2) {
                        viewModel.currentPageIndex = 3;
                        refreshing = true;
                        viewModel.fetchRideList(true, true, true);
                    }
                }
            }
        });

        viewModel.filteredOrderLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, Boolean>>() {
            @Override
            public void onChanged(ResultGatherTpl<Boolean, Boolean> aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14631, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This behaves the same as the order-filter observer: a true second value resets
                // to page index 3 and refetches.
                if (aBoolean != null) {
                    if (aBoolean.t2) {
                        viewModel.currentPageIndex = 3;
                        refreshing = true;
                        viewModel.fetchRideList(true, true, true);
                    }
                }
            }
        });

        viewModel.vehicleInspecLiveData.observe(this, new Observer<VehicleInspecResp>() {
            @Override
            public void onChanged(VehicleInspecResp vehicleInspecResp) {
                if (PatchProxy.proxy(new Object[]{vehicleInspecResp}, DriverHomePageFragment.this, changeQuickRedirect, false, 14630, new Class[]{VehicleInspecResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (vehicleInspecResp != null && vehicleInspecResp.isSuccess()) {
                    if (vehicleInspecResp.getData() != null && vehicleInspecResp.getData().size() > 0) {
                        List<InspecInfoEntity> inspecInfoEntityList = vehicleInspecResp.getData();
                        InspecInfoEntity inspecInfoEntity2 = null;
                        boolean isDisplay = false;
                        // If several entries share a type, the last "toast" entry and the last
                        // "display" entry win. Entries that are null or have an empty type are
                        // skipped.
                        for (int i = 0; i < inspecInfoEntityList.size(); i++) {
                            InspecInfoEntity entity = inspecInfoEntityList.get(i);
                            if (entity != null && !TextUtils.isEmpty(entity.getType())) {
                                if (entity.getType().equals("toast")) {
                                    // Nothing here clears hasToast. Once any response contains a
                                    // toast entry, every later loading change shows the inspection
                                    // dialog.
                                    hasToast = true;
                                    inspecInfo = entity;
                                }
                            }
                            if (entity != null && !TextUtils.isEmpty(entity.getType())) {
                                if (entity.getType().equals("display")) {
                                    isDisplay = true;
                                    inspecInfoEntity2 = entity;
                                }
                            }
                        }
                        // Without a "display" entry the inspection info is cleared, so a stale
                        // banner does not outlive a newer response.
                        if (isDisplay) {
                            viewModel.setInspecInfo(inspecInfoEntity2);
                        } else {
                            viewModel.setInspecInfo((InspecInfoEntity) null);
                        }

                    } else {
                        viewModel.setInspecInfo((InspecInfoEntity) null);
                    }

                    // The list is refreshed only on a successful response. A failed or null
                    // response leaves the previous inspection info and list unchanged.
                    refreshHomeList();
                }

            }
        });

        viewModel.loadingLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14629, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This fires on every loading change while a toast is pending, not only when
                // loading turns on or off. Title and description stay empty strings if no toast
                // entity was kept.
                if (hasToast) {
                    String title = "";
                    String desc = "";
                    if (inspecInfo != null) {
                        title = inspecInfo.getTitle();
                        desc = inspecInfo.getContent();
                    }

                    showAnnualInspectDialog(title, desc);
                }
            }
        });

        // These observers are attached after autoBiddingViewModel is created, so the values posted
        // from the home-fixed observer reach them.
        autoBiddingViewModel.getInnerForbidLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14628, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateHeaderItems();
                updateAutoBiddingItems();
            }
        });
        autoBiddingViewModel.getInterForbidLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14627, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateHeaderItems();
                updateAutoBiddingItems();
            }
        });
        autoBiddingViewModel.getResultLiveData().observe(this, new Observer<ResultGatherTpl<Integer, AutoBiddingInfoEntity>>() {
            @Override
            public void onChanged(ResultGatherTpl<Integer, AutoBiddingInfoEntity> integerAutoBiddingInfoEntityResultGatherTpl) {
                if (PatchProxy.proxy(new Object[]{integerAutoBiddingInfoEntityResultGatherTpl}, DriverHomePageFragment.this, changeQuickRedirect, false, 14626, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (integerAutoBiddingInfoEntityResultGatherTpl != null && integerAutoBiddingInfoEntityResultGatherTpl.t2 != null && getActivity() != null) {
                    // The settings screen is opened for a result with request code 113, and only
                    // when the entity is present and the fragment is attached.
                    AutoBiddingSettingActivity.startFromFragment(DriverHomePageFragment.this, 113, 2, integerAutoBiddingInfoEntityResultGatherTpl.t1, integerAutoBiddingInfoEntityResultGatherTpl.t2);
                }
            }
        });
        autoBiddingViewModel.getAutoBiddingInfoLiveData().observe(this, new Observer<AutoBiddingInfoEntity>() {
            @Override
            public void onChanged(AutoBiddingInfoEntity autoBiddingInfoEntity) {
                if (PatchProxy.proxy(new Object[]{autoBiddingInfoEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14625, new Class[]{AutoBiddingInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateHeaderItems();
                updateAutoBiddingItems();
            }
        });
        autoBiddingViewModel.getSecondaryBiddingInfoLiveData().observe(this, new Observer<AutoBiddingInfoEntity>() {
            @Override
            public void onChanged(AutoBiddingInfoEntity autoBiddingInfoEntity) {
                if (PatchProxy.proxy(new Object[]{autoBiddingInfoEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14624, new Class[]{AutoBiddingInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateHeaderItems();
                updateAutoBiddingItems();
            }
        });
        // Ad observers are attached after the core observers, and observeViewModel runs last.
        observeAdData();
        observeViewModel();
    }

    private boolean isFirstTabSelected() {
        // A supported patch supplies the answer. Otherwise the first tab is the one at index 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14572, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getSelectedTabIndex() == 0;
    }

    private void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reloads with a fixed set of flags and is used for a full refresh without user
        // interaction.
        loadData(false, true, false, true);
    }

    private void observeAdData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewModel.adLiveData.observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adNewEntity) {
                if (PatchProxy.proxy(new Object[]{adNewEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14623, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();
                refreshHomeList();
            }
        });

        // Inside this lambda, this refers to the fragment, so the patch proxy receives the same
        // target as in the anonymous observers.
        viewModel.earnCouponLiveData.observe(this, list -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14622, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (null != adExposureTracker) adExposureTracker.scheduleCheck();
            refreshHomeList();
        });

        viewModel.adLiveData2.observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adNewEntity) {
                if (PatchProxy.proxy(new Object[]{adNewEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14621, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();
                refreshHomeList();
            }
        });

        viewModel.adListLiveData.observe(this, tpl -> {
            if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14620, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            if (null != adExposureTracker) adExposureTracker.scheduleCheck();
            refreshHomeList();
        });
    }

    // Accessors for the activity this fragment is attached to.
    public static Activity hostActivityOf(DriverHomePageFragment fragment) {
        // Returns null while the fragment is detached, so callers must check for it, as the
        // home-point observer does.
        return fragment.hostActivity;
    }

    public static Activity ownerActivityOf(DriverHomePageFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity attachedActivityOf(DriverHomePageFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity parentActivityOf(DriverHomePageFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity contextActivityOf(DriverHomePageFragment fragment) {
        return fragment.hostActivity;
    }

}
