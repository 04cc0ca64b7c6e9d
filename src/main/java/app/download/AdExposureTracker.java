/*
 * Records exposure events for the views laid out in a container. scheduleCheck queues one pass,
 * which runs either at the next idle moment of the calling thread's queue or two seconds later on
 * the main thread. The pass walks the view tree level by level in top-to-bottom order and hands
 * ad-tagged views and countable blocks to ViewWatchInstance with a running position index.
 * exposureIndex and lastView carry state between trackView calls within a pass and are reset at
 * its start. stopTracking flushes the recorded events.
 */
package app.download;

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
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.ScreenUtil;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdExposureTracker {
    /**
     * Each method first asks PatchProxy.proxy; when that result is supported, it is returned in
     * place of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ViewGroup container;
    public String pageName;
    public View lastView;
    /**
     * Position of the last tracked view. It is -1 before a pass so that the first trackView yields
     * 0.
     */
    public int exposureIndex = -1;
    /**
     * Views whose measured height is at or below 10 dp, in pixels, are not counted as blocks.
     */
    public int minHeight = ScreenUtil.dpToPx(10.0F);
    /**
     * When the gap from the previous tracked view's bottom to the next one's top is above this
     * negative value (minus 10 dp), a new index starts; overlaps of 10 dp or more share one index.
     */
    public int gapThreshold = -ScreenUtil.dpToPx(10.0F);
    /**
     * Set while a pass is queued, so repeated scheduleCheck calls queue only one pass.
     */
    public boolean pending = false;
    public boolean delayed;
    public Handler handler;

    /**
     * With delayed true, passes run two seconds after scheduling on a main-looper Handler instead
     * of at the next idle moment.
     */
    public AdExposureTracker(Context context, ViewGroup container, String pageName, boolean delayed) {
        this(context, container, pageName);
        this.delayed = delayed;
        if (delayed) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public AdExposureTracker(Context context, ViewGroup container, String pageName) {
        this.context = context;
        this.container = container;
        this.pageName = pageName;
    }

    /**
     * Orders siblings by their top edge in the shared parent, so each level is visited top to
     * bottom.
     */
    public Comparator<View> topComparator = new Comparator<View>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(View o1, View o2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 13895, new Class[]{View.class, View.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // 比较 Top 差值（升序）
            return o1.getTop() - o2.getTop();
        }
    };
    public MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean queueIdle() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13896, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // pending is cleared before the pass so that a later scheduleCheck can queue another
            // one.
            pending = false;
            resetExposure();
            // Returning false removes this handler from the queue after a single run.
            return false;
        }
    };
    public Runnable checkRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13897, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            pending = false;
            // An exception thrown during the pass is dropped here, whereas the idle-handler path
            // lets it propagate.
            try {
                resetExposure();
            } catch (Exception ignore) {

            }
        }
    };

    private void resetExposure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starting from -1 and null makes the first view of the pass take index 0 without a gap
        // check.
        exposureIndex = -1;
        lastView = null;
        trackVisibleViews(container, true);

    }

    public void scheduleCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pending) return;
        pending = true;
        if (delayed && handler != null) {
            handler.postDelayed(checkRunnable, 2000);
        } else {
            // Looper.myQueue() returns the calling thread's queue, so this branch must run on a
            // thread that has a Looper.
            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }

    // 按 top 顺序遍历可见子 View，埋点广告及需计数的 View，返回是否命中过广告
    private boolean trackVisibleViews(ViewGroup parent, boolean needCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, Byte.valueOf(needCount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13891, new Class[]{ViewGroup.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean anyAd = false;
        int childCount = parent.getChildCount();

        // 1. 创建临时列表
        List<View> childrenList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            childrenList.add(parent.getChildAt(i));
        }
        // Sorting a copy leaves the parent's own child order untouched.
        Collections.sort(childrenList, topComparator);
        for (View child : childrenList) {
            // Invisible and gone children are skipped together with their whole subtree.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            Object tag = child.getTag(R.id.tag_view_ad_entity);
            // An ad view is tracked as one unit, and its own children are not walked.
            if (tag != null) {
                // 找到广告item 埋点
                trackView(child);
                anyAd = true;
                continue;
            }
            if (child instanceof ViewGroup) {
                boolean need2 = false;
                // The group's need-count tag, read as a Boolean, decides whether its children are
                // tracked individually. Without the tag, only ads inside the group are tracked.
                if (child.getTag(R.id.tag_view_need_count) != null) {
                    need2 = (boolean) child.getTag(R.id.tag_view_need_count);
                }
                boolean trackViewChild = trackVisibleViews((ViewGroup) child, need2);
                anyAd = anyAd || trackViewChild;

                // If the parent counts blocks and this group neither counts its own children nor
                // held an ad, the group is tracked as a single block, after its subtree has been
                // walked. For example, an untagged card taller than 10 dp with no ad, inside a
                // counting container, gets one index.
                if (needCount) {
                    if (need2 == false) {
                        if (trackViewChild == false) {
                            if (child.getMeasuredHeight() > minHeight) {
                                trackView(child);
                            }
                        }
                    }
                }
            } else {
                if (needCount) {
                    if (child.getMeasuredHeight() > minHeight) {
                        // Space leaves are not counted, even when they are tall enough.
                        if (child instanceof Space == false) {
                            trackView(child);
                        }
                    }
                }
            }

        }
        return anyAd;
    }

    /**
     * Sums getTop up the parent chain to give the descendant's top in the ancestor's coordinates;
     * the ancestor's own top is not added. For example, top 30 inside a group at top 100 that sits
     * directly in the ancestor gives 130. The walk also stops at a null or non-View parent, or
     * after 20 steps, and returns the partial sum.
     */
    private int computeTopOffset(View ancestor, View descendant) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ancestor, descendant}, this, changeQuickRedirect, false, 13892, new Class[]{View.class, View.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int top = descendant.getTop();
        View current = descendant;
        int depth = 0;
        while (true) {
            ViewParent parent = current.getParent();
            if (parent == null || parent == ancestor || depth++ >= 20) {
                break;
            }
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
            top += current.getTop();
        }
        return top;
    }

    private void trackView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13893, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (lastView == null) {
            exposureIndex++;
        } else {
            // Distance from the previous tracked view's bottom to this view's top. For example, a
            // lastView at 100 with height 200 ends at 300. A view at 320 gives 20, which is above
            // the threshold, so the index advances. A view beside it at 100 gives -200 and keeps
            // the same index.
            int lastViewY = computeTopOffset(container, view) - computeTopOffset(container, lastView) - lastView.getHeight();
            if (lastViewY > gapThreshold) {
                exposureIndex++;
            }
        }
        Object tag = view.getTag(R.id.tag_view_ad_entity);


        // Ad tags pass flag 1 with the entity's id, type, position and title, and exposureIndex
        // fills both index slots.
        if (tag != null && tag instanceof AdEntity) {
            AdEntity adEntity = (AdEntity) tag;
            ViewWatchInstance.Companion.getInstance().trackView(view, exposureIndex, 1, adEntity.getId(), adEntity.getAd_type(), adEntity.getAd_position(), adEntity.getTitle(), exposureIndex, pageName);
        } else if (tag instanceof AdEntityVO) {
            AdEntityVO adEntity = (AdEntityVO) tag;
            // Nullable VO fields go through TextHelper.emptyIfNull before they are reported.
            ViewWatchInstance.Companion.getInstance().trackView(view, exposureIndex, 1, adEntity.getId(), TextHelper.emptyIfNull(adEntity.getAdType()), TextHelper.emptyIfNull(adEntity.getAdPosition()), TextHelper.emptyIfNull(adEntity.getTitle()), exposureIndex, pageName);
        } else {
            // Non-ad blocks report flag 0, id 0 and empty strings.
            ViewWatchInstance.Companion.getInstance().trackView(view, exposureIndex, 0, 0, "", "", "", exposureIndex, pageName);
        }
        // This view becomes the reference for the next gap check in the same pass.
        lastView = view;
    }

    public void stopTracking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the context to ViewWatchInstance.flushEvents; this tracker's index and pending
        // state are left as they are.
        ViewWatchInstance.Companion.getInstance().flushEvents(context);
    }
}
