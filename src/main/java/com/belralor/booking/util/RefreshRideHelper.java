/*
 * Shows a bar over a RecyclerView that either takes the user back to the top or announces new
 * orders, and reports when it is shown or clicked. attach inflates the bar into a parent view and
 * adds a scroll listener. While no new-order count is pending, each scroll compares the list's
 * scroll offset with a threshold, and the callback may veto showing the bar. showNewOrderTip
 * switches the bar into tip mode. A click runs either the refresh callback or the back-to-top
 * callback, then clears the count so scrolling controls the bar again. In every method, a patch
 * redirect that reports isSupported makes the method return right away.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.common.util.StringUtils;
import app.util2.AdReporter;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 刷新行程列表
 */
@Instrumented
public class RefreshRideHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once per instance from ScreenUtil.dpToPx(1200). The comparison is strictly greater,
     * so if this gives 3600, a scroll offset of 3601 shows the bar and 3600 hides it.
     */
    public final int scrollThreshold = (int) ScreenUtil.dpToPx(1200.0F);

    public Context context;
    public RecyclerView recyclerView;
    public View refreshView;
    public TextView tipView;
    public ImageView arrowView;
    /**
     * Greater than zero only between showNewOrderTip and the next click. While it is positive, the
     * scroll listener leaves the bar alone.
     */
    public int newOrderCount;

    public int userType;
    public RefreshCallback callback;

    /**
     * Acts only when the requested visibility differs from the current one, so repeated scroll
     * callbacks neither reset the views nor log a second show event. Each change resets the bar to
     * arrow mode; showNewOrderTip overrides this afterwards.
     */
    public void setRefreshVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 34184, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (refreshView != null && visibility != refreshView.getVisibility()) {
            refreshView.setVisibility(visibility);
            arrowView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);

            if (visibility == View.VISIBLE) {
                Map<String, Object> map = new HashMap<>();
                // A userType of 2 is reported as 2 and any other value as 1. The type is 2 when
                // new orders are pending.
                map.put("userType", userType == 2 ? 2 : 1);
                map.put("type", newOrderCount > 0 ? 2 : 1);
                AdReporter.onEvent(context, "ckd_service_sfc_show_refreshOrder", map);
            }
        }
    }

    /**
     * Returns the content frame of the activity's decor view, or null when the activity, its
     * window or its decor view is null.
     */
    public static ViewGroup findContentView(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 34179, new Class[]{Activity.class}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return null;
        }
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 绑定列表并添加刷新提示栏
     */
    public void attach(ViewGroup parent, RecyclerView recyclerView, RefreshCallback callback) {
        if (PatchProxy.proxy(new Object[]{parent, recyclerView, callback}, this, changeQuickRedirect, false, 34180, new Class[]{ViewGroup.class, RecyclerView.class, RefreshCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context is assigned only after recyclerView and parent pass the null checks. A
        // failed attach leaves the bar views null, so showNewOrderTip must come after a successful
        // attach because it uses tipView directly.
        if (recyclerView == null || parent == null || (context = parent.getContext()) == null) {
            return;
        }
        this.recyclerView = recyclerView;
        this.callback = callback;
        inflateRefreshView(parent);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 34185, new Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both scroll callbacks do nothing while a new-order tip is pending, so scrolling
                // cannot hide the tip.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && newOrderCount <= 0) {
                    updateVisibilityOnScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 34186, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (newOrderCount <= 0) {
                    updateVisibilityOnScroll();
                }
            }
        });
        // Starts hidden by setting the view directly rather than through setRefreshVisibility, so
        // no show event is logged here.
        refreshView.setVisibility(View.GONE);
    }

    public void showNewOrderTip(int newOrderCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(newOrderCount)}, this, changeQuickRedirect, false, 34181, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // A zero or negative count is ignored and keeps any earlier count.
        if (newOrderCount <= 0) {
            return;
        }
        this.newOrderCount = newOrderCount;
        // 提示栏显示
        setRefreshVisibility(View.VISIBLE);
        // 提示文本显示
        tipView.setVisibility(View.VISIBLE);
        // The CMS text has its placeholder filled with the count; a count of 3 inserts "3".
        tipView.setText(StringUtils.formatPlaceholders(
                DynamicCmsConfig.INSTANCE.getConfigText().getDriverOrderList_34277_newOrderMsg(),
                new String[]{String.valueOf(newOrderCount)}
        ));
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        // 箭头入口隐藏
        arrowView.setVisibility(View.GONE);
    }

    private void inflateRefreshView(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 34182, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            // The layout is inflated without a root and then added to parent as its last child.
            view = inflater.inflate(R.layout.driver_refresh_layout, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.driver_refresh_layout, null);
        }
        tipView = view.findViewById(R.id.tvTipNew);
        arrowView = view.findViewById(R.id.ivArrow);
        refreshView = view;
        parent.addView(refreshView);
        refreshView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RefreshRideHelper.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 34187, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                refreshView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
                // With no pending orders, the click means back to top. The scroll to position 0
                // waits until the main looper's queue is idle, so the callback's own work is
                // handled first.
                if (newOrderCount <= 0) {
                    if (callback != null) {
                        callback.onBackTopClick();
                    }
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean queueIdle() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34188, new Class[0], Boolean.TYPE);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(0);
                            }
                            // Returning false removes this idle handler after its single run.
                            return false;
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onRefreshClick();
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userType", userType == 2 ? 2 : 1);
                map.put("type", newOrderCount > 0 ? 2 : 1);
                // The event is built before newOrderCount is reset, so type still reports whether
                // the click was on a new-order tip.
                AdReporter.onEvent(context, "ckd_service_sfc_click_refreshOrder", map);

                // Clearing the count hands control of the bar back to the scroll listener.
                newOrderCount = 0;
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void updateVisibilityOnScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            // Without a callback, only the threshold decides. With a callback, canShowRefresh is
            // asked only once the offset is past the threshold, because of the short-circuit.
            setRefreshVisibility(recyclerView.computeVerticalScrollOffset() > scrollThreshold ? View.VISIBLE : View.GONE);
        } else {
            setRefreshVisibility(recyclerView.computeVerticalScrollOffset() > scrollThreshold && callback.canShowRefresh() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Implemented by the list's owner. The bar calls onRefreshClick when new orders are pending
     * and onBackTopClick otherwise, and canShowRefresh can block the scroll-driven bar.
     */
    public interface RefreshCallback {
        void onRefreshClick();

        void onBackTopClick();

        boolean canShowRefresh();
    }
}
