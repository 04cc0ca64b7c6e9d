/*
 * Exposes an optional ride; hasRide is checked before getRide.
 */
package carpool.ride;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public interface RideProvider {
    boolean hasRide();

    RideEntity getRide();
}
