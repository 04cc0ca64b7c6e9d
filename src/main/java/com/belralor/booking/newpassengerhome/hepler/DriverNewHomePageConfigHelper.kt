/*
 * Decides whether the new driver home page is on by resolving the dynamic config value to an A/B
 * test key. The singleton computes this once, at construction, and caches it in
 * newHomePageEnabled. checkNewHomePageConfigAlt instead re-reads the config on every call and
 * accepts a different set of keys.
 */
package com.belralor.booking.newpassengerhome.hepler

import app.abtest2.TestKeyResolver
import com.evterix.config.DynamicConfigManager
import kotlin.LazyThreadSafetyMode

/**
 * 司机版本新主页配置帮助类
 */
class DriverNewHomePageConfigHelper {
    
    companion object {
        /**
         * This is built lazily under a lock on the first getInstance call, which is when
         * newHomePageEnabled reads the config.
         */
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DriverNewHomePageConfigHelper()
        }
        
        fun getInstance(): DriverNewHomePageConfigHelper = sInstance
    }
    
    /** 新版主页开关 */
    var newHomePageEnabled: Boolean = checkNewHomePageConfig()
    
    /**
     * 检查是否启用新版主页
     * @return true-新版主页，false-老版主页
     */
    fun isNewHomePageEnabled(): Boolean {
        return newHomePageEnabled
    }
    
    /**
     * 配置新版司机主页，对应线上配置"isNewDriverHomePage_d"，test_2和test_5时返回true
     */
    private fun checkNewHomePageConfig(): Boolean {
        return try {
            val testKey = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewDriverHomePage_d())
            if (testKey.isNullOrEmpty()) {
                return false
            }
            // Only test_2 or test_5 enable it, and any exception while reading or resolving the
            // key yields false.
            testKey == "test_2" || testKey == "test_5"
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 配置新版司机主页，对应线上配置"isNewDriverHomePage_d"，test_3和test_5时返回true
     */
    fun checkNewHomePageConfigAlt(): Boolean {
        return try {
            val testKey = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewDriverHomePage_d())
            if (testKey.isNullOrEmpty()) {
                return false
            }
            testKey == "test_3" || testKey == "test_5"
        } catch (e: Exception) {
            false
        }
    }
}
