/*
 * Binds MapSelectPointActivity's view fields to views in its layout, following ButterKnife's
 * Unbinder contract. These fields cover the start and end address inputs, the history and search
 * lists, the map container, the empty-result panel and the on-map point picker. The constructor
 * resolves every id under one root view and writes each result into the activity. unbind sets the
 * fields back to null and detaches the target. The two methods must mirror each other: a field
 * added to only one of them either stays unassigned or keeps a view after unbinding.
 */
package com.belralor.booking.communal.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;

public class MapSelectPointActivity_ViewBinding implements Unbinder {
  public MapSelectPointActivity target;

  /**
   * Searches from the window's decor view, which holds the activity's content once it has been
   * set. A lookup made before then fails.
   */
  @UiThread
  public MapSelectPointActivity_ViewBinding(MapSelectPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectPointActivity_ViewBinding(MapSelectPointActivity target, View source) {
    // The target is kept so that unbind can reach the same activity later.
    this.target = target;

    // Lookups fail fast. A missing id or a view of another class throws, with the quoted field
    // name in the message. A layout change that drops any of these ids therefore stops binding at
    // the first one missing.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The history list is the view with the bottom sheet RecyclerView id.
    target.historyRecycle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_recyclerview, "field 'historyRecycle'", RecyclerView.class);
    target.history_ll = Utils.findRequiredViewAsType(source, R.id.history_ll, "field 'history_ll'", LinearLayout.class);
    // history_margin is taken as an untyped View, so any kind of view with that id is accepted.
    target.history_margin = Utils.findRequiredView(source, R.id.history_margin, "field 'history_margin'");
    target.llSelectPointInfo = Utils.findRequiredViewAsType(source, R.id.ll_select_point_info, "field 'llSelectPointInfo'", LinearLayout.class);
    target.editTextStart = Utils.findRequiredViewAsType(source, R.id.et_select_start_address, "field 'editTextStart'", CleanEditText.class);
    target.tv_select_start_address = Utils.findRequiredViewAsType(source, R.id.tv_select_start_address, "field 'tv_select_start_address'", TextView.class);
    target.editTextEnd = Utils.findRequiredViewAsType(source, R.id.et_select_end_address, "field 'editTextEnd'", CleanEditText.class);
    target.tv_select_end_address = Utils.findRequiredViewAsType(source, R.id.tv_select_end_address, "field 'tv_select_end_address'", TextView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_content_recyclerview, "field 'searchRecyclerView'", RecyclerView.class);
    // The map container is looked up as a FrameLayout, so the view with that id must be one.
    target.flMapContainer = Utils.findRequiredViewAsType(source, R.id.fl_map_container, "field 'flMapContainer'", FrameLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    // The no-address-or-network panel, its image and its text are bound as three separate fields.
    target.rlNoAddressOrNet = Utils.findRequiredViewAsType(source, R.id.rl_no_address_or_net, "field 'rlNoAddressOrNet'", RelativeLayout.class);
    target.ivNullImg = Utils.findRequiredViewAsType(source, R.id.iv_null_img, "field 'ivNullImg'", ImageView.class);
    target.tvNullText = Utils.findRequiredViewAsType(source, R.id.tv_null_text, "field 'tvNullText'", TextView.class);
    target.tvCouponReward = Utils.findRequiredViewAsType(source, R.id.tvCouponReward, "field 'tvCouponReward'", TextView.class);
    target.iv_end_point = Utils.findRequiredViewAsType(source, R.id.iv_end_point, "field 'iv_end_point'", ImageView.class);
    target.rl_start_edit_address = Utils.findRequiredViewAsType(source, R.id.rl_start_edit_address, "field 'rl_start_edit_address'", RelativeLayout.class);
    target.rl_end_edit_address = Utils.findRequiredViewAsType(source, R.id.rl_end_edit_address, "field 'rl_end_edit_address'", RelativeLayout.class);
    target.iv_start_point = Utils.findRequiredViewAsType(source, R.id.iv_start_point, "field 'iv_start_point'", ImageView.class);
    target.ll_map_edit = Utils.findRequiredViewAsType(source, R.id.ll_map_edit, "field 'll_map_edit'", LinearLayout.class);
    target.iv_back_map = Utils.findRequiredViewAsType(source, R.id.iv_back_map, "field 'iv_back_map'", ImageView.class);
    target.et_select_start_address_map = Utils.findRequiredViewAsType(source, R.id.et_select_start_address_map, "field 'et_select_start_address_map'", CleanEditText.class);
    target.iv_map_start_point = Utils.findRequiredViewAsType(source, R.id.iv_map_start_point, "field 'iv_map_start_point'", ImageView.class);
    target.rl_select_point_on_map = Utils.findRequiredViewAsType(source, R.id.rl_select_point_on_map, "field 'rl_select_point_on_map'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the target before anything else. A repeated unbind therefore throws
    // IllegalStateException rather than nulling the fields twice.
    MapSelectPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, in the same order, so the activity holds no view
    // references after this.
    target.ivBack = null;
    target.historyRecycle = null;
    target.history_ll = null;
    target.history_margin = null;
    target.llSelectPointInfo = null;
    target.editTextStart = null;
    target.tv_select_start_address = null;
    target.editTextEnd = null;
    target.tv_select_end_address = null;
    target.searchRecyclerView = null;
    target.flMapContainer = null;
    target.root = null;
    target.rlNoAddressOrNet = null;
    target.ivNullImg = null;
    target.tvNullText = null;
    target.tvCouponReward = null;
    target.iv_end_point = null;
    target.rl_start_edit_address = null;
    target.rl_end_edit_address = null;
    target.iv_start_point = null;
    target.ll_map_edit = null;
    target.iv_back_map = null;
    target.et_select_start_address_map = null;
    target.iv_map_start_point = null;
    target.rl_select_point_on_map = null;
  }
}
