/*
 * Connects LoginInputPhoneNumberFragment to its inflated layout: the constructor looks up each
 * view by id and stores it in the fragment's matching field. Five views also get click listeners
 * that forward to the fragment's onClick. The binding keeps its own references to those five
 * clickable views so that unbind can detach their listeners after clearing the fragment's fields.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class LoginInputPhoneNumberFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    public LoginInputPhoneNumberFragment target;

    /**
     * The clickable views are kept here as well as in the fragment because iv_back has no fragment
     * field, and unbind must still remove every listener.
     */
    public View clearEditView;

    public View loginProblemView;

    public View findPasswordView;

    public View nextView;

    public View backView;

    @UiThread
    public LoginInputPhoneNumberFragment_ViewBinding(final LoginInputPhoneNumberFragment target, View source) {
        this.target = target;

        target.et_input_phone_number = Utils.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'et_input_phone_number'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_clear_edit, "field 'iv_clear_edit' and method 'onClick'");
        // castView checks the found view against the field's type, so a layout view of another
        // type fails here rather than at first use.
        target.iv_clear_edit = Utils.castView(view, R.id.iv_clear_edit, "field 'iv_clear_edit'", ImageView.class);
        clearEditView = view;
        // Each click passes through doClick, which then calls the fragment's shared onClick; that
        // method switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);

        View loginProblem = Utils.findRequiredView(source, R.id.tv_login_problem, "field 'tv_login_problem' and method 'onClick'");
        target.tv_login_problem = Utils.castView(loginProblem, R.id.tv_login_problem, "field 'tv_login_problem'", TextView.class);
        loginProblemView = loginProblem;
        loginProblemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                target.onClick(view);
            }
        });

        View findPassword = Utils.findRequiredView(source, R.id.tv_find_password, "field 'tv_find_password' and method 'onClick'");
        target.tv_find_password = Utils.castView(findPassword, R.id.tv_find_password, "field 'tv_find_password'", TextView.class);
        findPasswordView = findPassword;
        findPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                target.onClick(view);
            }
        });

        target.tv_hide_desc = Utils.findRequiredViewAsType(source, R.id.tv_hide_desc, "field 'tv_hide_desc'", TextView.class);
        // line is kept as a plain View, so it needs no cast.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");

        View next = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        target.tv_next = Utils.castView(next, R.id.tv_next, "field 'tv_next'", TextView.class);
        nextView = next;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                target.onClick(view);
            }
        });

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);

        // iv_back has a click handler but no field, so it is found without a cast and held only in
        // backView.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeat call throw instead of reaching views that are
        // already null. The fragment's fields are cleared next, and then listeners are removed
        // from the five stored views.
        LoginInputPhoneNumberFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.et_input_phone_number = null;
        target.iv_clear_edit = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.tv_login_problem = null;
        target.tv_find_password = null;
        target.tv_hide_desc = null;
        target.line = null;
        target.tv_next = null;
        target.rootLayout = null;
        clearEditView.setOnClickListener(null);
        clearEditView = null;
        loginProblemView.setOnClickListener(null);
        loginProblemView = null;
        findPasswordView.setOnClickListener(null);
        findPasswordView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

}
