/*
 * Open base Action that carries an optional LocalServiceError, null by default.
 */
package com.tortelix.order.state.core

open class BaseDispatchAction(val serviceError: LocalServiceError? = null) : Action
