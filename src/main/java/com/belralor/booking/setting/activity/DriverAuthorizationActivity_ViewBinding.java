/*
 * Binds the views of the driver authorization screen into a DriverAuthorizationActivity and wires
 * its clickable rows, then undoes all of that in unbind. The constructor finds each required view
 * by id under a source view and stores it in the activity's fields. Eight rows get a ButterKnife
 * DebouncingOnClickListener. Each click is reported to CydeZaHelp.trackViewOnClick and then handed
 * to the activity's single onclick method, which tells the rows apart by the view it receives. The
 * binder keeps its own references to those rows so unbind can detach the listeners, and unbind may
 * run only once per binding.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class DriverAuthorizationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that bindings were already
   * cleared.
   */
  public DriverAuthorizationActivity target;

  /**
   * This field and the seven after it hold the clickable rows. They exist only so that unbind can
   * remove the click listeners, because most of these rows have no field on the activity.
   */
  public View rlEleCharge;

  public View rlTongcheng;

  public View rlTuanYou;

  public View rlWeiBao;

  public View rlWeiBaoPush;

  public View rlAuthBorrowMoney;

  public View rlAuthManageMoney;

  public View rlAuthBankcard;

  /**
   * Uses the whole window's decor view as the search root, so any view in the activity's layout
   * can be found by id.
   */
  @UiThread
  public DriverAuthorizationActivity_ViewBinding(DriverAuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverAuthorizationActivity_ViewBinding(final DriverAuthorizationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout change that drops one of these ids breaks the screen at
    // bind time.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tv_authorization_status = Utils.findRequiredViewAsType(source, R.id.tv_authorization_status, "field 'tv_authorization_status'", TextView.class);
    target.tv_tongcheng_status = Utils.findRequiredViewAsType(source, R.id.tv_tongcheng_status, "field 'tv_tongcheng_status'", TextView.class);
    target.iv_switched = Utils.findRequiredViewAsType(source, R.id.iv_switched, "field 'iv_switched'", ImageView.class);
    target.tv_wei_bao_status = Utils.findRequiredViewAsType(source, R.id.tv_wei_bao_status, "field 'tv_wei_bao_status'", TextView.class);
    // rl_ele_charge is both a field on the activity and a click target, so it is looked up once,
    // cast into the field, and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_ele_charge, "field 'rl_ele_charge' and method 'onclick'");
    target.rl_ele_charge = Utils.castView(view, R.id.rl_ele_charge, "field 'rl_ele_charge'", RelativeLayout.class);
    rlEleCharge = view;
    // The debouncing listener suppresses rapid repeat clicks. Tracking runs before target.onclick,
    // so the click is recorded even if the handler fails.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    target.tv_ele_charge_status = Utils.findRequiredViewAsType(source, R.id.tv_ele_charge_status, "field 'tv_ele_charge_status'", TextView.class);
    target.tv_borrow_money_status = Utils.findRequiredViewAsType(source, R.id.tv_borrow_money_status, "field 'tv_borrow_money_status'", TextView.class);
    target.tv_manage_money_status = Utils.findRequiredViewAsType(source, R.id.tv_manage_money_status, "field 'tv_manage_money_status'", TextView.class);
    target.tv_bankcard_status = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_status, "field 'tv_bankcard_status'", TextView.class);
    // This row and the ones after it have only a click handler and no activity field, so this
    // binder holds the only reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.rl_tongcheng, "method 'onclick'");
    rlTongcheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tuan_you, "method 'onclick'");
    rlTuanYou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wei_bao, "method 'onclick'");
    rlWeiBao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wei_bao_push, "method 'onclick'");
    rlWeiBaoPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auth_borrow_money, "method 'onclick'");
    rlAuthBorrowMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auth_manage_money, "method 'onclick'");
    rlAuthManageMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auth_bankcard, "method 'onclick'");
    rlAuthBankcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAuthorizationActivity target = this.target;
    // A second unbind call, or one after clearing, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a partial failure below leaves the binder
    // marked as used.
    this.target = null;

    target.root_view = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.tv_authorization_status = null;
    target.tv_tongcheng_status = null;
    target.iv_switched = null;
    target.tv_wei_bao_status = null;
    target.rl_ele_charge = null;
    target.tv_ele_charge_status = null;
    target.tv_borrow_money_status = null;
    target.tv_manage_money_status = null;
    target.tv_bankcard_status = null;

    // Removing the listeners drops the anonymous listeners that capture target, so the views no
    // longer reach the activity after unbind.
    rlEleCharge.setOnClickListener(null);
    rlEleCharge = null;
    rlTongcheng.setOnClickListener(null);
    rlTongcheng = null;
    rlTuanYou.setOnClickListener(null);
    rlTuanYou = null;
    rlWeiBao.setOnClickListener(null);
    rlWeiBao = null;
    rlWeiBaoPush.setOnClickListener(null);
    rlWeiBaoPush = null;
    rlAuthBorrowMoney.setOnClickListener(null);
    rlAuthBorrowMoney = null;
    rlAuthManageMoney.setOnClickListener(null);
    rlAuthManageMoney = null;
    rlAuthBankcard.setOnClickListener(null);
    rlAuthBankcard = null;
  }
}
