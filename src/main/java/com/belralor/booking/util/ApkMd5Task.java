/*
 * Computes the MD5 of a downloaded APK on whatever thread runs this task, then posts an
 * ApkMd5VerifyTask with that digest to the main looper.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.entity.AppVersion;

import java.io.File;

/**
 * 在后台线程计算下载 APK 的 MD5，完成后在主线程校验并安装。
 */
public class ApkMd5Task implements Runnable {
    public final File apkFile;
    public final AppVersion appVersion;
    public final Context context;

    public ApkMd5Task(final File apkFile, final AppVersion appVersion, final Context context) {
        this.apkFile = apkFile;
        this.appVersion = appVersion;
        this.context = context;
    }

    @Override
    public void run() {
        String fileMd5 = Md5Utils.md5OfFile(apkFile);
        // A Handler bound to the main looper makes the verify and install step run on the UI
        // thread, whichever worker ran the hashing.
        new Handler(Looper.getMainLooper()).post(new ApkMd5VerifyTask(this, fileMd5));
    }
}
