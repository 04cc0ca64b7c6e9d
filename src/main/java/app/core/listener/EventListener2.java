package app.core.listener;

import java.util.Map;

/**
 * Receives events forwarded by MapSdk.trackEvent, on the caller's thread.
 */
public interface EventListener2 {
    /**
     * @param event  事件唯一id
     * @param params 事件参数
     */
    void onEvent(String event, Map<String, Object> params);

}
