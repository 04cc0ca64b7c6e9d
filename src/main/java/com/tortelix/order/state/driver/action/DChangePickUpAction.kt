/*
 * Action carrying two plain strings, userCid and trackJson, with no parsing.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.state.core.Action

class DChangePickUpAction(val userCid:String, val trackJson: String) : Action{
}
