package app.map;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

/**
 * 地图事件监听器
 */
public interface MapPointListener {
    /**
     * 点位数据加载完成
     */
    void onMapPointsLoaded(int listSize, List<MapPointEntity> list);

    /**
     * 地图点位变更
     */
    void onMapPointChanged(MapPointEntity point, int listSize, List<MapPointEntity> list);
}
