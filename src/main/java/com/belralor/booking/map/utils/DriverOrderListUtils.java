/*
 * Keeps the driver's recent business-area and city search histories as JSON lists in UserPrefs.
 * Each kind has two keys, one for the plain list and one for the full-mode list.
 * saveBusinessHistory and saveCityHistory read the plain list and pass it to storeBusinessHistory
 * or storeCityHistory with save type 1. That removes the earlier copy, puts the new item first and
 * trims the list to a configured count. Save type 2 writes the full-mode list under its own key,
 * capped at 8. The get methods parse a list back with Gson and return null when nothing is stored,
 * and the clear methods empty only the plain lists.
 */
package com.belralor.booking.map.utils;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import storage2.UserPrefs;

/**
 * 简述：司机接单列表存储类
 */
public class DriverOrderListUtils {

    /**
     * Created lazily by getInstance; all history lives in UserPrefs, not in this object.
     */
    public static DriverOrderListUtils instance;

    // 队列存储关键字
    private static final String KEY_QUEUE_CITY = "search_city_history";
    private static final String KEY_QUEUE_BUSINESS = "search_business_history";
    //完整模式------跨城
    private static final String KEY_QUEUE_CITY_COMPLETELY = "inter_city_history_completely";
    //完整模式------城内
    private static final String KEY_QUEUE_BUSINESS_COMPLETELY = "inner_business_history_completely";


    public static class HistoryItem {
        public int type;
        public int count;
        public String text;
    }


    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static DriverOrderListUtils getInstance() {
        if (instance == null) {
            synchronized (DriverOrderListUtils.class) {
                if (instance == null) {
                    instance = new DriverOrderListUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A null entity is ignored; otherwise the stored list, possibly null, goes to
     * storeBusinessHistory with save type 1.
     */
    public void saveBusinessHistory(BusinessStatEntity history) {
        if (history == null) return;
        //组装数据并保存
        storeBusinessHistory(getBusinessHistory(), history, 1);
    }

    public void saveCityHistory(ProvinceCityEntity entity) {
        if (entity == null) return;
        storeCityHistory(getCityHistory(), entity, 1);
    }

    /**
     * 清空商圈的临时记录
     */
    public void clearBusinessHistory() {
        // An empty string reads back as no history, so getBusinessHistory then returns null; the
        // full-mode list is not touched.
        UserPrefs.getInstance().cacheString(KEY_QUEUE_BUSINESS, "");
    }

    /**
     * 清空城市的临时记录
     */
    public void clearCityHistory() {
        UserPrefs.getInstance().cacheString(KEY_QUEUE_CITY, "");
    }

    /**
     * Returns null, not an empty list, when the key is empty; storeBusinessHistory accepts that
     * null.
     */
    public List<BusinessStatEntity> getBusinessHistory() {
        String json = UserPrefs.getInstance().getCachedString(KEY_QUEUE_BUSINESS, "");
        if (!TextUtils.isEmpty(json)) {
            List<BusinessStatEntity> list = new Gson().fromJson(
                    json, new TypeToken<List<BusinessStatEntity>>() {
                    }.getType());

            return list;
        }
        return null;
    }
    /**
     * 存储的城内历史 完整模式
     */
    public List<BusinessStatEntity> getInnerBusinessHistory() {
        String json = UserPrefs.getInstance().getCachedString(KEY_QUEUE_BUSINESS_COMPLETELY, "");
        if (!TextUtils.isEmpty(json)) {
            List<BusinessStatEntity> list = new Gson().fromJson(
                    json, new TypeToken<List<BusinessStatEntity>>() {
                    }.getType());

            return list;
        }
        return null;
    }

    /**
     * Returns the stored JSON rewritten: entries with area type 0 become type 2, and the fields
     * named ride_count and isSelected are left out. The stored value itself is not updated. If the
     * list is empty or the rewrite throws, the stored string comes back as it is, which may be
     * empty.
     */
    public String getBusinessHistoryJson() {
        String json = UserPrefs.getInstance().getCachedString(KEY_QUEUE_BUSINESS, "");
        if (!TextUtils.isEmpty(json)) {
            List<BusinessStatEntity> list = new Gson().fromJson(
                    json, new TypeToken<List<BusinessStatEntity>>() {
                    }.getType());

            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    BusinessStatEntity entity = list.get(i);
                    // For example, an entry stored with area type 0 is written out with area type
                    // 2, while one with type 1 is kept as it is.
                    if (entity != null && entity.getAreaType() == 0) {
                        entity.setAreaType(2);
                    }
                }

                try {
                    Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    // Matches on the Java field name, in every class the list
                                    // contains.
                                    return f.getName().equals("ride_count") || f.getName().equals("isSelected");
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return false;
                                }
                            })
                            .create();
                    json = gson.toJson(list,
                            new TypeToken<List<BusinessStatEntity>>() {
                            }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public List<ProvinceCityEntity> getCityHistory() {
        String json = UserPrefs.getInstance().getCachedString(KEY_QUEUE_CITY, "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(
                    json, new TypeToken<List<ProvinceCityEntity>>() {
                    }.getType());
        }
        return null;
    }

    public List<ProvinceCityEntity> getInterCityHistory() {
        String json = UserPrefs.getInstance().getCachedString(KEY_QUEUE_CITY_COMPLETELY, "");
        if (!TextUtils.isEmpty(json)) {
            List<ProvinceCityEntity> list = new Gson().fromJson(
                    json, new TypeToken<List<ProvinceCityEntity>>() {
                    }.getType());

            return list;
        }
        return null;
    }

    /**
     * Unlike the business variant, the stored string comes back unchanged, and it is empty when
     * nothing is stored.
     */
    public String getCityHistoryJson() {
        String json = UserPrefs.getInstance().getCachedString(KEY_QUEUE_CITY, "");

        return json;
    }

    /**
     * 查询商圈数据在集合中的位置
     */
    public final int indexOfBusiness(List<BusinessStatEntity> source, BusinessStatEntity business) {
        if (source == null || business == null) return -1;
        for (int pos = 0; pos < source.size(); pos++) {
            BusinessStatEntity entry = source.get(pos);
            // A match needs equal non-null area names, and a stored city id of 0 matches any city.
            // An entry with city id 0 and name X matches X in any city, while city id 3 matches
            // only city 3. The first match wins.
            if (entry.getAreaName() != null && business.getAreaName() != null && entry.getAreaName().equals(business.getAreaName())) {
                if (entry.getCityId() == 0 || entry.getCityId() == business.getCityId()) {
                    return pos;
                }
            }
        }
        return -1;
    }

    /**
     * 查询城市数据在集合中的位置
     */
    public final int indexOfCity(List<ProvinceCityEntity> source, ProvinceCityEntity city) {
        if (source == null || city == null) return -1;
        for (int pos = 0; pos < source.size(); pos++) {

            ProvinceCityEntity entry = source.get(pos);
            // Only the city name is compared, and the first match is returned; a stored null entry
            // is skipped.
            if (entry != null && city != null && entry.getCity_name() != null && entry.getCity_name().equals(city.getCity_name())) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * 存储历史商圈
     *
     * @param saveType 1：按配置条数存储
     *                 2：保存8条
     */
    public final void storeBusinessHistory(List<BusinessStatEntity> history, BusinessStatEntity bus, int saveType) {
        // A null list, as the get methods return when nothing is stored, is replaced by a new
        // empty one.
        if (history == null) history = new ArrayList<>();

        int pos = -1;
        // Duplicates are found by title, not through indexOfBusiness. The loop keeps the last
        // match, so with titles A, B, A and a new A only index 2 is removed. A null title on the
        // new item removes nothing.
        for (int i = 0; i < history.size(); i++) {
            if (bus.getTitle() != null && history.get(i) != null && bus.getTitle().equals(history.get(i).getTitle())) {
                pos = i;
            }
        }
        if (pos != -1) {
            history.remove(pos);
        }

        int histSize = history.size();
        if (saveType == 1) {
            // The trim happens after the insert, so at most count entries are saved. A negative
            // count makes subList throw.
            int needSaveCount = ConfigDynamic.getInstance().getConfigm().getDriverHome_InnerCityListHistoryCount();
            //插入到头部
            history.add(0, bus);
            // With a count of 5 and five stored entries, none matching, the insert gives six and
            // the oldest one, at index 5, is cleared.
            if (history.size() > needSaveCount) {
                history.subList(needSaveCount, history.size()).clear();
            }
            String json = new Gson().toJson(history, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
            UserPrefs.getInstance().cacheString(KEY_QUEUE_BUSINESS, json);
        } else if (saveType == 2) {
            //只存储最近访问的8个
            if (!TextUtils.isEmpty(bus.getArea_name()) && !TextUtils.isEmpty(bus.getRouteBusinessName())) {
                history.add(0, bus);
            }

            // The size is taken after the insert, so at most the 8 most recent are saved,
            // including the new one.
            if (history.size() > 8) {
                history.subList(8, history.size()).clear();
            }
            String json = new Gson().toJson(history, new TypeToken<List<BusinessStatEntity>>() {
            }.getType());
            UserPrefs.getInstance().cacheString(KEY_QUEUE_BUSINESS_COMPLETELY, json);
        }

    }

    /**
     * 存储历史城市
     *
     * @param saveType 1：按配置条数存储
     *                 2：保存8条
     */
    public final void storeCityHistory(List<ProvinceCityEntity> history, ProvinceCityEntity city, int saveType) {
        // The earlier copy is found by city name through indexOfCity and removed before a null
        // list is replaced, since indexOfCity returns -1 for null.
        int index = indexOfCity(history, city);
        if (index != -1 && history != null)
            history.remove(index);

        if (history == null) {
            history = new ArrayList<>();
        }

        int histSize = history.size();
        if (saveType == 1) {
            // Same count bound as storeBusinessHistory, using the inter-city count.
            int needSaveCount = ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount();
            history.add(0, city);
            if (history.size() > needSaveCount) {
                history.subList(needSaveCount, history.size()).clear();
            }
            String json = new Gson().toJson(history, new TypeToken<List<ProvinceCityEntity>>() {
            }.getType());
            UserPrefs.getInstance().cacheString(KEY_QUEUE_CITY, json);
        } else if (saveType == 2) {
            //只存储最近访问的8个
            if (!TextUtils.isEmpty(city.getCity_name()) && !TextUtils.isEmpty(city.getArea_name()) && !TextUtils.isEmpty(city.getBusiness())) {
                history.add(0, city);
            }

            // As for business history, at most the 8 most recent are saved.
            if (history.size() > 8) {
                history.subList(8, history.size()).clear();
            }
            String json = new Gson().toJson(history, new TypeToken<List<ProvinceCityEntity>>() {
            }.getType());
            UserPrefs.getInstance().cacheString(KEY_QUEUE_CITY_COMPLETELY, json);
        }
    }
}
