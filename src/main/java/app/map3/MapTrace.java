/*
 * Writes single-line trace entries for carpool map events, gated on DEBUG loggability of the
 * HomeMapTrace tag. log stamps each entry with elapsed time, process id, an identity hash of the
 * owner and up to four caller frames. The describe helpers turn coordinates, locations, map points
 * and MapStatus values into text. Each returns the literal "null" when tracing is off, so callers
 * skip the formatting work.
 */
package app.map3;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;

import search.source.MapStatus;

/**
 * 拼车地图追踪工具。
 *
 * <p>只在 DEBUG 日志可用时输出调用来源、时间、调用方实例和相机更新参数。</p>
 */
public final class MapTrace {

    public static final String TAG = "HomeMapTrace";
    public static final String LOG_PREFIX = "CARPOOL1189_TRACE_2";

    /**
     * 使用 {@link Log#isLoggable(String, int)} 判断是否开启日志输出，未开启时
     * 不生成相机参数和坐标字符串。
     */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(Object owner, String message, String details) {
        if (!isEnabled()) {
            return;
        }

        try {
            // Walks the current stack from the top and keeps frames whose class starts with the
            // booking package prefix. It drops MapTrace itself and any method named trace*, so
            // wrapper helpers don't hide the real caller.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StringBuilder caller = new StringBuilder();
            int frames = 0;
            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                if (className.startsWith("com.belralor.booking.") && !className.equals(MapTrace.class.getName())) {
                    String methodName = element.getMethodName();
                    if (methodName.startsWith("trace")) {
                        continue;
                    }
                    // Frames are joined newest first with " <- ", e.g. A.java:10:load <-
                    // B.java:42:onClick.
                    caller.append(frames == 0 ? "" : " <- ")
                            .append(element.getFileName())
                            .append(":")
                            .append(element.getLineNumber())
                            .append(":")
                            .append(methodName);
                    frames++;
                    if (frames == 4) {
                        break;
                    }
                }
            }
            // The entry is written at INFO through println even though the gate checks DEBUG. The
            // owner's identity hash tells apart instances of one class without calling their
            // toString.
            Log.println(Log.INFO, TAG, LOG_PREFIX
                    + " t=" + SystemClock.elapsedRealtime()
                    + " pid=" + Process.myPid()
                    + " owner=" + Integer.toHexString(System.identityHashCode(owner))
                    + " event=" + message
                    + " " + details
                    + " source=" + caller);
        } catch (RuntimeException ignored) {
            // 日志追踪失败不能影响主业务
        }
    }

    public static String describeLatLng(com.evterix.didamap.entity.LatLng latLng) {
        if (!isEnabled() || latLng == null) {
            return "null";
        }
        return latLng.origin + ":" + latLng.lat + "," + latLng.lng;
    }

    public static String describeLocation(DDLocation location) {
        if (!isEnabled() || location == null) {
            return "null";
        }
        // ageMs is wall-clock now minus the fix timestamp; a location stamped 1500 ms ago shows
        // ageMs=1500.
        return describeLatLng(location.getLatLng())
                + " cache=" + location.isCache
                + " ageMs=" + (System.currentTimeMillis() - location.timeStamp)
                + " accuracy=" + location.locationRadius
                + " type=" + location.locationType;
    }

    public static String describeMapPoint(MapPointEntity point) {
        if (!isEnabled() || point == null) {
            return "null";
        }
        return point.getShort_address()
                + "@"
                + point.getLatitude()
                + ","
                + point.getLongitude();
    }

    public static String describeCameraUpdate(MapStatus status) {
        if (!isEnabled() || status == null) {
            return "null";
        }
        // The target goes through describeLatLng, so a null target prints as "null" while the
        // other fields still print.
        return "target=" + describeLatLng(status.target)
                + " zoom=" + status.zoom
                + " animated=" + status.animated
                + " duration=" + status.duration
                + " updatePosition=" + status.updatePosition
                + " anchor=" + status.anchor;
    }
}
