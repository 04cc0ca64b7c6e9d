package com.tencent.map.lsdriver.lsd.listener;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 */
public class SimpleDriDataListener implements DriDataListener {
}
