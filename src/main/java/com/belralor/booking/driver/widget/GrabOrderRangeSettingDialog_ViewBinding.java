/*
 * Wires GrabOrderRangeSettingDialog's annotated fields to views in its inflated layout and routes
 * taps on confirm to its onViewClicked. The constructor looks up each view by id and writes it
 * straight into the dialog's public fields, so it must run before the dialog touches them. unbind
 * reverses this exactly once and rejects a second call.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class GrabOrderRangeSettingDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GrabOrderRangeSettingDialog dialog;
    /**
     * Kept so unbind can detach the click listener, whose captured dialog reference would
     * otherwise keep the dialog reachable from the view.
     */
    public View confirmView;

    @UiThread
    public GrabOrderRangeSettingDialog_ViewBinding(final GrabOrderRangeSettingDialog dialog, View source) {
        this.dialog = dialog;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout change fails at bind time rather than
        // on first use.
        dialog.tvStartDictance = Utils.findRequiredViewAsType(source, R.id.tv_start_dictance, "field 'tvStartDictance'", TextView.class);
        dialog.seekbarStart = Utils.findRequiredViewAsType(source, R.id.seekbar_start, "field 'seekbarStart'", SeekBar.class);
        dialog.tvEndDictance = Utils.findRequiredViewAsType(source, R.id.tv_end_dictance, "field 'tvEndDictance'", TextView.class);
        dialog.seekbarEnd = Utils.findRequiredViewAsType(source, R.id.seekbar_end, "field 'seekbarEnd'", SeekBar.class);
        View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        dialog.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener ignores further clicks until the re-enable it posts has run,
        // so a fast double tap reports the range and dismisses once; the view goes to
        // CydeZaHelper.trackClick before the dialog's handler runs.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9908, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                dialog.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GrabOrderRangeSettingDialog dialog = this.dialog;
        // this.dialog is cleared first, so a second unbind throws; the view fields are then nulled
        // so the dialog no longer holds its old views.
        if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
        this.dialog = null;
        dialog.tvStartDictance = null;
        dialog.seekbarStart = null;
        dialog.tvEndDictance = null;
        dialog.seekbarEnd = null;
        dialog.tvConfirm = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
