/*
 * Clears tips by push type and handles outer push clicks, whose extra data may be null.
 */
package com.tortelix.imservice.logic.business.push

import org.json.JSONObject

interface IPushModule {

    fun clearTip(pushType: Int)

    fun onOuterPushClicked(extraData: JSONObject?, msgType: Int)

}
