/*
 * Connects an AccountRetrievalInputVerificationCodeFragment to its inflated layout. The
 * constructor looks up the root layout, code input, notice text, countdown text and back icon by
 * id, assigns them to the fragment's fields, and sends countdown-text taps to the fragment's
 * onClick. unbind undoes all of this and may run only once per binding.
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
import com.belralor.booking.widget.CodeEditText;

public class AccountRetrievalInputVerificationCodeFragment_ViewBinding implements Unbinder {
  public AccountRetrievalInputVerificationCodeFragment target;

  /**
   * Kept so unbind can still remove the click listener after the fragment's own field has been
   * cleared.
   */
  public View countdownTipsView;

  @UiThread
  public AccountRetrievalInputVerificationCodeFragment_ViewBinding(final AccountRetrievalInputVerificationCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type, so
    // a mismatch between layout and fields fails here, at bind time.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.et_input_code = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'et_input_code'", CodeEditText.class);
    target.tv_verification_code_notice = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_notice, "field 'tv_verification_code_notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_countdown_tips, "field 'tv_countdown_tips' and method 'onClick'");
    target.tv_countdown_tips = Utils.castView(view, R.id.tv_countdown_tips, "field 'tv_countdown_tips'", TextView.class);
    countdownTipsView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled;
    // CydeZaHelp.a receives the view before the fragment's handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountRetrievalInputVerificationCodeFragment target = this.target;
    // target is nulled by the first call, so a repeat call fails fast here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.et_input_code = null;
    target.tv_verification_code_notice = null;
    target.tv_countdown_tips = null;
    target.iv_back = null;

    countdownTipsView.setOnClickListener(null);
    countdownTipsView = null;
  }
}
