package app.core.booking.event.message;

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationOdtEntity;

/**
 * Posted when the passenger picks a station in the station list page.
 */
public class StationItemClickEvent {

    public StationOdtEntity entity;

    public StationItemClickEvent(StationOdtEntity entity) {
        this.entity = entity;
    }

    public StationOdtEntity getEntity() {
        return entity;
    }
}
