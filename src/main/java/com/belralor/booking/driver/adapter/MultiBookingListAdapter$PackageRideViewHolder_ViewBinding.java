/*
 * Looks up the twelve child views of a package-ride row by resource id, casts each one to its
 * declared type and stores it in PackageRideViewHolder. Unbind later nulls the same twelve fields.
 * The constructor keeps the holder so that unbind can reach it, and unbind drops that reference so
 * that only one call succeeds and later calls throw. The class is final, so it cannot be extended,
 * and its unbind has no CallSuper rule.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MultiBookingListAdapter$PackageRideViewHolder_ViewBinding implements Unbinder {
    /**
     * Static Robust hook shared by all instances. While it is null, unbind runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MultiBookingListAdapter.PackageRideViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$PackageRideViewHolder_ViewBinding(MultiBookingListAdapter.PackageRideViewHolder packageRideViewHolder, View view) {
        this.viewHolder = packageRideViewHolder;
        // Each lookup fails at once with IllegalStateException when the id is absent under view or
        // the view found is not of the given class. The quoted field text goes into that message.
        packageRideViewHolder.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        packageRideViewHolder.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        packageRideViewHolder.tv_by_degrees = Utils.findRequiredViewAsType(view, R.id.tv_by_degrees, "field 'tv_by_degrees'", TextView.class);
        packageRideViewHolder.iv_user_head_one = Utils.findRequiredViewAsType(view, R.id.iv_user_head_one, "field 'iv_user_head_one'", ImageView.class);
        packageRideViewHolder.iv_user_head_two = Utils.findRequiredViewAsType(view, R.id.iv_user_head_two, "field 'iv_user_head_two'", ImageView.class);
        packageRideViewHolder.tv_total_people = Utils.findRequiredViewAsType(view, R.id.tv_total_people, "field 'tv_total_people'", TextView.class);
        packageRideViewHolder.tv_price = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tv_price'", TextView.class);
        // groupUseCardPrice is a ConstraintLayout Group, so setting its visibility affects each
        // view it references rather than a view of its own.
        packageRideViewHolder.groupUseCardPrice = Utils.findRequiredViewAsType(view, R.id.groupUseCardPrice, "field 'groupUseCardPrice'", Group.class);
        packageRideViewHolder.tvUseCardPrice = Utils.findRequiredViewAsType(view, R.id.tvUseCardPrice, "field 'tvUseCardPrice'", TextView.class);
        // The field rootView is bound from R.id.rootview, with a lower-case v, and the view there
        // must be a ConstraintLayout.
        packageRideViewHolder.rootView = Utils.findRequiredViewAsType(view, R.id.rootview, "field 'rootView'", ConstraintLayout.class);
        // ll_title must be a LinearLayout under that id. A ConstraintLayout or any other container
        // there fails the cast.
        packageRideViewHolder.ll_title = Utils.findRequiredViewAsType(view, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        packageRideViewHolder.img_title = Utils.findRequiredViewAsType(view, R.id.img_title, "field 'img_title'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A patched unbind that reports support returns here, leaving viewHolder and all twelve
        // fields untouched.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6444, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.PackageRideViewHolder packageRideViewHolder = this.viewHolder;
        if (packageRideViewHolder != null) {
            this.viewHolder = null;
            packageRideViewHolder.tv_title = null;
            packageRideViewHolder.tv_time = null;
            packageRideViewHolder.tv_by_degrees = null;
            packageRideViewHolder.iv_user_head_one = null;
            packageRideViewHolder.iv_user_head_two = null;
            packageRideViewHolder.tv_total_people = null;
            packageRideViewHolder.tv_price = null;
            packageRideViewHolder.groupUseCardPrice = null;
            packageRideViewHolder.tvUseCardPrice = null;
            packageRideViewHolder.rootView = null;
            packageRideViewHolder.ll_title = null;
            packageRideViewHolder.img_title = null;
            return;
        }
        // Reached when viewHolder is null, which means an earlier unbind already cleared the
        // bindings.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
