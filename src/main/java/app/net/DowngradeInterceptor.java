/*
 * Guards and watches calls to the route-distance path, and reports every non-200 response. Before
 * a request is sent, a URL containing that path that ServiceDemotionManager marks as demoted gets
 * a synthetic 429 reply and never reaches the network. After a real call to that path answers 429,
 * a strategy under the path's key is stored in DemotionStrategyManager, the store that isDemoted
 * consults. Any other non-200 code is sent to AdReporter as an event with error_code.
 */
package app.net;

import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.AdReporter;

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
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 16974, new Class[]{Chain.class}, Response.class);
        if(result.isSupported){
            return (Response) result.result;
        }
        // 降级前拦截
        Request request = chain.request();
        // A substring match, so URLs with a host prefix or query string still count as this path.
        if (null != request
                && null != request.url()
                && request.url().toString().contains("carpool/poi/routeEngine/distance")
                && ServiceDemotionManager.getInstance().isDemoted("carpool/poi/routeEngine/distance")) {
            // Response.Builder needs a request, protocol, code and message before build(), so each
            // is set here. The body is empty, and this early return also skips the error report
            // further down.
            return new Response.Builder()
                    .code(ServiceDemotionManager.HTTP_TOO_MANY_REQUESTS)
                    .protocol(Protocol.HTTP_2)
                    .message("ai distance api need downgrade")
                    .body(
                            ResponseBody.create(MediaType.get("text/html; charset=utf-8"), "")
                    )
                    .request(chain.request())
                    .build();
        }

        // 降级后拦截
        Response response = chain.proceed(request);
        if (null != request
                && null != request.url()
                && request.url().toString().contains("carpool/poi/routeEngine/distance")
                && response != null
                && response.code() == ServiceDemotionManager.HTTP_TOO_MANY_REQUESTS) {
            // The key comes from the exact path mapping in ServiceDemotionManager, and the net
            // code is always 429 at this point.
            DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
            demotionStrategyEntity.setKey(ServiceDemotionManager.getInstance().getKey("carpool/poi/routeEngine/distance"));
            demotionStrategyEntity.setNetCode(response.code());
            DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
        }
        //不是200上报
        if (response != null && (response.code() != 200)) {
            Map<String, Object> map = new HashMap<>();
            map.put("error_code", response.code());
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_ai_service_error", map);
        }
        return response;
    }
}
