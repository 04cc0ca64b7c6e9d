/*
 * Receives a picked ProvinceCityEntity through a single method.
 */
package app.map.callback;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;

public interface CityPickCallback {

    void onCityPicked(ProvinceCityEntity city);
}
