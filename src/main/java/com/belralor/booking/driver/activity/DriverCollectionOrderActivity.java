/*
 * Shows a driver's collected orders for a route as a map and a list that are kept in step with
 * each other. The activity reads two route ids and a source-page value from its intent and asks
 * DriverCollectionVM for the order detail. When the response arrives, it stores its
 * MapMarkRidesInfo, attaches the list fragment and pushes the rides onto the map fragment.
 * Selections made in the list and on the map are relayed through the public methods here. Page
 * views and map clicks are reported to AdTrackUtil, tagged with the source page.
 */
package com.belralor.booking.driver.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.CollectionOrderResp;
import com.tortelix.order.service.data.api.response.carpool.driver.MapMarkRidesInfo;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.fragment.DriverCollectionOrderFragment;
import com.belralor.booking.driver.fragment.OrderMapFragment;
import com.belralor.booking.driver.viewmodel.DriverCollectionVM;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class DriverCollectionOrderActivity extends BaseActivityWithVM<DriverCollectionVM> {

    public static final String EXTRA_USUAL_ROUTE_ID = "usual_route_id";//搜藏常用路线id
    public static final String EXTRA_TEMPORARY_ROUTE_ID = "temporary_route_id";//临时路线id
    public static final String EXTRA_FROM_PAGE = "from_page";//来源页面

    /**
     * Zero means the id was not supplied, matching the default that parseIntent uses.
     */
    public long usualRouteId = 0;
    public long temporaryRouteId = 0;
    /**
     * The source page, parsed from a string extra and sent as the page value in every tracking
     * event.
     */
    public int fromPage;

    public OrderMapFragment mapFragment;
    public DriverCollectionOrderFragment orderFragment;
    public MapMarkRidesInfo mapMarkRidesInfo;

    /**
     * fromPage is stored as a String extra and parseIntent reads it back with Integer.parseInt, so
     * callers must pass a decimal integer string such as "2".
     */
    public static void start(@NonNull FragmentActivity baseActivity, long usualRouteId, long temporaryRouteId,
            String fromPage) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_USUAL_ROUTE_ID, usualRouteId);
        intent.putExtra(EXTRA_TEMPORARY_ROUTE_ID, temporaryRouteId);
        intent.putExtra(EXTRA_FROM_PAGE, fromPage);
        intent.setClass(baseActivity, DriverCollectionOrderActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_collection_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullScreenStatusBar(this);
        ButterKnife.bind(this);
        // parseIntent must run before requestDetail, which sends the ids that parseIntent fills
        // in.
        parseIntent();
        requestDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String,Object> params = new HashMap<>();
        // Sent on every resume, not only when the activity is first created.
        params.put("page", fromPage);
        AdTrackUtil.onEvent(this, "ckd_sfc_driver_mapOrderList_view",params);
    }

    public final void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            usualRouteId = intent.getLongExtra(EXTRA_USUAL_ROUTE_ID, 0L);
            temporaryRouteId = intent.getLongExtra(EXTRA_TEMPORARY_ROUTE_ID, 0L);
            fromPage =  Integer.parseInt(intent.getStringExtra(EXTRA_FROM_PAGE));
        }
    }

    /**
     * 详情
     */
    public final void requestDetail() {
        // The result comes back through getCollectionResultLiveData and is handled in
        // onOrderLoaded.
        viewModel.collectionOrder(usualRouteId, temporaryRouteId, "detail");
    }


    @Override
    public void onViewModelObserved() {
        super.onViewModelObserved();
        // Runs before the observer is registered, so mapFragment is already set when a result is
        // delivered.
        addMapFragment();
        viewModel.getCollectionResultLiveData().observe(this, collectionOrderResp -> {
            onOrderLoaded(collectionOrderResp);
        });

    }

    private void onOrderLoaded(CollectionOrderResp collectionOrderResp) {
        // A null response only shows a toast; the existing fragments and mapMarkRidesInfo are left
        // as they were.
        if (collectionOrderResp != null) {
            mapMarkRidesInfo = collectionOrderResp.getMapMarkRidesInfo();
            // The list is attached first, with the newly stored rides, and then the map is updated
            // with an empty ride id.
            showOrderFragment();
            if (mapFragment != null) {
                mapFragment.updateRides(mapMarkRidesInfo, "", false);
            }
        } else {
            ToastUtil.showToastText("页面离家出走了，退出再来一次～");
        }
    }

    public final void addMapFragment() {
        // Reuses a map fragment already in flMap, for example one restored after the activity is
        // recreated, instead of adding a second one on top of it.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.flMap);
        if (existing instanceof OrderMapFragment) {
            mapFragment = (OrderMapFragment) existing;
            return;
        }
        mapFragment = OrderMapFragment.newInstance();
        // commitAllowingStateLoss runs the add later, but mapFragment is assigned at once, so the
        // null checks elsewhere pass right away.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flMap, mapFragment)
                .commitAllowingStateLoss();
    }

    public final void showOrderFragment() {
        // The list fragment is built once, with the first response's rides; later responses never
        // rebuild it, and it is attached only if it is not already added.
        if (orderFragment == null) {
            orderFragment = DriverCollectionOrderFragment.newInstance(mapMarkRidesInfo, usualRouteId, temporaryRouteId, fromPage);
        }
        if (!orderFragment.isAdded()) {
            // commitNow attaches the list synchronously, so it is in place before onOrderLoaded
            // goes on to update the map.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_order_detail, orderFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public DriverCollectionVM createViewModel() {
        return new ViewModelProvider(this).get(DriverCollectionVM.class);
    }

    public void closeActivity() {
        finish();
    }

    public void refreshMapFragment() {
        if (mapFragment != null) {
            mapFragment.fitMapToBounds();
        }
    }

    /**
     * 列表点击事件
     *
     * @param rideId      id
     * @param position    位置
     * @param action      动作
     * @param pickup_type 类型
     */
    public void onRideItemClicked(String rideId, int position, int action, int pickup_type) {
        // The selection is mirrored into the list, and tracking still fires when the list fragment
        // does not exist.
        if (orderFragment != null) {
            orderFragment.selectRideById(position, rideId);
        }
        trackMapClick(rideId, action, pickup_type);
    }

    /**
     * The null check lets the list call this before the map fragment exists.
     */
    public void selectRideOnMap(int position, String rideId) {
        if (mapFragment != null) {
            mapFragment.selectRide(position, rideId);
        }
    }

    public void showRideOnMap(MapMarkRidesInfo markRidesInfo, String rideId) {
        if (mapFragment != null) {
            mapFragment.updateRides(markRidesInfo, rideId, false);
        }
    }

    /**
     * pickup_type is reported under the key status, alongside the source page, the ride id and the
     * action.
     */
    public void trackMapClick(String rideId, int action, int pickup_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", fromPage);
        map.put("ride_id", rideId);
        map.put("action", action);
        map.put("status", pickup_type);
        System.out.println("DiDaTag,地图拼单点击");
        AdTrackUtil.onEvent(this, "ckd_sfc_driver_mapOrderList_clickMap", map);
    }
}
