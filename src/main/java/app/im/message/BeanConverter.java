/*
 * Converts incoming IM entities into app-side objects. A location entity plus a session id becomes
 * a LocationBean. A bidding message, whose JSON body depends on its message type, becomes an
 * OnAirRideEntity. Both methods are static, and the only shared state is the PatchProxy hook
 * field, which can short-circuit either call with a supplied result.
 */
package app.im.message;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.belralor.booking.driver.entity.OnAirRideEntity;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

@Instrumented
public class BeanConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LocationBean toLocationBean(IMLocEntity imLocEntity, String sid) {
        // When the PatchProxy hook reports isSupported, its result replaces the whole conversion
        // below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imLocEntity, sid}, null, changeQuickRedirect, true, 17271, new Class[]{IMLocEntity.class, String.class}, LocationBean.class);
        if (proxyResult.isSupported) {
            return (LocationBean) proxyResult.result;
        }
        // Copies fields one to one: dir becomes the bean's angle and time its timestamp. A null
        // imLocEntity throws NullPointerException here.
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(imLocEntity.getLat());
        locationBean.setLongitude(imLocEntity.getLng());
        locationBean.setAngle(imLocEntity.getDir());
        locationBean.setTimeStamp(imLocEntity.getTime());
        locationBean.setSid(sid);
        return locationBean;
    }

    public static OnAirRideEntity toOnAirRide(IMBiddingEntity imBiddingEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imBiddingEntity}, null, changeQuickRedirect, true, 17272, new Class[]{IMBiddingEntity.class}, OnAirRideEntity.class);
        if (proxyResult.isSupported) {
            return (OnAirRideEntity) proxyResult.result;
        }
        // Stays null for any msgType other than 1 or 2, or when the message is not valid JSON,
        // because the outer catch swallows every exception and falls through to return null.
        OnAirRideEntity onAirRideEntity = null;
        int action = imBiddingEntity.getMsgType();
        try {
            JSONObject jsonObject = new JSONObject(imBiddingEntity.getMessage());
            if (action == 1) {
                // Type 1 carries a full ride object as a JSON string under "ride", which Gson
                // parses; the price fields sit beside it at the top level.
                String data = jsonObject.optString("ride");
                onAirRideEntity = GsonInstrumentation.fromJson(new Gson(), data, OnAirRideEntity.class);
                if (onAirRideEntity != null) {
                    onAirRideEntity.setPriceText(jsonObject.optString("priceText"));
                    try {
                        // A missing key yields "0", so the price is 0.0. A non-numeric value
                        // throws NumberFormatException, which is logged; the price stays unset and
                        // the rest of the entity is kept.
                        onAirRideEntity.setDriver_received_price(Float.valueOf(jsonObject.optString("driverReceivedPrice", "0")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action == 2) {
                // Type 2 is a partial update: only id, status, prices and the multi-ride flag
                // (default 0) are filled, and update is set true to mark it apart from a full
                // ride.
                onAirRideEntity = new OnAirRideEntity();
                onAirRideEntity.id = jsonObject.optLong("id");
                onAirRideEntity.setStatus(jsonObject.optString("status"));
                try {
                    onAirRideEntity.setDriver_received_price(Float.parseFloat(jsonObject.optString("driverReceivedPrice", "0")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onAirRideEntity.setPriceText(jsonObject.optString("priceText"));
                onAirRideEntity.setIs_multi_ride(jsonObject.optInt("multiRide", 0));
                onAirRideEntity.setUpdate(true);
            }

        } catch (Exception e) {
        }
        return onAirRideEntity;
    }
}
