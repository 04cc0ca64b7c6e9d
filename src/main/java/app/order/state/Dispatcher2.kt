/*
 * Single-method contract for accepting an Action; Store2 extends it.
 */
package app.order.state

interface Dispatcher2 {
    fun dispatch(action: Action)
}
