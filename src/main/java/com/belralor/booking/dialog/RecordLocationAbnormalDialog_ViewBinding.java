/*
 * Attaches RecordLocationAbnormalDialog's title and message views and routes taps on its confirm
 * and cancel buttons to onClicked, which tells the buttons apart by view id. Both button views are
 * kept so unbind can remove their listeners and clear the dialog's view fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class RecordLocationAbnormalDialog_ViewBinding implements Unbinder {
    public RecordLocationAbnormalDialog target;

    public View confirmView;
    public View cancelView;

    @UiThread
    public RecordLocationAbnormalDialog_ViewBinding(final RecordLocationAbnormalDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The layout id tvMsg1 feeds the tvMsg field; the quoted text names that field if the view
        // is missing.
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg1, "field 'tvMsg'", TextView.class);
        // The confirm and cancel buttons have no dialog fields, only the handler, so the quoted
        // text names the method instead.
        view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btCancle, "method 'onClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordLocationAbnormalDialog target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;

        // Both listeners are removed so neither button keeps a reference to the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
