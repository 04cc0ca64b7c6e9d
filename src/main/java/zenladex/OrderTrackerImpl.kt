/*
 * Forwards each order tracking event, id and params unchanged, to the host AdTrackUtil with the
 * application context from DiDaApplicationLike.
 */
package zenladex

import com.tortelix.order.service.config.IOrderTracker
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.AdTrackUtil

// 实现 IOrderTracker，转发到宿主 AdTrackUtil
class OrderTrackerImpl : IOrderTracker {
    override fun onEvent(eventId: String?, params: Map<String, Any?>?) {
        AdTrackUtil.onEvent(DiDaApplicationLike.context, eventId, params)
    }
}
