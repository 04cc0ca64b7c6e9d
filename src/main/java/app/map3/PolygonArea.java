/*
 * Estimates polygon areas from latitude/longitude vertices and picks the smallest fence among AOI
 * entries.
 */
package app.map3;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.map.entity.AoiDataEntity;

import java.util.List;

/**
 * 拼车地图围栏区域工具
 */
public class PolygonArea {
    /**
     * 使用 Shoelace formula 计算经纬度点构成的多边形面积（单位：平方米）
     */
    public static double polygonAreaMeters(List<LatLng> points) {
        // Fewer than three vertices cannot enclose an area, so null or short lists yield 0.
        if (points == null || points.size() < 3) {
            return 0;
        }
        double area = 0;
        int n = points.size();
        for (int i = 0; i < n; i++) {
            LatLng p1 = points.get(i);
            LatLng p2 = points.get((i + 1) % n);
            // Projects each vertex onto a flat plane: degrees become meters by the fixed factor,
            // and longitude is shrunk by the cosine of that same vertex's latitude.
            double x1 = p1.lng * 111319.49079327357 * Math.cos(p1.lat * (Math.PI / 180));
            double y1 = p1.lat * 111319.49079327357;
            double x2 = p2.lng * 111319.49079327357 * Math.cos(p2.lat * (Math.PI / 180));
            double y2 = p2.lat * 111319.49079327357;
            area += x1 * y2 - x2 * y1;
        }
        // Abs makes the result independent of clockwise or counter-clockwise vertex order.
        return Math.abs(area / 2.0);
    }

    public static int indexOfSmallestArea(List<AoiDataEntity> list) {
        int smallestIndex = 0;
        double smallestArea = polygonAreaMeters(list.get(0).getAreaPoint());
        for (int i = 1; i < list.size(); i++) {
            double area = polygonAreaMeters(list.get(i).getAreaPoint());
            // Strict less-than keeps the earliest index on ties, so areas [5, 3, 3] give 1. An
            // empty list throws at get(0).
            if (area < smallestArea) {
                smallestArea = area;
                smallestIndex = i;
            }
        }
        return smallestIndex;
    }
}
