/*
 * Converts app coordinates into TLSLatlng points for the location SDK, throwing
 * IllegalArgumentException for any pair that TencentSctxSnapshot.isValidCoordinate rejects.
 * convertToTls picks a path from the source's coordinate system. Baidu and GPS points go through
 * ContactManager conversions that return [lon,lat] arrays, which toTlsLatLng unpacks and checks
 * again. Tencent, Tencent texture and Gaode points are used as they are.
 */
package app.sctx2;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot;
import com.evterix.didamap.util.ContactManager;
import com.tencent.map.lssupport.bean.TLSLatlng;

public final class CoordinateConverter {
    public static void validateLatLng(double latitude, double longitude) {
        if (!TencentSctxSnapshot.isValidCoordinate(latitude, longitude)) {
            throw new IllegalArgumentException("无效坐标");
        }
    }

    /** [lon,lat] 数组转 TLS 定位坐标。 */
    public static TLSLatlng toTlsLatLng(double[] lonLat) {
        // A conversion result that is null or does not hold exactly two values is reported as a
        // conversion failure instead of being indexed.
        if (lonLat == null || lonLat.length != 2) {
            throw new IllegalArgumentException("坐标转换失败");
        }
        // Index 1 is latitude and index 0 is longitude, so both the check and the constructor swap
        // the array order.
        validateLatLng(lonLat[1], lonLat[0]);
        return new TLSLatlng(lonLat[1], lonLat[0]);
    }

    /** 百度坐标转 TLS 定位坐标。 */
    public static TLSLatlng fromBaidu(double latitude, double longitude) {
        validateLatLng(latitude, longitude);
        return toTlsLatLng(ContactManager.baiduToWgs(longitude, latitude));
    }

    /** 应用 LatLng 转 TLS 定位坐标。 */
    public static TLSLatlng convertToTls(LatLng source) {
        if (source == null || source.origin == null) {
            throw new IllegalArgumentException("缺少定位坐标或坐标系");
        }
        // The source pair is validated before any conversion, so a bad input fails before
        // ContactManager is called.
        validateLatLng(source.lat, source.lng);
        TYPE origin = source.origin;
        if (origin == TYPE.BAIDU) {
            return fromBaidu(source.lat, source.lng);
        }
        if (origin == TYPE.GPS) {
            return toTlsLatLng(ContactManager.gpsToGcj(source.lng, source.lat));
        }
        // These three systems pass through unchanged; any other TYPE value reaches the exception
        // below.
        if (origin == TYPE.TENCENT || origin == TYPE.TENCENT_TEXTURE || origin == TYPE.GAODE) {
            return new TLSLatlng(source.lat, source.lng);
        }
        throw new IllegalArgumentException("不支持的定位坐标系：" + source.origin);
    }
}
