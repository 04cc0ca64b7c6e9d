/*
 * Lists the log files of one log category so the user can open one. logId comes from the intent
 * and selects both the title and the file names from ReportSender. The list is read on the main
 * thread in onPostInitView and shown through LogFileListAdapter. Tapping a row starts
 * LogTrackerInfoActivity when logId is 7 and LogActivity otherwise, passing logId and the chosen
 * file name.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.setting.adapter.LogFileListAdapter;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.lib.tracker.ReportSender;

import java.util.List;

@Instrumented
public class LogFileListActivity extends BaseActivity {
    /**
     * Robust patch hook. Each guarded method returns early when PatchProxy reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomTitleBarView titleBar;
    public RecyclerView logRecyclerView;
    public LogFileListAdapter logAdapter;
    /**
     * File names from ReportSender.getLogFileNames. The click handler looks up the tapped row in
     * this list by position.
     */
    public List<String> logFiles;

    /**
     * Log category id from the intent, or -1 when the extra is absent. It is forwarded unchanged
     * to the next screen.
     */
    public int logId;

    @Override
    public int getLayoutId() {
        // Reuses the layout of LogActivity. Only rv_log and layout_title_bar are bound here, so
        // tv_log_share keeps whatever visibility the layout gives it.
        return R.layout.activity_log;
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logId = getIntent().getIntExtra("logId", -1);
        // The title comes from ReportSender for this logId rather than from an intent extra.
        this.titleBar.setTitleText(ReportSender.getLogTitle(this.logId));
        this.titleBar.setLeftTextVisivility(View.VISIBLE);
        this.titleBar.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30483, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogFileListActivity.this.finish();
                LogFileListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        // Runs after the title bar is set up. The file list is read synchronously here, with no
        // progress dialog.
        reportPictureInPictureSupport();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logRecyclerView = (RecyclerView) findViewById(R.id.rv_log);
        this.titleBar = (CustomTitleBarView) findViewById(R.id.layout_title_bar);
    }

    // Loads the log file names and sets up the list once.
    private void reportPictureInPictureSupport() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30482, new Class[0], Void.TYPE).isSupported) {
            this.logFiles = ReportSender.getLogFileNames(this.logId);
            // The null check means adapter creation, click wiring and RecyclerView setup happen
            // only on the first call.
            if (this.logAdapter == null) {
                this.logAdapter = new LogFileListAdapter(this, this.logFiles);
                this.logAdapter.setClickListener(new LogFileListAdapter.ItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(View view, int position) {
                        if (!PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 30484, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            Intent intent = null;
                            // logId 7 routes to LogTrackerInfoActivity. Every other id, including
                            // -1, opens LogActivity.
                            if (LogFileListActivity.this.logId == 7) {
                                intent = new Intent(LogFileListActivity.this, LogTrackerInfoActivity.class);
                            } else {
                                intent = new Intent(LogFileListActivity.this, LogActivity.class);
                            }
                            // Both extras match what LogActivity reads in onPostInitView: logId as
                            // an int and logFileName as the tapped row's name.
                            intent.putExtra("logId", LogFileListActivity.this.logId);
                            intent.putExtra("logFileName", (String) LogFileListActivity.this.logFiles.get(position));
                            LogFileListActivity.this.startActivity(intent);
                        }
                    }
                });
                // 1 is the vertical orientation and false keeps normal order, giving a
                // top-to-bottom list.
                LinearLayoutManager linearManager = new LinearLayoutManager(this.context, 1, false);
                this.logRecyclerView.setLayoutManager(linearManager);
                this.logRecyclerView.setAdapter(this.logAdapter);
            }
        }
    }

    /**
     * finish reports to ActivityInfo after super.finish(). The other lifecycle overrides place
     * their Bonree start and end trace calls around the super call.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(LogFileListActivity.class
                .getName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(LogFileListActivity.class
                .getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(LogFileListActivity.class
                .getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(LogFileListActivity.class
                .getName());
        super.onPause();
        ActivityInfo.endPauseActivity(LogFileListActivity.class
                .getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(LogFileListActivity.class
                .getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(LogFileListActivity.class
                .getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(LogFileListActivity.class
                .getName());
        super.onResume();
        ActivityInfo.endResumeTrace(LogFileListActivity.class
                .getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(LogFileListActivity.class
                .getName());
        super.onStart();
        ActivityInfo.endStartTrace(LogFileListActivity.class
                .getName());
    }

    @Override
    public void onStop() {
        // onStop calls super first and then stopActivity, with no class name.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
