/*
 * Static entry points that forward to other helpers. Interceptors and the event listener go to
 * NetworkHooks, priority reads, writes and the switch go to RequestPriority, loading goes to
 * UrlLoader and verbose logging goes to LogUtil. newDispatcher builds a thread pool whose waiting
 * tasks are ordered by PriorityComparator.
 */
package okhttp.ext

import app.error.UrlLoadCallback
import app.priority.PriorityComparator
import app.priority.RequestPriority
import app.types.LogUtil
import loader.UrlLoader
import net.obvara.NetworkHooks
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

object OkHttpUtils {
    /**
     * Strips the package and the "Client" suffix from OkHttpClient's class name, giving "OkHttp"
     * for thread names.
     */
    private val libraryName: String = OkHttpClient::class.java.name.removePrefix("okhttp3.").removeSuffix("Client")

    @Volatile @JvmField var enabled: Boolean = true


    @JvmStatic
    fun addApplicationInterceptor(interceptor: Interceptor) {
        NetworkHooks.applicationInterceptors.add(interceptor)
    }

    @JvmStatic
    fun addNetworkInterceptor(interceptor: Interceptor) {
        NetworkHooks.networkInterceptors.add(interceptor)
    }


    @JvmStatic
    fun setDebugEnabled(level: Boolean) {
        RequestPriority.enabled = level
    }

    @JvmStatic
    fun classifyRequest(request: Request): Int {
        return RequestPriority.getPriority(request)
    }

    @JvmStatic
    fun newDispatcher(priority: Int): ThreadPoolExecutor {
        // No core threads are kept, so idle threads end after 60 seconds, and queued tasks are
        // taken in PriorityComparator order.
        return ThreadPoolExecutor(0,
            Int.MAX_VALUE,
            60,
            TimeUnit.SECONDS,
            PriorityBlockingQueue(60, PriorityComparator())
        ) { target ->
            val result = Thread(target, "${libraryName} Dispatcher")
            result.isDaemon = false
            // Must lie within Thread.MIN_PRIORITY..MAX_PRIORITY or thread creation throws
            // IllegalArgumentException.
            result.priority = priority
            return@ThreadPoolExecutor result
        }
    }

    @JvmStatic
    fun enqueue(
        request: OkHttpClient?,
        url: String?,
        block: UrlLoadCallback?
    ) {
        UrlLoader.load(request, url, block)
    }

    @JvmStatic
    fun addEventListener(listener: EventListener?) {
        NetworkHooks.listener = listener
    }

    @JvmStatic
    fun setVerbose(enable: Boolean) {
        LogUtil.setVerbose(enable)
    }

    @JvmStatic
    fun schedule(request: Request, priority: Int){
        RequestPriority.setPriority(request, priority)
    }
}
