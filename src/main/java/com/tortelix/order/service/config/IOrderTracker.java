package com.tortelix.order.service.config;

import java.util.Map;

/**
 * Reports the order module's tracking events.
 */
public interface IOrderTracker {

    void onEvent(String eventId, Map<String, Object> params);
}
