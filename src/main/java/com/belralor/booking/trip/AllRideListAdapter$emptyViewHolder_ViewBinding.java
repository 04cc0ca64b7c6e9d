/*
 * Looks up the empty-state row's GifImageView and description TextView for emptyViewHolder, and
 * releases both references in unbind(). Each lookup throws if its id is absent from the inflated
 * layout or the view found has a different type.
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

import pl.droidsonroids.gif.GifImageView;

public final class AllRideListAdapter$emptyViewHolder_ViewBinding implements Unbinder {
  public AllRideListAdapter.emptyViewHolder target;

  public static  ChangeQuickRedirect changeQuickRedirect;
  @UiThread
  public AllRideListAdapter$emptyViewHolder_ViewBinding(AllRideListAdapter.emptyViewHolder target,
      View source) {
    this.target = target;

    // The requested type is GifImageView, so a plain ImageView carrying this id in the layout
    // would fail the lookup.
    target.iv_empty_view = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'iv_empty_view'", GifImageView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33287, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    AllRideListAdapter.emptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means the fields below are cleared exactly once; any repeat
    // call throws at the check above.
    this.target = null;

    target.iv_empty_view = null;
    target.tv_des = null;
  }
}
