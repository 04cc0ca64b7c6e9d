/*
 * Action state carrying the update-status response beside an optional status state.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.BaseEntity

class DUpdateOrderState(
        var updateStatusResponse: BaseEntity, statusState: DStatusState?) : DActionState(statusState)
