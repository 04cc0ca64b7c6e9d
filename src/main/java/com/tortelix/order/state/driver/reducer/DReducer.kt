/*
 * Turns each driver order action into the next driver order state through a table keyed by action
 * class. The table maps each action class to a function that takes the action and the previous
 * state, which may be null, and returns a new DOrderState. Most entries wrap the action's response
 * together with the previous state's toStatusState() result. The refresh-detail entries instead
 * build ride models with buildRideModels and pass them to a phase-specific builder. reduce is the
 * entry point: it looks up the entry by the action's exact runtime class and runs it, or returns a
 * blank DOrderState when no entry matches.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DArrivedEndDispatchAction
import com.tortelix.order.state.driver.action.DArrivedStartDispatchAction
import com.tortelix.order.state.driver.action.DBidDispatchAction
import com.tortelix.order.state.driver.action.DCancelBlameDispatchAction
import com.tortelix.order.state.driver.action.DCancelRideDispatchAction
import com.tortelix.order.state.driver.action.DChangePickUpDispatchAction
import com.tortelix.order.state.driver.action.DDrivingStartDispatchAction
import com.tortelix.order.state.driver.action.DPackBidDispatchAction
import com.tortelix.order.state.driver.action.DReceivePassengerDispatchAction
import com.tortelix.order.state.driver.action.DRecommendRideDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedEndDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedStartDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailCancelDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailConfirmOnDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailDrivingDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailInitDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailPreBidDispatchAction
import com.tortelix.order.state.driver.state.DArrivedEndState
import com.tortelix.order.state.driver.state.DArrivedStartState
import com.tortelix.order.state.driver.state.DBidState
import com.tortelix.order.state.driver.state.DCancelBlameState
import com.tortelix.order.state.driver.state.DCancelOrderState
import com.tortelix.order.state.driver.state.DCancelState
import com.tortelix.order.state.driver.state.DChangePickUpState
import com.tortelix.order.state.driver.state.DConfirmOnState
import com.tortelix.order.state.driver.state.DDrivingState
import com.tortelix.order.state.driver.state.DInitState
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DPackBidState
import com.tortelix.order.state.driver.state.DPreBidState
import com.tortelix.order.state.driver.state.DReceivePassengerState
import com.tortelix.order.state.driver.state.DRecommendRideState
import com.tortelix.order.state.driver.state.DUpdateOrderState

/**
 * 司机订单状态管理reducer
 */

val dReducers = mutableMapOf<Class<*>, (action: Action, state: DOrderState?) -> DOrderState>().also { reducers ->
    reducers[DBidDispatchAction::class.java] = { action, state ->
        val action = (action as? DBidDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        DBidState(
                action.params,
                action.localParam,
                action.resp,
                state?.toStatusState()
        )
    }
    // Every entry starts by casting the action back to the class it is keyed under. reduce looks
    // entries up by exact class, so this cast only fails if an entry is called directly with some
    // other action, and then it throws RuntimeException.
    reducers[DPackBidDispatchAction::class.java] = { action, state ->
        val action = (action as? DPackBidDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        DPackBidState(
            action.resp,
            action.param,
            state?.toStatusState()
        )
    }
    // The new state keeps only the recommendation response and the carried-over status from the
    // previous state. When the previous state is null, the status argument is null too.
    reducers[DRecommendRideDispatchAction::class.java] = { action, state ->
        val action = (action as? DRecommendRideDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        DRecommendRideState(
            action.recommendRideResp,
            state?.toStatusState()
        )
    }
    // The cancel-ride action produces a DCancelOrderState rather than DCancelState. DCancelState
    // comes from the refresh-detail cancel entry further down.
    reducers[DCancelRideDispatchAction::class.java] = { action, state ->
        val action = (action as? DCancelRideDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        DCancelOrderState(
            action.response,
            state?.toStatusState()
        )
    }
    // This entry copies the source type and ride id from the action into the state alongside the
    // response, so later readers do not need the action itself.
    reducers[DCancelBlameDispatchAction::class.java] = { action, state ->
        val action = (action as? DCancelBlameDispatchAction
            ?: throw RuntimeException("action与reducer不匹配"))
        DCancelBlameState(
            action.sourceType,
            action.rideId,
            action.response,
            state?.toStatusState()

        )
    }
    // The changed pick-up response is stored as-is, and the status comes from the previous state
    // when there is one.
    reducers[DChangePickUpDispatchAction::class.java] = { action, state ->
        val action = (action as? DChangePickUpDispatchAction
            ?: throw RuntimeException("action与reducer不匹配"))
        DChangePickUpState(
            action.response,
            state?.toStatusState()

        )
    }
    // The ride list is built first and then passed to the model builder. This way the state's
    // rides and its common model both come from the same list and the same previous state.
    reducers[DRefreshDetailInitDispatchAction::class.java] = { action, state ->
        val action = action as? DRefreshDetailInitDispatchAction
                ?: throw RuntimeException("action与reducer不匹配")
        val rides = buildRideModels(action, state)
        val model = InitReducer.buildCommonModel(rides, action, state)
        DInitState(rides, model)
    }
    // This follows the same rides-then-model order as the init entry, but uses PreBidReducer's
    // builder. The result is a DPreBidState.
    reducers[DRefreshDetailPreBidDispatchAction::class.java] = { action, state ->
        val action = (action as? DRefreshDetailPreBidDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        val rides = buildRideModels(action, state)
        val commonModel = PreBidReducer.buildCommonModel(rides, action, state)
        DPreBidState(rides, commonModel)
    }
    // DrivingReducer computes the common model for the driving phase from the rides just built.
    reducers[DRefreshDetailDrivingDispatchAction::class.java] = { action, state ->
        val action = (action as? DRefreshDetailDrivingDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        val rides = buildRideModels(action, state)
        val commonModel = DrivingReducer.buildCommonModel(rides, action, state)
        DDrivingState(rides, commonModel)
    }
    // The arrived-at-start phase uses a dedicated builder named buildArrivedStartModel instead of
    // a buildCommonModel.
    reducers[DRefreshDetailArrivedStartDispatchAction::class.java] = { action, state ->
        val action = (action as? DRefreshDetailArrivedStartDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        val rides = buildRideModels(action, state)
        val commonModel = RefreshArrivedStartReducer.buildArrivedStartModel(rides, action, state)
        DArrivedStartState(rides, commonModel)
    }
    // The confirm-on phase follows the shared pattern: build the rides, build the common model
    // from them, then wrap both in DConfirmOnState.
    reducers[DRefreshDetailConfirmOnDispatchAction::class.java] = { action, state ->
        val action = (action as? DRefreshDetailConfirmOnDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        val rides = buildRideModels(action, state)
        val commonModel = ConfirmOnReducer.buildCommonModel(rides, action, state)
        DConfirmOnState(rides, commonModel)
    }
    // The arrived-at-end phase likewise has its own builder, buildArrivedEndModel, and yields
    // DArrivedEndState.
    reducers[DRefreshDetailArrivedEndDispatchAction::class.java] = { action, state ->
        val action = (action as? DRefreshDetailArrivedEndDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        val rides = buildRideModels(action, state)
        val commonModel = RefreshArrivedEndReducer.buildArrivedEndModel(rides, action, state)
        DArrivedEndState(rides, commonModel)
    }
    // A refresh that lands in the cancel phase builds a DCancelState through buildCancelModel.
    // This is separate from the DCancelOrderState produced by a cancel-ride action.
    reducers[DRefreshDetailCancelDispatchAction::class.java] = { action, state ->
        val action = (action as? DRefreshDetailCancelDispatchAction
                ?: throw RuntimeException("action与reducer不匹配"))
        val rides = buildRideModels(action, state)
        val commonModel = RefreshCancelReducer.buildCancelModel(rides, action, state)
        DCancelState(rides, commonModel)
    }
    // 出发、到达起点、到达终点共用同一套状态更新逻辑
    reducers[DDrivingStartDispatchAction::class.java] = { action, state ->
        val act = when (action) {
            is DDrivingStartDispatchAction -> DUpdateOrderState(
                action.response, state?.toStatusState()
            )
            is DArrivedStartDispatchAction -> DUpdateOrderState(
                action.response, state?.toStatusState()
            )
            is DArrivedEndDispatchAction -> DUpdateOrderState(
                action.response, state?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
        act
    }
    // This lambda has the same body as the driving-start entry above. Because each of the three
    // entries accepts all three action types, the table still works if one of them is registered
    // under a sibling class.
    reducers[DArrivedStartDispatchAction::class.java] = { action, state ->
        val act = when (action) {
            is DDrivingStartDispatchAction -> DUpdateOrderState(
                    action.response, state?.toStatusState()
            )
            is DArrivedStartDispatchAction -> DUpdateOrderState(
                    action.response, state?.toStatusState()
            )
            is DArrivedEndDispatchAction -> DUpdateOrderState(
                    action.response, state?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
        act
    }
    // All three branches return DUpdateOrderState built from the response. The resulting state
    // therefore does not record whether departure, arrival at the start or arrival at the end
    // triggered it.
    reducers[DArrivedEndDispatchAction::class.java] = { action, state ->
        val act = when (action) {
            is DDrivingStartDispatchAction -> DUpdateOrderState(
                    action.response, state?.toStatusState()
            )
            is DArrivedStartDispatchAction -> DUpdateOrderState(
                    action.response, state?.toStatusState()
            )
            is DArrivedEndDispatchAction -> DUpdateOrderState(
                    action.response, state?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
        act
    }
    // The receive-passenger state keeps the request params next to the response. It is the last
    // entry the table holds.
    reducers[DReceivePassengerDispatchAction::class.java] = { action, state ->
        val action = (action as? DReceivePassengerDispatchAction
            ?: throw RuntimeException("action与reducer不匹配"))
        DReceivePassengerState(
            action.params,
            action.response,
            state?.toStatusState())
    }
}

/**
 * 状态reducer，返回下一个状态
 */
fun reduce(action: Action, state: DOrderState?): DOrderState {
    // The key is the action's exact runtime class, so a subclass of a registered action finds no
    // entry. For example, a subclass of DBidDispatchAction would fall through to the default
    // below.
    if (dReducers.containsKey(action::class.java)) {
        // The force-unwrap relies on the containsKey check just above. Any exception thrown by the
        // selected reducer propagates to the caller unchanged.
        return dReducers[action::class.java]!!(action, state)
    }
    // An unregistered action yields a new empty DOrderState. The previous state is dropped rather
    // than returned unchanged.
    return DOrderState()
}
