/*
 * Empty class that declares no state, no behaviour and no constructor parameters.
 */
package app.order.state

class StoreUtils
