/*
 * Builds a fallback map point, keeps a second point history in UserPrefs under HISTORY_POINT, and
 * styles WaveView pulses. loadHistory is the read path for that history: it stamps untimed
 * entries, drops those past the age check, then writes back the survivors or clears the key.
 * addHistoryPoint builds on it, so every add also prunes. The two WaveView methods apply the same
 * animation settings and differ only in how the color is chosen.
 */
package com.belralor.booking.map.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.map.widget.WaveView;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;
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

public class MapSelectPointUtils {

    public static MapPointEntity createDefaultPoint() {
        ProvinceCityEntity defaultCityEntity = new ProvinceCityEntity();
        // The city id comes from LocationManager's lookup by name, with 131 passed as the fallback
        // value.
        defaultCityEntity.setBaidu_city_id(LocationManager.getInstance().getCityIdOrDefault("北京", 131));
        defaultCityEntity.setCityName("北京");
        MapPointEntity defaultEntity = new MapPointEntity();
        defaultEntity.setCity(defaultCityEntity);
        defaultEntity.setLatitude("39.999352000000002");
        defaultEntity.setLongitude("116.403049");
        defaultEntity.setShort_address("鸟巢");
        defaultEntity.setLong_address("北京市朝阳区国家体育场南路1号");
        return defaultEntity;
    }

    public static final String historyPointKey = "HISTORY_POINT";

    /**
     * Overwrites the whole stored list; a null list is written as Gson's JSON for null.
     */
    public static void saveHistory(List<MapPointEntity> newMapPointEntityList) {
        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        String json = new Gson().toJson(newMapPointEntityList, listType);
        UserPrefs.getInstance().putString(historyPointKey,json);

    }

    public static void clearHistory() {
        UserPrefs.getInstance().putString(historyPointKey,"");
    }


    public static List<MapPointEntity> loadHistory() {
        String json;
        // Reads through getStringForUser; an empty value makes Gson return null, so the method
        // returns null.
        json = UserPrefs.getInstance().getStringForUser(historyPointKey, "");
        Type listType = new TypeToken<List<MapPointEntity>>() {
        }.getType();
        List<MapPointEntity> mapPointEntityList = new Gson().fromJson(json, listType);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!ListUtils.isEmpty(mapPointEntityList)) {
            int mapPointEntityListSize = mapPointEntityList.size();
            for (int k = 0; k < mapPointEntityListSize; k++) {
                // Untimed entries get the current time so they survive this load; unlike
                // MapSearchHistoryController, is_history is not set here.
                if (0 == mapPointEntityList.get(k).getSystemTime()) {
                    mapPointEntityList.get(k).setSystemTime(System.currentTimeMillis());
                }
            }

            for (Iterator<MapPointEntity> iterator = mapPointEntityList.iterator(); iterator.hasNext(); ) {
                MapPointEntity mapPointEntity = iterator.next();
                String time = df.format(new Date(mapPointEntity.getSystemTime()));
                // Uses the same isNowAtOrAfter arguments as
                // MapSearchHistoryController.loadRecentHistory, so both histories expire alike.
                if (DateTimeUtils.isNowAtOrAfter(time, "yyyy-MM-dd HH:mm:ss", 5, 30)) {
                    iterator.remove();
                }
            }
            // Survivors are written back so the stamped times persist; if none remain, the key is
            // cleared to an empty string.
            if (!ListUtils.isEmpty(mapPointEntityList)) {
                saveHistory(mapPointEntityList);
                return mapPointEntityList;
            }else {
                clearHistory();
            }
        }
        return null;
    }

    public static void addHistoryPoint(MapPointEntity mapPointEntity){
        List<MapPointEntity> historyPointList = MapSelectPointUtils.loadHistory();
        if (historyPointList == null) {
            historyPointList = new ArrayList<>();
        }
        // contains relies on MapPointEntity.equals, and no size limit is applied, so the list
        // shrinks through loadHistory's age check or clearHistory.
        if (!historyPointList.contains(mapPointEntity)) {
            historyPointList.add(0,mapPointEntity);
        }
        Gson gson = new Gson();
        UserPrefs.getInstance().putString(historyPointKey, gson.toJson(historyPointList));
    }

    /**
     * A null view is ignored; otherwise the view gets a one-shot, non-looping fill animation of
     * 500 ms with a LinearInterpolator, radii of 4 and 26 dp passed through ScreenUtil.dp2px, and
     * a color with alpha 128 of 255.
     */
    public static void styleWaveView(WaveView waveView) {

        if (waveView != null) {

            waveView.setDuration(500L);
            waveView.setMaxRadius(ScreenUtil.dp2px(26.0F));

            waveView.setInitialRadius(ScreenUtil.dp2px(4.0F));

            waveView.setStyle(Paint.Style.FILL);

            waveView.setInterpolator(new LinearInterpolator());

            waveView.setIsLoop(false);
            waveView.setIsCircle(false);
            waveView.setColor(Color.argb(128, 255, 219, 57));
        }
    }

    public static void styleWaveViewWithColor(WaveView waveView, String color) {

        if (waveView != null) {
            try {
                waveView.setDuration(500L);
                waveView.setMaxRadius(ScreenUtil.dp2px(26.0F));
                waveView.setInitialRadius(ScreenUtil.dp2px(4.0F));
                waveView.setStyle(Paint.Style.FILL);

                waveView.setInterpolator(new LinearInterpolator());
                waveView.setIsLoop(false);
                waveView.setIsCircle(false);
                // Color.parseColor throws IllegalArgumentException for an unknown string such as
                // "yellowish"; since setColor comes last, the catch leaves every earlier setting
                // applied and the view's previous color in place.
                waveView.setColor(Color.parseColor(color));

            } catch (Exception e) {
                // 忽略非法颜色等异常
            }

        }
    }
}
