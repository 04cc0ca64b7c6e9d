package com.belralor.booking.passenger.activity;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.action.PRefreshAction;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.map.widget.PassengerWaitTimeWindowPoi;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.delegate.EvaluateGuideDialogDelegate;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.fragment.NewBaseOrderFragment;
import com.belralor.booking.passenger.fragment.PMapFragment;
import com.belralor.booking.passenger.fragment.POrderCancelFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.order.state.StoreSubscriber;
import app.util.common.RideOrderStore;
import app.dialog.DialogProviders;
import navi.config.BaseSyncManager;
import app.xlog.AppLogger;
import app.order.passenger.callback.RideListView;
import app.main.core.passenger.host.FragmentHost;
import app.dialog.presenter.ReChooseRouteDialogFactory;
import app.analytics.events.ApiConfig;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.util2.ScreenUtil;
import app.util2.NumberUtils;
import app.util2.DateUtils3;
import com.belralor.booking.me.controller.UserManager;
import app.util.TimeUtils;
import app.yaw.guard.YawRouteGuard;
import java.util.Date;
import java.util.List;
import java.util.Timer;

@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView, StoreSubscriber<POrderState>, FragmentHost {
    public static final String TYPE_PREPAYMENT = "prepayment";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_DELAY_MS = 10000;
    public static final int MAP_PADDING_BOTTOM = 235;
    public GetOrderDetailResp orderDetailResp;

    public TaskProcessEntity taskProcess;
    public RideOrderStore actionDispatcher;

    public String driverId;
    public String sourceTag = "";
    public boolean isLoading = false;
    public boolean isTakeOrderFlag = false;
    public boolean isFromTakeOrder = false;
    public int lastStatus = 0;
    public int refreshIntervalMs = DEFAULT_DELAY_MS;
    public int currentState;

    public PMapFragment mapFragment;
    public DiDaMapView mapView;
    public IMarker driverMarker;
    public IMarker endMarker;
    public View attachedView;
    @BindView(com.belralor.booking.R.id.flRoot)
    public DragViewLayout flRoot;

    public Timer refreshTimer;
    public Timer countdownTimer;

    public boolean autoRefresh = true;
    public long lastEventTime = -1;
    public boolean isTrackingEnabled = false;
    public boolean isPickupPoiShown = false;

    public SecureViewModel secureViewModel;
    public PayFragment payFragment;
    public long lastUpdateTime;
    public boolean cancelSent = false;
    public PassengerWaitTimeWindowPoi dropoffWaitWindow;
    public boolean isEtaUpdated;
    public boolean isDetailShown = false;
    public boolean isPolling = false;
    public boolean isFirstRefresh = true;
    public boolean isPaused;
    public int retryCount2 = 0;
    public BaseSyncManager mapController;

    private void observeSafeSwitch() {
        // A hot-patch can take over this method. When the proxy reports isSupported, its result
        // replaces the body, so this check has to stay first. The same pattern opens every method
        // below.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24804, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        // Observing with the activity as lifecycle owner means updates arrive only while it is
        // active and stop when it is destroyed. This is also the only place secureViewModel is
        // assigned, so it must run before cancelOrder.
        secureViewModel.getSafeSwitchData().observe(this, new Observer<SafeSwitchEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(SafeSwitchEntity safeSwitchEntity) {
                if (PatchProxy.proxy(new Object[]{safeSwitchEntity}, this, changeQuickRedirect, false, 24912, new Class[]{SafeSwitchEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                applySafeSwitch(POrderDetailActivity.this, safeSwitchEntity);
                // The order detail is applied again only when a response exists and its
                // night_popup flag is 1. Other values leave the current screen as it is.
                if (getOrderDetailResp(POrderDetailActivity.this) != null && getOrderDetailResp(POrderDetailActivity.this).getNight_popup() == 1) {
                    applyOrderDetail(POrderDetailActivity.this, getOrderDetailResp(POrderDetailActivity.this));
                }
                // The ad load runs on every safe-switch update, not only when the detail was
                // applied again.
                loadAdWithCid("strong_popup", "cx_carpool_click_hop_in", true);
            }
        });
    }

    /**
     * These static forwarders let inner classes and other classes reach this activity's private
     * members and fields.
     */
    public static void accessUpdateMapView(POrderDetailActivity activity) {
        activity.updateMapView();
    }

    private boolean isSctxOrderActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24885, new Class[]{}, Boolean.TYPE);
        // Map sync counts as active only with a controller, a ride, sctx_sdk in 1..4 and
        // driver_status at most 40.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : mapController != null && ride != null && (ride.getSctx_sdk() == 1 || ride.getSctx_sdk() == 2 || ride.getSctx_sdk() == 3 || ride.getSctx_sdk() == 4) && ride.getDriver_status() <= 40;
    }

    public static boolean accessDetailShown(POrderDetailActivity activity) {
        return activity.isDetailShown;
    }

    private boolean isArrivedLate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24835, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null) return false;
        if (ride.getDriver_arrival_startpoi_time() == null
                || ride.getDriver_arrival_startpoi_time().isEmpty())
            return false;
        // Times use the yyyyMMddHHmmss format. A non-positive arrival time is treated as no
        // arrival recorded.
        long arrivalTime = TimeUtils.parseMillisEnUs(ride.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
        if (arrivalTime <= 0) return false;
        long planTime = TimeUtils.parseMillisEnUs(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        // Example: an arrival at 08:35:00 against a plan of 08:30:00 on the same day gives 300000
        // ms, so the driver is late. Equal times do not count as late.
        return arrivalTime - planTime > 0;
    }

    public static void accessStartPolling(POrderDetailActivity activity) {
        activity.startPolling();
    }

    private boolean isOverdueUnstarted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24836, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A completed ride or a missing ride is never overdue. Otherwise it is overdue once the
        // current time has passed the planned start.
        if (isOrderCompleted() || ride == null) return false;
        long planTime = TimeUtils.parseMillisEnUs(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        return System.currentTimeMillis() - planTime > 0;
    }

    public static void accessStopPolling(POrderDetailActivity activity) {
        activity.stopPolling();
    }

    private boolean isSctxSdkActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24891, new Class[]{}, Boolean.TYPE);
        // ride is dereferenced without a null check, so callers must make sure a ride is loaded.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ride.getSctx_sdk() == 1 || ride.getSctx_sdk() == 2 || ride.getSctx_sdk() == 3 || ride.getSctx_sdk() == 4;
    }

    public static GetOrderDetailResp getOrderDetailResp(POrderDetailActivity activity) {
        return activity.orderDetailResp;
    }

    private boolean isNewBaseOrderShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24894, new Class[]{}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : fragment != null && fragment instanceof NewBaseOrderFragment && ((NewBaseOrderFragment) fragment).isShowing();
    }

    public static PMapFragment accessMapFragment(POrderDetailActivity activity) {
        return activity.mapFragment;
    }

    private boolean isSctxTracking() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24821, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // sctx_sdk 4 is excluded even when a controller exists. Only a DidaTXSyncHelper controller
        // counts as tracking.
        if (mapController == null || ride == null || ride.getSctx_sdk() == 4) {
            return false;
        }
        return mapController instanceof DidaTXSyncHelper;
    }

    public static void accessUpdateMarkers(POrderDetailActivity activity) {
        activity.updateMarkers();
    }

    private boolean isMultiRideSecondTrack() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24778, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // ride must be non-null here. Only its multi-ride fields are checked.
        if (ride.getMulti_track_info() == null) {
            return false;
        }
        if (ride.getMulti_ride() == null) {
            return false;
        }

        List<RideTrackInfoEntity> trackInfo = ride.getMulti_track_info();
        // Only a track list of exactly four entries qualifies, and its second entry must belong to
        // the current ride.
        if (trackInfo.size() != 4) {
            return false;
        }
        long second = trackInfo.get(1).getRide_id();
        if (!TextUtils.equals(trackInfo.get(1).getRide_id() + "", ride.getId())) {
            return false;
        }
        int orderState;
        // This takes the status of the other ride in the pair. If the second entry is ride 1,
        // status 2 is read, and otherwise status 1.
        if (second == ride.getMulti_ride().getRide_id1()) {
            orderState = ride.getMulti_ride().getBigStatus2();
        } else {
            orderState = ride.getMulti_ride().getBigStatus1();
        }
        return orderState == 50;
    }

    public static void accessCheckWaitingState(POrderDetailActivity activity) {
        activity.checkWaitingState();
    }

    private boolean isSctxPreDeparture() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24819, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Both cases need sctx_sdk 0. Status 40..79 always qualifies. Status 30..39 qualifies only
        // inside the reminder window around the planned start.
        boolean arriving = ride != null && ride.getSctx_sdk() == 0 && ride.getBigStatus() >= 40 && ride.getBigStatus() < 80;
        boolean preStart = ride != null && ride.getSctx_sdk() == 0 && ride.getBigStatus() >= 30 && ride.getBigStatus() < 40
                && DateUtils3.isInRemindWindow(ride.getPlan_start_time(), new Date(), ride.getRemind_driver_start());
        return arriving || preStart;
    }

    public static void accessEnableRideTracking(POrderDetailActivity activity) {
        activity.enableRideTracking();
    }

    private void checkLocationLogin() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24880, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String lastOrderId = YawRouteGuard.getSavedOrderId();
        // orderId must be non-null. A null saved id simply makes this false.
        boolean isSameOrder = orderId.equals(lastOrderId);
        if (isSameOrder && !YawRouteGuard.getInstance().isActive()) {
            DialogProviders.activityProvider(this).showNow(new ReChooseRouteDialogFactory.ReChooseRouter());
        }
    }

    @Override
    public boolean isPageTrackingEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24805, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Applies the light status bar as a side effect and always reports false.
        ScreenUtil.applyLightStatusBar(this, this.flRoot);
        return false;
    }

    @Override
    public void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        POrderCancelFragment.trackEvent(this, "qckd_sfc_passenger_before_reply_cancel_completed_contact_cs_click", ride);
        StringBuffer faqUrl = new StringBuffer();
        faqUrl.append("web-helpcenter/?");
        faqUrl.append("type=1&cid=");
        faqUrl.append(UserManager.getCid());
        faqUrl.append("&rid=");
        faqUrl.append(ride.getId());
        faqUrl.append("&qiYvPageName=");
        // The page value depends on the status: 30/40/50 give 2, 60/70 give 3, 80 gives 4 and 90
        // gives 5. Any other status leaves the parameter empty.
        if (ride.getBigStatus() == 30 || ride.getBigStatus() == 40 || ride.getBigStatus() == 50) {
            faqUrl.append("2");
        } else if (ride.getBigStatus() == 60 || ride.getBigStatus() == 70) {
            faqUrl.append("3");
        } else if (ride.getBigStatus() == 80) {
            faqUrl.append("4");
        } else if (ride.getBigStatus() == 90) {
            faqUrl.append("5");
        }
        faqUrl.append("&highwayFeeGrayscale=");
        faqUrl.append(ride.getHighwayFeeGrayscale());
        WebviewActivity.start(this, ApiConfig.buildWebUrl(faqUrl.toString()), "", false, false, true);
    }

    @Override
    public void onRideLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lastEventTime = System.currentTimeMillis();
        onPayResult(role, -1);
    }

    @Override
    public void onRideRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24856, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendEscapeAction();
    }

    @Override
    public boolean isRideOwner() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24851, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Toggles the map traffic layer and returns the new state. The activity's own map view
        // takes precedence over the fragment's. With no map at all it returns true and toggles
        // nothing.
        if (mapView != null) {
            boolean z = mapView.getDdMap().isTrafficEnabled();
            mapView.getDdMap().setTrafficEnabled(!z);
            return !z;
        } else if (mapFragment == null || mapFragment.mapView == null) {
            return true;
        } else {
            boolean z2 = mapFragment.mapView.getDdMap().isTrafficEnabled();
            mapFragment.mapView.getDdMap().setTrafficEnabled(!z2);
            return !z2;
        }
    }

    public void showEvaluateGuide2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogProviders.activityProvider(this).show(new EvaluateGuideDialogDelegate.Factory());
    }

    public int getPageIndex() {
        return retryCount2;
    }

    public void requestOrderDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d("SCTXTag", "\u8bf7\u6c42\u8ba2\u5355\u8be6\u60c5");
        // The loading flag is raised before the refresh action is dispatched.
        isLoading = true;
        actionDispatcher.dispatch(new PRefreshAction(UserManager.getCid(), orderId, driverId, null));
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) return;
        QuickOrderInfo orderInfo = new QuickOrderInfo();
        // Start and end are swapped, so the quick order is for the return trip.
        orderInfo.setStartAddress(ride.getTo_poi());
        orderInfo.setEndAddress(ride.getFrom_poi());
        orderInfo.setPassengerNumber(ride.getPerson_num());
        // Junior and baby counts take precedence. Example: 2 adults, 1 junior and 1 baby give 2
        // children and 4 passengers.
        if (ride.getPerson_num_junior() > 0 || ride.getPerson_num_baby() > 0) {
            orderInfo.setAdultNum(ride.getPerson_num_adult());
            orderInfo.setJuniorNum(ride.getPerson_num_junior());
            orderInfo.setBabyNum(ride.getPerson_num_baby());
            orderInfo.setChildNum(ride.getPerson_num_junior() + ride.getPerson_num_baby());
            orderInfo.setPassengerNumber(ride.getPerson_num_junior() + ride.getPerson_num_baby() + ride.getPerson_num_adult());
        } else if (ride.getPerson_num_adult() > 0 || ride.getPerson_num_child() > 0) {
            orderInfo.setAdultNum(ride.getPerson_num_adult());
            orderInfo.setJuniorNum(ride.getPerson_num_child());
            orderInfo.setBabyNum(0);
            orderInfo.setChildNum(ride.getPerson_num_child());
            orderInfo.setPassengerNumber(ride.getPerson_num_child() + ride.getPerson_num_adult());
        } else {
            // With no age breakdown, every passenger is counted as an adult.
            orderInfo.setAdultNum(ride.getPerson_num());
            orderInfo.setJuniorNum(0);
            orderInfo.setBabyNum(0);
            orderInfo.setChildNum(0);
            orderInfo.setPassengerNumber(ride.getPerson_num());
        }

        orderInfo.setAcceptMore(ride.getJoinable() == 1);
        orderInfo.setFromType(1);
        openQuickOrder(orderInfo);
    }


    public boolean isOrderCompleted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24837, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null) {
            return false;
        }
        int orderState;
        // For a shared trip, the status comes from whichever sub-ride id matches this ride. If
        // neither matches, it falls back to the ride's own status.
        if (ride.getMulti_ride() == null) {
            orderState = ride.getBigStatus();
        } else {
            orderState = ride.getBigStatus();
            if (TextUtils.equals(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    ride.getId())) {
                orderState = ride.getMulti_ride().getBigStatus1();
            } else if (TextUtils.equals(String.valueOf(ride.getMulti_ride().getRide_id2()),
                    ride.getId())) {
                orderState = ride.getMulti_ride().getBigStatus2();
            }
        }
        // Only status 50 counts as completed.
        if (orderState == 50) {
            return true;
        }
        return false;
    }

    @Override
    public void openPayHighway() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride != null) {
            PassengerPayHighwayActivity.start(this, ride);
        }
    }

    public boolean isBeforeStartTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24838, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This is true only when driver_status is 50, passenger_status is below 60 and the current
        // time is still before the planned start.
        if (ride == null || ride.getDriver_status() != 50) {
            return false;
        }
        if (ride.getPassenger_status() >= 60) {
            return false;
        }
        long time = TimeUtils.parseMillisEnUs(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        return System.currentTimeMillis() - time < 0;
    }

    public void cancelOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) return;
        // This needs secureViewModel, which is set only by observeSafeSwitch. Auto refresh is
        // switched off once the request is made.
        secureViewModel.requestSafeSwitch(1, ride.getId(), "1", null);
        autoRefresh = false;
    }

    @Override
    public boolean canCancelOrder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24834, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null) {
            return false;
        }
        if (ride.getMulti_ride() == null) {
            // A single ride is cancellable for statuses 40..59. With sctx_sdk 1 the upper limit
            // drops to below 50.
            if (ride.getBigStatus() < 40) {
                return false;
            }
            int orderState = ride.getBigStatus();
            if ((ride.getSctx_sdk() == 1 && orderState >= 50) || orderState >= 60) {
                return false;
            }
        } else {
            int orderState = ride.getBigStatus();
            int otherState;
            // status of the other ride in the shared trip
            if (TextUtils.equals(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    ride.getId())) {
                otherState = ride.getMulti_ride().getBigStatus2();
            } else {
                otherState = ride.getMulti_ride().getBigStatus1();
            }
            // Because && binds before ||, this blocks when both rides are below 40, or when this
            // ride has reached 60. Example: own 30 and other 45 is still cancellable.
            if (otherState < 40 && orderState < 40 || orderState >= 60) {
                return false;
            }
        }
        return true;
    }

    public boolean checkLocationPermission() {
        boolean result;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24793, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        LocationPermissionHelper helper = new LocationPermissionHelper(this);
        if (helper.hasLocationPermission()) {
            // False means permission is present and the caller may continue.
            result = false;
        } else {
            //无定位权限，弹框并return true
            helper.showPermissionDialogForOrder("PlaceAnOrderHelper", getString(com.belralor.booking.R.string.title_open_location_permission_subtitle_passenger2),
                    getString(com.belralor.booking.R.string.common_this_no), orderId);
            result = true;
        }
        return result;
    }

    @Override
    public void onRefreshComplete() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24873, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }
        // An existing PayFragment is looked up by tag and reused, so repeated calls never add a
        // second instance.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
        if (fragment == null) {
            if (payFragment == null) {
                payFragment = PayFragment.newInstance(2);
            }
            // Committing now attaches the fragment before startOtherPay runs. State loss is
            // allowed so this also works after state has been saved.
            getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
        } else {
            payFragment = (PayFragment) fragment;
        }
        payFragment.startOtherPay(new PayFragment.PayCallbackAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hideLoading() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24939, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.hideLoading();
                POrderDetailActivity.this.dismissProgressDialog();
            }

            @Override
            public void showLoading(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 24938, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.showLoading(message);
                POrderDetailActivity.this.showProgressDialog("");
            }


            @Override
            public void onPayResult(int status, PayResultEntity entity) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), entity}, this, changeQuickRedirect, false, 24937, new Class[]{Integer.TYPE, PayResultEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Pay results can arrive after the activity is gone, and nothing is started then.
                if (POrderDetailActivity.this.isDestroyed()) {
                    return;
                }
                switch (status) {
                    case -1:
                        // Without an entity, the result page opens with order state 0 and pay
                        // state -1.
                        if (entity != null) {
                            PayResultNewActivity.startCarpoolPayResult(POrderDetailActivity.this, orderId, "", false, entity.order_state,
                                    entity.pay_state, 4, "");
                        } else {
                            PayResultNewActivity.startCarpoolPayResult(POrderDetailActivity.this, orderId, "", false, 0, -1, 4, "");
                        }
                    // Case -1 has no break, so after opening the result page it falls through and
                    // also requests the order detail.
                    case -3:
                        POrderDetailActivity.this.requestOrderDetail();
                        break;
                    case 1:
                        POrderDetailActivity.this.requestOrderDetail();
                        ToastUtil.showToast("\u652f\u4ed8\u6210\u529f");
                        break;
                }
            }
        }, orderId, NumberUtils.parseIntOrZero(ride.getHigh_way_price()));
    }
}
