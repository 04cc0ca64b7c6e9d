/*
 * Binds a ride row's views to a DriverPackRideViewHolder. The constructor looks up each view by
 * resource id in the inflated source view and casts it to the expected widget type. It then stores
 * the view in the holder's public field of the same name. unbind later nulls those same fields.
 * The constructor needs the UI thread and a layout that contains every listed id, because
 * findRequiredViewAsType throws if a view is missing or has the wrong class.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DriverPackRideViewHolder_ViewBinding implements Unbinder {
  /**
   * Static hook that PatchProxy reads at the start of unbind; while the proxy reports the call as
   * supported, unbind returns at once.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set by the constructor and cleared by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  public DriverPackRideViewHolder holder;

  @UiThread
  public DriverPackRideViewHolder_ViewBinding(DriverPackRideViewHolder holder, View source) {
    this.holder = holder;

    holder.tv_ride_time = Utils.findRequiredViewAsType(source, R.id.tv_ride_time, "field 'tv_ride_time'", TextView.class);
    holder.ivCouponTag = Utils.findRequiredViewAsType(source, R.id.ivCouponTag, "field 'ivCouponTag'", TextView.class);

    // The field name and the resource id differ here (tvReceivedTag reads R.id.tv_received), so
    // renaming either side must keep this pairing.
    holder.tvReceivedTag = Utils.findRequiredViewAsType(source, R.id.tv_received, "field 'tvReceivedTag'", TextView.class);

    holder.tv_start_point = Utils.findRequiredViewAsType(source, R.id.tv_start_point, "field 'tv_start_point'", TextView.class);
    holder.tv_start_point_distance = Utils.findRequiredViewAsType(source, R.id.tv_start_point_distance, "field 'tv_start_point_distance'", TextView.class);
    holder.tv_end_point = Utils.findRequiredViewAsType(source, R.id.tv_end_point, "field 'tv_end_point'", TextView.class);
    holder.tv_end_point_distance = Utils.findRequiredViewAsType(source, R.id.tv_end_point_distance, "field 'tv_end_point_distance'", TextView.class);

    holder.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", ImageView.class);
    holder.tv_ride_price = Utils.findRequiredViewAsType(source, R.id.tv_ride_price, "field 'tv_ride_price'", TextView.class);

    // The view at R.id.iv_psg_photo must be a CircleImageView or a subclass of it, otherwise
    // binding fails with an exception.
    holder.iv_psg_photo = Utils.findRequiredViewAsType(source, R.id.iv_psg_photo, "field 'iv_psg_photo'", CircleImageView.class);
    holder.tv_psg_name = Utils.findRequiredViewAsType(source, R.id.tv_psg_name, "field 'tv_psg_name'", TextView.class);
    holder.tv_psg_num = Utils.findRequiredViewAsType(source, R.id.tv_psg_num, "field 'tv_psg_num'", TextView.class);

    holder.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rvRemarks, "field 'rvRemarks'", RecyclerView.class);

    holder.ivIm = Utils.findRequiredViewAsType(source, R.id.ivIm, "field 'ivIm'", ImageView.class);
    holder.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    holder.ivTagAISubsidy =
        Utils.findRequiredViewAsType(source, R.id.ivTagAISubsidy, "field 'ivTagAISubsidy'",
            ImageView.class);
  }

  @Override
  public void unbind() {
    // When the patch path handles the call, both the double-unbind check and the field clearing
    // below are skipped.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9648, new Class[0], Void
        .TYPE).isSupported) {
      return;
    }
    DriverPackRideViewHolder holder = this.holder;
    // A second unbind fails loudly instead of doing nothing, so each binding may be released only
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling every view field stops the holder from keeping the detached row's view tree
    // reachable after release.
    holder.tv_ride_time = null;
    holder.ivCouponTag = null;

    holder.tvReceivedTag = null;

    holder.tv_start_point = null;
    holder.tv_start_point_distance = null;
    holder.tv_end_point = null;
    holder.tv_end_point_distance = null;

    holder.iv_online = null;
    holder.tv_ride_price = null;

    holder.iv_psg_photo = null;
    holder.tv_psg_name = null;
    holder.tv_psg_num = null;

    holder.rvRemarks = null;

    holder.ivIm = null;
    holder.tvMsgCount = null;
    holder.ivTagAISubsidy = null;
  }
}
