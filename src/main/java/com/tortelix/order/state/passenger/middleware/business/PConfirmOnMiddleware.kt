/*
 * Handles a passenger confirm action by calling the repository's confirmOn on an IO thread and
 * handling the reply on the engine's configured scheduler. The middleware returns at once. The
 * outcome reaches the chain later as a PConfirmOnStateAction passed to next. On success, a
 * PRefreshAction is dispatched from the top of the chain before that. On failure,
 * createLocalServiceError turns the ServiceException into a LocalServiceError that carries the
 * request parameters.
 */
package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PConfirmOnAction
import com.tortelix.order.state.passenger.action.PConfirmOnStateAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import com.tortelix.order.state.passenger.state.POrderState

val pConfirmOnMiddleware: (dispatch: (Action) -> Unit, getState: () -> POrderState) -> (next: (Action) -> Unit) -> (Action) -> Unit = { dispatch, _ ->
    { next ->
        { action ->
            val repository : PStateDataSource = PStateRepository()
            // Replies are observed on this scheduler, so onFail and onSuccess run there rather
            // than on the IO thread.
            val scheduler = OrderEngine.instance.orderConfig.scheduler
            repository.confirmOn((action as PConfirmOnAction))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(scheduler)
                    .subscribe(object : StateCallBack<BaseEntity>(){
                        override fun onFail(response: BaseEntity, exception: ServiceException?) {
                            next(PConfirmOnStateAction(response, createLocalServiceError(action, exception)))
                        }

                        override fun onSuccess(response: BaseEntity) {
                            // The refresh reuses the confirm action's ids and is dispatched before
                            // the state action is forwarded.
                            dispatch(PRefreshAction(action.cid, action.rideId, action.driverId))
                            next(PConfirmOnStateAction(response))
                        }

                    })
            // The lambda yields Unit right away and does not wait for the request.
            Unit
        }
    }
}

/**
 * Returns null when there is no exception, so a failure without one forwards a state action with
 * no error.
 */
private fun createLocalServiceError(action: PConfirmOnAction, e: ServiceException?): LocalServiceError? {
    var error : LocalServiceError? = null
    if (e != null) {
        val urlParams:HashMap<String, Any>? = HashMap()
        with(action) {
            urlParams?.put("user_cid", cid)
            urlParams?.put("role", "1")
            urlParams?.put("status", "60")
            urlParams?.put("ride_id", rideId)
            // etaLeftSecond is added only when non-null, because this map's values are typed as
            // non-null Any.
            etaLeftSecond?.let { urlParams?.put("etaLeftSecond", it) }
        }
        error = LocalServiceError(ServiceErrorType.OrderService, e.exceptionType, e.exceptionCode, e.exceptionMsg,action.rideId,"carpoolpassenger/ride/status",urlParams!!, e.solmeVan)
    }
    return error
}
