/*
 * Validates a received patch before Tinker applies it, in three stages. First the library's
 * default patchCheck runs, then TinkerUtils.checkForPatchRecover with a 60 MB space floor and the
 * device memory class, then a per-patch crash counter read from shared preferences. Once any stage
 * returns something other than ERROR_PATCH_OK, that code is final. Whether the final code is OK is
 * reported to DTinkerReport.
 */
package com.belralor.booking.tinker.reporter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.belralor.booking.tinker.app.TinkerUtils;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * 自定义补丁合法性检查回调
 */
public class DPatchListener extends DefaultPatchListener {

    private static final String TAG = "Tinker.PatchListener";


    /**
     * 60 * 1024 * 1024 = 62,914,560 bytes, passed as the first argument to checkForPatchRecover.
     */
    protected static final long NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN = 60 * 1024 * 1024;

    private final int maxMemory;

    public DPatchListener(Context context) {
        super(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass returns the per-app heap limit in megabytes.
        maxMemory = activityManager.getMemoryClass();
        TinkerLog.i(TAG, "application maxMemory:" + maxMemory);
    }

    @Override
    public int patchCheck(String path, String patchMd5) {
        File patchFile = new File(path);

        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(patchFile));

        int returnCode = super.patchCheck(path, patchMd5);


        // Each later stage runs only while the code is still OK, so the first failing stage
        // decides the returned code.
        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            returnCode = TinkerUtils.checkForPatchRecover(NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN, maxMemory);
        }

        if (returnCode == ShareConstants.ERROR_PATCH_OK) {
            SharedPreferences sp = context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS);
            // The counter is keyed by the patch MD5 and defaults to 0 for a patch with no stored
            // entry.
            int fastCrashCount = sp.getInt(patchMd5, 0);
            // 该补丁已多次导致崩溃，不再应用
            if (fastCrashCount >= 3) {
                // Returned in place of ERROR_PATCH_OK when the count is 3 or more. For example, a
                // stored 3 rejects the patch, while 2 lets it through.
                returnCode = -23;
            }
        }
        DTinkerReport.onTryApply(returnCode == ShareConstants.ERROR_PATCH_OK);
        return returnCode;
    }
}
