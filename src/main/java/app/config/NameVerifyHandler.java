/*
 * Claims code 607 only while the application counts at least one running activity. For that code
 * it opens the name verification screen with type 7 from the application context.
 */
package app.config;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NameVerifyHandler implements IExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(BaseEntity baseEntity) {
        if (!PatchProxy.proxy(new Object[]{baseEntity}, (Object) this, changeQuickRedirect, false, 546, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            NameVerifyActivity.startActivityWithType(DiDaApplicationContext.application, 7);
        }
    }

    @Override
    public boolean isFilter(int i) {
        // If a patch is loaded, its Boolean answer replaces the check below.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, (Object) this, changeQuickRedirect, false, 545, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, (Object) this, changeQuickRedirect, false, 545, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // With code 607 but an activity count of zero or less, this returns false, so the response
        // is not claimed and no screen is started.
        if (i != 607 || DiDaApplicationLike.getActivityCount() <= 0) {
            return false;
        }
        return true;
    }
}
