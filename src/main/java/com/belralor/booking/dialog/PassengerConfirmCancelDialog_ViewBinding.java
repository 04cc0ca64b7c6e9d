/*
 * Connects PassengerConfirmCancelDialog to its inflated layout. The constructor looks up each
 * required view in source, assigns the typed views to the dialog's fields, and gives the four
 * clickable views debounced listeners that call CydeZaHelper.trackClick and then the dialog's
 * onViewClicked. It keeps the target and the clickable views so that unbind can later null the
 * dialog's fields and detach the listeners. The constructor must run before the dialog reads its
 * views, and unbind may run at most once afterwards.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PassengerConfirmCancelDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and cleared by unbind; a null here marks the bindings as already
     * released.
     */
    public PassengerConfirmCancelDialog target;

    /**
     * Kept only so unbind can remove the click listener. tvAlterOrder is also stored on the
     * target, while the other three views are used only for clicks.
     */
    public View viewTvAlterOrder;

    public View viewBtCancel;

    public View viewBtConfirm;

    public View viewTvToAdd;

    @UiThread
    public PassengerConfirmCancelDialog_ViewBinding(PassengerConfirmCancelDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout without one of these ids fails at bind
        // time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
        // tvAlterOrder is both a bound field and a click source, so one lookup serves both and is
        // then cast.
        View view = Utils.findRequiredView(source, R.id.tvAlterOrder, "field 'tvAlterOrder' and method 'onViewClicked'");
        target.tvAlterOrder = Utils.castView(view, R.id.tvAlterOrder, "field 'tvAlterOrder'", TextView.class);
        viewTvAlterOrder = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3591, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is recorded before the dialog handles it, so it is still tracked when
                // the handler dismisses the dialog.
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.alterOrderGroup = Utils.findRequiredViewAsType(source, R.id.alterOrderGroup, "field 'alterOrderGroup'", Group.class);
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.freshman_money_tv, "field 'moneyTv'", TextView.class);
        target.recommendGroup = Utils.findRequiredViewAsType(source, R.id.recommendGroup, "field 'recommendGroup'", Group.class);
        target.ivBgTop = Utils.findRequiredViewAsType(source, R.id.iv_bg_top, "field 'ivBgTop'", ImageView.class);
        target.tvSubRecommend = Utils.findRequiredViewAsType(source, R.id.tvSubRecommend, "field 'tvSubRecommend'", TextView.class);
        // The cancel, confirm and add-recommend views are looked up only for their clicks, since
        // the dialog has no field for them.
        view = Utils.findRequiredView(source, R.id.btCancel, "method 'onViewClicked'");
        viewBtCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3592, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onViewClicked'");
        viewBtConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3593, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvToAdd, "method 'onViewClicked'");
        viewTvToAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3594, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerConfirmCancelDialog target = this.target;
        // A second unbind throws here instead of reaching the views below, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding counts as released before the fields are nulled.
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;
        target.tvAlterOrder = null;
        target.alterOrderGroup = null;
        target.moneyTv = null;
        target.recommendGroup = null;
        target.ivBgTop = null;
        target.tvSubRecommend = null;

        // Each listener holds the target, so detaching it means the views no longer reach the
        // released dialog.
        viewTvAlterOrder.setOnClickListener(null);
        viewTvAlterOrder = null;
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
        viewTvToAdd.setOnClickListener(null);
        viewTvToAdd = null;
    }
}
