package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName DataListAdapter
 */
public abstract class DataListAdapter<T> extends BaseAdapter{
    /**
     * The list is held by reference, not copied, so the caller's list and this adapter see each
     * other's adds and removes.
     */
    public List<T> items;
    public Context context;

    public DataListAdapter(Context context, List<T> items) {
        // Keeps the application context so the adapter never holds on to an Activity.
        this.context = context.getApplicationContext();
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after a removal and cannot identify an item.
        return i;
    }

    public void appendItems(List<T> items) {
        if (items == null) {
            return;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public final void addItem(T t) {
        if (t != null) {
            items.add(t);
            notifyDataSetChanged();
        }
    }

    public final void removeItem(T t) {
        if (t != null) {
            // Removes the first element that equals() the argument, and notifies even when nothing
            // matched.
            items.remove(t);
            notifyDataSetChanged();
        }
    }

    public final void removeItemAt(int pos) {
        if (pos >= 0 && pos < items.size()) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void resetItems(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }
}
