/*
 * Connects one tip-row holder to its two text views and releases them again. The constructor looks
 * up tv_no and tv_tips by id in the row view and stores them on the holder, and unbind clears
 * those fields and the held target.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ModifyPhoneNoGuideFragment$TipsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public ModifyPhoneNoGuideFragment.TipsAdapter.ItemViewHolder target;

  @UiThread
  public ModifyPhoneNoGuideFragment$TipsAdapter$ItemViewHolder_ViewBinding(
      ModifyPhoneNoGuideFragment.TipsAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneNoGuideFragment.TipsAdapter.ItemViewHolder target = this.target;
    // Because target is nulled before the view fields are cleared, a second unbind call fails here
    // instead of quietly repeating the release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_no = null;
    target.tv_tips = null;
  }
}
