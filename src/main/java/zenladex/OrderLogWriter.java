/*
 * Log sink for the order engine that discards every message.
 */
package zenladex;

import com.tortelix.order.service.config.IOrderLog;

public class OrderLogWriter implements IOrderLog {

    @Override
    public void writeLog(String msg) {
        // 取消日志输出
    }
}
