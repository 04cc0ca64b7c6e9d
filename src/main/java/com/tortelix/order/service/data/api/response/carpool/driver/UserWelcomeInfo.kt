/*
 * Plain holder for a time, display text and portrait URL array, all nullable.
 */
package com.tortelix.order.service.data.api.response.carpool.driver

class UserWelcomeInfo(
    var time: String?,
    var appParaText: String?,
    var headPortraitUrl: Array<String>?
)
