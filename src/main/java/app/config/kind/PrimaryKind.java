/*
 * Declares a launch step with ad type 1 and scene 1, grouped under the name of SuddenCouponTask.
 */
package app.config.kind;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.launch.step.AdLaunchStep;
import app.launch.step.update.SuddenCouponTask;

import javax.validation.constraints.NotNull;

public final class PrimaryKind extends AdLaunchStep {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    @Override
    public String getGroupName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14345, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // getSimpleName drops the package, so the group name is just "SuddenCouponTask".
        return SuddenCouponTask.class.getSimpleName();
    }

    @Override
    public int getAdType() {
        // Only getGroupName goes through the patch proxy; the ad type and scene are fixed
        // constants.
        return 1;
    }

    @Override
    public int getScene() {
        return 1;
    }
}
