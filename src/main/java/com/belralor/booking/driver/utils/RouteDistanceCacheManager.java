/*
 * Keeps a process-wide map of route distances keyed by string, loaded lazily from user preferences
 * and written back on demand. Both lookups load the stored JSON only while the in-memory map is
 * empty. getEntity treats entries older than a day as gone and removes them, while
 * getEntityAllowExpired returns them. The put methods mark the map dirty, and saveDistanceCache
 * writes it only when dirty.
 */
package com.belralor.booking.driver.utils;

import android.text.TextUtils;

import com.belralor.booking.driver.entity.RouteDistanceEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import storage2.UserPrefs;

public class RouteDistanceCacheManager {

    public static RouteDistanceCacheManager instance;
    public HashMap<String, RouteDistanceEntity> distanceCache = new HashMap<>();
    public boolean dirty = false;

    /**
     * Creates the single instance on first use under the class lock; later calls return it without
     * locking.
     */
    public static RouteDistanceCacheManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (RouteDistanceCacheManager.class) {
            if (instance == null) {
                instance = new RouteDistanceCacheManager();
            }
            return instance;
        }
    }

    public RouteDistanceEntity getEntity(String key) {
        if (distanceCache.isEmpty()) {
            String cacheContent = UserPrefs.getInstance().getString2("sp_driver_cache_psg_distance", "");
            if (!TextUtils.isEmpty(cacheContent)) {
                Type type = new TypeToken<HashMap<String, RouteDistanceEntity>>() {
                }.getType();
                // Loading is keyed on emptiness, so a map that became empty in memory is read
                // again from preferences on the next lookup.
                distanceCache = GsonUtil.gson.fromJson(cacheContent, type);
            }
        }
        if (distanceCache != null && !distanceCache.isEmpty()) {
            RouteDistanceEntity lastTimeEntity = distanceCache.get(key);
            if (lastTimeEntity != null) {
                // An entry exactly 86,400,000 ms old is still returned; one stored 25 hours ago is
                // removed from memory and null is returned.
                long diff = System.currentTimeMillis() - lastTimeEntity.getTime();
                //缓存时间短于一天则允许使用
                if (diff > 24 * 60 * 60 * 1000) {
                    distanceCache.remove(key);
                    return null;
                }
                return lastTimeEntity;
            }
        }
        return null;
    }

    /* 查询缓存但不删除过期缓存记录 */
    public RouteDistanceEntity getEntityAllowExpired(String key) {
        if (distanceCache.isEmpty()) {
            String cacheContent = UserPrefs.getInstance().getString2("sp_driver_cache_psg_distance", "");
            if (!TextUtils.isEmpty(cacheContent)) {
                Type type = new TypeToken<HashMap<String, RouteDistanceEntity>>() {
                }.getType();
                distanceCache = GsonUtil.gson.fromJson(cacheContent, type);
            }
        }
        if (distanceCache != null && !distanceCache.isEmpty()) {
            return distanceCache.get(key);
        }
        return null;
    }

    //将缓存保存到sp中
    public void saveDistanceCache() {
        if (!dirty) {
            return;
        }
        // The flag is cleared before writing, so a batch of puts leads to a single write.
        dirty = false;
        String distanceArray = GsonUtil.toJson(distanceCache);
        UserPrefs.getInstance().cacheString("sp_driver_cache_psg_distance", distanceArray);
    }

    public void putDistance(String key, double distance, double time) {
        RouteDistanceEntity distanceEntity = new RouteDistanceEntity();
        distanceEntity.setDistance(distance);
        distanceEntity.setTime(System.currentTimeMillis());
        distanceEntity.setPassTime(time);
        // Called for its side effect: it loads the stored map first when memory is empty, so the
        // put below adds to the saved entries instead of starting a new map that would overwrite
        // them on save.
        getEntityAllowExpired(key);
        distanceCache.put(key, distanceEntity);
        dirty = true;
    }

    /* 以指定时间戳写入缓存 */
    public void putDistanceWithTime(String key, double distance, double passTime, long timeStamp) {
        // Same as putDistance but with a caller-supplied timestamp, which decides when getEntity
        // treats the entry as expired.
        RouteDistanceEntity distanceEntity = new RouteDistanceEntity();
        distanceEntity.setDistance(distance);
        distanceEntity.setTime(timeStamp);
        distanceEntity.setPassTime(passTime);
        getEntityAllowExpired(key);
        distanceCache.put(key, distanceEntity);
        dirty = true;
    }
}
