/*
 * A serializable base state holding an error code, -1 by default, and a message.
 */
package com.tortelix.order.state

import com.tortelix.order.state.core.State
import java.io.Serializable

open class OrderState : State, Serializable {
    //错误码
    var code: Int = -1
    //错误文案
    var message: String = ""
}
