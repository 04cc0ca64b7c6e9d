/*
 * Connects the fragment's view fields and its onViewClicked handler to views in the inflated
 * layout, and undoes that link in unbind. Each required view is looked up by id and cast; a
 * missing view or wrong type fails with the given description. The four clickable views are also
 * kept in this class's own fields. That way unbind can still detach their listeners after it has
 * nulled the fragment's fields.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AuthenticateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are live.
   */
  public AuthenticateFragment target;

  public View ivBackView;
  public View ivClearNameView;
  public View ivClearCardNumberView;
  public View btConfirmView;

  @UiThread
  public AuthenticateFragment_ViewBinding(final AuthenticateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Each click that gets through first
    // calls trackClick with the view, then reaches the fragment's single handler, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.evterix.cydeza.CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Both text fields are bound without click listeners, since only the icons and the button
    // route clicks.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_name, "field 'iv_clear_name' and method 'onViewClicked'");
    target.iv_clear_name = Utils.castView(view, R.id.iv_clear_name, "field 'iv_clear_name'", ImageView.class);
    ivClearNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.evterix.cydeza.CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.et_card_number = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'et_card_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_card_number, "field 'iv_clear_card_number' and method 'onViewClicked'");
    target.iv_clear_card_number = Utils.castView(view, R.id.iv_clear_card_number, "field 'iv_clear_card_number'", ImageView.class);
    ivClearCardNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.evterix.cydeza.CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'bt_confirm' and method 'onViewClicked'");
    target.bt_confirm = Utils.castView(view, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.evterix.cydeza.CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticateFragment target = this.target;
    // Because target is nulled right below, a second unbind throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.et_name = null;
    target.iv_clear_name = null;
    target.et_card_number = null;
    target.iv_clear_card_number = null;
    target.bt_confirm = null;
    target.root_view = null;

    // Removing the listeners means the retained views no longer call into the fragment once its
    // fields are null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivClearNameView.setOnClickListener(null);
    ivClearNameView = null;
    ivClearCardNumberView.setOnClickListener(null);
    ivClearCardNumberView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
