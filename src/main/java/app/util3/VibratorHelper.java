/*
 * Plays short haptic feedback through the system Vibrator, taken from the application context.
 * vibrateForStyle maps a style name to a duration in milliseconds. vibrateLongIfAvailable and
 * vibrateUnchecked both vibrate for 500 ms.
 */
package app.util3;

import android.app.Service;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.belralor.booking.app.DiDaApplicationLike;

public class VibratorHelper {
    public static void vibrateForStyle(String hapticStyle) {
        Vibrator vibrator = (Vibrator) DiDaApplicationLike.context.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // 20 ms is used for a null, empty or unknown style. Matching ignores case, so "Heavy"
        // gives 60 ms.
        long duration = 20;
        if (!TextUtils.isEmpty(hapticStyle)) {
            switch (hapticStyle.toLowerCase()) {
                case "selection": duration = 10; break;
                case "medium": duration = 40; break;
                case "warning": duration = 35; break;
                case "success": duration = 35; break;
                case "error": duration = 60; break;
                case "heavy": duration = 60; break;
            }
        }
        // API 26 and later use a one-shot VibrationEffect at default amplitude; earlier versions
        // use vibrate(long).
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    public static void vibrateLongIfAvailable() {
        Vibrator vibrator = (Vibrator) DiDaApplicationLike.context.getSystemService(Service.VIBRATOR_SERVICE);
        // Skips silently when no vibrator is present.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(500);
        }
    }

    public static void vibrateUnchecked() {
         Vibrator vibrator = (Vibrator) DiDaApplicationLike.context.getSystemService(Service.VIBRATOR_SERVICE);
        // No null or hasVibrator check precedes this call, unlike the two methods above.
        vibrator.vibrate(500);
     }

}
