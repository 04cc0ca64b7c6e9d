/*
 * Every property is a nullable String that starts as null, so callers must null-check the title,
 * links, status and reward text before using them.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.travel

class BargainActivityShareEntity {
    var shareTitle: String? = null
    var shareImageUrl: String? = null
    var shareUrl: String? = null
    var clickCardJumpUrl: String? = null
    var title: String? = null
    var status: String? = null
    var hostRewardMoney: String? = null
    var invitedCount: String? = null
    var shareCommissionText: String? = null
}
