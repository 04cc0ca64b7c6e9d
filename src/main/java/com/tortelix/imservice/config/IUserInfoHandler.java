package com.tortelix.imservice.config;

/**
 * The signed-in user as the IM service needs it.
 */
public interface IUserInfoHandler {

    String getUserCid();

    boolean isLogined();

    String getUserToken();

    int getImStatus();
}
