package com.sollazo.ad.utils.scan

import android.content.Context

/**
 * 待检测安装状态的包名来源
 */
interface PackageListSource {
    fun candidatePackages(context: Context): List<String>
}
