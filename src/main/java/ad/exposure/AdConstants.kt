/*
 * Shared timing and event-name values for the ad exposure tracker.
 */
package ad.exposure

object AdConstants {
    // 曝光采样间隔
    const val POLL_INTERVAL_MS: Long = 200

    // 上报 Key
    const val AD_POSITION_EVENT = "ckd_ad_position"
}
