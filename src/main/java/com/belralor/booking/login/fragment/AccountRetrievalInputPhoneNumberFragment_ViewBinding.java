/*
 * Links the fragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each view by id through Utils.findRequiredView or findRequiredViewAsType,
 * which fail when an id is missing or has the wrong type. unbind sets every field to null along
 * with the stored target, so a second call throws IllegalStateException.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.LoadingButton;

/**
 * 账号找回- 输入手机号页面 View绑定
 */
public class AccountRetrievalInputPhoneNumberFragment_ViewBinding implements Unbinder {
    /**
     * Remembers which fragment to clear; it becomes null after unbind, which makes repeated
     * unbinds detectable.
     */
    public AccountRetrievalInputPhoneNumberFragment target;

    @UiThread
    public AccountRetrievalInputPhoneNumberFragment_ViewBinding(AccountRetrievalInputPhoneNumberFragment target, View source) {
        this.target = target;
        target.edit_new_phone_no = Utils.findRequiredViewAsType(source, R.id.edit_new_phone_no, "field 'edit_new_phone_no'", CleanEditText.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.tv_error_tips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tv_error_tips'", TextView.class);
        target.hotview_et = Utils.findRequiredView(source, R.id.hotview_et, "field 'hotview_et'");
        target.btn_getVCode = Utils.findRequiredViewAsType(source, R.id.btn_getVCode, "field 'btn_getVCode'", LoadingButton.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be nulled first while the views are still cleared
        // through it.
        AccountRetrievalInputPhoneNumberFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edit_new_phone_no = null;
        target.view1 = null;
        target.tv_error_tips = null;
        target.hotview_et = null;
        target.btn_getVCode = null;
        target.iv_back = null;
        target.rootLayout = null;
    }

}
