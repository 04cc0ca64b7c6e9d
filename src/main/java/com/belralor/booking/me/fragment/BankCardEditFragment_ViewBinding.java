/*
 * Connects BankCardEditFragment's view fields and click handling to an inflated layout, and later
 * disconnects them. The constructor looks up each required id under the given root through
 * ButterKnife's Utils and stores the view, cast where a type is given, into the fragment's field.
 * Fifteen of the views also get a debounced click listener that forwards to the fragment's single
 * onClick. Those fifteen are also kept in this object's own fields, because two of them have no
 * fragment field and unbind needs all of them to detach their listeners. unbind must follow the
 * constructor exactly once; it clears the fragment's fields and the listeners, and a second call
 * throws.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.BankCardEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.me.widget.PhoneNumEditText;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonTopTitleBar;

public class BankCardEditFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets it to null, and that null is the check that
   * makes a second unbind throw.
   */
  public BankCardEditFragment target;

  /**
   * This field and the fourteen below hold every view that gets a click listener, so unbind can
   * remove the listeners; the two hint views are reachable only through these fields.
   */
  public View nameVerifyAgreeView;
  public View accountNameTitleView;
  public View accountNameIconView;
  public View credentialsTypeTitleView;
  public View credentialsTypeView;
  public View credentialsTypeIconView;
  public View accountNoTitleView;
  public View accountNoIconView;
  public View bankTypeTitleView;
  public View bankTypeView;
  public View bankTypeIconView;
  public View phoneNoTitleView;
  public View phoneNoIconView;
  public View accountNameHintView;
  public View phoneNoHintView;

  /**
   * Must run on the UI thread, with source being the root that the layout ids live under. Each
   * lookup throws IllegalStateException if its id is missing or the view has another type, and the
   * quoted description names the field or method. So a layout lacking any listed id fails here,
   * and the fields after it stay unset.
   */
  @UiThread
  public BankCardEditFragment_ViewBinding(final BankCardEditFragment target, View source) {
    this.target = target;

    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ViewGroup.class);
    // Reused for each view that needs both a field and a listener: it is found once, then cast for
    // the fragment's field, so the field, the listener and the holder field all refer to the same
    // instance.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_name_verify_agree, "field 'iv_name_verify_agree' and method 'onClick'");
    target.iv_name_verify_agree = Utils.castView(view, R.id.iv_name_verify_agree, "field 'iv_name_verify_agree'", ImageView.class);
    nameVerifyAgreeView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the reset it posts
    // to the main thread has run, so a fast double tap reaches doClick once.
    // CydeZaHelp.trackViewOnClick is called with the view before the fragment's handler. Every
    // listener in this constructor forwards to the same target.onClick, so that method has to tell
    // the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_bank_agree = Utils.findRequiredViewAsType(source, R.id.tv_bank_agree, "field 'tv_bank_agree'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", LoadingButton.class);
    view = Utils.findRequiredView(source, R.id.tv_account_name_title, "field 'tv_account_name_title' and method 'onClick'");
    target.tv_account_name_title = Utils.castView(view, R.id.tv_account_name_title, "field 'tv_account_name_title'", TextView.class);
    accountNameTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.edit_account_name = Utils.findRequiredViewAsType(source, R.id.edit_account_name, "field 'edit_account_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_account_name, "field 'iv_account_name' and method 'onClick'");
    target.iv_account_name = Utils.castView(view, R.id.iv_account_name, "field 'iv_account_name'", ImageView.class);
    accountNameIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    // Dividers, and the group views below, are kept as plain View with no cast, so any view type
    // in the layout is accepted for them.
    target.divider_account_name = Utils.findRequiredView(source, R.id.divider_account_name, "field 'divider_account_name'");
    view = Utils.findRequiredView(source, R.id.tv_credentials_type_title, "field 'tv_credentials_type_title' and method 'onClick'");
    target.tv_credentials_type_title = Utils.castView(view, R.id.tv_credentials_type_title, "field 'tv_credentials_type_title'", TextView.class);
    credentialsTypeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_credentials_type, "field 'tv_credentials_type' and method 'onClick'");
    target.tv_credentials_type = Utils.castView(view, R.id.tv_credentials_type, "field 'tv_credentials_type'", TextView.class);
    credentialsTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_credentials_type, "field 'iv_credentials_type' and method 'onClick'");
    target.iv_credentials_type = Utils.castView(view, R.id.iv_credentials_type, "field 'iv_credentials_type'", ImageView.class);
    credentialsTypeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.divider_credentials_type = Utils.findRequiredView(source, R.id.divider_credentials_type, "field 'divider_credentials_type'");
    // The credential-number row is bound without any click listener, unlike the credential-type
    // row above it.
    target.tv_credentials_no_title = Utils.findRequiredViewAsType(source, R.id.tv_credentials_no_title, "field 'tv_credentials_no_title'", TextView.class);
    target.edit_credentials_no = Utils.findRequiredViewAsType(source, R.id.edit_credentials_no, "field 'edit_credentials_no'", EditText.class);
    target.iv_credentials_no = Utils.findRequiredViewAsType(source, R.id.iv_credentials_no, "field 'iv_credentials_no'", ImageView.class);
    target.divider_credentials_no = Utils.findRequiredView(source, R.id.divider_credentials_no, "field 'divider_credentials_no'");
    target.group_credentials_no = Utils.findRequiredView(source, R.id.group_credentials_no, "field 'group_credentials_no'");
    target.group_credentials_type = Utils.findRequiredView(source, R.id.group_credentials_type, "field 'group_credentials_type'");
    view = Utils.findRequiredView(source, R.id.tv_account_no_title, "field 'tv_account_no_title' and method 'onClick'");
    target.tv_account_no_title = Utils.castView(view, R.id.tv_account_no_title, "field 'tv_account_no_title'", TextView.class);
    accountNoTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    // Cast to the app's own BankCardEditText, and further down to PhoneNumEditText, so those ids
    // must be those widget types in the layout or castView throws.
    target.edit_account_no = Utils.findRequiredViewAsType(source, R.id.edit_account_no, "field 'edit_account_no'", BankCardEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_account_no, "field 'iv_account_no' and method 'onClick'");
    target.iv_account_no = Utils.castView(view, R.id.iv_account_no, "field 'iv_account_no'", ImageView.class);
    accountNoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.divider_account_no = Utils.findRequiredView(source, R.id.divider_account_no, "field 'divider_account_no'");
    view = Utils.findRequiredView(source, R.id.tv_bank_type_title, "field 'tv_bank_type_title' and method 'onClick'");
    target.tv_bank_type_title = Utils.castView(view, R.id.tv_bank_type_title, "field 'tv_bank_type_title'", TextView.class);
    bankTypeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_type, "field 'tv_bank_type' and method 'onClick'");
    target.tv_bank_type = Utils.castView(view, R.id.tv_bank_type, "field 'tv_bank_type'", TextView.class);
    bankTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bank_type, "field 'iv_bank_type' and method 'onClick'");
    target.iv_bank_type = Utils.castView(view, R.id.iv_bank_type, "field 'iv_bank_type'", ImageView.class);
    bankTypeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.divider_bank_type = Utils.findRequiredView(source, R.id.divider_bank_type, "field 'divider_bank_type'");
    view = Utils.findRequiredView(source, R.id.tv_phone_no_title, "field 'tv_phone_no_title' and method 'onClick'");
    target.tv_phone_no_title = Utils.castView(view, R.id.tv_phone_no_title, "field 'tv_phone_no_title'", TextView.class);
    phoneNoTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.edit_phone_no = Utils.findRequiredViewAsType(source, R.id.edit_phone_no, "field 'edit_phone_no'", PhoneNumEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_no, "field 'iv_phone_no' and method 'onClick'");
    target.iv_phone_no = Utils.castView(view, R.id.iv_phone_no, "field 'iv_phone_no'", ImageView.class);
    phoneNoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    // The id root_view is bound to the field clContainer; the description string uses the field
    // name, so error messages name clContainer.
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'clContainer'", ViewGroup.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    // The two hint icons are bound for clicks only: no fragment field receives them, and the
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.iv_account_name_hint, "method 'onClick'");
    accountNameHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_no_hint, "method 'onClick'");
    phoneNoHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the bindings when the fragment's view goes away. The target is read and nulled first,
   * so a second call fails at the check instead of running again. The fragment fields are then
   * nulled, and last each held view has its listener removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    BankCardEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list has to match the fragment fields assigned in the constructor; a field bound there
    // but missing here keeps pointing at the old view.
    target.tv_subtitle = null;
    target.cl_bottom = null;
    target.iv_name_verify_agree = null;
    target.tv_bank_agree = null;
    target.btn_submit = null;
    target.tv_account_name_title = null;
    target.edit_account_name = null;
    target.iv_account_name = null;
    target.divider_account_name = null;
    target.tv_credentials_type_title = null;
    target.tv_credentials_type = null;
    target.iv_credentials_type = null;
    target.divider_credentials_type = null;
    target.tv_credentials_no_title = null;
    target.edit_credentials_no = null;
    target.iv_credentials_no = null;
    target.divider_credentials_no = null;
    target.group_credentials_no = null;
    target.group_credentials_type = null;
    target.tv_account_no_title = null;
    target.edit_account_no = null;
    target.iv_account_no = null;
    target.divider_account_no = null;
    target.tv_bank_type_title = null;
    target.tv_bank_type = null;
    target.iv_bank_type = null;
    target.divider_bank_type = null;
    target.tv_phone_no_title = null;
    target.edit_phone_no = null;
    target.iv_phone_no = null;
    target.bottomNavigationBar = null;
    target.clContainer = null;
    target.commonTopTitle = null;

    // The listeners capture the constructor's target parameter, so a view that still holds one
    // keeps the fragment reachable even after target is nulled; detaching them breaks that link.
    nameVerifyAgreeView.setOnClickListener(null);
    nameVerifyAgreeView = null;
    accountNameTitleView.setOnClickListener(null);
    accountNameTitleView = null;
    accountNameIconView.setOnClickListener(null);
    accountNameIconView = null;
    credentialsTypeTitleView.setOnClickListener(null);
    credentialsTypeTitleView = null;
    credentialsTypeView.setOnClickListener(null);
    credentialsTypeView = null;
    credentialsTypeIconView.setOnClickListener(null);
    credentialsTypeIconView = null;
    accountNoTitleView.setOnClickListener(null);
    accountNoTitleView = null;
    accountNoIconView.setOnClickListener(null);
    accountNoIconView = null;
    bankTypeTitleView.setOnClickListener(null);
    bankTypeTitleView = null;
    bankTypeView.setOnClickListener(null);
    bankTypeView = null;
    bankTypeIconView.setOnClickListener(null);
    bankTypeIconView = null;
    phoneNoTitleView.setOnClickListener(null);
    phoneNoTitleView = null;
    phoneNoIconView.setOnClickListener(null);
    phoneNoIconView = null;
    accountNameHintView.setOnClickListener(null);
    accountNameHintView = null;
    phoneNoHintView.setOnClickListener(null);
    phoneNoHintView = null;
  }
}
