/*
 * Builds and stores the app's OkHttp clients: a plain cached one, an SDK one with retry and a
 * Cronet interceptor whose enable check always fails, and the business one with retry, host
 * redirect, downgrade and a Cronet interceptor bound to the REST host. Limits, retry count, the
 * NetOS flag and a shared 5 MB cache are read once, on first access to the object.
 * configureBuilder supplies the common timeouts, DNS, event listener and signing interceptors.
 * addCronetInterceptor then adds a Cronet engine whose host resolution is pinned to HTTP-DNS
 * addresses through buildHostResolverRules. Each create method returns its stored client after the
 * first build; only createDefaultClient re-applies concurrency caps later.
 */
package app.net

import android.text.TextUtils
import com.evterix.config.DynamicConfigManager
import app.hostconfig.HostConfigManager
import app.cronet.CronetEnableChecker
import app.cronet.CronetEngineCreator
import app.cronet.CronetInterceptor
import app.net.interceptor.HostRedirectInterceptor
import app.net.interceptor.HttpDnsHelper
import app.okhttp.facade.OkHttpHelper
import app.prefs.AppPreferences
import app.util2.AdReporter
import com.evterix.jupiter.HostType
import com.evterix.tracker.core.TrackerManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.tinker.app.DiDaApplicationContext
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.chromium.net.CronetEngine
import org.chromium.net.ExperimentalCronetEngine
import org.chromium.net.RequestFinishedInfo
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object HttpClientManager {
    /**
     * 带重试与cronet拦截器的client，cronet不指定域名
     */
    var sdkClient: OkHttpClient? = null

    /**
     * 只带缓存的简单client
     */
    var plainClient: OkHttpClient? = null

    /**
     * 网络重试次数
     */
    var netTryNum: Int

    /**
     * 业务请求client，带缓存、重试、域名重定向、降级与cronet拦截器
     */
    var defaultClient: OkHttpClient? = null

    /**
     * 请求缓存，5M
     */
    var cache: Cache? = null

    /**
     * 是否开启NetOS
     */
    var netOsEnabled: Boolean

    /** Java callers ask isNetOsEnabled(), some through HttpClientManager.instance. */
    fun isNetOsEnabled(): Boolean = netOsEnabled

    @JvmField
    val instance: HttpClientManager = this

    //最大请求数
    var maxRequests: Int
    //每个host最大请求数
    var maxRequestsPerHost: Int
    /**
     * Derived from the OkHttp class name: "okhttp3.OkHttpClient" becomes "OkHttpClient" and then
     * "OkHttp", so dispatcher threads are named "OkHttp Dispatcher".
     */
    val clientName = OkHttpClient::class.java.name.substringAfter("okhttp3.").substringBefore("Client")

    /**
     * Runs once, on first access to the object, so later dynamic config changes reach these fields
     * only if they are assigned again.
     */
    init {
        netOsEnabled = DynamicConfigManager.getInstance().config.getenableNetOS() == 1
        maxRequests = DynamicConfigManager.getInstance().config.getmaxRequests()
        maxRequestsPerHost = DynamicConfigManager.getInstance().config.getmaxRequestPerHost()
        netTryNum = DynamicConfigManager.getInstance().config.netTryNum
        // One Cache instance is shared by every client built here, capped at 5 * 1024 * 1024 bytes
        // in the "cache" folder of the app cache directory.
        cache = Cache(File(DiDaApplicationContext.context.cacheDir, "cache"), 5 * 1024 * 1024L)
    }

    fun createSdkClient(): OkHttpClient {
        // Returns the stored client when one exists, so the listener, retry count and executor
        // below are fixed by the first call.
        sdkClient?.let { return it }
        val httpDnsEventListener = RequestSlaListener()
        val builder = configureBuilder(httpDnsEventListener)
        //添加重试拦截器
        builder.addInterceptor(RetryInterceptor(netTryNum))
        // An empty host makes the enable check return false and the resolver return an empty list,
        // so Cronet never handles this client's requests.
        addCronetInterceptor(builder, httpDnsEventListener, "")
        // Priority 5 is the normal Java thread priority; the plain client uses 8.
        builder.dispatcher(Dispatcher(createExecutor(5)))
        sdkClient = builder.build()
        return sdkClient as OkHttpClient
    }

    fun createPlainClient(): OkHttpClient {
        plainClient?.let { return it }
        val builder = OkHttpClient.Builder()
            .dispatcher(Dispatcher(createExecutor(8)))
            .cache(cache)
        plainClient = builder.build()
        return plainClient as OkHttpClient
    }

    /**
     * 创建业务请求client，网络等级<=2时设置并发上限
     * @return http请求client
     */
    fun createDefaultClient(): OkHttpClient {
        // Runs on every call, even when a stored client is returned.
        OkHttpHelper.setFeatureEnabled(true)
        val netType = TrackerManager.getInstance().config.solmeVanMonitor.getQualityLevel(DiDaApplicationContext.context)
        // A stored client gets the caps again whenever the quality level is 2 or less; at a higher
        // level it keeps whatever limits it already has.
        defaultClient?.let { client ->
            //网络等级<=2时设置并发上限
            if (netType <= 2) {
                // OkHttp's Dispatcher throws IllegalArgumentException for values below 1, so the
                // config must supply at least 1 for both limits.
                client.dispatcher.maxRequestsPerHost = maxRequestsPerHost
                client.dispatcher.maxRequests = maxRequests
            }
            return client
        }
        val httpDnsEventListener = RequestSlaListener()
        val builder = configureBuilder(httpDnsEventListener)
        // Unlike the SDK and plain clients, this executor comes from OkHttpHelper rather than
        // createExecutor.
        builder.dispatcher(Dispatcher(OkHttpHelper.newDispatcherExecutor(10)))
        //添加重试拦截器
        builder.addInterceptor(RetryInterceptor(netTryNum))
        //添加跨主站请求重定向拦截器
        builder.addInterceptor(HostRedirectInterceptor())
        //添加降级拦截器
        builder.addInterceptor(DowngradeInterceptor())
        //添加cronet拦截器
        addCronetInterceptor(builder, httpDnsEventListener, HostConfigManager.getInstance().getHost(HostType.REST))
        // Application interceptors run in the order they were added: ServerTimeInterceptor,
        // HttpsRedirectInterceptor, the sign interceptor, then retry, host redirect, downgrade and
        // Cronet, so the Cronet interceptor is innermost.
        defaultClient = builder.build()
        //网络等级<=2时设置并发上限
        if (netType <= 2) {
            defaultClient?.dispatcher?.maxRequestsPerHost = maxRequestsPerHost
            defaultClient?.dispatcher?.maxRequests = maxRequests
        }
        return defaultClient as OkHttpClient
    }

    fun createExecutor(priority: Int): ExecutorService {
        // No core threads and a SynchronousQueue: each task goes to an idle thread or starts a new
        // one, with no upper bound, and threads idle for 60 seconds end. The Dispatcher's own
        // limits cap how many calls run.
        return ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue(), ThreadFactory {
            val result = Thread(it, "$clientName Dispatcher")
            result.isDaemon = false
            // Must lie in 1..10, else setPriority throws IllegalArgumentException.
            result.priority = priority
            return@ThreadFactory result
        })
    }

    /**
     * 添加cronet拦截器，realHost为空时不走cronet
     */
    private fun addCronetInterceptor(builder: OkHttpClient.Builder, httpDnsEventListener: RequestSlaListener, realHost: String) {
        //cronet拦截器
        val interceptor = CronetInterceptor.newBuilder(
            buildCronetEngine(
                realHost,
                HttpDnsHelper.resolveAddresses(realHost)
            )
        ).setEnable(object : CronetEnableChecker {
            // Cronet handles a request only when this client has a non-empty host and
            // HttpDnsHelper.isCapisUrl accepts the request.
            override fun isEnable(request: Request): Boolean {
                return !TextUtils.isEmpty(realHost) && HttpDnsHelper.isCapisUrl(request)
            }
        }).setEngineCreator(object : CronetEngineCreator {
            // Resolves the host the interceptor asks for, not realHost; a null result becomes an
            // empty list.
            override fun resolve(host: String?, address: InetAddress?): List<InetAddress> {
                return if (TextUtils.isEmpty(realHost)) ArrayList() else HttpDnsHelper.resolveAddresses(host) ?: ArrayList()
            }

            override fun createEngine(host: String?, addresses: List<InetAddress>?): CronetEngine {
                val hash = HashMap<String, Any>()
                try {
                    // The rules are built here only for the report, then again inside
                    // buildCronetEngine; a null rules object is reported as the text "null".
                    hash["host"] = "${buildHostResolverRules(host, addresses)}"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AdReporter.onEvent(
                    DiDaApplicationLike.context,
                    "ckd_app_cronet_new",
                    hash
                )
                return buildCronetEngine(host, addresses)
            }
        }).setRequestListener(httpDnsEventListener).build()
        builder.addInterceptor(interceptor)
    }

    private fun configureBuilder(eventListener: RequestSlaListener?): OkHttpClient.Builder {
        // Read again on every client build, so the stored flow identifier matches the preference
        // at build time.
        RxNetClient.flowIdentify = AppPreferences.getInstance().readCachedString("pref_key_x_flow_identify", "")
        //超时时间：取阿里云配置的秒数(1~119)的2倍，无有效配置时为5秒
        var timeout = -1
        // Only non-online environments use the configured seconds; online always gets 5000 ms.
        // Example: aliyunTimeout 30 gives 60000 ms, and -1 goes straight to 5000 ms. A value of
        // 200 falls back to the stored preference: if that is 10, it is written back and gives
        // 20000 ms.
        if (!AppConfig.isOnlineEnv()) {
            var seconds = ChannelHelper.aliyunTimeout
            if (seconds != -1) {
                if (seconds !in 1..119) {
                    seconds = AppPreferences.getInstance().readCachedInt("sp_aliyun_net_time_out", -1)
                    // Written back even when out of range, so a stored -1 makes later builds skip
                    // this lookup.
                    ChannelHelper.aliyunTimeout = seconds
                    if (seconds in 1..119) {
                        timeout = seconds * 1000 * 2
                    }
                } else {
                    timeout = seconds * 1000 * 2
                }
            }
        }
        val builder = OkHttpClient.Builder()
        // The same value is used for the connect, read and write timeouts.
        builder.connectTimeout(if (timeout > 0) timeout.toLong() else 5000L, TimeUnit.MILLISECONDS)
                .readTimeout(if (timeout > 0) timeout.toLong() else 5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(if (timeout > 0) timeout.toLong() else 5000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .cache(cache)
                .dns(HttpDnsResolver.getInstance())
        // Both callers pass a listener, so the event listener and ServerTimeInterceptor are
        // attached to the SDK and business clients.
        if (eventListener != null) {
            builder.eventListener(eventListener)
                .addInterceptor(ServerTimeInterceptor(eventListener))
        }
        builder.addInterceptor(HttpsRedirectInterceptor())
        builder.addInterceptor(RxNetClient.SignInterceptor())
        return builder
    }

    private fun buildCronetEngine(realHost: String?, addresses: List<InetAddress>?): CronetEngine {
        val builder = ExperimentalCronetEngine.Builder(DiDaApplicationContext.context)
        builder.enableHttpCache(1, (1024 * 100).toLong())
            .enableHttp2(true)
            .enableBrotli(false)
            .enableQuic(false)
            .setUserAgent("DidaCronet/0.0.1")
        // With an empty host no experimental options are set, so no host mapping is applied.
        if (!TextUtils.isEmpty(realHost)) {
            val hostResolverRules = buildHostResolverRules(realHost, addresses)
            try {
                // When no address produced a rule, hostResolverRules is null and org.json's put
                // removes the key, leaving an empty options object.
                val experimentalOptions = JSONObject().put("HostResolverRules", hostResolverRules)
                builder.setExperimentalOptions(experimentalOptions.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return builder.build()
    }

    private fun buildHostResolverRules(host: String?, addresses: List<InetAddress>?): JSONObject? {
        val builder = StringBuilder()
        if (addresses != null) {
            addresses.forEach {
                if (it != null && !it.hostAddress.isNullOrEmpty()) {
                    builder.append("MAP $host ${it.hostAddress},")
                }
            }
        }
        if (builder.isNotEmpty()) {
            try {
                return JSONObject().put("host_resolver_rules", builder)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 计算时间差
     */
    private fun elapsedMillis(startTime: Date, endTime: Date): Long {
        // Negative when end precedes start; the DNS report below keeps only positive values.
        return endTime.time - startTime.time
    }

    /**
     * cronet请求耗时统计，dns耗时大于0时上报
     */
    internal class CronetMetricsListener(private val sampleExecutor: Executor, executor: Executor) : RequestFinishedInfo.Listener(executor) {

        override fun onRequestFinished(requestInfo: RequestFinishedInfo) {
            val metrics = requestInfo.metrics
            val dnsStart = metrics.dnsStart
            val dnsEnd = metrics.dnsEnd
            // Reported only when both DNS timestamps exist and they are more than 0 ms apart.
            // Example: timestamps 12 ms apart send dns 12 with the URL's host and path.
            if (dnsStart != null && dnsEnd != null) {
                val dnsLookUpMs = elapsedMillis(dnsStart, dnsEnd)
                if (dnsLookUpMs > 0) {
                    val hash = HashMap<String, Any>()
                    hash["dns"] = dnsLookUpMs
                    hash["url"] = HttpDnsHelper.getHostAndPath(requestInfo.url)
                    AdReporter.onEvent(DiDaApplicationLike.context, "ckd_app_cronet_dns", hash)
                }
            }
            // Each phase prints null when either of its timestamps is missing, because the nested
            // let returns null. The response phase spans responseStart to requestEnd.
            val text = "url" + HttpDnsHelper.getHostAndPath(requestInfo.url) + " " +
                    "dns " + metrics.dnsStart?.let { start -> metrics.dnsEnd?.let { end -> elapsedMillis(start, end) } } + " " +
                    "ssl " + metrics.sslStart?.let { start -> metrics.sslEnd?.let { end -> elapsedMillis(start, end) } } + " " +
                    "connect " + metrics.connectStart?.let { start -> metrics.connectEnd?.let { end -> elapsedMillis(start, end) } } + " " +
                    "request " + metrics.sendingStart?.let { start -> metrics.sendingEnd?.let { end -> elapsedMillis(start, end) } } + " " +
                    "response " + metrics.responseStart?.let { start -> metrics.requestEnd?.let { end -> elapsedMillis(start, end) } } + " " +
                    "total " + metrics.totalTimeMs
        }
    }

}
