/*
 * An unchecked exception that carries only a message and adds no fields.
 */
package com.tortelix.order.state

class OrderException(message: String) : RuntimeException(message) {
}
