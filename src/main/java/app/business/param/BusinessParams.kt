/*
 * Shared string keys for passing business type, id, status and passenger-origin flag.
 */
package app.business.param

object BusinessParams {
    const val BUSINESS_TYPE_KEY: String = "BUSINESS_TYPE"
    const val BUSINESS_ID_KEY = "BUSINESS_ID"
    const val BUSINESS_STATUS_KEY = "BUSINESS_STATUS"

    /**
     * 是否来自乘客端
     */
    const val IS_FROM_PSG_KEY = "PARAM_IS_FROM_PSG"
}
