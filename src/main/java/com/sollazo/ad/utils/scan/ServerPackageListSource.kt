package com.sollazo.ad.utils.scan

import android.content.Context
import com.sollazo.ad.utils.AppSerialConstants

/**
 * 在线配置下发的目标应用：sdkOptions["aos_itld_list"] 中的序号映射为包名；未下发时检测全部已知包。
 */
class ServerPackageListSource(private val sdkOptions: Map<String, String>?) : PackageListSource {
    override fun candidatePackages(context: Context): List<String> {
        val raw = sdkOptions?.get("aos_itld_list")
        if (raw.isNullOrBlank()) return AppSerialConstants.getAllPackageNames()
        val serials = AppSerialConstants.parseSerialListSafely(raw).filterNotNull()
        return AppSerialConstants.getPackageNamesForSerials(serials)
    }
}
