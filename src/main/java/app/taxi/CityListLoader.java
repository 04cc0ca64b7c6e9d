/*
 * Fetches the province and city list with one asynchronous GET. When the reply has code 0 and a
 * non-empty list, the list is stored as JSON in the cache file together with today's date. Whether
 * a list was already cached is checked before the request is sent, so the optional callback runs
 * only when this load fills an empty cache. Null, failed or empty replies return early and leave
 * the stored list and date as they were.
 */
package app.taxi;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.entity.CityEntity;
import com.tortelix.imservice.util.GsonUtil;

import java.util.List;

import storage2.UserPrefs;

/**
 * 城市列表加载器。
 *
 * <p>单次网络请求拉取城市列表并缓存到 UserPrefs，
 * 同时以 "update_city_time" key 记录更新日期。
 *
 * <p>用法：
 * <pre>
 * CityListLoader loader = new CityListLoader();
 * loader.loadCities();
 * </pre>
 */
public class CityListLoader {

    private static final String KEY_CITY_LIST = "city_list_data";
    private static final String KEY_UPDATE_TIME = "update_city_time";
    private static final String CACHE_FILE = "dida_city";

    /** 从服务端拉取城市列表并缓存到 UserPrefs */
    public void loadCities() {
        loadCities(null);
    }

    /** As loadCities; when nothing is cached yet (a first visit reads nothing), the answer then runs onFirstList (on the main thread). */
    public void loadCities(Runnable onFirstList) {
        // An empty stored value means nothing is cached yet; it is read before the request, so the
        // write made later in this same call cannot change the answer.
        final boolean first = UserPrefs.getInstance().getStringFromFile(CACHE_FILE, KEY_CITY_LIST, "").isEmpty();
        ChannelHelper.getInstance().getAsync("carpool/support/base/data/provinces", null, new NetClient.ResultCallback<CityEntity>() {
            @Override
            public void onResponse(CityEntity cityEntity) {
                if (cityEntity == null) {
                    return;
                }
                if (cityEntity.getCode() != 0) {
                    return;
                }
                List<ProvinceCityEntity> data = cityEntity.getList();
                if (ListUtils.isEmpty(data)) {
                    return;
                }
                UserPrefs.getInstance().cacheString(KEY_CITY_LIST, "");
                // Holds the date only, so every load on the same day stores the same yyyy-MM-dd
                // string; the value marks the day of the last successful refresh.
                String curTime = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                UserPrefs.getInstance().cacheStringInFile(CACHE_FILE, KEY_UPDATE_TIME, curTime);
                UserPrefs.getInstance().cacheStringInFile(CACHE_FILE, KEY_CITY_LIST, GsonUtil.toJson(data));
                if (first && onFirstList != null) {
                    onFirstList.run();
                }
            }
        });
    }
}
