/*
 * Shows the driver's in-progress rides on the home screen as two stacked lists that never scroll
 * on their own. One list uses HomeDriverInProgressRideAdapter and the other uses
 * HomeDriverStationInProgressRideAdapter. The constructor inflates the layout, binds the views
 * with ButterKnife and then builds both lists, so both adapters exist before any data arrives.
 * Callers pass a combined ride result to bindRideData, which shows the root and gives the same
 * result to both adapters. While the widget is attached to a window, it listens on the event bus
 * and redraws both lists when a guide change event for page type 1 arrives.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.R;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.home.adapter.HomeDriverInProgressRideAdapter;
import com.belralor.booking.home.adapter.HomeDriverStationInProgressRideAdapter;
import com.belralor.booking.http.ResultGatherTpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进行中行程
 */
@Instrumented
public class HomeDriverInProgressRideItem extends LinearLayout {

    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the calling method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from the constructor so setupRecyclerViews can build both adapters and both layout
     * managers with it.
     */
    public Context context;

    /**
     * Created in setupRecyclerViews during construction, so it already exists when bindRideData
     * first runs.
     */
    public HomeDriverInProgressRideAdapter rideAdapter;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.stationRecyclerView)
    public RecyclerView stationRecyclerView;
    @BindView(R.id.ll_root_view)
    public LinearLayout ll_root_view;
    /**
     * Overlay view whose alpha is driven by setAlpha in place of this widget's own alpha.
     */
    @BindView(R.id.vShade)
    public View vShade;

    /**
     * Adapter for the station list, which receives the same result object as rideAdapter through
     * setRideData.
     */
    public HomeDriverStationInProgressRideAdapter stationRideAdapter;

    public HomeDriverInProgressRideItem(Context context) {
        this(context, null);
    }

    public HomeDriverInProgressRideItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance is inflated and bound, and has both lists
     * built, before it is returned.
     */
    public HomeDriverInProgressRideItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates item_home_driver_in_progress with this widget as parent and attachToRoot true,
        // so the layout's views become children of this widget.
        View view = (View) (!(mInflater instanceof LayoutInflater) ? mInflater.inflate(R.layout.item_home_driver_in_progress, this, true) : XMLParseInstrumentation.inflate(mInflater, R.layout.item_home_driver_in_progress, this, true));
        // Binding has to follow inflation, because setupRecyclerViews reads recyclerView,
        // stationRecyclerView and ll_root_view, and these fields are null until bind fills them.
        ButterKnife.bind(this, view);
        setupRecyclerViews();
    }

    private void setupRecyclerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The params object read from ll_root_view is changed in place and then set on this
        // widget. Both views therefore hold the same instance, with width MATCH_PARENT and height
        // WRAP_CONTENT.
        ViewGroup.LayoutParams params = ll_root_view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        rideAdapter = new HomeDriverInProgressRideAdapter(context);
        // A vertical manager that refuses vertical scrolling, so the list never scrolls itself and
        // leaves vertical drags to its parents.
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Nested scrolling is also turned off, so the list takes no part in a scrolling parent's
        // nested-scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(itemLayoutManager);
        recyclerView.setAdapter(rideAdapter);
        // Both lists get the same spacing decoration, built from 6 dp and 12 dp converted to
        // pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(12.0F), 0.0F));

        stationRideAdapter = new HomeDriverStationInProgressRideAdapter(context);
        // Same non-scrolling setup as the ride list, but with a separate manager, because a
        // LayoutManager can be attached to only one RecyclerView at a time.
        LinearLayoutManager stationLayoutManager = new LinearLayoutManager(context) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        stationRecyclerView.setNestedScrollingEnabled(false);
        stationRecyclerView.setLayoutManager(stationLayoutManager);
        stationRecyclerView.setAdapter(stationRideAdapter);
        stationRecyclerView.addItemDecoration(new SpaceItemDecoration(1, DisplayUtil.dpToPx(6.0F), DisplayUtil.dpToPx(12.0F), 0.0F));
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach the widget only
        // while it is attached to a window.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread because it touches adapters. Only a non-null event with page type 1
     * makes both lists redraw every row; any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewDriverGuideChangeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16234, new Class[]{NewDriverGuideChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((event != null) && (event.getPageType() == 1)) {
            if (rideAdapter != null) {
                rideAdapter.notifyDataSetChanged();
            }
            if (stationRideAdapter != null) {
                stationRideAdapter.notifyDataSetChanged();
            }
        }
    }

    public void bindRideData(@NonNull ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 16235, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
            return;
        }
        // The root is made visible on every bind, so bound data is shown even if ll_root_view was
        // hidden earlier.
        ll_root_view.setVisibility(View.VISIBLE);
        rideAdapter.bindData(result);
        if (stationRideAdapter != null) {
            stationRideAdapter.setRideData(result);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Does not call super, so this view's own alpha stays as it was. For example,
        // setAlpha(0.5f) sets only vShade's alpha to 0.5.
        if (PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 16236, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }

}
