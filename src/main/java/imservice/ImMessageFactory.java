/*
 * Builds IM payloads. It makes chat entities stamped with the current time, a JSON chat request as
 * bytes, and an IM location entity copied from a map location. It also has a deprecated JSON
 * location message in converted coordinates.
 */
package imservice;

import android.location.Location;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.CoordinateUtil;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMLocEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im消息构造 通用方法
 */
public class ImMessageFactory {
    public final static String serviceReqTag = "ServiceReq";

    /**
     * 构造文字消息 必须设置业务id
     */
    public static IMChatEntity buildChatEntity(String sessionId, int type, String message,
                                               Map<String, String> params) {
        // A null params map is replaced with an empty one, so the entity is always built with a
        // map.
        if (params == null) params = new HashMap<>();
        IMChatEntity imChatEntity = new IMChatEntity(sessionId, message, type, params);
        // The timestamp is taken when the entity is built, not when it is sent.
        imChatEntity.setTimeStamp(System.currentTimeMillis());
        return imChatEntity;
    }

    /**
     * Produces {type:1, sid, packageType, message}, where message holds the max sync key. The
     * bytes use the platform default charset.
     */
    public static byte[] buildChatRequestBytes(String friendCid, int receiverPackageType, long maxSyncKey) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
            object.put("sid", friendCid);
            object.put("packageType", receiverPackageType);
            object.put("message", maxSyncKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString().getBytes();
    }

    public static IMLocEntity toImLocEntity(DDLocation location) {
        IMLocEntity locEntity = new IMLocEntity();
        // Direction and altitude are narrowed from double to float; the other fields are copied as
        // they are.
        locEntity.setDir((float) location.getDirection());
        locEntity.setSpeed(location.speed);
        locEntity.setLat(location.lat);
        locEntity.setLng(location.lng);
        locEntity.setAltitude((float) location.altitude);
        locEntity.setCollectType(location.type);
        locEntity.setTime(location.timeStamp);
        locEntity.setAccuracy(location.accuracy);
        locEntity.setLocTime(location.locationTime);
        locEntity.setMapType(location.from);
        return locEntity;
    }

    /**
     * 构造{type:3,message:{lng,lat,time}}格式的数据用于发送位置
     */
    @Deprecated
    public static byte[] buildLocationBytes(Location location) {
        // Longitude is passed first, then latitude. The two entries of the result are passed to
        // LatLng in swapped order and tagged as Baidu coordinates.
        double[] latLng = CoordinateUtil.toBaiduCoordinate(location.getLongitude(), location.getLatitude());
        LatLng gdLocation = null;
        if (latLng != null) {
            gdLocation = new LatLng(latLng[1], latLng[0], TYPE.BAIDU);
        }

        JSONObject object = new JSONObject();
        JSONObject msg = null;
        try {
            object.put("type", 3);  //3表示位置信息
            msg = new JSONObject();
            // When the conversion returns null, the message carries only a time, with no lng or
            // lat.
            if (gdLocation != null) {
                msg.put("lng", gdLocation.lng);
                msg.put("lat", gdLocation.lat);
            }
            // This is the build time, not the location's own fix time.
            msg.put("time", System.currentTimeMillis());
            object.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString().getBytes();
    }
}
