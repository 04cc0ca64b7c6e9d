/*
 * Holds a TemporaryRouteSortViewNewMore card and has no bind method, so the view has to fill
 * itself.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.newdriverhome.widget.TemporaryRouteSortViewNewMore;

/**
 * 更多司机跑顺路ViewHolder
 */
public final class TemporaryRouteViewHolderNewMore extends AlphaViewHolder {
    public TemporaryRouteViewHolderNewMore(@NonNull TemporaryRouteSortViewNewMore itemView) {
        super(itemView);
    }
}
