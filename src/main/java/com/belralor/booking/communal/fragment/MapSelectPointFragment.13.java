package com.belralor.booking.communal.fragment;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.ConfigRecommendPoint;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.StationConfigModel;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.view.MapPointsListener;
import com.belralor.booking.communal.view.SearchRecommendPoiSelectView;
import com.belralor.booking.communal.viewmodel.MapSelectPointFragmentViewModel;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.entity.TaxiDriverPoiEntity;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.widget.MapRecommendView;
import com.belralor.booking.map.widget.MarkOnMapPoint;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import app.util.ScreenUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.location.listener.LocationUpdateListener;

import app.report.AppLogger;

import app.map.api.MapApi2;

import app.map.listener.MapInteractionListener;

import map.option.MarkerOptions2;

import search.source.MapStatus;

import app.map3.CameraUpdateFactory2;

import maputil.LogFormat;

public class MapSelectPointFragment extends BaseFragment implements LocationUpdateListener, MapInteractionListener,
        SearchRecommendPoiSelectView.OnPoiClickCallback, MapPointsListener {
    public static final float BUBBLE_ANCHOR_RATIO = 0.37F;
    public static final float ANIMATION_DURATION = 300.0F;
    public boolean isStationMode;
    public CommonAoiConfigModel aoiConfig;
    public boolean isAoiCallPending;
    public List<MapPointEntity> mapPoints;
    public List<ForbiddenEntity> forbiddenAreas;
    public int mapOffset;
    public boolean homeCardRequested;
    public List<AoiDataEntity> aoiList;
    public int mapWidth;
    public boolean skipCardShowTrack;
    public int mapHeight;
    public int selectPointNum;
    public MapPointEntity recommendPoint;
    public MapRecommendView recommendView;
    public int pageType;
    public LatLng lastHomeLatLng;
    public float currentZoom;
    public boolean ignoreCache;
    public int moveCount;
    public boolean initialized;
    @BindView(com.belralor.booking.R.id.centerImageView)
    PrickEffectNewView effectView;
    @BindView(com.belralor.booking.R.id.empty_view)
    View empty_view;
    public MapSelectPointActivity.VisibilityListener activityCallback;
    public boolean isCenterLocked;
    public int firstRecommendResult;
    public boolean needAdsorption;
    public MarkOnMapPoint markOnMapPoint;
    public MapSelectPointFragmentViewModel viewModel;
    public LatLng aoiCheckLatLng;
    public TranslateAnimation showAnimation;
    public DiDaMapView mapView;
    public MapPointEntity currentPoint;
    public LatLng currentLatLng;
    public boolean hasFirstPoint;
    public PointSelectListener callback;
    public boolean firstIntoSelectPoint;
    public boolean forbiddenSelectEnabled = false;
    public Handler mainHandler;
    public boolean isCameraAdjusted;
    public ArrayList<IMarker> markers;
    public int mapHeight2;
    public int markerStyle;
    public int startAoiCount;
    public int endAoiCount;
    public boolean isHidden;
    public int fetchType;
    public int businessType;
    public boolean isFromSearch;
    public boolean autoLocate;
    public boolean isRecommendShown;
    public boolean fromAoiCall;
    public boolean fromRecommendCard;
    public boolean isFirstRenderDone;
    public long lastClickTime;

    /**
     * Draws the recommended points as bubbles and, when the point should be adsorbed, moves the camera onto it.
     */
    public final void checkAdsorption(LatLng latLng) {
        traceEvent("adsorption.check", "request=" + LogFormat.formatLatLng(latLng) + " point="
                + LogFormat.formatPoint(recommendPoint) + " need=" + needAdsorption);
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }
        // Old bubbles are cleared before redrawing so repeated checks do not stack markers.
        clearMarkers();
        for (int i = 0; i < mapPoints.size(); i++) {
            float verticalAnchor = 0.85F;
            MapPointEntity entity = mapPoints.get(i);
            String name = getDisplayPoiName(entity);
            float horizontalAnchor = 0.9479F;
            float rightHorizontalAnchor = 0.052F;
            // Anchors depend on the name length, and the >10 and <=5 cases never overlap. A
            // 12-character left-side name gets (0.9585, 0.37). A 4-character left-side name gets
            // (0.9129, 0.85). A 7-character right-side name keeps (0.052, 0.85).
            if (entity != null && name.length() > 10) {
                if (entity.getLayoutViewLeftOrRight() == 0) {
                    verticalAnchor = 0.37F;
                    horizontalAnchor = 0.9585F;
                } else {
                    verticalAnchor = 0.38F;
                    rightHorizontalAnchor = 0.0505F;
                }
            }
            if (entity != null && name.length() <= 5) {
                horizontalAnchor = 0.9129F;
                rightHorizontalAnchor = 0.087F;
            }
            // With more than two points, index 0 goes on the left and index 1 follows its own side
            // flag. Every later index goes on the right and uses the right-hand anchor. With two
            // points or fewer, each point's side flag alone decides.
            if (!ListUtils.isEmpty(mapPoints) && mapPoints.size() > 2 && entity != null && recommendView != null) {
                if (i == 0) {
                    recommendView.setLeftText(name);
                } else if (i == 1 && entity.getLayoutViewLeftOrRight() == 0) {
                    recommendView.setLeftText(name);
                } else {
                    if (i == 1 && entity.getLayoutViewLeftOrRight() == 1) {
                        recommendView.setRightText(name);
                    } else {
                        recommendView.setRightText(name);
                    }
                    horizontalAnchor = rightHorizontalAnchor;
                }
            } else if (entity != null) {
                if (entity.getLayoutViewLeftOrRight() == 0) {
                    recommendView.setLeftText(name);
                } else {
                    recommendView.setRightText(name);
                    horizontalAnchor = rightHorizontalAnchor;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("data", entity);
            if (entity != null) {
                if (mapView != null && mapView.getDdMap() != null) {
                    markers.add(mapView.getDdMap().addMarker(
                            buildMarkerOptions(entity, bundle, horizontalAnchor, verticalAnchor)));
                }
            }
        }
        boolean inForbiddenArea;
        boolean inAoiArea;
        // A null request position counts as outside every area. It can then adsorb only when
        // needAdsorption is set.
        if (latLng != null) {
            inForbiddenArea = viewModel != null && viewModel.isInArea(forbiddenAreas, latLng);
            inAoiArea = viewModel != null && viewModel.isInArea(aoiList, latLng)
                    && viewModel.hasAoiPoints(aoiList, mapPoints);
            // When the view model's location tag is "10000", the position counts as inside an AOI
            // whatever the polygon test returned.
            if (viewModel != null && !TextUtils.isEmpty(viewModel.getCurrentLocationTag())
                    && "10000".equals(viewModel.getCurrentLocationTag())) {
                inAoiArea = true;
            }
        } else {
            inForbiddenArea = false;
            inAoiArea = false;
        }
        // aoiCheckLatLng is cleared only when the position is outside both area kinds and no AOI
        // list is loaded. Otherwise it keeps the request position, which is later passed to
        // showAoiPoiSelect.
        if (!inForbiddenArea && !inAoiArea && ListUtils.sizeOrZero(aoiList) <= 0) {
            aoiCheckLatLng = null;
        } else {
            aoiCheckLatLng = latLng;
        }
        // Adsorption happens only when a recommend point exists and either adsorption was asked
        // for or the request position lies inside a forbidden area or an AOI. Otherwise nearby
        // points are requested instead.
        if (recommendPoint != null && (needAdsorption || inForbiddenArea || inAoiArea)) {
            AppLogger.INSTANCE.info("MapSelectPointFragment",
                    "8--getRecommendPoint.onResponse:mapPointEntity==" + recommendPoint.toString());
            MapStatus mapStatus;
            // Page 1 builds the update through the factory. Other pages stop the pin effect first,
            // then animate to the point without updating the position.
            if (pageType == 1) {
                mapStatus = CameraUpdateFactory2.newCameraUpdate(recommendPoint.newGetDDLatLng(), true);
            } else {
                if (effectView != null) {
                    effectView.stopEffect();
                }
                mapStatus = new MapStatus();
                mapStatus.targetLatLng = new LatLng(recommendPoint.getLatLng().lat, recommendPoint.getLatLng().lng);
                mapStatus.updatePosition = false;
                mapStatus.animate = true;
            }
            if (mapView != null && mapView.getDdMap() != null) {
                if (isHomeCardMode()) {
                    isCameraAdjusted = true;
                }
                mapView.getDdMap().setMapStatus(traceCameraStatus("addMarkOnMapNew.8", mapStatus));
            }
            currentLatLng = recommendPoint.newGetDDLatLng();
            currentPoint = recommendPoint;
            onCurrentPointChanged();
            // The pending-AOI flag is consumed once and yields type 2. Otherwise type 0 means
            // adsorption was requested, and type 1 means it happened only because of an area.
            if (isAoiCallPending) {
                currentPoint.setRecommendType(2);
                isAoiCallPending = false;
            } else {
                currentPoint.setRecommendType(!needAdsorption ? 1 : 0);
            }
            currentPoint.setRecommend(true);
            currentPoint.setPoiType(currentPoint.isTencentPoi() ? 2 : 1);
            // Every pageType other than 1 is reported as page type 2.
            currentPoint.setPageType(pageType == 1 ? 1 : 2);
            // The start and end AOI counters advance only for fetchType 1, split by pageType 1 and
            // 2.
            if (pageType == 1 && fetchType == 1) {
                startAoiCount++;
            }
            // isHidden flips only once, so firstRecommendResult records just the first outcome: 0
            // if that response adsorbed, 1 if it did not.
            if (!isHidden) {
                isHidden = true;
                firstRecommendResult = 0;
            }
            if (pageType == 2 && fetchType == 1) {
                endAoiCount++;
            }
            // Replace the bubble at the adsorbed position with the recommend marker
            if (!markers.isEmpty()) {
                // Walks the markers backwards so that remove(i) does not shift indices still to be
                // visited. The recommend marker appended at the end is never revisited in this
                // pass.
                for (int i = markers.size() - 1; i >= 0; i--) {
                    if (markers.get(i).extraObj() instanceof Bundle
                            && ((Bundle) markers.get(i).extraObj()).getSerializable("data") instanceof MapPointEntity) {
                        MapPointEntity markerPoint = (MapPointEntity) ((Bundle) markers.get(i).extraObj())
                                .getSerializable("data");
                        // A bubble is replaced only when its latitude and longitude strings equal
                        // String.valueOf of the current coordinates exactly. For example, a stored
                        // "30.50" does not match 30.5.
                        if (currentLatLng != null && !TextUtils.isEmpty(markerPoint.getLatitude())
                                && !TextUtils.isEmpty(markerPoint.getLongitude())
                                && markerPoint.getLatitude().equals(String.valueOf(currentLatLng.lat))
                                && markerPoint.getLongitude().equals(String.valueOf(currentLatLng.lng))) {
                            IMarker marker = markers.remove(i);
                            try {
                                marker.remove();
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putInt("isRecommend", 1);
                                bundle.putSerializable("data", recommendPoint);
                                if (markOnMapPoint != null) {
                                    markOnMapPoint.setImageStyle(pageType, markerStyle);
                                }
                                if (mapView != null && mapView.getDdMap() != null) {
                                    LatLng position = pageType == 1 ? currentLatLng
                                            : new LatLng(recommendPoint.getLatLng().lat, recommendPoint.getLatLng().lng,
                                                    recommendPoint.getMapType());
                                    IMarker recommendMarker = mapView.getDdMap()
                                            .addMarker(new MarkerOptions2().anchor(0.5F, 0.85F)
                                                    .icon(mapView.getType(), markOnMapPoint).zIndex(19)
                                                    .extraInfo(bundle).position(position));
                                    markers.add(recommendMarker);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (currentPoint != null) {
                currentPoint.setMoveCount(moveCount);
            }
            // Selection and notification are skipped entirely when no callback is set.
            if (callback != null) {
                selectAddressPoint(currentPoint);
                notifyPointSelected(currentPoint);
            }
            // && binds tighter than ||, so this reads (forbidden && forbiddenSelectEnabled) ||
            // (AOI && (pageType 1 || forbiddenSelectEnabled) && !isCenterLocked). isCenterLocked
            // only blocks the AOI branch, and the station search and recommend view are reached
            // only when neither branch applies.
            if (inForbiddenArea && forbiddenSelectEnabled
                    || inAoiArea && (pageType == 1 || forbiddenSelectEnabled) && !isCenterLocked) {
                showAoiPoiSelect(aoiCheckLatLng, inForbiddenArea ? 1 : 3);
            } else if (isStationMode) {
                startSearchStation();
            } else if (!isRecommendViewShown()) {
                showRecommendView();
            }
            // Tracking needs the full BD coordinate chain. Type 3 marks an adsorbed result and
            // type 1 a non-adsorbed one.
            if (latLng != null && latLng.getBDLatLng() != null && latLng.getBDLatLng().getBD() != null) {
                trackAdsorption(latLng.getBDLatLng().getBD(), 3);
            }
            onCenterPointSelected(currentPoint);
        } else {
            if (!isHidden) {
                isHidden = true;
                firstRecommendResult = 1;
            }
            if (viewModel != null) {
                // A null map is passed while the map view is not ready.
                viewModel.requestNearbyPoints(latLng, businessType,
                        mapView != null && mapView.getDdMap() != null ? mapView.getDdMap() : null);
            }
            if (latLng != null && latLng.getBDLatLng() != null && latLng.getBDLatLng().getBD() != null) {
                trackAdsorption(latLng.getBDLatLng().getBD(), 1);
            }
        }
    }

    public final int getOrangeStarStatus(INearbyDriverInfo info) {
        // Returns 0 for null or any entity that is not a taxi driver entity.
        if (info instanceof TaxiDriverPoiEntity) {
            return ((TaxiDriverPoiEntity) info).getOrange_star_status();
        }
        return 0;
    }

    public void onRectTop(int offset) {
        if (isHomeCardMode()) {
            return;
        }
        Activity activity = this.mActivity;
        if (activity == null) {
            return;
        }
        // Offsets above 30% of the screen height are ignored. On a 2400 px screen anything over
        // 720 is dropped. The map status is reapplied only once mapHeight is known.
        if (offset > ScreenUtil.getScreenHeight(activity) * 0.3) {
            return;
        }
        mapOffset = offset;
        if (mapView != null && mapView.getDdMap() != null && mapHeight > 0) {
            applyMapStatus(mapView.getDdMap().getMapStatus());
        }
    }

    public final void trackLocationRequest(DDLocation location) {
        if (location != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("radius", location.locationRadius);
            map.put("type", location.locationType);
            map.put("right", location.userIndoorState);
            map.put("result", "0");
            AdTrackUtil.onEvent(getContext(), "ckd_getstart_location_request", map);
        }
    }

    public void trackConfirmCardClick(MapPointEntity originalEntity, MapPointEntity selectEntity) {
        try {
            if (!(mActivity instanceof MapSelectPointActivity)) {
                return;
            }
            int entrance;
            // fromAoiCall takes priority over fromRecommendCard. Entrance 0 means no event is
            // sent.
            if (fromAoiCall) {
                if (isFromSearch) {
                    entrance = 2;
                } else {
                    entrance = 1;
                }
            } else if (fromRecommendCard) {
                entrance = 3;
            } else {
                entrance = 0;
            }
            if (entrance == 0) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("entrance", entrance);
            if (originalEntity != null && originalEntity.getLatLng() != null && selectEntity != null
                    && selectEntity.getLatLng() != null) {
                // move_dist is 0 when either point lacks coordinates.
                map.put("move_dist", GeoUtils.distanceBetween(originalEntity.getLatLng().getBDLatLng(),
                        selectEntity.getLatLng().getBDLatLng()));
            } else {
                map.put("move_dist", 0);
            }
            addTrackParams(map);
            if (getActivity() instanceof MapSelectPointActivity
                    && ((MapSelectPointActivity) getActivity()).getEndPoint() != null) {
                String toSource;
                // to_source is sent only when the activity has an end point. It is "2" for
                // adsorption type 1, "1" for other adsorption, and "3" without adsorption.
                if (needAdsorption) {
                    toSource = viewModel != null && viewModel.getAdsorptionType() == 1 ? "2" : "1";
                } else {
                    toSource = "3";
                }
                map.put("to_source", toSource);
            }
            map.put("is_start", isDriverSide());
            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_set_address_page_start_address_confirm_card_ck", map);
        } catch (Exception e) {
        }
    }

    public void requestRecommendPoint(LatLng latLng, DDLocation location, MapApi2 iMap) {
        requestRecommendPoint(latLng, location, iMap, null);
    }

    public void setFromAoiCall(boolean firstFromAoiCall) {
        fromAoiCall = firstFromAoiCall;
    }

    public final void trackRecommendMove(String startUid, String startLat, String startLng, String endUid,
            String endLat, String endLng, int type, List<String> list, String address) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("start_uid", startUid);
            map.put("start_lat", startLat);
            map.put("start_lng", startLng);
            map.put("end_uid", endUid);
            map.put("end_lat", endLat);
            map.put("end_lng", endLng);
            map.put("type", type);
            map.put("business", businessType);
            map.put("list", ListUtils.isEmpty(list) ? "" : list);
            map.put("address", address);
            AdTrackUtil.onEvent(getContext(), "ckd_czc_tjd_move", map);
            AppLogger.INSTANCE.info("MapSelectPointFragment", "track=" + GsonUtil.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location callbacks may arrive off the main thread; they are handled on the main thread.
     */
    @Override
    public void updateLocation(DDLocation bdLocation) {
        // Off the main thread the update is posted and this call returns. If no handler exists, it
        // is handled on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(() -> MapSelectPointFragment.runUpdateLocation(MapSelectPointFragment.this));
                return;
            }
        }
        handleLocationUpdate();
    }

    public void trackConfirmCardShow() {
        try {
            if (!(mActivity instanceof MapSelectPointActivity)) {
                return;
            }
            int entrance = 0;
            // The skip flag suppresses exactly one show event. It is reset before the entrance is
            // worked out, so it is consumed even when no event would have been sent.
            if (skipCardShowTrack) {
                skipCardShowTrack = false;
                return;
            }
            if (fromAoiCall) {
                if (isFromSearch) {
                    entrance = 2;
                } else {
                    entrance = 1;
                }
            } else if (fromRecommendCard) {
                entrance = 3;
            }
            if (entrance == 0) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("entrance", entrance);
            addTrackParams(map);
            map.put("is_start", isDriverSide());
            AdTrackUtil.onEvent(mActivity, "ddcx_sfc_set_address_page_start_address_confirm_card_sw", map);
        } catch (Exception e) {
        }
    }

    public void requestRecommendPoint(LatLng latLng, DDLocation location, MapApi2 iMap,
            ConfigRecommendPoint configRecommendPoint) {
        // Cached adsorption is allowed on every page type except 1.
        requestRecommendPoint(latLng, location, iMap, configRecommendPoint, pageType != 1);
    }

    public void setFirstIntoSelectPoint(boolean isFirstIntoSelectPoint) {
        firstIntoSelectPoint = isFirstIntoSelectPoint;
    }

    public final void animateToCenter(LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        // Page type 4 never moves the camera. Nothing happens until the map size has been
        // measured.
        if (pageType == 4) {
            return;
        }
        if (mapWidth > 0 && mapHeight2 > 0) {
            if (latLng == null) {
                return;
            }
            Point point = new Point();
            point.x = mapWidth / 2;
            point.y = getCenterOffset();
            if (mapView != null && mapView.getDdMap() != null) {
                MapStatus mapStatus = new MapStatus();
                mapStatus.zoom = zoomLevel;
                mapStatus.anchorPoint = point;
                mapStatus.targetLatLng = latLng;
                mapStatus.updatePosition = isUpdatePosition;
                if (viewModel != null && !TextUtils.isEmpty(viewModel.getCurrentLocationTag())
                        && "10000".equals(viewModel.getCurrentLocationTag())) {
                    // With the "10000" tag the camera never zooms out below the current level. For
                    // example, currentZoom 17 with a requested 15 keeps 17.
                    if (currentZoom > zoomLevel) {
                        mapStatus.zoom = currentZoom;
                    }
                }
                mapView.getDdMap().setMapStatus(traceCameraStatus("updateAnimateToCenter.7", mapStatus));
            }
            // The cast requires empty_view to sit in a ConstraintLayout. This runs even when the
            // map is not ready.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) empty_view.getLayoutParams();
            params.leftMargin = point.x;
            // Offsets the marker view by half the map height. For example, an anchor y of 900 with
            // mapHeight2 1600 gives a top margin of 100.
            params.topMargin = point.y - mapHeight2 / 2;
            empty_view.setLayoutParams(params);
        }
    }

    public final void postAnimateToCenter(LatLng latLng, float zoomLevel) {
        postAnimateToCenter(latLng, zoomLevel, false);
    }

    public final void requestRecommendPoint(LatLng latLng, DDLocation location, MapApi2 iMap,
            ConfigRecommendPoint configRecommendPoint, boolean allowCachedAdsorption) {
        if (viewModel != null && latLng != null) {
            showLoading();
        }
        if (searchPoiAt(latLng)) {
            return;
        }
        setLastLatLng(latLng);
        if (isFromSearch) {
            trackStartPoiClick();
        }
        cacheSelectedAddress();
        if (viewModel != null) {
            // The home position and cache flag are updated only on page 1, and only when the
            // location carries both coordinate forms.
            if (pageType == 1 && latLng != null && location != null && location.getLatLng() != null
                    && location.getBDLatLng() != null) {
                lastHomeLatLng = location.getLatLng();
                ignoreCache = location.isCache;
            }
            if (pageType == 1) {
                // On page 1 the business type follows editability: 2 if editable, 1 if not.
                businessType = isAddressEditable() ? 2 : 1;
            }
            if (isHomeCardMode()) {
                homeCardRequested = false;
            }
            // The selection count restarts with every request.
            selectPointNum = 0;
            viewModel.requestRecommendInternal(
                    latLng,
                    fetchType,
                    isHidden,
                    businessType,
                    buildLocationParams(location),
                    isDriverSide(),
                    isAddressEditable(),
                    new StationConfigModel(),
                    pageType,
                    getCallSource(),
                    iMap,
                    isUserLoggedIn(),
                    aoiConfig,
                    configRecommendPoint,
                    "",
                    getActivity() instanceof MapSelectPointActivity ? ((MapSelectPointActivity) getActivity()).getAddressText() : "",
                    isFromSearch,
                    getActivity() instanceof MapEditAddressActivity,
                    allowCachedAdsorption
            );
        }
    }

    public void setIconConfig(HomeConfig.SystemConfig iconConfig) {
        // A null config falls back to the default passenger pin. The wave color changes only when
        // a color is configured.
        if (iconConfig != null) {
            setEffectIcon(iconConfig.getHome_location_img());
        } else {
            setPickerImage(com.belralor.booking.R.drawable.starting_point_upper_passenger);
        }
        if (iconConfig != null && iconConfig.getStart_position_circle_color() != null) {
            setWaveColor(iconConfig.getStart_position_circle_color());
        }
    }

    public final void updateCenterLocation() {
        // The current point's coordinates take precedence over currentLatLng. The update animates
        // only in home card mode after the first render.
        if (currentPoint != null && currentPoint.newGetDDLatLng() != null) {
            currentLatLng = currentPoint.newGetDDLatLng();
        }
        if (mapView != null && mapView.getDdMap() != null) {
            if (currentLatLng != null) {
                MapStatus mapStatus = CameraUpdateFactory2.newCameraUpdate(currentLatLng,
                        isHomeCardMode() && isFirstRenderDone);
                if (isHomeCardMode()) {
                    isCameraAdjusted = true;
                }
                mapView.getDdMap().setMapStatus(traceCameraStatus("updateCenterLocation.2", mapStatus));
            }
        }
    }

    /**
     * Runs {@link #animateToCenter} on the main thread.
     */
    public final void postAnimateToCenter(LatLng latLng, float zoomLevel, boolean isUpdatePosition) {
        try {
            // Falls back from the main handler to runOnUiThread to a direct call. Exceptions are
            // printed and not rethrown.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = mainHandler;
                if (handler != null) {
                    handler.post(() -> MapSelectPointFragment.runAnimateToCenter(MapSelectPointFragment.this,
                            latLng, zoomLevel, isUpdatePosition));
                } else {
                    Activity activity = this.mActivity;
                    if (activity != null) {
                        activity.runOnUiThread(() -> MapSelectPointFragment.runAnimateToCenter(
                                MapSelectPointFragment.this, latLng, zoomLevel, isUpdatePosition));
                    } else {
                        animateToCenter(latLng, zoomLevel, isUpdatePosition);
                    }
                }
            } else {
                animateToCenter(latLng, zoomLevel, isUpdatePosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
