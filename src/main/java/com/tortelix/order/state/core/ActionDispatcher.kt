/*
 * Single entry point for sending an Action; Store2 extends this contract.
 */
package com.tortelix.order.state.core

interface ActionDispatcher {
    fun dispatch(action: Action)
}
