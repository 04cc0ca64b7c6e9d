/*
 * Force-open check result; only forceOpen equal to 1 counts as forced, so null or other values
 * read false.
 */
package com.tortelix.order.service.data.api.response.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity

data class DForceOpenRecordResp(
	val forceOpen: Int?,//1-强制开启
	val forceOpenText: String?
) : BaseEntity(){

	/**
	 *  是否强制开启
	 */
	fun isForceOpen(): Boolean {
		return forceOpen == 1
	}
	companion object {
		private const val serialVersionUID: Long = 1075010345654576783
	}
}
