/*
 * Turns a list of Point into text, either bracketed through Point.toString or as lat,lng pairs
 * joined by bars.
 */
package app.cache;

import com.belralor.booking.map.entity.Point;

import java.util.List;

/**
 * 点列表转字符串
 */

public class PointListFormatter {

    public static String pointsToString(List<Point> points) {
        String pointsString = "[ ";
        for (Point p : points) {
            // Points are appended with no separator between them.
            pointsString += p;
        }
        return pointsString + " ]";
    }

    // 输出形如 100.0,200.0|110.0,210.0|120.0,220.0
    public static String joinPointsString(List<Point> points) {
        String pointsString = "";
        for (Point p : points) {
            pointsString += "|" + p.getLat() + "," + p.getLng();
        }
        if (pointsString.isEmpty()) {
            return pointsString;
        }
        // Each pair is added with a leading bar, so dropping the first character removes the one
        // extra bar.
        return pointsString.substring(1, pointsString.length());
    }
}
