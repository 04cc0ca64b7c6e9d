/*
 * Numbers the visible children of a root view in vertical order and reports each numbered view,
 * with any ad data in its R.id.tag_view_ad_entity tag, to the shared ViewWatchInstance tracker.
 * startTracking schedules a pass, either when the UI thread goes idle or, in forced mode, two
 * seconds later on the main thread. Repeated calls before that pass runs schedule only one pass.
 * The pass runs resetTracking, which walks the tree through trackViewGroup and hands views to
 * trackAdView. exposureCount and lastAdView carry state between those calls, so views must be
 * visited top to bottom.
 */
package com.belralor.booking.home.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Space;

import com.evterix.viewtracker.ViewWatchInstance;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告曝光统计，依赖setTag(R.id.tag_view_ad_entity, ...)
 */
public class AdExposureTracker {

    public Context context;
    public ViewGroup rootView;
    /**
     * Starts at -1 so the first tracked view gets index 0; resetTracking restores it.
     */
    public int exposureCount = -1;//曝光的数量
    /**
     * Plain views and untagged groups whose measured height is not above this are not counted.
     */
    public int minVisibleHeight = DisplayUtils.dpToPx(10);
    /**
     * Negative gap threshold: a view whose relative top lies more than 10 dp above the previous
     * view's bottom keeps the previous index, so items side by side in one row share a number.
     */
    public int topOffset = -DisplayUtils.dpToPx(10);
    public View lastAdView;
    /**
     * Set by startTracking and cleared when the scheduled pass runs.
     */
    public boolean trackingPending = false;
    public String pageName;
    public boolean isForce;
    /**
     * Main-looper handler, created only for forced tracking.
     */
    public Handler handler;

    public Comparator<View> viewTopComparator = new Comparator<View>() {
        @Override
        public int compare(View v1, View v2) {
            // Ascending by top, so numbering follows vertical position instead of child order.
            return v1.getTop() - v2.getTop();
        }
    };

    public AdExposureTracker(Context context, ViewGroup rootView, String pageName) {
        this.context = context;
        this.rootView = rootView;
        this.pageName = pageName;
    }

    /**
     * 是否是强制统计
     *
     * @param isForce  是否是强制统计
     */
    public AdExposureTracker(Context context, ViewGroup rootView, String pageName, boolean isForce) {
        this(context, rootView, pageName);
        this.isForce = isForce;
        if (isForce) {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 统计一个childView
     *
     * @param childView
     */
    public final void trackAdView(View childView) {
        if (lastAdView == null) {
            exposureCount += 1;
        } else if (getRelativeTop(rootView, childView) - getRelativeTop(rootView, lastAdView) - lastAdView.getHeight() > topOffset) {
            exposureCount += 1;
        }
        // Ad entity fields are reported with flag 1; any other tag value, or no tag, reports flag
        // 0 with id 0 and empty strings.
        if (childView.getTag(R.id.tag_view_ad_entity) != null) {
            Object adEntity = childView.getTag(R.id.tag_view_ad_entity);
            if (adEntity instanceof AdEntity) {
                AdEntity entity = (AdEntity) adEntity;
                ViewWatchInstance.Companion.getInstance().trackView(childView, exposureCount, 1, entity.getId(), entity.getAd_type(),
                        entity.getAd_position(), entity.getTitle(), exposureCount, pageName);
            } else if (adEntity instanceof AdEntityVO) {
                AdEntityVO entity = (AdEntityVO) adEntity;
                ViewWatchInstance.Companion.getInstance().trackView(childView, exposureCount, 1, entity.getId(), StringUtils.nullToEmpty(entity.getAdType()),
                        StringUtils.nullToEmpty(entity.getAdPosition()), StringUtils.nullToEmpty(entity.getTitle()), exposureCount, pageName);
            } else {
                ViewWatchInstance.Companion.getInstance().trackView(childView, exposureCount, 0, 0, "", "", "", exposureCount, pageName);
            }
        } else {
            ViewWatchInstance.Companion.getInstance().trackView(childView, exposureCount, 0, 0, "", "", "", exposureCount, pageName);
        }
        // Recorded for non-ad views too, so the next gap is measured from whatever was tracked
        // last.
        lastAdView = childView;
    }

    public void stopTracking() {
        ViewWatchInstance.Companion.getInstance().flushEvents(context);
    }

    /**
     * Sums the tops of the target and each ancestor below rootView, excluding rootView's own top;
     * at most 20 ancestors are walked.
     */
    public final int getRelativeTop(View rootView, View targetView) {
        int relativeTop = targetView.getTop();
        ViewParent parent = targetView.getParent();
        int count = 0;
        while (parent != null && parent != rootView && count < 20) {
            if (parent instanceof View) {
                relativeTop += ((View) parent).getTop();
            }
            parent = parent.getParent();
            count++;
        }
        return relativeTop;
    }

    /**
     * Full pass: numbering restarts and the whole tree is walked with plain views counted.
     */
    public final void resetTracking() {
        exposureCount = -1;
        lastAdView = null;
        trackViewGroup(rootView, true);
    }

    /**
     * Returns whether any ad-tagged view was found in this subtree; hasAddOne says whether
     * untagged leaf views here take their own index.
     */
    public final boolean trackViewGroup(ViewGroup groupView, boolean hasAddOne) {
        int childCount = groupView.getChildCount();
        List<View> children = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            children.add(groupView.getChildAt(i));
        }
        Collections.sort(children, viewTopComparator);
        boolean hasAdItem = false;
        for (View childView : children) {
            // INVISIBLE and GONE children are skipped with their whole subtree.
            if (childView.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (childView.getTag(R.id.tag_view_ad_entity) != null) {
                // Tagged views are tracked as one unit and their children are not walked.
                trackAdView(childView);
                hasAdItem = true;
            } else {
                if (childView instanceof ViewGroup) {
                    boolean isAddOne = false;
                    // This tag must hold a Boolean; it decides whether plain views inside the
                    // group are counted one by one.
                    if (childView.getTag(R.id.tag_view_need_count) != null) {
                        isAddOne = (Boolean) childView.getTag(R.id.tag_view_need_count);
                    }
                    boolean result = trackViewGroup((ViewGroup) childView, isAddOne);
                    hasAdItem = hasAdItem || result;
                    // A tall enough group that holds no ad and does not count its own children is
                    // counted once as a whole, when the parent counts plain views.
                    if (hasAddOne && !isAddOne && !result && childView.getMeasuredHeight() > minVisibleHeight) {
                        trackAdView(childView);
                    }
                } else {
                    if (hasAddOne && childView.getMeasuredHeight() > minVisibleHeight && !(childView instanceof Space)) {
                        trackAdView(childView);
                    }
                }
            }
        }
        return hasAdItem;
    }


    // UI线程空闲，处理统计
    public MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            trackingPending = false;
            resetTracking();
            // Returning false removes the idle handler after one run.
            return false;
        }
    };
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            trackingPending = false;
            try {
                resetTracking();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Without forced mode the idle handler goes on the calling thread's queue, so that thread must
     * have a Looper.
     */
    public void startTracking() {
        if (trackingPending) {
            return;
        }
        trackingPending = true;
        if (this.isForce && handler != null) {
            handler.postDelayed(delayedRunnable, 2000L);
        } else {
            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }

}
