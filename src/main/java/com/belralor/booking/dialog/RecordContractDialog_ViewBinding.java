/*
 * Wires RecordContractDialog's views and confirm click when ButterKnife.bind is called with the
 * dialog and its root view, and clears them again in unbind. The constructor looks up each
 * required view by id. It assigns the text views, scroll view, shadows and confirm button to the
 * dialog's fields. It also keeps the confirm view so unbind can detach its click listener.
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
import com.belralor.booking.widget.MaxHeightNestedScrollView;

public class RecordContractDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound; unbind sets it to null, which marks the binding as cleared.
     */
    public RecordContractDialog target;

    public View confirmView;

    @UiThread
    public RecordContractDialog_ViewBinding(final RecordContractDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.tvUserAgreeUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_agree_update_title, "field 'tvUserAgreeUpdateTitle'", TextView.class);
        target.tvUserAgreeUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_user_agree_update_content, "field 'tvUserAgreeUpdateContent'", TextView.class);
        target.svUserAgreeUpdateContent = Utils.findRequiredViewAsType(source, R.id.sv_user_agree_update_content, "field 'svUserAgreeUpdateContent'", MaxHeightNestedScrollView.class);
        target.shadowTop = Utils.findRequiredView(source, R.id.shadow_top, "field 'shadowTop'");
        target.shadowBottom = Utils.findRequiredView(source, R.id.shadow_bottom, "field 'shadowBottom'");
        view = Utils.findRequiredView(source, R.id.btn_user_agree_update_confirm, "field 'btnUserAgreeUpdateConfirm' and method 'onViewClicked'");
        // The confirm view is looked up once, then both cast into the field and kept for the
        // listener, because one id serves the field and the onViewClicked handler.
        target.btnUserAgreeUpdateConfirm = Utils.castView(view, R.id.btn_user_agree_update_confirm, "field 'btnUserAgreeUpdateConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener drops rapid repeat taps. Each accepted tap goes to
        // CydeZaHelp before the dialog's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordContractDialog target = this.target;
        // A second unbind call fails here instead of touching the fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserAgreeUpdateTitle = null;
        target.tvUserAgreeUpdateContent = null;
        target.svUserAgreeUpdateContent = null;
        target.shadowTop = null;
        target.shadowBottom = null;
        target.btnUserAgreeUpdateConfirm = null;

        // Removing the listener drops its reference to the dialog, so the button no longer reaches
        // it.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
