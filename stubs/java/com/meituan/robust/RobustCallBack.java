// Stand-in for Meituan Robust's com.meituan.robust.RobustCallBack (hotfix SDK, not served by Maven
// Central): the callbacks PatchExecutor reports through.
package com.meituan.robust;

import java.util.List;

public interface RobustCallBack {

    void onPatchListFetched(boolean success, boolean remote, List<Patch> list);

    void onPatchFetched(boolean success, boolean remote, Patch patch);

    void onPatchApplied(boolean success, Patch patch);

    void logNotify(String message, String where);

    void exceptionNotify(Throwable throwable, String where);
}
