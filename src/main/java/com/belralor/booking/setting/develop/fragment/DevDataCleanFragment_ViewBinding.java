/*
 * Holds ButterKnife's view binding for the data clean fragment. The constructor looks up the
 * setting_list RecyclerView, the item_wrap row container and the btn_clean button in the inflated
 * view and assigns them to the fragment, failing at once if any id is missing or of the wrong
 * type. unbind nulls all three fields and throws if called a second time, because target is
 * cleared on the first call.
 */
package com.belralor.booking.setting.develop.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DevDataCleanFragment_ViewBinding implements Unbinder {
  public DevDataCleanFragment target;

  @UiThread
  public DevDataCleanFragment_ViewBinding(DevDataCleanFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'recyclerView'", RecyclerView.class);
    target.itemWrap = Utils.findRequiredViewAsType(source, R.id.item_wrap, "field 'itemWrap'", LinearLayout.class);
    target.btnClean = Utils.findRequiredViewAsType(source, R.id.btn_clean, "field 'btnClean'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevDataCleanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.itemWrap = null;
    target.btnClean = null;
  }
}
