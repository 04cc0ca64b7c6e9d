/*
 * Binds the fragment's EditText and Button fields to the views with the matching ids under the
 * given root, and clears them again in unbind. ButterKnife.bind on the fragment creates this
 * binder, and findRequiredViewAsType fails if an id is missing or points to a view of another
 * type.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AliyunNetOverTimeSettingFragment_ViewBinding implements Unbinder {
  public AliyunNetOverTimeSettingFragment target;

  @UiThread
  public AliyunNetOverTimeSettingFragment_ViewBinding(AliyunNetOverTimeSettingFragment target, View source) {
    this.target = target;

    target.time_out = Utils.findRequiredViewAsType(source, R.id.et_time_out, "field 'time_out'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliyunNetOverTimeSettingFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_out = null;
    target.btnConfirm = null;
  }
}
