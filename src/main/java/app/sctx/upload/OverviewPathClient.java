/*
 * Sends HTTP requests through the inherited OkHttp client to store and obtain overview paths and
 * to fetch arbitrary URLs, and hands each outcome to an OverviewCallback. requestOverviewPath,
 * getByUrl and postOverviewPath follow one pattern: build the request, enqueue it, buffer the body
 * on OkHttp's thread with readBody, then post success or failure through mainHandler. The two
 * overview-path methods first merge the inherited base params into the caller's map. getByUrl and
 * fetchUrl send a bare GET to the URL they are given.
 */
package app.sctx.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client for storing and fetching overview paths. Callbacks arrive on the main thread, with the
 * body already read, except for fetchUrl.
 */
public class OverviewPathClient extends BaseHttpClient {
    /**
     * Relative paths that buildUrl turns into full URLs: the obtain path is queried, and the store
     * path receives a PUT.
     */
    public static final String OVERVIEW_STORE_PATH = "im/sctx/v2/store/overviewPath";
    public static final String OVERVIEW_OBTAIN_PATH = "im/sctx/v2/obtain/overviewPath";
    /**
     * Bound to the main Looper at construction, so every callback posted through it runs on the
     * main thread, whichever thread built the client.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void requestOverviewPath(Map<String,String> params, final OverviewCallback callback){
        try{
            Request.Builder builder = newRequestBuilder();
            // A null map becomes an empty one. Otherwise the caller's own map is filled in place,
            // and putAll lets a base param overwrite a caller entry with the same key.
            Map<String, String> map = params == null ? new HashMap<String, String>() : params;
            map.putAll(getBaseParams());
            // The parameters go in the query string of the obtain URL, not in a body.
            builder.url(appendQuery(buildUrl(OVERVIEW_OBTAIN_PATH),map));
            Request request = builder.build();
            // enqueue returns at once, and OkHttp later runs onFailure or onResponse on one of its
            // dispatcher threads.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are also moved to the main thread, so callers see the same thread
                    // for both outcomes.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed(call,e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Response read;
                    try {
                        // Buffering here means the main thread only reads bytes that are already
                        // in memory.
                        read = readBody(response);
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The response reaches the callback on the main thread with its
                                // body already in memory. An IOException from the callback is
                                // rethrown unchecked on the main thread.
                                callback.success(call,read);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception ignored) {

        }
    }
    /**
     * Issues a GET to an absolute URL with a plain Request.Builder, so no base params and nothing
     * that newRequestBuilder adds are included. Delivery is the same as in requestOverviewPath.
     */
    public void getByUrl(String url,final OverviewCallback callback){
        Request.Builder builder = new Request.Builder();
        try{
            // url throws IllegalArgumentException for a malformed string, and the catch below
            // absorbs it before any call is made.
            Request request = builder.get().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed(call,e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Response read;
                    try {
                        read = readBody(response);
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.success(call,read);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }

            });
        } catch (Exception ignored) {

        }
    }
    /**
     * Stores an overview path with a PUT whose form body holds the caller's params merged with the
     * base params.
     */
    public void postOverviewPath(Map<String, String> params,final OverviewCallback callback){
        try{
            Request.Builder builder = newRequestBuilder();
            Map<String, String> map = params == null ? new HashMap<String, String>() : params;
            map.putAll(getBaseParams());
            builder.header("Content-Type", "application/x-www-form-urlencoded");
            appendQuery(buildUrl(OVERVIEW_STORE_PATH),map);
            // The request URL is the bare store path, and the parameters travel only in the form
            // body.
            builder.url(buildUrl(OVERVIEW_STORE_PATH));
            // formBodyBuilder receives the merged map, so a null params map still sends the base
            // params.
            builder.put(formBodyBuilder(map).build());
            Request request  = builder.build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed(call,e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Response read;
                    try {
                        read = readBody(response);
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.success(call,read);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception ignored) {

        }
    }
    /**
     * success may throw IOException because implementations may read the response. The three
     * buffering methods rethrow it unchecked on the main thread, and fetchUrl rethrows it
     * unchecked on OkHttp's thread.
     */
    public interface OverviewCallback{
        void failed(Call call,IOException e);
        void success(Call call, Response response) throws IOException;
    }
    /**
     * The raw Response is passed straight from OkHttp's dispatcher thread with its body still
     * unread, so the callback owns it and must read or close it.
     */
    public void fetchUrl(String url, final OverviewCallback callback){
        Request.Builder builder = new Request.Builder();
        try{
            Request request = builder.get().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.failed(call,e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        callback.success(call,response);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }

            });
        } catch (Exception ignored) {

        }
    }

    /**
     * A copy of the response with its body read here, off the main thread, so the callback reads
     * it from memory. Called from each onResponse; a failed read goes to onFailure there.
     */
    private static Response readBody(Response response) throws IOException {
        // bytes reads the whole body into memory and closes the original. The new body keeps the
        // original content type, and a large response is held fully in memory.
        return response.newBuilder().body(ResponseBody.create(response.body().bytes(), response.body().contentType())).build();
    }
}
