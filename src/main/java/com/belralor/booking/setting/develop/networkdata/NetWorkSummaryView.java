package com.belralor.booking.setting.develop.networkdata;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.develop.netutil.DurationFormatter;
import app.develop.netutil.NetworkRecordCollector;
import app.develop.netutil.SizeFormatter;

/**
 * Summary page of the developer network monitor: capture time, request counts and data volumes
 * of the records the collector holds, read each time the page is attached.
 */
public class NetWorkSummaryView extends LinearLayout {

    private final TextView summaryText;

    public NetWorkSummaryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        summaryText = new TextView(context);
        addView(summaryText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    public void refresh() {
        NetworkRecordCollector collector = NetworkRecordCollector.getInstance();
        StringBuilder text = new StringBuilder();
        text.append("抓包时长: ").append(DurationFormatter.formatDuration(getContext(), collector.getDuration())).append('\n');
        text.append("请求总数: ").append(collector.getTotalCount()).append('\n');
        text.append("POST: ").append(collector.getPostCount()).append("  GET: ").append(collector.getCount).append('\n');
        text.append("上传数据量: ").append(SizeFormatter.formatBytes(collector.getRequestBytes())).append('\n');
        text.append("下载数据量: ").append(SizeFormatter.formatBytes(collector.getResponseBytes())).append('\n');
        text.append("总数据量: ").append(SizeFormatter.formatBytes(collector.getTotalBytes()));
        summaryText.setText(text);
    }
}
