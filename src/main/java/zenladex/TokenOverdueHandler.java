/*
 * Handles an expired login while a user is logged in by forcing a logout. It does so in a fixed
 * order: log the event, log the user out, toast the server message, clear the ride message queue,
 * and post LoginInvalidEvent on the event bus.
 */
package zenladex;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.thresh.RideMessageQueue;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;

import app.report.AppLogger;

/**
 * 强制退出登录
 */
public class TokenOverdueHandler implements IExceptionHandler {

    @Override
    public boolean isFilter(int code) {
        // An expired code while nobody is logged in is not claimed here.
        return AuthCodes.isLoginExpired(code) && UserManager.isLoggedIn();
    }

    @Override
    public void handler(BaseEntity response) {
        AppLogger.INSTANCE.info("user_force_login_out", "HttpResponseObserver--onFail--2");
        UserManager.forceLogout2("TokenOverdueHandler");
        ToastUtil.showToastText(response.getMessage());
        // 清空queue
        RideMessageQueue.getInstance().clear();
        EventBusHelper.post(new LoginInvalidEvent());
    }
}
