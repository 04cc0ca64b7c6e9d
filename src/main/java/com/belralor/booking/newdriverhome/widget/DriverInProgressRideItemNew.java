/*
 * Horizontal carousel of the driver's in-progress rides, backed by
 * HomeDriverInProgressRideAdapterNew. setRideData feeds the combined result into the adapter and
 * queues a one-shot idle callback that reports the visible rides. A scroll listener sums
 * horizontal dx into scrollOffset; when scrolling stops at least 20 pixels away from the last
 * stop, it reports the rides then on screen. The view hands itself to BusDispatcher on attach and
 * detach, guide-change events of page type 1 redraw the adapter, and setAlpha fades only the shade
 * overlay.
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

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.R;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.newdriverhome.DriverTrackItemModel;
import com.belralor.booking.newdriverhome.adapter.HomeDriverInProgressRideAdapterNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 司机主页-进行中行程
 */
public class DriverInProgressRideItemNew extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.vShade)
    public View vShade;
    @BindView(R.id.ll_root_view)
    public ConstraintLayout ll_root_view;

    public HomeDriverInProgressRideAdapterNew adapter;
    /**
     * Accumulated horizontal scroll distance in pixels, the sum of every dx seen by onScrolled.
     */
    public int scrollOffset;
    /**
     * The value of scrollOffset at the last idle state; the difference between the two is the
     * distance moved since that stop.
     */
    public int lastScrollOffset;

    public DriverInProgressRideItemNew(Context context) {
        this(context, null);
    }

    public DriverInProgressRideItemNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public DriverInProgressRideItemNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollOffset = 0;
        lastScrollOffset = 0;
        this.context = context;
        // ButterKnife fills the @BindView fields from the inflated layout, so initView must run
        // after this line because it uses them.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.item_home_driver_in_progress_new, this, true));
        initView();
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22537, new Class[0], Void.TYPE).isSupported) return;
        // The root's layout params object is reused as this view's own, forced to full width and
        // wrap-content height.
        ViewGroup.LayoutParams layoutParams = ll_root_view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
        adapter = new HomeDriverInProgressRideAdapterNew(context);
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llManager);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(-ScreenUtil.dpToPx(12.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 22545, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // report exposure only after a noticeable horizontal scroll
                    if(Math.abs(lastScrollOffset - scrollOffset) >= 20){
                        trackExposure();
                    }
                    // Updated whether or not a report fired, so distance is always measured from
                    // the previous rest. For example, stops at 0, 10 and 25 report nothing: first
                    // |0-10|=10, then |10-25|=15. Small nudges therefore never add up to a report.
                    lastScrollOffset = scrollOffset;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(PatchProxy.proxy(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 22546, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) return;
                super.onScrolled(recyclerView, dx, dy);
                // Only horizontal movement is tracked; dy is ignored because the list scrolls
                // sideways.
                scrollOffset += dx;
            }
        });
    }

    private void trackExposure(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22543, new Class[0], Void.TYPE).isSupported) return;
        List<DriverTrackItemModel> items = getVisibleListItem();
        // Nothing is sent when no rides are on screen.
        if(context == null || items.isEmpty()) return;
        HashMap<String, Object> maps = new HashMap<>();
        // The visible rides are serialized to JSON under the key "ride_list".
        maps.put("ride_list", JsonUtils.toJson((Object) items));
        AdReporter.onEvent(context, "ckd_driver_progress_order_view", maps);
    }

    private List<DriverTrackItemModel> getVisibleListItem() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22544, new Class[0], List.class);
        if(proxyResult.isSupported) return (List) proxyResult.result;
        List<DriverTrackItemModel> result = new ArrayList<>();

        // Before any rides are set, an empty list is returned, so trackExposure sends nothing.
        if(adapter.rides == null){
            return result;
        }

        // Walks only the currently attached children and maps each to its adapter position.
        // Positions outside rides, such as -1 for a child without a position, are skipped.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(view);
            if(position >= 0 && position < adapter.rides.size()){
                NewGeneralRideEntity ride = adapter.rides.get(position);
                // The reported status is the larger of the passenger and driver statuses; for
                // example, passenger 2 and driver 5 give 5.
                result.add(new DriverTrackItemModel(ride.getLast_route_id(), ride.getSubtype(), position,Math.max(ride.getPassenger_status(), ride.getDriver_status())));
            }
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22538, new Class[0], Void.TYPE).isSupported) return;
        super.onAttachedToWindow();
        // Hands this view to BusDispatcher each time it is attached; onDetachedFromWindow makes
        // the matching call on detach.
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22539, new Class[0], Void.TYPE).isSupported) return;
        super.onDetachedFromWindow();
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewDriverGuideChangeEvent event) {
        if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 22540, new Class[]{NewDriverGuideChangeEvent.class}, Void.TYPE).isSupported) return;
        if(event == null) {
            return;
        }
        // Only page type 1 triggers a full rebind of the adapter; null events and other types are
        // ignored.
        if(event.getPageType() == 1) {
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setRideData(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gatherResult) {
        if(PatchProxy.proxy(new Object[]{gatherResult}, this, changeQuickRedirect, false, 22541, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) return;
        // The root is made visible each time data arrives.
        ll_root_view.setVisibility(View.VISIBLE);
        adapter.setGatherResult(gatherResult);

        // The idle handler runs once the main looper's queue has drained its pending messages, so
        // the exposure report is deferred until the work queued after the adapter update has run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22547, new Class[0], Boolean.TYPE);
                if(proxyResult.isSupported) return (Boolean) proxyResult.result;
                trackExposure();
                // Returning false removes the handler after its first run, so each setRideData
                // call produces at most one report.
                return false;
            }
        });
    }

    @Override
    public void setAlpha(float alpha) {
        if(PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 22542, new Class[]{float.class}, Void.TYPE).isSupported) return;
        // Only the vShade overlay gets the alpha. super.setAlpha is not called, so this view's own
        // alpha stays unchanged.
        if (vShade != null) vShade.setAlpha(alpha);
    }
}
