package app.ride

import app.order.state.Action
import io.reactivex.disposables.Disposable

/**
 * 携带 disposable 的 action
 */
class DisposableAction(
        val disposable: Disposable
): Action
