package com.tortelix.imservice.config;

import com.tortelix.imservice.core.data.entity.IMConfigEntity;

/**
 * What the IM service needs to know about the app: which app it is, its version, the server it
 * talks to, the server's IM settings and the user's token.
 */
public interface IIMConfig {

    boolean isDriverApp();

    String getAppVersion();

    String getBaseUrl();

    IMConfigEntity getConfig();

    String getUserTokenFromManager();

    boolean getImRefactorEnable();

    boolean getDriverIsWithoutOrder();
}
