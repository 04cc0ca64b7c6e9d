/*
 * Shows a list of text lines in a RecyclerView, one line per row. The caller's list is held by
 * reference: addItem appends to it and redraws every row, while getItemCount and onBindViewHolder
 * read it by position. Each method first asks PatchProxy, and when the result reports isSupported
 * it returns early, using result.result as the value for methods that return one.
 */
package com.belralor.booking.setting.develop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@Instrumented
public class DevRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the list given to the constructor, not a copy, so changes made through either
     * reference show up in both; it may be null.
     */
    public List<String> logItems;

    public DevRvAdapter(List<String> items) {
        logItems = items;
    }

    public void addItem(String item){
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30748, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // A null list or a null item is ignored; otherwise notifyDataSetChanged rebinds every row,
        // not just the new last one.
        if (logItems != null&& item!=null) {
            logItems.add(item);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect,
                false, 30749, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.dev_server_log_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.dev_server_log_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 30750,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The cast holds for holders built by onCreateViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        String item = logItems.get(position);
        myViewHolder.logText.setText(item);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30751, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so no row is bound.
        return logItems != null ? logItems.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView logText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is looked up once here, so each rebind only has to set its text.
            logText = itemView.findViewById(R.id.tv_dev_log_item);
        }
    }
}
