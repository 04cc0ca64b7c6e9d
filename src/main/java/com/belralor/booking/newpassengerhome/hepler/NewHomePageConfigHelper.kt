/*
 * Decides which branch of the new passenger home page experiment applies by resolving the
 * isNewPassengerHomePage_p config value through TestKeyResolver and comparing it with one fixed
 * test key per method. Callers share one instance through getInstance. Variants 3, 4, 5 and 8 also
 * require MainShareHelper.isEnabled() first. Any exception during the lookup yields false, and
 * isHomePageEnabled and isNewHomeAlwaysOn return true without reading config.
 */
package com.belralor.booking.newpassengerhome.hepler

import abtest.flags.TestKeyResolver
import com.evterix.config.DynamicConfigManager
import home.MainShareHelper

/**
 * 新乘客首页 AB 实验辅助类
 *
 * AB 实验配置键：isNewPassengerHomePage_p
 */
class NewHomePageConfigHelper {

    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first calls to getInstance build the helper only
         * once.
         */
        private val instance: Lazy<NewHomePageConfigHelper> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NewHomePageConfigHelper()
        }

        fun getInstance(): NewHomePageConfigHelper = instance.value

    }

    /**
     *@desc 测试开关（调试用）
     */
    var forceEnabled: Boolean = false

    /**
     * Returns true unconditionally; neither config nor forceEnabled is consulted.
     */
    fun isHomePageEnabled(): Boolean {
        return true
    }

    /**
     * 判断是否为测试分支 test_1
     */
    fun isTestVariant1(): Boolean {
        // Any exception from the config lookup or key resolution makes this report false, so a
        // failed read counts as not being in the variant.
        return try {
            val variant = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewPassengerHomePage_p())

            // A null or empty resolved key never matches; for example a resolved "test_2" gives
            // false here and true only in isTestVariant2.
            !variant.isNullOrEmpty() && variant == "test_1"
        } catch (e: Exception) {
            false
        }
    }


    fun isTestVariant2(): Boolean {
        return try {
            val variant = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewPassengerHomePage_p())
            !variant.isNullOrEmpty() && variant == "test_2"
        } catch (e: Exception) {
            false
        }
    }


    fun isTestVariant3(): Boolean {
        return try {
            // This gate runs before the config read, so when sharing is disabled the experiment
            // value is never looked up.
            if (!MainShareHelper.isEnabled()) return false
            val variant = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewPassengerHomePage_p())
            !variant.isNullOrEmpty() && variant == "test_3"
        } catch (e: Exception) {
            false
        }
    }


    fun isTestVariant4(): Boolean {
        return try {
            if (!MainShareHelper.isEnabled()) return false
            val variant = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewPassengerHomePage_p())
            !variant.isNullOrEmpty() && variant == "test_4"
        } catch (e: Exception) {
            false
        }
    }


    fun isTestVariant5(): Boolean {
        return try {
            if (!MainShareHelper.isEnabled()) return false
            val variant = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewPassengerHomePage_p())
            !variant.isNullOrEmpty() && variant == "test_5"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns true unconditionally.
     */
    fun isNewHomeAlwaysOn(): Boolean {
        return true
    }


    fun isTestVariant8(): Boolean {
        return try {
            if (!MainShareHelper.isEnabled()) return false
            val variant = TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.getisNewPassengerHomePage_p())
            !variant.isNullOrEmpty() && variant == "test_8"
        } catch (e: Exception) {
            false
        }
    }
}
