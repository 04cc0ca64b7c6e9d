package com.belralor.booking.app;

/**
 * Event ids the trip recorder reports through AdTrackUtil, named like RecordUtil's
 * "ckd_interrupt_record_time".
 */
public final class AnalyticsEvents {
    /** A recording ended without an output file. */
    public static final String RECORD_NO_FILE = "ckd_record_no_file";
    /** The recorder was started again after a failure. */
    public static final String RECORD_RESTART = "ckd_record_restart";
    /** The recording service refreshed its running recording. */
    public static final String RECORD_REFRESH = "ckd_record_refresh";
    /** No MediaRecorder could be created while initialising. */
    public static final String RECORDER_NULL_ON_INIT = "ckd_recorder_null_on_init";
    /** The MediaRecorder finished initialising. */
    public static final String RECORDER_INIT_DONE = "ckd_recorder_init_done";
    /** A stop bubble on the driver's shared (multi-ride) order map was tapped. */
    public static final String sharedOrderDetailBubbleClick = "ckd_driver_shared_order_detail_bubble_click";

    private AnalyticsEvents() {
    }
}
