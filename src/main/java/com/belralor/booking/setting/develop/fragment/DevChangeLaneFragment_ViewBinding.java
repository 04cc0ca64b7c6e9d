/*
 * Binds the lane fragment's list view and its title text view from the inflated layout for
 * ButterKnife, and clears both on unbind. The constructor fails at once if either id is missing or
 * has the wrong view type, and a second unbind throws because target is nulled on the first call.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DevChangeLaneFragment_ViewBinding implements Unbinder {
  public DevChangeLaneFragment target;

  @UiThread
  public DevChangeLaneFragment_ViewBinding(DevChangeLaneFragment target, View source) {
    this.target = target;

    target.lvEnvList = Utils.findRequiredViewAsType(source, R.id.lv_env_list, "field 'lvEnvList'", ListView.class);
    // textView7 is the header that loadLaneList sets to the list title.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevChangeLaneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEnvList = null;
    target.textView = null;
  }
}
