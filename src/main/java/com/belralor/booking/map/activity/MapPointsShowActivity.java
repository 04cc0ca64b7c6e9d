/*
 * Shows one through point passed in an extra as a marker on a map, with a NavigationView info
 * window that opens navigation to it. onCreate sets the layout and then runs initView, setListener
 * and onPostInitView in that order, because each step uses views or the map made by the one
 * before. onPostInitView reads the point, centres the map on it, adds the marker and calls
 * showPointInfo to attach the info window. An OrientationTracker keeps the my-location direction
 * icon current, and the location button recentres on the user.
 */
package com.belralor.booking.map.activity;

import infowindow.InfoWindowProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.listener.EmptyMapListener;
import map.option.MarkerOptions2;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.DriverNavigationHelper;
import com.belralor.booking.common.util.MapScreenshotHelper;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.entity.ThroughPointEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.NavigationView;
import app.util2.ScreenUtil;

import app.geo.OrientationTracker;

import app.location.LocationProvider;

import search.source.MapStatus;

public class MapPointsShowActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout rootLayout;
    public ImageView backButton;
    public FrameLayout mapContainer;
    public ImageView locationButton;
    public DiDaMapView mapView;
    public ThroughPointEntity throughPoint;
    public OrientationTracker orientationTracker;
    public NavigationView navigationView;

    /**
     * FLAG_ACTIVITY_NEW_TASK is always set, but the slide transition is applied only when the
     * caller is an Activity. The "PositionPointEntity" key must match the read in onPostInitView.
     */
    public static void start(Context activity, ThroughPointEntity positionPointEntity) {
        Intent intent = new Intent(activity, MapPointsShowActivity.class);
        intent.putExtra("PositionPointEntity", positionPointEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * Copies latitude, longitude, business area as short address and address as long address; a
     * null input gives null.
     */
    public final MapPointEntity toMapPointEntity(ThroughPointEntity throughPointEntity) {
        if (throughPointEntity == null) {
            return null;
        }
        MapPointEntity pointEntity = new MapPointEntity();
        pointEntity.setLatitude(throughPointEntity.getLat());
        pointEntity.setLongitude(throughPointEntity.getLon());
        pointEntity.setShort_address(throughPointEntity.getBusinessarea());
        pointEntity.setLong_address(throughPointEntity.getAddress());
        return pointEntity;
    }

    /**
     * Sends a MapStatus aimed at the current location at zoom 16 through the same
     * setInfoWindowAdapter call this class uses to centre the map. It does nothing without a
     * location or map.
     */
    public final void locateToMyPosition() {
        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        if (ddLocation != null && mapView != null) {
            MapStatus mapStatus = new MapStatus();
            mapStatus.target = ddLocation.getLatLng();
            mapStatus.zoom = 16;
            mapView.getDdMap().setInfoWindowAdapter(mapStatus);
        }
    }

    /**
     * The NavigationView is built once and reused; each call only gives it new data. The info
     * window is placed at throughPoint, not at pickEntity, raised by 30 dp through the negative
     * height. The map is then centred on that point again.
     */
    public final void showPointInfo(MapPointEntity pickEntity, IMarker marker) {
        if (navigationView == null) {
            navigationView = new NavigationView(MapPointsShowActivity.this);
            navigationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens navigation to whichever point the view currently holds, so it follows
                    // the latest setData.
                    CydeZaHelp.trackViewClick(v);
                    new DriverNavigationHelper(MapPointsShowActivity.this)
                            .openImNavigation(navigationView.getPointEntity().getPointInfo(), 0, 0);
                }
            });
        }
        navigationView.setData(pickEntity);

        mapView.getDdMap().setOnMapListener(new InfoWindowProvider() {
            @Override
            public int getHeight() {
                return -DisplayUtils.dpToPx(30.0F);
            }

            @Override
            public LatLng getPosition() {
                return new LatLng(Double.parseDouble(throughPoint.getLat()),Double.parseDouble(throughPoint.getLon()));
            }

            @Override
            public View getInfoWindow(LatLng position, Object tag) {
                return navigationView;
            }
        });

        marker.showInfoWindow();

        MapStatus mapStatus=new MapStatus();
        mapStatus.target=new LatLng(Double.parseDouble(throughPoint.getLat()),Double.parseDouble(throughPoint.getLon()));
        mapView.getDdMap().setInfoWindowAdapter(mapStatus);
    }


    @Override
    public void initView() {
        rootLayout = findViewById(R.id.relativeLayout);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                //返回
                MapPointsShowActivity.this.finish();
            }
        });

        mapContainer = findViewById(R.id.dida_map_container);
        // The map is created with a null second argument and added to the container, and every
        // later mapView call relies on it.
        mapView = new DiDaMapView(this,null);
        mapContainer.addView(mapView);
        locationButton = findViewById(R.id.btn_location);
    }

    @Override
    public void onPostInitView() {
        // The extra is read and the marker added whenever the map exists; the location direction
        // is set only when a last location exists.
        if (mapView != null) {
            if (LocationProvider.getInstance().getLastLocation() != null) {
                mapView.getDdMap().setLocationDirection(R.drawable.public_map_my_place_point, LocationProvider.getInstance().getLastLocation());
            }

            // The extra must be present and must have numeric lat and lon strings, because
            // Double.parseDouble is applied to them below.
            throughPoint = (ThroughPointEntity) getIntent().getSerializableExtra("PositionPointEntity");

            // 添加出发地点mark
            MapPointEntity pickEntity = toMapPointEntity(throughPoint);
            MapStatus mapStatus = new MapStatus();
            mapStatus.animate = true;
            mapStatus.target = new LatLng(Double.parseDouble(throughPoint.getLat()), Double.parseDouble(throughPoint.getLon()));
            mapView.getDdMap().setInfoWindowAdapter(mapStatus);

            // The marker is centred on the point, drawn at z-index 10 and made clickable, so it
            // can carry the info window.
            MarkerOptions2 options = new MarkerOptions2()
                    .anchor(0.5f, 0.5f).zIndex(10)
                    .iconResource(mapView.getType(), R.drawable.starting_point_passenger).clickable(true)
                    .position(new LatLng(Double.parseDouble(throughPoint.getLat()), Double.parseDouble(throughPoint.getLon())));
            IMarker marker = mapView.getDdMap().addMarker(options);
            showPointInfo(pickEntity, marker);
        }

        // The tracker is created once and reused. Each heading change redraws the direction icon
        // at the reported location when both the location and the map exist.
        if (orientationTracker == null) {
            orientationTracker = new OrientationTracker(this);
            orientationTracker.setCallback(new OrientationTracker.HeadingCallback() {
                @Override
                public void onHeadingChanged(float heading, DDLocation ddLocation) {
                    if (ddLocation != null && mapView != null) {
                        mapView.getDdMap().setLocationDirection(R.drawable.public_map_my_place_point, ddLocation);
                    }
                }
            });
        }
        if (!orientationTracker.isStarted()) {
            orientationTracker.start();
        }

        // Marker taps are not consumed. An info-window tap in its left 80% shows the
        // no-street-view toast when throughPoint is set, and a tap elsewhere opens navigation.
        mapView.getDdMap().addOverlay(new EmptyMapListener() {
            @Override
            public boolean onMarkerTap(IMarker iMarker) {
                return false;
            }

            @Override
            public void onMapLongClick(LatLng latLng) {
                super.onMapLongClick(latLng);
            }

            @Override
            public void onInfoWindowClickLocation(int width, int height, int x, int y) {
                super.onInfoWindowClickLocation(width, height, x, y);
                // width / x > 1.25 means x < 0.8 × width. For width 400, x = 300 gives 1.33 and
                // shows the toast, while x = 350 gives 1.14 and navigates. With x = 0 the double
                // division gives Infinity, which also shows the toast.
                if ((double) width / x > 1.25) {
                    if (throughPoint != null) {
                        JsResultCallback.showToastText("当前位置无街景");
                    }
                } else {
                    new DriverNavigationHelper(MapPointsShowActivity.this)
                            .openImNavigation(navigationView.getPointEntity().getPointInfo(), 0, 0);
                }
            }
        });

    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Sets the status bar style on rootLayout as a side effect and returns false.
        ScreenUtil.setStatusBarBlack(this, rootLayout);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MapScreenshotHelper sees results first; when it handles one, super is not called.
        if (MapScreenshotHelper.handleActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewClick(v);
        int id = v.getId();
        if (id == R.id.btn_location) {
            locateToMyPosition();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity sets its own layout. The call order matters: setListener needs the
        // locationButton found in initView, and onPostInitView needs the mapView created there.
        setContentView(R.layout.map_single_point_show);
        initView();
        setListener();
        onPostInitView();
    }

    @Override
    public void onDestroy() {
        // The heading tracker is stopped and the map destroyed, each only if it was created.
        super.onDestroy();
        if (orientationTracker != null) {
            orientationTracker.stop();
        }
        if(mapView != null){
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the map is skipped while a MapScreenshotHelper capture is pending.
        if (mapView != null && !MapScreenshotHelper.isPending()) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void setListener() {
        // Only the location button is routed to onClick; the back button got its own listener in
        // initView.
        locationButton.setOnClickListener(this);
    }
}
