// Stands in for the backend's content of two driver-facing pages: the car services page (HomeDriverCarServiceActivity:
// its module list) and the driver promotion texts (the role choice StartLoginRoleActivity, the driver certification's
// welcome and list pages). Whether the user is a driver is DriverOrders' certification record (new
// DriverPages(driverOrders)). JDK and Gson only; handle returns null for a path not served here.
//
//   GET  active/driver/page/car  user_cid (HomeDriverCarServiceNewFragment.loadAdService) -> DriverServiceAdEntity
//        {module_order "middle_ad", middle_ad CarPageMiddleAdEntity {title}}: the page's one section, the car services grid,
//        whose entries the page then asks the ad server for (adType carLife, adPosition kingKong: AdServing's slots, which
//        replace the section's list); no partners' sections (gas, finance, welfare) here.
//   GET  carpool/sustain/driver/page/car  user_cid (HomeDriverCarServiceNewFragment.loadCarInfo: the page's car pager) ->
//        DriverCarsInfo {car_info_list [DriverCarItemEntity {carplate, cartypename, carcolor, carurl (the car photo sent)}]}:
//        the cars of his certification (DriverOrders' user/driver/carinfo), first car first; none: an empty list.
//   GET  user/driver/promote/copywriting  user_cid?, channel, occasion (StartLoginRoleViewmodel, IndexViewModel,
//        DriverVerifyListVM) -> DriverPromoteInfo {isDriver: 1 for a user whose certification passed (DriverOrders
//        .VERIFY_YES), else 0; translationButton1 (the role choice's ride row), translationButton2 (its drive row: a
//        driver's or a newcomer's text), welcomePageButton, sideBarButton, listPageButton1, listPageButton2}.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class DriverPages {

    static final String RIDE_TEXT = "我要打车";
    static final String DRIVE_TEXT = "成为车主，顺路分摊油费";
    static final String DRIVER_TEXT = "我是车主，去接单";

    private final DriverOrders driverOrders;

    public DriverPages(DriverOrders driverOrders) {
        this.driverOrders = driverOrders;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (path.equals("active/driver/page/car")) {
            TaxiOrders.allow(method, "GET");
            JsonObject middle = new JsonObject();
            middle.addProperty("title", "车主服务");
            JsonObject answer = ok();
            answer.addProperty("module_order", "middle_ad");
            answer.add("middle_ad", middle);
            return answer;
        }
        if (path.equals("carpool/sustain/driver/page/car")) {
            TaxiOrders.allow(method, "GET");
            if (param(params, "user_cid").isEmpty()) return StubServer.notLoggedIn();
            JsonArray list = new JsonArray();
            for (JsonElement kept : driverOrders.handle("user/driver/carinfo", "GET", params).getAsJsonArray("car_info_list")) {
                JsonObject car = kept.getAsJsonObject(), item = new JsonObject();
                item.add("carplate", car.get("car_no"));
                item.add("cartypename", car.get("car_type_name"));
                if (car.has("car_color")) item.add("carcolor", car.get("car_color"));
                item.add("carurl", car.get("car_photo_url"));
                list.add(item);
            }
            JsonObject answer = ok();
            answer.add("car_info_list", list);
            return answer;
        }
        if (!path.equals("user/driver/promote/copywriting")) return null;
        TaxiOrders.allow(method, "GET");
        String cid = param(params, "user_cid");
        JsonObject driver = cid.isEmpty() ? null : driverOrders.profileDriverInfo(cid);
        boolean isDriver = driver != null && driver.get("allVerified").getAsInt() == DriverOrders.VERIFY_YES;
        JsonObject answer = ok();
        answer.addProperty("isDriver", isDriver ? 1 : 0);
        answer.addProperty("translationButton1", RIDE_TEXT);
        answer.addProperty("translationButton2", isDriver ? DRIVER_TEXT : DRIVE_TEXT);
        answer.addProperty("welcomePageButton", "立即成为车主");
        answer.addProperty("sideBarButton", isDriver ? DRIVER_TEXT : DRIVE_TEXT);
        answer.addProperty("listPageButton1", "完成认证即可接单");
        answer.addProperty("listPageButton2", "顺路接单，分摊油费");
        return answer;
    }
}
