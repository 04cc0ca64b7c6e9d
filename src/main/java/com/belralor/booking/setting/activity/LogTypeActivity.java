/*
 * Lists the log files reported by LogShareManager, lets the user tick any of them, and zips and
 * shares the ticked files when the title bar's right text is tapped. All setup happens in
 * onPostInitView: the title bar, the manager, the file list and the adapter, which gets the same
 * list object the activity keeps. The inner adapter records ticked rows as positions, and the
 * share handler turns those positions back into names by indexing logFileNames, so both must hold
 * the same entries in the same order.
 */
package com.belralor.booking.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

import app.diagnostics.LogShareManager;

import java.util.ArrayList;
import java.util.List;

public class LogTypeActivity extends BaseActivity {

    public LogShareManager logSharer;
    /**
     * Names exactly as returned by listLogFiles; the share handler resolves adapter positions
     * against this list by index.
     */
    public List<String> logFileNames;
    public CustomTitleBarView titleBar;
    /**
     * Scratch list for one share request; it is cleared in onPostInitView and again at the start
     * of every share tap, so names from an earlier share never carry over.
     */
    public List<String> selectedLogNames = new ArrayList<>();
    public RecyclerView logRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_log_type;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.layout_title_bar);
        logRecyclerView = findViewById(R.id.rv_log);
    }

    @Override
    public void onPostInitView() {
        titleBar.setTitleText("XLog 日志");
        titleBar.setLeftTextVisivility(View.VISIBLE);
        titleBar.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            @Override
            public void onClick() {
                LogTypeActivity.this.finish();
                LogTypeActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        titleBar.setRightText("分享");

        logSharer = new LogShareManager();

        // 初始化 RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        logRecyclerView.setLayoutManager(layoutManager);

        // 获取日志文件名
        logFileNames = logSharer.listLogFiles();

        // 设置适配器
        selectedLogNames.clear();
        // The adapter holds this same list object, so a row's position matches its index in
        // logFileNames.
        LogFileAdapter adapter = new LogFileAdapter(this, logFileNames);

        logRecyclerView.setAdapter(adapter);

        titleBar.setOnRightTextClickListener(new CustomTitleBarView.OnRightTextClickListener() {
            @Override
            public void onClick() {
                selectedLogNames.clear();
                if (logSharer != null && adapter != null && adapter.getSelectedPositions() != null) {
                    List<Integer> selectedIndexs = adapter.getSelectedPositions();
                    // Names are added in the order the rows were ticked, because selectedPositions
                    // is appended per tap; ticking row 2 and then row 0 shares [name at 2, name at
                    // 0].
                    for (Integer selectedIndexIndex : selectedIndexs) {
                        selectedLogNames.add(logFileNames.get(selectedIndexIndex));
                    }
                    // Nothing is zipped or shared when no row is ticked.
                    if (!selectedLogNames.isEmpty()) {
                        logSharer.zipAndShareLogs(selectedLogNames);
                    }
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * 日志文件适配器
     */
    public class LogFileAdapter extends RecyclerView.Adapter<LogFileAdapter.LogFileViewHolder> {
        public List<String> logNames;
        /**
         * Ticked adapter positions in tap order; a position appears at most once because tapping a
         * position already present removes it instead of adding it again.
         */
        public List<Integer> selectedPositions = new ArrayList<>();
        public Context context;

        public LogFileAdapter(Context context, List<String> logNames) {
            this.logNames = logNames;
            this.context = context;
        }

        @NonNull
        @Override
        public LogFileAdapter.LogFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 创建每个项目的视图
            View view = LayoutInflater.from(LogTypeActivity.this.context)
                    .inflate(R.layout.log_file_item, parent, false);
            return new LogFileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LogFileAdapter.LogFileViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // 设置日志文件名
            if (logNames == null || logNames.size() == 0) {
                return;
            }
            // The tick icon is set from selectedPositions on every bind because a recycled holder
            // still shows the tick state of the row it last displayed.
            holder.descriptionView.setText(logNames.get(position));
            holder.checkIcon.setBackgroundResource(selectedPositions.contains(position)
                    ? R.drawable.public_popup_tick_sel : R.drawable.public_popup_tick_narmal);

            // 设置选中状态
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    if (selectedPositions.contains(position)) {
                        holder.checkIcon.setBackgroundResource(R.drawable.public_popup_tick_narmal);
                        // Boxing the int selects List.remove(Object), which removes the stored
                        // value; remove(int) would instead drop whatever element sits at that
                        // index.
                        selectedPositions.remove(new Integer(position));
                    } else {
                        holder.checkIcon.setBackgroundResource(R.drawable.public_popup_tick_sel);
                        selectedPositions.add(new Integer(position));
                    }
                }
            });
        }

        /**
         * Swaps in a new list and clears every tick, since old positions would point at different
         * files in the new list.
         */
        public final void updateLogs(List<String> newLogNames) {
            logNames = newLogNames;

            // 清空选中状态
            selectedPositions.clear();

            // 通知数据发生变化
            notifyDataSetChanged();
        }

        /**
         * 获取选中的日志文件位置
         * @return 选中项的位置
         */
        public List<Integer> getSelectedPositions() {
            return selectedPositions;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound.
            return logNames == null ? 0 : logNames.size();
        }

        /**
         * Caches the row container, the name text and the tick icon, found once per inflated row.
         */
        public class LogFileViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout itemLayout;

            public TextView descriptionView;
            public ImageView checkIcon;

            public LogFileViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.rl_item);
                descriptionView = itemView.findViewById(R.id.tv_desc);
                checkIcon = itemView.findViewById(R.id.iv_choose);
            }
        }

    }

}
