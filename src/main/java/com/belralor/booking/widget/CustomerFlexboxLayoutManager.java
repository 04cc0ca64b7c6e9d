package com.belralor.booking.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * A FlexboxLayoutManager whose item views may come with any layout params: they are turned into
 * flexbox layout params instead of failing the cast.
 */
public class CustomerFlexboxLayoutManager extends FlexboxLayoutManager {

    public CustomerFlexboxLayoutManager(Context context) {
        super(context);
    }

    public CustomerFlexboxLayoutManager(Context context, int flexDirection) {
        super(context, flexDirection);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RecyclerView.LayoutParams) {
            return new LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }
}
