package com.belralor.booking.driver.entity;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kinds of pop window queued on the driver's order page (see DOrderPopWindowData, whose
 * default priorities are keyed by these names).
 */
@StringDef({"type_cancel_guide_dialog", "type_bid_success_dialog", "type_ad_strong_pop_window"})
@Retention(RetentionPolicy.SOURCE)
public @interface DOrderPopWindowType {
}
