/*
 * Connects InputVerifyCodeView's annotated fields to its child views and routes clicks on tvPsw,
 * tvReGetCode, tvConfirmPay and tvSendMsg to the panel's onViewClicked. The constructor looks up
 * every bound id, failing at once if one is missing, and keeps the four clickable views. unbind
 * nulls the fields and detaches the four listeners, and it must be called at most once.
 */
package com.belralor.booking.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.VerifyCodeEditView;

public class InputVerifyCodeView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    public InputVerifyCodeView target;

    /**
     * Held so unbind can remove the click listeners after the target's own fields are nulled.
     */
    public View viewTvPsw;
    public View viewTvReGetCode;
    public View viewTvConfirmPay;
    public View viewTvSendMsg;

    @UiThread
    public InputVerifyCodeView_ViewBinding(InputVerifyCodeView target) {
        // The view is its own source because the bound children sit inside it.
        this(target, target);
    }

    @UiThread
    public InputVerifyCodeView_ViewBinding(final InputVerifyCodeView target, View source) {
        this.target = target;

        View view;
        // Views are looked up under the given source; the message text only appears in the error
        // raised when an id is missing.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvPsw, "field 'tvPsw' and method 'onViewClicked'");
        target.tvPsw = Utils.castView(view, R.id.tvPsw, "field 'tvPsw'", TextView.class);
        viewTvPsw = view;
        // Each click goes through a debouncing listener, so a rapid second tap is ignored.
        // CydeZaHelp.a receives the view before the panel's handler runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", VerifyCodeEditView.class);
        target.tvNoCode = Utils.findRequiredViewAsType(source, R.id.tvNoCode, "field 'tvNoCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvReGetCode, "field 'tvReGetCode' and method 'onViewClicked'");
        target.tvReGetCode = Utils.castView(view, R.id.tvReGetCode, "field 'tvReGetCode'", TextView.class);
        viewTvReGetCode = view;
        // One onViewClicked handles all four buttons and tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirmPay, "field 'tvConfirmPay' and method 'onViewClicked'");
        target.tvConfirmPay = Utils.castView(view, R.id.tvConfirmPay, "field 'tvConfirmPay'", TextView.class);
        viewTvConfirmPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSendMsg, "field 'tvSendMsg' and method 'onViewClicked'");
        target.tvSendMsg = Utils.castView(view, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
        viewTvSendMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputVerifyCodeView target = this.target;
        // Calling unbind twice throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPsw = null;
        target.verifyCode = null;
        target.tvNoCode = null;
        target.tvReGetCode = null;
        target.tvConfirmPay = null;
        target.tvSendMsg = null;
        target.tv_phone_num = null;

        // Detaching the listeners drops their references to the panel, so the panel can be
        // released even if these views are still held.
        viewTvPsw.setOnClickListener(null);
        viewTvPsw = null;
        viewTvReGetCode.setOnClickListener(null);
        viewTvReGetCode = null;
        viewTvConfirmPay.setOnClickListener(null);
        viewTvConfirmPay = null;
        viewTvSendMsg.setOnClickListener(null);
        viewTvSendMsg = null;
    }
}
