/*
 * Gathers device facts used as common report fields: total RAM, total disk size, physical screen
 * resolution and density-independent resolution. Each getter computes its value once and caches it
 * in a @Volatile field, using double-checked locking on its own lock object so the four lookups
 * never block one another. The disk cache is also keyed on the diskSizeConfig flag, so toggling
 * that flag forces a recompute. Failures fall back to secondary sources and finally to 0 or a
 * zero-sized resolution rather than throwing.
 */
package com.sollazo.ad.tracker

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.Keep
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.config.ATFOSdkOptionFlags
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 公共信息收集
 */
@Keep
data class CommonUtil(
    val resolution: String, //resolution:物理分辨率
    val resolution_logical: String, //resolution_logical:逻辑分辨率
    val sys_memory: Long,
    val sys_disk_size: Long
) {
    /**
     * One lock per cached value so that a slow lookup, such as reading /proc/meminfo, does not
     * hold up the resolution getters.
     */
    companion object {
        private val memoryLock = Any()
        private val diskLock = Any()
        private val physicalResolutionLock = Any()
        private val logicalResolutionLock = Any()

        @Volatile
        private var cachedSystemMemory: Long? = null

        @Volatile
        private var cachedDiskSize: Long? = null

        /**
         * Holds the diskSizeConfig value that was in effect when cachedDiskSize was computed, so
         * the cache is trusted only while the flag is unchanged.
         */
        @Volatile
        private var cachedDiskSizeWhenEnabled: Boolean? = null

        @Volatile
        private var cachedPhysicalResolution: String? = null

        @Volatile
        private var cachedLogicalResolution: String? = null
        private fun getIsMeta(): Boolean {
            val config = ATFOAdConfigManager.getInstance().getCachedConfig()
            return config?.isMeta ?: true
        }

        /**
         * 获取系统内存
         * 优先使用 ActivityManager，失败时回退到 /proc/meminfo
         */
        fun getSystemMemory(context: Context): Long {
            // Fast path without locking; the repeat check inside the lock stops two threads from
            // both running the lookup.
            cachedSystemMemory?.let { return it }
            synchronized(memoryLock) {
                cachedSystemMemory?.let { return it }
                return getSystemMemoryInternal(context).also { cachedSystemMemory = it }
            }
        }

        /**
         * Returns ActivityManager's total RAM in bytes; if that throws it reads /proc/meminfo, and
         * if that also throws the result is 0, which is then cached.
         */
        private fun getSystemMemoryInternal(context: Context): Long {
            return try {
                // 方法1: 使用 ActivityManager
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                memoryInfo.totalMem
            } catch (e: Exception) {
                e.printStackTrace()
                // 方法2: 回退到 /proc/meminfo
                try {
                    getTotalMemoryFromProc()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    0L
                }
            }
        }

        /**
         * 从 /proc/meminfo 读取总内存
         */
        private fun getTotalMemoryFromProc(): Long {
            // Scans for the MemTotal line, splits it on whitespace and takes the second token as
            // kilobytes: "MemTotal: 123456 kB" gives 123456 × 1024 = 126418944 bytes. Returns 0 if
            // the line is absent or any step throws.
            try {
                val reader = BufferedReader(FileReader("/proc/meminfo"))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.startsWith("MemTotal:")) {
                        // 格式: MemTotal: 123456 kB
                        val parts = line!!.split("\\s+".toRegex())
                        val memKB = parts[1].toLong()
                        reader.close()
                        return memKB * 1024 // 转换为字节
                    }
                }
                reader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0L
        }

        /**
         * A disabled flag yields 0, and that 0 is cached under enabled = false; re-enabling the
         * flag misses the cache and measures the disk.
         */
        fun getDiskSize(): Long {
            val enabled = ATFOSdkOptionFlags.diskSizeConfig
            if (cachedDiskSize != null && cachedDiskSizeWhenEnabled == enabled) {
                return cachedDiskSize!!
            }
            synchronized(diskLock) {
                if (cachedDiskSize != null && cachedDiskSizeWhenEnabled == enabled) {
                    return cachedDiskSize!!
                }
                return getDiskSizeInternal().also {
                    cachedDiskSize = it
                    cachedDiskSizeWhenEnabled = enabled
                }
            }
        }

        private fun getDiskSizeInternal(): Long {
            if (!ATFOSdkOptionFlags.diskSizeConfig) {
                return 0L
            }
            return try {
                val file = File("/data")
                val stat = StatFs(file.path)
                // Total capacity in bytes of the /data partition, computed as block size × block
                // count; on failure the external storage root is measured instead.
                stat.blockSizeLong * stat.blockCountLong
            } catch (e: Exception) {
                e.printStackTrace()
                getExternalStorageSize()
            }
        }

        /**
         * 尝试获取外置存储大小
         */
        private fun getExternalStorageSize(): Long {
            return try {
                val externalPath = Environment.getExternalStorageDirectory()
                val stat = StatFs(externalPath.path)
                stat.blockSizeLong * stat.blockCountLong
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        }

        /**
         * 获取物理分辨率
         */
        fun getPhysicalResolution(context: Context): String {
            cachedPhysicalResolution?.let { return it }
            synchronized(physicalResolutionLock) {
                cachedPhysicalResolution?.let { return it }
                return getPhysicalResolutionInternal(context).also { cachedPhysicalResolution = it }
            }
        }

        /**
         * An Activity is measured through its display's real metrics. If context.display is null,
         * the metrics keep their default zeros and the result is "0x0". For other contexts on API
         * 30+, the maximum window bounds are used.
         */
        private fun getPhysicalResolutionInternal(context: Context): String {
            val metrics = DisplayMetrics()

            if (context is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.display?.getRealMetrics(metrics)
                } else {
                    @Suppress("DEPRECATION")
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    @Suppress("DEPRECATION")
                    windowManager.defaultDisplay.getRealMetrics(metrics)
                }
            } else {
                val windowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Maximum window bounds are used on API 30+ because defaultDisplay is
                    // deprecated there.
                    val bounds = windowManager.maximumWindowMetrics.bounds
                    metrics.widthPixels = bounds.width()
                    metrics.heightPixels = bounds.height()
                } else {
                    @Suppress("DEPRECATION")
                    windowManager.defaultDisplay.getRealMetrics(metrics)
                }
            }

            // Formatted as width then height in pixels, so it follows the orientation at the time
            // of the first call and stays cached afterwards.
            return "${metrics.widthPixels}x${metrics.heightPixels}"
        }

        /**
         * 获取逻辑分辨率
         */
        fun getLogicalResolution(context: Context): String {
            cachedLogicalResolution?.let { return it }
            synchronized(logicalResolutionLock) {
                cachedLogicalResolution?.let { return it }
                return getLogicalResolutionInternal(context).also { cachedLogicalResolution = it }
            }
        }

        /**
         * Divides pixels by density and truncates: 1080×2400 at density 2.75 gives 392.7 and
         * 872.7, returned as "392x872".
         */
        private fun getLogicalResolutionInternal(context: Context): String {
            val displayMetrics = context.resources.displayMetrics
            val widthPixels = displayMetrics.widthPixels.toFloat()
            val heightPixels = displayMetrics.heightPixels.toFloat()
            val density = displayMetrics.density
            val logicalWidth = (widthPixels / density).toInt()
            val logicalHeight = (heightPixels / density).toInt()
            return "${logicalWidth}x${logicalHeight}"
        }

        /**
         * Only the two resolution caches are reset, so the next resolution call measures again;
         * cached memory and disk values are kept.
         */
        internal fun clearResolutionCache() {
            cachedPhysicalResolution = null
            cachedLogicalResolution = null
        }
    }
}
