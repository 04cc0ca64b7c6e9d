/*
 * Binds a plain string into a list row whose root view is the text view itself.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import com.belralor.booking.me.adapter.base.BaseViewHolder;

public class StringViewHolder extends BaseViewHolder<String> {

    public TextView titleView;

    public StringViewHolder(View itemView, OnItemClickListener onItemClickedListener) {
        super(itemView, onItemClickedListener);
        // The item view must itself be a TextView; any other view fails this cast.
        titleView = (TextView) itemView;
    }

    @Override
    public void bind(String data) {
        titleView.setText(data);
    }
}
