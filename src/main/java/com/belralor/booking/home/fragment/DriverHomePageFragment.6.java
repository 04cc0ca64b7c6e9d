package com.belralor.booking.home.fragment;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import app.driver.home.DriverHomeScrollCallback;
import app.net.ApiResultWrapper;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.analytics.order.DriverEventTracker;
import app.analytics.order.DriverTrack;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver home page. It keeps its list, title, footer and dialogs in step with
 * DriverHomePageViewModel. Many one-shot boolean fields below are set in one place and cleared
 * when they are used.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_INNERCITY = 1;

    public static final int MODE_TEMPORARY = 3;

    public static final int REQUEST_CODE_CASH_COUPON_PAY = 113;

    public DriverHomePageViewModel viewModel;
    public boolean hasOrderList = false;
    public boolean dialogShowing = false;
    public SelectRideFromListDialog selectRideDialog;
    public boolean cashCouponEnabled = false;

    public int pendingCount;

    public float headerOffset;

    public OrderCheckVM orderCheckViewModel;
    public NewOrderVM newOrderViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public DriverHomeMoreDialog moreDialog;
    public SecureViewModel secureViewModel;
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public CommonPayFragment payFragment;

    public RelativeLayout containerLayout;

    public SwipeRefreshPlus swipeRefreshLayout;

    public Smooth2TopLayoutManager layoutManager;

    public TextView titleView;
    public ConstraintLayout bottomLayout;
    public boolean isVisibleToUser;
    public boolean hasLoaded;
    public boolean maskGuideShown = false;

    /**
     * 观察 ViewModel 的 LiveData 变化，更新 UI。
     */
    private void observeViewModel() {
        // When PatchProxy reports a redirect as supported, the patched code has already run and
        // this body is skipped. Every method and observer here starts with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewModel.columbaUiLiveData.observe(this, isColumba -> {
            if (PatchProxy.proxy(new Object[]{isColumba}, this, changeQuickRedirect, false, 14619, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            toggleRouteSort(isColumba.booleanValue());
            refreshPageContent();
        });

        viewModel.cityFilterEnabledLiveData.observe(this, isCityFilter -> {
            if (PatchProxy.proxy(new Object[]{isCityFilter}, this, changeQuickRedirect, false, 14618, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Records whether the city filter is enabled. showSelectEndPointDialog reads this flag
            // to choose the newer end-point dialog for inter-city mode.
            this.isInitialized = isCityFilter;
        });

        viewModel.pageState.observe(this, (tpl) -> {
            if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14617, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            // t1 is the reload flag passed to updateState. t2 is the selected tab, which is cached
            // before anything is refreshed.
            boolean reload = (Boolean) tpl.t1;
            int tabType = (Integer) tpl.t2;
            AppPreferences.getInstance().cacheIntPlain("sp_driver_home_near_tab_selected", tabType);
            DriverHomePageViewModel vm = viewModel;
            if (vm != null) {
                vm.isRefreshing = true;
                // The cash-coupon choice defaults to true when it has never been stored. It goes
                // to hasLoadedOrders for tab 0 and to hasNearbyRides for any other tab. With no
                // view model, these fields are skipped but the refresh calls below still run.
                boolean selected = AppPreferences.getInstance().readUserBoolean("sp_driver_cash_coupon_selected", true);
                if (tabType == 0) {
                    viewModel.hasLoadedOrders = selected;
                } else {
                    viewModel.hasNearbyRides = selected;
                }
            }
            refreshCounts();
            refreshRideLists();
            updateState(false, 0, false, false, reload);
        });

        viewModel.businessList.observe(this, (bizList) -> {
            if (PatchProxy.proxy(new Object[]{bizList}, this, changeQuickRedirect, false, 14616, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshPageContent();
        });

        viewModel.businessStatLiveData.observe(this, (pair) -> {
            if (PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, 14615, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            if (pair == null) return;

            BusinessStatEntity businessStat = (BusinessStatEntity) pair.t1;
            refreshCounts();
            DriverHomePageViewModel vm = viewModel;
            // This is true only when a view model exists and selectBusiness returns false.
            boolean updated = vm != null && !vm.selectBusiness(businessStat);

            refreshRideState();

            // hasUrgentOrders is consumed once. It clears the pending state and skips the reload
            // path and updateRefreshState.
            if (hasUrgentOrders) {
                hasUrgentOrders = false;
                DriverHomePageViewModel current = viewModel;
                if (current != null) {
                    current.resetPendingState();
                }
            } else {
                // The first emission only marks the page loaded and enables pull-to-refresh. A
                // full reload happens only on later emissions where updated is true.
                if (updated && hasLoaded) {
                    startFullRefresh();
                } else {
                    hasLoaded = true;
                    setRefreshEnabled(true);
                }
                updateRefreshState();
            }
        });
        viewModel.cityStatLiveData.observe(this, (cityStats) -> {
            if (PatchProxy.proxy(new Object[]{cityStats}, this, changeQuickRedirect, false, 14614, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshPageContent();
        });

        viewModel.selectedCityLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, CityStatEntity>>() {

            @Override
            public void onChanged(ResultGatherTpl<Boolean, CityStatEntity> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14690, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result is ignored, so loading is not finished in that case.
                if (result == null) return;

                finishLoading(DriverHomePageFragment.this);
                if (getViewModel(DriverHomePageFragment.this) != null) {
                    getViewModel(DriverHomePageFragment.this).selectCity(result.t2);
                }
                resetLoadState(DriverHomePageFragment.this);

                // While a refresh is pending, the indicator is stopped and the pending state is
                // reset, with no reload. Otherwise t1 chooses a full home refresh (true) or a
                // plain reload (false).
                if (isPendingRefresh(DriverHomePageFragment.this)) {
                    setRefreshingOf(DriverHomePageFragment.this, false);
                    if (getViewModel(DriverHomePageFragment.this) != null) {
                        getViewModel(DriverHomePageFragment.this).resetPendingState();
                    }
                } else {
                    if (result.t1.booleanValue()) {
                        refreshHomePage(DriverHomePageFragment.this);
                    } else {
                        reloadHomeOf(DriverHomePageFragment.this, false);
                    }
                    DriverHomePageFragment.this.updateRefreshState();
                }
            }
        });

        viewModel.cityStatusLiveData.observe(this, (status) -> {
            if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 14613, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            // This reapplies the sorter with the current flag and an empty date, then rebuilds the
            // order list. The inter-city style observer below does the same with the return sorter
            // flag.
            applySorter(1, viewModel.getSorterFlag(), "");
            updateOrderList(true);
        });
        viewModel.interCityStyleLiveData.observe(this, (style) -> {
            if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 14612, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            applySorter(1, viewModel.getReturnSorterFlag(), "");
            updateOrderList(true);
        });
        viewModel.dailyInfoLiveData.observe(this, (day) -> {
            if (PatchProxy.proxy(new Object[]{day}, this, changeQuickRedirect, false, 14611, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            // Daily changes pass the current daily date to the sorter. The return variant below
            // uses the return date and return sort flag.
            String date = viewModel.getDailyDate(false);
            applySorter(2, viewModel.getCarpoolSortFlag(), date);
            updateOrderList(true);
        });

        viewModel.dailySortLiveData.observe(this, (sort) -> {
            if (PatchProxy.proxy(new Object[]{sort}, this, changeQuickRedirect, false, 14610, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            String date = viewModel.getReturnDailyDate(false);
            applySorter(2, viewModel.getReturnCarpoolSortFlag(), date);
            updateOrderList(true);
        });

        viewModel.ecoModeLiveData.observe(this, (mode) -> {
            if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 14609, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshCounts();
        });

        viewModel.normalModelLiveData.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14608, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // fuzzyListRequested is static, so it is shared by every instance of this fragment.
            // Only the first emission since the flag was last cleared refreshes the page content;
            // later ones reload home.
            if (!DriverHomePageViewModel.fuzzyListRequested) {
                DriverHomePageViewModel.fuzzyListRequested = true;
                refreshPageContent();
            } else {
                reloadHome(false);
            }
        });

        viewModel.driverOrderListLiveData.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14607, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            reloadHome(false);
        });

        viewModel.broadcastOrderLiveData.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14606, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            reloadHome(false);
        });

        viewModel.fuzzyRideListLive.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14605, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            reloadHome(false);
        });

        viewModel.finishLoadingLive.observe(this, (data) -> {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14604, new Class[]{Void.class}, Void.TYPE).isSupported) {
                return;
            }
            showMaskGuide();
        });

        viewModel.getPackLiveData().observe(this, (data) -> {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14603, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // The requesting flag is cleared before the null check, so a null pack still ends the
            // request.
            viewModel.setPackRequesting(false);
            if (data != null) {
                String rideType = viewModel.isInnerCity() ? "3" : "24";
                String territory = null;
                int cityId = 0;
                // cityId stays 0 in inner-city mode or when no city is selected. territory stays
                // null unless the mode is inner-city and a business stat with t1 exists.
                if (!viewModel.isInnerCity() && viewModel.selectedCityLiveData.getValue() != null) {
                    cityId = viewModel.selectedCityLiveData.getValue().t2.getCity_id();
                }
                if (viewModel.isInnerCity() && viewModel.businessStatLiveData.getValue() != null && viewModel.businessStatLiveData.getValue().t1 != null) {
                    BusinessStatEntity entity = viewModel.businessStatLiveData.getValue().t1;
                    territory = entity.getAreaName();
                }
                int currentCityId = viewModel.isInnerCity() ? viewModel.areaCode : viewModel.cityCode;
                String cityName = viewModel.isInnerCity() ? viewModel.lastCityName : viewModel.aiTrackInfo;

                PassengerOrderNavigator.openDriverPack(
                        (BaseActivity) requireActivity(),
                        rideType,
                        data,
                        currentCityId,
                        0,
                        cityId,
                        territory,
                        null,
                        cityName,
                        data.getEcoType()
                );

                Map params = new HashMap<>();
                boolean isOrder = false;
                // order_list is sent only when there are at least two rides. It holds the first
                // two ids as JSON: ids 101 and 205 give {"ride1":101,"ride2":205}. status is "0"
                // whenever two or more rides exist, even if an entry is null and order_list is
                // left out. Otherwise it is "1".
                if (!CollectionUtils.isEmpty(data.getRides()) && data.getRides().size() >= 2) {
                    RideItemInfoEntity firstEntity = (RideItemInfoEntity) data.getRides().get(0);
                    RideItemInfoEntity secondEntity = (RideItemInfoEntity) data.getRides().get(1);
                    if (firstEntity != null && secondEntity != null) {
                        String rideIds = "{\"ride1\":" + firstEntity.getId() + ",\"ride2\":" + secondEntity.getId() + "}";
                        params.put("order_list", rideIds);
                    }

                    isOrder = true;
                }

                params.put("status", isOrder ? "0" : "1");
                params.put("pack_id", data.getPack_id());
                // source_type is 5 for inner-city and 6 for inter-city. pack_num carries the area
                // code or city code.
                params.put("source_type", "" + (viewModel.isInnerCity() ? 5 : 6));
                params.put("pack_num", viewModel.isInnerCity() ? viewModel.areaCode : viewModel.cityCode);
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_doubleorder_details_view", params);
            }
        });

        viewModel.switchResultEvent.observe(this, (it) -> {
            if (PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 14602, new Class[]{ApiResultWrapper.class}, Void.TYPE).isSupported) {
                return;
            }
            // The three booleans of the wrapper are passed to refreshData in order.
            if (it != null) {
                refreshData(
                        ((Boolean) it.first).booleanValue(),
                        ((Boolean) it.second).booleanValue(),
                        ((Boolean) it.third).booleanValue()
                );
            }
        });

        viewModel.toastEvent.observe(this, (text) -> {
            if (PatchProxy.proxy(new Object[]{text}, (Object) null, changeQuickRedirect, true, 14601, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Empty toast texts are dropped.
            if (!TextHelper.isEmpty((CharSequence) text)) {
                ToastUtil.showToast(text);
            }
        });

        viewModel.cityListLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, List<CityStatEntity>>>() {

            @Override
            public void onChanged(ResultGatherTpl<Boolean, List<CityStatEntity>> tpl) {
                if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14691, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (tpl == null) return;

                finishLoading(DriverHomePageFragment.this);

                // After loading finishes, the refresh or reload is posted 500 ms later. A Handler
                // built with no arguments uses the looper of the current thread. The business list
                // observer below follows the same pattern.
                if (tpl.t1.booleanValue()) {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14693, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        refreshHomePage(DriverHomePageFragment.this);
                    }, 500L);
                } else {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14692, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        reloadHomeOf(DriverHomePageFragment.this, false);
                    }, 500L);
                }
            }
        });
        viewModel.businessListLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, List<BusinessStatEntity>>>() {

            @Override
            public void onChanged(ResultGatherTpl<Boolean, List<BusinessStatEntity>> tpl) {
                if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14694, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (tpl == null) return;

                finishLoading(DriverHomePageFragment.this);

                if (tpl.t1.booleanValue()) {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14696, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        refreshHomePage(DriverHomePageFragment.this);
                    }, 500L);
                } else {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14695, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        reloadHomeOf(DriverHomePageFragment.this, false);
                    }, 500L);
                }
            }
        });
    }

    public int routePendingCount;
    public boolean hasToast = false;


    private void applyPendingUpdates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateTitleState();
        updateFooterState();
        updateRouteSortView();
        checkPendingEndPointDialog();
        updateRefreshState();
        if (isVisibleToUser) {
            // This reports 1 if the sort changed since the last visible pass. A missing view model
            // counts as inner-city. sortChanged is cleared only while visible, so a change made
            // while hidden is reported on the next visible pass.
            DriverEventTracker.trackTemporaryRouteView(sortChanged ? 1 : 0, viewModel == null || viewModel.isInnerCity());
            sortChanged = false;
        }
    }

    private void notifyParentFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        // Only a MainDriverFragment parent is notified. Any other parent, or none, is ignored.
        if (parentFragment instanceof MainDriverFragment) {
            ((MainDriverFragment) parentFragment).refreshDriverHome();
        }
    }


    public boolean sortChanged;

    public boolean refreshing;

    public boolean hasUrgentOrders;

    /**
     * 全量刷新：标记刷新中，停止下拉刷新后重新加载数据。
     */
    private void startFullRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before loadData, so work started by the load sees a full refresh in
        // progress.
        refreshing = true;
        SwipeRefreshPlus refreshView = swipeRefreshLayout;
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
        loadData(true, true, true, true);
    }

    private void updateRouteSortView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14558, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // hasOrderList is a one-shot flag, used only while the page is visible. It applies
        // pendingCount as the selected route sort.
        if (isVisibleToUser && hasOrderList) {
            hasOrderList = false;
            TemporaryRouteSortView sortView = findTemporaryRouteSortView();
            if (sortView != null) {
                sortView.setSelectedSort(pendingCount);
            }
        }
    }

    private void showSelectRideDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown only when visible and a view model exists. The field keeps the
        // latest instance.
        if (isVisibleToUser && viewModel != null) {
            selectRideDialog = SelectRideFromListDialog.newInstance(viewModel.isInnerCity(), 1);
            selectRideDialog.setViewModel(viewModel);
            selectRideDialog.show(getChildFragmentManager(), SelectRideFromListDialog.class.getName());
        }
    }

    /**
     * 关闭已显示的终点选择弹窗，再按当前模式弹出对应的终点选择弹窗。
     */
    private void showSelectEndPointDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isVisibleToUser) {
            String tag = SelectEndPointDialogFragment.class.getSimpleName();
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment existing = fragmentManager.findFragmentByTag(tag);

            // Both dialog types share one tag. An existing one is dismissed first, so a single
            // end-point dialog is attached at a time.
            if ((existing instanceof SelectEndPointDialogFragment) || (existing instanceof SelectEndPointNewDialogFragment)) {
                ((DialogFragment) existing).dismissAllowingStateLoss();
            }

            // A missing view model counts as inner-city, so the older dialog is used unless the
            // business filter check below passes.
            boolean isInner = viewModel == null || viewModel.isInnerCity();
            MapPointEntity location = viewModel != null ? (MapPointEntity) viewModel.currentPointLiveData.getValue() : null;

            // The newer dialog is used for inter-city when the city filter is enabled, or for
            // inner-city when the business filter is true. Every other case uses the older dialog.
            if (isInitialized && !isInner) {
                SelectEndPointNewDialogFragment newDialog = SelectEndPointNewDialogFragment.newInstance(isInner, location).setListener(endPointNewDialogListener);
                newDialog.setViewModel(this.viewModel);
                // commitAllowingStateLoss lets the dialog be added after state has been saved.
                // Such a dialog is not restored with the fragment state.
                fragmentManager.beginTransaction().add(newDialog, tag).commitAllowingStateLoss();
            } else {
                if (viewModel != null && viewModel.businessFilterEnabledLiveData.getValue() != null && viewModel.businessFilterEnabledLiveData.getValue().booleanValue() && isInner) {
                    SelectEndPointNewDialogFragment newDialog = SelectEndPointNewDialogFragment.newInstance(isInner, location).setListener(endPointNewDialogListener);
                    newDialog.setViewModel(this.viewModel);
                    fragmentManager.beginTransaction().add(newDialog, tag).commitAllowingStateLoss();
                } else {
                    SelectEndPointDialogFragment dialog = SelectEndPointDialogFragment.newInstance(isInner, location).setListener(endPointDialogListener);
                    dialog.setViewModel(viewModel);
                    fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
                }
            }
            // The click is tracked as 5 for inner-city and 6 for inter-city, even when the view
            // model is missing (counted as inner-city).
            DriverTrack.trackRadarModifyRideClick(this.activity, isInner ? 5 : 6);
        }
    }

    private void checkPendingEndPointDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14559, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // firstScrollDone is cleared in every mode, but the dialog opens only in inter-city mode.
        if (firstScrollDone) {
            firstScrollDone = false;
            if (viewModel != null && !viewModel.isInnerCity()) {
                showSelectEndPointDialog();
            }
        }
    }

    /**
     * 按市内/城际模式提交新单查询。
     */
    private void submitOrderQuery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null && newOrderViewModel != null) {
            if (viewModel.isInnerCity()) {
                MapPointEntity currentPoint = viewModel.getCurrentPoint();
                String dailyDate = viewModel.getDateBySorter(viewModel.getSorterFlag());
                String retDate = viewModel.getDailyDate(false);
                int rideType = viewModel.getCarpoolSortFlag();
                String businessArea = "";
                // A business area name is sent only when it is non-empty and its area type is not
                // 1. Otherwise an empty string is sent.
                if (viewModel.businessStatLiveData.getValue() != null && viewModel.businessStatLiveData.getValue().t1 != null && !TextUtils.isEmpty(viewModel.businessStatLiveData.getValue().t1.getAreaName())) {
                    BusinessStatEntity entity = viewModel.businessStatLiveData.getValue().t1;
                    if (entity.getAreaType() != 1) {
                        businessArea = viewModel.businessStatLiveData.getValue().t1.getAreaName();
                    }
                }
                newOrderViewModel.queryInnerCityOrders(
                        currentPoint,
                        dailyDate,
                        TimeSorterEntity.DEFAULT.getFlag(),
                        rideType,
                        retDate,
                        businessArea,
                        viewModel.ecoModeLiveData.getValue() == null ? 0 : viewModel.ecoModeLiveData.getValue().intValue(),
                        isAreaMode() ? viewModel.getBusinessAreaName() : viewModel.getBusinessSummary(),
                        viewModel.getRouteTab(),
                        viewModel.getStartCity(),
                        viewModel.getRouteName(),
                        isAreaMode() ? viewModel.businessStatLiveData.getValue().t1.getType() : -1
                );
            } else {
                // cityId stays 0 when no city is selected.
                int cityId = 0;
                if (viewModel.selectedCityLiveData.getValue() != null) {
                    cityId = viewModel.selectedCityLiveData.getValue().t2.getCity_id();
                }

                int sort = viewModel.getReturnSorterFlag();
                int rideType = viewModel.getReturnCarpoolSortFlag();
                String retDate = viewModel.getReturnDailyDate(false);
                newOrderViewModel.queryInterCityOrders(cityId,
                        sort,
                        TimeSorterEntity.DEFAULT.getFlag(),
                        rideType,
                        retDate,
                        0,
                        viewModel.getCityIdsText(),
                        viewModel.getPageCount(),
                        viewModel.getEndCity(),
                        viewModel.getKeyword()
                );
            }

            // The query parameters above are set first. This call then issues the request.
            newOrderViewModel.requestOrders(false);
        }
    }

    public boolean firstScrollDone;

    public boolean isInitialized = false;

    /**
     * Static accessors let the nested observers read fields of this fragment. Several of them
     * return the same activity field.
     */
    public static Activity getFragmentActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static Activity requireHostActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static Activity fetchHostActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static Activity resolveHostActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static Activity obtainHostActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static Activity getHostActivityRef(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static DriverHomePageViewModel getViewModel(DriverHomePageFragment fragment) {
        return fragment.viewModel;
    }

    public static Activity getOwnerActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    public static SwipeRefreshPlus getSwipeRefreshLayout(DriverHomePageFragment fragment) {
        return fragment.swipeRefreshLayout;
    }
}
