/*
 * Declares a launch step with ad type 1 and scene 2, grouped under the name "PrimaryKind".
 */
package app.config.kind;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.launch.step.AdLaunchStep;

import javax.validation.constraints.NotNull;

public final class SecondaryKind extends AdLaunchStep {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    @Override
    public String getGroupName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14346, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The group name comes from PrimaryKind's class, so renaming that class changes this
        // step's group.
        return PrimaryKind.class.getSimpleName();
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public int getScene() {
        // Apart from the group name, scene 2 is the only value that differs from PrimaryKind.
        return 2;
    }
}
