package com.belralor.booking.driver.activity;

import android.app.PictureInPictureParams;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DArrivedEndState;
import com.tortelix.order.state.driver.state.DArrivedStartState;
import com.tortelix.order.state.driver.state.DCancelBlameState;
import com.tortelix.order.state.driver.state.DCancelState;
import com.tortelix.order.state.driver.state.DConfirmOnState;
import com.tortelix.order.state.driver.state.DDrivingState;
import com.tortelix.order.state.driver.state.DInitState;
import com.tortelix.order.state.driver.state.DPreBidState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DMultiMapFragment;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderCancelFragment;
import com.belralor.booking.driver.fragment.DOrderCompleteInfoFragment;
import com.belralor.booking.driver.fragment.DOrderNewStylePreBidFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderPreBidNewFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.utils.DriverRouteHelper;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.CurSCTXEntity;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.CancelTripActivity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.ui.NavigatorLayerViewDrive;

import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.ride.driver.RideProvider;
import app.carpool.facecheck.NavigationManager;
import app.carpool.facecheck.RideStateCache;
import app.im.bridge.ImServiceBridge;
import app.cache.LocationHelper;
import app.net.NetClient;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.abtest2.ConfigGrayChecker;

import java.lang.ref.WeakReference;

public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView, DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener {

    public static final int MSG_SCROLL_TITLE = 944;
    public static final int DEFAULT_MODE = 1;
    public static final String EXTRA_PUSH_TYPE = "PUSH_TYPE";

    public static MapPointEntity fromPoint;
    public static MapPointEntity destPoint;
    public NavigatorLayerViewDrive navigatorLayerView;
    public MapRideView currentMapCallback;
    public String fromCityCode;
    public String listSortOrder;
    public long mainTimeMs;
    public long backupTimeMs;
    public BasicRouteEntity basicRoute;
    public RideEntity pendingRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    public SecureViewModel secureViewModel;
    public int bottomOffset;
    public int hasSameWayFriends;
    public boolean isRideIdChanged;
    public int pendingRequestCode;
    public RideEntity[] lastRideEntities;
    public MapPointEntity[] mapPoints;
    public String aiTrackInfo;
    @BindView(com.belralor.booking.driver.R.id.flGuide)
    public ViewGroup flGuide;
    @BindView(com.belralor.booking.driver.R.id.flOrder)
    public FrameLayout flOrder;
    public String lastRideId;
    @BindView(com.belralor.booking.driver.R.id.ivReport)
    public ImageView ivReport;
    @DOrderPage
    public int pageState;
    public DSCTXMapFragment sctxMapFragment;
    @BindView(com.belralor.booking.driver.R.id.ll_empty)
    public LinearLayout ll_empty;
    public DSCTXGDMapFragment sctxGdMapFragment;
    public int statusFlag;
    public DSCTXInnerNaviFragment innerNaviFragment;
    public DMapFragment mapFragment;
    public PictureInPictureParams.Builder pipParamsBuilder;
    public DMultiMapFragment multiMapFragment;
    public RouteChangeFragment routeChangeFragment;
    public String driverId;
    public String driverName;
    public int driverType;
    public DOrderDetailVM viewModel;
    public NavigatorLayerRootDrive navigatorLayerRoot;
    public String fromType = "0";
    public WeakReference<BaseOrderDetailFragment> currentFragmentRef = new WeakReference<>(null);
    public int activeCount = 0;
    public int currentRideStatus = 0;
    public int bidStatus = -1;
    public int autoBiddingType = -1;
    public boolean bidSucceeded = false;
    public String extraInfo = "";
    public int hasDBTrackNumber = 0;
    public double distanceKm = 0.0;

    // 根据 sctx_sdk 判断各行程是否开启了对应的导航模式
    private boolean isNavModeOn(DriverRideDetailResp resp, DriverRideDetailResp resp1, DriverRideDetailResp resp2) {
        RideEntity ride = pendingRide;
        if (ride == null) {
            return false;
        }
        // A sctx_sdk of 0 enters both blocks, and a response value of 3 matches either block. For
        // example, sdk 4 with nav_mode_type 1 gives false, but with nav_mode_type 3 gives true.
        if (ride.getSctx_sdk() == 3 || pendingRide.getSctx_sdk() == 0) {
            if (resp != null && (resp.getNav_mode_type() == 1 || resp.getNav_mode_type() == 3)) {
                return true;
            }
            // The first response is tested through getNav_mode_type. The second and third are
            // tested through getNav_mode_state.
            if (resp1 != null && (resp1.getNav_mode_state() == 1 || resp1.getNav_mode_state() == 3)) {
                return true;
            }
            if (resp2 != null && (resp2.getNav_mode_state() == 1 || resp2.getNav_mode_state() == 3)) {
                return true;
            }
        }
        if (pendingRide.getSctx_sdk() == 4 || pendingRide.getSctx_sdk() == 0) {
            if (resp != null && (resp.getNav_mode_type() == 2 || resp.getNav_mode_type() == 3)) {
                return true;
            }
            if (resp1 != null && (resp1.getNav_mode_state() == 2 || resp1.getNav_mode_state() == 3)) {
                return true;
            }
            if (resp2 != null && (resp2.getNav_mode_state() == 2 || resp2.getNav_mode_state() == 3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This rebuilds the page from one status snapshot. bidSucceeded is reset on every call. An
     * empty-page state returns before anything else is touched, and a missing first response or
     * first ride returns with the empty view hidden and nothing updated.
     */
    private void applyStatus(@NonNull DStatusState state) {
        bidSucceeded = false;
        if (state.getBaseCommonModel().getEmptyPageVisible()) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        }
        ll_empty.setVisibility(View.GONE);

        // Only slot 0 is required. Slots 1 and 2 may be null and are passed on as such.
        DriverRideDetailResp allRideInfo = state.getRideResp(0);
        DriverRideDetailResp allRideInfo1 = state.getRideResp(1);
        DriverRideDetailResp allRideInfo2 = state.getRideResp(2);
        if (allRideInfo == null) {
            return;
        }
        state.getBaseCommonModel();
        if (state.getRideEntity(0) == null) {
            return;
        }
        innerBusinessStats = state.getRideEntity(0);
        pendingRide = state.getRideEntity(0);
        secondRide = state.getRideEntity(1);
        thirdRide = state.getRideEntity(2);
        if (pendingRide.getDriver_user_info() != null
                && pendingRide.getDriver_user_info().getDriverinfo() != null
                && !TextUtils.isEmpty(pendingRide.getDriver_user_info().getDriverinfo().getCarplate())) {
            NavigationManager.getInstance().restoreRouteSettings(pendingRide.getDriver_user_info().getDriverinfo().getCarplate());
        }

        String bidSuccessRideId = "";
        String internshipTipsDialogImgUrl = "";
        // Bid info is consumed once and cleared, so later refreshes do not show the dialogs again.
        // When it is absent, both strings stay empty.
        if (viewModel.getBidInfo() != null) {
            bidSuccessRideId = viewModel.getBidInfo().getBidSuccessRideId();
            internshipTipsDialogImgUrl = viewModel.getBidInfo().getInternshipTipsDialogImgUrl();
            viewModel.setBidInfo(null);
        }
        updateRouteLine(pendingRide, secondRide, thirdRide);
        RideStateCache.updateRideState(this, innerBusinessStats, isNavModeOn(allRideInfo, allRideInfo1, allRideInfo2));
        if (null != routeChangeFragment && routeChangeFragment.isAdded()) {
            // The route-change fragment is kept only while the ride has non-empty
            // multi_track_info. Otherwise it is removed.
            if (innerBusinessStats.getMulti_ride() != null && innerBusinessStats.getMulti_track_info() != null && innerBusinessStats.getMulti_track_info().size() > 0) {
                routeChangeFragment.updateRide(innerBusinessStats, false, distanceKm);
            } else if (secondRide == null && thirdRide == null && innerBusinessStats.getMulti_track_info() != null && innerBusinessStats.getMulti_track_info().size() > 0) {
                routeChangeFragment.updateRide(innerBusinessStats, secondRide == null && thirdRide == null, distanceKm);
            } else {
                removeRouteChangeFragment();
            }
        }

        currentRideStatus = state.getRideStatus(0);
        // sctx
        if (pendingRide.getSctx_sdk() == 0) {
            // The sctx ride id is fetched only for sctx_sdk 0 with a status from 40 to 60
            // inclusive. An empty ride id in the result triggers a second fetch with the page tag.
            if (currentRideStatus >= 40
                    && currentRideStatus <= 60) {
                fetchSctxRideId(false, new NetClient.ApiCallback<CurSCTXEntity>(this) {
                    @Override
                    public void onResponse(CurSCTXEntity result) {
                        if (TextUtils.isEmpty(result.getRide_id())) {
                            DOrderDetailActivity activity = DOrderDetailActivity.this;
                            activity.fetchSctxRideId(DOrderDetailActivity.getPageTag(activity), null);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                    }
                });
            }
        }

        // The transaction is only committed at the end of this method. When orderFragment stays
        // null, nothing is committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (isDriverCurrentRide()) {
            if (currentRideStatus != bidStatus) {
                // 画中画模式下状态变更时关闭页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                        && isInPictureInPictureMode()) {
                    finish();
                }
                // This gets the previous status before bidStatus is overwritten below. Swapping
                // these two lines would pass the new status twice.
                onRideStatusChanged(bidStatus, currentRideStatus);
                updateAutoBindingCancel();
                bidStatus = currentRideStatus;
                if (state instanceof DInitState) {
                    pageState = 1;
                    // bottomOffset is in pixels converted from dp. It feeds both the map marker
                    // type and refreshMapFragment.
                    bottomOffset = (int) ScreenUtil.dpToPx(130);
                    // An existing fragment of the same type is reused and receives the new state
                    // through updateState.
                    if (orderFragment instanceof DOrderPreBidNewFragment) {

                    } else {
                        orderFragment = DOrderPreBidNewFragment.newInstance((DInitState) state, fromType, driverId, driverName, driverType, activeCount == 1, fromCityCode, listSortOrder, mainTimeMs, backupTimeMs, fromPoint, destPoint, autoBiddingType, hasSameWayFriends, pendingRequestCode, aiTrackInfo, lastRideId, extraInfo, lastRideEntities);
                    }
                } else if (state instanceof DPreBidState || state instanceof DDrivingState || state instanceof DArrivedStartState) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                            && isInPictureInPictureMode() && state instanceof DArrivedStartState) {
                        finish();
                    }
                    pageState = 2;
                    if (this.routeChangeFragment != null && this.routeChangeFragment.isAdded()) {
                        this.isRideIdChanged = true;
                    } else {
                        reportStatusPopup(innerBusinessStats);
                    }

                    bottomOffset = (int) ScreenUtil.dpToPx(100);
                    LatLng cur = null;
                    if (fromPoint != null && fromPoint.getDDLatLng() != null) {
                        cur = fromPoint.getDDLatLng();
                    }
                    if (cur == null) {
                        DDLocation location = LocationHelper.getInstance().getLocation();
                        if (location != null && location.getLatLng() != null) {
                            cur = location.getLatLng();
                        }
                    }
                    // 0.05 degrees of latitude is about 5.5 km. When the position is that far
                    // north of the pickup point, the offset drops from 100dp to 70dp. If neither
                    // fromPoint nor the last known location is available, 100dp stays.
                    if (cur != null
                            && innerBusinessStats != null
                            && innerBusinessStats.getFrom_poi() != null
                            && innerBusinessStats.getFrom_poi().getLatLng() != null
                            && cur.lat - innerBusinessStats.getFrom_poi().getLatLng().lat > 0.05f) {
                        bottomOffset = (int) ScreenUtil.dpToPx(70);
                    }
                    if (orderFragment instanceof DOrderOnRideFragment) {

                    } else {
                        orderFragment = DOrderOnRideFragment.newInstance(state, fromType);
                    }

                    showBidSuccessDialog(bidSuccessRideId, allRideInfo.getMulti_total_price());
                    showInternshipTips(internshipTipsDialogImgUrl);
                } else if (state instanceof DConfirmOnState) {
                    pageState = 3;
                    bottomOffset = (int) ScreenUtil.dpToPx(120);
                    if (orderFragment instanceof DOrderToDesFragment) {

                    } else {
                        orderFragment = DOrderToDesFragment.newInstance(state, fromType);
                    }
                    showBidSuccessDialog(bidSuccessRideId, allRideInfo.getMulti_total_price());
                    showInternshipTips(internshipTipsDialogImgUrl);
                } else if (state instanceof DArrivedEndState) {
                    pageState = 4;
                    bottomOffset = (int) ScreenUtil.dpToPx(120);
                    BaseOrderDetailFragment fragment = orderFragment;
                    if (fragment instanceof DOrderCompleteInfoFragment) {

                    } else {
                        // This is true when some order fragment was already shown, meaning the
                        // page reached the end state from an earlier one rather than opening at
                        // it.
                        boolean isStartTripId = fragment != null;
                        orderFragment = DOrderCompleteInfoFragment.newInstance((DArrivedEndState) state, basicRoute, fromType, isStartTripId);
                    }
                    // autoScroll makes the ride-done ads request run only once while it stays
                    // true.
                    if (!autoScroll) {
                        autoScroll = true;
                        requestRideDoneAds();
                    }
                    showNpsSurveyIfNeeded();
                    removeMapFragment();
                } else if (state instanceof DCancelState) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                            && isInPictureInPictureMode()) {
                        finish();
                    }
                    pageState = 5;
                    reportStatusPopup(innerBusinessStats);
                    bottomOffset = (int) ScreenUtil.dpToPx(120);
                    if (orderFragment instanceof DOrderCancelFragment) {

                    } else {
                        orderFragment = DOrderCancelFragment.newInstance((DCancelState) state);
                    }
                    removeMapFragment();
                    dismissPendingDialogs();
                    postDialogDataEvents();
                }
            }
            if (currentMapCallback != null) {
                currentMapCallback.setMarkerType(bottomOffset);
            }
            updateTrafficToggle2();
            // The report icon is shown only for ride statuses below 20.
            if (currentRideStatus < 20) {
                ivReport.setVisibility(View.VISIBLE);
            } else {
                ivReport.setVisibility(View.GONE);
            }
        } else {
            // Offsets are overridden in order: the base is 120dp, it becomes 30dp when the
            // destination lies north of the origin, and the 70dp check below wins over both. For
            // example, a destination to the north plus a position more than 0.05 degrees north of
            // the pickup gives 70dp.
            bottomOffset = (int) ScreenUtil.dpToPx(120);
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null
                    && destPoint != null && destPoint.newGetDDLatLng() != null
                    && destPoint.newGetDDLatLng().lat > fromPoint.newGetDDLatLng().lat) {
                bottomOffset = (int) ScreenUtil.dpToPx(30);
            }
            LatLng cur = null;
            if (fromPoint != null && fromPoint.getDDLatLng() != null) {
                cur = fromPoint.getDDLatLng();
            }
            if (cur == null) {
                DDLocation location = LocationHelper.getInstance().getLocation();
                if (location != null && location.getLatLng() != null) {
                    cur = location.getLatLng();
                }
            }
            if (cur != null
                    && innerBusinessStats != null
                    && innerBusinessStats.getFrom_poi() != null
                    && innerBusinessStats.getFrom_poi().getLatLng() != null
                    && cur.lat - innerBusinessStats.getFrom_poi().getLatLng().lat > 0.05f) {
                bottomOffset = (int) ScreenUtil.dpToPx(70);
            }
            // An existing pre-bid fragment of either style is kept. A new one is built only for
            // DInitState, the gray flag picks the style, and routes are saved only when a new
            // fragment is created.
            if (orderFragment instanceof DOrderPreBidNewFragment) {

            } else if (orderFragment instanceof DOrderNewStylePreBidFragment) {

            } else if (state instanceof DInitState) {
                if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
                    orderFragment = DOrderNewStylePreBidFragment.newInstance((DInitState) state, fromType, driverId, driverName, driverType, activeCount == 1, fromCityCode, listSortOrder, mainTimeMs, backupTimeMs, fromPoint, destPoint, autoBiddingType, hasSameWayFriends, pendingRequestCode, aiTrackInfo, lastRideId, extraInfo, lastRideEntities);
                } else {
                    orderFragment = DOrderPreBidNewFragment.newInstance((DInitState) state, fromType, driverId, driverName, driverType, activeCount == 1, fromCityCode, listSortOrder, mainTimeMs, backupTimeMs, fromPoint, destPoint, autoBiddingType, hasSameWayFriends, pendingRequestCode, aiTrackInfo, lastRideId, extraInfo, lastRideEntities);
                }
                DriverRouteHelper.INSTANCE.saveDriverRoutes(this, fromPoint, destPoint, backupTimeMs, extraInfo, fromType);
            }
            ivReport.setVisibility(View.VISIBLE);
        }

        refreshMapFragment(bottomOffset, pendingRide, secondRide, thirdRide);

        // Removing message 2 first keeps at most one refresh pending, 1500 ms after the latest
        // state.
        if (shouldScheduleRefresh()) {
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessageDelayed(2, 1500);
        }

        // The fragment is replaced only when it is a different instance from the one last shown.
        // If the weak reference has been cleared, get() returns null, so a non-null fragment is
        // replaced again. commitAllowingStateLoss lets this run after onSaveInstanceState, at the
        // cost of losing the transaction on restore.
        if (orderFragment != null && orderFragment != currentFragmentRef.get()) {
            transaction.setCustomAnimations(com.belralor.booking.driver.R.animator.a, com.belralor.booking.driver.R.animator.b)
                    .replace(com.belralor.booking.driver.R.id.flOrder, orderFragment)
                    .commitAllowingStateLoss();
            // The reference is updated after the commit, so the next call with the same instance
            // takes the updateState path below.
            currentFragmentRef = new WeakReference<>(orderFragment);
        } else if (orderFragment != null && orderFragment.isAdded()) {
            // These dialogs are shown here because the page-switch branches above were skipped
            // when the status did not change.
            if (orderFragment instanceof DOrderBaseFragment) {
                showBidSuccessDialog(bidSuccessRideId, allRideInfo.getMulti_total_price());
                showInternshipTips(internshipTipsDialogImgUrl);
            }
            orderFragment.updateState(state);
            transaction.commitAllowingStateLoss();
        }
        updateTopVisibility();
    }

    /**
     * The progress dialog is dismissed first so it closes on every path, including the silent
     * return when the response or ride model is missing.
     */
    private void handleCancelBlame(@NonNull DCancelBlameState state) {
        dismissProgressDialog();
        DRideModel rideModel = null;
        if (viewModel.getStatusState() != null) {
            rideModel = viewModel.getStatusState().getRideModel(state.getCancelRideId());
        }
        OrderCancleBlameResp resp = state.getCancelBlameResp();
        if (resp == null || rideModel == null) {
            return;
        }
        if (resp.isSuccess()) {
            // An escape pattern of 2 shows the blame dialog instead of opening the cancel screen.
            if (resp.getRideEscape() != null
                    && resp.getRideEscape().getEscapePattern() != null
                    && resp.getRideEscape().getEscapePattern().intValue() == 2) {
                showCancelBlameDialog(resp.getRideEscape());
            } else {
                CancelTripActivity.startWithRoute(this, rideModel.getRide(), resp, 2, basicRoute);
            }
        } else {
            String toastMsg = ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.ag0);
            // The server message is preferred. The resource string is used when it is null or
            // empty.
            ToastUtil.showToast(!TextUtils.isEmpty(resp.getMessage()) ? resp.getMessage() : toastMsg);
            handleCancelFailure(resp);
        }
    }

    /**
     * The map fragment is created once, and later calls only push the rides to it. If the inner
     * navigation fragment is current, it is replaced in flGuide. Otherwise the driver fragment
     * removal is scheduled and the map is added on top. The other map references are then cleared
     * so only this one is current.
     */
    private void showGdMap(int markerType, RideEntity rideInfo, RideEntity ride, RideEntity ride3) {
        ImServiceBridge.setRideEntities(rideInfo, ride, ride3, innerBusinessStats);
        if (sctxGdMapFragment == null) {
            sctxGdMapFragment = DSCTXGDMapFragment.newInstance(rideInfo, ride, ride3, innerBusinessStats);
            sctxGdMapFragment.setMarkerType(markerType);
            if (currentMapCallback instanceof DSCTXInnerNaviFragment) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                com.belralor.booking.driver.R.anim.m,
                                com.belralor.booking.driver.R.anim.n)
                        .replace(com.belralor.booking.driver.R.id.flGuide, sctxGdMapFragment)
                        .commitAllowingStateLoss();
            } else {
                removeDriverFragmentDelayed();
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                com.belralor.booking.driver.R.anim.m,
                                com.belralor.booking.driver.R.anim.n)
                        .add(com.belralor.booking.driver.R.id.flGuide, sctxGdMapFragment)
                        .commitAllowingStateLoss();
            }
            sctxGdMapFragment.setNavDataListener(this);
            sctxGdMapFragment.setViewReadyListener(new DSCTXGDMapFragment.ViewReadyListener() {
                @Override
                public void onReady() {
                    DOrderDetailActivity.updateTrafficToggle(DOrderDetailActivity.this);
                }
            });
        } else {
            // The array keeps the same order as the newInstance arguments: three rides, then
            // innerBusinessStats.
            sctxGdMapFragment.setRides(new RideEntity[]{rideInfo, ride, ride3, innerBusinessStats});
        }
        currentMapCallback = sctxGdMapFragment;
        mapFragment = null;
        multiMapFragment = null;
        sctxMapFragment = null;
        innerNaviFragment = null;
        if (currentMapCallback != null) {
            // The map callback is attached again on every call, including when the fragment
            // already existed.
            currentMapCallback.setMapCallback(mapCallback);
        }
    }

}
