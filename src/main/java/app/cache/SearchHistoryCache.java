/*
 * Keeps a newest-first MapPointEntity list as JSON in plain cached preferences under one of two
 * keys picked by historyType: 1 selects select_point_start_history, any other value
 * map_search_history_mappoientity. historyType starts at 0 and stays set on the shared singleton
 * for later callers. addHistory deduplicates through indexOfPoint, drops at most one entry by the
 * maxSize and cityQuota limits, then prepends. getValidHistory prunes and writes back;
 * getSearchHistory always reads the map search key and writes nothing unless the list empties.
 */
package app.cache;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util2.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索页历史记录缓存，以 MapPointEntity 列表形式保存
 */
@Instrumented
public class SearchHistoryCache {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static SearchHistoryCache instance;
    /**
     * Total length that triggers a drop in addHistory.
     */
    public final int maxSize = 30;
    /**
     * Same-city count, by getBaidu_city_id, that triggers dropping that city's last entry.
     */
    public final int cityQuota = 10;

    public SearchHistoryCache() {
    }

    public static SearchHistoryCache getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryCache.class) {
                if (instance == null) {
                    instance = new SearchHistoryCache();
                }
            }
        }
        return instance;
    }

    public void addHistory(MapPointEntity entity) {
        // loadHistory gives the raw stored list with no expiry pruning, or null for an empty
        // string.
        List<MapPointEntity> entities = loadHistory();
        if (entities == null) {
            entities = new ArrayList<>();
        }
        List<MapPointEntity> cityEntities = new ArrayList<>();
        List<Integer> cityIndexs = new ArrayList<>();

        //先从记录中查找是否已经存在相同的记录
        int index = indexOfPoint(entities, entity);

        if (index != -1) {
            // Removing an earlier copy first makes re-adding a point move it to the front instead
            // of duplicating it.
            entities.remove(index);
        }

        //收集与该点同一城市的记录及其位置
        for (int i = 0; i < entities.size(); i++) {
            // If the new entity or a stored entry has no city, that entry is not counted;
            // cityIndexs grows in ascending order, so its last element is the oldest same-city
            // entry.
            if (entity != null && entity.getCity() != null && entities.get(i).getCity() != null) {
                if (entity.getCity().getBaidu_city_id() == entities.get(i).getCity().getBaidu_city_id()) {
                    cityEntities.add(entities.get(i));
                    cityIndexs.add(i);
                }
            }

        }

        // Both sizes are taken after the duplicate is removed; the three conditions below are
        // mutually exclusive, so at most one entry goes per call.
        int entitiesSize = entities.size();
        int cityEntiesSize = cityEntities.size();

        //超过最大值限制，因该删除掉最后一个
        if (entitiesSize >= maxSize && cityEntiesSize < cityQuota) {
            // Example: 30 entries with 4 in the new point's city drop the last entry, and the
            // insert brings the list back to 30.
            entities.remove(entities.size() - 1);
        }

        //超过最大值限制，城市限制，删除同一个城市之中的最后一个
        if (entitiesSize >= maxSize && cityEntiesSize >= cityQuota) {
            // Once the city has cityQuota entries, its oldest one is dropped whatever the total.
            entities.remove((int) cityIndexs.get(cityIndexs.size() - 1));
        }

        //没超过最大值限制，但是城市限制，删除同一个城市之中的最后一个
        if (entitiesSize < maxSize && cityEntiesSize >= cityQuota) {
            // Example: 12 entries, 10 in the city with the last at index 11; index 11 goes and the
            // insert gives 12 again.
            entities.remove((int) cityIndexs.get(cityIndexs.size() - 1));
        }

        entities.add(0, entity);
        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, entities, new TypeToken<List<MapPointEntity>>() {
        }.getType());
        if (historyType == 1) {
            AppPreferences.getInstance().cacheStringPlain("select_point_start_history", json);
        } else {
            AppPreferences.getInstance().cacheStringPlain("map_search_history_mappoientity", json);
        }

    }

    /**
     * Changes the key used by every later call on the instance and returns the shared instance for
     * chaining.
     */
    public SearchHistoryCache setHistoryType(int type) {
        historyType = type;
        return instance;
    }

    public int historyType;

    public void removeHistory(MapPointEntity entity) {

        List<MapPointEntity> entities = loadHistory();
        if (entities == null) {
            entities = new ArrayList<>();
        }
        //先从记录中查找是否已经存在，如果已经存在则查询删掉
        int index = indexOfPoint(entities, entity);
        // Nothing is written when the entity is not found.
        if (index != -1) {
            entities.remove(index);
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, entities, new TypeToken<List<MapPointEntity>>() {
            }.getType());
            if (historyType == 1) {
                AppPreferences.getInstance().cacheStringPlain("select_point_start_history", json);
            } else {
                AppPreferences.getInstance().cacheStringPlain("map_search_history_mappoientity", json);
            }
        }

    }

    /**
     * 读取当前类型的历史记录，去掉过期记录后回存
     */
    public List<MapPointEntity> getValidHistory() {
        String mapSearchHistoryMappoienSp = "";
        if (historyType == 1) {
            mapSearchHistoryMappoienSp = AppPreferences.getInstance().readCachedString("select_point_start_history", "");
        } else {
            mapSearchHistoryMappoienSp = AppPreferences.getInstance().readCachedString("map_search_history_mappoientity", "");
        }
        Gson gson = new Gson();
        List<MapPointEntity> entities = GsonInstrumentation.fromJson(gson, mapSearchHistoryMappoienSp, new TypeToken<List<MapPointEntity>>() {
        }.getType());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!CollectionUtils.GET_NETWORK_STATUS(entities)) {

            // Undated entries get the current time and each entry gets is_history 1; both are
            // saved with the list below.
            int size = entities.size();
            for (int i = 0; i < size; i++) {
                if (0 == entities.get(i).getSystemTime()) {
                    entities.get(i).setSystemTime(System.currentTimeMillis());
                }
                entities.get(i).setIs_history(1);
            }
            for (Iterator<MapPointEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
                MapPointEntity mapPointEntity = iterator.next();
                String lastTimeString = df.format(new Date(mapPointEntity.getSystemTime()));
                //历史超过 30天  清时间
                if (DateUtils2.isTimeReached(lastTimeString, "yyyy-MM-dd HH:mm:ss", 5, 30)) {
                    iterator.remove();
                }
            }

            // A list that became empty is returned as null without clearing the stored key.
            if (!CollectionUtils.GET_NETWORK_STATUS(entities)) {
                saveHistoryList(entities);
                return entities;
            }
        }
        return null;
    }

    /**
     * Sets similarAddress to false on each non-null entry before writing, so a true flag is never
     * stored; the passed objects are changed in place.
     */
    public void saveHistoryList(List<MapPointEntity> entities) {
        if (CollectionUtils.size(entities) > 0) {
            for (MapPointEntity pointEntity : entities) {
                if (pointEntity != null && pointEntity.isSimilarAddress()) {
                    pointEntity.setSimilarAddress(false);
                }
            }
        }
        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, entities, new TypeToken<List<MapPointEntity>>() {
        }.getType());
        if (historyType == 1) {
            AppPreferences.getInstance().cacheStringPlain("select_point_start_history", json);
        } else {
            AppPreferences.getInstance().cacheStringPlain("map_search_history_mappoientity", json);
        }

    }

    public void clearHistory() {
        if (historyType == 1) {
            // Empty string makes loadHistory return null, so addHistory starts from a new list.
            AppPreferences.getInstance().cacheStringPlain("select_point_start_history", "");
        } else {
            AppPreferences.getInstance().cacheStringPlain("map_search_history_mappoientity", "");
        }

    }

    /**
     * Reads the map search key whatever historyType is, and drops entries older than the given
     * number of hours. The pruned list is returned but not written back. If nothing is left, the
     * map search key is cleared and null is returned.
     */
    public List<MapPointEntity> getSearchHistory(int hours) {
        String mapSearchHistoryMappoienSp = AppPreferences.getInstance().readCachedString("map_search_history_mappoientity", "");
        Gson gson = new Gson();
        List<MapPointEntity> entities = GsonInstrumentation.fromJson(gson, mapSearchHistoryMappoienSp, new TypeToken<List<MapPointEntity>>() {
        }.getType());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (!CollectionUtils.GET_NETWORK_STATUS(entities)) {

            int size = entities.size();
            for (int i = 0; i < size; i++) {
                // These stamps and flags are not saved here, so an undated entry gets a fresh time
                // on every call and never expires through this method.
                if (0 == entities.get(i).getSystemTime()) {
                    entities.get(i).setSystemTime(System.currentTimeMillis());
                }
                entities.get(i).setIs_history(1);
            }

            for (Iterator<MapPointEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
                MapPointEntity mapPointEntity = iterator.next();
                String lastTimeString = df.format(new Date(mapPointEntity.getSystemTime()));
                //历史超过指定小时数  清时间
                if (DateUtils2.isTimeReached(lastTimeString, "yyyy-MM-dd HH:mm:ss", Calendar.HOUR_OF_DAY, hours)) {
                    iterator.remove();
                }
            }
            if (!CollectionUtils.GET_NETWORK_STATUS(entities)) {
                return entities;
            } else {
                AppPreferences.getInstance().cacheStringPlain("map_search_history_mappoientity", "");
            }
        }
        return null;
    }

    private List<MapPointEntity> loadHistory() {
        String mapSearchHistoryMappoienSp = "";
        if (historyType == 1) {
            mapSearchHistoryMappoienSp = AppPreferences.getInstance().readCachedString("select_point_start_history", "");
        } else {
            mapSearchHistoryMappoienSp = AppPreferences.getInstance().readCachedString("map_search_history_mappoientity", "");
        }

        // An empty string skips parsing and returns null, which callers replace with a new list.
        if (!TextUtils.isEmpty(mapSearchHistoryMappoienSp)) {
            Gson gson = new Gson();
            List<MapPointEntity> entities = GsonInstrumentation.fromJson(gson, mapSearchHistoryMappoienSp, new TypeToken<List<MapPointEntity>>() {
            }.getType());

            return entities;
        }

        return null;
    }

    /**
     * 返回该点在缓存中的位置
     */
    public int indexOfPoint(List<MapPointEntity> points, MapPointEntity mapPointEntity) {
        // Matching uses the POI name and address, not coordinates or city.
        if (points == null || mapPointEntity == null) {
            return -1;
        }

        int i = 0;
        for (i = 0; i < points.size(); i++) {
            MapPointEntity point = points.get(i);
            // An argument with no POI info never matches, so such points are never treated as
            // duplicates.
            if (point.getPoiInfo() != null && mapPointEntity.getPoiInfo() != null) {
                // Stored entries missing a POI name or address are skipped.
                if (point.getPoiInfo().name == null || point.getPoiInfo().address == null) {
                    continue;
                }
                // Name and address must both be equal; the first match wins.
                if (TextUtils.equals(point.getPoiInfo().name, mapPointEntity.getPoiInfo().name)
                        && TextUtils.equals(point.getPoiInfo().address, mapPointEntity.getPoiInfo().address)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
