/*
 * Connects the six annotated view fields of `UnRegisterActivity` to their layout views by id and
 * clears them again on `unbind`.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class UnRegisterActivity_ViewBinding implements Unbinder {
  public UnRegisterActivity target;

  /**
   * Without an explicit root, the search uses the window's decor view, which covers the whole
   * activity layout.
   */
  @UiThread
  public UnRegisterActivity_ViewBinding(UnRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnRegisterActivity_ViewBinding(UnRegisterActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails when an id is missing or its view has a different type, and
    // the quoted field description names the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tvCurrentPhone, "field 'tvCurrentPhone'", TextView.class);
    target.tipsInfo = Utils.findRequiredViewAsType(source, R.id.tips_info, "field 'tipsInfo'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnRegisterActivity target = this.target;
    // `target` doubles as the bound flag, so a second `unbind` throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.tvCurrentPhone = null;
    target.tipsInfo = null;
    target.tv_logout = null;
  }
}
