/*
 * Keeps the user's map search history as a Gson JSON list in UserPrefs, under one of two keys
 * chosen by businessType. Callers go through getInstance and setBusinessType. Because businessType
 * lives on the shared instance, the last value set decides which key every later read, save,
 * remove or clear uses. saveHistory reads the list, moves or inserts the point at the front, trims
 * by city and total size, and writes it back. loadRecentHistory stamps entries, filters out
 * expired ones and writes the survivors back through saveHistoryList.
 */
package com.belralor.booking.map.utils;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import storage2.UserPrefs;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MapSearchHistoryController {

    public static MapSearchHistoryController instance;

    /**
     * 1 selects the start-point key select_point_start_history; any other value, including the
     * default 0, selects map_search_history_mappoientity.
     */
    public int businessType;
    public MapSearchHistoryController() {
    }

    /**
     * Creates the instance lazily; the second null check under the class lock makes a thread that
     * waited reuse the instance already made.
     */
    public static MapSearchHistoryController getInstance() {

        if (instance == null) {
            synchronized (MapSearchHistoryController.class) {
                if (instance == null) {
                    instance = new MapSearchHistoryController();
                }
            }
        }

        return instance;
    }

    // 存储地点操作

    /**
     * 地点搜索历史记录上限,记录超出这个限制,需要移除一条记录;同城记录上限为 sameCityLimit
     */
    public final int maxHistorySize = 30;
    public final int sameCityLimit = 10;


    public void saveHistory(MapPointEntity poiInfo) {
        List<MapPointEntity> historyAddresses = readHistory();
        if (null == historyAddresses) {
            historyAddresses = new ArrayList<>();
        }

        List<MapPointEntity> sameCity = new ArrayList<>();
        List<Integer> sameHistoryIndexs = new ArrayList<>();
        /* 如果搜索历史中,存在相同的数据,先移除历史记录,下面会重新添加,置放最前端 */
        int index = indexOfSamePoint(historyAddresses, poiInfo);
        if (-1 != index) {
            historyAddresses.remove(index);
        }

        // historySize is taken after the duplicate removal, and the indexes collected below refer
        // to this list; at most one of the three trims runs, so those indexes are still valid when
        // used.
        int historySize = historyAddresses.size();

        // Collects entries with the same city id as poiInfo; the oldest of them comes last, since
        // saveHistory inserts new points at index 0.
        for (int i = 0; i < historySize; i++) {
            if (poiInfo != null && poiInfo.getCity() != null && historyAddresses.get(i).getCity() != null) {
                if (poiInfo.getCity().getBaidu_city_id() == historyAddresses.get(i).getCity().getBaidu_city_id()) {
                    sameCity.add(historyAddresses.get(i));
                    sameHistoryIndexs.add(i);
                }
            }
        }

        int sameCityCount = sameCity.size();

        // If the list is full and this city has fewer than sameCityLimit entries, the last entry
        // overall is dropped; e.g. 30 entries with 3 from this city leave 29 before the insert, so
        // 30 after.
        if (historySize >= maxHistorySize && sameCityCount < sameCityLimit) {
            historyAddresses.remove(historyAddresses.size() - 1);
        }

        // If the list is full and this city already has sameCityLimit entries, the city's last
        // entry is dropped instead of the list's last, so other cities keep theirs.
        if (historySize >= maxHistorySize && sameCityCount >= sameCityLimit) {
            historyAddresses.remove(sameHistoryIndexs.get(sameHistoryIndexs.size() - 1).intValue());
        }

        // Below the total limit, a city at sameCityLimit still loses its last entry; e.g. 12
        // entries with 10 from this city become 11, then 12 after the insert.
        if (historySize < maxHistorySize && sameCityCount >= sameCityLimit) {
            historyAddresses.remove(sameHistoryIndexs.get(sameHistoryIndexs.size() - 1).intValue());
        }


        // A null poiInfo adds nothing, but the possibly trimmed list is still written.
        if (poiInfo != null) {
            historyAddresses.add(0, poiInfo);
        }

        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        String json = new Gson().toJson(historyAddresses, listType);

        // The single newest point is also stored under a key built from the cid and user role,
        // only for a non-1 businessType; a null poiInfo stores an empty string there.
        String newlyJson = "";
        if (poiInfo != null) {
            newlyJson = GsonUtil.toJson(poiInfo);
        }
        if (businessType == 1) {
            UserPrefs.getInstance().cacheString("select_point_start_history", json);
        } else {
            UserPrefs.getInstance().cacheString("map_search_history_mappoientity", json);
            UserPrefs.getInstance().cacheString(UserManager.getCid() + "newly_map_search_history_mappoint" + UserManager.getUserRole(), newlyJson);
        }
    }

    public void saveHistoryList(List<MapPointEntity> newMapPointEntityList) {
        // 取消相似选中态的显示
        if (ListUtils.sizeOrZero(newMapPointEntityList) > 0) {
            for (MapPointEntity mapPointEntity : newMapPointEntityList) {
                if (mapPointEntity != null && mapPointEntity.isSimilarAddress()) {
                    mapPointEntity.setSimilarAddress(false);
                }
            }
        }
        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        String json = new Gson().toJson(newMapPointEntityList, listType);
        if (businessType == 1) {
            UserPrefs.getInstance().cacheString("select_point_start_history", json);
        } else {
            UserPrefs.getInstance().cacheString("map_search_history_mappoientity", json);
        }
    }


    /**
     * Writes an empty string; readHistory treats that as no history and returns null.
     */
    public void clearHistory() {
        if (businessType == 1) {
            UserPrefs.getInstance().cacheString("select_point_start_history", "");
        } else {
            UserPrefs.getInstance().cacheString("map_search_history_mappoientity", "");
        }
    }


    public List<MapPointEntity> loadRecentHistory() {
        String json;
        if (businessType == 1) {
            json = UserPrefs.getInstance().getString2("select_point_start_history", "");
        } else {
            json = UserPrefs.getInstance().getString2("map_search_history_mappoientity", "");
        }
        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        // An empty stored string makes Gson return null here, so the method returns null.
        List<MapPointEntity> mapPointEntityList = new Gson().fromJson(json, listType);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!ListUtils.isEmpty(mapPointEntityList)) {
            int mapPointEntityListSize = mapPointEntityList.size();
            for (int k = 0; k < mapPointEntityListSize; k++) {
                // Entries with no recorded time get the current time, so they pass the age check
                // below and keep that time once written back.
                if (0 == mapPointEntityList.get(k).getSystemTime()) {
                    mapPointEntityList.get(k).setSystemTime(System.currentTimeMillis());
                }
                mapPointEntityList.get(k).setIs_history(1);
            }

            // Each time is formatted in the same pattern passed to isNowAtOrAfter, and the entries
            // it reports true for are dropped through the iterator so the list can shrink inside
            // the loop.
            for (Iterator<MapPointEntity> iterator = mapPointEntityList.iterator(); iterator.hasNext(); ) {
                MapPointEntity mapPointEntity = iterator.next();
                String time = df.format(new Date(mapPointEntity.getSystemTime()));
                if (DateTimeUtils.isNowAtOrAfter(time, "yyyy-MM-dd HH:mm:ss", 5, 30)) {
                    iterator.remove();
                }
            }
            // Survivors are written back with saveHistoryList, which persists the stamped times
            // and clears similar-address flags; if none survive, null is returned and the stored
            // JSON is left as it was.
            if (!ListUtils.isEmpty(mapPointEntityList)) {
                saveHistoryList(mapPointEntityList);
                return mapPointEntityList;
            }
        }
        return null;
    }

    /**
     * Always reads the non-1 key, whatever businessType is. Stamped times are not written back,
     * and that key is cleared when nothing is left.
     */
    public List<MapPointEntity> loadHistoryWithinHours(int his_hours) {
        String json = UserPrefs.getInstance().getString2("map_search_history_mappoientity", "");
        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        List<MapPointEntity> mapPointEntityList = new Gson().fromJson(json, listType);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!ListUtils.isEmpty(mapPointEntityList)) {
            int mapPointEntityListSize = mapPointEntityList.size();
            for (int k = 0; k < mapPointEntityListSize; k++) {
                if (0 == mapPointEntityList.get(k).getSystemTime()) {
                    mapPointEntityList.get(k).setSystemTime(System.currentTimeMillis());
                }
                mapPointEntityList.get(k).setIs_history(1);
            }

            for (Iterator<MapPointEntity> iterator = mapPointEntityList.iterator(); iterator.hasNext(); ) {
                MapPointEntity mapPointEntity = iterator.next();
                String time = df.format(new Date(mapPointEntity.getSystemTime()));
                // Same age check as loadRecentHistory, but with 11 and the caller's his_hours as
                // the last two arguments.
                if (DateTimeUtils.isNowAtOrAfter(time, "yyyy-MM-dd HH:mm:ss", 11, his_hours)) {
                    iterator.remove();
                }
            }
            if (!ListUtils.isEmpty(mapPointEntityList)) {
                return mapPointEntityList;
            } else {
                UserPrefs.getInstance().cacheString("map_search_history_mappoientity", "");
            }
        }
        return null;
    }

    /**
     * Returns the stored list without stamping or filtering, or null when the key holds an empty
     * string.
     */
    public final List<MapPointEntity> readHistory() {
        String json;
        if (businessType == 1) {
            json = UserPrefs.getInstance().getString2("select_point_start_history", "");
        } else {
            json = UserPrefs.getInstance().getString2("map_search_history_mappoientity", "");
        }
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<MapPointEntity>>() {
            }.getType();
            return new Gson().fromJson(json, listType);
        }
        return null;
    }

    /**
     * Matches on poiInfo name and address only. An entry whose name or address is null is skipped.
     */
    public int indexOfSamePoint(List<MapPointEntity> list, MapPointEntity point) {
        // Returns the first matching index, or -1 when list or point is null or nothing matches; a
        // point whose name or address is null never matches, because stored entries with nulls are
        // skipped.
        if (list != null && point != null) {
            for (int i = 0; i < list.size(); i++) {
                MapPointEntity mapPointEntity = list.get(i);
                if (mapPointEntity.getPoiInfo() != null && point.getPoiInfo() != null) {
                    if (mapPointEntity.getPoiInfo().name == null || mapPointEntity.getPoiInfo().address == null) {
                        continue;
                    }

                    if (TextUtils.equals(mapPointEntity.getPoiInfo().name, point.getPoiInfo().name) &&
                            TextUtils.equals(mapPointEntity.getPoiInfo().address, point.getPoiInfo().address)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Writes only when a matching entry was found; otherwise the stored list is left untouched.
     */
    public void removeHistory(MapPointEntity poiInfo) {
        List<MapPointEntity> historyAddresses = readHistory();
        if (null == historyAddresses) {
            historyAddresses = new ArrayList<>();
        }
        /* 如果搜索历史中,存在相同的数据,先移除历史记录 */
        int index = indexOfSamePoint(historyAddresses, poiInfo);
        if (-1 != index) {
            historyAddresses.remove(index);
        } else {
            return;
        }

        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        String json = new Gson().toJson(historyAddresses, listType);
        if (businessType == 1) {
            UserPrefs.getInstance().cacheString("select_point_start_history", json);
        } else {
            UserPrefs.getInstance().cacheString("map_search_history_mappoientity", json);
        }
    }

    /**
     * Returns the static instance field, so getInstance().setBusinessType(1).readHistory() chains
     * on the shared controller.
     */
    public MapSearchHistoryController setBusinessType(int businessType) {
        this.businessType = businessType;
        return instance;
    }

}
