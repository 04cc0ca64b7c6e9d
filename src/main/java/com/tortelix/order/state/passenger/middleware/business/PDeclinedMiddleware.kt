/*
 * Turns each action it receives into a passenger decline request. The action is cast to
 * PDeclinedAction and a new PStateRepository sends it on the io scheduler, with the result
 * delivered on the engine's configured scheduler. On success the new ride id is first dispatched
 * through the full chain, then a PDeclinedStateAction goes to the next stage. On failure a
 * PCancelStateAction carrying the error from buildLocalError goes to the next stage. The store
 * state is never read.
 */
package com.tortelix.order.state.passenger.middleware.business

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.state.RideIdsOtherAction
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.action.PDeclinedAction
import com.tortelix.order.state.passenger.action.PDeclinedStateAction
import com.tortelix.order.state.passenger.repository.PStateDataSource
import com.tortelix.order.state.passenger.repository.PStateRepository
import io.reactivex.schedulers.Schedulers

/**
 * Curried middleware: dispatch restarts the whole chain, while next forwards only to the following
 * stage. The innermost function handles one action per call.
 */
val pDeclinedMiddleware: Function2<Dispatch, GetState, Function1<Dispatch, Dispatch>> = {
    dispatch: Dispatch,
    _: GetState ->
    { next: Dispatch ->

        { action: Action ->
            val repository: PStateDataSource = PStateRepository()
            val scheduler = OrderEngine.instance.orderConfig.scheduler

            // The cast throws ClassCastException for any other action type. Because the work is
            // subscribed on io, next is called later from the callbacks, not within this call.
            repository.decline(action as PDeclinedAction)
              .subscribeOn(Schedulers.io())
              .observeOn(scheduler)
              .subscribe(object : StateCallBack<RefuseOrderResp>() {
                  override fun onFail(response: RefuseOrderResp, exception: ServiceException?) {
                      // A decline failure is reported as a cancel state action, with a null error
                      // when no exception was supplied.
                      val stateAction = PCancelStateAction(response, buildLocalError(action, exception))
                      next(stateAction)
                  }

                  override fun onSuccess(response: RefuseOrderResp) {
                      val idsAction = RideIdsOtherAction(arrayListOf(response.new_ride_id))
                      // Sent through the full dispatch chain before next, so the new ride id is
                      // handled ahead of the declined state.
                      dispatch(idsAction)
                      val stateAction = PDeclinedStateAction(response)
                      next(stateAction)
                  }
              })
           }
    }
}


/**
 * Kotlin picks this overload by its PDeclinedAction parameter. It returns null when exception is
 * null; otherwise it copies the exception's type, code and message and adds the ride id, the
 * decline path and the user, ride and reason fields.
 */
fun buildLocalError(
    action: PDeclinedAction,
    exception: ServiceException?
): LocalServiceError? {
    return exception?.let {
        val extra = hashMapOf<String, Any?>("user_cid" to action.userCid,
                "ride_id" to action.rideId,
                "cancel_reason" to action.cancelReason)


        LocalServiceError(
                ServiceErrorType.OrderService,
                it.exceptionType,
                it.exceptionCode,
                it.exceptionMsg,
                action.rideId,
                "carpool/book/passenger/ride/declined",
                extra, it.solmeVan)
    }
}
