/*
 * Connects the three bound view fields of AccountListActivity to views in a layout and clears them
 * again. The one-argument constructor looks the views up under the activity's decor view. unbind
 * nulls the fields and the stored target, so a second unbind throws.
 */
package com.belralor.booking.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class AccountListActivity_ViewBinding implements Unbinder {
  public AccountListActivity target;
  
  @UiThread
  public AccountListActivity_ViewBinding(AccountListActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public AccountListActivity_ViewBinding(AccountListActivity target, View source) {
    this.target = target;
    
    // Each lookup throws an exception that quotes the field description when the id is absent or
    // the view has a different type.
    target.title_bar_account_list = Utils.findRequiredViewAsType(source, R.id.title_bar_account_list, "field 'title_bar_account_list'", CommonToolBar.class);
    target.recyclerView_account_list = Utils.findRequiredViewAsType(source, R.id.recyclerView_account_list, "field 'recyclerView_account_list'", RecyclerView.class);
    target.bottomNavFromAccountList = Utils.findRequiredViewAsType(source, R.id.bottomNavFromAccountList, "field 'bottomNavFromAccountList'", BottomNavigationBar.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    AccountListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.title_bar_account_list = null;
    target.recyclerView_account_list = null;
    target.bottomNavFromAccountList = null;
  }
}
