/*
 * Process-wide holder of OkHttp interceptor lists and an optional listener that
 * EventListenerFactoryDelegate reads for each call.
 */
package net.obvara

import okhttp3.EventListener
import okhttp3.Interceptor

object NetworkHooks {
    val applicationInterceptors = mutableListOf<Interceptor>()
    val networkInterceptors = mutableListOf<Interceptor>()
    var listener: EventListener? = null
}
