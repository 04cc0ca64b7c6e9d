/*
 * Searches a path depth-first for a .apk file and returns that file's parent folder.
 */
package com.belralor.booking.tinker.load.chains

import java.io.File

object PatchDownloadUtil {

    /**
     * Returns the first match found in listing order, e.g. dir/a/b.apk gives dir/a.
     */
    fun getApkTargetFile(loadPath: String): String? {
        val destDir = File(loadPath)
        //取出文件夹中的压缩文件
        if (destDir.isFile) {
            if (destDir.name.endsWith(".apk")) {
                return destDir.parent
            }
        }
        //遍历所有压缩
        if (destDir.isDirectory) {
            val files = destDir.listFiles()
            for (file in files) {
                val path = file.path
                val result = getApkTargetFile(path)
                if (!result.isNullOrEmpty()) return result
            }
        }
        // Empty rather than null, so the isNullOrEmpty check above skips it.
        return ""
    }
}
