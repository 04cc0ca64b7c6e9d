/*
 * Three fixed outcomes of a send: success, failure without retry, failure with retry.
 */
package com.sollazo.ad.tracking.v2

/**
 * 追踪事件类型
 */
sealed class TrackingEvent {
    object Success : TrackingEvent()

    object FailNoRetry : TrackingEvent()

    object FailRetry : TrackingEvent()
}
