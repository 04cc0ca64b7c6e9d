/*
 * Pairs a nullable ride recommendation response with a DActionState.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp

/**
 * statusState may be null and is passed unchanged to DActionState.
 */
class DRecommendRideState(val recommendRideResp: RecommendRideResp?, statusState: DStatusState?) :
        DActionState(statusState)
