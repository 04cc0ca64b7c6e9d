/*
 * Forwards the IM service's analytics events and mobile error reports to the app; params are
 * optional.
 */
package com.tortelix.imservice.config

interface IServiceTracker {

    fun onHarleyEvent(eventId: String, params: Map<String, Any>? = null)
    fun onPlutoEvent(eventId: String, params: Map<String, Any>? = null)

    fun mobileErrorEvent(
        type: String,
        params: Map<String, Any>? = null
    )
}
