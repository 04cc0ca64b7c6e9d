/*
 * Converts IM bidding messages into ride entities, and IM location entities into location beans.
 * parseOnAirRide reads the message body as JSON and builds the ride in one of two ways, chosen by
 * message type. toLocationBean copies the position fields one to one and adds the session id.
 */
package imservice;

import com.tortelix.imservice.logic.business.location.LocationBean;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.belralor.booking.driver.entity.OnAirRideEntity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BiddingConverter {
    /**
     * 解析抢单（行程更新/行程信息）消息
     * <p>
     * 根据消息类型解析出行程更新信息
     *
     * @param entity 订单消息实体
     * @return 行程实体对象，无法解析时为null
     */
    public static OnAirRideEntity parseOnAirRide(IMBiddingEntity entity) {
        int type = entity.getMsgType();
        JSONObject contentJson;
        OnAirRideEntity onAirRideEntity = null;
        try {
            // A malformed body throws here and the outer catch swallows it, so the method returns
            // null instead of failing.
            contentJson = new JSONObject(entity.getMessage());
            switch (type) {
                // Type 1 carries a full ride as a JSON string under "ride", which Gson parses.
                // priceText and driverReceivedPrice from the outer object are then laid over it.
                case 1:
                    //行程更新
                    String ride = contentJson.optString("ride");
                    Gson gson = new Gson();
                    // Gson returns null for an empty string, which is what optString yields when
                    // "ride" is absent; the setters are then skipped and null is returned.
                    onAirRideEntity = gson.fromJson(ride, OnAirRideEntity.class);
                    if (onAirRideEntity != null) {
                        onAirRideEntity.setPriceText(contentJson.optString("priceText"));
                        try {
                            // A missing key falls back to "0". A non-numeric value throws
                            // NumberFormatException, which is printed and leaves the price unset
                            // while the rest of the entity is kept.
                            onAirRideEntity.setDriver_received_price(Float.valueOf(contentJson.optString("driverReceivedPrice", "0")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    //行程信息
                    onAirRideEntity = new OnAirRideEntity();
                    onAirRideEntity.id = contentJson.optLong("id");
                    onAirRideEntity.setStatus(contentJson.optString("status"));
                    try {
                        onAirRideEntity.setDriver_received_price(Float.parseFloat(contentJson.optString("driverReceivedPrice","0")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onAirRideEntity.setPriceText(contentJson.optString("priceText"));
                    onAirRideEntity.setIs_multi_ride(contentJson.optInt("multiRide", 0));
                    onAirRideEntity.setUpdate(true);
                    break;
                // Any other message type leaves the result null.
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return onAirRideEntity;
    }

    /**
     * The entity must not be null. Latitude, longitude, direction and time are copied across, and
     * the bean is tagged with the given sid.
     */
    public static LocationBean toLocationBean(IMLocEntity entity,String sid) {
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(entity.getLat());
        locationBean.setLongitude(entity.getLng());
        locationBean.setAngle(entity.getDir());
        locationBean.setTimeStamp(entity.getTime());
        locationBean.setSid(sid);
        return locationBean;
    }
}
