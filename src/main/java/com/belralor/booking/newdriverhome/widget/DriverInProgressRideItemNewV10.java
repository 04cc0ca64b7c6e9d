/*
 * Shows the driver's in-progress rides in a vertical RecyclerView and reports which rides are on
 * screen to an analytics event. The constructor inflates the layout, binds the views, then builds
 * the adapter and layout manager. bindData hands the ride result to the adapter and queues a
 * one-shot report for when the thread's message queue goes idle, and another report follows each
 * time scrolling settles. A report reads the first and last visible positions, turns those rides
 * into track models and sends them as one JSON list. While attached to a window the view listens
 * for guide-change events that redraw the list.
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

import com.tortelix.order.service.data.api.response.carpool.common.NavigationEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.R;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.DriverTrackItemModel;
import com.belralor.booking.newdriverhome.adapter.HomeDriverInProgressRideAdapterNewV10;
import com.belralor.booking.notification.EventBusHelper;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车主端首页进行中订单模块 Item
 */
public class DriverInProgressRideItemNewV10 extends LinearLayout {
    /**
     * Filled by ButterKnife.bind in the constructor; these fields are null before that and again
     * after the binding is cleared.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_root_view)
    ConstraintLayout ll_root_view;

    @BindView(R.id.vShade)
    View vShade;

    /**
     * Used to build the adapter and layout manager and to send analytics; reportVisibleOrders
     * sends nothing while it is null.
     */
    public Context context;
    /**
     * Created in setupRecyclerView; its rideList is what visible positions are mapped back to, so
     * every report reads it.
     */
    public HomeDriverInProgressRideAdapterNewV10 adapter;
    public LinearLayoutManager layoutManager;

    public DriverInProgressRideItemNewV10(Context context) {
        this(context, null);
    }

    public DriverInProgressRideItemNewV10(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverInProgressRideItemNewV10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_in_progress_new_v10, this, true);
        ButterKnife.bind(this, itemView);
        // Must follow the bind call, because setupRecyclerView reads ll_root_view and recyclerView
        // and would throw while they are still null.
        setupRecyclerView();
    }

    /**
     * 触发上报
     */
    public static void triggerReport(DriverInProgressRideItemNewV10 driverInProgressRideItem) {
        // Only forwards to the instance; both the scroll listener and the idle handler report
        // through here.
        driverInProgressRideItem.reportVisibleOrders();
    }

    /**
     * 返回当前屏幕展示行程数据
     */
    public final List<DriverTrackItemModel> getVisibleTrackItems(int start, int end) {
        // The range is inclusive and comes straight from the layout manager, so indexes are
        // checked against the list. With nothing laid out both ends are -1, that single index is
        // skipped and the result is empty; start 1 and end 3 on a list of three rides keep indexes
        // 1 and 2 and skip 3.
        List<DriverTrackItemModel> result = new ArrayList<>();
        if (adapter.rideList == null) {
            return result;
        }
        for (int i = start; i <= end; i++) {
            // 校验索引有效性
            if (i < 0 || i >= adapter.rideList.size()) continue;
            NewGeneralRideEntity ride = adapter.rideList.get(i);
            NavigationEntity navigation = ride.getNavigation();

            // The combined status is the larger of the two, so passenger status 2 and driver
            // status 5 give 5. A ride without navigation gets navigation status 0, and the last
            // flag is 1 only when the special status equals "pk"; null or any other value gives 0.
            result.add(new DriverTrackItemModel(
                    ride.getLast_route_id(),
                    ride.getSubtype(),
                    i,  //行程位置标识：当前序号
                    Math.max(ride.getPassenger_status(), ride.getDriver_status()),
                    navigation == null ? 0 : navigation.getStatus(),
                    ride.getStatus_content(),
                    "pk".equals(ride.getSpecialStatus()) ? 1 : 0
            ));
        }
        return result;
    }

    public final void setupRecyclerView() {
        // Takes the root child's params object, sets it to full width and content height, and
        // applies that same object to this view, so both views share one instance.
        ViewGroup.LayoutParams params = ll_root_view.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        adapter = new HomeDriverInProgressRideAdapterNewV10(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Reports only when scrolling settles to idle, not on every scroll frame, so one fling
        // produces one event.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerReport(DriverInProgressRideItemNewV10.this);
                }
            }
        });
    }

    public final void reportVisibleOrders() {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        List<DriverTrackItemModel> visibleItems = getVisibleTrackItems(firstVisible, lastVisible);
        // No event is sent when no ride is visible.
        if (context != null && !visibleItems.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_list", GsonUtil.toJson(visibleItems));
            AdTrackUtil.onEvent(context, "ckd_driver_progress_order_view", params);
        }
    }

    public void bindData(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> responseResultGatherTpl) {
        // Shows the root in case it was hidden, then replaces the adapter's data before the
        // visible rides are read.
        ll_root_view.setVisibility(VISIBLE);
        adapter.setRideResult(responseResultGatherTpl);

        // 主线程空闲时检测可见项
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // Returning false removes the handler after its first run, so each bindData call gives
            // one report once the queue is empty. Looper.myQueue needs a Looper on the calling
            // thread, normally the main thread.
            @Override
            public boolean queueIdle() {
                triggerReport(DriverInProgressRideItemNewV10.this);
                return false;
            }
        });
    }

    /**
     * The subscription lasts only while the view is attached to a window, so no events reach it
     * once it is detached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewDriverGuideChangeEvent event) {
        // Only events whose page type is 1 act here, and they rebind every row rather than single
        // ones.
        if (event != null && event.getPageType() == 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Alpha goes to the shade view instead of this view, and super is not called, so the item
     * itself keeps its opacity. While vShade is still null the call does nothing.
     */
    @Override
    public void setAlpha(float alpha) {
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }
}
