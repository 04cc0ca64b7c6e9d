package com.belralor.booking.notification.event;

import android.content.Intent;

/**
 * Activity result of a week-card payment page, passed on to the pay fragment.
 */
public class WeekCardPayResultEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public WeekCardPayResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
