/*
 * Runs on the main thread after BitmapLoadListener posts it, and hands the loaded bitmap to the
 * listener's activity and controller. The bitmap is stored as the activity's carpool icon, and the
 * controller's driver icon is set from POrderDetailActivity.getOverlayBitmap.
 */
package com.belralor.booking.passenger.activity;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowBitmapRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BitmapLoadListener listener;
    public final Bitmap bitmap;

    public ShowBitmapRunnable(BitmapLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no controller, both steps are skipped, so the activity's carpool icon is left
        // unchanged too.
        if (listener.syncManager != null) {
            listener.activity.carpoolIconBitmap = bitmap;
            // The icon is stored on the activity before the overlay bitmap is requested.
            listener.syncManager.setDriverIcon(POrderDetailActivity.getOverlayBitmap(listener.activity));
        }
    }
}
