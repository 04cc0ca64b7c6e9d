/*
 * Keeps a most-recent-first list of T as JSON in user preferences under spKey, capped at
 * maxHistoryCount, and finds duplicates through the given Equaler. addEntity reads the stored list
 * through getHistory, drops an equal entry, trims the tail, puts the new entry first and writes
 * the whole list back. getLocationCity builds a city entity from the current location and does not
 * touch the stored list.
 */
package com.belralor.booking.home.controller;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.Gson;

import app.push.NumberParser;
import storage2.UserPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryCache<T> {

    public int maxHistoryCount;
    public String spKey;
    /**
     * Must describe a List of T so Gson can rebuild the stored JSON.
     */
    public Type type;
    public Equaler<T> equaler;

    public HistoryCache(String spKey, int maxHistoryCount, Type type, Equaler<T> equaler) {
        this.spKey = spKey;
        this.maxHistoryCount = maxHistoryCount;
        this.type = type;
        this.equaler = equaler;
    }

    /**
     * Stores an empty string, which getHistory reads as no history.
     */
    public void clear2() {
        UserPrefs.getInstance().cacheString(spKey, "");
    }


    public ProvinceCityEntity getLocationCity() {
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            ProvinceCityEntity entity = new ProvinceCityEntity();
            String cityName = location.cityName;
            if (TextUtils.isEmpty(cityName)) {
                entity.setCityName("");
            } else {
                // Drops the last character of the city name, so a four-character name yields its
                // first three.
                entity.setCityName(cityName.substring(0, cityName.length() - 1));
            }
            entity.setBaidu_city_id(NumberParser.parseInt(location.cityCode, 0));
            return entity;
        } else {
            // Without a location, a fixed default city name and id are returned.
            ProvinceCityEntity entity = new ProvinceCityEntity();
            entity.setCityName("北京");
            entity.setBaidu_city_id(131);
            return entity;
        }
    }

    public List<T> getHistory() {
        String json = UserPrefs.getInstance().getString2(spKey, null);

        if (TextUtils.isEmpty(json)) {
            // Returns null, not an empty list, when nothing is stored.
            return null;
        } else {
            Gson gson = new Gson();
            List<T> history = gson.fromJson(json, type);
            if (ListUtils.isEmpty(history)) {
                return history;
            }
            int size = history.size();
            if (size > maxHistoryCount) {
                // Trims only the returned list; storage keeps the longer list until the next
                // addEntity writes.
                history.subList(maxHistoryCount, history.size()).clear();
            }
            return history;
        }

    }

    public final int indexOfEntity(List<T> endAddresses, T entity) {
        if (endAddresses == null || entity == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < endAddresses.size(); i++) {
            T e = endAddresses.get(i);
            // Stops at the first entry the Equaler reports as the same.
            if (equaler.isSameEntity(entity, e)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void addEntity(T address) {
        List<T> endAddresses = getHistory();
        if (endAddresses == null) {
            endAddresses = new ArrayList<>();
        }
        int index = indexOfEntity(endAddresses, address);
        if (index != -1) {
            endAddresses.remove(index);
        }
        // Example with maxHistoryCount 3: stored [A, B, C], adding B removes it to get [A, C],
        // then prepends it for [B, A, C]. Adding D finds no match, drops C from the full list and
        // yields [D, A, B].
        if (endAddresses.size() >= maxHistoryCount) {
            endAddresses.remove(endAddresses.size() - 1);
        }
        endAddresses.add(0, address);
        String json = GsonUtil.toJson(endAddresses);
        UserPrefs.getInstance().cacheString(spKey, json);
    }

    public interface Equaler<T> {
        boolean isSameEntity(T entity, T other);
    }
}
