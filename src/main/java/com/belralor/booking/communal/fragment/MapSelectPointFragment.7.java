package com.belralor.booking.communal.fragment;

import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.RecommendPoiSelectView;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.TaxiDriverPoiEntity;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.helper.DistanceHelper;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.widget.DotLoadingView;
import app.util.ScreenUtil;
import app.taxi.map.CarInfoAdapter;
import app.taxi.map.CarTrack;
import app.location.listener.LocationUpdateListener;
import app.map.listener.MapInteractionListener;
import app.map.api.MapMarker;
import maputil.MapCameraGuard;
import maputil.PointFormatter;
import app.map4.BrokenLineBuilder;
import app.map4.StrokeBuilder;
import search.source.MapStatus;
import home.HomeView;
import home.MainShareHelper;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Map point picker fragment. It takes location updates, map interaction and POI clicks, and draws
 * AOI, forbidden-area and dashed-line overlays on the map.
 */
public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener, SearchRecommendPoiSelectView.OnPoiClickCallback,MapPointsListener {

    public static final float DEFAULT_SEARCH_RADIUS = 300.0F;

    public static final double DEFAULT_RADIUS_METERS = 10.0;

    public static final float ADSORB_DISTANCE_RATIO = 0.035F;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.iv_home_next)
    ImageView iv_home_next;
    @BindView(R.id.ll_map_address)
    LinearLayout ll_map_address;
    @BindView(R.id.dot_loading)
    DotLoadingView loadingView;
    @BindView(R.id.ll_dirver_time_container)
    LinearLayout llTime;
    @BindView(R.id.tv_driver_time)
    TextView tvTime;
    @BindView(R.id.map_bg_bubble_2)
    ImageView mapBgBubble;
    @BindView(R.id.tv_far_hint)
    TextView farHint;
    public LatLng currentLatLng;
    public List<MapPointEntity> mapPoints;
    public List<ForbiddenEntity> forbiddenAreas;
    public List<AoiDataEntity> aoiList;
    public OrderCreateTrack orderTrack;
    public boolean hasSelected;
    public DiDaMapView mapView;
    public ViewGroup bottomContainer;
    public RecommendPoiSelectView recommendPoiView;
    public MapSelectPointFragmentViewModel viewModel;
    public boolean isFromSearch;
    public boolean isFollowing;
    public boolean isAoiCall;
    public boolean hasPendingAddress;
    public boolean isAddressPickerMode;
    public boolean isAddressLocked3;
    public int businessType;
    public boolean aoiLoader;
    public boolean isRecommendShown;
    public boolean mapActionSelected;
    public boolean hasCenteredMap;
    public boolean waitingStartAddress;
    public final List<MapMarker> bubbleOverlays;
    public final List<MapMarker> forbiddenOverlays;
    public final List<MapMarker> aoiOverlays;
    public String selectedTag;
    public int pageType;
    public int switchSelectAddressType;
    public int addressDisplayMode;
    public TranslateAnimation showAnimation;
    public ArrayMap<INearbyDriverInfo, CarTrack> driverMarkers;
    public int fetchType;
    public final int requestCode;
    public int mapWidth;
    public int centerViewHeight;
    public int markerCount;
    public boolean isCameraAdjusted;
    public MapPointEntity selectedPoint2;
    public Handler mainHandler;
    public float currentZoom;
    public boolean animating;
    public LatLng currentCenter;
    public boolean cameraMoving2 = false;

    /**
     * Does nothing when the point or its short address is null or empty.
     */
    public final void setAddressPoint(MapPointEntity addressPoint, String farHintMsg) {
        logMapEvent("address.set", "point=" + PointFormatter.format(addressPoint));
        if (addressPoint != null && addressPoint.getShort_address() != null) {
            String shortAddress = addressPoint.getShort_address();
            if (TextUtils.isEmpty(shortAddress)) {
                return;
            }
            int type = pageType;
            if (type == 1) {
                // Cleared before the farHint check, so it resets even when the views are not
                // bound.
                waitingStartAddress = false;
            }
            if (farHint == null) {
                return;
            }
            if (type == 1) {
                double distance = DistanceHelper.distanceToMyLocation(addressPoint);
                if (distance > 300.0) {
                    if (farHint.getVisibility() == View.GONE || farHint.getVisibility() == View.INVISIBLE) {
                        farHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    farHint.setVisibility(View.GONE);
                }
                // An explicit message wins over the distance rule. Otherwise the far text is used
                // only from a distance of 300 and when canShowRecommend(true) is false.
                if (!TextUtils.isEmpty(farHintMsg)) {
                    showFarHint(farHintMsg);
                    farHint.setVisibility(View.VISIBLE);
                } else {
                    String tooFarHint = pageType == 1 ? "上车点距离当前位置较远" : "起点位置过远，请确认";
                    String hint = distance < 300.0 ? "" : tooFarHint;
                    showFarHint(!canShowRecommend(true) ? hint : "");
                }
                // Whichever path ran, an empty hint text always ends up hidden.
                if (TextUtils.isEmpty(farHint.getText())) {
                    farHint.setVisibility(View.GONE);
                }
            }
            if (tvTime != null) {
                ll_map_address.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                String address = StringUtils.format(shortAddress);
                if (pageType == 1) {
                    cancelAnimator();
                    llTime.setVisibility(View.VISIBLE);
                    llTime.setAlpha(1.0F);
                    mapBgBubble.setVisibility(View.VISIBLE);
                    iv_home_next.setVisibility(View.GONE);
                    showBubbleText(address);
                } else if (addressDisplayMode == 1) {
                    showBubbleText(address);
                } else {
                    showBubbleText(!StringUtils.isEmpty(selectedTag) ? selectedTag : address);
                }
            }
        }
    }

    @Override
    public void onPoiClicked(MapPointEntity point, boolean isReverse) {
        // A null point or a missing view model is ignored. isReverse picks the recommendation
        // path; otherwise the contained-point path is used.
        if (point != null) {
            if (viewModel != null) {
                if(isReverse) {
                    viewModel.selectRecommendPoint(point, currentCenter);
                }else{
                    viewModel.selectContainedPoint(point, currentCenter);
                }
            }
        }
    }

    /**
     * Old polygons are always removed first, so an empty or null list clears the layer.
     */
    public final void drawAoiAreas(List<AoiDataEntity> aoiDataEntities) {
        if (!isAdded()) {
            return;
        }
        // 清除旧的区域绘制
        for (MapMarker overlay : aoiOverlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        aoiOverlays.clear();

        // 添加新的区域绘制
        if (ListUtils.sizeOrZero(aoiDataEntities) > 0 && mapView != null && mapView.getDdMap() != null) {
            for (AoiDataEntity aoiDataEntity : aoiDataEntities) {
                List<LatLng> pointList = new ArrayList<>();
                if (aoiDataEntity != null && ListUtils.sizeOrZero(aoiDataEntity.getAreaPoint()) > 0) {
                    for (int i = 0; i < aoiDataEntity.getAreaPoint().size(); i++) {
                        // Points with a null BD coordinate are dropped.
                        if (aoiDataEntity.getAreaPoint().get(i) != null && ((LatLng) aoiDataEntity.getAreaPoint().get(i)).getBD() != null) {
                            pointList.add((LatLng) aoiDataEntity.getAreaPoint().get(i));
                        }
                    }
                    // A polygon needs at least three valid points; smaller areas are skipped.
                    if (ListUtils.sizeOrZero(pointList) <= 2) {
                        continue;
                    }
                    // Fill and stroke share one RGB value; the 0x08 alpha keeps the fill nearly
                    // transparent.
                    MapMarker drawAoi = mapView.getDdMap().addPolygon(
                            new StrokeBuilder(
                                    0x083F71FA,
                                    0xFF3F71FA,
                                    DisplayUtils.dpToPx(1.0F),
                                    pointList
                            )
                    );
                    aoiOverlays.add(drawAoi);
                }
            }
        }
    }

    /**
     * True for every page type except 4, which is the page type resetMapState sets.
     */
    public final boolean isNotDragSelectMode() {
        return 4 != pageType;
    }

    /**
     * The guard is a shared singleton, so once any instance has adjusted the camera, later calls
     * on every instance return here.
     */
    public final void moveCameraToCenter() {
        if (pageType == 2 || pageType == 3 || MapCameraGuard.INSTANCE.isAdjusted()) {
            return;
        }
        int mapHeight = (int) (bottomContainer.getHeight() * 0.5);
        if(mapHeight <= 0) mapHeight = (int)(ScreenUtil.getScreenHeightPixels(mActivity) * 0.2);
        if(pageType == 2 || pageType == 3) {
            mapHeight = (int)Math.min(mapHeight,ScreenUtil.getScreenHeightPixels(mActivity) * 0.2);
        }else{
            mapHeight = 0;
        }
        int finalMapHeight = mapHeight;
        // Zooms one level above currentZoom in common AOI mode, otherwise to 16.5.
        float zoom = hasViewModelData() ? currentZoom + 1.0F : 16.5F;
        applyMapOffsetWithZoom(finalMapHeight, zoom);
        isCameraAdjusted = true;
        // Both the local flag and the shared guard are set.
        MapCameraGuard.INSTANCE.setAdjusted(true);
    }

    /**
     * Creates orderTrack on demand and records a map action with page source 3.
     */
    public void setMapActionSelected(boolean selected) {
        mapActionSelected = selected;
        if (orderTrack == null) {
            orderTrack = new OrderCreateTrack();
        }
        if (orderTrack != null) {
            orderTrack.setStart_selection_type(1);
        }
        if (orderTrack != null) {
            orderTrack.setStart_page_source(3);
        }
        if (orderTrack != null) {
            orderTrack.setStart_selection_type(1);
        }
        if (orderTrack != null) {
            orderTrack.setStart_point_map_action(1);
        }
    }

    public final void searchStationIfNeeded() {
        if (canShowSecondAdsorption()) {
            searchStationAt(currentLatLng, 2);
            // Cleared after the request, so the AOI flag is consumed once.
            isAoiCall = false;
        }
    }

    /**
     * Hosts other than HomeView or MapSelectPointActivity count as not selecting; any exception is
     * logged and reads as false.
     */
    public boolean isHostInSelectState() {
        try {
            if (MainShareHelper.isHomeView(getContext())) {
                return ((HomeView) getContext()).isInSelectState();
            }
            return getContext() instanceof MapSelectPointActivity ? ((MapSelectPointActivity) getContext()).isInSelectState() : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when a driver marker matched, which consumes the click; any other marker
     * gives false.
     */
    public boolean onDriverMarkerClick(IMarker marker) {
        SimpleArrayMap<INearbyDriverInfo, CarTrack> markers = driverMarkers;
        if (markers != null && markers.size() > 0 && marker != null) {
            INearbyDriverInfo clickedInfo = null;
            CarTrack clickedTrack = null;
            for (INearbyDriverInfo driverInfo : driverMarkers.keySet()) {
                if (driverMarkers.get(driverInfo) == null) {
                    continue;
                }
                if (driverInfo instanceof TaxiDriverPoiEntity) {
                    // The loop stops at the first TaxiDriverPoiEntity key, so that key and every
                    // key after it are never matched.
                    break;
                }
                clickedTrack = driverMarkers.get(driverInfo);
                if (clickedTrack.getMarker() == marker) {
                    clickedInfo = driverInfo;
                    break;
                }
            }
            if (clickedInfo != null) {
                // The info window stays locked for 2000 ms. After that it is hidden unless this
                // driver is still the selected one and the driver card is showing.
                clickedTrack.setInfoWindowAdapter(new CarInfoAdapter(getContext(), clickedInfo.getID()));
                clickedTrack.setInfoWindowLocked(true);
                final CarTrack track = clickedTrack;
                final INearbyDriverInfo info = clickedInfo;
                // 2秒后解除锁定，未被选中的司机收起信息窗
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment is detached or the host is not HomeView when this runs,
                        // nothing happens and the lock stays set.
                        if (MapSelectPointFragment.this.isAdded()
                                && MapSelectPointFragment.this.getContext() instanceof HomeView) {
                            if (track != null) {
                                if (info != null && (!TextUtils.equals(info.getID(),
                                        MapSelectPointFragment.getSelectedDriverId(MapSelectPointFragment.this))
                                        || !((HomeView) MapSelectPointFragment.this.getContext()).isDriverCardShowing())) {
                                    track.hideInfoWindow();
                                }
                            }
                            if (track != null) {
                                track.setInfoWindowLocked(false);
                            }
                        }
                    }
                }, 2000L);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Page source follows page type first; a MapSelectPointActivity host with source 2 then
     * overrides it to 3, so keep this order.
     */
    public final void updateOrderTrack(MapPointEntity location) {
        if (orderTrack == null) {
            return;
        }
        if (pageType == 1) {
            orderTrack.setStart_page_source(1);
        } else if (pageType == 2) {
            orderTrack.setStart_page_source(2);
        }
        if (getContext() instanceof MapSelectPointActivity && ((MapSelectPointActivity) getContext()).source == 2) {
            orderTrack.setStart_page_source(3);
        }
        // The selection types come from the location's own track when it has one; otherwise the
        // previous values stay.
        if (location != null && location.getOrderCreateTrack() != null) {
            orderTrack.setStart_selection_type(location.getOrderCreateTrack().getStart_selection_type());
            orderTrack.setStart_selection_point_type(location.getOrderCreateTrack().getStart_selection_point_type());
        }
    }

    public final void refreshRecommendPoi() {
        if (isRecommendVisible()) {
            showRecommendPoi(currentLatLng, 3, null, null);
            // Cleared after the request, so the AOI flag is consumed once.
            isAoiCall = false;
        }
    }

    public final boolean hasViewModelData() {
        return viewModel != null && viewModel.isCommonAoiMode();

    }

    public void resetMapState() {
        // 关闭气泡
        setBubbleVisible(false);
        // 清空司机
        clearDriverMarkers();
        setDownloadCar(false);
        // Always ends in page type 4.
        setPageType(4);
    }

    public void switchAddressTypeTo(int switchSelectAddressType) {
        this.switchSelectAddressType = switchSelectAddressType;
        // Markers are cleared only on page types 2 and 3.
        if (2 == pageType || 3 == pageType) {
            clearMarkers();
        }
    }

    /**
     * Like drawAoiAreas, this clears old polygons first and skips areas with fewer than three
     * points.
     */
    public final void drawForbiddenAreas(List<ForbiddenEntity> forbiddenList) {
        if (!isAdded()) {
            return;
        }

        // 清除旧的禁飞区绘制
        for (MapMarker overlay : forbiddenOverlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        forbiddenOverlays.clear();

        // 添加新的区域绘制
        if (forbiddenList != null && forbiddenList.size() > 0 && mapView != null && mapView.getDdMap() != null) {

            for (ForbiddenEntity forbiddenItem : forbiddenList) {
                List<LatLng> pointList = new ArrayList<>();
                for (int i = 0; i < forbiddenItem.getAreaPoint().size(); i++) {
                    pointList.add((LatLng) forbiddenItem.getAreaPoint().get(i));
                }
                if (ListUtils.sizeOrZero(pointList) <= 2) {
                    continue;
                }
                MapMarker drawForbidden = mapView.getDdMap().addPolygon(
                        new StrokeBuilder(
                                0x4DEDA698,
                                0xFFFA3131,
                                DisplayUtils.dpToPx(1.0F),
                                pointList
                        )
                );

                forbiddenOverlays.add(drawForbidden);
            }
        }
    }

    /**
     * Returns whether the change applied, which happens only on page type 1 with a HomeView
     * activity.
     */
    public final boolean showLocationIfStart(boolean show) {
        if (pageType == 1 && getActivity() instanceof HomeView) {
            ((HomeView) getActivity()).setTaxiVisible(show);
        }
        return pageType == 1 && getActivity() instanceof HomeView;
    }

    public final void hideRecommendView() {
        if (!isRecommendShown) {
            return;
        }
        // The flag is cleared before the early return. In common AOI mode on the select-point
        // page, a later call returns at once, while selections and isFromSearch stay as they were.
        isRecommendShown = false;
        if (isSelectPointPage() && viewModel != null && viewModel.isCommonAoiMode()) {
            return;
        }
        if (bottomContainer != null) {
            bottomContainer.clearAnimation();
        }
        if (recommendPoiView != null) {
            recommendPoiView.clearSelectedPoints();
        }

        isFromSearch = false;
    }

    /**
     * 设置气泡文字及字号
     */
    public void setTimeText(String time, @NotNull int type) {
        // Does nothing for user role 1 in a MapSelectPointActivity opened with source 2.
        if (getActivity() instanceof MapSelectPointActivity && UserManager.getUserRole() == 1 && ((MapSelectPointActivity) getActivity()).source == 2) {
            return;
        }
        if (tvTime == null) return;
        if (!TextUtils.isEmpty(time)) {
            // The generic prompt is replaced with a role-specific hint about moving the map.
            if ("前往这里".equals(time)) {
                if (1 == UserManager.getUserRole()) {
                    time = "移图可选择下车点";
                } else {
                    time = "移图可选择目的地";
                }
            }
        }
        // Stored so that setAddressPoint can show this tag instead of the address when
        // addressDisplayMode is not 1.
        selectedTag = time;
        showBubbleText(time);
        // type is a text size in sp, e.g. 14 to match setAddressPoint.
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, type);
    }

    /**
     * Snaps toward the nearest recommended point only when a center, a selected point, candidate
     * points and at least one forbidden or AOI list all exist; otherwise it returns without
     * drawing.
     */
    public final void moveToNearestPoint(LatLng mapCenter) {
        if (mapCenter == null) {
            return;
        }
        if (selectedPoint2 == null) {
            return;
        }
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }
        if (ListUtils.isEmpty(forbiddenAreas) && ListUtils.isEmpty(aoiList)) {
            return;
        }
        MapPointEntity nearestPoint = selectedPoint2;
        double minDist = GeoUtils.distanceBetween(nearestPoint.getLatLng(), mapCenter);
        // The selected point is the first candidate; a negative distance drops it, so any point
        // from the list can win.
        if (minDist < 0) {
            nearestPoint = null;
            minDist = Double.MAX_VALUE;
        }
        for (MapPointEntity point : mapPoints) {
            double dist = GeoUtils.distanceBetween(point.getLatLng(), mapCenter);
            // Only positive distances count, so a point exactly at the center is never chosen.
            if (dist > 0 && dist < minDist) {
                minDist = dist;
                nearestPoint = point;
            }
        }
        if (nearestPoint == null) {
            return;
        }

        boolean isInForbidden = viewModel != null && viewModel.isInForbiddenArea(forbiddenAreas, mapCenter);
        if(isInForbidden) {
            List<LatLng> pathPoints = new ArrayList<>();
            pathPoints.add(new LatLng(mapCenter.lat,mapCenter.lng, TYPE.BAIDU));
            LatLng nearLatLng = nearestPoint.getLatLng();
            // The line ends at the nearest point shifted in screen space by convertScreenOffset(…,
            // 2, -4) and mapped back; without a map it ends at the raw point.
            LatLng finalStartLatLng1 = toMapCenterLatLng(mapView != null && mapView.getDdMap() != null ? convertScreenOffset(mapView.getDdMap().toScreenLocation(new LatLng(nearLatLng.lat, nearLatLng.lng, TYPE.BAIDU)), 2, -4) : nearLatLng);
            if (finalStartLatLng1 == null) {
                return;
            }
            pathPoints.add(new LatLng(finalStartLatLng1.lat, finalStartLatLng1.lng, TYPE.BAIDU));
            // 从地图中心到最近推荐点画一条虚线
            if (mapView != null && mapView.getDdMap() != null) {
                // The dashed line is kept in bubbleOverlays, not forbiddenOverlays, so it is
                // removed along with the bubble overlays.
                bubbleOverlays.add(mapView.getDdMap().addPolyline(
                        new BrokenLineBuilder(
                                pathPoints,
                                0xFFFA3131,
                                DisplayUtils.dpToPx(1.0F),
                                18
                        )
                ));
            }
        }
        // The AOI check is skipped in page type 4.
        if(viewModel != null && pageType != 4 && viewModel.isInForbiddenArea(aoiList, mapCenter)) {
            viewModel.areAllPointsForbidden(aoiList, mapPoints);
        }

    }
    /**
     * 判断给定的目标点是否位于禁飞区内。
     */
    public final boolean isInForbiddenArea(LatLng targetPoint) {
        // A null target or view model counts as outside.
        if (targetPoint == null) {
            return false;
        }
        if (viewModel == null) {
            return false;
        }
        LatLng mapCenter = new LatLng(targetPoint.lat, targetPoint.lng);
        return viewModel.isInForbiddenArea(this.forbiddenAreas, mapCenter);
    }

    /**
     * businessType is set even when page type 1 returns early.
     */
    public void updateBookingState(CarpoolNearbyInfoEntity entity) {
        businessType = 2;
        if (pageType == 1) {
            return;
        }
        ll_map_address.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (entity == null) {
            // A null entity hides the bubble with alpha 0, so it keeps its layout space.
            llTime.setAlpha(0);
            mapBgBubble.setVisibility(View.GONE);
        } else {
            if (entity.getIs_booking_enable() == 0) {
                llTime.setAlpha(1);
                // The bubble background follows the time container's visibility.
                mapBgBubble.setVisibility(llTime.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                iv_home_next.setVisibility(View.GONE);
            } else {
                // 可预约
                llTime.setAlpha(1);
                mapBgBubble.setVisibility(llTime.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                if (entity.getIs_ride_enable() == 0) {
                    iv_home_next.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Centers only once per fragment, after both mapWidth and centerViewHeight are known; page
     * type 4 never centers.
     */
    public final void setMapToCenter(MapStatus mapStatus) {
        if (pageType == 4) {
            return;
        }
        // 只在首次拿到地图尺寸后居中一次
        if (mapWidth > 0 && centerViewHeight > 0 && !hasCenteredMap) {
            if (mapView != null && mapView.getDdMap() != null && mapStatus != null && mapStatus.target != null) {
                // Set before the camera moves, so a re-entrant call does not center again.
                hasCenteredMap = true;
                Point point = new Point();
                point.x = mapWidth / 2;
                point.y = getCenterOffset();
                MapStatus centerStatus = new MapStatus();
                centerStatus.target = mapStatus.target;
                centerStatus.zoom = mapStatus.zoom;
                centerStatus.targetScreen = point;
                if (mapView != null && mapView.getDdMap() != null) {
                    mapView.getDdMap().setMapStatus(traceCameraStatus("setToCenter.6", centerStatus));
                }
                // The cast requires empty_view's parent to be a ConstraintLayout.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) empty_view.getLayoutParams();
                layoutParams.leftMargin = point.x;
                // Puts the vertical middle of empty_view on the target point: with y 800 and
                // centerViewHeight 60, the top margin is 770.
                layoutParams.topMargin = point.y - centerViewHeight / 2;
                empty_view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Picker mode needs a MapSelectPointActivity or MapEditAddressActivity host and aoiLoader
     * unset.
     */
    public final void updateFarHintState() {
        isAddressPickerMode = (getActivity() instanceof MapSelectPointActivity || getActivity() instanceof MapEditAddressActivity) && !aoiLoader;
        if (isAddressPickerMode && !isAddressLocked3 && !hasPendingAddress) {
            showRecommendPoi(currentLatLng, 4, null, null);
            if (farHint != null) {
                if (getActivity() instanceof MapSelectPointActivity) {
                    if (isFollowing) {
                        if (isDriverSide()) {
                            showFarHint("已为你移动至附近更合适的上车点");
                        } else {
                            showFarHint("已为你移动至附近更合适的下车点");
                        }
                    } else {
                        showFarHint("");
                    }
                } else if (getActivity() instanceof MapEditAddressActivity) {
                    showFarHint("已为你移动至附近更合适的上下车点");
                }
                // The moved-to hint is visible only while following.
                farHint.setVisibility(isFollowing ? View.VISIBLE : View.GONE);
            }
            isAoiCall = false;
        } else {
            isAddressPickerMode = false;
            isAddressLocked3 = false;
            // Only the pick-up and drop-off moved-to texts are hidden here. The edit-address text
            // is not matched, so it stays.
            if (farHint != null && ("已为你移动至附近更合适的上车点".equals(farHint.getText().toString()) || "已为你移动至附近更合适的下车点".equals(farHint.getText().toString()))) {
                farHint.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isInHomeView() {
        return MainShareHelper.isHomeView(getContext());
    }

}
