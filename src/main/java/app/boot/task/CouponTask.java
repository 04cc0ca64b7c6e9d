/*
 * Declares an ad launch step whose behaviour comes from AdLaunchStep. It is configured here only
 * by a group name taken from DCouponTask and by fixed ad type and scene values.
 */
package app.boot.task;

import app.launch.step.AdLaunchStep;

import com.belralor.booking.home.controller.task.driver.DCouponTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.validation.constraints.NotNull;

public final class CouponTask extends AdLaunchStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    @Override
    public String getGroupName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14228, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return DCouponTask.class.getSimpleName();
    }

    /**
     * Fixed values consumed by AdLaunchStep: ad type 2 and scene 1.
     */
    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public int getScene() {
        return 1;
    }
}
