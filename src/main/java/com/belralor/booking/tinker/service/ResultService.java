/*
 * Handles the outcome of a Tinker patch install. A null result is only logged; otherwise the patch
 * service process is stopped, and on success the raw patch file is deleted. When checkIfNeedKill
 * asks for it, the app process is then ended, at once if TinkerUtils reports the app in
 * background, or else when the screen turns off. Both paths reach the same restartProcess method,
 * and each method first asks PatchProxy whether to skip its own body.
 */
package com.belralor.booking.tinker.service;

import com.belralor.booking.tinker.app.TinkerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class ResultService extends DefaultTinkerResultService {
    public static final String TAG = "Tinker.ResultService";
    /**
     * Passed to every PatchProxy.proxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kills the current process by its own pid; nothing in this class starts it again.
     */
    private void restartProcess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        System.out.println("app is background now, i can kill quietly");
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPatchResult(final PatchResult result) {
        // When the proxy reports the call as supported, the method returns here and none of the
        // handling below runs.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33272, new Class[]{PatchResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result == null) {
            TinkerLog.e(TAG, "ResultService received null result!!!!");
            return;
        }
        System.out.println("onPatchResult: isSuccess: " + result.isSuccess + "result:" + result.toString());
        TinkerLog.i(TAG, "ResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // if success, it is nice to delete the raw file
        if (result.isSuccess) {
            // The raw file is deleted before the restart decision, so it is removed even when the
            // process is killed right after.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            //I want to restart just when I am at background!
            if (checkIfNeedKill(result)) {
                // In background the process is killed immediately; in foreground the kill waits
                // for screen-off, so a visible app is not ended.
                if (TinkerUtils.isBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //restart when the screen turns off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The ScreenState object is not stored; its callback alone later calls
                    // restartProcess.
                    new TinkerUtils.ScreenState(getApplicationContext(), new TinkerUtils.ScreenState.IOnScreenOff() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onScreenOff() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33274, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            restartProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
            String result1 = "" + result.isSuccess;
        }
    }
}
