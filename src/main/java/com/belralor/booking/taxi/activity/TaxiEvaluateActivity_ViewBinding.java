/*
 * Binds TaxiEvaluateActivity's view fields to its layout and clears them again, in the same way as
 * the complaint screen's binding. Built from the activity alone, it searches the decor view; any
 * other root can be passed instead. Sixteen fields are looked up and cast to their declared types.
 * Five (viewGood, viewBad, shadowTop, shadowBottom, viewBlack) are taken as plain View without a
 * cast. Every lookup is required, so a missing id stops construction with an exception, and
 * unbind, which may run once, nulls the target and all 21 fields.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class TaxiEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  public TaxiEvaluateActivity target;

  @UiThread
  public TaxiEvaluateActivity_ViewBinding(TaxiEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxiEvaluateActivity_ViewBinding(TaxiEvaluateActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.ivGood, "field 'ivGood'", ImageView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tvGood, "field 'tvGood'", TextView.class);
    // findRequiredView returns an untyped View, so these fields need no cast and any view type in
    // the layout fits them.
    target.viewGood = Utils.findRequiredView(source, R.id.viewGood, "field 'viewGood'");
    target.ivBad = Utils.findRequiredViewAsType(source, R.id.ivBad, "field 'ivBad'", ImageView.class);
    target.tvBad = Utils.findRequiredViewAsType(source, R.id.tvBad, "field 'tvBad'", TextView.class);
    target.viewBad = Utils.findRequiredView(source, R.id.viewBad, "field 'viewBad'");
    target.svEvaluate = Utils.findRequiredViewAsType(source, R.id.svEvaluate, "field 'svEvaluate'", NestedScrollView.class);
    target.clEvaluate = Utils.findRequiredViewAsType(source, R.id.clEvaluate, "field 'clEvaluate'", ConstraintLayout.class);
    target.rvEvaluateGood = Utils.findRequiredViewAsType(source, R.id.rvEvaluateGood, "field 'rvEvaluateGood'", RecyclerView.class);
    target.rvEvaluateBad = Utils.findRequiredViewAsType(source, R.id.rvEvaluateBad, "field 'rvEvaluateBad'", RecyclerView.class);
    target.shadowTop = Utils.findRequiredView(source, R.id.shadowTop, "field 'shadowTop'");
    target.shadowBottom = Utils.findRequiredView(source, R.id.shadowBottom, "field 'shadowBottom'");
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tvEvaluate, "field 'tvEvaluate'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomNavigationBar.class);
    target.tvBlack = Utils.findRequiredViewAsType(source, R.id.tvBlack, "field 'tvBlack'", TextView.class);
    target.ivBlackNext = Utils.findRequiredViewAsType(source, R.id.ivBlackNext, "field 'ivBlackNext'", ImageView.class);
    // The Group is bound like any other view and cast to the ConstraintLayout Group type.
    target.groupBlack = Utils.findRequiredViewAsType(source, R.id.groupBlack, "field 'groupBlack'", Group.class);
    target.viewBlack = Utils.findRequiredView(source, R.id.viewBlack, "field 'viewBlack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiEvaluateActivity target = this.target;
    // Throws on a second unbind; target is set to null before the fields are cleared, so the check
    // holds for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's view references, so any code that reads these fields
    // after unbind gets null.
    target.rootView = null;
    target.ivGood = null;
    target.tvGood = null;
    target.viewGood = null;
    target.ivBad = null;
    target.tvBad = null;
    target.viewBad = null;
    target.svEvaluate = null;
    target.clEvaluate = null;
    target.rvEvaluateGood = null;
    target.rvEvaluateBad = null;
    target.shadowTop = null;
    target.shadowBottom = null;
    target.tvEvaluate = null;
    target.ivEdit = null;
    target.llEdit = null;
    target.bottomBar = null;
    target.tvBlack = null;
    target.ivBlackNext = null;
    target.groupBlack = null;
    target.viewBlack = null;
  }
}
