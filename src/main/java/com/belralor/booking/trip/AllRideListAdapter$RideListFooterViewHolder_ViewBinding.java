/*
 * Connects RideListFooterViewHolder.tv_footer_desc to the TextView with id tv_footer_desc in the
 * inflated footer row. unbind() later nulls that field and the target, so a binding can be
 * released only once.
 */
package com.belralor.booking.trip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AllRideListAdapter$RideListFooterViewHolder_ViewBinding implements Unbinder {
  public AllRideListAdapter.RideListFooterViewHolder target;

  public static  ChangeQuickRedirect changeQuickRedirect;
  @UiThread
  public AllRideListAdapter$RideListFooterViewHolder_ViewBinding(AllRideListAdapter.RideListFooterViewHolder target,
      View source) {
    this.target = target;

    target.tv_footer_desc = Utils.findRequiredViewAsType(source, R.id.tv_footer_desc, "field 'tv_footer_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    // When a redirect is set in changeQuickRedirect and PatchProxy reports the call as supported,
    // the patched code stands in for this whole body and nothing below runs.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33286, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    AllRideListAdapter.RideListFooterViewHolder target = this.target;
    // Because target is cleared on the next line, a second unbind() reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_footer_desc = null;
  }
}
