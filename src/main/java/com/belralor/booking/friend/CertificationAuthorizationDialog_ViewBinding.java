/*
 * Connects CertificationAuthorizationDialog to its inflated layout for ButterKnife. The
 * constructor looks up each required view, assigns the dialog's fields and wires both buttons to
 * its OnClick, and unbind reverses every assignment. A missing or wrongly typed view makes the
 * lookups throw, so layout ids must stay in step with the dialog's fields.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class CertificationAuthorizationDialog_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null and checks it to detect a second call.
     */
    public CertificationAuthorizationDialog target;

    /**
     * Kept so unbind can remove the click listeners.
     */
    public View viewRightText;
    public View viewLeftText;

    @UiThread
    public CertificationAuthorizationDialog_ViewBinding(final CertificationAuthorizationDialog target, View source) {
        this.target = target;

        target.tvAuthPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_auth_phone_num, "field 'tvAuthPhoneNum'", TextView.class);
        target.tvAuthDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc1, "field 'tvAuthDesc1'", TextView.class);
        target.tvAuthDesc4 = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc4, "field 'tvAuthDesc4'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText' and method 'OnClick'");
        target.tvLeftText = Utils.castView(view, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
        viewLeftText = view;
        // The debounced listener ignores taps on any debounced view until a reset posted to the
        // main thread runs; CydeZaHelp.trackViewClick is called before the dialog's OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'OnClick'");
        target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewClick(p0);
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationAuthorizationDialog target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAuthPhoneNum = null;
        target.tvAuthDesc1 = null;
        target.tvAuthDesc4 = null;
        target.tvLeftText = null;
        target.tvRightText = null;

        // Listeners are removed so the views no longer reference the dialog.
        viewLeftText.setOnClickListener(null);
        viewLeftText = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
    }
}
