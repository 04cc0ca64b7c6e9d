package com.belralor.booking.passenger.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PStatusState;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.map.widget.PassengerWaitTimeWindowPoi;
import com.belralor.booking.map.widget.StationMarkerView;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.fragment.NewBaseOrderFragment;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.widget.MapCustomButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.DialogQueue;
import map.option.MarkerOptions2;
import didi.sctx.passenger.PassengerSession;
import navi.config.BaseSyncManager;
import app.order.passenger.host.FragmentHost;
import app.order.passenger.host.SyncStateListener;
import app.order.passenger.callback.RideListView;
import app.order.state.StoreSubscriber;
import app.order.store.PStore;
import app.prefs.AppPreferences;
import app.util.ScreenUtil;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity
        implements RideListView, StoreSubscriber<POrderState>, FragmentHost {

    public static final int REQUEST_CODE = 235;
    public static ChangeQuickRedirect changeQuickRedirect;
    public PassengerWaitTimeWindowPoi passengerWaitWindow;
    public IMarker startMarker;
    public PStore actionDispatcher;
    public TaskProcessEntity taskProcess;
    public boolean isTakeOrderFlag;
    public String orderNo;
    public PayFragment payFragment;
    public String driverId;
    public View overlayView;
    public IMarker infoMarker;
    public DiDaMapView mapView;
    public BaseSyncManager mapController;
    public long lastUpdateTime;
    public Timer refreshTimer;
    public View bottomPanelView;
    public View emptyStateView;
    public View loadingView;
    public View contentView;
    public String orderKey = "";
    /**
     * -1 means the launch intent did not carry go_to_detail_p_way.
     */
    public int lastRouteState = -1;
    public boolean backToHome = false;
    public boolean isCancelled = false;
    public String lastMapKey = "";
    public boolean dataLoaded = false;
    public boolean isFromTakeOrder = false;
    public boolean paused = false;
    public boolean destroyed = false;
    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();
    public boolean mapInitialized = false;
    public int lastStatus = 0;
    /**
     * The refresh interval in milliseconds, 10 s by default.
     */
    public int refreshIntervalMs = 10000;
    public boolean isCountdownStopped = false;
    public boolean defaultFlag = true;
    public List<IMarker> markers = new ArrayList<>();
    public boolean detourReported = false;

    private void showNpsSurveyDialog() {
        // When the patch proxy reports a patch for this method, its result replaces the body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24881, new Class[0], void.class).isSupported) {
            return;
        }
        if (NPSUtil.shouldShowSurvey(3)) {
            DialogQueue.with(this).enqueue(new NPSSurveyDialogData(3));
        }
    }

    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24795, new Class[0], void.class).isSupported) {
            return;
        }
        this.isFromTakeOrder = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
        this.isTakeOrderFlag = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
        this.lastRouteState = getIntent().getIntExtra("go_to_detail_p_way", -1);
        // chatType holds the ride id here. loadOrderState and the ride id match below both key on
        // it.
        this.chatType = getIntent().getStringExtra("ride_entity_id");
        this.backToHome = getIntent().getBooleanExtra("back_to_home", false);
        this.driverId = getIntent().getStringExtra("driver_id");
        this.isCancelled = getIntent().getBooleanExtra("IS_DETOUR", false);
        // The abnormal report is sent only for a detour launch while the passenger status is in
        // [60, 80). It needs ride to be set already, so it is skipped on a first open where ride
        // is still null.
        if (this.isCancelled && this.ride != null && this.ride.getPassenger_status() < 80 && this.ride.getPassenger_status() >= 60) {
            reportProtectAbnormal();
        }
        // The cached state is used only when this screen was opened from taking the order and the
        // state belongs to the same ride id. Otherwise the order detail is fetched again.
        PStatusState pNewState = (PNewState) getIntent().getSerializableExtra("P_NEW_STATE");
        GetOrderDetailResp getOrderDetailResp = (GetOrderDetailResp) getIntent().getSerializableExtra("RIDE_DETAIL");
        // The one-shot extras are removed once read. If the intent is delivered again, the stale
        // state is then not replayed and the detail is requested instead.
        getIntent().removeExtra("P_NEW_STATE");
        getIntent().removeExtra("RIDE_DETAIL");
        getIntent().removeExtra("IS_FROM_TAKE_ORDER");
        // Subscribes to the store for this ride before onStatus or requestOrderDetail runs, so the
        // first state that results reaches this subscriber. chatType must already hold the ride
        // id.
        loadOrderState();
        if (pNewState == null || !this.isFromTakeOrder || !TextUtils.equals(pNewState.getRideId(), this.chatType)) {
            requestOrderDetail();
            return;
        }
        pNewState.setGetOrderDetailResp(getOrderDetailResp);
        onStatus(pNewState);
    }

    public static long getLastUpdateTime(POrderDetailActivity activity) {
        return activity.lastUpdateTime;
    }

    private void checkWaitingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24783, new Class[0], void.class).isSupported) {
            return;
        }
        RideEntity entity = this.ride;
        // The countdown starts only when the driver status is 50, the passenger status is below 60
        // and the planned start is now or later. If the ride is in that state but the start has
        // passed, nothing is done here. For any other state, map sync is turned back on.
        if (entity != null && entity.getDriver_status() == 50 && this.ride.getPassenger_status() < 60) {
            long planStartMillis = TimeUtils.parseMillisEnUs(this.ride.getPlan_start_time(), "yyyyMMddHHmmss");
            if (System.currentTimeMillis() - planStartMillis <= 0L) {
                startWaitCountdown();
            }
        } else if (this.mapController != null) {
            this.mapController.setSyncEnabled(true);
        }
    }

    public static int getRefreshInterval(POrderDetailActivity activity) {
        return activity.refreshIntervalMs;
    }

    private void startWaitCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24779, new Class[0], void.class).isSupported) {
            return;
        }
        // Once the countdown has been stopped, it is never restarted from here.
        if (this.isCountdownStopped) {
            return;
        }
        // The countdown runs only while the order can still be cancelled, the start time is ahead
        // and the passenger is not late. Otherwise the poll timer is cancelled.
        if (canCancelOrder() && isBeforeStartTime() && !isArrivedLate()) {
            // Only one timer is ever created. Later calls while it exists leave the running
            // schedule alone.
            if (this.refreshTimer == null) {
                Timer timer = new Timer();
                this.refreshTimer = timer;
                // Refreshes the pickup countdown marker once a second
                timer.schedule(new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24956, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        // TimerTask runs on the timer's own thread, so all view and map work is
                        // posted to the UI thread.
                        UiHandler.post(() -> {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24957, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            POrderDetailActivity activity = POrderDetailActivity.this;
                            // A tick does nothing until the map is started and the map view and
                            // its map are available.
                            if ((activity == null || POrderDetailActivity.isMapStarted(activity))
                                    && POrderDetailActivity.getMapView(POrderDetailActivity.this) != null
                                    && POrderDetailActivity.getMapView(POrderDetailActivity.this).getDdMap() != null) {
                                // The countdown is measured from the driver's arrival to the
                                // planned start. For example, arrival at 10:00:00 with a planned
                                // start at 10:05:00 and now at 10:03:30 gives total 300000,
                                // elapsed 210000 and remaining 90000 ms. That shows progress 0.7
                                // and "01:30".
                                long planStartMillis = TimeUtils.parseMillisEnUs(POrderDetailActivity.this.ride.getPlan_start_time(), "yyyyMMddHHmmss");
                                long arrivalMillis = TimeUtils.parseMillisEnUs(POrderDetailActivity.this.ride.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
                                float elapsed = TimeUtils.getCurrentMillis() - arrivalMillis;
                                float total = planStartMillis - arrivalMillis;
                                long remaining = (long) (total - elapsed);
                                // Once the planned start has passed, the countdown is replaced by
                                // the late tip, and the tip view is swapped for an empty Space.
                                if (remaining <= 0L) {
                                    POrderDetailActivity.refreshCountdown(POrderDetailActivity.this);
                                    POrderDetailActivity.setTipView(POrderDetailActivity.this, new Space(POrderDetailActivity.this));
                                    POrderDetailActivity lateActivity = POrderDetailActivity.this;
                                    // The late window is rebuilt only when the current one is not
                                    // already in the tips state. This avoids recreating the marker
                                    // on every one-second tick.
                                    if (lateActivity.passengerWaitWindow == null || (lateActivity.passengerWaitWindow != null && lateActivity.passengerWaitWindow.getLateState() != PassengerWaitTimeWindowPoi.TIPS_STATE)) {
                                        POrderDetailActivity.this.passengerWaitWindow = new PassengerWaitTimeWindowPoi(POrderDetailActivity.this, null);
                                        POrderDetailActivity windowActivity = POrderDetailActivity.this;
                                        windowActivity.passengerWaitWindow.setPoiInfo(windowActivity.ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
                                        POrderDetailActivity.this.passengerWaitWindow.setTipsContent("你已迟到");
                                        // The previous start marker is removed before a new one is
                                        // added, so at most one start marker is on the map.
                                        IMarker oldMarker = POrderDetailActivity.this.startMarker;
                                        if (oldMarker != null) {
                                            oldMarker.remove();
                                        }
                                        POrderDetailActivity markerActivity = POrderDetailActivity.this;
                                        markerActivity.startMarker = POrderDetailActivity.getMapView(markerActivity).getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.7f).zIndex(10).offset(0, 90)
                                                .view(POrderDetailActivity.getMapView(POrderDetailActivity.this).getType(), POrderDetailActivity.this.passengerWaitWindow)
                                                .clickable(false)
                                                .draggable(false)
                                                .position(POrderDetailActivity.this.ride.getFrom_poi().getDDLatLng()));
                                    }
                                    return;
                                }
                                if (POrderDetailActivity.canShowTip(POrderDetailActivity.this)) {
                                    POrderDetailActivity host = POrderDetailActivity.this;
                                    if (host == null) {
                                        return;
                                    }
                                    POrderDetailActivity owner = POrderDetailActivity.this;
                                    POrderDetailActivity.setStationMarkerView(host, new StationMarkerView(owner, null,
                                            owner.canCancelOrder() && POrderDetailActivity.this.isBeforeStartTime()
                                            && !POrderDetailActivity.isRideOngoing(POrderDetailActivity.this)));
                                    POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this).setPoiName(POrderDetailActivity.this.ride.getFrom_poi().getShort_address());
                                    IMarker oldMarker = POrderDetailActivity.this.startMarker;
                                    if (oldMarker != null) {
                                        oldMarker.remove();
                                    }
                                    if (POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this) == null) {
                                        return;
                                    }
                                    // This is the fraction of the wait already used. It lies in
                                    // 0..1 while now is between arrival and the planned start.
                                    POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this).setProcess(elapsed / total);
                                    StringBuilder sb = new StringBuilder();
                                    // Under one minute the text is padded as "00:ss", for example
                                    // 45000 ms gives "00:45". From one minute up it is "mm:ss",
                                    // for example 125000 ms gives "02:05".
                                    int seconds = (int) (remaining / 1000L);
                                    int minutes = seconds / 60;
                                    if (minutes > 0) {
                                        sb.append(String.format("%02d", Integer.valueOf(minutes)));
                                        sb.append(":");
                                        sb.append(String.format("%02d", Integer.valueOf(seconds % 60)));
                                    } else {
                                        sb.append("00:");
                                        sb.append(String.format("%02d", Integer.valueOf(seconds)));
                                    }
                                    POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this).setCountDownTime(sb.toString());
                                    POrderDetailActivity markerActivity = POrderDetailActivity.this;
                                    // This marker sits at zIndex 15, above the zIndex 10
                                    // wait-window markers placed elsewhere in this tick.
                                    markerActivity.startMarker = POrderDetailActivity.getMapView(markerActivity).getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.92f).zIndex(15).offset(0, 90)
                                            .view(POrderDetailActivity.getMapView(POrderDetailActivity.this).getType(), POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this))
                                            .draggable(false)
                                            .clickable(false)
                                            .position(POrderDetailActivity.this.ride.getFrom_poi().getDDLatLng()));
                                    return;
                                }
                                float progress = elapsed / total;
                                if (POrderDetailActivity.getTipView(POrderDetailActivity.this) == null || POrderDetailActivity.getTipView(POrderDetailActivity.this).findViewById(R.id.tv_map_button) == null) {
                                    POrderDetailActivity tipActivity = POrderDetailActivity.this;
                                    POrderDetailActivity.setTipView(tipActivity, POrderDetailActivity.getMapOverlayView(tipActivity));
                                }
                                MapCustomButton mapCustomButton = (MapCustomButton) POrderDetailActivity.getTipView(POrderDetailActivity.this).findViewById(R.id.tv_map_button);
                                mapCustomButton.setProgress(progress);
                                StringBuilder sb2 = new StringBuilder();
                                int seconds = (int) (remaining / 1000L);
                                int minutes = seconds / 60;
                                if (minutes > 0) {
                                    sb2.append(String.format("%02d", Integer.valueOf(minutes)));
                                    sb2.append(":");
                                    sb2.append(String.format("%02d", Integer.valueOf(seconds % 60)));
                                } else {
                                    sb2.append("00:");
                                    sb2.append(String.format("%02d", Integer.valueOf(seconds)));
                                }
                                mapCustomButton.setText(sb2.toString());
                                // Map sync is turned off while the countdown button is shown.
                                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).setSyncEnabled(false);
                                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).setSyncStateListener(new SyncStateListener(this));
                                }
                                POrderDetailActivity waitActivity = POrderDetailActivity.this;
                                // This follows the same rule as the late branch: the plain window
                                // is rebuilt only if the current one is not already in the time
                                // state.
                                if (waitActivity.passengerWaitWindow == null || (waitActivity.passengerWaitWindow != null && waitActivity.passengerWaitWindow.getLateState() != PassengerWaitTimeWindowPoi.TIME_STATE)) {
                                    POrderDetailActivity.this.passengerWaitWindow = new PassengerWaitTimeWindowPoi(POrderDetailActivity.this, null);
                                    POrderDetailActivity windowActivity = POrderDetailActivity.this;
                                    windowActivity.passengerWaitWindow.setPoiInfo(windowActivity.ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
                                    POrderDetailActivity.this.passengerWaitWindow.setTimeVisibility(8);
                                    POrderDetailActivity.this.passengerWaitWindow.setTipsVisibility(8);
                                    IMarker oldMarker = POrderDetailActivity.this.startMarker;
                                    if (oldMarker != null) {
                                        oldMarker.remove();
                                    }
                                    POrderDetailActivity markerActivity = POrderDetailActivity.this;
                                    markerActivity.startMarker = POrderDetailActivity.getMapView(markerActivity).getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).offset(0, 90).zIndex(10)
                                            .view(POrderDetailActivity.getMapView(POrderDetailActivity.this).getType(), POrderDetailActivity.this.passengerWaitWindow)
                                            .draggable(false)
                                            .draggable(false)
                                            .position(POrderDetailActivity.this.ride.getFrom_poi().getDDLatLng()));
                                }
                                POrderDetailActivity infoActivity = POrderDetailActivity.this;
                                // The info window is shown only while the planned start time is
                                // still ahead.
                                if (infoActivity.startMarker != null && infoActivity.isBeforeStartTime()) {
                                    POrderDetailActivity.this.startMarker.showInfoWindow();
                                }
                            }
                        });
                    }
                }, 1000L, 1000L);
            }
        } else {
            cancelPollTimer();
        }
    }

    public static int getLastStatus(POrderDetailActivity activity) {
        return activity.lastStatus;
    }

    private TextView createBubbleTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24785, new Class[0],
                TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        TextView textView = new TextView(this);
        textView.setPadding(ScreenUtil.dpToPx(18.0f), 0, ScreenUtil.dpToPx(18.0f), 0);
        // 17 is Gravity.CENTER, and -2 below is WRAP_CONTENT for both dimensions.
        textView.setGravity(17);
        textView.setTextColor(getResources().getColor(R.color.color_292D39));
        textView.setTextSize(13.0f);
        textView.setBackgroundResource(R.drawable.bubble_map_one_way);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        return textView;
    }

    public static int increaseLastStatus(POrderDetailActivity activity) {
        // This is a post-increment, so the value before the increment is returned.
        return activity.lastStatus++;
    }

    private View getDriverWaitView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24787, new Class[0],
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The view is inflated once and reused on later calls.
        if (this.contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // LayoutInflater.from returns a LayoutInflater, so for a non-null inflater the
            // instrumented inflate is the branch taken.
            this.contentView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.passenger_eta_window_driver_wait, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.passenger_eta_window_driver_wait, null);
        }
        return this.contentView;
    }

    public static DiDaMapView getMapView(POrderDetailActivity activity) {
        return activity.mapView;
    }

    private View getEtaInfoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24786, new Class[0],
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (this.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            this.loadingView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.passenger_eta__window_info_right, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.passenger_eta__window_info_right, null);
        }
        if (this.emptyStateView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            this.emptyStateView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.passenger_eta__window_info_left, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.passenger_eta__window_info_left, null);
        }
        // Both sides are inflated once. defaultFlag picks the left layout when true and the right
        // one when false.
        this.bottomPanelView = this.defaultFlag ? this.emptyStateView : this.loadingView;
        return this.bottomPanelView;
    }

    public static boolean isMapInitialized(POrderDetailActivity activity) {
        return activity.mapInitialized;
    }

    // Returns the point of the first multi-ride stop not yet reached
    private MapPointEntity findCurrentMapPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24826, new Class[0],
                MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        MultiRideEntity multiRide = this.ride.getMulti_ride();
        List<RideTrackInfoEntity> multiTrackInfo = this.ride.getMulti_track_info();
        if (multiTrackInfo != null && multiRide != null && (multiTrackInfo.size() == 4 || multiTrackInfo.size() == 6)) {
            // The distance is reset first, so it stays 0 when every point has been reached and
            // null is returned.
            PassengerSession.getInstance().setDistance(0);
            MapPointEntity point;
            if (multiTrackInfo.size() == 4) {
                int multiRideBigStatus = getMultiRideBigStatus(0);
                int multiRideBigStatus2 = getMultiRideBigStatus(1);
                int multiRideBigStatus3 = getMultiRideBigStatus(2);
                int multiRideBigStatus4 = getMultiRideBigStatus(3);
                if (multiRideBigStatus < 60) {
                    point = getTrackPoint(0);
                    PassengerSession.getInstance().setDistance(4);
                    return point;
                }
                if (multiRideBigStatus2 < 60) {
                    point = getTrackPoint(1);
                    PassengerSession.getInstance().setDistance(3);
                    return point;
                }
                if (multiRideBigStatus3 < 70) {
                    point = getTrackPoint(2);
                    PassengerSession.getInstance().setDistance(2);
                    return point;
                }
                if (multiRideBigStatus4 < 70) {
                    PassengerSession.getInstance().setDistance(1);
                    return getTrackPoint(3);
                }
            } else {
                int multiRideBigStatus5 = getMultiRideBigStatus(0);
                int multiRideBigStatus6 = getMultiRideBigStatus(1);
                int multiRideBigStatus7 = getMultiRideBigStatus(2);
                int multiRideBigStatus8 = getMultiRideBigStatus(3);
                int multiRideBigStatus9 = getMultiRideBigStatus(4);
                int multiRideBigStatus10 = getMultiRideBigStatus(5);
                if (multiRideBigStatus5 < 60) {
                    point = getTrackPoint(0);
                    PassengerSession.getInstance().setDistance(6);
                    return point;
                }
                if (multiRideBigStatus6 < 60) {
                    point = getTrackPoint(1);
                    PassengerSession.getInstance().setDistance(5);
                    return point;
                }
                if (multiRideBigStatus7 < 60) {
                    point = getTrackPoint(2);
                    PassengerSession.getInstance().setDistance(4);
                    return point;
                }
                if (multiRideBigStatus8 < 70) {
                    point = getTrackPoint(3);
                    PassengerSession.getInstance().setDistance(3);
                    return point;
                }
                if (multiRideBigStatus9 < 70) {
                    point = getTrackPoint(4);
                    PassengerSession.getInstance().setDistance(2);
                    return point;
                }
                if (multiRideBigStatus10 < 70) {
                    point = getTrackPoint(5);
                    PassengerSession.getInstance().setDistance(1);
                    return point;
                }
            }
            return null;
        }
        return null;
    }

    public static TextView obtainBubbleTextView(POrderDetailActivity activity) {
        return activity.createBubbleTextView();
    }

    private void refreshOrderFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24895, new Class[0], void.class).isSupported) {
            return;
        }
        BaseOrderDetailFragment currentFragment = this.fragment;
        if (currentFragment != null && currentFragment instanceof NewBaseOrderFragment) {
            ((NewBaseOrderFragment) currentFragment).refreshOrderInfo();
        }
    }

    public static String getLastMapKey(POrderDetailActivity activity) {
        return activity.lastMapKey;
    }

    private void loadOrderState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24791, new Class[0], void.class).isSupported) {
            return;
        }
        PStore store = OrderService.INSTANCE.getPStore(this.chatType);
        this.actionDispatcher = store;
        store.subscribe(this);
    }

    public static Handler getRefreshHandler(POrderDetailActivity activity) {
        return activity.refreshHandler;
    }

    private void updateTrafficSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24829, new Class[0], void.class).isSupported) {
            return;
        }
        // On the ride, unpaid and confirm screens the traffic layer follows the user's saved
        // setting. Everywhere else it is forced off.
        if ((this.fragment instanceof POrderOnRideFragment) || (this.fragment instanceof POrderDetailUnpaidFragment) || (this.fragment instanceof POrderConfirmOnFragment)) {
            setMapTrafficEnabled(AppPreferences.getInstance().readUserBoolean("sp_global_traffic_enable", false));
            this.fragment.updateTrafficIcon();
        } else {
            setMapTrafficEnabled(false);
            // A null fragment is possible only in this branch, since the instanceof checks above
            // already rule out null.
            if (this.fragment != null) {
                this.fragment.updateTrafficIcon();
            }
        }
    }

    public static void invokeRefreshMapState(POrderDetailActivity activity) {
        activity.refreshMapState();
    }
}
