/*
 * Listens for a Glide bitmap load and, when a usable bitmap arrives, hands it to the order-detail
 * activity and its controller on the main thread. On success it checks that the bitmap exists and
 * is not recycled, then posts a ShowBitmapRunnable that carries this listener and the bitmap. Both
 * callbacks return false, so Glide still delivers the outcome to the request's target. In
 * onResourceReady, the patch proxy is consulted first, and when it reports the call as supported,
 * its result replaces the method body.
 */
package com.belralor.booking.passenger.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.sctx.BaseSctxController;

@Instrumented
public class BitmapLoadListener implements RequestListener<Bitmap> {
    /**
     * Shared by every instance and passed to PatchProxy on each onResourceReady call, so a patch
     * can take over the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final POrderDetailActivity activity;
    public final BaseSctxController syncManager;

    public BitmapLoadListener(POrderDetailActivity activity, BaseSctxController syncManager) {
        this.activity = activity;
        this.syncManager = syncManager;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide and the target; nothing is posted on
        // failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // The parameter types describe this method's signature for the patch lookup, with the
        // primitive boolean given as Boolean.TYPE.
        Class[] clsArr = new Class[5];
        clsArr[0] = Bitmap.class;
        clsArr[1] = Object.class;
        clsArr[2] = Target.class;
        clsArr[3] = DataSource.class;
        clsArr[4] = Boolean.TYPE;
        // The boolean argument is boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24926, clsArr, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null or recycled bitmap cannot be drawn, so no update is posted for it.
        if (resource != null && !resource.isRecycled()) {
            // Posting to a main-looper Handler runs the update on the UI thread after this
            // callback returns, whichever thread Glide calls from.
            Handler mHandler = new Handler(Looper.getMainLooper());
            AsynchronousInstrumentation.handlerPost(mHandler, new ShowBitmapRunnable(this, resource));
        }
        // False lets Glide also hand the bitmap to the target.
        return false;
    }
}
