/*
 * Connects LoginInputPsdNewFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. On six clickable views it installs a
 * debouncing listener that records the click through CydeZaHelp.trackClick and then calls
 * onViewClicked. unbind reverses this once: it clears the fragment's fields and detaches the
 * listeners, and a second call throws.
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

public class LoginInputPsdNewFragment_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, and a null value marks the binding as already released.
     */
    public LoginInputPsdNewFragment target;

    /**
     * The clickable views are kept here, apart from the fragment's fields, so unbind can still
     * detach their listeners after those fields are nulled.
     */
    public View viewIvBack;
    public View viewTvVerificationCode;
    public View viewTvFindPassword;
    public View viewIvHidePassword;
    public View viewIvClearEdit;
    public View viewTvNext;

    /**
     * Every lookup is required: ButterKnife throws when an id is missing from source, and the
     * description string names the field or method in that error, so this must run after the
     * layout is inflated.
     */
    @UiThread
    public LoginInputPsdNewFragment_ViewBinding(final LoginInputPsdNewFragment target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
        View view;
        // One lookup serves both as the fragment's field and as the view that gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener ignores rapid repeat clicks; the click is recorded for tracking
        // before the fragment handles it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'tv_verification_code' and method 'onViewClicked'");
        target.tv_verification_code = Utils.castView(view, R.id.tv_verification_code, "field 'tv_verification_code'", TextView.class);
        viewTvVerificationCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // The password field is bound without a click listener; its edits are handled by the
        // fragment's text watcher.
        target.et_input_password = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'et_input_password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_find_password, "field 'tv_find_password' and method 'onViewClicked'");
        target.tv_find_password = Utils.castView(view, R.id.tv_find_password, "field 'tv_find_password'", TextView.class);
        viewTvFindPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hide_password, "field 'iv_hide_password' and method 'onViewClicked'");
        target.iv_hide_password = Utils.castView(view, R.id.iv_hide_password, "field 'iv_hide_password'", ImageView.class);
        viewIvHidePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_edit, "field 'iv_clear_edit' and method 'onViewClicked'");
        target.iv_clear_edit = Utils.castView(view, R.id.iv_clear_edit, "field 'iv_clear_edit'", ImageView.class);
        viewIvClearEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tv_hint_desc = Utils.findRequiredViewAsType(source, R.id.tv_hint_desc, "field 'tv_hint_desc'", TextView.class);
        // line is a plain View, so it needs no typed cast.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        viewTvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.tv_toast_tips = Utils.findRequiredViewAsType(source, R.id.tv_toast_tips, "field 'tv_toast_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginInputPsdNewFragment target = this.target;
        // A second unbind finds target already null and fails.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the binding counts as released before the fields are reset.
        this.target = null;

        // Nulling the fragment's view fields lets the fragment outlive its view hierarchy without
        // holding these views.
        target.rootLayout = null;
        target.iv_back = null;
        target.tv_verification_code = null;
        target.et_input_password = null;
        target.tv_find_password = null;
        target.iv_hide_password = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.iv_clear_edit = null;
        target.tv_hint_desc = null;
        target.line = null;
        target.tv_next = null;
        target.tv_toast_tips = null;

        // Detaching the listeners stops the old views from forwarding clicks to the fragment after
        // unbinding.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvVerificationCode.setOnClickListener(null);
        viewTvVerificationCode = null;
        viewTvFindPassword.setOnClickListener(null);
        viewTvFindPassword = null;
        viewIvHidePassword.setOnClickListener(null);
        viewIvHidePassword = null;
        viewIvClearEdit.setOnClickListener(null);
        viewIvClearEdit = null;
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
    }
}
