/*
 * Supplies the IM service with app settings: app type, version, base URL, user token, optional
 * config and flags.
 */
package com.tortelix.imservice.config

import com.tortelix.imservice.core.data.entity.IMConfigEntity

interface IIMConfig {
    fun isDriverApp(): Boolean
    fun getAppVersion(): String
    fun getBaseUrl(): String
    fun getConfig(): IMConfigEntity?
    fun getUserTokenFromManager(): String
    fun getImRefactorEnable(): Boolean
    val driverIsWithoutOrder: Boolean

}
