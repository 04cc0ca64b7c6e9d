/*
 * Delivers the usual routes loaded for a given role.
 */
package app.ride.callback;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

import java.util.List;

/**
 * 常用路线回调
 */
public interface UsualRoutesCallback {
    void onUsualRoutesLoaded(int role, List<UsualRouteEntity> routes);
}
