/*
 * Forwards order-tracking events, with id and map unchanged, to AdReporter using the
 * application-wide context from DiDaApplicationLike.
 */
package app.config

import app.util2.AdReporter
import com.tortelix.order.service.config.IOrderTracker
import com.belralor.booking.app.DiDaApplicationLike

class OrderTrackerImpl :
    IOrderTracker {
    override fun onEvent(eventId: String?, map: Map<String, Any>?) {
        AdReporter.onEvent(DiDaApplicationLike.context, eventId, map)
    }
}
