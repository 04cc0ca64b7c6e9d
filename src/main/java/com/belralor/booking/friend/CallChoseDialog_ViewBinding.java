/*
 * Finds CallChoseDialog's title, its two buttons and the voice group in a view tree and assigns
 * them to the dialog's fields. It keeps the button views so that unbind can detach their
 * listeners.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * Both buttons route through OnClick. Each click is reported to CydeZaHelp before it is
 * dispatched.
 */
public class CallChoseDialog_ViewBinding implements Unbinder {
  public CallChoseDialog target;

  /**
   * These views are kept only so that unbind can remove their click listeners after the target is
   * cleared.
   */
  public View telephoneView;
  public View voiceView;

  @UiThread
  public CallChoseDialog_ViewBinding(final CallChoseDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing. castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvTelephone, "field 'tvTelephone' and method 'OnClick'");
    target.tvTelephone = Utils.castView(view, R.id.tvTelephone, "field 'tvTelephone'", TextView.class);
    telephoneView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's posted
    // reset has run, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVoice, "field 'tvVoice' and method 'OnClick'");
    target.tvVoice = Utils.castView(view, R.id.tvVoice, "field 'tvVoice'", TextView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.OnClick(p0);
      }
    });
    target.group_voice = Utils.findRequiredViewAsType(source, R.id.group_voice, "field 'group_voice'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallChoseDialog target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTelephone = null;
    target.tvVoice = null;
    target.group_voice = null;

    // Removing the listeners stops later clicks from calling OnClick on a dialog whose fields are
    // already null.
    telephoneView.setOnClickListener(null);
    telephoneView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
