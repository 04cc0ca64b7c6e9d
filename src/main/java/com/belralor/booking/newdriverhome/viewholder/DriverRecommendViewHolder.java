/*
 * Shows recommendation cards in a horizontal RecyclerView that snaps one page at a time, with a
 * CircleIndicator of dots marking the current page. The constructor wires the snap helper and a
 * scroll listener, and setData swaps in the list. When scrolling stops, the listener reads
 * recommendItems to map the first visible position onto a dot. The indicator is shown only when
 * there are two or more items.
 */
package com.belralor.booking.newdriverhome.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.newdriverhome.adapter.DriverRecommendAdapter;
import com.belralor.booking.newdriverhome.item.RecommendItemInfo;
import com.belralor.booking.newdriverhome.widget.CircleIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 司机主页-推荐
 */
public final class DriverRecommendViewHolder extends AlphaViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclerView recyclerView;
    public DriverRecommendAdapter adapter;
    /**
     * Read by the scroll listener and replaced as a whole by setData. It starts empty, so the
     * listener's emptiness check skips indicator updates until data arrives.
     */
    public List<RecommendItemInfo> recommendItems = new ArrayList<>();
    public CircleIndicator indicator;

    public DriverRecommendViewHolder(@NonNull View item, @NonNull Context context) {
        super(item);
        recyclerView = item.findViewById(R.id.rvRecommend);
        indicator = item.findViewById(R.id.indicatorView);
        adapter = new DriverRecommendAdapter();

        // The snap helper makes every fling settle on a single card, so the first visible position
        // at rest is the page the driver sees.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 22522, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                // The position is read only at rest, after snapping has finished, so the dot does
                // not jump about during a swipe.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if ( layoutManager instanceof LinearLayoutManager && !CollectionUtils.isEmpty(recommendItems)){
                        int p = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // The modulo folds the position into the range 0 to size-1; for example,
                        // with 3 items, position 4 selects dot 1.
                        indicator.setCurrentPosition(p % recommendItems.size());
                    }
                }
            }
        });
    }

    public void setData(List<RecommendItemInfo> items) {
        if(PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 22521, new Class[]{List.class}, Void.TYPE).isSupported) return;
        recommendItems = items;
        // The indicator is hidden first, so an empty or single-item list leaves it gone; it is
        // shown again only for two or more items.
        indicator.setVisibility(View.GONE);
        // The same adapter instance is attached on every call. For an empty list setItems is
        // skipped, so the adapter keeps whatever it held before.
        recyclerView.setAdapter(adapter);
        if(!CollectionUtils.isEmpty(items)){
            adapter.setItems(items);
            if(items.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setCount(items.size());
                // New data always starts the indicator on the first dot.
                indicator.setCurrentPosition(0);
            }
        }
    }
}
