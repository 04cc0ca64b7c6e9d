/*
 * Wraps another OkHttp listener factory so that each new call's listener is combined with the
 * shared NetworkHooks listener when one is set.
 */
package net.obvara

import okhttp3.Call
import okhttp3.EventListener

class EventListenerFactoryDelegate(private val delegate: EventListener.Factory) : EventListener.Factory {
    override fun create(call: Call): EventListener {
        val hub = NetworkHooks.listener
        val inner = delegate.create(call)
        return if (hub != null) CombinedEventListener(hub, inner) else inner
    }
}
