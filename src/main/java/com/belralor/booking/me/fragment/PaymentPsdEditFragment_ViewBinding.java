/*
 * Connects PaymentPsdEditFragment to its layout by looking up the title, subtitle, code field, eye
 * icon and submit button into the fragment's fields. Clicks on the eye icon, submit button and
 * back icon are logged through CydeZaHelp and then passed to the fragment's onClick. Each listener
 * is a DebouncingOnClickListener, which ignores rapid repeat taps. unbind reverses all of this and
 * may run only once.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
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

/**
 * PaymentPsdEditFragment页面
 */
public class PaymentPsdEditFragment_ViewBinding implements Unbinder {

  /**
   * The fragment being bound; unbind clears it, so a second unbind fails.
   */
  public PaymentPsdEditFragment target;
  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  public View visibilityButton;
  public View submitButton;
  public View backButton;

  @UiThread
  public PaymentPsdEditFragment_ViewBinding(final PaymentPsdEditFragment fragment, View source) {
    this.target = fragment;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the layout and the fields must stay in step.
    fragment.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    fragment.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    fragment.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    // One lookup serves both the field and the click listener; the description names both for the
    // error message.
    View view = Utils.findRequiredView(source, R.id.iv_psd_visibility, "field 'iv_psd_visibility' and method 'onClick'");
    fragment.iv_psd_visibility = Utils.castView(view, R.id.iv_psd_visibility, "field 'iv_psd_visibility'", ImageView.class);
    visibilityButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    fragment.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
    // The back icon gets only a listener and no fragment field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws.
    PaymentPsdEditFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the view references lets the views be collected while the fragment itself lives on.
    target.tv_title = null;
    target.tv_subtitle = null;
    target.edit_code = null;
    target.iv_psd_visibility = null;
    target.btn_submit = null;

    // Listeners are removed because each one holds the fragment.
    visibilityButton.setOnClickListener(null);
    visibilityButton = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
