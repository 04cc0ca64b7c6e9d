package com.belralor.booking.home.fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.utils.OrderExposeTracker;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.viewholder.DriverAddressViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteViewHolder;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.pay.CommonPayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.order.DriverEventTracker;
import app.push.BusDispatcher;
import app.download.AdExposureTracker;
import app.driver.home.DriverHomeScrollCallback;
import app.home.index.HomeNavigator;
import app.home.view.RouteOptionCallback;
import app.home.view.RouteSortHost;
import app.util.CollectionUtils;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import java.util.List;

/**
 * 司机 - 首页
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {

    public static final String TAG = "DriverHomePageFragment";
    public static final int NO_VALUE = -1;
    public static final int MODE_INTERCITY = 2;
    public static final int MODE_TEMPORARY = 3;
    public static final int STATE_THREE_ALT = 3;
    public static final int STATE_FOUR = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isListLoading;
    public boolean headerFolded;
    public boolean listScrolling;
    public float headerOffset;
    /**
     * 位置发生了改变
     */
    public boolean locationChanged;
    public int headerMinHeight;
    public int footerHeight;
    public boolean cityTrackFlag;
    public boolean interCityTrackFlag;
    public RouteSortHost cityStatModel;
    public RecyclerView recyclerView;
    public Smooth2TopLayoutManager layoutManager;
    public DriverHomePageAdapter adapter;
    public TextView titleView;
    public CommonPayFragment payFragment;
    public DriverHomeMoreDialog moreDialog;
    public RelativeLayout containerLayout;
    public boolean refreshPending;
    public DriverHomePageViewModel viewModel;
    public NewOrderVM newOrderViewModel;
    public SelectRideFromListDialog selectRideDialog;
    public OrderCheckVM orderCheckViewModel;
    public FaceCheckVM faceCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public AutoBiddingViewModel autoBiddingViewModel;
    public RouteOptionCallback bubbleHelper;
    public AdExposureTracker exposeTracker;
    public OrderExposeTracker orderExposeTracker;
    public boolean firstLoad;
    public int scrollState;
    public boolean isVisibleToUser;
    public boolean autoBiddingChecked;
    public boolean hasOrderList = false;
    public boolean dialogShowing = false;
    public boolean cashCouponEnabled = false;
    public InspecInfoEntity inspecInfo = null;

    // 刷新一次新订单规划
    private void refreshNewOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view model may not be set yet, and then the refresh is skipped.
        if (newOrderViewModel != null) {
            newOrderViewModel.refresh();
        }
    }

    private void scrollToEndOfList() {
        int cityCnt = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView == null || adapter == null) return;
        boolean isListEmpty;
        if (viewModel != null) {
            if (viewModel.isInterCityMode()) {
                isListEmpty = CollectionUtils.isEmpty(viewModel.normalModelList);
                cityCnt = isListEmpty ? 0 : viewModel.normalModelList.size();
            } else {
                isListEmpty = CollectionUtils.isEmpty(viewModel.normalOrderList);
                cityCnt = isListEmpty ? 0 : viewModel.normalOrderList.size();
            }
        } else {
            isListEmpty = true;
        }
        // A negative index means the adapter has no row of that type, so nothing scrolls and no
        // page view is tracked.
        int pos = adapter.getFirstTypeIndex(isListEmpty);
        if (pos >= 0) {
            // The target offset is the route view height minus the pending count minus 1dp.
            int offset = getRouteViewHeight() - getPendingCount() - (int) ScreenUtil.dpToPx(1F);
            scrollToPosition(offset, pos);
            if (viewModel != null) {
                // Inter-city tracks (2, 5, interCityTrackFlag) and city tracks (1, 6,
                // cityTrackFlag). cityCnt is the size of the list matching the mode, or 0 when
                // that list is empty.
                DriverEventTracker.trackLdPageView(activity,
                        viewModel.isInterCityMode() ? 2 : 1, viewModel.isInterCityMode() ? 5 : 6, viewModel.isInterCityMode() ? interCityTrackFlag : cityTrackFlag, cityCnt);
            }
        }
    }

    private void maybeReportOptimalOrderView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverHomePageViewModel model = viewModel;
        if (model == null) return;

        // 没有乘客意向单，则 return
        if (model.todoAndRecommendLiveData.getValue() == null
                || model.todoAndRecommendLiveData.getValue().todoResp == null
                || model.todoAndRecommendLiveData.getValue().recommendResp == null) {
            return;
        }

        List<NewGeneralRideEntity> allList = ((GetDriverTodoRideListResp) model.todoAndRecommendLiveData.getValue().todoResp).getList();
        if (CollectionUtils.isEmpty(allList)) {
            return;
        }

        for (NewGeneralRideEntity ride:allList) {
            if (ride == null) {
                continue;
            }
            if (model.todoAndRecommendLiveData.getValue().recommendResp.getRecommendRideEntity(ride.getBusiness_id()) != null) {
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_home_optimal_order_view");
            }
        }
    }

    /**
     * 注册 观察者
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14494, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        BusDispatcher.postLocal(this);
        // 有新订单
        observeNewOrderCount();
        // 安全服务
        observeOrderCheck();
        // All observers are registered in onCreate, before any view exists.
        initSecureViewModel();
        //数据请求返回观察者
        observeViewModels();
        // 附近订单人数
        observeNearListCount();

        // The stored minimum is one pixel above the dimension resource, so a 120px resource gives
        // 121.
        headerMinHeight = getResources().getDimensionPixelSize(com.belralor.booking.R.dimen.driver_home_page_header_view_min_height) + 1;
        footerHeight = getResources().getDimensionPixelSize(com.belralor.booking.R.dimen.driver_home_page_footer_view_height);
        // After onCreate this flag is always true.
        if (!cashCouponEnabled) {
            cashCouponEnabled = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14493, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        //获取 父fragment
        Fragment parent = getParentFragment();
        // cityStatModel stays null unless the parent fragment implements RouteSortHost, and the
        // anchor update is then skipped. onAttach runs before onCreate, so the field is set before
        // the observers are registered.
        if (parent instanceof RouteSortHost) {
            cityStatModel = (RouteSortHost) parent;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14585, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 return picked start and end points, and 113 returns auto-bidding
        // settings. Any other code goes to payFragment, but only for resultCode -1 or 1024 and
        // only while that fragment is added.
        if (requestCode != 1 && requestCode != 2) {
            if (requestCode != 113) {
                if ((resultCode == -1 || resultCode == 1024) &&
                        payFragment != null && payFragment.isAdded()) {
                    payFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // "threshAuto" selects the source of the settings: true reads one serialized
                // PostAutoBiddingParams, false reads separate result extras.
                boolean z = bundle.getBoolean("threshAuto", false);
                boolean isInterCity = bundle.getBoolean("result_is_inter_city", false);
                if (z) {
                    if (resultCode == -1) {
                        PostAutoBiddingParams param = (PostAutoBiddingParams) bundle.getSerializable("PostAutoBiddingParams");
                        if (param == null) {
                            // A missing params object posts nothing and skips the face check.
                            return;
                        }
                        String planStartTimeStr = param.getPublishDate();
                        int seatCount = param.getSeatsCount();
                        int hasSamewayFriends = param.getHasSamewayFriends();
                        int hasBodyDiscomfort = param.getHasBodyDiscomfort();
                        int needCall = param.getRidePreference();
                        String chosenPlanTime = param.getPlanEarliestTime();
                        String chosenPlanDate = param.getPlanLatestTime();
                        int routeTag = param.getHighwayPreference();
                        int distanceStart = param.getStartDistance()==null?0:param.getStartDistance();
                        int minDistance = param.getMinDistance()==null?0:param.getMinDistance();
                        int maxDistance = param.getMaxDistance()==null?0:param.getMaxDistance();
                        int driverCouponSetting = param.getDriver_coupon_setting();
                        // A null id, distance or comment is sent as 0 or "", so the request never
                        // carries nulls.
                        long autoBidId = param.getAutoBiddingId() != null ? param.getAutoBiddingId() : 0L;
                        String commentPreference = param.getCommentPreference() == null ? "" : param.getCommentPreference();
                        autoBiddingViewModel.postAutoBidding(autoBidId, param.getRouteCategory(), planStartTimeStr, seatCount, hasSamewayFriends, hasBodyDiscomfort, needCall, chosenPlanTime, chosenPlanDate, routeTag, distanceStart, minDistance,
                                maxDistance, driverCouponSetting,commentPreference);

                        if (faceCheckViewModel != null) {
                            faceCheckViewModel.checkFaceStatus(getActivity(), isInterCity ? 1 : 0);
                        }

                    } else if (resultCode == 0) {
                        // A missing id is sent as 0.
                        long selectId = bundle.getLong("result_auto_bidding_id", 0L);
                        if (isInterCity) {
                            // Route category 5 is inter-city and 6 is city, the same values the
                            // post path derives from isInterCity.
                            autoBiddingViewModel.cancelAutoBidding(selectId, autoBiddingViewModel.getSecondaryBiddingInfoLiveData().getValue(), 5);
                        } else {
                            autoBiddingViewModel.cancelAutoBidding(selectId, autoBiddingViewModel.getSecondaryBiddingInfoLiveData().getValue(), 6);
                        }
                    }
                } else {
                    long autoBiddingId = bundle.getLong("result_auto_bidding_id", 0L);
                    if (resultCode == -1) {
                        String str = data.getStringExtra("result_validate_trip_start_time");
                        int intExtra = data.getIntExtra("result_seat_count", 0);
                        int intExtra2 = data.getIntExtra("result_has_same_way_friends", 0);
                        int intExtra3 = data.getIntExtra("result_has_body_discomfort", 0);
                        int intExtra4 = data.getIntExtra("result_order_preference", 0);
                        String stringExtra = data.getStringExtra("result_plan_start_time");
                        String stringExtra2 = data.getStringExtra("result_plan_end_time");
                        int intExtra5 = data.getIntExtra("result_high_way_fee_preference", 0);
                        int intExtra6 = data.getIntExtra("result_start_distance", 0);
                        int intExtra7 = data.getIntExtra("result_order_distance_min", 0);
                        int intExtra8 = data.getIntExtra("result_order_distance_max", 0);
                        int intExtra9 = data.getIntExtra("result_cash_coupon", 1);
                        // Extras on this path are scaled by 1000 before posting (3 becomes 3000),
                        // while the PostAutoBiddingParams path passes its distances as they are.
                        // The cash coupon defaults to 1 when absent, the comment preference is
                        // always "", and no face check follows.
                        autoBiddingViewModel.postAutoBidding(autoBiddingId, isInterCity ? 5 : 6, str, intExtra, intExtra2, intExtra3, intExtra4, stringExtra, stringExtra2, intExtra5, intExtra6 * 1000, intExtra7 * 1000, intExtra8 * 1000, intExtra9, "");
                    } else if (resultCode == 0) {
                        if (isInterCity) {
                            autoBiddingViewModel.cancelAutoBidding(autoBiddingId, autoBiddingViewModel.getSecondaryBiddingInfoLiveData().getValue(), 5);
                        } else {
                            autoBiddingViewModel.cancelAutoBidding(autoBiddingId, autoBiddingViewModel.getSecondaryBiddingInfoLiveData().getValue(), 6);
                        }
                    }
                }
            }
        } else if (resultCode == -1) {
            // A null result on -1 updates neither point.
            if (data == null) {
                return;
            }
            MapPointEntity start = (MapPointEntity) data.getSerializableExtra("select_start");
            MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_end");
            if (start != null) {
                HomeNavigator.updateMapPoint(activity, start);
                locationChanged = true;
                // locationChanged is set before postValue, which delivers on the main thread
                // later, so observers of the new point already see the flag as true.
                viewModel.currentPointLiveData.postValue(start);
            }
            // Start and end are independent, so either one can arrive alone.
            if (end != null) {
                viewModel.endPointLiveData.postValue(end);
            }
        }
    }

    private void refreshPageState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean flag = viewModel != null && viewModel.businessChangedByUser;
        // Loading is turned off only when the user changed the business and isVisibleToUser is
        // true. Every other combination, including a null viewModel, shows loading.
        setPageLoading(!flag || !isVisibleToUser);
    }

    /**
     * 更新 头部锚点的显示
     **/
    private void updateHeaderVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cityStatModel != null) {
            View view = cityStatModel.getSortAnchorView();
            if (view != null) {
                // The anchor is hidden while isVisibleToUser is true and shown otherwise.
                view.setVisibility(isVisibleToUser ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void refreshTemporaryRouteHolder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TemporaryRouteViewHolder holder = findTemporaryRouteViewHolder();
        // Nothing is rebound when the route row is not currently visible.
        if (holder != null) {
            holder.bind(viewModel, nearListCountViewModel, autoBiddingViewModel);
        }
    }

    /**
     * Returns null when the layout manager is missing or no visible row is a
     * DriverAddressViewHolder.
     */
    @Nullable
    private DriverAddressViewHolder findDriverAddressViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14566, new Class[0], DriverAddressViewHolder.class);
        if (result.isSupported) {
            return (DriverAddressViewHolder) result.result;
        }
        LinearLayoutManager manager = layoutManager;
        if (manager == null) {
            return null;
        }
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Only holders between the first and last visible positions are searched. An off-screen
        // holder yields null, and the caller then binds nothing.
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof DriverAddressViewHolder) {
                return (DriverAddressViewHolder) holder;
            }
        }
        return null;
    }

    private TemporaryRouteViewHolder findTemporaryRouteViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14568, new Class[0], TemporaryRouteViewHolder.class);
        if (result.isSupported) {
            return (TemporaryRouteViewHolder) result.result;
        }
        LinearLayoutManager manager = layoutManager;
        if (manager == null) {
            return null;
        }
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof TemporaryRouteViewHolder) {
                return (TemporaryRouteViewHolder) holder;
            }
        }
        return null;
    }

    /**
     * 刷新 头部路由与曝光参数
     */
    private void refreshRouteViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TemporaryRouteSortView holder = findTemporaryRouteSortView();
        if (holder != null) {
            holder.bind(viewModel, nearListCountViewModel, autoBiddingViewModel, true);
        }
        if (orderExposeTracker != null) {
            // A null viewModel counts as inter-city here (type 1), and the route ids are sent as
            // 0.
            int routeType = viewModel != null && !viewModel.isInterCityMode() ? 2 : 1;
            String startPoi = viewModel != null ? viewModel.getShortAddress() : "";
            String endPoi = viewModel != null ? viewModel.getDestinationText() : "";
            orderExposeTracker.updateRouteParams(0L, 0L, routeType, startPoi, endPoi);
        }
    }

    private void refreshIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This runs only when isVisibleToUser is false, so refreshPageState always ends in
        // setPageLoading(true) from here.
        if (viewModel != null && viewModel.isOrderListEmpty(false) && !isVisibleToUser) {
            refreshPageState();
        }
    }

    private void refreshTrackParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null viewModel is tracked as an inter-city click.
        DriverEventTracker.trackTemporaryRouteTabClick(viewModel == null || viewModel.isInterCityMode());
        // City maps to business 7 and info 2. Inter-city, or a null viewModel, maps to 6 and 1.
        int businessType = viewModel != null && !viewModel.isInterCityMode() ? 7 : 6;
        int infoType = viewModel != null && !viewModel.isInterCityMode() ? 2 : 1;
        String startPoi = viewModel != null ? viewModel.getShortAddress() : "";
        String endPoi = viewModel != null ? viewModel.getDestinationText() : "";
        orderExposeTracker.updateTrackParams(businessType, infoType, startPoi, endPoi);
    }

}
