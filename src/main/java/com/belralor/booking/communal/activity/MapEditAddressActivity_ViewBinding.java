/*
 * Connects MapEditAddressActivity's view fields to the views in its layout through ButterKnife's
 * Unbinder contract. The constructor looks up each id under a root view and assigns the result to
 * the activity. unbind later sets those same fields back to null. unbind may run only once per
 * binding, since it clears the stored target first.
 */
package com.belralor.booking.communal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;

public class MapEditAddressActivity_ViewBinding implements Unbinder {
  public MapEditAddressActivity target;

  /**
   * Uses the activity window's decor view as the search root. The content view must already be set
   * when this runs, or the required lookups fail.
   */
  @UiThread
  public MapEditAddressActivity_ViewBinding(MapEditAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapEditAddressActivity_ViewBinding(MapEditAddressActivity target, View source) {
    this.target = target;

    // Each lookup is required. Utils throws if the id is absent under source or the view is not of
    // the given class, and the quoted field name appears in that error message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.history_ll = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'history_ll'", LinearLayout.class);
    // Bound as a plain View, so no type check is made.
    target.history_margin = Utils.findRequiredView(source, R.id.history_margin, "field 'history_margin'");
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_recyclerview, "field 'historyRecyclerView'", RecyclerView.class);
    target.llSelectPointInfo = Utils.findRequiredViewAsType(source, R.id.ll_select_point_info, "field 'llSelectPointInfo'", LinearLayout.class);
    target.editTextSelect = Utils.findRequiredViewAsType(source, R.id.et_select_address, "field 'editTextSelect'", CleanEditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_content_recyclerview, "field 'searchRecyclerView'", RecyclerView.class);
    target.rl_select_address = Utils.findRequiredViewAsType(source, R.id.rl_select_address, "field 'rl_select_address'", RelativeLayout.class);
    target.ll_map_edit = Utils.findRequiredViewAsType(source, R.id.ll_map_edit, "field 'll_map_edit'", LinearLayout.class);
    target.iv_back_map = Utils.findRequiredViewAsType(source, R.id.iv_back_map, "field 'iv_back_map'", ImageView.class);
    target.et_select_start_address_map = Utils.findRequiredViewAsType(source, R.id.et_select_start_address_map, "field 'et_select_start_address_map'", CleanEditText.class);
    target.rl_select_point_on_map = Utils.findRequiredViewAsType(source, R.id.rl_select_point_on_map, "field 'rl_select_point_on_map'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any field. A second call therefore sees null and
    // throws IllegalStateException instead of touching the activity again.
    MapEditAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity stops referencing
    // the views after unbinding.
    target.root = null;
    target.ivBack = null;
    target.history_ll = null;
    target.history_margin = null;
    target.historyRecyclerView = null;
    target.llSelectPointInfo = null;
    target.editTextSelect = null;
    target.searchRecyclerView = null;
    target.rl_select_address = null;
    target.ll_map_edit = null;
    target.iv_back_map = null;
    target.et_select_start_address_map = null;
    target.rl_select_point_on_map = null;
  }
}
