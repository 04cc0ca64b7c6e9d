/*
 * Connects TaxiComplainActivity's @BindView fields to its layout views and clears them again. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. Each found view is cast to its field type, and ButterKnife's
 * findRequiredViewAsType throws if an id is missing or the type does not match. unbind may run
 * only once: it drops the target and nulls all nine view fields, and a second call throws
 * IllegalStateException.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.widget.CommonToolBar;

public class TaxiComplainActivity_ViewBinding implements Unbinder {
  public TaxiComplainActivity target;

  @UiThread
  public TaxiComplainActivity_ViewBinding(TaxiComplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxiComplainActivity_ViewBinding(TaxiComplainActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in ButterKnife's error message when a lookup fails.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", CoordinatorLayout.class);
    target.rl_poi = Utils.findRequiredViewAsType(source, R.id.rl_poi, "field 'rl_poi'", RelativeLayout.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
    target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", CommonToolBar.class);
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.bt_complain_submit = Utils.findRequiredViewAsType(source, R.id.bt_complain_submit, "field 'bt_complain_submit'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiComplainActivity target = this.target;
    // A null target means unbind already ran; target is cleared before the fields, so every repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.rl_poi = null;
    target.tv_end_address = null;
    target.tv_start_address = null;
    target.toolBar = null;
    target.rl_list = null;
    target.et_content = null;
    target.tv_tips = null;
    target.bt_complain_submit = null;
  }
}
