/*
 * Wires the guide page's subtitle, tip list, next button and back icon from the inflated layout
 * into the fragment's fields, and clears them on unbind. Each lookup fails with an exception
 * naming the field if its id is missing from the layout or the view has the wrong type.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ModifyPhoneNoGuideFragment_ViewBinding implements Unbinder {
  public ModifyPhoneNoGuideFragment target;

  @UiThread
  public ModifyPhoneNoGuideFragment_ViewBinding(ModifyPhoneNoGuideFragment target, View source) {
    this.target = target;

    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.rv_tips_list = Utils.findRequiredViewAsType(source, R.id.rv_tips_list, "field 'rv_tips_list'", RecyclerView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneNoGuideFragment target = this.target;
    // Clearing target first makes any later unbind throw, so the fields are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subtitle = null;
    target.rv_tips_list = null;
    target.confirm = null;
    target.iv_back = null;
  }
}
