/*
 * Keeps recent-search history for business areas and cities in app preferences as Gson JSON,
 * newest first. Each add reads the stored list, drops the entry that matches the new one, puts the
 * new one at the front, trims to a cap and writes the whole list back. isInnerMode picks the
 * storage keys. In inner mode a second capped list, holding only fully filled records, is also
 * kept. Reads, saves and clears all choose their keys by the mode at the moment of the call.
 */
package app.cache;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class HistoryManager {
    /**
     * Single shared instance that getInstance fills on first call; the class holds no other state,
     * so every read goes straight to preferences.
     */
    public static HistoryManager INSTANCE;

    /**
     * Checks for null, then checks again under the class lock, so concurrent first calls create
     * only one instance.
     */
    public static HistoryManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HistoryManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HistoryManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null input is ignored. The plain list is always updated and the complete list only in inner
     * mode, each through its own read-modify-write of stored JSON.
     */
    public void addBusinessHistory(BusinessStatEntity businessStatEntity) {
        if (businessStatEntity == null) {
            return;
        }
        saveBusinessHistory(getInnerBusinessHistory(), businessStatEntity, 1);
        if (isInnerMode()) {
            saveBusinessHistory(getCompleteBusinessHistory(), businessStatEntity, 2);
        }
    }

    /**
     * list is null when nothing is stored yet. Type 1 writes the capped plain list under a
     * mode-dependent key, type 2 writes the complete list capped at 8, and any other type removes
     * the old match in memory but stores nothing.
     */
    private void saveBusinessHistory(List<BusinessStatEntity> list, BusinessStatEntity businessStatEntity, int type) {
        if (list == null) {
            list = new ArrayList<>();
        }
        int index = -1;
        // 按标题查找已有的相同记录
        for (int i = 0; i < list.size(); i++) {
            // A null title never matches, and the loop keeps the last match, so only one entry is
            // removed; e.g. titles [A, B, A] with a new A give index 2, leaving [A, B] before the
            // insert.
            if (businessStatEntity.getTitle() != null && list.get(i) != null && businessStatEntity.getTitle().equals(list.get(i).getTitle())) {
                index = i;
            }
        }
        if (index != -1) {
            // The old match is removed before the type check, so under type 2 a new record that
            // lacks area or route name still removes its earlier copy without taking its place.
            list.remove(index);
        }
        int len = list.size();
        if (type == 1) {//获取列表中缓存上限
            // The cap is read from dynamic config on every save; with a cap of 0 the list is
            // emptied and an empty JSON array is stored.
            int cacheSize = ConfigDynamic.getInstance().getConfigm().getDriverHome_InnerCityListHistoryCount();
            // Example: with cacheSize 5 and 7 entries remaining, the new entry goes in at index 0,
            // then the list is cut to 5.
            list.add(0, businessStatEntity);
            if (list.size() > cacheSize) {
                list.subList(cacheSize, list.size()).clear();
            }
            Gson gson = new Gson();
            String json = gson.toJson(list, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
            // Inner mode writes the inner key and resets the inner_temp_business_all user flag to
            // false; otherwise the search key is used, so the two histories are stored apart.
            if (isInnerMode()) {
                AppPreferences.getInstance().cacheStringPlain("inner_business_history", json);
                AppPreferences.getInstance().cacheUserBoolean("inner_temp_business_all", false);
            } else {
                AppPreferences.getInstance().cacheStringPlain("search_business_history", json);
            }
        } else if (type == 2) {
            // 只添加信息完整的记录
            if (!TextUtils.isEmpty(businessStatEntity.getArea_name()) && !TextUtils.isEmpty(businessStatEntity.getRouteBusinessName())) {
                list.add(0, businessStatEntity);
            }
            // The fixed cap of 8 does not depend on the dynamic config; since new items enter at
            // index 0, trimming keeps the eight newest.
            if (list.size() > 8) {
                list.subList(8, list.size()).clear();
            }
            Gson gson = new Gson();
            String json = gson.toJson(list, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
            // The complete list has one key in either mode, though only inner-mode adds call this
            // branch.
            AppPreferences.getInstance().cacheStringPlain("inner_business_history_completely", json);
        }
    }

    /**
     * Returns the first entry with the same non-null area name whose stored cityId is 0 or equal
     * to the new one, so a stored cityId of 0 matches any city; e.g. stored (area X, city 0)
     * matches new (area X, city 5). Null inputs or no match give -1.
     */
    private int indexOfBusiness(List<BusinessStatEntity> mData, BusinessStatEntity businessStatEntity) {
        if (mData != null && businessStatEntity != null) {
            for (int i = 0; i < mData.size(); i++) {
                BusinessStatEntity model = mData.get(i);
                if (model.getAreaName() != null && businessStatEntity.getAreaName() != null && model.getAreaName().equals(businessStatEntity.getAreaName())) {
                    if (model.getCityId() == 0 || model.getCityId() == businessStatEntity.getCityId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Writes empty strings rather than removing keys; the getters treat empty JSON as no history
     * and return null. Outside inner mode the complete list is left as it is.
     */
    public void clearBusinessHistory() {
        if (isInnerMode()) {
            AppPreferences.getInstance().cacheStringPlain("inner_business_history", "");
            AppPreferences.getInstance().cacheStringPlain("inner_business_history_completely", "");
        } else {
            AppPreferences.getInstance().cacheStringPlain("search_business_history", "");
        }
    }

    /**
     * Same flow as addBusinessHistory, with matching done by indexOfCity instead of by title.
     */
    public void addCityHistory(ProvinceCityEntity cityStatEntity) {
        if (cityStatEntity == null) {
            return;
        }
        saveCityHistory(getCityHistory(), cityStatEntity, 1);
        if (isInnerMode()) {
            saveCityHistory(getCompleteCityHistory(), cityStatEntity, 2);
        }
    }

    private void saveCityHistory(List<ProvinceCityEntity> list, ProvinceCityEntity cityStatEntity, int type) {
        // indexOfCity returns -1 for a null list, so this removal step is skipped before the list
        // is created.
        int index = indexOfCity(list, cityStatEntity);
        if (index != -1 && list != null) {
            list.remove(index);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        int len = list.size();
        if (type == 1) {//获取列表中缓存上限
            // The cap comes from the intercity setting of dynamic config, separate from the
            // business cap.
            int cacheSize = ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount();
            list.add(0, cityStatEntity);
            if (list.size() > cacheSize) {
                list.subList(cacheSize, list.size()).clear();
            }
            Gson gson = new Gson();
            String json = gson.toJson(list, new TypeToken<List<ProvinceCityEntity>>() {
            }.getType());
            if (isInnerMode()) { // 缓存城际历史
                // Inner mode also resets the inter_temp_city_all user flag to false.
                AppPreferences.getInstance().cacheStringPlain("inter_city_history", json);
                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", false);
            } else {
                AppPreferences.getInstance().cacheStringPlain("search_city_history", json);
            }
        } else if (type == 2) {
            // 只添加信息完整的记录
            if (!TextUtils.isEmpty(cityStatEntity.getCity_name()) && !TextUtils.isEmpty(cityStatEntity.getArea_name()) && !TextUtils.isEmpty(cityStatEntity.getBusiness())) {
                list.add(0, cityStatEntity);
            }
            // Same fixed cap of 8 as the complete business list, keeping the newest entries.
            if (list.size() > 8) {
                list.subList(8, list.size()).clear();
            }
            Gson gson = new Gson();
            String json = gson.toJson(list, new TypeToken<List<ProvinceCityEntity>>() {
            }.getType());
            AppPreferences.getInstance().cacheStringPlain("inter_city_history_completely", json);
        }
    }

    /**
     * Null entries are skipped and the first match wins. In inner mode two null city names or two
     * null businesses count as equal; in search mode an entry with a null city name never matches.
     */
    private int indexOfCity(List<ProvinceCityEntity> mData, ProvinceCityEntity cityStatEntity) {
        if (mData != null && cityStatEntity != null) {
            for (int i = 0; i < mData.size(); i++) {
                ProvinceCityEntity model = mData.get(i);
                if (model != null && cityStatEntity != null) {
                    if (isInnerMode()) {
                        // 城市名和商圈都相同才算同一条
                        if (Objects.equals(model.getCity_name(), cityStatEntity.getCity_name())) {
                            if (Objects.equals(model.getBusiness(), cityStatEntity.getBusiness())) {
                                return i;
                            }
                        }
                    } else { // 城市搜索 只比较城市名
                        if (model.getCity_name() != null && model.getCity_name().equals(cityStatEntity.getCity_name())) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same empty-string scheme as clearBusinessHistory, applied to the city keys.
     */
    public void clearCityHistory() {
        if (isInnerMode()) {
            AppPreferences.getInstance().cacheStringPlain("inter_city_history", "");
            AppPreferences.getInstance().cacheStringPlain("inter_city_history_completely", "");
        } else {
            AppPreferences.getInstance().cacheStringPlain("search_city_history", "");
        }
    }

    /**
     * 商圈历史
     */
    public List<BusinessStatEntity> getInnerBusinessHistory() {
        // The key follows isInnerMode, so outside inner mode this returns the search history. It
        // returns null when the stored string is empty, and addBusinessHistory passes that null on
        // to the save step.
        String json = "";
        if (isInnerMode()) {
            json = AppPreferences.getInstance().readCachedString("inner_business_history",
                    "");
        } else {
            json = AppPreferences.getInstance().readCachedString("search_business_history",
                    "");
        }
        List<BusinessStatEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so entries come back as
            // BusinessStatEntity rather than as maps.
            list = GsonInstrumentation.fromJson(gson, json, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 完整商圈历史
     */
    public List<BusinessStatEntity> getCompleteBusinessHistory() {
        // Reads the complete list from its single key whatever the mode; null when the stored
        // string is empty.
        String json = AppPreferences.getInstance().readCachedString("inner_business_history_completely", "");
        List<BusinessStatEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = GsonInstrumentation.fromJson(gson, json, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Returns the current mode's stored business JSON rewritten for output: entries with areaType
     * 0 become 2, and the ride_count and isSelected fields are left out. Empty JSON or an empty
     * list returns the stored string as is, and so does a failure while re-serialising.
     */
    public String getBusinessHistoryJson() {
        String json = "";
        if (isInnerMode()) {
            json = AppPreferences.getInstance().readCachedString("inner_business_history",
                    "");
        } else {
            json = AppPreferences.getInstance().readCachedString("search_business_history",
                    "");
        }
        List<BusinessStatEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = GsonInstrumentation.fromJson(gson, json, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(list)) {
                // 缓存中没有该字段的记录给个默认值
                for (int i = 0; i < list.size(); i++) {
                    BusinessStatEntity businessStatEntity = list.get(i);
                    // Example: a stored entry with areaType 0 comes out with 2, one with 1 keeps
                    // 1. Only this parsed copy changes; nothing is written back.
                    if (businessStatEntity != null && businessStatEntity.getAreaType() == 0) {
                        businessStatEntity.setAreaType(2);
                    }
                }
                try {
                    // Exclusion goes by Java field name, so a field named ride_count or isSelected
                    // is dropped from any serialized class; no class is skipped as a whole.
                    json = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            if (f.getName().equals("ride_count") || f.getName().equals("isSelected")) {
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    }).create().toJson(
                            list
                            , new TypeToken<List<BusinessStatEntity>>() {
                            }.getType()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Same mode-based key choice as getInnerBusinessHistory, for cities; null when nothing is
     * stored.
     */
    public List<ProvinceCityEntity> getCityHistory() {
        String json = "";
        if (isInnerMode()) {
            json = AppPreferences.getInstance().readCachedString("inter_city_history", "");
        } else {
            json = AppPreferences.getInstance().readCachedString("search_city_history",
                    "");
        }
        List<ProvinceCityEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = GsonInstrumentation.fromJson(gson, json, new TypeToken<List<ProvinceCityEntity>>() {
            }.getType());
        }
        return list;
    }

    public List<ProvinceCityEntity> getCompleteCityHistory() {
        String json = AppPreferences.getInstance().readCachedString("inter_city_history_completely", "");
        List<ProvinceCityEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = GsonInstrumentation.fromJson(gson, json, new TypeToken<List<ProvinceCityEntity>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Returns the raw stored string with no rewriting, unlike getBusinessHistoryJson; empty string
     * when nothing is stored.
     */
    public String getCityHistoryJson() {
        String json = "";
        if (isInnerMode()) {
            json = AppPreferences.getInstance().readCachedString("inter_city_history", "");
        } else {
            json = AppPreferences.getInstance().readCachedString("search_city_history",
                    "");
        }
        return json;
    }

    /**
     * Plain holder of a name and an int range given by min and max.
     */
    public static class CityRange {
        public String name;
        public int min;
        public int max;
    }

    /**
     * True only when the wrapper config enables inner mode and the new home page is off. It is
     * read fresh on each call, so every save, read and clear follows the current config.
     */
    public boolean isInnerMode() {
        return ConfigWrapperManager.Companion.getInstance().isInnerModeEnabled() && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }
}
