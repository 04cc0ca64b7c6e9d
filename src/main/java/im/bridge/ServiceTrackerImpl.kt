package im.bridge

import com.tortelix.imservice.config.IServiceTracker
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.RestNetClient
import com.belralor.booking.util.Analytics

class ServiceTrackerImpl : IServiceTracker {
    /**
     * Events go to Analytics with the application context. params may be null in all three
     * methods.
     */
    override fun onPlutoEvent(eventId: String, params: Map<String, Any>?) {
        Analytics.onEvent(DiDaApplicationLike.context, eventId, params)
    }

    override fun onHarleyEvent(eventId: String, params: Map<String, Any>?) {
        // These events go through RestNetClient rather than Analytics.
        RestNetClient.getInstance().track(eventId, params)
    }

    override fun mobileErrorEvent(type: String, params: Map<String, Any>?) {
        Analytics.reportMobileError(DiDaApplicationLike.context, type, params)
    }
}
