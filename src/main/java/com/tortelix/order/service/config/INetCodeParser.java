package com.tortelix.order.service.config;

/**
 * Reads the network error code out of a failed request's message.
 */
public interface INetCodeParser {

    int parseMsg(String msg);
}
