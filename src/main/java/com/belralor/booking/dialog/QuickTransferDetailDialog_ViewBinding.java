/*
 * ButterKnife binding for QuickTransferDetailDialog. The constructor looks up each annotated view
 * in the inflated source, stores it in the dialog's fields, and attaches a debounced click
 * listener to tvConfirm that forwards to onViewClicked. unbind reverses this: it nulls every field
 * and detaches the listener. It may run only once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class QuickTransferDetailDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public QuickTransferDetailDialog target;
    public View confirmView;

    @UiThread
    public QuickTransferDetailDialog_ViewBinding(QuickTransferDetailDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested class, so a layout change surfaces at bind time rather than as a null field
        // later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tvError1 = Utils.findRequiredViewAsType(source, R.id.tvError1, "field 'tvError1'", TextView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tvError2 = Utils.findRequiredViewAsType(source, R.id.tvError2, "field 'tvError2'", TextView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tvError3 = Utils.findRequiredViewAsType(source, R.id.tvError3, "field 'tvError3'", TextView.class);
        // tvConfirm is fetched as a plain View so its listener can be set. The view is also kept
        // in confirmView, which lets unbind detach that listener even after the dialog's field is
        // cleared.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap triggers onViewClicked once. Each accepted click is tracked before being
        // forwarded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3646, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tvRule, "field 'tvRule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QuickTransferDetailDialog target = this.target;
        // A cleared target means unbind already ran. A second call is rejected with an exception
        // rather than silently ignored.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.iv1 = null;
            target.tv1 = null;
            target.tvError1 = null;
            target.iv2 = null;
            target.tv2 = null;
            target.tvError2 = null;
            target.iv3 = null;
            target.tv3 = null;
            target.tvError3 = null;
            target.tvConfirm = null;
            target.tvRule = null;
            // Removing the listener releases its hold on target through the anonymous class.
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;

        }
    }
}
