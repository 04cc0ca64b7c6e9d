// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK's time formatter: a millisecond time as "yyyy-MM-dd HH:mm" in the device's zone.
package com.qiyukf.unicorn.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil2 {
    private TimeUtil2() {
    }

    public static String formatTime(Context context, long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
