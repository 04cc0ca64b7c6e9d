package com.tencent.map.lssupport.protocol;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 */
public interface OrderProtocol {
}
