/*
 * Shows the lines of a tracker log file in a list and marks which of them also appear in a
 * matching uploaded log. onPostInitView reads the log id and file name from the launching intent,
 * sets up the title bar and summary view, and calls loadLogData. loadLogData parses both files on
 * a worker thread into fresh collections and posts them to handler as a what=1 message. handler
 * swaps them into the shared fields, writes the counts to the summary view and attaches adapter,
 * which binds row i from entries and rawLines. Tapping the summary view reloads everything, and
 * tapping a row toggles its raw line.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.lib.tracker.ReportSender;
import event.TrackerEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Instrumented
public class LogTrackerInfoActivity extends BaseActivity {

    /**
     * Used by the PatchProxy.proxy calls below; when a call reports isSupported, the method skips
     * its own body and returns the proxy's result, or simply returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final int sourceType = 1;

    public int logId;

    public String logFileName;

    /**
     * Raw JSON lines of the log file; row i shows element i, so this list must stay index-aligned
     * with entries.
     */
    public List<String> rawLines;

    /**
     * Lines of the uploaded log; only its size is used, in the summary text.
     */
    public List<String> uploadedLines;

    /**
     * Cleared on the first focus gain in onWindowFocusChanged.
     */
    public boolean firstFocus = true;

    public RecyclerView logRecyclerView;

    public CustomTitleBarView titleBar;

    public TextView shareView;

    /**
     * One parsed entry per raw line, in file order; handler replaces the whole list and never
     * fills it in place.
     */
    public List<TrackerLogEntry> entries = new ArrayList<>();
    /**
     * Parsed uploaded entries; membership uses the entry type's equals and hashCode, so duplicate
     * lines collapse and this size can be below uploadedLines.size().
     */
    public Set<TrackerLogEntry> uploadedSet = new HashSet<>();

    public Gson gson = new Gson();

    /**
     * Formats event times as hour:minute:second in the default time zone; SimpleDateFormat is not
     * thread-safe, and here it is used only from onBindViewHolder.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * activity; the worker posts results here so the fields and views change on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 30492, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(msg);
            // Only what=1 carries data: an Object[] holding raw lines, uploaded lines, entries and
            // the uploaded set, in the order loadLogData packs them.
            if (msg.what == 1) {
                Object[] loaded = (Object[]) msg.obj;
                rawLines = (List<String>) loaded[0];
                uploadedLines = (List<String>) loaded[1];
                entries = (List<TrackerLogEntry>) loaded[2];
                uploadedSet = (Set<TrackerLogEntry>) loaded[3];
                // The first line shows file counts and the second shows in-memory counts; e.g. 10
                // raw lines and 5 uploaded lines that contain one duplicate give 10 and 5, then 10
                // and 4.
                shareView.setText(String.format("当前文件原始数据 %d 条,  已成功上传 %d 条\n内存中原始数据  %d 条, 已成功上传 %d 条",
                        rawLines.size(), uploadedLines.size(), entries.size(), uploadedSet.size()));
                // The adapter is attached only after rawLines is set, since getItemCount reads it;
                // setting it again on reload makes the list rebind to the new collections.
                logRecyclerView.setLayoutManager(new LinearLayoutManager(LogTrackerInfoActivity.this, LinearLayoutManager.VERTICAL, false));
                logRecyclerView.setAdapter(adapter);
            }
            // Runs for every message, which closes the dialog that loadLogData opened.
            dismissProgressDialog();
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 30496, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Inflates the row without attaching it, because RecyclerView attaches item views
            // itself.
            return new PlutoLogViewHolder(!(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.item_plutodata_log, viewGroup, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_plutodata_log, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 30497, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Position i indexes entries and rawLines together, which holds because loadLogData
            // adds exactly one entry per raw line.
            final TrackerLogEntry entry = entries.get(i);
            final PlutoLogViewHolder holder = (PlutoLogViewHolder) viewHolder;
            holder.nameView.setText(entry.getEventName());
            holder.timeView.setText(dateFormat.format(new Date(entry.getEventTime())));
            // Both branches set the color because holders are recycled and would otherwise keep
            // the previous row's color.
            holder.uploadedView.setText(entry.uploaded ? "OK" : "NONE");
            if (entry.uploaded) {
                holder.uploadedView.setTextColor(getResources().getColor(R.color.jdpay_success_green));
            } else {
                holder.uploadedView.setTextColor(getResources().getColor(R.color.red));
            }
            String content = rawLines.get(i);
            holder.detailView.setText(content);
            // Visibility comes from the entry rather than the holder, so a recycled view shows the
            // state of the row it now displays.
            holder.detailView.setVisibility(entry.expanded ? View.VISIBLE : View.GONE);

            // Tapping a row toggles the raw JSON detail
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, LogTrackerInfoActivity.class);
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30499, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(view);
                    // The flag lives on the entry so the toggle survives rebinding; each bind
                    // installs a new listener that captures that row's entry and holder.
                    if (entry.expanded) {
                        holder.detailView.setVisibility(View.GONE);
                        entry.expanded = false;
                    } else {
                        holder.detailView.setVisibility(View.VISIBLE);
                        entry.expanded = true;
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30498, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Counts raw lines, which equals entries.size() after a load.
            return rawLines.size();
        }

        // Holds the five row views, looked up once for each inflated row.
        public class PlutoLogViewHolder extends RecyclerView.ViewHolder {
            public View containerView;
            public TextView nameView;
            public TextView timeView;
            public TextView uploadedView;
            public TextView detailView;

            public PlutoLogViewHolder(View itemView) {
                super(itemView);
                containerView = itemView.findViewById(R.id.container);
                nameView = itemView.findViewById(R.id.tv_ename);
                timeView = itemView.findViewById(R.id.tv_etime);
                uploadedView = itemView.findViewById(R.id.tv_uploaded);
                detailView = itemView.findViewById(R.id.tv_detail);
            }
        }
    };

    /**
     * Reads and parses both files into new collections on a ThreadManager worker. The result is
     * handed back through handler, which swaps them in on its own thread.
     */
    private void loadLogData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is closed by handler, or by the catch block on failure.
        showProgressDialog("加载中 ...");
        // Fresh collections for each load, so the ones the adapter reads are not changed while
        // parsing runs.
        final List<TrackerLogEntry> loadedEntries = new ArrayList<>();
        final Set<TrackerLogEntry> loadedSet = new HashSet<>();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30495, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    final List<String> loadedRaw = ReportSender.readLogLines(logId, logFileName);
                    // The uploaded log name is the given name with every _tracker replaced by
                    // _tracker_uploaded, e.g. a_tracker.log becomes a_tracker_uploaded.log.
                    final List<String> loadedUploaded = ReportSender.readLogLines(8, logFileName.replace("_tracker", "_tracker_uploaded"));
                    // The uploaded set is built first so each raw entry can be checked against it
                    // in a single pass.
                    for (String uploadedLine : loadedUploaded) {
                        TrackerLogEntry uploadedEntry = (TrackerLogEntry) (!(gson instanceof Gson)
                                ? gson.fromJson(uploadedLine, TrackerLogEntry.class)
                                : GsonInstrumentation.fromJson(gson, uploadedLine, TrackerLogEntry.class));
                        loadedSet.add(uploadedEntry);
                    }
                    // Entries also present in the uploaded log are marked as uploaded
                    for (String line : loadedRaw) {
                        TrackerLogEntry entry = (TrackerLogEntry) (!(gson instanceof Gson)
                                ? gson.fromJson(line, TrackerLogEntry.class)
                                : GsonInstrumentation.fromJson(gson, line, TrackerLogEntry.class));
                        // One hash lookup per raw line keeps matching linear in the number of
                        // lines instead of comparing every pair.
                        if (loadedSet.contains(entry)) {
                            entry.uploaded = true;
                        }
                        loadedEntries.add(entry);
                    }

                    if (loadedRaw != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // The element order must match the casts in handleMessage.
                        msg.obj = new Object[]{loadedRaw, loadedUploaded, loadedEntries, loadedSet};
                        if (!(handler instanceof Handler)) {
                            handler.sendMessage(msg);
                        } else {
                            AsynchronousInstrumentation.sendMessage(handler, msg);
                        }
                    }
                } catch (Exception e) {
                    // A read or parse failure ends the load without posting a message, so the
                    // previous data stays on screen.
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        shareView = findViewById(R.id.tv_log_share);
        logRecyclerView = findViewById(R.id.rv_log);
        titleBar = findViewById(R.id.layout_title_bar);
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30488, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Intent intent = getIntent();
        // logId defaults to -1 when the extra is missing and is passed unchanged to readLogLines.
        logId = intent.getIntExtra("logId", -1);
        logFileName = intent.getStringExtra("logFileName");

        // The log file name also serves as the page title.
        titleBar.setTitleText(logFileName);
        titleBar.setLeftTextVisivility(View.VISIBLE);
        titleBar.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30493, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Closes the page and then applies the given enter and exit animations to this
                // close.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });

        shareView.setVisibility(View.VISIBLE);
        // Placeholder text until a load replaces it with the counts.
        shareView.setText("数据汇总");
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, LogTrackerInfoActivity.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30494, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                // Re-reads both files, so new log lines show without reopening the page.
                loadLogData();
                MethodInfo.onClickEventEnd();
            }
        });

        // Initial load when the page opens.
        loadLogData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30489, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Only clears the flag on the first focus gain; nothing else happens here.
        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;
            }
        }
    }

    /**
     * Adds two UI flags to a parsed event: loadLogData sets uploaded, and row taps toggle
     * expanded.
     */
    public static class TrackerLogEntry extends TrackerEvent {

        public boolean uploaded = false;

        public boolean expanded = false;

    }

    /**
     * Reads the whole file into memory; returns null on any failure.
     */
    public static byte[] readFileBytes(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 30491, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // try-with-resources closes both streams on return or failure; the file is read one byte
        // per read call.
        try (FileInputStream fis = new FileInputStream(filePath);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int readByte;
            while ((readByte = fis.read()) != -1) {
                bos.write(readByte);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals any failure, including a missing or unreadable file.
            return null;
        }
    }

    @Override
    public void finish() {
        // The back button path also ends here, since it calls finish().
        super.finish();
        ActivityInfo.finishActivity(LogTrackerInfoActivity.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override brackets its super call with start and end trace calls keyed by
        // the class name, so the traced span covers the base class's work.
        ActivityInfo.startTraceActivity(LogTrackerInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(LogTrackerInfoActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(LogTrackerInfoActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(LogTrackerInfoActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(LogTrackerInfoActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(LogTrackerInfoActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(LogTrackerInfoActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(LogTrackerInfoActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(LogTrackerInfoActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(LogTrackerInfoActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop is reported after super.onStop and without a class name.
        ActivityInfo.stopActivity();
    }
}
