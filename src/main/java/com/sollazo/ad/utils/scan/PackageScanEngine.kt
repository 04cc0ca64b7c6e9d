package com.sollazo.ad.utils.scan

import android.content.Context
import android.content.pm.PackageManager
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * 逐个检测候选包是否已安装，结果写入 [holder]。
 */
class PackageScanEngine(
    private val source: PackageListSource,
    private val holder: InstalledPackagesHolder
) {
    companion object {
        private const val TAG = "PackageScanEngine"
    }

    @Volatile
    private var stopped = false

    suspend fun startScanning(context: Context) {
        stopped = false
        val pm = context.packageManager
        val found = ArrayList<String>()
        for (pkg in source.candidatePackages(context)) {
            coroutineContext.ensureActive()
            if (stopped) return
            val installed = try {
                pm.getPackageInfo(pkg, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (installed) found.add(pkg)
        }
        if (stopped) return
        holder.replaceAll(found)
        LogUtils.d(TAG, "扫描完成，已安装 ${found.size} 个目标应用")
    }

    fun stopScanning() {
        stopped = true
    }
}
