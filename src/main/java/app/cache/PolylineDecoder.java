/*
 * Decodes an encoded polyline string into Points, directly or through ThreadManager with the
 * result and two caller values passed to a DecodeCallback. The async path divides by 1E5.
 */
package app.cache;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.map.entity.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路（polyline）解码类
 */

public class PolylineDecoder {
    public static final double coordinateScale = 1E5;

    /**
     * Returns without decoding when callback is null; a decoding error, such as a null or
     * truncated string, is printed and the callback is not called.
     */
    public void decodeAsync(String polyline, boolean polyline_backAssistant, int polyline_assistant_type, DecodeCallback callback) {
        if (callback == null) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Point> result = decodePolyline(polyline, coordinateScale);
                    callback.onDecoded(result, polyline_backAssistant, polyline_assistant_type);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<Point> decodePolyline(String encodedPolyline, double coordinateScale) {
        List<Point> poly = new ArrayList<>();
        int index = 0, len = encodedPolyline.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 gives a 5-bit chunk, least significant first; bit 0x20
                // set means another chunk follows.
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Odd values are negative: 'A' is 65, giving 2, so dlat is 1; '@' is 64, giving 1, so
            // dlat is ~0 = -1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Values are deltas from the previous point, so running sums give absolute
            // coordinates.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPolyline.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // With scale 1E5 the string "A?" decodes to one Point(0.00001, 0.0).
            Point p = new Point(
                    (double) lat / coordinateScale,
                    (double) lng / coordinateScale
            );

            poly.add(p);
        }

        return poly;
    }

    public interface DecodeCallback {
        public void onDecoded(List<Point> polyline, boolean polyline_backAssistant, int polyline_assistant_type);
    }
}
