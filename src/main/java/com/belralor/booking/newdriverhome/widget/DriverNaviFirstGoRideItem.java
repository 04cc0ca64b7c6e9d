/*
 * Shows the route list from a GetDriverNaviFirstGoListResp in a vertical RecyclerView and reports
 * the route ids on screen to an analytics event. The constructor inflates the layout, binds the
 * views and builds the adapter. bindData gives the response to the adapter and queues a one-shot
 * report for when the thread's message queue is idle, and each time scrolling settles another
 * report follows. A report joins the visible route ids with commas into one parameter. While
 * attached to a window the view redraws its list on guide-change events.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp;
import com.belralor.booking.R;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.newdriverhome.adapter.HomeDriverNaviFirstGoRideAdapter;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverNaviFirstGoRideItem extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in the constructor and null before that; vShade is the only view
     * that setAlpha touches.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_root_view)
    ConstraintLayout ll_root_view;

    @BindView(R.id.vShade)
    View vShade;

    public Context context;
    /**
     * Created in setupRecyclerView; its routes list is what visible positions are mapped back to.
     */
    public HomeDriverNaviFirstGoRideAdapter adapter;
    public LinearLayoutManager layoutManager;

    public DriverNaviFirstGoRideItem(Context context) {
        this(context, null);
    }

    public DriverNaviFirstGoRideItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverNaviFirstGoRideItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_navi_first_go_view, this, true);
        ButterKnife.bind(this, itemView);
        // Must come after the bind call, since setup reads the bound views.
        setupRecyclerView();
    }

    /**
     * 触发上报
     */
    public static void triggerReport(DriverNaviFirstGoRideItem driverNaviFirstGoRideItem) {
        // Only forwards to the instance; the scroll listener and the idle handler both report
        // through here.
        driverNaviFirstGoRideItem.reportVisibleRoutes();
    }

    public final List<String> getVisibleRouteIds(int start, int end) {
        // The range is inclusive and each index is checked against the list, so -1 from an empty
        // layout, or an end beyond the last route, adds nothing.
        List<String> result = new ArrayList<>();
        if (adapter.routes == null) {
            return result;
        }
        for (int i = start; i <= end; i++) {
            // 校验索引有效性
            if (i < 0 || i >= adapter.routes.size()) continue;
            result.add(adapter.routes.get(i).getRoute_id());
        }
        return result;
    }

    public final void setupRecyclerView() {
        // Reuses the root child's params object, sets full width and content height, and applies
        // the same object to this view.
        ViewGroup.LayoutParams params = ll_root_view.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        adapter = new HomeDriverNaviFirstGoRideAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Reports once when scrolling settles, not on each frame.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerReport(DriverNaviFirstGoRideItem.this);
                }
            }
        });
    }

    public final void reportVisibleRoutes() {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        List<String> visibleRouteIds = getVisibleRouteIds(firstVisible, lastVisible);
        if (context != null && !visibleRouteIds.isEmpty()) {
            // Joins ids with a comma between each pair and none after the last: ids "11", "12" and
            // "13" give "11,12,13", and a single id gives just that id.
            StringBuffer routeIds = new StringBuffer();
            for (int i = 0; i < visibleRouteIds.size(); i++) {
                routeIds.append(visibleRouteIds.get(i));

                if (i != visibleRouteIds.size() - 1) {
                    routeIds.append(",");
                }
            }
            HashMap<String, Object> params = new HashMap<>();
            // All visible ids go out in one event under a single parameter.
            params.put("route_id", routeIds.toString());
            AdTrackUtil.onEvent(context, "ddcx_driver_home_page_nav_promot_sw", params);
        }
    }

    public void bindData(@NonNull GetDriverNaviFirstGoListResp getDriverNaviFirstGoListResp) {
        // The root is shown before the adapter takes the new response, so the idle report reads
        // the new routes.
        ll_root_view.setVisibility(VISIBLE);
        adapter.setData(getDriverNaviFirstGoListResp);

        // 主线程空闲时检测可见项
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // Returning false removes the handler after its first run, giving one report per
            // bindData call; the caller needs a Looper, normally on the main thread.
            @Override
            public boolean queueIdle() {
                triggerReport(DriverNaviFirstGoRideItem.this);
                return false;
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only while the view is attached to a window.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha is applied to the shade view only, and super is not called, so the item itself
        // keeps its opacity; while vShade is null the call does nothing.
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewDriverGuideChangeEvent event) {
        // Only page type 1 redraws, and it rebinds every row.
        if (event != null && event.getPageType() == 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
