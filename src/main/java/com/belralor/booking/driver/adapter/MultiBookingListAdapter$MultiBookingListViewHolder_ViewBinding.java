/*
 * Fills the 34 view fields of a MultiBookingListViewHolder from one row view by resource id, and
 * on unbind nulls those same 34 fields and drops its holder reference. Each field set in the
 * constructor has a matching null assignment in unbind, so adding a view means editing both lists.
 * The holder reference is the only state the two methods share, and it doubles as the flag that
 * makes a second unbind throw. Any view that is absent or of the wrong type aborts construction
 * with an IllegalStateException.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CustomBubbleView;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiBookingListAdapter$MultiBookingListViewHolder_ViewBinding implements Unbinder {
    /**
     * Static Robust hook shared by every instance. Null means no patch, and the code below runs
     * unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first completed unbind. Unbind treats null here as a
     * repeated call.
     */
    public MultiBookingListAdapter.MultiBookingListViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$MultiBookingListViewHolder_ViewBinding(MultiBookingListAdapter.MultiBookingListViewHolder multiBookingListViewHolder, View view) {
        this.viewHolder = multiBookingListViewHolder;
        // viewBg uses findRequiredView, which only checks that the id exists and returns a plain
        // View without any cast.
        multiBookingListViewHolder.viewBg = Utils.findRequiredView(view, R.id.viewBg, "field 'viewBg'");
        // Each findRequiredViewAsType call searches view's hierarchy for the id and casts the
        // result to the given class. The quoted field text appears in the exception message when
        // the lookup or the cast fails.
        multiBookingListViewHolder.cl_ride_container = Utils.findRequiredViewAsType(view, R.id.cl_ride_container, "field 'cl_ride_container'", ConstraintLayout.class);
        multiBookingListViewHolder.tv_ride_time_and_num = Utils.findRequiredViewAsType(view, R.id.tv_ride_time_and_num, "field 'tv_ride_time_and_num'", TextView.class);
        multiBookingListViewHolder.ivNewTag = Utils.findRequiredViewAsType(view, R.id.ivNewTag, "field 'ivNewTag'", ImageView.class);
        // ivReadTag is fetched as a TextView, so the view under R.id.ivReadTag must be a TextView
        // or a subclass, or construction throws.
        multiBookingListViewHolder.ivReadTag = Utils.findRequiredViewAsType(view, R.id.ivReadTag, "field 'ivReadTag'", TextView.class);
        // The id here is tv_received, which does not match the field name. Renaming either one
        // requires checking the other.
        multiBookingListViewHolder.tvReceivedTag = Utils.findRequiredViewAsType(view, R.id.tv_received, "field 'tvReceivedTag'", TextView.class);
        multiBookingListViewHolder.tv_start_point = Utils.findRequiredViewAsType(view, R.id.tv_start_point, "field 'tv_start_point'", TextView.class);
        multiBookingListViewHolder.tv_start_point_distance = Utils.findRequiredViewAsType(view, R.id.tv_start_point_distance, "field 'tv_start_point_distance'", TextView.class);
        multiBookingListViewHolder.tv_end_point = Utils.findRequiredViewAsType(view, R.id.tv_end_point, "field 'tv_end_point'", TextView.class);
        multiBookingListViewHolder.tv_end_point_distance = Utils.findRequiredViewAsType(view, R.id.tv_end_point_distance, "field 'tv_end_point_distance'", TextView.class);
        multiBookingListViewHolder.tv_psg_together_tag = Utils.findRequiredViewAsType(view, R.id.tv_psg_together_tag, "field 'tv_psg_together_tag'", TextView.class);
        multiBookingListViewHolder.tv_paid = Utils.findRequiredViewAsType(view, R.id.tv_paid, "field 'tv_paid'", TextView.class);
        multiBookingListViewHolder.tv_driver_subsidy = Utils.findRequiredViewAsType(view, R.id.tv_driver_subsidy, "field 'tv_driver_subsidy'", TextView.class);
        // groupUseCardPrice is a ConstraintLayout Group, which references other views by id.
        // Setting its visibility changes every view it references.
        multiBookingListViewHolder.groupUseCardPrice = Utils.findRequiredViewAsType(view, R.id.groupUseCardPrice, "field 'groupUseCardPrice'", Group.class);
        multiBookingListViewHolder.tvUseCardPrice = Utils.findRequiredViewAsType(view, R.id.tvUseCardPrice, "field 'tvUseCardPrice'", TextView.class);
        multiBookingListViewHolder.tv_online = Utils.findRequiredViewAsType(view, R.id.tv_online, "field 'tv_online'", TextView.class);
        // iv_online must be a LottieAnimationView or a subclass in the layout. Any other type
        // fails the cast.
        multiBookingListViewHolder.iv_online = Utils.findRequiredViewAsType(view, R.id.iv_online, "field 'iv_online'", LottieAnimationView.class);
        multiBookingListViewHolder.ivTagAISubsidy = Utils.findRequiredViewAsType(view, R.id.ivTagAISubsidy, "field 'ivTagAISubsidy'", ImageView.class);
        multiBookingListViewHolder.tv_ride_price = Utils.findRequiredViewAsType(view, R.id.tv_ride_price, "field 'tv_ride_price'", TextView.class);
        multiBookingListViewHolder.tv_extra_price = Utils.findRequiredViewAsType(view, R.id.tv_extra_price, "field 'tv_extra_price'", TextView.class);
        multiBookingListViewHolder.tv_thank_fee_price = Utils.findRequiredViewAsType(view, R.id.tv_thank_fee_price, "field 'tv_thank_fee_price'", TextView.class);
        // iv_psg_photo and iv_psg_gender both bind as CircleImageView, so both ids need that
        // widget type in the layout.
        multiBookingListViewHolder.iv_psg_photo = Utils.findRequiredViewAsType(view, R.id.iv_psg_photo, "field 'iv_psg_photo'", CircleImageView.class);
        multiBookingListViewHolder.iv_psg_gender = Utils.findRequiredViewAsType(view, R.id.iv_psg_gender, "field 'iv_psg_gender'", CircleImageView.class);
        multiBookingListViewHolder.tv_psg_name = Utils.findRequiredViewAsType(view, R.id.tv_psg_name, "field 'tv_psg_name'", TextView.class);
        multiBookingListViewHolder.iv_ride_type_tag = Utils.findRequiredViewAsType(view, R.id.iv_ride_type_tag, "field 'iv_ride_type_tag'", ImageView.class);
        multiBookingListViewHolder.tv_profile_tags = Utils.findRequiredViewAsType(view, R.id.tv_profile_tags, "field 'tv_profile_tags'", TextView.class);
        multiBookingListViewHolder.tv_care_free_tag = Utils.findRequiredViewAsType(view, R.id.tv_care_free_tag, "field 'tv_care_free_tag'", TextView.class);
        multiBookingListViewHolder.tvHighWayRemarkTag = Utils.findRequiredViewAsType(view, R.id.tvHighWayRemarkTag, "field 'tvHighWayRemarkTag'", TextView.class);
        multiBookingListViewHolder.tv_match_degree = Utils.findRequiredViewAsType(view, R.id.tv_match_degree, "field 'tv_match_degree'", TextView.class);
        multiBookingListViewHolder.tvDriverCoupon = Utils.findRequiredViewAsType(view, R.id.tv_driver_coupon, "field 'tvDriverCoupon'", TextView.class);
        multiBookingListViewHolder.tv_psg_num = Utils.findRequiredViewAsType(view, R.id.tv_psg_num, "field 'tv_psg_num'", TextView.class);
        // customBubbleView is looked up by R.id.bubble_new_driver_guide, an id that does not
        // follow the field name.
        multiBookingListViewHolder.customBubbleView = Utils.findRequiredViewAsType(view, R.id.bubble_new_driver_guide, "field 'customBubbleView'", CustomBubbleView.class);
        // rvRemarks, a RecyclerView, and flexbox_layout, a FlexboxLayout, are only stored here.
        // Their adapters and children are left to other code.
        multiBookingListViewHolder.rvRemarks = Utils.findRequiredViewAsType(view, R.id.rvRemarks, "field 'rvRemarks'", RecyclerView.class);
        multiBookingListViewHolder.flexbox_layout = Utils.findRequiredViewAsType(view, R.id.flexbox_layout, "field 'flexbox_layout'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When an installed Robust patch reports that it handled this method, the clearing is
        // skipped and the holder keeps its views.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.MultiBookingListViewHolder multiBookingListViewHolder = this.viewHolder;
        if (multiBookingListViewHolder != null) {
            // The reference is dropped first. From this point, any further unbind reaches the
            // throw below.
            this.viewHolder = null;
            // Nulling every field leaves the holder with no references to this row's views, and
            // any code that reads these fields afterwards gets null.
            multiBookingListViewHolder.viewBg = null;
            multiBookingListViewHolder.cl_ride_container = null;
            multiBookingListViewHolder.tv_ride_time_and_num = null;
            multiBookingListViewHolder.ivNewTag = null;
            multiBookingListViewHolder.ivReadTag = null;
            multiBookingListViewHolder.tvReceivedTag = null;
            multiBookingListViewHolder.tv_start_point = null;
            multiBookingListViewHolder.tv_start_point_distance = null;
            multiBookingListViewHolder.tv_end_point = null;
            multiBookingListViewHolder.tv_end_point_distance = null;
            multiBookingListViewHolder.tv_psg_together_tag = null;
            multiBookingListViewHolder.tv_paid = null;
            multiBookingListViewHolder.tv_driver_subsidy = null;
            multiBookingListViewHolder.groupUseCardPrice = null;
            multiBookingListViewHolder.tvUseCardPrice = null;
            multiBookingListViewHolder.tv_online = null;
            multiBookingListViewHolder.iv_online = null;
            multiBookingListViewHolder.ivTagAISubsidy = null;
            multiBookingListViewHolder.tv_ride_price = null;
            multiBookingListViewHolder.tv_extra_price = null;
            multiBookingListViewHolder.tv_thank_fee_price = null;
            multiBookingListViewHolder.iv_psg_photo = null;
            multiBookingListViewHolder.iv_psg_gender = null;
            multiBookingListViewHolder.tv_psg_name = null;
            multiBookingListViewHolder.iv_ride_type_tag = null;
            multiBookingListViewHolder.tv_profile_tags = null;
            multiBookingListViewHolder.tv_care_free_tag = null;
            multiBookingListViewHolder.tvHighWayRemarkTag = null;
            multiBookingListViewHolder.tv_match_degree = null;
            multiBookingListViewHolder.tvDriverCoupon = null;
            multiBookingListViewHolder.tv_psg_num = null;
            multiBookingListViewHolder.customBubbleView = null;
            multiBookingListViewHolder.rvRemarks = null;
            multiBookingListViewHolder.flexbox_layout = null;
            return;
        }
        // Thrown when unbind runs with viewHolder already null, that is, on every call after the
        // first one that was not handled by a patch.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
