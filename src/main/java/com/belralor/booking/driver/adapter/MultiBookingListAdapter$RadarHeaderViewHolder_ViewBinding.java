/*
 * Stores five views of the radar header row into RadarHeaderViewHolder by resource id and nulls
 * them again on unbind. The held holder reference records whether unbind has already run. The
 * class can be subclassed, and @CallSuper on unbind requires any override to call super.unbind()
 * so that these five fields are still cleared.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiBookingListAdapter$RadarHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MultiBookingListAdapter.RadarHeaderViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$RadarHeaderViewHolder_ViewBinding(MultiBookingListAdapter.RadarHeaderViewHolder radarHeaderViewHolder, View view) {
        this.viewHolder = radarHeaderViewHolder;
        // top_line is taken as a plain View with findRequiredView, so only its presence is
        // checked, not its type.
        radarHeaderViewHolder.top_line = Utils.findRequiredView(view, R.id.top_line, "field 'top_line'");
        radarHeaderViewHolder.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        radarHeaderViewHolder.tv_subtitle = Utils.findRequiredViewAsType(view, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        radarHeaderViewHolder.tv_title_tag = Utils.findRequiredViewAsType(view, R.id.tv_title_tag, "field 'tv_title_tag'", TextView.class);
        // btn_next is cast to TextView, so a Button under that id also passes, since Button is a
        // TextView subclass.
        radarHeaderViewHolder.btn_next = Utils.findRequiredViewAsType(view, R.id.btn_next, "field 'btn_next'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Skips the clearing when an installed Robust patch reports that it handled the call,
        // leaving all five fields set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6447, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.RadarHeaderViewHolder radarHeaderViewHolder = this.viewHolder;
        if (radarHeaderViewHolder != null) {
            this.viewHolder = null;
            radarHeaderViewHolder.top_line = null;
            radarHeaderViewHolder.tv_title = null;
            radarHeaderViewHolder.tv_subtitle = null;
            radarHeaderViewHolder.tv_title_tag = null;
            radarHeaderViewHolder.btn_next = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
