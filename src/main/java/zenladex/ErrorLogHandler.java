package zenladex;

import com.tortelix.order.service.config.IErrorHandler;
import com.belralor.booking.http.NetErrorHandler;

/**
 * Forwards every throwable from the order engine to NetErrorHandler.postError.
 */
public class ErrorLogHandler implements IErrorHandler {
    @Override
    public void handler(Throwable throwable) {
        NetErrorHandler.postError(throwable);
    }
}
