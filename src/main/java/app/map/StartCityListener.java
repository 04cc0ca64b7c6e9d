/*
 * Callback for start city configuration: one method signals loading, the other delivers the loaded
 * config.
 */
package app.map;

import com.belralor.booking.taxi.entity.GetStartCityConfigEntity;

public interface StartCityListener {

    void onStartCityLoading();

    void onStartCityConfigLoaded(GetStartCityConfigEntity config);

}
