/*
 * Shows ride markers on a map around either a passed end point or the user's current location, and
 * opens a ride's detail page when its marker is tapped. The two start methods set the extras, and
 * onPostInitView reads them, sets the title and calls loadNearbyRides. A successful response
 * replaces rideList and calls drawRideMarkers, which adds one time marker per ride that has a
 * usable point. Each marker's id is stored in markerIndexMap against the ride's position in
 * rideList, and the marker-tap listener uses that map, so the two must always be rebuilt together.
 */
package com.belralor.booking.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.EmptyMapListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearByRideListCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import map.option.MarkerOptions2;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapAdHelper;
import com.belralor.booking.map.utils.ImageConstants;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在地图上查看终点或当前位置附近的顺风车行程
 */
public class EndPointMapActivity extends BaseActivity {
    /**
     * Keys shared by the start methods and onPostInitView; the map point travels as a Serializable
     * extra and is read back with getSerializableExtra.
     */
    public static final String EXTRA_MAP_POINT = "map_point";
    public static final String EXTRA_IS_FROM_END_POINT_LIST = "is_from_end_point_list";

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.dida_map_container)
    FrameLayout mapFrameLayout;
    @BindView(R.id.refreshButton)
    View refreshButton;
    @BindView(R.id.locationButton)
    View locationButton;
    @BindView(R.id.ll_map_end_point_back_container)
    ViewGroup ll_map_end_point_back_container;

    /**
     * Created in initView; onPause, onResume and onDestroy call it without a null check, so they
     * rely on initView having run first.
     */
    public DiDaMapView mapView;
    public MapPointEntity endPoint;
    // 广告位Helper
    public MapAdHelper adHelper = null;
    public boolean isFromEndPointList;
    public DInnerNearByRideListCase nearbyRideCase = new DInnerNearByRideListCase();
    public ImageConstants rideAdapter;
    public List<RideItemInfoEntity> rideList;
    // marker id -> rideList中的下标
    public HashMap<String, Integer> markerIndexMap = new HashMap<>();

    /**
     * Opens the map with no end point, so the search is centred on the current location.
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which Android requires when
     * starting an activity from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EndPointMapActivity.class);
        intent.putExtra(EXTRA_IS_FROM_END_POINT_LIST, false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the map centred on the given end point, which is carried as a Serializable extra; the
     * title also switches to the end-point wording.
     */
    public static void startWithEndPoint(Context context, MapPointEntity endPoint) {
        Intent intent = new Intent(context, EndPointMapActivity.class);
        intent.putExtra(EXTRA_MAP_POINT, endPoint);
        intent.putExtra(EXTRA_IS_FROM_END_POINT_LIST, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets each ride's from-distance from the current location to its from_poi. The helper's meter
     * result is scaled by 0.001 to kilometers, so 2500 m is stored as 2.5. Longitudes go in first,
     * then latitudes. It does nothing when there is no location or the list is empty.
     */
    public final void updateRideDistances() {
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null && !ListUtils.isEmpty(rideList)) {
            for (RideItemInfoEntity rideItemInfoEntity : rideList) {
                rideItemInfoEntity.setFrom_distence(MapCoordinateUtil.distanceMetersFromStrings(String.valueOf(location.getLongitude()), rideItemInfoEntity.getFrom_poi().getLongitude(), String.valueOf(location.getLatitude()), rideItemInfoEntity.getFrom_poi().getLatitude())
                        * 0.001f);
            }
        }
    }

    /**
     * 添加普通mark
     */
    public final IMarker addMarker(View view, LatLng latLng, int zIndex, float bottom, int index) {
        // Returns null and records nothing while the map is not ready. The marker is centred
        // horizontally and uses bottom as its vertical anchor fraction.
        if (mapView != null && mapView.getDdMap() != null) {
            IMarker marker = mapView.getDdMap().addMarker(new MarkerOptions2()
                    .anchor(0.5f, bottom)
                    .zIndex(zIndex).iconView(mapView.getType(), view).position(latLng));
            // Links this marker to its ride's position in rideList, so the tap listener can find
            // the ride.
            markerIndexMap.put(marker.getId(), index);
            return marker;
        }
        return null;
    }

    /**
     * 刷新广告位
     */
    public final void refreshAdHelper() {
        // The first call builds the MapAdHelper from the current location. Later calls only pass
        // the new latitude and longitude, as strings, to the existing helper.
        if (isDestroyed() || mapView == null) {
            return;
        }
        DDLocation location = LocationManager.getInstance().getLocation();
        if (adHelper == null) {
            adHelper = new MapAdHelper(context, mapView, 5,
                    location.getLatitude(),
                    location.getLongitude(), true, false);
        } else {
            adHelper.updateLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }

    }


    /**
     * 创建地图上的时间marker
     */
    public final View createTimeMarkerView(String time) {
        // Marker label: a dayRelativeIndex of 1 gives the tomorrow background and the prefix "明天".
        // Every other index gives the normal background and "今天". For example, index 1 with a
        // timeHhMmOf result of "08:30" shows "明天08:30".
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.booking_list_maker, null, false);
        LinearLayout mark = view.findViewById(R.id.layout_mark);

        TextView timeTv = view.findViewById(R.id.time);
        int dayIndex = DateTimeUtils.dayRelativeIndex(time);
        String timeHHmm = DateTimeUtils.timeHhMmOf(time);
        if (dayIndex == 1) {
            mark.setBackgroundResource(R.drawable.bg_end_point_map_tomorrow);
            timeTv.setText("明天" + timeHHmm);
        } else {
            mark.setBackgroundResource(R.drawable.bg_end_point_map);
            timeTv.setText("今天" + timeHHmm);
        }
        return view;
    }

    /**
     * 加载终点或当前位置附近的行程
     */
    public final void loadNearbyRides() {
        // Chooses the search centre: the end point when opened from the end-point list, otherwise
        // the current location. Both coordinates fall back to "0.0" when the chosen source is
        // null.
        LoadingDialogUtil.showLoadingDialog(this);
        String longitude= "0.0";
        String latitude="0.0";
        if (isFromEndPointList){
            if (endPoint==null){
                longitude= "0.0";
                latitude="0.0";
            }else {
                longitude = endPoint.getLongitude();
                latitude = endPoint.getLatitude();
            }
        }else {
            if (LocationManager.getInstance().getLocation()==null){
                longitude= "0.0";
                latitude="0.0";
            } else {
                longitude = String.valueOf(LocationManager.getInstance().getLocation().getLongitude());
                latitude = String.valueOf(LocationManager.getInstance().getLocation().getLatitude());
            }
        }
        // Apart from the user id and the two coordinates, every argument is a constant, so
        // repeated refreshes differ only in position.
        DriverNearbyRideParams params = new DriverNearbyRideParams(UserManager.getCid(), SorterEntity.DEFAULT.getCode(),
                0, longitude, latitude, 0,
                null, "", 1, 100, null,
                "map", null,
                0, "", "0");
        // Each outcome dismisses the loading dialog. Only onSuccess goes on, and it draws nothing
        // once the activity is finishing or destroyed.
        nearbyRideCase.execute(params, new CustomCallBack<InnerNearByRideListResp>() {
            @Override
            public void onFail(InnerNearByRideListResp result) {
                super.onFail(result);
                LoadingDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                LoadingDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(InnerNearByRideListResp result) {
                super.onSuccess(result);
                LoadingDialogUtil.dismissLoadingDialog();
                if (isFinishing() || isDestroyed()){
                    return;
                }
                // A null or empty list leaves the drawn markers on the map, but they no longer
                // map to any ride.
                markerIndexMap.clear();
                // The whole list is replaced, never merged, so marker indexes always refer to the
                // latest response.
                rideList = result.getList();
                drawRideMarkers();
            }
        });
    }

    /**
     * 地图绘制乘客信息
     */
    public final void drawRideMarkers() {
        // An empty or null list draws nothing. Null items and items that fail checkPoi are
        // skipped, but the marker keeps its index i in rideList, not its place in points. Skipped
        // rides therefore leave no shift, and taps still resolve to the right ride. Markers sit on
        // each ride's to_poi in BAIDU coordinates, with z-index 0 and centred anchors.
        if (!ListUtils.isEmpty(rideList)) {
            List<LatLng> points = new ArrayList<>();
            int size = rideList.size();
            markerIndexMap.clear();
            for (int i = 0; i < size; i++) {
                RideItemInfoEntity item = rideList.get(i);
                if (item != null && item.checkPoi()) {
                    LatLng latLng = new LatLng(Double.valueOf(item.getTo_poi().getLatitude()), Double.valueOf(item.getTo_poi().getLongitude()), TYPE.BAIDU);
                    points.add(latLng);
                    addMarker(createTimeMarkerView(item.getPlan_start_time()), latLng, 0, 0.5f, i);
                }
            }

            // Receives the destination points of the drawn markers; this list is empty when every
            // item was skipped.
            mapView.getDdMap().showRoute(points, true, 100);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.map_end_point;
    }

    @Override
    public void initView() {
        // Binding must come first, because the next lines use the bound root and map container.
        ButterKnife.bind(this);
        ScreenUtil.setStatusBarBlack(this, root);
        // The map view is created in code, given the saved state and added to the container, so
        // every later mapView call depends on this order.
        mapView = new DiDaMapView(this);
        mapView.onCreate(this, savedState);
        mapFrameLayout.addView(mapView);

        // A tap on a marker that is missing from markerIndexMap does nothing here. A known marker
        // opens the ride's detail, with its id converted to a string, and the listener then
        // returns whatever the base listener returns.
        mapView.getDdMap().addOverlay(new EmptyMapListener() {
            @Override
            public boolean onMarkerTap(IMarker iMarker) {
                if (markerIndexMap.size() > 0) {
                    Integer index = markerIndexMap.get(iMarker.getId());
                    if (index != null) {
                        RideItemInfoEntity rideItemInfoEntity = rideList.get(index);
                        RideNavigationHelper.openDriverOrderDetailSimple(EndPointMapActivity.this, "" + rideItemInfoEntity.getId(),true,"4",8);
                    }
                }
                return super.onMarkerTap(iMarker);
            }

            @Override
            public void onMapLoaded() {
                super.onMapLoaded();
            }
        });

        // Moves the back-button container below the status bar by the status bar height plus 15
        // dp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_map_end_point_back_container.getLayoutParams();
        params.topMargin = (int) (ScreenUtil.getStatusBarHeightRes(this) + ScreenUtil.dpToPxDefault(15.0F));
        ll_map_end_point_back_container.setLayoutParams(params);

    }

    @Override
    public void onPostInitView() {
        // Extras are read here, after the views exist. A missing flag counts as false, which gives
        // the current-location title and search.
        endPoint = (MapPointEntity) getIntent().getSerializableExtra(EXTRA_MAP_POINT);
        isFromEndPointList = getIntent().getBooleanExtra(EXTRA_IS_FROM_END_POINT_LIST, false);
        if (isFromEndPointList) {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_end_point_map_title));
        } else {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_map_seek_title));
        }
        loadNearbyRides();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void startActivityAnimation() {

    }

    /**
     * Back finishes the activity. Location moves the map to the current location at zoom 18, and
     * does nothing with no location or map. Refresh reruns the search.
     */
    @Override
    public void onClick(View view) {
        CydeZaHelp.trackViewClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id== R.id.locationButton){
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location==null||mapView==null){
                return;
            }
            mapView.getDdMap().animateToLocation(location.getLatLng(),18,true);
        }else if (id== R.id.refreshButton){
            loadNearbyRides();
        }
    }

    @Override
    public void onDestroy() {
        // The ride request case is disposed and the ad callback cleared before the map is
        // destroyed.
        nearbyRideCase.dispose();
        if (adHelper != null) {
            adHelper.clearAdCallback();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void setListener() {
        // All three buttons share this activity's onClick, which dispatches on the view id.
        iv_back.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }
}
