/*
 * Connects the two input fields, the title bar and the bottom bar of AccountRetrievalActivity to
 * their views and clears them on unbind. When no source view is given, lookups start from the
 * decor view. A second unbind throws IllegalStateException, because the first one nulls the
 * target.
 */
package com.belralor.booking.login.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class AccountRetrievalActivity_ViewBinding implements Unbinder {
  public AccountRetrievalActivity target;
  
  @UiThread
  public AccountRetrievalActivity_ViewBinding(AccountRetrievalActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public AccountRetrievalActivity_ViewBinding(AccountRetrievalActivity target, View source) {
    this.target = target;
    
    // Each lookup throws when the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.title_bar_account_retrieval = Utils.findRequiredViewAsType(source, R.id.title_bar_account_retrieval, "field 'title_bar_account_retrieval'", CommonToolBar.class);
    target.edit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'edit_real_name'", EditText.class);
    target.edit_id_cardNumer = Utils.findRequiredViewAsType(source, R.id.edit_id_cardNumer, "field 'edit_id_cardNumer'", EditText.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    AccountRetrievalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding drops its reference to the
    // activity.
    this.target = null;
    
    target.title_bar_account_retrieval = null;
    target.edit_real_name = null;
    target.edit_id_cardNumer = null;
    target.bottomNavigationBar = null;
  }
}
