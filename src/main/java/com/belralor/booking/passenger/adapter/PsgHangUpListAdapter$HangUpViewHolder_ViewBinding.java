/*
 * Binds the views of a hang-up list row holder: the constructor looks up each required view in the
 * row by id and stores it in the holder's public fields, and unbind later clears them. The
 * constructor must run before the holder uses its views, and unbind may run only once per binding.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PsgHangUpListAdapter$HangUpViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    public PsgHangUpListAdapter.HangUpViewHolder target;


    public static ChangeQuickRedirect changeQuickRedirect;


    @UiThread
    public PsgHangUpListAdapter$HangUpViewHolder_ViewBinding(PsgHangUpListAdapter.HangUpViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or its view is not of the given
        // class, so a layout lacking any of these ids cannot be bound.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvSimilarRate = Utils.findRequiredViewAsType(source, R.id.tvSimilarRate, "field 'tvSimilarRate'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.flStatus, "field 'flStatus'", FrameLayout.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }


    @Override
    @CallSuper
    public void unbind() {
        /**
         * Start robust generate.
         */
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        /**
         * End robust generate.
         */
        PsgHangUpListAdapter.HangUpViewHolder target = this.target;
        // A second call after the bindings are cleared throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvSimilarRate = null;
        target.ivAvatar = null;
        target.tvCarName = null;
        target.tvInfo = null;
        target.tvStatus = null;
        target.flStatus = null;
        target.divider = null;

    }
}
