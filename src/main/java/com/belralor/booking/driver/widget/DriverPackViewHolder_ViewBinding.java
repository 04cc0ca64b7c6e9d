/*
 * Binds a row's views to a DriverPackViewHolder. The constructor looks up each view by resource id
 * in the inflated source view. It casts the view to the expected type and assigns it to the
 * holder's public field. unbind nulls the same fields in the same grouping. This layout has more
 * views than the ride row, including a ConstraintLayout Group, a bare View divider, and a Lottie
 * animation view. Every listed id must exist in the source layout with a compatible class, or
 * construction throws. unbind may run only once per binding object.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DriverPackViewHolder_ViewBinding implements Unbinder {
  /**
   * Static hook that PatchProxy reads when unbind starts; if the proxy reports the call as
   * supported, unbind returns without touching the holder.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Non-null from construction until the first unbind; the null check in unbind depends on this.
   */
  public DriverPackViewHolder holder;

  @UiThread
  public DriverPackViewHolder_ViewBinding(DriverPackViewHolder holder, View source) {
    this.holder = holder;

    holder.tv_ride_time_and_num = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_and_num, "field 'tv_ride_time_and_num'", TextView.class);
    holder.ivNewTag = Utils.findRequiredViewAsType(source, R.id.ivNewTag, "field 'ivNewTag'", ImageView.class);
    holder.ivReadTag = Utils.findRequiredViewAsType(source, R.id.ivReadTag, "field 'ivReadTag'", TextView.class);
    holder.ivCouponTag = Utils.findRequiredViewAsType(source, R.id.ivCouponTag, "field 'ivCouponTag'", TextView.class);

    // The field tvReceivedTag is filled from R.id.tv_received, so the field name does not follow
    // the id.
    holder.tvReceivedTag = Utils.findRequiredViewAsType(source, R.id.tv_received, "field 'tvReceivedTag'", TextView.class);

    holder.tv_start_point = Utils.findRequiredViewAsType(source, R.id.tv_start_point, "field 'tv_start_point'", TextView.class);
    holder.tv_start_point_distance = Utils.findRequiredViewAsType(source, R.id.tv_start_point_distance, "field 'tv_start_point_distance'", TextView.class);
    holder.tv_end_point = Utils.findRequiredViewAsType(source, R.id.tv_end_point, "field 'tv_end_point'", TextView.class);
    holder.tv_end_point_distance = Utils.findRequiredViewAsType(source, R.id.tv_end_point_distance, "field 'tv_end_point_distance'", TextView.class);

    // A ConstraintLayout Group lets the holder show or hide all the views it references with a
    // single visibility change.
    holder.groupUseCardPrice =
        Utils.findRequiredViewAsType(source, R.id.groupUseCardPrice, "field 'groupUseCardPrice'",
            Group.class);

    holder.tvUseCardPrice = Utils.findRequiredViewAsType(source, R.id.tvUseCardPrice, "field 'tvUseCardPrice'", TextView.class);

    // findRequiredView does no cast here, so the divider can be any View subclass in the layout.
    holder.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");

    holder.tv_online = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tv_online'", TextView.class);
    // In this layout iv_online must be a LottieAnimationView. The ride-row binding expects a plain
    // ImageView for the same id, so each layout has to match its own binding class.
    holder.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", LottieAnimationView.class);
    holder.tv_ride_price = Utils.findRequiredViewAsType(source, R.id.tv_ride_price, "field 'tv_ride_price'", TextView.class);

    holder.iv_psg_photo = Utils.findRequiredViewAsType(source, R.id.iv_psg_photo, "field 'iv_psg_photo'", CircleImageView.class);
    holder.tv_psg_name = Utils.findRequiredViewAsType(source, R.id.tv_psg_name, "field 'tv_psg_name'", TextView.class);

    holder.iv_ride_type_tag = Utils.findRequiredViewAsType(source, R.id.iv_ride_type_tag, "field 'iv_ride_type_tag'", ImageView.class);
    holder.tv_match_degree = Utils.findRequiredViewAsType(source, R.id.tv_match_degree, "field 'tv_match_degree'", TextView.class);
    holder.tv_psg_num = Utils.findRequiredViewAsType(source, R.id.tv_psg_num, "field 'tv_psg_num'", TextView.class);

    holder.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rvRemarks, "field 'rvRemarks'", RecyclerView.class);

    holder.ivIm = Utils.findRequiredViewAsType(source, R.id.ivIm, "field 'ivIm'", ImageView.class);
  }

  @Override
  public void unbind() {
    // When the patch path reports support, both the already-cleared check and the nulling of
    // fields are bypassed.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9660, new Class[0], Void
        .TYPE).isSupported) {
      return;
    }
    DriverPackViewHolder holder = this.holder;
    // A repeated unbind throws an IllegalStateException instead of silently nulling fields on a
    // holder that was already released.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so any later unbind call fails at
    // the null check above.
    this.holder = null;

    // Every view field is reset to null so the holder no longer keeps this row's views reachable
    // after release.
    holder.tv_ride_time_and_num = null;
    holder.ivNewTag = null;
    holder.ivReadTag = null;
    holder.ivCouponTag = null;

    holder.tvReceivedTag = null;

    holder.tv_start_point = null;
    holder.tv_start_point_distance = null;
    holder.tv_end_point = null;
    holder.tv_end_point_distance = null;

    holder.groupUseCardPrice = null;

    holder.tvUseCardPrice = null;

    holder.view_divider = null;

    holder.tv_online = null;
    holder.iv_online = null;
    holder.tv_ride_price = null;

    holder.iv_psg_photo = null;
    holder.tv_psg_name = null;

    holder.iv_ride_type_tag = null;
    holder.tv_match_degree = null;
    holder.tv_psg_num = null;

    holder.rvRemarks = null;

    holder.ivIm = null;
  }
}
