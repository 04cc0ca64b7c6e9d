/*
 * Shows a list of ad entries as clickable rows, each displaying its entry's title, and reports
 * clicks by position to an OnItemClickListener. The list and the listener are fixed at
 * construction, and a null list gives no rows. onBindViewHolder attaches a new click handler on
 * every bind that captures that bind's position. Each method, and the click handler too, first
 * lets PatchProxy take the call when its result reports isSupported.
 */
package com.belralor.booking.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 带item点击
 */
@Instrumented
public class CustomBarAdapter extends RecyclerView.Adapter<CustomBarAdapter.ViewHolder> {
   public static ChangeQuickRedirect changeQuickRedirect;
    public List<AdEntityVO> items;
    /**
     * May be null, in which case clicks are ignored.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * Receives the position the clicked row had when it was bound, which indexes items.
         */
        void onClick(int i);
    }

    public CustomBarAdapter(List<AdEntityVO> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)},
                this, changeQuickRedirect, false, 20711, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_bottom_bar, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_bottom_bar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this,
                changeQuickRedirect, false, 20712, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.titleView.setText(items.get(position).getTitle());
        // The lambda keeps the position from this bind, so a click reports the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener(view -> {
            // The proxy receives the captured position and the clicked view, so a replacement can
            // handle the click instead of the listener.
            if (PatchProxy.proxy(new Object[]{new Integer(position), view}, this,
                    changeQuickRedirect, false, 20714, new Class[]{Integer.TYPE, View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            if (listener != null) { // 使用接口
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20713, new Class[0], Integer.TYPE);
        // Example: a list of three entries gives 3 rows, and a null list gives 0 rows.
        return proxyResult.isSupported ? (int) proxyResult.result : items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found by id rather than bound by ButterKnife. item_bottom_bar needs a TextView with
            // id item_tv, or the cast fails here or setText fails at bind time.
            titleView = (TextView) itemView.findViewById(R.id.item_tv);
        }
    }
}
