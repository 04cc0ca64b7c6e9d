package app.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import org.junit.Test;

/**
 * The coordinate rule the map rests on: a Tencent (GCJ-02) fix becomes BD-09 for the server, a stored BD-09 point
 * becomes GCJ-02 for the Tencent map, a GPS (WGS-84) point GCJ-02. Reference values: the published coordtransform
 * examples for (lng 116.404, lat 39.915).
 */
public class CoordinateConverterTest {

    private final CoordinateConverter converter = new CoordinateConverter(null);

    private static void assertPoint(double lat, double lng, TYPE type, LatLng point) {
        assertEquals(type, point.origin);
        assertEquals(lat, point.lat, 1e-9); // lat first: the converter hands the lng/lat pair over in the library's order
        assertEquals(lng, point.lng, 1e-9);
    }

    @Test
    public void convertsBetweenTheMapsSystems() {
        assertPoint(39.92133699351021, 116.41036949371029, TYPE.BAIDU, converter.convert(39.915, 116.404, TYPE.TENCENT, TYPE.BAIDU));
        assertPoint(39.90865673957631, 116.39762729119315, TYPE.TENCENT, converter.convert(39.915, 116.404, TYPE.BAIDU, TYPE.TENCENT));
        assertPoint(39.90865673957631, 116.39762729119315, TYPE.GAODE, converter.convert(39.915, 116.404, TYPE.BAIDU, TYPE.GAODE));
        assertPoint(39.91640428150164, 116.41024449916938, TYPE.GAODE, converter.convert(39.915, 116.404, TYPE.GPS, TYPE.GAODE));
        assertPoint(39.915, 116.404, TYPE.TENCENT, converter.convert(39.915, 116.404, TYPE.GAODE, TYPE.TENCENT)); // one system, two names
        // BD-09 there and back lands within a metre of the start
        LatLng back = converter.convert(39.90865673957631, 116.39762729119315, TYPE.TENCENT, TYPE.BAIDU);
        assertEquals(39.915, back.lat, 1e-5);
        assertEquals(116.404, back.lng, 1e-5);
        // outside China GPS and GCJ-02 agree; a pair without a rule gives nothing
        assertPoint(35.68, 139.77, TYPE.GAODE, converter.convert(35.68, 139.77, TYPE.GPS, TYPE.GAODE));
        assertNull(converter.convert(39.915, 116.404, TYPE.BAIDU, TYPE.GPS));
    }
}
