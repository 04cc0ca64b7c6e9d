/*
 * Holds page-level string constants, here the key for entering the order page.
 */
package app.util.common

/**
 * 用于记录页面常量
 */
object PageConstants {
    const val enterOrderPage = "ckd_service_sfc_passenger_enterOrderPage"

}
