package com.belralor.booking.driver.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The page the driver's order detail shows (DOrderDetailActivity.pageState): 0 none yet, 1 before
 * the bid, 2 on the way to the passenger, 3 on the way to the destination, 4 completed,
 * 5 cancelled. Pop windows are queued per page.
 */
@IntDef({0, 1, 2, 3, 4, 5})
@Retention(RetentionPolicy.SOURCE)
public @interface DOrderPage {
}
