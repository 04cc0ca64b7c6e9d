package com.tortelix.order.state.core

/**
 * Marker type of the states a store holds.
 */
interface State
