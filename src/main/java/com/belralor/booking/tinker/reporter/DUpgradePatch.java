/*
 * Extends Tinker's upgrade patch step so that a Robust redirect stored in changeQuickRedirect can
 * take over tryPatch. Otherwise patching falls through to Tinker's own logic.
 */
package com.belralor.booking.tinker.reporter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.service.PatchResult;

public class DUpgradePatch extends UpgradePatch {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, tempPatchPath, patchResult}, this, changeQuickRedirect, false, 33271, new Class[]{Context.class, String.class, PatchResult.class}, Boolean.TYPE);
        // When the redirect supports this call, its boxed Boolean result is returned, and Tinker's
        // patch step is skipped.
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return super.tryPatch(context, tempPatchPath, patchResult);
    }
}
