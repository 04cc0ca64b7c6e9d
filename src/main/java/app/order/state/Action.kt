/*
 * Memberless marker type that action classes implement so they can be dispatched.
 */
package app.order.state

interface Action
