/*
 * Once an animation ends, hands the stored DriverMapClickEntity to
 * DriverPackNewFragment.showMapClickFor, so the clicked map item's view appears only after the
 * transition finishes.
 */
package com.belralor.booking.driver.fragment;

import android.animation.Animator;

import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.belralor.booking.passenger.fragment.BidAbleFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EntityAnimatorListener extends BidAbleFragment.EmptyAnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DriverPackNewFragment fragment;
    /**
     * Captured at construction and passed on unchanged when the animation ends.
     */
    public final DriverMapClickEntity entity;
    public EntityAnimatorListener(DriverPackNewFragment fragment, DriverMapClickEntity entity) {
        fragment.super();
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the proxy's Object array, and
        // Boolean.TYPE records its real type.
        if (PatchProxy.proxy(new Object[]{animation, Byte.valueOf(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8082, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE).isSupported) {

            return;
        }
        fragment.showMapClickFor(entity);
    }
}
