/*
 * Converts a coordinate pair from one map coordinate system to another and wraps the result in a
 * LatLng tagged with the target system. Supported pairs either go through a CoordinateUtil
 * conversion or are re-tagged without changing the numbers. Identical systems return a copy, and
 * any unsupported pair, null conversion result or thrown exception gives null.
 */
package app.geo;

import android.content.Context;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.CoordinateUtil;

public class CoordinateConverter {

    public Context context;

    public CoordinateConverter(Context context) {
        this.context = context;
    }

    /**
     * x and y are handed to CoordinateUtil in swapped order and result[1], result[0] are read back
     * swapped, so the returned LatLng keeps the caller's (x, y) order.
     */
    public LatLng convert(double x, double y, TYPE origin, TYPE target) {
        try {
            // Enum identity comparison; the copy keeps the origin tag.
            if (origin == target) {
                return new LatLng(x, y, origin);
            }
            if (origin == TYPE.BAIDU && target == TYPE.GAODE) {
                double[] result = CoordinateUtil.bd09ToGcj02(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.GAODE);
                }
            } else if (origin == TYPE.GAODE && target == TYPE.BAIDU) {
                double[] result = CoordinateUtil.gcj02ToBd09(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.BAIDU);
                }
            } else if (origin == TYPE.GPS && target == TYPE.GAODE) {
                double[] result = CoordinateUtil.wgs84ToGcj02(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.GAODE);
                }
            } else if (origin == TYPE.GPS && target == TYPE.BAIDU) {
                double[] result = CoordinateUtil.wgs84ToBd09(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.BAIDU);
                }
            } else if (origin == TYPE.BAIDU && (target == TYPE.TENCENT || target == TYPE.TENCENT_TEXTURE)) {
                // The conversion result is tagged TENCENT even when TENCENT_TEXTURE was requested,
                // and the same holds for the GAODE-to-Tencent branch below.
                double[] result = CoordinateUtil.bd09ToGcj02(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.TENCENT);
                }
            } else if ((origin == TYPE.TENCENT || origin == TYPE.TENCENT_TEXTURE) && target == TYPE.GAODE) {
                // Tencent and GAODE pairs are passed through with their values unchanged and only
                // the tag is switched.
                return new LatLng(x, y, TYPE.GAODE);
            } else if (origin == TYPE.GAODE && (target == TYPE.TENCENT || target == TYPE.TENCENT_TEXTURE)) {
                return new LatLng(x, y, TYPE.TENCENT);
            } else if ((origin == TYPE.TENCENT || origin == TYPE.TENCENT_TEXTURE) && target == TYPE.BAIDU) {
                double[] result = CoordinateUtil.gcj02ToBd09(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.BAIDU);
                }
            } else if (origin == TYPE.GAODE && target == TYPE.BAIDU) {
                double[] result = CoordinateUtil.gcj02ToBd09(y, x);
                if (result != null) {
                    return new LatLng(result[1], result[0], TYPE.BAIDU);
                }
            }


        } catch (Exception e) {

        }


        // Reached for unsupported pairs, for a null result from CoordinateUtil, and after any
        // exception, which the empty catch swallows; callers must check for null.
        return null;
    }
}
