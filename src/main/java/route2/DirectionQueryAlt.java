package route2;

import android.text.TextUtils;

import com.belralor.booking.map.entity.TencentRouteData;
import com.evterix.didamap.entity.LatLng;

import java.io.IOException;
import java.util.HashMap;

import app.geo.SignUtils;
import app.net.HttpClientWrapper;
import app.util2.JsonUtils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Driving route from the Tencent web service, signed the way the web-service geocoder signs
 * (used while the passenger-home web-service flag is on): key plus sig = md5(path + sorted query +
 * access key). Delivers a TencentRouteData whose status is 0, or onFailure.
 */
public class DirectionQueryAlt extends QqDrivingDirection {

    @Override
    public <T> void requestRoute(LatLng from, LatLng to, String departureTime, final Callback2<T> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", SignUtils.secretKey);
        params.put("from", from.getTX().latitude + "," + from.getTX().longitude);
        params.put("to", to.getTX().latitude + "," + to.getTX().longitude);
        if (!TextUtils.isEmpty(departureTime)) {
            params.put("departure_time", departureTime);
        }
        if (!TextUtils.isEmpty(toPoi)) {
            params.put("to_poi", toPoi);
            params.put("policy", "TRIP");
        }
        params.put("get_mp", "1");
        params.put("get_speed", "1");
        params.put("output", "json");
        String query = SignUtils.buildSignString(params, true);
        String url = baseUrl + drivingPath + query;
        if (SignUtils.enabled) {
            url = url + "&sig=" + SignUtils.md5(drivingPath + query + SignUtils.accessKey);
        }
        HttpClientWrapper.getInstance().getAsync(url, "", new HttpClientWrapper.ResponseCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Call call, Response response) throws IOException {
                if (callback == null) {
                    return;
                }
                TencentRouteData data = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        data = JsonUtils.fromJson(response.body().string(), TencentRouteData.class);
                    } catch (Exception ignored) {
                    }
                }
                if (data != null && data.status != null && data.status == 0) {
                    callback.success((T) data);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
