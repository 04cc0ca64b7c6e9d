/*
 * Connects the bar's @BindView fields to views found by id and later disconnects them. Each
 * constructor looks up every view once, searching under the bar itself when given only the bar. A
 * lookup throws if a required view is missing or has the wrong type. unbind nulls the same fields
 * and can succeed only once.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;

public class BottomNavigationBar_ViewBinding implements Unbinder {
  public BottomNavigationBar target;

  @UiThread
  public BottomNavigationBar_ViewBinding(BottomNavigationBar target) {
    this(target, target);
  }

  @UiThread
  public BottomNavigationBar_ViewBinding(BottomNavigationBar target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception message when a lookup fails.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    target.shadow_bottom = Utils.findRequiredView(source, R.id.shadow_bottom, "field 'shadow_bottom'");
    target.bg_bottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bg_bottom'");
    target.loadind_btn = Utils.findRequiredViewAsType(source, R.id.loadind_btn, "field 'loadind_btn'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomNavigationBar target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.iv_back = null;
    target.tv_right_text = null;
    target.shadow_bottom = null;
    target.bg_bottom = null;
    target.loadind_btn = null;
  }
}
