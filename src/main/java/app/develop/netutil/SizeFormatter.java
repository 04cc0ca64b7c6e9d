/*
 * Formats a byte count with binary steps of 1024 into B, KB, MB or GB text. Integer division
 * truncates every step, and MB and GB get exactly two decimals. The span variant builds the same
 * text and shrinks its unit letters to half size.
 */
package app.develop.netutil;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class SizeFormatter {

    public static String formatBytes(long size) {
        // Negative sizes are below 1024 and come out as, for example, "-5B".
        if (size < 1024L) {// less than 1024B
            return String.valueOf(size) + "B";
        }
        size /= 1024L;
        if (size < 1024L) {// KB
            // KB values are truncated, so 1536 bytes gives "1KB".
            return String.valueOf(size) + "KB";
        }
        long kb = size;
        size /= 1024L;
        if (size < 1024L) {// MB
            // The MB figure is worked out from the saved KB count times 100. For 1536 KB that is
            // 153600 / 1024 = 150, which shows as "1.50MB".
            size = kb * 100L / 1024L;
            // A hundredths value below 10 gets a leading zero. For example, 1034 KB gives 100,
            // which shows as "1.00MB" rather than "1.0MB".
            return String.valueOf(size / 100L) + "." + (size % 100L < 10L ? "0" : "") + String.valueOf(size % 100L) + "MB";
        }
        size = size * 100L / 1024L;
        // Here size is in MB, so 1536 MB gives "1.50GB". Larger amounts are still shown in GB.
        return String.valueOf(size / 100L) + "." + (size % 100L < 10L ? "0" : "") + String.valueOf(size % 100L) + "GB";
    }

    public static SpannableString formatBytesWithSpan(long size) {
        SpannableString sizeSpan;
        // One span instance is enough because each branch attaches it to only one string.
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
        if (size < 1024L) {// less than 1024B
            sizeSpan = new SpannableString(String.valueOf(size) + "B");
            // Only the single "B" is shrunk. The other branches shrink their two-letter unit.
            sizeSpan.setSpan(relativeSizeSpan, sizeSpan.length() - 1, sizeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sizeSpan;
        }
        size /= 1024L;
        if (size < 1024L) {// KB
            sizeSpan = new SpannableString(String.valueOf(size) + "KB");
            sizeSpan.setSpan(relativeSizeSpan, sizeSpan.length() - 2, sizeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sizeSpan;
        }
        long kb = size;
        size /= 1024L;
        if (size < 1024L) {// MB
            size = kb * 100L / 1024L;
            sizeSpan = new SpannableString(String.valueOf(size / 100L) + "." + (size % 100L < 10L ? "0" : "") + String.valueOf(size % 100L) + "MB");
            sizeSpan.setSpan(relativeSizeSpan, sizeSpan.length() - 2, sizeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sizeSpan;
        }
        size = size * 100L / 1024L;
        sizeSpan = new SpannableString(String.valueOf(size / 100L) + "." + (size % 100L < 10L ? "0" : "") + String.valueOf(size % 100L) + "GB");
        sizeSpan.setSpan(relativeSizeSpan, sizeSpan.length() - 2, sizeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sizeSpan;
    }

}
