/*
 * Wires an order-details layout into a fragment's fields: a FlipViewPager, several TextViews, a
 * bottom bar, a ride card and two clickable ImageViews. Taps on both images go through a
 * debouncing listener to the fragment's single onViewClicked, so that method must tell the views
 * apart, for example by id. unbind nulls every injected field and then detaches both listeners. It
 * throws if called a second time.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.FlipViewPager;
import com.belralor.booking.widget.HideTextView;

public class DriverCollectionOrderFragment_ViewBinding implements Unbinder {
    public DriverCollectionOrderFragment target;
    /**
     * These two hold the clickable views separately from the fragment fields. unbind nulls the
     * fragment fields first and then still needs these references to remove the listeners.
     */
    public View viewIvBack;
    public View viewIvOverView;

    @UiThread
    public DriverCollectionOrderFragment_ViewBinding(final DriverCollectionOrderFragment target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_order_details, "field 'viewPager'", FlipViewPager.class);
        View view;
        // A single lookup serves both the field and the click listener. castView throws if the
        // view found under R.id.ivBack is not an ImageView.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // Each accepted tap passes the view to CydeZaHelp.a and then to target.onViewClicked.
        // Rapid repeat taps are dropped by the debouncing base class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast, so a missing view or one of the
        // wrong class fails here during binding rather than later in the fragment.
        target.mBtConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'mBtConfirm'", HideTextView.class);
        target.mTvSelectOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_select_order_num, "field 'mTvSelectOrderNum'", TextView.class);
        target.mTvSelectPersonNum = Utils.findRequiredViewAsType(source, R.id.tv_select_person_num, "field 'mTvSelectPersonNum'", TextView.class);
        target.mTvTransitDegree = Utils.findRequiredViewAsType(source, R.id.tv_transit_degree, "field 'mTvTransitDegree'", TextView.class);
        target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
        target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLLBottom'", LinearLayout.class);
        target.mCLRideCard = Utils.findRequiredViewAsType(source, R.id.cl_ride_card, "field 'mCLRideCard'", ConstraintLayout.class);
        target.mTvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mTvCouponPrice'", TextView.class);
        View view1;
        // This is the second view that uses onViewClicked. Tapping it calls the same handler as
        // ivBack, with this view as the argument.
        view1 = Utils.findRequiredView(source, R.id.ivOverView, "field 'mIvOverView' and method 'onViewClicked'");
        target.mIvOverView = Utils.castView(view1, R.id.ivOverView, "field 'mIvOverView'", ImageView.class);
        viewIvOverView = view1;
        // This listener is separate from the ivBack listener, but both follow the same two-step
        // call order.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.mTvPieceIntoTag = Utils.findRequiredViewAsType(source, R.id.tv_piece_into_tag, "field 'mTvPieceIntoTag'", TextView.class);
        target.mTvMoneyTag = Utils.findRequiredViewAsType(source, R.id.tv_money_tag, "field 'mTvMoneyTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverCollectionOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the "already cleared" check catches a repeated
        // unbind.
        this.target = null;

        target.viewPager = null;
        target.mIvBack = null;
        target.mBtConfirm = null;
        target.mTvSelectOrderNum = null;
        target.mTvSelectPersonNum = null;
        target.mTvTransitDegree = null;
        target.mTvTotalPrice = null;
        target.mLLBottom = null;
        target.mCLRideCard = null;
        target.mTvCouponPrice = null;
        target.mIvOverView = null;
        target.mTvPieceIntoTag = null;
        target.mTvMoneyTag = null;

        // The saved view references are used here because target.mIvBack and target.mIvOverView
        // were already set to null above.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvOverView.setOnClickListener(null);
        viewIvOverView = null;
    }
}
