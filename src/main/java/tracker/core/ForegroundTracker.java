/*
 * Tracks whether the app has any started activity by counting onActivityStarted and
 * onActivityStopped calls in a static counter. The move from zero to one started activity is
 * treated as entering the foreground, and the move back to zero as entering the background. Each
 * transition sets ForegroundMonitor's flag and drives TrackerManager uploads.
 */
package tracker.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evterix.tracker.core.TrackerManager;

import app.net.upload.AppInfo;
import app.net.upload.ForegroundMonitor;

/**
 * desc   : 前后台 tracker 事件监听, 根据前后台状态触发不同上传策略
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static int startedCount;
    public static boolean firstLaunch = true;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Only the first activity to start after none were started enters here; switching between
        // activities keeps the count above zero.
        if (startedCount == 0) {
            // 应用从后台返回前台时执行事件启动上传流程
            if (firstLaunch) {
                TrackerManager.getInstance().startUpload(AppInfo.getContext());
            }

            // Later returns also restart uploading for the activity and upload at once, while the
            // very first launch only starts uploading with the application context.
            if (!firstLaunch) {
                TrackerManager.getInstance().startUpload(AppInfo.getContext());
                TrackerManager.getInstance().startUpload(activity);
                TrackerManager.getInstance().upload(activity);
            }

            firstLaunch = false;

            ForegroundMonitor.getInstance().setBackground(false);
        }

        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Relies on each stop pairing with an earlier start, so the count returns to zero exactly
        // when the last started activity stops.
        startedCount--;

        if (startedCount == 0) {
            // 应用从前台切换到后台执行事件上传流程
            TrackerManager.getInstance().stopUpload(activity);
            ForegroundMonitor.getInstance().setBackground(true);
            //activity 前台切后台执行 upload
            TrackerManager.getInstance().upload(activity);

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
