/*
 * Extends Tinker's default load reporter so each patch-loading callback first runs the library's
 * default handling, then prints the event to standard output and forwards it to DTinkerReport.
 * onLoadResult reports the load cost only for ERROR_LOAD_OK. It also queues a one-shot idle task
 * on the calling thread's message queue, which asks UpgradePatchRetry whether a patch retry ran
 * and reports it if so.
 */
package com.belralor.booking.tinker.reporter;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * 自定义补丁加载回调
 */
public class DLoadReporter extends DefaultLoadReporter {

    private static final String TAG = "Tinker.LoadReporter";

    public DLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        // Each override calls super first so the library's default handling still runs before the
        // extra reporting.
        super.onLoadException(e, errorCode);
        DTinkerReport.onLoadException(e, errorCode);
        // A null message prints as "null" through string concatenation, but a null e would throw
        // here.
        System.out.println("onLoadException:Throwable: " + e.getMessage() + " errorCode: " + errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        // Only the file type is forwarded; the file path is printed and not reported.
        DTinkerReport.onLoadFileMisMatch(fileType);
        System.out.println("onLoadFileMd5Mismatch:File: " + file.getAbsolutePath() + " fileType: " + fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        System.out.println("onLoadFileNotFound:File: " + file.getAbsolutePath() + " fileType: " + fileType + " isDirectory: " + isDirectory);
        DTinkerReport.onLoadFileNotFound(fileType);
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
        System.out.println("onLoadInterpret:type: " + type + " e: " + e.getMessage());
        DTinkerReport.onLoadInterpretReport(type, e);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
        System.out.println("onLoadPackageCheckFail:patchFile: " + patchFile.getAbsolutePath() + " errorCode: " + errorCode);
        DTinkerReport.onLoadPackageCheckFail(errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        System.out.println("onLoadPatchInfoCorrupted:oldVersion: " + oldVersion + " newVersion: " + newVersion + " patchInfoFile: " + patchInfoFile.getAbsolutePath());
        DTinkerReport.onLoadInfoCorrupted();
    }

    @Override
    public void onLoadPatchListenerReceiveFail(final File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        DTinkerReport.onTryApplyFail(errorCode);
        System.out.println("onLoadPatchListenerReceiveFail:patchFile" + patchFile.getAbsolutePath() + " errorCode: " + errorCode);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        // This callback only prints; unlike the others, it forwards nothing to DTinkerReport.
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
        System.out.println("onLoadPatchVersionChanged:oldVersion: " + oldVersion + " newVersion: " + newVersion + " patchDirectoryFile: " + patchDirectoryFile.getAbsolutePath() + " currentPatchName: " + currentPatchName);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        super.onLoadResult(patchDirectory, loadCode, cost);
        System.out.println("onLoadResult:patch loadReporter onLoadResult: patch load result:patchDirectory: " + patchDirectory.getAbsolutePath() + " loadCode: " + loadCode + " cost: " + cost);
        // Cost is reported only for a successful load; any other load code produces no report from
        // this method.
        if (loadCode == ShareConstants.ERROR_LOAD_OK) {
            DTinkerReport.onLoaded(cost);
        }
        //空闲时检查是否需要重试合成补丁
        Looper.getMainLooper();
        // Looper.myQueue() belongs to the thread running this callback, so that thread must have a
        // Looper. The handler fires when that queue next goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // context is the field inherited from DefaultLoadReporter and is set by the
                // constructor.
                if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
                    DTinkerReport.onReportRetryPatch();
                }
                // Returning false removes the handler after its first run, so the retry check
                // happens once per load result.
                return false;
            }
        });
    }

}
