// Stands in for the VIN save of the app's backend (DriverVehicleVINActivity, opened by the belralor://vinpage link and the
// driver home's status card; DriverVehicleVinViewModel.queryVin -> DriverVehicleVinCase). The cars are DriverOrders'
// (the certification's, PUT user/driver/carinfo). JDK and Gson only.
//
// Endpoint (root path, query parameters; the answer in the flat BaseEntity envelope):
//   POST user/driver/elec/save/vin  user_cid, vin -> DriverVinResp {needUpCarPhoto false, carId: the car's id}: the VIN is
//       kept on the driver's first car, the one GET user/driver/carinfo lists first. No user_cid: code 401; no car: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class DriverVins {

    private final DriverOrders driverOrders;

    public DriverVins(DriverOrders driverOrders) {
        this.driverOrders = driverOrders;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!"user/driver/elec/save/vin".equals(path)) {
            return null;
        }
        allow(method, "POST");
        String cid = param(params, "user_cid");
        return cid.isEmpty() ? notLoggedIn() : saveVin(cid, param(params, "vin"));
    }

    /** Reads the driver's first car back from DriverOrders and saves it again with the VIN. */
    private JsonObject saveVin(String cid, String vin) {
        Map<String, String> query = new HashMap<>();
        query.put("user_cid", cid);
        JsonArray cars = driverOrders.handle("user/driver/carinfo", "GET", query).getAsJsonArray("car_info_list");
        if (cars.size() == 0) {
            return fail(CODE_RIDE_UNAVAILABLE, "请先认证车辆");
        }
        JsonObject car = cars.get(0).getAsJsonObject();
        Map<String, String> form = new HashMap<>(query);
        for (String field : car.keySet()) {
            JsonElement value = car.get(field);
            if (value.isJsonPrimitive()) {
                form.put(field, value.getAsString());
            }
        }
        StringBuilder contracts = new StringBuilder(); // read as a list, sent comma-joined
        for (JsonElement url : car.getAsJsonArray("vehicle_contract_url")) {
            contracts.append(contracts.length() == 0 ? "" : ",").append(url.getAsString());
        }
        form.put("vehicle_contract_url", contracts.toString());
        form.put("vin", vin);
        JsonObject saved = driverOrders.handle("user/driver/carinfo", "PUT", form);
        if (saved.get("code").getAsInt() != 0) {
            return saved;
        }
        JsonObject json = ok();
        json.addProperty("needUpCarPhoto", false);
        json.addProperty("carId", car.get("car_id").getAsInt());
        return json;
    }
}
