/*
 * Exception handler that claims code 607 only while the application counts at least one activity.
 * It responds by launching the name verification screen from the application context with the
 * argument 7.
 */
package zenladex;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

/**
 * 要求实名认证
 */
public class NameVerifyHandler implements IExceptionHandler {
    @Override
    public boolean isFilter(int code) {
        return code == 607 && DiDaApplicationLike.getActivityCount()>0;
    }

    @Override
    public void handler(BaseEntity response) {
        NameVerifyActivity.launch(DiDaApplicationContext.application, 7);
    }
}
