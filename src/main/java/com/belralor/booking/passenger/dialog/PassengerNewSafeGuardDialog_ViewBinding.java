/*
 * Binds each view field of PassengerNewSafeGuardDialog to its view in the inflated layout and
 * routes taps on the safety toggle, voice toggle and OK button to onViewClicked. The constructor
 * looks up every view as required, so a missing id or a wrong view type fails at bind time with an
 * exception naming the field. unbind clears every field and the three click listeners, and may run
 * only once.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class PassengerNewSafeGuardDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; null marks a binding that has already been cleared.
   */
  public PassengerNewSafeGuardDialog target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the dialog's fields
   * are nulled.
   */
  public View safeButtonView;
  public View voiceButtonView;
  public View okButtonView;

  @UiThread
  public PassengerNewSafeGuardDialog_ViewBinding(final PassengerNewSafeGuardDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException with the quoted field description when
    // the id is absent or the view has another type.
    target.tvSubSafeTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_safe_title, "field 'tvSubSafeTitle'", TextView.class);
    target.tvSubVoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_voice_title, "field 'tvSubVoiceTitle'", TextView.class);
    // The local variable view is reused for all three clickable views, so each listener must be
    // attached before the next lookup reassigns it.
    View view = Utils.findRequiredView(source, R.id.tb_safe_button, "field 'tbSafeButton' and method 'onViewClicked'");
    target.tbSafeButton = Utils.castView(view, R.id.tb_safe_button, "field 'tbSafeButton'", ToggleButton.class);
    safeButtonView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks. The CydeZaHelp call runs
    // before the dialog's handler on every click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSafeEscort = Utils.findRequiredViewAsType(source, R.id.tvSafeEscort, "field 'tvSafeEscort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_voice_button, "field 'tbVoiceButton' and method 'onViewClicked'");
    target.tbVoiceButton = Utils.castView(view, R.id.tb_voice_button, "field 'tbVoiceButton'", ToggleButton.class);
    voiceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.cl_tips = Utils.findRequiredViewAsType(source, R.id.cl_tips, "field 'cl_tips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'onViewClicked'");
    target.buttonOk = Utils.castView(view, R.id.button_ok, "field 'buttonOk'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'tvTipsTitle'", TextView.class);
    target.tvTipsSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_sub_title, "field 'tvTipsSubTitle'", TextView.class);
    target.groupRecord = Utils.findRequiredViewAsType(source, R.id.groupRecord, "field 'groupRecord'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerNewSafeGuardDialog target = this.target;
    // A second unbind throws instead of failing later on the already-nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubSafeTitle = null;
    target.tvSubVoiceTitle = null;
    target.tbSafeButton = null;
    target.tvSafeEscort = null;
    target.tbVoiceButton = null;
    target.cl_tips = null;
    target.buttonOk = null;
    target.tvTipsTitle = null;
    target.tvTipsSubTitle = null;
    target.groupRecord = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // anonymous classes.
    safeButtonView.setOnClickListener(null);
    safeButtonView = null;
    voiceButtonView.setOnClickListener(null);
    voiceButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
