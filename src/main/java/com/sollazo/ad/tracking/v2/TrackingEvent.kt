package com.sollazo.ad.tracking.v2

/**
 * 追踪事件类型
 */
sealed class TrackingEvent {
    /**
     * Sealed, so a when over the three objects needs no else branch.
     */
    object TrackingEventTypeA : TrackingEvent()

    object TrackingEventTypeB : TrackingEvent()

    object TrackingEventTypeC : TrackingEvent()
}
