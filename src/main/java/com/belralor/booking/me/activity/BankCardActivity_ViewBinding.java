/*
 * Connects BankCardActivity's fields to views under the given root and routes clicks on the unbind
 * text, the add-card container and the card-info panel to the activity's single onClick(View),
 * which branches on the view id. Each clickable view is cast into its field, kept here and given a
 * debouncing listener, while the other views are only assigned. unbind() may be called once: it
 * nulls the target and every bound field, then removes the three listeners so they no longer hold
 * the activity.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class BankCardActivity_ViewBinding implements Unbinder {
  public BankCardActivity target;

  public View viewUnbindBankCard;

  public View viewAddBankCard;

  public View viewBankInfo;

  @UiThread
  public BankCardActivity_ViewBinding(BankCardActivity target) {
    // Searches from the window's decor view, so the layout must already be set; a missing id makes
    // the lookup throw IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_unbind_bank_card, "field 'tv_unbind_bank_card' and method 'onClick'");
    target.tv_unbind_bank_card = Utils.castView(view, R.id.tv_unbind_bank_card, "field 'tv_unbind_bank_card'", TextView.class);
    viewUnbindBankCard = view;
    // The clicked view itself is forwarded so that onClick can tell the three sources apart by id;
    // the debouncing listener drops a rapid second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_add_bank_card, "field 'fl_add_bank_card' and method 'onClick'");
    target.fl_add_bank_card = Utils.castView(view, R.id.fl_add_bank_card, "field 'fl_add_bank_card'", ViewGroup.class);
    viewAddBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_bank_info, "field 'cl_bank_info' and method 'onClick'");
    target.cl_bank_info = Utils.castView(view, R.id.cl_bank_info, "field 'cl_bank_info'", ViewGroup.class);
    viewBankInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    target.iv_icon_bank = Utils.findRequiredViewAsType(source, R.id.iv_icon_bank, "field 'iv_icon_bank'", ImageView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_bank_account_number = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_number, "field 'tv_bank_account_number'", TextView.class);
    target.tv_bank_account_name_and_location = Utils.findRequiredViewAsType(source, R.id.tv_bank_account_name_and_location, "field 'tv_bank_account_name_and_location'", TextView.class);
    // The field named bottomNavigationBar is bound from R.id.bottomNavigationBar, not from the
    // bottom_bar id used by the auto-share screen.
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardActivity target = this.target;
    // Because target is nulled first, any second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_unbind_bank_card = null;
    target.tv_subtitle = null;
    target.fl_add_bank_card = null;
    target.cl_bank_info = null;
    target.iv_icon_bank = null;
    target.tv_bank_name = null;
    target.tv_bank_account_number = null;
    target.tv_bank_account_name_and_location = null;
    target.bottomNavigationBar = null;

    // The views kept by the constructor are needed here because the activity's fields were already
    // nulled above.
    viewUnbindBankCard.setOnClickListener(null);
    viewUnbindBankCard = null;
    viewAddBankCard.setOnClickListener(null);
    viewAddBankCard = null;
    viewBankInfo.setOnClickListener(null);
    viewBankInfo = null;
  }
}
