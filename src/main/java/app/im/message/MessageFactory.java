/*
 * Builds outgoing IM data. It maps a device location into the IM location entity, wraps chat text
 * into a timestamped chat entity, and serialises two JSON request bodies to bytes. Each JSON
 * builder sets a numeric "type" field (3 for the location report, 1 for the request) and puts its
 * payload under "message". All methods are static; the only shared state is the PatchProxy hook
 * field, which buildLocationReport does not consult.
 */
package app.im.message;

import android.location.Location;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.didamap.util.CoordinateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class MessageFactory {
    public static final String SERVICE_TAG = "ServiceReq";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IMLocEntity toLocEntity(DDLocation ddLocation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ddLocation}, null, changeQuickRedirect, true, 17268, new Class[]{DDLocation.class}, IMLocEntity.class);
        if (proxyResult.isSupported) {
            return (IMLocEntity) proxyResult.result;
        }
        // Field-for-field copy. Direction and altitude are narrowed from double to float, while
        // the location's type and from fields become collect type and map type.
        IMLocEntity imLocEntity = new IMLocEntity();
        imLocEntity.setDir((float) ddLocation.getDirection());
        imLocEntity.setSpeed(ddLocation.speed);
        imLocEntity.setLat(ddLocation.lat);
        imLocEntity.setLng(ddLocation.lng);
        imLocEntity.setAltitude((float) ddLocation.altitude);
        imLocEntity.setCollectType(ddLocation.type);
        imLocEntity.setTime(ddLocation.timeStamp);
        imLocEntity.setAccuracy(ddLocation.accuracy);
        imLocEntity.setLocTime(ddLocation.locationTime);
        imLocEntity.setMapType(ddLocation.from);
        return imLocEntity;
    }

    /**
     * 构造位置上报消息
     */
    @Deprecated
    public static byte[] buildLocationReport(Location location) {
        // The converter takes longitude then latitude. Its output element 1 is passed first to
        // LatLng and element 0 second.
        double[] coords = CoordinateUtil.toBaiduCoordinate(location.getLongitude(), location.getLatitude());

        LatLng latLng = null;
        if (coords != null) {
            latLng = new LatLng(coords[1], coords[0], TYPE.BAIDU);
        }

        JSONObject body = new JSONObject();
        try {
            body.put("type", 3);

            JSONObject extBody = new JSONObject();
            // If conversion returned null, the message still goes out, carrying only the time
            // field and no coordinates.
            if (latLng != null) {
                extBody.put("lng", latLng.lng);
                extBody.put("lat", latLng.lat);
            }
            // The time is taken when the message is built, not from the Location fix.
            extBody.put("time", System.currentTimeMillis());
            body.put("message", extBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        return JSONObjectInstrumentation.toString(body).getBytes();
    }

    public static IMChatEntity buildChatEntity(String sid, int type, String message, Map<String, String> extra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sid, new Integer(type), message, extra}, null, changeQuickRedirect, true, 17269, new Class[]{String.class, Integer.TYPE, String.class,
                Map.class}, IMChatEntity.class);
        if (proxyResult.isSupported) {
            return (IMChatEntity) proxyResult.result;
        }
        // A null extra map is replaced with an empty one, so the entity is never built with null
        // extras.
        if (extra == null) {
            extra = new HashMap<>();
        }
        IMChatEntity chatEntity = new IMChatEntity(sid, message, type, extra);
        // The timestamp is the local clock, in milliseconds, at build time.
        chatEntity.setTimeStamp(System.currentTimeMillis());
        return chatEntity;
    }


    public static byte[] buildRequestBytes(String bizId, int bizType, long appPassengerId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizId, new Integer(bizType), new Long(appPassengerId)}, null, changeQuickRedirect, true, 17270, new Class[]{String.class, Integer.TYPE,
                Long.TYPE}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // For example, ("A1", 2, 7) gives {"type":1,"sid":"A1","packageType":2,"message":7}, key
        // order aside; the passenger id goes in as a number, not a string.
        JSONObject body = new JSONObject();
        try {
            body.put("type", 1);
            body.put("sid", bizId);
            body.put("packageType", bizType);
            body.put("message", appPassengerId);
        } catch (JSONException e) {
            // JSONException is only logged; whatever was put so far is still serialised and
            // returned.
            e.printStackTrace();
        }
        return JSONObjectInstrumentation.toString(body).getBytes();
    }


}
