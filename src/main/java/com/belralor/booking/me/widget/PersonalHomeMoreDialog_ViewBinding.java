/*
 * Binds the two action rows of PersonalHomeMoreDialog into its tvScreenUser and tvDeleteFriend
 * fields, and nulls them again on unbind. A second unbind throws.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PersonalHomeMoreDialog_ViewBinding implements Unbinder {
  public PersonalHomeMoreDialog target;

  @UiThread
  public PersonalHomeMoreDialog_ViewBinding(PersonalHomeMoreDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not a TextView.
    target.tvScreenUser = Utils.findRequiredViewAsType(source, R.id.tv_screen_user, "field 'tvScreenUser'", TextView.class);
    target.tvDeleteFriend = Utils.findRequiredViewAsType(source, R.id.tv_delete_friend, "field 'tvDeleteFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomeMoreDialog target = this.target;
    // target is cleared on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScreenUser = null;
    target.tvDeleteFriend = null;
  }
}
