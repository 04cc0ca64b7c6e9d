/*
 * Handles login-invalid responses for the order engine. isFilter claims a code only when it is 401
 * or 205 and a user is logged in, so such codes arriving while logged out are not claimed. handler
 * then logs the event, forces the logout, toasts the server message and posts a LoginInvalidEvent
 * on the bus.
 */
package app.config;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.push.BusDispatcher;
import app.xlog.AppLogger;

public class LoginInvalidHandler implements IExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(BaseEntity baseEntity) {
        // The logout happens before the toast and the bus event, so the session is ended before
        // any listener of LoginInvalidEvent is notified.
        if (!PatchProxy.proxy(new Object[]{baseEntity}, (Object) this, changeQuickRedirect, false, 554, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            AppLogger.infoTagged("user_force_login_out", "HttpResponseObserver--onFail--2");
            UserManager.forceLogout("TokenOverdueHandler");
            ToastUtil.showToast(baseEntity.getMessage());
            BusDispatcher.postToBus(new LoginInvalidEvent());
        }
    }

    @Override
    public boolean isFilter(int i) {
        // The int is boxed because the patch proxy takes arguments as an Object array, and a
        // patch's Boolean result is unboxed on the way back.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, (Object) this, changeQuickRedirect, false, 553, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, (Object) this, changeQuickRedirect, false, 553, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!AuthErrorCodes.isLoginInvalidCode(i) || !UserManager.isLoggedIn()) {
            return false;
        }
        return true;
    }
}
