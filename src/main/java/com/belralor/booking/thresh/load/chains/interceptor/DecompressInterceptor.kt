/*
 * Extracts the verified zip into DYNAMIC_SAVE_PATH/<businessType.value>/<version> and builds the
 * ChainResponse that ends the chain, since it never calls chain.proceed. Both the target directory
 * and each zip entry are checked to resolve inside their base before anything is written.
 * Encrypted archives are opened with a password derived from the dynamic entity, and the elapsed
 * milliseconds are stored under DidaThreshDecompress in request.timeConsuming.
 */
package com.belralor.booking.thresh.load.chains.interceptor

import com.tortelix.imservice.util.Md5
import com.belralor.booking.thresh.load.ThreshDownloadManager
import com.belralor.booking.thresh.load.chains.ChainResponse
import net.lingala.zip4j.ZipFile
import java.io.File

/**
 * 对zip包实现解压操作
 * 如果zip包经过加密，需要先解密后解压
 */
class DecompressInterceptor : Interceptor{

    /**
     * Canonical paths resolve .. and links, and the separator suffix stops /data/ab from matching
     * base /data/a.
     */
    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    override fun intercept(chain: Interceptor.Chain): ChainResponse? {
        try {
            val statTime = System.nanoTime()
            val request = chain.request()
            val decompressPath = ThreshDownloadManager.DYNAMIC_SAVE_PATH +
                    File.separator + request.businessType.value +
                    File.separator + request.dynamicEntity?.version

            // 解压缩
            val zipFile = ZipFile(chain.request().zipFilePath)
            if (!zipFile.isValidZipFile) {
                throw Exception("decompress + zip file is no validZip")
            }

            val fileDecompress = File(decompressPath)
            if (!isInside(File(ThreshDownloadManager.DYNAMIC_SAVE_PATH), fileDecompress)) {
                throw Exception("decompress path is invalid")
            }
            if (fileDecompress.isDirectory && !fileDecompress.exists()) {
                fileDecompress.mkdir();
            }

            // 设置解压密码
            if (zipFile.isEncrypted) {
                // 密码为 commit + minAppVersion + appVersion 的md5值
                val threshName = chain.request().dynamicEntity?.commit + chain.request().dynamicEntity?.minAppVersion?.plus(chain.request().dynamicEntity?.appVersion.toString())
                val preset_md5 = Md5.toMD5(threshName)
                zipFile.setPassword(preset_md5.toCharArray())
            }

            // Every entry is checked before extractAll, so a name such as ../x fails the whole
            // extraction instead of writing outside the directory.
            for (header in zipFile.fileHeaders) {
                if (!isInside(fileDecompress, File(fileDecompress, header.fileName))) {
                    throw Exception("decompress entry is invalid")
                }
            }

            zipFile.extractAll(decompressPath)

            val responseBean = ChainResponse()
            responseBean.loadPath = decompressPath
            responseBean.dynamicVersion = chain.request().dynamicEntity?.version.toString()
            responseBean.commitId = chain.request().dynamicEntity?.commit.toString()
            responseBean.appVersion = request.appVersion
            responseBean.isForceUpdate = request.dynamicEntity?.isForcedUpdate
            val endTime = System.nanoTime()
            // Nanoseconds divided by 1000000 give milliseconds, e.g. 2500000 ns becomes 2.5.
            request.timeConsuming["DidaThreshDecompress"] = (endTime - statTime) / 1000000F
            return responseBean
        } catch (e:Exception) {
            throw Exception("decompress" + e.stackTrace)
        }
    }
}
