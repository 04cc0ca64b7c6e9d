package zenladex;

import com.tortelix.order.service.config.IErrorHandler;
import app.net.NetErrorHelper;

/**
 * Forwards every throwable from the order engine to NetErrorHelper.postError.
 */
public class ErrorLogHandler implements IErrorHandler {
    @Override
    public void handler(Throwable throwable) {
        NetErrorHelper.postError(throwable);
    }
}
