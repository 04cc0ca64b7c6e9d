/*
 * Routes each OkHttp call through SpeedLimitManager: when limiting is off the request proceeds
 * untouched, otherwise the manager's limit type picks which limiting method handles the chain.
 */
package app.speedlimit;

import java.io.IOException;

import javax.validation.constraints.NotNull;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SpeedLimitInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The manager is queried on every call, so enabling limiting or changing its type affects
        // the next request.
        if (!SpeedLimitManager.getInstance().isEnabled()) {
            return chain.proceed(chain.request());
        }
        switch (SpeedLimitManager.getInstance().getLimitType()) {
            case 2: {
                return SpeedLimitManager.getInstance().limitBoth(chain);
            }
            case 1: {
                return SpeedLimitManager.getInstance().limitNetwork(chain);
            }
            default:
                return SpeedLimitManager.getInstance().limitDefault(chain);
        }
    }
}
