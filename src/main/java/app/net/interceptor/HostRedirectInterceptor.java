/*
 * OkHttp interceptor that moves requests onto the currently configured REST host when it differs
 * from the base URL of the shared Retrofit client. It reports server errors from those moved
 * requests back to the host configuration, so the next choice of host can change.
 */
package app.net.interceptor;

import androidx.annotation.NonNull;

import com.evterix.jupiter.HostType;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

import app.hostconfig.HostConfigManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class HostRedirectInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // okhttp3.Interceptor
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // When a Robust patch covers this method, its result is returned and the body below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 17200, new Class[]{Interceptor.Chain.class}, Response.class);
        if (proxy.isSupported) {
            return (Response) proxy.result;
        }
        Request request = chain.request();
        Retrofit retrofit = RxNetClient.getCaspiClient().getRetrofit();
        if (retrofit == null) {
            // Without a Retrofit instance there is no base URL to compare against, so the request
            // goes out unchanged.
            return chain.proceed(request);
        }
        // Rewrite the request onto the current REST host when it differs from the client's base URL
        if (!TextHelper.isEqual(HostConfigManager.getInstance().getHost(HostType.REST), retrofit.baseUrl().url().toString())) {
            // A plain text replace of the base URL prefix: with base "A/" and host "B/",
            // "A/order/pay" becomes "B/order/pay". If the request does not start with the base
            // URL, it passes through unchanged but is still checked for 5xx below.
            String replace = request.url().toString().replace(retrofit.baseUrl().url().toString(), HostConfigManager.getInstance().getHost(HostType.REST));
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.url(replace);
            Response proceed = chain.proceed(newBuilder.build());
            // Only status codes 500 through 599 mark the host as failed. An IOException thrown by
            // proceed propagates without marking anything.
            if (proceed.code() > 499 && proceed.code() < 600) {
                HostConfigManager.getInstance().markHostFailed(HostType.REST);
            }
            return proceed;
        }
        return chain.proceed(request);
    }
}
