/*
 * Runs on the main thread after ApkMd5Task has hashed the APK. When isMd5Match accepts the digest,
 * or the server supplied none, the file is installed. Otherwise the file is deleted, a mismatch
 * event carrying both digests is reported, and the user sees a toast.
 */
package com.belralor.booking.util;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 在 UI 线程校验 MD5 并决定是否触发安装。
 * <p>
 * 由 ApkMd5Task 在主线程执行，持有外部类引用以访问 appVersion、apkFile 等字段。
 */
public class ApkMd5VerifyTask implements Runnable {
    public final ApkMd5Task task;
    public final String fileMd5;

    public ApkMd5VerifyTask(final ApkMd5Task task, final String fileMd5) {
        this.task = task;
        this.fileMd5 = fileMd5;
    }

    @Override
    public void run() {
        // isMd5Match returns true for an empty server digest, so the install also proceeds with no
        // check at all.
        if (AppUpgradeUtils.isMd5Match(task.appVersion.getMdSign(), fileMd5)) {
            UpgradeManager.installApk(task.context, task.apkFile);
        } else {
            // Removing the file means installOrDownloadApk no longer finds it on the next attempt
            // and downloads again instead of reinstalling the same bytes.
            if (task.apkFile.exists()) {
                task.apkFile.delete();
            }

            // MD5 校验失败，删除文件并上报
            Map<String, Object> param = new HashMap<>();
            param.put("version", task.appVersion.getVersion());
            param.put("server_md5", task.appVersion.getMdSign());
            param.put("local_md5", fileMd5);
            param.put("type", 2);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "download_apk_md5_mismatch", param);

            ToastUtil.showToastText("检测到下载的APP文件已损坏，建议稍后重新下载");
        }
    }
}
