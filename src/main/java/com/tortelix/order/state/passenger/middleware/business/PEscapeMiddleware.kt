/*
 * Sends the passenger escape request for each action, following the decline middleware's pattern.
 * The action is cast to PEscapeAction, run on io, and observed on the engine scheduler. Both
 * outcomes forward a PEscapeStateAction to next, and on failure it also carries the error from the
 * PEscapeAction overload of buildLocalError. Nothing is dispatched back through the chain.
 * StateCallBack also receives a check of the response code against escapeErrorCode.
 */
package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PEscapeAction
import com.tortelix.order.state.passenger.action.PEscapeStateAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler

/**
 * Compared with the response code in the predicate given to StateCallBack below.
 */
const val escapeErrorCode = 1581

val  pEscapeMiddleware: Function2<Dispatch, GetState, Function1<Dispatch, Dispatch>> = {
    dispatch: Dispatch,
    _: GetState ->
    { next: Dispatch ->
        { action: Action ->
            val repository: PStateDataSource = PStateRepository()

            val scheduler: Scheduler = OrderEngine.instance.orderConfig.scheduler

            // The cast throws ClassCastException for any action that is not a PEscapeAction.
            repository.escape(action as PEscapeAction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(scheduler)
                    .subscribe(object: StateCallBack<OrderCancleBlameResp>({it.code == escapeErrorCode}) {
                        override fun onFail(response: OrderCancleBlameResp, exception: ServiceException?) {
                            val stateAction = PEscapeStateAction(response, buildLocalError(action, exception))
                            next(stateAction)
                        }

                        override fun onSuccess(response: OrderCancleBlameResp) {
                            // Success builds the same action type as failure but passes no error
                            // argument.
                            val stateAction = PEscapeStateAction(response)
                            next(stateAction)
                        }
                    })
        }
    }
}


/**
 * Kotlin resolves this against the decline overload by its PEscapeAction parameter. A null
 * exception gives null. Otherwise the error records the risk cancel window path, and extra holds
 * user_cid, ride_id and role as the string "1".
 */
fun buildLocalError(
    action: PEscapeAction,
    exception: ServiceException?
): LocalServiceError? {
    return exception?.let {
        val extra = hashMapOf<String, Any?>("user_cid" to action.userCid,
                "ride_id" to action.rideId,
                "role" to "1")


        LocalServiceError(
                ServiceErrorType.OrderService,
                it.exceptionType,
                it.exceptionCode,
                it.exceptionMsg,
                action.rideId,
                "/carpool/risk/cancel/window",
                extra, it.solmeVan)
    }
}
