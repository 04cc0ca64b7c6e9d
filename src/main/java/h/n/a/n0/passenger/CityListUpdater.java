/*
 * Fetches the province and city list in the background and caches it locally. On a response with
 * code 0 and a non-empty list, it clears the plain city_list_data entry, stores today's date in
 * yyyy-MM-dd form and stores the list as JSON under the dida_city group. Null, non-zero-code or
 * empty responses return before any write, so the cache stays as it was.
 */
package h.n.a.n0.passenger;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.me.entity.CityEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.DateUtils2;
import app.util2.JsonUtils;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.List;

/**
 * 城市列表更新
 */
public class CityListUpdater {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void loadCities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().getAsync("carpool/support/base/data/provinces", null, new NetClient.ApiCallback<CityEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CityEntity cityEntity) {
                if (PatchProxy.proxy(new Object[]{cityEntity}, this, changeQuickRedirect, false, 31797, new Class[]{CityEntity.class}, Void.TYPE).isSupported || cityEntity == null || cityEntity.getCode() != 0) {
                    return;
                }
                List<ProvinceCityEntity> list = cityEntity.getList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                // The plain key is emptied before the grouped copy is written, so only the copy
                // under dida_city holds the new list.
                AppPreferences.getInstance().cacheStringPlain("city_list_data", "");
                String formatMillisWithPattern = DateUtils2.formatMillisPattern(System.currentTimeMillis(), "yyyy-MM-dd");
                // The stored date has day granularity, so two refreshes on the same day write the
                // same value.
                AppPreferences.getInstance().cacheStringInGroup("dida_city", "update_city_time", formatMillisWithPattern);
                AppPreferences.getInstance().cacheStringInGroup("dida_city", "city_list_data", JsonUtils.toJson((Object) list));
            }
        });
    }
}
