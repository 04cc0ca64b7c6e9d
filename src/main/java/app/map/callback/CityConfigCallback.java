/*
 * Receives a start-city configuration entity, or a signal to retry.
 */
package app.map.callback;

import com.belralor.booking.taxi.entity.GetStartCityConfigEntity;

public interface CityConfigCallback {

    void onStartCityConfig(GetStartCityConfigEntity config);

    void onRetry();
}
