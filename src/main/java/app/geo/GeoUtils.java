/*
 * Geometry helpers for map overlays and asset handling. They compute a lat/lng box around a
 * Tencent Circle, the min/max box around a list of points, and polygon containment by ray
 * crossing. A separate helper copies a named asset into the app's files directory once and returns
 * its path.
 */
package app.geo;

import android.content.Context;

import androidx.core.util.Pair;

import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GeoUtils {

    /**
     * calculate circle bounds
     */
    public static LatLngBounds boundsOfCircle(Circle circle){
        // The radius is treated as metres: dividing by 6371000 gives an angle in radians that
        // toDegrees turns into a latitude offset.
        LatLng center = circle.getCenter();
        double r = circle.getRadius();
        double squareW,squareH;
        double pi = (r / 6371000);
        squareH = center.latitude + Math.toDegrees(pi);
        // The longitude offset is widened by 1/cos(latitude); e.g. r = 6371 m gives 0.001 rad ≈
        // 0.0573° of latitude, and at latitude 60° (cos = 0.5) about 0.1146° of longitude.
        squareW = center.longitude + Math.toDegrees(r / (6371000 * Math.cos(Math.toRadians(center.latitude))));
        LatLng northeast = new LatLng(squareH,squareW);
        squareH = center.latitude - Math.toDegrees(pi);
        squareW = center.longitude - Math.toDegrees(r / (6371000 * Math.cos(Math.toRadians(center.latitude))));
        LatLng southwest = new LatLng(squareH,squareW);

        return new LatLngBounds(southwest, northeast);
    }

    /**
     * calculate bounding box
     */
    public static Pair<com.evterix.didamap.entity.LatLng, com.evterix.didamap.entity.LatLng> boundingBox(List<com.evterix.didamap.entity.LatLng> points) {
        // Fewer than two points, or a null list, yields null rather than a degenerate box.
        if (points == null || points.size() < 2) {
            return null;
        }
        // Infinite seeds let the first accepted point set every bound.
        double minLng = Double.POSITIVE_INFINITY;
        double minLat = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double maxLng = Double.NEGATIVE_INFINITY;

        for (com.evterix.didamap.entity.LatLng point : points) {
            // Points with an exact zero latitude or longitude are ignored, so they never stretch
            // the box.
            if (point.lat == 0 || point.lng == 0) {
                continue;
            }

            minLng = Math.min(minLng, point.lng);
            minLat = Math.min(minLat, point.lat);
            maxLat = Math.max(maxLat, point.lat);
            maxLng = Math.max(maxLng, point.lng);
        }
        // minLat > maxLat means no point passed the zero filter; the box then collapses to the
        // first point.
        if (minLat > maxLat) {
            minLng = maxLng = points.get(0).lng;
            minLat = maxLat = points.get(0).lat;
        }
        // Returns (southwest, northeast) as (min, min) and (max, max), both tagged with the first
        // point's origin.
        return new Pair<>(new com.evterix.didamap.entity.LatLng(minLat, minLng, points.get(0).origin), new com.evterix.didamap.entity.LatLng(maxLat, maxLng, points.get(0).origin));
    }

    /**
     * Ray-crossing test: counts polygon edges that cross the horizontal line through the point to
     * its left (smaller longitude); an odd count means inside.
     */
    public static boolean isPointInPolygon(List<com.evterix.didamap.entity.LatLng> vertexArr, com.evterix.didamap.entity.LatLng point_cur) {
        boolean isInter;
        // Fewer than three vertices cannot enclose an area, so the result is false.
        if (vertexArr.size() < 3) {
            return false;
        }
        double x0, y0;
        int point_count = vertexArr.size();
        int point_intersect = 0;
        for (int i = 0; i < point_count; i++) {
            double x1, y1, x2 = 0, y2 = 0;
            if (i == point_count - 1) {
                x1 = vertexArr.get(i).lng;
                y1 = vertexArr.get(i).lat;
                x2 = vertexArr.get(0).lng;
                y2 = vertexArr.get(0).lat;
            } else {
                x1 = vertexArr.get(i).lng;
                y1 = vertexArr.get(i).lat;
                x2 = vertexArr.get(i + 1).lng;
                y2 = vertexArr.get(i + 1).lat;
            }
            x0 = point_cur.lng;
            y0 = point_cur.lat;
            // Half-open range (>= one end, < the other) counts a vertex shared by two edges only
            // once.
            if ((((y0 >= y1) && (y0 < y2)) || ((y0 >= y2) && (y0 < y1)))) {
                // Skips horizontal edges, which would divide by zero in the intersection formula
                // below.
                if (Math.abs(y1 - y2) > 0) {
                    // Longitude where the edge crosses lat y0; e.g. square lng/lat 0..2 with point
                    // (1, 1): the left edge crosses at 0 < 1 and counts, the right edge at 2 does
                    // not, giving 1, which is odd, so inside.
                    double x = x1 - ((x1 - x2) * (y1 - y0)) / (y1 - y2);
                    if (x < x0) {
                        point_intersect++;
                    }
                }
            }
        }
        if (point_intersect % 2 != 0) {
            isInter = true;
            return isInter;
        } else {
            return false;
        }
    }

    /**
     * Copies the asset named map into getFilesDir() unless a file of that name already exists, and
     * returns the destination path either way.
     */
    public static String copyAssetToFiles(Context context, String map) {
        InputStream in = null;
        FileOutputStream out = null;
        String destFilePath = null;
        try {
            destFilePath = context.getFilesDir().getAbsolutePath();
            File file = new File(destFilePath + "/" + map);
            // An existing file is returned as is, so a changed asset is not copied over an earlier
            // copy.
            if (file.exists()) {
                return destFilePath +  "/"  + map;
            }
            in = context.getAssets().open("" + map);
            // The buffer is sized from in.available(), and the loop reads until it is full or read
            // returns no more bytes.
            byte[] data = new byte[in.available()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(data);

        } catch (IOException e) {
            // Errors are only printed; the path is still returned below even if the copy failed.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return destFilePath +  "/"  + map;
    }
}
