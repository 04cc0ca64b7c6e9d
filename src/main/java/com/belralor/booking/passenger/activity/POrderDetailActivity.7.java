package com.belralor.booking.passenger.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.fragment.PMapFragment;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.passenger.fragment.PassengerRadarNewFragment;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.widget.JDAdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.order.state.StoreSubscriber;
import didi.sctx.passenger.PassengerSession;
import app.map.sctx.passenger.sync.BaseSyncHelper;
import app.client.carpool.order.host.FragmentHost;
import app.order.passenger.callback.RideListView;
import app.carpool.model.EmptyModelTwo;
import app.carpool.helper.PauseStateStore;
import app.util.ScreenUtil;
import app.carpool.facecheck.NavigationManager;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passenger order detail screen. It listens for order-state changes and hosts the fragment for the
 * current order stage, held in fragment.
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView, StoreSubscriber<POrderState>, FragmentHost {
    /**
     * Every PatchProxy.proxy call in this class passes this field. When the call reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskProcessEntity taskProcess;
    public int mapTopOffset;
    public SecureViewModel secureViewModel;
    public boolean isTakeOrderFlag;
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    public PMapFragment mapFragment;
    @BindView(R.id.jdAdView)
    public JDAdView jdAdView;
    public int bigStatus;
    public DiDaMapView mapView;
    public BaseSyncHelper mapController;
    public long lastUpdateTime;
    public boolean hasStarted;
    public boolean isPageVisible;
    public Timer refreshTimer;
    public String extraTag = "";
    public boolean isLoading = false;
    public boolean isMapReady = false;
    public long lastEventTime = -1L;
    public boolean hasTrackedPageView = false;
    public String currentRideId = "";
    public boolean isRideIdChanged = false;
    public boolean isFromTakeOrder = false;
    public boolean isDriverArrived = false;
    public boolean sctxLiteEnabled = false;
    public boolean isRouteShown = false;
    public int refreshCount = 0;
    public int refreshIntervalMs = 10000;
    public boolean defaultFlag = true;

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(POrderDetailActivity.class.getName());
        // The resume trace opened above must still be closed before the early return.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24798, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(POrderDetailActivity.class.getName());
            return;
        }
        super.onResume();
        isPageVisible = true;
        if (mapView != null) {
            TYPE type = mapView.getType();
            mapView.resume();
            if (mapController != null) {
                mapController.resume();
            }
        }

        // If either the record permission or the record authorization is missing, the sound-record
        // state is posted for this ride. This needs both a view model and a non-empty rideId.
        if(!RecordManager.getInstance().isRecordPermissionGranted(this)||
                !RecordManager.getInstance().isRecordAuthorizationGranted()){
            if(secureViewModel!=null&&!TextUtils.isEmpty(rideId)){
                secureViewModel.postSoundRecord(1,rideId,"1",2);
            }
        }

        if (fragment != null && fragment instanceof PassengerRadarNewFragment) {
            StatusBarUtil.resetStatusBarStyle(this, flMap);
        }

        // The pageview is skipped while the radar fragment is shown, once hasTrackedPageView is
        // set, or before a ride has loaded.
        if (!(fragment instanceof PassengerRadarNewFragment) && !hasTrackedPageView && ride != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", rideId);
            map.put("status_p", ride.getPassenger_status());
            map.put("status_d", ride.getDriver_status());
            AdReporter.onEvent(this, "ddcx_sfc_passenger_order_page_pageview", map);
        }
        ActivityInfo.endResumeTrace(POrderDetailActivity.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 24801, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Only the ride id goes into the bundle, under "ride_entity_id". The ride entity itself is
        // not saved.
        outState.putString("ride_entity_id", rideId);
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(POrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24797, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
            return;
        }
        super.onStart();
        // A loaded ride with bigStatus 90 and an unchanged ride id is not fetched again on
        // restart.
        if (ride != null && bigStatus == 90 && !isRideIdChanged) {
            isRideIdChanged = false;
            ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
            return;
        }
        // While a request is in flight, no second one is started.
        if (isLoading) {
            ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
            return;
        }
        // Coming back from taking an order with a ride already present skips one fetch and clears
        // both flags. The next start fetches as usual.
        if (isFromTakeOrder && ride != null) {
            isFromTakeOrder = false;
            isTakeOrderFlag = false;
        } else {
            requestOrderDetail();
        }


        ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
    }

    @Override
    public void onStop() {
        // stopActivity runs before the redirect check, so it is recorded even when the body is
        // replaced.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @OnClick({R.id.ivBack, R.id.tv_empty_retry, R.id.iv_empty_Back})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24806, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both back buttons leave the screen. The retry button on the empty view fetches the order
        // again.
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.iv_empty_Back:
                onBackPressed();
                break;
            case R.id.tv_empty_retry:
                requestOrderDetail();
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread. A refresh happens only while the radar fragment
     * is shown and the activity is not finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(EmptyModelTwo event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24815, new Class[]{EmptyModelTwo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (fragment instanceof PassengerRadarNewFragment) {
            requestOrderDetail();
        }
    }


    @Override
    public Fragment getCurrentFragment() {
        return fragment;
    }

    /**
     * This has a side effect: a non-null ride id is stored in currentRideId and PassengerSession
     * before the key is built. A single ride builds the key from its id and null. A multi ride
     * builds it from its three ride ids as strings, after reporting those same ids.
     */
    private String buildRideQuery(RideEntity ride) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 24830, new Class[]{RideEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(ride.getId()!=null){
            currentRideId = ride.getId();
            PassengerSession.getInstance().setRideId(currentRideId);
        }
        if (ride.getMulti_ride() == null) {
            return NavigationManager.buildCarpoolKey(ride.getId(), null);
        } else {
            NavigationManager.reportKeys(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    String.valueOf(ride.getMulti_ride().getRide_id2()),
                    String.valueOf(ride.getMulti_ride().getRide_id3()));
            return NavigationManager.buildCarpoolKey(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    String.valueOf(ride.getMulti_ride().getRide_id2()),
                    String.valueOf(ride.getMulti_ride().getRide_id3()));
        }
    }

    public void setMapTrafficEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24850, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The activity's own map view wins, and traffic is only toggled when its state differs.
        // Otherwise the fragment's map view is set unconditionally.
        if(mapView != null && mapView.getDdMap() != null){
            if (mapView.getDdMap().isTrafficEnabled() != enabled) {
                mapView.getDdMap().setTrafficEnabled(enabled);
            }
        }else if(mapFragment != null && mapFragment.mapView != null){
            mapFragment.mapView.getDdMap().setTrafficEnabled(enabled);
        }
    }

    /**
     * This needs a non-null multi_ride and an index within the trimmed list. With 5 or 7 entries,
     * index 0 refers to the original second entry. Example: 5 entries become 4, so index 2 returns
     * the line's to_poi.
     */
    private MapPointEntity getSegmentPoint(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24825, new Class[]{Integer.TYPE}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        List<RideTrackInfoEntity> rideTrackInfoEntityList = ride.getMulti_track_info();
        if (rideTrackInfoEntityList == null || rideTrackInfoEntityList.isEmpty()) {
            return null;
        }

        // The list is copied so the leading entry can be dropped for 5- and 7-point tracks
        List<RideTrackInfoEntity> list = new ArrayList<>(rideTrackInfoEntityList);
        if (list.size() == 5 || list.size() == 7) {
            list.remove(0);
        }

        RideTrackInfoEntity trackInfo = list.get(index);
        MapLineEntity line;
        // A track entry whose ride id matches neither ride_id1 nor ride_id2 falls back to the
        // third line.
        if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id1()) {
            line = ride.getMulti_ride().getMap_line1();
        } else if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id2()) {
            line = ride.getMulti_ride().getMap_line2();
        } else {
            line = ride.getMulti_ride().getMap_line3();
        }

        if (line == null) {
            return null;
        }

        MapPointEntity point = null;
        // Indices 0 and 1 map to the line's from_poi, and 3 and above to its to_poi. Index 2 takes
        // to_poi only when exactly 4 entries remain.
        if (index <= 1) {
            point = line.getFrom_poi();
        } else if (index >= 3) {
            point = line.getTo_poi();
        } else if (index == 2) {
            point = (list.size() == 4) ? line.getTo_poi() : line.getFrom_poi();
        }

        return point;
    }

    /**
     * This follows the same mapping as getSegmentPoint, but on the untrimmed list. With 5 or 7
     * entries, index 2 therefore takes from_poi, and indices are not shifted.
     */
    private MapPointEntity getTrackPoint(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24824, new Class[]{Integer.TYPE}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        List<RideTrackInfoEntity> rideTrackInfoEntityList = ride.getMulti_track_info();
        if (rideTrackInfoEntityList == null || rideTrackInfoEntityList.isEmpty()) {
            return null;
        }
        RideTrackInfoEntity trackInfo = rideTrackInfoEntityList.get(index);
        MapLineEntity line;
        if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id1()) {
            line = ride.getMulti_ride().getMap_line1();
        } else if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id2()) {
            line = ride.getMulti_ride().getMap_line2();
        } else {
            line = ride.getMulti_ride().getMap_line3();
        }
        if (line == null) {
            return null;
        }
        MapPointEntity point = null;
        if (index <= 1) {
            point = line.getFrom_poi();
        } else if (index >= 3) {
            point = line.getTo_poi();
        } else if (index == 2) {
            point = (rideTrackInfoEntityList.size() == 4) ? line.getTo_poi() : line.getFrom_poi();
        }
        return point;
    }

    /**
     * multi_track_info must be non-null here, because the ArrayList copy would throw. The list is
     * trimmed for 5 or 7 entries like getSegmentPoint, so the index uses the same shifted
     * positions.
     */
    private int getMultiRideBigStatus(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24823, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        List<RideTrackInfoEntity> rideTrackInfoEntityList = ride.getMulti_track_info();
        List<RideTrackInfoEntity> list = new ArrayList(rideTrackInfoEntityList);
        if (list.size() == 5 || list.size() == 7) {
            list.remove(0);
        }
        RideTrackInfoEntity trackInfo = list.get(index);
        // Any ride id other than ride_id1 or ride_id2 takes the third status.
        int multiStatus = 1;
        if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id1()) {
            multiStatus = ride.getMulti_ride().getBigStatus1();
        } else if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id2()) {
            multiStatus = ride.getMulti_ride().getBigStatus2();
        } else {
            multiStatus = ride.getMulti_ride().getBigStatus3();
        }
        return multiStatus;
    }

    /**
     * This maps a ride status to a progress step. For a single ride: 30 or 40 gives 1, 50 gives 2,
     * 60 gives 3, and 70 or 90 gives 4. Every other status, listed or not, gives 0.
     */
    private int computeRideIndex(RideEntity curRide) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{curRide}, this, changeQuickRedirect, false, 24833, new Class[]{RideEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (curRide.getMulti_ride() == null) {
            int bigStatus = curRide.getBigStatus();
            switch (bigStatus) {
                case -2:
                case 0:
                case 10:
                case 20:
                case 80:
                default:
                    return 0;
                case 30:
                case 40:
                    return 1;
                case 50:
                    return 2;
                case 60:
                    return 3;
                case 70:
                case 90:
                    return 4;
            }
        } else if (curRide != null) {
            // For a multi ride: below 50 gives 1, exactly 50 gives 2, and anything above gives 3.
            // Example: 45 gives 1 and 55 gives 3.
            if (curRide.getBigStatus() < 50) {
                return 1;
            } else if (curRide.getBigStatus() == 50) {
                return 2;
            } else if (curRide.getBigStatus() < 60) {
                return 3;
            } else {
                return 3;
            }
        }
        return 3;
    }

    /**
     * This uses the same mapping as computeRideIndex, but reads the activity's ride field rather
     * than its arguments.
     */
    private int computeWaitIndex(int step, int status) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(step), new Integer(status)}, this, changeQuickRedirect, false, 24832, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (ride.getMulti_ride() == null) {
            int bigStatus = ride.getBigStatus();
            switch (bigStatus) {
                case -2:
                case 0:
                case 10:
                case 20:
                case 80:
                default:
                    return 0;
                case 30:
                case 40:
                    return 1;
                case 50:
                    return 2;
                case 60:
                    return 3;
                case 70:
                case 90:
                    return 4;
            }
        } else {
            if (ride != null) {
                if (ride.getBigStatus() < 50) {
                    return 1;
                } else if (ride.getBigStatus() == 50) {
                    return 2;
                } else if (ride.getBigStatus() < 60) {
                    return 3;
                } else {
                    return 3;
                }
            }
            return 3;
        }
    }

    private void setSctxLite(boolean lite) {
        if (PatchProxy.proxy(new Object[]{new Byte(lite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24782, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the confirm-on fragment has a lite mode. Other fragments ignore the call, and no
        // event is sent for them.
        if (fragment instanceof POrderConfirmOnFragment) {
            ((POrderConfirmOnFragment) fragment).setSctxLite(lite);
            // Report only when the lite state actually changes
            if (sctxLiteEnabled != lite) {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", rideId);
                // Type 1 reports entering lite mode, and 2 reports leaving it. sctxLiteEnabled
                // starts false, so a first call with false sends nothing.
                map.put("type", lite ? 1 : 2);
                AdReporter.onEvent(context, "ckd_isenter_sctx_lite", map);
                sctxLiteEnabled = lite;
            }
        }
    }

    /**
     * The dialog has one confirm button and cannot be dismissed by cancelling. Dismissal is the
     * only path to reloading.
     */
    private void showCancelDialog(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 24868, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle((CharSequence) ResourceUtil.getInstance().getString(R.string.driver_order_cancel))
                .setMessage((CharSequence) ResourceUtil.getInstance().getString(R.string.driver_find_new_driver))
                .setConfirmText("我知道了")
                .setHideCancel(true)
                .setDismissListener(new AlertDialog.DismissListener() {
                    @Override
                    public void onDismiss(AlertDialog dialog1) {
                        if (PatchProxy.proxy(new Object[]{dialog1}, this, changeQuickRedirect, false, 24931, new Class[]{AlertDialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The parameter shadows the field, so the activity's rideId is set
                        // explicitly. The pause state is saved for the new id before the fetch.
                        POrderDetailActivity.this.rideId = rideId;
                        PauseStateStore.INSTANCE.savePauseState(POrderDetailActivity.this.rideId, ride.isZhiMaOrder());
                        requestOrderDetail();
                    }
                })
                .build();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), logTag);
    }


    @Override
    public void onDriverArrived() {
        isDriverArrived = true;
    }

    @Override
    public void onPayResult(int paySrc, int canRejectOrder) {
        if (PatchProxy.proxy(new Object[]{new Integer(paySrc), new Integer(canRejectOrder)}, this, changeQuickRedirect, false, 24846, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each later check overrides the earlier height, so the order matters. Base is 50dp, or
        // 120dp with a visible ad. Status 13 or below sets 165dp, overriding the ad. Status 20
        // sets 115dp, or 235dp with the unpaid fragment. Example: status 20, unpaid fragment and
        // cancellable gives 235 + 30 = 265dp plus mapTopOffset.
        int tripRemindHeight = ScreenUtil.dpToPx(50.0F) + mapTopOffset;
        if (jdAdView.getVisibility() == View.VISIBLE && jdAdView.isShowable()) {
            tripRemindHeight = ScreenUtil.dpToPx(120.0F) + mapTopOffset;
        }
        if (bigStatus <= 13) {
            tripRemindHeight = ScreenUtil.dpToPx(165.0F) + mapTopOffset;
        }
        if (bigStatus == 20) {
            tripRemindHeight = ScreenUtil.dpToPx(115.0F) + mapTopOffset;
            if (fragment != null && fragment instanceof POrderDetailUnpaidFragment) {
                tripRemindHeight = ScreenUtil.dpToPx(235.0F) + mapTopOffset;
            }
        }

        if (canCancelOrder()) {
            tripRemindHeight += ScreenUtil.dpToPx(30.0F);
        }

        if (mapController != null && mapController instanceof DidaTXSyncHelper) {
            // bottomOffset is taken before the status-20 reassignment below. It therefore keeps
            // the 30dp cancel allowance plus 40dp.
            int bottomOffset = tripRemindHeight + ScreenUtil.dpToPx(40.0F);
            if (bigStatus == 20) {
                tripRemindHeight = ScreenUtil.dpToPx(115.0F) + mapTopOffset;
                if (fragment != null && fragment instanceof POrderDetailUnpaidFragment) {
                    tripRemindHeight = ScreenUtil.dpToPx(235.0F) + mapTopOffset;
                }
            }
            paySrc = f(paySrc, bottomOffset);
            setMapPadding(ScreenUtil.dpToPx(80.0F), ScreenUtil.dpToPx(80.0F), bottomOffset, paySrc);
            // Any pending message 2 is dropped first, so only one runs, 1050 ms after the latest
            // call.
            messageHandler.removeMessages(2);
            messageHandler.sendEmptyMessageDelayed(2, 1050L);
        }

        if (mapFragment != null && mapFragment.isAdded()) {
            paySrc = f(paySrc, tripRemindHeight);
            mapFragment.setTripRemindHeight(tripRemindHeight);
            mapFragment.setBottomOffset(paySrc);
        }
        // role receives paySrc as rewritten by the calls above, not the value passed in.
        this.role = paySrc;
        if (fragment != null) {
            fragment.hideMapOverlay();
        }
    }

    private void updateMapRect(int top, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(top), new Integer(bottom)}, this, changeQuickRedirect, false, 24849, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mapController != null) {
            try {
                isNewBaseOrderShowing();
                // The bounds are reset before the new padding is applied.
                mapController.resetBounds();
                // defaultFlag puts 80dp on the left and 40dp on the right. When false, the two
                // sides swap. The bottom always gets an extra 50dp, so bottom 600px becomes 600 +
                // dpToPx(50).
                Rect rect = new Rect(defaultFlag ? ScreenUtil.dpToPx(80.0F) : ScreenUtil.dpToPx(40.0F), top, defaultFlag ? ScreenUtil.dpToPx(40.0F) : ScreenUtil.dpToPx(80.0F), bottom + ScreenUtil.dpToPx(50.0F));
                mapController.setPaddingRect(rect);
            } catch (NullPointerException e) {

            }
        }
    }
}
