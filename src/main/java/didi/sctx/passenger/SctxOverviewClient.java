/*
 * Wraps the shared OkHttp client for the overview-path endpoints: it stores a path by form upload,
 * fetches one by query, and also makes plain GETs to any URL. Each method builds the request,
 * enqueues it, and hands the raw Response or the IOException to a ResponseListener. getRaw calls
 * the listener on the OkHttp callback thread, while the other three post both callbacks to
 * mainHandler so listeners run on the main thread. An exception while building a request is
 * swallowed, and then the listener is never called.
 */
package didi.sctx.passenger;

import android.os.Handler;
import android.os.Looper;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class SctxOverviewClient extends BaseRequestClient {
    public static final String STORE_PATH_URL = "im/sctx/v2/store/overviewPath";
    public static final String OBTAIN_PATH_URL = "im/sctx/v2/obtain/overviewPath";

    /**
     * Bound to the main looper, so posted tasks run on the main thread whatever thread created the
     * client.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * success receives the live Response and nothing here closes it, so the listener must read or
     * close its body.
     */
    public interface ResponseListener {
        public void success(Call call, Response response) throws IOException;

        public void failed(Call call, IOException e);
    }

    /**
     * Fetches an absolute URL as given, without the base URL or common parameters, and calls the
     * listener directly on the OkHttp thread. If the URL is invalid, rb.url throws; the exception
     * is caught and neither listener method runs.
     */
    public void getRaw(String url, final ResponseListener listener) {
        Request.Builder rb = new Request.Builder();
        try {
            rb.url(url);
            Request request = rb.get().build();
            OkHttpClient client = this.httpClient;
            // With a non-null client, the instrumentation wrapper creates the call.
            Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.failed(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try {
                        listener.success(call, response);
                    } catch (IOException e) {
                        // An IOException thrown by the listener is rethrown wrapped in a
                        // RuntimeException rather than passed to failed.
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Works like getRaw, but both callbacks are posted to mainHandler, so the listener runs on the
     * main thread and may update UI directly.
     */
    public void getOnMainThread(String url, final ResponseListener listener) {
        Request.Builder rb = new Request.Builder();
        try {
            rb.url(url);
            Request request = rb.get().build();
            OkHttpClient client = this.httpClient;
            Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    Handler handler = mainHandler;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(call, e);
                        }
                    };
                    // With mainHandler non-null, the task is posted through the instrumentation
                    // wrapper.
                    if (!(handler instanceof Handler)) {
                        handler.post(task);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, task);
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    Handler handler = mainHandler;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.success(call, response);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(task);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Uploads params to the store endpoint as a form body sent with PUT, adds the common
     * parameters, and delivers the callbacks on the main thread. A null map is replaced by an
     * empty one; a map passed in is changed in place.
     */
    public void postForm( Map<String, String> params, final ResponseListener listener) {
        try {
            Request.Builder rb = newRequestBuilder();
            if (params == null)
                params = new HashMap<>();
            params.putAll(commonParams());
            rb.header("Content-Type", "application/x-www-form-urlencoded");
            buildUrl(baseUrl(STORE_PATH_URL), params);
            // The request targets the bare store URL, and the parameters reach the server only
            // through the form body set below.
            rb.url(baseUrl(STORE_PATH_URL));
            // put sets the method to PUT with the form body, and the form Content-Type header
            // above goes with it.
            rb.put(buildForm(params).build());
            Request request = rb.build();
            OkHttpClient client = this.httpClient;
            Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    Handler handler = mainHandler;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(call, e);
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(task);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, task);
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    Handler handler = mainHandler;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.success(call, response);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(task);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the stored overview path by GET, with params and the common parameters encoded in
     * the query string of the obtain endpoint; callbacks arrive on the main thread. Common
     * parameters are added last and replace caller values with the same key, and a map passed in
     * is changed in place.
     */
    public void getWithParams(Map<String, String> params, final ResponseListener listener) {
        try {
            Request.Builder rb = newRequestBuilder();
            if (params == null) {
                params = new HashMap<>();
            }
            params.putAll(commonParams());
            rb.url(buildUrl(baseUrl(OBTAIN_PATH_URL), params));
            Request request = rb.build();
            OkHttpClient client = this.httpClient;
            Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    Handler handler = mainHandler;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(call, e);
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(task);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, task);
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    Handler handler = mainHandler;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.success(call, response);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(task);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
