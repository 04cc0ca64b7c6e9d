package com.belralor.booking.setting.develop.networkdata;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.develop.netutil.NetworkRecordCollector;
import app.develop.netutil.SizeFormatter;

/**
 * List page of the developer network monitor: one row per captured request, newest first, kept
 * up to date between init() and release().
 */
public class NetworkListView extends RecyclerView {

    private final List<NetworkRecord> items = new ArrayList<>();

    public NetworkListView(Context context) {
        super(context);
    }

    /**
     * Shows the records held so far and listens for new ones.
     */
    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        List<NetworkRecord> records = NetworkRecordCollector.getInstance().getRecords();
        synchronized (records) {
            for (NetworkRecord record : records) {
                items.add(0, record);
            }
        }
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                NetworkRecord record = items.get(position);
                ((TextView) holder.itemView).setText("#" + record.mRequestId + " " + record.mMethod
                        + "  ↑" + SizeFormatter.formatBytes(record.requestLength)
                        + "  ↓" + SizeFormatter.formatBytes(record.responseLength));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        NetworkRecordCollector.getInstance().setListener((record, added) -> {
            if (added) {
                items.add(0, record);
            }
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void release() {
        NetworkRecordCollector.getInstance().setListener(null);
    }
}
