package com.belralor.booking.http

import com.evterix.config.DynamicConfigManager
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The shared OkHttp clients used when the NetOS switch (dynamic config enableNetOS) is 1: one per
 * kind of traffic, each built once. The REST clients (main, background) share one connection
 * pool and the file clients (download, stream) another, so a host switch found by
 * DnsHostInterceptor drops only the connections of the line that changed.
 */
object HttpClientManager {

    /** DnsHostInterceptor's api value for the rest host. */
    private const val API_REST = 1

    /** DnsHostInterceptor's api value for the cloudfs (file) host. */
    private const val API_CLOUDFS = 2

    private val restPool = ConnectionPool()
    private val filePool = ConnectionPool()

    @Volatile
    private var mainClient: OkHttpClient? = null

    @Volatile
    private var backgroundClient: OkHttpClient? = null

    @Volatile
    private var downloadClient: OkHttpClient? = null

    @Volatile
    private var streamClient: OkHttpClient? = null

    /** True when the dynamic config turns NetOS on (enableNetOS 1). */
    fun isEnableNetOS(): Boolean {
        return try {
            DynamicConfigManager.getInstance().config.getenableNetOS() == 1
        } catch (e: Exception) {
            false
        }
    }

    /** Foreground API calls: 10 s for the whole call, 5 s for each phase. */
    fun getOrCreateMainClient(): OkHttpClient {
        return mainClient ?: synchronized(this) {
            mainClient ?: baseBuilder(restPool)
                .addInterceptor(RxNetClient.SignInterceptor())
                .callTimeout(10, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build().also { mainClient = it }
        }
    }

    /** Reports and other background calls: more time, no call limit. */
    fun getOrCreateBackgroundClient(): OkHttpClient {
        return backgroundClient ?: synchronized(this) {
            backgroundClient ?: baseBuilder(restPool)
                .addInterceptor(RxNetClient.SignInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build().also { backgroundClient = it }
        }
    }

    /** File and bundle downloads: long reads. */
    fun getOrCreateDownloadClient(): OkHttpClient {
        return downloadClient ?: synchronized(this) {
            downloadClient ?: baseBuilder(filePool)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build().also { downloadClient = it }
        }
    }

    /** Server-sent event streams: reads never time out, the stream stays open. */
    fun getOrCreateStreamClient(): OkHttpClient {
        return streamClient ?: synchronized(this) {
            streamClient ?: baseBuilder(filePool)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build().also { streamClient = it }
        }
    }

    /**
     * Drops the idle connections of the line whose host address changed (1: rest, 2: cloudfs), so
     * the next requests connect to the new address. Any other value does nothing.
     */
    fun evictConnections(api: Int) {
        when (api) {
            API_REST -> restPool.evictAll()
            API_CLOUDFS -> filePool.evictAll()
        }
    }

    private fun baseBuilder(pool: ConnectionPool): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectionPool(pool)
            .connectTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .dns(OkHttpDnsResolver.getInstance())
    }
}
