/*
 * Mutable holder of five non-null strings; since no parameter has a default, @JvmOverloads adds no
 * extra constructors.
 */
package com.tortelix.order.service.logic.param.carpool.common

class LiveNotificationParam @JvmOverloads constructor(
    var activityID: String,
    var userCid: String,
    var activityPushToken: String,
    var packageType: String,
    var bizID: String)
