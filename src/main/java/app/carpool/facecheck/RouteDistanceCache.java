/*
 * Keeps distance and pass-time entries per key in a HashMap that is loaded lazily from a JSON
 * string in AppPreferences and written back by persist. Whenever the map is empty, reads and saves
 * first fill it from storage. getDistanceEntity drops entries older than a day, while
 * peekDistanceEntity ignores age. The save methods set dirty, and the next persist serializes the
 * whole map.
 */
package app.carpool.facecheck;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.driver.entity.RouteDistanceEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util2.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

@Instrumented
public class RouteDistanceCache {

    public static RouteDistanceCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * While empty, every lookup reads and parses the stored string again; a successful parse
     * replaces this map object entirely.
     */
    public HashMap<String, RouteDistanceEntity> distanceCache = new HashMap<>();
    /**
     * Set by both save methods and cleared by persist, so storage is written only after a save.
     */
    public boolean dirty = false;

    public static RouteDistanceCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8675, new Class[0],
                RouteDistanceCache.class);
        if (result.isSupported) {
            return (RouteDistanceCache) result.result;
        }
        if (instance != null) {
            return instance;
        }
        // The lock and the second null check stop two threads that both saw null from each
        // creating a cache.
        synchronized (RouteDistanceCache.class) {
            if (instance == null) {
                instance = new RouteDistanceCache();
            }
        }
        return instance;
    }

    public RouteDistanceEntity getDistanceEntity(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 8676,
                new Class[]{String.class}, RouteDistanceEntity.class);
        if (result.isSupported) {
            return (RouteDistanceEntity) result.result;
        }
        // The storage fallback runs only when the in-memory map is empty, so entries already in
        // memory are never merged with stored ones.
        if (distanceCache.isEmpty()) {
            String cache = AppPreferences.getInstance().readCachedString("sp_driver_cache_psg_distance", "");
            if (!TextUtils.isEmpty(cache)) {
                Gson gson = JsonUtils.GSON;
                Type type = new TypeToken<HashMap<String, RouteDistanceEntity>>(){}.getType();
                distanceCache = (HashMap) (!(gson instanceof Gson) ? gson.fromJson(cache, type)
                        : GsonInstrumentation.fromJson(gson, cache, type));
            }
        }
        // Parsing can leave the map null, hence the null check before the lookup.
        if (distanceCache != null && !distanceCache.isEmpty()) {
            RouteDistanceEntity entity = distanceCache.get(key);
            if (entity != null) {
                // 缓存超过一天即失效
                if (System.currentTimeMillis() - entity.getTime() > 24 * 60 * 60 * 1000) {
                    // The removal does not set dirty, so storage keeps the expired entry until a
                    // later save marks the map dirty and persist runs.
                    distanceCache.remove(key);
                    return null;
                } else {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getDistanceEntity without the age check, so expired entries are returned and
     * nothing is removed.
     */
    public RouteDistanceEntity peekDistanceEntity(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 8677,
                new Class[]{String.class}, RouteDistanceEntity.class);
        if (result.isSupported) {
            return (RouteDistanceEntity) result.result;
        }
        if (distanceCache.isEmpty()) {
            String cache = AppPreferences.getInstance().readCachedString("sp_driver_cache_psg_distance", "");
            if (!TextUtils.isEmpty(cache)) {
                Gson gson = JsonUtils.GSON;
                Type type = new TypeToken<HashMap<String, RouteDistanceEntity>>(){}.getType();
                distanceCache = (HashMap) (!(gson instanceof Gson) ? gson.fromJson(cache, type)
                        : GsonInstrumentation.fromJson(gson, cache, type));
            }
        }
        if (distanceCache != null && !distanceCache.isEmpty()) {
            RouteDistanceEntity entity = distanceCache.get(key);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    public void saveDistance(String key, double distance, double passTime) {
        if (PatchProxy.proxy(new Object[]{key, new Double(distance), new Double(passTime)}, this, changeQuickRedirect,
                false, 8678, new Class[]{String.class, double.class, double.class}, void.class).isSupported) {
            return;
        }
        RouteDistanceEntity entity = new RouteDistanceEntity();
        entity.setDistance(distance);
        entity.setTime(System.currentTimeMillis());
        entity.setPassTime(passTime);
        // Loading the stored map first means the put lands in the full map; otherwise the next
        // persist would overwrite all stored entries with this single one.
        peekDistanceEntity(key);
        distanceCache.put(key, entity);
        dirty = true;
    }

    /**
     * Stores the caller's timestamp instead of the current time, so getDistanceEntity measures age
     * from it; a timestamp more than a day old yields an entry that the next getDistanceEntity
     * removes at once.
     */
    public void saveDistanceAt(String key, double distance, double passTime, long timestamp) {
        if (PatchProxy.proxy(new Object[]{key, new Double(distance), new Double(passTime), new Long(timestamp)}, this,
                changeQuickRedirect, false, 8679, new Class[]{String.class, double.class, double.class, long.class},
                void.class).isSupported) {
            return;
        }
        RouteDistanceEntity entity = new RouteDistanceEntity();
        entity.setDistance(distance);
        entity.setTime(timestamp);
        entity.setPassTime(passTime);
        peekDistanceEntity(key);
        distanceCache.put(key, entity);
        dirty = true;
    }

    /**
     * Without a save since the last write, this returns early; otherwise dirty is cleared and the
     * whole map, expired entries included, is serialized and stored.
     */
    public void persist() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8680, new Class[0], void.class).isSupported) {
            return;
        }
        if (!dirty) {
            return;
        }
        dirty = false;
        String json = JsonUtils.toJson(distanceCache);
        AppPreferences.getInstance().cacheStringPlain(
                "sp_driver_cache_psg_distance", json);
    }
}
