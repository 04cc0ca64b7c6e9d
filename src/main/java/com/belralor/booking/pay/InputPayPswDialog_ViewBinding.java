/*
 * Connects InputPayPswDialog's annotated fields to views found in its layout and routes clicks on
 * tvVerifyCode and tvForgetPsw to the dialog's onViewClicked. The constructor fills the fields and
 * stores each clickable view, and unbind clears both so the dialog no longer holds views or
 * listeners.
 */
package com.belralor.booking.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.VerifyCodeEditView;

public class InputPayPswDialog_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; unbind uses this to reject a second call.
     */
    public InputPayPswDialog target;

    /**
     * Kept apart from the target's fields so unbind can still detach the listeners after nulling
     * those fields.
     */
    public View viewTvVerifyCode;
    public View viewTvForgetPsw;

    @UiThread
    public InputPayPswDialog_ViewBinding(final InputPayPswDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once when the id is absent from the layout; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tvVerifyCode, "field 'tvVerifyCode' and method 'onViewClicked'");
        target.tvVerifyCode = Utils.castView(view, R.id.tvVerifyCode, "field 'tvVerifyCode'", TextView.class);
        viewTvVerifyCode = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap doesn't run onViewClicked twice. CydeZaHelp.a receives the view before the dialog
        // handles the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'psw'", VerifyCodeEditView.class);
        view = Utils.findRequiredView(source, R.id.tvForgetPsw, "field 'tvForgetPsw' and method 'onViewClicked'");
        target.tvForgetPsw = Utils.castView(view, R.id.tvForgetPsw, "field 'tvForgetPsw'", TextView.class);
        viewTvForgetPsw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.inputVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.inputVerifyCodeView, "field 'inputVerifyCodeView'", InputVerifyCodeView.class);
        target.clPswView = Utils.findRequiredViewAsType(source, R.id.clPswView, "field 'clPswView'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPayPswDialog target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVerifyCode = null;
        target.psw = null;
        target.tvForgetPsw = null;
        target.inputVerifyCodeView = null;
        target.clPswView = null;

        // Removing the listeners drops their references to this binding and to the dialog.
        viewTvVerifyCode.setOnClickListener(null);
        viewTvVerifyCode = null;
        viewTvForgetPsw.setOnClickListener(null);
        viewTvForgetPsw = null;
    }
}
