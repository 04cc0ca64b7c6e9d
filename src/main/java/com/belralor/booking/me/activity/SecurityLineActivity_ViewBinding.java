/*
 * Binds the security-line screen's views to its activity and sends clicks from five views into one
 * handler. The constructor stores three views in the activity's fields. It keeps each clickable
 * view in a field of its own so that unbind can detach its listener later. Each click goes first
 * to CydeZaHelp.trackViewOnClick and then to the activity's onViewClicked. unbind may run only
 * once, after construction.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class SecurityLineActivity_ViewBinding implements Unbinder {
  public SecurityLineActivity target;

  public View viewRefresh;

  public View viewBottomBg;

  public View viewSmsSos;

  public View viewCallSos;

  public View viewBack;

  @UiThread
  public SecurityLineActivity_ViewBinding(SecurityLineActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityLineActivity_ViewBinding(final SecurityLineActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.tvSafetyLineLocation = Utils.findRequiredViewAsType(source, R.id.tvSafetyLineLocation, "field 'tvSafetyLineLocation'", TextView.class);
    // ivRefresh is both a field and a click target, so it is found as a plain View, then cast and
    // stored on the activity; the same View is kept in viewRefresh.
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    viewRefresh = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
    // This view and the next three are not stored on the activity, so onViewClicked must tell them
    // apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.viewBottomBg, "method 'onViewClicked'");
    viewBottomBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSmsSos, "method 'onViewClicked'");
    viewSmsSos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCallSos, "method 'onViewClicked'");
    viewCallSos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityLineActivity target = this.target;
    // The first call nulls target, so a second call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvSafetyLineLocation = null;
    target.ivRefresh = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity.
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewBottomBg.setOnClickListener(null);
    viewBottomBg = null;
    viewSmsSos.setOnClickListener(null);
    viewSmsSos = null;
    viewCallSos.setOnClickListener(null);
    viewCallSos = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
