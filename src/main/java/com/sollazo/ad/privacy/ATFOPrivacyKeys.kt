/*
 * Defines string keys, each a lowercase snake_case value, for device data categories such as
 * identifiers, installed app list, sensors, network state and location.
 */
package com.sollazo.ad.privacy

object ATFOPrivacyKeys {
    const val OAID = "oaid"
    const val ANDROID_ID = "android_id"
    const val APP_LIST = "app_list"
    const val SENSOR = "sensor"
    const val STORAGE = "storage"
    const val PHONE_STATE = "phone_state"
    const val WIFI_STATE = "wifi_state"
    const val LOCATION = "location"
    const val USER_AGENT = "user_agent"
    const val PKG_CHANGE_RC = "pkg_change_rc"
    const val IMSI = "imsi"
    const val MAC = "mac"
    const val BOOTID = "boot_id"
}
