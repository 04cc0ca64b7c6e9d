package com.tortelix.order.state.core

/**
 * Initial action a store dispatches when it is built without a state; no reducer maps it, so the
 * reducer's default state becomes the first state.
 */
class AdMaterialUtils : Action
