/*
 * Action subclass with no fields, so it carries no payload when dispatched.
 */
package app.ride

import app.order.state.Action

class EmptyAction : Action
