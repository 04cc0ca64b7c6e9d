// Stand-in for Meituan Robust's com.meituan.robust.PatchExecutor (hotfix SDK, not served by Maven
// Central). Patches cannot be loaded here, so the thread only reports that the patch was not applied.
package com.meituan.robust;

import android.content.Context;

public class PatchExecutor extends Thread {
    protected Context context;
    protected Object patchManipulate;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, Object patchManipulate, RobustCallBack robustCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        robustCallBack.onPatchApplied(false, null);
    }
}
