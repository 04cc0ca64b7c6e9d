/*
 * Rewrites OkHttp requests whose URL starts with ApiConfig.CAPIS_BASE_URL so they go to another
 * host chosen from ApiConfig's tables. The path, read after swapping that prefix for
 * BASE_URL_HTTPS, looks up a host key in getHostMapping. pickAvailableHost then takes the first
 * candidate URI for that key that is not listed in hostSet, and the prefix is replaced with it. If
 * no key or candidate is found, the request proceeds unchanged.
 */
package app.net;

import android.text.TextUtils;

import app.analytics.events.ApiConfig;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsRedirectInterceptor implements Interceptor {
    public final String  tag="RepaceToHttpsIntcptr";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request replaceRequest = rewriteToHttps(originalRequest);
        // The chain proceeds with either the rewritten request or the original one.
        return chain.proceed(replaceRequest);
    }

    /**
     * 将指向 CAPIS_BASE_URL 的请求改为指向映射表中可用的 host
     * 如果找不到可用的 host, 则返回原始 request
     */
    private Request rewriteToHttps(Request request) {
        String url = findRewriteTarget(request);
        if (!TextUtils.isEmpty(url)) {
            String realHost = pickAvailableHost(url);
            if (TextUtils.isEmpty(realHost)) {
                return request;
            }
            // Adds a trailing slash so the host and the remaining path stay separated, for example
            // a host without one gains "/" before the path.
            if (!realHost.endsWith("/")) {
                realHost = realHost + "/";
            }
            // String.replace swaps every occurrence of the base URL in the full URL string, not
            // only the leading one.
            request = request.newBuilder()
                    .url(request.url().toString().replace(ApiConfig.CAPIS_BASE_URL, realHost))
                    .build();
        }
        return request;
    }

    public static final String BASE_URL_HTTPS = "https://api.carpool.example/";

    /**
     * Finds the host api mapped to the request's path
     */
    public static String findRewriteTarget(Request request) {
        String url = request.url().toString();
        String hostApi = null;
        if (url.startsWith(ApiConfig.CAPIS_BASE_URL)) {
            //change request url to https first.
            url = url.replace(ApiConfig.CAPIS_BASE_URL, BASE_URL_HTTPS);
            // Rebuilding the request parses the swapped URL, so encodedPath yields only the path
            // part, which is the key into the host mapping.
            Request newRequest = request.newBuilder().url(url).build();
            //the encoded path is the key of the host mapping
            hostApi = newRequest.url().encodedPath();
            // Returns null when the path has no mapping, and the original request is then kept.
            return ApiConfig.getHostMapping().get(hostApi);
        }
        return null;
    }

    /**
     * pick an available host from host mapping.
     *
     * @param hostApi
     * @return an available host, or null.
     */
    public static String pickAvailableHost(String hostApi) {
        List<String> uris = ApiConfig.hostUrisMap.get(hostApi);
        if (uris == null) {
            return null;
        }
        // The copy leaves ApiConfig.hostUrisMap untouched, and its snapshot iterator lets hosts be
        // removed while looping.
        CopyOnWriteArrayList<String> hosts = new CopyOnWriteArrayList<>(uris);

        for (String host : hosts) {
            // Candidates in hostSet are dropped and the first remaining one in the list's order
            // wins; for example, candidates A, B, C with A in hostSet give B.
            if (ApiConfig.hostSet.contains(host)) {
                hosts.remove(host);
            }
        }
        if (hosts.size() == 0) {
            return null;
        }
        return hosts.get(0);
    }
}
