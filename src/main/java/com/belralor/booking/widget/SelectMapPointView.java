/*
 * A centre-of-map pin overlay that shows the picked point's name in a tappable bubble and reports
 * picked points to a DidaThreshActivity host. init inflates the layout and wires the views.
 * setMapCallListener links the overlay to map movement: a move start raises the pin and hides the
 * bubble, and a move end drops it and shows loading dots. It then resolves the map target by
 * reverse geocoding, or uses the device location when offline or when the lookup yields nothing.
 * Resolved points land in pointEntity, which the "map_callBack" and "marker_callback" events then
 * send as JSON.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.R;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.map.widget.PrickEffectNewView;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.taxi.widget.DotLoadingView;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.DiDaGeoCoder;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import search.source.MapStatus;

import java.util.HashMap;
import java.util.List;

/**
 * The pin, loading dots and address bubble sit in the inflated select_map_point_layout child.
 * Every view field is filled by init, so they are usable once any constructor returns.
 */
public class SelectMapPointView extends LinearLayout {

    // view
    public PrickEffectNewView pickEffectView;
    public LinearLayout driverTimeContainer;
    public DotLoadingView loadingView;
    public TextView driverTimeText;
    public LinearLayout addressContainer;
    public WaveView waveView;
    public View emptyView;
    public ImageView bubbleImage;


    /**
     * The last point shown in the bubble. It is null until setStartPoint, reverseGeocode or
     * useCurrentLocation sets one, and taps on the bubble are ignored while it is null.
     */
    public MapPointEntity pointEntity; //地址
    public Context hostContext;

    /**
     * Set on each map move end and cleared by the first pin-drop callback after it, so the wave
     * plays at most once per drop.
     */
    public boolean pendingRefresh;

    // 变量
    public boolean geocodeEnabled = false;

    /**
     * All three constructors run init, so the view fields are set however the view is created.
     */
    public SelectMapPointView(Context context) {
        super(context);
        init(context, null);
    }

    public SelectMapPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectMapPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds the bubble label by inserting line breaks, then appending two spaces and putting an
     * arrow image over the last one. For "Park" the text becomes "Park  " and the span covers
     * index 5 to 6, so one space stays between the name and the arrow.
     */
    private void setMarkerText(String text) {
        text = StringUtils.insertLineBreak(text);
        text = text + "  ";
        SpannableString spannableString = new SpannableString(text);
        RideArrowSpan imageSpan = new RideArrowSpan(DiDaApplicationLike.context,
                R.drawable.icon_arrow_right_white_new, false);
        spannableString.setSpan(imageSpan, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//to set the image
        driverTimeText.setText(spannableString);
    }

    /**
     * Gives the bubble a rounded dark background with 16/12/18/12 dp padding and sets the pin
     * stick to 48 dp. The padding step is skipped when hostContext is null.
     */
    public final void applyStyles() {
        driverTimeContainer.setBackgroundResource(R.drawable.bg_ff1f2945_radius_20);
        if (hostContext != null) {
            driverTimeContainer.setPadding(
                    ScreenUtil.dpToPxInt(hostContext, 16), ScreenUtil.dpToPxInt(hostContext, 12),
                    ScreenUtil.dpToPxInt(hostContext, 18), ScreenUtil.dpToPxInt(hostContext, 12));
        }
        if (pickEffectView != null) {
            View contentView = pickEffectView.stick;
            if (contentView != null) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = ScreenUtil.dpToPxInt(hostContext, 48);
                pickEffectView.stick.setLayoutParams(params);
            }
        }
    }

    /**
     * Keeps the context as hostContext, which the click and geocode handlers later test to find an
     * activity host.
     */
    public final void init(Context context, AttributeSet attrs) {
        hostContext = context;
        // The layout is inflated without a parent, so it takes its size from the MATCH_PARENT
        // params built next when addView attaches it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_map_point_layout, null, false);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pickEffectView = contentView.findViewById(R.id.centerImageView);
        driverTimeContainer = contentView.findViewById(R.id.ll_dirver_time_container);
        emptyView = contentView.findViewById(R.id.empty_view);
        loadingView = contentView.findViewById(R.id.dot_loading);
        driverTimeText = contentView.findViewById(R.id.tv_driver_time);
        addressContainer = contentView.findViewById(R.id.ll_map_address);
        waveView = contentView.findViewById(R.id.waveView);
        bubbleImage = contentView.findViewById(R.id.map_bg_bubble_2);
        addView(contentView, params);
        // Runs after the findViewById calls because it styles driverTimeContainer and
        // pickEffectView.
        applyStyles();
        // 初始化大头针图片
        setMapPickViewImg(R.drawable.icon_starting_point_upper_driver);
        driverTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Before any point is known there is nothing to report, so the tap does nothing.
                if (pointEntity == null) {
                    return;
                }
                // Only a DidaThreshActivity host is told. The point goes as a JSON string under
                // "point", and the same map is sent through both sendEvent and sendPageEvent.
                if (hostContext instanceof DidaThreshActivity) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("point", GsonUtil.toJson(pointEntity));
                    ((DidaThreshActivity) hostContext).sendEvent("marker_callback", params);
                    ((DidaThreshActivity) hostContext).sendPageEvent("marker_callback", params);
                }
            }
        });
        MapSelectPointUtils.styleWaveView(waveView);
        pickEffectView.setCallback(new PrickEffectNewView.PrickEffectNewCallback() {
            @Override
            public void onPrickFinished() {
                // Starts the wave only when this drop followed a map move and the pin is still
                // visible. Clearing the flag first means later pin-drop callbacks do nothing until
                // the next move end.
                if (waveView != null && pendingRefresh) {
                    pendingRefresh = false;
                    if (pickEffectView != null && pickEffectView.getVisibility() == View.VISIBLE) {
                        waveView.start();
                    }
                }
            }
        });
    }

    /**
     * 设置地图选点图片
     *
     * @param id 图片id
     */
    public void setMapPickViewImg(@DrawableRes int id) {
        // Sets the pin head and a matching stick. The two start-point heads each get their own
        // stick, and any other drawable gets the end-point stick. Exceptions from the pin view are
        // caught and dropped.
        try {
            if (pickEffectView != null) {
                pickEffectView.setMapPickViewImg(id);
                if (id == R.drawable.icon_starting_point_upper_driver) {
                    pickEffectView.setMapPickStickViewImg(R.drawable.home_map_map_start_driver_stick);
                } else if (id == R.drawable.starting_point_upper_passenger) {
                    pickEffectView.setMapPickStickViewImg(R.drawable.home_map_start_point_passenger_stick);
                } else {
                    pickEffectView.setMapPickStickViewImg(R.drawable.home_map_end_point_stick);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null entity clears pointEntity but leaves the bubble and loading views as they are.
     * Otherwise the dots are hidden and the bubble shows the entity's short address.
     */
    public void setStartPoint(MapPointEntity entity) {
        this.pointEntity = entity;
        if (pointEntity != null) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            if (addressContainer != null) {
                addressContainer.setVisibility(VISIBLE);
            }
            if (driverTimeText != null) {
                setMarkerText(pointEntity.getShort_address());
            }
        }
    }

    /**
     * emptyView must have ConstraintLayout params, or the cast throws. The point's x becomes its
     * left margin and y its top margin.
     */
    public void setEmptyViewPosition(Point point) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) emptyView.getLayoutParams();
        params.leftMargin = point.x;
        params.topMargin = point.y;
        emptyView.setLayoutParams(params);
    }

    /**
     * 逆地址解析
     */
    public void reverseGeocode(LatLng latLng) {
        // Asks DiDaGeoCoder for the place at latLng. A named place becomes the new pointEntity and
        // is sent to the host; no name or a failure falls back to useCurrentLocation.
        DDGeoCoderParam param = new DDGeoCoderParam(latLng);
        DiDaGeoCoder.requestReverseLocation(param, new DiDaGeoCoder.PoiListCallback() {
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult result) {
                // A result without a name cannot label the bubble, so the device location is used
                // instead.
                if (poiInfo == null || poiInfo == null || poiInfo.name == null) {
                    useCurrentLocation();
                    return;
                }
                loadingView.setVisibility(View.GONE);
                setMarkerText(poiInfo.name);
                addressContainer.setVisibility(VISIBLE);
                // A new entity replaces the previous point. If the place has no location or no BD
                // coordinate, latitude and longitude stay unset.
                pointEntity = new MapPointEntity();
                LatLng location = poiInfo.getLocation();
                if (location != null) {
                    LatLng bdLatLng = location.getBDLatLng();
                    if (bdLatLng != null) {
                        pointEntity.setLatitude(String.valueOf(bdLatLng.lat));
                        pointEntity.setLongitude(String.valueOf(bdLatLng.lng));
                    }
                }
                pointEntity.setCityName(poiInfo.city);
                pointEntity.setShort_address(poiInfo.name);
                pointEntity.setLong_address(poiInfo.address);
                // Marks the point with the "tag_use_current_address" tag.
                pointEntity.setTag("tag_use_current_address");
                // The city entity is looked up by name only when a city name exists. If no match
                // is found, the point keeps the name but no city entity.
                if (!TextUtils.isEmpty(pointEntity.getCityName())) {
                    ProvinceCityEntity cityEntity = LocationManager.findCityByName(pointEntity.getCityName());
                    if (cityEntity != null) {
                        pointEntity.setCity(cityEntity);
                    }
                }
                // Reports the new point to an activity host as "map_callBack", in the same form
                // the bubble tap uses.
                if (hostContext instanceof DidaThreshActivity) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("point", GsonUtil.toJson(pointEntity));
                    ((DidaThreshActivity) hostContext).sendEvent("map_callBack", params);
                    ((DidaThreshActivity) hostContext).sendPageEvent("map_callBack", params);
                }
            }

            // Only the single-place result is used, so the place list is ignored.
            @Override
            public void onPoiList(@androidx.annotation.Nullable PoiInfoWrapper newData, List<DDPoiInfo> poiInfoList) {
            }

            @Override
            public void onFail() {
                // A failed lookup is handled the same way as a nameless result.
                useCurrentLocation();
            }
        });
    }

    /**
     * 使用当前位置作为地址
     */
    public final void useCurrentLocation() {
        // Builds a point labelled "当前位置" as both name and address, placed at the LocationManager's
        // current location.
        DDLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
        MapPointEntity point = new MapPointEntity();
        DDPoiInfo ddPoiInfo = new DDPoiInfo();
        ddPoiInfo.address = "当前位置";
        ddPoiInfo.name = "当前位置";
        ddPoiInfo.location = currentLocation.getLatLng();
        point.setPoiInfo(ddPoiInfo);
        // Going through setStartPoint updates pointEntity and hides the dots. The label is set
        // again below so the bubble shows "当前位置" whatever short address the entity reports.
        setStartPoint(point);
        if (driverTimeText != null) {
            setMarkerText(ddPoiInfo.name);
        }
        if (hostContext instanceof DidaThreshActivity) {
            HashMap<String, Object> params = new HashMap<>();
            // pointEntity now holds the point just built, because setStartPoint assigned it.
            params.put("point", GsonUtil.toJson(pointEntity));
            ((DidaThreshActivity) hostContext).sendEvent("map_callBack", params);
            ((DidaThreshActivity) hostContext).sendPageEvent("map_callBack", params);
        }
    }

    /**
     * 设置地图回调事件
     */
    public void setMapCallListener(final DiDaMapViewProxy mapViewProxy) {
        // A null proxy is ignored and the map stays unlinked.
        if (mapViewProxy == null) {
            return;
        }
        // Installs this view's handler as the proxy's map callback.
        mapViewProxy.setMapViewCallbackAction(new MapCallback() {
            @Override
            public void onMoveStart() {
                // geocodeEnabled is set only here and starts false. A move end that comes before
                // any move start therefore reveals the bubble without a new lookup.
                geocodeEnabled = true;
                if (pickEffectView != null) {
                    pickEffectView.raise();
                    // Hides the bubble and its background while the map moves.
                    addressContainer.setVisibility(GONE);
                    driverTimeContainer.setVisibility(GONE);
                    bubbleImage.setVisibility(GONE);
                }
            }

            @Override
            public void onMoveEnd(MapStatus mapStatus, boolean byUser) {
                if (pickEffectView != null) {
                    // Marks this drop so the pin-drop callback in init starts the wave.
                    pendingRefresh = true;
                    pickEffectView.drop();
                    driverTimeContainer.setVisibility(VISIBLE);

                    // The bubble background stays hidden after the drop, and the loading dots show
                    // until an address arrives.
                    bubbleImage.setVisibility(GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                // A lookup runs only after a move start and only when the proxy has a map.
                // mapStatus.target is the map centre used for the lookup.
                if (SelectMapPointView.this.geocodeEnabled && mapViewProxy != null && mapViewProxy.getDdMap() != null) {
                    LatLng currentLatLng = mapStatus.target;
                    // 逆地址解析
                    if (!NetUtil.isNetworkAvailable(getContext())) {
                        useCurrentLocation();
                    } else {
                        reverseGeocode(currentLatLng);
                    }
                } else {
                    // With no lookup, the dots are hidden and the bubble shows again with its
                    // earlier text.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (addressContainer != null) {
                        addressContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 地图回调
     */

    public interface MapCallback {
        /**
         * 开始移动的回调
         */
        void onMoveStart();

        /**
         * 结束移动的回调
         *
         * @param mapStatus mapStatus
         * @param byUser    是否由用户触发
         */
        void onMoveEnd(MapStatus mapStatus, boolean byUser);
    }

}
