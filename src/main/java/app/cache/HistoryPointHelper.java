/*
 * Keeps a newest-first list of MapPointEntity records as JSON under the user-scoped preference key
 * HISTORY_POINT. getHistory parses the list, stamps undated entries, drops those
 * DateUtils2.isTimeReached reports as reached, then writes the rest back or clears the key.
 * addHistory goes through getHistory before prepending and saving. The fallback point and the
 * WaveView styling touch no stored state.
 */
package app.cache;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.map.widget.WaveView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util2.DateUtils2;
import app.util2.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 历史记录存取
 */
@Instrumented
public class HistoryPointHelper {

    public static final String historyKey = "HISTORY_POINT";

    public static MapPointEntity createDefaultPoint() {

        String cityName = "\u5317\u4eac";
        // The city id comes from LocationHelper for this name, with 131 passed as the value to use
        // when it has none.
        int baiduCityId = LocationHelper.getInstance().getBaiduCityIdOrDefault(cityName, 131);

        ProvinceCityEntity city = new ProvinceCityEntity();
        city.setBaidu_city_id(baiduCityId);
        city.setCityName(cityName);

        MapPointEntity point = new MapPointEntity();
        point.setCity(city);
        point.setLatitude("39.999352000000002");
        point.setLongitude("116.403049");
        point.setShort_address("\u9e1f\u5de2");
        point.setLong_address("\u5317\u4eac\u5e02\u671d\u9633\u533a\u56fd\u5bb6\u4f53\u80b2\u573a\u5357\u8def1\u53f7");

        return point;
    }

    public static void clearHistory() {
        // Clears by storing an empty string under the key rather than removing it.
        AppPreferences.getInstance().cacheUserString(historyKey, "");
    }

    public static List<MapPointEntity> getHistory() {

        String historyPointsString = AppPreferences.getInstance().readUserString(historyKey, "");

        Gson gson = new Gson();
        // The TypeToken subclass carries the element type, so Gson builds MapPointEntity objects
        // rather than generic maps.
        List<MapPointEntity> entities = GsonInstrumentation.fromJson(gson, historyPointsString, new TypeToken<List<MapPointEntity>>() {
        }.getType());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (!CollectionUtils.GET_NETWORK_STATUS(entities)) {

            int size = entities.size();
            for (int i = 0; i < size; i++) {
                // Undated entries get the current time, so they survive this read and start ageing
                // from now once the list is saved below.
                if (0 == entities.get(i).getSystemTime()) {
                    entities.get(i).setSystemTime(System.currentTimeMillis());
                }
            }

            // Removal goes through the iterator because removing inside a for-each would throw
            // ConcurrentModificationException.
            for (Iterator<MapPointEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
                MapPointEntity mapPointEntity = iterator.next();
                String lastTimeString = df.format(new Date(mapPointEntity.getSystemTime()));
                //历史超过 30天  清时间
                if (DateUtils2.isTimeReached(lastTimeString, "yyyy-MM-dd HH:mm:ss", 5, 30)) {
                    iterator.remove();
                }
            }

            if (!CollectionUtils.GET_NETWORK_STATUS(entities)) {
                // Saving the pruned list stops expired entries and the new stamps from coming back
                // on the next read.
                saveHistory(entities);
                return entities;
            } else {
                // If every entry expired the key is cleared and null is returned, as when nothing
                // was stored.
                clearHistory();
            }
        }

        return null;

    }


    /**
     * Sets a 500 ms, non-looping, filled wave growing linearly from 4 dp to 26 dp; a null view is
     * ignored.
     */
    public static void styleWaveView(WaveView waveView) {

        if (waveView != null) {
            waveView.setDuration(500L);
            waveView.setMaxRadius(ScreenUtil.dpToPx(26.0F));
            waveView.setInitialRadius(ScreenUtil.dpToPx(4.0F));
            waveView.setStyle(Paint.Style.FILL);
            waveView.setInterpolator(new LinearInterpolator());
            waveView.setIsLoop(false);
            waveView.setIsCircle(false);
            // Alpha 128 of 255 makes this colour about half transparent.
            waveView.setColor(Color.argb(128, 255, 219, 57));
        }
    }

    public static void styleWaveViewWithColor(WaveView waveView, String color) {

        if (waveView != null) {

            try {
                waveView.setDuration(500L);
                waveView.setMaxRadius(ScreenUtil.dpToPx(26.0F));
                waveView.setInitialRadius(ScreenUtil.dpToPx(4.0F));
                waveView.setStyle(Paint.Style.FILL);
                waveView.setInterpolator(new LinearInterpolator());
                waveView.setIsLoop(false);
                waveView.setIsCircle(false);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // as this is the last call, every other setting is already applied and the
                // previous colour stays.
                waveView.setColor(Color.parseColor(color));
            } catch (Exception e) {
                // 颜色格式不合法时忽略
            }

        }
    }

    /**
     * Calls getHistory first, so expired entries are pruned and saved before adding. A point
     * already present by MapPointEntity.equals is neither moved nor duplicated; a new one goes to
     * index 0. No size limit applies here.
     */
    public static void addHistory(MapPointEntity point) {

        List<MapPointEntity> points = getHistory();
        if (points == null) {
            points = new ArrayList<>();
        }

        if (!points.contains(point)) {
            points.add(0, point);
        }

        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, points);

        AppPreferences.getInstance().cacheUserString(historyKey, json);

    }

    /**
     * Overwrites whatever was stored under the key with the whole list, serialized with an
     * explicit list type.
     */
    public static void saveHistory(List<MapPointEntity> points) {
        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, points, new TypeToken<List<MapPointEntity>>() {
        }.getType());
        AppPreferences.getInstance().cacheUserString(historyKey, json);

    }

}
