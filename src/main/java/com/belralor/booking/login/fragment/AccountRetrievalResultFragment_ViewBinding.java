/*
 * Assigns the back-to-login text view of AccountRetrievalResultFragment from the inflated layout
 * and fails at once if the id is missing or the view has another type. unbind clears the field and
 * throws if it is called twice.
 */
package com.belralor.booking.login.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AccountRetrievalResultFragment_ViewBinding implements Unbinder {
  public AccountRetrievalResultFragment target;

  @UiThread
  public AccountRetrievalResultFragment_ViewBinding(AccountRetrievalResultFragment target,
      View source) {
    this.target = target;

    target.tv_backto_login = Utils.findRequiredViewAsType(source, R.id.tv_backto_login, "field 'tv_backto_login'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the field, so a second call reaches the null check.
    AccountRetrievalResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_backto_login = null;
  }
}
