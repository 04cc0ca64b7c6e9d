/*
 * Shows recommendation cards in a horizontal RecyclerView that snaps one card at a time. A
 * CircleIndicator is shown only when there is more than one card. setItems() loads the data,
 * resets the indicator and schedules one exposure report. After that, each time scrolling stops
 * the indicator position is updated and the currently visible items are reported again. The items
 * field is shared by the scroll listener, getVisibleItems() and setItems(), so it must always
 * match the adapter's list.
 */
package com.belralor.booking.newdriverhome.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import app.util.CollectionUtils;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.newdriverhome.adapter.DriverRecommendAdapterV10;
import com.belralor.booking.newdriverhome.item.RecommendItemInfo;
import com.belralor.booking.newdriverhome.widget.CircleIndicator;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端首页推荐位 ViewHolder。
 */
public final class DriverRecommendViewHolderV10 extends AlphaViewHolder {

    public RecyclerView recyclerView;
    public CircleIndicator indicator;
    public DriverRecommendAdapterV10 adapter;
    public final LinearLayoutManager layoutManager;
    /**
     * Replaced, not copied, by setItems(). Visible-item lookups index into this list by adapter
     * position.
     */
    public List<RecommendItemInfo> items = new ArrayList<>();

    /**
     * Pixel gap between neighbouring cards, set from 8dp in the constructor.
     */
    public int itemSpacing = 0;

    public DriverRecommendViewHolderV10(@NonNull View itemView, @NonNull Context context) {
        super(itemView);
        itemSpacing = DensityUtil.dpToPx(context, 8);
        recyclerView = itemView.findViewById(R.id.rvRecommend);
        indicator = itemView.findViewById(R.id.indicatorView);
        adapter = new DriverRecommendAdapterV10();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // 使用 PagerSnapHelper 确保按单页吸附，滚动半页后会自动吸附到下一个完整卡片
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has settled, after the snap animation ends, so the
                // position and the exposure report reflect the card at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager && !CollectionUtils.isEmpty(items)) {
                        int position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                        // Folds the adapter position into the list's range. With 3 items, position
                        // 4 gives indicator index 1.
                        int actualIndex = position % items.size();
                        indicator.setCurrentPosition(actualIndex);
                    }
                    // Runs on every idle state, even for an empty list, in which case the
                    // visible-item lookup returns null and nothing is reported.
                    trackVisibleItems();
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each card gets half the gap on its left and right, so two neighbours end up
                // itemSpacing apart. For example, 8dp gives 4dp per side.
                super.getItemOffsets(outRect, view, parent, state);
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                parent.getLayoutManager();
                // 每个卡片左右各留一半间距
                outRect.set(itemSpacing / 2, 0, itemSpacing / 2, 0);
            }
        });
    }

    /**
     * 获取当前可见的 item 列表
     * @return 当前可见的 item 列表
     */
    public final List<RecommendItemInfo> getVisibleItems() {
        // Returns null rather than an empty list when there is no data, so callers must
        // null-check.
        if (items == null || items.size() <= 0) return null;
        if (layoutManager == null) return null;
        // The layout manager's positions are mapped straight onto items.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        List<RecommendItemInfo> visibleItems = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            // Skips positions outside the list, such as -1 when nothing is laid out, and null
            // entries.
            if (i >= 0 && i < items.size()) {
                RecommendItemInfo recommendedTripBannerItem = items.get(i);
                if (recommendedTripBannerItem != null) {
                    visibleItems.add(recommendedTripBannerItem);
                }
            }
        }

        return visibleItems;
    }

    /**
     * 上报可见 item 的曝光埋点
     */
    public final void trackVisibleItems(){
        // This local hides the field and holds only the visible subset.
        List<RecommendItemInfo> items = getVisibleItems();
        if (items == null || items.size() <= 0) return;
        for (int i = 0; i < items.size(); i++) {
            RecommendItemInfo item = items.get(i);
            if (item != null) {
                trackItem(item);
            }
        }
    }

    /**
     * The indicator is hidden first and shown again only for two or more items, so a single card
     * never shows dots.
     */
    public void setItems(List<RecommendItemInfo> items) {
        this.items = items;
        indicator.setVisibility(View.GONE);
        // The adapter is attached on every call; for a null or empty list the method returns
        // before handing anything to the adapter.
        recyclerView.setAdapter(adapter);
        if (CollectionUtils.isEmpty(items)) return;
        adapter.setItems(items);
        if (items.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setCount(items.size());
            indicator.setCurrentPosition(0);
        }
        // Exposure is deferred to the next time the main queue goes idle, rather than measured
        // right away, so it can see the visible positions.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                trackVisibleItems();
                // Returning false removes the handler, so each setItems() call reports exposure
                // once.
                return false;
            }
        });
    }

    public final void trackItem(RecommendItemInfo item) {
        if (item == null) return;
        // Each item is reported as a VIEW event together with its driver status, home entity and
        // inspection info.
        HomePageTrackUtil.trackPromptWithInspection(item.getDriverStatus(), item.getNewDriverHomeEntity(), item.getInspecInfoEntity(), HomePageTrackUtil.TrackType.VIEW);
    }
}
