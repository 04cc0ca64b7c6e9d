/*
 * Contract for recorders that receive each navigation drive-data and location update and are later
 * asked to report.
 */
package com.evterix.didamap.location.monitor

import com.tencent.navix.api.model.NavDriveDataInfo
import com.tencent.navix.api.model.NavLocationInfo

interface INavRecord {
    fun onNavLocationInfoUpdate(navDriveDataInfo: NavDriveDataInfo, navLocationInfo: NavLocationInfo)
    fun report()
}
