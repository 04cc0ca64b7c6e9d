/*
 * Holds process-wide slots for a business adapter, a router adapter and two open-router adapters,
 * each filled by its own register method. A later registration replaces the earlier one, and every
 * slot stays null until registered, so readers must handle null.
 */
package com.belralor.booking.thresh

import com.belralor.booking.thresh.business.IBusinessAdapter
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.thresh.business.IRouterAdapter

object DidaThresh {

    var iBusinessAdapter: IBusinessAdapter? = null
    var iOpenRouterAdapter: IOpenRouterAdapter? = null
    /**
     * Filled only by registerThreshOpenRouter, kept apart from iOpenRouterAdapter even though both
     * hold the same type.
     */
    var iOpenThreshRouterAdapter: IOpenRouterAdapter? = null
    var iRouterAdapter: IRouterAdapter? = null

    fun registerBusiness(businessAdapter: IBusinessAdapter) {
        iBusinessAdapter = businessAdapter
    }

    fun registerOpenRouter(openRouterAdapter: IOpenRouterAdapter) {
        iOpenRouterAdapter = openRouterAdapter
    }

    fun registerThreshOpenRouter(openRouterAdapter: IOpenRouterAdapter) {
        iOpenThreshRouterAdapter = openRouterAdapter
    }

    fun registerRouter(routerAdapter: IRouterAdapter) {
        iRouterAdapter = routerAdapter
    }

}
