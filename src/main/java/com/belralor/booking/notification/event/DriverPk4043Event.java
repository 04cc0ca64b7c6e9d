/*
 * Holds the fields of one driver notification about a ride, all as strings. Values come either
 * through the constructor or through from, which reads a JSON object and falls back to its nested
 * params object and to pushId where fields are empty. The constructor turns every null into "", so
 * each getter returns a non-null string and the fields cannot change afterwards.
 */
package com.belralor.booking.notification.event;

import org.json.JSONObject;

public class DriverPk4043Event {

    private final String rideId;
    private final String result;
    private final String planStartTime;
    private final String personNumber;
    private final String bidTypeContent;
    private final String startAddress;
    private final String endAddress;
    private final String driverReceivePrice;

    public DriverPk4043Event(
            String rideId,
            String result,
            String planStartTime,
            String personNumber,
            String bidTypeContent,
            String startAddress,
            String endAddress,
            String driverReceivePrice
    ) {
        // Normalising here covers both direct construction and from, since from passes its values
        // through this constructor.
        this.rideId = rideId == null ? "" : rideId;
        this.result = result == null ? "" : result;
        this.planStartTime = planStartTime == null ? "" : planStartTime;
        this.personNumber = personNumber == null ? "" : personNumber;
        this.bidTypeContent = bidTypeContent == null ? "" : bidTypeContent;
        this.startAddress = startAddress == null ? "" : startAddress;
        this.endAddress = endAddress == null ? "" : endAddress;
        this.driverReceivePrice = driverReceivePrice == null ? "" : driverReceivePrice;
    }

    /**
     * 根据 JSON 构造；无 result 时读取其中的 params 对象。
     */
    public static DriverPk4043Event from(JSONObject json) {
        // optString returns "" for a missing key, so a missing or empty result triggers the switch
        // to params. Example: {"params":{"pushId":"7","result":"ok"}} reads params and yields
        // rideId "7" and result "ok"; without a params object the outer JSON is kept.
        if (json != null && json.optString("result").isEmpty()) {
            JSONObject paramsJson = json.optJSONObject("params");
            if (paramsJson != null) {
                json = paramsJson;
            }
        }
        // A null input becomes an empty object, so every field ends up "".
        if (json == null) {
            json = new JSONObject();
        }

        String rideId = json.optString("rideId");
        // The fallback runs only on the chosen object, not on the outer JSON when params was used.
        if (rideId.isEmpty()) {
            rideId = json.optString("pushId");
        }
        return new DriverPk4043Event(
                rideId,
                json.optString("result"),
                json.optString("planStartTime"),
                json.optString("personNumber"),
                json.optString("bidTypeContent"),
                json.optString("startAddress"),
                json.optString("endAddress"),
                json.optString("driverReceivePrice")
        );
    }

    public String getBidTypeContent() {
        return bidTypeContent;
    }

    public String getDriverReceivePrice() {
        return driverReceivePrice;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getPersonNumber() {
        return personNumber;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getResult() {
        return result;
    }

    public String getRideId() {
        return rideId;
    }

    public String getStartAddress() {
        return startAddress;
    }
}
