package com.tortelix.order.service;

import com.tortelix.order.service.config.OrderConfig;

import io.reactivex.Scheduler;
import java.util.List;
import java.util.function.Function;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Test help: fills the order engine's HTTP slot (the one OrderInitializer fills with HttpApiFactory) with the
 * program's own Retrofit APIs answered in-process, no socket: each request is recorded as "METHOD path?query body"
 * and answered with the JSON that {@code reply} gives for it.
 */
public final class OrderHttpReplies {
    private OrderHttpReplies() { }

    public static void install(List<String> sent, Function<Request, String> reply, Scheduler resultScheduler) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            if (request.body() != null) request.body().writeTo(body);
            sent.add(request.method() + " " + request.url().encodedPath() + "?" + request.url().query() + " " + body.readUtf8());
            return new Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), reply.apply(request))).build();
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        OrderEngine.getInstance().setOrderConfig(new OrderConfig().registerHttpHandler(retrofit::create).registerScheduler(resultScheduler));
    }
}
