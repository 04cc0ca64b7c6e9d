/*
 * Builds the app's Retrofit clients. getInstance lazily creates one shared client for the main
 * REST host. That client either reuses the one from HttpClientManager or builds an OkHttpClient
 * with an HTTP cache, timeouts, custom DNS and a chain of interceptors. getDirectInstance creates
 * a second client with its own cache and a shorter chain. SignInterceptor, used by both, adds
 * user_cid, signs all query and form parameters natively and attaches auth, device, lane and flow
 * headers. create() turns a service interface into an implementation on the Retrofit that matches
 * the instance's NetPlat.
 */
package com.belralor.booking.http;

import android.text.TextUtils;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.nativelib.DidaLib;
import com.belralor.booking.setting.develop.LaneConfig;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ProviderConfig;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import device.DidaUUDID;
import app.develop.netutil.NetworkInterceptor;
import carpool.snapshot.SctxFlags;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import storage2.UserPrefs;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;

public class RxNetClient {
  public static RxNetClient instance;
  public static RxNetClient directInstance;
  /**
   * Decides which Retrofit create() uses; the no-argument constructor leaves it at CASPI.
   */
  public NetPlat netPlat = NetPlat.CASPI;
  public int     cacheMaxAge;
  /**
   * Static and reloaded from preferences by each constructor, so the most recently built instance
   * sets the x-flow-identify header for all requests.
   */
  public static String flowIdentify;

  public OkHttpClient okHttpClient;

  public Retrofit caspiRetrofit;

  public Retrofit directRetrofit;


  public RxNetClient() {
    flowIdentify = UserPrefs.getInstance().getString2("pref_key_x_flow_identify", "");
    HttpClientManager netClientManager = HttpClientManager.INSTANCE;
    if (netClientManager.isEnableNetOS()) {
        okHttpClient = netClientManager.getOrCreateMainClient();
    } else {
        // 创建一个缓存目录 cacheDir/http/
        File cacheDirectory = new File(DiDaApplicationContext.context.getCacheDir(), "http");
        // 创建缓存大小数据
        int cacheSize = 5 * 1024 * 1024; // 5MiB
        // In seconds, so ten minutes; it is not set when the shared NetOS client is used.
        cacheMaxAge = 10*60;

        int connectTimeout = -1;
        // A configured timeout is used only outside the online environment and only when it is not
        // -1. A value outside 1..119 seconds is replaced from preferences and used only if that
        // value is in range. The seconds are doubled into milliseconds, so 15 gives 30000 ms for
        // all four timeouts.
        if (!AppConfig.isOnlineEnv() && ChannelHelper.aliyunTimeout != -1) {
            if (ChannelHelper.aliyunTimeout <= 0 || ChannelHelper.aliyunTimeout >= 120) {
                ChannelHelper.aliyunTimeout = UserPrefs.getInstance().getInt2("sp_aliyun_net_time_out", -1);
                if (ChannelHelper.aliyunTimeout > 0 && ChannelHelper.aliyunTimeout < 120) {
                    connectTimeout = ChannelHelper.aliyunTimeout * 1000 * 2;
                }
            } else {
                connectTimeout = ChannelHelper.aliyunTimeout * 1000 * 2;
            }
        }

        // Without a usable timeout, the whole call gets 10 s and connect, read and write get 5 s
        // each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(connectTimeout > 0 ? connectTimeout : 10_000, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout > 0 ? connectTimeout : 5_000, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout > 0 ? connectTimeout : 5_000, TimeUnit.MILLISECONDS)
                .writeTimeout(connectTimeout > 0 ? connectTimeout : 5_000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .cache(new Cache(cacheDirectory, cacheSize))
                .dns(OkHttpDnsResolver.getInstance());

        HttpTimingListener httpTimingListener = new HttpTimingListener();
        builder.eventListener(httpTimingListener);
        // Interceptors run in the order they are added, so signing and headers come before the
        // host rewrite below, and NetworkInterceptor sees the final request.
        builder.addInterceptor(new TimeSyncInterceptor(httpTimingListener));
        builder.addInterceptor(new SignInterceptor());
        builder.addInterceptor(new DowngradeInterceptor());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                final Request request = chain.request();
                // Requests made before caspiRetrofit is assigned pass through untouched.
                if (caspiRetrofit == null) {
                    return chain.proceed(request);
                }
                // If the configured REST host has changed since Retrofit was built, the old base
                // URL prefix in the request is swapped for the current one; for example, base A
                // with current host B turns A/x into B/x.
                if (!StringUtils.equalsText(HostConfig.getInstance().getHostUrl(HostType.REST), caspiRetrofit.baseUrl().url().toString())) {
                    Request.Builder builder = request.newBuilder();
                    builder.url(request.url().toString().replace(caspiRetrofit.baseUrl().url().toString(), HostConfig.getInstance().getHostUrl(HostType.REST)));
                    return chain.proceed(builder.build());
                }
                return chain.proceed(request);
            }
        });
        builder.addInterceptor(new NetworkInterceptor());

        SctxFlags.configure(builder);
        okHttpClient = builder.build();
    }

    // The base URL is the REST host at build time; later host changes are handled only by the
    // rewrite interceptor of the self-built client.
    caspiRetrofit = new Retrofit.Builder().
            baseUrl(HostConfig.getInstance().getHostUrl(HostType.REST)).
            addConverterFactory(GsonConverterFactory.create()).
            addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
            client(okHttpClient).
            build();

  }

  /**
   * 如果需要为单独的一个service修改OkHttpClient的相关配置，则新建一个OkHttpClient，并基于源对象进行属性修改，然后新建Retrofit即可，具体方法如下
   */
  public RxNetClient(NetPlat netPlat){
    this.netPlat = netPlat;
    flowIdentify = UserPrefs.getInstance().getString2("pref_key_x_flow_identify", "");
    // 创建一个缓存目录 cacheDir/http_direct/
    File cacheDirectory = new File(DiDaApplicationContext.context.getCacheDir(), "http_direct");
    // 创建缓存大小数据
    int cacheSize = 5 * 1024 * 1024; // 5MiB
    cacheMaxAge = 10*60;

    // The direct client sets no timeouts of its own, so OkHttp's defaults apply, and it has no
    // host rewrite and no NetworkInterceptor.
    OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(new Cache(cacheDirectory, cacheSize)).dns(OkHttpDnsResolver.getInstance());
    HttpTimingListener httpTimingListener = new HttpTimingListener();
    builder.eventListener(httpTimingListener);
    builder.addInterceptor(new TimeSyncInterceptor(httpTimingListener));
    builder.addInterceptor(new SignInterceptor());
    builder.addInterceptor(new DowngradeInterceptor());
    SctxFlags.configure(builder);
    OkHttpClient client = builder.build();

      // Only directRetrofit is set here; caspiRetrofit and okHttpClient stay null on a direct
      // instance, so getRetrofit() returns null for it.
      directRetrofit = new Retrofit.Builder().
              baseUrl(HostConfig.getInstance().getHostUrl(HostType.REST)).
              addConverterFactory(GsonConverterFactory.create()).
              addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
              client(client).
              build();

  }

    /**
     * Synchronized so that concurrent first callers share one instance.
     */
    public static synchronized RxNetClient getInstance() {
        if (instance == null) {
            instance = new RxNetClient();
        }
        return instance;
    }

    /** The client of the main (caspi) REST host, the same one as getInstance(); also named getCapisInstance. */
    public static RxNetClient getCaspiClient() {
        return getInstance();
    }

    public static RxNetClient getCapisInstance() {
        return getInstance();
    }

    /** The same as getDirectInstance(). */
    public static RxNetClient getDirectClient() {
        return getDirectInstance();
    }

    public static RxNetClient getDirectInstance() {
        if (directInstance == null) {
            directInstance = new RxNetClient(NetPlat.DIRECT);
        }
        return directInstance;
    }

  public static class SignInterceptor implements Interceptor {

    /**
     * GET and DELETE get user_cid as a query parameter, and PUT and POST with a form body get it
     * as a form field. In both cases this happens only when the user has a cid and the request
     * lacks one. Other methods and non-form bodies are returned unchanged.
     */
    public Request addUserCid(Request request){
        Request.Builder requestBuilder = request.newBuilder();
        String cid = UserManager.getCid();
        switch (request.method()) {
            case "GET":
            case "DELETE":
                String url = request.url().queryParameter("user_cid");
                if (TextUtils.isEmpty(url)) {
                    if(!TextUtils.isEmpty(cid)) {
                        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
                        httpUrlBuilder.addQueryParameter("user_cid", cid);
                        requestBuilder.url(httpUrlBuilder.build());
                        request = requestBuilder.build();
                    }
                }
                break;
            case "PUT":
            case "POST":
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    // A FormBody cannot be edited in place, so every field is copied, in its
                    // original order, into a new builder.
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    boolean hasCid = false;
                    for (int i = 0; i < body.size(); i ++) {
                        String name = body.name(i);
                        String value = body.value(i);
                        formBuilder.add(name, value);
                        if ("user_cid".equals(name)) {
                            hasCid = true;
                        }
                    }
                    if (!TextUtils.isEmpty(cid) && !hasCid) {
                        formBuilder.add("user_cid", cid);
                    }
                    RequestBody build = formBuilder.build();
                    // The rebuilt body is reattached with the request's own method.
                    if ("POST".equals(request.method())) {
                        request = requestBuilder.post(build).build();
                    } else {
                        request = requestBuilder.put(build).build();
                    }
                }
                break;
            default:
                break;
        }
        return request;
    }

    public Map<String, String > collectParams(Request request) {
        // Query parameters are read first and then form fields, so a form field overwrites a query
        // parameter of the same name; only the first value of a repeated query name is kept.
        Map<String, String > map = new HashMap<>();
        if (request == null) {
            // A null request yields null rather than an empty map.
            return null;
        }
        Set<String> strings = request.url().queryParameterNames();
        for (String urlKey : strings) {
            String value = request.url().queryParameter(urlKey);
            map.put(urlKey, value);
        }


        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                String name = formBody.name(i);
                String value = formBody.value(i);
                map.put(name, value);
            }
        }

        return map;
    }

    /**
     * The result is the native signature of the parameter map, followed by a space and a suffix
     * chosen by the release channel.
     */
    public String buildSignature(Map<String, String>map, int timeStamp, String vkey) {
        StringBuilder signStringBuilder = new StringBuilder();
        signStringBuilder.append(DidaLib.getSig(map));
        if (ProviderConfig.isReleaseChannel()) {
            signStringBuilder.append(" carpool_driver");
        } else {
            signStringBuilder.append(" carpool");
        }
        return signStringBuilder.toString();
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      String tag = request.tag(String.class);
      try {
          // user_cid is added before the parameters are collected, so it is part of the signed
          // data; if adding it fails, the request is signed without it.
          request = addUserCid(request);
      } catch (Exception e) {
          e.printStackTrace();
      }
      int now = (int) (System.currentTimeMillis() / 1000);
      Map<String, String> map = collectParams(request);
      String signature = buildSignature(map, now, AppConfig.getBuildId());

      //Add Signature to Header of Request
      Request.Builder requestBuilder = request.newBuilder();
      // addHeader appends, so a header already on the request is kept alongside these.
      requestBuilder.addHeader("User-Agent",AppConfig.buildUserAgent());
      requestBuilder.addHeader("ddcinfo" , NetworkUtils.buildHeader(tag));
      requestBuilder.addHeader("Sign", signature);

      // The label passed to the token lookup names this interceptor and, when present, the request
      // URL.
      requestBuilder.addHeader("Authorization","Bearer "+ UserManager.getAccessToken(request.url()!=null?"RxNetClient--SignInterceptor--"+ request.url().toString():"RxNetClient--SignInterceptor"));

        // The host decides the x-udid header: it is sent only to hosts whose name contains capis.
        String host = request.url().host();
        //仅capis环境使用这个字段
        if (!StringUtils.isEmpty(host) && host.contains("capis")) {
            requestBuilder.addHeader("x-udid", DidaUUDID.getInstance().getUdid());
        }

      // A lane set in LaneConfig wins; otherwise the stored lane is loaded and cached into
      // LaneConfig for later requests. The sentinel text meaning no lane suppresses the header,
      // and the lane is URL-encoded because it may contain non-ASCII characters.
      if(!TextUtils.isEmpty(LaneConfig.getInstance().getLane()) ){
          if(!LaneConfig.getInstance().getLane().equals("不设置泳道")){
              requestBuilder.addHeader("Lane", URLEncoder.encode(LaneConfig.getInstance().getLane()));
          }
      }else{
          String currentLane = UserPrefs.getInstance().getStringRaw("sp_current_lane", "");
          if(!TextUtils.isEmpty(currentLane)) {
              LaneConfig.getInstance().setLane(currentLane + "");
              if (!currentLane.equals("不设置泳道")) {
                  requestBuilder.addHeader("Lane", URLEncoder.encode(currentLane));
              }
          }
      }
      if (!TextUtils.isEmpty(flowIdentify)) {
          requestBuilder.addHeader("x-flow-identify", flowIdentify);
      }

      return chain.proceed(requestBuilder.build());
    }
  }
  /**
   * 获取Retrofit对象做网络处理
   * 我们需要通过使用 Retrofit.create （）并传递我们作为参数想要返回的类类型
   * 调用这样的方法会创建我们的接口的实际实现对象
   */
  public <T>T create(Class<T> t){
      // A direct instance has only directRetrofit and a default one only caspiRetrofit, so netPlat
      // must match the constructor that was used.
      switch (netPlat) {
        case CASPI:
            return caspiRetrofit.create(t);
        case DIRECT:
            return directRetrofit.create(t);
        default:
            return caspiRetrofit.create(t);
      }
  }

    /**
     * Always the main-host Retrofit, whatever netPlat is.
     */
    public Retrofit getRetrofit() {
        return caspiRetrofit;
    }

    public enum NetPlat{
      CASPI,
      DIRECT
    }
}
