/*
 * Shows alternative routes between a start and an end point on a map, lets the driver switch among
 * them, and can return the chosen route key to the caller. onCreate reads the points and the route
 * list from the intent, attaches the bottom route fragment, and then builds the map with start and
 * end markers. drawAllRoutes clears the old lines and draws each route's decoded polyline, with
 * the chosen index highlighted; cached points are drawn at once, and the rest are decoded and
 * posted back through delayHandler. Each drawn line refits the camera around the chosen route, and
 * tapping a line maps its id back to an index that the fragment selects.
 */
package com.belralor.booking.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.listener.EmptyMapListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DistanceResultVO;
import com.belralor.booking.driver.entity.DistanceResultVOList;
import com.belralor.booking.driver.fragment.DOrderListChangeRouteFragment;
import com.belralor.booking.map.entity.Point;
import com.belralor.booking.map.utils.PolylineDecoder;
import com.belralor.booking.map.widget.PoiTextViewPro;
import app.util2.ScreenUtil;

import app.map.api.MapMarker;
import map.option.MarkerOptions2;
import search.source.MapStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DOrderListChangeRouteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code this screen is started with, so callers can match the result from
     * finishWithRouteKey.
     */
    public static final int REQUEST_CODE_ROUTE = 1012;
    /**
     * Sent 550 ms after each camera fit; when it arrives, cameraAnimating is set to true.
     */
    public static final int MSG_CAMERA_DONE = 938;

    @BindView(R.id.rootview)
    ViewGroup rootview;
    @BindView(R.id.map_container)
    FrameLayout mapContainer;
    @BindView(R.id.iv_close)
    ImageView btnClose;
    @BindView(R.id.iv_reset_map)
    ImageView ivResetMap;

    public DiDaMapView mapView;// 地图容器
    public MapPointEntity startPoint, endPoint;// 起终点

    public PolylineDecoder routeDecoder;// 路线解码
    /**
     * Decoded points keyed by route key; written from decode callbacks and emptied by clearRoutes.
     */
    public ConcurrentHashMap<String, List<Point>> pointCache = new ConcurrentHashMap<>();
    public List<MapMarker> routeLines = new ArrayList<>();// 已加入地图的lines
    /**
     * Maps the id of each drawn line to its position in the route list, so a tapped line can be
     * turned back into a route index.
     */
    public HashMap<String, Integer> lineIndexById = new HashMap<>();
    /**
     * False from a camera fit until MSG_CAMERA_DONE arrives. A user gesture shows the reset button
     * only while it is true, so moves right after a fit are ignored.
     */
    public boolean cameraAnimating = false;
    /**
     * Incremented whenever drawn lines are replaced or the screen is destroyed; posted draws from
     * an older value are skipped.
     */
    private int drawGeneration = 0;
    /**
     * Bound to the main looper, so posted draws and the delayed camera message always run on the
     * UI thread.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == MSG_CAMERA_DONE) {
                cameraAnimating = true;
            }
        }
    };

    public DistanceResultVOList distanceResults;
    public String routeKey;
    public int page;
    /**
     * The points of the highlighted route, set when that line is drawn; the camera frames only
     * these.
     */
    public List<LatLng> selectedPoints;
    public DOrderListChangeRouteFragment routeFragment;


    public static void start(Activity activity, MapPointEntity startPoint, MapPointEntity endPoint,
                             DistanceResultVOList dis, String rou, int page) {
        Intent intent = new Intent(activity, DOrderListChangeRouteActivity.class);
        intent.putExtra("start_address", startPoint);
        intent.putExtra("end_address", endPoint);
        intent.putExtra("distanceResultVOList", dis);
        intent.putExtra("routeKey", rou);
        intent.putExtra("page", page);
        activity.startActivityForResult(intent, REQUEST_CODE_ROUTE);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, rootview);
        return false;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Closing finishes the screen and logs a click through the route fragment if it is still
        // attached; the reset button refits the map around the chosen route.
        CydeZaHelp.trackClick(view);
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
            if (routeFragment != null && routeFragment.isAdded()) {
                routeFragment.trackRouteClick(3);
            }
        } else if (id == R.id.iv_reset_map) {
            fitRouteOnMap();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_d_order_list_change_route);
        ButterKnife.bind(this);

        routeDecoder = new PolylineDecoder();
        // The start and end points come straight from the intent; the route list, key and page
        // come from its extras bundle.
        Bundle data = this.getIntent().getExtras();
        startPoint = (MapPointEntity) getIntent().getSerializableExtra("start_address");
        endPoint = (MapPointEntity) getIntent().getSerializableExtra("end_address");
        distanceResults = (DistanceResultVOList) data.getSerializable("distanceResultVOList");
        routeKey = data.getString("routeKey");
        page = data.getInt("page");

        ivResetMap.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        routeFragment = DOrderListChangeRouteFragment.newInstance(distanceResults, routeKey, page);
        // commitNow attaches the fragment at once, so it is already added before initMap builds
        // the map and its listeners.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bottom, routeFragment)
                .commitNowAllowingStateLoss();
        initMap();
    }

    public final void addPoiMarker(MapPointEntity pointEntity, boolean isFromAddress, int resId) {
        PoiTextViewPro poiTextView = new PoiTextViewPro(this, null);
        poiTextView.setPoiInfo(pointEntity.getShort_address(), resId);
        // Markers are centred on the point and sit at z-index 21, above both route line levels (19
        // and 20).
        mapView.getDdMap().addMarker(new MarkerOptions2()
                .anchor(0.5f, 0.5f)
                .zIndex(21)
                .iconView(mapView.getType(), poiTextView)
                .draggable(false)
                .position(pointEntity.newGetDDLatLng()));
    }

    /**
     * Removes every drawn line from the map and also empties the id index and the point cache, so
     * nothing from the old routes is looked up again.
     */
    public final void clearRoutes() {
        for (MapMarker line : routeLines) {
            line.remove();
        }
        routeLines.clear();
        lineIndexById.clear();
        pointCache.clear();
    }

    /**
     * Does nothing when the map is missing or pts is null or empty. Selected lines get the darker
     * colour and z-index 20, others z-index 19, so the chosen route is drawn on top. A line is
     * indexed only when the map gives it a non-empty id.
     */
    public final void drawRouteLine(List<Point> pts, boolean isSelected, int index) {
        if (mapView == null || mapView.getDdMap() == null || pts == null || pts.isEmpty()) return;
        List<LatLng> latLngs = new ArrayList<>();
        for (Point pt : pts) {
            latLngs.add(new LatLng(pt.getLat(), pt.getLng(), TYPE.TENCENT));
        }
        String lineColor = isSelected ? "#57C165" : "#A8E3B0";
        int nLineColor = Color.parseColor(lineColor);
        MapMarker idLine = mapView.getDdMap().addRouteWithPadding(latLngs, 30, nLineColor, isSelected ? 20 : 19);
        if (idLine != null) {
            String id = idLine.getId();
            if (id != null && !id.isEmpty()) {
                lineIndexById.put(id, index);
            }
            routeLines.add(idLine);
        }
        if (isSelected) {
            this.selectedPoints = latLngs;
        }

        // Refits after every line, but fitRouteOnMap returns early until the selected line has set
        // selectedPoints.
        fitRouteOnMap();
    }


    public final void initMap() {
        mapView = new DiDaMapView(this, null);
        mapView.onCreate(this, null);
        mapContainer.addView(mapView);

        // Markers are added only when both points exist and both have coordinates; otherwise the
        // map shows routes alone.
        if (startPoint != null && startPoint.newGetDDLatLng() != null && endPoint != null && endPoint.newGetDDLatLng() != null) {
            boolean isFromAddress = startPoint.newGetDDLatLng().lng < endPoint.newGetDDLatLng().lat;
            addPoiMarker(startPoint, isFromAddress, R.drawable.ic_route_start);
            addPoiMarker(endPoint, !isFromAddress, R.drawable.ic_route_end);
        }
        mapView.getDdMap().addOverlay(new EmptyMapListener() {

            @Override
            public void onMarkerSelected(MapStatus ms, boolean gesture) {
                super.onMarkerSelected(ms, gesture);
                if (gesture && cameraAnimating) {
                    ivResetMap.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMapLoaded() {
                super.onMapLoaded();
                // Refits once the map has loaded, in case the selected route was drawn before the
                // map was ready.
                fitRouteOnMap();
            }

            @Override
            public void onPoiSelected(String mapMarkerId, LatLng position) {
                // Taps on anything other than a drawn line, or taps made while the fragment is
                // detached, are ignored. A match asks the fragment to select that route.
                if (lineIndexById.isEmpty()) return;
                if (mapMarkerId == null || mapMarkerId.isEmpty()) return;
                if (routeFragment == null || !routeFragment.isAdded()) return;

                Integer targetIndex = lineIndexById.get(mapMarkerId);
                if (targetIndex == null) return;
                routeFragment.selectRoute(targetIndex, 1);
            }
        });
    }

    /**
     * Returns the route key under routeKey with RESULT_OK to the activity that started this one
     * for a result.
     */
    public void finishWithRouteKey(String curRouteKey) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("routeKey", curRouteKey);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void drawAllRoutes(int pos) {
        // pos must be a valid index into the list; otherwise the method returns before clearing,
        // and the old lines stay. Example: with 3 routes, pos 3 returns at once.
        if (distanceResults == null || distanceResults.getDistanceResultVOList() == null || distanceResults.getDistanceResultVOList().size() <= pos) {
            return;
        }
        clearRoutes();
        // Bumping the generation here makes every decode still pending from an earlier call skip
        // its draw. Example: a call at generation 1 is followed by one at 2, so the late first
        // callback sees 1 != 2 and draws nothing.
        drawGeneration++;
        final int drawGen = drawGeneration;

        for (int i = 0; i < distanceResults.getDistanceResultVOList().size(); i++) {
            DistanceResultVO routeLine = (DistanceResultVO) distanceResults.getDistanceResultVOList().get(i);
            String drawKey = routeLine.getRoutekey();
            // Routes with no polylines are skipped, so they get no line and no id entry.
            if (routeLine.getPolylines() == null || routeLine.getPolylines().isEmpty()) {
                continue;
            }

            List<Point> cachePts = pointCache.get(drawKey);
            if (cachePts != null) {
                boolean targetLine = i == pos;
                drawRouteLine(cachePts, targetLine, i);
                continue;
            }
            routeDecoder.decodeAsync(routeLine.getPolylines(), i == pos, i,
                    new PolylineDecoder.DecodeCallback() {
                        @Override
                        public void onDecoded(List<Point> points, boolean isSelected, int pos) {
                            // The points are cached even when the draw is later skipped, so a
                            // redraw can reuse them if the cache has not been cleared since.
                            pointCache.put(drawKey, points);
                            delayHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawGen != drawGeneration) return;
                                    drawRouteLine(points, isSelected, pos);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Frames the selected route with 35dp on each side, 55dp at the top and 150dp at the bottom.
     * Once the route fragment has been measured, the bottom padding becomes its height plus 60dp;
     * for example, 900px plus 180px gives 1080px.
     */
    public final void fitRouteOnMap() {
        cameraAnimating = false;
        if (mapView == null || mapView.getDdMap() == null) {
            return;
        }

        if (selectedPoints == null || selectedPoints.isEmpty()) return;
        int paddingLeft = (int) ScreenUtil.dp2px(35.0F);
        int paddingRight = (int) ScreenUtil.dp2px(35.0F);
        int paddingTop = (int) ScreenUtil.dp2px(55.0F);
        int paddingBottom = (int) ScreenUtil.dp2px(150.0F);
        if (routeFragment != null && routeFragment.getView() != null && routeFragment.getView().getMeasuredHeight() > 0) {
            paddingBottom = (int) (ScreenUtil.dp2px(60.0F) + routeFragment.getView().getMeasuredHeight());
        }
        routeFragment.getContentLayoutId();
        mapView.getDdMap().zoomToSpan(selectedPoints, true,
                paddingLeft, paddingRight, paddingTop, paddingBottom);
        ivResetMap.setVisibility(View.GONE);
        // The pending message is removed first, so repeated fits restart the 550 ms window instead
        // of ending it early.
        delayHandler.removeMessages(MSG_CAMERA_DONE);
        delayHandler.sendEmptyMessageDelayed(MSG_CAMERA_DONE, 250 + 300);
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
    public void onDestroy() {
        // Pending posted draws are cancelled here, and the handler is cleared before the map is
        // destroyed, so no draw or camera message can reach a destroyed map.
        drawGeneration++;
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mapView.onDestroy();
    }
}
