/*
 * Runs background housekeeping once the calling thread's message queue goes idle: it deletes stale
 * downloaded APK files and, when remote config enables it, triggers a one-time storage scan.
 * scheduleIdleCleanup registers a one-shot idle handler that calls runCleanup. runCleanup moves
 * all disk work onto a ThreadManager worker. The singleton is created lazily on first getInstance
 * call.
 */
package com.belralor.booking.performance;

import android.os.Looper;
import android.os.MessageQueue;

import com.tortelix.imservice.util.ThreadManager;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.UpgradeManager;

import java.io.File;

public class CleanupManager {

    public static CleanupManager instance;

    public static CleanupManager getInstance() {

        if (instance != null) return instance;

        synchronized (CleanupManager.class) {
            if (instance == null) {
                instance = new CleanupManager();
            }
            return instance;
        }

    }

    public void scheduleIdleCleanup() {

        //消息队列空闲时会执行里面的逻辑，从MessageQueue->next()方法中可以追溯该方法
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runCleanup();
                // Returning false removes the handler after its first run, so each
                // scheduleIdleCleanup call leads to at most one cleanup.
                return false;
            }
        });

    }

    /**
     * 执行清理工作
     */
    public void runCleanup() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // A switch value of 0 enables APK deletion; any other value skips it but still
                // allows the scan below.
                if (DynamicConfigManager.getInstance().getConfig().getCleanStoreSwitch() == 0) {
                    // Failures during deletion are swallowed by the empty catch, so the storage
                    // scan step still runs.
                    try {
                        File apkDir = UpgradeManager.getApkDownloadDir();
                        // Only the name of the current version's APK is used, to decide which file
                        // to keep.
                        File lastestApk = new File(UpgradeManager.getApkDownloadDir(), UpgradeManager.getApkFileName(DiDaApplicationLike.appVersion.getVersion()));
                        if (apkDir != null && apkDir.exists() && apkDir.isDirectory()) {
                            File[] files = apkDir.listFiles();
                            if (files != null) {
                                for (File item : files) {
                                    if (item.isFile() && item.getName().endsWith(".apk")) {
                                        // Example: if the current version's file is named X.apk,
                                        // every other .apk file directly in the directory is
                                        // deleted; subdirectories are not visited.
                                        if (!item.getName().equals(lastestApk.getName())) {
                                            item.delete();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                    }
                }
                // Value 1 enables the scan; scanOnce itself keeps it from repeating.
                if (DynamicConfigManager.getInstance().getConfig().getstorage_occupy_collect() == 1) {
                    StorageScanManager.getInstance().scanOnce();
                }


            }
        });
    }
}
