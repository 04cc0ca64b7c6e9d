package carpool.ride;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

/**
 * 出发点数据源接口
 */
public interface RideSource {

    /**
     * 获取出发点
     */
    @Nullable
    RideEntity findRide();
}
