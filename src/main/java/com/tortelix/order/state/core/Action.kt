package com.tortelix.order.state.core

/**
 * Marker type of everything a store dispatches to its middleware and reducers.
 */
interface Action
