/*
 * Intercepts DCancelBlameAction, fetches cancel-blame data asynchronously and forwards a
 * DCancelBlameDispatchAction to next. Other actions pass through untouched. The dispatch action
 * carries the action's sourceType, the param's rideId and the response. On failure it also carries
 * a LocalServiceError built from the param and the exception. Threading matches the bid
 * middleware: work on Schedulers.io(), callbacks on the scheduler from OrderEngine's orderConfig.
 */
package com.tortelix.order.state.driver.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.repository.common.OrderCancleBlameRepository
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam
import com.tortelix.order.service.logic.repository.carpool.common.IOrderCancleBlameRepository
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DCancelBlameAction
import com.tortelix.order.state.driver.action.DCancelBlameDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.core.Action
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

// 取消免责

val dCancelBlameMiddleware: ((Action) -> Unit, () -> DOrderState) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, getState ->
    { next -> { action ->
        if (action is DCancelBlameAction) {
            // The original action stops here; only the dispatch action built from the response
            // continues down the chain.
            sendCancelBlame(getState, action, dispatch, next)
        } else {
            next(action)
        }
    } }
}

private fun sendCancelBlame(
    getState: () -> DOrderState,
    action: DCancelBlameAction,
    dispatch: (Action) -> Unit,
    next: (Action) -> Unit
) {
    // A new repository is created for each request, so no instance is shared between calls.
    val biz: IOrderCancleBlameRepository = OrderCancleBlameRepository()
    OrderEngine.getInstance().orderConfig.scheduler.apply {
        biz.getCancleBlame(action.param).subscribeOn(Schedulers.io())
            .observeOn(this).subscribe(object : StateCallBack<OrderCancleBlameResp>() {
                // Only rideId is taken from param, so the dispatch action does not carry userCid
                // or role.
                override fun onFail(response: OrderCancleBlameResp, exception: ServiceException?) {
                    next(DCancelBlameDispatchAction(action.sourceType, action.param.rideId, response, buildLocalServiceError(action.param, exception)))
                }

                override fun onSuccess(response: OrderCancleBlameResp) {
                    next(DCancelBlameDispatchAction(action.sourceType, action.param.rideId, response))
                }
            })
    }
}

/**
 * Returns null when e is null, so a failure without an exception carries no error. Otherwise it
 * records the cancel-window endpoint path and the three request parameters.
 */
private fun buildLocalServiceError(param: OrderCancleBlameParam, e: ServiceException?): LocalServiceError? {
    return if(e != null) LocalServiceError(ServiceErrorType.OrderService,
            e.exceptionType, e.exceptionCode, e.exceptionMsg, param.rideId,
            "/carpool/risk/cancel/window", HashMap<String, Any?>().apply {
                put("user_cid", param.userCid)
                put("ride_id", param.rideId)
                // role is stored as its string form, while the other two values are stored as they
                // are.
                put("role", param.role.toString())
            }, e.solmeVan) else null
}
