/*
 * Lists service error kinds, each carrying a fixed string value.
 */
package com.tortelix.order.state.core

enum class ServiceErrorType(val value: String) {
    OrderService("orderService")
}
