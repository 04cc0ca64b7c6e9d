/*
 * Computes distances, compass directions and coordinate conversions as static helpers that keep no
 * state beyond the patch hook. Quick estimates come from approxDistanceMeters and its String
 * overload, and measured distances come from com.evterix.didamap.util.GeoUtils.getDistance, which
 * the format methods turn into display text. The current-position helpers read the LocationHelper
 * singleton and convert its fix with getBD() before measuring. The converters either rewrite a
 * MapPointEntity's coordinate strings in place or return a new LatLng, and bearingDirection hands
 * its angle to compassDirection to pick a label.
 */
package app.util2;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cache.LocationHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 经纬度中间值计算工具类
 */

public class GeoUtils {
    /**
     * Passed to each PatchProxy.proxy call below; when the result isSupported, the method returns
     * that result and skips its own body. compassDirection has no such check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float approxDistanceMetersFromStrings(String originX, String destinationX, String originY, String destinationY) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{originX, destinationX, originY, destinationY}, (Object) null, changeQuickRedirect, true, 33921, new Class[]{String.class, String.class, String.class, String.class}, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        try {
            // Each absolute degree difference is turned into radians and scaled by 6378.138, the
            // two products are added, and the sum is multiplied by 1000. Example: X values 116.40
            // and 116.41 with equal Y give 0.01·π/180·6378.138 ≈ 1.1132, so about 1113 m.
            return (float) Math.abs(1000.0f * ((float) ((((Math.abs(Double.parseDouble(originX) - Double.parseDouble(destinationX)) * 3.141592653589793d) / 180.0d) * 6378.138d) + (((Math.abs(Double.parseDouble(originY) - Double.parseDouble(destinationY)) * 3.141592653589793d) / 180.0d) * 6378.138d))));
        } catch (Exception e) {
            // Any parse failure, including a null string, ends here; -1 cannot be a computed
            // result because of the outer Math.abs.
            return -1.0f;
        }
    }

    /**
     * GCJ-02 与 BD-09 坐标互转系数（π * 3000 / 180）
     */
    public static final double BD_COORD_FACTOR = 52.35987755982988;

    /**
     * 转成百度定位使用的经纬度
     */
    public static void convertGcjToBd09(MapPointEntity position) {
        if (PatchProxy.proxy(new Object[]{position}, (Object) null, changeQuickRedirect, true, 33923, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mutates position in place and throws before writing anything if either coordinate string
        // does not parse. The point becomes radius z and angle theta, nudged by a sine term in
        // latitude and a cosine term in longitude, then shifted by 0.0065 and 0.006; the results
        // are written back in Double.toString form.
        double gccLongitude = Double.parseDouble(position.getLongitude());
        double gccLatitude = Double.parseDouble(position.getLatitude());
        double z = Math.sqrt((gccLongitude * gccLongitude) + (gccLatitude * gccLatitude)) + (2.0E-5d * Math.sin(BD_COORD_FACTOR * gccLatitude));
        double theta = Math.atan2(gccLatitude, gccLongitude) + (3.0E-6d * Math.cos(BD_COORD_FACTOR * gccLongitude));
        position.setLongitude("" + ((Math.cos(theta) * z) + 0.0065d));
        position.setLatitude("" + ((z * Math.sin(theta)) + 0.006d));
    }

    /**
     * 格式化距离当前位置的距离
     */
    public static String formatDistanceFromCurrent(MapPointEntity position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{position}, (Object) null, changeQuickRedirect, true, 33927, new Class[]{MapPointEntity.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        DDLocation location = LocationHelper.getInstance().getLocation();
        // A null fix, a null position or a fix without a LatLng leaves null here, and the distance
        // becomes 0. Only the device fix passes through getBD(); the target's LatLng is used as
        // returned.
        LatLng currentLatLng = (location == null || position == null) ? null : location.getLatLng() == null ? null : location.getLatLng().getBD();
        LatLng targetLatLng = (location == null || position == null) ? null : position.getLatLng();
        double distance = (currentLatLng == null || targetLatLng == null) ? 0.0d : com.evterix.didamap.util.GeoUtils.getDistance(currentLatLng, targetLatLng);
        // Under 1 km the metre count is truncated, because rounding mode 1 is ROUND_DOWN: 456.8
        // gives 456m. Zero or negative, which covers a missing location, gives an empty string.
        String distanceText = (distance >= 1000.0d || distance <= 0.0d) ? "" : BigDecimal.valueOf(distance).setScale(0, 1) + "m";
        // From 1 km up to 100 km the value is shown in km, truncated to one decimal: 12345 m gives
        // 12.3km.
        if (distance >= 1000.0d && distance < 100000.0d) {
            distanceText = BigDecimal.valueOf((distance / 1000.0d)).setScale(1, 1) + "km";
        }
        // Above 100 km only coarse buckets are shown: 150000 m gives >100 km, 250000 m gives >200
        // km, and anything over 300000 m gives >300 km.
        if (distance > 100000.0d && distance <= 200000.0d) {
            distanceText = ">100 km";
        } else if (distance > 200000.0d && distance <= 300000.0d) {
            distanceText = ">200 km";
        } else if (distance > 300000.0d) {
            distanceText = ">300 km";
        }
        return distanceText;
    }

    /**
     * 获取当前位置的距离坐标的距离，（单位：米）
     */
    public static double distanceFromCurrent(MapPointEntity position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{position}, (Object) null, changeQuickRedirect, true, 33928, new Class[]{MapPointEntity.class}, Double.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Double) patchProxyResult.result).doubleValue();
        }
        DDLocation location = LocationHelper.getInstance().getLocation();
        LatLng currentLatLng = (location == null || position == null) ? null : location.getLatLng() == null ? null : location.getLatLng().getBD();
        LatLng targetLatLng = (location == null || position == null) ? null : position.getLatLng();
        // Uses the same lookup as formatDistanceFromCurrent but returns raw metres; 0 stands for
        // both an unknown location and a zero distance, so callers cannot tell the two apart.
        return (currentLatLng == null || targetLatLng == null) ? 0.0d : com.evterix.didamap.util.GeoUtils.getDistance(currentLatLng, targetLatLng);
    }

    /**
     * 估算两点之间的距离（单位：米）
     */
    public static float approxDistanceMeters(double o_x, double d_x, double o_y, double d_y) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Double(o_x), new Double(d_x), new Double(o_y), new Double(d_y)}, (Object) null, changeQuickRedirect, true, 33922, new Class[]{Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE}, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        try {
            // Uses the same formula and -1 sentinel as the String overload, without any parsing.
            return (float) Math.abs(1000.0f * ((float) ((((Math.abs(o_x - d_x) * 3.141592653589793d) / 180.0d) * 6378.138d) + (((Math.abs(o_y - d_y) * 3.141592653589793d) / 180.0d) * 6378.138d))));
        } catch (Exception e) {
            return -1.0f;
        }
    }

    public static void convertBd09ToGcj(MapPointEntity position) {
        if (PatchProxy.proxy(new Object[]{position}, (Object) null, changeQuickRedirect, true, 33924, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the forward steps in reverse order: the offsets are removed first, then the sine
        // and cosine nudges are subtracted instead of added. Like convertGcjToBd09, it writes back
        // in place and throws on unparseable text.
        double bdLongitude = Double.parseDouble(position.getLongitude()) - 0.0065d;
        double bdLatitude = Double.parseDouble(position.getLatitude()) - 0.006d;
        double z = Math.sqrt((bdLongitude * bdLongitude) + (bdLatitude * bdLatitude)) - (2.0E-5d * Math.sin(BD_COORD_FACTOR * bdLatitude));
        double theta = Math.atan2(bdLatitude, bdLongitude) - (3.0E-6d * Math.cos(BD_COORD_FACTOR * bdLongitude));
        position.setLongitude("" + (z * Math.cos(theta)));
        position.setLatitude("" + (z * Math.sin(theta)));
    }

    public static LatLng gcjToBd09(LatLng gccLatLng) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gccLatLng}, (Object) null, changeQuickRedirect, true, 33926, new Class[]{LatLng.class}, LatLng.class);
        if (patchProxyResult.isSupported) {
            return (LatLng) patchProxyResult.result;
        }
        double gccLongitude = gccLatLng.lng;
        double gccLatitude = gccLatLng.lat;
        double z = Math.sqrt((gccLongitude * gccLongitude) + (gccLatitude * gccLatitude)) + (2.0E-5d * Math.sin(BD_COORD_FACTOR * gccLatitude));
        double theta = Math.atan2(gccLatitude, gccLongitude) + (3.0E-6d * Math.cos(BD_COORD_FACTOR * gccLongitude));
        // Uses the same arithmetic as convertGcjToBd09, but on a LatLng, and returns a new object.
        // The latitude value (z·sin θ + 0.006) is passed first and the longitude second.
        return new LatLng((z * Math.sin(theta)) + 0.006d, (Math.cos(theta) * z) + 0.0065d);
    }

    public static LatLng bd09ToGcj(LatLng bdLatLng) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bdLatLng}, (Object) null, changeQuickRedirect, true, 33925, new Class[]{LatLng.class}, LatLng.class);
        if (patchProxyResult.isSupported) {
            return (LatLng) patchProxyResult.result;
        }
        double bdLongitude = bdLatLng.lng - 0.0065d;
        double bdLatitude = bdLatLng.lat - 0.006d;
        double z = Math.sqrt((bdLongitude * bdLongitude) + (bdLatitude * bdLatitude)) - (2.0E-5d * Math.sin(BD_COORD_FACTOR * bdLatitude));
        double theta = Math.atan2(bdLatitude, bdLongitude) - (3.0E-6d * Math.cos(BD_COORD_FACTOR * bdLongitude));
        // Mirrors convertBd09ToGcj; unlike gcjToBd09, it passes TYPE.GAODE as a third constructor
        // argument.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta), TYPE.GAODE);
    }

    /**
     * 格式化两点之间的距离
     */
    public static String formatDistanceBetween(MapPointEntity leftMapPointEntity, MapPointEntity rightMapPointEntity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{leftMapPointEntity, rightMapPointEntity}, (Object) null, changeQuickRedirect, true, 33929, new Class[]{MapPointEntity.class, MapPointEntity.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        double distance = 0.0d + ((leftMapPointEntity == null || rightMapPointEntity == null) ? 0.0d : com.evterix.didamap.util.GeoUtils.getDistance(leftMapPointEntity.getLatLng(), rightMapPointEntity.getLatLng()));
        // Anything under 100 m, including the 0 from a null point, is shown as 0.1km. Otherwise
        // DecimalFormat("0.0") rounds half-even, so 2360 m gives 2.4km, and the decimal separator
        // follows the default locale.
        return distance < 100.0d ? "0.1km" : new DecimalFormat("0.0").format(distance / 1000.0d) + "km";
    }

    /**
     * 格式化距离 单位：米
     */
    public static String formatDistanceMeters(long distanceMeters) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(distanceMeters)}, (Object) null, changeQuickRedirect, true, 33930, new Class[]{Long.TYPE}, String.class);
        // Applies the same thresholds as formatDistanceBetween, without the unit: 50 gives 0.1 and
        // 1234 gives 1.2.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : distanceMeters < 100 ? "0.1" : new DecimalFormat("0.0").format(distanceMeters / 1000.0d);
    }

    /**
     * 计算方向
     */
    public static String bearingDirection(double originY, double originX, double destinationY, double destinationX) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Double(originY), new Double(originX), new Double(destinationY), new Double(destinationX)}, (Object) null, changeQuickRedirect, true, 33931, new Class[]{Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            double originYRad = Math.toRadians(originY);
            double destinationYRad = Math.toRadians(destinationY);
            double originXRad = Math.toRadians(originX);
            double destinationXRad = Math.toRadians(destinationX);
            // Y values go through log(tan(y/2 + π/4)) and X values through an absolute radian
            // difference; since the first atan2 argument is non-negative, the angle lies between 0
            // and 180 degrees.
            double bearing = Math.toDegrees(Math.atan2(Math.abs(originXRad - destinationXRad) % 180.0d, Math.log(Math.tan((destinationYRad / 2.0d) + 0.7853981633974483d) / Math.tan((originYRad / 2.0d) + 0.7853981633974483d))));
            // When the origin has the larger X, the angle is reflected to 360 - bearing. Example:
            // origin (0,0) and destination (1,1) give about 45 degrees with no reflection, so the
            // result is 东北.
            if (originXRad - destinationXRad > 0.0d && bearing < 180.0d) {
                bearing = 360.0d - bearing;
            }
            return compassDirection(bearing);
        } catch (Exception e) {
            return "附近";
        }
    }

    public static String compassDirection(double direction) {
        // A single +360 shift is applied, so -30 becomes 330; values below -360 stay negative and
        // end as 附近.
        if (direction < 0.0d) {
            direction += 360.0d;
        }
        // Splits the circle into eight 45-degree sectors, each closed at its upper bound: 0 to
        // 22.5, and above 337.5 up to but not including 360, both give 北, and 100 gives 东. An
        // input of 360 or more, or NaN, matches no range and gives 附近.
        return (!(0.0d <= direction) || !(direction <= 22.5d)) ? (22.5d < direction && direction <= 67.5d) ? "东北" : (67.5d < direction && direction <= 112.5d) ? "东" : (112.5d < direction && direction <= 157.5d) ? "东南" : (157.5d < direction && direction <= 202.5d) ? "南" : (202.5d < direction && direction <= 247.5d) ? "西南" : (247.5d < direction && direction <= 292.5d) ? "西" : (292.5d < direction && direction <= 337.5d) ? "西北" : (!(direction > 337.5d) || !(direction < 360.0d)) ? "附近" : "北" : "北";
    }
}
