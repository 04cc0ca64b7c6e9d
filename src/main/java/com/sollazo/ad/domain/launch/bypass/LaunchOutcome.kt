package com.sollazo.ad.domain.launch.bypass

/**
 * Result of launching another app through a deeplink bypass; only FAILED is reported.
 */
enum class LaunchOutcome {
    SUCCESS,
    FAILED
}
