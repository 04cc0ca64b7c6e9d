/*
 * Binds the two required child views of a CsjTemplateAdView, found by id in a source view, into
 * that view's fields, and clears them again on unbind. The one-argument constructor uses the view
 * itself as the source. unbind can run only once, because a second call finds target null and
 * throws.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CsjTemplateAdView_ViewBinding implements Unbinder {
  public CsjTemplateAdView target;

  @UiThread
  public CsjTemplateAdView_ViewBinding(CsjTemplateAdView target) {
    this(target, target);
  }

  @UiThread
  public CsjTemplateAdView_ViewBinding(CsjTemplateAdView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class. The string
    // names the field in that error message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CsjTemplateAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.fl_container = null;
  }
}
