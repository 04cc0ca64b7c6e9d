/*
 * Binds a RouteChangeFragmentFromThresh to the views of its inflated layout, and later unbinds it.
 * The constructor looks up each required view under source by id, checks its class and stores it
 * in the matching fragment field. The back and revert views also get debounced click listeners
 * that pass the view to CydeZaHelp.trackClick and then call the fragment's onViewClick. unbind
 * reverses all of this and may run only once.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class RouteChangeFragmentFromThresh_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its being null is the only record that unbinding
   * already happened.
   */
  public RouteChangeFragmentFromThresh target;

  /**
   * The same View that target.ivBack holds. It is kept here because unbind nulls the fragment's
   * field before it removes the click listener.
   */
  public View ivBackView;

  public View tvRevertView;

  @UiThread
  public RouteChangeFragmentFromThresh_ViewBinding(final RouteChangeFragmentFromThresh target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing under source, or the view there is of another class, Utils throws
    // IllegalStateException naming the quoted field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.nrvRoute, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.flBackground, "field 'mBackgroundView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onViewClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRevert, "field 'tvRevert' and method 'onViewClick'");
    target.tvRevert = Utils.castView(view, R.id.tvRevert, "field 'tvRevert'", TextView.class);
    tvRevertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackClick(v);
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteChangeFragmentFromThresh target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBackgroundView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvRevert = null;

    // Each listener captures target. Removing it stops the view from keeping the fragment
    // reachable after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRevertView.setOnClickListener(null);
    tvRevertView = null;
  }
}
