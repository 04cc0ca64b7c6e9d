package app.order.state

import com.tortelix.order.state.core.LocalServiceError

/**
 * 错误 Action 的基类
 */
open class ErrorAction(val serviceError: LocalServiceError? = null) : Action
