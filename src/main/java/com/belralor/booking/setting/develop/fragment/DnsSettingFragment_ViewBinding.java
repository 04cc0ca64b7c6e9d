/*
 * Binds the DNS fragment's switch and the row layout that wraps it from the inflated view for
 * ButterKnife, and clears both on unbind. The constructor fails at once if either id is missing or
 * has the wrong view type, and a second unbind throws because target is nulled on the first call.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DnsSettingFragment_ViewBinding implements Unbinder {
  public DnsSettingFragment target;

  @UiThread
  public DnsSettingFragment_ViewBinding(DnsSettingFragment target, View source) {
    this.target = target;

    target.switchBt = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBt'", Switch.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'switchLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DnsSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBt = null;
    target.switchLayout = null;
  }
}
