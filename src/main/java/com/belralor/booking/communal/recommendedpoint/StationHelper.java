/*
 * Helps with recommended stations: it builds city entities from normalized names and matches a
 * position against the areas of each recommended point. findMatchingPoint walks the points in
 * order. For each point, parseAoiList turns the point's encrypted area field into AoiDataEntity
 * objects via decryptValue and Gson, and isInsideAnyArea tests the position against each polygon.
 * The first point with a containing polygon is returned. The caches and type values are static, so
 * every user of the class shares them.
 */
package com.belralor.booking.communal.recommendedpoint;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.map.utils.LocationManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import app.geo.GeoUtils;

import io.reactivex.Observable;

/**
 * 推荐站点Helper
 */
public class StationHelper {
    
    /**
     * Eagerly created shared instance; getInstance always returns this same object.
     */
    public static final StationHelper INSTANCE = new StationHelper();
    public static StationHelper getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Static maps keyed by string, shared by all callers; nothing in this class reads or writes
     * them.
     */
    public static final HashMap<String, List<RecommendPoints>> startCache = new HashMap<>();
    public static final HashMap<String, List<RecommendPoints>> endCache = new HashMap<>();

    public static int startType = 1;
    public static int endType = 2;

    public Observable<Object> requestRecommendPoints(final boolean isStart, String cityName, LatLng latLng, int type) {

        return Observable.just(new Object());
    };

    public ProvinceCityEntity toProvinceCityEntity(String name){
        ProvinceCityEntity entity = new ProvinceCityEntity();
        // The city id is looked up with the normalized name, the same value stored in both name
        // fields.
        entity.setBaidu_city_id(LocationManager.getBaiduCityIdByName(normalizeCityName(name)));
        entity.setCity_name(normalizeCityName(name));
        entity.setCityName(normalizeCityName(name));
        return entity;
    }

    /**
     * Empty or null gives ""; a name without 市 gets it appended, so 北京 becomes 北京市; a name already
     * containing 市 anywhere is returned unchanged.
     */
    public String normalizeCityName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (!name.contains("市")) {
            return name + "市";
        }
        return name;
    }

    /**
     * 在 recommendPoints 中找到包含 latLng 的点
     */
    public final RecommendPoints findMatchingPoint(LatLng latLng,List<RecommendPoints> recommendPoints){
        // Null position, or a null or empty list, returns null without parsing anything.
        if(latLng == null || ListUtils.sizeOrZero(recommendPoints) <= 0){
            return null;
        }

        // List order decides the result: the first point whose areas contain the position wins,
        // even if later points also contain it.
        for (RecommendPoints points : recommendPoints) {
            List<AoiDataEntity> aoiDataList = parseAoiList(points);
            if(isInsideAnyArea(aoiDataList, latLng)) {
                return points;
            }
        }

        return null;
    }

    public final boolean isInsideAnyArea(List<AoiDataEntity> forbiddenEntities, LatLng latLng) {
        if (forbiddenEntities == null || latLng == null) {
            return false;
        }
        boolean isInside = false;
        for (int i = 0; i < forbiddenEntities.size(); i++) {
            // Null entries and entries without an area point are skipped; the test uses the
            // position's getBDLatLng against each polygon.
            if (forbiddenEntities.get(i) != null && forbiddenEntities.get(i).getAreaPoint() != null) {
                isInside = GeoUtils.isPointInPolygon(forbiddenEntities.get(i).getAreaPoint(), latLng.getBDLatLng());
            }
            // Stops at the first containing polygon; with no match, or a null list, the result is
            // false.
            if (isInside) {
                break;
            }
        }
        return isInside;
    }


    public final List<AoiDataEntity> parseAoiList(RecommendPoints pointItem){
        try{
            // A null point or empty field returns null, and any exception from decrypting or
            // parsing also returns null; isInsideAnyArea treats null as no match.
            if(pointItem == null || StringUtils.isEmpty(pointItem.getEncryptAoiList())){
                return null;
            }

            String aoiJson = StringUtils.decryptValue(pointItem.getEncryptAoiList());
            if (TextUtils.isEmpty(aoiJson)) {
                return null;
            }

            return parseAoiJson(aoiJson);
        }catch(Exception e){
            return null;
        }
    }

    public final List<AoiDataEntity> parseAoiJson(String encryptPoiStr) {
        // The TypeToken gives Gson the full List<AoiDataEntity> type, so the elements are built as
        // AoiDataEntity objects.
        Type listType = new TypeToken<List<AoiDataEntity>>(){}.getType();
        if (TextUtils.isEmpty(encryptPoiStr)) {
            return null;
        }
        Gson gson = new Gson();
        // Receives the decrypted text from parseAoiList; malformed JSON throws here and is caught
        // there.
        return gson.fromJson(encryptPoiStr, listType);
    }
}
