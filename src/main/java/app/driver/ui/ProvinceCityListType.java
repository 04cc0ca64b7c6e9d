/*
 * Subclassing Gson's TypeToken keeps the generic type List<ProvinceCityEntity> available at
 * runtime, so a JSON array can be parsed straight into that list.
 */
package app.driver.ui;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.driver.fragment.DSelectCityFragment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProvinceCityListType extends TypeToken<List<ProvinceCityEntity>> {
    public final DSelectCityFragment cityFragment;

    public ProvinceCityListType(DSelectCityFragment cityFragment){
        this.cityFragment = cityFragment;
    }
}
