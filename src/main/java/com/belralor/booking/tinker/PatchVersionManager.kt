/*
 * Manages Tinker hot-patch directories kept under a base path, one subdirectory per patch version,
 * each named with dot-separated numbers. clearOldVersions keeps the MAX_LOCAL_PATCH newest
 * directories and deletes the rest. rollBack cleans the applied Tinker patch, deletes one
 * version's directory, then installs the newest one that remains. Both rely on compareVersion to
 * order directory names from newest to oldest.
 */
package com.belralor.booking.tinker

import android.text.TextUtils
import android.util.Log

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.tinker.load.chains.PatchDownloadUtil
import com.belralor.booking.util.MKUtils
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.tinker.TinkerInstaller

import java.io.File

class PatchVersionManager {
    companion object {
        fun clearOldVersions(patchBasePath: String) {
            // Only subdirectories count; plain files under the base path are neither sorted nor
            // deleted.
            val dirFiles = File(patchBasePath).listFiles { file ->
                file.isDirectory
            }
            // 按版本号从新到旧排序
            dirFiles.sortWith { file1, file2 ->
                if (compareVersion(file1.name, file2.name)) -1 else 1
            }
            if (dirFiles.size > MAX_LOCAL_PATCH) {
                // With 5 directories sorted newest first, indices 3 and 4, the two oldest, are
                // deleted.
                for (i in MAX_LOCAL_PATCH until dirFiles.size) {
                    dirFiles[i].deleteRecursively()
                    Log.println(Log.INFO, "pvm", dirFiles[i].name)
                }
            }
            // The logged count is the array size from before deletion, so it includes removed
            // directories.
            Log.println(Log.INFO, "pvm", "The current directory contains ${dirFiles.size} File folder")
        }

        /**
         * Returns true when version1 is at least version2, comparing numeric segments left to
         * right and treating missing segments as 0: "1.2" vs "1.10" compares 2 with 10 and gives
         * false, while "1.2" vs "1.2.0" gives true. A non-numeric segment makes toInt throw
         * NumberFormatException.
         */
        fun compareVersion(version1: String, version2: String): Boolean {
            val v1 = version1.split(".")
            val v2 = version2.split(".")

            val maxLength = maxOf(v1.size, v2.size)

            for (i in 0 until maxLength) {
                val num1 = if (i < v1.size) v1[i].toInt() else 0
                val num2 = if (i < v2.size) v2[i].toInt() else 0

                if (num1 > num2) {
                    return true
                } else if (num1 < num2) {
                    return false
                }
            }
            return true
        }

        /**
         * 回滚补丁:清除指定版本后安装本地剩余的最新补丁
         */
        fun rollBack(appLike: ApplicationLike, AppVersion: String, patchBasePath: String) {
            // Any exception, such as a parse failure in compareVersion, is caught and printed, and
            // the steps already done are not undone.
            try {
                Tinker.with(DiDaApplicationContext.application.applicationContext).cleanPatch()
                // The applied patch is cleaned first, then the rolled-back version's directory is
                // removed so getNewVersion cannot choose it again.
                clearSpecifyVersion(AppVersion, patchBasePath)
                var patchVersion = getNewVersion(patchBasePath)
                // An empty result (base path missing) or null (no subdirectories) skips the
                // reinstall, so the app stays unpatched after cleanPatch.
                if (!TextUtils.isEmpty(patchVersion)) {
                    MKUtils.putValue("patchVersion", patchVersion)
                    val patchDirPath = patchBasePath + File.separator + patchVersion
                    val installPath = PatchDownloadUtil.getApkTargetFile(patchDirPath)
                    System.out.println("rollVersion:TinkerInstaller.path$installPath")
                    // Tinker is installed on the ApplicationLike only if it is not already
                    // installed, before the patch file is handed to onReceiveUpgradePatch.
                    if (!Tinker.isTinkerInstalled()) {
                        TinkerInstaller.install(appLike)
                    }
                    TinkerInstaller.onReceiveUpgradePatch(
                        DiDaApplicationLike.context,
                        "$installPath/app-release-patch_signed_7zip.apk"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun clearSpecifyVersion(patchVersion: String, patchBasePath: String) {
            val oldTinkerPathFile = File("${patchBasePath}${File.separator}${patchVersion}")
            if (oldTinkerPathFile.isDirectory) {
                oldTinkerPathFile.deleteRecursively()
                Log.println(Log.INFO, "pvm", "delete file: ${patchBasePath}${File.separator}$patchVersion")
            }
        }

        private fun getNewVersion(patchBasePath: String): String? {
            val localTinkerPathFile = File(patchBasePath)
            if (!localTinkerPathFile.exists()) {
                return ""
            }
            val dirFiles = localTinkerPathFile.listFiles { file ->
                file.isDirectory
            }
            if (dirFiles?.isNotEmpty() == true) {
                // 按版本号从新到旧排序
                dirFiles.sortWith { file1, file2 ->
                    if (compareVersion(file1.name, file2.name)) -1 else 1
                }
                System.out.println("rollVersion:TinkerInstaller.path$dirFiles")
                return dirFiles[0].name
            }
            return null
        }

        private const val MAX_LOCAL_PATCH = 3 // 本地缓存补丁包目录数量
    }
}
