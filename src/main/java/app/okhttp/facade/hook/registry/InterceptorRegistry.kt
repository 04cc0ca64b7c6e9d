package app.okhttp.facade.hook.registry

import okhttp3.EventListener
import okhttp3.Interceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Global interceptors and event listener registered through OkHttpHelper.
 */
object InterceptorRegistry {

    private val networkInterceptors: MutableList<Interceptor> = CopyOnWriteArrayList()

    private val applicationInterceptors: MutableList<Interceptor> = CopyOnWriteArrayList()

    @Volatile
    private var eventListener: EventListener? = null

    @JvmStatic
    fun getNetworkInterceptors(): MutableList<Interceptor> = networkInterceptors

    @JvmStatic
    fun getApplicationInterceptors(): MutableList<Interceptor> = applicationInterceptors

    @JvmStatic
    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    @JvmStatic
    fun getEventListener(): EventListener? = eventListener
}
