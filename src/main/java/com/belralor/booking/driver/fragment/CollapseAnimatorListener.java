/*
 * After a collapse animation ends, shows ride card 1 on DriverPackNewFragment and replaces its
 * personal pack panel with the collapsed view.
 */
package com.belralor.booking.driver.fragment;

import android.animation.Animator;
import android.view.View;

import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CollapseAnimatorListener extends BidAbleFragment.EmptyAnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DriverPackNewFragment fragment;

    public CollapseAnimatorListener(DriverPackNewFragment fragment) {
        // The qualified super call makes the fragment the enclosing instance of the inner
        // EmptyAnimatorListener class.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If a loaded Robust patch handles this method, the patch runs instead and the view
        // changes below are skipped.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8083, new Class[]{Animator.class}, Void.TYPE).isSupported) {

            return;
        }
        fragment.showRideCardAt(1);
        fragment.ll_collapsed_old.setVisibility(View.VISIBLE);
        fragment.mCLPackPersonal.setVisibility(View.GONE);
    }
}
