/*
 * Shows a screen that lists per-name counters read from the TrackerDatabase singleton, with two
 * overall counters in the title bar. onCreate builds the title and then calls initRecyclerView,
 * which copies getStats into trackerBeans through loadTrackerData before attaching an adapter that
 * draws one StatisticsViewHolder per entry. The list is filled once, and nothing here refreshes it
 * while the screen is open.
 */
package com.belralor.booking.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apm.tracker.TrackerDatabase;

/**
 * 统计数据页面
 */
public class TrackerDataActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public CustomTitleBarView titleBar;

    /**
     * Only grows, by appending in loadTrackerData, and is never cleared, so it must be loaded
     * once; the adapter reads it directly by position.
     */
    public List<SimpleTrackerBean> trackerBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_data);

        recyclerView = findViewById(R.id.dataList);
        titleBar = findViewById(R.id.layout_title_bar);

        // With singleRecordCount 12 and batchRecordCount 5, the title reads 埋点统计 采集 12 上报 5.
        String title = "埋点统计 " + "采集 " + TrackerDatabase.getInstance(this).singleRecordCount + " 上报 " + TrackerDatabase.getInstance(this).batchRecordCount;
        titleBar.setTitleText(title);
        titleBar.setLeftTextVisivility(View.VISIBLE);
        titleBar.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            @Override
            public void onClick() {
                finish();
                // Calling overridePendingTransition right after finish sets the animation used for
                // this close.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        initRecyclerView();
    }

    public final void initRecyclerView() {
        // Data is loaded before the adapter is set because nothing here calls
        // notifyDataSetChanged, so the list must already be full when the adapter is attached.
        loadTrackerData();
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return trackerBeans.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                SimpleTrackerBean bean = trackerBeans.get(position);
                // The cast holds because onCreateViewHolder always returns a StatisticsViewHolder
                // and no other view type is used.
                StatisticsViewHolder viewHolder = (StatisticsViewHolder) holder;
                viewHolder.bind(bean.name, bean.localCount, bean.uploadedCount, bean.preUploadedCount);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                return new StatisticsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tracker_item_statistics, parent, false));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    public final void loadTrackerData() {
        // Rows appear in the iteration order of the map that getStats returns.
        Map<String, TrackerDatabase.TrackerStat> map = TrackerDatabase.getInstance(this).getStats();
        for (Map.Entry<String, TrackerDatabase.TrackerStat> entry : map.entrySet()) {
            String name = entry.getKey();
            TrackerDatabase.TrackerStat stat = entry.getValue();
            // count goes to localCount, coldMatchCount to uploadedCount and otherCount to
            // preUploadedCount, so the bean's field names do not match the stat's field names.
            SimpleTrackerBean bean = new SimpleTrackerBean(name, stat.count, stat.coldMatchCount, stat.otherCount);
            trackerBeans.add(bean);
        }
    }

    public static class SimpleTrackerBean implements Serializable {
        public String name;
        public int localCount;
        public int uploadedCount;
        public int preUploadedCount;

        public SimpleTrackerBean(String name, int localCount, int uploadedCount, int preUploadedCount) {
            this.name = name;
            this.localCount = localCount;
            this.uploadedCount = uploadedCount;
            this.preUploadedCount = preUploadedCount;
        }
    }

    public class StatisticsViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView localCountView;
        public TextView uploadedCountView;
        public TextView preUploadedCountView;

        public StatisticsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_tracker_name);
            localCountView = itemView.findViewById(R.id.tv_local_count);
            uploadedCountView = itemView.findViewById(R.id.tv_uploaded_count);
            preUploadedCountView = itemView.findViewById(R.id.tv_pre_uploaded_count);
        }

        /**
         * With localCount 3, uploadedCount 2 and preUploadedCount 1, the row shows 采集 3, 本次上报 2
         * and 上次遗留上报 1.
         */
        public void bind(String name, int localCount, int uploadedCount, int preUploadedCount) {
            nameView.setText(name);
            localCountView.setText("采集 " + localCount);
            uploadedCountView.setText("本次上报 " + uploadedCount);
            preUploadedCountView.setText("上次遗留上报 " + preUploadedCount);
        }
    }

}
