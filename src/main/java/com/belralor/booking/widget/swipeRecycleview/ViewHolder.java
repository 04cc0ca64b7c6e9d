/*
 * Wraps an item view for RecyclerView and caches its child views by id in a SparseArray, so the
 * setters call findViewById for an id only until it is found. Holders are made around an existing
 * view with wrap or by inflating a layout with inflate.
 */
package com.belralor.booking.widget.swipeRecycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views;
    /**
     * Holds the same view as the inherited itemView, assigned in the constructor.
     */
    public View itemView;

    public ViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolder wrap(View view) {
        return new ViewHolder(view);
    }

    public static ViewHolder inflate(Context ctx, int layoutId, ViewGroup parent) {
        // The parent only supplies layout params; with attachToRoot false, RecyclerView adds the
        // view itself.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(layoutId, parent, false));
    }

    // Looks the view up once and caches it by id.
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id missing from the layout gives null, which is stored and looked up again on the
            // next call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * resId is a string resource id, unlike setTextString, which takes the text itself.
     */
    public void setText(int viewId, int resId) {
        ((TextView) getView(viewId)).setText(resId);
    }

    public void setTextString(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);

    }

    public View getSecondChild() {
        View childView = null;
        ViewGroup viewGroup = (ViewGroup) itemView;
        // Returns the child at index 1 only when the item view has exactly two children, otherwise
        // null; the item view must be a ViewGroup.
        if (viewGroup.getChildCount() == 2) {
            childView = viewGroup.getChildAt(1);
        }
        return childView;
    }

}
