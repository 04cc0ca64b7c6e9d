/*
 * Binds the phone-number input layout to a LoginInputMobileFragment: each required view is found
 * by id and stored in the fragment, and four of them get debounced click listeners that call
 * CydeZaHelp.trackClick and then the fragment's onViewClicked. The binding keeps those four
 * clickable views itself, and unbind uses them to detach the listeners after nulling the
 * fragment's fields. unbind must follow the constructor and throws if it is called a second time.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.widget.CommonToolBar;

public class LoginInputMobileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is the signal that the bindings are already gone.
   */
  public LoginInputMobileFragment target;
  /**
   * Uncast references to the four clickable views, held only so unbind can remove their listeners.
   */
  public View viewNext;
  public View viewChangePasswordNext;
  public View viewSwitchLoginMode;
  public View viewHotviewEt;

  @UiThread
  public LoginInputMobileFragment_ViewBinding(final LoginInputMobileFragment fragment, View source) {
    this.target = fragment;
    // The toolbar and phone field are project widget classes; the typed lookup fails at bind time
    // if the layout declares those ids with a different view type.
    fragment.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", CommonToolBar.class);
    fragment.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", CleanEditText.class);
    fragment.phone_login_hint = Utils.findRequiredViewAsType(source, R.id.phone_login_hint, "field 'phone_login_hint'", TextView.class);
    // Both LoadingButtons route to the same onViewClicked, so the fragment has to tell next from
    // change-password by the view's id.
    View view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onViewClicked'");
    fragment.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", LoadingButton.class);
    this.viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        // Tracking happens before the fragment's handler for every one of these clicks.
        fragment.onViewClicked(v);
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.btChangePasswordNext, "field 'btChangePasswordNext' and method 'onViewClicked'");
    fragment.btChangePasswordNext = Utils.castView(view1, R.id.btChangePasswordNext, "field 'btChangePasswordNext'", LoadingButton.class);
    this.viewChangePasswordNext = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onViewClicked(v);
      }
    });
    fragment.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    fragment.tvResetPasw = Utils.findRequiredViewAsType(source, R.id.tvResetPasw, "field 'tvResetPasw'", TextView.class);
    View view2 = Utils.findRequiredView(source, R.id.tv_switch_login_mode, "field 'tv_switch_login_mode' and method 'onViewClicked'");
    fragment.tv_switch_login_mode = Utils.castView(view2, R.id.tv_switch_login_mode, "field 'tv_switch_login_mode'", TextView.class);
    this.viewSwitchLoginMode = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onViewClicked(v);
      }
    });
    // hotview_et is stored as a plain View with no cast, so the layout may use any view type for
    // it, as long as it has this id.
    View view3 = Utils.findRequiredView(source, R.id.hotview_et, "field 'hotview_et' and method 'onViewClicked'");
    fragment.hotview_et = view3;
    this.viewHotviewEt = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onViewClicked(v);
      }
    });
    fragment.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    // rootView is likewise bound untyped and gets no listener.
    fragment.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    fragment.rl_agreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rl_agreement'", RelativeLayout.class);
    // The agreement checkbox and its container are bound without listeners, so their clicks never
    // reach onViewClicked through this binding.
    fragment.cb_agreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cb_agreement'", CheckBox.class);
    fragment.tv_agreement_content = Utils.findRequiredViewAsType(source, R.id.tv_agreement_content, "field 'tv_agreement_content'", TextView.class);
    fragment.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginInputMobileFragment fragment = this.target;
    // A second unbind fails here, because target was nulled by the first call.
    if(fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    fragment.normalTitle = null;
    fragment.etPhone = null;
    fragment.phone_login_hint = null;
    fragment.btNext = null;
    fragment.btChangePasswordNext = null;
    fragment.tvSubTitle = null;
    fragment.tvResetPasw = null;
    fragment.tv_switch_login_mode = null;
    fragment.hotview_et = null;
    fragment.iv_edit = null;
    fragment.rootView = null;
    fragment.rl_agreement = null;
    fragment.cb_agreement = null;
    fragment.tv_agreement_content = null;
    fragment.tvHint = null;
    // All four fields were set by the constructor, so no null check is needed; clearing each
    // listener drops the listener's reference to the fragment.
    this.viewNext.setOnClickListener(null);
    this.viewNext = null;
    this.viewChangePasswordNext.setOnClickListener(null);
    this.viewChangePasswordNext = null;
    this.viewSwitchLoginMode.setOnClickListener(null);
    this.viewSwitchLoginMode = null;
    this.viewHotviewEt.setOnClickListener(null);
    this.viewHotviewEt = null;
  }
}
