package com.belralor.booking.me.adapter.base;

import android.view.View;

/**
 * Makes the holder for one inflated row of a BaseRecycleAdapter.
 */
public interface ViewHolderFactory<V extends BaseViewHolder<?>> {
    V createViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener);
}
