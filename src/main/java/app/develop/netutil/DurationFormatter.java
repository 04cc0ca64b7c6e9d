/*
 * Turns a millisecond duration into a SpannableString in one of five forms: a default text for
 * zero, then seconds, minutes plus seconds, hours plus minutes, or days plus hours. Each form
 * switches to the next unit once the current one would reach 100. Some unit characters are shrunk
 * to half size by RelativeSizeSpans placed at fixed offsets from the number text.
 */
package app.develop.netutil;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.belralor.booking.R;

public class DurationFormatter {

    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
    public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    /**
     * Negative durations are below every bound, so they take the seconds branch.
     */
    public static SpannableString formatDuration(Context context, long duration) {
        SpannableString durationString;
        // Zero gets the fixed default resource text, and only its last character is shrunk.
        if (duration == 0) {
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
            durationString = new SpannableString(context.getString(R.string.dk_network_summary_total_time_default));
            durationString.setSpan(relativeSizeSpan, durationString.length() - 1, durationString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (duration < MILLIS_PER_SECOND * 100L) {
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
            durationString = new SpannableString(context.getString(R.string.dk_network_summary_total_time_second, duration / MILLIS_PER_SECOND));
            durationString.setSpan(relativeSizeSpan, durationString.length() - 1, durationString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (duration < MILLIS_PER_MINUTE * 100L) {
            long minute = duration / MILLIS_PER_MINUTE;
            long second = (duration % MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
            durationString = new SpannableString(context.getString(R.string.dk_network_summary_total_time_minute, minute, second));
            durationString.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(minute).length(), String.valueOf(minute).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            durationString.setSpan(new RelativeSizeSpan(0.5f), durationString.length() - 1, durationString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (duration < MILLIS_PER_DAY * 100L / 24L) {
            long hour = duration / MILLIS_PER_HOUR;
            long minute = (duration % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
            durationString = new SpannableString(context.getString(R.string.dk_network_summary_total_time_hour, hour, minute));
            durationString.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(hour).length(), String.valueOf(hour).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            durationString.setSpan(new RelativeSizeSpan(0.5f), durationString.length() - 1, durationString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            long day = duration / (MILLIS_PER_HOUR * 24);
            long hour = (duration % (MILLIS_PER_HOUR * 24)) / MILLIS_PER_HOUR;
            durationString = new SpannableString(context.getString(R.string.dk_network_summary_total_time_day, day, hour));
            durationString.setSpan(new RelativeSizeSpan(0.5f), String.valueOf(day).length(), String.valueOf(day).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            durationString.setSpan(new RelativeSizeSpan(0.5f), durationString.length() - 2, durationString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return durationString;
    }

}
