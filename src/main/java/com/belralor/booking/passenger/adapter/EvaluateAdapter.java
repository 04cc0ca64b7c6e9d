/*
 * Extends the shared recycler adapter with an optional footer view after the data rows. When a
 * footer is set, the item count grows by one and that extra last position gets view type 2. A
 * holder for it is built from the stored footer view and is never bound to data.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belralor.booking.me.adapter.base.BaseRecycleAdapter;
import com.belralor.booking.me.adapter.base.BaseViewHolder;

import java.util.List;

public class EvaluateAdapter<D> extends BaseRecycleAdapter<D, BaseViewHolder<D>> {
    public View footerView;

    public EvaluateAdapter(int mLayoutId) {
        super(mLayoutId);
    }

    public EvaluateAdapter(List<D> datas, int mLayoutId) {
        super(datas, mLayoutId);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // For example, four data items plus a footer give a count of 5, with the footer at
        // position 4.
        return footerView != null  ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return datas == null || position == datas.size()  ? 2 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<D> holder, int position) {
        // The footer position falls outside the data, so binding is skipped there.
        if (datas != null && position < datas.size()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder gets no click listener.
        return (viewType == 2) ? new FooterViewHolder(footerView, null)
                : super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only stores the view; getItemCount includes it from its next call.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public class FooterViewHolder extends BaseViewHolder<Object> {

        public FooterViewHolder(View itemView, OnItemClickListener onItemClickedListener) {
            super(itemView, null);
        }

        @Override
        public void bind(Object data) {
        }
    }

}
