/*
 * Binds ten views of the package-ride row into PackageRideNewViewHolder, and nulls all ten in
 * unbind. Each field ends in _new and is looked up by the id of the same name. The holder
 * reference set in the constructor is what unbind checks: if present, unbind clears the fields and
 * drops it; if absent, unbind throws. The class is final, and its unbind has no CallSuper
 * requirement.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MultiBookingListAdapter$PackageRideNewViewHolder_ViewBinding implements Unbinder {
    /**
     * Robust hook. When it is null, PatchProxy.proxy reports the call as unsupported and unbind's
     * own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MultiBookingListAdapter.PackageRideNewViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$PackageRideNewViewHolder_ViewBinding(MultiBookingListAdapter.PackageRideNewViewHolder packageRideNewViewHolder, View view) {
        this.viewHolder = packageRideNewViewHolder;
        // An absent id or a view of the wrong type throws IllegalStateException mentioning "field
        // 'tv_title_new'". Layout and holder must agree on all ten views before the constructor
        // can return.
        packageRideNewViewHolder.tv_title_new = Utils.findRequiredViewAsType(view, R.id.tv_title_new, "field 'tv_title_new'", TextView.class);
        packageRideNewViewHolder.tv_time_new = Utils.findRequiredViewAsType(view, R.id.tv_time_new, "field 'tv_time_new'", TextView.class);
        packageRideNewViewHolder.tv_by_degrees_new = Utils.findRequiredViewAsType(view, R.id.tv_by_degrees_new, "field 'tv_by_degrees_new'", TextView.class);
        packageRideNewViewHolder.iv_user_head_one_new = Utils.findRequiredViewAsType(view, R.id.iv_user_head_one_new, "field 'iv_user_head_one_new'", ImageView.class);
        packageRideNewViewHolder.iv_user_head_two_new = Utils.findRequiredViewAsType(view, R.id.iv_user_head_two_new, "field 'iv_user_head_two_new'", ImageView.class);
        packageRideNewViewHolder.tv_total_people_new = Utils.findRequiredViewAsType(view, R.id.tv_total_people_new, "field 'tv_total_people_new'", TextView.class);
        packageRideNewViewHolder.tv_price_new = Utils.findRequiredViewAsType(view, R.id.tv_price_new, "field 'tv_price_new'", TextView.class);
        // A Group draws nothing of its own. Toggling its visibility shows or hides the views it
        // lists.
        packageRideNewViewHolder.groupUseCardPrice_new = Utils.findRequiredViewAsType(view, R.id.groupUseCardPrice_new, "field 'groupUseCardPrice_new'", Group.class);
        packageRideNewViewHolder.tvUseCardPrice_new = Utils.findRequiredViewAsType(view, R.id.tvUseCardPrice_new, "field 'tvUseCardPrice_new'", TextView.class);
        // rootviewNew is typed only as ViewGroup, so any container layout under that id satisfies
        // the cast.
        packageRideNewViewHolder.rootviewNew = Utils.findRequiredViewAsType(view, R.id.rootviewNew, "field 'rootviewNew'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // If a patch handles this call, the fields stay set and viewHolder is not cleared, so a
        // later unbind would run the clearing again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.PackageRideNewViewHolder packageRideNewViewHolder = this.viewHolder;
        if (packageRideNewViewHolder != null) {
            this.viewHolder = null;
            packageRideNewViewHolder.tv_title_new = null;
            packageRideNewViewHolder.tv_time_new = null;
            packageRideNewViewHolder.tv_by_degrees_new = null;
            packageRideNewViewHolder.iv_user_head_one_new = null;
            packageRideNewViewHolder.iv_user_head_two_new = null;
            packageRideNewViewHolder.tv_total_people_new = null;
            packageRideNewViewHolder.tv_price_new = null;
            packageRideNewViewHolder.groupUseCardPrice_new = null;
            packageRideNewViewHolder.tvUseCardPrice_new = null;
            packageRideNewViewHolder.rootviewNew = null;
            return;
        }
        // Second and later calls land here because the first call set viewHolder to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
