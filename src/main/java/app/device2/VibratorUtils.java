/*
 * Vibrates the device for 500 ms through the system vibrator obtained from
 * DiDaApplicationLike.context. Both methods run the same vibration.
 */
package app.device2;

import android.os.Vibrator;

import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VibratorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Relies on DiDaApplicationLike.context being set, and the platform requires the VIBRATE
     * permission for this call.
     */
    public static void vibrate3() {
        Object[] args = new Object[0];
        Class[] paramTypes = new Class[0];
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 34732, paramTypes, Void.TYPE).isSupported) {
            ((Vibrator) DiDaApplicationLike.context.getSystemService("vibrator")).vibrate(500);
        }
    }

    /**
     * Same body as vibrate3, a single 500 ms vibration.
     */
    public static void vibrateDefault() {
        Object[] args = new Object[0];
        Class[] paramTypes = new Class[0];
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 34733, paramTypes, Void.TYPE).isSupported) {
            ((Vibrator) DiDaApplicationLike.context.getSystemService("vibrator")).vibrate(500);
        }
    }
}
