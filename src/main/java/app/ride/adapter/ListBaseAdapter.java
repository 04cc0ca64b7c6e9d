/*
 * Base Android list adapter that keeps its rows in a public List and calls notifyDataSetChanged
 * after every change it makes. Null lists are swapped for empty ones, so none of the adapter's own
 * methods leaves items null. Lists passed in are stored by reference, not copied.
 */
package app.ride.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并基类，处理通用逻辑
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> items;

    public ListBaseAdapter(Context context, List<T> list) {
        // Only the application context is stored, so the adapter keeps no Activity alive; a null
        // context throws here.
        this.context = context.getApplicationContext();
        if(list == null){
            this.items = new ArrayList<>();
        }else{
            this.items = list;
        }
    }

    public void setItems(List<T> LessonAttendances) {
        if (LessonAttendances == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = LessonAttendances;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids of later rows shift after remove or removeAt.
        return position;
    }

    public void replaceItems(List<T> newItems) {
        if (newItems == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = newItems;
        }
        notifyDataSetChanged();
    }

    final public void remove(T object) {
        // Null is skipped; otherwise List.remove drops only the first element equal to the
        // argument.
        if (object != null) {
            items.remove(object);
            notifyDataSetChanged();
        }
    }

    final public void removeAt(int position) {
        // Out-of-range positions are ignored without throwing or notifying.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    final public void add(T object) {
        if (object != null) {
            items.add(object);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> newItems) {
        // A null argument empties the adapter instead of leaving it unchanged; otherwise the new
        // items are appended after the current ones.
        if (newItems == null) {
            this.items = new ArrayList<>();
        } else {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

}
