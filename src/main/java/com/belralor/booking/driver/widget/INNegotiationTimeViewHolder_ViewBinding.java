/*
 * Connects the holder's view fields to the row layout in ButterKnife's binding form. The
 * constructor finds each required view in `source` by id and assigns it to the matching holder
 * field, casting it to ImageView or TextView where the field needs that type. unbind releases the
 * holder and nulls every field it set, and it can run only once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public final class INNegotiationTimeViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; cleared by unbind, which uses it to detect a second call.
     */
    public INNegotiationTimeViewHolder holder;

    @UiThread
    public INNegotiationTimeViewHolder_ViewBinding(INNegotiationTimeViewHolder holder, View source) {
        this.holder = holder;
        // A required lookup fails with an exception naming the quoted field when the id is absent
        // from `source`.
        holder.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
        holder.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
        holder.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        holder.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
        holder.tv_ride_passenger_info = Utils.findRequiredViewAsType(source, R.id.tv_ride_passenger_info, "field 'tv_ride_passenger_info'", TextView.class);
        holder.tv_ride_info = Utils.findRequiredViewAsType(source, R.id.tv_ride_info, "field 'tv_ride_info'", TextView.class);
        holder.ll_ride_time_plan = Utils.findRequiredView(source, R.id.ll_ride_time_plan, "field 'll_ride_time_plan'");
        holder.tv_ride_time_date = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_date, "field 'tv_ride_time_date'", TextView.class);
        holder.tv_ride_time_time = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_time, "field 'tv_ride_time_time'", TextView.class);
        holder.iv_ride_time_arrow = Utils.findRequiredView(source, R.id.iv_ride_time_arrow, "field 'iv_ride_time_arrow'");
        holder.tv_ride_info_plan = Utils.findRequiredViewAsType(source, R.id.tv_ride_info_plan, "field 'tv_ride_info_plan'", TextView.class);
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws, because the reference was cleared by the first
        // call.
        INNegotiationTimeViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so the holder is detached even though the
        // fields are nulled afterwards.
        this.holder = null;

        holder.top_line = null;
        holder.bottom_line = null;
        holder.iv_avatar = null;
        holder.tv_position = null;
        holder.tv_ride_passenger_info = null;
        holder.tv_ride_info = null;
        holder.ll_ride_time_plan = null;
        holder.tv_ride_time_date = null;
        holder.tv_ride_time_time = null;
        holder.iv_ride_time_arrow = null;
        holder.tv_ride_info_plan = null;
    }
}
