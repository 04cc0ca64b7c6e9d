package app.ride.driver;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.fragment.BaseMapFragment;

import map.callback.MapStatusListener;

public interface MapRideView {
    /**
     * 获取底图 并设置路线
     * @param map
     */
    void setMapListener(BaseMapFragment.RoutePlanListener map);

    /**
     * 路线开始绘制
     * @param mapCallback
     */
    void setMapCallback(MapStatusListener mapCallback);

    /**
     * Varargs may arrive empty, so implementations must accept a zero-length array.
     */
    void showRides(RideEntity... mapPointEntity);

    void showPoint(MapPointEntity rideStateInfo);

    /*--状态相关的内容--*/
    boolean isMapReady();
    
    boolean isTracking();

    void setMarkerType(int status);

    /*--状态相关的内容----*/

    boolean isRouteLoaded();

    /**
     * Only the bottom padding is set through this interface.
     */
    void setPadding2(int bottomPadding);

    void setZoomLevel(int level);

    /** Whether the map draws its overlays; maps without overlays answer false. */
    default boolean isOverlayEnabled() {
        return false;
    }

    /** Whether the route line is currently hidden; maps that always show it answer false. */
    default boolean isRouteHidden() {
        return false;
    }
}
