/*
 * Wires the views of a WithdrawActivity layout to the activity's fields and routes its clicks. The
 * constructor looks up each view by id in a root view and stores it in the matching target field.
 * Five clickable views also get a debouncing click listener, which calls CydeZaHelp.a and then the
 * activity's single onclick method. unbind reverses this: it clears the target fields and detaches
 * those listeners, and it must be called only once, after binding.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind. unbind uses it to detect a repeated
   * call.
   */
  public WithdrawActivity activity;

  /**
   * This field and the four below hold the clickable views so that unbind can remove their
   * listeners after the target's fields have been nulled.
   */
  public View failureNoticeView;

  public View addBankCardView;

  public View bankInfoView;

  public View withdrawAllView;

  public View rightTextView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.activity = target;

    View view;
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    // Clickable views are first fetched as a plain View so that the same instance can be cast into
    // the target field and also kept in failureNoticeView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_withdraw_failure_notice, "field 'll_withdraw_failure_notice' and method 'onclick'");
    target.ll_withdraw_failure_notice = Utils.castView(view, R.id.ll_withdraw_failure_notice, "field 'll_withdraw_failure_notice'", ViewGroup.class);
    failureNoticeView = view;
    // ButterKnife's debouncing listener suppresses a rapid repeat click. Every clickable view
    // calls the same target.onclick, which therefore has to tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
      }
    });
    target.tv_withdraw_failure_message = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_failure_message, "field 'tv_withdraw_failure_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_add_bank_card, "field 'fl_add_bank_card' and method 'onclick'");
    target.fl_add_bank_card = Utils.castView(view, R.id.fl_add_bank_card, "field 'fl_add_bank_card'", ViewGroup.class);
    addBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_bank_info, "field 'cl_bank_info' and method 'onclick'");
    target.cl_bank_info = Utils.castView(view, R.id.cl_bank_info, "field 'cl_bank_info'", ViewGroup.class);
    bankInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
      }
    });
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_bank_account_number = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_number, "field 'tv_bank_account_number'", TextView.class);
    target.tv_bank_account_name_and_location = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_name_and_location, "field 'tv_bank_account_name_and_location'", TextView.class);
    target.iv_icon_bank = Utils.findRequiredViewAsType(source, R.id.iv_icon_bank, "field 'iv_icon_bank'", ImageView.class);
    target.tv_max_amount_withdraw_money = Utils.findRequiredViewAsType(source, R.id.tv_max_amount_withdraw_money, "field 'tv_max_amount_withdraw_money'", TextView.class);
    target.edit_withdraw_money = Utils.findRequiredViewAsType(source, R.id.edit_withdraw_money, "field 'edit_withdraw_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "field 'tv_withdraw_all' and method 'onclick'");
    target.tv_withdraw_all = Utils.castView(view, R.id.tv_withdraw_all, "field 'tv_withdraw_all'", TextView.class);
    withdrawAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
      }
    });
    // Non-clickable views are found and cast in one step, and no reference to them is kept here.
    target.cl_withdraw_input = Utils.findRequiredViewAsType(source, R.id.cl_withdraw_input, "field 'cl_withdraw_input'", ConstraintLayout.class);
    target.tv_empty_withdraw_money = Utils.findRequiredViewAsType(source, R.id.tv_empty_withdraw_money, "field 'tv_empty_withdraw_money'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tv_right_text' and method 'onclick'");
    target.tv_right_text = Utils.castView(view, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.activity;
    // A second call finds activity already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the fields means the activity no longer holds views from the old layout.
    target.tv_subtitle = null;
    target.ll_withdraw_failure_notice = null;
    target.tv_withdraw_failure_message = null;
    target.fl_add_bank_card = null;
    target.cl_bank_info = null;
    target.tv_bank_name = null;
    target.tv_bank_account_number = null;
    target.tv_bank_account_name_and_location = null;
    target.iv_icon_bank = null;
    target.tv_max_amount_withdraw_money = null;
    target.edit_withdraw_money = null;
    target.tv_withdraw_all = null;
    target.cl_withdraw_input = null;
    target.tv_empty_withdraw_money = null;
    target.bottomNavigationBar = null;
    target.ll_title = null;
    target.tv_right_text = null;

    // The stored views are the only handles left on the listeners, because the target fields were
    // nulled above.
    failureNoticeView.setOnClickListener(null);
    failureNoticeView = null;
    addBankCardView.setOnClickListener(null);
    addBankCardView = null;
    bankInfoView.setOnClickListener(null);
    bankInfoView = null;
    withdrawAllView.setOnClickListener(null);
    withdrawAllView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
