/*
 * Queries user state for the given cids string, role and type by passing them straight to the
 * ImUserState API, created on first use. It takes no parameter object, and the Observable is
 * returned unchanged.
 */
package com.tortelix.order.service.data.repository.common

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.ImUserState
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp
import io.reactivex.Observable

class ImUserStateRepository {
    private val imUserStateAi: ImUserState by lazy {
        crateApi()
    }

    private fun crateApi(): ImUserState {
        return OrderEngine.getInstance().createApi(ImUserState::class.java)
    }

    fun queryImUserState(cids: String, role: Int, type: Int): Observable<IMUserStateResp> {
        return imUserStateAi.getImUserState(cids, role, type)
    }
}
