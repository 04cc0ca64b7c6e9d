package com.sollazo.ad.utils.scan

import android.content.Context
import com.sollazo.ad.utils.AppSerialConstants

/**
 * 未授权读取应用列表时：只检测清单 <queries> 中声明的已知包（按序号表）
 */
class QueriesPackageListSource : PackageListSource {
    override fun candidatePackages(context: Context): List<String> =
        AppSerialConstants.distinctPackageNamesInSerialOrder()
}
