/*
 * After an animation on DriverPackNewFragment2 ends, calls animateCardOf(20), then shows the pack
 * list and hides the personal pack panel, so the list takes the personal view's place.
 */
package com.belralor.booking.driver.fragment;

import android.animation.Animator;
import android.view.View;

import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Fragment2ListAnimatorListener extends BidAbleFragment.EmptyAnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DriverPackNewFragment2 fragment;

    public Fragment2ListAnimatorListener(DriverPackNewFragment2 fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8157, new Class[]{Animator.class}, Void.TYPE).isSupported) {

            return;
        }
        // The visibility changes below follow this call and are made whatever animateCardOf does,
        // unless it throws.
        fragment.animateCardOf(20);
        fragment.mClPackList.setVisibility(View.VISIBLE);
        fragment.mCLPackPersonal.setVisibility(View.GONE);
    }
}
