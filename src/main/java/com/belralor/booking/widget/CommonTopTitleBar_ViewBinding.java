/*
 * Connects each annotated view field of CommonTopTitleBar to the child with the matching id in a
 * source view, and clears them again on unbind. The one-argument constructor uses the bar itself
 * as the source. Lookup throws if a view is missing or has the wrong type, so the layout ids and
 * field types must agree.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CommonTopTitleBar_ViewBinding implements Unbinder {
  public CommonTopTitleBar target;

  @UiThread
  public CommonTopTitleBar_ViewBinding(CommonTopTitleBar target) {
    this(target, target);
  }

  @UiThread
  public CommonTopTitleBar_ViewBinding(CommonTopTitleBar target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.bg_title_view = Utils.findRequiredView(source, R.id.bg_title_view, "field 'bg_title_view'");
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTopTitleBar target = this.target;
    // A second unbind throws instead of doing nothing. target is nulled first so the binding no
    // longer holds the bar.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.bg_title_view = null;
    target.ll_title = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_right_text = null;
    target.view_line = null;
  }
}
