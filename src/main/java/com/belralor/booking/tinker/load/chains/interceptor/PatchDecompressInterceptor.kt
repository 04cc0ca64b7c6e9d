/*
 * Extracts the verified patch archive into a directory named after the patch version under the
 * patch save path, and builds the chain's response from the entity. If the archive is encrypted,
 * the password is the MD5 text of the commit joined with the entity's minimum and current app
 * versions. This step never calls proceed, so it ends the chain, and its response goes back
 * through each earlier interceptor's return. Failures are rethrown as a new Exception.
 */
package com.belralor.booking.tinker.load.chains.interceptor

import com.tortelix.imservice.util.Md5
import com.belralor.booking.tinker.load.PatchDownloadManager
import com.belralor.booking.tinker.load.chains.PatchChainResponse
import net.lingala.zip4j.ZipFile

import java.io.File

/**
 * @Description 用于解压补丁包
 */
class PatchDecompressInterceptor : PatchInterceptor {

    override fun intercept(chain: PatchInterceptor.Chain): PatchChainResponse? {
        println("PatchDecompressInterceptor:  ")
        try {
            val start = System.nanoTime()
            val request = chain.request()

            // With no entity, the string template puts the text null into the directory name.
            val realPath =
                PatchDownloadManager.PATCH_SAVE_PATH + File.separator + request.dynamicEntity?.version

            val dynamicEntity = chain.request().dynamicEntity
            val appMinVersion = dynamicEntity?.minAppVersion
            // The two values are joined only when the entity and its minimum version are both
            // non-null; otherwise appVersion is null.
            val appVersion =
                if (dynamicEntity != null && appMinVersion != null) {
                    appMinVersion + dynamicEntity.appVersion
                } else null


            //解析服务端动态下发压缩包的密码，根据版本，commit组成，能对应的密码一致
            val fixPwd: String? = dynamicEntity?.commit + appVersion

            val zipFile = ZipFile(chain.request().zipFilePath)

            // zip4j rejects files it cannot read as a zip archive, and the step stops here.
            if (!zipFile.isValidZipFile) {
                println("PatchDecompressInterceptor:  decompress + zip file is no validZip")
                throw Exception("decompress + zip file is no validZip")
            }
            //解压到patch目录中
            val otherFileDir = File(realPath)
            if (otherFileDir.isDirectory && !otherFileDir.exists()) {
                otherFileDir.mkdir()
            }
            // The password is set only when zip4j reports encryption; plain archives extract
            // without one.
            if (zipFile.isEncrypted) {
                val finalPassword = Md5.toMD5(fixPwd).toCharArray()
                zipFile.setPassword(finalPassword)

            }
            zipFile.extractAll(realPath)

            println("PatchDecompressInterceptor:  decompress  finish ")

            val patchChainResponse = PatchChainResponse()
            patchChainResponse.loadPath = realPath
            // toString on a null version gives the text null.
            patchChainResponse.patchVersion = dynamicEntity?.version.toString()
            patchChainResponse.commitId = dynamicEntity?.commit.toString()
            patchChainResponse.appVersion = request.appVersion //这里取端上版本


            val end = System.nanoTime()
            // The nanosecond difference divided by 1,000,000 gives milliseconds, e.g. 25,000,000
            // ns is recorded as 25.0.
            request.timeConsuming["DidaPatchDecompress"] = (end - start) / 1000000.0f
            return patchChainResponse
        } catch (e: Exception) {
            println("PatchDecompressInterceptor:  decompress " + e.stackTrace)
            throw Exception("decompress" + e.stackTrace)
        }
    }

}
