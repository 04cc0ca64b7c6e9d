package com.tortelix.order.state

import com.tortelix.order.state.core.Action

/**
 * Action clearing every Disposable the store recorded for its subscribers.
 */
class DisposeAllAction : Action
