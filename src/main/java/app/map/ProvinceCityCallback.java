/*
 * Receives the ProvinceCityEntity chosen in a province or city selection.
 */
package app.map;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;

public interface ProvinceCityCallback {
    void onProvinceCitySelected(ProvinceCityEntity province);
}
