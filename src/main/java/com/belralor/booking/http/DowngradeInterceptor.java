/*
 * Applies the downgrade state to calls whose URL contains the route-by-scene path. While
 * ApiThrottle reports that path as downgraded, the call is answered locally with a 429 and is
 * never sent. When the server itself answers 429, a strategy entry is stored in
 * DemotionStrategyManager under the path's key, and later isDowngraded checks consult it. Every
 * non-200 response that comes back from the chain is sent as a tracking event.
 */
package com.belralor.booking.http;

import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DowngradeInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        final Request request = chain.request();
        if (request != null && request.url() != null && request.url().toString().contains("ai/ai_map/routebyscene/")) {
            if (ApiThrottle.getInstance().isDowngraded("ai/ai_map/routebyscene/")) {
                // OkHttp needs request, protocol, code and message to build a response. This
                // synthetic one has an empty text/html body, and it returns before the tracking
                // step, so it is never reported.
                Response rejected = new Response.Builder()
                        .code(ApiThrottle.HTTP_TOO_MANY_REQUESTS)
                        .protocol(Protocol.HTTP_2)
                        .message("ai distance api need downgrade")
                        .body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"), ""))
                        .request(chain.request())
                        .build();

                return rejected;

            }
        }

        Response response = chain.proceed(request);

        if (request != null && request.url() != null && request.url().toString().contains(
                "ai/ai_map/routebyscene/")) {
            if (response != null && response.code() == ApiThrottle.HTTP_TOO_MANY_REQUESTS) {
                DemotionStrategyEntity entity = new DemotionStrategyEntity();
                // The key comes from the same getUrlKey lookup that isDowngraded uses, so the
                // stored entry matches what later checks look up.
                entity.setKey(ApiThrottle.getInstance().getUrlKey("ai/ai_map/routebyscene/"));
                entity.setNetCode(response.code());
                DemotionStrategyManager.Companion.getInstance()
                        .putStrategy(entity);
            }
        }

        // Real 429 responses are reported here as well, after their strategy entry has been
        // stored.
        if (response != null && response.code() != 200) {
            Map<String, Object> params = new HashMap<>();
            params.put("error_code", response.code());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_ai_service_error", params);
        }

        return response;
    }

}
