/*
 * Static entry points that pass setup calls on to other components: debug logging to DebugLog,
 * client setup to ClientConfigurator, interceptors and the event listener to InterceptorRegistry,
 * and request priority and its on/off switch to RequestSettings. The one object it builds itself
 * is a dispatcher executor whose queue orders waiting tasks with PriorityComparator.
 */
package app.okhttp.facade

import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import app.okhttp.facade.config.ClientConfigurator
import app.okhttp.facade.config.options.ClientOptions
import app.okhttp.facade.hook.registry.InterceptorRegistry
import app.priority.PriorityComparator
import app.priority.RequestPriority as RequestSettings
import common.util.DebugLog

object OkHttpHelper {
    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    @JvmField
    @Volatile
    var enabled = true

    // Simple client name taken from the OkHttpClient class name ("OkHttp")
    private val clientName: String = OkHttpClient::class.java.name.substringAfter("okhttp3.").substringBefore("Client")


    @JvmStatic
    fun setDebugLogging(isDebug: Boolean) {
        DebugLog.setDebug(isDebug)
    }

    @JvmStatic
    fun configureClient(client: OkHttpClient?, clientName: String?, config: ClientOptions?) {
        ClientConfigurator.configure(client, clientName, config)
    }

    /***
     * Add a network interceptor
     */
    @JvmStatic
    fun addNetworkInterceptor(interceptor: Interceptor) {
        InterceptorRegistry.getNetworkInterceptors().add(interceptor)
    }

    /***
     * Add an application interceptor
     */
    @JvmStatic
    fun addApplicationInterceptor(interceptor: Interceptor) {
        InterceptorRegistry.getApplicationInterceptors().add(interceptor)
    }

    @JvmStatic
    fun setEventListener(eventListener: EventListener?) {
        InterceptorRegistry.setEventListener(eventListener)
    }

    @JvmStatic
    fun setFeatureEnabled(isEnabled: Boolean) {
        // One global switch on RequestSettings that affects every request, not only a single one.
        RequestSettings.enabled = isEnabled
    }

    /***
     * set Request priority
     */
    @JvmStatic
    fun setRequestPriority(request: Request, priority: Int) {
        RequestSettings.setPriority(request, priority)
    }

    /***
     * Get Request priority
     */
    @JvmStatic
    fun getRequestPriority(request: Request): Int {
        return RequestSettings.getPriority(request)
    }


    /***
     * Build Priority ThreadPoolExecutor
     */
    @JvmStatic
    fun newDispatcherExecutor(threadPriority: Int): ThreadPoolExecutor {
        // The queue is unbounded, so it never turns a task away and no thread beyond the core
        // count is started. With a core count of 0, the executor starts one thread when none is
        // running. Later tasks wait in PriorityComparator order, and an idle thread ends after 60
        // seconds. The 60 passed to the queue is only its initial capacity.
        return ThreadPoolExecutor(0, Int.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                PriorityBlockingQueue(60, PriorityComparator()),
                ThreadFactory { runnable ->
                    val result = Thread(runnable, "$clientName Dispatcher")
                    // Non-daemon, so a running dispatcher thread keeps the JVM alive.
                    result.isDaemon = false
                    // A value outside 1..10 throws IllegalArgumentException. That happens when the
                    // first thread is created, not when this method is called.
                    result.priority = threadPriority
                    return@ThreadFactory result
                })
    }
}
