package com.belralor.booking.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import app.route.RouterManager;
import com.belralor.booking.stubserver.StubServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About us: five taps on the WeChat row show the system log entry, which lists the app's log files; the ticked ones are shared as one zip. */
@RunWith(RobolectricTestRunner.class)
public class LogShareTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void hiddenLogEntrySharesTheTickedLogs() throws Exception {
        StubApp.startApp(server, "{cid:c-71}");
        File logs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "didalog"); // where the app's XLog writes
        logs.mkdirs();
        Files.writeString(new File(logs, "dida_20261214.xlog").toPath(), "yesterday");
        Files.writeString(new File(logs, "dida_20261215.xlog").toPath(), "today");
        RouterManager.getInstance().open("/profile/home/setting"); // the Mine tab's settings entry
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, StubApp.nextStarted()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.layout_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        assertEquals(View.GONE, about.layout_sys_log.getVisibility());
        for (int i = 0; i < 4; i++) about.layout_weixin.performClick();
        assertEquals(View.GONE, about.layout_sys_log.getVisibility());
        about.layout_weixin.performClick(); // the fifth
        assertEquals(View.VISIBLE, about.layout_sys_log.getVisibility());
        about.layout_sys_log.performClick();

        LogTypeActivity page = Robolectric.buildActivity(LogTypeActivity.class, shadowOf(about).getNextStartedActivity()).setup().visible().get();
        RecyclerView.Adapter list = page.logRecyclerView.getAdapter();
        assertEquals(2, list.getItemCount());
        int today = page.logFileNames.indexOf("dida_20261215.xlog"); // its row, as the list binds it, ticked
        RecyclerView.ViewHolder row = list.createViewHolder(page.logRecyclerView, list.getItemViewType(today));
        list.bindViewHolder(row, today);
        row.itemView.findViewById(R.id.rl_item).performClick();
        page.titleBar.findViewById(R.id.right_button).performClick(); // 分享

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        List<String> zipped = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "zip/xlog_share.zip"))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) zipped.add(e.getName());
        }
        assertEquals(List.of("dida_20261215.xlog"), zipped);
    }
}
