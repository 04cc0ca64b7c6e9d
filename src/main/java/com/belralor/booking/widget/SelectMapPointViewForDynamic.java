/*
 * Overlays a map with a pick-point marker, bubble and wave, and turns each map move into a chosen
 * point reported to the hosting page. setMapCallListener hooks the map proxy: a move start raises
 * the marker and hides the bubbles, and a move end drops it and, once a start has been seen,
 * reverse-geocodes the new center. reverseGeocodeAndCallback builds a MapPointEntity from the
 * recommended POI, or falls back to useCurrentLocation and setStartPoint. Both paths send a
 * map_callBack page event when the context is a DidaThreshActivity. The mapLoaded and
 * userTriggered flags are shared between the map callbacks and the marker's drop callback.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.R;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.DiDaGeoCoder;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import search.source.MapStatus;

import java.util.HashMap;
import java.util.List;

public class SelectMapPointViewForDynamic extends LinearLayout {

    /**
     * Set true by the first onMoveStart and never cleared here; until then onMoveEnd only shows
     * the bubble instead of geocoding.
     */
    public boolean mapLoaded = false;
    public PrickEffectNewView mapPickView;
    /**
     * Last point built from a geocode result or passed to setStartPoint, which can also set it to
     * null.
     */
    public MapPointEntity mapPoint;
    public ImageView bubbleView;
    public WaveView waveView;
    public View emptyView;
    public ImageView mapBgBubbleView;
    /**
     * Context given at construction; page events go out only when it is a DidaThreshActivity.
     */
    public Context context;
    /**
     * Set to true by every onMoveEnd when the marker exists, whatever the map reports, and cleared
     * by the marker's drop callback, so the wave plays at most once per move end.
     */
    public boolean userTriggered;

    public SelectMapPointViewForDynamic(Context context) {
        super(context);
        initView(context, null);
    }

    public SelectMapPointViewForDynamic(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SelectMapPointViewForDynamic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Fixes the marker's stick at 48dp converted with the context's density; it reads the context
     * field, so it must run after initView stores it, and does nothing while the marker or stick
     * is null.
     */
    public final void adjustPickViewHeight() {
        if (mapPickView != null && mapPickView.stick != null) {
            ViewGroup.LayoutParams layoutParams = mapPickView.stick.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPxInt(context, 48);
            mapPickView.stick.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates the layout without a parent and adds it with match-parent params so it fills this
     * view; the child lookups must come first because adjustPickViewHeight and setMapPickViewImg
     * read mapPickView.
     */
    public final void initView(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.select_map_point_for_dynamic_layout, null, false);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapPickView = view.findViewById(R.id.centerImageView);
        bubbleView = view.findViewById(R.id.iv_bubble);
        emptyView = view.findViewById(R.id.empty_view);
        waveView = view.findViewById(R.id.waveView);
        mapBgBubbleView = view.findViewById(R.id.map_bg_bubble_2);
        addView(view, layoutParams);
        adjustPickViewHeight();
        // Starts with the driver start-point head, which also selects the matching driver stick.
        setMapPickViewImg(R.drawable.icon_starting_point_upper_driver);
        MapSelectPointUtils.styleWaveView(waveView);
        // The flag is cleared before starting the wave, so a later drop that no move end armed
        // does not replay it, and a marker hidden meanwhile gets no wave.
        mapPickView.setCallback(new PrickEffectNewView.PrickEffectNewCallback() {
            @Override
            public void onPrickFinished() {
                if (waveView != null) {
                    if (userTriggered) {
                        userTriggered = false;
                        if (mapPickView != null && mapPickView.getVisibility() == VISIBLE) {
                            waveView.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Places the empty view by left and top margins in pixels; the cast requires its layout params
     * to be ConstraintLayout.LayoutParams.
     */
    public void setEmptyViewPosition(Point point) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.leftMargin = point.x;
        layoutParams.topMargin = point.y;
        emptyView.setLayoutParams(layoutParams);
    }

    /**
     * Results arrive later through the callbacks below; byUser and zoomLevel pass through
     * unchanged into the event.
     */
    public void reverseGeocodeAndCallback(LatLng latLng, boolean byUser, float zoomLevel) {
        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(latLng), new DiDaGeoCoder.PoiListCallback() {

            // The POI list callback is left empty; only the reverse-geocode result drives this
            // view.
            @Override
            public void onPoiList(@Nullable PoiInfoWrapper recommendedPoi, List<DDPoiInfo> poiList) {
            }

            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult result) {

                // With no named recommended POI the view falls back to the raw coordinate, the
                // same as on failure.
                if (recommendedPoi == null || recommendedPoi == null || recommendedPoi.name == null) {
                    //跳转当前位置
                    useCurrentLocation(latLng, byUser, zoomLevel);
                } else {
                    bubbleView.setVisibility(VISIBLE);
                    // A fresh entity each time, so a POI without a location or without BD
                    // coordinates leaves latitude and longitude unset.
                    mapPoint = new MapPointEntity();
                    LatLng location = recommendedPoi.getLocation();
                    if (location != null) {
                        LatLng bdLatLng = location.getBDLatLng();
                        if (bdLatLng != null) {
                            mapPoint.setLatitude(String.valueOf(bdLatLng.lat));
                            mapPoint.setLongitude(String.valueOf(bdLatLng.lng));
                        }
                    }
                    mapPoint.setCityName(recommendedPoi.city);
                    mapPoint.setShort_address(recommendedPoi.name);
                    mapPoint.setLong_address(recommendedPoi.address);
                    // Every geocoded point carries this fixed tag; the fallback path builds its
                    // entity without one.
                    mapPoint.setTag("tag_use_current_address");

                    // A ProvinceCityEntity is attached only when LocationManager finds one by
                    // name; otherwise the entity keeps just the city name.
                    if (!TextUtils.isEmpty(mapPoint.getCityName())) {
                        ProvinceCityEntity city = LocationManager.findCityByName(mapPoint.getCityName());
                        if (city != null) {
                            mapPoint.setCity(city);
                        }
                    }
                    if (context instanceof DidaThreshActivity) {
                        // Payload: the point as JSON, byUser as 1 or 0, the zoom, and the
                        // requested center's BD coordinates as strings, not the POI's own
                        // location.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("point", GsonUtil.toJson(mapPoint));
                        map.put("byUser", byUser ? 1 : 0);
                        map.put("zoomLevel", zoomLevel);
                        map.put("bdLat", latLng.getBDLatLng().lat + "");
                        map.put("bdLot", latLng.getBDLatLng().lng + "");
                        ((DidaThreshActivity) context).sendPageEvent("map_callBack", map);
                    }
                }
            }

            // Geocoding failure takes the same fallback as an unnamed POI.
            @Override
            public void onFail() {
                //跳转当前位置
                useCurrentLocation(latLng, byUser, zoomLevel);
            }
        });
    }

    /**
     * Wraps a placeholder POI at the raw coordinate, with the fixed text as both name and address,
     * and hands it to setStartPoint so the same event shape is sent.
     */
    public final void useCurrentLocation(LatLng latLng, boolean byUser, float zoomLevel) {
        MapPointEntity currentPointEntity = new MapPointEntity();
        DDPoiInfo currentPoi = new DDPoiInfo();
        currentPoi.address = "当前位置";
        currentPoi.name = "当前位置";
        currentPoi.location = latLng;
        currentPointEntity.setPoiInfo(currentPoi);
        setStartPoint(latLng, currentPointEntity, byUser, zoomLevel);
    }

    /**
     * A null bitmap keeps the current bubble image.
     */
    public void setBubbleBitMap(Bitmap bitmap) {
        if (bitmap != null) {
            bubbleView.setImageBitmap(bitmap);
        }
    }

    /**
     * With a null proxy no callbacks are registered.
     */
    public void setMapCallListener(DiDaMapViewProxy mapViewProxy) {
        if (mapViewProxy != null) {
            mapViewProxy.setMapViewCallbackAction(new SelectMapPointView.MapCallback() {

                @Override
                public void onMoveStart() {
                    // Any move start marks the map loaded, which lets every later move end
                    // geocode.
                    mapLoaded = true;
                    if (mapPickView != null) {
                        mapPickView.raise();
                        bubbleView.setVisibility(GONE);
                        mapBgBubbleView.setVisibility(GONE);
                    }
                }

                @Override
                public void onMoveEnd(MapStatus mapStatus, boolean userTriggered) {
                    if (mapPickView != null) {
                        // The outer field is meant here; it arms the wave for the drop animation
                        // started next.
                        SelectMapPointViewForDynamic.this.userTriggered = true;
                        mapPickView.drop();
                        bubbleView.setVisibility(VISIBLE);
                        mapBgBubbleView.setVisibility(GONE);
                    }
                    // An end with no prior start, or a proxy without a map, skips geocoding and
                    // just shows the bubble.
                    if (mapLoaded && mapViewProxy != null && mapViewProxy.getDdMap() != null) {
                        reverseGeocodeAndCallback(mapStatus.center, userTriggered, mapStatus.zoom);
                    } else if (bubbleView != null) {
                        bubbleView.setVisibility(VISIBLE);
                    }
                }

            });
        }
    }

    /**
     * Chooses the stick to match the head: driver start, passenger start, or the end-point stick
     * for any other resource; an exception from the marker is caught and dropped, leaving the
     * earlier images.
     */
    public void setMapPickViewImg(@DrawableRes int resId) {
        try {
            if (mapPickView != null) {
                mapPickView.setMapPickViewImg(resId);
                if (resId == R.drawable.icon_starting_point_upper_driver) {
                    mapPickView.setMapPickStickViewImg(R.drawable.home_map_map_start_driver_stick);
                } else if (resId == R.drawable.starting_point_upper_passenger) {
                    mapPickView.setMapPickStickViewImg(R.drawable.home_map_start_point_passenger_stick);
                } else {
                    mapPickView.setMapPickStickViewImg(R.drawable.home_map_end_point_stick);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * A null point clears mapPoint and sends nothing. Otherwise the event is sent only when the
     * context is a DidaThreshActivity.
     */
    public void setStartPoint(LatLng latLng, MapPointEntity point, boolean byUser, float zoomLevel) {
        mapPoint = point;
        if (mapPoint != null) {
            if (bubbleView != null) {
                bubbleView.setVisibility(VISIBLE);
            }
            // Same payload as the geocode path; latLng must be non-null whenever point is, since
            // its coordinates are read. The bubble is shown even when no event is sent.
            HashMap<String, Object> map = new HashMap<>();
            map.put("point", GsonUtil.toJson(mapPoint));
            map.put("byUser", byUser ? 1 : 0);
            map.put("zoomLevel", zoomLevel);
            map.put("bdLat", latLng.getBDLatLng().lat + "");
            map.put("bdLot", latLng.getBDLatLng().lng + "");
            if (context instanceof DidaThreshActivity) {
                ((DidaThreshActivity) context).sendPageEvent("map_callBack", map);
            }
        }
    }

}
