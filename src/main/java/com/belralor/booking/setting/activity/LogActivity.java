/*
 * Shows the contents of one log file as a scrolling list of lines and lets the user share that
 * file. The launching intent supplies logId and logFileName. initView binds the views, then
 * onPostInitView wires the title bar and share button and starts a background read through
 * ReportSender. The worker thread stores the lines in logLines and posts what=1 to uiHandler,
 * which attaches logAdapter and scrolls to the last line; on an exception it posts what=0, so only
 * the progress dialog is dismissed. logAdapter reads logLines directly, so it must not be attached
 * before that list is set.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.bitmap.WeChatShare;
import com.belralor.booking.me.controller.UserManager;
import app.lib.tracker.ReportSender;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

@Instrumented
public class LogActivity extends BaseActivity {
    /**
     * Robust patch hook. Every guarded method below asks PatchProxy first, and when isSupported is
     * true it returns early, or returns the patch's result, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log category id from the intent, or -1 when the extra is absent. ReportSender uses it to
     * locate the log directory and read lines.
     */
    public int logId;
    /**
     * Name of the file inside that directory. It is used as the title, as the read key and in the
     * share path.
     */
    public String logFileName;
    public CustomTitleBarView titleBar;
    public TextView shareButton;
    public RecyclerView logRecyclerView;
    /**
     * Filled by the worker thread and null until a read succeeds. logAdapter reads it on the main
     * thread only after uiHandler receives what=1.
     */
    public List<String> logLines;

    public final int orientation = 1;
    public boolean firstFocusPending = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log;
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        this.logId = intent.getIntExtra("logId", -1);
        this.logFileName = intent.getStringExtra("logFileName");
        this.titleBar.setTitleText(this.logFileName);
        this.titleBar.setLeftTextVisivility(View.VISIBLE);
        this.titleBar.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30474, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogActivity.this.finish();
                // Runs after finish so that closing this screen plays the push-left-in and
                // push-right-out animations.
                LogActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        this.shareButton.setVisibility(View.VISIBLE);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // onClickEventEnter and onClickEventEnd bracket the click for the Bonree agent.
                // The early-return path also calls onClickEventEnd, so each enter is paired with
                // an end.
                MethodInfo.onClickEventEnter(view, LogActivity.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30475, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackViewClick(view);
                // Shares the file at getLogDirPath(logId) + "/" + logFileName under the name
                // logFileName + "_" + cid. For a file "a.log" and cid 42, the shared name is
                // "a.log_42".
                WeChatShare.shareFile(LogActivity.this.context,
                        LogActivity.this.logFileName + "_" + UserManager.getCid(),
                        ReportSender.getLogDirPath(LogActivity.this.logId) + "/" + LogActivity.this.logFileName);
                MethodInfo.onClickEventEnd();
            }
        });
        // Called last, so the title bar and share button are ready before the progress dialog
        // opens and loading begins.
        reportPictureInPictureSupport();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onPostInitView dereferences titleBar and shareButton, so these lookups must run before
        // it.
        this.shareButton = (TextView) findViewById(R.id.tv_log_share);
        this.logRecyclerView = (RecyclerView) findViewById(R.id.rv_log);
        this.titleBar = (CustomTitleBarView) findViewById(R.id.layout_title_bar);
    }

    // Loads the log lines in the background and hands them to the UI handler.
    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30471, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown on the main thread before the work is queued. uiHandler dismisses it for both
        // what=1 and what=0.
        showProgressDialog("");
        // ThreadManager runs the file read off the main thread, and the result comes back to the
        // UI only through uiHandler.
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30476, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // logLines is written from this worker thread. The main thread reads it only
                    // after the message posted below arrives.
                    LogActivity.this.logLines = ReportSender.readLogLines(LogActivity.this.logId, LogActivity.this.logFileName);
                    // When readLogLines returns null, no message is posted.
                    if (LogActivity.this.logLines != null) {
                        // what=1 marks success. obj carries the same list, but handleMessage reads
                        // the field instead.
                        Message message = LogActivity.this.uiHandler.obtainMessage();
                        message.what = 1;
                        message.obj = LogActivity.this.logLines;
                        Handler handler = LogActivity.this.uiHandler;
                        if (!(handler instanceof Handler)) {
                            handler.sendMessage(message);
                        } else {
                            AsynchronousInstrumentation.sendMessage(handler, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception posts what=0, which skips list setup and only dismisses the
                    // progress dialog.
                    AsynchronousInstrumentation.sendMessage(LogActivity.this.uiHandler, LogActivity.this.uiHandler.obtainMessage(0));
                }
            }
        });
    }

    /**
     * Main-thread side of the load. what=1 attaches the adapter and scrolls to the end; any other
     * what only dismisses the dialog.
     */
    public Handler uiHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // handlerMessageBegin and handlerMessageEnd bracket the handling for the Bonree agent
            // and run even when a patch takes over.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 30473, new Class[]{Message.class}, Void.TYPE).isSupported) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The layout manager and adapter are set only here, once logLines is known to
                    // be non-null, because logAdapter calls logLines.size() and get(position).
                    LogActivity.this.logRecyclerView.setLayoutManager(new LinearLayoutManager(LogActivity.this, 1, false));
                    LogActivity.this.logRecyclerView.setAdapter(LogActivity.this.logAdapter);
                    // Scrolls to the last line of the list. With 50 lines, that is position 49.
                    LogActivity.this.logRecyclerView.scrollToPosition(LogActivity.this.logAdapter.getItemCount() - 1);
                }
                LogActivity.this.dismissProgressDialog();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Plain holder whose itemView is the bare TextView made in onCreateViewHolder.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        public TextViewHolder(View itemview) {
            super(itemview);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 30470, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus && this.firstFocusPending) {
                this.firstFocusPending = false;
            }
        }
    }

    /**
     * Adapter over logLines that shows one TextView per line, in list order.
     */
    public RecyclerView.Adapter logAdapter = new RecyclerView.Adapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 30477, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
            // Each row is a TextView created in code, without inflating a layout. setPadding takes
            // pixels, so rows get 12 px above and below the text.
            TextViewHolder holder = new TextViewHolder(new TextView(LogActivity.this.context));
            holder.itemView.setPadding(0, 12, 0, 12);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts hold because onCreateViewHolder always wraps a TextView in a
            // TextViewHolder.
            if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 30478, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                ((TextView) ((TextViewHolder) holder).itemView).setText((CharSequence) LogActivity.this.logLines.get(position));
            }
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30479, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Throws if called while logLines is null, which is why the adapter is attached only
            // after a successful read.
            return LogActivity.this.logLines.size();
        }
    };

    /**
     * Reads a whole file into memory one byte at a time and returns it, or returns null if opening
     * or reading throws. Both streams are closed in finally.
     */
    public static byte[] readFileBytes(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 30472, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            outputStream = new ByteArrayOutputStream();
            while (true) {
                int data = inputStream.read();
                if (data == -1) {
                    break;
                }
                outputStream.write(data);
            }
            byte[] bitmapData = outputStream.toByteArray();
            outputStream.close();
            return bitmapData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Each lifecycle override below brackets its super call with Bonree ActivityInfo trace calls
     * keyed by this class name. finish reports after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(LogActivity.class
                .getName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(LogActivity.class
                .getName());
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(LogActivity.class
                .getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(LogActivity.class
                .getName());
        super.onPause();
        ActivityInfo.endPauseActivity(LogActivity.class
                .getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(LogActivity.class
                .getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(LogActivity.class
                .getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(LogActivity.class
                .getName());
        super.onResume();
        ActivityInfo.endResumeTrace(LogActivity.class
                .getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(LogActivity.class
                .getName());
        super.onStart();
        ActivityInfo.endStartTrace(LogActivity.class
                .getName());
    }

    @Override
    public void onStop() {
        // onStop calls super first and then stopActivity, which takes no class name.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
