/*
 * Wires the login home layout to a LoginHomeFragment: the constructor looks up each required view
 * by id, stores it in the fragment's field, and gives ten of them a debounced click listener.
 * Every listener passes the clicked view first to CydeZaHelp.trackClick and then to the fragment's
 * single onClick, which must tell the buttons apart by the view it receives. The binding keeps its
 * own references to those ten clickable views so unbind can detach their listeners. unbind clears
 * the fragment's fields and the listeners, and may run only once per binding.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class LoginHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; setting it to null is what makes a second unbind call
   * fail instead of silently doing nothing.
   */
  public LoginHomeFragment target;
  /**
   * Raw references to the clickable views, kept apart from the fragment's typed fields so unbind
   * can still remove their listeners after those fields are nulled.
   */
  public View viewWeChatLogin;
  public View viewOneClickLogin;
  public View viewLoginNext;
  public View viewBack;
  public View viewEncounterProblem;
  public View viewClearEdit;
  public View viewBg;
  public View viewPassWordLogin;
  public View viewDigitalIdentityLogin;
  public View viewAgree;

  @UiThread
  public LoginHomeFragment_ViewBinding(final LoginHomeFragment fragment, View source) {
    this.target = fragment;
    fragment.et_phone_number_input = Utils.findRequiredViewAsType(source, R.id.et_phone_number_input, "field 'et_phone_number_input'", EditText.class);
    fragment.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    // Clickable views are found with findRequiredView and then cast separately, because the uncast
    // View is also kept in this binding; the description names both the field and onClick so a
    // missing id produces an error naming both.
    View view = Utils.findRequiredView(source, R.id.iv_weChat_login, "field 'iv_weChat_login' and method 'onClick'");
    fragment.iv_weChat_login = Utils.castView(view, R.id.iv_weChat_login, "field 'iv_weChat_login'", ImageView.class);
    this.viewWeChatLogin = view;
    // Butter Knife's debouncing listener drops a click that arrives before the re-enable posted
    // after the previous click has run. That gate is shared by all such listeners, so a quick
    // second tap on any bound view can be lost.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Tracking runs before the fragment handler, so the click is recorded even if onClick
        // throws.
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.iv_one_click_login, "field 'iv_one_click_login' and method 'onClick'");
    fragment.iv_one_click_login = Utils.castView(view1, R.id.iv_one_click_login, "field 'iv_one_click_login'", ImageView.class);
    this.viewOneClickLogin = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.iv_login_next, "field 'iv_login_next' and method 'onClick'");
    fragment.iv_login_next = Utils.castView(view2, R.id.iv_login_next, "field 'iv_login_next'", ImageView.class);
    this.viewLoginNext = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    fragment.iv_back = Utils.castView(view3, R.id.iv_back, "field 'iv_back'", ImageView.class);
    this.viewBack = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    View view4 = Utils.findRequiredView(source, R.id.tv_encounter_problem, "field 'tv_encounter_problem' and method 'onClick'");
    fragment.tv_encounter_problem = Utils.castView(view4, R.id.tv_encounter_problem, "field 'tv_encounter_problem'", TextView.class);
    this.viewEncounterProblem = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    // Both phone-input background layouts are bound without listeners, so the fragment itself
    // decides when each one is shown.
    fragment.rl_bg_login_phone_normal = Utils.findRequiredViewAsType(source, R.id.rl_bg_login_phone_normal, "field 'rl_bg_login_phone_normal'", RelativeLayout.class);
    fragment.rl_bg_login_phone = Utils.findRequiredViewAsType(source, R.id.rl_bg_login_phone, "field 'rl_bg_login_phone'", RelativeLayout.class);
    View view5 = Utils.findRequiredView(source, R.id.iv_clear_edit, "field 'iv_clear_edit' and method 'onClick'");
    fragment.iv_clear_edit = Utils.castView(view5, R.id.iv_clear_edit, "field 'iv_clear_edit'", ImageView.class);
    this.viewClearEdit = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    fragment.tv_edit_hint = Utils.findRequiredViewAsType(source, R.id.tv_edit_hint, "field 'tv_edit_hint'", TextView.class);
    // The background image is clickable and goes to the same onClick as the buttons, so tapping
    // outside the controls reaches the fragment as well.
    View view6 = Utils.findRequiredView(source, R.id.iv_bg, "field 'iv_bg' and method 'onClick'");
    fragment.iv_bg = Utils.castView(view6, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    this.viewBg = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    View view7 = Utils.findRequiredView(source, R.id.iv_pass_word_login, "field 'iv_pass_word_login' and method 'onClick'");
    fragment.iv_pass_word_login = Utils.castView(view7, R.id.iv_pass_word_login, "field 'iv_pass_word_login'", ImageView.class);
    this.viewPassWordLogin = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    View view8 = Utils.findRequiredView(source, R.id.iv_digital_identity_login, "field 'iv_digital_identity_login' and method 'onClick'");
    fragment.iv_digital_identity_login = Utils.castView(view8, R.id.iv_digital_identity_login, "field 'iv_digital_identity_login'", ImageView.class);
    this.viewDigitalIdentityLogin = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
    // The checkbox gets no listener here. Taps on the ll_agree row around it go to onClick, which
    // has to update the checkbox itself.
    fragment.ck_agree = Utils.findRequiredViewAsType(source, R.id.ck_agree, "field 'ck_agree'", CheckBox.class);
    View view9 = Utils.findRequiredView(source, R.id.ll_agree, "field 'll_agree' and method 'onClick'");
    fragment.ll_agree = Utils.castView(view9, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
    this.viewAgree = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        fragment.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginHomeFragment fragment = this.target;
    // Guards against a second unbind; target is cleared only below, so the first call always
    // passes this check.
    if(fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before any other work, so an exception later in this method still leaves
    // the binding marked as cleared.
    this.target = null;
    // Nulling the fragment's view fields lets the fragment outlive its view hierarchy without
    // holding those views.
    fragment.et_phone_number_input = null;
    fragment.tv_agreement = null;
    fragment.iv_weChat_login = null;
    fragment.iv_one_click_login = null;
    fragment.iv_login_next = null;
    fragment.iv_back = null;
    fragment.tv_encounter_problem = null;
    fragment.rl_bg_login_phone_normal = null;
    fragment.rl_bg_login_phone = null;
    fragment.iv_clear_edit = null;
    fragment.tv_edit_hint = null;
    fragment.iv_bg = null;
    fragment.iv_pass_word_login = null;
    fragment.iv_digital_identity_login = null;
    fragment.ck_agree = null;
    fragment.ll_agree = null;
    // These fields are non-null here, because the constructor either set all ten or threw.
    // Removing each listener drops the anonymous listener's reference to the fragment captured in
    // the constructor.
    this.viewWeChatLogin.setOnClickListener(null);
    this.viewWeChatLogin = null;
    this.viewOneClickLogin.setOnClickListener(null);
    this.viewOneClickLogin = null;
    this.viewLoginNext.setOnClickListener(null);
    this.viewLoginNext = null;
    this.viewBack.setOnClickListener(null);
    this.viewBack = null;
    this.viewEncounterProblem.setOnClickListener(null);
    this.viewEncounterProblem = null;
    this.viewClearEdit.setOnClickListener(null);
    this.viewClearEdit = null;
    this.viewBg.setOnClickListener(null);
    this.viewBg = null;
    this.viewPassWordLogin.setOnClickListener(null);
    this.viewPassWordLogin = null;
    this.viewDigitalIdentityLogin.setOnClickListener(null);
    this.viewDigitalIdentityLogin = null;
    this.viewAgree.setOnClickListener(null);
    this.viewAgree = null;
  }
}
