/*
 * Keeps a most-recent-first list of items as JSON in AppPreferences under cacheKey, capped at
 * maxSize. add reads the stored list, drops any entry the matcher treats as the same item, evicts
 * the oldest if full, and writes the list back with the new item first. getList parses the JSON
 * with elementType and trims lists that are too long. getDefaultCity builds a city from the
 * current location, or a fixed fallback.
 */
package app.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.google.gson.Gson;

import app.cache.LocationHelper;
import app.notify.NumberParser;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util2.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecentItemCache<T> {

    private String cacheKey;
    private int maxSize;
    /**
     * Passed straight to Gson and the result used as List<T>, so it describes the whole list type.
     */
    private Type elementType;
    private ItemMatcher<T> matcher;

    public RecentItemCache(String cacheKey, int maxSize, Type elementType, ItemMatcher<T> matcher) {
        this.cacheKey = cacheKey;
        this.maxSize = maxSize;
        this.elementType = elementType;
        this.matcher = matcher;
    }

    public void add(T item) {
        List<T> list = getList();
        if (list == null)
            list = new ArrayList<>();
        // Example with maxSize 3 and [A, B, C]: adding B removes it to give [A, C], then stores
        // [B, A, C]; adding D instead drops C and stores [D, A, B].
        int index = indexOf(list, item);
        if (index != -1)
            list.remove(index);
        if (list.size() >= maxSize) {
            list.remove(list.size() - 1);
        }
        list.add(0, item);
        String stringValue = JsonUtils.toJson(list);
        AppPreferences.getInstance().cacheStringPlain(cacheKey, stringValue);
    }

    public ProvinceCityEntity getDefaultCity() {
        DDLocation location = LocationHelper.getInstance().getLocation();
        if(location!=null ){
            ProvinceCityEntity defaultC =   new ProvinceCityEntity();
            String cityName = location.cityName;
            if (TextUtils.isEmpty(cityName)) {
                defaultC.setCityName("");
            } else {
                // Drops the last character of the location's city name; an empty name becomes an
                // empty string.
                defaultC.setCityName(cityName.substring(0, cityName.length() - 1));
            }
            defaultC.setBaidu_city_id(NumberParser.parseIntOrDefault(location.cityCode,0));
            return defaultC;
        }else{
            ProvinceCityEntity defaultC =   new ProvinceCityEntity();
            defaultC.setCityName("北京");
            defaultC.setBaidu_city_id(131);
            return defaultC;
        }
    }

    @Nullable
    public List<T> getList() {
        String stringValue = AppPreferences.getInstance().readCachedString(cacheKey, null);
        // After clear the stored value is empty, so this returns null rather than an empty list.
        if (!TextUtils.isEmpty(stringValue)) {
            List<T> list = new Gson().fromJson(stringValue, elementType);
            if (!CollectionUtils.isEmpty(list) && list.size() > maxSize) {
                list.subList(maxSize, list.size()).clear();
            }
            return list;
        } else
            return null;
    }

    public void clear() {
        AppPreferences.getInstance().cacheStringPlain(cacheKey, "");
    }

    private int indexOf(List<T> list, T item) {
        // A null item never matches, so adding null does not replace an existing entry.
        if (list == null || item == null)
            return -1;
        for (int i = 0; i < list.size(); i++) {
            T result = list.get(i);
            if (matcher.matches(item, result)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called with the new item first and a stored item second; true means they count as the same
     * entry.
     */
    public interface ItemMatcher<T> {
        boolean matches(T source, T result);
    }
}
