/*
 * Binds the views of a city-selection activity's layout to that activity's fields, and clears them
 * again. The two-argument constructor looks up each view by id under the given root. The
 * one-argument form uses the activity window's decor view as that root. unbind first drops the
 * target reference and then nulls every bound field, so a second call throws.
 */
package com.belralor.booking.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.widget.LetterListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectOpenCityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a binding that was
   * already cleared.
   */
  public SelectOpenCityActivity target;

  @UiThread
  public SelectOpenCityActivity_ViewBinding(SelectOpenCityActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOpenCityActivity_ViewBinding(SelectOpenCityActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent or the view is not
    // of the given class; the field is never left null.
    target.stickyListView = Utils.findRequiredViewAsType(source, R.id.select_open_city_stickyListView, "field 'stickyListView'", StickyListHeadersListView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.select_open_city_letterListView, "field 'letterListView'", LetterListView.class);
    target.searchCityRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_search_city, "field 'searchCityRecyclerView'", RecyclerView.class);
    target.etCurrentCity = Utils.findRequiredViewAsType(source, R.id.et_current_city, "field 'etCurrentCity'", CleanEditText.class);
    target.rlStickyListView = Utils.findRequiredViewAsType(source, R.id.rl_stickyListView, "field 'rlStickyListView'", RelativeLayout.class);
    // shadow_line is bound as a plain View, so no class check is made for it.
    target.shadow_line = Utils.findRequiredView(source, R.id.shadow_line, "field 'shadow_line'");
    target.llNoAddreess = Utils.findRequiredViewAsType(source, R.id.ll_no_address_or_net, "field 'llNoAddreess'", LinearLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.tvCurrentLocationCity = Utils.findRequiredViewAsType(source, R.id.tvCurrentLocationCity, "field 'tvCurrentLocationCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOpenCityActivity target = this.target;
    // Reading and clearing this.target before nulling the fields makes a repeated call fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyListView = null;
    target.letterListView = null;
    target.searchCityRecyclerView = null;
    target.etCurrentCity = null;
    target.rlStickyListView = null;
    target.shadow_line = null;
    target.llNoAddreess = null;
    target.img_back = null;
    target.root = null;
    target.tvCurrentLocationCity = null;
  }
}
