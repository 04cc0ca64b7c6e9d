/*
 * Routes the IM engine's three kinds of analytics reports. Harley events go to RestNetClient's
 * track reporting, while Pluto events and mobile errors go to AdReporter with the application
 * context from DiDaApplicationLike. Params, which may be null, are passed on unchanged.
 */
package app.im.service.adapter

import app.net.RestNetClient
import app.util2.AdReporter
import com.tortelix.imservice.config.IServiceTracker
import com.belralor.booking.app.DiDaApplicationLike

/**
 * IServiceTracker 适配器
 */
class TrackerAdapter : IServiceTracker {

    override fun onHarleyEvent(eventId: String, params: Map<String, Any>?) {
        RestNetClient.getInstance().reportTrack(eventId, params)
    }

    override fun onPlutoEvent(eventId: String, params: Map<String, Any>?) {
        AdReporter.onEvent(DiDaApplicationLike.context, eventId, params)
    }

    override fun mobileErrorEvent(type: String, params: Map<String, Any>?) {
        AdReporter.reportMobileError(DiDaApplicationLike.context, type, params)
    }
}
