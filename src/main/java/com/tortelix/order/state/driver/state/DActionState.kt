package com.tortelix.order.state.driver.state

/**
 * 拼车服务端-司机端操作动作。
 *
 * 此类状态含status。
 *
 */
open class DActionState constructor(val statusState: DStatusState? = null) : DOrderState()
