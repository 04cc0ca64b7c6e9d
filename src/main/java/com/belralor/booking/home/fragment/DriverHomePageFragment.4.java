package com.belralor.booking.home.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.SecureViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.home.view.RouteSortHost;
import app.driver.home.DriverHomeScrollCallback;
import app.util2.PassengerOrderNavigator;
import app.analytics.order.DriverEventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver home page that wires fragment-scoped view models to the order list, the temporary route
 * sort view and the mask guide.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    public static final String TAG = "DriverHomePageFragment";
    public static final int REQUEST_CODE_INSPECT = 112;
    public static final int REQUEST_CODE_SECONDARY = 113;
    public static final int STATUS_NONE = -1;
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_SECOND = 2;
    public static final int STATUS_THIRD = 3;
    public static final int STEP_THIRD = 3;
    public static final int STEP_FOURTH = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    public float headerOffset;
    public boolean pageVisible;
    public boolean dataLoaded;
    public int scrollState;
    public int scrollOffset;
    public boolean refreshing;
    public boolean loadingMore;
    public boolean guideShowing;
    public RouteSortHost routeSortHost;
    public DriverHomePageAdapter adapter;
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public SecureViewModel secureViewModel;
    public DriverHomePageViewModel viewModel;
    public NewOrderVM newOrderViewModel;
    public OrderCheckVM orderCheckViewModel;
    public FaceCheckVM faceCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public boolean initialized;
    public List<CityStatEntity> cityStatList = new ArrayList<>();

    private void observeNearListCount() {
        // Every method starts this way: when a patch is registered in changeQuickRedirect and
        // supports this method, the patch runs instead and the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14495, new Class[0], Void.TYPE).isSupported) return;
        // Scoped to this fragment, so repeat lookups give the same instance while the fragment's
        // store lives.
        nearListCountViewModel = new ViewModelProvider(this).get(NearListCountViewModel.class);
        nearListCountViewModel.getNearRideCount().observe(this, nearByRideCount -> {
            if (PatchProxy.proxy(new Object[]{nearByRideCount}, this, changeQuickRedirect, false, 14652, new Class[]{NearByRideCount.class}, Void.TYPE).isSupported) return;
            TemporaryRouteSortView temporaryRouteSortView = findTemporaryRouteSortView();
            if (temporaryRouteSortView != null) {
                temporaryRouteSortView.updateNearCountText(nearByRideCount);
            }
            // The header is laid out again on every count update, even when the sort view is
            // absent.
            refreshHeaderLayout();
        });
    }

    private void observeNewOrderCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14496, new Class[0], Void.TYPE).isSupported) return;
        newOrderViewModel = new ViewModelProvider(this).get(NewOrderVM.class);
        // Turned off before observing; each new-order count then reloads the list with false.
        newOrderViewModel.setActive(false);
        newOrderViewModel.getNewOrderCount().observe(this, newOrderCount -> {
            if (PatchProxy.proxy(new Object[]{newOrderCount}, this, changeQuickRedirect, false, 14651, new Class[]{Integer.class}, Void.TYPE).isSupported) return;
            loadOrderList(false);
        });
    }

    private void observeOrderCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14497, new Class[0], Void.TYPE).isSupported) return;
        faceCheckViewModel = new ViewModelProvider(this).get(FaceCheckVM.class);
        orderCheckViewModel = new ViewModelProvider(this).get(OrderCheckVM.class);
        orderCheckViewModel.getRideStatusLiveData().observe(this, tpl -> {
            if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14650, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) return;
            // The tuple must carry a CheckRideStatusResp in t1 and a CheckRideStatusOtherParams in
            // t2, or these casts throw.
            CheckRideStatusResp checkRideStatusResp = (CheckRideStatusResp) tpl.t1;
            CheckRideStatusOtherParams otherParams = (CheckRideStatusOtherParams) tpl.t2;
            // Without the params or their order model, the result is dropped and the list is left
            // unchanged.
            if (otherParams != null && otherParams.getDriverOrderListNormalModel() != null) {
                DriverOrderListNormalModel driverOrderListNormalModel = otherParams.getDriverOrderListNormalModel();
                RideItemInfoEntity info = driverOrderListNormalModel.getRide();
                int position = otherParams.getPosition();
                if (checkRideStatusResp != null) {// 拿到校验结果 判断是否可进入详情页
                    if (checkRideStatusResp.getValid_status() == 0) { // 订单失效 移除该条
                        ToastUtil.show(TextHelper.isEmpty((CharSequence) checkRideStatusResp.getBid_forbidden_message()) ? "订单已失效" : checkRideStatusResp.getBid_forbidden_message());
                        removeRideAt(position);
                    } else {
                        driverOrderListNormalModel.setFlagType(2);
                        // 检验通过 进入订单详情界面
                        if (viewModel != null && viewModel.existIdsFuzzy != null) {
                            // The real id is recorded before leaving for details, so this ride is
                            // already in the known set when the list reloads.
                            viewModel.existIdsFuzzy.add(info.getRealId());
                        }
                        // 进入详情页前进行埋点
                        DriverEventTracker.trackRideItemAction(getContext(), info, position, viewModel == null || viewModel.isNormalRoute(), viewModel != null ? viewModel.getStartText() : "", viewModel != null ? viewModel.getDestinationText() : "");
                        DriverEventTracker.trackTemporaryRouteClick(info, viewModel == null || viewModel.isNormalRoute(), viewModel != null ? viewModel.getDestinationText() : "");
                        // With no view model this counts as a normal route, matching the trackers
                        // above, which also pass true when viewModel is null.
                        boolean isReturn = viewModel != null && !viewModel.isNormalRoute();

                        // 初始化 fromWhich
                        String fromWhich = null;
                        // 计算 orderSource
                        String orderSource = isReturn ? (driverOrderListNormalModel.isRecommend() ? "33" : "24") : (driverOrderListNormalModel.isRecommend() ? "32" : "3");
                        // fromWhich stays null when there is no view model; otherwise it is the
                        // sorter flag for the route kind in use.
                        if (isReturn && viewModel != null) {
                            fromWhich = "" + viewModel.getReturnSorterFlag();
                        }else if (!isReturn && viewModel != null) {
                            fromWhich = "" + viewModel.getSorterFlag();
                        }

                        PassengerOrderNavigator.openDriverOrderDetail(
                                getActivity(),
                                String.valueOf(info.getId()),
                                true,
                                orderSource,
                                position,
                                REQUEST_CODE_INSPECT,
                                fromWhich,
                                info.getFrom_poi() != null ? info.getFrom_poi().getBusiness() : "",
                                info.getTo_poi() != null ? info.getTo_poi().getBusiness() : "",
                                info.getMatch_percent(),
                                info.getAi_tracker(),
                                info.getCandidate_ride_line_id(),
                                driverOrderListNormalModel.getEcoType()
                        );
                        // The new tag is cleared only when an adapter exists to redraw that row.
                        if (adapter != null) {
                            info.setNew(false); // 查看详情后去除 new 标签
                            adapter.refreshItemAt(position);
                        }
                    }
                } else {
                    // A missing check response also removes the row, but with no toast, unlike the
                    // invalid case.
                    removeRideAt(position);
                }
            }
        });
    }

    private void initSecureViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14500, new Class[0], Void.TYPE).isSupported) return;
        secureViewModel = new ViewModelProvider(this).get(SecureViewModel.class);
    }

    private String getActivityClassName() {
        // A supported patch supplies the return value, which is cast to the declared type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14580, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to a fixed class name when the fragment is not attached to an activity.
        return (getActivity() == null || getActivity().getClass() == null) ? "com.belralor.booking.home.fragment.HomeDriverNewFragment" : getActivity().getClass().getName();
    }

    private int getTemporaryRouteSortViewHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14563, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        FrameLayout temporaryRouteSortView = findTemporaryRouteSortView();
        // Returns 0 when the view is absent, and also before it has been laid out.
        return temporaryRouteSortView != null ? temporaryRouteSortView.getHeight() : 0;
    }

    private int getTemporaryRouteSortViewTopMargin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14573, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int topMargin = 0;
        FrameLayout temporaryRouteSortView = findTemporaryRouteSortView();
        if (temporaryRouteSortView != null) {
            ViewGroup.LayoutParams layoutParams = temporaryRouteSortView.getLayoutParams();
            // The top margin is read only from CoordinatorLayout params; any other params give 0.
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                topMargin = ((CoordinatorLayout.LayoutParams) layoutParams).topMargin;
            }
        }
        return topMargin;
    }

    private int getRouteSortHostHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14565, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Read into a local once, so the null check and the call use the same reference.
        RouteSortHost host = routeSortHost;
        return host != null ? host.getSortHeight() : 0;
    }

    private void hideMaskGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14530, new Class[0], Void.TYPE).isSupported) return;
        // Does nothing when no guide helper has been set.
        DriverHomePageMaskGuideHelper helper = maskGuideHelper;
        if (helper != null) {
            helper.hide();
        }
    }
}
