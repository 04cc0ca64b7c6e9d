/*
 * Hosts a map for choosing a route between a start and an end point, showing the user's position
 * as a marker turned toward the direction of travel, while subclasses request, draw and fit the
 * routes. The factory methods pack start, end and a route type into the arguments, which
 * onCreateView reads back only after creating the map view and calling onMapViewReady, so anything
 * onMapViewReady runs at once on a first creation sees null points and routeType 0. onAttach
 * requires the host activity to implement CallbackProvider and takes it as a MapTouchListener only
 * when it also implements that. locationListener is registered in onCreateView and removed in
 * onDestroyView, and it shares positionMarker and lastLatLng with addStartEndMarkers. The map view
 * follows the fragment's pause, resume, save and destroy calls.
 */
package com.belralor.booking.security.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.listener.EmptyMapListener;
import app.location.listener.LocationUpdateListener;
import map.option.MarkerOptions2;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.PassengerPreOnRoadPoiView;
import com.belralor.booking.map.widget.StrokeTextView;

import callback.CallbackProvider;
import callback.RouteCallback;

import java.util.List;

import search.source.MapStatus;

/**
 * 基础路线选择Fragment
 * 封装通用的地图视图、标记、事件处理等逻辑
 */
public abstract class BaseRouteFragment extends BaseFragment {

    /**
     * Values stored under the "type" argument and in routeType; onCreateView falls back to 1
     * (TYPE_DEFAULT) when the argument is missing.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_POOLED = 2;
    public static final int TYPE_PLAN = 3;
    public final String monitorKey = "key_monitor";
    public final String arrowTextureName = "amap_color_texture_6_arrow.png";
    public final String unknownPoolingIcon = "icon_unknow_pooling.png";
    /** 路线回调 */
    public RouteCallback routeCallback;
    /** 触摸监听器 */
    public MapTouchListener touchListener;
    /** 地图视图 */
    public DiDaMapView mapView;
    /** 起点位置 */
    public IMapPoint startPoint;
    /** 终点位置 */
    public IMapPoint endPoint;
    /** 当前位置标记 */
    public IMarker positionMarker;
    /** marker偏移像素 */
    public int markerOffsetPx;
    /** 上一个位置点 */
    public LatLng lastLatLng;
    /** 路线类型 */
    public int routeType;
    /**
     * 定位监听
     */
    public LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void updateLocation(DDLocation ddLocation) {
            // Fixes that arrive while the fragment is below RESUMED are dropped entirely, so
            // neither the marker nor lastLatLng changes while paused; the listener itself stays
            // registered until onDestroyView.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }
            if (ddLocation == null) {
                return;
            }
            // The first accepted fix without a marker creates it with rotation 0 and zIndex 10;
            // lastLatLng is still recorded below, so the next fix at a different point can set a
            // heading.
            if (positionMarker == null) {
                positionMarker =
                        mapView.getDdMap() .addMarker(new MarkerOptions2().icon(mapView.getType(), R.drawable.icon_white_0)
                                .rotate(0).zIndex(10)
                                .position(ddLocation.getLatLng()));
            } else {
                // A heading needs a previous point, so the first update after the marker exists
                // only moves it. This includes a marker made by addStartEndMarkers. A fix at the
                // same point keeps the current heading.
                if (lastLatLng != null && (lastLatLng.lat != ddLocation.getLatLng().lat
                        || lastLatLng.lng != ddLocation.getLatLng().lng)) {
                    // computeBearing returns a clockwise angle in [0, 360), which is flipped to
                    // 360 - bearing. For example, due east (90) becomes 270.
                    float angle = 360 - (float) computeBearing(lastLatLng, ddLocation.getLatLng());
                    positionMarker.setRotateAngle(angle);
                }
                positionMarker.setPosition(ddLocation.getLatLng());
            }
            // Recorded for every accepted fix, including the one that created the marker, and left
            // in place by onDestroyView.
            lastLatLng = ddLocation.getLatLng();
        }
    };

    /**
     * 创建拼车路线选择 Fragment 的工厂方法
     *
     * @param startPoint 起点位置信息
     * @param endPoint 终点位置信息
     * @return 返回配置好的拼车路线选择 Fragment
     */
    public static BaseRouteFragment createPooledRouteFragment(IMapPoint startPoint, IMapPoint endPoint) {
        // All three factories build the same DDSelectRouteFragment and differ only in the "type"
        // value; the "start", "end" and "type" keys must match what onCreateView and setRouteType
        // read.
        Bundle bundle = new Bundle();
        bundle.putParcelable("end", endPoint);
        bundle.putParcelable("start", startPoint);
        bundle.putInt("type", TYPE_POOLED);
        DDSelectRouteFragment fragment = new DDSelectRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Same as the other factories, with TYPE_PLAN, which DDSelectRouteFragment handles the same
     * way as TYPE_POOLED.
     */
    public static BaseRouteFragment createPlanRouteFragment(IMapPoint startPoint, IMapPoint endPoint) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("end", endPoint);
        bundle.putParcelable("start", startPoint);
        bundle.putInt("type", TYPE_PLAN);
        DDSelectRouteFragment fragment = new DDSelectRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建默认路线选择 Fragment 的工厂方法
     *
     * @param startPoint 起点位置信息
     * @param endPoint 终点位置信息
     * @return 返回配置好的路线选择 Fragment
     */
    public static BaseRouteFragment createDefaultRouteFragment(IMapPoint startPoint, IMapPoint endPoint) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("end", endPoint);
        bundle.putParcelable("start", startPoint);
        bundle.putInt("type", TYPE_DEFAULT);
        DDSelectRouteFragment fragment = new DDSelectRouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 切换路线类型
     *
     * @param type 路线类型：TYPE_DEFAULT(1)、TYPE_POOLED(2)、TYPE_PLAN(3)
     */
    public void setRouteType(int type) {
        // Writing the type back into the arguments keeps it when the view is recreated, because
        // onCreateView reloads routeType from there; refreshRoutes then redraws for the new type
        // at once, so the map view must already exist.
        this.routeType = type;
        if (getArguments()!=null) {
            getArguments().putInt("type",type);
        }
        refreshRoutes();
    }

    /**
     * 刷新路线显示
     * 重新请求并显示路线
     */
    public abstract void refreshRoutes();

    /**
     * 选择指定路线并高亮显示
     *
     * @param focusId 要选择的路线ID
     */
    public abstract void selectRoute(String focusId);

    public abstract Object getRouteData(String uid)throws Exception;


    public abstract List<LatLng> getRoutePoints2(String uid)throws Exception;

    /**
     * 抽象方法：创建对应类型的地图视图
     * 子类需要实现此方法来返回具体的地图视图类型
     *
     * @return 地图视图
     */
    public abstract DiDaMapView createMapView();


    /**
     * 计算两个位置点之间的方向角度
     * 用于当前位置标记的旋转显示
     *
     * @param p1 起始位置
     * @param p2 目标位置
     * @return 方向角度
     */
    public double computeBearing(LatLng p1, LatLng p2) {
        // Treats the latitude and longitude differences as flat coordinates: atan2 of the absolute
        // differences gives an angle from north in [0, π/2], and the branches below move it into
        // the right quadrant, clockwise from north. For example, p2 due east gives atan2(d, 0) =
        // π/2, which is 90 degrees; p2 due south takes the east branch and gives π − 0 = 180;
        // equal points give atan2(0, 0) = 0.
        double roate;
        double lon_diff = Math.abs(p1.lng - p2.lng);
        double lat_diff = Math.abs(p1.lat - p2.lat);
        roate = Math.atan2(lon_diff, lat_diff);

        // East or same longitude: north-east keeps the angle and south-east mirrors it to π −
        // angle. West: north-west becomes 2π − angle and south-west π + angle, so the result stays
        // below 2π.
        if (p2.lng >= p1.lng) {
            if (p2.lat >= p1.lat) {

            } else {
                roate = Math.PI - roate;
            }
        } else {
            if (p2.lat >= p1.lat) {
                roate = Math.PI * 2 - roate;
            } else {
                roate = Math.PI + roate;
            }
        }
        roate = roate * 180 / Math.PI;
        return roate;
    }

    /**
     * 当地图视图准备就绪时调用
     * 子类可重写此方法来设置地图的初始状态和样式
     *
     * @param mapView 地图对象
     */
    public void onMapViewReady(DiDaMapView mapView) {}

    /**
     * 调整路线在地图上的可视范围
     * 让用户能同时看到起点、终点和完整路线
     */
    public abstract void fitRouteBounds();

    /**
     * 添加起终点标记到地图
     * 包括当前位置标记和目的地标记
     */
    public final void addStartEndMarkers() {
        // Unlike locationListener, this takes the heading straight from the last known location's
        // direction instead of computing a bearing, and creates the position marker if no fix has
        // done so yet; with no known location the position marker is left as it is.
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            if (positionMarker == null) {
                positionMarker = mapView.getDdMap().addMarker(new MarkerOptions2().icon(mapView.getType(), R.drawable.icon_white_0).zIndex(10)
                        .rotate((float) location.getDirection())
                        .position( location.getLatLng()));
            } else {
                positionMarker.setRotateAngle((float) location.getDirection());
                positionMarker.setPosition(location.getLatLng());
            }

        }
        StrokeTextView mTv = new StrokeTextView(getActivity());
        mTv.setTextColor(Color.parseColor("#FF464646"));
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTv.getPaint().setFakeBoldText(true);
        mTv.setText(endPoint.getShortAddress());
        // The start and end markers are only added while the fragment has a context; without one,
        // only the position marker above is handled.
        if (getContext() != null) {
            PassengerPreOnRoadPoiView startView = new PassengerPreOnRoadPoiView(getContext(), null, true);
            startView.setAddress(startPoint.getShortAddress());
            ConstraintLayout startLayout =  startView.findViewById(R.id.cons_image);
            ImageView startBottomIcon =  startView.findViewById(R.id.iv_bottom);
            // Measuring with AT_MOST 10000 lets each view report its wrap-content size before it
            // becomes a marker icon; the anchor below needs these sizes, which are 0 until a view
            // is measured.
            startView.measure( View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST));
            startLayout.measure(View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST));
            startBottomIcon.measure(View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST));


            // The vertical anchor puts the map point at the middle of the bottom icon: the
            // cons_image height minus half the icon height, as a fraction of the whole view. For
            // example, a 120 px layout, a 20 px icon and a 150 px view give (120 − 10) / 150 ≈
            // 0.73.
            float startAnchorY = ((float) startLayout.getMeasuredHeight()- ((float)startBottomIcon.getMeasuredHeight()/2))/startView.getMeasuredHeight();
            // The start marker gets zIndex 15, higher than the end marker's 12 and the position
            // marker's 10.
            mapView.getDdMap() .addMarker(new MarkerOptions2().anchor(0.5f, startAnchorY).zIndex(15).iconView(mapView.getType(), startView).position( startPoint.getLatLng()));

            // The end marker uses setPoiInfo with the end_point drawable instead of setAddress,
            // then goes through the same measuring and anchor steps.
            PassengerPreOnRoadPoiView endView = new PassengerPreOnRoadPoiView(getContext(), null, true);
            endView.setPoiInfo(endPoint.getShortAddress(), R.drawable.end_point);
            ConstraintLayout endLayout =  endView.findViewById(R.id.cons_image);
            ImageView endBottomIcon =  endView.findViewById(R.id.iv_bottom);
            endView.measure( View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST));
            endLayout.measure(View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST));
            endBottomIcon.measure(View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(10000 ,View.MeasureSpec.AT_MOST));
            float endAnchorY = ((float) endLayout.getMeasuredHeight()- ((float)endBottomIcon.getMeasuredHeight()/2))/endView.getMeasuredHeight();
            mapView.getDdMap() .addMarker(new MarkerOptions2().anchor(0.5f, endAnchorY).zIndex(12).iconView(mapView.getType(), endView).position( endPoint.getLatLng()));

        }
    }

    /**
     * Fragment 附加到 Activity 时的回调
     * 获取必要的回调接口实例
     *
     * @param context 上下文
     * @throws RuntimeException 如果 Activity 未实现必要的回调接口
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without CallbackProvider fails here with a Resources.NotFoundException, so every
        // activity showing this fragment must implement it; touchListener stays null when the host
        // is not a MapTouchListener.
        if (!(getActivity() instanceof CallbackProvider)) {
            throw new Resources.NotFoundException(
                    " not found CallbackProvider " + " at " + getActivity().getClass().getCanonicalName() + " please implement this interface");
        }
        routeCallback = ((CallbackProvider) getActivity()).getCallback();
        if (getActivity() instanceof MapTouchListener) {
            touchListener = (MapTouchListener) getActivity();
        }
    }

    /**
     * 创建 Fragment 视图
     * 初始化地图、定位、标记等核心组件
     *
     * @param inflater 布局填充器
     * @param container 视图容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        markerOffsetPx = DisplayUtils.dpToPxInContext(getActivity(), 13);
        // The map view is created and given the saved state before onMapViewReady, so subclasses
        // can already add overlays to getDdMap() there.
        mapView = createMapView();
        mapView.onCreate(getActivity(), savedInstanceState);
        
        // 子类实现具体的地图初始化逻辑
        onMapViewReady(mapView);
        
        // Registered on every view creation and removed in onDestroyView; updates arriving before
        // the fragment resumes are ignored by the listener.
        LocationManager.getInstance().requestLocation(locationListener);
        // Arguments must have been set, as the factory methods do; without them getArguments()
        // returns null and this line throws.
        endPoint = (IMapPoint) getArguments().getParcelable("end");
        startPoint = (IMapPoint) getArguments().getParcelable("start");
        routeType = getArguments().getInt("type",1);
        
        // Forwards a marker selection to touchListener only when gesture is true, so selections
        // that don't come from a gesture never count as touches.
        mapView.getDdMap().addOverlay(new EmptyMapListener() {

            @Override
            public void onMarkerSelected(MapStatus mapStatus, boolean gesture) {
                super.onMarkerSelected(mapStatus, gesture);
                if (gesture && touchListener != null) {
                    touchListener.onMapTouched();
                }
            }
        });
        
        // The map view itself is the fragment's root view.
        return mapView;
    }

    /**
     * 视图销毁时的清理工作
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops updates to a destroyed map; positionMarker is dropped so the
        // next view creates a fresh marker, while lastLatLng is kept.
        LocationManager.getInstance().removeLocationCallback(locationListener);
        if (mapView != null) {
            mapView.onDestroy();
        }
        positionMarker = null;
    }

    /**
     * Fragment 暂停时的回调
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Fragment 恢复时的回调
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * 保存 Fragment 状态时的回调
     *
     * @param outState 保存状态的 Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the map view add its own state to outState, which onCreateView later passes
            // back into mapView.onCreate.
            mapView.saveState(outState);
        }
    }

    /**
     * 地图触摸监听器接口
     */
    public interface MapTouchListener {
        /**
         * 地图被触摸时的回调
         */
        void onMapTouched();
    }
}
