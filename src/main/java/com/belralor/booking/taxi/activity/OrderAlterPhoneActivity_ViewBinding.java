/*
 * Connects the activity's view fields to views in its layout and sends clicks on four of them to
 * the activity's onClick, then undoes all of it in unbind. The constructors run the lookups; the
 * one-argument form searches under the window's decor view. Each Butter Knife required lookup
 * fails with an exception when the id is missing or the view has another type. Clicks on the back
 * icon, countdown label, main button and input hot zone pass through a DebouncingOnClickListener,
 * which drops rapid repeat clicks, then the tracking call, then the activity's onClick. unbind
 * nulls the fields and detaches the listeners, and a second call throws.
 */
package com.belralor.booking.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.CloseEditText;
import com.belralor.booking.me.widget.LoadingButton;

public class OrderAlterPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which lets it detect a second call.
   */
  private OrderAlterPhoneActivity target;

  /**
   * Views that received click listeners are kept here only so unbind can detach them.
   */
  private View viewIvBack;

  private View viewTvCountDown;

  private View viewBtAuthCode;

  private View viewHotView;

  @UiThread
  public OrderAlterPhoneActivity_ViewBinding(OrderAlterPhoneActivity target) {
    // Uses the decor view as the search root, so every bound id must exist in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderAlterPhoneActivity_ViewBinding(final OrderAlterPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.cl_root_view = Utils.findRequiredViewAsType(source, R.id.cl_root_view, "field 'cl_root_view'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debounced: a click arriving too soon after a previous one is dropped before it reaches the
    // tracking call or onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.et_input_phone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'et_input_phone'", CloseEditText.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tv_count_down' and method 'onClick'");
    target.tv_count_down = Utils.castView(view, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
    viewTvCountDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_count_down_desc = Utils.findRequiredViewAsType(source, R.id.tv_count_down_desc, "field 'tv_count_down_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_auth_code, "field 'bt_auth_code' and method 'onClick'");
    target.bt_auth_code = Utils.castView(view, R.id.bt_auth_code, "field 'bt_auth_code'", LoadingButton.class);
    viewBtAuthCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_view, "field 'hot_view' and method 'onClick'");
    // Bound as a plain View, so no cast is needed.
    target.hot_view = view;
    viewHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAlterPhoneActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind fail here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_root_view = null;
    target.ivBack = null;
    target.tv_title = null;
    target.tv_sub_title = null;
    target.et_input_phone = null;
    target.rl_bottom = null;
    target.tv_count_down = null;
    target.tv_count_down_desc = null;
    target.bt_auth_code = null;
    target.hot_view = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCountDown.setOnClickListener(null);
    viewTvCountDown = null;
    viewBtAuthCode.setOnClickListener(null);
    viewBtAuthCode = null;
    viewHotView.setOnClickListener(null);
    viewHotView = null;
  }
}
