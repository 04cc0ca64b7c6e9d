/*
 * Reports an analytics event through AdReporter on the application context, tagged with two ids
 * read from the current PassengerSession.
 */
package app.carpool.helper;

import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import didi.sctx.passenger.PassengerSession;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logEvent(String event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 27308, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new map is built on each call, so each event carries the session ids as they are at
        // the moment of logging.
        Map<String, Object> map = new HashMap<>();
        map.put("ride_only", PassengerSession.getInstance().getRideId());
        map.put("order_id", PassengerSession.getInstance().getSctxId());
        AdReporter.onEvent(DiDaApplicationLike.context, event,map );
    }
}
