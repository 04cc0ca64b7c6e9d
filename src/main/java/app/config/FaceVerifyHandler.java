/*
 * Exception handler that claims only code 605 and, for it, opens the face detection screen from
 * the application context, with null as the second argument.
 */
package app.config;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceVerifyHandler implements IExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(BaseEntity baseEntity) {
        // When a patch is loaded for this method, the proxy reports the call as supported and the
        // patch runs instead, so the screen is not opened here.
        if (!PatchProxy.proxy(new Object[]{baseEntity}, (Object) this, changeQuickRedirect, false, 544, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            FaceDetectionActivity.start(DiDaApplicationContext.application, null);
        }
    }

    @Override
    public boolean isFilter(int i) {
        return i == 605;
    }
}
