package com.tortelix.order.service.config;

/**
 * Writes the order module's log lines.
 */
public interface IOrderLog {

    void writeLog(String log);
}
