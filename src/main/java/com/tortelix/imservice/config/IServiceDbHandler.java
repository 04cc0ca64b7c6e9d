package com.tortelix.imservice.config;

/**
 * The app's own chat tables, which the IM service reads and writes through.
 */
public interface IServiceDbHandler {

    IChatMsgTable getChatMsgTable();

    IRecentChatMsgTable getRecentChatMsgTable();
}
