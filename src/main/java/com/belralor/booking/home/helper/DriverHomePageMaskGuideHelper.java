/*
 * Shows a queue of full-screen mask guides over an activity's decor view, one at a time, each
 * framing a target view with an image and a tip. Callers add items with enqueueGuide, then call
 * showNextGuide with a callback. Clicking a guide removes it and shows the next one, and the
 * callback runs once the queue is empty or there is no root view. currentGuide and pendingGuides
 * are shared state, and clearGuides empties the queue and detaches the guide on screen. Each
 * public method first asks the Robust PatchProxy, and when it reports the call as supported the
 * method body is skipped.
 */
package com.belralor.booking.home.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.widget.MaskGuideView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.ScreenUtil;
import app.util2.AdReporter;
import app.util2.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

// 司机端首页遮罩引导帮助类
public final class DriverHomePageMaskGuideHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The guide view now attached to the root, kept so a click or clearGuides can detach it; it is
     * not reset to null after removal.
     */
    public MaskGuideView currentGuide;

    /**
     * Source-only int constants for MaskGuideItem.type; they select which analytics event names
     * are sent when a guide is shown and clicked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaskGuideType {
        int COMMON_ROUTE = 0;
        int PUBLISH_ORDER = 1;
    }

    public final Activity activity;
    /**
     * The window's decor view; it stays null if the activity had no window at construction, and
     * then showNextGuide only runs its callback.
     */
    public ViewGroup rootView;

    /**
     * FIFO queue, created lazily on the first enqueue; offer adds at the tail and poll takes from
     * the head.
     */
    public LinkedList<MaskGuideItem> pendingGuides;

    public DriverHomePageMaskGuideHelper(@NonNull Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        if (window != null) {
            this.rootView = (ViewGroup) window.getDecorView();
        }
    }

    /**
     * Queues a guide without showing it, and silently drops it if the target is null. The
     * MaskGuideView is built here, so each item owns its own view.
     */
    public void enqueueGuide(int type, @Nullable View target, @Nullable int[] offsets, @DrawableRes int drawable, int tipText, int tipGravity) {
        if (PatchProxy.proxy(new Object[]{type, target, offsets, drawable, tipText, tipGravity}, this, changeQuickRedirect, false, 15556, new Class[]{Integer.TYPE, View.class, int[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (target == null || activity == null) return;
        if (pendingGuides == null) {
            pendingGuides = new LinkedList<>();
        }
        pendingGuides.offer(new MaskGuideItem(type, target, offsets, new MaskGuideView(activity), drawable, tipText, tipGravity));
    }

    public void showNextGuide(@NonNull Runnable callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15557, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // With nothing ever queued, or no root view, the caller's follow-up runs at once.
        if (pendingGuides == null) {
            callback.run();
            return;
        }

        if (rootView == null) {
            callback.run();
            return;
        }

        MaskGuideItem maskGuideItem = pendingGuides.poll();
        if (maskGuideItem != null) {
            currentGuide = maskGuideItem.getGuideView();
            // Detaching first keeps the addView below from failing if this view is already
            // attached to the root.
            rootView.removeView(currentGuide);
            View target = maskGuideItem.getTargetView();
            int[] offsetInAncestor = ViewUtils.getOffsetInAncestor(target, rootView);
            int[] offsets = maskGuideItem.getOffsets();
            // When offsets are given they need four entries: the first two shift left and top, and
            // the last two grow width and height. Example: a target at (100, 400) in the root,
            // measured 200x80, with offsets {-10, -10, 20, 20} gives bounds 90, 390, 220, 100.
            currentGuide.setBound(offsetInAncestor[0] + (offsets != null ? offsets[0] : 0), offsetInAncestor[1] + (offsets != null ? offsets[1] : 0), target.getMeasuredWidth() + (offsets != null ? offsets[2] : 0), target.getMeasuredHeight() + (offsets != null ? offsets[3] : 0), ScreenUtil.dpToPx(20.0F), ScreenUtil.dpToPx(6.0F), ScreenUtil.dpToPx(2.0F));
            currentGuide.setDrawable(maskGuideItem.getDrawableRes(), maskGuideItem.getTipText(), maskGuideItem.getTipGravity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(currentGuide, layoutParams);
            // Types other than the two constants are still shown but report no event.
            if (maskGuideItem.getType() == MaskGuideType.COMMON_ROUTE) {
                AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_common_route_guide_show");
            } else if (maskGuideItem.getType() == MaskGuideType.PUBLISH_ORDER) {
                AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_publish_order_guide_show");
            }
            // Each click removes this guide, reports the click, and recurses to the next guide, so
            // guides appear in queue order and the callback runs once, after the last one is
            // dismissed.
            currentGuide.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{maskGuideItem, callback, v}, this, changeQuickRedirect, false, 15559, new Class[]{MaskGuideItem.class, Runnable.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                rootView.removeView(currentGuide);
                if (maskGuideItem.getType() == MaskGuideType.COMMON_ROUTE) {
                    AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_common_route_guide_click");
                } else if (maskGuideItem.getType() == MaskGuideType.PUBLISH_ORDER) {
                    AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_publish_order_guide_click");
                }
                showNextGuide(callback);
            });
        } else {
            // The queue is drained, so the sequence finishes.
            callback.run();
        }
    }

    /**
     * Drops queued guides and detaches the visible one. The callback given to showNextGuide is not
     * run here, because the guide whose click would continue the chain is gone.
     */
    public void clearGuides() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pendingGuides != null && !pendingGuides.isEmpty()) {
            pendingGuides.clear();
        }
        if (rootView != null) {
            rootView.removeView(currentGuide);
        }
    }

    /**
     * Immutable record of one queued guide: its type, target, optional bounds offsets, its own
     * view, drawable, tip text and tip gravity.
     */
    public static final class MaskGuideItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final int type;
        public final View targetView;
        @Nullable
        public final int[] offsets;
        public final MaskGuideView guideView;
        @DrawableRes
        public final int drawableRes;
        public final int tipText;
        public final int tipGravity;

        public MaskGuideItem(int type, View targetView, @Nullable int[] offsets, MaskGuideView guideView, @DrawableRes int drawableRes, int tipText, int tipGravity) {
            this.type = type;
            this.targetView = targetView;
            this.offsets = offsets;
            this.guideView = guideView;
            this.drawableRes = drawableRes;
            this.tipText = tipText;
            this.tipGravity = tipGravity;
        }

        public int getTipGravity() {
            return tipGravity;
        }

        public int getTipText() {
            return tipText;
        }

        public int getType() {
            return type;
        }

        public MaskGuideView getGuideView() {
            return guideView;
        }

        public View getTargetView() {
            return targetView;
        }

        @DrawableRes
        public int getDrawableRes() {
            return drawableRes;
        }

        /**
         * Null means the target's own position and measured size are used unchanged.
         */
        @Nullable
        public int[] getOffsets() {
            return offsets;
        }
    }


}
