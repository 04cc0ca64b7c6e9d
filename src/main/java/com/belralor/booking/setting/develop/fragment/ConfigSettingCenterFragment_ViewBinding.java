/*
 * Binds the fragment's ListView and title TextView fields to their views under the given root, and
 * clears both in unbind. The title field comes from the id textView7. findRequiredViewAsType fails
 * if either id is missing or has another view type.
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

public class ConfigSettingCenterFragment_ViewBinding implements Unbinder {
  public ConfigSettingCenterFragment target;

  @UiThread
  public ConfigSettingCenterFragment_ViewBinding(ConfigSettingCenterFragment target, View source) {
    this.target = target;

    target.lvEnvList = Utils.findRequiredViewAsType(source, R.id.lv_env_list, "field 'lvEnvList'", ListView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigSettingCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.lvEnvList = null;
    target.textView = null;
  }
}
