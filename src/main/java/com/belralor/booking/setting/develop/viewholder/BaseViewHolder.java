/*
 * Base RecyclerView holder that caches child views by id, so repeated getView calls skip
 * findViewById. Subclasses fill their views from one data item in bind.
 */
package com.belralor.booking.setting.develop.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public SparseArray<View> viewCache;
    public View itemView;

    public BaseViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
        viewCache = new SparseArray<>();
    }

    public View getView(int id) {
        View view = viewCache.get(id);
        // A lookup that finds nothing caches null, so each later call for that id repeats
        // findViewById.
        if(view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public abstract void bind(T data);
}
