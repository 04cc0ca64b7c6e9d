/*
 * Computes a device fingerprint by hashing the fpDimensionalInfo output with CommonUtils.sha256,
 * and caches it with double-checked locking. Unlike the UUID store, it is kept only in memory, so
 * a new process computes it again.
 */
package com.sollazo.ad.utils

import android.content.Context
import com.sollazo.ad.deviceinfo.ATFODeviceInfoCollector

import java.util.concurrent.atomic.AtomicReference

object ATFOSaplingSignature {

    private val cachedFingerprint = AtomicReference<String?>()

    /**
     * 设备指纹 (SHA-256 Hex)
     * 基于 fpDimensionalInfo 返回的设备信息计算，结果会被缓存
     */
    fun get(context: Context): String {

        cachedFingerprint.get()?.let { return it }

        synchronized(this) {

            // The second check under the lock stops concurrent first callers from collecting
            // device info and hashing it twice.
            cachedFingerprint.get()?.let { return it }

            // 设备指纹信息
            val fingerprintJson = ATFODeviceInfoCollector.fpDimensionalInfo(context)

            // SHA-256 哈希
            val fingerprintHex = CommonUtils.sha256(fingerprintJson)

            cachedFingerprint.set(fingerprintHex)

            return fingerprintHex
        }

    }
}
