// Stands in for the backend's car brand catalogue, which the car brand picker loads (CarTypeVM.requestCarTypes ->
// CarTypeNewActivity, opened by the car page's brand field, CarManagerEditActivity and VerifyVehicleLicenseFragment).
// The brands and models are the stand-in's own (model 7 is the 大众 朗逸 the other areas' tests certify). JDK and Gson
// only; handle returns null for a path not served here.
//
//   GET user/driver/carInfo/carTypes   user_cid, update_time (the catalogue's updateTime the app keeps, "" for none)
//       -> GetCarType {list: CarTypeInfoEntity {brand_id, brand_name, brand_letter, brand_pinyin, brand_image,
//       modelList: CarModelEntity {model_id, model_name, car_validate 0, mandatory_upload_car_photo 0}}, updateTime}:
//       the whole catalogue; an empty list when update_time is the catalogue's own (the app keeps what it has).
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class CarCatalogue {

    static final String UPDATE_TIME = "20260101000000";

    /** Brand id, name, letter, pinyin, then its models' ids and names; 其他 (the free-text brand) as a list may hold it, first. */
    private static final Object[][] BRANDS = {
            {99, "其他", "Q", "qita", new Object[]{999, "其他"}},
            {1, "大众", "D", "dazhong", new Object[]{7, "朗逸", 8, "速腾"}},
            {2, "丰田", "F", "fengtian", new Object[]{9, "卡罗拉"}}};

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("user/driver/carInfo/carTypes") || !method.equals("GET")) return null;
        JsonArray list = new JsonArray();
        if (!UPDATE_TIME.equals(param(params, "update_time"))) {
            for (Object[] b : BRANDS) {
                JsonObject brand = new JsonObject();
                brand.addProperty("brand_id", (Integer) b[0]);
                brand.addProperty("brand_name", (String) b[1]);
                brand.addProperty("brand_letter", (String) b[2]);
                brand.addProperty("brand_pinyin", (String) b[3]);
                brand.addProperty("brand_image", "");
                JsonArray models = new JsonArray();
                Object[] m = (Object[]) b[4];
                for (int i = 0; i < m.length; i += 2) {
                    JsonObject model = new JsonObject();
                    model.addProperty("model_id", (Integer) m[i]);
                    model.addProperty("model_name", (String) m[i + 1]);
                    model.addProperty("car_validate", 0);
                    model.addProperty("mandatory_upload_car_photo", 0);
                    models.add(model);
                }
                brand.add("modelList", models);
                list.add(brand);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("updateTime", UPDATE_TIME);
        return answer;
    }
}
