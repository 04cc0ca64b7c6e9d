/*
 * Binds the fragment's container and cancel views by resource id on top of the base binding.
 * unbind clears both fields, drops the target, and then runs the base unbind.
 */
package com.belralor.booking.taxi.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderRepliedFragment_ViewBinding extends TaxiOrderBaseFragment_ViewBinding {
  public TaxiOrderRepliedFragment target;

  @UiThread
  public TaxiOrderRepliedFragment_ViewBinding(TaxiOrderRepliedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ViewGroup.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TaxiOrderRepliedFragment target = this.target;
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
    target.ivCancel = null;

    super.unbind();
  }
}
