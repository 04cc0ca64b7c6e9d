/*
 * Extends Tinker's default patch reporter so each patch-application callback keeps the library's
 * default handling, prints the event to standard output, and forwards a reduced form of it to
 * DTinkerReport. Most callbacks forward only an error code, file type or throwable. onPatchResult
 * forwards both cost and the success flag. onPatchInfoCorrupted and onPatchVersionCheckFail report
 * with no arguments.
 */
package com.belralor.booking.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

import java.util.List;

/**
 * 自定义补丁合成回调
 */
public class DPatchReporter extends DefaultPatchReporter {

    private static final String TAG = "Tinker.PatchReporter";

    public DPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable t) {
        // super runs first in every override so the library's own cleanup and logging still happen
        // before the extra reporting.
        super.onPatchDexOptFail(patchFile, dexFiles, t);
        // There is no separator before "Throwable:", so the output runs the path and label
        // together, as in "/data/x.apkThrowable:msg".
        System.out.println("onPatchDexOptFail: patchFile: " + patchFile.getAbsolutePath() + "Throwable:" + t.getMessage());
        DTinkerReport.onApplyDexOptFail(t);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        System.out.println("onPatchException: patchFile: " + patchFile.getAbsolutePath() + "Throwable:" + e.getMessage());
        DTinkerReport.onApplyCrash(e);
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        // This callback only forwards; it prints nothing.
        DTinkerReport.onApplyInfoCorrupted();
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        System.out.println("onPatchPackageCheckFail: onPatchPackageCheckFail: " + patchFile.getAbsolutePath() + "errorCode:" + errorCode);
        DTinkerReport.onApplyPackageCheckFail(errorCode);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        System.out.println("onPatchResult: patchFile: " + patchFile.getAbsolutePath() + "success:" + success + "cost: " + cost);
        // The extra line prints only on success, but onApplied is called in both cases and
        // receives the flag.
        if (success) {
            System.out.println("onLoadResult:ERROR_LOAD_OK ：statistics: patch 加载成功");
        }
        DTinkerReport.onApplied(cost, success);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        System.out.println("DPatchReporter: onPatchServiceStart");
        DTinkerReport.onApplyPatchServiceStart();
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        System.out.println("onPatchTypeExtractFail: patchFile: " + patchFile.getAbsolutePath() + "extractTo:" + extractTo.getAbsolutePath() + "filename: " + filename + "fileType: " + fileType);
        // Only fileType is forwarded; the extract target and file name appear only in the printed
        // line.
        DTinkerReport.onApplyExtractFail(fileType);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        // oldPatchInfo.toString() would throw if the library passed a null old patch info.
        System.out.println("onPatchVersionCheckFail: patchFile: " + patchFile.getAbsolutePath() + "oldPatchInfo:" + oldPatchInfo.toString() + "patchFileVersion: " + patchFileVersion);
        DTinkerReport.onApplyVersionCheckFail();
    }
}
