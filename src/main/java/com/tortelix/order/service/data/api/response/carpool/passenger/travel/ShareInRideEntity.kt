/*
 * Title, share link and commission text all stay null until they are set.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.travel

class ShareInRideEntity {
    var title: String? = null
    var shareUrl: String? = null
    var shareCommissionText : String? = null
}
