/*
 * Models the ad setup for each network as a closed set of immutable value types that all share
 * appId, appName and debug. Most variants have a companion factory that copies those three fields
 * from an ATFOSDKConfig. Some factories also read network-specific values from its extras map or
 * its oaid field. Variants without a factory must be built directly. Because the hierarchy is
 * sealed, a when expression over AdConfig must cover each variant, and @Keep stops shrinking from
 * removing or renaming the variants.
 */
package com.sollazo.ad.config

import androidx.annotation.Keep
import com.sollazo.ad.core.ATFOSDKConfig

sealed class AdConfig {
    abstract val appId: String
    abstract val appName: String
    /**
     * Every variant defaults debug to false, and every factory here overrides that default with
     * the source config's isDebug.
     */
    abstract val debug: Boolean
    @Keep
    data class KSConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false
    ) : AdConfig() {

        companion object {
            /**
             * Maps appId, appName and isDebug one to one, so the result holds nothing that
             * ATFOSDKConfig lacks.
             */
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): KSConfig {
              return KSConfig(
                  appId = sdkConfig.appId,
                  appName = sdkConfig.appName,
                  debug = sdkConfig.isDebug
              )
            }
        }
    }

    @Keep
    data class GDTConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
    ) : AdConfig() {

        companion object {
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): GDTConfig {
                return GDTConfig(
                    appId = sdkConfig.appId,
                    debug = sdkConfig.isDebug,
                    appName = sdkConfig.appName
                )
            }
        }
    }

    @Keep
    data class GRMConfig(
        override val appId: String,
        override val appName: String,
        val autoInit: Boolean = true,
        override val debug: Boolean = false
    ) : AdConfig() {

        companion object {
            /**
             * autoInit is not passed here, so configs built from an ATFOSDKConfig always keep the
             * default of true.
             */
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): GRMConfig {
                return GRMConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug
                )
            }
        }
    }
    /**
     * No factory exists for this variant, so callers must construct it with explicit values.
     */
    @Keep
    data class BaiduConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
    ) : AdConfig()

    @Keep
    data class MSConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
    ) : AdConfig() {
        companion object {
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): MSConfig {
                return MSConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug
                )
            }
        }
    }

    /**
     * secret has no default and comes after debug, so a caller who wants the default debug must
     * pass secret by name.
     */
    @Keep
    data class FWConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
        val secret : String
    ) : AdConfig() {
        companion object {
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): MSConfig {
                return MSConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug
                )
            }
        }
    }

    /**
     * appToken and appKey are nullable but have no defaults, so every construction must supply
     * them, even as null. There is no factory, so this variant is always built directly.
     */
    @Keep
    data class WMConfig(
        override val appId: String,
        override val appName: String,
        val appToken: String?,
        val appKey : String?,
        val autoInit: Boolean = true,
        override val debug: Boolean = false,
    ) : AdConfig()

    /**
     * oaid defaults to an empty string and appKey to null, so a config built from only the three
     * shared fields is still valid.
     */
    @Keep
    data class YKConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
        val oaid : String = "",
        val appKey : String? = null,
    ) : AdConfig()

    @Keep
    data class QuMengConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
    ) : AdConfig() {
        companion object {
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): MSConfig {
                return MSConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug
                )
            }
        }
    }

    @Keep
    data class BZConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false ,
        val oaid:String = "",
    ) : AdConfig() {
        companion object {
            /**
             * oaid comes from the "cur_id" extra via toString, so a non-string value such as 12345
             * becomes "12345". A missing or null entry falls back to an empty string.
             */
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): BZConfig {
                return BZConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug,
                    oaid = sdkConfig.extras["cur_id"]?.toString()?:""
                )
            }
        }
    }

    @Keep
    data class NoahConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
        val appKey:String = ""
    ) : AdConfig() {
        companion object {
            /**
             * appKey comes from the "app_key" extra with the same toString conversion and
             * empty-string fallback.
             */
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): NoahConfig {
                return NoahConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug,
                    appKey = sdkConfig.extras["app_key"]?.toString()?:""
                )
            }
        }
    }

    @Keep
    data class SigmobConfig(
        override val appId: String,
        override val appName: String,
        override val debug: Boolean = false,
        val appKey:String = "",
        val oaid:String = ""
    ) : AdConfig() {
        companion object {
            /**
             * appKey comes from the "app_key" extra like NoahConfig does, but oaid is copied from
             * sdkConfig.oaid directly instead of from extras.
             */
            fun fromSDKConfig(sdkConfig: ATFOSDKConfig): SigmobConfig {
                return SigmobConfig(
                    appId = sdkConfig.appId,
                    appName = sdkConfig.appName,
                    debug = sdkConfig.isDebug,
                    appKey = sdkConfig.extras["app_key"]?.toString()?:"",
                    oaid = sdkConfig.oaid
                )
            }
        }
    }
}
