/*
 * Builds string keys from a start point and two names, and declares an abstract asynchronous
 * lookup that reports through a success-or-error callback.
 */
package app.map.keys;

import com.evterix.didamap.entity.LatLng;

public abstract class LocationKeys {

    /**
     * Only p1 shapes the key and p2 is ignored; a null from or to is appended as the text null.
     */
    public static String buildKey(LatLng p1, LatLng p2, String from, String to) {
        // 有起点时 key 为 from_纬度_经度_to，否则为 from_to
        StringBuilder sb = new StringBuilder();
        if (p1 == null) {
            sb.append(from).append("_").append(to);
        } else {
            sb.append(from).append("_").append(p1.lat)
                    .append("_");
            sb.append(p1.lng)
                    .append("_");
            sb.append(to);
        }
        return sb.toString();
    }

    public abstract <T> void fetchKey(LatLng from, LatLng to, String type, Callback2<T> callback);

    public interface Callback2<T> {
        void success(T data);

        void onError();
    }
}
