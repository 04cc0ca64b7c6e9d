package com.belralor.booking.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.map.model.TYPE;
import com.google.gson.reflect.TypeToken;
import com.tortelix.imservice.util.GsonUtil;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads the loosely typed values of a script page bridge call. The page sends numbers as Integer,
 * Long or Double and sometimes as strings, booleans as Boolean, 0/1 or "true"/"1", objects as
 * maps or as JSON strings. Missing or unreadable values give the type's empty value.
 */
public final class BridgeParamsParseUtils {

    private BridgeParamsParseUtils() {
    }

    /**
     * The value as text: "" for null, the string itself, otherwise String.valueOf.
     */
    public static String parseString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        // Whole doubles come back as "12", not "12.0", the way the page wrote them.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    /**
     * Same as parseString, but a missing value stays null.
     */
    public static String getString(Object value) {
        return value == null ? null : parseString(value);
    }

    public static boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return false;
    }

    public static boolean getBoolean(Object value) {
        return parseBoolean(value);
    }

    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static double parseDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /**
     * A color given as "#RRGGBB"/"#AARRGGBB" text or as an int; anything else is transparent.
     */
    public static int parseColor(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return Color.parseColor(((String) value).trim());
            } catch (IllegalArgumentException e) {
                return Color.TRANSPARENT;
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * The ride the page passes (a map or its JSON text) as a RideEntity, or null.
     */
    public static RideEntity parseList(Object value) {
        return parseObject(value, RideEntity.class);
    }

    /**
     * A point object ({latitude, longitude, shortAddress, ...}), as a map or JSON text.
     */
    public static MapPoint getMapPoint(Object value) {
        return parseObject(value, MapPoint.class);
    }

    public static MapPointEntity getMapPointEntity(String json) {
        return parseObject(json, MapPointEntity.class);
    }

    public static List<MapPointEntity> getMapPointEntityList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<MapPointEntity> list = GsonUtil.gson.fromJson(json, new TypeToken<List<MapPointEntity>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * A list of {lat, lng} items. pointType 2 means Tencent coordinates, anything else Baidu,
     * as fromType does for the other map calls. Items without a usable lat/lng are skipped.
     */
    public static ArrayList<LatLng> parseLatLngList(Object value, int pointType) {
        ArrayList<LatLng> list = new ArrayList<>();
        Object items = value;
        if (items instanceof String) {
            try {
                items = GsonUtil.gson.fromJson((String) items, List.class);
            } catch (Exception e) {
                return list;
            }
        }
        if (!(items instanceof Collection)) {
            return list;
        }
        TYPE type = pointType == 2 ? TYPE.TENCENT : TYPE.BAIDU;
        for (Object item : (Collection<?>) items) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> point = (Map<?, ?>) item;
            Object lat = point.containsKey("lat") ? point.get("lat") : point.get("latitude");
            Object lng = point.containsKey("lng") ? point.get("lng") : point.get("longitude");
            if (lat == null || lng == null) {
                continue;
            }
            list.add(new LatLng(parseDouble(lat), parseDouble(lng), type));
        }
        return list;
    }

    public static List<LatLng> parseLatLngs(Object value, int pointType) {
        return parseLatLngList(value, pointType);
    }

    private static <T> T parseObject(Object value, Class<T> cls) {
        if (value == null) {
            return null;
        }
        if (cls.isInstance(value)) {
            return cls.cast(value);
        }
        try {
            String json = value instanceof String ? (String) value : GsonUtil.gson.toJson(value);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return GsonUtil.gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
