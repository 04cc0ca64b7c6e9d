// Stands in for the driver's trip records (DTripRecordActivity, which an order conflict's dialog opens for a driver):
// the rides the driver took, StubServer's StubStore's (carpooldriver/ride/bid, DriverOrders' pack bids), with the
// trip's progress that DriverOrders keeps (driver_status). Cancelled rides are not kept in the store's lists, so
// they are not listed. JDK and Gson only; handle returns null for a path not served here.
//
//   GET  carpool/his/driver/ride/list/all  user_id, page, page_size, month (yyyyMM) -> getRideAllList {todo_list (on
//        page 1): NewGeneralRideEntity per ride the caller took and has not yet taken to its end (driver_status below
//        70), oldest placed first; his_list: per ride the caller took to its end (70) that was planned to start in the
//        month, that page of page_size}. Each: business_id, plan_start_time (yyyyMMddHHmmss), start_point and
//        end_point (MapPointEntity: short_address, long_address, longitude, latitude), state_des ("已接单",
//        "已完成"), ride_price (the fare placed, fen). No user_id: code 401.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.Map;

public class DriverTripRecords {
    private final StubStore store;

    public DriverTripRecords(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!"carpool/his/driver/ride/list/all".equals(path)) return null;
        TaxiOrders.allow(method, "GET");
        String cid = param(params, "user_id");
        if (cid.isEmpty()) return notLoggedIn();
        int page = Math.max(1, number(param(params, "page"), 1));
        int size = Math.max(1, number(param(params, "page_size"), 20));
        JsonArray todo = new JsonArray();
        JsonArray his = new JsonArray();
        int skip = (page - 1) * size;
        for (StubStore.Ride ride : store.ridesOf(cid)) {
            String time = (ride.fields.getOrDefault("plan_start_time", "").replaceAll("\\D", "") + "00000000000000").substring(0, 14);
            if (ride.driverStatus < 70) {
                if (page == 1) todo.add(entry(ride, time, "已接单"));
            } else if (time.startsWith(param(params, "month")) && skip-- <= 0 && his.size() < size) {
                his.add(entry(ride, time, "已完成"));
            }
        }
        JsonObject json = ok();
        json.add("todo_list", todo);
        json.add("his_list", his);
        return json;
    }

    private static JsonObject entry(StubStore.Ride ride, String time, String state) {
        JsonObject json = new JsonObject();
        json.addProperty("business_id", ride.id);
        json.addProperty("plan_start_time", time);
        json.add("start_point", UniOrders.point(ride.fields, "start_"));
        json.add("end_point", UniOrders.point(ride.fields, "end_"));
        json.addProperty("state_des", state);
        try {
            json.addProperty("ride_price", new BigDecimal(ride.fields.get("price")).movePointRight(2).intValue());
        } catch (RuntimeException e) { // no fare placed
        }
        return json;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
