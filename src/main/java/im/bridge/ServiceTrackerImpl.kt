package im.bridge

import com.tortelix.imservice.config.IServiceTracker
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.util.AdTrackUtil

class ServiceTrackerImpl : IServiceTracker {
    /**
     * Events go to AdTrackUtil with the application context. params may be null in all three
     * methods.
     */
    override fun onPlutoEvent(eventId: String, params: Map<String, Any>?) {
        AdTrackUtil.onEvent(DiDaApplicationLike.context, eventId, params)
    }

    override fun onHarleyEvent(eventId: String, params: Map<String, Any>?) {
        // These events go through ChannelHelper rather than AdTrackUtil.
        ChannelHelper.getInstance().track(eventId, params)
    }

    override fun mobileErrorEvent(type: String, params: Map<String, Any>?) {
        AdTrackUtil.reportMobileError(DiDaApplicationLike.context, type, params)
    }
}
