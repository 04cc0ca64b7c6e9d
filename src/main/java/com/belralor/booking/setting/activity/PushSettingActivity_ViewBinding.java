/*
 * Looks up PushSettingActivity's ten views by id inside the source view and assigns them to its
 * fields in ButterKnife's binding form. It makes no click bindings, because the activity attaches
 * its own toggle listeners in bindSwitchListeners. unbind clears those fields once and throws on a
 * second call.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class PushSettingActivity_ViewBinding implements Unbinder {

  public PushSettingActivity target;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // With no source given, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so the layout must contain
    // all ten ids with these types.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.cl_push = Utils.findRequiredViewAsType(source, R.id.cl_push, "field 'cl_push'", ConstraintLayout.class);
    target.tv_push = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tv_push'", TextView.class);
    target.tb_push = Utils.findRequiredViewAsType(source, R.id.tb_push, "field 'tb_push'", ToggleButton.class);
    target.tv_ad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tv_ad'", TextView.class);
    target.tb_ad = Utils.findRequiredViewAsType(source, R.id.tb_ad, "field 'tb_ad'", ToggleButton.class);
    target.tv_ad_desc = Utils.findRequiredViewAsType(source, R.id.tv_ad_desc, "field 'tv_ad_desc'", TextView.class);
    target.tv_push_desc = Utils.findRequiredViewAsType(source, R.id.tv_push_desc, "field 'tv_push_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // Guards against a second unbind; the target is cleared next, so a repeat call always reaches
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any code that touches them must run
    // before unbind.
    target.root_view = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.cl_push = null;
    target.tv_push = null;
    target.tb_push = null;
    target.tv_ad = null;
    target.tb_ad = null;
    target.tv_ad_desc = null;
    target.tv_push_desc = null;
  }
}
