/*
 * Binds the views of a login verification-code screen onto a fragment's fields and sends clicks on
 * three of them to the fragment's single onClick. The constructor finds each required view in the
 * source layout and casts it. It keeps the three clickable views in its own fields so that unbind
 * can detach their listeners after the fragment's fields are cleared. unbind works only once: a
 * second call finds the target already cleared and throws.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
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
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CodeEditText;

/**
 * 登录验证码页
 */
public class LoginVerificationCodeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. A null value means the bindings are already cleared.
     */
    public LoginVerificationCodeFragment target;

    /**
     * The clickable views are kept here, apart from the fragment's typed fields, because unbind
     * nulls those fields before it removes these views' listeners.
     */
    public View backView;
    public View getUpCodeView;
    public View getCodeAgainView;

    @UiThread
    public LoginVerificationCodeFragment_ViewBinding(final LoginVerificationCodeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is not found in source. The message then names
        // the field given here.
        target.et_input_code = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'et_input_code'", CodeEditText.class);
        // The description names both the field and the onClick method, so a missing view reports
        // both bindings that depend on it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        // A DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click is reported to CydeZaHelp.trackClick before the fragment handles it.
                // All three listeners call the same onClick, which has to tell the views apart by
                // the view passed in.
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.tv_verification_code_notice = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_notice, "field 'tv_verification_code_notice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_up_code, "field 'tv_get_up_code' and method 'onClick'");
        target.tv_get_up_code = Utils.castView(view, R.id.tv_get_up_code, "field 'tv_get_up_code'", TextView.class);
        getUpCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_code_again, "field 'tv_get_code_again' and method 'onClick'");
        target.tv_get_code_again = Utils.castView(view, R.id.tv_get_code_again, "field 'tv_get_code_again'", TextView.class);
        getCodeAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginVerificationCodeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a repeated unbind stops at the exception
        // above.
        this.target = null;

        target.et_input_code = null;
        target.iv_back = null;
        target.tv_verification_code_notice = null;
        target.tv_get_up_code = null;
        target.tv_get_code_again = null;
        target.rootLayout = null;
        target.tv_title = null;
        target.bottomNavigationBar = null;

        // Removing the listeners drops their anonymous classes, which hold a reference to the
        // fragment.
        backView.setOnClickListener(null);
        backView = null;
        getUpCodeView.setOnClickListener(null);
        getUpCodeView = null;
        getCodeAgainView.setOnClickListener(null);
        getCodeAgainView = null;
    }
}
