package com.belralor.booking.tinker.reporter;

import com.tencent.tinker.lib.util.TinkerLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the outcomes of patch loading and patch synthesis. Every event is logged; once the app
 * sets a Reporter (after the user has agreed to the privacy terms) it is also sent as the event
 * "Tinker_Report" with its type and code.
 */
public class DTinkerReport {

    private static final String TAG = "Tinker.DTinkerReport";
    public static final String EVENT = "Tinker_Report";

    public interface Reporter {
        void onReport(String event, Map<String, Object> params);
    }

    private static Reporter reporter;

    public static void setReporter(Reporter r) {
        reporter = r;
    }

    private static void report(String type, int code, Throwable t) {
        TinkerLog.i(TAG, "%s code:%d %s", type, code, t == null ? "" : t.toString());
        Reporter r = reporter;
        if (r == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("code", code);
        if (t != null) {
            params.put("error", t.toString());
        }
        r.onReport(EVENT, params);
    }

    public static void onTryApply(boolean success) {
        report("try_apply", success ? 0 : 1, null);
    }

    public static void onTryApplyFail(int errorCode) {
        report("try_apply_fail", errorCode, null);
    }

    public static void onLoadException(Throwable throwable, int errorCode) {
        report("load_exception", errorCode, throwable);
    }

    public static void onLoadInterpretReport(int type, Throwable e) {
        report("load_interpret", type, e);
    }

    public static void onLoadFileNotFound(int fileType) {
        report("load_file_not_found", fileType, null);
    }

    public static void onLoadFileMisMatch(int fileType) {
        report("load_file_md5_mismatch", fileType, null);
    }

    public static void onLoadPackageCheckFail(int errorCode) {
        report("load_package_check_fail", errorCode, null);
    }

    public static void onLoadInfoCorrupted() {
        report("load_info_corrupted", 0, null);
    }

    public static void onLoaded(long cost) {
        report("loaded", (int) cost, null);
    }

    public static void onReportRetryPatch() {
        report("retry_patch", 0, null);
    }

    public static void onApplyPatchServiceStart() {
        report("apply_service_start", 0, null);
    }

    public static void onApplyDexOptFail(Throwable throwable) {
        report("apply_dexopt_fail", 0, throwable);
    }

    public static void onApplyInfoCorrupted() {
        report("apply_info_corrupted", 0, null);
    }

    public static void onApplyVersionCheckFail() {
        report("apply_version_check_fail", 0, null);
    }

    public static void onApplyExtractFail(int fileType) {
        report("apply_extract_fail", fileType, null);
    }

    public static void onApplyPackageCheckFail(int errorCode) {
        report("apply_package_check_fail", errorCode, null);
    }

    public static void onApplyCrash(Throwable throwable) {
        report("apply_crash", 0, throwable);
    }

    public static void onApplied(long cost, boolean success) {
        report(success ? "applied" : "apply_fail", (int) cost, null);
    }
}
