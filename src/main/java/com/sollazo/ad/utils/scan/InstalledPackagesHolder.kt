package com.sollazo.ad.utils.scan

import com.sollazo.ad.utils.AppSerialConstants
import java.util.concurrent.ConcurrentHashMap

/**
 * 已检测到安装的目标应用（内存），供广告请求 itlds 参数使用；包安装/卸载广播实时更新。
 */
object InstalledPackagesHolder {

    private val installed: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun replaceAll(packages: Collection<String>) {
        installed.retainAll(packages.toSet())
        installed.addAll(packages)
    }

    fun markInstalled(packageName: String) {
        installed.add(packageName)
    }

    fun markUninstalled(packageName: String) {
        installed.remove(packageName)
    }

    /** 已安装目标应用的序号（升序、去重） */
    fun getInstalledSerialCodes(): List<Int> =
        installed.flatMap { AppSerialConstants.getSerialsForPackage(it) }.distinct().sorted()
}
