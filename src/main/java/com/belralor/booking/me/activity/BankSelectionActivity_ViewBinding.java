/*
 * Fills the view fields of BankSelectionActivity by looking up each resource id in a root view,
 * and clears them again on unbind. Each lookup fails at bind time if the view is missing or of the
 * wrong type. unbind may be called once; it forgets the target and nulls every field, which is why
 * the activity null-checks swipeRefreshLayout in its network callbacks.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.widget.BottomNavigationBar;

public class BankSelectionActivity_ViewBinding implements Unbinder {
  public BankSelectionActivity target;

  @UiThread
  public BankSelectionActivity_ViewBinding(BankSelectionActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankSelectionActivity_ViewBinding(BankSelectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rv_bank_list = Utils.findRequiredViewAsType(source, R.id.rv_bank_list, "field 'rv_bank_list'", RecyclerView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.cleanEditText = Utils.findRequiredViewAsType(source, R.id.et_current_bank, "field 'cleanEditText'", CleanEditText.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_parent, "field 'emptyView'", LinearLayout.class);
    // line is a plain View, so it is fetched without a type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankSelectionActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so any later unbind fails at the check
    // above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rv_bank_list = null;
    target.bottomNavigationBar = null;
    target.cleanEditText = null;
    target.emptyView = null;
    target.line = null;
    target.rootLayout = null;
  }
}
