/*
 * Decodes an encoded polyline string into a list of Points, either on the calling thread or
 * through ThreadManager. The result goes to a DecodeCallback together with the caller's select
 * flag and index, passed through unchanged.
 */
package com.belralor.booking.map.utils;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.map.entity.Point;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {

    public interface DecodeCallback {
        void onDecoded(List<Point> points, boolean select, int selectIndex);
    }


    /**
     * Divisor for the decoded integers, so one unit is 0.00001 degrees.
     */
    public static final double PRECISION = 100000.0;

    // 解码压缩编码的坐标串,依次为纬度、经度的增量
    public List<Point> decode(final String encodedPoints, double precision) {
        int index = 0;
        int lat = 0, lng = 0;
        List<Point> track = new ArrayList<>();

        // Each pass reads one latitude delta, then one longitude delta; the deltas accumulate, so
        // each point is relative to the previous one, starting from 0,0.
        while (index < encodedPoints.length()) {
            int b, shift = 0, result = 0;

            do {
                // Each char minus 63 gives 5 data bits plus the continuation bit 0x20, and chunks
                // are joined least significant first; a string that ends mid-value throws
                // StringIndexOutOfBoundsException.
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // A set low bit means negative: e.g. "A" gives b 2, result 2, delta 1, while "@" gives
            // result 1, delta ~0 = -1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // e.g. an accumulated lat of 3990000 becomes 39.9 with PRECISION.
            final Point point = new Point(lat / precision, lng / precision);
            track.add(point);
        }
        return track;
    }

    /**
     * Returns at once when callback is null; otherwise decodes and calls back from inside the
     * Runnable passed to ThreadManager.execute. An exception from decode is printed and the
     * callback is never called; one thrown by the callback is printed too.
     */
    public void decodeAsync(final String polyline,
                            final boolean select, final int selectIndex,
                            final DecodeCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Point> list = decode(polyline, PolylineDecoder.PRECISION);
                    callback.onDecoded(list, select, selectIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same as decodeAsync but on the calling thread; a malformed string prints the stack trace and
     * the callback is not called.
     */
    public void decodeSync(final String polyline,
                           final boolean select, final int selectIndex,
                           final DecodeCallback callBack) {
        if (callBack == null) {
            return;
        }
        try {
            final List<Point> list = decode(polyline, PolylineDecoder.PRECISION);
            callBack.onDecoded(list, select, selectIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
