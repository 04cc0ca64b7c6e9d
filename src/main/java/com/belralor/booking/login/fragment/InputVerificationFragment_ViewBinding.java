/*
 * Connects InputVerificationFragment to its inflated layout. The constructor looks up each view by
 * id, assigns it to the matching fragment field and attaches click handlers to tvCountdown and
 * tvSendMsg; unbind undoes all of this. The findRequired calls fail with the quoted field
 * description when an id is missing or has the wrong view type.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.EditText;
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
import com.belralor.booking.widget.CommonToolBar;

public class InputVerificationFragment_ViewBinding implements Unbinder {
  public InputVerificationFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's field has been cleared.
   */
  public View tvCountdownView;

  public View tvSendMsgView;

  @UiThread
  public InputVerificationFragment_ViewBinding(final InputVerificationFragment target,
      View source) {
    this.target = target;

    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", CommonToolBar.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.safe_login_tips = Utils.findRequiredViewAsType(source, R.id.safe_login_tips, "field 'safe_login_tips'", TextView.class);
    target.safe_login_phone_layout = Utils.findRequiredViewAsType(source, R.id.safe_login_phone_layout, "field 'safe_login_phone_layout'", LinearLayout.class);
    target.safe_login_phone = Utils.findRequiredViewAsType(source, R.id.safe_login_phone, "field 'safe_login_phone'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.etVerification, "field 'etVerification'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCountdown, "field 'tvCountdown' and method 'onViewClicked'");
    target.tvCountdown = Utils.castView(view, R.id.tvCountdown, "field 'tvCountdown'", TextView.class);
    tvCountdownView = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view to
    // CydeZaHelp.trackViewClick before the fragment handles it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendMsg, "field 'tvSendMsg' and method 'onViewClicked'");
    target.tvSendMsg = Utils.castView(view, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
    tvSendMsgView = view;
    // Same handler as tvCountdown; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputVerificationFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalTitle = null;
    target.tvTips = null;
    target.tv_phone_number = null;
    target.safe_login_tips = null;
    target.safe_login_phone_layout = null;
    target.safe_login_phone = null;
    target.etVerification = null;
    target.tvCountdown = null;
    target.tvSendMsg = null;
    target.rootLayout = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbind.
    tvCountdownView.setOnClickListener(null);
    tvCountdownView = null;
    tvSendMsgView.setOnClickListener(null);
    tvSendMsgView = null;
  }
}
