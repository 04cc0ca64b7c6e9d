/*
 * Converts points between the two coordinate conventions named in the method names, estimates
 * distances, and turns distances and bearings into short Chinese display text. The MapPointEntity
 * converters parse the point's string fields and overwrite them in place, while the LatLng
 * converters return a new LatLng. The location-based methods read the current position from
 * LocationManager, convert it with getBD(), and measure to the target with
 * GeoUtils.distanceBetween. The text variants then sort that distance into metre or kilometre
 * labels.
 */
package com.belralor.booking.util;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.map.utils.LocationManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MapCoordinateUtil {


    /**
     * Multiplier inside the sine and cosine perturbation terms of all four conversion methods.
     */
    public static final double X_PI = 52.35987755982988;

    /**
     * 百度标准转成火星标准
     */

    public static void bd09ToGcj02(MapPointEntity poiBaidu) {
        // First subtracts the fixed offset, then works in polar form: z is the radius and theta
        // the angle of (x, y), each nudged by a small sine or cosine term before converting back.
        // A null or non-numeric field makes parseDouble throw before anything is written, so the
        // point is left unchanged.
        double x = Double.parseDouble(poiBaidu.getLongitude()) - 0.0065;
        double y = Double.parseDouble(poiBaidu.getLatitude()) - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // The results are written back as Double.toString text, so the caller's entity is changed
        // rather than copied.
        poiBaidu.setLongitude(gg_lng + "");
        poiBaidu.setLatitude(gg_lat + "");
    }

    public static com.evterix.didamap.entity.LatLng bd09ToGcj02LatLng(LatLng poiBaidu) {
        double x = poiBaidu.lng - 0.0065;
        double y = poiBaidu.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double ggLng = z * Math.cos(theta);
        double ggLat = z * Math.sin(theta);
        // The result is tagged TYPE.GAODE, while gcj02ToBd09LatLng uses the two-argument
        // constructor and passes no TYPE.
        return new com.evterix.didamap.entity.LatLng(ggLat, ggLng, TYPE.GAODE);
    }

    public static void gcj02ToBd09(MapPointEntity poiMars) {
        double lng = Double.parseDouble(poiMars.getLongitude());
        double lat = Double.parseDouble(poiMars.getLatitude());
        // Runs the steps in the opposite order to bd09ToGcj02, with opposite signs: it perturbs
        // the radius and angle of the raw point first, then adds the fixed offset to the Cartesian
        // result.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        poiMars.setLongitude(bdLng + "");
        poiMars.setLatitude(bdLat + "");
    }

    public static com.evterix.didamap.entity.LatLng gcj02ToBd09LatLng(LatLng poiMars) {
        double lng = poiMars.lng;
        double lat = poiMars.lat;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new com.evterix.didamap.entity.LatLng(bdLat, bdLng);
    }

    /**
     * @param lon1 经度值
     * @param lon2 经度值
     * @param lat1 维度值
     * @param lat2 维度值
     * @return 返回距离 单位米
     */
    public static float distanceMeters(double lon1, double lon2, double lat1, double lat2) {
        // This is not a great-circle distance. It adds the absolute longitude and latitude
        // differences, each converted from degrees to radians and scaled by 6378.138 to give
        // kilometres, then multiplies by 1000. Example: points 0.01° apart in longitude at the
        // same latitude give 0.01 × π/180 × 6378.138 ≈ 1.1132, returned as about 1113.2. Note the
        // parameter order: both longitudes, then both latitudes.
        try {
            float distance = 0;
            double difference = Math.abs((lon1 - lon2));
            distance = (float) (difference * Math.PI / 180
                    * 6378.138 + Math.abs((lat1 - lat2)) * Math.PI
                    / 180 * 6378.138);
            return Math.abs(distance) * 1000;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * param 经度
     * param 纬度
     */
    public static float distanceMetersFromStrings(String lng1, String lng2, String lat1, String lat2) {
        // Uses the same formula as distanceMeters on parsed strings. A null or non-numeric
        // argument makes parseDouble throw, and the catch returns -1, so callers must read -1 as
        // an error, not a distance.
        try {
            float distance = 0;
            double difference = Math.abs((Double.parseDouble(lng1) - Double.parseDouble(lng2)));
            distance = (float) (difference * Math.PI / 180
                    * 6378.138 + Math.abs((Double.parseDouble(lat1) - Double.parseDouble(lat2))) * Math.PI
                    / 180 * 6378.138);
            return Math.abs(distance) * 1000;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 方向
     *
     * @param basicsLat    基准纬度
     * @param basicsLon    基准经度
     * @param currentLat   目的纬度
     * @param currentLon   目的经度
     */
    public static String getBearingDescription(double basicsLat, double basicsLon, double currentLat, double currentLon) {
        try {
            double fLat = Math.toRadians(basicsLat);
            double tLat = Math.toRadians(currentLat);
            double fLon = Math.toRadians(basicsLon);
            double tLon = Math.toRadians(currentLon);
            // y is the difference of the two latitudes in Mercator form, log(tan(π/4 + φ/2)), and
            // serves as the north component. dL is base minus target longitude in radians, so a
            // target to the east gives a negative dL.
            double y = Math.log(Math.tan(Math.PI / 4 + tLat / 2) / Math.tan(Math.PI / 4 + fLat / 2));
            double dL = fLon - tLon;
            // atan2 with a non-negative east-west term gives 0–180° measured from north; when the
            // target lies west (dL > 0) the angle is mirrored to 360 − result. Examples: due east
            // gives 90° → 东; due west gives 90° mirrored to 270° → 西; identical points give
            // atan2(0, 0) = 0 → 北.
            double result = Math.toDegrees(Math.atan2(Math.abs(dL) % 180, y));
            result = dL > 0 && result < 180 ? 360 - result : result;
            return toCompassDirection(result);
        } catch (Exception e) {
            return "附近";
        }
    }

    /**
     * @param orientation 原始方向
     * @return 方向描述
     */
    public static String toCompassDirection(double orientation) {
        // 360 is added only once, so −30 becomes 330 → 西北, but values of 360 or more, below −360,
        // or NaN match no branch and give 附近. Each sector is 45° wide with an inclusive upper
        // bound, so 22.5 is 北 and 22.6 is 东北.
        orientation = orientation < 0 ? orientation + 360 : orientation;
        String direction = "北";
        if (0 <= orientation && orientation <= 22.5) {
            direction = "北";
        } else if (22.5 < orientation && orientation <= 67.5) {
            direction = "东北";
        } else if (67.5 < orientation && orientation <= 112.5) {
            direction = "东";
        } else if (112.5 < orientation && orientation <= 157.5) {
            direction = "东南";
        } else if (157.5 < orientation && orientation <= 202.5) {
            direction = "南";
        } else if (202.5 < orientation && orientation <= 247.5) {
            direction = "西南";
        } else if (247.5 < orientation && orientation <= 292.5) {
            direction = "西";
        } else if (292.5 < orientation && orientation <= 337.5) {
            direction = "西北";
        } else if (337.5 < orientation && orientation < 360) {
            direction = "北";
        } else {
            direction = "附近";
        }
        return direction;
    }


    /**
     * 将米距离转换为公里字符串（按整公里截断）
     */
    public static String formatDistanceKm(long ddDistance) {
        String distanceStr = "";
        if (ddDistance < 100) {
            distanceStr = "0.1";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            // ddDistance / 1000 is long division, so the value is cut to whole kilometres before
            // formatting: 2999 → 2 → "2.0". Inputs from 100 to 999 give "0.0", and anything under
            // 100, negatives included, is forced to "0.1".
            distanceStr = df.format(ddDistance / 1000);
        }
        return distanceStr;
    }

    /**
     * 获取点到定位点的距离
     */
    public static String getDistanceTextToLocation(MapPointEntity point) {
        // Both points stay null, and the distance stays 0, when there is no location, the location
        // has no LatLng, or point is null.
        LatLng currentPoint = null, targetPoint = null;
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null && point != null) {
            if (location.getLatLng() != null) {
                currentPoint = location.getLatLng().getBD();
            }
            targetPoint = point.getLatLng();
        }
        double distance = 0;

        if (currentPoint != null && targetPoint != null) {
            distance = GeoUtils.distanceBetween(currentPoint, targetPoint);
        }
        String result = "";
        // (0, 1000) shows whole metres, cut down (987.6 → 987m); [1000, 100000) shows kilometres
        // cut to one decimal (12345 → 12.3km); above 100000 only a coarse ">N km" label is shown.
        // A distance of 0, including the no-data case, and exactly 100000 match no band and return
        // "".
        if (distance < 1000 && distance > 0) {
            BigDecimal bigDecimal = BigDecimal.valueOf(distance);
            bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN);
            result = bigDecimal + "m";
        }
        if (distance >= 1000 && distance < 100 * 1000) {
            BigDecimal bigDecimal = BigDecimal.valueOf(distance / 1000);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
            result = bigDecimal + "km";
        }
        if (distance > 100 * 1000 && distance <= 200 * 1000) {
            result = ">100 km";
        } else if (distance > 200 * 1000 && distance <= 300 * 1000) {
            result = ">200 km";
        } else if (distance > 300 * 1000) {
            result = ">300 km";
        }
        return result;
    }

    /**
     * 获取两点间的距离
     */
    public static String getDistanceText(MapPointEntity currentPoint, MapPointEntity targetPoint) {
        double distance = 0;

        // Neither point goes through getBD(), and there is no metre band. Anything under 100,
        // including the 0 left when either point is null, shows 0.1km; larger values are rounded
        // to one decimal, e.g. 1234 → 1.2km.
        if (currentPoint != null && targetPoint != null) {
            distance = GeoUtils.distanceBetween(currentPoint.getLatLng(), targetPoint.getLatLng());
        }

        String result = "";
        if (distance < 100) {
            result = "0.1km";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            result = df.format(distance / 1000)+"km";
        }
        return result;
    }

    public static double getDistanceFromLocation(MapPointEntity point) {
        // Same lookup as getDistanceTextToLocation, but the raw value is returned; 0 covers no
        // location, no target and identical points alike.
        LatLng currentPoint = null, targetPoint = null;
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null && point != null) {
            if (location.getLatLng() != null) {
                currentPoint = location.getLatLng().getBD();
            }
            targetPoint = point.getLatLng();
        }
        double distance = 0;

        if (currentPoint != null && targetPoint != null) {
            distance = GeoUtils.distanceBetween(currentPoint, targetPoint);
        }
        return distance;
    }

    /**
     * 将米距离转换为公里字符串，保留一位小数
     */
    public static String formatDistanceKmPrecise(long ddDistance) {
        String distanceStr = "";
        if (ddDistance < 100) {
            distanceStr = "0.1";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            // Divides by 1000.0, so unlike formatDistanceKm the fraction is kept and rounded to
            // one place: 1234 → "1.2", 2560 → "2.6".
            distanceStr = df.format(ddDistance / 1000.0);
        }
        return distanceStr;
    }
}
