/*
 * Binds the dialog's view fields to views found under a root view, sends taps on confirm and later
 * to target.onViewClicked, and undoes all of this in unbind. The constructor looks up each
 * required view by id; Utils uses the quoted field description in its error when a view is missing
 * or of the wrong type. It keeps the two clickable views so that unbind can detach their
 * listeners. unbind nulls the target's fields and the held views, and a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class SeatsNumberSettingDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    public SeatsNumberSettingDialog target;

    /**
     * Held only so that unbind can remove the click listeners it installed.
     */
    public View confirmView;
    public View laterView;

    @UiThread
    public SeatsNumberSettingDialog_ViewBinding(final SeatsNumberSettingDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_seats_confirm, "field 'tvSeatsConfirm' and method 'onViewClicked'");
        target.tvSeatsConfirm = Utils.castView(view, R.id.tv_seats_confirm, "field 'tvSeatsConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener ignores a tap that comes too soon after another, so a double
        // tap confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10376, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is tracked before onViewClicked runs, because that method may dismiss
                // the dialog.
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tv_top_seatNum = Utils.findRequiredViewAsType(source, R.id.tv_top_seatNum, "field 'tv_top_seatNum'", TextView.class);
        target.ll_seatNum = Utils.findRequiredViewAsType(source, R.id.ll_seatNum, "field 'll_seatNum'", LinearLayout.class);
        target.wheel_seat = Utils.findRequiredViewAsType(source, R.id.wheel_seat, "field 'wheel_seat'", DidaWheelView.class);
        // The local view variable is reused here for the later button, after the confirm view has
        // been stored in confirmView.
        view = Utils.findRequiredView(source, R.id.tv_later, "field 'tv_later' and method 'onViewClicked'");
        target.tv_later = Utils.castView(view, R.id.tv_later, "field 'tv_later'", TextView.class);
        laterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10377, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10375, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        SeatsNumberSettingDialog target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSeatsConfirm = null;
        target.tv_top_seatNum = null;
        target.ll_seatNum = null;
        target.wheel_seat = null;
        target.tv_later = null;

        // Removing the listeners stops the detached views from still calling into the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
        laterView.setOnClickListener(null);
        laterView = null;
    }
}
