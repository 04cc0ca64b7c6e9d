package com.tencent.map.lssupport.protocol;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK interface of this name, which Maven Central does not serve.
 * A same-screen session that can be stopped and released.
 */
public interface BaseSyncProtocol {

    void stop();

    void destroy();
}
