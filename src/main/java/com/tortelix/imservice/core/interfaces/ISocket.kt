/*
 * Contract for controlling the IM socket: its configuration (base URL, IM config, user binding,
 * app status), data validation, the service and foreground lifecycle, and teardown.
 */
package com.tortelix.imservice.core.interfaces

import com.tortelix.imservice.core.data.entity.IMConfigEntity
import com.evterix.imlib.AppStatus

interface ISocket {
    val configStr: String

    fun setBaseUrl(url: String?)

    fun updateImConfig(config: IMConfigEntity?)

    fun bindUserInfo(cid: String?, token: String?)

    fun updateAppStatus(appStatus: AppStatus)

    fun verifiedData(): Boolean

    fun startService()

    fun stopService()

    fun startForeground()

    fun stopForeground()

    fun clearUserInfoAndDisconnect()

    fun isDied(): Boolean
}
