package app.sctx.upload;

import com.evterix.didamap.sctx.entity.SimpleRideInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server for the driver's position of one ride (the lite mode of the shared trip, used
 * while no route can be shown). Results reach the callback on the main thread.
 */
public class DriverPositionRequest extends BaseHttpClient {
    public static final String PASSENGER_QUERY_URL = "carpool/passengerquery/sctx/lite";

    public SimpleRideInfo rideInfo;

    public DriverPositionRequest(SimpleRideInfo rideInfo) {
        this.rideInfo = rideInfo;
    }

    /**
     * A GET with the common parameters and ride_id. A non-200 answer counts as a failure with no
     * exception; a 200 answer hands over the body as text (gunzipped when needed).
     */
    public void request(final ResponseCallback callback) {
        Map<String, String> params = getBaseParams();
        params.put("ride_id", rideInfo != null ? rideInfo.rideId : null);
        Request.Builder builder = newRequestBuilder();
        builder.url(appendQuery(buildUrl(PASSENGER_QUERY_URL), params));
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callback.failed(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    response.close();
                    handler.post(() -> callback.failed(call, null));
                    return;
                }
                final String body = decodeBody(response.body().bytes());
                handler.post(() -> {
                    try {
                        callback.onResponse(body);
                    } catch (IOException e) {
                        callback.failed(call, e);
                    }
                });
            }
        });
    }
}
