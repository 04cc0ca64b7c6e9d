package app.order.state

/**
 * 空操作
 */
class NoOpAction : Action
