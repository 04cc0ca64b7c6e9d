/*
 * Shows a list of CityChooseEntity names in a RecyclerView, with an optional header view at
 * position 0 that moves every city row down by one. setCities and setHeaderView change the shared
 * state (cities and headerView) and notify the RecyclerView. getItemCount, getItemViewType and
 * onCreateViewHolder all depend on whether headerView is set. onBindViewHolder maps a row's layout
 * position back to a city index and passes that index both to HomeRecyclerViewHolder.bindCity and
 * to the click listener. Most methods first call PatchProxy.proxy and, when its result is
 * supported, return that result instead of running their own body.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cydeza.CydeZaHelper;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.CityChooseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Adapter for a list of CityChooseEntity rows with an optional header view at position 0. Row
 * clicks are reported to OnCityClickListener with the city index (layout position less the header).
 */
@Instrumented
public class DInterSelectCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to every PatchProxy.proxy call in this class, including the one in the inner row
     * holder; being static, one value serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    //是否需要添加头部
    public View headerView;
    /**
     * Null until setCities receives a non-null list; getItemCount, getCityCount and getCityName
     * treat null as no cities.
     */
    public List<CityChooseEntity> cities;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_ITEM = 1;  //说明是不带有header和footer的

    public interface OnCityClickListener {
        void onCityClick(int position);
    }

    /**
     * Optional; when it is null, onBindViewHolder attaches no click handler during that bind.
     */
    public OnCityClickListener listener;

    public DInterSelectCityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Example: three cities plus a header give 4 rows, positions 0 to 3, with city 0 shown at
     * position 1.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6288, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // A null list counts as zero rows. The count adds one row for headerView when set.
            return (cities != null ? cities.size() : 0) + (headerView != null ? 1 : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header set is TYPE_HEADER; without a header every position, 0
        // included, is a city row.
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 6286, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //如果是头部直接跳过
        if (getItemViewType(i) == TYPE_HEADER) {
            return;
        }

        // Binds by layout position, less the header row, rather than the index passed in. The
        // click handler captures this same value, so it reports the position as it was at bind time.
        int pos = getPosition(holder) - (headerView != null ? 1 : 0);
        // Example: with a header, the row at layout position 2 gives pos 1 and shows
        // cities.get(1); without a header the same row shows cities.get(2).
        if (holder instanceof HomeRecyclerViewHolder) {
            HomeRecyclerViewHolder recyclerViewHolder = (HomeRecyclerViewHolder) holder;
            recyclerViewHolder.bindCity(pos);
            if (listener == null) {
                return;
            }
            recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and end calls bracket the click on both exits, the early return
                    // after a supported proxy result and the normal path through the listener.
                    MethodInfo.onClickEventEnter(v, DInterSelectCityAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6289, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    listener.onCityClick(pos);
                    MethodInfo.onClickEventEnd();
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6284, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        } else {
            // Wraps the same headerView instance each time; every other case inflates a city row,
            // including a TYPE_HEADER request while headerView is null.
            if (headerView != null && viewType == TYPE_HEADER) {
                return new HeaderViewHolder(headerView);
            }
            LayoutInflater mInflater = LayoutInflater.from(context);
            View view = !(mInflater instanceof LayoutInflater) ? mInflater.inflate(R.layout.xe, parent, false)
                    : XMLParseInstrumentation.inflate(mInflater, R.layout.xe, parent, false);
            return new HomeRecyclerViewHolder(view);
        }

    }

    public void setCities(List<CityChooseEntity> cities) {
        if (PatchProxy.proxy(new Object[]{cities}, this, changeQuickRedirect, false, 6281, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null argument is ignored, keeping the current list and sending no notification; a
        // non-null list replaces the reference itself, so later changes to that list object show
        // after the next notify.
        if (cities != null) {
            this.cities = cities;
            notifyDataSetChanged();
        }

    }


    public class HomeRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public HomeRecyclerViewHolder(View itemView) {
            super(itemView);
            // The inflated row layout must contain item_textview; the view is looked up once per
            // holder and reused on every rebind.
            nameText = (TextView) itemView.findViewById(R.id.item_textview);
        }

        public void bindCity(int pos) {
            if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 6290, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // pos is a city index with the header offset already removed, and it must lie within
            // cities because get is called without a bounds check.
            CityChooseEntity cityChooseEntity = cities.get(pos);
            nameText.setText(cityChooseEntity.getCityName());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        if (PatchProxy.proxy(new Object[]{headerView}, this, changeQuickRedirect, false, 6285, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.headerView = headerView;
        // Reports a row inserted at position 0, which matches the extra row getItemCount adds once
        // headerView is non-null.
        notifyItemInserted(0);
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public String getCityName(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6282, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Unlike bindCity, this takes a plain city index with no header offset and returns
            // null for a negative index, an index past the end or a missing list; for example,
            // with 2 cities, position 2 gives null.
            if (position >= 0 && cities != null && position < cities.size()) {
                return cities.get(position).getCityName();
            }
            return null;
        }
    }

    /**
     * 判断是否有头部
     *
     * @return true 没有头部
     */
    public boolean isHeaderMissing() {
        return null == headerView;
    }

    /**
     * 能拿到数据的城市数量
     */
    public int getCityCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6283, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // Excludes the header row, so with a header set this is one less than getItemCount.
            return cities != null ? cities.size() : 0;
        }
    }


    public int getPosition(RecyclerView.ViewHolder holder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6287, new Class[]{RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // The layout position reflects the row as currently laid out, which can differ from the
        // adapter position passed to onBindViewHolder while updates are pending.
        return holder.getLayoutPosition();
    }


}
